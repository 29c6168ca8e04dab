/*
 * FXML controller for the envios popup, with two modes chosen in initialize from the static
 * AccionesRapidasController.envios. The static resultadoProceso and listaEnviosActualizados are
 * shared with AvisosEnviosActualizadosController, which reads them to show the outcome. The update
 * handler queues closing of the popup on the FX thread and closes the shared TransactionManager.
 * It then hands a Task to mainApp.taskProgressBar; the task waits, calls actualizarEnvios and
 * closes TransactionManager again.
 */
package agro.tasclient.root.controller;

import agro.tasclient.MainApp;
import agro.tasclient.clientestablet.descargaCondicionados.Condicionado;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.dashboard.controller.AccionesRapidasController;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.dashboard.service.DashboardService;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

public class AvisosDetalleEnviosController implements Initializable {
	
	private Logger LOGGER = Logger.getLogger(AvisosDetalleEnviosController.class);
	
	private MainApp mainApp;
	
	@FXML
	private Button botonActualizarEnvios = new Button();
	
	@FXML
	private Label lblError = new Label();
	
	private DashboardController dashboardController;
	
	 List<String> selectedRecord = new ArrayList<String>();
	 List<Condicionado> listEnviosSeleccionados = new ArrayList<Condicionado>();
	 List<Condicionado> listEnvios;
	 
	 DashboardService objService = new DashboardService();
	 

	 /**
	  * Static, so one value is shared by every instance. It starts empty, and
	  * AvisosEnviosActualizadosController treats any value other than "Correcto" as a failure and
	  * shows its error labels.
	  */
	 public static String resultadoProceso="";
	 public static List<String> listaEnviosActualizados=null;
	
	@FXML
	private VBox boxAvisos; 
	
	public AvisosDetalleEnviosController() {
	}

	public void initialize(URL location, ResourceBundle resources) {
		// Only the exact text "Check" shows the update button; any other value gives the
		// label-only view.
		if(AccionesRapidasController.envios.equals("Check")) {
			loadEnviosCheck();
		}else {
			loadEnviosLabel();
		}
		
	}
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	public void init(DashboardController dashboardController, String titulo, MainApp mainApp) {
		this.dashboardController = dashboardController;
		this.mainApp = mainApp;
	}
	
	private void loadEnviosCheck() {
		// habilitamos el boton de actualizar envios
		botonActualizarEnvios.setVisible(true);
		botonActualizarEnvios.setDisable(false);
		lblError.setVisible(false);
		// Both modes replace the shared list with a new empty one, so results from an earlier load
		// are not shown again.
		listaEnviosActualizados = new ArrayList<String>();
	}
	
	private void loadEnviosLabel() {
		// deshabilitamos el boton de actualizar envios
		botonActualizarEnvios.setVisible(false);
		botonActualizarEnvios.setDisable(true);
		lblError.setVisible(false);
		listaEnviosActualizados = new ArrayList<String>();
	}
	
	@FXML
	public void closePopupAvisos() {
		dashboardController.verMasTextoCerrar();
	}
	
	@FXML
	public void actualizarEnviosEvent() {

		// Closing the popup is queued on the FX application thread, so it runs there even though
		// the work below goes to a task.
		Platform.runLater(new Runnable() {            
			@Override
			public void run() {
				// antes de hacer el envio cerramos la ventana emergente de envios
				dashboardController.verMasTextoCerrar();
			}
		});
		TransactionManager.INSTANCE.close();
		// llamada a actualizarEnvios ()
		Task<Object> tarea = new Task<Object>() {
			// Declared to return Void, which fits Task<Object>. The work waits one second before
			// actualizarEnvios runs.
			@Override protected Void call() throws Exception {
				Thread.sleep(1000);
				actualizarEnvios();
				TransactionManager.INSTANCE.close();
				return null;
			}
		};
		
		// mainApp must have been set through init or setMainApp before this handler fires.
		mainApp.taskProgressBar(tarea);
	}
	
	public void actualizarEnvios() {
		// ocultamos el mensaje de error
		lblError.setVisible(false);
	}
	

}
