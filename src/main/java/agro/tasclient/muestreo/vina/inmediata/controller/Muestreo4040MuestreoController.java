/*
 * Edits the three bud/shoot counts (poda, totales, perdidos) of one sample in the vine
 * immediate-sampling stratum held in the shared MainApp.tasacionHC. init receives the values-table
 * controller, reads the selected sample number from that controller's label, loads the sample's
 * counts into three text fields and attaches key and focus listeners. The plus and minus handlers
 * step each field by one, pulling 10000 back to 9999 and stopping at 0. aceptar sends the three
 * texts to the main inmediata controller's validarValoresEntrada. If they pass, it writes them
 * into the sample, makes the table controller recalculate and redraw, and closes the dialog.
 */
package agro.tasclient.muestreo.vina.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.Muestra;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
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
 * Clase que controla la interfaz de usuario de Muestreo4040Muestreo.fxml.
 *
 */
public class Muestreo4040MuestreoController implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(Muestreo4040MuestreoController.class);

    @FXML
    private ImageView imageViewCerrar;
    @FXML
    private JFXTextField textFieldYemasBrotesPerdidos;
    @FXML
    private JFXTextField textFieldYemasBrotesTotales;
    @FXML
    private JFXTextField textFieldYemasBrotesPoda;
    @FXML
    private Label lblMuestraSeleccionada;

    private Muestreo4040ValoresMuestreoController controladorOrigen = null;
    private Muestra muestraSeleccionada = null;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
        // The FXML fields are injected by now, so the listeners can be attached; init calls
        // loadListeners again, which replaces the key handlers and adds a second copy of each
        // focus listener.
        loadListeners();
    }

    /**
     * Inicializar controlador cargado.
     *
     * @param controlador
     */
    public void init(Muestreo4040ValoresMuestreoController controlador, String identificador) {
        // Kept so aceptar can reach the main controller through it and ask it to redraw the table.
        controladorOrigen = controlador;
        loadListeners();
        // The number actually used comes from the parent's label, not from identificador.
        cargarDatosMuestra(identificador);
    }

    private void cargarDatosMuestra(String numeroMuestra) {
        // The parent label reads "Muestra seleccionada: n", so the text after the colon is the
        // 1-based number. For example "Muestra seleccionada: 3" gives 3. With no selection the
        // part after the colon trims to "" and parseInt throws, so a sample must be selected
        // before this dialog opens.
        int numMuestra = Integer.parseInt(controladorOrigen.getLabelMuestraSeleccionada().getText().split(":")[1].trim());
        // Appends the number to whatever text the label already carries from the FXML.
        lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + numMuestra);
        // Numbers are 1-based and the list is 0-based, so sample 3 is element 2. This is the model
        // object itself, and aceptar writes into it.
        muestraSeleccionada = getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getEstrato().getMuestras().get(numMuestra - 1);
        // A count that is still null is shown as "0" so the field is never blank on opening; the
        // same rule applies to the other two counts.
        if (muestraSeleccionada.getYemasBrotesPoda() != null) {
            textFieldYemasBrotesPoda.setText(FormatUtils.integerToStringFormatted(muestraSeleccionada.getYemasBrotesPoda()));
        } else {
            textFieldYemasBrotesPoda.setText("0");
        }
        if (muestraSeleccionada.getYemasBrotesTotales() != null) {
            textFieldYemasBrotesTotales.setText(FormatUtils.integerToStringFormatted(muestraSeleccionada.getYemasBrotesTotales()));
        } else {
            textFieldYemasBrotesTotales.setText("0");
        }
        if (muestraSeleccionada.getYemasBrotesPerdidos() != null) {
            textFieldYemasBrotesPerdidos.setText(FormatUtils.integerToStringFormatted(muestraSeleccionada.getYemasBrotesPerdidos()));
        } else {
            textFieldYemasBrotesPerdidos.setText("0");
        }
    }

    /**
     * Añadir listeners a los componentes de la ventana.
     *
     */
    private void loadListeners() {

        // Each key typed goes through ValidacionPeritoUtils.numericValidationAndLength with a
        // limit of 4; the converted value returned here is discarded.
        textFieldYemasBrotesPoda.setOnKeyTyped((KeyEvent event) -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 4));
        });
        // On losing focus (newValue false), a blank field is reset to "0", so a field the user
        // emptied and left still holds a number.
        textFieldYemasBrotesPoda.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if ((newValue == false) && (StringUtils.isBlank(textFieldYemasBrotesPoda.getText()))) {
                    textFieldYemasBrotesPoda.setText("0");
                }
            }
        });

        textFieldYemasBrotesTotales.setOnKeyTyped((KeyEvent event) -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 4));
        });
        textFieldYemasBrotesTotales.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if ((newValue == false) && (StringUtils.isBlank(textFieldYemasBrotesTotales.getText()))) {
                    textFieldYemasBrotesTotales.setText("0");
                }
            }
        });

        textFieldYemasBrotesPerdidos.setOnKeyTyped((KeyEvent event) -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 4));
        });
        textFieldYemasBrotesPerdidos.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if ((newValue == false) && (StringUtils.isBlank(textFieldYemasBrotesPerdidos.getText()))) {
                    textFieldYemasBrotesPerdidos.setText("0");
                }
            }
        });
    }

    @FXML
    private void cerrar(ActionEvent ae) {
        // Also called by aceptar after a successful save to close the dialog.
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
        PopupUtils.closeStage(ae);
    }

    @FXML
    private void aceptar(ActionEvent ae) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

        // Validation lives in the main inmediata controller, reached through the values-table
        // controller that opened this dialog.
        Muestreo4040VinaInmediataController controlador = controladorOrigen.getControladorOrigen();
        List<String> valores = new ArrayList();

        // The texts go in the order poda, totales, perdidos, which is the order the validator
        // receives.
        valores.add(textFieldYemasBrotesPoda.getText());
        valores.add(textFieldYemasBrotesTotales.getText());
        valores.add(textFieldYemasBrotesPerdidos.getText());

        // If validation fails, nothing is written and the dialog stays open.
        if (controlador.validarValoresEntrada(valores)) {
            // Any "." is stripped before converting, so a value shown as "1.234" is stored as
            // 1234.
            muestraSeleccionada.setYemasBrotesPoda(Utils.stringToInteger(textFieldYemasBrotesPoda.getText().replace(".", "")));
            muestraSeleccionada.setYemasBrotesTotales(Utils.stringToInteger(textFieldYemasBrotesTotales.getText().replace(".", "")));
            muestraSeleccionada.setYemasBrotesPerdidos(Utils.stringToInteger(textFieldYemasBrotesPerdidos.getText().replace(".", "")));
            // Recalculates the stratum and redraws the parent table, which also clears its
            // selection.
            controladorOrigen.recargarTablaMuestras();
            cerrar(ae);
        }
    }

    /**
     * @return the tasacionHC
     */
    public TasacionHC getTasacionHC() {
        // This is the same shared object the table controller reads, so changes made here show up
        // there.
        return MainApp.tasacionHC;
    }

    /**
     * Incrementar el valor del textfield
     */
    @FXML
    private void sumarBrotesPoda() {
        // A blank field becomes "1". Otherwise the value goes up by one, and reaching "10000" sets
        // it back to "9999", so the field stays within four digits.
        if (!StringUtils.isBlank(textFieldYemasBrotesPoda.getText())) {
            textFieldYemasBrotesPoda.setText(Utils.integerToString(Utils.stringToInteger(textFieldYemasBrotesPoda.getText()) + 1).trim());
            if (textFieldYemasBrotesPoda.getText().equals("10000")) {
                textFieldYemasBrotesPoda.setText("9999");
            }
        } else {
            textFieldYemasBrotesPoda.setText("1");
        }
    }

    /**
     * Decrementar el valor del textfield
     */
    @FXML
    private void restarBrotesPoda() {
        // A blank field or "0" is set to "0". Otherwise the value goes down by one, so it never
        // drops below zero; for example "1" becomes "0" and a further press leaves it at "0".
        if (!StringUtils.isBlank(textFieldYemasBrotesPoda.getText()) && !"0".equals(textFieldYemasBrotesPoda.getText())) {
            textFieldYemasBrotesPoda.setText(Utils.integerToString(Utils.stringToInteger(textFieldYemasBrotesPoda.getText()) - 1).trim());
        } else {
            textFieldYemasBrotesPoda.setText("0");
        }
    }

    /**
     * Incrementar el valor del textfield
     */
    @FXML
    private void sumarBrotesTotales() {
        // Same stepping rule as sumarBrotesPoda, applied to the totals field.
        if (!StringUtils.isBlank(textFieldYemasBrotesTotales.getText())) {
            textFieldYemasBrotesTotales.setText(Utils.integerToString(Utils.stringToInteger(textFieldYemasBrotesTotales.getText()) + 1).trim());
            if (textFieldYemasBrotesTotales.getText().equals("10000")) {
                textFieldYemasBrotesTotales.setText("9999");
            }
        } else {
            textFieldYemasBrotesTotales.setText("1");
        }
    }

    /**
     * Decrementar el valor del textfield
     */
    @FXML
    private void restarBrotesTotales() {
        // Same lower bound of zero as restarBrotesPoda, applied to the totals field.
        if (!StringUtils.isBlank(textFieldYemasBrotesTotales.getText()) && !"0".equals(textFieldYemasBrotesTotales.getText())) {
            textFieldYemasBrotesTotales.setText(Utils.integerToString(Utils.stringToInteger(textFieldYemasBrotesTotales.getText()) - 1).trim());
        } else {
            textFieldYemasBrotesTotales.setText("0");
        }
    }

    /**
     * Incrementar el valor del textfield
     */
    @FXML
    private void sumarBrotesPerdidos() {
        // Same stepping rule as sumarBrotesPoda, applied to the lost-buds field.
        if (!StringUtils.isBlank(textFieldYemasBrotesPerdidos.getText())) {
            textFieldYemasBrotesPerdidos.setText(Utils.integerToString(Utils.stringToInteger(textFieldYemasBrotesPerdidos.getText()) + 1).trim());
            if (textFieldYemasBrotesPerdidos.getText().equals("10000")) {
                textFieldYemasBrotesPerdidos.setText("9999");
            }
        } else {
            textFieldYemasBrotesPerdidos.setText("1");
        }
    }

    /**
     * Decrementar el valor del textfield
     */
    @FXML
    private void restarBrotesPerdidos() {
        // Same lower bound of zero as restarBrotesPoda, applied to the lost-buds field.
        if (!StringUtils.isBlank(textFieldYemasBrotesPerdidos.getText()) && !"0".equals(textFieldYemasBrotesPerdidos.getText())) {
            textFieldYemasBrotesPerdidos.setText(Utils.integerToString(Utils.stringToInteger(textFieldYemasBrotesPerdidos.getText()) - 1).trim());
        } else {
            textFieldYemasBrotesPerdidos.setText("0");
        }
    }
}
