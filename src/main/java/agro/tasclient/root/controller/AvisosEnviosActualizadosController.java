/*
 * Shows the outcome of an envios update in one of two ways. With resultadoProceso equal to
 * "Correcto", it shows every entry of listaEnviosActualizados as a bold grey label between
 * separators. With any other value, it shows the error title and message labels, and the first
 * list entry, if any, replaces the message text. Closing goes through the dashboard's
 * cerrarMensajesAviso.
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
 * Shows the envios update result. It reads the static fields of AvisosDetalleEnviosController,
 * which must be set before loading.
 */
public class AvisosEnviosActualizadosController implements Initializable {
	
	private Logger LOGGER = Logger.getLogger(AvisosEnviosActualizadosController.class);
	
	private MainApp mainApp;
	private DashboardController dashboardController;
	
	/**
	 * Holds a reference to AvisosDetalleEnviosController.listaEnviosActualizados; assignment does
	 * not copy it.
	 */
	List<String> listaCondicionadosActualizados;
	
	
	@FXML
	private VBox boxAvisos;
	
	@FXML
	private Label lblErrorCondicionadoTitulo	=	new Label();
	@FXML
	private Label lblErrorCondicionadoMensaje	=	new Label();
	
	public AvisosEnviosActualizadosController() {
	}

	public void initialize(URL location, ResourceBundle resources) {
		
		// Error labels are hidden first, so only the failure branch makes them visible.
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
		
		// The match is exact; the empty string that resultadoProceso starts with leads to the
		// error branch.
		if(AvisosDetalleEnviosController.resultadoProceso.equals("Correcto")) {
			// cargar listado envios
			listaCondicionadosActualizados = AvisosDetalleEnviosController.listaEnviosActualizados;
			// Funcion para cargar los mensajes de avisos
			boxAvisos.setSpacing(20);
			Separator separator = new Separator(); 
			separator.setOrientation(Orientation.HORIZONTAL);
	        separator.setPrefHeight(5);
	        separator.setMaxHeight(5);
	        boxAvisos.getChildren().add(separator);
	        // Each entry adds a label and a separator after the leading separator, so three
	        // entries give seven children spaced 20 apart.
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
			
			// Both load modes of AvisosDetalleEnviosController reset the list to an empty one.
			// Unless entries are added, get(0) throws, the catch prints to standard output, and
			// the message keeps its FXML text.
			try {
		    	if(AvisosDetalleEnviosController.listaEnviosActualizados != null && AvisosDetalleEnviosController.listaEnviosActualizados.get(0) != null) {
		    		lblErrorCondicionadoMensaje.setText(AvisosDetalleEnviosController.listaEnviosActualizados.get(0));
		    	}
			}
			catch(Exception ex) {
				System.out.println("SIN RESPUESTA DEL SERVIDOR");
			}
			
			
		}
	}
	

	@FXML
	public void closePopupAvisos() {
		// dashboardController must have been set through init before the popup is closed.
		dashboardController.cerrarMensajesAviso();
	}

}
