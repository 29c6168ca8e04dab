/*
 * Stores the pre value, via Validacion0009X_DAO, and the insured production of each insured
 * capital as a comma-joined string in the instance map, which setDatos can replace.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00092_DiferenciaAseguradaDAO {

	private static final Logger LOGGER = Logger.getLogger(Validacion00092_DiferenciaAseguradaDAO.class);

	private HashMap<String, Object> datos = new HashMap<>();

	public HashMap<String, Object> getDatos() {
		Validacion0009X_DAO aux0009X = new Validacion0009X_DAO();
		aux0009X.putPre("pre", datos);
		putCantidadPrincipal("produccionAseguradaPrincipal", datos);
		return datos;
	}

	public void setDatos(HashMap<String, Object> datos) {
		this.datos = datos;
	}

	public void putCantidadPrincipal(String key, HashMap<String, Object> datos) {

		if (StringUtils.isNotBlank(key) && datos != null && MainApp.tasacionHC != null) {

			String[] cantidadPrincipal = null;
			List<CapitalAsegurado> capitales = null;

			// Without a contracting plot the value is a single "0" rather than an empty string.
			if (MainApp.tasacionHC.getParcelaContratacion() == null) {
				cantidadPrincipal = new String[1];
				cantidadPrincipal[0] = "0";
			} else {

				// An empty capital list stores an empty string.
				capitales = ValidacionesUtils.getCapitalAsegurado();
				cantidadPrincipal = new String[capitales.size()];
				for (int i = 0; i < capitales.size(); i++) {
					// Each element is the sum of the principal and complementary quantities as
					// doubles: 1500 and 250.5 give "1750.5", and a second capital of 300 and 0
					// makes the stored text "1750.5,300.0".
					cantidadPrincipal[i] = capitales.get(i).getCantidadPrincipal().doubleValue() + capitales.get(i).getCantidadComplementaria().doubleValue() + "";
				}
			}

			/**
			 * (, ) para poner las opciones del array en separadas por comas.
			 * entre paréntesis. Por ejemplo, "a", "b", "c" con delimitador ","
			 * quedaría así: "a,b,c".
			 */
			datos.put(key, String.join(",", cantidadPrincipal));

			LOGGER.debug("datos.put(" + key + ", [" + String.join(",", cantidadPrincipal) + "]);");

		}

	}

}
