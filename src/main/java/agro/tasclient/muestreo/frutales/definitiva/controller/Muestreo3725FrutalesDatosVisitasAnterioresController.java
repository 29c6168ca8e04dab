/*
 * Edits the earlier-visit figures of the definitive nut sampling summary in a popup. init reads
 * DatosVisitasAnteriores from the assessment object held statically by MainApp, fills four fields
 * with stored values or defaults, and attaches input handlers. When focus leaves a field, a blank
 * text is refilled and the value is rewritten in formatted form. aceptar parses three fields back
 * into the same model object, asks the parent controller to recalculate, then closes the stage.
 * init must run before aceptar, which relies on controladorOrigen.
 */
package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.DatosVisitasAnteriores;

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

public class Muestreo3725FrutalesDatosVisitasAnterioresController implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(Muestreo3725FrutalesDatosVisitasAnterioresController.class);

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
    private JFXTextField textFieldLimiteMaximoPerdido;
    @FXML
    private JFXTextField textFieldDanioCantidadDefinitiva;
    @FXML
    private JFXTextField textFieldProduccionRealEsperadaDefinitiva;
    @FXML
    private Button buttonCerrar;

    /**
     * Parent screen controller, null until init stores it; it supplies the default capacity and
     * runs the recalculation after aceptar.
     */
    private Muestreo3725FrutalesDefinitivaController controladorOrigen = null;

    @Override
    public void initialize(URL location, ResourceBundle rb) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
    }

    /**
     * The whole chain from the shared TasacionHC down to DatosVisitasAnteriores must be non-null,
     * or this throws NullPointerException. Each missing value gets a default: capacity takes the
     * parent's principal insured quantity, the loss limit "100,00", damage "0,00" and expected
     * production "0".
     */
    public void init(Muestreo3725FrutalesDefinitivaController controladorOrigen, MainApp mainApp) {
        this.controladorOrigen = controladorOrigen;

        DatosVisitasAnteriores datosVisitasAnteriores = getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getDatosVisitasAnteriores();

        if (datosVisitasAnteriores.getCapacidadProductiva() == null) {
            textFieldCapacidadProductiva.setText(FormatUtils.integerToStringFormatted(this.controladorOrigen.getCantidadAseguradaPrincipal()));
        } else {
            textFieldCapacidadProductiva.setText(FormatUtils.integerToStringFormatted(datosVisitasAnteriores.getCapacidadProductiva()));
        }

        textFieldLimiteMaximoPerdido.setText(datosVisitasAnteriores.getLimiteMaximoPerdidas() != null ? FormatUtils.bigDecimalToString3(datosVisitasAnteriores.getLimiteMaximoPerdidas(), 2) : "100,00");
        textFieldDanioCantidadDefinitiva.setText(datosVisitasAnteriores.getDanioCantidadAnterior() != null ? FormatUtils.bigDecimalToString3(datosVisitasAnteriores.getDanioCantidadAnterior(), 2) : "0,00");
        textFieldProduccionRealEsperadaDefinitiva.setText(datosVisitasAnteriores.getProduccionRealEsperadaAnterior() != null ? FormatUtils.integerToStringFormatted(datosVisitasAnteriores.getProduccionRealEsperadaAnterior()) : "0");

        loadListeners();
    }

    @FXML
    public void cerrar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");

        PopupUtils.closeStage(event);
    }

    /**
     * Writes capacity, previous damage and expected production back; the loss limit field is only
     * displayed and is never saved here. Dots are stripped first, so "1.234" parses as 1234, while
     * the damage keeps its decimal comma for Utils.stringToBigDecimal. A text that cannot be
     * parsed throws NumberFormatException, leaving any earlier setters applied and the popup open.
     */
    @FXML
    public void aceptar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(Integer.parseInt(textFieldCapacidadProductiva.getText().replace(".", "")));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidadAnterior(Utils.stringToBigDecimal(textFieldDanioCantidadDefinitiva.getText().replace(".", "")));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getDatosVisitasAnteriores().setProduccionRealEsperadaAnterior(Integer.parseInt(textFieldProduccionRealEsperadaDefinitiva.getText().replace(".", "")));

        // The model is updated first so the parent's recalculation reads the new values; closing
        // comes last, so a parse failure never reaches it.
        controladorOrigen.realizacionCalculosFrutosSecos();

        PopupUtils.closeStage(event);
    }

    /**
     * Each editable numeric field gets a key-typed handler that runs the ValidacionPeritoUtils
     * helper, plus a focus listener that acts only when focus is lost (newValue false).
     */
    private void loadListeners() {
        textFieldCapacidadProductiva.setOnKeyTyped((KeyEvent event) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9)));
        textFieldCapacidadProductiva.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    if (StringUtils.isBlank(textFieldCapacidadProductiva.getText())) {
                        textFieldCapacidadProductiva.setText(FormatUtils.integerToStringFormatted(controladorOrigen.getCantidadAseguradaPrincipal()));
                    }

                    // A blank text was already replaced with the parent's principal insured
                    // quantity, so this parse sees digits; "1234" and "1.234" both become 1234 and
                    // are written back in formatted form.
                    textFieldCapacidadProductiva.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldCapacidadProductiva.getText().replace(".", ""))));
                }
            }
        });

        // The damage helper receives 3 and 2, where 2 matches the scale used when the value is
        // rounded on focus loss.
        textFieldDanioCantidadDefinitiva.setOnKeyTyped((KeyEvent event) -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
        textFieldDanioCantidadDefinitiva.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    if (StringUtils.isBlank(textFieldDanioCantidadDefinitiva.getText())) {
                        textFieldDanioCantidadDefinitiva.setText("0,00");
                    }

                    // Commas become dots before parsing, so "12,5" is read as 12.5, rounded to 2
                    // places by Calculos.redondear and shown again with two decimals.
                    BigDecimal decimal = BigDecimal.valueOf(Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCantidadDefinitiva.getText().replace(",", ".")), 2));
                    textFieldDanioCantidadDefinitiva.setText(FormatUtils.bigDecimalToString3(decimal, 2));
                }
            }
        });

        textFieldProduccionRealEsperadaDefinitiva.setOnKeyTyped((KeyEvent event) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9)));
        textFieldProduccionRealEsperadaDefinitiva.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    if (StringUtils.isBlank(textFieldProduccionRealEsperadaDefinitiva.getText())) {
                        textFieldProduccionRealEsperadaDefinitiva.setText("0");
                    }

                    // Same normalisation as capacity, except that a blank entry falls back to "0"
                    // rather than the parent's quantity.
                    textFieldProduccionRealEsperadaDefinitiva.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionRealEsperadaDefinitiva.getText().replace(".", ""))));
                }
            }
        });
    }

    /**
     * Returns the static MainApp.tasacionHC, the same object the estrato tab controller returns,
     * so both read and write one shared assessment.
     */
    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }
}
