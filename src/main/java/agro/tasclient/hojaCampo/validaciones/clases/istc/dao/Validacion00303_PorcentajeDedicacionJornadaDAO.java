package agro.tasclient.hojaCampo.validaciones.clases.istc.dao;

import agro.tasclient.MainApp;

import es.agroseguro.tablet2020.model.inspeccionstc.Dedicacion;
import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import es.agroseguro.tablet2020.model.inspeccionstc.Perito;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00303_PorcentajeDedicacionJornadaDAO {
	private final static Logger LOGGER = Logger.getLogger(Validacion00303_PorcentajeDedicacionJornadaDAO.class);
	
	private InspeccionSTC objInspeccionSTC = MainApp.inspeccionSTC;
	
	public static final String PROCEDENTAJE_DEDICACION_JORNADA_OK = "porcentajeDecicacionJornadaOK";
		
	public Validacion00303_PorcentajeDedicacionJornadaDAO(){
		super();
	}
	
	public Object getDatos() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		putPorcentajeDedicacionOK(PROCEDENTAJE_DEDICACION_JORNADA_OK, map);

		return map;
	}
	
	
	/**
	 * Each dedication is checked alone, not summed per perito: exactly 100 passes, anything above
	 * fails. A null perito list, or an error while checking, stores false; the signature is not
	 * consulted, and a perito with an empty dedication list passes.
	 */
	public void putPorcentajeDedicacionOK(String key, HashMap<String, Object>map) {
		boolean valor = true;
		boolean fin = false;
		
		try {
			
			if (objInspeccionSTC.getListPeritos() != null) {
				for (Perito objPerito : objInspeccionSTC.getListPeritos()) {
					for (Dedicacion objDedicacion : objPerito.getListDedicaciones()) {
						if (objDedicacion.getPorcentajeDedicacion().doubleValue() > 100) {
							valor = false;
							fin = true;
							break;
						}
					}
					if (fin) break;
				}
			} else {
				valor = false;
			}
		} catch (Exception e) {
			LOGGER.error("Error comprobando Porcentaje Dedicacion Jornada. " + this.getClass().getSimpleName() + e.toString());
			valor = false;
		}
		map.put(key, valor);
	}

}
