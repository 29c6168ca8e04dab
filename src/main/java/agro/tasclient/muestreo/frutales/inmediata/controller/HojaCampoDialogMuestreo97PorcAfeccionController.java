/*
 * Shows and edits four healthy-organ percentages of the affection table held in the shared
 * MainApp.tasacionHC model. The calling controller must call init after the FXML is loaded: it
 * stores that controller, fills the fields from the model or from defaults, and then attaches
 * listeners. Accepting writes all four fields back to the model as BigDecimal values, asks the
 * calling controller to recalculate and closes the window. Closing through cerrar alone leaves the
 * model unchanged.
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

import java.math.BigDecimal;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.image.ImageView;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * The Class HojaCampoDialogMuestreo97PorcAfeccionController.
 */
public class HojaCampoDialogMuestreo97PorcAfeccionController implements Initializable {
	
	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo97PorcAfeccionController.class);
		
	/** The image view cerrar. */
	@FXML
	private ImageView imageViewCerrar; 
	
	/**
	 * Like the other three fields, it is filled in init and read back in aceptar, but
	 * loadListeners attaches no listeners to it.
	 */
	@FXML
	private JFXTextField textFieldOrganosSanosMas2;
	
	@FXML
	private JFXTextField textFieldOrganosSanos2;
	
	@FXML
	private JFXTextField textFieldOrganosSanos1;
	
	@FXML
	private JFXTextField textFieldOrganosSanos0;
	
	/**
	 * The screen that opened this dialog; it is set in init and used by aceptar, so aceptar must
	 * not run before init.
	 */
	private HojaCampoMuestreo97Controller controladorOrigen = null;
	
	/**
	 * Inicialization method for fxml components
	 * 
	 * @param url       Relative path to this controller fxml files.
	 * 
	 * @param rb        The resource bundle used in this controller
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		
	}
	
	/**
	 * Must run before the user can interact with the dialog, because loadListeners and aceptar
	 * rely on the fields it fills and the controller it stores.
	 */
	public void init(HojaCampoMuestreo97Controller controladorOrigen, MainApp mainApp) {
		
		this.controladorOrigen = controladorOrigen;
		
		// A null model value falls back to a fixed default: 0 for this field, then 10, 25 and 100
		// for the next three. Non-null values are shown through integerToStringFormatted after
		// truncation with intValue().
		textFieldOrganosSanosMas2.setText(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getTablaPorcentajesAfeccion().getPorcentajeOrganosSanosMayor2() != null ?  
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getTablaPorcentajesAfeccion().getPorcentajeOrganosSanosMayor2().intValue()) : "0");
		textFieldOrganosSanos2.setText(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getTablaPorcentajesAfeccion().getPorcentajeOrganosSanos2() != null ?  
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getTablaPorcentajesAfeccion().getPorcentajeOrganosSanos2().intValue()) : "10");
		textFieldOrganosSanos1.setText(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getTablaPorcentajesAfeccion().getPorcentajeOrganosSanos1() != null ?  
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getTablaPorcentajesAfeccion().getPorcentajeOrganosSanos1().intValue()) : "25");
		textFieldOrganosSanos0.setText(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getTablaPorcentajesAfeccion().getPorcentajeOrganosSanos0() != null ?  
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getTablaPorcentajesAfeccion().getPorcentajeOrganosSanos0().intValue()) : "100");
		
		// Listeners are attached only after the fields have their initial text, so filling them
		// does not pass through the focus handlers.
		loadListeners();
		
	}

	private void loadListeners() {
						
		// Each keystroke in this field is passed to
		// ValidacionPeritoUtils.numericValidationAndLength with the argument 2.
		textFieldOrganosSanos2.setOnKeyTyped(event ->{
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2));
		});
		
		// Runs only when focus is lost (newPropertyValue false). Blank text is first replaced with
		// the default 10, then the value is reformatted. For example, a cleared field becomes "10"
		// before it is reformatted.
		textFieldOrganosSanos2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue){
		        if (!newPropertyValue) {
		        	if (StringUtils.isBlank(textFieldOrganosSanos2.getText())) {
		        		textFieldOrganosSanos2.setText("10");
		        	}
		        	// Any '.' characters are removed before parsing. Text that is still not an
		        	// integer makes Integer.parseInt throw NumberFormatException.
		        	textFieldOrganosSanos2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrganosSanos2.getText().replace(".", ""))));
		        }
		    }
		});
		
		// Each keystroke here goes through the same check as the field for 2, with the same
		// argument 2.
		textFieldOrganosSanos1.setOnKeyTyped(event ->{
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2));
		});
		
		// Uses the same focus-loss rule as the field for 2, with 25 as the fallback for blank
		// text.
		textFieldOrganosSanos1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue){
		        if (!newPropertyValue) {
		        	if (StringUtils.isBlank(textFieldOrganosSanos1.getText())) {
		        		textFieldOrganosSanos1.setText("25");
		        	}
		        	textFieldOrganosSanos1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrganosSanos1.getText().replace(".", ""))));
		        }
		    }
		});
		
	}
		
	
	/**
	 * Close current window.
	 *
	 * @param event the event
	 */
	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		PopupUtils.closeStage(event);
	}
	
	/**
	 * Stores the entered percentages, recalculates and closes the current window.
	 *
	 * @param event the event
	 */
	@FXML
	private void aceptar(ActionEvent event) {
		// The model is updated in place, field by field. If one field fails Integer.parseInt, the
		// setters before it have already run and the recalculation and close are skipped.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		
		// Removing '.' lets text produced by integerToStringFormatted parse back. Fractional input
		// cannot survive, because the value passes through an int.
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getTablaPorcentajesAfeccion().setPorcentajeOrganosSanos0(new BigDecimal(Integer.parseInt(textFieldOrganosSanos0.getText().replace(".", ""))));
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getTablaPorcentajesAfeccion().setPorcentajeOrganosSanos1(new BigDecimal(Integer.parseInt(textFieldOrganosSanos1.getText().replace(".", ""))));
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getTablaPorcentajesAfeccion().setPorcentajeOrganosSanos2(new BigDecimal(Integer.parseInt(textFieldOrganosSanos2.getText().replace(".", ""))));
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getTablaPorcentajesAfeccion().setPorcentajeOrganosSanosMayor2(new BigDecimal(Integer.parseInt(textFieldOrganosSanosMas2.getText().replace(".", ""))));
		
		// The recalculation runs only after all four percentages are stored, so it works from the
		// values just entered.
		controladorOrigen.realizacionCalculosHeladaPepita();
		
		// Closes the stage through cerrar, so accepting and cancelling end the same way.
		this.cerrar(event);
	}
	
	/**
	 * All reads and writes in this dialog go to the static MainApp.tasacionHC, which is shared
	 * with the rest of the application rather than held as a copy.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

}
