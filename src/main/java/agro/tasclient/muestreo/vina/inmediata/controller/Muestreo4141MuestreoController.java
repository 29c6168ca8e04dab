/*
 * Runs a JavaFX dialog that edits three bunch counts (total, lost and affected) of one sample in
 * the vineyard immediate-sampling data held in the global MainApp.tasacionHC. The parent
 * controller must call init after the FXML load: it keeps the parent, reads the sample number from
 * the parent's label, picks that sample from the shared list and fills the three fields. Plus and
 * minus buttons step each field, and losing focus turns a blank field into "0". Accepting asks the
 * parent's own parent to validate the three texts, writes them into the shared sample, refreshes
 * the parent's table and closes the window.
 */
package agro.tasclient.muestreo.vina.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.Muestra;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Muestreo4141MuestreoController implements Initializable{
		
	private static final Logger LOGGER = Logger.getLogger(Muestreo4141MuestreoController.class);

	@FXML 
	private ImageView imageViewCerrar;
	@FXML
	private JFXTextField textFieldRacimosTotales;
	@FXML
	private JFXTextField textFieldRacimosPerdidos;
	@FXML
	private JFXTextField textFieldRacimosAfectados;
	@FXML
	private Button buttonCerrar;
	@FXML 
	private Button buttonSumarRacimosTotales;
	@FXML
	private Button buttonRestarRacimosTotales;
	@FXML
	private Button buttonSumarRacimosPerdidos;
	@FXML
	private Button buttonRestarRacimosPerdidos;
	@FXML
	private Button buttonSumarRacimosAfectados;
	@FXML
	private Button buttonRestarRacimosAfectados;
	@FXML
	private Button buttonAceptar;
	@FXML
	private Label lblMuestraSeleccionada;
	
	/**
	 * Holds the element taken from the shared sample list, not a copy, so the setters in aceptar
	 * change MainApp.tasacionHC directly; it stays null until init runs.
	 */
	private Muestra muestraSeleccionada = null;
	
	/**
	 * Set by init; supplies the sample label, the controller that validates the input, and the
	 * table refreshed after saving.
	 */
	private Muestreo4141ValoresMuestreoController controladorOrigen = null;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		// loadListeners runs again from init: setOnKeyTyped replaces the earlier handler, while
		// the focus listeners are added a second time, and both copies only write "0" into a blank
		// field.
		loadListeners();
	}
	
	/**
	 * Must be called before any button is used, since aceptar and cargarDatosMuestra both
	 * dereference controladorOrigen.
	 */
	public void init(Muestreo4141ValoresMuestreoController controlador,String textoPadre) {
		controladorOrigen = controlador;
		loadListeners();
		cargarDatosMuestra(textoPadre);
	}
	
	private void cargarDatosMuestra(String texto) {
		
		// El número de muestra se toma de la etiqueta del controlador origen ("...: N")
		int indiceMuestra = Integer.parseInt(controladorOrigen.getLabelMuestraSeleccionada().getText().split(":")[1].trim());
		// Appends the number to this dialog's own label text, so the label reads its FXML text
		// followed by 3.
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + indiceMuestra);
		muestraSeleccionada = getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getEstrato().getMuestras().get(indiceMuestra-1);
		// Each of the three null checks shows "0" for a value the sample does not have yet;
		// affected bunches are formatted with 2 decimals, the two counts as formatted integers.
		if(muestraSeleccionada.getRacimosTotales()!=null)
		{
			textFieldRacimosTotales.setText(FormatUtils.integerToStringFormatted(muestraSeleccionada.getRacimosTotales()));	
		}
		else
		{
			textFieldRacimosTotales.setText("0");
		}
		if(muestraSeleccionada.getRacimosPerdidos()!=null)
		{
			textFieldRacimosPerdidos.setText(FormatUtils.integerToStringFormatted(muestraSeleccionada.getRacimosPerdidos()));	
		}
		else
		{
			textFieldRacimosPerdidos.setText("0");
		}
		if(muestraSeleccionada.getRacimosAfectados()!=null)
		{
			textFieldRacimosAfectados.setText(FormatUtils.bigDecimalToString3(muestraSeleccionada.getRacimosAfectados(),2));
		}
		else
		{
			textFieldRacimosAfectados.setText("0");
		}
	}
	
	/**
	 * Método que añade los listener en los componentes de la pantalla.
	 */
	private void loadListeners() {
		
		 // Each key press goes through numericValidationAndLength with a length of 4; that 4-digit
		 // limit matches the 9999 cap of the plus buttons.
		 textFieldRacimosTotales.setOnKeyTyped(event -> {Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 4)); });
		 textFieldRacimosTotales.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					// Acts only when the field loses focus (newValue false), so a field the user
					// cleared reaches aceptar as "0" rather than blank.
					if (!newValue) {
						if (StringUtils.isBlank(textFieldRacimosTotales.getText())) {
							textFieldRacimosTotales.setText("0");
						}
					}
				}
			});
		 textFieldRacimosPerdidos.setOnKeyTyped(event -> {Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 4)); });
		 textFieldRacimosPerdidos.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					if (!newValue) {
						if (StringUtils.isBlank(textFieldRacimosPerdidos.getText())) {
							textFieldRacimosPerdidos.setText("0");
						}
					}
				}
			});
		 textFieldRacimosAfectados.setOnKeyTyped(event -> {Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 4)); });
		 textFieldRacimosAfectados.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					if (!newValue) {
						if (StringUtils.isBlank(textFieldRacimosAfectados.getText())) {
							textFieldRacimosAfectados.setText("0");
						}
					}
				}
			});
	}
	
	/**
	 * Esta función se utilizará para cerrar la ventana.
	 * @param event
	 */
	@FXML
	void cerrar(ActionEvent event) {
		// Also reached from aceptar with the same event, which closes the window once the data is
		// saved.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		PopupUtils.closeStage(event);
	}	
	
	
	/**
	 * Esta función se utilizará para aceptar los datos de muestreo para una muestra y lanzar los
	 * datos a la clase controladora que solicitó ser abierta.
	 * @param event
	 */
	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		// Validation belongs to the controller one level further up, reached through the parent's
		// getControladorOrigen.
		Muestreo4141VinaInmediataController controllador = controladorOrigen.getControladorOrigen();
		List<String>valores = new ArrayList<>();
		valores.add(textFieldRacimosTotales.getText());
		valores.add(textFieldRacimosPerdidos.getText());
		valores.add(textFieldRacimosAfectados.getText());
		// When validation fails nothing is written and the dialog stays open.
		if(controllador.validarValoresEntrada(valores))
		{
			
			// Every "." is removed before parsing, so "1.234" becomes "1234"; the affected value
			// goes through the same removal before it becomes a BigDecimal.
			muestraSeleccionada.setRacimosTotales(Utils.stringToInteger(textFieldRacimosTotales.getText().replace(".","")));
			muestraSeleccionada.setRacimosPerdidos(Utils.stringToInteger(textFieldRacimosPerdidos.getText().replace(".","")));
			muestraSeleccionada.setRacimosAfectados(Utils.stringToBigDecimal(textFieldRacimosAfectados.getText().replace(".","")));
			
			// Refreshes the parent's table so it shows the sample values that were just changed in
			// place.
			controladorOrigen.recargarTablaMuestras();
			cerrar(event);
		}
		
	}
	
	/**
	 * Returns the static application-wide valuation object rather than a copy held by this
	 * controller.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;		
	}

	
	//FUNCIÓN DE SUMA RACIMOS

	@FXML
	private void sumarRacimosTotales(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarRacimosTotales");
		if (!StringUtils.isBlank(textFieldRacimosTotales.getText())) {							//¿El textfield contiene algún valor?
			// Adds one to the parsed value; for example "41" becomes "42".
			textFieldRacimosTotales.setText(Utils.integerToString((Utils.stringToInteger(textFieldRacimosTotales.getText()) + 1)).trim());
			// Stepping up from "9999" gives "10000", which is put back to "9999" so the value
			// keeps to the 4-digit limit.
			if (textFieldRacimosTotales.getText().equals("10000")) {
				textFieldRacimosTotales.setText("9999");
			}
		} else {
			// A blank field is treated as 0, so one press gives "1".
			textFieldRacimosTotales.setText("1");
		}
	}
	
	@FXML
	private void restarRacimosTotales(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarRacimosTotales");
		if (!StringUtils.isBlank(textFieldRacimosTotales.getText())) {							//¿El textfield contiene algún valor?
			// A field at "0" stays at "0", so the count never goes negative through this button;
			// any other value drops by one, for example "5" to "4".
			if(!"0".equals(textFieldRacimosTotales.getText()))
			{
				textFieldRacimosTotales.setText(Utils.integerToString((Utils.stringToInteger(textFieldRacimosTotales.getText()) - 1)).trim());
			}
			else
			{
				textFieldRacimosTotales.setText("0");
			}
		} else {
			// A blank field becomes "0" instead of being decremented.
			textFieldRacimosTotales.setText("0");
		}		
	}
	
	@FXML
	private void sumarRacimosPerdidos(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarRacimosPerdidos");
		if (!StringUtils.isBlank(textFieldRacimosPerdidos.getText())) {							//¿El textfield contiene algún valor?
			// Same stepping and cap as sumarRacimosTotales, applied to the lost-bunches field.
			textFieldRacimosPerdidos.setText(Utils.integerToString((Utils.stringToInteger(textFieldRacimosPerdidos.getText()) + 1)).trim());
			if (textFieldRacimosPerdidos.getText().equals("10000")) {
				textFieldRacimosPerdidos.setText("9999");
			}
		} else {
			textFieldRacimosPerdidos.setText("1");
		}
	}
	
	@FXML
	private void restarRacimosPerdidos(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarRacimosPerdidos");
		// Same floor at "0" as restarRacimosTotales, applied to the lost-bunches field.
		if (!StringUtils.isBlank(textFieldRacimosPerdidos.getText())) {							//¿El textfield contiene algún valor?
			if(!"0".equals(textFieldRacimosPerdidos.getText()))
			{
				textFieldRacimosPerdidos.setText(Utils.integerToString((Utils.stringToInteger(textFieldRacimosPerdidos.getText()) - 1)).trim());
			}
			else
			{
				textFieldRacimosPerdidos.setText("0");
			}
		} else {
			textFieldRacimosPerdidos.setText("0");
		}		
	}
	
	@FXML
	private void sumarRacimosAfectados(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarRacimosAfectados");
		if (!StringUtils.isBlank(textFieldRacimosAfectados.getText())) {							//¿El textfield contiene algún valor?
			// Adds 1 with BigDecimal and formats the result through
			// doubleToLocalCurrencyStringFormatted with false, so 2.5 steps to 3.5 in that output
			// format.
			textFieldRacimosAfectados.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldRacimosAfectados.getText()).add(new BigDecimal(1)).doubleValue(), false).trim());
			// The cap only applies when the formatted text is exactly "10000.0"; it then becomes
			// "9999.9".
			if (textFieldRacimosAfectados.getText().equals("10000.0")) {
				textFieldRacimosAfectados.setText("9999.9");
			}
		} else {
			// A blank field starts at "1,00".
			textFieldRacimosAfectados.setText("1,00");
		}
	}
	
	@FXML
	private void restarRacimosAfectados(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarRacimosAfectados");
		if (!StringUtils.isBlank(textFieldRacimosAfectados.getText())) {							//¿El textfield contiene algún valor?			
			// A value below 1 is set to 0 instead of being decremented.
			if(Utils.stringToBigDecimal(textFieldRacimosAfectados.getText()).compareTo(BigDecimal.ONE) >= 0)
			{
				// Subtracts 1 and reformats with the same call as sumarRacimosAfectados; for
				// example 2.5 becomes 1.5, and 1 becomes 0.
				textFieldRacimosAfectados.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldRacimosAfectados.getText()).add(new BigDecimal(-1)).doubleValue(), false).trim());
			}
			else
			{
				textFieldRacimosAfectados.setText("0");
			}
		} else {
			textFieldRacimosAfectados.setText("0");
		}
	}
}
