/*
 * Edits the four AfeccionCalidad values of the TablaPorcentajesAfeccion in the DobleAfeccion
 * sampling summary of the appraisal held in the static MainApp.tasacionHC. init keeps the calling
 * controller and shows each stored value as an integer, using 0, 10, 50 and 100 when a value is
 * null. Only fields 2 and 3 get key and focus listeners; fields 1 and 4 are just read back on
 * acceptance. aceptar writes all four values as BigDecimal, asks the calling controller to rerun
 * realizacionCalculosDobleAfeccion and closes the window. cerrar closes without writing.
 */
package agro.tasclient.muestreo.frutales.definitiva.controller;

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

public class HojaCampoDialogMuestreo1918FrutalesPorcentajesAfeccionController implements Initializable{

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1918FrutalesPorcentajesAfeccionController.class);

	@FXML	private AnchorPane anchorPaneRaiz, anchorPanePrincipal;

    @FXML	private Label labelTitulo;

    @FXML	private JFXTextField textFieldAfeccionCalidad1, textFieldAfeccionCalidad2, textFieldAfeccionCalidad3, textFieldAfeccionCalidad4;

    @FXML	private Button buttonCerrar, buttonAceptar;

    /**
     * Stays null until init runs; aceptar calls through it, so init must come before acceptance.
     */
    private Muestreo1918FrutalesDefinitivaController controladorOrigen = null;

	/**
	 * Called by the FXML loader after field injection and before init. It only logs, because the
	 * model values need init.
	 */
	@Override
	public void initialize(URL url, ResourceBundle bundle) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		
	}


	/**
	 * Each stored value is shown through intValue and integerToStringFormatted. The null defaults
	 * for fields 2 and 3 (10 and 50) match the values their focus listeners put back into a blank
	 * field.
	 */
	public void init(Muestreo1918FrutalesDefinitivaController controladorOrigen, MainApp central) {

		this.controladorOrigen = controladorOrigen;
        
		this.textFieldAfeccionCalidad1.setText((this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1() != null) ? (FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1().intValue())) : ("0"));
        this.textFieldAfeccionCalidad2.setText((this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2() != null) ? (FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2().intValue())) : ("10"));
        this.textFieldAfeccionCalidad3.setText((this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3() != null) ? (FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3().intValue())) : ("50"));
        this.textFieldAfeccionCalidad4.setText((this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4() != null) ? (FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4().intValue())) : ("100"));

		loadListeners();

	}
    
    /**
     * Closes the window without writing, so the model keeps its previous percentages.
     */
    @FXML
	public void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		PopupUtils.closeStage(event);
	}

    /**
     * Each field has its dots stripped, is parsed with Integer.parseInt and is wrapped in a
     * BigDecimal, so the stored values carry no decimals. The writes run in order from field 1 to
     * field 4. A field that does not parse, such as a blank field 1 or 4, throws at that point:
     * the earlier fields are already written, and the recalculation and close do not run.
     */
    @FXML
	public void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		
		this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad1(new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad1.getText().replace(".", ""))));
		this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad2(new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad2.getText().replace(".", ""))));
		this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad3(new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad3.getText().replace(".", ""))));
		this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad4(new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad4.getText().replace(".", ""))));
			
		controladorOrigen.realizacionCalculosDobleAfeccion();
		
		PopupUtils.closeStage(event);
	}
	
	private void loadListeners() {

		// Key typing in field 2 goes through the numeric check with 2 as its length argument.
		this.textFieldAfeccionCalidad2.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2));
		});

		this.textFieldAfeccionCalidad2.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newvalue) {
				// Runs on focus loss only. A blank field becomes 10, and the text is then parsed
				// without dots and formatted again.
				if (!newvalue) {
					if (StringUtils.isBlank(textFieldAfeccionCalidad2.getText())) {
						textFieldAfeccionCalidad2.setText("10");
					}
					textFieldAfeccionCalidad2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfeccionCalidad2.getText().replace(".", ""))));
				}
			}
		});
		
		// Field 3 uses the same numeric check and length argument as field 2.
		this.textFieldAfeccionCalidad3.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2));
		});

		this.textFieldAfeccionCalidad3.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newvalue) {
				// Normalises field 3 on focus loss in the same way as field 2.
				if (!newvalue) {
					if (StringUtils.isBlank(textFieldAfeccionCalidad3.getText())) {
						// A blank field goes back to 50, the same as the init default.
						textFieldAfeccionCalidad3.setText("50");
					}
					textFieldAfeccionCalidad3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfeccionCalidad3.getText().replace(".", ""))));
				}
			}
		});

	}
	
	/**
	 * Returns the static MainApp.tasacionHC, so this dialog edits the application-wide appraisal
	 * directly.
	 */
	public TasacionHC getTasacionHC(){
		return MainApp.tasacionHC;
	}

}
