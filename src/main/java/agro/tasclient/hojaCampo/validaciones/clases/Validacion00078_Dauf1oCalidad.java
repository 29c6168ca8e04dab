/*
 * Checks that every non-zero quality damage of the risks appears among the quality damages of the
 * sampling; the DAO loads both arrays into datos at construction. A single unmatched non-zero
 * value flags the field; otherwise the error is cleared.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00078_Dauf1oCalidadDAO;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Daños (CALIDAD) de los riesgos de la peritación no coinciden con los Daños
 * (CALIDAD) de los Daños muestreo a nivel de peritación.
 *
 * Error si algún Daño de riesgo distinto de cero no está entre los Daños
 * muestreo.
 */
public class Validacion00078_Dauf1oCalidad extends Validacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00078_Dauf1oCalidad.class);

    public Validacion00078_Dauf1oCalidad() {
        super();
        datos = (HashMap<String, Object>) new Validacion00078_Dauf1oCalidadDAO().getDatos();
    }

    @Override
    public void ejecutar(String campo) {

        LOGGER.info("******************************************* EJECUTANDO " + getClass().getName());

        try {
            boolean error = false;

            BigDecimal[] muestreoDanioCalidad = (BigDecimal[]) datos.get("danioCalidadMuestreo");
            BigDecimal[] riesgosDanioCalidad = (BigDecimal[]) datos.get("danioCalidadRiesgo");

            // When either array is absent, the loop is skipped and error stays false, so the field
            // is cleared.
            if (muestreoDanioCalidad != null && riesgosDanioCalidad != null) {

                for (BigDecimal danioRiesgo : riesgosDanioCalidad) {

                    // Matching uses compareTo, so 10 and 10.00 count as equal; a null entry in
                    // either array throws and ends in the catch.
                    if (!(Arrays.asList(muestreoDanioCalidad).stream().anyMatch(BiDecimalInArray -> BiDecimalInArray.compareTo(danioRiesgo) == 0))) {
                        // Zero damages need no match; for example, sampling [10, 20] and risks
                        // [10.0, 0, 15] flag the error only because of 15.
                        if (danioRiesgo.compareTo(BigDecimal.ZERO) != 0) {
                            error = true;
                            // One unmatched value settles the result, so the remaining values are
                            // not checked.
                            break;
                        }
                    }
                }
            }

            if (error) {
                notificarError(campo);
            } else {
                quitarError(campo);
            }

        } catch (Exception ex) {
            // Exceptions are only logged, and the field's error state is kept.
            LOGGER.error("******************************************* Error al realizar la validacion: " + getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
