/*
 * A JavaFX dialog edits two counts on one stratum of the shared appraisal: harvested production
 * and fully harvested trees. init stores the calling tab controller and the stratum index, copies
 * both values from that stratum into the text fields, and attaches input listeners. aceptar
 * depends on that setup: it parses the fields back into the same stratum, asks the caller to
 * recalculate and closes the window. cerrar closes without writing anything. Before parsing, every
 * '.' is stripped from the text.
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
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.Estrato18X;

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

/**
 * Clase controladora para la funcionalidad <b>Recolecciones Parciales</b>.
 * 
 */
public class HojaCampoDialogMuestreo1818FrutalesRecoleccionesParcialesController implements Initializable {

	/** Constante LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1818FrutalesRecoleccionesParcialesController.class);

	@FXML
	private AnchorPane anchorPaneRaiz;

	@FXML
	private AnchorPane anchorPanePrincipal;

	@FXML
	private Label labelTitulo;
	
	// Elementos
	@FXML
	private JFXTextField textFieldProduccionRecolectada;

	@FXML
	private JFXTextField textFieldArbolesRecolectadosTotalmente;
	
	@FXML
	private Button buttonCerrar;

	@FXML
	private Button buttonAceptar;

	/** Variable estrato. */
	private int estrato;

	/** Variable controladorOrigen. */
	private Muestreo1818FrutalesPestanaEstratoController controladorOrigen = null;

	/**
	 * Metodo initialize.
	 * 
	 * @param url
	 * @param bundle
	 * @see javafx.fxml.Initializable#initialize(java.net.URL, java.util.ResourceBundle)
	 */
	public void initialize(URL url, ResourceBundle bundle) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

	}

	/**
	 * Inicializamos la ventana con los valores correspondientes antes de mostrarla.
	 * 
	 * @param controladorOrigen
	 * @param estrato
	 */
	public void init(Muestreo1818FrutalesPestanaEstratoController controladorOrigen, Integer estrato) {

		// aceptar later calls realizacionCalculos on this reference, so aceptar must not run
		// before init.
		this.controladorOrigen = controladorOrigen;
		// Unboxing a null Integer throws NullPointerException here. The value is used as a list
		// index, so an out-of-range index fails in get.
		this.estrato = estrato;

		// The stratum element is cast to Estrato18X. A null count is shown as "0" rather than left
		// empty, so a later parse always has digits to read.
		textFieldProduccionRecolectada.setText(
				((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(estrato)).
						getProduccionRecolectada() != null
						? FormatUtils.integerToStringFormatted(
								((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getEstrato().get(estrato)).getProduccionRecolectada())
						: "0");
		textFieldArbolesRecolectadosTotalmente.setText(
				((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().
						getEstrato().get(estrato)).getArbolesRecolectadosTotalmente() != null
						? FormatUtils.integerToStringFormatted(
								((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().
								getEstrato().get(estrato)).getArbolesRecolectadosTotalmente())
						: "0");

		// The focus listeners are added with addListener, so each call to init adds another one to
		// each field. setOnKeyTyped replaces the previous handler.
		loadListeners();

	}

	/**
	 * Metodo que se llama al pinchar el boton cerrar.
	 * 
	 * @param event
	 */
	@FXML
	public void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");

		// Nothing is written to the stratum, so text typed in the fields is discarded.
		PopupUtils.closeStage(event);

	}

	/**
	 * Metodo que se llama al pinchar el boton aceptar.
	 * 
	 * @param event
	 */
	@FXML
	public void aceptar(ActionEvent event) {
		// Example: "1.250" becomes "1250" and 1250 is stored. A blank or non-numeric field makes
		// Integer.parseInt throw. Production is written before the tree count is parsed, so a
		// failure in the second field leaves the first one already stored.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

		((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato()
				.get(estrato)).setProduccionRecolectada(Integer.parseInt(textFieldProduccionRecolectada.getText()
						.replace(".", "")));
		((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(estrato))
				.setArbolesRecolectadosTotalmente(Integer.parseInt(textFieldArbolesRecolectadosTotalmente.getText()
						.replace(".", "")));
		// This runs only after both values are stored, so the caller's calculation sees the new
		// counts.
		controladorOrigen.realizacionCalculos();

		PopupUtils.closeStage(event);

	}

	/**
	 * Metodo privado para cargar los listeners de los distintos JFXTextField.
	 */
	private void loadListeners() {

		textFieldProduccionRecolectada.setOnKeyTyped(event -> {
			// Each typed key is passed to numericValidationAndLength with a limit of 9.
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
		});
		textFieldProduccionRecolectada.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// This runs only when the field loses focus. Blank text becomes "0", then the text
				// is stripped of '.', parsed and reformatted. For example, "" becomes "0" and is
				// then shown formatted.
				if (!newValue) {
					if (StringUtils.isBlank(textFieldProduccionRecolectada.getText()))
						textFieldProduccionRecolectada.setText("0");
					textFieldProduccionRecolectada
							.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionRecolectada
									.getText().replace(".", ""))));
				}
			}
		});

		textFieldArbolesRecolectadosTotalmente.setOnKeyTyped(event -> {
			// The tree count uses a limit of 5 instead of 9.
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
		});
		textFieldArbolesRecolectadosTotalmente.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// This follows the same focus-loss rule as production: blank becomes "0" before
				// the strip, parse and reformat.
				if (!newValue) {
					if (StringUtils.isBlank(textFieldArbolesRecolectadosTotalmente.getText()))
						textFieldArbolesRecolectadosTotalmente.setText("0");
					textFieldArbolesRecolectadosTotalmente.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
							textFieldArbolesRecolectadosTotalmente.getText().replace(".", ""))));
				}
			}
		});

	}

	/**
	 * Obtiene el valor de tasacionHC.
	 * 
	 * @return El valor de tasacionHC.
	 */
	public TasacionHC getTasacionHC() {
		// The static field is read on every call, so each read and write acts on whatever
		// appraisal MainApp holds at that moment.
		return MainApp.tasacionHC;
	}

}
