/*
 * Edits the five afeccion calidad percentages held in the percentages table of the
 * double-affection citrus sampling summary, inside the shared MainApp.tasacionHC. init loads them
 * into text fields, giving each field its own default when the value is unset, and attaches input
 * listeners to fields 3 and 4 only. aceptar parses all five, writes them back as BigDecimal
 * values, triggers the parent's realizacionCalculosDobleAfeccion and closes the dialog. cerrar
 * closes without writing, which leaves the model as it was.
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

import java.math.BigDecimal;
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

public class HojaCampoDialogMuestreo2625CitricosPorcentajesAfeccionController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2625CitricosPorcentajesAfeccionController.class);
	
	@FXML
	private AnchorPane anchorPaneRaiz;
	@FXML
	private AnchorPane anchorPanePrincipal;
	@FXML
	private Label labelTitulo;
	@FXML
	private JFXTextField textFieldAfeccionCalidad1;
	@FXML
	private JFXTextField textFieldAfeccionCalidad2;
	@FXML
	private JFXTextField textFieldAfeccionCalidad3;
	@FXML
	private JFXTextField textFieldAfeccionCalidad4;
	@FXML
	private JFXTextField textFieldAfeccionCalidad5;
	@FXML
	private Button buttonCerrar;
	@FXML
	private Button buttonAceptar;
	
	/**
	 * Parent screen that recalculates after a save; it is set in init and is needed by aceptar.
	 */
	private Muestreo2625CitricosDefinitivaController controladorOrigen = null;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}
		
	/**
	 * Reads the injected FXML fields, so it must be called after loading and before the dialog is
	 * used.
	 */
	public void init(Muestreo2625CitricosDefinitivaController controladorOrigen, MainApp mainApp) {
				
		this.controladorOrigen = controladorOrigen;
		
		// intValue drops any fraction, so a stored 12.7 is shown as 12; a null value is shown as
		// 0.
		textFieldAfeccionCalidad1.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1()!=null?FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1().intValue()):"0");
		// The defaults used when the model holds null differ by field: 25 here, 100 for field 5,
		// and 0 for fields 1, 3 and 4.
		textFieldAfeccionCalidad2.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2()!=null?FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2().intValue()):"25");
		textFieldAfeccionCalidad3.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3()!=null?FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3().intValue()):"0");
		textFieldAfeccionCalidad4.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4()!=null?FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4().intValue()):"0");
		textFieldAfeccionCalidad5.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad5()!=null?FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad5().intValue()):"100");
		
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
		   		
		// Each field is parsed after removing dots and stored as a whole-number BigDecimal.
		// All five are parsed before any is written; if one holds blank or non-digit text,
		// nothing is stored and the dialog stays open. The focus-loss listeners turn blank
		// entries in fields 3 and 4 into 0.
		BigDecimal afeccionCalidad1, afeccionCalidad2, afeccionCalidad3, afeccionCalidad4, afeccionCalidad5;
		try {
			// Example: the text 1.000 becomes 1000 once the dot is removed, then a BigDecimal of
			// 1000 with scale 0.
			afeccionCalidad1 = new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad1.getText().replace(".", "")));
			afeccionCalidad2 = new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad2.getText().replace(".", "")));
			afeccionCalidad3 = new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad3.getText().replace(".", "")));
			afeccionCalidad4 = new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad4.getText().replace(".", "")));
			afeccionCalidad5 = new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad5.getText().replace(".", "")));
		} catch (NumberFormatException e) {
			LOGGER.warn("aceptar: porcentaje de afeccion no numerico", e);
			return;
		}
		// The writes happen in field order and only after every parse has succeeded, so the table
		// is never left half updated.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad1(afeccionCalidad1);
    	
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad2(afeccionCalidad2);

		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad3(afeccionCalidad3);
		
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad4(afeccionCalidad4);
		
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad5(afeccionCalidad5);

		// The recalculation runs after all five values are stored, and closing comes last so the
		// parent works from the saved table.
		controladorOrigen.realizacionCalculosDobleAfeccion();
		
		//Cerramos ventana actual
    	PopupUtils.closeStage(event);
	}
	    
	/**
	 * Fields 1, 2 and 5 get no listeners, so aceptar parses their text exactly as typed.
	 */
	private void loadListeners() {
		//Porcentaje de Afeccion Calidad 3
    	textFieldAfeccionCalidad3.setOnKeyTyped(event -> {
    		// Each keystroke is checked by the validation helper with a limit of 2 for this field;
    		// field 4 below uses 3.
    		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2));
    	});
    	textFieldAfeccionCalidad3.focusedProperty().addListener(new ChangeListener<Boolean>() {
    		@Override
    		public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
    			// Acts only when focus is lost: a blank field becomes 0 and the text is then
    			// reparsed and reformatted.
    			if (!newValue) {
    				if (StringUtils.isBlank(textFieldAfeccionCalidad3.getText())) 
    					textFieldAfeccionCalidad3.setText("0");
    				
    				textFieldAfeccionCalidad3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfeccionCalidad3.getText().replace(".", ""))));
    			}
    		}
    	});
    	
    	//Porcentaje de Afeccion Calidad 4
    	textFieldAfeccionCalidad4.setOnKeyTyped(event -> {
    		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3));
    	});
    	textFieldAfeccionCalidad4.focusedProperty().addListener(new ChangeListener<Boolean>() {
    		@Override
    		public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
    			if (!newValue) {
    				if (StringUtils.isBlank(textFieldAfeccionCalidad4.getText())) 
    					textFieldAfeccionCalidad4.setText("0");
    				else if(new Integer(textFieldAfeccionCalidad4.getText()) > 100)
    					textFieldAfeccionCalidad4.setText("100");
    				
    				textFieldAfeccionCalidad4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfeccionCalidad4.getText().replace(".", ""))));
    			}
    		}
    	});
	}
		
	/**
	 * Every dialog reads the same static MainApp.tasacionHC, so edits made here are seen directly
	 * by the parent controller.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
}
