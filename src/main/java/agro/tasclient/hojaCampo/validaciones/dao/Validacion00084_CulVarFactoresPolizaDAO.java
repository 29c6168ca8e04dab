/*
 * Collects one validation's inputs from the shared application state MainApp.tasacionHC into a raw
 * HashMap, which getDatos returns. Each put method reads one value through a getter path that
 * ClaseObjetoUtils resolves, normalises it and stores it under the key it is given. Line, crop and
 * variety codes of the contracted parcel and of the real parcel become Integer values.
 * putEstadoTasacion instead builds one string per risk to value. Two ValidacionesUtils helpers add
 * the factor-change and species-change entries.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.utils.Formatos;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/*
 * Datos para la validación de cultivo/variedad incoherentes con cambio de factores:
 * línea, cultivo y variedad de la parcela de contratación y de la parcela real,
 * estados de tasación de los riesgos, cambio en los factores de contratación y cambio de especie.
 */

public class Validacion00084_CulVarFactoresPolizaDAO {

	private static final Logger LOGGER = Logger.getLogger(Validacion00084_CulVarFactoresPolizaDAO.class);

	/**
	 * A new map is built on every call, so nothing is shared between calls. The put methods of
	 * this class only write to the map, apart from logging it, so reordering them here does not
	 * change what they store.
	 */
	public Object getDatos() {

		HashMap datos = new HashMap();
		 
		putLinea("linea", datos);
		
		putCultivoParcelaContratacion("cultivoParcelaContratacion", datos);
		putVariedadParcelaContratacion("variedadParcelaContratacion", datos);
		
		putCultivoParcelaReal("cultivoParcelaReal", datos);
		putVariedadParcelaReal("variedadParcelaReal", datos);
		
		putEstadoTasacion("estadoTasacion", datos);
		
		ValidacionesUtils.putFactoresContratacion("hayCambioFactoresContratacion", datos);
		
		ValidacionesUtils.putCambioEspecie("hayCambioEspecie", datos);
		
		return datos;
	}

	// 0) LINEA
	public void putLinea(String key, HashMap datos) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"putLinea("+Utils.stringNullCheck(key) + ", " + Utils.stringNullCheck(StringUtils.join(datos)) +");");
		
		// A missing value takes the default "0" and is stored as Integer 0. Non-numeric text such
		// as "A1" makes Integer.valueOf throw NumberFormatException, which nothing in this class
		// catches.
		String linea = Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getCabecera().getLinea()"));
		datos.put(key, Integer.valueOf(Utils.stringNullCheckWithDefaultValue(linea,"0")));
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"VALOR putLinea: " + Utils.stringNullCheck(linea) );
	}
	
	// 1-) CULTIVO PARCELA CONTRATACIÓN
	private void putCultivoParcelaContratacion(String key, HashMap datos) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"putCultivoParcelaContratacion("+Utils.stringNullCheck(key) + ", " + Utils.stringNullCheck(StringUtils.join(datos)) +");");
		// This follows the same pattern as putLinea. The three methods below differ from this one
		// only in the getter path: contracted or real parcel, cultivo or variedad.
		String cultivoContratacion = Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaContratacion().getCosecha().getCultivo()"));
		datos.put(key, Integer.valueOf(Utils.stringNullCheckWithDefaultValue(cultivoContratacion,"0")));
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"VALOR putCultivoParcelaContratacion: " + Utils.stringNullCheck(cultivoContratacion) );
	}
	
	// 2-) VARIEDAD PARCELA CONTRATACIÓN
	private void putVariedadParcelaContratacion(String key, HashMap datos) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"putVariedadParcelaContratacion("+Utils.stringNullCheck(key) + ", " + Utils.stringNullCheck(StringUtils.join(datos)) +");");
		String variedadContratacion = Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaContratacion().getCosecha().getVariedad()"));
		datos.put(key, Integer.valueOf(Utils.stringNullCheckWithDefaultValue(variedadContratacion,"0")));
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"VALOR putVariedadParcelaContratacion: " + Utils.stringNullCheck(variedadContratacion) );
	}
	
	// 3-) CULTIVO PARCELA REAL
	private void putCultivoParcelaReal(String key, HashMap datos) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"putCultivoParcelaReal("+Utils.stringNullCheck(key) + ", " + Utils.stringNullCheck(StringUtils.join(datos)) +");");
		
		String cultivoReal =Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaReal().getCosecha().getCultivo()"));
		datos.put(key, Integer.valueOf(Utils.stringNullCheckWithDefaultValue(cultivoReal,"0")));
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"VALOR putCultivoParcelaReal: " + Utils.stringNullCheck(cultivoReal) );
	}

	// 4-) VARIEDAD PARCELA REAL
	private void putVariedadParcelaReal(String key, HashMap datos) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"putVariedadParcelaReal("+Utils.stringNullCheck(key) + ", " + Utils.stringNullCheck(StringUtils.join(datos)) +");");
		String variedadReal = Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaReal().getCosecha().getVariedad()"));
		datos.put(key, Integer.valueOf(Utils.stringNullCheckWithDefaultValue(variedadReal,"0")));
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"VALOR putVariedadParcelaReal: " + Utils.stringNullCheck(variedadReal) );
	}
	
	// 5-) ESTADO TASACIÓN. Devolvemos todos los estados de tasación de los riesgos
	private void putEstadoTasacion(String key, HashMap datos) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"putEstadoTasacion("+Utils.stringNullCheck(key) + ", " + Utils.stringNullCheck(StringUtils.join(datos)) +");");
		// The variable starts as an empty array, so when collectionNullCheck rejects the risk list
		// an empty String[] is still stored under the key.
		String[] estadoTasacion = new String[0];
		List<RiesgoTasar> lista = ValidacionesUtils.getRiesgoTasar();
		if (Utils.collectionNullCheck(lista)) {
			// There is one slot per risk, in list order, so index i of the stored array matches
			// index i of ValidacionesUtils.getRiesgoTasar().
			estadoTasacion = new String[lista.size()];
			for (int i = 0; i < lista.size(); i++) {
				StringJoiner stringJoiner = new StringJoiner("; ");

				// The access-method list is rebuilt and deduplicated for every risk. Each entry is
				// a getter fragment inserted between getDatosTasacionRiesgos() and
				// getEstadoTasacion().
				List<String> listMetodosAcceso = ValidacionesUtils.removeDuplicatedMethodList(new ArrayList<String>(ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION.values()));
				
				for (String propiedadTasacion : listMetodosAcceso) {
					String aux = Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(lista.get(i), "getDatosTasacionRiesgos()." + propiedadTasacion + ".getEstadoTasacion()"));
					// Blank or missing states are skipped, so a risk with only one filled path
					// yields a single code and no empty separators.
					if (aux != null && aux.trim().length() > 0) {
						try {
							// This keeps the text before the first "-", trimmed: "40 - Tasada"
							// gives "40", which Formatos.pad then formats with "0" and width 2
							// before it is joined with "; ". Any exception in this step is
							// swallowed, and that state is left out.
							aux = aux.split("-")[0].trim();
							stringJoiner.add(Formatos.pad(aux, "0", 2, "I"));
						} catch (Exception e) {}
					}
					// The slot is rewritten after every path, so it ends holding all codes found
					// for the risk. If the method list is empty, the slot stays null.
					estadoTasacion[i] = stringJoiner.toString();
				}
			}
		}
		// The array is stored as an array, not as a joined string.
		datos.put(key, estadoTasacion);
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"VALOR putEstadoTasacion: " + Utils.stringNullCheck(estadoTasacion.toString()));
	}

}
