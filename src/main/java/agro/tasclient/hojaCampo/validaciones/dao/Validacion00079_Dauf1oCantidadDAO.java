/*
 * Gathers damage quantities from the current assessment into a map for a validation. getDatos
 * fills two entries in turn: first an array with one damage value per risk to assess, then an
 * array of sampling damage values. Each per-risk value is read through a reflective getter path
 * built from the header model. The sampling array's length and source depend on the model code
 * and, for some models, on which sampling structure is present. Sampling values are rounded to two
 * decimals with HALF_UP. A reading failure is caught and leaves that entry out of the map, so
 * consumers must cope with a missing key.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.DanioPorRiesgo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;

public class Validacion00079_Dauf1oCantidadDAO {

	/**
	 * Snapshot of MainApp.tasacionHC taken at construction, but only the model code is read
	 * through it; the data itself comes from MainApp.tasacionHC at call time, so replacing the
	 * static reference after construction would mix two assessments.
	 */
	private TasacionHC objTasacionHC;

	public Validacion00079_Dauf1oCantidadDAO() {
		this.objTasacionHC = MainApp.tasacionHC;
	}

	/**
	 * Returns a new map on each call, holding at most the keys danioCantidadRiesgo and
	 * danioCantidadMuestro, each mapped to a BigDecimal array.
	 */
	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<String, Object>();

		putDanioCantidadRiesgo("danioCantidadRiesgo", datos);
		putDanioCantidadMuestreo("danioCantidadMuestro", datos);

		return datos;
	}

	private void putDanioCantidadRiesgo(String keyDatos, HashMap<String, Object> datos) {
		BigDecimal[] danioCantidad = null;
		// The model code picks the getter read from each risk: model 105 reads getDanio, and every
		// other model reads getDanioCantidad.
		int codigoPlanAsegurado = objTasacionHC.getCabecera().getModelo();
		// source is a getter-path prefix built from the model and the constant list of access
		// methods; the per-risk getter name is appended to it after a dot.
		String source = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().",
				ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
		try {
			// Read straight from the static assessment; a missing peritacion or risk container
			// raises NullPointerException, which is caught below so the key is not put.
			List<RiesgoTasar> riesgoTasar = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
			if (riesgoTasar != null) {
				// One slot per risk in list order, so index i always matches the i-th risk.
				danioCantidad = new BigDecimal[riesgoTasar.size()];
				for (int i = 0; i < riesgoTasar.size(); i++) {
					if (codigoPlanAsegurado == 105) {
						danioCantidad[i] = Utils.bigDecimalNullCheck((BigDecimal) ClaseObjetoUtils
								.getValueFromNestedGetterMethod(riesgoTasar.get(i), source + ".getDanio()"));
					} else {
						danioCantidad[i] = Utils.bigDecimalNullCheck((BigDecimal) ClaseObjetoUtils
								.getValueFromNestedGetterMethod(riesgoTasar.get(i), source + ".getDanioCantidad()"));
					}
				}
			} else {
				// With no risk list, the array still has one element, equal to zero, so this
				// branch yields [0] rather than null.
				danioCantidad = new BigDecimal[1];
				danioCantidad[0] = new BigDecimal(0);
			}
			// Reached only when every read succeeded; an exception part-way through the loop
			// leaves the key out of the map.
			datos.put(keyDatos, (Object) danioCantidad);
		} catch (SecurityException e) {
			// SecurityException and IllegalArgumentException can come from the reflective getter
			// call; they are printed and the key is left out.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// Sin datos de peritación: no se añade el valor
		}

	}

	/**
	 * Picks the sampling structure by model code, and each branch builds an array of two-decimal
	 * values in which a null source value stays null. A model not listed here leaves the array
	 * null, and that null is still stored under the key.
	 */
	private void putDanioCantidadMuestreo(String keyDatos, HashMap<String, Object> datos) {
		BigDecimal[] danioCantidad = null;
		try {
			// Read inside the try, so a missing header is also caught and the key is left out.
			int codigoPlanAsegurado = objTasacionHC.getCabecera().getModelo();
			if (codigoPlanAsegurado == 111) {
				danioCantidad = new BigDecimal[1];
				// A single slot; for example, a stored 12.345 becomes 12.35 after setScale(2,
				// HALF_UP).
				danioCantidad[0] = MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34()
						.getDanioCantidad() == null ? null : MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34()
								.getDanioCantidad().setScale(2, RoundingMode.HALF_UP);
			} else if (codigoPlanAsegurado == 105) {
				// The length is the number of summary risks. A null summary, risk container or
				// list fails here with NullPointerException, before the checks inside the loop are
				// reached, and is caught at the end.
				danioCantidad = new BigDecimal[MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037()
						.getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().size()];
				for (int i = 0; i < MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037()
						.getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().size(); i++) {
					// Each slot holds the i-th summary risk's damage rounded to two decimals, or
					// null when that risk has no damage.
					danioCantidad[i] = (MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037()
							.getResumenMuestreo() != null)
							&& (MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
									.getResumenRiesgos() != null)
							&& (MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
									.getResumenRiesgos().getResumenRiesgo() != null)
							&& !(MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
									.getResumenRiesgos().getResumenRiesgo().isEmpty())
							&& MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
									.getResumenRiesgos().getResumenRiesgo().get(i)
									.getDanio() != null
													? MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037()
															.getResumenMuestreo().getResumenRiesgos()
															.getResumenRiesgo().get(i).getDanio()
															.setScale(2, RoundingMode.HALF_UP)
													: null;
				}

			} else if (codigoPlanAsegurado == 104) {
				// Only the first non-null fruit structure is used, checked in this order:
				// FrutosSecos gives one slot, UnaAfeccion two and DobleAfeccion four. When none is
				// present the array stays null.
				if (MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos() != null) {
					danioCantidad = new BigDecimal[1];
					danioCantidad[0] = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos()
							.getResumenMuestreo().getDanio() == null ? null : MainApp.tasacionHC.getMuestreo()
									.getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getDanio()
									.setScale(2, RoundingMode.HALF_UP);
				} else if (MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion() != null) {
					danioCantidad = new BigDecimal[2];
					danioCantidad[0] = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
							.getResumenMuestreo().getDanioCantidad1() == null ? null : MainApp.tasacionHC.getMuestreo()
									.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad1()
									.setScale(2, RoundingMode.HALF_UP);
					danioCantidad[1] = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
							.getResumenMuestreo().getDanioCantidad2() == null ? null : MainApp.tasacionHC.getMuestreo()
									.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad2()
									.setScale(2, RoundingMode.HALF_UP);
				} else if (MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion() != null) {
					// Slots follow the getter order DanioCantidad1, DanioCantidad2,
					// DanioCantidad2Siniestro1 and DanioCantidad2Siniestro2.
					danioCantidad = new BigDecimal[4];
					danioCantidad[0] = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion()
							.getResumenMuestreo().getDanioCantidad1() == null ? null : MainApp.tasacionHC.getMuestreo()
									.getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo()
									.getDanioCantidad1().setScale(2, RoundingMode.HALF_UP);
					danioCantidad[1] = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion()
							.getResumenMuestreo().getDanioCantidad2() == null ? null : MainApp.tasacionHC.getMuestreo()
									.getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo()
									.getDanioCantidad2().setScale(2, RoundingMode.HALF_UP);
					danioCantidad[2] = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion()
							.getResumenMuestreo().getDanioCantidad2Siniestro1() == null ? null : MainApp.tasacionHC
									.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo()
									.getDanioCantidad2Siniestro1().setScale(2, RoundingMode.HALF_UP);
					danioCantidad[3] = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion()
							.getResumenMuestreo().getDanioCantidad2Siniestro2() == null ? null : MainApp.tasacionHC
									.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo()
									.getDanioCantidad2Siniestro2().setScale(2, RoundingMode.HALF_UP);
				}
			} else if (codigoPlanAsegurado == 107) {
				// Same layout as the fruit branch: UnaAfeccion gives two slots and DobleAfeccion
				// four, in the same getter order, and with neither present the array stays null.
				if (MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion() != null) {
					danioCantidad = new BigDecimal[2];
					danioCantidad[0] = MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion()
							.getResumenMuestreo().getDanioCantidad1() == null ? null : MainApp.tasacionHC.getMuestreo()
									.getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
									.getDanioCantidad1().setScale(2, RoundingMode.HALF_UP);
					danioCantidad[1] = MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion()
							.getResumenMuestreo().getDanioCantidad2() == null ? null : MainApp.tasacionHC.getMuestreo()
									.getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
									.getDanioCantidad2().setScale(2, RoundingMode.HALF_UP);
				} else if (MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion() != null) {
					danioCantidad = new BigDecimal[4];
					danioCantidad[0] = MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion()
							.getResumenMuestreo().getDanioCantidad1() == null ? null : MainApp.tasacionHC.getMuestreo()
									.getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo()
									.getDanioCantidad1().setScale(2, RoundingMode.HALF_UP);
					danioCantidad[1] = MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion()
							.getResumenMuestreo().getDanioCantidad2() == null ? null : MainApp.tasacionHC.getMuestreo()
									.getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo()
									.getDanioCantidad2().setScale(2, RoundingMode.HALF_UP);
					danioCantidad[2] = MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion()
							.getResumenMuestreo().getDanioCantidad2Siniestro1() == null ? null : MainApp.tasacionHC
									.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo()
									.getDanioCantidad2Siniestro1().setScale(2, RoundingMode.HALF_UP);
					danioCantidad[3] = MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion()
							.getResumenMuestreo().getDanioCantidad2Siniestro2() == null ? null : MainApp.tasacionHC
									.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo()
									.getDanioCantidad2Siniestro2().setScale(2, RoundingMode.HALF_UP);
				}
			} else if (codigoPlanAsegurado == 109) {

				int i = 0;
				// j is the write index shared by the per-risk loop and the trailing adversity
				// slot, so the adversity value lands right after the last risk damage.
				int j = 0;

				// "S" is tested before "N", so a value containing both takes the sampling branch.
				// A value with neither leaves the array null, and a null value raises
				// NullPointerException, which is caught.
				if (MainApp.tasacionHC.getPeritacion().getMuestroElegido().getConMuestreo().contains("S")) {
					// With sampling, the array is built only when the per-risk damage list exists
					// and passes collectionNullCheck; otherwise it stays null.
					if ((MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo()
							.getDaniosPorRiesgo() != null)
							&& (Utils.collectionNullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica()
									.getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()))) {

						// Length is the number of risks plus one when the adversity percentage
						// exists. For example, three risks plus an adversity value give four
						// slots, [d0, d1, d2, adv].
						int totalIndicadores = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica()
								.getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().size();
						if (MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo()
								.getPorcentajeDanioAdversidades() != null) {
							totalIndicadores++;
						}

						danioCantidad = new BigDecimal[totalIndicadores];

						for (DanioPorRiesgo danioPorRiesgo : MainApp.tasacionHC.getMuestreo()
								.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo()
								.getDanioPorRiesgo()) {
							danioCantidad[j] = danioPorRiesgo.getDanio() == null ? null
									: danioPorRiesgo.getDanio().setScale(2, RoundingMode.HALF_UP);
							j++;
						}

						if (MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo()
								.getPorcentajeDanioAdversidades() != null) {
							danioCantidad[j] = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica()
									.getResumenMuestreo().getPorcentajeDanioAdversidades() == null ? null
											: MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica()
													.getResumenMuestreo().getPorcentajeDanioAdversidades()
													.setScale(2, RoundingMode.HALF_UP);
						}
					}
				} else if (MainApp.tasacionHC.getPeritacion().getMuestroElegido().getConMuestreo().contains("N")) {

					// Without sampling, slot 0 holds the overall DanioCantidad and slot 1 the
					// adversity percentage, added only when it exists. For example, with no
					// adversity value the array is [cantidad].
					int totalIndicadores = 1;
					if (MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo()
							.getPorcentajeDanioAdversidades() != null) {
						totalIndicadores++;
					}

					danioCantidad = new BigDecimal[totalIndicadores];

					danioCantidad[j] = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica()
							.getResumenMuestreo().getDanioCantidad() == null ? null : MainApp.tasacionHC.getMuestreo()
									.getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDanioCantidad()
									.setScale(2, RoundingMode.HALF_UP);

					if (MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo()
							.getPorcentajeDanioAdversidades() != null) {
						danioCantidad[1] = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica()
								.getResumenMuestreo().getPorcentajeDanioAdversidades() == null ? null
										: MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica()
												.getResumenMuestreo().getPorcentajeDanioAdversidades()
												.setScale(2, RoundingMode.HALF_UP);
					}
				}
			} else if (codigoPlanAsegurado == 114) {

				// Olive sampling gives two slots, DanioCantidad1 then DanioCantidad2; when the
				// structure is missing the array stays null.
				if (MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico() != null) {
					danioCantidad = new BigDecimal[2];

					danioCantidad[0] = (MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico()
							.getResumenMuestreo().getDanioCantidad1() == null)
									? (null)
									: (MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico()
											.getResumenMuestreo().getDanioCantidad1()
											.setScale(2, RoundingMode.HALF_UP));

					danioCantidad[1] = (MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico()
							.getResumenMuestreo().getDanioCantidad2() == null)
									? (null)
									: (MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico()
											.getResumenMuestreo().getDanioCantidad2()
											.setScale(2, RoundingMode.HALF_UP));
				}

			}

			// Every branch reaches this put, so the key is present even when its value is null;
			// only a caught exception skips it.
			datos.put(keyDatos, (Object) danioCantidad);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// Any missing link in the getter chains ends here: it is printed and no key is added.
			e.printStackTrace();
		}
	}

}
