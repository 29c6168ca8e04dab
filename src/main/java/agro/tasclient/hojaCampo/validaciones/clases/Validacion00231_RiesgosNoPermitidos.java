/*
 * Raises an error when the risk code list loaded by Validacion_CodigoRiesgosDAO holds both code 17
 * and code 92 at once.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion_CodigoRiesgosDAO;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00231_RiesgosNoPermitidos extends Validacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00231_RiesgosNoPermitidos.class);

    public Validacion00231_RiesgosNoPermitidos() {
        datos = new Validacion_CodigoRiesgosDAO().getDatos();
    }

    @Override
    public void ejecutar(String descripcion) {
        try {
            // A missing list returns without calling either method, so the previous error state
            // remains.
            if (datos.get("lCodRiesgo") == null)
                return;

            List<String> lCodRiesgo = (List<String>) datos.get("lCodRiesgo");
            if (lCodRiesgo != null && lCodRiesgo.size() > 0) {
                // Either code on its own clears the error: ["17","03"] passes, while ["17","92"]
                // fails.
                if (!lCodRiesgo.contains("17") || !lCodRiesgo.contains("92")) {
                    quitarError(descripcion);
                    return;
                }
                notificarError(descripcion);
            } else {
                // An empty list also clears the error.
                quitarError(descripcion);
            }
        } catch (Exception e) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName()+" "+e.toString());
        }
    }

}
