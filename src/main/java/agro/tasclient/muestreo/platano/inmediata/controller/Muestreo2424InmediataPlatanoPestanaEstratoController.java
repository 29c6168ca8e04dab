/*
 * Drives one stratum tab of the immediate banana sampling screen. It shows the stratum's figures
 * from the shared TasacionHC, writes edits back into that stratum, and asks the parent controller
 * to recompute after each change. A sample is taken in steps. First a phenological-state button,
 * then a defoliation button, which registers the sample in the stratum's detail lists and sets the
 * plant damage from a weight table. For states B to F with a numeric defoliation, the hands of one
 * bunch are then graded and accepted with OK, which adds them to the stratum totals. Methods only
 * fill the shared ConstantesPlatano enable maps; obtenerEstilosBotones applies them by reflection,
 * and the selection per stratum is kept as a "defoliation_state" string in a MainApp array so a
 * rebuilt tab can restore it.
 */
package agro.tasclient.muestreo.platano.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.muestreo.platano.inmediata.model.MuestraDefoliacionBean;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.DetalleDef;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;
import es.agroseguro.tipostablet2020.SiNo;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URL;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Muestreo2424InmediataPlatanoPestanaEstratoController implements Initializable {
	
	/**
	 * Receives only the reflection errors caught in obtenerEstilosBotones.
	 */
	private static final Logger LOGGER = Logger.getLogger(Muestreo2424InmediataPlatanoPestanaEstratoController.class);
	
	/**
	 * FXML resources for the three dialogs; each abrir method loads one of them into a new Stage
	 * on every call.
	 */
	private final String DATOS_VISITAS_ANTERIORES = "/agro/tasclient/muestreo/platano/inmediata/view/dialog/MuestreoPlatanoInmediataVisitasAnteriores.fxml";
	private final String MUESTREO_FENOLOGIA = "/agro/tasclient/muestreo/platano/inmediata/view/dialog/MuestreoPlatanoInmediataFenologia.fxml";
	private final String MUESTREO_CALIDAD_MANOS = "/agro/tasclient/muestreo/platano/inmediata/view/dialog/MuestreoPlatanoInmediataCalidadManos.fxml";
	
	/**
	 * Hand count that cargarValoresEstrato puts in Nº de manos and Sin Daño while
	 * MainApp.isPulsadoDefoliacionPlatano() is true, which accionDefol arranges around its
	 * recalculation; otherwise both start at 0.
	 */
	private static final String NUMERO_MANOS_DEFECTO = "13";
	
	/**
	 * Injected by FXMLLoader by field name. obtenerEstilosBotones looks each text field up in
	 * ConstantesPlatano.estadoCampoTexto by its node id, so every id needs an entry there.
	 */
	@FXML
	private JFXTextField txtDanioPlanta;
	@FXML
	private JFXTextField txtHija;
	@FXML
	private JFXTextField txtRecol;
	@FXML
	private JFXComboBox<String> comboFMuestreo;
	@FXML
	private JFXTextField txtMadreCaida;
	@FXML
	private JFXTextField txtNumeroManos;
	@FXML
	private JFXTextField txtSinDanio;
	@FXML
	private JFXTextField txtLeve;
	@FXML
	private JFXTextField txtMedio;
	@FXML
	private JFXTextField txtGrave;
	@FXML
	private JFXTextField txtCalidadPina;
	@FXML
	private JFXComboBox<String> comboHijaCaida;
	@FXML
	private JFXTextField txtHijaCaida;
	@FXML
	private JFXTextField txtCaidaNG;
	@FXML
	private JFXTextField txtKgDescontarCantidad;
	@FXML
	private JFXTextField txtKgDescontarCalidad;
	@FXML
	private JFXTextField txtCoefReductorPina;
	@FXML
	private JFXTextField txtDatosEstratoCantidad;
	@FXML
	private JFXTextField txtDatosEstratoCalidad;
	@FXML
	private JFXTextField txtDatosEstratoTumbadas;
	@FXML
	private JFXTextField txtDatosEstratoTotal;
	@FXML
	private JFXTextField txtDatosEstratoHijas;
	@FXML
	private JFXTextField txtDatosEstratoSiniestro;
	@FXML
	private JFXTextField txtDatosEstratoReco;
	
	/**
	 * Buttons are looked up in ConstantesPlatano.estadoBoton by node id, where the selection
	 * buttons are keyed boton_0 to boton_100, boton_MT and boton_AP3 to boton_F. accionDefol and
	 * accionEF take the part of the clicked button's id after '_' as the selected value, so those
	 * ids must contain '_'.
	 */
	@FXML
	private Button boton0;
	@FXML
	private Button boton10;
	@FXML
	private Button boton20;
	@FXML
	private Button boton30;
	@FXML
	private Button boton40;
	@FXML
	private Button boton50;
	@FXML
	private Button boton60;
	@FXML
	private Button boton70;
	@FXML
	private Button boton80;
	@FXML
	private Button boton90;
	@FXML
	private Button boton100;
	@FXML
	private Button botonMadreCaida;
	@FXML
	private Button botonReset;
	@FXML
	private Button botonHijaCaida;
	@FXML
	private Button botonCaidaNG;
	@FXML
	private Button botonAP3;
	@FXML
	private Button botonAP2;
	@FXML
	private Button botonAP1;
	@FXML
	private Button botonB;
	@FXML
	private Button botonC;
	@FXML
	private Button botonD;
	@FXML
	private Button botonE;
	@FXML
	private Button botonF;
	@FXML
	private Button botonHija;
	@FXML
	private Button botonRecol;
	@FXML
	private Button botonRestar;
	@FXML
	private Button botonSumar;
	@FXML
	private Button botonOK;
	@FXML
	private Button botonSinDanio;
	@FXML
	private Button botonLeve;
	@FXML
	private Button botonMedio;
	@FXML
	private Button botonGrave;
	@FXML
	private Button botonVisitasAnteriores;
	@FXML
	private Button botonFenologia;
	@FXML
	private Button botonCalidadManos;
	
	/**
	 * Set by cargarValoresEstrato to the stratum number counted from 1.
	 */
	@FXML
	private Label labelNombreEstrato;
	
	/**
	 * Passed on to PopupUtils when a dialog opens; nothing else in this class reads it.
	 */
	private MainApp mainApp;
	/**
	 * Parent controller whose realizarCalculosPlatano runs after model changes made here. It is
	 * null until setControladorOrigen, and listeners and button actions call it without a check.
	 */
	private Muestreo2424InmediataPlatanoController controladorOrigen = null;
	/**
	 * Index of this tab's stratum both in the model's estrato list and in
	 * MainApp.getEstratosPlatanoDefol_EF().
	 */
	private int numeroEstrato = 0;
	/**
	 * Current selection. Together they form the key "defoliation_state" used for the saved string,
	 * the bean id and ConstantesPlatano.pesosDefoliacion, e.g. "20_B". reseteo sets both back to
	 * null.
	 */
	private String estadofenologicoSeleccionado = null;
	private String defoliacionSeleccionada = null;

	/**
	 * Counts of the last bunch accepted by accionOK, kept so quitarMuestreoManosTotales can
	 * subtract exactly that bunch. Each OK overwrites them, so only the latest bunch can be taken
	 * back.
	 */
	private int manosDaniadasAux = 0;
	private int manosCalidad0Aux = 0;
	private int manosCalidad25Aux = 0;
	private int manosCalidad65Aux = 0;
	private int manosCalidad100Aux = 0;
	
	/**
	 * Gates quitarMuestreoManosTotales. It is set by an accepted OK or by restoring a state from
	 * B to F with a numeric defoliation, and cleared at the start of controlVisibilidadCampos and
	 * after a reset.
	 */
	private boolean manosOk = false;
	
	/**
	 * Each tab instance keeps its own sample, and setUnaMuestra replaces it for this tab only.
	 */
	private MuestraDefoliacionBean unaMuestra = new MuestraDefoliacionBean();
	
	/**
	 * Raised by a key typed in the matching field and cleared when it loses focus. A recalculation
	 * therefore runs only if the user typed; just tabbing through stores the value without
	 * recalculating.
	 */
	private boolean modificadoHija = false; 
	private boolean modificadoRecol = false;
	private boolean modificadoHijaCaida = false; 
	private boolean modificadoFactorCalidadPina = false;
	private boolean modificadoCaidaNG = false; 
	private boolean modificadoCoefReductorPina = false;
	private boolean modificadoCalidadDescontar = false;
	private boolean modificadoCantidadDescontar = false;
	
	/**
	 * FXML loading does no setup; it waits for inicializarVista and cargarValoresEstrato, which
	 * rely on numeroEstrato and controladorOrigen being set first.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
	}
	
	/**
	 * The combos are filled before controlVisibilidadCampos, which decides from MainApp state
	 * whether to reset or restore this stratum's selection and then applies every enable state.
	 */
	public void inicializarVista(){
		
		loadComboBox();
		controlVisibilidadCampos();
		
	}
	
	/**
	 * Fills each control from this stratum of the shared TasacionHC. Listeners are attached first;
	 * setText from code raises no focus change, and the combo listeners skip a change whose old
	 * value is null, so the first setValue here on an empty combo does not recalculate.
	 */
	public void cargarValoresEstrato(){
		
		loadListeners();
		
		labelNombreEstrato.setText("Detalle de Toma de Muestras Estrato "+(numeroEstrato+1));
		
		// The stored SiNo value is shown as its text, e.g. "SI", which loadComboBox must already
		// offer as an item.
		comboFMuestreo.setValue(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getFueraMuestrasMadreCaida().value());
		
		comboHijaCaida.setValue(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getFueraMuestrasHijaCaida().value());
		
		txtDanioPlanta.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getDanioPlanta().doubleValue(), 2), false).trim());
		
		txtHija.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getPlantasHijas()));
		
		txtRecol.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getPlantasRecolectadas()));
		
		txtMadreCaida.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getPlantasMadreMuestreadasTumbadas()));
		
		txtHijaCaida.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getPlantasHijaCaidas()));
		
		txtCalidadPina.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getFactorCalidad().doubleValue(), 2), false).trim());
		
		txtCaidaNG.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getPlantasNoGarantizadas()));
		
		// Nº de manos and Sin Daño start equal so the four severities add up to the total. The
		// hand fields are not read from the model, which holds only running totals.
		txtNumeroManos.setText(MainApp.isPulsadoDefoliacionPlatano()? NUMERO_MANOS_DEFECTO : "0");
		txtSinDanio.setText(MainApp.isPulsadoDefoliacionPlatano()? NUMERO_MANOS_DEFECTO : "0");
		
		txtLeve.setText("0");
		txtMedio.setText("0");
		txtGrave.setText("0");
		
		txtKgDescontarCantidad.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getPerdidasCantidadDescontar()));
		
		txtKgDescontarCalidad.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getPerdidasCalidadDescontar()));
		
		txtCoefReductorPina.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getCoeficienteReductorPina().doubleValue(), 2), false).trim());
		
		txtDatosEstratoCantidad.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getPerdidasCantidadDefoliacion()));
		
		txtDatosEstratoCalidad.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getPerdidasCalidad()));
		
		txtDatosEstratoTumbadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getPerdidasCantidadPlantasCaidas()));
		
		// Kilos perdidos is the sum of the three loss figures just shown, parsed back after
		// removing '.' grouping marks, e.g. "1.200" + "300" + "0" gives 1200 + 300 + 0 = 1500.
		// Loading the tab therefore also writes this sum into the model.
		int i = Integer.parseInt(txtDatosEstratoCantidad.getText().replace(".",""))+Integer.parseInt(txtDatosEstratoCalidad.getText().replace(".",""))+Integer.parseInt(txtDatosEstratoTumbadas.getText().replace(".", ""));
		
		txtDatosEstratoTotal.setText(FormatUtils.integerToStringFormatted(i));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setKilosPerdidos(i);
		
		// Shows the same model value as txtHijaCaida, plantasHijaCaidas.
		txtDatosEstratoHijas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getPlantasHijaCaidas()));
		
		txtDatosEstratoSiniestro.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getPorcentajeProduccionSiniestrada().doubleValue(), 2), false ).trim());
		
		txtDatosEstratoReco.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getPorcentajeProduccionRecolectada().doubleValue(), 2),false).trim());

	}
	
	/* Listeners de los campos del estrato: validan la entrada, guardan el valor en la tasación y, si se ha modificado,
	 * lanzan los cálculos en el controller de la pantalla principal Muestreo2424InmediataPlatanoController. */
	private void loadListeners() {
		
		// Caida Hija, listener
		txtHijaCaida.setOnKeyTyped(event -> {
			// The converted result is dropped; what this handler keeps is the modified flag. The
			// length argument 5 matches the 99.999 cap used by accionHijaCaida.
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
			modificadoHijaCaida = true;
		});
		
		txtHijaCaida.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				// Runs on focus loss only. A blank field becomes "0" so parsing never meets an
				// empty string. The value goes to the model with '.' grouping removed and the
				// field is redisplayed formatted, e.g. "1.234" is stored as 1234.
				if (newValue == false) {
					if (StringUtils.isBlank(txtHijaCaida.getText())) {
						txtHijaCaida.setText("0");
					}
					
					// Without a loaded TasacionHC nothing is stored or reformatted, but the
					// recalculation below still runs if the field was typed in.
					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setPlantasHijaCaidas(Integer.parseInt(txtHijaCaida.getText().replace(".", "")));
						txtHijaCaida.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtHijaCaida.getText().replace(".", ""))));
					}
					
					if(modificadoHijaCaida){
						controladorOrigen.realizarCalculosPlatano();
					}
					
					// Cleared on every focus loss, so the next leave recalculates only after new
					// typing.
					modificadoHijaCaida = false;
				}
			}
		});
		
		
		// PlantasHijas, listener
		txtHija.setOnKeyTyped(event -> {
			// txtHija, txtRecol and txtCaidaNG follow the same type-then-leave cycle as
			// txtHijaCaida, each writing its own stratum field.
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
			modificadoHija = true;
		});
		
		txtHija.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				if (newValue == false) {
					if (StringUtils.isBlank(txtHija.getText())) {
						txtHija.setText("0");
					}
					
					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setPlantasHijas(Integer.parseInt(txtHija.getText().replace(".", "")));
						txtHija.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtHija.getText().replace(".", ""))));
					}
					
					if(modificadoHija){
						controladorOrigen.realizarCalculosPlatano();
					}
					
					modificadoHija = false;
				}
			}
		});
		
		// PlantasRecolectadas, listener
		txtRecol.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
			modificadoRecol = true;
		});
		
		txtRecol.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				if (newValue == false) {
					if (StringUtils.isBlank(txtRecol.getText())) {
						txtRecol.setText("0");
					}
					
					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setPlantasRecolectadas(Integer.parseInt(txtRecol.getText().replace(".", "")));
						txtRecol.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtRecol.getText().replace(".", ""))));
					}
					
					if(modificadoRecol){
						controladorOrigen.realizarCalculosPlatano();
					}
					
					modificadoRecol = false;
				}
			}
		});
		
		// Caida NoGarantizadas, listener
		txtCaidaNG.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
			modificadoCaidaNG = true;
		});
		
		txtCaidaNG.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				if (newValue == false) {
					if (StringUtils.isBlank(txtCaidaNG.getText())) {
						txtCaidaNG.setText("0");
					}
					
					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setPlantasNoGarantizadas(Integer.parseInt(txtCaidaNG.getText().replace(".", "")));
						txtCaidaNG.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtCaidaNG.getText().replace(".", ""))));
					}
					
					if(modificadoCaidaNG){
						controladorOrigen.realizarCalculosPlatano();
					}
					
					modificadoCaidaNG = false;
				}
			}
		});
				
				
		// Factor Calidad, listener
		txtCalidadPina.setOnKeyTyped(event -> {
			// Decimal field; the validation gets 3 and 2 as its arguments, against 1 and 4 for the
			// pruning coefficient below.
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
			modificadoFactorCalidadPina = true;
		});
		
		txtCalidadPina.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				if (newValue == false) {
					if (StringUtils.isBlank(txtCalidadPina.getText())) {
						// A blank becomes "0,00" rather than "0". The model receives the text as
						// typed through Utils.stringToBigDecimal; only the display is then rounded
						// to 2 decimals, after ',' is turned into '.' for parsing.
						txtCalidadPina.setText("0,00");
					}
					
					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setFactorCalidad(Utils.stringToBigDecimal(txtCalidadPina.getText()));
						txtCalidadPina.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(txtCalidadPina.getText().replace(",", ".")), 2),false).trim());
					}
					
					if(modificadoFactorCalidadPina){
						controladorOrigen.realizarCalculosPlatano();
					}
					
					modificadoFactorCalidadPina = false;
				}
			}
		});
		
		// Campos tipo combobox
		comboFMuestreo.valueProperty().addListener(new ChangeListener<String>() {
		    @Override public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue) {
		    	// A null old value means the combo had no value yet, as on the first load, so only
		    	// later changes are stored as SiNo and trigger a recalculation.
		    	if (!StringUtils.isBlank(newValue)&& oldValue!=null) {
					getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setFueraMuestrasMadreCaida(SiNo.fromValue(newValue));
					
					controladorOrigen.realizarCalculosPlatano();
				}
		    }
		});
		
		comboHijaCaida.valueProperty().addListener(new ChangeListener<String>() {
		    @Override public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue) {
		    	if (!StringUtils.isBlank(newValue)&& oldValue!=null) {
					getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setFueraMuestrasHijaCaida(SiNo.fromValue(newValue));
					
					controladorOrigen.realizarCalculosPlatano();
				}
		    }
		});
		
		
		// Cantidad kg (PERDIDA) para Descontar, listener
		txtKgDescontarCantidad.setOnKeyTyped(event -> {
			// Kilo fields pass 9 as the length argument instead of the 5 of the plant counts;
			// otherwise they follow the same cycle as the integer fields above.
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
			modificadoCantidadDescontar = true;
		});
		
		txtKgDescontarCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				if (newValue == false) {
					if (StringUtils.isBlank(txtKgDescontarCantidad.getText())) {
						txtKgDescontarCantidad.setText("0");
					}
					
					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setPerdidasCantidadDescontar(Integer.parseInt(txtKgDescontarCantidad.getText().replace(".", "")));
						txtKgDescontarCantidad.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtKgDescontarCantidad.getText().replace(".", ""))));
					}
					
					if(modificadoCantidadDescontar){
						controladorOrigen.realizarCalculosPlatano();
					}
					
					modificadoCantidadDescontar = false;
				}
			}
		});	
		
		
		// Calidad kg (PERDIDA) para Descontar, listener
		txtKgDescontarCalidad.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
			modificadoCalidadDescontar = true;
		});
		
		txtKgDescontarCalidad.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				if (newValue == false) {
					if (StringUtils.isBlank(txtKgDescontarCalidad.getText())) {
						txtKgDescontarCalidad.setText("0");
					}
					
					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setPerdidasCalidadDescontar(Integer.parseInt(txtKgDescontarCalidad.getText().replace(".", "")));
						txtKgDescontarCalidad.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtKgDescontarCalidad.getText().replace(".", ""))));
					}
					
					if(modificadoCalidadDescontar){
						controladorOrigen.realizarCalculosPlatano();
					}
					
					modificadoCalidadDescontar = false;
				}
			}
		});
		
		// Factor Coeficiente de Reducción de Pina, listener
		txtCoefReductorPina.setOnKeyTyped(event -> {
			// Unlike the quality factor, the coefficient is redisplayed with 4 decimals through
			// bigDecimalToString3 after leaving the field.
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 1, 4));
			modificadoCoefReductorPina = true;
		});
		
		txtCoefReductorPina.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				if (newValue == false) {
					if (StringUtils.isBlank(txtCoefReductorPina.getText())) {
						txtCoefReductorPina.setText("0,00");
					}
					
					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setCoeficienteReductorPina(Utils.stringToBigDecimal(txtCoefReductorPina.getText()));
						txtCoefReductorPina.setText(FormatUtils.bigDecimalToString3(Utils.stringToBigDecimal(txtCoefReductorPina.getText().replace(",", ".")), 4));
					}
					
					if(modificadoCoefReductorPina){
						controladorOrigen.realizarCalculosPlatano();
					}
					
					modificadoCoefReductorPina = false;
				}
			}
		});
		
		
		
		// The five hand fields only validate keystrokes and reformat on leave. They set no
		// modified flag, write nothing to the model and do not recompute Daño Planta; that happens
		// only through the hand buttons and accionOK.
		txtNumeroManos.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2));
		});
		
		// Numero Manos, listener
		txtNumeroManos.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				if (newValue == false) {
					// isFocusTraversable mirrors the enabled state that
					// habilitarDeshabilitarCampoTexto sets, so a disabled hand field is left
					// untouched.
					if(txtNumeroManos.isFocusTraversable()){
						if (StringUtils.isBlank(txtNumeroManos.getText())) {
							txtNumeroManos.setText("0");
						}
						
						if(getTasacionHC() != null){
							txtNumeroManos.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtNumeroManos.getText().replace(".", ""))));
						}
					}
				}
			}
		});	
		
		txtSinDanio.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2));
		});
		
		// Sin Daño, listener
		txtSinDanio.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				if (newValue == false) {
					if(txtSinDanio.isFocusTraversable()){
						if (StringUtils.isBlank(txtSinDanio.getText())) {
							txtSinDanio.setText("0");
						}
						
						if(getTasacionHC() != null){
							txtSinDanio.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtSinDanio.getText().replace(".", ""))));
						}
					}
				}
			}
		});	
		
		txtLeve.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2));
		});
		
		// Daño Leve, listener
		txtLeve.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				if (newValue == false) {
					if(txtLeve.isFocusTraversable()){
						if (StringUtils.isBlank(txtLeve.getText())) {
							txtLeve.setText("0");
						}
						
						if(getTasacionHC() != null){
							txtLeve.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtLeve.getText().replace(".", ""))));
						}
					}
				}
			}
		});	
		
		txtMedio.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2));
		});
		
		// Daño Medio, listener
		txtMedio.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				if (newValue == false) {
					if(txtMedio.isFocusTraversable()){
						if (StringUtils.isBlank(txtMedio.getText())) {
							txtMedio.setText("0");
						}
						
						if(getTasacionHC() != null){
							txtMedio.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtMedio.getText().replace(".", ""))));
						}
					}
				}
			}
		});	
		
		txtGrave.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2));
		});
		
		// Daño Grave, listener
		txtGrave.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				if (newValue == false) {
					if(txtGrave.isFocusTraversable()){
						if (StringUtils.isBlank(txtGrave.getText())) {
							txtGrave.setText("0");
						}
						
						if(getTasacionHC() != null){
							txtGrave.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtGrave.getText().replace(".", ""))));
						}
					}
				}
			}
		});	
				
	}
	
	public void setMainApp(MainApp mainApp) {

		this.mainApp = mainApp;

	}
	
	private void controlVisibilidadCampos(){
		// Cleared first so the first-time reset below cannot subtract hand totals through
		// quitarMuestreoManosTotales. Only a restored B to F numeric selection sets it again.
		manosOk = false;
		
		// The first-time flag is static on MainApp and is cleared at the end of this method, so
		// only the first tab initialised while it is set gets reset. Later tabs restore or clear
		// their saved selection; accionEF also clears the flag.
		if(MainApp.isPrimeraVezMuestreoPlatano()){
			accionResetAux();
		}else{
			// The saved string is blank after reseteo or before any choice, "_B" after a state
			// only, and e.g. "20_B" or "MT_B" after a defoliation.
			if(StringUtils.isBlank(MainApp.getEstratosPlatanoDefol_EF()[numeroEstrato])){//no hay ni estados ni defoliacion
				reseteo();
			}else{ // si hay estados y defoliacion que no se quede vacia
				establecerEstilosSegunEstrato();
			}
		}
		
		// visitas anteriores --> comprobar si existe informacion de las visitas anteriores
		if(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getVisitaAnterior() != null && MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getVisitaAnterior().getValor()!=null && MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getVisitaAnterior().getValor().intValue() != 0){
			ConstantesPlatano.estadoBoton.put("botonVisitasAnteriores", true); // se pone disponible el icono de visitas anteriores
		}else{
			ConstantesPlatano.estadoBoton.put("botonVisitasAnteriores", false);
		}
		
		// None of the map changes above reach the controls until this call.
		obtenerEstilosBotones();
		MainApp.setPrimeraVezMuestreoPlatano(false);
	}
	
	/**
	 * Recupera la combinacion EF y Def seleccionadas
	 * Las guarda en los Id de la Muestra
	 */
	private void establecerEstilosSegunEstrato() {
		
		// Obtengo los valores desde el array global
		estadofenologicoSeleccionado = MainApp.getEstratosPlatanoDefol_EF()[numeroEstrato].split("_")[1].trim();
		// The saved string splits on '_' into defoliation then state. "20_B" gives "20" and "B",
		// and "_B" gives "" and "B", so a state chosen without a defoliation restores with the
		// defoliation blank.
		defoliacionSeleccionada = MainApp.getEstratosPlatanoDefol_EF()[numeroEstrato].split("_")[0].trim();
		
		// Estilos y seteo de botones en estado inicial
		ConstantesPlatano.estadoBoton.put("botonRestar",false);
		// All hand controls are first switched off, so a restored state without a qualifying
		// defoliation leaves them disabled.
		ConstantesPlatano.estadoBoton.put("botonSumar",false);
		ConstantesPlatano.estadoBoton.put("botonOK",false);
		ConstantesPlatano.estadoBoton.put("botonSinDanio",false);
		ConstantesPlatano.estadoBoton.put("botonLeve",false);
		ConstantesPlatano.estadoBoton.put("botonMedio",false);
		ConstantesPlatano.estadoBoton.put("botonGrave",false);
		
		ConstantesPlatano.estadoCampoTexto.put("txtNumeroManos",false);
		ConstantesPlatano.estadoCampoTexto.put("txtSinDanio",false);
		ConstantesPlatano.estadoCampoTexto.put("txtLeve",false);
		ConstantesPlatano.estadoCampoTexto.put("txtMedio",false);
		ConstantesPlatano.estadoCampoTexto.put("txtGrave",false);
		
		// seleccion EF
		if(!StringUtils.isBlank(estadofenologicoSeleccionado)){
			// Hides the state buttons and shows the defoliation buttons, as accionEF does.
			estiloSeleccionarEF();
			
			unaMuestra.setEstadoFenologico(estadofenologicoSeleccionado);
		}
		
		// seleccion Defoliacion
		if(!StringUtils.isBlank(defoliacionSeleccionada)){
			// For AP states or MT, estiloSeleccionarDefol shows the state buttons again so a new
			// sample can begin.
			estiloSeleccionarDefol();
			
			unaMuestra.setDefoliacion(defoliacionSeleccionada);
			unaMuestra.setId(defoliacionSeleccionada +"_"+ estadofenologicoSeleccionado);
			
			// Solo con estados B a F y defoliación numérica se habilita el muestreo de manos
			if(estadofenologicoSeleccionado.matches("[B-F]") && defoliacionSeleccionada.matches("[0-9]*")){
				ConstantesPlatano.estadoBoton.put("botonRestar",true);
				ConstantesPlatano.estadoBoton.put("botonSumar",true);
				ConstantesPlatano.estadoBoton.put("botonOK",true);
				ConstantesPlatano.estadoBoton.put("botonSinDanio",true);
				ConstantesPlatano.estadoBoton.put("botonLeve",true);
				ConstantesPlatano.estadoBoton.put("botonMedio",true);
				ConstantesPlatano.estadoBoton.put("botonGrave",true);
				
				ConstantesPlatano.estadoCampoTexto.put("txtNumeroManos",true);
				ConstantesPlatano.estadoCampoTexto.put("txtSinDanio",true);
				ConstantesPlatano.estadoCampoTexto.put("txtLeve",true);
				ConstantesPlatano.estadoCampoTexto.put("txtMedio",true);
				ConstantesPlatano.estadoCampoTexto.put("txtGrave",true);

				// Lets a later reset subtract the manos*Aux counts; on a tab instance where
				// accionOK has not run they are still 0.
				manosOk = true;
			}
			
		}
		
		// Digits only give a quantity sample and an id containing MT a fallen-plant sample. Any
		// other value keeps the bean's previous type, which gestionarMuestra reads.
		if(!StringUtils.isBlank(defoliacionSeleccionada) && defoliacionSeleccionada.matches( "[0-9]*" ) ){
			unaMuestra.setTipoMuestra("defCantidad");
		}
		
		else if(!StringUtils.isBlank(defoliacionSeleccionada) && defoliacionSeleccionada.contains("MT")){
			unaMuestra.setTipoMuestra("defTumbadas");
		}
	}
	
	/**
	 *  Gestiona la habilitación o deshabilitación de botones y campos de texto en base a los valores contenidos en los mapas estadoBoton y estadoCampoTexto
	 */
	private void obtenerEstilosBotones() {

		// Reflects over this class's declared fields and takes those whose declared type is
		// exactly Button or JFXTextField, so the combos and the label are never touched. A node id
		// without a map entry yields null, which the Boolean parameters unbox; the
		// NullPointerException that follows is not among the exceptions caught below.
		Field[] theFields = this.getClass().getDeclaredFields();
		
		try {
		for(Field field:theFields){
			if (field != null) {
				
				if(field.getType()==Button.class){
					// Reading private fields works because the caller is the declaring class
					// itself.
					Button button = (Button) field.get(this);
					
						habilitarDeshabilitarBoton(button, ConstantesPlatano.estadoBoton.get(button.getId()));
					
				}else if(field.getType()==JFXTextField.class){
					JFXTextField campo = (JFXTextField) field.get(this);
					
					habilitarDeshabilitarCampoTexto(campo, ConstantesPlatano.estadoCampoTexto.get(campo.getId()));
				}
			}
		}
		} catch (IllegalAccessException | IllegalArgumentException e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),e.toString());
		}
	}
	
	/**
	 * Items are cleared first so repeated calls do not duplicate "SI" and "NO".
	 */
	private void loadComboBox() {
		
		comboFMuestreo.getItems().clear();
		comboFMuestreo.getItems().addAll("SI","NO");
		
		comboHijaCaida.getItems().clear();
		comboHijaCaida.getItems().addAll("SI","NO");
		
	}
	
	
	

	/**
	 * Muestra el diálogo para rellenar los datos de las visitas anteriores.
	 */
	@FXML
	public void abrirDatosVisitasAnteriores() {
		// Each call builds a new Stage and a new dialog controller and passes this tab and the
		// parent controller to PopupUtils. The returned stage is kept in the static
		// MainApp.popupStage, replacing whatever was there.
		MainApp.popupStage = PopupUtils.showPopUpGeneric(  DATOS_VISITAS_ANTERIORES,new Stage(),
													mainApp, -1, -1,
													this, new Muestreo2424InmediataPlatanoVisitasAnterioresController(),
													controladorOrigen,
													false,
													"Visitas Anteriores",
													null, "init");
	}
	
	/**
	 * Muestra el diálogo para rellenar los datos de la Fenología.
	 */
	@FXML
	public void abrirMuestreoFenologia() {
		// Same call shape as abrirDatosVisitasAnteriores, with the phenology view and a new
		// phenology controller.
		MainApp.popupStage = PopupUtils.showPopUpGeneric( MUESTREO_FENOLOGIA,new Stage(),
													mainApp, -1, -1,
													this, new Muestreo2424InmediataPlatanoFenologiaController(),
													controladorOrigen,
													false,
													"Fenologia",
													null, "init");
	}
	
	/**
	 * Muestra el diálogo para rellenar los datos de la Calidad de Manos.
	 */
	@FXML
	public void abrirMuestreoCalidadManos() {
		// Same call shape again, with the hand-quality view and controller.
		MainApp.popupStage = PopupUtils.showPopUpGeneric(  MUESTREO_CALIDAD_MANOS,new Stage(),
													mainApp, -1, -1,
													this, new Muestreo2424InmediataPlatanoCalidadManosController(),
													controladorOrigen,
													false,
													"Calidad Manos",
													null, "init");
	}
	
	/**
	 * Deshabilita botones e inicializa a 0 los campos de texto
	 */
	private void reseteo(){
		// resetear variables
		estadofenologicoSeleccionado = null;
		defoliacionSeleccionada = null;
		// Blanking the saved string makes a rebuilt tab take the reseteo path in
		// controlVisibilidadCampos instead of restoring.
		MainApp.getEstratosPlatanoDefol_EF()[numeroEstrato]="";
		// The bean's id, defoliation and state are emptied, but its tipoMuestra, coefficient and
		// plant count stay. Afterwards accionResetAux no longer finds a sample to remove.
		unaMuestra.setId("");
		unaMuestra.setDefoliacion("");
		unaMuestra.setEstadoFenologico("");
		
		// Desactivar y resetear botonero estados
		ConstantesPlatano.estadoBoton.put("boton_0",false);
		// Back to the first step of a sample: defoliation buttons, MT included, off and state
		// buttons on.
		ConstantesPlatano.estadoBoton.put("boton_10",false);
		ConstantesPlatano.estadoBoton.put("boton_20",false);
		ConstantesPlatano.estadoBoton.put("boton_30",false);
		ConstantesPlatano.estadoBoton.put("boton_40",false);
		ConstantesPlatano.estadoBoton.put("boton_50",false);
		ConstantesPlatano.estadoBoton.put("boton_60",false);
		ConstantesPlatano.estadoBoton.put("boton_70",false);
		ConstantesPlatano.estadoBoton.put("boton_80",false);
		ConstantesPlatano.estadoBoton.put("boton_90",false);
		ConstantesPlatano.estadoBoton.put("boton_100",false);
		ConstantesPlatano.estadoBoton.put("boton_MT",false);
		ConstantesPlatano.estadoBoton.put("boton_AP3",true);
		ConstantesPlatano.estadoBoton.put("boton_AP2",true);
		ConstantesPlatano.estadoBoton.put("boton_AP1",true);
		ConstantesPlatano.estadoBoton.put("boton_B",true);
		ConstantesPlatano.estadoBoton.put("boton_C",true);
		ConstantesPlatano.estadoBoton.put("boton_D",true);
		ConstantesPlatano.estadoBoton.put("boton_E",true);
		ConstantesPlatano.estadoBoton.put("boton_F",true);
		
		ConstantesPlatano.estadoBoton.put("botonRestar",false);
		ConstantesPlatano.estadoBoton.put("botonSumar",false);
		ConstantesPlatano.estadoBoton.put("botonOK",false);
		ConstantesPlatano.estadoBoton.put("botonSinDanio",false);
		ConstantesPlatano.estadoBoton.put("botonLeve",false);
		ConstantesPlatano.estadoBoton.put("botonMedio",false);
		ConstantesPlatano.estadoBoton.put("botonGrave",false);
		
		ConstantesPlatano.estadoCampoTexto.put("txtNumeroManos",false);
		ConstantesPlatano.estadoCampoTexto.put("txtSinDanio",false);
		ConstantesPlatano.estadoCampoTexto.put("txtLeve",false);
		ConstantesPlatano.estadoCampoTexto.put("txtMedio",false);
		ConstantesPlatano.estadoCampoTexto.put("txtGrave",false);
		
		// Hand fields go back to 0 here, while cargarValoresEstrato may start them at 13. Only the
		// maps change in this method; callers run obtenerEstilosBotones for the controls to
		// follow.
		txtNumeroManos.setText("0");
		txtSinDanio.setText("0");
		txtLeve.setText("0");
		txtMedio.setText("0");
		txtGrave.setText("0");

	}
	
	/**
	 * Desactiva(Oculta) botones de seleccion de combinaciones EF y Defoliacion
	 * Desactiva campo de texto y vuelve a poner el valor inicial en 0
	 * Resetea variables de seleccion
	 */
	@FXML
	public void accionReset() {
		// The recalculation runs after the sample and hand totals have been taken out of the
		// model.
		accionResetAux();
		controladorOrigen.realizarCalculosPlatano();
	}
	
	private void accionResetAux(){
		// Daño Planta goes to 0 in both view and model.
		txtDanioPlanta.setText("0,00");
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setDanioPlanta(new BigDecimal(0));
		// Removal must come before reseteo, which empties the bean fields gestionarMuestra uses to
		// find the sample. With "20_B" selected, the counts under "20_B" and "MT_B" each drop by
		// one.
		if(!StringUtils.isBlank(unaMuestra.getDefoliacion()) && !StringUtils.isBlank(unaMuestra.getEstadoFenologico())){
			gestionarMuestra(null,null,false);
		}
		
		// quitarMuestreoManosTotales reads manosOk, so it must run before the flag is cleared at
		// the end. After an accepted OK it takes back that bunch.
		quitarMuestreoManosTotales();
		reseteo();
		obtenerEstilosBotones();
		
		manosOk = false;
	}
	
	@FXML
	public void accionRestarManos() {
		if(!StringUtils.isBlank(txtNumeroManos.getText())){
			// Decrement with a floor of 0: "0" becomes -1 and is put back to "0", and a blank
			// field becomes "0". Grouping dots are removed before parsing.
			txtNumeroManos.setText(Utils.integerToString(Utils.stringToInteger(txtNumeroManos.getText().replace(".", ""))-1).trim());
			
			if(txtNumeroManos.getText().equals("-1")){
				txtNumeroManos.setText("0");
			}
		}else{
			txtNumeroManos.setText("0");
		}
		
		// Every branch ends with the same formatting of the count.
		txtNumeroManos.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtNumeroManos.getText().replace(".", ""))));
		
		// Simulamos el mismo valor bajo Sin Dano
		txtSinDanio.setText(txtNumeroManos.getText());
		// Campo Daño Planta; se genera simultaneamente el calculo pertinente y lo refleja
		calcularDanioPlanta();
	}
	
	@FXML
	public void accionSumarManos() {
		
		if(!StringUtils.isBlank(txtNumeroManos.getText())){
			// Increment capped at 99: from "99" the result "100" is set back to "99", and a blank
			// field becomes "1".
			txtNumeroManos.setText(Utils.integerToString(Utils.stringToInteger(txtNumeroManos.getText().replace(".", ""))+1).trim());
			
			if(txtNumeroManos.getText().equals("100")){
				txtNumeroManos.setText("99");
			}
		}else{
			txtNumeroManos.setText("1");
		}
		
		txtNumeroManos.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtNumeroManos.getText().replace(".", ""))));
		
		// Simulamos el mismo valor bajo Sin Dano
		txtSinDanio.setText(txtNumeroManos.getText());
		// Campo Daño Planta; se genera simultaneamente el calculo pertinente y lo refleja
		calcularDanioPlanta();
	}
	
	
	@FXML
	public void accionOK(){
		// parseInt throws on blank text; the focus listeners replace blanks with "0" when a hand
		// field is left.
		int suma = sumaNumeroManos();
		int numeroManos = Integer.parseInt(txtNumeroManos.getText().replace(".", ""));
		
		// Accepted only with 1 to 40 hands whose severities add up exactly, e.g. 13 = 10 + 2 + 0 +
		// 1. Otherwise a warning is shown and nothing changes.
		if(numeroManos >= 1 && numeroManos <=40){
			if(suma != numeroManos){
				AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR", "", "La suma de detalle no coincide con el Nº de manos", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm() ,"alert");
			}else{
				
				// manosOk and the Aux copies let a later reset subtract exactly this bunch.
				manosOk = true;
				manosDaniadasAux = Math.toIntExact(Calculos.entero(txtNumeroManos.getText()));
				manosCalidad0Aux = Math.toIntExact(Calculos.entero(txtSinDanio.getText()));
				manosCalidad25Aux = Math.toIntExact(Calculos.entero(txtLeve.getText()));
				manosCalidad65Aux = Math.toIntExact(Calculos.entero(txtMedio.getText()));
				manosCalidad100Aux = Math.toIntExact(Calculos.entero(txtGrave.getText()));
				
				// Acumula las manos del racimo y guarda el Daño Planta
				calcularMuestreoManosTotales();
				// Daño Planta is stored from its text with '.' removed and ',' turned into '.',
				// e.g. "29,23" becomes 29.23.
				getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setDanioPlanta((Utils.stringToBigDecimal(txtDanioPlanta.getText().replace(".", "").replace(",", "."))));
		
				// Clears the stratum's selection and saved string, so the next bunch starts again
				// from the state buttons. The sample registered by accionDefol stays in the detail
				// lists.
				reseteo();
				
				obtenerEstilosBotones();
				
				// Trigger para realizar los cálculos globales al final del muestreo
				controladorOrigen.realizarCalculosPlatano();
			}
		}else{
			AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR", "", "El Nº de manos ha de estar entre 1 y 40." , true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm() ,"alert");
		}
	}
	
	/**
	 * accionOK compares this sum of Sin Daño, Leve, Medio and Grave with Nº de manos, each parsed
	 * after removing grouping dots.
	 */
	private int sumaNumeroManos(){
		int suma = 0;
		
		return Integer.parseInt(txtSinDanio.getText().replace(".", ""))+Integer.parseInt(txtLeve.getText().replace(".", ""))
					+Integer.parseInt(txtMedio.getText().replace(".", ""))+Integer.parseInt(txtGrave.getText().replace(".", ""));
	}
	
	@FXML
	public void accionBotonesDanios(ActionEvent event){

		// Suma 1 a la severidad pulsada; si no es Sin Daño, resta 1 a Sin Daño
		String id = ((Button) event.getSource()).getId();
		// With 13 hands all Sin Daño, pressing Leve makes Leve 1 and Sin Daño 12, keeping the sum
		// at 13. Once Sin Daño is 0 it stays at 0, so further presses raise the sum above the
		// total and accionOK refuses it.
		int sinDanio=0;
		
		JFXTextField field = null;
		
		// The source must be one of these four buttons, as the field picked here is used
		// unconditionally below.
		switch(id){
			case "botonSinDanio":
				field = txtSinDanio;
				sinDanio=1;
				break;
			case "botonLeve":
				field = txtLeve;
				break;
			case "botonMedio":
				field = txtMedio;
				break;
			case "botonGrave":
				field = txtGrave;
				break;
			default:
				break;
		}
		
		if(!StringUtils.isBlank(field.getText())){
			field.setText(FormatUtils.integerToStringFormatted(Utils.stringToInteger(field.getText().replace(".", ""))+1).trim());
			// Capped at 99, as in accionSumarManos.
			if(field.getText().replace(".", "").equals("100")){
				field.setText("99");
			}
		}else{
			field.setText("1");
		}
		
		field.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(field.getText().replace(".", ""))));
		
		if(sinDanio==0){// no es el boton sin daño
			txtSinDanio.setText(FormatUtils.integerToStringFormatted(Utils.stringToInteger(txtSinDanio.getText().replace(".", ""))-1).trim());
			
			if(txtSinDanio.getText().replace(".", "").equals("-1")){
				txtSinDanio.setText("0");
			}
		}
		
		// Campo Daño Planta; se genera simultaneamente el calculo pertinente y lo refleja
		calcularDanioPlanta();
	}
	
	@FXML
	public void accionHijaCaida() {
		if(!StringUtils.isBlank(txtHijaCaida.getText())){
			// Increment capped at 99.999. With grouping dots removed, the text then reads "100000"
			// and is set back to "99.999", which is stored as 99999.
			txtHijaCaida.setText(FormatUtils.integerToStringFormatted(Utils.stringToInteger(txtHijaCaida.getText().replace(".", ""))+1).trim());
			if(txtHijaCaida.getText().replace(".", "").equals("100000")){
				txtHijaCaida.setText("99.999");
			}
		}else{
			txtHijaCaida.setText("1");
		}
		
		// A click stores and recalculates directly, without the modified flag that typing uses.
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setPlantasHijaCaidas(Integer.parseInt(txtHijaCaida.getText().replace(".", "")));
		controladorOrigen.realizarCalculosPlatano();
	}
	
	@FXML
	public void accionHija() {
	
		// Same increment, cap and direct store as accionHijaCaida, here for plantasHijas.
		if(!StringUtils.isBlank(txtHija.getText())){
			txtHija.setText(FormatUtils.integerToStringFormatted(Utils.stringToInteger(txtHija.getText().replace(".", ""))+1).trim());
			if(txtHija.getText().replace(".", "").equals("100000")){
				txtHija.setText("99.999");
			}
		}else{
			txtHija.setText("1");
		}
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setPlantasHijas(Integer.parseInt(txtHija.getText().replace(".", "")));
		controladorOrigen.realizarCalculosPlatano();
	}
	
	@FXML
	public void accionRecol() {
		// Same pattern for plantasRecolectadas.
		if(!StringUtils.isBlank(txtRecol.getText())){
			txtRecol.setText(FormatUtils.integerToStringFormatted(Utils.stringToInteger(txtRecol.getText().replace(".", ""))+1).trim());
			if(txtRecol.getText().replace(".", "").equals("100000")){
				txtRecol.setText("99.999");
			}
		}else{
			txtRecol.setText("1");
		}
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setPlantasRecolectadas(Integer.parseInt(txtRecol.getText().replace(".", "")));
		controladorOrigen.realizarCalculosPlatano();
	}
	
	@FXML
	public void accionCaidaNG() {
	
		// Same pattern for plantasNoGarantizadas.
		if(!StringUtils.isBlank(txtCaidaNG.getText())){
			txtCaidaNG.setText(FormatUtils.integerToStringFormatted(Utils.stringToInteger(txtCaidaNG.getText().replace(".", ""))+1).trim());
			if(txtCaidaNG.getText().replace(".", "").equals("100000")){
				txtCaidaNG.setText("99.999");
			}
		}else{
			txtCaidaNG.setText("1");
		}
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setPlantasNoGarantizadas(Integer.parseInt(txtCaidaNG.getText().replace(".", "")));
		controladorOrigen.realizarCalculosPlatano();
	}
	
	/**
	 * Deja en gris el valor seleccionado y reactiva los demás
	 * Guarda la defoliación seleccionada y da de alta la muestra
	 *  
	 * @param event Evento disparado. En esta clase solo se utiliza para obtener el origen del evento.
	 */
	@FXML
	public void accionDefol(ActionEvent event){
		defoliacionSeleccionada = null;
		
		// The defoliation is the button id after '_', so "boton_20" gives "20" and "boton_MT"
		// gives "MT". The state must already be chosen, since it completes the key, e.g. "20_B",
		// for the saved string, the bean id and the weight lookup.
		defoliacionSeleccionada = ((Button) event.getSource()).getId().split("_")[1].trim();
		unaMuestra.setDefoliacion(defoliacionSeleccionada);
		unaMuestra.setId(defoliacionSeleccionada +"_"+ estadofenologicoSeleccionado);
		
		// Mantiene el valor de Def en el array global
		MainApp.getEstratosPlatanoDefol_EF()[numeroEstrato] = defoliacionSeleccionada + "_" + estadofenologicoSeleccionado;
		
		estiloSeleccionarDefol();
		
		// The type is set before gestionarMuestra runs at the end; an MT id is switched to
		// defTumbadas further down.
		if(defoliacionSeleccionada.matches( "[0-9]*" ) ){
			unaMuestra.setTipoMuestra("defCantidad");
		}
		
		// Same rule as when establecerEstilosSegunEstrato restores a selection.
		if(estadofenologicoSeleccionado.matches("[B-F]") && defoliacionSeleccionada.matches("[0-9]*")){
			ConstantesPlatano.estadoBoton.put("botonRestar",true);
			ConstantesPlatano.estadoBoton.put("botonSumar",true);
			ConstantesPlatano.estadoBoton.put("botonOK",true);
			ConstantesPlatano.estadoBoton.put("botonSinDanio",true);
			ConstantesPlatano.estadoBoton.put("botonLeve",true);
			ConstantesPlatano.estadoBoton.put("botonMedio",true);
			ConstantesPlatano.estadoBoton.put("botonGrave",true);
			
			ConstantesPlatano.estadoCampoTexto.put("txtNumeroManos",true);
			ConstantesPlatano.estadoCampoTexto.put("txtSinDanio",true);
			ConstantesPlatano.estadoCampoTexto.put("txtLeve",true);
			ConstantesPlatano.estadoCampoTexto.put("txtMedio",true);
			ConstantesPlatano.estadoCampoTexto.put("txtGrave",true);
		}
		
		// establecer pesos
		txtDanioPlanta.setText(ConstantesPlatano.pesosDefoliacion.get(defoliacionSeleccionada+"_"+estadofenologicoSeleccionado));
		// The weight for the key, e.g. "20_B", becomes Daño Planta in view and model. Long.valueOf
		// below parses the same string, so table entries must be whole numbers.
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setDanioPlanta(Utils.stringToBigDecimal(txtDanioPlanta.getText().replace(".", "").replace(",", ".")));
		
		// Applies both the defoliation buttons turned off and any hand controls turned on.
		obtenerEstilosBotones();
		
		if(defoliacionSeleccionada.contains("MT")){
			unaMuestra.setTipoMuestra("defTumbadas");
			
			// MT also counts one more fallen mother plant, capped at 99.999 like the other
			// counters, and stores it in the model.
			if(!StringUtils.isBlank(txtMadreCaida.getText())){
				txtMadreCaida.setText(FormatUtils.integerToStringFormatted(Utils.stringToInteger(txtMadreCaida.getText().replace(".", ""))+1).trim());
				if(txtMadreCaida.getText().replace(".", "").equals("100000")){
					txtMadreCaida.setText("99.999");
				}
			}else{
				txtMadreCaida.setText("1");
			}
			
			getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setPlantasMadreMuestreadasTumbadas(Integer.parseInt(txtMadreCaida.getText().replace(".", "")));
		}
		
		// Each click is one plant, with the defoliation weight as coefficient.
		unaMuestra.setCoeficiente(Long.valueOf(ConstantesPlatano.pesosDefoliacion.get(defoliacionSeleccionada+"_"+estadofenologicoSeleccionado)));
		unaMuestra.setPlantas(Long.valueOf("1"));
		
		// Adds one to the counters for this sample; gestionarMuestra picks the lists from the type
		// set above.
		gestionarMuestra(null,null,true);
		
		// Trigger para realizar los cálculos globales tras la muestra
		MainApp.setPulsadoDefoliacionPlatano(true);
		// The static flag is true only during this recalculation. A cargarValoresEstrato call
		// meanwhile fills Nº de manos and Sin Daño with 13, and the flag is cleared at once so
		// later loads use 0.
		controladorOrigen.realizarCalculosPlatano();
		MainApp.setPulsadoDefoliacionPlatano(false);
	}
	
	
	/**
	 * 
	 * Da de alta o baja la muestra seleccionada en los arrays necesarios segun el tipo de muestra
	 * 
	 * @param defCantidades
	 * @param defTumbadas
	 * @param alta
	 */
	private void gestionarMuestra(final List<DetalleDef> defCantidades, final List<DetalleDef> defTumbadas, final boolean alta){
		
		// The arguments only seed the two locals, which are replaced by the model's lists for
		// either known type; both callers in this class pass null. tipoMuestra must be set, or
		// equals is called on null.
		List<DetalleDef> defCantidadesArray = defCantidades;
		List<DetalleDef> defTumbadasArray = defTumbadas;
		
		// Quantity samples touch two lists: parciales under the sample id and plantas under the
		// state. For "20_B", 1 is added to "20_B" in parciales and to "MT_B" in plantas, since
		// agregarMuestra prefixes ids without '_'.
		if(unaMuestra.getTipoMuestra().equals("defCantidad")){//Añado muestra defoliacion Cantidad
			// cojo referencia del array que me interesa	
			defCantidadesArray = getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getDefCantidad().getParciales();
			defTumbadasArray = getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getDefCantidad().getPlantas();
			
		}else if(unaMuestra.getTipoMuestra().equals("defTumbadas")){//es defCaidas no incremento campo Cantidad, si incremento campo Muestreada como Tumbadas
			// Fallen-plant samples only touch the defTumbadas plantas list, under "TUM_" plus the
			// state, e.g. "TUM_B".
			defTumbadasArray = getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getDefTumbadas().getPlantas();
		}
		
		// Si es alta se incrementa la muestra
		if(alta){
			if(unaMuestra.getTipoMuestra().equals("defTumbadas")){
				agregarMuestraTumbadas(defTumbadasArray,"TUM_"+unaMuestra.getEstadoFenologico());
			}else{
				agregarMuestra(defCantidadesArray, unaMuestra.getId());
				agregarMuestra(defTumbadasArray, unaMuestra.getEstadoFenologico());
			}
		}else{//Sino se decrementa
			if(unaMuestra.getTipoMuestra().equals("defTumbadas")){//baja defTumbadas
				eliminarMuestraTumbadas(defTumbadasArray, "TUM_"+unaMuestra.getEstadoFenologico());	
			}else{ // es una muestra normal de Defoliacion
				eliminarMuestra(defCantidadesArray, unaMuestra.getId());
				eliminarMuestra(defTumbadasArray, unaMuestra.getEstadoFenologico());
			}
		}
	}
	
	/**
	 * 
	 * Incrementa en 1 el valor del detalle con el id indicado si ya existe;
	 * si no existe lo crea con valor 1 (con prefijo MT_ si el id no lleva "_").
	 * 
	 * @param detalles
	 * @param id
	 */
	private void agregarMuestra(List<DetalleDef> detalles, String id){
		// Ids without '_' are bare states and get the "MT_" prefix: "20_B" stays as it is, "B"
		// becomes "MT_B".
		String idMT = id.contains("_") ? id:"MT_"+id;
		if(Utils.collectionNullCheck(detalles)){
			// findAny returns one matching detail, so if the list held the id twice only one copy
			// would be counted up.
			Optional<DetalleDef> optional = detalles.stream().filter(def -> def.getId().equals(idMT)).findAny();
			
			if(optional.isPresent()){
				// A null value counts as 0, so it becomes 1.
				if(optional.get().getValor()==null){
					optional.get().setValor(1);
				}else{
					optional.get().setValor(optional.get().getValor()+1);
				}
			}else{	
				// A new id starts at 1 and is appended to the model list itself.
				detalles.add(crearDetalleDef(id.contains("_") ? id:"MT_"+id,1));
			}
		}else{
			detalles.add(crearDetalleDef(id.contains("_") ? id:"MT_"+id,1));
		}
	}
	
	/**
	 * 
	 * Incrementa en 1 el valor del detalle de tumbadas con el id indicado si ya existe;
	 * si no existe lo crea con valor 1 (con prefijo TUM_ si el id no lleva "_").
	 * 
	 * @param detalles
	 * @param id
	 */
	private void agregarMuestraTumbadas(List<DetalleDef> detalles, String id){
		// The id is looked up exactly as given. gestionarMuestra already passes "TUM_" plus the
		// state, so the prefix branch below applies only to ids without '_'.
		if(Utils.collectionNullCheck(detalles)){
			Optional<DetalleDef> optional = detalles.stream().filter(def -> def.getId().equals(id)).findAny();
			
			if(optional.isPresent()){
				if(optional.get().getValor()==null){
					optional.get().setValor(1);
				}else{
					optional.get().setValor(optional.get().getValor()+1);
				}
			}else{	
				detalles.add(crearDetalleDef(id.contains("_") ? id:"TUM_"+id,1));
			}
		}else{
			detalles.add(crearDetalleDef(id.contains("_") ? id:"TUM_"+id,1));
		}
	}
	
	/**
	 * 
	 * Decrementa en 1 el valor del detalle con el id indicado si existe;
	 * si el valor es nulo o 0 lo deja a nulo.
	 * 
	 * @param detalles
	 * @param id
	 */
	private void eliminarMuestra(List<DetalleDef> detalles, String id){
		// Uses the same "MT_" rule as agregarMuestra so removal finds the detail that adding
		// created.
		String idMT = id.contains("_") ? id:"MT_"+id;
		
		if(Utils.collectionNullCheck(detalles)){
			Optional<DetalleDef> optional = detalles.stream().filter(def -> def.getId().equals(idMT)).findAny();
			
			if(optional.isPresent()){
				// Never goes below zero: 1 becomes 0, and a further removal turns 0 into null.
				// Details stay in the list, and a missing id changes nothing.
				if(optional.get().getValor()==null || optional.get().getValor().equals(0)){
					optional.get().setValor(null);
				}else{
					optional.get().setValor(optional.get().getValor()-1);
				}
			}
		}
	}
	
	/**
	 * 
	 * Decrementa en 1 el valor del detalle de tumbadas con el id indicado si existe;
	 * si el valor es nulo o 0 lo deja a nulo.
	 * 
	 * @param detalles
	 * @param id
	 */
	private void eliminarMuestraTumbadas(List<DetalleDef> detalles, String id){
		// Same decrement rule, with the "TUM_" prefix.
		String idTum = id.contains("_") ? id:"TUM_"+id;
		
		if(Utils.collectionNullCheck(detalles)){
			Optional<DetalleDef> optional = detalles.stream().filter(def -> def.getId().equals(idTum)).findAny();
			
			if(optional.isPresent()){
				if(optional.get().getValor()==null || optional.get().getValor().equals(0)){
					optional.get().setValor(null);
				}else{
					optional.get().setValor(optional.get().getValor()-1);
				}
			}
		}
	}
	
	/**
	 * Deja en gris el valor seleccionado y reactiva los demás
	 * Guarda el estado Fenólogico seleccionado
	 *  
	 * @param event Evento disparado. En esta clase solo se utiliza para obtener el origen del evento.
	 */
	@FXML
	public void accionEF(ActionEvent event){
		
		// Choosing a state counts as activity, so a later inicializarVista restores instead of
		// resetting.
		MainApp.setPrimeraVezMuestreoPlatano(false);
		
		// A new state always starts a new sample and waits for its defoliation.
		defoliacionSeleccionada = null;
		estadofenologicoSeleccionado = null;
		
		// The state is the button id after '_', e.g. "boton_B" gives "B".
		estadofenologicoSeleccionado = ((Button) event.getSource()).getId().split("_")[1].trim();
		
		// Guarda el estado fenológico en el array global, todavía sin defoliación
		MainApp.getEstratosPlatanoDefol_EF()[numeroEstrato] = "_" + estadofenologicoSeleccionado;
		
		estiloSeleccionarEF();
		
		// The bean keeps its old defoliation and id until accionDefol sets them.
		obtenerEstilosBotones();
		
		unaMuestra.setEstadoFenologico(estadofenologicoSeleccionado);
	}
	
	/**
	 * Activa(Muestra) los botones de defoliacion y desactiva(Oculta) los de estado fenológico
	 */
	private void estiloSeleccionarEF() {
		
		// activar botones 
		ConstantesPlatano.estadoBoton.put("boton_0",true);
		// Only the maps change here; callers apply them with obtenerEstilosBotones.
		ConstantesPlatano.estadoBoton.put("boton_10",true);
		ConstantesPlatano.estadoBoton.put("boton_20",true);
		ConstantesPlatano.estadoBoton.put("boton_30",true);
		ConstantesPlatano.estadoBoton.put("boton_40",true);
		ConstantesPlatano.estadoBoton.put("boton_50",true);
		ConstantesPlatano.estadoBoton.put("boton_60",true);
		ConstantesPlatano.estadoBoton.put("boton_70",true);
		ConstantesPlatano.estadoBoton.put("boton_80",true);
		ConstantesPlatano.estadoBoton.put("boton_90",true);
		ConstantesPlatano.estadoBoton.put("boton_100",true);
		ConstantesPlatano.estadoBoton.put("boton_MT",true);
		ConstantesPlatano.estadoBoton.put("boton_AP3",false);
		ConstantesPlatano.estadoBoton.put("boton_AP2",false);
		ConstantesPlatano.estadoBoton.put("boton_AP1",false);
		ConstantesPlatano.estadoBoton.put("boton_B",false);
		ConstantesPlatano.estadoBoton.put("boton_C",false);
		ConstantesPlatano.estadoBoton.put("boton_D",false);
		ConstantesPlatano.estadoBoton.put("boton_E",false);
		ConstantesPlatano.estadoBoton.put("boton_F",false);
		
	}
	
	/**
	 * Activa(Muestra) y desactiva(Oculta) botones de seleccion de combinaciones EF y Defoliacion
	 */
	private void estiloSeleccionarDefol() {
		
		// desactivar botones
		ConstantesPlatano.estadoBoton.put("boton_0",false);
		// After a numeric defoliation on B to F, every selection button stays off and the sample
		// continues with the hands until OK or a reset shows the state buttons again.
		ConstantesPlatano.estadoBoton.put("boton_10",false);
		ConstantesPlatano.estadoBoton.put("boton_20",false);
		ConstantesPlatano.estadoBoton.put("boton_30",false);
		ConstantesPlatano.estadoBoton.put("boton_40",false);
		ConstantesPlatano.estadoBoton.put("boton_50",false);
		ConstantesPlatano.estadoBoton.put("boton_60",false);
		ConstantesPlatano.estadoBoton.put("boton_70",false);
		ConstantesPlatano.estadoBoton.put("boton_80",false);
		ConstantesPlatano.estadoBoton.put("boton_90",false);
		ConstantesPlatano.estadoBoton.put("boton_100",false);
		ConstantesPlatano.estadoBoton.put("boton_MT",false);
		
		// con AP o MT se vuelven a activar los estados FE y no se ven botones defoliacion
		if(estadofenologicoSeleccionado.contains("AP") || defoliacionSeleccionada.contains("MT")){
			ConstantesPlatano.estadoBoton.put("boton_AP3",true);
			ConstantesPlatano.estadoBoton.put("boton_AP2",true);
			ConstantesPlatano.estadoBoton.put("boton_AP1",true);
			ConstantesPlatano.estadoBoton.put("boton_B",true);
			ConstantesPlatano.estadoBoton.put("boton_C",true);
			ConstantesPlatano.estadoBoton.put("boton_D",true);
			ConstantesPlatano.estadoBoton.put("boton_E",true);
			ConstantesPlatano.estadoBoton.put("boton_F",true);
		}

	}
	
	/**
	 * Cambia el estilo del boton y lo habilita o deshabilita
	 * @param button boton a tratar
	 * @param b
	 */
	private void habilitarDeshabilitarBoton(Button button, Boolean b){
		// Swaps the green and grey style classes and disables the button when b is false; b must
		// not be null.
		button.getStyleClass().removeAll(b? "fondoColorGris4":"fondoColorVerde");
		button.getStyleClass().add(b? "fondoColorVerde":"fondoColorGris4");
		button.setDisable(!b);
	}
	
	private void habilitarDeshabilitarCampoTexto(JFXTextField field, Boolean b){
		// A disabled field gets a grey background, loses tab focus and becomes read-only. The hand
		// field listeners test focus traversal to know whether a field is enabled.
		field.setStyle(b? "":"-fx-background-color:#EEEEEE;");
		field.setFocusTraversable(b);
		field.setEditable(b);
	}
	
	/**
	 * Averages the severity weights over the hands of the bunch, then applies that share to the
	 * part of the plant not yet damaged. The weights are 0, 25, 65 and 100 for Sin Daño, Leve,
	 * Medio and Grave. Example: 13 hands with 10 sin daño, 2 leve and 1 grave give (2*25 + 1*100)
	 * / 13 = 11.54. With a defoliation weight of 20, the new value is 20 + 0.80 * 11.54 = 29.23.
	 */
	private void calcularDanioPlanta() {
		// Formula para valores decimales x 100
		double porcentaje = (Calculos.redondear(((Calculos.redondear(Calculos.entero(txtSinDanio.getText()) 	* 0
				+ Calculos.entero(txtLeve.getText()) 	* 25
				+ Calculos.entero(txtMedio.getText()) 	* 65
				+ Calculos.entero(txtGrave.getText()) 	* 100
				,0))
				/ Calculos.entero(txtNumeroManos.getText()))
				,2));

		// Starts from the weight of the selected defoliation, the damage accionDefol stores, not
		// from the damage in the model, which this method overwrites at the end. Each call
		// therefore recomputes the whole bunch instead of building on the previous result.
		long danioActual = Long.valueOf(ConstantesPlatano.pesosDefoliacion.get(defoliacionSeleccionada+"_"+estadofenologicoSeleccionado));
					
		// (100 - danioActual) is long arithmetic, and dividing by 100.0 makes the share a double.
		// With all hands Sin Daño the average is 0 and the result equals the weight, e.g. 20.
		double danioNuevo = Calculos.redondear(danioActual + ((100 - danioActual) / 100.0) * porcentaje,2);

		txtDanioPlanta.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(danioNuevo,2),false));
		
		// The model is updated on every hand button press, not only when OK is accepted.
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setDanioPlanta(Utils.stringToBigDecimal(txtDanioPlanta.getText()));
	}

	/**
	 * Adds this bunch's counts to the stratum's running totals and one to racimos. Totals 13, 10,
	 * 2, 0, 1 with 1 racimo, plus a bunch of 12 all Sin Daño, give 25, 22, 2, 0, 1 with 2 racimos.
	 */
	private void calcularMuestreoManosTotales() {
	/**
	 * manos daniadas --> total --> *
		manos ds --> 0 --> *
		manos lde --> 25 --> *
		manos mde --> 65 --> *
		manos gve --> 100 --> *
		racimos --> contador de racimos muestreados
	 */
		
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setManosDaniadas(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getManosDaniadas()+Integer.parseInt(txtNumeroManos.getText().replace(".", "")));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setManosCalidad0(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getManosCalidad0()+Integer.parseInt(txtSinDanio.getText().replace(".", "")));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setManosCalidad25(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getManosCalidad25()+Integer.parseInt(txtLeve.getText().replace(".", "")));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setManosCalidad65(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getManosCalidad65()+Integer.parseInt(txtMedio.getText().replace(".", "")));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setManosCalidad100(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getManosCalidad100()+Integer.parseInt(txtGrave.getText().replace(".", "")));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setRacimos(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getRacimos()+1);
	}

	/**
	 * Does nothing unless manosOk is set. Otherwise it subtracts the Aux counts of the last
	 * accepted bunch and one racimo, so after that 12-hand bunch the totals return from 25 and 22
	 * to 13 and 10, and racimos to 1.
	 */
	private void quitarMuestreoManosTotales() {
		if(manosOk){
			getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setManosDaniadas(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getManosDaniadas()-manosDaniadasAux);
			getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setManosCalidad0(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getManosCalidad0()-manosCalidad0Aux);
			getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setManosCalidad25(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getManosCalidad25()-manosCalidad25Aux);
			getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setManosCalidad65(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getManosCalidad65()-manosCalidad65Aux);
			getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setManosCalidad100(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getManosCalidad100()-manosCalidad100Aux);
			getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).setRacimos(Math.toIntExact(Calculos.calcular(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato).getRacimos()-1)));
		}
	}
	
	/**
	 * Builds a detail with the given id and count; within this class only the two add methods call
	 * it.
	 */
	public DetalleDef crearDetalleDef(String id,int valor){
		DetalleDef def = new DetalleDef();
		def.setId(id);
		def.setValor(valor);
		
		return def;
	}

	public Muestreo2424InmediataPlatanoController getControladorOrigen() {
		return controladorOrigen;
	}

	/**
	 * Must be set before any listener or button action fires, since they call
	 * realizarCalculosPlatano on it.
	 */
	public void setControladorOrigen(Muestreo2424InmediataPlatanoController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

	/**
	 * The getters return this tab's live controls. Text set through them reaches the model only if
	 * focus later leaves the field and its listener runs.
	 */
	public JFXTextField getTxtDanioPlanta() {
		return txtDanioPlanta;
	}

	public JFXTextField getTxtHija() {
		return txtHija;
	}

	public JFXTextField getTxtRecol() {
		return txtRecol;
	}

	public JFXComboBox<String> getComboFMuestreo() {
		return comboFMuestreo;
	}

	public JFXTextField getTxtMadreCaida() {
		return txtMadreCaida;
	}

	public JFXTextField getTxtNumeroManos() {
		return txtNumeroManos;
	}

	public JFXTextField getTxtSinDanio() {
		return txtSinDanio;
	}

	public JFXTextField getTxtLeve() {
		return txtLeve;
	}

	public JFXTextField getTxtMedio() {
		return txtMedio;
	}

	public JFXTextField getTxtGrave() {
		return txtGrave;
	}

	public JFXTextField getTxtCalidadPina() {
		return txtCalidadPina;
	}

	public JFXComboBox<String> getComboHijaCaida() {
		return comboHijaCaida;
	}

	public JFXTextField getTxtHijaCaida() {
		return txtHijaCaida;
	}

	public JFXTextField getTxtCaidaNG() {
		return txtCaidaNG;
	}

	public JFXTextField getTxtKgDescontarCantidad() {
		return txtKgDescontarCantidad;
	}

	public JFXTextField getTxtKgDescontarCalidad() {
		return txtKgDescontarCalidad;
	}

	public JFXTextField getTxtCoefReductorPina() {
		return txtCoefReductorPina;
	}

	public JFXTextField getTxtDatosEstratoCantidad() {
		return txtDatosEstratoCantidad;
	}

	public JFXTextField getTxtDatosEstratoCalidad() {
		return txtDatosEstratoCalidad;
	}

	public JFXTextField getTxtDatosEstratoTumbadas() {
		return txtDatosEstratoTumbadas;
	}

	public JFXTextField getTxtDatosEstratoTotal() {
		return txtDatosEstratoTotal;
	}

	public JFXTextField getTxtDatosEstratoHijas() {
		return txtDatosEstratoHijas;
	}

	public JFXTextField getTxtDatosEstratoSiniestro() {
		return txtDatosEstratoSiniestro;
	}

	public JFXTextField getTxtDatosEstratoReco() {
		return txtDatosEstratoReco;
	}

	public Button getBoton0() {
		return boton0;
	}

	public Button getBoton10() {
		return boton10;
	}

	public Button getBoton20() {
		return boton20;
	}

	public Button getBoton30() {
		return boton30;
	}

	public Button getBoton40() {
		return boton40;
	}

	public Button getBoton50() {
		return boton50;
	}

	public Button getBoton60() {
		return boton60;
	}

	public Button getBoton70() {
		return boton70;
	}

	public Button getBoton80() {
		return boton80;
	}

	public Button getBoton90() {
		return boton90;
	}

	public Button getBoton100() {
		return boton100;
	}

	public Button getBotonMadreCaida() {
		return botonMadreCaida;
	}

	public Button getBotonReset() {
		return botonReset;
	}

	public Button getBotonHijaCaida() {
		return botonHijaCaida;
	}

	public Button getBotonCaidaNG() {
		return botonCaidaNG;
	}

	public Button getBotonRestar() {
		return botonRestar;
	}

	public Button getBotonSumar() {
		return botonSumar;
	}

	public Button getBotonOK() {
		return botonOK;
	}

	public Button getBotonSinDanio() {
		return botonSinDanio;
	}

	public Button getBotonLeve() {
		return botonLeve;
	}

	public Button getBotonMedio() {
		return botonMedio;
	}

	public Button getBotonGrave() {
		return botonGrave;
	}

	public Button getBotonVisitasAnteriores() {
		return botonVisitasAnteriores;
	}

	public Button getBotonFenologia() {
		return botonFenologia;
	}
	
	public Button getBotonCalidadManos() {
		return botonCalidadManos;
	}

	public int getNumeroEstrato() {
		return numeroEstrato;
	}

	/**
	 * Replacing a control does not move the listeners loadListeners attached, which stay on the
	 * previous node, and does not place the new node in any scene.
	 */
	public void setTxtDanioPlanta(JFXTextField txtDanioPlanta) {
		this.txtDanioPlanta = txtDanioPlanta;
	}

	public void setTxtHija(JFXTextField txtHija) {
		this.txtHija = txtHija;
	}

	public void setTxtRecol(JFXTextField txtRecol) {
		this.txtRecol = txtRecol;
	}

	public void setComboFMuestreo(JFXComboBox<String> comboFMuestreo) {
		this.comboFMuestreo = comboFMuestreo;
	}

	public void setTxtMadreCaida(JFXTextField txtMadreCaida) {
		this.txtMadreCaida = txtMadreCaida;
	}

	public void setTxtNumeroManos(JFXTextField txtNumeroManos) {
		this.txtNumeroManos = txtNumeroManos;
	}

	public void setTxtSinDanio(JFXTextField txtSinDanio) {
		this.txtSinDanio = txtSinDanio;
	}

	public void setTxtLeve(JFXTextField txtLeve) {
		this.txtLeve = txtLeve;
	}

	public void setTxtMedio(JFXTextField txtMedio) {
		this.txtMedio = txtMedio;
	}

	public void setTxtGrave(JFXTextField txtGrave) {
		this.txtGrave = txtGrave;
	}

	public void setTxtCalidadPina(JFXTextField txtCalidadPina) {
		this.txtCalidadPina = txtCalidadPina;
	}

	public void setComboHijaCaida(JFXComboBox<String> comboHijaCaida) {
		this.comboHijaCaida = comboHijaCaida;
	}

	public void setTxtHijaCaida(JFXTextField txtHijaCaida) {
		this.txtHijaCaida = txtHijaCaida;
	}

	public void setTxtCaidaNG(JFXTextField txtCaidaNG) {
		this.txtCaidaNG = txtCaidaNG;
	}

	public void setTxtKgDescontarCantidad(JFXTextField txtKgDescontarCantidad) {
		this.txtKgDescontarCantidad = txtKgDescontarCantidad;
	}

	public void setTxtKgDescontarCalidad(JFXTextField txtKgDescontarCalidad) {
		this.txtKgDescontarCalidad = txtKgDescontarCalidad;
	}

	public void setTxtCoefReductorPina(JFXTextField txtCoefReductorPina) {
		this.txtCoefReductorPina = txtCoefReductorPina;
	}

	public void setTxtDatosEstratoCantidad(JFXTextField txtDatosEstratoCantidad) {
		this.txtDatosEstratoCantidad = txtDatosEstratoCantidad;
	}

	public void setTxtDatosEstratoCalidad(JFXTextField txtDatosEstratoCalidad) {
		this.txtDatosEstratoCalidad = txtDatosEstratoCalidad;
	}

	public void setTxtDatosEstratoTumbadas(JFXTextField txtDatosEstratoTumbadas) {
		this.txtDatosEstratoTumbadas = txtDatosEstratoTumbadas;
	}

	public void setTxtDatosEstratoTotal(JFXTextField txtDatosEstratoTotal) {
		this.txtDatosEstratoTotal = txtDatosEstratoTotal;
	}

	public void setTxtDatosEstratoHijas(JFXTextField txtDatosEstratoHijas) {
		this.txtDatosEstratoHijas = txtDatosEstratoHijas;
	}

	public void setTxtDatosEstratoSiniestro(JFXTextField txtDatosEstratoSiniestro) {
		this.txtDatosEstratoSiniestro = txtDatosEstratoSiniestro;
	}

	public void setTxtDatosEstratoReco(JFXTextField txtDatosEstratoReco) {
		this.txtDatosEstratoReco = txtDatosEstratoReco;
	}

	public void setBoton0(Button boton0) {
		this.boton0 = boton0;
	}

	public void setBoton10(Button boton10) {
		this.boton10 = boton10;
	}

	public void setBoton20(Button boton20) {
		this.boton20 = boton20;
	}

	public void setBoton30(Button boton30) {
		this.boton30 = boton30;
	}

	public void setBoton40(Button boton40) {
		this.boton40 = boton40;
	}

	public void setBoton50(Button boton50) {
		this.boton50 = boton50;
	}

	public void setBoton60(Button boton60) {
		this.boton60 = boton60;
	}

	public void setBoton70(Button boton70) {
		this.boton70 = boton70;
	}

	public void setBoton80(Button boton80) {
		this.boton80 = boton80;
	}

	public void setBoton90(Button boton90) {
		this.boton90 = boton90;
	}

	public void setBoton100(Button boton100) {
		this.boton100 = boton100;
	}

	public void setBotonMadreCaida(Button botonMadreCaida) {
		this.botonMadreCaida = botonMadreCaida;
	}

	public void setBotonReset(Button botonReset) {
		this.botonReset = botonReset;
	}

	public void setBotonHijaCaida(Button botonHijaCaida) {
		this.botonHijaCaida = botonHijaCaida;
	}

	public void setBotonCaidaNG(Button botonCaidaNG) {
		this.botonCaidaNG = botonCaidaNG;
	}

	public void setBotonRestar(Button botonRestar) {
		this.botonRestar = botonRestar;
	}

	public void setBotonSumar(Button botonSumar) {
		this.botonSumar = botonSumar;
	}

	public void setBotonOK(Button botonOK) {
		this.botonOK = botonOK;
	}

	public void setBotonSinDanio(Button botonSinDanio) {
		this.botonSinDanio = botonSinDanio;
	}

	public void setBotonLeve(Button botonLeve) {
		this.botonLeve = botonLeve;
	}

	public void setBotonMedio(Button botonMedio) {
		this.botonMedio = botonMedio;
	}

	public void setBotonGrave(Button botonGrave) {
		this.botonGrave = botonGrave;
	}

	public void setBotonVisitasAnteriores(Button botonVisitasAnteriores) {
		this.botonVisitasAnteriores = botonVisitasAnteriores;
	}

	public void setBotonFenologia(Button botonFenologia) {
		this.botonFenologia = botonFenologia;
	}

	public void setBotonCalidadManos(Button botonCalidadManos) {
		this.botonCalidadManos = botonCalidadManos;
	}

	/**
	 * Set before inicializarVista and cargarValoresEstrato. The index selects both the model
	 * stratum and the saved selection string; changing it later does not reload the controls.
	 */
	public void setNumeroEstrato(int numeroEstrato) {
		this.numeroEstrato = numeroEstrato;
	}


	/**
	 * Returns the static MainApp.tasacionHC, so every tab works on the same object and strata
	 * differ only by numeroEstrato.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
	

	public MuestraDefoliacionBean getUnaMuestra() {
		return unaMuestra;
	}

	/**
	 * Swaps the bean that gestionarMuestra reads; the selection fields and the saved string are
	 * not updated to match.
	 */
	public void setUnaMuestra(MuestraDefoliacionBean unaMuestra) {
		this.unaMuestra = unaMuestra;
	}
}
