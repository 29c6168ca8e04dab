/*
 * Calls notificarError when the header model is 105 and the appraisal has a causing species with
 * fauna code 8 or 12, and calls quitarError otherwise.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.clases.cereales.Validacion00166_DatosControl;

import org.apache.log4j.Logger;

public class Validacion00025_FechaComunicacionSiniestro extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00025_FechaComunicacionSiniestro.class);
	
	public void ejecutar(String identificador) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {
			// The null checks on getPeritacion and getEspecieCausante come before the code
			// comparisons, so a record without them takes the quitarError branch instead of
			// throwing.
			if(MainApp.tasacionHC.getCabecera().getModelo().equals(105) && MainApp.tasacionHC.getPeritacion() != null && 
				MainApp.tasacionHC.getPeritacion().getEspecieCausante() != null && (MainApp.tasacionHC.getPeritacion().getEspecieCausante().getCodFaunaCausante().equals(8) || 
				MainApp.tasacionHC.getPeritacion().getEspecieCausante().getCodFaunaCausante().equals(12))) {

				notificarError(identificador);
			}else {
				// Any other model, for example 104, calls quitarError regardless of the fauna
				// code.
				quitarError(identificador);
			}

		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}
	}
	
}
