package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.utils.Calculos;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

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

/**
 * El Class HojaCampoDefinitivaAnteriorRiesgoController.
 */
public class HojaCampoDefinitivaAnteriorRiesgoController implements Initializable {

	/** El atributo LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDefinitivaAnteriorRiesgoController.class);
	
	/** El atributo anchor pane riesgo. */
	@FXML
	private AnchorPane anchorPaneRiesgo;
	
	/** El atributo label porcentaje dano cantidad. */
	@FXML
	private Label labelPorcentajeDanoCantidad;
	
	/** El atributo label porcentaje dano calidad. */
	@FXML
	private Label labelPorcentajeDanoCalidad;
	
	/** El atributo label riesgo. */
	@FXML
	private Label labelRiesgo;
	
	/** El atributo text field porcentaje dano cantidad. */
	@FXML
	private JFXTextField textFieldPorcentajeDanoCantidad;
	
	/** El atributo text field porcentaje dano calidad. */
	@FXML
	private JFXTextField textFieldPorcentajeDanoCalidad;
	
	/** El atributo boton sumar dano cantidad. */
	@FXML
	private Button botonSumarDanoCantidad;
	
	/** El atributo button restar dano cantidad. */
	@FXML
	private Button buttonRestarDanoCantidad;
	
	/** El atributo boton sumar dano calidad. */
	@FXML
	private Button botonSumarDanoCalidad;
	
	/** El atributo button restar dano calidad. */
	@FXML
	private Button buttonRestarDanoCalidad;
	
	/**
	 * Establece label riesgo.
	 *
	 * @param riesgo el valor de riesgo
	 */
	public void setLabelRiesgo(String riesgo) {
		labelRiesgo.setText(riesgo);
	}

	/* (non-Javadoc)
	 * @see javafx.fxml.Initializable#initialize(java.net.URL, java.util.ResourceBundle)
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		
		// Listeners are attached here because the text fields have been injected by the time
		// initialize runs.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

		//Carga los listeners
		loadListeners();
	
	}

	/**
	 * Load listeners.
	 */
	private void loadListeners() {

		//Porcentaje daño en calidad
		textFieldPorcentajeDanoCalidad.setOnKeyTyped((KeyEvent event) -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));

		// Reformats only when focus is lost. A blank field becomes "0,00". Otherwise the comma is
		// turned into a dot and the value is rounded to two decimals, so "7,5" is read as 7.5
		// before formatting.
		textFieldPorcentajeDanoCalidad.focusedProperty().addListener(new ChangeListener<Boolean>(){

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue){
				// Gaining focus leaves the text as typed; only the change to unfocused triggers
				// normalising.
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPorcentajeDanoCalidad.getText())) {
						textFieldPorcentajeDanoCalidad.setText("0,00");
					} else {
						textFieldPorcentajeDanoCalidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDanoCalidad.getText().replace(",", ".")), 2), false).trim());
					}
				}
			}
		
		});
		
		//Porcentaje daño en cantidad
		textFieldPorcentajeDanoCantidad.setOnKeyTyped((KeyEvent event) -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));

		// Same blank-to-"0,00" and two-decimal rounding rules as the quality field.
		textFieldPorcentajeDanoCantidad.focusedProperty().addListener(new ChangeListener<Boolean>(){

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue){
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPorcentajeDanoCantidad.getText())) {
						textFieldPorcentajeDanoCantidad.setText("0,00");
					} else {
						textFieldPorcentajeDanoCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDanoCantidad.getText().replace(",", ".")), 2), false).trim());
					}
				}
			}
		
		});
	
	}

	/**
	 * Sumar daño cantidad.
	 *
	 * @param event the action event
	 */
	@FXML
	private void sumarDanoCantidad(ActionEvent event) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarDanoCantidad");

		if (!StringUtils.isBlank(textFieldPorcentajeDanoCantidad.getText())) {

			// The increment is refused whenever the text contains "999", which makes 999,xx the
			// ceiling for the + button.
			if (!textFieldPorcentajeDanoCantidad.getText().contains("999")) {
		
				// Adds exactly one unit, so 5,00 becomes 6 before it is formatted back to local
				// text.
				textFieldPorcentajeDanoCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldPorcentajeDanoCantidad.getText()).add(new BigDecimal(1)).doubleValue(), false).trim());
			}

		} else {
			// A blank field counts as zero, so the first press gives "1,00".
			textFieldPorcentajeDanoCantidad.setText("1,00");
		}

	}

	/**
	 * Restar daño cantidad.
	 *
	 * @param event the action event
	 */
	@FXML
	private void restarDanoCantidad(ActionEvent event) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarDanoCantidad");

		if (!StringUtils.isBlank(textFieldPorcentajeDanoCantidad.getText())) {
			
			// Subtracts only when the value is at least 1, so it never goes negative; 0,50 stays
			// 0,50.
			if (Utils.stringToDouble(textFieldPorcentajeDanoCantidad.getText().replace(",", ".")) >= 1) {
		
				textFieldPorcentajeDanoCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldPorcentajeDanoCantidad.getText()).subtract(new BigDecimal(1)).doubleValue(), false).trim());
			}

		} else {
			// A blank field is set to zero instead of being decremented.
			textFieldPorcentajeDanoCantidad.setText("0,00");
		}

	}
	
	/**
	 * Sumar daño calidad.
	 *
	 * @param event the action event
	 */
	@FXML
	private void sumarDanoCalidad(ActionEvent event) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarDanoCalidad");

		if (!StringUtils.isBlank(textFieldPorcentajeDanoCalidad.getText())) {

			// Same ceiling rule as the quantity field: no increment once "999" appears.
			if (!textFieldPorcentajeDanoCalidad.getText().contains("999")) {
		
				textFieldPorcentajeDanoCalidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldPorcentajeDanoCalidad.getText()).add(new BigDecimal(1)).doubleValue(), false).trim());
			}

		} else {
			textFieldPorcentajeDanoCalidad.setText("1,00");
		}

	}

	/**
	 * Restar daño calidad.
	 *
	 * @param event the action event
	 */
	@FXML
	private void restarDanoCalidad(ActionEvent event) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarDanoCalidad");

		if (!StringUtils.isBlank(textFieldPorcentajeDanoCalidad.getText())) {
			
			// Same floor rule as the quantity field: no decrement below 1.
			if (Utils.stringToDouble(textFieldPorcentajeDanoCalidad.getText().replace(",", ".")) >= 1) {
		
				textFieldPorcentajeDanoCalidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldPorcentajeDanoCalidad.getText()).subtract(new BigDecimal(1)).doubleValue(), false).trim());
			}

		} else {
			textFieldPorcentajeDanoCalidad.setText("0,00");
		}

	}
	
	
	
	/**
	 * Obtiene el valor del 'textFieldPorcentajeDanoCantidad'.
	 *
	 * @return textFieldPorcentajeDanoCantidad
	 */
	public JFXTextField getTextFieldPorcentajeDanoCantidad() {
		return textFieldPorcentajeDanoCantidad;
	}

	/**
	 * Establece el 'valor' del 'textFieldPorcentajeDanoCantidad'.
	 *
	 * @param textFieldPorcentajeDanoCantidad textFieldPorcentajeDanoCantidad a establecer.
	 */
	public void setTextFieldPorcentajeDanoCantidad(JFXTextField textFieldPorcentajeDanoCantidad) {
		// Replacing the field does not move the listeners, which stay on the instance that was
		// injected when initialize ran.
		this.textFieldPorcentajeDanoCantidad = textFieldPorcentajeDanoCantidad;
	}

	/**
	 * Obtiene el valor del 'textFieldPorcentajeDanoCalidad'.
	 *
	 * @return textFieldPorcentajeDanoCalidad
	 */
	public JFXTextField getTextFieldPorcentajeDanoCalidad() {
		return textFieldPorcentajeDanoCalidad;
	}

	/**
	 * Establece el 'valor' del 'textFieldPorcentajeDanoCalidad'.
	 *
	 * @param textFieldPorcentajeDanoCalidad textFieldPorcentajeDanoCalidad a establecer.
	 */
	public void setTextFieldPorcentajeDanoCalidad(JFXTextField textFieldPorcentajeDanoCalidad) {
		// As with the quantity field, listeners remain on the originally injected instance.
		this.textFieldPorcentajeDanoCalidad = textFieldPorcentajeDanoCalidad;
	}

}
