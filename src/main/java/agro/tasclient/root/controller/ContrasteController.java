package agro.tasclient.root.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoInformacionRiesgosController;
import agro.tasclient.styles.services.EstilosService;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import org.apache.log4j.Logger;

/**
 * Implementa la lógica de negocio necesaria para la gestion de los
 * contrastes en el fondo de la aplicacion.
 *
 */
public class ContrasteController implements Initializable {
	
	private Logger LOGGER = Logger.getLogger(ContrasteController.class);
	
	// Reference to the main application
	private MainApp mainApp;
	/**
	 * Image URLs use the file: scheme, so they resolve against the working directory, not the
	 * classpath. Each contrast has an off and an on image, and loadStyleImage shows exactly one on
	 * image.
	 */
	private String blancoOff="file:resources/images/contraste/contrastes_blanco_off.png"; 
	private String blancoOn="file:resources/images/contraste/contrastes_blanco_on.png"; 
	private String amarilloOff="file:resources/images/contraste/contrastes_fosforito_off.png"; 
	private String amarilloOn="file:resources/images/contraste/contrastes_fosforito_on.png"; 
	private String negroOff="file:resources/images/contraste/contrastes_negro_off.png"; 
	private String negroOn="file:resources/images/contraste/contrastes_negro_on.png"; 
	private String azulOff="file:resources/images/contraste/contrastes_azul_off.png"; 
	private String azulOn="file:resources/images/contraste/contrastes_azul_on.png"; 
	
	
	// Controles del fxml
	@FXML
	private ImageView blanco;
	@FXML
	private ImageView amarillo;
	@FXML
	private ImageView negro;
	@FXML
	private ImageView azul;
	
	/**
	 * Must run after setMainApp and after FXML injection, because loadStyleImage reads
	 * mainApp.estiloSeleccionado and sets the four ImageViews.
	 */
	public void init(){
		loadStyleImage();
	}
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
	}
	
    /**
     * Obtiene el valor del objeto MainApp y lo guarda en una propiedad
     * @param mainApp
     */
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    /**
     * Define el fondo principal con el contraste blanco
     */
    @FXML
	public void fondoBlanco() {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Estilo fondo blanco");
    	// The static image folder is set before refrescoVista rebuilds the views. Only the black
    	// contrast uses resources/images/fondo_blanco/; the other three share resources/images/.
    	MainApp.pathContenedorImages = "resources/images/";
		// The contrast popup is closed and its reference cleared before the scene is restyled.
		mainApp.popupStage.close();
		mainApp.popupStage = null;
		// Clearing first leaves only the chosen contrast sheet on the scene. The user-agent
		// stylesheet is reset to the platform default.
		mainApp.scene.getStylesheets().clear();
    	mainApp.setUserAgentStylesheet(null);
    	mainApp.scene.getStylesheets().add(this.getClass().getResource("/agro/tasclient/styles/style.css").toExternalForm());
    	// Style codes are 1 white, 2 black, 3 fosforito and 4 blue. loadStyleImage uses the same
    	// numbering, and guardarEstilo stores it.
    	mainApp.estiloSeleccionado = 1;
    	mainApp.rutaEstiloSeleccionado = "/agro/tasclient/styles/style.css";
    	refrescoVista();
    	loadStyleImage();
    	// The stored style is deactivated before the new code is saved.
    	EstilosService serviceEstilo = new EstilosService();
		// Desactivo el anterior estilo de la tabla.
		serviceEstilo.desactivarEstiloActual();
		serviceEstilo.guardarEstilo(mainApp.estiloSeleccionado);
	}
    
    /**
     * Define el fondo principal con el contraste negro
     */
    @FXML
	public void fondoNegro() {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Estilo fondo negro");
    	MainApp.pathContenedorImages = "resources/images/fondo_blanco/";
		mainApp.popupStage.close();
		mainApp.popupStage = null;
		mainApp.scene.getStylesheets().clear();
		mainApp.setUserAgentStylesheet(null);
		mainApp.scene.getStylesheets().add(this.getClass().getResource("/agro/tasclient/styles/styleNegro.css").toExternalForm());
		mainApp.estiloSeleccionado = 2;
		mainApp.rutaEstiloSeleccionado = "/agro/tasclient/styles/styleNegro.css";
		refrescoVista();
		loadStyleImage();
		EstilosService serviceEstilo = new EstilosService();
		// Desactivo el anterior estilo de la tabla.
		serviceEstilo.desactivarEstiloActual();
		serviceEstilo.guardarEstilo(mainApp.estiloSeleccionado);
	}
    
    /**
     * Define el fondo principal con el contraste fosforito
     */
    @FXML
	public void fondoFosforito() {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Estilo fondo fosforito");
    	MainApp.pathContenedorImages = "resources/images/";
		mainApp.popupStage.close();
		mainApp.popupStage = null;
		mainApp.scene.getStylesheets().clear();
		mainApp.setUserAgentStylesheet(null);
		mainApp.scene.getStylesheets().add(this.getClass().getResource("/agro/tasclient/styles/styleFosforito.css").toExternalForm());
		mainApp.estiloSeleccionado = 3;
		mainApp.rutaEstiloSeleccionado = "/agro/tasclient/styles/styleFosforito.css";
		refrescoVista();
		loadStyleImage();
		EstilosService serviceEstilo = new EstilosService();
		// Desactivo el anterior estilo de la tabla.
		serviceEstilo.desactivarEstiloActual();
		serviceEstilo.guardarEstilo(mainApp.estiloSeleccionado);
	}
    
    /**
     * Define el fondo principal con el contraste azul
     */
    @FXML
	public void fondoAzul() {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Estilo fondo azul");
    	MainApp.pathContenedorImages = "resources/images/";
		mainApp.popupStage.close();
		mainApp.popupStage = null;
		mainApp.scene.getStylesheets().clear();
		mainApp.setUserAgentStylesheet(null);
		mainApp.scene.getStylesheets().add(this.getClass().getResource("/agro/tasclient/styles/styleAzul.css").toExternalForm());		
		mainApp.estiloSeleccionado = 4;
		mainApp.rutaEstiloSeleccionado = "/agro/tasclient/styles/styleAzul.css";
		refrescoVista();
		loadStyleImage();
		EstilosService serviceEstilo = new EstilosService();
		// Desactivo el anterior estilo de la tabla.
		serviceEstilo.desactivarEstiloActual();
		serviceEstilo.guardarEstilo(mainApp.estiloSeleccionado);
	}
    
    /**
     * Cierra la ventana de los contrastes
     */
    @FXML
	public void cerrarContraste() {
		mainApp.popupStage.close();
	}
    
	/**
	 * carga la imagen segun el estilo seleccionado
	 */
	public void loadStyleImage(){
		blanco.setImage(new Image(blancoOff));
		amarillo.setImage(new Image(amarilloOff));
		negro.setImage(new Image(negroOff));
		azul.setImage(new Image(azulOff));
		switch (mainApp.estiloSeleccionado) {
		case 1: blanco.setImage(new Image(blancoOn));
			break;
		case 2: negro.setImage(new Image(negroOn));
			break;
		case 3: amarillo.setImage(new Image(amarilloOn));
			break;
		case 4: azul.setImage(new Image(azulOn));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Refresca la vista para aplicar el cambio de contraste de colores
	 */
	private void refrescoVista(){
		// Views are rebuilt only when vistaEstilos is empty. ENCARGOS keeps the central panel;
		// only the bar is removed before showEncargos.
		if (mainApp.vistaEstilos.equals("")) {
			if (mainApp.vista.equals("DASHBOARD")) {
				mainApp.getRootController().quitarPanelCentral();
				mainApp.vistaEstilos = "";
				mainApp.getRootController().quitarBarra();
				mainApp.showDashboard();
			} else if (mainApp.vista.equals("ENTORNOS")) {
				mainApp.getRootController().quitarPanelCentral();
				mainApp.vistaEstilos = "";
				mainApp.getRootController().quitarBarra();
				mainApp.showEntornos();
			} else if (mainApp.vista.equals("CONFIGURACION_TABLAS")) {
				mainApp.getRootController().quitarPanelCentral();
				mainApp.vistaEstilos = "";
				mainApp.getRootController().quitarBarra();
				mainApp.configurarTabla();
			} else if (mainApp.vista.equals("ENCARGOS")) {
				mainApp.vistaEstilos = "";
				mainApp.getRootController().quitarBarra();
				mainApp.showEncargos();
			} else if (mainApp.vista.equals("HOJACAMPO")) {
				// Queued on the FX thread, so it runs after the current handler returns.
				// controlStep 1..6 clicks botUno..botSeis, and any other value reloads nothing.
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						// Con este switch, en funcion de la fase de hoja de campo en la que se encuentre, podremos saber 
						// a que opcion del menu debe hacer click, para cargar la fase correspondiente.
						switch (HojaCampoController.controlStep) {
						case 1:  mainApp.getObjHojaCampoController().botUno();	
								 break;
						case 2:  mainApp.getObjHojaCampoController().botDos();	
								 break;
						case 3:  mainApp.getObjHojaCampoController().botTres();	
								 break;
						case 4:  mainApp.getObjHojaCampoController().botCuatro();
						         break;
						case 5:  mainApp.getObjHojaCampoController().botCinco();	
						         break;
						case 6:  mainApp.getObjHojaCampoController().botSeis();	
						         break;
						default: break;
						}
					}
				});
			}
		}
		// Runs whether or not the view was rebuilt.
		refrescarControlador();
	}
	
	/**
	 * Refresca la vista del controlador actual si es el de informacion de riesgos
	 */
	private void refrescarControlador() {
		if (mainApp.getObjectController() != null && mainApp.getObjectController() instanceof HojaCampoInformacionRiesgosController) {
			((HojaCampoInformacionRiesgosController)mainApp.getObjectController()).refrescarVista();
		}
	}
}
