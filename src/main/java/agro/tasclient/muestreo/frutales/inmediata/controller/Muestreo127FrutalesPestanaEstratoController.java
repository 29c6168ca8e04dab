/*
 * Backs one stratum tab of a sampling form. It exposes its FXML fields through getters and
 * setters, opens popups for the stratum's aforo and afeccion sample values, and forwards table
 * reloads, recalculation and save checks to the parent form controller. Each popup receives this
 * controller as its parent and mainApp as the argument of its init method. setMainApp also locks
 * some controls when ConstantesEntorno.aperturaConsulta is set, so it must run after FXML
 * injection. controladorOrigen must be set before any forwarding method is called.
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

// Controlador de la información de cada estrato
public class Muestreo127FrutalesPestanaEstratoController implements Initializable {

    @FXML
    private AnchorPane anchorPaneRaiz, anchorPaneEstrato, anchorPaneTabla, anchorPane1;

    @FXML
    private JFXTextField textFieldNombre, textFieldCapProductiva, textFieldCapKilosArbol, textFieldNumArboles,
        textFieldNumMuesProd, textFieldNumMuesAfeccion;

    /**
     * FXML of the popup that lists this stratum's aforo sample values.
     */
    private final String DETALLE_MUESTRA_AFORO = "/agro/tasclient/muestreo/frutales/inmediata/view/dialog/HojaCampoDialog_Muestreo127_ValoresMuestreoAforo.fxml";

    /**
     * FXML of the popup that lists this stratum's afeccion sample values.
     */
    private final String DETALLE_MUESTRA_AFECCION = "/agro/tasclient/muestreo/frutales/inmediata/view/dialog/HojaCampoDialog_Muestreo127_ValoresMuestreoAfeccion.fxml";

    private MainApp mainApp;

    @FXML
    private Rectangle rectangleMuestreo;

    @FXML
    private HBox hBoxMuestreo;

    @FXML
    private VBox vBoxAforo, vBoxAforoBotones, vBoxAfeccion, vBoxAfeccionBotones;

    private static final Logger LOGGER = Logger.getLogger(Muestreo127FrutalesPestanaEstratoController.class);

    /**
     * Tab number; it stays null until setNumeroPestana is called.
     */
    private Integer numeroPestana;

    /**
     * Parent form controller; every forwarding method dereferences it, so it must be set before
     * any of them runs.
     */
    private HojaCampoMuestreo127Controller controladorOrigen = null;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
    }

    /**
     * Opens the aforo values popup in a new Stage titled Valores de muestreo, with this controller
     * as parent and mainApp passed to the popup's init.
     */
    public void abrirDetalleMuestrasAforo(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAforo");

        PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_AFORO, new Stage(), this.mainApp, -1.0, -1.0,
                this, new HojaCampoDialogMuestreo127ValoresMuestreoAforoController(),
                this.mainApp, false, "Valores de muestreo", null, "init");
    }

    @FXML
    public void abrirDetalleMuestrasAfeccion(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAfeccion");

        PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_AFECCION, new Stage(), this.mainApp, -1.0, -1.0,
                this, new HojaCampoDialogMuestreo127ValoresMuestreoAfeccionController(),
                this.mainApp, false, "Detalle Muestra", null, "init");

    }

    public MainApp getMainApp() {
        return mainApp;
    }

    /**
     * Besides storing mainApp, disables the name field, the sampling box and anchorPane1 when
     * ConstantesEntorno.aperturaConsulta is true. The flag is read only at this call, so changing
     * it later neither locks nor unlocks the controls.
     */
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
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
     * Asks the parent to rebuild its table, passing this controller as the tab to load.
     */
    public void reloadTablaEstrato() {
        this.controladorOrigen.loadTablamuestreo127(this);
    }

    /**
     * Recalculation is done entirely by the parent's realizacionCalculosEstimacionDirectaHueso;
     * this tab keeps no computed values.
     */
    public void realizacionCalculos() {
        this.controladorOrigen.realizacionCalculosEstimacionDirectaHueso();
    }

    /**
     * Both save checks are answered by the parent controller; this tab adds no rules of its own.
     */
    public boolean hayQueGuardarMuestraAforo(String kilosArboles) {
        return this.controladorOrigen.hayQueGuardarMuestraAforo(kilosArboles);
    }

    public boolean hayQueGuardarMuestraAfeccion(String orgTotales, String orgHelados) {
        return this.controladorOrigen.hayQueGuardarMuestraAfeccion(orgTotales, orgHelados);
    }

    /**
     * Reads the application-wide static valuation instead of holding its own copy.
     */
    public TasacionHC getTasacionHC() {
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

    public void setTextFieldNumArboles(JFXTextField textFieldNumArboles) {
        this.textFieldNumArboles = textFieldNumArboles;
    }

    public void setTextFieldNumMuesProd(JFXTextField textFieldNumMuesProd) {
        this.textFieldNumMuesProd = textFieldNumMuesProd;
    }

    public void setTextFieldNumMuesAfeccion(JFXTextField textFieldNumMuesAfeccion) {
        this.textFieldNumMuesAfeccion = textFieldNumMuesAfeccion;
    }

    public HojaCampoMuestreo127Controller getControladorOrigen() {
        return controladorOrigen;
    }

    public void setControladorOrigen(HojaCampoMuestreo127Controller controladorOrigen) {
        this.controladorOrigen = controladorOrigen;
    }

}
