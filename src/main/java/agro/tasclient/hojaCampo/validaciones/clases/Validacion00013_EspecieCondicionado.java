/*
 * Clears the error for the given code when both "Cultivo" and "Variedad" from the DAO map are
 * exactly "SI". It raises the error in every other case where no exception occurs.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00013_EspecieCondicionadoDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00013_EspecieCondicionado extends Validacion {

    private final static Logger LOGGER = Logger.getLogger(Validacion00013_EspecieCondicionado.class);

    public Validacion00013_EspecieCondicionado() {
        datos = (HashMap) new Validacion00013_EspecieCondicionadoDAO().getDatos();
    }

    @Override
    public void ejecutar(String codigo) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {
            // Only the exact text "SI" passes, so "si" raises the error. A null "Cultivo" throws
            // and is logged, but when "Cultivo" is another value the check short-circuits, and a
            // null "Variedad" is never read.
            if ((((String) datos.get("Cultivo")).equals("SI"))
                    && (((String) datos.get("Variedad")).equals("SI"))) {
                quitarError(codigo);
            } else {
                notificarError(codigo);
            }
        } catch (Exception ex) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
