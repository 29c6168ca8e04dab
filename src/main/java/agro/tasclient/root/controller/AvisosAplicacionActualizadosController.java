/*
 * Builds a results popup from static state that other controllers set. On FXML load, initialize
 * hides both error labels and then calls loadAvisosDetalle, so
 * AvisosDetalleAplicacionController.resultadoProceso and
 * AvisosDetalleCondicionadoController.listaCondicionadosActualizadosPlanLinea must already hold
 * the latest outcome before this view is loaded. When the status is "Correcto", each list entry
 * becomes a styled label between separators. Otherwise the error labels are shown, using the
 * list's first entry as the message. Closing goes through the DashboardController that init
 * supplied.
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

/**
 * Shows the outcome of the last application update (AvisosDetalleAplicacionController.resultadoProceso);
 * the texts listed are the static ones of AvisosDetalleCondicionadoController.
 */
public class AvisosAplicacionActualizadosController implements Initializable {

	private Logger LOGGER = Logger.getLogger(AvisosAplicacionActualizadosController.class);
	private MainApp mainApp;
	private DashboardController dashboardController; 

    List<String> listaCondicionadosActualizados;
    
    @FXML
    private VBox boxAvisos;
	/**
	 * These initializers keep the fields non-null. FXML injection replaces them after construction
	 * when the view declares matching fx:ids.
	 */
	@FXML
	private Label lblErrorCondicionadoTitulo = new Label();
	@FXML
	private Label lblErrorCondicionadoMensaje = new Label();

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// Both labels start hidden, so only the error branch of loadAvisosDetalle makes them
		// appear.
		lblErrorCondicionadoTitulo.setVisible(false);
		lblErrorCondicionadoMensaje.setVisible(false);
		loadAvisosDetalle();
	}
	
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
		
		// Only the exact string "Correcto" selects the list view. Any other value, including the
		// initial empty string, takes the error branch.
		if(AvisosDetalleAplicacionController.resultadoProceso.equals("Correcto")) {
			listaCondicionadosActualizados =  AvisosDetalleCondicionadoController.listaCondicionadosActualizadosPlanLinea;

			boxAvisos.setSpacing(20);
			Separator separator = new Separator();
			separator.setOrientation(Orientation.HORIZONTAL);
			separator.setPrefHeight(5);
			separator.setMaxHeight(5);
			boxAvisos.getChildren().add(separator);
			
			Label label;
			// Each entry adds a label and then a separator. Together with the leading separator, n
			// entries give 2n+1 children; for example, 3 entries give 7 nodes.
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
			
			lblErrorCondicionadoTitulo.setVisible(true);
			lblErrorCondicionadoMensaje.setVisible(true);

			// If the list is empty, get(0) throws. The catch turns that into a console line and
			// leaves the message label with whatever text the FXML gave it.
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
