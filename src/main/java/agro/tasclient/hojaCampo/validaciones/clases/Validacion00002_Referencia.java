/*
 * Looks for the sheet reference "referenciaHoja" in the array "referenciaSiniestro", ignoring
 * case. Both values come from the map the DAO builds, with or without a reference argument. A miss
 * raises the error only when MainApp.tipoDocumento is 1. A match, or a miss for any other document
 * type, clears it.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00002_ReferenciaDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00002_Referencia extends Validacion {

    private final static Logger LOGGER = Logger.getLogger(Validacion00002_Referencia.class);

    public Validacion00002_Referencia() {
        datos = (HashMap) new Validacion00002_ReferenciaDAO().getDatos();
    }

    public Validacion00002_Referencia(String referencia) {
        datos = (HashMap) new Validacion00002_ReferenciaDAO(referencia).getDatos();
    }

    @Override
    public void ejecutar(String codigo) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {
            boolean encontrado = false;
            String[] refSiniestro = (String[]) datos.get("referenciaSiniestro");
            // Without an array from the DAO nothing is raised or cleared. An empty array never
            // matches and so counts as a miss.
            if (refSiniestro != null) {
                for (int i = 0; i < refSiniestro.length; i++) {

                    // A null "referenciaHoja" throws NullPointerException here once the array has
                    // an element; the catch logs it without a verdict.
                    if (((String) datos.get("referenciaHoja")).equalsIgnoreCase(refSiniestro[i])) {
                        encontrado = true;
                        break;
                    }
                }

                // Example: with references {"A1","B2"} and sheet "b2", index 1 matches and the
                // error is cleared. With sheet "C3" and tipoDocumento 1 the error is raised, and
                // the return skips quitarError.
                if (encontrado == false && MainApp.tipoDocumento == 1) {
                    notificarError(codigo);
                    return;
                }
                quitarError(codigo);
            }
        } catch (Exception ex) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + ex.toString());
        }
    }

}
