/*
 * Controller for one stratum tab of the 45-X fruit sampling sheet. It holds the FXML-injected text
 * fields and layout boxes, which the parent sheet controller reads and fills through the getters.
 * After loading, the parent calls setMainApp and setControladorOrigen. setMainApp disables the
 * name field, the sampling box and anchorPane1 in consultation mode. setControladorOrigen supplies
 * the HojaCampoMuestreo45Controller, which handles table reloads, calculations and every sample
 * check. The aforo and afección buttons open popup dialogs and hand each one this controller,
 * while setSistemaCalculo decides whether the extra fruits-per-branch-12 row is shown.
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
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * Keeps no sample values in fields of its own; data lives in the text fields and in the shared
 * object returned by getTasacionHC.
 */
public class Muestreo45XFrutalesPestanaEstratoController implements Initializable {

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
    private JFXTextField textFieldCapProductiva;
    @FXML
    private JFXTextField textFieldCapKilosArbol;
    @FXML
    private JFXTextField textFieldAfeccion;
    @FXML
    private JFXTextField textFieldSeleccionTronco;
    @FXML
    private JFXTextField textFieldNumeroRamos;
    @FXML
    private JFXTextField textFieldFrutosRamos;
    @FXML
    private JFXTextField textFieldFrutosCMTronco;
    @FXML
    private JFXTextField textFieldPesoFruto;
    @FXML
    private JFXTextField textFieldNumArboles;
    @FXML
    private JFXTextField textFieldNumMuesProd;
    @FXML
    private JFXTextField textFieldNumMuesAfeccion;
    @FXML
    private Label lblFrutosRamo12;
    @FXML
    private JFXTextField textFieldFrutosRamos12;

    /**
     * Classpath paths of the two dialog layouts, one passed to PopupUtils by each button handler.
     */
    private final String DETALLE_MUESTRA_AFORO = "/agro/tasclient/muestreo/frutales/inmediata/view/dialog/HojaCampoDialog_Muestreo45-X_ValoresMuestreoAforo.fxml";
    private final String DETALLE_MUESTRA_AFECCION = "/agro/tasclient/muestreo/frutales/inmediata/view/dialog/HojaCampoDialog_Muestreo45-X_ValoresMuestreoAfeccion.fxml";

    private MainApp mainApp;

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

    private static final Logger LOGGER = Logger.getLogger(Muestreo45XFrutalesPestanaEstratoController.class);

    /**
     * Tab index set by the parent; it is only stored and returned here, and stays null until
     * setNumeroPestana is called.
     */
    private Integer numeroPestana;

    /**
     * Null until setSistemaCalculo runs, which leaves the 12 row in whatever visibility the FXML
     * gave it.
     */
    private String sistemaCalculo = null;

    /**
     * Parent sheet controller, null until setControladorOrigen; reloadTablaEstrato,
     * realizacionCalculos and the hayQueGuardar and validar methods throw NullPointerException if
     * called before that.
     */
    private HojaCampoMuestreo45Controller controladorOrigen = null;

    //Método initialize
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Only writes a trace; the controls are set up later by the setters the parent calls, not
        // here.
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
    }

    //Método que se llama al pinchar en Muestreo aforo
    public void abrirDetalleMuestrasAforo(ActionEvent actionEvent) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAforo");

        // A new Stage and a new dialog controller instance are created on every click, so each
        // opening starts with a fresh dialog controller; this controller and mainApp are passed
        // along as arguments.
        PopupUtils.showPopUpGeneric(
                DETALLE_MUESTRA_AFORO,
                new Stage(),
                this.mainApp,
                -1.0,
                -1.0,
                this,
                new HojaCampoDialogMuestreo45XValoresMuestreoAforoController(),
                this.mainApp,
                false,
                "Valores de muestreo",
                null,
                "init");
    }

    //Método que se llama al pinchar en Muestreo afección
    @FXML
    public void abrirDetalleMuestrasAfeccion(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAfeccion");

        // Same popup call as the aforo handler, but with the afección layout, its own dialog
        // controller class and the title "Detalle Muestra".
        PopupUtils.showPopUpGeneric(
                DETALLE_MUESTRA_AFECCION,
                new Stage(),
                this.mainApp,
                -1.0,
                -1.0,
                this,
                new HojaCampoDialogMuestreo45XValoresMuestreoAfeccionController(),
                this.mainApp,
                false,
                "Detalle Muestra",
                null,
                "init");
    }

    //Método que se llama al pinchar en Recolecciones parciales
    @FXML
    private void abrirRecoleccionesParciales(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "abrirRecoleccionesParciales");
    }

    //Métodos Getter y Setter
    public MainApp getMainApp() {
        return mainApp;
    }

    public void setMainApp(MainApp mainApp) {
        // Must run after FXML loading, because it dereferences injected controls; when
        // ConstantesEntorno.aperturaConsulta is true the three nodes are disabled, and when false
        // they are enabled again.
        this.mainApp = mainApp;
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

    //Métodos getter y setter para los hbox y vbox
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

    public String getSistemaCalculo() {
        return sistemaCalculo;
    }

    public void setSistemaCalculo(String sistemaCalculo) {
        this.sistemaCalculo = sistemaCalculo;
        // Any text containing "12" shows the row, so "S12" and "120" both show it and "S8" hides
        // it; null hides it without throwing thanks to the short-circuit check.
        boolean visible = sistemaCalculo != null && sistemaCalculo.contains("12");
        // Label and field are toggled together so neither appears alone; setVisible leaves the
        // nodes managed, so the hidden row still keeps its space in the layout.
        this.lblFrutosRamo12.setVisible(visible);
        this.textFieldFrutosRamos12.setVisible(visible);
    }

    //Método que llama al método del Controller principal para que se refresque la tabla
    public void reloadTablaEstrato() {
        // Hands this controller to the parent's loadTablaMuestreo45; all refresh logic lives in
        // the parent and nothing is returned.
        this.controladorOrigen.loadTablaMuestreo45(this);
    }

    //Método que llama al método del Controller principal para que realice los cálculos
    public void realizacionCalculos() {
        // Runs the parent's realizacionCalculosHeladaHueso with no arguments; any results are
        // written by the parent, not returned here.
        this.controladorOrigen.realizacionCalculosHeladaHueso();
    }

    //Métodos que llaman a las funciones en el Controller principal que indican si es necesario guardar las muestras
    public boolean hayQueGuardarMuestraAforo(String perimetroTronco, String numeroRamos, String longitudRamo) {
        // Returns the parent's answer unchanged; the three values are passed exactly as typed,
        // with no parsing or trimming here.
        return controladorOrigen.hayQueGuardarMuestraAforo(perimetroTronco, numeroRamos, longitudRamo);
    }
    public boolean hayQueGuardarMuestraAfeccion(String orgTotales, String orgHelados) {
        // Same pass-through for the two afección counts, which also travel as strings.
        return controladorOrigen.hayQueGuardarMuestraAfeccion(orgTotales, orgHelados);
    }

    //Método que delega en el Controller principal la validación de los órganos de producción
    public boolean validarOrganosProduccion(int organosProduccion, int organosAfectados) {
        // Plain delegation of the two int counts; any rule linking production and affected organs
        // is applied by the parent.
        return controladorOrigen.validarOrganosProduccion(organosProduccion, organosAfectados);
    }

    public TasacionHC getTasacionHC() {
        // Returns the static MainApp.tasacionHC, so every tab and the main app share one instance
        // and a change made through any of them is seen by all.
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

    public JFXTextField getTextFieldSeleccionTronco() {
        return textFieldSeleccionTronco;
    }

    public JFXTextField getTextFieldNumeroRamos() {
        return textFieldNumeroRamos;
    }

    public JFXTextField getTextFieldFrutosRamos() {
        return textFieldFrutosRamos;
    }

    public JFXTextField getTextFieldFrutosCMTronco() {
        return textFieldFrutosCMTronco;
    }

    public JFXTextField getTextFieldPesoFruto() {
        return textFieldPesoFruto;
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

    public JFXTextField getTextFieldFrutosRamos12() {
        return textFieldFrutosRamos12;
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

    public void setTextFieldSeleccionTronco(JFXTextField textFieldSeleccionTronco) {
        this.textFieldSeleccionTronco = textFieldSeleccionTronco;
    }

    public void setTextFieldNumeroRamos(JFXTextField textFieldNumeroRamos) {
        this.textFieldNumeroRamos = textFieldNumeroRamos;
    }

    public void setTextFieldFrutosRamos(JFXTextField textFieldFrutosRamos) {
        this.textFieldFrutosRamos = textFieldFrutosRamos;
    }

    public void setTextFieldFrutosCMTronco(JFXTextField textFieldFrutosCMTronco) {
        this.textFieldFrutosCMTronco = textFieldFrutosCMTronco;
    }

    public void setTextFieldPesoFruto(JFXTextField textFieldPesoFruto) {
        this.textFieldPesoFruto = textFieldPesoFruto;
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

    public void setTextFieldFrutosRamos12(JFXTextField textFieldFrutosRamos12) {
        this.textFieldFrutosRamos12 = textFieldFrutosRamos12;
    }

    public HojaCampoMuestreo45Controller getControladorOrigen() {
        return controladorOrigen;
    }

    public void setControladorOrigen(HojaCampoMuestreo45Controller controladorOrigen) {
        // Must be set before reloadTablaEstrato, realizacionCalculos or any check method is used,
        // or those calls fail on the null field.
        this.controladorOrigen = controladorOrigen;
    }

}
