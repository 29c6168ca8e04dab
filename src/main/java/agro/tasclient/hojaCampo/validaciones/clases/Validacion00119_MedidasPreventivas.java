/*
 * Reads a medidasPreventivas flag from the data its DAO loads at construction, raises this
 * validation's error when the flag is true, and clears it otherwise.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00119_MedidasPreventivasDao;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00119_MedidasPreventivas extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00119_MedidasPreventivas.class);

	public Validacion00119_MedidasPreventivas() {
		this.datos = (HashMap<String, Object>) new Validacion00119_MedidasPreventivasDao().getDatos();
	}

	@Override
	public void ejecutar(String id) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			// A missing or non-boolean value fails the cast, so the catch only logs it and neither
			// notificarError nor quitarError runs.
			boolean medidasPreventivas = (boolean) this.datos.get("medidasPreventivas");
			if (medidasPreventivas) {
				notificarError(id);
			} else {
				quitarError(id);
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}
	}


}
