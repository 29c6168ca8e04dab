/*
 * Raises an error when the risk list from Validacion_CodigoRiesgosDAO contains code 80, the
 * sistemaCultivo value is 1, and the modelo value is neither 101 nor 109. All three values come
 * from the datos map loaded in the constructor.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion_CodigoRiesgosDAO;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00214_NoCompatibleSecano extends Validacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00214_NoCompatibleSecano.class);

    public Validacion00214_NoCompatibleSecano() {
        datos = new Validacion_CodigoRiesgosDAO().getDatos();
    }

    @Override
    public void ejecutar(String descripcion) {
        try {
            if (datos.get("lCodRiesgo") != null) {
                List<String> lCodRiesgo = (List<String>) datos.get("lCodRiesgo");
                if (lCodRiesgo != null && lCodRiesgo.size() > 0) {
                    boolean hayIncendio = lCodRiesgo.stream().anyMatch(x-> x.equals("80"));
                    boolean isSecano = esSistemaCultivo1();
                    boolean noEsModeloA_B = noEsModelo101_109();
                    if (hayIncendio && isSecano && noEsModeloA_B) {
                        notificarError(descripcion);
                        return;
                    }
                }
            }
            // Reached when there is no list, the list is empty, or any of the three conditions
            // fails.
            quitarError(descripcion);
        }catch (Exception e) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName()+" "+e.toString());
        }
    }

    /**
     * Returns false when sistemaCultivo is missing, so an absent value never triggers the error. A
     * value that is not an Integer throws a ClassCastException, which is caught in ejecutar.
     */
    private boolean esSistemaCultivo1() {
        boolean esSisCultivo1 = false;
        Integer valor = (Integer) datos.get("sistemaCultivo");
        if (valor != null) {
            if (valor == 1)
                esSisCultivo1 = true;
        }
        return esSisCultivo1;
    }

    /**
     * A missing modelo returns false, so no error is raised without a modelo; 105 returns true,
     * while 101 and 109 return false.
     */
    private boolean noEsModelo101_109(){
        boolean noEsModelo = false;
        Integer valor = (Integer) datos.get("modelo");
        if (valor != null) {
            if (valor != 101 && valor != 109)
                noEsModelo = true;
        }
        return noEsModelo;
    }
}
