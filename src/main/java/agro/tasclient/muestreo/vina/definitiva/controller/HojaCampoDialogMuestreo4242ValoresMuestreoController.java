/*
 * Shows the sample values of the 42-42 definitive vineyard sampling, with the sample-list risk
 * subview inside vBoxRacimosPerdidos, and lets the user remove or edit the selected sample. The
 * owning HojaCampoMuestreo4242Controller passes itself in through init. This dialog then works on
 * the shared model in MainApp.tasacionHC and calls back into that owner to recalculate and to
 * reload its tables. The subview controller is held in hojaCampoRiesgoController, which eliminar
 * and recargarTablaMuestras rely on while the dialog is open.
 */
package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreo4242ValoresMuestreoController implements Initializable{

	/** Paths de los archivos fxml */
	private final String MUESTREO = "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampoDialog_Muestreo42-42_Muestreo.fxml";
	private final String RIESGO = "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampo_ValoresMuestreo42-42_Riesgo.fxml";
	
	/** Logger */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo4242ValoresMuestreoController.class);
	
	/** Main Application*/
	 private MainApp mainApp;
	 
	 /** Botones */
	 @FXML
	 private Button buttonCerrar, buttonEliminar, buttonModificar, buttonAceptar;
	 
	 /** Image View */
	 @FXML
	 private ImageView imageViewCerrar;
	 
	 /** Labels	 */	
	 @FXML
	 private Label labelTitulo, labelCabeceraTotal, labelNumeroRacimosCarga, labelTotalNumeroRacimosCarga, labelProduccionCarga,
	 	labelTotalProduccionCarga, labelProduccionFueraCarga, labelTotalProduccionFueraCarga, labelProduccionTotal,
	 	labelTotalProduccionTotal, labelRacimosPerdidos, labelMuestreoSeleccionado;
	 
	 /** Pane */
	 @FXML
	 private VBox vBoxRacimosPerdidos = new VBox();
	 
	 /** Controladores*/
	 private HojaCampoValoresMuestreoRiesgo4242Controller hojaCampoRiesgoController = null;
	 
	 /** Controlador origen */
	 private HojaCampoMuestreo4242Controller controladorOrigen = null;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize"); 
	}
	
	/**
	 * Call this after FXML injection, because botonesEdicionManual touches the injected buttons.
	 * It keeps the remove and modify buttons hidden until something turns them on.
	 */
	public void init(HojaCampoMuestreo4242Controller controladorOrigen,MainApp mainApp){
		this.controladorOrigen = controladorOrigen;
		this.mainApp = mainApp;
		cargarRiesgos();
		botonesEdicionManual(false);
	}
	
	/**
	 * Establece la aplicación principal.
	 * 
	 * @param mainApp the main app
	 */
	public void setMainApp(MainApp mainApp){
		this.mainApp = mainApp;
	}
	
	
	/**
	 * Método que carga el área de riesgos.
	 */
	public void cargarRiesgos(){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cargarRiesgos");
		// Carga los riesgos de tasar
		try {
			// The risk subview is only built when Utils.collectionNullCheck accepts the sample
			// list. Otherwise hojaCampoRiesgoController keeps its previous value, which is null on
			// first load.
			if(Utils.collectionNullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getMuestras().getMuestra())){
				hojaCampoRiesgoController = new HojaCampoValoresMuestreoRiesgo4242Controller();
				FXMLLoader loaderRiesgo = new FXMLLoader();
				loaderRiesgo.setLocation(MainApp.class.getResource(RIESGO));
				// load() builds the view and appends its root to the VBox. The getController call
				// that follows returns the instance FXML created, which replaces the one
				// constructed above.
				vBoxRacimosPerdidos.getChildren().add(loaderRiesgo.load());
				hojaCampoRiesgoController = loaderRiesgo.getController();
				// Gives the subview a reference back to this dialog so it can call into it.
				hojaCampoRiesgoController.setControladorOrigen(this);
				hojaCampoRiesgoController.setEstrato(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato());				
			}
		} catch (IOException e) {
			LOGGER.error("Error al cargar " + RIESGO, e);
			// A failed load leaves no subview controller, so later calls that use it have nothing
			// to work on.
			hojaCampoRiesgoController = null;
		}
	}
	
	/**
	 * Botón Cerrar.
	 * 
	 * @param event the event
	 */
	@FXML
	private void cerrar(ActionEvent event){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		// Before closing, the reference is dropped and the owner reloads its sampling and risk
		// tables and its adversity checks. aceptar does the same but skips
		// recargarChkAdversidades.
		hojaCampoRiesgoController = null;
		controladorOrigen.loadTablaMuestreo42();
		controladorOrigen.loadTablaRiesgos42();
		controladorOrigen.recargarChkAdversidades();
		PopupUtils.closeStage(event);
	}
	
	/**
	 * Botón Aceptar.
	 * 
	 * @param event the event
	 */
	@FXML
	private void aceptar(ActionEvent event){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		hojaCampoRiesgoController = null;
		controladorOrigen.loadTablaMuestreo42();
		controladorOrigen.loadTablaRiesgos42();
		PopupUtils.closeStage(event);
	}
	

	/**
	 * Botón Eliminar Muestra
	 * 
	 * @param event the event
	 */
	@FXML
	private void eliminar(ActionEvent event){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");  
		// Takes the 1-based number written by setMuestreoSeleccionado. For example, "Muestreo
		// seleccionado: 3" splits at the colon into " 3", trims to 3, and removes list position 2.
		int indice = Integer.parseInt(this.labelMuestreoSeleccionado.getText().split(":")[1].trim());
		// The removal acts directly on the shared sample list in MainApp.tasacionHC, so the
		// recalculation below sees the change.
		MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getMuestras().getMuestra().remove(indice - 1);
		recargarTablaMuestras();
	}
	
	/**
	 * Metodo que llama a realicación de cálculos y a recargar la tabla de riesgos
	 */
	public void recargarTablaMuestras(){
		// Resets chkTasRestoAdv to "N" first. The owner then recalculates the definitive sampling,
		// and only after that is the updated estrato pushed to the subview.
		MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setChkTasRestoAdv("N");
		controladorOrigen.realizacionCalculosDefinitivaUnica(true, true, false);
		hojaCampoRiesgoController.setEstrato(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato());				
	}

	/**
	 * Botón Modificar. Abre el diálogo de muestreo.
	 * 
	 * @param event the event
	 */
	@FXML
	private void modificar(ActionEvent event){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar"); 
		// Opens the MUESTREO view in a new Stage through PopupUtils, handing over this controller
		// and a fresh HojaCampoDialogMuestreo4242MuestreoController.
		PopupUtils.showPopUpGeneric(MUESTREO, new Stage(), mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreo4242MuestreoController(), "", false, "Muestreo", null, "init");
	}

	/**
	 * Shows or hides remove and modify together, with visibility decided by
	 * Utils.booleanNullCheck(b).
	 */
	public void botonesEdicionManual(Boolean b){
		this.buttonEliminar.setVisible(Utils.booleanNullCheck(b));
		this.buttonModificar.setVisible(Utils.booleanNullCheck(b));
	}
	/**
	 * Toggles both buttons. If both are visible they are hidden and false is returned; in any
	 * other case, such as only one visible, both are shown and true is returned.
	 */
	public Boolean botonesEdicionAutomatico(){
		if(this.buttonEliminar.isVisible() && this.buttonModificar.isVisible()){
			this.buttonEliminar.setVisible(false);
			this.buttonModificar.setVisible(false);
			return false;			
		}
		this.buttonEliminar.setVisible(true);
		this.buttonModificar.setVisible(true);
		return true;
	}
	public void setMuestreoSeleccionado(String texto){
		// eliminar parses the text after the colon, so this prefix must keep exactly one colon
		// before the number.
		labelMuestreoSeleccionado.setText("Muestreo seleccionado: ".concat(texto));
	}
	public Label getLabelMuestreoSeleccionado() {
		return labelMuestreoSeleccionado;
	}
	public void setLabelMuestreoSeleccionado(Label labelMuestreoSeleccionado) {
		this.labelMuestreoSeleccionado = labelMuestreoSeleccionado;
	}
	
}
