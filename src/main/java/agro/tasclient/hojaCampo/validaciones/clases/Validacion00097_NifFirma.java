/*
 * Validates the signer's tax identifier: the constructor fills the inherited datos map from the
 * DAO, and ejecutar reads its "nifFirma" entry, raising the error when the entry is absent or
 * fails ValNifUtils.nifValidator and clearing it otherwise.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00097_NifFirmaDAO;
import agro.tasclient.utils.ValNifUtils;

import java.util.HashMap;

import org.apache.log4j.Logger;

//@formatter:off
/**
 *  ID MI Validacion: 00097
	"NIF no es válido"
	NIF del Firmante; campo TasacionesHC.JSON_CONTENIDO: /contenido/tasaciones/firma/nifFirma
 *
 */
//@formatter:on
public class Validacion00097_NifFirma extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00097_NifFirma.class);

	public Validacion00097_NifFirma() {
		datos = (HashMap<String, ?>) new Validacion00097_NifFirmaDAO().getDatos();
	}

	@Override
	public void ejecutar(String mensajeError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		// campo nifFirma
		try {
			// A null entry raises the error without calling the validator.
			if (datos.get("nifFirma") != null) {
				if (ValNifUtils.nifValidator(datos.get("nifFirma").toString()))
					quitarError(mensajeError);
				else
					notificarError(mensajeError);
			} else
				notificarError(mensajeError);
		} catch (Exception cce) {
			// Any exception thrown while checking is only logged, so the error is left neither
			// raised nor cleared.
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + cce.toString());
			return;
		}

	}

}
