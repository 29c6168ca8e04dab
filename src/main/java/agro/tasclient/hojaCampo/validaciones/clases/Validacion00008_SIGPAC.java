/*
 * Checks the seven SIGPAC parts read from the DAO map: Agregado, Parcela, Poligono, Provincia,
 * Recinto, Termino and Zona. The error for the given code is cleared as soon as any one part is a
 * positive Integer. It is raised only when every part is missing, blank or not positive.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00008_SIGPACDAO;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00008_SIGPAC extends Validacion {

    private final static Logger LOGGER = Logger.getLogger(Validacion00008_SIGPAC.class);

    public Validacion00008_SIGPAC() {
        datos = (HashMap) new Validacion00008_SIGPACDAO().getDatos();
    }

    @Override
    public void ejecutar(String codigo) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {
            // The OR short-circuits, so parts after the first passing one are neither read nor
            // cast. Example: all zero except Recinto 5 clears the error, and all zero or null
            // raises it. A non-Integer value that is reached throws ClassCastException, which is
            // logged with no verdict.
            if ((StringUtils.isNotBlank(Utils.nullCheck(datos.get("Agregado"))) && ((Integer) datos.get("Agregado")) > 0)
                    || (StringUtils.isNotBlank(Utils.nullCheck(datos.get("Parcela"))) && ((Integer) datos.get("Parcela")) > 0)
                    || (StringUtils.isNotBlank(Utils.nullCheck(datos.get("Poligono"))) && ((Integer) datos.get("Poligono")) > 0)
                    || (StringUtils.isNotBlank(Utils.nullCheck(datos.get("Provincia"))) && ((Integer) datos.get("Provincia")) > 0)
                    || (StringUtils.isNotBlank(Utils.nullCheck(datos.get("Recinto"))) && ((Integer) datos.get("Recinto")) > 0)
                    || (StringUtils.isNotBlank(Utils.nullCheck(datos.get("Termino"))) && ((Integer) datos.get("Termino")) > 0)
                    || (StringUtils.isNotBlank(Utils.nullCheck(datos.get("Zona"))) && ((Integer) datos.get("Zona")) > 0)) {
                quitarError(codigo);
            } else {
                notificarError(codigo);
            }
        } catch (Exception ex) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
