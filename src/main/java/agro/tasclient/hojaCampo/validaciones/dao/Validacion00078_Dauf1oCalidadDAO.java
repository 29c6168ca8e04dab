/*
 * Gathers the quality-damage figures a validation needs into a map: one array under
 * "danioCalidadMuestreo", read from the sampling section picked by the header's model number, and
 * one under "danioCalidadRiesgo", with one value per risk to appraise. Both methods read the
 * shared MainApp.tasacionHC, so it must be loaded before the constructor and getDatos run. The
 * constructor keeps its own reference, but only the model number is read through it; every other
 * value is read from the static field. If a null turns up along a getter chain, the exception is
 * caught and that key is left out of the map.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;

public class Validacion00078_Dauf1oCalidadDAO {
	
	/**
	 * Reference taken at construction time, used only to read the header model in
	 * putDanioCalidadMuestreo.
	 */
	private TasacionHC objTasacionHC;
	
	public Validacion00078_Dauf1oCalidadDAO() {
		this.objTasacionHC = MainApp.tasacionHC;
	}
	
	/**
	 * The two keys are filled independently. A missing key means its method hit a caught
	 * exception, while a key mapped to null means no branch applied.
	 */
	public Object getDatos() {
		HashMap<String, Object> lista = new HashMap<String, Object>();

		putDanioCalidadMuestreo("danioCalidadMuestreo", lista);
		putDanioCalidadRiesgo("danioCalidadRiesgo", lista);

		return lista;
	}

	/**
	 * Obtiene la lista de los daños de calidad en el muestreo
	 * 
	 * @param key nombre con el que se guardar&aacute; en la lista
	 * @param lista HashMap con el contenido del objeto formateado adecuadamente
	 */
	private void putDanioCalidadMuestreo(String key,
			HashMap<String, Object> lista) {
		BigDecimal datos[] = null;
		try {

			// A missing header or sampling section raises a NullPointerException, which is caught
			// below, and nothing is stored.
			int modelo = this.objTasacionHC.getCabecera().getModelo();

			// Sampling values are rounded to two decimals half up, e.g. a stored 12.345 becomes
			// 12.35, and a null damage stays null instead of being rounded.
			if (modelo == 111) {
				datos = new BigDecimal[1];
				datos[0] = MainApp.tasacionHC.getMuestreo()
						.getMuestreoGenericaDefinitiva34().getDanioCalidad() == null ? null
						: MainApp.tasacionHC.getMuestreo()
								.getMuestreoGenericaDefinitiva34()
								.getDanioCalidad()
								.setScale(2, RoundingMode.HALF_UP);

			} else if (modelo == 104) {
				// When both single- and double-affection sections exist, the single one wins and
				// the array has one slot.
				if (MainApp.tasacionHC.getMuestreo()
						.getMuestreoFrutaDefinitivaUnaAfeccion() != null) {
					datos = new BigDecimal[1];
					datos[0] = MainApp.tasacionHC
							.getMuestreo()
							.getMuestreoFrutaDefinitivaUnaAfeccion()
							.getResumenMuestreo().getDanioCalidad() == null ? null
							: MainApp.tasacionHC
									.getMuestreo()
									.getMuestreoFrutaDefinitivaUnaAfeccion()
									.getResumenMuestreo()
									.getDanioCalidad()
									.setScale(2, RoundingMode.HALF_UP);

				} else if (MainApp.tasacionHC.getMuestreo()
						.getMuestreoFrutaDefinitivaDobleAfeccion() != null) {
					// Slot 0 holds the first-claim quality damage and slot 1 the second, each null
					// on its own if absent.
					datos = new BigDecimal[2];
					datos[0] = MainApp.tasacionHC
							.getMuestreo()
							.getMuestreoFrutaDefinitivaDobleAfeccion()
							.getResumenMuestreo().getDanioCalidad2Siniestro1() == null ? null
									: MainApp
											.tasacionHC
											.getMuestreo()
											.getMuestreoFrutaDefinitivaDobleAfeccion()
											.getResumenMuestreo()
											.getDanioCalidad2Siniestro1()
											.setScale(2, RoundingMode.HALF_UP);
					datos[1] = MainApp.tasacionHC
							.getMuestreo()
							.getMuestreoFrutaDefinitivaDobleAfeccion()
							.getResumenMuestreo().getDanioCalidad2Siniestro2() == null ? null
									: MainApp
											.tasacionHC
											.getMuestreo()
											.getMuestreoFrutaDefinitivaDobleAfeccion()
											.getResumenMuestreo()
											.getDanioCalidad2Siniestro2()
											.setScale(2, RoundingMode.HALF_UP);
				}
			} else if (modelo == 107) {
				if (MainApp.tasacionHC.getMuestreo()
						.getMuestreoCitricosDefinitivaUnaAfeccion() != null) {
					datos = new BigDecimal[1];
					datos[0] = MainApp.tasacionHC
							.getMuestreo()
							.getMuestreoCitricosDefinitivaUnaAfeccion()
							.getResumenMuestreo().getDanioCalidad() == null ? null
							: MainApp.tasacionHC
									.getMuestreo()
									.getMuestreoCitricosDefinitivaUnaAfeccion()
									.getResumenMuestreo()
									.getDanioCalidad()
									.setScale(2, RoundingMode.HALF_UP);

				} else if (MainApp.tasacionHC.getMuestreo()
						.getMuestreoCitricosDefinitivaDobleAfeccion() != null) {
					datos = new BigDecimal[2];
					datos[0] = MainApp.tasacionHC
							.getMuestreo()
							.getMuestreoCitricosDefinitivaDobleAfeccion()
							.getResumenMuestreo().getDanioCalidad2Siniestro1() == null ? null
									: MainApp
											.tasacionHC
											.getMuestreo()
											.getMuestreoCitricosDefinitivaDobleAfeccion()
											.getResumenMuestreo()
											.getDanioCalidad2Siniestro1()
											.setScale(2, RoundingMode.HALF_UP);
					datos[1] = MainApp.tasacionHC
							.getMuestreo()
							.getMuestreoCitricosDefinitivaDobleAfeccion()
							.getResumenMuestreo().getDanioCalidad2Siniestro2() == null ? null
									: MainApp
											.tasacionHC
											.getMuestreo()
											.getMuestreoCitricosDefinitivaDobleAfeccion()
											.getResumenMuestreo()
											.getDanioCalidad2Siniestro2()
											.setScale(2, RoundingMode.HALF_UP);
				}
			} else if (modelo == 109) {
				// There is no else here, so with no such section datos stays null.
				if (MainApp.tasacionHC.getMuestreo()
						.getMuestreoViniaDefinitivaUnica() != null) {
					datos = new BigDecimal[1];
					datos[0] = MainApp.tasacionHC.getMuestreo()
							.getMuestreoViniaDefinitivaUnica()
							.getResumenMuestreo().getDanioCalidad() == null ? null
							: MainApp
									.tasacionHC
									.getMuestreo()
									.getMuestreoViniaDefinitivaUnica()
									.getResumenMuestreo()
									.getDanioCalidad()
									.setScale(2, RoundingMode.HALF_UP);

				}
			} else if (modelo == 114) {
				if (MainApp.tasacionHC.getMuestreo()
						.getMuestreoOlivarDefinitivaUnico() != null) {
					datos = new BigDecimal[1];
					datos[0] = MainApp.tasacionHC.getMuestreo()
							.getMuestreoOlivarDefinitivaUnico()
							.getResumenMuestreo().getDanioCalidad() == null ? null
							: MainApp
									.tasacionHC
									.getMuestreo()
									.getMuestreoOlivarDefinitivaUnico()
									.getResumenMuestreo()
									.getDanioCalidad()
									.setScale(2, RoundingMode.HALF_UP);

				}

			}

			// Reached for every model, including ones without a branch; those store a null array
			// under the key instead of omitting it.
			lista.put(key, datos);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// Unlike putDanioCalidadRiesgo, a null in the chain is printed here, not swallowed.
			e.printStackTrace();
		}
	}

	/**
	 * Obtiene la lista de los daños de calidad en los riesgos
	 * 
	 * @param key nombre con el que se guardar&aacute; en la lista
	 * @param lista HashMap con el contenido del objeto formateado adecuadamente
	 */
	private void putDanioCalidadRiesgo(String key,
			HashMap<String, Object> lista) {
		BigDecimal datos[] = null;
		// Builds, outside the try, the getter-path prefix that ".getDanioCalidad()" is appended to
		// and evaluated on each risk, so exceptions thrown while building it are not caught here
		// and reach the caller of getDatos.
		String src = ValidacionesUtils.getSourceByModel(
				MainApp.tasacionHC,
				"getDatosTasacionRiesgos().",
				ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);

		try {
			List<RiesgoTasar> risgos = MainApp.tasacionHC.getPeritacion()
					.getRiesgosPeritacion().getRiesgoTasar();

			// An empty list yields a zero-length array, while a null list yields the single-zero
			// array below.
			if (risgos != null) {
				datos = new BigDecimal[risgos.size()];
				for (int i = 0; i < risgos.size(); i++) {
					// Index i matches risk i in the peritation list, so validations can pair this
					// array position by position with other per-risk arrays.
					datos[i] = Utils
							.bigDecimalNullCheck((BigDecimal) ClaseObjetoUtils
									.getValueFromNestedGetterMethod(
											risgos.get(i), src
													+ ".getDanioCalidad()"));
				}
			} else {
				// Stands in for a null risk list so callers still get one element to compare.
				datos = new BigDecimal[1];
				datos[0] = new BigDecimal(0);
			}

			lista.put(key, datos);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
		}

	}

}
