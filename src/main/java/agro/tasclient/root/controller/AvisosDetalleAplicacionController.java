/*
 * Popup controller for the application-update notice. On load it reads
 * AccionesRapidasController.aplicacion: "Check" shows and enables the update button, and any other
 * value hides and disables it. Pressing the button closes the popup through the dashboard, closes
 * the shared TransactionManager, and passes a background Task to mainApp.taskProgressBar. That
 * Task waits one second, runs actualizarAplicacion and closes the TransactionManager again. init
 * must supply both the DashboardController and the MainApp before either handler runs.
 */
package agro.tasclient.root.controller;

import agro.tasclient.MainApp;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.dashboard.controller.AccionesRapidasController;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.dashboard.service.DashboardService;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

public class AvisosDetalleAplicacionController implements Initializable {

	private Logger LOGGER = Logger.getLogger(AvisosDetalleAplicacionController.class);
	private MainApp mainApp;
	
    
	@FXML
	private Button botonActualizarAplicacion = new Button();

	private DashboardController dashboardController; 
	DashboardService objService = new DashboardService();


    /**
     * Static status that AvisosAplicacionActualizadosController compares with "Correcto" to choose
     * between its list and its error view.
     */
    public static String resultadoProceso="";

    @FXML
	private VBox boxAvisos;

	@Override
	public void initialize(URL location, ResourceBundle resources) {

            // Only the exact value "Check" enables updating. Every other value leaves the popup
            // informational only.
            if(AccionesRapidasController.aplicacion.equals("Check")) {
				loadAplicacionCheck();
			}else {
				loadAplicacionLabel();
			}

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
	 * Both references set here are needed by the handlers: dashboardController closes the popup
	 * and mainApp receives the Task.
	 */
	public void init (DashboardController dashboardController, String notUsed, MainApp mainApp){
		this.dashboardController = dashboardController;
		this.mainApp = mainApp;
	}

	/**
	 * Ocultamos el botón de actualizar la aplicación
	 */
	private void loadAplicacionLabel() {

		botonActualizarAplicacion.setVisible(false);
		botonActualizarAplicacion.setDisable(true);

	}

	private void loadAplicacionCheck() {

		botonActualizarAplicacion.setVisible(true);
		botonActualizarAplicacion.setDisable(false);

	}

	
	@FXML
	public void closePopupAvisos() {
		dashboardController.verMasTextoCerrar();
	}
	
    public void actualizarAplicacion(){

    }
    
	@FXML
	public void actualizarAplicacionEvent() {
				
		// The close is queued on the FX thread through Platform.runLater, so it takes effect after
		// this handler returns.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				dashboardController.verMasTextoCerrar();
			}
		});
		
		TransactionManager.INSTANCE.close();
		Task<Void> tarea = new Task<Void>() {

			@Override
			protected Void call() throws Exception {
				// The work starts one second after the Task begins running, on the Task's thread
				// rather than the FX thread.
				Thread.sleep(1000);	
				actualizarAplicacion(); 
				TransactionManager.INSTANCE.close();
				return null;
			}			
		};
		mainApp.taskProgressBar(tarea);                 
		
	}
}
