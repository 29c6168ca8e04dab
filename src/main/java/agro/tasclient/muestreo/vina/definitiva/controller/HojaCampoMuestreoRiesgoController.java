/*
 * Shows and edits the lost-bunch quantity for one risk on a vineyard field sheet, kept as text
 * with a comma decimal and two decimals. A caller must first let FXML inject the controls, then
 * call setRiesgo with a RacimosPerdidosRiesgo. That call attaches the key and focus handlers and
 * writes the model's value into the text field. After that, the plus and minus buttons step the
 * value by one, and losing focus tidies the typed text. The edited value lives only in the text
 * field, which callers reach through getTextFieldRacimosPerdidos; nothing here writes it back into
 * riesgo.
 */
package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.utils.Calculos;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.RacimosPerdidosRiesgo;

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

public class HojaCampoMuestreoRiesgoController implements Initializable {

	
	private static final Logger LOGGER = Logger.getLogger(HojaCampoMuestreoRiesgoController.class);

	
	@FXML
	private AnchorPane anchorPaneRiesgo;
	@FXML
	private Button buttonSumarRacimosPerdidos, buttonRestarRacimosPerdidos;
	@FXML
	private Label labelRacimosPerdidos, labelRiesgo;
	@FXML
	private JFXTextField textFieldRacimosPerdidos;
	

	/**
	 * Stays null until setRiesgo runs, and cargarDatosRiesgo dereferences it, so a null argument
	 * to setRiesgo fails there.
	 */
	private RacimosPerdidosRiesgo riesgo = null;

	
	public HojaCampoMuestreoRiesgoController() {
		
	}
	
	/**
	 * Setea la descripción del riesgo
	 * @param p_string
	 */
	public void setLabelRiesgo(String p_string) {
		// The label is an injected control, so this works only after FXML loading.
		labelRiesgo.setText(p_string);
	}
	

	@Override
	public void initialize(URL arg0, ResourceBundle arg1) {

		// Only traces here; the listeners are attached later in setRiesgo, once a model is
		// available.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		
	}

	
	/**
	 * Método para la carga de los datos del riesgo
	 */
	private void cargarDatosRiesgo() {
		
		// A null quantity shows as "0,00"; otherwise the value goes through Calculos.redondear
		// with 2 decimals and the FormatUtils formatting without currency, then is trimmed.
		textFieldRacimosPerdidos.setText(riesgo.getRacimosPerdidos() == null ? "0,00" : FormatUtils
				.doubleToLocalCurrencyStringFormatted(
						Double.valueOf(
								Calculos.redondear(riesgo.getRacimosPerdidos().doubleValue(), 2)),
						Boolean.valueOf(false))
				.trim());

	}
	
	
	/**
	 * Método para cargar los listeners a los campos editables
	 */
	private void loadListeners() {

		// Each keystroke is passed to decimalValidationAndLengthAndDec with 3 integer digits and 2
		// decimals.
		textFieldRacimosPerdidos.setOnKeyTyped((e) -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2)));
		
		textFieldRacimosPerdidos.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				// arg2 is the new focus state, so this runs only when the field loses focus.
				if (!arg2) {
					if (StringUtils.isBlank(textFieldRacimosPerdidos.getText())) {
						textFieldRacimosPerdidos.setText("0,00");
					} else {
						// The comma is turned into a dot before parsing because the field shows
						// comma decimals; the result is rounded to 2 decimals and formatted again.
						textFieldRacimosPerdidos.setText(
								FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils
										.stringToDouble(textFieldRacimosPerdidos.getText().replace(",", ".")), 2), false)
										.trim());
					}
				}
			}
		});
	}

	
	
	/**
	 * Método que se ejecuta al pulsar en + racimos perdidos
	 * @param event
	 */
	@FXML
	private void sumarRacimosPerdidos(ActionEvent event) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarRacimosPerdidos");

		if (!StringUtils.isBlank(textFieldRacimosPerdidos.getText())) {
			// A value whose integer part is 998 still gets one more step, to 999; once the integer
			// part reaches 999, presses do nothing.
			if (Utils.stringToBigDecimal(textFieldRacimosPerdidos.getText()).intValue() < 999) {
				textFieldRacimosPerdidos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
						Utils.stringToBigDecimal(textFieldRacimosPerdidos.getText())
								.add(new BigDecimal(1)).doubleValue(),
						false).trim());
			}
		} else {
			// An empty field counts as zero, so one step up gives "1,00".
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
			// Subtracts only when the value is at least 1, so the button never goes below zero;
			// for example "0,50" stays unchanged.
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
	 * =====================================================================================
	 * GETTERS AND SETTERS
	 * =====================================================================================
	 */
	
	
	public JFXTextField getTextFieldRacimosPerdidos() {
		return textFieldRacimosPerdidos;
	}

	public void setTextFieldRacimosPerdidos(JFXTextField textFieldRacimosPerdidos) {
		// Handlers are attached in setRiesgo, so a field replaced here before that call gets them,
		// and one replaced afterwards does not.
		this.textFieldRacimosPerdidos = textFieldRacimosPerdidos;
	}	
	

	public RacimosPerdidosRiesgo getRiesgo() {
		return riesgo;
	}

	public void setRiesgo(RacimosPerdidosRiesgo riesgo) {
		this.riesgo = riesgo;
		// The listeners must come before the data load, and each further call adds one more focus
		// listener to the same field.
		loadListeners();
		cargarDatosRiesgo();
	}

	

}
