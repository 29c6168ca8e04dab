package agro.tasclient.muestreo.citricos.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.Estrato21X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.MuestraInmediataSiniestrosTempranos;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Popup that edits the kilos on the tree and the number of sampled trees for one sample of a
 * stratum. Changes reach the sample in MainApp.tasacionHC only when aceptar is accepted.
 */
public class Muestreo2121CitricosMuestreoController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(Muestreo2121CitricosMuestreoController.class);

	////////////////////////////
	// Componentes de la vista//
	////////////////////////////

	@FXML
	private ImageView imageViewCerrar;

	@FXML
	private JFXTextField textFieldKilosEnArbol;

	@FXML
	private JFXTextField textFieldArbolesMuestreados;

	@FXML
	private Label lblMuestreoEstrato;

	@FXML
	private Label lblMuestraSeleccionada;

	@FXML
	private Label lblError;

	private Integer numeroPestana;

	private Muestreo2121CitricosDetalleMuestrasController controladorOrigen = null;

	private MuestraInmediataSiniestrosTempranos muestraSeleccionada = null;

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

	}

	/**
	 * Call this after FXML injection. numeroPestana is 1-based because it is used as index
	 * numeroPestana - 1. Listeners are attached before the fields are filled, so the loaded values
	 * are reformatted on the first focus loss.
	 */
	public void init(Muestreo2121CitricosDetalleMuestrasController controladorOrigen, final String textoEstrato) {
		this.controladorOrigen = controladorOrigen;
		this.numeroPestana = controladorOrigen.getNumeroEstrato();
		lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() + " " + textoEstrato);
		lblError.setVisible(false);
		loadListeners();
		cargarDatosMuestra(textoEstrato);
	}

	private void cargarDatosMuestra(final String textoEstrato) {
		String txt = controladorOrigen.getLabelMuestraSeleccionada().getText();
		// The sample number is read from the parent's label text after the first ':'. For example,
		// "Muestra: 3" gives 3, which selects index 2. A label with no ':' or with a non-numeric
		// part throws.
		String numMuestra = txt.split(":")[1].trim();
		int iNumMuestra = Integer.parseInt(numMuestra);

		// Appended with no separator, so the FXML label text must already end in its own spacing.
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + iNumMuestra);

		// Obtengo la muestra seleccionada
		muestraSeleccionada = ((Estrato21X) getTasacionHC().getMuestreo()
				.getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(numeroPestana - 1)).getMuestras()
						.get(iNumMuestra - 1);

		// Si existe cargo el valor de kilos en árbol en el textField
		if (muestraSeleccionada.getKilosEnArbol() != null) {
			textFieldKilosEnArbol.setText(FormatUtils.integerToStringFormatted(muestraSeleccionada.getKilosEnArbol()));
		} else {
			// A sample with no stored value shows 0 rather than an empty field.
			textFieldKilosEnArbol.setText("0");
		}

		// Si existe cargo el valor de árboles muestreados en el textField
		if (muestraSeleccionada.getNumeroArbolesMuestreados() != null) {
			textFieldArbolesMuestreados
					.setText(FormatUtils.integerToStringFormatted(muestraSeleccionada.getNumeroArbolesMuestreados()));
		} else {
			textFieldArbolesMuestreados.setText("0");
		}

	}

	private void loadListeners() {
		// Listener del textFieldKilosEnArbol
		textFieldKilosEnArbol.setOnKeyTyped(event -> Utils
				.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 6)));
		// On focus loss a blank field becomes 0. Dots are then stripped before parsing, so a
		// displayed 1.234 parses as 1234 and is reformatted.
		textFieldKilosEnArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// false means the field has just lost focus.
				if (newValue == false) {
					if (StringUtils.isBlank(textFieldKilosEnArbol.getText()))
						textFieldKilosEnArbol.setText("0");
					textFieldKilosEnArbol.setText(FormatUtils.integerToStringFormatted(
							Integer.parseInt(textFieldKilosEnArbol.getText().replace(".", ""))));
				}
			}
		});

		// Listener del textFieldArbolesMuestreados
		textFieldArbolesMuestreados.setOnKeyTyped(event -> Utils
				.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 6)));
		textFieldArbolesMuestreados.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (newValue == false) {
					if (StringUtils.isBlank(textFieldArbolesMuestreados.getText()))
						textFieldArbolesMuestreados.setText("0");
					textFieldArbolesMuestreados.setText(FormatUtils.integerToStringFormatted(
							Integer.parseInt(textFieldArbolesMuestreados.getText().replace(".", ""))));
				}
			}
		});

	}

	// FUNCIONES DE LOS BOTONES

	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		PopupUtils.closeStage(event);
	}

	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		// Validation is delegated to the controller two levels up, using the unformatted strings.
		// On rejection only the error label is shown, the popup stays open and the sample is left
		// untouched.
		if (!controladorOrigen.getControladorOrigen().getControladorOrigen().hayQueGuardarMuestra(
				textFieldKilosEnArbol.getText().replace(".", ""), textFieldArbolesMuestreados.getText().replace(".", ""))) {
			lblError.setVisible(true);
		} else {
			// The sample is updated before the table reload so the parent table shows the new
			// values.
			muestraSeleccionada.setKilosEnArbol(Utils.stringToInteger(textFieldKilosEnArbol.getText().replace(".", "")));
			muestraSeleccionada.setNumeroArbolesMuestreados(
					Utils.stringToInteger(textFieldArbolesMuestreados.getText().replace(".", "")));
			lblError.setVisible(false);
			controladorOrigen.recargarTablaMuestras(numeroPestana - 1);
			cerrar(event);
		}
	}

	/**
	 * @return the numeroPestana
	 */
	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	/**
	 * @param numeroPestana the numeroPestana to set
	 */
	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
		// Unlike init, this replaces the whole label text instead of appending to it.
		lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
	}

	public TasacionHC getTasacionHC() {
		// Reads the shared static assessment held by MainApp, so edits made here are visible to
		// every other screen.
		return MainApp.tasacionHC;
	}

	// Funciones para la sumar o restar los kilos en el árbol
	@FXML
	private void sumarKilosEnArbol(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarKilosEnArbol");

		// Compruebo si es distinto de vacío, y si lo es, hago la suma, si no, se pone a
		// uno
		if (!StringUtils.isBlank(textFieldKilosEnArbol.getText())) {
			// Increments the unformatted value. The cap below keeps it within six digits. For
			// example, 999.999 becomes 1000000 and is clamped back to 999999.
			textFieldKilosEnArbol
					.setText((Utils.integerToString(
							Utils.stringToInteger(textFieldKilosEnArbol.getText().replace(".", "")).intValue() + 1)
							.trim()));

			// Compruebo si el número es igual al millón; si lo es lo pongo a 999.999.
			if (textFieldKilosEnArbol.getText().equals("1000000")) {
				textFieldKilosEnArbol.setText("999999");
			}
		} else {
			// An empty field starts counting at 1.
			textFieldKilosEnArbol.setText("1");
		}
		textFieldKilosEnArbol.setText(FormatUtils
				.integerToStringFormatted(Integer.parseInt(textFieldKilosEnArbol.getText().replace(".", ""))));
	}

	@FXML
	private void restarKilosEnArbol(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarFrutosKilosArbol");

		// Compruebo si es distinto de vacío, y si lo es, hago la resta, si no, se pone
		// a cero
		// Lo mismo que arriba, pero a la inversa
		if (!StringUtils.isBlank(textFieldKilosEnArbol.getText()) && !"0".equals(textFieldKilosEnArbol.getText())) {
			// Decrements the unformatted value. A blank field or one showing exactly "0" is set to
			// 0, so the value does not go below zero from there.
			textFieldKilosEnArbol
					.setText((Utils.integerToString(
							Utils.stringToInteger(textFieldKilosEnArbol.getText().replace(".", "")).intValue() - 1)
							.trim()));
		} else {
			textFieldKilosEnArbol.setText("0");
		}
		textFieldKilosEnArbol.setText(FormatUtils
				.integerToStringFormatted(Integer.parseInt(textFieldKilosEnArbol.getText().replace(".", ""))));
	}

	// Funciones para la sumar o restar los árboles muestreados
	@FXML
	private void sumarArbolesMuestreados(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarArbolesMuestreados");

		// Compruebo si es distinto de vacío, y si lo es, hago la suma, si no, se pone a
		// uno
		if (!StringUtils.isBlank(textFieldArbolesMuestreados.getText())) {
			// Same increment and six-digit cap as the kilos field.
			textFieldArbolesMuestreados
					.setText((Utils
							.integerToString(Utils
									.stringToInteger(textFieldArbolesMuestreados.getText().replace(".", "")).intValue()
									+ 1)
							.trim()));

			// Compruebo si el número es igual al millón; si lo es lo pongo a 999.999.
			if (textFieldArbolesMuestreados.getText().equals("1000000")) {
				textFieldArbolesMuestreados.setText("999999");
			}
		} else {
			textFieldArbolesMuestreados.setText("1");
		}

		textFieldArbolesMuestreados.setText(FormatUtils
				.integerToStringFormatted(Integer.parseInt(textFieldArbolesMuestreados.getText().replace(".", ""))));
	}

	@FXML
	private void restarArbolesMuestreados(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarFrutosKilosSuelo");

		// Compruebo si es distinto de vacío, y si lo es, hago la resta, si no, se pone
		// a cero
		// Lo mismo que arriba, pero a la inversa
		if (!StringUtils.isBlank(textFieldArbolesMuestreados.getText())
				&& !"0".equals(textFieldArbolesMuestreados.getText())) {
			// Same decrement and floor at 0 as the kilos field.
			textFieldArbolesMuestreados
					.setText((Utils
							.integerToString(Utils
									.stringToInteger(textFieldArbolesMuestreados.getText().replace(".", "")).intValue()
									- 1)
							.trim()));
		} else {
			textFieldArbolesMuestreados.setText("0");
		}

		textFieldArbolesMuestreados.setText(FormatUtils
				.integerToStringFormatted(Integer.parseInt(textFieldArbolesMuestreados.getText().replace(".", ""))));
	}

}
