/*
 * JavaFX controller for the "Muestreo 20" cereal sampling tab of a field sheet, reading and
 * writing the MuestreoCerealDefinitiva2037 subtree of the shared MainApp.tasacionHC model. init()
 * builds any missing model defaults, then fills a risk summary table and two grids that are built
 * in code: one for yield samples (aforo) and one for damage samples per risk. It needs
 * setHojaCampoMuestreoController and setCombosMuestreo to have been called first. Typing in a
 * field only sets a static "modified" flag. On focus loss the value is written into the model and
 * saveDatosTablaRiesgosMuestreo20 runs. That method rebuilds the ResumenRiesgo list from the table
 * rows, runs the calculation chosen by number through FactoriaCalculos, and reloads every table
 * and summary field from the model.
 */
package agro.tasclient.muestreo.cereal.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesMuestreos;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.cereal.calculo.CalculoCerealUnico;
import agro.tasclient.muestreo.cereal.model.TablaMuestreo20;
import agro.tasclient.muestreo.generico.controller.DatosAdicionalesController;
import agro.tasclient.muestreo.service.MuestreoService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Formatos;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.LiveTextFieldTableCell_Muestreos;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Aforo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Cosechadora;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danio;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danios;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Espigas;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Estrato2037;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestraCosechadora;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestraDanio;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestraEspigas;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestraPesos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestrasCosechadora;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestrasDanio;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestrasEspigas;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestrasPesos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestreoCerealDefinitiva2037;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Pesos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Reducciones;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenMuestreo2037;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenRiesgos;
import es.agroseguro.tipostablet2020.SiNo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringJoiner;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Holds no model of its own: every read and write goes through getTasacionHC(), so each open
 * instance sees and changes the same tasacionHC object and the same static listadoDatos list.
 */
public class HojaCampoMuestreo20Controller implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(HojaCampoMuestreo20Controller.class);
    /**
     * Classpath locations of the FXML views opened as popups: the reductions table, the aforo
     * sample list, the damage sample list and the additional-data dialog, which is built from
     * PATH_POPUP.
     */
    private final String TABLA_REDUCCIONES = "/agro/tasclient/muestreo/cereal/view/dialog/HojaCampo_Muestreo_20_Cereal_TablaReduccion.fxml";
    private final String LISTADO_MUESTRAS = "/agro/tasclient/muestreo/cereal/view/dialog/muestreo2020cereal_listar_muestras_muestreo.fxml";
    private final String LISTADO_DANIOS = "/agro/tasclient/muestreo/cereal/view/dialog/muestreo2020cereal_listar_muestras_danos.fxml";
    private final String PATH_POPUP = "/agro/tasclient/muestreo/generico/view/";
    private final String POPUP_DATOS_ADICIONALES = PATH_POPUP + "HojaCampoDatosAdicionales.fxml";
    boolean semaf = true;
    private MainApp mainApp;
    private HojaCampoController hojaCampoController;
    /**
     * Set to this in init() before any listener or table cell is created; focus listeners and
     * LiveTextFieldTableCell_Muestreos cells call back through it to trigger recalculation.
     */
    private HojaCampoMuestreo20Controller objController;
    private HojaCampoMuestreoController hojaCampoMuestreoController;
    private Stage popupStage;

    @FXML
    public HBox hBoxMuestreo;
    @FXML
    public HBox hBoxDanios;
    @FXML
    public VBox vBoxMuestreo;
    @FXML
    public VBox vBoxMuestreoBotones;
    @FXML
    public VBox vBoxDanios;
    @FXML
    public VBox vBoxDaniosBotones;
    @FXML
    public AnchorPane anchorPaneMuestreo;
    @FXML
    public AnchorPane cereal20;

    HojaCampoMuestreo20Controller obj = this;

    public String valorAnt = "";
    @FXML
    private TableView<TablaMuestreo20> tablaMuestreo20;
    /**
     * Column objects are rebuilt by the addColumn* methods in initTablaRiesgosMuestreo20 and only
     * attached to the table by loadTablaRiesgosMuestreo20, so those two must run in that order.
     */
    TableColumn<TablaMuestreo20, String> numRiesgo, codRiesgo, descRiesgo, prodAfec, kgPerdidos, porDanio;
    TableColumn<TablaMuestreo20, Number> supAfec, kgN_Amp;
    @FXML
    private JFXTextField pre_result, prf_result, prf_valor, kgPerd_result, noNasc_valor;
    /**
     * Dirty flags: a key handler sets one when its field is typed into, and the matching
     * focus-loss listener acts only if it is set, then clears it. Being static, they are shared by
     * every instance. realizacionCalculosActualizacionTablas resets the first four after each
     * calculation. The Celda11 to Celda14 flags belong to the four input cells of the aforo sample
     * row.
     */
    private static boolean campoModificadoNoNasc = false, campoModificadoRendimientoFinalPerito = false, campoModificadoProduccionAfectadaPerito = false,
            campoModificadoDanioPerito = false, campoModificadoSumaAfeccion = false, campoModificadoNumeroEspigas = false, campoModificadoCelda11 = false,
            campoModificadoCelda12 = false, campoModificadoCelda13 = false, campoModificadoCelda14 = false;
    @FXML
    private JFXTextField rdtoAsegurado_result, redFauna_result;
    @FXML
    private JFXComboBox<String> tipoAforo = new JFXComboBox<>();
    @FXML
    private JFXComboBox<String> limiteProd;
    @FXML
    private JFXComboBox<String> codReduc;
    @FXML
    private Button buttonTablaReducciones;
    @FXML
    private Label lblRedFauna;
    /**
     * Backing list of tablaMuestreo20, one TablaMuestreo20 per risk to assess. It is static and
     * public, so it outlives this controller. loadDatosTablaRiesgosMuestreo20 clears and refills
     * it, and saveDatosTablaRiesgosMuestreo20 turns its rows back into ResumenRiesgo entries.
     */
    public static ObservableList<TablaMuestreo20> listadoDatos = FXCollections.observableArrayList();

    MuestreoService muestreoService = new MuestreoService();

    int modeloN;

    /**
     * Window scale factor computed by initCorrectSize when setMainApp is called; other code reads
     * it through getEscala.
     */
    private double escala;
    /**
     * Set from outside before init(). Index 2, when present and equal to "NO", makes the PRE and
     * PRF fields editable.
     */
    private String combosMuestreo[];

    /**
     * Style for computed read-only cells (sample yield and sample damage). loadTablaDanios assigns
     * the same text again before building the damage grid.
     */
    private String celdaAmarilla = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ";
    /**
     * Recreated on every loadTablaMuestreo20 call, so any text added to it before a rebuild is
     * lost once the grid is built again.
     */
    private Button botonMuestrasMuestras;

    /**
     * Last row in listadoDatos whose sistema de cálculo is "Explotación" and last row whose
     * sistema is "No Nascencia", found in loadTablaRiesgosMuestreo20 and exposed through getters.
     * They stay null when no row has that system.
     */
    private TablaMuestreo20 lastItemRiesgoExplotacion, lastItemRiesgoNoNascencia;

    @FXML
    private Label lblAforo;
    @FXML
    private Label lblMuestreo;
    @FXML
    private Rectangle rectangleMuestreo;
    @FXML
    private Label lblDanios;
    @FXML
    private ScrollPane scrollPaneMuestreo;
    @FXML
    private Rectangle rectangleDanio;
    @FXML
    private JFXTextField textFieldPASegSReal = new JFXTextField();
    @FXML
    private Label labelResumenRiesgos;
    @FXML
    private AnchorPane panelTablaResumenRiesgos;
    @FXML
    private Rectangle rectangleResumenRiesgos;
    @FXML
    private Label labelPorcAseg;
    @FXML
    private Label labelLimiteProd;
    @FXML
    private Label labelRendimientoAseg;
    @FXML
    private Label lblPASegSReal;

    // Popups
    private Stage popUpDatosAdicionales = null;

    /**
     * Cleared when a damage-sample focus check computes more than 100 and set again on the next
     * check; while false, the damage OK button shows a warning instead of saving.
     */
    private boolean danoCorrecto = true;

    public HojaCampoMuestreo20Controller() {

    }

    public double getEscala() {
        return escala;
    }

    public void setEscala(double escala) {
        this.escala = escala;
    }

    /**
     * The argument is not stored: getTasacionHC always returns the static MainApp.tasacionHC, so
     * the model can only be changed there.
     */
    public void setTasacionHC(TasacionHC tasacionHC) {
    }

    public void setCombosMuestreo(String[] combosMuestreo) {
        this.combosMuestreo = combosMuestreo;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // Clears before adding so the eight aforo types appear once, even if the FXML already
        // supplied items. inicializarAforo and loadTablaMuestreo20 switch on these exact strings.
        tipoAforo.getItems().clear();
        tipoAforo.getItems().addAll(Arrays.asList("Pesos", "Espigas", "Cosechadora", "Paniculas", "Mazorcas", "Raices", "Capitulos", "Vainas"));
        // When ConstantesEntorno.aperturaConsulta is true, every input field, both combos and both
        // sample grids are disabled, so the tab can be viewed but not edited.
        kgPerd_result.setDisable(ConstantesEntorno.aperturaConsulta);
        pre_result.setDisable(ConstantesEntorno.aperturaConsulta);
        rdtoAsegurado_result.setDisable(ConstantesEntorno.aperturaConsulta);
        prf_result.setDisable(ConstantesEntorno.aperturaConsulta);
        noNasc_valor.setDisable(ConstantesEntorno.aperturaConsulta);
        limiteProd.setDisable(ConstantesEntorno.aperturaConsulta);
        textFieldPASegSReal.setDisable(ConstantesEntorno.aperturaConsulta);
        redFauna_result.setDisable(ConstantesEntorno.aperturaConsulta);
        tipoAforo.setDisable(ConstantesEntorno.aperturaConsulta);
        hBoxMuestreo.setDisable(ConstantesEntorno.aperturaConsulta);
        hBoxDanios.setDisable(ConstantesEntorno.aperturaConsulta);

        ClaseObjetoUtils.camposCopiarPegar(this);
    }

    /**
     * Entry point after construction; it requires hojaCampoMuestreoController, combosMuestreo and
     * MainApp.tasacionHC (with its Muestreo) to be set. The steps are ordered: the model subtree
     * must exist before values load, rows must exist before the table is bound, and the grids come
     * last because they read the aforo and damage objects.
     */
    public void init() {

        if (MainApp.tasacionHC != null) {
            // controlVisibilidadComponentesConMuestreo runs a few steps later and sets both of
            // these again from the con-muestreo combo, so that call decides their final
            // visibility.
            lblRedFauna.setVisible(true);
            redFauna_result.setVisible(true);
        }

        // Assigned before any listener or cell factory is created, because those capture
        // objController when they run, not when they are built.
        objController = this;
        // Creates the MuestreoCerealDefinitiva2037 subtree when it is absent. Every later step
        // dereferences it without checking.
        inicializarObjetos();
        loadStyles();
        controlVisibilidadComponentesConMuestreo();

        // Carga de datos
        loadDatosTablaRiesgosMuestreo20();
        loadValues();

        // Inicializar listeners
        loadListeners();

        // Carga datos en tabla Riesgos Muestreo 20
        initTablaRiesgosMuestreo20();
        loadTablaRiesgosMuestreo20();

        // Carga datos en tabla Muestreo y Daños
        loadTablaMuestreo20();
        loadTablaDanios();

        tablaMuestreo20.setEditable(true);
        tablaMuestreo20.getSelectionModel().cellSelectionEnabledProperty().set(true);
        tablaMuestreo20.getStyleClass().add("tablaSinContenido");
        tablaMuestreo20.setPlaceholder(new Label("No existen riesgos incluidos."));

        // The length check avoids an index error on short arrays. With "NO" at index 2, this
        // overrides loadStyles, which had made PRE and PRF read-only.
        if (combosMuestreo.length > 2 && combosMuestreo[2].equals("NO")) {
            prf_result.setEditable(true);
            pre_result.setEditable(true);
        }

        if (!hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")) {
        }
    }

    /**
     * Switches the tab between two layouts according to the con-muestreo combo of the parent
     * controller. With "NO", PRE and PRF look like normal inputs and every sampling widget is
     * hidden. With any other value, PRE and PRF are greyed out and skipped by focus traversal, and
     * the sampling widgets are shown.
     */
    private void controlVisibilidadComponentesConMuestreo() {
        boolean visibilidadConMuestreo = false;
        // The combo value must be non-null here; equals is called on it directly.
        if (hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")) {
            prf_result.setStyle("");
            prf_result.setFocusTraversable(true);
            pre_result.setStyle("");
            pre_result.setFocusTraversable(true);
            visibilidadConMuestreo = false;
        } else {
            prf_result.setStyle("-fx-background-color:#EEEEEE;");
            pre_result.setStyle("-fx-background-color:#EEEEEE;");
            prf_result.setFocusTraversable(false);
            pre_result.setFocusTraversable(false);
            visibilidadConMuestreo = true;
        }
        tipoAforo.setVisible(visibilidadConMuestreo);
        hBoxMuestreo.setVisible(visibilidadConMuestreo);
        lblAforo.setVisible(visibilidadConMuestreo);
        lblMuestreo.setVisible(visibilidadConMuestreo);
        rectangleMuestreo.setVisible(visibilidadConMuestreo);
        lblDanios.setVisible(visibilidadConMuestreo);
        scrollPaneMuestreo.setVisible(visibilidadConMuestreo);
        rectangleDanio.setVisible(visibilidadConMuestreo);
        labelResumenRiesgos.setVisible(visibilidadConMuestreo);
        panelTablaResumenRiesgos.setVisible(visibilidadConMuestreo);
        rectangleResumenRiesgos.setVisible(visibilidadConMuestreo);
        tablaMuestreo20.setVisible(visibilidadConMuestreo);
        labelPorcAseg.setVisible(visibilidadConMuestreo);
        noNasc_valor.setVisible(visibilidadConMuestreo);
        labelLimiteProd.setVisible(visibilidadConMuestreo);
        limiteProd.setVisible(visibilidadConMuestreo);
        labelRendimientoAseg.setVisible(visibilidadConMuestreo);
        rdtoAsegurado_result.setVisible(visibilidadConMuestreo);
        lblPASegSReal.setVisible(visibilidadConMuestreo);
        textFieldPASegSReal.setVisible(visibilidadConMuestreo);
        lblRedFauna.setVisible(visibilidadConMuestreo);
        redFauna_result.setVisible(visibilidadConMuestreo);
        buttonTablaReducciones.setVisible(visibilidadConMuestreo);
    }

    /**
     * Prepares the model on first opening. It selects the stored aforo type ("Pesos" when none is
     * stored). If the cereal sampling object is missing, it builds it with zeroed defaults,
     * computes PRE and kilos perdidos, creates the chosen aforo sub-object and runs the
     * reference-production calculation. It always shows the rounded aid yield in
     * textFieldPASegSReal.
     */
    public void inicializarObjetos() {
        // The getter chain is walked by ClaseObjetoUtils from a string, so any missing link yields
        // null and the "Pesos" default instead of an exception.
        tipoAforo.setValue(Utils.stringNullCheckWithDefaultValue(Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(getTasacionHC(),
                "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getTipoAforo()")), "Pesos"));

        if (getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037() == null) {
            getTasacionHC().getMuestreo().setMuestreoCerealDefinitiva2037(new MuestreoCerealDefinitiva2037());
            getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().setResumenMuestreo(new ResumenMuestreo2037());
            getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setDanioPedrisco(new BigDecimal(0));
            getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setHayPedriscoIncendio(SiNo.NO);
            getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setNumMuestrasAforo(0);
            getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setNumMuestrasDanio(0);
            getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setReducciones(new Reducciones());
            getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setResumenRiesgos(new ResumenRiesgos());
            getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().setEstrato(new Estrato2037());
            getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setAforo(new Aforo());
            getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setDanios(new Danios());

            // Runs after the empty ResumenRiesgos is attached, because it clears and refills the
            // list reached through HojaCampoUtils.getResumenRiesgos.
            inicializarListadoResumenRiesgos();

            Integer PRE = 0;
            // When there is no contracting parcel, the real parcel object itself is assigned as
            // the contracting parcel, so both references point to the same instance.
            if (this.getTasacionHC().getParcelaContratacion() == null) {
                getTasacionHC().setParcelaContratacion(getTasacionHC().getParcelaReal());
            }

            // PRE is the main plus complementary quantity of the first insured capital, truncated
            // to int; for example 10000 plus 2500 gives 12500. This requires at least one capital
            // entry with both quantities non-null.
            PRE = getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().intValue()
                    + getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadComplementaria().intValue();

            getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setPRE(PRE);
            int kilosPerdidos = PRE.intValue();
            // Kilos perdidos is PRE minus PRF when PRF is set, otherwise all of PRE. Example: PRE
            // 12500 and PRF 9000 give 3500.
            if (getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRF() != null)
                kilosPerdidos = getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRE().intValue()
                        - getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRF().intValue();

            getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setKilosPerdidos(kilosPerdidos);
            // Mirrors the value into the definitive cereal peritación result, which must already
            // exist at this point.
            getTasacionHC().getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales().setKilosPerdidos(kilosPerdidos);
            inicializarAforo(tipoAforo.getValue());

            // The calculator is requested with the model's modelo and the fixed values 20 and 37
            // and cast to CalculoCerealUnico, so the factory must return that type for these
            // arguments.
            CalculoCerealUnico calculoCerealUnico = (CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(
                    MainApp.tasacionHC.getCabecera().getModelo(), 20, 37);
            calculoCerealUnico.calculoProduccionReferencia();
        }
        // A null aid yield counts as 0. The value is rounded to zero decimals by
        // Calculos.redondearBigdecimal before being formatted into the read-only field.
        BigDecimal rendimientoAyuda = getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getRendimientoAyuda() == null
                ? new BigDecimal(0) : getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getRendimientoAyuda();
        int rendimientoAyudaEntero = Calculos.redondearBigdecimal(rendimientoAyuda, 0).intValue();
        textFieldPASegSReal.setText(FormatUtils.integerToStringFormatted(rendimientoAyudaEntero));
        textFieldPASegSReal.setStyle("-fx-background-color:#EEEEEE;");
    }

    /**
     * Replaces the risk summary list with one zeroed ResumenRiesgo per risk to assess, in the same
     * order as the risks. A null or empty risk list leaves the summary empty.
     */
    private void inicializarListadoResumenRiesgos() {
        HojaCampoUtils.getResumenRiesgos(MainApp.tasacionHC).clear();
        List<ResumenRiesgo> lista = new ArrayList<>();

        List<RiesgoTasar> riesgoTasar = HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC);
        if (riesgoTasar != null && !riesgoTasar.isEmpty()) {
            for (int i = 0; i < riesgoTasar.size(); i++) {
                ResumenRiesgo resumen = new ResumenRiesgo();
                resumen.setDanio(BigDecimal.ZERO);
                resumen.setKilosNoAmparados(0);
                resumen.setKilosPerdidos(0);
                // Order number and sistema de cálculo stay null here;
                // loadDatosTablaRiesgosMuestreo20 assigns sistema de cálculo on every entry, and
                // rowToSampling sets both from the table rows.
                resumen.setNumeroOrdenRiesgo(null);
                resumen.setPre(0);
                resumen.setPrf(0);
                resumen.setProduccionAfectada(0);
                resumen.setRiesgo(riesgoTasar.get(i).getCodigo());
                resumen.setSistemaCalculo(null);
                // Risk "02" always starts with surface 0. Every other risk copies the affected
                // surface from its definitive cereal valuation data, which must be non-null.
                if (resumen.getRiesgo().equals("02")) {
                    resumen.setSuperficie(new BigDecimal(0));
                } else {
                    resumen.setSuperficie(riesgoTasar.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().getSuperficieAfectada());
                }

                lista.add(resumen);
            }

            HojaCampoUtils.getResumenRiesgos(MainApp.tasacionHC).addAll(lista);
        }
    }

    /**
     * Puts a fresh, empty sub-object for the given aforo type into the model, which discards any
     * samples of that kind already stored. Blank values and unknown types leave the model
     * untouched.
     */
    private void inicializarAforo(String valor) {
        if (StringUtils.isNotBlank(valor)) {
            switch (valor) {
                case "Pesos":
                    getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().setPesos(new Pesos());
                    getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getPesos().setMuestras(new MuestrasPesos());
                    break;
                // All spike-like types share the Espigas model. This branch also replaces the
                // Pesos sample list, which requires a Pesos object to already exist.
                case "Espigas":
                case "Paniculas":
                case "Mazorcas":
                case "Raices":
                case "Capitulos":
                case "Vainas":
                    getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().setEspigas(new Espigas());
                    getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getEspigas().setMuestras(new MuestrasEspigas());
                    getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getPesos().setMuestras(new MuestrasPesos());
                    break;
                case "Cosechadora":
                    getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().setCosechadora(new Cosechadora());
                    getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getCosechadora().setMuestras(new MuestrasCosechadora());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets the hoja campo controller.
     *
     * @param object objeto con el controlador.
     */
    public void init(HojaCampoController object) {
        hojaCampoController = object;
    }

    /**
     * Gets mainApp
     *
     * @return mainApp.
     */
    public MainApp getMainApp() {
        return mainApp;
    }

    /**
     * Sets main application
     *
     * @param object main application
     */
    public void setMainApp(MainApp object) {
        this.mainApp = object;
        // Needs the primary stage sizes and anchorPaneMuestreo, so it can only be called after the
        // FXML has been loaded into this controller.
        initCorrectSize(object.getPrimaryStage().getHeight(), object.getPrimaryStage().getWidth());
    }

    /**
     * Gets hoja campo controller
     *
     * @return hoja campo controller.
     */
    public HojaCampoController getHojaCampoController() {
        return hojaCampoController;
    }

    /**
     * Sets hoja campo controller
     *
     * @param object hoja campo controller
     */
    public void setHojaCampoController(HojaCampoController object) {
        hojaCampoController = object;
    }

    /**
     * Gets hoja campo muestreo controller
     *
     * @return hoja campo muestreo controller.
     */
    public HojaCampoMuestreoController getHojaCampoMuestreoController() {
        return hojaCampoMuestreoController;
    }

    /**
     * Sets the hoja campo muestreo controller.
     *
     * @param object hoja campo muestreo controller
     */
    public void setHojaCampoMuestreoController(HojaCampoMuestreoController object) {
        hojaCampoMuestreoController = object;
    }

    /**
     * Calcula la escala según el tamaño de la ventana
     *
     * @param height alto.
     * @param width ancho.
     */
    private void initCorrectSize(double height, double width) {
        // The scale is the smaller of the height and width ratios, so the pane fits both ways; 25
        // px of height are reserved first. Example: stage 1000x1600 and pane 650x1200 give scaleH
        // 975/650 = 1.5 and scaleW 1600/1200 ≈ 1.33, so escala is about 1.33.
        double reductor = 25;
        double scaleH = (height - reductor) / anchorPaneMuestreo.getPrefHeight();
        double scaleW = width / anchorPaneMuestreo.getPrefWidth();
        if (scaleW < scaleH)
            escala = scaleW;
        else
            escala = scaleH;
    }

    public void hidePopup() {
        if (popupStage != null) {
            popupStage.hide();
        }
    }

    /**
     * Looks up the summary entry whose riesgo equals codigo. A null list counts as empty and a
     * null codigo is passed through Utils.stringNullCheck. Returns null when there is no match;
     * with duplicate codes, findAny may return any one of them.
     */
    private ResumenRiesgo obtenerResumenRiesgo(List<ResumenRiesgo> listado, final String codigo) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "obtenerResumenRiesgo");
        return CollectionUtils.emptyIfNull(listado).stream()
                .filter(resumenRiesgo -> Utils.stringNullCheck(codigo).equals(resumenRiesgo.getRiesgo())).findAny().orElse(null);
    }

    /**
     * Makes the table rows the source of truth: the summary list is cleared, one ResumenRiesgo is
     * rebuilt per row, and then the calculation chosen by calculo (1 to 5, see
     * realizacionCalculosActualizacionTablas) runs. riesgo is only used by case 5.
     */
    public void saveDatosTablaRiesgosMuestreo20(int calculo, String riesgo) {

        ArrayList<ResumenRiesgo> lista = new ArrayList<ResumenRiesgo>();
        // Clearing first keeps every risk to a single entry; the list is then refilled only from
        // listadoDatos.
        HojaCampoUtils.getResumenRiesgos(MainApp.tasacionHC).clear();

        // Pasar las filas de la tabla a la lista resumenRiesgos
        if (Utils.collectionNullCheck(listadoDatos))
            listadoDatos.forEach(riesgo2 -> lista.add(rowToSampling(riesgo2)));

        HojaCampoUtils.getResumenRiesgos(MainApp.tasacionHC).addAll(lista);

        realizacionCalculosActualizacionTablas(calculo, riesgo);
    }

    /**
     * Parses the display strings of one table row back into a new ResumenRiesgo and recomputes its
     * sistema de cálculo from the risk code. PRE and PRF are not set here. A null row gives an
     * entry with nothing set.
     */
    private ResumenRiesgo rowToSampling(TablaMuestreo20 riesgo20) {
        ResumenRiesgo sampling = new ResumenRiesgo();
        if (riesgo20 != null) {
            sampling.setDanio(FormatUtils.stringToBigDecimal(riesgo20.getPorDanio(), null));
            sampling.setKilosNoAmparados(Utils.stringToInteger(riesgo20.getKgN_Amp()));
            sampling.setKilosPerdidos(Utils.stringToInteger(riesgo20.getKgPerdidos()));
            sampling.setNumeroOrdenRiesgo(Utils.stringToInteger(riesgo20.getNumRiesgo()));
            sampling.setProduccionAfectada(Utils.stringToInteger(riesgo20.getProdAfec()));
            sampling.setRiesgo(Utils.stringNullCheck(riesgo20.getCodRiesgo()));
            sampling.setSistemaCalculo(muestreoService.obtenerSistemaCalculo(sampling.getRiesgo()));
            sampling.setSuperficie(FormatUtils.stringToBigDecimal(riesgo20.getSupAfec(), null));
        }
        return sampling;
    }

    /**
     * Rebuilds listadoDatos with one row per risk to assess, numbered from 1. Amounts are filled
     * from the matching summary entry only when the real parcel has a harvest, the first insured
     * capital has tipo below 100 and a server work type exists; otherwise a row holds only number,
     * code and sistema de cálculo. It also records the last risk code seen for the "Explotación"
     * and "No Nascencia" systems.
     */
    private void loadDatosTablaRiesgosMuestreo20() {
        listadoDatos.clear();
        final List<RiesgoTasar> riesgoTasar = HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC);
        String riesgoExplotacion = "", riesgoNoNascencia = "";

        for (int i = 0; i < riesgoTasar.size(); i++) {
            TablaMuestreo20 datosTablaMuestreao = new TablaMuestreo20();

            datosTablaMuestreao.setNumRiesgo(Utils.integerToString(i + 1));
            datosTablaMuestreao.setCodRiesgo(riesgoTasar.get(i).getCodigo());
            datosTablaMuestreao.setDescRiesgo(riesgoTasar.get(i).getDescriptivo());
            datosTablaMuestreao.setSistemaCalculo(muestreoService.obtenerSistemaCalculo(datosTablaMuestreao.getCodRiesgo()));

            if (datosTablaMuestreao.getSistemaCalculo() != null) {
                // Later rows overwrite earlier ones, so each variable ends up holding the code of
                // the last risk using that system.
                if (datosTablaMuestreao.getSistemaCalculo().equals("Explotación"))
                    riesgoExplotacion = datosTablaMuestreao.getCodRiesgo();
                if (datosTablaMuestreao.getSistemaCalculo().equals("No Nascencia"))
                    riesgoNoNascencia = datosTablaMuestreao.getCodRiesgo();
            }

            if (MainApp.tasacionHC.getParcelaReal().getCosecha() != null) {
                if (MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo() < 100
                        && MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() != null) {
                    try {
                        NumberFormat.getNumberInstance(Locale.FRANCE).parse("265,858");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Looks up the stored summary by risk code; when none exists, every amount
                    // below falls back to 0.
                    ResumenRiesgo resumen = obtenerResumenRiesgo(HojaCampoUtils.getResumenRiesgos(MainApp.tasacionHC), riesgoTasar.get(i).getCodigo());
                    List<ResumenRiesgo> resumenRiesgos = HojaCampoUtils.getResumenRiesgos(MainApp.tasacionHC);

                    // Asigna a cada resumen su sistema de cálculo.
                    for (int j = 0; j < resumenRiesgos.size(); j++) {
                        resumenRiesgos.get(j).setSistemaCalculo(muestreoService.obtenerSistemaCalculo(resumenRiesgos.get(j).getRiesgo()));
                    }

                    datosTablaMuestreao.setProdAfec(Utils.integerToString(Utils.integerNullCheckToZero(resumen != null ? resumen.getProduccionAfectada() : 0)));
                    datosTablaMuestreao.setKgPerdidos(Utils.integerToString(Utils.integerNullCheckToZero(resumen != null ? resumen.getKilosPerdidos() : 0)));
                    datosTablaMuestreao.setPorDanio(FormatUtils.doubleToLocalCurrencyStringFormatted(
                            Utils.bigDecimalNullCheck(resumen != null ? resumen.getDanio() : BigDecimal.ZERO).doubleValue(), false));

                    // For risk "02" the surface is formatted with FormatUtils' local number format
                    // and trimmed. For other risks it uses the stored surface, or the risk's
                    // affected surface when there is no summary entry or its surface is null, with
                    // "," as separator.
                    if (riesgoTasar.get(i).getCodigo().equals("02")) {
                        datosTablaMuestreao.setSupAfec(FormatUtils
                                .doubleToLocalCurrencyStringFormatted(
                                        Utils.bigDecimalNullCheck(resumen != null ? resumen.getSuperficie() : BigDecimal.ZERO).doubleValue(), false)
                                .trim());
                    } else {
                        datosTablaMuestreao.setSupAfec(FormatUtils.bigDecimalToString(Utils.bigDecimalNullCheckWithDefaultValue(
                                resumen != null ? resumen.getSuperficie() : null,
                                (BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgoTasar.get(i),
                                        "getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().getSuperficieAfectada()")),
                                ","));
                    }
                    datosTablaMuestreao.setKgN_Amp(Utils.integerToString(Utils.integerNullCheckToZero(resumen != null ? resumen.getKilosNoAmparados() : 0)));
                }
            }
            listadoDatos.add(datosTablaMuestreao);
        }

        // Within the "Explotación" system only the last such risk keeps its surface; every earlier
        // one shows "0,0". Example: if risks 01 and 05 both use it and 05 comes later, 01 shows
        // 0,0.
        for (final TablaMuestreo20 datosTablaMuestreao : listadoDatos) {
            if (datosTablaMuestreao.getSistemaCalculo() != null) {
                if (datosTablaMuestreao.getSistemaCalculo().equals("Explotación") && !datosTablaMuestreao.getCodRiesgo().equals(riesgoExplotacion)) {
                    datosTablaMuestreao.setSupAfec("0,0");
                }
            }
        }

        // Same rule for "No Nascencia": only the last risk with that system keeps its affected
        // surface.
        for (final TablaMuestreo20 datosTablaMuestreao : listadoDatos) {
            if (datosTablaMuestreao.getSistemaCalculo() != null) {
                if (datosTablaMuestreao.getSistemaCalculo().equals("No Nascencia") && !datosTablaMuestreao.getCodRiesgo().equals(riesgoNoNascencia)) {
                    datosTablaMuestreao.setSupAfec("0,0");
                }
            }
        }
    }

    /**
     * Wires the summary fields. The no-nascencia percentage is written into the model on every
     * keystroke and recalculated (case 1) when focus is lost. PRE and PRF recompute kilos perdidos
     * when focus is lost.
     */
    @SuppressWarnings("deprecation")
    private void loadListeners() {

        noNasc_valor.setOnKeyTyped(event -> {
            campoModificadoNoNasc = false;
            // The validated text is stored before the flag is raised, so the focus listener always
            // finds the model already updated.
            getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
                    .setPorcentajeNoNasc(Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
            campoModificadoNoNasc = true;
        });
        noNasc_valor.focusedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
                // arg2 is the new focus value; false means the field has just lost focus.
                if (arg2 == false) {
                    if (campoModificadoNoNasc) {
                        objController.saveDatosTablaRiesgosMuestreo20(1, null);
                    }
                    campoModificadoNoNasc = false;
                }
            }
        });

        pre_result.setOnKeyTyped(event -> {
            // Keystrokes are checked by ValidacionPeritoUtils with a length of 9; the model is
            // only updated on focus loss, by establecerKilosPerdidos.
            String valor = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
            Utils.stringToInteger(valor);
        });

        pre_result.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
                if (arg2 == false) {
                    establecerKilosPerdidos();
                }
            }
        });

        prf_result.setOnKeyTyped(event -> {
            String valor = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
            Utils.stringToInteger(valor);
        });

        prf_result.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
                if (arg2 == false) {
                    establecerKilosPerdidos();
                }
            }
        });
    }

    /**
     * Parses PRE and PRF after removing "." grouping separators, stores both, and stores and shows
     * PRE minus PRF as kilos perdidos, floored at 0. Example: "12.500" and "9.000" give 3500,
     * while PRE 9000 with PRF 12000 gives 0. Empty or non-numeric text makes Integer.parseInt
     * throw NumberFormatException.
     */
    private void establecerKilosPerdidos() {
        getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
                .setPRE(Integer.parseInt(pre_result.getText().replace(".", "")));
        getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
                .setPRF(Integer.parseInt(prf_result.getText().replace(".", "")));
        Integer kilosPerdidos = getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRE().intValue()
                - getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRF().intValue();
        if (kilosPerdidos != null && kilosPerdidos >= 0) {
            kgPerd_result.setText(FormatUtils.integerToStringFormatted(kilosPerdidos));
        } else {
            kilosPerdidos = 0;
            kgPerd_result.setText(FormatUtils.integerToStringFormatted(kilosPerdidos));
        }
        getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setKilosPerdidos(kilosPerdidos);
        // Rewrites both inputs in formatted form, so text typed without separators is shown
        // grouped after focus leaves.
        pre_result.setText(FormatUtils.integerToStringFormatted(
                Utils.integerNullCheckToZero(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRE())));
        prf_result.setText(FormatUtils.integerToStringFormatted(
                Utils.integerNullCheckToZero(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRF())));
    }

    /**
     * Recreates all eight column objects after removing the current ones. They are only attached
     * to the table by loadTablaRiesgosMuestreo20.
     */
    public void initTablaRiesgosMuestreo20() {
        if (tablaMuestreo20 != null)
            tablaMuestreo20.getColumns().clear();

        // Datos de tabla de porcentaje Riesgos
        tablaMuestreo20.setEditable(true);

        addColumnnumRiesgo();
        addColumncodRiesgo();
        addColumndescRiesgo();
        addColumnprodAfec();
        addColumnkgPerdidos();
        addColumnporDanio();
        addColumnsupAfec();
        addColumnkgN_Amp();
    }

    /**
     * Binds the static listadoDatos itself, so later clear-and-refill rebuilds of that list appear
     * in the table without binding it again.
     */
    private void loadTablaRiesgosMuestreo20() {
        tablaMuestreo20.setItems(listadoDatos);
        tablaMuestreo20.getColumns().add(numRiesgo);
        tablaMuestreo20.getColumns().add(codRiesgo);
        tablaMuestreo20.getColumns().add(descRiesgo);
        tablaMuestreo20.getColumns().add(prodAfec);
        tablaMuestreo20.getColumns().add(kgPerdidos);
        tablaMuestreo20.getColumns().add(porDanio);
        tablaMuestreo20.getColumns().add(supAfec);
        tablaMuestreo20.getColumns().add(kgN_Amp);
        tablaMuestreo20.refresh();

        if (!listadoDatos.isEmpty()) {
            if (listadoDatos.stream().anyMatch(p -> "Explotación".equals(p.getSistemaCalculo()))) {
                // The reduction keeps the later matching row, otherwise the earlier matching row,
                // otherwise null, so it ends on the last matching row. Example: [Explotación A,
                // other, Explotación B, other] gives B. The anyMatch check guarantees at least one
                // match, so get() receives a value.
                lastItemRiesgoExplotacion = listadoDatos.stream().reduce((first, second) -> {
                    if (second != null && second.getSistemaCalculo() != null && second.getSistemaCalculo().equals("Explotación"))
                        return second;
                    else if (first != null && first.getSistemaCalculo() != null && first.getSistemaCalculo().equals("Explotación"))
                        return first;
                    else
                        return null;
                }).get();
            }
            if (listadoDatos.stream().anyMatch(p -> "No Nascencia".equals(p.getSistemaCalculo()))) {
                lastItemRiesgoNoNascencia = listadoDatos.stream().reduce((first, second) -> {
                    if (second != null && second.getSistemaCalculo() != null && second.getSistemaCalculo().equals("No Nascencia"))
                        return second;
                    else if (first != null && first.getSistemaCalculo() != null && first.getSistemaCalculo().equals("No Nascencia"))
                        return first;
                    else
                        return null;
                }).get();
            }
        }
    }

    /**
     * Stores the current aforo type, builds the sample grid, wires the aforo and production-limit
     * combos, and then synchronises the summary fields with the model in both directions.
     */
    private void loadValues() {
        getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setTipoAforo(tipoAforo.getValue());
        loadTablaMuestreo20();

        tipoAforo.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue ov, String valorAntiguo, String valorNuevo) {
                // A null selection is replaced by the previous value, or by the first item when
                // there is none. That reselection fires this listener again with a non-null value.
                if (valorNuevo == null) {
                    if (valorAntiguo != null) {
                        tipoAforo.getSelectionModel().select(valorAntiguo);
                    } else
                        tipoAforo.getSelectionModel().select(0);
                }
                // loadTablaMuestreo20 at the end of this handler replaces botonMuestrasMuestras,
                // so this text only lasts until the grid is rebuilt.
                botonMuestrasMuestras.setText(botonMuestrasMuestras.getText() + "\n"
                        + (MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getPesos().getMuestras().getMuestra().size()));
                // Order matters: the new type is stored, its sub-object is reset to empty, the
                // calculations run on the empty samples (case 2), and only then is the grid
                // rebuilt for the new type.
                getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setTipoAforo(tipoAforo.getValue());
                inicializarAforo(tipoAforo.getValue());
                realizacionCalculosActualizacionTablas(2, null);
                loadTablaMuestreo20();
            }
        });

        limiteProd.getItems().clear();
        limiteProd.getItems().addAll(Arrays.asList("60", "125", "250"));
        // "250" is the default when no production limit is stored.
        limiteProd
                .setValue(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getLimiteProduccion() == null ? "250"
                        : getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getLimiteProduccion().toString());
        limiteProd.setStyle("-fx-font-size: 16.0;");

        // The listener is added after the initial setValue, so loading a stored value does not
        // start a recalculation; only user changes store the limit and run case 1.
        limiteProd.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue ov, String valorAntiguo, String valorNuevo) {
                getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setLimiteProduccion(Utils.stringToInteger(valorNuevo));
                saveDatosTablaRiesgosMuestreo20(1, null);
            }
        });

        if (getTasacionHC() != null) {
            if (getTasacionHC().getMuestreo() != null) {
                if (getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037() != null) {
                    if (getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo() != null) {
                        // Fills the summary fields from the model; null numbers are shown as 0 and
                        // null percentages as empty text.
                        pre_result.setText(FormatUtils
                                .integerToStringFormatted(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo()
                                        .getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRE())));
                        prf_result.setText(FormatUtils
                                .integerToStringFormatted(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo()
                                        .getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRF())));
                        kgPerd_result.setText(FormatUtils
                                .integerToStringFormatted(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo()
                                        .getMuestreoCerealDefinitiva2037().getResumenMuestreo().getKilosPerdidos())));
                        noNasc_valor.setText(nullCheck(Formatos.formatearSalidaNumero(
                                getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPorcentajeNoNasc())));
                        rdtoAsegurado_result.setText(FormatUtils
                                .integerToStringFormatted(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037()
                                        .getResumenMuestreo().getRendimientoAsegurado())));
                        redFauna_result
                                .setText(nullCheck(Formatos.formatearSalidaNumero(getTasacionHC().getParcelaReal().getPorcentajeReduccionFauna())));
                        // Rendimiento de ayuda, 0 si no tiene.
                        BigDecimal rendimientoAyuda = getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
                                .getRendimientoAyuda() == null ? new BigDecimal(0)
                                : getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getRendimientoAyuda();
                        int rendimientoAyudaEntero = Calculos.redondearBigdecimal(rendimientoAyuda, 0).intValue();
                        textFieldPASegSReal.setText(FormatUtils.integerToStringFormatted(rendimientoAyudaEntero));
                        // Copies the displayed values back into the resumen, so the model and the
                        // fields start from the same numbers.
                        getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setPRE(Utils.stringToInteger(pre_result.getText()));
                        getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setPRF(Utils.stringToInteger(prf_result.getText()));
                        getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
                                .setKilosPerdidos(Utils.stringToInteger(kgPerd_result.getText()));
                        getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
                                .setPorcentajeNoNasc(Utils.stringToBigDecimal(noNasc_valor.getText()));
                        getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
                                .setRendimientoAsegurado(Utils.stringToInteger(rdtoAsegurado_result.getText()));
                        getTasacionHC().getParcelaReal().setPorcentajeReduccionFauna(Utils.stringToBigDecimal(redFauna_result.getText()));
                        getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
                                .setLimiteProduccion(Utils.stringToInteger(limiteProd.getValue()));

                        // Al modificar el resumen muestreo se modifica también el
                        // resultado peritación definitiva
                        if (MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales() != null) {
                            // PRE, PRF and kilos perdidos are mirrored into whichever definitive
                            // result objects exist, cereal and/or generic, so both stay in step
                            // with the sampling summary.
                            MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales()
                                    .setPre(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRE());
                            MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales()
                                    .setPrf(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRF());
                            MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales()
                                    .setKilosPerdidos(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getKilosPerdidos());
                        }
                        if (MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica() != null) {
                            MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica()
                                    .setPre(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRE());
                            MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica()
                                    .setPrf(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRF());
                            MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica()
                                    .setKilosPerdidos(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getKilosPerdidos());
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes the computed summary fields read-only and grey. init may later make PRE and PRF
     * editable again, depending on combosMuestreo.
     */
    private void loadStyles() {
        pre_result.setEditable(false);
        pre_result.setStyle("-fx-background-color:#EEEEEE;");

        prf_result.setEditable(false);
        prf_result.setStyle("-fx-background-color:#EEEEEE;");

        kgPerd_result.setEditable(false);
        kgPerd_result.setStyle("-fx-background-color:#EEEEEE;");

        rdtoAsegurado_result.setEditable(false);
        rdtoAsegurado_result.setStyle("-fx-background-color:#EEEEEE;");

        redFauna_result.setEditable(false);
        redFauna_result.setStyle("-fx-background-color:#EEEEEE;");
    }

    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }

    private String nullCheck(Object objeto) {
        return (objeto != null ? objeto.toString() : "");
    }

    /**
     * Shows a warning when the model has no additional data; otherwise opens the additional-data
     * popup with a new DatosAdicionalesController. Any exception while opening is logged and
     * printed, not rethrown.
     */
    @FXML
    private void datosAdicionales() {

        if (!HojaCampoUtils.hayDatosAdicionales(MainApp.tasacionHC)) {
            AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "NO DATOS ADICIONALES", null, "No existen datos adicionales", true, null,
                    this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
        } else {
            try {
                popUpDatosAdicionales = PopupUtils.showPopUpGeneric(POPUP_DATOS_ADICIONALES, new Stage(), mainApp, -1.0, -1.0, this, new DatosAdicionalesController(), "",
                        false, "", null, "init");
            } catch (Exception e) {
                LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
                e.printStackTrace();
            }
        }
    }

    @FXML
    public void cerrarDatosAdicionales() {

        try {
            // Before datosAdicionales has opened the popup the field is null; the resulting
            // exception is caught and logged.
            popUpDatosAdicionales.hide();
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Read-only text column for the row number. Each column below creates a new
     * SimpleStringProperty per cell request, so cells only show changes after the table is
     * refreshed or rebuilt.
     */
    private void addColumnnumRiesgo() {
        numRiesgo = new TableColumn("Nº");
        numRiesgo.setPrefWidth(40d);
        numRiesgo.setId("numRiesgo");
        numRiesgo.setSortable(false);
        numRiesgo.setEditable(false);
        numRiesgo.setStyle("-fx-font-size: 18.0;");

        numRiesgo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaMuestreo20, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaMuestreo20, String> p) {
                return new SimpleStringProperty(p.getValue().getNumRiesgo());
            }
        });

        numRiesgo.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void addColumncodRiesgo() {
        codRiesgo = new TableColumn("R");
        codRiesgo.setPrefWidth(50d);
        codRiesgo.setId("codRiesgo");
        codRiesgo.setSortable(false);
        codRiesgo.setEditable(false);
        codRiesgo.setStyle("-fx-font-size: 18.0;");

        codRiesgo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaMuestreo20, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaMuestreo20, String> p) {
                return new SimpleStringProperty(p.getValue().getCodRiesgo());
            }
        });

        codRiesgo.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void addColumndescRiesgo() {
        // Headed "S.C.", this column shows the row's sistema de cálculo, not its risk description.
        descRiesgo = new TableColumn("S.C.");
        descRiesgo.setPrefWidth(110d);
        descRiesgo.setId("desRiesgo");
        descRiesgo.setSortable(false);
        descRiesgo.setEditable(false);
        descRiesgo.setStyle("-fx-font-size: 18.0;");

        descRiesgo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaMuestreo20, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaMuestreo20, String> p) {
                return new SimpleStringProperty(p.getValue().getSistemaCalculo());
            }
        });

        descRiesgo.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void addColumnprodAfec() {
        prodAfec = new TableColumn("Pr. Afec.");
        prodAfec.setPrefWidth(90d);
        prodAfec.setId("prodAfec");
        prodAfec.setSortable(false);
        prodAfec.setEditable(false);
        prodAfec.setStyle("-fx-font-size: 18.0;");

        prodAfec.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaMuestreo20, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaMuestreo20, String> p) {
                return new SimpleStringProperty(p.getValue().getProdAfec());
            }
        });

        prodAfec.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void addColumnkgPerdidos() {
        kgPerdidos = new TableColumn("Kg. Perd.");
        kgPerdidos.setPrefWidth(90d);
        kgPerdidos.setId("kgPerdidos");
        kgPerdidos.setSortable(false);
        kgPerdidos.setEditable(false);
        kgPerdidos.setStyle("-fx-font-size: 18.0;");

        kgPerdidos.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaMuestreo20, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaMuestreo20, String> p) {
                return new SimpleStringProperty(p.getValue().getKgPerdidos());
            }
        });

        kgPerdidos.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void addColumnporDanio() {
        porDanio = new TableColumn("Por. Daño");
        porDanio.setPrefWidth(90d);
        porDanio.setId("porDanio");
        porDanio.setSortable(false);
        porDanio.setEditable(false);
        porDanio.setStyle("-fx-font-size: 18.0;");

        porDanio.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaMuestreo20, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaMuestreo20, String> p) {
                return new SimpleStringProperty(p.getValue().getPorDanio());
            }
        });

        porDanio.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    /**
     * Affected-surface column. PropertyValueFactory looks up the value on TablaMuestreo20 by the
     * name "SupAfec". Each cell is a LiveTextFieldTableCell_Muestreos that gets this controller,
     * the "SupAfec" type and the real surface (0 when there is none).
     */
    private void addColumnsupAfec() {
        supAfec = new TableColumn("Sup. Afec.");
        supAfec.setPrefWidth(90d);
        supAfec.setId("supAfec");
        supAfec.setSortable(false);
        supAfec.setEditable(!ConstantesEntorno.aperturaConsulta);

        supAfec.setCellValueFactory(new PropertyValueFactory<TablaMuestreo20, Number>("SupAfec"));
        supAfec.setCellFactory(new Callback<TableColumn<TablaMuestreo20, Number>, TableCell<TablaMuestreo20, Number>>() {
            @Override
            public TableCell<TablaMuestreo20, Number> call(TableColumn<TablaMuestreo20, Number> p) {
                p.setEditable(false);
                LiveTextFieldTableCell_Muestreos cell = new LiveTextFieldTableCell_Muestreos<TablaMuestreo20, Number>();
                cell.setHojaCampoMuestreo20Controller(objController);
                cell.tipo("SupAfec");
                cell.setSuperficieReal(
                        MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() == null ? 0d
                                : MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor().doubleValue());
                return cell;
            }
        });
    }

    /**
     * Kilos-not-covered column, built like the surface column but with the "kgN_Amp" type and no
     * real surface.
     */
    private void addColumnkgN_Amp() {
        kgN_Amp = new TableColumn("Kg. NAmp");
        kgN_Amp.setPrefWidth(90d);
        kgN_Amp.setId("kgN_Amp");
        kgN_Amp.setSortable(false);
        kgN_Amp.setEditable(true);

        kgN_Amp.setCellValueFactory(new PropertyValueFactory<TablaMuestreo20, Number>("kgN_Amp"));
        kgN_Amp.setCellFactory(new Callback<TableColumn<TablaMuestreo20, Number>, TableCell<TablaMuestreo20, Number>>() {
            @Override
            public TableCell<TablaMuestreo20, Number> call(TableColumn<TablaMuestreo20, Number> p) {
                p.setEditable(false);
                LiveTextFieldTableCell_Muestreos cell = new LiveTextFieldTableCell_Muestreos<TablaMuestreo20, Number>();
                cell.setHojaCampoMuestreo20Controller(objController);
                cell.tipo("kgN_Amp");
                return cell;
            }
        });
    }

    /**
     * Opens the reductions table popup with the model and this controller; PopupUtils is given
     * "setTasacionHC" as the method to call.
     */
    @FXML
    private void abrirTablaReducciones(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirTablaReducciones");

        PopupUtils.showPopUpGeneric(TABLA_REDUCCIONES, new Stage(), RootController.mainApp, -1.0, -1.0, this.getTasacionHC(),
                new HojaCampoDialogMuestreo2020TablaReduccion(), this, false, "Tabla de reducciones", null, "setTasacionHC");
    }

    // Ejecuta el cálculo indicado por caso y actualiza las tablas y campos de la
    // pestaña Muestreo 2020.
    public void realizacionCalculosActualizacionTablas(int caso, String riesgo) {
        System.out.println("Ejecutar cálculos");
        // Case 1 runs the full calculation for the current modelo, muestreo type and calculation
        // type. Cases 2 to 5 cast the calculator to CalculoCerealUnico and run, in turn: sample
        // recalculation, recalculation from the expert's final yield, from the expert's damage,
        // and from the expert's affected production for riesgo. Any other value skips calculation
        // but still reloads.
        switch (caso) {
            case 1:
                FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(),
                        MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo()).realizarCalculos();
                break;
            case 2:
                CalculoCerealUnico calculoCereal = (CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(),
                        MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo());
                calculoCereal.realizarCalculosMuestreo(1);
                break;
            case 3:
                CalculoCerealUnico calculoRendimientoFinalPerito = (CalculoCerealUnico) FactoriaCalculos.getInstance()
                        .obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(),
                                MainApp.tasacionHC.getPeritacion().getTipoCalculo());

                calculoRendimientoFinalPerito.recalcularRiesgosDesdeRendimientoFinalPerito();
                break;
            case 4:
                CalculoCerealUnico calculoDanioPerito = (CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(),
                        MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo());

                calculoDanioPerito.recalcularRiesgosDesdeDanioPerito();
                break;
            case 5:
                CalculoCerealUnico calculoProduccionAfectadaPerito = (CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(
                        MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(),
                        MainApp.tasacionHC.getPeritacion().getTipoCalculo());
                calculoProduccionAfectadaPerito.recalcularRiesgosDesdeProduccionAfectadaPerito(riesgo);
                break;
            default:
                break;
        }
        // Clearing the flags keeps pending edits from starting a second calculation when focus
        // next moves. The four Celda flags of the sample row are not reset here.
        campoModificadoNoNasc = false;
        campoModificadoRendimientoFinalPerito = false;
        campoModificadoProduccionAfectadaPerito = false;
        campoModificadoDanioPerito = false;

        // Actualizar las tablas
        loadDatosTablaRiesgosMuestreo20();
        loadTablaMuestreo20();
        loadTablaDanios();

        // Actualizamos los campos para que carguen estos valores y no tenga que darle
        // el usuario
        if (getTasacionHC() != null) {
            if (getTasacionHC().getMuestreo() != null) {
                if (getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037() != null) {
                    if (getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo() != null) {
                        pre_result.setText(FormatUtils
                                .integerToStringFormatted(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo()
                                        .getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRE())));
                        prf_result.setText(FormatUtils
                                .integerToStringFormatted(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo()
                                        .getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRF())));
                        kgPerd_result.setText(FormatUtils
                                .integerToStringFormatted(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo()
                                        .getMuestreoCerealDefinitiva2037().getResumenMuestreo().getKilosPerdidos())));
                        noNasc_valor.setText(nullCheck(Formatos.formatearSalidaNumero(
                                getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPorcentajeNoNasc())));
                        rdtoAsegurado_result.setText(FormatUtils
                                .integerToStringFormatted(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037()
                                        .getResumenMuestreo().getRendimientoAsegurado())));
                        redFauna_result
                                .setText(nullCheck(Formatos.formatearSalidaNumero(getTasacionHC().getParcelaReal().getPorcentajeReduccionFauna())));
                        // Rendimiento de ayuda redondeado a entero, 0 si no se puede calcular.
                        int rendimientoAyudaEntero = 0;
                        // Rounding a missing aid yield raises an exception, which is ignored, so
                        // the field shows 0.
                        try {
                            rendimientoAyudaEntero = Calculos.redondearBigdecimal(
                                    getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getRendimientoAyuda(), 0).intValue();
                        } catch (Exception e) {
                        }
                        textFieldPASegSReal.setText(FormatUtils.integerToStringFormatted(rendimientoAyudaEntero));

                        // Al modificar el resumen muestreo se modifica también el
                        // resultado peritación definitiva
                        if (MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales() != null) {
                            MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales()
                                    .setPre(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRE());
                            MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales()
                                    .setPrf(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRF());
                            MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales()
                                    .setKilosPerdidos(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getKilosPerdidos());
                        }
                        if (MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica() != null) {
                            MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica()
                                    .setPre(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRE());
                            MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica()
                                    .setPrf(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPRF());
                            MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica()
                                    .setKilosPerdidos(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getKilosPerdidos());
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the aforo grid in vBoxMuestreo: a header row, an input row whose last cell shows the
     * computed yield of the sample, and a row of averages ending with the expert's kg/ha. The
     * layout depends on tipoAforo, which must be non-null because it is used in a string switch.
     * OK saves one sample, and "Muestras" opens the list of saved samples.
     */
    @SuppressWarnings("unchecked")
    public void loadTablaMuestreo20() {
        String valorNombreAforo = null;

        vBoxMuestreo.setSpacing(0);
        vBoxMuestreo.getChildren().clear();
        vBoxMuestreoBotones.getChildren().clear();

        HBox filaMuestreo1 = new HBox();
        filaMuestreo1.setSpacing(0);
        filaMuestreo1.setPrefWidth(655);
        filaMuestreo1.setPrefHeight(60);
        Label columna1 = new Label();
        Label columna2 = new Label();
        Label columna3 = new Label();
        Label columna4 = new Label();
        String estiloLabels = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";

        // Primer campo
        columna1.setPrefSize(145, 60);
        // This text is replaced in every known case of the switch below; it only remains for an
        // unknown type.
        columna1.setText("Nº " + tipoAforo.getValue());
        columna1.setStyle(estiloLabels);
        columna1.setWrapText(true);
        columna1.setAlignment(Pos.CENTER);
        columna1.setFocusTraversable(false);

        // Segundo campo
        columna2.setPrefSize(145, 60);
        columna2.setText("Pesos");
        columna2.setStyle(estiloLabels);
        columna2.setWrapText(true);
        columna2.setAlignment(Pos.CENTER);
        columna2.setFocusTraversable(false);

        // Tercer campo
        columna3.setPrefSize(145, 60);
        columna3.setText("Coef. Grano/Paja");
        columna3.setStyle(estiloLabels);
        columna3.setWrapText(true);
        columna3.setTextAlignment(TextAlignment.CENTER);
        columna3.setFocusTraversable(false);

        // Cuarto campo
        columna4.setPrefSize(145, 60);
        columna4.setText("Sup. Muestreo");
        columna4.setStyle(estiloLabels);
        columna4.setWrapText(true);
        columna4.setAlignment(Pos.CENTER);
        columna4.setFocusTraversable(false);

        // Campo común a todos los tipos de aforo
        Label columna5 = new Label();
        columna5.setPrefSize(220, 60);
        columna5.setText("Kg PRF/Ha");
        columna5.setStyle(estiloLabels);
        columna5.setWrapText(true);
        columna5.setAlignment(Pos.CENTER);
        columna5.setFocusTraversable(false);

        // Agregar los campos de la cabecera de la tabla según el tipo de aforo (opción
        // seleccionada)
        switch (tipoAforo.getValue()) {
            case "Pesos":
                columna1.setText("Peso(g)");
                columna2.setText("Coeficiente grano/paja");
                columna3.setText("Superficie muestreo (m2)");

                filaMuestreo1.getChildren().add(columna1);
                filaMuestreo1.getChildren().add(columna2);
                filaMuestreo1.getChildren().add(columna3);
                break;
            case "Espigas":
                columna1.setText("Nº de espigas");
                columna2.setText("Nº granos/espiga");
                columna3.setText("Peso medio 1000 granos");
                columna4.setText("Superficie muestreo (m2)");

                filaMuestreo1.getChildren().add(columna1);
                filaMuestreo1.getChildren().add(columna2);
                filaMuestreo1.getChildren().add(columna3);
                filaMuestreo1.getChildren().add(columna4);
                break;
            case "Paniculas":
                columna1.setText("Nº de panículas");
                columna2.setText("Nº granos/panícula");
                columna3.setText("Peso medio de 1000 granos");
                columna4.setText("Superficie muestreo (m2)");

                filaMuestreo1.getChildren().add(columna1);
                filaMuestreo1.getChildren().add(columna2);
                filaMuestreo1.getChildren().add(columna3);
                filaMuestreo1.getChildren().add(columna4);
                break;
            case "Mazorcas":
                columna1.setText("Nº de mazorcas");
                columna2.setText("Nº granos/mazorca");
                columna3.setText("Peso medio de 1000 granos");
                columna4.setText("Superficie muestreo (m2)");

                filaMuestreo1.getChildren().add(columna1);
                filaMuestreo1.getChildren().add(columna2);
                filaMuestreo1.getChildren().add(columna3);
                filaMuestreo1.getChildren().add(columna4);
                break;
            case "Raices":
                columna1.setText("Nº de raices");
                columna2.setText("Raiz");
                columna3.setText("Peso medio (g)");
                columna4.setText("Superficie muestreo (m2)");

                filaMuestreo1.getChildren().add(columna1);
                filaMuestreo1.getChildren().add(columna2);
                filaMuestreo1.getChildren().add(columna3);
                filaMuestreo1.getChildren().add(columna4);
                break;
            case "Capitulos":
                columna1.setText("Nº de capítulos");
                columna2.setText("Nº granos/capitulos");
                columna3.setText("Peso medio 1000 granos");
                columna4.setText("Superficie muestreo (m2)");

                filaMuestreo1.getChildren().add(columna1);
                filaMuestreo1.getChildren().add(columna2);
                filaMuestreo1.getChildren().add(columna3);
                filaMuestreo1.getChildren().add(columna4);
                break;
            case "Vainas":
                columna1.setText("Nº de vainas");
                columna2.setText("Nº granos/vainas");
                columna3.setText("Peso medio 1000 granos");
                columna4.setText("Superficie de muestreo (m2)");

                filaMuestreo1.getChildren().add(columna1);
                filaMuestreo1.getChildren().add(columna2);
                filaMuestreo1.getChildren().add(columna3);
                filaMuestreo1.getChildren().add(columna4);
                break;
            case "Cosechadora":
                columna1.setText("Longitud Corte (m)");
                columna2.setText("Anchura Corte (m)");
                columna3.setText("Prod. Obtenida (kg)");

                filaMuestreo1.getChildren().add(columna1);
                filaMuestreo1.getChildren().add(columna2);
                filaMuestreo1.getChildren().add(columna3);
                break;
            default:
                break;
        }
        filaMuestreo1.getChildren().add(columna5);
        vBoxMuestreo.getChildren().add(filaMuestreo1);

        // The OK button goes into the side column; its handler is attached at the end of this
        // method, once every field exists.
        Button boton = new Button("OK");
        boton.setPrefSize(100, 60);
        boton.getStyleClass().add("botonesVerdes");
        vBoxMuestreoBotones.getChildren().add(boton);

        HBox filaMuestreo2 = new HBox();
        filaMuestreo2.setSpacing(0);
        filaMuestreo2.setPrefWidth(655);
        filaMuestreo2.setPrefHeight(40);
        HBox filaMuestreo3 = new HBox();
        filaMuestreo3.setSpacing(0);
        filaMuestreo3.setPrefWidth(655);
        filaMuestreo3.setPrefHeight(40);

        AgroTextFieldNumerico radio11 = new AgroTextFieldNumerico();
        AgroTextFieldNumerico radio12 = new AgroTextFieldNumerico();
        AgroTextFieldNumerico radio13 = new AgroTextFieldNumerico();
        AgroTextFieldNumerico radio14 = new AgroTextFieldNumerico();
        AgroTextFieldNumerico radio15 = new AgroTextFieldNumerico();
        TextField casilla21 = new TextField();
        TextField casilla22 = new TextField();
        TextField casilla23 = new TextField();
        TextField casilla24 = new TextField();
        TextField casilla25 = new TextField();
        AgroTextFieldNumerico radio26 = new AgroTextFieldNumerico();
        String estiloBlanco = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
        String estiloGris = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";

        // Primer campo
        radio11.setText("");
        radio11.setUserData(5);
        radio11.setStyle(estiloBlanco);
        // Removes any key handler; type-specific handlers are set in the second switch.
        radio11.setOnKeyTyped(null);

        // Segundo campo
        radio12.setText("");
        radio12.setUserData(5);
        radio12.setStyle(estiloBlanco);
        radio12.setOnKeyTyped(null);

        // Tercer campo
        radio13.setText("");
        radio13.setUserData(5);
        radio13.setStyle(estiloBlanco);
        radio13.setOnKeyTyped(null);

        // Cuarto campo
        radio14.setText("");
        radio14.setUserData(5);
        radio14.setStyle(estiloBlanco);
        radio14.setOnKeyTyped(null);

        // Quinto campo
        radio15.setText("");
        radio15.setUserData(5);
        radio15.setStyle(estiloGris);
        radio15.setEditable(false);
        radio15.setFocusTraversable(false);

        // Sexto campo
        casilla21.setText(Utils.stringNullCheckWithDefaultValue(loadValorTablaMuestreo(tipoAforo.getValue(), 0), "0"));
        casilla21.setStyle(estiloGris);
        casilla21.setEditable(false);
        casilla21.setFocusTraversable(false);

        // Séptimo campo
        casilla22.setText(Utils.stringNullCheckWithDefaultValue(loadValorTablaMuestreo(tipoAforo.getValue(), 1), "0"));
        casilla22.setStyle(estiloGris);
        casilla22.setEditable(false);
        casilla22.setFocusTraversable(false);

        // Octavo campo
        casilla23.setText(Utils.stringNullCheckWithDefaultValue(loadValorTablaMuestreo(tipoAforo.getValue(), 2), "0"));
        casilla23.setStyle(estiloGris);
        casilla23.setEditable(false);
        casilla23.setFocusTraversable(false);

        // Noveno campo
        casilla24.setText(Utils.stringNullCheckWithDefaultValue(loadValorTablaMuestreo(tipoAforo.getValue(), 3), "0"));
        casilla24.setStyle(estiloGris);
        casilla24.setEditable(false);
        casilla24.setFocusTraversable(false);

        // Décimo campo. Kg/Ha medio.
        casilla25.setText(FormatUtils
                .integerToStringFormatted(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAMedia())));
        casilla25.setStyle(estiloGris);
        casilla25.setOnKeyTyped(null);
        casilla25.setEditable(false);

        // Campo común a todos los tipos de aforo
        radio26.setText(FormatUtils
                .integerToStringFormatted(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito())));
        radio26.setUserData(5);
        radio26.setStyle(estiloBlanco);
        radio26.setOnKeyTyped(event -> {
            String valor = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
            Utils.stringToInteger(valor);
        });

        switch (tipoAforo.getValue()) {
            case "Pesos":
                valorNombreAforo = "Pesos";
                // Pesos has no count field, so radio11 is never added. Limits passed to the
                // validators: weight 4, coefficient 1 and 2, surface 3 and 2.
                radio12.setOnKeyTyped(event -> {
                    String valor = ValidacionPeritoUtils.numericValidationAndLength(event, 4);
                    Utils.stringToInteger(valor);
                    campoModificadoCelda12 = true;
                });
                radio13.setOnKeyTyped(event -> {
                    String valor = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 1, 2);
                    Utils.stringToBigDecimal(valor);
                    campoModificadoCelda13 = true;
                });
                radio14.setOnKeyTyped(event -> {
                    String valor = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
                    Utils.stringToBigDecimal(valor);
                    campoModificadoCelda14 = true;
                });
                // Con "valorAnterior" se conserva el valor de la muestra anterior al añadir
                // una nueva muestra a la tabla.
                radio12.setUserData("valorAnterior");
                radio13.setUserData("valorAnterior");

                radio12.setPrefSize(columna2.getPrefWidth(), filaMuestreo2.getPrefHeight());
                radio13.setPrefSize(columna3.getPrefWidth(), filaMuestreo2.getPrefHeight());
                radio14.setPrefSize(columna4.getPrefWidth(), filaMuestreo2.getPrefHeight());
                radio15.setPrefSize(columna5.getPrefWidth(), filaMuestreo2.getPrefHeight());

                radio26.setOnKeyTyped(event -> {
                    campoModificadoRendimientoFinalPerito = false;
                    String valor = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
                    Utils.stringToInteger(valor);
                    campoModificadoRendimientoFinalPerito = true;
                });
                // The field is recreated on every rebuild, so listeners never pile up. On focus
                // loss after typing, blank text stores null as the expert's kg/ha, and case 3
                // runs.
                radio26.focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
                        if (arg2 == false) {
                            if (campoModificadoRendimientoFinalPerito) {
                                getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato()
                                        .setKgHAPerito(radio26.getText() != null && !"".equals(radio26.getText().trim()) ? Utils.stringToInteger(radio26.getText())
                                                : null);
                                objController.saveDatosTablaRiesgosMuestreo20(3, null);
                            }
                            campoModificadoRendimientoFinalPerito = false;
                        }
                    }
                });

                radio15.setStyle(celdaAmarilla);
                filaMuestreo2.getChildren().add(radio12);
                filaMuestreo2.getChildren().add(radio13);
                filaMuestreo2.getChildren().add(radio14);
                filaMuestreo2.getChildren().add(radio15);

                vBoxMuestreo.getChildren().add(filaMuestreo2);

                // Prefills coefficient and surface from the last stored Pesos sample; with no
                // samples the surface defaults to "0,25".
                if (getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getPesos().getMuestras().getMuestra().size() > 0
                        && getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getPesos().getMuestras()
                                .getMuestra().get(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037()
                                        .getEstrato().getAforo().getPesos().getMuestras().getMuestra().size() - 1) != null) {
                    radio13.setText(Utils.bigDecimalToString(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037()
                            .getEstrato().getAforo().getPesos().getMuestras().getMuestra()
                            .get(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getPesos().getMuestras()
                                    .getMuestra().size() - 1)
                            .getCoeficienteGranoPaja()));
                    radio14.setText(Utils.bigDecimalToString(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037()
                            .getEstrato().getAforo().getPesos().getMuestras().getMuestra()
                            .get(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getPesos().getMuestras()
                                    .getMuestra().size() - 1)
                            .getSuperficieMuestra()));
                } else {
                    radio14.setText("0,25");
                }
                casilla22.setPrefSize(columna2.getPrefWidth(), filaMuestreo3.getPrefHeight());
                casilla23.setPrefSize(columna3.getPrefWidth(), filaMuestreo3.getPrefHeight());
                casilla24.setPrefSize(columna4.getPrefWidth(), filaMuestreo3.getPrefHeight());
                // Column 5 (220 wide) is split in half between the average kg/ha and the expert's
                // kg/ha.
                casilla25.setPrefSize(columna5.getPrefWidth() / 2, 40);
                radio26.setPrefSize(columna5.getPrefWidth() / 2, 40);

                casilla22.setText(Utils.bigDecimalToString(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037()
                        .getEstrato().getAforo().getPesos().getPesoGramosMedia()));
                casilla23.setText(Utils.bigDecimalToString(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037()
                        .getEstrato().getAforo().getPesos().getCoeficienteGranoPajaMedia()));
                casilla24.setText(Utils.bigDecimalToString(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037()
                        .getEstrato().getAforo().getPesos().getSuperficieMuestraMedia()));
                filaMuestreo3.getChildren().add(casilla22);
                filaMuestreo3.getChildren().add(casilla23);
                filaMuestreo3.getChildren().add(casilla24);
                filaMuestreo3.getChildren().add(casilla25);
                filaMuestreo3.getChildren().add(radio26);
                vBoxMuestreo.getChildren().add(filaMuestreo3);
                break;
            case "Espigas":
            case "Paniculas":
            case "Mazorcas":
            case "Raices":
            case "Capitulos":
            case "Vainas":
                // Estos valores irán en columna1, columna2, columna3 y columna4.
                // El columna5 es igual para todos los tipos de aforo
                valorNombreAforo = "Espigas";
                // Four 125-wide columns plus a 155-wide column 5 make 655, the row width; Pesos
                // uses 3 x 145 + 220 = 655.
                columna1.setPrefSize(125, 60);
                columna2.setPrefSize(125, 60);
                columna3.setPrefSize(125, 60);
                columna4.setPrefSize(125, 60);
                columna5.setPrefSize(155, 60);

                // columna1
                radio11.setPrefSize(columna1.getPrefWidth(), filaMuestreo2.getPrefHeight());
                // columna2
                radio12.setPrefSize(columna2.getPrefWidth(), filaMuestreo2.getPrefHeight());
                // columna3
                radio13.setPrefSize(columna3.getPrefWidth(), filaMuestreo2.getPrefHeight());
                // columna4
                radio14.setPrefSize(columna4.getPrefWidth(), filaMuestreo2.getPrefHeight());
                // columna5
                radio15.setPrefSize(columna5.getPrefWidth(), filaMuestreo2.getPrefHeight());
                // For Raices the second field accepts length 1; the other spike types accept 3.
                if (Utils.stringNullCheck(tipoAforo.getValue()).equals("Raices")) {
                    radio12.setOnKeyTyped(event -> {
                        String valor = ValidacionPeritoUtils.numericValidationAndLength(event, 1);
                        Utils.stringToInteger(valor);
                        campoModificadoCelda12 = true;
                    });
                } else {
                    radio12.setOnKeyTyped(event -> {
                        String valor = ValidacionPeritoUtils.numericValidationAndLength(event, 3);
                        Utils.stringToInteger(valor);
                        campoModificadoCelda12 = true;
                    });
                }
                radio11.setOnKeyTyped(event -> {
                    String valor = ValidacionPeritoUtils.numericValidationAndLength(event, 3);
                    Utils.stringToInteger(valor);
                    campoModificadoCelda11 = true;
                });
                radio13.setOnKeyTyped(event -> {
                    String valor = ValidacionPeritoUtils.numericValidationAndLength(event, 4);
                    Utils.stringToInteger(valor);
                    campoModificadoCelda13 = true;
                });
                radio14.setOnKeyTyped(event -> {
                    String valor = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
                    Utils.stringToBigDecimal(valor);
                    campoModificadoCelda14 = true;
                });

                radio26.setOnKeyTyped(event -> {
                    campoModificadoRendimientoFinalPerito = false;
                    String valor = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
                    Utils.stringToInteger(valor);
                    campoModificadoRendimientoFinalPerito = true;
                });
                radio26.focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
                        if (arg2 == false) {
                            if (campoModificadoRendimientoFinalPerito) {
                                getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato()
                                        .setKgHAPerito(radio26.getText() != null && !"".equals(radio26.getText().trim()) ? Utils.stringToInteger(radio26.getText())
                                                : null);
                                objController.saveDatosTablaRiesgosMuestreo20(3, null);
                            }
                            campoModificadoRendimientoFinalPerito = false;
                        }
                    }
                });

                radio15.setStyle(celdaAmarilla);
                filaMuestreo2.getChildren().add(radio11);
                filaMuestreo2.getChildren().add(radio12);
                filaMuestreo2.getChildren().add(radio13);
                filaMuestreo2.getChildren().add(radio14);
                filaMuestreo2.getChildren().add(radio15);
                vBoxMuestreo.getChildren().add(filaMuestreo2);

                // Prefills grains, thousand-grain weight and surface from the last stored sample;
                // the count (radio11) always starts empty.
                if (getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getEspigas().getMuestras()
                        .getMuestra().size() > 0
                        && getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo()
                                .getEspigas().getMuestras()
                                .getMuestra().get(
                                getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getEspigas().getMuestras().getMuestra()
                                        .size() - 1) != null) {
                    radio12.setText(Utils.integerToString(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato()
                            .getAforo().getEspigas().getMuestras()
                            .getMuestra()
                            .get(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getEspigas().getMuestras()
                                    .getMuestra().size() - 1)
                            .getNumeroGranosEspiga()));
                    radio13.setText(Utils.integerToString(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato()
                            .getAforo().getEspigas().getMuestras()
                            .getMuestra()
                            .get(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getEspigas().getMuestras()
                                    .getMuestra().size() - 1)
                            .getPeso1000Granos()));
                    radio14.setText(Utils.bigDecimalToString(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato()
                            .getAforo().getEspigas().getMuestras()
                            .getMuestra()
                            .get(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getEspigas().getMuestras()
                                    .getMuestra().size() - 1)
                            .getSuperficieMuestra()));
                } else {
                    radio14.setText("0,25");
                }

                // Con "valorAnterior" se conserva el valor de la muestra anterior al añadir
                // una nueva muestra a la tabla.
                radio12.setUserData("valorAnterior");
                radio13.setUserData("valorAnterior");
                radio14.setUserData("valorAnterior");
                // The yield cell shows the last sample's kg/ha, or stays blank when there are no
                // samples.
                if (getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getEspigas().getMuestras().getMuestra().isEmpty()) {
                    radio15.setText("");
                } else {
                    radio15.setText(
                            FormatUtils.integerToStringFormatted(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037()
                                    .getEstrato().getAforo().getEspigas().getMuestras().getMuestra()
                                    .get(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getEspigas().getMuestras()
                                            .getMuestra().size() - 1)
                                    .getKgHAUltimaMuestra())));
                }

                // columna1
                casilla21.setPrefSize(columna1.getPrefWidth(), 40);
                // columna2
                casilla22.setPrefSize(columna2.getPrefWidth(), 40);
                // columna3
                casilla23.setPrefSize(columna3.getPrefWidth(), 40);
                // columna4
                casilla24.setPrefSize(columna4.getPrefWidth(), 40);
                // columna5
                casilla25.setPrefSize(columna5.getPrefWidth() / 2, 40);
                radio26.setPrefSize(columna5.getPrefWidth() / 2, 40);

                casilla21.setText(FormatUtils.integerToStringFormatted(
                        getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo()
                                .getEspigas().getNumeroEspigasMedia()));
                casilla22.setText(FormatUtils.integerToStringFormatted(
                        getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo()
                                .getEspigas().getNumeroGranosEspigaMedia()));
                casilla23.setText(FormatUtils.integerToStringFormatted(
                        getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo()
                                .getEspigas().getPeso1000GranosMedia()));
                casilla24.setText(Utils.bigDecimalToString(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato()
                        .getAforo().getEspigas().getSuperficieMuestraMedia()));

                filaMuestreo3.getChildren().add(casilla21);
                filaMuestreo3.getChildren().add(casilla22);
                filaMuestreo3.getChildren().add(casilla23);
                filaMuestreo3.getChildren().add(casilla24);
                filaMuestreo3.getChildren().add(casilla25);
                filaMuestreo3.getChildren().add(radio26);

                vBoxMuestreo.getChildren().add(filaMuestreo3);
                break;
            // Cosechadora uses no count field either. Limits: cut length 5, cut width 2 and 2,
            // production obtained 9. Unlike the other types, its inputs are not prefilled from the
            // last sample.
            case "Cosechadora":
                valorNombreAforo = "Cosechadora";

                radio12.setPrefSize(columna2.getPrefWidth(), filaMuestreo2.getPrefHeight());
                radio13.setPrefSize(columna3.getPrefWidth(), filaMuestreo2.getPrefHeight());
                radio14.setPrefSize(columna4.getPrefWidth(), filaMuestreo2.getPrefHeight());
                radio15.setPrefSize(columna5.getPrefWidth(), filaMuestreo2.getPrefHeight());

                casilla22.setPrefSize(columna2.getPrefWidth(), filaMuestreo3.getPrefHeight());
                casilla23.setPrefSize(columna3.getPrefWidth(), filaMuestreo3.getPrefHeight());
                casilla24.setPrefSize(columna4.getPrefWidth(), filaMuestreo3.getPrefHeight());
                casilla25.setPrefSize(columna5.getPrefWidth() / 2, 40);
                radio26.setPrefSize(columna5.getPrefWidth() / 2, 40);

                casilla22.setText(FormatUtils.integerToStringFormatted(
                        getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo()
                                .getCosechadora().getLongitudCorteMedia()));
                casilla23.setText(Utils.bigDecimalToString(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato()
                        .getAforo().getCosechadora().getAnchuraCorteMedia()));
                casilla24.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037()
                        .getEstrato().getAforo().getCosechadora().getProduccionObtenidaMedia()));

                radio15.setStyle(celdaAmarilla);

                radio12.setOnKeyTyped(event -> {
                    String valor = ValidacionPeritoUtils.numericValidationAndLength(event, 5);
                    Utils.stringToInteger(valor);
                    campoModificadoCelda12 = true;
                });
                radio13.setOnKeyTyped(event -> {
                    String valor = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 2, 2);
                    Utils.stringToBigDecimal(valor);
                    campoModificadoCelda13 = true;
                });
                radio14.setOnKeyTyped(event -> {
                    String valor = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
                    Utils.stringToInteger(valor);
                    campoModificadoCelda14 = true;
                });

                radio26.setOnKeyTyped(event -> {
                    campoModificadoRendimientoFinalPerito = false;
                    String valor = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
                    Utils.stringToInteger(valor);
                    campoModificadoRendimientoFinalPerito = true;
                });
                radio26.focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
                        if (arg2 == false) {
                            if (campoModificadoRendimientoFinalPerito) {
                                getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato()
                                        .setKgHAPerito(radio26.getText() != null && !"".equals(radio26.getText().trim()) ? Utils.stringToInteger(radio26.getText())
                                                : null);
                                objController.saveDatosTablaRiesgosMuestreo20(3, null);
                            }
                            campoModificadoRendimientoFinalPerito = false;
                        }
                    }
                });

                filaMuestreo2.getChildren().add(radio12);
                filaMuestreo2.getChildren().add(radio13);
                filaMuestreo2.getChildren().add(radio14);
                filaMuestreo2.getChildren().add(radio15);
                vBoxMuestreo.getChildren().add(filaMuestreo2);

                filaMuestreo3.getChildren().add(casilla22);
                filaMuestreo3.getChildren().add(casilla23);
                filaMuestreo3.getChildren().add(casilla24);
                filaMuestreo3.getChildren().add(casilla25);
                filaMuestreo3.getChildren().add(radio26);
                vBoxMuestreo.getChildren().add(filaMuestreo3);
                break;
            default:
                break;
        }

        // Each of the four input listeners recomputes the sample yield into radio15 when its own
        // field was typed in and then loses focus. The texts of radio11 to radio14 are always
        // passed in that order, and radio11 is empty for Pesos and Cosechadora.
        radio11.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
                if (arg2 == false) {
                    if (campoModificadoCelda11) {
                        CalculoCerealUnico calculoCerealUnico = (CalculoCerealUnico) FactoriaCalculos.getInstance()
                                .obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(),
                                        MainApp.tasacionHC.getPeritacion().getTipoCalculo());
                        String rendimientoMuestra = calculoCerealUnico
                                .CalcularRendimientoMuestra(tipoAforo.getValue(),
                                        Arrays.asList(radio11.getText(), radio12.getText(), radio13.getText(), radio14.getText()));
                        radio15.setText(rendimientoMuestra);
                    }
                    campoModificadoCelda11 = false;
                }
            }
        });
        radio12.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
                if (arg2 == false) {
                    if (campoModificadoCelda12) {
                        CalculoCerealUnico calculoCerealUnico = (CalculoCerealUnico) FactoriaCalculos.getInstance()
                                .obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(),
                                        MainApp.tasacionHC.getPeritacion().getTipoCalculo());
                        String rendimientoMuestra = calculoCerealUnico
                                .CalcularRendimientoMuestra(tipoAforo.getValue(),
                                        Arrays.asList(radio11.getText(), radio12.getText(), radio13.getText(), radio14.getText()));
                        radio15.setText(rendimientoMuestra);
                    }
                    campoModificadoCelda12 = false;
                }
            }
        });
        radio13.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
                if (arg2 == false) {
                    if (campoModificadoCelda13) {
                        CalculoCerealUnico calculoCerealUnico = (CalculoCerealUnico) FactoriaCalculos.getInstance()
                                .obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(),
                                        MainApp.tasacionHC.getPeritacion().getTipoCalculo());
                        String rendimientoMuestra = calculoCerealUnico
                                .CalcularRendimientoMuestra(tipoAforo.getValue(),
                                        Arrays.asList(radio11.getText(), radio12.getText(), radio13.getText(), radio14.getText()));
                        radio15.setText(rendimientoMuestra);
                    }
                    campoModificadoCelda13 = false;
                }
            }
        });
        radio14.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
                if (arg2 == false) {
                    if (campoModificadoCelda14) {
                        CalculoCerealUnico calculoCerealUnico = (CalculoCerealUnico) FactoriaCalculos.getInstance()
                                .obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(),
                                        MainApp.tasacionHC.getPeritacion().getTipoCalculo());
                        String rendimientoMuestra = calculoCerealUnico
                                .CalcularRendimientoMuestra(tipoAforo.getValue(),
                                        Arrays.asList(radio11.getText(), radio12.getText(), radio13.getText(), radio14.getText()));
                        radio15.setText(rendimientoMuestra);
                    }
                    campoModificadoCelda14 = false;
                }
            }
        });

        // The label shows the sample count, read through a getter path built from
        // valorNombreAforo; Pesos, Espigas or Cosechadora give the matching sample list.
        botonMuestrasMuestras = new Button("Muestras");
        botonMuestrasMuestras.setPrefSize(100, 80);
        botonMuestrasMuestras.setWrapText(true);

        botonMuestrasMuestras.setText(botonMuestrasMuestras.getText() + "\n" + (Utils.objectNullCheckToInteger(ClaseObjetoUtils.getValueFromNestedGetterMethod(
                MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo(), "get" + valorNombreAforo + "().getMuestras().getMuestra().size()"))));
        botonMuestrasMuestras.getStyleClass().add("botonesVerdes");
        botonMuestrasMuestras.setTextAlignment(TextAlignment.CENTER);
        vBoxMuestreoBotones.getChildren().add(botonMuestrasMuestras);

        // Input order: 0 count, 1 to 3 the type's fields, 4 average kg/ha text, 5 computed yield.
        // A valid entry is saved as a sample and the returned averages (indices 0 to 3) fill the
        // average row.
        boton.setOnAction(e -> {
            List<String> valoresEntrada = Arrays.asList(radio11.getText(), radio12.getText(), radio13.getText(), radio14.getText(), casilla25.getText(),
                    radio15.getText());
            if (validarValoresEntrada(valoresEntrada)) {
                List<String> valoresSalida = saveValoresTablaMuestreo(tipoAforo.getValue(), valoresEntrada);
                if (Utils.collectionNullCheck(valoresSalida)) {
                    casilla21.setText(valoresSalida.get(0));
                    casilla22.setText(valoresSalida.get(1));
                    casilla23.setText(valoresSalida.get(2));
                    casilla24.setText(valoresSalida.get(3));

                    // Guardamos en Kg HA media.
                    getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato()
                            .setKgHAMedia(Utils.integerNullCheckWitDefaultValue(Utils.stringToInteger(casilla25.getText()), Utils.stringToInteger(radio15.getText())));
                    radio15.setText(Utils
                            .stringNullCheckWithDefaultValue(FormatUtils.objectToString(casilla25.getText()), FormatUtils.objectToString(radio15.getText())));

                    getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato()
                            .setKgHAPerito(radio26.getText() != null && !"".equals(radio26.getText().trim()) ? Utils.stringToInteger(radio26.getText()) : null);
                }
                radio11.setText("");
                // Marked fields receive the new average rather than being cleared. Example: Pesos
                // weights 100 and 110 leave the mean weight in radio12. Cosechadora keeps numeric
                // user data, so its fields are cleared.
                if (radio12.getUserData().equals("valorAnterior")) {
                    radio12.setText(valoresSalida.get(1));
                } else {
                    radio12.setText("");
                }
                if (radio13.getUserData().equals("valorAnterior")) {
                    radio13.setText(valoresSalida.get(2));
                } else {
                    radio13.setText("");
                }
                if (radio14.getUserData().equals("valorAnterior")) {
                    radio14.setText(valoresSalida.get(3));
                } else {
                    radio14.setText("");
                }
                casilla25.setText("");
                // Case 2 recalculates and rebuilds this grid, so the fields reset above are
                // replaced by new ones prefilled from the last sample.
                saveDatosTablaRiesgosMuestreo20(2, null);
            } else {
                radio15.setText("");
            }
        });

        botonMuestrasMuestras.setOnAction((ActionEvent e) -> {
            PopupUtils.showPopUpGeneric(LISTADO_MUESTRAS, new Stage(), mainApp, -1.0, -1.0, this, new Muestreo2020CerealListarMuestrasMuestreoController(), "", false,
                    "Ver muestras", null, "cargarTabla");
        });
    }

    /**
     * Both branches require positions 1 to 3 to be non-blank; the spike-type branch also requires
     * position 0 (radio11, the count). The computed yield at position 5 is not checked. A false
     * result only clears radio15 in the OK handler.
     */
    private boolean validarValoresEntrada(List<String> valoresEntrada) {
        boolean valoresCorrectos = false;
        if (!tipoAforo.getValue().equals("Pesos") && !tipoAforo.getValue().equals("Cosechadora")) {
            if (!valoresEntrada.get(0).trim().equals("") && !valoresEntrada.get(1).trim().equals("") && !valoresEntrada.get(2).trim().equals("")
                    && !valoresEntrada.get(3).trim().equals("")) {
                valoresCorrectos = true;
            }
        } else {
            if (!valoresEntrada.get(1).trim().equals("") && !valoresEntrada.get(2).trim().equals("") && !valoresEntrada.get(3).trim().equals("")) {
                valoresCorrectos = true;
            }
        }
        return valoresCorrectos;
    }

    /**
     * Finds the model getter for one average cell. It builds a key such as "Espigas-2" (a Mazorcas
     * grid asking for index 2), looks the key up in ConstantesMuestreos.LISTADO_20_UNICO, appends
     * the getter found to the aforo path, and reads it by reflection. Returns "" for a blank type,
     * a null index or a key that is not mapped.
     */
    public String loadValorTablaMuestreo(String tipoAforo, Integer indiceVisual) {
        String valor = "";
        if (StringUtils.isNotBlank(tipoAforo) && indiceVisual != null) {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "loadValorTablaMuestreo(" + tipoAforo + ", " + Utils.integerToString(indiceVisual) + ");");

            // Recogida de objeto asociado
            String rutaAforo = "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo()";
            StringJoiner campoBuscado = new StringJoiner("-");
            switch (tipoAforo) {
                case "Pesos":
                    rutaAforo += ".getPesos()";
                    campoBuscado.add("Pesos");
                    break;
                case "Espigas":
                case "Paniculas":
                case "Mazorcas":
                case "Raices":
                case "Capitulos":
                case "Vainas":
                    rutaAforo += ".getEspigas()";
                    campoBuscado.add("Espigas");
                    break;
                case "Cosechadora":
                    rutaAforo += ".getCosechadora()";
                    campoBuscado.add("Cosechadora");
                    break;
                default:
                    break;
            }

            // Índice de la columna buscada
            campoBuscado.add(Utils.integerToString(indiceVisual));

            // Acceder al objeto y recoger su dato
            String campo = ConstantesMuestreos.LISTADO_20_UNICO.get(campoBuscado.toString());
            if (StringUtils.isNotBlank(campo)) {
                valor = FormatUtils.objectToString(ClaseObjetoUtils.getValueFromNestedGetterMethod(getTasacionHC(), rutaAforo.concat(campo)));
            }
        }
        return valor;
    }

    /**
     * Recomputes the averages of the stored samples of the given type, writing them into its aforo
     * object, and returns them as display strings. The aforo object for that type must exist,
     * because its sample list is read before the helper checks for null.
     */
    public List<String> refreshValoresTablaMuestreo(String tipoAforo) {
        List<String> valores = new ArrayList<>();
        if (StringUtils.isNotBlank(tipoAforo)) {
            switch (tipoAforo) {
                case "Pesos":
                    Pesos pesos = (Pesos) ClaseObjetoUtils.getValueFromNestedGetterMethod(getTasacionHC(),
                            "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getPesos()");
                    valores.addAll(valoresMediosPesos(pesos, pesos.getMuestras().getMuestra()));
                    break;
                case "Espigas":
                case "Paniculas":
                case "Mazorcas":
                case "Raices":
                case "Capitulos":
                case "Vainas":
                    Espigas espigas = (Espigas) ClaseObjetoUtils.getValueFromNestedGetterMethod(getTasacionHC(),
                            "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getEspigas()");
                    valores.addAll(valoresMediosEspigas(espigas, espigas.getMuestras().getMuestra()));
                    break;
                case "Cosechadora":
                    Cosechadora cosechadora = (Cosechadora) ClaseObjetoUtils.getValueFromNestedGetterMethod(getTasacionHC(),
                            "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getCosechadora()");
                    valores.addAll(valoresMediosCosechadora(cosechadora, cosechadora.getMuestras().getMuestra()));
                    break;
                default:
                    break;
            }
        }
        return valores;
    }

    /**
     * Sends the entry to the sample saver for the type; spike-like types use the Espigas saver.
     * Unknown or blank types return an empty list.
     */
    private List<String> saveValoresTablaMuestreo(String tipoAforo, List<String> valoresEntrada) {
        List<String> valores = new ArrayList<>();
        if (StringUtils.isNotBlank(tipoAforo) && Utils.collectionNullCheck(valoresEntrada)) {
            switch (tipoAforo) {
                case "Pesos":
                    valores.addAll(saveMuestraPesos(valoresEntrada));
                    break;
                case "Espigas":
                case "Paniculas":
                case "Mazorcas":
                case "Raices":
                case "Capitulos":
                case "Vainas":
                    valores.addAll(saveMuestraEspigas(valoresEntrada));
                    break;
                case "Cosechadora":
                    valores.addAll(saveMuestraCosechadora(valoresEntrada));
                    break;
                default:
                    break;
            }
        }
        return valores;
    }

    /**
     * Appends one Pesos sample built from entries 1 to 3 and 5, recomputes the averages over all
     * samples and stores the header back into the model. A missing header is created with an empty
     * list. The kg/ha is truncated by intValue, so 3456.78 becomes 3456.
     */
    private List<String> saveMuestraPesos(List<String> valoresEntrada) {
        List<String> valores = new ArrayList<>();
        if (Utils.collectionNullCheck(valoresEntrada)) {
            Pesos pesosCabecera = (Pesos) ClaseObjetoUtils.getValueFromNestedGetterMethod(getTasacionHC(),
                    "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getPesos()");
            if (pesosCabecera == null) {
                pesosCabecera = new Pesos();
                pesosCabecera.setMuestras(new MuestrasPesos());
            }
            // Generar muestra
            MuestraPesos pesos = new MuestraPesos();
            pesos.setPesoGramos(Utils.stringToInteger(valoresEntrada.get(1)));
            pesos.setCoeficienteGranoPaja(FormatUtils.stringToBigDecimal(valoresEntrada.get(2), ","));
            pesos.setSuperficieMuestra(FormatUtils.stringToBigDecimal(valoresEntrada.get(3), ","));
            pesos.setKgHAUltimaMuestra(FormatUtils.stringToBigDecimal(valoresEntrada.get(5), ",").intValue());

            // Añadir la muestra
            pesosCabecera.getMuestras().getMuestra().add(pesos);
            // Recoger los valores medios
            valores.addAll(valoresMediosPesos(pesosCabecera, pesosCabecera.getMuestras().getMuestra()));

            // Actualizar cambios en tasacionHC
            getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().setPesos(pesosCabecera);
        }
        return valores;
    }

    /**
     * Averages every Pesos sample to 2 decimals with HALF_UP. Example: weights 100, 101 and 101
     * give 302/3 = 100.67. Null coefficients or surfaces count as 0 but still count towards the
     * divisor, and each weight must be non-null. Returns five strings with "" at indices 0 and 4,
     * or an empty list when there is nothing to average.
     */
    private List<String> valoresMediosPesos(Pesos pesos, List<MuestraPesos> lista) {
        List<String> valores = new ArrayList<>();
        if (pesos != null && Utils.collectionNullCheck(lista)) {
            BigDecimal peso = BigDecimal.ZERO, coeficiente = BigDecimal.ZERO, sup = BigDecimal.ZERO;
            for (MuestraPesos muestra : lista) {
                peso = peso.add(new BigDecimal(muestra.getPesoGramos()));
                coeficiente = coeficiente.add(Utils.bigDecimalNullCheck(muestra.getCoeficienteGranoPaja()));
                sup = sup.add(Utils.bigDecimalNullCheck(muestra.getSuperficieMuestra()));
            }
            pesos.setPesoGramosMedia(peso.divide(new BigDecimal(lista.size()), 2, RoundingMode.HALF_UP));
            pesos.setCoeficienteGranoPajaMedia(coeficiente.divide(new BigDecimal(lista.size()), 2, RoundingMode.HALF_UP));
            pesos.setSuperficieMuestraMedia(sup.divide(new BigDecimal(lista.size()), 2, RoundingMode.HALF_UP));

            valores.add(0, "");
            valores.add(1, FormatUtils.doubleToLocalCurrencyStringFormatted(Double.valueOf(pesos.getPesoGramosMedia().doubleValue()), false));
            valores.add(2, FormatUtils.doubleToLocalCurrencyStringFormatted(Double.valueOf(pesos.getCoeficienteGranoPajaMedia().doubleValue()), false));
            valores.add(3, FormatUtils.doubleToLocalCurrencyStringFormatted(Double.valueOf(pesos.getSuperficieMuestraMedia().doubleValue()), false));
            valores.add(4, "");
        }
        return valores;
    }

    /**
     * Appends one spike-type sample built from entries 0 to 3 and 5 (count, grains, thousand-grain
     * weight, surface, kg/ha), recomputes the averages and stores the header in the model.
     */
    private List<String> saveMuestraEspigas(List<String> valoresEntrada) {
        List<String> valores = new ArrayList<>();
        if (Utils.collectionNullCheck(valoresEntrada)) {
            Espigas espigasCabecera = (Espigas) ClaseObjetoUtils.getValueFromNestedGetterMethod(getTasacionHC(),
                    "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getEspigas()");
            if (espigasCabecera == null) {
                espigasCabecera = new Espigas();
                espigasCabecera.setMuestras(new MuestrasEspigas());
            }
            // Generar muestra
            MuestraEspigas espigas = new MuestraEspigas();
            espigas.setNumeroEspigas(Utils.stringToInteger(valoresEntrada.get(0)));
            espigas.setNumeroGranosEspiga(Utils.stringToInteger(valoresEntrada.get(1)));
            espigas.setPeso1000Granos(Utils.stringToInteger(valoresEntrada.get(2)));
            espigas.setSuperficieMuestra(FormatUtils.stringToBigDecimal(valoresEntrada.get(3), ","));
            espigas.setKgHAUltimaMuestra(FormatUtils.stringToBigDecimal(valoresEntrada.get(5), ",").intValue());

            // Añadir la muestra
            espigasCabecera.getMuestras().getMuestra().add(espigas);
            // Recoger los valores medios
            valores.addAll(valoresMediosEspigas(espigasCabecera, espigasCabecera.getMuestras().getMuestra()));

            // Actualizar cambios en tasacionHC
            getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().setEspigas(espigasCabecera);
        }
        return valores;
    }

    /**
     * Sums are int, so dividing by the sample count truncates before Math.round runs. Example:
     * counts 7 and 8 give 15/2 = 7. Only the surface is averaged in BigDecimal, to 2 decimals with
     * HALF_UP; null fields count as 0.
     */
    private List<String> valoresMediosEspigas(Espigas espigas, List<MuestraEspigas> lista) {
        List<String> valores = new ArrayList<>();
        if (espigas != null && Utils.collectionNullCheck(lista)) {
            Integer espiga = 0, granos = 0, peso = 0;
            BigDecimal sup = BigDecimal.ZERO;
            for (MuestraEspigas muestra : lista) {
                espiga += Utils.integerNullCheckToZero(muestra.getNumeroEspigas());
                granos += Utils.integerNullCheckToZero(muestra.getNumeroGranosEspiga());
                peso += Utils.integerNullCheckToZero(muestra.getPeso1000Granos());
                sup = sup.add(Utils.bigDecimalNullCheck(muestra.getSuperficieMuestra()));
            }
            espigas.setNumeroEspigasMedia(Math.toIntExact(Math.round(espiga / lista.size())));
            espigas.setNumeroGranosEspigaMedia(Math.toIntExact(Math.round(granos / lista.size())));
            espigas.setPeso1000GranosMedia(Math.toIntExact(Math.round(peso / lista.size())));
            espigas.setSuperficieMuestraMedia(sup.divide(new BigDecimal(lista.size()), 2, RoundingMode.HALF_UP));

            valores.add(0, FormatUtils.integerToStringFormatted(espigas.getNumeroEspigasMedia()));
            valores.add(1, FormatUtils.integerToStringFormatted(espigas.getNumeroGranosEspigaMedia()));
            valores.add(2, FormatUtils.integerToStringFormatted(espigas.getPeso1000GranosMedia()));
            valores.add(3, FormatUtils.doubleToLocalCurrencyStringFormatted(Double.valueOf(espigas.getSuperficieMuestraMedia().doubleValue()), false));
            valores.add(4, "");
        }
        return valores;
    }

    /**
     * Appends one harvester sample built from entries 1 to 3 and 5 (cut length, cut width,
     * production, kg/ha), recomputes the averages and stores the header in the model.
     */
    private List<String> saveMuestraCosechadora(List<String> valoresEntrada) {
        List<String> valores = new ArrayList<>();
        if (Utils.collectionNullCheck(valoresEntrada)) {
            Cosechadora cosechadoraCabecera = (Cosechadora) ClaseObjetoUtils.getValueFromNestedGetterMethod(getTasacionHC(),
                    "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getCosechadora()");
            if (cosechadoraCabecera == null) {
                cosechadoraCabecera = new Cosechadora();
                cosechadoraCabecera.setMuestras(new MuestrasCosechadora());
            }

            // Generar muestra
            MuestraCosechadora cosechadora = new MuestraCosechadora();
            cosechadora.setLongitudCorte(Utils.stringToInteger(valoresEntrada.get(1)));
            cosechadora.setAnchuraCorte(FormatUtils.stringToBigDecimal(valoresEntrada.get(2), ","));
            cosechadora.setProduccionObtenida(Utils.stringToInteger(valoresEntrada.get(3)));
            cosechadora.setKgHAUltimaMuestra(FormatUtils.stringToBigDecimal(valoresEntrada.get(5), ",").intValue());

            // Añadir la muestra
            cosechadoraCabecera.getMuestras().getMuestra().add(cosechadora);
            // Recoger los valores medios
            valores.addAll(valoresMediosCosechadora(cosechadoraCabecera, cosechadoraCabecera.getMuestras().getMuestra()));
            // Actualizar cambios en tasacionHC
            getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().setCosechadora(cosechadoraCabecera);
        }
        return valores;
    }

    /**
     * Length and production are averaged with int division, which truncates (e.g. 9 and 10 give
     * 9); width is averaged to 2 decimals with HALF_UP.
     */
    private List<String> valoresMediosCosechadora(Cosechadora cosechadora, List<MuestraCosechadora> lista) {
        List<String> valores = new ArrayList<>();
        if (cosechadora != null && Utils.collectionNullCheck(lista)) {
            Integer producion = 0, longitud = 0;
            BigDecimal anchura = BigDecimal.ZERO;
            for (MuestraCosechadora muestra : lista) {
                producion += Utils.integerNullCheckToZero(muestra.getProduccionObtenida());
                longitud += Utils.integerNullCheckToZero(muestra.getLongitudCorte());
                anchura = anchura.add(Utils.bigDecimalNullCheck(muestra.getAnchuraCorte()));
            }
            cosechadora.setProduccionObtenidaMedia(Math.toIntExact(Math.round(producion / lista.size())));
            cosechadora.setLongitudCorteMedia(Math.toIntExact(Math.round(longitud / lista.size())));
            cosechadora.setAnchuraCorteMedia(anchura.divide(new BigDecimal(lista.size()), 2, RoundingMode.HALF_UP));

            valores.add(0, "");
            valores.add(1, FormatUtils.integerToStringFormatted(cosechadora.getLongitudCorteMedia()));
            valores.add(2, FormatUtils.doubleToLocalCurrencyStringFormatted(Double.valueOf(cosechadora.getAnchuraCorteMedia().doubleValue()), false));
            valores.add(3, FormatUtils.integerToStringFormatted(cosechadora.getProduccionObtenidaMedia()));
            valores.add(4, "");
        }
        return valores;
    }

    /**
     * Creates an empty Danio for the risk and appends it to the model's Danios list at once. That
     * list must already exist.
     */
    private Danio inicializarDanio(String nombreRiesgo) {
        Danio danio = new Danio();
        danio.setDanioCalculado(null);
        danio.setDanioPerito(null);
        danio.setMuestras(new MuestrasDanio());
        danio.setNumeroEspigasTotal(null);
        danio.setPraCalculada(null);
        danio.setPraPerito(null);
        danio.setRiesgo(nombreRiesgo);
        danio.setSumaAfeccionesTotal(null);

        // Modificar cabecera tasacionHC. Añadir nuevo danio
        ((Danios) ClaseObjetoUtils.getValueFromNestedGetterMethod(getTasacionHC(), "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios()"))
                .getDanio().add(danio);

        return danio;
    }

    /**
     * Builds the damage grid: a header row, then two rows for each risk whose code is one of the
     * listed ones. First row: name, total afecciones input, spike count input, computed sample
     * damage, calculated affected production. Second row: averages, calculated damage, expert's
     * damage and expert's affected production. saveTablaDanios and refreshTablaDanios rely on this
     * child order.
     */
    public void loadTablaDanios() {
        String estiloGeneral0 = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
        String estiloGeneral3 = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
        String estiloProdAfectada = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#6EB2DC; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";

        vBoxDanios.setSpacing(0);
        vBoxDanios.getChildren().clear();
        vBoxDaniosBotones.getChildren().clear();

        HBox fila1 = new HBox();
        fila1.setSpacing(0);
        fila1.setPrefWidth(625);
        fila1.setPrefHeight(60);

        Label columna1 = new Label();
        columna1.setPrefSize(125, 60);
        columna1.setText("Riesgo");
        columna1.setStyle(estiloGeneral0);
        columna1.setWrapText(true);
        columna1.setAlignment(Pos.CENTER);

        Label columna2 = new Label();
        columna2.setPrefSize(125, 60);
        columna2.setText("Suma Afecciones");
        columna2.setStyle(estiloGeneral3);
        columna2.setWrapText(true);
        columna2.setTextAlignment(TextAlignment.CENTER);

        Label columna3 = new Label();
        columna3.setPrefSize(125, 60);
        columna3.setText("Número espigas");
        columna3.setStyle(estiloGeneral3);
        columna3.setWrapText(true);
        columna3.setTextAlignment(TextAlignment.CENTER);

        Label columna4 = new Label();
        columna4.setPrefSize(125, 60);
        columna4.setText("Daño");
        columna4.setStyle(estiloGeneral3);
        columna4.setWrapText(true);
        columna4.setAlignment(Pos.CENTER);

        Label columna5 = new Label();
        columna5.setPrefSize(125, 60);
        columna5.setText("Producción Afectada");
        columna5.setStyle(estiloProdAfectada);
        columna5.setWrapText(true);
        columna5.setTextAlignment(TextAlignment.CENTER);

        fila1.getChildren().add(columna1);
        fila1.getChildren().add(columna2);
        fila1.getChildren().add(columna3);
        fila1.getChildren().add(columna4);
        fila1.getChildren().add(columna5);

        vBoxDanios.getChildren().add(fila1);

        Button boton = new Button("OK");
        boton.setPrefSize(100, 60);
        boton.getStyleClass().add("botonesVerdes");
        vBoxDaniosBotones.getChildren().add(boton);

        List<RiesgoTasar> riesgoTasar = HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC);
        String estiloNombreRiesgo = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#F2F2F2; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ";
        String estiloFormulario011415 = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ";
        String estiloGeneral4 = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ";
        celdaAmarilla = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ";
        // Hay que hacer la insercion de daños a partir del lista de riesgo por eso se
        // realiza el siguiente for.
        for (RiesgoTasar riesgo : riesgoTasar) {

            // matches needs the whole code to equal one of the alternatives, so "01" qualifies and
            // "011" does not.
            if (riesgo.getCodigo().matches("01|06|08|15|17|80|92")) {
                // Recogemos el objeto Danio del riesgo correspondiente
                Danio danio = obtenerListadoMuestras(((Danios) ClaseObjetoUtils
                        .getValueFromNestedGetterMethod(getTasacionHC(), "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios()")).getDanio(),
                        riesgo.getDescriptivo());

                // Si no se obtiene el objeto, se crea uno nuevo y se le asigna el riesgo.
                if (danio == null)
                    danio = inicializarDanio(riesgo.getDescriptivo());

                // Se declara final el objeto Danio para poder recogerlo en un evento de tabla.
                final Danio danioBuscado = danio;

                // Definición de la primera fila de datos para cada riesgo.
                HBox fila11 = new HBox();
                fila11.setSpacing(0);
                fila11.setPrefWidth(625);
                fila11.setPrefHeight(40);
                fila11.setId("HBox-Fila1-".concat(riesgo.getCodigo()));

                TextField columna11 = new TextField();
                columna11.setPrefSize(125, 40);
                columna11.setText(riesgo.getDescriptivo());
                columna11.setStyle(estiloNombreRiesgo);
                columna11.setEditable(false);
                columna11.setAlignment(Pos.CENTER);
                columna11.setId("TextField-Riesgo1-".concat(riesgo.getCodigo()));

                AgroTextFieldNumerico columna12 = new AgroTextFieldNumerico();
                columna12.setPrefSize(125, 40);
                columna12.setText("");
                columna12.setUserData(20);
                columna12.setStyle(estiloFormulario011415);
                columna12.setId("TextField-Afeccion1-".concat(riesgo.getCodigo()));

                AgroTextFieldNumerico columna13 = new AgroTextFieldNumerico();
                columna13.setPrefSize(125, 40);
                columna13.setText("");
                columna13.setUserData(20);
                columna13.setStyle(estiloFormulario011415);
                columna13.setId("TextField-Espigas1-".concat(riesgo.getCodigo()));

                TextField columna14 = new TextField();
                columna14.setPrefSize(125, 40);
                columna14.setStyle(celdaAmarilla);
                columna14.setEditable(false);
                columna14.setFocusTraversable(false);
                columna14.setId("TextField-Danio1-".concat(riesgo.getCodigo()));

                AgroTextFieldNumerico columna15 = new AgroTextFieldNumerico();
                columna15.setPrefSize(125, 40);
                columna15.setText(
                        danioBuscado != null && danioBuscado.getPraCalculada() != null ? FormatUtils.integerToStringFormatted(danioBuscado.getPraCalculada()) : "");
                columna15.setStyle(estiloGeneral4);
                columna15.setEditable(false);
                columna15.setFocusTraversable(false);
                columna15.setId("TextField-ProduccionAfectada-".concat(riesgo.getCodigo()));

                fila11.getChildren().add(columna11);
                fila11.getChildren().add(columna12);
                fila11.getChildren().add(columna13);
                fila11.getChildren().add(columna14);
                fila11.getChildren().add(columna15);

                vBoxDanios.getChildren().add(fila11);

                // Definición de la segunda fila de datos para cada riesgo.
                HBox fila21 = new HBox();
                fila21.setSpacing(0);
                fila21.setPrefWidth(625);
                fila21.setPrefHeight(40);
                fila21.setId("HBox-Fila2-".concat(riesgo.getCodigo()));

                TextField columna21 = new TextField();
                columna21.setPrefSize(125, 40);
                columna21.setText("");
                columna21.setStyle(estiloNombreRiesgo);
                columna21.setEditable(false);
                columna21.setFocusTraversable(false);
                columna21.setId("TextField-Riesgo2-".concat(riesgo.getCodigo()));

                TextField columna22 = new TextField();
                columna22.setPrefSize(125, 40);
                columna22.setText(danioBuscado != null && danioBuscado.getSumaAfeccionesTotal() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(
                        Double.valueOf(Calculos.redondear(danioBuscado.getSumaAfeccionesTotal().doubleValue(), 2)), false) : "");
                columna22.setStyle(estiloGeneral4);
                columna22.setEditable(false);
                columna22.setFocusTraversable(false);
                columna22.setId("TextField-Afecciones2-".concat(riesgo.getCodigo()));

                TextField columna23 = new TextField();
                columna23.setPrefSize(125, 40);
                columna23.setText(danioBuscado != null && danioBuscado.getNumeroEspigasTotal() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(
                        Double.valueOf(Calculos.redondear(danioBuscado.getNumeroEspigasTotal().doubleValue(), 2)), false) : "");
                columna23.setStyle(estiloGeneral4);
                columna23.setEditable(false);
                columna23.setFocusTraversable(false);
                columna23.setId("TextField-Espigas2-".concat(riesgo.getCodigo()));

                TextField columna24 = new TextField();
                // Damage is split into two 62.5-wide halves, calculated and expert, so the second
                // row also totals 625.
                columna24.setPrefSize(62.5, 40);
                columna24.setText(danioBuscado != null && danioBuscado.getDanioCalculado() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(
                        Double.valueOf(Calculos.redondear(danioBuscado.getDanioCalculado().doubleValue(), 2)), false) : "");
                columna24.setUserData(20);
                columna24.setStyle(estiloGeneral4);
                columna24.setId("TextField-Danio2-".concat(riesgo.getCodigo()));

                TextField columna25 = new TextField();
                columna25.setPrefSize(62.5, 40);
                columna25.setText(danioBuscado != null && danioBuscado.getDanioPerito() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(
                        Double.valueOf(Calculos.redondear(danioBuscado.getDanioPerito().doubleValue(), 2)), false) : "");
                columna25.setUserData(20);
                columna25.setStyle(estiloFormulario011415);
                columna25.setId("TextField-Danio2-".concat(riesgo.getCodigo()));

                TextField columna26 = new TextField();
                columna26.setPrefSize(125, 40);
                columna26.setText(danioBuscado != null && danioBuscado.getPraPerito() != null ? FormatUtils.integerToStringFormatted(danioBuscado.getPraPerito())
                        : "");
                columna26.setUserData(20);
                columna26.setStyle(estiloFormulario011415);
                columna26.setId("TextField-ProduccionAfectada-".concat(riesgo.getCodigo()));

                fila21.getChildren().add(columna21);
                fila21.getChildren().add(columna22);
                fila21.getChildren().add(columna23);
                fila21.getChildren().add(columna24);
                fila21.getChildren().add(columna25);
                fila21.getChildren().add(columna26);

                vBoxDanios.getChildren().add(fila21);

                // Total afecciones accepts length 5. On focus loss after typing, the sample damage
                // is recomputed.
                columna12.setOnKeyTyped(event -> {
                    campoModificadoSumaAfeccion = false;
                    String valor = ValidacionPeritoUtils.numericValidationAndLength(event, 5);
                    Utils.stringToInteger(valor);
                    campoModificadoSumaAfeccion = true;
                });
                columna12.focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
                        if (arg2 == false) {
                            if (campoModificadoSumaAfeccion) {
                                // The ratio is checked first. Example: 250 afecciones over 2
                                // spikes gives 125.0, which raises the warning, clears
                                // danoCorrecto and leaves 125.0 shown. Otherwise the calculator's
                                // damage value replaces the ratio.
                                String resultado = valorDanioMuestra(columna12.getText(), columna13.getText());
                                danoCorrecto = true;
                                columna14.setText(resultado);

                                if (Double.parseDouble(resultado) > 100.00) {
                                    AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "DAÑO INCORRECTO", null, "Daño no puede ser mayor que 100", true,
                                            null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

                                    danoCorrecto = false;

                                } else {
                                    CalculoCerealUnico calculoCerealUnico = (CalculoCerealUnico) FactoriaCalculos.getInstance()
                                            .obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(),
                                                    MainApp.tasacionHC.getPeritacion().getTipoCalculo());
                                    String danoCalculado = calculoCerealUnico.calculoDanioMuestra(columna12.getText(), columna13.getText());
                                    columna14.setText(danoCalculado);
                                }
                            }
                            campoModificadoSumaAfeccion = false;
                        }
                    }
                });

                // Spike count accepts length 3 and triggers the same damage check as the
                // afecciones field.
                columna13.setOnKeyTyped(event -> {
                    campoModificadoNumeroEspigas = false;
                    String valor = ValidacionPeritoUtils.numericValidationAndLength(event, 3);
                    Utils.stringToInteger(valor);
                    campoModificadoNumeroEspigas = true;
                });
                columna13.focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
                        if (arg2 == false) {
                            if (campoModificadoNumeroEspigas) {
                                String resultado = valorDanioMuestra(columna12.getText(), columna13.getText());
                                danoCorrecto = true;
                                columna14.setText(resultado);

                                if (Double.parseDouble(resultado) > 100.00) {
                                    AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "DAÑO INCORRECTO", null, "Daño no puede ser mayor que 100", true,
                                            null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

                                    danoCorrecto = false;

                                } else {
                                    CalculoCerealUnico calculoCerealUnico = (CalculoCerealUnico) FactoriaCalculos.getInstance()
                                            .obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(),
                                                    MainApp.tasacionHC.getPeritacion().getTipoCalculo());
                                    String danoCalculado = calculoCerealUnico.calculoDanioMuestra(columna12.getText(), columna13.getText());
                                    columna14.setText(danoCalculado);
                                }
                            }
                            campoModificadoNumeroEspigas = false;
                        }
                    }
                });

                // The expert's damage is written to this risk's Danio on focus loss, with null for
                // blank text, and case 4 runs.
                columna25.setOnKeyTyped(event -> {
                    campoModificadoDanioPerito = false;
                    ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 5, 2);
                    campoModificadoDanioPerito = true;
                });
                columna25.focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
                        if (arg2 == false) {
                            if (campoModificadoDanioPerito) {
                                danioBuscado.setDanioPerito(
                                        columna25.getText() != null && !"".equals(columna25.getText().trim()) ? Utils.stringToBigDecimal(columna25.getText())
                                                : null);
                                objController.saveDatosTablaRiesgosMuestreo20(4, null);
                            }
                            campoModificadoDanioPerito = false;
                        }
                    }
                });

                // The flag is only raised when the validator returns text. On focus loss the
                // expert's affected production is stored, with null for blank text, and case 5
                // runs for this risk code.
                columna26.setOnKeyTyped(event -> {
                    campoModificadoProduccionAfectadaPerito = false;
                    String valor = ValidacionPeritoUtils.numericValidationAndLength(event, 5);
                    if (!"".equals(valor)) {
                        Utils.stringToInteger(valor);
                        campoModificadoProduccionAfectadaPerito = true;
                    }
                });
                columna26.focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
                        if (arg2 == false) {
                            if (campoModificadoProduccionAfectadaPerito) {
                                danioBuscado.setPraPerito(
                                        columna26.getText() != null && !"".equals(columna26.getText().trim()) ? Utils.stringToInteger(columna26.getText()) : null);
                                objController.saveDatosTablaRiesgosMuestreo20(5, riesgo.getCodigo());
                            }
                            campoModificadoProduccionAfectadaPerito = false;
                        }
                    }
                });

                // Attached again for every risk; every handler saves all pairs of rows, so the
                // last one attached behaves the same as any other.
                boton.setOnAction(e -> {

                    if (isDanoCorrecto()) {
                        saveTablaDanios();
                        saveDatosTablaRiesgosMuestreo20(2, null);
                    } else {
                        AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "DAÑO INCORRECTO", null, "Daño no puede ser mayor que 100", true, null,
                                this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
                    }
                });

                Button botonListarMuestras = new Button("Muestras");
                botonListarMuestras.setPrefSize(100, 80);
                // danio was assigned above and is never null here, so the count always comes from
                // it.
                botonListarMuestras.setText(botonListarMuestras.getText() + "\n" + (danio == null ? danioBuscado.getMuestras().getMuestra().size() : danio.getMuestras().getMuestra().size()));
                botonListarMuestras.setTextAlignment(TextAlignment.CENTER);
                botonListarMuestras.getStyleClass().add("botonesVerdes");
                vBoxDaniosBotones.getChildren().add(botonListarMuestras);
                botonListarMuestras.setOnAction((ActionEvent e) -> {
                    PopupUtils.showPopUpGeneric(LISTADO_DANIOS, new Stage(), mainApp, -1.0, -1.0, this, new Muestreo2020CerealListarMuestrasDanosController(),
                            riesgo.getDescriptivo(), false, "Ver daños", null, "cargarTabla");
                });
            }
        }
    }

    /**
     * Returns the Danio whose riesgo equals the given description; a null list counts as empty and
     * null is returned when there is no match.
     */
    private Danio obtenerListadoMuestras(List<Danio> listado, final String riesgo) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "obtenerListadoMuestras");
        return CollectionUtils.emptyIfNull(listado).stream().filter(item -> Utils.stringNullCheck(riesgo).equals(item.getRiesgo())).findAny().orElse(null);
    }

    /**
     * Walks the damage rows in pairs (i, i+1) for odd i. Example: two risks give five children, so
     * pairs 1-2 and 3-4. A pair is saved only when both the afecciones and spike inputs are
     * non-blank.
     */
    private void saveTablaDanios() {
        Danios danios = (Danios) ClaseObjetoUtils.getValueFromNestedGetterMethod(getTasacionHC(),
                "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios()");
        if (danios == null) {
            danios = new Danios();
        }
        // Insertar en la cabecera de la tasacionHC los daños.
        // Dos filas por cada riesgo: la fila impar recoge la muestra y la siguiente
        // los totales.
        for (int i = 1; i < vBoxDanios.getChildren().size(); i++) {
            if (i % 2 != 0 && ((TextField) ((HBox) vBoxDanios.getChildren().get(i)).getChildren().get(1)).getText() != null
                    && !((TextField) ((HBox) vBoxDanios.getChildren().get(i)).getChildren().get(1)).getText().trim().equals("")
                    && ((TextField) ((HBox) vBoxDanios.getChildren().get(i)).getChildren().get(2)).getText() != null
                    && !((TextField) ((HBox) vBoxDanios.getChildren().get(i)).getChildren().get(2)).getText().trim().equals("")) {
                saveFilaDanio(danios, i, i + 1);
            }
        }
        // Modificar cabecera tasacionHC. Algún Danio fue modificado.
        getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setDanios(danios);
    }

    /**
     * Adds one damage sample for the risk of the pair. The sample comes from the first row's
     * inputs. The calculated and expert values are read from the grid into the Danio, and the
     * averages are recomputed over all samples. The Danio then replaces the last entry with the
     * same description, or is appended when there is none.
     */
    private void saveFilaDanio(Danios danios, Integer iFila1, Integer iFila2) {
        // Recoger Danio en base al riesgo (danio existe || danio en blanco)
        final String descriptivo = Utils.stringNullCheck(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(0)).getText());
        Danio danio = obtenerListadoMuestras(danios.getDanio(), descriptivo);
        if (danio == null) {
            danio = new Danio();
        }
        danio.setRiesgo(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(0)).getText());

        // Extraemos los datos de la fila donde se introducen las afecciones y
        // número de espigas
        MuestraDanio muestra = new MuestraDanio();
        muestra.setSumaAfecciones(Utils.stringToInteger(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(1)).getText()));
        muestra.setNumeroEspigas(Utils.stringToInteger(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(2)).getText()));
        // The sample stores the computed damage of the first row before that cell is overwritten
        // below.
        muestra.setDanioUltimaMuestra(Utils.stringToBigDecimal(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(3)).getText()));

        ((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(3))
                .setText(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila2)).getChildren().get(3)).getText());

        ((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(4))
                .setText(FormatUtils.integerToStringFormatted(Utils.stringToInteger(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila2)).getChildren()
                        .get(4)).getText())));

        // Establece el Danio de la muestra con los datos recogidos
        danio.setDanioCalculado(
                ((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(3)).getText() != null
                        && !"".equals(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(3)).getText())
                                ? FormatUtils.stringToBigDecimal(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(3)).getText(), ",")
                                : null);
        danio.setDanioPerito(
                ((TextField) ((HBox) vBoxDanios.getChildren().get(iFila2)).getChildren().get(4)).getText() != null
                        && !"".equals(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila2)).getChildren().get(4)).getText())
                                ? FormatUtils.stringToBigDecimal(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila2)).getChildren().get(4)).getText(), ",")
                                : null);
        danio.setPraCalculada(
                ((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(4)).getText() != null
                        && !"".equals(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(4)).getText())
                                ? Utils.stringToInteger(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(4)).getText())
                                : null);
        danio.setPraPerito(
                ((TextField) ((HBox) vBoxDanios.getChildren().get(iFila2)).getChildren().get(5)).getText() != null
                        && !"".equals(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila2)).getChildren().get(5)).getText())
                                ? Utils.stringToInteger(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila2)).getChildren().get(5)).getText())
                                : null);

        // Reinicia los campos de entrada de datos al guardar la información
        ((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(1)).setText("");
        ((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(2)).setText("");
        ((TextField) ((HBox) vBoxDanios.getChildren().get(iFila2)).getChildren().get(3)).setText("");
        ((TextField) ((HBox) vBoxDanios.getChildren().get(iFila2)).getChildren().get(4)).setText("");

        // Se comprueba que existe la lista de muestras para añadir la muestra y
        // calcular los resultados finales.
        if (danio.getMuestras() == null) {
            danio.setMuestras(new MuestrasDanio());
        }

        // Se añade la muestra al Danio.
        danio.getMuestras().getMuestra().add(muestra);

        // Medias de las muestras de daños (Afecciones y Nº Espigas)
        Integer afecciones = 0, espigas = 0;

        // Each sample's afecciones and spike count must be non-null for the sums to unbox. The
        // averages are rounded to 2 decimals with HALF_UP; for example 30 and 45 give 37.50.
        for (int j = 0; j < danio.getMuestras().getMuestra().size(); j++) {
            afecciones += danio.getMuestras().getMuestra().get(j).getSumaAfecciones();
            espigas += danio.getMuestras().getMuestra().get(j).getNumeroEspigas();
        }

        if (danio.getMuestras().getMuestra().size() > 0) {
            danio.setSumaAfeccionesTotal(
                    new BigDecimal(afecciones).divide(new BigDecimal(danio.getMuestras().getMuestra().size()), 2, RoundingMode.HALF_UP));
            danio.setNumeroEspigasTotal(new BigDecimal(espigas).divide(new BigDecimal(danio.getMuestras().getMuestra().size()), 2, RoundingMode.HALF_UP));
        }

        // Actualiza los datos calculados en las casillas correspondientes.
        ((TextField) ((HBox) vBoxDanios.getChildren().get(iFila2)).getChildren().get(1))
                .setText(FormatUtils.doubleToLocalCurrencyStringFormatted(danio.getSumaAfeccionesTotal().doubleValue(), false));
        ((TextField) ((HBox) vBoxDanios.getChildren().get(iFila2)).getChildren().get(2))
                .setText(FormatUtils.doubleToLocalCurrencyStringFormatted(danio.getNumeroEspigasTotal().doubleValue(), false));

        // Comprobar si el objeto debe ser sustituido. Buscaremos el riesgo en
        // la cabecera y obtenemos el índice del último que coincida.
        Integer indice = null;
        for (int i = 0; i < danios.getDanio().size(); i++) {
            if (descriptivo.equals(danios.getDanio().get(i).getRiesgo())) {
                indice = i;
            }
        }
        // Si se ha encontrado el índice entonces se sustituye el objeto, en caso
        // contrario se añade uno nuevo a la lista.
        if (indice != null) {
            danios.getDanio().set(indice, danio);
        } else {
            danios.getDanio().add(danio);
        }
    }

    /**
     * Recomputes the averages of every risk pair from the stored samples, without adding any
     * sample, and writes them back to the grid and the model.
     */
    public void refreshTablaDanios() {
        Danios danios = (Danios) ClaseObjetoUtils.getValueFromNestedGetterMethod(getTasacionHC(),
                "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios()");
        if (danios == null) {
            danios = new Danios();
        }
        // Dos filas por cada riesgo: la fila impar recoge la muestra y la siguiente
        // los totales.
        for (int i = 1; i < vBoxDanios.getChildren().size(); i++) {
            if (i % 2 != 0) {
                refreshFilaDanio(danios, i, i + 1);
            }
        }
        // Modificar cabecera tasacionHC. Algún Danio fue modificado.
        getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setDanios(danios);
    }

    /**
     * Like saveFilaDanio but read-only on the inputs. The averages are shown through
     * Utils.bigDecimalToString rather than the local number format.
     */
    private void refreshFilaDanio(Danios danios, Integer iFila1, Integer iFila2) {
        // Recoger Danio en base al riesgo (danio existe || danio en blanco)
        final String descriptivo = Utils.stringNullCheck(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(0)).getText());
        Danio danio = obtenerListadoMuestras(danios.getDanio(), descriptivo);
        if (danio == null) {
            danio = new Danio();
        }
        danio.setRiesgo(((TextField) ((HBox) vBoxDanios.getChildren().get(iFila1)).getChildren().get(0)).getText());

        // Medias de las muestras de daños (Afecciones y Nº Espigas)
        Integer afecciones = 0, espigas = 0;
        for (int j = 0; j < danio.getMuestras().getMuestra().size(); j++) {
            afecciones += danio.getMuestras().getMuestra().get(j).getSumaAfecciones();
            espigas += danio.getMuestras().getMuestra().get(j).getNumeroEspigas();
        }
        if (danio.getMuestras().getMuestra().size() > 0) {
            danio.setSumaAfeccionesTotal(
                    new BigDecimal(afecciones).divide(new BigDecimal(danio.getMuestras().getMuestra().size()), 2, RoundingMode.HALF_UP));
            danio.setNumeroEspigasTotal(new BigDecimal(espigas).divide(new BigDecimal(danio.getMuestras().getMuestra().size()), 2, RoundingMode.HALF_UP));
        }
        // Actualiza los datos calculados en las casillas correspondientes.
        ((TextField) ((HBox) vBoxDanios.getChildren().get(iFila2)).getChildren().get(1)).setText(Utils.bigDecimalToString(danio.getSumaAfeccionesTotal()));
        ((TextField) ((HBox) vBoxDanios.getChildren().get(iFila2)).getChildren().get(2)).setText(Utils.bigDecimalToString(danio.getNumeroEspigasTotal()));
    }

    public TablaMuestreo20 getLastItemRiesgoExplotacion() {
        return lastItemRiesgoExplotacion;
    }

    public void setLastItemRiesgoExplotacion(TablaMuestreo20 lastItemRiesgoExplotacion) {
        this.lastItemRiesgoExplotacion = lastItemRiesgoExplotacion;
    }

    public TablaMuestreo20 getLastItemRiesgoNoNascencia() {
        return lastItemRiesgoNoNascencia;
    }

    public void setLastItemRiesgoNoNascencia(TablaMuestreo20 lastItemRiesgoNoNascencia) {
        this.lastItemRiesgoNoNascencia = lastItemRiesgoNoNascencia;
    }

    /**
     * Divides total afecciones by the spike count and rounds to 2 decimals; "30" and "20" give
     * "1.5". Either argument null gives "0.0". String.valueOf uses "." as decimal point, which is
     * what the Double.parseDouble check in the focus listeners expects.
     */
    private String valorDanioMuestra(String valorSumaAfecciones, String valorNumEspigas) {
        double dano = 0.0;

        if (valorSumaAfecciones != null && valorNumEspigas != null)
            dano = Calculos.redondear((Calculos.doble(valorSumaAfecciones) / Calculos.doble(valorNumEspigas)), 2);

        return String.valueOf(dano);
    }

    public boolean isDanoCorrecto() {
        return danoCorrecto;
    }

    public void setDanoCorrecto(boolean danoCorrecto) {
        this.danoCorrecto = danoCorrecto;
    }

}
