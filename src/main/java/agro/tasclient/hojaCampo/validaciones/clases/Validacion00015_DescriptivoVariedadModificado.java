/*
 * Runs only when MainApp.controlHojaCampo is neither "CrearHC" nor "CopiarHC" and
 * MainApp.tasacionHC has a contracting parcel. It compares the variety description of the real
 * parcel with the contracting parcel's, both from the DAO map. A difference raises the error for
 * the given code, and equal text clears it.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00015_DescriptivoVariedadModificadoDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00015_DescriptivoVariedadModificado extends Validacion {

    private final static Logger LOGGER = Logger.getLogger(Validacion00015_DescriptivoVariedadModificado.class);

    public Validacion00015_DescriptivoVariedadModificado() {
        datos = (HashMap) new Validacion00015_DescriptivoVariedadModificadoDAO().getDatos();
    }

    @Override
    public void ejecutar(String codigo) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {
            if (!MainApp.controlHojaCampo.equals("CrearHC") && !MainApp.controlHojaCampo.equals("CopiarHC")) {
                // Modificar
                if (MainApp.tasacionHC.getParcelaContratacion() != null) {
                    // Comparing the toString results makes values of different types match on
                    // their text, so Integer 12 and String "12" count as equal. A null on either
                    // side throws NullPointerException, which is logged without a verdict.
                    if (!datos.get("VariedadDescriptivoParcelaReal").toString().equals(datos.get("VariedadDescriptivoParcelaContratacion").toString())) {
                        notificarError(codigo);
                    } else {
                        quitarError(codigo);
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
