/*
 * Puts the real parcel's number under "NParcela", read through a nested-getter expression on
 * MainApp.tasacionHC.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.ClaseObjetoUtils;

import java.util.HashMap;

/**
 * Número de la parcela real.
 */
public class Validacion00007_NumeroParcelaDAO {

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<>();
		datos.put("NParcela", ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaReal().getParcela()"));
		return datos;
	}
}
