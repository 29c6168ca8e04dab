/*
 * Accepts an identifier only when it is non-blank and Validador.checkNif, given the
 * Formatos.formatear_9 form, returns a positive code.
 */
package agro.tasclient.utils;

import com.aeat.valida.Validador;

public class ValNifUtils {
	
	public static boolean nifValidator(String identificador) {
        if (identificador != null && !"".equals(identificador.trim())) {
            String nif = Formatos.formatear_9(identificador);
            Validador val = new Validador();
            // Zero or negative codes reject.
            if (val.checkNif(nif) > 0) {
                return true;
            }
            return false;
        }
        return false;
    }

}
