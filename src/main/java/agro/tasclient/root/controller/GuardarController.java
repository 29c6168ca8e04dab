package agro.tasclient.root.controller;

import agro.tasclient.MainApp;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

/**
 * Implementa la lógica de negocio necesaria para la gestión de los
 * mensajes de información y/o error al guardar una tasación, una inspección...
 *
 */
public class GuardarController implements Initializable {

/**
 * Logs under the MainApp logger category, not this class.
 */
private Logger LOGGER = Logger.getLogger(MainApp.class);
	
	// Reference to the main application
	private MainApp mainApp;
	
	@FXML
	private Label lblText;
	
	public GuardarController() {
    	
    }
	
    @Override
    public void initialize(URL location, ResourceBundle resources) {
    	
    }

    /**
     * Recibe el valor del objeto MainApp y lo guarda en una propiedad
     * @param mainApp*/
    public void init(MainApp mainApp) {
    	this.mainApp = mainApp;
    }
    
    /**
     * lblText is injected by FXML, so this overload must be called after the view is loaded.
     */
    public void init(MainApp mainApp, String texto) {
    	this.mainApp = mainApp;
    	lblText.setText(texto);
    }
    
    /**
     * Obtiene el valor del objeto MainApp y lo guarda en una propiedad
     * @param mainApp*/
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }
    
    /**
     * Método al botón Aceptar */
    @FXML
    public void aceptarGuardar() {
    	// The popup is closed before saving. tipologia 1 saves a hoja de campo, 2 a joint tasación
    	// and 3 an STC inspection; any other value only closes.
    	this.mainApp.cerrarGuardar();
    	
    	// mainApp is handed to the hoja campo controller before any of its grabar methods run; an
    	// ISTC (tipologia 3) has no hoja campo controller.
    	if (MainApp.tipologia != 3)
    		this.mainApp.getObjHojaCampoController().setMainApp(this.mainApp);
    	
    	if (MainApp.tipologia == 1) 
    		this.mainApp.getObjHojaCampoController().grabarCrearHojaCampo();
    	else if (MainApp.tipologia == 2)
    		this.mainApp.getObjHojaCampoController().grabarTasacionConjunta();
    	else if (MainApp.tipologia == 3) 
    		mainApp.getObjInspeccionSTCController().guardarISTC();
    }
    
    /**
     * Método al botón Cancelar */
    @FXML
    public void cancelarGuardar() {
    	this.mainApp.cerrarGuardar();
    }
}
