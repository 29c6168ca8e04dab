/*
 * Edits ProduccionRecolectada and ArbolesRecolectadosTotalmente for one stratum, chosen by index,
 * of the DobleAfeccion sampling in the appraisal held in the static MainApp.tasacionHC. init keeps
 * the calling tab controller and the index, fills both fields and attaches key and focus
 * listeners. On acceptance, both integers are written back to the same stratum, and the tab
 * controller's realizacionCalculos runs before the window closes. cerrar closes without writing.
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

public class HojaCampoDialogMuestreo1918FrutalesRecoleccionesParcialesController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1918FrutalesRecoleccionesParcialesController.class);

	@FXML	private AnchorPane anchorPaneRaiz, anchorPanePrincipal;

	@FXML	private Label labelTitulo;

	@FXML	private JFXTextField textFieldProduccionRecolectada, textFieldArbolesRecolectadosTotalmente;

	@FXML	private Button buttonCerrar, buttonAceptar;

	/**
	 * Index into getEstrato(), kept from init so that aceptar writes to the same stratum that was
	 * shown.
	 */
	private int estrato;

	/**
	 * Stays null until init runs; aceptar calls through it to trigger the recalculation.
	 */
	private Muestreo1918FrutalesPestanaEstratoController controladorOrigen = null;

	/**
	 * The FXML loader calls this after field injection and before init; it only logs.
	 */
	@Override
	public void initialize(URL url, ResourceBundle bundle) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

	}

	/**
	 * indiceEstrato is unboxed into estrato, so a null index throws NullPointerException. An index
	 * outside the stratum list throws from get before any field is filled. A null stored value is
	 * shown as 0.
	 */
	public void init(Muestreo1918FrutalesPestanaEstratoController controladorOrigen, Integer indiceEstrato) {

		this.controladorOrigen = controladorOrigen;
		this.estrato = indiceEstrato;

		this.textFieldProduccionRecolectada.setText((this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato).getProduccionRecolectada() != null) ? (FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato).getProduccionRecolectada().intValue())) : ("0"));
		this.textFieldArbolesRecolectadosTotalmente.setText((this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato).getArbolesRecolectadosTotalmente() != null) ? (FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato).getArbolesRecolectadosTotalmente().intValue())) : ("0"));

		loadListeners();

	}

	/**
	 * Closes the window without writing, so the stratum keeps its previous values.
	 */
	@FXML
	public void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		PopupUtils.closeStage(event);
	}

	/**
	 * Dots are stripped before parsing, so 12.345 is stored as 12345. Text that is not an integer
	 * throws NumberFormatException, and nothing after that point runs. Both writes happen before
	 * realizacionCalculos, so the tab recalculates from the new figures, and only then is the
	 * window closed.
	 */
	@FXML
	public void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

		this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estrato).setProduccionRecolectada(Integer.parseInt(textFieldProduccionRecolectada.getText().replace(".", "")));
		this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estrato).setArbolesRecolectadosTotalmente(Integer.parseInt(textFieldArbolesRecolectadosTotalmente.getText().replace(".", "")));

		this.controladorOrigen.realizacionCalculos();

		PopupUtils.closeStage(event);
	}

	private void loadListeners() {

		// Production goes through the numeric check with 9 as its length argument. Nine digits
		// stay within int range, since 999999999 is below 2147483647, so the parse at acceptance
		// and on focus loss cannot overflow if the check holds.
		this.textFieldProduccionRecolectada.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
		});

		this.textFieldProduccionRecolectada.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newvalue) {
				// Acts on focus loss only. A blank field becomes 0, and the text is then parsed
				// without dots and formatted again.
				if (!newvalue) {
					if (StringUtils.isBlank(textFieldProduccionRecolectada.getText())) {
						textFieldProduccionRecolectada.setText("0");
					}
					textFieldProduccionRecolectada.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionRecolectada.getText().replace(".", ""))));
				}
			}
		});

		// The tree count passes 5 as the length argument to the same numeric check.
		this.textFieldArbolesRecolectadosTotalmente.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
		});

		this.textFieldArbolesRecolectadosTotalmente.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newvalue) {
				// Normalises the tree count on focus loss: a blank field becomes 0, and the text
				// is then parsed without dots and reformatted.
				if (!newvalue) {
					if (StringUtils.isBlank(textFieldArbolesRecolectadosTotalmente.getText())) {
						textFieldArbolesRecolectadosTotalmente.setText("0");
					}
					textFieldArbolesRecolectadosTotalmente.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldArbolesRecolectadosTotalmente.getText().replace(".", ""))));
				}
			}
		});
	}

	/**
	 * Returns the static MainApp.tasacionHC, so the stratum list read in init and written in
	 * aceptar is the application-wide one.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

}
