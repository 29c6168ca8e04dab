/*
 * Edits the five "afectados" counts and the resulting percentage of one sample from a stratum's
 * total-affection list, inside a JavaFX dialog opened from the values controller. After the FXML
 * is loaded, init must be called: it stores the calling controller, takes the stratum number from
 * it, reads the sample number from that controller's label, and loads the matching MuestraAfeccion
 * from the global TasacionHC. Each count field is changed by typing (normalised when focus leaves)
 * or by its plus and minus buttons, and every change recomputes the percentage as a mean of the
 * counts weighted by the summary table's five weights. aceptar asks the calling controller whether
 * the sample may be saved. If so, it writes the counts and percentage into the sample, reloads
 * that controller's table and closes.
 */
package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno.Trazas;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.Estrato26X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.TablaPorcentajesAfeccion;

import java.math.BigDecimal;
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

public class HojaCampoDialogMuestreo2625AfeccionTotalController implements Initializable {
	
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2625AfeccionTotalController.class);

	@FXML
	private ImageView imageViewCerrar;
	@FXML
	private JFXTextField textFieldAfectados1;
	@FXML
	private JFXTextField textFieldAfectados2;
	@FXML
	private JFXTextField textFieldAfectados3;
	@FXML
	private JFXTextField textFieldAfectados4;
	@FXML
	private JFXTextField textFieldAfectados5;
	@FXML
	private JFXTextField textFieldPorcAfeccion;
	@FXML
	private Label lblMuestreoEstrato;
	@FXML
	private Label lblMuestraSeleccionada;
	@FXML
	private Label lblError;
	
	/**
	 * 1-based stratum number from the calling controller. It is turned into a 0-based index both
	 * when the stratum is looked up in the model and when the calling table is reloaded.
	 */
	private Integer numeroPestana;
	
	/**
	 * Null until init runs. cargarDatosTotales and aceptar both read it, so neither works before
	 * init.
	 */
	private HojaCampoDialogMuestreo2625ValoresMuestreoAfeccionTotalController controladorOrigen = null;
	
	/**
	 * The model object itself, not a copy held by this dialog. aceptar writes into it directly, so
	 * the saved values reach the shared TasacionHC without any further step.
	 */
	private MuestraAfeccion muestraSeleccionada = null;

	/**
	 * Only logs. The real setup is in init, because it needs the calling controller and the
	 * stratum name, which this callback does not receive.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
	}
	
	/**
	 * The calling controller must be stored before cargarDatosTotales runs, because that method
	 * reads its label and stratum number. numeroPestana must also be set first, because it selects
	 * the stratum.
	 */
	public void init(HojaCampoDialogMuestreo2625ValoresMuestreoAfeccionTotalController controladorOrigen, String nombreEstrato) {
		this.controladorOrigen = controladorOrigen;
		this.numeroPestana =  controladorOrigen.getNumeroEstrato();
		// Appends the stratum name to whatever text the FXML gave the label. setNumeroPestana
		// instead replaces the label text completely.
		lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() + " " + nombreEstrato);
		// The error label stays hidden until aceptar is refused.
		lblError.setVisible(false);
		
		//Que solo puedan meter numeros en los fields
		loadListeners();
		
		cargarDatosTotales(nombreEstrato);
	}
	
	private void cargarDatosTotales(String nombreEstrato) {
		// Expects label text of the form "text: N". For example, "Muestra: 3" splits into
		// "Muestra" and " 3", which trims to 3. Text without a colon throws an index exception,
		// and a non-numeric part throws NumberFormatException.
		int numeroMuestra = Integer.parseInt(controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + numeroMuestra);
		
		// Both the stratum and the sample number are 1-based, hence the two "- 1" offsets. The
		// stratum is cast to Estrato26X to reach its total-affection sample list.
		this.muestraSeleccionada =  ((Estrato26X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(this.numeroPestana - 1)).getMuestrasAfeccionTotal().get(numeroMuestra - 1);
		
		// A count that was never set is shown as "0", so the focus and button handlers always have
		// a parseable value to start from.
		textFieldAfectados1.setText(muestraSeleccionada.getAfectados1() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados1()));
		textFieldAfectados2.setText(muestraSeleccionada.getAfectados2() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados2()));
		textFieldAfectados3.setText(muestraSeleccionada.getAfectados3() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados3()));
		textFieldAfectados4.setText(muestraSeleccionada.getAfectados4() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados4()));
		textFieldAfectados5.setText(muestraSeleccionada.getAfectados5() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados5()));
		
		//Le ponemos 2 decimales por defecto
		textFieldPorcAfeccion.setText(muestraSeleccionada.getPorcentajeAfeccionMuestra() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestraSeleccionada.getPorcentajeAfeccionMuestra().doubleValue(), 2), false).trim());
		
	}
	
	 /**
	  * Gives each of the five count fields the same pair of handlers: a key-typed filter, and a
	  * focus-lost handler that normalises the text and recomputes the percentage.
	  */
	 private void loadListeners () {
		  
		  textFieldAfectados1.setOnKeyTyped(event -> {		
			  // The 5 is the length limit passed to the validation call. Its return value is
			  // handed to stringToInteger and the result is not kept, so the handler works only
			  // through what the validation does with the key event.
			  Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event,5));
		  });
		  
		  textFieldAfectados1.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
		        public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
					// Runs only when focus leaves the field, so the percentage is not recomputed
					// on every keystroke.
					if (!newPropertyValue) {
						// A blank field becomes "0" first, otherwise the parseInt below would
						// throw on an empty string.
						if (StringUtils.isBlank(textFieldAfectados1.getText())) {
							textFieldAfectados1.setText("0");
						}
						// Dots are removed before parsing because the formatted text can hold them
						// as group separators. For example, "1.234" parses to 1234 and is then
						// formatted again. The percentage is then recomputed from all five fields,
						// not just this one.
						textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados1.getText().replace(".", ""))));
						textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
					}
		        }
		    });
		  
		  
		  
		  textFieldAfectados2.setOnKeyTyped(event -> {		
			  Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event,5));
		  });
		  
		  // Same focus-lost normalisation and recalculation as the first field, applied to the
		  // second count.
		  textFieldAfectados2.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
		        public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
					if (!newPropertyValue) {
						if (StringUtils.isBlank(textFieldAfectados2.getText())) {
							textFieldAfectados2.setText("0");
						}
						textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados2.getText().replace(".", ""))));
						textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
					}
		        }
		    });
		  
		  textFieldAfectados3.setOnKeyTyped(event -> {		
			  Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event,5));
		  });
		  
		  // Same focus-lost normalisation and recalculation, applied to the third count.
		  textFieldAfectados3.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
		        public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
					if (!newPropertyValue) {
						if (StringUtils.isBlank(textFieldAfectados3.getText())) {
							textFieldAfectados3.setText("0");
						}
						textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados3.getText().replace(".", ""))));
						textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
					}
		        }
		    });
		  
		  
		  
		  textFieldAfectados4.setOnKeyTyped(event -> {		
			  Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event,5));
		  });
		  
		  // Same focus-lost normalisation and recalculation, applied to the fourth count.
		  textFieldAfectados4.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
		        public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
					if (!newPropertyValue) {
						if (StringUtils.isBlank(textFieldAfectados4.getText())) {
							textFieldAfectados4.setText("0");
						}
						textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados4.getText().replace(".", ""))));
						textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
					}
		        }
		    });
		  
		  textFieldAfectados5.setOnKeyTyped(event -> {		
			  Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event,5));
		  });
		  
		  // Same focus-lost normalisation and recalculation, applied to the fifth count.
		  textFieldAfectados5.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
		        public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
					if (!newPropertyValue) {
						if (StringUtils.isBlank(textFieldAfectados5.getText())) {
							textFieldAfectados5.setText("0");
						}
						textFieldAfectados5.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados5.getText().replace(".", ""))));
						textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
					}
		        }
		    });
		  
	 }
	 
	/**
	 * Returns the sum of count_i × weight_i divided by the sum of the counts, rounded to two
	 * decimals and formatted. For example, with counts 2,0,1,0,0 and weights 10 and 40 for the
	 * first and third, the result is (2·10 + 1·40) / 3 = 20. The parameters are field texts, and
	 * they hide the field names inside this method.
	 */
	private String calculoPorcAfeccionMuestra(String textFieldAfectados1, String textFieldAfectados2, String textFieldAfectados3, String textFieldAfectados4, String textFieldAfectados5) {
		  // The weights come from the summary's percentage table, shared by all strata of the
		  // double-affection sampling, not from this stratum.
		  TablaPorcentajesAfeccion tabla = getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();
		  
		  // Blank text counts as 0. Dots are removed so that formatted text such as "1.500" parses
		  // as 1500.
		  int afectados1 = StringUtils.isBlank(textFieldAfectados1) ? 0 : Integer.parseInt(textFieldAfectados1.replace(".", ""));
		  int afectados2 = StringUtils.isBlank(textFieldAfectados2) ? 0 : Integer.parseInt(textFieldAfectados2.replace(".", ""));
		  int afectados3 = StringUtils.isBlank(textFieldAfectados3) ? 0 : Integer.parseInt(textFieldAfectados3.replace(".", ""));
		  int afectados4 = StringUtils.isBlank(textFieldAfectados4) ? 0 : Integer.parseInt(textFieldAfectados4.replace(".", ""));
		  int afectados5 = StringUtils.isBlank(textFieldAfectados5) ? 0 : Integer.parseInt(textFieldAfectados5.replace(".", ""));
		  
		  double valorMultiplicado1 = afectados1 * tabla.getAfeccionCalidad1().doubleValue();
		  double valorMultiplicado2 = afectados2 * tabla.getAfeccionCalidad2().doubleValue();
		  double valorMultiplicado3 = afectados3 * tabla.getAfeccionCalidad3().doubleValue();
		  double valorMultiplicado4 = afectados4 * tabla.getAfeccionCalidad4().doubleValue();
		  double valorMultiplicado5 = afectados5 * tabla.getAfeccionCalidad5().doubleValue();	
		  
		  double resultNumerator = valorMultiplicado1 + valorMultiplicado2 + valorMultiplicado3 + valorMultiplicado4 + valorMultiplicado5;
		  
		  // The denominator is the total number of affected items across all five categories.
		  double resultDenominator = afectados1 + afectados2 + afectados3 + afectados4 + afectados5;
		  
		  // With all counts at zero, 0 is used instead of dividing, which would give NaN. The
		  // dialog then shows a zero percentage.
		  BigDecimal resultBigDecimal = resultDenominator == 0 ? new BigDecimal(0) : new BigDecimal(Calculos.redondear(resultNumerator / resultDenominator, 2));
		  
		  // Rounding again to two decimals leaves a value that is already rounded unchanged. It
		  // only feeds the formatter a double with two decimals.
		  return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(resultBigDecimal.doubleValue(), 2), false).trim();
	}
	
	/**
	 * Closes without touching muestraSeleccionada, so any edits made in the dialog are dropped.
	 */
	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
		PopupUtils.closeStage(event);
	}
	
	/**
	 * Adds one to the first count. A blank field becomes 1. The result is capped at 99999, the
	 * same five-digit ceiling the key filter uses. Like every other change, it ends by
	 * reformatting and recomputing the percentage.
	 */
	@FXML
	private void sumarAfectados1(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarAfectados1");
		if (!StringUtils.isBlank(textFieldAfectados1.getText())) {
			//Casteamos el string a entero
			int aux = Utils.stringToInteger(textFieldAfectados1.getText().replace(".", "")) + 1;
			textFieldAfectados1.setText(Utils.integerToString(aux).trim());
			// The check compares the raw incremented text, before formatting. So 99999 + 1 gives
			// "100000", which is set back to "99999".
			if (textFieldAfectados1.getText().equals("100000")) {
				textFieldAfectados1.setText("99999");
			}
		} else {
			textFieldAfectados1.setText("1");
		}
		textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados1.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
	}
	
	/**
	 * Subtracts one from the first count without going below zero. A blank field or an exact "0"
	 * stays at "0"; for example, "1" becomes 0 and "0" stays 0.
	 */
	@FXML
	private void restarAfectados1(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarAfectados1");
		if (!StringUtils.isBlank(textFieldAfectados1.getText()) && !"0".equals(textFieldAfectados1.getText())) {
			//Casteamos el string a entero
			int aux = Utils.stringToInteger(textFieldAfectados1.getText().replace(".", "")) - 1;
			textFieldAfectados1.setText(Utils.integerToString(aux).trim());
		} else {
			textFieldAfectados1.setText("0");
		}
		textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados1.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
	}
	
	/**
	 * Increment with the 99999 cap for the second count, followed by reformatting and
	 * recalculation.
	 */
	@FXML
	private void sumarAfectados2(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarAfectados2");
		if (!StringUtils.isBlank(textFieldAfectados2.getText())) {
			//Casteamos el string a entero
			int aux = Utils.stringToInteger(textFieldAfectados2.getText().replace(".", "")) + 1;
			textFieldAfectados2.setText(Utils.integerToString(aux).trim());
			if (textFieldAfectados2.getText().equals("100000")) {
				textFieldAfectados2.setText("99999");
			}
		} else {
			textFieldAfectados2.setText("1");
		}
		textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados2.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
	}
	
	/**
	 * Decrement floored at zero for the second count, followed by reformatting and recalculation.
	 */
	@FXML
	private void restarAfectados2(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarAfectados2");
		if (!StringUtils.isBlank(textFieldAfectados2.getText()) && !"0".equals(textFieldAfectados2.getText())) {
			//Casteamos el string a entero
			int aux = Utils.stringToInteger(textFieldAfectados2.getText().replace(".", "")) - 1;
			textFieldAfectados2.setText(Utils.integerToString(aux).trim());
		} else {
			textFieldAfectados2.setText("0");
		}
		textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados2.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
	}
	
	/**
	 * Increment with the 99999 cap for the third count, followed by reformatting and
	 * recalculation.
	 */
	@FXML
	private void sumarAfectados3(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarAfectados3");
		if (!StringUtils.isBlank(textFieldAfectados3.getText())) {
			//Casteamos el string a entero
			int aux = Utils.stringToInteger(textFieldAfectados3.getText().replace(".", "")) + 1;
			textFieldAfectados3.setText(Utils.integerToString(aux).trim());
			if (textFieldAfectados3.getText().equals("100000")) {
				textFieldAfectados3.setText("99999");
			}
		} else {
			textFieldAfectados3.setText("1");
		}
		textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados3.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
	}
	
	/**
	 * Decrement floored at zero for the third count, followed by reformatting and recalculation.
	 */
	@FXML
	private void restarAfectados3(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarAfectados3");
		if (!StringUtils.isBlank(textFieldAfectados3.getText()) && !"0".equals(textFieldAfectados3.getText())) {
			//Casteamos el string a entero
			int aux = Utils.stringToInteger(textFieldAfectados3.getText().replace(".", "")) - 1;
			textFieldAfectados3.setText(Utils.integerToString(aux).trim());
		} else {
			textFieldAfectados3.setText("0");
		}
		textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados3.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
	}
	
	/**
	 * Increment with the 99999 cap for the fourth count, followed by reformatting and
	 * recalculation.
	 */
	@FXML
	private void sumarAfectados4(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarAfectados4");
		if (!StringUtils.isBlank(textFieldAfectados4.getText())) {
			//Casteamos el string a entero
			int aux = Utils.stringToInteger(textFieldAfectados4.getText().replace(".", "")) + 1;
			textFieldAfectados4.setText(Utils.integerToString(aux).trim());
			if (textFieldAfectados4.getText().equals("100000")) {
				textFieldAfectados4.setText("99999");
			}
		} else {
			textFieldAfectados4.setText("1");
		}
		textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados4.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
	}
	
	/**
	 * Decrement floored at zero for the fourth count, followed by reformatting and recalculation.
	 */
	@FXML
	private void restarAfectados4(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarAfectados4");
		if (!StringUtils.isBlank(textFieldAfectados4.getText()) && !"0".equals(textFieldAfectados4.getText())) {
			//Casteamos el string a entero
			int aux = Utils.stringToInteger(textFieldAfectados4.getText().replace(".", "")) - 1;
			textFieldAfectados4.setText(Utils.integerToString(aux).trim());
		} else {
			textFieldAfectados4.setText("0");
		}
		textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados4.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
	}
	
	/**
	 * Increment with the 99999 cap for the fifth count, followed by reformatting and
	 * recalculation.
	 */
	@FXML
	private void sumarAfectados5(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarAfectados5");
		if (!StringUtils.isBlank(textFieldAfectados5.getText())) {
			//Casteamos el string a entero
			int aux = Utils.stringToInteger(textFieldAfectados5.getText().replace(".", "")) + 1;
			textFieldAfectados5.setText(Utils.integerToString(aux).trim());
			if (textFieldAfectados5.getText().equals("100000")) {
				textFieldAfectados5.setText("99999");
			}
		} else {
			textFieldAfectados5.setText("1");
		}
		textFieldAfectados5.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados5.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
	}
	
	/**
	 * Decrement floored at zero for the fifth count, followed by reformatting and recalculation.
	 */
	@FXML
	private void restarAfectados5(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarAfectados5");
		if (!StringUtils.isBlank(textFieldAfectados5.getText()) && !"0".equals(textFieldAfectados5.getText())) {
			//Casteamos el string a entero
			int aux = Utils.stringToInteger(textFieldAfectados5.getText().replace(".", "")) - 1;
			textFieldAfectados5.setText(Utils.integerToString(aux).trim());
		} else {
			textFieldAfectados5.setText("0");
		}
		textFieldAfectados5.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados5.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
	}
	
	/**
	 * Saving is gated by the calling controller. When it returns false, only the error label is
	 * shown: the sample is left unchanged and the dialog stays open for correction.
	 */
	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "aceptar");
		//Le pasamos la listas de afectados en el orden correcto y bien formateados (para poder hacer la operacion)
		if (!this.controladorOrigen.hayQueGuardarMuestraAfeccion(textFieldAfectados1.getText().replace(".", ""), textFieldAfectados2.getText().replace(".", ""),
																 textFieldAfectados3.getText().replace(".", ""), textFieldAfectados4.getText().replace(".", ""),
																 textFieldAfectados5.getText().replace(".", ""))) {			
			//Si no hay q guardar la muestra sale el error
			lblError.setVisible(true);
		} else {
			// Hides any error left from an earlier refused attempt before the values are stored.
			lblError.setVisible(false);
			//Asignamos los datos a la muestra
			muestraSeleccionada.setAfectados1(StringUtils.isBlank(textFieldAfectados1.getText()) ? 0 : Utils.stringToInteger(textFieldAfectados1.getText().replace(".", "")));			
			muestraSeleccionada.setAfectados2(StringUtils.isBlank(textFieldAfectados2.getText()) ? 0 : Utils.stringToInteger(textFieldAfectados2.getText().replace(".", "")));			
			muestraSeleccionada.setAfectados3(StringUtils.isBlank(textFieldAfectados3.getText()) ? 0 : Utils.stringToInteger(textFieldAfectados3.getText().replace(".", "")));			
			muestraSeleccionada.setAfectados4(StringUtils.isBlank(textFieldAfectados4.getText()) ? 0 : Utils.stringToInteger(textFieldAfectados4.getText().replace(".", "")));			
			muestraSeleccionada.setAfectados5(StringUtils.isBlank(textFieldAfectados5.getText()) ? 0 : Utils.stringToInteger(textFieldAfectados5.getText().replace(".", "")));
			
			// Turns the displayed percentage into a decimal BigDecimal by removing dot separators
			// and swapping the comma for a dot. For example, "1.234,56" becomes "1234.56". A blank
			// field is stored as 0.
			muestraSeleccionada.setPorcentajeAfeccionMuestra(StringUtils.isBlank(textFieldPorcAfeccion.getText()) ? new BigDecimal(0) : Utils.stringToBigDecimal(textFieldPorcAfeccion.getText().replace(".", "").replace(",", ".")));
			// The table is reloaded with the 0-based stratum index, after the sample has been
			// updated, so it shows the new values.
			controladorOrigen.recargarTablaMuestras(numeroPestana - 1);			
			// Closing comes last, so the dialog stays open whenever saving is refused.
			PopupUtils.closeStage(event);
		}
	}

	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	/**
	 * Replaces the whole stratum label text with a fixed prefix and the number. This differs from
	 * init, which appends the stratum name to the FXML text.
	 */
	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
		lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
	}
	
	/**
	 * Every model lookup in this dialog goes through this static field on MainApp, so the dialog
	 * reads and edits the assessment held there.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
}
