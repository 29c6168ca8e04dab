/*
 * Builds the same map as validation 00101, for validation 00102. It holds comma-joined codes of
 * the risks to appraise, codes of the covered risks, and per-risk appraisal states taken from the
 * global appraisal, plus three change flags from ValidacionesUtils. getDatos calls put with a
 * three-part key and then the flag helpers, all on one instance map that later calls overwrite in
 * place.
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
 * VALIDACION 00102
 */
public class Validacion00102_RiesgoNoCubiertoDAO {
	
	private final static Logger LOGGER = Logger.getLogger(Validacion00102_RiesgoNoCubiertoDAO.class);
	
	/**
	 * Reused on every getDatos call and handed to the caller as is.
	 */
	private HashMap<String, Object> datos = new HashMap<String, Object>();
	
	public HashMap<String, Object> getDatos() {
		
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
				// The first three parts become map keys; fewer than three parts raise an exception
				// that is only logged.
				partesClave = claveCompuesta.split(" - ");
				
				if (!Utils.arrayNullCheck(partesClave)) {
					List<RiesgoTasar> datosTasacionRiesgos = ValidacionesUtils.getRiesgoTasar();
					List<CondicionadoRiesgo> datosTasacionRiesgosItem = ValidacionesUtils.getCondicionadoRiesgo();
					String[] codigosRiesgoTasar = new String[datosTasacionRiesgos.size()];
					String[] codigosRiesgoCubierto = new String[datosTasacionRiesgosItem.size()];
					String[] estadosTasacion = new String[datosTasacionRiesgos.size()];
					
					// This prefix depends on the model; joined with .getEstadoTasacion(), it is
					// evaluated reflectively on each risk to appraise.
					String sourceByModel = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, 
							"getDatosTasacionRiesgos().", 
							ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
					
					// Codes and states share the loop index, which keeps both strings aligned per
					// risk. A null state becomes SIN_TASACION, so states [null, X] join as
					// "SIN_TASACION,X".
					for (int idx = 0; idx < datosTasacionRiesgos.size(); idx++) {
						codigosRiesgoTasar[idx] = Utils.stringNullCheckWithDefaultValue(datosTasacionRiesgos.get(idx).getCodigo(), "SIN_C\u00d3DIGO");
						estadosTasacion[idx] = 
								Utils.nullCheckWithDefaultValue(
										ClaseObjetoUtils.getValueFromNestedGetterMethod(datosTasacionRiesgos.get(idx), sourceByModel + ".getEstadoTasacion()"),
										"SIN_TASACION");
					}
					
					// Covered-risk codes come from the conditions list, whose length does not
					// depend on the risks to appraise.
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
			// Failures are only logged; keys already written in this call or an earlier one stay
			// in the map.
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), e.toString());
		}
	}

}
