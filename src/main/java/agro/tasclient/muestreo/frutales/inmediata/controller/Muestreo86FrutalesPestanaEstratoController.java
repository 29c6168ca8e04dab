/*
 * Controller for one stratum tab of the 86 fruit sampling screen. It holds the name, tree-count
 * and sample-count fields, plus the boxes that receive sample rows and their buttons. After
 * loading, the parent calls setMainApp, which disables editing in consultation mode. It also calls
 * setControladorOrigen, which supplies the Muestreo86FrutalesInmediataController that handles
 * table reloads and calculations. The Muestras button opens the sample-values dialog as a popup
 * and hands it this controller.
 */
package agro.tasclient.muestreo.frutales.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesEntorno.Trazas;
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
 * FXML Controller class Define el comportamiento de la ventana principal de las
 * pestañas que se crean cuando existen estratos en Frutales.
 */
public class Muestreo86FrutalesPestanaEstratoController implements Initializable {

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

    /**
     * Classpath path of the sample dialog layout, used only by abrirDetalleMuestras.
     */
    private final String DETALLE_MUESTRA = "/agro/tasclient/muestreo/frutales/inmediata/view/dialog/Dialog_Muestreo86_ValoresMuestreoMuestra.fxml";

    private MainApp mainApp;

    @FXML
    private Rectangle rectangleMuestreo;
    @FXML
    private HBox hBoxMuestreo;

    @FXML
    private VBox vBoxMuestra;
    @FXML
    private VBox vBoxMuestraBotones;

    private static final Logger LOGGER = Logger.getLogger(Muestreo86FrutalesPestanaEstratoController.class);

    /**
     * Tab index, only stored and returned here; null until setNumeroPestana is called.
     */
    private Integer numeroPestana;
    
    /**
     * Stored and returned only; setting it changes nothing on screen in this class.
     */
    private String sistemaCalculo = null;
    
    /**
     * Null until setControladorOrigen; reloadTablaEstrato and realizacionCalculos throw
     * NullPointerException if called before that.
     */
    private Muestreo86FrutalesInmediataController controladorOrigen = null;

    /**
     * Inicialización de la ventana
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Only logs; the controls are configured later by setMainApp.
        LOGGER.info("PASA POR INICIALIZE");
    }

    //Método que se llama al pinchar en Muestras
    public void abrirDetalleMuestras(ActionEvent actionEvent) {
        LOGGER.info("PASA POR DETALLE MUESTRAS");
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "abrirDetalleMuestras");
        // A new Stage and a fresh DialogMuestreo86ValoresMuestreoMuestraController are created on
        // every click; this controller and mainApp are passed to the popup.
        PopupUtils.showPopUpGeneric(
                DETALLE_MUESTRA,
                new Stage(),
                this.mainApp,
                -1.0,
                -1.0,
                this,
                new DialogMuestreo86ValoresMuestreoMuestraController(),
                this.mainApp,
                false,
                "Valores de muestreo",
                null,
                "init");
    }

    public MainApp getMainApp() {
        return mainApp;
    }

    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
        // Requires the FXML controls to be injected already; aperturaConsulta true disables the
        // name field, the sampling box and anchorPane1, and false enables them again.
        this.textFieldNombre.setDisable(ConstantesEntorno.aperturaConsulta);
        this.hBoxMuestreo.setDisable(ConstantesEntorno.aperturaConsulta);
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

    public void sethBoxMuestreo(HBox hBoxMuestreo) {
        this.hBoxMuestreo = hBoxMuestreo;
    }

    public void setvBoxMuestra(VBox vBoxMuestra) {
        this.vBoxMuestra = vBoxMuestra;
    }

    public void setvBoxMuestraBotones(VBox vBoxMuestraBotones) {
        this.vBoxMuestraBotones = vBoxMuestraBotones;
    }
    
    //Método que llama al método del Controller principal para que se refresque la tabla
    public void reloadTablaEstrato() {
        // Gives this controller to the parent's loadTablaMuestreoTipoMuestreoCalculo; the reload
        // logic lives in the parent and nothing is returned.
        this.controladorOrigen.loadTablaMuestreoTipoMuestreoCalculo(this);
    }

    //Método que llama al método del Controller principal para que realice los cálculos
    public void realizacionCalculos() {
        // The calculation runs entirely in the parent's realizacionCalculosPedrisco; this tab
        // receives no result.
        this.controladorOrigen.realizacionCalculosPedrisco();
    }
    
    public TasacionHC getTasacionHC() {
        // Static shared object, so all tabs and the main app see the same TasacionHC instance.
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

    public Muestreo86FrutalesInmediataController getControladorOrigen() {
        return controladorOrigen;
    }

    public void setControladorOrigen(Muestreo86FrutalesInmediataController controladorOrigen) {
        this.controladorOrigen = controladorOrigen;
    }

    public String getSistemaCalculo() {
        return sistemaCalculo;
    }

    public void setSistemaCalculo(String sistemaCalculo) {
        // Only stores the value; no control depends on it in this class.
        this.sistemaCalculo = sistemaCalculo;
    }

}
