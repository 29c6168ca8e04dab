/*
 * Runs a JavaFX panel with two decimal text fields, labelled by their @FXML names as brotes and
 * racimos totals per cepa, each paired with a plus and a minus button. FXMLLoader injects the
 * @FXML fields and then calls initialize, which attaches a key-typed and a focus listener to each
 * field. The private handlers take no part in initialize, so the FXML must reference them for the
 * buttons to act. Both fields follow the same rules: blank text becomes "0,00" or "1,00", values
 * are rounded to two decimals when focus leaves, and plus and minus stay within 0 to 999.
 */
package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.utils.Calculos;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoResumenInmediataTotales4242Controller implements Initializable {

    private final static Logger LOGGER = Logger.getLogger(HojaCampoResumenInmediataTotales4242Controller.class);

    @FXML
    private AnchorPane anchorPaneRiesgo;
    @FXML
    private Button buttonSumarBrotesTotalesCepa;
    @FXML
    private Button buttonRestarBrotesTotalesCepa;
    @FXML
    private Button buttonSumarRacimosTotalesCepa;
    @FXML
    private Button buttonRestarRacimosTotalesCepa;
    @FXML
    private Label labelRiesgo;
    @FXML
    private Label labelBrotesTotalesCepa;
    @FXML
    private Label labelRacimosTotalesCepa;
    @FXML
    private JFXTextField textFieldBrotesTotalesCepa;
    @FXML
    private JFXTextField textFieldRacimosTotalesCepa;

    /**
     * Works only after FXML loading, because labelRiesgo is null until the loader injects it.
     */
    public void setLabelRiesgo(String text) {
        labelRiesgo.setText(text);
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

        // The listeners attach to whichever text field objects are injected at this point.
        loadListeners();
    }

    private void loadListeners() {
        // Each typed key goes to the validation helper with the arguments 3 and 2, and that result
        // is then converted with Utils.stringToBigDecimal.
        textFieldBrotesTotalesCepa.setOnKeyTyped(keyEvent -> {
            Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(keyEvent, 3, 2));
        });
        textFieldBrotesTotalesCepa.focusedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue,
                    Boolean newPropertyValue) {
                // Reacts only when focus is lost (the new value is false), not when the field
                // gains focus.
                if (!newPropertyValue) {
                    if (StringUtils.isBlank(textFieldBrotesTotalesCepa.getText())) {
                        textFieldBrotesTotalesCepa.setText("0,00");
                    } else {
                        // Commas become dots before parsing, so typed text such as 12,5 is read as
                        // 12.5, rounded to two places and reformatted.
                        textFieldBrotesTotalesCepa.setText(FormatUtils
                                .doubleToLocalCurrencyStringFormatted(Calculos.redondear(
                                        FormatUtils.stringToDouble(textFieldBrotesTotalesCepa.getText().replace(",", ".")), 2), false)
                                .trim());
                    }
                }
            }

        });
        // Uses the same key-typed rule as the brotes field.
        textFieldRacimosTotalesCepa.setOnKeyTyped(keyEvent -> {
            Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(keyEvent, 3, 2));
        });
        // Normalises the racimos field on focus loss exactly as the brotes listener does.
        textFieldRacimosTotalesCepa.focusedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue,
                    Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    if (StringUtils.isBlank(textFieldRacimosTotalesCepa.getText())) {
                        textFieldRacimosTotalesCepa.setText("0,00");
                    } else {
                        textFieldRacimosTotalesCepa.setText(FormatUtils
                                .doubleToLocalCurrencyStringFormatted(Calculos.redondear(
                                        FormatUtils.stringToDouble(textFieldRacimosTotalesCepa.getText().replace(",", ".")), 2), false)
                                .trim());
                    }
                }
            }

        });
    }

    /**
     * Adds one to the brotes value, or starts a blank field at "1,00".
     */
    @FXML
    private void sumarBrotesTotalesCepa(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarBrotesTotalesCepa");

        if (!StringUtils.isBlank(textFieldBrotesTotalesCepa.getText())) {
            // intValue truncates the fraction, so 998,50 becomes 999,50, while 999,00 or 999,50
            // stays unchanged. The result therefore never passes 999.99.
            if (Utils.stringToBigDecimal(textFieldBrotesTotalesCepa.getText()).intValue() < 999) {
                textFieldBrotesTotalesCepa.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                        Utils.stringToBigDecimal(textFieldBrotesTotalesCepa.getText()).add(new BigDecimal(1)).doubleValue(), false).trim());
            }
        } else {
            textFieldBrotesTotalesCepa.setText("1,00");
        }
    }

    /**
     * Subtracts one from the brotes value, or sets a blank field to "0,00".
     */
    @FXML
    private void restarBrotesTotalesCepa(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarBrotesTotalesCepa");

        if (!StringUtils.isBlank(textFieldBrotesTotalesCepa.getText())) {
            // Acts only on values of at least 1, so 0,50 is left unchanged instead of going
            // negative. Unlike the plus handler, this check parses the text after swapping the
            // comma for a dot.
            if (Utils.stringToDouble(textFieldBrotesTotalesCepa.getText().replace(",", ".")) >= 1) {
                textFieldBrotesTotalesCepa.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                        Utils.stringToBigDecimal(textFieldBrotesTotalesCepa.getText()).subtract(new BigDecimal(1)).doubleValue(), false).trim());
            }
        } else {
            textFieldBrotesTotalesCepa.setText("0,00");
        }
    }

    /**
     * Adds one to the racimos value, applying the 999 ceiling and the "1,00" default of the brotes
     * plus handler.
     */
    @FXML
    private void sumarRacimosTotalesCepa(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarRacimosTotalesCepa");

        if (!StringUtils.isBlank(textFieldRacimosTotalesCepa.getText())) {
            if (Utils.stringToBigDecimal(textFieldRacimosTotalesCepa.getText()).intValue() < 999) {
                textFieldRacimosTotalesCepa.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                        Utils.stringToBigDecimal(textFieldRacimosTotalesCepa.getText()).add(new BigDecimal(1)).doubleValue(), false).trim());
            }
        } else {
            textFieldRacimosTotalesCepa.setText("1,00");
        }
    }

    /**
     * Subtracts one from the racimos value, applying the at-least-1 rule and the "0,00" default of
     * the brotes minus handler.
     */
    @FXML
    private void restarRacimosTotalesCepa(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarRacimosTotalesCepa");

        if (!StringUtils.isBlank(textFieldRacimosTotalesCepa.getText())) {
            if (Utils.stringToDouble(textFieldRacimosTotalesCepa.getText().replace(",", ".")) >= 1) {
                textFieldRacimosTotalesCepa.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                        Utils.stringToBigDecimal(textFieldRacimosTotalesCepa.getText()).subtract(new BigDecimal(1)).doubleValue(), false).trim());
            }
        } else {
            textFieldRacimosTotalesCepa.setText("0,00");
        }
    }

    /**
     * Lets other code read the brotes value entered in this panel.
     */
    public JFXTextField getTextFieldBrotesTotalesCepa() {
        return textFieldBrotesTotalesCepa;
    }

    /**
     * A field set here gets none of the key or focus listeners, because loadListeners attaches
     * them only once, during initialize. The FXML button handlers will act on the new field.
     */
    public void setTextFieldBrotesTotalesCepa(JFXTextField textFieldBrotesTotalesCepa) {
        this.textFieldBrotesTotalesCepa = textFieldBrotesTotalesCepa;
    }

    public JFXTextField getTextFieldRacimosTotalesCepa() {
        return textFieldRacimosTotalesCepa;
    }

    /**
     * As with the brotes setter, a replaced racimos field has no listeners.
     */
    public void setTextFieldRacimosTotalesCepa(JFXTextField textFieldRacimosTotalesCepa) {
        this.textFieldRacimosTotalesCepa = textFieldRacimosTotalesCepa;
    }
}
