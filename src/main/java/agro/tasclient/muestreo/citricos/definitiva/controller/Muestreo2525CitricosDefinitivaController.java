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

/**
 * Controller for the citrus definitive 25x sampling screen.
 */
public class Muestreo2525CitricosDefinitivaController implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(Muestreo2525CitricosDefinitivaController.class);

    /**
     * Fixed number of strata for this screen.
     */
    private static final int NUM_ESTRATOS = 3;
    
    private final String ESTRATO = "/agro/tasclient/muestreo/citricos/definitiva/view/Muestreo2525Citricos_Pestana_Estrato.fxml";

    private final String AFECCION = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2525_Citricos_Porcentajes_Afeccion.fxml";
    private final String VISITASANTERIORES = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2525_Citricos_Datos_Visitas_Anteriores.fxml";

    /**
     * The three cell styles below are identical apart from the background: white for editable
     * cells, grey for non-editable ones and yellow for highlighted ones. Keep borders and fonts in
     * step if one of them changes.
     */
    private final String labelStyleEditable = "-fx-font-family:System; " +
                                              "-fx-border-color: #5C5C5C; " +
                                              " -fx-border-style: solid; -fx-border-width: 1.0px; " +
                                              "-fx-background-color:#FFFFFF; " +
                                              "-fx-font-size: 16.0; " +
                                              "-fx-text-fill: #5C5C5C;";

    private final String labelStyleNonEditable = "-fx-font-family:System; " +
                                                 "-fx-border-color: #5C5C5C; " +
                                                 " -fx-border-style: solid; -fx-border-width: 1.0px; " +
                                                 "-fx-background-color:#EEEEEE; " +
                                                 "-fx-font-size: 16.0; " +
                                                 "-fx-text-fill: #5C5C5C;";

    private final String celdaAmarilla = "-fx-font-family:System; " +
                                         "-fx-border-color: #5C5C5C; " +
                                         " -fx-border-style: solid; -fx-border-width: 1.0px;  " +
                                         "-fx-background-color:#ffffbf; " +
                                         "-fx-font-size: 16.0; " +
                                         "-fx-text-fill: #5C5C5C; ";

    private MainApp mainApp;
    private HojaCampoController hojaCampoController;

    @FXML
    private AnchorPane anchorPane1;
    @FXML
    private AnchorPane anchorPane2;
    @FXML
    private AnchorPane anchorPaneKgPerdidos;
    @FXML
    private AnchorPane anchorPane4;
    @FXML
    private AnchorPane anchorPane5;
    @FXML
    private AnchorPane anchorPaneEstratos;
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
    private JFXComboBox<String> comboBoxTipoMuestra;
    @FXML
    private TabPane tabPaneEstratos;

    private String[] combosMuestreo;
    private HojaCampoMuestreoController hojaCampoMuestreoController;
    /**
     * Stays null until the strata tabs are built, so any code that reads it has to allow for that.
     */
    private List<Muestreo2525CitricosPestanaEstratoController> listadoEstratos = null;
    /**
     * Index of the selected strata tab; it starts at the first tab.
     */
    private int pestanaSeleccionada = 0;
    private int numeroArbolesParcela = 0;


    /**
     * Left empty; the sampling record is prepared in inicializarObjetos rather than when the FXML
     * loads.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
    }


    /**
     * Opens the percentages dialog in a new Stage with a new dialog controller each time, so no
     * dialog state is carried over between openings.
     */
    @FXML
    public void abrirPorcentajeAfeccion(ActionEvent actionEvent){
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirTablaAfeccion");
        PopupUtils.showPopUpGeneric(AFECCION, new Stage(), mainApp, -1.0, -1.0, this,
                                    new HojaCampoDialogMuestreo2525CitricosPorcentajesAfeccionController(),
                                    mainApp, false, "Porcentajes Afección", null,
                                    "init");
    }

    /**
     * Same pattern as the percentages dialog: a new Stage and a new controller on every opening.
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
     * Entry point for preparing the data model; it is safe to call on an existing record, because
     * data is created only when absent.
     */
    public void inicializarObjetos()
    {
        // Only a missing record triggers a fresh one, so reopening this screen keeps whatever
        // sampling data is already stored; crearNuevoMuestreo itself replaces the record without
        // checking.
        if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion() == null)
        {
            crearNuevoMuestreo();
        }

    }

    /**
     * Discards any existing citrus definitive sampling and rebuilds it with default values; the
     * order of the three steps matters because each one writes into the object created by the step
     * before.
     */
    public void crearNuevoMuestreo()
    {
        // The new record has to be attached before the summary step, since
        // inicializarResumenMuestreo reaches it through the same getter chain and would fail on a
        // null record.
        getTasacionHC().getMuestreo().setMuestreoCitricosDefinitivaUnaAfeccion(new MuestreoCitricosDefinitivaUnaAfeccion());
        inicializarResumenMuestreo();
        inicializarEstratos();
    }

    /**
     * Gives every numeric field of the summary an explicit value so no field starts out null. Most
     * start at zero; the few exceptions are marked below.
     */
    private void inicializarResumenMuestreo() {

        // The summary object is set first because every setter below goes through
        // getResumenMuestreo(); moving any of them above this line would dereference null.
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

        // Same rule one level down: the previous-visits block must exist before its fields are
        // zeroed.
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
        // Unlike the other summary fields, these defaults are not zero: the damage increment flag
        // starts as SI.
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
        // Sample type and sampled units both start at 1, not 0.
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setTipoMuestra(1);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setUnidadesMuestreadas(1);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setRendimientoAsegurado(new RendimientoAsegurado());

        // Must run last, since it stores its table in the summary object created at the top of
        // this method.
        inicializarPorcentajesAfeccion();

    }


    /**
     * Builds the default percentage table for the summary. Entries 1, 3 and 4 start at 0, entry 2
     * at 25 and entry 5 at 100.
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

}
