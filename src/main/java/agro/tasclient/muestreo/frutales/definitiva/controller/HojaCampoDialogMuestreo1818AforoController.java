/*
 * Edits one production sample of a stratum in a small dialog: kilos of fruit per tree and fruit on
 * the ground. The parent values controller must hand itself over through init, which takes the
 * stratum number from it, reads the sample number from its selected-sample label and picks that
 * MuestraProduccion out of the shared MainApp.tasacionHC model. The two text fields hold
 * comma-decimal text with '.' thousands separators, and the focus-loss listeners and the plus and
 * minus buttons all reparse it, round it to two decimals and reformat it. aceptar asks the parent
 * whether the pair may be saved, writes both values into the sample, reloads the parent's sample
 * table and closes the dialog.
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
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.Estrato18X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestraProduccion;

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

public class HojaCampoDialogMuestreo1818AforoController implements Initializable {
	
	// LOGGER
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1818AforoController.class);
	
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
	 * One-based stratum number taken from the parent in init; subtracting one gives the index into
	 * the estrato list and the table index passed back on accept.
	 */
	private Integer numeroPestana;

	/**
	 * Parent dialog controller, which supplies the stratum number and the selected-sample label,
	 * validates on accept and reloads its table afterwards. It is null until init runs, so every
	 * handler depends on init being called first.
	 */
	private HojaCampoDialogMuestreo1818ValoresMuestreoAforoController controladorOrigen = null;
	
	/**
	 * The model sample that is edited in place; it is only written in aceptar, after the parent's
	 * check passes.
	 */
	private MuestraProduccion muestraSeleccionada = null;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * Must run after FXML injection because it writes to the injected labels; the stratum text is
	 * appended to whatever the label already holds.
	 */
	public void init (HojaCampoDialogMuestreo1818ValoresMuestreoAforoController c, String textoEstrato) {
		controladorOrigen = c;
		numeroPestana = c.getNumeroEstrato();
		this.lblMuestreoEstrato.setText(this.lblMuestreoEstrato.getText() + " " + textoEstrato);
		// The error label starts hidden and is only shown again by a rejected aceptar.
		lblError.setVisible(false);

		loadListeners();
		cargarDatosTotales(textoEstrato);
	}

	private void cargarDatosTotales(String textoEstrato) {
		// El número de muestra figura tras los ':' de la etiqueta del muestreo seleccionado
		int numeroMuestra = Integer.parseInt(controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim()); 
		
		// For a parent label such as 'Muestra: 3' the number is 3, and it is appended straight
		// after this label's own text.
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + numeroMuestra);
		
		// Both numbers are one-based and become list positions: stratum 2 and sample 3 read
		// estrato.get(1) and then getMuestrasProduccion().get(2). The stratum is cast to
		// Estrato18X.
		muestraSeleccionada = ((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroPestana-1)).getMuestrasProduccion().get(numeroMuestra-1);
		
		// A null value shows as '0,00'; otherwise the BigDecimal goes through double to the shared
		// formatter and is trimmed.
		textFieldFrutosKilosArbol.setText( (muestraSeleccionada.getFrutosKgArbol()==null?"0,00":FormatUtils.doubleToLocalCurrencyStringFormatted(muestraSeleccionada.getFrutosKgArbol().doubleValue(), false).trim()));
		textFieldFrutosSuelo.setText( (muestraSeleccionada.getFrutosSuelo()==null?"0,00":FormatUtils.doubleToLocalCurrencyStringFormatted(muestraSeleccionada.getFrutosSuelo().doubleValue(), false).trim()));
	}
	
	private void loadListeners() {
		// Each keystroke is handed to the shared decimal validator with 4 and 2 as its arguments.
		textFieldFrutosKilosArbol.setOnKeyTyped((KeyEvent event) -> {
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
		});
		textFieldFrutosKilosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {
				// Acts only when focus is lost (newValue false). Blank text becomes '0,00'. The
				// '.' characters are then dropped and ',' becomes '.', so '1.234,567' parses as
				// 1234.567, rounds to 1234.57 and is reformatted.
				if(!newValue) {
					if(StringUtils.isBlank(textFieldFrutosKilosArbol.getText())) {
						textFieldFrutosKilosArbol.setText("0,00");
					}
					double valorNumerico = FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",","."));
					textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valorNumerico, 2), false).trim());
				}
			}
		});
		// The ground-fruit field uses the same keystroke check as the kilos field.
		textFieldFrutosSuelo.setOnKeyTyped((KeyEvent event) -> {
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));		
		});
		textFieldFrutosSuelo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {
				// On focus loss it follows the same sequence as the kilos field: blank becomes
				// '0,00', then the text is reparsed, rounded to two decimals and reformatted.
				if(!newValue) {
					if(StringUtils.isBlank(textFieldFrutosSuelo.getText())) {
						textFieldFrutosSuelo.setText("0,00");
					}
					double valorNumerico = FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",","."));
					textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valorNumerico, 2), false).trim());				}
			}
		});
	}
	
	/*
	 * **********************************************************************************
	 * CERRAR
	 * **********************************************************************************
	 */
	@FXML
	private void cerrar(ActionEvent e) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		// Closes the dialog through PopupUtils using the button event; aceptar reuses this method
		// after saving.
		PopupUtils.closeStage(e);
	}

	/*
	 * **********************************************************************************
	 * FRUTOS POR ARBOL
	 * **********************************************************************************
	 */
	@FXML
	private void sumarFrutosKilosArbol(ActionEvent e) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarFrutosKilosArbol");
		// A blank field jumps straight to '1,00' instead of having one added.
		if(!StringUtils.isBlank(textFieldFrutosKilosArbol.getText())) {
			// '12,50' parses as 12.5 and becomes 13.5 before it is formatted.
			double valorNumerico = FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",","."));
			valorNumerico = valorNumerico + 1;
			textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valorNumerico, 2), false).trim());
			// The limit is checked on the reformatted text. An increment that reaches 10000 or
			// more, such as 9.999,50 becoming 10000.5, is taken back to 9999.5, so the field stays
			// below 10000.
			if(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".","").replace(",",".")), 2)>=10000.0) {
				valorNumerico = FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",","."));
				valorNumerico = valorNumerico - 1;
				textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valorNumerico, 2), false).trim());
			}
		} else {
			textFieldFrutosKilosArbol.setText("1,00");
		}
		// This final reparse and reformat makes every path, including the '1,00' literal, end in
		// the formatter's output.
		double valorNumerico = FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",","."));
		textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valorNumerico, 2), false).trim());
	}

	@FXML
	private void restarFrutosKilosArbol(ActionEvent e) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarFrutosKilosArbol");
		// One is subtracted only when the text is non-blank and rounds to something other than 0,
		// so '3,25' becomes 2,25. Blank text or a value that rounds to 0 is set to '0,00'.
		if(!StringUtils.isBlank(textFieldFrutosKilosArbol.getText()) && Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",",".")), 2)!=0) {
			double valorNumerico = FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",","."));
			valorNumerico = valorNumerico - 1;
			textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valorNumerico, 2), false).trim());
		} else {
			textFieldFrutosKilosArbol.setText("0,00");
		}
		// The same final normalisation as the plus button, so both branches end in the formatter's
		// output.
		double valorNumerico = FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",","."));
		textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valorNumerico, 2), false).trim());
	}

	/*
	 * **********************************************************************************
	 * FRUTOS EN EL SUELO
	 * **********************************************************************************
	 */
	@FXML
	private void sumarFrutosSuelo(ActionEvent e) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarFrutosSuelo");
		// Ground fruit is parsed like the kilos field, with '.' thousands separators and ','
		// decimals, e.g. "1.000,00" + 1 gives 1001.
		if(!StringUtils.isBlank(textFieldFrutosSuelo.getText())) {
			double valorSuelo = FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",","."));
			valorSuelo = valorSuelo + 1;
			// An increment reaching 100000 is undone, keeping at most five whole digits.
			if(Calculos.redondear(valorSuelo, 2)>=100000.0) {
				valorSuelo = valorSuelo - 1;
			}
			textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valorSuelo, 2), false).trim());
		} else {
			// A blank field starts at '1', which the normalisation below reformats.
			textFieldFrutosSuelo.setText("1");
		}
		// This reparse and reformat gives both branches the same formatted text.
		double valorNumerico = FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",","."));
		textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valorNumerico, 2), false).trim());
	}

	@FXML
	private void restarFrutosSuelo(ActionEvent e) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarFrutosSuelo");
		// Blank or a value that rounds to 0 stays at 0. Any other text drops its '.' separators and
		// is decremented, never below 0.
		if(StringUtils.isBlank(textFieldFrutosSuelo.getText()) || Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",",".")), 2)==0) {
			textFieldFrutosSuelo.setText("0");
		} else {
			double valorSuelo = FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",","."));
			textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valorSuelo - 1, 2), false).trim());
		}
		// The '0' literal and the decremented value are normalised the same way before leaving.
		double valorNumerico = FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",","."));
		textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valorNumerico, 2), false).trim());
	}
	
	/*
	 * **********************************************************************************
	 * ACEPTAR
	 * **********************************************************************************
	 */
	@FXML
	private void aceptar(ActionEvent e) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		// Only the '.' separators are removed here, so the parent receives comma-decimal text such
		// as '1234,50'. A false answer shows the error label and leaves both the sample and the
		// dialog unchanged.
		if (!controladorOrigen.hayQueGuardarMuestraAforo(textFieldFrutosKilosArbol.getText().replace(".", ""), textFieldFrutosSuelo.getText().replace(".", ""))) {
			lblError.setVisible(true);
		} else {
			lblError.setVisible(false);
			
			// Traspasamos valores a entidad y cerramos ventana
			muestraSeleccionada.setFrutosKgArbol(StringUtils.isBlank(textFieldFrutosKilosArbol.getText())?new BigDecimal(0):Utils.stringToBigDecimal(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")));
			muestraSeleccionada.setFrutosSuelo(StringUtils.isBlank(textFieldFrutosSuelo.getText())?new BigDecimal(0):Utils.stringToBigDecimal(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")));
			
			// The table is reloaded after both setters so that it shows the new values; the index
			// passed is the zero-based stratum position.
			controladorOrigen.recargarTablaMuestras(numeroPestana-1);
			cerrar(e);
		}
	}
	
	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	/**
	 * Replaces the stratum label text entirely, unlike init, which appends to it.
	 */
	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
		this.lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
	}

	/**
	 * Returns the application-wide static model, so any edit made to the sample is seen by every
	 * controller that reads MainApp.tasacionHC.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
}
