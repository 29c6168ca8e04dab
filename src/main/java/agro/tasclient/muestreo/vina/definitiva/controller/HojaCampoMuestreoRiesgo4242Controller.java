/*
 * Edits the lost-bunch count of one risk entry through a text field with plus and minus buttons.
 * setRiesgo is the entry point: it stores the RacimosPerdidosRiesgo, attaches the key and focus
 * listeners and fills the field from the entry. The field holds comma-decimal text, rounded to two
 * decimals when it loses focus. The entry is only read here; the edited text is exposed through
 * getTextFieldRacimosPerdidos.
 */
package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.utils.Calculos;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.RacimosPerdidosRiesgo;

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

public class HojaCampoMuestreoRiesgo4242Controller implements Initializable{
	
	private static final Logger LOGGER = Logger.getLogger(HojaCampoMuestreoRiesgo4242Controller.class);

	@FXML
	private AnchorPane anchorPaneRiesgo;
	
	@FXML
	private Button buttonSumarRacimosPerdidos, buttonRestarRacimosPerdidos;
	
	@FXML
	private Label labelRacimosPerdidos, labelRiesgo;
	
	@FXML
	private JFXTextField textFieldRacimosPerdidos;
	
	/**
	 * Risk entry whose value fills the field; it is set through setRiesgo.
	 */
	private RacimosPerdidosRiesgo riesgo = null;

	public void setLabelRiesgo(String labelRiesgo){
		this.labelRiesgo.setText(labelRiesgo);		
	}
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}
	
	private void cargarDatosRiesgo(){
		// A null value shows "0,00"; otherwise the value is rounded to 2 decimals, formatted
		// through FormatUtils and trimmed.
		textFieldRacimosPerdidos.setText(riesgo.getRacimosPerdidos() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(riesgo.getRacimosPerdidos().doubleValue(), 2), false).trim()); 
	}
	
	private void loadListeners(){
		// Each typed key goes through ValidacionPeritoUtils.decimalValidationAndLengthAndDec with
		// the limits 3 and 2.
		textFieldRacimosPerdidos.setOnKeyTyped(e ->{
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
		});
		
		textFieldRacimosPerdidos.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Runs only when focus is lost. A blank field becomes "0,00"; otherwise the comma
				// becomes a dot for parsing, and the number is rounded to 2 decimals and
				// reformatted, so "4,567" becomes 4.57 before formatting.
				if ( ! newValue )
					if ( StringUtils.isBlank(textFieldRacimosPerdidos.getText()))
						textFieldRacimosPerdidos.setText("0,00");
					else
						textFieldRacimosPerdidos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldRacimosPerdidos.getText().replace(",", ".")), 2), false).trim());				
			}
		});
	}
	
	@FXML
	private void sumarRacimosPerdidos(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarRacimosPerdidos");
		// One is added only while the integer part is below 999: 998,50 goes to 999,50, and
		// further presses leave it there. A blank field becomes "1,00".
		if (!StringUtils.isBlank(textFieldRacimosPerdidos.getText())){
			if ( Utils.stringToBigDecimal(textFieldRacimosPerdidos.getText()).intValue() < 999 )
				textFieldRacimosPerdidos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldRacimosPerdidos.getText()).add(new BigDecimal(1)).doubleValue(), false).trim());				
		} else
			textFieldRacimosPerdidos.setText("1,00");
	}
	
	@FXML
	private void restarRacimosPerdidos(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarRacimosPerdidos");
		if (!StringUtils.isBlank(textFieldRacimosPerdidos.getText())){
			// One is subtracted only when the value is at least 1, so the field never goes below
			// zero: 0,50 stays as it is. A blank field becomes "0,00".
			if ( Utils.stringToDouble(textFieldRacimosPerdidos.getText().replace(",", ".")) >= 1 )
				textFieldRacimosPerdidos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldRacimosPerdidos.getText()).subtract(new BigDecimal(1)).doubleValue(), false).trim());				
		} else {
			textFieldRacimosPerdidos.setText("0,00");
		}
	}

	public RacimosPerdidosRiesgo getRiesgo() {
		return riesgo;
	}

	/**
	 * Call only after FXML injection. Listeners are attached before the value is loaded, and each
	 * call adds another focus listener.
	 */
	public void setRiesgo(RacimosPerdidosRiesgo riesgo) {
		this.riesgo = riesgo;
		this.loadListeners();
		this.cargarDatosRiesgo();
	}

	public JFXTextField getTextFieldRacimosPerdidos() {
		return textFieldRacimosPerdidos;
	}

	public void setTextFieldRacimosPerdidos(JFXTextField textFieldRacimosPerdidos) {
		this.textFieldRacimosPerdidos = textFieldRacimosPerdidos;
	}
	
	

}
