/*
 * JavaFX dialog controller that edits two decimal values of one production sample in one stratum
 * of the citrus sampling held in the application-wide TasacionHC. The parent controller must call
 * init after FXML loading: init reads the stratum number and the selected sample number from the
 * parent, loads the sample's values into two text fields and attaches listeners that reformat a
 * field when it loses focus. Plus and minus buttons step a field by one, never going below zero
 * and never stepping from below 10000 to 10000 or more, and always leave comma-decimal text.
 * Accepting asks the parent whether the values may be saved, writes them as BigDecimal into the
 * shared sample, makes the parent reload its table and closes the stage.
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
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.Estrato25X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestraProduccion;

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
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreo2525AforoController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(
			HojaCampoDialogMuestreo2525AforoController.class);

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
	 * One-based stratum number taken from the parent; it selects the stratum list entry at index
	 * numeroPestana - 1, and that same zero-based index is passed back when the table is reloaded.
	 */
	private Integer numeroPestana;

	private HojaCampoDialogMuestreo2525ValoresMuestreoAforoController controladorOrigen = null;

	/**
	 * The sample object inside the shared TasacionHC; aceptar writes into it directly, so anything
	 * holding the same model sees the new values.
	 */
	private MuestraProduccion muestraSeleccionada = null;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * Must run after FXML injection because it uses the labels; estrato is appended to the label's
	 * existing text, so a second call would append it again.
	 */
	public void init(HojaCampoDialogMuestreo2525ValoresMuestreoAforoController controladorOrigen, String estrato) {
		this.controladorOrigen = controladorOrigen;
		this.numeroPestana = controladorOrigen.getNumeroEstrato();
		lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() + " " + estrato);
		lblError.setVisible(false);
		loadListeners();
		cargarDatosTotales(estrato);
	}

	/**
	 * The sample number comes from the parent's label, for example "Muestra: 3" gives 3 and picks
	 * index 2 of the stratum's sample list; a label with no colon or a non-numeric tail throws.
	 * The stratum entry is cast to Estrato25X before its samples are read.
	 */
	private void cargarDatosTotales(String estrato) {
		// El número de muestra se lee del texto de la etiqueta, tras los dos puntos
		int numeroMuestra = Integer.parseInt(
				controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + numeroMuestra);

		muestraSeleccionada = ((Estrato25X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(numeroPestana - 1)).getMuestrasProduccion().get(numeroMuestra - 1);
		// A null value is shown as "0,00"; any other value goes through the same formatter and
		// trim used by the focus listeners and the buttons.
		textFieldFrutosKilosArbol.setText(muestraSeleccionada.getFrutosKgArbol() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(muestraSeleccionada.getFrutosKgArbol().doubleValue(), false).trim());
		textFieldFrutosSuelo.setText(muestraSeleccionada.getFrutosSuelo() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(muestraSeleccionada.getFrutosSuelo().doubleValue(), false).trim());
	}

	private void loadListeners() {
		textFieldFrutosKilosArbol.setOnKeyTyped((KeyEvent event) -> {
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
		});
		// On focus loss a blank field is first set to "0,00" so the parse below gets a number; the
		// text is then made parseable by removing '.' separators and turning ',' into '.', e.g.
		// "1.234,5" becomes 1234.5, rounded to two decimals and reformatted.
		textFieldFrutosKilosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if (StringUtils.isBlank(textFieldFrutosKilosArbol.getText())) {
						textFieldFrutosKilosArbol.setText("0,00");
					}
					textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
							FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2),
							false).trim());
				}
			}
		});
		// The second field gets the same keystroke check, with the same limits, and the same
		// focus-loss reformatting as the first.
		textFieldFrutosSuelo.setOnKeyTyped((KeyEvent event) -> {
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
		});
		textFieldFrutosSuelo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if (StringUtils.isBlank(textFieldFrutosSuelo.getText())) {
						textFieldFrutosSuelo.setText("0,00");
					}
					textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
							FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2),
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

	/**
	 * Adds one, and if the rounded result reaches 10000 subtracts it again, so 9999,50 stays
	 * 9999,50 while 9998,50 becomes 9999,50. A blank field becomes "1,00". The final setText
	 * reformats whatever text the branch left, so the field always ends in the formatter's layout.
	 */
	@FXML
	private void sumarFrutosKilosArbol(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarFrutosKilosArbol");
		if (!StringUtils.isBlank(textFieldFrutosKilosArbol.getText())) {
			textFieldFrutosKilosArbol.setText(
					FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
							FormatUtils.stringToDouble(
									textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", "."))
									+ 1.00,
							2), false)
							.trim());
			if (Calculos.redondear(
					FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")),
					2) >= 10000) {
				textFieldFrutosKilosArbol.setText(FormatUtils
						.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(
								textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")) - 1.00, 2), false)
						.trim());
			}
		} else {
			textFieldFrutosKilosArbol.setText("1,00");
		}
		textFieldFrutosKilosArbol.setText(FormatUtils
				.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils
						.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2), false)
				.trim());
	}

	/**
	 * Subtracts one only when the field is non-blank and its rounded value is not zero, clamping
	 * at zero, so 0,40 becomes 0,00 rather than a negative number; a blank or zero field is set to
	 * "0,00". The trailing reformat runs in both cases.
	 */
	@FXML
	private void restarFrutosKilosArbol(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarFrutosKilosArbol");
		if (!StringUtils.isBlank(textFieldFrutosKilosArbol.getText()) && Calculos.redondear(
				FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")),
				2) != 0) {
			textFieldFrutosKilosArbol.setText(
					FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
							Math.max(0.0, FormatUtils.stringToDouble(
									textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", "."))
									- 1.00),
							2), false)
							.trim());
		} else {
			textFieldFrutosKilosArbol.setText("0,00");
		}
		textFieldFrutosKilosArbol
				.setText(FormatUtils
						.doubleToLocalCurrencyStringFormatted(
								Calculos.redondear(FormatUtils.stringToDouble(
										textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2),
								false)
						.trim());
	}

	/**
	 * Same stepping and 10000 limit as for the first field, except that a blank field is set to
	 * "1", which the trailing reformat turns into the two-decimal form.
	 */
	@FXML
	private void sumarFrutosSuelo(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarFrutosSuelo");
		if (!StringUtils.isBlank(textFieldFrutosSuelo.getText())) {
			textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
					FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")) + 1.00,
					2), false).trim());
			if (Calculos.redondear(
					FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")),
					2) >= 10000) {
				textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
						FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")) - 1.00,
						2), false).trim());
			}
		} else {
			textFieldFrutosSuelo.setText("1");
		}
		textFieldFrutosSuelo
				.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(FormatUtils
								.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2),
						false).trim());
	}

	/**
	 * Same rules as restarFrutosKilosArbol applied to the second field: clamped at zero, and a
	 * blank or zero value becomes "0,00".
	 */
	@FXML
	private void restarFrutosSuelo(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarFrutosSuelo");
		if (!StringUtils.isBlank(textFieldFrutosSuelo.getText()) && Calculos.redondear(
				FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2) != 0) {
			textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(Math.max(0.0,
					FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")) - 1.00),
					2), false).trim());
		} else {
			textFieldFrutosSuelo.setText("0,00");
		}
		textFieldFrutosSuelo
				.setText(FormatUtils
						.doubleToLocalCurrencyStringFormatted(
								Calculos.redondear(FormatUtils.stringToDouble(
										textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2),
								false)
						.trim());
	}

	/**
	 * The parent checks the texts with only '.' removed, so the commas are still present in what
	 * it receives; if it refuses, the error label shows and nothing is stored. On success each
	 * field is converted to BigDecimal after the same separator swap, a blank field giving zero,
	 * then the parent reloads the table at the zero-based stratum index and the stage closes.
	 */
	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		if (!controladorOrigen.hayQueGuardarMuestraAforo(textFieldFrutosKilosArbol.getText().replace(".", ""), textFieldFrutosSuelo.getText().replace(".", ""))) {
			lblError.setVisible(true);
		} else {
			lblError.setVisible(false);
			muestraSeleccionada.setFrutosKgArbol(StringUtils.isBlank(textFieldFrutosKilosArbol.getText()) ? new BigDecimal(0) : Utils.stringToBigDecimal(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")));
			muestraSeleccionada.setFrutosSuelo(StringUtils.isBlank(textFieldFrutosSuelo.getText()) ? new BigDecimal(0) : Utils.stringToBigDecimal(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")));
			controladorOrigen.recargarTablaMuestras(numeroPestana - 1);
			cerrar(event);
		}
	}

	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	/**
	 * Unlike init, which appends to the label, this rewrites the stratum label from scratch; it
	 * does not reload the selected sample.
	 */
	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
		this.lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
	}

	/**
	 * Reads the static model held by MainApp on every call, so lookups use whatever TasacionHC is
	 * set there at that moment.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

}
