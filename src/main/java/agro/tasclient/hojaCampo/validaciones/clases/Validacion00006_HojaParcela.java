/*
 * Clears the error for the given code when "Hoja" from the DAO map is a positive Integer. It
 * raises the error when the value is missing, blank or not positive.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00006_HojaParcelaDAO;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00006_HojaParcela extends Validacion {

    private final static Logger LOGGER = Logger.getLogger(Validacion00006_HojaParcela.class);

    public Validacion00006_HojaParcela() {
        datos = (HashMap) new Validacion00006_HojaParcelaDAO().getDatos();
    }

    @Override
    public void ejecutar(String codigo) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {
            // The cast runs only after the first test passes, so a missing value raises the error
            // without a cast. Example: 3 clears the error, 0 or -2 raises it. A non-Integer value
            // throws ClassCastException, which is only logged.
            if (StringUtils.isNotBlank(Utils.nullCheck(datos.get("Hoja"))) && ((Integer) datos.get("Hoja")) > 0) {
                quitarError(codigo);
            } else {
                notificarError(codigo);
            }
        } catch (Exception ex) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
