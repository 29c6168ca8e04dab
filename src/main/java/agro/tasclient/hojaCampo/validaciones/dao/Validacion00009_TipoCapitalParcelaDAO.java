/*
 * Joins the types of the real parcel's insured capitals with "-" under "tipoCapital". For example,
 * types 1, 2 and 4 give "1-2-4". A null or empty list gives "", so the key is always present.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;

import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

/**
 * Tipos de capital de la parcela real, unidos por "-".
 */
public class Validacion00009_TipoCapitalParcelaDAO {

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<>();
		StringJoiner tipos = new StringJoiner("-");
		List<CapitalAsegurado> capitales = ValidacionesUtils.getCapitalAsegurado();
		if (capitales != null) {
			for (CapitalAsegurado capital : capitales) {
				tipos.add(Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(capital, "getTipo()")));
			}
		}
		datos.put("tipoCapital", tipos.toString());
		return datos;
	}
}
