/*
 * Drives the JavaFX screen for a definitive nut-sampling appraisal split into three strata,
 * reading and writing everything in the shared MainApp.tasacionHC model. init(HojaCampoController)
 * sets the enabled and visible state, fills the sample-type combo, creates a zeroed model if none
 * exists, copies the model into the fields and then attaches the listeners. Each stratum is a tab
 * loaded from FXML with its own controller, and this class builds its sample table and wires its
 * fields. Leaving a field or pressing OK writes the value into the model. Some inputs then run the
 * calculator chosen by FactoriaCalculos and call loadValues, which rebuilds every tab from the
 * model. setHojaCampoMuestreoController must be called before init because its combos are read
 * during setup.
 */
package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.CalculoRendimientoAsegurado;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaDefinitivaFrutosSecos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.DatosVisitasAnteriores;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.Estrato3725;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.ResultadoCalculos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.ResumenEstrato;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.ResumenMuestreo3725;
import es.agroseguro.tipostablet2020.RendimientoAsegurado;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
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
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * setMainApp and setHojaCampoMuestreoController are expected before init; the stratum tabs take
 * their MainApp from RootController rather than from this field.
 */
public class Muestreo3725FrutalesDefinitivaController implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(Muestreo3725FrutalesDefinitivaController.class);

    /**
     * Fixed stratum count, used by inicializarEstratos to create the strata and by cargarEstratos
     * and cargarValoresNumMuestrasFijas to index them 0..2, so a loaded model must already hold at
     * least three strata or get() throws.
     */
    private static final int NUM_ESTRATOS = 3;

    /**
     * FXML for one stratum tab, loaded again for each of the three strata on every rebuild in
     * cargarEstratos.
     */
    private final String ESTRATO = "/agro/tasclient/muestreo/frutales/definitiva/view/Muestreo3725FrutalesPestanaEstrato.fxml";
	/**
	 * FXML for the previous-visits dialog opened by abrirDatosVisitasAnteriores.
	 */
	private final String VISITASANTERIORES = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/DialogMuestreo3725FrutalesDatosVisitasAnteriores.fxml";

	/**
	 * Inline style for the editable sample input cells: white background with a grey border, built
	 * into each stratum table.
	 */
	private final String labelStyleEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C; "
			+ " -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; "
			+ "-fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";

	/**
	 * Same cell style with a grey background, used for the read-only average cells so they look
	 * different from the inputs.
	 */
	private final String labelStyleNonEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C; "
			+ " -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; "
			+ "-fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";

	private final String celdaAmarilla="-fx-font-family:System; -fx-border-color: #5C5C5C; "+" -fx-border-style: solid; -fx-border-width: 1.0px; "+
		    " -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ";

	
	
	/**
	 * Used as the owner passed to the previous-visits popup; the stratum controllers get
	 * RootController.mainApp instead.
	 */
	private MainApp mainApp;

	private HojaCampoController hojaCampoController;
	
    @FXML
    private AnchorPane anchorPane1;

    @FXML
    private AnchorPane anchorPane2;

    @FXML
    private AnchorPane anchorPane3_17;

    @FXML
    private AnchorPane anchorPane4;

    @FXML
    private AnchorPane anchorPane5;

    @FXML
    private AnchorPane anchorPaneEstratos;


    /**
     * Summary inputs that the user fills in by hand when the screen runs without sampling;
     * controlVisibilidadComponentesConMuestreo greys them out and locks them otherwise.
     */
    @FXML
    private JFXTextField textFieldAfeccionCantidad;


    @FXML
    private JFXTextField textFieldProduccionAfectadaHC;


    @FXML
    private JFXTextField textFieldPRE;


    @FXML
    private JFXTextField textFieldPRF;


    @FXML
    private JFXTextField textFieldPorcentajeDano;

    @FXML
    private JFXTextField textFieldKgPerdCantidad;


    @FXML
    private JFXTextField textFieldFrutosKilo;


    @FXML
    private JFXTextField textFieldNumMuesProduccion;


    @FXML
    private JFXTextField textFieldUnidadesMuestreadas;


    @FXML
    private JFXTextField textFieldKgArbol;


    @FXML
    private JFXTextField textFieldKgMarco;


    @FXML
    private JFXTextField textFieldPAseg;
    
    /**
     * The item position plus one is stored as tipoMuestra, so the stored number depends on the
     * order in which the combo was filled.
     */
    @FXML
    private JFXComboBox<String> comboBoxTipoMuestra;

    /**
     * Holds one tab per stratum; cargarEstratos clears it and rebuilds it after every
     * recalculation.
     */
    @FXML
    private TabPane tabPaneEstratos;

    
    private String[] combosMuestreo;
    
    /**
     * Sibling controller whose ComboBoxConMuestreo sets the visibility mode and whose
     * SistemasCalculo value is handed to each stratum tab.
     */
    private HojaCampoMuestreoController hojaCampoMuestreoController;

    /**
     * Rebuilt by cargarEstratos, one stratum controller per tab in tab order; a stratum whose FXML
     * fails to load gets no entry.
     */
    private List<Muestreo3725FrutalesPestanaEstratoController> listadoEstratos = null;

    /**
     * Index of the selected stratum tab, kept by the tab listener and re-selected on each rebuild
     * so a recalculation does not leave the user on a different stratum.
     */
    private int pestanaSeleccionada = 0;

    /**
     * Left empty because setup needs the shared model and the sibling controller, which only exist
     * when init(HojaCampoController) is called.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {

    }

	@FXML
	public void abrirDatosVisitasAnteriores(final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDatosVisitasAnteriores");
		// Opens the previous-visits dialog in a new Stage and hands this controller to the
		// dialog's controller.
		PopupUtils.showPopUpGeneric(VISITASANTERIORES,
				new Stage(), mainApp, -1d, -1d, this,
				new Muestreo3725FrutalesDatosVisitasAnterioresController(), mainApp,false,"Visitas Anteriores",null,"init");
	}


    /**
     * A new model is created only when none exists, so reopening the screen keeps the data already
     * entered.
     */
    public void inicializarObjetos() {
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos() == null) {
            crearNuevoMuestreo();
        }
    }

    /**
     * The container must be set first, because both initialisers reach it through getTasacionHC()
     * and would hit a null otherwise.
     */
    public void crearNuevoMuestreo() {
        getTasacionHC().getMuestreo().setMuestreoFrutaDefinitivaFrutosSecos(new MuestreoFrutaDefinitivaFrutosSecos());
        inicializarResumenMuestreo();
        inicializarEstratos();
    }

    /**
     * Fills every summary value with zero or a default so that later formatting and calculations
     * do not meet nulls; tipoMuestra starts at 1 and unidadesMuestreadas at 1.
     */
    private void inicializarResumenMuestreo() {
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().setResumenMuestreo(new ResumenMuestreo3725());
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setAfeccionCantidad(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setProduccionArbolParcela(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setPre(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setPrf(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setDanio(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setKilosPerdidosCantidad(0);
        // Value 1 selects combo index 0, which is "Kilos" when the combo was filled by
        // loadComboBox.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setTipoMuestra(1);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setFrutosKg(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setNumeroMuestrasProduccionParcela(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setUnidadesMuestreadas(1);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setProduccionAfectadaArbolParcela(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setProduccionAfectadaSueloParcela(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setProduccionAfectadaTotalParcela(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setProduccionTotalCalculadaParcela(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setPREInicial(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setDaniosInicial(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setDanioCantidad1(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setDanioCantidad2(new BigDecimal(0));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setDanioTotal(new BigDecimal(0));
        DatosVisitasAnteriores datosVisitasAnteriores = new DatosVisitasAnteriores();
        // The previous-visit data starts with a loss limit of 100 and zero previous damage and
        // expected production.
        datosVisitasAnteriores.setLimiteMaximoPerdidas(new BigDecimal(100));
        datosVisitasAnteriores.setDanioCantidadAnterior(new BigDecimal(0));
        datosVisitasAnteriores.setProduccionRealEsperadaAnterior(0);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setDatosVisitasAnteriores(datosVisitasAnteriores);
        // Insured yield is taken from CalculoRendimientoAsegurado once, when the model is created,
        // and is not recomputed when the screen is reopened.
        CalculoRendimientoAsegurado calculoRendimiento = new CalculoRendimientoAsegurado();
        RendimientoAsegurado rendimientoAsegurado = new RendimientoAsegurado();
        // Kilograms per tree and per frame are rounded to two decimals with HALF_UP, for example
        // 7.125 becomes 7.13.
        rendimientoAsegurado.setKgArbol(new BigDecimal(calculoRendimiento.getKilosArbolParcela()).setScale(2, RoundingMode.HALF_UP));
        rendimientoAsegurado.setKgMarco(new BigDecimal(calculoRendimiento.getKgMarco()).setScale(2, RoundingMode.HALF_UP));
        // The cast drops the fraction instead of rounding, so 1234.9 is stored as 1234.
        rendimientoAsegurado.setPAsegSReal((int)calculoRendimiento.getRendimientoAseguradoSuperficieReal());
        
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setRendimientoAsegurado(rendimientoAsegurado);
    }

    /**
     * Appends three strata to the list of the freshly created container; only the first stratum
     * gets a tree count, and all calculated results start at zero.
     */
    private void inicializarEstratos() {
        for (int i = 0;i < NUM_ESTRATOS;i++) {
            Estrato3725 estrato = new Estrato3725();
            estrato.setNombreEstrato("");
            if (i == 0) {

                // The first stratum takes the number of real units from the appraisal's variable
                // data, truncated to an int, or 0 when that value is absent.
                estrato.setNumeroArboles(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales()==null ? 0 
                		:getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue());
                
            } else {
                estrato.setNumeroArboles(0);
            }
            estrato.setNumeroMuestrasProduccionEstrato(0);
            estrato.setFrutosSueloVisitasTardiasAnteriores(new BigDecimal(0));
            estrato.setProduccionRecolectada(0);
            estrato.setArbolesRecolectadosTotalmente(0);
            ResumenEstrato resumen = new ResumenEstrato();
            ResultadoCalculos calculos = new ResultadoCalculos();
            resumen.setResultadoCalculos(calculos);
            calculos.setKilosArbol(new BigDecimal(0));
            calculos.setKilosSuelo(new BigDecimal(0));
            calculos.setKilosTotal(new BigDecimal(0));
            calculos.setProduccionAfectadaArbol(0);
            calculos.setProduccionAfectadaSuelo(0);
            calculos.setProduccionAfectadaTotal(0);
            calculos.setProduccionArbol(0);
            calculos.setProduccionTotalCalculada(0);
            calculos.setFrutosKgArbolMedia(new BigDecimal(0));
            calculos.setFrutosSueloMedia(new BigDecimal(0));
            resumen.setResultadoCalculos(calculos);

            estrato.setResumen(resumen);

            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().add(estrato);

        }
    }    
    
	/**
	 * In consultation mode (ConstantesEntorno.aperturaConsulta true) every pane and the
	 * sample-type combo are disabled, so nothing on the screen can be edited.
	 */
	private void controlVisibilidadCampos() {
		anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPane2.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPane3_17.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPane4.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPane5.setDisable(ConstantesEntorno.aperturaConsulta);
		comboBoxTipoMuestra.setDisable(ConstantesEntorno.aperturaConsulta);
	}    
	
	/**
	 * Switches between manual entry and sampling. With "NO" the five summary fields become
	 * editable and the sampling panes are hidden. With any other value those fields are greyed and
	 * read-only, because the calculation fills them, and the panes are shown. The sibling combo
	 * must already hold a value, because equals is called on it.
	 */
	private void controlVisibilidadComponentesConMuestreo() {
		boolean banConMuestreo = true;
		
		if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
			banConMuestreo=false;
			textFieldAfeccionCantidad.setStyle("");
			textFieldAfeccionCantidad.setFocusTraversable(true);
			textFieldAfeccionCantidad.setEditable(true);

			textFieldProduccionAfectadaHC.setStyle("");
			textFieldProduccionAfectadaHC.setFocusTraversable(true);
			textFieldProduccionAfectadaHC.setEditable(true);

			textFieldPRE.setStyle("");
			textFieldPRE.setFocusTraversable(true);
			textFieldPRE.setEditable(true);

			textFieldPRF.setStyle("");
			textFieldPRF.setFocusTraversable(true);
			textFieldPRF.setEditable(true);

			textFieldPorcentajeDano.setStyle("");
			textFieldPorcentajeDano.setFocusTraversable(true);;
			textFieldPorcentajeDano.setEditable(true);
		}else{
			textFieldAfeccionCantidad.setStyle("-fx-background-color:#EEEEEE;");
			textFieldAfeccionCantidad.setFocusTraversable(false);
			textFieldAfeccionCantidad.setEditable(false);

			textFieldProduccionAfectadaHC.setStyle("-fx-background-color:#EEEEEE;");
			textFieldProduccionAfectadaHC.setFocusTraversable(false);
			textFieldProduccionAfectadaHC.setEditable(false);

			textFieldPRE.setStyle("-fx-background-color:#EEEEEE;");
			textFieldPRE.setFocusTraversable(false);
			textFieldPRE.setEditable(false);

			textFieldPRF.setStyle("-fx-background-color:#EEEEEE;");
			textFieldPRF.setFocusTraversable(false);
			textFieldPRF.setEditable(false);

			textFieldPorcentajeDano.setStyle("-fx-background-color:#EEEEEE;");
			textFieldPorcentajeDano.setFocusTraversable(false);;
			textFieldPorcentajeDano.setEditable(false);						
		}
		
		anchorPane3_17.setVisible(banConMuestreo);
		anchorPane4.setVisible(banConMuestreo);
		// This pane stays visible in both modes.
		anchorPane5.setVisible(true);
		anchorPaneEstratos.setVisible(banConMuestreo);
	}
    
    
    
	/**
	 * The order matters. The combo must be filled before loadValues selects an item, and the model
	 * must exist before it is read. Listeners are attached only after the first load, so the
	 * initial select and setText calls do not trigger a calculation.
	 */
	public void init(HojaCampoController hojaCampoController) {
		this.hojaCampoController=hojaCampoController;
		controlVisibilidadCampos();
	    controlVisibilidadComponentesConMuestreo();
		loadComboBox();
		inicializarObjetos();
		loadValues();
		loadListeners();
		ClaseObjetoUtils.camposCopiarPegar(this);
	}	

    /**
     * Refreshes the summary fields and then rebuilds all stratum tabs from the model; it runs at
     * start-up and after every calculation.
     */
    private void loadValues() {
        cargarValoresFijos();
        cargarEstratos();
    }

    public MainApp getMainApp() {
        return mainApp;
    }

    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    /**
     * Fills the combo with Frutos first and Kilos second, so here stored tipoMuestra 1 means
     * Frutos.
     */
    private void loadComboBoxes() {
    	comboBoxTipoMuestra.getItems().addAll
    		(Arrays.asList(new String[] { "Frutos", "Kilos"}));
    }

    /**
     * Lighter entry point that only fills the combo and rebuilds the tabs; it neither creates the
     * model nor attaches listeners, so the model must already exist.
     */
    public void init() {
        loadComboBoxes();
        cargarEstratos();
    }

    public HojaCampoController getHojaCampoController() {
        return hojaCampoController;
    }

    public void setHojaCampoController(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
    }
    
	/**
	 * Used by init(HojaCampoController): Kilos is index 0 (tipoMuestra 1) and Frutos is index 1
	 * (tipoMuestra 2).
	 */
	private void loadComboBox(){
    	comboBoxTipoMuestra.getItems().addAll
    		(Arrays.asList(new String[] { "Kilos", "Frutos"}));
	}

    /**
     * Copies the summary values into the fields, decimals with two places through
     * bigDecimalToString3. Only the lost-kilos value and the three insured-yield values have null
     * fallbacks; the others are expected to be set, as inicializarResumenMuestreo does.
     */
    private void cargarValoresFijos() {
        LOGGER.info("Cargando valores fijos");
        
        textFieldAfeccionCantidad.setText(FormatUtils.bigDecimalToString3(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getAfeccionCantidad(),2));
        textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getProduccionAfectadaTotalParcela()));
        textFieldPRE.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getPre()));
        textFieldPRF.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getPrf()));
        
        textFieldPorcentajeDano.setText(FormatUtils.bigDecimalToString3(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getDanio(),2));

        if(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getKilosPerdidosCantidad()==null){
        	textFieldKgPerdCantidad.setText("0");
        }else{
        	textFieldKgPerdCantidad.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getKilosPerdidosCantidad()));
        }

        // tipoMuestra is 1-based, so 1 selects index 0 and 2 selects index 1.
        comboBoxTipoMuestra.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getTipoMuestra() - 1);
        
        // Fruits per kilo is formatted with a comma separator and trimmed of padding.
        textFieldFrutosKilo.setText(FormatUtils.bigDecimalToString(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getFrutosKg(),",").trim());
        
        textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getUnidadesMuestreadas()));
		
		
        
        textFieldKgArbol.setText((getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getRendimientoAsegurado().getKgArbol() == null) ? "0,00"
                : FormatUtils.bigDecimalToString3(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getRendimientoAsegurado().getKgArbol(),2));		
        
		
        textFieldKgMarco.setText((getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getRendimientoAsegurado().getKgMarco() == null) ? "0,00"
                : FormatUtils.bigDecimalToString3(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getRendimientoAsegurado().getKgMarco(),2));		
		
        textFieldPAseg.setText((getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal() == null) ? "0"
        		: FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal()));		
		
		
        // Recomputes the parcel sample total on every refresh, so it follows samples added since
        // the last load.
        cargarValoresNumMuestrasFijas();

    }
    
    /**
     * Parcel total = sum over the three strata of (samples in the stratum × sampled units). For
     * example, 2, 3 and 0 samples with 4 units gives (2+3+0)×4 = 20. The total is written to the
     * model before the units field is enabled or disabled, because
     * habilitarDeshabilitarUnidadesMuestreadas reads it from there.
     */
    private void cargarValoresNumMuestrasFijas(){
        int numMuestras=0;

        for(int indiceEstrato = 0; indiceEstrato < NUM_ESTRATOS;indiceEstrato++){
        	numMuestras+=(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(indiceEstrato).getMuestrasProduccion().size()*getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getUnidadesMuestreadas());
        }
        
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setNumeroMuestrasProduccionParcela(numMuestras);
        
        habilitarDeshabilitarUnidadesMuestreadas();        

        textFieldNumMuesProduccion.setText(FormatUtils.integerToStringFormatted(numMuestras)); 
    }    

    /**
     * Throws away the old tabs and controllers and creates new ones, so every field and listener
     * on a tab is new after each rebuild, and typed-but-unsaved sample inputs are lost.
     */
    private void cargarEstratos() {
        LOGGER.info("Cargando valores para cada uno de los estratos");
        tabPaneEstratos.getTabs().clear();
        listadoEstratos = new ArrayList<>();
        for (int i = 0;i < NUM_ESTRATOS;i++) {
            try {
                // Tab titles are 1-based: "Estrato1", "Estrato2", "Estrato3".
                Tab tab = new Tab("Estrato".concat(String.valueOf((i + 1))));
                Muestreo3725FrutalesPestanaEstratoController controller = new Muestreo3725FrutalesPestanaEstratoController();
                FXMLLoader loader = new FXMLLoader();
                loader.setLocation(getClass().getResource(ESTRATO));
                tab.setContent((Node)loader.load());

                // The controller actually used is the one the FXMLLoader created for the loaded
                // view, so its injected fields are available to the setters below.
                controller = loader.getController();
                controller.setMainApp(RootController.mainApp);
                // The 1-based tab number is how the stratum controller and the listeners here find
                // their stratum: index numeroPestana - 1 in the model list.
                controller.setNumeroPestana(i + 1);
                controller.setSistemaCalculo(hojaCampoMuestreoController.SistemasCalculo.getValue());
                controller.getTextFieldNombre().setUserData(50);
                controller.setControladorOrigen(this);
                // Runs after the number is set, because it reads the stratum at numeroPestana - 1.
                setearValoresEstratos(controller);
                listadoEstratos.add(controller);
                tabPaneEstratos.getTabs().add(tab);
                // Selects the remembered tab index after each addition.
                tabPaneEstratos.getSelectionModel().select(pestanaSeleccionada);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public void controlesSistemaCalculo(String sistemaCalculo) {

    }

    /**
     * Builds the sample table first and then fills the tab's other fields and attaches their
     * listeners.
     */
    private void setearValoresEstratos(Muestreo3725FrutalesPestanaEstratoController controller) {
        loadTablaMuestreo3725(controller);
        cargarDemasValores(controller);

    }

    /**
     * Builds the stratum's sample grid in the stratum controller's boxes: a header row, an entry
     * row with two numeric inputs and a read-only row of averages. The OK and Muestras buttons go
     * in the side column. Both boxes are cleared first, so calling it again does not duplicate
     * rows.
     */
    public void loadTablaMuestreo3725(Muestreo3725FrutalesPestanaEstratoController controller) {

        controller.getvBoxProduccion().setSpacing(0);
        controller.getvBoxProduccion().getChildren().clear();
        controller.getvBoxProduccionBotones().getChildren().clear();

        // The row width equals the two column widths added together: 199 + 149 = 348.
        int anchoFila = 348;
        int anchoEtiquetaArbol = 199;
        int anchoEtiquetaSuelo = 149;
        int espacio = 0;

        HBox hBoxProdLabels = new HBox();
        hBoxProdLabels.setSpacing(espacio);
        hBoxProdLabels.setPrefWidth(anchoFila);
        hBoxProdLabels.setPrefHeight(60);


        Label labelArbol = new Label();
        Label labelSuelo = new Label();

        String ESTILOCABECERA = "-fx-font-family:System; -fx-border-color: #5C5C5C; "
                + " -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; "
                + "-fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
        labelArbol.setPrefSize(anchoEtiquetaArbol, 60);
        labelArbol.setText("Frutos/Kg. Árbol");
        labelArbol.setStyle(ESTILOCABECERA);
        labelArbol.setWrapText(true);
        labelArbol.setAlignment(Pos.CENTER);
        labelArbol.setFocusTraversable(false);


        labelSuelo.setPrefSize(anchoEtiquetaSuelo, 60);
        labelSuelo.setText("Frutos Suelo");
        labelSuelo.setStyle(ESTILOCABECERA);
        labelSuelo.setWrapText(true);
        labelSuelo.setAlignment(Pos.CENTER);
        labelSuelo.setFocusTraversable(false);

        hBoxProdLabels.getChildren().addAll(labelArbol, labelSuelo);

        controller.getvBoxProduccion().getChildren().add(hBoxProdLabels);

        // OK saves the two entry inputs as one new sample; its handler is attached further down,
        // once the inputs exist.
        Button buttonOk = new Button("OK");
        buttonOk.setPrefSize(90, 60);
        buttonOk.getStyleClass().add("botonesVerdes");

        controller.getvBoxProduccionBotones().getChildren().add(buttonOk);

        HBox hBoxProdTextBoxs = new HBox();
        hBoxProdTextBoxs.setSpacing(espacio);
        hBoxProdTextBoxs.setPrefWidth(anchoFila);
        hBoxProdTextBoxs.setPrefHeight(40);

        hBoxProdTextBoxs.setId("fila1Produccion");

        HBox hBoxProdMedia = new HBox();
        hBoxProdMedia.setSpacing(espacio);
        hBoxProdMedia.setPrefWidth(anchoFila);
        hBoxProdMedia.setPrefHeight(40);

        hBoxProdMedia.setId("fila2Produccion");

        AgroTextFieldNumerico textFieldFrutosKgArbol = new AgroTextFieldNumerico();
        textFieldFrutosKgArbol.setId("cajaFrutosKilosArbol");
        AgroTextFieldNumerico textFieldFrutosSuelo = new AgroTextFieldNumerico();
        textFieldFrutosSuelo.setId("cajaFrutosSuelo");
        TextField textFieldMediaFrutosKgArbol = new TextField();

        TextField textFieldMediaFrutosSuelo = new TextField();

        textFieldFrutosKgArbol.setText("");
        textFieldFrutosKgArbol.setUserData(5);
        textFieldFrutosKgArbol.setStyle(labelStyleEditable);
        // Any earlier key handler is cleared here; the validating handler is set after the
        // averages row is built.
        textFieldFrutosKgArbol.setOnKeyTyped(null);
        textFieldFrutosKgArbol.setEditable(true);

        textFieldFrutosSuelo.setText("");
        textFieldFrutosSuelo.setUserData(5);
        textFieldFrutosSuelo.setStyle(labelStyleEditable);
        textFieldFrutosSuelo.setOnKeyTyped(null);
        textFieldFrutosSuelo.setEditable(true);
        
        
        // The inputs take their widths from the header labels so that the columns line up.
        textFieldFrutosKgArbol.setPrefSize(labelArbol.getPrefWidth(), hBoxProdTextBoxs.getPrefHeight());
        textFieldFrutosSuelo.setPrefSize(labelSuelo.getPrefWidth(), hBoxProdTextBoxs.getPrefHeight());

        hBoxProdTextBoxs.getChildren().addAll(textFieldFrutosKgArbol , textFieldFrutosSuelo);

        controller.getvBoxProduccion().getChildren().add(hBoxProdTextBoxs);


        
        // Averages come from the calculated results of this tab's stratum, found at numeroPestana
        // - 1; null averages show as "0,00".
        ResultadoCalculos valores=getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(controller.getNumeroPestana()-1).getResumen().getResultadoCalculos();        
        
        textFieldMediaFrutosKgArbol.setText(valores.getFrutosKgArbolMedia() !=null ? FormatUtils.bigDecimalToString3(valores.getFrutosKgArbolMedia(), 2) : "0,00");
        textFieldMediaFrutosKgArbol.setStyle(labelStyleNonEditable);
        textFieldMediaFrutosKgArbol.setEditable(false);
        textFieldMediaFrutosKgArbol.setFocusTraversable(false);
        textFieldMediaFrutosKgArbol.setId("cajaFrutosKilosArbolDisabled");



        textFieldMediaFrutosSuelo.setText(valores.getFrutosSueloMedia() !=null ? FormatUtils.bigDecimalToString3(valores.getFrutosSueloMedia(),2) : "0,00");
        textFieldMediaFrutosSuelo.setStyle(labelStyleNonEditable);
        textFieldMediaFrutosSuelo.setEditable(false);
        textFieldMediaFrutosSuelo.setFocusTraversable(false);
        textFieldMediaFrutosSuelo.setId("cajaFrutosSueloDisabled");

        textFieldMediaFrutosKgArbol.setPrefSize(labelArbol.getPrefWidth(), hBoxProdMedia.getPrefHeight());
        textFieldMediaFrutosSuelo.setPrefSize(labelSuelo.getPrefWidth(), hBoxProdMedia.getPrefHeight());

        hBoxProdMedia.getChildren().addAll(textFieldMediaFrutosKgArbol, textFieldMediaFrutosSuelo );

        controller.getvBoxProduccion().getChildren().add(hBoxProdMedia);

        Button buttonMuestras = new Button("Muestras");
        buttonMuestras.setPrefSize(90, 80);
        buttonMuestras.setWrapText(true);
        // The button shows its label above the stratum's sample count, for example "Muestras" then
        // "3" when three samples are stored.
        buttonMuestras.setText(buttonMuestras.getText() + "\n" + getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(controller.getNumeroPestana()-1).getMuestrasProduccion().size());
        buttonMuestras.getStyleClass().add("botonesVerdes");
        buttonMuestras.setTextAlignment(TextAlignment.CENTER);

        controller.getvBoxProduccionBotones().getChildren().add(buttonMuestras);

        // Recomputes the parcel sample total, so the summary matches the counts just shown on the
        // button.
        cargarValoresNumMuestrasFijas();
        
        // The detail view of the stratum's stored samples is opened by the stratum controller
        // itself.
        buttonMuestras.setOnAction(event -> {
            controller.abrirDetalleMuestrasProduccion(event);
        });        


		// Reads both inputs, rejects the sample only when the stratum's tree count is blank,
		// appends it to the stratum and recalculates. The recalculation rebuilds the tabs, so the
		// entry row comes back empty.
		buttonOk.setOnAction(event -> {
            List<String> datos = Arrays.asList(textFieldFrutosKgArbol.getText(), textFieldFrutosSuelo.getText());
            if (validarValoresEntrada(datos,controller.getTextFieldNumArboles().getText())) {
            	guardarMuestraEnModeloDeDatos(datos,controller.getNumeroPestana()-1);
                realizacionCalculosFrutosSecos();
                habilitarDeshabilitarUnidadesMuestreadas();
            }
        });
        
        // The validation call filters each keystroke using the limits 4 and 2; the converted value
        // is discarded.
        textFieldFrutosKgArbol.setOnKeyTyped(event -> {
        	Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
        });
        // On focus loss a blank input becomes "0,0" and is then parsed and shown with two
        // decimals. Only the field changes; the model is written only when OK is pressed.
        textFieldFrutosKgArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
	                if(StringUtils.isBlank(textFieldFrutosKgArbol.getText())){
	                	textFieldFrutosKgArbol.setText("0,0");
	                }				
					BigDecimal bigDecimal = Utils.stringToBigDecimal(textFieldFrutosKgArbol.getText());
					textFieldFrutosKgArbol.setText(FormatUtils.bigDecimalToString3(bigDecimal,2));
				}
			}
		});
		
        // Same keystroke filter and focus-loss formatting as the fruits-per-kilo input, applied to
        // the ground-fruit input.
        textFieldFrutosSuelo.setOnKeyTyped(event -> {
        	Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
		});    
		textFieldFrutosSuelo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
	                if(StringUtils.isBlank(textFieldFrutosSuelo.getText())){
	                	textFieldFrutosSuelo.setText("0,0");
	                }				
					BigDecimal bigDecimal = Utils.stringToBigDecimal(textFieldFrutosSuelo.getText());
					textFieldFrutosSuelo.setText(FormatUtils.bigDecimalToString3(bigDecimal,2));
				}
			}
		});
          
    }

    /**
     * Listeners go on first and the texts are set afterwards. setText does not move focus, so
     * filling the fields does not write back to the model or start a calculation.
     */
    private void cargarDemasValores(Muestreo3725FrutalesPestanaEstratoController controller) {
        loadListenersEstrato(controller);
        
        // The tab number is 1-based, so tab 1 reads stratum 0.
        int indiceEstrato = controller.getNumeroPestana()-1;
        
        Estrato3725 estrato = getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(indiceEstrato);
        ResultadoCalculos valores=estrato.getResumen().getResultadoCalculos();
        controller.getTextFieldNombre().setText(estrato.getNombreEstrato());
        controller.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(estrato.getNumeroArboles())
		);
        
        // The displayed sample count is samples × sampled units, for example 3 samples × 2 units
        // shows 6.
        controller.getTextFieldNumMuesProd().setText(FormatUtils.integerToStringFormatted(
        		estrato.getMuestrasProduccion().size()*getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getUnidadesMuestreadas())
        	);
        
        
        controller.getTextFieldVistaTardia().setText(FormatUtils.bigDecimalToString3(estrato.getFrutosSueloVisitasTardiasAnteriores(),2));
        

        // The calculated kilos and production figures come from the stratum's ResultadoCalculos,
        // in the form the last calculation left them.
        controller.getTextFieldKilosArbol().setText(FormatUtils.bigDecimalToString3(valores.getKilosArbol(),2));

        controller.getTextFieldKilosSuelo().setText(FormatUtils.bigDecimalToString3(valores.getKilosSuelo(),2));
        controller.getTextFieldKilosTotal().setText(FormatUtils.bigDecimalToString3(valores.getKilosTotal(),2));
        controller.getTextFieldProduccionArbol().setText(FormatUtils.integerToStringFormatted(valores.getProduccionAfectadaArbol()));
        controller.getTextFieldProduccionSuelo().setText(FormatUtils.integerToStringFormatted(valores.getProduccionAfectadaSuelo()));
        controller.getTextFieldProduccionTotal().setText(FormatUtils.integerToStringFormatted(valores.getProduccionAfectadaTotal()));
        controller.getTextFieldProdAfecHC().setText(FormatUtils.integerToStringFormatted(valores.getProduccionArbol()));
        controller.getTextFieldProdTotal().setText(FormatUtils.integerToStringFormatted(valores.getProduccionTotalCalculada()));

    }

    /**
     * Wires the stratum's own inputs. Each listener finds its stratum through getNumeroPestana() -
     * 1 when it fires. The fields are new after every rebuild, so the listeners never pile up on
     * old fields.
     */
    private void loadListenersEstrato(Muestreo3725FrutalesPestanaEstratoController muestreo3725FrutalesPestanaEstratoController) {
        // The name keystroke check is delegated to ValidacionPeritoUtils.lenghtValidation.
        muestreo3725FrutalesPestanaEstratoController.getTextFieldNombre().setOnKeyTyped(event -> {
            ValidacionPeritoUtils.lenghtValidation(event);
        });
        // On focus loss the name is copied into the stratum unchanged, with blank text stored as
        // an empty string; no calculation runs.
        muestreo3725FrutalesPestanaEstratoController.getTextFieldNombre().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
	                if(StringUtils.isBlank(muestreo3725FrutalesPestanaEstratoController.getTextFieldNombre().getText())){
	                	muestreo3725FrutalesPestanaEstratoController.getTextFieldNombre().setText("");
	                }
	                getTasacionHC().getMuestreo().
	        		getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(muestreo3725FrutalesPestanaEstratoController.getNumeroPestana()-1).
	        		setNombreEstrato(muestreo3725FrutalesPestanaEstratoController.getTextFieldNombre().getText());
								
				}
			}
		});
        
       // Tree count keystrokes are limited to digits and a length of 6, so the dot-stripped text
       // below can be parsed as an int.
       muestreo3725FrutalesPestanaEstratoController.getTextFieldNumArboles().setOnKeyTyped(event -> {
    	   Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 6));
        });
    // Blank becomes "0". Thousands dots are removed before parsing, so "1.250" is stored as 1250
    // and shown formatted again. The calculation then runs, which rebuilds the tab.
    muestreo3725FrutalesPestanaEstratoController.getTextFieldNumArboles().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
	                if(StringUtils.isBlank(muestreo3725FrutalesPestanaEstratoController.getTextFieldNumArboles().getText())){
	                	muestreo3725FrutalesPestanaEstratoController.getTextFieldNumArboles().setText("0");
	                }
	                
	                getTasacionHC().getMuestreo().
	        		getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(muestreo3725FrutalesPestanaEstratoController.getNumeroPestana()-1).
	        		setNumeroArboles(Integer.parseInt(muestreo3725FrutalesPestanaEstratoController.getTextFieldNumArboles().getText().replace(".", "")));
								
                    muestreo3725FrutalesPestanaEstratoController.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(
                    		Integer.parseInt(muestreo3725FrutalesPestanaEstratoController.getTextFieldNumArboles().getText().replace(".", ""))
                    		));

                    realizacionCalculosFrutosSecos();
				}
			}
		});        

        
        
        // Late-visit ground-fruit keystrokes are filtered using the limits 4 and 2.
        muestreo3725FrutalesPestanaEstratoController.getTextFieldVistaTardia().setOnKeyTyped(event -> {
            Utils.stringToBigDecimal(
                    ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
        });
        // Blank becomes "0,00"; the parsed value is stored on the stratum, shown with two decimals
        // and followed by a full recalculation.
        muestreo3725FrutalesPestanaEstratoController.getTextFieldVistaTardia().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
	                if(StringUtils.isBlank(muestreo3725FrutalesPestanaEstratoController.getTextFieldVistaTardia().getText())){
	                	muestreo3725FrutalesPestanaEstratoController.getTextFieldVistaTardia().setText("0,00");
	                }
	                BigDecimal vistaTardia = Utils.stringToBigDecimal(muestreo3725FrutalesPestanaEstratoController.getTextFieldVistaTardia().getText());
	                
	                getTasacionHC().getMuestreo().
			        		getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(muestreo3725FrutalesPestanaEstratoController.getNumeroPestana()-1).
			        		setFrutosSueloVisitasTardiasAnteriores(vistaTardia);
									
	                muestreo3725FrutalesPestanaEstratoController.getTextFieldVistaTardia().setText(FormatUtils.bigDecimalToString3(
	                vistaTardia,2)
	                		);

                    realizacionCalculosFrutosSecos();
				}
			}
		});  
    }

    /**
     * Wires the summary fields. Each focus-loss handler fills in a default for blank text, writes
     * the parsed value into ResumenMuestreo3725 and shows it again formatted. Only the sample
     * type, fruits per kilo and sampled units also recalculate.
     */
    private void loadListeners() {

         textFieldAfeccionCantidad.setOnKeyTyped(event -> {
             Utils.stringToBigDecimal(
                 ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
         });
         
		 // Stored without recalculating, because this is one of the values the user enters by hand
		 // in the no-sampling mode.
		 textFieldAfeccionCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
	                if(StringUtils.isBlank(textFieldAfeccionCantidad.getText())){
	                    textFieldAfeccionCantidad.setText("0,00");
	                }
	                getTasacionHC().getMuestreo().
	        		getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setAfeccionCantidad(
	            Utils.stringToBigDecimal(textFieldAfeccionCantidad.getText()));
	                textFieldAfeccionCantidad.setText(FormatUtils.bigDecimalToString3(
	                getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getAfeccionCantidad(),2));
				}
			}
		});          
         
       textFieldProduccionAfectadaHC.setOnKeyTyped(event -> {
           Utils.stringToInteger(
               ValidacionPeritoUtils.numericValidationAndLength(event, 9));
       });
	 // Integer fields drop the thousands dots before parsing, so "12.500" is stored as 12500;
	 // keystrokes are limited to 9 digits, which keeps the value inside int range.
	 textFieldProduccionAfectadaHC.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
	                if(StringUtils.isBlank(textFieldProduccionAfectadaHC.getText())){
	                	textFieldProduccionAfectadaHC.setText("0");
	                }
	                getTasacionHC().getMuestreo().
	        		getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setProduccionAfectadaTotalParcela(
	                Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", "")));
	                textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(
	                		Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", ""))
	                		));
				}
			}
		});         
       
       
       textFieldPRE.setOnKeyTyped(event -> {
           Utils.stringToInteger(
               ValidacionPeritoUtils.numericValidationAndLength(event, 9));
       });
		 // PRE follows the same rule: blank becomes "0", the dots are stripped, the value is
		 // stored and reformatted, and no calculation runs.
		 textFieldPRE.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					if (!newValue) {
		                if(StringUtils.isBlank(textFieldPRE.getText())){
		                	textFieldPRE.setText("0");
		                }
		                getTasacionHC().getMuestreo().
		        		getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setPre(
		                Integer.parseInt(textFieldPRE.getText().replace(".", "")));
		                textFieldPRE.setText(FormatUtils.integerToStringFormatted(
		                Integer.parseInt(textFieldPRE.getText().replace(".", ""))
		                ));
					}
				}
			}); 		 
		 		 
       
       textFieldPRF.setOnKeyTyped(event -> {
           Utils.stringToInteger(
               ValidacionPeritoUtils.numericValidationAndLength(event, 9));
       });
	 // PRF is handled exactly like PRE.
	 textFieldPRF.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
	                if(StringUtils.isBlank(textFieldPRF.getText())){
	                	textFieldPRF.setText("0");
	                }
	                getTasacionHC().getMuestreo().
	        		getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setPrf(
	                Integer.parseInt(textFieldPRF.getText().replace(".", "")));
	                textFieldPRF.setText(FormatUtils.integerToStringFormatted(
	                Integer.parseInt(textFieldPRF.getText().replace(".", ""))
	                ));
				}
			}
		}); 		 
		
       
       textFieldKgPerdCantidad.setOnKeyTyped(event -> {
           Utils.stringToInteger(
               ValidacionPeritoUtils.numericValidationAndLength(event, 9));
       });
		 // Lost kilos uses the same integer handling, so the null fallback in cargarValoresFijos
		 // only matters for models loaded without this value.
		 textFieldKgPerdCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					if (!newValue) {
		                if(StringUtils.isBlank(textFieldKgPerdCantidad.getText())){
		                	textFieldKgPerdCantidad.setText("0");
		                }
		                getTasacionHC().getMuestreo().
		        		getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setKilosPerdidosCantidad(
		                Integer.parseInt(textFieldKgPerdCantidad.getText().replace(".", "")));
		                textFieldKgPerdCantidad.setText(FormatUtils.integerToStringFormatted(
		                Integer.parseInt(textFieldKgPerdCantidad.getText().replace(".", ""))
		                ));
					}
				}
			}); 		 
		 		 
       
       textFieldPorcentajeDano.setOnKeyTyped(event -> {
           Utils.stringToBigDecimal(
               ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
       });
		 // The damage percentage accepts the limits 3 and 2 like the quantity-affected field and
		 // is also stored without recalculating.
		 textFieldPorcentajeDano.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					if (!newValue) {
		                if(StringUtils.isBlank(textFieldPorcentajeDano.getText())){
		                	textFieldPorcentajeDano.setText("0,00");
		                }
		                getTasacionHC().getMuestreo().
		        		getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setDanio(
		        				Utils.stringToBigDecimal(textFieldPorcentajeDano.getText()));
		                textFieldPorcentajeDano.setText(FormatUtils.bigDecimalToString3(
		                		getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getDanio(),2)
		                );
					}
				}
			}); 

		 // Stores the selected position plus one and recalculates. Blank values are ignored, so a
		 // cleared combo does not overwrite the stored type.
		 comboBoxTipoMuestra.valueProperty().addListener(new ChangeListener<String>() {
	            @Override
	            public void changed(ObservableValue<? extends String> observableValue, String oldValue, String newValue) {
	                if (!(StringUtils.isBlank(newValue))) {
	                	getTasacionHC().getMuestreo().
	            		getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setTipoMuestra(comboBoxTipoMuestra.getSelectionModel().getSelectedIndex() + 1);
	                	realizacionCalculosFrutosSecos();
	                }
	            }
	        });		 
		 
	        textFieldFrutosKilo.setOnKeyTyped(event -> {
	            Utils.stringToBigDecimal(
	                ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 1));
	        });		 
			 // Unlike the other decimal fields, the text is turned into plain decimal notation
			 // before parsing ("1.234,5" becomes "1234.5") and is shown again with one decimal.
			 textFieldFrutosKilo.focusedProperty().addListener(new ChangeListener<Boolean>() {
					@Override
					public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
						if (!newValue) {
			                if(StringUtils.isBlank(textFieldFrutosKilo.getText())){
			                	textFieldFrutosKilo.setText("0,0");
			                }
			                getTasacionHC().getMuestreo().
			        		getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setFrutosKg(
			                		Utils.stringToBigDecimal(textFieldFrutosKilo.getText().replace(".", "").replace(",", "."))
			                		);
			                textFieldFrutosKilo.setText(FormatUtils.bigDecimalToString3(
			                getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getFrutosKg(),1
			                		));

			                realizacionCalculosFrutosSecos();							
						}
					}
				}); 		 
			 
	        textFieldUnidadesMuestreadas.setOnKeyTyped(event -> {
	            Utils.stringToInteger(
	                ValidacionPeritoUtils.numericValidationAndLength(event, 2));
	        });
			 // Blank text restores the value already in the model instead of zero, so sampled
			 // units cannot be set to 0 by clearing the field. Keystrokes allow 2 digits; a change
			 // recalculates because every sample count is multiplied by this value.
			 textFieldUnidadesMuestreadas.focusedProperty().addListener(new ChangeListener<Boolean>() {
					@Override
					public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
						if (!newValue) {
			                if(StringUtils.isBlank(textFieldUnidadesMuestreadas.getText())){
			                	textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getUnidadesMuestreadas()));
			                }
			                getTasacionHC().getMuestreo().
			        		getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setUnidadesMuestreadas(
			                Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", "")));
			                textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(
			                Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", ""))
			                ));

			                realizacionCalculosFrutosSecos();							
						}
					}
				}); 		 
			 			 
			 
            // Remembers which stratum tab is selected; the null checks skip the moments while
            // cargarEstratos has cleared the tabs.
            tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {
                @Override
                public void changed(ObservableValue<? extends Tab> observable, Tab oldTab, Tab newTab) {
                    if (newTab != null && newTab.getTabPane() != null) {
                        pestanaSeleccionada = (newTab.getTabPane()).getSelectionModel().getSelectedIndex();
                    }
                }
            });            

    }

    /**
     * Rejects a new sample when the stratum's tree count text is blank;
     * hayQueGuardarMuestraProduccion returns true for any input, so that is the only check that
     * can reject.
     */
    private boolean validarValoresEntrada(List<String> valores,String numArboles) {
                    
        if (StringUtils.isBlank(numArboles)) {
            return false;
        }

        if (!hayQueGuardarMuestraProduccion(valores.get(0),valores.get(1))) {
            return false;
        }

        return true;
    }

    /**
     * Blank inputs are stored as zero. Others lose their thousands dots and switch comma for point
     * before parsing, so "1,5" becomes 1.5. The sample is appended at the end of the stratum's
     * list, which the count and averages then include.
     */
    private void guardarMuestraEnModeloDeDatos(List<String> valores,int indiceEstrato) {

        BigDecimal nFrutosKgArbol = new BigDecimal(0.0);
        BigDecimal nFrutosSuelo = new BigDecimal(0.0);

        if (hayQueGuardarMuestraProduccion(valores.get(0),valores.get(1))) {
            MuestraProduccion producccion = new MuestraProduccion();
            
            if (!StringUtils.isBlank(valores.get(0))) {
                nFrutosKgArbol = Utils.stringToBigDecimal(valores.get(0).replace(".", "").replace(",","."));
            }
            if (!StringUtils.isBlank(valores.get(1))) {
                nFrutosSuelo = Utils.stringToBigDecimal(valores.get(1).replace(".", "").replace(",","."));
            }

            producccion.setFrutosKgArbol(nFrutosKgArbol);
            producccion.setFrutosSuelo(nFrutosSuelo);
            
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos()
                    .getEstrato().get(indiceEstrato).getMuestrasProduccion().add(producccion);
        }
    }    
    
    public boolean hayQueGuardarMuestraProduccion(String nFrutosKgArbol, String nFrutosSuelo) {
        return true;
    }

    /**
     * Locks the sampled-units field once the parcel has at least one sample and a nonzero unit
     * count, so the multiplier behind the sample totals cannot change afterwards; with 0 samples
     * the field stays enabled.
     */
    private void habilitarDeshabilitarUnidadesMuestreadas(){
    	if(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getNumeroMuestrasProduccionParcela()>0
    		&&
    		(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getUnidadesMuestreadas()!=0)
    		){
    		textFieldUnidadesMuestreadas.setDisable(true);
    	}else{
    		textFieldUnidadesMuestreadas.setDisable(false);
    	}
    	
    }
    
    
    /**
     * Picks the calculator from the header model code and the appraisal's sampling and calculation
     * types, runs it, and then reloads every field and tab from the shared model so that the
     * results it left there are shown.
     */
    public void realizacionCalculosFrutosSecos() {
        int tipoMuestreo = getTasacionHC().getPeritacion().getTipoMuestreo();
        int tipoCalculo = getTasacionHC().getPeritacion().getTipoCalculo();        
        FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(),tipoMuestreo, tipoCalculo).realizarCalculos();
        
        loadValues();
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

	public void setHojaCampoMuestreoController(HojaCampoMuestreoController hojaCampoMuestreoController) {
		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
	}
	
	public List<Muestreo3725FrutalesPestanaEstratoController> getListadoEstratos() {
		return listadoEstratos;
	}

	public void setListadoEstratos(List<Muestreo3725FrutalesPestanaEstratoController> listadoEstratos) {
		this.listadoEstratos = listadoEstratos;
	}
	
	/**
	 * All reads and writes on this screen go through this single static model, which the
	 * calculators and the sibling screens also use.
	 */
	public TasacionHC getTasacionHC(){
		return MainApp.tasacionHC;
	}

	/**
	 * Adds the main quantity of every insured capital in the parcel's harvest as doubles and
	 * rounds to zero decimals with Calculos.redondear before casting to int. For example, 1200.4
	 * and 300.3 add up to 1500.7 before rounding, and an empty list gives 0.
	 */
	public int getCantidadAseguradaPrincipal() {
		double cantidadAseg = 0d;
		for (CapitalAsegurado capAseg : MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados()
				.getCapitalAsegurado()) {
			cantidadAseg +=capAseg.getCantidadPrincipal().doubleValue();
		}
		return (int) Calculos.redondear(cantidadAseg,0);
	}	
	
}
