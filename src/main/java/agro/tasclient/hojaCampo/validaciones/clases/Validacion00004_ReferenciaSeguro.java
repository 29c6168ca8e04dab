/*
 * Raises the error for the given code when "refSeguro" is null, empty or whitespace only, and
 * clears it when the value holds any other character. The value is read from the map the DAO
 * builds, with or without a reference argument.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00004_ReferenciaSeguroDAO;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00004_ReferenciaSeguro extends Validacion {

    private final static Logger LOGGER = Logger.getLogger(Validacion00004_ReferenciaSeguro.class);

    public Validacion00004_ReferenciaSeguro() {
        datos = (HashMap) new Validacion00004_ReferenciaSeguroDAO().getDatos();
    }

    public Validacion00004_ReferenciaSeguro(String referencia) {
        // The reference goes to the DAO, so the map holds whatever the DAO derives from it, not
        // the raw string.
        datos = (HashMap) new Validacion00004_ReferenciaSeguroDAO(referencia).getDatos();
    }

    @Override
    public void ejecutar(String codigo) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {
            // Example: "  " raises the error and "X12" clears it. A value that is not a String
            // fails the cast and is caught below.
            if (StringUtils.isBlank((String) datos.get("refSeguro")) || ((String) datos.get("refSeguro")).replaceAll(" ", "").length() == 0) {
                notificarError(codigo);
            } else {
                quitarError(codigo);
            }
        } catch (Exception ex) {
            // On any exception the error is neither raised nor cleared.
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
