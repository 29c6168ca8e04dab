/*
 * Compares the integers kilosPerdidos and datosControl from the map loaded by
 * ValidacionMuestreoCereal_Definitiva2037DAO. It reports the code when they differ and clears it
 * when they are equal.
 */
package agro.tasclient.hojaCampo.validaciones.clases.cereales;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.clases.cereales.dao.ValidacionMuestreoCereal_Definitiva2037DAO;

import org.apache.log4j.Logger;

public class Validacion00166_DatosControl extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00166_DatosControl.class);

	public Validacion00166_DatosControl() {
		ValidacionMuestreoCereal_Definitiva2037DAO cDAO = new ValidacionMuestreoCereal_Definitiva2037DAO();
		datos = cDAO.getDatos();
	}

	@Override
	public void ejecutar(String cod) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			Integer kilosPerdidos = (Integer)datos.get("kilosPerdidos");
			Integer datosControl = (Integer)datos.get("datosControl");

			// If either value is missing, intValue throws. The catch only logs it, so the previous
			// error state is kept.
			if (!(kilosPerdidos.intValue() == datosControl.intValue())) {
				notificarError(cod);
			} else {
				quitarError(cod);
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}
	}
}
