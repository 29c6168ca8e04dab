/*
 * Requires at least one loss (siniestro): an empty list calls notificarError and a non-empty one
 * calls quitarError.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import org.apache.log4j.Logger;

public class Validacion00026_Siniestro extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00026_Siniestro.class);
	
	public void ejecutar(String identificador) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {
			// A null getSiniestros result throws here and is only logged, so neither method runs.
			if(MainApp.tasacionHC.getSiniestros().getSiniestro().size() > 0) {
				quitarError(identificador);
			}else {
				notificarError(identificador);
			}
			
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}
	}
	
	
}
