/*
 * Confirmation dialog controller for leaving to the HC main screen. init stores the RootController
 * and puts the message into labelMensaje. The accept and cancel handlers forward to that
 * controller's aceptarSalirHC and cancelarSalirHC.
 */
package agro.tasclient.root.controller;

import agro.tasclient.MainApp;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class ConfirmarController implements Initializable {
	
	private Logger LOGGER = Logger.getLogger(ConfirmarController.class);
	
	private MainApp mainApp;
	
	private RootController rootController;
	
	@FXML
	Label labelMensaje;
	
	@FXML
	Button botonAceptar;
	
	@FXML
	Button botonCancelar;

	public ConfirmarController() {
	}

	public void initialize(URL location, ResourceBundle resources) {
		
	}
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	/**
	 * labelMensaje is injected during FXML loading, so init must be called after loading, and
	 * before either button is pressed, since rootController is null until then.
	 */
	public void init(RootController rootController, String mensaje) {
		this.rootController 	= rootController;
		labelMensaje.setText(mensaje);
	}

	/** 
	 *  Cancela la salida a la pantalla principal de HC
	 */
	@FXML
	public void cancelarSalirHC() {
		rootController.cancelarSalirHC();
	}
	
	/** 
	 *  Acepta la salida a la pantalla principal de HC
	 */
	@FXML
	public void aceptarSalirHC() {
		rootController.aceptarSalirHC();
	}
	
}
