/*
 * Marks an error when the number of leaves in phenological state B is present and outside 1 to 99;
 * the value is read from the peritacion variable data in MainApp.tasacionHC.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import org.apache.log4j.Logger;

/**
 * Error al seleccionar un valor invalido en que hojas en estado B
 */
public class Validacion00145_HojasEstadoFenologicoB extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00145_HojasEstadoFenologicoB.class);

	/**
	 * Ejecucion del metodo
	 */
	@Override
	public void ejecutar(String descripcion) {
		LOGGER.info("******************************************* EJECUTANDO "+this.getClass().getName());

		try {
			boolean error = false;
			Integer hojasB = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getHojasEFB().getValor();

			// A null value is not an error, so an empty field clears any earlier error.
			if(hojasB != null) {
				// Both bounds are inclusive: 1 and 99 pass, 0 and 100 fail.
				error = hojasB >= 1 && hojasB <= 99 ? false : true;
			}

			if(error) notificarError(descripcion);
			else quitarError(descripcion);
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
