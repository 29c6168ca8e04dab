/*
 * Checks that each parcela of the shared inspection has a getFechaRecoleccion date after the firma
 * date and no later than a bound derived from it, storing the boolean under a fixed key. getDatos
 * wraps putFechasRecoleccionOK in a new map. The first failing parcela stops the scan, and an
 * empty parcela list passes.
 */
package agro.tasclient.hojaCampo.validaciones.clases.istc.dao;

import agro.tasclient.MainApp;
import agro.util.Fechas;

import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import es.agroseguro.tablet2020.model.inspeccionstc.Parcela;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00301_FechaRecoleccionDAO {
	private final static Logger LOGGER = Logger.getLogger(Validacion00301_FechaRecoleccionDAO.class);

	private InspeccionSTC objInspeccionSTC = MainApp.inspeccionSTC;
	
	public static final String FECHAS_RECOLECCION_OK = "fechasRecoleccionOK";
		
	public Validacion00301_FechaRecoleccionDAO(){
		super();
	}
	
	public Object getDatos() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		putFechasRecoleccionOK(FECHAS_RECOLECCION_OK, map);

		return map;
	}
	
	public void putFechasRecoleccionOK(String key, HashMap<String, Object> map) {
		boolean valor = true;
		Date fechaActa = null;
		Date fechaActaMax = null;
		
		try {
			if (objInspeccionSTC.getFirma() != null) {
				fechaActa = objInspeccionSTC.getFirma().getFechaFirma();
				if (fechaActa != null ){
					for (Parcela objParcela : objInspeccionSTC.getListParcelas()) {
						if (objParcela.getFechaRecoleccion() == null){
							valor = false;
							break;
						} else if (objParcela.getFechaRecoleccion().compareTo(fechaActa) <= 0){
							valor = false;
							break;
						} else {
							// The bound comes from Fechas.SumaRestaDiasFecha applied to the firma
							// date and is recomputed per parcela from the same inputs. A date
							// equal to it still passes, since only > 0 fails.
							fechaActaMax = Fechas.SumaRestaDiasFecha(fechaActa, 1, 3, 1);
							if (objParcela.getFechaRecoleccion().compareTo(fechaActaMax) > 0){
								valor = false;
								break;
							}
						}
					}
				} else {
					valor = false;
				}
			}else {
				valor = false;
			}
		} catch (Exception e) {
			LOGGER.error("Error comprobando Fechas de Ocurrencia. " + this.getClass().getSimpleName() + e.toString());
		}
		map.put(key, valor);
	}
}
