/*
 * Drives the 42-42 definitive vineyard sampling sheet, keeping JavaFX widgets in step with the
 * MuestreoViniaDefinitivaUnica model held in the shared MainApp.tasacionHC.
 * init(HojaCampoController) creates missing model parts, aligns the per-risk lists with up to four
 * risks from ValidacionesUtils.getRiesgoTasar, and sets which fields can be edited from the
 * sampling combo. It then fills the fields, builds the sample and risk grids, and attaches
 * listeners. Focus-loss listeners write typed values into ResumenMuestreo and rerun
 * CalculoDefinitivaUnica through realizacionCalculosDefinitivaUnica, which reloads the fields and
 * copies PRE, PRF and lost kilos into the peritación result. The OK button appends a validated
 * sample, recalculates and rebuilds both grids.
 */
package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.service.MuestreoService;
import agro.tasclient.muestreo.vina.definitiva.calculo.CalculoDefinitivaUnica;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;
import agro.tasclient.utils.ValidacionesUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaDefinitivaUnica;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.DanioPorRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.DaniosPorRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.Estrato4242;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.Muestras;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.RacimosPerdidosRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.RacimosPerdidosRiesgoTotal;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.ResumenInmediata;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.ResumenMuestreo4242;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.RiesgoResumenInmediata;

import java.math.BigDecimal;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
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
 * Hoja de campo y cálculos para muestreo viña 42-42
 * 
 *
 */
public class HojaCampoMuestreo4242Controller implements Initializable{
    private final static Logger LOGGER = Logger.getLogger(HojaCampoMuestreo4242Controller.class);
    /**
     * Classpath locations of the four dialog views. PopupUtils.showPopUpGeneric loads each one
     * together with a new dialog controller instance and this controller as its parent reference.
     */
    private final String TABLAS_COMPENSACION = "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampoDialog_Muestreo42-42_TablasCompensacion.fxml";
    private final String RESUMEN_INMEDIATA = "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampoDialog_Muestreo42-42_ResumenInmediata.fxml";
    private final String DANOS_RIESGO = "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampoDialog_Muestreo42-42_DanosKilosPerdidos.fxml";
    private final String DETALLE_MUESTRA = "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampoDialog_Muestreo42-42_ValoresMuestreo.fxml";
    /**
     * Inline style for input cells: white background with a grey border. establecerValoresEnVBox
     * writes the same style as a literal when it unlocks a risk column, so a change to one has to
     * be copied to the other for open cells to look alike.
     */
    private final String labelStyleEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
    /**
     * Same border and font as the editable style but with a grey #EEEEEE background. It is used on
     * read-only and locked cells, so open and locked cells differ only by background.
     */
    private final String labelStyleNonEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";

    /**
     * Set through setMainApp, which also derives escala from the primary stage size. Every popup
     * opened from this sheet receives it.
     */
    private MainApp mainApp;
    private HojaCampoController hojaCampoController;
    /**
     * Source of the sampling choice: when its ComboBoxConMuestreo holds "NO" the sheet works
     * without samples. init reads this combo in both visibility steps, so
     * setHojaCampoMuestreoController has to be called before init; otherwise the combo lookups
     * throw a NullPointerException.
     */
    private HojaCampoMuestreoController hojaCampoMuestreoController;
    private Stage popupStage;
    
    /**
     * Its preferred width and height are the reference size. initCorrectSize divides the stage
     * size by this size to get escala.
     */
    @FXML public AnchorPane anchorPaneMuestreo;
    @FXML public AnchorPane anchorPaneDefinitiva29;
    @FXML public AnchorPane anchorPaneReultadoPeritacion;
    @FXML public AnchorPane anchorPane1;
    @FXML public AnchorPane anchorPanePedrisco;
    @FXML public AnchorPane anchorPaneTotalesMedia;
    @FXML public AnchorPane anchorPaneTomaMuestras;

    /**
     * Reference to this controller. It is handed as the parent to every popup and passed to
     * ClaseObjetoUtils.camposCopiarPegar at the end of init.
     */
    HojaCampoMuestreo4242Controller obj = this;
    public String valorAnt = "";
    //Cabecera de la hoja de campo
    //Resultado de la peritación de la definitiva
    @FXML private Label labelResultado;
    @FXML private Label labelPRE;
    @FXML private JFXTextField textFieldPRE1;
    @FXML private JFXTextField textFieldPRE2;
    @FXML private Label labelPRF;
    @FXML private JFXTextField textFieldPRF;
    @FXML private Label labelDanoCantidad;
    @FXML private JFXTextField textFieldPorcentajeDanoCantidad;
    @FXML private Label labelDanoTotal;
    @FXML private JFXTextField textFieldPorcentajeDanoTotal;
    @FXML private Label labelKgPerdidos;
    @FXML private JFXTextField textFieldKgPerdidos;
    @FXML private Label labelPorcentajeFueraCarga;
    @FXML private JFXTextField textFieldPorcentajeProdFueraCarga;
    @FXML private Label labelPRECepa;
    @FXML private JFXTextField textFieldPRECepa;
    @FXML private Label labelPRFCepa;
    @FXML private JFXTextField textFieldPRFCepa;
    @FXML private Label labelPesoMedioRacimo;
    @FXML private JFXTextField textFieldPesoMedioRacimo1;
    @FXML private JFXTextField textFieldPesoMedioRacimo2;
    @FXML private Label labelIndiceFertilidad;
    @FXML private JFXTextField textFieldIndiceFertilidad1;
    @FXML private JFXTextField textFieldIndiceFertilidad2;
    @FXML private Label labelCepasMuestra;
    @FXML private JFXTextField textFieldCepasMuestra;
    @FXML private JFXTextField textFieldTasResto;
    //Pedrisco
    @FXML private Label labelPedrisco;
    @FXML private Label labelDanoCalidad;
    @FXML private JFXTextField textFieldDanoCalidad;
    @FXML private Label labelDanoCompensacion;
    @FXML private JFXTextField textFieldPorcentajeDanoCompensacion;
    @FXML private Label labelKgPerdidosCalidad;
    @FXML private JFXTextField textFieldKgPerdidosCalidad;
    @FXML private Label labelPRFPesada;
    @FXML private JFXTextField textFieldPRFPesada;
    //Totales y medias
    @FXML private Label labelTotalesMedia;
    //Tomas de muestra
    @FXML private Rectangle rectangleMuestreo;

    @FXML public HBox hBoxMuestreo;
    @FXML public VBox vBoxMuestreo;
    @FXML public VBox vBoxMuestreoBotones;

    @FXML private Label labelRiesgos;
    @FXML private Rectangle rectangleRiesgos;

    @FXML public HBox hBoxRiesgos;
    @FXML public VBox vBoxRiesgos;
    @FXML private Button buttonTablasCompensacion;
    @FXML private Button buttonResumenInmediata;
    @FXML private Button buttonDanosRiesgo;
    @FXML private CheckBox checkBoxTasResto;

    MuestreoService muestreoService = new MuestreoService();
    int modeloN;
    /**
     * Scale factor computed by initCorrectSize: the smaller of the width ratio and the height
     * ratio between the stage and anchorPaneMuestreo.
     */
    private double escala;
    /**
     * Array stored by setCombosMuestreo and returned unchanged by getCombosMuestreo.
     */
    private String[] combosMuestreo;
    /**
     * Edit flags for four fields: compensation, out-of-load percentage, bunch weight and fertility
     * index. Each keystroke handler clears its flag and sets it again unless the typed character
     * is a tab. The matching focus-loss listener recalculates only while the flag is set and then
     * clears it, so leaving a field without typing does not rerun the calculations.
     */
    private boolean modificadoDanioCompensacion = false;
    private boolean modificadoProdFueraCarga = false;
    private boolean modificadoPesoMedioRacimo = false;
    private boolean modificadoIndFertilidad = false;

    public double getEscala() {
        return escala;
    }

    public void setEscala(double escala) {
        this.escala = escala;
    }

    /**
     * Left empty. Setup needs the model and the injected parent controllers, so it happens in
     * init(HojaCampoController) once the setters have run.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
    }
    
    /**
     * Método que abre el popup de Tablas compensacion
     * @param event
     */
    @FXML
    private void abrirTablasCompensacion (ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirTablasCompensacion");
        
        // A new Stage and a new dialog controller are created on every click, so no dialog
        // controller instance is reused between openings. This controller goes along as the
        // parent.
        PopupUtils.showPopUpGeneric(TABLAS_COMPENSACION, new Stage(), mainApp, -1, -1, obj,
                new HojaCampoDialogMuestreo4242TablasCompensacionController(), "", false, "Tablas compensación", null, "init");
    }

    /**
     * Método que abre el popup de Resumen Inmediata
     * @param event
     */
    @FXML
    private void abrirResumenInmediata (ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirResumenInmediata");
        
        // Opened the same way as the compensation tables, with its own view and dialog controller
        // and the "init" argument.
        PopupUtils.showPopUpGeneric(RESUMEN_INMEDIATA, new Stage(), mainApp, -1, -1, obj,
                new HojaCampoDialogMuestreo4242RIController(), "", false, "Resumen inmediata", null, "init");
    }

    /**
     * Método que abre el popup de Daños y riesgos
     * @param event
     */
    @FXML
    private void abrirDanosRiesgos (ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDanosRiesgos");
        
        // Unlike the other popups, this call passes an empty string in the last argument where the
        // others pass "init".
        PopupUtils.showPopUpGeneric(DANOS_RIESGO, new Stage(), mainApp, -1, -1, obj,
                new HojaCampoDialogMuestreo4242DKPController(), "", false, "Resumen de daños y kilos perdidos", null, "");
    }

    /**
     * Método que abre el popup de Detalle muestreo
     * @param event
     */
    @FXML
    private void abrirDetalleMuestras (ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestras");
        
        // Also reached from the Muestras button built in loadTablaMuestreo42. Here mainApp is
        // passed in the argument where the other popups pass an empty string.
        PopupUtils.showPopUpGeneric(DETALLE_MUESTRA, new Stage(), mainApp, -1, -1, obj,
                new HojaCampoDialogMuestreo4242ValoresMuestreoController(), mainApp, false, "Valores de muestreo", null, "init");
    }

    /**
     * No-argument variant with an empty body. The entry point that does the work is
     * init(HojaCampoController).
     */
    public void init(){
    }
    
    
    /**
     * Metodo que realiza la carga inicial del split pane Muestreo
     */
    public void loadTablaMuestreo42(){
        // Both containers are cleared first because the OK handler calls this method again after
        // each saved sample. Without the clear, the header, rows and buttons would be added a
        // second time under the old ones.
        vBoxMuestreo.setSpacing(0);
        vBoxMuestreo.getChildren().clear();
        vBoxMuestreoBotones.getChildren().clear();

        // The header row is 626 wide, which is the sum of the four column widths 130 + 160 + 163 +
        // 173. This keeps the input and average rows below aligned with it.
        HBox hBoxMuestreoCabecera = new HBox();
        hBoxMuestreoCabecera.setSpacing(0);
        hBoxMuestreoCabecera.setPrefWidth(626);
        hBoxMuestreoCabecera.setPrefHeight(60);

        Label etiquetaNumeroRacimos = new Label();
        Label etiquetaProduccionCarga = new Label();
        Label etiquetaProduccionFueraCarga = new Label();
        Label etiquetaProduccionTotal = new Label();
        // Bold orange header style. loadTablaRiesgos42 defines the same string for its own header
        // row.
        String estiloStringColumnasCabecera = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";

        etiquetaNumeroRacimos.setPrefSize(130, 60);
        etiquetaNumeroRacimos.setText("Nº Racimos Carga");
        etiquetaNumeroRacimos.setStyle(estiloStringColumnasCabecera);
        etiquetaNumeroRacimos.setWrapText(true);
        etiquetaNumeroRacimos.setAlignment(Pos.CENTER);
        etiquetaNumeroRacimos.setFocusTraversable(false);

        etiquetaProduccionCarga.setPrefSize(160, 60);
        etiquetaProduccionCarga.setText("Prod. Carga Kg");
        etiquetaProduccionCarga.setStyle(estiloStringColumnasCabecera);
        etiquetaProduccionCarga.setWrapText(true);
        etiquetaProduccionCarga.setAlignment(Pos.CENTER);
        etiquetaProduccionCarga.setFocusTraversable(false);

        etiquetaProduccionFueraCarga.setPrefSize(163, 60);
        etiquetaProduccionFueraCarga.setText("Prod. Fuera Carga Kg");
        etiquetaProduccionFueraCarga.setStyle(estiloStringColumnasCabecera);
        etiquetaProduccionFueraCarga.setWrapText(true);
        etiquetaProduccionFueraCarga.setTextAlignment(TextAlignment.CENTER);
        etiquetaProduccionFueraCarga.setFocusTraversable(false);

        etiquetaProduccionTotal.setPrefSize(173, 60);
        etiquetaProduccionTotal.setText("Prod. Total Kg");
        etiquetaProduccionTotal.setStyle(estiloStringColumnasCabecera);
        etiquetaProduccionTotal.setWrapText(true);
        etiquetaProduccionTotal.setAlignment(Pos.CENTER);
        etiquetaProduccionTotal.setFocusTraversable(false);

        hBoxMuestreoCabecera.getChildren().addAll(etiquetaNumeroRacimos,etiquetaProduccionCarga,etiquetaProduccionFueraCarga,etiquetaProduccionTotal);

        vBoxMuestreo.getChildren().add(hBoxMuestreoCabecera);

        // OK goes into the button column first. The Muestras button is added below it later in
        // this method.
        Button buttonMuestreoOk = new Button("OK");
        buttonMuestreoOk.setPrefSize(100, 60);
        buttonMuestreoOk.getStyleClass().add("botonesVerdes");
        vBoxMuestreoBotones.getChildren().add(buttonMuestreoOk);

        // The first data row holds the four input boxes for a new sample. The second row, built
        // next, shows the estrato averages from the last calculation.
        HBox hBoxMuestreoNumeroRacimos = new HBox();
        hBoxMuestreoNumeroRacimos.setSpacing(0);
        hBoxMuestreoNumeroRacimos.setPrefWidth(626);
        hBoxMuestreoNumeroRacimos.setPrefHeight(40);

        HBox hBoxMuestreoNumeroRacimosMedia = new HBox();
        hBoxMuestreoNumeroRacimosMedia.setSpacing(0);
        hBoxMuestreoNumeroRacimosMedia.setPrefWidth(626);
        hBoxMuestreoNumeroRacimosMedia.setPrefHeight(40);

        // Input cells use AgroTextFieldNumerico. The four average cells below are plain TextFields
        // that are made read-only.
        AgroTextFieldNumerico caja1_NumeroRacimos = new AgroTextFieldNumerico();
        AgroTextFieldNumerico caja2_PC = new AgroTextFieldNumerico();
        AgroTextFieldNumerico caja3_PFC = new AgroTextFieldNumerico();
        AgroTextFieldNumerico caja4_PT = new AgroTextFieldNumerico();

        TextField caja5_NumeroRacimosResultado = new TextField();
        TextField caja6_PCResultado = new TextField();
        TextField caja7_PFCResultado = new TextField();
        TextField caja8_PTResultado = new TextField();

        caja1_NumeroRacimos.setText("");
        caja1_NumeroRacimos.setUserData(5);
        caja1_NumeroRacimos.setStyle(labelStyleEditable);
        caja1_NumeroRacimos.setOnKeyTyped(null);

        caja2_PC.setText("");
        caja2_PC.setUserData(5);
        caja2_PC.setStyle(labelStyleEditable);

        caja2_PC.setOnKeyTyped(t -> {
            BigDecimal prodCarga = Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(t, 3, 2));
            caja4_PT.setText(String.valueOf(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getProduccionDeCargaMedia().doubleValue()
                    + getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getProduccionFueraDeCargaMedia().doubleValue()));
        });

        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getProduccionDeCargaMedia();
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getProduccionFueraDeCargaMedia();
        
        caja3_PFC.setText("");
        caja3_PFC.setUserData(5);
        caja3_PFC.setStyle(labelStyleEditable);

        caja3_PFC.setOnKeyTyped(t -> {
            BigDecimal prodFueraCarga = Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(t, 3, 2));
            caja4_PT.setText(String.valueOf(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getProduccionDeCargaMedia().doubleValue()
                    + getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getProduccionFueraDeCargaMedia().doubleValue()));
        });
        
        // The total column is never typed into: it is read-only and skipped by focus traversal.
        // calculoSuma fills it when the carga or fuera de carga box loses focus.
        caja4_PT.setText("");
        caja4_PT.setUserData(5);
        caja4_PT.setStyle(labelStyleNonEditable);
        caja4_PT.setEditable(false);
        caja4_PT.setFocusTraversable(false);

        // Averages come from the estrato as left by the last calculation. A null value shows
        // "0,00"; any other value is rounded to two decimals with Calculos.redondear and formatted
        // with FormatUtils, so a fresh estrato shows zero in every cell.
        caja5_NumeroRacimosResultado.setText(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getNumeroRacimosCargaMedia()
                        != null ?
                        FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getNumeroRacimosCargaMedia().doubleValue(), 2),false):
                        "0,00");
        caja5_NumeroRacimosResultado.setStyle(labelStyleNonEditable);
        caja5_NumeroRacimosResultado.setEditable(false);
        caja5_NumeroRacimosResultado.setFocusTraversable(false);

        caja6_PCResultado.setText(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getProduccionDeCargaMedia()
                    != null ?
                    FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getProduccionDeCargaMedia().doubleValue(), 2),false):
                    "0,00");
        caja6_PCResultado.setStyle(labelStyleNonEditable);
        caja6_PCResultado.setEditable(false);
        caja6_PCResultado.setFocusTraversable(false);

        caja7_PFCResultado.setText(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getProduccionFueraDeCargaMedia()
                       != null ?
                       FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getProduccionFueraDeCargaMedia().
                                                        doubleValue(), 2),false):
                       "0,00");
        caja7_PFCResultado.setStyle(labelStyleNonEditable);
        caja7_PFCResultado.setEditable(false);
        caja7_PFCResultado.setFocusTraversable(false);

        caja8_PTResultado.setText(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getProduccionTotalMedia()
                       != null ?
                       FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getProduccionTotalMedia().doubleValue(), 2),false):
                       "0,00");
        caja8_PTResultado.setStyle(labelStyleNonEditable);
        caja8_PTResultado.setEditable(false);
        caja8_PTResultado.setFocusTraversable(false);

        // Each input cell takes the width of its header label and the row height, which keeps the
        // columns aligned under the header.
        caja1_NumeroRacimos.setPrefSize(etiquetaNumeroRacimos.getPrefWidth(),hBoxMuestreoNumeroRacimos.getPrefHeight());
        caja2_PC.setPrefSize(etiquetaProduccionCarga.getPrefWidth(),hBoxMuestreoNumeroRacimos.getPrefHeight());
        caja3_PFC.setPrefSize(etiquetaProduccionFueraCarga.getPrefWidth(), hBoxMuestreoNumeroRacimos.getPrefHeight());
        caja4_PT.setPrefSize(etiquetaProduccionTotal.getPrefWidth(),hBoxMuestreoNumeroRacimos.getPrefHeight());

        hBoxMuestreoNumeroRacimos.getChildren().add(caja1_NumeroRacimos);
        hBoxMuestreoNumeroRacimos.getChildren().add(caja2_PC);
        hBoxMuestreoNumeroRacimos.getChildren().add(caja3_PFC);
        hBoxMuestreoNumeroRacimos.getChildren().add(caja4_PT);

        vBoxMuestreo.getChildren().add(hBoxMuestreoNumeroRacimos);

        caja5_NumeroRacimosResultado.setPrefSize(etiquetaNumeroRacimos.getPrefWidth(),hBoxMuestreoNumeroRacimosMedia.getPrefHeight());
        caja6_PCResultado.setPrefSize(etiquetaProduccionCarga.getPrefWidth(),hBoxMuestreoNumeroRacimosMedia.getPrefHeight());
        caja7_PFCResultado.setPrefSize(etiquetaProduccionFueraCarga.getPrefWidth(), hBoxMuestreoNumeroRacimosMedia.getPrefHeight());
        // The literal 40 equals the preferred height of the averages row that the other three
        // cells use.
        caja8_PTResultado.setPrefSize(etiquetaProduccionTotal.getPrefWidth(), 40);

        hBoxMuestreoNumeroRacimosMedia.getChildren().add(caja5_NumeroRacimosResultado);
        hBoxMuestreoNumeroRacimosMedia.getChildren().add(caja6_PCResultado);
        hBoxMuestreoNumeroRacimosMedia.getChildren().add(caja7_PFCResultado);
        hBoxMuestreoNumeroRacimosMedia.getChildren().add(caja8_PTResultado);

        vBoxMuestreo.getChildren().add(hBoxMuestreoNumeroRacimosMedia);

        Button buttonVerMuestras = new Button("Muestras");
        buttonVerMuestras.setPrefSize(100, 80);
        buttonVerMuestras.setWrapText(true);
        // The caption is "Muestras", a line break and the number of stored samples, so three
        // samples give "Muestras" over "3". It needs the estrato to have a Muestras object, and
        // inicializarMuestras creates one whenever it builds an estrato.
        buttonVerMuestras.setText(buttonVerMuestras.getText() + "\n" + getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getMuestras().getMuestra().size());
        buttonVerMuestras.getStyleClass().add("botonesVerdes");
        buttonVerMuestras.setTextAlignment(TextAlignment.CENTER);
        vBoxMuestreoBotones.getChildren().add(buttonVerMuestras);
        // Opens the sample detail dialog through the same method as the FXML action.
        buttonVerMuestras.setOnAction((event) -> {
            abrirDetalleMuestras(event);
        });

        //Componentes listeners
        caja1_NumeroRacimos.setOnKeyTyped(t -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(t, 3));
        });

        // A blank bunch-count box becomes "0" when it loses focus. OK still refuses that value
        // through validarValoresEntrada, so a sample needs a nonzero count.
        caja1_NumeroRacimos.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                if(!newValue && (StringUtils.isBlank(caja1_NumeroRacimos.getText()))){
                    caja1_NumeroRacimos.setText("0");
                }
            }
        });

        // The decimal boxes pass every keystroke to decimalValidationAndLengthAndDec with the
        // arguments 3 and 2. This replaces the handler attached earlier to the same box.
        caja2_PC.setOnKeyTyped(t -> {
            Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(t, 3, 2));
        });

        // On focus loss, a blank carga box becomes "0,00". The text is then normalised and the
        // total box recomputed, so the total always reflects the normalised texts of both
        // production boxes.
        caja2_PC.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                if(!newValue){
                    if(StringUtils.isBlank(caja2_PC.getText())){
                        caja2_PC.setText("0,00");
                    }

                    // The comma is swapped for a dot before parsing, the value is rounded to two
                    // places and formatted back. For example, typed "1,5" is parsed as 1.5 and
                    // rounded to 1.50 before formatting.
                    caja2_PC.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(caja2_PC.getText().replace(",",".")),2),false).trim());
                    caja4_PT.setText(calculoSuma(caja3_PFC.getText(),caja2_PC.getText()));
                }
            }
        });

        caja3_PFC.setOnKeyTyped(t -> {
            Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(t, 3, 2));
        });

        // Works like the carga listener: it normalises the fuera de carga text and refreshes the
        // total with the same calculoSuma call, so editing either box updates the total.
        caja3_PFC.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                if(!newValue){
                    if(StringUtils.isBlank(caja3_PFC.getText())){
                        caja3_PFC.setText("0,00");
                    }

                    caja3_PFC.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(caja3_PFC.getText().replace(",",".")),2),false).trim());
                    caja4_PT.setText(calculoSuma(caja3_PFC.getText(),caja2_PC.getText()));
                }
            }
        });

        // Order matters here. The sample is stored before the calculation so
        // CalculoDefinitivaUnica sees it. Both grids are rebuilt afterwards, so the averages and
        // the sample count show the new results and the input boxes start empty for the next
        // sample.
        buttonMuestreoOk.setOnAction((t) -> {
                
            // Texts are read as typed. A blank or 0 racimos count is refused, and the sum check
            // reads the risk boxes as they are at the moment of the click.
            List<String> resultados = Arrays.asList(caja1_NumeroRacimos.getText(),caja2_PC.getText(),caja3_PFC.getText());
            //1.- VALIDAR
            if(validarValoresEntrada(resultados)
                    && validarTotalSumaRacimos(StringUtils.isBlank(resultados.get(0))?0:Integer.parseInt(resultados.get(0).replace(",",".")))){
                //2.- GUARDAR EN MODELODATOS
                guardarMuestraEnModeloDeDatos(resultados);
                //3- CALCULOS
                realizacionCalculosDefinitivaUnica(true, true, false);
               // 4.- CARGA
                loadTablaMuestreo42();
                loadTablaRiesgos42();
                // The tas-resto flag is cleared after each new sample. The following loadValues
                // then unchecks the checkbox. If the box was checked, that change fires its
                // listener, which runs the calculations again with the flag off and reopens the
                // weight and fertility boxes.
                getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setChkTasRestoAdv("N");
                loadValues();
            }

        });
    }

    /**
     * Realiza el calculo de los campos definitiva unica
     * @param generarResumenes
     * @param calcularResumenInmediata
     * @param calcularTotalesEstrato
     */
    public void realizacionCalculosDefinitivaUnica(boolean generarResumenes, boolean calcularResumenInmediata, boolean calcularTotalesEstrato){
        // The factory is asked for the calculator for this tasación's model with the arguments 42
        // and 42, and the result is cast. Any other type returned ends in a ClassCastException. No
        // widget value is passed in, so every listener stores its value in ResumenMuestreo before
        // calling here.
        CalculoDefinitivaUnica calculoDefinitivaUnica = (CalculoDefinitivaUnica) FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(), 42, 42);
        // Callers choose the flags. PRE, PRF, damage, cepas and out-of-load edits pass all false.
        // Bunch weight and fertility index pass true,false,false. Compensation and new samples
        // pass true,true,false. The tas-resto checkbox runs true,true,true followed by
        // true,true,false.
        calculoDefinitivaUnica.realizarCalculos(generarResumenes, calcularResumenInmediata, calcularTotalesEstrato);
        // Fields are refreshed from the model before the results are copied on. loadValues may
        // call back into this method once, when the perito fertility index is 10 or more.
        loadValues();
        pasarCalculosAFirma();
    }
    /**
     * Método que añade los riesgos que faltan en los resumenes de inmediata y daños
     */
    private void comprobarRiesgoAñadidosEliminados() {
        //chequeo y añado 
        Map<String, DanioPorRiesgo> riesgoMap = new HashMap<String, DanioPorRiesgo>();
        // Existing damage entries are indexed by bare risk code. If a code appears twice, the
        // later entry wins.
        for (DanioPorRiesgo riesgo :  getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()) {
            riesgoMap.put(riesgo.getRiesgo(), riesgo);
        }
        List<RiesgoTasar> riesgosTasar = ValidacionesUtils.getRiesgoTasar();
        // When collectionNullCheck returns false for the list of risks, the stored entries are
        // left as they were.
        if (Utils.collectionNullCheck(riesgosTasar)) {
            // The list is rebuilt in the order of the risks to appraise, at most four since i runs
            // from 0 to 3. Entries whose code is still listed are reused with their values, new
            // codes get a zero entry, and codes no longer listed are dropped. Example: stored [A,
            // B] and risks [B, C] give [B as stored, C with zero damage and zero kilos].
            getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().clear();
            for (int i = 0 ; i < riesgosTasar.size() && i <= 3 ; i++) { // maximo 4 riesgos
                if (riesgoMap.get(riesgosTasar.get(i).getCodigo()) != null) {
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().add(riesgoMap.get(riesgosTasar.get(i).getCodigo()));
                } else {
                    DanioPorRiesgo riesgo = new DanioPorRiesgo();
                    riesgo.setDanio(new BigDecimal(0));
                    riesgo.setKilosPerdidos(new Integer(0));
                    riesgo.setRiesgo(riesgosTasar.get(i).getCodigo());
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().add(riesgo);
                }
            }
        }
    }

    
    /**
     * Copies the calculation output into the definitive peritación result: the perito PRE (not the
     * plain PRE), the PRF and the lost kilos. It runs at the end of every calculation started from
     * this sheet, so the result matches the latest ResumenMuestreo.
     */
    private void pasarCalculosAFirma(){

        getTasacionHC().getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().setPre(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPREPerito());
        getTasacionHC().getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().setPrf(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPrf());
        getTasacionHC().getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().setKilosPerdidos(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getKilosPerdidos());
    }
    /**
     * Metodo que valida que la suma de los racimos perdidos no puede ser mayor que el numero de racimos carga
     * @param numeroRacimos
     * @return
     */
    public boolean validarTotalSumaRacimos(int numeroRacimos) {

        // Reads the second row of vBoxRiesgos, so loadTablaRiesgos42 must have built the grid
        // first. The list holds the four risk input boxes in column order.
        HBox cajasNumerosRacimosHbox = (HBox) vBoxRiesgos.getChildren().get(1);
        List<AgroTextFieldNumerico> cajasRiesgos = Arrays.asList((AgroTextFieldNumerico) cajasNumerosRacimosHbox.getChildren().get(0),
                (AgroTextFieldNumerico) cajasNumerosRacimosHbox.getChildren().get(1),
                (AgroTextFieldNumerico) cajasNumerosRacimosHbox.getChildren().get(2),
                (AgroTextFieldNumerico) cajasNumerosRacimosHbox.getChildren().get(3));
        double sumaTotal = 0;

        for (int i = 0; i < cajasRiesgos.size(); i++) {
            AgroTextFieldNumerico caja = cajasRiesgos.get(i);
            // Only editable boxes count. A column is unlocked only when establecerValoresEnVBox
            // assigned a risk to it, so unused columns are ignored even if they hold text.
            if (caja.isEditable()) {
                sumaTotal = sumaTotal + Utils.stringToBigDecimal(caja.getText()).doubleValue();
            }
        }
        //no puede superar el numero de racimos carga
        if (numeroRacimos < sumaTotal) {
            // Equal sums pass. Example: 10 load bunches with losses of 4 and 7 give 11, which is
            // more than 10, so the warning is shown and false is returned. Losses of 4 and 6 pass.
            AlertUtils.generarVentanaEmergente(
                    Alert.AlertType.WARNING, "ERROR MUESTRA", "Error"
                    , "La suma de Racimos perdidos no puede ser mayor que el Nº de Racimos de Carga"
                    , true, null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(),"alert");

            return false;
        }
        return true;
    }

    /**
     * Metodo creado para realizar la suma de Caja2 y cAJA 3 y mostrar en caja  4
     * @param cadena1
     * @param cadena2
     * @return
     */
    private String calculoSuma(String cadena1, String cadena2){
        // Blank texts count as zero. The comma decimal separator is swapped for a dot so
        // Double.parseDouble accepts the text. Example: "1,25" and "2,5" give 3.75, which is then
        // formatted back by FormatUtils.
        Double aux1 = StringUtils.isBlank(cadena1)?0:Double.parseDouble((cadena1.replace(",",".")));
        Double aux2 = StringUtils.isBlank(cadena2)?0:Double.parseDouble((cadena2.replace(",",".")));

        // The sum is rounded to two places, wrapped in a BigDecimal and rounded again before it is
        // formatted and trimmed.
        return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(new BigDecimal(Calculos.redondear(aux1 + aux2,2)).doubleValue(), 2),false).trim();
    }

    /**
     * Metodo que realiza la carga inicial del split pane Riesgos
     */
    public void loadTablaRiesgos42(){
        vBoxRiesgos.setSpacing(0);
        // Cleared because the OK handler rebuilds this grid after each sample. The ids set here
        // and below give each row and cell a fixed name that does not depend on the risks shown.
        vBoxRiesgos.getChildren().clear();
        vBoxRiesgos.setId("vBoxRiesgos");


        //Cabecera
        HBox hBoxRiesgosCabecera = new HBox();
        hBoxRiesgosCabecera.setSpacing(0);
        // Four columns 182 wide make the 728 width shared by every row in this grid.
        hBoxRiesgosCabecera.setPrefWidth(728);
        hBoxRiesgosCabecera.setPrefHeight(60);
        hBoxRiesgosCabecera.setId("filaHead");

        Label etiquetaRiesgo1 = new Label();
        Label etiquetaRiesgo2 = new Label();
        Label etiquetaRiesgo3 = new Label();
        Label etiquetaRiesgo4 = new Label();
        String estiloStringColumnasCabecera = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
        etiquetaRiesgo1.setPrefSize(182, 60);
        // Header texts start empty. establecerValoresEnVBox writes a risk name and a
        // codigo-descriptivo id into the first columns, one per risk.
        etiquetaRiesgo1.setText("");
        etiquetaRiesgo1.setStyle(estiloStringColumnasCabecera);
        etiquetaRiesgo1.setWrapText(true);
        etiquetaRiesgo1.setAlignment(Pos.CENTER);
        etiquetaRiesgo1.setFocusTraversable(false);
        etiquetaRiesgo1.setId("lblRiesgo1");

        etiquetaRiesgo2.setPrefSize(182, 60);
        etiquetaRiesgo2.setText("");
        etiquetaRiesgo2.setStyle(estiloStringColumnasCabecera);
        etiquetaRiesgo2.setWrapText(true);
        etiquetaRiesgo2.setAlignment(Pos.CENTER);
        etiquetaRiesgo2.setFocusTraversable(false);
        etiquetaRiesgo2.setId("lblRiesgo2");

        etiquetaRiesgo3.setPrefSize(182, 60);
        etiquetaRiesgo3.setText("");
        etiquetaRiesgo3.setStyle(estiloStringColumnasCabecera);
        etiquetaRiesgo3.setWrapText(true);
        etiquetaRiesgo3.setAlignment(Pos.CENTER);
        etiquetaRiesgo3.setFocusTraversable(false);
        etiquetaRiesgo3.setId("lblRiesgo3");

        etiquetaRiesgo4.setPrefSize(182, 60);
        etiquetaRiesgo4.setText("");
        etiquetaRiesgo4.setStyle(estiloStringColumnasCabecera);
        etiquetaRiesgo4.setWrapText(true);
        etiquetaRiesgo4.setAlignment(Pos.CENTER);
        etiquetaRiesgo4.setFocusTraversable(false);
        etiquetaRiesgo4.setId("lblRiesgo4");

        hBoxRiesgosCabecera.getChildren().addAll(etiquetaRiesgo1,etiquetaRiesgo2,etiquetaRiesgo3,etiquetaRiesgo4);

        vBoxRiesgos.getChildren().add(hBoxRiesgosCabecera);

        //Datos
        HBox hBoxRiesgosNumeroRacimos = new HBox();
        hBoxRiesgosNumeroRacimos.setSpacing(0);
        hBoxRiesgosNumeroRacimos.setPrefWidth(728);
        hBoxRiesgosNumeroRacimos.setPrefHeight(40);
        hBoxRiesgosNumeroRacimos.setId("fila1");

        HBox hBoxRiesgosNumeroRacimosMedia = new HBox();
        hBoxRiesgosNumeroRacimosMedia.setSpacing(0);
        hBoxRiesgosNumeroRacimosMedia.setPrefWidth(728);
        hBoxRiesgosNumeroRacimosMedia.setPrefHeight(40);
        hBoxRiesgosNumeroRacimosMedia.setId("fila2");

        AgroTextFieldNumerico caja1_ResultadoRiesgos1 = new AgroTextFieldNumerico();
        caja1_ResultadoRiesgos1.setId("cajaRiesgo1");
        AgroTextFieldNumerico caja2_ResultadoRiesgos2 = new AgroTextFieldNumerico();
        caja2_ResultadoRiesgos2.setId("cajaRiesgo2");
        AgroTextFieldNumerico caja3_ResultadoRiesgos3 = new AgroTextFieldNumerico();
        caja3_ResultadoRiesgos3.setId("cajaRiesgo3");
        AgroTextFieldNumerico caja4_ResultadoRiesgos4 = new AgroTextFieldNumerico();
        caja4_ResultadoRiesgos4.setId("cajaRiesgo4");

        TextField caja5_ResultadoMediaRiesgos1 = new TextField();
        TextField caja6_ResultadoMediaRiesgos2 = new TextField();
        TextField caja7_ResultadoMediaRiesgos3 = new TextField();
        TextField caja8_ResultadoMediaRiesgos4 = new TextField();

        // All four input columns start locked and grey, and establecerValoresEnVBox unlocks one
        // column per risk. With two risks the last two columns stay locked, and both the sum check
        // and sample saving skip them.
        caja1_ResultadoRiesgos1.setText("");
        caja1_ResultadoRiesgos1.setUserData(5);
        caja1_ResultadoRiesgos1.setStyle(labelStyleNonEditable);

        caja1_ResultadoRiesgos1.setOnKeyTyped(null);
        caja1_ResultadoRiesgos1.setEditable(false);

        caja2_ResultadoRiesgos2.setText("");
        caja2_ResultadoRiesgos2.setUserData(5);
        caja2_ResultadoRiesgos2.setStyle(labelStyleNonEditable);

        caja2_ResultadoRiesgos2.setOnKeyTyped(null);
        caja2_ResultadoRiesgos2.setEditable(false);

        caja3_ResultadoRiesgos3.setText("");
        caja3_ResultadoRiesgos3.setUserData(5);
        caja3_ResultadoRiesgos3.setStyle(labelStyleNonEditable);

        caja3_ResultadoRiesgos3.setOnKeyTyped(null);
        caja3_ResultadoRiesgos3.setEditable(false);

        caja4_ResultadoRiesgos4.setText("");
        caja4_ResultadoRiesgos4.setUserData(5);
        caja4_ResultadoRiesgos4.setStyle(labelStyleNonEditable);

        caja4_ResultadoRiesgos4.setOnKeyTyped(null);
        caja4_ResultadoRiesgos4.setEditable(false);

        caja1_ResultadoRiesgos1.setPrefSize(etiquetaRiesgo1.getPrefWidth(),hBoxRiesgosNumeroRacimos.getPrefHeight());
        caja2_ResultadoRiesgos2.setPrefSize(etiquetaRiesgo2.getPrefWidth(),hBoxRiesgosNumeroRacimos.getPrefHeight());
        caja3_ResultadoRiesgos3.setPrefSize(etiquetaRiesgo3.getPrefWidth(), hBoxRiesgosNumeroRacimos.getPrefHeight());
        caja4_ResultadoRiesgos4.setPrefSize(etiquetaRiesgo4.getPrefWidth(), hBoxRiesgosNumeroRacimos.getPrefHeight());

        hBoxRiesgosNumeroRacimos.getChildren().addAll(caja1_ResultadoRiesgos1,caja2_ResultadoRiesgos2,caja3_ResultadoRiesgos3,caja4_ResultadoRiesgos4);

        vBoxRiesgos.getChildren().add(hBoxRiesgosNumeroRacimos);

        //Media
        caja5_ResultadoMediaRiesgos1.setText("");
        // Average cells start empty. They get "0,00" or the stored average only in columns that
        // carry a risk.
        caja5_ResultadoMediaRiesgos1.setStyle(labelStyleNonEditable);

        caja5_ResultadoMediaRiesgos1.setEditable(false);
        caja5_ResultadoMediaRiesgos1.setFocusTraversable(false);
        caja5_ResultadoMediaRiesgos1.setId("cajaRiesgo1Disabled");

        caja6_ResultadoMediaRiesgos2.setText("");
        caja6_ResultadoMediaRiesgos2.setStyle(labelStyleNonEditable);

        caja6_ResultadoMediaRiesgos2.setEditable(false);
        caja6_ResultadoMediaRiesgos2.setFocusTraversable(false);
        caja6_ResultadoMediaRiesgos2.setId("cajaRiesgo2Disabled");

        caja7_ResultadoMediaRiesgos3.setText("");
        caja7_ResultadoMediaRiesgos3.setStyle(labelStyleNonEditable);

        caja7_ResultadoMediaRiesgos3.setEditable(false);
        caja7_ResultadoMediaRiesgos3.setFocusTraversable(false);
        caja7_ResultadoMediaRiesgos3.setId("cajaRiesgo3Disabled");

        caja8_ResultadoMediaRiesgos4.setText("");
        caja8_ResultadoMediaRiesgos4.setStyle(labelStyleNonEditable);

        caja8_ResultadoMediaRiesgos4.setEditable(false);
        caja8_ResultadoMediaRiesgos4.setFocusTraversable(false);
        caja8_ResultadoMediaRiesgos4.setId("cajaRiesgo4Disabled");

        caja5_ResultadoMediaRiesgos1.setPrefSize(etiquetaRiesgo1.getPrefWidth(),hBoxRiesgosNumeroRacimosMedia.getPrefHeight());
        caja6_ResultadoMediaRiesgos2.setPrefSize(etiquetaRiesgo2.getPrefWidth(),hBoxRiesgosNumeroRacimosMedia.getPrefHeight());
        caja7_ResultadoMediaRiesgos3.setPrefSize(etiquetaRiesgo3.getPrefWidth(), hBoxRiesgosNumeroRacimosMedia.getPrefHeight());
        caja8_ResultadoMediaRiesgos4.setPrefSize(etiquetaRiesgo4.getPrefWidth(), 40);

        hBoxRiesgosNumeroRacimosMedia.getChildren().addAll(caja5_ResultadoMediaRiesgos1,caja6_ResultadoMediaRiesgos2,caja7_ResultadoMediaRiesgos3,caja8_ResultadoMediaRiesgos4);

        vBoxRiesgos.getChildren().add(hBoxRiesgosNumeroRacimosMedia);
        // establecemos los valores
        
        List<RiesgoTasar> riesgoTasar = ValidacionesUtils.getRiesgoTasar();
        // The per-risk totals are realigned with the current risks before the columns are filled,
        // because mostrarValoresMediasRiesgos finds each average by its position in that list.
        recargarMuestras();
        
        if (Utils.collectionNullCheck(riesgoTasar)) {
            // Risk i goes to column i, for at most four risks. Any further risk gets no column.
            for (int i = 0 ; i < riesgoTasar.size() && i <= 3 ; i++) { // maximo 4 riesgos
                 establecerValoresEnVBox(riesgoTasar.get(i), i);
            }
        }
        //Componentes listeners
        caja1_ResultadoRiesgos1.setOnKeyTyped(t -> {
            Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(t, 3, 2));
        });

        // Each risk box normalises its text on focus loss only while it is editable, so locked
        // columns never receive "0,00". The value reaches the model only when OK saves the sample.
        caja1_ResultadoRiesgos1.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                if(!newValue && (caja1_ResultadoRiesgos1.isEditable())){
                    if(StringUtils.isBlank(caja1_ResultadoRiesgos1.getText())){
                        caja1_ResultadoRiesgos1.setText("0,00");
                    }

                    caja1_ResultadoRiesgos1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(caja1_ResultadoRiesgos1.getText().replace(",",".")),2),false).trim());
                }
            }
        });

        caja2_ResultadoRiesgos2.setOnKeyTyped(t -> {
            Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(t, 3, 2));
        });

        // Same normalisation as the first risk box, guarded by the same editable check.
        caja2_ResultadoRiesgos2.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                if(!newValue && caja2_ResultadoRiesgos2.isEditable()){
                    if(StringUtils.isBlank(caja2_ResultadoRiesgos2.getText())){
                        caja2_ResultadoRiesgos2.setText("0,00");
                    }

                    caja2_ResultadoRiesgos2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(caja2_ResultadoRiesgos2.getText().replace(",",".")),2),false).trim());
                }
            }
        });

        caja3_ResultadoRiesgos3.setOnKeyTyped(t -> {
            Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(t, 3, 2));
        });

        caja3_ResultadoRiesgos3.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                if(!newValue && caja3_ResultadoRiesgos3.isEditable()){
                    if(StringUtils.isBlank(caja3_ResultadoRiesgos3.getText())){
                        caja3_ResultadoRiesgos3.setText("0,00");
                    }

                    caja3_ResultadoRiesgos3.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(caja3_ResultadoRiesgos3.getText().replace(",",".")),2),false).trim());
                }
            }
        });

        caja4_ResultadoRiesgos4.setOnKeyTyped(t -> {
            Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(t, 3, 2));
        });

        caja4_ResultadoRiesgos4.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                if(!newValue && caja4_ResultadoRiesgos4.isEditable()){
                    if(StringUtils.isBlank(caja4_ResultadoRiesgos4.getText())){
                        caja4_ResultadoRiesgos4.setText("0,00");
                    }

                    caja4_ResultadoRiesgos4.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(caja4_ResultadoRiesgos4.getText().replace(",",".")),2),false).trim());
                }
            }
        });


    }

    /**
     * Establecer la informacion en los vbox 
     * @param riesgo
     * @param i
     */
    private void establecerValoresEnVBox(RiesgoTasar riesgo, int i) {
        // Rows are found by position: 0 is the header, 1 the inputs and 2 the averages, as laid
        // out by loadTablaRiesgos42.
        HBox filaHead = (HBox) vBoxRiesgos.getChildren().get(0);
        // The average cell of this column is first set to "0,00". mostrarValoresMediasRiesgos then
        // replaces it when a matching total exists.
        HBox fila1 = (HBox ) vBoxRiesgos.getChildren().get(1);
        // The header id becomes codigo-descriptivo, so code 3 with name Helada gives "3-Helada".
        // guardarMuestraEnModeloDeDatos stores this id as the risk of each lost-bunch entry, the
        // same key format recargarMuestras uses for the per-risk totals.
        HBox fila2 = (HBox ) vBoxRiesgos.getChildren().get(2);
        // NOMBRES DE RIESGO
        ((Label)filaHead.getChildren().get(i)).setText(riesgo.getDescriptivo());
        ((Label)filaHead.getChildren().get(i)).setId(riesgo.getCodigo() + "-" + riesgo.getDescriptivo());
        // CAJAS
        ((AgroTextFieldNumerico)fila1.getChildren().get(i)).setEditable(true);
        ((AgroTextFieldNumerico)fila1.getChildren().get(i)).setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        ((AgroTextFieldNumerico)fila1.getChildren().get(i)).setFocusTraversable(true);
        ((TextField)fila2.getChildren().get(i)).setText("0,00");
        // muestras cargadas
        mostrarValoresMediasRiesgos(riesgo,fila2);
    }
    /**
     * Copia los valores de las medias en el modelo datos a la vista
     * @param riesgo
     * @param fila2
     */
    private void mostrarValoresMediasRiesgos(RiesgoTasar riesgo, HBox fila2) {
        // Matches the part of each stored risk key before the first dash, trimmed, against the
        // risk code, so "3-Helada" matches code 3. A key with no dash is compared whole.
        if (Utils.collectionNullCheck(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal())) {
            int index = -1;
            for (int i = 0 ; i < getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().size() ; i++) {
                if (riesgo.getCodigo()
                        .equals(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().get(i).getRiesgo().split("-")[0].trim())) {
                    // The first match wins.
                    index = i;
                    break;
                }
            }
            // The average goes to the column at the matched position in the totals list, not at
            // the caller's column index. recargarMuestras builds that list in the same risk order,
            // which keeps the two positions equal. With no match the cell keeps "0,00".
            if (index != -1) {
                BigDecimal media = getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().get(index).getRacimosPerdidosMedia();
                ((TextField)fila2.getChildren().get(index)).setText(media == null ? "0,00" 
                        :FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(media.doubleValue(), 2),false).trim());
            }
        }
    }
    /**
     * Las referencias a valores que puden ser nulos se cargan por defecto.
     */
    public void inicializarObjetos() {
        // Only a missing muestreo is created. An existing one, with its samples, is left
        // untouched.
        if (getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica() == null) { // hay que crear
             crearNuevoMuestreo();
        } 
    }
    /**
     * Se crea un nuevo muestreo definitiva unica con info por defecto
     */
    public void crearNuevoMuestreo() {
        // The container is set first because both helpers reach their parts through getTasacionHC.
        // The summary is built before the estrato.
        getTasacionHC().getMuestreo().setMuestreoViniaDefinitivaUnica(new MuestreoViniaDefinitivaUnica());
        inicializarResumenMuestreo();
        inicializarMuestras();
    }
    /**
     * Inicializa a por defecto todo el resumen de muestreo
     */
    private void inicializarResumenMuestreo() {
        // Defaults are one vine per sample, tas-resto "N" and zero for every number. loadValues
        // calls doubleValue and equals on these fields, so none of them may be left null.
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().setResumenMuestreo(new ResumenMuestreo4242());
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setCepasPorMuestra(1);
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setChkTasRestoAdv("N");
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setDanioCalidad(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setDanioCantidad(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setDanio(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setIndiceFertilidad(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setIndiceFertilidadPerito(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setKilosPerdidos(0);
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setKilosPerdidosCalidad(0);
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setPesoMdedioRacimo(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setPesoMdedioRacimoPerito(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setPorcentajeCompensacion(0);
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setPorcentajeDanioAdversidades(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setKilosPerdidosAdversidadesClimaticas(new Integer(0));
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setPorcentajeProduccionFueraDeCarga(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setPre(0);
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setPreCepa(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setPREPerito(0);
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setPrf(0);
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setPrfCepa(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setPrfPesada(0);
        // One zero damage entry per risk, keyed by the bare code, for at most four risks.
        // comprobarRiesgoAñadidosEliminados later keeps the same shape aligned.
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setDaniosPorRiesgo(new DaniosPorRiesgo());
        List<RiesgoTasar> todosRiesgos = ValidacionesUtils.getRiesgoTasar();
        if (Utils.collectionNullCheck(todosRiesgos)) {
            for (int i = 0 ; i < todosRiesgos.size() && i <= 3 ; i++) { // maximo 4 riesgos
                RiesgoTasar riesgo = todosRiesgos.get(i);
                DanioPorRiesgo primera = new DanioPorRiesgo();
                primera.setDanio(new BigDecimal(0));
                primera.setKilosPerdidos(0);
                primera.setRiesgo(riesgo.getCodigo());
                getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().add(primera);
            }
        }
        // The immediate summary starts at zero, with one zero entry per risk under the same
        // four-risk limit.
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setResumenInmediata(new ResumenInmediata());
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().setBrotesTotalesPorCepa(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().setRacimosTotalesPorCepa(new BigDecimal(0));
        if (Utils.collectionNullCheck(todosRiesgos)) {
            for (int i = 0 ; i < todosRiesgos.size() && i <= 3 ; i++) { // maximo 4 riesgos
                RiesgoTasar riesgo = todosRiesgos.get(i);
                RiesgoResumenInmediata inmediata = new RiesgoResumenInmediata();
                inmediata.setRiesgo(riesgo.getCodigo());
                inmediata.setBrotesPerdidosPorCepa(new BigDecimal(0));
                inmediata.setRacimosPerdidosParcialmentePorCepa(new BigDecimal(0));
                inmediata.setRacimosPerdidosPorCepa(new BigDecimal(0));
                inmediata.setPorcentajeRespectoAlTotal(new BigDecimal(0));
                getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getRiesgoResumenInmediata().add(inmediata);
            }
        }
    }
    /**
     * Recarga de las muestras cargadas de la tasacion en el estrato
     */
    private void recargarMuestras() {

        // Per-risk totals are indexed by their stored key, codigo-descriptivo.
        Map<String, RacimosPerdidosRiesgoTotal> riesgoMap = new HashMap<String, RacimosPerdidosRiesgoTotal>();
        for (RacimosPerdidosRiesgoTotal riesgo :  getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal()) {
            riesgoMap.put(riesgo.getRiesgo(), riesgo);
        }
         // The list is emptied and rebuilt in the order of the risks to appraise, at most four. A
         // key still present keeps its totals and others get zero totals. A risk whose description
         // changed gets a new key and starts from zero, and totals for risks no longer listed are
         // dropped.
         getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().clear();
        List<RiesgoTasar> riesgosTasar = ValidacionesUtils.getRiesgoTasar();
        if (Utils.collectionNullCheck(riesgosTasar)) {
            for (int i = 0 ; i < riesgosTasar.size() && i <= 3 ; i++) { // maximo 4 riesgos
                RiesgoTasar riesgo = riesgosTasar.get(i);
                if (riesgoMap.get(riesgo.getCodigo() + '-' + riesgo.getDescriptivo()) != null) {
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().add(riesgoMap.get(riesgo.getCodigo() + '-' + riesgo.getDescriptivo()));
                } else {
                    RacimosPerdidosRiesgoTotal total = new RacimosPerdidosRiesgoTotal();
                   total.setRiesgo(riesgo.getCodigo() + "-" + riesgo.getDescriptivo());
                   total.setRacimosPerdidosMedia(new BigDecimal(0));
                   total.setRacimosPerdidosTotal(new BigDecimal(0));
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().add(total);
                }
            }
        }
    }
    /**
     * Inicializa los datos del estrato de muestreo definitiva unica
     */
    private void inicializarMuestras() {
         // Replaces the whole estrato, so all samples and averages are lost. This runs for a new
         // muestreo and each time init runs with the combo at NO.
         getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().setEstrato
         (new Estrato4242());
         getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().setNumeroRacimosCargaMedia(new BigDecimal(0));
         getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().setNumeroRacimosCargaTotal(new BigDecimal(0));
         getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().setProduccionDeCargaMedia(new BigDecimal(0));
         getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().setProduccionDeCargaTotal(new BigDecimal(0));
         getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().setProduccionFueraDeCargaMedia(new BigDecimal(0));
         getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().setProduccionFueraDeCargaTotal(new BigDecimal(0));
         getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().setProduccionTotalMedia(new BigDecimal(0));
         getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().setProduccionTotalTotal(new BigDecimal(0));
         getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().setRacimosPerdidosMediaTotal(new BigDecimal(0));
         getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().setRacimosPerdidosTotalTotal(new BigDecimal(0));
        // The map is filled from the estrato just created. The risk totals are then rebuilt with
        // the same rules as in recargarMuestras.
        Map<String, RacimosPerdidosRiesgoTotal> riesgoMap = new HashMap<String, RacimosPerdidosRiesgoTotal>();
        for (RacimosPerdidosRiesgoTotal riesgo :  getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal()) {
            riesgoMap.put(riesgo.getRiesgo(), riesgo);
        }
         getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().clear();
        List<RiesgoTasar> riesgosTasar = ValidacionesUtils.getRiesgoTasar();
        if (Utils.collectionNullCheck(riesgosTasar)) {
            for (int i = 0 ; i < riesgosTasar.size() && i <= 3 ; i++) { // maximo 4 riesgos
                RiesgoTasar riesgo = riesgosTasar.get(i);
                if (riesgoMap.get(riesgo.getCodigo() + '-' + riesgo.getDescriptivo()) != null) {
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().add(riesgoMap.get(riesgo.getCodigo() + '-' + riesgo.getDescriptivo()));
                } else {
                    RacimosPerdidosRiesgoTotal total = new RacimosPerdidosRiesgoTotal();
                   total.setRiesgo(riesgo.getCodigo() + "-" + riesgo.getDescriptivo());
                   total.setRacimosPerdidosMedia(new BigDecimal(0));
                   total.setRacimosPerdidosTotal(new BigDecimal(0));
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().add(total);
                }
            }
        }
        
        // A fresh Muestras starts with an empty sample list, which also lets loadValues unlock the
        // vines-per-sample box.
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().setMuestras(new Muestras());
         
    }
    /**
     * Método INIT de la clase.
     * @param hojaCampoController
     */
    public void init(HojaCampoController hojaCampoController) {
        // Only hojaCampoController is stored here. setHojaCampoMuestreoController and setMainApp
        // must already have run, because the visibility steps read the sampling combo.
        this.hojaCampoController = hojaCampoController;
        // The steps run in this order. The model is created and its risk lists aligned, then
        // editability is set (in NO mode this resets the estrato). Next the values are shown and
        // the grids built from that state. Listeners come last, so the setSelected in loadValues
        // does not trigger the checkbox calculations.
        inicializarObjetos();
        comprobarRiesgoAñadidosEliminados();
        controlVisibilidadCampos();
        controlVisibilidadComponentesConMuestreo();
        loadValues();
        loadTablaMuestreo42();
        loadTablaRiesgos42();
        // Each call adds another set of focus and selection listeners to the same fields, so
        // calling init twice on one instance would make every edit run its listener twice.
        loadListeners();
        ClaseObjetoUtils.camposCopiarPegar(obj);
    }
    
    private void botonesDeshabilitados (){
    	
    	// Swaps the green style class for grey and disables the three popup buttons.
    	// botonesHabilitados reverses both changes.
    	buttonTablasCompensacion.getStyleClass().remove("fondoColorVerde");
    	buttonTablasCompensacion.getStyleClass().add("fondoColorGris3");
    	buttonTablasCompensacion.setDisable(true);
        
    	buttonResumenInmediata.getStyleClass().remove("fondoColorVerde");
    	buttonResumenInmediata.getStyleClass().add("fondoColorGris3");
    	buttonResumenInmediata.setDisable(true);
    	
    	buttonDanosRiesgo.getStyleClass().remove("fondoColorVerde");
    	buttonDanosRiesgo.getStyleClass().add("fondoColorGris3");
    	buttonDanosRiesgo.setDisable(true);
    	
    	
    }
    /**
     * Removes the grey class, adds the green one and enables the compensation, immediate-summary
     * and damage buttons.
     */
    private void botonesHabilitados (){
    	
        buttonTablasCompensacion.getStyleClass().remove("fondoColorGris3");
    	buttonTablasCompensacion.getStyleClass().add("fondoColorVerde");
    	buttonTablasCompensacion.setDisable(false);
    	
    	buttonResumenInmediata.getStyleClass().remove("fondoColorGris3");
    	buttonResumenInmediata.getStyleClass().add("fondoColorVerde");
    	buttonResumenInmediata.setDisable(false);
    	
    	buttonDanosRiesgo.getStyleClass().remove("fondoColorGris3");
    	buttonDanosRiesgo.getStyleClass().add("fondoColorVerde");
    	buttonDanosRiesgo.setDisable(false);
    }
   /**
    * Mantiene deshabilitados o no los componentes dependiendo de la situación
    */
   private void controlVisibilidadCampos() {
         // In consultation mode the editable panels, the tas-resto checkbox and its field are
         // disabled.
         anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
         anchorPanePedrisco.setDisable(ConstantesEntorno.aperturaConsulta);
         anchorPaneTotalesMedia.setDisable(ConstantesEntorno.aperturaConsulta);
         checkBoxTasResto.setDisable(ConstantesEntorno.aperturaConsulta);
         textFieldTasResto.setDisable(ConstantesEntorno.aperturaConsulta);
         // Buttons are enabled here only when consultation mode is on and sampling is not NO.
         // controlVisibilidadComponentesConMuestreo runs right after in init and sets the buttons
         // again from the combo alone, so its choice is the one that stays.
         if ( ConstantesEntorno.aperturaConsulta  && (!hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")))
    		botonesHabilitados ();
    	 else
    		 botonesDeshabilitados ();
    	
   }
   /**
    * Realiza los cambios oportunos segun la elección del perito
    */
   private void controlVisibilidadComponentesConMuestreo() {
	   boolean isVisible = false;
	   
        // NO mode: the plain PRE, PRF, quantity damage and quality damage become typed inputs.
        // Sample-derived inputs are locked, the vines-per-sample field is hidden, the totals and
        // hail panes are hidden and the popup buttons are disabled.
        if (hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")) {
            // la PRE del perito no es editable
            textFieldPRE2.setStyle("");
            textFieldPRE2.setFocusTraversable(true);
            textFieldPRE2.setEditable(true);
            textFieldPRE1.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPRE1.setFocusTraversable(false);
            textFieldPRE1.setEditable(false);
            textFieldPRF.setStyle("");
            textFieldPRF.setFocusTraversable(true);
            textFieldPRF.setEditable(true);
            // peritación
            textFieldPorcentajeDanoCantidad.setStyle("");
            textFieldPorcentajeDanoCantidad.setFocusTraversable(true);
            textFieldPorcentajeDanoCantidad.setEditable(true);
            textFieldPorcentajeDanoTotal.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPorcentajeDanoTotal.setFocusTraversable(false);
            textFieldPorcentajeDanoTotal.setEditable(false);
            textFieldPorcentajeDanoCompensacion.setStyle("");
            textFieldPorcentajeDanoCompensacion.setFocusTraversable(false);
            textFieldPorcentajeDanoCompensacion.setEditable(false);
            textFieldPorcentajeProdFueraCarga.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPorcentajeProdFueraCarga.setFocusTraversable(false);
            textFieldPorcentajeProdFueraCarga.setEditable(false);
            checkBoxTasResto.setStyle("");
            checkBoxTasResto.setFocusTraversable(false);
            checkBoxTasResto.setDisable(true);
            textFieldPesoMedioRacimo1.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPesoMedioRacimo1.setFocusTraversable(false);
            textFieldPesoMedioRacimo1.setEditable(false);
            textFieldIndiceFertilidad1.setStyle("-fx-background-color:#EEEEEE;");
            textFieldIndiceFertilidad1.setFocusTraversable(false);
            textFieldIndiceFertilidad1.setEditable(false);
            labelCepasMuestra.setVisible(false);
            textFieldCepasMuestra.setVisible(false);
            // pedrisco
            textFieldDanoCalidad.setStyle("");
            textFieldDanoCalidad.setFocusTraversable(true);
            textFieldDanoCalidad.setEditable(true);
            isVisible = false;
            botonesDeshabilitados ();
            // Choosing NO discards the estrato, so samples, averages and per-risk totals all
            // restart from zero.
            inicializarMuestras();
        } else {
            // With sampling the roles swap. The perito PRE, compensation, out-of-load percentage,
            // bunch weight, fertility index and tas-resto checkbox are open. PRE, PRF, both damage
            // percentages and quality damage are locked and filled by the calculation.
            textFieldPRE2.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPRE2.setFocusTraversable(false);
            textFieldPRE2.setEditable(false);
            textFieldPRE1.setStyle("");
            textFieldPRE1.setFocusTraversable(true);
            textFieldPRE1.setEditable(true);
            textFieldPRF.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPRF.setFocusTraversable(false);
            textFieldPRF.setEditable(false);
            // peritación
            textFieldPorcentajeDanoCantidad.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPorcentajeDanoCantidad.setFocusTraversable(false);
            textFieldPorcentajeDanoCantidad.setEditable(false);
            textFieldPorcentajeDanoTotal.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPorcentajeDanoTotal.setFocusTraversable(false);
            textFieldPorcentajeDanoTotal.setEditable(false);
            
            //Dar capacidad de edicion para el campo Compensación
            textFieldPorcentajeDanoCompensacion.setStyle("");
            textFieldPorcentajeDanoCompensacion.setFocusTraversable(true);
            textFieldPorcentajeDanoCompensacion.setEditable(true);  
            
            textFieldPorcentajeProdFueraCarga.setStyle("");
            textFieldPorcentajeProdFueraCarga.setFocusTraversable(true);
            textFieldPorcentajeProdFueraCarga.setEditable(true);
            checkBoxTasResto.setStyle("");
            checkBoxTasResto.setFocusTraversable(true);
            // This runs after controlVisibilidadCampos, so the checkbox disable state set here is
            // the one that remains.
            checkBoxTasResto.setDisable(false);
            textFieldPesoMedioRacimo1.setStyle("");
            textFieldPesoMedioRacimo1.setFocusTraversable(true);
            textFieldPesoMedioRacimo1.setEditable(true);
            textFieldIndiceFertilidad1.setStyle("");
            textFieldIndiceFertilidad1.setFocusTraversable(true);
            textFieldIndiceFertilidad1.setEditable(true);
            labelCepasMuestra.setVisible(true);
            textFieldCepasMuestra.setVisible(true);
            // pedrisco
            textFieldDanoCalidad.setStyle("-fx-background-color:#EEEEEE;");
            textFieldDanoCalidad.setFocusTraversable(false);
            textFieldDanoCalidad.setEditable(false);
            isVisible = true;
            botonesHabilitados ();
        }
        // The totals and hail panes are shown only in sampling mode.
        anchorPaneTotalesMedia.setVisible(isVisible);
        anchorPanePedrisco.setVisible(isVisible);
    }

    /**
     * Get del main app
     * @return
     */
    public MainApp getMainApp() {
        return mainApp;
    }

    /**
     * Set del main app
     * @param mainApp
     */
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
        // Needs the FXML fields already injected, because initCorrectSize reads
        // anchorPaneMuestreo.
        initCorrectSize(mainApp.getPrimaryStage().getHeight(), mainApp.getPrimaryStage().getWidth());
    }

    /**
     * Get de hoja campo controller
     * @return
     */
    public HojaCampoController getHojaCampoController() {
        return hojaCampoController;
    }

    /**
     * Set de Hoja Campo controller
     * @param hojaCampoController
     */
    public void setHojaCampoController(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
    }

    /**
     * Get de Hoja campo muestreo controller
     * @return
     */
    public HojaCampoMuestreoController getHojaCampoMuestreoController() {
        return hojaCampoMuestreoController;
    }

    /**
     * Set de hoja campo muestreo Controller
     * @param hojaCampoMuestreoController
     */
    public void setHojaCampoMuestreoController(HojaCampoMuestreoController hojaCampoMuestreoController) {
        // Must run before init, since both visibility steps read this controller's combo.
        this.hojaCampoMuestreoController = hojaCampoMuestreoController;
    }

    /**
     * Redimensiona toda la ventana
     * @param height
     * @param width
     */
    private void initCorrectSize(double height, double width) {
        // 25 is taken off the stage height before dividing. Example: a stage 1025 high and 1280
        // wide with an 800 by 1600 pane gives ratios of 1.25 and 0.8. escala becomes 0.8, so the
        // pane fits both ways.
        double escalaHeight = (height - 25) / anchorPaneMuestreo.getPrefHeight();
        double escalaWidth = width / anchorPaneMuestreo.getPrefWidth();
        if (escalaWidth < escalaHeight) {
            escala = escalaWidth;
        } else {
            escala = escalaHeight;
        }
    }


    /**
     * Oculta el popup activo
     */
    public void hidePopup(){
        popupStage.hide();
    }
    /**
     * Cargar todos los listeners de los campos
     */
    private void loadListeners() {
        // Integer boxes pass each keystroke through numericValidationAndLength with a limit
        // argument of 9.
        textFieldPRE1.setOnKeyTyped(k -> {
            Integer dato = Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(k, 9));
        });

        textFieldPRE1.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                // On focus loss a blank box becomes "0". Dots are stripped before parsing, so
                // grouped text such as "12.500" is read as 12500. The value is stored as the
                // perito PRE and shown again through integerToStringFormatted, and the
                // calculations run after every such edit.
                if(!newValue){
                    if(StringUtils.isBlank(textFieldPRE1.getText())){
                        textFieldPRE1.setText("0");
                    }
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().
                                        setPREPerito(Integer.parseInt(textFieldPRE1.getText().replace(".","")));
                    textFieldPRE1.setText(FormatUtils.integerToStringFormatted(
                            getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPREPerito()));
                    realizacionCalculosDefinitivaUnica(false, false, false); 
                }
            }
        });

        textFieldPRE2.setOnKeyTyped(k -> {
            Integer dato = Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(k, 9));
        });

        textFieldPRE2.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                // A blank box becomes "0", grouping dots are stripped, and the value is stored as
                // the plain PRE before it is shown again formatted.
                if(!newValue){
                    if(StringUtils.isBlank(textFieldPRE2.getText())){
                        textFieldPRE2.setText("0");
                    }
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().
                                        setPre(Integer.parseInt(textFieldPRE2.getText().replace(".","")));
                    textFieldPRE2.setText(FormatUtils.integerToStringFormatted(
                            getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPre()));
                    
                    // Reads the chosen mode from the peritación model, not from the combo box. In
                    // NO mode the PRE typed here also becomes the perito PRE and is echoed in
                    // PRE1, and the calculations are run.
                    if (MainApp.tasacionHC.getPeritacion().getMuestroElegido().getConMuestreo().equals("NO")){
                    	 getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().
                    										setPREPerito(Integer.parseInt(textFieldPRE2.getText().replace(".","")));
                    	textFieldPRE1.setText(FormatUtils.integerToStringFormatted(
                                getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPre()));
                    	realizacionCalculosDefinitivaUnica(false, false, false);
                    }
                }
            }
        });

        textFieldPRF.setOnKeyTyped(k -> {
            Integer dato = Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(k, 9));
        });

        textFieldPRF.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                // The PRF is stored in either mode. Calculations run only when the combo reads NO;
                // with sampling, this box is locked and filled by the calculation.
                if(!newValue){
                    if(StringUtils.isBlank(textFieldPRF.getText())){
                        textFieldPRF.setText("0");
                    }
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().
                                        setPrf(Integer.parseInt(textFieldPRF.getText().replace(".","")));
                    textFieldPRF.setText(FormatUtils.integerToStringFormatted(
                            getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPrf()));
                    if (hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")) {
                        realizacionCalculosDefinitivaUnica(false, false, false); 
                    }
                }
            }
        });

        textFieldPorcentajeDanoCantidad.setOnKeyTyped(k -> {
            BigDecimal dato = Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(k, 3, 2));
        });

        textFieldPorcentajeDanoCantidad.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                if(!newValue){
                    if(StringUtils.isBlank(textFieldPorcentajeDanoCantidad.getText())){
                        textFieldPorcentajeDanoCantidad.setText("0,00");
                    }
                    // The model is set from the typed text before the display is rounded to two
                    // decimals, so the stored value is not read from the rounded text.
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().
                                        setDanioCantidad(Utils.stringToBigDecimal(textFieldPorcentajeDanoCantidad.getText()));
                    textFieldPorcentajeDanoCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                            Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDanoCantidad.getText().replace(",",".")),2),false).trim());
                    if (hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")) {
                        realizacionCalculosDefinitivaUnica(false, false, false); 
                    }
                }
            }
        });
        
        textFieldDanoCalidad.setOnKeyTyped(k -> {
            BigDecimal dato = Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(k, 3, 2));
        });

    textFieldDanoCalidad.focusedProperty().addListener(new ChangeListener<Boolean>(){
        @Override
        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
        {
            // Quality damage follows the same steps. It is editable only in NO mode, which is also
            // the only mode where the calculation reruns here.
            if(!newValue){
                if(StringUtils.isBlank(textFieldDanoCalidad.getText())){
                	textFieldDanoCalidad.setText("0,00");
                }
                getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().
                				setDanioCalidad(Utils.stringToBigDecimal(textFieldDanoCalidad.getText()));
                textFieldDanoCalidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                        Calculos.redondear(FormatUtils.stringToDouble(textFieldDanoCalidad.getText().replace(",",".")),2),false).trim());
                if (hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")) {
                    realizacionCalculosDefinitivaUnica(false, false, false); 
                }
            }
        }
    });

        textFieldPorcentajeDanoTotal.setOnKeyTyped(k -> {
            BigDecimal dato = Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(k, 3, 2));
        });

        textFieldPorcentajeDanoTotal.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                // Total damage is stored and reformatted without recalculating.
                if(!newValue){
                    if(StringUtils.isBlank(textFieldPorcentajeDanoTotal.getText())){
                        textFieldPorcentajeDanoTotal.setText("0,00");
                    }
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().
                                        setDanio(Utils.stringToBigDecimal(textFieldPorcentajeDanoTotal.getText()));
                    textFieldPorcentajeDanoTotal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                            Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDanoTotal.getText().replace(",",".")),2),false).trim());
                }
            }
        });

        // The flag is cleared on every keystroke and set again for any character other than a tab.
        // It therefore records whether the last character typed into the box was not a tab.
        textFieldPorcentajeProdFueraCarga.setOnKeyTyped(k -> {
            modificadoProdFueraCarga = false;
            if (!"\t".equals(k.getCharacter())) {
                BigDecimal dato = Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(k, 3, 2));
                modificadoProdFueraCarga = true;
            }

        });

        textFieldPorcentajeProdFueraCarga.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                if(!newValue){
                    if(StringUtils.isBlank(textFieldPorcentajeProdFueraCarga.getText())){
                        textFieldPorcentajeProdFueraCarga.setText("0,00");
                    }
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().
                                        setPorcentajeProduccionFueraDeCarga(Utils.stringToBigDecimal(textFieldPorcentajeProdFueraCarga.getText()));
                    textFieldPorcentajeProdFueraCarga.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                            Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeProdFueraCarga.getText().replace(",",".")),2),false).trim());
                    // Recalculation runs only while the flag is set. The flag is cleared
                    // afterwards, so a later focus loss without typing does nothing.
                    if ( modificadoProdFueraCarga) {
                        realizacionCalculosDefinitivaUnica(false, false, false);
                    }
                    modificadoProdFueraCarga = false;
                }
            }
        });

        textFieldPesoMedioRacimo1.setOnKeyTyped(k -> {
            modificadoPesoMedioRacimo = false;
            if (!"\t".equals(k.getCharacter())) {
                // Bunch weight uses the validation arguments 2 and 3, and a blank box defaults to
                // "0,000".
                BigDecimal dato = Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(k, 2, 3));
                modificadoPesoMedioRacimo = true;
            }
        });

        textFieldPesoMedioRacimo1.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                if(!newValue){
                    if(StringUtils.isBlank(textFieldPesoMedioRacimo1.getText())){
                        textFieldPesoMedioRacimo1.setText("0,000");
                    }
                    // Unlike the other decimal boxes, the text is stored without being reformatted
                    // here. When the flag is set, the recalculation ends in loadValues, which
                    // rewrites the box from the model.
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().
                                        setPesoMdedioRacimoPerito(Utils.stringToBigDecimal(textFieldPesoMedioRacimo1.getText()));
                    // A changed weight regenerates the summaries but leaves the immediate summary
                    // alone.
                    if ( modificadoPesoMedioRacimo) {
                        realizacionCalculosDefinitivaUnica(true, false, false);
                    }
                    modificadoPesoMedioRacimo = false;
                }
            }
        });

        textFieldIndiceFertilidad1.setOnKeyTyped(k -> {
            modificadoIndFertilidad = false;
            if (!"\t".equals(k.getCharacter())) {
                // Fertility index uses the validation arguments 1 and 2. loadValues resets any
                // perito index of 10 or more to zero and shows a warning.
                BigDecimal dato = Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(k, 1, 2));
                modificadoIndFertilidad = true;
            }
        });

        textFieldIndiceFertilidad1.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                if(!newValue){
                    if(StringUtils.isBlank(textFieldIndiceFertilidad1.getText())){
                        textFieldIndiceFertilidad1.setText("0,00");
                    }
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().
                                        setIndiceFertilidadPerito(Utils.stringToBigDecimal(textFieldIndiceFertilidad1.getText()));
                    textFieldIndiceFertilidad1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                            Calculos.redondear(FormatUtils.stringToDouble(textFieldIndiceFertilidad1.getText().replace(",",".")),2),false).trim());
                    if (modificadoIndFertilidad) {
                        realizacionCalculosDefinitivaUnica(true, false, false);
                    }
                    modificadoIndFertilidad = false;
                }
            }
        });

        textFieldCepasMuestra.setOnKeyTyped(k -> {
            Integer dato = Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(k, 2));
        });

        textFieldCepasMuestra.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                // Vines per sample is stored and always recalculated. loadValues disables this box
                // once any sample exists, so the count cannot change while samples are stored.
                if(!newValue){
                    if(StringUtils.isBlank(textFieldCepasMuestra.getText())){
                        textFieldCepasMuestra.setText("0");
                    }
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().
                                        setCepasPorMuestra(Integer.parseInt(textFieldCepasMuestra.getText()));
                    textFieldCepasMuestra.setText(FormatUtils.integerToStringFormatted(
                            getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getCepasPorMuestra()));
                    realizacionCalculosDefinitivaUnica(false, false, false);
                }
            }
        });

        textFieldPorcentajeDanoCompensacion.setOnKeyTyped(k -> {
        	modificadoDanioCompensacion = false;
        	if (!"\t".equals(k.getCharacter())) {
	            // Compensation is an integer percentage checked with a limit argument of 3.
	            Integer dato = Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(k, 3));
	            modificadoDanioCompensacion = true;
        	}
        });

        textFieldPorcentajeDanoCompensacion.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                if(!newValue){
                    if(StringUtils.isBlank(textFieldPorcentajeDanoCompensacion.getText())){
                        textFieldPorcentajeDanoCompensacion.setText("0");
                    }
                    // Stored as an integer. A changed compensation regenerates the summaries and
                    // the immediate summary, and the flag is then cleared.
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().
                                        setPorcentajeCompensacion(Integer.parseInt(textFieldPorcentajeDanoCompensacion.getText()));
                    textFieldPorcentajeDanoCompensacion.setText(FormatUtils.integerToStringFormatted(
                            getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPorcentajeCompensacion()));
                    if ( modificadoDanioCompensacion ) {
                    	//se activa cuando ha sido modificado la compensacion 
                    	 realizacionCalculosDefinitivaUnica(true, true, false);
                    }
                    modificadoDanioCompensacion = false;
                }
            }
        });

        // Fires on user clicks and on any setSelected that changes the state, including calls from
        // loadValues and recargarChkAdversidades. Checking copies the plain PRE into the perito
        // PRE and locks the bunch weight and fertility boxes; unchecking reopens them.
        checkBoxTasResto.selectedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg, Boolean oldBoolean, Boolean newBoolean) {
                if (newBoolean) {
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setChkTasRestoAdv("S");
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setPREPerito(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPre());
                    textFieldPesoMedioRacimo1.setStyle("-fx-background-color:#EEEEEE;");
                    textFieldPesoMedioRacimo1.setFocusTraversable(false);
                    textFieldPesoMedioRacimo1.setEditable(false);
                    textFieldIndiceFertilidad1.setStyle("-fx-background-color:#EEEEEE;");
                    textFieldIndiceFertilidad1.setFocusTraversable(false);
                    textFieldIndiceFertilidad1.setEditable(false);
                } else {
                    getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setChkTasRestoAdv("N");
                    textFieldPesoMedioRacimo1.setStyle("");
                    textFieldPesoMedioRacimo1.setFocusTraversable(true);
                    textFieldPesoMedioRacimo1.setEditable(true);
                    textFieldIndiceFertilidad1.setStyle("");
                    textFieldIndiceFertilidad1.setFocusTraversable(true);
                    textFieldIndiceFertilidad1.setEditable(true);
                }
                // Two passes run: the first includes estrato totals and the second does not. Each
                // ends in loadValues, whose setSelected sees the flag just stored and so does not
                // fire this listener again.
                realizacionCalculosDefinitivaUnica(true, true, true);
                realizacionCalculosDefinitivaUnica(true, true, false);
            }
        });
    	 
    }
    /**
     * Recarga el check de tasación del resto de adversidades
     */
    public void recargarChkAdversidades(){
    	// When the stored flag differs from the current state, this runs the checkbox listener and
    	// with it both calculation passes.
    	checkBoxTasResto.setSelected(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getChkTasRestoAdv().equals("S"));
    }
    /**
     * Método que carga los valores iniciales de la hoja de campo que sean necesarios
     */
    private void loadValues() {
        // Integers are shown through integerToStringFormatted, and percentages are rounded to two
        // decimals and formatted. Every ResumenMuestreo field read here has to be non-null.
        textFieldPRE1.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPREPerito()));
        
        textFieldPRE2.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPre()));
        
        textFieldPRF.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPrf()));
        // Lost kilos are only displayed; loadListeners attaches no listener to this box.
        textFieldKgPerdidos.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getKilosPerdidos()));
        textFieldPorcentajeDanoCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDanioCantidad().doubleValue(), 2),false).trim());
        textFieldDanoCalidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDanioCalidad().doubleValue(), 2),false).trim());
        textFieldPorcentajeDanoTotal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDanio().doubleValue(), 2),false).trim());
        textFieldPorcentajeProdFueraCarga.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPorcentajeProduccionFueraDeCarga().doubleValue(), 2),false).trim());
        // Per-vine productions and bunch weights show zero as "0,000". Any other value is shown as
        // Double.toString with the dot swapped for a comma, so 1.5 shows as "1,5", not padded to
        // three decimals.
        if (getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPreCepa().doubleValue() == 0.000) {
	          textFieldPRECepa.setText("0,000");
        } else {
	          textFieldPRECepa.setText(String.valueOf(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPreCepa().doubleValue()).trim().replace(".", ","));
        }
        if (getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPrfCepa().doubleValue() == 0.000) {
	          textFieldPRFCepa.setText("0,000");
        } else {
	          textFieldPRFCepa.setText(String.valueOf(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPrfCepa().doubleValue()).trim().replace(".", ","));
        }
        if (getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPesoMdedioRacimoPerito().doubleValue() == 0.000) {
	          textFieldPesoMedioRacimo1.setText("0,000");
        } else {
	          textFieldPesoMedioRacimo1.setText(String.valueOf(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPesoMdedioRacimoPerito().doubleValue()).trim().replace(".", ","));
        }
        if (getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPesoMdedioRacimo().doubleValue() == 0.000) {
	          textFieldPesoMedioRacimo2.setText("0,000");
        } else {
	        textFieldPesoMedioRacimo2.setText(String.valueOf(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPesoMdedioRacimo().doubleValue()).trim().replace(".", ","));
        }
        textFieldIndiceFertilidad1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getIndiceFertilidadPerito().doubleValue(),2),false).trim());
        textFieldIndiceFertilidad2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getIndiceFertilidad().doubleValue(),2),false).trim());
        // METEMOS VALIDACIÓN
        if  (getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getIndiceFertilidadPerito() != null && getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getIndiceFertilidadPerito().doubleValue() >= 10 ) {
        	// el indice de fertilidad es incorrecto para la muestra
        	getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setIndiceFertilidadPerito(new BigDecimal(0));
        	// A perito index of 10 or more is reset to zero before the warning. The recalculation
        	// below then ends in a nested loadValues that sees zero and does not warn again. That
        	// nested call also rewrites the fields with the reset value.
        	AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR INDICE FERTILIDAD", "Error en índice fertilidad", "El índice de fertilidad calculado es incorrecto.", true, null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
        	realizacionCalculosDefinitivaUnica(false, false, false);
        }
        
        // Once loadListeners has run, setting the checkbox here fires its listener whenever the
        // stored flag differs from the current state.
        checkBoxTasResto.setSelected(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getChkTasRestoAdv().equals("S"));
        textFieldTasResto.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPorcentajeDanioAdversidades().doubleValue(), 2), false).trim());
        textFieldCepasMuestra.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getCepasPorMuestra()));
        textFieldPorcentajeDanoCompensacion.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPorcentajeCompensacion()));
        // Quality lost kilos and the weighed PRF are only displayed in this class.
        textFieldKgPerdidosCalidad.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getKilosPerdidosCalidad()));
        textFieldPRFPesada.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPrfPesada()));
        // Vines per sample is locked as soon as one sample exists.
        habilitarDeshabilitarCepasPorMuestra(getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getMuestras().getMuestra().size());
    }

    /**
     * Solo se habilita la edición de cepas por muestra si no hay muestras
     * @param size
     */
    private void habilitarDeshabilitarCepasPorMuestra(int size) {
        // Zero samples enable the box; one or more disable it.
        if(size == 0){
            textFieldCepasMuestra.setDisable(false);
        }else{
            textFieldCepasMuestra.setDisable(true);
        }
    }
    /**
     * Validación del valor de las muestras
     * @param entradas
     * @return
     */
    private boolean validarValoresEntrada(List<String> entradas) {
        // Only the bunch count is checked: blank or exactly "0" is refused. The production boxes
        // may stay blank, since guardarMuestraEnModeloDeDatos replaces them with "0,00".
        return !(StringUtils.isBlank(entradas.get(0)) || entradas.get(0).equals("0"));
    }
    /**
     * Cargamos la muestra definitiva unica en el modelo de datos
     * @param resultados
     */
    private void guardarMuestraEnModeloDeDatos(List<String> resultados) {
        // resultados comes from Arrays.asList, whose fixed-size list allows set, so blanks are
        // replaced in place.
        resultados.set(0, StringUtils.isBlank(resultados.get(0)) ? "0" : resultados.get(0));
        resultados.set(1, StringUtils.isBlank(resultados.get(1)) ? "0,00" : resultados.get(1));
        resultados.set(2, StringUtils.isBlank(resultados.get(2)) ? "0,00" : resultados.get(2));
        // The header row ids give each lost-bunch entry its codigo-descriptivo risk key.
        HBox filaHead = (HBox) vBoxRiesgos.getChildren().get(0);
        HBox fila1 = (HBox ) vBoxRiesgos.getChildren().get(1);
        List<AgroTextFieldNumerico> cajasRiesgos = Arrays.asList((AgroTextFieldNumerico) fila1.getChildren().get(0),
                (AgroTextFieldNumerico) fila1.getChildren().get(1),
                (AgroTextFieldNumerico) fila1.getChildren().get(2),
                (AgroTextFieldNumerico) fila1.getChildren().get(3));
        Muestra nuevaMuestra = new Muestra();
        nuevaMuestra.setNumeroRacimosCarga(Integer.parseInt(resultados.get(0)));
        nuevaMuestra.setProduccionDeCarga(Utils.stringToBigDecimal(resultados.get(1)));
        nuevaMuestra.setProduccionFueraDeCarga(Utils.stringToBigDecimal(resultados.get(2)));
        // Total production is the BigDecimal sum of the two converted productions, not the text in
        // the total box.
        nuevaMuestra.setProduccionTotal(nuevaMuestra.getProduccionDeCarga().add(nuevaMuestra.getProduccionFueraDeCarga()));
        for (int i = 0 ; i < cajasRiesgos.size() ; i++) {
            AgroTextFieldNumerico caja = cajasRiesgos.get(i);
            // Only editable columns, the ones carrying a risk, become lost-bunch entries. Each
            // entry takes its column's header label id as its risk key.
            if (caja.isEditable()) {
                RacimosPerdidosRiesgo riesgoPerdidaRacimo = new RacimosPerdidosRiesgo();
                riesgoPerdidaRacimo.setRacimosPerdidos(Utils.stringToBigDecimal(caja.getText()));
                riesgoPerdidaRacimo.setRiesgo(((Label)filaHead.getChildren().get(i)).getId());
                nuevaMuestra.getRacimosPerdidosRiesgo().add(riesgoPerdidaRacimo);
            }
        }
        RacimosPerdidosRiesgo riesgoPerdidaRacimo = null;
        
        // The sample is only appended here. The caller recomputes the averages and totals
        // afterwards.
        getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getMuestras().getMuestra().add(nuevaMuestra);
    }

    /**
     * get de las tasaciones
     * @return
     */
    public TasacionHC getTasacionHC() {
        // Every access goes through the static MainApp.tasacionHC. This controller therefore works
        // on whichever tasación is set there at the moment of each call.
        return MainApp.tasacionHC;
    }

    public void setCombosMuestreo(String[] muestreoTomado) {
        // The array reference is kept as passed.
        combosMuestreo = muestreoTomado;
    }

    public String[] getCombosMuestreo() {
        return combosMuestreo;
    }

	/**
	 * Exposes the compensation box to other classes.
	 */
	public JFXTextField getTextFieldPorcentajeDanoCompensacion() {
		return textFieldPorcentajeDanoCompensacion;
	}

	public void setTextFieldPorcentajeDanoCompensacion(
			JFXTextField textFieldPorcentajeDanoCompensacion) {
		this.textFieldPorcentajeDanoCompensacion = textFieldPorcentajeDanoCompensacion;
	}
    
    
}
