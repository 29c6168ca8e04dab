/*
 * Backs one stratum tab of the definitive sampling screen. It holds the tab's injected text
 * fields, boxes and rectangles and exposes them through getters and setters so other code can fill
 * and read them. Calculation, table reloads and the production-sample save check are delegated to
 * the parent through controladorOrigen. Two handlers open the RECOLECCIONES_PARCIALES and
 * DETALLE_MUESTRA_PRODUCCION popups, passing this controller along. setMainApp touches injected
 * nodes, so it must run after FXML injection; setControladorOrigen and setNumeroPestana must come
 * before the delegating methods and the partial-collection popup respectively.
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

public class Muestreo3725FrutalesPestanaEstratoController implements Initializable {

    //<editor-fold defaultstate="collapsed" desc="Atributos">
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
     * Classpath resource paths of the two FXML dialogs opened by the handlers below; moving a view
     * file means updating the string here.
     */
    private final String DETALLE_MUESTRA_PRODUCCION = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/DialogMuestreo3725ValoresMuestreoProduccion.fxml";
    private final String RECOLECCIONES_PARCIALES = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/DialogMuestreo3725FrutalesRecoleccionesParciales.fxml";
    /**
     * Set only through setMainApp and passed to both popups; null until then.
     */
    private MainApp mainApp;
    @FXML
    private Rectangle rectangleMuestreo;
    @FXML
    private Rectangle rectangleMuestreo2;

    @FXML
    private HBox hBoxMuestreo;
    @FXML
    private VBox vBoxProduccion;
    @FXML
    private VBox vBoxProduccionBotones;

    private static final Logger LOGGER = Logger.getLogger(Muestreo3725FrutalesPestanaEstratoController.class);
    /**
     * Tab number; abrirRecoleccionesParciales unboxes it, so it must be set before that button is
     * used.
     */
    private Integer numeroPestana;
    /**
     * Stored and returned here but not read by any logic in this class.
     */
    private String sistemaCalculo = null;
    /**
     * Target of every delegated call; null until setControladorOrigen, after which
     * reloadTablaEstrato, realizacionCalculos and hayQueGuardarMuestraProduccion can run.
     */
    private Muestreo3725FrutalesDefinitivaController controladorOrigen = null;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Métodos de inicialización">
    @Override
    public void initialize(URL location, ResourceBundle resource) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Métodos UI">
    @FXML
    public void abrirRecoleccionesParciales(ActionEvent event) {
        // Passes numeroPestana - 1 in the slot where abrirDetalleMuestrasProduccion passes
        // mainApp, so tab 3 arrives as 2; a null numeroPestana throws NullPointerException on
        // unboxing. Each click builds a new Stage and a new controller instance.
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirRecoleccionesParciales");

        PopupUtils.showPopUpGeneric(RECOLECCIONES_PARCIALES, new Stage(), mainApp, -1d, -1d, this, new Muestreo3725FrutalesRecoleccionesParcialesController(), this.numeroPestana - 1, false, "Valores de muestreo", null, "init");
    }

    public void abrirDetalleMuestrasProduccion(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasProduccion");

        PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_PRODUCCION, new Stage(), mainApp, -1d, -1d, this, new Muestreo3725ValoresMuestreoProduccionController(), mainApp, false, "Valores de muestreo", null, "init");
    }

    /**
     * Forwards both sample texts unchanged to the parent, so code holding only this tab controller
     * can reach the parent's decision.
     */
    public boolean hayQueGuardarMuestraProduccion(String nFrutosKgArbol, String nFrutosSuelo) {
        return controladorOrigen.hayQueGuardarMuestraProduccion(nFrutosKgArbol, nFrutosSuelo);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Métodos de acceso">
    public MainApp getMainApp() {
        return mainApp;
    }

    /**
     * Besides storing mainApp, it disables the name field, the sampling box and two panes when
     * ConstantesEntorno.aperturaConsulta is true, and re-enables them when it is false. Calling it
     * before FXML injection throws NullPointerException on those nodes.
     */
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
        this.textFieldNombre.setDisable(ConstantesEntorno.aperturaConsulta);
        this.hBoxMuestreo.setDisable(ConstantesEntorno.aperturaConsulta);
        this.anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
        this.anchorPaneSubTabla.setDisable(ConstantesEntorno.aperturaConsulta);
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

    public VBox getvBoxProduccion() {
        return vBoxProduccion;
    }

    public VBox getvBoxProduccionBotones() {
        return vBoxProduccionBotones;
    }

    /**
     * Setters for injected nodes like this one only swap the field reference; the node already in
     * the scene graph stays in place, and later calls such as setMainApp act on whichever node the
     * field then holds.
     */
    public void sethBoxMuestreo(HBox hBoxMuestreo) {
        this.hBoxMuestreo = hBoxMuestreo;
    }

    public void setvBoxProduccion(VBox vBoxProduccion) {
        this.vBoxProduccion = vBoxProduccion;
    }

    public void setvBoxProduccionBotones(VBox vBoxProduccionBotones) {
        this.vBoxProduccionBotones = vBoxProduccionBotones;
    }

    /**
     * Asks the parent to rebuild its sampling table, passing this tab's controller as the
     * argument.
     */
    public void reloadTablaEstrato() {
        controladorOrigen.loadTablaMuestreo3725(this);
    }

    /**
     * Recalculation runs in the parent: calling it from any tab runs
     * realizacionCalculosFrutosSecos, the same method the earlier-visit popup triggers after
     * accepting.
     */
    public void realizacionCalculos() {
        controladorOrigen.realizacionCalculosFrutosSecos();
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Métodos de apoyo">
    public TasacionHC getTasacionHC() {
        // Same static assessment object the earlier-visit popup returns, shared by every
        // controller that calls it.
        return MainApp.tasacionHC;
    }
    //</editor-fold>

    public JFXTextField getTextFieldNombre() {
        return textFieldNombre;
    }

    public void setTextFieldNombre(JFXTextField textFieldNombre) {
        this.textFieldNombre = textFieldNombre;
    }

    public Muestreo3725FrutalesDefinitivaController getControladorOrigen() {
        return controladorOrigen;
    }

    public void setControladorOrigen(Muestreo3725FrutalesDefinitivaController controladorOrigen) {
        this.controladorOrigen = controladorOrigen;
    }

    public String getSistemaCalculo() {
        return sistemaCalculo;
    }

    public void setSistemaCalculo(String sistemaCalculo) {
        this.sistemaCalculo = sistemaCalculo;
    }

    /**
     * The getters from here on return the injected controls themselves, so callers read and write
     * the tab's values directly through them.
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

    /**
     * As with the box setters, replacing these references does not change the view that is
     * displayed.
     */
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
