/*
 * Edits the four affected-fruit counts of one sample in one stratum and keeps the sample's
 * affection percentage in step with them. The caller must run init after the FXML is loaded. init
 * reads the stratum number and sample number from the origin controller and loads that sample from
 * the shared TasacionHC. The plus and minus buttons and leaving a field each reformat the count
 * and recompute the percentage. aceptar asks the origin controller whether the values may be
 * saved, writes them into the sample, reloads the origin table and closes the stage.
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
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.Estrato18X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.TablaPorcentajesAfeccion;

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

/**
 * Holds a reference to the sample taken from the model lists. The sample only changes in aceptar,
 * so until then every edit lives in the text fields alone.
 */
public class HojaCampoDialogMuestreo1818AfeccionTotalController implements Initializable{
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1818AfeccionTotalController.class);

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
	private JFXTextField textFieldPorcAfeccion;
	

	@FXML
	private Label lblMuestreoEstrato;
	
	@FXML
	private Label lblMuestraSeleccionada;
	
	@FXML
	private Label lblError;
	
	/**
	 * 1-based stratum number taken from the origin controller. It is used minus one both to index
	 * the strata list and when asking the origin to reload its table.
	 */
	private	Integer numeroPestana;
	
	/**
	 * Set only by init. cargarDatosTotales and aceptar dereference it, so init has to run before
	 * the user can press accept.
	 */
	private HojaCampoDialogMuestreo1818ValoresMuestreoAfeccionTotalController controladorOrigen = null;
	
	/**
	 * The sample object read from the stratum's sample list. aceptar calls its setters directly
	 * and builds no new object.
	 */
	private MuestraAfeccion muestraSeleccionada = null;
	

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"initialize");
	
		
	}
	
	/**
	 * The order matters: controladorOrigen and numeroPestana are assigned before
	 * cargarDatosTotales reads them. Calling init a second time would append the stratum text to
	 * the label again and register a second set of listeners.
	 */
	public void init(HojaCampoDialogMuestreo1818ValoresMuestreoAfeccionTotalController controladorOrigen, String estrato) {
		this.controladorOrigen = controladorOrigen;
		this.numeroPestana = controladorOrigen.getNumeroEstrato();
		this.lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() +" "+estrato);
		this.lblError.setVisible(false);
		// Listeners are added before the fields are filled. The fills call setText, which does not
		// change focus, so no recalculation runs during loading.
		loadListeners();
		cargarDatosTotales(estrato);
	}
	
	/**
	 * For example, an origin label "Muestra: 3" splits to " 3", trims to 3 and selects list index
	 * 2. A label without ':' or with non-numeric text after it throws before anything is shown.
	 */
	private void cargarDatosTotales(String estrato) {
		// The selected sample number follows the ':' in the origin label
		int numMuestra = Integer.parseInt(controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText()+numMuestra);
		
		// Both numbers are 1-based, hence the two minus-one offsets. The stratum element is cast
		// to Estrato18X to reach its affection samples.
		this.muestraSeleccionada = (MuestraAfeccion) ((Estrato18X)getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroPestana.intValue()-1)).getMuestrasAfeccion().get(numMuestra-1);
		
		// Null counts are shown as "0" so the parsing done later in the handlers always finds a
		// number.
		textFieldAfectados1.setText(muestraSeleccionada.getAfectados1() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados1()));
		textFieldAfectados2.setText(muestraSeleccionada.getAfectados2() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados2()));
		textFieldAfectados3.setText(muestraSeleccionada.getAfectados3() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados3()));
		textFieldAfectados4.setText(muestraSeleccionada.getAfectados4() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados4()));
		
		// Shows the stored percentage rounded to two decimals and does not recompute it from the
		// counts. A null value shows "0,00", which matches the comma-decimal format the rest of
		// the dialog parses.
		textFieldPorcAfeccion.setText(muestraSeleccionada.getPorcentajeAfeccionMuestra() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestraSeleccionada.getPorcentajeAfeccionMuestra().doubleValue(), 2), false).trim());
		
	}

	/**
	 * Gives each of the four count fields the same pair of handlers: a key filter, and a reformat
	 * plus recalculation when the field loses focus.
	 */
	private void loadListeners() {
		// numericValidationAndLength is called with a length of 3 for the typed key. Its result
		// goes to stringToInteger and is then dropped, so only the validation call's own effect on
		// the event counts.
		textFieldAfectados1.setOnKeyTyped(e -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e,3));
		});
		textFieldAfectados1.focusedProperty().addListener(new ChangeListener<Boolean>()
		{
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2)
			{
				// arg2 is the new focus state, so this branch runs when the field loses focus.
				if (!arg2)
				{
					if (StringUtils.isBlank(textFieldAfectados1.getText()))
					{
						// A blank field is set to "0" first so the parseInt below never sees an
						// empty string.
						textFieldAfectados1.setText("0");
					}
					// The '.' thousands separators are removed before parsing and the number is
					// formatted again. Text that is still not numeric would throw
					// NumberFormatException here.
					textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados1.getText().replace(".", ""))));
					// The percentage is always recomputed from all four fields, not just the one
					// that changed.
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
					
				}
			}
		});

		// Same key filter and focus handling as field 1, applied to field 2.
		textFieldAfectados2.setOnKeyTyped(e -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e,3));
		});
		textFieldAfectados2.focusedProperty().addListener(new ChangeListener<Boolean>()
		{
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2)
			{
				if (!arg2)
				{
					if (StringUtils.isBlank(textFieldAfectados2.getText()))
					{
						textFieldAfectados2.setText("0");
					}
					textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados2.getText().replace(".", ""))));
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
				}
			}
		});

		// Same key filter and focus handling as field 1, applied to field 3.
		textFieldAfectados3.setOnKeyTyped(e -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e,3));
		});
		textFieldAfectados3.focusedProperty().addListener(new ChangeListener<Boolean>()
		{
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2)
			{
				if (!arg2)
				{
					if (StringUtils.isBlank(textFieldAfectados3.getText()))
					{
						textFieldAfectados3.setText("0");
					}
					textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados3.getText().replace(".", ""))));
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
				}
			}
		});

		// Same key filter and focus handling as field 1, applied to field 4.
		textFieldAfectados4.setOnKeyTyped(e -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e,3));
		});
		textFieldAfectados4.focusedProperty().addListener(new ChangeListener<Boolean>()
		{
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2)
			{
				if (!arg2)
				{
					if (StringUtils.isBlank(textFieldAfectados4.getText()))
					{
						textFieldAfectados4.setText("0");
					}
					textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados4.getText().replace(".", ""))));
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
				}
			}
		});
	}
	
	/**
	 * Re-reads the four quality affection percentages from the summary table on every call. Each
	 * count is weighted by its percentage, and blank counts count as 0. Example: counts 2, 0, 1, 0
	 * with percentages 10, 20, 40, 60 give aux = 2*10 + 1*40 = 60 and a total of 3, so 60/3 = 20
	 * and the result is "20,00".
	 */
	private String calculoPorcAfeccionMuestra(String txtFieldAfectados1, String txtFieldAfectados2, String txtFieldAfectados3, String txtFieldAfectados4) {
		TablaPorcentajesAfeccion afeccionResumen = getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();
		
		
		int afectados1 = StringUtils.isBlank(txtFieldAfectados1) ? 0 : Integer.parseInt(txtFieldAfectados1.replace(".", ""));
		int afectados2 = StringUtils.isBlank(txtFieldAfectados2) ? 0 : Integer.parseInt(txtFieldAfectados2.replace(".", ""));
		int afectados3 = StringUtils.isBlank(txtFieldAfectados3) ? 0 : Integer.parseInt(txtFieldAfectados3.replace(".", ""));
		int afectados4 = StringUtils.isBlank(txtFieldAfectados4) ? 0 : Integer.parseInt(txtFieldAfectados4.replace(".", ""));
		
		// Weighted mean of the quality affection percentages
		double aux = (afectados1*afeccionResumen.getAfeccionCalidad1().doubleValue() 
					+ afectados2*afeccionResumen.getAfeccionCalidad2().doubleValue() 
					+ afectados3*afeccionResumen.getAfeccionCalidad3().doubleValue() 
					+ afectados4*afeccionResumen.getAfeccionCalidad4().doubleValue());

		// The sum is kept as a double so the division below is not integer division.
		double totalAfectados = afectados1 + afectados2 + afectados3 + afectados4;
		
		BigDecimal valor = new BigDecimal(0);
		// When all counts are zero the result stays 0 instead of dividing by zero, so an empty
		// sample shows "0,00".
		if(totalAfectados != 0){
			valor = new BigDecimal(Calculos.redondear(aux/totalAfectados,2));
		}
		
		// The value is already rounded, so this second rounding changes nothing. The output uses
		// the locale currency format without a symbol, with a comma as the decimal mark.
		return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valor.doubleValue(), 2), false).trim();
	}
	
	@FXML
	private void cerrar(ActionEvent event){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"initialize");
		PopupUtils.closeStage(event);
	}
	
	@FXML
	private void sumarAfectados1(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"sumarAfectados1");
		if (!StringUtils.isBlank(this.textFieldAfectados1.getText()))
		{
			this.textFieldAfectados1.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados1.getText().replace(".", "")) + 1).trim());
			if (this.textFieldAfectados1.getText().equals("1000"))
			{
				this.textFieldAfectados1.setText("999");
			}
		}
		else
		{
			this.textFieldAfectados1.setText("1");
		}
		this.textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados1.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
	}

	@FXML
	private void restarAfectados1(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"restarAfectados1");
		if (!StringUtils.isBlank(this.textFieldAfectados1.getText()) && !"0".equals(this.textFieldAfectados1.getText()))
		{
			this.textFieldAfectados1.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados1.getText().replace(".", "")) - 1).trim());
		}
		else
		{
			this.textFieldAfectados1.setText("0");
		}
		this.textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados1.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
	}

	@FXML
	private void sumarAfectados2(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"sumarAfectados2");
		if (!StringUtils.isBlank(this.textFieldAfectados2.getText()))
		{
			this.textFieldAfectados2.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados2.getText().replace(".", "")) + 1).trim());
			if (this.textFieldAfectados2.getText().equals("1000"))
			{
				this.textFieldAfectados2.setText("999");
			}
		}
		else
		{
			this.textFieldAfectados2.setText("1");
		}
		this.textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados2.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
	}

	@FXML
	private void restarAfectados2(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"restarAfectados2");
		if (!StringUtils.isBlank(this.textFieldAfectados2.getText()) && !"0".equals(this.textFieldAfectados2.getText()))
		{
			this.textFieldAfectados2.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados2.getText().replace(".", "")) - 1).trim());
		}
		else
		{
			this.textFieldAfectados2.setText("0");
		}
		this.textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados2.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
	}

	@FXML
	private void sumarAfectados3(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"sumarAfectados3");
		if (!StringUtils.isBlank(this.textFieldAfectados3.getText()))
		{
			this.textFieldAfectados3.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados3.getText().replace(".", "")) + 1).trim());
			if (this.textFieldAfectados3.getText().equals("1000"))
			{
				this.textFieldAfectados3.setText("999");
			}
		}
		else
		{
			this.textFieldAfectados3.setText("1");
		}
		this.textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados3.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
	}

	@FXML
	private void restarAfectados3(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"restarAfectados3");
		if (!StringUtils.isBlank(this.textFieldAfectados3.getText()) && !"0".equals(this.textFieldAfectados3.getText()))
		{
			this.textFieldAfectados3.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados3.getText().replace(".", "")) - 1).trim());
		}
		else
		{
			this.textFieldAfectados3.setText("0");
		}
		this.textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados3.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
	}

	@FXML
	private void sumarAfectados4(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"sumarAfectados4");
		if (!StringUtils.isBlank(this.textFieldAfectados4.getText()))
		{
			this.textFieldAfectados4.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados4.getText().replace(".", "")) + 1).trim());
			if (this.textFieldAfectados4.getText().equals("1000"))
			{
				this.textFieldAfectados4.setText("999");
			}
		}
		else
		{
			this.textFieldAfectados4.setText("1");
		}
		this.textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados4.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
	}

	@FXML
	private void restarAfectados4(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"restarAfectados4");
		if (!StringUtils.isBlank(this.textFieldAfectados4.getText()) && !"0".equals(this.textFieldAfectados4.getText()))
		{
			this.textFieldAfectados4.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados4.getText().replace(".", "")) - 1).trim());
		}
		else
		{
			this.textFieldAfectados4.setText("0");
		}
		this.textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados4.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
	}
	
	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"aceptar");
		if(!controladorOrigen.hayQueGuardarMuestraAfeccion(textFieldAfectados1.getText().replace(".", ""), textFieldAfectados2.getText().replace(".", ""), textFieldAfectados3.getText().replace(".", ""), textFieldAfectados4.getText().replace(".", ""))){
			lblError.setVisible(true);
		}else{
			lblError.setVisible(false);
			
			// Blank counts are stored as 0, matching how calculoPorcAfeccionMuestra treats them.
			muestraSeleccionada.setAfectados1((StringUtils.isBlank(textFieldAfectados1.getText())) ? 0 : Utils.stringToInteger(textFieldAfectados1.getText().replace(".", "")));
			muestraSeleccionada.setAfectados2((StringUtils.isBlank(textFieldAfectados2.getText())) ? 0 : Utils.stringToInteger(textFieldAfectados2.getText().replace(".", "")));
			muestraSeleccionada.setAfectados3((StringUtils.isBlank(textFieldAfectados3.getText())) ? 0 : Utils.stringToInteger(textFieldAfectados3.getText().replace(".", "")));
			muestraSeleccionada.setAfectados4((StringUtils.isBlank(textFieldAfectados4.getText())) ? 0 : Utils.stringToInteger(textFieldAfectados4.getText().replace(".", "")));
			
			// Turns the displayed percentage back into a plain decimal before storing it. For
			// example, "1.234,56" becomes "1234.56" and "12,50" becomes "12.50". A blank field is
			// stored as 0.
			muestraSeleccionada.setPorcentajeAfeccionMuestra((StringUtils.isBlank(textFieldPorcAfeccion.getText())) ? new BigDecimal(0) : Utils.stringToBigDecimal(textFieldPorcAfeccion.getText().replace(".", "").replace(",", ".")));
			
			// The sample is updated before this reload is requested. The 1-based stratum number is
			// passed as a zero-based index.
			controladorOrigen.recargarTablaMuestras(numeroPestana-1);
			
			PopupUtils.closeStage(event);			
		}
		
	}

	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	/**
	 * Replaces the stratum label with a fixed text rather than appending to it as init does. It
	 * does not reload the sample or the fields.
	 */
	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
		this.lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
	}

	/**
	 * Every model read in this controller goes through this static field on MainApp. All the
	 * getter chains start here and assume each step down to the strata and the summary table is
	 * present.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

}
