/*
 * Edits the fruit-or-kilos-per-tree value of one production sample in a stratum of the
 * direct-estimation fruit sampling stored in the shared MainApp.tasacionHC model. The parent aforo
 * values controller calls init after FXML loading and supplies the stratum number and the selected
 * sample label, from which the matching model entry is bound. Plus, minus and focus-loss handlers
 * keep the field a formatted integer from 0 to 99999. Accepting validates through the parent,
 * writes the value, reloads the parent's table and closes the dialog.
 */
package agro.tasclient.muestreo.frutales.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.MuestraProduccion;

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
 * Controlador de la ventana de datos totales
 */
public class HojaCampoDialogMuestreo127AforoController implements Initializable {

	/** Atributo LOGGER. */
    private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo127AforoController.class);
 
    @FXML
    private ImageView imageViewCerrar;

    /**
     * Holds text produced by FormatUtils.integerToStringFormatted; every read strips "." first so
     * the grouped text parses as a plain integer.
     */
    @FXML
    private JFXTextField textFieldFrutosKilosArbol;
    @FXML
    private Label lblMuestreoEstrato;
    @FXML
    private Label lblMuestraSeleccionada;
    @FXML
    private Label lblError;

    /**
     * One-based stratum number taken from the parent; the index into the model's stratum list is
     * this value minus one.
     */
    private Integer numeroPestana;
    private HojaCampoDialogMuestreo127ValoresMuestreoAforoController controladorOrigen = null;
	/**
	 * Production sample bound in init from the shared model; aceptar writes into it, so init must
	 * run before aceptar.
	 */
	private MuestraProduccion muestraSeleccionada = null;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
    }

    /**
     * Call after FXML injection and before any button is used. The stratum name is appended to the
     * label's FXML text rather than replacing it.
     */
    public void init(HojaCampoDialogMuestreo127ValoresMuestreoAforoController controlador, String nombreEstrato) {
    	controladorOrigen = controlador;
        numeroPestana = controlador.getNumeroEstrato();
        lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() + " " + nombreEstrato);
        lblError.setVisible(false);
        loadListeners();
        cargarDatosTotales(nombreEstrato);
    }

    private void cargarDatosTotales(String nombreEstrato) {
    	
    	// The text after the colon of the parent's label is the one-based sample number, so a
    	// label ending in ": 4" picks index 3 of the production-sample list.
    	int numeroMuestra = Integer.parseInt(controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
    	lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + numeroMuestra);
    	muestraSeleccionada = getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso()
				.getEstrato().get(numeroPestana - 1).getMuestraProduccion().get(numeroMuestra - 1);
    	
    	// A null model value is shown as "0", so the field never starts blank.
    	textFieldFrutosKilosArbol.setText(muestraSeleccionada.getFrutosKilosArbol() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getFrutosKilosArbol()));
        
    }
    
    private void loadListeners() {
        // Typed keys are checked with a 5-digit limit, matching the 99999 cap of the plus button.
        textFieldFrutosKilosArbol.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5)));
        textFieldFrutosKilosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean


                oldValue, Boolean newValue) {
                    // On focus loss a blank field becomes "0" so parseInt always gets digits, and
                    // then the value is rewritten in formatted form.
                    if (!newValue) {
                        if (StringUtils.isBlank(textFieldFrutosKilosArbol.getText())) {
                        	textFieldFrutosKilosArbol.setText("0");
                        }
                        textFieldFrutosKilosArbol.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldFrutosKilosArbol.getText().replace(".", ""))));
                    }
            }
          });
    }
    
    @FXML
    private void cerrar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
        PopupUtils.closeStage(event);
    }
    
    @FXML
    private void sumarFrutosKilosArbol(ActionEvent event) {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarFrutosKilosArbol");
    	// Example: "99.999" strips to 99999, and adding one gives "100000", which is clamped back
    	// to "99999". A blank field goes straight to 1.
    	if (!StringUtils.isBlank(textFieldFrutosKilosArbol.getText())) {
    		textFieldFrutosKilosArbol.setText(Utils.integerToString(Utils.stringToInteger(textFieldFrutosKilosArbol.getText().replace(".", "")) + 1).trim());
        	if (textFieldFrutosKilosArbol.getText().equals("100000")) {
        		textFieldFrutosKilosArbol.setText("99999");
        	}
    	} else {
    		textFieldFrutosKilosArbol.setText("1");
    	}
    	textFieldFrutosKilosArbol.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldFrutosKilosArbol.getText().replace(".", ""))));
    }
    
    @FXML
    private void restarFrutosKilosArbol(ActionEvent event) {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarFrutosKilosArbol");
    	// Blank or "0" stays 0, so the value never goes below zero; "1" drops to 0.
    	if (!StringUtils.isBlank(textFieldFrutosKilosArbol.getText()) && !"0".equals(textFieldFrutosKilosArbol.getText())) {
    		textFieldFrutosKilosArbol.setText(Utils.integerToString(Utils.stringToInteger(textFieldFrutosKilosArbol.getText().replace(".", "")) - 1).trim());
    	} else {
    		textFieldFrutosKilosArbol.setText("0");
    	}
    	textFieldFrutosKilosArbol.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldFrutosKilosArbol.getText().replace(".", ""))));
    }
    
    @FXML
    private void aceptar(ActionEvent event) {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
    	// The parent receives the dot-free text. On rejection the error label shows, nothing is
    	// saved and the dialog stays open.
    	if (!controladorOrigen.hayQueGuardarMuestraAforo(textFieldFrutosKilosArbol.getText().replace(".", ""))) {
    		lblError.setVisible(true);
    	} else {
    		lblError.setVisible(false);
    		// Blank is stored as 0; otherwise the dot-free text is converted, so "12.500" becomes
    		// 12500.
    		muestraSeleccionada.setFrutosKilosArbol(StringUtils.isBlank(textFieldFrutosKilosArbol.getText()) ? 0 : Utils.stringToInteger(textFieldFrutosKilosArbol.getText().replace(".", "")));
    		// Reloads the parent's table for the zero-based stratum index before the dialog
    		// closes.
    		controladorOrigen.recargarTablaMuestras(numeroPestana - 1);
    		// Closes through cerrar, which traces and then calls PopupUtils.closeStage with the
    		// same event.
    		cerrar(event);
    	}
        
    }

    public Integer getNumeroPestana() {
        return numeroPestana;
    }

    /**
     * Overwrites the stratum label with a fixed prefix and the number, instead of appending the
     * name as init does.
     */
    public void setNumeroPestana(Integer numeroPestana) {
        this.numeroPestana = numeroPestana;
        lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
    }
    /**
     * Returns the application-wide model held statically by MainApp; every model read and write in
     * this dialog goes through it.
     */
    public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
}
