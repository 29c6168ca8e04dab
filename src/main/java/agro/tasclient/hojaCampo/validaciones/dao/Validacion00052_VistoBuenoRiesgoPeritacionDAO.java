/*
 * Gathers the real parcel's Hoja, read by reflection and logged at DEBUG level, and the collection
 * date as text into a map under "Hoja" and "FecRecol". getDatos runs putHoja and then putFecRecol.
 * Both catch their own exceptions, so a failure in one leaves the other key in place.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00052_VistoBuenoRiesgoPeritacionDAO {

    private static final Logger LOGGER = Logger.getLogger(Validacion00052_VistoBuenoRiesgoPeritacionDAO.class);

    /**
     * Captured when the instance is built. putHoja reads this copy, but putFecRecol reads
     * MainApp.tasacionHC at call time.
     */
    TasacionHC objTasacionHC = MainApp.tasacionHC;

    public Object getDatos(){
        HashMap<String, Object> datos = new HashMap<String, Object>();

        this.putHoja("Hoja", datos);
        this.putFecRecol("FecRecol", datos);

        return datos;
    }


    public void putHoja(String nombre, HashMap datos) {

    	try {

    		// Hoja de la parcela real, obtenida por reflexión
    		Method method1;
    		Object obj1;

                // This resolves public no-argument getters by name. A lookup or invoke failure is
                // printed and skips the put.
                method1 = objTasacionHC.getClass().getMethod("getParcelaReal");
                obj1 = method1.invoke(objTasacionHC);

    		Method method2 = obj1.getClass().getMethod("getHoja");
      		// Unboxing a null Hoja throws NullPointerException, which is swallowed, so neither the
      		// log line nor the put happens.
      		int hoja = (Integer) method2.invoke(obj1);

      		LOGGER.debug(" ***************************************"+ " MainApp.tasacionHC.getParcelaReal().getHoja(): "+hoja);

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

                // Concatenation with "" gives text. A null valor is stored as "null", because only
                // FecRecol is null-checked.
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
