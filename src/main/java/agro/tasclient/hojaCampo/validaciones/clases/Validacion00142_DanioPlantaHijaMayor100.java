/*
 * Raises an error when the daughter-plant percentages of all the sheet's risks add up to more than
 * 100. The error is not raised if every risk is in state 61. The risks come from
 * MainApp.tasacionHC, and the result drives a single notificarError or quitarError call.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import org.apache.log4j.Logger;

public class Validacion00142_DanioPlantaHijaMayor100 extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00142_DanioPlantaHijaMayor100.class);

	@Override
	public void ejecutar(String descripcion) {
		LOGGER.info("******************************************* EJECUTANDO "+this.getClass().getName());

		try {
	        boolean fallo = false;
            double valorRiesgo = 0.00;
            boolean todosSub61 = true;

            for (RiesgoTasar riesgoT : MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()) {
                // Summed over all risks, with nulls counting as zero; 70 and 40 give 110, which is
                // above the limit.
                valorRiesgo += Utils.bigDecimalNullCheck(riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getPorcentajeHijas()).doubleValue();
                try {
                    todosSub61 = todosSub61 && riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getEstadoTasacion().split("-")[0].trim().equals("61");
                } catch (Exception e) {
                    // An unreadable state counts as not 61, and the loop goes on with the next
                    // risk.
                    todosSub61 = false;
                    LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName()+" "+e.toString());
                }
            }

            // Checked only after the loop, on the full total; exactly 100 still passes.
            if (valorRiesgo > 100) {
                fallo = true;
            }

            // Solo se notifica si algun riesgo no esta en estado 61
            if(fallo && !todosSub61) {
                notificarError(descripcion);
            } else {
                quitarError(descripcion);
            }
		} catch (Exception e) {
			// Only logged, so a failure here leaves the previous error state in place.
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
