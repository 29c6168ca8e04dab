/*
 * Builds a map with two string indicators read from MainApp.tasacionHC by nested getter paths
 * written as text. getDatos fills "indicadorDO" and then "indicadorDOOriginal". Each value goes
 * through Utils.nullCheckWithDefaultValue with "" as the default, is traced at DEBUG level, and is
 * then stored.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00020_DenominacionOrigenDAO {
    private static final Logger LOGGER = Logger.getLogger(Validacion00020_DenominacionOrigenDAO.class);

    public Object getDatos() {
        HashMap<String, Object> datos = new HashMap<>();
        putIndicadorDO("indicadorDO", datos);
        putIndicadorDOOriginal("indicadorDOOriginal", datos);
        return datos;
    }

    public void putIndicadorDO(String nombre, HashMap<String, Object> datos) {
        // A blank key or a null map makes the method do nothing, so there is no entry and no
        // trace.
        if (StringUtils.isNotBlank(nombre) && datos != null) {
            // The getter path is a plain string, so the compiler does not check it against the
            // model's getters.
            String value = Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getPeritacion().getDatosVariablesPeritacion().getIndicadorDO().getValor()"), "");
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + nombre + ", " + value + ");");
            datos.put(nombre, value);
        }
    }

    public void putIndicadorDOOriginal(String nombre, HashMap<String, Object> datos) {
        if (StringUtils.isNotBlank(nombre) && datos != null) {
            // Same path as putIndicadorDO except that the last getter is getIndicadorDOOriginal.
            String value = Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getPeritacion().getDatosVariablesPeritacion().getIndicadorDOOriginal().getValor()"), "");
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + nombre + ", " + value + ");");
            datos.put(nombre, value);
        }
    }
}
