/*
 * Gathers, for validation 00031, the line, the current visit number, the server work type and the
 * field-sheet numbers of the previous appraisals. The sheet numbers are joined with "-". For
 * example, previous appraisals on sheets 3 and 5 give "3-5", and none gives "".
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

/**
 * Línea, número de visita actual, tipo de trabajo y una entrada ("-" entre ellas) por cada
 * tasación anterior, con su hoja de campo.
 */
public class Validacion00031_NVisitaMayorNVisitaAnteriorDAO {

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<>();
		datos.put("linea", ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getCabecera().getLinea()"));
		datos.put("numeroVisitaActual", ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getCabecera().getNumeroVisita()"));
		datos.put("tipoTrabajoServidor", ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getIdentificador().getTipoTrabajoServidor()"));
		StringJoiner visitas = new StringJoiner("-");
		List<?> anteriores = (List<?>) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getTasacionesanteriores().getTasacionAnterior()");
		if (anteriores != null) {
			for (Object anterior : anteriores) {
				visitas.add(Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(anterior, "getHojaCampo()")));
			}
		}
		// Despite the key name, the value holds each previous appraisal's getHojaCampo() value,
		// not a visit count.
		datos.put("numeroVisitasAnteriores", visitas.toString());
		return datos;
	}
}
