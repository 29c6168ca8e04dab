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

/**
 * Controlador de la pestana de estrato del muestreo inmediata de citricos
 */
public class Muestreo2221CitricosPestanaEstratoController implements Initializable{

	///////// -------------- Elementos de la interfaz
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
    private JFXTextField textFieldNumArboles;
    @FXML
    private JFXTextField textFieldNumMuestras;
    @FXML
    private Rectangle rectangleMuestreo;
    @FXML
    private HBox hBoxMuestreo;
    @FXML
    private VBox vBoxMuestra;
    @FXML
    private VBox vBoxMuestraBotones;

    ///////// -------------- Atributos propios
	private final String DETALLE_MUESTRA = "/agro/tasclient/muestreo/citricos/inmediata/view/dialog/muestreo2221citricos_detalle_muestras.fxml";
	private MainApp mainApp; 							// Referencia a la aplicacion principal
	private static final Logger LOGGER = Logger.getLogger(Muestreo2221CitricosPestanaEstratoController.class);
	private Integer numeroPestana;						// Numero de pestana (de estrato) de este controlador
	private String sistemaCalculo = null;				// Tipo de calculo (basado en el sistema)
	private Muestreo2221CitricosInmediataController controladorOrigen = null;	// Controlador origen (pestana de muestreo inmediata)


	////////// --------------- Metodos de la clase

	/**
	 * Metodo de inicializacion del controlador
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		LOGGER.info("PASA POR INICIALIZE");

	}

	/**
	 * Abrir detalle de muestras
	 * @param event
	 */
	public void abrirDetalleMuestras(ActionEvent event) {
		LOGGER.info("PASA POR DETALLE MUESTRAS");
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestras");

		// The detail-of-samples popup gets this tab controller as its origin and a new detail
		// controller instance for each opening. mainApp must be set first, since it is passed
		// through here.
		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA, new Stage(), mainApp, -1, -1, this , new Muestreo2221CitricosDetalleMuestrasController(), mainApp, false, "Valores de muestreo", null, "init");

	}

	///////// -------------- Getters y Setters


	public MainApp getMainApp() {
		return mainApp;
	}


	/**
	 * Besides storing the reference, this applies consultation mode. When aperturaConsulta is set,
	 * the name field, the sampling box and anchorPane1 are disabled. The FXML fields must already
	 * be injected, or these calls fail.
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
		textFieldNombre.setDisable(ConstantesEntorno.aperturaConsulta);
		hBoxMuestreo.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
	}


	/**
	 * @return the numeroPestana
	 */
	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	/**
	 * @param numeroPestana the numeroPestana to set
	 */
	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
	}

	/**
	 * @return the hBoxMuestreo
	 */
	public HBox gethBoxMuestreo() {
		return hBoxMuestreo;
	}

	/**
	 * @return the vBoxMuestra
	 */
	public VBox getvBoxMuestra() {
		return vBoxMuestra;
	}

	/**
	 * @return the vBoxMuestraBotones
	 */
	public VBox getvBoxMuestraBotones() {
		return vBoxMuestraBotones;
	}

	/**
	 * @param hBoxMuestreo the hBoxMuestreo to set
	 */
	public void sethBoxMuestreo(HBox hBoxMuestreo) {
		this.hBoxMuestreo = hBoxMuestreo;
	}

	/**
	 * @param vBoxMuestra the vBoxMuestra to set
	 */
	public void setvBoxMuestra(VBox vBoxMuestra) {
		this.vBoxMuestra = vBoxMuestra;
	}

	/**
	 * @param vBoxMuestraBotones the vBoxMuestraBotones to set
	 */
	public void setvBoxMuestraBotones(VBox vBoxMuestraBotones) {
		this.vBoxMuestraBotones = vBoxMuestraBotones;
	}

	/**
	 * Recargar tabla de estrato
	 */
	public void reloadTablaEstrato() {
		// The table is rebuilt by the parent inmediata controller. setControladorOrigen must be
		// called first, or this throws a NullPointerException.
		this.controladorOrigen.loadTablaMuestreoTipoMuestreoCalculo(this);
	}

	/**
	 * Realizacion de calculos
	 */
	public void realizacionCalculos() {
		// The calculations also run in the parent controller, which needs the same origin set
		// beforehand.
		this.controladorOrigen.realizacionCalculos();
	}

	/**
	 * Obtener tasacion
	 * @return TasacionHC
	 */
	public TasacionHC getTasacionHC() {
		// Reads the single static tasacion of the application, the same one the popups edit.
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

	public Muestreo2221CitricosInmediataController getControladorOrigen() {
		return controladorOrigen;
	}

	public void setControladorOrigen(Muestreo2221CitricosInmediataController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

	public String getSistemaCalculo() {
		return sistemaCalculo;
	}

	public void setSistemaCalculo(String tipoCalculo) {
		this.sistemaCalculo = tipoCalculo;
	}
}
