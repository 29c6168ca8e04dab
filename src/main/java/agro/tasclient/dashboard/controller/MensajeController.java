/*
 * Popup controller that shows one message and knows who to ask to close it. The init overload that
 * is called decides this: the dashboard controller or the encargos service. labelMensaje comes
 * from FXML injection, so init must run after the view is loaded.
 */
package agro.tasclient.dashboard.controller;

import agro.tasclient.MainApp;
import agro.tasclient.encargos.service.EncargosService;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class MensajeController implements Initializable{
	
	private Logger LOGGER = Logger.getLogger(MensajeController.class);

	private MainApp mainApp;
	private DashboardController dashboardController;



	@FXML
    Label labelMensaje;
	
	private EncargosService encargosService;
	

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}

	public void setMainApp(MainApp mainApp) { this.mainApp = mainApp; }
	

    public void init(DashboardController dashboardController, String mensaje) {       
        this.dashboardController = dashboardController;       
        labelMensaje.setText(mensaje);
    }
    
    public void init(EncargosService encargosService, String mensaje) {       
        this.encargosService = encargosService;      
        labelMensaje.setText(mensaje);
    }
    
    /**
     * The dashboard is checked first. If neither init was called, closing does nothing.
     */
    public void cerrarMensaje(){
    	if(dashboardController != null)
    		dashboardController.hidePopupMensajeDashboard();
    	else if(encargosService != null)
    		encargosService.hidePopupCancelarAceptarEncargo();
    }
}
