/*
 * Collects the seven SIGPAC fields of both the real parcel and the contracted parcel of
 * MainApp.tasacionHC into one map so they can be compared field by field. Each key is the field
 * name plus a suffix naming the source, for example "ParcelaParcelaReal" and
 * "ParcelaParcelaContratacion". Both helpers walk the getter chain by reflection. They share the
 * methodGet and obj fields as scratch state, so each call overwrites what the previous one left
 * there.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class Validacion00010_SIGPACModificadoDAO {
    private Method methodGet;
    private Object obj;


    public Object getDatos() {
        HashMap<Object, Integer> hm = new HashMap<>();
        putParcelaReal("Agregado", hm);
        putParcelaReal("Parcela", hm);
        putParcelaReal("Poligono", hm);
        putParcelaReal("Provincia", hm);
        putParcelaReal("Recinto", hm);
        putParcelaReal("Termino", hm);
        putParcelaReal("Zona", hm);
        putParcelaContratacion("Agregado", hm);
        putParcelaContratacion("Parcela", hm);
        putParcelaContratacion("Poligono", hm);
        putParcelaContratacion("Provincia", hm);
        putParcelaContratacion("Recinto", hm);
        putParcelaContratacion("Termino", hm);
        putParcelaContratacion("Zona", hm);
        return hm;
    }

    /**
     * Any failure in the chain, including a null parcel, a null SIGPAC block or a null field value
     * unboxed by the int cast, skips the put, so the "...ParcelaReal" key is absent rather than
     * zero.
     */
    private void putParcelaReal(String campo, HashMap<Object, Integer> hmValores) {
        int sigpacCampo = 0;
        try {
            methodGet = MainApp.tasacionHC.getClass().getMethod("getParcelaReal");
            obj = methodGet.invoke(MainApp.tasacionHC);
            methodGet = obj.getClass().getMethod("getSIGPAC");
            obj = methodGet.invoke(obj);
            methodGet = obj.getClass().getMethod("get" + campo);
            sigpacCampo = (int) methodGet.invoke(obj);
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

    private void putParcelaContratacion(String campo, HashMap<Object, Integer> hmValores) {
        int sigpacCampo = 0;
        try {
            // Unlike the real-parcel helper, this one checks for a missing contracted parcel up
            // front and then stores 0 for the field; for example, with no contracted parcel,
            // "ZonaParcelaContratacion" maps to 0.
            if (MainApp.tasacionHC.getParcelaContratacion() != null) {
                methodGet = MainApp.tasacionHC.getClass().getMethod("getParcelaContratacion");
                obj = methodGet.invoke(MainApp.tasacionHC);
                methodGet = obj.getClass().getMethod("getSIGPAC");
                obj = methodGet.invoke(obj);
                methodGet = obj.getClass().getMethod("get" + campo);
                sigpacCampo = (int) methodGet.invoke(obj);
            }
            // This line is reached with 0 only when the contracted parcel is null; a null SIGPAC
            // block or field value throws before it and leaves the key absent.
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
