/*
 * Gathers, for the definitive generic model, per-risk appraisal state, lost kilos and damage
 * values as dash-terminated strings in a map. getDatos first lets Validacion0009X_DAO write into
 * the map, then its own put methods run; the first three reuse keys passed to that helper, so a
 * HashMap put replaces whatever it stored there. Each put method walks MainApp.tasacionHC by
 * reflection to the risk list and concatenates one value per risk, writing its key only after the
 * loop ends, so a failure leaves the key as it was.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Dañoalfruto1Os.- Este parámetro sirve para identificar si en una parcela en la que se declara daño se tiene definido un nº de “daños al fruto” mayor a 1
 * 
 * Modelos: 111
 *
 */
@Deprecated
public class Validacion00091_Dauf1oPrePrfDAO {

	/**
	 * Shared scratch state: every put method overwrites both at each step, so they must not be
	 * read across calls, and methods of one instance interfere if run concurrently.
	 */
	private Method methodGet;
	private Object obj;

	/**
	 * Returns the map typed as Object; callers must cast it to read the entries.
	 */
	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<String, Object>();
		
		// A fresh helper per call; its entries are written into the same map before the local
		// methods run.
		Validacion0009X_DAO validacion0009X_DAO = new Validacion0009X_DAO();
		validacion0009X_DAO.putPre("pre", datos);
		validacion0009X_DAO.putPrf("prf", datos);
		validacion0009X_DAO.putRiesgoTasar(new String[]{"estadoTasacion","kilosPerdidosCalidad","kilosPerdidosCantidad","danioCantidad","danioCalidad"}, datos);
		
		putEstadoTasacion("estadoTasacion", datos);
		putKilosPerdidosCalidad("kilosPerdidosCalidad", datos);
		putKilosPerdidosCantidad("kilosPerdidosCantidad", datos);
		// These two use the keys dañoCantidad and dañoCalidad, spelled with ñ, so they sit beside
		// any danioCantidad or danioCalidad entry instead of replacing it.
		putDañoCantidad("dañoCantidad", datos);
		putDañoCalidad("dañoCalidad", datos);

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

	private void putPrf(String key, HashMap<String, Object> datos) {
		String resultado = "";
		try {
			methodGet = MainApp.tasacionHC.getClass().getMethod("getPeritacion");
			obj = methodGet.invoke(MainApp.tasacionHC);
			methodGet = obj.getClass().getMethod("getResultadoPeritacion");
			obj = methodGet.invoke(obj);
			methodGet = obj.getClass().getMethod("getResultadoPeritacionDefinitivaGenerica");
			obj = methodGet.invoke(obj);
			methodGet = obj.getClass().getMethod("getPre");
			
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

	/**
	 * Skips risks whose state is null, so the string can hold fewer parts than there are risks:
	 * states A, null, C give "A-C-".
	 */
	private void putEstadoTasacion(String key, HashMap<String, Object> datos) {
		String resultado = "";
		try {
			methodGet = MainApp.tasacionHC.getClass().getMethod("getPeritacion");
			obj = methodGet.invoke(MainApp.tasacionHC);
			methodGet = obj.getClass().getMethod("getRiesgosPeritacion");
			obj = methodGet.invoke(obj);
			methodGet = obj.getClass().getMethod("getRiesgoTasar");

			// Unchecked cast; if the getter returns null, size() throws a NullPointerException
			// that the last catch swallows, leaving the key unset.
			List<RiesgoTasar> rps = (List<RiesgoTasar>) methodGet.invoke(obj);

			// The bound is the live list size, so an empty list leaves resultado as an empty
			// string, which is still stored.
			for (int i = 0; i < rps.size(); i++) {
				if (rps.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getEstadoTasacion() != null) {
					resultado += rps.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getEstadoTasacion() + "-";
				}
			}
			// Stored only after every risk has been read; an exception in the loop keeps any
			// earlier value for this key, such as one the helper may have put.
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
	
	/**
	 * Unlike the state, values are not filtered: string concatenation writes a null value, if the
	 * getter returns one, as the text null, so kilos 120 and null give "120-null-".
	 */
	private void putKilosPerdidosCalidad(String key, HashMap<String, Object> datos) {
		String resultado = "";
		try {
			methodGet = MainApp.tasacionHC.getClass().getMethod("getPeritacion");
			obj = methodGet.invoke(MainApp.tasacionHC);
			methodGet = obj.getClass().getMethod("getRiesgosPeritacion");
			obj = methodGet.invoke(obj);
			methodGet = obj.getClass().getMethod("getRiesgoTasar");

			List<RiesgoTasar> rps = (List<RiesgoTasar>) methodGet.invoke(obj);

			for (int i = 0; i < rps.size(); i++) {
				resultado += rps.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getKilosPerdidosCalidad() + "-";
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
	
	/**
	 * Same walk as putKilosPerdidosCalidad but reads the quantity kilos; values 40 and 0 give
	 * "40-0-", and one risk whose data block is null makes the whole key go unwritten.
	 */
	private void putKilosPerdidosCantidad(String key, HashMap<String, Object> datos) {
		String resultado = "";
		try {
			methodGet = MainApp.tasacionHC.getClass().getMethod("getPeritacion");
			obj = methodGet.invoke(MainApp.tasacionHC);
			methodGet = obj.getClass().getMethod("getRiesgosPeritacion");
			obj = methodGet.invoke(obj);
			methodGet = obj.getClass().getMethod("getRiesgoTasar");

			List<RiesgoTasar> rps = (List<RiesgoTasar>) methodGet.invoke(obj);

			for (int i = 0; i < rps.size(); i++) {
				resultado += rps.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getKilosPerdidosCantidad() + "-";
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
	
	/**
	 * Appends getDanioCantidad of every risk followed by a dash; with two risks valued 5 and 12
	 * the stored text is "5-12-".
	 */
	private void putDañoCantidad(String key, HashMap<String, Object> datos) {
		String resultado = "";
		try {
			methodGet = MainApp.tasacionHC.getClass().getMethod("getPeritacion");
			obj = methodGet.invoke(MainApp.tasacionHC);
			methodGet = obj.getClass().getMethod("getRiesgosPeritacion");
			obj = methodGet.invoke(obj);
			methodGet = obj.getClass().getMethod("getRiesgoTasar");

			List<RiesgoTasar> rps = (List<RiesgoTasar>) methodGet.invoke(obj);

			for (int i = 0; i < rps.size(); i++) {
				resultado += rps.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getDanioCantidad() + "-";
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
	
	/**
	 * Mirrors putDañoCantidad for the quality damage value and stores the result under the
	 * ñ-spelled key it is given.
	 */
	private void putDañoCalidad(String key, HashMap<String, Object> datos) {
		String resultado = "";
		try {
			methodGet = MainApp.tasacionHC.getClass().getMethod("getPeritacion");
			obj = methodGet.invoke(MainApp.tasacionHC);
			methodGet = obj.getClass().getMethod("getRiesgosPeritacion");
			obj = methodGet.invoke(obj);
			methodGet = obj.getClass().getMethod("getRiesgoTasar");

			List<RiesgoTasar> rps = (List<RiesgoTasar>) methodGet.invoke(obj);

			for (int i = 0; i < rps.size(); i++) {
				resultado += rps.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getDanioCalidad() + "-";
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

}
