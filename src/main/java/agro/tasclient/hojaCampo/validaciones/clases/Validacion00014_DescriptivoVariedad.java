/*
 * Clears the error for the given code when "VariedadDescriptivo" from the DAO map holds a
 * non-whitespace character. It raises the error when the value is null, empty or whitespace only.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00014_DescriptivoVariedadDAO;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00014_DescriptivoVariedad extends Validacion {

    private final static Logger LOGGER = Logger.getLogger(Validacion00014_DescriptivoVariedad.class);

    public Validacion00014_DescriptivoVariedad() {
        datos = (HashMap) new Validacion00014_DescriptivoVariedadDAO().getDatos();
    }

    @Override
    public void ejecutar(String codigo) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {
            // A value that is not a String throws ClassCastException, which is only logged.
            // Example: " " raises the error and "Tempranillo" clears it.
            if (StringUtils.isNotBlank((String) datos.get("VariedadDescriptivo"))) {
                quitarError(codigo);
            } else {
                notificarError(codigo);
            }
        } catch (Exception ex) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
