package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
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
 * Produces "error" when a risk to assess with a code matches a condicionado risk of type
 * Explotación or Garantizado whose assessment state is the "6 - ..." text. Otherwise it produces
 * "success".
 */
public class Validacion00080_CodigoEstacionTasacionDAO {

	private static final Logger LOGGER = Logger.getLogger(Validacion00080_CodigoEstacionTasacionDAO.class);

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<String, Object>();

		putCodigoEstadoTasacion("codigoEstadoTasacion", datos);

		return datos;
	}

	private void putCodigoEstadoTasacion(String keyDatos, HashMap<String, Object> datos) {
		try {
			// A blank key or a null map stores nothing.
			if ((StringUtils.isNotBlank(keyDatos)) && (datos != null)) {
				LOGGER.debug("putSuperficiePorRiesgoTasable (" + keyDatos + ", " + String.join(", ", datos.keySet())
						+ ");");
				/*
				 * Obtenemos un listado con los riesgos tasables. Los elementos sin código no se
				 * comprueban.
				 */
				List<RiesgoTasar> listadoRiesgosTasar = ValidacionesUtils.getRiesgoTasar();
				if (Utils.collectionNullCheck(listadoRiesgosTasar)) {
					for (RiesgoTasar riesgo : listadoRiesgosTasar) {
						if (StringUtils.isNotBlank(riesgo.getCodigo())) {

							/*
							 * Existen dos listas de riesgos: la de la tasación y la del condicionado,
							 * que indica el tipo de riesgo (garantizado o explotación).
							 */
							List<CondicionadoRiesgo> listadoCondicionadoRiesgos = ValidacionesUtils
									.getCondicionadoRiesgo();

							/*
							 * Si algún riesgo del condicionado coincide en código, tiene el estado
							 * de daño sin superar el mínimo indemnizable y es de tipo explotación o
							 * garantizado, la validación da error.
							 */
							for (int i = 0; i < listadoCondicionadoRiesgos.size(); i++) {
								if (StringUtils.isNotBlank(listadoCondicionadoRiesgos.get(i).getCodigoRiesgo())
										&& listadoCondicionadoRiesgos.get(i).getCodigoRiesgo()
												.equals(riesgo.getCodigo())) {
									// A null state is defaulted to "SIN_TASACION" so that equals
									// always has a value. The comparison is exact, accented
									// character included, and matches requires the whole tipo to
									// equal one of the two words.
									if (Utils
											.stringNullCheck(Utils.nullCheckWithDefaultValue(
													ClaseObjetoUtils
															.getValueFromNestedGetterMethod(
																	riesgo,
																	(ValidacionesUtils.getSourceByModel(
																			MainApp.tasacionHC,
																			"getDatosTasacionRiesgos().",
																			ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION)
																			.concat(".getEstadoTasacion()"))),
													"SIN_TASACION"))
											.equals("6 - % Da\u00f1o no supera min. Indem.")
											&& (StringUtils.isNotBlank(listadoCondicionadoRiesgos.get(i).getTipoRiesgo()))
											&& listadoCondicionadoRiesgos.get(i).getTipoRiesgo()
													.matches("Explotación|Garantizado")) {
										// The first match ends the scan, so "success" is never
										// stored afterwards.
										datos.put(keyDatos, "error");
										LOGGER.debug("datos.put(" + keyDatos + ", error);");
										return;
									}
								}
							}
						}
					}
				}

				// "success" is also stored when there are no risks at all.
				datos.put(keyDatos, "success");
				LOGGER.debug("datos.put(" + keyDatos + ", success);");
			}
		} catch (Exception e) {
			// Si faltan datos, no se añade resultado
		}

	}

}
