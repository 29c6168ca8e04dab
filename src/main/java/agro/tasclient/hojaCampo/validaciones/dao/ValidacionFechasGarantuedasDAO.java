/*
 * Collects the data for the guarantee-date validation into one map. It holds per-risk occurrence
 * dates with their appraisal state, the conditioned risks' guarantee windows, and the two
 * entry-into-force dates. Change and reduction flags are filled in by ValidacionesUtils. Each
 * helper here writes its own key.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ValidacionFechasGarantuedasDAO {

	private static final Logger LOGGER = Logger.getLogger(ValidacionFechasGarantuedasDAO.class);

	public ValidacionFechasGarantuedasDAO() {
	}

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<>();

		putFechasRiesgos("lFechasRiesgos", datos);
		putCondicionadoRiesgosCodigoRiesgo("lCondicionadoRiesgos", datos);
		putFechaEntradaVigor("fechaEntradaVigorP", datos);
		ValidacionesUtils.putFactoresContratacion("hayCambioFactoresContratacion", datos);
		ValidacionesUtils.putCambioEspecie("hayCambioEspecie", datos);
		ValidacionesUtils.putCambioAmbito("hayCambioAmbito", datos);
		putFechaEntradaVigorC("fechaEntradaVigorC", datos);
		ValidacionesUtils.putCodReduccionPRE("codReduccionPRE",datos);

		return datos;
	}

	/**
	 * Introducir fechas de riesgos en ArrayList de HashMaps
	 * 
	 * @param key
	 * @param datos
	 */
	private void putFechasRiesgos(String key, HashMap<String, Object> datos) {
		// Each element maps codigoRiesgo, fechasRiesgos and codigoCET for one risk, in the order
		// of the risks to assess.
		List<HashMap<String, Object>> lFechaRiesgos = new ArrayList<HashMap<String, Object>>();
		ArrayList<String> listaEstadosCET = new ArrayList<>();
		List<RiesgoTasar> rt = null;
		rt = ValidacionesUtils.getRiesgoTasar();
		String riesgoTasar = "";
		// Computed once outside the loop because it depends only on the model.
		riesgoTasar = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().",
				ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);

		if (rt != null) {
			for (int i = 0; i < rt.size(); i++) {
				HashMap<String, Object> hmFechas = new HashMap<>();
				List<Date> fechas = new ArrayList<Date>();
				hmFechas.put("codigoRiesgo", rt.get(i).getCodigo());
				// Occurrence dates are kept in their stored order. The occurrence
				// container must not be null.
				for (int j = 0; j < rt.get(i).getFechasOcurrencia().getFechaOcurrencia().size(); j++) {
					fechas.add(rt.get(i).getFechasOcurrencia().getFechaOcurrencia().get(j).getFecha());
				}
				hmFechas.put("fechasRiesgos", fechas);
				// The map is added before codigoCET is set; the list holds the same reference, so
				// the later put still shows up in the list.
				lFechaRiesgos.add(hmFechas);
				// A risk with no appraisal state is given "SIN_TASACION" as the default value.
				hmFechas.put("codigoCET", Utils.nullCheckWithDefaultValue(
						ClaseObjetoUtils.getValueFromNestedGetterMethod(rt.get(i),
								riesgoTasar.concat(".getEstadoTasacion()")),
						"SIN_TASACION"));

			}
		}
		LOGGER.debug(
				" *************************************** MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getFechasOcurrencia().getFechaOcurrencia().get(j).getFecha(): "
						+ lFechaRiesgos);
		// The list is stored even when there are no risks, so consumers get an empty list rather
		// than a missing key.
		datos.put(key, lFechaRiesgos);

	}

	private void putCondicionadoRiesgosCodigoRiesgo(String key, HashMap<String, Object> datos) {
		List<HashMap<String, Object>> lCondicionadoRiesgos = new ArrayList<HashMap<String, Object>>();
		List<CondicionadoRiesgo> condicionadoRiesgo = null;
		condicionadoRiesgo = ValidacionesUtils.getCondicionadoRiesgo();
		// When there are no conditioned risks, the key still receives an empty list.
		if (Utils.collectionNullCheck(condicionadoRiesgo)) {
			for (int i = 0; i < condicionadoRiesgo.size(); i++) {
				HashMap<String, Object> hmCondicionadoRiesgos = new HashMap<>();
				hmCondicionadoRiesgos.put("codigoRiesgo", condicionadoRiesgo.get(i).getCodigoRiesgo());
				hmCondicionadoRiesgos.put("fInicioGarantiasPrincipal",
						condicionadoRiesgo.get(i).getFInicioGarantiasPrincipal());
				// The end-of-main-guarantee key is snake_case, unlike its siblings, and consumers
				// must read it by this exact name.
				hmCondicionadoRiesgos.put("f_fin_garantias_principal",
						condicionadoRiesgo.get(i).getFFinGarantiasPrincipal());
				hmCondicionadoRiesgos.put("fInicioGarantiasComplementaria",
						condicionadoRiesgo.get(i).getFInicioGarantiasComplementaria());
				hmCondicionadoRiesgos.put("fFinGarantiasComplementaria",
						condicionadoRiesgo.get(i).getFFinGarantiasComplementaria());
				lCondicionadoRiesgos.add(hmCondicionadoRiesgos);
			}
		}
		LOGGER.debug(
				" *************************************** MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(i): "
						+ lCondicionadoRiesgos);
		datos.put(key, lCondicionadoRiesgos);

	}

	private void putFechaEntradaVigor(String key, HashMap<String, Object> datos) {

		// The value is cast straight to Date, so the getter must yield a Date or null.
		Date dato = (Date) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
				"getCabecera().getReferContratacion().getFechaEntradaVigorP");
		LOGGER.debug(
				" *************************************** MainApp.tasacionHC.getCabecera().getReferContratacion().getFechaEntradaVigorP(): "
						+ dato);
		datos.put(key, dato);

	}

	private void putFechaEntradaVigorC(String key, HashMap<String, Object> datos) {

		// Same lookup as putFechaEntradaVigor but for the C date, stored under its own key.
		Date dato = (Date) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
				"getCabecera().getReferContratacion().getFechaEntradaVigorC");
		LOGGER.debug(
				" *************************************** MainApp.tasacionHC.getCabecera().getReferContratacion().getFechaEntradaVigorC(): "
						+ dato);
		datos.put(key, dato);

	}

}
