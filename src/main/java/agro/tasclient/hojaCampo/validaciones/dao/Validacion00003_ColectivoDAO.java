/*
 * Reads the collective reference from the contract reference in the header of MainApp.tasacionHC
 * through a reflective getter chain, passes it through Utils.nullCheck and returns it in a map
 * under "ReferenciaColectivo".
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

public class Validacion00003_ColectivoDAO {

    public Object getDatos() {
        HashMap<String, Object> hm = new HashMap<>();
        put("ReferenciaColectivo", hm);
        return hm;
    }

    private void put(String attributoXML, HashMap<String, Object> hmValores) {
        hmValores.put(attributoXML, Utils.nullCheck(
                ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
                "getCabecera().getReferContratacion().getReferenciaColectivo()")));
    }
}
