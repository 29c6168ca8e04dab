/*
 * Gives validation 00016 the crop and variety of both the real parcel and the contracted parcel,
 * plus the line. The loop builds keys such as "CultivoParcelaReal" and
 * "VariedadParcelaContratacion", and the matching getter expressions, from each parcel name.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.ClaseObjetoUtils;

import java.util.HashMap;

/**
 * Cultivo y variedad de la parcela real y de la de contratación, y la línea.
 */
public class Validacion00016_EspecieDAO {

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<>();
		// Each name is used both as the key suffix and inside "get" + name + "()", so it must
		// match a TasacionHC getter.
		for (String parcela : new String[] {"ParcelaReal", "ParcelaContratacion"}) {
			datos.put("Cultivo" + parcela, ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "get" + parcela + "().getCosecha().getCultivo()"));
			datos.put("Variedad" + parcela, ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "get" + parcela + "().getCosecha().getVariedad()"));
		}
		datos.put("linea", ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getCabecera().getLinea()"));
		return datos;
	}
}
