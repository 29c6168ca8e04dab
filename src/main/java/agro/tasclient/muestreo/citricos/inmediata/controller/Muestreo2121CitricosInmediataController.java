/*
 * Drives the JavaFX screen for an immediate citrus sampling with early losses. The summary fields
 * and combo boxes at the top are bound to the ResumenMuestreo21X inside the shared
 * MainApp.tasacionHC, and three stratum tabs are built, each loaded from an FXML view with its own
 * tab controller. setHojaCampoMuestreoController must be called before init, which then runs a
 * fixed sequence: visibility, creation of the model if it is absent, combo items, values, and
 * finally listeners. Focus-lost and value listeners write edits straight into the model. A
 * stratum's OK button appends a sample, after which realizacionCalculos runs the calculation
 * chosen by FactoriaCalculos and reloads every value and tab from the model. Field text is parsed
 * after removing '.' characters, which matches the grouped form that FormatUtils writes back.
 */
package agro.tasclient.muestreo.citricos.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.MuestreoCitricosInmediataSiniestrosTempranos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.DatosVisitasAnteriores;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.Estrato21X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.MuestraInmediataSiniestrosTempranos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.ResumenMuestreo21X;
import es.agroseguro.tipostablet2020.SiNo;

import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Muestreo2121CitricosInmediataController implements Initializable {

	private final static Logger LOGGER = Logger.getLogger(Muestreo2121CitricosInmediataController.class);
	/**
	 * Fixed number of strata. Model creation, tab building and the per-stratum loops all read the
	 * model's stratum list by indexes 0 to 2, so that list must hold at least this many entries.
	 */
	private static final int NUM_ESTRATOS = 3;
	private String[] combosMuestreo;
	
	/**
	 * FXML view for one stratum tab. It is loaded afresh for each of the three tabs on every call
	 * to cargarEstratos.
	 */
	private final String ESTRATO = "/agro/tasclient/muestreo/citricos/inmediata/view/muestreo2121citricos_pestana_estrato.fxml";
	/**
	 * White-background box style, applied to the two editable input boxes of a stratum's sample
	 * row.
	 */
	private final String labelStyleEditable="-fx-font-family:System;"
			+ " -fx-border-color: #5C5C5C; "
			+ " -fx-border-style: solid;"
			+ " -fx-border-width: 1.0px;"
			+ " -fx-background-color:#FFFFFF;"
			+ " -fx-font-size: 16.0;"
			+ " -fx-text-fill: #5C5C5C;";

	/**
	 * Grey-background box style, applied to the read-only Media and Total boxes that show computed
	 * stratum results.
	 */
	private final String labelStyleNonEditable="-fx-font-family:System;"
			+ " -fx-border-color: #5C5C5C; "
			+ " -fx-border-style: solid;"
			+ " -fx-border-width: 1.0px;"
			+ " -fx-background-color:#EEEEEE;"
			+ " -fx-font-size: 16.0;"
			+ " -fx-text-fill: #5C5C5C;";
	
	final String celdaAmarilla="-fx-font-family:System; "
	+ "-fx-border-color: #5C5C5C;  "
	+ "-fx-border-style: solid; "
	+ "-fx-border-width: 1.0px;  "
	+ "-fx-background-color:#ffffbf; "
	+ "-fx-font-size: 16.0; "
	+ "-fx-text-fill: #5C5C5C; ";
	
	/**
	 * Set from outside through setMainApp. The tab controllers get RootController.mainApp instead
	 * of this field.
	 */
	private MainApp mainApp;
	/**
	 * Stored by init; it is not read anywhere else in this class.
	 */
	private HojaCampoController hojaCampoController;
	/**
	 * Must be set before init, because init reads its ComboBoxConMuestreo value to decide
	 * visibility and its SistemasCalculo value for every stratum tab.
	 */
	private HojaCampoMuestreoController hojaCampoMuestreoController;
	@FXML
	private AnchorPane anchorPane1;
	@FXML
	private AnchorPane anchorPaneEstratos;
	@FXML
	private TabPane tabPaneEstratos;
	@FXML
	private VBox vBoxRaiz;
	
	@FXML
	private JFXComboBox<String> comboBoxAfeccionArbol = new JFXComboBox<String>();
	@FXML
	private JFXComboBox<String> comboBoxAfeccionArbolPorcentaje = new JFXComboBox<String>();
	@FXML
	private JFXComboBox<String> comboBoxAfeccionFruto = new JFXComboBox<String>();
	@FXML
	private JFXComboBox<String> comboBoxDanoCantidad = new JFXComboBox<String>();
	@FXML
	private JFXComboBox<String> comboBoxExtensionGarantiasVA = new JFXComboBox<String>();
	@FXML
	private JFXComboBox<String> comboBoxExtensionGarantias = new JFXComboBox<String>();

	@FXML
	private Label labelTitulo;
	@FXML
	private Label labelAfeccionArbol;
	@FXML
	private Label labelAfeccionArbolPorcentaje;
	@FXML
	private Label labelAfeccionFruto;
	@FXML
	private Label labelDanoCantidad;
	@FXML
	private Label labelExtensionGarantias;
	@FXML
	private Label labelSubtitulo;
	@FXML
	private Label labelExtensionGarantiasVA;
	@FXML
	private Label labelKilosArbol;
	@FXML
	private Label labelCapacidadProductiva;
	@FXML
	private Label labelNumeroMuestras;
	
	
	@FXML
	private JFXTextField textFieldCapacidadProductivaVA;
	@FXML
	private JFXTextField textFieldKilosArbol;
	@FXML
	private JFXTextField textFieldCapacidadProductiva1;
	@FXML
	private JFXTextField textFieldCapacidadProductiva2;
	@FXML
	private JFXTextField textFieldNumeroMuestras;
	
	/**
	 * Rebuilt from scratch by each cargarEstratos call, holding one tab controller per tab in tab
	 * order (index 0 is "Estrato1").
	 */
	private List<Muestreo2121CitricosPestanaEstratoController> listadoEstratos = null;
	/**
	 * Index of the tab last selected by the user, kept by the tab selection listener so that
	 * cargarEstratos can reselect the same tab after it rebuilds all tabs.
	 */
	private int pestanaSeleccionada = 0;
	/**
	 * Last tree count accepted by an OK button, or null if that box was blank. Each rebuild of a
	 * stratum table prefills its tree-count box from this single value, so it is shared by all
	 * three tabs.
	 */
	private Integer numArbolesMuestraTMP = null;
		////
		////Cabecera de la pantalla
		////
	
		@Override
		public void initialize(URL url, ResourceBundle rb) 
		{
		}
		
		/**
		 * Entry point after FXML loading. Values are loaded before loadListeners runs, so filling
		 * the combos and fields here does not fire the model-writing listeners. Later reloads
		 * triggered by realizacionCalculos happen with the listeners attached, so the setValue
		 * calls there do fire them. ClaseObjetoUtils.camposCopiarPegar is called last, once every
		 * control holds its value.
		 */
		public void init(HojaCampoController campoController)
		{
			this.hojaCampoController = campoController;
			controlVisibilidadCampos();
			controlVisibilidadComponentesConMuestreo();
			inicializarObjetos();
			loadComboBoxes();
			loadValues();
			loadListeners();
			ClaseObjetoUtils.camposCopiarPegar(this);
		}
		
		private void controlVisibilidadCampos()
		{
			// When ConstantesEntorno.aperturaConsulta is true, anchorPane1 and everything inside
			// it are disabled, so no field or combo in that pane accepts input.
			anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
		}
		
		@SuppressWarnings("unused")
		private void controlVisibilidadComponentesConMuestreo()
		{
			boolean mostrarAnchorPaneEstratos = false;
			// Only the exact text "NO" hides the strata; any other value counts as sampling. The
			// combo must hold a non-null value here, since equals is called on it.
			if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO"))
			{
				// Without sampling, the visits-before capacity and the kilos per tree are typed by
				// hand, the computed capacity stays read-only and grey, and the sample count is
				// hidden.
				mostrarAnchorPaneEstratos = false;
				textFieldCapacidadProductivaVA.setStyle("");
				textFieldCapacidadProductivaVA.setFocusTraversable(true);
				textFieldCapacidadProductivaVA.setEditable(true);
				
				textFieldCapacidadProductiva2.setStyle("-fx-background-color:#EEEEEE;");
				textFieldCapacidadProductiva2.setFocusTraversable(false);
				textFieldCapacidadProductiva2.setEditable(false);
				
				textFieldKilosArbol.setStyle("");
				textFieldKilosArbol.setFocusTraversable(true);
				textFieldKilosArbol.setEditable(true);
				
				labelNumeroMuestras.setVisible(false);
				textFieldNumeroMuestras.setVisible(false);
			}
			else
			{
				// With sampling, the kilos per tree and the sample count also become read-only and
				// grey, the sample count is shown, and the strata pane becomes visible.
				mostrarAnchorPaneEstratos = true;
				textFieldCapacidadProductivaVA.setStyle("");
				textFieldCapacidadProductivaVA.setFocusTraversable(true);
				textFieldCapacidadProductivaVA.setEditable(true);

				textFieldCapacidadProductiva2.setStyle("-fx-background-color:#EEEEEE;");
				textFieldCapacidadProductiva2.setFocusTraversable(false);
				textFieldCapacidadProductiva2.setEditable(false);
				
				textFieldKilosArbol.setStyle("-fx-background-color:#EEEEEE;");
				textFieldKilosArbol.setFocusTraversable(false);
				textFieldKilosArbol.setEditable(false);
				
				textFieldNumeroMuestras.setStyle("-fx-background-color:#EEEEEE;");
				textFieldNumeroMuestras.setFocusTraversable(false);
				textFieldNumeroMuestras.setEditable(false);
				
				labelNumeroMuestras.setVisible(true);
				textFieldNumeroMuestras.setVisible(true);
			}
			anchorPaneEstratos.setVisible(mostrarAnchorPaneEstratos);
		}
		
		public void inicializarObjetos()
		{
			// A new sampling object is created only when none exists, so reopening the screen
			// keeps the data already in the model.
			if(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos() == null) crearNuevoMuestreo();
		}
		
		public void crearNuevoMuestreo()
		{
			// The empty object is attached first because inicializarResumenMuestreo and
			// inicializarEstratos both reach it again through getTasacionHC.
			getTasacionHC().getMuestreo().setMuestreoCitricosInmediataSiniestrosTempranos(new MuestreoCitricosInmediataSiniestrosTempranos());
			inicializarResumenMuestreo();
			inicializarEstratos();
		}
		
		private void inicializarResumenMuestreo()
		{
			// Summary defaults are zeros plus empty afección texts, which match the blank first
			// item of the afección combos.
			ResumenMuestreo21X resumen = new ResumenMuestreo21X();
			resumen.setCapacidadProductiva(0);
			resumen.setAfeccionEnArbol("");
			resumen.setAfeccionEnFruto("");
			
			// Visits-before data start at capacity 0 with no guarantee extension, which shows as
			// "NO" in comboBoxExtensionGarantiasVA.
			DatosVisitasAnteriores DatosVA = new DatosVisitasAnteriores();
			DatosVA.setCapacidadProductiva(0);
			DatosVA.setExtensionGarantias(SiNo.NO);
			resumen.setDatosVisitasAnteriores(DatosVA);
			
			// SI here is shown by cargarValoresFijos as the blank choice of comboBoxDanoCantidad,
			// and the dano listener stores SI back whenever the blank choice is picked.
			resumen.setExisteDanioCantidad(SiNo.SI);
			resumen.setExtensionGarantias(SiNo.NO);
			resumen.setKilosPorArbol(new BigDecimal(0));
			resumen.setMediaArbolesMuestreados(new BigDecimal(0));
			resumen.setPordentajeAfeccionEnArbol(0);
			resumen.setNumeroMuestras(0);
			
			resumen.setCapacidadProductivaPerito(0);
			
			getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().setResumenMuestreo(resumen);
		}
		
		private void inicializarEstratos()
		{
			// Insertamos 3 pestañas de estratos
			for(int i = 0; i < NUM_ESTRATOS; i++)
			{
				// Each new stratum is appended to the model list, so the three strata get indexes
				// 0, 1 and 2, matching the tab numbers minus one.
				Estrato21X estrato = new Estrato21X();
				estrato.setNombreEstrato("");
				estrato.setNumeroArboles(0);
				estrato.setNumeroMuestras(0);
				inicializarResumenEstrato(estrato);
				inicializarMuestrasEstrato(estrato);
				// This has to come after inicializarResumenEstrato, because that call resets the
				// tree count to 0. The first stratum then receives every real unit
				// (getNumUnidReales) as its tree count, and the others keep 0.
				if(i==0){ estrato.setNumeroArboles(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue()); }
				else{ estrato.setNumeroArboles(0); }	
				// The list is assumed empty on the freshly created object; otherwise the tab
				// indexes would not line up with these three strata.
				getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().add(estrato);
			}
		}
		
		private void inicializarResumenEstrato(Estrato21X estrato)
		{
			inicializarResultadoCalculosEstrato(estrato);
		}
		/**
		 * Puts every computed stratum result at zero: integers as 0 and the averages as BigDecimal
		 * 0.
		 */
		private void inicializarResultadoCalculosEstrato(Estrato21X estrato)
		{
			estrato.setCapacidadProductiva(0);
			estrato.setKilosEnArbolMedia(new BigDecimal(0));
			estrato.setKilosEnArbolTotal(0);
			estrato.setNombreEstrato("");
			estrato.setNumeroArboles(0);
			estrato.setNumeroArbolesMuestreadosMedia(new BigDecimal(0));
			estrato.setNumeroArbolesMuestreadosTotal(0);
			
			estrato.setNumeroMuestras(0);
		}
		private void inicializarMuestrasEstrato(Estrato21X estrato)
		{
		}

		/**
		 * Summary fields first, then a full rebuild of the three tabs. It is called once by init
		 * and again at the end of every realizacionCalculos.
		 */
		private void loadValues()
		{
			cargarValoresFijos();
			cargarEstratos();
		}

		public MainApp getMainApp() {
			return mainApp;
		}

		public void setMainApp(MainApp mainApp) {
			this.mainApp = mainApp;
		}

		public HojaCampoController getHojaCampoController() {
			return hojaCampoController;
		}
		private void loadComboBoxes()
		{
						// Each afección list starts with a blank item, so the selectFirst calls
						// below leave these combos empty until loadValues puts in the model value.
						comboBoxAfeccionArbol.getItems()
										.addAll(Arrays.asList("","1-Leve","2-Acusada","3-Nula")); 	
			comboBoxAfeccionArbolPorcentaje.getItems().add("");
			// A blank item comes first, followed by the ten values produced by iterate(10,
			// i+10).limit(10): "10", "20", and so on up to "100".
			comboBoxAfeccionArbolPorcentaje.getItems().addAll(IntStream.iterate(10, i -> i+10).limit(10).boxed().collect(Collectors.toList())
									.stream().map(Object::toString).collect(Collectors.toList()));

						comboBoxAfeccionFruto.getItems()
										.addAll(Arrays.asList("","1-Leve","2-Leve-Media","3-Media","4-Media-Alta","5-Alta")); 	
	
						// Only blank and "NO" are offered. Blank stands for SiNo.SI in the model,
						// and "NO" for SiNo.NO.
						comboBoxDanoCantidad.getItems()
										.addAll(Arrays.asList("","NO")); 	
	
						// Both guarantee-extension combos offer "NO" first, so selectFirst
						// defaults them to "NO".
						comboBoxExtensionGarantiasVA.getItems()
										.addAll(Arrays.asList("NO","SI")); 	
	
						comboBoxExtensionGarantias.getItems()
										.addAll(Arrays.asList("NO","SI")); 	
	
						// These defaults are overwritten almost at once by cargarValoresFijos with
						// the values from the model.
						comboBoxAfeccionArbol.getSelectionModel().selectFirst();
			comboBoxAfeccionArbolPorcentaje.getSelectionModel().selectFirst();
			comboBoxAfeccionFruto.getSelectionModel().selectFirst();
			comboBoxDanoCantidad.getSelectionModel().selectFirst();
			comboBoxExtensionGarantiasVA.getSelectionModel().selectFirst();
			comboBoxExtensionGarantias.getSelectionModel().selectFirst();
					}

		public void setHojaCampoController(HojaCampoController hojaCampoController) {
			this.hojaCampoController = hojaCampoController;
		}
		
		
		private void cargarValoresFijos()
		{
						LOGGER.info("Cargando valores fijos. Inmediata Citricos 21-Siniestros Tempranos. 21-Único"  );

			// Box 1 shows the expert's capacity, CapacidadProductivaPerito, which the user edits.
			// Box 2 shows CapacidadProductiva and is kept read-only by
			// controlVisibilidadComponentesConMuestreo.
			textFieldCapacidadProductiva1.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getCapacidadProductivaPerito()));
			textFieldCapacidadProductiva2.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getCapacidadProductiva()));
			int numeromuestras = getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getNumeroMuestras();
			textFieldNumeroMuestras.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getNumeroMuestras()));
			textFieldCapacidadProductivaVA.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductiva()));
			// Kilos per tree are shown with 2 decimals. The focus listener parses them back as a
			// BigDecimal.
			textFieldKilosArbol.setText(FormatUtils.bigDecimalToString3(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getKilosPorArbol(),2));
			comboBoxAfeccionArbol.setValue(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getAfeccionEnArbol());
			SiNo existeCombo = getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getExisteDanioCantidad();
			// Model SI is shown as the blank item and anything else as "NO". This is the reverse
			// of the mapping in the comboBoxDanoCantidad listener.
			if(existeCombo.equals(SiNo.SI)){
				comboBoxDanoCantidad.setValue("");
			}else{
				comboBoxDanoCantidad.setValue("NO");
			}
			// The stored int becomes its decimal text. For example, 30 becomes "30", which matches
			// an item, while 0 becomes "0".
			comboBoxAfeccionArbolPorcentaje.setValue(String.valueOf(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getPordentajeAfeccionEnArbol()));
			comboBoxAfeccionFruto.setValue(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getAfeccionEnFruto());
			SiNo existe = getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getExtensionGarantias();
			// Only SiNo.SI shows as "SI"; every other value shows as "NO".
			if(existe.equals(SiNo.SI)){
				comboBoxExtensionGarantias.setValue("SI");
			}else{
				comboBoxExtensionGarantias.setValue("NO");
			}
			// Relies on the text of the stored SiNo value being "NO" or "SI", so that it matches
			// one of the two items.
			comboBoxExtensionGarantiasVA.setValue(String.valueOf(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getDatosVisitasAnteriores().getExtensionGarantias()));
			
			cargarValoresNumMuestrasFijas();
		}
		private void cargarValoresNumMuestrasFijas()
		{
			for(int i = 0; i < NUM_ESTRATOS; i++)
			{
				int numMuestrasEstrato = getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(i).getNumeroMuestras();
			}
		}
		private void cargarEstratos()
		{
			// Tabs and tab controllers are thrown away and rebuilt, so listeners attached to the
			// previous tab controls go away with those controls.
			tabPaneEstratos.getTabs().clear();
			listadoEstratos = new ArrayList<>();
			
			for(int i = 0; i < NUM_ESTRATOS; i++)
			{
				try {
					Tab tabEstratoEntero;
					// Tab titles run from "Estrato1" to "Estrato3", one higher than the model
					// index.
					tabEstratoEntero = new Tab("Estrato" +  String.valueOf(i+1));
					// This instance is replaced by the controller the FXMLLoader creates during
					// load.
					Muestreo2121CitricosPestanaEstratoController muestreo2121CitricosPestanaEstratoController = new Muestreo2121CitricosPestanaEstratoController();
					
					FXMLLoader loaderNoTabla = new FXMLLoader();
					loaderNoTabla.setLocation(getClass().getResource(ESTRATO));
					// load() must run before getController(), which returns the controller built
					// from the FXML only after loading.
					tabEstratoEntero.setContent(loaderNoTabla.load());

					muestreo2121CitricosPestanaEstratoController = loaderNoTabla.getController();
					muestreo2121CitricosPestanaEstratoController.setMainApp(RootController.mainApp);
					// The tab number is 1-based. Every access to the model subtracts 1 from it to
					// index the stratum list.
					muestreo2121CitricosPestanaEstratoController.setNumeroPestana(i+1);
					// Each tab receives the calculation system currently chosen in the muestreo
					// controller's SistemasCalculo combo.
					muestreo2121CitricosPestanaEstratoController.setSistemaCalculo(hojaCampoMuestreoController.SistemasCalculo.getValue());
					muestreo2121CitricosPestanaEstratoController.getTextFieldNombre().setUserData(50);
					// Gives the tab controller a reference back to this controller.
					muestreo2121CitricosPestanaEstratoController.setControladorOrigen(this);	
					
					// The table and field values are built before the controller is recorded and
					// the tab is shown.
					setearValoresEstratos(muestreo2121CitricosPestanaEstratoController);
					
					listadoEstratos.add(muestreo2121CitricosPestanaEstratoController);

					tabPaneEstratos.getTabs().add(tabEstratoEntero);
					// Runs after each tab is added. Selecting an index that does not exist yet has
					// no effect, so the saved tab becomes selected once enough tabs have been
					// added.
					tabPaneEstratos.getSelectionModel().select(pestanaSeleccionada);
				} 
				catch (Exception e) {
					// A failure in one tab only prints the stack trace and the loop moves on. The
					// tab pane and listadoEstratos may then hold fewer than three entries.
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * The table must be built before the name, tree and capacity fields are filled and get
		 * their listeners.
		 */
		private void setearValoresEstratos(Muestreo2121CitricosPestanaEstratoController muestreo2121CitricosPestanaEstratoController)
		{
			loadTablaMuestreoTipoMuestreoCalculo(muestreo2121CitricosPestanaEstratoController);
			cargarDemasValores(muestreo2121CitricosPestanaEstratoController);
		}
		
		/**
		 * Builds the stratum table inside the tab: a header row, one input row for a new sample,
		 * then Media and Total rows read from the model. The OK and Muestras buttons go into the
		 * side box. Both boxes are cleared first, so each rebuild, such as the one after OK, does
		 * not stack rows.
		 */
		@SuppressWarnings("unused")
		public void loadTablaMuestreoTipoMuestreoCalculo(Muestreo2121CitricosPestanaEstratoController muestreo2121CitricosPestanaEstratoController)
		{
			// Asignamos la separación entre las filas
			muestreo2121CitricosPestanaEstratoController.getvBoxMuestra().setSpacing(0);
						// Eliminamos todas las filas de la tabla, para cargarla al completo
			muestreo2121CitricosPestanaEstratoController.getvBoxMuestra().getChildren().clear();
			muestreo2121CitricosPestanaEstratoController.getvBoxMuestraBotones().getChildren().clear();
			muestreo2121CitricosPestanaEstratoController.getvBoxMuestraBotones().getChildren().clear();
			
			///FILA HBox CABECERA
			HBox fila = new HBox();
			fila.setSpacing(0);
			fila.setPrefWidth(750);
			fila.setPrefHeight(60);
			
			///DECLARACION LABEL COLUMNA
			Label columna1 = new Label();
			Label columna2 = new Label();
			Label columna3 = new Label();
			
			////Cabecera de la tabla
			String style1="-fx-font-family:System;"
					+ " -fx-border-color: #5C5C5C; "
					+ " -fx-border-style: solid;"
					+ " -fx-border-width: 1.0px;"
					+ " -fx-background-color:#FBC062;"
					+ " -fx-font-size: 16.0;"
					+ " -fx-text-fill: #5C5C5C;"
					+ " -fx-font-weight: bold;";
	
			//Estilos larga fila
			String style2="-fx-font-family:System;"
					+ " -fx-font-size: 16.0;"
					+ " -fx-text-fill: #5C5C5C;"
					+ " -fx-font-weight: bold;";
			
			///DECLARACION VARIABLES
			int num = muestreo2121CitricosPestanaEstratoController.getNumeroPestana()-1;	
			// The stratum whose averages and totals are shown comes from the tab number minus one.
			Estrato21X estr = getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(num);			
	
			//FIJAR ANCHO y ALTO COLUMNAS
			columna1.setPrefSize(150, 60);
			columna1.setText("");
			columna1.setWrapText(true);
			columna1.setAlignment(Pos.CENTER);
			columna1.setFocusTraversable(false);
			columna2.setPrefSize(200, 60);
			columna2.setText("Kilos en árbol");
			columna2.setStyle(style1);
			columna2.setWrapText(true);
			columna2.setAlignment(Pos.CENTER);
			columna2.setFocusTraversable(false);
			columna3.setPrefSize(300, 60);
			columna3.setText("Nº árboles muestrados");
			columna3.setStyle(style1);
			columna3.setWrapText(true);
			columna3.setAlignment(Pos.CENTER);
			columna3.setFocusTraversable(false);
			
			// Y añadimos las 3 columnas a la fila
			fila.getChildren().addAll(columna1, columna2, columna3);
				
			//Y añadimos la fila a la tabla
			muestreo2121CitricosPestanaEstratoController.getvBoxMuestra().getChildren().add(fila);

			// Adds the new-sample row to the stratum; its handler is attached further down in this
			// method.
			Button botonOk = new Button("OK");
			botonOk.setPrefSize(100, 60);
			botonOk.getStyleClass().add("botonesVerdes");						
			muestreo2121CitricosPestanaEstratoController.getvBoxMuestraBotones().getChildren().add(botonOk);
			
			////FILA HBox MUESTRA
			///DECLARACION LABEL COLUMNA
			Label fila1columna1 = new Label();
			//FIJAR ANCHO y ALTO COLUMNAS
			fila1columna1.setPrefSize(150, 40);
			fila1columna1.setText("");
			fila1columna1.setWrapText(true);
			fila1columna1.setAlignment(Pos.CENTER);
			fila1columna1.setFocusTraversable(false);
	
			///FILA HBox
			HBox fila1 = new HBox();
			fila1.setSpacing(0);
			fila1.setPrefWidth(700);
			fila1.setPrefHeight(40);
			fila1.setId("fila1Muestra");
			
			///FILA HBox
			HBox fila2 = new HBox();
			fila2.setSpacing(0);
			fila2.setPrefWidth(700);
			fila2.setPrefHeight(40);
			fila2.setId("fila2Muestra");
			
			///FILA HBox
			HBox fila3 = new HBox();
			fila3.setSpacing(0);
			fila3.setPrefWidth(700);
			fila3.setPrefHeight(40);
			fila3.setId("fila3Muestra");
	
			///CAJA MUESTRA
			AgroTextFieldNumerico fila1columna2 = new AgroTextFieldNumerico();
			fila1columna2.setId("cajaKilosEnArbol");
			AgroTextFieldNumerico fila2fila3columna3 = new AgroTextFieldNumerico();
			fila2fila3columna3.setId("cajaNumeroArbolesMuestrados");
			
			fila1columna2.setText("");
			fila1columna2.setUserData(5);		
			fila1columna2.setStyle(labelStyleEditable);
	        fila1columna2.setOnKeyTyped(null);
	        fila1columna2.setEditable(true);
	        
	        // Prefills the tree-count box with the count accepted last, or leaves it empty when
	        // none is stored.
	        if(numArbolesMuestraTMP!=null)
	        	fila2fila3columna3.setText(numArbolesMuestraTMP.toString());
	        else 
	        	fila2fila3columna3.setText("");
			fila2fila3columna3.setUserData(5);
			fila2fila3columna3.setStyle(labelStyleEditable);
			fila2fila3columna3.setOnKeyTyped(null);
	
			fila1columna2.setPrefSize(columna2.getPrefWidth(), fila1.getPrefHeight());
			
			fila2fila3columna3.setPrefSize(columna3.getPrefWidth(),  fila1.getPrefHeight());
	
			///AÑADIMOS LA COLUMNAS MUESTRA AL HBox MUESTRA
			fila1.getChildren().addAll(fila1columna1, fila1columna2, fila2fila3columna3);
	
			//Y AÑADO LA FILA AL VBox GENERAL DE LAS FILAS DE CALCULO
			muestreo2121CitricosPestanaEstratoController.getvBoxMuestra().getChildren().addAll(fila1);

			
			
			// fila resultados
			TextField textFieldKilosMedia = new TextField();
			TextField textFieldArbolesMedia = new TextField();
			
			Label labelMedia = new Label();
			labelMedia.setPrefSize(150,40);
			labelMedia.setText("Media");
			labelMedia.setStyle(style2);
			labelMedia.setWrapText(true);
			labelMedia.setAlignment(Pos.CENTER);
			labelMedia.setFocusTraversable(false);
				
			// The DecimalFormat pattern gives two decimals with the default locale's separator.
			// The null fallback is written with a comma.
			DecimalFormat df1 = new DecimalFormat("#0.00"); 
			//kilos
			if(estr.getKilosEnArbolMedia()!=null)				
				textFieldKilosMedia.setText(df1.format(estr.getKilosEnArbolMedia()));
			else
				textFieldKilosMedia.setText("0,00");
				
			textFieldKilosMedia.setStyle(labelStyleNonEditable);
			textFieldKilosMedia.setEditable(false);
			textFieldKilosMedia.setFocusTraversable(false);
			textFieldKilosMedia.setId("cajaKilosEnArbolDisabled");
			
			
			//arboles
			if(estr.getNumeroArbolesMuestreadosMedia()!=null)
				textFieldArbolesMedia.setText(df1.format(estr.getNumeroArbolesMuestreadosMedia()));				
			else
				textFieldArbolesMedia.setText("0,00");
				
			textFieldArbolesMedia.setStyle(labelStyleNonEditable);
			textFieldArbolesMedia.setEditable(false);
			textFieldArbolesMedia.setFocusTraversable(false);
			textFieldArbolesMedia.setId("cajaNumeroArbolesMuestreadosDisabled");
			
			textFieldKilosMedia.setPrefSize(columna2.getPrefWidth(), fila2.getPrefHeight());		
			
			textFieldArbolesMedia.setPrefSize(columna3.getPrefWidth(), fila2.getPrefHeight());	
			
			fila2.getChildren().addAll(labelMedia,textFieldKilosMedia,textFieldArbolesMedia);
			muestreo2121CitricosPestanaEstratoController.getvBoxMuestra().getChildren().addAll(fila2);
			
			
			
			// fila resultados
			TextField textFieldKilosTotal = new TextField();
			TextField textFieldArbolesTotal = new TextField();
			
			Label labelTotal = new Label();
			labelTotal.setPrefSize(150,40);
			labelTotal.setText("Total");
			labelTotal.setStyle(style2);
			labelTotal.setWrapText(true);
			labelTotal.setAlignment(Pos.CENTER);
			labelTotal.setFocusTraversable(false);
			
			
			//KILOS
			
			if(estr.getKilosEnArbolTotal()!=null)
				textFieldKilosTotal.setText(FormatUtils.integerToStringFormatted(estr.getKilosEnArbolTotal()));
			else
				textFieldKilosTotal.setText("0");
			

			textFieldKilosTotal.setStyle(labelStyleNonEditable);
			textFieldKilosTotal.setEditable(false);
			textFieldKilosTotal.setFocusTraversable(false);
			textFieldKilosTotal.setId("cajaKilosEnArbolDisabled");
			
			
			//ARBOLES
			if(estr.getNumeroArbolesMuestreadosTotal()!=null)				
				textFieldArbolesTotal.setText(FormatUtils.integerToStringFormatted(estr.getNumeroArbolesMuestreadosTotal()));
			else
				textFieldArbolesTotal.setText("0");
			
			textFieldArbolesTotal.setStyle(labelStyleNonEditable);
			textFieldArbolesTotal.setEditable(false);
			textFieldArbolesTotal.setFocusTraversable(false);
			textFieldArbolesTotal.setId("cajaNumeroArbolesMuestreadosDisabled");
			
			textFieldKilosTotal.setPrefSize(columna2.getPrefWidth(), fila3.getPrefHeight());		
			
			textFieldArbolesTotal.setPrefSize(columna3.getPrefWidth(), fila3.getPrefHeight());	
			
			fila3.getChildren().addAll(labelTotal,textFieldKilosTotal,textFieldArbolesTotal);
			muestreo2121CitricosPestanaEstratoController.getvBoxMuestra().getChildren().addAll(fila3);		
						
			//BOTON Muestras
			Button botonMuestras = new Button("Muestras");
			botonMuestras.setPrefSize(100, 80);
			botonMuestras.setWrapText(true);
			// Button label is "Muestras", a line break, and the number of samples stored for this
			// stratum. For example, four saved samples show as "Muestras" above "4".
			botonMuestras.setText(botonMuestras.getText()+"\n"+getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(num).getMuestras().size());						
			botonMuestras.getStyleClass().add("botonesVerdes");
			botonMuestras.setTextAlignment(TextAlignment.CENTER);
			muestreo2121CitricosPestanaEstratoController.getvBoxMuestraBotones().getChildren().add(botonMuestras);
		
			cargarValoresNumMuestrasFijas();

			
			// Wires the Muestras button to the tab controller's abrirDetalleMuestras.
			envBotones(num , muestreo2121CitricosPestanaEstratoController, botonMuestras);
			
			// OK reads both input boxes. Nothing happens unless at least one box is neither blank
			// nor "0". For example, kilos "" and trees "0" save nothing, while kilos "1.250" and
			// trees "" save a sample of 1250 kilos and 0 trees. After saving, realizacionCalculos
			// rebuilds every tab through loadValues, and then this tab's table is rebuilt again.
			botonOk.setOnAction((event)->
			{
				List<String> wNuevaMuestra = Arrays.asList(fila1columna2.getText(),fila2fila3columna3.getText());
				
				boolean esCorrecto = validarValoresEntrada(wNuevaMuestra);
				
				if(esCorrecto)
				{
				      
					// A blank box becomes null so that the next rebuild shows it empty; otherwise
					// the dots are removed, so "1.200" is stored as 1200.
					numArbolesMuestraTMP = StringUtils.isBlank(fila2fila3columna3.getText()) ? null : Integer.valueOf(fila2fila3columna3.getText().replace(".", ""));
					// The sample is stored before the calculation runs, so the new sample is part
					// of the stratum's samples when the totals and averages are computed.
					guardarMuestraEnModeloDeDatos(wNuevaMuestra, num);
					
				realizacionCalculos();
				loadTablaMuestreoTipoMuestreoCalculo(muestreo2121CitricosPestanaEstratoController);
				}
			});
			
			
			// Delegates key filtering, with a length limit of 6, to
			// ValidacionPeritoUtils.numericValidationAndLength.
			fila1columna2.setOnKeyTyped((event) -> 
			{
				String caracter = event.getCharacter();
				caracter = ValidacionPeritoUtils.numericValidationAndLength(event, 6);
				Integer textDestino = Utils.stringToInteger(caracter);
			});
			
			// On focus loss, a blank box becomes "0" and the text is reformatted from its digits.
			// For example, "1250" is parsed as 1250 and shown through integerToStringFormatted.
			// The text must stay numeric once dots are removed, or parseInt throws.
			fila1columna2.focusedProperty().addListener(new ChangeListener<Boolean>()
			{
			    @Override
			    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
			    {
			        if(!newValue)
			        {
						if(StringUtils.isBlank(fila1columna2.getText())){ fila1columna2.setText("0"); }
						fila1columna2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(fila1columna2.getText().replace(".",""))));
			        }
			    }
			});
			
			// Same key filtering for the tree-count box, with a length limit of 4.
			fila2fila3columna3.setOnKeyTyped((event) -> 
			{
				String caracter = event.getCharacter();
				caracter = ValidacionPeritoUtils.numericValidationAndLength(event, 4);
				Integer textDestino = Utils.stringToInteger(caracter);
			});
			
			// Reformats the tree-count box on focus loss the same way as the kilos box; nothing is
			// written to the model until OK.
			fila2fila3columna3.focusedProperty().addListener(new ChangeListener<Boolean>()
			{
			    @Override
			    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
			    {
			        if(!newValue)
			        {
						if(StringUtils.isBlank(fila2fila3columna3.getText())){ fila2fila3columna3.setText("0"); }
						fila2fila3columna3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(fila2fila3columna3.getText().replace(".", ""))));
			        }
			    }
			});
		}

	private void cargarDemasValores(Muestreo2121CitricosPestanaEstratoController muestreo2121CitricosPestanaEstratoController)
		{
										loadListenersEstrato(muestreo2121CitricosPestanaEstratoController);
			// Name, trees, samples and capacity of the tab's stratum are copied from the model
			// into the tab controller's fields.
			muestreo2121CitricosPestanaEstratoController.getTextFieldNombre().setText(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(muestreo2121CitricosPestanaEstratoController.getNumeroPestana()-1).getNombreEstrato());
			muestreo2121CitricosPestanaEstratoController.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(muestreo2121CitricosPestanaEstratoController.getNumeroPestana()-1).getNumeroArboles()));
			muestreo2121CitricosPestanaEstratoController.getTextFieldNumMuestras().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(muestreo2121CitricosPestanaEstratoController.getNumeroPestana()-1).getNumeroMuestras()));

			muestreo2121CitricosPestanaEstratoController.getTextFieldCapacidadProductiva().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(muestreo2121CitricosPestanaEstratoController.getNumeroPestana()-1).getCapacidadProductiva()));

		}
		
		private void loadListenersEstrato(Muestreo2121CitricosPestanaEstratoController muestreo2121CitricosPestanaEstratoController)
		{
				// Key events on the name field go to ValidacionPeritoUtils.lenghtValidation.
				muestreo2121CitricosPestanaEstratoController.getTextFieldNombre().setOnKeyTyped((event) -> {ValidacionPeritoUtils.lenghtValidation(event);});
			muestreo2121CitricosPestanaEstratoController.getTextFieldNombre().focusedProperty().addListener(new ChangeListener<Boolean>()
			{
			    @Override
			    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
			    {
			        if(!newValue)
			        {
			        	// A name made only of whitespace is replaced by an empty text before it is
			        	// stored as the stratum name.
			        	if(StringUtils.isBlank(muestreo2121CitricosPestanaEstratoController.getTextFieldNombre().getText())){ muestreo2121CitricosPestanaEstratoController.getTextFieldNombre().setText(""); }
			            
			            getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(muestreo2121CitricosPestanaEstratoController.getNumeroPestana()-1).setNombreEstrato(muestreo2121CitricosPestanaEstratoController.getTextFieldNombre().getText());
       			
			        }
			    }
			});
		
			// Tree-count field of the stratum, filtered to a length of 5.
			muestreo2121CitricosPestanaEstratoController.getTextFieldNumArboles().setOnKeyTyped((event) -> 
			{
				String caracter = event.getCharacter();
				caracter = ValidacionPeritoUtils.numericValidationAndLength(event, 5);
				Utils.stringToInteger(caracter);
			});
			
			muestreo2121CitricosPestanaEstratoController.getTextFieldNumArboles().focusedProperty().addListener(new ChangeListener<Boolean>()
			{
			    @Override
			    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
			    {
			        if(!newValue)
			        {
			        	// On focus loss, a blank value becomes 0. The value is stored without
			        	// dots, the field is reformatted and the calculation runs. That
			        	// calculation rebuilds every tab, so this field object is replaced
			        	// afterwards.
			        	if(StringUtils.isBlank(muestreo2121CitricosPestanaEstratoController.getTextFieldNumArboles().getText())){ muestreo2121CitricosPestanaEstratoController.getTextFieldNumArboles().setText("0"); }
			            
			            getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(muestreo2121CitricosPestanaEstratoController.getNumeroPestana()-1).setNumeroArboles(Integer.parseInt(muestreo2121CitricosPestanaEstratoController.getTextFieldNumArboles().getText().replace(".","")));
       			muestreo2121CitricosPestanaEstratoController.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(Integer.parseInt(muestreo2121CitricosPestanaEstratoController.getTextFieldNumArboles().getText().replace(".",""))));
        			realizacionCalculos();
			        }
			    }
			});
		
        
				}
		
		/**
		 * A sample is accepted only under the rule of hayQueGuardarMuestra; no further checks are
		 * made here.
		 */
		private boolean validarValoresEntrada(List<String> parametros)
		{
			boolean guardarMuestra = hayQueGuardarMuestra(parametros.get(0),parametros.get(1));			
			if(!guardarMuestra){ return false; }
			
			return true;
		}
		
		

		
		/**
		 * Attached after loadValues. From then on, each change to a summary control writes
		 * straight into the ResumenMuestreo21X of the model.
		 */
		private void loadListeners()
		{
						comboBoxAfeccionArbol.valueProperty().addListener((observable, oldValue, newValue) -> 
						{
				// Afección "1-Leve" or "3-Nula" forces the dano combo to its last item, "NO"; any
				// other afección selects the blank item, which means SI. The afección text itself
				// is then stored in the model.
				if(newValue.equals("1-Leve") || newValue.equals("3-Nula")){ comboBoxDanoCantidad.getSelectionModel().selectLast(); }else{ comboBoxDanoCantidad.getSelectionModel().selectFirst(); }
				getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().setAfeccionEnArbol(comboBoxAfeccionArbol.getValue());
				
			});
	
					// Picking the blank dano choice while afección is "1-Leve" or "3-Nula" shows a
					// warning and restores the previous choice.
					comboBoxDanoCantidad.valueProperty().addListener(new ChangeListener<String>() 
			{
				@Override
				public void changed(ObservableValue observable, String oldValue, String newValue) 
				{ 
										if(!newValue.equals("NO") && (comboBoxAfeccionArbol.getValue().equals("1-Leve") || comboBoxAfeccionArbol.getValue().equals("3-Nula")) ) 
						{
							// The alert uses the stylesheet at MainApp.rutaEstiloSeleccionado, so
							// that resource must exist.
							AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "ERROR", "AVISO", "Con afección en árbol leve el daño en cantidad debe ser NO", true, null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
							// The restore is deferred, so the listener first stores SI for the
							// blank choice and then runs again with the restored "NO".
							hidePopUpCambioMuestreoSI_NO(oldValue);
						}
			// Blank maps to SI and any other text to NO. This is the reverse of the mapping
			// applied in cargarValoresFijos.
			SiNo valor = (comboBoxDanoCantidad.getValue().equals("")) ? SiNo.SI : SiNo.NO;
	
				//Alta en Diccionario de Datos
				getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().setExisteDanioCantidad(valor);
	
						}
	  });
	
					// Kilos per tree are filtered to a length of 6.
					textFieldKilosArbol.setOnKeyTyped((event) -> {
						String caracter = event.getCharacter();
							caracter = ValidacionPeritoUtils.numericValidationAndLength(event, 6);
						Integer textDestino = Utils.stringToInteger(caracter);
					});
	
					textFieldKilosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() 
			{
			    @Override
			    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) 
				{
			        // The model gets the text with "." separators removed and "," turned into "." as
			        // a BigDecimal, before the field is reformatted for display with two decimals.
			        if (!newValue) 
					{
						if(StringUtils.isBlank(textFieldKilosArbol.getText())){ textFieldKilosArbol.setText("0"); }
							//Alta en Diccionario de Datos
						BigDecimal kilosArbol = new BigDecimal(textFieldKilosArbol.getText().replace(".", "").replace(",", "."));
						getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().setKilosPorArbol(kilosArbol);
							textFieldKilosArbol.setText(FormatUtils.bigDecimalToString3(kilosArbol, 2));
			        }
			    }
			});
	
					// Visits-before capacity is filtered to a length of 7.
					textFieldCapacidadProductivaVA.setOnKeyTyped((event) -> {
						String caracter = event.getCharacter();
							caracter = ValidacionPeritoUtils.numericValidationAndLength(event, 7);
						Integer textDestino = Utils.stringToInteger(caracter);
					});
	
					// On focus loss, a blank value becomes 0. The digits are stored as the
					// capacity in DatosVisitasAnteriores and the field is shown grouped again.
					textFieldCapacidadProductivaVA.focusedProperty().addListener(new ChangeListener<Boolean>() 
			{
			    @Override
			    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) 
				{
			        if (!newValue) 
					{
						if(StringUtils.isBlank(textFieldCapacidadProductivaVA.getText())){ textFieldCapacidadProductivaVA.setText("0"); }
							//Alta en Diccionario de Datos
						getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(Integer.parseInt(textFieldCapacidadProductivaVA.getText().replace(".", "")));
							textFieldCapacidadProductivaVA.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldCapacidadProductivaVA.getText().replace(".",""))));
			        }
			    }
			});
	
					// Expert capacity is filtered to a length of 7.
					textFieldCapacidadProductiva1.setOnKeyTyped((event) -> {
						String caracter = event.getCharacter();
							caracter = ValidacionPeritoUtils.numericValidationAndLength(event, 7);
						Integer textDestino = Utils.stringToInteger(caracter);
					});
	
					// On focus loss, a blank value becomes 0. The digits are stored as
					// CapacidadProductivaPerito and the field is reformatted.
					textFieldCapacidadProductiva1.focusedProperty().addListener(new ChangeListener<Boolean>() 
			{
			    @Override
			    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) 
				{
			        if (!newValue) 
					{
						if(StringUtils.isBlank(textFieldCapacidadProductiva1.getText())){ textFieldCapacidadProductiva1.setText("0"); }
							//Alta en Diccionario de Datos
						getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().setCapacidadProductivaPerito(Integer.parseInt(textFieldCapacidadProductiva1.getText().replace(".", "")));
							textFieldCapacidadProductiva1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldCapacidadProductiva1.getText().replace(".",""))));
			        }
			    }
			});
	
						
									
					// Records the chosen tab index, which cargarEstratos reuses when it rebuilds
					// the tabs.
					tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {
				@Override
				public void changed(ObservableValue<? extends Tab> ov, Tab t, Tab t1) 
				{
					// Skips events where no tab is selected or the tab no longer belongs to a
					// pane, as can happen while cargarEstratos clears and refills the tabs.
					if (t1 == null || t1.getTabPane() == null) {
						return;
					}
					
					pestanaSeleccionada = t1.getTabPane().getSelectionModel().getSelectedIndex();
				}
			});
					// A null value is replaced by the previous one, or by item 0, which is "NO",
					// before mapping. Only "SI" stores SiNo.SI.
					comboBoxExtensionGarantiasVA.valueProperty().addListener(new ChangeListener<String>() 
			{
				@Override
				public void changed(ObservableValue observable, String oldValue, String newValue) 
				{   if(newValue==null){
						  if(oldValue!=null) comboBoxExtensionGarantiasVA.getSelectionModel().select(oldValue);
						  else comboBoxExtensionGarantiasVA.getSelectionModel().select(0);
					  }
					SiNo valor = (comboBoxExtensionGarantiasVA.getValue().equals("SI")) ? SiNo.SI : SiNo.NO;
	
				//Alta en Diccionario de Datos
				getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getDatosVisitasAnteriores().setExtensionGarantias(valor);
					
				}
			});
			
					// Same null handling and "SI" mapping for the current guarantee extension,
					// stored directly on the summary.
					comboBoxExtensionGarantias.valueProperty().addListener(new ChangeListener<String>() 
			{
				@Override
				public void changed(ObservableValue observable, String oldValue, String newValue) 
				{   if(newValue==null){
						  if(oldValue!=null) comboBoxExtensionGarantias.getSelectionModel().select(oldValue);
						  else comboBoxExtensionGarantias.getSelectionModel().select(0);
					  }
					SiNo valor = (comboBoxExtensionGarantias.getValue().equals("SI")) ? SiNo.SI : SiNo.NO;
	
				//Alta en Diccionario de Datos
				getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().setExtensionGarantias(valor);
					
				}
			});
			
					// Blank stores 0 and any other item is parsed as an integer; for example, "30"
					// stores 30.
					comboBoxAfeccionArbolPorcentaje.valueProperty().addListener(new ChangeListener<String>() 
			{
				@Override
				public void changed(ObservableValue observable, String oldValue, String newValue) 
				{   if(newValue==null){
						  if(oldValue!=null) comboBoxAfeccionArbolPorcentaje.getSelectionModel().select(newValue);
						  else comboBoxAfeccionArbolPorcentaje.getSelectionModel().select(0);
					  }
				//Alta en Diccionario de Datos
				getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().setPordentajeAfeccionEnArbol(StringUtils.isBlank(comboBoxAfeccionArbolPorcentaje.getValue()) ? 0 : Integer.valueOf(comboBoxAfeccionArbolPorcentaje.getValue()));
					}
			});
			
					// The chosen afección text, including blank, is stored in the model exactly as
					// shown.
					comboBoxAfeccionFruto.valueProperty().addListener(new ChangeListener<String>() 
			{
				@Override
				public void changed(ObservableValue observable, String oldValue, String newValue) 
				{   if(newValue==null){
						  if(oldValue!=null) comboBoxAfeccionFruto.getSelectionModel().select(newValue);
						  else comboBoxAfeccionFruto.getSelectionModel().select(0);
					  }
				//Alta en Diccionario de Datos
				getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().setAfeccionEnFruto(comboBoxAfeccionFruto.getValue());
					
					}
			});
			
		}

	/**
	 * Builds one sample from the kilos box and the tree-count box, in that order. A blank box
	 * becomes 0 and dots are removed before parsing. The sample is appended to the end of the
	 * stratum's list, so the Muestras count grows by one.
	 */
	private void guardarMuestraEnModeloDeDatos(List<String> parametros,int numeroEstrato)
	{
					boolean guardarMuestra = hayQueGuardarMuestra(parametros.get(0), parametros.get(1));
		
		if(guardarMuestra)
		{
			MuestraInmediataSiniestrosTempranos muestra = new MuestraInmediataSiniestrosTempranos();
						muestra.setKilosEnArbol(StringUtils.isBlank(parametros.get(0)) ? 0 : Integer.parseInt(parametros.get(0).replace(".", "")));
			muestra.setNumeroArbolesMuestreados(StringUtils.isBlank(parametros.get(1)) ? 0 : Integer.parseInt(parametros.get(1).replace(".", "")));
			///AÑADIMOS MUESTRA A Estrato X
			getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(numeroEstrato).getMuestras().add(muestra);
					}
	}
	

	/**
	 * True when either text is neither blank nor exactly "0". For example, ("0", "") gives false
	 * and ("0", "3") gives true.
	 */
	public boolean hayQueGuardarMuestra(String Kilos, String num)
	{
		if( (!StringUtils.isBlank(Kilos) && !Kilos.equals("0")) || (!StringUtils.isBlank(num) && !num.equals("0")) )
		{ return true; }else{ return false; }
	}

	
	/**
	 * Reads the sampling and calculation types from the peritacion and the model from the
	 * cabecera. The matching calculation from FactoriaCalculos runs on the shared model.
	 * loadValues then re-reads every summary field and rebuilds all three tabs, so the screen
	 * shows the new results.
	 */
	public void realizacionCalculos()
	{
		 int tipoMuestreo=getTasacionHC().getPeritacion().getTipoMuestreo();	
		 int tipoCalculo=getTasacionHC().getPeritacion().getTipoCalculo();
		 FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(), tipoMuestreo, tipoCalculo).realizarCalculos();
		loadValues();
	}
		

		
		/**
		 * Running the restore later lets the current change notification of comboBoxDanoCantidad
		 * finish before its value is set again.
		 */
		private void hidePopUpCambioMuestreoSI_NO(String oldValue)
		{
			Platform.runLater(new Runnable() 
			{
	            @Override
	            public void run()
	            {
	            	comboBoxDanoCantidad.setValue(oldValue);
	            }
	        });
		}
					
		/**
		 * Clicking the stratum's Muestras button hands the event to its tab controller's
		 * abrirDetalleMuestras.
		 */
		private void envBotones(int numeroPestana , Muestreo2121CitricosPestanaEstratoController muestreo2121CitricosPestanaEstratoController, Button botonMuestras) 
		{
		    botonMuestras.setOnAction(event -> 
		    {
		    	muestreo2121CitricosPestanaEstratoController.abrirDetalleMuestras(event);
		    });  
		}  
	
			
		
		/**
		 * Every read and write on this screen goes through the static MainApp.tasacionHC, so the
		 * screen edits whatever valuation that field holds at the time of each call.
		 */
		public TasacionHC getTasacionHC() { return MainApp.tasacionHC; }
		

			
		public JFXTextField gettextFieldKilosArbol() {
			return textFieldKilosArbol;
		}

		public JFXComboBox<String> getComboBoxAfeccionArbol() {
			return comboBoxAfeccionArbol;
		}

		/**
		 * Listeners from loadListeners stay on the control that was in place during init; a
		 * control set here does not get them.
		 */
		public void setComboBoxAfeccionArbol(JFXComboBox<String> comboBoxAfeccionArbol) {
			this.comboBoxAfeccionArbol = comboBoxAfeccionArbol;
		}

		public JFXComboBox<String> getComboBoxAfeccionArbolPorcentaje() {
			return comboBoxAfeccionArbolPorcentaje;
		}

		public void setComboBoxAfeccionArbolPorcentaje(JFXComboBox<String> comboBoxAfeccionArbolPorcentaje) {
			this.comboBoxAfeccionArbolPorcentaje = comboBoxAfeccionArbolPorcentaje;
		}

		public JFXComboBox<String> getComboBoxAfeccionFruto() {
			return comboBoxAfeccionFruto;
		}

		public void setComboBoxAfeccionFruto(JFXComboBox<String> comboBoxAfeccionFruto) {
			this.comboBoxAfeccionFruto = comboBoxAfeccionFruto;
		}

		public JFXComboBox<String> getComboBoxDanoCantidad() {
			return comboBoxDanoCantidad;
		}

		public void setComboBoxDanoCantidad(JFXComboBox<String> comboBoxDanoCantidad) {
			this.comboBoxDanoCantidad = comboBoxDanoCantidad;
		}

		public JFXComboBox<String> getComboBoxExtensionGarantiasVA() {
			return comboBoxExtensionGarantiasVA;
		}

		public void setComboBoxExtensionGarantiasVA(JFXComboBox<String> comboBoxExtensionGarantiasVA) {
			this.comboBoxExtensionGarantiasVA = comboBoxExtensionGarantiasVA;
		}

		public JFXComboBox<String> getComboBoxExtensionGarantias() {
			return comboBoxExtensionGarantias;
		}

		public void setComboBoxExtensionGarantias(JFXComboBox<String> comboBoxExtensionGarantias) {
			this.comboBoxExtensionGarantias = comboBoxExtensionGarantias;
		}

		public JFXTextField getTextFieldCapacidadProductivaVA() {
			return textFieldCapacidadProductivaVA;
		}

		public void setTextFieldCapacidadProductivaVA(JFXTextField textFieldCapacidadProductivaVA) {
			this.textFieldCapacidadProductivaVA = textFieldCapacidadProductivaVA;
		}

		public JFXTextField getTextFieldKilosArbol() {
			return textFieldKilosArbol;
		}

		public void setTextFieldKilosArbol(JFXTextField textFieldKilosArbol) {
			this.textFieldKilosArbol = textFieldKilosArbol;
		}

		public JFXTextField getTextFieldCapacidadProductiva1() {
			return textFieldCapacidadProductiva1;
		}

		public void setTextFieldCapacidadProductiva1(JFXTextField textFieldCapacidadProductiva1) {
			this.textFieldCapacidadProductiva1 = textFieldCapacidadProductiva1;
		}

		public JFXTextField getTextFieldCapacidadProductiva2() {
			return textFieldCapacidadProductiva2;
		}

		public void setTextFieldCapacidadProductiva2(JFXTextField textFieldCapacidadProductiva2) {
			this.textFieldCapacidadProductiva2 = textFieldCapacidadProductiva2;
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
		 * Must be called before init, which reads two of this controller's combos.
		 */
		public void setHojaCampoMuestreoController(HojaCampoMuestreoController hojaCampoMuestreoController) {
			this.hojaCampoMuestreoController = hojaCampoMuestreoController;
		}

}
