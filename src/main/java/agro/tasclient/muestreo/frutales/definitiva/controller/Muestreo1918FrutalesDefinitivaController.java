/*
 * Runs a JavaFX form that reads and writes the double-damage fruit sampling model held in the
 * static MainApp.tasacionHC: one summary object plus three stratum objects, each holding lists of
 * production samples and damage samples. init works in a fixed order: enablement, combo items, a
 * default model when none exists, loaded values (including one FXML tab per stratum whose tables,
 * buttons and listeners are built in code), then summary listeners. Edits reach the model when a
 * field loses focus. Many edits, and each stratum's OK button, call
 * realizacionCalculosDobleAfeccion, which runs a calculation picked from the calculation-system
 * combo and then reloads the whole screen, rebuilding every stratum tab.
 */
package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaDefinitivaDobleAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.DatosIncrementos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.DatosVisitasAnteriores;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.Estrato19X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.ResumenMuestreo19X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.TablaPorcentajesAfeccion;
import es.agroseguro.tipostablet2020.RendimientoAsegurado;
import es.agroseguro.tipostablet2020.SiNo;
import java.math.BigDecimal;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TabPane;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;
import org.apache.log4j.Logger;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import java.text.DecimalFormat;
import java.util.Arrays;
import agro.tasclient.root.controller.RootController;
import java.io.IOException;
import java.util.ArrayList;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import agro.tasclient.utils.ValidacionPeritoUtils;
import agro.tasclient.utils.AgroTextFieldNumerico;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;
import org.apache.commons.lang3.StringUtils;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.frutales.definitiva.calculo.CalculoDobleAfeccionCereza;
import agro.tasclient.muestreo.frutales.definitiva.calculo.CalculoDobleAfeccionRestoFrutales;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraProduccion;

/**
 * Controller for the final double-damage fruit sampling screen (1918). It builds a new sampling
 * model when none exists and opens the dialogs for damage percentages, increments and earlier
 * visits.
 *
 * JavaFX controller for the final-sampling screen for fruit trees with double damage. Every value
 * it shows is read from
 * getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo(), so
 * that whole chain must be non-null before init runs.
 *
 * Controlador de la tablet de la pestana de datos generales en Muestreo de definitiva de frutales
 *
 * Controller for the fruit definitive sampling with double affection.
 * Among other things it builds the table of the 1918 sampling for one stratum:
 * the headers, the read-only and editable text fields, the sample buttons and
 * the focus and key listeners that recalculate the affection values.
 *
 * Controller for the definitive double-affection fruit sampling screen; each stratum tab maps to
 * the stratum at index getNumeroPestana() - 1 of the model list.
 *
 * Controller for the final double-damage fruit sampling form. Every field writes into the sampling
 * summary returned by getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo(), and some
 * fields also trigger the double-damage recalculation.
 */
public class Muestreo1918FrutalesDefinitivaController implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(Muestreo1918FrutalesDefinitivaController.class);

    /**
     * Classpath location of the stratum tab view; cargarEstratos loads the same resource path,
     * written there as a literal string.
     */
    private final String ESTRATO = "/agro/tasclient/muestreo/frutales/definitiva/view/Muestreo1918Frutales_Pestana_Estrato.fxml";
    /**
     * FXML locations of the three dialogs; each abrir* handler passes one of them as the first
     * argument of PopupUtils.showPopUpGeneric.
     */
    private final String AFECCION = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1918_Frutales_Porcentajes_Afeccion.fxml";
    private final String INCREMENTOS = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1918_Frutales_Datos_Incrementos.fxml";
    private final String VISITASANTERIORES = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1918_Frutales_Datos_Visitas_Anteriores.fxml";

    /* Estilos */
    private final String labelStyleEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
    private final String labelStyleNonEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
    private final String celdaAmarilla = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ";

    /* General */
    private MainApp mainApp;

    // Reference to the field sheet controller.
    private HojaCampoController hojaCampoController;

    /**
     * All five anchor panes are disabled together in consultation mode by
     * controlVisibilidadCampos; panes 3 and 4 are also hidden when the sampling combo of the
     * master controller reads "NO".
     */
    @FXML
    private AnchorPane anchorPane1;
    @FXML
    private AnchorPane anchorPane2;
    @FXML
    private AnchorPane anchorPane3;
    @FXML
    private AnchorPane anchorPane4;
    @FXML
    private AnchorPane anchorPane5;

    /**
     * Holds the stratum tab pane and shares the visibility of anchorPane3 and anchorPane4, so the
     * strata disappear when sampling is switched off.
     */
    @FXML
    private AnchorPane anchorPaneEstratos;

    /* Fields */
    @FXML
    private JFXTextField textFieldAfCal1;
    /**
     * This field and the others up to textFieldPorcentajeDano, with textFieldAfCal1 above, are the
     * twelve that controlVisibilidadComponentesConMuestreo switches between editable and grey
     * read-only; each stores one summary value when it loses focus.
     */
    @FXML
    private JFXTextField textFieldAfCal2;
    @FXML
    private JFXTextField textFieldAfeccionCantidad;
    @FXML
    private JFXTextField textFieldProduccionAfectadaHC;
    @FXML
    private JFXTextField textFieldPRE;
    @FXML
    private JFXTextField textFieldPRF;
    @FXML
    private JFXTextField textFieldPorcentajeDanoCantidad1;
    @FXML
    private JFXTextField textFieldCan2Stro1;
    @FXML
    private JFXTextField textFieldCan2Stro2;
    @FXML
    private JFXTextField textFieldPorcentajeCalStro1;
    @FXML
    private JFXTextField textFieldPorcentajeCalStro2;
    @FXML
    private JFXTextField textFieldPorcentajeDano;
    /**
     * The four lost-kilo fields get no listener in loadListeners; they are only filled from the
     * summary by cargarValoresFijos.
     */
    @FXML
    private JFXTextField textFieldKgPerdCal1;
    @FXML
    private JFXTextField textFieldKgPerdCal2;
    @FXML
    private JFXTextField textFieldKgPerdCan1;
    @FXML
    private JFXTextField textFieldKgPerdCan2;
    /**
     * Display-only field; cargarValoresFijos writes it with a DecimalFormat rather than
     * FormatUtils.
     */
    @FXML
    private JFXTextField textFieldCoefExtGarantias;
    @FXML
    private JFXTextField textFieldProdAsegAnterior;
    @FXML
    private JFXTextField textFieldFrutosKilo;
    /**
     * Together with textFieldMuesAfec1 and textFieldMuesAfec2 this shows the totals that
     * cargarValoresNumMuestrasFijas adds up over all strata.
     */
    @FXML
    private JFXTextField textFieldNumMuesProduccion;
    @FXML
    private JFXTextField textFieldMuesAfec1;
    @FXML
    private JFXTextField textFieldMuesAfec2;
    /**
     * Enabled only while the three sample totals are all zero, since every count on the screen is
     * a list size multiplied by this value.
     */
    @FXML
    private JFXTextField textFieldUnidadesMuestreadas;
    /**
     * This field, textFieldKgMarco and textFieldPAseg show the insured-yield values that
     * calculoInfoAdicionalParcela computes each time values are loaded.
     */
    @FXML
    private JFXTextField textFieldKgArbol;
    @FXML
    private JFXTextField textFieldKgMarco;
    @FXML
    private JFXTextField textFieldPAseg;


    /**
     * The three SI/NO combos map their text to SiNo with SiNo.fromValue when the value changes and
     * back with toString when values are loaded.
     */
    @FXML
    private JFXComboBox<String> comboBoxIncDanos1;
    @FXML
    private JFXComboBox<String> comboBoxIncDanos2;
    @FXML
    private JFXComboBox<String> comboBoxTasSobOpcMejorada;
    /**
     * Items are "Kilos" and "Frutos"; the model stores the selected index plus one in tipoMuestra.
     */
    @FXML
    private JFXComboBox<String> comboBoxTipoMuestra;

    /* Pantalla Estrato */
    @FXML
    private TabPane tabPaneEstratos;

    /* Combos */
    private String[] combosMuestreo;

    /* Master (Muestreo) */
    private HojaCampoMuestreoController hojaCampoMuestreoController;

    /* Muestreo */
    private List<Muestreo1918FrutalesPestanaEstratoController> listadoEstratos = null;

    /**
     * Index of the stratum tab last selected, updated by the tab-pane listener and reselected by
     * cargarEstratos after each rebuild of the tabs.
     */
    private int pestanaSeleccionada = 0;

    /* Constantes locales */
    private static final int NUM_ESTRATOS = 3;

    /**
     * Tree count of the plot, read by calcularNumeroArbolesParcela and used as a divisor in
     * calculoInfoAdicionalParcela, which guards the zero case.
     */
    private int numeroArbolesParcela = 0;

    /**
     * Nothing is prepared at FXML load; all setup waits for init, which needs
     * hojaCampoMuestreoController to have been set through its setter beforehand.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {

    }

    /**
     * The percentages edited in this dialog drive the "Afect." headers of every stratum table and
     * the weights in calculoPorcAfeccionMuestra.
     */
    @FXML
    public void abrirPorcentajeAfeccion(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirTablaAfeccion");
        // Opens the dialog in a new Stage with -1.0 for both size arguments, passing this
        // controller and a fresh dialog controller plus the method name "init" and the title shown
        // to the user.
        PopupUtils.showPopUpGeneric(AFECCION, new Stage(), this.mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreo1918FrutalesPorcentajesAfeccionController(), this.mainApp,
                false, "Porcentajes Afecci\u00f3n", null, "init");
    }

    /**
     * Opens the increments dialog the same way as abrirPorcentajeAfeccion; the summary's
     * DatosIncrementos object it works on is created with zero values by
     * inicializarDatosIncrementos.
     */
    @FXML
    public void abrirDatosIncrementos(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDatosIncrementos");
        PopupUtils.showPopUpGeneric(INCREMENTOS, new Stage(), this.mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController(), this.mainApp,
                false, "Datos Incrementos", null, "init");
    }

    /**
     * Opens the earlier-visits dialog; inicializarResumenMuestreo creates its
     * DatosVisitasAnteriores object with zero productive capacity and a zero maximum-loss limit.
     */
    @FXML
    public void abrirDatosVisitasAnteriores(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDatosVisitasAnteriores");
        PopupUtils.showPopUpGeneric(VISITASANTERIORES, new Stage(), this.mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreo1918FrutalesDatosVisitasAnterioresController(), this.mainApp,
                false, "Visitas Anteriores", null, "init");

    }


    /**
     * Builds the default model only when the sampling object is missing, so a plot that already
     * has sampling data keeps it; loadValues depends on this having run first.
     */
    public void inicializarObjetos() {
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion() == null) {
            crearNuevoMuestreo();
        }
    }

    /**
     * The new sampling object must be attached to the muestreo first, because both initializers
     * reach the summary and the stratum list through that getter chain.
     */
    public void crearNuevoMuestreo() {

        getTasacionHC().getMuestreo().setMuestreoFrutaDefinitivaDobleAfeccion(new MuestreoFrutaDefinitivaDobleAfeccion());
        inicializarResumenMuestreo();
        inicializarEstratos();
    }

    /**
     * Gives each summary value a zero or a chosen default so that cargarValoresFijos and the
     * tables can call doubleValue and intValue on them without meeting nulls.
     */
    private void inicializarResumenMuestreo() {

        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().setResumenMuestreo(new ResumenMuestreo19X());
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadTotal(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadSiniestro1(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCantidad(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectada(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectadaArbolParcela(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectadaHCParcela(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectadaSueloParcela(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectadaTotalParcela(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setCoeficienteExtGarantias(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setPre(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setPrf(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad1(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro1(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro2(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro1(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro2(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanio(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setKgPerdidosCalidadSiniestro1(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setKgPerdidosCalidadSiniestro2(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setKgPerdidosCantidadSiniestro1(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setKgPerdidosCantidadSiniestro2(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionSeguradaAnioAnterior(0);
        // Type 1 selects index 0, "Kilos", in comboBoxTipoMuestra when values are loaded.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setTipoMuestra(1);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setFrutosKg(new BigDecimal(0));
        // The three SI/NO flags start as SI, so each of those combos opens showing "SI".
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDaniosAltos(SiNo.SI);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDaniosBajos(SiNo.SI);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setTsadoSobreOpcionMejorada(SiNo.SI);
        // One sampled unit makes every sample count equal to the size of its list; with 0 every
        // count would be zero and the unidades field would stay enabled whatever the number of
        // samples.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setUnidadesMuestreadas(1);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDatosIncrementos(new DatosIncrementos());
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDatosVisitasAnteriores(new DatosVisitasAnteriores());
        // The earlier-visits data gets zero capacity and a zero maximum-loss limit so the dialog
        // starts with values.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setLimiteMaximoPerdidas(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setRendimientoAsegurado(new RendimientoAsegurado());
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccion1StroEstrato(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccionTotalEstrato(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasProduccionEstrato(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setKilosPerdidos(0);

        // Both run after the summary is attached, since they set values on objects reached through
        // getResumenMuestreo.
        inicializarPorcentajesAfeccion();
        inicializarDatosIncrementos();
    }

    /**
     * Sets the six increment values, overall and per siniestro, high and low, to zero on the
     * DatosIncrementos object created above.
     */
    private void inicializarDatosIncrementos() {

        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosAltos(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosAltosSiniestro1(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosAltosSiniestro2(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosBajos(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosBajosSiniestro1(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosBajosSiniestro2(new BigDecimal(0));
    }


    /**
     * Default weights 0, 10, 50 and 100 for the four columns; with counts 10, 5, 3 and 2,
     * calculoPorcAfeccionMuestra gives (0 + 50 + 150 + 200) / 20 = 20.00.
     */
    private void inicializarPorcentajesAfeccion() {
        TablaPorcentajesAfeccion afeccion = new TablaPorcentajesAfeccion();

        afeccion.setAfeccionCalidad1(new BigDecimal(0));
        afeccion.setAfeccionCalidad2(new BigDecimal(10));
        afeccion.setAfeccionCalidad3(new BigDecimal(50));
        afeccion.setAfeccionCalidad4(new BigDecimal(100));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setTablaPorcentajesAfeccion(afeccion);
    }

    /**
     * Metodo para crear los 3 estratos en vacio en caso que no haya datos
     */
    private void inicializarEstratos() {
        // Creates NUM_ESTRATOS strata; the loops in cargarValoresNumMuestrasFijas and
        // cargarEstratos read indexes 0 to 2 of this list, so it must hold at least three entries.
        for (int i = 0; i < NUM_ESTRATOS; i++) {
            Estrato19X estrato = new Estrato19X();
            // An empty name rather than null, since cargarDemasValores puts this value straight
            // into the name field.
            estrato.setNombreEstrato("");

            if (i == 0) {
                // Only the first stratum starts with the plot's real unit count from the
                // peritación, 0 when that value is missing; the other strata start with no trees.
                estrato.setNumeroArboles(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() == null ?
                        0 : getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue());
            } else {
                estrato.setNumeroArboles(0);
            }

            // Every numeric value of the stratum starts at zero because cargarDemasValores and
            // loadTablaMuestreo1918 format them with doubleValue or integer formatting.
            estrato.setFrutosSueloVisitasTardiasAnteriores(new BigDecimal(0));
            estrato.setArbolesRecolectadosTotalmente(0);
            estrato.setKilosArbol(new BigDecimal(0));
            estrato.setKilosSuelo(new BigDecimal(0));
            estrato.setKilosTotal(new BigDecimal(0));
            estrato.setKilosArbolSuelo2Stro(new BigDecimal(0));
            estrato.setProduccionAfectadaArbol(0);
            estrato.setProduccionAfectadaSuelo(0);
            estrato.setProduccionAfectadaTotal(0);
            estrato.setProduccionAfectadaHC(0);
            estrato.setProduccionAfectadaTotal(0);
            estrato.setProduccionAfectadaSuelo2Stro(0);
            estrato.setProduccionAfectadaTotalTotal(0);
            estrato.setProduccionRecolectada(0);
            estrato.setFrutosKgArbolMedia(new BigDecimal(0));
            estrato.setFrutosSueloMedia(new BigDecimal(0));
            estrato.setAfectados1PrimerSiniTotal(0);
            estrato.setAfectados2PrimerSiniTotal(0);
            estrato.setAfectados3PrimerSiniTotal(0);
            estrato.setAfectados4PrimerSiniTotal(0);
            estrato.setAfectados1TotalTotal(0);
            estrato.setAfectados2TotalTotal(0);
            estrato.setAfectados3TotalTotal(0);
            estrato.setAfectados4TotalTotal(0);
            estrato.setPorcentajeAfeccionSiniestro1(new BigDecimal(0));
            estrato.setPorcentajeAfeccionTotal(new BigDecimal(0));
            estrato.setNumeroMuestrasAfeccion1StroEstrato(0);
            estrato.setNumeroMuestrasAfeccionTotalEstrato(0);
            estrato.setNumeroMuestrasProduccionEstrato(0);

            // Appends to the stratum list of the newly created sampling object, so tab n shows the
            // stratum at index n - 1.
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().add(estrato);
        }
    }

    private void controlVisibilidadCampos() {

        // In consultation mode the panes and combos are disabled, which also blocks their children
        // from editing.
        anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPane2.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPane3.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPane4.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPane5.setDisable(ConstantesEntorno.aperturaConsulta);

        comboBoxIncDanos1.setDisable(ConstantesEntorno.aperturaConsulta);
        comboBoxIncDanos2.setDisable(ConstantesEntorno.aperturaConsulta);
        comboBoxTasSobOpcMejorada.setDisable(ConstantesEntorno.aperturaConsulta);
        comboBoxTipoMuestra.setDisable(ConstantesEntorno.aperturaConsulta);

    }



    private void controlVisibilidadComponentesConMuestreo() {
        boolean ocultar = true;

        // The combo must hold a value here, since getValue() is compared directly; "NO" means
        // values are typed directly into the summary fields instead of coming from samples.
        if (hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")) {
            ocultar = false;
            // Marca textFieldAfCal1
            textFieldAfCal1.setStyle("");
            textFieldAfCal1.setFocusTraversable(true);
            textFieldAfCal1.setEditable(true);
            // Marca textFieldAfCal2
            textFieldAfCal2.setStyle("");
            textFieldAfCal2.setFocusTraversable(true);
            textFieldAfCal2.setEditable(true);
            // Marca textFieldAfeccionCantidad
            textFieldAfeccionCantidad.setStyle("");
            textFieldAfeccionCantidad.setFocusTraversable(true);
            textFieldAfeccionCantidad.setEditable(true);
            // Marca textFieldProduccionAfectadaHC
            textFieldProduccionAfectadaHC.setStyle("");
            textFieldProduccionAfectadaHC.setFocusTraversable(true);
            textFieldProduccionAfectadaHC.setEditable(true);
            // Marca textFieldPRE
            textFieldPRE.setStyle("");
            textFieldPRE.setFocusTraversable(true);
            textFieldPRE.setEditable(true);
            // Marca textFieldPRF
            textFieldPRF.setStyle("");
            textFieldPRF.setFocusTraversable(true);
            textFieldPRF.setEditable(true);
            // Marca textFieldPorcentajeDanoCantidad1
            textFieldPorcentajeDanoCantidad1.setStyle("");
            textFieldPorcentajeDanoCantidad1.setFocusTraversable(true);
            textFieldPorcentajeDanoCantidad1.setEditable(true);
            // Marca textFieldCan2Stro1
            textFieldCan2Stro1.setStyle("");
            textFieldCan2Stro1.setFocusTraversable(true);
            textFieldCan2Stro1.setEditable(true);
            // Marca textFieldCan2Stro2
            textFieldCan2Stro2.setStyle("");
            textFieldCan2Stro2.setFocusTraversable(true);
            textFieldCan2Stro2.setEditable(true);
            // Marca textFieldPorcentajeCalStro1
            textFieldPorcentajeCalStro1.setStyle("");
            textFieldPorcentajeCalStro1.setFocusTraversable(true);
            textFieldPorcentajeCalStro1.setEditable(true);
            // Marca textFieldPorcentajeCalStro2
            textFieldPorcentajeCalStro2.setStyle("");
            textFieldPorcentajeCalStro2.setFocusTraversable(true);
            textFieldPorcentajeCalStro2.setEditable(true);
            // Marca textFieldPorcentajeDano
            textFieldPorcentajeDano.setStyle("");
            textFieldPorcentajeDano.setFocusTraversable(true);
            textFieldPorcentajeDano.setEditable(true);

         } else {
            // Marca textFieldAfCal1
            textFieldAfCal1.setStyle("-fx-background-color:#EEEEEE;");
            textFieldAfCal1.setFocusTraversable(false);
            textFieldAfCal1.setEditable(false);
            // Marca textFieldAfCal2
            textFieldAfCal2.setStyle("-fx-background-color:#EEEEEE;");
            textFieldAfCal2.setFocusTraversable(false);
            textFieldAfCal2.setEditable(false);
            // Marca textFieldAfeccionCantidad
            textFieldAfeccionCantidad.setStyle("-fx-background-color:#EEEEEE;");
            textFieldAfeccionCantidad.setFocusTraversable(false);
            textFieldAfeccionCantidad.setEditable(false);
            // Marca textFieldProduccionAfectadaHC
            textFieldProduccionAfectadaHC.setStyle("-fx-background-color:#EEEEEE;");
            textFieldProduccionAfectadaHC.setFocusTraversable(false);
            textFieldProduccionAfectadaHC.setEditable(false);
            // Marca textFieldPRE
            textFieldPRE.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPRE.setFocusTraversable(false);
            textFieldPRE.setEditable(false);
            // Marca textFieldPRF
            textFieldPRF.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPRF.setFocusTraversable(false);
            textFieldPRF.setEditable(false);
            // Marca textFieldPorcentajeDanoCantidad1
            textFieldPorcentajeDanoCantidad1.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPorcentajeDanoCantidad1.setFocusTraversable(false);
            textFieldPorcentajeDanoCantidad1.setEditable(false);
            // Marca textFieldCan2Stro1
            textFieldCan2Stro1.setStyle("-fx-background-color:#EEEEEE;");
            textFieldCan2Stro1.setFocusTraversable(false);
            textFieldCan2Stro1.setEditable(false);
            // Marca textFieldCan2Stro2
            textFieldCan2Stro2.setStyle("-fx-background-color:#EEEEEE;");
            textFieldCan2Stro2.setFocusTraversable(false);
            textFieldCan2Stro2.setEditable(false);
            // Marca textFieldPorcentajeCalStro1
            textFieldPorcentajeCalStro1.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPorcentajeCalStro1.setFocusTraversable(false);
            textFieldPorcentajeCalStro1.setEditable(false);
            // Marca textFieldPorcentajeCalStro2
            textFieldPorcentajeCalStro2.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPorcentajeCalStro2.setFocusTraversable(false);
            textFieldPorcentajeCalStro2.setEditable(false);
            // Marca textFieldPorcentajeDano
            textFieldPorcentajeDano.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPorcentajeDano.setFocusTraversable(false);
            textFieldPorcentajeDano.setEditable(false);

        }

        // ocultar is true unless the combo reads "NO"; it is passed to setVisible, so true shows
        // the panes and the stratum area.
        anchorPane3.setVisible(ocultar);
        anchorPane4.setVisible(ocultar);
        anchorPaneEstratos.setVisible(ocultar);

    }

    /**
     * Order matters: enablement first, then combo items, then a default model if needed, then
     * values read from that model, and only then listeners, so loading values does not trigger
     * writes or recalculations.
     */
    public void init(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
        
        // Consultation mode is applied before the sampling combo is checked; the two settings act
        // on different controls.
        controlVisibilidadCampos();
        // Control de la visibilidad
        controlVisibilidadComponentesConMuestreo();
        // Carga comboBox
        loadComboBox();
        // Must come before loadValues, which reads the summary and the strata without null checks
        // on the sampling object.
        inicializarObjetos();
        // cargar datos
        loadValues();
        // load listeners
        loadListeners();
        
        ClaseObjetoUtils.camposCopiarPegar(this);
    }

    /**
     * Carga los valores del formulario
     */
    private void loadValues() {
        // Also runs after every recalculation, so each call rebuilds the three stratum tabs and
        // their controllers from the model.
        cargarValoresFijos();
        // Carga los estratos.
        cargarEstratos();
    }

    // ---------------------------------------------------------------------------------------------------
    // Getters & Setters
    // ---------------------------------------------------------------------------------------------------
    public MainApp getMainApp() {
        return mainApp;
    }

    /**
     * This MainApp goes to the popup calls; the stratum tab controllers receive
     * RootController.mainApp instead.
     */
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    public HojaCampoController getHojaCampoController() {
        return hojaCampoController;
    }

    public void setHojaCampoController(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
    }

    /**
     * Carga los comboBox con los datos de cada uno.
     */
    private void loadComboBox() {
        // Carga los datos del comboBox
        comboBoxIncDanos1.getItems().addAll(Arrays.asList("SI", "NO"));
        comboBoxIncDanos2.getItems().addAll(Arrays.asList("SI", "NO"));
        comboBoxTasSobOpcMejorada.getItems().addAll(Arrays.asList("SI", "NO"));
        // Index 0 "Kilos" pairs with tipoMuestra 1 and index 1 "Frutos" with tipoMuestra 2, by the
        // minus one in cargarValoresFijos and the plus one in the combo listener.
        comboBoxTipoMuestra.getItems().addAll(Arrays.asList(new String[]{"Kilos", "Frutos"}));
    }

    /**
     * Cargamos valores por defecto en la pantalla
     */
    private void cargarValoresFijos() {
        LOGGER.info("Cargando valores fijos");
        // Models that lack some decimal values get zero here, before the setText calls below read
        // them with doubleValue.
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCalidadTotal() == null) {
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadTotal(new BigDecimal(0.));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCalidadSiniestro1() == null) {
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadSiniestro1(new BigDecimal(0.));
        }
        
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCantidad() == null) {
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCantidad(new BigDecimal(0.));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad1() == null) {
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad1(new BigDecimal(0.));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2Siniestro1() == null) {
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro1(new BigDecimal(0.));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2Siniestro2() == null) {
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro2(new BigDecimal(0.));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad2Siniestro1() == null) {
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro1(new BigDecimal(0.));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad2Siniestro2() == null) {
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro2(new BigDecimal(0.));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDanio() == null) {
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanio(new BigDecimal(0.));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getCoeficienteExtGarantias() == null) {
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setCoeficienteExtGarantias(new BigDecimal(0.));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getFrutosKg() == null) {
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setFrutosKg(new BigDecimal(0.));
        }

        // Each decimal is rounded to two places with Calculos.redondear, formatted by FormatUtils
        // and trimmed; 12.3456 becomes the formatted form of 12.35.
        textFieldAfCal1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCalidadTotal().doubleValue(), 2), false).trim());
        textFieldAfCal2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCalidadSiniestro1().doubleValue(), 2), false).trim());
        textFieldAfeccionCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCantidad().doubleValue(), 2), false).trim());
        // Integer values are formatted with FormatUtils.integerToStringFormatted and need no
        // rounding.
        textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionAfectadaHCParcela()));
        textFieldPRE.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getPre()));
        textFieldPRF.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getPrf()));
        textFieldPorcentajeDanoCantidad1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad1().doubleValue(), 2), false).trim());
        textFieldCan2Stro1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2Siniestro1().doubleValue(), 2), false).trim());
        textFieldCan2Stro2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2Siniestro2().doubleValue(), 2), false).trim());
        textFieldPorcentajeCalStro1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad2Siniestro1().doubleValue(), 2), false).trim());
        textFieldPorcentajeCalStro2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad2Siniestro2().doubleValue(), 2), false).trim());
        textFieldPorcentajeDano.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDanio().doubleValue(), 2), false).trim());
        textFieldKgPerdCal1.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getKgPerdidosCalidadSiniestro1()));
        textFieldKgPerdCal2.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getKgPerdidosCalidadSiniestro2()));
        textFieldKgPerdCan1.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getKgPerdidosCantidadSiniestro1()));
        textFieldKgPerdCan2.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getKgPerdidosCantidadSiniestro2()));
        // Cargamos los datos del extGarantia formatead
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // DecimalFormat("0.00") keeps two decimals and uses the separators of the JVM's default
        // locale, so 1.5 shows as 1,50 under a Spanish locale.
        textFieldCoefExtGarantias.setText(decimalFormat.format(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getCoeficienteExtGarantias().doubleValue(), 2)).trim());
        textFieldProdAsegAnterior.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior()));
        // select by text works because the combo items "SI" and "NO" match the toString of the
        // SiNo values.
        comboBoxIncDanos1.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDaniosAltos().toString());
        comboBoxIncDanos2.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDaniosBajos().toString());
        comboBoxTasSobOpcMejorada.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTsadoSobreOpcionMejorada().toString());
        // tipoMuestra 1 selects index 0 and 2 selects index 1; a value outside 1 to 2 gives an
        // index with no item.
        comboBoxTipoMuestra.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTipoMuestra().intValue() - 1);

        //FRUTOS_KG
        textFieldFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getFrutosKg().doubleValue(), 1), false).trim());
        // Shown as an integer; this value multiplies every sample count computed in
        // cargarValoresNumMuestrasFijas and cargarDemasValores.
        textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas()));

        // Cargamos los valores del numero de arboles en todas sus formad posibles.
        calcularNumeroArbolesParcela();
        // Cargamos la informacion adicional de la parcela.
        calculoInfoAdicionalParcela();
        // Cargamos los valres fijos.
        textFieldKgArbol.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgArbol() == null 
                ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgArbol().doubleValue(), 2), false).trim());
        // These read what calculoInfoAdicionalParcela has just stored, so the fallback strings
        // apply only when that stored value is null.
        textFieldKgMarco.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgMarco() == null 
                ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgMarco().doubleValue(), 2), false).trim());
        textFieldPAseg.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal() == null 
                ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal()));

        // Runs last because it writes the three totals into the summary and then enables or
        // disables the unidades field from them.
        cargarValoresNumMuestrasFijas();
    }

    private void calcularNumeroArbolesParcela() {
        // Falls back to 0 trees when the peritación lacks the unit count; the yield per tree and
        // per hectare then both become 0.
        this.numeroArbolesParcela = getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() == null ? 0 : getTasacionHC().getPeritacion()
                .getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue();
    }

    /**
     * Works out insured yield from the planting frame, the tree count and the insured capitals,
     * and stores kg per tree, kg per hectare and kg per real surface in the summary's
     * RendimientoAsegurado; numeroArbolesParcela must be set first.
     */
    public void calculoInfoAdicionalParcela() {

        double ceroA = 0.0;
        double ceroB = 0.0;
        double ceroC = 0.0;
        double ceroD = 0.0;

        // Frame area is the product of the two planting-frame sides, rounded to two decimals; a
        // missing side counts as 0, so the area and the plot surface become 0.
        double areaMarco = Calculos.redondear((getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1() != null
                && getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor() != null
                ? getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor().doubleValue() : 0.0)
                * (getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2() != null
                        && getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor() != null
                                ? getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor().doubleValue() : 0.0),
                2);

        // Reads the first insured capital only; the capital list must hold at least one entry, and
        // a null principal or complementary amount counts as 0.
        double capitalPrincipal = (getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()
                .get(0).getCantidadPrincipal() == null ? 0.0
                        : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados()
                                .getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue());

        double capitalComplementario = (getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados()
                .getCapitalAsegurado().get(0).getCantidadComplementaria() == null ? 0.0
                        : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados()
                                .getCapitalAsegurado().get(0).getCantidadComplementaria().doubleValue());

        // Converts square metres to hectares: a 5 by 4 frame is 20 m², and 20 × 500 trees / 10000
        // = 1 ha.
        double superficieParcelaHa = areaMarco * this.numeroArbolesParcela / 10000;

        // Yield per hectare is zero when the surface is zero; with 20000 + 5000 kg over 1 ha it is
        // 25000.
        double rendimientoMarco = superficieParcelaHa == 0.0 ? 0.0
                : Calculos.redondear((capitalPrincipal + capitalComplementario) / superficieParcelaHa, 2);

        // Per-tree yield with the same capitals: 25000 kg / 500 trees = 50.00; zero trees gives 0.
        double rendimientoArbol = this.numeroArbolesParcela == 0 ? 0.0
                : Calculos.redondear((capitalPrincipal + capitalComplementario) / this.numeroArbolesParcela, 2);

        // Capital over the real surface rounded to whole units, 25000 / 2.5 = 10000; a missing
        // real surface uses ceroD, that is 0.
        double rendimientoSuperficieReal = (getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() != null
                && getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor() != null
                        ? Calculos.redondear(((capitalPrincipal + capitalComplementario) / getTasacionHC().getPeritacion()
                                .getDatosVariablesPeritacion().getSuperficieReal().getValor().doubleValue()), 0)
                        : ceroD);

        // The doubles are wrapped in BigDecimal and rounded again to two places before being
        // stored.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado()
                .setKgArbol(Calculos.redondearBigdecimal(new BigDecimal(rendimientoArbol), 2));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado()
                .setKgMarco(Calculos.redondearBigdecimal(new BigDecimal(rendimientoMarco), 2));
        // The real-surface yield is already rounded to 0 decimals, so intValue keeps the same
        // number, 10000.0 giving 10000.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado()
                .setPAsegSReal(((new Double(rendimientoSuperficieReal)).intValue()));
    }

    /**
     * Adds up the three kinds of samples over every stratum, each list size multiplied by the
     * sampled units, stores the totals in the summary and shows them.
     */
    private void cargarValoresNumMuestrasFijas() {
        int totalMuestrasProduccion = 0;
        int totalMuestrasAfeccion1 = 0;
        int totalMuestrasAfeccionTotal = 0;

        for (int indiceEstrato = 0; indiceEstrato < NUM_ESTRATOS; indiceEstrato++) {

            // With production lists of sizes 2, 1 and 0 and 3 sampled units, the total is 2×3 +
            // 1×3 + 0×3 = 9.
            totalMuestrasProduccion = totalMuestrasProduccion + (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion()
                    .getEstrato().get(indiceEstrato).getMuestrasProduccion().size() * getTasacionHC().getMuestreo()
                            .getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue());

            totalMuestrasAfeccion1 = totalMuestrasAfeccion1
                    + (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
                            .get(indiceEstrato).getMuestrasAfeccionSiniestro1().size()
                            * getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo()
                                    .getUnidadesMuestreadas().intValue());

            totalMuestrasAfeccionTotal = totalMuestrasAfeccionTotal
                    + (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
                            .get(indiceEstrato).getMuestrasAfeccionTotal().size()
                            * getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo()
                                    .getUnidadesMuestreadas().intValue());
        }
        // The summary totals must be stored before habilitarDeshabilitarUnidadesMuestreadas, which
        // reads them back from the model.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo()
                .setNumeroMuestrasProduccionEstrato(totalMuestrasProduccion);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo()
                .setNumeroMuestrasAfeccion1StroEstrato(totalMuestrasAfeccion1);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo()
                .setNumeroMuestrasAfeccionTotalEstrato(totalMuestrasAfeccionTotal);
        // Once any sample exists the unidades field is disabled, keeping the multiplier fixed for
        // stored samples.
        habilitarDeshabilitarUnidadesMuestreadas();

        textFieldNumMuesProduccion.setText(FormatUtils.integerToStringFormatted(totalMuestrasProduccion));
        textFieldMuesAfec1.setText(FormatUtils.integerToStringFormatted(totalMuestrasAfeccion1));
        textFieldMuesAfec2.setText(FormatUtils.integerToStringFormatted(totalMuestrasAfeccionTotal));

    }

    /**
     * Rebuilds the whole stratum tab pane: each run clears the tabs, loads a new FXML view and
     * controller per stratum and fills it from the model.
     */
    private void cargarEstratos() {
        LOGGER.info("Cargando valores para cada uno de los estratos");
        // Old tabs are dropped first; their controllers and listeners go with them and
        // listadoEstratos is replaced.
        tabPaneEstratos.getTabs().clear();
        this.listadoEstratos = new ArrayList<Muestreo1918FrutalesPestanaEstratoController>();
        for (int indiceEstrato = 0; indiceEstrato < NUM_ESTRATOS; indiceEstrato++) {
            try {

                // Tab titles run "Estrato1" to "Estrato3", matching numeroPestana 1 to 3.
                Tab tab = new Tab("Estrato".concat(String.valueOf(indiceEstrato + 1)));
                // This instance is not used further; the controller that drives the tab is the one
                // FXMLLoader creates below.
                Muestreo1918FrutalesPestanaEstratoController estrato = new Muestreo1918FrutalesPestanaEstratoController();
                FXMLLoader loader = new FXMLLoader();
                loader.setLocation(this.getClass()
                        .getResource("/agro/tasclient/muestreo/frutales/definitiva/view/Muestreo1918Frutales_Pestana_Estrato.fxml"));
                // load must come before getController, which returns null until the FXML has been
                // loaded.
                tab.setContent((Node) loader.load());

                Muestreo1918FrutalesPestanaEstratoController controllerEstrato = loader.getController();

                // numeroPestana must be set before setearValoresEstratos, which reads the stratum
                // at numeroPestana - 1.
                controllerEstrato.setMainApp(RootController.mainApp);
                controllerEstrato.setNumeroPestana(indiceEstrato + 1);
                // The tab receives the current calculation-system text from the master sampling
                // controller.
                controllerEstrato.setSistemaCalculo(hojaCampoMuestreoController.SistemasCalculo.getValue());
                controllerEstrato.getTextFieldNombre().setUserData(50);
                controllerEstrato.setControladorOrigen(this);

                // Builds the sample table and fills the remaining fields of this tab from the
                // model before the tab is added.
                setearValoresEstratos(controllerEstrato);

                this.listadoEstratos.add(controllerEstrato);
                tabPaneEstratos.getTabs().add(tab);
                // Selects the index held in pestanaSeleccionada, which the tab-pane listener from
                // loadListeners keeps up to date.
                tabPaneEstratos.getSelectionModel().select(pestanaSeleccionada);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The table is built before the other values are loaded; both read the stratum at
     * numeroPestana - 1.
     */
    private void setearValoresEstratos(Muestreo1918FrutalesPestanaEstratoController controllerEstrato) {
        // Builds the sample-entry table and its listeners for this stratum.
        this.loadTablaMuestreo1918(controllerEstrato);
        cargarDemasValores(controllerEstrato);
    }

	/**
	 * Builds the table of one stratum tab in code: headers, an editable input row and a read-only
	 * row of stratum totals for production and for the two damage groups, the sample buttons, the
	 * OK button and the listeners; the model's stratum at numeroPestana - 1 must exist.
	 */
	public void loadTablaMuestreo1918(Muestreo1918FrutalesPestanaEstratoController estratoController) {

		/*-----------------------------------------------------------------------------------------------------
		 * TABLA MUESTREO
		 *---------------------------------------------------------------------------------------------------*/
		/*-------------------------------------------------------------------------------------------------------
		 * CABECERA Y CUERPO
		 *-----------------------------------------------------------------------------------------------------*/
		estratoController.getvBoxAforo().setSpacing(0);
		// The containers are emptied first so that a rebuild does not stack a second table under
		// the first.
		estratoController.getvBoxAforo().getChildren().clear();
		estratoController.getvBoxAfeccion().setSpacing(0);
		estratoController.getvBoxAfeccion().getChildren().clear();
		estratoController.getvBoxAforoBotones().getChildren().clear();
		estratoController.getvBoxAfeccionBotones().getChildren().clear();
		estratoController.getvBoxAfeccion2().getChildren().clear();
		estratoController.getvBoxAfeccionBotones2().getChildren().clear();
		HBox boxCabeceraAforo = new HBox();
		boxCabeceraAforo.setSpacing(0);
		// 198 is the sum of the two 99-wide production headers, so the header fills the row
		// exactly.
		boxCabeceraAforo.setPrefWidth(198);
		boxCabeceraAforo.setPrefHeight(60);
		HBox boxCabeceraAfeccion = new HBox();

		boxCabeceraAfeccion.setSpacing(0);
		// 420 equals five 84-wide headers: four damage columns and the percentage column.
		boxCabeceraAfeccion.setPrefWidth(420);
		boxCabeceraAfeccion.setPrefHeight(60);

		Label labelFrutosKilosArbol = new Label();
		Label labelFrutosSuelo = new Label();
		Label labelAfect1 = new Label();
		Label labelAfect2 = new Label();
		Label labelAfect3 = new Label();
		Label labelAfect4 = new Label();
		Label labelPorcAfec = new Label();

		// Shared inline style of every header label; the body cells use separate inline styles.
		String estiloEtiqueta = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";

		labelFrutosKilosArbol.setPrefSize(99D, 60D);
		labelFrutosKilosArbol.setText("Frutos/Kg. Árbol");
		labelFrutosKilosArbol.setStyle(estiloEtiqueta);
		labelFrutosKilosArbol.setWrapText(true);
		labelFrutosKilosArbol.setAlignment(Pos.CENTER);
		labelFrutosKilosArbol.setFocusTraversable(false);

		labelFrutosSuelo.setPrefSize(99D, 60D);
		labelFrutosSuelo.setText("Frutos Suelo");
		labelFrutosSuelo.setStyle(estiloEtiqueta);
		labelFrutosSuelo.setWrapText(true);
		labelFrutosSuelo.setAlignment(Pos.CENTER);
		labelFrutosSuelo.setFocusTraversable(false);

		labelAfect1.setPrefSize(84D, 60D);
		// Each damage header shows its weight from the percentage table, for example "Afect. 2
		// 10%" with the default table.
		labelAfect1.setText("Afect. 1   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1().intValue()
		) + "%");
		labelAfect1.setStyle(estiloEtiqueta);
		labelAfect1.setWrapText(true);
		labelAfect1.setAlignment(Pos.CENTER);
		labelAfect1.setFocusTraversable(false);

		labelAfect2.setPrefSize(84D, 60D);
		labelAfect2.setText("Afect. 2   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2().intValue()
		) + "%");
		labelAfect2.setStyle(estiloEtiqueta);
		labelAfect2.setWrapText(true);
		labelAfect2.setAlignment(Pos.CENTER);
		labelAfect2.setFocusTraversable(false);

		labelAfect3.setPrefSize(84D, 60D);
		labelAfect3.setText("Afect. 3   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3().intValue()
		) + "%");
		labelAfect3.setStyle(estiloEtiqueta);
		labelAfect3.setWrapText(true);
		labelAfect3.setAlignment(Pos.CENTER);
		labelAfect3.setFocusTraversable(false);

		labelAfect4.setPrefSize(84D, 60D);
		labelAfect4.setText("Afect. 4   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4().intValue()
		) + "%");
		labelAfect4.setStyle(estiloEtiqueta);
		labelAfect4.setWrapText(true);
		labelAfect4.setAlignment(Pos.CENTER);
		labelAfect4.setFocusTraversable(false);

		labelPorcAfec.setPrefSize(84D, 60D);
		labelPorcAfec.setText("% Afec.");
		labelPorcAfec.setStyle(estiloEtiqueta);
		labelPorcAfec.setWrapText(true);
		labelPorcAfec.setAlignment(Pos.CENTER);
		labelPorcAfec.setFocusTraversable(false);

		boxCabeceraAforo.getChildren().addAll(labelFrutosKilosArbol, labelFrutosSuelo);
		estratoController.getvBoxAforo().getChildren().add(boxCabeceraAforo);
		// The same header sits only above the siniestro 1 block in vBoxAfeccion; the total block
		// in vBoxAfeccion2 gets just its two rows.
		boxCabeceraAfeccion.getChildren().addAll(labelAfect1, labelAfect2, labelAfect3, labelAfect4, labelPorcAfec);
		estratoController.getvBoxAfeccion().getChildren().add(boxCabeceraAfeccion);

		/*-----------------------------------------------------------------------------------------------------
		 * BOTON
		 *---------------------------------------------------------------------------------------------------*/
		Label labelEspaciadorAforo = new Label();
		// A blank label in the production button column takes the header height, lining the sample
		// button up with the rows.
		labelEspaciadorAforo.setPrefSize(100D, 60D);
		estratoController.getvBoxAforoBotones().getChildren().add(labelEspaciadorAforo);
		// Saves the values typed in this tab's input boxes as new samples; its handler is set
		// further down.
		Button botonOk = new Button("OK");

		botonOk.setPrefSize(90D, 60D);

		botonOk.getStyleClass().add("botonesVerdes");
		estratoController.getvBoxAfeccionBotones().getChildren().add(botonOk);

		/*-----------------------------------------------------------------------------------------------------
		 * CUERPO Aforo
		 *---------------------------------------------------------------------------------------------------*/
		HBox boxFila1Aforo = new HBox();
		boxFila1Aforo.setSpacing(0);
		boxFila1Aforo.setPrefWidth(198);
		boxFila1Aforo.setPrefHeight(40);
		// Row ids let rows be found by id in the scene; the two damage groups use separate ids for
		// the siniestro 1 and total rows.
		boxFila1Aforo.setId("fila1Aforo");

		HBox boxFila2Aforo = new HBox();
		boxFila2Aforo.setSpacing(0);
		boxFila2Aforo.setPrefWidth(198);
		boxFila2Aforo.setPrefHeight(40);
		boxFila2Aforo.setId("fila2Aforo");

		// The siniestro 1 rows go into vBoxAfeccion and the two "Total" rows into vBoxAfeccion2.
		HBox boxFila1Afeccion = new HBox();
		boxFila1Afeccion.setSpacing(0);
		boxFila1Afeccion.setPrefWidth(420);
		boxFila1Afeccion.setPrefHeight(40);
		boxFila1Afeccion.setId("fila1Afeccion");

		HBox boxFila2Afeccion = new HBox();
		boxFila2Afeccion.setSpacing(0);
		boxFila2Afeccion.setPrefWidth(420);
		boxFila2Afeccion.setPrefHeight(40);
		boxFila2Afeccion.setId("fila2Afeccion");

		HBox boxFila1AfeccionTotal = new HBox();
		boxFila1AfeccionTotal.setSpacing(0);
		boxFila1AfeccionTotal.setPrefWidth(420);
		boxFila1AfeccionTotal.setPrefHeight(40);
		boxFila1AfeccionTotal.setId("fila1AfeccionTotal");

		HBox boxFila2AfeccionTotal = new HBox();
		boxFila2AfeccionTotal.setSpacing(0);
		boxFila2AfeccionTotal.setPrefWidth(420);
		boxFila2AfeccionTotal.setPrefHeight(40);
		boxFila2AfeccionTotal.setId("fila2AfeccionTotal");

		// Editable input boxes for one production sample; they start empty and are cleared on
		// every rebuild.
		AgroTextFieldNumerico cajaFrutosKilosArbol = new AgroTextFieldNumerico();
		cajaFrutosKilosArbol.setId("cajaFrutosKilosArbol");
		AgroTextFieldNumerico cajaFrutosSuelo = new AgroTextFieldNumerico();
		cajaFrutosSuelo.setId("cajaFrutosSuelo");

		// Read-only second row showing the stratum averages stored in the model.
		TextField campoFrutosKilosArbol = new TextField();
		TextField campoFrutosSuelo = new TextField();

		cajaFrutosKilosArbol.setText("");
		cajaFrutosKilosArbol.setUserData(5);
		cajaFrutosKilosArbol.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaFrutosKilosArbol.setOnKeyTyped(null);
		cajaFrutosKilosArbol.setEditable(true);

		cajaFrutosSuelo.setText("");
		cajaFrutosSuelo.setUserData(5);
		cajaFrutosSuelo.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaFrutosSuelo.setOnKeyTyped(null);
		cajaFrutosSuelo.setEditable(true);

		// Each input takes the width of its header and the row height, so columns line up with the
		// headers.
		cajaFrutosKilosArbol.setPrefSize(labelFrutosKilosArbol.getPrefWidth(), boxFila1Aforo.getPrefHeight());
		cajaFrutosSuelo.setPrefSize(labelFrutosSuelo.getPrefWidth(), boxFila1Aforo.getPrefHeight());

		boxFila1Aforo.getChildren().addAll(cajaFrutosKilosArbol, cajaFrutosSuelo);
		estratoController.getvBoxAforo().getChildren().add(boxFila1Aforo);

		// Mean fruits per kg of tree for this stratum, rounded to two decimals; a null value shows
		// "0,00".
		campoFrutosKilosArbol.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getFrutosKgArbolMedia() != null
			? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getFrutosKgArbolMedia().doubleValue(), 2), false) : "0,00");
		campoFrutosKilosArbol.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoFrutosKilosArbol.setEditable(false);
		campoFrutosKilosArbol.setFocusTraversable(false);
		// The read-only cells get ids ending in "Disabled" so they differ from the input boxes
		// above them.
		campoFrutosKilosArbol.setId("cajaFrutosKilosArbolDisabled");

		campoFrutosSuelo.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getFrutosSueloMedia() != null
			? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getFrutosSueloMedia().doubleValue(), 2), false) : "0,00");
		campoFrutosSuelo.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoFrutosSuelo.setEditable(false);
		campoFrutosSuelo.setFocusTraversable(false);
		campoFrutosSuelo.setId("cajaFrutosSueloDisabled");

		campoFrutosKilosArbol.setPrefSize(labelFrutosKilosArbol.getPrefWidth(), boxFila2Aforo.getPrefHeight());
		campoFrutosSuelo.setPrefSize(labelFrutosSuelo.getPrefWidth(), boxFila2Aforo.getPrefHeight());

		boxFila2Aforo.getChildren().addAll(campoFrutosKilosArbol, campoFrutosSuelo);
		estratoController.getvBoxAforo().getChildren().add(boxFila2Aforo);

		/*------------------------------------------------------------------------------------------------------
		 * CUERPO AFECCION
		 *----------------------------------------------------------------------------------------------------*/
		AgroTextFieldNumerico cajaOrgAfeccionCalidad1 = new AgroTextFieldNumerico();
		// Input boxes for the siniestro 1 damage sample, one per percentage column, followed by
		// the matching set for the total sample.
		cajaOrgAfeccionCalidad1.setId("cajaOrgAfeccionCalidad1");
		AgroTextFieldNumerico cajaOrgAfeccionCalidad2 = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad2.setId("cajaOrgAfeccionCalidad2");
		AgroTextFieldNumerico cajaOrgAfeccionCalidad3 = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad3.setId("cajaOrgAfeccionCalidad3");
		AgroTextFieldNumerico cajaOrgAfeccionCalidad4 = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad4.setId("cajaOrgAfeccionCalidad4");
		AgroTextFieldNumerico cajaPorcAfeccion = new AgroTextFieldNumerico();
		cajaPorcAfeccion.setId("cajaPorcAfeccion");
		AgroTextFieldNumerico cajaOrgAfeccionCalidad1Total = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad1Total.setId("cajaOrgAfeccionCalidad1Total");
		AgroTextFieldNumerico cajaOrgAfeccionCalidad2Total = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad2Total.setId("cajaOrgAfeccionCalidad2Total");
		AgroTextFieldNumerico cajaOrgAfeccionCalidad3Total = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad3Total.setId("cajaOrgAfeccionCalidad3Total");
		AgroTextFieldNumerico cajaOrgAfeccionCalidad4Total = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad4Total.setId("cajaOrgAfeccionCalidad4Total");
		AgroTextFieldNumerico cajaPorcAfeccionTotal = new AgroTextFieldNumerico();
		cajaPorcAfeccionTotal.setId("cajaPorcAfeccionTotal");
		// Read-only cells for the stratum totals under each damage column.
		TextField campoOrgAfeccionCalidad1 = new TextField();
		TextField campoOrgAfeccionCalidad2 = new TextField();
		TextField campoOrgAfeccionCalidad3 = new TextField();
		TextField campoOrgAfeccionCalidad4 = new TextField();
		TextField campoPorcAfeccion = new TextField();
		TextField campoOrgAfeccionCalidad1Total = new TextField();
		TextField campoOrgAfeccionCalidad2Total = new TextField();
		TextField campoOrgAfeccionCalidad3Total = new TextField();
		TextField campoOrgAfeccionCalidad4Total = new TextField();
		TextField campoPorcAfeccionTotal = new TextField();

		cajaOrgAfeccionCalidad1.setText("");
		cajaOrgAfeccionCalidad1.setUserData(5);
		cajaOrgAfeccionCalidad1.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad1.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad1.setEditable(true);

		cajaOrgAfeccionCalidad2.setText("");
		cajaOrgAfeccionCalidad2.setUserData(5);
		cajaOrgAfeccionCalidad2.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad2.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad2.setEditable(true);

		cajaOrgAfeccionCalidad3.setText("");
		cajaOrgAfeccionCalidad3.setUserData(5);
		cajaOrgAfeccionCalidad3.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad3.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad3.setEditable(true);

		cajaOrgAfeccionCalidad4.setText("");
		cajaOrgAfeccionCalidad4.setUserData(5);
		cajaOrgAfeccionCalidad4.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad4.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad4.setEditable(true);

		// Starts at "0", yellow and read-only; the focus listeners of the four count boxes write
		// the computed percentage here.
		cajaPorcAfeccion.setText("0");
		cajaPorcAfeccion.setUserData(5);
		cajaPorcAfeccion
			.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
				" -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ");
		cajaPorcAfeccion.setOnKeyTyped(null);
		cajaPorcAfeccion.setEditable(false);

		cajaOrgAfeccionCalidad1Total.setText("");
		cajaOrgAfeccionCalidad1Total.setUserData(5);
		cajaOrgAfeccionCalidad1Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad1Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad1Total.setEditable(true);

		cajaOrgAfeccionCalidad2Total.setText("");
		cajaOrgAfeccionCalidad2Total.setUserData(5);
		cajaOrgAfeccionCalidad2Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad2Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad2Total.setEditable(true);

		cajaOrgAfeccionCalidad3Total.setText("");
		cajaOrgAfeccionCalidad3Total.setUserData(5);
		cajaOrgAfeccionCalidad3Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad3Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad3Total.setEditable(true);

		cajaOrgAfeccionCalidad4Total.setText("");
		cajaOrgAfeccionCalidad4Total.setUserData(5);
		cajaOrgAfeccionCalidad4Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad4Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad4Total.setEditable(true);

		// Same role as cajaPorcAfeccion, for the total damage row.
		cajaPorcAfeccionTotal.setText("0");
		cajaPorcAfeccionTotal.setUserData(5);
		cajaPorcAfeccionTotal.setStyle(
			"-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
				" -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ");
		cajaPorcAfeccionTotal.setOnKeyTyped(null);
		cajaPorcAfeccionTotal.setEditable(false);

		// Widths follow the header labels and heights the row box, keeping the grid aligned.
		cajaOrgAfeccionCalidad1.setPrefSize(labelAfect1.getPrefWidth(), boxFila1Afeccion.getPrefHeight());
		cajaOrgAfeccionCalidad2.setPrefSize(labelAfect2.getPrefWidth(), boxFila1Afeccion.getPrefHeight());
		cajaOrgAfeccionCalidad3.setPrefSize(labelAfect3.getPrefWidth(), boxFila1Afeccion.getPrefHeight());
		cajaOrgAfeccionCalidad4.setPrefSize(labelAfect4.getPrefWidth(), boxFila1Afeccion.getPrefHeight());
		cajaPorcAfeccion.setPrefSize(labelPorcAfec.getPrefWidth(), boxFila1Afeccion.getPrefHeight());

		cajaOrgAfeccionCalidad1Total.setPrefSize(labelAfect1.getPrefWidth(), boxFila1Afeccion.getPrefHeight());
		cajaOrgAfeccionCalidad2Total.setPrefSize(labelAfect2.getPrefWidth(), boxFila1Afeccion.getPrefHeight());
		cajaOrgAfeccionCalidad3Total.setPrefSize(labelAfect3.getPrefWidth(), boxFila1Afeccion.getPrefHeight());
		cajaOrgAfeccionCalidad4Total.setPrefSize(labelAfect4.getPrefWidth(), boxFila1Afeccion.getPrefHeight());
		cajaPorcAfeccionTotal.setPrefSize(labelPorcAfec.getPrefWidth(), boxFila1Afeccion.getPrefHeight());

		// The first row of vBoxAfeccion holds the siniestro 1 inputs; a row of stratum totals
		// follows it.
		boxFila1Afeccion.getChildren().addAll(cajaOrgAfeccionCalidad1,
			cajaOrgAfeccionCalidad2, cajaOrgAfeccionCalidad3, cajaOrgAfeccionCalidad4, cajaPorcAfeccion);
		estratoController.getvBoxAfeccion().getChildren().add(boxFila1Afeccion);

		// The total damage inputs go into vBoxAfeccion2, below which their own totals row is
		// added.
		boxFila1AfeccionTotal.getChildren().addAll(cajaOrgAfeccionCalidad1Total,
			cajaOrgAfeccionCalidad2Total, cajaOrgAfeccionCalidad3Total, cajaOrgAfeccionCalidad4Total, cajaPorcAfeccionTotal);
		estratoController.getvBoxAfeccion2().getChildren().add(boxFila1AfeccionTotal);

		// Counts of the first column for siniestro 1 stored in this stratum; null shows "0".
		campoOrgAfeccionCalidad1.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getAfectados1PrimerSiniTotal() != null
			? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getAfectados1PrimerSiniTotal()) : "0");
		campoOrgAfeccionCalidad1.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoOrgAfeccionCalidad1.setEditable(false);
		campoOrgAfeccionCalidad1.setFocusTraversable(false);
		campoOrgAfeccionCalidad1.setId("cajaOrgAfeccionCalidad1Disabled");

		campoOrgAfeccionCalidad2.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getAfectados2PrimerSiniTotal() != null
			? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getAfectados2PrimerSiniTotal()) : "0");
		campoOrgAfeccionCalidad2.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoOrgAfeccionCalidad2.setEditable(false);
		campoOrgAfeccionCalidad2.setFocusTraversable(false);
		campoOrgAfeccionCalidad2.setId("cajaOrgAfeccionCalidad2Disabled");

		campoOrgAfeccionCalidad3.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getAfectados3PrimerSiniTotal() != null
			? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getAfectados3PrimerSiniTotal()) : "0");
		campoOrgAfeccionCalidad3.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoOrgAfeccionCalidad3.setEditable(false);
		campoOrgAfeccionCalidad3.setFocusTraversable(false);
		campoOrgAfeccionCalidad3.setId("cajaOrgAfeccionCalidad3Disabled");

		campoOrgAfeccionCalidad4.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getAfectados4PrimerSiniTotal() != null
			? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getAfectados4PrimerSiniTotal()) : "0");
		campoOrgAfeccionCalidad4.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoOrgAfeccionCalidad4.setEditable(false);
		campoOrgAfeccionCalidad4.setFocusTraversable(false);
		campoOrgAfeccionCalidad4.setId("cajaOrgAfeccionCalidad4Disabled");

		// Stratum damage percentage for siniestro 1, rounded to two decimals; null shows "0,00".
		campoPorcAfeccion.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getPorcentajeAfeccionSiniestro1() != null
			? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
			getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).
				getPorcentajeAfeccionSiniestro1().doubleValue(), 2), false) : "0,00");
		campoPorcAfeccion.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoPorcAfeccion.setEditable(false);
		campoPorcAfeccion.setFocusTraversable(false);
		campoPorcAfeccion.setId("cajaPorcAfeccionDisabled");

		// The total damage cells read the *TotalTotal values and the total percentage of the same
		// stratum.
		campoOrgAfeccionCalidad1Total.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getAfectados1TotalTotal() != null
			? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getAfectados1TotalTotal()) : "0");
		campoOrgAfeccionCalidad1Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoOrgAfeccionCalidad1Total.setEditable(false);
		campoOrgAfeccionCalidad1Total.setFocusTraversable(false);
		campoOrgAfeccionCalidad1Total.setId("cajaOrgAfeccionCalidad1TotalDisabled");

		campoOrgAfeccionCalidad2Total.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getAfectados2TotalTotal() != null
			? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getAfectados2TotalTotal()) : "0");
		campoOrgAfeccionCalidad2Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoOrgAfeccionCalidad2Total.setEditable(false);
		campoOrgAfeccionCalidad2Total.setFocusTraversable(false);
		campoOrgAfeccionCalidad2Total.setId("cajaOrgAfeccionCalidad2TotalDisabled");

		campoOrgAfeccionCalidad3Total.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getAfectados3TotalTotal() != null
			? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getAfectados3TotalTotal()) : "0");
		campoOrgAfeccionCalidad3Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoOrgAfeccionCalidad3Total.setEditable(false);
		campoOrgAfeccionCalidad3Total.setFocusTraversable(false);
		campoOrgAfeccionCalidad3Total.setId("cajaOrgAfeccionCalidad3TotalDisabled");

		campoOrgAfeccionCalidad4Total.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getAfectados4TotalTotal() != null
			? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getAfectados4TotalTotal()) : "0");
		campoOrgAfeccionCalidad4Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoOrgAfeccionCalidad4Total.setEditable(false);
		campoOrgAfeccionCalidad4Total.setFocusTraversable(false);
		campoOrgAfeccionCalidad4Total.setId("cajaOrgAfeccionCalidad4TotalDisabled");

		campoPorcAfeccionTotal.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getPorcentajeAfeccionTotal() != null
			? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getPorcentajeAfeccionTotal().doubleValue(), 2), false) : "0,00");
		campoPorcAfeccionTotal.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoPorcAfeccionTotal.setEditable(false);
		campoPorcAfeccionTotal.setFocusTraversable(false);
		campoPorcAfeccionTotal.setId("cajaPorcAfeccionTotalDisabled");

		campoOrgAfeccionCalidad1.setPrefSize(labelAfect1.getPrefWidth(), boxFila2Afeccion.getPrefHeight());
		campoOrgAfeccionCalidad2.setPrefSize(labelAfect2.getPrefWidth(), boxFila2Afeccion.getPrefHeight());
		campoOrgAfeccionCalidad3.setPrefSize(labelAfect3.getPrefWidth(), boxFila2Afeccion.getPrefHeight());
		campoOrgAfeccionCalidad4.setPrefSize(labelAfect4.getPrefWidth(), boxFila2Afeccion.getPrefHeight());
		campoPorcAfeccion.setPrefSize(labelPorcAfec.getPrefWidth(), boxFila2Afeccion.getPrefHeight());

		campoOrgAfeccionCalidad1Total.setPrefSize(labelAfect1.getPrefWidth(), boxFila2Afeccion.getPrefHeight());
		campoOrgAfeccionCalidad2Total.setPrefSize(labelAfect2.getPrefWidth(), boxFila2Afeccion.getPrefHeight());
		campoOrgAfeccionCalidad3Total.setPrefSize(labelAfect3.getPrefWidth(), boxFila2Afeccion.getPrefHeight());
		campoOrgAfeccionCalidad4Total.setPrefSize(labelAfect4.getPrefWidth(), boxFila2Afeccion.getPrefHeight());
		campoPorcAfeccionTotal.setPrefSize(labelPorcAfec.getPrefWidth(), boxFila2Afeccion.getPrefHeight());

		boxFila2Afeccion.getChildren().addAll(campoOrgAfeccionCalidad1,
			campoOrgAfeccionCalidad2, campoOrgAfeccionCalidad3, campoOrgAfeccionCalidad4, campoPorcAfeccion);
		estratoController.getvBoxAfeccion().getChildren().add(boxFila2Afeccion);

		boxFila2AfeccionTotal.getChildren().addAll(campoOrgAfeccionCalidad1Total,
			campoOrgAfeccionCalidad2Total, campoOrgAfeccionCalidad3Total, campoOrgAfeccionCalidad4Total, campoPorcAfeccionTotal);
		estratoController.getvBoxAfeccion2().getChildren().add(boxFila2AfeccionTotal);
		/*------------------------------------------------------------------------------------------------------
		 * BOTONES DE MUESTRAS
		 *----------------------------------------------------------------------------------------------------*/
		Button botonMuestrasAforo = new Button("Muestras");
		// Sample buttons show their count on a second line: a stratum with 4 production samples
		// reads "Muestras" then "4".
		botonMuestrasAforo.setPrefSize(90D, 80D);
		botonMuestrasAforo.setWrapText(true);
		botonMuestrasAforo.setText(botonMuestrasAforo.getText() + "\n" +
			getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
				get(estratoController.getNumeroPestana() - 1).getMuestrasProduccion().size());
		botonMuestrasAforo.getStyleClass().add("botonesVerdes");
		botonMuestrasAforo.setTextAlignment(TextAlignment.CENTER);
		estratoController.getvBoxAforoBotones().getChildren().add(botonMuestrasAforo);

		Button botonMuestrasAfeccion = new Button("Muestras");
		botonMuestrasAfeccion.setPrefSize(90D, 80D);
		botonMuestrasAfeccion.setWrapText(true);
		botonMuestrasAfeccion.setText(botonMuestrasAfeccion.getText() + "\n" +
			getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
				get(estratoController.getNumeroPestana() - 1).getMuestrasAfeccionSiniestro1().size());
		botonMuestrasAfeccion.getStyleClass().add("botonesVerdes");
		botonMuestrasAfeccion.setTextAlignment(TextAlignment.CENTER);
		estratoController.getvBoxAfeccionBotones().getChildren().add(botonMuestrasAfeccion);

		Button botonMuestrasAfeccionTotal = new Button("Muestras");
		botonMuestrasAfeccionTotal.setPrefSize(90D, 80D);
		botonMuestrasAfeccionTotal.setWrapText(true);
		botonMuestrasAfeccionTotal.setText(botonMuestrasAfeccionTotal.getText() + "\n" +
			getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
				get(estratoController.getNumeroPestana() - 1).getMuestrasAfeccionTotal().size());
		botonMuestrasAfeccionTotal.getStyleClass().add("botonesVerdes");
		botonMuestrasAfeccionTotal.setTextAlignment(TextAlignment.CENTER);
		estratoController.getvBoxAfeccionBotones2().getChildren().add(botonMuestrasAfeccionTotal);

		// Recomputes the screen totals each time a tab table is built, so after three tabs they
		// reflect every stratum.
		this.cargarValoresNumMuestrasFijas();

		/*------------------------------------------------------------------------------------------------------
		 * EVENTOS DE LOS BOTONES
		 *----------------------------------------------------------------------------------------------------*/

		botonMuestrasAforo.setOnAction(event -> abrirDetalleAforo(estratoController, event));

		// The three sample buttons hand over to the tab controller, which opens the detail view of
		// its own list.
		botonMuestrasAfeccion.setOnAction(event -> abrirDetalleAfeccionSiniestro1(estratoController, event));

		botonMuestrasAfeccionTotal.setOnAction(event -> abrirDetalleAfeccionTotal(estratoController, event));

		// The handler captures this tab's own boxes, so each tab saves only what was typed in it.
		botonOk.setOnAction(event -> guardarMuestraDesdeCampos(cajaFrutosKilosArbol, cajaFrutosSuelo,
			cajaOrgAfeccionCalidad1, cajaOrgAfeccionCalidad2, cajaOrgAfeccionCalidad3, cajaOrgAfeccionCalidad4,
			cajaPorcAfeccion, cajaOrgAfeccionCalidad1Total, cajaOrgAfeccionCalidad2Total,
			cajaOrgAfeccionCalidad3Total, cajaOrgAfeccionCalidad4Total, cajaPorcAfeccionTotal, estratoController,
			event));

		/*------------------------------------------------------------------------------------------------------
		 * LISTENERS DE LAS CAJAS
		 *----------------------------------------------------------------------------------------------------*/

		cajaFrutosKilosArbol.setOnKeyTyped((KeyEvent event) -> validarTeclaDecimal4_2(event));

		// Runs on focus loss only: blank becomes "0,00", then the text is parsed, rounded to two
		// decimals and shown formatted.
		cajaFrutosKilosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaFrutosKilosArbol.getText())) {
						cajaFrutosKilosArbol.setText("0,00");
					}
					// Thousands dots are removed and the decimal comma becomes a point before
					// parsing: "1.234,5" becomes "1234.5".
					String valorRedondeado = FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosKilosArbol.getText().
						replace(".", "").replace(",", ".")), 2), false);
					cajaFrutosKilosArbol.setText(valorRedondeado.trim());
				}
			}
		});

		cajaFrutosSuelo.setOnKeyTyped((KeyEvent event) -> validarTeclaDecimal4_2(event));

		cajaFrutosSuelo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaFrutosSuelo.getText())) {
						cajaFrutosSuelo.setText("0,00");
					}
					// Same clean-up as the box before it, for fruits on the ground.
					String frutosSuelo = FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosSuelo.getText().
						replace(".", "").replace(",", ".")), 2), false);
					cajaFrutosSuelo.setText(frutosSuelo.trim());
				}
			}
		});

		// Count boxes take the three-digit integer key check.
		cajaOrgAfeccionCalidad1.setOnKeyTyped((KeyEvent event) -> validarTeclaEntero3(event));

		// On focus loss the count is normalized, blank becoming "0", and the row percentage is
		// recomputed from all four boxes.
		cajaOrgAfeccionCalidad1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaOrgAfeccionCalidad1.getText())) {
						cajaOrgAfeccionCalidad1.setText("0");
					}

					// Dots are removed before parseInt so an already formatted value can be parsed
					// again.
					cajaOrgAfeccionCalidad1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
						cajaOrgAfeccionCalidad1.getText().replace(".", ""))));
					// Recomputed from all four boxes, so a change in any one column updates the
					// percentage.
					cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(),
						cajaOrgAfeccionCalidad2.getText(),
						cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText()));
				}
			}
		});

		cajaOrgAfeccionCalidad2.setOnKeyTyped((KeyEvent event) -> validarTeclaEntero3(event));

		cajaOrgAfeccionCalidad2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaOrgAfeccionCalidad2.getText())) {
						cajaOrgAfeccionCalidad2.setText("0");
					}

					cajaOrgAfeccionCalidad2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
						cajaOrgAfeccionCalidad2.getText().replace(".", ""))));
					// Same recalculation as for column 1, triggered by leaving column 2.
					cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(),
						cajaOrgAfeccionCalidad2.getText(),
						cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText()));

				}
			}
		});

		cajaOrgAfeccionCalidad3.setOnKeyTyped((KeyEvent event) -> validarTeclaEntero3(event));

		cajaOrgAfeccionCalidad3.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaOrgAfeccionCalidad3.getText())) {
						cajaOrgAfeccionCalidad3.setText("0");
					}

					cajaOrgAfeccionCalidad3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
						cajaOrgAfeccionCalidad3.getText().replace(".", ""))));
					// Leaving column 3 recomputes the percentage of the siniestro 1 row.
					cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(),
						cajaOrgAfeccionCalidad2.getText(),
						cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText()));
				}
			}
		});

		cajaOrgAfeccionCalidad4.setOnKeyTyped((KeyEvent event) -> validarTeclaEntero3(event));

		cajaOrgAfeccionCalidad4.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaOrgAfeccionCalidad4.getText())) {
						cajaOrgAfeccionCalidad4.setText("0");
					}

					cajaOrgAfeccionCalidad4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
						cajaOrgAfeccionCalidad4.getText().replace(".", ""))));
					// Leaving column 4 recomputes the percentage of the siniestro 1 row.
					cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(),
						cajaOrgAfeccionCalidad2.getText(),
						cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText()));
				}
			}
		});

		cajaOrgAfeccionCalidad1Total.setOnKeyTyped((KeyEvent event) -> validarTeclaEntero3(event));

		cajaOrgAfeccionCalidad1Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaOrgAfeccionCalidad1Total.getText())) {
						cajaOrgAfeccionCalidad1Total.setText("0");
					}

					cajaOrgAfeccionCalidad1Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
						cajaOrgAfeccionCalidad1Total.getText().replace(".", ""))));
					// The total row writes into cajaPorcAfeccionTotal and reads only the four
					// total boxes.
					cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(),
						cajaOrgAfeccionCalidad2Total.getText(),
						cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText()));
				}
			}
		});

		cajaOrgAfeccionCalidad2Total.setOnKeyTyped((KeyEvent event) -> validarTeclaEntero3(event));

		cajaOrgAfeccionCalidad2Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaOrgAfeccionCalidad2Total.getText())) {
						cajaOrgAfeccionCalidad2Total.setText("0");
					}

					cajaOrgAfeccionCalidad2Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
						cajaOrgAfeccionCalidad2Total.getText().replace(".", ""))));
					// Same recalculation for column 2 of the total row.
					cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(),
						cajaOrgAfeccionCalidad2Total.getText(),
						cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText()));
				}
			}
		});

		cajaOrgAfeccionCalidad3Total.setOnKeyTyped((KeyEvent event) -> validarTeclaEntero3(event));

		cajaOrgAfeccionCalidad3Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaOrgAfeccionCalidad3Total.getText())) {
						cajaOrgAfeccionCalidad3Total.setText("0");
					}

					cajaOrgAfeccionCalidad3Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
						cajaOrgAfeccionCalidad3Total.getText().replace(".", ""))));
					// Same recalculation for column 3 of the total row.
					cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(),
						cajaOrgAfeccionCalidad2Total.getText(),
						cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText()));
				}
			}
		});

		cajaOrgAfeccionCalidad4Total.setOnKeyTyped((KeyEvent event) -> validarTeclaEntero3(event));

		cajaOrgAfeccionCalidad4Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaOrgAfeccionCalidad4Total.getText())) {
						cajaOrgAfeccionCalidad4Total.setText("0");
					}

					cajaOrgAfeccionCalidad4Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
						cajaOrgAfeccionCalidad4Total.getText().replace(".", ""))));
					// Same recalculation for column 4 of the total row.
					cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(),
						cajaOrgAfeccionCalidad2Total.getText(),
						cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText()));
				}
			}
		});

	}

	/**
	 * Weighted mean of the four counts, using the weights of the summary's percentage table,
	 * rounded to two decimals and returned as formatted text.
	 */
	private String calculoPorcAfeccionMuestra(String cantidadCalidad1, String cantidadCalidad2, String cantidadCalidad3, String cantidadCalidad4) {

		TablaPorcentajesAfeccion tablaPorcentajesAfeccion = this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo()
				.getTablaPorcentajesAfeccion();

		// Blank counts are taken as 0 and thousands dots are dropped before parsing.
		int cantCalidad1 = (StringUtils.isBlank(cantidadCalidad1)) ? 0 : Integer.parseInt(cantidadCalidad1.replace(".", ""));
		int cantCalidad2 = (StringUtils.isBlank(cantidadCalidad2)) ? 0 : Integer.parseInt(cantidadCalidad2.replace(".", ""));
		int cantCalidad3 = (StringUtils.isBlank(cantidadCalidad3)) ? 0 : Integer.parseInt(cantidadCalidad3.replace(".", ""));
		int cantCalidad4 = (StringUtils.isBlank(cantidadCalidad4)) ? 0 : Integer.parseInt(cantidadCalidad4.replace(".", ""));

		// With counts 10, 5, 3, 2 and weights 0, 10, 50, 100 the weighted sum is 0 + 50 + 150 +
		// 200 = 400.
		double porcAfeccionPond = (cantCalidad1 * tablaPorcentajesAfeccion.getAfeccionCalidad1().doubleValue() + cantCalidad2 * tablaPorcentajesAfeccion.getAfeccionCalidad2().doubleValue()
				+ cantCalidad3 * tablaPorcentajesAfeccion.getAfeccionCalidad3().doubleValue() + cantCalidad4 * tablaPorcentajesAfeccion.getAfeccionCalidad4().doubleValue());

		double totalMuestras = cantCalidad1 + cantCalidad2 + cantCalidad3 + cantCalidad4;

		BigDecimal porcentajeAfeccion;

		// All counts zero returns 0 instead of dividing by zero; otherwise 400 / 20 = 20.00.
		if (totalMuestras == 0) {
			porcentajeAfeccion = new BigDecimal(0);
		} else {
			porcentajeAfeccion = new BigDecimal(Calculos.redondear((porcAfeccionPond / totalMuestras),2));
		}

		return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(porcentajeAfeccion.doubleValue(),2),false).trim();

	}

	/**
	 * Fills the fields of one stratum tab from the model, after attaching their listeners, and
	 * works out and stores that stratum's three sample counts.
	 */
	private void cargarDemasValores(Muestreo1918FrutalesPestanaEstratoController muestreo1918FrutalesPestanaEstratoController) {

		// Listeners are attached before the fields are filled; setText does not change focus, so
		// filling triggers none of them.
		this.loadListenersEstrato(muestreo1918FrutalesPestanaEstratoController);

		// Tab n reads the stratum at index n - 1 for every value below.
		muestreo1918FrutalesPestanaEstratoController.getTextFieldNombre()
				.setText(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
						.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getNombreEstrato());

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldNumArboles()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getNumeroArboles()));

		// Kilo values are rounded to two decimals; these three are read without null checks.
		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldKilosArbol()
				.setText(
						FormatUtils.doubleToLocalCurrencyStringFormatted(
								Calculos.redondear(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
										.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getKilosArbol().doubleValue(),2),false).trim());

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldKilosSuelo()
				.setText(
						FormatUtils.doubleToLocalCurrencyStringFormatted(
								Calculos.redondear(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
										.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getKilosSuelo().doubleValue(),2),false).trim());

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldKilosTotal()
				.setText(
						FormatUtils.doubleToLocalCurrencyStringFormatted(
								Calculos.redondear(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
										.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getKilosTotal().doubleValue(),2),false).trim());

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldProduccionArbol()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion()
								.getEstrato().get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getProduccionAfectadaArbol()));

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldProduccionSuelo()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion()
								.getEstrato().get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getProduccionAfectadaSuelo()));

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldProduccionTotal()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion()
								.getEstrato().get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getProduccionAfectadaHC()));

		((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1))
				.setNumeroMuestrasAfeccion1StroEstrato(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
						.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getMuestrasAfeccionSiniestro1().size()
						* this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue());

		((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1))
				.setNumeroMuestrasAfeccionTotalEstrato(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
						.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getMuestrasAfeccionTotal().size()
						* this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue());

		((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1))
				.setNumeroMuestrasProduccionEstrato(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
						.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getMuestrasProduccion().size()
						* this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue());

		// Shows the counts stored just above: 4 samples with 2 sampled units show as 8.
		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldNumMuesProd()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getNumeroMuestrasProduccionEstrato()));

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldNumMuesAfec1()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getNumeroMuestrasAfeccion1StroEstrato()));

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldNumMuesAfec2()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getNumeroMuestrasAfeccionTotalEstrato()));

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldProdAfecHC()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getProduccionAfectadaTotal()));

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldProdTotal()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getProduccionAfectadaTotalTotal()));

		// The late-visit value is shown with two decimals; its listener accepts three integer
		// digits and two decimals.
		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldVistaTardia()
				.setText(
						FormatUtils.doubleToLocalCurrencyStringFormatted(
								Calculos.redondear(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
										.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getFrutosSueloVisitasTardiasAnteriores().doubleValue(),2),false).trim());

	}

	/**
	 * Attaches the name, tree-count and late-visit listeners of one stratum tab; each writes to
	 * the stratum at numeroPestana - 1 when its field loses focus.
	 */
	private void loadListenersEstrato(Muestreo1918FrutalesPestanaEstratoController muestreo1918FrutalesPestanaEstratoController) {

		// Listeners Estratos

		muestreo1918FrutalesPestanaEstratoController.getTextFieldNombre().setOnKeyTyped(event -> validarTeclaLongitud(event));

		muestreo1918FrutalesPestanaEstratoController.getTextFieldNombre().focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {

				if (!newValue) {

					if (StringUtils.isBlank(muestreo1918FrutalesPestanaEstratoController.getTextFieldNombre().getText())) {
						// A blank name is stored as an empty string.
						muestreo1918FrutalesPestanaEstratoController.getTextFieldNombre().setText("");
					}

					// The model is read from the static MainApp field, so it is checked for null
					// before writing.
					if (Muestreo1918FrutalesDefinitivaController.this.getTasacionHC() != null) {
						((Estrato19X) Muestreo1918FrutalesDefinitivaController.this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).setNombreEstrato(muestreo1918FrutalesPestanaEstratoController
								.getTextFieldNombre().getText());
					}
				}
			}
		});

		// Tree counts take up to six digits under the integer key check.
		muestreo1918FrutalesPestanaEstratoController.getTextFieldNumArboles().setOnKeyTyped(event -> validarTeclaEntero6(event));

		muestreo1918FrutalesPestanaEstratoController.getTextFieldNumArboles().focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {

				if (!newValue) {

					if (StringUtils.isBlank(muestreo1918FrutalesPestanaEstratoController.getTextFieldNumArboles().getText())) {
						// A blank count becomes "0" before it is parsed.
						muestreo1918FrutalesPestanaEstratoController.getTextFieldNumArboles().setText("0");
					}

					if (Muestreo1918FrutalesDefinitivaController.this.getTasacionHC() != null) {

						((Estrato19X) Muestreo1918FrutalesDefinitivaController.this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).setNumeroArboles(
								Integer.parseInt(muestreo1918FrutalesPestanaEstratoController.getTextFieldNumArboles().getText().replace(".", "")));

						// Damos formato de puntos a las miles, millones, etc.
						muestreo1918FrutalesPestanaEstratoController.getTextFieldNumArboles().setText(
								FormatUtils.integerToStringFormatted(Integer.parseInt(muestreo1918FrutalesPestanaEstratoController.getTextFieldNumArboles().getText()
										.replace(".", ""))));

						// Recalculating reloads every value and rebuilds all tabs, this one
						// included, so its controller is replaced with a new one.
						Muestreo1918FrutalesDefinitivaController.this.realizacionCalculosDobleAfeccion();

					}

				}

			}
		});

		// Late-visit values take the decimal check with limits 3 and 2.
		muestreo1918FrutalesPestanaEstratoController.getTextFieldVistaTardia().setOnKeyTyped(event -> validarTeclaDecimal3_2(event));

		muestreo1918FrutalesPestanaEstratoController.getTextFieldVistaTardia().focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {

				if (!newValue) {

					if (StringUtils.isBlank(muestreo1918FrutalesPestanaEstratoController.getTextFieldVistaTardia().getText())) {
						// A blank late-visit value becomes "0,00".
						muestreo1918FrutalesPestanaEstratoController.getTextFieldVistaTardia().setText("0,00");
					}

					if (Muestreo1918FrutalesDefinitivaController.this.getTasacionHC() != null) {

						((Estrato19X) Muestreo1918FrutalesDefinitivaController.this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).setFrutosSueloVisitasTardiasAnteriores(Utils
								.stringToBigDecimal(muestreo1918FrutalesPestanaEstratoController.getTextFieldVistaTardia().getText()));

						// Damos formato de puntos a las miles, millones, etc.
						muestreo1918FrutalesPestanaEstratoController.getTextFieldVistaTardia().setText(
								FormatUtils.doubleToLocalCurrencyStringFormatted(
										Calculos.redondear(
												FormatUtils.stringToDouble(muestreo1918FrutalesPestanaEstratoController.getTextFieldVistaTardia().getText().replace(",", ".")),
												2),false).trim());

						// Recalculates with the new late-visit value, rebuilding the tabs.
						Muestreo1918FrutalesDefinitivaController.this.realizacionCalculosDobleAfeccion();

					}

				}

			}
		});

	}

    /**
     * Runs once from init; the fields it watches live for the whole screen, unlike the stratum
     * fields, which get new listeners on every rebuild.
     */
    private void loadListeners(){
        //Afeccion calidad total
        textFieldAfCal1.setOnKeyTyped(ae -> validarTeclaDecimal3_2(ae));
        textFieldAfCal1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                // Runs on focus loss only: blank becomes "0,00", then the value is stored in the
                // summary and shown rounded to two decimals.
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldAfCal1.getText())){
                        textFieldAfCal1.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        // Only the comma becomes a point before parsing for display; thousands
                        // dots are not removed on this path.
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadTotal(Utils.stringToBigDecimal(textFieldAfCal1.getText()));
                        textFieldAfCal1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfCal1.getText().replace(",", ".")), 2),false).trim());
                    }
                }
            }
        });
        //Afeccion calidad siniestro 1
        textFieldAfCal2.setOnKeyTyped(ae -> validarTeclaDecimal3_2(ae));
        textFieldAfCal2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldAfCal2.getText())){
                        textFieldAfCal2.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadSiniestro1(Utils.stringToBigDecimal(textFieldAfCal2.getText()));
                        textFieldAfCal2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfCal2.getText().replace(",", ".")), 2),false).trim());
                    }

                }
            }
        });
        //Afeccion cantidad
        textFieldAfeccionCantidad.setOnKeyTyped(ae -> validarTeclaDecimal3_2(ae));
        textFieldAfeccionCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldAfeccionCantidad.getText())){
                        // The same blank, store and reformat pattern applies to the quantity
                        // damage field.
                        textFieldAfeccionCantidad.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCantidad(Utils.stringToBigDecimal(textFieldAfeccionCantidad.getText()));
                        textFieldAfeccionCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfeccionCantidad.getText().replace(",", ".")), 2),false).trim());


                    }
                }
            }
        });
        //Producción afectada HC
        textFieldProduccionAfectadaHC.setOnKeyTyped(ae -> validarTeclaEntero9(ae));
        // Nine-digit integer key check; on focus loss the value is stored in the summary's
        // ProduccionAfectada.
        textFieldProduccionAfectadaHC.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldProduccionAfectadaHC.getText())){
                        textFieldProduccionAfectadaHC.setText("0");
                    }

                    if (getTasacionHC() != null) {
                        // Dots are removed before parsing, so "1.234" is stored as 1234.
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectada(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".","")));
                        textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".",""))));


                    }
                }
            }
        });
        //PRE
        textFieldPRE.setOnKeyTyped(ae -> validarTeclaEntero9(ae));
        // PRE and PRF below take the same integer handling and store into setPre and setPrf.
        textFieldPRE.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldPRE.getText())){
                        textFieldPRE.setText("0");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setPre(Integer.parseInt(textFieldPRE.getText().replace(".","")));
                        textFieldPRE.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRE.getText().replace(".",""))));

                    }
                }
            }
        });
        //PRF
        textFieldPRF.setOnKeyTyped(ae -> validarTeclaEntero9(ae));
        textFieldPRF.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldPRF.getText())){
                        textFieldPRF.setText("0");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setPrf(Integer.parseInt(textFieldPRF.getText().replace(".","")));
                        textFieldPRF.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRF.getText().replace(".",""))));


                    }
                }
            }
        });
        //Porcentaje de daño de cantidad
        textFieldPorcentajeDanoCantidad1.setOnKeyTyped(ae -> validarTeclaDecimal3_2(ae));
        // The five percentage fields from here to textFieldPorcentajeDano follow the pattern of
        // textFieldAfCal1, each with its own summary setter.
        textFieldPorcentajeDanoCantidad1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldPorcentajeDanoCantidad1.getText())){
                        textFieldPorcentajeDanoCantidad1.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad1(Utils.stringToBigDecimal(textFieldPorcentajeDanoCantidad1.getText()));
                        textFieldPorcentajeDanoCantidad1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDanoCantidad1.getText().replace(",", ".")), 2),false).trim());
                    }
                }
            }
        });
        //Cantidad2 siniestro 1
        textFieldCan2Stro1.setOnKeyTyped(ae -> validarTeclaDecimal3_2(ae));
        textFieldCan2Stro1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldCan2Stro1.getText())){
                        textFieldCan2Stro1.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro1(Utils.stringToBigDecimal(textFieldCan2Stro1.getText()));
                        textFieldCan2Stro1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldCan2Stro1.getText().replace(",", ".")), 2),false).trim());
                    }
                }
            }
        });
        //Cantidad2 siniestro 2
        textFieldCan2Stro2.setOnKeyTyped(ae -> validarTeclaDecimal3_2(ae));
        textFieldCan2Stro2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldCan2Stro2.getText())){
                        textFieldCan2Stro2.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro2(Utils.stringToBigDecimal(textFieldCan2Stro2.getText()));
                        textFieldCan2Stro2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldCan2Stro2.getText().replace(",", ".")), 2),false).trim());
                    }
                }
            }
        });
        //% Cal 2 siniestro 1
        textFieldPorcentajeCalStro1.setOnKeyTyped(ae -> validarTeclaDecimal3_2(ae));
        textFieldPorcentajeCalStro1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldPorcentajeCalStro1.getText())){
                        textFieldPorcentajeCalStro1.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro1(Utils.stringToBigDecimal(textFieldPorcentajeCalStro1.getText()));
                        textFieldPorcentajeCalStro1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeCalStro1.getText().replace(",", ".")), 2),false).trim());
                    }
                }
            }
        });
        //% Cal 2 siniestro 2
        textFieldPorcentajeCalStro2.setOnKeyTyped(ae -> validarTeclaDecimal3_2(ae));
        textFieldPorcentajeCalStro2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldPorcentajeCalStro2.getText())){
                        textFieldPorcentajeCalStro2.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro2(Utils.stringToBigDecimal(textFieldPorcentajeCalStro2.getText()));
                        textFieldPorcentajeCalStro2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeCalStro2.getText().replace(",", ".")), 2),false).trim());
                    }
                }
            }
        });
        //% Daño
        textFieldPorcentajeDano.setOnKeyTyped(ae -> validarTeclaDecimal3_2(ae));
        textFieldPorcentajeDano.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldPorcentajeDano.getText())){
                        textFieldPorcentajeDano.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanio(Utils.stringToBigDecimal(textFieldPorcentajeDano.getText()));
                        textFieldPorcentajeDano.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDano.getText().replace(",", ".")), 2),false).trim());
                    }
                }
            }
        });
        //Producción asegurada en el año anterior
        textFieldProdAsegAnterior.setOnKeyTyped(ae -> validarTeclaEntero9(ae));
        // Prior-year insured production is stored and, unlike the fields above, triggers a
        // recalculation.
        textFieldProdAsegAnterior.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldProdAsegAnterior.getText())){
                        textFieldProdAsegAnterior.setText("0");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionSeguradaAnioAnterior(Integer.parseInt(textFieldProdAsegAnterior.getText().replace(".","")));
                        textFieldProdAsegAnterior.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProdAsegAnterior.getText().replace(".",""))));

                        // Recalculation reloads every value on the screen from the model.
                        realizacionCalculosDobleAfeccion();
                    }
                }
            }
        });
        //Incremento en el número de danios altos
        comboBoxIncDanos1.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> ov, String oldvalue, String newvalue) {
                // A blank value is ignored, so clearing the combo does not change the model.
                if (!StringUtils.isBlank(newvalue)){
                    // SiNo.fromValue maps "SI" or "NO" to the enum stored in the summary.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDaniosAltos(SiNo.fromValue(newvalue));

                    //Actualización de campos
                    realizacionCalculosDobleAfeccion();
                }
            }
        });
        //Incremento en el número de danios bajos
        comboBoxIncDanos2.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> ov, String oldvalue, String newvalue) {
                if (!StringUtils.isBlank(newvalue)){
                    // Same handling for the low-damage increment flag.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDaniosBajos(SiNo.fromValue(newvalue));

                    //Actualización de campos
                    realizacionCalculosDobleAfeccion();
                }
            }
        });
        //Se ha tasado la parcela sobre la opción mejorada
        comboBoxTasSobOpcMejorada.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> ov, String oldvalue, String newvalue) {
                if (!StringUtils.isBlank(newvalue)){
                    // Same handling for the enhanced-option flag.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setTsadoSobreOpcionMejorada(SiNo.fromValue(newvalue));

                    //Actualización de campos
                    realizacionCalculosDobleAfeccion();
                }
            }
        });
        //Tipo muestra (índice seleccionado + 1)
        comboBoxTipoMuestra.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> ov, String oldvalue, String newvalue) {
                if (!StringUtils.isBlank(newvalue)){
                    // Stores the selected index plus one: "Kilos" gives 1 and "Frutos" gives 2.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setTipoMuestra(comboBoxTipoMuestra.getSelectionModel().getSelectedIndex() + 1);

                    //Actualización de campos
                    realizacionCalculosDobleAfeccion();
                }
            }
        });
        //Frutos por kilo
        textFieldFrutosKilo.setOnKeyTyped(ae -> validarTeclaDecimal4_1(ae));
        // Four integer digits and one decimal; blank becomes "0,0".
        textFieldFrutosKilo.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldFrutosKilo.getText())){
                        textFieldFrutosKilo.setText("0,0");
                    }

                    if (getTasacionHC() != null) {
                        // Dots are dropped and the comma becomes a point before conversion:
                        // "1.234,5" is stored as 1234.5.
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setFrutosKg(Utils.stringToBigDecimal(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")));
                        // Shown rounded to one decimal, matching the one-decimal display in
                        // cargarValoresFijos.
                        textFieldFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")),1),false).trim());
                        realizacionCalculosDobleAfeccion();
                    }
                }
            }
        });
        //Unidades muestreadas
        textFieldUnidadesMuestreadas.setOnKeyTyped(ae -> validarTeclaEntero2(ae));
        textFieldUnidadesMuestreadas.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldUnidadesMuestreadas.getText())){
                        // A blank entry falls back to the current model value instead of zero.
                        textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas()));
                    }

                    if (getTasacionHC() != null) {
                        // Every sample count is multiplied by this value; it can only change while
                        // the field is enabled, that is while no samples exist.
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setUnidadesMuestreadas(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".","")));
                        textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".",""))));

                        // Recalculation refreshes the counts and totals that use the new
                        // multiplier.
                        realizacionCalculosDobleAfeccion();
                    }
                }
            }
        });
        //Listener TabPane estratos
        tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {
            @Override
            public void changed(ObservableValue<? extends Tab> observable, Tab oldValue, Tab newValue) {
                // Clearing the tabs can leave no selection, so a null tab is skipped.
                if(newValue!=null){
                    if(newValue.getTabPane()!=null){
                        // Remembers the selected index so cargarEstratos can reselect it after a
                        // rebuild.
                        pestanaSeleccionada = newValue.getTabPane().getSelectionModel().getSelectedIndex();
                    }
                }
            }
        });

    }

	//VALIDAR Y GUARDAR LAS MUESTRAS A NIVEL DE MODELO DE DATOS
	private boolean validarValoresEntrada(List<String> valoresMuestra, String numArboles) {
		
		// A blank tree count for the stratum blocks saving any sample.
		if (StringUtils.isBlank(numArboles)) {
			return false;
		}

		// Saving needs at least one group with a non-zero value: production (0-1), siniestro 1
		// damage (2-5) or total damage (7-10); 6 and 11 are the percentage texts.
		if (!hayQueGuardarMuestraAforo(valoresMuestra.get(0), valoresMuestra.get(1)) && 
				!hayQueGuardarMuestraAfeccion(valoresMuestra.get(2), valoresMuestra.get(3), valoresMuestra.get(4),valoresMuestra.get(5)) &&
				!hayQueGuardarMuestraAfeccion(valoresMuestra.get(7), valoresMuestra.get(8), valoresMuestra.get(9), valoresMuestra.get(10))) {
			return false;
		}
		
		return true;
	}

	/**
	 * Adds one sample per group that has data, so a single OK click can add up to three samples to
	 * the stratum at indiceEstrato.
	 */
	private void guardarMuestraEnModeloDeDatos(List<String> valoresMuestra, int indiceEstrato) {
		// The same checks as validarValoresEntrada decide which groups are stored.
		boolean almacenarAforo = this.hayQueGuardarMuestraAforo(valoresMuestra.get(0), valoresMuestra.get(1));
		boolean almacenarAfeccionSiniestro1 = this.hayQueGuardarMuestraAfeccion(valoresMuestra.get(2), valoresMuestra.get(3), valoresMuestra.get(4),valoresMuestra.get(5));
		boolean almacenarAfeccionTotal = this.hayQueGuardarMuestraAfeccion(valoresMuestra.get(7), valoresMuestra.get(8), valoresMuestra.get(9), valoresMuestra.get(10));

		//MUESTRA DE AFORO VALIDA
		if(almacenarAforo) {
			MuestraProduccion muestraProduccion = new MuestraProduccion();
			// Dots are dropped and the comma becomes a point: "12,50" is stored as 12.50; blank
			// gives 0.
			muestraProduccion.setFrutosKgArbol(StringUtils.isBlank(valoresMuestra.get(0)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresMuestra.get(0).replace(".", "").replace(",",".")));
			muestraProduccion.setFrutosSuelo(StringUtils.isBlank(valoresMuestra.get(1)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresMuestra.get(1).replace(".", "").replace(",",".")));	
			getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato).getMuestrasProduccion().add(muestraProduccion);
		}

		//MUESTRA DE AFECCION SINIESTRO 1
		if(almacenarAfeccionSiniestro1) {
			MuestraAfeccion muestraAfeccion = new MuestraAfeccion();
			// Blank counts are stored as 0; dots are removed before parsing.
			muestraAfeccion.setAfectados1(StringUtils.isBlank(valoresMuestra.get(2)) ? 0 : Integer.parseInt(valoresMuestra.get(2).replace(".", "")));
			muestraAfeccion.setAfectados2(StringUtils.isBlank(valoresMuestra.get(3)) ? 0 : Integer.parseInt(valoresMuestra.get(3).replace(".", "")));
			muestraAfeccion.setAfectados3(StringUtils.isBlank(valoresMuestra.get(4)) ? 0 : Integer.parseInt(valoresMuestra.get(4).replace(".", "")));
			muestraAfeccion.setAfectados4(StringUtils.isBlank(valoresMuestra.get(5)) ? 0 : Integer.parseInt(valoresMuestra.get(5).replace(".", "")));
			// The percentage text from the yellow box is passed to Utils.stringToBigDecimal as
			// shown.
			muestraAfeccion.setPorcentajeAfeccionMuestra(StringUtils.isBlank(valoresMuestra.get(6)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresMuestra.get(6)));	
			getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato).getMuestrasAfeccionSiniestro1().add(muestraAfeccion);	
		}

		//MUESTRA DE AFECCION TOTAL
		if(almacenarAfeccionTotal) {
			// The total damage sample reads entries 7 to 11 and goes to the MuestrasAfeccionTotal
			// list.
			MuestraAfeccion muestraAfeccion = new MuestraAfeccion();
			muestraAfeccion.setAfectados1(StringUtils.isBlank(valoresMuestra.get(7)) ? 0 : Integer.parseInt(valoresMuestra.get(7).replace(".", "")));
			muestraAfeccion.setAfectados2(StringUtils.isBlank(valoresMuestra.get(8)) ? 0 : Integer.parseInt(valoresMuestra.get(8).replace(".", "")));
			muestraAfeccion.setAfectados3(StringUtils.isBlank(valoresMuestra.get(9)) ? 0 : Integer.parseInt(valoresMuestra.get(9).replace(".", "")));
			muestraAfeccion.setAfectados4(StringUtils.isBlank(valoresMuestra.get(10)) ? 0 : Integer.parseInt(valoresMuestra.get(10).replace(".", "")));
			muestraAfeccion.setPorcentajeAfeccionMuestra(StringUtils.isBlank(valoresMuestra.get(11)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresMuestra.get(11)));	
			getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato).getMuestrasAfeccionTotal().add(muestraAfeccion);	
		}
	}

	/**
	 * True when either value is non-blank and non-zero; since && binds tighter than ||, each side
	 * is checked on its own, so "0,00" and "3,00" gives true.
	 */
	public boolean hayQueGuardarMuestraAforo(String aforoKgArbol, String aforoSuelo) {
		if (!StringUtils.isBlank(aforoKgArbol) && Utils.stringToBigDecimal(aforoKgArbol.replace(".", "").replace(",",".")).doubleValue() != 0 || 
				!StringUtils.isBlank(aforoSuelo) && Utils.stringToBigDecimal(aforoSuelo.replace(".", "").replace(",",".")).doubleValue() != 0) {
			return true;
		}  
		return false;
	}

	/**
	 * True when any of the four counts is non-blank and non-zero: "0", "", "3", "" gives true.
	 */
	public boolean hayQueGuardarMuestraAfeccion(String afectados1, String afectados2,
			String afectados3, String afectados4) {
		if (!StringUtils.isBlank(afectados1) && Integer.parseInt(afectados1) != 0  ||
				!StringUtils.isBlank(afectados2) && Integer.parseInt(afectados2) != 0 ||
				!StringUtils.isBlank(afectados3) && Integer.parseInt(afectados3) != 0 ||
				!StringUtils.isBlank(afectados4) && Integer.parseInt(afectados4) != 0) {
			return true;
		}  
		return false;
	}

	//REALIZAR CALCULOS DOBLE AFECCION
	public void realizacionCalculosDobleAfeccion() {
		// The leading number of the calculation-system text, before the first "-", picks the
		// calculation: 17 uses CalculoDobleAfeccionRestoFrutales with arguments 19 and 17, any
		// other value CalculoDobleAfeccionCereza with 19 and 18.
		if (Integer.parseInt(hojaCampoMuestreoController.SistemasCalculo.getValue().split("-")[0].trim()) == 17) {
			((CalculoDobleAfeccionRestoFrutales) FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(), 19, 17)).realizarCalculos();	
		}
		else {
			((CalculoDobleAfeccionCereza) FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(), 19, 18)).realizarCalculos();
		}
		
		// Reloads the whole screen from the model, so anything the calculation stored appears and
		// the stratum tabs are rebuilt.
		loadValues();
	}
	
	private void habilitarDeshabilitarUnidadesMuestreadas() {
		// The field is enabled only when the production, siniestro 1 and total damage counts in
		// the summary are all 0.
		if (this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getNumeroMuestrasProduccionEstrato().intValue() == 0 && 
				this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getNumeroMuestrasAfeccion1StroEstrato().intValue() == 0 &&
						this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getNumeroMuestrasAfeccionTotalEstrato().intValue() == 0) {
			this.textFieldUnidadesMuestreadas.setDisable(false);
		}
		else{
			this.textFieldUnidadesMuestreadas.setDisable(true);
		}
	}

	//GETTERS AND SETTERS
	public String[] getCombosMuestreo() {
		return combosMuestreo;
	}

	public void setCombosMuestreo(String[] combosMuestreo) {
		this.combosMuestreo = combosMuestreo;
	}

	/**
	 * Must be set before init, which reads its sampling combo and calculation-system combo.
	 */
	public HojaCampoMuestreoController getHojaCampoMuestreoController() {
		return hojaCampoMuestreoController;
	}

	public void setHojaCampoMuestreoController(HojaCampoMuestreoController hojaCampoMuestreoController) {
		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
	}

	/**
	 * Holds one controller per stratum tab in tab order; the list is replaced on every
	 * cargarEstratos.
	 */
	public List<Muestreo1918FrutalesPestanaEstratoController> getListadoEstratos() {
		return listadoEstratos;
	}

	public void setListadoEstratos(List<Muestreo1918FrutalesPestanaEstratoController> listadoEstratos) {
		this.listadoEstratos = listadoEstratos;
	}
	/**
	 * The model is the static MainApp.tasacionHC, so this screen, its dialogs and the calculations
	 * all work on the same object and keep no copy of it.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	/**
	 * OK handler of a stratum tab: collects the twelve box texts in a fixed order, saves valid
	 * samples, recalculates and updates the unidades field.
	 */
	private void guardarMuestraDesdeCampos(final AgroTextFieldNumerico aforoKilosArbol, final AgroTextFieldNumerico aforoSuelo, final AgroTextFieldNumerico afA, final AgroTextFieldNumerico afB, final AgroTextFieldNumerico afC, final AgroTextFieldNumerico afD, final AgroTextFieldNumerico porcAfeccion, final AgroTextFieldNumerico afA_, final AgroTextFieldNumerico afB_, final AgroTextFieldNumerico afC_, final AgroTextFieldNumerico afD_, final AgroTextFieldNumerico porcAfeccionTotal, final Muestreo1918FrutalesPestanaEstratoController estrato, final ActionEvent e) {
		// The list order sets the indexes read by validarValoresEntrada and
		// guardarMuestraEnModeloDeDatos: 0-1 production, 2-5 siniestro 1, 6 its percentage, 7-10
		// total, 11 its percentage.
		List<String> valores = Arrays.asList(aforoKilosArbol.getText(), aforoSuelo.getText(), afA.getText(), afB.getText(), afC.getText(), afD.getText(), porcAfeccion.getText(), afA_.getText(), afB_.getText(), afC_.getText(), afD_.getText(), porcAfeccionTotal.getText());
		if (validarValoresEntrada(valores, estrato.getTextFieldNumArboles().getText())) {
			// numeroPestana 1 maps to stratum index 0.
			guardarMuestraEnModeloDeDatos(valores, estrato.getNumeroPestana().intValue() - 1);
			// The recalculation rebuilds the tab, so the boxes come back empty for the next
			// sample.
			realizacionCalculosDobleAfeccion();
			// Disables the unidades field now that at least one sample exists.
			habilitarDeshabilitarUnidadesMuestreadas();
		}
	}

	/**
	 * These three helpers let the lambdas in loadTablaMuestreo1918 call the tab controller's
	 * detail view for its own list.
	 */
	private static void abrirDetalleAforo(final Muestreo1918FrutalesPestanaEstratoController estrato, final ActionEvent e) {
		estrato.abrirDetalleMuestrasAforo(e);
	}

	private static void abrirDetalleAfeccionSiniestro1(final Muestreo1918FrutalesPestanaEstratoController estrato, final ActionEvent e) {
		estrato.abrirDetalleMuestrasAfeccionSiniestro1(e);
	}

	private static void abrirDetalleAfeccionTotal(final Muestreo1918FrutalesPestanaEstratoController estrato, final ActionEvent e) {
		estrato.abrirDetalleMuestrasAfeccionTotal(e);
	}

	/**
	 * Key check for the stratum name field, delegated to ValidacionPeritoUtils.lenghtValidation.
	 */
	private static void validarTeclaLongitud(KeyEvent e) {
		ValidacionPeritoUtils.lenghtValidation(e);
	}

	/**
	 * Passes the key event with limit 2 to ValidacionPeritoUtils.numericValidationAndLength; used
	 * by the unidades field.
	 */
	private static void validarTeclaEntero2(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 2));
	}

	/**
	 * Limit 3, used by the damage count boxes.
	 */
	private static void validarTeclaEntero3(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	/**
	 * Limit 6, used by the stratum tree count.
	 */
	private static void validarTeclaEntero6(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 6));
	}

	/**
	 * Limit 9, used by the production, PRE, PRF and prior-year fields.
	 */
	private static void validarTeclaEntero9(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}

	/**
	 * Limits 3 and 2 go to ValidacionPeritoUtils.decimalValidationAndLengthAndDec; used by the
	 * percentage fields and the late-visit field.
	 */
	private static void validarTeclaDecimal3_2(KeyEvent e) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	/**
	 * Limits 4 and 1, used by the fruits-per-kilo field.
	 */
	private static void validarTeclaDecimal4_1(KeyEvent e) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 1));
	}

	/**
	 * Limits 4 and 2, used by the two production input boxes.
	 */
	private static void validarTeclaDecimal4_2(KeyEvent e) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 2));
	}
}
