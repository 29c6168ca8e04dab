/*
 * Gathers the data for one damage validation into a typed map: the PRE and PRF values of the
 * appraisal result, plus two "true"/"false" strings. One string says whether every risk is in
 * state 40; the other says whether any risk shows quality or quantity damage. getDatos must run
 * first, because it resolves the two getter prefixes into the fields rutaResultado and
 * rutaTasacion. The private put methods then append their getters to those prefixes.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/*
 * Datos para la validación de daños con PRE/PRF: valores PRE y PRF del resultado de peritación,
 * si todos los riesgos tienen estado de tasación 40 y si algún riesgo tiene daños de calidad o de cantidad.
 */

public class Validacion00085_Dauf1oPrePrfDAO {

	private static final Logger LOGGER = Logger.getLogger(Validacion00085_Dauf1oPrePrfDAO.class);
	/**
	 * Both fields are set by getDatos from ValidacionesUtils.getSourceByModel and stay null until
	 * then. Until that happens, the concatenations below build paths that start with "null".
	 */
	private String rutaResultado;
	private String rutaTasacion;
	
	public HashMap<String,Object> getDatos() {
		
		HashMap<String,Object> datos = new HashMap<>();
		/*Primero vamos a obtener la ruta del source correspondiente*/
		rutaResultado = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getPeritacion().getResultadoPeritacion().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_RESULTADO );
		rutaTasacion = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
		
		/* - PRE */
		ValidacionesUtils.put("pre", datos, MainApp.tasacionHC, rutaResultado+".getPre()");
		
		/* - PRF */
		ValidacionesUtils.put("prf", datos, MainApp.tasacionHC, rutaResultado+".getPrf()");
		
		/* 1º Todos los riesgos con estado de tasación 40 */ 
		putEstadoTasacion("todosRiesgosCET40", datos);
		
		/* 2º Daños de calidad o de cantidad en algún riesgo */ 
		putDaños("da\u00f1os", datos);
		
		return datos;
	}

	
	/**
	 * The result starts at true and turns false at the first risk whose state code does not
	 * contain "40", so a null risk list gives "true". The code before the first "-" is tested with
	 * contains, so "40 - Tasada" passes, and so does any code that contains those two digits.
	 */
	private void putEstadoTasacion(String key, HashMap<String,Object> datos) {
		if (StringUtils.isNotBlank(key) && datos != null) {
			boolean resultado = true;
			List<RiesgoTasar> lista = ValidacionesUtils.getRiesgoTasar();
			if (lista != null) {
				for (int i = 0; i < lista.size(); i++) {
					
					String estadoTasacion = Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(lista.get(i), rutaTasacion + ".getEstadoTasacion()"));
					String valorEstado = estadoTasacion.split("-")[0].trim();
					if (!valorEstado.contains("40")) {
						resultado = false;
						break;
					}
					
				}
			}
			// The result is stored as the text "true" or "false", not as a Boolean.
			datos.put(key, String.valueOf(resultado));
		} else {
			LOGGER.error("Validacion00085_Da\u00f1oPrePrfDAO.putEstadoTasacion: alguno de los parámetros es NULO y no se puede recuperar el valor");
		}
	}
	
	/**
	 * This is the reverse of putEstadoTasacion: it starts at false and turns true at the first
	 * risk with non-zero quality or quantity damage. An empty or null list therefore gives
	 * "false".
	 */
	private void putDaños(String key, HashMap<String,Object> datos) {
		if (StringUtils.isNotBlank(key) && datos != null) {
			boolean resultado = false;
			List<RiesgoTasar> lista = ValidacionesUtils.getRiesgoTasar();
			if (lista != null) {
				for (int i = 0; i < lista.size(); i++) {
					
					BigDecimal danioCalidad = Utils.bigDecimalNullCheck((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(lista.get(i), rutaTasacion + ".getDanioCalidad()"));
					BigDecimal danioCantidad = Utils.bigDecimalNullCheck((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(lista.get(i), rutaTasacion + ".getDanioCantidad()"));
					
					// compareTo ignores scale, so 0.00 counts as zero. Null amounts have already
					// gone through bigDecimalNullCheck before this comparison.
					if (danioCalidad.compareTo(BigDecimal.ZERO) != 0 || danioCantidad.compareTo(BigDecimal.ZERO) != 0) {
						resultado = true;
						break;
					}
					
				}
			}
			datos.put(key, String.valueOf(resultado));
		} else {
			LOGGER.error("Validacion00085_Da\u00f1oPrePrfDAO.putDa\u00f1os: alguno de los parámetros es NULO y no se puede recuperar el valor");
		}
	}

}
