/*
 * Edits the four affected-fruit counts of one sample in a stratum of the double-affection
 * definitive fruit sampling, and recomputes that sample's affection percentage. The parent
 * controller must call init, which takes the stratum number from the parent and the sample number
 * from the parent's selected-sample label, finds the MuestraAfeccion in the global TasacionHC and
 * fills the fields. Every count change recomputes the weighted percentage from the summary's
 * TablaPorcentajesAfeccion, whether it comes from typing and then leaving a field or from a
 * plus/minus button. aceptar asks the parent whether the counts may be saved, then writes them
 * into the sample, refreshes the parent's table and closes; cerrar closes without writing
 * anything.
 */
package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.Estrato19X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.TablaPorcentajesAfeccion;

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

public class HojaCampoDialogMuestreo1918AfeccionSiniestro1Controller implements Initializable {

	/**
	 * Used only for the debug traces at the start of the handlers.
	 */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1918AfeccionSiniestro1Controller.class);
	
	@FXML private ImageView imageViewCerrar;
	/**
	 * The count fields hold integers that may carry "." as a thousands separator, so every parse
	 * strips the dots first.
	 */
	@FXML private JFXTextField textFieldAfectados1;
	@FXML private JFXTextField textFieldAfectados2;
	@FXML private JFXTextField textFieldAfectados3;
	@FXML private JFXTextField textFieldAfectados4;
	/**
	 * The percentage is shown with a comma decimal (default "0,00"), and aceptar converts it back
	 * to a point decimal before storing it.
	 */
	@FXML private JFXTextField textFieldPorcAfeccion;	
	
	@FXML private Label lblMuestreoEstrato;
	@FXML private Label lblMuestraSeleccionada;
	/**
	 * Hidden by init and shown only when the parent controller refuses to save the counts.
	 */
	@FXML private Label lblError;
	
	/**
	 * One-based stratum number copied from the parent; each list access subtracts 1.
	 */
	private Integer numeroPestana;
	
	/**
	 * Set only by init; every other method dereferences it, so init must run first.
	 */
	private HojaCampoDialogMuestreo1918ValoresMuestreoAfeccionSiniestro1Controller controladorOrigen = null;
	/**
	 * Model object edited in place; it changes only when aceptar succeeds, so closing by any other
	 * path leaves the sample untouched.
	 */
	private MuestraAfeccion muestraSeleccionada = null;
	
	/* ---------------------------------------------------------------------------------------------------------------
	 * INITIALIZE
	 * ---------------------------------------------------------------------------------------------------------------
	 */
	@Override
	public void initialize(final URL url, final ResourceBundle resourceBundle) {
		// Nothing is set up here because setup needs the parent controller and stratum text, which
		// arrive later through init.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");		
	}
	
	/**
	 * controladorOrigen must be stored before numeroPestana is read from it. The listeners react
	 * only to focus loss, so the setText calls in cargarDatosTotales do not trigger a
	 * recalculation, and the stored percentage is shown as is.
	 */
	public void init(final HojaCampoDialogMuestreo1918ValoresMuestreoAfeccionSiniestro1Controller controladorOrigen, final String textoEstrato) {		
		this.controladorOrigen = controladorOrigen;
		this.numeroPestana = controladorOrigen.getNumeroEstrato();		
		
		/* añade el texto del estrato a la etiqueta */
		lblMuestreoEstrato.setText(lblMuestreoEstrato.getText()+ " " + textoEstrato);
				
		lblError.setVisible(false);
		
		loadListeners();
		
		cargarDatosTotales(textoEstrato);
		
	}
		
	private void cargarDatosTotales(final String textoEstrato) {
	
		// The parent's label must contain a colon followed by an integer: for "Muestra: 3" the
		// text after the first colon gives 3. With no colon or non-numeric text this line throws
		// before any field is filled.
		final int numeroMuestra = Integer.parseInt(this.controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
		this.lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText()+numeroMuestra);
		
		// Both numbers are one-based: stratum 2 and sample 3 read estrato index 1 and muestra
		// index 2. The cast requires that stratum entry to be an Estrato19X.
		this.muestraSeleccionada = ((Estrato19X)this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(this.numeroPestana-1))
								   .getMuestrasAfeccionSiniestro1().get(numeroMuestra-1);
		
		// A null count is shown as "0", the same value that blank fields are treated as elsewhere.
		this.textFieldAfectados1.setText(this.muestraSeleccionada.getAfectados1() == null?"0":FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados1()));
		this.textFieldAfectados2.setText(this.muestraSeleccionada.getAfectados2() == null?"0":FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados2()));
		this.textFieldAfectados3.setText(this.muestraSeleccionada.getAfectados3() == null?"0":FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados3()));
		this.textFieldAfectados4.setText(this.muestraSeleccionada.getAfectados4() == null?"0":FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados4()));
		
		// The stored percentage is rounded to two decimals for display; a null percentage shows
		// "0,00".
		this.textFieldPorcAfeccion.setText(this.muestraSeleccionada.getPorcentajeAfeccionMuestra() == null?"0,00":FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.muestraSeleccionada.getPorcentajeAfeccionMuestra().doubleValue(), 2), Boolean.FALSE).trim());
		
	}	
	
	/**
	 * Each of the four count fields gets the same pair of handlers: a keystroke check and a
	 * focus-lost normaliser that also refreshes the percentage.
	 */
	private void loadListeners() {
		
		/* ----------------------------------------------------------------------------------- */
		/* --------------------------------- LISTENERS TEXTFIELD ----------------------------- */
		/* ----------------------------------------------------------------------------------- */		
		
		this.textFieldAfectados1.setOnKeyTyped(event -> {
			// Keystrokes go through numericValidationAndLength with a length of 3, which matches
			// the 999 ceiling enforced by the plus buttons.
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3));
		});
		
		this.textFieldAfectados1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Runs only when the field loses focus (newValue false), not on every keystroke.
				if(!newValue) {										
					if(StringUtils.isBlank(textFieldAfectados1.getText())) {						
						// A blank field becomes "0" so that the parse below never receives an
						// empty string.
						textFieldAfectados1.setText("0");
					} 
					
					// Dots are removed before parsing and the value is then reformatted, so the
					// field always ends in the same formatted form whatever was typed.
					textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados1.getText().replace(".", ""))));
					
					// The percentage depends on all four counts, so the other three fields are
					// read as well, not just this one.
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
				}
			}
		});
		
		this.textFieldAfectados2.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3));
		});
		
		// Same focus-lost handling as the first field, applied to the second count.
		this.textFieldAfectados2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if(!newValue) {										
					if(StringUtils.isBlank(textFieldAfectados2.getText())) {						
						textFieldAfectados2.setText("0");
					} 
					
					textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados2.getText().replace(".", ""))));
					
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
				}
			}
		});
		
		this.textFieldAfectados3.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3));
		});
		
		// Same focus-lost handling, applied to the third count.
		this.textFieldAfectados3.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if(!newValue) {										
					if(StringUtils.isBlank(textFieldAfectados3.getText())) {						
						textFieldAfectados3.setText("0");
					} 
					
					textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados3.getText().replace(".", ""))));
					
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));					
				}
			}
		});
		
		this.textFieldAfectados4.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3));
		});
		
		// Same focus-lost handling, applied to the fourth count.
		this.textFieldAfectados4.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if(!newValue) {										
					if(StringUtils.isBlank(textFieldAfectados4.getText())) {						
						textFieldAfectados4.setText("0");
					} 
					
					textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados4.getText().replace(".", ""))));
					
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));					
				}
			}
		});
		
	}	
	
	/* ---------------------------------------------------------------------------------------------------------------
	 * MÉTODOS
	 * ---------------------------------------------------------------------------------------------------------------
	 */		
	
	private String calculoPorcAfeccionMuestra(final String afectados1, final String afectados2, final String afectados3, final String afectados4) {
				
		// The four per-grade weights come from the sampling summary, not from the sample, so every
		// sample is weighted with the same table.
		final TablaPorcentajesAfeccion tablaPorcentajesAfeccion = this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();		
		
		// Blank text counts as 0, and dots are stripped so that formatted values such as "1.000"
		// parse.
		int numAfectados1 = StringUtils.isBlank(afectados1)?0:Integer.parseInt(afectados1.replace(".", ""));
		int numAfectados2 = StringUtils.isBlank(afectados2)?0:Integer.parseInt(afectados2.replace(".", ""));
		int numAfectados3 = StringUtils.isBlank(afectados3)?0:Integer.parseInt(afectados3.replace(".", ""));
		int numAfectados4 = StringUtils.isBlank(afectados4)?0:Integer.parseInt(afectados4.replace(".", ""));		
		
		/* (Nro Afectados 1 * PorAfe1) + (Nro Afectados 2 * PorAfe2) + (Nro Afectados 3 * PorAfe3) + (Nro Afectados 4 * PorAfe4) / (Nro Afectados 1 + Nro Afectados 2 + Nro Afectados 3 + Nro Afectados 4) */
		double sumaAfeccion = (numAfectados1 * tablaPorcentajesAfeccion.getAfeccionCalidad1().doubleValue()) + (numAfectados2 * tablaPorcentajesAfeccion.getAfeccionCalidad2().doubleValue()) + (numAfectados3 * tablaPorcentajesAfeccion.getAfeccionCalidad3().doubleValue()) + (numAfectados4 * tablaPorcentajesAfeccion.getAfeccionCalidad4().doubleValue());
		// Held as a double so that the division below is done in floating point rather than
		// integer arithmetic.
		double totalAfectados = numAfectados1 + numAfectados2 + numAfectados3 + numAfectados4;				
		
		// A zero total gives 0 instead of dividing by zero. Example with weights 10, 20, 30, 40
		// and counts 2, 0, 1, 0: the sum is 2*10 + 1*30 = 50, the total is 3, and 50/3 = 16.666…
		// rounds to 16.67.
		final BigDecimal porcAfectados = totalAfectados == 0?new BigDecimal(0):new BigDecimal(Calculos.redondear(sumaAfeccion / totalAfectados, 2));
		
		// The rounded value is formatted as a local decimal string and trimmed, the same format
		// cargarDatosTotales uses and aceptar parses back.
		return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(porcAfectados.doubleValue(), 2), false).trim();
	}	
	
	/**
	 * Closes without writing to the sample, so changes made in the dialog are discarded.
	 */
	@FXML private void cerrar(final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");		
		PopupUtils.closeStage(event);
	}
	
	/**
	 * A blank field jumps to 1; otherwise the count goes up by one, and reaching 1000 is set back
	 * to 999, so the button never exceeds three digits.
	 */
	@FXML private void sumarAfectados1(final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAfectados1");
		if(!StringUtils.isBlank(this.textFieldAfectados1.getText())) {
			this.textFieldAfectados1.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados1.getText().replace(".", "")) + 1).trim());
			if(this.textFieldAfectados1.getText().equals("1000")) {
				this.textFieldAfectados1.setText("999");
			}
		} else {
			this.textFieldAfectados1.setText("1");
		}					
		
		// Reformats the new count and recomputes the percentage with all four fields, as the focus
		// handlers do.
		this.textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados1.getText().replace(".", ""))));
		
		this.textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
	}
	
	/**
	 * A blank field or "0" is set to 0, so the minus button never produces a negative count.
	 */
	@FXML private void restarAfectados1(final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAfectados1");		
		if(!StringUtils.isBlank(this.textFieldAfectados1.getText()) && !"0".equals(this.textFieldAfectados1.getText())) {
			this.textFieldAfectados1.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados1.getText().replace(".", "")) - 1).trim());
		} else {
			this.textFieldAfectados1.setText("0");
		}				
		
		this.textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados1.getText().replace(".", ""))));
		
		this.textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
	}	
	
	/**
	 * Same increment rule, with the 999 ceiling, for the second count.
	 */
	@FXML private void sumarAfectados2(final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAfectados2");
		if(!StringUtils.isBlank(this.textFieldAfectados2.getText())) {
			this.textFieldAfectados2.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados2.getText().replace(".", "")) + 1).trim());
			if(this.textFieldAfectados2.getText().equals("1000")) {
				this.textFieldAfectados2.setText("999");
			}
		} else {
			this.textFieldAfectados2.setText("1");
		}							
		
		this.textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados2.getText().replace(".", ""))));
		
		this.textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
	}
	
	/**
	 * Same decrement rule, with a floor of 0, for the second count.
	 */
	@FXML private void restarAfectados2(final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAfectados2");
		if(!StringUtils.isBlank(this.textFieldAfectados2.getText()) && !"0".equals(this.textFieldAfectados2.getText())) {
			this.textFieldAfectados2.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados2.getText().replace(".", "")) - 1).trim());
		} else {
			this.textFieldAfectados2.setText("0");
		}							
		
		this.textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados2.getText().replace(".", ""))));
		
		this.textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
	}	
	
	/**
	 * Same increment rule, with the 999 ceiling, for the third count.
	 */
	@FXML private void sumarAfectados3(final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAfectados3");
		if(!StringUtils.isBlank(this.textFieldAfectados3.getText())) {
			this.textFieldAfectados3.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados3.getText().replace(".", "")) + 1).trim());
			if(this.textFieldAfectados3.getText().equals("1000")) {
				this.textFieldAfectados3.setText("999");
			}
		} else {
			this.textFieldAfectados3.setText("1");
		}							
		
		this.textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados3.getText().replace(".", ""))));
		
		this.textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
	}

	/**
	 * Same decrement rule, with a floor of 0, for the third count.
	 */
	@FXML private void restarAfectados3(final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAfectados3");
		if(!StringUtils.isBlank(this.textFieldAfectados3.getText()) && !"0".equals(this.textFieldAfectados3.getText())) {
			this.textFieldAfectados3.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados3.getText().replace(".", "")) - 1).trim());
		} else {
			this.textFieldAfectados3.setText("0");
		}							
		
		this.textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados3.getText().replace(".", ""))));
		
		this.textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
	}
	
	/**
	 * Same increment rule, with the 999 ceiling, for the fourth count.
	 */
	@FXML private void sumarAfectados4(final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAfectados4");
		if(!StringUtils.isBlank(this.textFieldAfectados4.getText())) {
			this.textFieldAfectados4.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados4.getText().replace(".", "")) + 1).trim());
			if(this.textFieldAfectados4.getText().equals("1000")) {
				this.textFieldAfectados4.setText("999");
			}
		} else {
			this.textFieldAfectados4.setText("1");
		}							
		
		this.textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados4.getText().replace(".", ""))));
		
		this.textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
	}	
	
	/**
	 * Same decrement rule, with a floor of 0, for the fourth count.
	 */
	@FXML private void restarAfectados4(final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAfectados4");
		if(!StringUtils.isBlank(this.textFieldAfectados4.getText()) && !"0".equals(this.textFieldAfectados4.getText())) {
			this.textFieldAfectados4.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados4.getText().replace(".", "")) - 1).trim());
		} else {
			this.textFieldAfectados4.setText("0");
		}							
		
		this.textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados4.getText().replace(".", ""))));
		
		this.textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
	}
	
	@FXML private void aceptar(final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		// The parent controller decides from the dot-free counts whether they may be saved. If it
		// refuses, the error label is shown, the dialog stays open and nothing is written.
		if(!this.controladorOrigen.hayQueGuardarMuestraAfeccion(this.textFieldAfectados1.getText().replace(".", ""), this.textFieldAfectados2.getText().replace(".", ""), this.textFieldAfectados3.getText().replace(".", ""), this.textFieldAfectados4.getText().replace(".", ""))) {
			lblError.setVisible(true);
		} else {
			lblError.setVisible(false);		
			// Blank fields are stored as 0, matching how they are displayed and used in the
			// calculation.
			this.muestraSeleccionada.setAfectados1(StringUtils.isBlank(this.textFieldAfectados1.getText())?0:Utils.stringToInteger(this.textFieldAfectados1.getText().replace(".", "")));
			this.muestraSeleccionada.setAfectados2(StringUtils.isBlank(this.textFieldAfectados2.getText())?0:Utils.stringToInteger(this.textFieldAfectados2.getText().replace(".", "")));
			this.muestraSeleccionada.setAfectados3(StringUtils.isBlank(this.textFieldAfectados3.getText())?0:Utils.stringToInteger(this.textFieldAfectados3.getText().replace(".", "")));
			this.muestraSeleccionada.setAfectados4(StringUtils.isBlank(this.textFieldAfectados4.getText())?0:Utils.stringToInteger(this.textFieldAfectados4.getText().replace(".", "")));
			// Dots are removed and the comma becomes a point, so "1.234,56" is stored as 1234.56
			// and "16,67" as 16.67.
			this.muestraSeleccionada.setPorcentajeAfeccionMuestra(StringUtils.isBlank(this.textFieldPorcAfeccion.getText())?new BigDecimal(0):Utils.stringToBigDecimal(this.textFieldPorcAfeccion.getText().replace(".", "").replace(",", ".")));
			
			// The parent reloads the table for this stratum's zero-based index so that it shows
			// the edited sample before the dialog closes.
			this.controladorOrigen.recargarTablaMuestras(this.numeroPestana-1);
			
			PopupUtils.closeStage(event);
		}		
	}
	
	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	/**
	 * Unlike init, this replaces the stratum label entirely with a number-based text instead of
	 * appending to it.
	 */
	public void setNumeroPestana(final Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
		this.lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
	}
	
	/**
	 * Reads the static MainApp.tasacionHC on every call, so the valuation must already be loaded
	 * when init and the calculation run.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
	
}
