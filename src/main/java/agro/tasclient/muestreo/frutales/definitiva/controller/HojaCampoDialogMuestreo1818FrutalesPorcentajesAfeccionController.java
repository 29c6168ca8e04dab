/*
 * Edits the four quality-affection percentages held in the summary table of the one-affection
 * definitive fruit sampling, inside the shared MainApp.tasacionHC model. init must be called with
 * the parent sampling controller; it fills each field from the model, or from a default of 0, 10,
 * 50 or 100 when the value is null, and then attaches the input handlers. aceptar parses all four
 * fields back into BigDecimal values, asks the parent to rerun its one-affection calculations and
 * closes the dialog. cerrar closes without writing anything.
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
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreo1818FrutalesPorcentajesAfeccionController implements Initializable {

	// LOGGER
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1818FrutalesPorcentajesAfeccionController.class);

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
	private Button buttonCerrar;
	@FXML
	private Button buttonAceptar;


	/**
	 * Parent sampling controller, set in init; aceptar calls its recalculation after writing the
	 * percentages.
	 */
	private Muestreo1818FrutalesDefinitivaController controladorOrigen = null;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}
	
	/*
	 * **********************************************************************************
	 * INIT
	 * **********************************************************************************
	 */
	public void init(Muestreo1818FrutalesDefinitivaController controladorOrigen, MainApp mainApp) {
		this.controladorOrigen = controladorOrigen;
		
		// Null percentages fall back field by field: quality 1 to 0, 2 to 10, 3 to 50 and 4 to
		// 100. Stored values are cut to int before formatting, so 12.7 shows as 12.
		textFieldAfeccionCalidad1.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1().intValue()) : "0");
		textFieldAfeccionCalidad2.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2().intValue()) : "10");
		textFieldAfeccionCalidad3.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3().intValue()) : "50");
		textFieldAfeccionCalidad4.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4().intValue()) : "100");
		
		// The handlers are attached only after the initial values have been set.
		loadListeners();
	}

	/*
	 * **********************************************************************************
	 * BOTON CERRAR
	 * **********************************************************************************
	 */
	@FXML
	public void cerrar(ActionEvent e) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		// Nothing is written to the model on this path.
		PopupUtils.closeStage(e);
	}

	/*
	 * **********************************************************************************
	 * BOTON ACEPTAR
	 * **********************************************************************************
	 */
	@FXML
	public void aceptar(ActionEvent e) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		// Each field loses its '.' separators and is parsed as an int, so '1.000' gives 1000. The
		// fields are written in order from 1 to 4. Text that fails to parse throws
		// NumberFormatException, leaving the earlier fields already stored and skipping both the
		// recalculation and the close.
		getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad1(new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad1.getText().replace(".", ""))));
		getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad2(new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad2.getText().replace(".", ""))));
		getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad3(new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad3.getText().replace(".", ""))));
		getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().setAfeccionCalidad4(new BigDecimal(Integer.parseInt(textFieldAfeccionCalidad4.getText().replace(".", ""))));
		// The recalculation runs after all four setters so that it reads the new percentages.
		controladorOrigen.realizacionCalculosUnaAfeccion();
		PopupUtils.closeStage(e);
	}

	private void loadListeners() {
		// Only the second and third fields get handlers. Keystrokes in the second field go to the
		// numeric validator with 2 as its argument.
		textFieldAfeccionCalidad2.setOnKeyTyped((KeyEvent event) -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2));		
		});
		textFieldAfeccionCalidad2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {
				// On focus loss a blank second field goes back to 10, its load default. The text
				// is then reparsed without '.' and reformatted.
				if(!newValue) {
					if(StringUtils.isBlank(textFieldAfeccionCalidad2.getText())) {
						textFieldAfeccionCalidad2.setText("10");
					} 

					int valorNumerico = Integer.parseInt(textFieldAfeccionCalidad2.getText().replace(".", ""));
					textFieldAfeccionCalidad2.setText(FormatUtils.integerToStringFormatted(valorNumerico));				}
			}
		});
		textFieldAfeccionCalidad3.setOnKeyTyped((KeyEvent event) -> {
			// Keystrokes in the third field go to the same validator with 3 as its argument.
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3));		
		});
		textFieldAfeccionCalidad3.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {
				// Blank goes back to 50, the load default. Values over 100 are clamped to 100.
				if(!newValue) {
					if(StringUtils.isBlank(textFieldAfeccionCalidad3.getText())) {
						textFieldAfeccionCalidad3.setText("50");
					} else if(new Integer(textFieldAfeccionCalidad3.getText()).intValue()>100) {
						textFieldAfeccionCalidad3.setText("100");
					}
					// After the blank or clamp step the value is reparsed without '.' and
					// reformatted, so '150' is first clamped to '100' and then formatted.
					int valorNumerico = Integer.parseInt(textFieldAfeccionCalidad3.getText().replace(".", ""));
					textFieldAfeccionCalidad3.setText(FormatUtils.integerToStringFormatted(valorNumerico));				}
			}
		});
	}
	
	/**
	 * Returns the application-wide static model, so the values written in aceptar are the ones the
	 * parent recalculates from.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}	
}
