/*
 * Returns the descriptive variety value from the harvest data of both the real parcel and the
 * contracted parcel of MainApp.tasacionHC. The values are stored as strings under
 * "VariedadDescriptivoParcelaReal" and "VariedadDescriptivoParcelaContratacion". Each helper
 * reaches the value through getParcelaReal or getParcelaContratacion, then getCosecha, then
 * getVariedadDescriptivo by reflection. The helpers reuse the methodGet and obj fields between
 * steps.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class Validacion00015_DescriptivoVariedadModificadoDAO {

    private Method methodGet;
    private Object obj;

    public Object getDatos() {
        HashMap<String, String> hm = new HashMap<>();
        putParcelaReal("VariedadDescriptivo", hm);
        putParcelaContratacion("VariedadDescriptivo", hm);
        return hm;
    }


    private void putParcelaReal(String campo, HashMap<String, String> hmValores) {
        // The empty default is never stored, because the put happens only after the value has been
        // assigned.
        String sigpacCampo = "";
        try {
            methodGet = MainApp.tasacionHC.getClass().getMethod("getParcelaReal");
            obj = methodGet.invoke(MainApp.tasacionHC);
            methodGet = obj.getClass().getMethod("getCosecha");
            obj = methodGet.invoke(obj);
            methodGet = obj.getClass().getMethod("get" + campo);
            // toString() turns the value into its string form. A null parcel, harvest block or
            // value raises a NullPointerException that the last catch swallows, so the map may
            // hold one key, both, or neither.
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
            //null pointer parcelaReal
        }
    }

    /**
     * This is the same chain as for the real parcel, with getParcelaContratacion as the first
     * step; a missing contracted parcel leaves its key out, so an absent key marks missing data.
     */
    private void putParcelaContratacion(String campo, HashMap<String, String> hmValores) {
        String sigpacCampo = "";
        try {
            methodGet = MainApp.tasacionHC.getClass().getMethod("getParcelaContratacion");
            obj = methodGet.invoke(MainApp.tasacionHC);
            methodGet = obj.getClass().getMethod("getCosecha");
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
            //null pointer parcelaContratacion
        }
    }
}
