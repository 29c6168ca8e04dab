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
 * Shows the outcome of a condicionados update, using the static fields of
 * AvisosDetalleCondicionadoController, which must hold their values before this FXML loads. When
 * the result is "Correcto", every entry of the shared list becomes a label between separators.
 * Otherwise the error title and message labels are shown, and the first list entry, when present,
 * becomes the message. Closing goes through the dashboard's cerrarMensajesAviso.
 */
public class AvisosEncargosActualizadosController implements Initializable {
	
	private Logger LOGGER = Logger.getLogger(AvisosEncargosActualizadosController.class);
	
	private MainApp mainApp;
	private DashboardController dashboardController;
	
	/**
	 * Points to the same list as the static field in AvisosDetalleCondicionadoController;
	 * assignment does not copy it.
	 */
	List<String> listaCondicionadosActualizados;
		
	@FXML
	private VBox boxAvisos;
	
	@FXML
	private Label lblErrorCondicionadoTitulo	=	new Label();
	@FXML
	private Label lblErrorCondicionadoMensaje	=	new Label();
	
	public AvisosEncargosActualizadosController() {
	}

	public void initialize(URL location, ResourceBundle resources) {
		
		// Both error labels start hidden, so on the success path they stay out of view.
		lblErrorCondicionadoTitulo.setVisible(false);
		lblErrorCondicionadoMensaje.setVisible(false);
		
		// Al iniciarse le cargamos en el panel central todo lo correspondiente a los Avisos detallados
		loadAvisosDetalle();
	}
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	public void init(DashboardController dashboardController, String titulo) {
		this.dashboardController = dashboardController;
	}
	
	private void loadAvisosDetalle() {
		
		// The match is exact and case-sensitive; any other value, including an empty string, takes
		// the error branch.
		if(AvisosDetalleCondicionadoController.resultadoProceso.equals("Correcto")) {
			listaCondicionadosActualizados = AvisosDetalleCondicionadoController.listaCondicionadosActualizadosPlanLinea;
			boxAvisos.setSpacing(20);
			Separator separator = new Separator(); 
			separator.setOrientation(Orientation.HORIZONTAL);
	        separator.setPrefHeight(5);
	        separator.setMaxHeight(5);
	        boxAvisos.getChildren().add(separator);
	        // The success path expects a non-null list. For example, two entries give five
	        // children: one separator, then a label and separator per entry.
	        for(int i=0; i < listaCondicionadosActualizados.size(); i++) {
	        	Label label = new Label(listaCondicionadosActualizados.get(i));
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
		else {
			lblErrorCondicionadoTitulo.setVisible(true);
			lblErrorCondicionadoMensaje.setVisible(true);
			
			// An empty list passes the null check, but get(0) then throws
			// IndexOutOfBoundsException. The catch prints a notice to standard output, and the
			// message label keeps its FXML text.
			try {
				if(AvisosDetalleCondicionadoController.listaCondicionadosActualizadosPlanLinea != null && AvisosDetalleCondicionadoController.listaCondicionadosActualizadosPlanLinea.get(0) != null) {
		    		lblErrorCondicionadoMensaje.setText(AvisosDetalleCondicionadoController.listaCondicionadosActualizadosPlanLinea.get(0));
		    	}
			}
			catch(Exception ex) {
				System.out.println("SIN RESPUESTA DEL SERVIDOR");
			}
			
			
		}
		
	}
	
	

	@FXML
	public void closePopupAvisos() {
		// Uses cerrarMensajesAviso, not the verMasTextoCerrar used by the detail popups.
		dashboardController.cerrarMensajesAviso();
	}

}
