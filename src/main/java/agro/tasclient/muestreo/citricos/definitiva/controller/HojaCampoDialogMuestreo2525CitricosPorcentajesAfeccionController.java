/*
 * Edits the five quality affection percentages of the one-affection definitive citrus sampling
 * summary in a dialog. The owner controller calls init after FXML loading. init stores that
 * controller, fills each field from the table in the shared MainApp.tasacionHC, and attaches input
 * handlers. Accepting parses every field, writes all five values back to that same table, asks the
 * owner controller to recalculate, and closes the window. Closing instead leaves the model as it
 * was. Every model access goes through getTasacionHC, so this dialog and its owner work on the
 * same evaluation object.
 */
package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.FormatUtils;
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
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreo2525CitricosPorcentajesAfeccionController implements Initializable {

    // LOG
    private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2525CitricosPorcentajesAfeccionController.class);

    // VARIABLES FXML
    @FXML private AnchorPane anchorPaneRaiz;
    @FXML private AnchorPane anchorPanePrincipal;
    @FXML private Label labelTitulo;
    @FXML private JFXTextField textFieldAfeccionCalidad1;
    @FXML private JFXTextField textFieldAfeccionCalidad2;
    @FXML private JFXTextField textFieldAfeccionCalidad3;
    @FXML private JFXTextField textFieldAfeccionCalidad4;
    @FXML private JFXTextField textFieldAfeccionCalidad5;
    @FXML private Button buttonCerrar;
    @FXML private Button buttonAceptar;

    // VARIABLES GLOBALES
    private Muestreo2525CitricosDefinitivaController controladorOrigen = null;


    /**
     * Runs while FXML is loading, before init has supplied the owner controller, so no model data
     * is read here.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

    }


    /**
     * Each field shows its stored value through FormatUtils.integerToStringFormatted. When the
     * stored value is null it shows a default instead: 0, 25, 0, 0 and 100 for fields one to five.
     * For example, a null second value and a stored fifth value of 80 show "25" and the formatted
     * 80. The main parameter is not stored.
     */
    public void init(Muestreo2525CitricosDefinitivaController controladorOrigen, MainApp main) {

        this.controladorOrigen = controladorOrigen;

        textFieldAfeccionCalidad1.setText(null != getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1() ?
                FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1().intValue()) : "0");
        textFieldAfeccionCalidad2.setText(null != getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2() ?
                FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2().intValue()) : "25");
        textFieldAfeccionCalidad3.setText(null != getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3() ?
                FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3().intValue()) : "0");
        textFieldAfeccionCalidad4.setText(null != getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4() ?
                FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4().intValue()) : "0");
        textFieldAfeccionCalidad5.setText(null != getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad5() ?
                FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad5().intValue()) : "100");

        loadListeners();

    }


    /**
     * Closes without writing anything to the model or calling the owner, so values typed since
     * opening are dropped.
     */
    @FXML
    public void cerrar(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
        PopupUtils.closeStage(event);

    }


    @FXML
    public void aceptar(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

        // Dots are removed before parsing, so text shown as "1.250" is stored as 1250. All five
        // are parsed before any is written; if one is still not an integer, nothing is stored
        // and the dialog stays open.
        BigDecimal afeccionCalidad1, afeccionCalidad2, afeccionCalidad3, afeccionCalidad4, afeccionCalidad5;
        try {
            afeccionCalidad1 = new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad1.getText().replace(".", "")));
            afeccionCalidad2 = new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad2.getText().replace(".", "")));
            afeccionCalidad3 = new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad3.getText().replace(".", "")));
            afeccionCalidad4 = new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad4.getText().replace(".", "")));
            afeccionCalidad5 = new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad5.getText().replace(".", "")));
        } catch (NumberFormatException e) {
            LOGGER.warn("aceptar: porcentaje de afeccion no numerico", e);
            return;
        }
        // Reached only after all five parses succeeded, and writes into the same table init read
        // from.
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad1(afeccionCalidad1);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad2(afeccionCalidad2);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad3(afeccionCalidad3);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad4(afeccionCalidad4);
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad5(afeccionCalidad5);

        // Recalculation runs after all five setters so the owner works with the new values. The
        // window closes last, so an exception in the recalculation leaves it open.
        controladorOrigen.realizacionCalculosUnaAfeccion();
        PopupUtils.closeStage(event);

    }


    /**
     * Only the third and fourth fields get key and focus handlers here. The other three fields are
     * checked only by the parse in aceptar.
     */
    private void loadListeners() {

        // Each typed key is passed to numericValidationAndLength with 2 for this field, and with 3
        // for the fourth field below. The result goes through stringToInteger and is not kept, so
        // any effect comes from what those calls do with the event.
        textFieldAfeccionCalidad3.setOnKeyTyped(event -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2));
        });

        textFieldAfeccionCalidad3.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {

                // On focus loss a blank text becomes "0", so the parse has a number to read. Dots
                // are then removed and the value is rendered again with the same formatter init
                // uses. For example, "0.7" becomes "07", which parses to 7.
                if (!newValue) { // FOCUS OUT

                    if (StringUtils.isBlank(textFieldAfeccionCalidad3.getText())) {
                        textFieldAfeccionCalidad3.setText("0");
                    }

                    textFieldAfeccionCalidad3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfeccionCalidad3.getText().replace(".", ""))));

                }

            }
        });

        textFieldAfeccionCalidad4.setOnKeyTyped(event -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3));
        });

        textFieldAfeccionCalidad4.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {

                if (!newValue) { // FOCUS OUT

                    if (StringUtils.isBlank(textFieldAfeccionCalidad4.getText())) {
                        textFieldAfeccionCalidad4.setText("0");
                    } else if (new Integer(textFieldAfeccionCalidad4.getText()).intValue() > 100) {
                        textFieldAfeccionCalidad4.setText("100");
                    }

                    textFieldAfeccionCalidad4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfeccionCalidad4.getText().replace(".", ""))));

                }

            }
        });

    }


    /**
     * Reads the static MainApp.tasacionHC on every call, so init and aceptar both act on whatever
     * evaluation is current at that moment, the same one the owner controller sees.
     */
    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }

}
