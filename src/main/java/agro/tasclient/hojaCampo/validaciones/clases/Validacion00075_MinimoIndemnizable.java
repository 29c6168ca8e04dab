/*
 * Adds up the damage amounts loaded by the DAO and compares them with the minimum indemnifiable
 * amount, flagging the field when the damages fall short. That amount is derived from the insured
 * value, a minimum percentage and a fixed minimum amount. The check is skipped entirely for some
 * appraisal states, and a risk in state 23 clears the error even when the damages fall short. All
 * inputs come from the datos map filled in the constructor.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00075_MinimoIndemnizableDAO;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Suma de los daños de todos los riesgos de la peritación es menor que el Valor
 * indemnizable.
 *
 * Solo se comprueba si el estado de tasación no contiene 6, 47 ni 23.
 *
 * Error si la suma de los daños es menor que el valor indemnizable, salvo que
 * exista un riesgo en estado 23.
 */
public class Validacion00075_MinimoIndemnizable extends Validacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00075_MinimoIndemnizable.class);

    public Validacion00075_MinimoIndemnizable() {
        super();
        datos = (HashMap<String, Object>) new Validacion00075_MinimoIndemnizableDAO().getDatos();
    }

    @Override
    public void ejecutar(String campo) {

        LOGGER.info("******************************************* EJECUTANDO " + getClass().getName());

        try {
            String[] arrayEstadoTasacion = (String[]) datos.get("estadoTasacion");

            // The states are joined into one text and tested as substrings, so any state text
            // holding 6, 47 or 23 anywhere (16, for example) skips the check and leaves the field
            // untouched; a null array throws and ends in the catch.
            if (!String.join(", ", arrayEstadoTasacion).contains("6") && !String.join(", ", arrayEstadoTasacion).contains("47") && !String.join(", ", arrayEstadoTasacion).contains("23")) {

                BigDecimal bigDecimalValorAsegurable = Utils.bigDecimalNullCheck(((BigDecimal) datos.get("ValorAsegurableDatosPeritacion")));
                Integer integerMinimoIndemnizable = Utils.integerNullCheckToZero(((Integer) datos.get("MinimoIndemnizableDatosPeritacion")));
                BigDecimal bigDecimalPMinIndAseg = Utils.bigDecimalNullCheck(((BigDecimal) datos.get("PMinIndAsegDatosPeritacion")));
                BigDecimal[] arrayImporteDanios = ((BigDecimal[]) datos.get("importeDanios"));

                BigDecimal bigDecimalSumaDanios = BigDecimal.ZERO;
                BigDecimal bigDecimalXAux = BigDecimal.ZERO;
                // The whole-number minimum from the DAO is turned into a BigDecimal so it can be
                // compared with the percentage amount.
                BigDecimal bigDecimalMinImporte = new BigDecimal(integerMinimoIndemnizable.intValue());

                for (int i = 0; i < arrayImporteDanios.length; i++) {
                    // Each damage amount passes through Utils.bigDecimalNullCheck before it is
                    // added.
                    bigDecimalSumaDanios = bigDecimalSumaDanios.add(Utils.bigDecimalNullCheck(arrayImporteDanios[i]));
                }

                // Importe indemnizable: el menor entre el porcentaje del valor asegurable y el mínimo indemnizable
                bigDecimalXAux = bigDecimalValorAsegurable.abs().multiply(bigDecimalPMinIndAseg).divide(new BigDecimal(100));
                // The percentage amount is the absolute insured value times the percentage,
                // divided by 100; for example, 20000 and 5 give 1000.
                BigDecimal bigDecimalImporteIndemnizable = bigDecimalXAux;

                // These branches keep the smaller of the percentage amount and the minimum, and a
                // tie keeps the percentage amount; with 1000 against a minimum of 800, the result
                // is 800.
                if (bigDecimalXAux.compareTo(bigDecimalMinImporte) == -1) {
                    bigDecimalImporteIndemnizable = bigDecimalXAux;
                } else if (bigDecimalXAux.compareTo(bigDecimalMinImporte) == 1) {
                    bigDecimalImporteIndemnizable = bigDecimalMinImporte;
                }

                // Only a strictly smaller sum counts as short: damages of 700 against 800 flag the
                // error, while exactly 800 clears it.
                if (bigDecimalSumaDanios.compareTo(bigDecimalImporteIndemnizable) == -1) {
                    // When ValidacionesUtils reports a risk in state 23, the error is cleared even
                    // though the damages fall short.
                    if (ValidacionesUtils.getExisteRiesgo_CET23()) {
                        quitarError(campo);
                    } else {
                        notificarError(campo);
                    }
                } else {
                    quitarError(campo);
                }
            }
        } catch (Exception ex) {
            // Exceptions are only logged, so the previous error state is kept.
            LOGGER.error("******************************************* Error al realizar la validacion: " + getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
