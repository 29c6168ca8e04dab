/*
 * Checks that the plant units summed across the strata of an immediate single banana sampling
 * match the plants appraised for the second siniestro. A mismatch raises the error only when not
 * every riesgo is in estado 61. Otherwise, including when the riesgo list is empty, the error is
 * cleared.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00122_SumaPlantasEstratos extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00122_SumaPlantasEstratos.class);

	@Override
	public void ejecutar(String id) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			boolean mostrarError = false;
			long sumaPlantas = 0;
			long plantasPeritadas = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion()
					.getNPlantas2Stro().getValor().intValue();
			List<Estrato2424> lstEstratos = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico()
					.getEstrato();
			// A null strata list or a null unidades throws, and the outer catch only logs it,
			// calling neither notificarError nor quitarError.
			for (Estrato2424 e : lstEstratos) {
				sumaPlantas += e.getUnidades().intValue();
			}
			// Example: strata with 40 and 60 units sum to 100, so an appraised count of 90 sets
			// mostrarError.
			if (sumaPlantas != plantasPeritadas) {
				mostrarError = true;
			}

			List<RiesgoTasar> lstRiesgos = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
			boolean estado61 = true;

			// estado61 stays true only if every riesgo's estado, before the first "-", is 61. An
			// empty list keeps it true. A riesgo that throws is logged and counts as not 61.
			for (RiesgoTasar riesgo : lstRiesgos) {
				try {
					estado61 = (estado61 && riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano()
							.getEstadoTasacion().split("-")[0].trim().equals("61"));
				} catch (Exception e) {
					estado61 = false;
					LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
				}
			}

			// Example: a mismatch with riesgos in estados 61 and 62 notifies, while the same
			// mismatch with both in 61 clears the error.
			if (mostrarError && !estado61) {
				notificarError(id);
			} else {
				quitarError(id);
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}
	}
}
