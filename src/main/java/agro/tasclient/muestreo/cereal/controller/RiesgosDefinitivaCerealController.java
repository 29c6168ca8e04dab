/*
 * Both methods ignore their arguments: one has an empty body, the other returns an empty string.
 */
package agro.tasclient.muestreo.cereal.controller;

public class RiesgosDefinitivaCerealController {
    
    public void establecerSistemaCalculoRiesgo(Object sistemaCalculo, int idRiesgo) {
    }
    
    public String obtenerSistemaCalculo(String codigoFenomenoNatural) {
        return "";
    }
}
