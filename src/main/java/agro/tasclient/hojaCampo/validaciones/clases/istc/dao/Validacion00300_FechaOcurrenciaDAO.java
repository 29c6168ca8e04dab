/*
 * Checks that each siniestro on each parcela of the shared inspection has a declared date before
 * the firma date, and stores the boolean under a fixed key. getDatos builds a new map and
 * delegates to putFechasOcurrenciaOK, which can also fill a caller's map under any key.
 */
package agro.tasclient.hojaCampo.validaciones.clases.istc.dao;

import agro.tasclient.MainApp;

import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import es.agroseguro.tablet2020.model.inspeccionstc.Parcela;
import es.agroseguro.tablet2020.model.inspeccionstc.Siniestro;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00300_FechaOcurrenciaDAO {
	private final static Logger LOGGER = Logger.getLogger(Validacion00300_FechaOcurrenciaDAO.class);

	/**
	 * Reads the static MainApp.inspeccionSTC once, when the object is built, so a later
	 * reassignment of that static is not seen here.
	 */
	private InspeccionSTC objInspeccionSTC = MainApp.inspeccionSTC;
	
	public static final String FECHAS_OCURRENCIA_OK = "fechasOcurrenciaOK";
		
	public Validacion00300_FechaOcurrenciaDAO(){
		super();
	}
	
	public Object getDatos() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		putFechasOcurrenciaOK(FECHAS_OCURRENCIA_OK, map);

		return map;
	}
	
	public void putFechasOcurrenciaOK(String key, HashMap<String, Object>map) {
		boolean valor = true;
		
		boolean fin = false;
		
		try {
			if (objInspeccionSTC.getFirma() != null) {
				Date fechaActa = objInspeccionSTC.getFirma().getFechaFirma();

				if (fechaActa != null) {
					for (Parcela objParcela : objInspeccionSTC.getListParcelas()) {
						for (Siniestro objSiniestro : objParcela.getListSiniestros()) {
							if (objSiniestro.getFechaDeclarada() == null) {
								valor = false;
								fin = true;
								break;
							}
							// The declared date must be strictly earlier: a siniestro dated on the
							// firma instant gives compareTo 0 and fails.
							if (objSiniestro.getFechaDeclarada().compareTo(fechaActa) >= 0) {
								valor = false;
								fin = true;
								break;
							}	
						}
						// break only leaves the inner loop, so fin carries the failure out of the
						// parcela loop.
						if (fin) break;
					}
				} else {
					valor = false;
				}
			} else {
				valor = false;
			}
		} catch (Exception e) {
			LOGGER.error("Error comprobando Fechas de Ocurrencia. " + this.getClass().getSimpleName() + e.toString());
		}
		map.put(key, valor);
	}
}
