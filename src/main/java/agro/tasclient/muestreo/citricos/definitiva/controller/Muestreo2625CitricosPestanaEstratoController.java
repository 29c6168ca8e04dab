/*
 * Backs one JavaFX tab view: FXMLLoader injects its text fields, boxes, rectangles and label, and
 * other classes read or replace them through the plain getters and setters. The action methods
 * open popup dialogs through PopupUtils. The remaining logic methods forward save checks, table
 * reloads and calculations to the owning Muestreo2625CitricosDefinitivaController. Callers must
 * set the owner with setControladorOrigen before any forwarding method runs, set numeroPestana
 * before the partial-harvest popup opens, and call setMainApp only after FXML injection, since it
 * disables controls straight away. initialize only logs, so all setup arrives through the setters.
 */
package agro.tasclient.muestreo.citricos.definitiva.controller;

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
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class Muestreo2625CitricosPestanaEstratoController implements Initializable {

	@FXML
	private AnchorPane anchorPaneRaiz;

	@FXML
	private AnchorPane anchorPaneEstrato;
	
	@FXML
	private AnchorPane anchorPaneTabla;
	
	@FXML
	private AnchorPane anchorPane1;
	
	@FXML
	private JFXTextField textFieldNombre;
	
	/**
	 * Each name in this one declaration is injected separately by its own fx:id, so every name
	 * must match an fx:id in the view or the field stays null.
	 */
	@FXML
	private JFXTextField textFieldKilosArbol, textFieldKilosSuelo, textFieldKilosTotal;
	
	@FXML
	private JFXTextField textFieldProduccionArbol, textFieldProduccionSuelo, textFieldProduccionTotal;
	
	@FXML
	private JFXTextField textFieldVistaTardia, textFieldProdAfecHC, textFieldProdTotal;
	
	@FXML
	private JFXTextField textFieldNumArboles, textFieldNumMuesProd, textFieldNumMuesAfec1, textFieldNumMuesAfec2;

	/**
	 * These four resource paths go as the first argument to PopupUtils.showPopUpGeneric, one per
	 * popup action below. A renamed or moved FXML file must be updated here as well.
	 */
	private final String DETALLE_MUESTRA_AFORO = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2625_ValoresMuestreoAforo.fxml";
	private final String DETALLE_MUESTRA_AFECCION_SINIESTRO1 = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2625_ValoresMuestreoAfeccionSiniestro1.fxml";
	private final String DETALLE_MUESTRA_AFECCION_TOTAL = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2625_ValoresMuestreoAfeccionTotal.fxml";
	private final String RECOLECCIONES_PARCIALES = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2625_Citricos_Recolecciones_Parciales.fxml";

	private MainApp mainApp;

	@FXML
	private Rectangle rectangleMuestreo;

	@FXML
	private Rectangle rectangleMuestreo2;
	
	@FXML
	private HBox hBoxMuestreo;
	
	@FXML
	private HBox hBoxMuestreo2;

	@FXML
	private VBox vBoxAforo;

	@FXML
	private VBox vBoxAforoBotones;

	@FXML
	private VBox vBoxAfeccion;

	@FXML
	private VBox vBoxAfeccionBotones;
	
	@FXML
	private VBox vBoxAfeccion2;

	@FXML
	private VBox vBoxAfeccionBotones2;
	
	/**
	 * The owner reaches this label only through getLabelRelacion25; nothing in this class reads or
	 * writes it.
	 */
	@FXML
	private Label labelRelacion25;

	// Para trazas
	private static final Logger LOGGER = Logger.getLogger(Muestreo2625CitricosPestanaEstratoController.class);

	/**
	 * Unboxed in abrirRecoleccionesParciales, so it must be set before that action fires or the
	 * subtraction throws a NullPointerException.
	 */
	private Integer numeroPestana;

	/**
	 * Stored for other classes through its getter and setter; no method here reads it.
	 */
	private String sistemaCalculo = null;

	/**
	 * Every delegating method dereferences this without a null check, so it must be set right
	 * after the view loads.
	 */
	private Muestreo2625CitricosDefinitivaController controladorOrigen = null;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// Nothing is wired here because the owner and MainApp are not known yet at injection time;
		// they arrive later through the setters.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

	}

	/**
	 * Abre la ventana de las recolecciones parciales.
	 */
	@FXML
	public void abrirRecoleccionesParciales(final ActionEvent event) {
		// A new Stage and a new dialog controller are built on every click, so this class carries
		// no dialog state from one opening to the next.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirRecoleccionesParciales");

		// Unlike the other three popups, this one gets the tab number minus one instead of mainApp
		// as its extra argument. For example, tab 1 passes 0 and tab 3 passes 2.
		PopupUtils.showPopUpGeneric(RECOLECCIONES_PARCIALES, new Stage(), mainApp, -1, -1, this,
				new HojaCampoDialogMuestreo2625CitricosRecoleccionesParcialesController(), (this.numeroPestana - 1),
				false, "Valores de muestreo", null, "init");

	}

	/**
	 * Abre la ventana de los muestreos de aforo.
	 */
	public void abrirDetalleMuestrasAforo(final ActionEvent event) {
		// Same call shape as the other popups: this controller is passed as the parent and "init"
		// as the last argument. Only the FXML path, the dialog controller class and the title
		// change.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAforo");

		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_AFORO, new Stage(), mainApp, -1, -1, this,
				new HojaCampoDialogMuestreo2625ValoresMuestreoAforoController(), mainApp, false, "Valores de muestreo",
				null, "init");

	}

	/**
	 * Abre la ventana de los muestreos de afeccion por siniestro1.
	 */
	@FXML
	public void abrirDetalleMuestrasAfeccionSiniestro1(final ActionEvent event) {
		// The dialog gets mainApp, not the tab number, so this call gives it no tab-specific
		// value.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAfeccionSiniestro1");

		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_AFECCION_SINIESTRO1, new Stage(), mainApp, -1, -1, this,
				new HojaCampoDialogMuestreo2625ValoresMuestreoAfeccionSiniestro1Controller(), mainApp, false,
				"Detalle Muestra", null, "init");

	}

	/**
	 * Abre la ventana de detalle de muestreos de afeccion total
	 */
	@FXML
	public void abrirDetalleMuestrasAfeccionTotal(final ActionEvent event) {
		// Same pattern as the siniestro1 popup, with the total-afección view and its own
		// controller.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAfeccionTotal");

		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_AFECCION_TOTAL, new Stage(), mainApp, -1, -1, this,
				new HojaCampoDialogMuestreo2625ValoresMuestreoAfeccionTotalController(), mainApp, false,
				"Detalle Muestra", null, "init");

	}

	/**
	 * Returns whatever the owning controller decides for the two raw strings; nothing is parsed or
	 * checked here. It throws a NullPointerException if controladorOrigen was never set.
	 */
	public boolean hayQueGuardarMuestraAforo(final String frutosKgArbol, final String frutosSuelo) {
		return controladorOrigen.hayQueGuardarMuestraAforo(frutosKgArbol, frutosSuelo);
	}

	/**
	 * Same delegation and precondition as the aforo variant. The counts are passed on as strings
	 * without being checked here.
	 */
	public boolean hayQueGuardarMuestraAfeccion(final String afectados1, final String afectados2, final String afectados3, final String afectados4,
			final String afectados5) {
			return controladorOrigen.hayQueGuardarMuestraAfeccion(afectados1, afectados2, afectados3, afectados4, afectados5);
	}

	public MainApp getMainApp() {
		return mainApp;
	}

	/**
	 * FXML fields must already be injected, or these setDisable calls throw. When
	 * ConstantesEntorno.aperturaConsulta is true, the name field, both sampling boxes and
	 * anchorPane1 are disabled together. The flag is read only at this moment, so a later change
	 * to it does not re-enable anything.
	 */
	public void setMainApp(final MainApp mainApp) {
		this.mainApp = mainApp;
		textFieldNombre.setDisable(ConstantesEntorno.aperturaConsulta);
		hBoxMuestreo.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
		
		// The second sampling box follows the same read-only rule as the first, so both blocks
		// lock together.
		hBoxMuestreo2.setDisable(ConstantesEntorno.aperturaConsulta);
	}

	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	public void setNumeroPestana(final Integer numeroPestana) {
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
	 * Reassigning any of these view fields changes only what the getters return and what
	 * setMainApp disables later; the node already in the scene graph stays where it is.
	 */
	public void sethBoxMuestreo(final HBox hBoxMuestreo) {
		this.hBoxMuestreo = hBoxMuestreo;
	}

	public void setvBoxAforo(final VBox vBoxAforo) {
		this.vBoxAforo = vBoxAforo;
	}

	public void setvBoxAforoBotones(final VBox vBoxAforoBotones) {
		this.vBoxAforoBotones = vBoxAforoBotones;
	}

	public void setvBoxAfeccion(final VBox vBoxAfeccion) {
		this.vBoxAfeccion = vBoxAfeccion;
	}

	public void setvBoxAfeccionBotones(final VBox vBoxAfeccionBotones) {
		this.vBoxAfeccionBotones = vBoxAfeccionBotones;
	}

	/**
	 * Passes this tab's controller to the owner, which can then reach the fields of this
	 * particular tab through the getters in this class.
	 */
	public void reloadTablaEstrato() {
		controladorOrigen.loadTablaMuestreo2625(this);
	}

	/**
	 * No tab-specific argument is passed, so the owner's realizacionCalculosDobleAfeccion runs
	 * with its own state, whichever tab triggers it.
	 */
	public void realizacionCalculos() {
		controladorOrigen.realizacionCalculosDobleAfeccion();
	}

	/**
	 * Reads the static MainApp.tasacionHC instead of the mainApp instance field, so it works even
	 * before setMainApp is called and returns the same object for every tab.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	public JFXTextField getTextFieldNombre() {
		return textFieldNombre;
	}

	public void setTextFieldNombre(JFXTextField textFieldNombre) {
		this.textFieldNombre = textFieldNombre;
	}

	public Muestreo2625CitricosDefinitivaController getControladorOrigen() {
		return controladorOrigen;
	}

	/**
	 * Call this before any of the forwarding methods; they all dereference the owner directly.
	 */
	public void setControladorOrigen(Muestreo2625CitricosDefinitivaController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

	public String getSistemaCalculo() {
		return sistemaCalculo;
	}

	public void setSistemaCalculo(String sistemaCalculo) {
		this.sistemaCalculo = sistemaCalculo;
	}

	public JFXTextField getTextFieldKilosArbol() {
		return textFieldKilosArbol;
	}

	public JFXTextField getTextFieldKilosSuelo() {
		return textFieldKilosSuelo;
	}

	public JFXTextField getTextFieldKilosTotal() {
		return textFieldKilosTotal;
	}

	public JFXTextField getTextFieldProduccionArbol() {
		return textFieldProduccionArbol;
	}

	public JFXTextField getTextFieldProduccionSuelo() {
		return textFieldProduccionSuelo;
	}

	public JFXTextField getTextFieldProduccionTotal() {
		return textFieldProduccionTotal;
	}

	public JFXTextField getTextFieldVistaTardia() {
		return textFieldVistaTardia;
	}

	public JFXTextField getTextFieldProdAfecHC() {
		return textFieldProdAfecHC;
	}

	public JFXTextField getTextFieldProdTotal() {
		return textFieldProdTotal;
	}

	public JFXTextField getTextFieldNumArboles() {
		return textFieldNumArboles;
	}

	public Rectangle getRectangleMuestreo() {
		return rectangleMuestreo;
	}

	public Rectangle getRectangleMuestreo2() {
		return rectangleMuestreo2;
	}

	public HBox gethBoxMuestreo2() {
		return hBoxMuestreo2;
	}

	public VBox getvBoxAfeccion2() {
		return vBoxAfeccion2;
	}

	public VBox getvBoxAfeccionBotones2() {
		return vBoxAfeccionBotones2;
	}

	public void setTextFieldKilosArbol(JFXTextField textFieldKilosArbol) {
		this.textFieldKilosArbol = textFieldKilosArbol;
	}

	public void setTextFieldKilosSuelo(JFXTextField textFieldKilosSuelo) {
		this.textFieldKilosSuelo = textFieldKilosSuelo;
	}

	public void setTextFieldKilosTotal(JFXTextField textFieldKilosTotal) {
		this.textFieldKilosTotal = textFieldKilosTotal;
	}

	public void setTextFieldProduccionArbol(JFXTextField textFieldProduccionArbol) {
		this.textFieldProduccionArbol = textFieldProduccionArbol;
	}

	public void setTextFieldProduccionSuelo(JFXTextField textFieldProduccionSuelo) {
		this.textFieldProduccionSuelo = textFieldProduccionSuelo;
	}

	public void setTextFieldProduccionTotal(JFXTextField textFieldProduccionTotal) {
		this.textFieldProduccionTotal = textFieldProduccionTotal;
	}

	public void setTextFieldVistaTardia(JFXTextField textFieldVistaTardia) {
		this.textFieldVistaTardia = textFieldVistaTardia;
	}

	public void setTextFieldProdAfecHC(JFXTextField textFieldProdAfecHC) {
		this.textFieldProdAfecHC = textFieldProdAfecHC;
	}

	public void setTextFieldProdTotal(JFXTextField textFieldProdTotal) {
		this.textFieldProdTotal = textFieldProdTotal;
	}

	public void setTextFieldNumArboles(JFXTextField textFieldNumArboles) {
		this.textFieldNumArboles = textFieldNumArboles;
	}

	public void setRectangleMuestreo(Rectangle rectangleMuestreo) {
		this.rectangleMuestreo = rectangleMuestreo;
	}

	public void setRectangleMuestreo2(Rectangle rectangleMuestreo2) {
		this.rectangleMuestreo2 = rectangleMuestreo2;
	}

	public void sethBoxMuestreo2(HBox hBoxMuestreo2) {
		this.hBoxMuestreo2 = hBoxMuestreo2;
	}

	public void setvBoxAfeccion2(VBox vBoxAfeccion2) {
		this.vBoxAfeccion2 = vBoxAfeccion2;
	}

	public void setvBoxAfeccionBotones2(VBox vBoxAfeccionBotones2) {
		this.vBoxAfeccionBotones2 = vBoxAfeccionBotones2;
	}

	/**
	 * The three sample-count fields have getters and setters only; this class never reads their
	 * text.
	 */
	public JFXTextField getTextFieldNumMuesProd() {
		return textFieldNumMuesProd;
	}

	public JFXTextField getTextFieldNumMuesAfec1() {
		return textFieldNumMuesAfec1;
	}

	public JFXTextField getTextFieldNumMuesAfec2() {
		return textFieldNumMuesAfec2;
	}

	public void setTextFieldNumMuesProd(JFXTextField textFieldNumMuesProd) {
		this.textFieldNumMuesProd = textFieldNumMuesProd;
	}

	public void setTextFieldNumMuesAfec1(JFXTextField textFieldNumMuesAfec1) {
		this.textFieldNumMuesAfec1 = textFieldNumMuesAfec1;
	}

	public void setTextFieldNumMuesAfec2(JFXTextField textFieldNumMuesAfec2) {
		this.textFieldNumMuesAfec2 = textFieldNumMuesAfec2;
	}

	public Label getLabelRelacion25() {
		return labelRelacion25;
	}

	/**
	 * Replacing the label here leaves the previously injected label in the scene graph.
	 */
	public void setLabelRelacion25(Label labelRelacion25) {
		this.labelRelacion25 = labelRelacion25;
	}

	
}
