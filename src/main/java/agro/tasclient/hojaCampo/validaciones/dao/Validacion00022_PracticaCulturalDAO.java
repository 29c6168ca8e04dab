package agro.tasclient.hojaCampo.validaciones.dao;

import java.util.HashMap;

/**
 * La validación lee las prácticas culturales directamente de MainApp.tasacionHC.
 */
public class Validacion00022_PracticaCulturalDAO {

	public Object getDatos() {
		return new HashMap<String, Object>();
	}
}
