/*
 * Collects the real parcel's Hoja, read by reflection, and the collection date as text into a map
 * under "Hoja" and "FecRecol". getDatos runs putHoja and then putFecRecol. Each method catches its
 * own exceptions, so a failure in one does not stop the other.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class Validacion00023_SistemaCultivoDAO {

    /**
     * Captured once, when the instance is built. putHoja reads this copy, while putFecRecol reads
     * MainApp.tasacionHC at call time, so the two can differ if the shared reference is replaced
     * in between.
     */
    TasacionHC objTasacionHC = MainApp.tasacionHC;

    public Object getDatos(){
        HashMap<String, Object> datos = new HashMap<String, Object>();

        this.putHoja("Hoja", datos);
        this.putFecRecol("FecRecol", datos);

        return datos;
    }

    public void putHoja(String nombre, HashMap<String, Object> datos) {

        try {

            // Hoja de la parcela real, obtenida por reflexión
            Method method1;
            Object obj1;

            // getMethod finds only public methods by name, so getParcelaReal and getHoja must stay
            // public and take no parameters for this lookup to work.
            method1 = objTasacionHC.getClass().getMethod("getParcelaReal");
            obj1 = method1.invoke(objTasacionHC);

            Method method2 = obj1.getClass().getMethod("getHoja");
            // The Integer result is unboxed, so a null Hoja throws NullPointerException. That
            // exception is swallowed and "Hoja" is left out of the map.
            int hoja = (Integer) method2.invoke(obj1);

            datos.put(nombre, hoja);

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


    public void putFecRecol(String nombre, HashMap<String, Object> datos) {

        String fechaRecol = "";

        try {
            if (MainApp.tasacionHC.getPeritacion() != null &&
                    MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion() != null &&
                    MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecRecol() != null) {

                // Appending to "" turns the valor into text. Because FecRecol is checked but its
                // valor is not, a null valor is stored as "null".
                fechaRecol += MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecRecol().getValor();
            }

            datos.put(nombre, fechaRecol);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
        }
    }
}
