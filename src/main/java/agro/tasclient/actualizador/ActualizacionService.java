package agro.tasclient.actualizador;

import agro.tasclient.encargos.service.EncargosService;

import org.apache.log4j.Logger;

/**
 * Comprobación de la versión al arrancar, dentro de la transacción abierta por MainApp.start.
 */
public class ActualizacionService {

	static Logger logger = Logger.getLogger(ActualizacionService.class);

	/**
	 * Lee la versión de la base de datos y la deja en el log. La aplicación no se actualiza sola
	 * (AvisosDetalleAplicacionController.actualizarAplicacion está vacío), así que no hay más que
	 * hacer.
	 */
	public void verificarVersion() {
		EncargosService encargosService = new EncargosService();
		String version = encargosService.obtenerVersion();
		if (version == null) {
			logger.error("No se encuentra la versión de la base de datos");
		} else {
			logger.info("Versión de la base de datos: " + version + " (" + encargosService.obtenerVersionFecha() + ")");
		}
	}
}
