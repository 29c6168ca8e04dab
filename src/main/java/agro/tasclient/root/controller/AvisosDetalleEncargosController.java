/*
 * FXML controller for the encargos notices popup. It keeps the dashboard controller and MainApp
 * passed to init, and its close handler hands closing back to the dashboard's verMasTextoCerrar.
 */
package agro.tasclient.root.controller;

import agro.tasclient.MainApp;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.dashboard.service.DashboardService;

import es.agroseguro.tablet2020.model.tasacionhc.Encargos;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

public class AvisosDetalleEncargosController implements Initializable {
	
	private Logger LOGGER = Logger.getLogger(AvisosDetalleEncargosController.class);
	
	private MainApp mainApp;
	private DashboardController dashboardController;
	
	 List<Encargos> listEncargos;
	 
	 DashboardService objService = new DashboardService();
	
	@FXML
	private VBox boxAvisos; 
	
	public AvisosDetalleEncargosController() {
	}

	public void initialize(URL location, ResourceBundle resources) {
		loadEncargosLabel();
	}
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	/**
	 * Sets mainApp as well as the dashboard controller, so a caller using init does not also need
	 * setMainApp; titulo is not used.
	 */
	public void init(DashboardController dashboardController, String titulo, MainApp mainApp) {
		this.dashboardController = dashboardController;
		this.mainApp = mainApp;
	}
	
	private void loadEncargosLabel() {
	}
	
	@FXML
	public void closePopupAvisos() {
		// Needs init to have run first, or dashboardController is still null.
		dashboardController.verMasTextoCerrar();
	}
	
}
