/*
 * Checks that the first-siniestro plants summed over the strata of an immediate single banana
 * sampling equal the plants appraised for the first siniestro. A mismatch raises the error only
 * when not every riesgo is in estado 61. Otherwise, including when the riesgo list is empty, the
 * error is cleared.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00123_SumaPlantasEstratos1erStro extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00123_SumaPlantasEstratos1erStro.class);

	@Override
	public void ejecutar(String id) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			long plantasPeritadas = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion()
					.getNPlantas1Stro().getValor().intValue();
			long sumaPlantas = 0;
			boolean mostrarError = false;
			List<Estrato2424> lstEstratos = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico()
					.getEstrato();
			// A null strata list or a null plantas1Siniestro throws, and the outer catch only logs
			// it, so neither notificarError nor quitarError is called.
			for (Estrato2424 e : lstEstratos) {
				sumaPlantas += e.getPlantas1Siniestro().intValue();
			}
			// Example: strata of 25, 30 and 45 plants sum to 100, so an appraised count of 100
			// leaves mostrarError false.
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

			// Both conditions are needed: a mismatch while every riesgo is in estado 61 still
			// clears the error.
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
