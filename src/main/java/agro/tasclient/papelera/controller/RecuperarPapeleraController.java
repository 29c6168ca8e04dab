/*
 * FXML controller for the recover-from-trash confirmation popup. It holds the PapeleraController
 * from whichever init overload ran and delegates recovery and closing to it. Only the String
 * overload writes the message label.
 */
package agro.tasclient.papelera.controller;

import agro.tasclient.papelera.model.Papelera;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class RecuperarPapeleraController implements Initializable {

	
	private Logger LOGGER = Logger.getLogger(RecuperarPapeleraController.class);
	
	private PapeleraController papeleraController;

	@FXML
	Label labelNombres;
	@FXML
	Label labelCantidades;
	@FXML
	Label labelMensaje;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
	}
	
	public void init(PapeleraController papeleraController,List<Papelera> papeleras) {
        this.papeleraController = papeleraController;
       
    }
	
	public void init(PapeleraController papeleraController) {
		this.papeleraController = papeleraController;
	}
	
	/**
	 * Must run after FXML loading, because labelMensaje is injected then.
	 */
	public void init(PapeleraController papeleraController, String mensajeEliminarFile) {
		this.papeleraController = papeleraController;
		labelMensaje.setText(mensajeEliminarFile);
	}

	public void cerrarMensaje() {
		LOGGER.debug("Cerrando el cuadro del mensaje...");
		papeleraController.hidePopupRecuperarPapelera();
	}

	public Label getLabelMensaje() {
		return labelMensaje;
	}

	public void setLabelMensaje(Label labelMensaje) {
		this.labelMensaje = labelMensaje;
	}

	/**
	 * Recovers the rows before hiding the popup, the reverse of the delete popup's order. If
	 * recovery throws, the popup stays open.
	 */
	public void recuperarFilasPapelera() {
		papeleraController.recuperarFilasPapelera();
		papeleraController.hidePopupRecuperarPapelera();
	}

}
