/*
 * Edits one citrus immediate-sampling record, where fruit on the ground is counted for two risks,
 * inside the shared TasacionHC that MainApp holds statically. init sets visibility from the
 * sampling combo of HojaCampoMuestreoController and creates the record if it is missing. It then
 * fills the combos, copies model values into the controls, builds three stratum tabs from FXML,
 * each with its own sample-entry grid, and attaches listeners. Listeners write edits back into the
 * model when a field loses focus. Saving a sample, changing a stratum tree count or changing a
 * previous-visit fruit value runs realizacionCalculos, which delegates to a FactoriaCalculos
 * calculation and then reloads every control and rebuilds all tabs.
 */
package agro.tasclient.muestreo.citricos.inmediata.controller;

import agro.tasclient.utils.Calculos;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.AutoCompleteComboBoxListener;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.MuestreoCitricosInmediataCuentaFrutosSuelo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.DatosVisitasAnteriores;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.Estrato22X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.MuestraInmediataCuentaFrutosSuelo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.ResumenMuestreo22X;
import es.agroseguro.tipostablet2020.SiNo;

import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Controller for the immediate citrus sampling screen. setHojaCampoMuestreoController must be
 * called before init, because init reads that controller's combos.
 */
public class Muestreo2221CitricosInmediataController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(Muestreo2221CitricosInmediataController.class);

	/**
	 * Number of strata handled. inicializarEstratos creates this many, and cargarEstratos and
	 * cargarValoresNumMuestrasFijas index strata 0 to 2 directly, so a loaded model must hold at
	 * least this many strata or get() throws IndexOutOfBoundsException.
	 */
	private static final int NUM_ESTRATOS = 3;

	/**
	 * Only read or written through its getter and setter in this class.
	 */
	private String[] combosMuestreo;

	/**
	 * Classpath location of the layout loaded once per tab by cargarEstratos; each load yields a
	 * fresh node tree and controller.
	 */
	private final String ESTRATO = "/agro/tasclient/muestreo/citricos/inmediata/view/muestreo2221citricos_pestana_estrato.fxml";

	/**
	 * Inline style for the editable cells of the new-sample row built in
	 * loadTablaMuestreoTipoMuestreoCalculo.
	 */
	private final String labelStyleEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
	/**
	 * Inline style for the read-only Media and Total cells, which only display calculated stratum
	 * values.
	 */
	private final String labelStyleNonEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";

	final String celdaAmarilla = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ";

	// Reference to the main application.
	private MainApp mainApp;

	/**
	 * Set by init or by setHojaCampoController; returned by the getter but not otherwise read
	 * here.
	 */
	private HojaCampoController hojaCampoController;

	/**
	 * Supplies the ConMuestreo combo read by controlVisibilidadComponentesConMuestreo and the
	 * SistemasCalculo value passed to every stratum tab, so it must be set before init.
	 */
	private HojaCampoMuestreoController hojaCampoMuestreoController;

	/**
	 * Disabled as a whole in consultation mode, which blocks every edit and therefore every
	 * listener write into the model.
	 */
	@FXML
	private AnchorPane anchorPane1;

	/**
	 * Shown only when sampling is on; holds the stratum tabs.
	 */
	@FXML
	private AnchorPane anchorPaneEstratos;

	/**
	 * Holds one tab per stratum; cargarEstratos clears and refills it on every loadValues call.
	 */
	@FXML
	private TabPane tabPaneEstratos;

	@FXML
	private VBox vBoxRaiz;

	@FXML
	private Label labelTitulo;

	@FXML
	private Label labelSubTitulo;

	/**
	 * Declared for FXML injection; no method here reads it.
	 */
	@FXML
	private Label labelAfeccionArbol;

	/**
	 * Hidden together with textFieldNumeroMuestras when sampling is off.
	 */
	@FXML
	private Label labelNumeroMuestras;

	/**
	 * Options are the empty string plus five levels; the empty string is the default selection and
	 * matches the value inicializarResumenMuestreo stores.
	 */
	@FXML
    private JFXComboBox<String> comboBoxAfeccionFruto = new JFXComboBox<String>();	        // AFECCION EN FRUTO
	
	/**
	 * Current total of ground fruit for risk A. It is editable only when sampling is off; with
	 * sampling on it only displays the resumen value.
	 */
	@FXML
	private JFXTextField textFieldFrutosTotalesSueloRA;

	/**
	 * Risk B counterpart of textFieldFrutosTotalesSueloRA, with the same editability rule.
	 */
	@FXML
	private JFXTextField textFieldFrutosTotalesSueloRB;

	/**
	 * Filled from EntornoService risk data with autocomplete; its listener stores the chosen text
	 * into resumen.riesgoA.
	 */
	@FXML
    private JFXComboBox<String> comboBoxRiesgoA = new JFXComboBox<String>();
	
	@FXML
    private JFXComboBox<String> comboBoxRiesgoB = new JFXComboBox<String>();
	
	/**
	 * Previous-visit ground fruit for risk A, shown with two decimals. A change triggers a full
	 * recalculation.
	 */
	@FXML
	private JFXTextField textFieldFrutosTotalesSueloRA_VA;

	@FXML
	private JFXTextField textFieldFrutosTotalesSueloRB_VA;

	/**
	 * Offers only NO and SI and maps them to SiNo in its listener.
	 */
	@FXML
    private JFXComboBox<String> comboBoxExtensionGarantiasVA = new JFXComboBox<String>();	// Extension Garantias

	/**
	 * Previous-visit productive capacity, stored as an int without recalculation.
	 */
	@FXML
	private JFXTextField textFieldCapacidadProductivaVA;

	/**
	 * Read-only display of resumen.numeroMuestras, visible only when sampling is on.
	 */
	@FXML
	private JFXTextField textFieldNumeroMuestras;

	/**
	 * Controllers of the current stratum tabs in tab order. The list is replaced on each
	 * cargarEstratos call, so references from before a recalculation belong to tabs that are no
	 * longer shown.
	 */
	private List<Muestreo2221CitricosPestanaEstratoController> listadoEstratos = null;

	/**
	 * Index of the selected stratum tab. The tab listener in loadListeners updates it, and
	 * cargarEstratos re-selects it after rebuilding the tabs.
	 */
	private int pestanaSeleccionada = 0;

	/**
	 * Tree count of the last saved sample, used to prefill the tree field of the new-sample row
	 * after a rebuild; null when that field was blank. It is one field shared by all tabs, so a
	 * value saved in stratum 1 also prefills stratum 2 and 3.
	 */
	private Integer numArbolesMuestraTMP = null;

	/**
	 * Left empty because setup needs the HojaCampoController and the shared model, which only init
	 * provides.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {

	}

	/**
	 * Order matters. The record must exist before loadValues dereferences it, and the combo items
	 * must exist before loadValues selects model values. loadListeners runs after loadValues, so
	 * this first fill of the controls does not echo back into the model.
	 */
	public void init(HojaCampoController hojaCampoController) {

		this.hojaCampoController = hojaCampoController;

		controlVisibilidadCampos();
		controlVisibilidadComponentesConMuestreo();
		
		inicializarObjetos();

		loadComboBoxes();
		loadValues();
		loadListeners();

		ClaseObjetoUtils.camposCopiarPegar(this);
	}

	private void controlVisibilidadCampos() {

		// aperturaConsulta is a static flag read once here; changing it later has no effect on
		// this pane.
		anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
	}

	//
	// Controla si se debe mostrar o no la paleta según si se ha indicado la opción de Con muestreo
	//
	private void controlVisibilidadComponentesConMuestreo() {

		@SuppressWarnings("unused")
		int i = 0;

		boolean mostrarEstratos;

		// Any value other than NO counts as sampling on; a null combo value throws
		// NullPointerException here.
		if ( hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO") ) {

			mostrarEstratos = false;

			// An empty inline style drops the read-only background so the stylesheet look returns.
			textFieldFrutosTotalesSueloRA.setStyle("");
			textFieldFrutosTotalesSueloRA.setFocusTraversable(true);
			textFieldFrutosTotalesSueloRA.setEditable(true);

			textFieldFrutosTotalesSueloRB.setStyle("");
			textFieldFrutosTotalesSueloRB.setFocusTraversable(true);
			textFieldFrutosTotalesSueloRB.setEditable(true);

			labelNumeroMuestras.setVisible(false);
			textFieldNumeroMuestras.setVisible(false);

		} else {

			mostrarEstratos = true;

			// With sampling on the totals are read-only and skipped by focus traversal, so the
			// user cannot type into them.
			textFieldFrutosTotalesSueloRA.setStyle("-fx-background-color:#EEEEEE;");
			textFieldFrutosTotalesSueloRA.setFocusTraversable(false);
			textFieldFrutosTotalesSueloRA.setEditable(false);

			textFieldFrutosTotalesSueloRB.setStyle("-fx-background-color:#EEEEEE;");
			textFieldFrutosTotalesSueloRB.setFocusTraversable(false);
			textFieldFrutosTotalesSueloRB.setEditable(false);

			// The sample count is always read-only; only the sampling branch applies the style,
			// while the other branch just hides it.
			textFieldNumeroMuestras.setStyle("-fx-background-color:#EEEEEE;");
			textFieldNumeroMuestras.setFocusTraversable(false);
			textFieldNumeroMuestras.setEditable(false);

			labelNumeroMuestras.setVisible(true);
			textFieldNumeroMuestras.setVisible(true);
		}

		anchorPaneEstratos.setVisible(mostrarEstratos);
	}

	public void inicializarObjetos() {

		// Only creates a record when none exists, so a record already loaded into the model keeps
		// its strata and samples.
		if ( getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo() == null ) {

			crearNuevoMuestreo();
		}
	}

	/**
	 * Replaces whatever muestreo record is present with an empty one and then fills its summary
	 * and strata, so existing samples are discarded.
	 */
	public void crearNuevoMuestreo() {

		getTasacionHC().getMuestreo().setMuestreoCitricosInmediataCuentaFrutosSuelo(new MuestreoCitricosInmediataCuentaFrutosSuelo());

		inicializarResumenMuestreo();
		inicializarEstratos();
	}

	private void inicializarResumenMuestreo() {

		// Combo-backed fields start as empty strings, which is also the first item of the afección
		// combo.
		ResumenMuestreo22X resumen = new ResumenMuestreo22X();
		resumen.setAfeccionEnFruto("");
		resumen.setRiesgoA("");
		resumen.setRiesgoB("");

		DatosVisitasAnteriores dvs = new DatosVisitasAnteriores();
		dvs.setCapacidadProductiva(0);
		// cargarValoresFijos selects the guarantees combo by this value's toString(), so the value
		// must match one of the combo items NO or SI.
		dvs.setExtensionGarantias(SiNo.NO);
		// Zero defaults keep the BigDecimal formatting in cargarValoresFijos from receiving null.
		dvs.setNumeroFrutosSueloRiesgoA(new BigDecimal(0));
		dvs.setNumeroFrutosSueloRiesgoB(new BigDecimal(0));
		resumen.setDatosVisitasAnteriores(dvs);
		resumen.setNumeroMuestras(0);

		getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().setResumenMuestreo(resumen);
	}

	private void inicializarEstratos() {

		@SuppressWarnings("unused")
		int i = 0;

		// Appends NUM_ESTRATOS new strata to the record's list, so calling this on a record that
		// already has strata would leave more than NUM_ESTRATOS.
		for ( int indice=0; indice < NUM_ESTRATOS; indice++ ) {

			Estrato22X e = new Estrato22X();
			e.setNombreEstrato("");
			e.setNumeroArboles(0);
			e.setNumeroMuestras(0);

			inicializarResumenEstrato(e);
			inicializarMuestrasEstrato(e);

			// This check must come after inicializarResumenEstrato, because that call resets
			// numeroArboles to 0. Only the first stratum starts with the real unit count of the
			// assessment.
			if ( indice == 0 ) {

				// intValue() drops any fraction, e.g. 120.7 becomes 120; a missing numUnidReales
				// or valor throws NullPointerException.
				e.setNumeroArboles(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue());
			}
			else {

				e.setNumeroArboles(0);
			}

			getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().add(e);
		}

	}

	private void inicializarResumenEstrato(Estrato22X e) {

		inicializarResultadoCalculosEstrato(e);
	}

	/**
	 * Zeroes every calculated average and total so the Media and Total rows show 0 rather than
	 * their null fallbacks before the first calculation.
	 */
	private void inicializarResultadoCalculosEstrato(Estrato22X e) {

		e.setNombreEstrato("");
		e.setNumeroArboles(0);
		e.setNumeroMuestras(0);
		e.setNumeroArbolesMuestreadosMedia(new BigDecimal(0));
		e.setNumeroArbolesMuestreadosTotal(new BigDecimal(0));
		e.setNumeroFrutosSueloRiesgoAMedia(new BigDecimal(0));
		e.setNumeroFrutosSueloRiesgoBMedia(new BigDecimal(0));
		e.setNumeroFrutosSueloRiesgoATotal(new BigDecimal(0));
		e.setNumeroFrutosSueloRiesgoBTotal(new BigDecimal(0));
	}

	private void inicializarMuestrasEstrato(Estrato22X e) {

		/*
		 * NO HACE FALTA INICIALIZAR
		 * Las muestras se añaden al estrato al guardar cada muestra
		 */
	}

	/**
	 * Runs at init and after every calculation; because cargarEstratos rebuilds all tabs, text
	 * typed but not yet saved in any new-sample row is lost.
	 */
	private void loadValues() {

		cargarValoresFijos();
		cargarEstratos();
	}

	public MainApp getMainApp() {
		return mainApp;
	}

	/**
	 * Is called by the main application to give a reference back to itself.
	 *
	 * @param mainApp
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	public HojaCampoController getHojaCampoController() {
		return hojaCampoController;
	}

	/**
	 * Called only once, from init; a second call would append duplicate items.
	 */
	private void loadComboBoxes() {

		comboBoxAfeccionFruto.getItems().addAll(Arrays.asList("", "1-Leve","2-Leve-Media","3-Media","4-Media-Alta","5-Alta"));
		comboBoxExtensionGarantiasVA.getItems().addAll(Arrays.asList("NO", "SI"));

		// The same risk list fills both risk combos, so A and B offer identical options.
		List<String> riesgos = new EntornoService().cargarDatosRiesgos();
		new AutoCompleteComboBoxListener<>(comboBoxRiesgoA);
		new AutoCompleteComboBoxListener<>(comboBoxRiesgoB);

		for (String riesgo : riesgos) {
			comboBoxRiesgoA.getItems().add(riesgo);
			comboBoxRiesgoB.getItems().add(riesgo);
		}

		// These first selections are placeholders; loadValues then selects the stored model
		// values.
		comboBoxAfeccionFruto.getSelectionModel().selectFirst();
		comboBoxExtensionGarantiasVA.getSelectionModel().selectFirst();
		comboBoxRiesgoA.getSelectionModel().selectFirst();
		comboBoxRiesgoB.getSelectionModel().selectFirst();

	}

	public void setHojaCampoController(HojaCampoController hojaCampoController) {

		this.hojaCampoController = hojaCampoController;
	}

	/**
	 * Cargamos los valores fijos
	 */
	private void cargarValoresFijos() {

		@SuppressWarnings("unused")
		int i = 0;

		int numeroMuestras = 0;

		ResumenMuestreo22X rm = getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getResumenMuestreo();

		LOGGER.info("Cargando valores fijos. Inmediata Citricos 22-Cuenta Frutos Suelo. 21-Único");
		comboBoxAfeccionFruto.getSelectionModel().select( rm.getAfeccionEnFruto() );

		// Both previous-visit fruit values are formatted with two decimals to match the decimal
		// key filter used on these fields.
		textFieldFrutosTotalesSueloRA_VA.setText(FormatUtils.bigDecimalToString3( rm.getDatosVisitasAnteriores().getNumeroFrutosSueloRiesgoA(), 2));
		textFieldFrutosTotalesSueloRB_VA.setText(FormatUtils.bigDecimalToString3( rm.getDatosVisitasAnteriores().getNumeroFrutosSueloRiesgoB(), 2));
		// A null extensionGarantias throws NullPointerException here; new records avoid it by
		// defaulting to SiNo.NO.
		comboBoxExtensionGarantiasVA.getSelectionModel().select( rm.getDatosVisitasAnteriores().getExtensionGarantias().toString() );
		textFieldCapacidadProductivaVA.setText(FormatUtils.integerToStringFormatted( rm.getDatosVisitasAnteriores().getCapacidadProductiva()) );

		// The current totals are also shown with two decimals, even though their key filter
		// accepts only digits.
		textFieldFrutosTotalesSueloRA.setText(FormatUtils.bigDecimalToString3(rm.getNumeroFrutosTotalesSueloRiesgoA(), 2));
		textFieldFrutosTotalesSueloRB.setText(FormatUtils.bigDecimalToString3(rm.getNumeroFrutosTotalesSueloRiesgoB(), 2));

		comboBoxRiesgoA.getSelectionModel().select(rm.getRiesgoA());
		comboBoxRiesgoB.getSelectionModel().select(rm.getRiesgoB());

		numeroMuestras = getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getResumenMuestreo().getNumeroMuestras();
		// The count comes from resumen.numeroMuestras and is only displayed, never written back.
		textFieldNumeroMuestras.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getResumenMuestreo().getNumeroMuestras()));
		cargarValoresNumMuestrasFijas();
	}

	private void cargarValoresNumMuestrasFijas() {

		@SuppressWarnings("unused")
		int i = 0;

		// Reads numeroMuestras of strata 0 to NUM_ESTRATOS-1 by index, so the model must hold at
		// least that many strata.
		for ( int indice=0; indice < NUM_ESTRATOS; indice++ ) {
			i = ((Estrato22X)getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().get(indice)).getNumeroMuestras();
		}
		
	}

	/**
	 * Cargamos los tab con los Estratos
	 */
	private void cargarEstratos() {

		Tab tabEstrato = null;
		Muestreo2221CitricosPestanaEstratoController c = null;

		// The tab pane and controller list start empty on each call, so repeated reloads never
		// accumulate tabs.
		tabPaneEstratos.getTabs().clear();

		listadoEstratos = new ArrayList<Muestreo2221CitricosPestanaEstratoController>();

		// An exception inside one iteration is caught, so a failing tab is left out while later
		// tabs are still built with their own stratum numbers.
		for ( int indice=0; indice < NUM_ESTRATOS; indice++ ) {

			try {
				// Tab titles run Estrato1 to Estrato3, from the zero-based loop index plus one.
				tabEstrato = new Tab("Estrato".concat(String.valueOf(indice+1)));

				Muestreo2221CitricosPestanaEstratoController controller = new Muestreo2221CitricosPestanaEstratoController();

				FXMLLoader loader = new FXMLLoader();
				loader.setLocation(getClass().getResource(ESTRATO));
				tabEstrato.setContent((Node) loader.load());

				// The controller actually configured is the one the loader created for the loaded
				// FXML.
				c = loader.getController();
				c.setMainApp(RootController.mainApp);
				// Tab numbers are 1-based; every lookup of the stratum subtracts 1 to index the
				// model's list.
				c.setNumeroPestana(indice+1);
				c.setSistemaCalculo(hojaCampoMuestreoController.SistemasCalculo.getValue());
				c.getTextFieldNombre().setUserData(Integer.valueOf(50));
				c.setControladorOrigen(this);

				// Must run after setNumeroPestana, because the grid and fields look up their
				// stratum by that number.
				setearValoresEstratos(c);

				this.listadoEstratos.add(c);

				// Añade los tab al panel
				tabPaneEstratos.getTabs().add(tabEstrato);

				// Re-applies the index stored by the tab listener. The selection model ignores an
				// index beyond the tabs added so far, so the stored tab can only be selected once
				// it has been added.
				tabPaneEstratos.getSelectionModel().select(this.pestanaSeleccionada);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the sample grid first, then attaches the name and tree-count listeners and fills
	 * those fields from the stratum.
	 */
	private void setearValoresEstratos(Muestreo2221CitricosPestanaEstratoController c) {

		loadTablaMuestreoTipoMuestreoCalculo(c);
		cargarDemasValores(c);
	}

	/**
	 * Establecemos la tabla de muestreo y de cálculo
	 *
	 * @param muestreo2221CitricosPestanaEstratoController
	 */
	public void loadTablaMuestreoTipoMuestreoCalculo(
			Muestreo2221CitricosPestanaEstratoController muestreo2221CitricosPestanaEstratoController) {

		muestreo2221CitricosPestanaEstratoController.getvBoxMuestra().setSpacing(0);
		muestreo2221CitricosPestanaEstratoController.getvBoxMuestra().getChildren().clear();
		muestreo2221CitricosPestanaEstratoController.getvBoxMuestraBotones().getChildren().clear();

		muestreo2221CitricosPestanaEstratoController.getvBoxMuestraBotones().getChildren().clear();

		HBox initialSample = new HBox();
		initialSample.setSpacing(0);
		initialSample.setPrefWidth(750);
		initialSample.setPrefHeight(60);

		Label labelVacio = new Label();
		Label filaMuestra= new Label();
		Label rowMedia = new Label();
		Label rowTotal = new Label();

		Label labelFrutosRA = new Label();
		Label labelFrutosRB = new Label();
		Label labelNumArbolesMuestreados = new Label();

		final String estiloCabeceras="-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
		final String estiloMedias="-fx-font-family:System; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";

		/*
		 * Obtenemos el Estrato
		 */

		int numeroPestana = muestreo2221CitricosPestanaEstratoController.getNumeroPestana().intValue()-1;
		// Uses the tab number to select this tab's stratum in the model.
		Estrato22X e = getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().get(numeroPestana);

		// The blank header cell sits above the row-label column so the three data headers line up
		// with the entry, Media and Total columns.
		labelVacio.setPrefSize(300, 60.0);
		labelVacio.setText("");
		labelVacio.setWrapText(true);
		labelVacio.setAlignment(Pos.CENTER);
		labelVacio.setFocusTraversable(false);

		labelFrutosRA.setPrefSize(300, 60.0);
		labelFrutosRA.setText("F.Suelo R(A)");
		labelFrutosRA.setStyle(estiloCabeceras);
		labelFrutosRA.setWrapText(true);
		labelFrutosRA.setAlignment(Pos.CENTER);
		labelFrutosRA.setFocusTraversable(false);

		labelFrutosRB.setPrefSize(300, 60.0);
		labelFrutosRB.setText("F.Suelo R(B)");
		labelFrutosRB.setStyle(estiloCabeceras);
		labelFrutosRB.setWrapText(true);
		labelFrutosRB.setAlignment(Pos.CENTER);
		labelFrutosRB.setFocusTraversable(false);

		labelNumArbolesMuestreados.setPrefSize(300, 60.0);
		labelNumArbolesMuestreados.setText("N.Árboles");
		labelNumArbolesMuestreados.setStyle(estiloCabeceras);
		labelNumArbolesMuestreados.setWrapText(true);
		labelNumArbolesMuestreados.setAlignment(Pos.CENTER);
		labelNumArbolesMuestreados.setFocusTraversable(false);

		initialSample.getChildren().addAll(
				labelVacio,
				labelFrutosRA,
				labelFrutosRB,
				labelNumArbolesMuestreados);

		muestreo2221CitricosPestanaEstratoController.getvBoxMuestra().getChildren().add(initialSample);

		// OK saves the new-sample row; its handler is attached near the end of this method.
		Button btnOperacion = new Button("OK");
		btnOperacion.setPrefSize(100, 60);
		btnOperacion.getStyleClass().add("botonesVerdes");

		muestreo2221CitricosPestanaEstratoController.getvBoxMuestraBotones().getChildren().add(btnOperacion);

		//Fila de Muestra

		filaMuestra.setPrefSize(300, 40.0);
		filaMuestra.setText("");
		filaMuestra.setWrapText(true);
		filaMuestra.setAlignment(Pos.CENTER);
		filaMuestra.setFocusTraversable(false);

		HBox rowSample = new HBox();
		rowSample.setSpacing(0);
		rowSample.setPrefWidth(700);
		rowSample.setPrefHeight(40);
		rowSample.setId("fila1Muestra");

		//Rellenar la Media

		HBox rowAverage = new HBox();
		rowAverage.setSpacing(0);
		rowAverage.setPrefWidth(700);
		rowAverage.setPrefHeight(40);
		rowAverage.setId("fila2Muestra");

		//Rellenar el Total

		HBox rowTotalOf = new HBox();
		rowTotalOf.setSpacing(0);
		rowTotalOf.setPrefWidth(700);
		rowTotalOf.setPrefHeight(40);
		rowTotalOf.setId("fila3Muestra");

		HBox rowNumber = new HBox();
		rowNumber.setSpacing(0);
		rowNumber.setPrefWidth(700);
		rowNumber.setPrefHeight(40);
		rowNumber.setId("fila4Muestra");

		//----------------------------------------------------------------------------------------------------------------------------------
		//Cuadros de texto de Frutos Suelo R(A), Frutos Suelo R(B) y Número de Árboles de la Muestra
		//----------------------------------------------------------------------------------------------------------------------------------

		AgroTextFieldNumerico frutosSueloA = new AgroTextFieldNumerico();
		frutosSueloA.setId("frutosSueloRiesgoA");
		AgroTextFieldNumerico frutosSueloB = new AgroTextFieldNumerico();
		frutosSueloB.setId("frutosSueloRiesgoB");

		AgroTextFieldNumerico numeroArboles = new AgroTextFieldNumerico();
		numeroArboles.setId("arbolesMuestreados");

		frutosSueloA.setText("");
		frutosSueloA.setUserData(Integer.valueOf(5));
		frutosSueloA.setStyle(labelStyleEditable);
		frutosSueloA.setOnKeyTyped(null);

		frutosSueloA.setEditable(true);

		frutosSueloB.setText("");
		frutosSueloB.setUserData(Integer.valueOf(5));
		frutosSueloB.setStyle(labelStyleEditable);
		frutosSueloB.setOnKeyTyped(null);

		frutosSueloB.setEditable(true);

		// Se mantiene el número de árboles de la última muestra guardada
		if (numArbolesMuestraTMP!=null) {

			numeroArboles.setText(numArbolesMuestraTMP.toString());

		} else {

			numeroArboles.setText("");
		}

		numeroArboles.setUserData(Integer.valueOf(5));
		numeroArboles.setStyle(labelStyleEditable);
		numeroArboles.setOnKeyTyped(null);

		numeroArboles.setEditable(true);

		// Each cell takes the width of its header label and the height of its row, so the columns
		// line up across all rows.
		frutosSueloA.setPrefSize(labelFrutosRA.getPrefWidth(), rowSample.getPrefHeight());
		frutosSueloB.setPrefSize(labelFrutosRB.getPrefWidth(), rowSample.getPrefHeight());
		numeroArboles.setPrefSize(labelNumArbolesMuestreados.getPrefWidth(), rowSample.getPrefHeight());

		rowSample.getChildren().addAll(
				filaMuestra,
				frutosSueloA,
				frutosSueloB,
				numeroArboles);

		muestreo2221CitricosPestanaEstratoController.getvBoxMuestra().getChildren().add(rowSample);

		//----------------------------------------------------------------------------------------------------------------------------------
		//Cuadro de texto de Media
		//----------------------------------------------------------------------------------------------------------------------------------

		TextField frutosSueloMediaA = new TextField();
		TextField frutosSueloMediaB = new TextField();
		TextField numeroArbolesMed = new TextField();

		rowMedia.setPrefSize(300, 40.0);
		rowMedia.setText("Media");
		rowMedia.setStyle(estiloMedias);
		rowMedia.setWrapText(true);
		rowMedia.setAlignment(Pos.CENTER);
		rowMedia.setFocusTraversable(false);

		// DecimalFormat uses the JVM default locale for its separator, while the null fallbacks
		// below are written with a comma.
		final DecimalFormat df = new DecimalFormat("#0.00");

		// A null average falls back to zero text instead of failing.
		if ( e.getNumeroFrutosSueloRiesgoAMedia() != null ) {

			frutosSueloMediaA.setText(df.format(e.getNumeroFrutosSueloRiesgoAMedia()));
		}
		else {

			frutosSueloMediaA.setText("0,00");
		}

		frutosSueloMediaA.setStyle(labelStyleNonEditable);
		frutosSueloMediaA.setEditable(false);
		frutosSueloMediaA.setFocusTraversable(false);
		frutosSueloMediaA.setId("cajaFrutosSueloRiesgoADisabled");

		if ( e.getNumeroFrutosSueloRiesgoBMedia() != null ) {

			frutosSueloMediaB.setText(df.format(e.getNumeroFrutosSueloRiesgoBMedia()));
		}
		else {

			frutosSueloMediaB.setText("0,00");
		}

		frutosSueloMediaB.setStyle(labelStyleNonEditable);
		frutosSueloMediaB.setEditable(false);
		frutosSueloMediaB.setFocusTraversable(false);
		frutosSueloMediaB.setId("cajaFrutosSueloRiesgoBDisabled");

		if ( e.getNumeroArbolesMuestreadosMedia() != null ) {

			numeroArbolesMed.setText(df.format(e.getNumeroArbolesMuestreadosMedia()));
		}
		else {

			numeroArbolesMed.setText("0,00");
		}

		numeroArbolesMed.setStyle(labelStyleNonEditable);
		numeroArbolesMed.setEditable(false);
		numeroArbolesMed.setFocusTraversable(false);
		numeroArbolesMed.setId("cajaNumeroArbolesMuestreadosDisabled");

		frutosSueloMediaA.setPrefSize(labelFrutosRA.getPrefWidth(), rowAverage.getPrefHeight());
		frutosSueloMediaB.setPrefSize(labelFrutosRB.getPrefWidth(), rowAverage.getPrefHeight());
		numeroArbolesMed.setPrefSize(labelNumArbolesMuestreados.getPrefWidth(), rowAverage.getPrefHeight());

		rowAverage.getChildren().addAll(
				rowMedia,
				frutosSueloMediaA,
				frutosSueloMediaB,
				numeroArbolesMed);

		muestreo2221CitricosPestanaEstratoController.getvBoxMuestra().getChildren().add(rowAverage);

		//----------------------------------------------------------------------------------------------------------------------------------
		//Cuadro de texto de Total
		//----------------------------------------------------------------------------------------------------------------------------------

		TextField frutosSueloTotalA = new TextField();
		TextField frutosSueloTotalB = new TextField();
		TextField numeroArbolesTot = new TextField();

		rowTotal.setPrefSize(300, 40.0);
		rowTotal.setText("Total");
		rowTotal.setStyle(estiloMedias);
		rowTotal.setWrapText(true);
		rowTotal.setAlignment(Pos.CENTER);
		rowTotal.setFocusTraversable(false);

		if ( e.getNumeroFrutosSueloRiesgoATotal() != null ) {

			// Totals are displayed as whole numbers: intValue() drops any fraction, e.g. 12.6
			// shows as 12.
			frutosSueloTotalA.setText(FormatUtils.integerToStringFormatted(e.getNumeroFrutosSueloRiesgoATotal().intValue()));
		}
		else {

			frutosSueloTotalA.setText("0");
		}

		frutosSueloTotalA.setStyle(labelStyleNonEditable);
		frutosSueloTotalA.setEditable(false);
		frutosSueloTotalA.setFocusTraversable(false);
		frutosSueloTotalA.setId("cajaFrutosSueloRiesgoADisabled");

		if ( e.getNumeroFrutosSueloRiesgoBTotal() != null ) {

			frutosSueloTotalB.setText(FormatUtils.integerToStringFormatted(e.getNumeroFrutosSueloRiesgoBTotal().intValue()));
		}
		else {

			frutosSueloTotalB.setText("0");
		}

		frutosSueloTotalB.setStyle(labelStyleNonEditable);
		frutosSueloTotalB.setEditable(false);
		frutosSueloTotalB.setFocusTraversable(false);
		frutosSueloTotalB.setId("cajaFrutosSueloRiesgoBDisabled");

		if ( e.getNumeroArbolesMuestreadosTotal() != null ) {

			numeroArbolesTot.setText(FormatUtils.integerToStringFormatted(e.getNumeroArbolesMuestreadosTotal().intValue()));
		}
		else {

			numeroArbolesTot.setText("0");
		}

		numeroArbolesTot.setStyle(labelStyleNonEditable);
		numeroArbolesTot.setEditable(false);
		numeroArbolesTot.setFocusTraversable(false);
		numeroArbolesTot.setId("cajaNumeroArbolesMuestreadosDisabled");

		frutosSueloTotalA.setPrefSize(labelFrutosRA.getPrefWidth(), rowTotalOf.getPrefHeight());
		frutosSueloTotalB.setPrefSize(labelFrutosRB.getPrefWidth(), rowTotalOf.getPrefHeight());
		numeroArbolesTot.setPrefSize(labelNumArbolesMuestreados.getPrefWidth(), rowTotalOf.getPrefHeight());

		rowTotalOf.getChildren().addAll(
				rowTotal,
				frutosSueloTotalA,
				frutosSueloTotalB,
				numeroArbolesTot);

		muestreo2221CitricosPestanaEstratoController.getvBoxMuestra().getChildren().add(rowTotalOf);

		//----------------------------------------------------------------------
		//BOTON MUESTRAS
		//----------------------------------------------------------------------

		Button btnMuestras = new Button("Muestras");
		btnMuestras.setPrefSize(100, 80);
		btnMuestras.setWrapText(true);
		// The button shows its caption and this stratum's sample count on two lines, e.g. Muestras
		// and 4 below it.
		btnMuestras.setText(btnMuestras.getText().concat("\n").concat(
				String.valueOf(((Estrato22X) getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().get(numeroPestana)).getMuestras().size())));
		btnMuestras.getStyleClass().add("botonesVerdes");
		btnMuestras.setTextAlignment(TextAlignment.CENTER);

		muestreo2221CitricosPestanaEstratoController.getvBoxMuestraBotones().getChildren().add(btnMuestras);

		cargarValoresNumMuestrasFijas();

		// The sample detail view is opened by the tab controller, not by this class.
		btnMuestras.setOnAction((ActionEvent event) -> {

			muestreo2221CitricosPestanaEstratoController.abrirDetalleMuestras(event);
		});

		// Takes the three texts in the order A, B, trees. If any holds a non-zero value, the
		// handler remembers the tree count, appends a sample to this tab's stratum, runs the
		// calculations, which reload all controls and rebuild every tab, and finally rebuilds this
		// controller's grid.
		btnOperacion.setOnAction( (ActionEvent event) -> {

			List<String> valores = Arrays.asList(frutosSueloA.getText(),frutosSueloB.getText(),numeroArboles.getText());

			if (validarValoresEntrada(valores)) {

				// Dots are removed before parsing, e.g. 1.250 becomes 1250; any other non-digit
				// text throws NumberFormatException.
				numArbolesMuestraTMP = StringUtils.isBlank(numeroArboles.getText()) ? null
						: Integer.valueOf(numeroArboles.getText().replace(".", ""));

				guardarMuestraEnModeloDeDatos(valores,numeroPestana);
				realizacionCalculos();
				loadTablaMuestreoTipoMuestreoCalculo(muestreo2221CitricosPestanaEstratoController);
			}

		});

		// Each typed key passes through numericValidationAndLength with limit 5; the tree field
		// below uses 4.
		frutosSueloA.setOnKeyTyped(event -> {

			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
		});

		// When focus leaves the field, blank becomes 0 and the text is parsed with dots removed
		// and reformatted. A skipped field therefore reads 0, which hayQueGuardarMuestra treats as
		// empty.
		frutosSueloA.focusedProperty().addListener(new javafx.beans.value.ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {

				if ( !newPropertyValue ) {

					if (StringUtils.isBlank(frutosSueloA.getText()) ){

						frutosSueloA.setText("0");
					}
					frutosSueloA.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(frutosSueloA.getText().replace(".", ""))));
				}
			}
		});

		frutosSueloB.setOnKeyTyped(event -> {

			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
		});

		frutosSueloB.focusedProperty().addListener(new javafx.beans.value.ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {

				if ( !newPropertyValue ) {

					if (StringUtils.isBlank(frutosSueloB.getText()) ){

						frutosSueloB.setText("0");
					}
					frutosSueloB.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(frutosSueloB.getText().replace(".", ""))));
				}
			}
		});

		numeroArboles.setOnKeyTyped(event -> {

			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 4));
		});

		numeroArboles.focusedProperty().addListener(new javafx.beans.value.ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {

				if ( !newPropertyValue ) {

					if (StringUtils.isBlank(numeroArboles.getText()) ){

						numeroArboles.setText("0");
					}
					numeroArboles.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(numeroArboles.getText().replace(".", ""))));
				}
			}
		});

	}

	/**
	 * The listeners are attached before setText; programmatic setText does not change focus, so
	 * filling the fields writes nothing back to the model.
	 */
	private void cargarDemasValores(Muestreo2221CitricosPestanaEstratoController c) {

		loadListenersEstrato(c);

		// Each of the three fields reads the stratum of this tab by its 1-based number minus one.
		c.getTextFieldNombre().setText(((Estrato22X) getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().get(c.getNumeroPestana().intValue()-1)).getNombreEstrato());
		c.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(((Estrato22X) getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().get(c.getNumeroPestana().intValue()-1)).getNumeroArboles()));
		c.getTextFieldNumMuestras().setText(FormatUtils.integerToStringFormatted(((Estrato22X) getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().get(c.getNumeroPestana().intValue()-1)).getNumeroMuestras()));
	}

	private void loadListenersEstrato(
			Muestreo2221CitricosPestanaEstratoController c) {

		// Key presses in the name field go through lenghtValidation.
		c.getTextFieldNombre().setOnKeyTyped(event -> {

			ValidacionPeritoUtils.lenghtValidation(event);
		});

		// On focus loss a blank or whitespace-only name is stored as an empty string; otherwise
		// the text is copied into the stratum name as typed.
		c.getTextFieldNombre().focusedProperty().addListener(new javafx.beans.value.ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {

				if ( !newPropertyValue ) {

					if (StringUtils.isBlank(c.getTextFieldNombre().getText()) ){

						c.getTextFieldNombre().setText("");
					}

					((Estrato22X) getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().get(c.getNumeroPestana().intValue()-1)).setNombreEstrato(c.getTextFieldNombre().getText());
				}
			}
		});

		c.getTextFieldNumArboles().setOnKeyTyped(event -> {

			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
		});

		// On focus loss blank becomes 0, the count is stored in the stratum, and the field is
		// reformatted. realizacionCalculos then runs, which rebuilds every tab, including this
		// one.
		c.getTextFieldNumArboles().focusedProperty().addListener(new javafx.beans.value.ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {

				if ( !newPropertyValue ) {

					if (StringUtils.isBlank(c.getTextFieldNumArboles().getText()) ){

						c.getTextFieldNumArboles().setText("0");
					}

					((Estrato22X) getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().get(c.getNumeroPestana().intValue()-1)).setNumeroArboles(Integer.parseInt(c.getTextFieldNumArboles().getText().replace(".", "")));
					c.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(Integer.parseInt(c.getTextFieldNumArboles().getText().replace(".", ""))));
					realizacionCalculos();
				}
			}
		});
	}

	//
	// Validamos si los valores introducidos en cada una de las medidas lo hemos hecho correctamente.
	//
	private boolean validarValoresEntrada(List<String> valoresEntrada){

		// Acceptance depends only on hayQueGuardarMuestra; the list must hold at least three
		// entries in the order A, B, trees.
		if ( !hayQueGuardarMuestra(valoresEntrada.get(0), valoresEntrada.get(1), valoresEntrada.get(2)))  {
			return false;
		}
		return true;
	}

	/**
	 * Establecemos los Listeners
	 */
	private void loadListeners() {

		ResumenMuestreo22X resumen = getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getResumenMuestreo();

		/*
		 * Control de cambios para los campos Frutos Totales Suelo Riesgo A
		 * y Frutos Totales Suelo Riesgo B de los datos de la Visita Anterior
		 */
		textFieldFrutosTotalesSueloRA_VA.setOnKeyTyped(event -> {

			// Key presses pass through decimalValidationAndLengthAndDec with limits 4 and 2.
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
		});

		// On focus loss blank becomes 0,00. Dots are stripped and the comma turns into a point,
		// e.g. 1.234,5 becomes 1234.5 and is stored as a BigDecimal. The text is then redisplayed
		// rounded to two decimals, and a recalculation runs.
		textFieldFrutosTotalesSueloRA_VA.focusedProperty().addListener(new javafx.beans.value.ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue,
					Boolean newPropertyValue) {

				if (!newPropertyValue) {
					if (StringUtils.isBlank(textFieldFrutosTotalesSueloRA_VA.getText())) {

						textFieldFrutosTotalesSueloRA_VA.setText("0,00");
					}

					if (getTasacionHC() != null) {

						// A text that is not a number after the replacements makes the BigDecimal
						// constructor throw NumberFormatException.
						resumen.getDatosVisitasAnteriores().setNumeroFrutosSueloRiesgoA(
								new BigDecimal(textFieldFrutosTotalesSueloRA_VA.getText().replace(".", "").replace(",", ".")));

						textFieldFrutosTotalesSueloRA_VA
								.setText(FormatUtils
										.doubleToLocalCurrencyStringFormatted(
												Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosTotalesSueloRA_VA.getText().replace(".", "").replace(",", ".")), 2), false)
										.trim());

						realizacionCalculos();
					}
				}
			}
		});

		textFieldFrutosTotalesSueloRB_VA.setOnKeyTyped(event -> {

			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
		});

		// Same flow as risk A, writing numeroFrutosSueloRiesgoB of the previous visit and
		// recalculating.
		textFieldFrutosTotalesSueloRB_VA.focusedProperty().addListener(new javafx.beans.value.ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue,
					Boolean newPropertyValue ) {

				if (!newPropertyValue) {

					if (StringUtils.isBlank(textFieldFrutosTotalesSueloRB_VA.getText())) {

						textFieldFrutosTotalesSueloRB_VA.setText("0,00");
					}

					if (getTasacionHC() != null) {

						resumen.getDatosVisitasAnteriores()
								.setNumeroFrutosSueloRiesgoB(new BigDecimal(textFieldFrutosTotalesSueloRB_VA.getText().replace(".", "").replace(",", ".")));

						textFieldFrutosTotalesSueloRB_VA
								.setText(FormatUtils
										.doubleToLocalCurrencyStringFormatted(
												Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosTotalesSueloRB_VA.getText().replace(".", "").replace(",", ".")), 2), false)
										.trim());

						realizacionCalculos();
					}
				}
			}
		});

		/*
		 * Control de cambios para los campos Frutos Totales Suelo Riesgo A
		 * y Frutos Totales Suelo Riesgo B
		 */

		textFieldFrutosTotalesSueloRA.setOnKeyTyped(event -> {

			// Whole-number key filter with limit 6, even though the display uses two decimals.
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 6));
		});

		// On focus loss blank becomes 0 and the value is parsed, stored in the resumen and
		// redisplayed with two decimals. Unlike the previous-visit fields, no recalculation runs.
		textFieldFrutosTotalesSueloRA.focusedProperty().addListener(new javafx.beans.value.ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {

				if ( !newPropertyValue ) {

					if (StringUtils.isBlank(textFieldFrutosTotalesSueloRA.getText()) ){

						textFieldFrutosTotalesSueloRA.setText("0");
					}

					// Dots are dropped as thousands separators and a comma becomes the decimal
					// point, e.g. 12.345 is stored as 12345.
					resumen.setNumeroFrutosTotalesSueloRiesgoA(new BigDecimal(textFieldFrutosTotalesSueloRA.getText().replace(".", "").replace(",", ".")));
					textFieldFrutosTotalesSueloRA.setText(FormatUtils.bigDecimalToString3(resumen.getNumeroFrutosTotalesSueloRiesgoA(), 2));

				}
			}
		});

		textFieldFrutosTotalesSueloRB.setOnKeyTyped(event -> {

			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 6));
		});

		textFieldFrutosTotalesSueloRB.focusedProperty().addListener(new javafx.beans.value.ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {

				if ( !newPropertyValue ) {

					if (StringUtils.isBlank(textFieldFrutosTotalesSueloRB.getText()) ){

						textFieldFrutosTotalesSueloRB.setText("0");
					}

					resumen.setNumeroFrutosTotalesSueloRiesgoB(new BigDecimal(textFieldFrutosTotalesSueloRB.getText().replace(".", "").replace(",", ".")));

					textFieldFrutosTotalesSueloRB.setText(FormatUtils.bigDecimalToString3(resumen.getNumeroFrutosTotalesSueloRiesgoB(), 2));

				}
			}
		});

		/*
		 * Control de cambios para el campo Capacidad Productiva
		 * de la Visita Anterior
		 */

		textFieldCapacidadProductivaVA.setOnKeyTyped(event -> {

			// Whole-number key filter with limit 7.
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 7));
		});

		textFieldCapacidadProductivaVA.focusedProperty().addListener(new javafx.beans.value.ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue,
					Boolean newPropertyValue) {

				if ( !newPropertyValue ) {

					if (StringUtils.isBlank(textFieldCapacidadProductivaVA.getText()) ){

						textFieldCapacidadProductivaVA.setText("0");
					}
					// Stored as an int after dot removal; digit text beyond int range throws
					// NumberFormatException.
					resumen.getDatosVisitasAnteriores().setCapacidadProductiva(Integer.parseInt(textFieldCapacidadProductivaVA.getText().replace(".", "")));
					textFieldCapacidadProductivaVA.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldCapacidadProductivaVA.getText().replace(".", ""))));
				}
			}
		});

		/*
		 * Listener del combo box de la afección a los frutos
		 */
		comboBoxAfeccionFruto.valueProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue observable, String oldValue, String newValue) {

				// A null value restores the previous choice, or else the first item. That select
				// fires this listener again with a non-null value, and this call then stores the
				// restored value too.
				if (newValue == null) {

					if (oldValue != null) {

						comboBoxAfeccionFruto.getSelectionModel().select(oldValue);

					} else {

						comboBoxAfeccionFruto.getSelectionModel().select(0);
					}
				}

				resumen.setAfeccionEnFruto(comboBoxAfeccionFruto.getValue());
			}

		});

		/*
		 * Listener del combo box de la extensión de garantías
		 * de la Visita Anterior
		 */
		comboBoxExtensionGarantiasVA.valueProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue observable, String oldValue, String newValue) {

				if (newValue == null) {

					if (oldValue != null) {

						comboBoxExtensionGarantiasVA.getSelectionModel().select(oldValue);

					} else {

						comboBoxExtensionGarantiasVA.getSelectionModel().select(0);
					}
				}

				// Any value other than SI maps to SiNo.NO.
				SiNo sino = comboBoxExtensionGarantiasVA.getValue().equals("SI") ? SiNo.SI : SiNo.NO;
				resumen.getDatosVisitasAnteriores().setExtensionGarantias(sino);
			}

		});

		/*
		 * Listener del combo box del riesgo A
		 */
		comboBoxRiesgoA.valueProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue observable, String oldValue, String newValue) {

				if (newValue == null) {

					if (oldValue != null) {

						comboBoxRiesgoA.getSelectionModel().select(oldValue);

					} else {

						comboBoxRiesgoA.getSelectionModel().select(0);
					}
				}

				// Stores the selected text, or the text restored above, as riesgo A.
				resumen.setRiesgoA(comboBoxRiesgoA.getValue());
			}

		});

		/*
		 * Listener del combo box del riesgo B
		 */
		comboBoxRiesgoB.valueProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue observable, String oldValue, String newValue) {

				if (newValue == null) {

					if (oldValue != null) {

						comboBoxRiesgoB.getSelectionModel().select(oldValue);

					} else {

						comboBoxRiesgoB.getSelectionModel().select(0);
					}
				}

				// Risk B counterpart of the riesgo A listener.
				resumen.setRiesgoB(comboBoxRiesgoB.getValue());
			}

		});

		// Records the selected tab index so cargarEstratos can re-select it. Tabs being cleared
		// give a null newTab and leave the stored index unchanged.
		tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener(new javafx.beans.value.ChangeListener<Tab>() {

			@Override
			public void changed(ObservableValue<? extends Tab> arg0, Tab oldTab, Tab newTab) {

				if (newTab != null && newTab.getTabPane() != null) {

					pestanaSeleccionada = newTab.getTabPane().getSelectionModel().getSelectedIndex();
				}
			}
		});
	}

	//
	// Nos guarda la muestra en el estrato correspondiente de nuestro modelo de datos.
	//
	private void guardarMuestraEnModeloDeDatos(List<String> valoresEntrada, int numPestana) {

		if ( hayQueGuardarMuestra(valoresEntrada.get(0), valoresEntrada.get(1), valoresEntrada.get(2))) {

			// MUESTRAS

			MuestraInmediataCuentaFrutosSuelo mr = new MuestraInmediataCuentaFrutosSuelo();
			mr.setNumeroFrutosSueloRiesgoA((StringUtils.isBlank(valoresEntrada.get(0)))? 0 : Integer.parseInt(valoresEntrada.get(0).replace(".", "")));
			mr.setNumeroFrutosSueloRiesgoB((StringUtils.isBlank(valoresEntrada.get(1)))? 0 : Integer.parseInt(valoresEntrada.get(1).replace(".", "")));
			mr.setNumeroArbolesMuestreados((StringUtils.isBlank(valoresEntrada.get(2)))? 0 : Integer.parseInt(valoresEntrada.get(2).replace(".", "")));

			((Estrato22X)getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().get(numPestana)).getMuestras().add(mr);
		}
	}

	/**
	 * Returns true when at least one of the three texts is neither blank nor exactly 0. For
	 * example, 0, blank and 0 give false, while 0, 3 and blank give true. The comparison is on
	 * text, so a value such as 00 counts as non-zero.
	 */
	public boolean hayQueGuardarMuestra(String frutosSueloA, String frutosSueloB, String numeroArboles) {

		if ((!StringUtils.isBlank(frutosSueloA) && !frutosSueloA.equals("0")) ||
				(!StringUtils.isBlank(frutosSueloB) && !frutosSueloB.equals("0")) ||
				(!StringUtils.isBlank(numeroArboles) && !numeroArboles.equals("0"))) {
			return true;
		}
		return false;
	}

	//
	// Nos realiza los cálculos de promediado y las fases intermedias (Medias, Todal)
	//
	public void realizacionCalculos() {

		int tipoMuestreo = getTasacionHC().getPeritacion().getTipoMuestreo();
		int tipoCalculo = getTasacionHC().getPeritacion().getTipoCalculo();

		FactoriaCalculos.getInstance().obtenerCalculo(
				getTasacionHC().getCabecera().getModelo(),
				tipoMuestreo,
				tipoCalculo).realizarCalculos();

		loadValues();
	}

	/**
	 * Every model access goes through this static reference rather than a local copy, so a model
	 * that is replaced is seen on the next read.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	/**
	 * The accessors below return the controls or references as held. The setters only swap the
	 * field; they neither move listeners nor reload values.
	 */
	public JFXComboBox<String> getComboBoxAfeccionFruto() {
		return comboBoxAfeccionFruto;
	}

	public void setComboBoxAfeccionFruto(JFXComboBox<String> comboBoxAfeccionFruto) {
		this.comboBoxAfeccionFruto = comboBoxAfeccionFruto;
	}

	public JFXComboBox<String> getComboBoxExtensionGarantiasVA() {
		return comboBoxExtensionGarantiasVA;
	}

	public void setComboBoxExtensionGarantiasVA(JFXComboBox<String> comboBoxExtensionGarantiasVA) {
		this.comboBoxExtensionGarantiasVA = comboBoxExtensionGarantiasVA;
	}

	public JFXTextField getTextFieldCapacidadProductivaVA() {
		return textFieldCapacidadProductivaVA;
	}

	public void setTextFieldCapacidadProductivaVA(JFXTextField textFieldCapacidadProductivaVA) {
		this.textFieldCapacidadProductivaVA = textFieldCapacidadProductivaVA;
	}

	public JFXTextField getTextFieldNumeroMuestras() {
		return textFieldNumeroMuestras;
	}

	public void setTextFieldNumeroMuestras(JFXTextField textFieldNumeroMuestras) {
		this.textFieldNumeroMuestras = textFieldNumeroMuestras;
	}

	public String[] getCombosMuestreo() {
		return combosMuestreo;
	}

	public void setCombosMuestreo(String[] combosMuestreo) {
		this.combosMuestreo = combosMuestreo;
	}

	public HojaCampoMuestreoController getHojaCampoMuestreoController() {
		return hojaCampoMuestreoController;
	}

	/**
	 * Must be called before init, because init reads this controller's combos.
	 */
	public void setHojaCampoMuestreoController(HojaCampoMuestreoController hojaCampoMuestreoController) {
		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
	}

	public JFXTextField getTextFieldFrutosTotalesSueloRA() {
		return textFieldFrutosTotalesSueloRA;
	}

	public void setTextFieldFrutosTotalesSueloRA(JFXTextField textFieldFrutosTotalesSueloRA) {
		this.textFieldFrutosTotalesSueloRA = textFieldFrutosTotalesSueloRA;
	}

	public JFXTextField getTextFieldFrutosTotalesSueloRB() {
		return textFieldFrutosTotalesSueloRB;
	}

	public void setTextFieldFrutosTotalesSueloRB(JFXTextField textFieldFrutosTotalesSueloRB) {
		this.textFieldFrutosTotalesSueloRB = textFieldFrutosTotalesSueloRB;
	}

	public JFXComboBox<String> getComboBoxRiesgoA() {
		return comboBoxRiesgoA;
	}

	public void setComboBoxRiesgoA(JFXComboBox<String> comboBoxRiesgoA) {
		this.comboBoxRiesgoA = comboBoxRiesgoA;
	}

	public JFXComboBox<String> getComboBoxRiesgoB() {
		return comboBoxRiesgoB;
	}

	public void setComboBoxRiesgoB(JFXComboBox<String> comboBoxRiesgoB) {
		this.comboBoxRiesgoB = comboBoxRiesgoB;
	}

	public JFXTextField getTextFieldFrutosTotalesSueloRA_VA() {
		return textFieldFrutosTotalesSueloRA_VA;
	}

	public void setTextFieldFrutosTotalesSueloRA_VA(JFXTextField textFieldFrutosTotalesSueloRA_VA) {
		this.textFieldFrutosTotalesSueloRA_VA = textFieldFrutosTotalesSueloRA_VA;
	}

	public JFXTextField getTextFieldFrutosTotalesSueloRB_VA() {
		return textFieldFrutosTotalesSueloRB_VA;
	}

	public void setTextFieldFrutosTotalesSueloRB_VA(JFXTextField textFieldFrutosTotalesSueloRB_VA) {
		this.textFieldFrutosTotalesSueloRB_VA = textFieldFrutosTotalesSueloRB_VA;
	}

	public Label getLabelNumeroMuestras() {
		return labelNumeroMuestras;
	}

	public void setLabelNumeroMuestras(Label labelNumeroMuestras) {
		this.labelNumeroMuestras = labelNumeroMuestras;
	}

}
