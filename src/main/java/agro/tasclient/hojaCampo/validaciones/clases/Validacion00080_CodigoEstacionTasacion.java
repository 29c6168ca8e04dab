/*
 * Sets or clears the field error from the codigoEstadoTasacion text that the DAO loads into datos
 * in the constructor: exactly "success" clears the error, and any other non-blank text flags it.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00080_CodigoEstacionTasacionDAO;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Código Estación de Tasación
 *
 * Error si el dato "codigoEstadoTasacion" está informado y no es "success".
 */
public class Validacion00080_CodigoEstacionTasacion extends Validacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00080_CodigoEstacionTasacion.class);

    public Validacion00080_CodigoEstacionTasacion() {
        super();
        datos = (HashMap<String, Object>) new Validacion00080_CodigoEstacionTasacionDAO().getDatos();
    }

    @Override
    public void ejecutar(String campo) {

        LOGGER.info("******************************************* EJECUTANDO " + getClass().getName());

        // A missing or blank value skips both branches, so the field's error state stays as it
        // was. There is no try block here, so a non-String value raises a ClassCastException that
        // propagates out of ejecutar to its caller.
        if (StringUtils.isNotBlank((String) datos.get("codigoEstadoTasacion"))) {

            // The match is exact and case-sensitive, so "Success" flags the error.
            if (Utils.stringNullCheck((String) datos.get("codigoEstadoTasacion")).equals("success")) {
                quitarError(campo);
            } else {
                notificarError(campo);
            }

        }

    }

}
