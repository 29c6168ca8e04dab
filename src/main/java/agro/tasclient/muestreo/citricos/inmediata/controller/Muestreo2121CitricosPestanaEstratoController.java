/*
 * Controller for one stratum tab of the immediate citrus sampling screen. It holds the tab's
 * injected fields and layout boxes and exposes them through getters and setters so that other
 * controllers can fill and read them. Reloads and calculations go to the parent controller, which
 * must be set through setControladorOrigen first, because both delegating methods dereference it.
 * abrirDetalleMuestras opens the sample-detail dialog with this tab as its origin. setMainApp
 * disables controls, so it needs the FXML fields already injected.
 */
package agro.tasclient.muestreo.citricos.inmediata.controller;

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

public class Muestreo2121CitricosPestanaEstratoController implements Initializable {

	@FXML
	private AnchorPane anchorPaneRaiz;

	/** El anchorPaneEnstrato es el anchor general de la pestaña */
	@FXML
	private AnchorPane anchorPaneEstrato;

	/** El anchorTabla es el anchor donde se encuentra la tabla general */
	@FXML
	private AnchorPane anchorPaneTabla;

	@FXML
	private AnchorPane anchorPane1;

	@FXML
	private JFXTextField textFieldNombre;

	@FXML
	private JFXTextField textFieldNumArboles;

	@FXML
	private JFXTextField textFieldNumMuestras;

	@FXML
	private JFXTextField textFieldCapacidadProductiva;
	
	/** El rectangle muestreo te indica los muestreos a realizar */
	@FXML
	private Rectangle rectangleMuestreo;

	@FXML
	private HBox hBoxMuestreo;

	/** Es el vbox donde se va a poner cada muestra del muestreo a realizar */
	@FXML
	private VBox vBoxMuestra;

	@FXML
	private VBox vBoxMuestraBotones;

	/**
	 * Classpath location of the FXML for the sample-detail dialog that abrirDetalleMuestras opens.
	 */
	private final String DETALLE_MUESTRA = "/agro/tasclient/muestreo/citricos/inmediata/view/dialog/muestreo2121citricos_detalle_muestras.fxml";

	private MainApp mainApp;

	private static final Logger LOGGER = Logger.getLogger(Muestreo2121CitricosPestanaEstratoController.class);

	// Número de la pestaña actual
	private Integer numeroPestana;

	// Sistema de cálculo
	private String sistemaCalculo = null;

	// Controlador Origen
	private Muestreo2121CitricosInmediataController controladorOrigen = null;

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		LOGGER.info("PASA POR INICIALIZE");

	}

	/**
	 * Builds a fresh detail controller on each call and hands it to PopupUtils with a new Stage,
	 * this tab as origin and "init" as the name of the method to run, so every opening starts from
	 * a new controller.
	 */
	public void abrirDetalleMuestras(ActionEvent event) {
		LOGGER.info("PASA POR DETALLE MUESTRAS");
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestras");
		Muestreo2121CitricosDetalleMuestrasController controladorHijo = new Muestreo2121CitricosDetalleMuestrasController();
		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA, new Stage(), mainApp, -1.0, -1.0, this, controladorHijo,
				mainApp, Boolean.FALSE, "Valores de muestreo", null, "init");
	}

	public MainApp getMainApp() {
		return mainApp;
	}

	/**
	 * When ConstantesEntorno.aperturaConsulta is true, the name field, the sampling HBox and
	 * anchorPane1 are disabled, so the tab can only be viewed in that mode. If it is false, they
	 * are enabled again.
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;

		// Deshabilito el textfield de nombre de muestreo (estrato 1..n)
		textFieldNombre.setDisable(ConstantesEntorno.aperturaConsulta);
		hBoxMuestreo.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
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

	public VBox getvBoxMuestra() {
		return vBoxMuestra;
	}

	public VBox getvBoxMuestraBotones() {
		return vBoxMuestraBotones;
	}

	/**
	 * Replaces the injected reference, so later getters and setMainApp act on the node passed here
	 * rather than the one FXML created.
	 */
	public void sethBoxMuestreo(HBox hBoxMuestreo) {
		this.hBoxMuestreo = hBoxMuestreo;
	}

	public void setvBoxMuestra(VBox vBoxMuestra) {
		this.vBoxMuestra = vBoxMuestra;
	}

	public void setvBoxMuestraBotones(VBox vBoxMuestraBotones) {
		this.vBoxMuestraBotones = vBoxMuestraBotones;
	}

	/**
	 * Passes this tab to the parent so it rebuilds this stratum's table. It throws
	 * NullPointerException if no parent controller has been set.
	 */
	public void reloadTablaEstrato() {
		controladorOrigen.loadTablaMuestreoTipoMuestreoCalculo(this);
	}

	/**
	 * Calculations run in the parent controller, so a parent controller is needed here as well.
	 */
	public void realizacionCalculos() {
		controladorOrigen.realizacionCalculos();
	}

	/**
	 * Reads the static MainApp.tasacionHC, so all tabs share one valuation object and see each
	 * other's changes.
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

	public JFXTextField getTextFieldNumArboles() {
		return textFieldNumArboles;
	}

	public void setTextFieldNumArboles(JFXTextField textFieldNumArboles) {
		this.textFieldNumArboles = textFieldNumArboles;
	}

	public JFXTextField getTextFieldNumMuestras() {
		return textFieldNumMuestras;
	}

	public void setTextFieldNumMuestras(JFXTextField textFieldNumMuestras) {
		this.textFieldNumMuestras = textFieldNumMuestras;
	}

	public Muestreo2121CitricosInmediataController getControladorOrigen() {
		return controladorOrigen;
	}

	public void setControladorOrigen(Muestreo2121CitricosInmediataController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

	/**
	 * May be null, which is its starting value, until setSistemaCalculo is called.
	 */
	public String getSistemaCalculo() {
		return sistemaCalculo;
	}

	public void setSistemaCalculo(String sistemaCalculo) {
		this.sistemaCalculo = sistemaCalculo;
	}

	public JFXTextField getTextFieldCapacidadProductiva() {
		return textFieldCapacidadProductiva;
	}

	public void setTextFieldCapacidadProductiva(JFXTextField textFieldCapacidadProductiva) {
		this.textFieldCapacidadProductiva = textFieldCapacidadProductiva;
	}

}
