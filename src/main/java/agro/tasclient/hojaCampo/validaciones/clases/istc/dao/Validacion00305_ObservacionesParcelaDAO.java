/*
 * Requires a non-blank getObservaciones value on each parcela of the shared inspection whose
 * estadoTasacion is non-blank, and stores the boolean under a fixed key. getDatos wraps
 * putObservacionesOK in a new map.
 */
package agro.tasclient.hojaCampo.validaciones.clases.istc.dao;

import agro.tasclient.MainApp;

import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import es.agroseguro.tablet2020.model.inspeccionstc.Parcela;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00305_ObservacionesParcelaDAO {
	private final static Logger LOGGER = Logger.getLogger(Validacion00305_ObservacionesParcelaDAO.class);

	private InspeccionSTC objInspeccionSTC = MainApp.inspeccionSTC;
	
	public static final String OBSERVACIONES_OK = "observacionesOK";
		
	public Validacion00305_ObservacionesParcelaDAO(){
		super();
	}
	
	public Object getDatos() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		putObservacionesOK(OBSERVACIONES_OK, map);

		return map;
	}
	
	public void putObservacionesOK(String key, HashMap<String, Object>map) {
		boolean valor = true;
		
		try {
			if (objInspeccionSTC.getListParcelas() != null) {
				for (Parcela objParcela : objInspeccionSTC.getListParcelas()) {
					// Parcelas whose estadoTasacion is null or only whitespace are skipped, so one
					// with state " " needs no observaciones.
					if (objParcela.getEstadoTasacion() != null && !objParcela.getEstadoTasacion().trim().equals("")){
						if (objParcela.getObservaciones() == null || objParcela.getObservaciones().trim().equals("")) {
							valor = false;
							break;
						}
					}
				}
			} else {
				// A null parcela list fails, while an empty one passes.
				valor = false;
			}
		} catch (Exception e) {
			LOGGER.error("Error comprobando Observaciones. " + this.getClass().getSimpleName() + e.toString());
		}
		map.put(key, valor);
	}
}
