/*
 * Edits the two values of one production sample in a stratum of the double-affection final fruit
 * sampling: fruit kilos per tree and fruit on the ground. The parent controller calls init after
 * FXML loading; init takes the stratum number, installs the field listeners and loads the sample
 * chosen in the parent's table from the global TasacionHC model. The text fields hold
 * comma-decimal strings that are re-rounded to two decimals on focus loss and on every plus/minus
 * step. aceptar lets the parent validate both strings, writes them back into the shared sample
 * object, reloads the parent's table and closes the dialog.
 */
package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno.Trazas;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.Estrato19X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraProduccion;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Holds no model of its own: the edited sample is an element of MainApp.tasacionHC, so every
 * change saved here is visible to the parent without copying.
 */
public class HojaCampoDialogMuestreo1918AforoController implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1918AforoController.class);

    /********************************
     * FXML
     ****************/
    @FXML
    private ImageView imageViewCerrar;
    @FXML
    private JFXTextField textFieldFrutosKilosArbol;
    @FXML
    private JFXTextField textFieldFrutosSuelo;
    @FXML
    private Label lblMuestreoEstrato;
    @FXML
    private Label lblMuestraSeleccionada;
    @FXML
    private Label lblError;

    /********************************
     * ATTRIBUTES
     ****************/

    private Integer numeroPestana;
    /**
     * Parent dialog. It supplies the stratum number and the selected-sample label, validates the
     * values in aceptar and redraws its table afterwards; init must set it before any other method
     * runs.
     */
    private HojaCampoDialogMuestreo1918ValoresMuestreoAforoController controladorOrigen = null;
    /**
     * Live element of the shared model list, not a copy; aceptar mutates it in place.
     */
    private MuestraProduccion muestraSeleccionada = null;

    /********************************
     * Event
     ****************/

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
    }

    /**
     * Must run after FXML injection because it writes to the labels. It also needs
     * controladorOrigen and numeroPestana set before cargarDatosTotales, which uses both to find
     * the sample.
     */
    public void init(HojaCampoDialogMuestreo1918ValoresMuestreoAforoController controladorOrigen, String textoEstrato) {
        this.controladorOrigen = controladorOrigen;
        numeroPestana = controladorOrigen.getNumeroEstrato();
        // Appends to the text the FXML already gave the label, so calling init twice would repeat
        // the stratum text.
        lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() + " " + textoEstrato);
        lblError.setVisible(false);
        loadListeners();
        cargarDatosTotales(textoEstrato);
    }

    /********************************
     * METHODS
     ****************/

    private void cargarDatosTotales(String textoEstrato) {
        /** Cargo los datos de la muestra seleccionada de la tabla */
        int numMuestra = Integer.parseInt(controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
        // numMuestra is parsed from the text after the first colon of the parent's label, e.g.
        // "Muestra: 3" gives 3. A label without a colon throws ArrayIndexOutOfBoundsException, and
        // non-numeric text throws NumberFormatException.
        lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + numMuestra);
        // Stratum and sample numbers are 1-based, hence the -1 on both list indexes. The stratum
        // must be an Estrato19X or the cast throws ClassCastException.
        muestraSeleccionada = ((Estrato19X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
                .get(numeroPestana - 1)).getMuestrasProduccion().get(numMuestra - 1);

        /** Pongo los campos de Frutos en Kg/arbol y Frutos en el suelo */
        textFieldFrutosKilosArbol.setText(muestraSeleccionada.getFrutosKgArbol() == null ? "0,00"
                : FormatUtils.doubleToLocalCurrencyStringFormatted(muestraSeleccionada.getFrutosKgArbol().doubleValue(), false)
                .trim());
        // A null value in the model is shown as "0,00", so neither field starts blank.
        textFieldFrutosSuelo.setText(muestraSeleccionada.getFrutosSuelo() == null ? "0,00"
                : FormatUtils.doubleToLocalCurrencyStringFormatted(muestraSeleccionada.getFrutosSuelo().doubleValue(), false)
                .trim());
    }

    private void loadListeners() {
        /** List key typed textFieldFrutosKilosArbol **/
        textFieldFrutosKilosArbol.setOnKeyTyped(event -> {
            // Every key typed is passed to ValidacionPeritoUtils together with the arguments 4 and
            // 2 before it reaches the field.
            Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
        });
        /** List blur textFieldFrutosKilosArbol **/
        textFieldFrutosKilosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> ov, Boolean oldVal, Boolean newVal) {
                // Runs only when focus is lost (newVal false), normalising whatever was typed once
                // editing of the field ends.
                if (!newVal) {
                    if (StringUtils.isBlank(textFieldFrutosKilosArbol.getText())) {
                        // A blank field becomes "0,00" first, so the parse below always receives a
                        // number.
                        textFieldFrutosKilosArbol.setText("0,00");
                    }
                    // The text is converted to a Java decimal by dropping thousands dots and
                    // turning the comma into a point. It is then rounded to two places and
                    // formatted back, e.g. "1.234,5" becomes "1234.5", then 1234.5, then the
                    // formatted string.
                    textFieldFrutosKilosArbol.setText(FormatUtils
                            .doubleToLocalCurrencyStringFormatted(
                                    Calculos.redondear(FormatUtils.stringToDouble(
                                            textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2),
                                    false)
                            .trim());
                }
            }
        });
        /** List key typed textFieldFrutosSuelo **/
        textFieldFrutosSuelo.setOnKeyTyped(event -> {
            Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
        });
        /** List blur textFieldFrutosSuelo **/
        textFieldFrutosSuelo.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> ov, Boolean oldVal, Boolean newVal) {
                // Same focus-loss normalisation as the kilos field: blank becomes "0,00", then the
                // value is parsed, rounded to two decimals and reformatted.
                if (!newVal) {
                    if (StringUtils.isBlank(textFieldFrutosSuelo.getText())) {
                        textFieldFrutosSuelo.setText("0,00");
                    }
                    textFieldFrutosSuelo.setText(FormatUtils
                            .doubleToLocalCurrencyStringFormatted(
                                    Calculos.redondear(
                                            FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")),
                                            2),
                                    false)
                            .trim());
                }
            }
        });
    }

    /********************************
     * Action
     ****************/

    @FXML
    private void cerrar(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
        // Closes the window that owns the event's source; aceptar reuses this method after saving.
        PopupUtils.closeStage(event);
    }

    @FXML
    private void sumarFrutosKilosArbol(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarFrutosKilosArbol");
        // Adds 1 to the parsed value. If the result reaches 10000 or more, 1 is taken off again,
        // so the field stays below 10000. For example, 9.999,50 goes to 10000.50 and back to
        // 9999.50.
        if (!StringUtils.isBlank(textFieldFrutosKilosArbol.getText())) {
            textFieldFrutosKilosArbol.setText(
                    FormatUtils.doubleToLocalCurrencyStringFormatted(
                            Calculos.redondear(FormatUtils
                                    .stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", "."))
                                    + 1, 2),
                            false)
                            .trim());
            if (Calculos.redondear(
                    FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2) >= 10000.0) {
                textFieldFrutosKilosArbol.setText(
                        FormatUtils.doubleToLocalCurrencyStringFormatted(
                                Calculos.redondear(FormatUtils
                                        .stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", "."))
                                        - 1, 2),
                                false)
                                .trim());
            }
        } else {
            // An empty field counts as 0, so one press gives 1.
            textFieldFrutosKilosArbol.setText("1,00");
        }
        // Final reformat runs on both branches, so the literal "1,00" also passes through the same
        // formatter as computed values.
        textFieldFrutosKilosArbol.setText(
                FormatUtils
                        .doubleToLocalCurrencyStringFormatted(
                                Calculos.redondear(FormatUtils
                                        .stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2),
                                false)
                        .trim());
    }

    @FXML
    private void restarFrutosKilosArbol(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarFrutosKilosArbol");
        // Subtracts 1 unless the field is blank or its rounded value is exactly 0; in those cases
        // the field is set to "0,00".
        if (!StringUtils.isBlank(textFieldFrutosKilosArbol.getText()) && Calculos
                .redondear(FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2) != 0) {
            textFieldFrutosKilosArbol.setText(FormatUtils
                    .doubleToLocalCurrencyStringFormatted(
                            Calculos.redondear(FormatUtils
                                    .stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", "."))
                                    - 1, 2),
                            false)
                    .trim());
        } else {
            textFieldFrutosKilosArbol.setText("0,00");
        }
        // Reformats whichever value the branch above left, keeping the display consistent with the
        // other buttons.
        textFieldFrutosKilosArbol.setText(
                FormatUtils
                        .doubleToLocalCurrencyStringFormatted(
                                Calculos.redondear(FormatUtils
                                        .stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2),
                                false)
                        .trim());
    }

    @FXML
    private void sumarFrutosSuelo(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarFrutosSuelo");
        // Mirror of sumarFrutosKilosArbol for the ground-fruit field, with the same 10000 ceiling
        // and the same blank case giving "1,00".
        if (!StringUtils.isBlank(textFieldFrutosSuelo.getText())) {
            textFieldFrutosSuelo.setText(
                    FormatUtils.doubleToLocalCurrencyStringFormatted(
                            Calculos.redondear(FormatUtils
                                    .stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")) + 1, 2),
                            false)
                            .trim());
            if (Calculos.redondear(
                    FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2) >= 10000.0) {
                textFieldFrutosSuelo.setText(
                        FormatUtils.doubleToLocalCurrencyStringFormatted(
                                Calculos.redondear(FormatUtils
                                        .stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", "."))
                                        - 1, 2),
                                false)
                                .trim());
            }
        } else {
            textFieldFrutosSuelo.setText("1,00");
        }
        textFieldFrutosSuelo.setText(
                FormatUtils
                        .doubleToLocalCurrencyStringFormatted(
                                Calculos.redondear(
                                        FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")),
                                        2),
                                false)
                        .trim());
    }

    @FXML
    private void restarFrutosSuelo(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarFrutosSuelo");
        // Mirror of restarFrutosKilosArbol: a blank or exact-zero value is reset to "0,00", and
        // any other value drops by 1.
        if (!StringUtils.isBlank(textFieldFrutosSuelo.getText()) && Calculos
                .redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2) != 0) {
            textFieldFrutosSuelo.setText(FormatUtils
                    .doubleToLocalCurrencyStringFormatted(
                            Calculos.redondear(FormatUtils
                                    .stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", "."))
                                    - 1, 2),
                            false)
                    .trim());
        } else {
            textFieldFrutosSuelo.setText("0,00");
        }
        textFieldFrutosSuelo.setText(
                FormatUtils
                        .doubleToLocalCurrencyStringFormatted(
                                Calculos
                                        .redondear(
                                                FormatUtils.stringToDouble(
                                                        textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")),
                                                2),
                                false)
                        .trim());
    }

    @FXML
    private void aceptar(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "aceptar");
        // The parent decides whether the two raw strings are acceptable. On false the error label
        // is shown, the dialog stays open and the sample is left untouched.
        if (!controladorOrigen.hayQueGuardarMuestraAforo(textFieldFrutosKilosArbol.getText(), textFieldFrutosSuelo.getText())) {
            lblError.setVisible(true);
        } else {
            lblError.setVisible(false);
            // A blank field is stored as 0. Otherwise the same dot/comma conversion used elsewhere
            // applies, so "1.234,50" is stored as BigDecimal 1234.50.
            muestraSeleccionada.setFrutosKgArbol(StringUtils.isBlank(textFieldFrutosKilosArbol.getText()) ? new BigDecimal(0)
                    : Utils.stringToBigDecimal(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")));
            muestraSeleccionada.setFrutosSuelo(StringUtils.isBlank(textFieldFrutosSuelo.getText()) ? new BigDecimal(0)
                    : Utils.stringToBigDecimal(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")));
            // Passes the zero-based stratum index, so the parent redraws only this stratum's
            // sample table with the values just written.
            controladorOrigen.recargarTablaMuestras(numeroPestana - 1);
            // Closes only after the model has been updated and the parent table reloaded; the
            // error path returns without closing.
            cerrar(event);
        }
    }

    /********************************
     * Getter & Setter
     ****************/

    public Integer getNumeroPestana() {
        return numeroPestana;
    }

    /**
     * Unlike init, this replaces the whole label text instead of appending to it.
     */
    public void setNumeroPestana(Integer numeroPestana) {
        this.numeroPestana = numeroPestana;
        lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
    }

    public TasacionHC getTasacionHC() {
        // Reads the static application-wide model, so this dialog and its parent share one
        // TasacionHC instance.
        return MainApp.tasacionHC;
    }
}
