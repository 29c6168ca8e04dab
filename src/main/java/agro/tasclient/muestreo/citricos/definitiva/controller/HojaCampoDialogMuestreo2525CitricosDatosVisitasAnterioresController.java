/*
 * Shows and edits the values carried over from earlier visits for a single-affection definitive
 * citrus sampling. All of them live in one nested object that is reached through the static
 * MainApp.tasacionHC. The opening controller calls init, which fills nine text fields from that
 * object and then installs a key handler and a focus handler on each field. When an input field
 * loses focus, its text is normalised and written into the model, the opener's
 * realizacionCalculosUnaAfeccion runs, and the derived fields are reloaded from the model. aceptar
 * writes every field back and recalculates once more before closing; cerrar only closes, so values
 * already pushed by focus handlers remain in the shared model.
 */
package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreo2525CitricosDatosVisitasAnterioresController implements  Initializable {




    /**
     * Used only through Utils.printTrace with the DEBUG trace type, to log entry into initialize,
     * cerrar and aceptar.
     */
    private final static Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2525CitricosDatosVisitasAnterioresController.class);


    @FXML
    private AnchorPane anchorPaneRaiz;
    @FXML
    private AnchorPane anchorPanePrincipal;
    @FXML
    private AnchorPane anchorPaneSecundario;
    @FXML
    private Label labelTituloPrincipal;
    @FXML
    private JFXTextField textFieldCapacidadProductiva;
    @FXML
    private JFXTextField textFieldDanioCalidad1;
    @FXML
    private JFXTextField textFieldDanioCalidad2;
    @FXML
    private JFXTextField textFieldDanioCalidadCalculado;
    @FXML
    private JFXTextField textFieldDanioCantidad1;
    @FXML
    private JFXTextField textFieldDanioCantidad1Calculado;
    @FXML
    private JFXTextField textFieldDanioCantidad2;
    @FXML
    private JFXTextField textFieldDanioCantidad2Calculado;
    @FXML
    private JFXTextField textFieldProduccionRealEsperadaDefinitiva;

    @FXML
    private Button buttonCerrar;

    /**
     * Holds the controller passed to init; it is null until init runs. Six of the focus handlers
     * and aceptar call realizacionCalculosUnaAfeccion on it, so init must be called before the
     * user can interact with the dialog.
     */
    private Muestreo2525CitricosDefinitivaController controladorOrigen = null;


    /**
     * Only logs. The fields are filled in init instead, because the origin controller needed for
     * recalculation is not available while the FXML is being loaded.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

    }

    /**
     * Call once after the FXML is loaded and before the dialog is shown. Each value is read
     * through the full getter chain from the shared model. A null integer is shown as "0" and a
     * null decimal as "0,00". loadListeners runs last, after controladorOrigen is set, because the
     * handlers it installs call the origin controller.
     */
    public void init(Muestreo2525CitricosDefinitivaController muestreo2525CitricosDefinitivaController, MainApp mainApp) {

        this.controladorOrigen = muestreo2525CitricosDefinitivaController;
        // Integer fields are shown with integerToStringFormatted. They are read back by deleting
        // every '.', so a grouped text such as 1.234 becomes 1234 before Integer.parseInt.
        this.textFieldCapacidadProductiva.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductivaAnterior() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductivaAnterior()) : "0");
        // Each decimal value is turned into a double with doubleValue(), rounded to two places by
        // Calculos.redondear, formatted with the flag false, and trimmed of surrounding spaces.
        // aceptar reverses this by swapping ',' for '.' before stringToBigDecimal.
        this.textFieldDanioCalidad1.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidad1() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidad1().doubleValue(), 2), false).trim() : "0,00");
        this.textFieldDanioCalidad2.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidad2() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidad2().doubleValue(), 2), false).trim() : "0,00");
        // Calculated values are shown exactly like the inputs and can be edited. aceptar stores
        // whatever text is in these fields, not the value originally read here.
        this.textFieldDanioCalidadCalculado.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadCalculado() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadCalculado().doubleValue(), 2), false).trim() : "0,00");
        this.textFieldDanioCantidad1.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad1() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad1().doubleValue(), 2), false).trim() : "0,00");
        this.textFieldDanioCantidad1Calculado.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad1Calculado() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad1Calculado().doubleValue(), 2), false).trim() : "0,00");
        this.textFieldDanioCantidad2.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad2() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad2().doubleValue(), 2), false).trim() : "0,00");
        this.textFieldDanioCantidad2Calculado.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad2Calculado() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad2Calculado().doubleValue(), 2), false).trim() : "0,00");
        // PreAnterior is shown in the field named ProduccionRealEsperadaDefinitiva. Like the
        // productive capacity, it is an integer and falls back to "0".
        this.textFieldProduccionRealEsperadaDefinitiva.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getPreAnterior() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getPreAnterior()) : "0");

        loadListeners();
    }

    @FXML
    public void cerrar(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");

        PopupUtils.closeStage(event);
    }

    @FXML
    public void aceptar(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductivaAnterior(Integer.parseInt(textFieldCapacidadProductiva.getText().replace(".", "")));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidad1(Utils.stringToBigDecimal(textFieldDanioCalidad1.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidad2(Utils.stringToBigDecimal(textFieldDanioCalidad2.getText().replace(",", ".")));
        // The three calculated fields are stored before the recalculation, so it starts from the
        // values currently shown rather than those loaded when the dialog opened.
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidadCalculado(Utils.stringToBigDecimal(textFieldDanioCalidadCalculado.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidad1(Utils.stringToBigDecimal(textFieldDanioCantidad1.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidad1Calculado(Utils.stringToBigDecimal(textFieldDanioCantidad1Calculado.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidad2(Utils.stringToBigDecimal(textFieldDanioCantidad2.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidad2Calculado(Utils.stringToBigDecimal(textFieldDanioCantidad2Calculado.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setPreAnterior(Integer.parseInt(textFieldProduccionRealEsperadaDefinitiva.getText().replace(".", "")));

        // Must come after all the setters so the origin controller computes from the values just
        // stored.
        controladorOrigen.realizacionCalculosUnaAfeccion();

        PopupUtils.closeStage(event);
    }

    /**
     * Installs two handlers on each of the nine fields: a key-typed validator and a focus
     * listener. The two integer fields pass 9 to numericValidationAndLength. The seven decimal
     * fields pass 3 and 2 to decimalValidationAndLengthAndDec. Six focus listeners write their
     * field into the model, recalculate and refresh the other fields. The three calculated fields
     * only reformat their own text.
     */
    private void loadListeners() {

        // The validation runs on every typed key with 9 as its argument. Any value of up to nine
        // digits, at most 999999999, stays below Integer.MAX_VALUE, so the later parseInt calls
        // cannot overflow on it.
        this.textFieldCapacidadProductiva.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9)));
        // Acts only when focus is lost (newValue false); gaining focus does nothing.
        this.textFieldCapacidadProductiva.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    // A blank field becomes "0" first, so the strip-and-parse step below always
                    // has digits to read.
                    if (StringUtils.isBlank(textFieldCapacidadProductiva.getText())) {
                        textFieldCapacidadProductiva.setText("0");
                    }
                    // Round trip: strip '.', parse, format again. Typed 1500 is parsed as 1500,
                    // shown in the formatted form, and stored below as 1500 after the '.' is
                    // stripped again.
                    textFieldCapacidadProductiva.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldCapacidadProductiva.getText().replace(".", ""))));
                    // Writes directly through MainApp.tasacionHC, which is the same object
                    // getTasacionHC returns, so init, aceptar and these handlers all share one
                    // model.
                    MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductivaAnterior(Integer.parseInt(textFieldCapacidadProductiva.getText().replace(".", "")));

                    // Runs after the model write so the recalculation uses the new capacity.
                    controladorOrigen.realizacionCalculosUnaAfeccion();

                    // The calculated fields are reloaded from the model because the recalculation
                    // may have replaced them. Each getter must return a non-null value here, since
                    // doubleValue() is called on it directly.
                    textFieldDanioCalidadCalculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadCalculado().doubleValue(), 2), false).trim());
                    textFieldDanioCantidad1Calculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad1Calculado().doubleValue(), 2), false).trim());
                    textFieldDanioCantidad2Calculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad2Calculado().doubleValue(), 2), false).trim());

                    // Only the other integer field is reloaded; the capacity field keeps the text
                    // set just above.
                    textFieldProduccionRealEsperadaDefinitiva.setText(FormatUtils.integerToStringFormatted(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getPreAnterior()));
                }
            }
        });
        this.textFieldDanioCalidad1.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
        // Same sequence as the capacity handler, but for a decimal: a blank field becomes "0,00",
        // then the text is rounded, stored, recalculated, and the derived fields are refreshed.
        this.textFieldDanioCalidad1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    if (StringUtils.isBlank(textFieldDanioCalidad1.getText())) {
                        textFieldDanioCalidad1.setText("0,00");
                    }
                    // The text is parsed with ',' turned into '.', rounded to two decimals and
                    // formatted back, so the model below receives the rounded figure. For example,
                    // text 3,456 is read as 3.456 and rounded to two places before it is stored.
                    textFieldDanioCalidad1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCalidad1.getText().replace(",", ".")), 2), false).trim());
                    // The same ',' to '.' swap is applied again to the freshly formatted text, so
                    // stringToBigDecimal gets a '.' decimal mark.
                    MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidad1(Utils.stringToBigDecimal(textFieldDanioCalidad1.getText().replace(",", ".")));

                    controladorOrigen.realizacionCalculosUnaAfeccion();

                    textFieldDanioCalidadCalculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadCalculado().doubleValue(), 2), false).trim());
                    textFieldDanioCantidad1Calculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad1Calculado().doubleValue(), 2), false).trim());
                    textFieldDanioCantidad2Calculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad2Calculado().doubleValue(), 2), false).trim());

                    // Unlike the capacity handler, this handler reloads both integer fields, since
                    // the recalculation may also have stored new values for them.
                    textFieldCapacidadProductiva.setText(FormatUtils.integerToStringFormatted(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductivaAnterior()));
                    textFieldProduccionRealEsperadaDefinitiva.setText(FormatUtils.integerToStringFormatted(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getPreAnterior()));
                }
            }
        });
        this.textFieldDanioCalidad2.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
        // Mirrors the first quality-damage handler step for step, writing setDanioCalidad2
        // instead.
        this.textFieldDanioCalidad2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    if (StringUtils.isBlank(textFieldDanioCalidad2.getText())) {
                        textFieldDanioCalidad2.setText("0,00");
                    }
                    textFieldDanioCalidad2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCalidad2.getText().replace(",", ".")), 2), false).trim());
                    MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidad2(Utils.stringToBigDecimal(textFieldDanioCalidad2.getText().replace(",", ".")));

                    controladorOrigen.realizacionCalculosUnaAfeccion();

                    textFieldDanioCalidadCalculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadCalculado().doubleValue(), 2), false).trim());
                    textFieldDanioCantidad1Calculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad1Calculado().doubleValue(), 2), false).trim());
                    textFieldDanioCantidad2Calculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad2Calculado().doubleValue(), 2), false).trim());

                    textFieldCapacidadProductiva.setText(FormatUtils.integerToStringFormatted(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductivaAnterior()));
                    textFieldProduccionRealEsperadaDefinitiva.setText(FormatUtils.integerToStringFormatted(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getPreAnterior()));
                }
            }
        });
        this.textFieldDanioCalidadCalculado.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
        // Only normalises the shown text; there is no model write and no recalculation. A value
        // typed here reaches the model only through aceptar. It is also overwritten whenever one
        // of the six input handlers reloads this field from the model.
        this.textFieldDanioCalidadCalculado.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    // A blank field becomes "0,00" so that stringToDouble below has a number to
                    // read.
                    if (StringUtils.isBlank(textFieldDanioCalidadCalculado.getText())) {
                        textFieldDanioCalidadCalculado.setText("0,00");
                    }
                    textFieldDanioCalidadCalculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCalidadCalculado.getText().replace(",", ".")), 2), false).trim());

                }
            }
        });
        this.textFieldDanioCantidad1.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
        // Same write, recalculate and refresh sequence as the quality-damage handlers, storing
        // into setDanioCantidad1.
        this.textFieldDanioCantidad1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    if (StringUtils.isBlank(textFieldDanioCantidad1.getText())) {
                        textFieldDanioCantidad1.setText("0,00");
                    }
                    textFieldDanioCantidad1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCantidad1.getText().replace(",", ".")), 2), false).trim());
                    MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidad1(Utils.stringToBigDecimal(textFieldDanioCantidad1.getText().replace(",", ".")));

                    controladorOrigen.realizacionCalculosUnaAfeccion();

                    textFieldDanioCalidadCalculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadCalculado().doubleValue(), 2), false).trim());
                    textFieldDanioCantidad1Calculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad1Calculado().doubleValue(), 2), false).trim());
                    textFieldDanioCantidad2Calculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad2Calculado().doubleValue(), 2), false).trim());

                    textFieldCapacidadProductiva.setText(FormatUtils.integerToStringFormatted(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductivaAnterior()));
                    textFieldProduccionRealEsperadaDefinitiva.setText(FormatUtils.integerToStringFormatted(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getPreAnterior()));
                }
            }
        });
        this.textFieldDanioCantidad1Calculado.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
        // Like the calculated quality field, this handler only rounds and reformats its own text.
        // A later refresh from an input handler replaces what was typed.
        this.textFieldDanioCantidad1Calculado.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    if (StringUtils.isBlank(textFieldDanioCantidad1Calculado.getText())) {
                        textFieldDanioCantidad1Calculado.setText("0,00");
                    }
                    textFieldDanioCantidad1Calculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCantidad1Calculado.getText().replace(",", ".")), 2), false).trim());
                }
            }
        });
        this.textFieldDanioCantidad2.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
        // Same sequence as the other decimal inputs, storing into setDanioCantidad2 before
        // recalculating.
        this.textFieldDanioCantidad2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    if (StringUtils.isBlank(textFieldDanioCantidad2.getText())) {
                        textFieldDanioCantidad2.setText("0,00");
                    }
                    textFieldDanioCantidad2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCantidad2.getText().replace(",", ".")), 2), false).trim());
                    MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidad2(Utils.stringToBigDecimal(textFieldDanioCantidad2.getText().replace(",", ".")));

                    controladorOrigen.realizacionCalculosUnaAfeccion();

                    textFieldDanioCalidadCalculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadCalculado().doubleValue(), 2), false).trim());
                    textFieldDanioCantidad1Calculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad1Calculado().doubleValue(), 2), false).trim());
                    textFieldDanioCantidad2Calculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad2Calculado().doubleValue(), 2), false).trim());

                    textFieldCapacidadProductiva.setText(FormatUtils.integerToStringFormatted(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductivaAnterior()));
                    textFieldProduccionRealEsperadaDefinitiva.setText(FormatUtils.integerToStringFormatted(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getPreAnterior()));
                }
            }
        });
        this.textFieldDanioCantidad2Calculado.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
        // Reformat-only handler for the second calculated quantity. The model value changes only
        // through aceptar or through the recalculation.
        this.textFieldDanioCantidad2Calculado.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    if (StringUtils.isBlank(textFieldDanioCantidad2Calculado.getText())) {
                        textFieldDanioCantidad2Calculado.setText("0,00");
                    }
                    textFieldDanioCantidad2Calculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCantidad2Calculado.getText().replace(",", ".")), 2), false).trim());
                }
            }
        });
        this.textFieldProduccionRealEsperadaDefinitiva.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9)));
        // Mirror of the capacity handler for PreAnterior. After recalculating, it reloads the
        // three calculated fields and the capacity field, but not its own text.
        this.textFieldProduccionRealEsperadaDefinitiva.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    if (StringUtils.isBlank(textFieldProduccionRealEsperadaDefinitiva.getText())) {
                        textFieldProduccionRealEsperadaDefinitiva.setText("0");
                    }
                    // Same strip, parse and format round trip as the capacity field. The blank
                    // check above guarantees at least "0" is parsed.
                    textFieldProduccionRealEsperadaDefinitiva.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionRealEsperadaDefinitiva.getText().replace(".", ""))));
                    MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setPreAnterior(Integer.parseInt(textFieldProduccionRealEsperadaDefinitiva.getText().replace(".", "")));

                    // Must follow the setPreAnterior call so the recalculation uses the new value.
                    controladorOrigen.realizacionCalculosUnaAfeccion();

                    textFieldDanioCalidadCalculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadCalculado().doubleValue(), 2), false).trim());
                    textFieldDanioCantidad1Calculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad1Calculado().doubleValue(), 2), false).trim());
                    textFieldDanioCantidad2Calculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad2Calculado().doubleValue(), 2), false).trim());

                    // The capacity field is reloaded because the recalculation may have changed
                    // the model's capacity value.
                    textFieldCapacidadProductiva.setText(FormatUtils.integerToStringFormatted(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductivaAnterior()));
                }
            }
        });

    }




    /**
     * Returns the static model held by MainApp, not a copy. init and aceptar go through here,
     * while the focus handlers read MainApp.tasacionHC directly; both reach the same object.
     */
    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }



}
