/*
 * Binds seven entry fields of a sampling form to the shared `MainApp.tasacionHC` model and sizes
 * the form to the main window. `initialize` first locks every field when
 * `ConstantesEntorno.aperturaConsulta` is set, then copies the model's current values into the
 * fields, then attaches the listeners that write edits back. `pre` and `prf` are written to two
 * places in the model, the sampling block and the generic definitive appraisal result, so both
 * stay equal. `setMainApp` must run after the FXML is loaded, because it reads the preferred size
 * of `anchorPaneMuestreo` to work out `escala`. A button opens an additional-data popup, and
 * `cerrarDatosAdicionales` hides it.
 */
package agro.tasclient.muestreo.generico.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.muestreo.service.MuestreoService;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Formatos;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class HojaCampoMuestreo34Controller implements Initializable{

	private MainApp mainApp;
	private Logger LOGGER = Logger.getLogger(DashboardController.class);
	private final String PATH_POPUP = "/agro/tasclient/muestreo/generico/view/";
	/**
	 * Classpath location of the popup FXML, built by appending the file name to `PATH_POPUP`.
	 */
	private final String POPUP_DATOS_ADICIONALES = PATH_POPUP+"HojaCampoDatosAdicionales.fxml";
	private HojaCampoController hojaCampoController;

	boolean semaf = true;

	//DATOS MUESTREO.
	@FXML public  AnchorPane anchorPaneMuestreo;
	@FXML public AnchorPane generico34;
	@FXML ComboBox<String> Muestreos = new ComboBox<>();
	@FXML ComboBox<String> SistemasCalculo = new ComboBox<>();
	HojaCampoMuestreo34Controller obj = this;
	public String valorAnt = "";
	//TABLA DE MUESTREO
	@FXML private Label lblTotalRecolectado = new Label();
	@FXML private Label lblTotalPerdidos = new Label();
	@FXML private Label lblMediaFrutosTotal = new Label();
	@FXML private Label lblMediaRecolectado = new Label();
	@FXML private Label lblMediaDeformes = new Label();
	@FXML private Label lblMediaBrotitis= new Label();
	@FXML private Label lblMediaOtros = new Label();
	@FXML private Label lblMediaCubierto = new Label();
	@FXML private Label lblErrores = new Label();

	@FXML private JFXTextField pre_34;
	@FXML private JFXTextField danioCantidad_34;
	@FXML private JFXTextField perdidaCantidad_34;
	@FXML private JFXTextField produccionAfectada_34;
	@FXML private JFXTextField prf_34;
	@FXML private JFXTextField perdidaCalidad_34;
	@FXML private JFXTextField danioCalidad_34;

	double gramosPlantaRecolectados = 0, gramosPlantaPerdidos = 0;

	/**
	 * Stays null until `datosAdicionales` opens the popup, and `cerrarDatosAdicionales` hides
	 * whatever stage it holds.
	 */
	private Stage popUpDatosAdicionales = null;

	MuestreoService muestreoService = new MuestreoService();

	int modeloN;

	/**
	 * Set by `setMainApp` to the smaller of the height and width ratios between the window and the
	 * form's preferred size.
	 */
	private double escala;


	/**
	 * FXML key handler that only delegates to the shared numeric check, with no write to the
	 * model.
	 */
	@FXML
	private void numericValidation(KeyEvent event) {
		ValidacionPeritoUtils.numericValidation(event);
	}


	public double getEscala() {
		return escala;
	}

	public void setEscala(double escala) {
		this.escala = escala;
	}


	/**
	 * Fields are filled before listeners exist, so the initial `setText` calls in `loadValues` do
	 * not write back into the model.
	 */
	@Override
	public void initialize(URL arg0, ResourceBundle arg1) {

		// The same flag drives all seven fields, so while it is true none of them can be edited.
		pre_34.setDisable(ConstantesEntorno.aperturaConsulta);
		danioCantidad_34.setDisable(ConstantesEntorno.aperturaConsulta);
		perdidaCantidad_34.setDisable(ConstantesEntorno.aperturaConsulta);
		produccionAfectada_34.setDisable(ConstantesEntorno.aperturaConsulta);
		prf_34.setDisable(ConstantesEntorno.aperturaConsulta);
		perdidaCalidad_34.setDisable(ConstantesEntorno.aperturaConsulta);
		danioCalidad_34.setDisable(ConstantesEntorno.aperturaConsulta);

		loadValues();
		loadListeners();
		ClaseObjetoUtils.camposCopiarPegar(this);

	}


	/**
	 * Each key-typed handler stores the value from the keystroke check, and each text listener
	 * then stores the value parsed from the whole text. The text listener also catches pastes and
	 * any later `setText`.
	 */
	private void loadListeners() {
		
		// `Integer.valueOf` parses the string returned by the numeric check, so `pre` lands in
		// both model locations on every keystroke.
		pre_34.setOnKeyTyped(event -> {
			MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34().setPre(Integer.valueOf(ValidacionPeritoUtils.numericValidation(event)));
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().setPre(Integer.valueOf(ValidacionPeritoUtils.numericValidation(event)));
		});
		// `Utils.stringToInteger` parses the full new text, and the result goes to the same two
		// locations as the key handler.
		pre_34.textProperty().addListener((obs, oldValue, newValue) -> {
			MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34().setPre(Utils.stringToInteger(newValue));
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().setPre(Utils.stringToInteger(newValue));
		});

		prf_34.setOnKeyTyped(event -> {
			MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34().setPrf(Integer.valueOf(ValidacionPeritoUtils.numericValidation(event)));
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().setPrf(Integer.valueOf(ValidacionPeritoUtils.numericValidation(event)));
		});
		prf_34.textProperty().addListener((obs, oldValue, newValue) -> {
			MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34().setPrf(Utils.stringToInteger(newValue));
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().setPrf(Utils.stringToInteger(newValue));
		});

		// The keystroke check gets limits 3 and 2, but nothing is written to the model here. The
		// text listener below does the storing.
		danioCantidad_34.setOnKeyTyped(event -> {
			ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);

		});

		danioCantidad_34.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable,
					String oldValue, String newValue) {
				// If the sampling block is missing, the listener returns without writing anything,
				// so typing into the field leaves the model untouched.
				if(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34() == null) return;
					
				// The comma is replaced by a dot before parsing, so "1,5" is stored as 1.5. Text
				// such as "1,2,3" becomes "1.2.3", which fails to parse and is stored as zero.
				if(newValue!=null && !"".equals(newValue))
				{
					try{
						MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34().setDanioCantidad(new BigDecimal(newValue.replace(',', '.')));
					} catch (Exception e){
						// Zero is stored both when parsing fails and when the text is empty.
						MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34().setDanioCantidad(new BigDecimal(0.00));
					}
				} else {
					MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34().setDanioCantidad(new BigDecimal(0.00));
				}

			}
		});

		danioCalidad_34.setOnKeyTyped(event -> {
			ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);

		});

		// Same pattern as `danioCantidad`: it returns early when the sampling block is missing,
		// reads a comma as the decimal separator, and stores zero on empty or unparsable text.
		danioCalidad_34.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable,
					String oldValue, String newValue) {
				if(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34() == null) return;

				if(newValue!=null && !"".equals(newValue))
				{
					try{
						MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34().setDanioCalidad(new BigDecimal(newValue.replace(',', '.')));
					} catch (Exception e){
						MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34().setDanioCalidad(new BigDecimal(0.00));
					}
				} else {
					MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34().setDanioCalidad(new BigDecimal(0.00));
				}
			}
		});

		// The kilogram and affected-production fields store an integer on every keystroke. Like
		// pre and prf, they store it again from the text, so a paste reaches the model too; text
		// that is not a number stores 0.
		perdidaCantidad_34.setOnKeyTyped(event -> MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34().setKgPerdidosCantidad(Integer.valueOf(ValidacionPeritoUtils.numericValidation(event))));
		perdidaCantidad_34.textProperty().addListener((obs, oldValue, newValue) -> MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34().setKgPerdidosCantidad(Utils.stringToInteger(newValue)));

		perdidaCalidad_34.setOnKeyTyped(event -> MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34().setKgPerdidosCalidad(Integer.valueOf(ValidacionPeritoUtils.numericValidation(event))));
		perdidaCalidad_34.textProperty().addListener((obs, oldValue, newValue) -> MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34().setKgPerdidosCalidad(Utils.stringToInteger(newValue)));
		
		produccionAfectada_34.setOnKeyTyped(event -> MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34().setProduccionAfectada(Integer.valueOf(ValidacionPeritoUtils.numericValidation(event))));
		produccionAfectada_34.textProperty().addListener((obs, oldValue, newValue) -> MainApp.tasacionHC.getMuestreo().getMuestreoGenericaDefinitiva34().setProduccionAfectada(Utils.stringToInteger(newValue)));
		
	}


	/**
	 * Returns the static model shared across the application, not a per-controller copy.
	 */
	public TasacionHC getTasacionHC(){
		return MainApp.tasacionHC;
	}
	
	private void loadValues() {

		// Fields are filled only when the model, its sampling and the 34 block all exist;
		// otherwise they keep the text defined in the FXML.
		if(getTasacionHC() != null && getTasacionHC().getMuestreo() != null && getTasacionHC().getMuestreo().getMuestreoGenericaDefinitiva34() != null ) {

			// Each value goes through `Formatos.formatearSalidaNumero`, and `nullCheck` turns a
			// null result into an empty string rather than "null".
			pre_34.setText(nullCheck(Formatos.formatearSalidaNumero(getTasacionHC().getMuestreo().getMuestreoGenericaDefinitiva34().getPre())));
			prf_34.setText(nullCheck(Formatos.formatearSalidaNumero(getTasacionHC().getMuestreo().getMuestreoGenericaDefinitiva34().getPrf())));
			danioCantidad_34.setText(nullCheck(Formatos.formatearSalidaNumero(getTasacionHC().getMuestreo().getMuestreoGenericaDefinitiva34().getDanioCantidad())));
			danioCalidad_34.setText(nullCheck(Formatos.formatearSalidaNumero(getTasacionHC().getMuestreo().getMuestreoGenericaDefinitiva34().getDanioCalidad())));
			perdidaCantidad_34.setText(nullCheck(Formatos.formatearSalidaNumero(getTasacionHC().getMuestreo().getMuestreoGenericaDefinitiva34().getKgPerdidosCantidad())));
			perdidaCalidad_34.setText(nullCheck(Formatos.formatearSalidaNumero(getTasacionHC().getMuestreo().getMuestreoGenericaDefinitiva34().getKgPerdidosCalidad())));
			produccionAfectada_34.setText(nullCheck(Formatos.formatearSalidaNumero(getTasacionHC().getMuestreo().getMuestreoGenericaDefinitiva34().getProduccionAfectada())));

		}

	}

	/**
	 * Returns `o.toString()`, or "" when `o` is null.
	 */
	private String nullCheck(Object o) {
		return o!= null ? o.toString() : "";
	}


	public void init(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}

	public MainApp getMainApp() {
		return mainApp;
	}


	/**
	 * Needs the primary stage to be showing a size and `anchorPaneMuestreo` to be injected, since
	 * `initCorrectSize` reads both at once.
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
		initCorrectSize(mainApp.getPrimaryStage().getHeight(),mainApp.getPrimaryStage().getWidth());
	}


	public HojaCampoController getHojaCampoController() {
		return hojaCampoController;
	}


	public void setHojaCampoController(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}

	private void initCorrectSize(double height, double width){

		MainApp mainApp = this.mainApp;
		// 25 is taken off the window height before dividing. For example, a stage 825 high over a
		// preferred height of 800 gives 1.0, and a width of 1200 over 1000 gives 1.2, so `escala`
		// becomes 1.0, the smaller ratio.
		double heightRatio = (height-25) / anchorPaneMuestreo.getPrefHeight();
		double widthRatio = width / anchorPaneMuestreo.getPrefWidth();

		// get the smallest one so it will fit either way
		if(widthRatio < heightRatio)
			escala= widthRatio;
		else
			escala=heightRatio;

	}

	/**
	 * Opens the additional-data popup only when `HojaCampoUtils` reports that additional data
	 * exists. Otherwise it shows a warning styled with the currently selected stylesheet.
	 */
	@FXML
	private void datosAdicionales() {

		if(!HojaCampoUtils.hayDatosAdicionales(MainApp.tasacionHC))
		{
			AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "NO DATOS ADICIONALES", null, "No existen datos adicionales", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
		}
		else
		{
			try {

				// This controller is passed as the parent, and a new `DatosAdicionalesController`
				// is passed to the popup. The returned stage is kept so it can be hidden later.
				popUpDatosAdicionales = PopupUtils.showPopUpGeneric(POPUP_DATOS_ADICIONALES, new Stage(), mainApp, -1.0, -1.0, this, new DatosAdicionalesController(), "", false, "", null, "init");

			} catch (Exception e) {
				// Failures are logged with the class and method name and are not rethrown, so
				// `popUpDatosAdicionales` keeps its previous value.
				LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
				e.printStackTrace();
			}

		}

	}

	/**
	 * If no popup was opened, `hide` is called on null, and the resulting exception is caught and
	 * logged like any other failure.
	 */
	@FXML
	public void cerrarDatosAdicionales() {

		try {

			popUpDatosAdicionales.hide();

		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}


}
