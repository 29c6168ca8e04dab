/*
 * Checks that each dedicación of each perito on the shared inspection has an imputation date no
 * later than the firma date, storing the boolean under a fixed key. A missing firma, firma date or
 * perito list fails at once. getDatos wraps putFechasDedicacionOK in a new map, and the first
 * failing dedicación ends both loops.
 */
package agro.tasclient.hojaCampo.validaciones.clases.istc.dao;

import agro.tasclient.MainApp;

import es.agroseguro.tablet2020.model.inspeccionstc.Dedicacion;
import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import es.agroseguro.tablet2020.model.inspeccionstc.Perito;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00302_FechaDedicacionDAO {
private final static Logger LOGGER = Logger.getLogger(Validacion00302_FechaDedicacionDAO.class);
	
	private InspeccionSTC objInspeccionSTC = MainApp.inspeccionSTC;
	
	public static final String FECHAS_DEDICACION_OK = "fechasDedicacionOK";
		
	public Validacion00302_FechaDedicacionDAO(){
		super();
	}
	
	public Object getDatos() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		putFechasDedicacionOK(FECHAS_DEDICACION_OK, map);

		return map;
	}
	
	
	public void putFechasDedicacionOK(String key, HashMap<String, Object>map) {
		boolean valor = true;
		boolean fin = false;
		
		try {
			if (objInspeccionSTC.getFirma() != null && objInspeccionSTC.getListPeritos() != null) {
				Date fechaActa = objInspeccionSTC.getFirma().getFechaFirma();

				if (fechaActa != null) {
					for (Perito objPerito: objInspeccionSTC.getListPeritos()){
						for (Dedicacion objDedicacion : objPerito.getListDedicaciones()) {
							if (objDedicacion.getFechaImputacion() == null) {
								valor = false;
								fin = true;
								break;
							}
							// Only a later date fails. An imputation dated on the firma instant
							// gives compareTo 0 and passes, unlike the strict rule for siniestro
							// dates.
							if (objDedicacion.getFechaImputacion().compareTo(fechaActa) > 0) {
								valor = false;
								fin = true;
								break;
							}	
						}	
						// fin lets a failure found in the inner loop also stop the loop over
						// peritos.
						if (fin) break;
					}
				} else {
					valor = false;
				}
			} else {
				valor = false;
			}
		} catch (Exception e) {
			LOGGER.error("Error comprobando Fechas de Dedicaci\u00f3n. " + this.getClass().getSimpleName() + e.toString());
			valor = false;
		}
		// Runs also after a logged exception, storing false in that case.
		map.put(key, valor);
	}
}
