/*
 * Raises an error when the sampling summary reports daughter-plant damage but no risk carries a
 * daughter percentage. The error is not raised if every risk is in state 61. The damage value
 * comes from the single banana sampling summary, and the percentages come from the peritacion
 * risks, both in MainApp.tasacionHC.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import org.apache.log4j.Logger;

public class Validacion00143_DanioPlantaHijaNoIndicado extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00143_DanioPlantaHijaNoIndicado.class);

	@Override
	public void ejecutar(String descripcion) {
		LOGGER.info("******************************************* EJECUTANDO "+this.getClass().getName());

		try {
	        boolean fallo = false;
            double valorRiesgo = 0.00;
            boolean ultimoTodosSub61 = true;

            // A null damage value counts as zero, which cannot trigger the error.
            double danioHijas = Utils.bigDecimalNullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioHijas()).doubleValue();

            for (RiesgoTasar riesgoT : MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()) {
                // Total across all risks; any nonzero value on any one risk is enough to pass.
                valorRiesgo += Utils.bigDecimalNullCheck(riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getPorcentajeHijas()).doubleValue();

                try {
                    ultimoTodosSub61 = ultimoTodosSub61 && riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getEstadoTasacion().split("-")[0].trim().equals("61");
                } catch (Exception e) {
                    // An unreadable state counts as not 61, so it cannot hide the error.
                    ultimoTodosSub61 = false;
                    LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName()+" "+e.toString());
                }
            }

            // Exact comparisons on doubles: a total of 0 with danioHijas 3.5 fails, while a total
            // of 0.01 with the same damage passes.
            if (valorRiesgo == 0 && danioHijas != 0) {
                fallo = true;
            }

            // Solo se notifica si algun riesgo no esta en estado 61
            if(fallo && !ultimoTodosSub61) {
                notificarError(descripcion);
            } else {
                quitarError(descripcion);
            }

		} catch (Exception e) {
			// A null anywhere along the sampling getter chain ends here with only a log entry, so
			// the error state does not change.
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
