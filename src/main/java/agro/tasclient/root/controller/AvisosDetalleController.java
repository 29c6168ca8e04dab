/*
 * Builds a popup that lists detailed notices. During FXML loading, initialize asks
 * DashboardService for the notice texts, passing two static values held by
 * AccionesRapidasController, and fills boxAvisos with them. Because initialize runs inside the
 * FXML load, before any caller can reach init or setMainApp, this loading step uses neither
 * mainApp nor dashboardController. The close handler hands closing back to the dashboard
 * controller, so init must have supplied that controller first.
 */
package agro.tasclient.root.controller;

import agro.tasclient.MainApp;
import agro.tasclient.dashboard.controller.AccionesRapidasController;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.dashboard.service.DashboardService;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Orientation;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

public class AvisosDetalleController implements Initializable {
	
	private Logger LOGGER = Logger.getLogger(AvisosDetalleController.class);
	
	private MainApp mainApp;
	private DashboardController dashboardController;
	
	@FXML
	private VBox boxAvisos; 
	
	public AvisosDetalleController() {
	}

	public void initialize(URL location, ResourceBundle resources) {
		// Al iniciarse le cargamos en el panel central todo lo correspondiente a los Avisos detallados
		loadAvisosDetalle();
	}
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	/**
	 * Only the dashboard controller is kept; titulo is not used.
	 */
	public void init(DashboardController dashboardController, String titulo) {
		this.dashboardController = dashboardController;
	}
	
	/**
	 * Fills the box with a leading separator, then a label and a separator for each notice, spaced
	 * 20 apart. For example, three notices give seven children, and an empty list leaves only the
	 * first separator. Each text is trimmed before it is shown.
	 */
	private void loadAvisosDetalle() {
		
		// Para cargar el texto de los avisos cargar la siguiente funcion de api
		List<String> avisos = new DashboardService().obtenerAvisosDetalle(AccionesRapidasController.descriptivo, AccionesRapidasController.descriptivo_ampliado);
		
		// Funcion para cargar los mensajes de avisos
		boxAvisos.setSpacing(20);
		Separator separator = new Separator(); 
		separator.setOrientation(Orientation.HORIZONTAL);
        separator.setPrefHeight(5);
        separator.setMaxHeight(5);
        boxAvisos.getChildren().add(separator);
    	for(int i=0; i < avisos.size(); i++) {
    		Label label = new Label(avisos.get(i).trim());
    		label.setFocusTraversable(false);
    		label.getStyleClass().add("textoTam16");
    		label.getStyleClass().add("textoColorGris");
    		label.getStyleClass().add("textoNegrita");
    		Separator separator2 = new Separator(); 
    		separator2.setOrientation(Orientation.HORIZONTAL);
    		separator2.setPrefHeight(5);
            separator2.setMaxHeight(5);
    		boxAvisos.getChildren().add(label);
    		boxAvisos.getChildren().add(separator2);
    	}
		
	}
	
	@FXML
	public void closePopupAvisos() {
		// dashboardController is null until init runs, so init must come before the user closes
		// the popup.
		dashboardController.verMasTextoCerrar();
	}
	
}
