package agro.tasclient.hojaCampo.validaciones.dao;

import java.util.HashMap;

/**
 * La validación lee las fechas directamente de MainApp.tasacionHC.
 */
public class Validacion00033_FTasacionAnteriorFOcurrenciaDAO {

	public Object getDatos() {
		return new HashMap<String, Object>();
	}
}
