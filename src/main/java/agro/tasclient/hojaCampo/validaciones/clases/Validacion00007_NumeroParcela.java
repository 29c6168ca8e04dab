/*
 * Clears the error for the given code when "NParcela" from the DAO map is a positive Integer. It
 * raises the error when the value is missing, blank or not positive.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00007_NumeroParcelaDAO;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00007_NumeroParcela extends Validacion {

    private final static Logger LOGGER = Logger.getLogger(Validacion00007_NumeroParcela.class);

    public Validacion00007_NumeroParcela() {
        datos = (HashMap) new Validacion00007_NumeroParcelaDAO().getDatos();
    }

    @Override
    public void ejecutar(String codigo) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {
            // The cast runs only after the first test passes. Example: 12 clears the error, 0
            // raises it. A value that is not an Integer throws ClassCastException, which is logged
            // without a verdict.
            if (StringUtils.isNotBlank(Utils.nullCheck(datos.get("NParcela"))) && ((Integer) datos.get("NParcela")) > 0) {
                quitarError(codigo);
            } else {
                notificarError(codigo);
            }
        } catch (Exception ex) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
