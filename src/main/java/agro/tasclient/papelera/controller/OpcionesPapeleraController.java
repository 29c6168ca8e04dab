/*
 * FXML controller for the per-item options popup that ButtonOpcionesPapeleraCell opens. Its close
 * action routes back to the PapeleraController given to init, which shows and hides that popup.
 */
package agro.tasclient.papelera.controller;

import agro.tasclient.MainApp;
import agro.tasclient.papelera.model.Papelera;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class OpcionesPapeleraController implements Initializable {
	
	private Logger LOGGER = Logger.getLogger(OpcionesPapeleraController.class);
    @SuppressWarnings("unused")
	private MainApp mainApp;
    private PapeleraController papeleraController;

    @FXML
    Label labelNombres;
    @FXML
    Label labelCantidades;
        
    public void initialize(URL location, ResourceBundle resources) {
    }
    
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }
    
    /**
     * Only the controller is kept, and cerrarMensaje fails on a null reference if init was never
     * called.
     */
    public void init(PapeleraController papeleraController, Papelera papelera) {
        this.papeleraController = papeleraController;
    }

    /**
     * Hiding goes through PapeleraController rather than closing a window here.
     */
    @FXML
    public void cerrarMensaje() {
    	papeleraController.hidePopupOpcionesPapelera();
    }
    
    @FXML
    public void papeleraAbrir() {
    	System.out.println("papeleraAbrir...");
    }
    
    @FXML
    public void papeleraEliminar() {
    	System.out.println("papeleraEliminar...");
    }
    
}
