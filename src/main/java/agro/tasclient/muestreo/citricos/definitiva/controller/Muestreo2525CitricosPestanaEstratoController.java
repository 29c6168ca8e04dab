/*
 * Controller for one stratum tab of a citrus sampling screen, holding the FXML-injected fields for
 * that tab and exposing them through getters and setters. It does no calculations itself: saving
 * checks, table reloads and calculations all go to the parent controller in controladorOrigen, and
 * three buttons open popup dialogs with this controller passed as their owner. Before any of this
 * works, the loader must inject the fields, then setMainApp, setNumeroPestana and
 * setControladorOrigen must be called. The appraisal model is read from the static
 * MainApp.tasacionHC, so every tab sees the same instance.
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

/**
 * One instance exists per tab, so several of these controllers can share one controladorOrigen and
 * tell themselves apart by numeroPestana.
 */
public class Muestreo2525CitricosPestanaEstratoController  implements Initializable{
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
	private JFXTextField textFieldNumMuesAfec2;
	
	/**
	 * Classpath locations of the three dialog layouts, passed to PopupUtils.showPopUpGeneric by
	 * the three opener methods below.
	 */
	private final String DETALLE_MUESTRA_AFORO = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2525_ValoresMuestreoAforo.fxml";
	private final String DETALLE_MUESTRA_AFECCION_TOTAL = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2525_ValoresMuestreoAfeccionTotal.fxml";
	private final String RECOLECCIONES_PARCIALES = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2525_Citricos_Recolecciones_Parciales.fxml";
	/**
	 * Kept here because each dialog opener passes it on; it is null until setMainApp runs.
	 */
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
	private VBox vBoxAfeccion2;
	@FXML
	private VBox vBoxAfeccionBotones;
	@FXML
	private Label labelRelacion25;
	
	private final static Logger LOGGER = Logger.getLogger( Muestreo2525CitricosPestanaEstratoController.class );
	/**
	 * Tab number as set by the parent; the partial-harvest dialog receives it minus one, so tab 3
	 * passes 2. If it is still null when that button fires, unboxing throws a
	 * NullPointerException.
	 */
	private Integer numeroPestana;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private String sistemaCalculo = null;
	/**
	 * Must be set before any delegating method runs, or those calls throw a NullPointerException.
	 */
	private Muestreo2525CitricosDefinitivaController controladorOrigen = null;
	
	public Muestreo2525CitricosPestanaEstratoController() {
	}
	
	/**
	 * Only logs; the nodes are disabled in setMainApp instead, because mainApp is not yet known at
	 * this point.
	 */
	@Override
	public void initialize(URL url, ResourceBundle bundle) {
		Utils.printTrace( LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize" );
	}
	
	/**
	 * Each call creates a new Stage and a new dialog controller, so repeated clicks open separate
	 * windows. The tab index is passed so the dialog knows which stratum it works on.
	 */
	@FXML
	public void abrirRecoleccionesParciales( ActionEvent event ) {
		Utils.printTrace( LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirRecoleccionesParciales" );
		PopupUtils.showPopUpGeneric( RECOLECCIONES_PARCIALES, new Stage(), this.mainApp, -1, -1, this, new HojaCampoDialogMuestreo2525CitricosRecoleccionesParcialesController(), numeroPestana - 1, false, "Valores de muestreo", null, "init" );
	}
	
	public void abrirDetalleMuestrasAforo( ActionEvent event ) {
		Utils.printTrace( LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAforo" );                              
		PopupUtils.showPopUpGeneric( DETALLE_MUESTRA_AFORO, new Stage(), this.mainApp, -1, -1, this, new HojaCampoDialogMuestreo2525ValoresMuestreoAforoController(), mainApp, false, "Valores de muestreo", null, "init" );
	}
	
	/**
	 * Same pattern as the sample-yield opener, with the total-damage layout, its own dialog
	 * controller and the title "Detalle Muestra".
	 */
	@FXML
	public void abrirDetalleMuestrasAfeccionTotal( ActionEvent event ) {                                                     
		Utils.printTrace( LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAfeccionTotal" );
		PopupUtils.showPopUpGeneric( DETALLE_MUESTRA_AFECCION_TOTAL, new Stage(), this.mainApp, -1, -1, this, new HojaCampoDialogMuestreo2525ValoresMuestreoAfeccionTotalController(), mainApp, false, "Detalle Muestra", null, "init" );
	}
	
	/**
	 * The dialogs call back through this tab, which forwards the raw field strings to the parent
	 * unchanged, so the parent alone decides whether a sample row is worth saving.
	 */
	public boolean hayQueGuardarMuestraAforo( String frutosKgArbol, String frutosSuelo ) {
		return controladorOrigen.hayQueGuardarMuestraAforo( frutosKgArbol, frutosSuelo );
	}
	
	/**
	 * Same forwarding as the sample-yield check, for the five affected-fruit counts.
	 */
	public boolean hayQueGuardarMuestraAfeccion( String afectados1, String afectados2, String afectados3, String afectados4, String afectados5 ) {
		return controladorOrigen.hayQueGuardarMuestraAfeccion( afectados1, afectados2, afectados3, afectados4, afectados5 );
	}
	
	public MainApp getMainApp() {
		return mainApp;
	}
	
	/**
	 * Must run after FXML injection, since it touches injected nodes. When
	 * ConstantesEntorno.aperturaConsulta is true, the name field, the sampling box and both panes
	 * are disabled. The flag is read only at this call, so a later change to it does not affect an
	 * open tab.
	 */
	public void setMainApp( MainApp mainApp ) {
		this.mainApp = mainApp;
		this.textFieldNombre.setDisable( ConstantesEntorno.aperturaConsulta );
		this.hBoxMuestreo.setDisable( ConstantesEntorno.aperturaConsulta );
		this.anchorPane1.setDisable( ConstantesEntorno.aperturaConsulta );
		this.anchorPaneSubTabla.setDisable( ConstantesEntorno.aperturaConsulta );
	}
	
	public Integer getNumeroPestana() {
		return numeroPestana;
	}
	
	public void setNumeroPestana( Integer numeroPestana ) {
		this.numeroPestana = numeroPestana;
	}
	
	/**
	 * The container getters hand out the live nodes; the setters below only replace this field's
	 * reference and do not swap the node shown in the scene.
	 */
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
	 * Passes this tab so the parent refills the table from this tab's own fields.
	 */
	public void reloadTablaEstrato() {
		controladorOrigen.loadTablaMuestreo2525( this );
	}
	
	/**
	 * Unlike the table reload, no tab reference is passed, so the parent chooses which data to
	 * calculate on.
	 */
	public void realizacionCalculos() {	
		controladorOrigen.realizacionCalculosUnaAfeccion();
	}
	
	/**
	 * Returns the static shared model, not a copy held per tab, so changes made through one tab
	 * are seen by all.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
	
	/**
	 * The name field is disabled in consultation mode by setMainApp, so code that reads it should
	 * not rely on user edits in that mode.
	 */
	public JFXTextField getTextFieldNombre() {
		return textFieldNombre;
	}
	
	public void setTextFieldNombre(JFXTextField textFieldNombre) {
		this.textFieldNombre = textFieldNombre;
	}
	
	public Muestreo2525CitricosDefinitivaController getControladorOrigen() {
		return controladorOrigen;
	}
	
	public void setControladorOrigen(Muestreo2525CitricosDefinitivaController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}
		
	public String getSistemaCalculo() {
		return sistemaCalculo;
	}
	
	public void setSistemaCalculo(String sistemaCalculo) {
		this.sistemaCalculo = sistemaCalculo;
	}

	/**
	 * The text-field getters let the parent read and write this tab's values directly; this class
	 * never sets their text itself.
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

	public JFXTextField getTextFieldAfeccionCalidadParcelaAnt() {
		return textFieldAfeccionCalidadParcelaAnt;
	}

	/**
	 * Like the other field setters, this replaces only the reference held here and leaves the
	 * control shown on screen unchanged.
	 */
	public void setTextFieldAfeccionCalidadParcelaAnt(JFXTextField textFieldAfeccionCalidadParcelaAnt) {
		this.textFieldAfeccionCalidadParcelaAnt = textFieldAfeccionCalidadParcelaAnt;
	}

	public JFXTextField getTextFieldProdTotal() {
		return textFieldProdTotal;
	}

	public JFXTextField getTextFieldNumArboles() {
		return textFieldNumArboles;
	}

	/**
	 * The two rectangles are exposed unchanged; nothing in this class styles or moves them.
	 */
	public Rectangle getRectangleMuestreo() {
		return rectangleMuestreo;
	}

	public Rectangle getRectangleMuestreo2() {
		return rectangleMuestreo2;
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
	
	/**
	 * Getters for the two sample-count fields, read by whoever fills or checks the sampling table.
	 */
	public JFXTextField getTextFieldNumMuesProd() {
		return textFieldNumMuesProd;
	}

	public JFXTextField getTextFieldNumMuesAfec2() {
		return textFieldNumMuesAfec2;
	}

	public void setTextFieldNumMuesProd(JFXTextField textFieldNumMuesProd) {
		this.textFieldNumMuesProd = textFieldNumMuesProd;
	}

	public void setTextFieldNumMuesAfec2(JFXTextField textFieldNumMuesAfec2) {
		this.textFieldNumMuesAfec2 = textFieldNumMuesAfec2;
	}
	
	/**
	 * The second damage container is exposed separately from vBoxAfeccion, so callers can handle
	 * the two independently.
	 */
	public VBox getvBoxAfeccion2() {
		return vBoxAfeccion2;
	}

	public void setvBoxAfeccion2(VBox vBoxAfeccion2) {
		this.vBoxAfeccion2 = vBoxAfeccion2;
	}
	
	/**
	 * Exposed so other code can change the label; this class never writes to it.
	 */
	public Label getLabelRelacion25() {
		return labelRelacion25;
	}

	public void setLabelRelacion25(Label labelRelacion25) {
		this.labelRelacion25 = labelRelacion25;
	}

	
}
