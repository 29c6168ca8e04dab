/*
 * Raises an error when the running sum of three damage fields, taken over all the sheet's risks,
 * goes above 100. The fields are defoliation, mother-plant fall quantity and quality damage. The
 * error is not raised if every risk is in state 61. The risks come from MainApp.tasacionHC, and a
 * single notificarError or quitarError call is made per run.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import org.apache.log4j.Logger;

public class Validacion00141_DanioPlantaMadreMayor100 extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00141_DanioPlantaMadreMayor100.class);

	@Override
	public void ejecutar(String descripcion) {
		LOGGER.info("******************************************* EJECUTANDO "+this.getClass().getName());

		try {
	        boolean fallo = false;
            double valorRiesgo = 0.00;
            boolean todosSub61 = true;

            for (RiesgoTasar riesgoT : MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()) {
                // valorRiesgo is never reset inside the loop, so the values of all risks add up;
                // two risks of 60 each give 120 and trigger the error.
                valorRiesgo += Utils.bigDecimalNullCheck(riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getPorcentajeDefoliacion()).doubleValue();
                valorRiesgo += Utils.bigDecimalNullCheck(riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getPorcentajePMCaidaCantidad()).doubleValue();
                valorRiesgo += Utils.bigDecimalNullCheck(riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getDanioCalidad()).doubleValue();

                // Once set, fallo is never cleared by later risks.
                if (valorRiesgo > 100) {
                    fallo = true;
                }

                try {
                    todosSub61 = todosSub61 && riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getEstadoTasacion().split("-")[0].trim().equals("61");
                } catch (Exception e) {
                    todosSub61 = false;
                    LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName()+" "+e.toString());
                }
            }

            // Solo se notifica si algun riesgo no esta en estado 61
            if(fallo && !todosSub61){
                notificarError(descripcion);
            } else {
                quitarError(descripcion);
            }
		} catch (Exception e) {
			// Only logged, so a failure outside the state check leaves the previous error state
			// untouched.
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
