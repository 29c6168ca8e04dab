/*
 * Popup controller that edits one sample of a stratum in the immediate citrus ground-fruit
 * sampling: two ground-fruit counts, for risk A and risk B, and the number of sampled trees. init
 * takes the calling detail controller and reads the stratum number from it. It then finds the
 * sample inside the global MainApp.tasacionHC and copies its counts into the text fields, where
 * listeners and the plus/minus handlers keep them as formatted integers. aceptar checks the values
 * through a controller two levels above the caller. If they pass, it writes them into that same
 * model sample, reloads the caller's table and closes the window.
 */
package agro.tasclient.muestreo.citricos.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.Estrato22X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.MuestraInmediataCuentaFrutosSuelo;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Controlador del popup de establecer muestreo en una muestra de estrato
 */
public class Muestreo2221CitricosMuestreoController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(Muestreo2221CitricosMuestreoController.class);

	/////////// ---------------- Elementos de interfaz
	@FXML
	private ImageView imageViewCerrar;				// Aspa de cerrar ventana
	/**
	 * Counts are shown with "." as a grouping separator. Every read strips the dots before
	 * parsing, and every write passes the value through FormatUtils.integerToStringFormatted
	 * again.
	 */
	@FXML
	private JFXTextField textFieldFrutosSueloRiesgoA;
	@FXML
	private JFXTextField textFieldFrutosSueloRiesgoB;
	@FXML
	private JFXTextField textFieldArbolesMuestreados;
	@FXML
	private Label lblMuestreoEstrato;				// Etiqueta con el numero de estrato en la cabecera
	@FXML
	private Label lblMuestraSeleccionada;			// Etiqueta con el numero de muestra en la cabecera
	@FXML
	private Label lblError;				// Etiqueta de error

	//////////// ---------------- Atributos propios
	private Integer numeroPestana;							// Numero de pestana (de estrato)
	/**
	 * Set only in init. It supplies the stratum number, the selected-sample label and the table
	 * reload, and its chain of origin controllers holds the validation rule, so init must run
	 * before any handler.
	 */
	private Muestreo2221CitricosDetalleMuestrasController controladorOrigen = null;		// Controlador origen (detalle de muestras)
	/**
	 * Points at the sample object inside the global TasacionHC rather than a copy, so the setters
	 * in aceptar change the model directly.
	 */
	private MuestraInmediataCuentaFrutosSuelo muestraSeleccionada = null;					// Muestra seleccionada en el detalle de muestras


	////////// ----------------- Metodos propios

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");


	}

	/**
	 * numeroPestana must be set before cargarDatosMuestra, because that method uses it to choose
	 * the stratum.
	 */
	public void init(Muestreo2221CitricosDetalleMuestrasController controladorOrigen, String texto) {
		this.controladorOrigen = controladorOrigen;

		this.numeroPestana = controladorOrigen.getNumeroEstrato();
		
		// Appends texto to the label's existing text, so calling init twice would append it twice.
		this.lblMuestreoEstrato.setText(this.lblMuestreoEstrato.getText() + " " + texto);
		this.lblError.setVisible(false);

		this.loadListeners();

		this.cargarDatosMuestra(texto);
		
		
	}

	/**
	 * Cargar datos de la muestra en su muestra correspondiente
	 * @param texto
	 */
	private void cargarDatosMuestra(String texto) {
		// Takes the part of the caller's label after the first ":" and parses it. For example, "X:
		// 3" gives 3. A label with no colon, or with non-numeric text after it, throws here.
		int indiceMuestra = Integer.parseInt(controladorOrigen.getLabelMuestraSeleccionada().getText().split(":")[1].trim());
		// The index is appended with no separator, so any spacing must already be in the label
		// text.
		this.lblMuestraSeleccionada.setText(this.lblMuestraSeleccionada.getText() + indiceMuestra);
		
		// Stratum and sample numbers are 1-based and the lists are 0-based. With numeroPestana 2
		// and indiceMuestra 3, this reads stratum index 1 and sample index 2. The stratum entry
		// must be an Estrato22X, or the cast fails.
		this.muestraSeleccionada = ((Estrato22X) getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().get(numeroPestana - 1)).getMuestras().get(indiceMuestra - 1);

		// A null count in the model is shown as "0", so the fields never start blank.
		if(this.muestraSeleccionada.getNumeroFrutosSueloRiesgoA() != null) this.textFieldFrutosSueloRiesgoA.setText(FormatUtils.integerToStringFormatted(this.muestraSeleccionada.getNumeroFrutosSueloRiesgoA()));
		else this.textFieldFrutosSueloRiesgoA.setText("0");
		
		if(this.muestraSeleccionada.getNumeroFrutosSueloRiesgoB() != null) this.textFieldFrutosSueloRiesgoB.setText(FormatUtils.integerToStringFormatted(this.muestraSeleccionada.getNumeroFrutosSueloRiesgoB()));
		else this.textFieldFrutosSueloRiesgoB.setText("0");
		
		if(this.muestraSeleccionada.getNumeroArbolesMuestreados() != null) this.textFieldArbolesMuestreados.setText(FormatUtils.integerToStringFormatted(this.muestraSeleccionada.getNumeroArbolesMuestreados()));
		else this.textFieldArbolesMuestreados.setText("0");
	}

	/**
	 * Cargar eventos
	 */
	private void loadListeners() {

		// On each key typed, calls ValidacionPeritoUtils.numericValidationAndLength with a length
		// of 6. The converted Integer is not used, so only what that call does to the event has
		// any effect.
		this.textFieldFrutosSueloRiesgoA.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 6)));
		this.textFieldFrutosSueloRiesgoA.focusedProperty().addListener(new ChangeListener<Boolean>()
		{
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue)
			{
				// Acts only when the field loses focus. Blank text becomes "0", then the dots are
				// removed and the value is parsed and reformatted. For example, "1.234" becomes
				// 1234 and is formatted again. Text that does not parse throws
				// NumberFormatException.
				if ( !newPropertyValue)
				{
					if (StringUtils.isBlank(textFieldFrutosSueloRiesgoA.getText())){
					    textFieldFrutosSueloRiesgoA.setText("0");
					}
					textFieldFrutosSueloRiesgoA.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldFrutosSueloRiesgoA.getText().replace(".", ""))));
				}
			}
		});
		
		// Same key and focus handling as for risk A, applied to the risk B field.
		this.textFieldFrutosSueloRiesgoB.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 6)));
		this.textFieldFrutosSueloRiesgoB.focusedProperty().addListener(new ChangeListener<Boolean>()
		{
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue)
			{
				if ( !newPropertyValue)
				{
					if (StringUtils.isBlank(textFieldFrutosSueloRiesgoB.getText())){
					    textFieldFrutosSueloRiesgoB.setText("0");
					}
					textFieldFrutosSueloRiesgoB.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldFrutosSueloRiesgoB.getText().replace(".", ""))));
				}
			}
		});
		
		// Same key and focus handling, applied to the sampled-trees field.
		this.textFieldArbolesMuestreados.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 6)));
		this.textFieldArbolesMuestreados.focusedProperty().addListener(new ChangeListener<Boolean>()
		{
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue)
			{
				if ( !newPropertyValue)
				{
					if (StringUtils.isBlank(textFieldArbolesMuestreados.getText())){
						textFieldArbolesMuestreados.setText("0");
					}
					textFieldArbolesMuestreados.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldArbolesMuestreados.getText().replace(".", ""))));
				}
			}
		});
	}

	/**
	 * Cerrar ventana
	 * @param event
	 */
	@FXML
	private void cerrar(ActionEvent event) {
		// Closes the window that holds the event's source. aceptar also calls this with its own
		// event.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");

		PopupUtils.closeStage(event);
	}

	/**
	 * Aceptar datos
	 * @param event
	 */
	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");


		//Guardamos datos de la muestra seleccionada
		if(!this.controladorOrigen.getControladorOrigen().getControladorOrigen().hayQueGuardarMuestra(this.textFieldFrutosSueloRiesgoA.getText().replace(".", ""), this.textFieldFrutosSueloRiesgoB.getText().replace(".", ""), this.textFieldArbolesMuestreados.getText().replace(".", ""))) {
			lblError.setVisible(true);
		}else {
			// Stored through Utils.stringToInteger directly into the model sample, so the new
			// values are live before the table is reloaded.
			this.muestraSeleccionada.setNumeroFrutosSueloRiesgoA(Utils.stringToInteger(this.textFieldFrutosSueloRiesgoA.getText().replace(".", "")));
			this.muestraSeleccionada.setNumeroFrutosSueloRiesgoB(Utils.stringToInteger(this.textFieldFrutosSueloRiesgoB.getText().replace(".", "")));
			this.muestraSeleccionada.setNumeroArbolesMuestreados(Utils.stringToInteger(this.textFieldArbolesMuestreados.getText().replace(".", "")));
			
			this.lblError.setVisible(false);

			//Actualizar valores de muestra en la tabla
			this.controladorOrigen.recargarTablaMuestras(this.numeroPestana - 1);

			
			
			
			// Closes the window only after the model and table are updated, so a rejected accept
			// leaves the popup open.
			this.cerrar(event);
		}

		
	}

	///////// --------------- GETTERS Y SETTERS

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
		// Unlike init, this replaces the header text entirely instead of appending to it.
		this.lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
	}



	//-----------
	/**
	 * @return the tasacionHC
	 */
	public TasacionHC getTasacionHC() {
		// Returns the static instance shared by all controllers, so edits here are seen everywhere
		// it is used.
		return MainApp.tasacionHC;
	}

	/**
	 * Sumar sobre el textbox frutos suelo riesgo A
	 * @param event
	 */
	@FXML
	private void sumarFrutosSueloRiesgoA(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarFrutosSueloRiesgoA");
		// A blank field becomes 1. Otherwise the dots are removed and 1 is added.
		if(!StringUtils.isBlank(this.textFieldFrutosSueloRiesgoA.getText())) {
			this.textFieldFrutosSueloRiesgoA.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldFrutosSueloRiesgoA.getText().replace(".", "")) + 1).trim());
			// Caps the value at six digits, matching the typing limit. For example, "999.999"
			// becomes 999999, plus 1 gives "1000000", which is reset to "999999".
			if(this.textFieldFrutosSueloRiesgoA.getText().equals("1000000")) this.textFieldFrutosSueloRiesgoA.setText("999999");
		}else {
			this.textFieldFrutosSueloRiesgoA.setText("1");
		}
// Reformats the result with grouping separators.
textFieldFrutosSueloRiesgoA.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldFrutosSueloRiesgoA.getText().replace(".", ""))));
	}

	/**
	 * Restar sobre el textbox frutos suelo riesgo A
	 * @param event
	 */
	@FXML
	private void restarFrutosSueloRiesgoA(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarFrutosKilosArbol");
		// A blank field or an exact "0" gives "0", so the value never goes below zero. For
		// example, "1" becomes 0. A formatted value such as "1.000" is stripped to 1000 and
		// becomes 999.
		if(!StringUtils.isBlank(this.textFieldFrutosSueloRiesgoA.getText()) && !"0".equals(this.textFieldFrutosSueloRiesgoA.getText())) {
			this.textFieldFrutosSueloRiesgoA.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldFrutosSueloRiesgoA.getText().replace(".", "")) - 1).trim());
		}else {
			this.textFieldFrutosSueloRiesgoA.setText("0");
		}
		// Reformats so the field always holds the formatted form.
		textFieldFrutosSueloRiesgoA.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldFrutosSueloRiesgoA.getText().replace(".", ""))));
		
	}
	
	/**
	 * Sumar sobre el textbox frutos suelo riesgo B
	 * @param event
	 */
	@FXML
	private void sumarFrutosSueloRiesgoB(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarFrutosSueloRiesgoB");
		// Same increment and six-digit cap as for risk A, applied to the risk B field.
		if(!StringUtils.isBlank(this.textFieldFrutosSueloRiesgoB.getText())) {
			this.textFieldFrutosSueloRiesgoB.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldFrutosSueloRiesgoB.getText().replace(".", "")) + 1).trim());
			if(this.textFieldFrutosSueloRiesgoB.getText().equals("1000000")) this.textFieldFrutosSueloRiesgoB.setText("999999");
		}else {
			this.textFieldFrutosSueloRiesgoB.setText("1");
		}
textFieldFrutosSueloRiesgoB.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldFrutosSueloRiesgoB.getText().replace(".", ""))));
	}

	/**
	 * Restar sobre el textbox frutos suelo riesgo B
	 * @param event
	 */
	@FXML
	private void restarFrutosSueloRiesgoB(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarFrutosKilosSuelo");
		// Same floor-at-zero decrement as for risk A, applied to the risk B field.
		if(!StringUtils.isBlank(this.textFieldFrutosSueloRiesgoB.getText()) && !"0".equals(this.textFieldFrutosSueloRiesgoB.getText())) {
			this.textFieldFrutosSueloRiesgoB.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldFrutosSueloRiesgoB.getText().replace(".", "")) - 1).trim());
		}else {
			this.textFieldFrutosSueloRiesgoB.setText("0");
		}
		
		textFieldFrutosSueloRiesgoB.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldFrutosSueloRiesgoB.getText().replace(".", ""))));
		
	}
	
	
	/**
	 * Sumar sobre el textbox arboles muestreados
	 * @param event
	 */
	@FXML
	private void sumarArbolesMuestreados(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarArbolesMuestreados");
		// Same increment and six-digit cap, applied to the sampled-trees field.
		if(!StringUtils.isBlank(this.textFieldArbolesMuestreados.getText())) {
			this.textFieldArbolesMuestreados.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldArbolesMuestreados.getText().replace(".", "")) + 1).trim());
			if(this.textFieldArbolesMuestreados.getText().equals("1000000")) this.textFieldArbolesMuestreados.setText("999999");
		}else {
			this.textFieldArbolesMuestreados.setText("1");
		}
		
	textFieldArbolesMuestreados.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldArbolesMuestreados.getText().replace(".", ""))));
	}

	/**
	 * Restar sobre el textbox arboles muestreados
	 * @param event
	 */
	@FXML
	private void restarArbolesMuestreados(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarArbolesMuestreados");
		// Same floor-at-zero decrement, applied to the sampled-trees field.
		if(!StringUtils.isBlank(this.textFieldArbolesMuestreados.getText()) && !"0".equals(this.textFieldArbolesMuestreados.getText())) {
			this.textFieldArbolesMuestreados.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldArbolesMuestreados.getText().replace(".", "")) - 1).trim());
		}else {
			this.textFieldArbolesMuestreados.setText("0");
		}
		
		textFieldArbolesMuestreados.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldArbolesMuestreados.getText().replace(".", ""))));
		
	}

}
