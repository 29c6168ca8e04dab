/*
 * JavaFX controller for one sampling form that keeps eight text fields in step with the
 * MuestreoGenericaInmediata31 part of the global MainApp.tasacionHC. initialize first disables the
 * inputs in consultation mode, then copies the model into the fields with loadValues, and only
 * then attaches the write-back handlers in loadListeners. From that point every edit parses the
 * text and stores it in the model. setMainApp sizes the view from the primary stage, and
 * datosAdicionales and cerrarDatosAdicionales open and close an extra-data popup whose stage is
 * kept in a field.
 */
package agro.tasclient.muestreo.generico.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.service.MuestreoService;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Formatos;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class HojaCampoMuestreo31Controller implements Initializable {


    private static final Logger LOGGER = Logger.getLogger(HojaCampoMuestreo31Controller.class);

    /**
     * Classpath folder of the popup views; the FXML below is the one datosAdicionales loads.
     */
    private final String PATH_POPUP = "/agro/tasclient/muestreo/generico/view/";
    private final String POPUP_DATOS_ADICIONALES = PATH_POPUP + "HojaCampoDatosAdicionales.fxml";

    /**
     * Set through setMainApp, which also computes the scale, and later passed to PopupUtils when
     * the extra-data popup is opened.
     */
    private MainApp mainApp;
    private HojaCampoController hojaCampoController;
    private HojaCampoMuestreoController hojaCampoMuestreoController;
    private Stage popupStage;

    boolean semaf = true;

    @FXML
    public AnchorPane anchorPaneMuestreo;
    @FXML
    public AnchorPane generico31;
    HojaCampoMuestreo31Controller obj = this;
    public String valorAnt = "";

    @FXML
    private Label lblErrores = new Label();

    /**
     * Integer inputs (capacity, units, losses, fruit) and two decimal inputs (leaf surface loss
     * percentage and maximum loss limit), each bound to one property of the sample in
     * loadListeners.
     */
    @FXML
    private JFXTextField capacidadProductiva_31;
    @FXML
    private JFXTextField perdidaSupFoliar_31;
    @FXML
    private JFXTextField unidadesPerdidas_31;
    @FXML
    private JFXTextField perdidasNoAmparadas_31;
    @FXML
    private JFXTextField limiteMaximoPerdidas_31;
    @FXML
    private JFXTextField unidadesRecolectadas_31;
    @FXML
    private JFXTextField unidadesTotales_31;
    @FXML
    private JFXTextField frutosSueloUnidad_31;

    MuestreoService muestreoService = new MuestreoService();
    int modeloN;

    /**
     * Uniform scale factor chosen by initCorrectSize so the sampling pane fits the primary stage;
     * callers read it through getEscala.
     */
    private double escala;

    /**
     * The string returned by the shared validator is what the integer fields' key-typed handlers
     * pass to Integer.valueOf.
     */
    @FXML
    private String numericValidation(KeyEvent event) {
        return ValidacionPeritoUtils.numericValidation(event);
    }

    @FXML
    private String decimalValidation(KeyEvent event) {
        return ValidacionPeritoUtils.decimalValidation(event);
    }

    @FXML
    private String percentageValidation(KeyEvent event) {
        return ValidacionPeritoUtils.percentageValidation(event);
    }


    public double getEscala() {
        return escala;
    }

    public void setEscala(double escala) {
        this.escala = escala;
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {

        // The three steps must keep this order: if the listeners were attached before loadValues,
        // the initial setText calls would fire them and write the parsed text straight back into
        // the model.
        LOGGER.info("HojaCampoMuestreo31Controller");

        // When ConstantesEntorno.aperturaConsulta is true, every input is disabled, so the stored
        // values can be seen but not edited.
        capacidadProductiva_31.setDisable(ConstantesEntorno.aperturaConsulta);
        perdidaSupFoliar_31.setDisable(ConstantesEntorno.aperturaConsulta);
        unidadesPerdidas_31.setDisable(ConstantesEntorno.aperturaConsulta);
        perdidasNoAmparadas_31.setDisable(ConstantesEntorno.aperturaConsulta);
        limiteMaximoPerdidas_31.setDisable(ConstantesEntorno.aperturaConsulta);
        unidadesRecolectadas_31.setDisable(ConstantesEntorno.aperturaConsulta);
        unidadesTotales_31.setDisable(ConstantesEntorno.aperturaConsulta);
        frutosSueloUnidad_31.setDisable(ConstantesEntorno.aperturaConsulta);

        loadValues();
        loadListeners();

        ClaseObjetoUtils.camposCopiarPegar(this);


    }

    public void init() {
    }



    /**
     * Only stores the parent sheet controller, the same as setHojaCampoController.
     */
    public void init(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
    }

    public MainApp getMainApp() {
        return mainApp;
    }

    /**
     * Needs the FXML fields already injected, since initCorrectSize reads anchorPaneMuestreo's
     * preferred size; it also needs a primary stage with a real size.
     */
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
        this.initCorrectSize(mainApp.getPrimaryStage().getHeight(), mainApp.getPrimaryStage().getWidth());
    }


    public HojaCampoController getHojaCampoController() {
        return hojaCampoController;
    }

    public void setHojaCampoController(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
    }

    public HojaCampoMuestreoController getHojaCampoMuestreoController() {
        return hojaCampoMuestreoController;
    }

    public void setHojaCampoMuestreoController(HojaCampoMuestreoController hojaCampoMuestreoController) {
        this.hojaCampoMuestreoController = hojaCampoMuestreoController;
    }

    /**
     * Takes 25 pixels off the height and then keeps the smaller of the two ratios, so the pane
     * fits in both directions. For example, a stage of 825 x 1200 and a pane of 800 x 1000 give
     * 800/800 = 1.0 and 1200/1000 = 1.2, so escala is 1.0.
     */
    private void initCorrectSize(double height, double width) {
        // This local copy of mainApp is not read anywhere in the method.
        MainApp mainApp = this.mainApp;
        double alturaCorregida = height - 25;

        double escalaAltura = alturaCorregida / anchorPaneMuestreo.getPrefHeight();
        double escalaAnchura = width / anchorPaneMuestreo.getPrefWidth();
        if (escalaAnchura < escalaAltura)
            escala = escalaAnchura;
        else
            escala = escalaAltura;

    }

    /**
     * Does nothing while popupStage is null.
     */
    public void hidePopup() {
        if (popupStage != null) {
            popupStage.hide();
        }
    }


    private void loadListeners() {
        // If the model has no tasacion, no sampling or no model-31 sample, no handler is attached
        // at all. Edits then stay in the fields and never reach the model.
        if (getTasacionHC() != null && getTasacionHC().getMuestreo() != null && getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31() != null) {
            // Integer fields write to the model on every key typed, and their text listeners write
            // it again from the text, so any change, including paste, reaches the model. Text that
            // is not a number stores 0. The capacity also goes to the sheet's result, which the TC
            // distribution reads.
            capacidadProductiva_31.setOnKeyTyped((KeyEvent event) -> {
                getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().setCapacidadProductiva(Integer.valueOf(numericValidation(event)));
                getTasacionHC().getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediataGenerica().setCapacidadProductiva(new BigDecimal(getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().getCapacidadProductiva()));
            });
            capacidadProductiva_31.textProperty().addListener((obs, oldValue, newValue) -> {
                getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().setCapacidadProductiva(Utils.stringToInteger(newValue));
                getTasacionHC().getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediataGenerica().setCapacidadProductiva(new BigDecimal(getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().getCapacidadProductiva()));
            });

            // Decimal fields work differently: the key handler only validates the keystroke (with
            // the limits 3 and 2), and the model is written by the text listener alone.
            perdidaSupFoliar_31.setOnKeyTyped((KeyEvent event) -> ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3,2));
            perdidaSupFoliar_31.textProperty().addListener(new ChangeListener<String>() {
                @Override
                public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                    // A comma is turned into a dot before parsing, so "12,5" is stored as 12.5.
                    // Empty text, null or anything BigDecimal rejects stores 0.
                    if ((newValue != null) && (!"".equals(newValue))) {
                        try {
                            // Writes through MainApp.tasacionHC directly; getTasacionHC returns
                            // that same object.
                            MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata31().setPorcentajePerdidaSuperficieFoliar(new BigDecimal(newValue.replace(',','.')));
                        } catch (Exception e) {
                            MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata31().setPorcentajePerdidaSuperficieFoliar(new BigDecimal(0d));
                            e.printStackTrace();
                        }

                    } else {
                        MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata31().setPorcentajePerdidaSuperficieFoliar(new BigDecimal(0d));
                    }
                }
            });
            // Unlike the capacity, these integer fields update only the sample and leave the
            // sheet's result untouched, using the same keystroke-plus-text-listener pair.
            unidadesPerdidas_31.setOnKeyTyped((KeyEvent event) -> getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().setUnidadesPerdidas(Integer.valueOf(numericValidation(event))));
            unidadesPerdidas_31.textProperty().addListener((obs, oldValue, newValue) -> getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().setUnidadesPerdidas(Utils.stringToInteger(newValue)));

            perdidasNoAmparadas_31.setOnKeyTyped((KeyEvent event) -> getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().setPerdidasNoAmparadas(Integer.valueOf(numericValidation(event))));
            perdidasNoAmparadas_31.textProperty().addListener((obs, oldValue, newValue) -> getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().setPerdidasNoAmparadas(Utils.stringToInteger(newValue)));

            // Same parsing rules as the leaf surface field: comma to dot, and 0 for empty or
            // unparseable text. Here a parse failure is swallowed without printing.
            limiteMaximoPerdidas_31.setOnKeyTyped((KeyEvent event) -> ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3,2));
            limiteMaximoPerdidas_31.textProperty().addListener(new ChangeListener<String>() {
                @Override
                public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                    if ((newValue != null) && (!"".equals(newValue))) {
                        try {
                            MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata31().setLimiteMaximo(new BigDecimal(newValue.replace(',','.')));
                        } catch (Exception e) {
                            MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata31().setLimiteMaximo(new BigDecimal(0d));

                        }

                    } else {
                        MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata31().setLimiteMaximo(new BigDecimal(0d));
                    }

                }
            });

            unidadesRecolectadas_31.setOnKeyTyped((KeyEvent event) -> getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().setUnidadesRecolectadas(Integer.valueOf(numericValidation(event))));
            unidadesRecolectadas_31.textProperty().addListener((obs, oldValue, newValue) -> getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().setUnidadesRecolectadas(Utils.stringToInteger(newValue)));

            unidadesTotales_31.setOnKeyTyped((KeyEvent event) -> getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().setUnidadesTotales(Integer.valueOf(numericValidation(event))));
            unidadesTotales_31.textProperty().addListener((obs, oldValue, newValue) -> getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().setUnidadesTotales(Utils.stringToInteger(newValue)));

            frutosSueloUnidad_31.setOnKeyTyped((KeyEvent event) -> getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().setFrutosSueloUnidad(Integer.valueOf(numericValidation(event))));
            frutosSueloUnidad_31.textProperty().addListener((obs, oldValue, newValue) -> getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().setFrutosSueloUnidad(Utils.stringToInteger(newValue)));
        }
    }

    /**
     * Uses the same null guard as loadListeners, so a missing sample leaves the fields with
     * whatever text the FXML gave them.
     */
    private void loadValues() {
        if (getTasacionHC() != null && getTasacionHC().getMuestreo() != null && getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31() != null) {
            // Integers go through Utils.integerNullCheckToZero and decimals through
            // Formatos.formatearSalidaNumero before nullCheck turns any remaining null into empty
            // text.
            capacidadProductiva_31.setText(nullCheck(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().getCapacidadProductiva())));
            perdidaSupFoliar_31.setText(nullCheck(Formatos.formatearSalidaNumero(getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().getPorcentajePerdidaSuperficieFoliar())));
            unidadesPerdidas_31.setText(nullCheck(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().getUnidadesPerdidas())));
            perdidasNoAmparadas_31.setText(nullCheck(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().getPerdidasNoAmparadas())));
            limiteMaximoPerdidas_31.setText(nullCheck(Formatos.formatearSalidaNumero(getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().getLimiteMaximo())));
            unidadesRecolectadas_31.setText(nullCheck(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().getUnidadesRecolectadas())));
            unidadesTotales_31.setText(nullCheck(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().getUnidadesTotales())));
            frutosSueloUnidad_31.setText(nullCheck(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31().getFrutosSueloUnidad())));
        }
    }

    /**
     * Returns the static application-wide tasacion, so this form, the parent sheet controllers and
     * the popup all work on the same object.
     */
    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }

    /**
     * Gives a null-free text for setText: null becomes "", and for example Integer 7 becomes "7".
     */
    private String nullCheck(Object object) {
        return (object != null) ? object.toString() : "";
    }


    /**
     * Holds the stage returned by PopupUtils.showPopUpGeneric, so cerrarDatosAdicionales can hide
     * the popup last opened from this controller.
     */
    private Stage popUpDatosAdicionales = null;

    @FXML
    private void datosAdicionales() {
        // With no extra data, only a warning alert is shown, styled with the currently selected
        // stylesheet. Otherwise the popup is built on a new Stage with a fresh
        // DatosAdicionalesController, and its "init" method name is passed along.
        if (!HojaCampoUtils.hayDatosAdicionales(MainApp.tasacionHC)) {
            AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "NO DATOS ADICIONALES", null, "No existen datos adicionales", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
        } else {
            try {
                popUpDatosAdicionales = PopupUtils.showPopUpGeneric(POPUP_DATOS_ADICIONALES, new Stage(), mainApp, -1.0, -1.0, this, new DatosAdicionalesController(), "", false, "", null, "init");
            } catch (Exception e) {
                LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
                e.printStackTrace();
            }
        }

    }

    @FXML
    public void cerrarDatosAdicionales() {
        // If the popup was never opened, the field is null and hide throws. The catch turns that
        // into a logged error instead of an exception on the FX thread.
        try {
            popUpDatosAdicionales.hide();
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }
}
