/*
 * Controller for the dashboard's quick-actions panel. On load it refills the shared MainApp.avisos
 * list from DashboardService and shows each notice in a matching pair of labels. Each button
 * handler writes public static fields and then asks DashboardController to open a popup or run an
 * update. init or setDashboardController must run before any handler. Otherwise the handlers hit a
 * null controller: most log the error, but verMasTextoCerrar lets it propagate.
 */
package agro.tasclient.dashboard.controller;

import agro.tasclient.MainApp;
import agro.tasclient.dashboard.service.DashboardService;
import agro.tasclient.utils.ImagenUtils;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;

import org.apache.log4j.Logger;

public class AccionesRapidasController implements Initializable{
	
	private Logger LOGGER = Logger.getLogger(AccionesRapidasController.class);

	private DashboardController dashboardControllerInstance;
	private MainApp mainApp;

	public static String descriptivo = "";
	public static String descriptivo_ampliado = "";
	/**
	 * Each flag holds either "Check" or "Label"; the "verMas" handlers set "Label" and the action
	 * handlers reset "Check".
	 */
	public static String aplicacion = "Check", condicionado = "Check", encargos = "Check", envios = "Check";
	
	@FXML
	private Label lblEnvioInstant = new Label();
	@FXML
	private Label lblEnvioDescrip = new Label();
	@FXML
	private Label lblActAplInstant = new Label();
	@FXML
	private Label lblActAplDescrip = new Label();
	@FXML
	private Label lblEncargosInstant = new Label();
	@FXML
	private Label lblEncargosDescrip = new Label();
	@FXML
	private Label lblActConInstant = new Label();
	@FXML
	private Label lblActConDescrip = new Label();

	@FXML
	private ImageView avisoActualizarImg = new ImageView(), imageViewAviso = new ImageView(); 

	private DashboardService servicioDashboard = new DashboardService();
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// Clearing first keeps repeated initialisations from duplicating notices in the shared
		// list.
		MainApp.avisos.clear();
		MainApp.avisos.addAll(servicioDashboard.obtenerAvisos());
		loadAvisos();
		ImagenUtils.cargarImagen(avisoActualizarImg, "avisoActualizar.png");
		ImagenUtils.cargarImagen(imageViewAviso, "avisoEncargos.png");
	}
	
	public void init(DashboardController dashboardController) {
		dashboardControllerInstance = dashboardController;
	}
	
	/**
	 * Each notice is "type;instant;description". For example, "envio;10:30;X" upper-cases its type
	 * to "ENVIO" and sets lblEnvioInstant to "10:30" and lblEnvioDescrip to "X". A later notice of
	 * the same kind overwrites an earlier one. A notice with fewer than three fields throws, which
	 * is caught once for the whole loop, so the remaining notices are skipped.
	 */
	public void loadAvisos(){
		try {
			for(int i = 0; i < MainApp.avisos.size(); i++){
				switch (MainApp.avisos.get(i).split(";")[0].toUpperCase()) {
				case "ENVIO":
					lblEnvioInstant.setText(MainApp.avisos.get(i).split(";")[1]);
					lblEnvioDescrip.setText(MainApp.avisos.get(i).split(";")[2]);
					break;
				case "ACTUALIZACIÓN":
					// Unlike the type, the description is matched exactly and case-sensitively.
					// ACTUALIZACIÓN notices with any other text change no label.
					switch (MainApp.avisos.get(i).split(";")[2]) {
					case "Nueva versión de aplicación":
						lblActAplInstant.setText(MainApp.avisos.get(i).split(";")[1]);
						lblActAplDescrip.setText(MainApp.avisos.get(i).split(";")[2]);
						break;
					case "Condicionado pendiente de actualizar":
						lblActConInstant.setText(MainApp.avisos.get(i).split(";")[1]);
						lblActConDescrip.setText(MainApp.avisos.get(i).split(";")[2]);
						break;
					}
					break;
				case "ENCARGOS":
					lblEncargosInstant.setText(MainApp.avisos.get(i).split(";")[1]);
					lblEncargosDescrip.setText(MainApp.avisos.get(i).split(";")[2]);
					break;
				}
			}
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
    /**
     * The descriptivo pair is left in static fields for the popup side to read, and must be set
     * before the popup is shown.
     */
    public void eliminarAvisoEnvio(){
        try {
			descriptivo = "ENVIO";
			descriptivo_ampliado = "Errores envío a Agroseguro";
			dashboardControllerInstance.showPopupEliminarAviso();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
    }
    
    public void eliminarAvisoActualizarAplicacion(){
    	try {
    		descriptivo = "ACTUALIZACIÓN";
    		descriptivo_ampliado = "Nueva versión de aplicación";
    		dashboardControllerInstance.showPopupEliminarAviso();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
    }
    
    public void eliminarAvisoActualizarCondicionado(){
    	try {
	    	descriptivo = "ACTUALIZACIÓN";
	    	descriptivo_ampliado = "Condicionado pendiente de actualizar";
	    	dashboardControllerInstance.showPopupEliminarAviso();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
    }
    
    public void eliminarAvisoEncargos(){
    	try {
    		descriptivo = "ENCARGOS";
    		descriptivo_ampliado = "Nuevos encargos por aceptar/rechazar";
    		dashboardControllerInstance.showPopupEliminarAviso();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
    }
    
    @FXML
    public void verMasEnvios(){
    	// The flag is set outside the try, so it changes even if the dashboard call fails.
    	envios = "Label";
        try {
			descriptivo = "ENVIO";
			descriptivo_ampliado = "Errores envío a Agroseguro";
			dashboardControllerInstance.actualizarEnvios();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
    }
    
    @FXML
    public void reenviar(){
    	// Unlike verMasEnvios, this leaves descriptivo and descriptivo_ampliado unchanged.
    	envios = "Check";
    	try {
    		dashboardControllerInstance.actualizarEnvios();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
    	
    }
    
    @FXML
    public void verMasEncargos(){
    	encargos = "Label";
    	try {
			descriptivo = "ENCARGOS";
			descriptivo_ampliado = "Nuevos encargos por aceptar/rechazar";
			// The same popup serves both the encargos and the application-update details; the
			// descriptivo pair set just before it tells them apart.
			dashboardControllerInstance.showPopupVerMasTexto();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
    }
    
    @FXML
    public void aceptarEncargos(){
    	encargos = "Check";
    	try {
			dashboardControllerInstance.irAceptacion();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
    }
    
    @FXML
    public void verMasActualizarAplicacion(){
    	aplicacion = "Label";
    	try {
    		descriptivo = "ACTUALIZACIÓN";
			descriptivo_ampliado = "Nueva versión de aplicación";
			dashboardControllerInstance.showPopupVerMasTexto();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
    }
    
    @FXML
    public void actualizarAplicacion(){
    	aplicacion = "Check";
    	try {
    		dashboardControllerInstance.actualizarAplicacion();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
    	
    }
    
    @FXML
    public void verMasActualizarCondicionado(){
    	// Both condicionado handlers call the same dashboard method and differ only in the flag
    	// value they leave.
    	condicionado = "Label";
    	try {
			dashboardControllerInstance.actualizarCondicionados();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
    }
    
    @FXML
    public void actualizarCondicionado(){
    	condicionado = "Check";
    	try {
    		dashboardControllerInstance.actualizarCondicionados();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
    }
    
    /**
     * Same effect as init; either one can supply the controller.
     */
    public void setDashboardController(DashboardController dashboardController) {
    	dashboardControllerInstance = dashboardController;
    }
    
    public MainApp getMainApp() {
        return mainApp;
    }
    
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }
    
    @FXML
    public void verMasTextoCerrar() {
        // No try here, so a missing dashboard controller throws to the FXML event handler.
        dashboardControllerInstance.verMasTextoCerrar();
    }
}
