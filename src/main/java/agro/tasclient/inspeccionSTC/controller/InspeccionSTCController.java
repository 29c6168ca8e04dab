/*
 * Drives a three-step JavaFX wizard for an ISTC inspection: inspection, management and signature.
 * Each step loads an FXML sub-view into a central VBox and recolours a three-circle step
 * indicator. Every step change first runs InspeccionSTCService.iniciarValidaciones for the step
 * being left and refreshes the error and warning counters from MainApp.oListErrores and
 * MainApp.oListAvisos. It then sets the static controlStep before configurePan loads the new view.
 * The shared MainApp.inspeccionSTC fills the header and is saved, printed to PDF or checked on
 * exit, and setMainApp must be called before init because child controllers, popups and navigation
 * read mainApp.
 */
package agro.tasclient.inspeccionSTC.controller;

import agro.impresionistc.sisco.pdf.Impresion;
import agro.impresionistc.sisco.pdf.dto.PlantillaInspeccionSTC;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.controller.EntornoController;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.controller.HojaCampoAlertasValidacionesController;
import agro.tasclient.hojaCampo.controller.MensajeController;
import agro.tasclient.inspeccionSTC.service.InspeccionSTCService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class InspeccionSTCController implements Initializable{
	private Logger LOGGER = Logger.getLogger(InspeccionSTCController.class);
	
	private final String PATH_VIEW_HOJACAMPO = "/agro/tasclient/hojaCampo/view/";
	private final String PATH_VIEW = "/agro/tasclient/inspeccionSTC/view/";
	private final String PATH_POPUP = "/agro/tasclient/hojaCampo/view/dialog/";
	
	private final String POPUP_MENSAJE_ALERTAS_VALIDACIONES = "/agro/tasclient/hojaCampo/view/HojaCampo_Alertas.fxml";
	private final String POPUP_MENSAJE_HOJACAMPO = "/agro/tasclient/hojaCampo/view/dialog/MensajeHojaCampo.fxml";
	
	private EntornoController entornoControllerInstance;
	private InspeccionSTCController inspeccionSTCControllerInstance; 
	/**
	 * Only the controller of the step on screen is kept here; anularObjetos clears all three
	 * before a new view is loaded, and obtenerControlador fills the one matching controlStep.
	 */
	private InspeccionSTCInspeccionController objInspeccionSTCInspeccionController = null;
	private InspeccionSTCGestionController objInspeccionSTCGestionController = null;
	private InspeccionSTCFirmaController objInspeccionSTCFirmaController = null;
	
	/**
	 * Long-lived service used by guardarISTC; the step handlers and validation events create their
	 * own short-lived InspeccionSTCService instead.
	 */
	private InspeccionSTCService inspeccionSTCService = new InspeccionSTCService();
	
	@FXML
	private Pane panelCabecera;
	@FXML
	private Label lblNumInspeccion;
	@FXML
	private Label lblPlan;
	@FXML
	private Label lblReferencia;
	@FXML
	private Label lblNombreAsegurado;
	
	private List<Entorno> hojasCampoSeleccionadas=null;
	/**
	 * Root node of the sub-view currently in hojaCampoPanelCenter; configurePan disables and
	 * replaces it each time a view loads.
	 */
	public Node nodeCargado = null;
	private MainApp mainApp;
	/**
	 * Current wizard step, 1 to 3, static so it is shared by every instance; it must be set before
	 * configurePan because obtenerControlador reads it to choose which child controller to wire.
	 */
	public static int controlStep = 1;//paso actual
	private boolean fromInitialize;
	@FXML
	private AnchorPane AbrirInmediata_NoInstalaciones;
	
	@FXML
	private AnchorPane hojaCampoPanelInferior;
	@FXML
	private VBox hojaCampoPanelCenter;
	@FXML
	private Circle circle1_figu;
	@FXML
	private Label circle1_text;
	@FXML
	private Circle circle2_figu;
	@FXML
	private Label circle2_text;
	@FXML
	private Circle circle3_figu;
	@FXML
	private Label circle3_text;
	@FXML
	private Pane botonErrores;
	@FXML
	private Pane botonAvisos;
	@FXML
	private Pane botonValidaciones;
	@FXML
	private Label numeroErrores;
	@FXML
	private Label numeroAvisos;

	@FXML
	private ImageView imgIniciarValidaciones;
	@FXML
	public Button botonInspeccion;
	@FXML
	public Button botonGestion;
	@FXML
	public Button botonFirma;
	@FXML
	private HBox hojaCampoPanelInferiorCancelarSiguiente;
	@FXML
	private HBox hojaCampoPanelInferiorSalirImprimirGrabar;
	@FXML
	private Button botonGuardar;
	@FXML
	public Button botonSiguiente;
	@FXML
	public Button botonImprimirPDF;
	
	/**
	 * Stage of the last message popup, kept so hidePopupMensajeISTC can close it.
	 */
	private Stage mensajeISTC =null;
	/**
	 * Stage of the last alerts popup, kept so cerrarAlertas can hide it; it stays null until one
	 * of the alert popups has been opened.
	 */
	private Stage alertasStage;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}
	
	public void init(EntornoController entornoControllerInstance, List<Entorno> hojasCampoSeleccionadas){
		
		// Wires the wizard to the environment screen and the selected field sheets, then always
		// opens on step 1. The lower Cancel/Next bar is hidden while the first view loads and
		// shown again afterwards. MainApp.inspeccionSTC must already hold a header, or
		// cargarPanelCabecera fails.
		this.entornoControllerInstance = entornoControllerInstance;
		this.hojasCampoSeleccionadas = hojasCampoSeleccionadas;
		hojaCampoPanelInferiorCancelarSiguiente.setVisible(false);
		
		MainApp.setObjectController(this);
		controlStep = 1;
		
		deshabilitarBotonGuardar();
		
		cargarPanelCabecera();
		// controlStep was set to 1 just above, so the first case runs and the inspection view is
		// loaded.
		switch (controlStep){
			case 1:
				fromInitialize = true;
				handlePaneCent_INSPECCION();
				break;
			case 2:
				handlePaneCent_GESTION();
				break;
			case 3:
				handlePaneCent_FIRMA();
				break;
		   default: configurePan(hojaCampoPanelCenter, PATH_VIEW + "InspeccionSTC_Inspeccion.fxml");
				break;
		}
		hojaCampoPanelInferiorCancelarSiguiente.setVisible(true);
		botonesValidacion();
		
		// The validations bar is only shown once the inspection has an identifier.
		if (MainApp.inspeccionSTC != null && MainApp.inspeccionSTC.getIdentificador() != null) {
			botonValidaciones.setVisible(true);
		}
		

	}

	private void cargarPanelCabecera() {
		// Shows the year and inspection number joined by " - ", the plan, the reference plus its
		// check digit, and the insured's name, all read from the shared MainApp.inspeccionSTC.
		this.lblNumInspeccion.setText(MainApp.inspeccionSTC.getIdentificador().getAnio()+" - "+MainApp.inspeccionSTC.getIdentificador().getInspeccion());
		this.lblPlan.setText(MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getPlan().toString());
		this.lblReferencia.setText(MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getReferencia()+" - "+MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getDigitoControlReferencia());
		this.lblNombreAsegurado.setText(MainApp.inspeccionSTC.getCabecera().getAsegurado().getNombreAsegurado());
	}
	
	//Handle when the inspection step is selected
	@FXML
	private void handlePaneCent_INSPECCION (){
		
		// Validations run with the old controlStep before it is overwritten, so the step being
		// left is checked and its error and warning counts are shown before step 1 loads.
		InspeccionSTCService inspeccionSTCService = new agro.tasclient.inspeccionSTC.service.InspeccionSTCService();
		inspeccionSTCService.iniciarValidaciones(controlStep);
		botonesValidacion();
		
		controlStep = 1;
		anularObjetos();
		// Clearing the centre first keeps only one sub-view in the VBox; configurePan adds the new
		// one.
		hojaCampoPanelCenter.getChildren().clear();
		configurePan(hojaCampoPanelCenter, PATH_VIEW + "InspeccionSTC_Inspeccion.fxml");
		hojaCampoPanelInferior.setVisible(true);
		hojaCampoPanelInferior.setManaged(true);
		hojaCampoPanelInferiorCancelarSiguiente.setVisible(true);
		// Step 1 shows Cancel/Next and hides Exit/Print/Save, and botUno also hides the header
		// panel.
		hojaCampoPanelInferiorSalirImprimirGrabar.setVisible(false);
		botUno();
			
		fromInitialize  = false;
	}
	
	//Handle when the management step is selected
	@FXML
	private void handlePaneCent_GESTION (){
		// Same sequence as the inspection step: validate the step being left, then set controlStep
		// to 2 before the management view and its controller are loaded.
		InspeccionSTCService inspeccionSTCService = new agro.tasclient.inspeccionSTC.service.InspeccionSTCService();
		inspeccionSTCService.iniciarValidaciones(controlStep);
		botonesValidacion();
		
		controlStep = 2;
		anularObjetos();
		hojaCampoPanelCenter.getChildren().clear();
		configurePan(hojaCampoPanelCenter, PATH_VIEW + "InspeccionSTC_Gestion.fxml");
		hojaCampoPanelInferior.setVisible(true);
		hojaCampoPanelInferior.setManaged(true);
		hojaCampoPanelInferiorCancelarSiguiente.setVisible(true);
		hojaCampoPanelInferiorSalirImprimirGrabar.setVisible(false);
		botDos();
		
	}
	//Handle when the signature step is selected
	@FXML
	private void handlePaneCent_FIRMA (){
		// Validates the step being left, then loads the signature view. Step 3 is the last, so
		// Cancel/Next is hidden and the Exit/Print/Save bar is shown instead.
		InspeccionSTCService inspeccionSTCService = new agro.tasclient.inspeccionSTC.service.InspeccionSTCService();
		inspeccionSTCService.iniciarValidaciones(controlStep);
		botonesValidacion();
		
		controlStep = 3;
		anularObjetos();
		hojaCampoPanelCenter.getChildren().clear();
		configurePan(hojaCampoPanelCenter, PATH_VIEW + "InspeccionSTC_Firma.fxml");
		hojaCampoPanelInferior.setVisible(true);
		hojaCampoPanelInferior.setManaged(true);
		hojaCampoPanelInferiorCancelarSiguiente.setVisible(false);
		hojaCampoPanelInferiorSalirImprimirGrabar.setVisible(true);
		botTres();
	}
	
	
	//For colouring
		public void botUno(){
			// Step 1 indicator: the current circle gets a white fill and a #F5A623 stroke of width
			// 4, and the pending circles a #5C5C5C stroke of width 2. The header panel is hidden
			// only on this step.
			panelCabecera.setVisible (false);
			circle1_figu.setFill(Color.web("#FFFFFF")); 
			circle1_figu.setStroke(Color.web("#F5A623"));
			circle1_figu.setStrokeWidth(4);
			circle1_text.setTextFill(Color.web("#F5A623"));
			
			circle2_figu.setFill(Color.web("#FFFFFF"));
			circle2_figu.setStroke(Color.web("#5C5C5C"));
			circle2_figu.setStrokeWidth(2);
			circle2_text.setTextFill(Color.web("#5C5C5C"));
			
			circle3_figu.setFill(Color.web("#FFFFFF"));
			circle3_figu.setStroke(Color.web("#5C5C5C"));
			circle3_figu.setStrokeWidth(2);
			circle3_text.setTextFill(Color.web("#5C5C5C"));
		}
		/**
		 * Step 2 indicator: circle 1 is filled #288F46 with no stroke as a finished step, circle 2
		 * is current with the width-4 #F5A623 stroke, and circle 3 stays pending.
		 */
		public void botDos(){
			panelCabecera.setVisible(true);
			circle1_figu.setFill(Color.web("#288F46"));
			circle1_figu.setStroke(Color.web("#FFFFFF"));
			circle1_figu.setStrokeWidth(0);
			circle1_text.setTextFill(Color.web("#5C5C5C"));
			
			circle2_figu.setFill(Color.web("#FFFFFF"));
			circle2_figu.setStroke(Color.web("#F5A623"));
			circle2_figu.setStrokeWidth(4);
			circle2_text.setTextFill(Color.web("#F5A623"));
			
			circle3_figu.setFill(Color.web("#FFFFFF"));
			circle3_figu.setStroke(Color.web("#5C5C5C"));
			circle3_figu.setStrokeWidth(2);
			circle3_text.setTextFill(Color.web("#5C5C5C"));
		}
		
		/**
		 * Step 3 indicator: circles 1 and 2 are filled #288F46 as finished, and circle 3 is
		 * current with the width-4 #F5A623 stroke.
		 */
		public void botTres(){
			panelCabecera.setVisible(true);
			circle1_figu.setFill(Color.web("#288F46"));
			circle1_figu.setStroke(Color.web("#FFFFFF"));
			circle1_figu.setStrokeWidth(0); 
			circle1_text.setTextFill(Color.web("#5C5C5C"));
			
			circle2_figu.setFill(Color.web("#288F46")); 
			circle2_figu.setStroke(Color.web("#FFFFFF"));
			circle2_figu.setStrokeWidth(0); 
			circle2_text.setTextFill(Color.web("#5C5C5C"));
			
			circle3_figu.setFill(Color.web("#FFFFFF"));
			circle3_figu.setStroke(Color.web("#F5A623"));
			circle3_figu.setStrokeWidth(4);
			circle3_text.setTextFill(Color.web("#F5A623"));
		}
	
	/**
	 * Loads the FXML at ruta from the classpath through MainApp's resource lookup and appends its
	 * root to pan. The previous node is disabled and dropped first. Any load failure is only
	 * printed, leaving pan without a sub-view because callers have already cleared it. A null pan
	 * or ruta does nothing.
	 */
	private void configurePan(VBox pan, String ruta){
		if(pan!=null && ruta!=null){
			FXMLLoader temPanel = new FXMLLoader();
			temPanel.setLocation(MainApp.class.getResource(ruta));
			try{
				if(nodeCargado !=null){//desactivamos el panel si lo hay
					nodeCargado.setDisable(true);
					nodeCargado = null;
				}
				nodeCargado = temPanel.load();
				pan.getChildren().add(nodeCargado);
				// The loaded controller is wired according to controlStep, so that value must
				// match the view just loaded.
				obtenerControlador(temPanel);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * When Utils.booleanNullCheck of the consultation-opening flag is true, Save is disabled and
	 * swapped to the grey style class; otherwise it is enabled with the green one. One class is
	 * removed before the other is added so the two never coexist.
	 */
	private void deshabilitarBotonGuardar() {
		
		botonGuardar.setDisable(Utils.booleanNullCheck(ConstantesEntorno.aperturaConsulta));
		if (Utils.booleanNullCheck(ConstantesEntorno.aperturaConsulta)) {
			botonGuardar.getStyleClass().remove("fondoColorVerde");
			botonGuardar.getStyleClass().add("fondoColorGris3");
		} else {
			botonGuardar.getStyleClass().remove("fondoColorGris3");
			botonGuardar.getStyleClass().add("fondoColorVerde");
		}
		
	}

	private void obtenerControlador(FXMLLoader temPanel) {
		
		// Each child controller receives mainApp and this controller, letting it call back into
		// the wizard. A controlStep outside 1 to 3 wires nothing.
		switch (controlStep){
			case 1:
				objInspeccionSTCInspeccionController = temPanel.getController();
				objInspeccionSTCInspeccionController.setMainApp(mainApp);
				objInspeccionSTCInspeccionController.init(this);
				break;
			case 2:
				objInspeccionSTCGestionController = temPanel.getController();
				objInspeccionSTCGestionController.setMainApp(mainApp);
				objInspeccionSTCGestionController.init(this);
				break;
			case 3:
				objInspeccionSTCFirmaController = temPanel.getController();
				objInspeccionSTCFirmaController.setMainApp(mainApp);
				objInspeccionSTCFirmaController.init(this);
				break;
		}
		
	}
	
	/**
	 * Método que comprueba si hay Alertas y Errores. En caso de que existam los muestra en el panel superior
	 * "botonValidaciones" que contiene los dos botones (uno para alertas y otro para errores) con el icono y número de alertas o errores.
	 * Ambos botones a su vez están en otro panel que tiene cada botón por separado. Los botones lanzan un popUp
	 */
	public void botonesValidacion(){
		
		// When a field was not injected from FXML, for example on an instance built outside the
		// loader, the widgets are borrowed from the controller registered in mainApp. Counts under
		// 10 get a leading zero: 7 errors show "07", 12 show "12". An empty list hides its button.
		if (botonErrores == null) {
			botonErrores = mainApp.getObjInspeccionSTCController().botonErrores;
		}
		if (botonAvisos == null) {
			botonAvisos = mainApp.getObjInspeccionSTCController().botonAvisos;
		}
		if (numeroErrores == null) {
			numeroErrores = mainApp.getObjInspeccionSTCController().numeroErrores;
		}
		if (numeroAvisos == null) {
			numeroAvisos = mainApp.getObjInspeccionSTCController().numeroAvisos;
		}
		if(MainApp.oListErrores.size()>0){
			botonErrores.setVisible(true);
			if(MainApp.oListErrores.size() < 10){
				numeroErrores.setText(String.valueOf("0" + String.valueOf(MainApp.oListErrores.size())));
			}else{
				numeroErrores.setText(String.valueOf(MainApp.oListErrores.size()));
			}
		}else{
			botonErrores.setVisible(false);
		}
	    
		if(MainApp.oListAvisos.size()>0){
			botonAvisos.setVisible(true);
			if(MainApp.oListAvisos.size() < 10){
				numeroAvisos.setText(String.valueOf("0" + String.valueOf(MainApp.oListAvisos.size())));
			}else{
				numeroAvisos.setText(String.valueOf(MainApp.oListAvisos.size()));
			}
		}else{
			botonAvisos.setVisible(false);
		}
	}
	
	/**
	 * Opens the alerts popup listing MainApp.oListErrores, titled for errors, and keeps its stage
	 * for cerrarAlertas.
	 */
	@FXML
	public void showPopUpAlertasErrores() {
		alertasStage = PopupUtils.showPopUpGeneric(
				POPUP_MENSAJE_ALERTAS_VALIDACIONES , new Stage(), RootController.mainApp, -1, -1, this,
				new HojaCampoAlertasValidacionesController(), MainApp.oListErrores, false, "Alertas Errores", null, "init");
	}
	/**
	 * Same popup as for errors but fed MainApp.oListAvisos, so one FXML and controller serve both
	 * lists.
	 */
	@FXML
	public void showPopUpAlertasAvisos() {
		alertasStage = PopupUtils.showPopUpGeneric(
				POPUP_MENSAJE_ALERTAS_VALIDACIONES , new Stage(), RootController.mainApp, -1, -1, this,
				new HojaCampoAlertasValidacionesController(), MainApp.oListAvisos, false, "Alertas Avisos", null,"init");
	}
	/**
	 * Hides the most recently opened alerts popup; one must have been shown first or alertasStage
	 * is null.
	 */
	@FXML
	public void cerrarAlertas(){
		alertasStage.hide();
	}

	
	/**
	 * Runs validations with step value 0 rather than controlStep, then refreshes the counters.
	 */
	@FXML
	private void iniciarValidacionesEvent() {
		
	
		InspeccionSTCService inspeccionSTCService = new agro.tasclient.inspeccionSTC.service.InspeccionSTCService();
		inspeccionSTCService.iniciarValidaciones(0);
		botonesValidacion();
	}
	
	/**
	 * With an inspection loaded, exit is delegated to the root controller's exit popup; without
	 * one, the centre panel is cleared and the environment screen is shown again directly.
	 */
	@FXML
	public void salirCrearISTC(){
		
		try {
			
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(), "salirISTC");
			
			if (MainApp.inspeccionSTC != null) {
				mainApp.getRootController().mostrarPopUpSalirHC();
			} else {
				FXMLLoader loader = new FXMLLoader();
				loader.setLocation(MainApp.class.getResource("/agro/tasclient/entorno/view/Entorno.fxml"));
				mainApp.getRootController().panelCentral.getChildren().clear();
				mainApp.getRootController().setMainApp(RootController.mainApp);
				mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaEntornos());
				mainApp.getRootController().showEntornosCrearHojaCampo();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves through the service and refreshes the counters. A result of 1 shows the success
	 * message, 2 shows nothing, and any other value, or an exception, shows the error message.
	 */
	@FXML
	public void guardarISTC() {
		
		try {
			int isGrabado = inspeccionSTCService.grabarInspeccionSTC();
			
			botonesValidacion();
			
			
			if (isGrabado == 1) {
				showPopupMensajeISTC("Grabación ISTC realizada correctamente");
			} else if(isGrabado == 1 || isGrabado == 2){
				
				
				
			}else{
				showPopupMensajeISTC("Error en grabación ISTC");
			}
		} catch(Exception e) {
			e.printStackTrace();
			showPopupMensajeISTC("Error en grabación ISTC");
		}
	}
	
	
	
	
	/**
	 * Aumenta en uno el numero del panel
	 */
	@FXML
	public void siguienteCrearISTC(){
		// Validates the current step, refreshes the counters and then moves forward one step. Only
		// values 1 to 3 load a view, so any other value leaves the current panel and buttons as
		// they are. Unlike the step handlers, this path does not call anularObjetos or set the
		// lower panel's visibility.
		try{
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(), "siguienteCrearISTC");
			InspeccionSTCService inspeccionSTCService = new agro.tasclient.inspeccionSTC.service.InspeccionSTCService();
			inspeccionSTCService.iniciarValidaciones(controlStep);
			botonesValidacion();
			controlStep = controlStep+1;
			
			switch (controlStep){
				case 1:
					hojaCampoPanelCenter.getChildren().clear();
					configurePan(hojaCampoPanelCenter, PATH_VIEW + "InspeccionSTC_Inspeccion.fxml");
					hojaCampoPanelInferiorCancelarSiguiente.setVisible(true);
					hojaCampoPanelInferiorSalirImprimirGrabar.setVisible(false);
					botUno();
					break;
				case 2:
					hojaCampoPanelCenter.getChildren().clear();
					configurePan(hojaCampoPanelCenter, PATH_VIEW + "InspeccionSTC_Gestion.fxml");
					hojaCampoPanelInferiorCancelarSiguiente.setVisible(true);
					hojaCampoPanelInferiorSalirImprimirGrabar.setVisible(false);
					botDos();
					break;
				case 3:
					hojaCampoPanelCenter.getChildren().clear();
					configurePan(hojaCampoPanelCenter, PATH_VIEW + "InspeccionSTC_Firma.fxml");
					hojaCampoPanelInferiorCancelarSiguiente.setVisible(false);
					hojaCampoPanelInferiorSalirImprimirGrabar.setVisible(true);
					botTres();
					break;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Without an inspection, only an error alert is shown. Otherwise the PDF is built inside a
	 * Task handed to mainApp.taskProgressBar, so the work runs off the UI thread behind a progress
	 * bar after a fixed one-second pause.
	 */
	@FXML
	public void imprimirPDFISTC() {
		
		if (MainApp.inspeccionSTC == null) {
			AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "ERROR IMPRESION PDF", null,
					"La ISTC está vacía o no existe. No se puede imprimir PDF", true, null,
					this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
		} else {
			Task<Void> task = new Task<Void>() {
				@Override
				protected Void call() throws Exception {
					// Simulamos Hilo de Carga
					Thread.sleep(1000);
					hiloImpresionPDF();
					return null;
				}
			};
			mainApp.taskProgressBar(task);
		}
	}
	
	/**
	 * Runs on the Task's worker thread, so every alert is posted back with Platform.runLater. The
	 * result list from imprimirInspeccionSTC is read as index 0 holding Boolean.TRUE on success
	 * and index 1 holding the generated file path as a String. Any exception is logged and
	 * reported with an error alert.
	 */
	public void hiloImpresionPDF() {
		
		try {
			EntornoService entornoService = new EntornoService();
			PlantillaInspeccionSTC plantillaInspeccionSTC = entornoService.cargarInformacionISTC(MainApp.inspeccionSTC);
			Impresion impresion = new Impresion();
			List<Object> listaRespuesta = impresion.imprimirInspeccionSTC(plantillaInspeccionSTC);
			if (listaRespuesta.get(0).equals(Boolean.TRUE) && listaRespuesta.get(1) != null) {
				Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                    	// The file is opened only when the user confirms with OK, which uses the
                    	// Windows rundll32 URL handler on the returned path.
                    	Optional<ButtonType> opcion = AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "IMPRESION PDF", null,
								"Impresión PDF realizada correctamente", true, null,
								this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(),
								"alert");
						
						if (opcion.isPresent() && opcion.get() == ButtonType.OK) {
							try {
								Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + (String) listaRespuesta.get(1));
								File file = new File((String) listaRespuesta.get(1));
								// The generated PDF is kept until the JVM exits, so the viewer
								// just launched can still read it.
								file.deleteOnExit();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
                    }
                });
				
				
			} else {
				// Reached when the flag is not TRUE or no path came back; the user sees a generic
				// print error.
				Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                    	AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "ERROR IMPRESION PDF", null,
        						"Error en la impresión ISTC.", true, null,
        						this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
                    }
                });
			}

		} catch (Exception e) {
			LOGGER.error("ERROR EN imprimirISTC: ", e);
			Platform.runLater(new Runnable() {
                @Override
                public void run() {
                	AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "ERROR IMPRESION PDF", null,
    						"Error en la impresión de ISTC.", true, null,
    						this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
                }
            });
		}
	}
	
	/**
	 * Drops all three child controller references so that only the one for the next loaded view is
	 * set again by obtenerControlador.
	 */
	public void anularObjetos(){
		objInspeccionSTCInspeccionController = null;
		objInspeccionSTCGestionController = null;
		objInspeccionSTCFirmaController = null;
	}
	
	/**
	 * Opens the generic message popup with msg, parented to mainApp, and keeps its stage so
	 * hidePopupMensajeISTC can close it.
	 */
	public void showPopupMensajeISTC(String msg) {
		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(), "Entramos en " + getClass().getName() + " -> showPopupMensajeISTC()");
		mensajeISTC = PopupUtils.showPopUpGenericNoCorrectSize(
				POPUP_MENSAJE_HOJACAMPO , new Stage(), mainApp, -1, -1, this,
				new MensajeController(), msg, false, "Mensaje Encargo", mainApp,"init");
		
	}

	/**
	 * Closes the stage opened by the last showPopupMensajeISTC call.
	 */
	public void hidePopupMensajeISTC() {
		PopupUtils.hidePopUpGeneric(mensajeISTC);
	}

	/**
	 * Reloads the signature view through the full step handler, which first validates with the
	 * current controlStep and rebuilds the signature controller.
	 */
	public void recargarFirma(){
		handlePaneCent_FIRMA();
	}
	
	/**
	 * Método que vuelve a la pantalla principal de los Entornos
	 */
	public void salirISTC(){
		// Returns straight to the environment screen without the exit popup used by
		// salirCrearISTC, also resetting the title and the breadcrumb to the environments crumb.
		try{
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(), "salirISTC");
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/entorno/view/Entorno.fxml"));
			mainApp.getRootController().panelCentral.getChildren().clear();
			mainApp.getRootController().setMainApp(RootController.mainApp);
			mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaEntornos());
			mainApp.getRootController().getTitulo().setText("Entornos");
			mainApp.getRootController().showEntornosCrearHojaCampo();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void setEntornoController(EntornoController entornoControllerInstance){
		this.entornoControllerInstance = entornoControllerInstance;
	}
	
	public void setMainApp(MainApp mainApp) {
	    this.mainApp = mainApp;
	}
	
	public List<Entorno> getHojasCampoSeleccionadas() {
		return hojasCampoSeleccionadas;
	}
	public void setHojasCampoSeleccionadas(List<Entorno> hojasCampoSeleccionadas) {
		this.hojasCampoSeleccionadas = hojasCampoSeleccionadas;
	}
}
