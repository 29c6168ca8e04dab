/*
 * JavaFX controller for the field-sheet screen that records vineyard samples for the 43/43
 * definitive-posterior appraisal and shows the summary results. All state lives in the shared
 * model returned by MainApp.tasacionHC. init(HojaCampoController) creates the sampling object when
 * it is absent, picks the editable fields from the sampling combo of the parent muestreo
 * controller, fills the fields from the model, builds the sample table and only then attaches the
 * field listeners. Each sample accepted by the table's OK button is added to the stratum, and the
 * per-risk means and totals are recomputed. realizacionCalculosDefinitivaPosterior then runs the
 * FactoriaCalculos calculator, reloads the fields and copies PRE, PRF and lost kilos into the
 * definitive result. setHojaCampoMuestreoController must be called before init, because init reads
 * that controller's combo.
 */
package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.service.MuestreoService;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;
import agro.tasclient.utils.ValidacionesUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaDefinitivaPosterior;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.DanioPorRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.DaniosPorRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.DefinitivaAnterior;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.Estrato4343;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.Muestras;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.RacimosPerdidosRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.RacimosPerdidosRiesgoTotal;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.ResumenMuestreo4343;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.RiesgoDefinitivaAnterior;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoMuestreo4343Controller implements Initializable {

	private final static Logger LOGGER = Logger.getLogger(HojaCampoMuestreo4343Controller.class);
	
	/**
	 * Classpath locations of the four dialog views opened by the buttons.
	 * PopupUtils.showPopUpGeneric loads each one with a new instance of the matching dialog
	 * controller and passes this controller as the parent.
	 */
	private final String TABLAS_COMPENSACION 	= "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampoDialog_Muestreo43-43_TablasCompensacion.fxml";
	private final String DEFINITIVA_ANTERIOR 	= "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampoDialog_Muestreo43-43_DefinitivaAnterior.fxml";
	private final String DANOS_RIESGO 		 	= "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampoDialog_Muestreo43-43_DanosKilosPerdidos.fxml";
	private final String DETALLE_MUESTRA 	 	= "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampoDialog_Muestreo43-43_ValoresMuestreo.fxml"; 
	/**
	 * Inline styles for the generated table cells: the editable style has a white background and
	 * the non-editable one light grey (#EEEEEE). This is how the input row shows which risk
	 * columns accept data.
	 */
	private final String labelStyleEditable 	= "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
	private final String labelStyleNonEditable 	= "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
	
	// Reference to the main application.
	private MainApp mainApp;
	/**
	 * Assigned both by init and by its setter; init overwrites whatever the setter stored.
	 */
	private HojaCampoController hojaCampoController;
	
	/**
	 * Parent muestreo controller. The value of its ComboBoxConMuestreo, "NO" or any other, selects
	 * the screen mode; it must be set before init, because both visibility methods dereference it.
	 */
	private HojaCampoMuestreoController hojaCampoMuestreoController;
	
	private Stage popupStage;

	boolean semaf = true;
	
	@FXML
	private AnchorPane anchorPaneRaiz;
	@FXML
	private AnchorPane anchorPaneDefinitiva30;
	@FXML
	private AnchorPane anchorPaneResultadoPeritacion;
	@FXML
	private AnchorPane anchorPane1;
	@FXML
	private AnchorPane anchorPane2;
	@FXML
	private AnchorPane anchorPaneProduccionAfectada;
	@FXML
	private AnchorPane anchorPaneTotalesMedia;


	HojaCampoMuestreo4343Controller obj = this;

	public String valorAnt = "";
	
	@FXML private Label labelResultado;
	@FXML private Label labelPRE;
	@FXML private JFXTextField textFieldPRE;
	@FXML private Label labelPRF;
	@FXML private JFXTextField textFieldPRF;
	@FXML private Label labelPorcentajeDanoCantidad;
	@FXML private JFXTextField textFieldPorcentajeDanoCantidad;
	@FXML private Label labelPorcentajeDanoCalidad;
	@FXML private JFXTextField textFieldPorcentajeDanoCalidad;
	@FXML private Label labelPorcentajeDanoTotal;
	@FXML private JFXTextField textFieldPorcentajeDanoTotal;
	@FXML private Label labelKgPerdidos;
	@FXML private JFXTextField textFieldKgPerdidos;
	@FXML private Label labelPorcentajeDanoCompensacion;
	@FXML private JFXTextField textFieldPorcentajeDanoCompensacion;
	@FXML private Label labelNumeroMuestras;
	@FXML private JFXTextField textFieldNumeroMuestras;
	@FXML private Label labelCepasMuestra;
	@FXML private JFXTextField textFieldCepasMuestra;
	@FXML private Label labelPAsegPrinc;
	@FXML private JFXTextField textFieldPAsegPrinc;
	@FXML private Label labelPAsegPrincC;
	@FXML private JFXTextField textFieldPAsegPrincC;
	@FXML private Label labelProduccionAfectadaTitulo;
	@FXML private Label labelUnidadMedida;
	/**
	 * FXML injection replaces this initial instance when the view is loaded. loadComboBox fills
	 * the items, and the selected index is what the model stores as the unit of measure.
	 */
	@FXML private JFXComboBox<String> comboBoxUnidadMedida = new JFXComboBox<String>();
	@FXML private Label labelUnidadesAfectadas;
	@FXML private JFXTextField textFieldUnidadesAfectadas;
	@FXML private Label labelTotalUnidades;
	@FXML private JFXTextField textFieldTotalUnidades;
	@FXML private Label labelPorcentajeAfectado;
	@FXML private JFXTextField textFieldPorcentajeAfectado;
	@FXML private Label labelProduccionAfectada;
	@FXML private JFXTextField textFieldProduccionAfectada;
	@FXML private Button buttonTablasCompensacion;
	@FXML private Button buttonDefinitivaAnterior;
	@FXML private Button buttonDanosRiesgo;
	@FXML private Label labelTotalesMedia;

	// Datos muestreo
	@FXML private Rectangle rectangleMuestreo;
	/**
	 * vBoxMuestreo holds the generated sample table and vBoxMuestreoBotones its OK and Muestras
	 * buttons; loadTablaMuestreo43 clears and refills both.
	 */
	@FXML public HBox hBoxMuestreo;
	@FXML public VBox vBoxMuestreo;
	@FXML public VBox vBoxMuestreoBotones;
	
	MuestreoService muestreoService = new MuestreoService();
	
	int modeloN;

	/**
	 * Scale factor derived by initCorrectSize from the primary stage size; here it is only stored
	 * and exposed through the getter and setter.
	 */
	private double escala;

	private String[] combosMuestreo;

	public double getEscala() {
		return escala;
	}

	public void setEscala(double escala) {
		this.escala = escala;
	}

	/**
	 * Clearing first keeps a repeated init from duplicating entries. The item order is
	 * significant: the value listener stores the selected index (0 filas, 1 cepas, 2 superficie)
	 * as unidadMedida, and loadValues reselects the item by that same index.
	 */
	private void loadComboBox(){
		this.comboBoxUnidadMedida.getItems().clear();
		this.comboBoxUnidadMedida.getItems().addAll(Arrays.asList("filas","cepas","superficie"));
	}

	/**
	 * Left empty: all setup needs the model and the parent controllers, which arrive through
	 * setters, so it runs in init(HojaCampoController).
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
	}
	

	/**
	 * Opens the compensation tables dialog with this controller as its parent. Unlike the
	 * definitiva anterior dialog, closing it triggers no recalculation here.
	 */
	@FXML
	private void abrirTablasCompensacion(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirTablasCompensacion");
		
		PopupUtils.showPopUpGeneric(TABLAS_COMPENSACION, new Stage(), mainApp, -1, -1, this, 
				new HojaCampoDialogMuestreo4343TablasCompensacionController(), "", false, "Tablas compensación", null, "init");
	}

	@FXML
	private void abrirDefinitivaAnterior(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDefinitivaAnterior");

		// When the dialog window is hidden, the definitiva posterior is recalculated. Data edited
		// there then shows in the result fields and is copied to the definitive result.
		PopupUtils.showPopUpGeneric(DEFINITIVA_ANTERIOR, new Stage(), mainApp, -1, -1, this, 
				new HojaCampoDialogMuestreo4343DefinitivaAnteriorController(), "", false, "Definitiva anterior", null, "").setOnHidden(e -> realizacionCalculosDefinitivaPosterior());
	}

	@FXML
	private void abrirDanosRiesgos(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDanosRiesgos");

		// Shows the damage and lost-kilos summary; no recalculation is attached to its closing.
		PopupUtils.showPopUpGeneric(DANOS_RIESGO, new Stage(), mainApp, -1, -1, this, 
				new HojaCampoDialogMuestreo4343DKPController(), "", false, "Resumen de daños y kilos perdidos", null, "");
	}
	
	@FXML
	private void abrirDetalleMuestras(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestras");
		
		// Reached from the Muestras button built in loadTablaMuestreo43; the dialog receives this
		// controller and mainApp.
		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA, new Stage(), mainApp, -1, -1, this, 
				new HojaCampoDialogMuestreo4343ValoresMuestreoController(), mainApp, false, "Valores de muestreo", null, "init");
	}

	public void init() {
	}

	/**
	 * A new sampling object is created only when the model has none, so data already in the model
	 * before init is kept.
	 */
	public void inicializarObjetos() {
		if (getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior() == null) {
			crearNuevoMuestreo();
		}
	}

	public void crearNuevoMuestreo() {
		// Replaces any existing sampling object, then fills the summary and the samples in that
		// order with default values. Later reads such as getDanioCantidad().doubleValue() in
		// loadValues therefore find values instead of null.
		getTasacionHC().getMuestreo().setMuestreoViniaDefinitivaPosterior(new MuestreoViniaDefinitivaPosterior());
		
		inicializarResumenMuestreo();
		
		inicializarMuestras();
		
		
	}

	/**
	 * Método que inicializa el objeto 'ResumenMuestreo'
	 */
	private void inicializarResumenMuestreo() {
		// Every summary number starts at zero except cepas por muestra, which starts at 1. The
		// BigDecimal fields are set explicitly because loadValues converts them with
		// doubleValue().
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().setResumenMuestreo(new ResumenMuestreo4343());
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setCepasPorMuestra(1);
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setDanioCalidad(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setDanioCantidad(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setDanioTotal(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setKilosPerdidos(0);
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setKilosPorCepa(0);
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setPorcentajeAfectado(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setPorcentajeCompensacion(0);
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setPRE(0);
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setPREPerito(0);
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setPRF(0);
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setProduccionAfectada(0);
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setRendimientoPrincipal(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setRendimientoPrincipalComplementario(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setTotalUnidades(0);
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setUnidadesAfectadas(0);
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setUnidadMedida(0);
		
		// Inicializando danios por riesgo
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setDaniosPorRiesgo(new DaniosPorRiesgo());
		
		// Risks to appraise. One DanioPorRiesgo and one RiesgoDefinitivaAnterior is created per
		// risk, keyed by the bare risk code. When Utils.collectionNullCheck rejects the list, both
		// loops are skipped and the per-risk lists stay empty.
		List<RiesgoTasar> riesgosTasar = ValidacionesUtils.getRiesgoTasar();  
		
		if (Utils.collectionNullCheck(riesgosTasar)) {
			for (RiesgoTasar riesgo : riesgosTasar) {
				DanioPorRiesgo danioPorRiesgo = new DanioPorRiesgo();
				danioPorRiesgo.setDanio(new BigDecimal(0));
				danioPorRiesgo.setKilosPerdidos(0);
				danioPorRiesgo.setRiesgo(riesgo.getCodigo());
				getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().add(danioPorRiesgo);
			}
		}
		
		// Inicializando datos definitiva anterior
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setDefinitivaAnterior(new DefinitivaAnterior());
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().setPRE(0);
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().setPRF(0);
		// Inicializando datos riesgo definitiva anterior
		if (Utils.collectionNullCheck(riesgosTasar)) {
			for (RiesgoTasar riesgo : riesgosTasar) {
				RiesgoDefinitivaAnterior riesgoDefinitivaAnterior = new RiesgoDefinitivaAnterior();
				riesgoDefinitivaAnterior.setRiesgo(riesgo.getCodigo());
				riesgoDefinitivaAnterior.setDanioCalidad(new BigDecimal(0));
				riesgoDefinitivaAnterior.setDanioCantidad(new BigDecimal(0));
				getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().getRiesgoDefinitivaAnterior().add(riesgoDefinitivaAnterior);
			}
		}
	}

	/**
	 * Método que inicializa el objeto 'Muestras'
	 */
	private void inicializarMuestras() {
		// Inicializando estratos
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().setEstrato(new Estrato4343());
		// Replaces the whole stratum, so any samples already entered are discarded.
		// controlVisibilidadComponentesConMuestreo relies on this to reset the samples in the "NO"
		// mode.
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().setNumeroRacimosMedia(0);
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().setNumeroRacimosTotal(0);
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().setTotalRacimosPerdidosMedia(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().setTotalRacimosPerdidosTotal(new BigDecimal(0));
		// Inicializando datos riesgo totales por estrato
		List<RiesgoTasar> riesgosTasar = ValidacionesUtils.getRiesgoTasar();  
		
		if (Utils.collectionNullCheck(riesgosTasar)) {
			for (RiesgoTasar riesgo : riesgosTasar) {
				RacimosPerdidosRiesgoTotal racimoRiesgo = new RacimosPerdidosRiesgoTotal();
				
				// The key is code, hyphen, description. Later lookups split on '-' and compare
				// only the text before the first hyphen with the risk code, so a code must not
				// itself contain a hyphen.
				racimoRiesgo.setRiesgo(riesgo.getCodigo()+"-"+riesgo.getDescriptivo());
				racimoRiesgo.setRacimosPerdidosMedia(new BigDecimal(0));
				racimoRiesgo.setRacimosPerdidosTotal(new BigDecimal(0));
				getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getRacimosPerdidosRiesgoTotal().add(racimoRiesgo);
			}
		}
		
		// An empty samples container: the table then shows 0 samples and calculoMediasYTotales
		// yields zero means and totals.
		getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().setMuestras(new Muestras());
	}

	/**
	 * Método principal para mostrar la tabla con los datos del muestreo
	 */
	
	public void loadTablaMuestreo43() {
  
		// Both boxes are cleared so that each call rebuilds the table from scratch. The OK handler
		// relies on this to empty the inputs after storing a sample.
		vBoxMuestreo.setSpacing(0);
		vBoxMuestreo.getChildren().clear();
		vBoxMuestreo.setId("vBoxMuestreo");
		vBoxMuestreoBotones.getChildren().clear();
		
		// Header row of five 125.2-wide cells that fill the 626 width (5 × 125.2 = 626). The first
		// cell is the bunch-count column; the other four start blank and receive a risk
		// description and id from establecerValoresEnVBox.
		HBox filaHead = new HBox();
		filaHead.setSpacing(0);
		filaHead.setPrefWidth(626);
		filaHead.setPrefHeight(60);
		filaHead.setId("filaHead");
		 
		Label cabeceraRacimosTotales 	= new Label();
		Label cabeceraRiesgo1 			= new Label();
		Label cabeceraRiesgo2 			= new Label();
		Label cabeceraRiesgo3 			= new Label();
		Label cabeceraRiesgo4 			= new Label();
		 
		String styleLabelTitulos 		= "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
		 
		cabeceraRacimosTotales.setPrefSize(125.2, 60.0);
		cabeceraRacimosTotales.setText("Racimos Totales");
		cabeceraRacimosTotales.setStyle(styleLabelTitulos);
		cabeceraRacimosTotales.setWrapText(true);
		cabeceraRacimosTotales.setAlignment(Pos.CENTER);
		cabeceraRacimosTotales.setFocusTraversable(false);
		cabeceraRacimosTotales.setId("lblRacimosTotales");
		 
		cabeceraRiesgo1.setPrefSize(125.2, 60.0);
		cabeceraRiesgo1.setText("");
		cabeceraRiesgo1.setStyle(styleLabelTitulos);
		cabeceraRiesgo1.setWrapText(true);
		cabeceraRiesgo1.setAlignment(Pos.CENTER);
		cabeceraRiesgo1.setFocusTraversable(false);
		cabeceraRiesgo1.setId("lblRiesgo1");
		 
		cabeceraRiesgo2.setPrefSize(125.2, 60.0);
		cabeceraRiesgo2.setText("");
		cabeceraRiesgo2.setStyle(styleLabelTitulos);
		cabeceraRiesgo2.setWrapText(true);
		cabeceraRiesgo2.setAlignment(Pos.CENTER);
		cabeceraRiesgo2.setFocusTraversable(false);
		cabeceraRiesgo2.setId("lblRiesgo2");
		 
		cabeceraRiesgo3.setPrefSize(125.2, 60.0);
		cabeceraRiesgo3.setText("");
		cabeceraRiesgo3.setStyle(styleLabelTitulos);
		cabeceraRiesgo3.setWrapText(true);
		cabeceraRiesgo3.setAlignment(Pos.CENTER);
		cabeceraRiesgo3.setFocusTraversable(false);
		cabeceraRiesgo3.setId("lblRiesgo3");
		 
		cabeceraRiesgo4.setPrefSize(125.2, 60.0);
		cabeceraRiesgo4.setText("");
		cabeceraRiesgo4.setStyle(styleLabelTitulos);
		cabeceraRiesgo4.setWrapText(true);
		cabeceraRiesgo4.setAlignment(Pos.CENTER);
		cabeceraRiesgo4.setFocusTraversable(false);
		cabeceraRiesgo4.setId("lblRiesgo4");
		
		// Cell order in all three rows is significant: index 0 is the bunch column and index i+1
		// belongs to the i-th appraised risk. establecerValoresEnVBox, mostrarValoresMediasRiesgos
		// and guardarMuestraEnModeloDeDatos all address cells by these positions.
		filaHead.getChildren().addAll(cabeceraRacimosTotales,cabeceraRiesgo1,cabeceraRiesgo2,cabeceraRiesgo3,cabeceraRiesgo4);
		// The header must be child 0 of vBoxMuestreo, the input row child 1 and the means row
		// child 2. Other methods fetch the rows by exactly these indices.
		vBoxMuestreo.getChildren().add(filaHead);

		Button btnOk = new Button("OK");
		btnOk.setPrefSize(100, 60);
		btnOk.getStyleClass().add("botonesVerdes");
		vBoxMuestreoBotones.getChildren().add(btnOk);
		
		
		/**
		 * Filas con las cajas de texto para introducir datos y las cajas mostrando medias
		 */
		HBox fila1 = new HBox();
		fila1.setSpacing(0);
		fila1.setPrefWidth(626);
		fila1.setPrefHeight(40);
		fila1.setId("fila1");
		HBox fila2 = new HBox();
		fila2.setSpacing(0);
		fila2.setPrefWidth(626);
		fila2.setPrefHeight(40);
		fila2.setId("fila2");
		
		// Only the bunch box is editable at first. Risk boxes start read-only and grey, and become
		// editable only for columns that establecerValoresEnVBox binds to a risk.
		// guardarMuestraEnModeloDeDatos uses that editable flag to decide which boxes to record.
		AgroTextFieldNumerico cajaRacimosTotales 		= new AgroTextFieldNumerico();
		AgroTextFieldNumerico cajaRiesgo1 				= new AgroTextFieldNumerico();
		AgroTextFieldNumerico cajaRiesgo2 				= new AgroTextFieldNumerico();
		AgroTextFieldNumerico cajaRiesgo3 				= new AgroTextFieldNumerico();
		AgroTextFieldNumerico cajaRiesgo4 				= new AgroTextFieldNumerico();
		
		cajaRacimosTotales.setId("cajaRacimosTotales");
		cajaRiesgo1.setId("cajaRiesgo1");
		cajaRiesgo2.setId("cajaRiesgo2");
		cajaRiesgo3.setId("cajaRiesgo3");
		cajaRiesgo4.setId("cajaRiesgo4");
		 
		/**
		 * Creación de los text fields de fila2 con los valores totales y medias
		 */
		TextField cajaMediaRacimosTotales 			= new TextField();
		TextField cajaMediaRiesgo1 					= new TextField();
		TextField cajaMediaRiesgo2 					= new TextField();
		TextField cajaMediaRiesgo3 					= new TextField();
		TextField cajaMediaRiesgo4 					= new TextField();
		 
		cajaRacimosTotales.setText("");
		cajaRacimosTotales.setUserData(5);
		cajaRacimosTotales.setStyle(labelStyleEditable);
		
		cajaRacimosTotales.setOnKeyTyped(null);
		cajaRacimosTotales.setEditable(true);
		
		cajaRiesgo1.setText("");
		cajaRiesgo1.setUserData(5);
		cajaRiesgo1.setStyle(labelStyleNonEditable);
		
		cajaRiesgo1.setOnKeyTyped(null);
		cajaRiesgo1.setEditable(false);
		
		cajaRiesgo2.setText("");
		cajaRiesgo2.setUserData(5);
		cajaRiesgo2.setStyle(labelStyleNonEditable);
		
		cajaRiesgo2.setOnKeyTyped(null);
		cajaRiesgo2.setEditable(false);
		
		cajaRiesgo3.setText("");
		cajaRiesgo3.setUserData(5);
		cajaRiesgo3.setStyle(labelStyleNonEditable);
		
		cajaRiesgo3.setOnKeyTyped(null);
		cajaRiesgo3.setEditable(false);
		
		cajaRiesgo4.setText("");
		cajaRiesgo4.setUserData(5);
		cajaRiesgo4.setStyle(labelStyleNonEditable);
		
		cajaRiesgo4.setOnKeyTyped(null);
		cajaRiesgo4.setEditable(false);
		
		// Must run before the mean boxes are filled below. It recomputes the stratum totals and
		// rebuilds the per-risk totals list that the bunch mean and mostrarValoresMediasRiesgos
		// read.
		calculoMediasYTotales();
		
		cajaRacimosTotales.setPrefSize(cabeceraRacimosTotales.getPrefWidth(), fila1.getPrefHeight());
		cajaRiesgo1.setPrefSize(cabeceraRiesgo1.getPrefWidth(), fila1.getPrefHeight());		
		cajaRiesgo2.setPrefSize(cabeceraRiesgo2.getPrefWidth(), fila1.getPrefHeight());	
		cajaRiesgo3.setPrefSize(cabeceraRiesgo3.getPrefWidth(), fila1.getPrefHeight());	
		cajaRiesgo4.setPrefSize(cabeceraRiesgo4.getPrefWidth(), fila1.getPrefHeight());	
		
		fila1.getChildren().addAll(cajaRacimosTotales,cajaRiesgo1,cajaRiesgo2,cajaRiesgo3,cajaRiesgo4);
		vBoxMuestreo.getChildren().add(fila1);
		
		// Shows the stratum mean of bunches per sample, held as an integer, rounded and formatted
		// to two decimals; a null mean shows "0,00".
		cajaMediaRacimosTotales.setText(this.getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getNumeroRacimosMedia()!=null?
				FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getNumeroRacimosMedia().doubleValue(), 2), false):"0,00");
		cajaMediaRacimosTotales.setStyle(labelStyleNonEditable);
		cajaMediaRacimosTotales.setEditable(false);
		cajaMediaRacimosTotales.setFocusTraversable(false);
		cajaMediaRacimosTotales.setId("cajaRacimosTotalesDisabled");
		
		cajaMediaRiesgo1.setText("");
		cajaMediaRiesgo1.setStyle(labelStyleNonEditable);
		cajaMediaRiesgo1.setEditable(false);
		cajaMediaRiesgo1.setFocusTraversable(false);
		cajaMediaRiesgo1.setId("cajaRiesgo1Disabled");
		
		cajaMediaRiesgo2.setText("");
		cajaMediaRiesgo2.setStyle(labelStyleNonEditable);
		cajaMediaRiesgo2.setEditable(false);
		cajaMediaRiesgo2.setFocusTraversable(false);
		cajaMediaRiesgo2.setId("cajaRiesgo2Disabled");
		
		cajaMediaRiesgo3.setText("");
		cajaMediaRiesgo3.setStyle(labelStyleNonEditable);
		cajaMediaRiesgo3.setEditable(false);
		cajaMediaRiesgo3.setFocusTraversable(false);
		cajaMediaRiesgo3.setId("cajaRiesgo3Disabled");
		
		cajaMediaRiesgo4.setText("");
		cajaMediaRiesgo4.setStyle(labelStyleNonEditable);
		cajaMediaRiesgo4.setEditable(false);
		cajaMediaRiesgo4.setFocusTraversable(false);
		cajaMediaRiesgo4.setId("cajaRiesgo4Disabled");
		
		cajaMediaRacimosTotales.setPrefSize(cabeceraRacimosTotales.getPrefWidth(), fila2.getPrefHeight());
		cajaMediaRiesgo1.setPrefSize(cabeceraRiesgo1.getPrefWidth(), fila2.getPrefHeight());		
		cajaMediaRiesgo2.setPrefSize(cabeceraRiesgo2.getPrefWidth(), fila2.getPrefHeight());	
		cajaMediaRiesgo3.setPrefSize(cabeceraRiesgo3.getPrefWidth(), fila2.getPrefHeight());	
		cajaMediaRiesgo4.setPrefSize(cabeceraRiesgo4.getPrefWidth(), 40);	

		fila2.getChildren().addAll(cajaMediaRacimosTotales,cajaMediaRiesgo1,cajaMediaRiesgo2,cajaMediaRiesgo3,cajaMediaRiesgo4);
		vBoxMuestreo.getChildren().add(fila2);

		// Each risk, in list order, is bound to the column at its index plus one; the header
		// provides four risk columns.
		List<RiesgoTasar> riesgosTasar = ValidacionesUtils.getRiesgoTasar();
		
		if (Utils.collectionNullCheck(riesgosTasar)) {
			for (int i=0; i<riesgosTasar.size(); i++) {
				establecerValoresEnVBox(riesgosTasar.get(i), i);
			}
		}
		
		/**
		 * Botón para mostrar el detalle de las muestras introducidas
		 */
		
		Button btnMuestras = new Button("Muestras");
		btnMuestras.setPrefSize(100, 80);
		btnMuestras.setWrapText(true);
		
		// The button caption shows the number of stored samples on a second line, for example
		// "Muestras" then "3". The same count is written to textFieldNumeroMuestras.
		btnMuestras.setText(btnMuestras.getText()+"\n"+this.getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().size());
		
		textFieldNumeroMuestras.setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().size()));
		btnMuestras.getStyleClass().add("botonesVerdes");	
		btnMuestras.setTextAlignment(TextAlignment.CENTER);
		
		vBoxMuestreoBotones.getChildren().add(btnMuestras);
	  
		btnMuestras.setOnAction(event->abrirDetalleMuestras(event));
		// On a valid count, the sample is stored, the definitiva posterior is calculated and the
		// table is rebuilt, which recalculates totals and means and clears the inputs.
		btnOk.setOnAction(event-> {
			List<String> myList = Arrays.asList(cajaRacimosTotales.getText());
			if(validarValoresEntrada(myList)){
				guardarMuestraEnModeloDeDatos(myList);	
				realizacionCalculosDefinitivaPosterior();
				loadTablaMuestreo43();		
			}
		});
		// The converted value is not kept; the call is made for the validation that
		// ValidacionPeritoUtils applies to each typed key, here with argument 3.
		cajaRacimosTotales.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3)));
		// On focus loss a blank bunch count becomes "0". validarValoresEntrada still refuses "0",
		// so OK stores nothing until a different count is typed.
		cajaRacimosTotales.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaRacimosTotales.getText())) {
						cajaRacimosTotales.setText("0");
					}
				}
			}
		});
		// Risk boxes pass typed keys through the decimal validation with arguments 3 and 2. On
		// focus loss, a blank editable box becomes "0,00", and any value is reformatted rounded to
		// two decimals, so "1,5" is read as 1.5 and shown with two places. Read-only boxes are
		// left untouched. The other three risk boxes repeat this handler.
		cajaRiesgo1.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
		cajaRiesgo1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {	
					if (cajaRiesgo1.isEditable())
					{
						if (StringUtils.isBlank(cajaRiesgo1.getText())) {
							cajaRiesgo1.setText("0,00");
						}
					
						// Commas are replaced by dots before parsing, so an entry with a comma
						// decimal is read as a decimal number and not as text to reject.
						cajaRiesgo1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaRiesgo1.getText().replace(",", ".")), 2), false).trim());
					}
					}
				}
		});
		cajaRiesgo2.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
		cajaRiesgo2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {	
					if (cajaRiesgo2.isEditable())
					{
						if (StringUtils.isBlank(cajaRiesgo2.getText())) {
							cajaRiesgo2.setText("0,00");
						}
					
						cajaRiesgo2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaRiesgo2.getText().replace(",", ".")), 2), false).trim());
					}
					}
				}
		});
		cajaRiesgo3.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
		cajaRiesgo3.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {	
					if (cajaRiesgo3.isEditable())
					{
						if (StringUtils.isBlank(cajaRiesgo3.getText())) {
							cajaRiesgo3.setText("0,00");
						}
					
						cajaRiesgo3.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaRiesgo3.getText().replace(",", ".")), 2), false).trim());
					}
					}
				}
		});
		cajaRiesgo4.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
		cajaRiesgo4.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {	
					if (cajaRiesgo4.isEditable())
					{
						if (StringUtils.isBlank(cajaRiesgo4.getText())) {
							cajaRiesgo4.setText("0,00");
						}
					
						cajaRiesgo4.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaRiesgo4.getText().replace(",", ".")), 2), false).trim());
					}
					}
				}
		});
	}
	
	/**
	 * Binds the risk at index to column index+1. The header text becomes the description and the
	 * header id the code-description key that guardarMuestraEnModeloDeDatos copies into each
	 * sample. The input box becomes editable with the white style. The mean box is set to "0,00"
	 * first, and mostrarValoresMediasRiesgos then overwrites it when a stored mean exists.
	 */
	private void establecerValoresEnVBox(RiesgoTasar riesgo, int index){
		
		HBox fila0 = (HBox) vBoxMuestreo.getChildren().get(0);
		HBox fila1 = (HBox) vBoxMuestreo.getChildren().get(1);
		HBox fila2 = (HBox) vBoxMuestreo.getChildren().get(2);
		
		((Label) fila0.getChildren().get(index+1)).setText(riesgo.getDescriptivo());
		((Label) fila0.getChildren().get(index+1)).setId(riesgo.getCodigo()+"-"+riesgo.getDescriptivo());
		
		AgroTextFieldNumerico cajaEntrada 	= (AgroTextFieldNumerico) fila1.getChildren().get(index+1);
		
		cajaEntrada.setEditable(true);
		cajaEntrada.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaEntrada.setFocusTraversable(true);
		
		TextField cajaMedia 			= (TextField) fila2.getChildren().get(index+1);
		
		cajaMedia.setText("0,00");
		
		mostrarValoresMediasRiesgos(riesgo, fila2);
		
	}
	
	/**
	 * Método que muestra en las cajas de medias el valor medio del riesgo, si está en los totales del estrato
	 * @param riesgo riesgo a mostrar
	 * @param box fila con las cajas de medias
	 */
	private void mostrarValoresMediasRiesgos(RiesgoTasar riesgo, HBox box){
		
		// Finds the totals entry whose key prefix matches the risk code and writes its mean into
		// cell posRiesgo+1, so the cell follows the entry's position in the totals list.
		// calculoMediasYTotales rebuilds that list in risk order, so this position equals the
		// risk's own column index.
		if(Utils.collectionNullCheck(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getRacimosPerdidosRiesgoTotal())){
			int posRiesgo = -1;
			for (int i=0; i<getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getRacimosPerdidosRiesgoTotal().size(); i++){
				if (riesgo.getCodigo().equals(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getRacimosPerdidosRiesgoTotal().get(i).getRiesgo().split("-")[0].trim())){
					posRiesgo = i;
					break;
				}
			}
			
			if (posRiesgo!=-1){

				BigDecimal racimosPerdidosMedia = getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getRacimosPerdidosRiesgoTotal().get(posRiesgo).getRacimosPerdidosMedia();
				
				((TextField) box.getChildren().get(posRiesgo+1)).setText(racimosPerdidosMedia==null?"0,00":FormatUtils.doubleToLocalCurrencyStringFormatted(Double.valueOf(Calculos.redondear(racimosPerdidosMedia.doubleValue(), 2)),false).trim());
			}
		}
	}
	  
	/**
	 * Método que inicializa la hoja de campo del muestreo
	 * @param hojaCampoController 
	 */
	public void init(HojaCampoController hojaCampoController) {
		
		// Order matters. The sampling object must exist before the visibility and value methods
		// read it. The "NO" mode may reset the samples before the table is built. loadValues runs
		// before loadListeners, so selecting the stored unit in the combo does not fire the
		// listener that writes back to the model.
		this.hojaCampoController = hojaCampoController;
		
		inicializarObjetos();
		
		controlVisibilidadCampos();
		
		controlVisibilidadComponentesConMuestreo();
		
		loadComboBox();
		loadValues();
    	loadTablaMuestreo43();
    	loadListeners();
		ClaseObjetoUtils.camposCopiarPegar(this);
	}

	/**
	 * Swaps the green style class for the grey one and disables the three dialog buttons;
	 * botonesHabilitados does the reverse.
	 */
	private void botonesDeshabilitados() {
		this.buttonTablasCompensacion.getStyleClass().remove("fondoColorVerde");
		this.buttonTablasCompensacion.getStyleClass().add("fondoColorGris3");
		this.buttonTablasCompensacion.setDisable(true);
		
		this.buttonDefinitivaAnterior.getStyleClass().remove("fondoColorVerde");
		this.buttonDefinitivaAnterior.getStyleClass().add("fondoColorGris3");
		this.buttonDefinitivaAnterior.setDisable(true);
		
		this.buttonDanosRiesgo.getStyleClass().remove("fondoColorVerde");
		this.buttonDanosRiesgo.getStyleClass().add("fondoColorGris3");
		this.buttonDanosRiesgo.setDisable(true);
	}
	
	private void botonesHabilitados() {
		this.buttonTablasCompensacion.getStyleClass().remove("fondoColorGris3");
		this.buttonTablasCompensacion.getStyleClass().add("fondoColorVerde");
		this.buttonTablasCompensacion.setDisable(false);
		
		this.buttonDefinitivaAnterior.getStyleClass().remove("fondoColorGris3");
		this.buttonDefinitivaAnterior.getStyleClass().add("fondoColorVerde");
		this.buttonDefinitivaAnterior.setDisable(false);
		
		this.buttonDanosRiesgo.getStyleClass().remove("fondoColorGris3");
		this.buttonDanosRiesgo.getStyleClass().add("fondoColorVerde");
		this.buttonDanosRiesgo.setDisable(false);
	}
	
	/**
	 * In consult mode (ConstantesEntorno.aperturaConsulta) the four data panes are disabled as a
	 * whole. In init, controlVisibilidadComponentesConMuestreo runs next and sets the buttons
	 * again, enabled whenever the combo is not "NO", so the button state chosen here does not
	 * last.
	 */
	private void controlVisibilidadCampos() {
		
		this.anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
		this.anchorPaneProduccionAfectada.setDisable(ConstantesEntorno.aperturaConsulta);
		this.anchorPane2.setDisable(ConstantesEntorno.aperturaConsulta);
		this.anchorPaneTotalesMedia.setDisable(ConstantesEntorno.aperturaConsulta);

		// Con apertura en consulta y tipo de muestreo distinto de NO, se habilitan los botones
		if(ConstantesEntorno.aperturaConsulta && !hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO") ) {
			// Habilita botones
			botonesHabilitados();
			
		} else {
			// Deshabilita botones
			botonesDeshabilitados();
			
		} 
	}
	
	
	/**
	 * The two modes differ in who fills the results. In "NO" the perito types PRE, PRF and the
	 * damage percentages. Otherwise the calculation fills those fields, and compensation, cepas
	 * per sample and unit counts become the inputs. The totals and means pane is shown only in the
	 * second mode.
	 */
	private void controlVisibilidadComponentesConMuestreo() {
	
		boolean settearValores = false;
		
		// Si tipo de muestreo es SIN muestreo, se habilitan los textfields que le correspondan y se reinician las muestras.
		// Los botones se deshabilitan
		if (hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")) {
			// Habilitando textfields
			
			this.textFieldPRE.setStyle("");
			this.textFieldPRE.setFocusTraversable(true);
			this.textFieldPRE.setEditable(true);
			
			this.textFieldPRF.setStyle("");
			this.textFieldPRF.setFocusTraversable(true);
			this.textFieldPRF.setEditable(true);
		
			this.textFieldPorcentajeDanoCantidad.setStyle("");
			this.textFieldPorcentajeDanoCantidad.setFocusTraversable(true);
			this.textFieldPorcentajeDanoCantidad.setEditable(true);
		
			this.textFieldPorcentajeDanoCalidad.setStyle("");
			this.textFieldPorcentajeDanoCalidad.setFocusTraversable(true);
			this.textFieldPorcentajeDanoCalidad.setEditable(true);
			
			// Deshabilitando textfields
			
			this.textFieldPorcentajeDanoCompensacion.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldPorcentajeDanoCompensacion.setFocusTraversable(false);
			this.textFieldPorcentajeDanoCompensacion.setEditable(false);
			
			this.labelCepasMuestra.setVisible(false);
			this.textFieldCepasMuestra.setVisible(false);
			
			this.textFieldUnidadesAfectadas.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldUnidadesAfectadas.setFocusTraversable(false);
			this.textFieldUnidadesAfectadas.setEditable(false);
			
			this.textFieldTotalUnidades.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldTotalUnidades.setFocusTraversable(false);
			this.textFieldTotalUnidades.setEditable(false);
			
			// Deshabilita botones
			botonesDeshabilitados();
			settearValores = false;
			// Replaces the stratum and discards every stored sample; the table that init builds
			// afterwards shows zero samples and zero means.
			inicializarMuestras();
			
		} else { // Si tipo de muestreo es CON muestreo, se deshabilitan los textfields de resultado y se habilitan los de producción afectada y los botones
			
			settearValores = true;

			// Deshabilitando textfields
			
			this.textFieldPRE.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldPRE.setFocusTraversable(false);
			this.textFieldPRE.setEditable(false);
			
			this.textFieldPRF.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldPRF.setFocusTraversable(false);
			this.textFieldPRF.setEditable(false);
		
			this.textFieldPorcentajeDanoCantidad.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldPorcentajeDanoCantidad.setFocusTraversable(false);
			this.textFieldPorcentajeDanoCantidad.setEditable(false);
		
			this.textFieldPorcentajeDanoCalidad.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldPorcentajeDanoCalidad.setFocusTraversable(false);
			this.textFieldPorcentajeDanoCalidad.setEditable(false);
			
			// Habilitando textfields
			
			this.textFieldPorcentajeDanoCompensacion.setStyle("");
			this.textFieldPorcentajeDanoCompensacion.setFocusTraversable(true);
			this.textFieldPorcentajeDanoCompensacion.setEditable(true);
			
			this.labelCepasMuestra.setVisible(true);
			this.textFieldCepasMuestra.setVisible(true);
			
			this.textFieldUnidadesAfectadas.setStyle("");
			this.textFieldUnidadesAfectadas.setFocusTraversable(true);
			this.textFieldUnidadesAfectadas.setEditable(true);
			
			this.textFieldTotalUnidades.setStyle("");
			this.textFieldTotalUnidades.setFocusTraversable(true);
			this.textFieldTotalUnidades.setEditable(true);
			
			// Habilita botones
			botonesHabilitados();
			
		}
		
		// Los totales y medias solo se muestran con muestreo
		anchorPaneTotalesMedia.setVisible(settearValores);
	}
	
	public MainApp getMainApp() {
		return mainApp;
	}

	/**
	 * Besides storing the reference, this derives escala from the primary stage size, so
	 * anchorPaneRaiz must already be injected by FXML.
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;

		initCorrectSize(mainApp.getPrimaryStage().getHeight(), mainApp.getPrimaryStage().getWidth());
	}

	public HojaCampoController getHojaCampoController() {
		return hojaCampoController;
	}

	public void setHojaCampoController(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}

	public HojaCampoMuestreoController getHojaCampoMuestreoController() {
		return hojaCampoMuestreoController;
	}

	public void setHojaCampoMuestreoController(HojaCampoMuestreoController hojaCampoMuestreoController) {
		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
	}

	/**
	 * Fits the root pane into the stage, reserving 25 px of height and taking the smaller factor
	 * so both dimensions fit. For example, a 1300×825 stage with a 1280×800 root gives
	 * (825−25)/800 = 1.0 and 1300/1280 ≈ 1.016, so escala is 1.0.
	 */
	private void initCorrectSize(double height, double width) {
		
		double factorAltura = ((height-25)/anchorPaneRaiz.getPrefHeight());
		double factorAnchura = ((width)/anchorPaneRaiz.getPrefWidth());
		
		if (factorAnchura<factorAltura) {
			this.escala = factorAnchura;	
		} else {
			this.escala = factorAltura;	
		}
	}

	public void hidePopup() {
		popupStage.hide();
	}
	
	/**
	 * Every result field follows one pattern: the validators filter key typing, and on focus loss
	 * a blank value becomes zero. The text is then parsed into the model summary and the field is
	 * rewritten in formatted form. The model is updated on focus loss only, so a value typed into
	 * a field that never loses focus is not stored.
	 */
	private void loadListeners() {
		
		this.textFieldPRE.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9)));
		this.textFieldPRE.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPRE.getText())) {
						textFieldPRE.setText("0");
					}
					getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setPRE(Integer.parseInt(textFieldPRE.getText()));
					textFieldPRE.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getPRE()));
				}
			}
		});

		this.textFieldPRF.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9)));
		this.textFieldPRF.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPRF.getText())) {
						textFieldPRF.setText("0");
					}
					getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setPRF(Integer.parseInt(textFieldPRF.getText()));
					textFieldPRF.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getPRF()));
				}
			}
		});
		
		this.textFieldPorcentajeDanoCantidad.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
		this.textFieldPorcentajeDanoCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPorcentajeDanoCantidad.getText())) {
						textFieldPorcentajeDanoCantidad.setText("0,00");
					}
					// The model receives the value converted by Utils.stringToBigDecimal from the
					// text as typed. The field is then redisplayed rounded to two decimals.
					getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setDanioCantidad(Utils.stringToBigDecimal(textFieldPorcentajeDanoCantidad.getText()));
					textFieldPorcentajeDanoCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDanoCantidad.getText().replace(",", ".")), 2), false).trim());
				}
			}
		});
		
		this.textFieldPorcentajeDanoCalidad.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
		this.textFieldPorcentajeDanoCalidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPorcentajeDanoCalidad.getText())) {
						textFieldPorcentajeDanoCalidad.setText("0,00");
					}
					getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setDanioCalidad(Utils.stringToBigDecimal(textFieldPorcentajeDanoCalidad.getText()));
					textFieldPorcentajeDanoCalidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDanoCalidad.getText().replace(",", ".")), 2), false).trim());
				}
			}
		});
	
		this.textFieldPorcentajeDanoTotal.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
		this.textFieldPorcentajeDanoTotal.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPorcentajeDanoTotal.getText())) {
						textFieldPorcentajeDanoTotal.setText("0,00");
					}
					getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setDanioTotal(Utils.stringToBigDecimal(textFieldPorcentajeDanoTotal.getText()));
					textFieldPorcentajeDanoTotal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDanoTotal.getText().replace(",", ".")), 2), false).trim());
				}
			}
		});
	
		this.textFieldPorcentajeDanoCompensacion.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3)));
		this.textFieldPorcentajeDanoCompensacion.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPorcentajeDanoCompensacion.getText())) {
						textFieldPorcentajeDanoCompensacion.setText("0");
					}
					// The compensation percentage feeds the calculation, so leaving the field
					// reruns it. loadValues then rewrites all summary fields from the results.
					getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setPorcentajeCompensacion(Integer.parseInt(textFieldPorcentajeDanoCompensacion.getText()));
					textFieldPorcentajeDanoCompensacion.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getPorcentajeCompensacion()));
					realizacionCalculosDefinitivaPosterior();
				}
			}
		});
	
		this.textFieldCepasMuestra.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2)));
		this.textFieldCepasMuestra.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldCepasMuestra.getText())) {
						textFieldCepasMuestra.setText("0");
					}
					// Cepas per sample is stored without triggering a recalculation.
					getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setCepasPorMuestra(Integer.parseInt(textFieldCepasMuestra.getText()));
					textFieldCepasMuestra.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getCepasPorMuestra()));
				}
			}
		});
		
		this.textFieldUnidadesAfectadas.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 7)));
		this.textFieldUnidadesAfectadas.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldUnidadesAfectadas.getText())) {
						textFieldUnidadesAfectadas.setText("0");
					}
					// Affected units, and total units below, both rerun the calculation. Every
					// field, including the affected percentage and production, is then refreshed
					// from the model.
					getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setUnidadesAfectadas(Integer.parseInt(textFieldUnidadesAfectadas.getText()));
					textFieldUnidadesAfectadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getUnidadesAfectadas()));
					realizacionCalculosDefinitivaPosterior();
				}
			}
		});
		
		this.textFieldTotalUnidades.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 7)));
		this.textFieldTotalUnidades.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldTotalUnidades.getText())) {
						textFieldTotalUnidades.setText("0");
					}
					getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setTotalUnidades(Integer.parseInt(textFieldTotalUnidades.getText()));
					textFieldTotalUnidades.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getTotalUnidades()));;
					realizacionCalculosDefinitivaPosterior();
				}
			}
		});
		
		this.comboBoxUnidadMedida.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// Blank values, such as a cleared selection, are ignored. Otherwise the selected
				// index, not the text, is stored, so the item order from loadComboBox defines what
				// the number means.
				if (!StringUtils.isBlank(newValue))
				{	
					getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().setUnidadMedida(comboBoxUnidadMedida.getSelectionModel().getSelectedIndex());
				}
			}
		});
	}
	
	/**
	 * Método que inicializa los valores de la hoja de campo con datos cargados del modelo de datos
	 */
	private void loadValues() {
		
		// Copies the summary of the model into every result field: integers are formatted with
		// integerToStringFormatted and decimals are rounded to two places. This assumes the
		// BigDecimal fields are non-null, as crearNuevoMuestreo leaves them. The method also runs
		// after every recalculation, so text left in a field is replaced by the model value.
		this.textFieldPRE.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getPRE()));
		
		this.textFieldPRF.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getPRF()));
		
		this.textFieldPorcentajeDanoCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDanioCantidad().doubleValue(), 2), false).trim());
		
		this.textFieldPorcentajeDanoCalidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDanioCalidad().doubleValue(), 2), false).trim());
		
		this.textFieldPorcentajeDanoTotal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDanioTotal().doubleValue(), 2), false).trim());
		
		this.textFieldKgPerdidos.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getKilosPerdidos()));
		
		this.textFieldPorcentajeDanoCompensacion.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getPorcentajeCompensacion()));
		
		this.textFieldCepasMuestra.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getCepasPorMuestra()));
		
		this.textFieldPAsegPrinc.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getRendimientoPrincipal().doubleValue(), 2), false).trim());
		
		this.textFieldPAsegPrincC.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getRendimientoPrincipalComplementario().doubleValue(), 2), false).trim());
	
		// The unit is selected only when one is stored; the index is the same one the combo
		// listener saves.
		if (getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getUnidadMedida()!=null) {
			this.comboBoxUnidadMedida.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getUnidadMedida().intValue());
		}
		
		this.textFieldUnidadesAfectadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getUnidadesAfectadas()));
		
		this.textFieldTotalUnidades.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getTotalUnidades()));
		
		this.textFieldPorcentajeAfectado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getPorcentajeAfectado().doubleValue(), 2), false).trim());
		
		this.textFieldProduccionAfectada.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getProduccionAfectada()));
	}  
  
	/**
	 * Realiza el calculo de la definitiva posterior, muestra sus resultados y los pasa a la firma
	 */
	public void realizacionCalculosDefinitivaPosterior() {
		// Picks the calculator by the header's model code with the 43/43 pair and runs it on the
		// shared model, then refreshes the fields. pasarCalculosAFirma must come last, because it
		// reads the summary values the calculation has just written.
		FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(), 43, 43).realizarCalculos();
		loadValues();
		pasarCalculosAFirma();
	}

	/**
	 * Puts the perito PRE, the PRF and the kilos perdidos into the definitive result, as the 42 view does.
	 */
	private void pasarCalculosAFirma() {
		// The PRE passed on is the perito value PREPerito, not the PRE field that the summary also
		// holds.
		getTasacionHC().getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().setPre(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getPREPerito());
		getTasacionHC().getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().setPrf(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getPRF());
		getTasacionHC().getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().setKilosPerdidos(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getKilosPerdidos());
	}

	/**
	 * Only the first entry, the bunch count, is checked. A blank value or exactly "0" refuses the
	 * sample, and OK then does nothing with no message. Risk boxes are not validated here.
	 */
	private boolean validarValoresEntrada(List<String> datos){
		boolean valido = true;
		
		if(StringUtils.isBlank(datos.get(0)) || datos.get(0).equals("0")) {
    	valido = false;
		}
    
    return valido;
	}  
  
    private void guardarMuestraEnModeloDeDatos(List<String> sDatos){
  
    	// A blank count is normalised to "0" so Integer.parseInt below always receives a number;
    	// the list from Arrays.asList allows set even though its size is fixed.
    	sDatos.set(0, StringUtils.isBlank(sDatos.get(0)) ? "0" : sDatos.get(0));
    	HBox filaCabecera = (HBox) vBoxMuestreo.getChildren().get(0);
    	HBox fila1 				  = (HBox) vBoxMuestreo.getChildren().get(1);
    	
    	// The four risk boxes sit at positions 1 to 4 of the input row. A box never bound to a
    	// risk stays read-only and is skipped below.
    	List<AgroTextFieldNumerico> cajasRiesgos = Arrays.asList((AgroTextFieldNumerico) fila1.getChildren().get(1), (AgroTextFieldNumerico) fila1.getChildren().get(2), (AgroTextFieldNumerico) fila1.getChildren().get(3), (AgroTextFieldNumerico) fila1.getChildren().get(4));
    	
    	Muestra muestra = new Muestra();
    	muestra.setNumeroRacimos(Integer.parseInt(sDatos.get(0)));
    	double sumaRacimosPerdidos = 0;
    	for (int i=0; i<cajasRiesgos.size(); i++){
    		
    		AgroTextFieldNumerico cajaRiesgo = cajasRiesgos.get(i);
    		if (cajaRiesgo.isEditable()){
	    		RacimosPerdidosRiesgo riesgo = new RacimosPerdidosRiesgo();
	    		riesgo.setRacimosPerdidos(Utils.stringToBigDecimal(cajaRiesgo.getText()));
	    		// The risk key comes from the header label id, the code-description string set by
	    		// establecerValoresEnVBox. calculoMediasYTotales later splits this key on '-' to
	    		// match the code.
	    		riesgo.setRiesgo(((Label)filaCabecera.getChildren().get(i+1)).getId());
	    		sumaRacimosPerdidos = sumaRacimosPerdidos + riesgo.getRacimosPerdidos().doubleValue();
	    		muestra.getRacimosPerdidosRiesgo().add(riesgo);
	    		// The running double sum is rounded half up to two decimals: 0.1 + 0.2 gives
	    		// 0.30000000000000004 and is stored as 0.30. It is reassigned after each risk, so
	    		// the last assignment holds the full sum; with no bound risk box the total is
	    		// never set.
	    		muestra.setTotalRacimosPerdidos(new BigDecimal(sumaRacimosPerdidos).setScale(2,RoundingMode.HALF_UP));
    		}
    	}
    	// Appended to the stratum's sample list; the sample count and means come from this list
    	// the next time the table is built.
    	this.getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().add(muestra);
    }
    
	/**
	 * Recomputes the stratum figures from the stored samples. It drops per-risk entries whose code
	 * is no longer appraised, sums bunches and lost bunches per risk, and rebuilds the totals
	 * list. The sums are positional: the j-th entry of each sample is added to slot j, and slot i
	 * is later paired with the i-th risk, so sample entries must follow risk order.
	 */
	private void calculoMediasYTotales() {
		
		// MainApp.tasacionHC is the same object that getTasacionHC returns.
		int numeroMuestras = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().size();
		int totalRacimos = 0;
		// Four slots, one per risk column of the table.
		double[] totalRacimosPorRiesgo = {0,0,0,0};
		
		List<RiesgoTasar> riesgosTasar = ValidacionesUtils.getRiesgoTasar();  // control de riesgos
		// Filtering runs only when risks exist, there is at least one sample and the first sample
		// has per-risk entries. If that first sample has none, no sample is filtered.
		if (Utils.collectionNullCheck(riesgosTasar) && numeroMuestras>0 && Utils.collectionNullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().get(0).getRacimosPerdidosRiesgo())){

			// Antes de sumar a los totales hay que filtrar la lista 'muestras' para que refleje solo los danios por riesgos vigentes
			for(int k=0; k<MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().size(); k++){
				
				Muestra muestra = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().get(k);
				
				for(int i=0; i<muestra.getRacimosPerdidosRiesgo().size(); i++){
					
					int posRiesgo = -1;
					for(int j=0; j<riesgosTasar.size(); j++){
						
						// Compares the code part of the stored key, the text before the first '-',
						// with each risk code; posRiesgo only marks that some match was found.
						if (riesgosTasar.get(j).getCodigo().equals(muestra.getRacimosPerdidosRiesgo().get(i).getRiesgo().split("-")[0].trim())){
							
							posRiesgo = i;
						}
					}

					if (posRiesgo==-1){
						
						// Removal shifts later entries down, so i is decremented to examine the
						// entry that moved into this position.
						muestra.getRacimosPerdidosRiesgo().remove(i);	
						i--;
					} 
				}
			}
		}

		for (int i=0; i<numeroMuestras; i++){
			// Sums the bunch counts of every sample, whether or not the filtering above ran.
			totalRacimos+=MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().get(i).getNumeroRacimos();
			
			if (Utils.collectionNullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().get(i).getRacimosPerdidosRiesgo())){
				
				for (int j=0; j<MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().get(i).getRacimosPerdidosRiesgo().size(); j++){
					
					totalRacimosPorRiesgo[j]+=this.getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().get(i).getRacimosPerdidosRiesgo().get(j).getRacimosPerdidos().doubleValue();
				}
			}
		}
		
		// Cálculo de la media de los riesgos
		double mediaTotalRiesgosJuntos = 0d;
    	// The totals list is rebuilt from scratch on each call, one entry per current risk in risk
    	// order. That order is what lets mostrarValoresMediasRiesgos use an entry's position as
    	// its column.
    	getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getRacimosPerdidosRiesgoTotal().clear();
    	if (Utils.collectionNullCheck(riesgosTasar)){
			for (int i=0; i<riesgosTasar.size(); i++){
				RacimosPerdidosRiesgoTotal racimoRiesgo = new RacimosPerdidosRiesgoTotal();
				
				racimoRiesgo.setRiesgo(riesgosTasar.get(i).getCodigo()+"-"+riesgosTasar.get(i).getDescriptivo());
				// The mean is the total divided by the sample count, at two decimals rounding half
				// up: 3.5 lost bunches over 2 samples gives 1.75, and 1 over 3 gives 0.33. With no
				// samples the mean is 0 and no division takes place.
				racimoRiesgo.setRacimosPerdidosMedia(numeroMuestras==0?new BigDecimal(0):new BigDecimal(totalRacimosPorRiesgo[i]).divide(new BigDecimal(numeroMuestras), 2, RoundingMode.HALF_UP));
				racimoRiesgo.setRacimosPerdidosTotal(new BigDecimal(totalRacimosPorRiesgo[i]).setScale(2,RoundingMode.HALF_UP));
				getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getRacimosPerdidosRiesgoTotal().add(racimoRiesgo);
				// The combined mean adds the per-risk means after rounding: 1.75 + 0.33 gives
				// 2.08.
				mediaTotalRiesgosJuntos += racimoRiesgo.getRacimosPerdidosMedia().doubleValue();
			}
    	}
    	
		// Adds all four slots; slots without a risk stay at 0 and do not change the sum.
		double totalPdrc = totalRacimosPorRiesgo[0]+totalRacimosPorRiesgo[1]+totalRacimosPorRiesgo[2]+totalRacimosPorRiesgo[3];
		this.getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().setTotalRacimosPerdidosTotal(new BigDecimal(totalPdrc).setScale(2,RoundingMode.HALF_UP));
		this.getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().setTotalRacimosPerdidosMedia(new BigDecimal(mediaTotalRiesgosJuntos).setScale(2,RoundingMode.HALF_UP));
		this.getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().setNumeroRacimosTotal(totalRacimos);
		// The bunch mean is divided at two decimals and then truncated by intValue: 25 bunches
		// over 2 samples gives 12.50, stored as 12.
		this.getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().setNumeroRacimosMedia((numeroMuestras==0?0:new BigDecimal(totalRacimos).divide(new BigDecimal(numeroMuestras), 2, RoundingMode.HALF_UP).intValue()));
	}
  
	/**
	 * Every read and write goes to the static MainApp.tasacionHC, so the appraisal state is kept
	 * in the application-wide model rather than in this controller.
	 */
	public TasacionHC getTasacionHC(){
	     return MainApp.tasacionHC;
	}

	public void setCombosMuestreo(String[] combosMuestreo) {
		this.combosMuestreo = combosMuestreo;
	}

	public String[] getCombosMuestreo() {
		return combosMuestreo;
	}

	public JFXTextField getTextFieldPorcentajeDanoCompensacion() {
		return textFieldPorcentajeDanoCompensacion;
	}

	/**
	 * Replacing the field only changes this reference: the listener that loadListeners attached
	 * stays on the previous instance.
	 */
	public void setTextFieldPorcentajeDanoCompensacion(JFXTextField textFieldPorcentajeDanoCompensacion) {
		this.textFieldPorcentajeDanoCompensacion = textFieldPorcentajeDanoCompensacion;
	}
	
}
