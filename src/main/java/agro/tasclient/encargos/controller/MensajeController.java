/*
 * Drives a simple message popup. One init shows a fixed text about checking the insurance state,
 * and the other shows a text given by the caller. cerrarMensaje asks EncargosController to hide
 * the popup. Either init must run before cerrarMensaje, because init is where the controller is
 * stored.
 */
package agro.tasclient.encargos.controller;

import agro.tasclient.MainApp;
import agro.tasclient.encargos.model.Encargo;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class MensajeController implements Initializable {

	private Logger LOGGER = Logger.getLogger(MensajeController.class);

	// Referencia a la Main Application
	private MainApp mainApp;

	// Inyectar el controller parent
	private EncargosController encargoController;

	@FXML
	Label labelMensaje;

	@Override
	public void initialize(URL location, ResourceBundle resources) {

	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	/**
	 * The encargo argument is not read, so this overload always shows the same text.
	 */
	public void init(EncargosController controller, Encargo encargo) {
		// Guardar el controller
		this.encargoController = controller;

		String mensaje = "Comprobar el estado del seguro mirar fecha de alcance.";
		this.labelMensaje.setText(mensaje);
	}

	public void init(EncargosController controller, String mensaje) {
		// Guardar el controller
		this.encargoController = controller;
		this.labelMensaje.setText(mensaje);
	}

	public void cerrarMensaje() {
		this.encargoController.hidePopupMensajeEncargo();
	}
}
