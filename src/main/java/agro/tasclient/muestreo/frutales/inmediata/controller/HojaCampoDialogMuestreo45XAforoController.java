/*
 * Backs a dialog that edits three integer measurements of one production sample inside the
 * application-wide TasacionHC held in MainApp. The caller must call init with the parent
 * controller after the FXML is loaded. init reads the stratum and sample numbers from the parent,
 * finds the MuestraProduccion and fills the three text fields. Typing limits, focus-loss listeners
 * and the plus/minus buttons keep each field as formatted text, and every "." is removed before
 * parsing. aceptar asks the parent whether the values may be saved, writes them into the sample,
 * reloads the parent's table and closes the stage.
 */
package agro.tasclient.muestreo.frutales.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno.Trazas;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.Estrato14X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.MuestraProduccion;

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

public class HojaCampoDialogMuestreo45XAforoController implements Initializable{

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo45XAforoController.class);
	
	@FXML private ImageView imageViewCerrar;
	
	@FXML private JFXTextField textFieldPerimetroTronco;
	@FXML private JFXTextField textFieldNumeroRamos;
	@FXML private JFXTextField textFieldLongitudRamo;

	@FXML private Label lblMuestreoEstrato;
	@FXML private Label lblMuestraSeleccionada;
	@FXML private Label lblError;
	
	/**
	 * 1-based stratum number copied from the parent. It is reduced by one to index the stratum
	 * list and to name the table that the parent reloads.
	 */
	private Integer numeroPestana;
	/**
	 * Set only by init. Every button handler and cargarDatosTotales go through it, so they fail
	 * with a null reference if init was not called first.
	 */
	private HojaCampoDialogMuestreo45XValoresMuestreoAforoController controladorOrigen= null;
	/**
	 * Element taken from the shared model's sample list. aceptar writes the edited values straight
	 * into this object.
	 */
	private MuestraProduccion muestraSeleccionada = null;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
	}
	
	/**
	 * Must run after FXML injection, because it touches the labels and fields. The stratum text is
	 * appended to the label's existing text, so calling init twice appends it twice.
	 */
	public void init(HojaCampoDialogMuestreo45XValoresMuestreoAforoController controladorOrigen,String textoEstrato){
		this.controladorOrigen= controladorOrigen;
		numeroPestana=controladorOrigen.getNumeroEstrato();
		lblMuestreoEstrato.setText(lblMuestreoEstrato.getText()+" "+textoEstrato);
		lblError.setVisible(false);
		loadListeners();
		cargarDatosTotales(textoEstrato);
	}
	
	private void cargarDatosTotales(String textoEstrato) {
		// El número de muestra se toma del texto de la etiqueta, tras los dos puntos
		int numeroMuestra = Integer.parseInt(controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText()+numeroMuestra);
		
		// Both numbers are 1-based, so each is reduced by one to index its list. For example,
		// stratum 2 and sample 3 read estrato index 1 and muestra index 2. The cast assumes that
		// every stratum of this sampling is an Estrato14X.
		muestraSeleccionada = ((Estrato14X)getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(numeroPestana-1)).getMuestrasProduccion().getMuestraProduccion().get(numeroMuestra-1);
		
		// A null value in the model is shown as "0", so the buttons and listeners always start
		// from a parseable number.
		textFieldPerimetroTronco.setText(muestraSeleccionada.getPerimetroTronco()==null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getPerimetroTronco()));
		textFieldNumeroRamos.setText(muestraSeleccionada.getNumeroRamos()==null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getNumeroRamos()));
		textFieldLongitudRamo.setText(muestraSeleccionada.getLongitudRamo()==null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getLongitudRamo()));
		
	}
	
	private void loadListeners() {
		
		// The digit limit given here (3, and 4 for the other two fields) matches the caps that the
		// plus buttons enforce: 999 and 9999.
		textFieldPerimetroTronco.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3)));	
		textFieldPerimetroTronco.focusedProperty().addListener(new ChangeListener<Boolean>() {			
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, 	Boolean oldValue, Boolean newValue) {			
				// Runs only when the field loses focus. A blank field becomes "0" first, so
				// parseInt never sees an empty string. Then the dots are removed and the number is
				// formatted again; for example, typed "1234" is reformatted from 1234.
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPerimetroTronco.getText())) {
						textFieldPerimetroTronco.setText("0");
					}
					textFieldPerimetroTronco.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPerimetroTronco.getText().replace(".", ""))));
				}
			}
		});
		
		textFieldNumeroRamos.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 4)));	
		textFieldNumeroRamos.focusedProperty().addListener(new ChangeListener<Boolean>() {			
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, 	Boolean oldValue, Boolean newValue) {			
				if (!newValue) {
					if (StringUtils.isBlank(textFieldNumeroRamos.getText())) {
						textFieldNumeroRamos.setText("0");
					}
					textFieldNumeroRamos.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldNumeroRamos.getText().replace(".", ""))));
				}
			}
		});
		
		textFieldLongitudRamo.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 4)));	
		textFieldLongitudRamo.focusedProperty().addListener(new ChangeListener<Boolean>() {			
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, 	Boolean oldValue, Boolean newValue) {			
				if (!newValue) {
					if (StringUtils.isBlank(textFieldLongitudRamo.getText())) {
						textFieldLongitudRamo.setText("0");
					}
					textFieldLongitudRamo.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldLongitudRamo.getText().replace(".", ""))));
				}
			}
		});
		
	}
	
	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
		PopupUtils.closeStage(event);
	}
	
	@FXML
	private void sumarPerimetroTronco(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarPerimetroTronco");
		// A blank field counts as nothing entered, so one press sets it to "1" rather than
		// incrementing.
		if (!StringUtils.isBlank(textFieldPerimetroTronco.getText())) {
			textFieldPerimetroTronco.setText(Utils.integerToString(Utils.stringToInteger(textFieldPerimetroTronco.getText().replace(".", "")) + 1).trim());
			// This compares the raw incremented text before the formatting at the end of this
			// method. That keeps the value at 999 or below, matching the length of 3 passed to the
			// key handler.
			if(textFieldPerimetroTronco.getText().equals("1000")){
				textFieldPerimetroTronco.setText("999");
			}
		} else {
			textFieldPerimetroTronco.setText("1");
		}
		
		// The formatting is applied last, after the cap check, so the user always sees the
		// formatted form of the final value.
		textFieldPerimetroTronco.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPerimetroTronco.getText().replace(".", ""))));
	}
	
	@FXML
	private void restarPerimetroTronco(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarPerimetroTronco");
		
		// The value stays at or above zero because the text "0" is not decremented. For example,
		// "1" becomes 0, and a further press leaves "0".
		if (!StringUtils.isBlank(textFieldPerimetroTronco.getText()) && !"0".equals(textFieldPerimetroTronco.getText())) {
			textFieldPerimetroTronco.setText(Utils.integerToString(Utils.stringToInteger(textFieldPerimetroTronco.getText().replace(".", "")) - 1).trim());
		} else {
			textFieldPerimetroTronco.setText("0");
		}
		
		textFieldPerimetroTronco.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPerimetroTronco.getText().replace(".", ""))));
	}
	
	@FXML
	private void sumarNumeroRamos(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarNumeroRamos");
		if (!StringUtils.isBlank(textFieldNumeroRamos.getText())) {
			textFieldNumeroRamos.setText(Utils.integerToString(Utils.stringToInteger(textFieldNumeroRamos.getText().replace(".", "")) + 1).trim());
			// Caps the value at 9999, four digits, the same limit the key handler applies to this
			// field.
			if(textFieldNumeroRamos.getText().equals("10000")){
				textFieldNumeroRamos.setText("9999");
			}
		} else {
			textFieldNumeroRamos.setText("1");
		}
		
		textFieldNumeroRamos.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldNumeroRamos.getText().replace(".", ""))));
	}
	
	@FXML
	private void restarNumeroRamos(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarNumeroRamos");
		
		if (!StringUtils.isBlank(textFieldNumeroRamos.getText()) && !"0".equals(textFieldNumeroRamos.getText())) {
			textFieldNumeroRamos.setText(Utils.integerToString(Utils.stringToInteger(textFieldNumeroRamos.getText().replace(".", "")) - 1).trim());
		} else {
			textFieldNumeroRamos.setText("0");
		}
		
		textFieldNumeroRamos.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldNumeroRamos.getText().replace(".", ""))));
	}
	
	@FXML
	private void sumarLongitudRamo(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarLongitudRamo");
		if (!StringUtils.isBlank(textFieldLongitudRamo.getText())) {
			textFieldLongitudRamo.setText(Utils.integerToString(Utils.stringToInteger(textFieldLongitudRamo.getText().replace(".", "")) + 1).trim());
			// Same four-digit cap as the branch count: 9999 + 1 gives "10000", which is set back
			// to "9999".
			if(textFieldLongitudRamo.getText().equals("10000")){
				textFieldLongitudRamo.setText("9999");
			}
		} else {
			textFieldLongitudRamo.setText("1");
		}
		
		textFieldLongitudRamo.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldLongitudRamo.getText().replace(".", ""))));
	}
	
	@FXML
	private void restarLongitudRamo(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarLongitudRamo");
		
		// The comparison with "0" is made on the displayed text, which after formatting is "0" for
		// zero. This stops the decrement at zero.
		if (!StringUtils.isBlank(textFieldLongitudRamo.getText()) && !"0".equals(textFieldLongitudRamo.getText())) {
			textFieldLongitudRamo.setText(Utils.integerToString(Utils.stringToInteger(textFieldLongitudRamo.getText().replace(".", "")) - 1).trim());
		} else {
			textFieldLongitudRamo.setText("0");
		}
		
		textFieldLongitudRamo.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldLongitudRamo.getText().replace(".", ""))));
	}
	
	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "aceptar");
		
		// The parent receives the three values with the dots removed and decides whether they can
		// be stored. If it refuses, only the error label changes: the model is not touched and the
		// dialog stays open.
		if(!controladorOrigen.hayQueGuardarMuestraAforo(textFieldPerimetroTronco.getText().replace(".", ""), 
										  				textFieldNumeroRamos.getText().replace(".", ""), 
										  				textFieldLongitudRamo.getText().replace(".", ""))){
			lblError.setVisible(true);
		} else {
			// A blank field is stored as 0. Otherwise the dot-stripped text is converted, so
			// "1.234" is stored as 1234.
			muestraSeleccionada.setPerimetroTronco(StringUtils.isBlank(textFieldPerimetroTronco.getText()) ? 0 : Utils.stringToInteger(textFieldPerimetroTronco.getText().replace(".", ""))); 
			muestraSeleccionada.setNumeroRamos(StringUtils.isBlank(textFieldNumeroRamos.getText()) ? 0 : Utils.stringToInteger(textFieldNumeroRamos.getText().replace(".", ""))); 
			muestraSeleccionada.setLongitudRamo(StringUtils.isBlank(textFieldLongitudRamo.getText()) ? 0 : Utils.stringToInteger(textFieldLongitudRamo.getText().replace(".", "")));
			// The parent's table is reloaded only after all three setters have run, so it shows
			// the new values. The 0-based stratum index is passed.
			controladorOrigen.recargarTablaMuestras(numeroPestana-1);
			cerrar(event);
		}
		
	}
	
	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
		// Unlike init, this replaces the whole label text rather than appending to it. It does not
		// reload the selected sample.
		this.lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
	}

	/**
	 * Returns the static model shared across the application, so changes made through it are
	 * visible to every other screen.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
	
}
