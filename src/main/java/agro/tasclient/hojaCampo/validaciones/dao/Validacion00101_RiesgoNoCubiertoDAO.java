/*
 * Collects the data validation 00101 needs from the global field-sheet appraisal into one map. It
 * stores the codes of the risks to appraise, the codes of the covered risks from the conditions,
 * and each risk's appraisal state, each as a comma-joined string. It then adds three change flags
 * filled by ValidacionesUtils. getDatos drives put with a composite key and then calls the flag
 * helpers, all writing into the same instance map, so repeated calls on one instance overwrite
 * earlier values in place.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * VALIDACION 00101
 */
public class Validacion00101_RiesgoNoCubiertoDAO {
	
	private final static Logger LOGGER = Logger.getLogger(Validacion00101_RiesgoNoCubiertoDAO.class);
	
	/**
	 * Kept across calls and returned by getDatos itself, so the caller holds the same map the
	 * instance keeps writing to.
	 */
	private HashMap<String, Object> datos = new HashMap<String, Object>();
	
	public HashMap<String, Object> getDatos() {
		
		// put splits this on " - " into three map keys, in the order: risks to appraise, covered
		// risks, appraisal states.
		String riesgoPeritacion_riesgoCubierto_estadoTasacion = "riesgoPeritacion - riesgoCubierto - estadoTasacion";
    	put(riesgoPeritacion_riesgoCubierto_estadoTasacion, datos);
    	
    	ValidacionesUtils.putFactoresContratacion("hayCambioFactoresContratacion", datos);
    	ValidacionesUtils.putCambioEspecie("hayCambioEspecie", datos);
    	ValidacionesUtils.putCambioAmbito("hayCambioAmbito", datos);
    	
		return datos;
	}

	/**
	 * 
	 * @param claveCompuesta claves separadas por " - "
	 * @param datosDestino mapa de destino
	 */
	public void put(final String claveCompuesta, final HashMap<String, Object> datosDestino) {
		
		String [] partesClave = null;
		try {
			if (StringUtils.isNotBlank(claveCompuesta) && datosDestino != null && MainApp.tasacionHC != null) {
				// Parts beyond the third are ignored, and a key with fewer than three parts ends
				// in the catch block.
				partesClave = claveCompuesta.split(" - ");
				
				if (!Utils.arrayNullCheck(partesClave)) {
					List<RiesgoTasar> datosTasacionRiesgos = ValidacionesUtils.getRiesgoTasar();
					List<CondicionadoRiesgo> datosTasacionRiesgosItem = ValidacionesUtils.getCondicionadoRiesgo();
					String[] codigosRiesgoTasar = new String[datosTasacionRiesgos.size()];
					String[] codigosRiesgoCubierto = new String[datosTasacionRiesgosItem.size()];
					String[] estadosTasacion = new String[datosTasacionRiesgos.size()];
					
					// This prefix depends on the current model; below it is joined with
					// .getEstadoTasacion() and read reflectively from each risk.
					String sourceByModel = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, 
							"getDatosTasacionRiesgos().", 
							ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
					
					// Codes and states are filled at the same index, so position i of both joined
					// strings refers to the same risk. For example, codes A and null give
					// "A,SIN_CÓDIGO".
					for (int idx = 0; idx < datosTasacionRiesgos.size(); idx++) {
						codigosRiesgoTasar[idx] = Utils.stringNullCheckWithDefaultValue(datosTasacionRiesgos.get(idx).getCodigo(), "SIN_C\u00d3DIGO");
						estadosTasacion[idx] = 
								Utils.nullCheckWithDefaultValue(
										ClaseObjetoUtils.getValueFromNestedGetterMethod(datosTasacionRiesgos.get(idx), sourceByModel + ".getEstadoTasacion()"),
										"SIN_TASACION");
					}
					
					// Covered risks come from a separate list, so this string may hold a different
					// number of entries than the other two.
					for (int idx = 0; idx < datosTasacionRiesgosItem.size(); idx++) {
						codigosRiesgoCubierto[idx] = Utils.stringNullCheckWithDefaultValue(datosTasacionRiesgosItem.get(idx).getCodigoRiesgo(), "SIN_C\u00d3DIGO_RIESGO");
					}
					
					datosDestino.put(partesClave[0], String.join(",", codigosRiesgoTasar));
					LOGGER.debug("datos.put(riesgoPeritacion, [" + String.join(",", codigosRiesgoTasar) + "]);");
					
					datosDestino.put(partesClave[1], String.join(",", codigosRiesgoCubierto));
					LOGGER.debug("datos.put(riesgoCubierto, [" + String.join(",", codigosRiesgoCubierto) + "]);");

					datosDestino.put(partesClave[2], String.join(",", estadosTasacion));
					LOGGER.debug("datos.put(estadoTasacion, [" + String.join(",", estadosTasacion) + "]);");
				}
			}
		} catch (Exception e) {
			// Any failure is logged and the keys of this call are removed, so no partial or earlier values remain.
			if (partesClave != null && datosDestino != null) {
				for (String parte : partesClave) {
					datosDestino.remove(parte);
				}
			}
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), e.toString());
		}
	}

}
