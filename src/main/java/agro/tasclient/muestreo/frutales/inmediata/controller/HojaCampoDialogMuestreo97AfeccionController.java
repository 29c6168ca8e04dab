/*
 * Controller for a JavaFX dialog that edits one affection sample of an Estrato97 stratum held in
 * the shared MainApp.tasacionHC model. The caller loads the FXML and then must call init, which
 * needs the parent values controller to find the stratum number and the selected sample number.
 * Once init has run, the dialog fills four count fields and a percentage field from that sample.
 * Counts change through typing, which is checked on each keystroke and normalised when focus
 * leaves the field, or through the plus and minus buttons, and each change recomputes the
 * percentage with calculoPorcAfeccionMuestra. aceptar asks the parent controller to validate the
 * counts, writes them and the percentage into the sample object, and tells the parent to reload
 * its table.
 */
package agro.tasclient.muestreo.frutales.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.Estrato97;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.TablaPorcentajesAfeccion;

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

public class HojaCampoDialogMuestreo97AfeccionController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo97AfeccionController.class);

	@FXML private ImageView imageViewCerrar;

	@FXML private JFXTextField textFieldOrgSanosMas2;
	@FXML private JFXTextField textFieldOrgSanos2;
	@FXML private JFXTextField textFieldOrgSanos1;
	@FXML private JFXTextField textFieldOrgSanos0;
	@FXML private JFXTextField textFieldPorcAfeccion;

	@FXML private Label lblMuestreoEstrato;
	@FXML private Label lblMuestraSeleccionada;
	@FXML private Label lblError;

	/**
	 * One-based stratum number copied from the parent controller; it is reduced by one wherever it
	 * indexes the stratum list or is passed back to recargarTablaMuestras.
	 */
	private Integer numeroPestana;

	/**
	 * Null until init runs, so any handler fired before init would fail on this reference.
	 */
	private HojaCampoDialogMuestreo97ValoresMuestreoAfeccionController controladorOrigen = null;
	/**
	 * Points at the sample object inside the shared model, not at a copy, so the setters in
	 * aceptar change the model directly.
	 */
	private MuestraAfeccion muestraSeleccionada = null;

	/**
	 * Does nothing but trace, because the parent controller is not known when FXML loading calls
	 * this; the real setup is in init.
	 */
	public void initialize(final URL url, final ResourceBundle rb) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * The order of steps matters: numeroPestana must be set before cargarDatosTotales, which uses
	 * it to pick the stratum. The stratum label is appended to, so calling init twice on the same
	 * dialog would repeat the text.
	 */
	public void init(HojaCampoDialogMuestreo97ValoresMuestreoAfeccionController controladorOrigen, String textoEstrato) {
		this.controladorOrigen = controladorOrigen;

		this.numeroPestana = controladorOrigen.getNumeroEstrato();
		lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() + " " + textoEstrato);
		lblError.setVisible(false);

		loadListeners();

		cargarDatosTotales(textoEstrato);
	}

	private void cargarDatosTotales (String textoEstrato) {
		// Takes the sample number from the text after the first colon of the parent's label, so a
		// label reading "Muestra: 3" gives 3; text with no colon or with non-digits after it
		// throws here.
		int numeroMuestra = Integer.parseInt(controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + numeroMuestra);

		// Both numbers are one-based, so stratum 2 and sample 3 select list index 1 and then index
		// 2; the stratum entry is cast to Estrato97 to reach its affection samples.
		muestraSeleccionada = ((Estrato97)getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(numeroPestana - 1)).getMuestraAfeccion().get(numeroMuestra - 1);

		// A null count shows as "0", so the focus and button handlers always find a parseable
		// value.
		textFieldOrgSanosMas2.setText(muestraSeleccionada.getOrganosSanosMayor2() == null ?
				"0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getOrganosSanosMayor2()));
		textFieldOrgSanos2.setText(muestraSeleccionada.getOrganosSanos2() == null ?
				"0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getOrganosSanos2()));
		textFieldOrgSanos1.setText(muestraSeleccionada.getOrganosSanos1() == null ?
				"0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getOrganosSanos1()));
		textFieldOrgSanos0.setText(muestraSeleccionada.getOrganosSanos0() == null ?
				"0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getOrganosSanos0()));

		// A null percentage shows as "0,00"; otherwise the stored value is rounded to two decimals
		// and formatted with a comma decimal mark, the same form calculoPorcAfeccionMuestra
		// produces.
		textFieldPorcAfeccion.setText(muestraSeleccionada.getPorcentajeAfeccionMuestra() == null ?
				"0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestraSeleccionada.getPorcentajeAfeccionMuestra().doubleValue(), 2), Boolean.FALSE).trim());
	}

	private void loadListeners () {
		// Each keystroke goes through numericValidationAndLength with a length of 3, which matches
		// the 999 cap the plus buttons enforce.
		textFieldOrgSanosMas2.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3)));

		// On focus loss a blank field becomes "0", the text is parsed with its dots removed and
		// formatted again, and then the percentage is recomputed from all four fields.
		textFieldOrgSanosMas2.focusedProperty().addListener(new ChangeListener <Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if (StringUtils.isBlank(textFieldOrgSanosMas2.getText())) {
						textFieldOrgSanosMas2.setText("0");
					}
					// The dots are removed first because integerToStringFormatted may insert them
					// as grouping marks, and Integer.parseInt would reject them.
					textFieldOrgSanosMas2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgSanosMas2.getText().replace(".", ""))));
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgSanosMas2.getText(), textFieldOrgSanos2.getText(), textFieldOrgSanos1.getText(), textFieldOrgSanos0.getText()));
				}
			}
		});

		// The same keystroke check and focus-loss routine are repeated for the other three count
		// fields.
		textFieldOrgSanos2.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3)));

		textFieldOrgSanos2.focusedProperty().addListener(new ChangeListener <Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if (StringUtils.isBlank(textFieldOrgSanos2.getText())) {
						textFieldOrgSanos2.setText("0");
					}
					textFieldOrgSanos2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgSanos2.getText().replace(".", ""))));
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgSanosMas2.getText(), textFieldOrgSanos2.getText(), textFieldOrgSanos1.getText(), textFieldOrgSanos0.getText()));
				}
			}
		});

		textFieldOrgSanos1.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3)));

		textFieldOrgSanos1.focusedProperty().addListener(new ChangeListener <Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if (StringUtils.isBlank(textFieldOrgSanos1.getText())) {
						textFieldOrgSanos1.setText("0");
					}
					textFieldOrgSanos1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgSanos1.getText().replace(".", ""))));
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgSanosMas2.getText(), textFieldOrgSanos2.getText(), textFieldOrgSanos1.getText(), textFieldOrgSanos0.getText()));
				}
			}
		});

		textFieldOrgSanos0.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3)));

		textFieldOrgSanos0.focusedProperty().addListener(new ChangeListener <Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if (StringUtils.isBlank(textFieldOrgSanos0.getText())) {
						textFieldOrgSanos0.setText("0");
					}
					textFieldOrgSanos0.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgSanos0.getText().replace(".", ""))));
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgSanosMas2.getText(), textFieldOrgSanos2.getText(), textFieldOrgSanos1.getText(), textFieldOrgSanos0.getText()));
				}
			}
		});
	}

	/**
	 * Returns the count-weighted average of the four percentages in the summary table. For
	 * example, with table values 10, 20, 30 and 40 and counts 1, 1, 0 and 2, the sum is
	 * 10+20+0+80=110, and 110/4=27.5 gives "27,50".
	 */
	private String calculoPorcAfeccionMuestra (String mas2, String sanos2, String sanos1, String sanos0) {
		final TablaPorcentajesAfeccion tablaPorcentajesAfeccion = getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getTablaPorcentajesAfeccion();

		// Blank input counts as zero, and dots are removed before parsing so formatted text such
		// as "1.000" reads as 1000.
		int factorMas2 = StringUtils.isBlank(mas2) ? 0 : Integer.parseInt(mas2.replace(".", ""));
		int factorSanos2 = StringUtils.isBlank(sanos2) ? 0 : Integer.parseInt(sanos2.replace(".", ""));
		int factorSanos1 = StringUtils.isBlank(sanos1) ? 0 : Integer.parseInt(sanos1.replace(".", ""));
		int factorSanos0 = StringUtils.isBlank(sanos0) ? 0 : Integer.parseInt(sanos0.replace(".", ""));

		// Each product multiplies a sample count by the table percentage for the same category, so
		// the four table values must be non-null.
		double acumulado = (factorMas2 * tablaPorcentajesAfeccion.getPorcentajeOrganosSanosMayor2().doubleValue())
				+ (factorSanos2 * tablaPorcentajesAfeccion.getPorcentajeOrganosSanos2().doubleValue())
				+ (factorSanos1 * tablaPorcentajesAfeccion.getPorcentajeOrganosSanos1().doubleValue())
				+ (factorSanos0 * tablaPorcentajesAfeccion.getPorcentajeOrganosSanos0().doubleValue());

		// When all four counts are zero the method returns 0 instead of dividing, because 0.0/0.0
		// would give NaN.
		double acumuladoDiv = factorMas2 + factorSanos2 + factorSanos1 + factorSanos0;
		// The quotient is rounded to two decimals, wrapped in a BigDecimal and rounded again, then
		// formatted with a comma decimal mark; aceptar reverses that formatting before storing the
		// value.
		return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(acumuladoDiv == 0 ? new BigDecimal(0).doubleValue() : new BigDecimal(Calculos.redondear(acumulado / acumuladoDiv, 2)).doubleValue(), 2), false).trim();
	}

	@FXML
	private void cerrar (ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		PopupUtils.closeStage(event);	//obtenemos la ventana a través del evento producido y la cerramos.
	}

	@FXML
	private void sumarOrgSanosMas2(final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarOrgSanosMas2");

		if(!StringUtils.isBlank(textFieldOrgSanosMas2.getText())) {
			textFieldOrgSanosMas2.setText(Utils.integerToString(Utils.stringToInteger(textFieldOrgSanosMas2.getText().replace(".", "")) + 1).trim());
			// The comparison works because the text at this point comes from integerToString and
			// has not yet been formatted with grouping dots.
			if(textFieldOrgSanosMas2.getText().equals("1000")) {
				textFieldOrgSanosMas2.setText("999");
			}
		} else {
			textFieldOrgSanosMas2.setText("1");
		}

		// Formatting again after the step makes the button path show the same text as the typing
		// path, and then the percentage is refreshed.
		textFieldOrgSanosMas2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgSanosMas2.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgSanosMas2.getText(), textFieldOrgSanos2.getText(), textFieldOrgSanos1.getText(), textFieldOrgSanos0.getText()));
	}

	@FXML
	private void restarOrgSanosMas2 (final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarOrgSanosMas2");

		if(!StringUtils.isBlank(textFieldOrgSanosMas2.getText()) && !"0".equals(textFieldOrgSanosMas2.getText())){
			textFieldOrgSanosMas2.setText(Utils.integerToString(Utils.stringToInteger(textFieldOrgSanosMas2.getText().replace(".", "")) - 1).trim());
		}
		else{
			textFieldOrgSanosMas2.setText("0");
		}

		textFieldOrgSanosMas2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgSanosMas2.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgSanosMas2.getText(), textFieldOrgSanos2.getText(), textFieldOrgSanos1.getText(), textFieldOrgSanos0.getText()));
	}

	@FXML
	private void sumarOrgSanos2 (final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarOrgSanos2");

		if(!StringUtils.isBlank(textFieldOrgSanos2.getText())) {
			textFieldOrgSanos2.setText(Utils.integerToString(Utils.stringToInteger(textFieldOrgSanos2.getText().replace(".", "")) + 1).trim());
			if(textFieldOrgSanos2.getText().equals("1000")) {
				textFieldOrgSanos2.setText("999");
			}
		} else {
			textFieldOrgSanos2.setText("1");
		}

		textFieldOrgSanos2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgSanos2.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgSanosMas2.getText(), textFieldOrgSanos2.getText(), textFieldOrgSanos1.getText(), textFieldOrgSanos0.getText()));
	}

	@FXML
	private void restarOrgSanos2 (final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarOrgSanos2");

		if(!StringUtils.isBlank(textFieldOrgSanos2.getText()) && !"0".equals(textFieldOrgSanos2.getText())){
			textFieldOrgSanos2.setText(Utils.integerToString(Utils.stringToInteger(textFieldOrgSanos2.getText().replace(".", "")) - 1).trim());
		}
		else{
			textFieldOrgSanos2.setText("0");
		}

		textFieldOrgSanos2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgSanos2.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgSanosMas2.getText(), textFieldOrgSanos2.getText(), textFieldOrgSanos1.getText(), textFieldOrgSanos0.getText()));
	}

	@FXML
	private void sumarOrgSanos1 (final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarOrgSanos1");

		if(!StringUtils.isBlank(textFieldOrgSanos1.getText())) {
			textFieldOrgSanos1.setText(Utils.integerToString(Utils.stringToInteger(textFieldOrgSanos1.getText().replace(".", "")) + 1).trim());
			if(textFieldOrgSanos1.getText().equals("1000")) {
				textFieldOrgSanos1.setText("999");
			}
		} else {
			textFieldOrgSanos1.setText("1");
		}

		textFieldOrgSanos1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgSanos1.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgSanosMas2.getText(), textFieldOrgSanos2.getText(), textFieldOrgSanos1.getText(), textFieldOrgSanos0.getText()));
	}

	@FXML
	private void restarOrgSanos1 (final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarOrgSanos1");

		if(!StringUtils.isBlank(textFieldOrgSanos1.getText()) && !"0".equals(textFieldOrgSanos1.getText())){
			textFieldOrgSanos1.setText(Utils.integerToString(Utils.stringToInteger(textFieldOrgSanos1.getText().replace(".", "")) - 1).trim());
		}
		else{
			textFieldOrgSanos1.setText("0");
		}

		textFieldOrgSanos1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgSanos1.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgSanosMas2.getText(), textFieldOrgSanos2.getText(), textFieldOrgSanos1.getText(), textFieldOrgSanos0.getText()));
	}

	@FXML
	private void sumarOrgSanos0 (final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarOrgSanos0");

		if(!StringUtils.isBlank(textFieldOrgSanos0.getText())) {
			textFieldOrgSanos0.setText(Utils.integerToString(Utils.stringToInteger(textFieldOrgSanos0.getText().replace(".", "")) + 1).trim());
			if(textFieldOrgSanos0.getText().equals("1000")) {
				textFieldOrgSanos0.setText("999");
			}
		} else {
			textFieldOrgSanos0.setText("1");
		}

		textFieldOrgSanos0.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgSanos0.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgSanosMas2.getText(), textFieldOrgSanos2.getText(), textFieldOrgSanos1.getText(), textFieldOrgSanos0.getText()));
	}

	@FXML
	private void restarOrgSanos0 (final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarOrgSanos0");

		if(!StringUtils.isBlank(textFieldOrgSanos0.getText()) && !"0".equals(textFieldOrgSanos0.getText())){
			textFieldOrgSanos0.setText(Utils.integerToString(Utils.stringToInteger(textFieldOrgSanos0.getText().replace(".", "")) - 1).trim());
		}
		else{
			textFieldOrgSanos0.setText("0");
		}

		textFieldOrgSanos0.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgSanos0.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgSanosMas2.getText(), textFieldOrgSanos2.getText(), textFieldOrgSanos1.getText(), textFieldOrgSanos0.getText()));
	}

	@FXML
	private void aceptar (final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

		//Validar valor Muestreo
		if(!controladorOrigen.hayQueGuardarMuestraAfeccion(
				textFieldOrgSanosMas2.getText().replace(".", ""),
				textFieldOrgSanos2.getText().replace(".", ""),
				textFieldOrgSanos1.getText().replace(".", ""),
				textFieldOrgSanos0.getText().replace(".", ""))) {
			lblError.setVisible(true);
		}
		else {
			lblError.setVisible(false);
			// Blank fields are stored as 0, matching how calculoPorcAfeccionMuestra treats them,
			// so the stored percentage agrees with the stored counts.
			muestraSeleccionada.setOrganosSanosMayor2(StringUtils.isBlank(textFieldOrgSanosMas2.getText()) ? 0 : Utils.stringToInteger(textFieldOrgSanosMas2.getText().replace(".", "")));
			muestraSeleccionada.setOrganosSanos2(StringUtils.isBlank(textFieldOrgSanos2.getText()) ? 0 : Utils.stringToInteger(textFieldOrgSanos2.getText().replace(".", "")));
			muestraSeleccionada.setOrganosSanos1(StringUtils.isBlank(textFieldOrgSanos1.getText()) ? 0 : Utils.stringToInteger(textFieldOrgSanos1.getText().replace(".", "")));
			muestraSeleccionada.setOrganosSanos0(StringUtils.isBlank(textFieldOrgSanos0.getText()) ? 0 : Utils.stringToInteger(textFieldOrgSanos0.getText().replace(".", "")));
			// Turns the displayed percentage back into a decimal by removing the grouping dots and
			// then changing the comma to a point, so "1.234,56" becomes 1234.56; the order
			// matters, because swapping the two replacements would remove the decimal point.
			muestraSeleccionada.setPorcentajeAfeccionMuestra(StringUtils.isBlank(textFieldPorcAfeccion.getText()) ? new BigDecimal(0) : Utils.stringToBigDecimal(textFieldPorcAfeccion.getText().replace(".", "").replace(",", ".")));

			// The parent reloads the table for this stratum, as a zero-based index, before the
			// dialog closes, so the new values appear as soon as the dialog is gone.
			controladorOrigen.recargarTablaMuestras(numeroPestana - 1);
			PopupUtils.closeStage(event);	//obtenemos la ventana a través del evento producido y la cerramos.
		}
	}

	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	/**
	 * Unlike init, this replaces the whole stratum label instead of appending to it. It does not
	 * reload the sample, so the fields keep showing the sample chosen in init.
	 */
	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
		lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
	}

	/**
	 * Every read and write in this dialog goes through this static shared model, so changes are
	 * seen by any other code that holds the same object.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
}
