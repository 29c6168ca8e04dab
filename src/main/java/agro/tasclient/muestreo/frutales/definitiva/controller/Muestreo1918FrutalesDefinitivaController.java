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

/**
 * Controller for the final double-damage fruit sampling screen (1918). It builds a new sampling
 * model when none exists and opens the dialogs for damage percentages, increments and earlier
 * visits.
 */
public class Muestreo1918FrutalesDefinitivaController implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(Muestreo1918FrutalesDefinitivaController.class);

    /**
     * These are classpath-absolute FXML paths, so they break if the view files are moved or
     * renamed.
     */
    private final String ESTRATO = "/agro/tasclient/muestreo/frutales/definitiva/view/Muestreo1918Frutales_Pestana_Estrato.fxml";
    private final String AFECCION = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1918_Frutales_Porcentajes_Afeccion.fxml";
    private final String INCREMENTOS = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1918_Frutales_Datos_Incrementos.fxml";
    private final String VISITASANTERIORES = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1918_Frutales_Datos_Visitas_Anteriores.fxml";

    /* Estilos */
    private final String labelStyleEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
    /**
     * This is the same style as labelStyleEditable except for the grey background, which marks a
     * field as read-only.
     */
    private final String labelStyleNonEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
    private final String celdaAmarilla = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ";

    /* General */
    private MainApp mainApp;

    private HojaCampoController hojaCampoController;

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

    @FXML
    private AnchorPane anchorPaneEstratos;

    /* Fields */
    @FXML
    private JFXTextField textFieldAfCal1;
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
    @FXML
    private JFXTextField textFieldKgPerdCal1;
    @FXML
    private JFXTextField textFieldKgPerdCal2;
    @FXML
    private JFXTextField textFieldKgPerdCan1;
    @FXML
    private JFXTextField textFieldKgPerdCan2;
    @FXML
    private JFXTextField textFieldCoefExtGarantias;
    @FXML
    private JFXTextField textFieldProdAsegAnterior;
    @FXML
    private JFXTextField textFieldFrutosKilo;
    @FXML
    private JFXTextField textFieldNumMuesProduccion;
    @FXML
    private JFXTextField textFieldMuesAfec1;
    @FXML
    private JFXTextField textFieldMuesAfec2;
    @FXML
    private JFXTextField textFieldUnidadesMuestreadas;
    @FXML
    private JFXTextField textFieldKgArbol;
    @FXML
    private JFXTextField textFieldKgMarco;
    @FXML
    private JFXTextField textFieldPAseg;


    @FXML
    private JFXComboBox<String> comboBoxIncDanos1;
    @FXML
    private JFXComboBox<String> comboBoxIncDanos2;
    @FXML
    private JFXComboBox<String> comboBoxTasSobOpcMejorada;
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

    private int pestanaSeleccionada = 0;

    /* Constantes locales */
    private static final int NUM_ESTRATOS = 3;

    private int numeroArbolesParcela = 0;

    /**
     * Nothing is done here. The model is built by inicializarObjetos, which reads through
     * getTasacionHC().
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {

    }

    @FXML
    public void abrirPorcentajeAfeccion(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirTablaAfeccion");
        // A new Stage and a new dialog controller are created on every click, so no dialog state
        // carries over between openings.
        PopupUtils.showPopUpGeneric(AFECCION, new Stage(), this.mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreo1918FrutalesPorcentajesAfeccionController(), this.mainApp,
                false, "Porcentajes Afecci\u00f3n", null, "init");
    }

    @FXML
    public void abrirDatosIncrementos(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDatosIncrementos");
        PopupUtils.showPopUpGeneric(INCREMENTOS, new Stage(), this.mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController(), this.mainApp,
                false, "Datos Incrementos", null, "init");
    }

    @FXML
    public void abrirDatosVisitasAnteriores(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDatosVisitasAnteriores");
        PopupUtils.showPopUpGeneric(VISITASANTERIORES, new Stage(), this.mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreo1918FrutalesDatosVisitasAnterioresController(), this.mainApp,
                false, "Visitas Anteriores", null, "init");

    }


    public void inicializarObjetos() {
        // An existing sampling is left untouched. A new one is only created when the tasación has
        // none, so reopening the screen never wipes entered data.
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion() == null) {
            crearNuevoMuestreo();
        }
    }

    /**
     * This always replaces the sampling, even one already filled in. The model must be attached
     * first, because both initialisers below reach it through getTasacionHC() and would fail on
     * null.
     */
    public void crearNuevoMuestreo() {

        getTasacionHC().getMuestreo().setMuestreoFrutaDefinitivaDobleAfeccion(new MuestreoFrutaDefinitivaDobleAfeccion());
        inicializarResumenMuestreo();
        inicializarEstratos();
    }

    private void inicializarResumenMuestreo() {

        // The summary object has to be attached before any of its fields are set, since each
        // following line reads it back through the getters.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().setResumenMuestreo(new ResumenMuestreo19X());
        // Every value is set explicitly, so a new summary starts at zero, or at the defaults
        // below, instead of null.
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
        // Unlike the zeroed fields, the sample type and units sampled start at 1, and the three
        // Yes/No options start at SI.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setTipoMuestra(1);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setFrutosKg(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDaniosAltos(SiNo.SI);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDaniosBajos(SiNo.SI);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setTsadoSobreOpcionMejorada(SiNo.SI);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setUnidadesMuestreadas(1);
        // DatosIncrementos is created here, before inicializarDatosIncrementos fills it, because
        // that method dereferences it directly.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDatosIncrementos(new DatosIncrementos());
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDatosVisitasAnteriores(new DatosVisitasAnteriores());
        // DatosVisitasAnteriores must exist before its fields are set on this line and the next
        // one.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setLimiteMaximoPerdidas(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setRendimientoAsegurado(new RendimientoAsegurado());
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccion1StroEstrato(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccionTotalEstrato(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasProduccionEstrato(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setKilosPerdidos(0);

        // This runs after the summary is built, since both calls write into it.
        inicializarPorcentajesAfeccion();
        inicializarDatosIncrementos();
    }

    private void inicializarDatosIncrementos() {

        // All six increments, high and low, overall and for each of the two claims, start at zero.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosAltos(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosAltosSiniestro1(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosAltosSiniestro2(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosBajos(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosBajosSiniestro1(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosBajosSiniestro2(new BigDecimal(0));
    }


    /**
     * This holds four quality-damage percentages in ascending order: 0, 10, 50 and 100. The
     * resulting table replaces any existing one in the summary.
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
        // Exactly NUM_ESTRATOS (3) strata are created. They are appended to the list of the
        // sampling that crearNuevoMuestreo has just created, so the list ends with three entries.
        for (int i = 0; i < NUM_ESTRATOS; i++) {
            Estrato19X estrato = new Estrato19X();
            // The name starts empty rather than null.
            estrato.setNombreEstrato("");

            // Only the first stratum takes the real unit count of the appraisal. The other strata
            // start with no trees.
            if (i == 0) {
                // A missing count gives 0. Otherwise the value is truncated with intValue(), so
                // 120.7 becomes 120.
                estrato.setNumeroArboles(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() == null ?
                        0 : getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue());
            } else {
                estrato.setNumeroArboles(0);
            }

            // Every numeric field of the stratum starts at zero, so a new stratum has no null
            // totals.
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
            // The four affected counts for the first claim and the four for the total match the
            // four percentages in the damage table.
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

            // The stratum is added to the live list of the model, with no copy.
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().add(estrato);
        }
    }

    /**
     * In read-only mode (aperturaConsulta) the five panels and the four combos are disabled, so
     * nothing can be edited. Otherwise they are enabled.
     */
    private void controlVisibilidadCampos() {

        anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPane2.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPane3.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPane4.setDisable(ConstantesEntorno.aperturaConsulta);
        anchorPane5.setDisable(ConstantesEntorno.aperturaConsulta);

        // The combos are disabled one by one, in addition to the panels.
        comboBoxIncDanos1.setDisable(ConstantesEntorno.aperturaConsulta);
        comboBoxIncDanos2.setDisable(ConstantesEntorno.aperturaConsulta);
        comboBoxTasSobOpcMejorada.setDisable(ConstantesEntorno.aperturaConsulta);
        comboBoxTipoMuestra.setDisable(ConstantesEntorno.aperturaConsulta);

    }

}
