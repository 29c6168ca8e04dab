/*
 * Collects the seven SIGPAC fields of the real parcel of MainApp.tasacionHC into a map of integers
 * keyed by field name. Each put call walks getParcelaReal, getSIGPAC and then get plus the field
 * name by reflection. The calls reuse the methodGet and obj fields as scratch state, so each call
 * overwrites what the previous one left there.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class Validacion00008_SIGPACDAO {

    private Method methodGet;
    private Object obj;

    public Object getDatos() {
        HashMap<String, Integer> hm = new HashMap<>();
        put("Agregado", hm);
        put("Parcela", hm);
        put("Poligono", hm);
        put("Provincia", hm);
        put("Recinto", hm);
        put("Termino", hm);
        put("Zona", hm);
        return hm;
    }

    /**
     * The key is the field name itself; for example, "Parcela" is read via getParcela(). A null
     * anywhere in the chain, including a null field value unboxed into the int, throws a
     * NullPointerException that is swallowed, so the key is left out rather than set to 0.
     */
    private void put(String campo, HashMap<String, Integer> hmValores) {
        int sigpacCampo = 0;
        try {
            methodGet = MainApp.tasacionHC.getClass().getMethod("getParcelaReal");
            obj = methodGet.invoke(MainApp.tasacionHC);
            methodGet = obj.getClass().getMethod("getSIGPAC");
            obj = methodGet.invoke(obj);
            methodGet = obj.getClass().getMethod("get" + campo);
            sigpacCampo = (Integer) methodGet.invoke(obj);
            hmValores.put(campo, sigpacCampo);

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
