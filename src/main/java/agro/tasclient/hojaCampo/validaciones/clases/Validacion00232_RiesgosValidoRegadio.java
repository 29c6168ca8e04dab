/*
 * Raises an error when the risk code list contains 03 or 05 and at least one insured capital entry
 * has crop system value 2. The list comes from Validacion_CodigoRiesgosDAO at construction, and
 * the capitals come from ValidacionesUtils on each run.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion_CodigoRiesgosDAO;
import agro.tasclient.utils.ValidacionesUtils;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00232_RiesgosValidoRegadio extends Validacion{

    private static final Logger LOGGER = Logger.getLogger(Validacion00232_RiesgosValidoRegadio.class);

    public Validacion00232_RiesgosValidoRegadio() {
        datos = new Validacion_CodigoRiesgosDAO().getDatos();
    }

    @Override
    public void ejecutar(String descripcion) {
        try {

            // With no list in datos, neither notificarError nor quitarError runs, so the earlier
            // state is left as it was.
            if (datos.get("lCodRiesgo") != null) {

                List<String> lCodRiesgo = (List<String>) datos.get("lCodRiesgo");

                if (lCodRiesgo != null && lCodRiesgo.size() > 0) {

                    // One entry with value 2 is enough, whatever the other entries hold.
                    boolean is_secano = ValidacionesUtils.getCapitalAsegurado().stream().anyMatch(x-> x.getDatosVariables().getSisCult().getValor() == 2);

                    if (is_secano) {
                        // Codes ["01","05"] with such a capital fail, while ["01","02"] pass.
                        if (lCodRiesgo.contains("03") || lCodRiesgo.contains("05"))
                            notificarError(descripcion);
                        else
                            quitarError(descripcion);
                    } else
                        quitarError(descripcion);
                } else
                    quitarError(descripcion);
            }
        } catch (Exception e) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
        }
    }

}
