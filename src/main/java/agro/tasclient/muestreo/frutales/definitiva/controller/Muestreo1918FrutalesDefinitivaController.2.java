package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.layout.AnchorPane;
import org.apache.log4j.Logger;

/**
 * JavaFX controller for the final-sampling screen for fruit trees with double damage. Every value
 * it shows is read from
 * getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo(), so
 * that whole chain must be non-null before init runs.
 */
public class Muestreo1918FrutalesDefinitivaController implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(Muestreo1918FrutalesDefinitivaController.class);

    // Reference to the main application.
    private MainApp mainApp;
 
    // Reference to the field sheet controller.
    private HojaCampoController hojaCampoController;

    @FXML
    private AnchorPane anchorPane3;
    @FXML
    private AnchorPane anchorPane4;
    @FXML
    private AnchorPane anchorPaneEstratos;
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

    private HojaCampoMuestreoController hojaCampoMuestreoController;

    private void controlVisibilidadComponentesConMuestreo() {
        boolean ocultar = true;

        // The field sheet's ComboBoxConMuestreo must already hold a value, because calling equals
        // on a null value throws. With "NO" the summary fields become editable and keep their
        // default style. With any other value they get a grey background and are neither editable
        // nor reachable with Tab. Both branches must cover the same twelve fields, or a field
        // keeps the state from the previous call.
        if (hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")) {
            // Whatever its name says, this flag is passed straight to setVisible. So the three
            // panes are shown only when sampling is not "NO".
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

        // The three panes are toggled on every call, not only when hiding. This lets the method
        // run again after ComboBoxConMuestreo changes.
        anchorPane3.setVisible(ocultar);
        anchorPane4.setVisible(ocultar);
        anchorPaneEstratos.setVisible(ocultar);

    }

    /**
     * Call order matters. The combos must be filled before loadValues, which selects their entries
     * by value and by index. Listeners are registered only after loadValues, so the setText and
     * select calls made while loading do not fire them.
     */
    public void init(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
        
        // This runs before the visibility pass below, which then sets the editable state of the
        // summary fields.
        controlVisibilidadCampos();
        // Control de la visibilidad
        controlVisibilidadComponentesConMuestreo();
        // Carga comboBox
        loadComboBox();
        inicializarObjetos();
        // cargar datos
        loadValues();
        // load listeners
        loadListeners();
        
        // This runs last, so it sees fields that already hold their loaded text.
        ClaseObjetoUtils.camposCopiarPegar(this);
    }

    /**
     * Carga los valores del formulario
     */
    private void loadValues() {
        // The fixed values are loaded before the strata.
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
        // The order of these items is part of the stored data. cargarValoresFijos selects by
        // getTipoMuestra() - 1, so code 1 maps to "Kilos" and code 2 to "Frutos".
        comboBoxTipoMuestra.getItems().addAll(Arrays.asList(new String[]{"Kilos", "Frutos"}));
    }

    /**
     * Cargamos valores por defecto en la pantalla
     */
    private void cargarValoresFijos() {
        // This fills the form from the summary model. It also writes zero back into the model for
        // any of the ten BigDecimal values below that is null, so later code reads 0 instead of
        // null.
        LOGGER.info("Cargando valores fijos");
        // These null checks must come before the setText calls, which call doubleValue() on the
        // same getters. Only the values checked here get a zero default. Every other getter used
        // below is read as it comes.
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

        // Percentages and damage values are rounded to two decimals before formatting, and trim
        // removes the surrounding spaces from the formatted text. For example, 12.345 is rounded
        // to 12.35 first.
        textFieldAfCal1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCalidadTotal().doubleValue(), 2), false).trim());
        textFieldAfCal2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCalidadSiniestro1().doubleValue(), 2), false).trim());
        textFieldAfeccionCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCantidad().doubleValue(), 2), false).trim());
        // Production, PRE, PRF and lost-kilogram values use the integer formatter. No rounding is
        // applied to them here.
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
        // The coefficient uses a local DecimalFormat, not FormatUtils. "0.00" always prints two
        // decimals and at least one integer digit, with the default locale's separator. For
        // example, 0.5 becomes "0.50", or "0,50" where the comma is the separator.
        textFieldCoefExtGarantias.setText(decimalFormat.format(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getCoeficienteExtGarantias().doubleValue(), 2)).trim());
        textFieldProdAsegAnterior.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior()));
        // The SI/NO combos are selected by the toString() of the stored values. These getters have
        // no null default in this method.
        comboBoxIncDanos1.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDaniosAltos().toString());
        comboBoxIncDanos2.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDaniosBajos().toString());
        comboBoxTasSobOpcMejorada.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTsadoSobreOpcionMejorada().toString());
        // The stored sample type is 1-based and the combo index is 0-based. A code of 2 gives
        // index 1, which is "Frutos".
        comboBoxTipoMuestra.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTipoMuestra().intValue() - 1);

        //FRUTOS_KG
        textFieldFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getFrutosKg().doubleValue(), 1), false).trim());
        // Fruits per kilo is rounded to one decimal, not two. For example, 7.25 is shown as 7.3 or
        // 7.2, depending on how Calculos.redondear rounds.
        textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas()));

        // Cargamos los valores del numero de arboles en todas sus formad posibles.
        calcularNumeroArbolesParcela();
        // Cargamos la informacion adicional de la parcela.
        calculoInfoAdicionalParcela();
        // Cargamos los valres fijos.
        textFieldKgArbol.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgArbol() == null 
                ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgArbol().doubleValue(), 2), false).trim());
        // When the insured-yield values are null, the fallbacks are fixed literals: "0,00" for kg
        // per tree and kg per frame, and "0" for the insured production. These do not go through
        // FormatUtils, and nothing is written back to the model.
        textFieldKgMarco.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgMarco() == null 
                ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgMarco().doubleValue(), 2), false).trim());
        textFieldPAseg.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal() == null 
                ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal()));

        // This runs after all the other fields of the form have been filled.
        cargarValoresNumMuestrasFijas();
    }

}
