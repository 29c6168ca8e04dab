/*
 * Collects the plan, the line and two lists of capital types for validation 00005: those of the
 * real parcel's insured capitals and those of the previous appraisals. Each list is joined with
 * "-" by the same helper. For example, types 1 and 3 give "1-3", and a null or empty list gives
 * "".
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

/**
 * Plan, línea y tipos de capital ("-" entre ellos) de la parcela real y de las tasaciones anteriores.
 */
public class Validacion00005_TasacionAnteriorTipoCapitalDAO {

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<>();
		datos.put("Plan", ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getIdentificador().getPlan()"));
		datos.put("Linea", ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getCabecera().getLinea()"));
		putTiposCapital("TipoCapitalAsegurado", ValidacionesUtils.getCapitalAsegurado(), "getTipo()", datos);
		putTiposCapital("TipoCapitalTascAnt", (List<?>) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
				"getTasacionesanteriores().getTasacionAnterior()"), "getTipoCapital()", datos);
		return datos;
	}

	/**
	 * Shared by both lists, so the key and the getter expression are passed in; the map entry is
	 * written even when the list is null.
	 */
	private void putTiposCapital(String clave, List<?> lista, String getter, HashMap<String, Object> datos) {
		StringJoiner tipos = new StringJoiner("-");
		if (lista != null) {
			for (Object elemento : lista) {
				tipos.add(Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(elemento, getter)));
			}
		}
		datos.put(clave, tipos.toString());
	}
}
