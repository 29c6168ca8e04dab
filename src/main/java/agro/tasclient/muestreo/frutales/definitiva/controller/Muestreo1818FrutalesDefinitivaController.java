/*
 * Drives the JavaFX screen where the definitive one-affection fruit sampling is entered, reading
 * and writing the MuestreoFrutaDefinitivaUnaAfeccion kept in the shared MainApp.tasacionHC model.
 * init sets things up in a fixed order: it sets editability and panes from the parent sampling
 * controller's combos, fills the combo items, creates a default sampling with three strata if none
 * exists, copies model values into the summary fields, builds one tab per stratum from FXML, and
 * attaches the summary listeners last. Summary fields and stratum tab fields write to the model
 * when they lose focus, while each tab's OK button appends production and affection samples. Many
 * of these commits end in realizacionCalculosUnaAfeccion. It recomputes per-stratum means and
 * totals, runs the calculator chosen by the parent's calculation-system combo, and rebuilds every
 * displayed value and tab from the model.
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
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaDefinitivaUnaAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.DatosVisitasAnteriores;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.Estrato18X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.ResumenMuestreo18X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.TablaPorcentajesAfeccion;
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
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;
import org.apache.commons.lang3.StringUtils;
import javafx.beans.value.ChangeListener;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.frutales.definitiva.calculo.CalculoUnaAfeccionCereza;
import agro.tasclient.muestreo.frutales.definitiva.calculo.CalculoUnaAfeccionRestoFrutales;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.ValidacionPeritoUtils;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestraProduccion;
import java.math.RoundingMode;
import javafx.scene.control.Alert;

/**
 * Controller for the definitive fruit sampling sheet. It switches inputs between editable and
 * read-only and shows panes according to the sampling choice made in hojaCampoMuestreoController.
 *
 * JavaFX controller for the final single-affection fruit sampling screen. It shows the sampling
 * summary and one tab per stratum, always three.
 *
 * Controller for the 18-18 fruit definitive sampling screen.
 *
 * Controller for the one-affection summary of the definitive fruit sampling. Each text field
 * commits only when it loses focus: a blank value becomes zero, the value is stored in
 * getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo(), and
 * the text is then rewritten in display format. Text and combo values are read in Spanish
 * notation, with a comma for decimals and a dot for thousands.
 */
public class Muestreo1818FrutalesDefinitivaController implements Initializable {
    private static final Logger LOGGER = Logger.getLogger(Muestreo1818FrutalesDefinitivaController.class);
    /**
     * Fixed number of strata. inicializarEstratos creates exactly this many, and every loop over
     * getEstrato() calls get(i) for each i below it. The model's list must therefore hold at least
     * three entries, or those loops throw IndexOutOfBoundsException. Changing it also changes how
     * many tabs cargarEstratos builds.
     */
    private static final int NUM_ESTRATOS = 3;

    /**
     * FXML for one stratum tab. cargarEstratos loads the same path written out as a literal rather
     * than through this constant, so a change of location has to be made in both places.
     */
    private final String ESTRATO = "/agro/tasclient/muestreo/frutales/definitiva/view/Muestreo1818Frutales_Pestana_Estrato.fxml";
    /**
     * Dialog opened by abrirPorcentajeAfeccion. The headers built by loadTablaMuestreo1818 read
     * the affection percentage table only when a tab is built. If that table changes, the headers
     * keep the old weights until the tabs are rebuilt.
     */
    private final String AFECCION = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1818_Frutales_Porcentajes_Afeccion.fxml";
    /**
     * Dialog opened by abrirDatosVisitasAnteriores. cargarDemasValores reads
     * getDanioCalidadAnteriorPerito from these previous-visit data to decide whether each tab's
     * previous-plot affection field is enabled. That decision is only taken again when the tabs
     * are rebuilt.
     */
    private final String VISITASANTERIORES = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1818_Frutales_Datos_Visitas_Anteriores.fxml";

    private final String labelStyleEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
    private final String labelStyleNonEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
    private final String celdaAmarilla= "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ";

    /**
     * Passed to the popups opened from this screen. The stratum tab controllers are given
     * RootController.mainApp rather than this field.
     */
    private MainApp mainApp;
    private HojaCampoController hojaCampoController;

    /**
     * The anchor panes below are disabled together by controlVisibilidadCampos in consultation
     * mode. When no sampling is chosen, controlVisibilidadComponentesConMuestreo also hides
     * anchorPaneKgPerdidos, anchorPane4, anchorPane44 and anchorPaneEstratos. It shows at most one
     * of anchorPane3_17 and anchorPane3_18.
     */
    @FXML
    private AnchorPane anchorPane1;
    @FXML
    private AnchorPane anchorPane2;
    @FXML
    private AnchorPane anchorPaneKgPerdidos;
    @FXML
    private AnchorPane anchorPane3_17;
    @FXML
    private AnchorPane anchorPane3_18;
    @FXML
    private AnchorPane anchorPane4;
    @FXML
    private AnchorPane anchorPane5;
    @FXML
    private AnchorPane anchorPaneEstratos;
    @FXML
    private AnchorPane anchorPane44;
    /**
     * The text fields from here down to textFieldPorcentajeDano are the ones switched by
     * controlVisibilidadComponentesConMuestreo. When sampling is chosen they get the read-only
     * background, lose Tab traversal and stop being editable. Each one writes its own
     * ResumenMuestreo18X value on focus loss through loadListeners.
     */
    @FXML
    private JFXTextField textFieldAfCal;
    @FXML
    private JFXTextField textFieldAfeccionCantidad;
    @FXML
    private JFXTextField textFieldProduccionAfectadaHC;
    @FXML
    private JFXTextField textFieldPRE;
    @FXML
    private JFXTextField textFieldPRF;
    @FXML
    private JFXTextField textFieldDanioCan1;
    @FXML
    private JFXTextField textFieldDanioCan2;
    @FXML
    private JFXTextField textFieldPorcentajeCalidad;
    @FXML
    private JFXTextField textFieldPorcentajeDano;
    /**
     * Integer kilogram fields that are not part of the sampling/no-sampling editability switch.
     * cargarValoresFijos shows "0" for a null model value and leaves the model null.
     */
    @FXML
    private JFXTextField textFieldKgPerdCantidad;
    @FXML
    private JFXTextField textFieldKgPerdCalidad;
    /**
     * Four damage-increment fields. They are editable only in the no-sampling case.
     * cargarValoresFijos fills them from the model, with "0,00" for null values.
     */
    @FXML
    private JFXTextField textFieldDaniosAltos;
    @FXML
    private JFXTextField textFieldDaniosBajos;
    @FXML
    private JFXTextField textFieldDaniosAltosPRE;
    @FXML
    private JFXTextField textFieldDaniosBajosPRE;
    /**
     * Editable without sampling and read-only with it. Unlike the other decimal fields,
     * cargarValoresFijos formats it with a DecimalFormat instead of FormatUtils.
     */
    @FXML
    private JFXTextField textFieldCoefExtGarantias;
    /**
     * Has the opposite editability to the other summary fields: read-only without sampling and
     * editable with it. Committing it triggers a full recalculation.
     */
    @FXML
    private JFXTextField textFieldProdAsegAnterior;
    /**
     * Shown and stored with one decimal, where the other decimal summary fields use two.
     */
    @FXML
    private JFXTextField textFieldFrutosKilo;
    /**
     * Counts written by cargarValoresNumMuestrasFijas: the recorded samples of the three strata
     * multiplied by unidadesMuestreadas.
     */
    @FXML
    private JFXTextField textFieldNumMuesProduccion;
    @FXML
    private JFXTextField textFieldNumMuesAfeccion;
    /**
     * Multiplier applied to every sample count and to the divisor of the aforo means.
     * habilitarDeshabilitarUnidadesMuestreadas disables it as soon as either stored sample count
     * is non-zero.
     */
    @FXML
    private JFXTextField textFieldUnidadesMuestreadas;
    /**
     * These three show the RendimientoAsegurado figures that calculoInfoAdicionalParcela
     * recomputes on every cargarValoresFijos. No listener writes them back to the model.
     */
    @FXML
    private JFXTextField textFieldKgArbol;
    @FXML
    private JFXTextField textFieldKgMarco;
    @FXML
    private JFXTextField textFieldPAseg;

    /**
     * The SI/NO combos store their choice as SiNo through SiNo.fromValue and rerun the
     * calculations. The item texts come from loadComboBox ("SI") or loadComboBoxes ("SÍ"),
     * depending on which init was called.
     */
    @FXML
    private JFXComboBox<String> comboBoxIncDanos1;
    @FXML
    private JFXComboBox<String> comboBoxIncDanos2;
    @FXML
    private JFXComboBox<String> comboBoxTasSobOpcMejorada;
    /**
     * Its selected index plus one is the stored tipoMuestra, so the item order fixes the code each
     * item maps to. With loadComboBox's order, "Kilos" is 1 and "Frutos" is 2.
     */
    @FXML
    private JFXComboBox<String> comboBoxTipoMuestra;

    /**
     * Cleared and refilled with three new tabs by each cargarEstratos.
     */
    @FXML
    private TabPane tabPaneEstratos;

    private String[] combosMuestreo;

    /**
     * Parent sampling controller. Its ComboBoxConMuestreo and SistemasCalculo values decide
     * editability, visible panes, the system handed to each tab and the calculator used. It must
     * be set before init and before any recalculation, because those read its combos directly.
     */
    private HojaCampoMuestreoController hojaCampoMuestreoController;

    /**
     * Controllers of the current stratum tabs, in tab order. cargarEstratos replaces the list
     * object, so a reference obtained earlier goes stale after any rebuild.
     */
    private List<Muestreo1818FrutalesPestanaEstratoController> listadoEstratos = null;

    /**
     * Index of the selected stratum tab. The tab-selection listener updates it, and cargarEstratos
     * passes it to select after adding each tab.
     */
    private int pestanaSeleccionada = 0;
    /**
     * Tree total over the three strata, recomputed by calcularNumeroArbolesParcela.
     */
    private int numeroArbolesParcela = 0;

    /**
     * All setup is done in init(HojaCampoController) instead.
     */
    public void initialize(URL url, ResourceBundle bundle) {}

    /**
     * Each call creates a new Stage and a new dialog controller. They are passed to
     * PopupUtils.showPopUpGeneric together with this controller and mainApp. The trace text logged
     * here is "abrirTablaAfeccion", not the method name.
     */
    @FXML
    public void abrirPorcentajeAfeccion(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirTablaAfeccion");
        PopupUtils.showPopUpGeneric(AFECCION, new Stage(), mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreo1818FrutalesPorcentajesAfeccionController(), mainApp, Boolean.valueOf(false), "Porcentajes Afección", null, "init");
    }

    /**
     * Same popup pattern as abrirPorcentajeAfeccion, with a new Stage and a new dialog controller
     * on every call.
     */
    @FXML
    public void abrirDatosVisitasAnteriores(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDatosVisitasAnteriores");
        PopupUtils.showPopUpGeneric(VISITASANTERIORES, new Stage(), mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreo1818FrutalesDatosVisitasAnterioresController(), mainApp, Boolean.valueOf(false), "Visitas Anteriores", null, "init");

    }

    /**
     * Creates the default sampling only when the model has none, so calling it on an assessment
     * that already has data keeps that data. crearNuevoMuestreo, by contrast, replaces it
     * unconditionally.
     */
    public void inicializarObjetos() {
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion() == null)
            crearNuevoMuestreo();
    }

    /**
     * Replaces the sampling object first, then fills the summary and the three strata. Both
     * initialisers reach the new object through getTasacionHC(), so the set call has to come
     * before them.
     */
    public void crearNuevoMuestreo() {
        getTasacionHC().getMuestreo().setMuestreoFrutaDefinitivaUnaAfeccion(new MuestreoFrutaDefinitivaUnaAfeccion());
        inicializarResumenMuestreo();
        inicializarEstratos();
    }


    /**
     * Builds the summary with every numeric field at zero and the three SiNo choices at SI.
     * tipoMuestra and unidadesMuestreadas start at 1, the previous-visit data at zero, and
     * RendimientoAsegurado empty. The default affection table is installed last. With
     * unidadesMuestreadas at 1, the sample counts equal the number of recorded samples.
     */
    private void inicializarResumenMuestreo() {
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().setResumenMuestreo(new ResumenMuestreo18X());
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionCalidad(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionCantidad(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAfectada(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setCoeficienteExtGarantias(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setPre(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setPrf(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad1(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad2(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAfectadaArbolParcela(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAfectadaHCParcela(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAfectadaSueloParcela(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAfectadaTotalParcela(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanio(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setKilosPerdidosCalidad(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setKilosPerdidosCantidad(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setKilosPerdidos1(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setPREInicial(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionAC(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad1(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad2(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCalidad(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanio(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setKilosPerdidosCantidad(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAseguradaAnioAnterior(0);
        // Code 1 selects index 0 in comboBoxTipoMuestra, which is "Kilos" when loadComboBox filled
        // the combo.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setTipoMuestra(1);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setFrutosKg(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosAltosSN(SiNo.SI);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosBajosSN(SiNo.SI);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setTasadoSobreOpcionMejorada(SiNo.SI);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setUnidadesMuestreadas(1);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosBajos(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosAltos(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosBajosPRE(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosAltosPRE(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDatosVisitasAnteriores(new DatosVisitasAnteriores());
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductivaAnterior(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setLimiteMaximoPerdidasAnterior(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidadAnteriorPerito(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidadAnterior(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidadAnterior(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setIncrementoDaniosAnterior(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setIncrementoDaniosPREAnterior(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setProduccionRealEsperadaAnterior(0);
        // Its kg fields stay null until calculoInfoAdicionalParcela fills them. Until then
        // cargarValoresFijos shows "0,00" or "0" for any that are still null.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setRendimientoAsegurado(new RendimientoAsegurado());
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccion(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasProduccion(0);

        inicializarPorcentajesAfeccion();
    }

    /**
     * Default weights per affection category: 0, 10, 50 and 100. A sample's percentage is the
     * count-weighted mean of these weights. For example, one organ in each category gives
     * (0+10+50+100)/4 = 40.
     */
    private void inicializarPorcentajesAfeccion() {
        TablaPorcentajesAfeccion porcentajesAfeccion = new TablaPorcentajesAfeccion();
        porcentajesAfeccion.setAfeccionCalidad1(new BigDecimal(0));
        porcentajesAfeccion.setAfeccionCalidad2(new BigDecimal(10));
        porcentajesAfeccion.setAfeccionCalidad3(new BigDecimal(50));
        porcentajesAfeccion.setAfeccionCalidad4(new BigDecimal(100));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setTablaPorcentajesAfeccion(porcentajesAfeccion);
    }

    /**
     * Appends three strata to the sampling's list, so it relies on that list being empty, as it is
     * for the object just created by crearNuevoMuestreo. Only the first stratum takes a tree
     * count, from the assessment's NumUnidReales, or 0 when that is null. The other two start at
     * 0, so the parcel total begins equal to that figure.
     */
    private void inicializarEstratos() {
        for (int i = 0; i < NUM_ESTRATOS; i++) {
            Estrato18X estrato = new Estrato18X();
            estrato.setNombreEstrato("");
            if (i == 0)
                estrato.setNumeroArboles(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() == null ? 0 : getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue());
            else
                estrato.setNumeroArboles(0);

            estrato.setFrutosSueloVisitasTardiasAnteriores(new BigDecimal(0));
            estrato.setProduccionRecolectada(0);
            estrato.setArbolesRecolectadosTotalmente(0);
            estrato.setKilosArbol(new BigDecimal(0));
            estrato.setKilosSuelo(new BigDecimal(0));
            estrato.setKilosTotal(new BigDecimal(0));
            estrato.setProduccionAfectadaArbol(0);
            estrato.setProduccionAfectadaSuelo(0);
            estrato.setProduccionAfectadaTotal(0);
            estrato.setProduccionAfectadaHC(0);
            estrato.setProduccionAfectadaTotal(0);
            estrato.setFrutosKgArbolMedia(new BigDecimal(0));
            estrato.setFrutosSueloMedia(new BigDecimal(0));
            estrato.setProduccionAfectadaSuelo(0);
            estrato.setProduccionAfectadaTotalTotal(0);
            estrato.setProduccionRecolectada(0);
            estrato.setFrutosKgArbolMedia(new BigDecimal(0));
            estrato.setFrutosSueloMedia(new BigDecimal(0));
            estrato.setPorcentajeAfeccionTotal(new BigDecimal(0));
            estrato.setNumeroMuestrasProduccionEstrato(0);
            estrato.setAfectados1Total(0);
            estrato.setAfectados2Total(0);
            estrato.setAfectados3Total(0);
            estrato.setAfectados4Total(0);
            estrato.setPorcentajeAfeccionTotal(new BigDecimal(0));
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().add(estrato);
        }
    }

    /**
     * Read-only mode. When the static ConstantesEntorno.aperturaConsulta flag is true, every
     * summary pane and the four combos are disabled, so the user cannot change them. Programmatic
     * selections still reach the combo listeners.
     */
    private void controlVisibilidadCampos() {
        anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPane2.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPaneKgPerdidos.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPane3_18.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPane3_17.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPane4.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPane44.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPane5.setDisable(ConstantesEntorno.aperturaConsulta);
        comboBoxIncDanos1.setDisable(ConstantesEntorno.aperturaConsulta);
        comboBoxIncDanos2.setDisable(ConstantesEntorno.aperturaConsulta);
        comboBoxTasSobOpcMejorada.setDisable(ConstantesEntorno.aperturaConsulta);
        comboBoxTipoMuestra.setDisable(ConstantesEntorno.aperturaConsulta);
    }

    // **********************  hojaCampoMuestreoController  ********************



    private void controlVisibilidadComponentesConMuestreo() {

        int indice = 0;
        boolean conMuestreo;

        // Requires ComboBoxConMuestreo to have a value: a null value makes the equals call throw
        // NullPointerException. Any value other than "NO" counts as sampling.
        if (hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")) {
            conMuestreo = false;

            // Sólo se habilitan los campos a rellenar en el caso de que se haya elegido que no hay muestreo
            textFieldCoefExtGarantias.setStyle("");
            textFieldCoefExtGarantias.setFocusTraversable(true);
            textFieldCoefExtGarantias.setEditable(true);

            textFieldProdAsegAnterior.setStyle("-fx-background-color:#EEEEEE;");
            textFieldProdAsegAnterior.setFocusTraversable(false);
            textFieldProdAsegAnterior.setEditable(false);

            textFieldDaniosAltos.setStyle("");
            textFieldDaniosAltos.setFocusTraversable(true);
            textFieldDaniosAltos.setEditable(true);

            textFieldDaniosBajos.setStyle("");
            textFieldDaniosBajos.setFocusTraversable(true);
            textFieldDaniosBajos.setEditable(true);

            textFieldDaniosAltosPRE.setStyle("");
            textFieldDaniosAltosPRE.setFocusTraversable(true);
            textFieldDaniosAltosPRE.setEditable(true);

            textFieldDaniosBajosPRE.setStyle("");
            textFieldDaniosBajosPRE.setFocusTraversable(true);
            textFieldDaniosBajosPRE.setEditable(true);

            textFieldAfCal.setStyle("");
            textFieldAfCal.setFocusTraversable(true);
            textFieldAfCal.setEditable(true);

            textFieldAfeccionCantidad.setStyle("");
            textFieldAfeccionCantidad.setFocusTraversable(true);
            textFieldAfeccionCantidad.setEditable(true);

            textFieldProduccionAfectadaHC.setStyle("");
            textFieldProduccionAfectadaHC.setFocusTraversable(true);
            textFieldProduccionAfectadaHC.setEditable(true);

            textFieldPRE.setStyle("");
            textFieldPRE.setFocusTraversable(true);
            textFieldPRE.setEditable(true);

            textFieldPRF.setStyle("");
            textFieldPRF.setFocusTraversable(true);

            textFieldDanioCan1.setStyle("");
            textFieldDanioCan1.setFocusTraversable(true);
            textFieldDanioCan1.setEditable(true);

            textFieldDanioCan2.setStyle("");
            textFieldDanioCan2.setFocusTraversable(true);
            textFieldDanioCan2.setEditable(true);

            textFieldPorcentajeCalidad.setStyle("");
            textFieldPorcentajeCalidad.setFocusTraversable(true);
            textFieldPorcentajeCalidad.setEditable(true);

            textFieldPorcentajeDano.setStyle("");
            textFieldPorcentajeDano.setFocusTraversable(true);
            textFieldPorcentajeDano.setEditable(true);
        }
        else {
            // With sampling, the fields switched above get the read-only background and are
            // removed from Tab traversal, while textFieldProdAsegAnterior becomes editable.
            // Setting the style to "" in the other branch drops the inline style, so the field
            // falls back to its FXML and stylesheet look.
            conMuestreo = true;

            // Sí hay muestreo
            textFieldCoefExtGarantias.setStyle("-fx-background-color:#EEEEEE;");
            textFieldCoefExtGarantias.setFocusTraversable(false);
            textFieldCoefExtGarantias.setEditable(false);

            textFieldProdAsegAnterior.setStyle("");
            textFieldProdAsegAnterior.setFocusTraversable(true);
            textFieldProdAsegAnterior.setEditable(true);

            textFieldDaniosAltos.setStyle("-fx-background-color:#EEEEEE;");
            textFieldDaniosAltos.setFocusTraversable(false);
            textFieldDaniosAltos.setEditable(false);

            textFieldDaniosBajos.setStyle("-fx-background-color:#EEEEEE;");
            textFieldDaniosBajos.setFocusTraversable(false);
            textFieldDaniosBajos.setEditable(false);

            textFieldDaniosAltosPRE.setStyle("-fx-background-color:#EEEEEE;");
            textFieldDaniosAltosPRE.setFocusTraversable(false);
            textFieldDaniosAltosPRE.setEditable(false);

            textFieldDaniosBajosPRE.setStyle("-fx-background-color:#EEEEEE;");
            textFieldDaniosBajosPRE.setFocusTraversable(false);
            textFieldDaniosBajosPRE.setEditable(false);

            textFieldAfCal.setStyle("-fx-background-color:#EEEEEE;");
            textFieldAfCal.setFocusTraversable(false);
            textFieldAfCal.setEditable(false);

            textFieldAfeccionCantidad.setStyle("-fx-background-color:#EEEEEE;");
            textFieldAfeccionCantidad.setFocusTraversable(false);
            textFieldAfeccionCantidad.setEditable(false);

            textFieldProduccionAfectadaHC.setStyle("-fx-background-color:#EEEEEE;");
            textFieldProduccionAfectadaHC.setFocusTraversable(false);
            textFieldProduccionAfectadaHC.setEditable(false);

            textFieldPRE.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPRE.setFocusTraversable(false);
            textFieldPRE.setEditable(false);

            textFieldPRF.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPRF.setFocusTraversable(false);
            textFieldPRF.setEditable(false);

            textFieldDanioCan1.setStyle("-fx-background-color:#EEEEEE;");
            textFieldDanioCan1.setFocusTraversable(false);
            textFieldDanioCan1.setEditable(false);

            textFieldDanioCan2.setStyle("-fx-background-color:#EEEEEE;");
            textFieldDanioCan2.setFocusTraversable(false);
            textFieldDanioCan2.setEditable(false);

            textFieldPorcentajeCalidad.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPorcentajeCalidad.setFocusTraversable(false);
            textFieldPorcentajeCalidad.setEditable(false);

            textFieldPorcentajeDano.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPorcentajeDano.setFocusTraversable(false);
            textFieldPorcentajeDano.setEditable(false);
        }

        // Ultimos panes
        anchorPane3_17.setVisible(false);
        // Both result panes are hidden first, so that at most one is visible after a change of
        // calculation system.
        anchorPane3_18.setVisible(false);
        if (conMuestreo) {
           // Only the exact value "18-CEREZA" shows anchorPane3_18; every other system shows
           // anchorPane3_17. SistemasCalculo must have a value here. Both branches reload the
           // summary through cargarValoresFijos, which reads the sampling object from the model.
           if (hojaCampoMuestreoController.SistemasCalculo.getValue().equals("18-CEREZA")) {
               anchorPane3_18.setVisible(true);
               cargarValoresFijos();
           }
           else {
               anchorPane3_17.setVisible(true);
               cargarValoresFijos();
           }
        }

        // The kilos-perdidos, results and strata panes follow the sampling choice, whereas
        // anchorPane5 is shown in both cases.
        anchorPaneKgPerdidos.setVisible(conMuestreo);
        anchorPane4.setVisible(conMuestreo);
        anchorPane44.setVisible(conMuestreo);
        anchorPane5.setVisible(true);
        anchorPaneEstratos.setVisible(conMuestreo);
    }

    /**
     * Entry point after the FXML is loaded; hojaCampoMuestreoController must already be set.
     * Listeners are attached after loadValues, so the combo selections that loadValues makes do
     * not trigger storing and recalculation. A missing sampling is created just before values are
     * loaded.
     */
    public void init(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
        controlVisibilidadCampos();
        controlVisibilidadComponentesConMuestreo();
        loadComboBox();

        inicializarObjetos();

        loadValues();
        loadListeners();
        ClaseObjetoUtils.camposCopiarPegar(this);
    }

    /**
     * Refreshes everything shown from the model: the summary fields first, then all stratum tabs
     * rebuilt from scratch. realizacionCalculosUnaAfeccion calls it after every recalculation, so
     * uncommitted text in a tab is replaced by model values.
     */
    private void loadValues() {
        cargarValoresFijos();
        cargarEstratos();
    }

    public MainApp getMainApp() {
        return this.mainApp;
    }

    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    /**
     * Alternative item set, used by init(). It has an accented "SÍ" and the tipo-muestra items in
     * the order Frutos, Kilos, the reverse of loadComboBox. tipoMuestra is stored as selected
     * index plus one and SiNo values are selected by their string form, so stored codes and shown
     * items depend on which loader filled the combos. Items are appended, so running both loaders
     * leaves both sets in each list.
     */
    private void loadComboBoxes() {
        comboBoxIncDanos1.getItems().addAll(Arrays.asList("SÍ", "NO"));
        comboBoxIncDanos2.getItems().addAll(Arrays.asList("SÍ", "NO"));
        comboBoxTasSobOpcMejorada.getItems().addAll(Arrays.asList("SÍ", "NO"));
        comboBoxTipoMuestra.getItems().addAll(Arrays.asList("Frutos", "Kilos"));
    }

    /**
     * Lighter setup that only fills the combos and rebuilds the tabs. It does not create a missing
     * sampling, set editability, load summary values or attach summary listeners. The sampling in
     * the model and hojaCampoMuestreoController must therefore already be in place.
     */
    public void init() {
        loadComboBoxes();
        cargarEstratos();
    }

    public HojaCampoController getHojaCampoController() {
        return this.hojaCampoController;
    }

    public void setHojaCampoController(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
    }

    /**
     * Item set used by init(HojaCampoController). The combo listeners pass these texts unchanged
     * to SiNo.fromValue. cargarValoresFijos selects the item equal to the stored SiNo's string
     * form.
     */
    private void loadComboBox() {
        comboBoxIncDanos1.getItems().addAll(Arrays.asList("SI", "NO"));
        comboBoxIncDanos2.getItems().addAll(Arrays.asList("SI", "NO"));
        comboBoxTasSobOpcMejorada.getItems().addAll(Arrays.asList("SI", "NO"));
        comboBoxTipoMuestra.getItems().addAll(Arrays.asList("Kilos", "Frutos"));
    }

    /**
     * Copies the summary into the screen. The first eight checks write a zero BigDecimal into the
     * model for any null field, so this method changes the model as well as displaying it. It then
     * recomputes the RendimientoAsegurado figures before showing them. It finishes with the sample
     * counts, which also decide whether unidadesMuestreadas can be edited.
     */
    private void cargarValoresFijos() {
        LOGGER.info("Cargando valores fijos");
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCalidad() == null){
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionCalidad(new BigDecimal(0.0D));
        }

        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCantidad() == null){
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionCantidad(new BigDecimal(0.0D));
        }

        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad1() == null){
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad1(new BigDecimal(0.0D));
        }

        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad2() == null){
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad2(new BigDecimal(0.0D));
        }

        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCalidad() == null){
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCalidad(new BigDecimal(0.0D));
        }

        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanio() == null){
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanio(new BigDecimal(0.0D));
        }

        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getCoeficienteExtGarantias() == null){
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setCoeficienteExtGarantias(new BigDecimal(0.0D));
        }

        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getFrutosKg() == null){
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setFrutosKg(new BigDecimal(0.0D));
        }

        // Each decimal is rounded to two places with Calculos.redondear before FormatUtils renders
        // it. For example, an afeccionCalidad of 12.3456 is formatted from 12.35.
        textFieldAfCal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCalidad().doubleValue(), 2), false).trim());
        textFieldAfeccionCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCantidad().doubleValue(), 2), false).trim());
	    textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAfectadaHCParcela()));
        textFieldPRE.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getPre()));
        textFieldPRF.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getPrf()));
        textFieldDanioCan1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad1().doubleValue(), 2), false).trim());
        textFieldDanioCan2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad2().doubleValue(), 2), false).trim());
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCalidad() == null){
            textFieldPorcentajeCalidad.setText("0,00");
        }else {
            textFieldPorcentajeCalidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCalidad().doubleValue(), 2), false).trim());
        }
        textFieldPorcentajeDano.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanio().doubleValue(), 2), false).trim());
        // The kilos-perdidos values are not among the null checks above. A null is displayed as
        // "0" and left null in the model.
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCantidad() == null){
            textFieldKgPerdCantidad.setText("0");
        }else{
            textFieldKgPerdCantidad.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCantidad()));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCalidad() == null){
            textFieldKgPerdCalidad.setText("0");
        }else{
            textFieldKgPerdCalidad.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCalidad()));
        }
        // The four increment fields are also shown as "0,00" when null. Their formatted text is
        // not trimmed, unlike the fields above.
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosAltos() == null){
            textFieldDaniosAltos.setText("0,00");
        }else {
            textFieldDaniosAltos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosAltos().doubleValue(), 2), false));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosBajos() == null){
            textFieldDaniosBajos.setText("0,00");
        }else{
            textFieldDaniosBajos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosBajos().doubleValue(), 2), false));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosAltosPRE() == null){
            textFieldDaniosAltosPRE.setText("0,00");
        }else {
            textFieldDaniosAltosPRE.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosAltosPRE().doubleValue(), 2), false));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosBajosPRE() == null){
            textFieldDaniosBajosPRE.setText("0,00");
        }else{
            textFieldDaniosBajosPRE.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosBajosPRE().doubleValue(), 2), false));
        }
        // A DecimalFormat built from a pattern uses the default locale's symbols. The
        // coefficient's decimal separator therefore follows the machine locale rather than
        // FormatUtils: 1.5 is shown as "1,50" under a Spanish locale and "1.50" under an English
        // one.
        DecimalFormat format = new DecimalFormat("0.00");
        textFieldCoefExtGarantias.setText(format.format(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getCoeficienteExtGarantias().doubleValue(), 2)).trim());
        textFieldProdAsegAnterior.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior()));
        // Each SI/NO combo is placed on the string form of its stored SiNo. Once loadListeners has
        // run, a selection that differs from the current value fires that combo's listener, which
        // stores the value again and starts a recalculation.
        comboBoxIncDanos1.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosAltosSN().toString());
        comboBoxIncDanos2.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosBajosSN().toString());
        comboBoxTasSobOpcMejorada.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTasadoSobreOpcionMejorada().toString());
        // tipoMuestra is a 1-based code and the combo index is 0-based: code 1 selects index 0 and
        // code 2 selects index 1.
        comboBoxTipoMuestra.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTipoMuestra().intValue() -1);
        // Fruits per kilo are rounded to one decimal for display, so 8.26 is shown from 8.3.
        textFieldFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getFrutosKg().doubleValue(), 1), false).trim());
        textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas()));
        // calculoInfoAdicionalParcela must run before the three setText calls below, because they
        // display the values it has just stored in RendimientoAsegurado.
        calcularNumeroArbolesParcela();
        calculoInfoAdicionalParcela();
        textFieldKgArbol.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgArbol() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgArbol().doubleValue(), 2), false).trim());
        textFieldKgMarco.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgMarco() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgMarco().doubleValue(), 2), false).trim());
        textFieldPAseg.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal() == null ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal()));
        cargarValoresNumMuestrasFijas();

    }


    /**
     * Sums getNumeroArboles over the three strata into numeroArbolesParcela; for example, 120, 30
     * and 0 trees give 150. Each long value is narrowed back to int by the compound assignment.
     */
    private void calcularNumeroArbolesParcela(){
        numeroArbolesParcela = 0;
        for (int i = 0; i < NUM_ESTRATOS; i++) {
            numeroArbolesParcela += ((Estrato18X)getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(i)).getNumeroArboles().longValue();
        }
    }

    /** Calculo datos para añadirlos en el recuadro de "Informacion adicional" **/
    public void calculoInfoAdicionalParcela(){
        // Recomputes kgMarco, the PAsegSReal value and kilos per tree, and stores them in the
        // summary's RendimientoAsegurado. cargarValoresFijos calls it on each refresh, so the
        // displayed figures follow the latest model data.
        calculoKgMarco();
        calculoRendimientoAseguradoSuperficieReal();
        calculoKilosArbolParcela();
    }

    /**
     * Takes kgMarco from a new CalculoRendimientoAsegurado created with no arguments and rounds it
     * to two decimals. new BigDecimal(double) carries the double's full binary expansion until
     * that rounding.
     */
    public void calculoKgMarco(){
        double kgMarco = new CalculoRendimientoAsegurado().getKgMarco();
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().setKgMarco(Calculos.redondearBigdecimal(new BigDecimal(kgMarco), 2));
    }

    /**
     * The double result is truncated toward zero by the int cast, not rounded, so 1234.9 is stored
     * as 1234.
     */
    public void calculoRendimientoAseguradoSuperficieReal(){
        double rendimientoAseguradoSuperficieReal = new CalculoRendimientoAsegurado().getRendimientoAseguradoSuperficieReal();
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().setPAsegSReal((int)rendimientoAseguradoSuperficieReal);
    }

    /**
     * Same pattern as calculoKgMarco, for the kilos-per-tree value, rounded to two decimals.
     */
    public void calculoKilosArbolParcela(){
        double kilosArbolParcela = new CalculoRendimientoAsegurado().getKilosArbolParcela();
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().setKgArbol(Calculos.redondearBigdecimal(new BigDecimal(kilosArbolParcela),2));
    }

    /**
     * Counts samples over all strata as each list size times unidadesMuestreadas. With 2, 1 and 0
     * production samples and 3 units, the total is (2+1+0)*3 = 9. The totals go into the model
     * before habilitarDeshabilitarUnidadesMuestreadas runs, because that method reads them from
     * the model, not from these locals.
     */
    private void cargarValoresNumMuestrasFijas(){
        int numMuestrasProduccion = 0, numMuestrasAfeccion = 0;

        for (int indiceEstrato = 0; indiceEstrato < NUM_ESTRATOS; indiceEstrato++) {
            numMuestrasProduccion += ((Estrato18X)(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato()).
                    get(indiceEstrato)).getMuestrasProduccion().size() * getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue();
            numMuestrasAfeccion += ((Estrato18X)(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato()).
                    get(indiceEstrato)).getMuestrasAfeccion().size() * getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue();
        }
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasProduccion(numMuestrasProduccion);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccion(numMuestrasAfeccion);

        habilitarDeshabilitarUnidadesMuestreadas();

        textFieldNumMuesProduccion.setText(FormatUtils.integerToStringFormatted(numMuestrasProduccion));
        textFieldNumMuesAfeccion.setText(FormatUtils.integerToStringFormatted(numMuestrasAfeccion));
    }

    /**
     * Discards the old tabs and their controllers and builds three new ones from FXML. Each is
     * wired to this controller with its 1-based number and the parent's calculation system. The
     * new fields get fresh listeners, so rebuilding does not stack handlers on old ones. An
     * IOException is printed and that stratum skipped, leaving fewer tabs and fewer entries in
     * listadoEstratos.
     */
    private void cargarEstratos(){
        LOGGER.info("Cargando valores para cada uno de los estratos");
        tabPaneEstratos.getTabs().clear();
        listadoEstratos = new ArrayList<Muestreo1818FrutalesPestanaEstratoController>();
        for(int i = 0; i < NUM_ESTRATOS; i++) {
            try {
                // Tab titles are "Estrato1", "Estrato2" and "Estrato3", with no space.
                Tab tab = new Tab("Estrato".concat(String.valueOf(i + 1)));
                new Muestreo1818FrutalesPestanaEstratoController();
                FXMLLoader loader = new FXMLLoader();
                loader.setLocation(getClass().getResource("/agro/tasclient/muestreo/frutales/definitiva/view/Muestreo1818Frutales_Pestana_Estrato.fxml"));
                tab.setContent((Node) loader.load());
                Muestreo1818FrutalesPestanaEstratoController controller = loader.getController();
                controller.setMainApp(RootController.mainApp);
                // Every handler of the tab finds its stratum through this 1-based number:
                // getNumeroPestana() - 1 indexes getEstrato().
                controller.setNumeroPestana(i + 1);
                controller.setSistemaCalculo(hojaCampoMuestreoController.SistemasCalculo.getValue());
                controller.getTextFieldNombre().setUserData(50);
                controller.setControladorOrigen(this);
                setearValoresEstratos(controller);
                listadoEstratos.add(controller);
                tabPaneEstratos.getTabs().add(tab);
                // select runs after each add. An index not yet added is out of range for that call
                // and changes nothing, so only after the third add can indexes up to 2 be
                // selected.
                tabPaneEstratos.getSelectionModel().select(pestanaSeleccionada);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the sample grid first, then fills and wires the tab's own fields. cargarDemasValores
     * attaches focus listeners before setting text, but setText does not move focus, so those
     * listeners do not fire while loading.
     */
    private void setearValoresEstratos(Muestreo1818FrutalesPestanaEstratoController controller){

        loadTablaMuestreo1818(controller);
        cargarDemasValores(controller);
    }

    /**
     * Builds one stratum tab's aforo and affection grids in code. Each grid gets a header row, an
     * entry row whose contents the OK button turns into samples, and a row of read-only stratum
     * figures, plus a button column. The containers are cleared first, so calling this again on
     * the same tab controller replaces the grid instead of appending a second one.
     * controller.getNumeroPestana() must already be set.
     */
    public void loadTablaMuestreo1818(Muestreo1818FrutalesPestanaEstratoController controller) {
        controller.getvBoxAforo().setSpacing(0);
        controller.getvBoxAforo().getChildren().clear();
        controller.getvBoxAfeccion().setSpacing(0);
        controller.getvBoxAfeccion().getChildren().clear();
        controller.getvBoxAforoBotones().getChildren().clear();
        controller.getvBoxAfeccionBotones().getChildren().clear();
        HBox filaCabeceraAforo = new HBox();
        filaCabeceraAforo.setSpacing(0);
        // The aforo grid has two columns of 99 and the affection grid five columns of 84, giving
        // rows 198 and 420 wide. The cells below copy the header widths so that the columns line
        // up.
        filaCabeceraAforo.setPrefWidth(99 * 2);
        filaCabeceraAforo.setPrefHeight(60);
        HBox filaCabeceraAfeccion = new HBox();
        filaCabeceraAfeccion.setSpacing(0);
        filaCabeceraAfeccion.setPrefWidth(84 * 5);
        filaCabeceraAfeccion.setPrefHeight(60);
        Label textoKilosArbol = new Label();
        Label textoKilosSuelo = new Label();
        Label textoOrgAfeccionCalidad1 = new Label();
        Label textoOrgAfeccionCalidad2 = new Label();
        Label textoOrgAfeccionCalidad3 = new Label();
        Label textoOrgAfeccionCalidad4 = new Label();
        Label textoPorcAfeccion = new Label();
        String estiloCabeceras = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
        textoKilosArbol.setPrefSize(99, 60);
        textoKilosArbol.setText("Frutos/Kg. Árbol");
        textoKilosArbol.setStyle(estiloCabeceras);
        textoKilosArbol.setWrapText(true);
        textoKilosArbol.setAlignment(Pos.CENTER);
        textoKilosArbol.setFocusTraversable(false);
        textoKilosSuelo.setPrefSize(99, 60);
        textoKilosSuelo.setText("Frutos Suelo");
        textoKilosSuelo.setStyle(estiloCabeceras);
        textoKilosSuelo.setWrapText(true);
        textoKilosSuelo.setAlignment(Pos.CENTER);
        textoKilosSuelo.setFocusTraversable(false);
        textoOrgAfeccionCalidad1.setPrefSize(84, 60);
        // Each header shows its category's weight, read from the affection table when the tab is
        // built. intValue cuts the weight to an integer, so 12.5 would appear as 12%.
        textoOrgAfeccionCalidad1.setText("Afect. 1"
                + "   "
                + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1().intValue())
                + "%");
        textoOrgAfeccionCalidad1.setStyle(estiloCabeceras);
        textoOrgAfeccionCalidad1.setWrapText(true);
        textoOrgAfeccionCalidad1.setAlignment(Pos.CENTER);
        textoOrgAfeccionCalidad1.setFocusTraversable(false);
        textoOrgAfeccionCalidad2.setPrefSize(84, 60);
        textoOrgAfeccionCalidad2.setText("Afect. 2"
                + "   "
                + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2().intValue())
                + "%");
        textoOrgAfeccionCalidad2.setStyle(estiloCabeceras);
        textoOrgAfeccionCalidad2.setWrapText(true);
        textoOrgAfeccionCalidad2.setAlignment(Pos.CENTER);
        textoOrgAfeccionCalidad2.setFocusTraversable(false);
        textoOrgAfeccionCalidad3.setPrefSize(84, 60);
        textoOrgAfeccionCalidad3.setText("Afect. 3"
                + "   "
                + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3().intValue())
                + "%");
        textoOrgAfeccionCalidad3.setStyle(estiloCabeceras);
        textoOrgAfeccionCalidad3.setWrapText(true);
        textoOrgAfeccionCalidad3.setAlignment(Pos.CENTER);
        textoOrgAfeccionCalidad3.setFocusTraversable(false);
        textoOrgAfeccionCalidad4.setPrefSize(84, 60);
        textoOrgAfeccionCalidad4.setText("Afect. 4"
                + "   "
                + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4().intValue())
                + "%");
        textoOrgAfeccionCalidad4.setStyle(estiloCabeceras);
        textoOrgAfeccionCalidad4.setWrapText(true);
        textoOrgAfeccionCalidad4.setAlignment(Pos.CENTER);
        textoOrgAfeccionCalidad4.setFocusTraversable(false);
        textoPorcAfeccion.setPrefSize(84, 60);
        textoPorcAfeccion.setText("% Afec.");
        textoPorcAfeccion.setStyle(estiloCabeceras);
        textoPorcAfeccion.setWrapText(true);
        textoPorcAfeccion.setAlignment(Pos.CENTER);
        textoPorcAfeccion.setFocusTraversable(false);
        filaCabeceraAforo.getChildren().addAll(textoKilosArbol, textoKilosSuelo);
        controller.getvBoxAforo().getChildren().add(filaCabeceraAforo);
        filaCabeceraAfeccion.getChildren().addAll(textoOrgAfeccionCalidad1, textoOrgAfeccionCalidad2, textoOrgAfeccionCalidad3, textoOrgAfeccionCalidad4, textoPorcAfeccion);
        controller.getvBoxAfeccion().getChildren().add(filaCabeceraAfeccion);
        // Empty label with the header's 60-pixel height, placed first in the aforo button column.
        Label espacioBotonAforo = new Label();
        espacioBotonAforo.setPrefSize(100, 60);
        controller.getvBoxAforoBotones().getChildren().add(espacioBotonAforo);
        // The OK button sits in the affection button column but stores the aforo pair as well as
        // the affection counts; see guardarMuestraDesdeCampos.
        Button btnOK = new Button("OK");
        btnOK.setPrefSize(90, 60);
        btnOK.getStyleClass().add("botonesVerdes");
        controller.getvBoxAfeccionBotones().getChildren().add(btnOK);
        HBox filaDatosAforo1 = new HBox();
        filaDatosAforo1.setSpacing(0);
        filaDatosAforo1.setPrefWidth(99 * 2);
        filaDatosAforo1.setPrefHeight(40);
        filaDatosAforo1.setId("fila1Aforo");
        HBox filaDatosAforo2 = new HBox();
        filaDatosAforo2.setSpacing(0);
        filaDatosAforo2.setPrefWidth(99 * 2);
        filaDatosAforo2.setPrefHeight(40);
        filaDatosAforo2.setId("fila2Aforo");
        HBox filaDatosAfeccion1 = new HBox();
        filaDatosAfeccion1.setSpacing(0);
        filaDatosAfeccion1.setPrefWidth(84 * 5);
        filaDatosAfeccion1.setPrefHeight(40);
        filaDatosAfeccion1.setId("fila1Afeccion");
        HBox filaDatosAfeccion2 = new HBox();
        filaDatosAfeccion2.setSpacing(0);
        filaDatosAfeccion2.setPrefWidth(84 * 5);
        filaDatosAfeccion2.setPrefHeight(40);
        filaDatosAfeccion2.setId("fila2Afeccion");
        HBox filaDatosAfeccion1Total = new HBox();
        filaDatosAfeccion1Total.setSpacing(0);
        filaDatosAfeccion1Total.setPrefWidth(84 * 5);
        filaDatosAfeccion1Total.setPrefHeight(40);
        filaDatosAfeccion1Total.setId("fila1AfeccionTotal");
        HBox filaDatosAfeccion2Total = new HBox();
        filaDatosAfeccion2Total.setSpacing(0);
        filaDatosAfeccion2Total.setPrefWidth(84 * 5);
        filaDatosAfeccion2Total.setPrefHeight(40);
        filaDatosAfeccion2Total.setId("fila2AfeccionTotal");

        // The entry boxes start empty. guardarMuestraEnModeloDeDatos treats blank text as not
        // entered, so an untouched aforo pair stores no production sample.
        AgroTextFieldNumerico cajaFrutosKilosArbol = new AgroTextFieldNumerico();
        cajaFrutosKilosArbol.setId("cajaFrutosKilosArbol");     
        AgroTextFieldNumerico cajaFrutosSuelo = new AgroTextFieldNumerico();
        cajaFrutosSuelo.setId("cajaFrutosSuelo");
        TextField cajaFrutosKilosArbolMedia = new TextField();
        TextField cajaFrutosSueloMedia = new TextField();
        
        cajaFrutosKilosArbol.setText("");
        cajaFrutosKilosArbol.setUserData(5);
        cajaFrutosKilosArbol.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaFrutosKilosArbol.setOnKeyTyped(null);
        cajaFrutosKilosArbol.setEditable(true);
            
        cajaFrutosSuelo.setText("");
        cajaFrutosSuelo.setUserData(5);
        cajaFrutosSuelo.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaFrutosSuelo.setOnKeyTyped(null);
        cajaFrutosSuelo.setEditable(true);

        cajaFrutosKilosArbol.setPrefSize(textoKilosArbol.getPrefWidth(), filaDatosAforo1.getPrefHeight());
        cajaFrutosSuelo.setPrefSize(textoKilosSuelo.getPrefWidth(), filaDatosAforo1.getPrefHeight());
        filaDatosAforo1.getChildren().addAll(cajaFrutosKilosArbol, cajaFrutosSuelo);
        controller.getvBoxAforo().getChildren().add(filaDatosAforo1);

        // Second aforo row: the stratum's read-only means from the model, "0,00" when null. They
        // change only when the tab is rebuilt after a recalculation.
        cajaFrutosKilosArbolMedia.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getFrutosKgArbolMedia()== null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getFrutosKgArbolMedia().doubleValue(), 2), false));
        cajaFrutosKilosArbolMedia.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaFrutosKilosArbolMedia.setEditable(false);
        cajaFrutosKilosArbolMedia.setFocusTraversable(false);
        cajaFrutosKilosArbolMedia.setId("cajaFrutosKilosArbolDisabled");
        cajaFrutosSueloMedia.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getFrutosSueloMedia()== null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getFrutosSueloMedia().doubleValue(), 2), false));
        cajaFrutosSueloMedia.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaFrutosSueloMedia.setEditable(false);
        cajaFrutosSueloMedia.setFocusTraversable(false);
        cajaFrutosSueloMedia.setId("cajaFrutosSueloDisabled");
        cajaFrutosKilosArbolMedia.setPrefSize(textoKilosArbol.getPrefWidth(), filaDatosAforo2.getPrefHeight());
        cajaFrutosSueloMedia.setPrefSize(textoKilosSuelo.getPrefWidth(), filaDatosAforo2.getPrefHeight());
        filaDatosAforo2.getChildren().addAll(cajaFrutosKilosArbolMedia, cajaFrutosSueloMedia);
        controller.getvBoxAforo().getChildren().add(filaDatosAforo2);

        AgroTextFieldNumerico cajaOrgAfeccionCalidad1 = new AgroTextFieldNumerico();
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
        TextField cajaOrgAfeccionCalidad1Media = new TextField();
        TextField cajaOrgAfeccionCalidad2Media = new TextField();
        TextField cajaOrgAfeccionCalidad3Media = new TextField();
        TextField cajaOrgAfeccionCalidad4Media = new TextField();
        TextField cajaPorcAfeccionMedia = new TextField();
        TextField cajaOrgAfeccionCalidad1TotalMedia = new TextField();
        TextField cajaOrgAfeccionCalidad2TotalMedia = new TextField();
        TextField cajaOrgAfeccionCalidad3TotalMedia = new TextField();
        TextField cajaOrgAfeccionCalidad4TotalMedia = new TextField();
        TextField cajaPorcAfeccionTotalMedia = new TextField();
        cajaOrgAfeccionCalidad1.setText("");
        cajaOrgAfeccionCalidad1.setUserData(5);
        cajaOrgAfeccionCalidad1.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad1.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad1.setEditable(true);
        cajaOrgAfeccionCalidad2.setText("");
        cajaOrgAfeccionCalidad2.setUserData(5);
        cajaOrgAfeccionCalidad2.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad2.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad2.setEditable(true);
        cajaOrgAfeccionCalidad3.setText("");
        cajaOrgAfeccionCalidad3.setUserData(5);
        cajaOrgAfeccionCalidad3.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad3.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad3.setEditable(true);
        cajaOrgAfeccionCalidad4.setText("");
        cajaOrgAfeccionCalidad4.setUserData(5);
        cajaOrgAfeccionCalidad4.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad4.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad4.setEditable(true);
        // The percentage boxes start at "0" and cannot be edited. The count focus listeners fill
        // them through calculoPorcAfeccionMuestra.
        cajaPorcAfeccion.setText("0");
        cajaPorcAfeccion.setUserData(5);
        cajaPorcAfeccion.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + " -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ");
        cajaPorcAfeccion.setOnKeyTyped(null);
        cajaPorcAfeccion.setEditable(false);
        cajaOrgAfeccionCalidad1Total.setText("");
        cajaOrgAfeccionCalidad1Total.setUserData(5);
        cajaOrgAfeccionCalidad1Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad1Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad1Total.setEditable(true);
        cajaOrgAfeccionCalidad2Total.setText("");
        cajaOrgAfeccionCalidad2Total.setUserData(5);
        cajaOrgAfeccionCalidad2Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad2Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad2Total.setEditable(true);
        cajaOrgAfeccionCalidad3Total.setText("");
        cajaOrgAfeccionCalidad3Total.setUserData(5);
        cajaOrgAfeccionCalidad3Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad3Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad3Total.setEditable(true);
        cajaOrgAfeccionCalidad4Total.setText("");
        cajaOrgAfeccionCalidad4Total.setUserData(5);
        cajaOrgAfeccionCalidad4Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad4Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad4Total.setEditable(true);
        cajaPorcAfeccionTotal.setText("0");
        cajaPorcAfeccionTotal.setUserData(5);
        cajaPorcAfeccionTotal.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + " -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ");
        cajaPorcAfeccionTotal.setOnKeyTyped(null);
        cajaPorcAfeccionTotal.setEditable(false);
        
        cajaOrgAfeccionCalidad1.setPrefSize(textoOrgAfeccionCalidad1.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaOrgAfeccionCalidad2.setPrefSize(textoOrgAfeccionCalidad2.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaOrgAfeccionCalidad3.setPrefSize(textoOrgAfeccionCalidad3.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaOrgAfeccionCalidad4.setPrefSize(textoOrgAfeccionCalidad4.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaPorcAfeccion.setPrefSize(textoPorcAfeccion.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaOrgAfeccionCalidad1Total.setPrefSize(textoOrgAfeccionCalidad1.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaOrgAfeccionCalidad2Total.setPrefSize(textoOrgAfeccionCalidad2.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaOrgAfeccionCalidad3Total.setPrefSize(textoOrgAfeccionCalidad3.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaOrgAfeccionCalidad4Total.setPrefSize(textoOrgAfeccionCalidad4.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaPorcAfeccionTotal.setPrefSize(textoPorcAfeccion.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        
        // The affection grid's entry row is made of the four ...Total count boxes and
        // cajaPorcAfeccionTotal.
        filaDatosAfeccion1Total.getChildren().addAll(cajaOrgAfeccionCalidad1Total, cajaOrgAfeccionCalidad2Total, cajaOrgAfeccionCalidad3Total, cajaOrgAfeccionCalidad4Total, cajaPorcAfeccionTotal);
        controller.getvBoxAfeccion().getChildren().add(filaDatosAfeccion1Total);

        // Read-only stratum totals per category, "0" when null.
        cajaOrgAfeccionCalidad1Media.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana()- 1)).getAfectados1Total()== null ? "0" : FormatUtils.integerToStringFormatted(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados1Total()));
        cajaOrgAfeccionCalidad1Media.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad1Media.setEditable(false);
        cajaOrgAfeccionCalidad1Media.setFocusTraversable(false);
        cajaOrgAfeccionCalidad1Media.setId("cajaOrgAfeccionCalidad1Disabled");
        cajaOrgAfeccionCalidad2Media.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados2Total()== null ? "0" : FormatUtils.integerToStringFormatted(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados2Total()));
        cajaOrgAfeccionCalidad2Media.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad2Media.setEditable(false);
        cajaOrgAfeccionCalidad2Media.setFocusTraversable(false);
        cajaOrgAfeccionCalidad2Media.setId("cajaOrgAfeccionCalidad2Disabled");
        cajaOrgAfeccionCalidad3Media.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados3Total()== null ? "0" : FormatUtils.integerToStringFormatted(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados3Total()));
        cajaOrgAfeccionCalidad3Media.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad3Media.setEditable(false);
        cajaOrgAfeccionCalidad3Media.setFocusTraversable(false);
        cajaOrgAfeccionCalidad3Media.setId("cajaOrgAfeccionCalidad3Disabled");
        cajaOrgAfeccionCalidad4Media.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados4Total()== null ? "0" : FormatUtils.integerToStringFormatted(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados4Total()));
        cajaOrgAfeccionCalidad4Media.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad4Media.setEditable(false);
        cajaOrgAfeccionCalidad4Media.setFocusTraversable(false);
        cajaOrgAfeccionCalidad4Media.setId("cajaOrgAfeccionCalidad4Disabled");
        
        cajaOrgAfeccionCalidad1TotalMedia.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana()- 1)).getAfectados1Total()== null ? "0" : FormatUtils.integerToStringFormatted(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados1Total()));
        cajaOrgAfeccionCalidad1TotalMedia.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad1TotalMedia.setEditable(false);
        cajaOrgAfeccionCalidad1TotalMedia.setFocusTraversable(false);
        cajaOrgAfeccionCalidad1TotalMedia.setId("cajaOrgAfeccionCalidad1TotalDisabled");
        cajaOrgAfeccionCalidad2TotalMedia.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados2Total()== null ? "0" : FormatUtils.integerToStringFormatted(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados2Total()));
        cajaOrgAfeccionCalidad2TotalMedia.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad2TotalMedia.setEditable(false);
        cajaOrgAfeccionCalidad2TotalMedia.setFocusTraversable(false);
        cajaOrgAfeccionCalidad2TotalMedia.setId("cajaOrgAfeccionCalidad2TotalDisabled");
        cajaOrgAfeccionCalidad3TotalMedia.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados3Total()== null ? "0" : FormatUtils.integerToStringFormatted(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados3Total()));
        cajaOrgAfeccionCalidad3TotalMedia.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad3TotalMedia.setEditable(false);
        cajaOrgAfeccionCalidad3TotalMedia.setFocusTraversable(false);
        cajaOrgAfeccionCalidad3TotalMedia.setId("cajaOrgAfeccionCalidad3TotalDisabled");
        cajaOrgAfeccionCalidad4TotalMedia.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados4Total()== null ? "0" : FormatUtils.integerToStringFormatted(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados4Total()));
        cajaOrgAfeccionCalidad4TotalMedia.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad4TotalMedia.setEditable(false);
        cajaOrgAfeccionCalidad4TotalMedia.setFocusTraversable(false);
        cajaOrgAfeccionCalidad4TotalMedia.setId("cajaOrgAfeccionCalidad4TotalDisabled");
        // The stratum's affection percentage from the model, "0,00" when null, shown in the last
        // column of the totals row.
        cajaPorcAfeccionTotalMedia.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana()- 1)).getPorcentajeAfeccionTotal()== null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getPorcentajeAfeccionTotal().doubleValue(), 2), false));
        cajaPorcAfeccionTotalMedia.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaPorcAfeccionTotalMedia.setEditable(false);
        cajaPorcAfeccionTotalMedia.setFocusTraversable(false);
        cajaPorcAfeccionTotalMedia.setId("cajaPorcAfeccionTotalDisabled");
        
        cajaOrgAfeccionCalidad1Media.setPrefSize(textoOrgAfeccionCalidad1.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaOrgAfeccionCalidad2Media.setPrefSize(textoOrgAfeccionCalidad2.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaOrgAfeccionCalidad3Media.setPrefSize(textoOrgAfeccionCalidad3.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaOrgAfeccionCalidad4Media.setPrefSize(textoOrgAfeccionCalidad4.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaPorcAfeccionMedia.setPrefSize(textoPorcAfeccion.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaOrgAfeccionCalidad1TotalMedia.setPrefSize(textoOrgAfeccionCalidad1.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaOrgAfeccionCalidad2TotalMedia.setPrefSize(textoOrgAfeccionCalidad2.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaOrgAfeccionCalidad3TotalMedia.setPrefSize(textoOrgAfeccionCalidad3.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaOrgAfeccionCalidad4TotalMedia.setPrefSize(textoOrgAfeccionCalidad4.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaPorcAfeccionTotalMedia.setPrefSize(textoPorcAfeccion.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());       
        // The totals row holds the four category totals and the stratum percentage, under the
        // matching headers.
        filaDatosAfeccion2Total.getChildren().addAll(cajaOrgAfeccionCalidad1TotalMedia, cajaOrgAfeccionCalidad2TotalMedia, cajaOrgAfeccionCalidad3TotalMedia, cajaOrgAfeccionCalidad4TotalMedia, cajaPorcAfeccionTotalMedia);
        controller.getvBoxAfeccion().getChildren().add(filaDatosAfeccion2Total);
        
        
        Button btnMuestrasAforo = new Button("Muestras");
        btnMuestrasAforo.setPrefSize(90, 80);
        btnMuestrasAforo.setWrapText(true);
        // The button text is "Muestras" plus the raw number of recorded samples. It is not
        // multiplied by unidadesMuestreadas the way the count fields are, so 2 samples with 3
        // units shows 2 here and 6 in the tab's production count field.
        btnMuestrasAforo.setText(btnMuestrasAforo.getText() + "\n" + ((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getMuestrasProduccion().size());
        btnMuestrasAforo.getStyleClass().add("botonesVerdes");
        btnMuestrasAforo.setTextAlignment(TextAlignment.CENTER);
        controller.getvBoxAforoBotones().getChildren().add(btnMuestrasAforo);

        Button btnMuestrasAfeccion = new Button("Muestras");
        btnMuestrasAfeccion.setPrefSize(90, 80);
        btnMuestrasAfeccion.setWrapText(true);
        btnMuestrasAfeccion.setText(btnMuestrasAfeccion.getText() + "\n" + ((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getMuestrasAfeccion().size());
        btnMuestrasAfeccion.getStyleClass().add("botonesVerdes");
        btnMuestrasAfeccion.setTextAlignment(TextAlignment.CENTER);
        controller.getvBoxAfeccionBotones().getChildren().add(btnMuestrasAfeccion);

        // Recounts the samples of all three strata and refreshes the summary counters. It runs
        // once per tab, so a full rebuild recounts three times with the same result.
        cargarValoresNumMuestrasFijas();

        // The two sample buttons hand over to the tab controller's detail views. OK collects all
        // entry boxes of this tab and stores them as samples of its stratum.
        btnMuestrasAforo.setOnAction((ActionEvent actionEvent) -> abrirDetalleAforo(controller, actionEvent));
        btnMuestrasAfeccion.setOnAction((ActionEvent actionEvent) -> abrirDetalleAfeccionTotal(controller, actionEvent));
        btnOK.setOnAction((ActionEvent actionEvent) -> guardarMuestraDesdeCampos(cajaFrutosKilosArbol, cajaFrutosSuelo,
                cajaOrgAfeccionCalidad1, cajaOrgAfeccionCalidad2, cajaOrgAfeccionCalidad3, cajaOrgAfeccionCalidad4,
                cajaPorcAfeccion, cajaOrgAfeccionCalidad1Total, cajaOrgAfeccionCalidad2Total,
                cajaOrgAfeccionCalidad3Total, cajaOrgAfeccionCalidad4Total, cajaPorcAfeccionTotal, controller,
                actionEvent));

        // The entry boxes' focus handlers only normalise the text; nothing reaches the model until
        // OK is pressed. On focus loss, blank becomes "0,00", thousand dots are dropped and the
        // comma becomes a dot before reformatting with two decimals. For example, "1.234,5" is
        // read as 1234.5. Once a box has lost focus it is no longer blank, so visiting both aforo
        // boxes is enough for OK to store a zero sample.
        cajaFrutosKilosArbol.setOnKeyTyped((KeyEvent keyTyped) -> validarTeclaDecimal4_2_3(keyTyped));
        cajaFrutosKilosArbol.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaFrutosKilosArbol.getText())) {
                    cajaFrutosKilosArbol.setText("0,00");
                }
                cajaFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2), false).trim());
            }
        });
        // Same handling as the tree box, with the 4_2_4 key validator.
        cajaFrutosSuelo.setOnKeyTyped((KeyEvent keyTyped) -> validarTeclaDecimal4_2_4(keyTyped));
        cajaFrutosSuelo.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaFrutosSuelo.getText())) {
                    cajaFrutosSuelo.setText("0,00");
                }
                cajaFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2), false).trim());
            }
        });
        
        //CONTROL CAJAS AFECCION BUENAS
        cajaOrgAfeccionCalidad1.setOnKeyTyped((KeyEvent keyTyped) -> validarTeclaEntero3_5(keyTyped));
        // Count boxes: blank becomes "0", and the text is parsed as an integer after removing dots
        // and then reformatted. The row's percentage is then recomputed from all four boxes of the
        // same row. Integer.parseInt throws NumberFormatException if anything other than digits
        // and dots is left.
        cajaOrgAfeccionCalidad1.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaOrgAfeccionCalidad1.getText())) {
                    cajaOrgAfeccionCalidad1.setText("0");
                }
                cajaOrgAfeccionCalidad1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad1.getText().replace(".", ""))));
                cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText()));                
            }
        });
        cajaOrgAfeccionCalidad2.setOnKeyTyped((KeyEvent keyTyped) -> validarTeclaEntero3_6(keyTyped));
        cajaOrgAfeccionCalidad2.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaOrgAfeccionCalidad2.getText())) {
                    cajaOrgAfeccionCalidad2.setText("0");
                }
                cajaOrgAfeccionCalidad2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad2.getText().replace(".", ""))));
                cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText()));
            }
        });
        cajaOrgAfeccionCalidad3.setOnKeyTyped((KeyEvent keyTyped) -> validarTeclaEntero3_7(keyTyped));
        cajaOrgAfeccionCalidad3.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaOrgAfeccionCalidad3.getText())) {
                    cajaOrgAfeccionCalidad3.setText("0");
                }
                cajaOrgAfeccionCalidad3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad3.getText().replace(".", ""))));
                cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText()));
            }
        });
        cajaOrgAfeccionCalidad4.setOnKeyTyped((KeyEvent keyTyped) -> validarTeclaEntero3_8(keyTyped));
        cajaOrgAfeccionCalidad4.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaOrgAfeccionCalidad4.getText())) {
                    cajaOrgAfeccionCalidad4.setText("0");
                }
                cajaOrgAfeccionCalidad4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad4.getText().replace(".", ""))));
                cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText()));
            }
        });
        //CONTROL CAJAS AFECCION TOTAL
        cajaOrgAfeccionCalidad1Total.setOnKeyTyped((KeyEvent keyTyped) -> validarTeclaEntero3_9(keyTyped));
        // The Total row boxes follow the same rule and update cajaPorcAfeccionTotal. That box is
        // the percentage OK stores with the second affection sample, at position 11.
        cajaOrgAfeccionCalidad1Total.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaOrgAfeccionCalidad1Total.getText())) {
                    cajaOrgAfeccionCalidad1Total.setText("0");
                }
                cajaOrgAfeccionCalidad1Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad1Total.getText().replace(".", ""))));
                cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText()));                
            }
        });
        cajaOrgAfeccionCalidad2Total.setOnKeyTyped((KeyEvent keyTyped) -> validarTeclaEntero3_10(keyTyped));
        cajaOrgAfeccionCalidad2Total.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaOrgAfeccionCalidad2Total.getText())) {
                    cajaOrgAfeccionCalidad2Total.setText("0");
                }
                cajaOrgAfeccionCalidad2Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad2Total.getText().replace(".", ""))));
                cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText()));
            }
        });
        cajaOrgAfeccionCalidad3Total.setOnKeyTyped((KeyEvent keyTyped) -> validarTeclaEntero3_11(keyTyped));
        cajaOrgAfeccionCalidad3Total.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaOrgAfeccionCalidad3Total.getText())) {
                    cajaOrgAfeccionCalidad3Total.setText("0");
                }
                cajaOrgAfeccionCalidad3Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad3Total.getText().replace(".", ""))));
                cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText()));
            }
        });
        cajaOrgAfeccionCalidad4Total.setOnKeyTyped((KeyEvent keyTyped) -> validarTeclaEntero3_12(keyTyped));
        cajaOrgAfeccionCalidad4Total.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaOrgAfeccionCalidad4Total.getText())) {
                    cajaOrgAfeccionCalidad4Total.setText("0");
                }
                cajaOrgAfeccionCalidad4Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad4Total.getText().replace(".", ""))));
                cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText()));
            }
        });
    }

    /**
     * Returns one sample's affection percentage as display text: the count-weighted mean of the
     * four category weights. With weights 0, 10, 50, 100 and counts 2, 3, 0, 5, the sum is
     * 0+30+0+500 = 530 over 10 organs, giving 53.00. Blank inputs count as 0 and dots are removed
     * as thousand separators. When all four counts are 0 the result is 0 rather than a division by
     * zero.
     */
    private String calculoPorcAfeccionMuestra(String cantidadCalidad1, String cantidadCalidad2,
                                                String cantidadCalidad3, String cantidadCalidad4){

        TablaPorcentajesAfeccion tablaPorcentajesAfeccion =
                getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();

        int numero1 = StringUtils.isBlank(cantidadCalidad1) ? 0 : Integer.parseInt(cantidadCalidad1.replace(".", ""));
        int numero2 = StringUtils.isBlank(cantidadCalidad2) ? 0 : Integer.parseInt(cantidadCalidad2.replace(".", ""));
        int numero3 = StringUtils.isBlank(cantidadCalidad3) ? 0 : Integer.parseInt(cantidadCalidad3.replace(".", ""));
        int numero4 = StringUtils.isBlank(cantidadCalidad4) ? 0 : Integer.parseInt(cantidadCalidad4.replace(".", ""));

        double sumaAfeccion = (numero1*tablaPorcentajesAfeccion.getAfeccionCalidad1().doubleValue()) +
                (numero2*tablaPorcentajesAfeccion.getAfeccionCalidad2().doubleValue()) +
                (numero3*tablaPorcentajesAfeccion.getAfeccionCalidad3().doubleValue()) +
                (numero4*tablaPorcentajesAfeccion.getAfeccionCalidad4().doubleValue());
        double total = numero1+numero2+numero3+numero4;

        BigDecimal afeccionTotal = new BigDecimal(0);
        if(total != 0.0) {
            afeccionTotal = new BigDecimal(Calculos.redondear(sumaAfeccion / total,2));
        }

        return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(afeccionTotal.doubleValue(),2),false).trim();


    }
    /**
     * Fills the non-grid fields of one stratum tab from its Estrato18X after attaching their
     * listeners. The sample counts shown are multiplied by unidadesMuestreadas, matching the
     * summary totals. Decimal getters such as getKilosArbol are dereferenced without a null check,
     * so the stratum needs them set, as inicializarEstratos does.
     */
    private void cargarDemasValores(Muestreo1818FrutalesPestanaEstratoController muestreo1818FrutalesPestanaEstratoController){

        // Necesito inicializar en la nueva pestaña todos los campos automáticamente calculados o que coincidan con otros
        // pestañas de estratos.
        loadListenersEstrato(muestreo1818FrutalesPestanaEstratoController);

        // El nombre se carga de un campo existente
        muestreo1818FrutalesPestanaEstratoController.getTextFieldNombre().setText(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.
                        getNumeroPestana() - 1).getNombreEstrato());

        // Campos teóricamente autocalculados

        muestreo1818FrutalesPestanaEstratoController.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.
                        getNumeroPestana() - 1).getNumeroArboles()));

        muestreo1818FrutalesPestanaEstratoController.getTextFieldKilosArbol().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getKilosArbol().doubleValue(), 2), false).trim());

        muestreo1818FrutalesPestanaEstratoController.getTextFieldKilosSuelo().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getKilosSuelo().doubleValue(), 2), false).trim());

        muestreo1818FrutalesPestanaEstratoController.getTextFieldKilosTotal().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getKilosTotal().doubleValue(), 2), false).trim());

        muestreo1818FrutalesPestanaEstratoController.getTextFieldProduccionArbol().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaArbol()));

        muestreo1818FrutalesPestanaEstratoController.getTextFieldProduccionSuelo().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaSuelo()));

        muestreo1818FrutalesPestanaEstratoController.getTextFieldProduccionTotal().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaTotal()));

        muestreo1818FrutalesPestanaEstratoController.getTextFieldNumMuesProd().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getMuestrasProduccion().size()*getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue()));

        muestreo1818FrutalesPestanaEstratoController.getTextFieldNumMuesAfec2().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getMuestrasAfeccion().size()*getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue()));

        muestreo1818FrutalesPestanaEstratoController.getTextFieldProdAfecHC().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaHC()));

        muestreo1818FrutalesPestanaEstratoController.getTextFieldProdTotal().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaTotalTotal()));

        // Visitas y daños de visitas anteriores
        // Como el campo de vista tardia se puede rellenar tiene un tratamiento un poco diferente
        muestreo1818FrutalesPestanaEstratoController.getTextFieldVistaTardia().setText(FormatUtils.doubleToLocalCurrencyStringFormatted
                (Calculos.redondear(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.
                        getNumeroPestana() - 1).getFrutosSueloVisitasTardiasAnteriores().doubleValue(), 2), false).trim());

        // En cuanto al campo de % afección en la parcela anterior. Si la parcela anterior no tiene afección ya lo dejamos
        // todo deshabilitado y a 0

        if((getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().
                getDatosVisitasAnteriores().getDanioCalidadAnteriorPerito() == null)||
                (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().
                        getDatosVisitasAnteriores().getDanioCalidadAnteriorPerito().doubleValue() == 0.0)){
            // Apart from disabling the field, this writes zero into the stratum on every tab
            // build. A value typed earlier is therefore cleared if the previous damage later
            // becomes zero or missing.
            muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setDisable(true);
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato()
                    .get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                    .setAfeccionCalidadAnt(new BigDecimal(0));

        }else{
            muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setDisable(false);
        }

        // When the branch above has run, this reads the zero it just stored, so a disabled field
        // always shows zero.
        muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setText(FormatUtils.doubleToLocalCurrencyStringFormatted
                (Calculos.redondear(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.
                        getNumeroPestana() - 1).getAfeccionCalidadAnt().doubleValue(), 2), false).trim());

    }

    /**
     * Attaches the commit handlers of one tab's editable fields. Each writes to the stratum at
     * getNumeroPestana() - 1 when its field loses focus. Every handler except the name handler
     * then calls realizacionCalculosUnaAfeccion, which rebuilds all tabs, this one included.
     */
    private void loadListenersEstrato(Muestreo1818FrutalesPestanaEstratoController muestreo1818FrutalesPestanaEstratoController){

        // KeyTyped
        muestreo1818FrutalesPestanaEstratoController.getTextFieldNombre().setOnKeyTyped((KeyEvent event) -> {
            validarTeclaLongitud_13(event);
        });

        // Focus
        muestreo1818FrutalesPestanaEstratoController.getTextFieldNombre().focusedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable,
                                Boolean oldValue, Boolean newValue) {

                // A name made only of spaces is cleared to an empty string before storing. An
                // empty name is stored as "" rather than rejected.
                if (!newValue) {
                    if (StringUtils.isBlank(muestreo1818FrutalesPestanaEstratoController.getTextFieldNombre().getText())) {
                        muestreo1818FrutalesPestanaEstratoController.getTextFieldNombre().setText("");
                    }

                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato()
                            .get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).setNombreEstrato(muestreo1818FrutalesPestanaEstratoController.getTextFieldNombre().getText());

                }
            }

        });

        // KeyTyped
        muestreo1818FrutalesPestanaEstratoController.getTextFieldNumArboles().setOnKeyTyped((KeyEvent event) -> {
            validarTeclaEntero6_14(event);
        });

        // Focus
        muestreo1818FrutalesPestanaEstratoController.getTextFieldNumArboles().focusedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable,
                                Boolean oldValue, Boolean newValue) {

                if (!newValue) {
                    if (StringUtils.isBlank(muestreo1818FrutalesPestanaEstratoController.getTextFieldNumArboles().getText())) {
                        muestreo1818FrutalesPestanaEstratoController.getTextFieldNumArboles().setText("0");
                    }

                    // The tree count is stored before the text is reformatted, and parsed after
                    // removing thousand dots, so "1.250" gives 1250.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato()
                            .get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).
                            setNumeroArboles(Integer.parseInt(muestreo1818FrutalesPestanaEstratoController.getTextFieldNumArboles().
                                    getText().replace(".","")));

                    muestreo1818FrutalesPestanaEstratoController.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted
                            (Integer.parseInt(muestreo1818FrutalesPestanaEstratoController.getTextFieldNumArboles().getText().replace(".",""))));
                    realizacionCalculosUnaAfeccion();

                }
            }

        });

        // KeyTyped
        muestreo1818FrutalesPestanaEstratoController.getTextFieldVistaTardia().setOnKeyTyped((KeyEvent event) -> {
            validarTeclaDecimal3_2_15(event);
        });

        // Focus
        muestreo1818FrutalesPestanaEstratoController.getTextFieldVistaTardia().focusedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable,
                                Boolean oldValue, Boolean newValue) {

                if (!newValue) {
                    if (StringUtils.isBlank(muestreo1818FrutalesPestanaEstratoController.getTextFieldVistaTardia().getText())) {
                        muestreo1818FrutalesPestanaEstratoController.getTextFieldVistaTardia().setText("0,00");
                    }

                    // The raw text, with its comma, goes to Utils.stringToBigDecimal unchanged.
                    // The two-decimal rounding below is for display and is not written back.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato()
                            .get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).
                            setFrutosSueloVisitasTardiasAnteriores(Utils.stringToBigDecimal(muestreo1818FrutalesPestanaEstratoController.getTextFieldVistaTardia().getText()));

                    muestreo1818FrutalesPestanaEstratoController.getTextFieldVistaTardia().setText(FormatUtils.doubleToLocalCurrencyStringFormatted
                            (Calculos.redondear(FormatUtils.stringToDouble(muestreo1818FrutalesPestanaEstratoController.getTextFieldVistaTardia().getText().replace(",", ".")), 2), false).trim());
                    realizacionCalculosUnaAfeccion();

                }
            }

        });

        // KeyTyped
        muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setOnKeyTyped((KeyEvent event) -> {
            validarTeclaDecimal3_2_16(event);
        });

        // Focus
        muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().focusedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable,
                                Boolean oldValue, Boolean newValue) {

                if (!newValue) {
                    if (StringUtils.isBlank(muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().getText())) {
                        muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setText("0,00");
                    }

                    // Same store-then-format order as the late-visit field. This field may be
                    // disabled by cargarDemasValores, and then it cannot take focus or commit.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato()
                            .get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).
                            setAfeccionCalidadAnt(Utils.stringToBigDecimal(muestreo1818FrutalesPestanaEstratoController.
                                    getTextFieldAfeccionCalidadParcelaAnt().getText()));

                    muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setText
                            (FormatUtils.doubleToLocalCurrencyStringFormatted
                            (Calculos.redondear(FormatUtils.stringToDouble(muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().getText().replace(",", ".")), 2), false).trim());
                    realizacionCalculosUnaAfeccion();

                }
            }

        });

    }
	
	/***********************************************************************************************************
	 * 
	 * Definicion de metodos.
	 * 
	 ***********************************************************************************************************/
	private void loadListeners() {
// ==============================================================
// Tab de TASACION.
// ==============================================================
		
// ======================================================================================================================
// Campos texto del modulo de UNA AFECCION del tab TASACION.
// ======================================================================================================================
// Porcentaje de afeccion.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldAfCal.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::validarTeclaDecimal3_2_17);
		/* Trata el foco del campo. */
		this.textFieldAfCal.focusedProperty().addListener(new ChangeListener<Boolean>() {
			// loadListeners registers all the summary commit handlers. On focus loss, the summary
			// text fields turn blank into a zero text, store the value in ResumenMuestreo18X when
			// getTasacionHC() is not null, and reformat. Only textFieldProdAsegAnterior,
			// textFieldFrutosKilo, textFieldUnidadesMuestreadas and the four combos go on to
			// realizacionCalculosUnaAfeccion. The remaining fields only store their value.
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldAfCal.getText())) {
						textFieldAfCal.setText("0,00");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						// The text, with its comma, is handed to Utils.stringToBigDecimal as
						// typed. The two-decimal rounding on the next line changes only the
						// display.
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
											.getResumenMuestreo().setAfeccionCalidad(Utils.stringToBigDecimal(textFieldAfCal.getText()));
						/* Formatea el campo. */
						textFieldAfCal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfCal.getText().replace(",", ".")), 2), false).trim());
					}
				}
			}
		});
		
// Cantidad de afeccion.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldAfeccionCantidad.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::validarTeclaDecimal3_2_18);
		/* Trata el foco del campo. */
		this.textFieldAfeccionCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldAfeccionCantidad.getText())) {
						textFieldAfeccionCantidad.setText("0,00");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setAfeccionCantidad(Utils.stringToBigDecimal(textFieldAfeccionCantidad.getText()));
						/* Formatea el campo. */
						textFieldAfeccionCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfeccionCantidad.getText().replace(",", ".")), 2), false).trim());
					}
				}
			}
		});
		
// Produccion Afectada.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldProduccionAfectadaHC.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::validarTeclaEntero9_19);
		/* Trata el foco del campo. */
		this.textFieldProduccionAfectadaHC.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldProduccionAfectadaHC.getText())) {
						textFieldProduccionAfectadaHC.setText("0");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						// Parsed as an integer after removing thousand dots, so "12.500" is stored
						// as 12500. No recalculation follows.
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setProduccionAfectada(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", "")));
						/* Formatea el campo. */
						textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", ""))));
					}
				}
			}
		});

// ======================================================================================================================
// Campos texto del modulo de OPCION MEJORADA de UNA AFECCION del tab TASACION.
// ======================================================================================================================
// PRE.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldPRE.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::validarTeclaEntero9_20);
		/* Trata el foco del campo. */
		this.textFieldPRE.focusedProperty().addListener(new ChangeListener<Boolean>() {
			// Same integer pattern as the field above, for the PRE value.
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPRE.getText())) {
						textFieldPRE.setText("0");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setPre(Integer.parseInt(textFieldPRE.getText().replace(".", "")));
						/* Formatea el campo. */
						textFieldPRE.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRE.getText().replace(".", ""))));
					}
				}
			}
		});

// PRF.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldPRF.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::validarTeclaEntero9_21);
		/* Trata el foco del campo. */
		this.textFieldPRF.focusedProperty().addListener(new ChangeListener<Boolean>() {
			// Same integer pattern, for the PRF value.
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPRF.getText())) {
						textFieldPRF.setText("0");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setPrf(Integer.parseInt(textFieldPRF.getText().replace(".", "")));
						/* Formatea el campo. */
						textFieldPRF.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRF.getText().replace(".", ""))));
					}
				}
			}
		});

// Dano CAN - 1%.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldDanioCan1.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::validarTeclaDecimal3_2_22);
		/* Trata el foco del campo. */
		this.textFieldDanioCan1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			// Same decimal pattern as the affection fields: the raw comma text is stored and the
			// display is rounded to two places.
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldDanioCan1.getText())) {
						textFieldDanioCan1.setText("0,00");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setDanioCantidad1(Utils.stringToBigDecimal(textFieldDanioCan1.getText()));
						/* Formatea el campo. */
						textFieldDanioCan1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCan1.getText().replace(",", ".")), 2), false).trim());
					}
				}
			}
		});

// Kg Perdidos - Cantidad.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldKgPerdCantidad.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::validarTeclaEntero9_23);
		/* Trata el foco del campo. */
		this.textFieldKgPerdCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			// Integer pattern for the kilos lost by quantity. It stores a value that
			// cargarValoresFijos shows as "0" when null.
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldKgPerdCantidad.getText())) {
						textFieldKgPerdCantidad.setText("0");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setKilosPerdidosCantidad(Integer.parseInt(textFieldKgPerdCantidad.getText().replace(".", "")));
						/* Formatea el campo. */
						textFieldKgPerdCantidad.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldKgPerdCantidad.getText().replace(".", ""))));
					}
				}
			}
		});

// Kg Perdidos - Calidad.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldKgPerdCalidad.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::validarTeclaEntero9_24);
		/* Trata el foco del campo. */
		this.textFieldKgPerdCalidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			// Integer pattern for the kilos lost by quality.
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldKgPerdCalidad.getText())) {
						textFieldKgPerdCalidad.setText("0");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setKilosPerdidosCalidad(Integer.parseInt(textFieldKgPerdCalidad.getText().replace(".", "")));
						/* Formatea el campo. */
						textFieldKgPerdCalidad.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldKgPerdCalidad.getText().replace(".", ""))));
					}
				}
			}
		});

// Dano CAN - 2%.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldDanioCan2.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::validarTeclaDecimal3_2_25);
		/* Trata el foco del campo. */
		this.textFieldDanioCan2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			// Decimal pattern for the second CAN damage value.
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldDanioCan2.getText())) {
						textFieldDanioCan2.setText("0,00");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setDanioCantidad2(Utils.stringToBigDecimal(textFieldDanioCan2.getText()));
						/* Formatea el campo. */
						textFieldDanioCan2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCan2.getText().replace(",", ".")), 2), false).trim());
					}
				}
			}
		});

// Porcentaje Calidad.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldPorcentajeCalidad.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::validarTeclaDecimal3_2_26);
		/* Trata el foco del campo. */
		this.textFieldPorcentajeCalidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			// Decimal pattern for the quality damage percentage.
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPorcentajeCalidad.getText())) {
						textFieldPorcentajeCalidad.setText("0,00");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setDanioCalidad(Utils.stringToBigDecimal(textFieldPorcentajeCalidad.getText()));
						/* Formatea el campo. */
						textFieldPorcentajeCalidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeCalidad.getText().replace(",", ".")), 2), false).trim());
					}
				}
			}
		});

// Porcentaje Dano.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldPorcentajeDano.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::validarTeclaDecimal3_2_27);
		/* Trata el foco del campo. */
		this.textFieldPorcentajeDano.focusedProperty().addListener(new ChangeListener<Boolean>() {
			// Decimal pattern for the overall damage percentage.
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPorcentajeDano.getText())) {
						textFieldPorcentajeDano.setText("0,00");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setDanio(Utils.stringToBigDecimal(textFieldPorcentajeDano.getText()));
						/* Formatea el campo. */
						textFieldPorcentajeDano.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDano.getText().replace(",", ".")), 2), false).trim());
					}
				}
			}
		});

// Produccion Asegurada Anterior.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldProdAsegAnterior.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::validarTeclaEntero9_28);
		/* Trata el foco del campo. */
		this.textFieldProdAsegAnterior.focusedProperty().addListener(new ChangeListener<Boolean>() {
			// Unlike the fields above, committing the previous-year insured production reruns all
			// calculations and rebuilds the tabs.
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldProdAsegAnterior.getText())) {
						textFieldProdAsegAnterior.setText("0");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setProduccionAseguradaAnioAnterior(Integer.parseInt(textFieldProdAsegAnterior.getText().replace(".", "")));
						/* Formatea el campo. */
						textFieldProdAsegAnterior.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProdAsegAnterior.getText().replace(".", ""))));
						/* Realiza los calculos. */
						realizacionCalculosUnaAfeccion();
					}
				}
			}
		});

// Incremento % Danios Altos - SI/NO.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata su cambio. */
		this.comboBoxIncDanos1.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// A null or blank value, as when the selection is cleared, is ignored and leaves
				// the stored SiNo unchanged.
				if (!StringUtils.isBlank(newValue)) {
					/* Almacena el valor del campo. */
					getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
									.getResumenMuestreo().setIncrementoDaniosAltosSN(SiNo.fromValue(newValue));
					/* Realiza los calculos. */
					realizacionCalculosUnaAfeccion();
				}
			}
		});

// Incremento % Danios Bajos - SI/NO.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata su cambio. */
		this.comboBoxIncDanos2.valueProperty().addListener(new ChangeListener<String>() {
			// Same handling as comboBoxIncDanos1, for the low-damage increment choice.
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if (!StringUtils.isBlank(newValue)) {
					/* Almacena el valor del campo. */
					getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
									.getResumenMuestreo().setIncrementoDaniosBajosSN(SiNo.fromValue(newValue));
					/* Realiza los calculos. */
					realizacionCalculosUnaAfeccion();
				}
			}
		});

// Tasado sobre Opcion Mejorada - SI/NO.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata su cambio. */
		this.comboBoxTasSobOpcMejorada.valueProperty().addListener(new ChangeListener<String>() {
			// Same handling, for the choice of assessing on the improved option.
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if (!StringUtils.isBlank(newValue)) {
					/* Almacena el valor del campo. */
					getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
									.getResumenMuestreo().setTasadoSobreOpcionMejorada(SiNo.fromValue(newValue));
					/* Realiza los calculos. */
					realizacionCalculosUnaAfeccion();
				}
			}
		});

// Tipo Muestra.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata su cambio. */
		this.comboBoxTipoMuestra.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// Stores the selected index plus one, not the text, so the stored code depends on
				// the item order set by the combo loader.
				if (!StringUtils.isBlank(newValue)) {
					/* Almacena el valor del campo. */
					getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
									.getResumenMuestreo().setTipoMuestra(comboBoxTipoMuestra.getSelectionModel().getSelectedIndex() + 1);
					/* Realiza los calculos. */
					realizacionCalculosUnaAfeccion();
				}
			}
		});

// ======================================================================================================================
// Campos texto del modulo de CALCULOS de UNA AFECCION del tab TASACION.
// ======================================================================================================================
// Frutos Kilo.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldFrutosKilo.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::validarTeclaDecimal4_1_29);
		/* Trata el foco del campo. */
		this.textFieldFrutosKilo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			// Frutos/kilo is handled differently from the other decimal fields. Blank becomes
			// "0,0", and before storing, thousand dots are removed and the comma turned into a
			// dot. The display is rounded to one decimal. For example, "1.234,56" is passed as
			// "1234.56" and shown from 1234.6.
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldFrutosKilo.getText())) {
						textFieldFrutosKilo.setText("0,0");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setFrutosKg(Utils.stringToBigDecimal(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")));
						/* Formatea el campo. */
						textFieldFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")), 1), false).trim());
						/* Realiza los calculos. */
						realizacionCalculosUnaAfeccion();
					}
				}
			}
		});
		
// Unidades Muestreadas.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldUnidadesMuestreadas.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::validarTeclaEntero2_30);
		/* Trata el foco del campo. */
		this.textFieldUnidadesMuestreadas.focusedProperty().addListener(new ChangeListener<Boolean>() {
			// Blank text here is replaced by the current model value rather than 0, so emptying
			// the field keeps the previous multiplier. The committed value rescales every sample
			// count and mean through the recalculation.
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldUnidadesMuestreadas.getText())) {
						textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas()));
					}
					/* Almacena el valor del campo. */
					getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
						.getResumenMuestreo().setUnidadesMuestreadas(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", "")));
					/* Formatea el campo. */
					textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", ""))));
					/* Realiza los calculos. */
					realizacionCalculosUnaAfeccion();
				}
			}
		});
	
// ==============================================================
// Tab de estratos.
// ==============================================================
		/* Trata el cambio del tabpane. */
		this.tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {
			// Keeps pestanaSeleccionada in step with the selected tab for cargarEstratos. The null
			// checks skip the events fired while the tabs are being removed.
			@Override
			public void changed(ObservableValue<? extends Tab> observable, Tab oldTab, Tab newTab) {
				if (newTab != null) {
					TabPane tabPane = newTab.getTabPane();
					if (tabPane != null) {
						pestanaSeleccionada = tabPane.getSelectionModel().getSelectedIndex();
					}
				}
			}
		});
	}
	
	/**
	 * Decides whether OK stores anything. A blank tree-count text on the tab stops the save
	 * outright. Otherwise it is enough that the aforo pair is complete or that either affection
	 * row has a non-zero count. Positions follow guardarMuestraDesdeCampos: 0-1 aforo, 2-5 and
	 * 7-10 counts, 6 and 11 percentages.
	 */
	private boolean validarValoresEntrada(List<String> valores, String unidadesMuestrear) {
		if (StringUtils.isBlank(unidadesMuestrear)) {
			return false;
		}
		if (hayQueGuardarMuestraAforo(valores.get(0), valores.get(1)) || hayQueGuardarMuestraAfeccion(valores.get(2), valores.get(3), valores.get(4), valores.get(5)) ||  hayQueGuardarMuestraAfeccion(valores.get(7), valores.get(8), valores.get(9), valores.get(10))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Appends up to three samples from one OK press: one production sample and one affection
	 * sample per qualifying row. Each is decided separately with the same tests as
	 * validarValoresEntrada. Aforo texts drop thousand dots and turn the comma into a dot, so
	 * "1.234,50" becomes 1234.50. Nothing is removed or deduplicated, so pressing OK twice with
	 * the same entries records them twice.
	 */
	private void guardarMuestraEnModeloDeDatos(List<String> valores, int indiceEstrato) {
		boolean aforo = hayQueGuardarMuestraAforo(valores.get(0), valores.get(1));
		boolean afeccionA = hayQueGuardarMuestraAfeccion(valores.get(2), valores.get(3), valores.get(4), valores.get(5));
		boolean afeccionB = hayQueGuardarMuestraAfeccion(valores.get(7), valores.get(8), valores.get(9), valores.get(10));
		if (aforo) {
			MuestraProduccion muestra = new MuestraProduccion();
			muestra.setFrutosKgArbol(StringUtils.isBlank(valores.get(0)) ? new BigDecimal(0) : agro.tasclient.utils.Utils.stringToBigDecimal(valores.get(0).replace(".", "").replace(",", ".")));
			muestra.setFrutosSuelo(StringUtils.isBlank(valores.get(1)) ? new BigDecimal(0) : agro.tasclient.utils.Utils.stringToBigDecimal(valores.get(1).replace(".", "").replace(",", ".")));
			((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).getMuestrasProduccion().add(muestra);
		}
		if (afeccionA) {
			MuestraAfeccion muestra = new MuestraAfeccion();

			muestra.setAfectados1(StringUtils.isBlank(valores.get(2)) ? 0 : Integer.parseInt(valores.get(2).replace(".", "")));
			muestra.setAfectados2(StringUtils.isBlank(valores.get(3)) ? 0 : Integer.parseInt(valores.get(3).replace(".", "")));
			muestra.setAfectados3(StringUtils.isBlank(valores.get(4)) ? 0 : Integer.parseInt(valores.get(4).replace(".", "")));
			muestra.setAfectados4(StringUtils.isBlank(valores.get(5)) ? 0 : Integer.parseInt(valores.get(5).replace(".", "")));
			// The percentage stored here is replaced by calculoMediasYTotalesAfeccion, which
			// realizacionCalculosUnaAfeccion runs right after the save.
			muestra.setPorcentajeAfeccionMuestra(StringUtils.isBlank(valores.get(6)) ? new BigDecimal(0) : agro.tasclient.utils.Utils.stringToBigDecimal(valores.get(6)));
			
			((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).getMuestrasAfeccion().add(muestra);
		}
		if (afeccionB) {
			MuestraAfeccion muestra = new MuestraAfeccion();

			muestra.setAfectados1(StringUtils.isBlank(valores.get(7)) ? 0 : Integer.parseInt(valores.get(7).replace(".", "")));
			muestra.setAfectados2(StringUtils.isBlank(valores.get(8)) ? 0 : Integer.parseInt(valores.get(8).replace(".", "")));
			muestra.setAfectados3(StringUtils.isBlank(valores.get(9)) ? 0 : Integer.parseInt(valores.get(9).replace(".", "")));
			muestra.setAfectados4(StringUtils.isBlank(valores.get(10)) ? 0 : Integer.parseInt(valores.get(10).replace(".", "")));
			muestra.setPorcentajeAfeccionMuestra(StringUtils.isBlank(valores.get(11)) ? new BigDecimal(0) : agro.tasclient.utils.Utils.stringToBigDecimal(valores.get(11)));
			
			((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).getMuestrasAfeccion().add(muestra);
		}		
	}
	
	/**
	 * Both texts must be non-blank; their values are not checked, so "0,00" and "0,00" still count
	 * as a sample.
	 */
	public boolean hayQueGuardarMuestraAforo(String textKilos, String textSuelo) {
		if (!StringUtils.isBlank(textKilos) && !StringUtils.isBlank(textSuelo) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * True when any of the four counts is non-blank and non-zero after removing dots, so a row of
	 * zeros stores nothing. The || stops at the first non-zero count, so a later text is parsed
	 * only when the earlier ones are blank or zero. A non-numeric text that does get parsed throws
	 * NumberFormatException.
	 */
	public boolean hayQueGuardarMuestraAfeccion(String textA, String textB, String textC, String textD) {
		if ( (!StringUtils.isBlank(textA) && Integer.parseInt(textA.replace(".", "")) != 0) || 
			(!StringUtils.isBlank(textB) && Integer.parseInt(textB.replace(".", "")) != 0) || 
			(!StringUtils.isBlank(textC) && Integer.parseInt(textC.replace(".", "")) != 0) || 
			(!StringUtils.isBlank(textD) && Integer.parseInt(textD.replace(".", "")) != 0) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * The field is enabled only while both stored counts are 0. The counts are products with
	 * unidadesMuestreadas, so a value of 0 there keeps them at 0 and leaves the field enabled even
	 * when samples exist.
	 */
	private void habilitarDeshabilitarUnidadesMuestreadas() {
		if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getNumeroMuestrasProduccion().intValue() == 0 &&
			getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getNumeroMuestrasAfeccion().intValue() == 0) {
			this.textFieldUnidadesMuestreadas.setDisable(false);
		}
		else {
			this.textFieldUnidadesMuestreadas.setDisable(true);
		}
	}
	
	/**
	 * Averages the stratum's production samples per sampled unit. The divisor is the number of
	 * samples times unidadesMuestreadas. With 2 samples whose tree values are 10.5 and 12.3 and 3
	 * units, the tree mean is 22.8 / 6 = 3.80, rounded HALF_EVEN to two decimals. A stratum with
	 * no samples gets means of 0.
	 */
	private void calculoMediasYTotalesAforo(int indiceEstrato) {
		int numeroMuestras = ((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).getMuestrasProduccion().size();
		// These sums are doubles, so each sample keeps its decimals as it accumulates.
		double sumaFrutosKgArbol = 0;
		double sumaFrutosKgSuelo = 0;
		for (int i=0; i<numeroMuestras; i++) {
			sumaFrutosKgArbol += ((MuestraProduccion) ((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).getMuestrasProduccion().get(i)).getFrutosKgArbol().doubleValue();
			sumaFrutosKgSuelo += ((MuestraProduccion) ((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).getMuestrasProduccion().get(i)).getFrutosSuelo().doubleValue();
		}
		
		BigDecimal unidadesMuestreadas = new BigDecimal(numeroMuestras).multiply(new BigDecimal(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue()));
		// With samples present but unidadesMuestreadas at 0, the divisor falls back to 1, so the
		// mean equals the plain sum.
		if (unidadesMuestreadas.intValue() == 0)
			unidadesMuestreadas = new BigDecimal(1);
		
		((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).setFrutosKgArbolMedia(numeroMuestras==0? new BigDecimal(0) : BigDecimal.valueOf(sumaFrutosKgArbol).divide(unidadesMuestreadas,2,RoundingMode.HALF_EVEN));
		((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).setFrutosSueloMedia(numeroMuestras==0? new BigDecimal(0) : BigDecimal.valueOf(sumaFrutosKgSuelo).divide(unidadesMuestreadas,2,RoundingMode.HALF_EVEN));
	}
	
	/**
	 * Totals the four category counts of the given samples and recomputes and stores each sample's
	 * own percentage. The stratum percentage is the count-weighted mean over all organs, not the
	 * mean of the sample percentages. With weights 0, 10, 50, 100, samples (2,3,0,5) at 53.00 and
	 * (0,0,4,0) at 50.00 give totals 2,3,4,5 and (30+200+500)/14 = 52.14. Averaging the two
	 * percentages would give 51.50 instead.
	 */
	private void calculoMediasYTotalesAfeccion(int indiceEstrato, List<MuestraAfeccion> muestrasAfeccion) {
		// Resumen legal
		TablaPorcentajesAfeccion resumenLegal = getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();

		int numeroMuestras = muestrasAfeccion.size();
		int totalAfect1 = 0;
		int totalAfect2 = 0;
		int totalAfect3 = 0;
		int totalAfect4 = 0;
		for (int i=0; i<numeroMuestras; i++) {
			totalAfect1 += muestrasAfeccion.get(i).getAfectados1();
			totalAfect2 += muestrasAfeccion.get(i).getAfectados2();
			totalAfect3 += muestrasAfeccion.get(i).getAfectados3();
			totalAfect4 += muestrasAfeccion.get(i).getAfectados4();
			
			//calcular porc afeccion muestra
			String porcentaje = calculoPorcAfeccionMuestra(String.valueOf(muestrasAfeccion.get(i).getAfectados1()),String.valueOf(muestrasAfeccion.get(i).getAfectados2()),String.valueOf(muestrasAfeccion.get(i).getAfectados3()),String.valueOf(muestrasAfeccion.get(i).getAfectados4()));
			// The formatted percentage is turned back into a number by dropping dots and turning
			// the comma into a dot before it is parsed.
			muestrasAfeccion.get(i).setPorcentajeAfeccionMuestra(StringUtils.isBlank(porcentaje) ? new BigDecimal(0): agro.tasclient.utils.Utils.stringToBigDecimal(porcentaje.replace(".", "").replace(",", ".")));
		}
		
		double acumuladoGlobalAfeccion = (double) totalAfect1 * resumenLegal.getAfeccionCalidad1().doubleValue() +
									 	 (double) totalAfect2 * resumenLegal.getAfeccionCalidad2().doubleValue() +
									 	 (double) totalAfect3 * resumenLegal.getAfeccionCalidad3().doubleValue() +
									 	 (double) totalAfect4 * resumenLegal.getAfeccionCalidad4().doubleValue();
		double numeroOrganosCalidad = (double) totalAfect1 + totalAfect2 + totalAfect3 + totalAfect4;
		// When no organs are counted the percentage is 0, which avoids a division by zero.
		BigDecimal porcenatjeTotal = numeroOrganosCalidad==0.0? new BigDecimal(0) : new BigDecimal(Calculos.redondear(acumuladoGlobalAfeccion / numeroOrganosCalidad, 2));
		((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).setAfectados1Total(totalAfect1);
		((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).setAfectados2Total(totalAfect2);
		((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).setAfectados3Total(totalAfect3);
		((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).setAfectados4Total(totalAfect4);
		((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).setPorcentajeAfeccionTotal(porcenatjeTotal);
	}
	/**
	 * Overload that works on the stratum's own affection list, so the sample percentages are
	 * updated in place in the model.
	 */
	private void calculoMediasYTotalesAfeccion(int indiceEstrato) {
		calculoMediasYTotalesAfeccion(indiceEstrato, ((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).getMuestrasAfeccion());
	}
	
	/**
	 * Full recalculation. It computes per-stratum means and affection totals for all three strata,
	 * runs the calculator for the parent's calculation system, then calls loadValues to show
	 * results and rebuild the tabs. The calculator is looked up with the model from the assessment
	 * header and cast to a concrete class. If the factory returns another class for these
	 * arguments, a ClassCastException is thrown.
	 */
	public void realizacionCalculosUnaAfeccion() {
		for (int i=0; i<NUM_ESTRATOS; i++) {
			calculoMediasYTotalesAforo(i);
			calculoMediasYTotalesAfeccion(i);	
		}
		
		// The system is read from the number before the first hyphen of SistemasCalculo.
		// "18-CEREZA" gives 18 and selects the cherry calculator; only 17 selects the other one. A
		// value without a leading number makes parseInt throw.
		if (Integer.parseInt(hojaCampoMuestreoController.SistemasCalculo.getValue().split("-")[0].trim()) == 17) {
			CalculoUnaAfeccionRestoFrutales calculoOneDangerRestOfFruits = (CalculoUnaAfeccionRestoFrutales) FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(),18,17);
			calculoOneDangerRestOfFruits.realizarCalculos();
		} else {
			CalculoUnaAfeccionCereza calculoOneDangerCherry = (CalculoUnaAfeccionCereza) FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(), 18, 18);
			calculoOneDangerCherry.realizarCalculos();
		}

		// Rebuilding the tabs here discards anything typed in them but not yet committed, and
		// leaves the OK entry boxes empty.
		loadValues();
	}
	
	/**
	 * Returns false and shows a warning when the second argument exceeds the first, for example 12
	 * against 10. Equal values pass.
	 */
	public boolean validarOrganosProduccion(int organosProduccionTotales, int organosProdcueionHelados) {
		if (organosProdcueionHelados > organosProduccionTotales) {
			AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR MUESTRA", "Error", "Org.Prod.Helados debe ser menor o igual a Org.Prod.Totales", true, null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
			return false;
		}
		else {
			return true;
		}	
	}

	public String[] getCombosMuestreo() {
		return combosMuestreo;
	}

	public void setCombosMuestreo(String[] combosMuestreo) {
		this.combosMuestreo = combosMuestreo;
	}

	public HojaCampoMuestreoController getHojaCampoMuestreoController() {
		return hojaCampoMuestreoController;
	}

	/**
	 * Must be called before init, which reads this controller's combos at once.
	 */
	public void setHojaCampoMuestreoController(HojaCampoMuestreoController hojaCampoMuestreoController) {
		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
	}

	/**
	 * Returns the list built by the latest cargarEstratos; each rebuild replaces it.
	 */
	public List<Muestreo1818FrutalesPestanaEstratoController> getListadoEstratos() {
		return listadoEstratos;
	}

	public void setListadoEstratos(List<Muestreo1818FrutalesPestanaEstratoController> listadoEstratos) {
		this.listadoEstratos = listadoEstratos;
	}
	
	/**
	 * Every read and write goes to the static MainApp.tasacionHC, which the rest of the
	 * application shares. Changes made elsewhere are seen here immediately, and the object can be
	 * replaced while this controller holds no copy of it.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	
	/**
	 * Key handler for textFieldUnidadesMuestreadas. The digits in each validator's name are the
	 * arguments passed to ValidacionPeritoUtils, here 2. The converted result is not kept, so the
	 * handler's effect is whatever the validation call does with the event.
	 */
	private static void validarTeclaEntero2_30(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 2));
	}

	
	/**
	 * Key handler for textFieldFrutosKilo, with 4 and 1 as the length and decimal arguments.
	 */
	private static void validarTeclaDecimal4_1_29(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 1));
	}

	
	/**
	 * Key handler for textFieldProdAsegAnterior, with length argument 9.
	 */
	private static void validarTeclaEntero9_28(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}

	
	/**
	 * Key handler for textFieldPorcentajeDano, with arguments 3 and 2.
	 */
	private static void validarTeclaDecimal3_2_27(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	
	/**
	 * Key handler for textFieldPorcentajeCalidad, with arguments 3 and 2.
	 */
	private static void validarTeclaDecimal3_2_26(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	
	/**
	 * Key handler for textFieldDanioCan2, with arguments 3 and 2.
	 */
	private static void validarTeclaDecimal3_2_25(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	
	/**
	 * Key handler for textFieldKgPerdCalidad, with length argument 9.
	 */
	private static void validarTeclaEntero9_24(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}

	
	/**
	 * Key handler for textFieldKgPerdCantidad, with length argument 9.
	 */
	private static void validarTeclaEntero9_23(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}

	
	/**
	 * Key handler for textFieldDanioCan1, with arguments 3 and 2.
	 */
	private static void validarTeclaDecimal3_2_22(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	
	/**
	 * Key handler for textFieldPRF, with length argument 9.
	 */
	private static void validarTeclaEntero9_21(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}

	
	/**
	 * Key handler for textFieldPRE, with length argument 9.
	 */
	private static void validarTeclaEntero9_20(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}

	
	/**
	 * Key handler for textFieldProduccionAfectadaHC, with length argument 9.
	 */
	private static void validarTeclaEntero9_19(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}

	
	/**
	 * Key handler for textFieldAfeccionCantidad, with arguments 3 and 2.
	 */
	private static void validarTeclaDecimal3_2_18(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	
	/**
	 * Key handler for textFieldAfCal, with arguments 3 and 2.
	 */
	private static void validarTeclaDecimal3_2_17(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	
	/**
	 * Key handler for each tab's previous-plot affection field, with arguments 3 and 2.
	 */
	private static void validarTeclaDecimal3_2_16(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	
	/**
	 * Key handler for each tab's late-visit field, with arguments 3 and 2.
	 */
	private static void validarTeclaDecimal3_2_15(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	
	/**
	 * Key handler for each tab's tree-count field, with length argument 6.
	 */
	private static void validarTeclaEntero6_14(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 6));
	}

	
	/**
	 * Key handler for each tab's name field. It uses the length-only validation and does no
	 * numeric conversion.
	 */
	private static void validarTeclaLongitud_13(KeyEvent e) {
		ValidacionPeritoUtils.lenghtValidation(e);
	}

	
	/**
	 * Key handler for the fourth count box of a tab's Total entry row, with length argument 3.
	 */
	private static void validarTeclaEntero3_12(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	
	/**
	 * Key handler for the third count box of the Total entry row.
	 */
	private static void validarTeclaEntero3_11(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	
	/**
	 * Key handler for the second count box of the Total entry row.
	 */
	private static void validarTeclaEntero3_10(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	
	/**
	 * Key handler for the first count box of the Total entry row.
	 */
	private static void validarTeclaEntero3_9(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	
	/**
	 * Key handler for cajaOrgAfeccionCalidad4, with length argument 3.
	 */
	private static void validarTeclaEntero3_8(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	
	/**
	 * Key handler for cajaOrgAfeccionCalidad3.
	 */
	private static void validarTeclaEntero3_7(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	
	/**
	 * Key handler for cajaOrgAfeccionCalidad2.
	 */
	private static void validarTeclaEntero3_6(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	
	/**
	 * Key handler for cajaOrgAfeccionCalidad1.
	 */
	private static void validarTeclaEntero3_5(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	
	/**
	 * Key handler for a tab's fruits-on-ground entry box, with arguments 4 and 2.
	 */
	private static void validarTeclaDecimal4_2_4(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 2));
	}

	
	/**
	 * Key handler for a tab's fruits-per-kilo-on-tree entry box, with arguments 4 and 2.
	 */
	private static void validarTeclaDecimal4_2_3(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 2));
	}

	
	/**
	 * Collects the twelve entry texts of a tab in the fixed order that validarValoresEntrada and
	 * guardarMuestraEnModeloDeDatos index into. It checks the tab's tree-count text, then stores
	 * the samples, recalculates and updates the unidadesMuestreadas lock. The target stratum is
	 * numeroPestana - 1.
	 */
	private void guardarMuestraDesdeCampos(final AgroTextFieldNumerico aforoKilosArbol,final AgroTextFieldNumerico aforoSuelo,final AgroTextFieldNumerico afA,final AgroTextFieldNumerico afB,final AgroTextFieldNumerico afC,final AgroTextFieldNumerico afD,final AgroTextFieldNumerico afE,final AgroTextFieldNumerico afA_,final AgroTextFieldNumerico afB_,final AgroTextFieldNumerico afC_,final AgroTextFieldNumerico afD_,final AgroTextFieldNumerico afE_, final Muestreo1818FrutalesPestanaEstratoController estrato,final ActionEvent e) {
		List<String> valores = Arrays.asList(aforoKilosArbol.getText(),aforoSuelo.getText(),afA.getText(),afB.getText(),afC.getText(),afD.getText(),afE.getText(),afA_.getText(),afB_.getText(),afC_.getText(),afD_.getText(),afE_.getText());
		if (validarValoresEntrada(valores, estrato.getTextFieldNumArboles().getText())) {
			guardarMuestraEnModeloDeDatos(valores, estrato.getNumeroPestana().intValue() - 1);
			realizacionCalculosUnaAfeccion();
			// The recalculation has already applied this lock through loadValues. This second call
			// reads the same stored counts and gives the same result.
			habilitarDeshabilitarUnidadesMuestreadas();
		}
	}

	
	/**
	 * Delegates to the tab controller's affection detail view. It is static because it uses
	 * nothing from this controller.
	 */
	private static void abrirDetalleAfeccionTotal(final Muestreo1818FrutalesPestanaEstratoController estrato,final ActionEvent e) {
		estrato.abrirDetalleMuestrasAfeccionTotal(e);
	}

	
	/**
	 * Delegates to the tab controller's aforo detail view, in the same way as
	 * abrirDetalleAfeccionTotal.
	 */
	private static void abrirDetalleAforo(final Muestreo1818FrutalesPestanaEstratoController estrato,final ActionEvent e) {
		estrato.abrirDetalleMuestrasAforo(e);
	}

}
