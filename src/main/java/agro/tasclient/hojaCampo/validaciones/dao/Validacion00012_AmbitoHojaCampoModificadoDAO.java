/*
 * Gathers the location fields comarca, provincia, subtérmino and término of both the real parcel
 * and the contracted parcel of MainApp.tasacionHC as strings, so the two can be compared. Each key
 * combines field and source, for example "ComarcaParcelaReal" and "ComarcaParcelaContratacion".
 * Both helpers walk getParcelaReal or getParcelaContratacion, then getUbicacion, then get plus the
 * field name by reflection. They go through the shared methodGet and obj fields, which each step
 * overwrites.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class Validacion00012_AmbitoHojaCampoModificadoDAO {

    private Method methodGet;
    private Object obj;

    public Object getDatos() {
        HashMap<String, String> hm = new HashMap<>();
        putParcelaReal("Comarca", hm);
        putParcelaReal("Provincia", hm);
        putParcelaReal("Subtermino", hm);
        putParcelaReal("Termino", hm);
        putParcelaContratacion("Comarca", hm);
        putParcelaContratacion("Provincia", hm);
        putParcelaContratacion("Subtermino", hm);
        putParcelaContratacion("Termino", hm);
        return hm;
    }

    private void putParcelaReal(String campo, HashMap<String, String> hmValores) {
        String sigpacCampo = "";
        try {
            methodGet = MainApp.tasacionHC.getClass().getMethod("getParcelaReal");
            obj = methodGet.invoke(MainApp.tasacionHC);
            methodGet = obj.getClass().getMethod("getUbicacion");
            obj = methodGet.invoke(obj);
            methodGet = obj.getClass().getMethod("get" + campo);
            // Values are stored through toString(), so an Integer 28 becomes "28". A null value
            // throws a NullPointerException here, which is swallowed and leaves the key absent.
            sigpacCampo = methodGet.invoke(obj).toString();
            hmValores.put(campo + "ParcelaReal", sigpacCampo);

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

    private void putParcelaContratacion(String campo, HashMap<String, String> hmValores) {
        String sigpacCampo = "";
        try {
            // There is no up-front null check on the contracted parcel, unlike the SIGPAC-modified
            // DAO, so a missing parcel leaves all four "...ParcelaContratacion" keys absent
            // instead of defaulting them.
            methodGet = MainApp.tasacionHC.getClass().getMethod("getParcelaContratacion");
            obj = methodGet.invoke(MainApp.tasacionHC);
            methodGet = obj.getClass().getMethod("getUbicacion");
            obj = methodGet.invoke(obj);
            methodGet = obj.getClass().getMethod("get" + campo);
            sigpacCampo = methodGet.invoke(obj).toString();
            hmValores.put(campo + "ParcelaContratacion", sigpacCampo);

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
}
