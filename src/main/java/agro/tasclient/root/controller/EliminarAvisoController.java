package agro.tasclient.root.controller;

import agro.tasclient.MainApp;
import agro.tasclient.agenda.model.Agenda;
import agro.tasclient.dashboard.controller.AccionesRapidasController;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.dashboard.service.DashboardService;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;

import org.apache.log4j.Logger;

/**
 * Implementa la lógica de negocio necesaria para la pantalla
 * de eliminar aviso.
 *
 */
public class EliminarAvisoController implements Initializable {

    private Logger LOGGER = Logger.getLogger(EliminarAvisoController.class);	
	
	private DashboardController dashboardControllerInstance;
	Agenda rowSelected;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}
	
    public void init(DashboardController dashboardController) {
    	this.dashboardControllerInstance = dashboardController;
    }
    
    /**
     * encargo_mostrar is not used, so this overload behaves like init(DashboardController).
     */
    public void init(DashboardController dashboardController, String encargo_mostrar) {
    	this.dashboardControllerInstance = dashboardController;
    }
    
    /**
     * Método al botón de Cancelar de la pantalla de eliminar aviso */
    public void cancelarEliminarAviso(){
    	dashboardControllerInstance.hidePopupEliminarAviso();
    } 
    
    /**
     * Método al botón de Aceptar de la pantalla de eliminar aviso */
    public void aceptarEliminarAviso(){
    	// The aviso is identified by the static descriptivo and descriptivo_ampliado of
    	// AccionesRapidasController, which must be set before Aceptar is pressed. Active and
    	// detail rows are both removed with that same pair.
    	DashboardService dashboardService = new DashboardService();
    	dashboardService.eliminarAvisosActivos(AccionesRapidasController.descriptivo, AccionesRapidasController.descriptivo_ampliado);
    	// Borrado en la tabla detalle
    	dashboardService.eliminarAvisosDetalle(AccionesRapidasController.descriptivo, AccionesRapidasController.descriptivo_ampliado);
    	/* Recargar la tabla de avisos*/
    	MainApp.avisos.clear();
    	// The shared list is cleared and refilled in place, so holders of MainApp.avisos see the
    	// new content. The dashboard is then reloaded and the popup hidden.
    	MainApp.avisos.addAll(dashboardService.obtenerAvisos());
    	this.dashboardControllerInstance.recargaAvisos();
    	this.dashboardControllerInstance.loadAvisos();
    	this.dashboardControllerInstance.hidePopupEliminarAviso();
    } 
}
