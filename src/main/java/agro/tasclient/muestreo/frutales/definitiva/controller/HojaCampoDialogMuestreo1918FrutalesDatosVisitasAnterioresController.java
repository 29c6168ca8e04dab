/*
 * Edits two values from earlier visits, CapacidadProductiva and LimiteMaximoPerdidas, in the
 * DobleAfeccion sampling summary of the appraisal held in the static MainApp.tasacionHC. After
 * FXML loading, init keeps the calling controller, fills both fields from the model and attaches
 * the listeners. The focus listeners put a blank field back to zero and rewrite its text in
 * display form. aceptar parses both fields back into the model, asks the calling controller to
 * rerun realizacionCalculosDobleAfeccion and closes the window, while cerrar closes without
 * writing anything.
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

public class HojaCampoDialogMuestreo1918FrutalesDatosVisitasAnterioresController implements Initializable{

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1918FrutalesDatosVisitasAnterioresController.class);

	@FXML	private AnchorPane anchorPaneRaiz, anchorPanePrincipal, anchorPaneSecundario;

    @FXML	private Label labelTituloPrincipal;

    @FXML	private JFXTextField textFieldCapacidadProductiva, textFieldLimiteMaximoPerdido;

    @FXML	private Button buttonCerrar;

    /**
     * Stays null until init runs, so aceptar depends on init having been called first.
     */
    private Muestreo1918FrutalesDefinitivaController controladorOrigen = null;

	@Override
	public void initialize(URL url, ResourceBundle bundle) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

	}


	public void init(Muestreo1918FrutalesDefinitivaController controladorOrigen, MainApp central) {

		this.controladorOrigen = controladorOrigen;
        
		// A null CapacidadProductiva is shown as 0, and a null LimiteMaximoPerdidas as 0,00.
		this.textFieldCapacidadProductiva.setText((this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductiva() != null) ? (FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductiva())) : ("0"));
        // The limit is rounded to two decimals with Calculos.redondear before formatting, and the
        // formatted text is trimmed of surrounding spaces.
        this.textFieldLimiteMaximoPerdido.setText((this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getLimiteMaximoPerdidas() != null) ? (FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getLimiteMaximoPerdidas().doubleValue(), 2) , false).trim()) : ("0,00"));
       
		loadListeners();

	}
    
    /**
     * Closes the window without touching the model, so anything typed in the fields is dropped.
     */
    @FXML
	public void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		PopupUtils.closeStage(event);
	}

    /**
     * Dots are removed before Integer.parseInt, so a grouped text such as 1.234.567 is stored as
     * 1234567. Text that is still not an integer throws NumberFormatException before the
     * recalculation and close are reached. The comma in the limit becomes a dot for
     * stringToBigDecimal, so 12,50 is passed as 12.50. Both values are written before
     * realizacionCalculosDobleAfeccion, so the recalculation reads the new figures.
     */
    @FXML
	public void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		
		this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(Integer.parseInt(textFieldCapacidadProductiva.getText().replace(".", "")));
		this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setLimiteMaximoPerdidas(Utils.stringToBigDecimal(textFieldLimiteMaximoPerdido.getText().replace(",", ".")));
	
		controladorOrigen.realizacionCalculosDobleAfeccion();
		
		PopupUtils.closeStage(event);
	}

	private void loadListeners() {

		// Each typed key goes through the numeric check with 9 as its length argument. If that
		// check holds the field to nine digits, the later parseInt calls stay within int range,
		// since 999999999 is below 2147483647.
		this.textFieldCapacidadProductiva.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
		});

		this.textFieldCapacidadProductiva.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newvalue) {
				// Acts only when focus is lost (newvalue false). Blank text is first set to 0 so
				// that the parse has a number. The dots are then stripped and the number is
				// formatted again.
				if (!newvalue) {
					if (StringUtils.isBlank(textFieldCapacidadProductiva.getText())) {
						textFieldCapacidadProductiva.setText("0");
					}
					textFieldCapacidadProductiva.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldCapacidadProductiva.getText().replace(".", ""))));
				}
			}
		});
		
		// Typed keys go through the decimal check with the arguments 3 and 2.
		this.textFieldLimiteMaximoPerdido.setOnKeyTyped(event -> {
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
		});

		this.textFieldLimiteMaximoPerdido.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newvalue) {
				// On focus loss, a blank field becomes 0,00. The comma is then swapped for a dot
				// and the value is rounded to two decimals and shown again in local currency form,
				// trimmed. For example, 7,5 is read as 7.5, rounded, and then reformatted.
				if (!newvalue) {
					if (StringUtils.isBlank(textFieldLimiteMaximoPerdido.getText())) {
						textFieldLimiteMaximoPerdido.setText("0,00");
					}
					textFieldLimiteMaximoPerdido.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldLimiteMaximoPerdido.getText().replace(",", ".")),2),false).trim());
				}
			}
		});

	}
	
	/**
	 * Returns the static MainApp.tasacionHC, so every read and write in this dialog goes straight
	 * to the application-wide appraisal object.
	 */
	public TasacionHC getTasacionHC(){
		return MainApp.tasacionHC;
	}

}
