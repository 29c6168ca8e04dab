/*
 * Checks that every non-zero quantity damage of the risks appears among the quantity damages of
 * the sampling, with both arrays read from datos as filled by the DAO in the constructor. Any
 * unmatched non-zero value flags the field; otherwise the error is cleared.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00079_Dauf1oCantidadDAO;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Daños (CANTIDAD) de los riesgos de la peritación no coinciden con los Daños
 * (CANTIDAD) de los Daños muestreo a nivel de peritación.
 *
 * Error si algún Daño de riesgo distinto de cero no está entre los Daños
 * muestreo.
 */
public class Validacion00079_Dauf1oCantidad extends Validacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00079_Dauf1oCantidad.class);

    public Validacion00079_Dauf1oCantidad() {
        super();
        datos = (HashMap<String, Object>) new Validacion00079_Dauf1oCantidadDAO().getDatos();
    }

    @Override
    public void ejecutar(String campo) {

        LOGGER.info("******************************************* EJECUTANDO " + getClass().getName());

        try {
            boolean error = false;

            BigDecimal[] riesgosDanioCantidad = (BigDecimal[]) datos.get("danioCantidadRiesgo");
            // The sampling array is read under the key danioCantidadMuestro, which must match the
            // key the DAO writes; otherwise it reads null and the check is skipped.
            BigDecimal[] muestreoDanioCantidad = (BigDecimal[]) datos.get("danioCantidadMuestro");

            // If either array is null, nothing is compared and the field is cleared.
            if (muestreoDanioCantidad != null && riesgosDanioCantidad != null) {

                for (BigDecimal danioRiesgo : riesgosDanioCantidad) {

                    // Equality through compareTo ignores scale, so 5 matches 5.0; a null entry
                    // throws and ends in the catch.
                    if (!(Arrays.asList(muestreoDanioCantidad).stream().anyMatch(BiDecimalInArray -> BiDecimalInArray.compareTo(danioRiesgo) == 0))) {

                        // Zero damages are exempt: sampling [5, 8] with risks [5.0, 0, 7] fails
                        // only on 7.
                        if (danioRiesgo.compareTo(BigDecimal.ZERO) != 0) {
                            error = true;
                            // The loop stops at the first unmatched value, which already decides
                            // the result.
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
            // Exceptions are only logged, so the field keeps its prior error state.
            LOGGER.error("******************************************* Error al realizar la validacion: " + getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
