/*
 * Collects the assessment state of each risk to assess into a String array stored under the key
 * estadoTasacion. Each state is read through a reflective getter path built from the current
 * model, with SIN_TASACION passed as the default value. A null risk list gives a one-element array
 * holding an empty string. No exception is caught here, so reflective failures reach the caller.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.HashMap;
import java.util.List;

public class Validacion00083_EstadoTasacionFaltaMuestrasDAO {

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<String, Object>();

		putEstadoTasacion("estadoTasacion", datos);

		return datos;
	}

	private void putEstadoTasacion(String keyDatos, HashMap<String, Object> datos) {

		String[] estadoTasacion = null;
		List<RiesgoTasar> riesgoTasar = ValidacionesUtils.getRiesgoTasar();
		if (riesgoTasar != null) {
			estadoTasacion = new String[riesgoTasar.size()];
			String source = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().",
					ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
			for (int i = 0; i < riesgoTasar.size(); i++) {
				// Index i matches the i-th risk, and the getter name is appended to the model's
				// source prefix.
				estadoTasacion[i] = Utils
						.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgoTasar.get(i),
								source.concat(".getEstadoTasacion()")), "SIN_TASACION");
			}
		} else {
			estadoTasacion = new String[1];
			estadoTasacion[0] = "";
		}

		datos.put(keyDatos, (Object) estadoTasacion);

	}

}
