/*
 * Drives the definitive one-afección citrus sampling screen and edits the muestreo held in the
 * shared MainApp.tasacionHC. init(HojaCampoController) runs in a fixed order: it sets field
 * states, fills the combos, creates a default resumen and three estratos if none exist, shows the
 * stored values, rebuilds one FXML tab per estrato, and only then attaches the summary listeners.
 * Summary and estrato fields write to the model when they lose focus, while sample rows reach an
 * estrato only through the OK button of its tab. Several edits, and every saved sample, end in
 * realizacionCalculosUnaAfeccion, which runs the calculation picked by FactoriaCalculos and then
 * reloads every field and rebuilds every tab, so tab controllers and their widgets are replaced on
 * each recalculation. The SI/NO value of the owning HojaCampoMuestreoController's sampling combo
 * decides which summary fields are typed by hand and which panes are shown.
 */
package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.MuestreoCitricosDefinitivaUnaAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.DatosVisitasAnteriores;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.ResumenMuestreo25X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.TablaPorcentajesAfeccion;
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
import agro.tasclient.utils.ClaseObjetoUtils;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.Estrato25X;
import java.util.Arrays;
import agro.tasclient.muestreo.calculo.CalculoRendimientoAsegurado;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import agro.tasclient.utils.AgroTextFieldNumerico;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;
import org.apache.commons.lang3.StringUtils;
import agro.tasclient.muestreo.citricos.definitiva.calculo.CalculoCitricoUnaAfeccion;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.utils.ValidacionPeritoUtils;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestraProduccion;
import javafx.scene.input.KeyEvent;

/**
 * Controller for the citrus definitive 25x sampling screen.
 *
 * Controller of the citrus definitive sampling screen: sets up its estrato rows,
 * toggles the editable state of its fields according to the sampling choice,
 * and loads its combo boxes.
 *
 * Screen for the definitive citrus sampling with one afección. It reads and writes the resumen and
 * the three estratos of the muestreo returned by getTasacionHC(), and shows each estrato in its
 * own tab.
 *
 * This controller builds the aforo and afección tables of each estrato tab in code. The values it
 * shows and writes come from the estrato at index getNumeroPestana() - 1 of the definitive citrus
 * muestreo.
 *
 * This JavaFX controller feeds the ResumenMuestreo reached through
 * getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion(). Each field commits its
 * value there when it loses focus, then rewrites its own text in the display format.
 */
public class Muestreo2525CitricosDefinitivaController implements Initializable {

    /**
     * Logger de la clase.
     */
    private static final Logger LOGGER = Logger.getLogger(Muestreo2525CitricosDefinitivaController.class);

    /**
     * Count of estratos that inicializarEstratos creates and that every per-estrato loop walks
     * with get(i) for i = 0..2, so a muestreo loaded from elsewhere must hold at least three
     * estratos or those loops throw IndexOutOfBoundsException.
     */
    private static final int NUM_ESTRATOS = 3;
    
    /**
     * Classpath FXML of one estrato tab; cargarEstratos loads it once per estrato on every rebuild
     * and takes the tab's controller from the loader rather than from the instance it creates
     * itself.
     */
    private final String ESTRATO = "/agro/tasclient/muestreo/citricos/definitiva/view/Muestreo2525Citricos_Pestana_Estrato.fxml";

    /**
     * FXML of the dialog where the five afección percentages are edited, opened by
     * abrirPorcentajeAfeccion.
     */
    private final String AFECCION = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2525_Citricos_Porcentajes_Afeccion.fxml";
    /**
     * FXML of the previous-visits dialog opened by abrirDatosVisitasAnteriores; its data is the
     * DatosVisitasAnteriores that cargarDemasValores checks to enable the previous afección field
     * of each tab.
     */
    private final String VISITASANTERIORES = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2525_Citricos_Datos_Visitas_Anteriores.fxml";

    /**
     * Inline CSS for a bordered 16-point cell on a white background, the same look the built table
     * gives inline to the cells the user types into.
     */
    private final String labelStyleEditable = "-fx-font-family:System; " +
                                              "-fx-border-color: #5C5C5C; " +
                                              " -fx-border-style: solid; -fx-border-width: 1.0px; " +
                                              "-fx-background-color:#FFFFFF; " +
                                              "-fx-font-size: 16.0; " +
                                              "-fx-text-fill: #5C5C5C;";

    /**
     * Same cell CSS with the grey #EEEEEE background that the built table uses inline for its
     * read-only summary rows.
     */
    private final String labelStyleNonEditable = "-fx-font-family:System; " +
                                                 "-fx-border-color: #5C5C5C; " +
                                                 " -fx-border-style: solid; -fx-border-width: 1.0px; " +
                                                 "-fx-background-color:#EEEEEE; " +
                                                 "-fx-font-size: 16.0; " +
                                                 "-fx-text-fill: #5C5C5C;";

    /**
     * Same cell CSS with the pale yellow #ffffbf background that the built table uses inline for
     * the computed percentage cells.
     */
    private final String celdaAmarilla = "-fx-font-family:System; " +
                                         "-fx-border-color: #5C5C5C; " +
                                         " -fx-border-style: solid; -fx-border-width: 1.0px;  " +
                                         "-fx-background-color:#ffffbf; " +
                                         "-fx-font-size: 16.0; " +
                                         "-fx-text-fill: #5C5C5C; ";

    /*  CONTROLADOR PRINCIPAL - x */
    private MainApp mainApp;
    /* CONTROLADER DE LA HOJA DE CAMPO - x */
    private HojaCampoController hojaCampoController;

    /**
     * Disabled as a whole when ConstantesEntorno.aperturaConsulta is set, like the other panes and
     * both combos.
     */
    @FXML
    private AnchorPane anchorPane1;
    @FXML
    private AnchorPane anchorPane2;
    /**
     * Disabled in consultation mode and, through controlVisibilidadComponentesConMuestreo, shown
     * only while the sampling combo is not "NO".
     */
    @FXML
    private AnchorPane anchorPaneKgPerdidos;
    @FXML
    private AnchorPane anchorPane4;
    /**
     * Shown in both sampling modes; only consultation mode affects it.
     */
    @FXML
    private AnchorPane anchorPane5;
    /**
     * Holds the estrato tab pane; hidden when the sampling combo is "NO", since the tabs only feed
     * the sampling calculation.
     */
    @FXML
    private AnchorPane anchorPaneEstratos;
    /**
     * Bound to resumen afeccionCalidad: two decimals, editable only in "NO" mode, and committed on
     * focus loss.
     */
    @FXML
    private JFXTextField textFieldAfCal;
    /**
     * Bound to resumen afeccionCantidad, with the same two-decimal format and "NO"-mode editing as
     * textFieldAfCal.
     */
    @FXML
    private JFXTextField textFieldAfeccionCantidad;
    /**
     * Bound to resumen produccionAfectadaHCParcela as a whole number; thousands separators are
     * stripped before parsing.
     */
    @FXML
    private JFXTextField textFieldProduccionAfectadaHC;
    /**
     * Bound to resumen pre; the same value is also one of the three inputs of the coefficient
     * recalculation that runs in "NO" mode.
     */
    @FXML
    private JFXTextField textFieldPRE;
    /**
     * Bound to resumen prf as a whole number, editable only in "NO" mode.
     */
    @FXML
    private JFXTextField textFieldPRF;
    /**
     * Bound to resumen danioCantidad1, two decimals.
     */
    @FXML
    private JFXTextField textFieldDanioCan1;
    /**
     * Bound to resumen danioCantidad2, two decimals.
     */
    @FXML
    private JFXTextField textFieldDanioCan2;
    /**
     * Bound to resumen danioCalidad, two decimals.
     */
    @FXML
    private JFXTextField textFieldPorcentajeCalidad;
    /**
     * Bound to resumen danio, two decimals.
     */
    @FXML
    private JFXTextField textFieldPorcentajeDano;
    /**
     * Bound to resumen kilosPerdidosCantidad; committing it stores the value only and runs no
     * calculation.
     */
    @FXML
    private JFXTextField textFieldKgPerdCantidad;
    /**
     * Bound to resumen kilosPerdidosCalidad; like the quantity field, it stores without
     * recalculating.
     */
    @FXML
    private JFXTextField textFieldKgPerdCalidad;
    /**
     * Bound to resumen incrementoDanios, two decimals; its listener stores the value without
     * running any calculation.
     */
    @FXML
    private JFXTextField textFieldDaniosAltos;
    /**
     * Shows resumen coeficienteExtGarantias with two decimals; editable only in "NO" mode.
     */
    @FXML
    private JFXTextField textFieldCoefExtGarantias;
    /**
     * Bound to resumen produccionAseguradaAnioAnterior; editable only when sampling is on, and
     * committing it reruns the full calculation.
     */
    @FXML
    private JFXTextField textFieldProdAsegAnterior;
    /**
     * Bound to resumen frutosKg, the only summary field kept to one decimal.
     */
    @FXML
    private JFXTextField textFieldFrutosKilo;
    /**
     * Shows the production sample total computed by cargarValoresNumMuestrasFijas: sample count
     * times sampled units, summed over the estratos.
     */
    @FXML
    private JFXTextField textFieldNumMuesProduccion;
    /**
     * Shows the afección sample total, computed the same way as the production total.
     */
    @FXML
    private JFXTextField textFieldNumMuesAfeccion;
    /**
     * Bound to resumen unidadesMuestreadas; enabled only while both sample totals are zero.
     */
    @FXML
    private JFXTextField textFieldUnidadesMuestreadas;
    /**
     * Shows rendimientoAsegurado kgArbol, which calculoKilosArbolParcela rewrites on every load.
     */
    @FXML
    private JFXTextField textFieldKgArbol;
    /**
     * Shows rendimientoAsegurado kgMarco, which calculoKgMarco rewrites on every load.
     */
    @FXML
    private JFXTextField textFieldKgMarco;
    /**
     * Shows rendimientoAsegurado pAsegSReal, an integer that
     * calculoRendimientoAseguradoSuperficieReal rewrites on every load.
     */
    @FXML
    private JFXTextField textFieldPAseg;
    /**
     * Mirrors resumen incrementoDaniosSN; each non-blank selection is stored and recalculated.
     */
    @FXML
    private JFXComboBox<String> comboBoxIncDanos1;
    /**
     * Mirrors resumen tipoMuestra as selected index + 1, so the order of the items fixes which
     * number each label stands for.
     */
    @FXML
    private JFXComboBox<String> comboBoxTipoMuestra;
    /**
     * Holds one tab per estrato; cargarEstratos clears and refills it on every load.
     */
    @FXML
    private TabPane tabPaneEstratos;

    /**
     * Written and read only through its accessors in this class.
     */
    private String[] combosMuestreo;
    // Referencia al controller de HojaCampo principal
    private HojaCampoMuestreoController hojaCampoMuestreoController;
    /**
     * Tab controllers in tab order; it is null until the first cargarEstratos, and each rebuild
     * replaces it with a new list, so references held elsewhere go stale after a recalculation.
     */
    private List<Muestreo2525CitricosPestanaEstratoController> listadoEstratos = null;
    /**
     * Index of the last selected estrato tab, kept by the tab-pane listener so that a rebuild can
     * reselect the same tab.
     */
    private int pestanaSeleccionada = 0;
    // Variable para optimizar el cálculo del número de árboles.
    private int numeroArbolesParcela = 0;


    /**
     * Setup that needs the owning controllers and the model is done later in
     * init(HojaCampoController), after the caller has set them.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
    }


    /**
     * The dialog gets this controller and a new dialog controller. The tab headers read the
     * percentage table only when they are rebuilt, so changes made there show on the next
     * loadValues.
     */
    @FXML
    public void abrirPorcentajeAfeccion(ActionEvent actionEvent){
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirTablaAfeccion");
        // A new Stage is created on each click, so every opening is a separate window.
        PopupUtils.showPopUpGeneric(AFECCION, new Stage(), mainApp, -1.0, -1.0, this,
                                    new HojaCampoDialogMuestreo2525CitricosPorcentajesAfeccionController(),
                                    mainApp, false, "Porcentajes Afección", null,
                                    "init");
    }

    /**
     * Opens the previous-visits dialog on its own new Stage, in the same way as the percentages
     * dialog.
     */
    @FXML
    public void abrirDatosVisitasAnteriores(ActionEvent actionEvent){
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDatosVisitasAnteriores");
        PopupUtils.showPopUpGeneric(VISITASANTERIORES, new Stage(), mainApp, -1.0, -1.0, this,
                                    new HojaCampoDialogMuestreo2525CitricosDatosVisitasAnterioresController(),
                                    mainApp, false, "Visitas Anteriores", null,
                                    "init");
    }

    /**
     * Creates the default muestreo only when the tasación has none, so reopening the screen keeps
     * existing estratos and samples. It needs getMuestreo() to be non-null already.
     */
    public void inicializarObjetos()
    {
        if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion() == null)
        {
            crearNuevoMuestreo();
        }

    }

    /**
     * Replaces any existing muestreo outright, so earlier estratos and samples are dropped. The
     * new object is set first because both initializers reach it back through the getter chain.
     */
    public void crearNuevoMuestreo()
    {
        getTasacionHC().getMuestreo().setMuestreoCitricosDefinitivaUnaAfeccion(new MuestreoCitricosDefinitivaUnaAfeccion());
        inicializarResumenMuestreo();
        inicializarEstratos();
    }

    /**
     * Seeds every resumen value with zero or a default, because cargarValoresFijos and the tab
     * builders call doubleValue() on many of them and would fail on null.
     */
    private void inicializarResumenMuestreo() {

        // Later lines read the resumen back through the getter chain, so it must be attached
        // before they run.
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().setResumenMuestreo(new ResumenMuestreo25X());

        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionAC(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionACTotal(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionCalidad(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionCantidad(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setCoeficienteExtGarantias(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setDanio(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCalidad(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad1(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad2(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setDaniosInicial(new BigDecimal(0));

        // previous-visit values start at zero; with danioCalidadCalculado at zero,
        // cargarDemasValores disables and zeroes the previous afección field of every tab.
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setDatosVisitasAnteriores(new DatosVisitasAnteriores());
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductivaAnterior(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidad1(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidad2(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidadCalculado(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidad1(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidad1Calculado(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidad2(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidad2Calculado(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setPreAnterior(0);



        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setFrutosKg(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDanios(new BigDecimal(0));
        // With this default, cargarValoresFijos preselects "SI" in comboBoxIncDanos1.
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosSN(SiNo.SI);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setKilosPerdidos(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setKilosPerdidos1(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setKilosPerdidosCalidad(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setKilosPerdidosCalidadSinInc(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setKilosPerdidosCantidad(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccion(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasProduccion(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setPre(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setPREInicial(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setPrf(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAfectada(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAfectadaArbolParcela(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAfectadaHCParcela(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAfectadaSueloParcela(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAfectadaTotalParcela(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionArbol(0);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAseguradaAnioAnterior(0);
        // Stored 1-based: cargarValoresFijos selects index tipoMuestra - 1, so 1 picks the first
        // combo item.
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setTipoMuestra(1);
        // One unit per sample keeps the totals equal to the raw sample counts, for example 4
        // samples give 4. A zero here would make every total zero whatever the count.
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setUnidadesMuestreadas(1);
        // Starts empty; calculoInfoAdicionalParcela fills kgMarco, pAsegSReal and kgArbol on the
        // first load.
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setRendimientoAsegurado(new RendimientoAsegurado());

        // The table must exist before any tab is built, because the header labels and
        // calculoPorcAfeccionMuestra dereference it.
        inicializarPorcentajesAfeccion();

    }


    /**
     * Default weights per afección category 1..5 are 0, 25, 0, 0 and 100. With counts 10, 4, 0, 0,
     * 2, calculoPorcAfeccionMuestra gives (4·25 + 2·100) / 16 = 18.75.
     */
    private void inicializarPorcentajesAfeccion() {
        TablaPorcentajesAfeccion afeccion = new TablaPorcentajesAfeccion();
        afeccion.setAfeccionCalidad1(new BigDecimal(0));
        afeccion.setAfeccionCalidad2(new BigDecimal(25));
        afeccion.setAfeccionCalidad3(new BigDecimal(0));
        afeccion.setAfeccionCalidad4(new BigDecimal(0));
        afeccion.setAfeccionCalidad5(new BigDecimal(100));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setTablaPorcentajesAfeccion(afeccion);
    }


	
	
	/**
	 * Main application reference handed to both dialogs; the estrato tabs are given
	 * RootController.mainApp instead.
	 */
	public MainApp getMainApp() {
		return mainApp;
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	/**
	 * Appends three zeroed estratos in index order; tab n later reads estrato n - 1.
	 */
	private void inicializarEstratos() {

		for (int i = 0; i < NUM_ESTRATOS; i++) {
			Estrato25X estrato = new Estrato25X();
			estrato.setNombreEstrato("");
			// Only the first estrato starts with the real unit count. For example, numUnidReales
			// 350 gives estrato 1 = 350, estratos 2 and 3 = 0, and a parcel total of 350; a null
			// count gives 0.
			if(i==0) {
				estrato.setNumeroArboles(this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales()==null
						?0:this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue());
			}else {
				estrato.setNumeroArboles(0);
			}
			
			// Zeroed because cargarDemasValores calls doubleValue() directly on kilosArbol,
			// kilosSuelo, kilosTotal, frutosSueloVisitasTardiasAnteriores and afeccionCalidadAnt.
			estrato.setAfeccionCalidad(new BigDecimal(0));
			estrato.setAfeccionCalidadAnt(new BigDecimal(0));
			estrato.setArbolesRecolectadosTotalmente(0);
			estrato.setFrutosSueloVisitasTardiasAnteriores(new BigDecimal(0));
			estrato.setFrutosKgArbolMedia(new BigDecimal(0));
			estrato.setFrutosSueloMedia(new BigDecimal(0));
			estrato.setKilosArbol(new BigDecimal(0));
			estrato.setKilosSuelo(new BigDecimal(0));
			estrato.setKilosTotal(new BigDecimal(0));
			estrato.setKgArbolEnArbol(new BigDecimal(0));
			estrato.setKgArbolEnSuelo(new BigDecimal(0));
			estrato.setKgPorArbol(new BigDecimal(0));
			
			estrato.setNumeroMuestrasProduccionEstrato(0);
			estrato.setNumeroMuestrasAfeccionEstrato(0);
			estrato.setProduccionAfectadaArbol(0);
			estrato.setProduccionAfectadaSuelo(0);
			estrato.setProduccionAfectadaTotal(0);
			estrato.setProduccionAfectadaHC(0);
			estrato.setProduccionAfectadaTotalTotal(0);
			estrato.setProduccionRecolectada(0);
			estrato.setProduccionArbol(0);
			estrato.setProduccionArbolEnArbol(0);
			estrato.setProduccionTotal(0);
			estrato.setAfectados1Total(0);
			estrato.setAfectados2Total(0);
			estrato.setAfectados3Total(0);
			estrato.setAfectados4Total(0);
			estrato.setAfectados5Total(0);
			estrato.setPorcentajeAfeccionTotal(new BigDecimal(0));
			estrato.setAfectados1Helada(0);
			estrato.setAfectados2Helada(0);
			estrato.setAfectados3Helada(0);
			estrato.setAfectados4Helada(0);
			estrato.setAfectados5Helada(0);
			estrato.setAfectadosHeladaTotal(new BigDecimal(0));
			estrato.setRelacion25(new BigDecimal(0));
			// Added to the list the muestreo already holds, so three calls on the same muestreo
			// would leave six estratos.
			this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().add(estrato);

		}		
	}


	/**
	 * Read-only consultation mode: the static flag ConstantesEntorno.aperturaConsulta disables the
	 * five panes and both combos together.
	 */
	private void controlVisibilidadCampos() {
		this.anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
		this.anchorPane2.setDisable(ConstantesEntorno.aperturaConsulta);
		this.anchorPaneKgPerdidos.setDisable(ConstantesEntorno.aperturaConsulta);
		this.anchorPane4.setDisable(ConstantesEntorno.aperturaConsulta);
		this.anchorPane5.setDisable(ConstantesEntorno.aperturaConsulta);
		this.comboBoxIncDanos1.setDisable(ConstantesEntorno.aperturaConsulta);
		this.comboBoxTipoMuestra.setDisable(ConstantesEntorno.aperturaConsulta);

		
	}

	/*
	 * Controla los campos a visualizar en función del SI/NO seleccionado en el
	 * combo: "Muestreo en esta hoja"
	 */
	private void controlVisibilidadComponentesConMuestreo() {
		// Combobox con valores SI/NO
		String valor = hojaCampoMuestreoController.ComboBoxConMuestreo.getValue();
		// Precondition: hojaCampoMuestreoController must be set and its combo must hold a value.
		// Any value other than "NO", "SI" included, takes the sampling branch.
		boolean visible;
		/////////////////////////////////////////////////////
		//	Ocultar textos (quitar Focus y hacerlos no editables)
		/////////////////////////////////////////////////////
		if(valor.equals("NO")) {
			// Without sampling, the summary results are typed by hand, so these fields get their
			// default style, join focus traversal and become editable, while the previous insured
			// production field turns grey and read-only.
			visible = false;
			//Textfields
			this.textFieldCoefExtGarantias.setStyle("");
			this.textFieldCoefExtGarantias.setFocusTraversable(true);
			this.textFieldCoefExtGarantias.setEditable(true);
			this.textFieldProdAsegAnterior.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldProdAsegAnterior.setFocusTraversable(false);
			this.textFieldProdAsegAnterior.setEditable(false);
			
			//Produccion	
			this.textFieldDaniosAltos.setStyle("");
			this.textFieldDaniosAltos.setFocusTraversable(true);
			this.textFieldDaniosAltos.setEditable(true);
			this.textFieldAfCal.setStyle("");
			this.textFieldAfCal.setFocusTraversable(true);
			this.textFieldAfCal.setEditable(true);
			this.textFieldAfeccionCantidad.setStyle("");
			this.textFieldAfeccionCantidad.setFocusTraversable(true);
			this.textFieldAfeccionCantidad.setEditable(true);
			this.textFieldProduccionAfectadaHC.setStyle("");
			this.textFieldProduccionAfectadaHC.setFocusTraversable(true);
			this.textFieldProduccionAfectadaHC.setEditable(true);
			this.textFieldPRE.setStyle("");
			this.textFieldPRE.setFocusTraversable(true);
			this.textFieldPRE.setEditable(true);
			this.textFieldPRF.setStyle("");
			this.textFieldPRF.setFocusTraversable(true);
			this.textFieldPRF.setEditable(true);
			this.textFieldDanioCan1.setStyle("");
			this.textFieldDanioCan1.setFocusTraversable(true);
			this.textFieldDanioCan1.setEditable(true);
			this.textFieldDanioCan2.setStyle("");
			this.textFieldDanioCan2.setFocusTraversable(true);
			this.textFieldDanioCan2.setEditable(true);
			this.textFieldPorcentajeCalidad.setStyle("");
			this.textFieldPorcentajeCalidad.setFocusTraversable(true);
			this.textFieldPorcentajeCalidad.setEditable(true);
			this.textFieldPorcentajeDano.setStyle("");
			this.textFieldPorcentajeDano.setFocusTraversable(true);
			this.textFieldPorcentajeDano.setEditable(true);
		}else {
			// With sampling, the same summary fields turn grey and read-only and leave focus
			// traversal, since their values come from the calculation; the previous insured
			// production field becomes the editable one.
			visible = true;
			//Textfields
			this.textFieldCoefExtGarantias.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldCoefExtGarantias.setFocusTraversable(false);
			this.textFieldCoefExtGarantias.setEditable(false);
			this.textFieldProdAsegAnterior.setStyle("");
			this.textFieldProdAsegAnterior.setFocusTraversable(true);
			this.textFieldProdAsegAnterior.setEditable(true);
			
			//Produccion	
			this.textFieldDaniosAltos.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldDaniosAltos.setFocusTraversable(false);
			this.textFieldDaniosAltos.setEditable(false);
			this.textFieldAfCal.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldAfCal.setFocusTraversable(false);
			this.textFieldAfCal.setEditable(false);
			this.textFieldAfeccionCantidad.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldAfeccionCantidad.setFocusTraversable(false);
			this.textFieldAfeccionCantidad.setEditable(false);
			this.textFieldProduccionAfectadaHC.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldProduccionAfectadaHC.setFocusTraversable(false);
			this.textFieldProduccionAfectadaHC.setEditable(false);
			this.textFieldPRE.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldPRE.setFocusTraversable(false);
			this.textFieldPRE.setEditable(false);
			this.textFieldPRF.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldPRF.setFocusTraversable(false);
			this.textFieldPRF.setEditable(false);
			this.textFieldDanioCan1.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldDanioCan1.setFocusTraversable(false);
			this.textFieldDanioCan1.setEditable(false);
			this.textFieldDanioCan2.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldDanioCan2.setFocusTraversable(false);
			this.textFieldDanioCan2.setEditable(false);
			this.textFieldPorcentajeCalidad.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldPorcentajeCalidad.setFocusTraversable(false);
			this.textFieldPorcentajeCalidad.setEditable(false);
			this.textFieldPorcentajeDano.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldPorcentajeDano.setFocusTraversable(false);
			this.textFieldPorcentajeDano.setEditable(false);
		}
		// visible applies to the kilos-perdidos pane, anchorPane4 and the estrato pane, so all
		// three hide together in "NO" mode.
		this.anchorPaneKgPerdidos.setVisible(visible);
		this.anchorPane4.setVisible(visible);
		// Unlike its neighbours, this pane is shown in both modes.
		this.anchorPane5.setVisible(true);
		this.anchorPaneEstratos.setVisible(visible);
	}

	/**
	 * Inicializa el controller y los listeners
	 * 
	 * @param hojaCampoController
	 */
	public void init(HojaCampoController hojaCampoController) {

		// Stored only for the accessors; the sampling combo and calculation system are read from
		// hojaCampoMuestreoController, which the caller must set before calling init.
		this.hojaCampoController = hojaCampoController;
		
		// Field states come first: they need no model, only the static flag and the owning
		// controller's sampling combo.
		controlVisibilidadCampos();
		this.controlVisibilidadComponentesConMuestreo();
		// The combos must hold their items before loadValues selects from them by text and index.
		this.loadComboBox();
		// Must run before loadValues, because cargarValoresFijos and the tab builders dereference
		// the muestreo, its resumen and its three estratos.
		inicializarObjetos();
		// Runs before loadListeners, so filling the text fields and selecting the combo values
		// neither writes back to the model nor triggers a recalculation.
		this.loadValues();
		// The summary listeners are attached only here; later reloads rebuild the estrato tabs,
		// whose listeners are attached again on each build.
		loadListeners();	
		//Permitimos el sistema de copiar y pegar de los objetos
		ClaseObjetoUtils.camposCopiarPegar(this);

	}
	/**
	 * Carga valores del bean, si los hubiese
	 */
	private void loadValues() {
		// Also the reload step of every recalculation. The summary comes first because it
		// refreshes rendimientoAsegurado and the sample totals; cargarEstratos then rebuilds all
		// tabs from the estratos.
		cargarValoresFijos();
		cargarEstratos();
	}
	
	/**
	 * Used only by init(). Its items differ from loadComboBox: "SÍ" is written with an accent and
	 * "Frutos" comes first, so with these items a stored tipoMuestra of 1 maps to "Frutos".
	 */
	private void loadComboBoxes() {
	
		this.comboBoxIncDanos1.getItems().addAll(Arrays.asList("SÍ","NO"));
		this.comboBoxTipoMuestra.getItems().addAll(Arrays.asList("Frutos","Kilos"));

	}
	
	
	
	/**
	 * A lighter entry point: it fills the combos and rebuilds the tabs but creates no default
	 * muestreo, fills no summary fields and attaches no summary listeners. It needs an existing
	 * muestreo with three estratos and hojaCampoMuestreoController set.
	 */
	public void init () {
		loadComboBoxes();
		this.cargarEstratos();
	}

	/*****************************/
	/* Hoja de CaMPO CONTROLLER - X */
	/****************************/
	public HojaCampoController getHojaCampoController() {
		return hojaCampoController;
	}

	/*****************************/
	/* Hoja de Campo Controller - x */
	/****************************/
	public void setHojaCampoController(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}

	/**
	 * With this order, tipoMuestra 1 shows "Kilos" and 2 shows "Frutos", and the combo listener
	 * stores selected index + 1 back.
	 */
	private void loadComboBox() {
		this.comboBoxIncDanos1.getItems().addAll(Arrays.asList("SI","NO"));
		this.comboBoxTipoMuestra.getItems().addAll(Arrays.asList("Kilos","Frutos"));
	}

	/**
	 * Metodo para cargar los valores FIJOS del muestreo de citricos de calidad para la afeccion ya cargada
	 */
	private void cargarValoresFijos()
	{

		// Null BigDecimals are replaced with zero in the model itself, not only on screen, because
		// the formatting below calls doubleValue() on each of them.
		LOGGER.info("Cargando valores fijos");

		// Ajustar valores de afeccionCalidad y Cantidad. No pueden ser NULL.
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCalidad() == null)
		{
			// After this guard and the others below, these resumen values are non-null for the
			// rest of the screen's life.
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionCalidad(new BigDecimal(0d));;
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCantidad() == null)
		{
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionCantidad(new BigDecimal(0d));
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad1() == null)
		{
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad1(new BigDecimal(0d));
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad2() == null)
		{
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad2(new BigDecimal(0d));
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCalidad() == null)
		{
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCalidad(new BigDecimal(0d));
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanio() == null)
		{
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setDanio(new BigDecimal(0d));
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getCoeficienteExtGarantias() == null)
		{
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setCoeficienteExtGarantias(new BigDecimal(0d));
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getFrutosKg() == null)
		{
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setFrutosKg(new BigDecimal(0d));
		}

		// Se carga la afección y la pérdida de cantidad con 2 decimales
		textFieldAfCal.setText(FormatUtils
				.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCalidad().doubleValue(), 2),
						false)
				.trim());

		// Decimal summary values are rounded to two places with Calculos.redondear and then
		// formatted by FormatUtils; the focus listeners apply the same rounding when they reformat
		// what was typed.
		textFieldAfeccionCantidad.setText(FormatUtils
				.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCantidad().doubleValue(), 2), false)
				.trim());

		// Integer fields use integerToStringFormatted; their listeners strip "." before
		// Integer.parseInt, so a grouped text such as "1.250" reads back as 1250.
		textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getProduccionAfectadaHCParcela()));

		textFieldPRE
				.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre()));

		textFieldPRF
				.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPrf()));

		// Se carga el daño de cantidad con 2 decimales
		textFieldDanioCan1.setText(FormatUtils
				.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad1().doubleValue(), 2), false)
				.trim());

		// Se carga el daño de cantidad con 2 decimales
		textFieldDanioCan2.setText(FormatUtils
				.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad2().doubleValue(), 2), false)
				.trim());

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCalidad() == null)
		{
			textFieldPorcentajeCalidad.setText("0,00");
		}
		else
		{
			textFieldPorcentajeCalidad.setText(FormatUtils
					.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCalidad().doubleValue(), 2), false)
					.trim());
		}

		textFieldPorcentajeDano.setText(FormatUtils
				.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanio().doubleValue(), 2), false)
				.trim());

		// Integer kilos perdidos values are checked for null here and shown as "0" instead of
		// being formatted.
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCantidad() == null)
		{
			textFieldKgPerdCantidad.setText("0");
		}
		else
		{
			textFieldKgPerdCantidad.setText(FormatUtils.integerToStringFormatted(
					getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCantidad()));
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCalidad() == null)
		{
			textFieldKgPerdCalidad.setText("0");
		}
		else
		{
			textFieldKgPerdCalidad.setText(FormatUtils.integerToStringFormatted(
					getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCalidad()));
		}

		// A missing incrementoDanios shows as "0,00" without being written to the model.
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDanios() == null)
		{
			textFieldDaniosAltos.setText("0,00");
		}
		else
		{
			textFieldDaniosAltos
					.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDanios().doubleValue(), 2), false));
		}

		// DecimalFormat("0.00") always prints two decimals using the default locale's separator:
		// 1.5 becomes "1,50" under a comma locale or "1.50" under a dot locale.
		DecimalFormat coeficienteDecimalFormat = new DecimalFormat("0.00");
		textFieldCoefExtGarantias
				.setText(coeficienteDecimalFormat
						.format(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getCoeficienteExtGarantias().doubleValue(), 2))
						.trim());

		textFieldProdAsegAnterior.setText(FormatUtils.integerToStringFormatted(
				getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior()));

		// Seleccionar valores sobre los combobox

		// Se carga el Combo de incremento de daños
		comboBoxIncDanos1
		.getSelectionModel()
		.select(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosSN().toString());

		// The stored 1-based type becomes a 0-based index: 2 selects the second item. This reload
		// runs before the listeners exist on the first call.
		comboBoxTipoMuestra.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTipoMuestra().intValue() - 1);

		// Rounded to one decimal, matching the one-decimal rounding and the "0,0" blank default of
		// this field's listener.
		textFieldFrutosKilo.setText(FormatUtils
				.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getFrutosKg().doubleValue(), 1), false)
				.trim());

		// The sampled-unit count is shown as an integer; habilitarDeshabilitarUnidadesMuestreadas,
		// run through cargarValoresNumMuestrasFijas, decides whether it can be edited.
		textFieldUnidadesMuestreadas.setText(FormatUtils
				.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas()));

		// Información adicional al cargar el muestreo de la afección seleccionada
		// -- Número total de árboles de la parcela --
		calcularNumeroArbolesParcela();
		// -- Calculos adicionales --
		calculoInfoAdicionalParcela();

		// Rendimiento asegurado
		textFieldKgArbol
				.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgArbol() == null
				? "0,00"
				: FormatUtils
				.doubleToLocalCurrencyStringFormatted(Double.valueOf(
						Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgArbol().doubleValue(), 2)),
						Boolean.valueOf(false))
				.trim());

		// The rendimiento values shown here were just rewritten by calculoInfoAdicionalParcela, so
		// these fields show freshly computed figures rather than earlier stored ones; a null still
		// shows as "0,00" or "0".
		textFieldKgMarco
		.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgMarco() == null
				? "0,00"
						: FormatUtils
						.doubleToLocalCurrencyStringFormatted(Double.valueOf(
								Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgMarco().doubleValue(), 2)),
								Boolean.valueOf(false))
						.trim());

		// pAsegSReal is an integer and is shown without decimals.
		textFieldPAseg
		.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal() == null
				? "0"
						: FormatUtils.integerToStringFormatted(
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal()));

		// Se cargan el número de muestras de Produccion y de Afeccion de todos los estratos
		cargarValoresNumMuestrasFijas();

	}

	/**
	 * Método para calcular el número total de árboles para facilitar el cálculo de muestras a lo largo de la tasación
	 */
	private void calcularNumeroArbolesParcela()
	{
		// Recorrer los estratos sumando su número de árboles
		numeroArbolesParcela = 0;

		// Sums the tree counts of the three estratos in a long and casts the result to int: 200 +
		// 150 + 0 gives 350. Each estrato must have a non-null count.
		for (int i = 0; i < NUM_ESTRATOS; i++)
		{
			numeroArbolesParcela = (int) (numeroArbolesParcela + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(i).getNumeroArboles().longValue());
		}
	}

	public void calculoInfoAdicionalParcela()
	{
		// Each value comes from a new CalculoRendimientoAsegurado and is written to the resumen's
		// rendimientoAsegurado, which must already exist; inicializarResumenMuestreo creates it
		// for new muestreos.
		calculoKgMarco();
		calculoRendimientoAseguradoSuperficieReal();
		calculoKilosArbolParcela();
	}

	public void calculoKgMarco()
	{
		// TOMAR EL VALOR DEL KG MARCO
		double kgMarco = new CalculoRendimientoAsegurado().getKgMarco();
		// new BigDecimal(double) keeps the exact binary expansion of the double, so
		// redondearBigdecimal cuts it to two places before storing.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().setKgMarco(Calculos.redondearBigdecimal(new BigDecimal(kgMarco), 2));
	}

	public void calculoRendimientoAseguradoSuperficieReal()
	{
		// TOMAR EL VALOR DE P_ASEG_S_REAL
		double rendimientoAseguradoSuperficieReal = new CalculoRendimientoAsegurado().getRendimientoAseguradoSuperficieReal();
		// The int cast truncates, so 1234.9 is stored as 1234.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().setPAsegSReal((int) rendimientoAseguradoSuperficieReal);
	}

	public void calculoKilosArbolParcela()
	{
		// TOMAR EL VALOR DE KGS_ARB DE LA PARCELA SELECCIONADA
		double kilosArbolParcela = new CalculoRendimientoAsegurado().getKilosArbolParcela();

		// Rounded to two places before storing, in the same way as kgMarco.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado()
		.setKgArbol(Calculos.redondearBigdecimal(new BigDecimal(kilosArbolParcela), 2));
	}

	/**
	 * Método para cargar el número de muestras que se definieron para cada estrato. El número de muestras solo
	 * se calcula una vez que están definidas las muestras para cada estrato.
	 */
	private void cargarValoresNumMuestrasFijas()
	{

		// Running totals over all estratos. For example, 3, 2 and 0 production samples with 2
		// units each give (3 + 2 + 0) · 2 = 10.
		int muestrasProduccion = 0;
		int muestrasAfeccion = 0;

		// FORMULA = Suma por estrato de (Nº muestras x Unidades muestreadas)

		// Obtenemos unas variables con el número de muestras de producción y afección que se pintarán en los fields correspondientes.
		for (int indiceEstrato = 0; indiceEstrato < NUM_ESTRATOS; indiceEstrato++)
		{
			// Each estrato contributes its sample-list size times the one resumen-wide unit count,
			// so changing the unit count rescales every total at once.
			muestrasProduccion = muestrasProduccion + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato).getMuestrasProduccion()
					.size() * getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas();

			muestrasAfeccion = muestrasAfeccion + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato).getMuestrasAfeccion().size()
					* getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas();
		}

		// Seteamos el valor en la clase POJO
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasProduccion(muestrasProduccion);

		// Seteamos el valor en la clase POJO
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccion(muestrasAfeccion);

		// -- Habilitamos o deshabilitamos la edición de las unidades muestreadas -- //
		habilitarDeshabilitarUnidadesMuestreadas();

		// Pintamos en el textField
		textFieldNumMuesProduccion.setText(FormatUtils.integerToStringFormatted(muestrasProduccion));
		// The totals are written to the resumen before habilitarDeshabilitarUnidadesMuestreadas
		// runs, since that method reads them back from the model.
		textFieldNumMuesAfeccion.setText(FormatUtils.integerToStringFormatted(muestrasAfeccion));

	}

	/**
	 * Cargar los valores para cada uno de los estratos.
	 */
	private void cargarEstratos()
	{

		// Rebuilds every estrato tab from scratch: it reloads the FXML, gets a new controller,
		// builds the table, fills values and attaches listeners, and keeps the previously selected
		// tab.
		LOGGER.info("Cargando valores para cada uno de los estratos");

		// Variable de tipo FXMLLoader
		FXMLLoader loader = null;

		// Borramos las pestañas creadas para volverlas a crear
		final int pestanaAnterior = pestanaSeleccionada;
		// As tabs are removed and added, the selection, and with it pestanaSeleccionada, can
		// change through the tab listener, so the earlier index is captured in a local before
		// clearing.
		tabPaneEstratos.getTabs().clear();

		// Limpiamos el array que tenemos para cargar los datos sobre los estratos
		listadoEstratos = new ArrayList<Muestreo2525CitricosPestanaEstratoController>();

		// Bucle para generar tantas pestañas como estratos tenemos definidos
		for (int i = 0; i < NUM_ESTRATOS; ++i)
		{
			// An IOException is printed and only that estrato is skipped, so the tab pane and
			// listadoEstratos can end up with fewer than three entries.
			try
			{
				// Cargar las pestañas de los estratos
				Tab tab = new Tab("Estrato" + (i + 1));
				// Each tab gets its own loader, because an FXMLLoader builds one object graph and
				// one controller per load.
				Muestreo2525CitricosPestanaEstratoController tabController = new Muestreo2525CitricosPestanaEstratoController();
				loader = new FXMLLoader();
				loader.setLocation(getClass().getResource(ESTRATO));
				tab.setContent((Node) loader.load());

				// Controlador de la pestaña de los estratos
				tabController = loader.getController();
				// Referencia a la aplicación principal
				tabController.setMainApp(RootController.mainApp);

				// Establecer el número de pestaña (estrato)
				tabController.setNumeroPestana(i + 1);
				// Sistema de Cálculo
				tabController.setSistemaCalculo(hojaCampoMuestreoController.SistemasCalculo.getValue());
				// Establecer un máximo de longitud del textField.
				tabController.getTextFieldNombre().setUserData(50);
				// Referenciar el controlador en el que estamos para poder trabajar con él desde el controlador del estrato
				tabController.setControladorOrigen(this);
				// Setear los valores que vienen desde los estratos en la clase TasacionHC

				setearValoresEstratos(tabController);

				// Añadir el controlador del estrato al arrayList
				listadoEstratos.add(tabController);

				// Al final del bucle añadir la pestaña generada al tabPane
				tabPaneEstratos.getTabs().add(tab);
				// Called after every added tab. SingleSelectionModel.select(int) ignores an index
				// beyond the current tab count, so an earlier selection of tab 3 (index 2) takes
				// effect only once the third tab exists.
				tabPaneEstratos.getSelectionModel().select(pestanaAnterior);

			}
			catch (IOException e)
			{
				// Errors are only printed here; the screen keeps the tabs that loaded.
				e.printStackTrace();
			}

		}

	}

	/**
	 * Carga la tabla de muestreo y el resto de valores sobre la pestaña del estrato.
	 * @param controller
	 */
	private void setearValoresEstratos(Muestreo2525CitricosPestanaEstratoController controller)
	{
		// The table comes first; cargarDemasValores then fills the tab's own text fields and
		// attaches their listeners.
		this.loadTablaMuestreo2525(controller);
		this.cargarDemasValores(controller);
	}

    // Builds the aforo and afeccion table of one estrato tab, fills it from the estrato data and wires its events.
    public void loadTablaMuestreo2525(Muestreo2525CitricosPestanaEstratoController muestreo2525CitricosPestanaEstratoController) {


        // Every child is cleared first, so repeated builds on the same tab controller do not stack
        // rows or buttons.
        muestreo2525CitricosPestanaEstratoController.getvBoxAforo().setSpacing(0.0);
        muestreo2525CitricosPestanaEstratoController.getvBoxAforo().getChildren().clear();

        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccion().setSpacing(0.0);
        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccion().getChildren().clear();

        muestreo2525CitricosPestanaEstratoController.getvBoxAforoBotones().getChildren().clear();
        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccionBotones().getChildren().clear();

        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccion2().getChildren().clear();

        //Creamos un nuevo HBox para encabezados de la tabla
        HBox hBoxEncabezadosAforoArribaNuevo = new HBox();
        // 198 pixels is the combined width of the two 99-pixel aforo header cells, so the headers
        // fill their row exactly.
        hBoxEncabezadosAforoArribaNuevo.setSpacing(0.0);
        hBoxEncabezadosAforoArribaNuevo.setPrefWidth(198.0);
        hBoxEncabezadosAforoArribaNuevo.setPrefHeight(60);

        HBox hBoxEncabezadosAfeccionArribaNuevo = new HBox();
        hBoxEncabezadosAfeccionArribaNuevo.setSpacing(0.0);
        // 420 pixels is six 70-pixel afección columns: five categories plus the percentage column.
        hBoxEncabezadosAfeccionArribaNuevo.setPrefWidth(420.0);
        hBoxEncabezadosAfeccionArribaNuevo.setPrefHeight(60);




        //Configuramos columns/cells de los HBox
        Label labelEncabezadoAforoNuevo1 = new Label();
        Label labelEncabezadoAforoNuevo2 = new Label();
        Label labelEncabezadoAfeccionNuevo1 = new Label();
        Label labelEncabezadoAfeccionNuevo2 = new Label();
        Label labelEncabezadoAfeccionNuevo3 = new Label();
        Label labelEncabezadoAfeccionNuevo4 = new Label();
        Label labelEncabezadoAfeccionNuevo5 = new Label();
        Label labelEncabezadoAfeccionNuevo6 = new Label();


        // Header cells use an orange bold style, set apart from the white entry cells, the grey
        // summary cells and the yellow computed cells.
        String labelStyle = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";

        labelEncabezadoAforoNuevo1.setPrefSize(99.0, 60);
        labelEncabezadoAforoNuevo1.setText("Frutos/Kg. Árbol");
        labelEncabezadoAforoNuevo1.setStyle(labelStyle);
        labelEncabezadoAforoNuevo1.setWrapText(true);
        labelEncabezadoAforoNuevo1.setAlignment(Pos.CENTER);
        labelEncabezadoAforoNuevo1.setFocusTraversable(false);

        labelEncabezadoAforoNuevo2.setPrefSize(99.0, 60);
        labelEncabezadoAforoNuevo2.setText("Frutos Suelo");
        labelEncabezadoAforoNuevo2.setStyle(labelStyle);
        labelEncabezadoAforoNuevo2.setWrapText(true);
        labelEncabezadoAforoNuevo2.setAlignment(Pos.CENTER);
        labelEncabezadoAforoNuevo2.setFocusTraversable(false);

        labelEncabezadoAfeccionNuevo1.setPrefSize(70.0, 60);
        // The header shows the category weight from the percentage table, truncated by intValue():
        // a weight of 25 gives "Afect. 2   25%". The table is read only when the tab is built.
        labelEncabezadoAfeccionNuevo1.setText("Afect. 1   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1().intValue()) + "%");
        labelEncabezadoAfeccionNuevo1.setStyle(labelStyle);
        labelEncabezadoAfeccionNuevo1.setWrapText(true);
        labelEncabezadoAfeccionNuevo1.setAlignment(Pos.CENTER);
        labelEncabezadoAfeccionNuevo1.setFocusTraversable(false);

        labelEncabezadoAfeccionNuevo2.setPrefSize(70.0, 60);
        labelEncabezadoAfeccionNuevo2.setText("Afect. 2   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2().intValue()) + "%");
        labelEncabezadoAfeccionNuevo2.setStyle(labelStyle);
        labelEncabezadoAfeccionNuevo2.setWrapText(true);
        labelEncabezadoAfeccionNuevo2.setAlignment(Pos.CENTER);
        labelEncabezadoAfeccionNuevo2.setFocusTraversable(false);

        labelEncabezadoAfeccionNuevo3.setPrefSize(70.0, 60);
        labelEncabezadoAfeccionNuevo3.setText("Afect. 3   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3().intValue()) + "%");
        labelEncabezadoAfeccionNuevo3.setStyle(labelStyle);
        labelEncabezadoAfeccionNuevo3.setWrapText(true);
        labelEncabezadoAfeccionNuevo3.setAlignment(Pos.CENTER);
        labelEncabezadoAfeccionNuevo3.setFocusTraversable(false);

        labelEncabezadoAfeccionNuevo4.setPrefSize(70.0, 60);
        labelEncabezadoAfeccionNuevo4.setText("Afect. 4   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4().intValue()) + "%");
        labelEncabezadoAfeccionNuevo4.setStyle(labelStyle);
        labelEncabezadoAfeccionNuevo4.setWrapText(true);
        labelEncabezadoAfeccionNuevo4.setAlignment(Pos.CENTER);
        labelEncabezadoAfeccionNuevo4.setFocusTraversable(false);

        labelEncabezadoAfeccionNuevo5.setPrefSize(70.0, 60);
        labelEncabezadoAfeccionNuevo5.setText("Afect. 5   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad5().intValue()) + "%");
        labelEncabezadoAfeccionNuevo5.setStyle(labelStyle);
        labelEncabezadoAfeccionNuevo5.setWrapText(true);
        labelEncabezadoAfeccionNuevo5.setAlignment(Pos.CENTER);
        labelEncabezadoAfeccionNuevo5.setFocusTraversable(false);

        labelEncabezadoAfeccionNuevo6.setPrefSize(70.0, 60);
        // The last column heads both the computed sample percentage and the estrato's
        // afeccionCalidad in the summary row.
        labelEncabezadoAfeccionNuevo6.setText("% Afec.");
        labelEncabezadoAfeccionNuevo6.setStyle(labelStyle);
        labelEncabezadoAfeccionNuevo6.setWrapText(true);
        labelEncabezadoAfeccionNuevo6.setAlignment(Pos.CENTER);
        labelEncabezadoAfeccionNuevo6.setFocusTraversable(false);


        // The children are added in the same order as the cells of every row below, which keeps
        // the columns aligned.
        hBoxEncabezadosAforoArribaNuevo.getChildren().addAll(labelEncabezadoAforoNuevo1, labelEncabezadoAforoNuevo2);
        muestreo2525CitricosPestanaEstratoController.getvBoxAforo().getChildren().add(hBoxEncabezadosAforoArribaNuevo);

        hBoxEncabezadosAfeccionArribaNuevo.getChildren().addAll(labelEncabezadoAfeccionNuevo1, labelEncabezadoAfeccionNuevo2, labelEncabezadoAfeccionNuevo3, labelEncabezadoAfeccionNuevo4, labelEncabezadoAfeccionNuevo5, labelEncabezadoAfeccionNuevo6);
        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccion().getChildren().add(hBoxEncabezadosAfeccionArribaNuevo);

        // A blank 100×60 label sits in the buttons column, level with the header row, so the
        // sample buttons line up with the data rows.
        Label labelEncabezadoAforoBotones = new Label();
        labelEncabezadoAforoBotones.setPrefSize(100.0, 60);
        muestreo2525CitricosPestanaEstratoController.getvBoxAforoBotones().getChildren().add(labelEncabezadoAforoBotones);

        //Meto dentro botones ok
        Button buttonMuestras = new Button("OK");
        // The OK button handler, set near the end of this method, reads both aforo entry cells,
        // the five afección entry cells, the computed percentage and the five helada cells of this
        // tab.
        buttonMuestras.setPrefSize(90.0, 60.0);
        buttonMuestras.getStyleClass().add("botonesVerdes");
        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccionBotones().getChildren().add(buttonMuestras);


        //Creamos un nuevo HBox para añadir los TextField de la tabla
        HBox hBoxValoresAforoArribaNuevo = new HBox();
        hBoxValoresAforoArribaNuevo.setSpacing(0.0);
        hBoxValoresAforoArribaNuevo.setPrefWidth(198.0);
        hBoxValoresAforoArribaNuevo.setPrefHeight(40);
        // Each row gets an id of its own, separate from the entry-cell ids set below.
        hBoxValoresAforoArribaNuevo.setId("fila1Aforo");

        HBox hBoxValoresAforoAbajoNuevo = new HBox();
        hBoxValoresAforoAbajoNuevo.setSpacing(0.0);
        hBoxValoresAforoAbajoNuevo.setPrefWidth(198.0);
        hBoxValoresAforoAbajoNuevo.setPrefHeight(40);
        hBoxValoresAforoAbajoNuevo.setId("fila2Aforo");

        HBox hBoxValoresAfeccionArribaNuevo = new HBox();
        hBoxValoresAfeccionArribaNuevo.setSpacing(0.0);
        hBoxValoresAfeccionArribaNuevo.setPrefWidth(420.0);
        hBoxValoresAfeccionArribaNuevo.setPrefHeight(40);
        hBoxValoresAfeccionArribaNuevo.setId("fila1Afeccion");

        HBox hBoxValoresAfeccionAbajoNuevo = new HBox();
        hBoxValoresAfeccionAbajoNuevo.setSpacing(0.0);
        hBoxValoresAfeccionAbajoNuevo.setPrefWidth(420.0);
        hBoxValoresAfeccionAbajoNuevo.setPrefHeight(40);
        hBoxValoresAfeccionAbajoNuevo.setId("fila2Afeccion");

        HBox hBox = new HBox();
        // The helada row goes into vBoxAfeccion2, apart from the afección table, and its cells
        // write to the estrato directly rather than through OK.
        hBox.setSpacing(0.0);
        hBox.setPrefWidth(420.0);
        hBox.setPrefHeight(40);
        hBox.setId("fila1AfeccionHelada");

        //textFields de hBoxValoresAforoArribaNuevo
        AgroTextFieldNumerico cajaFrutosKilosArbol = new AgroTextFieldNumerico();
        // The aforo entry cells start empty; they are stored only when OK is pressed.
        cajaFrutosKilosArbol.setId("cajaFrutosKilosArbol");

        AgroTextFieldNumerico cajaFrutosSuelo = new AgroTextFieldNumerico();
        cajaFrutosSuelo.setId("cajaFrutosSuelo");

        //textFields de hBoxValoresAforoAbajoNuevo
        TextField cajaFrutosKilosArbolD = new TextField();
        // Plain TextFields for the read-only summary row under the aforo entries.
        TextField cajaFrutosSueloD = new TextField();

        //inicializo textFields de hBoxValoresAforoArribaNuevo
        cajaFrutosKilosArbol.setText("");
        cajaFrutosKilosArbol.setUserData(5);
        cajaFrutosKilosArbol.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaFrutosKilosArbol.setOnKeyTyped(null);
        cajaFrutosKilosArbol.setEditable(true);

        cajaFrutosSuelo.setText("");
        cajaFrutosSuelo.setUserData(5);
        cajaFrutosSuelo.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaFrutosSuelo.setOnKeyTyped(null);
        cajaFrutosSuelo.setEditable(true);

        // Widths come from the matching header label and heights from the row, so each column
        // keeps the header's width.
        cajaFrutosKilosArbol.setPrefSize(labelEncabezadoAforoNuevo1.getPrefWidth(), hBoxValoresAforoArribaNuevo.getPrefHeight());
        cajaFrutosSuelo.setPrefSize(labelEncabezadoAforoNuevo2.getPrefWidth(), hBoxValoresAforoArribaNuevo.getPrefHeight());

        hBoxValoresAforoArribaNuevo.getChildren().addAll(cajaFrutosKilosArbol, cajaFrutosSuelo);

        //añadimos columnas HBox al VBox aforo de la pestaña dinámica
        muestreo2525CitricosPestanaEstratoController.getvBoxAforo().getChildren().add(hBoxValoresAforoArribaNuevo);


        //inicializo textFields de hBoxValoresAforoAbajoNuevo
        cajaFrutosKilosArbolD.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getFrutosKgArbolMedia() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getFrutosKgArbolMedia().doubleValue(), 2), false) : "0,00");
        // The summary row shows the estrato means as read-only grey cells that cannot take focus;
        // a null mean shows as "0,00".
        cajaFrutosKilosArbolD.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaFrutosKilosArbolD.setEditable(false);
        cajaFrutosKilosArbolD.setFocusTraversable(false);
        cajaFrutosKilosArbolD.setId("cajaFrutosKilosArbolDisabled");

        // The mean fruits on the ground come from the estrato in the same way, with two decimals.
        cajaFrutosSueloD.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getFrutosSueloMedia() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getFrutosSueloMedia().doubleValue(), 2), false) : "0,00");
        cajaFrutosSueloD.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaFrutosSueloD.setEditable(false);
        cajaFrutosSueloD.setFocusTraversable(false);
        cajaFrutosSueloD.setId("cajaFrutosSueloDisabled");

        cajaFrutosKilosArbolD.setPrefSize(labelEncabezadoAforoNuevo1.getPrefWidth(), hBoxValoresAforoAbajoNuevo.getPrefHeight());
        cajaFrutosSueloD.setPrefSize(labelEncabezadoAforoNuevo2.getPrefWidth(), hBoxValoresAforoAbajoNuevo.getPrefHeight());

        hBoxValoresAforoAbajoNuevo.getChildren().addAll(cajaFrutosKilosArbolD, cajaFrutosSueloD);

        //añadimos columnas HBox al VBox aforo de la pestaña dinámica
        muestreo2525CitricosPestanaEstratoController.getvBoxAforo().getChildren().add(hBoxValoresAforoAbajoNuevo);

        //textFields de hBoxValoresAfeccionArribaNuevo
        AgroTextFieldNumerico cajaOrgAfeccionCalidad1 = new AgroTextFieldNumerico();
        // The five afección entry cells hold counts per category; they start empty and feed
        // cajaPorcAfeccion as each one loses focus.
        cajaOrgAfeccionCalidad1.setId("cajaOrgAfeccionCalidad1");

        AgroTextFieldNumerico cajaOrgAfeccionCalidad2 = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad2.setId("cajaOrgAfeccionCalidad2");

        AgroTextFieldNumerico cajaOrgAfeccionCalidad3 = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad3.setId("cajaOrgAfeccionCalidad3");

        AgroTextFieldNumerico cajaOrgAfeccionCalidad4 = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad4.setId("cajaOrgAfeccionCalidad4");

        AgroTextFieldNumerico cajaOrgAfeccionCalidad5 = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad5.setId("cajaOrgAfeccionCalidad5");

        AgroTextFieldNumerico cajaPorcAfeccion = new AgroTextFieldNumerico();
        // This cell holds the computed weighted percentage of the row; its text is later passed to
        // the model as the sample's percentage.
        cajaPorcAfeccion.setId("cajaPorcAfeccion");

        //textFields de la fila de helada (hBox)
        AgroTextFieldNumerico cajaOrgAfeccionCalidad1Total = new AgroTextFieldNumerico();
        // The helada cells share the afección columns; each one writes its count and the
        // recomputed total straight into the estrato.
        cajaOrgAfeccionCalidad1Total.setId("cajaOrgAfeccionCalidad1Total");

        AgroTextFieldNumerico cajaOrgAfeccionCalidad2Total = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad2Total.setId("cajaOrgAfeccionCalidad2Total");

        AgroTextFieldNumerico cajaOrgAfeccionCalidad3Total = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad3Total.setId("cajaOrgAfeccionCalidad3Total");

        AgroTextFieldNumerico cajaOrgAfeccionCalidad4Total = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad4Total.setId("cajaOrgAfeccionCalidad4Total");

        AgroTextFieldNumerico cajaOrgAfeccionCalidad5Total = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad5Total.setId("cajaOrgAfeccionCalidad5Total");

        AgroTextFieldNumerico cajaPorcAfeccionTotal = new AgroTextFieldNumerico();
        cajaPorcAfeccionTotal.setId("cajaPorcAfeccionTotal");

        //textFields de hBoxValoresAfeccionAbajoNuevo
        TextField cajaOrgAfeccionCalidad1D = new TextField();
        // Plain TextFields for the read-only afección summary row.
        TextField cajaOrgAfeccionCalidad2D = new TextField();
        TextField cajaOrgAfeccionCalidad3D = new TextField();
        TextField cajaOrgAfeccionCalidad4D = new TextField();
        TextField cajaOrgAfeccionCalidad5D = new TextField();
        TextField cajaPorcAfeccionD = new TextField();

        //inicializo textFields de hBoxValoresAfeccionArribaNuevo
        cajaOrgAfeccionCalidad1.setText("");
        // Every entry cell carries the same userData value of 5.
        cajaOrgAfeccionCalidad1.setUserData(5);
        cajaOrgAfeccionCalidad1.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad1.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad1.setEditable(true);

        cajaOrgAfeccionCalidad2.setText("");
        cajaOrgAfeccionCalidad2.setUserData(5);
        cajaOrgAfeccionCalidad2.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad2.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad2.setEditable(true);

        cajaOrgAfeccionCalidad3.setText("");
        cajaOrgAfeccionCalidad3.setUserData(5);
        cajaOrgAfeccionCalidad3.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad3.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad3.setEditable(true);

        cajaOrgAfeccionCalidad4.setText("");
        cajaOrgAfeccionCalidad4.setUserData(5);
        cajaOrgAfeccionCalidad4.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad4.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad4.setEditable(true);

        cajaOrgAfeccionCalidad5.setText("");
        cajaOrgAfeccionCalidad5.setUserData(5);
        cajaOrgAfeccionCalidad5.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad5.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad5.setEditable(true);

        // Starts at "0" and is not editable; only the focus listeners of the five cells beside it
        // write into it.
        cajaPorcAfeccion.setText("0");
        cajaPorcAfeccion.setUserData(5);
        cajaPorcAfeccion.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ");
        cajaPorcAfeccion.setOnKeyTyped(null);
        cajaPorcAfeccion.setEditable(false);

        //inicializo textFields de la fila de helada (hBox)
        cajaOrgAfeccionCalidad1Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados1Helada() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados1Helada()) : "0");
        // Unlike the empty entry row, the helada cells are prefilled from the stored
        // afectados*Helada counts, because their listeners keep those counts in the model.
        cajaOrgAfeccionCalidad1Total.setUserData(5);
        cajaOrgAfeccionCalidad1Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad1Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad1Total.setEditable(true);

        cajaOrgAfeccionCalidad2Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados2Helada() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados2Helada()) : "0");
        cajaOrgAfeccionCalidad2Total.setUserData(5);
        cajaOrgAfeccionCalidad2Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad2Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad2Total.setEditable(true);

        cajaOrgAfeccionCalidad3Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados3Helada() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados3Helada()) : "0");
        cajaOrgAfeccionCalidad3Total.setUserData(5);
        cajaOrgAfeccionCalidad3Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad3Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad3Total.setEditable(true);

        cajaOrgAfeccionCalidad4Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados4Helada() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados4Helada()) : "0");
        cajaOrgAfeccionCalidad4Total.setUserData(5);
        cajaOrgAfeccionCalidad4Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad4Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad4Total.setEditable(true);

        cajaOrgAfeccionCalidad5Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados5Helada() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados5Helada()) : "0");
        cajaOrgAfeccionCalidad5Total.setUserData(5);
        cajaOrgAfeccionCalidad5Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad5Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad5Total.setEditable(true);

        // The stored afectadosHeladaTotal is shown with two decimals in a yellow, read-only cell;
        // a null shows as "0,00".
        cajaPorcAfeccionTotal.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectadosHeladaTotal() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectadosHeladaTotal().doubleValue(), 2), false) : "0,00");
        cajaPorcAfeccionTotal.setUserData(5);
        cajaPorcAfeccionTotal.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ");
        cajaPorcAfeccionTotal.setOnKeyTyped(null);
        cajaPorcAfeccionTotal.setEditable(false);

        // The entry cells take the header widths and the height of the entry row.
        cajaOrgAfeccionCalidad1.setPrefSize(labelEncabezadoAfeccionNuevo1.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad2.setPrefSize(labelEncabezadoAfeccionNuevo2.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad3.setPrefSize(labelEncabezadoAfeccionNuevo3.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad4.setPrefSize(labelEncabezadoAfeccionNuevo4.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad5.setPrefSize(labelEncabezadoAfeccionNuevo5.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaPorcAfeccion.setPrefSize(labelEncabezadoAfeccionNuevo6.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());

        // The helada cells reuse the same header widths and entry-row height, so they line up with
        // the afección columns above.
        cajaOrgAfeccionCalidad1Total.setPrefSize(labelEncabezadoAfeccionNuevo1.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad2Total.setPrefSize(labelEncabezadoAfeccionNuevo2.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad3Total.setPrefSize(labelEncabezadoAfeccionNuevo3.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad4Total.setPrefSize(labelEncabezadoAfeccionNuevo4.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad5Total.setPrefSize(labelEncabezadoAfeccionNuevo5.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaPorcAfeccionTotal.setPrefSize(labelEncabezadoAfeccionNuevo6.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());

        // Entry row: the five counts first, then the computed percentage, in header order.
        hBoxValoresAfeccionArribaNuevo.getChildren().addAll(cajaOrgAfeccionCalidad1, cajaOrgAfeccionCalidad2, cajaOrgAfeccionCalidad3, cajaOrgAfeccionCalidad4, cajaOrgAfeccionCalidad5, cajaPorcAfeccion);
        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccion().getChildren().add(hBoxValoresAfeccionArribaNuevo);

        hBox.getChildren().addAll(cajaOrgAfeccionCalidad1Total, cajaOrgAfeccionCalidad2Total, cajaOrgAfeccionCalidad3Total, cajaOrgAfeccionCalidad4Total, cajaOrgAfeccionCalidad5Total,
                cajaPorcAfeccionTotal);
        // The helada row goes to the second afección box, not to vBoxAfeccion.
        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccion2().getChildren().add(hBox);

        //inicializo textFields de hBoxValoresAfeccionAbajoNuevo
        cajaOrgAfeccionCalidad1D.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados1Total() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados1Total()) : "0");
        // The summary row shows the stored afectados1Total..5Total as read-only grey cells; a null
        // shows as "0".
        cajaOrgAfeccionCalidad1D.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad1D.setEditable(false);
        cajaOrgAfeccionCalidad1D.setFocusTraversable(false);
        cajaOrgAfeccionCalidad1D.setId("cajaOrgAfeccionCalidad1Disabled");

        cajaOrgAfeccionCalidad2D.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados2Total() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados2Total()) : "0");
        cajaOrgAfeccionCalidad2D.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad2D.setEditable(false);
        cajaOrgAfeccionCalidad2D.setFocusTraversable(false);
        cajaOrgAfeccionCalidad2D.setId("cajaOrgAfeccionCalidad2Disabled");

        cajaOrgAfeccionCalidad3D.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados3Total() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados3Total()) : "0");
        cajaOrgAfeccionCalidad3D.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad3D.setEditable(false);
        cajaOrgAfeccionCalidad3D.setFocusTraversable(false);
        cajaOrgAfeccionCalidad3D.setId("cajaOrgAfeccionCalidad3Disabled");

        cajaOrgAfeccionCalidad4D.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados4Total() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados4Total()) : "0");
        cajaOrgAfeccionCalidad4D.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad4D.setEditable(false);
        cajaOrgAfeccionCalidad4D.setFocusTraversable(false);
        cajaOrgAfeccionCalidad4D.setId("cajaOrgAfeccionCalidad4Disabled");

        cajaOrgAfeccionCalidad5D.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados5Total() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados5Total()) : "0");
        cajaOrgAfeccionCalidad5D.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad5D.setEditable(false);
        cajaOrgAfeccionCalidad5D.setFocusTraversable(false);
        cajaOrgAfeccionCalidad5D.setId("cajaOrgAfeccionCalidad5Disabled");

        // The percentage column of the summary row shows the estrato's afeccionCalidad, rounded to
        // two places.
        cajaPorcAfeccionD.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfeccionCalidad() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfeccionCalidad().doubleValue(), 2), false) : "0,00");
        cajaPorcAfeccionD.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaPorcAfeccionD.setEditable(false);
        cajaPorcAfeccionD.setFocusTraversable(false);
        cajaPorcAfeccionD.setId("cajaPorcAfeccionDisabled");

        cajaOrgAfeccionCalidad1D.setPrefSize(labelEncabezadoAfeccionNuevo1.getPrefWidth(), hBoxValoresAfeccionAbajoNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad2D.setPrefSize(labelEncabezadoAfeccionNuevo2.getPrefWidth(), hBoxValoresAfeccionAbajoNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad3D.setPrefSize(labelEncabezadoAfeccionNuevo3.getPrefWidth(), hBoxValoresAfeccionAbajoNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad4D.setPrefSize(labelEncabezadoAfeccionNuevo4.getPrefWidth(), hBoxValoresAfeccionAbajoNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad5D.setPrefSize(labelEncabezadoAfeccionNuevo5.getPrefWidth(), hBoxValoresAfeccionAbajoNuevo.getPrefHeight());
        cajaPorcAfeccionD.setPrefSize(labelEncabezadoAfeccionNuevo6.getPrefWidth(), hBoxValoresAfeccionAbajoNuevo.getPrefHeight());

        hBoxValoresAfeccionAbajoNuevo.getChildren().addAll(cajaOrgAfeccionCalidad1D, cajaOrgAfeccionCalidad2D, cajaOrgAfeccionCalidad3D, cajaOrgAfeccionCalidad4D, cajaOrgAfeccionCalidad5D, cajaPorcAfeccionD);
        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccion().getChildren().add(hBoxValoresAfeccionAbajoNuevo);


        //Generamos Botones muestras
        Button buttonMuestrasAforoNuevo = new Button("Muestras");
        // Each sample button sits in its table's buttons column, 90 by 80 pixels.
        buttonMuestrasAforoNuevo.setPrefSize(90.0, 80.0);
        buttonMuestrasAforoNuevo.setWrapText(true);
        // The label shows the raw sample count, not multiplied by the sampled units: 3 samples
        // give "Muestras\n3" even when the tab's total field shows 6.
        buttonMuestrasAforoNuevo.setText(buttonMuestrasAforoNuevo.getText() + "\n" + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getMuestrasProduccion().size());
        buttonMuestrasAforoNuevo.getStyleClass().add("botonesVerdes");
        buttonMuestrasAforoNuevo.setTextAlignment(TextAlignment.CENTER);
        muestreo2525CitricosPestanaEstratoController.getvBoxAforoBotones().getChildren().add(buttonMuestrasAforoNuevo);

        Button botonMuestrasAfeccionNuevo = new Button("Muestras");
        botonMuestrasAfeccionNuevo.setPrefSize(90.0, 80.0);
        botonMuestrasAfeccionNuevo.setWrapText(true);
        // The afección button shows the raw afección sample count in the same way.
        botonMuestrasAfeccionNuevo.setText(botonMuestrasAfeccionNuevo.getText() + "\n" + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getMuestrasAfeccion().size());
        botonMuestrasAfeccionNuevo.getStyleClass().add("botonesVerdes");
        botonMuestrasAfeccionNuevo.setTextAlignment(TextAlignment.CENTER);
        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccionBotones().getChildren().add(botonMuestrasAfeccionNuevo);

        //Cargamos valores de número de muestras fijas
        cargarValoresNumMuestrasFijas();


        //Click en Muestras Aforo
        buttonMuestrasAforoNuevo.setOnAction((ActionEvent event) -> abrirDetalleAforo(muestreo2525CitricosPestanaEstratoController, event));


        //Click en Muestras Afección
        botonMuestrasAfeccionNuevo.setOnAction((ActionEvent event) -> abrirDetalleAfeccionTotal(muestreo2525CitricosPestanaEstratoController, event));

        //Event listeners

        buttonMuestras.setOnAction((ActionEvent event) -> guardarMuestraDesdeTabla(cajaFrutosKilosArbol, cajaFrutosSuelo,
                cajaOrgAfeccionCalidad1, cajaOrgAfeccionCalidad2, cajaOrgAfeccionCalidad3, cajaOrgAfeccionCalidad4,
                cajaOrgAfeccionCalidad5, cajaPorcAfeccion, cajaOrgAfeccionCalidad1Total, cajaOrgAfeccionCalidad2Total,
                cajaOrgAfeccionCalidad3Total, cajaOrgAfeccionCalidad4Total, cajaOrgAfeccionCalidad5Total,
                muestreo2525CitricosPestanaEstratoController, event));

        // The OK handler above captured these exact widgets, so it reads the cells of this build;
        // after a rebuild, a new table with new handlers takes over.
        cajaFrutosKilosArbol.setOnKeyTyped(event -> {
            validarDecimalTabla3(event);
        });
        // On focus loss, the text is only reformatted and nothing is stored. "1.234,5" has its "."
        // removed and its "," swapped for ".", giving 1234.5, which is rounded to two places.
        cajaFrutosKilosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaFrutosKilosArbol.getText())) {
                        // Once a cell has been focused and left, it reads "0,00" rather than
                        // blank, and hayQueGuardarMuestraAforo then treats the aforo row as
                        // filled.
                        cajaFrutosKilosArbol.setText("0,00");
                    }
                    cajaFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2), false).trim());
                }
            }
        });

        // The fruits-on-the-ground cell uses its own key validator with the same digit limits as
        // the kg/tree cell.
        cajaFrutosSuelo.setOnKeyTyped(event -> {
            validarDecimalTabla4(event);
        });
        // Same reformatting as the kg/tree cell, with the same "0,00" blank default; the value is
        // stored only when OK is pressed.
        cajaFrutosSuelo.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaFrutosSuelo.getText())) {
                        cajaFrutosSuelo.setText("0,00");
                    }
                    cajaFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2), false).trim());
                }
            }
        });


        // Each afección count cell follows the same pattern: it validates on key typed, reformats
        // as an integer on focus loss and recomputes the row percentage.
        cajaOrgAfeccionCalidad1.setOnKeyTyped(event -> {
            validarEnteroTabla5(event);
        });
        cajaOrgAfeccionCalidad1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad1.getText())) {
                        cajaOrgAfeccionCalidad1.setText("0");
                    }
                    // Grouping dots are removed before parsing: "1.250" becomes 1250 and is shown
                    // again through integerToStringFormatted.
                    cajaOrgAfeccionCalidad1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad1.getText().replace(".", ""))));
                    // All five current texts are re-read, so the percentage always reflects the
                    // whole row. For example, 10, 4, 0, 0, 2 with the default weights gives 18.75.
                    cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });

        cajaOrgAfeccionCalidad2.setOnKeyTyped(event -> {
            validarEnteroTabla6(event);
        });
        cajaOrgAfeccionCalidad2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad2.getText())) {
                        cajaOrgAfeccionCalidad2.setText("0");
                    }
                    // Category 2 uses the same reformat-and-recompute step, with category 2's own
                    // validator.
                    cajaOrgAfeccionCalidad2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad2.getText().replace(".", ""))));
                    cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });


        cajaOrgAfeccionCalidad3.setOnKeyTyped(event -> {
            validarEnteroTabla7(event);
        });
        cajaOrgAfeccionCalidad3.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad3.getText())) {
                        cajaOrgAfeccionCalidad3.setText("0");
                    }
                    // Category 3 is handled the same way, and its count is weighted by
                    // afeccionCalidad3.
                    cajaOrgAfeccionCalidad3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad3.getText().replace(".", ""))));
                    cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });

        cajaOrgAfeccionCalidad4.setOnKeyTyped(event -> {
            validarEnteroTabla8(event);
        });
        cajaOrgAfeccionCalidad4.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad4.getText())) {
                        cajaOrgAfeccionCalidad4.setText("0");
                    }
                    // Category 4 is handled the same way, and its count is weighted by
                    // afeccionCalidad4.
                    cajaOrgAfeccionCalidad4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad4.getText().replace(".", ""))));
                    cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });

        cajaOrgAfeccionCalidad5.setOnKeyTyped(event -> {
            validarEnteroTabla9(event);
        });
        cajaOrgAfeccionCalidad5.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad5.getText())) {
                        cajaOrgAfeccionCalidad5.setText("0");
                    }
                    // Category 5 is handled the same way, and its count is weighted by
                    // afeccionCalidad5.
                    cajaOrgAfeccionCalidad5.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad5.getText().replace(".", ""))));
                    cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });

        cajaOrgAfeccionCalidad1Total.setOnKeyTyped(event -> {
            validarEnteroTabla10(event);
        });
        // Unlike the entry row, each helada cell commits on focus loss, without OK and without a
        // recalculation.
        cajaOrgAfeccionCalidad1Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad1Total.getText())) {
                        cajaOrgAfeccionCalidad1Total.setText("0");
                    }
                    cajaOrgAfeccionCalidad1Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad1Total.getText().replace(".", ""))));
                    // The reformatted text is parsed again with its dots removed, so the model
                    // gets the plain integer.
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectados1Helada(Integer.parseInt(cajaOrgAfeccionCalidad1Total.getText().replace(".", "")));

                    // The helada percentage is recomputed from all five helada cells: counts 8, 0,
                    // 0, 0, 2 with the default weights give (2 · 100) / 10 = 20.
                    cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));

                    BigDecimal afectados = Utils.stringToBigDecimal(cajaPorcAfeccionTotal.getText());
                    // The formatted percentage is read back from its cell with
                    // Utils.stringToBigDecimal and stored as the estrato's afectadosHeladaTotal.
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectadosHeladaTotal(afectados);
                }
            }
        });

        cajaOrgAfeccionCalidad2Total.setOnKeyTyped(event -> {
            validarEnteroTabla11(event);
        });
        cajaOrgAfeccionCalidad2Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad2Total.getText())) {
                        cajaOrgAfeccionCalidad2Total.setText("0");
                    }
                    cajaOrgAfeccionCalidad2Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad2Total.getText().replace(".", ""))));
                    // The category 2 helada cell stores its count and the recomputed total in the
                    // same order as category 1.
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectados2Helada(Integer.parseInt(cajaOrgAfeccionCalidad2Total.getText().replace(".", "")));

                    cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                    BigDecimal afectados = Utils.stringToBigDecimal(cajaPorcAfeccionTotal.getText());
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectadosHeladaTotal(afectados);

                }
            }
        });

        cajaOrgAfeccionCalidad3Total.setOnKeyTyped(event -> {
            validarEnteroTabla12(event);
        });
        cajaOrgAfeccionCalidad3Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad3Total.getText())) {
                        cajaOrgAfeccionCalidad3Total.setText("0");
                    }
                    cajaOrgAfeccionCalidad3Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad3Total.getText().replace(".", ""))));
                    // The category 3 helada cell follows the same order: reformat, store the
                    // count, recompute and store the total.
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectados3Helada(Integer.parseInt(cajaOrgAfeccionCalidad3Total.getText().replace(".", "")));

                    cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                    BigDecimal afectados = Utils.stringToBigDecimal(cajaPorcAfeccionTotal.getText());
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectadosHeladaTotal(afectados);

                }
            }
        });


        cajaOrgAfeccionCalidad4Total.setOnKeyTyped(event -> {
            validarEnteroTabla13(event);
        });
        cajaOrgAfeccionCalidad4Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad4Total.getText())) {
                        cajaOrgAfeccionCalidad4Total.setText("0");
                    }
                    cajaOrgAfeccionCalidad4Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad4Total.getText().replace(".", ""))));
                    // The category 4 helada cell follows the same store-then-recompute order.
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectados4Helada(Integer.parseInt(cajaOrgAfeccionCalidad4Total.getText().replace(".", "")));

                    cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                    BigDecimal afectados = Utils.stringToBigDecimal(cajaPorcAfeccionTotal.getText());
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectadosHeladaTotal(afectados);

                }
            }
        });

        cajaOrgAfeccionCalidad5Total.setOnKeyTyped(event -> {
            validarEnteroTabla14(event);
        });
        cajaOrgAfeccionCalidad5Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad5Total.getText())) {
                        cajaOrgAfeccionCalidad5Total.setText("0");
                    }
                    cajaOrgAfeccionCalidad5Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad5Total.getText().replace(".", ""))));
                    // The category 5 helada cell follows the same store-then-recompute order.
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectados5Helada(Integer.parseInt(cajaOrgAfeccionCalidad5Total.getText().replace(".", "")));

                    cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                    BigDecimal afectados = Utils.stringToBigDecimal(cajaPorcAfeccionTotal.getText());
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectadosHeladaTotal(afectados);

                }
            }
        });



    }

    /**
     * Weighted mean of the five counts, using the category weights: the sum of count·weight
     * divided by the sum of the counts, rounded to two places and formatted.
     */
    private String calculoPorcAfeccionMuestra(final String valor1, final String valor2, final String valor3, final String valor4, final String valor5) {
        final TablaPorcentajesAfeccion tablaPorcAfeccion = this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();

        // Blank texts count as 0, and grouping dots are removed before parsing.
        final int valor1Calidad = StringUtils.isBlank(valor1) ? 0 : Integer.parseInt(valor1.replace(".", ""));
        final int valor2Calidad = StringUtils.isBlank(valor2) ? 0 : Integer.parseInt(valor2.replace(".", ""));
        final int valor3Calidad = StringUtils.isBlank(valor3) ? 0 : Integer.parseInt(valor3.replace(".", ""));
        final int valor4Calidad = StringUtils.isBlank(valor4) ? 0 : Integer.parseInt(valor4.replace(".", ""));
        final int valor5Calidad = StringUtils.isBlank(valor5) ? 0 : Integer.parseInt(valor5.replace(".", ""));

        // The weights are read from the percentage table at call time, so a change in the dialog
        // affects the next computation even before the headers are rebuilt.
        final double pCalidad1 = valor1Calidad * tablaPorcAfeccion.getAfeccionCalidad1().doubleValue();
        final double pCalidad2 = valor2Calidad * tablaPorcAfeccion.getAfeccionCalidad2().doubleValue();
        final double pCalidad3 = valor3Calidad * tablaPorcAfeccion.getAfeccionCalidad3().doubleValue();
        final double pCalidad4 = valor4Calidad * tablaPorcAfeccion.getAfeccionCalidad4().doubleValue();
        final double pCalidad5 = valor5Calidad * tablaPorcAfeccion.getAfeccionCalidad5().doubleValue();

        final double calculo = pCalidad1 + pCalidad2 + pCalidad3 + pCalidad4 + pCalidad5;
        // The total is taken as a double, so the division below is floating-point; integer
        // division would drop the decimals.
        final double total = (double) (valor1Calidad + valor2Calidad + valor3Calidad + valor4Calidad + valor5Calidad);

        // When all counts are zero, the result is 0 instead of a division by zero.
        final BigDecimal porcentajeCalidad = total == 0 ? new BigDecimal(0) : new BigDecimal(Calculos.redondear(calculo / total, 2));
        final double porcentajeCalculo = porcentajeCalidad.doubleValue();
        // The value already rounded above is rounded and formatted again before being returned as
        // text.
        return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(porcentajeCalculo, 2), Boolean.valueOf(false)).trim();
    }

    /**
     * Listeners are attached before the texts are set. Setting text changes no focus, so filling
     * the fields does not trigger them.
     */
    private void cargarDemasValores(final Muestreo2525CitricosPestanaEstratoController muestreo2525CitricosPestanaEstratoController) {
        loadListenersEstrato(muestreo2525CitricosPestanaEstratoController);

        // The estrato name is shown as stored; no null default is applied here.
        muestreo2525CitricosPestanaEstratoController.getTextFieldNombre().setText(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion()
                .getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getNombreEstrato());
        muestreo2525CitricosPestanaEstratoController.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC()
                .getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1)
                .getNumeroArboles()));
        // The kilo values are shown with two decimals; inicializarEstratos sets them to zero, so
        // doubleValue() has a value here.
        muestreo2525CitricosPestanaEstratoController.getTextFieldKilosArbol().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos
                .redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getKilosArbol().doubleValue(), 2), Boolean.valueOf(false)).trim());
        muestreo2525CitricosPestanaEstratoController.getTextFieldKilosSuelo().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos
                .redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getKilosSuelo().doubleValue(), 2), Boolean.valueOf(false)).trim());
        muestreo2525CitricosPestanaEstratoController.getTextFieldKilosTotal().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos
                .redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getKilosTotal().doubleValue(), 2), Boolean.valueOf(false)).trim());
        // The affected production on the tree, on the ground and in total are shown as integers.
        muestreo2525CitricosPestanaEstratoController.getTextFieldProduccionArbol().setText(FormatUtils
                .integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaArbol()));
        muestreo2525CitricosPestanaEstratoController.getTextFieldProduccionSuelo().setText(FormatUtils
                .integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaSuelo()));
        muestreo2525CitricosPestanaEstratoController.getTextFieldProduccionTotal().setText(FormatUtils
                .integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaTotal()));

        // Número de muestras: muestras del estrato * unidades muestreadas.
        muestreo2525CitricosPestanaEstratoController.getTextFieldNumMuesProd().setText(FormatUtils
                .integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getMuestrasProduccion().size() * this.getTasacionHC().getMuestreo()
                        .getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue()));
        muestreo2525CitricosPestanaEstratoController.getTextFieldNumMuesAfec2().setText(FormatUtils
                .integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getMuestrasAfeccion().size() * this.getTasacionHC().getMuestreo()
                        .getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue()));
        // The HC affected production and its overall total are also shown as integers.
        muestreo2525CitricosPestanaEstratoController.getTextFieldProdAfecHC().setText(FormatUtils
                .integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaHC()));
        muestreo2525CitricosPestanaEstratoController.getTextFieldProdTotal().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaTotalTotal()));
        // Fruits on the ground from earlier late visits are shown with two decimals.
        muestreo2525CitricosPestanaEstratoController.getTextFieldVistaTardia().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos
                .redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1)
                        .getFrutosSueloVisitasTardiasAnteriores().doubleValue(), 2), Boolean.valueOf(false)).trim());

        // Previous quality afección only applies when the earlier visits have a calculated quality
        // damage; a null or 0.0 value disables the field.
        if (this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadCalculado() == null
                || this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadCalculado().doubleValue() == 0.0) {
            muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setDisable(true);
            // Zeroing the model as well means a value typed earlier is cleared on every reload
            // while the previous-visit damage stays zero.
            this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1)
                    .setAfeccionCalidadAnt(new BigDecimal(0));
        } else {
            muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setDisable(false);
        }

        // Set after the rule above, so a disabled field always shows "0,00".
        muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setText(FormatUtils
                .doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfeccionCalidadAnt().doubleValue(), 2), Boolean.valueOf(false)).trim());

        // relacion25 is shown with a "%" suffix, for example "12,50%", or as an empty label when
        // it is null.
        if (this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getRelacion25() != null) {
            muestreo2525CitricosPestanaEstratoController.getLabelRelacion25()
                    .setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Double.valueOf(Calculos.redondear(this.getTasacionHC().getMuestreo()
                            .getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getRelacion25().doubleValue(), 2)),
                            Boolean.valueOf(false)).trim() + "%");
        } else {
            muestreo2525CitricosPestanaEstratoController.getLabelRelacion25().setText("");
        }
    }

    /**
     * Every field commits to the model only when it loses focus. The validar* handlers are set on key
     * typed.
     */
    private void loadListenersEstrato(final Muestreo2525CitricosPestanaEstratoController muestreo2525CitricosPestanaEstratoController) {
        // The name commits on focus loss; text that is only whitespace is stored as "". No
        // calculation runs.
        muestreo2525CitricosPestanaEstratoController.getTextFieldNombre().setOnKeyTyped(event -> validarLongitudLoadListenersEstrato15(event));
        muestreo2525CitricosPestanaEstratoController.getTextFieldNombre().focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(
                    final ObservableValue<? extends Boolean> ov,
                    final Boolean oldValue,
                    final Boolean newValue) {
                if (!newValue.booleanValue()) {
                    if (StringUtils.isBlank(muestreo2525CitricosPestanaEstratoController.getTextFieldNombre().getText())) {
                        muestreo2525CitricosPestanaEstratoController.getTextFieldNombre().setText("");
                    }
                    Muestreo2525CitricosDefinitivaController.this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                            .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setNombreEstrato(muestreo2525CitricosPestanaEstratoController.getTextFieldNombre().getText());
                }
            }
        });
        // The tree count accepts whole numbers; it is validated on key typed and committed on
        // focus loss.
        muestreo2525CitricosPestanaEstratoController.getTextFieldNumArboles().setOnKeyTyped(event -> validarEnteroLoadListenersEstrato16(event));
        muestreo2525CitricosPestanaEstratoController.getTextFieldNumArboles().focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(
                    final ObservableValue<? extends Boolean> ov,
                    final Boolean oldValue,
                    final Boolean newValue) {
                if (!newValue.booleanValue()) {
                    if (StringUtils.isBlank(muestreo2525CitricosPestanaEstratoController.getTextFieldNumArboles().getText())) {
                        muestreo2525CitricosPestanaEstratoController.getTextFieldNumArboles().setText("0");
                    }

                    // The model is written before the field is reformatted, so "1.200" is stored
                    // as 1200 and then shown again formatted.
                    Muestreo2525CitricosDefinitivaController.this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                            .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setNumeroArboles(Integer.parseInt(muestreo2525CitricosPestanaEstratoController
                                    .getTextFieldNumArboles().getText().replace(".", "")));
                    muestreo2525CitricosPestanaEstratoController.getTextFieldNumArboles()
                            .setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
                                    muestreo2525CitricosPestanaEstratoController.getTextFieldNumArboles().getText().replace(".", ""))));

                    // This recalculation reloads everything and rebuilds the tabs, so this tab's
                    // controller and widgets are replaced by new ones.
                    Muestreo2525CitricosDefinitivaController.this.realizacionCalculosUnaAfeccion();
                }
            }
        });

        // Fruits on the ground from late visits: validated on key typed, committed as a decimal on
        // focus loss.
        muestreo2525CitricosPestanaEstratoController.getTextFieldVistaTardia().setOnKeyTyped(event -> validarDecimalLoadListenersEstrato17(event));
        muestreo2525CitricosPestanaEstratoController.getTextFieldVistaTardia().focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(
                    final ObservableValue<? extends Boolean> ov,
                    final Boolean oldValue,
                    final Boolean newValue) {
                if (!newValue.booleanValue()) {
                    if (StringUtils.isBlank(muestreo2525CitricosPestanaEstratoController.getTextFieldVistaTardia().getText())) {
                        muestreo2525CitricosPestanaEstratoController.getTextFieldVistaTardia().setText("0,00");
                    }

                    // The text has its dots removed and its "," swapped for "." before conversion,
                    // so "1.234,56" is stored as 1234.56.
                    Muestreo2525CitricosDefinitivaController.this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                            .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setFrutosSueloVisitasTardiasAnteriores(Utils.stringToBigDecimal(
                                    muestreo2525CitricosPestanaEstratoController.getTextFieldVistaTardia().getText().replace(".", "").replace(",", ".")));
                    muestreo2525CitricosPestanaEstratoController.getTextFieldVistaTardia()
                            .setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(
                                    muestreo2525CitricosPestanaEstratoController.getTextFieldVistaTardia().getText().replace(".", "").replace(",", ".")), 2), Boolean.valueOf(false)).trim());

                    // Like the tree count, this commit recalculates and rebuilds every tab.
                    Muestreo2525CitricosDefinitivaController.this.realizacionCalculosUnaAfeccion();
                }
            }
        });

        // Previous quality afección: it commits and recalculates like the late-visit field, but a
        // reload zeroes it again while previous-visit damage is zero.
        muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setOnKeyTyped(event -> validarDecimalLoadListenersEstrato18(event));
        muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(
                    final ObservableValue<? extends Boolean> ov,
                    final Boolean oldValue,
                    final Boolean newValue) {
                if (!newValue.booleanValue()) {
                    if (StringUtils.isBlank(muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().getText())) {
                        muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setText("0,00");
                    }

                    // Converted in the same way as the late-visit field, then stored as the
                    // estrato's afeccionCalidadAnt.
                    Muestreo2525CitricosDefinitivaController.this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                            .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfeccionCalidadAnt(Utils.stringToBigDecimal(
                                    muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().getText().replace(".", "").replace(",", ".")));
                    muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt()
                            .setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
                                    FormatUtils.stringToDouble(muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().getText().replace(".", "").replace(",", ".")), 2),
                                    Boolean.valueOf(false)).trim());

                    Muestreo2525CitricosDefinitivaController.this.realizacionCalculosUnaAfeccion();
                }
            }
        });
    }
	
	/**
	 * Summary-field listeners, attached once by init. Each field converts its text, stores it in
	 * the resumen and rewrites it formatted; some also recalculate.
	 */
	private void loadListeners() {
		
		// The key validator runs on every typed character; the model is touched only on focus
		// loss.
		textFieldAfCal.setOnKeyTyped(event -> {
           	
        	validarDecimalLoadListeners19(event);
        	
        });
		
		textFieldAfCal.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// A blank field becomes "0,00" first, so the conversion below always receives
				// text.
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldAfCal.getText())) {
						textFieldAfCal.setText("0,00");
					}
					
	                 // Storing and reformatting are skipped when there is no current tasación.
	                 if(getTasacionHC() != null){
		                 getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
	                 .setAfeccionCalidad(Utils.stringToBigDecimal(textFieldAfCal.getText()));
		             	textFieldAfCal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
		             			Calculos.redondear(FormatUtils.stringToDouble(textFieldAfCal.getText().replace(",", ".")), 2),false).trim());
	                 }
	                 
		             // In "NO" mode, the guarantee-extension coefficient is recomputed from the
		             // previous insured production, the main quantity of the first insured capital
		             // and PRE, each taken as 0.0 when null, followed by the harvest coefficient.
		             // No reload follows.
		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
		             			getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
		             			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	// Runs after calculoCoefExtensionGarantias in each listener that calls
		             	// both.
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }
				}
			}
		});
		
		// Quantity afección: validated, stored and reformatted like textFieldAfCal, followed by
		// the same "NO"-mode coefficient step.
		textFieldAfeccionCantidad.setOnKeyTyped(event -> {
           
        	validarDecimalLoadListeners20(event);
        });
		
		textFieldAfeccionCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldAfeccionCantidad.getText())) {
						textFieldAfeccionCantidad.setText("0,00");
					}

					
					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setAfeccionCantidad(Utils.stringToBigDecimal(textFieldAfeccionCantidad.getText()));
						textFieldAfeccionCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
											Calculos.redondear(FormatUtils.stringToDouble(textFieldAfeccionCantidad.getText().replace(",", ".")), 2),false).trim());
					}

					
		             // Same "NO"-mode coefficient recalculation, with the stored values as they
		             // stand after this commit.
		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
												getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
												getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }
				}
			}

		});
		
		// Whole-number field: a blank becomes "0", dots are removed, and the value is stored as
		// produccionAfectadaHCParcela.
		textFieldProduccionAfectadaHC.setOnKeyTyped(event -> {
           
        	validarEnteroLoadListeners21(event);
        });
		textFieldProduccionAfectadaHC.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldProduccionAfectadaHC.getText())) {
						textFieldProduccionAfectadaHC.setText("0");
					}

					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setProduccionAfectadaHCParcela(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", "")));
						textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", ""))));
					}

					
		             // In "NO" mode, the coefficients are refreshed after each commit of this
		             // field.
		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
												getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
												getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }
				}
			}
		});
		
		// PRE commits as an integer; since PRE is itself one of the coefficient inputs, the
		// "NO"-mode step runs with the new value.
		textFieldPRE.setOnKeyTyped(event -> {
           
        	validarEnteroLoadListeners22(event);
        });
		textFieldPRE.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldPRE.getText())) {
						textFieldPRE.setText("0");
					}

					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setPre(Integer.parseInt(textFieldPRE.getText().replace(".", "")));
						textFieldPRE.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRE.getText().replace(".", ""))));
					}

					
		             // The getPre() read here returns the value just stored by this listener.
		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
							getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }

				}
			}
		});
		
		// PRF commits as an integer and then runs the same "NO"-mode coefficient step.
		textFieldPRF.setOnKeyTyped(event -> {
           
        	validarEnteroLoadListeners23(event);
        });
		textFieldPRF.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldPRF.getText())) {
						textFieldPRF.setText("0");
					}

					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setPrf(Integer.parseInt(textFieldPRF.getText().replace(".", "")));
						textFieldPRF.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRF.getText().replace(".", ""))));
					}

					
		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
								getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }
				}
			}
		});
		
		// Quantity damage 1 commits with two decimals, followed by the "NO"-mode coefficient step.
		textFieldDanioCan1.setOnKeyTyped(event -> {
           
        	validarDecimalLoadListeners24(event);
        });
		textFieldDanioCan1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldDanioCan1.getText())) {
						textFieldDanioCan1.setText("0,00");
					}
					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setDanioCantidad1(Utils.stringToBigDecimal(textFieldDanioCan1.getText()));
						textFieldDanioCan1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
		             			Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCan1.getText().replace(",", ".")), 2),false).trim());
					}


		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
								getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }
				}
			}
				
		});
		
		// Lost kilos by quantity are stored as an integer only; no coefficient step or
		// recalculation follows.
		textFieldKgPerdCantidad.setOnKeyTyped(event -> {
           
        	validarEnteroLoadListeners25(event);
        });
		textFieldKgPerdCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldKgPerdCantidad.getText())) {
						textFieldKgPerdCantidad.setText("0");
					}

					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setKilosPerdidosCantidad(Integer.parseInt(textFieldKgPerdCantidad.getText().replace(".", "")));
						textFieldKgPerdCantidad.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldKgPerdCantidad.getText().replace(".", ""))));
					}

				}
			}
				
		});
		
		
		// Lost kilos by quality are stored the same way, without any calculation.
		textFieldKgPerdCalidad.setOnKeyTyped(event -> {
           
        	validarEnteroLoadListeners26(event);

        });
		textFieldKgPerdCalidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldKgPerdCalidad.getText())) {
						textFieldKgPerdCalidad.setText("0");
					}

					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setKilosPerdidosCalidad(Integer.parseInt(textFieldKgPerdCalidad.getText().replace(".", "")));
						textFieldKgPerdCalidad.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldKgPerdCalidad.getText().replace(".", ""))));
					}


				}
			}
				
		});
		
		// Quantity damage 2 commits with two decimals, followed by the "NO"-mode coefficient step.
		textFieldDanioCan2.setOnKeyTyped(event -> {
           
        	validarDecimalLoadListeners27(event);
        });
		textFieldDanioCan2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldDanioCan2.getText())) {
						textFieldDanioCan2.setText("0,00");
					}

					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setDanioCantidad2(Utils.stringToBigDecimal(textFieldDanioCan2.getText()));
		             	textFieldDanioCan2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
		             			Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCan2.getText().replace(",", ".")), 2),false).trim());

					}

		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
								getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }

				}
			}
		});
		
		// The quality damage percentage is stored as danioCalidad, followed by the "NO"-mode
		// coefficient step.
		textFieldPorcentajeCalidad.setOnKeyTyped(event -> {
           
        	validarDecimalLoadListeners28(event);
        });
		textFieldPorcentajeCalidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldPorcentajeCalidad.getText())) {
						textFieldPorcentajeCalidad.setText("0,00");
					}

					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
								.setDanioCalidad(Utils.stringToBigDecimal(textFieldPorcentajeCalidad.getText()));
						textFieldPorcentajeCalidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
		             			Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeCalidad.getText().replace(",", ".")), 2),false).trim());
					}

					
		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
								getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }
				}
			}
		});
		
		// The damage percentage is stored as danio, followed by the "NO"-mode coefficient step.
		textFieldPorcentajeDano.setOnKeyTyped(event -> {
           
        	validarDecimalLoadListeners29(event);
        
        });
		
		
		textFieldPorcentajeDano.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldPorcentajeDano.getText())) {
						textFieldPorcentajeDano.setText("0,00");
					}

					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setDanio(Utils.stringToBigDecimal(textFieldPorcentajeDano.getText()));
	             		textFieldPorcentajeDano.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
			             	Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDano.getText().replace(",", ".")), 2),false).trim());
					}


		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
												getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
												getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }
				}
			}
		});
		
		// The previous insured production is editable only with sampling on; it commits as an
		// integer.
		textFieldProdAsegAnterior.setOnKeyTyped(event -> {
           
        	validarEnteroLoadListeners30(event);
        
        });
		
		textFieldProdAsegAnterior.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldProdAsegAnterior.getText())) {
						textFieldProdAsegAnterior.setText("0");
					}

					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setProduccionAseguradaAnioAnterior(Integer.parseInt(textFieldProdAsegAnterior.getText().replace(".", "")));
						textFieldProdAsegAnterior.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProdAsegAnterior.getText().replace(".", ""))));
						// Unlike the fields above it, this commit reruns the full calculation and
						// reloads the screen.
						realizacionCalculosUnaAfeccion();
					}

				}
			}
		});
		
		// Fires on each value change; a null or blank value, as when the selection is cleared, is
		// ignored.
		comboBoxIncDanos1.valueProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if (!StringUtils.isBlank(newValue)) {
		    		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
					.setIncrementoDaniosSN(SiNo.fromValue(newValue));
		    		realizacionCalculosUnaAfeccion();
				}
			}
		});
		
		// The new type is taken from the selected index rather than the text: index 0 stores 1 and
		// index 1 stores 2.
		comboBoxTipoMuestra.valueProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if (!StringUtils.isBlank(newValue)) {
					
		    		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
					.setTipoMuestra(comboBoxTipoMuestra.getSelectionModel().getSelectedIndex() + 1);
		    		realizacionCalculosUnaAfeccion();
				}
			}
		});
		
		// Fruits per kilo allow one decimal, as set by the limits of
		// validarDecimalLoadListeners31.
		textFieldFrutosKilo.setOnKeyTyped(event -> {
			
            validarDecimalLoadListeners31(event);
         
         });    	
	
		// The blank default is "0,0". Dots are removed and "," swapped before storing, so
		// "1.234,5" is stored as 1234.5 and then shown rounded to one place.
		textFieldFrutosKilo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldFrutosKilo.getText())) {
						textFieldFrutosKilo.setText("0,0");
					}
		    		if(getTasacionHC() != null){
		    			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
						.setFrutosKg(Utils.stringToBigDecimal(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")));
		    			textFieldFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
         			Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")), 1),false).trim());
		    			// Any change to fruits per kilo reruns the calculation and reloads the
		    			// screen.
		    			realizacionCalculosUnaAfeccion();
		    		}
				}
			}
		});
		
		// Sampled units: validated on key typed, with a limit of 2 passed to the numeric
		// validator.
		textFieldUnidadesMuestreadas.setOnKeyTyped(event -> {
			
            validarEnteroLoadListeners32(event);
         
         });    	
	
		textFieldUnidadesMuestreadas.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldUnidadesMuestreadas.getText())) {
						textFieldUnidadesMuestreadas.setText(FormatUtils
								.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas()));
					}
		    		// The count of sampled units is stored and the calculation is run on every
		    		// focus loss. A blank field keeps the stored count.
		    		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
					.setUnidadesMuestreadas(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", "")));
		    		// After storing, the field is reformatted as an integer before the
		    		// recalculation.
		    		textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", ""))));
		    		realizacionCalculosUnaAfeccion();
				}
			}
		});
		
		 // Keeps pestanaSeleccionada current, so that cargarEstratos can reselect the same estrato
		 // after a rebuild.
		 tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {
			@Override
			public void changed(ObservableValue<? extends Tab> observable, Tab oldValue, Tab newValue) {
				// A null tab occurs when the selection is cleared, for example while
				// cargarEstratos empties the pane; it is skipped.
				if (newValue != null) {
					// A tab no longer attached to a pane has no selection model to read, so it is
					// skipped.
					if (newValue.getTabPane() != null) {
						pestanaSeleccionada = newValue.getTabPane().getSelectionModel().getSelectedIndex();
					}
				}
			}
		});

		
	
		// High-damage increment: validated on key typed, committed with two decimals on focus
		// loss.
		textFieldDaniosAltos.setOnKeyTyped(event -> {
           
        	validarDecimalLoadListeners33(event);
        });
		textFieldDaniosAltos.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldDaniosAltos.getText())) {
						textFieldDaniosAltos.setText("0,00");
					}
					if(getTasacionHC() != null){
					// Stored as incrementoDanios only; no coefficient step or recalculation
					// follows.
					getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
								.setIncrementoDanios(Utils.stringToBigDecimal(textFieldDaniosAltos.getText()));
		     		 textFieldDaniosAltos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
		             	Calculos.redondear(FormatUtils.stringToDouble(textFieldDaniosAltos.getText().replace(",", ".")), 2),false).trim());
				}
				}
			}
		});
			
	}


	/**
	 * Expects the 13 texts in the order built by guardarMuestraDesdeTabla: 0-1 aforo, 2-6 afección
	 * counts, 7 the percentage, 8-12 helada counts.
	 */
	private boolean validarValoresEntrada(List<String> valores, String numArboles) {
		
		// A blank tree count of the tab rejects the sample outright.
		if(StringUtils.isBlank(numArboles)) {
			return false;
		}
		
		// Rejected only when all three rows are empty: no aforo text, no non-zero afección count
		// and no non-zero helada count. A single helada count of 3 is enough to pass.
		if (!hayQueGuardarMuestraAforo(valores.get(0), valores.get(1)) && 
				(!hayQueGuardarMuestraAfeccion(valores.get(2), valores.get(3), valores.get(4), valores.get(5), valores.get(6))) &&
				(!hayQueGuardarMuestraAfeccion(valores.get(8), valores.get(9), valores.get(10), valores.get(11), valores.get(12))) ) {
			return false;
		}
		
		return true;
		
	}

	/**
	 * Guarda la muestra en el modelo de datos.
	 * 
	 * @param valores
	 * @param indice posición correspondiente al listado de estratos
	 */
	private void guardarMuestraEnModeloDeDatos(List<String> valores, int indice) {

		// Only indices 0-7 are saved here. The helada counts at 8-12 are already in the estrato
		// through their own listeners, so for this method they only take part in validation.
		boolean hayQueGuardarMuestraAforo = hayQueGuardarMuestraAforo(valores.get(0), valores.get(1));
		boolean hayQueGuardarMuestraAfeccion = hayQueGuardarMuestraAfeccion(valores.get(2), valores.get(3), valores.get(4), valores.get(5), valores.get(6));
		
		// An aforo row with any text becomes a production sample; a blank cell in that row is
		// stored as zero.
		if(hayQueGuardarMuestraAforo) {
			MuestraProduccion produccion = new MuestraProduccion();
			// Dots are removed and "," swapped before conversion, so "12,50" is stored as 12.50.
			produccion.setFrutosKgArbol(StringUtils.isBlank(valores.get(0)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valores.get(0).replace(".", "").replace(",", ".")));
			produccion.setFrutosSuelo(StringUtils.isBlank(valores.get(1)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valores.get(1).replace(".", "").replace(",", ".")));
			
			((Estrato25X)this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(indice))
				.getMuestrasProduccion().add(produccion);
		}
		
		// An afección sample is added only when at least one of the five counts is non-zero; blank
		// counts are stored as 0.
		if(hayQueGuardarMuestraAfeccion) {
			MuestraAfeccion afeccion = new MuestraAfeccion();
			afeccion.setAfectados1(StringUtils.isBlank(valores.get(2)) ? 0 : Integer.parseInt(valores.get(2).replace(".", "")));
			afeccion.setAfectados2(StringUtils.isBlank(valores.get(3)) ? 0 : Integer.parseInt(valores.get(3).replace(".", "")));
			afeccion.setAfectados3(StringUtils.isBlank(valores.get(4)) ? 0 : Integer.parseInt(valores.get(4).replace(".", "")));
			afeccion.setAfectados4(StringUtils.isBlank(valores.get(5)) ? 0 : Integer.parseInt(valores.get(5).replace(".", "")));
			afeccion.setAfectados5(StringUtils.isBlank(valores.get(6)) ? 0 : Integer.parseInt(valores.get(6).replace(".", "")));
			// The sample's percentage is the text of the yellow cell, already computed by
			// calculoPorcAfeccionMuestra.
			afeccion.setPorcentajeAfeccionMuestra(StringUtils.isBlank(valores.get(7)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valores.get(7)));
			
			((Estrato25X)this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(indice))
				.getMuestrasAfeccion().add(afeccion);
		}

	}
	
	/**
	 * True when either cell has any text. A cell left at "0,00" by its focus listener counts as
	 * filled.
	 */
	public boolean hayQueGuardarMuestraAforo(String frutosKgArbol, String frutosSuelo) {
		if(StringUtils.isBlank(frutosKgArbol) && StringUtils.isBlank(frutosSuelo)) {
			return false;
		}
		
		return true;
	}

	/**
	 * True as soon as any count parses to non-zero after its dots are removed: "0", "0", "1.000",
	 * "", "" returns true; blanks and zeros alone return false.
	 */
	public boolean hayQueGuardarMuestraAfeccion(String afectados1, String afectados2, String afectados3, String afectados4, String afectados5) {
		if((!StringUtils.isBlank(afectados1) && Integer.parseInt(afectados1.replace(".", "")) != 0) ||
			(!StringUtils.isBlank(afectados2) && Integer.parseInt(afectados2.replace(".", "")) != 0) || 
			(!StringUtils.isBlank(afectados3) && Integer.parseInt(afectados3.replace(".", "")) != 0) ||  
			(!StringUtils.isBlank(afectados4) && Integer.parseInt(afectados4.replace(".", "")) != 0) || 
			(!StringUtils.isBlank(afectados5) && Integer.parseInt(afectados5.replace(".", "")) != 0)) {
			
			return true;
		}
		return false;
	}
	
	/**
	 * Editable only while no samples exist, because the totals are the sample counts times this
	 * value and each save depends on it; with 1 production sample already saved, the field is
	 * disabled.
	 */
	private void habilitarDeshabilitarUnidadesMuestreadas() {
		// habilitamos el campo "Unidades muestreadas" si el número de muestras totales es 0
		if (this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.getNumeroMuestrasProduccion().intValue() == 0 
				&& this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
						.getNumeroMuestrasAfeccion().intValue() == 0) {
			this.textFieldUnidadesMuestreadas.setDisable(false);
		} else {
			this.textFieldUnidadesMuestreadas.setDisable(true);
		}
	}

	/**
	 * Ejecuta el cálculo correspondiente al modelo y tipo de muestreo y recarga los valores.
	 */
	public void realizacionCalculosUnaAfeccion() {
		
		// The calculation is chosen by the tasación's model, sampling type and calculation type;
		// it must work on the same shared tasación that this screen edits.
		FactoriaCalculos.getInstance().obtenerCalculo(this.getTasacionHC().getCabecera().getModelo(), 
				this.getTasacionHC().getPeritacion().getTipoMuestreo(), 
				this.getTasacionHC().getPeritacion().getTipoCalculo())
			.realizarCalculos();
		
		// The reload refreshes all summary fields and rebuilds every estrato tab, clearing the
		// typed entry rows and replacing the tab controllers.
		loadValues();
		
	}

	/**
	 * Read and written only through these accessors.
	 */
	public String[] getCombosMuestreo() {
		return combosMuestreo;
	}

	public void setCombosMuestreo(String[] combosMuestreo) {
		this.combosMuestreo = combosMuestreo;
	}

	/**
	 * Returns the owning field-sheet controller, whose sampling and calculation-system combos this
	 * screen reads.
	 */
	public HojaCampoMuestreoController getHojaCampoMuestreoController() {
		return hojaCampoMuestreoController;
	}

	/**
	 * Must be called before either init, because the sampling combo and the calculation system are
	 * read from this controller.
	 */
	public void setHojaCampoMuestreoController(HojaCampoMuestreoController hojaCampoMuestreoController) {
		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
	}

	/**
	 * The returned list is replaced on every rebuild, so callers should fetch it again after a
	 * recalculation.
	 */
	public List<Muestreo2525CitricosPestanaEstratoController> getListadoEstratos() {
		return listadoEstratos;
	}

	public void setListadoEstratos(List<Muestreo2525CitricosPestanaEstratoController> listadoEstratos) {
		this.listadoEstratos = listadoEstratos;
	}

	/**
	 * Always reads the static MainApp.tasacionHC, so the screen works on whichever tasación is
	 * current there, with no copy kept here.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
	
	/**
	 * Key validator for the high-damage increment; it passes the limits 3 and 2 to the decimal
	 * validator. Only what the helper does to the key event affects the field.
	 */
	private static void validarDecimalLoadListeners33(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
	}
	/**
	 * Key validator for the sampled units, with a numeric limit of 2.
	 */
	private static void validarEnteroLoadListeners32(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2));
	}
	/**
	 * Key validator for fruits per kilo, with the decimal limits 4 and 1; it is the only summary
	 * validator that passes 1.
	 */
	private static void validarDecimalLoadListeners31(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 1));
	}
	/**
	 * Key validator for the previous insured production, with a numeric limit of 9.
	 */
	private static void validarEnteroLoadListeners30(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
	}
	/**
	 * Key validator for the damage percentage, with the decimal limits 3 and 2.
	 */
	private static void validarDecimalLoadListeners29(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
	}
	/**
	 * Key validator for the quality damage percentage, with the decimal limits 3 and 2.
	 */
	private static void validarDecimalLoadListeners28(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
	}
	/**
	 * Key validator for quantity damage 2, with the decimal limits 3 and 2.
	 */
	private static void validarDecimalLoadListeners27(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
	}
	
	/**
	 * Key validator for lost kilos by quality, with a numeric limit of 9.
	 */
	private static void validarEnteroLoadListeners26(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
	}
	/**
	 * Key validator for lost kilos by quantity, with a numeric limit of 9.
	 */
	private static void validarEnteroLoadListeners25(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
	}
	/**
	 * Key validator for quantity damage 1, with the decimal limits 3 and 2.
	 */
	private static void validarDecimalLoadListeners24(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
	}
	
	/**
	 * Key validator for PRF, with a numeric limit of 9.
	 */
	private static void validarEnteroLoadListeners23(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
	}
	/**
	 * Key validator for PRE, with a numeric limit of 9.
	 */
	private static void validarEnteroLoadListeners22(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
	}
	/**
	 * Key validator for the HC affected production, with a numeric limit of 9.
	 */
	private static void validarEnteroLoadListeners21(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
	}
	/**
	 * Key validator for the quantity afección, with the decimal limits 3 and 2.
	 */
	private static void validarDecimalLoadListeners20(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
	}
	/**
	 * Key validator for the quality afección, with the decimal limits 3 and 2.
	 */
	private static void validarDecimalLoadListeners19(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
	}
	/**
	 * Key validator for each tab's previous quality afección, with the decimal limits 5 and 2.
	 */
	private static void validarDecimalLoadListenersEstrato18(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 5, 2));
	}
	/**
	 * Key validator for each tab's late-visit fruits on the ground, with the decimal limits 4 and
	 * 2.
	 */
	private static void validarDecimalLoadListenersEstrato17(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
	}
	/**
	 * Key validator for each tab's tree count, with a numeric limit of 5.
	 */
	private static void validarEnteroLoadListenersEstrato16(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	/**
	 * Key validator for each tab's name field, delegated to
	 * ValidacionPeritoUtils.lenghtValidation; the name field's userData is set to 50 when its tab
	 * is built.
	 */
	private static void validarLongitudLoadListenersEstrato15(KeyEvent event) {
		ValidacionPeritoUtils.lenghtValidation(event);
	}
	/**
	 * Key validator for the category 5 helada cell; validators 10 to 14 cover helada categories 1
	 * to 5, all with a numeric limit of 5.
	 */
	private static void validarEnteroTabla14(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	/**
	 * Key validator for the category 4 helada cell, with a numeric limit of 5.
	 */
	private static void validarEnteroTabla13(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	/**
	 * Key validator for the category 3 helada cell, with a numeric limit of 5.
	 */
	private static void validarEnteroTabla12(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	/**
	 * Key validator for the category 2 helada cell, with a numeric limit of 5.
	 */
	private static void validarEnteroTabla11(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	/**
	 * Key validator for the category 1 helada cell, with a numeric limit of 5.
	 */
	private static void validarEnteroTabla10(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	/**
	 * Key validator for the category 5 afección entry cell; validators 5 to 9 cover afección
	 * categories 1 to 5.
	 */
	private static void validarEnteroTabla9(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	/**
	 * Key validator for the category 4 afección entry cell, with a numeric limit of 5.
	 */
	private static void validarEnteroTabla8(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	/**
	 * Key validator for the category 3 afección entry cell, with a numeric limit of 5.
	 */
	private static void validarEnteroTabla7(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	/**
	 * Key validator for the category 2 afección entry cell, with a numeric limit of 5.
	 */
	private static void validarEnteroTabla6(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	/**
	 * Key validator for the category 1 afección entry cell, with a numeric limit of 5.
	 */
	private static void validarEnteroTabla5(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	/**
	 * Key validator for the fruits-on-the-ground entry cell, with the decimal limits 4 and 2.
	 */
	private static void validarDecimalTabla4(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
	}
	/**
	 * Key validator for the fruits-per-kg-tree entry cell, with the same decimal limits 4 and 2.
	 */
	private static void validarDecimalTabla3(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
	}
	
	/**
	 * OK handler of one tab. It collects the cell texts in the fixed order validarValoresEntrada
	 * and guardarMuestraEnModeloDeDatos index into, then saves and recalculates.
	 */
	private void guardarMuestraDesdeTabla(AgroTextFieldNumerico campoFrutosKgArbol, AgroTextFieldNumerico campoFrutosSuelo, 
			AgroTextFieldNumerico campoAfectados1, AgroTextFieldNumerico campoAfectados2, 
			AgroTextFieldNumerico campoAfectados3, AgroTextFieldNumerico campoAfectados4, AgroTextFieldNumerico campoAfectados5, AgroTextFieldNumerico campoPorcentaje,
			AgroTextFieldNumerico campoAfectadosB1, AgroTextFieldNumerico campoAfectadosB2, AgroTextFieldNumerico campoAfectadosB3, AgroTextFieldNumerico campoAfectadosB4, 
			AgroTextFieldNumerico campoAfectadosB5, Muestreo2525CitricosPestanaEstratoController controller, ActionEvent event) {
		List<String> valores = Arrays.asList(
				campoFrutosKgArbol.getText(),
				campoFrutosSuelo.getText(),
				campoAfectados1.getText(),
				campoAfectados2.getText(),
				campoAfectados3.getText(),
				campoAfectados4.getText(),
				campoAfectados5.getText(),
				campoPorcentaje.getText(),
				campoAfectadosB1.getText(),
				campoAfectadosB2.getText(),
				campoAfectadosB3.getText(),
				campoAfectadosB4.getText(),
				campoAfectadosB5.getText());
		
		// The tree count is read from the tab's field text, not from the model, so a count typed
		// but not yet committed still decides.
		if(validarValoresEntrada(valores, controller.getTextFieldNumArboles().getText())) {
			// Tab numbers are 1-based, so tab 2 saves into estrato index 1.
			guardarMuestraEnModeloDeDatos(valores, controller.getNumeroPestana().intValue() - 1);
			// The recalculation rebuilds the tab, and the new entry cells start empty, ready for
			// the next sample.
			realizacionCalculosUnaAfeccion();
			// Runs after the reload, so it sees the new totals and disables the sampled-units
			// field once the first sample exists.
			habilitarDeshabilitarUnidadesMuestreadas();
		}		
	}
	
	/**
	 * Delegates to the tab controller captured when this table was built.
	 */
	private static void abrirDetalleAfeccionTotal(Muestreo2525CitricosPestanaEstratoController controller, ActionEvent event) {
		controller.abrirDetalleMuestrasAfeccionTotal(event);
		
	}

	/**
	 * Delegates to the tab controller captured when this table was built, which opens the aforo
	 * sample detail.
	 */
	private static void abrirDetalleAforo(Muestreo2525CitricosPestanaEstratoController controller, ActionEvent event) {
		controller.abrirDetalleMuestrasAforo(event);
		
	}

}
