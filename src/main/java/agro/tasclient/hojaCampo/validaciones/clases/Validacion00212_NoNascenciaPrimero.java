/*
 * Checks the order of the risk code list that Validacion_CodigoRiesgosDAO loads when the
 * validation is constructed. Every code that MuestreoService reports as using the no-nascencia
 * calculation system must come before any other code.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion_CodigoRiesgosDAO;
import agro.tasclient.muestreo.service.MuestreoService;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00212_NoNascenciaPrimero extends Validacion{

    private static final Logger LOGGER = Logger.getLogger(Validacion00212_NoNascenciaPrimero.class);

    public Validacion00212_NoNascenciaPrimero() {
        datos = new Validacion_CodigoRiesgosDAO().getDatos();
    }

    @Override
    public void ejecutar(String descripcion) {
        try {
            MuestreoService muestreoService = new MuestreoService();

            if (datos.get("lCodRiesgo") != null) {
                List<String> lCodRiesgo = (List<String>) datos.get("lCodRiesgo");

                if (lCodRiesgo != null && lCodRiesgo.size() > 0) {
                    // pos counts the matching codes. If they all lead the list, the first pos
                    // entries are exactly those codes.
                    long pos = lCodRiesgo.stream().filter(x-> muestreoService.esSistemaCalculoNoNascencia(x)).count();
                    for (int i=0; i< pos; i++) {
                        // With three codes where only the second matches, pos is 1 and the first
                        // code fails the check, so the error is raised.
                        if (!muestreoService.esSistemaCalculoNoNascencia(lCodRiesgo.get(i))) {
                            notificarError(descripcion);
                            return;
                        }
                    }
                }
            }
            // Reached when the list is missing, empty or correctly ordered.
            quitarError(descripcion);
        } catch (Exception e) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName()+" "+e.toString());
        }
    }

}
