/*
 * FXML controller for the save-main-expert message popup. It only keeps the PerfilController and
 * asks it to hide the popup on close.
 */
package agro.tasclient.perfil.controller;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;

import org.apache.log4j.Logger;

public class PeritoPpalController implements Initializable {

	private Logger LOGGER = Logger.getLogger(PeritoPpalController.class);
	
	private PerfilController perfilController;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
	}
	
	public void init(PerfilController perfilController) {
        this.perfilController = perfilController;
    }
	
	public void setPerfilController(PerfilController perfilController) {
		this.perfilController = perfilController;
	}

	public void cerrarMensaje() {
		// Fails on a null controller unless init or setPerfilController ran first.
		perfilController.hideGuardarPeritoPpal();
	}

}
