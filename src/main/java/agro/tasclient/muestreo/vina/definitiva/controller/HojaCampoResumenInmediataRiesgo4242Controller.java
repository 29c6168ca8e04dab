/*
 * Handles the immediate-summary field sheet for one risk, where three comma-decimal quantities can
 * be edited: lost shoots per vine, lost bunches and partly lost bunches. FXML injects the controls
 * and calls initialize, which attaches the same kind of handlers to each field. Each key typed is
 * checked against a limit of 4 integer digits and 2 decimals. On focus loss, a blank field is
 * reset to "0,00" and any other text is re-formatted to 2 decimals. Each field has a plus and a
 * minus button that step it by one. No model object is held, so callers read the values through
 * the getters.
 */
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
import javafx.scene.layout.AnchorPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoResumenInmediataRiesgo4242Controller implements Initializable {

	
	private static final Logger LOGGER = Logger.getLogger(HojaCampoResumenInmediataRiesgo4242Controller.class);

	
	@FXML
	private AnchorPane anchorPaneRiesgo;
	@FXML
	private Button botonSumarBrotesPerdidos, buttonRestarBrotesPerdidos,buttonSumarRacimosPerdidos, buttonRestarRacimosPerdidos;
	// Botones para racimos perdidos parcialmente
	@FXML
	private Button  buttonSumarRacimosPerdidosParcialmente, buttonRestarRacimosPerdidosParcialmente;
	
	
	@FXML
	private Label labelBrotesPerdidosCepa, labelRiesgo, labelRacimosPerdidos;
	// Label para racimos perdidos parcialmente
	@FXML
	private Label labelRacimosPerdidosParcialmente;
	
	
	@FXML
	private JFXTextField textFieldBrotesPerdidosCepa, textFieldRacimosPerdidos;
	// Campo de texto para racimos perdidos parcialmente
	@FXML
	private JFXTextField textFieldRacimosPerdidosParcialmente;
	
	
	/**
	 * Does nothing; all set-up happens in initialize once the FXML fields are injected.
	 */
	public HojaCampoResumenInmediataRiesgo4242Controller() {
		
	}
	
	
	public void setLabelRiesgo(String p_string) {
		// Needs the injected label, so it works only after FXML loading.
		labelRiesgo.setText(p_string);
	}
	
	
	@Override
	public void initialize(URL arg0, ResourceBundle arg1) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		// Unlike a controller that waits for its model, this one attaches the handlers as soon as
		// the controls exist.
		loadListeners();
		
	}
	
	
	private void loadListeners() {

		// The length check allows up to 4 integer digits with 2 decimals, one digit more than the
		// single-quantity risk sheet.
		textFieldBrotesPerdidosCepa
				.setOnKeyTyped((e) -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 2)));
		
		textFieldBrotesPerdidosCepa.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				// arg2 is the new focus state, so the clean-up runs only when focus leaves the
				// field.
				if (!arg2) {
					if (StringUtils.isBlank(textFieldBrotesPerdidosCepa.getText())) {
						textFieldBrotesPerdidosCepa.setText("0,00");
					} else {
						// The comma becomes a dot before parsing, then the value is rounded to 2
						// decimals and formatted again.
						textFieldBrotesPerdidosCepa.setText(
								FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils
										.stringToDouble(textFieldBrotesPerdidosCepa.getText().replace(",", ".")), 2), false)
										.trim());
					}
				}
			}

		});

		
		// Uses the same 4-digit, 2-decimal check as the shoots field.
		textFieldRacimosPerdidos.setOnKeyTyped((e) -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 2)));
		
		textFieldRacimosPerdidos.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				// Runs on focus loss, with the same blank-to-zero rule.
				if (!arg2) {
					if (StringUtils.isBlank(textFieldRacimosPerdidos.getText())) {
						textFieldRacimosPerdidos.setText("0,00");
					} else {
						textFieldRacimosPerdidos.setText(
								FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils
										.stringToDouble(textFieldRacimosPerdidos.getText().replace(",", ".")), 2), false)
										.trim());
					}
				}
			}
		});
		
		
	    // Campo de texto para racimos perdidos parcialmente
		textFieldRacimosPerdidosParcialmente.setOnKeyTyped((e) -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 2)));
		
		// Same clean-up on focus loss as the other two fields, applied to the partly lost bunches.
		textFieldRacimosPerdidosParcialmente.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if (!arg2) {
					if (StringUtils.isBlank(textFieldRacimosPerdidosParcialmente.getText())) {
						textFieldRacimosPerdidosParcialmente.setText("0,00");
					} else {
						textFieldRacimosPerdidosParcialmente.setText(
								FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils
										.stringToDouble(textFieldRacimosPerdidosParcialmente.getText().replace(",", ".")), 2), false)
										.trim());
					}
				}
			}
		});
		
		
	}

	
	/**
	 * Método para sumar brotes perdidos
	 * @param event
	 */
	@FXML
	private void sumarBrotesPerdidos(ActionEvent event) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarBrotesPerdidos");

		if (!StringUtils.isBlank(textFieldBrotesPerdidosCepa.getText())) {
			// The limit is checked on the text rather than the number, so any text containing
			// "9999" blocks the increment, and a value that does not contain it still steps up.
			if (!textFieldBrotesPerdidosCepa.getText().contains("9999")) {
				textFieldBrotesPerdidosCepa.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
						Utils.stringToBigDecimal(textFieldBrotesPerdidosCepa.getText())
								.add(new BigDecimal(1)).doubleValue(),
						false).trim());
			}
		} else {
			// A blank field counts as zero, so one step gives "1,00".
			textFieldBrotesPerdidosCepa.setText("1,00");
		}

	}

	
	/**
	 * Método para restar brotes perdidos
	 * @param event
	 */
	@FXML
	private void restarBrotesPerdidos(ActionEvent event) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarRacimosPerdidos");

		if (!StringUtils.isBlank(textFieldBrotesPerdidosCepa.getText())) {
			// Subtracts only from values of at least 1, so the field never turns negative; "0,40"
			// stays as it is.
			if (Utils.stringToDouble(textFieldBrotesPerdidosCepa.getText().replace(",", ".")) >= 1) {
				textFieldBrotesPerdidosCepa.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
						Utils.stringToBigDecimal(textFieldBrotesPerdidosCepa.getText())
								.subtract(new BigDecimal(1)).doubleValue(),
						false).trim());
			}
		} else {
			// A blank field is filled with zero instead of being decremented.
			textFieldBrotesPerdidosCepa.setText("0,00");

		}
	}

	
	
	/**
	 * Método que se ejecuta al pulsar en + racimos perdidos
	 * @param event
	 */
	@FXML
	private void sumarRacimosPerdidos(ActionEvent event) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarRacimosPerdidos");

		if (!StringUtils.isBlank(textFieldRacimosPerdidos.getText())) {
			// Increments stop once the text contains "9999", matching the 4 integer digits allowed
			// while typing.
			if (!textFieldRacimosPerdidos.getText().contains("9999")) {
				textFieldRacimosPerdidos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
						Utils.stringToBigDecimal(textFieldRacimosPerdidos.getText())
								.add(new BigDecimal(1)).doubleValue(),
						false).trim());
			}
		} else {
			// Treats an empty field as zero before the step.
			textFieldRacimosPerdidos.setText("1,00");
		}

	}

	
	
	/**
	 * Método que se ejecuta al pulsar en - racimos perdidos
	 * @param event
	 */
	@FXML
	private void restarRacimosPerdidos(ActionEvent event) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarRacimosPerdidos");

		if (!StringUtils.isBlank(textFieldRacimosPerdidos.getText())) {
			// Prevents going below zero: below 1 the press does nothing.
			if (Utils.stringToDouble(textFieldRacimosPerdidos.getText().replace(",", ".")) >= 1) {
				textFieldRacimosPerdidos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
						Utils.stringToBigDecimal(textFieldRacimosPerdidos.getText())
								.subtract(new BigDecimal(1)).doubleValue(),
						false).trim());
			}
		} else {
			textFieldRacimosPerdidos.setText("0,00");
		}
	}
	
	
	/**
	 * Método que se ejecuta al pulsar en + racimos perdidos parcialmente
	 * @param event
	 */
	@FXML
	private void sumarRacimosPerdidosParcialmente(ActionEvent event) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarRacimosPerdidosParcialmente");

		if (!StringUtils.isBlank(textFieldRacimosPerdidosParcialmente.getText())) {
			// Same text-based "9999" stop as the other plus buttons.
			if (!textFieldRacimosPerdidosParcialmente.getText().contains("9999")) {
				textFieldRacimosPerdidosParcialmente.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
						Utils.stringToBigDecimal(textFieldRacimosPerdidosParcialmente.getText())
								.add(new BigDecimal(1)).doubleValue(),
						false).trim());
			}
		} else {
			textFieldRacimosPerdidosParcialmente.setText("1,00");
		}

	}

	
	
	/**
	 * Método que se ejecuta al pulsar en - racimos perdidos parcialmente
	 * @param event
	 */
	@FXML
	private void restarRacimosPerdidosParcialmente(ActionEvent event) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarrRacimosPerdidosParcialmente");

		if (!StringUtils.isBlank(textFieldRacimosPerdidosParcialmente.getText())) {
			// Decrements only from 1 upwards, like the other minus buttons.
			if (Utils.stringToDouble(textFieldRacimosPerdidosParcialmente.getText().replace(",", ".")) >= 1) {
				textFieldRacimosPerdidosParcialmente.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
						Utils.stringToBigDecimal(textFieldRacimosPerdidosParcialmente.getText())
								.subtract(new BigDecimal(1)).doubleValue(),
						false).trim());
			}
		} else {
			// Blank becomes "0,00" rather than being decremented.
			textFieldRacimosPerdidosParcialmente.setText("0,00");
		}
	}
	


	public JFXTextField getTextFieldBrotesPerdidosCepa() {
		return textFieldBrotesPerdidosCepa;
	}

	public void setTextFieldBrotesPerdidosCepa(JFXTextField textFieldBrotesPerdidosCepa) {
		// Listeners were attached in initialize to the injected field, so a field set here has
		// none of them.
		this.textFieldBrotesPerdidosCepa = textFieldBrotesPerdidosCepa;
	}	
	
	
	public JFXTextField getTextFieldRacimosPerdidos() {
		return textFieldRacimosPerdidos;
	}

	public void setTextFieldRacimosPerdidos(JFXTextField textFieldRacimosPerdidos) {
		// A field replaced here has no key or focus handlers, because those were bound in
		// initialize.
		this.textFieldRacimosPerdidos = textFieldRacimosPerdidos;
	}

	
	// Getter y setter de los racimos perdidos parcialmente
	public JFXTextField getTextFieldRacimosPerdidosParcialmente() {
		return textFieldRacimosPerdidosParcialmente;
	}

	public void setTextFieldRacimosPerdidosParcialmente(JFXTextField textFieldRacimosPerdidosParcialmente) {
		// Replacing the field drops the handlers bound in initialize, and the plus and minus
		// buttons then act on the new field.
		this.textFieldRacimosPerdidosParcialmente = textFieldRacimosPerdidosParcialmente;
	}

	
}
