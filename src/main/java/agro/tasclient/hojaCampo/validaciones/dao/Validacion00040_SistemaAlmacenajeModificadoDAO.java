/*
 * Builds the same three keys, "Hoja", "FecRecol" and "SistemaAlmacen", with the same reflective
 * Hoja read as the storage-system DAO. Two things differ. putFecRecol has no try block, so a
 * NullPointerException there leaves getDatos before putSistemaAlmacen runs. putSistemaAlmacen
 * keeps a null valor as text instead of replacing it.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class Validacion00040_SistemaAlmacenajeModificadoDAO {

    /**
     * Captured at construction, so putHoja uses the tasacionHC that was current then.
     */
    TasacionHC objTasacionHC = MainApp.tasacionHC;

    public Object getDatos(){
        HashMap<String, Object> datos = new HashMap<String, Object>();

        this.putHoja("Hoja", datos);
        this.putFecRecol("FecRecol", datos);
        this.putSistemaAlmacen("SistemaAlmacen", datos);

        return datos;
    }

    public void putHoja(String nombre, HashMap datos) {

        try {

            // Hoja de la parcela real, obtenida por reflexión
            Method method1;
            Object obj1;

            // This only finds public no-argument methods by exact name. Lookup or invoke failures
            // are printed, and "Hoja" is not stored.
            method1 = objTasacionHC.getClass().getMethod("getParcelaReal");
            obj1 = method1.invoke(objTasacionHC);

            Method method2 = obj1.getClass().getMethod("getHoja");
            // A null Hoja fails on unboxing. The NullPointerException is swallowed, leaving the
            // key out.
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

    public void putFecRecol(String nombre, HashMap datos) {

        String fechaRecol = "";

        // Nothing is caught here. If MainApp.tasacionHC is null, the NullPointerException leaves
        // getDatos, so no map is returned at all.
        if (MainApp.tasacionHC.getPeritacion() != null &&
                MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion() != null &&
                MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecRecol() != null) {

            // Appending to "" gives text; a null valor becomes "null".
            fechaRecol += MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecRecol().getValor();
        }

        datos.put(nombre, fechaRecol);
    }

    public void putSistemaAlmacen(String nombre, HashMap datos) {

        // "" is stored when the SistemaAlmacen branch is missing.
        String sistemaAlmacen = "";

        try {

            if (MainApp.tasacionHC.getPeritacion() != null &&
                    MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion() != null &&
                    MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSistemaAlmacen() != null) {

                // A null valor is not replaced with 0 here and is stored as "null".
                sistemaAlmacen += MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSistemaAlmacen().getValor();
            }

            // Example: valor 2 stores "2", and a null valor stores "null".
            datos.put(nombre, sistemaAlmacen);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
        }
    }
}
