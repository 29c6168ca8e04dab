/*
 * Popup form that edits two whole-number values of one stratum held in the shared
 * `MainApp.tasacionHC`: collected production and trees fully collected. The caller must call
 * `init` after the FXML fields are injected, passing the origin tab controller and the stratum
 * index. `init` loads both values, showing null as "0", and attaches the input listeners.
 * `aceptar` strips the "." grouping, writes both numbers back to the same stratum, asks the origin
 * to recalculate and closes the window, while `cerrar` closes without writing anything.
 */
package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno.Trazas;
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

public class Muestreo3725FrutalesRecoleccionesParcialesController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(Muestreo3725FrutalesRecoleccionesParcialesController.class);
	
	@FXML private AnchorPane anchorPaneRaiz;
	@FXML private AnchorPane anchorPanePrincipal;
	@FXML private Label labelTitulo;
	@FXML private JFXTextField textFieldProduccionRecolectada;
	@FXML private JFXTextField textFieldArbolesRecolectadosTotalmente;
	@FXML private Button buttonCerrar;
	@FXML private Button buttonAceptar;
		
	/**
	 * Used unchanged as the index into the stratum list, both when reading in `init` and when
	 * writing in `aceptar`, so it must match the indexing the caller uses.
	 */
	private int estrato;		
	
	private Muestreo3725FrutalesPestanaEstratoController controladorOrigen = null;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
		
	}
	
	public void init(Muestreo3725FrutalesPestanaEstratoController controladorOrigen, Integer numeroEstrato) {
		this.controladorOrigen = controladorOrigen;
		
		this.estrato=numeroEstrato;
		// The value goes through `FormatUtils.integerToStringFormatted`, so the text may carry "."
		// separators; every later parse removes them before calling `Integer.parseInt`.
		this.textFieldProduccionRecolectada.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(numeroEstrato).getProduccionRecolectada()!=null?FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(numeroEstrato).getProduccionRecolectada()):"0");
		this.textFieldArbolesRecolectadosTotalmente.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(numeroEstrato).getArbolesRecolectadosTotalmente()!=null?FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(numeroEstrato).getArbolesRecolectadosTotalmente()):"0");		
		// Each call adds another pair of focus listeners, since `addListener` accumulates; the key
		// handlers are replaced instead, because `setOnKeyTyped` keeps only one.
		loadListeners();
				
	}
	
	@FXML
	public void cerrar(ActionEvent e) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "cerrar");
		PopupUtils.closeStage(e);		
	}

	
	@FXML
	public void aceptar(ActionEvent e) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "aceptar");
				
		// Removing "." turns grouped text back into digits, e.g. "12.345" becomes 12345. A blank
		// field would not parse, but the focus listener replaces blank text with "0" when the
		// field loses focus.
		getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(estrato).setProduccionRecolectada(Integer.parseInt(textFieldProduccionRecolectada.getText().replace(".", "")));
		getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(estrato).setArbolesRecolectadosTotalmente(Integer.parseInt(textFieldArbolesRecolectadosTotalmente.getText().replace(".", "")));
		// Both values are stored before the origin recalculates, so the calculation sees the new
		// pair.
		controladorOrigen.realizacionCalculos();
		
		PopupUtils.closeStage(e);
		
	}
	
	
	private void loadListeners() {
		
		// Typed keys are checked by `numericValidationAndLength` with a length argument of 9 here
		// and 5 for the trees field.
		textFieldProduccionRecolectada.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9)));		
		textFieldProduccionRecolectada.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Runs only when focus is lost (`newValue` false): blank becomes "0", then the
				// text is parsed without "." and formatted again. Re-formatting already grouped
				// text therefore gives the same result.
				if (!newValue) {
					if (StringUtils.isBlank(textFieldProduccionRecolectada.getText())) {
						textFieldProduccionRecolectada.setText("0");
					}
					textFieldProduccionRecolectada.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionRecolectada.getText().replace(".", ""))));
				}
			}
		});
		
		textFieldArbolesRecolectadosTotalmente.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5)));		
		textFieldArbolesRecolectadosTotalmente.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldArbolesRecolectadosTotalmente.getText())) {
						textFieldArbolesRecolectadosTotalmente.setText("0");
					}
					textFieldArbolesRecolectadosTotalmente.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldArbolesRecolectadosTotalmente.getText().replace(".", ""))));
				}
			}
		});
		
	}
	
	/**
	 * Every read and write in this controller goes through this static shared model, so other
	 * controllers using `MainApp.tasacionHC` see the changes.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

}
