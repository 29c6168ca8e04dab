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

public class Muestreo1818FrutalesDefinitivaController implements Initializable {
    private static final Logger LOGGER = Logger.getLogger(Muestreo1818FrutalesDefinitivaController.class);
    /**
     * Number of strata created for every new sampling. Changing it changes how many Estrato18X
     * entries inicializarEstratos adds.
     */
    private static final int NUM_ESTRATOS = 3;

    /**
     * Classpath locations of the FXML views: the stratum tab and the two dialogs opened from this
     * screen.
     */
    private final String ESTRATO = "/agro/tasclient/muestreo/frutales/definitiva/view/Muestreo1818Frutales_Pestana_Estrato.fxml";
    private final String AFECCION = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1818_Frutales_Porcentajes_Afeccion.fxml";
    private final String VISITASANTERIORES = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1818_Frutales_Datos_Visitas_Anteriores.fxml";

    /**
     * Style for editable cells: white background with a grey border and text.
     */
    private final String labelStyleEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
    /**
     * Same style with a grey background, used for cells that can't be edited.
     */
    private final String labelStyleNonEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
    /**
     * Same style with a yellow background, used for highlighted cells.
     */
    private final String celdaAmarilla= "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ";

    private MainApp mainApp;
    private HojaCampoController hojaCampoController;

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
    @FXML
    private JFXTextField textFieldKgPerdCantidad;
    @FXML
    private JFXTextField textFieldKgPerdCalidad;
    @FXML
    private JFXTextField textFieldDaniosAltos;
    @FXML
    private JFXTextField textFieldDaniosBajos;
    @FXML
    private JFXTextField textFieldDaniosAltosPRE;
    @FXML
    private JFXTextField textFieldDaniosBajosPRE;
    @FXML
    private JFXTextField textFieldCoefExtGarantias;
    @FXML
    private JFXTextField textFieldProdAsegAnterior;
    @FXML
    private JFXTextField textFieldFrutosKilo;
    @FXML
    private JFXTextField textFieldNumMuesProduccion;
    @FXML
    private JFXTextField textFieldNumMuesAfeccion;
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

    @FXML
    private TabPane tabPaneEstratos;

    private String[] combosMuestreo;

    private HojaCampoMuestreoController hojaCampoMuestreoController;

    /**
     * Stays null until a list is assigned, so any use before then must check for null.
     */
    private List<Muestreo1818FrutalesPestanaEstratoController> listadoEstratos = null;

    private int pestanaSeleccionada = 0;
    /**
     * Starts at zero until a value is assigned.
     */
    private int numeroArbolesParcela = 0;

    /**
     * Nothing is prepared when the FXML loads. Model setup happens in inicializarObjetos instead.
     */
    public void initialize(URL url, ResourceBundle bundle) {}

    @FXML
    public void abrirPorcentajeAfeccion(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirTablaAfeccion");
        // Every click creates a new Stage and a new dialog controller, so neither is reused
        // between openings. This controller is passed along to the popup, and "init" is the name
        // handed over for the dialog's start-up.
        PopupUtils.showPopUpGeneric(AFECCION, new Stage(), mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreo1818FrutalesPorcentajesAfeccionController(), mainApp, Boolean.valueOf(false), "Porcentajes Afección", null, "init");
    }

    @FXML
    public void abrirDatosVisitasAnteriores(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDatosVisitasAnteriores");
        // Same pattern as the percentages dialog: a fresh Stage and controller on each opening.
        PopupUtils.showPopUpGeneric(VISITASANTERIORES, new Stage(), mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreo1818FrutalesDatosVisitasAnterioresController(), mainApp, Boolean.valueOf(false), "Visitas Anteriores", null, "init");

    }

    public void inicializarObjetos() {
        // A sampling already on the valuation is kept as it is. Only a missing one is created, so
        // calling this again does not wipe data already entered.
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion() == null)
            crearNuevoMuestreo();
    }

    /**
     * Replaces any existing sampling on the valuation with a new one. The order matters: the new
     * object must be attached before the summary and strata are built. Both steps reach it again
     * through getTasacionHC() instead of holding a reference, so either would fail on a null
     * sampling if run first.
     */
    public void crearNuevoMuestreo() {
        getTasacionHC().getMuestreo().setMuestreoFrutaDefinitivaUnaAfeccion(new MuestreoFrutaDefinitivaUnaAfeccion());
        inicializarResumenMuestreo();
        inicializarEstratos();
    }


    /**
     * The summary object has to be set before any of its fields, because every setter below reads
     * it back through the getter chain. All numeric fields start at zero except sample type and
     * sampled units, which start at 1.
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
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setTipoMuestra(1);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setFrutosKg(new BigDecimal(0));
        // The two damage-increment flags and the improved-option flag all default to SI.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosAltosSN(SiNo.SI);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosBajosSN(SiNo.SI);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setTasadoSobreOpcionMejorada(SiNo.SI);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setUnidadesMuestreadas(1);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosBajos(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosAltos(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosBajosPRE(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosAltosPRE(new BigDecimal(0));
        // DatosVisitasAnteriores must be attached before its own setters run, for the same reason.
        // All previous-visit values start at zero.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDatosVisitasAnteriores(new DatosVisitasAnteriores());
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductivaAnterior(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setLimiteMaximoPerdidasAnterior(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidadAnteriorPerito(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidadAnterior(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidadAnterior(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setIncrementoDaniosAnterior(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setIncrementoDaniosPREAnterior(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setProduccionRealEsperadaAnterior(0);
        // No field of RendimientoAsegurado is set here; it keeps whatever a new instance holds.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setRendimientoAsegurado(new RendimientoAsegurado());
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccion(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasProduccion(0);

        // This must run last, because it attaches the percentage table to the summary created
        // above.
        inicializarPorcentajesAfeccion();
    }

    /**
     * Builds the default four-level table with values in ascending order: 0, 10, 50 and 100. A new
     * sampling always starts from these values until they are edited in the percentages dialog.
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
     * This appends to the strata list instead of replacing it. It gives exactly NUM_ESTRATOS
     * entries only when run on a freshly created sampling; a second call would add three more.
     */
    private void inicializarEstratos() {
        for (int i = 0; i < NUM_ESTRATOS; i++) {
            Estrato18X estrato = new Estrato18X();
            estrato.setNombreEstrato("");
            // Only the first stratum takes the tree count from the valuation data; the others
            // start at zero. With no real units recorded the count is 0, and intValue() keeps only
            // the integer part of the stored value.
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
     * When aperturaConsulta is true, every pane and combo listed below is disabled and can't be
     * edited. When it is false, they are enabled again.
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
}
