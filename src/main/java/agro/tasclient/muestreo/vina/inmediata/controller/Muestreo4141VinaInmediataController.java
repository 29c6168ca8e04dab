/*
 * Drives the JavaFX screen for the immediate vineyard bunch sampling of model 4141, editing the
 * sampling held in the static valuation `MainApp.tasacionHC`. `init` must run after
 * `setHojaCampoMuestreoController`, because the sampling combo of that controller is read on the
 * first steps. The steps then set which inputs are usable, create the sampling object if it is
 * missing, copy model values into the fields, build the per-sample table, recalculate and attach
 * listeners. Header fields write into `ResumenMuestreo4141` when they lose focus. The OK button
 * validates a row, appends a `Muestra` to the stratum, recalculates and rebuilds the table.
 */
package agro.tasclient.muestreo.vina.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaInmediataRacimos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.Estrato4141;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.ResumenMuestreo4141;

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
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Muestreo4141VinaInmediataController implements Initializable {

	/** STRINGS */
	private final String MUESTREO = "/agro/tasclient/muestreo/vina/inmediata/view/dialog/Muestreo4141Muestreo.fxml";
	/**
	 * FXML for the popup that lists stored samples; opened by the Muestras button through
	 * `abrirDetalleMuestras`.
	 */
	private final String DETALLE_MUESTRA = "/agro/tasclient/muestreo/vina/inmediata/view/dialog/Muestreo4141ValoresMuestreo.fxml";

	/** ANCHORPANES */
	@FXML
	private AnchorPane anchorPaneMuestreo;
	@FXML
	private AnchorPane anchorPaneTotalesMedia;
	@FXML
	private AnchorPane anchorPaneTomaMuestras;
	@FXML
	private AnchorPane anchorPane1;
	@FXML
	private AnchorPane anchorPane2;

	/** CAMPOS */
	@FXML
	private JFXTextField textFieldLimMaxPerd;
	@FXML
	private JFXTextField textFieldCapPParcela;
	@FXML
	private JFXTextField textFieldPesoMedioRacimo;
	@FXML
	private JFXTextField textFieldNumeroMuestras;
	@FXML
	private JFXTextField textFieldCepasMuestra;

	/** LABELS */
	@FXML
	private Label labelNumeroMuestras;
	@FXML
	private Label labelCepasMuestra;

	/** RECTANGLES */
	@FXML
	private Rectangle rectangleMuestreo;

	/** BOXES */
	@FXML
	public HBox hBoxMuestreo;
	@FXML
	public VBox vBoxMuestreo;
	@FXML
	public VBox vBoxMuestreoBotones;

	/** LOGGER */
	private static final Logger LOGGER = Logger.getLogger(Muestreo4141VinaInmediataController.class);

    /**
     * Inline styles for the table cells built in `loadTablaMuestras`: a white background for the
     * three entry fields and a grey one for the read-only means row.
     */
    private final String labelStyleEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
    private final String labelStyleNonEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";

	/** COMPONENTES PADRE */
	private MainApp mainApp;
	private HojaCampoController hojaCampoController;
	private HojaCampoMuestreoController hojaCampoMuestreoController;
	private Stage popupStage;

	/**
	 * Set by `initCorrectSize` whenever `setMainApp` runs; this class only exposes it through
	 * `getEscala`.
	 */
	private double escala;

	/** STRING CON LOS COMBOS QUE SE DEBERAN MOSTRAR PARA ESTE MUESTREO */
	private String[] combosMuestreo;



	@Override
	public void initialize(URL url, ResourceBundle rb) {

	}

	/**
	 * Order matters: `inicializarObjetos` must come before `loadValues`, which reads the summary
	 * and the stratum without null checks. `loadValues` already rebuilds the table through
	 * `cargarValoresFijos`, so the table is built more than once during init. It is rebuilt again
	 * from `realizarCalculos` when sampling is "SI".
	 */
	public void init(HojaCampoController parent) {

		this.hojaCampoController = parent;

		controlVisibilidadCampos();

		controlVisibilidadComponentesConMuestreo();

		inicializarObjetos();

		loadValues();

		loadTablaMuestras();

		realizarCalculos();

		loadListeners();
		
		 /* activamos la funcionalidad de copiar y pegar sobre los textfield de la vista */
        ClaseObjetoUtils.camposCopiarPegar(this);

	}


	private void controlVisibilidadCampos() {

		// When `ConstantesEntorno.aperturaConsulta` is true, these three panels and everything
		// inside them are disabled.
		anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPane2.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPaneTotalesMedia.setDisable(ConstantesEntorno.aperturaConsulta);

	}

	private void controlVisibilidadComponentesConMuestreo() {

		boolean muestreo = true;

		// Only the exact value "NO" turns sampling off here; the combo must hold a non-null value
		// or `equals` throws. Without sampling, the limit and capacity fields are typed by hand.
		// With sampling, they are greyed and skipped by focus traversal.
		if (this.hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")) {

			muestreo = false;

			// Limite maximo y capacidad productiva se habilitan si no hay muestreo
			textFieldLimMaxPerd.setEditable(true);
			textFieldLimMaxPerd.setStyle("");
			textFieldLimMaxPerd.setFocusTraversable(true);
			textFieldCapPParcela.setEditable(true);
			textFieldCapPParcela.setStyle("");
			textFieldCapPParcela.setFocusTraversable(true);

		} else {
			// Limite maximo y capacidad productiva se deshabilitan si hay muestreo
			textFieldLimMaxPerd.setEditable(false);
			textFieldLimMaxPerd.setStyle("-fx-background-color:#EEEEEE;");
			textFieldLimMaxPerd.setFocusTraversable(false);
			textFieldCapPParcela.setEditable(false);
			textFieldCapPParcela.setStyle("-fx-background-color:#EEEEEE;");
			textFieldCapPParcela.setFocusTraversable(false);

		}

		// Without sampling, the sample table panel and the means panel are hidden.
		anchorPane2.setVisible(muestreo);
		anchorPaneTotalesMedia.setVisible(muestreo);

	}

	public void inicializarObjetos() {

		// A sampling that is already loaded in the valuation is kept, so its samples survive
		// reopening the screen.
		if (getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos() == null) {
			crearNuevoMuestreo();
		}

	}

	/**
	 * Replaces any existing sampling object, together with its summary and stratum, with fresh
	 * zeroed ones.
	 */
	public void crearNuevoMuestreo() {

		getTasacionHC().getMuestreo().setMuestreoViniaInmediataRacimos(new MuestreoViniaInmediataRacimos());

		inicializarResumenMuestreo();
		inicializarEstratos();

	}

	private void inicializarResumenMuestreo() {

		ResumenMuestreo4141 muestreo = new ResumenMuestreo4141();
		muestreo.setLimiteMaximo(new BigDecimal(0));
		muestreo.setCapacidadProductiva(0);
		muestreo.setPesoGramos(0);
		// Cepas per sample starts at 1 and the sample count at 0, so `cargarValoresFijos` leaves
		// the cepas field enabled on a new sampling.
		muestreo.setCepasPorMuestra(1);
		muestreo.setNumeroMuestrasParcela(0);
		muestreo.setRacimosAfectados(new BigDecimal(0));
		muestreo.setRacimosAfectadosMedia(new BigDecimal(0));
		muestreo.setRacimosPerdidos(0);
		muestreo.setRacimosPerdidosMedia(new BigDecimal(0));
		muestreo.setRacimosTotal(0);
		muestreo.setRacimosTotalMedia(new BigDecimal(0));

		getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().setResumenMuestreo(muestreo);

	}

	private void inicializarEstratos() {

		Estrato4141 estrato = new Estrato4141();
		estrato.setNumeroMuestrasEstrato(0);
		estrato.setRacimosAfectados(new BigDecimal(0));
		estrato.setRacimosAfectadosMedia(new BigDecimal(0));
		estrato.setRacimosPerdidos(0);
		estrato.setRacimosPerdidosMedia(new BigDecimal(0));
		estrato.setRacimosTotal(0);
		estrato.setRacimosTotalMedia(new BigDecimal(0));

		getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().setEstrato(estrato);

	}

	/**
	 * Also reached from `realizarCalculos`, so every recalculation copies the model back into the
	 * header fields and rebuilds the table.
	 */
	private void loadValues() {

		cargarValoresFijos();

		cargarEstratos();

	}

	private void cargarValoresFijos() {
		
		int numMuestras = 0, numCepas = 0;

		LOGGER.info("Cargando valores fijos. Inmediata Viña Racimos.");

		// The loss limit is shown with two decimals.
		textFieldLimMaxPerd.setText(FormatUtils.bigDecimalToString3(getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getResumenMuestreo().getLimiteMaximo(), 2));

		textFieldCapPParcela.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getResumenMuestreo().getCapacidadProductiva()));

		textFieldPesoMedioRacimo.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getResumenMuestreo().getPesoGramos()));

        numMuestras = getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getResumenMuestreo().getNumeroMuestrasParcela();
        textFieldNumeroMuestras.setText(FormatUtils.integerToStringFormatted(numMuestras));
        
        numCepas = getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getResumenMuestreo().getCepasPorMuestra();
        textFieldCepasMuestra.setText(FormatUtils.integerToStringFormatted(numCepas));
        

        // el campo de cepas solo debe estar activo si no se establecio el numero de muestras y de cepas
        if (numMuestras > 0 && numCepas > 0) {
        	textFieldCepasMuestra.setDisable(true);
        	textFieldCepasMuestra.setFocusTraversable(false);
        } else {
        	textFieldCepasMuestra.setDisable(false);
            textFieldCepasMuestra.setFocusTraversable(true);
        }
		
		// Rebuilds the sample table, so each reload also resets the entry row to empty.
		cargarValoresNumMuestrasFijas();

	}

	private void cargarValoresNumMuestrasFijas() {
		
		loadTablaMuestras();
		
	}

	private void cargarEstratos() {

	}

	/**
	 * Clears both boxes and rebuilds them from scratch: a header row, an empty entry row, a
	 * read-only row with the stratum means, and the OK and Muestras buttons. Old nodes and their
	 * listeners are dropped with `clear()`. After a saved sample, the entry fields therefore come
	 * back blank.
	 */
	public void loadTablaMuestras() {
		
		vBoxMuestreo.setSpacing(0);
		vBoxMuestreo.getChildren().clear();
        vBoxMuestreoBotones.getChildren().clear();

        // cabecera de la ventana muestreo
        HBox box1 = new HBox();
        box1.setSpacing(0.0);
        box1.setPrefWidth(627.0);
        box1.setPrefHeight(60.0);
        
        Label label1 = new Label();
        Label label2 = new Label();
        Label label3 = new Label();
        
		String estiloLabel = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";

        // The stratum must already exist; `inicializarObjetos` ensures this for new samplings.
        Estrato4141 estrato = getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getEstrato();
        
		label1.setPrefSize(209.0, 60.0);
		label1.setText("Racimos Totales");
		label1.setStyle(estiloLabel);
		label1.setWrapText(true);
		label1.setAlignment(Pos.CENTER);
		label1.setFocusTraversable(false);
		
		label2.setPrefSize(209.0, 60.0);
		label2.setText("Racimos Perdidos");
		label2.setStyle(estiloLabel);
		label2.setWrapText(true);
		label2.setAlignment(Pos.CENTER);
		label2.setFocusTraversable(false);
		
		label3.setPrefSize(209.0, 60.0);
		label3.setText("Racimos Afectados/ Afección Parcial");
		label3.setStyle(estiloLabel);
		label3.setWrapText(true);
		label3.setTextAlignment(TextAlignment.CENTER);
		label3.setFocusTraversable(false);
		
		box1.getChildren().addAll(label1, label2, label3);
		
		vBoxMuestreo.getChildren().add(box1);
		
		//creo boton Ok para meter los valores de los campos en el modelo
		Button buttonOk;
		buttonOk = new Button("OK");

		buttonOk.setPrefSize(100.0,  60.0);
		buttonOk.getStyleClass().add("botonesVerdes");
		
		vBoxMuestreoBotones.getChildren().add(buttonOk);
		

		// valores que se introduciran para cada muestra
		HBox box2 = new HBox();
		box2.setSpacing(0.0);
		box2.setPrefWidth(627.0);
		box2.setPrefHeight(40.0);
		
		AgroTextFieldNumerico textField1;
		AgroTextFieldNumerico textField2;
		AgroTextFieldNumerico textField3;
		
		textField1 = new AgroTextFieldNumerico();
		textField2 = new AgroTextFieldNumerico();
		textField3 = new AgroTextFieldNumerico();
		
		textField1.setText("");
		textField1.setUserData(4);
		textField1.setStyle(labelStyleEditable);
		textField1.setOnKeyTyped(null);
		
		textField2.setText("");
		textField2.setUserData(4);
		textField2.setStyle(labelStyleEditable);
		textField2.setOnKeyTyped(null);
		
		textField3.setText("");
		textField3.setUserData(4);
		textField3.setStyle(labelStyleEditable);
		textField3.setOnKeyTyped(null);
		
		// Each input takes its header label's 209 px width, so the columns line up under the
		// headers.
		textField1.setPrefSize(label1.getPrefWidth(), box2.getPrefHeight());
		textField2.setPrefSize(label2.getPrefWidth(), box2.getPrefHeight());
		textField3.setPrefSize(label3.getPrefWidth(), box2.getPrefHeight());
		
		box2.getChildren().add(textField1);
		box2.getChildren().add(textField2);
		box2.getChildren().add(textField3);
		
		vBoxMuestreo.getChildren().add(box2);
		
		// medias
		HBox box3 = new HBox();
		box3.setSpacing(0.0);
		box3.setPrefWidth(627.0);
		box3.setPrefHeight(40.0);
		
		TextField textField4;
		TextField textField5;
		TextField textField6;
		
		textField4 = new TextField();
		textField5 = new TextField();
		textField6 = new TextField();
		
		// A null mean is shown as "0,00"; otherwise the mean is formatted with two decimals.
		if (estrato.getRacimosTotalMedia() != null) {
			textField4.setText(FormatUtils.bigDecimalToString3(estrato.getRacimosTotalMedia(),2));
		} else {
			textField4.setText("0,00");
		}
		
		textField4.setStyle(labelStyleNonEditable);
		textField4.setEditable(false);
		textField4.setFocusTraversable(false);
		
		if (estrato.getRacimosPerdidosMedia() != null) {
			textField5.setText(FormatUtils.bigDecimalToString3(estrato.getRacimosPerdidosMedia(),2));
		} else {
			textField5.setText("0,00");
		}
		
		textField5.setStyle(labelStyleNonEditable);
		textField5.setEditable(false);
		textField5.setFocusTraversable(false);

		if (estrato.getRacimosAfectadosMedia() != null) {
			textField6.setText(FormatUtils.bigDecimalToString3(estrato.getRacimosAfectadosMedia(),2));
		} else {
			textField6.setText("0,00");
		}
		
		textField6.setStyle(labelStyleNonEditable);
		textField6.setEditable(false);
		textField6.setFocusTraversable(false);
		
		textField4.setPrefSize(label1.getPrefWidth(), box3.getPrefHeight());
		textField5.setPrefSize(label2.getPrefWidth(), box3.getPrefHeight());
		textField6.setPrefSize(label3.getPrefWidth(), box3.getPrefHeight());
		
		box3.getChildren().add(textField4);
		box3.getChildren().add(textField5);
		box3.getChildren().add(textField6);
		
		vBoxMuestreo.getChildren().add(box3);
		
		// creo boton muestras para ver la lista de muestras
		Button buttonMuestras;
		buttonMuestras = new Button("Muestras");
		
		buttonMuestras.setPrefSize(100.0, 80.0);
		buttonMuestras.setWrapText(true);
		// The button shows the number of stored samples on a second line, for example "Muestras"
		// then "3".
		buttonMuestras.setText(buttonMuestras.getText() + "\n" + getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getEstrato().getMuestras().size());
		buttonMuestras.getStyleClass().add("botonesVerdes");
		buttonMuestras.setTextAlignment(TextAlignment.CENTER);
		
		vBoxMuestreoBotones.getChildren().add(buttonMuestras);
		
		// Reads the three texts at click time. If validation fails, nothing is saved and the typed
		// values stay for correction. On success, the sample is appended, calculations run and the
		// table is rebuilt, which empties the entry row.
		buttonOk.setOnAction(event -> {
			List<String> listaValores = Arrays.asList(textField1.getText(), textField2.getText(), textField3.getText());
			
			if (validarValoresEntrada(listaValores)) {
				guardarMuestraEnModeloDeDatos(listaValores);
				realizarCalculos();
				loadTablaMuestras();
			}

		});
		
		buttonMuestras.setOnAction((event) -> {
			abrirDetalleMuestras(event);
		});

		// control de valores maximos y valor por defecto al perder el foco
		textField1.setOnKeyTyped(keyEvent -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(keyEvent, 4));
		});
		
		// On losing focus, a blank field becomes "0". Nothing is written to the model until OK is
		// pressed.
		textField1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textField1.getText())) {
						textField1.setText("0");
					}
				}
			}				
		});

		textField2.setOnKeyTyped(keyEvent -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(keyEvent, 4));
		});
		
		textField2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textField2.getText())) {
						textField2.setText("0");
					}
				}
			}				
		});
		
		// The affected column accepts decimals; the key check receives 4 and 2 as its limits.
		textField3.setOnKeyTyped(keyEvent -> {
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(keyEvent, 4, 2));
		});
		
		textField3.focusedProperty().addListener(new ChangeListener<Boolean>() {
			
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textField3.getText())) {
						textField3.setText("0,00");
					}
					// Normalises the text on focus loss: thousands dots are removed, the comma
					// becomes a point, and the value is parsed, rounded to 2 decimals and
					// formatted back through FormatUtils. For example, "1.234,5" is parsed as
					// 1234.5 before rounding.
					textField3.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textField3.getText().replace(".", "").replace(",", ".")), 2), false).trim());
				}
			}				
		});
		
	}
	
	/**
	 * Also called by the Muestras button's handler. It opens `DETALLE_MUESTRA` in a new Stage
	 * through PopupUtils, passing this controller, a new `Muestreo4141ValoresMuestreoController`
	 * and the method name "init".
	 */
	@FXML
	private void abrirDetalleMuestras(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestras");
		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA,
				new Stage(), mainApp, -1.0d, -1.0d, this,
				new Muestreo4141ValoresMuestreoController(), mainApp, false, "Valores de muestreo", null, "init");

	}

	/**
	 * The scale is the smaller of the width ratio and the height ratio, after 25 px are taken off
	 * the height. For example, an 800x1280 screen with a 700x1000 preferred pane gives 775/700 ≈
	 * 1.107 and 1280/1000 = 1.28, so escala is about 1.107.
	 */
	private void initCorrectSize(double heightScreen, double widthScreen) {
        double resWidth = widthScreen;
        double resHeight = heightScreen;

        resHeight = resHeight - 25;

        double escalaHeight = resHeight / anchorPaneMuestreo.getPrefHeight();
        double escalaWidth = resWidth / anchorPaneMuestreo.getPrefWidth();

        if (escalaWidth < escalaHeight) {
            this.escala = escalaWidth;
        } else {
            this.escala = escalaHeight;
        }

    }

	/**
	 * Requires `popupStage` to be non-null.
	 */
	public void hidePopup() {
		popupStage.hide();
	}

	/**
	 * Each header field gets a key check while typing. On focus loss, it fills a blank with its
	 * default, stores the parsed value in the summary and reformats the text. Only the bunch
	 * weight and cepas fields then trigger `realizarCalculos`.
	 */
	private void loadListeners() {

		// control de valores maximos y valor por defecto al perder el foco
		textFieldLimMaxPerd.setOnKeyTyped(keyEvent -> {
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(keyEvent, 3, 2));
		});
		
		textFieldLimMaxPerd.focusedProperty().addListener(new ChangeListener<Boolean>() {
			
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldLimMaxPerd.getText())) {
						textFieldLimMaxPerd.setText("0,00");
					}
					// Parsed through `Utils.stringToBigDecimal`, stored as the summary's limit,
					// then shown again with two decimals.
					BigDecimal valor = Utils.stringToBigDecimal(textFieldLimMaxPerd.getText());
					
					getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getResumenMuestreo().setLimiteMaximo(valor);
					textFieldLimMaxPerd.setText(FormatUtils.bigDecimalToString3(valor, 2));
				}
			}				
		});
		
		
      	textFieldCapPParcela.setOnKeyTyped(keyEvent -> {
      		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(keyEvent, 9));
      	});
      	
        textFieldCapPParcela.focusedProperty().addListener(new ChangeListener<Boolean>() {
			
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldCapPParcela.getText())) {
						textFieldCapPParcela.setText("0");
					}
					// Thousands dots are removed before `Integer.parseInt`, so "12.345" is stored
					// as 12345. If the key check holds the text to 9 digits, the largest value,
					// 999999999, fits in an int.
					getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getResumenMuestreo().setCapacidadProductiva(Integer.parseInt(textFieldCapPParcela.getText().replace(".", "")));
					textFieldCapPParcela.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldCapPParcela.getText().replace(".", ""))));
				}
			}
		});
        
        textFieldPesoMedioRacimo.setOnKeyTyped(keyEvent -> {
        	Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(keyEvent, 4));
        });

        textFieldPesoMedioRacimo.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldPesoMedioRacimo.getText())) {
						textFieldPesoMedioRacimo.setText("0");
					}
					getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getResumenMuestreo().setPesoGramos(Integer.parseInt(textFieldPesoMedioRacimo.getText().replace(".", "")));
					textFieldPesoMedioRacimo.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPesoMedioRacimo.getText().replace(".", ""))));
					// The recalculation reloads every header field from the model, so the value
					// just typed is shown as the calculation left it.
					realizarCalculos();
				}
			}
		});        
        
        textFieldCepasMuestra.setOnKeyTyped(keyEvent -> {
        	Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(keyEvent, 2));
        });
        
        textFieldCepasMuestra.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(textFieldCepasMuestra.getText() == null || StringUtils.isBlank(textFieldCepasMuestra.getText())) {
						textFieldCepasMuestra.setText("0");
					}
					// Zero is accepted here, because a blank becomes "0". After
					// `realizarCalculos`, `cargarValoresFijos` re-applies the lock rule for this
					// field.
					getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getResumenMuestreo().setCepasPorMuestra(Integer.parseInt(textFieldCepasMuestra.getText().replace(".", "")));
					textFieldCepasMuestra.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldCepasMuestra.getText().replace(".", ""))));
					realizarCalculos();
				}
			}
		});

	}

	/* Ventana Muestreo */
	public boolean validarValoresEntrada(List<String> listaValores) {

		// Blank inputs count as 0. Others are parsed as Double after dropping thousands dots and
		// turning the comma into a point; text still not numeric throws NumberFormatException. A
		// row that is all blank or zero is rejected without any message.
		Double racimosTotales = new Double(0), racimosPerdidos = new Double(0), racimosParciales = new Double(0);

		// campos vacios
		if (!hayQueGuardarMuestra(listaValores.get(0), listaValores.get(1), listaValores.get(2))) {
			return false;
		}

		if (!StringUtils.isBlank(listaValores.get(0))) {
			racimosTotales = new Double(listaValores.get(0).replace(".", "").replace(",", "."));
		}

		if (!StringUtils.isBlank(listaValores.get(1))) {
			racimosPerdidos = new Double(listaValores.get(1).replace(".", "").replace(",", "."));
		}

		if (!StringUtils.isBlank(listaValores.get(2))) {
			racimosParciales = new Double(listaValores.get(2).replace(".", "").replace(",", "."));
		}

		// totales menor que suma de perdidos y afectados parcialmente
		if (racimosTotales < racimosPerdidos + racimosParciales) {
			mostrarMensajeTotales();
			return false;
		}

		return true;

	}

	private void mostrarMensajeTotales() {

		// The warning dialog uses the stylesheet currently selected in
		// `MainApp.rutaEstiloSeleccionado`.
		AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR MUESTRA", "Error", "Racimos Totales no pueden ser menor que Perdidos + Afectados", true, null,
				getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

	}

	private void guardarMuestraEnModeloDeDatos(List<String> listaValores) {

		// The emptiness check is repeated, so this never adds a sample whose three values are all
		// blank or zero ("0", or "0,00" for the affected bunches).
		if (hayQueGuardarMuestra(listaValores.get(0), listaValores.get(1), listaValores.get(2))) {

			Muestra nuevaMuestra = new Muestra();

			// Totals and lost bunches are stored as int, and affected bunches as BigDecimal. For
			// example, "1.250" becomes 1250 and "3,75" becomes 3.75.
			nuevaMuestra.setRacimosTotales(StringUtils.isBlank(listaValores.get(0)) ? 0 : Integer.parseInt(listaValores.get(0).replace(".", "")));
			nuevaMuestra.setRacimosPerdidos(StringUtils.isBlank(listaValores.get(1)) ? 0 : Integer.parseInt(listaValores.get(1).replace(".", "")));
			nuevaMuestra.setRacimosAfectados(StringUtils.isBlank(listaValores.get(2)) ? new BigDecimal(0) : new BigDecimal(listaValores.get(2).replace(".", "").replace(",", ".")));

			// The sample is appended to the stratum's list, and the Muestras button count reflects
			// it after the table is rebuilt.
			getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getEstrato().getMuestras().add(nuevaMuestra);

		}

	}

	/**
	 * Returns false only when all three values are empty or zero. Zero is recognised by the exact
	 * text "0", or "0,00" for the affected value. So ("", "0", "0,00") gives false, while ("0",
	 * "0", "0,5") or "00" as totals gives true.
	 */
	public boolean hayQueGuardarMuestra(String totales, String perdidos, String afectados) {

		// todos vacios o a cero
		if ((StringUtils.isBlank(totales) || totales.equals("0")) && (StringUtils.isBlank(perdidos) || perdidos.equals("0")) && (StringUtils.isBlank(afectados) || afectados.equals("0") || afectados.equals("0,00"))) {
			return false;
		}

		// alguno con valor
		return true;

	}
	
	/**
	 * Runs only when the combo reads exactly "SI". Visibility is decided by "NO", so any third
	 * value leaves the panels visible with no calculation.
	 */
	public void realizarCalculos() {
		
		int tipoMuestreo = getTasacionHC().getPeritacion().getTipoMuestreo();
		int tipoCalculo = getTasacionHC().getPeritacion().getTipoCalculo();
		
		if (this.hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("SI")) {
			
			// The calculator is picked by the valuation's model, sampling type and calculation
			// type. The following `loadValues` then shows whatever it left in the model.
			FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(), tipoMuestreo, tipoCalculo).realizarCalculos();

			loadValues();
		}

	}

	public MainApp getMainApp() {
		return mainApp;
	}

	/**
	 * Also recomputes `escala` from the primary stage, so mainApp must already have one with its
	 * size set.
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
	 * Every model access in this class goes through this static field, so edits are visible to any
	 * other code reading `MainApp.tasacionHC`.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	public double getEscala() {
		return escala;
	}

	public void setEscala(double escala) {
		this.escala = escala;
	}

	/**
	 * Only stored and returned here; nothing else in this class reads it.
	 */
	public void setCombosMuestreo(String[] combosMuestreo) {
		this.combosMuestreo = combosMuestreo;
	}

	public String[] getCombosMuestreo() {
		return this.combosMuestreo;
	}

}
