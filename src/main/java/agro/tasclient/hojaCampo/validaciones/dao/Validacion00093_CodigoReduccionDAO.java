/*
 * Collects three values of the current appraisal into a string map: the pre value and reduction
 * code from the definitive generic appraisal result, and the principal quantity of each insured
 * capital from the contracting plot. Each private method walks MainApp.tasacionHC by reflection
 * one getter at a time, reusing the methodGet and obj fields, and writes its key only if the whole
 * walk and the final toString succeed.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class Validacion00093_CodigoReduccionDAO {

	/**
	 * Scratch state shared by all three methods and overwritten at every reflective step.
	 */
	private Method methodGet;
	private Object obj;

	/**
	 * Returned as Object though it is a map of strings; a missing key means that part's walk
	 * failed.
	 */
	public Object getDatos() {
		HashMap<String, String> datos = new HashMap<String, String>();
		putPre("pre", datos);
		putCantidadPrincipal("cantidadPrincipal", datos);
		putCodigoReducionPRE("codigoReducionPRE", datos);
		return datos;
	}

	private void putPre(String key, HashMap<String, String> datos) {
		String resultado = "";
		try {
			methodGet = MainApp.tasacionHC.getClass().getMethod("getPeritacion");
			obj = methodGet.invoke(MainApp.tasacionHC);
			methodGet = obj.getClass().getMethod("getResultadoPeritacion");
			obj = methodGet.invoke(obj);
			methodGet = obj.getClass().getMethod("getResultadoPeritacionDefinitivaGenerica");
			obj = methodGet.invoke(obj);
			methodGet = obj.getClass().getMethod("getPre");
			
			// toString on a null result throws a NullPointerException, which the last catch
			// discards silently, so a null pre leaves the key out.
			datos.put(key, methodGet.invoke(obj).toString());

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

		}
	}
	
	private void putCantidadPrincipal(String key, HashMap<String, String> datos) {
		String resultado = "";
		try {
			methodGet = MainApp.tasacionHC.getClass().getMethod("getParcelaContratacion");
			obj = methodGet.invoke(MainApp.tasacionHC);
			methodGet = obj.getClass().getMethod("getCosecha");
			obj = methodGet.invoke(obj);
			methodGet = obj.getClass().getMethod("getCapitalesAsegurados");
			obj = methodGet.invoke(obj);
			methodGet = obj.getClass().getMethod("getCapitalAsegurado");

			List<CapitalAsegurado> ca = (List<CapitalAsegurado>) methodGet.invoke(obj);
			
			// Each quantity is followed by a dash, so 1500 and 200 give "1500-200-" and an empty
			// capital list gives an empty string.
			for (int i = 0; i < ca.size(); i++) {
				resultado += ca.get(i).getCantidadPrincipal() + "-";
			}
			datos.put(key, resultado);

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

		}
	}
	
	private void putCodigoReducionPRE(String key, HashMap<String, String> datos) {
		String resultado = "";
		try {
			methodGet = MainApp.tasacionHC.getClass().getMethod("getPeritacion");
			obj = methodGet.invoke(MainApp.tasacionHC);
			methodGet = obj.getClass().getMethod("getResultadoPeritacion");
			obj = methodGet.invoke(obj);
			methodGet = obj.getClass().getMethod("getResultadoPeritacionDefinitivaGenerica");
			obj = methodGet.invoke(obj);
			methodGet = obj.getClass().getMethod("getCodReduccionPRE");
			
			// Same null rule as putPre: a null reduction code leaves codigoReducionPRE out of the
			// map.
			datos.put(key, methodGet.invoke(obj).toString());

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

		}
	}

}
