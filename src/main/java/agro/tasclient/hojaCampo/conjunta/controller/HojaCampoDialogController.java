/*
 * Drives a dialog for a joint field-sheet valuation built on the shared MainApp.tasacionHC data.
 * init loads the insurance-information subview into the centre pane and fills the static
 * incidencias list, and setListaParcelas fills the sheet selector. Three tab handlers swap an FXML
 * subview into hojaCampoPanelCenter; the static controlInf value, set just before loading, tells
 * obtenerControlador which child controller to wire. Five additional-information handlers open
 * popups through PopupUtils and keep each Stage in a field. The public cerrar* methods later hide
 * that Stage, null the field and restore the close icon.
 */
package agro.tasclient.hojaCampo.conjunta.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.controller.EntornoController;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoInfAdicCincoAnosController;
import agro.tasclient.hojaCampo.controller.HojaCampoInfAdicIncidenciasController;
import agro.tasclient.hojaCampo.controller.HojaCampoInfAdicPolizaController;
import agro.tasclient.hojaCampo.controller.HojaCampoInfAdicSiniestrosController;
import agro.tasclient.hojaCampo.controller.HojaCampoInfAdicTasacAntController;
import agro.tasclient.hojaCampo.controller.HojaCampoInformacionAtribParcelaController;
import agro.tasclient.hojaCampo.controller.HojaCampoInformacionRiesgosController;
import agro.tasclient.hojaCampo.controller.HojaCampoInformacionSeguroController;
import agro.tasclient.hojaCampo.model.TablaInfAdicIncidencias;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXComboBox;

import es.agroseguro.tablet2020.model.predocumento.Identificador;
import es.agroseguro.tablet2020.model.predocumento.Siniestro;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class HojaCampoDialogController implements Initializable {

	/**
	 * Rebuilds the selector as one "all" entry followed by one entry per Identificador, labelled
	 * with its getHojaCampo value, then selects "all". For example, sheets 3 and 7 give three
	 * items: the "all" entry, sheet 3 and sheet 7. If hojasSeleccionadas is null, the loop throws,
	 * the exception is caught and printed, and the combo keeps only the "all" entry with nothing
	 * selected.
	 */
	private void loadListadoConjuntas() {
		
		try {
			comboConjuntas.getItems().clear();
			comboConjuntas.getSelectionModel().clearSelection();
			comboConjuntas.getItems().add("Hojas-Parcela Todas");
			for (Identificador ident : hojasSeleccionadas) {
				comboConjuntas.getItems().add("Hoja-Parcela " + ident.getHojaCampo());
			}
			comboConjuntas.setValue("Hojas-Parcela Todas");
			comboConjuntas.promptTextProperty().set("Hojas-Parcela Todas");
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	
	
	@FXML
	private VBox vBoxTasacCon;
	
	@FXML
	private AnchorPane anchorPaneTasacCon;
	
	/**
	 * Left empty because setup needs the parent controller and MainApp, which FXML injection
	 * cannot supply; init does that work.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {		
	}

	/**
	 * Prefix for the three information subviews that configurePan loads; the popup constants below
	 * hold full paths instead.
	 */
	private final String PATH_VIEW = "/agro/tasclient/hojaCampo/view/";
	private final String POPUP_INFADIC_INCIDENCIAS = "/agro/tasclient/hojaCampo/view/HojaCampo_InfAdic_Incidencias.fxml";
	private final String POPUP_INFADIC_POLIZA = "/agro/tasclient/hojaCampo/view/HojaCampo_InfAdic_Poliza.fxml";
	private final String POPUP_INFADIC_TASACANT = "/agro/tasclient/hojaCampo/view/HojaCampo_InfAdic_TasacAnt.fxml";
	private final String POPUP_INFADIC_CINCOAN = "/agro/tasclient/hojaCampo/view/HojaCampo_InfAdic_CincoAnos.fxml";
	private final String POPUP_INFADIC_SINIESTROS = "/agro/tasclient/hojaCampo/view/HojaCampo_InfAdic_Siniestros.fxml";
	
	@FXML
	private HBox HBoxInfoAdicional;
	
	@FXML
	private HBox HBoxConjuntas;

	@FXML
	private JFXComboBox<String> comboConjuntas;
	
	@FXML
	private AnchorPane AbrirInmediata_NoInstalaciones;
	
	@FXML
	private AnchorPane hojaCampoPanelInferior;

	@FXML
	private VBox hojaCampoPanelCenter;
	
	@FXML
	private HBox hojaCampoPanelInferiorCancelarSiguiente;
	
	@FXML
	private HBox hojaCampoPanelInferiorSalirImprimirGrabar;
	
	@FXML
	private Button botonDefinicion;
	
	@FXML
	private Button botonInformacion;
	
	@FXML
	private Button botonMuestreo;
	
	@FXML
	private Button botonCroquis;
	
	@FXML
	private Button botonAdjuntar;
	
	@FXML
	private Button botonFirma;
	
	@FXML
	private Button botonSiguiente;
	
	@FXML
	private AnchorPane entorno_step_superior;
	
	@FXML
	private AnchorPane informacion_menu;
	
	@FXML
	private AnchorPane adicionales_menu;
	
	@FXML
	private Line linea_seguro;
	
	@FXML
	private Line linea_riesgos;
	
	@FXML
	private Line linea_atributos;
	
	
	@FXML
	private Label poliza;
	
	@FXML
	private Label tasaciones;
	
	@FXML
	private Label cincoanos;
	
	@FXML
	private Label siniestros;
	
	@FXML
	private Label incidencias_label;
	
	
	@FXML
	private ImageView incidencias_img;
	
	@FXML
	private ImageView poliza_img;
	
	@FXML
	private ImageView tasaciones_img;
	
	@FXML
	private ImageView cincoanos_img;
	
	@FXML
	private ImageView siniestros_img;
	
	
	@FXML
	private Circle circle1_figu;
	
	@FXML
	private Label circle1_text;
	
	@FXML
	private Label circle1_nume;
	
	@FXML
	private Circle circle2_figu;
	
	@FXML
	private Label circle2_text;
	
	@FXML
	private Label circle2_nume;
	
	@FXML
	private Circle circle3_figu;
	
	@FXML
	private Label circle3_text;
	
	@FXML
	private Label circle3_nume;
	
	@FXML
	private Circle circle4_figu;
	
	@FXML
	private Label circle4_text;
	
	@FXML
	private Label circle4_nume;
	
	@FXML
	private Circle circle5_figu;
	
	@FXML
	private Label circle5_text;
	
	@FXML
	private Label circle5_nume;
	
	@FXML
	private Circle circle6_figu;
	
	@FXML
	private Label circle6_text;
	
	@FXML
	private Label circle6_nume;	
		
	@FXML
	private Pane botonErrores;
	
	@FXML
	private Pane botonAvisos;
	
	@FXML
	private Label numeroErrores;
	
	@FXML
	private Label numeroAvisos;
	
	@FXML
	private ImageView imagenErrores;

	@FXML
	private Button botonGuardar;
	
	@FXML
	private ImageView botonCerrar;
	
	/**
	 * Destination for the debug traces written by verMemoria and by the mostrar* methods when
	 * there is no data.
	 */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogController.class);

	/**
	 * The three child-controller references are filled by obtenerControlador and cleared by
	 * anularObjetos before every tab or popup action.
	 */
	private HojaCampoInformacionSeguroController objHojaCampoSeguroInformacionSeguroController;

	private HojaCampoInformacionRiesgosController objHojaCampoInformacionRiesgosController;
	
	private HojaCampoInformacionAtribParcelaController objHojaCampoInformacionAtribParcelaController;
	
	private EntornoController entornoControllerInstance;

	private HojaCampoController hojaCampoControllerInstance;
	
	private double escala = 0;

	private MainApp mainApp;

	/**
	 * Static, so all instances of this dialog share it. Each tab handler sets it before calling
	 * configurePan, obtenerControlador reads it during the load, and then resets it to 1.
	 */
	private static int controlInf = 1;
	/**
	 * Each popup Stage is null while its popup is closed. mostrar* assigns the Stage and the
	 * matching cerrar* hides it and sets it back to null.
	 */
	private Stage polizaStage = null;
	private Stage tasacStage =null;
	private Stage cincoStage = null;
	private Stage siniesStage = null;
	private Stage incidenciasStage = null;
	/**
	 * Sheets offered in comboConjuntas. Set only through setListaParcelas.
	 */
	private List <Identificador> hojasSeleccionadas;
	
	/**
	 * Turned true by controlIncidencias as soon as one incidencia row is built, and never reset in
	 * this class. It gates handlePaneCent_INCIDENCIAS.
	 */
	private boolean controlHojaCampoIncidencias = false;

	
    private HojaCampoService hojaCampoService = new HojaCampoService();

	/**
	 * mainApp and the parent controller are stored first because the default tab passes mainApp to
	 * its child controller. controlIncidencias reads MainApp.tasacionHC, so that must already be
	 * set. On scaling, a pref width of 1000 with anchoPantalla 1.0 becomes 1000 × 0.70 = 700,
	 * while heights are simply multiplied by altoPantalla.
	 */
	public void init (HojaCampoController hojaCampoControllerInstance, MainApp mainApp){
		this.mainApp = mainApp;
		this.hojaCampoControllerInstance = hojaCampoControllerInstance;	
		handlePaneSubCent_INFO_SEGURO();
		controlIncidencias();
		
		this.vBoxTasacCon.setPrefSize(vBoxTasacCon.getPrefWidth() * (MainApp.anchoPantalla - 0.30), vBoxTasacCon.getPrefHeight() * MainApp.altoPantalla);            
        this.anchorPaneTasacCon.setPrefSize(anchorPaneTasacCon.getPrefWidth() * (MainApp.anchoPantalla - 0.30), anchorPaneTasacCon.getPrefHeight() * MainApp.altoPantalla);            
	}

	/**
	 * The step order matters: clear the old child references, empty the centre pane, set
	 * controlInf, then load. obtenerControlador reads controlInf during configurePan, so setting
	 * it later would wire the wrong controller type.
	 */
	@FXML
	private void handlePaneSubCent_INFO_SEGURO(){

		anularObjetos();

		hojaCampoPanelCenter.getChildren().clear();
		
		controlInf = 1;
			configurePan(hojaCampoPanelCenter, PATH_VIEW + "HojaCampo_InformacionSeguro.fxml");
		lineas_informacion_seguro();		
		verMemoria();
	}

	@FXML
	private void handlePaneSubCent_INFO_RIESGOS(){

		anularObjetos();
		
		hojaCampoPanelCenter.getChildren().clear();
		controlInf = 2;
			configurePan(hojaCampoPanelCenter, PATH_VIEW + "HojaCampo_InformacionRiesgos.fxml");
		lineas_informacion_riesgos();
		verMemoria();
	}

	@FXML
	private void handlePaneSubCent_INFO_ATRIBUTOS(){

		anularObjetos();
		
		hojaCampoPanelCenter.getChildren().clear();
		controlInf = 3;
			configurePan(hojaCampoPanelCenter, PATH_VIEW + "HojaCampo_InformacionAtribParcela.fxml");
		lineas_informacion_atributos();
		verMemoria();
	}

	/**
	 * Without any incidencia rows built by controlIncidencias, clicking only writes the memory
	 * trace.
	 */
	@FXML
	private void handlePaneCent_INCIDENCIAS(){

		anularObjetos();
		
		if(controlHojaCampoIncidencias == true){
			mostrarIncidencias();
		}
		verMemoria();
	}
		
	/**
	 * The same obtenerPolizas query runs again inside mostrarPoliza, so each click queries the
	 * service twice. The highlight changes only when that query returns a non-null result.
	 */
	@FXML
	private void handlePaneCent_POLIZA(){

		anularObjetos();
		
		
		if(hojaCampoService.obtenerPolizas(
				MainApp.tasacionHC.getIdentificador().getPlan(),
				MainApp.tasacionHC.getIdentificador().getReferencia(),
				MainApp.tasacionHC.getCabecera().getAsegurado().getNif()) != null){

			mostrarPoliza();
			borrarFormatosAdicionales();
			adicional_poliza();
		}
		verMemoria();
	}
	
	/**
	 * Opens the popup only when the tasacionesanteriores container exists and
	 * Utils.collectionNullCheck accepts its list; otherwise only the memory trace runs.
	 */
	@FXML
	private void handlePaneCent_TASACIONES(){
		anularObjetos();
		
		
		if((MainApp.tasacionHC.getTasacionesanteriores() != null) && Utils.collectionNullCheck(MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior())){

			mostrarTasacionesAnteriores();
			borrarFormatosAdicionales();
			adicional_tasaciones();
		}
		verMemoria();
	}

	/**
	 * The history lookup uses the tipo of the first capital asegurado. An empty capital list makes
	 * get(0) throw here, outside any try block.
	 */
	@FXML
	private void handlePaneCent_CINCOANOS(){
		
		anularObjetos();
	

		if(hojaCampoService.obtenerHistorial(
				MainApp.tasacionHC.getIdentificador().getPlan(),
				MainApp.tasacionHC.getIdentificador().getReferencia(),
				MainApp.tasacionHC.getParcelaReal().getHoja(),
				MainApp.tasacionHC.getParcelaReal().getParcela(),
				MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()
				.get(0).getTipo()) != null){

			mostrarCincoAnos();
			borrarFormatosAdicionales();
			adicional_cincoanos();
		}
		
		verMemoria();
	}
	
	/**
	 * This handler checks that the siniestros container is non-null; mostrarSiniestros checks only
	 * the inner list and relies on this check.
	 */
	@FXML
	private void handlePaneCent_SINIESTROS(){
		anularObjetos();
		

		if((MainApp.tasacionHC.getSiniestros() != null) && Utils.collectionNullCheck(MainApp.tasacionHC.getSiniestros().getSiniestro())){
			mostrarSiniestros();
			borrarFormatosAdicionales();
			adicional_siniestros();
		}
			verMemoria();			
	}
	
	/**
	 * Closing is delegated to the parent HojaCampoController that was passed to init.
	 */
	@FXML
	private void hidePopUp() {
		
		
		hojaCampoControllerInstance.hidePopUpDialogTC_Individuales();
		
	}	
		
	/**
	 * Resolves the FXML path against MainApp's classpath location and appends the loaded VBox, so
	 * callers clear the pane first. If the root is not a VBox, the ClassCastException is caught
	 * and printed and the pane stays empty.
	 */
	private void configurePan(VBox pane, String uri) {
		
		if (pane != null && uri != null) {

			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource(uri));
			VBox info;

			try {
				info = (VBox) loader.load();
				pane.getChildren().add(info);
				obtenerControlador(loader);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Casts the loader's controller according to controlInf, gives it mainApp, then calls
	 * initTasacionConjunta. A value other than 1 to 3 wires nothing. The reset to 1 makes any
	 * later load without an explicit value default to the insurance tab.
	 */
	private void obtenerControlador(FXMLLoader loader) {
		switch (controlInf) {
		case 1:
			objHojaCampoSeguroInformacionSeguroController = loader.getController();
			objHojaCampoSeguroInformacionSeguroController.setMainApp(mainApp);
			objHojaCampoSeguroInformacionSeguroController.initTasacionConjunta();
			break;
		case 2:
			objHojaCampoInformacionRiesgosController = loader.getController();
			objHojaCampoInformacionRiesgosController.setMainApp(mainApp);
			objHojaCampoInformacionRiesgosController.initTasacionConjunta();
			break;
		case 3:
			objHojaCampoInformacionAtribParcelaController = loader.getController();
			objHojaCampoInformacionAtribParcelaController.setMainApp(mainApp);
			objHojaCampoInformacionAtribParcelaController.initTasacionConjunta();
			break;
		}
		controlInf = 1;
	}
	

	/**
	 * Puts all four additional-information labels back to grey with their _off icons. The icons
	 * are read from files relative to the working directory, not from the classpath.
	 */
	private void borrarFormatosAdicionales() {
		poliza.setTextFill(Color.web("#5C5C5C"));
		tasaciones.setTextFill(Color.web("#5C5C5C"));
		cincoanos.setTextFill(Color.web("#5C5C5C"));
		siniestros.setTextFill(Color.web("#5C5C5C"));
		
		poliza_img	.setImage(new Image (new File("resources/images/poliza_off.PNG").toURI().toString()));
		tasaciones_img.setImage(new Image (new File("resources/images/tasaciones_off.PNG").toURI().toString()));
		cincoanos_img.setImage(new Image (new File("resources/images/cincoanos_off.PNG").toURI().toString()));
		siniestros_img.setImage(new Image (new File("resources/images/siniestros_off.PNG").toURI().toString()));
	}
	
	/**
	 * Exactly one of the three underline lines is visible, and it marks the active information
	 * tab.
	 */
	private void lineas_informacion_seguro(){
		linea_seguro.setVisible(true);
		linea_riesgos.setVisible(false);
		linea_atributos.setVisible(false);
	}
	
	private void lineas_informacion_riesgos(){
		linea_seguro.setVisible(false);
		linea_riesgos.setVisible(true);
		linea_atributos.setVisible(false);
	}
	
	private void lineas_informacion_atributos(){
		linea_seguro.setVisible(false);
		linea_riesgos.setVisible(false);
		linea_atributos.setVisible(true);
	}
	
	/**
	 * The chosen entry gets orange text and its _on icon, and the other three get grey text and
	 * _off icons. The three adicional_* methods below follow the same pattern.
	 */
	private void adicional_poliza(){
		poliza.setTextFill(Color.web("#F5A623"));
		tasaciones.setTextFill(Color.web("#5C5C5C"));
		cincoanos.setTextFill(Color.web("#5C5C5C"));
		siniestros.setTextFill(Color.web("#5C5C5C"));
		
		poliza_img.setImage(new Image (new File("resources/images/poliza_on.PNG").toURI().toString()));
		tasaciones_img.setImage(new Image (new File("resources/images/tasaciones_off.PNG").toURI().toString()));
		cincoanos_img.setImage(new Image (new File("resources/images/cincoanos_off.PNG").toURI().toString()));
		siniestros_img.setImage(new Image (new File("resources/images/siniestros_off.PNG").toURI().toString()));
	}
	
	private void adicional_tasaciones(){
		poliza.setTextFill(Color.web("#5C5C5C"));
		tasaciones.setTextFill(Color.web("#F5A623"));
		cincoanos.setTextFill(Color.web("#5C5C5C"));
		siniestros.setTextFill(Color.web("#5C5C5C"));
		
		poliza_img.setImage(new Image (new File("resources/images/poliza_off.PNG").toURI().toString()));
		tasaciones_img.setImage(new Image (new File("resources/images/tasaciones_on.PNG").toURI().toString()));
		cincoanos_img.setImage(new Image (new File("resources/images/cincoanos_off.PNG").toURI().toString()));
		siniestros_img.setImage(new Image (new File("resources/images/siniestros_off.PNG").toURI().toString()));
	}
	
	private void adicional_cincoanos(){
		poliza.setTextFill(Color.web("#5C5C5C"));
		tasaciones.setTextFill(Color.web("#5C5C5C"));
		cincoanos.setTextFill(Color.web("#F5A623"));
		siniestros.setTextFill(Color.web("#5C5C5C"));
		
		poliza_img.setImage(new Image (new File("resources/images/poliza_off.PNG").toURI().toString()));
		tasaciones_img.setImage(new Image (new File("resources/images/tasaciones_off.PNG").toURI().toString()));
		cincoanos_img.setImage(new Image (new File("resources/images/cincoanos_on.PNG").toURI().toString()));
		siniestros_img.setImage(new Image (new File("resources/images/siniestros_off.PNG").toURI().toString()));
	}
	
	private void adicional_siniestros(){
		poliza.setTextFill(Color.web("#5C5C5C"));
		tasaciones.setTextFill(Color.web("#5C5C5C"));
		cincoanos.setTextFill(Color.web("#5C5C5C"));
		siniestros.setTextFill(Color.web("#F5A623"));
		
		poliza_img.setImage(new Image (new File("resources/images/poliza_off.PNG").toURI().toString()));
		tasaciones_img.setImage(new Image (new File("resources/images/tasaciones_off.PNG").toURI().toString()));
		cincoanos_img.setImage(new Image (new File("resources/images/cincoanos_off.PNG").toURI().toString()));
		siniestros_img.setImage(new Image (new File("resources/images/siniestros_on.PNG").toURI().toString()));
	}
	
	/**
	 * While a popup is open, the close icon switches to cerrarTrasero and cerrarPoliza restores
	 * it. This controller and the method name initTasacionConjunta are handed to PopupUtils
	 * together with the view path and title. A null query result only writes a debug trace.
	 */
	private void mostrarPoliza(){
		try{
			
			if(hojaCampoService.obtenerPolizas(
					MainApp.tasacionHC.getIdentificador().getPlan(),
					MainApp.tasacionHC.getIdentificador().getReferencia(),
					MainApp.tasacionHC.getCabecera().getAsegurado().getNif()) != null){
				botonCerrar.setImage(new Image("file:resources/images/cerrarTrasero.png"));
				this.polizaStage = PopupUtils.showPopUpGeneric(POPUP_INFADIC_POLIZA, new Stage(),
						RootController.mainApp, -1, -1, this, new HojaCampoInfAdicPolizaController(), null, false, "Póliza", null, "initTasacionConjunta");
			} else{
				Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "POLIZA VACÍA");				
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Expects polizaStage to be open: if it is null, hide() throws. Nulling it afterwards makes
	 * the next mostrarPoliza build a fresh Stage.
	 */
	public void cerrarPoliza(){
		poliza.setTextFill(Color.web("#5C5C5C"));
		poliza_img.setImage(new Image (new File("resources/images/poliza_off.PNG").toURI().toString()));
		polizaStage.hide();
		polizaStage = null;
		botonCerrar.setImage(new Image("file:resources/images/cerrar.png"));

	}
	
	/**
	 * Repeats the container and list check from its handler before opening the popup, and logs a
	 * debug trace when the check fails.
	 */
	private void mostrarTasacionesAnteriores(){
		try{
			if((MainApp.tasacionHC.getTasacionesanteriores() != null) && Utils.collectionNullCheck(MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior())){
				botonCerrar.setImage(new Image("file:resources/images/cerrarTrasero.png"));
				this.tasacStage = PopupUtils.showPopUpGeneric(POPUP_INFADIC_TASACANT, new Stage(),
						RootController.mainApp, -1, -1, this, new HojaCampoInfAdicTasacAntController(), null, false, "Tasaciones anteriores", null, "initTasacionConjunta");
			}else{
				Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "TASACIONES ANTERIORES VACÍO");
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Expects tasacStage to be open. Resets the label and icon, hides the Stage, nulls it and
	 * restores the normal close icon.
	 */
	public void cerrarTasacionesAnteriores(){
		tasaciones.setTextFill(Color.web("#5C5C5C"));
		tasaciones_img.setImage(new Image (new File("resources/images/tasaciones_off.PNG").toURI().toString()));
		tasacStage.hide();
		tasacStage = null;
		botonCerrar.setImage(new Image("file:resources/images/cerrar.png"));
	}
	
	/**
	 * Runs the same history query as handlePaneCent_CINCOANOS, but on a new HojaCampoService
	 * instance rather than the field.
	 */
	private void mostrarCincoAnos() {
		try{
			if(new HojaCampoService().obtenerHistorial(
					MainApp.tasacionHC.getIdentificador().getPlan(),
					MainApp.tasacionHC.getIdentificador().getReferencia(),
					MainApp.tasacionHC.getParcelaReal().getHoja(),
					MainApp.tasacionHC.getParcelaReal().getParcela(),
					MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()
					.get(0).getTipo()) != null){
				botonCerrar.setImage(new Image("file:resources/images/cerrarTrasero.png"));
				this.cincoStage = PopupUtils.showPopUpGeneric(POPUP_INFADIC_CINCOAN, new Stage(),
						RootController.mainApp, -1, -1, this, new HojaCampoInfAdicCincoAnosController(), null, false, "5 años", null, "initTasacionConjunta");
			}else{
				Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "CINCO AÑOS VACÍO");
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Expects cincoStage to be open. Resets the label and icon, hides the Stage, nulls it and
	 * restores the close icon.
	 */
	public void cerrarCincoAnos(){
		cincoanos.setTextFill(Color.web("#5C5C5C"));
		cincoanos_img.setImage(new Image (new File("resources/images/cincoanos_off.PNG").toURI().toString()));
		cincoStage.hide();
		cincoStage = null;
		botonCerrar.setImage(new Image("file:resources/images/cerrar.png"));

	}
	
	/**
	 * Checks only the inner siniestro list. A null siniestros container throws inside the try
	 * block, and the exception is printed.
	 */
	private void mostrarSiniestros() {
		try{
			
			if(Utils.collectionNullCheck(MainApp.tasacionHC.getSiniestros().getSiniestro())){
				botonCerrar.setImage(new Image("file:resources/images/cerrarTrasero.png"));
				this.siniesStage = PopupUtils.showPopUpGeneric(POPUP_INFADIC_SINIESTROS, new Stage(),
						RootController.mainApp, -1, -1, this, new HojaCampoInfAdicSiniestrosController(), null, false, "Siniestros", null, "initTasacionConjunta");
			} else{
				Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "SINIESTROS VACÍO");
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Expects siniesStage to be open. Resets the label and icon, hides the Stage, nulls it and
	 * restores the close icon.
	 */
	public void cerrarSiniestros(){
		siniestros.setTextFill(Color.web("#5C5C5C"));
		siniestros_img.setImage(new Image (new File("resources/images/siniestros_off.PNG").toURI().toString()));
		siniesStage.hide();
		siniesStage = null;
		botonCerrar.setImage(new Image("file:resources/images/cerrar.png"));

	}
	
	/**
	 * Used heap is totalMemory minus freeMemory, divided by 1048576 into whole MiB with
	 * truncation. For example, 256 MiB total and 100.5 MiB free gives 155.5, which prints as 155.
	 * The "s" pattern prints seconds without zero padding.
	 */
	private void verMemoria(){
		Runtime runtime = Runtime.getRuntime();
		int mb = 1048576;
		Date date = new Date();		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:s");
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),  "[" + sdf.format(date) +"] ******* Memoria usada ******* " + (runtime.totalMemory()-runtime.freeMemory())/mb);
	}
	
	/**
	 * Drops the child-controller references so a stale controller from a previous tab is not kept.
	 */
	private void anularObjetos(){
		objHojaCampoSeguroInformacionSeguroController = null;
		objHojaCampoInformacionRiesgosController = null;
		objHojaCampoInformacionAtribParcelaController = null;

	}
	
	public void setEntornoControllerInstance(EntornoController entornoControllerInstance) {
		this.entornoControllerInstance = entornoControllerInstance;
	}

	/**
	 * Alias that delegates to setEntornoControllerInstance.
	 */
	public void setEntornoController(EntornoController entornoControllerInstance) {
		setEntornoControllerInstance(entornoControllerInstance);
	}

	/**
	 * Storing the list and rebuilding the selector happen together, so the combo reflects
	 * whichever list was passed last.
	 */
	public void setListaParcelas(List<Identificador> hojasSeleccionadas) {
		this.hojasSeleccionadas = hojasSeleccionadas;	
		loadListadoConjuntas();		
	}




	
	public double getEscala() {
		return escala;
	}

	public void setEscala(double escala) {
		this.escala = escala;
	}
	
	/**
	 * Registers the parent HojaCampoController with mainApp only when both error and warning panes
	 * were injected, that is, once the FXML has been loaded.
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
		if ( botonAvisos != null && botonErrores != null ){ 
			mainApp.setObjHojaCampoController(hojaCampoControllerInstance);
		}
	}

	public EntornoController getEntornoControllerInstance() {
		return entornoControllerInstance;
	}
	
	/**
	 * Clears the shared static list first, so rows from a previous sheet do not pile up. Then it
	 * builds one row per incidencia of each siniestro: for example, siniestros with 2 and 1
	 * incidencias give 3 rows. Values become strings through "" concatenation, so a null value
	 * prints as "null".
	 */
	private void controlIncidencias(){
		MainApp.oListInfAdicIncidencias.clear();
		if(MainApp.tasacionHC.getSiniestros() != null){
			for(int i = 0; i < MainApp.tasacionHC.getSiniestros().getSiniestro().size(); i++)
				if(MainApp.tasacionHC.getSiniestros().getSiniestro().get(i).getIncidencias() != null)
					for(int j = 0; j < MainApp.tasacionHC.getSiniestros().getSiniestro().get(i).getIncidencias().getIncidencia().size(); j++){
						TablaInfAdicIncidencias incidencia = new TablaInfAdicIncidencias();
								controlHojaCampoIncidencias = true;
								
								incidencia.setSerie(""+MainApp.tasacionHC.getSiniestros().getSiniestro().get(i).getAnioSiniestro());
								incidencia.setSiniestro(""+MainApp.tasacionHC.getSiniestros().getSiniestro().get(i).getNumeroSiniestro());
								incidencia.setCodigo(""+MainApp.tasacionHC.getSiniestros().getSiniestro().get(i)
										.getIncidencias().getIncidencia().get(j).getCodigo());
								incidencia.setDescriptivo(""+MainApp.tasacionHC.getSiniestros().getSiniestro().get(i)
										.getIncidencias().getIncidencia().get(j).getDescriptivo());
								if(MainApp.tipologia == 2){
									// Busca la hoja de campo de la tasación conjunta a la que pertenece el siniestro
									for (TasacionIncluidasHC hoja : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC()) {
										// The break leaves only this inner loop, so the outer loop
										// keeps scanning sheets. If several sheets contain the
										// same year and number, the last match sets hojaCampo.
										for (Siniestro siniConjunta : hoja.getSiniestros().getSiniestro()) {
									    	if (siniConjunta.getAnioSiniestro().equals(MainApp.tasacionHC.getSiniestros().getSiniestro().get(i).getAnioSiniestro())
									    			&& siniConjunta.getNumeroSiniestro().equals(MainApp.tasacionHC.getSiniestros().getSiniestro().get(i).getNumeroSiniestro())) {
									    		incidencia.setHojaCampo(""+hoja.getHojaCampo());
									    		break;
									    	}
									    }
									}
								}
								MainApp.oListInfAdicIncidencias.add(incidencia);
					}
			
		}
		// Label text turns white when no incidencia exists and grey when at least one does. The
		// icon switches between the sin and con images to match.
		if(controlHojaCampoIncidencias == false){
			incidencias_label.setStyle("-fx-text-fill: #FFFFFF;");
			incidencias_img.setImage(new Image("file:resources/images/incidencias_sin.png"));
		}else{
			incidencias_label.setStyle("-fx-text-fill: #5C5C5C;");
			incidencias_img.setImage(new Image("file:resources/images/incidencias_con.png"));
		}
		verMemoria();
	}

	/**
	 * Opens the popup without checking for data; handlePaneCent_INCIDENCIAS does that check
	 * through controlHojaCampoIncidencias.
	 */
	public void mostrarIncidencias(){
		try{
			botonCerrar.setImage(new Image("file:resources/images/cerrarTrasero.png"));
			this.incidenciasStage = PopupUtils.showPopUpGeneric(POPUP_INFADIC_INCIDENCIAS, new Stage(),
					RootController.mainApp, -1, -1, this, new HojaCampoInfAdicIncidenciasController(), null, false, "Incidencias", null, "initTasacionConjunta");
		} catch(Exception e){
			e.printStackTrace();
		} 
	}	

	/**
	 * Expects incidenciasStage to be open. Unlike the other cerrar* methods, it leaves the label
	 * and icon alone, because controlIncidencias sets them according to whether data exists.
	 */
	public void cerrarIncidencias(){
		incidenciasStage.hide();
		incidenciasStage = null;
		botonCerrar.setImage(new Image("file:resources/images/cerrar.png"));

	}
}
