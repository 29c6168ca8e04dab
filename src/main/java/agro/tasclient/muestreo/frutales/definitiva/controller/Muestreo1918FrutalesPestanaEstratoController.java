/*
 * Controller for one stratum tab of a fruit-tree sampling sheet. FXML injects the tab's text
 * fields, rectangles and boxes, and the parent Muestreo1918FrutalesDefinitivaController reaches
 * them through the getters to fill in and lay out the tab. Button handlers open detail dialogs
 * through PopupUtils.showPopUpGeneric, passing this controller as their owner. Save checks, table
 * reloads and calculations are forwarded to controladorOrigen, so the parent must call
 * setControladorOrigen before any of them run. setMainApp reads the injected controls, so it must
 * be called only after the FXML has loaded.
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

/**
 * Holds no sampling logic of its own: its state is the injected controls plus mainApp,
 * numeroPestana, sistemaCalculo and the parent reference, all assigned from outside after
 * construction.
 */
public class Muestreo1918FrutalesPestanaEstratoController implements Initializable{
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
	 * Classpath locations of the dialog layouts, each loaded by PopupUtils.showPopUpGeneric
	 * together with a fresh controller instance of the matching dialog type.
	 */
	private final String DETALLE_MUESTRA_AFORO = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/"
			+ "HojaCampoDialog_Muestreo1918_ValoresMuestreoAforo.fxml";

	private final String DETALLE_MUESTRA_AFECCION_SINIESTRO1 = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/"
			+ "HojaCampoDialog_Muestreo1918_ValoresMuestreoAfeccionSiniestro1.fxml";

	private final String DETALLE_MUESTRA_AFECCION_TOTAL = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/"
			+ "HojaCampoDialog_Muestreo1918_ValoresMuestreoAfeccionTotal.fxml";
	
	private final String RECOLECCIONES_PARCIALES = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/"
			+ "HojaCampoDialog_Muestreo1918_Frutales_Recolecciones_Parciales.fxml";

	/**
	 * Set only through setMainApp, which also applies the read-only state; the aforo and afección
	 * handlers pass this reference on to their dialogs.
	 */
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
	
	private static final Logger LOGGER = Logger.getLogger(Muestreo1918FrutalesPestanaEstratoController.class);
	/**
	 * One-based tab number, stored as given; abrirRecoleccionesParciales subtracts one from it, so
	 * it must be set before that handler runs or the unboxing fails.
	 */
	private Integer numeroPestana;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private String sistemaCalculo = null;
	
	/**
	 * Parent controller that owns every stratum tab; each delegating method dereferences it, so
	 * while it is null they throw.
	 */
	private Muestreo1918FrutalesDefinitivaController controladorOrigen = null;
	
	public Muestreo1918FrutalesPestanaEstratoController() {
		super();
	}

	/**
	 * Nothing here depends on the injected controls yet; setup that reads them happens later, in
	 * setMainApp.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

	}
	
	/**
	 * Opens the partial-harvests dialog in a new Stage, passing this controller as the dialog's
	 * owner.
	 */
	@FXML
	public void abrirRecoleccionesParciales(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirRecoleccionesParciales");

		// Unlike the other dialogs, this one gets the zero-based tab index instead of mainApp,
		// e.g. tab 3 is passed as 2, so the dialog can address this stratum's position.
		PopupUtils.showPopUpGeneric(RECOLECCIONES_PARCIALES, new Stage(), mainApp, Double.valueOf(-1), Double.valueOf(-1), this,
				new HojaCampoDialogMuestreo1918FrutalesRecoleccionesParcialesController(), Integer.valueOf(numeroPestana - 1), Boolean.valueOf(false), "Valores de muestreo",
				null, "init");
	}

	/**
	 * Opens the yield-sampling dialog, handing it mainApp instead of a tab index.
	 */
	public void abrirDetalleMuestrasAforo(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAforo");

		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_AFORO, new Stage(), mainApp, Double.valueOf(-1), Double.valueOf(-1), this,
				new HojaCampoDialogMuestreo1918ValoresMuestreoAforoController(), mainApp, Boolean.valueOf(false), "Valores de muestreo",
				null, "init");
	}

	 /**
	  * Opens the dialog for the first loss's affected-sample values, titled "Detalle Muestra".
	  */
	 @FXML
	 public void abrirDetalleMuestrasAfeccionSiniestro1(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAfeccionSiniestro1");
		
		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_AFECCION_SINIESTRO1, new Stage(), mainApp, Double.valueOf(-1), Double.valueOf(-1), this,
				new HojaCampoDialogMuestreo1918ValoresMuestreoAfeccionSiniestro1Controller(), mainApp, Boolean.valueOf(false), "Detalle Muestra",
				null, "init");
	}
	 
	 /**
	  * Same popup flow as abrirDetalleMuestrasAfeccionSiniestro1 but for the combined afección
	  * layout and its own controller class.
	  */
	 @FXML
	 public void abrirDetalleMuestrasAfeccionTotal(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAfeccionTotal");

		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_AFECCION_TOTAL, new Stage(), mainApp, Double.valueOf(-1), Double.valueOf(-1), this,
				new HojaCampoDialogMuestreo1918ValoresMuestreoAfeccionTotalController(), mainApp, Boolean.valueOf(false), "Detalle Muestra",
				null, "init");
	}
	
	/**
	 * Lets a dialog ask whether the entered yield values should be stored; the answer comes
	 * entirely from controladorOrigen.
	 */
	public boolean hayQueGuardarMuestraAforo(String aforoKgArbol, String aforoSuelo) {		
		return controladorOrigen.hayQueGuardarMuestraAforo(aforoKgArbol, aforoSuelo);
	}
	
	/**
	 * Same forwarding as hayQueGuardarMuestraAforo, passing the four affected-count strings
	 * through unchanged.
	 */
	public boolean hayQueGuardarMuestraAfeccion(String afectados1, String afectados2, String afectados3, String afectados4) {		
		return controladorOrigen.hayQueGuardarMuestraAfeccion(afectados1, afectados2, afectados3, afectados4);
	}

	public MainApp getMainApp() {
		return mainApp;
	}

	/**
	 * Disables the name field, both sampling rows and anchorPane1 whenever
	 * ConstantesEntorno.aperturaConsulta is true, so a sheet opened for consultation cannot be
	 * edited. The flag is read only at this moment, so a later change to it is not reflected until
	 * setMainApp runs again.
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
		this.textFieldNombre.setDisable(ConstantesEntorno.aperturaConsulta);
		this.hBoxMuestreo.setDisable(ConstantesEntorno.aperturaConsulta);
		this.anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
		this.hBoxMuestreo2.setDisable(ConstantesEntorno.aperturaConsulta);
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
	 * Replacing an injected control through a setter changes only the reference this controller
	 * holds, not the node shown in the scene.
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
	 * The parent rebuilds the tab's table and fields, receiving this controller so it knows which
	 * stratum's controls to fill.
	 */
	public void reloadTablaEstrato() {
		// cargamos el estrato con las muestras y sus datos
		controladorOrigen.loadTablaMuestreo1918(this);
	}
	
	/**
	 * The recalculation is done by the parent's double-afección routine; this tab supplies no
	 * values to it directly.
	 */
	public void realizacionCalculos() {
		controladorOrigen.realizacionCalculosDobleAfeccion();
	}
	
	/**
	 * Returns the static MainApp.tasacionHC, so every stratum tab sees the same valuation object
	 * rather than one of its own.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	/**
	 * Getter and setter pairs from here on expose the remaining injected fields and boxes so the
	 * parent can read totals and write computed values into this tab.
	 */
	public JFXTextField getTextFieldNombre() {
		return textFieldNombre;
	}

	public void setTextFieldNombre(JFXTextField textFieldNombre) {
		this.textFieldNombre = textFieldNombre;
	}

	public Muestreo1918FrutalesDefinitivaController getControladorOrigen() {
		return controladorOrigen;
	}

	public void setControladorOrigen(Muestreo1918FrutalesDefinitivaController controladorOrigen) {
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

	/**
	 * The two rectangles belong to the first and second sampling rows, matching hBoxMuestreo and
	 * hBoxMuestreo2.
	 */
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
	 * Sample-count fields: one for yield samples and one for each of the two afección sample sets.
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
