/*
 * Lets the user edit one affection sample of a stratum in a dialog: five counts of affected items
 * and the weighted affection percentage derived from them. The owning controller passes itself to
 * init, which reads the stratum number and the selected sample column from it and finds the
 * MuestraAfeccion in the shared MainApp.tasacionHC model. From then on, every focus loss, plus
 * button or minus button on a count field recomputes the percentage field from all five counts and
 * the model's percentage table. Nothing is written to the sample until aceptar passes the owner's
 * check; aceptar then tells the owner to reload its sample table and closes the dialog.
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
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.Estrato26X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.TablaPorcentajesAfeccion;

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
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Controller wired by FXML, so the annotated fields are filled before initialize runs; init must
 * then be called by the owner before the dialog is used, because the listeners and the selected
 * sample are set up only there.
 */
public class HojaCampoDialogMuestreo2625AfeccionSiniestro1Controller implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2625AfeccionSiniestro1Controller.class);

    @FXML
    private ImageView imageViewCerrar;
    @FXML
    private JFXTextField textFieldAfectados1;
    @FXML
    private JFXTextField textFieldAfectados2;
    @FXML
    private JFXTextField textFieldAfectados3;
    @FXML
    private JFXTextField textFieldAfectados4;
    @FXML
    private JFXTextField textFieldAfectados5;
    @FXML
    private JFXTextField textFieldPorcAfeccion;
    @FXML
    private Label lblMuestreoEstrato;
    @FXML
    private Label lblMuestraSeleccionada;
    @FXML
    private Label lblError;

    /**
     * One-based stratum number taken from the owner; subtracting one gives the list index both
     * here and in the table reload.
     */
    private Integer numeroPestana;
    /**
     * Owning controller: it supplies the stratum number and selected sample label, validates the
     * counts before saving and reloads its table after saving.
     */
    private HojaCampoDialogMuestreo2625ValoresMuestreoAfeccionSiniestro1Controller controladorOrigen = null;
    /**
     * Live reference into the MainApp.tasacionHC model, not a copy, so the setters in aceptar
     * change the shared model directly.
     */
    private MuestraAfeccion muestraSeleccionada = null;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
    }

    /**
     * Set-up entry point; it must run after FXML loading because it writes to the injected labels
     * and fields. The stratum number must be read from the owner before cargarDatosTotales, which
     * uses it to pick the stratum.
     */
    public void init(HojaCampoDialogMuestreo2625ValoresMuestreoAfeccionSiniestro1Controller controladorOrigen, String descripcionEstrato) {

        this.controladorOrigen = controladorOrigen;
        this.numeroPestana = controladorOrigen.getNumeroEstrato();

        // Appends to the label's text from the FXML, so calling init twice on the same dialog
        // would repeat the description.
        this.lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() + " " + descripcionEstrato);
        // The error label starts hidden and is shown only when aceptar's check fails.
        this.lblError.setVisible(false);

        // Listeners are attached before the fields are filled; setting text with setText does not
        // change focus, so loading the data does not trigger a recalculation.
        loadListeners();
        cargarDatosTotales(descripcionEstrato);
    }

    /**
     * Finds the sample chosen in the owner's table and copies its stored counts and percentage
     * into the fields, using zero where the model holds null.
     */
    private void cargarDatosTotales(String descripcionEstrato) {
        // Takes the number after the first colon in the owner's label, for example "Muestra: 3"
        // gives 3. A label without a colon, or with text that is not an integer after it, throws
        // here and the dialog stays empty.
        Integer posicionColumnaCambio = Integer.parseInt(controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());

        // The label's FXML text is expected to end in a space or separator, since the number is
        // appended with no space.
        this.lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + posicionColumnaCambio);

        // Both the stratum number and the sample column are one-based, so column 3 of stratum 2 is
        // element 2 of the sample list of stratum element 1; the stratum must be an Estrato26X or
        // the cast fails.
        muestraSeleccionada = ((Estrato26X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(this.numeroPestana - 1)).getMuestrasAfeccionSiniestro1().get(
                (posicionColumnaCambio - 1));

        // A null count shows as "0" so that later parsing of the field never meets an empty model
        // value.
        this.textFieldAfectados1.setText(muestraSeleccionada.getAfectados1() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados1()));
        this.textFieldAfectados2.setText(muestraSeleccionada.getAfectados2() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados2()));
        this.textFieldAfectados3.setText(muestraSeleccionada.getAfectados3() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados3()));
        this.textFieldAfectados4.setText(muestraSeleccionada.getAfectados4() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados4()));
        this.textFieldAfectados5.setText(muestraSeleccionada.getAfectados5() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados5()));

        // The stored percentage is rounded to two places and shown in the locale form used for
        // amounts; a null percentage shows "0,00", which uses a comma as the decimal mark.
        this.textFieldPorcAfeccion.setText(
                muestraSeleccionada.getPorcentajeAfeccionMuestra() == null ? "0,00"
                        : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestraSeleccionada.getPorcentajeAfeccionMuestra().doubleValue(), 2), false)
                                .trim());
    }

    /**
     * Gives each of the five count fields the same two behaviours: key filtering while typing and
     * normalisation with a recalculation when focus leaves.
     */
    private void loadListeners() {
        // Each typed key is passed to numericValidationAndLength with a limit of 5 digits, which
        // fits the 99999 ceiling used by the plus buttons.
        this.textFieldAfectados1.setOnKeyTyped((event) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5)));
        // The focus listener is where typed values get tidied up, since key filtering alone does
        // not reformat or recompute.
        this.textFieldAfectados1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(
                    ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
                // Only the loss of focus matters; gaining focus leaves the text as the user left
                // it.
                if (!newPropertyValue) {
                    // An emptied field becomes "0" first so that the parse below never sees blank
                    // text.
                    if (StringUtils.isBlank(textFieldAfectados1.getText())) {
                        textFieldAfectados1.setText("0");
                    }
                    // Dots are stripped before parsing because the formatted text may hold them as
                    // group separators, for example "12.345" becomes 12345; any other non-digit
                    // text makes parseInt throw.
                    textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados1.getText().replace(".", ""))));

                    // The percentage always uses all five fields, not only the one that changed,
                    // so it stays consistent with whatever the other fields now show.
                    textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(),
                            textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
                }
            }
        });

        this.textFieldAfectados2.setOnKeyTyped((event) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5)));
        this.textFieldAfectados2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(
                    ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    if (StringUtils.isBlank(textFieldAfectados2.getText())) {
                        textFieldAfectados2.setText("0");
                    }
                    textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados2.getText().replace(".", ""))));

                    textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(),
                            textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
                }
            }
        });

        this.textFieldAfectados3.setOnKeyTyped((event) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5)));
        this.textFieldAfectados3.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(
                    ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    if (StringUtils.isBlank(textFieldAfectados3.getText())) {
                        textFieldAfectados3.setText("0");
                    }
                    textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados3.getText().replace(".", ""))));

                    textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(),
                            textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
                }
            }
        });

        this.textFieldAfectados4.setOnKeyTyped((event) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5)));
        this.textFieldAfectados4.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(
                    ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    if (StringUtils.isBlank(textFieldAfectados4.getText())) {
                        textFieldAfectados4.setText("0");
                    }
                    textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados4.getText().replace(".", ""))));

                    textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(),
                            textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
                }
            }
        });

        this.textFieldAfectados5.setOnKeyTyped((event) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5)));
        this.textFieldAfectados5.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(
                    ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    if (StringUtils.isBlank(textFieldAfectados5.getText())) {
                        textFieldAfectados5.setText("0");
                    }
                    textFieldAfectados5.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados5.getText().replace(".", ""))));

                    textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(),
                            textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
                }
            }
        });
    }

    /**
     * Computes the weighted mean of the five affection weights, counting each count as that many
     * items, and returns it as display text rounded to two decimals.
     */
    private String calculoPorcAfeccionMuestra(String numeroAfectados1, String numeroAfectados2, String numeroAfectados3, String numeroAfectados4,
            String numeroAfectados5) {

        // The five weights come from the shared model's summary table, so every sample in this
        // sampling uses the same weights.
        TablaPorcentajesAfeccion tablaPorcentajesAfeccion = getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();
        // Blank text counts as zero and dots are removed before parsing, matching the field
        // format.
        int numeroAfectados_1 = StringUtils.isBlank(numeroAfectados1) ? 0 : Integer.parseInt(numeroAfectados1.replace(".", ""));
        int numeroAfectados_2 = StringUtils.isBlank(numeroAfectados2) ? 0 : Integer.parseInt(numeroAfectados2.replace(".", ""));
        int numeroAfectados_3 = StringUtils.isBlank(numeroAfectados3) ? 0 : Integer.parseInt(numeroAfectados3.replace(".", ""));
        int numeroAfectados_4 = StringUtils.isBlank(numeroAfectados4) ? 0 : Integer.parseInt(numeroAfectados4.replace(".", ""));
        int numeroAfectados_5 = StringUtils.isBlank(numeroAfectados5) ? 0 : Integer.parseInt(numeroAfectados5.replace(".", ""));

        // Each count is multiplied by its quality weight. For example, counts 2, 0, 1, 0, 0 with
        // weight 1 of 10 and weight 3 of 40 give 2·10 + 1·40 = 60.
        double porcentajeAfectados = numeroAfectados_1 * tablaPorcentajesAfeccion.getAfeccionCalidad1().doubleValue() + numeroAfectados_2 * tablaPorcentajesAfeccion.getAfeccionCalidad2().doubleValue()
                + numeroAfectados_3 * tablaPorcentajesAfeccion.getAfeccionCalidad3().doubleValue() + numeroAfectados_4 * tablaPorcentajesAfeccion.getAfeccionCalidad4().doubleValue()
                + numeroAfectados_5 * tablaPorcentajesAfeccion.getAfeccionCalidad5().doubleValue();

        // Kept as a double so that the division below is not integer division; in the example the
        // total is 3.
        double sumatorioTotalAfectados = (numeroAfectados_1 + numeroAfectados_2 + numeroAfectados_3 + numeroAfectados_4 + numeroAfectados_5);

        // With no affected items the result is zero instead of a division by zero; otherwise 60 /
        // 3 = 20.0 in the example, rounded to two places.
        BigDecimal porcAfeccion = sumatorioTotalAfectados == 0 ? new BigDecimal(0) : new BigDecimal(Calculos.redondear(porcentajeAfectados / sumatorioTotalAfectados, 2));

        // Rounded a second time after the BigDecimal step and formatted like the value shown by
        // cargarDatosTotales, so aceptar can turn the comma back into a decimal point.
        return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(porcAfeccion.doubleValue(), 2), false).trim();
    }

    /**
     * Closes the dialog without writing anything; edits made in the fields are dropped and the
     * model keeps its earlier values.
     */
    @FXML
    private void cerrar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
        PopupUtils.closeStage(event);
    }

    /**
     * Adds one to the first count, reformats it and recomputes the percentage; the other four plus
     * handlers follow the same steps for their own fields.
     */
    @FXML
    private void sumarAfectados1(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAfectados1");

        // A blank field is treated as zero, so one tap on it gives "1" instead of a parse of empty
        // text.
        if (!StringUtils.isBlank(this.textFieldAfectados1.getText())) {
            // Dots are removed before the increment, so a formatted "1.234" goes to 1235 rather
            // than failing.
            this.textFieldAfectados1.setText(Utils.integerToString((Utils.stringToInteger(this.textFieldAfectados1.getText().replace(".", "")) + 1)).trim());
            // Keeps the count at five digits: 99999 plus one gives "100000", which is turned back
            // to "99999", so further taps leave it at the ceiling.
            if (this.textFieldAfectados1.getText().equals("100000")) {
                this.textFieldAfectados1.setText("99999");
            }
        } else {
            this.textFieldAfectados1.setText("1");
        }
        // Brings the result back to the same formatted form that the focus listener produces.
        textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados1.getText().replace(".", ""))));

        textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(),
                textFieldAfectados5.getText()));
    }

    /**
     * Subtracts one from the first count and recomputes the percentage; the other four minus
     * handlers follow the same steps for their own fields.
     */
    @FXML
    private void restarAfectados1(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAfectados1");

        // A field that is blank or holds exactly "0" is set to "0" instead of being decremented,
        // so a tap at zero does not go negative; "1" becomes 0.
        if (!StringUtils.isBlank(this.textFieldAfectados1.getText()) && !"0".equals(textFieldAfectados1.getText())) {
            this.textFieldAfectados1.setText(Utils.integerToString((Utils.stringToInteger(this.textFieldAfectados1.getText().replace(".", "")) - 1)).trim());
        } else {
            this.textFieldAfectados1.setText("0");
        }
        textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados1.getText().replace(".", ""))));

        textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(),
                textFieldAfectados5.getText()));
    }

    /**
     * Same steps as sumarAfectados1, applied to the second count field.
     */
    @FXML
    private void sumarAfectados2(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAfectados2");

        if (!StringUtils.isBlank(this.textFieldAfectados2.getText())) {
            this.textFieldAfectados2.setText(Utils.integerToString((Utils.stringToInteger(this.textFieldAfectados2.getText().replace(".", "")) + 1)).trim());
            if (this.textFieldAfectados2.getText().equals("100000")) {
                this.textFieldAfectados2.setText("99999");
            }
        } else {
            this.textFieldAfectados2.setText("1");
        }
        textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados2.getText().replace(".", ""))));

        textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(),
                textFieldAfectados5.getText()));
    }

    /**
     * Same steps as restarAfectados1, applied to the second count field.
     */
    @FXML
    private void restarAfectados2(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAfectados2");

        if (!StringUtils.isBlank(this.textFieldAfectados2.getText()) && !"0".equals(textFieldAfectados2.getText())) {
            this.textFieldAfectados2.setText(Utils.integerToString((Utils.stringToInteger(this.textFieldAfectados2.getText().replace(".", "")) - 1)).trim());
        } else {
            this.textFieldAfectados2.setText("0");
        }
        textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados2.getText().replace(".", ""))));

        textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(),
                textFieldAfectados5.getText()));
    }

    /**
     * Same steps as sumarAfectados1, applied to the third count field.
     */
    @FXML
    private void sumarAfectados3(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAfectados3");

        if (!StringUtils.isBlank(this.textFieldAfectados3.getText())) {
            this.textFieldAfectados3.setText(Utils.integerToString((Utils.stringToInteger(this.textFieldAfectados3.getText().replace(".", "")) + 1)).trim());
            if (this.textFieldAfectados3.getText().equals("100000")) {
                this.textFieldAfectados3.setText("99999");
            }
        } else {
            this.textFieldAfectados3.setText("1");
        }
        textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados3.getText().replace(".", ""))));

        textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(),
                textFieldAfectados5.getText()));
    }

    /**
     * Same steps as restarAfectados1, applied to the third count field.
     */
    @FXML
    private void restarAfectados3(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAfectados3");

        if (!StringUtils.isBlank(this.textFieldAfectados3.getText()) && !"0".equals(textFieldAfectados3.getText())) {
            this.textFieldAfectados3.setText(Utils.integerToString((Utils.stringToInteger(this.textFieldAfectados3.getText().replace(".", "")) - 1)).trim());
        } else {
            this.textFieldAfectados3.setText("0");
        }
        textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados3.getText().replace(".", ""))));

        textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(),
                textFieldAfectados5.getText()));
    }

    /**
     * Same steps as sumarAfectados1, applied to the fourth count field.
     */
    @FXML
    private void sumarAfectados4(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAfectados4");

        if (!StringUtils.isBlank(this.textFieldAfectados4.getText())) {
            this.textFieldAfectados4.setText(Utils.integerToString((Utils.stringToInteger(this.textFieldAfectados4.getText().replace(".", "")) + 1)).trim());
            if (this.textFieldAfectados4.getText().equals("100000")) {
                this.textFieldAfectados4.setText("99999");
            }
        } else {
            this.textFieldAfectados4.setText("1");
        }
        textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados4.getText().replace(".", ""))));

        textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(),
                textFieldAfectados5.getText()));
    }

    /**
     * Same steps as restarAfectados1, applied to the fourth count field.
     */
    @FXML
    private void restarAfectados4(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAfectados4");

        if (!StringUtils.isBlank(this.textFieldAfectados4.getText()) && !"0".equals(textFieldAfectados4.getText())) {
            this.textFieldAfectados4.setText(Utils.integerToString((Utils.stringToInteger(this.textFieldAfectados4.getText().replace(".", "")) - 1)).trim());
        } else {
            this.textFieldAfectados4.setText("0");
        }
        textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados4.getText().replace(".", ""))));

        textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(),
                textFieldAfectados5.getText()));
    }

    /**
     * Same steps as sumarAfectados1, applied to the fifth count field.
     */
    @FXML
    private void sumarAfectados5(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAfectados5");

        if (!StringUtils.isBlank(this.textFieldAfectados5.getText())) {
            this.textFieldAfectados5.setText(Utils.integerToString((Utils.stringToInteger(this.textFieldAfectados5.getText().replace(".", "")) + 1)).trim());
            if (this.textFieldAfectados5.getText().equals("100000")) {
                this.textFieldAfectados5.setText("99999");
            }
        } else {
            this.textFieldAfectados5.setText("1");
        }
        textFieldAfectados5.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados5.getText().replace(".", ""))));

        textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(),
                textFieldAfectados5.getText()));
    }

    /**
     * Same steps as restarAfectados1, applied to the fifth count field.
     */
    @FXML
    private void restarAfectados5(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAfectados5");

        if (!StringUtils.isBlank(this.textFieldAfectados5.getText()) && !"0".equals(textFieldAfectados5.getText())) {
            this.textFieldAfectados5.setText(Utils.integerToString((Utils.stringToInteger(this.textFieldAfectados5.getText().replace(".", "")) - 1)).trim());
        } else {
            this.textFieldAfectados5.setText("0");
        }
        textFieldAfectados5.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados5.getText().replace(".", ""))));

        textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(),
                textFieldAfectados5.getText()));
    }

    /**
     * Saves the edited counts and percentage into the selected sample only when the owner accepts
     * them; otherwise it shows the error label and keeps the dialog open with the model unchanged.
     */
    @FXML
    private void aceptar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

        // The owner receives the five counts without dots, so its check sees plain digit strings
        // such as "1234".
        if (!controladorOrigen.hayQueGuardarMuestraAfeccion(textFieldAfectados1.getText().replace(".", ""), textFieldAfectados2.getText().replace(".", ""),
                textFieldAfectados3.getText().replace(".", ""), textFieldAfectados4.getText().replace(".", ""), textFieldAfectados5.getText().replace(".", ""))) {
            this.lblError.setVisible(true);
        } else {
            this.lblError.setVisible(false);

            // Blank fields are saved as zero, so the model never receives null counts from this
            // dialog.
            this.muestraSeleccionada.setAfectados1(StringUtils.isBlank(textFieldAfectados1.getText()) ? 0 : Utils.stringToInteger(this.textFieldAfectados1.getText().replace(".", "")));
            this.muestraSeleccionada.setAfectados2(StringUtils.isBlank(textFieldAfectados2.getText()) ? 0 : Utils.stringToInteger(this.textFieldAfectados2.getText().replace(".", "")));
            this.muestraSeleccionada.setAfectados3(StringUtils.isBlank(textFieldAfectados3.getText()) ? 0 : Utils.stringToInteger(this.textFieldAfectados3.getText().replace(".", "")));
            this.muestraSeleccionada.setAfectados4(StringUtils.isBlank(textFieldAfectados4.getText()) ? 0 : Utils.stringToInteger(this.textFieldAfectados4.getText().replace(".", "")));
            this.muestraSeleccionada.setAfectados5(StringUtils.isBlank(textFieldAfectados5.getText()) ? 0 : Utils.stringToInteger(this.textFieldAfectados5.getText().replace(".", "")));

            // The displayed percentage is turned back into a number by removing group dots and
            // turning the decimal comma into a point, for example "1.234,50" becomes 1234.50;
            // blank text is saved as zero.
            this.muestraSeleccionada.setPorcentajeAfeccionMuestra(
                    StringUtils.isBlank(this.textFieldPorcAfeccion.getText()) ? new BigDecimal(0)
                            : Utils.stringToBigDecimal(this.textFieldPorcAfeccion.getText().replace(".", "").replace(",", ".")));

            // The model is written first so that the owner's reload of this stratum shows the new
            // values; the index is zero-based.
            this.controladorOrigen.recargarTablaMuestras(this.numeroPestana - 1);

            // The dialog closes only after a successful save.
            PopupUtils.closeStage(event);
        }
    }

    public Integer getNumeroPestana() {
        return numeroPestana;
    }

    /**
     * Replaces the stratum label with a fixed text and the number, unlike init, which appends a
     * description; the selected sample is not looked up again, so this does not move the dialog to
     * another stratum's sample.
     */
    public void setNumeroPestana(Integer numeroPestana) {
        this.numeroPestana = numeroPestana;
        this.lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
    }

    /**
     * All reads and writes go to the application-wide model held statically in MainApp, which this
     * dialog shares with its owner.
     */
    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }
}
