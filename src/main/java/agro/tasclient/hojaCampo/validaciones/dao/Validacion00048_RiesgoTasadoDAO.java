/*
 * Collects three values from MainApp.tasacionHC into a map for a risk validation: the declared
 * risk of each claim, the code of each risk returned by ValidacionesUtils.getRiesgoTasar(), and
 * the visto bueno flag of the peritación. Lists are read through reflective getter paths, and
 * codigos turns each list into a string array.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Riesgos declarados en los siniestros, riesgos de la peritación y el visto bueno de riesgos.
 * También la usa Validacion00049_RiesgoPeritacionSiniestro.
 */
public class Validacion00048_RiesgoTasadoDAO {

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<>();
		datos.put("riesgosSiniestro", codigos((List<?>) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
				"getSiniestros().getSiniestro()"), "getRiesgoDeclarado()"));
		datos.put("riesgosPeritacion", codigos(ValidacionesUtils.getRiesgoTasar(), "getCodigo()"));
		datos.put("vistoBueno", Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
				"getPeritacion().getVistoBuenoRiesgos()")));
		return datos;
	}

	/**
	 * Applies the getter path to each element in turn, so array positions match list positions. A
	 * null list gives an empty array, and each value passes through Utils.nullCheck before it is
	 * stored.
	 */
	private String[] codigos(List<?> lista, String getter) {
		if (lista == null) {
			return new String[0];
		}
		String[] codigos = new String[lista.size()];
		for (int i = 0; i < lista.size(); i++) {
			codigos[i] = Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(lista.get(i), getter));
		}
		return codigos;
	}
}
