/*
 * Reads the code of the first perito under the peritacion of MainApp.tasacionHC and stores it
 * under "codPerito" in an Integer-valued map. It walks tasacionHC, then getPeritacion, then
 * getPeritos, then getPerito by reflection. The instance fields methodGet and obj hold each step's
 * result, so they are overwritten in turn on every call.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import es.agroseguro.tablet2020.model.tasacionhc.Perito;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class Validacion00029_CodigoPeritoDAO  {

    private Method methodGet;
    private Object obj;

    public Object getDatos(){
        HashMap<String, Integer> datos = new HashMap<String, Integer>();

        this.putCodPerito("codPerito", datos);

        return datos;
    }

    public void putCodPerito(String nombre, HashMap<String, Integer> datos) {

        Integer codPerito = null;

        try {
            // Each getMethod/invoke pair replaces methodGet and obj. A null peritacion or peritos
            // object makes the next getClass throw NullPointerException, which is swallowed, so no
            // key is stored.
            this.methodGet = MainApp.tasacionHC.getClass().getMethod("getPeritacion");
            this.obj = methodGet.invoke(MainApp.tasacionHC);

            this.methodGet = obj.getClass().getMethod("getPeritos");
            this.obj = this.methodGet.invoke(obj);

            this.methodGet = obj.getClass().getMethod("getPerito");
            List<Perito> peritos = (List)methodGet.invoke(obj);

            // A null or empty list stores null under the key. Only index 0 is read, so with two
            // peritos the second code is ignored.
            if(peritos != null && !peritos.isEmpty()) {
                codPerito = peritos.get(0).getCodigo();
            }

            datos.put(nombre, codPerito);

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
        } catch (NullPointerException e){
        }
    }
}
