/*
 * Holds a ConfiguracionController and forwards the dialog's close action to it, so the dialog only
 * hides the configuration-saved message owned by that controller. Both init and
 * setPerfilController set the same reference, and one of them must run before
 * cerrarMensajeConfiguracion.
 */
package agro.tasclient.configuracion.controller;

import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;

import org.apache.log4j.Logger;

public class ConfiguracionDialogController implements Initializable {

	// LOGGER
	private Logger LOGGER = Logger.getLogger(ConfiguracionDialogController.class);
	
	private ConfiguracionController configuracionControllerInstance;


	@Override
	public void initialize(URL location, ResourceBundle resources) {

	}

	/**
	 * Inicializamos parte de los valores del controlador
	 * @param configuracionControllerInstance
	 */
	public void init (ConfiguracionController configuracionControllerInstance){
		this.configuracionControllerInstance = configuracionControllerInstance;
	}

	/**
	 * Same effect as init; both overwrite the single stored controller, so the later call wins.
	 */
	public void setPerfilController(ConfiguracionController controller) {
		this.configuracionControllerInstance = controller;
	}


	/**
	 * Método para cerrar el mensaje de guardado de la configuración
	 */
	public void cerrarMensajeConfiguracion () {
		// Any exception from hiding the message, including one from an unset controller, is logged
		// with the method name and printed, never rethrown to the caller.
		try {
			this.configuracionControllerInstance.hideGuardarConfiguracon();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: "
					+ Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}
}
