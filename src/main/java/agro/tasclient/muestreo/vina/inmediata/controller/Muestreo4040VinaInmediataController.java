package agro.tasclient.muestreo.vina.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaInmediataYemasBrotes;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.Estrato4040;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.ResumenMuestreo4040;

import java.math.BigDecimal;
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
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Controller for the immediate vineyard sampling sheet by buds/shoots in model 4040. It reads and
 * writes the sampling held in the shared MainApp.tasacionHC. Samples are typed in one row of three
 * boxes, added with OK, and the averages are shown read-only below them.
 */
public class Muestreo4040VinaInmediataController implements Initializable {

	/*************************************************************************/
	/*************************** Constantes **********************************/
	/*************************************************************************/

	/*
	 * Fuentes de los archivos FXML
	 */
	private final String DETALLE_MUESTRA = "/agro/tasclient/muestreo/vina/inmediata/view/dialog/Muestreo4040ValoresMuestreo.fxml";

	/*************************************************************************/
	/*************************** Atributos ***********************************/
	/*************************************************************************/

	/*
	 * VIEW - Elementos de la vista
	 */
	@FXML
    private AnchorPane anchorPaneMuestreo;
	@FXML
	private AnchorPane anchorPaneTotalesMedia;
	@FXML
	private AnchorPane anchorPane1;
	@FXML
	private AnchorPane anchorPane2;
	@FXML
	private JFXTextField textFieldLimMaxPerd;
	@FXML
	private JFXTextField textFieldCapPParcela;
	@FXML
	private JFXTextField textFieldFertilidadEstimado;
	@FXML
	private JFXTextField textFieldPesoMedioRacimo;
	@FXML
	private JFXTextField textFieldNumeroMuestras;
	@FXML
	private JFXTextField textFieldCepasMuestra;
	@FXML
	private Label labelCepasMuestra;
	@FXML
	private Rectangle rectangleMuestreo;
	@FXML
	public HBox hBoxMuestreo;
	@FXML
	public VBox vBoxMuestreo;
	@FXML
	public VBox vBoxMuestreoBotones;


	/*
	 * Logger
	 */
	private static final Logger LOGGER = Logger.getLogger(Muestreo4040VinaInmediataController.class);

	/*
	 * Estilo de las cajas editables de la lista de muestras
	 */
	private final String labelStyleEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
			+ "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";

	/*
	 * Estilo de las cajas no editables de la lista de muestras
	 */
	private final String labelStyleNonEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
			+ "-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";

	/*
	 * Referencia al Stage utilizado para las ventanas flotantes
	 */
	private Stage popupStage;

	/*
	 * Referencia al porcentaje de escalado
	 */
	private double escala;

	/*
	 * Array de combos
	 */
	private String[] combosMuestreo;

	/*
	 * Referencia a la aplicación principal
	 */
	private MainApp mainApp;

	/*
	 * Referencia al controlador de la hoja de campo Muestreo
	 */
	private HojaCampoController hojaCampoController;
	private HojaCampoMuestreoController hojaCampoMuestreoController;

	/*************************************************************************/

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
	}

	/*************************************************************************/
	/*************************** MÉTODOS *************************************/
	/*************************************************************************/

	/**
	 * Método de incialización que es invocado después de que se cargue el
	 * fichero fxml.
	 */
	public void init(HojaCampoController hojaCampoController) {
		// The order matters. hojaCampoMuestreoController must already be set, because the
		// visibility check reads its combo. inicializarObjetos must run before loadValues and
		// loadTablaMuestras, which read the summary and stratum without checking for null.
		this.hojaCampoController = hojaCampoController;
		// In consultation mode the sampling panes are disabled as a whole, on top of any per-field
		// editability set next.
		controlVisibilidadCampos();
		controlVisibilidadComponentesConMuestreo();
		inicializarObjetos();
		loadValues();
		loadTablaMuestras();
		loadListeners();
		// Aplicar control de Copiar Pegar a los campos
		ClaseObjetoUtils.camposCopiarPegar(this);
	}

	/**
	 * Inicializa la visibilidad de campos
	 */
	private void controlVisibilidadCampos() {
		anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPane2.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPaneTotalesMedia.setDisable(ConstantesEntorno.aperturaConsulta);
	}

	/**
	 * Controla los campos según el valor del combo de con muestreo
	 */
	private void controlVisibilidadComponentesConMuestreo() {
		boolean visible;
		// The combo value is cast to String and compared directly, so it must be non-null. With
		// "NO" there is no sampling, so the maximum limit and productive capacity are typed by
		// hand. With any other value they become read-only grey fields, and the sample and average
		// panes are shown.
		if (hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")) {
			visible = false;
			textFieldLimMaxPerd.setEditable(true);
			textFieldLimMaxPerd.setStyle("");
			textFieldLimMaxPerd.setFocusTraversable(true);
			textFieldCapPParcela.setEditable(true);
			textFieldCapPParcela.setStyle("");
			textFieldCapPParcela.setFocusTraversable(true);
		} else {
			visible = true;
			textFieldLimMaxPerd.setEditable(false);
			textFieldLimMaxPerd.setStyle("-fx-background-color:#EEEEEE;");
			textFieldLimMaxPerd.setFocusTraversable(false);
			textFieldCapPParcela.setEditable(false);
			textFieldCapPParcela.setStyle("-fx-background-color:#EEEEEE;");
			textFieldCapPParcela.setFocusTraversable(false);
		}
		anchorPane2.setVisible(visible);
		anchorPaneTotalesMedia.setVisible(visible);
	}

	/**
	 * Inicializa los objetos del modelo de datos
	 */
	public void inicializarObjetos() {
		// A sampling is created only when none exists, so reopening the sheet keeps the samples
		// already entered.
		if (getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes() == null) {
			crearNuevoMuestreo();
		}
	}

	/**
	 * Método de inicialización de objetos
	 */
	public void
	crearNuevoMuestreo() {
		// The container is set before the summary and stratum are created, because both helpers
		// attach their objects to it through getTasacionHC().
		getTasacionHC().getMuestreo().setMuestreoViniaInmediataYemasBrotes(new MuestreoViniaInmediataYemasBrotes());
		inicializarResumenMuestreo();
		inicializarEstratos();
	}

	/**
	 * Inicializa el resumen de muestreo del modelo de datos
	 */
	private void inicializarResumenMuestreo() {
		ResumenMuestreo4040 muestreo = new ResumenMuestreo4040();
		muestreo.setLimiteMaximo(new BigDecimal(0));
		muestreo.setCapacidadProductiva(0);
		muestreo.setIndiceFertilidad(new BigDecimal(0));
		muestreo.setPesoGramos(0);
		// Cepas per sample starts at 1 and every other summary value starts at zero, so a new
		// sampling never begins with a zero cepas count.
		muestreo.setCepasPorMuestra(1);
		muestreo.setNumeroMuestrasParcela(0);

		muestreo.setYemasBrotesPerdidosMedia(new BigDecimal(0));
		muestreo.setYemasBrotesPodaMedia(new BigDecimal(0));
		muestreo.setYemasBrotesTotalesMedia(new BigDecimal(0));
		muestreo.setYemasBrotesPerdidosTotal(0);
		muestreo.setYemasBrotesPodaTotal(0);
		muestreo.setYemasBrotesTotalesTotal(0);

		// Se actualiza con lo inicializado
		getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().setResumenMuestreo(muestreo);
	}

	/**
	 * Inicializa los estratos del modelo de datos
	 */
	private void inicializarEstratos() {
		Estrato4040 estrato = new Estrato4040();
		estrato.setNumeroMuestrasEstrato(0);

		estrato.setYemasBrotesPerdidosMedia(new BigDecimal(0));
		estrato.setYemasBrotesPodaMedia(new BigDecimal(0));
		estrato.setYemasBrotesTotalesMedia(new BigDecimal(0));
		estrato.setYemasBrotesPerdidosTotal(0);
		estrato.setYemasBrotesPodaTotal(0);
		estrato.setYemasBrotesTotalesTotal(0);

		getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().setEstrato(estrato);
	}

	/**
	 * Carga los datos de la vista desde el modelo de datos
	 */
	private void loadValues() {
		cargarValoresFijos();
		cargarEstratos();
	}

	/**
	 * Carga los valores de los inputs y combobox que ocupan siempre la misma posicion en la hoja de campo a partir
	 * de la plantilla de referencia
	 */
	private void cargarValoresFijos() {
		int numMuestras, numCepas;
		LOGGER.info("Cargando valores fijos. Inmediata Viña Yemas/Brotes.");
		// Limite Maximo
		textFieldLimMaxPerd.setText(FormatUtils.bigDecimalToString3(
				getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getLimiteMaximo(), 2));
		// Capacidad Productiva Parcela
		textFieldCapPParcela.setText(FormatUtils.integerToStringFormatted(
				getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getCapacidadProductiva()));
		// Factor Fertilidad Estimado
		textFieldFertilidadEstimado.setText(FormatUtils.bigDecimalToString3(
				getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getIndiceFertilidad(), 2));
		// Peso Medio Racimo
		textFieldPesoMedioRacimo.setText(FormatUtils.integerToStringFormatted(
				getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getPesoGramos()));
		// Número de muestras
		numMuestras = getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getNumeroMuestrasParcela();
		textFieldNumeroMuestras.setText(FormatUtils.integerToStringFormatted(numMuestras));
		// Cepas por muestra
		numCepas = getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().getCepasPorMuestra();
		textFieldCepasMuestra.setText(FormatUtils.integerToStringFormatted(numCepas));
		// Once at least one sample is counted and cepas per sample is positive, the cepas field is
		// locked. This keeps the value fixed for the samples already taken.
		if (numMuestras > 0 && numCepas > 0) {
			textFieldCepasMuestra.setDisable(true);
			textFieldCepasMuestra.setFocusTraversable(false);
		} else {
			textFieldCepasMuestra.setDisable(false);
			textFieldCepasMuestra.setFocusTraversable(true);
		}
		// Cargado de los valores NumMuestras
		cargarValoresNumMuestrasFijas();
	}

	/**
	 * Carga los datos Fijos correspondiente al número de muestras, ya que aparecen tantas como elemento hay en la lista
	 * de muestras
	 */
	private void cargarValoresNumMuestrasFijas() {
		loadTablaMuestras();
	}

	/**
	 * Obtiene del modelo todos los estratos
	 */
	private void cargarEstratos() {
	}

	/**
	 * Genera las labels para el muestreo
	 */
	public void loadTablaMuestras() {
		// Both boxes are cleared first, so every call rebuilds the header, input row, averages row
		// and buttons from scratch without duplicating them. Any text typed but not yet confirmed
		// is lost on a rebuild.
		vBoxMuestreo.setSpacing(0);
		vBoxMuestreo.getChildren().clear();
		vBoxMuestreoBotones.getChildren().clear();

		// Boxes
		HBox boxCabecera = new HBox();
		boxCabecera.setSpacing(0);
		// The three columns are 209 wide each, and 3 × 209 = 627 matches the row width.
		boxCabecera.setPrefWidth(627);
		boxCabecera.setPrefHeight(60);

		// Label
		Label labelPoda = new Label();
		Label labelTotales = new Label();
		Label labelPerdidos = new Label();
		String estiloCabecera = "-fx-font-family:System; -fx-border-color: #5C5C5C; "
				+ " -fx-border-style: solid; -fx-border-width: 1.0px; "
				+ "-fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
		Estrato4040 estrato = getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getEstrato();
		// Label Poda
		labelPoda.setPrefSize(209, 60);
		labelPoda.setText("Yemas/Brotes de Poda");
		labelPoda.setStyle(estiloCabecera);
		labelPoda.setWrapText(true);
		labelPoda.setAlignment(Pos.CENTER);
		labelPoda.setFocusTraversable(false);
		// Label Totales
		labelTotales.setPrefSize(209, 60);
		labelTotales.setText("Yemas/Brotes Totales");
		labelTotales.setStyle(estiloCabecera);
		labelTotales.setWrapText(true);
		labelTotales.setAlignment(Pos.CENTER);
		labelTotales.setFocusTraversable(false);
		// Label Perdidos
		labelPerdidos.setPrefSize(209, 60);
		labelPerdidos.setText("Yemas/Brotes Perdidos");
		labelPerdidos.setStyle(estiloCabecera);
		labelPerdidos.setWrapText(true);
		labelPerdidos.setTextAlignment(TextAlignment.CENTER);
		labelPerdidos.setFocusTraversable(false);
		boxCabecera.getChildren().addAll(labelPoda, labelTotales, labelPerdidos);
		vBoxMuestreo.getChildren().add(boxCabecera);

		// Botón OK
		Button botonOk = new Button("OK");
		botonOk.setPrefSize(100, 60);
		botonOk.getStyleClass().add("botonesVerdes");
		vBoxMuestreoBotones.getChildren().add(botonOk);

		// Box de cajas de texto
		HBox boxCajas = new HBox();
		boxCajas.setSpacing(0);
		boxCajas.setPrefWidth(627);
		boxCajas.setPrefHeight(40);
		// Caja de texto
		AgroTextFieldNumerico cajaYemasBrotesPoda = new AgroTextFieldNumerico();
		AgroTextFieldNumerico cajaYemasBrotesTotales = new AgroTextFieldNumerico();
		AgroTextFieldNumerico cajaYemasBrotesPerdidos = new AgroTextFieldNumerico();
		// Caja de texto Poda
		cajaYemasBrotesPoda.setText("");
		cajaYemasBrotesPoda.setUserData(4);
		cajaYemasBrotesPoda.setStyle(labelStyleEditable);
		cajaYemasBrotesPoda.setOnKeyTyped(null);
		// Caja de texto Totales
		cajaYemasBrotesTotales.setText("");
		cajaYemasBrotesTotales.setUserData(4);
		cajaYemasBrotesTotales.setStyle(labelStyleEditable);
		cajaYemasBrotesTotales.setOnKeyTyped(null);
		// Caja de texto Perdidos
		cajaYemasBrotesPerdidos.setText("");
		cajaYemasBrotesPerdidos.setUserData(4);
		cajaYemasBrotesPerdidos.setStyle(labelStyleEditable);
		cajaYemasBrotesPerdidos.setOnKeyTyped(null);
		// Añadir al box
		cajaYemasBrotesPoda.setPrefSize(labelPoda.getPrefWidth(), boxCajas.getPrefHeight());
		cajaYemasBrotesTotales.setPrefSize(labelTotales.getPrefWidth(), boxCajas.getPrefHeight());
		cajaYemasBrotesPerdidos.setPrefSize(labelPerdidos.getPrefWidth(), boxCajas.getPrefHeight());
		boxCajas.getChildren().add(cajaYemasBrotesPoda);
		boxCajas.getChildren().add(cajaYemasBrotesTotales);
		boxCajas.getChildren().add(cajaYemasBrotesPerdidos);
		vBoxMuestreo.getChildren().add(boxCajas);

		// Box de cajas de texto medias
		HBox boxMedias = new HBox();
		boxMedias.setSpacing(0);
		boxMedias.setPrefWidth(627);
		boxMedias.setPrefHeight(40);
		// Caja de texto
		TextField campoPodaMedia = new TextField();
		TextField campoTotalesMedia = new TextField();
		TextField campoPerdidosMedia = new TextField();
		// Caja de texto Poda Media
		if (estrato.getYemasBrotesPodaMedia() != null)
			campoPodaMedia.setText(FormatUtils.bigDecimalToString3(estrato.getYemasBrotesPodaMedia(), 2));
		else
			campoPodaMedia.setText("0,00");
		campoPodaMedia.setStyle(labelStyleNonEditable);
		campoPodaMedia.setEditable(false);
		campoPodaMedia.setFocusTraversable(false);
		// Caja de texto Totales Media
		if (estrato.getYemasBrotesTotalesMedia() != null)
			campoTotalesMedia.setText(FormatUtils.bigDecimalToString3(estrato.getYemasBrotesTotalesMedia(), 2));
		else
			campoTotalesMedia.setText("0,00");
		campoTotalesMedia.setStyle(labelStyleNonEditable);
		campoTotalesMedia.setEditable(false);
		campoTotalesMedia.setFocusTraversable(false);
		// Caja de texto Perdidos Medio
		if (estrato.getYemasBrotesPerdidosMedia() != null)
			campoPerdidosMedia.setText(FormatUtils.bigDecimalToString3(estrato.getYemasBrotesPerdidosMedia(),2));
		else
			campoPerdidosMedia.setText("0,00");
		campoPerdidosMedia.setStyle(labelStyleNonEditable);
		campoPerdidosMedia.setEditable(false);
		campoPerdidosMedia.setFocusTraversable(false);
		// Añadir las cajas al box
		campoPodaMedia.setPrefSize(labelPoda.getPrefWidth(), boxMedias.getPrefHeight());
		campoTotalesMedia.setPrefSize(labelTotales.getPrefWidth(), boxMedias.getPrefHeight());
		campoPerdidosMedia.setPrefSize(labelPerdidos.getPrefWidth(), boxMedias.getPrefHeight());
		boxMedias.getChildren().add(campoPodaMedia);
		boxMedias.getChildren().add(campoTotalesMedia);
		boxMedias.getChildren().add(campoPerdidosMedia);
		vBoxMuestreo.getChildren().add(boxMedias);

		// Botón muestras
		Button botonMuestras = new Button("Muestras");
		botonMuestras.setPrefSize(100, 80);
		botonMuestras.setWrapText(true);
		// The button's second line shows how many samples the stratum holds, for example
		// "Muestras\n3".
		botonMuestras.setText(botonMuestras.getText() + "\n"
				+ getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getEstrato().getMuestras().size());
		botonMuestras.getStyleClass().add("botonesVerdes");
		botonMuestras.setTextAlignment(TextAlignment.CENTER);
		vBoxMuestreoBotones.getChildren().add(botonMuestras);

		// EVENTO AL PULSAR OK
		botonOk.setOnAction((ActionEvent e) -> {
			// The list order is poda, totales, perdidos. validarValoresEntrada,
			// hayQueGuardarMuestra and guardarMuestraEnModeloDeDatos all read it by those
			// positions.
			List<String> list = Arrays.asList(cajaYemasBrotesPoda.getText(), cajaYemasBrotesTotales.getText(),
					cajaYemasBrotesPerdidos.getText());
			if (validarValoresEntrada(list)) {
				// The sample is stored before the calculation so the recalculated averages include
				// it. The table is then rebuilt to empty the input boxes and refresh the count and
				// averages.
				guardarMuestraEnModeloDeDatos(list);
				realizarCalculos();
				loadTablaMuestras();
			}
		});

		// EVENTO AL ABRIR EL DETALLE DE LAS MUESTRAS
		botonMuestras.setOnAction((ActionEvent e) -> abrirDetalleMuestras(e));

		// EVENTOS DE LAS CAJAS DE TEXTO
		// Evento para limitar el númerico
		cajaYemasBrotesPoda.setOnKeyTyped((KeyEvent e) -> {
			Utils.stringToInteger(
					ValidacionPeritoUtils.numericValidationAndLength(e, 4));
		});
		cajaYemasBrotesPoda.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			//Propiedad de Focus
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldBoolean, Boolean newBoolean) {
				// A box left blank becomes "0" when it loses focus. It then counts as a zero, not
				// as a missing value, in hayQueGuardarMuestra.
				if(!newBoolean){
					if (StringUtils.isBlank(cajaYemasBrotesPoda.getText())) cajaYemasBrotesPoda.setText("0");
				}
			}
		});
		cajaYemasBrotesTotales.setOnKeyTyped((KeyEvent e) -> {
			Utils.stringToInteger(
					ValidacionPeritoUtils.numericValidationAndLength(e, 4));
		});
		cajaYemasBrotesTotales.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			//Propiedad de Focus
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldBoolean, Boolean newBoolean) {
				if(!newBoolean){
					if (StringUtils.isBlank(cajaYemasBrotesTotales.getText())) cajaYemasBrotesTotales.setText("0");
				}
			}
		});
		cajaYemasBrotesPerdidos.setOnKeyTyped((KeyEvent e) -> {
			Utils.stringToInteger(
					ValidacionPeritoUtils.numericValidationAndLength(e, 4));
		});
		cajaYemasBrotesPerdidos.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			//Propiedad de Focus
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldBoolean, Boolean newBoolean) {
				if(!newBoolean){
					if (StringUtils.isBlank(cajaYemasBrotesPerdidos.getText())) cajaYemasBrotesPerdidos.setText("0");
				}
			}
		});
	}

	/**
	 * Método para abrir el detalle de las muestras
	 * 
	 * @param e
	 *            variable evento de acción
	 */
	@FXML
	private void abrirDetalleMuestras(ActionEvent e) {
		LOGGER.info("PASA POR DETALLE MUESTRAS");
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestras");
		// Cargar y abrir nueva pantalla
		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA, new Stage(), mainApp, -1.0, -1.0,
				this, new Muestreo4040ValoresMuestreoController(), mainApp, false, "Valores de muestreo", null, "init");
	}

	/**
	 * Método para inicializar el workspace en su totalidad y adaptarlo a la resolución
	 * 
	 * @param height altura de la ventana
	 * @param width anchura de la ventana
	 */
	private void initCorrectSize(final double height, final double width) {
		// 25 is taken off the window height before scaling. The smaller of the two ratios is kept
		// so the pane fits both ways. For example, a 825×1200 window and an 800×1000 pane give
		// 800/800 = 1.0 and 1200/1000 = 1.2, so the scale is 1.0.
		double escalaAltura = (height - 25) / anchorPaneMuestreo.getPrefHeight();
		double escalaAnchura = width / anchorPaneMuestreo.getPrefWidth();
		if (escalaAnchura < escalaAltura) {
			escala = escalaAnchura;
		} else {
			escala = escalaAltura;
		}
	}

	/**
	 * Cierra el detalle de muestras al ser invocado desde los controladores correspondientes
	 */
	public void hidePopup() {
		popupStage.hide();
	}

	/**************************************************************************/
	/************************* FORMATOS Y EVENTOS *****************************/
	/**************************************************************************/

	/**
	 * Método para cargar los listener de los distintos componentes
	 */
	private void loadListeners() {
		// textFieldLimMaxPerd
		textFieldLimMaxPerd.setOnKeyTyped((KeyEvent e) -> {
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
		});
		textFieldLimMaxPerd.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldBoolean, Boolean newBoolean) {
				if(!newBoolean){
					// A blank value becomes "0,00" before parsing. The field is then rewritten
					// with two decimals. It stores the maximum limit but does not trigger
					// realizarCalculos.
					if (StringUtils.isBlank(textFieldLimMaxPerd.getText())) textFieldLimMaxPerd.setText("0,00");
					BigDecimal numeroBD = (Utils.stringToBigDecimal(textFieldLimMaxPerd.getText()));
					getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().setLimiteMaximo(numeroBD);
					textFieldLimMaxPerd.setText(FormatUtils.bigDecimalToString3(numeroBD, 2));
				}
			}
		});
		// textFieldCapPParcela
		textFieldCapPParcela.setOnKeyTyped((KeyEvent e) -> {
			Utils.stringToInteger(
					ValidacionPeritoUtils.numericValidationAndLength(e, 9));
		});
		textFieldCapPParcela.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldBoolean, Boolean newBoolean) {
				if(!newBoolean){
					if (StringUtils.isBlank(textFieldCapPParcela.getText())) textFieldCapPParcela.setText("0");
					// Dots are dropped as thousands separators before parsing, for example
					// "1.250.000" becomes 1250000. The text must otherwise be plain digits for
					// Integer.parseInt. Like the maximum limit, this field does not recalculate.
					getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().setCapacidadProductiva(
							Integer.parseInt(textFieldCapPParcela.getText().replace(".", "")));
					textFieldCapPParcela.setText(FormatUtils.integerToStringFormatted(
							Integer.parseInt(textFieldCapPParcela.getText().replace(".", ""))));
				}
			}
		});
		// textFieldFertilidadEstimado
		textFieldFertilidadEstimado.setOnKeyTyped((KeyEvent e) -> {
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 1, 2));
		});
		textFieldFertilidadEstimado.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldBoolean, Boolean newBoolean) {
				if(!newBoolean){
					if (StringUtils.isBlank(textFieldFertilidadEstimado.getText())) textFieldFertilidadEstimado.setText("0,00");
					BigDecimal numeroBD = (Utils.stringToBigDecimal(textFieldFertilidadEstimado.getText()));
					getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().setIndiceFertilidad(numeroBD);
					textFieldFertilidadEstimado.setText(FormatUtils.bigDecimalToString3(numeroBD, 2));
					// Changes to fertility, bunch weight and cepas per sample recalculate
					// immediately, because they feed the derived sampling values.
					realizarCalculos();
				}
			}
		});
		// textFieldPesoMedioRacimo
		textFieldPesoMedioRacimo.setOnKeyTyped((KeyEvent e) -> {
			Utils.stringToInteger(
					ValidacionPeritoUtils.numericValidationAndLength(e, 4));
		});
		textFieldPesoMedioRacimo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldBoolean, Boolean newBoolean) {
				if(!newBoolean){
					if (StringUtils.isBlank(textFieldPesoMedioRacimo.getText()))
						textFieldPesoMedioRacimo.setText("0");
					getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo().setPesoGramos(
							Integer.parseInt(textFieldPesoMedioRacimo.getText().replace(".", "")));
					textFieldPesoMedioRacimo.setText(FormatUtils.integerToStringFormatted(
							Integer.parseInt(textFieldPesoMedioRacimo.getText().replace(".", ""))));
					realizarCalculos();
				}
			}
		});
		// textFieldCepasMuestra
		textFieldCepasMuestra.setOnKeyTyped((KeyEvent e) -> {
			Utils.stringToInteger(
					ValidacionPeritoUtils.numericValidationAndLength(e, 2));
		});
		textFieldCepasMuestra.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldBoolean, Boolean newBoolean) {
				if(!newBoolean){
					// A blank value is stored as 0, so cepas per sample can end up 0 even though a
					// new sampling starts at 1.
					if ((textFieldCepasMuestra.getText() == null) || (StringUtils.isBlank(textFieldCepasMuestra.getText())))
						textFieldCepasMuestra.setText("0");
					getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo()
							.setCepasPorMuestra(Integer.parseInt(textFieldCepasMuestra.getText().replace(".", "")));
					textFieldCepasMuestra.setText(
							FormatUtils.integerToStringFormatted
								(Integer.parseInt(textFieldCepasMuestra.getText().replace(".", ""))));
					realizarCalculos();
				}
			}
		});
	}

	/**************************************************************************/
	/************************* ACCIONES ***************************************/
	/**************************************************************************/

	/**
	 * Compueba la validez de los valores escritos en las cajas de texto
	 * correspondientes
	 * 
	 * @param list
	 *            lista de valores de las cajas de texto (poda, totales, perdidos)
	 * @return true si son válidos, false si no
	 */
	public boolean validarValoresEntrada(final List<String> list) {
		int yemasBrotesTotales = 0;
		int yemasBrotesPerdidos = 0;
		// No se guarda en lista si 0,0 y 0
		if (!hayQueGuardarMuestra(list.get(0), list.get(1), list.get(2))) return false;
		// Validar que los totales no sean menores que los perdidos
		if (!StringUtils.isBlank(list.get(1))) yemasBrotesTotales = Integer.parseInt(list.get(1).replace(".", ""));
		if (!StringUtils.isBlank(list.get(2))) yemasBrotesPerdidos = Integer.parseInt(list.get(2).replace(".", ""));
		// Perdidos may equal totales but may not exceed it. For example, totales 10 and perdidos
		// 12 is rejected with a warning.
		if (yemasBrotesTotales < yemasBrotesPerdidos) {
			mostrarMensajeTotalesPerdidos();
			return false;
		}
		// Validar que totales no sea igual a 0
		if (yemasBrotesTotales == 0) {
			mostrarMensajeTotales();
			return false;
		}
		return true;
	}

	/**
	 * Muestra el mensaje de totales menor que perdidos
	 */
	private void mostrarMensajeTotalesPerdidos() {
		AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR MUESTRA", "Error",
				"Las Yemas/Brotes Totales no pueden ser menor que Yemas/Brotes Perdidas", true, null,
				getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
	}

	/**
	 * Muestra el mensaje de totales igual a cero
	 */
	private void mostrarMensajeTotales() {
		AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR MUESTRA", "Error",
				"Yemas/Brotes Totales deben ser mayor de 0", true, null,
				getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
	}

	/**
	 * Guarda las muestras en el modelo de datos
	 * 
	 * @param list
	 *            lista con los valores de las muestras
	 */
	private void guardarMuestraEnModeloDeDatos(List<String> list) {
		// The same emptiness check is repeated here, so calling this directly with an all-zero row
		// adds nothing.
		if (!hayQueGuardarMuestra(list.get(0), list.get(1), list.get(2))) return;
		// Muestra
		Muestra muestra = new Muestra();
		// A blank box is stored as 0, and dots are stripped as thousands separators before
		// parsing.
		muestra.setYemasBrotesPoda(StringUtils.isBlank(list.get(0)) ? 0 : Integer.parseInt(list.get(0).replace(".", "")));
		muestra.setYemasBrotesTotales(StringUtils.isBlank(list.get(1)) ? 0 : Integer.parseInt(list.get(1).replace(".", "")));
		muestra.setYemasBrotesPerdidos(StringUtils.isBlank(list.get(2)) ? 0 : Integer.parseInt(list.get(2).replace(".", "")));
		// A la sublista de muestras del estrato del modelo de datos
		getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getEstrato().getMuestras().add(muestra);
	}

	/**
	 * Devuelve si se debe o no guardar la muestra
	 * 
	 * @param valorPoda
	 *            valor de yemas/brotes de poda
	 * @param valorTotales
	 *            valor de yemas/brotes totales
	 * @param valorPerdidos
	 *            valor de yemas/brotes perdidos
	 * @return true si se debe guardar y false si no
	 */
	public boolean hayQueGuardarMuestra(final String valorPoda, final String valorTotales, final String valorPerdidos) {
		// Returns true as soon as any of the three values is neither blank nor exactly "0".
		if ((!(StringUtils.isBlank(valorPoda)) && !valorPoda.equals("0"))
				|| (!(StringUtils.isBlank(valorTotales)) && !valorTotales.equals("0"))
				|| (!(StringUtils.isBlank(valorPerdidos)) && !valorPerdidos.equals("0")))
			return true;
		return false;
	}

	/**
	 * Realiza los cálculos pertinentes correspondientes
	 */
	public void realizarCalculos() {
		int tipoMuestreo = getTasacionHC().getPeritacion().getTipoMuestreo();
		int tipoCalculo = getTasacionHC().getPeritacion().getTipoCalculo();
		// Only "SI" runs the calculation. Any other combo value leaves the model's derived values
		// as they are.
		if (hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("SI")) {
			// The calculation is chosen by model, sampling type and calculation type, and it works
			// on the shared appraisal data.
			FactoriaCalculos.getInstance()
					.obtenerCalculo(getTasacionHC().getCabecera().getModelo(), tipoMuestreo, tipoCalculo).realizarCalculos();
			// The fixed fields and the sample table are reloaded so they show the values the
			// calculation wrote into the model.
			loadValues();
		}
	}

	/*************************************************************************/
	/*********************** GETTERS & SETTERS *******************************/
	/*************************************************************************/

	/**
	 * @return the mainApp
	 */
	public MainApp getMainApp() {
		return mainApp;
	}

	/**
	 * @param mainApp
	 *            the mainApp to set
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
		// The scale is taken from the primary stage's current size, so that stage must already be
		// sized when mainApp is set.
		initCorrectSize(mainApp.getPrimaryStage().getHeight(), mainApp.getPrimaryStage().getWidth());
	}

	/**
	 * @return the hojaCampoController
	 */
	public HojaCampoController getHojaCampoController() {
		return hojaCampoController;
	}

	/**
	 * @param hojaCampoController
	 *            the hojaCampoController to set
	 */
	public void setHojaCampoController(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}

	/**
	 * @return the hojaCampoMuestreoController
	 */
	public HojaCampoMuestreoController getHojaCampoMuestreoController() {
		return hojaCampoMuestreoController;
	}

	/**
	 * @param hojaCampoMuestreoController
	 *            the hojaCampoMuestreoController to set
	 */
	public void setHojaCampoMuestreoController(HojaCampoMuestreoController hojaCampoMuestreoController) {
		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
	}

	/**
	 * @return the tasacionHC
	 */
	public TasacionHC getTasacionHC() {
		// Every read and write goes to the one static appraisal in MainApp, not to a copy held by
		// this controller.
		return MainApp.tasacionHC;
	}

	/**
	 * @return the escala
	 */
	public double getEscala() {
		return escala;
	}

	/**
	 * @param escala
	 *            the escala to set
	 */
	public void setEscala(double escala) {
		this.escala = escala;
	}

	/**
	 * @param combosMuestreo
	 *            the combosMuestreo to set
	 */
	public void setCombosMuestreo(String[] combosMuestreo) {
		this.combosMuestreo = combosMuestreo;
	}

	/**
	 * @return the combosMuestreo
	 */
	public String[] getCombosMuestreo() {
		return combosMuestreo;
	}

	/*************************************************************************/

}
