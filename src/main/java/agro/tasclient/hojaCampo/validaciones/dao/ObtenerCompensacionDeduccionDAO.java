/*
 * Builds semicolon-separated strings of compensation/deduction amounts and codes, one entry per
 * assessed risk, and stores them in a map the caller supplies. The caller names the target keys in
 * attributos_setter. Each risk comes from ValidacionesUtils.getRiesgoTasar() and is read through a
 * getter path that ValidacionesUtils.getSourceByModel builds from MainApp.tasacionHC, so that
 * object must be loaded before the call.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

public class ObtenerCompensacionDeduccionDAO {

    public void putImporteCodigoCompensacionDeduccion(String[] attributos_setter, HashMap<String,Object> hmValores){

        if(attributos_setter!=null && attributos_setter.length >0 && hmValores!=null){

            List<?> listRiesgosTasados = ValidacionesUtils.getRiesgoTasar();

            String strMetodoGetter = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().",
                    ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);

            StringJoiner sjCompesDecuc = new StringJoiner(";");
            StringJoiner sjCodCompesDecuc = new StringJoiner(";");

            for (int i = 0; i < listRiesgosTasados.size(); i++) {
                // The keys are joined with commas and tested by substring, so a key that only
                // contains "importeCD" also matches; amounts are collected only when some key
                // does.
                if(String.join(",", attributos_setter).contains("importeCD")){
                    sjCompesDecuc.add(Utils.bigDecimalToString((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(listRiesgosTasados.get(i),
                            strMetodoGetter + ".getImporteCD()")));
                }

                if(String.join(",", attributos_setter).contains("codCompenDeduc")){
                    // A null code becomes "0", so the code string keeps one entry per risk; for
                    // example, three risks with codes 5, null and 7 give "5;0;7".
                    sjCodCompesDecuc.add(Utils.stringNullCheckWithDefaultValue((String) ClaseObjetoUtils.getValueFromNestedGetterMethod(listRiesgosTasados.get(i),
                            strMetodoGetter + ".getCodCompensacionDecuccion()"), "0"));
                }
            }

            if(String.join(",", attributos_setter).contains("importeCD")){
                // Position decides the target: the amounts string always goes under element 0 and
                // the codes string under element 1, whichever element held the matched substring.
                hmValores.put(attributos_setter[0], sjCompesDecuc.toString());
            }

            if(String.join(",", attributos_setter).contains("codCompenDeduc")){
                hmValores.put(attributos_setter[1], sjCodCompesDecuc.toString());
            }
        }
    }
}
