/*
 * Checks the insured party's email on the signature of whichever of MainApp.tasacionHC or
 * inspeccionSTC is loaded, preferring tasacionHC. It first clears the error, then strips backspace
 * characters and writes the result back. It raises the error if a non-empty address fails
 * regExEmail2 or is longer than 50 characters.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import org.apache.log4j.Logger;

public class Validacion00128_Email extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00128_Email.class);

	@Override
	public void ejecutar(String id) {
		boolean tasacion = false;
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			// With neither object loaded nothing is called, and a null email leaves the error
			// cleared.
			if (MainApp.tasacionHC != null || MainApp.inspeccionSTC != null) {
				quitarError(id);
				boolean notificarError = true;
				String email;
				if (MainApp.tasacionHC != null) {
					email = MainApp.tasacionHC.getFirma().getMailAsegurado();
					tasacion = true;
				} else {
					email = MainApp.inspeccionSTC.getFirma().getMailAsegurado();
				}
				if (email != null) {
					String newEmail = email.replace("\b", "");
					if (tasacion) {
						MainApp.tasacionHC.getFirma().setMailAsegurado(newEmail);
					} else {
						MainApp.inspeccionSTC.getFirma().setMailAsegurado(newEmail);
					}

					if (!newEmail.equals("")) {
						String regExEmail = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";

						String regExEmail2 = "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$";

						String regExEmail3 = "^[a-zA-Z0-9_!#$%&'*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+$";

						Boolean validacion2 = newEmail.matches(regExEmail2);
						Boolean lengthValidation = newEmail.length() > 50 ? false : true;

						if (!validacion2 || !lengthValidation) {
							notificarError(id);
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}
	}
}
