/*
 * Controller for one stratum tab of a sampling screen: JavaFX injects the FXML widgets, and the
 * owning controller then sets the tab number, itself as controladorOrigen, and the MainApp. The
 * button handlers open dialog views through PopupUtils.showPopUpGeneric, each with a fresh dialog
 * controller and with this controller passed along. Reloading, calculating and the decisions on
 * whether to save are all delegated to controladorOrigen, so this class keeps no sampling logic of
 * its own. The many getters and setters expose the injected widgets so the owning controller can
 * fill and read them.
 */
package agro.tasclient.muestreo.frutales.definitiva.controller;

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

public class Muestreo1818FrutalesPestanaEstratoController implements Initializable {

	@FXML
	private AnchorPane anchorPaneRaiz;
	@FXML
	private AnchorPane anchorPaneEstrato;
	@FXML
	private AnchorPane anchorPaneTabla;
	@FXML
	private AnchorPane anchorPane1;
	@FXML
	private AnchorPane anchorPaneSubTabla;

	@FXML
	private JFXTextField textFieldNombre;

	@FXML
	private JFXTextField textFieldKilosArbol;
	@FXML
	private JFXTextField textFieldKilosSuelo;
	@FXML
	private JFXTextField textFieldKilosTotal;
	@FXML
	private JFXTextField textFieldProduccionArbol;
	@FXML
	private JFXTextField textFieldProduccionSuelo;
	@FXML
	private JFXTextField textFieldProduccionTotal;
	@FXML
	private JFXTextField textFieldVistaTardia;
	@FXML
	private JFXTextField textFieldAfeccionCalidadParcelaAnt;
	@FXML
	private JFXTextField textFieldProdAfecHC;
	@FXML
	private JFXTextField textFieldProdTotal;
	@FXML
	private JFXTextField textFieldNumArboles;

	@FXML
	private JFXTextField textFieldNumMuesProd;
	@FXML
	private JFXTextField textFieldNumMuesAfec1;
	@FXML
	private JFXTextField textFieldNumMuesAfec2;

	/**
	 * Classpath locations of the dialog FXML views; each one is opened by exactly one handler
	 * below, paired with a new instance of the matching dialog controller.
	 */
	private final String DETALLE_MUESTRA_AFORO = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1818_ValoresMuestreoAforo.fxml";
	private final String DETALLE_MUESTRA_AFECCION_TOTAL = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1818_ValoresMuestreoAfeccionTotal.fxml";
	private final String RECOLECCIONES_PARCIALES= "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1818_Frutales_Recolecciones_Parciales.fxml";

	private MainApp mainApp;

	@FXML
	private Rectangle rectangleMuestreo;
	@FXML
	private Rectangle rectangleMuestreo2;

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

	private static final Logger LOGGER = Logger
			.getLogger(Muestreo1818FrutalesPestanaEstratoController.class);

	/**
	 * Tab number; abrirRecoleccionesParciales passes numeroPestana - 1 (tab 1 becomes 0), so it
	 * must be set before that button is used, or unboxing null throws a NullPointerException.
	 */
	private Integer numeroPestana;

	// Sistema del calculo en el muestreo
	private String sistemaCalculo = null;

	/**
	 * Stays null until setControladorOrigen is called; every delegating method dereferences it and
	 * would throw a NullPointerException before then.
	 */
	private Muestreo1818FrutalesDefinitivaController controladorOrigen = null;

	/**
	 * Only traces; field enabling is done later in setMainApp, because MainApp is not available
	 * yet at this point.
	 */
	@Override
	public void initialize(URL arg0, ResourceBundle arg1) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
				"initialize");
	}

	/**
	 * Unlike the two detail dialogs, this one receives the derived tab index rather than mainApp
	 * as its extra argument.
	 */
	@FXML
	public void abrirRecoleccionesParciales(final ActionEvent aEvent) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
				"abrirRecoleccionesParciales");

		PopupUtils.showPopUpGeneric(RECOLECCIONES_PARCIALES, new Stage(),
				mainApp, -1, -1, this,
				new HojaCampoDialogMuestreo1818FrutalesRecoleccionesParcialesController(),
				numeroPestana - 1, Boolean.FALSE, "Valores de muestreo", null,
				"init");
	}
	
	public void abrirDetalleMuestrasAforo(final ActionEvent aEvent) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
				"abrirDetalleMuestrasAforo");

		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_AFORO, new Stage(),
				mainApp, -1, -1, this,
				new HojaCampoDialogMuestreo1818ValoresMuestreoAforoController(),
				mainApp, Boolean.FALSE, "Valores de muestreo", null,
				"init");
	}

	@FXML
	public void abrirDetalleMuestrasAfeccionTotal(final ActionEvent aEvent) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
				"abrirDetalleMuestrasAfeccionTotal");

		// Same call shape as the aforo dialog, differing only in the view, the controller class
		// and the window title "Detalle Muestra".
		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_AFECCION_TOTAL, new Stage(),
				mainApp, -1, -1, this,
				new HojaCampoDialogMuestreo1818ValoresMuestreoAfeccionTotalController(),
				mainApp, Boolean.FALSE, "Detalle Muestra", null,
				"init");
	}

	/**
	 * Pure delegation, so the rule for when an aforo sample counts as worth saving lives in the
	 * owning controller, not here.
	 */
	public boolean hayQueGuardarMuestraAforo (String frutosKgArbol, String frutosSuelo) {

		return controladorOrigen.hayQueGuardarMuestraAforo (frutosKgArbol, frutosSuelo);
		
	}
	
	/**
	 * Forwards the four affected-fruit values unchanged, in the same order.
	 */
	public boolean hayQueGuardarMuestraAfeccion(String afectados1, String afectados2,
			String afectados3, String afectados4) {

		return controladorOrigen.hayQueGuardarMuestraAfeccion(afectados1,
				afectados2, afectados3, afectados4);
	}

	public MainApp getMainApp() {
		return mainApp;
	}

	/**
	 * Besides storing the app, this applies consultation mode: each ternary simply equals
	 * ConstantesEntorno.aperturaConsulta, so when the flag is true the name field, the sampling
	 * box and both panes are disabled. In JavaFX that also disables their children. It uses
	 * injected fields, so it must run after the FXML has been loaded.
	 */
	public void setMainApp(MainApp aMainApp) {
		mainApp = aMainApp;

		textFieldNombre.setDisable((ConstantesEntorno.aperturaConsulta) ? true
				: false);
		hBoxMuestreo.setDisable((ConstantesEntorno.aperturaConsulta) ? true
				: false);
		anchorPane1.setDisable((ConstantesEntorno.aperturaConsulta) ? true
				: false);
		anchorPaneSubTabla.setDisable((ConstantesEntorno.aperturaConsulta) ? true
				: false);

	}

	public Integer getNumeroPestana() {
		return numeroPestana;
	}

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
	 * Replacing a node through these setters only swaps the reference held here; the node already
	 * in the scene graph stays where it is.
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
	 * Passes this tab's controller so the owner knows which tab's widgets to refill.
	 */
	public void reloadTablaEstrato() {
		controladorOrigen.loadTablaMuestreo1818(this);

	}

	/**
	 * Always runs the owner's single-affection calculation, whatever value sistemaCalculo holds.
	 */
	public void realizacionCalculos() {
		controladorOrigen.realizacionCalculosUnaAfeccion();
	}

	/**
	 * Returns the static MainApp.tasacionHC, so every tab sees the same shared object rather than
	 * per-tab data.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	public JFXTextField getTextFieldNombre() {
		return textFieldNombre;
	}

	public void setTextFieldNombre(JFXTextField aTextFieldNombre) {
		this.textFieldNombre = aTextFieldNombre;
	}

	public Muestreo1818FrutalesDefinitivaController getControladorOrigen() {
		return controladorOrigen;
	}

	public void setControladorOrigen(
			Muestreo1818FrutalesDefinitivaController aControladorOrigen) {
		this.controladorOrigen = aControladorOrigen;
	}

	/**
	 * Only stored and returned here and null until set; nothing in this class reads it for its own
	 * logic.
	 */
	public String getSistemaCalculo() {
		return sistemaCalculo;
	}

	public void setSistemaCalculo(String aSistemaCalculo) {
		this.sistemaCalculo = aSistemaCalculo;
	}

	/**
	 * Widget getters let the owning controller write calculated values straight into this tab's
	 * fields.
	 */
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

	/**
	 * Getter and setter pair for the previous plot's quality-affection field; setting it changes
	 * the reference only, like the other setters.
	 */
	public JFXTextField getTextFieldAfeccionCalidadParcelaAnt() {
		return textFieldAfeccionCalidadParcelaAnt;
	}

	public void setTextFieldAfeccionCalidadParcelaAnt(
			JFXTextField aTextFieldAfeccionCalidadParcelaAnt) {
		this.textFieldAfeccionCalidadParcelaAnt = aTextFieldAfeccionCalidadParcelaAnt;
	}

	public JFXTextField getTextFieldProdTotal() {
		return textFieldProdTotal;
	}

	public JFXTextField getTextFieldNumArboles() {
		return textFieldNumArboles;
	}

	/**
	 * Both rectangles are handed out so the owner can style them; this class never touches them
	 * itself.
	 */
	public Rectangle getRectangleMuestreo() {
		return rectangleMuestreo;
	}

	public Rectangle getRectangleMuestreo2() {
		return rectangleMuestreo2;
	}

	public void setTextFieldKilosArbol(JFXTextField aTextFieldKilosArbol) {
		this.textFieldKilosArbol = aTextFieldKilosArbol;
	}

	public void setTextFieldKilosSuelo(JFXTextField aTextFieldKilosSuelo) {
		this.textFieldKilosSuelo = aTextFieldKilosSuelo;
	}

	public void setTextFieldKilosTotal(JFXTextField aTextFieldKilosTotal) {
		this.textFieldKilosTotal = aTextFieldKilosTotal;
	}

	public void setTextFieldProduccionArbol(
			JFXTextField aTextFieldProduccionArbol) {
		this.textFieldProduccionArbol = aTextFieldProduccionArbol;
	}

	public void setTextFieldProduccionSuelo(
			JFXTextField aTextFieldProduccionSuelo) {
		this.textFieldProduccionSuelo = aTextFieldProduccionSuelo;
	}

	public void setTextFieldProduccionTotal(
			JFXTextField aTextFieldProduccionTotal) {
		this.textFieldProduccionTotal = aTextFieldProduccionTotal;
	}

	public void setTextFieldVistaTardia(JFXTextField aTextFieldVistaTardia) {
		this.textFieldVistaTardia = aTextFieldVistaTardia;
	}

	public void setTextFieldProdAfecHC(JFXTextField aTextFieldProdAfecHC) {
		this.textFieldProdAfecHC = aTextFieldProdAfecHC;
	}

	public void setTextFieldProdTotal(JFXTextField aTextFieldProdTotal) {
		this.textFieldProdTotal = aTextFieldProdTotal;
	}

	public void setTextFieldNumArboles(JFXTextField aTextFieldNumArboles) {
		this.textFieldNumArboles = aTextFieldNumArboles;
	}

	public void setRectangleMuestreo(Rectangle aRectangleMuestreo) {
		this.rectangleMuestreo = aRectangleMuestreo;
	}

	public void setRectangleMuestreo2(Rectangle aRectangleMuestreo2) {
		this.rectangleMuestreo2 = aRectangleMuestreo2;
	}

	/**
	 * Fields for the sample counts, one for production and two for the affection samples; the
	 * owner reads and writes them through these accessors.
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

}
