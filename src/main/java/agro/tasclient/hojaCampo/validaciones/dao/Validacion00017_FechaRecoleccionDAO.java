/*
 * Returns one map holding the hoja number of the real parcel under "Hoja" and the harvest date
 * from the variable assessment data under "FecRecol". The hoja number is reached by reflection
 * through the shared methodGet and obj fields. The date is read with direct getters guarded by
 * null checks.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

public class Validacion00017_FechaRecoleccionDAO {

    private Method methodGet;
    private Object obj;

    public Object getDatos() {
        HashMap<String, Object> hm = new HashMap<>();
        putHoja("Hoja", hm);
        putFecRecol("FecRecol", hm);

        return hm;

    }

    private void putHoja(String campo, HashMap<String, Object> hmValores) {
        int valorHoja = 0;
        try {
            methodGet = MainApp.tasacionHC.getClass().getMethod("getParcelaReal");
            obj = methodGet.invoke(MainApp.tasacionHC);
            methodGet = obj.getClass().getMethod("getHoja");
            // The int cast unboxes the result, so a null hoja throws a NullPointerException that
            // is swallowed and leaves "Hoja" out of the map.
            valorHoja = (int) methodGet.invoke(obj);

            hmValores.put(campo, valorHoja);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            //null
        }
    }

    private void putFecRecol(String attributoXML, HashMap<String, Object> hmValores) {
        // The date is wrapped in a one-element array. When the assessment, its variable data or
        // the harvest-date entry is missing, "FecRecol" is still put with null, as long as
        // MainApp.tasacionHC is set. An entry present with a null value gives an array holding
        // null.
        Date[] fechaRecolFinal = null;
        try {
            if (MainApp.tasacionHC.getPeritacion() != null && MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion() != null
                    && MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecRecol() != null) {
                fechaRecolFinal = new Date[1];
                fechaRecolFinal[0] = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecRecol().getValor();
            }
            hmValores.put(attributoXML, fechaRecolFinal);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            //null
        }
    }
}
