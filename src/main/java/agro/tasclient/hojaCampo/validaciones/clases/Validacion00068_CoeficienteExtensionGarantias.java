/*
 * Raises or clears the error from a single boolean, "existeCoeficienteIncorrecto", that the
 * constructor loads from Validacion00068_CoeficienteExtensionGarantiasDao into datos. A null value
 * throws on unboxing, and the catch only logs it, so neither action runs.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.IValidacion;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00068_CoeficienteExtensionGarantiasDao;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00068_CoeficienteExtensionGarantias extends Validacion implements IValidacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00068_CoeficienteExtensionGarantias.class);

	
	public Validacion00068_CoeficienteExtensionGarantias() {
		this.datos = ((HashMap<String, Object>) new Validacion00068_CoeficienteExtensionGarantiasDao().getDatos());
	}
	
	@Override
	public void ejecutar(String idError) {

		LOGGER.info("******************************************* EJECUTANDO "+ this.getClass().getName());

		try{

			// The cast unboxes to a primitive, so the entry must hold a Boolean, not a string such
			// as "true".
			if ((boolean) datos.get("existeCoeficienteIncorrecto")) {
				notificarError(idError);
			}
			else {
				quitarError(idError);
			}
		}

		catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}

	}

}
