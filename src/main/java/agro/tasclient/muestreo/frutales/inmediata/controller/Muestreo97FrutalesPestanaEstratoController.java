/*
 * Controller for one stratum tab of the Muestreo 97 fruit-tree sheet. It holds the tab's FXML text
 * fields and its aforo and afección panels, and it opens the two sample-value dialogs with itself
 * as the caller. Reloads, calculations and the save checks go to the parent
 * HojaCampoMuestreo97Controller, so the parent must call setControladorOrigen before any of those
 * run. setMainApp must run after FXML injection, because it disables parts of the tab according to
 * ConstantesEntorno.aperturaConsulta. The tasación data is not held here; getTasacionHC reads the
 * static MainApp.tasacionHC.
 */
package agro.tasclient.muestreo.frutales.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * One instance exists per stratum tab, told apart by numeroPestana, and all instances share the
 * parent controller and the static tasación object.
 */
public class Muestreo97FrutalesPestanaEstratoController implements Initializable {

	/** Anchor Pane root */
	@FXML
	private AnchorPane anchorPaneRaiz;

	/** Anchor Pane para el contenido de la pestaña de Muestra */
	@FXML
	private AnchorPane anchorPaneEstrato;

	/** Anchor Pane donde se ha añadido la tabla */
	@FXML
	private AnchorPane anchorPaneTabla;

	/** Anchor Pane que contiene los textfield */
	@FXML
	private AnchorPane anchorPane1;

	/**
	 * The stratum fields are exposed through getters and setters, so the parent controller reads
	 * and fills them directly rather than through this class.
	 */
	@FXML
	private JFXTextField textFieldNombre;

	@FXML
	private JFXTextField textFieldCapProductiva;

	@FXML
	private JFXTextField textFieldCapKilosArbol;

	@FXML
	private JFXTextField textFieldAfeccion;

	@FXML
	private JFXTextField textFieldNumArboles;

	@FXML
	private JFXTextField textFieldNumMuesProd;

	@FXML
	private JFXTextField textFieldNumMuesAfeccion;

	/**
	 * Classpath location of the aforo dialog FXML, handed to PopupUtils.showPopUpGeneric when the
	 * dialog opens.
	 */
	private final String DETALLE_MUESTRA_AFORO = "/agro/tasclient/muestreo/frutales/inmediata/view/dialog/HojaCampoDialog_Muestreo97_ValoresMuestreoAforo.fxml";

	private final String DETALLE_MUESTRA_AFECCION = "/agro/tasclient/muestreo/frutales/inmediata/view/dialog/HojaCampoDialog_Muestreo97_ValoresMuestreoAfeccion.fxml";

	/** Instancia principal de la aplicaciones */
	private MainApp mainApp;

	/** Elementos graficos utilizado para cargar datos aforo y afeccion */
	@FXML
	private Rectangle rectangleMuestreo;

	@FXML
	private HBox hBoxMuestreo;

	@FXML
	private VBox vBoxAforo;

	@FXML
	private VBox vBoxAforoBotones;

	@FXML
	private VBox vBoxAfeccion;

	@FXML
	private VBox vBoxAfeccionBotones;

	/**
	 * Static logger shared by every tab instance; the methods below trace through Utils.printTrace
	 * at DEBUG level.
	 */
	private static final Logger LOGGER = Logger.getLogger(Muestreo97FrutalesPestanaEstratoController.class);

	/** Nº de estrato */
	private Integer numeroPestana;

	/**
	 * Starts null and is only set by setControladorOrigen; reloadTablaEstrato, realizacionCalculos
	 * and both hayQueGuardar methods dereference it, so calling them before the setter throws
	 * NullPointerException.
	 */
	private HojaCampoMuestreo97Controller controladorOrigen = null;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// Only traces; no field is set up here, because the tab's state arrives later through
		// setMainApp and the setters.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * Metodo que permite la apertura del dialogo para el correspondiente estrato
	 * 
	 * @param event
	 */
	public void abrirDetalleMuestrasAforo(ActionEvent event) {
		// Each call builds a new Stage and a new dialog controller, so nothing from a previous
		// opening is reused; this tab and mainApp are passed along with the title "Valores de
		// muestreo".
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAforo");

		/** Muestramos el popup */
		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_AFORO, new Stage(), mainApp, -1, -1, this,
				new HojaCampoDialogMuestreo97ValoresMuestreoAforoController(), this.mainApp, false, "Valores de muestreo",
				null, "init");
	}

	/**
	 * Metodo que permite la apertura del dialogo para el correspondiente estrato
	 * 
	 * @param event
	 */
	@FXML
	public void abrirDetalleMuestrasAfeccion(ActionEvent event) {
		// Same flow as the aforo dialog but with the afección FXML, its own dialog controller and
		// the title "Detalle Muestra".
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAfeccion");

		/** Muestramos el popup */
		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_AFECCION, new Stage(), mainApp, -1, -1, this,
				new HojaCampoDialogMuestreo97ValoresMuestreoAfeccionController(), this.mainApp, false, "Detalle Muestra",
				null, "init");
	}

	public MainApp getMainApp() {
		return mainApp;
	}

	/**
	 * Besides storing the reference, this applies read-only mode, so it needs the injected nodes
	 * to be non-null already.
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;

		// Deshabilitado en modo consulta
		textFieldNombre.setDisable(ConstantesEntorno.aperturaConsulta);
		// In JavaFX a disabled container disables all of its descendants, so this also covers
		// whatever controls sit inside hBoxMuestreo and anchorPane1.
		hBoxMuestreo.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
	}

	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	/**
	 * Stored as given, with no range or null check.
	 */
	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
	}

	public HBox gethBoxMuestreo() {
		return hBoxMuestreo;
	}

	public VBox getvBoxAforo() {
		return vBoxAforo;
	}

	public VBox getvBoxAforoBotones() {
		return vBoxAforoBotones;
	}

	public VBox getvBoxAfeccion() {
		return vBoxAfeccion;
	}

	public VBox getvBoxAfeccionBotones() {
		return vBoxAfeccionBotones;
	}

	/**
	 * These setters only change which node the field points to; the node already in the scene
	 * graph stays where it is.
	 */
	public void sethBoxMuestreo(HBox hBoxMuestreo) {
		this.hBoxMuestreo = hBoxMuestreo;
	}

	public void setvBoxAforo(VBox vBoxAforo) {
		this.vBoxAforo = vBoxAforo;
	}

	public void setvBoxAforoBotones(VBox vBoxAforoBotones) {
		this.vBoxAforoBotones = vBoxAforoBotones;
	}

	public void setvBoxAfeccion(VBox vBoxAfeccion) {
		this.vBoxAfeccion = vBoxAfeccion;
	}

	public void setvBoxAfeccionBotones(VBox vBoxAfeccionBotones) {
		this.vBoxAfeccionBotones = vBoxAfeccionBotones;
	}

	/**
	 * Metodo que permite recargar todos los datos del muestreo
	 */
	public void reloadTablaEstrato() {
		// The parent reloads the sampling table and receives this tab so it can work on this
		// stratum's nodes.
		this.controladorOrigen.loadTablaMuestreo97(this);
	}

	/**
	 * Metodo que permite realizar los calculos para las muestras
	 */
	public void realizacionCalculos() {
		// Recalculation is done entirely by the parent's realizacionCalculosHeladaPepita; this tab
		// keeps no result of its own.
		this.controladorOrigen.realizacionCalculosHeladaPepita();
	}

	/**
	 * Metodo que se encarga para informar que si se ha rellenado correctamente
	 */
	public boolean hayQueGuardarMuestraAforo(String kilosArbol) {
		// The decision is made by the parent controller; the value is passed through unchanged.
		return controladorOrigen.hayQueGuardarMuestraAforo(kilosArbol);
	}

	/**
	 * Metodo que se encarga para informar que si se ha rellenado correctamente
	 */
	public boolean hayQueGuardarMuestraAfeccion(String organosMayor2, String organosSanos2, String organosSanos1,
			String organosSanos0) {
		// The four organ counts are forwarded as strings, unparsed, and the parent's boolean is
		// returned as is.
		return controladorOrigen.hayQueGuardarMuestraAfeccion(organosMayor2, organosSanos2, organosSanos1,
				organosSanos0);
	}

	public TasacionHC getTasacionHC() {
		// This is the single static instance, so every tab and dialog reading it sees the same
		// object.
		return MainApp.tasacionHC;
	}

	public JFXTextField getTextFieldNombre() {
		return textFieldNombre;
	}

	public JFXTextField getTextFieldCapProductiva() {
		return textFieldCapProductiva;
	}

	public JFXTextField getTextFieldCapKilosArbol() {
		return textFieldCapKilosArbol;
	}

	public JFXTextField getTextFieldAfeccion() {
		return textFieldAfeccion;
	}

	public JFXTextField getTextFieldNumArboles() {
		return textFieldNumArboles;
	}

	public JFXTextField getTextFieldNumMuesProd() {
		return textFieldNumMuesProd;
	}

	public JFXTextField getTextFieldNumMuesAfeccion() {
		return textFieldNumMuesAfeccion;
	}

	public void setTextFieldNombre(JFXTextField textFieldNombre) {
		this.textFieldNombre = textFieldNombre;
	}

	public void setTextFieldCapProductiva(JFXTextField textFieldCapProductiva) {
		this.textFieldCapProductiva = textFieldCapProductiva;
	}

	public void setTextFieldCapKilosArbol(JFXTextField textFieldCapKilosArbol) {
		this.textFieldCapKilosArbol = textFieldCapKilosArbol;
	}

	public void setTextFieldAfeccion(JFXTextField textFieldAfeccion) {
		this.textFieldAfeccion = textFieldAfeccion;
	}

	public void setTextFieldNumArboles(JFXTextField textFieldNumArboles) {
		this.textFieldNumArboles = textFieldNumArboles;
	}

	public void setTextFieldNumMuesProd(JFXTextField textFieldNumMuesProd) {
		this.textFieldNumMuesProd = textFieldNumMuesProd;
	}

	public void setTextFieldNumMuesAfeccion(JFXTextField textFieldNumMuesAfeccion) {
		this.textFieldNumMuesAfeccion = textFieldNumMuesAfeccion;
	}

	public HojaCampoMuestreo97Controller getControladorOrigen() {
		return controladorOrigen;
	}

	/**
	 * Must be called before any forwarding method; passing null restores the state in which those
	 * methods fail.
	 */
	public void setControladorOrigen(HojaCampoMuestreo97Controller controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

}
