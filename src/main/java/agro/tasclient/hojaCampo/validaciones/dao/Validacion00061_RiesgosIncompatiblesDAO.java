/*
 * Puts the parcel's sheet number and the harvest date text into a map under "Hoja" and "FecRecol".
 * The sheet number is read by plain reflection on objTasacionHC, while the harvest date is read
 * from MainApp.tasacionHC at call time. Both helpers swallow NullPointerException without logging.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00061_RiesgosIncompatiblesDAO {

	private final static Logger LOGGER = Logger.getLogger(Validacion00061_RiesgosIncompatiblesDAO.class);

	/**
	 * Captured once when the DAO is built, so putHoja reads the model that was current at
	 * construction even if MainApp.tasacionHC is later replaced.
	 */
	TasacionHC objTasacionHC = MainApp.tasacionHC;

	public Object getDatos() {
		
		HashMap<String, Object> datos = new HashMap<>();
		
		putHoja("Hoja", datos);
		putFecRecol("FecRecol", datos);
		
		return datos;
	}
	
	
	
	public void putHoja(String nombre, HashMap datos) {
		
		try {

			Class clase = objTasacionHC.getClass();
           
            Method gtter = clase.getMethod("getParcelaReal");
            Object o = gtter.invoke(objTasacionHC);

            clase = o.getClass();

            gtter = clase.getMethod("getHoja");
            // The result is cast to Integer and unboxed. A null sheet, null parcel or null model
            // raises NullPointerException, which is caught silently below and leaves "Hoja"
            // absent. Other reflection failures print a stack trace and also store nothing.
            int  hoja  = (Integer)gtter.invoke(o);
            
            LOGGER.debug(" *************************************** MainApp.tasacionHC.getParcelaReal().getHoja(): " + hoja);
            datos.put(nombre, hoja);
           

		} 

		catch (IllegalAccessException e) {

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

		}
		
	}	//putHoja()
	
	
	
	
	public void putFecRecol(String nombre, HashMap datos) {
		
		// Starts empty, so a missing peritación, variable data or harvest date stores the empty
		// string. The value is appended by string concatenation, so a null getValor() is stored as
		// "null".
		String cad = "";
		
		try {
			
			if (MainApp.tasacionHC.getPeritacion() != null && 
					MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion() != null && 
					MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecRecol() != null) {
				
				cad += MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecRecol().getValor();
			}
			
			datos.put(nombre, cad);
			
		} 

		catch (SecurityException e) {

			e.printStackTrace();

		} catch (IllegalArgumentException e) {

			e.printStackTrace();

		} catch (NullPointerException e) {

		}
	

}	//putFecRecol
	
	
	
}	//Validacion00061_RiesgosIncompatiblesDAO.java
