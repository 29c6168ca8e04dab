/*
 * Sets or clears the field error from a single text flag, superficiePorRiesgoTasable, which the
 * DAO places in datos during construction; only the exact text "true" clears the error.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00073_RTasablesRCubiertoSuperficieDAO;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Superficie por riesgo tasable.
 *
 * Error si el dato "superficiePorRiesgoTasable" está informado y no es "true".
 */
public class Validacion00073_RTasablesRCubiertoSuperficie extends Validacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00073_RTasablesRCubiertoSuperficie.class);

    public Validacion00073_RTasablesRCubiertoSuperficie() {
        super();
        datos = (HashMap<String, Object>) new Validacion00073_RTasablesRCubiertoSuperficieDAO().getDatos();
    }

    @Override
    public void ejecutar(String campo) {

        LOGGER.debug("Validacion00073_RTasablesRCubiertoSuperficie.ejecutar(" + Utils.stringNullCheck(campo) + ");");

        try {

            // A missing, empty or whitespace-only value skips both branches and leaves the field's
            // error state unchanged.
            if (StringUtils.isNotBlank((String) datos.get("superficiePorRiesgoTasable"))) {

                // The comparison is exact and case-sensitive, so "TRUE" or " true" flags the
                // error.
                if (Utils.stringNullCheck((String) datos.get("superficiePorRiesgoTasable")).equals("true")) {
                    quitarError(campo);
                } else {
                    notificarError(campo);
                }

            }

        } catch (Exception ex) {
            // A value that is not a String fails the cast and ends up here; the trace is printed
            // and logged, and the field is left untouched.
            ex.printStackTrace();
            LOGGER.error("******************************************* Error al realizar la validacion: " + getClass().getSimpleName() + " " + ex.toString());
        }

    }
}
