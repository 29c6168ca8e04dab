/*
 * Turns the compensation/deduction amount and code of every risk into two comma-joined strings
 * stored in a map. Both values are read from the definitive generic data block whatever the model,
 * and getDatos writes into the instance map that setDatos may replace.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00090_RiesgoCompDeduccImporteDAO {

	private static final Logger LOGGER = Logger.getLogger(Validacion00090_RiesgoCompDeduccImporteDAO.class);

	private HashMap<String, Object> datos = new HashMap<>();

	public HashMap<String, Object> getDatos() {
		String[] claves = { "importeCompensacionDeduccion", "codigoCompensacionDeduccion" };
		put(claves, datos);
		return datos;
	}

	public void setDatos(HashMap<String, Object> datos) {
		this.datos = datos;
	}

	/**
	 * Does nothing unless key, datos and MainApp.tasacionHC are present; key[0] receives the
	 * amounts and key[1] the codes.
	 */
	public void put(String[] key, HashMap<String, Object> datos) {

		if (key != null && key.length > 0 && datos != null && MainApp.tasacionHC != null) {
			List<RiesgoTasar> riesgoTasar = null;
			List<String[]> aux = new ArrayList<>();
			// one slot per risk in each array
			int numRiesgos = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size();
			aux.add(new String[numRiesgos]);
			aux.add(new String[numRiesgos]);

			// Indexed by the same j as the appraisal's own risk count, so this list must hold at
			// least that many risks. Two risks with amounts 10.50 and 3 and codes A and B yield
			// "10.50,3" and "A,B".
			riesgoTasar = ValidacionesUtils.getRiesgoTasar();
			for (int j = 0; j < MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size(); j++) {

				aux.get(0)[j] = Utils
						.bigDecimalNullCheck(
								riesgoTasar.get(j).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getImporteCD())
						.toString();
				aux.get(1)[j] = Utils.stringNullCheck(
						riesgoTasar.get(j).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getCodCompensacionDecuccion());
			}
			/**
			 * (, ) para poner las opciones del array en separadas por comas.
			 * entre paréntesis. Por ejemplo, "a", "b", "c" con delimitador ","
			 * quedaría así: "a,b,c".
			 */
			datos.put(key[0], String.join(",", aux.get(0)));
			datos.put(key[1], String.join(",", aux.get(1)));

			LOGGER.debug("datos.put(" + key[0] + ", [" + String.join(",", aux.get(0)) + "]);");
			LOGGER.debug("datos.put(" + key[1] + ", [" + String.join(",", aux.get(1)) + "]);");
		}

	}

}
