/*
 * Backs one stratum tab of the olive sampling screen as a JavaFX controller: FXML injects the text
 * fields, combos and layout boxes, and other code reaches them through the accessors. The controls
 * are used only after FXML injection, and the parent and tab number must be set before the methods
 * that use them are called. The button handlers each open a new popup stage through PopupUtils and
 * hand this controller to it. Table reloads, the afección save check and recalculation are
 * forwarded to the parent, so they throw NullPointerException while no parent is set.
 */
package agro.tasclient.muestreo.olivar.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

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

/**
 * Nothing in the class writes to its text fields or combos; its own behaviour is limited to
 * locking controls in consult mode, opening dialogs and forwarding calls to the parent controller.
 */
public class Muestreo4625DefinitivaOlivarPestanaEstratoController implements Initializable {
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
	private JFXTextField textFieldNombre; //titulo de estrato que en realidad es el nombre
	@FXML
	private JFXTextField textFieldNumArboles;//nuemro de arboles

	@FXML
	private JFXTextField textFieldNumMuestras;//numero de muestras
	/**
	 * The field name must match the fx:id in the FXML file exactly, including this spelling, or
	 * injection leaves it null and anything using its getter gets null.
	 */
	@FXML
	private JFXTextField textFielDiametro1;

	@FXML
	private JFXTextField textFielDiametro2;
	@FXML
	private JFXComboBox<String> comboNPies;
	@FXML
	private JFXComboBox<String> comboPoda;
	@FXML
	private JFXTextField textFieldSupBase;
	@FXML
	private JFXTextField textFieldSupBaseCalc;
	@FXML
	private JFXComboBox<String> comboEstratoFruto;
	@FXML
	private JFXComboBox<String> comboIndiceProduccion;
	@FXML
	private JFXTextField textFieldKiloOlivo;
	@FXML
	private JFXTextField textFieldKiloOlivoCalc;
	@FXML
	private JFXTextField textFieldFrutosKiloSuelo;
	@FXML
	private JFXTextField textFieldAfect1;
	@FXML
	private JFXTextField textFieldAfect2;

	@FXML
	private JFXTextField textFieldAfectTotal;
	//numero de muestras de produccion
	@FXML
	private JFXTextField textFieldNumMuesProd;

	//textFields para Muestreo Abreviado

	@FXML
	private JFXTextField textFieldKilosArbol;

	@FXML
	private JFXTextField textFieldProduccionArbol;

	@FXML
	private JFXTextField textFieldKilosSuelo;
	@FXML
	private JFXTextField textFieldProduccionSuelo;
	@FXML
	private JFXTextField textFieldKilosTotal;

	@FXML
	private JFXTextField textFieldProdAfecHC;

	@FXML
	private JFXTextField textFieldProduccionTotal;

	//Produccion final total
	@FXML
	private JFXTextField textFieldProdTotal;

	@FXML
	private JFXTextField textFieldNumMuesAfec2;

	/**
	 * Set only by setMainApp; it is passed as the owner to every popup, and the aforo and afección
	 * dialogs receive it a second time as their extra argument.
	 */
	private MainApp mainApp;
	/**
	 * Views opened by the four dialog handlers, one path each; moving or renaming a view file
	 * means changing the matching path here.
	 */
	private final String DETALLE_MUESTRA_AFORO = "/agro/tasclient/muestreo/olivar/definitiva/view/dialog/HojaCampoDialog_MuestreoOlivar_Detalle_Aforo.fxml";
	private final String DETALLE_MUESTRA_AFECCION_TOTAL = "/agro/tasclient/muestreo/olivar/definitiva/view/dialog/HojaCampoDialog_MuestreoOlivar_Detalle_Afeccion.fxml";
	private final String RECOLECCIONES_PARCIALES = "/agro/tasclient/muestreo/olivar/definitiva/view/dialog/HojaCampoDialog_MuestreoOlivar_RecoleccionesParciales.fxml";
	private final String MUESTREO_ABREVIADO = "/agro/tasclient/muestreo/olivar/definitiva/view/MuestreoOlivar_Estrato_Muestreo_Abreviado.fxml";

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
	private VBox vBoxAfeccion2;
	@FXML
	private VBox vBoxAfeccionBotones;

	@FXML
	private Label labelRelacion25;


	/**
	 * Shared by all instances; initialize and the four dialog handlers log their own name through
	 * Utils.printTrace at debug level.
	 */
	private static final Logger LOGGER = Logger.getLogger(Muestreo4625DefinitivaOlivarPestanaEstratoController.class);
	/**
	 * Boxed, so it stays null until setNumeroPestana runs; abrirRecoleccionesParciales subtracts
	 * one from it, which unboxes it and throws NullPointerException if it was never set.
	 */
	private Integer numeroPestana;

	/**
	 * Null by default and only stored and returned; no logic in this class depends on it.
	 */
	private String sistemaCalculo = null;

	/**
	 * Receives the table reload, afección check and recalculation calls, and is passed to the
	 * abbreviated sampling dialog; null until setControladorOrigen runs.
	 */
	private Muestreo4625DefinitivaOlivarController controladorOrigen = null;

	/**
	 * Initializes the controller class.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		// Only logs; locking the controls for consult mode is done in setMainApp instead.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}


	@FXML
	public void abrirRecoleccionesParciales(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirRecoleccionesParciales");
		// Each click builds a new Stage and a new dialog controller, so nothing carries over
		// between openings; this is the only dialog given the tab position, as numeroPestana minus
		// one, so tab 3 sends 2.
		PopupUtils.showPopUpGeneric(RECOLECCIONES_PARCIALES, new Stage(), mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreoOlivarRecoleccionParcelasController(), numeroPestana - 1, false, "Valores de muestreo", null, "init");
	}

	@FXML
	public void abrirDetalleMuestrasAforo(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAforo");
		// Same call shape as the other handlers, but the extra argument is mainApp itself, so the
		// aforo dialog gets the application object rather than a tab index or the parent.
		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_AFORO, new Stage(), mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreo4625ValoresMuestreoAforoController(), mainApp, false, "Valores de muestreo", null, "init");
	}

	@FXML
	public void abrirDetalleMuestrasAfeccionTotal(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAfeccionTotal");
		// The afección detail dialog also gets mainApp as its extra argument, and it is the only
		// one of the four titled "Detalle Muestra".
		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_AFECCION_TOTAL, new Stage(), mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreo4625ValoresMuestreoAfeccionTotalController(), mainApp, false, "Detalle Muestra", null, "init");
	}

	@FXML
	public void abrirMuestreoAbreviado(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirMuestreoAbreviado");
		// The abbreviated sampling view gets the parent controller as its extra argument; if
		// setControladorOrigen was never called, null is passed.
		PopupUtils.showPopUpGeneric(MUESTREO_ABREVIADO, new Stage(), mainApp, -1.0, -1.0, this, new HojaCampoMuestreoEstratoAbreviadoController(), controladorOrigen, false, "Valores de muestreo", null, "init");
	}


	/***
	 * recarga la tabla del estrato
	 */
	public void reloadTablaEstrato() {
		// Passes this tab so the parent reloads the table that belongs to this stratum; throws
		// NullPointerException if no parent is set.
		this.controladorOrigen.loadTablaMuestreo4625(this);
	}



	public boolean hayQueGuardarMuestraAfeccion(String afectados1, String afectados2) {
		// Decides nothing locally: the two affected values arrive as raw text, go to the parent
		// unchanged, and the parent's answer is returned as is.
		return this.controladorOrigen.hayQueGuardarMuestraAfeccion(afectados1, afectados2);
	}

	public MainApp getMainApp() {
		return mainApp;
	}

	public void setMainApp(MainApp mainApp) {
		// Storing the app and locking the controls happen in the same call, so setMainApp must run
		// after FXML injection or setDisable fails on a null node.
		this.mainApp = mainApp;

		//bloqueos en caso de consulta:
		textFieldNombre.setDisable(ConstantesEntorno.aperturaConsulta);
		// The flag is read at call time: when aperturaConsulta is true these containers are
		// disabled, and so is everything inside them; when false they are enabled again, and a
		// later change of the flag has no effect until setMainApp runs again.
		hBoxMuestreo.setDisable(ConstantesEntorno.aperturaConsulta);
		hBoxMuestreo2.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPaneSubTabla.setDisable(ConstantesEntorno.aperturaConsulta);

	}




	/**
	 * Setters like this one only replace the reference kept by this controller, not the node in
	 * the scene, so later calls act on the new reference while the window still shows the injected
	 * node.
	 */
	public AnchorPane getAnchorPaneRaiz() {
		return anchorPaneRaiz;
	}

	public void setAnchorPaneRaiz(AnchorPane anchorPaneRaiz) {
		this.anchorPaneRaiz = anchorPaneRaiz;
	}

	public AnchorPane getAnchorPaneEstrato() {
		return anchorPaneEstrato;
	}

	public void setAnchorPaneEstrato(AnchorPane anchorPaneEstrato) {
		this.anchorPaneEstrato = anchorPaneEstrato;
	}

	public AnchorPane getAnchorPaneTabla() {
		return anchorPaneTabla;
	}

	public void setAnchorPaneTabla(AnchorPane anchorPaneTabla) {
		this.anchorPaneTabla = anchorPaneTabla;
	}

	public AnchorPane getAnchorPane1() {
		return anchorPane1;
	}

	public void setAnchorPane1(AnchorPane anchorPane1) {
		this.anchorPane1 = anchorPane1;
	}

	public AnchorPane getAnchorPaneSubTabla() {
		return anchorPaneSubTabla;
	}

	public void setAnchorPaneSubTabla(AnchorPane anchorPaneSubTabla) {
		this.anchorPaneSubTabla = anchorPaneSubTabla;
	}

	public JFXTextField getTextFieldNombre() {
		return textFieldNombre;
	}

	public void setTextFieldNombre(JFXTextField textFieldNombre) {
		this.textFieldNombre = textFieldNombre;
	}

	public JFXTextField getTextFielDiametro1() {
		return textFielDiametro1;
	}

	public void setTextFielDiametro1(JFXTextField textFielDiametro1) {
		this.textFielDiametro1 = textFielDiametro1;
	}

	public JFXTextField getTextFielDiametro2() {
		return textFielDiametro2;
	}

	public void setTextFielDiametro2(JFXTextField textFielDiametro2) {
		this.textFielDiametro2 = textFielDiametro2;
	}

	public JFXComboBox<String> getComboNPies() {
		return comboNPies;
	}

	public void setComboNPies(JFXComboBox<String> comboNPies) {
		this.comboNPies = comboNPies;
	}

	public JFXComboBox<String> getComboPoda() {
		return comboPoda;
	}

	public void setComboPoda(JFXComboBox<String> comboPoda) {
		this.comboPoda = comboPoda;
	}

	public JFXTextField getTextFieldSupBase() {
		return textFieldSupBase;
	}

	public void setTextFieldSupBase(JFXTextField textFieldSupBase) {
		this.textFieldSupBase = textFieldSupBase;
	}

	public JFXTextField getTextFieldSupBaseCalc() {
		return textFieldSupBaseCalc;
	}

	public void setTextFieldSupBaseCalc(JFXTextField textFieldSupBaseCalc) {
		this.textFieldSupBaseCalc = textFieldSupBaseCalc;
	}

	public JFXComboBox<String> getComboEstratoFruto() {
		return comboEstratoFruto;
	}

	public void setComboEstratoFruto(JFXComboBox<String> comboEstratoFruto) {
		this.comboEstratoFruto = comboEstratoFruto;
	}

	public JFXComboBox<String> getComboIndiceProduccion() {
		return comboIndiceProduccion;
	}

	public void setComboIndiceProduccion(JFXComboBox<String> comboIndiceProduccion) {
		this.comboIndiceProduccion = comboIndiceProduccion;
	}

	public JFXTextField getTextFieldKiloOlivo() {
		return textFieldKiloOlivo;
	}

	public void setTextFieldKiloOlivo(JFXTextField textFieldKiloOlivo) {
		this.textFieldKiloOlivo = textFieldKiloOlivo;
	}

	public JFXTextField getTextFieldKiloOlivoCalc() {
		return textFieldKiloOlivoCalc;
	}

	public void setTextFieldKiloOlivoCalc(JFXTextField textFieldKiloOlivoCalc) {
		this.textFieldKiloOlivoCalc = textFieldKiloOlivoCalc;
	}

	public JFXTextField getTextFieldFrutosKiloSuelo() {
		return textFieldFrutosKiloSuelo;
	}

	public void setTextFieldFrutosKiloSuelo(JFXTextField textFieldFrutosKiloSuelo) {
		this.textFieldFrutosKiloSuelo = textFieldFrutosKiloSuelo;
	}

	public JFXTextField getTextFieldAfect1() {
		return textFieldAfect1;
	}

	public void setTextFieldAfect1(JFXTextField textFieldAfect1) {
		this.textFieldAfect1 = textFieldAfect1;
	}

	public JFXTextField getTextFieldAfect2() {
		return textFieldAfect2;
	}

	public void setTextFieldAfect2(JFXTextField textFieldAfect2) {
		this.textFieldAfect2 = textFieldAfect2;
	}

	public JFXTextField getTextFieldAfectTotal() {
		return textFieldAfectTotal;
	}

	public void setTextFieldAfectTotal(JFXTextField textFieldAfectTotal) {
		this.textFieldAfectTotal = textFieldAfectTotal;
	}

	public Rectangle getRectangleMuestreo() {
		return rectangleMuestreo;
	}

	public void setRectangleMuestreo(Rectangle rectangleMuestreo) {
		this.rectangleMuestreo = rectangleMuestreo;
	}

	public Rectangle getRectangleMuestreo2() {
		return rectangleMuestreo2;
	}

	public void setRectangleMuestreo2(Rectangle rectangleMuestreo2) {
		this.rectangleMuestreo2 = rectangleMuestreo2;
	}

	public HBox gethBoxMuestreo() {
		return hBoxMuestreo;
	}

	public void sethBoxMuestreo(HBox hBoxMuestreo) {
		this.hBoxMuestreo = hBoxMuestreo;
	}

	public VBox getvBoxAforo() {
		return vBoxAforo;
	}

	public void setvBoxAforo(VBox vBoxAforo) {
		this.vBoxAforo = vBoxAforo;
	}

	public VBox getvBoxAforoBotones() {
		return vBoxAforoBotones;
	}

	public void setvBoxAforoBotones(VBox vBoxAforoBotones) {
		this.vBoxAforoBotones = vBoxAforoBotones;
	}

	public VBox getvBoxAfeccion() {
		return vBoxAfeccion;
	}

	public void setvBoxAfeccion(VBox vBoxAfeccion) {
		this.vBoxAfeccion = vBoxAfeccion;
	}

	public VBox getvBoxAfeccion2() {
		return vBoxAfeccion2;
	}

	public void setvBoxAfeccion2(VBox vBoxAfeccion2) {
		this.vBoxAfeccion2 = vBoxAfeccion2;
	}

	public VBox getvBoxAfeccionBotones() {
		return vBoxAfeccionBotones;
	}

	public void setvBoxAfeccionBotones(VBox vBoxAfeccionBotones) {
		this.vBoxAfeccionBotones = vBoxAfeccionBotones;
	}

	public Label getLabelRelacion25() {
		return labelRelacion25;
	}

	public void setLabelRelacion25(Label labelRelacion25) {
		this.labelRelacion25 = labelRelacion25;
	}

	/**
	 * Returns the boxed value, so callers may get null before setNumeroPestana has run.
	 */
	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	/**
	 * Must be called before the partial collections button is used, because that handler unboxes
	 * this value.
	 */
	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
	}

	public String getSistemaCalculo() {
		return sistemaCalculo;
	}

	/**
	 * Any string, null included, is accepted and stored as is.
	 */
	public void setSistemaCalculo(String sistemaCalculo) {
		this.sistemaCalculo = sistemaCalculo;
	}

	public Muestreo4625DefinitivaOlivarController getControladorOrigen() {
		return controladorOrigen;
	}

	/**
	 * Setting null here makes reloadTablaEstrato, hayQueGuardarMuestraAfeccion and
	 * realizacionCalculos throw NullPointerException, and the abbreviated dialog get null.
	 */
	public void setControladorOrigen(Muestreo4625DefinitivaOlivarController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

	/**
	 * usa el metodo de la parte superior
	 */
	public void realizacionCalculos() {
		// Unlike reloadTablaEstrato, no tab reference is passed, so the parent decides which
		// strata it recalculates.
		this.controladorOrigen.realizarCalculosOlivar();
	}

	public JFXTextField getTextFieldNumArboles() {
		return textFieldNumArboles;
	}

	public void setTextFieldNumArboles(JFXTextField textFieldNumArboles) {
		this.textFieldNumArboles = textFieldNumArboles;
	}

	public HBox gethBoxMuestreo2() {
		return hBoxMuestreo2;
	}

	public void sethBoxMuestreo2(HBox hBoxMuestreo2) {
		this.hBoxMuestreo2 = hBoxMuestreo2;
	}

	public JFXTextField getTextFieldNumMuestras() {
		return textFieldNumMuestras;
	}

	public void setTextFieldNumMuestras(JFXTextField textFieldNumMuestras) {
		this.textFieldNumMuestras = textFieldNumMuestras;
	}

	public JFXTextField getTextFieldNumMuesProd() {
		return textFieldNumMuesProd;
	}

	public void setTextFieldNumMuesProd(JFXTextField textFieldNumMuesProd) {
		this.textFieldNumMuesProd = textFieldNumMuesProd;
	}

	public JFXTextField getTextFieldNumMuesAfec2() {
		return textFieldNumMuesAfec2;
	}

	public void setTextFieldNumMuesAfec2(JFXTextField textFieldNumMuesAfec2) {
		this.textFieldNumMuesAfec2 = textFieldNumMuesAfec2;
	}

	public JFXTextField getTextFieldKilosArbol() {
		return textFieldKilosArbol;
	}

	public void setTextFieldKilosArbol(JFXTextField textFieldKilosArbol) {
		this.textFieldKilosArbol = textFieldKilosArbol;
	}

	public JFXTextField getTextFieldProduccionArbol() {
		return textFieldProduccionArbol;
	}

	public void setTextFieldProduccionArbol(JFXTextField textFieldProduccionArbol) {
		this.textFieldProduccionArbol = textFieldProduccionArbol;
	}

	public JFXTextField getTextFieldKilosSuelo() {
		return textFieldKilosSuelo;
	}

	public void setTextFieldKilosSuelo(JFXTextField textFieldKilosSuelo) {
		this.textFieldKilosSuelo = textFieldKilosSuelo;
	}

	public JFXTextField getTextFieldProduccionSuelo() {
		return textFieldProduccionSuelo;
	}

	public void setTextFieldProduccionSuelo(JFXTextField textFieldProduccionSuelo) {
		this.textFieldProduccionSuelo = textFieldProduccionSuelo;
	}

	public JFXTextField getTextFieldKilosTotal() {
		return textFieldKilosTotal;
	}

	public void setTextFieldKilosTotal(JFXTextField textFieldKilosTotal) {
		this.textFieldKilosTotal = textFieldKilosTotal;
	}

	public JFXTextField getTextFieldProdAfecHC() {
		return textFieldProdAfecHC;
	}

	public void setTextFieldProdAfecHC(JFXTextField textFieldProdAfecHC) {
		this.textFieldProdAfecHC = textFieldProdAfecHC;
	}

	public JFXTextField getTextFieldProduccionTotal() {
		return textFieldProduccionTotal;
	}

	public void setTextFieldProduccionTotal(JFXTextField textFieldProduccionTotal) {
		this.textFieldProduccionTotal = textFieldProduccionTotal;
	}

	/**
	 * A different field from textFieldProduccionTotal; each has its own accessor, so callers must
	 * pick the one they mean.
	 */
	public JFXTextField getTextFieldProdTotal() {
		return textFieldProdTotal;
	}

	public void setTextFieldProdTotal(JFXTextField textFieldProdTotal) {
		this.textFieldProdTotal = textFieldProdTotal;
	}
}
