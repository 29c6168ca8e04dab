package agro.tasclient.hojaCampo.validaciones.clases.istc.dao;

import agro.tasclient.MainApp;

import es.agroseguro.tablet2020.model.inspeccionstc.Dedicacion;
import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import es.agroseguro.tablet2020.model.inspeccionstc.Perito;

import java.math.BigDecimal;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00304_PorcentajeDedicacionPeritoDAO {
	private final static Logger LOGGER = Logger.getLogger(Validacion00304_PorcentajeDedicacionPeritoDAO.class);
	
	private InspeccionSTC objInspeccionSTC = MainApp.inspeccionSTC;
	
	public static final String PORCENTAJE_DEDICACION_PERITO_OK = "porcentajeDedicacionOK";
		
	public Validacion00304_PorcentajeDedicacionPeritoDAO(){
		super();
	}
	
	public Object getDatos() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		putDedicacionPeritoOK(PORCENTAJE_DEDICACION_PERITO_OK, map);

		return map;
	}

	
	/**
	 * A perito with a null or empty dedication list fails at once and ends the check.
	 */
	public void putDedicacionPeritoOK(String key, HashMap<String, Object>map) {
		boolean valor = true;
		
		// Acumulado de las dedicaciones del perito en curso
		BigDecimal porcentaje = new BigDecimal(0);
		
		try {
			if (objInspeccionSTC.getListPeritos() != null) {
				for (Perito objPerito : objInspeccionSTC.getListPeritos()) {
					porcentaje = new BigDecimal(0);
					if (objPerito.getListDedicaciones() == null || objPerito.getListDedicaciones().size() == 0) {
						valor = false;
						break;
					}
					for (Dedicacion objDedicacion : objPerito.getListDedicaciones()) {
						porcentaje = porcentaje.add(objDedicacion.getPorcentajeDedicacion());
					}
					// The total is reset for each perito, so each one must have a non-zero share
					// of its own. For example, shares of 40 and then 0 give a total of 0 at the
					// second check, which fails.
					if (porcentaje.doubleValue() == 0) {
						valor = false;
						break;
					}
				}
			} else {
				valor = false;
			}
		} catch (Exception e) {
			LOGGER.error("Error comprobando Porcentaje Dedicación Perito. " + this.getClass().getSimpleName() + e.toString());
		}
		map.put(key, valor);
	}
}
