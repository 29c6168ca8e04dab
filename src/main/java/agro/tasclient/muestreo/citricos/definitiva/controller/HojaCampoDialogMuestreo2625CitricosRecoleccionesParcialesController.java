/*
 * Edits two figures for one stratum of the double-affection citrus sampling: produccion
 * recolectada and arboles recolectados totalmente. init records the stratum index, loads both
 * values from that element of the estrato list in the shared MainApp.tasacionHC, showing 0 when a
 * value is null, and adds the input listeners. aceptar parses both texts, stores them on the same
 * stratum and calls the parent tab's realizacionCalculos before closing. cerrar closes without
 * writing.
 */
package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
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

public class HojaCampoDialogMuestreo2625CitricosRecoleccionesParcialesController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2625CitricosRecoleccionesParcialesController.class);
	
	@FXML
	private AnchorPane anchorPaneRaiz;
	@FXML
	private AnchorPane anchorPanePrincipal;
	@FXML
	private Label labelTitulo;
	@FXML
	private JFXTextField textFieldProduccionRecolectada;
	@FXML
	private JFXTextField textFieldArbolesRecolectadosTotalmente;
	@FXML
	private Button buttonCerrar;
	@FXML
	private Button buttonAceptar;
	
	/**
	 * Index into the estrato list, fixed by init and reused by aceptar so that the values go back
	 * to the stratum they were read from.
	 */
	private int estrato;
	
	/**
	 * Parent tab controller, set in init and recalculated by aceptar after a save.
	 */
	private Muestreo2625CitricosPestanaEstratoController controladorOrigen = null;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}
		
	/**
	 * indiceEstrato must be a valid position in the estrato list, because every list access here
	 * uses it directly.
	 */
	public void init(Muestreo2625CitricosPestanaEstratoController controladorOrigen, Integer indiceEstrato) {
				
		this.controladorOrigen = controladorOrigen;
		this.estrato = indiceEstrato;
		
		textFieldProduccionRecolectada.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato).getProduccionRecolectada()!=null?FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato).getProduccionRecolectada().intValue()):"0");
		textFieldArbolesRecolectadosTotalmente.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato).getArbolesRecolectadosTotalmente()!=null?FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato).getArbolesRecolectadosTotalmente().intValue()):"0");
		
		loadListeners();
	}
	
	@FXML
	public void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		PopupUtils.closeStage(event);
	}
	
	@FXML
	public void aceptar(ActionEvent event) {		         
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		
		// Dots are removed before parsing, so a displayed 12.500 is stored as 12500.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setProduccionRecolectada(Integer.parseInt(textFieldProduccionRecolectada.getText().replace(".", "")));
    	
    	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setArbolesRecolectadosTotalmente(Integer.parseInt(textFieldArbolesRecolectadosTotalmente.getText().replace(".", "")));
	
    	// Both values are written before this call, so the recalculation of the tab sees the new
    	// figures.
    	controladorOrigen.realizacionCalculos();
    	
		//Cerramos ventana actual
    	PopupUtils.closeStage(event);
	}
	    
	private void loadListeners() {
		//Produccion recolectada
    	textFieldProduccionRecolectada.setOnKeyTyped(event -> {
    		// Keystrokes in this field are checked with a limit of 9; the tree-count field below
    		// uses 5.
    		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
    	});
    	textFieldProduccionRecolectada.focusedProperty().addListener(new ChangeListener<Boolean>() {
    		@Override
    		public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
    			// Acts only when focus is lost: a blank field becomes 0, and the value is reparsed
    			// and rewritten in display format.
    			if (!newValue) {
    				if (StringUtils.isBlank(textFieldProduccionRecolectada.getText())) 
    					textFieldProduccionRecolectada.setText("0");
    				
    				textFieldProduccionRecolectada.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionRecolectada.getText().replace(".", ""))));
    			}
    		}
    	});
		
		//Árboles recolectados
    	textFieldArbolesRecolectadosTotalmente.setOnKeyTyped(event -> {
    		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
    	});
    	textFieldArbolesRecolectadosTotalmente.focusedProperty().addListener(new ChangeListener<Boolean>() {
    		@Override
    		public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
    			if (!newValue) {
    				if (StringUtils.isBlank(textFieldArbolesRecolectadosTotalmente.getText())) 
    					textFieldArbolesRecolectadosTotalmente.setText("0");
    				
    				textFieldArbolesRecolectadosTotalmente.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldArbolesRecolectadosTotalmente.getText().replace(".", ""))));
    			}
    		}
    	});
	}
		
	/**
	 * Reads the static MainApp.tasacionHC, the model that the parent tab also reads.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
}
