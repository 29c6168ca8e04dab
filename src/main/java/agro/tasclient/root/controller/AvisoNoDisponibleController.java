/*
 * Popup controller whose only action is closing itself. setMainApp and init store the MainApp and
 * the DashboardController, and closePopupAvisos, bound from the FXML, asks the dashboard to hide
 * the not-available warning. init must run before the user can press close, because
 * dashboardController starts null.
 */
package agro.tasclient.root.controller;

import agro.tasclient.MainApp;
import agro.tasclient.dashboard.controller.DashboardController;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;

import org.apache.log4j.Logger;

public class AvisoNoDisponibleController implements Initializable {

	private Logger LOGGER = Logger.getLogger(AvisoNoDisponibleController.class);
	private MainApp mainApp;
	private DashboardController dashboardController; 

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		System.out.println(" ");
	}
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	public void init (DashboardController dashboardController, String notUsed){
		this.dashboardController = dashboardController;
	}
	
	@FXML
	public void closePopupAvisos() {
		dashboardController.hideAvisoNoDisponible();
	}
}
