/*
 * Clears the error only when the peritacion's vistoBuenoRiesgos value is present and differs from
 * "N"; a null value, "N" or any exception raises it.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.IValidacion;
import agro.tasclient.hojaCampo.validaciones.Validacion;

public class ValidacionVistoBuenoRiesgos extends Validacion implements IValidacion {

    @Override
    public void ejecutar(String descripcion) {
        try {
            if (MainApp.tasacionHC.getPeritacion().getVistoBuenoRiesgos() != null && !MainApp.tasacionHC.getPeritacion().getVistoBuenoRiesgos().equals("N"))
                quitarError(descripcion);
            else
                notificarError(descripcion);
        } catch (Exception e) {
            // Unlike the other checks, a failure here raises the error instead of only being
            // logged.
            notificarError(descripcion);
        }
    }
}
