/*
 * Shows the list of notices in a popup as soon as the FXML loads. initialize asks a new
 * DashboardService for the notice descriptions and renders each one as a bold grey label followed
 * by a thin horizontal separator. Closing is delegated to the RootController that init stores, so
 * init must be called before the close button is used.
 */
package agro.tasclient.root.controller;

import agro.tasclient.MainApp;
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

public class AvisosController implements Initializable {

	private Logger LOGGER = Logger.getLogger(AvisosController.class);
	private MainApp mainApp;
	private RootController rootController; 

    @FXML
    private VBox boxAvisos;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		loadAvisos();
	}
	
	/**
	 * Is called by the main application to give a reference back to itself.
	 * 
	 * 
	 * @param mainApp
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	/**
	 * The second argument is ignored. Only the RootController is kept, for closePopupAvisos.
	 */
	public void init (RootController rootController, String notUsed){
		this.rootController = rootController;
	}
	
	/**
	 * Mostramos los avisos
	 */
	private void loadAvisos() {
		// A fresh service is created on every load, so each popup shows the descriptions as they
		// are at that moment.
		DashboardService dashboardService = new DashboardService();
		List<String> sliderAvisos = dashboardService.obtenerDescriptivoAvisos();

		boxAvisos.setSpacing(20);
		Separator separator = new Separator();
		separator.setOrientation(Orientation.HORIZONTAL);
		separator.setPrefHeight(5);
		separator.setMaxHeight(5);
		boxAvisos.getChildren().add(separator);
		
		// Entries appear in list order. With n descriptions the box ends up holding 2n+1 children,
		// counting the opening separator.
		for(int i = 0; i< sliderAvisos.size(); i++) {
			Label l =  new Label(sliderAvisos.get(i));
			l.setFocusTraversable(false);
			l.getStyleClass().add("textoTam16");
			l.getStyleClass().add("textoColorGris");
			l.getStyleClass().add("textoNegrita");
			
			Separator separator2 = new Separator();
			separator2.setOrientation(Orientation.HORIZONTAL);
			separator2.setPrefHeight(5);
			separator2.setMaxHeight(5);
			
			boxAvisos.getChildren().add(l);
			boxAvisos.getChildren().add(separator2);
		}
	}
	
	@FXML
	public void closePopupAvisos() {
		rootController.cerrarAvisos();
	}
}
