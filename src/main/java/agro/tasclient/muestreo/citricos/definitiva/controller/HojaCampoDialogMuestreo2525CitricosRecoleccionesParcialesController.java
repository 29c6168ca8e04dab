/*
 * Edits two figures of one stratum of the one-affection definitive citrus sampling in a dialog:
 * harvested production and fully harvested trees. The owner stratum tab calls init with itself and
 * the stratum's index. The index is kept so aceptar writes back to the same element of the stratum
 * list in MainApp.tasacionHC that init read. Focus handlers reformat both fields as the user
 * leaves them. Accepting stores both values, asks the owner to recalculate and closes, while
 * closing leaves the model untouched.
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

public class HojaCampoDialogMuestreo2525CitricosRecoleccionesParcialesController implements Initializable {

    // LOG
    private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2525CitricosRecoleccionesParcialesController.class);

    // VARIABLES FXML
    @FXML private AnchorPane anchorPaneRaiz;
    @FXML private AnchorPane anchorPanePrincipal;
    @FXML private Label labelTitulo;
    @FXML private JFXTextField textFieldProduccionRecolectada;
    @FXML private JFXTextField textFieldArbolesRecolectadosTotalmente;
    @FXML private Button buttonCerrar;
    @FXML private Button buttonAceptar;

    // VARIABLES GLOBALES
    private int estrato;
    /**
     * Set by init and called by aceptar after both values are stored, so init must run first.
     */
    private Muestreo2525CitricosPestanaEstratoController controladorOrigen = null;


    @Override
    public void initialize(URL location, ResourceBundle resources) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

    }


    /**
     * Each field shows the stored value formatted by FormatUtils.integerToStringFormatted, or "0"
     * when the stored value is null. The handlers are attached after the texts are set.
     */
    public void init(Muestreo2525CitricosPestanaEstratoController controladorOrigen, Integer indiceEstrato) {

        this.controladorOrigen = controladorOrigen;
        this.estrato = indiceEstrato;

        textFieldProduccionRecolectada.setText(null != getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato).getProduccionRecolectada() ?
                FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato).getProduccionRecolectada().intValue()) : "0");
        textFieldArbolesRecolectadosTotalmente.setText(null != getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato).getArbolesRecolectadosTotalmente() ?
                FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato).getArbolesRecolectadosTotalmente().intValue()) : "0");

        loadListeners();

    }


    /**
     * Closes the window without writing to the stratum or calling the owner, so typed values are
     * dropped.
     */
    @FXML
    public void cerrar(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
        PopupUtils.closeStage(event);

    }


    @FXML
    public void aceptar(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

        // Dots are stripped before parsing, so "12.500" is stored as 12500. Both setters run
        // before realizacionCalculos so the owner works with the new values, and the window closes
        // only after that call returns.
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(estrato).setProduccionRecolectada(Integer.parseInt(textFieldProduccionRecolectada.getText().replace(".", "")));
        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(estrato).setArbolesRecolectadosTotalmente(Integer.parseInt(textFieldArbolesRecolectadosTotalmente.getText().replace(".", "")));

        controladorOrigen.realizacionCalculos();
        PopupUtils.closeStage(event);

    }


    private void loadListeners() {

        // Each key typed in the production field goes to numericValidationAndLength with 9, and
        // each key in the trees field below goes with 5. The result passed through stringToInteger
        // is not kept.
        textFieldProduccionRecolectada.setOnKeyTyped(event -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
        });

        textFieldProduccionRecolectada.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {

                // On focus loss a blank field becomes "0" so the parse has a number to read. The
                // text is then stripped of dots, parsed and reformatted. For example, "1.2.3"
                // becomes 123 before formatting.
                if (!newValue) { // FOCUS OUT

                    if (StringUtils.isBlank(textFieldProduccionRecolectada.getText())) {
                        textFieldProduccionRecolectada.setText("0");
                    }

                    textFieldProduccionRecolectada.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionRecolectada.getText().replace(".", ""))));

                }

            }
        });

        textFieldArbolesRecolectadosTotalmente.setOnKeyTyped(event -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
        });

        textFieldArbolesRecolectadosTotalmente.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {

                // Same handling for the trees field: blank becomes "0", then the dot-free value is
                // parsed and reformatted.
                if (!newValue) { // FOCUS OUT

                    if (StringUtils.isBlank(textFieldArbolesRecolectadosTotalmente.getText())) {
                        textFieldArbolesRecolectadosTotalmente.setText("0");
                    }

                    textFieldArbolesRecolectadosTotalmente.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldArbolesRecolectadosTotalmente.getText().replace(".", ""))));

                }

            }
        });

    }


    /**
     * Reads the static MainApp.tasacionHC on each call, so this dialog edits the same stratum list
     * that the owner controller recalculates from.
     */
    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }

}
