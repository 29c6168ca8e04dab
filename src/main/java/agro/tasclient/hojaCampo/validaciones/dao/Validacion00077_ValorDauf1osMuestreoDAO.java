package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Clase que obtiene los datos necesarios para realizar las validaciones
 *
 */

public class Validacion00077_ValorDauf1osMuestreoDAO {

	/**
	 * Entrada a la clase DAO
	 * 
	 * @return Object Devuelve un objeto en forma de HashMap con la lista de
	 *         datos obtenidos
	 */
	public Object getDatos() {
		HashMap<String, Object> lista = new HashMap<String, Object>();

		putValorTotalPorDanioEnRiesgos("importeVT", lista);
		putValorTotalDaniosEnMuestreo("valorTotalDanios_EnMuestreo", lista);

		return lista;
	}

	/**
	 * Obtiene la lista de valores totales de los daños por riesgo
	 * 
	 * @param key nombre con el que se guardar&aacute; en la lista
	 * @param lista HashMap con el contenido del objeto formateado adecuadamente
	 */
	private void putValorTotalPorDanioEnRiesgos(String key,
			HashMap<String, Object> lista) {
		BigDecimal datos[] = null;

		List<RiesgoTasar> risgos = ValidacionesUtils.getRiesgoTasar();

		if (risgos != null) {
			datos = new BigDecimal[risgos.size()];
			for (int i = 0; i < risgos.size(); i++) {
				if (ClaseObjetoUtils
						.getValueFromNestedGetterMethod(
								risgos.get(i),
								"getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().getEstadoTasacion()") != null
						&& !Utils.stringNullCheck(
								risgos.get(i).getDatosTasacionRiesgos()
										.getDatosTasacionRiesgosInstalaciones()
										.getEstadoTasacion()).contains("Daño no supera min")) {
					// Entries whose estadoTasacion is null or contains "Daño no supera min" stay
					// null, so each index still matches the same position in the risk list.
					datos[i] = risgos.get(i).getDatosTasacionRiesgos()
							.getDatosTasacionRiesgosInstalaciones()
							.getImporteVT();
				}
			}
		} else {
			// With no risk list, a single zero entry is stored, so the key always holds a
			// non-empty array.
			datos = new BigDecimal[1];
			datos[0] = new BigDecimal(0);
		}

		lista.put(key, datos);
	}

	private void putValorTotalDaniosEnMuestreo(String key, HashMap<String, Object> lista) {
		try {
			// If any link in this chain is null, the NullPointerException is swallowed and the key
			// is never put, so readers find no entry rather than a null value.
			lista.put(key, MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().getValorTotalDanios());
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
		}
	}
}
