/*
 * Dialog controller that edits the collected production and the number of fully harvested trees of
 * one stratum in the definitive single olive sampling. init fills both fields from the stratum at
 * the given index of the shared MainApp.tasacionHC, then attaches the input listeners. aceptar
 * writes the two separator-free numbers back into that same stratum and asks the calling stratum
 * tab controller to redo its calculations before closing. cerrar closes without touching the
 * model.
 */
package agro.tasclient.muestreo.olivar.definitiva.controller;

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

public class HojaCampoDialogMuestreoOlivarRecoleccionParcelasController implements Initializable{
	/**
	 * Logger
	 */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreoOlivarRecoleccionParcelasController.class);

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
	 * Stratum index used exactly as received, 0-based, both when reading in init and when writing
	 * in aceptar.
	 */
	private int estrato;
	
	/**
	 * Tab controller notified from aceptar, so that its derived figures follow the new values.
	 */
	private Muestreo4625DefinitivaOlivarPestanaEstratoController controladorOrigen = null;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
	}
	
	public void init(Muestreo4625DefinitivaOlivarPestanaEstratoController controladorOrigen,
			Integer numeroEstrato) {
		this.controladorOrigen = controladorOrigen;
		// numeroEstrato indexes the estrato list directly, without the minus one applied by the
		// percentage dialog.
		estrato = numeroEstrato;
		
		// A null production or tree count shows as "0"; otherwise the value is formatted with
		// grouping separators, which aceptar strips again.
		textFieldProduccionRecolectada.setText(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
				.get(numeroEstrato).getProduccionRecolectada() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
						.get(numeroEstrato).getProduccionRecolectada()) : "0");
		textFieldArbolesRecolectadosTotalmente.setText(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
				.get(numeroEstrato).getArbolesRecolectadosTotalmente() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
						.get(numeroEstrato).getArbolesRecolectadosTotalmente()) : "0");
		
		// Listeners are attached after the fields are filled; they react only to key typing and
		// focus changes, so the initial setText calls do not trigger them.
		loadListeners();

	}
	
	/**
	 * Cerrar la ventana
	 *
	 * @param event
	 */
	@FXML
	public void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "cerrar");
		PopupUtils.closeStage(event);
	}

	/**
	 * Aceptar ventana
	 *
	 * @param event
	 */
	@FXML
	public void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "aceptar");
		// Parses each field after removing "." grouping separators, so "12.500" is stored as
		// 12500. The values go straight into the shared model with no approval step.
		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
		.get(estrato).setProduccionRecolectada(Integer.parseInt(textFieldProduccionRecolectada.getText().replace(".", "")));
		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
		.get(estrato).setArbolesRecolectadosTotalmente(Integer.parseInt(textFieldArbolesRecolectadosTotalmente.getText().replace(".", "")));
		
		// Runs after both values are stored, so the recalculation sees the updated stratum.
		controladorOrigen.realizacionCalculos();
				
		PopupUtils.closeStage(event);
	}

	/**
	 * Implementa los listeners
	 */
	private void loadListeners() {
		// Production allows up to 9 typed digits, which keeps it inside the int range parsed
		// later; the trees field allows 5.
		textFieldProduccionRecolectada.setOnKeyTyped(e->Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9)));
		textFieldProduccionRecolectada.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// On focus loss, blank text becomes "0" and the value is reparsed and reformatted,
				// so an edited field leaves as a formatted integer.
				if (!newValue) {
					if (StringUtils.isBlank(textFieldProduccionRecolectada.getText())) {
						textFieldProduccionRecolectada.setText("0");
					}
					textFieldProduccionRecolectada.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionRecolectada.getText().replace(".", ""))));
				}
			}
		});
		
		textFieldArbolesRecolectadosTotalmente.setOnKeyTyped(e->Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5)));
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
	 * Returns the application-wide appraisal that both init and aceptar index into.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
}
