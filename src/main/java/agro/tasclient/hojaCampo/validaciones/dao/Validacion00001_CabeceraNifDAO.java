package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

/**
 * Supplies the insured holder's NIF from the valuation header under the key aseguradoNif, after
 * Utils.nullCheck.
 */
public class Validacion00001_CabeceraNifDAO {
    public Object getDatos() {
        HashMap<String, String> hm = new HashMap<>();
        put("aseguradoNif", hm);

        return hm;
    }


    //Obtiene el valor del NIF del objeto Asegurado dentro de la cabecera de la tasacion
    private void put(String attributoXML, HashMap<String, String> hmValores) {
        hmValores.put(attributoXML, Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
                "getCabecera().getAsegurado().getNif()")));
    }
}
