/*
 * Puts the real parcel's sheet number under "Hoja", read through a nested-getter expression on
 * MainApp.tasacionHC.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.ClaseObjetoUtils;

import java.util.HashMap;

/**
 * Hoja de la parcela real.
 */
public class Validacion00006_HojaParcelaDAO {

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<>();
		datos.put("Hoja", ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaReal().getHoja()"));
		return datos;
	}
}
