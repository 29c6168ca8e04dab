/*
 * Returns a map holding the identifier reference of MainApp.tasacionHC under "refSeguro", read
 * through a reflective getter chain and passed through Utils.nullCheck.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

public class Validacion00004_ReferenciaSeguroDAO {

    String refSeguro = "";

    public Validacion00004_ReferenciaSeguroDAO() {
    }

    public Validacion00004_ReferenciaSeguroDAO(String refSeguro) {
        this.refSeguro = refSeguro;
    }

    public Object getDatos() {
        HashMap<String, String> hm = new HashMap<>();
        put("refSeguro", hm);

        return hm;
    }

    /**
     * The getter path getIdentificador().getReferencia() is the one Validacion00002_ReferenciaDAO
     * stores as referenciaHoja, so both validations see the same value.
     */
    private void put(String attributoXML, HashMap<String, String> hmValores) {
        hmValores.put(attributoXML, Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(
                        MainApp.tasacionHC,"getIdentificador().getReferencia()")));
    }
}
