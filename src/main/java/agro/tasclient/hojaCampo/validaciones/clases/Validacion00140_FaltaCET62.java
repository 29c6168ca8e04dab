/*
 * Flags the field sheet when some risk with code 00, 05, 06 or 90 has a combined damage of at most
 * 1 and a state other than 62. The error is not raised if every risk is in state 61. Risks are
 * read from the shared MainApp.tasacionHC model, and four percentage fields are summed for each
 * affected risk. The run then makes a single call to notificarError or quitarError for the whole
 * sheet.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00140_FaltaCET62 extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00140_FaltaCET62.class);

	@Override
	public void ejecutar(String descripcion) {
		LOGGER.info("******************************************* EJECUTANDO "+this.getClass().getName());

		try {
	        boolean fallo = false;
            double valorRiesgo = 0.00;
            boolean aux = false;
            boolean todosSub61 = true;

	        List<String> codAfectados = Arrays.asList("00", "05", "06", "90");
            for (RiesgoTasar riesgoT : MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()) {
                if (codAfectados.contains(riesgoT.getCodigo())) {
                    // The sum restarts for each affected risk, so the limit of 1 applies to each
                    // risk on its own, not to a running total; null BigDecimals count as zero
                    // through bigDecimalNullCheck.
                    valorRiesgo = 0.0;

                    valorRiesgo += Utils.bigDecimalNullCheck(riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getPorcentajeDefoliacion()).doubleValue();
                    valorRiesgo += Utils.bigDecimalNullCheck(riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getPorcentajePMCaidaCantidad()).doubleValue();
                    valorRiesgo += Utils.bigDecimalNullCheck(riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getDanioCalidad()).doubleValue();
                    valorRiesgo += Utils.bigDecimalNullCheck(riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getPorcentajeHijas()).doubleValue();

                    // The state code is the text before the first hyphen, trimmed, so "62 - x"
                    // yields "62". A risk totalling 0.5 in state "10" sets fallo, while the same
                    // risk in state "62" does not.
                    if (valorRiesgo <= 1 && !riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getEstadoTasacion().split("-")[0].trim().equals("62")) {
                        fallo = true;
                    }
                }
                // Evaluated for every risk, affected or not, so any single risk outside state 61
                // lets a fallo through.
                todosSub61 = todosSub61 && riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getEstadoTasacion().split("-")[0].trim().equals("61");
            }

            // Solo se notifica si algun riesgo no esta en estado 61
            if(fallo && !todosSub61) {
                notificarError(descripcion);
            } else {
                quitarError(descripcion);
            }
		} catch (Exception e) {
			// Only logged, for example when a state string is null, so the previous error state
			// stays as it was.
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
