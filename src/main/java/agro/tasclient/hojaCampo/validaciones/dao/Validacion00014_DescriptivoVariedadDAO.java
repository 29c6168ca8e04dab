/*
 * Puts the real parcel's variety description under "VariedadDescriptivo", read through a
 * nested-getter expression on MainApp.tasacionHC.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.ClaseObjetoUtils;

import java.util.HashMap;

/**
 * Descriptivo de la variedad de la parcela real.
 */
public class Validacion00014_DescriptivoVariedadDAO {

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<>();
		datos.put("VariedadDescriptivo", ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
				"getParcelaReal().getCosecha().getVariedadDescriptivo()"));
		return datos;
	}
}
