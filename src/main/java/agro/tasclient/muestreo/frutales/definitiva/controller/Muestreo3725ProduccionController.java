/*
 * Popup form that edits the fruit kilograms per tree and the fruit on the ground of one production
 * sample, inside one stratum of the shared `MainApp.tasacionHC`. `init` takes the stratum number
 * from the origin controller and the sample number from the origin's label. It adds listeners,
 * then loads the sample's current values as comma-decimal text. The plus and minus buttons step a
 * field by 1 and keep it between 0 and below 10000. Every parse removes "." grouping and turns ","
 * into "." first. `aceptar` lets the origin decide whether to save; when it does, it writes both
 * values into the kept sample, triggers the recalculation two controllers up, reloads the sample
 * table and closes.
 */
package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno.Trazas;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.MuestraProduccion;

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

public class Muestreo3725ProduccionController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(Muestreo3725ProduccionController.class);
	@FXML private ImageView imageViewCerrar;
	@FXML private JFXTextField textFieldFrutosKilosArbol;
	@FXML private JFXTextField textFieldFrutosSuelo;
	@FXML private Label lblMuestreoEstrato;
	@FXML private Label lblMuestraSeleccionada;
	@FXML private Label lblError;
	/**
	 * One-based stratum number; it is reduced by 1 whenever it indexes a list.
	 */
	private Integer numeroPestana;
	/**
	 * Decimal separator passed to `bigDecimalToString` when loading values.
	 */
	private String coma = ",";
	private Muestreo3725ValoresMuestreoProduccionController controladorOrigen = null;	
	private MuestraProduccion muestraSeleccionada = null;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
		
	}
	
	public void init(Muestreo3725ValoresMuestreoProduccionController controladorOrigen,	String textoEstrato) {
		this.controladorOrigen = controladorOrigen;		
		// Must be set before `cargarDatosTotales`, which uses it to pick the stratum.
		this.numeroPestana = controladorOrigen.getNumeroEstrato();		
		lblMuestreoEstrato.setText(lblMuestreoEstrato.getText()+" "+textoEstrato);		
		lblError.setVisible(false);
		loadListeners();
		cargarDatosTotales(textoEstrato);		
	}
	
	private void cargarDatosTotales(String textoEstrato) {
		
		// The selected sample number follows the colon in the origin label text
		int numeroMuestra = Integer.parseInt(controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText()+numeroMuestra);
				
		// Both numbers are one-based, e.g. stratum 2 and sample 3 read stratum index 1 and sample
		// index 2. The sample object itself is kept and changed in place by `aceptar`.
		muestraSeleccionada = this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(numeroPestana-1).getMuestrasProduccion().get(numeroMuestra-1);
		
		// A null value shows as "0"; any other value is written with a comma as the decimal
		// separator.
		this.textFieldFrutosKilosArbol.setText(muestraSeleccionada.getFrutosKgArbol()==null?"0":FormatUtils.bigDecimalToString(muestraSeleccionada.getFrutosKgArbol(), coma));
		this.textFieldFrutosSuelo.setText(muestraSeleccionada.getFrutosSuelo()==null?"0":FormatUtils.bigDecimalToString(muestraSeleccionada.getFrutosSuelo(), coma));
		
	}
	
	private void loadListeners() {	
				
		// Typed keys go through `decimalValidationAndLengthAndDec` with arguments 4 and 2, the
		// same for both fields.
		textFieldFrutosKilosArbol.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2)));		
		textFieldFrutosKilosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// On focus loss, blank text becomes "0,00". The text is then normalised, e.g.
				// "1.234,567" becomes "1234.567", is rounded to 1234.57 and is re-formatted by
				// `doubleToLocalCurrencyStringFormatted` and trimmed.
				if (!newValue) {
					if (StringUtils.isBlank(textFieldFrutosKilosArbol.getText())) {
						textFieldFrutosKilosArbol.setText("0,00");
					}
					textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2), false).trim());
				}
			}
		});
		
		textFieldFrutosSuelo.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2)));		
		textFieldFrutosSuelo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldFrutosSuelo.getText())) {
						textFieldFrutosSuelo.setText("0,00");
					}
					textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2), false).trim());
				}
			}
		});				
	}
	
	@FXML
	private void cerrar(ActionEvent event) {		
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
		PopupUtils.closeStage(event);
	}
	
	@FXML
	private void sumarFrutosKilosArbol(ActionEvent event) {
		
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarFrutosKilosArbol");
		
		// Adds 1, and undoes it if the result reaches 10000, e.g. "9.999,50" becomes 10000.50 and
		// goes back to 9999.50. A blank field becomes "1,00".
		if (!StringUtils.isBlank(textFieldFrutosKilosArbol.getText())) {
			textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")) + 1, 2), false).trim());
			
			if (Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2) >= 10000) {
				textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")) - 1, 2), false).trim());
			}
	
		} else {
			textFieldFrutosKilosArbol.setText("1,00");
		}
		// Re-formats whichever branch ran, so the field always ends in the same two-decimal
		// layout.
		textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2), false).trim());

	}

	@FXML
	private void restarFrutosKilosArbol(ActionEvent event) {
		
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarFrutosKilosArbol");

		// Subtracts 1 only when the rounded value is not zero; blank or zero text becomes "0,00".
		if (!StringUtils.isBlank(textFieldFrutosKilosArbol.getText()) && Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2) != 0) {
			textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")) - 1, 2), false).trim());
		} else {
			textFieldFrutosKilosArbol.setText("0,00");
		}
		// Same final re-formatting as in `sumarFrutosKilosArbol`.
		textFieldFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2), false).trim());

	}
	
	/**
	 * Same stepping and 10000 ceiling as `sumarFrutosKilosArbol`, applied to the ground field.
	 */
	@FXML
	private void sumarFrutosSuelo(ActionEvent event) {
		
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarFrutosSuelo");
		
		if (!StringUtils.isBlank(textFieldFrutosSuelo.getText())) {
			textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")) + 1, 2), false).trim());
			
			if (Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2) >= 10000) {
				textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")) - 1, 2), false).trim());
			}
	
		} else {
			textFieldFrutosSuelo.setText("1,00");
		}
		textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2), false).trim());

	}

	/**
	 * Same rule as `restarFrutosKilosArbol`: subtract only from a non-zero value, otherwise set
	 * "0,00".
	 */
	@FXML
	private void restarFrutosSuelo(ActionEvent event) {
		
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarFrutosSuelo");

		if (!StringUtils.isBlank(textFieldFrutosSuelo.getText()) && Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2) != 0) {
			textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")) - 1, 2), false).trim());
		} else {
			textFieldFrutosSuelo.setText("0,00");
		}

		textFieldFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2), false).trim());

	}
	
	@FXML
	private void aceptar(ActionEvent event) {
		
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "aceptar");
		
		// The origin receives the raw field texts; when it answers false, the error label is shown
		// and the popup stays open without storing anything.
		if(!controladorOrigen.hayQueGuardarMuestraProduccion(textFieldFrutosKilosArbol.getText(), textFieldFrutosSuelo.getText())) {			
			lblError.setVisible(true);			
		} else {
			lblError.setVisible(false);
			
			// Blank text stores 0; other text is normalised before conversion, e.g. "1.234,56"
			// becomes "1234.56".
			muestraSeleccionada.setFrutosKgArbol(StringUtils.isBlank(textFieldFrutosKilosArbol.getText())?new BigDecimal(0):Utils.stringToBigDecimal(textFieldFrutosKilosArbol.getText().replace(".", "").replace(",", ".")));
			muestraSeleccionada.setFrutosSuelo(StringUtils.isBlank(textFieldFrutosSuelo.getText())?new BigDecimal(0):Utils.stringToBigDecimal(textFieldFrutosSuelo.getText().replace(".", "").replace(",", ".")));
			
			// The recalculation runs after both values are stored. The table reload then uses the
			// zero-based stratum index, and the window closes last.
			controladorOrigen.getControladorOrigen().getControladorOrigen().realizacionCalculosFrutosSecos();			
			controladorOrigen.recargarTablaMuestras(numeroPestana-1);
			cerrar(event);
			
		}
		
	}
	
	public Integer getNumeroPestana() {
		
		return numeroPestana;
		
	}

	/**
	 * Replaces the label text with a fixed prefix plus the number, whereas `init` appends to the
	 * existing text.
	 */
	public void setNumeroPestana(Integer numeroPestana) {
		
		this.numeroPestana = numeroPestana;
		this.lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
		
	}

	/**
	 * Shared static model, so every change made here is visible to the origin controllers.
	 */
	public TasacionHC getTasacionHC() {		
		return MainApp.tasacionHC;		
	}
	
}
