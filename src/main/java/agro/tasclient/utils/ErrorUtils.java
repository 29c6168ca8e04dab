/*
 * Validates a string, a byte array or a file, returning true for valid input. On failure it logs
 * an error trace, may show a warning alert, and returns false. All three checks share
 * openAlertDialog, which shows the alert only when the message is not blank and openAlert passes
 * Utils.booleanNullCheck. The alert is styled with the stylesheet at
 * MainApp.rutaEstiloSeleccionado.
 */
package agro.tasclient.utils;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;

import java.io.File;

import javafx.scene.control.Alert;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ErrorUtils {
    private final static Logger LOGGER = Logger.getLogger(ErrorUtils.class);

    public static String DEFAULT_ERROR_MESSAGE = "El objeto es NULO o está VACÍO";

    public static void openAlertDialog(String text, Boolean openAlert) {
        if (StringUtils.isNotBlank(text) && Utils.booleanNullCheck(openAlert)) {
            AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR", "ERROR", text, true, null,
                    ErrorUtils.class.getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
        }
    }

    /**
     * Método para verificar que una cadena no está vacía.
     * @param string
     * @return true si la cadena tiene contenido, false si es nula o está vacía.
     */
    public static Boolean checkString(String string, String errorMessage, Boolean openAlert){
        if (StringUtils.isBlank(string)) {
            // The logged text passes through stringNullCheckWithDefaultValue with
            // DEFAULT_ERROR_MESSAGE, while the alert gets errorMessage unchanged. A blank message
            // therefore still logs but opens no dialog.
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), Utils.stringNullCheckWithDefaultValue(errorMessage, DEFAULT_ERROR_MESSAGE));
            openAlertDialog(errorMessage, openAlert);
            return false;
        }
        return true;
    }

    public static Boolean checkByteArray(byte[] ba, String errorMessage, Boolean openAlert){
        // A null array and a zero-length array both fail.
        if (ba == null || ba.length == 0) {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), Utils.stringNullCheckWithDefaultValue(errorMessage, DEFAULT_ERROR_MESSAGE));
            openAlertDialog(errorMessage, openAlert);
            return false;
        }
        return true;
    }

    public static Boolean checkFile(File f, String errorMessage, Boolean openAlert){
        // Only existence is tested. f must not be null, because exists() is called on it directly.
        if (!f.exists()) {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), Utils.stringNullCheckWithDefaultValue(errorMessage, DEFAULT_ERROR_MESSAGE));
            openAlertDialog(errorMessage, openAlert);
            return false;
        }
        return true;
    }
}
