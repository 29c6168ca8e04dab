/*
 * Raises the error when any of five damage values from the DAO is positive, and clears it
 * otherwise. The values are earlier and calculated quantity damages and earlier and calculated
 * quality damage. Data is loaded on construction for every assessment, with no sampling condition.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.IValidacion;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00107_ExistenciaDaniosAnterioresDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00107_ExistenciaDaniosAnteriores extends Validacion implements IValidacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00107_ExistenciaDaniosAnteriores.class);

	public Validacion00107_ExistenciaDaniosAnteriores() {
		datos = (HashMap<String, Object>) new Validacion00107_ExistenciaDaniosAnterioresDAO().getDatos();
	}
	
	@Override
	public void ejecutar(String codigoError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());

		try {
			// Each key is null-checked before the Double cast, so a missing value counts as no
			// damage. The first positive value ends the evaluation. A value stored as another
			// numeric type throws ClassCastException and only reaches the log.
			if ( ((datos.get("danioCantidadAnterior") != null) && ((Double) datos.get("danioCantidadAnterior") > 0)) ||
				 ((datos.get("danioCantidad1Calculado") != null) && ((Double) datos.get("danioCantidad1Calculado") > 0)) ||
				 ((datos.get("danioCantidad2Calculado") != null) && ((Double) datos.get("danioCantidad2Calculado") > 0)) ||
				 ((datos.get("danioCalidadAnterior") != null) && ((Double) datos.get("danioCalidadAnterior") > 0)) ||
				 ((datos.get("danioCalidadCalculado") != null) && ((Double) datos.get("danioCalidadCalculado") > 0))) {
	
				notificarError(codigoError);
			} else {
				quitarError(codigoError);
			}

		} catch (Exception e) {
			// On an exception the error code keeps whatever state it had before this run.
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}

	}

}
