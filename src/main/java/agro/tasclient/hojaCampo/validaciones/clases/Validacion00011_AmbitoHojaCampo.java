/*
 * Reads "ubicacionAmbitoCondicionado" from the DAO map. "existe" clears the error for the given
 * code, "no_existe" raises it, and any other value only logs an error. A null or empty map skips
 * the check.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00011_AmbitoHojaCampoDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00011_AmbitoHojaCampo extends Validacion {

    private final static Logger LOGGER = Logger.getLogger(Validacion00011_AmbitoHojaCampo.class);

    public Validacion00011_AmbitoHojaCampo() {
        datos = (HashMap) new Validacion00011_AmbitoHojaCampoDAO().getDatos();
    }

    @Override
    public void ejecutar(String codigo) {
        LOGGER.debug("******************************************* EJECUTANDO " + this.getClass().getName());
        if (datos != null) {
            if (!datos.isEmpty()) {
                // With no try block here, a missing key throws NullPointerException out of
                // ejecutar to its caller.
                if (datos.get("ubicacionAmbitoCondicionado").equals("existe")) {
                    quitarError(codigo);
                } else if (datos.get("ubicacionAmbitoCondicionado").equals("no_existe")) {
                    notificarError(codigo);
                } else {
                    LOGGER.error("Se ha producido un error al realizar la validación 11 - ámbito hoja campo");
                }
            }
        }
    }
}
