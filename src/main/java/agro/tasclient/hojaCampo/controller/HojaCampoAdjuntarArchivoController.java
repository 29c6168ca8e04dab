/*
 * FXML controller for one attached-file entry with icon, file name, size, progress bar, percentage
 * and delete icon. Its only behaviour is registering itself through MainApp.setObjectController on
 * initialisation.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.ImageView;

public class HojaCampoAdjuntarArchivoController implements Initializable {
    
	
	@FXML private ImageView iconoArchivo;
	@FXML private Label nombreArchivoLabel;
	@FXML private ImageView eliminarArchivo;
	@FXML private ProgressBar barraProgreso;
	@FXML private Label porcentajeCompletado;
	@FXML private Label tamanioArchivoLabel;
	
	public HojaCampoAdjuntarArchivoController(){}

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		MainApp.setObjectController(this);
	}
}
