/*
 * Raises the error for the given code when "ReferenciaColectivo" is null, empty or whitespace
 * only, and clears it when the value holds any other character. The value comes from the DAO, or
 * from the trimmed constructor argument.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00003_ColectivoDAO;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00003_Colectivo extends Validacion {

    private final static Logger LOGGER = Logger.getLogger(Validacion00003_Colectivo.class);

    public Validacion00003_Colectivo() {
        datos = (HashMap) new Validacion00003_ColectivoDAO().getDatos();
    }

    public Validacion00003_Colectivo(String referencia) {
        // Calling trim on a null argument throws NullPointerException before the map is filled.
        datos = new HashMap ();
        datos.put("ReferenciaColectivo", referencia.trim());
    }

    @Override
    public void ejecutar(String codigo) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {
            // Example: "   " raises the error and " C-07 " clears it. A value that is not a String
            // throws ClassCastException, which is only logged.
            if (StringUtils.isBlank((String) datos.get("ReferenciaColectivo")) || ((String) datos.get("ReferenciaColectivo")).replaceAll(" ", "").length() == 0) {
                notificarError(codigo);
            } else {
                quitarError(codigo);
            }
        } catch (Exception ex) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
