/*
 * Drives a JavaFX screen for recording direct-estimate fruit samples split into three strata, and
 * keeps that screen in step with the TasacionHC model read through the static MainApp.tasacionHC.
 * init requires the muestreo controller to be set first. It creates the muestreo branch if it is
 * absent, fills the summary fields, builds one tab per stratum from FXML and its own code-built
 * grids, and attaches the listeners. Field edits and the OK button write into the model.
 * realizacionCalculosHeladaPepita then recomputes each stratum's means and totals, runs the pepita
 * calculation obtained from FactoriaCalculos, and calls loadValues, which tears down and rebuilds
 * every stratum tab. The index of the selected tab is kept in a field so that a rebuild returns to
 * the same stratum.
 */
package agro.tasclient.muestreo.frutales.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.frutales.inmediata.calculo.CalculoPepitaEstimacionDirecta;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataEstimacionDirectaPepita;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.Estrato97;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.ResumenMuestreo97;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.TablaPorcentajesAfeccion;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoMuestreo97Controller implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(HojaCampoMuestreo97Controller.class);
    /**
     * Number of strata. The model initialiser, the tab builder, the summary totals and the
     * recompute all loop up to this value, so the model's estrato list must hold at least this
     * many entries or get(indice) throws.
     */
    private static final int NUM_ESTRATOS = 3;
    /**
     * FXML loaded once per stratum tab. cargarEstratos takes its controller as a
     * Muestreo97FrutalesPestanaEstratoController, so the file must declare a controller of that
     * type.
     */
    private final String ESTRATO = "/agro/tasclient/muestreo/frutales/inmediata/view/Muestreo97Frutales_Pestana_Estrato.fxml";
    /**
     * Dialog FXML shown by abrirTablaAfeccion to edit the weights used by every affection
     * percentage in this class.
     */
    private final String TABLA_PORCENTAJE_AFECCION = "/agro/tasclient/muestreo/frutales/inmediata/view/dialog/HojaCampoDialog_Muestreo97_PorcAfeccion.fxml";
    /**
     * Inline styles for the grid built in code. The white style is for the boxes the user types
     * into. The grey style that follows is for the read-only rows that show stored means and
     * totals.
     */
    private final String labelStyleEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
    private final String labelStyleNonEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
    /**
     * Yellow style used only for the per-sample percentage box, which is filled by calculation and
     * cannot be typed into.
     */
    private final String celdaAmarilla = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ";

    // Main App
    private MainApp mainApp;
    /**
     * Assigned by init and otherwise only exposed through its getter and setter.
     */
    private HojaCampoController hojaCampoController;

    // Componentes Paneles
    @FXML
    private AnchorPane anchorPane1;
    @FXML
    private AnchorPane anchorPane2;
    @FXML
    private AnchorPane anchorPaneMuestras;
    @FXML
    private AnchorPane anchorPaneEstratos;

    // Textfields Resumen
    @FXML
    private JFXTextField textFieldCapProductiva;
    @FXML
    private JFXTextField textFieldCapKilosArbol;
    @FXML
    private JFXTextField textFieldLimMaximoPerd;
    @FXML
    private JFXTextField textFieldCoefLimMaxPerd;
    @FXML
    private JFXTextField textFieldNumMueProduccion;
    @FXML
    private JFXTextField textFieldNumMueAfeccion;
    @FXML
    private JFXTextField textFieldUnidMuestreadas;

    // Panel Pestanas
    @FXML
    private TabPane tabPaneEstratos;

    // Variables para carga de datos
    private String[] combosMuestreo;
    /**
     * Must be set before init, because the visibility step in init reads its ComboBoxConMuestreo
     * value.
     */
    private HojaCampoMuestreoController hojaCampoMuestreoController;
    /**
     * Stratum tab controllers in tab order, so entry i serves stratum i. cargarEstratos swaps in a
     * new list on every rebuild, so a list obtained earlier from the getter no longer matches the
     * tabs after a recompute. The field stays null until the first load.
     */
    private List<Muestreo97FrutalesPestanaEstratoController> listadoEstratos = null;

    // Indice para la pestana seleccionada
    private int pestanaSeleccionada = 0;


    /**
     * Nothing happens at FXML load time. All setup waits for init, which needs the parent
     * controllers and the model to exist.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
    }

    /**
     * Método que abre popup Tabla Porc. de Afección
     * 
     * @param event
     */
    @FXML
    public void abrirTablaAfeccion(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirTablaAfeccion");
        // Opens the dialog in a new Stage, passing this controller and a fresh dialog controller.
        // The header labels built by loadTablaMuestreo97 read the same TablaPorcentajesAfeccion,
        // so changed weights appear there after the next loadValues.
        PopupUtils.showPopUpGeneric(TABLA_PORCENTAJE_AFECCION, new Stage(),
                mainApp, -1, -1, this,
                new HojaCampoDialogMuestreo97PorcAfeccionController(), mainApp, false, "Porcentajes Afección", null,
                "init");
    }


    /**
     * Método que inicializa el objeto MuestreoFrutaInmediataEstimacionDirectaPepita si este no está inicializado.
     */
    public void inicializarObjetos() {
        // A branch is created only when the model has none, so reopening the screen keeps any
        // samples already recorded.
        if (getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita() == null) {
            crearNuevoMuestreo();
        }
    }


    /**
     * Método que crea un nuevo objeto de tipo MuestreoFrutaInmediataEstimacionDirectaPepita.
     */
    public void crearNuevoMuestreo() {
        // Replaces any existing branch outright, which drops its strata and samples. The summary
        // and the three strata must both exist before loadValues reads them.
        getTasacionHC().getMuestreo().setMuestreoFrutaInmediataEstimacionDirectaPepita(new MuestreoFrutaInmediataEstimacionDirectaPepita());
        inicializarResumenMuestreo();
        inicializarEstratos();
    }


    /**
     * Método que crea el objeto ResumenMuestreo dentro del modelo.
     */
    private void inicializarResumenMuestreo() {
        // Creando objeto 'ResumenMuestreo'
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().setResumenMuestreo(new ResumenMuestreo97());

        // Starting summary values are zero capacity, zero limit and zero counts, with a
        // coefficient of 1.
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().setCapacidadProductiva(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().setCapacidadProductivaArbol(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().setLimiteMaximo(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().setCoefLimMaxPerd(new BigDecimal(1));
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().setNumMuestrasAfeccion(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().setNumMuestrasProduccion(0);
        // With one sampled unit, each displayed count (list size times units) equals the raw
        // number of stored samples until the user changes the units field.
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().setUnidadesMuestreadas(1);

        // Creando 'TablaPorcentajesAfeccion' dentro de ResumenMuestreo con los valores por defecto
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                .setTablaPorcentajesAfeccion(new TablaPorcentajesAfeccion());
        // Default weights applied per organ class: 100 for 0 healthy, 25 for 1, 10 for 2 and 0 for
        // more than 2. For example, 4 organs with 0 healthy and 4 with more than 2 score (4*100 +
        // 4*0) / 8 = 50.
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                .getTablaPorcentajesAfeccion().setPorcentajeOrganosSanos0(new BigDecimal(100));
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                .getTablaPorcentajesAfeccion().setPorcentajeOrganosSanos1(new BigDecimal(25));
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                .getTablaPorcentajesAfeccion().setPorcentajeOrganosSanos2(new BigDecimal(10));
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                .getTablaPorcentajesAfeccion().setPorcentajeOrganosSanosMayor2(new BigDecimal(0));
    }


    /**
     * Método que inicializa uno a uno los estratos.
     */
    private void inicializarEstratos() {
        // Appends the strata to the model list, which is empty on a freshly created branch. Index
        // i later pairs with the tab numbered i + 1.
        for (int i = 0; i < NUM_ESTRATOS; i++) {
            Estrato97 estrato = new Estrato97();

            // Setteando el nombre del estrato
            estrato.setNombreEstrato("");

            // Número de árboles: si es el 1° estrato, se settea con las unidades reales de la peritación,
            // si no hay unidades reales, se settea como 0
            if (i == 0) {
                // Only the first stratum starts with the appraisal's real unit count, truncated to
                // int by intValue. If the peritación has no such value, that stratum starts at 0
                // like the other two.
                estrato.setNumeroArboles(getTasacionHC().getPeritacion().getDatosVariablesPeritacion()
                        .getNumUnidReales() == null ? 0 : getTasacionHC().getPeritacion().getDatosVariablesPeritacion()
                                .getNumUnidReales().getValor().intValue());
            } else {
                estrato.setNumeroArboles(0);
            }

            // Inicializando % de afección total
            estrato.setPorcentajeAfeccionTotal(new BigDecimal(0));

            // Valores del resumen
            estrato.setCapacidadProductiva(0);
            // The totals start at zero rather than null. Reads such as
            // getCapacidadProductivaArbol().doubleValue() and
            // getPorcentajeAfeccionTotal().doubleValue() in cargarDemasValores call these without
            // a null check, so a fresh stratum can still be displayed.
            estrato.setCapacidadProductivaArbol(new BigDecimal(0));
            estrato.setNumMuestrasAfeccion(0);
            estrato.setNumMuestrasProduccion(0);

            // Totales Muestras Aforo
            estrato.setKilosArbolMedia(new BigDecimal(0));

            // Totales Muestras Afeccion
            estrato.setOrganosSanosMayor2Total(0);
            estrato.setOrganosSanos2Total(0);
            estrato.setOrganosSanos1Total(0);
            estrato.setOrganosSanos0Total(0);

            // Añadiendo el estrato directamente en el modelo
            getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().add(estrato);
        }
    }


    /**
     * Método que gestiona la visibilidad de los campos de la pestaña.
     */
    private void controlVisibilidadCampos() {
        // In consultation mode the two summary panes and the sample pane are disabled together
        // from one shared flag.
        anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPane2.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPaneMuestras.setDisable(ConstantesEntorno.aperturaConsulta);
    }


    /**
     * Método que gestiona la visibilidad de los campos de la pestaña.
     */
    private void controlVisibilidadComponentesConMuestreo() {
        boolean visible = true;

        // Expects the combo to hold a value. With "NO", the sample panels are hidden and capacity
        // and loss limit become typed inputs. With any other value, those two fields turn grey,
        // are not editable and are skipped by focus traversal.
        if (hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")) {
            visible = false;

            // An empty style returns the field to its stylesheet appearance, undoing the grey
            // background set in the other branch.
            textFieldCapProductiva.setStyle("");
            textFieldCapProductiva.setFocusTraversable(true);
            textFieldCapProductiva.setEditable(true);

            textFieldLimMaximoPerd.setStyle("");
            textFieldLimMaximoPerd.setFocusTraversable(true);
            textFieldLimMaximoPerd.setEditable(true);
        } else {
            textFieldCapProductiva.setStyle("-fx-background-color:#EEEEEE;");
            textFieldCapProductiva.setFocusTraversable(false);
            textFieldCapProductiva.setEditable(false);

            textFieldLimMaximoPerd.setStyle("-fx-background-color:#EEEEEE;");
            textFieldLimMaximoPerd.setFocusTraversable(false);
            textFieldLimMaximoPerd.setEditable(false);
        }

        // One flag controls the second summary pane, the sample pane and the strata tabs, so all
        // three are shown or hidden together.
        anchorPane2.setVisible(visible);
        anchorPaneMuestras.setVisible(visible);
        anchorPaneEstratos.setVisible(visible);
    }


    /**
     * Método que inicializa la pestaña.
     * 
     * @param hojaCampoController
     */
    public void init(HojaCampoController hojaCampoController) {
        // The order matters. Visibility comes first. The model branch must exist before loadValues
        // reads it. loadListeners runs only here because the summary fields outlive every later
        // loadValues, while the stratum tabs get fresh listeners each time they are rebuilt.
        this.hojaCampoController = hojaCampoController;
        controlVisibilidadCampos();
        // Reads hojaCampoMuestreoController, so that controller must already be set.
        controlVisibilidadComponentesConMuestreo();
        // Creates the muestreo branch with three strata only if it is missing.
        inicializarObjetos();
        loadValues();
        // Attached once, so repeated recomputes do not stack duplicate summary listeners.
        loadListeners();
        // Receives this controller after all fields hold their loaded values.
        ClaseObjetoUtils.camposCopiarPegar(this);
    }


    /**
     * Método que gestiona la carga de valores.
     */
    private void loadValues() {
        // Called from init and again at the end of every recompute. The summary text is refreshed
        // first. Then every stratum tab is rebuilt from the model, which also refreshes the header
        // labels from the weight table.
        cargarValoresFijos();
        // Rebuilding the tabs replaces every stratum controller and its input boxes, so any
        // unconfirmed text typed into those boxes is discarded.
        cargarEstratos();
    }


    /**
     * Getter.
     * 
     * @return
     */
    public MainApp getMainApp() {
        return mainApp;
    }

    /**
     * Setter.
     * 
     * @param mainApp
     */
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    /**
     * Getter.
     * 
     * @return
     */
    public HojaCampoController getHojaCampoController() {
        return hojaCampoController;
    }

    /**
     * Setter.
     * 
     * @param hojaCampoController
     */
    public void setHojaCampoController(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
    }


    /**
     * Método que carga los valores fijos.
     */
    private void cargarValoresFijos() {
        // Fills the summary text fields from ResumenMuestreo97. Integers go through
        // integerToStringFormatted. Decimal values are rounded to two places, formatted with
        // doubleToLocalCurrencyStringFormatted and trimmed. The method ends by recomputing the
        // sample totals.
        LOGGER.info("Cargando valores fijos");

        // Seteando valores por defecto (pestaña resumen)
        if (getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                .getCoefLimMaxPerd() == null) {
            // These three values are defaulted when null because the formatting below calls
            // doubleValue on each of them.
            getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                    .setCoefLimMaxPerd(new BigDecimal(1.00));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                .getCapacidadProductivaArbol() == null) {
            getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                    .setCapacidadProductivaArbol(new BigDecimal(0.00));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                .getLimiteMaximo() == null) {
            getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                    .setLimiteMaximo(new BigDecimal(0.00));
        }

        // Capacidad Productiva
        textFieldCapProductiva.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getCapacidadProductiva()));
        // Capacidad Kilos Arbol
        textFieldCapKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita()
                        .getResumenMuestreo().getCapacidadProductivaArbol().doubleValue(), 2), false).trim());
        // Límite Máximo Perdida
        textFieldLimMaximoPerd.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita()
                        .getResumenMuestreo().getLimiteMaximo().doubleValue(), 2), false).trim());
        // Coeficiente Límite Máximo Perdida
        textFieldCoefLimMaxPerd.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita()
                        .getResumenMuestreo().getCoefLimMaxPerd().doubleValue(), 2), false).trim());
        // Numero de Unidades Muestradas
        textFieldUnidMuestreadas
                .setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                        .getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getUnidadesMuestreadas()));

        // Números de Muestras
        cargarValoresNumMuestrasFijas();
    }


    /**
     * Método que calcula y muestra el número total de muestras de producción y de afección.
     */
    private void cargarValoresNumMuestrasFijas() {
        // Builds the summary totals from scratch on every call, so they always match the current
        // sample lists.
        int totalMuestrasProduccion = 0;
        int totalMuestrasAfeccion = 0;

        for (int indice = 0; indice < NUM_ESTRATOS; indice++) {
            // Each stratum adds its stored sample count times unidadesMuestreadas. For example, 4,
            // 2 and 0 production samples with 3 units give (4 + 2 + 0) * 3 = 18.
            totalMuestrasProduccion = totalMuestrasProduccion + (getTasacionHC().getMuestreo()
                    .getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                    .get(indice).getMuestraProduccion().size()
                    * getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                            .getUnidadesMuestreadas().intValue());
            totalMuestrasAfeccion = totalMuestrasAfeccion + (getTasacionHC().getMuestreo()
                    .getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                    .get(indice).getMuestraAfeccion().size()
                    * getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                            .getUnidadesMuestreadas().intValue());
        }
        habilitarDeshabilitarUnidadesMuestreadas();

        // The totals are shown formatted before they are stored.
        textFieldNumMueProduccion.setText(FormatUtils.integerToStringFormatted(totalMuestrasProduccion));
        textFieldNumMueAfeccion.setText(FormatUtils.integerToStringFormatted(totalMuestrasAfeccion));

        // The model value is read back from the field text with the grouping dots removed, so the
        // stored count equals the integer just computed.
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                .setNumMuestrasProduccion(
                        Integer.parseInt(textFieldNumMueProduccion.getText().replace(".", "")));
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                .setNumMuestrasAfeccion(
                        Integer.parseInt(textFieldNumMueAfeccion.getText().replace(".", "")));
    }


    /**
     * Método que carga los valores de cada uno de los estratos.
     */
    private void cargarEstratos() {
        // Builds one tab per stratum, each holding the FXML content plus the grid that
        // loadTablaMuestreo97 adds. Every tab controller is linked back to this controller and
        // kept in listadoEstratos.
        LOGGER.info("Cargando valores para cada uno de los estratos");

        // Clearing first means each call fully replaces the stratum UI. The old tabs, controllers
        // and their listeners are dropped together.
        tabPaneEstratos.getTabs().clear();
        // A new list is created rather than clearing the old one, so a reference to the previous
        // list keeps the discarded controllers.
        listadoEstratos = new ArrayList<Muestreo97FrutalesPestanaEstratoController>();

        for (int i = 0; i < NUM_ESTRATOS; i++) {
            try {
                // Tabs are titled Estrato1 to Estrato3.
                Tab tab = new Tab("Estrato".concat(String.valueOf(i + 1)));
                // This instance is overwritten by the loader's controller a few lines below,
                // before any use.
                Muestreo97FrutalesPestanaEstratoController muestreo97FrutalesPestanaEstratoController =
                        new Muestreo97FrutalesPestanaEstratoController();

                // Cargando FXML
                FXMLLoader fxmlLoader = new FXMLLoader();
                // The path is resolved from the classpath root through this class's resource
                // lookup.
                fxmlLoader.setLocation(getClass().getResource(ESTRATO));
                // load() builds the node tree and creates the FXML's controller. Only after load
                // does getController return that instance.
                tab.setContent((Node) fxmlLoader.load());
                // Es importante que el controlador se obtenga del fxmlLoader y no se cree 'new' bajo ninguna
                // circunstancia
                muestreo97FrutalesPestanaEstratoController = fxmlLoader.<Muestreo97FrutalesPestanaEstratoController>getController();

                // Se le asignan los valores padres que cuelguen del estrato
                muestreo97FrutalesPestanaEstratoController.setMainApp(RootController.mainApp);
                // Must be set before setearValoresEstratos, because every model lookup there and
                // in the stratum listeners uses getNumeroPestana() - 1 as the stratum index.
                muestreo97FrutalesPestanaEstratoController.setNumeroPestana(i + 1);
                muestreo97FrutalesPestanaEstratoController.getTextFieldNombre().setUserData(50);

                // Asignando el controlador sobre el que se cuelga el estrato
                muestreo97FrutalesPestanaEstratoController.setControladorOrigen(this);

                // Builds the grid and fills and wires the stratum fields once the tab controller
                // knows its number and its origin controller.
                setearValoresEstratos(muestreo97FrutalesPestanaEstratoController);

                // Añadiendo el objeto al array
                listadoEstratos.add(muestreo97FrutalesPestanaEstratoController);
                // The controller is listed before its tab is added, so listadoEstratos index i
                // matches tab index i.
                tabPaneEstratos.getTabs().add(tab);

                // Reselects the remembered index after each addition, so the previously selected
                // stratum ends up selected once its tab exists.
                tabPaneEstratos.getSelectionModel().select(pestanaSeleccionada);

            } catch (IOException e) {
                // A failed load only prints the stack trace. That stratum's tab and controller are
                // then never added, so the tab pane and listadoEstratos can hold fewer than three
                // entries.
                e.printStackTrace();
            }

        }
    }


    /**
     * Método que carga los valores para cada uno de los estratos.
     * 
     * @param muestreo97FrutalesPestanaEstratoController
     */
    private void setearValoresEstratos(Muestreo97FrutalesPestanaEstratoController muestreo97FrutalesPestanaEstratoController) {
        // The grid is built before the other fields are filled. cargarDemasValores also attaches
        // the name and tree-count listeners and writes the per-stratum counts into the model.
        loadTablaMuestreo97(muestreo97FrutalesPestanaEstratoController);
        cargarDemasValores(muestreo97FrutalesPestanaEstratoController);
    }


    /**
     * Builds the stratum's sample grid in code. The yield side has a header, an input row and a
     * read-only mean row. The affection side has a five-column header, an input row and a
     * read-only totals row. An OK button sits above the affection side and a Muestras button sits
     * below each side. The stratum is chosen by the tab number minus one.
     */
    public void loadTablaMuestreo97(Muestreo97FrutalesPestanaEstratoController muestreo97FrutalesPestanaEstratoController) {
        // Inicializando VBOX Aforo
        muestreo97FrutalesPestanaEstratoController.getvBoxAforo().setSpacing(0);
        // Clearing all four boxes keeps a repeated call from stacking a second grid under the
        // first.
        muestreo97FrutalesPestanaEstratoController.getvBoxAforo().getChildren().clear();

        // Inicializando VBOX Afeccion
        muestreo97FrutalesPestanaEstratoController.getvBoxAfeccion().setSpacing(0);
        muestreo97FrutalesPestanaEstratoController.getvBoxAfeccion().getChildren().clear();

        // Boton Aforo
        muestreo97FrutalesPestanaEstratoController.getvBoxAforoBotones().getChildren().clear();

        // Botones Afeccion
        muestreo97FrutalesPestanaEstratoController.getvBoxAfeccionBotones().getChildren().clear();

        // Creando Cabecera Aforo
        HBox cabeceraAforo = new HBox();
        // Headers are 60 high. The yield header width of 100 matches its single label.
        cabeceraAforo.setSpacing(0);
        cabeceraAforo.setPrefWidth(100);
        cabeceraAforo.setPrefHeight(60);

        // Creando Cabecera Afeccion
        HBox cabeceraAfeccion = new HBox();
        cabeceraAfeccion.setSpacing(0);
        // A width of 700 fits the five affection headers at 140 each.
        cabeceraAfeccion.setPrefWidth(700);
        cabeceraAfeccion.setPrefHeight(60);

        // Creando Labels de la cabecera
        Label labelKilosArbol = new Label();
        // Header labels are created first because the input and totals cells copy their preferred
        // widths.
        Label labelOrgSanosMas2 = new Label();
        Label labelOrgSanos2 = new Label();
        Label labelOrgSanos1 = new Label();
        Label labelOrgSanos0 = new Label();
        Label labelPorcAfeccion = new Label();

        // Estilo de la cabecera
        String estiloCabecera =
                "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";

        // Configurando Labels de la cabecera
        labelKilosArbol.setPrefSize(100, 60);
        // Header cells are 100 or 140 wide. Every input and read-only cell below takes its width
        // from the matching header, so the columns line up.
        labelKilosArbol.setText("Kilos Arbol");
        labelKilosArbol.setStyle(estiloCabecera);
        labelKilosArbol.setWrapText(true);
        labelKilosArbol.setAlignment(Pos.CENTER);
        labelKilosArbol.setFocusTraversable(false);

        labelOrgSanosMas2.setPrefSize(140, 60);
        // Each weight is shown through intValue, so a weight of 12.5 would show as 12%.
        labelOrgSanosMas2.setText("Org. Sanos > 2 " + FormatUtils.integerToStringFormatted(Integer.valueOf(
                getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                        .getTablaPorcentajesAfeccion().getPorcentajeOrganosSanosMayor2().intValue()))
                + "%");
        labelOrgSanosMas2.setStyle(estiloCabecera);
        labelOrgSanosMas2.setWrapText(true);
        labelOrgSanosMas2.setAlignment(Pos.CENTER);
        labelOrgSanosMas2.setFocusTraversable(false);

        labelOrgSanos2.setPrefSize(140, 60);
        labelOrgSanos2.setText("Org. Sanos 2   " + FormatUtils.integerToStringFormatted(Integer.valueOf(
                getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                        .getTablaPorcentajesAfeccion().getPorcentajeOrganosSanos2().intValue()))
                + "%");
        labelOrgSanos2.setStyle(estiloCabecera);
        labelOrgSanos2.setWrapText(true);
        labelOrgSanos2.setAlignment(Pos.CENTER);
        labelOrgSanos2.setFocusTraversable(false);

        labelOrgSanos1.setPrefSize(140, 60);
        labelOrgSanos1.setText("Org. Sanos 1   " + FormatUtils.integerToStringFormatted(Integer.valueOf(
                getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                        .getTablaPorcentajesAfeccion().getPorcentajeOrganosSanos1().intValue()))
                + "%");
        labelOrgSanos1.setStyle(estiloCabecera);
        labelOrgSanos1.setWrapText(true);
        labelOrgSanos1.setAlignment(Pos.CENTER);
        labelOrgSanos1.setFocusTraversable(false);

        labelOrgSanos0.setPrefSize(140, 60);
        labelOrgSanos0.setText("Org. Sanos 0 " + FormatUtils.integerToStringFormatted(Integer.valueOf(
                getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                        .getTablaPorcentajesAfeccion().getPorcentajeOrganosSanos0().intValue()))
                + "%");
        labelOrgSanos0.setStyle(estiloCabecera);
        labelOrgSanos0.setWrapText(true);
        labelOrgSanos0.setAlignment(Pos.CENTER);
        labelOrgSanos0.setFocusTraversable(false);

        labelPorcAfeccion.setPrefSize(140, 60);
        // The percentage column header carries no weight value.
        labelPorcAfeccion.setText("% Afección");
        labelPorcAfeccion.setStyle(estiloCabecera);
        labelPorcAfeccion.setWrapText(true);
        labelPorcAfeccion.setAlignment(Pos.CENTER);
        labelPorcAfeccion.setFocusTraversable(false);

        // Añadiendo los labels creados
        cabeceraAforo.getChildren().addAll(labelKilosArbol);
        // Each header is added to its box before any row, so it sits on top.
        muestreo97FrutalesPestanaEstratoController.getvBoxAforo().getChildren().add(cabeceraAforo);
        cabeceraAfeccion.getChildren().addAll(labelOrgSanosMas2, labelOrgSanos2, labelOrgSanos1, labelOrgSanos0,
                labelPorcAfeccion);
        muestreo97FrutalesPestanaEstratoController.getvBoxAfeccion().getChildren().add(cabeceraAfeccion);


        // Creando botones iniciales (encima)
        Label labelBotonAforo = new Label();
        // An empty label the same size as the OK button fills the yield button column, so the
        // yield Muestras button lines up with the affection one.
        labelBotonAforo.setPrefSize(100, 60);
        muestreo97FrutalesPestanaEstratoController.getvBoxAforoBotones().getChildren().add(labelBotonAforo);

        // OK sits above the affection buttons. Its handler is attached further down, after all the
        // boxes it reads exist.
        Button botonOk = new Button("OK");
        botonOk.setPrefSize(100, 60);
        botonOk.getStyleClass().add("botonesVerdes");
        muestreo97FrutalesPestanaEstratoController.getvBoxAfeccionBotones().getChildren().add(botonOk);


        // Creando campos de la tabla

        // Creando HBoxes de cada fila
        // AFORO
        HBox filaAforo1 = new HBox();
        // Data rows are 40 high, against 60 for the headers.
        filaAforo1.setSpacing(0);
        filaAforo1.setPrefWidth(100);
        filaAforo1.setPrefHeight(40);
        // Rows and cells get ids, but nothing in this class looks nodes up by id.
        filaAforo1.setId("fila1Aforo");

        HBox filaAforo2 = new HBox();
        filaAforo2.setSpacing(0);
        filaAforo2.setPrefWidth(100);
        filaAforo2.setPrefHeight(40);
        filaAforo2.setId("fila2Aforo");

        // AFECCION
        HBox filaAfeccion1 = new HBox();
        filaAfeccion1.setSpacing(0);
        filaAfeccion1.setPrefWidth(700);
        filaAfeccion1.setPrefHeight(40);
        filaAfeccion1.setId("fila1Afeccion");

        HBox filaAfeccion2 = new HBox();
        filaAfeccion2.setSpacing(0);
        filaAfeccion2.setPrefWidth(700);
        filaAfeccion2.setPrefHeight(40);
        filaAfeccion2.setId("fila2Afeccion");


        // Creando caja para introducir la Kilos Arbol
        AgroTextFieldNumerico cajaFrutosKilosArbol = new AgroTextFieldNumerico();
        // Input box for one yield sample, in kilos per tree.
        cajaFrutosKilosArbol.setId("cajaFrutosKilosArbol");
        // Read-only cell that shows the stratum's mean kilos per tree.
        TextField campoKilosArbolDisabled = new TextField();

        // Configurando la caja para introducir la Kilos Arbol (cogiendo las dimensiones del label)
        cajaFrutosKilosArbol.setText("");
        cajaFrutosKilosArbol.setUserData(5);
        cajaFrutosKilosArbol.setStyle(labelStyleEditable);
        cajaFrutosKilosArbol.setOnKeyTyped(null);
        cajaFrutosKilosArbol.setEditable(true);
        // Takes its width from the Kilos Arbol header and its height from the row.
        cajaFrutosKilosArbol.setPrefSize(labelKilosArbol.getPrefWidth(), filaAforo1.getPrefHeight());

        // Añadiendo los labels creados
        filaAforo1.getChildren().addAll(cajaFrutosKilosArbol);
        muestreo97FrutalesPestanaEstratoController.getvBoxAforo().getChildren().add(filaAforo1);

        // Configurando el campo con la media de Kilos Arbol (cogiendo las dimensiones del label)
        campoKilosArbolDisabled
                .setText(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1).getKilosArbolMedia() != null
                                ? FormatUtils.doubleToLocalCurrencyStringFormatted(Double
                                        .valueOf(Calculos.redondear(
                                                getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita()
                                                        .getEstrato()
                                                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                                                        .getKilosArbolMedia().doubleValue(),
                                                2)),
                                        false)
                                : "0,00");

        // Shows the stored mean to two decimals, or "0,00" when the mean is null. It is styled
        // grey, not editable and skipped by focus traversal.
        campoKilosArbolDisabled.setStyle(labelStyleNonEditable);
        campoKilosArbolDisabled.setEditable(false);
        campoKilosArbolDisabled.setFocusTraversable(false);

        campoKilosArbolDisabled.setId("cajaFrutosKilosArbolDisabled");
        campoKilosArbolDisabled.setPrefSize(labelKilosArbol.getPrefWidth(), filaAforo2.getPrefHeight());

        // Añadiendo los labels creados
        filaAforo2.getChildren().addAll(campoKilosArbolDisabled);
        // The yield column is now complete: header, input row and mean row.
        muestreo97FrutalesPestanaEstratoController.getvBoxAforo().getChildren().add(filaAforo2);


        // Creando cajas para introducir el resto de valores (cogiendo las dimensiones de cada label)
        AgroTextFieldNumerico cajaOrgSanosMas2 = new AgroTextFieldNumerico();
        // Four typed organ-count boxes plus the computed percentage box, in the same order as the
        // headers.
        cajaOrgSanosMas2.setId("cajaOrgSanosMas2");
        AgroTextFieldNumerico cajaOrgSanos2 = new AgroTextFieldNumerico();
        cajaOrgSanos2.setId("cajaOrgSanos2");
        AgroTextFieldNumerico cajaOrgSanos1 = new AgroTextFieldNumerico();
        cajaOrgSanos1.setId("cajaOrgSanos1");
        AgroTextFieldNumerico cajaOrgSanos0 = new AgroTextFieldNumerico();
        cajaOrgSanos0.setId("cajaOrgSanos0");
        AgroTextFieldNumerico cajaPorcAfeccion = new AgroTextFieldNumerico();
        cajaPorcAfeccion.setId("cajaPorcAfeccion");

        // Matching read-only cells for the stratum totals.
        TextField campoOrgSanosMas2Disabled = new TextField();
        TextField campoOrgSanos2Disabled = new TextField();
        TextField campoOrgSanos1Disabled = new TextField();
        TextField campoOrgSanos0Disabled = new TextField();
        TextField campoPorcAfeccionDisabled = new TextField();

        // Configurando las cajas campos para introducir los valores de las muestras (cogiendo las dimensiones del label)
        cajaOrgSanosMas2.setText("");
        cajaOrgSanosMas2.setUserData(5);
        cajaOrgSanosMas2.setStyle(labelStyleEditable);
        cajaOrgSanosMas2.setOnKeyTyped(null);
        cajaOrgSanosMas2.setEditable(true);

        cajaOrgSanos2.setText("");
        cajaOrgSanos2.setUserData(5);
        cajaOrgSanos2.setStyle(labelStyleEditable);
        cajaOrgSanos2.setOnKeyTyped(null);
        cajaOrgSanos2.setEditable(true);

        cajaOrgSanos1.setText("");
        cajaOrgSanos1.setUserData(5);
        cajaOrgSanos1.setStyle(labelStyleEditable);
        cajaOrgSanos1.setOnKeyTyped(null);
        cajaOrgSanos1.setEditable(true);

        cajaOrgSanos0.setText("");
        cajaOrgSanos0.setUserData(5);
        cajaOrgSanos0.setStyle(labelStyleEditable);
        cajaOrgSanos0.setOnKeyTyped(null);
        cajaOrgSanos0.setEditable(true);

        // The percentage box starts at "0", cannot be typed into and is yellow. The focus
        // listeners of the four organ boxes fill it.
        cajaPorcAfeccion.setText("0");
        cajaPorcAfeccion.setUserData(5);
        cajaPorcAfeccion.setStyle(
                celdaAmarilla);
        cajaPorcAfeccion.setOnKeyTyped(null);
        cajaPorcAfeccion.setEditable(false);

        // Input cells take their widths from the headers above them and their height from the
        // input row.
        cajaOrgSanosMas2.setPrefSize(labelOrgSanosMas2.getPrefWidth(), filaAfeccion1.getPrefHeight());
        cajaOrgSanos2.setPrefSize(labelOrgSanos2.getPrefWidth(), filaAfeccion1.getPrefHeight());
        cajaOrgSanos1.setPrefSize(labelOrgSanos1.getPrefWidth(), filaAfeccion1.getPrefHeight());
        cajaOrgSanos0.setPrefSize(labelOrgSanos0.getPrefWidth(), filaAfeccion1.getPrefHeight());
        cajaPorcAfeccion.setPrefSize(labelPorcAfeccion.getPrefWidth(), filaAfeccion1.getPrefHeight());

        // Añadiendo los Fields creados
        filaAfeccion1.getChildren().addAll(cajaOrgSanosMas2, cajaOrgSanos2, cajaOrgSanos1, cajaOrgSanos0,
                cajaPorcAfeccion);
        // Adds the affection input row under its header.
        muestreo97FrutalesPestanaEstratoController.getvBoxAfeccion().getChildren().add(filaAfeccion1);

        // Configurando los textfield disabled con datos de los totales de la tabla estratos
        campoOrgSanosMas2Disabled
                .setText(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                        .getOrganosSanosMayor2Total() != null
                                ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                                        .getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                                        .getOrganosSanosMayor2Total())
                                : "0");
        // The three organ totals before it and this one each show the stored count, or "0" when
        // the total is null. All are read-only and skipped by focus traversal.
        campoOrgSanosMas2Disabled.setStyle(labelStyleNonEditable);
        campoOrgSanosMas2Disabled.setEditable(false);
        campoOrgSanosMas2Disabled.setFocusTraversable(false);
        campoOrgSanosMas2Disabled.setId("cajaOrgSanosMas2Disabled");

        campoOrgSanos2Disabled
                .setText(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                        .getOrganosSanos2Total() != null
                                ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                                        .getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                                        .getOrganosSanos2Total())
                                : "0");
        campoOrgSanos2Disabled.setStyle(labelStyleNonEditable);
        campoOrgSanos2Disabled.setEditable(false);
        campoOrgSanos2Disabled.setFocusTraversable(false);
        campoOrgSanos2Disabled.setId("cajaOrgSanos2Disabled");

        campoOrgSanos1Disabled
                .setText(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                        .getOrganosSanos1Total() != null
                                ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                                        .getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                                        .getOrganosSanos1Total())
                                : "0");
        campoOrgSanos1Disabled.setStyle(labelStyleNonEditable);
        campoOrgSanos1Disabled.setEditable(false);
        campoOrgSanos1Disabled.setFocusTraversable(false);
        campoOrgSanos1Disabled.setId("cajaOrgSanos1Disabled");

        campoOrgSanos0Disabled
                .setText(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                        .getOrganosSanos0Total() != null
                                ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                                        .getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                                        .getOrganosSanos0Total())
                                : "0");
        campoOrgSanos0Disabled.setStyle(labelStyleNonEditable);
        campoOrgSanos0Disabled.setEditable(false);
        campoOrgSanos0Disabled.setFocusTraversable(false);
        campoOrgSanos0Disabled.setId("cajaOrgSanos0Disabled");

        // The stratum's overall percentage is shown to two decimals, or "0,00" when it is null.
        campoPorcAfeccionDisabled
                .setText(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                        .getPorcentajeAfeccionTotal() != null
                                ? FormatUtils.doubleToLocalCurrencyStringFormatted(Double.valueOf(Calculos.redondear(getTasacionHC()
                                        .getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                                        .getPorcentajeAfeccionTotal().doubleValue(), 2)), false)
                                : "0,00");
        campoPorcAfeccionDisabled.setStyle(labelStyleNonEditable);
        campoPorcAfeccionDisabled.setEditable(false);
        campoPorcAfeccionDisabled.setFocusTraversable(false);
        campoPorcAfeccionDisabled.setId("cajaPorcAfeccionDisabled");

        // Read-only cells take their widths from the headers above them.
        campoOrgSanosMas2Disabled.setPrefSize(labelOrgSanosMas2.getPrefWidth(), filaAfeccion2.getPrefHeight());
        campoOrgSanos2Disabled.setPrefSize(labelOrgSanos2.getPrefWidth(), filaAfeccion2.getPrefHeight());
        campoOrgSanos1Disabled.setPrefSize(labelOrgSanos1.getPrefWidth(), filaAfeccion2.getPrefHeight());
        campoOrgSanos0Disabled.setPrefSize(labelOrgSanos0.getPrefWidth(), filaAfeccion2.getPrefHeight());
        campoPorcAfeccionDisabled.setPrefSize(labelPorcAfeccion.getPrefWidth(), filaAfeccion2.getPrefHeight());

        // Añadiendo los Fields creados
        filaAfeccion2.getChildren().addAll(campoOrgSanosMas2Disabled, campoOrgSanos2Disabled, campoOrgSanos1Disabled,
                campoOrgSanos0Disabled, campoPorcAfeccionDisabled);
        // The affection side is now complete: header, input row and totals row.
        muestreo97FrutalesPestanaEstratoController.getvBoxAfeccion().getChildren().add(filaAfeccion2);

        // Creando botones finales (abajo)
        Button botonMuestrasAforo = new Button("Muestras");
        // Sample buttons are 80 high and wrap their two-line text.
        botonMuestrasAforo.setPrefSize(100, 80);
        botonMuestrasAforo.setWrapText(true);
        // The label is "Muestras" with the raw number of stored samples on a second line. Unlike
        // the stratum count fields, this number is not multiplied by unidadesMuestreadas.
        String strMuestrasAforo =
                botonMuestrasAforo.getText()
                        + "\n" + getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(
                                muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                                .getMuestraProduccion().size();
        botonMuestrasAforo.setText(strMuestrasAforo);
        botonMuestrasAforo.getStyleClass().add("botonesVerdes");
        botonMuestrasAforo.setTextAlignment(TextAlignment.CENTER);

        muestreo97FrutalesPestanaEstratoController.getvBoxAforoBotones().getChildren().add(botonMuestrasAforo);

        Button botonMuestrasAfeccion = new Button("Muestras");
        botonMuestrasAfeccion.setPrefSize(100, 80);
        botonMuestrasAfeccion.setWrapText(true);
        String strMuestrasAfeccion =
                botonMuestrasAfeccion.getText()
                        + "\n" + getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                                .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                                .getMuestraAfeccion().size();
        botonMuestrasAfeccion.setText(strMuestrasAfeccion);
        botonMuestrasAfeccion.getStyleClass().add("botonesVerdes");
        botonMuestrasAfeccion.setTextAlignment(TextAlignment.CENTER);

        // A cargarValoresNumMuestrasFijas call follows, so the summary totals are recomputed once
        // per tab during a load.
        muestreo97FrutalesPestanaEstratoController.getvBoxAfeccionBotones().getChildren().add(botonMuestrasAfeccion);

        // Calculando número de muestras
        cargarValoresNumMuestrasFijas();

        // Eventos botones
        botonMuestrasAforo.setOnAction(event -> {
            // The two sample buttons hand off to the tab controller's detail views for yield and
            // affection.
            muestreo97FrutalesPestanaEstratoController.abrirDetalleMuestrasAforo(event);
        });

        botonMuestrasAfeccion.setOnAction(event -> {
            muestreo97FrutalesPestanaEstratoController.abrirDetalleMuestrasAfeccion(event);
        });

        // Confirms the typed row as new samples for this stratum.
        botonOk.setOnAction(event -> {
            // This order is what the helper methods index: 0 is kilos per tree, 1 to 4 are the
            // organ counts from more than 2 healthy down to 0, and 5 is the computed percentage.
            List<String> lista = Arrays.asList(cajaFrutosKilosArbol.getText(), cajaOrgSanosMas2.getText(),
                    cajaOrgSanos2.getText(), cajaOrgSanos1.getText(), cajaOrgSanos0.getText(), cajaPorcAfeccion.getText());

            // Saving needs a non-blank tree count and at least one non-zero sample value.
            // Otherwise the press does nothing.
            if (validarValoresEntrada(lista, muestreo97FrutalesPestanaEstratoController.getTextFieldNumArboles().getText())) {
                // The stratum index is the tab number minus one.
                guardarMuestraEnModeloDeDatos(lista, (muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1));
                // The recompute ends in loadValues, which rebuilds this tab. The input boxes
                // therefore come back empty without being cleared here.
                realizacionCalculosHeladaPepita();
                // By this point loadValues has written fresh totals to the summary, so the units
                // field is enabled or disabled with the new sample counted.
                habilitarDeshabilitarUnidadesMuestreadas();
            }
        });


        // Validacion Kilos Arbol
        cajaFrutosKilosArbol
                .setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5)));

        // The key handler above passes kilos key events to the validator with a limit of 5, while
        // the organ boxes use 3.
        cajaFrutosKilosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue,
                    Boolean newPropertyValue) {
                // On losing focus, blank text becomes "0". The text is then reformatted as an
                // integer with dots removed, so "1.200" and "1200" end up in the same form.
                if (!newPropertyValue) {
                    if (StringUtils.isBlank(cajaFrutosKilosArbol.getText())) {
                        cajaFrutosKilosArbol.setText("0");
                    }

                    cajaFrutosKilosArbol.setText(FormatUtils.integerToStringFormatted(
                            Integer.parseInt(cajaFrutosKilosArbol.getText().replace(".", ""))));
                }
            }
        });

        // Organo Sanos > 2
        cajaOrgSanosMas2.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3)));

        // Each of the four organ boxes follows the same pattern: default blank text to "0",
        // reformat the number, then recompute the percentage box.
        cajaOrgSanosMas2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue,
                    Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    if (StringUtils.isBlank(cajaOrgSanosMas2.getText())) {
                        cajaOrgSanosMas2.setText("0");
                    }

                    // Normalises the text before the percentage is computed from it.
                    cajaOrgSanosMas2
                            .setText(FormatUtils.integerToStringFormatted(
                                    Integer.parseInt(cajaOrgSanosMas2.getText().replace(".", ""))));

                    // Calculando % Afeccion
                    cajaPorcAfeccion.setText(
                            calculoPorcAfeccionMuestra(cajaOrgSanosMas2.getText(), cajaOrgSanos2.getText(),
                                    cajaOrgSanos1.getText(), cajaOrgSanos0.getText()));
                }
            }
        });

        // Organo Sanos 2
        cajaOrgSanos2.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3)));

        // Same focus handling as the previous organ box, for the 2-healthy count.
        cajaOrgSanos2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue,
                    Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    if (StringUtils.isBlank(cajaOrgSanos2.getText())) {
                        cajaOrgSanos2.setText("0");
                    }

                    cajaOrgSanos2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgSanos2.getText().replace(".", ""))));

                    // Calculando % Afeccion
                    cajaPorcAfeccion.setText(
                            calculoPorcAfeccionMuestra(cajaOrgSanosMas2.getText(), cajaOrgSanos2.getText(),
                                    cajaOrgSanos1.getText(), cajaOrgSanos0.getText()));
                }
            }
        });

        // Organo Sanos 1
        cajaOrgSanos1.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3)));

        // Same focus handling, for the 1-healthy count.
        cajaOrgSanos1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue,
                    Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    if (StringUtils.isBlank(cajaOrgSanos1.getText())) {
                        cajaOrgSanos1.setText("0");
                    }

                    cajaOrgSanos1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgSanos1.getText().replace(".", ""))));

                    // Calculando % Afeccion
                    cajaPorcAfeccion.setText(
                            calculoPorcAfeccionMuestra(cajaOrgSanosMas2.getText(), cajaOrgSanos2.getText(),
                                    cajaOrgSanos1.getText(), cajaOrgSanos0.getText()));
                }
            }
        });

        // Organo Sanos 0
        cajaOrgSanos0.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3)));

        // Same focus handling, for the 0-healthy count.
        cajaOrgSanos0.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue,
                    Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    if (StringUtils.isBlank(cajaOrgSanos0.getText())) {
                        cajaOrgSanos0.setText("0");
                    }

                    cajaOrgSanos0.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgSanos0.getText().replace(".", ""))));

                    // Calculando % Afeccion
                    cajaPorcAfeccion.setText(
                            calculoPorcAfeccionMuestra(cajaOrgSanosMas2.getText(), cajaOrgSanos2.getText(),
                                    cajaOrgSanos1.getText(), cajaOrgSanos0.getText()));
                }
            }
        });
    }

    /**
     * Returns the count-weighted mean of the table weights over the four organ counts, rounded to
     * two decimals and formatted as text. Blank counts count as 0. With the default table, 2, 3, 0
     * and 5 give (2*0 + 3*10 + 0*25 + 5*100) / 10 = 53.
     */
    private String calculoPorcAfeccionMuestra(String valorMayor2, String valor2, String valor1, String valor0) {

        // Reads the weights on every call, so a changed table affects the next calculation.
        TablaPorcentajesAfeccion tablaPorcentajesAfeccion = getTasacionHC().getMuestreo()
                .getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getTablaPorcentajesAfeccion();

        // Dots are removed before parsing, so grouped text such as "1.200" reads as 1200.
        int mayor2 = (StringUtils.isBlank(valorMayor2) ? 0 : Integer.parseInt(valorMayor2.replace(".", "")));
        int sanos2 = (StringUtils.isBlank(valor2) ? 0 : Integer.parseInt(valor2.replace(".", "")));
        int sanos1 = (StringUtils.isBlank(valor1) ? 0 : Integer.parseInt(valor1.replace(".", "")));
        int sanos0 = (StringUtils.isBlank(valor0) ? 0 : Integer.parseInt(valor0.replace(".", "")));

        double numerador = (mayor2 * tablaPorcentajesAfeccion.getPorcentajeOrganosSanosMayor2().doubleValue())
                + (sanos2 * tablaPorcentajesAfeccion.getPorcentajeOrganosSanos2().doubleValue())
                + (sanos1 * tablaPorcentajesAfeccion.getPorcentajeOrganosSanos1().doubleValue())
                + (sanos0 * tablaPorcentajesAfeccion.getPorcentajeOrganosSanos0().doubleValue());

        // The denominator is the total organ count across all four classes.
        double denominador = (double) (mayor2 + sanos2 + sanos1 + sanos0);

        // When all counts are zero the result is 0 rather than a division by zero.
        BigDecimal afeccionCalculada = (denominador == 0 ? new BigDecimal(0)
                : new BigDecimal(Calculos.redondear(numerador / denominador, 2)));

        // The value is rounded to two places twice: once before the BigDecimal is built and once
        // before formatting.
        return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(afeccionCalculada.doubleValue(), 2), false)
                .trim();
    }


    /**
     * Método que carga el resto de valores para cada uno de los estratos.
     * 
     * @param muestreo97FrutalesPestanaEstratoController
     */
    private void cargarDemasValores(Muestreo97FrutalesPestanaEstratoController muestreo97FrutalesPestanaEstratoController) {
        // Cargando Listeners de los estratos
        loadListenersEstrato(muestreo97FrutalesPestanaEstratoController);

        // Cargando Demás Valores
        // Nombre
        muestreo97FrutalesPestanaEstratoController.getTextFieldNombre()
                .setText(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1).getNombreEstrato());
        // Número Árboles
        muestreo97FrutalesPestanaEstratoController.getTextFieldNumArboles()
                .setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                        .getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1).getNumeroArboles()));
        // Capacidad Productiva
        muestreo97FrutalesPestanaEstratoController.getTextFieldCapProductiva()
                .setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                        .getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1).getCapacidadProductiva()));
        // Capacidad Kilos Arbol
        muestreo97FrutalesPestanaEstratoController.getTextFieldCapKilosArbol()
                .setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                        Calculos.redondear(
                                getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                                        .getCapacidadProductivaArbol().doubleValue(),
                                2),
                        false).trim());
        // Numero Muestras Afección
        muestreo97FrutalesPestanaEstratoController.getTextFieldNumMuesAfeccion()
                .setText(FormatUtils.integerToStringFormatted(
                        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                                .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                                .getMuestraAfeccion().size()
                                * getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita()
                                        .getResumenMuestreo().getUnidadesMuestreadas().intValue()));
        // Numero Muestras Producción
        muestreo97FrutalesPestanaEstratoController.getTextFieldNumMuesProd()
                .setText(FormatUtils.integerToStringFormatted(
                        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                                .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                                .getMuestraProduccion().size()
                                * getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita()
                                        .getResumenMuestreo().getUnidadesMuestreadas().intValue()));

        // Fills the tab's name, tree count, capacity, kilos capacity, both counts and stratum
        // percentage from the model. The displayed counts are stored back into the stratum here,
        // each being list size times unidadesMuestreadas and parsed from its formatted text with
        // dots removed.
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1).setNumMuestrasProduccion(Integer
                        .parseInt(muestreo97FrutalesPestanaEstratoController.getTextFieldNumMuesProd().getText().replace(".", "")));
        // The affection count is stored the same way as the production count.
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                .setNumMuestrasAfeccion(Integer.parseInt(
                        muestreo97FrutalesPestanaEstratoController.getTextFieldNumMuesAfeccion().getText().replace(".", "")));
        // Porc. Afección Estrato
        muestreo97FrutalesPestanaEstratoController.getTextFieldAfeccion()
                .setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo()
                        .getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                        .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                        .getPorcentajeAfeccionTotal().doubleValue(), 2), false).trim());
    }


    /**
     * Método que gestiona la carga de listeners en el estrato.
     * 
     * @param muestreo97FrutalesPestanaEstratoController
     */
    private void loadListenersEstrato(Muestreo97FrutalesPestanaEstratoController muestreo97FrutalesPestanaEstratoController) {
        // Cambio de texto en la caja de NOMBRE (validacion)
        muestreo97FrutalesPestanaEstratoController.getTextFieldNombre()
                .setOnKeyTyped(event -> ValidacionPeritoUtils.lenghtValidation(event));
        // Cambio de texto en la caja de NOMBRE (guardado)
        muestreo97FrutalesPestanaEstratoController.getTextFieldNombre().focusedProperty().addListener(new ChangeListener<Boolean>() {

            // Wires the stratum's name and tree-count fields. Key events go to the validators, and
            // focus loss writes the value into the stratum at index getNumeroPestana() - 1.
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    // Blank text, including text of only spaces, is replaced by the empty string
                    // before storing.
                    if (StringUtils.isBlank(muestreo97FrutalesPestanaEstratoController.getTextFieldNombre().getText())) {
                        muestreo97FrutalesPestanaEstratoController.getTextFieldNombre().setText("");
                    }
                    // The name is stored without triggering a recompute.
                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                                .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                                .setNombreEstrato(muestreo97FrutalesPestanaEstratoController.getTextFieldNombre().getText());
                    }
                }
            }
        });

        // Cambio de numero de árboles (validacion)
        muestreo97FrutalesPestanaEstratoController.getTextFieldNumArboles()
                .setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 6)));
        // Cambio de numero de árboles (guardado)
        muestreo97FrutalesPestanaEstratoController.getTextFieldNumArboles().focusedProperty().addListener(new ChangeListener<Boolean>() {

            // The tree-count key handler above passes a limit of 6 to the validator.
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    if (StringUtils.isBlank(muestreo97FrutalesPestanaEstratoController.getTextFieldNumArboles().getText())) {
                        // A blank tree count becomes "0" before parsing.
                        muestreo97FrutalesPestanaEstratoController.getTextFieldNumArboles().setText("0");
                    }
                    if (getTasacionHC() != null) {
                        // The value is parsed with grouping dots removed and written into the
                        // stratum before the field is reformatted.
                        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                                .get(muestreo97FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                                .setNumeroArboles(Integer.parseInt(muestreo97FrutalesPestanaEstratoController.getTextFieldNumArboles()
                                        .getText().replace(".", "")));

                        // The field shows the reformatted number. The recompute that follows
                        // rebuilds every tab, including this one.
                        muestreo97FrutalesPestanaEstratoController.getTextFieldNumArboles()
                                .setText(FormatUtils.integerToStringFormatted(
                                        Integer.parseInt(muestreo97FrutalesPestanaEstratoController.getTextFieldNumArboles().getText()
                                                .replace(".", ""))));

                        // Calculando datos estrato con el numero de árboles
                        realizacionCalculosHeladaPepita();
                    }
                }
            }
        });
    }


    /**
     * Método que gestiona la carga de listeners que son comunes a ambas tablas y se cuelgan del controlador principal.
     */
    private void loadListeners() {
        // Cambio de texto en la caja de CAPACIDAD PRODUCTIVA (validacion)
        textFieldCapProductiva
                .setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9)));
        // Cambio de texto en la caja de CAPACIDAD PRODUCTIVA (guardado)
        textFieldCapProductiva.focusedProperty().addListener(new ChangeListener<Boolean>() {

            // Summary listeners, attached once from init. Each field pairs a key-typed validator
            // with a focus-loss handler that defaults blank text, writes into ResumenMuestreo97
            // and reformats the field. Only the coefficient and units fields also run a full
            // recompute.
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    if (StringUtils.isBlank(textFieldCapProductiva.getText())) {
                        // Blank capacity becomes "0" before it is stored.
                        textFieldCapProductiva.setText("0");
                    }
                    if (getTasacionHC() != null) {
                        // The capacity is stored as an int with grouping dots removed. No
                        // recompute follows.
                        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                                .setCapacidadProductiva(Integer.parseInt(textFieldCapProductiva.getText().replace(".", "")));

                        // The field is reformatted after the model value is set.
                        textFieldCapProductiva.setText(FormatUtils.integerToStringFormatted(
                                Integer.parseInt(textFieldCapProductiva.getText().replace(".", ""))));
                    }
                }
            }
        });

        // Cambio de texto en la caja de Límite Máx. Perd. € (validacion)
        textFieldLimMaximoPerd.setOnKeyTyped(
                event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
        // Cambio de texto en la caja de Límite Máx. Perd. € (guardado)
        textFieldLimMaximoPerd.focusedProperty().addListener(new ChangeListener<Boolean>() {

            // Loss-limit key events go to the decimal validator with arguments 3 and 2.
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    if (StringUtils.isBlank(textFieldLimMaximoPerd.getText())) {
                        // A blank limit becomes "0,00" before it is stored.
                        textFieldLimMaximoPerd.setText("0,00");
                    }
                    if (getTasacionHC() != null) {
                        // The model value is parsed from the raw text through
                        // Utils.stringToBigDecimal. No recompute follows.
                        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                                .setLimiteMaximo(Utils.stringToBigDecimal(textFieldLimMaximoPerd.getText()));

                        // The display is rebuilt from the same text with the comma turned into a
                        // dot, rounded to two places.
                        textFieldLimMaximoPerd.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                                Calculos.redondear(FormatUtils.stringToDouble(textFieldLimMaximoPerd.getText().replace(",", ".")),
                                        2),
                                false).trim());
                    }
                }
            }
        });

        // Cambio de texto en la caja de Coeficiente Límite Máx. Perd. (validacion)
        textFieldCoefLimMaxPerd.setOnKeyTyped(
                event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 1, 2)));
        // Cambio de texto en la caja de Coeficiente Límite Máx. Perd. (guardado)
        textFieldCoefLimMaxPerd.focusedProperty().addListener(new ChangeListener<Boolean>() {

            // Coefficient key events go to the decimal validator with arguments 1 and 2.
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    // Blank text, or any value outside 0 to 1, resets to "1,00" before it is
                    // stored. For example, "1,50" parses to 1.5 and is replaced, while "0,75" is
                    // kept.
                    if (StringUtils.isBlank(textFieldCoefLimMaxPerd.getText()) || !valorValidoCoeficiente(textFieldCoefLimMaxPerd.getText())) {
                        textFieldCoefLimMaxPerd.setText("1,00");
                    }
                    if (getTasacionHC() != null) {
                        // Stores the accepted value, then redisplays it to two decimals.
                        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                                .setCoefLimMaxPerd(Utils.stringToBigDecimal(textFieldCoefLimMaxPerd.getText()));

                        // Recomputes after the coefficient is stored, so the strata calculations
                        // read the new value.
                        textFieldCoefLimMaxPerd.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                                Calculos.redondear(FormatUtils.stringToDouble(textFieldCoefLimMaxPerd.getText().replace(",", ".")),
                                        2),
                                false).trim());

                        // Recalculando datos de los estratos con el nuevo coeficiente
                        realizacionCalculosHeladaPepita();
                    }
                }
            }
        });

        // Cambio de texto en la caja de Unidades Muestreadas (validacion)
        textFieldUnidMuestreadas
                .setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2)));
        // Cambio de texto en la caja de Unidades Muestreadas (guardado)
        textFieldUnidMuestreadas.focusedProperty().addListener(new ChangeListener<Boolean>() {

            // Units key events go to the validator with a limit of 2.
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    // A blank entry keeps the stored units, so the sample counts stay as they were.
                    if (StringUtils.isBlank(textFieldUnidMuestreadas.getText())) {
                        textFieldUnidMuestreadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                                .getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getUnidadesMuestreadas()));
                    }
                    // Stores the units and recomputes. Every count multiplies by the units and the
                    // kilos mean divides by samples times units. For example, 150 kilos over 3
                    // samples gives 50.00 with 1 unit and 25.00 with 2.
                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                                .setUnidadesMuestreadas(Integer.parseInt(textFieldUnidMuestreadas.getText().replace(".", "")));

                        // The field is reformatted after the units are stored.
                        textFieldUnidMuestreadas.setText(FormatUtils.integerToStringFormatted(
                                Integer.parseInt(textFieldUnidMuestreadas.getText().replace(".", ""))));

                        // Calculando datos estrato con este número de unidades muestreadas
                        realizacionCalculosHeladaPepita();
                    }
                }
            }
        });

        // Listener para gestionar el evento de seleccion de pestaña
        tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {
            // Remembers the selected stratum so cargarEstratos can reselect it after a rebuild.
            @Override
            public void changed(ObservableValue<? extends Tab> ov, Tab t, Tab t1) {
                // A null new tab, or a tab not yet in a pane, leaves the remembered index
                // unchanged.
                if (t1 != null) {
                    if (t1.getTabPane() != null) {
                        pestanaSeleccionada = t1.getTabPane().getSelectionModel().getSelectedIndex();
                    }
                }
            }
        });

    }


    private boolean valorValidoCoeficiente(String valor) {

        // Reads the coefficient field's current text, turns the comma into a dot and parses it
        // with FormatUtils.stringToDouble.
        double coeficiente = FormatUtils.stringToDouble(textFieldCoefLimMaxPerd.getText().replace(",", "."));

        // Bounds are inclusive, so both 0 and 1 are accepted.
        if (coeficiente >= 0 && coeficiente <= 1) {
            return true;
        }

        return false;
    }

    /**
     * Método que valida los valores introducidos en los TextField.
     * 
     * @param listado
     *            con los datos.
     * @param numArboles
     *            número de árboles del estrato.
     */
    private boolean validarValoresEntrada(List<String> listado, String numArboles) {
        // The tree count is checked only for blank text. A value of 0 still passes.
        if (StringUtils.isBlank(numArboles)) {
            return false;
        }
        // At least one of yield or affection must hold a non-zero value. The percentage at index 5
        // plays no part. For example, kilos "0" with organs "0", "", "0" and "0" is rejected.
        if (!hayQueGuardarMuestraAforo(listado.get(0))
                && !hayQueGuardarMuestraAfeccion(listado.get(1), listado.get(2), listado.get(3), listado.get(4))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Método que guarda la muestra en el modelo de datos.
     * 
     * @param listado
     *            (lista con los datos simples)
     * @param numEstrato
     *            (indice del estrato en el que se guarda)
     */
    private void guardarMuestraEnModeloDeDatos(List<String> listado, int numEstrato) {
        // Both decisions are recomputed here, so one OK press can add a yield sample, an affection
        // sample or both, each to stratum numEstrato.
        boolean guardarMuestraAforo = hayQueGuardarMuestraAforo(listado.get(0));
        boolean guardarMuestraAfeccion =
                hayQueGuardarMuestraAfeccion(listado.get(1), listado.get(2), listado.get(3), listado.get(4));

        if (guardarMuestraAforo) {
            MuestraProduccion muestraProduccion = new MuestraProduccion();
            // Kilos are stored as an int with grouping dots removed.
            muestraProduccion.setKilosArbol(StringUtils.isBlank(listado.get(0)) ? 0 : Integer.parseInt(listado.get(0).replace(".", "")));
            getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                    .get(numEstrato).getMuestraProduccion().add(muestraProduccion);
        }

        // Blank organ counts are stored as 0.
        if (guardarMuestraAfeccion) {
            MuestraAfeccion muestraAfeccion = new MuestraAfeccion();
            muestraAfeccion.setOrganosSanosMayor2(StringUtils.isBlank(listado.get(1)) ? 0 : Integer.parseInt(listado.get(1).replace(".", "")));
            muestraAfeccion.setOrganosSanos2(StringUtils.isBlank(listado.get(2)) ? 0 : Integer.parseInt(listado.get(2).replace(".", "")));
            muestraAfeccion.setOrganosSanos1(StringUtils.isBlank(listado.get(3)) ? 0 : Integer.parseInt(listado.get(3).replace(".", "")));
            muestraAfeccion.setOrganosSanos0(StringUtils.isBlank(listado.get(4)) ? 0 : Integer.parseInt(listado.get(4).replace(".", "")));
            // The displayed percentage is stored with the sample. calculoMediasYTotalesAfeccion
            // overwrites it during the recompute that follows the save.
            muestraAfeccion.setPorcentajeAfeccionMuestra(
                    (StringUtils.isBlank(listado.get(5)) ? new BigDecimal(0) : Utils.stringToBigDecimal(listado.get(5))));


            // Samples are appended to the stratum's live list, so the list size is the stored
            // sample count.
            getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                    .get(numEstrato).getMuestraAfeccion().add(muestraAfeccion);
        }
    }


    /**
     * Metodo que devuelve si hay que guardar la muestra de Aforo.
     * 
     * @param kilosArbol
     *            (kilos por arbol)
     * @return true/false
     */
    public boolean hayQueGuardarMuestraAforo(String kilosArbol) {
        // Blank or zero means there is no yield sample, while "1.200" parses to 1200 and counts.
        // Text that is not numeric makes parseInt throw.
        if (StringUtils.isBlank(kilosArbol) || Integer.parseInt(kilosArbol.replace(".", "")) == 0) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Metodo que devuelve si hay que guardar la muestra de Afeccion.
     * 
     * @param organosMayor2
     * @param organosSanos2
     * @param organosSanos1
     * @param organosSanos0
     * @return true/false
     */
    public boolean hayQueGuardarMuestraAfeccion(String organosMayor2, String organosSanos2, String organosSanos1,
            String organosSanos0) {
        // Si alguno de los valores que hay en estos 4 campos es distinto de 0 se guarda la muestra de Afección
        if ((!StringUtils.isBlank(organosMayor2) && Integer.parseInt(organosMayor2.replace(".", "")) != 0)
                || (!StringUtils.isBlank(organosSanos2) && Integer.parseInt(organosSanos2.replace(".", "")) != 0)
                || (!StringUtils.isBlank(organosSanos1) && Integer.parseInt(organosSanos1.replace(".", "")) != 0)
                || (!StringUtils.isBlank(organosSanos0) && Integer.parseInt(organosSanos0.replace(".", "")) != 0)) {
            // Returns true as soon as any one of the four counts is non-blank and non-zero. For
            // example, "", "0", "3", "" gives true.
            return true;
        } else {
            return false;
        }
    }


    /**
     * Metodo que calcula las Medias y valores Totales para la Muestra de Aforo.
     * 
     * @param numEstrato
     *            (indice del estrato en el que se guarda)
     */
    private void calculoMediasYTotalesAforo(int numEstrato) {
        // Sets the stratum's mean kilos per tree as the sum over its production samples divided by
        // samples times unidadesMuestreadas, at two decimals with HALF_EVEN. For example, samples
        // of 40, 50 and 60 with 2 units give 150 / 6 = 25.00.
        int numeroMuestrasAforo =
                getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                        .get(numEstrato).getMuestraProduccion().size();
        int sumatorioKilosArbol = 0;

        // Kilos are summed as ints.
        for (int i = 0; i < numeroMuestrasAforo; i++) {
            sumatorioKilosArbol = sumatorioKilosArbol
                    + getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                            .get(numEstrato).getMuestraProduccion().get(i).getKilosArbol().intValue();
        }

        // The divisor counts each sample once per sampled unit.
        BigDecimal numMuestrasProduccion = new BigDecimal(numeroMuestrasAforo)
                .multiply(new BigDecimal(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita()
                        .getResumenMuestreo().getUnidadesMuestreadas().intValue()));

        // Para evitar la division por 0
        if (numMuestrasProduccion.intValue() == 0) {
            // If the product is 0, the divisor becomes 1. With no samples the mean is set to 0
            // anyway. With samples but 0 units, the mean equals the plain sum.
            numMuestrasProduccion = new BigDecimal(1);
        }

        // For example, samples of 10, 10 and 5 with 2 units give 25 / 6 = 4.1666, which rounds to
        // 4.17.
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(numEstrato)
                .setKilosArbolMedia(
                        numeroMuestrasAforo == 0 ? new BigDecimal(0)
                                : (new BigDecimal(sumatorioKilosArbol)).divide(numMuestrasProduccion, 2, RoundingMode.HALF_EVEN));
    }


    /**
     * Metodo que calcula las Medias y valores Totales para la Muestra de Afeccion.
     * 
     * @param numEstrato
     *            (indice del estrato en el que se guarda)
     */
    private void calculoMediasYTotalesAfeccion(int numEstrato) {
        // Sums each organ class over the stratum's affection samples and recomputes every sample's
        // own percentage. It then stores the four totals and sets the stratum percentage from the
        // pooled totals, not from a mean of the sample percentages.
        TablaPorcentajesAfeccion tablaPorcentajesAfeccion =
                getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                        .getTablaPorcentajesAfeccion();
        int numeroMuestrasAfeccion =
                getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(numEstrato)
                        .getMuestraAfeccion().size();

        int sumatorioOrganosSanosMayor2 = 0;
        int sumatorioOrganosSanos2 = 0;
        int sumatorioOrganosSanos1 = 0;
        int sumatorioOrganosSanos0 = 0;

        // With no samples the loop is skipped, and the totals and percentage become 0.
        for (int i = 0; i < numeroMuestrasAfeccion; i++) {
            sumatorioOrganosSanosMayor2 = sumatorioOrganosSanosMayor2 + getTasacionHC().getMuestreo()
                    .getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                    .get(numEstrato).getMuestraAfeccion().get(i).getOrganosSanosMayor2().intValue();

            sumatorioOrganosSanos2 = sumatorioOrganosSanos2 + getTasacionHC().getMuestreo()
                    .getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                    .get(numEstrato).getMuestraAfeccion().get(i).getOrganosSanos2().intValue();

            sumatorioOrganosSanos1 = sumatorioOrganosSanos1 + getTasacionHC().getMuestreo()
                    .getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                    .get(numEstrato).getMuestraAfeccion().get(i).getOrganosSanos1().intValue();

            sumatorioOrganosSanos0 = sumatorioOrganosSanos0 + getTasacionHC().getMuestreo()
                    .getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                    .get(numEstrato).getMuestraAfeccion().get(i).getOrganosSanos0().intValue();


            // Each stored sample's percentage is recalculated from its counts with the current
            // table, so a changed table reaches samples saved earlier.
            String valorAfeccion = calculoPorcAfeccionMuestra(
                    String.valueOf(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita()
                            .getEstrato().get(numEstrato).getMuestraAfeccion().get(i).getOrganosSanosMayor2()),
                    String.valueOf(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita()
                            .getEstrato().get(numEstrato).getMuestraAfeccion().get(i).getOrganosSanos2()),
                    String.valueOf(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita()
                            .getEstrato().get(numEstrato).getMuestraAfeccion().get(i).getOrganosSanos1()),
                    String.valueOf(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita()
                            .getEstrato().get(numEstrato).getMuestraAfeccion().get(i).getOrganosSanos0()));

            // The display text has its dots removed and its comma turned into a dot before
            // parsing, matching what calculoPorcAfeccionMuestra returns.
            getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita()
                    .getEstrato().get(numEstrato).getMuestraAfeccion().get(i)
                    .setPorcentajeAfeccionMuestra((StringUtils.isBlank(valorAfeccion) ? new BigDecimal(0)
                            : Utils.stringToBigDecimal(valorAfeccion.replace(".", "").replace(",", "."))));
        }

        // The totals are written first because the numerator and denominator below read them back
        // from the stratum.
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                .get(numEstrato).setOrganosSanosMayor2Total(sumatorioOrganosSanosMayor2);
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                .get(numEstrato).setOrganosSanos2Total(sumatorioOrganosSanos2);
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                .get(numEstrato).setOrganosSanos1Total(sumatorioOrganosSanos1);
        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                .get(numEstrato).setOrganosSanos0Total(sumatorioOrganosSanos0);


        // With the default table, samples (0,0,0,2) at 100% and (8,0,0,0) at 0% pool to (8*0 +
        // 2*100) / 10 = 20. Averaging the two sample percentages would give 50 instead.
        double numeradorCalculado =
                (getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                        .get(numEstrato).getOrganosSanosMayor2Total().intValue()
                        * tablaPorcentajesAfeccion.getPorcentajeOrganosSanosMayor2().doubleValue())
                        + (getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                                .get(numEstrato).getOrganosSanos2Total().intValue()
                                * tablaPorcentajesAfeccion.getPorcentajeOrganosSanos2().doubleValue())
                        + (getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                                .get(numEstrato).getOrganosSanos1Total().intValue()
                                * tablaPorcentajesAfeccion.getPorcentajeOrganosSanos1().doubleValue())
                        + (getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                                .get(numEstrato).getOrganosSanos0Total().intValue()
                                * tablaPorcentajesAfeccion.getPorcentajeOrganosSanos0().doubleValue());

        double denominadorCalculado = (getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                .get(numEstrato).getOrganosSanosMayor2Total().intValue()
                + getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                        .get(numEstrato).getOrganosSanos2Total().intValue()
                + getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                        .get(numEstrato).getOrganosSanos1Total().intValue()
                + getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                        .get(numEstrato).getOrganosSanos0Total().intValue());

        // A zero organ total gives 0. Otherwise the ratio is rounded to two places.
        BigDecimal afeccionCalculada =
                (denominadorCalculado == 0.0 ? new BigDecimal(0) : new BigDecimal((Calculos.redondear((numeradorCalculado
                        / denominadorCalculado), 2))));

        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                .get(numEstrato).setPorcentajeAfeccionTotal(afeccionCalculada);
    }


    /**
     * Metodo que realiza los calculos para todos los estratos.
     */
    public void realizacionCalculosHeladaPepita() {
        // Recorrer estratos
        for (int i = 0; i < NUM_ESTRATOS; i++) {

            // Recomputes the yield mean and the affection totals of every stratum. After the loop,
            // the calculation FactoriaCalculos returns for the header model and the arguments 9
            // and 7 is cast to CalculoPepitaEstimacionDirecta and run. loadValues then redraws the
            // screen from the model.
            calculoMediasYTotalesAforo(i);
            // The yield and affection figures of a stratum do not depend on each other, so their
            // order within the loop does not matter.
            calculoMediasYTotalesAfeccion(i);
        }

        ((CalculoPepitaEstimacionDirecta) FactoriaCalculos.getInstance()
                .obtenerCalculo(getTasacionHC().getCabecera().getModelo(), 9, 7)).realizarCalculos();

        // Actualizando pantalla
        loadValues();
    }


    /**
     * Metodo que habilita o deshabilita el TextField donde se indica el numero de unidades muestreadas
     */
    private void habilitarDeshabilitarUnidadesMuestreadas() {
        // The units field stays editable only while the summary holds zero production and zero
        // affection samples. This fixes the multiplier once any sample has been counted.
        if (getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                .getNumMuestrasProduccion().intValue() == 0
                && getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo()
                        .getNumMuestrasAfeccion().intValue() == 0) {
            textFieldUnidMuestreadas.setDisable(false);
        } else {
            textFieldUnidMuestreadas.setDisable(true);
        }
    }


    /**
     * Getter.
     * 
     * @return the combosMuestreo
     */
    public String[] getCombosMuestreo() {
        // Nothing in this class reads combosMuestreo except this getter.
        return combosMuestreo;
    }


    /**
     * Setter.
     * 
     * @param combosMuestreo
     *            the combosMuestreo to set.
     */
    public void setCombosMuestreo(String[] combosMuestreo) {
        this.combosMuestreo = combosMuestreo;
    }


    /**
     * @return the hojaCampoMuestreoController
     */
    public HojaCampoMuestreoController getHojaCampoMuestreoController() {
        return hojaCampoMuestreoController;
    }


    /**
     * @param hojaCampoMuestreoController
     *            the hojaCampoMuestreoController to set
     */
    public void setHojaCampoMuestreoController(HojaCampoMuestreoController hojaCampoMuestreoController) {
        this.hojaCampoMuestreoController = hojaCampoMuestreoController;
    }


    /**
     * Returns the live list, which cargarEstratos replaces on every rebuild. It is null before the
     * first load.
     */
    public List<Muestreo97FrutalesPestanaEstratoController> getListadoEstratos() {
        return listadoEstratos;
    }


    public void setListadoEstratos(List<Muestreo97FrutalesPestanaEstratoController> listadoEstratos) {
        this.listadoEstratos = listadoEstratos;
    }


    /**
     * Every model access in this class goes through this static field. Whatever assessment MainApp
     * holds at call time is the one read and written.
     */
    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }

}
