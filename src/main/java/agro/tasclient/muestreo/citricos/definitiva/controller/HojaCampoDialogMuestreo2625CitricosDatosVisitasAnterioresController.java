/*
 * Shows and edits one integer, the capacidad productiva from the previous-visits data in the
 * double-affection citrus sampling summary of the shared MainApp.tasacionHC. init fills the field
 * from the model, showing 0 when the value is unset, and attaches the input listeners. aceptar
 * parses the text, writes it into the same model object, asks the parent controller to recompute
 * and then closes. cerrar closes without touching the model.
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

public class HojaCampoDialogMuestreo2625CitricosDatosVisitasAnterioresController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2625CitricosDatosVisitasAnterioresController.class);
	
	@FXML
	private AnchorPane anchorPaneRaiz;
	@FXML
	private AnchorPane anchorPanePrincipal;
	@FXML
	private AnchorPane anchorPaneSecundario;
	@FXML
	private Label labelTituloPrincipal;
	@FXML
	private JFXTextField textFieldCapacidadProductiva;
	@FXML
	private Button buttonCerrar;
	
	/**
	 * Parent screen whose realizacionCalculosDobleAfeccion runs after a save; it is set in init,
	 * so aceptar depends on init having run first.
	 */
	private Muestreo2625CitricosDefinitivaController controladorOrigen = null;
		
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}
		
	/**
	 * Must run after FXML loading, because it reads the injected text field; the model value is
	 * shown formatted, or as 0 when null.
	 */
	public void init(Muestreo2625CitricosDefinitivaController controladorOrigen, MainApp mainApp) {
				
		this.controladorOrigen = controladorOrigen;
		
		textFieldCapacidadProductiva.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductiva()!=null?FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductiva()):"0");
		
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
		   		
    	// Dots are stripped before parsing, so a displayed 1.250 is stored as 1250. The model is
    	// updated before the recalculation call so that the recalculation sees the new value.
    	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(Integer.parseInt(textFieldCapacidadProductiva.getText().replace(".", "")));
    	
    	controladorOrigen.realizacionCalculosDobleAfeccion();
    	    	
		//Cerramos ventana actual
    	PopupUtils.closeStage(event);        
	}
	    
	private void loadListeners() {
		//Capacidad productiva
    	textFieldCapacidadProductiva.setOnKeyTyped(event -> {
    		// Each keystroke is checked by the validation helper with a limit of 9 for this field.
    		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
    	});
    	textFieldCapacidadProductiva.focusedProperty().addListener(new ChangeListener<Boolean>() {
    		@Override
    		public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
    			// Acts only when focus is lost (newValue false). A blank field becomes 0, and any
    			// value is reparsed and rewritten in display format, so a typed 1250 is parsed as
    			// 1250 and shown again as integerToStringFormatted renders it.
    			if (!newValue) {
    				if (StringUtils.isBlank(textFieldCapacidadProductiva.getText())) 
    					textFieldCapacidadProductiva.setText("0");
    				
    				textFieldCapacidadProductiva.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldCapacidadProductiva.getText().replace(".", ""))));
    			}
    		}
    	});
	}
		
	/**
	 * Every read and write goes through the static MainApp.tasacionHC, so changes made here reach
	 * the parent controller without being passed back.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}	
}
