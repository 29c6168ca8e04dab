/*
 * FXML controller for the delete-from-trash confirmation popup. It keeps the PapeleraController
 * passed to whichever init overload ran and hands both closing and deleting back to it. Only the
 * String overload fills the message label.
 */
package agro.tasclient.papelera.controller;

import agro.tasclient.papelera.model.Papelera;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class EliminarPapeleraController implements Initializable {

	private Logger LOGGER = Logger.getLogger(EliminarPapeleraController.class);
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

	public void init(PapeleraController papeleraController, Papelera cancelfiles) {
		this.papeleraController = papeleraController;
	}

	public void init(PapeleraController papeleraController) {
		this.papeleraController = papeleraController;
	}

	/**
	 * labelMensaje is injected by FXML, so this overload must run after the view is loaded, or
	 * setText fails on null.
	 */
	public void init(PapeleraController papeleraController, String mensajeEliminarFilas) {
		this.papeleraController = papeleraController;
		labelMensaje.setText(mensajeEliminarFilas);
	}

	public void cerrarMensaje() {
		LOGGER.debug("Cerrando el cuadro del mensaje...");
		papeleraController.hidePopupEliminarPapelera();
	}

	public Label getLabelMensaje() {
		return labelMensaje;
	}

	public void setLabelMensaje(Label labelMensaje) {
		this.labelMensaje = labelMensaje;
	}

	/**
	 * Hides the popup first, then asks the parent controller to delete the rows. Both calls need
	 * init to have run, because papeleraController starts null.
	 */
	@FXML
	public void eliminarFilasPapelera() {
		papeleraController.hidePopupEliminarPapelera();
		papeleraController.eliminarFilasPapelera();
	}
}
