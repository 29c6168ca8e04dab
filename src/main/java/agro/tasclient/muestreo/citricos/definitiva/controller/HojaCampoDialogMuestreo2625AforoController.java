/*
 * Edits two numeric values, FrutosKgArbol and FrutosSuelo, of one MuestraProduccion inside the
 * shared MainApp.tasacionHC model, for the sample picked in a
 * HojaCampoDialogMuestreo2625ValoresMuestreoAforoController. The caller runs init after FXML
 * loading; init stores that origin controller, reads the stratum number from it and parses the
 * sample number from its label to find the model object. It then fills both fields. Typing, focus
 * loss and the plus/minus buttons keep each field as comma-decimal text with two decimals. On
 * accept, the origin controller decides whether the pair may be saved; if so both values are
 * written into the sample, the origin table is reloaded and the stage closes.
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
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestraProduccion;

import java.math.BigDecimal;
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

public class HojaCampoDialogMuestreo2625AforoController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2625AforoController.class);

	@FXML
	private ImageView imageViewCerrar;

	@FXML
	private JFXTextField textFieldFrutosKilosArbol;

	@FXML
	private JFXTextField textFieldFrutosSuelo;

	@FXML
	private Label lblMuestreoEstrato;

	@FXML
	private Label lblMuestraSeleccionada;

	@FXML
	private Label lblError;

	/**
	 * Stratum number, counted from 1, copied from the origin controller in init; subtracting one
	 * gives the index into the estrato list and the index passed to recargarTablaMuestras.
	 */
	private Integer numeroPestana;

	private HojaCampoDialogMuestreo2625ValoresMuestreoAforoController controladorOrigen = null;
	/**
	 * Live reference into the shared model, found once in cargarDatosTotales; aceptar writes into
	 * this object directly, so the saved values are at once visible to anything else reading
	 * MainApp.tasacionHC.
	 */
	private MuestraProduccion muestraSeleccionada = null;

	public void initialize(URL url, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * Has to run after FXML injection and before any button is used. controladorOrigen and
	 * numeroPestana are set first because cargarDatosTotales reads the origin's label and uses the
	 * stratum index.
	 */
	public void init(HojaCampoDialogMuestreo2625ValoresMuestreoAforoController hojaCampoController, String numeroEstrato) {
		controladorOrigen = hojaCampoController;

		this.numeroPestana = controladorOrigen.getNumeroEstrato();
		// Appends to whatever text the label already holds from FXML, rather than replacing it as
		// setNumeroPestana does.
		lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() + " " + numeroEstrato);

		lblError.setVisible(false);

		loadListeners();
		cargarDatosTotales(numeroEstrato);
	}

	private void cargarDatosTotales(String numeroEstrato) {
		// The origin label must hold a colon followed by an integer, e.g. "Muestra: 3" splits to "
		// 3", trims to "3" and gives 3; without a colon, split leaves one element and [1] throws.
		int numeroMuestraActual = Integer.parseInt(controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + numeroMuestraActual);
		// Both positions count from 1, so stratum 2 and sample 3 resolve to
		// estrato.get(1).getMuestrasProduccion().get(2).
		muestraSeleccionada = getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(numeroPestana - 1)
				.getMuestrasProduccion().get(numeroMuestraActual - 1);

		// A null value in the model is shown as "0,00" so the field always starts with parseable
		// text.
		textFieldFrutosKilosArbol.setText(muestraSeleccionada.getFrutosKgArbol() == null ? "0,00"
				: FormatUtils.doubleToLocalCurrencyStringFormatted(muestraSeleccionada.getFrutosKgArbol().doubleValue(), false).trim());
		textFieldFrutosSuelo.setText(muestraSeleccionada.getFrutosSuelo() == null ? "0,00"
				: FormatUtils.doubleToLocalCurrencyStringFormatted(muestraSeleccionada.getFrutosSuelo().doubleValue(), false).trim());
	}

	private void loadListeners() {

		textFieldFrutosKilosArbol.setOnKeyTyped(event -> {
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
		});
		textFieldFrutosKilosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Acts only when the field loses focus. Blank text is first replaced with "0,00"
				// so the reformatting step that follows always has a number to parse.
				if (!newValue) {
					if (StringUtils.isBlank(textFieldFrutosKilosArbol.getText())) {
						textFieldFrutosKilosArbol.setText("0,00");
					}
					// Dots are removed and the comma becomes a dot before parsing, e.g. "1.234,5"
					// turns into "1234.5", which stringToDouble can read.
					textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
							Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2),
							false).trim());
				}
			}
		});

		textFieldFrutosSuelo.setOnKeyTyped(event -> {
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
		});
		textFieldFrutosSuelo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldFrutosSuelo.getText())) {
						textFieldFrutosSuelo.setText("0,00");
					}
					textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
							Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2),
							false).trim());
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

		// Non-blank text is raised by one; blank text starts at one instead.
		if (!StringUtils.isBlank(textFieldFrutosKilosArbol.getText())) {
			textFieldFrutosKilosArbol.setText(
					FormatUtils
							.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(
									textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")) + 1.0, 2), false)
							.trim());
			// Keeps the value below 10000: 9999,00 plus one gives 10000,00, which meets the check
			// and is lowered straight back to 9999,00.
			if (Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")),
					2) >= 10000.0) {
				textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")) - 1.0,
								2),
						false).trim());
			}
		} else {
			textFieldFrutosKilosArbol.setText("1,00");
		}

		// Reformats whichever branch ran, so the field always ends in the same two-decimal comma
		// form.
		textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
				Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2),
				false).trim());
	}

	@FXML
	private void restarFrutosKilosArbol(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarFrutosKilosArbol");

		// Below one, or on blank text, the value becomes "0,00" instead of going below zero.
		if (!StringUtils.isBlank(textFieldFrutosKilosArbol.getText()) && Calculos
				.redondear(FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2) >= 1.0) {
			textFieldFrutosKilosArbol.setText(
					FormatUtils
							.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(
									textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")) - 1.0, 2), false)
							.trim());
		} else {
			textFieldFrutosKilosArbol.setText("0,00");
		}

		textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
				Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2),
				false).trim());
	}

	@FXML
	private void sumarFrutosSuelo(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarFrutosSuelo");

		if (!StringUtils.isBlank(textFieldFrutosSuelo.getText())) {
			textFieldFrutosSuelo.setText(FormatUtils
					.doubleToLocalCurrencyStringFormatted(
							Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")) + 1.0,
									2),
							false)
					.trim());
			if (Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")),
					2) >= 10000.0) {
				textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")) - 1.0,
								2),
						false).trim());
			}
		} else {
			textFieldFrutosSuelo.setText("1");
		}

		textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
				Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2), false)
				.trim());
	}

	@FXML
	private void restarFrutosSuelo(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarFrutosSuelo");

		// Blank text or a value of exactly zero is set to "0,00"; any other value is lowered by
		// one.
		if (!StringUtils.isBlank(textFieldFrutosSuelo.getText())
				&& Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2) != 0.0) {
			textFieldFrutosSuelo.setText(FormatUtils
					.doubleToLocalCurrencyStringFormatted(
							Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")) - 1.0,
									2),
							false)
					.trim());
		} else {
			textFieldFrutosSuelo.setText("0,00");
		}

		// Reformats whichever branch ran so the text always ends in the two-decimal comma form.
		textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
				Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2), false)
				.trim());
	}

	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

		// The origin controller judges the two texts as typed; when it refuses, the error label is
		// shown, the model is left untouched and the dialog stays open.
		if (!controladorOrigen.hayQueGuardarMuestraAforo(textFieldFrutosKilosArbol.getText(), textFieldFrutosSuelo.getText())) {
			lblError.setVisible(true);
		} else {
			lblError.setVisible(false);
			// Blank text is saved as zero; otherwise dots are stripped and the comma becomes a
			// dot, so "1.234,50" is stored as 1234.50.
			muestraSeleccionada.setFrutosKgArbol(StringUtils.isBlank(textFieldFrutosKilosArbol.getText()) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")));
			muestraSeleccionada.setFrutosSuelo(StringUtils.isBlank(textFieldFrutosSuelo.getText()) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")));

			// The origin table is reloaded with the zero-based stratum index before the stage
			// closes, so it shows the values just written.
			controladorOrigen.recargarTablaMuestras(numeroPestana - 1);
			cerrar(event);
		}
	}

	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	/**
	 * Replaces the label text outright and changes the index later used by aceptar, but
	 * muestraSeleccionada stays the object found during init.
	 */
	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
		this.lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
	}

	/*************************************************
	 * GETTERS AND SETTERS
	 ***********************************************/
	public TasacionHC getTasacionHC() {
		// Every read and write in this dialog goes through this static, application-wide model
		// rather than a copy.
		return MainApp.tasacionHC;
	}

}
