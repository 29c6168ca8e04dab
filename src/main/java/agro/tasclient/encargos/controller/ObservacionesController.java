/*
 * Popup controller that shows an encargo's message text in a label and closes itself by calling
 * back into the EncargosController that opened it. init must run before cerrarObservaciones,
 * because init stores the parent controller that the close action uses.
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

public class ObservacionesController  implements Initializable{
	private Logger LOGGER=Logger.getLogger(ObservacionesController.class);
	
	private MainApp mainApp;
	private EncargosController encargoController;
	
	@FXML
	Label labelObservaciones;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}
	/**
	 * Reads textoMensaje only at call time, so later changes to the encargo do not reach the
	 * label.
	 */
	public void init(EncargosController encargoController, Encargo encargo) {
		this.encargoController=encargoController;
		labelObservaciones.setText(encargo.getTextoMensaje());
	}
	
	@FXML
	public void cerrarObservaciones() {	
		encargoController.hidePopupMensajeObservaciones();
	}	
}
