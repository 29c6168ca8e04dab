/*
 * Fills one map with three values in order: the real parcel's Hoja read by reflection, the
 * collection date as text, and the storage system as text. Each put method catches its own
 * exceptions, so a key whose branch fails is simply missing while the others are still stored.
 * putHoja uses the objTasacionHC field, and the other two methods read MainApp.tasacionHC
 * directly.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class Validacion00039_SistemaAlmacenajeDAO {

    /**
     * Captured at construction. A later change to MainApp.tasacionHC is seen by putFecRecol and
     * putSistemaAlmacen but not by putHoja.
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

            // The lookup is by public method name with no parameters. A missing method raises
            // NoSuchMethodException, which is printed, and the key is not stored.
            method1 = objTasacionHC.getClass().getMethod("getParcelaReal");
            obj1 = method1.invoke(objTasacionHC);

            Method method2 = obj1.getClass().getMethod("getHoja");
            // Unboxing a null Hoja throws NullPointerException, which is swallowed, so "Hoja" is
            // absent.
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

        try {
            if (MainApp.tasacionHC.getPeritacion() != null &&
                    MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion() != null &&
                    MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecRecol() != null) {

                // Concatenation gives the valor's text form. A null valor becomes "null", because
                // only FecRecol itself is null-checked.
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

    public void putSistemaAlmacen(String nombre, HashMap datos) {

        // Stays "" when the SistemaAlmacen branch is missing.
        String sistemaAlmacen = "";
        Integer valor;

        try {
            if (MainApp.tasacionHC.getPeritacion() != null &&
                    MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion() != null &&
                    MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSistemaAlmacen() != null) {

                // If getSistemaAlmacen() returns null, this block is skipped and "" is stored.
                valor = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSistemaAlmacen().getValor();

                // A null valor becomes 0, so the stored text is "0" and never "null". Example:
                // valor 3 stores "3", and valor null stores "0".
                if(valor == null)
                    valor = 0;

                sistemaAlmacen += valor;
            }

            datos.put(nombre, sistemaAlmacen);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
        }
    }
}
