/*
 * Dialog controller for editing the fruit-on-tree and fruit-on-ground counts of one Estrato86
 * sample. init links it to the parent table controller and takes the stratum number from it. It
 * reads the sample number from the parent's selected-sample label and loads that Muestra from
 * MainApp.tasacionHC into two text fields. The fields hold formatted text that may contain '.', so
 * every handler strips the dots before parsing and reformats afterwards. aceptar passes the plain
 * values to a controller further up for validation, and writes them into the sample and refreshes
 * the parent table only when that check passes.
 */
package agro.tasclient.muestreo.frutales.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.Estrato86;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.Muestra;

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

public class DialogMuestreo86MuestraController implements Initializable {
	private static final Logger LOGGER = Logger.getLogger(DialogMuestreo86MuestraController.class);
	
	@FXML private ImageView imageViewCerrar;
	@FXML private JFXTextField textFieldFrutosArbol;
	@FXML private JFXTextField textFieldFrutosSuelo;
	@FXML private Label lblMuestreoEstrato;
	@FXML private Label lblMuestraSeleccionada;
	@FXML private Label lblError;
	
	/**
	 * 1-based stratum number taken from the parent; every list access subtracts one.
	 */
	private Integer numeroPestana;
	/**
	 * init must run before any handler, because aceptar and cargarDatosMuestra dereference this.
	 */
	private DialogMuestreo86ValoresMuestreoMuestraController controladorOrigen = null;
	/**
	 * The model's own sample object; aceptar writes into it directly.
	 */
	private Muestra muestraSeleccionada = null;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}	
	
	public void init(DialogMuestreo86ValoresMuestreoMuestraController ventanaPadre, String muestra) {
		controladorOrigen = ventanaPadre;
		numeroPestana = ventanaPadre.getNumeroEstrato();
		lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() + " " + muestra);
		lblError.setVisible(false);
		loadListeners();
		cargarDatosMuestra(muestra);
	}

	private void cargarDatosMuestra(String muestra) {
		// The text after the first ':' in the parent's label is taken as the 1-based sample
		// number; "Muestra: 3" gives 3, which selects index 2. A label without ':' or without a
		// number throws here.
		int numeroMuestraSeleccionada = Integer.parseInt(controladorOrigen.getLabelMuestraSeleccionada().getText().split(":")[1].trim());
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + numeroMuestraSeleccionada);
		
		// The stratum entry is cast to Estrato86, and both list indexes are converted from 1-based
		// numbers.
		muestraSeleccionada = ((Estrato86) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().get(numeroPestana-1)).getMuestras().get(numeroMuestraSeleccionada-1);
		
		// A null count is shown as 0, so the field always starts with a number that parses.
		if (muestraSeleccionada.getFrutosArbol() != null) {
			textFieldFrutosArbol.setText(FormatUtils.integerToStringFormatted(muestraSeleccionada.getFrutosArbol()));
		} else {
			textFieldFrutosArbol.setText("0");
		}
		if (muestraSeleccionada.getFrutosSuelo() != null) {
			textFieldFrutosSuelo.setText(FormatUtils.integerToStringFormatted(muestraSeleccionada.getFrutosSuelo()));
		} else {
			textFieldFrutosSuelo.setText("0");
		}		
	}

	private void loadListeners() {

		// Each keystroke goes through numericValidationAndLength with a limit of 6; the converted
		// result is not used.
		textFieldFrutosArbol.setOnKeyTyped(keyEvent -> {
			// Para convertir el string en numerico
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(keyEvent, 6));
		});
		
		// When the field loses focus, blank text becomes 0. Dots are removed before parseInt, so
		// "1.234" reads as 1234, which is then shown formatted again.
		textFieldFrutosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
		    @Override
		    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		        if(!newValue) {
		        	if (StringUtils.isBlank(textFieldFrutosArbol.getText())) {
		        		textFieldFrutosArbol.setText("0");
		        	}
		        	int resultado = Integer.parseInt(textFieldFrutosArbol.getText().replace(".",""));
		        	textFieldFrutosArbol.setText(FormatUtils.integerToStringFormatted(resultado));
		        }
		    }
		});
		
		textFieldFrutosSuelo.setOnKeyTyped(keyEvent -> {
			// Para convertir el string en numerico
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(keyEvent, 6));
		});
		
		textFieldFrutosSuelo.focusedProperty().addListener(new ChangeListener<Boolean>() {
		    @Override
		    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		        if(!newValue) {
		        	if (StringUtils.isBlank(textFieldFrutosSuelo.getText())) {
		        		textFieldFrutosSuelo.setText("0");
		        	}
		        	int resultado = Integer.parseInt(textFieldFrutosSuelo.getText().replace(".",""));
		        	textFieldFrutosSuelo.setText(FormatUtils.integerToStringFormatted(resultado));
		        }
		    }
		});
		
	}
	
	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		PopupUtils.closeStage(event);
	}	
	
	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		// The check runs on the owner three controllers up and receives plain digit strings. If it
		// rejects them, the error label is shown and the dialog stays open.
		if (!controladorOrigen.getControladorOrigen().getControladorOrigen().hayQueGuardarMuestra(textFieldFrutosArbol.getText().replace(".",""), textFieldFrutosSuelo.getText().replace(".",""))) {
			lblError.setVisible(true);
		} else {
			// Both counts are written into the model only after the check passes. The parent table
			// for this stratum is then reloaded so that it shows the new values.
			muestraSeleccionada.setFrutosArbol(Utils.stringToInteger(textFieldFrutosArbol.getText().replace(".","")));
			muestraSeleccionada.setFrutosSuelo(Utils.stringToInteger(textFieldFrutosSuelo.getText().replace(".","")));			
			lblError.setVisible(false);
			controladorOrigen.recargarTablaMuestras((numeroPestana-1));
			cerrar(event);
		}
	}

	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
		// Replaces the whole label text, unlike init, which appends to the text already there.
		lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
	}	
	
	/**
	 * Obtiene el objetos TasacionHC
	 * @return TasacionHC
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
	
	@FXML
	private void sumarFrutosArbol(ActionEvent event) {	
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarFrutosArbol");
		if (!StringUtils.isBlank(textFieldFrutosArbol.getText())) {
			textFieldFrutosArbol.setText(Utils.integerToString(Utils.stringToInteger(textFieldFrutosArbol.getText().replace(".","")).intValue() + 1).trim()); 
			// The field allows six digits, so a value one past 999999 is pulled back to 999999; a
			// blank field starts at 1.
			if(textFieldFrutosArbol.getText().equals("1000000")) {
				textFieldFrutosArbol.setText("999999");
			}
		}
		else {
			textFieldFrutosArbol.setText("1");
		}
		int resultado = Integer.parseInt(textFieldFrutosArbol.getText().replace(".",""));
		textFieldFrutosArbol.setText(FormatUtils.integerToStringFormatted(resultado));
	}
	
	@FXML
	private void restarFrutosArbol(ActionEvent event) {	
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarFrutosKilosArbol");
		// A blank field, or one showing exactly 0, stays at 0, so the count cannot go below zero.
		// Any other value drops by one after its dots are stripped, so "1.000" becomes 999.
		if (!StringUtils.isBlank(textFieldFrutosArbol.getText()) && !"0".equals(textFieldFrutosArbol.getText()))	{
			textFieldFrutosArbol.setText(Utils.integerToString(Utils.stringToInteger(textFieldFrutosArbol.getText().replace(".","")).intValue() - 1).trim()); 
		} else {
			textFieldFrutosArbol.setText("0");
		}
		int resultado = Integer.parseInt(textFieldFrutosArbol.getText().replace(".",""));
		textFieldFrutosArbol.setText(FormatUtils.integerToStringFormatted(resultado));
	}
	
	@FXML
	private void sumarFrutosSuelo(ActionEvent event) {	
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarFrutosSuelo");
		if (!StringUtils.isBlank(textFieldFrutosSuelo.getText())) {
			textFieldFrutosSuelo.setText(Utils.integerToString(Utils.stringToInteger(textFieldFrutosSuelo.getText().replace(".","")).intValue() + 1).trim()); 
			// Applies the same ceiling of 999999 as the tree count.
			if(textFieldFrutosSuelo.getText().equals("1000000")) {
				textFieldFrutosSuelo.setText("999999");
			}
		}
		else {
			textFieldFrutosSuelo.setText("1");
		}
		int resultado = Integer.parseInt(textFieldFrutosSuelo.getText().replace(".",""));
		textFieldFrutosSuelo.setText(FormatUtils.integerToStringFormatted(resultado));
	}
	
	@FXML
	private void restarFrutosSuelo(ActionEvent event) {	
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarFrutosKilosSuelo");
		if (!StringUtils.isBlank(textFieldFrutosSuelo.getText()) && !"0".equals(textFieldFrutosSuelo.getText()))	{
			textFieldFrutosSuelo.setText(Utils.integerToString(Utils.stringToInteger(textFieldFrutosSuelo.getText().replace(".","")).intValue() - 1).trim()); 
		} else {
			textFieldFrutosSuelo.setText("0");
		}
		int resultado = Integer.parseInt(textFieldFrutosSuelo.getText().replace(".",""));
		textFieldFrutosSuelo.setText(FormatUtils.integerToStringFormatted(resultado));
	}
}
