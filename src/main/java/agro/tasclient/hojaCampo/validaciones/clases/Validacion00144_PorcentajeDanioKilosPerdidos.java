/*
 * Compares the kilos lost recorded in the sampling summary with the kilos implied by the risks'
 * damage. The implied kilos come from applying the summed damage percentage of all risks to the
 * potential production. An error is raised when the two differ by more than 5 kilos and also by
 * more than 0.3 percent, unless every risk is in state 61. Both kilo figures come from the single
 * banana sampling summary in MainApp.tasacionHC.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import org.apache.log4j.Logger;

public class Validacion00144_PorcentajeDanioKilosPerdidos extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00144_PorcentajeDanioKilosPerdidos.class);

	@Override
	public void ejecutar(String descripcion) {
		LOGGER.debug("EJECUTANDO "+this.getClass().getName());

		try {

	        boolean fallo = false;

            double valorRiesgo = 0;
            int kilosDanio = 0;
            double diferenciaPorcentual = 0;
            boolean todosSub61 = true;
            boolean fallo1 = false;
            boolean fallo2 = false;

            int prodPotencial = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getProduccionPotencial();
            int kilosPerdidos = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getKilosPerdidos();

            for (RiesgoTasar riesgoT : MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()) {
                // Running total over all risks of three percentage fields, with nulls counting as
                // zero.
                valorRiesgo += Utils.bigDecimalNullCheck(riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getPorcentajeDefoliacion()).doubleValue();
                valorRiesgo += Utils.bigDecimalNullCheck(riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getPorcentajePMCaidaCantidad()).doubleValue();
                valorRiesgo += Utils.bigDecimalNullCheck(riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getDanioCalidad()).doubleValue();

                try {
                    todosSub61 = todosSub61 && riesgoT.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getEstadoTasacion().split("-")[0].trim().equals("61");
                } catch (Exception e) {
                    todosSub61 = false;
                    LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName()+" "+e.toString());
                }
            }

            // Production 10000 with a total of 12.5 gives 10000 * 0.125 = 1250 kilos of damage,
            // rounded to zero decimals by Calculos.redondear.
            kilosDanio = (int) Calculos.redondear(prodPotencial * (valorRiesgo / 100), 0);
            diferenciaPorcentual = Math.abs(kilosPerdidos - kilosDanio);

            // The kilos are ints, but the division is done in double. With kilosPerdidos at 0 and
            // a nonzero difference it yields infinity, which makes fallo1 true. Continuing the
            // example, a recorded 1240 gives a difference of 10, which is above 5.
            fallo1 = ((Math.abs(kilosPerdidos - kilosDanio) > 5) || new Double(diferenciaPorcentual * 100/kilosPerdidos ).isInfinite());
            // Continuing the example, 10 / 1240 * 100 is about 0.81, rounded to one decimal as
            // 0.8, which is above 0.3.
            fallo2 = ((Calculos.redondear((double) Math.abs(kilosPerdidos - kilosDanio) / kilosPerdidos * 100, 1)) > 0.3);

            // Both gaps are required. A 10-kilo gap on 100000 recorded kilos is only 0.01 percent,
            // so it passes; in the worked example both hold, and the error is raised unless all
            // risks are in state 61.
            fallo = (fallo1 && fallo2);

            if(fallo && !todosSub61) {
                notificarError(descripcion);
            } else {
                quitarError(descripcion);
            }

		} catch (Exception e) {
			LOGGER.error("Error al realizar la validacion: " + this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
