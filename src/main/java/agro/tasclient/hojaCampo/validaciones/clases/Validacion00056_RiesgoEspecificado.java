/*
 * Raises an error on a cell when the current valuation's list of risks to assess fails
 * Utils.collectionNullCheck, and clears it otherwise.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.Utils;

import org.apache.log4j.Logger;

public class Validacion00056_RiesgoEspecificado extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00056_RiesgoEspecificado.class);

	public Validacion00056_RiesgoEspecificado() {
		super();
    }

	@Override
	public void ejecutar(String celda) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			// A failure anywhere in this getter chain from MainApp.tasacionHC is caught and
			// logged, and the cell mark is left unchanged.
			if(Utils.collectionNullCheck(MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar())) {
				quitarError(celda);
			}
			else{
				notificarError(celda);
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " +e.toString());
		}
	}
}
