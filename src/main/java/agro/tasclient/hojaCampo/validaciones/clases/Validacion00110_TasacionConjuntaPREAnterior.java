/*
 * Raises the error whenever the earlier expected real production from the DAO is above zero. Zero
 * or a negative value clears it. Data is loaded on construction for every assessment, with no
 * sampling condition.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.IValidacion;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00110_TasacionConjuntaPREAnteriorDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00110_TasacionConjuntaPREAnterior extends Validacion implements IValidacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00110_TasacionConjuntaPREAnterior.class);

	public Validacion00110_TasacionConjuntaPREAnterior() {
		datos = (HashMap<String, Object>) new Validacion00110_TasacionConjuntaPREAnteriorDAO().getDatos();
	}

	@Override
	public void ejecutar(String codigoError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			
			// Example: 350 raises the error and 0 clears it. A null value throws while unboxing,
			// so the catch only logs and the error is left untouched.
			if (((int) datos.get("produccionRealEsperadaAnterior")) > 0) {
				notificarError(codigoError);
			} else {
				quitarError(codigoError);
			}

		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}

	}

}
