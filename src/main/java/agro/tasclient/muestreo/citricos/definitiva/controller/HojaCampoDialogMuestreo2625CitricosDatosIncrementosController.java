/*
 * Shows and edits the three increment values (total, first and second) kept in the datos de
 * incrementos of the shared MainApp.tasacionHC model. init copies each stored BigDecimal into its
 * text field as two-decimal comma text and then attaches the key and focus listeners. Focus loss
 * turns blank fields into "0,00" and reformats typed values. aceptar writes all three values back
 * into the model without a further check and closes the stage; cerrar closes it without writing
 * anything.
 */
package agro.tasclient.muestreo.citricos.definitiva.controller;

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

public class HojaCampoDialogMuestreo2625CitricosDatosIncrementosController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2625CitricosDatosIncrementosController.class);

	@FXML
	private AnchorPane anchorPaneRaiz;

	@FXML
	private AnchorPane anchorPanePrincipal;

	@FXML
	private Label labelTitulo;

	@FXML
	private JFXTextField textFieldIncrementosDanosTotal;

	@FXML
	private JFXTextField textFieldIncrementosDanos1;

	@FXML
	private JFXTextField textFieldIncrementosDanos2;

	
	@FXML
	private Button buttonCerrar;

	@FXML
	private Button buttonAceptar;

	private Muestreo2625CitricosDefinitivaController controladorOrigen = null;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * Must be called after FXML injection. Each field shows its stored value with two decimals, or
	 * "0,00" when the model holds null, so every field starts with parseable text.
	 */
	public void init(Muestreo2625CitricosDefinitivaController controller, MainApp mainAp) {
		controladorOrigen = controller;
		textFieldIncrementosDanosTotal
				.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos()
						.getIncrementoDaniosTotal() != null
								? FormatUtils.doubleToLocalCurrencyStringFormatted(
										Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion()
												.getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosTotal().doubleValue(), 2),
										false).trim()
								: "0,00");
		textFieldIncrementosDanos1
				.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos()
						.getIncrementoDaniosSiniestro1() != null
								? FormatUtils.doubleToLocalCurrencyStringFormatted(
										Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion()
												.getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosSiniestro1().doubleValue(), 2),
										false).trim()
								: "0,00");
		textFieldIncrementosDanos2
				.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos()
						.getIncrementoDaniosSiniestro2() != null
								? FormatUtils.doubleToLocalCurrencyStringFormatted(
										Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion()
												.getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosSiniestro2().doubleValue(), 2),
										false).trim()
								: "0,00");

		loadListeners();
	}

	@FXML
	public void cerrar(ActionEvent eventt) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		PopupUtils.closeStage(eventt);
	}

	/**
	 * Writes all three values with no validation step. Only the comma is turned into a dot before
	 * conversion, so "12,50" is stored as 12.50.
	 */
	@FXML
	public void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

		// Guardamos los datos de incrementos.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos()
				.setIncrementoDaniosTotal(Utils.stringToBigDecimal(textFieldIncrementosDanosTotal.getText().replace(",", ".")));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos()
				.setIncrementoDaniosSiniestro1(Utils.stringToBigDecimal(textFieldIncrementosDanos1.getText().replace(",", ".")));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos()
				.setIncrementoDaniosSiniestro2(Utils.stringToBigDecimal(textFieldIncrementosDanos2.getText().replace(",", ".")));

		// Closes the stage that owns the button which fired the event, the same way cerrar does.
		PopupUtils.closeStage(event);
	}

	private void loadListeners() {
		textFieldIncrementosDanosTotal.setOnKeyTyped(event -> {
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
		});
		textFieldIncrementosDanosTotal.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Acts only when the field loses focus. Blank text first becomes "0,00" so the
				// reformatting step that follows always has a number to parse.
				if (!newValue) {
					if (StringUtils.isBlank(textFieldIncrementosDanosTotal.getText())) {
						textFieldIncrementosDanosTotal.setText("0,00");
					}
					// Swaps the comma for a dot before parsing, e.g. "7,5" is read as 7.5 and
					// shown again in two-decimal comma form.
					textFieldIncrementosDanosTotal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
							Calculos.redondear(FormatUtils.stringToDouble(textFieldIncrementosDanosTotal.getText().replace(",", ".")), 2), false)
							.trim());
				}
			}
		});

		textFieldIncrementosDanos1.setOnKeyTyped(event -> {
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
		});
		textFieldIncrementosDanos1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldIncrementosDanos1.getText())) {
						textFieldIncrementosDanos1.setText("0,00");
					}
					textFieldIncrementosDanos1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
							Calculos.redondear(FormatUtils.stringToDouble(textFieldIncrementosDanos1.getText().replace(",", ".")), 2), false).trim());
				}
			}
		});

		textFieldIncrementosDanos2.setOnKeyTyped(event -> {
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
		});
		textFieldIncrementosDanos2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldIncrementosDanos2.getText())) {
						textFieldIncrementosDanos2.setText("0,00");
					}
					textFieldIncrementosDanos2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
							Calculos.redondear(FormatUtils.stringToDouble(textFieldIncrementosDanos2.getText().replace(",", ".")), 2), false).trim());
				}
			}
		});

	}

	/*************************************************
	 * GETTERS AND SETTERS
	 ***********************************************/
	public TasacionHC getTasacionHC() {
		// All three values are read from and written to this static, application-wide model
		// object.
		return MainApp.tasacionHC;
	}

}
