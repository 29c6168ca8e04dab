/*
 * Edits the organ totals and frozen-organ counts of one affected sample in a stratum of the
 * direct-estimation fruit sampling held in the shared MainApp.tasacionHC model. The parent values
 * controller calls init after FXML loading. init takes the stratum number from the parent, reads
 * the selected sample number from the parent's label and binds muestraSeleccionada to the matching
 * model entry. Plus and minus buttons and focus loss keep both fields as formatted integers from 0
 * to 9999. Accepting asks the parent to validate the two values, writes them into the sample,
 * reloads the parent's table and closes the dialog.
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
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.MuestraAfeccion;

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
public class HojaCampoDialogMuestreo127AfeccionController implements Initializable {

	/** Atributo LOGGER. */
    private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo127AfeccionController.class);
 
    @FXML
    private ImageView imageViewCerrar;

    /**
     * Both counter fields hold text produced by FormatUtils.integerToStringFormatted, and every
     * read strips "." before parsing, so the grouped text turns back into a plain number.
     */
    @FXML
    private JFXTextField textFieldOrgTotales;
	@FXML
	private JFXTextField textFieldOrgHelados;
    @FXML
    private Label lblMuestreoEstrato;
    @FXML
    private Label lblMuestraSeleccionada;
    @FXML
    private Label lblError;

    /**
     * One-based stratum number copied from the parent controller; subtract one to index the
     * model's stratum list.
     */
    private Integer numeroPestana;
    /**
     * Parent dialog that opened this one; it supplies the selected sample label, validates the
     * values and reloads its table after saving.
     */
    private HojaCampoDialogMuestreo127ValoresMuestreoAfeccionController controladorOrigen = null;
	/**
	 * Sample entry fetched from the shared model in init; aceptar writes into it directly, so init
	 * must run before aceptar.
	 */
	private MuestraAfeccion muestraSeleccionada = null;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
    }

    /**
     * Call this once the FXML fields are injected and before any button is used. The stratum name
     * is appended to the label's existing FXML text rather than replacing it.
     */
    public void init(HojaCampoDialogMuestreo127ValoresMuestreoAfeccionController controlador, String nombreEstrato) {
    	controladorOrigen = controlador;
        numeroPestana = controlador.getNumeroEstrato();
        lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() + " " + nombreEstrato);
        lblError.setVisible(false);
        loadListeners();
        cargarDatosTotales(nombreEstrato);
    }

    private void cargarDatosTotales(String nombreEstrato) {
    	
    	// Takes the text after the first colon of the parent's label, so a label ending in ": 3"
    	// gives 3, which then selects index 2 of the stratum's affected-sample list.
    	int numeroMuestra = Integer.parseInt(controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
    	lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + numeroMuestra);
    	muestraSeleccionada = getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso()
				.getEstrato().get(numeroPestana - 1).getMuestraAfeccion().get(numeroMuestra - 1);
    	
    	// A null count in the model is shown as "0", so neither field starts blank.
    	textFieldOrgTotales.setText(muestraSeleccionada.getOrganosTotales() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getOrganosTotales()));
    	textFieldOrgHelados.setText(muestraSeleccionada.getOrganosHelados() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getOrganosHelados()));
        
    }
    
    private void loadListeners() {
        // Typed keys pass through numericValidationAndLength with a limit of 4, matching the 9999
        // cap used by the plus button.
        textFieldOrgTotales.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 4)));
        textFieldOrgTotales.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean


                oldValue, Boolean newValue) {
                    // Runs only when the field loses focus (newValue false). A blank field becomes
                    // "0" first so parseInt always gets digits, and then the value is rewritten in
                    // formatted form.
                    if (!newValue) {
                        if (StringUtils.isBlank(textFieldOrgTotales.getText())) {
                        	textFieldOrgTotales.setText("0");
                        }
                        textFieldOrgTotales.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgTotales.getText().replace(".", ""))));
                    }
            }
          });
        textFieldOrgHelados.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 4)));
        textFieldOrgHelados.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean


                oldValue, Boolean newValue) {
                    if (!newValue) {
                        if (StringUtils.isBlank(textFieldOrgHelados.getText())) {
                        	textFieldOrgHelados.setText("0");
                        }
                        textFieldOrgHelados.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgHelados.getText().replace(".", ""))));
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
    private void sumarOrgTotales(ActionEvent event) {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarOrgTotales");
    	// Example: "9.999" strips to 9999, and adding one gives "10000", which is clamped back to
    	// "9999". A blank field goes straight to 1.
    	if (!StringUtils.isBlank(textFieldOrgTotales.getText())) {
    		textFieldOrgTotales.setText(Utils.integerToString(Utils.stringToInteger(textFieldOrgTotales.getText().replace(".", "")) + 1).trim());
        	if (textFieldOrgTotales.getText().equals("10000")) {
        		textFieldOrgTotales.setText("9999");
        	}
    	} else {
    		textFieldOrgTotales.setText("1");
    	}
    	textFieldOrgTotales.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgTotales.getText().replace(".", ""))));
    }
    
    @FXML
    private void restarOrgTotales(ActionEvent event) {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarOrgTotales");
    	// At "0" or blank the value stays 0, so the count never goes negative; "1" drops to 0.
    	if (!StringUtils.isBlank(textFieldOrgTotales.getText()) && !"0".equals(textFieldOrgTotales.getText())) {
    		textFieldOrgTotales.setText(Utils.integerToString(Utils.stringToInteger(textFieldOrgTotales.getText().replace(".", "")) - 1).trim());
    	} else {
    		textFieldOrgTotales.setText("0");
    	}
    	textFieldOrgTotales.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgTotales.getText().replace(".", ""))));
    }
    
    @FXML
    private void sumarOrgHelada(ActionEvent event) {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarOrgHelada");
    	if (!StringUtils.isBlank(textFieldOrgHelados.getText())) {
    		textFieldOrgHelados.setText(Utils.integerToString(Utils.stringToInteger(textFieldOrgHelados.getText().replace(".", "")) + 1).trim());
        	if (textFieldOrgHelados.getText().equals("10000")) {
        		textFieldOrgHelados.setText("9999");
        	}
    	} else {
    		textFieldOrgHelados.setText("1");
    	}
    	textFieldOrgHelados.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgHelados.getText().replace(".", ""))));
    }
    
    @FXML
    private void restarOrgHelada(ActionEvent event) {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarOrgHelada");
    	if (!StringUtils.isBlank(textFieldOrgHelados.getText()) && !"0".equals(textFieldOrgHelados.getText())) {
    		textFieldOrgHelados.setText(Utils.integerToString(Utils.stringToInteger(textFieldOrgHelados.getText().replace(".", "")) - 1).trim());
    	} else {
    		textFieldOrgHelados.setText("0");
    	}
    	textFieldOrgHelados.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgHelados.getText().replace(".", ""))));
    }
    
    @FXML
    private void aceptar(ActionEvent event) {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
    	// Digit-only strings go to the parent for validation. On rejection the error label shows,
    	// the dialog stays open and nothing is written to the model.
    	if (!controladorOrigen.hayQueGuardarMuestraAfeccion(textFieldOrgTotales.getText().replace(".", ""), textFieldOrgHelados.getText().replace(".", ""))) {
    		lblError.setVisible(true);
    	} else {
    		lblError.setVisible(false);
    		// Blank text is stored as 0; otherwise the dot-free text is converted, so "1.250" is
    		// stored as 1250.
    		muestraSeleccionada.setOrganosTotales(StringUtils.isBlank(textFieldOrgTotales.getText()) ? 0 : Utils.stringToInteger(textFieldOrgTotales.getText().replace(".", "")));
    		muestraSeleccionada.setOrganosHelados(StringUtils.isBlank(textFieldOrgHelados.getText()) ? 0 : Utils.stringToInteger(textFieldOrgHelados.getText().replace(".", "")));
    		// Reloads the parent's table for the zero-based stratum index so the edited sample
    		// shows there before the dialog closes.
    		controladorOrigen.recargarTablaMuestras(numeroPestana - 1);
    		PopupUtils.closeStage(event); 
    	}
        
    }

    public Integer getNumeroPestana() {
        return numeroPestana;
    }

    /**
     * Replaces the whole stratum label with a fixed prefix and the number, unlike init, which
     * appends the stratum name to the FXML text.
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
