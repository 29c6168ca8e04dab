/*
 * Shows a dialog for editing the previous-visit figures of a single-affection fruit sampling,
 * bound to the data held in the static MainApp.tasacionHC. init copies each value from the model
 * into its text field, showing "0" or "0,00" when the value is null, and then calls loadListeners.
 * From then on, each field writes its parsed value back to the model whenever it loses focus. The
 * quality-damage field also asks the origin controller to recalculate and refreshes the
 * recalculated field. cerrar and aceptar both store every field again, run the same recalculation
 * and close the window, so init must run before any of these handlers can be used.
 */
package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;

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

import org.apache.log4j.Logger;

import static agro.tasclient.utils.Calculos.redondear;
import static agro.tasclient.utils.Utils.printTrace;
import static agro.tasclient.utils.Utils.stringToBigDecimal;
import static agro.tasclient.utils.Utils.stringToInteger;
import static agro.tasclient.utils.ValidacionPeritoUtils.decimalValidationAndLengthAndDec;
import static agro.tasclient.utils.ValidacionPeritoUtils.numericValidationAndLength;
import static org.apache.commons.lang3.StringUtils.isBlank;

public class HojaCampoDialogMuestreo1818FrutalesDatosVisitasAnterioresController implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1818FrutalesDatosVisitasAnterioresController.class);

    @FXML
    private AnchorPane anchorPaneRaiz;


    @FXML
    private AnchorPane anchorPanePrincipal, anchorPaneSecundario;


    @FXML
    private Label labelTituloPrincipal;

    /**
     * Capacity and expected production hold whole numbers, shown with "." as the thousands
     * separator. The other six fields hold decimals rounded to two places and shown with "," as
     * the decimal mark.
     */
    @FXML
    private JFXTextField textFieldCapacidadProductiva, textFieldLimiteMaximoPerdido;
    @FXML
    private JFXTextField textFieldDanioCalidadDefinitiva, textFieldDanioCalidadDefinitivaRecalculado, textFieldDanioCantidadDefinitiva, textFieldIncrementoDaniosDefinitiva;
    @FXML
    private JFXTextField textFieldIncrementoDaniosPREDefinitiva, textFieldProduccionRealEsperadaDefinitiva;

    @FXML
    private Button buttonCerrar;

    /**
     * Stays null until init sets it. The focus listener of the quality-damage field, cerrar and
     * aceptar all call it without a null check.
     */
    private Muestreo1818FrutalesDefinitivaController controladorOrigen = null;

    /**
     * Runs when the FXML is loaded and only writes a trace. The fields are filled later by init,
     * because init needs the origin controller.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
    }

    /**
     * Método que define el resto de componentes que definen la ventana
     *
     * @param controladorOrigen
     * @param mainApp
     */
    public void init(Muestreo1818FrutalesDefinitivaController controladorOrigen, MainApp mainApp) {

        // The origin controller is stored before any field is filled, because the listeners added
        // at the end call it.
        this.controladorOrigen = controladorOrigen;
        // A null capacity is shown as "0" rather than an empty field, so the later
        // Integer.parseInt always has digits to read. cerrar strips every "." before parsing, so
        // "1.234" reads back as 1234.
        this.textFieldCapacidadProductiva.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductivaAnterior() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductivaAnterior()) : "0");
        // Decimal values are rounded to two places with redondear before formatting, and then
        // trimmed of surrounding spaces. A null value is shown as "0,00", which cerrar turns into
        // "0.00" before parsing.
        this.textFieldLimiteMaximoPerdido.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getLimiteMaximoPerdidasAnterior() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getLimiteMaximoPerdidasAnterior().doubleValue(), 2), false).trim() : "0,00");
        this.textFieldDanioCalidadDefinitiva.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadAnteriorPerito() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadAnteriorPerito().doubleValue(), 2), false).trim() : "0,00");
        // Shows the recalculated quality damage, which is kept in its own model property apart
        // from the expert's figure shown in the line above.
        this.textFieldDanioCalidadDefinitivaRecalculado.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadAnterior() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadAnterior().doubleValue(), 2), false).trim() : "0,00");
        this.textFieldDanioCantidadDefinitiva.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidadAnterior() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidadAnterior().doubleValue(), 2), false).trim() : "0,00");
        this.textFieldIncrementoDaniosDefinitiva.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getIncrementoDaniosAnterior() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getIncrementoDaniosAnterior().doubleValue(), 2), false).trim() : "0,00");
        this.textFieldIncrementoDaniosPREDefinitiva.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getIncrementoDaniosPREAnterior() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getIncrementoDaniosPREAnterior().doubleValue(), 2), false).trim() : "0,00");
        this.textFieldProduccionRealEsperadaDefinitiva.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getProduccionRealEsperadaAnterior() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getProduccionRealEsperadaAnterior()) : "0");

        // The listeners are added only after every field is filled. Each call to init adds another
        // set of focus listeners, because addListener stacks them, while setOnKeyTyped replaces
        // the earlier key handler.
        loadListeners();

    }

    /**
     * Writes every field back to the model in the same order as the focus listeners do, then
     * recalculates and closes the window. Integer.parseInt throws NumberFormatException if a
     * whole-number field is blank or holds anything but digits and dots.
     */
    @FXML
    public void cerrar(ActionEvent event) {
        printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
        // Removing "." undoes the grouping added by integerToStringFormatted. Nine digits, the
        // limit passed to numericValidationAndLength, stay below Integer.MAX_VALUE (999999999 <
        // 2147483647).
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductivaAnterior(Integer.parseInt(textFieldCapacidadProductiva.getText().replace(".", "")));
        // The comma is swapped for a dot before stringToBigDecimal is called, so "12,50" is passed
        // as "12.50".
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setLimiteMaximoPerdidasAnterior(stringToBigDecimal(textFieldLimiteMaximoPerdido.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidadAnteriorPerito(stringToBigDecimal(textFieldDanioCalidadDefinitiva.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidadAnterior(stringToBigDecimal(textFieldDanioCalidadDefinitivaRecalculado.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidadAnterior(stringToBigDecimal(textFieldDanioCantidadDefinitiva.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setIncrementoDaniosAnterior(stringToBigDecimal(textFieldIncrementoDaniosDefinitiva.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setIncrementoDaniosPREAnterior(stringToBigDecimal(textFieldIncrementoDaniosPREDefinitiva.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setProduccionRealEsperadaAnterior(Integer.parseInt(textFieldProduccionRealEsperadaDefinitiva.getText().replace(".", "")));
        // The recalculation comes after all eight setters so that it reads the values just typed.
        // closeStage runs last, using the event to find the window to close.
        controladorOrigen.realizacionCalculosUnaAfeccion();
        PopupUtils.closeStage(event);
    }

    /**
     * Does exactly the same work as cerrar: the model is updated and recalculated whichever of the
     * two buttons fires. Keep the two methods in step when adding a field.
     */
    @FXML
    public void aceptar(ActionEvent event) {
        printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductivaAnterior(Integer.parseInt(textFieldCapacidadProductiva.getText().replace(".", "")));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setLimiteMaximoPerdidasAnterior(stringToBigDecimal(textFieldLimiteMaximoPerdido.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidadAnteriorPerito(stringToBigDecimal(textFieldDanioCalidadDefinitiva.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidadAnterior(stringToBigDecimal(textFieldDanioCalidadDefinitivaRecalculado.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidadAnterior(stringToBigDecimal(textFieldDanioCantidadDefinitiva.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setIncrementoDaniosAnterior(stringToBigDecimal(textFieldIncrementoDaniosDefinitiva.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setIncrementoDaniosPREAnterior(stringToBigDecimal(textFieldIncrementoDaniosPREDefinitiva.getText().replace(",", ".")));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setProduccionRealEsperadaAnterior(Integer.parseInt(textFieldProduccionRealEsperadaDefinitiva.getText().replace(".", "")));
        // Same order as in cerrar: every value is stored first, then the recalculation runs, then
        // the window is closed.
        controladorOrigen.realizacionCalculosUnaAfeccion();
        PopupUtils.closeStage(event);
    }

    /**
     * Gives each of the eight fields two handlers. The first checks typed keys. The second runs
     * when the field loses focus: it fills a default if the field is blank, stores the value in
     * the model, and rewrites the text in display format.
     */
    private void loadListeners() {

        // Each typed key is checked by numericValidationAndLength with a limit of 9. The integer
        // built from its result is not stored anywhere.
        textFieldCapacidadProductiva.setOnKeyTyped(event -> stringToInteger(numericValidationAndLength(event, 9)));
        // The third parameter, aBoolean2, is the new focus state, so the body runs only when focus
        // leaves the field.
        textFieldCapacidadProductiva.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean aBoolean2) {
                if (!aBoolean2) {
                    // A blank field is reset to "0" before parsing, because Integer.parseInt("")
                    // would throw.
                    if (isBlank(textFieldCapacidadProductiva.getText())) {
                        textFieldCapacidadProductiva.setText("0");
                    }
                    // The model is updated from the raw text before the text is reformatted. The
                    // value is read in the same way both times: "1234" and "1.234" both give 1234.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductivaAnterior(Integer.parseInt(textFieldCapacidadProductiva.getText().replace(".", "")));
                    // Puts the number back in grouped display form, so that typing 1234 leaves the
                    // field showing its formatted version.
                    textFieldCapacidadProductiva.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldCapacidadProductiva.getText().replace(".", ""))));
                }
            }
        });


        // Typed keys are checked by decimalValidationAndLengthAndDec with the arguments 3 and 2.
        // The converted value is not kept.
        textFieldLimiteMaximoPerdido.setOnKeyTyped(event -> stringToBigDecimal(decimalValidationAndLengthAndDec(event, 3, 2)));
        textFieldLimiteMaximoPerdido.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean aBoolean2) {
                if (!aBoolean2) {
                    if (isBlank(textFieldLimiteMaximoPerdido.getText())) {
                        // A blank field gets "0,00", so both stringToBigDecimal and stringToDouble
                        // receive "0.00".
                        textFieldLimiteMaximoPerdido.setText("0,00");
                    }
                    // The value is stored before the display is rewritten, so the model keeps the
                    // unrounded text value while the field shows two decimals.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setLimiteMaximoPerdidasAnterior(stringToBigDecimal(textFieldLimiteMaximoPerdido.getText().replace(",", ".")));
                    // Reparses the same text as a double, rounds it to two places and formats it.
                    // For example, "12,5" becomes 12.5 before formatting.
                    textFieldLimiteMaximoPerdido.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(redondear(FormatUtils.stringToDouble(textFieldLimiteMaximoPerdido.getText().replace(",", ".")), 2), false).trim());
                }
            }
        });


        // This is the only focus listener that triggers a recalculation. The other decimal fields
        // just store their value and reformat it.
        textFieldDanioCalidadDefinitiva.setOnKeyTyped(event -> stringToBigDecimal(decimalValidationAndLengthAndDec(event, 3, 2)));
        textFieldDanioCalidadDefinitiva.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean aBoolean2) {
                if (!aBoolean2) {
                    if (isBlank(textFieldDanioCalidadDefinitiva.getText())) {
                        textFieldDanioCalidadDefinitiva.setText("0,00");
                    }
                    // The expert's quality damage must be in the model before the recalculation
                    // below reads it.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidadAnteriorPerito(stringToBigDecimal(textFieldDanioCalidadDefinitiva.getText().replace(",", ".")));
                    textFieldDanioCalidadDefinitiva.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(redondear(FormatUtils.stringToDouble(textFieldDanioCalidadDefinitiva.getText().replace(",", ".")), 2), false).trim());

                    //recalcular:
                    controladorOrigen.realizacionCalculosUnaAfeccion();
                    // Runs after realizacionCalculosUnaAfeccion and rereads
                    // getDanioCalidadAnterior, so the recalculated field shows whatever the origin
                    // controller left in the model. A null result is shown as "0,00".
                    textFieldDanioCalidadDefinitivaRecalculado.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadAnterior() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadAnterior().doubleValue(), 2), false).trim() : "0,00");
                }
            }
        });


        // The recalculated value can also be edited by hand, and it is checked with the same 3 and
        // 2 arguments as the other decimals.
        textFieldDanioCalidadDefinitivaRecalculado.setOnKeyTyped(event -> stringToBigDecimal(decimalValidationAndLengthAndDec(event, 3, 2)));
        textFieldDanioCalidadDefinitivaRecalculado.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean aBoolean2) {
                if (!aBoolean2) {
                    if (isBlank(textFieldDanioCalidadDefinitivaRecalculado.getText())) {
                        textFieldDanioCalidadDefinitivaRecalculado.setText("0,00");
                    }
                    // A manual edit here overwrites getDanioCalidadAnterior directly. The next
                    // change to the expert's quality damage recalculates it and overwrites this
                    // edit.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidadAnterior(stringToBigDecimal(textFieldDanioCalidadDefinitivaRecalculado.getText().replace(",", ".")));
                    textFieldDanioCalidadDefinitivaRecalculado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(redondear(FormatUtils.stringToDouble(textFieldDanioCalidadDefinitivaRecalculado.getText().replace(",", ".")), 2), false).trim());
                }
            }
        });


        // Quantity damage follows the plain decimal pattern: fill a default, store the value,
        // reformat, with no recalculation.
        textFieldDanioCantidadDefinitiva.setOnKeyTyped(event -> stringToBigDecimal(decimalValidationAndLengthAndDec(event, 3, 2)));
        textFieldDanioCantidadDefinitiva.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean aBoolean2) {
                if (!aBoolean2) {
                    if (isBlank(textFieldDanioCantidadDefinitiva.getText())) {
                        textFieldDanioCantidadDefinitiva.setText("0,00");
                    }
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidadAnterior(stringToBigDecimal(textFieldDanioCantidadDefinitiva.getText().replace(",", ".")));
                    textFieldDanioCantidadDefinitiva.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(redondear(FormatUtils.stringToDouble(textFieldDanioCantidadDefinitiva.getText().replace(",", ".")), 2), false).trim());
                }
            }
        });

        // Handled like quantity damage: the value is stored in the increment-of-damage property on
        // focus loss and reformatted to two decimals.
        textFieldIncrementoDaniosDefinitiva.setOnKeyTyped(event -> stringToBigDecimal(decimalValidationAndLengthAndDec(event, 3, 2)));
        textFieldIncrementoDaniosDefinitiva.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean aBoolean2) {
                if (!aBoolean2) {
                    if (isBlank(textFieldIncrementoDaniosDefinitiva.getText())) {
                        textFieldIncrementoDaniosDefinitiva.setText("0,00");
                    }
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setIncrementoDaniosAnterior(stringToBigDecimal(textFieldIncrementoDaniosDefinitiva.getText().replace(",", ".")));
                    textFieldIncrementoDaniosDefinitiva.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(redondear(FormatUtils.stringToDouble(textFieldIncrementoDaniosDefinitiva.getText().replace(",", ".")), 2), false).trim());
                }
            }
        });


        // Handled like the previous increment field, but bound to the separate
        // incrementoDaniosPREAnterior property.
        textFieldIncrementoDaniosPREDefinitiva.setOnKeyTyped(event -> stringToBigDecimal(decimalValidationAndLengthAndDec(event, 3, 2)));
        textFieldIncrementoDaniosPREDefinitiva.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean aBoolean2) {
                if (!aBoolean2) {
                    if (isBlank(textFieldIncrementoDaniosPREDefinitiva.getText())) {
                        textFieldIncrementoDaniosPREDefinitiva.setText("0,00");
                    }
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setIncrementoDaniosPREAnterior(stringToBigDecimal(textFieldIncrementoDaniosPREDefinitiva.getText().replace(",", ".")));
                    textFieldIncrementoDaniosPREDefinitiva.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(redondear(FormatUtils.stringToDouble(textFieldIncrementoDaniosPREDefinitiva.getText().replace(",", ".")), 2), false).trim());
                }
            }
        });


        // Whole-number field limited to 9 by numericValidationAndLength, like the capacity field.
        // It falls back to "0" when blank.
        textFieldProduccionRealEsperadaDefinitiva.setOnKeyTyped(event -> stringToInteger(numericValidationAndLength(event, 9)));
        textFieldProduccionRealEsperadaDefinitiva.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean aBoolean2) {
                if (!aBoolean2) {
                    if (isBlank(textFieldProduccionRealEsperadaDefinitiva.getText())) {
                        textFieldProduccionRealEsperadaDefinitiva.setText("0");
                    }
                    // Stores expected production after stripping grouping dots, so "45.000" is
                    // stored as 45000.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setProduccionRealEsperadaAnterior(Integer.parseInt(textFieldProduccionRealEsperadaDefinitiva.getText().replace(".", "")));
                    textFieldProduccionRealEsperadaDefinitiva.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionRealEsperadaDefinitiva.getText().replace(".", ""))));
                }
            }
        });

    }

    /**
     * Reads the static MainApp.tasacionHC on every call, so every read and write in this
     * controller uses whatever appraisal is current at that moment rather than a copy taken in
     * init.
     */
    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }
}
