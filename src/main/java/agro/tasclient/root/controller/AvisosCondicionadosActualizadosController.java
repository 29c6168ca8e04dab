/*
 * Displays the outcome of the last condicionado update as soon as its FXML loads. It reads two
 * static fields of AvisosDetalleCondicionadoController, resultadoProceso and
 * listaCondicionadosActualizadosPlanLinea, which must be filled before loading. A "Correcto"
 * status lists every updated plan and line as a label. Any other status shows the error labels,
 * with the first list entry as the message. init must supply the DashboardController before
 * closePopupAvisos can run.
 */
package agro.tasclient.root.controller;

import agro.tasclient.MainApp;
import agro.tasclient.dashboard.controller.DashboardController;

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

public class AvisosCondicionadosActualizadosController implements Initializable {

	private Logger LOGGER = Logger.getLogger(AvisosCondicionadosActualizadosController.class);
	private MainApp mainApp;
	private DashboardController dashboardController; 

    /**
     * After a successful update this field refers to the same list object as the static field. No
     * copy is taken.
     */
    List<String> listaCondicionadosActualizados;
    
    @FXML
    private VBox boxAvisos;
	@FXML
	private Label lblErrorCondicionadoTitulo = new Label();
	@FXML
	private Label lblErrorCondicionadoMensaje =new Label();


	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// The error labels are hidden up front and revealed only when the update did not report
		// "Correcto".
		lblErrorCondicionadoTitulo.setVisible(false);
		lblErrorCondicionadoMensaje.setVisible(false);
		loadAvisosDetalle();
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
	
	public void init (DashboardController dashboardController, String notUsed){
		this.dashboardController = dashboardController;

	}
	
	/**
	 * Mostramos los condicionados descargados
	 */
	private void loadAvisosDetalle() {
		
		// Status and list both come from the same controller, so they describe the same update
		// run.
		if(AvisosDetalleCondicionadoController.resultadoProceso.equals("Correcto")) {
			listaCondicionadosActualizados =  AvisosDetalleCondicionadoController.listaCondicionadosActualizadosPlanLinea;

			// A leading separator opens the list. Each entry then contributes a label and a
			// separator, so two entries yield five children.
			boxAvisos.setSpacing(20);
			Separator separator = new Separator();
			separator.setOrientation(Orientation.HORIZONTAL);
			separator.setPrefHeight(5);
			separator.setMaxHeight(5);
			boxAvisos.getChildren().add(separator);
			
			Label label;
			for(int i = 0; i< listaCondicionadosActualizados.size(); i++) {
				label =  new Label(listaCondicionadosActualizados.get(i));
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


		}else {
			
			// On failure the list holds the error text returned by the web service as its single
			// entry. The code below copies that entry into the message label.
			lblErrorCondicionadoTitulo.setVisible(true);
			lblErrorCondicionadoMensaje.setVisible(true);

			// An empty list makes get(0) throw. The catch writes a console line instead, and the
			// message label keeps its FXML text.
			try {
				if (AvisosDetalleCondicionadoController.listaCondicionadosActualizadosPlanLinea != null && AvisosDetalleCondicionadoController.listaCondicionadosActualizadosPlanLinea.get(0) != null) {
					lblErrorCondicionadoMensaje.setText(AvisosDetalleCondicionadoController.listaCondicionadosActualizadosPlanLinea.get(0));
				}
			}catch(Exception e) {
				System.out.println("SIN RESPUESTA DEL SERVIDOR");
			}
	
		}		
		
		

	}
	
	@FXML
	public void closePopupAvisos() {
		dashboardController.cerrarMensajesAviso();
	}
}
