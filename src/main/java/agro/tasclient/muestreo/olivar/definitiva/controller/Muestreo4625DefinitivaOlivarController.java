/*
 * Drives the definitive olive sampling screen for the valuation held in MainApp.tasacionHC, and
 * creates a zeroed summary, affection table and three strata when that valuation has no such
 * sampling yet. init(HojaCampoController) runs the steps in order: read-only mode, sampling-mode
 * layout, combos, model creation, loadValues, then the focus listeners. loadValues copies the
 * summary into the form and rebuilds one tab per stratum; each tab has an entry row whose OK
 * button checks the row, appends production and/or affection samples to that stratum and calls
 * realizarCalculosOlivar. realizarCalculosOlivar runs the calculator chosen by model, sampling
 * type and calculation type, then calls loadValues again, so every tab and summary field is
 * redrawn from the model. Summary fields write back to the model only when they lose focus, and
 * the sampled-units field and sample-type combo lock once samples exist.
 */
package agro.tasclient.muestreo.olivar.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.MuestreoOlivarDefinitivaUnico;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.DatosVisitasAnteriores;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.Estrato4625;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.ResumenMuestreo4625;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.TablaPorcentajesAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;
import es.agroseguro.tipostablet2020.RendimientoAsegurado;
import es.agroseguro.tipostablet2020.SiNo;
import java.math.BigDecimal;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TabPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import org.apache.log4j.Logger;
import agro.tasclient.root.controller.RootController;
import java.io.IOException;
import java.util.ArrayList;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import java.util.Arrays;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;
import org.apache.commons.lang3.StringUtils;
import agro.tasclient.constants.ConstantesMuestreos;
import agro.tasclient.utils.ClaseObjetoUtils;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.MuestraProduccion;
import agro.tasclient.muestreo.calculo.CalculoRendimientoAsegurado;
import agro.tasclient.utils.HojaCampoUtils;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import agro.tasclient.hojaCampo.validaciones.service.ValidacionesService;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.ValidacionPeritoUtils;
import agro.tasclient.utils.ValidacionesUtils;
import javafx.scene.control.Alert;
import javafx.scene.input.KeyCode;

/**
 * Controller for the definitive olive sampling screen. It also builds the default sampling model
 * (summary, affection table and strata) inside the current valuation when none exists.
 *
 * Controller for the olive-grove definitive sampling. Manages the visibility and editability
 * of the sampling fields and builds the per-stratum tabs.
 *
 * Controller for the 4625 definitive olive sampling screen.
 *
 * Controller for the definitive olive sampling screen. It converts the typed text into numbers,
 * derives the calculated fields and writes the samples into the shared TasacionHC model, one
 * stratum per tab.
 *
 * This controller loads the final olive sampling summary into the form. It defaults missing values
 * and recalculates the derived insured yield data.
 *
 * Controller for the Muestreo4625 definitive sampling screen. Each field writes to the single
 * sampling summary of the loaded assessment when it loses focus, not while typing. Several fields
 * then rerun realizarCalculosOlivar.
 *
 * Controller for the definitive olive sampling screen. It checks and saves each sample row from a
 * tab, reruns the calculation, and locks the sampled-units field and sample-type combo once
 * samples exist.
 */
public class Muestreo4625DefinitivaOlivarController implements Initializable{

	/** Instancia para logging */
    private static final Logger LOGGER = Logger.getLogger(Muestreo4625DefinitivaOlivarController.class);  
    

    /**
     * Used only by inicializarEstratos. cargarEstratos, calcularNumeroArbolesParcela and
     * cargarValoresNumMuestrasFijas loop over a literal 3 and read strata 0 to 2, so the strata
     * list must hold at least three entries for them.
     */
    private static final int NUM_ESTRATOS = 3;
    
	/** Rutas a los fxml de los distintos paneles.*/
    private final String ESTRATO = "/agro/tasclient/muestreo/olivar/definitiva/view/MuestreoOlivar_Pestana_Estrato.fxml";  
    /**
     * Loaded as a popup by abrirDatosVisitasAnteriores. ESTRATO, above it, is loaded once for each
     * stratum tab in cargarEstratos.
     */
    private final String VISITASANTERIORES = "/agro/tasclient/muestreo/olivar/definitiva/view/dialog/HojaCampoDialog_Muestreo_Olivar_Datos_Visitas_Anteriores.fxml";    
    
	/** Estilo para celdas editables*/
    private final String labelStyleEditable= "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "+ 
                                             "-fx-background-color:#FFFFFF; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;";    
	
	/** Estilo para celdas no editables*/
    private final String labelStyleNonEditable= "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "+ 
                                                "-fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;";    

	/** Estilo para celdas amarillas*/
    private final String celdaAmarilla = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  "+
												"-fx-background-color:#ffffbf; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C; ";
	
	/** Aplicación principal. */
    private MainApp mainApp;    
    
    @FXML
    private VBox vBoxRaiz;
        
    /**
     * Set by init(HojaCampoController) or by the setter. This class only stores it and returns it
     * through the getter.
     */
    private HojaCampoController hojaCampoController;    
    
    @FXML
    private AnchorPane anchorPaneRaiz;
    
    @FXML
    private AnchorPane anchorPaneEstrato;
    
    @FXML
    private AnchorPane anchorPaneTabla;
    
    @FXML
    private AnchorPane anchorPaneSubTabla;
    
    @FXML
    private AnchorPane anchorPaneGeneral;
    
    @FXML
    private AnchorPane anchorPaneResultadoPeritacion;
    
    @FXML
    private Label labelTitulo;
    
    /**
     * anchorPane1 to anchorPane5 are disabled together when the valuation is opened read-only.
     * anchorPane4 is also hidden when the sampling combo of hojaCampoMuestreoController reads
     * "NO".
     */
    @FXML
    private AnchorPane anchorPane1;
    
    @FXML
    private AnchorPane anchorPane2;

    @FXML
    private AnchorPane anchorPane3;
    
    @FXML
    private AnchorPane anchorPane4;    
        
    @FXML
    private AnchorPane anchorPane5;
    
    /**
     * Shown only when the sampling combo reads anything other than "NO". In that case the strata
     * tabs inside it are the way samples are entered.
     */
    @FXML
    private AnchorPane anchorPaneEstratos;   
    
    /**
     * The summary fields from here to textFieldPAseg show ResumenMuestreo4625 values formatted by
     * cargarValoresFijos. The editable ones write back to the summary in loadListeners, only on
     * focus loss.
     */
    @FXML
    private JFXTextField textFieldAfCal;

    @FXML
    private JFXTextField textFieldAfeccionCantidad;
    
    @FXML
    private JFXTextField textFieldProduccionAfectadaHC;
    
    @FXML
    private JFXTextField textFieldPRE;       
    
    @FXML
    private JFXTextField textFieldPRF;   
    
    @FXML
    private JFXTextField textFieldDanioCan1;

    @FXML
    private JFXTextField textFieldDanioCan2;    
    
    @FXML
    private JFXTextField textFieldPorcentajeDanioAptitud;    
      
    @FXML
    private JFXTextField textFieldPorcentajeCalidad;    

    @FXML
    private JFXTextField textFieldPorcentajeDano;

    /**
     * Editable only in no-sampling mode and only when existenRiesgosPlantacion finds a risk whose
     * plantation state is "L". In every other case it is greyed and read-only.
     */
    @FXML
    private JFXTextField textFieldDesfoliacion;
    
    @FXML
    private JFXTextField textFieldDeduccion;
    
    @FXML
    private JFXTextField textFieldKgPerdCantidad;    
    
    @FXML
    private JFXTextField textFieldKgPerdCalidad;
    
    @FXML
    private JFXTextField textFieldKgPerdAptitud;
    
    @FXML
    private JFXTextField textFieldDaniosAltos;
    
    @FXML
    private JFXTextField textFieldSuperficieBaseM;
    
    @FXML
    private JFXTextField textFieldIndiceProductivoM;
    
    @FXML
    private JFXTextField textFieldIndCapProProyeccion;
    
    @FXML
    private JFXTextField textFieldCapProProyeccion;
    
    @FXML
    private JFXTextField textFieldFrutosKilo;

    /**
     * Filled by cargarValoresNumMuestrasFijas with the sample rows of all strata multiplied by the
     * sampled units. The production count also locks the sample-type combo.
     */
    @FXML
    private JFXTextField textFieldNumMuesProduccion;
        
    @FXML
    private JFXTextField textFieldNumMuesAfeccion;
        
    /**
     * Locked by habilitarDeshabilitarUnidadesMuestreadas as soon as any production or affection
     * count is non-zero. Its text is also the divisor that calculoKilosOlivoCalculada receives
     * from the tab listeners.
     */
    @FXML
    private JFXTextField textFieldUnidadesMuestreadas;
    
    /**
     * These three fields show the RendimientoAsegurado values that calculoInfoAdicionalParcela
     * recomputes. No listener is attached to them, so they are never written back to the model.
     */
    @FXML
    private JFXTextField textFieldKgArbol;
    
    @FXML
    private JFXTextField textFieldKgMarco;
    
    @FXML
    private JFXTextField textFieldPAseg;
       
    /**
     * Items "SI" and "NO" come from loadComboBoxes. A selection is stored through SiNo.fromValue
     * and triggers a recalculation.
     */
    @FXML
    private JFXComboBox<String> comboBoxPerAp;    
   
    /**
     * Items "Kilos" and "Frutos" come from loadComboBoxes. The stored tipoMuestra is the selected
     * index plus one, so 1 is Kilos and 2 is Frutos; a new sampling starts at 2.
     */
    @FXML
    private JFXComboBox<String> comboBoxTipoMuestra;    
       

    
    /**
     * Holds one tab per stratum. cargarEstratos clears and rebuilds it on every loadValues, so tab
     * nodes and their controllers do not last across a recalculation.
     */
    @FXML
    private TabPane tabPaneEstratos;


	/**
	 * Only stored and returned through its accessors. Nothing in this class reads it.
	 */
	private String[] combosMuestreo;

	/**
	 * Must be set before init, because controlVisibilidadComponentesConMuestreo reads its
	 * ComboBoxConMuestreo and cargarEstratos reads its SistemasCalculo.
	 */
	private HojaCampoMuestreoController hojaCampoMuestreoController;	
	
	/**
	 * Rebuilt on each cargarEstratos, with one controller per tab that loaded, in tab order. A tab
	 * whose FXML fails to load is left out.
	 */
	private List<Muestreo4625DefinitivaOlivarPestanaEstratoController> listadoEstratos = null;
		
	/** Índice/Pestaña seleccionado. */
	private int pestanaSeleccionada = 0;
	
	/**
	 * The sum of the three strata tree counts, recomputed by calcularNumeroArbolesParcela during
	 * cargarValoresFijos.
	 */
	private int numeroArbolesParcela = 0;	
	

    /**
     * Deliberately empty. Set-up happens in init, which needs hojaCampoMuestreoController and the
     * loaded valuation; FXML loading supplies neither.
     */
    @Override
    public void initialize(URL url, ResourceBundle bundle) {

   
    }

	
    /**
     * Opens the previous-visits dialog on a new Stage with a fresh dialog controller. The call
     * passes this controller and the method name "init"; PopupUtils decides what is done with
     * them.
     */
    @FXML
    public void abrirDatosVisitasAnteriores(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDatosVisitasAnteriores");     
	
		

    	// The popup is opened with mainApp passed twice. It uses the mainApp field, so it relies
    	// on setMainApp having been called.
    	PopupUtils.showPopUpGeneric(VISITASANTERIORES, new Stage(), mainApp, -1, -1, this, 
									new HojaCampoDialogMuestreoOlivarDatosVisitasAnterioresController(), this.mainApp, false, 
									"Visitas Anteriores", null, "init");
		

	}  
  

    /**
     * Creates the sampling only when the valuation has none, so an existing sampling keeps its
     * summary, strata and samples. getMuestreo() must be non-null.
     */
    public void inicializarObjetos(){
    	// A null here means the valuation has never opened this screen. The check keeps init from
    	// wiping saved samples on a second opening.
    	if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico() == null){
    		crearNuevoMuestreo();
    	}
    }
    
    /**
     * Replaces any existing sampling object outright. The summary is built before the strata, and
     * inicializarPorcentajesAfeccion runs inside the summary step, so the affection weights exist
     * before any tab computes a percentage.
     */
    public void crearNuevoMuestreo(){
    	
        // Must come first: both initialisers reach the new object through getTasacionHC() rather
        // than through a local reference, so they would fail without it.
        getTasacionHC().getMuestreo().setMuestreoOlivarDefinitivaUnico(new MuestreoOlivarDefinitivaUnico());        
        // Fills every summary number with zero, except the projection index (2.40), the sample
        // type (2) and the sampled units (1). It also creates the nested objects that
        // cargarValoresFijos dereferences without null checks.
        inicializarResumenMuestreo();
        inicializarEstratos();
        
    }
    
    private void inicializarResumenMuestreo(){
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().setResumenMuestreo(new ResumenMuestreo4625());
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setAfeccionAC(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setAfeccionACTotal(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setAfeccionCalidad(new BigDecimal(0));

    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setAfeccionCantidad(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setSuperficieBaseMedia(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanio(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanioCalidad(new BigDecimal(0));

    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanioCantidad1(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanioCantidad2(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDefoliacion(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDeduccion(new BigDecimal(0));

    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setIndiceProductivoMedio(new BigDecimal(0));
    	// The only decimal default other than zero. The blur listener of
    	// textFieldIndCapProProyeccion restores the same "2,40" when the field is cleared.
    	// cargarValoresFijos, by contrast, replaces a null index with 0.
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setIndiceCapacidadProductivaProyeccion(new BigDecimal("2.40"));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setCapacidadProductivaProyeccion(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setIncrementoDanios(new BigDecimal(0));
    	
    	// The previous-visits block starts at zero, except for its productive capacity.
    	// frutosKiloCorrectos later reads FrutosSueloOlivo from this block.
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDatosVisitasAnteriores(new DatosVisitasAnteriores());
    	// The productive capacity is taken from the first insured capital's main quantity,
    	// converted with intValue. The capital list must therefore hold at least one entry, or
    	// get(0) throws.
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().intValue());
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidad(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidad(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().setFrutosSueloOlivo(0);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().setPreAnterior(0);
    	
    	// Runs only when MainApp.tipologia is 2 and the joint valuation and its included list are
    	// all present. Each included valuation then gets its current and previous productive
    	// capacity set to its own main quantity.
    	if(MainApp.tipologia == 2 && MainApp.tasacionHCConjunta != null && MainApp.tasacionHCConjunta.getTasacionesIncluidasHC() != null && MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC() != null){
    		for(TasacionIncluidasHC hc : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC()){
    			hc.setCapacidadProductiva(hc.getCantidadPrincipal());
    			hc.setCapacidadProductivaAnterior(hc.getCantidadPrincipal());
    		}
    	}
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setFrutosKg(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPerdidaActitud(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPerdidaActitudSN(SiNo.NO);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setKilosPerdidosAptitud(0);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setKilosPerdidosCalidad(0);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setKilosPerdidosCantidad(0);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setNumeroMuestrasAfeccion(0);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setNumeroMuestrasProduccion(0);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPre(0);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPrf(0);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setProduccionAfectada(0);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setProduccionAfectadaArbolParcela(0);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setProduccionAfectadaHCParcela(0);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setProduccionAfectadaSueloParcela(0);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setProduccionAfectadaTotalParcela(0);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setProduccionArbol(0);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setSuperficieBaseMedia(new BigDecimal(0));
    	// Type 2 makes loadValues select index 1, "Frutos". The tabs then show frutos-on-ground
    	// means and store integer ground counts.
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setTipoMuestra(2);
    	// With one sampled unit, diameters may be entered.
    	// informadoDiametrosYUnidadesMuestreadasMayorQue1 rejects diameters once units exceed 1.
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setUnidadesMuestreadas(1);

    	// Created empty here because cargarValoresFijos calls getRendimientoAsegurado() and then
    	// its getters without checking for null; it only replaces null kg per tree, kg per marco
    	// and PAsegSReal with zero.
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setRendimientoAsegurado(new RendimientoAsegurado());
    
    	// Must run after setResumenMuestreo: the affection table is attached to the summary
    	// created above.
    	inicializarPorcentajesAfeccion();
    
    }

    
    /**
     * Sets the two affection levels to 0 and 100, matching the column headers "Afect.1 0%" and
     * "Afect.2 100%". calculoPorcAfeccionMuestra reads these two weights for every affection row.
     */
    private void inicializarPorcentajesAfeccion(){
        
    	TablaPorcentajesAfeccion afeccion = new TablaPorcentajesAfeccion();
        afeccion.setAfeccionCalidad1(new BigDecimal(0));
        // With weights 0 and 100, a row with 3 fruits at level 1 and 1 fruit at level 2 gives (3×0
        // + 1×100) / 4 = 25,00 %.
        afeccion.setAfeccionCalidad2(new BigDecimal(100));
        
        getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setTablaPorcentajesAfeccion(afeccion);
    }
    
    /**
     * Appends NUM_ESTRATOS strata with empty names and all counts and means at zero. Only the
     * first stratum starts with trees: the valuation's real unit count, or 0 when that count is
     * null. For example, 250 real units give stratum 1 250 trees and the others 0, so the parcel
     * total starts at 250.
     */
    private void inicializarEstratos(){
    	
    	for (int i = 0; i < NUM_ESTRATOS; i++) {

    		Estrato4625 estrato = new Estrato4625();
    		estrato.setNombreEstrato("");
    		// Every tree of the parcel starts in stratum 1. The user moves trees into the other
    		// strata through each tab's tree-count field.
    		if (i==0) {
    			estrato.setNumeroArboles(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales()==null?0:getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue());
    		} else {
    			estrato.setNumeroArboles(0);
    		}
    		
    		estrato.setAfeccionCalidad(new BigDecimal(0));
    		estrato.setArbolesRecolectadosTotalmente(0);
    		estrato.setFrutosSueloMedia(new BigDecimal(0));
    		estrato.setKilosArbol(new BigDecimal(0));
    		estrato.setKilosSuelo(new BigDecimal(0));
    		estrato.setKilosTotal(new BigDecimal(0));
    		estrato.setKgArbolEnArbol(new BigDecimal(0));
    		estrato.setKgArbolEnSuelo(new BigDecimal(0));
    		estrato.setKgPorArbol(new BigDecimal(0));
    		estrato.setNumeroMuestrasProduccionEstrato(0);
    		estrato.setNumeroMuestrasAfeccionEstrato(0);
    		estrato.setProduccionAfectadaArbol(0);
    		estrato.setProduccionAfectadaSuelo(0);
    		estrato.setProduccionAfectadaTotal(0);
    		estrato.setProduccionAfectadaHC(0);
    		estrato.setProduccionAfectadaTotalTotal(0);
    		estrato.setProduccionRecolectada(0);
    		estrato.setProduccionArbol(0);
    		estrato.setProduccionArbolEnArbol(0);
    		estrato.setProduccionTotal(0);
    		estrato.setAfectados1Total(0);
    		estrato.setAfectados2Total(0);
    		estrato.setPorcentajeAfeccionTotal(new BigDecimal(0));
    		estrato.setCapacidadProductivaProyeccionEstrato(new BigDecimal(0));
    		estrato.setDiametro1Media(new BigDecimal(0));
    		estrato.setDiametro2Media(new BigDecimal(0));
    		estrato.setIndiceProductivoMEdia(new BigDecimal(0));
    		estrato.setKilosOlivoCalculadoMedia(new BigDecimal(0));
    		estrato.setKilosOlivoMedia(new BigDecimal(0));
    		estrato.setKilosSueloMedia(new BigDecimal(0));
    		estrato.setSuperficieBaseCalculadaMedia(new BigDecimal(0));
   		
    		estrato.setSuperficieBaseMedia(new BigDecimal(0));
    		

    		
	    	
    		// Appended in index order. Tab n later reads stratum n-1 by position, so the order of
    		// this list is the order of the tabs.
    		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().add(estrato);
            
    	}
    	
    	
    	
    }
    
 
	/**
	 * Control de la visibilidad de los distintos campos según el modo de apertura de la tasación
	 */
    private void controlVisibilidadCampos() {    	
    	
    	// Only the read-only flag decides this. habilitarDeshabilitarUnidadesMuestreadas and
    	// habilitarDeshabilitarTipoMuestra also fall back to the same flag, so read-only mode is
    	// kept when samples are cleared.
    	anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
    	anchorPane2.setDisable(ConstantesEntorno.aperturaConsulta);
    	anchorPane3.setDisable(ConstantesEntorno.aperturaConsulta);
    	anchorPane4.setDisable(ConstantesEntorno.aperturaConsulta);
    	anchorPane5.setDisable(ConstantesEntorno.aperturaConsulta);
    	comboBoxPerAp.setDisable(ConstantesEntorno.aperturaConsulta);
    	comboBoxTipoMuestra.setDisable(ConstantesEntorno.aperturaConsulta);
	
    }




    /**
     * Switches the layout between manual mode (sampling combo "NO") and sampling mode. In manual
     * mode the result fields are made editable, focusable and reset to the default style. In
     * sampling mode they keep their FXML settings, and the extra panel and strata tabs are shown.
     * The sampling combo must hold a value, since equals is called on it.
     */
    private void controlVisibilidadComponentesConMuestreo() {
        boolean visible;
        // Called with the literal first so the comparison itself is the only check. A null combo
        // value throws here rather than choosing a mode.
        if (hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")) {

            visible = false;

            // Clearing the inline style drops any grey read-only look, so the field takes the
            // stylesheet's default editable appearance.
            textFieldAfCal.setStyle("");
            textFieldAfCal.setFocusTraversable(true);
            textFieldAfCal.setEditable(true);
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
            textFieldDanioCan1.setStyle("");
            textFieldDanioCan1.setFocusTraversable(true);
            textFieldDanioCan1.setEditable(true);
            textFieldDanioCan2.setStyle("");
            textFieldDanioCan2.setFocusTraversable(true);
            textFieldDanioCan2.setEditable(true);
            textFieldPorcentajeDanioAptitud.setStyle("");
            textFieldPorcentajeDanioAptitud.setFocusTraversable(true);
            textFieldPorcentajeDanioAptitud.setEditable(true);
            textFieldPorcentajeCalidad.setStyle("");
            textFieldPorcentajeCalidad.setFocusTraversable(true);
            textFieldPorcentajeCalidad.setEditable(true);
            textFieldPorcentajeDano.setStyle("");
            textFieldPorcentajeDano.setFocusTraversable(true);
            textFieldPorcentajeDano.setEditable(true);
            textFieldDeduccion.setStyle("");
            textFieldDeduccion.setFocusTraversable(true);
            textFieldDeduccion.setEditable(true);
            // Defoliation is the only manual field with an extra condition: it opens only when at
            // least one risk of the valuation has plantation state "L".
            if (existenRiesgosPlantacion()) {
                textFieldDesfoliacion.setStyle("");
                textFieldDesfoliacion.setEditable(true);
            } else {
                textFieldDesfoliacion.setStyle("-fx-background-color:#EEEEEE;");
                textFieldDesfoliacion.setEditable(false);
            }
        } else {
            // With sampling active, defoliation stays read-only whatever the risks say. The other
            // result fields are left as the FXML defined them.
            visible = true;
            textFieldDesfoliacion.setStyle("-fx-background-color:#EEEEEE;");
            textFieldDesfoliacion.setEditable(false);

        }


        // Both panels follow the same flag, so the stratum tabs and the fourth summary panel are
        // shown and hidden together.
        anchorPane4.setVisible(visible);
        anchorPaneEstratos.setVisible(visible);

    }


    /**
     * Rebuilds the three stratum tabs from the model. Each tab loads ESTRATO, gets its controller,
     * gives it the app, its 1-based number, the calculation system and this controller, and then
     * fills its table and fields from stratum i. Because realizarCalculosOlivar calls loadValues,
     * this runs after every recalculation, and any earlier tab controller becomes detached.
     */
    private void cargarEstratos() {
        LOGGER.info("Cargando valores para cada uno de los estratos");
        // Clears the old tabs before building the new ones. Without this, each recalculation would
        // add three more tabs.
        tabPaneEstratos.getTabs().clear();
        listadoEstratos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            try {
                // Titles are "Estrato1" to "Estrato3", with no space. The number matches
                // setNumeroPestana(i + 1).
                Tab tab = new Tab("Estrato".concat(String.valueOf(i + 1)));
                FXMLLoader loader;
                Muestreo4625DefinitivaOlivarPestanaEstratoController controller = new Muestreo4625DefinitivaOlivarPestanaEstratoController();
                loader = new FXMLLoader();
                loader.setLocation(getClass().getResource(ESTRATO));
                // load() must run before getController(), which returns the instance the FXML
                // created. That instance, not the one constructed above, is the controller the tab
                // content uses.
                tab.setContent((Node) loader.load());
                controller = loader.<Muestreo4625DefinitivaOlivarPestanaEstratoController>getController();
                // Takes the app from RootController.mainApp, not from this controller's mainApp
                // field.
                controller.setMainApp(RootController.mainApp);
                controller.setNumeroPestana(i + 1);
                // The calculation system is read from the sampling combo at build time. A later
                // change of that combo reaches the tabs only at the next rebuild.
                controller.setSistemaCalculo(hojaCampoMuestreoController.SistemasCalculo.getValue());
                controller.getTextFieldNombre().setUserData(50);
                // Gives the tab a way back to this controller, for example to save samples and
                // rerun the calculation.
                controller.setControladorOrigen(this);
                // Fills the table and fields before the tab is added, so the tab appears complete.
                setearValoresEstratos(controller);
                listadoEstratos.add(controller);
                tabPaneEstratos.getTabs().add(tab);
                // Re-selects the index recorded by the tab-selection listener from loadListeners.
                // It runs after each add, so the call only takes effect once a tab at that index
                // exists.
                tabPaneEstratos.getSelectionModel().select(pestanaSeleccionada);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * The table is built first, and then the remaining fields and their listeners. Both parts read
     * stratum numeroPestana-1, so setNumeroPestana must have been called already.
     */
    private void setearValoresEstratos(Muestreo4625DefinitivaOlivarPestanaEstratoController controller) {
        loadTablaMuestreo4625(controller);
        cargarDemasValores(controller);
    }

    /**
     * Builds the sampling table for the selected stratum: the yield and affection panels, their buttons,
     * and the listeners that recalculate derived values when the user edits a field.
     */
    public void loadTablaMuestreo4625(Muestreo4625DefinitivaOlivarPestanaEstratoController muestreo4625OlivarPestanaEstratoController) {
        // All four boxes are emptied first, so calling the method again on the same tab replaces
        // its header, rows and buttons instead of stacking a second copy.
        muestreo4625OlivarPestanaEstratoController.getvBoxAforo().setSpacing(0);
        muestreo4625OlivarPestanaEstratoController.getvBoxAforo().getChildren().clear();
        muestreo4625OlivarPestanaEstratoController.getvBoxAfeccion().setSpacing(0);
        muestreo4625OlivarPestanaEstratoController.getvBoxAfeccion().getChildren().clear();
        muestreo4625OlivarPestanaEstratoController.getvBoxAforoBotones().getChildren().clear();
        muestreo4625OlivarPestanaEstratoController.getvBoxAfeccionBotones().getChildren().clear();

        //cabecera aforo
        HBox hBox1 = new HBox();
        hBox1.setSpacing(0);
        hBox1.setPrefWidth(722);
        hBox1.setPrefHeight(60);

        // Eleven header columns. Their order is the order of the entry row, the result row and
        // indices 0 to 10 of the list built in confirmarMuestraEnTabla.
        Label label1 = new Label();
        Label label2 = new Label();
        Label label3 = new Label();
        Label label4 = new Label();
        Label label5 = new Label();
        Label label6 = new Label();
        Label label7 = new Label();
        Label label8 = new Label();
        Label label9 = new Label();
        Label label10 = new Label();
        Label label11 = new Label();
        // Header style shared by every label in both tables. Entry cells use estiloBaseCaja,
        // computed cells use the same background as celdaAmarilla, and read-only results use the
        // same background as labelStyleNonEditable.
        String estiloBase = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
        label1.setPrefSize(75, 60);
        label1.setText("Diam. 1");
        label1.setStyle(estiloBase);
        label1.setWrapText(true);
        label1.setAlignment(Pos.CENTER);
        label1.setFocusTraversable(false);
        label2.setPrefSize(75, 60);
        label2.setText("Diam. 2");
        label2.setStyle(estiloBase);
        label2.setWrapText(true);
        label2.setAlignment(Pos.CENTER);
        label2.setFocusTraversable(false);

        label3.setPrefSize(75, 60);
        label3.setText("Pies");
        label3.setStyle(estiloBase);
        label3.setWrapText(true);
        label3.setAlignment(Pos.CENTER);
        label3.setFocusTraversable(false);

        label4.setPrefSize(75, 60);
        label4.setText("Poda");
        label4.setStyle(estiloBase);
        label4.setWrapText(true);
        label4.setAlignment(Pos.CENTER);
        label4.setFocusTraversable(false);

        label5.setPrefSize(80, 60);
        label5.setText("Sup.Base");
        label5.setStyle(estiloBase);
        label5.setWrapText(true);
        label5.setAlignment(Pos.CENTER);
        label5.setFocusTraversable(false);

        label6.setPrefSize(80, 60);
        label6.setText("Sup.Base C.");
        label6.setStyle(estiloBase);
        label6.setWrapText(true);
        label6.setAlignment(Pos.CENTER);
        label6.setFocusTraversable(false);

        label7.setPrefSize(75, 60);
        label7.setText("Est.Fruto");
        label7.setStyle(estiloBase);
        label7.setWrapText(true);
        label7.setAlignment(Pos.CENTER);
        label7.setFocusTraversable(false);

        label8.setPrefSize(75, 60);
        label8.setText("Ind.Pro.");
        label8.setStyle(estiloBase);
        label8.setWrapText(true);
        label8.setAlignment(Pos.CENTER);
        label8.setFocusTraversable(false);

        label9.setPrefSize(85, 60);
        label9.setText("Kg/Olivo");
        label9.setStyle(estiloBase);
        label9.setWrapText(true);
        label9.setAlignment(Pos.CENTER);
        label9.setFocusTraversable(false);

        label10.setPrefSize(85, 60);
        label10.setText("Kg/Olivo C.");
        label10.setStyle(estiloBase);
        label10.setWrapText(true);
        label10.setAlignment(Pos.CENTER);
        label10.setFocusTraversable(false);

        label11.setPrefSize(90, 60);
        label11.setText("Frutos Kg/Suelo");
        label11.setStyle(estiloBase);
        label11.setWrapText(true);
        label11.setAlignment(Pos.CENTER);
        label11.setFocusTraversable(false);
        hBox1.getChildren().addAll(label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11);
        muestreo4625OlivarPestanaEstratoController.getvBoxAforo().getChildren().add(hBox1);

        // Saves the entry row as a sample. Its action is wired further down to
        // confirmarMuestraEnTabla, with every entry widget and this tab's controller.
        Button button1 = new Button("OK");
        button1.setPrefSize(90, 60);
        button1.getStyleClass().add("botonesVerdes");
        muestreo4625OlivarPestanaEstratoController.getvBoxAforoBotones().getChildren().add(button1);

        //fila motificable aforo
        HBox hBox2 = new HBox();
        hBox2.setSpacing(0);
        hBox2.setPrefWidth(722);
        hBox2.setPrefHeight(40);
        // The entry row of this table is "fila1Aforo" and the result row is "fila2Aforo". The
        // affection table below gives the same two ids to its own rows.
        hBox2.setId("fila1Aforo");

        HBox hBox3 = new HBox();
        hBox3.setSpacing(0);
        hBox3.setPrefWidth(722);
        hBox3.setPrefHeight(40);
        hBox3.setId("fila2Aforo");

        // Entry widgets in column order. The numeric boxes take typed values, while feet, pruning,
        // fruit state and productive index are fixed-choice combos whose values are keys into the
        // ConstantesMuestreos tables.
        AgroTextFieldNumerico textField1 = new AgroTextFieldNumerico();
        textField1.setId("cajaDiametro1");
        AgroTextFieldNumerico textField2 = new AgroTextFieldNumerico();
        textField2.setId("cajaDiametro2");
        JFXComboBox<String> jfxComboBox1 = new JFXComboBox<>();
        jfxComboBox1.setId("cajaNPies");

        JFXComboBox<String> jfxComboBox2 = new JFXComboBox<>();
        jfxComboBox2.setId("cajaPoda");

        AgroTextFieldNumerico textField3 = new AgroTextFieldNumerico();
        textField3.setId("cajaSupBase");
        AgroTextFieldNumerico textField4 = new AgroTextFieldNumerico();
        textField4.setId("cajaSupBaseC");

        JFXComboBox<String> jfxComboBox3 = new JFXComboBox<>();
        jfxComboBox3.setId("cajaEstadoFruto");
        JFXComboBox<String> jfxComboBox4 = new JFXComboBox<>();
        jfxComboBox4.setId("cajaIndProd");

        AgroTextFieldNumerico textField5 = new AgroTextFieldNumerico();
        textField5.setId("cajaKgOlivo");
        AgroTextFieldNumerico textField6 = new AgroTextFieldNumerico();
        textField6.setId("cajaKgOlivoC");
        AgroTextFieldNumerico textField7 = new AgroTextFieldNumerico();
        textField7.setId("cajaFrutosKgSuelo");

        // Read-only result boxes, one under each column. They show the stratum means already
        // stored in the model, not values computed from the entry row.
        TextField textField11 = new TextField();
        TextField textField12 = new TextField();
        TextField textField13 = new TextField();
        TextField textField14 = new TextField();
        TextField textField15 = new TextField();
        TextField textField16 = new TextField();
        TextField textField17 = new TextField();
        TextField textField18 = new TextField();
        TextField textField19 = new TextField();
        TextField textField20 = new TextField();
        TextField textField21 = new TextField();
        String estiloBaseCaja = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;";

        textField1.setText("");
        textField1.setUserData(5);
        textField1.setStyle(estiloBaseCaja);
        // Any key handler is cleared at creation. The input filters are attached only after all
        // widgets and listeners are built, near the end of the method.
        textField1.setOnKeyTyped(null);
        textField1.setEditable(true);

        textField2.setText("");
        textField2.setUserData(5);
        textField2.setStyle(estiloBaseCaja);
        textField2.setOnKeyTyped(null);
        textField2.setEditable(true);

        // Feet count 1 to 5. calculoSuperficieParcelaCalculada turns the choice into an Integer
        // key of LISTADO_PIES_VALOR.
        jfxComboBox1.getItems().addAll(Arrays.asList("1", "2", "3", "4", "5"));
        jfxComboBox1.setUserData(5);
        jfxComboBox1.setStyle(estiloBaseCaja);
        jfxComboBox1.setOnKeyTyped(null);
        jfxComboBox1.getEditor().setEditable(false);

        // Pruning codes used as keys of LISTADO_PODA_VALOR. A code missing from that table would
        // make doubleValue throw in the surface calculation.
        jfxComboBox2.getItems().addAll(Arrays.asList("N", "C", "L"));
        jfxComboBox2.setUserData(5);
        jfxComboBox2.setStyle(estiloBaseCaja);
        jfxComboBox2.setOnKeyTyped(null);
        jfxComboBox1.getEditor().setEditable(false);

        textField3.setText("");
        textField3.setUserData(5);
        textField3.setStyle(estiloBaseCaja);
        textField3.setOnKeyTyped(null);
        textField3.setEditable(true);

        textField4.setText("");
        textField4.setUserData(5);
        // Calculated base surface: read-only and given the computed-cell background. The diameter,
        // feet and pruning listeners write it together with the editable base surface beside it.
        textField4.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
                " -fx-background-color:#ffffbf; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C; ");
        textField4.setOnKeyTyped(null);
        textField4.setEditable(false);

        // Fruit-state codes used as keys of LISTADO_ESTADOFRUTO_VALOR by
        // calculoKilosOlivoCalculada.
        jfxComboBox3.getItems().addAll(Arrays.asList("N", "B", "M"));
        jfxComboBox3.setUserData(5);
        jfxComboBox3.setStyle(estiloBaseCaja);
        jfxComboBox3.setOnKeyTyped(null);
        jfxComboBox1.getEditor().setEditable(false);

        // Written with decimal commas as the form shows them. calculoKilosOlivoCalculada turns
        // "1,5" into the Double key 1.5 before looking it up in LISTADO_INDICEPRODUCTIVO_VALOR.
        jfxComboBox4.getItems().addAll(Arrays.asList("0", "1", "1,5", "2", "2,5", "3", "3,5", "4", "4,5", "5", "5,5", "6"));
        jfxComboBox4.setUserData(5);
        jfxComboBox4.setStyle(estiloBaseCaja);
        jfxComboBox4.setOnKeyTyped(null);
        jfxComboBox1.getEditor().setEditable(false);

        textField5.setText("");
        textField5.setUserData(5);
        textField5.setStyle(estiloBaseCaja);
        textField5.setOnKeyTyped(null);
        textField5.setEditable(true);

        textField6.setText("");
        textField6.setUserData(5);
        // Calculated kg per tree: read-only and given the computed-cell background. The same
        // listeners fill it and the editable kg-per-tree box beside it.
        textField6.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  " +
                "-fx-background-color:#ffffbf; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C; ");
        textField6.setOnKeyTyped(null);
        textField6.setEditable(false);

        textField7.setText("");
        textField7.setUserData(5);
        textField7.setStyle(estiloBaseCaja);
        textField7.setOnKeyTyped(null);
        textField7.setEditable(true);

        // Each cell copies the preferred width of its header label, so resizing a label resizes
        // its whole column. For example, Kg/Olivo is 85 wide in all three rows.
        textField1.setPrefSize(label1.getPrefWidth(), hBox2.getPrefHeight());
        textField2.setPrefSize(label2.getPrefWidth(), hBox2.getPrefHeight());
        jfxComboBox1.setPrefSize(label3.getPrefWidth(), hBox2.getPrefHeight());
        jfxComboBox2.setPrefSize(label4.getPrefWidth(), hBox2.getPrefHeight());
        textField3.setPrefSize(label5.getPrefWidth(), hBox2.getPrefHeight());
        textField4.setPrefSize(label6.getPrefWidth(), hBox2.getPrefHeight());
        jfxComboBox3.setPrefSize(label7.getPrefWidth(), hBox2.getPrefHeight());
        jfxComboBox4.setPrefSize(label8.getPrefWidth(), hBox2.getPrefHeight());
        textField5.setPrefSize(label9.getPrefWidth(), hBox2.getPrefHeight());
        textField6.setPrefSize(label10.getPrefWidth(), hBox2.getPrefHeight());
        textField7.setPrefSize(label11.getPrefWidth(), hBox2.getPrefHeight());

        // The child order must stay aligned with the header labels and with the argument order of
        // confirmarMuestraEnTabla; otherwise values would be saved under the wrong columns.
        hBox2.getChildren().addAll(textField1, textField2, jfxComboBox1, jfxComboBox2, textField3, textField4, jfxComboBox3, jfxComboBox4, textField5, textField6, textField7);
        muestreo4625OlivarPestanaEstratoController.getvBoxAforo().getChildren().add(hBox2);

        // Defaults are set before any value listener is registered, so they trigger no
        // calculation. The computed cells stay empty until the first edit.
        jfxComboBox1.setValue("2");
        jfxComboBox2.setValue("N");
        jfxComboBox3.setValue("N");
        jfxComboBox4.setValue("0");

        //fila calculada aforo
        textField11.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getDiametro1Media() != null ?
                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getDiametro1Media().doubleValue(), 2), false) : "0,00");
        // Each result cell is greyed, read-only and skipped by Tab. Its text, set just above, is
        // the stratum's stored mean rounded to 2 decimals, or "0,00" when the mean is null.
        textField11.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField11.setEditable(false);
        textField11.setFocusTraversable(false);
        textField11.setId("cajaDiametro1Disabled");

        textField12.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getDiametro2Media() != null ?
                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getDiametro2Media().doubleValue(), 2), false) : "0,00");
        textField12.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField12.setEditable(false);
        textField12.setFocusTraversable(false);
        textField12.setId("cajaDiametro2Disabled");

        // The feet, pruning and fruit-state columns have no stored mean. These three boxes stay
        // empty and only keep the result row aligned with the header.
        textField13.setEditable(false);
        textField14.setEditable(false);
        textField17.setEditable(false);

        textField15.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getSuperficieBaseMedia() != null ?
                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getSuperficieBaseMedia().doubleValue(), 2), false) : "0,00");
        textField15.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField15.setEditable(false);
        textField15.setFocusTraversable(false);
        textField15.setId("cajaSupBaseDisabled");

        textField16.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getSuperficieBaseCalculadaMedia() != null ?
                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getSuperficieBaseCalculadaMedia().doubleValue(), 2), false) : "0,00");
        textField16.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField16.setEditable(false);
        textField16.setFocusTraversable(false);
        textField16.setId("cajaSupBaseCDisabled");

        textField18.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getIndiceProductivoMEdia() != null ?
                FormatUtils.bigDecimalToString3(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getIndiceProductivoMEdia(), 1) : "0,0");
        // The productive index mean is shown with one decimal through bigDecimalToString3. Its
        // fallback is "0,0", not "0,00".
        textField18.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField18.setEditable(false);
        textField18.setFocusTraversable(false);
        textField18.setId("cajaIndProdDisabled");

        textField19.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getKilosOlivoMedia() != null ?
                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getKilosOlivoMedia().doubleValue(), 2), false) : "0,00");
        textField19.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField19.setEditable(false);
        textField19.setFocusTraversable(false);
        textField19.setId("cajaKgOlivoDisabled");

        textField20.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getKilosOlivoCalculadoMedia() != null ?
                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getKilosOlivoCalculadoMedia().doubleValue(), 2), false) : "0,00");
        textField20.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField20.setEditable(false);
        textField20.setFocusTraversable(false);
        textField20.setId("cajaKgOlivoCDisabled");

        textField21.setText(MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getTipoMuestra().equals(2) ?
                (((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getFrutosSueloMedia() != null ?
                                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getFrutosSueloMedia().doubleValue(), 2), false) : "0,00") :
                (((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getKilosSueloMedia() != null ?
                                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getKilosSueloMedia().doubleValue(), 2), false) : "0,00"));
        // The last result cell depends on the sample type. With type 2 (Frutos) it shows the mean
        // fruits on the ground; otherwise it shows the mean kilos on the ground, in each case
        // "0,00" when the value is null.
        textField21.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField21.setEditable(false);
        textField21.setFocusTraversable(false);
        textField21.setId("cajaFrutosKgSueloDisabled");

        textField11.setPrefSize(label1.getPrefWidth(), hBox3.getPrefHeight());
        textField12.setPrefSize(label2.getPrefWidth(), hBox3.getPrefHeight());
        textField13.setPrefSize(label3.getPrefWidth(), hBox3.getPrefHeight());
        textField14.setPrefSize(label4.getPrefWidth(), hBox3.getPrefHeight());
        textField15.setPrefSize(label5.getPrefWidth(), hBox3.getPrefHeight());
        textField16.setPrefSize(label6.getPrefWidth(), hBox3.getPrefHeight());
        textField17.setPrefSize(label7.getPrefWidth(), hBox3.getPrefHeight());
        textField18.setPrefSize(label8.getPrefWidth(), hBox3.getPrefHeight());
        textField19.setPrefSize(label9.getPrefWidth(), hBox3.getPrefHeight());
        textField20.setPrefSize(label10.getPrefWidth(), hBox3.getPrefHeight());
        textField21.setPrefSize(label11.getPrefWidth(), hBox3.getPrefHeight());
        hBox3.getChildren().addAll(textField11, textField12, textField13, textField14, textField15, textField16, textField17, textField18, textField19, textField20, textField21);
        muestreo4625OlivarPestanaEstratoController.getvBoxAforo().getChildren().add(hBox3);

        // The label becomes "Muestras" followed by the number of production samples stored for
        // this stratum, on a second line. The count is set once, here, and is refreshed only when
        // the tabs are rebuilt.
        Button button2 = new Button("Muestras");
        button2.setPrefSize(90, 80);
        button2.setWrapText(true);
        button2.setText(button2.getText() + "\n" + ((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
                .getEstrato().get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).
                getMuestrasProduccion().size());
        button2.getStyleClass().add("botonesVerdes");
        button2.setTextAlignment(TextAlignment.CENTER);
        muestreo4625OlivarPestanaEstratoController.getvBoxAforoBotones().getChildren().add(button2);

        //fin Aforo

        //cabecera afeccion
        HBox hBox4 = new HBox();
        hBox4.setSpacing(0);
        // Three 85-wide columns make up the 255 of this table. The entry, result and header rows
        // share that width.
        hBox4.setPrefWidth(255);
        hBox4.setPrefHeight(60);

        Label label12 = new Label();
        Label label13 = new Label();
        Label label14 = new Label();

        label12.setPrefSize(85, 60);
        label12.setText("Afect.1 0%");
        label12.setStyle(estiloBase);
        label12.setWrapText(true);
        label12.setAlignment(Pos.CENTER);
        label12.setFocusTraversable(false);

        label13.setPrefSize(85, 60);
        label13.setText("Afect.2 100%");
        label13.setStyle(estiloBase);
        label13.setWrapText(true);
        label13.setAlignment(Pos.CENTER);
        label13.setFocusTraversable(false);

        label14.setPrefSize(85, 60);
        label14.setText("Afec. %");
        label14.setStyle(estiloBase);
        label14.setWrapText(true);
        label14.setAlignment(Pos.CENTER);
        label14.setFocusTraversable(false);

        hBox4.getChildren().addAll(label12, label13, label14);
        muestreo4625OlivarPestanaEstratoController.getvBoxAfeccion().getChildren().add(hBox4);

        // Affection entry: counts of affected fruits at level 1 and level 2, and their weighted
        // percentage in the third box.
        AgroTextFieldNumerico textField22 = new AgroTextFieldNumerico();
        textField22.setId("cajaAfec1");
        AgroTextFieldNumerico textField23 = new AgroTextFieldNumerico();
        textField23.setId("cajaAfec2");
        AgroTextFieldNumerico textField24 = new AgroTextFieldNumerico();
        textField24.setId("cajaAfecTotal");

        textField22.setText("");
        textField22.setUserData(5);
        textField22.setStyle(estiloBaseCaja);
        textField22.setOnKeyTyped(null);
        textField22.setEditable(true);

        textField23.setText("");
        textField23.setUserData(5);
        textField23.setStyle(estiloBaseCaja);
        textField23.setOnKeyTyped(null);
        textField23.setEditable(true);

        textField24.setText("");
        textField24.setUserData(5);
        // The percentage box is computed and read-only. The blur listeners of the two count boxes
        // fill it through calculoPorcAfeccionMuestra.
        textField24.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
                " -fx-background-color:#ffffbf; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C; ");
        textField24.setOnKeyTyped(null);
        textField24.setEditable(false);

        //fila inicial editable afeccion
        HBox hBox5 = new HBox();
        hBox5.setSpacing(0);
        hBox5.setPrefWidth(255);
        hBox5.setPrefHeight(40);
        hBox5.setId("fila1Aforo");

        textField22.setPrefSize(label12.getPrefWidth(), hBox5.getPrefHeight());
        textField23.setPrefSize(label13.getPrefWidth(), hBox5.getPrefHeight());
        textField24.setPrefSize(label14.getPrefWidth(), hBox5.getPrefHeight());
        hBox5.getChildren().addAll(textField22, textField23, textField24);
        muestreo4625OlivarPestanaEstratoController.getvBoxAfeccion().getChildren().add(hBox5);

        //fila calculada afeccion
        HBox hBox6 = new HBox();
        hBox6.setSpacing(0);
        hBox6.setPrefWidth(255);
        hBox6.setPrefHeight(40);
        hBox6.setId("fila2Aforo");

        TextField textField25 = new TextField();
        TextField textField26 = new TextField();
        TextField textField27 = new TextField();

        textField25.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getAfectados1Total() != null ?
                FormatUtils.integerToStringFormatted(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getAfectados1Total()) : "0");
        // Result row of the affection table: stratum totals of level-1 and level-2 fruits as
        // integers, and the stratum affection with 2 decimals, each falling back to zero when
        // null.
        textField25.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField25.setEditable(false);
        textField25.setFocusTraversable(false);
        textField25.setId("cajaAfec1Disabled");

        textField26.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getAfectados2Total() != null ?
                FormatUtils.integerToStringFormatted(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getAfectados2Total()) : "0");
        textField26.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField26.setEditable(false);
        textField26.setFocusTraversable(false);
        textField26.setId("cajaAfec2Disabled");

        textField27.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getAfeccionCalidad() != null ?
                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getAfeccionCalidad().doubleValue(), 2), false) : "0,00");
        textField27.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField27.setEditable(false);
        textField27.setFocusTraversable(false);
        textField27.setId("cajaAfecTotalDisabled");

        textField25.setPrefSize(label12.getPrefWidth(), hBox6.getPrefHeight());
        textField26.setPrefSize(label13.getPrefWidth(), hBox6.getPrefHeight());
        textField27.setPrefSize(label14.getPrefWidth(), hBox6.getPrefHeight());
        hBox6.getChildren().addAll(textField25, textField26, textField27);
        muestreo4625OlivarPestanaEstratoController.getvBoxAfeccion().getChildren().add(hBox6);

        // Shows the number of affection samples of this stratum. Like the production button, it
        // opens the tab controller's detail view.
        Button button3 = new Button("Muestras");
        button3.setPrefSize(90, 60);
        button3.setWrapText(true);
        button3.setText(button3.getText() + "\n" + ((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
                .getEstrato().get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).
                getMuestrasAfeccion().size());
        button3.getStyleClass().add("botonesVerdes");
        button3.setTextAlignment(TextAlignment.CENTER);
        muestreo4625OlivarPestanaEstratoController.getvBoxAfeccionBotones().getChildren().add(button3);

        //FIN AFECCION

        cargarValoresNumMuestrasFijas();

        // Muestras de produccion
        button2.setOnAction(e -> abrirDetalleAforo(muestreo4625OlivarPestanaEstratoController, e));

        // Muestras de afeccion
        button3.setOnAction(e -> abrirDetalleAfeccionTotal(muestreo4625OlivarPestanaEstratoController, e));

        // The OK button passes all fourteen entry widgets, in column order, plus this tab's
        // controller. confirmarMuestraEnTabla builds list indices 0 to 13 in exactly this order.
        button1.setOnAction(e -> confirmarMuestraEnTabla(textField1, textField2, jfxComboBox1, jfxComboBox2,
                textField3, textField4, jfxComboBox3, jfxComboBox4, textField5, textField6, textField7,
                textField22, textField23, textField24, muestreo4625OlivarPestanaEstratoController, e));

        // A key filter, so it runs before the button's own handling. Enter fires the OK action and
        // Space is consumed.
        button1.addEventFilter(KeyEvent.KEY_PRESSED, e -> pulsarBotonConTeclado(button1, e));

        // Key filter with limits 2 and 2. Formatting and recalculation happen only on focus loss,
        // in the listener below.
        textField1.setOnKeyTyped(e -> soloDecimal2Con2b(e));
        // On leaving diameter 1, a blank becomes "0,00", the text is normalised, and the whole
        // chain reruns: calculated base surface, then calculated kg per tree. Both editable copies
        // are overwritten, so manual values in those boxes are lost.
        textField1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if(!newValue){
                    if(StringUtils.isBlank(textField1.getText()))
                        textField1.setText("0,00");

                    // Normalises "1.234,5" by removing thousand dots, swapping the comma for a
                    // point, parsing, rounding to 2 decimals and formatting back with a decimal
                    // comma.
                    textField1.setText((FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textField1.getText().replace(".", "").replace(",", ".")), 2), false)).trim());
                    // The surface result is written to both the calculated and the editable
                    // base-surface boxes. The kg calculation below then reads the editable one.
                    textField4.setText(calculoSuperficieParcelaCalculada(textField1.getText(), textField2.getText(), jfxComboBox1.getSelectionModel().getSelectedItem(), jfxComboBox2.getSelectionModel().getSelectedItem()));
                    textField3.setText(calculoSuperficieParcelaCalculada(textField1.getText(), textField2.getText(), jfxComboBox1.getSelectionModel().getSelectedItem(), jfxComboBox2.getSelectionModel().getSelectedItem()));
                    // Calls calculoKilosOlivoCalculada with the base surface, the fruit state, the
                    // productive index and the sampled-units text; the fourth argument is the
                    // divisor. With base 20,00, 2 units and both table factors taken as 1, the
                    // result is 20 × 3 / 2 = 30,00.
                    textField6.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                    textField5.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                }
            }
        });

        textField2.setOnKeyTyped(e -> soloDecimal2Con2a(e));
        textField2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if(!newValue){
                    if(StringUtils.isBlank(textField2.getText()))
                        textField2.setText("0,00");

                    textField2.setText((FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textField2.getText().replace(".", "").replace(",", ".")), 2), false)).trim());
                    textField4.setText(calculoSuperficieParcelaCalculada(textField1.getText(), textField2.getText(), jfxComboBox1.getSelectionModel().getSelectedItem(), jfxComboBox2.getSelectionModel().getSelectedItem()));
                    textField3.setText(calculoSuperficieParcelaCalculada(textField1.getText(), textField2.getText(), jfxComboBox1.getSelectionModel().getSelectedItem(), jfxComboBox2.getSelectionModel().getSelectedItem()));
                    textField6.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                    textField5.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                }
            }
        });

        // The feet combo reruns the same chain on every non-blank change. The blank guard skips
        // the change fired when the combo is cleared.
        jfxComboBox1.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> value, String oldValue, String nuevoValor) {
                if(!StringUtils.isBlank(nuevoValor)){
                    textField4.setText(calculoSuperficieParcelaCalculada(textField1.getText(), textField2.getText(), jfxComboBox1.getSelectionModel().getSelectedItem(), jfxComboBox2.getSelectionModel().getSelectedItem()));
                    textField3.setText(calculoSuperficieParcelaCalculada(textField1.getText(), textField2.getText(), jfxComboBox1.getSelectionModel().getSelectedItem(), jfxComboBox2.getSelectionModel().getSelectedItem()));
                    textField6.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                    textField5.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                }
            }
        });

        jfxComboBox2.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> value, String oldValue, String nuevoValor) {
                if(!StringUtils.isBlank(nuevoValor)){
                    textField4.setText(calculoSuperficieParcelaCalculada(textField1.getText(), textField2.getText(), jfxComboBox1.getSelectionModel().getSelectedItem(), jfxComboBox2.getSelectionModel().getSelectedItem()));
                    textField3.setText(calculoSuperficieParcelaCalculada(textField1.getText(), textField2.getText(), jfxComboBox1.getSelectionModel().getSelectedItem(), jfxComboBox2.getSelectionModel().getSelectedItem()));
                    textField6.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                    textField5.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                }
            }
        });
        // Editing the base surface directly recomputes only kg per tree. The calculated surface
        // cell keeps the value derived from the diameters.
        textField3.setOnKeyTyped(e -> soloDecimal3Con2i(e));
        textField3.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if(!newValue){
                    if(StringUtils.isBlank(textField3.getText()))
                        textField3.setText("0,00");

                    textField3.setText((FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textField3.getText().replace(".", "").replace(",", ".")), 2), false)).trim());
                    textField6.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                    textField5.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                }
            }
        });

        // Fruit state and productive index feed only the kg-per-tree step, so these two listeners
        // skip the surface calculation.
        jfxComboBox3.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> value, String oldValue, String nuevoValor) {
                if(!StringUtils.isBlank(nuevoValor)){
                    textField6.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                    textField5.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                }
            }
        });

        jfxComboBox4.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> value, String oldValue, String nuevoValor) {
                if(!StringUtils.isBlank(nuevoValor)){
                    textField6.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                    textField5.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                }
            }
        });

        // Kg per tree can be overridden by hand: leaving it only normalises the number. Any later
        // change to diameters, feet, pruning, base surface, fruit state or index overwrites it.
        textField5.setOnKeyTyped(e -> soloDecimal3Con2h(e));
        textField5.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if(!newValue){
                    if(StringUtils.isBlank(textField5.getText()))
                        textField5.setText("0,00");

                    textField5.setText((FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textField5.getText().replace(".", "").replace(",", ".")), 2), false)).trim());
                }
            }
        });

        // The filter for the ground column depends on the sample-type combo when each key is
        // typed; see filtrarSegunTipoMuestra.
        textField7.setOnKeyTyped(e -> filtrarSegunTipoMuestra(e));
        textField7.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if(!newValue){
                    // A blank value becomes "0,00" in Kilos mode and "0" in Frutos mode. The
                    // formatting below then parses it as a decimal or as an integer.
                    if(StringUtils.isBlank(textField7.getText())){
                        if(comboBoxTipoMuestra.getValue().contains("Kilos")){
                            textField7.setText("0,00");
                        }else{
                            textField7.setText("0");
                        }
                    }

                    // "Kilos" keeps 2 decimals. Any other type treats the value as a whole count.
                    if(comboBoxTipoMuestra.getValue().contains("Kilos")){//produccion x kg suelo
                        textField7.setText((FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.
                                stringToDouble(textField7.getText().replace(".", "").replace(",", ".")), 2), false)).trim());

                    }else{
                        // Frutos counts drop thousand dots before parsing, so "1.250" is stored
                        // and shown as 1.250, meaning 1250 fruits.
                        textField7.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textField7.getText().
                                replace(".", ""))));
                    }

                }
            }
        });

        // Level-1 count, at most 5 digits. Leaving the box formats it as an integer and recomputes
        // the row percentage from both counts.
        textField22.setOnKeyTyped(e -> soloEnteroLongitud5b(e));
        textField22.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if(!newValue){
                    if(StringUtils.isBlank(textField22.getText()))
                        textField22.setText("0");

                    textField22.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textField22.getText().
                            replace(".", ""))));

                    // With 3 level-1 and 1 level-2 fruits and weights 0 and 100, the percentage
                    // becomes 25,00.
                    textField24.setText(calculoPorcAfeccionMuestra(textField22.getText(), textField23.getText()));
                }
            }
        });

        // Mirrors the level-1 box. Either box can be left last, because each recomputes the
        // percentage from both current texts.
        textField23.setOnKeyTyped(e -> soloEnteroLongitud5a(e));
        textField23.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if(!newValue){

                    if(StringUtils.isBlank(textField23.getText()))
                        textField23.setText("0");

                    textField23.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textField23.getText().
                            replace(".", ""))));


                    textField24.setText(calculoPorcAfeccionMuestra(textField22.getText(), textField23.getText()));
                }
            }
        });
    }

	/**
	 * 
	 * DATOS DE PESTAÑA
	 *
	 */
 
	private String calculoSuperficieParcelaCalculada(String textFieldDiametro1, String textFieldDiametro2,
			String textFieldPies, String comboboxPoda) {
		// Estimates the crown base surface from the mean diameter: π × (mean radius)² × feet
		// factor × pruning factor. The diameters are read with a decimal comma and no thousand
		// dots, and a blank diameter counts as 0.
		Double procedimiento = null;

		// Feet and pruning must both be present in their tables. A null or unknown choice makes
		// the parse or the lookup throw instead of returning 0.
		Double valorPies = ConstantesMuestreos.LISTADO_PIES_VALOR.get(Integer.valueOf(textFieldPies)).doubleValue();
		Double valorPoda = ConstantesMuestreos.LISTADO_PODA_VALOR.get(comboboxPoda).doubleValue();

		// Diameters arrive as the text of the entry boxes, for example "4,50", after the blur
		// formatting.
		Double diametro1 = StringUtils.isBlank(textFieldDiametro1) ? 0
				: Double.parseDouble(textFieldDiametro1.replace(",", "."));
		Double diametro2 = StringUtils.isBlank(textFieldDiametro2) ? 0
				: Double.parseDouble(textFieldDiametro2.replace(",", "."));

		// For diameters 4 and 6, the mean diameter is 5 and the radius 2.5, so the area term is
		// 3.1416 × 6.25 = 19.635. That term is then multiplied by the feet and pruning factors.
		procedimiento = (3.1416 * Math.pow(((diametro1 + diametro2) / 2) / 2, 2) * valorPies * valorPoda);

		// Rounded to 2 decimals and returned with a decimal comma and no thousand separator, for
		// example "19,64", ready to be written straight into a box.
		return String.valueOf(Calculos.redondear(procedimiento, 2)).replace(".", ",").replace(".", "");
	}

	/**
	 * Calculated kg per tree: first value × fruit-state factor × productive-index factor × 3,
	 * divided by the fourth value. The result is rounded to 2 decimals and returned with a decimal
	 * comma.
	 */
	private String calculoKilosOlivoCalculada(String textFieldProduccion, String comboboxEstadoFruto,
			String comboboxIndiceProductivo, String textFieldSuperficieBaseCalculada) {
		Double procedimiento = null;

		Double produccion = StringUtils.isBlank(textFieldProduccion) ? 0
				: Double.valueOf(textFieldProduccion.replace(",", "."));
		Double valorEstadoFruto = ConstantesMuestreos.LISTADO_ESTADOFRUTO_VALOR.get(comboboxEstadoFruto).doubleValue();
		// The index text becomes a Double key, so "2,5" looks up 2.5. An index missing from the
		// table would make doubleValue throw.
		Double valorIndiceProductivo = ConstantesMuestreos.LISTADO_INDICEPRODUCTIVO_VALOR
				.get(Double.valueOf(comboboxIndiceProductivo.replace(",", "."))).doubleValue();

		// A blank or zero divisor gives 0,00 instead of dividing by zero. The divisor is parsed as
		// given, with no comma swap.
		if ((StringUtils.isNotBlank(textFieldSuperficieBaseCalculada))
				&& (Double.valueOf(textFieldSuperficieBaseCalculada) != 0)) {
			// With a first value of 10, both factors taken as 1 and a divisor of 1, the result is
			// 10 × 3 / 1 = 30,00.
			procedimiento = (produccion * valorEstadoFruto * valorIndiceProductivo * 3)
					/ (Double.valueOf(textFieldSuperficieBaseCalculada));

		} else {
			procedimiento = 0.00;
		}

		return String.valueOf(Calculos.redondear(procedimiento, 2)).replace(".", ",").replace(".", "");
	}

	/**
	 * Weighted mean of the two affection levels, weighted by the fruit counts, using the weights
	 * stored in the summary's affection table. That table must exist; new samplings get it from
	 * inicializarPorcentajesAfeccion.
	 */
	private String calculoPorcAfeccionMuestra(String textFieldNumAfectados1, String textFieldNumAfectados2) {
		TasacionHC tasacion = getTasacionHC();
		TablaPorcentajesAfeccion tablaPorcAfeccion = tasacion.getMuestreo().getMuestreoOlivarDefinitivaUnico()
				.getResumenMuestreo().getTablaPorcentajesAfeccion();
		int numAfectados1 = StringUtils.isBlank(textFieldNumAfectados1) ? 0
				: Integer.parseInt(textFieldNumAfectados1.replace(".", ""));
		int numAfectados2 = StringUtils.isBlank(textFieldNumAfectados2) ? 0
				: Integer.parseInt(textFieldNumAfectados2.replace(".", ""));

		// Weights are read on every call, so a change to the affection table in the model applies
		// to the next row without rebuilding the tabs.
		double procCalidad1 = tablaPorcAfeccion.getAfeccionCalidad1().doubleValue();
		double procCalidad2 = tablaPorcAfeccion.getAfeccionCalidad2().doubleValue();

		// For counts 2 and 6 with weights 0 and 100: (0 + 600) / 8 = 75,00.
		double numerador = numAfectados1 * procCalidad1 + numAfectados2 * procCalidad2;
		double denominador = numAfectados1 + numAfectados2;

		// Zero fruits in both levels give 0 rather than a division by zero.
		BigDecimal procedimiento = denominador == 0 ? new BigDecimal(0)
				: new BigDecimal(Calculos.redondear((numerador / denominador), 2));

		return FormatUtils.doubleToLocalCurrencyStringFormatted(
				Calculos.redondear(procedimiento.doubleValue(), 2), false).trim();
	}

	/**
	 * Registers the name and tree-count listeners, then copies the stratum's stored fields into
	 * the tab. Text set here does not fire the focus listeners, so loading writes nothing back to
	 * the model.
	 */
	private void cargarDemasValores(
			Muestreo4625DefinitivaOlivarPestanaEstratoController muestreo4625DefinitivaOlivarPestanaEstratoController) {

		// Listeners come first. The setText calls below are safe either way, because the listeners
		// react only to focus changes.
		loadListenersEstrato(muestreo4625DefinitivaOlivarPestanaEstratoController);

		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldNombre().setText(getTasacionHC().getMuestreo()
				.getMuestreoOlivarDefinitivaUnico().getEstrato()
				.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1).getNombreEstrato());
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldNumArboles()
				.setText(FormatUtils
						.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
								.getEstrato()
								.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
								.getNumeroArboles()));
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldNumMuesProd()
				.setText(FormatUtils
						.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
								.getEstrato()
								.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
								.getNumeroMuestrasProduccionEstrato()));
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldNumMuesAfec2()
				.setText(FormatUtils
						.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
								.getEstrato()
								.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
								.getNumeroMuestrasAfeccionEstrato()));
		// Kilos, production and sample counts are read without null checks. They rely on
		// inicializarEstratos, or on the loaded data, having set every one.
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldKilosArbol()
				.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC()
						.getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
						.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
						.getKilosArbol().doubleValue(), 2), false).trim());
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldKilosSuelo()
				.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC()
						.getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
						.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
						.getKilosSuelo().doubleValue(), 2), false).trim());
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldKilosTotal()
				.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC()
						.getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
						.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
						.getKilosTotal().doubleValue(), 2), false).trim());
		// Integer production figures are shown with thousand separators through
		// integerToStringFormatted. The kilos above are rounded to 2 decimals.
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldProduccionArbol()
				.setText(FormatUtils
						.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
								.getEstrato()
								.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
								.getProduccionAfectadaArbol()));
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldProduccionSuelo()
				.setText(FormatUtils
						.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
								.getEstrato()
								.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
								.getProduccionAfectadaSuelo()));
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldProdAfecHC()
				.setText(FormatUtils
						.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
								.getEstrato()
								.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
								.getProduccionAfectadaHC()));
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldProduccionTotal()
				.setText(FormatUtils
						.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
								.getEstrato()
								.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
								.getProduccionAfectadaTotal()));
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldProdTotal()
				.setText(FormatUtils
						.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
								.getEstrato()
								.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
								.getProduccionAfectadaTotalTotal()));
	 
	}

	/**
	 * Attaches the two editable stratum-header fields to stratum numeroPestana-1. The name is only
	 * stored; the tree count is stored and then triggers a full recalculation.
	 */
	private void loadListenersEstrato(
			Muestreo4625DefinitivaOlivarPestanaEstratoController pestanaEstratoController) {

		// NOMBRE
		pestanaEstratoController.getTextFieldNombre().setOnKeyTyped(e -> validarLongitud(e));
		// A whitespace-only name is replaced with an empty one before saving. Any other text is
		// saved as typed.
		pestanaEstratoController.getTextFieldNombre().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean ov, Boolean nv) {
				if (!nv) {
					if (StringUtils.isBlank(pestanaEstratoController.getTextFieldNombre().getText()))
						pestanaEstratoController.getTextFieldNombre().setText("");

					getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
							.get(pestanaEstratoController.getNumeroPestana() - 1)
							.setNombreEstrato(pestanaEstratoController.getTextFieldNombre().getText());
				}
			}
		});

		// NUM ARBOLES
		pestanaEstratoController.getTextFieldNumArboles().setOnKeyTyped(e -> soloEnteroLongitud6(e));
		// A blank tree count is saved as 0. The count is parsed after thousand dots are removed,
		// so "1.200" is stored as 1200.
		pestanaEstratoController.getTextFieldNumArboles().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean ov, Boolean nv) {
				if (!nv) {
					if (StringUtils.isBlank(pestanaEstratoController.getTextFieldNumArboles().getText()))
						pestanaEstratoController.getTextFieldNumArboles().setText("0");

					// The model is updated before the box is reformatted. The reformat reparses
					// the same text and does not touch the model.
					getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
							.get(pestanaEstratoController.getNumeroPestana() - 1).setNumeroArboles(Integer.parseInt(
									pestanaEstratoController.getTextFieldNumArboles().getText().replace(".", "")));

					pestanaEstratoController.getTextFieldNumArboles()
							.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(pestanaEstratoController
									.getTextFieldNumArboles().getText().replace(".", ""))));

					// Rebuilds every tab through loadValues, so this tab controller and its text
					// fields are replaced. Nothing after this line should rely on them.
					realizarCalculosOlivar();
				}
			}
		});

	}

	/**
	 * Appends at most one production sample and one affection sample to the stratum at zero-based
	 * index pestana. List indices: 0 and 1 diameters, 2 feet, 3 pruning, 4 and 5 base surfaces, 6
	 * fruit state, 7 index, 8 and 9 kg per tree, 10 ground value, 11 and 12 level counts, 13
	 * percentage.
	 */
	public void guardarMuestraEnModeloDeDatos(List<String> listaDatosMuestra, int pestana) {
		boolean forAforo = hayQueGuardarMuestrasAforo(listaDatosMuestra);
		boolean forAfeccion = hayQueGuardarMuestrasAfeccion(listaDatosMuestra);
		// A row can yield both samples. The two flags are computed independently from the same
		// list.
		if (forAforo) {
			MuestraProduccion p = new MuestraProduccion();

			// Numbers arrive as form text: "1.234,56" becomes "1234.56" before conversion, and
			// blanks become 0.
			p.setDiametro1(StringUtils.isBlank(listaDatosMuestra.get(0)) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(
							listaDatosMuestra.get(0).replace(".", "").replace(",", ".")));
			p.setDiametro2(StringUtils.isBlank(listaDatosMuestra.get(1)) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(
							listaDatosMuestra.get(1).replace(".", "").replace(",", ".")));
			p.setPies(StringUtils.isBlank(listaDatosMuestra.get(2)) ? new Integer(0).intValue()
					: Integer.parseInt(listaDatosMuestra.get(2).replace(".", "").replace(",", ".")));
			p.setPoda(StringUtils.isBlank(listaDatosMuestra.get(3)) ? "" : listaDatosMuestra.get(3));
			p.setSuperficieBase(StringUtils.isBlank(listaDatosMuestra.get(4)) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(
							listaDatosMuestra.get(4).replace(".", "").replace(",", ".")));
			p.setSuperficieBaseCalculada(StringUtils.isBlank(listaDatosMuestra.get(5)) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(
							listaDatosMuestra.get(5).replace(".", "").replace(",", ".")));
			p.setEstadoFruto(
					StringUtils.isBlank(listaDatosMuestra.get(6)) ? "" : listaDatosMuestra.get(6));
			p.setIndiceProductivo(StringUtils.isBlank(listaDatosMuestra.get(7)) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(
							listaDatosMuestra.get(7).replace(".", "").replace(",", ".")));
			p.setKilosOlivo(StringUtils.isBlank(listaDatosMuestra.get(8)) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(
							listaDatosMuestra.get(8).replace(".", "").replace(",", ".")));
			p.setKilosOlivoCalculado(StringUtils.isBlank(listaDatosMuestra.get(9)) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(
							listaDatosMuestra.get(9).replace(".", "").replace(",", ".")));

			// The ground value goes to kilos when the combo reads "Kilos" and to an integer fruit
			// count otherwise. The sample type at save time therefore decides which field the
			// sample fills.
			if (comboBoxTipoMuestra.getValue().contains("Kilos")) {
				p.setKilosSuelo(StringUtils.isBlank(listaDatosMuestra.get(10)) ? new BigDecimal(0)
						: Utils.stringToBigDecimal(
								listaDatosMuestra.get(10).replace(".", "").replace(",", ".")));

			} else {
				p.setFrutosSuelo(StringUtils.isBlank(listaDatosMuestra.get(10)) ? 0
						: Utils.stringToInteger(listaDatosMuestra.get(10).replace(".", "")));
			}
			// Samples are appended, never replaced. Each confirmed row adds a new entry to the
			// stratum's list.
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(pestana)
					.getMuestrasProduccion().add(p);
		}
		// Saved only when at least one level count is non-zero. A row with only the production
		// columns filled adds no affection sample.
		if (forAfeccion) {
			MuestraAfeccion a = new MuestraAfeccion();
			a.setAfectados1(StringUtils.isBlank(listaDatosMuestra.get(11)) ? new Integer(0).intValue()
					: Integer.parseInt(listaDatosMuestra.get(11).replace(".", "")));
			a.setAfectados2(StringUtils.isBlank(listaDatosMuestra.get(12)) ? new Integer(0).intValue()
					: Integer.parseInt(listaDatosMuestra.get(12).replace(".", "")));
			// The percentage is taken from the computed box as it reads at save time, not
			// recomputed from the counts.
			a.setPorcentajeAfeccionMuestra(StringUtils.isBlank(listaDatosMuestra.get(13)) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(
							listaDatosMuestra.get(13).replace(".", "").replace(",", ".")));
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(pestana)
					.getMuestrasAfeccion().add(a);

		}
	}

	/**
	 * Order matters. Read-only mode and the sampling-mode layout need the FXML fields and
	 * hojaCampoMuestreoController; the model must exist before loadValues reads it; the listeners
	 * are attached after the values are loaded, so loading does not fire a recalculation.
	 */
	public void init(final HojaCampoController hojaCampo) {
		hojaCampoController = hojaCampo;

		// Runs before the sampling-mode layout, which sets the manual fields' editability after
		// the panels.
		controlVisibilidadCampos();
		controlVisibilidadComponentesConMuestreo();
		loadComboBoxes();
		// Must precede loadValues, which reads the summary and three strata without null checks on
		// the sampling object.
		inicializarObjetos();
		loadValues();
		// Attached last, so the combo selections made inside loadValues produce no change events
		// for these listeners.
		loadListeners();
		ClaseObjetoUtils.camposCopiarPegar(this);
	}

	/**
	 * Redraws the whole screen from the model: summary fields first, then the rebuilt tabs. It is
	 * called after each recalculation and after the missing frutos/kilo alert.
	 */
	public void loadValues() {
		cargarValoresFijos();
		cargarEstratos();
	}

	/**
	 * A lighter entry point: it rebuilds combos and tabs only. It creates no model and attaches no
	 * summary listeners, so the sampling and hojaCampoMuestreoController must already be in place.
	 */
	public void init() {

		loadComboBoxes();
		cargarEstratos();
	}

	/**
	 * Always reads the global MainApp.tasacionHC, so every method works on whichever valuation is
	 * loaded at the time of the call.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	public MainApp getMainApp() {
		return mainApp;
	}

	public void setMainApp(final MainApp mainApp) {
		this.mainApp = mainApp;
	}

	public HojaCampoController getHojaCampoController() {
		return hojaCampoController;
	}

	public void setHojaCampoController(final HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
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

	/**
	 * Appends items on every call. Calling both init methods on one controller lists "SI"/"NO" and
	 * "Kilos"/"Frutos" twice.
	 */
	private void loadComboBoxes() {
		comboBoxPerAp.getItems().addAll(Arrays.asList(new String[] { "SI", "NO" }));
		comboBoxTipoMuestra.getItems().addAll(Arrays.asList(new String[] { "Kilos", "Frutos" }));
	}


	/**
	 * Replaces null summary values with zero, then formats each value into its field: decimals
	 * rounded to 2 with a decimal comma, counts with thousand separators. It then updates the
	 * parcel tree count and the insured-yield figures.
	 */
	private void cargarValoresFijos() {
		LOGGER.info("Cargando valores fijos");


		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getAfeccionCalidad() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setAfeccionCalidad(new BigDecimal(0));
		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getProduccionAfectadaHCParcela() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setProduccionAfectadaHCParcela(0);

		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getAfeccionCantidad() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setAfeccionCantidad(new BigDecimal(0));
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPre() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPre(0);
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPrf() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPrf(0);
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDanioCantidad1() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanioCantidad1(new BigDecimal(0));
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDanioCantidad2() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanioCantidad2(new BigDecimal(0));
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPerdidaActitud() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPerdidaActitud(new BigDecimal(0));
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDanioCalidad() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanioCalidad(new BigDecimal(0));
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDanio() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanio(new BigDecimal(0));
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDefoliacion() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDefoliacion(new BigDecimal(0));
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDeduccion() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDeduccion(new BigDecimal(0));


		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getSuperficieBaseMedia() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setSuperficieBaseMedia(new BigDecimal(0));

		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getIndiceProductivoMedio() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setIndiceProductivoMedio(new BigDecimal(0));

		// A null projection index becomes 0 here, while a new sampling starts at 2.40.
		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getIndiceCapacidadProductivaProyeccion() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setIndiceCapacidadProductivaProyeccion(new BigDecimal(0));

		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getCapacidadProductivaProyeccion() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setCapacidadProductivaProyeccion(new BigDecimal(0));

		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getFrutosKg() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setFrutosKg(new BigDecimal(0));


		// getRendimientoAsegurado() must be non-null; only its three values get defaults here.
		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().getKgArbol() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().setKgArbol(new BigDecimal(0));
		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().getKgMarco() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().setKgMarco(new BigDecimal(0));
		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().setPAsegSReal(0);

		// Every rounded value is trimmed, since the formatter's output may carry spaces.
		textFieldAfCal.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getAfeccionCalidad().doubleValue(),
								2), 
						false).trim());
		textFieldAfeccionCantidad.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getAfeccionCantidad().doubleValue(),
								2), 
						false).trim());

		textFieldProduccionAfectadaHC.setText(
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getProduccionAfectadaHCParcela()));
		textFieldPRE.setText(
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPre()));
		textFieldPRF.setText(
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPrf()));
		textFieldPorcentajeDanioAptitud.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPerdidaActitud().doubleValue(),
								2), 
						false).trim());
		textFieldDanioCan1.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDanioCantidad1().doubleValue(),
								2), 
						false).trim());
		textFieldDanioCan2.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDanioCantidad2().doubleValue(),
								2), 
						false).trim());
		textFieldPorcentajeCalidad.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDanioCalidad().doubleValue(),
								2), 
						false).trim());
		textFieldPorcentajeDano.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDanio().doubleValue(),
								2), 
						false).trim());
		textFieldDesfoliacion.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDefoliacion().doubleValue(),
								2), 
						false).trim());
		textFieldDeduccion.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDeduccion().doubleValue(),
								2), 
						false).trim());
		textFieldKgPerdCantidad.setText(
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getKilosPerdidosCantidad()));
		textFieldKgPerdCalidad.setText(
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getKilosPerdidosCalidad()));
		textFieldKgPerdAptitud.setText(
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getKilosPerdidosAptitud()));

		textFieldSuperficieBaseM.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getSuperficieBaseMedia().doubleValue(),
								2), 
						false).trim());
		textFieldIndiceProductivoM.setText(
				FormatUtils.bigDecimalToString3(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getIndiceProductivoMedio(), 1));
		textFieldIndCapProProyeccion.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getIndiceCapacidadProductivaProyeccion().doubleValue(),
								2),
						false).trim());
		textFieldCapProProyeccion.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getCapacidadProductivaProyeccion().doubleValue(),
								2),
						false).trim());

		// Type 1 selects "Kilos" and type 2 selects "Frutos". The type must be non-null; a value
		// outside 1 and 2 selects an index the combo does not have.
		comboBoxTipoMuestra.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getTipoMuestra().intValue() - 1);

		// The only summary value shown with one decimal, matching the one-decimal key filter and
		// the one-decimal rounding in its blur listener.
		textFieldFrutosKilo.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getFrutosKg().doubleValue(),
								1),
						false).trim());
		// Selection relies on SiNo.toString() matching a combo item, "SI" or "NO". The stored flag
		// must be non-null.
		comboBoxPerAp.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPerdidaActitudSN().toString());

		textFieldKgArbol.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().getKgArbol().doubleValue(),
								2),
						false).trim());
		textFieldKgMarco.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().getKgMarco().doubleValue(),
								2),
						false).trim());

		textFieldPAseg.setText(
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal()));

		// Defaults only. cargarEstratos runs right after this method and overwrites both counts
		// through cargarValoresNumMuestrasFijas.
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getNumeroMuestrasProduccion() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setNumeroMuestrasProduccion(0);
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getNumeroMuestrasAfeccion() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setNumeroMuestrasAfeccion(0);

		// The sampled units must be non-null, since integerToStringFormatted formats them
		// directly.
		textFieldUnidadesMuestreadas.setText(
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getUnidadesMuestreadas()));

		// Must run after the strata exist. It reads the tree count of strata 0 to 2.
		calcularNumeroArbolesParcela();

		calculoInfoAdicionalParcela();

	}

	/**
	 * Recomputes the parcel tree count from scratch. For example, strata with 120, 80 and 0 trees
	 * give 200. Each stratum's tree count must be non-null.
	 */
	private void calcularNumeroArbolesParcela() {

		numeroArbolesParcela = 0;

		// Reset above, then summed, so repeated calls do not accumulate.
		for(int indiceEstrato = 0; indiceEstrato < 3; indiceEstrato++)
			numeroArbolesParcela+=(int) ((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(indiceEstrato)).getNumeroArboles().longValue();

	}

	/**
	 * Calculamos la información adicional de la parcela:
	 * kg_marco
	 * Rendimiento asegurado superficie real
	 * kg/arbol
	 */
	public void calculoInfoAdicionalParcela(){

		/**Calculamos y seteamos el dato*/
		calculoKgMarco();

		/**Llamamos al cálculo */
		calculoRendimientoAseguradoSuperficieReal();

		/**Llamamos al cálculo */
		calculoKilosArbolParcela();

	}

	/**
	 * kg per marco is rounded to 2 decimals before it is stored, like kg per tree.
	 */
	public void calculoKgMarco(){

		// A fresh CalculoRendimientoAsegurado is built and given nothing by this controller; it
		// supplies kg per marco through its getter.
		double kgMarco = new CalculoRendimientoAsegurado().getKgMarco();

		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().setKgMarco(
				Calculos.redondearBigdecimal(new BigDecimal(kgMarco), 2));

	}

	public void calculoRendimientoAseguradoSuperficieReal(){

		double rendimientoAseguradoSuperficieReal = new CalculoRendimientoAsegurado().getRendimientoAseguradoSuperficieReal();

		// The double is truncated toward zero by the int cast, so 1234.99 is stored as 1234.
		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().setPAsegSReal(
				(int)rendimientoAseguradoSuperficieReal);

	}

	/**
	 * kg per tree is rounded to 2 decimals before it is stored.
	 */
	public void calculoKilosArbolParcela(){

		// Like kg per marco, the value comes from a fresh CalculoRendimientoAsegurado, and this
		// controller passes it no input.
		double kilosArbolParcela = new CalculoRendimientoAsegurado().getKilosArbolParcela();

		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().setKgArbol(
				Calculos.redondearBigdecimal(new BigDecimal(kilosArbolParcela), 2));

	}

	/**
	 * Método que carga el número de muestras fijo.
	 */
	private void cargarValoresNumMuestrasFijas(){

		/**Inicializamos datos*/
		int numMuestrasProduccion = 0;
		int numMuestrasAfeccion = 0;

		// Each count is rows across the three strata multiplied by the sampled units. For example,
		// 4, 3 and 0 production rows with 2 units give (4 + 3 + 0) × 2 = 14. The counts are
		// written to the summary before the locks run, because both lock methods read them from
		// there.
		for(int indiceEstrato = 0; indiceEstrato < 3; indiceEstrato++){

			// Units must be non-null. Changing them after samples exist would change these totals,
			// which is one reason the units field locks once any sample is stored.
			numMuestrasProduccion += ((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(indiceEstrato)).getMuestrasProduccion().size() *
					getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getUnidadesMuestreadas().intValue();

			numMuestrasAfeccion += ((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(indiceEstrato)).getMuestrasAfeccion().size() *
					getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getUnidadesMuestreadas().intValue();

		}

		/**Seteamos los datos a la clase ResumenMuestreo*/
		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setNumeroMuestrasProduccion(numMuestrasProduccion);
		// Both totals are replaced on each call. This method runs once per tab build, so it runs
		// three times per rebuild with the same result.
		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setNumeroMuestrasAfeccion(numMuestrasAfeccion);

		/**Habilitamos/Deshabilitamos unidades muestreadas*/
		habilitarDeshabilitarUnidadesMuestreadas();

		// The sample type locks on production samples only. It decides whether stored production
		// rows hold kilos or fruits.
		habilitarDeshabilitarTipoMuestra();

		/**Cargamos los datos en pantalla*/
		textFieldNumMuesProduccion.setText(FormatUtils.integerToStringFormatted(numMuestrasProduccion));
		textFieldNumMuesAfeccion.setText(FormatUtils.integerToStringFormatted(numMuestrasAfeccion));

	}

	/**
	 * Listeners de la interfaz
	 */
	private void loadListeners(){
		// Every summary field follows one pattern on focus loss: a blank gets a default, the text
		// is written to the summary, and the field is reformatted. Only the tree count, the
		// projection index, the fruits per kilo, the units and the two combos trigger
		// realizarCalculosOlivar.
		this.textFieldAfCal.setOnKeyTyped(t -> soloDecimal3Con2g(t));
		this.textFieldAfCal.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldAfCal.getText())) {
						textFieldAfCal.setText("0,00");
					}
					// Writing is skipped while no valuation is loaded. The blank default above
					// still applies.
					if(getTasacionHC()!=null){
						// The raw text, with its decimal comma, goes to Utils.stringToBigDecimal;
						// the display is then rounded to 2 decimals separately.
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setAfeccionCalidad(Utils.stringToBigDecimal(textFieldAfCal.getText()));
						textFieldAfCal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfCal.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		this.textFieldAfeccionCantidad.setOnKeyTyped(t -> soloDecimal3Con2f(t));
		this.textFieldAfeccionCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldAfeccionCantidad.getText())) {
						textFieldAfeccionCantidad.setText("0,00");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setAfeccionCantidad(Utils.stringToBigDecimal(textFieldAfeccionCantidad.getText()));
						textFieldAfeccionCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfeccionCantidad.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		this.textFieldProduccionAfectadaHC.setOnKeyTyped(t -> soloEnteroLongitud9f(t));
		this.textFieldProduccionAfectadaHC.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldProduccionAfectadaHC.getText())) {
						textFieldProduccionAfectadaHC.setText("0");
					}
					if(getTasacionHC()!=null){
						// Integer fields drop thousand dots before parsing, so "12.345" is stored
						// as 12345 and shown again as 12.345.
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setProduccionAfectadaHCParcela(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", "")));
						textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", ""))));
					}
				}
			}
		});
		
		this.textFieldPRE.setOnKeyTyped(t -> soloEnteroLongitud9e(t));
		this.textFieldPRE.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldPRE.getText())) {
						textFieldPRE.setText("0");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPre(Integer.parseInt(textFieldPRE.getText().replace(".", "")));
						textFieldPRE.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRE.getText().replace(".", ""))));
					}
				}
			}
		});
		
		this.textFieldPRF.setOnKeyTyped(t -> soloEnteroLongitud9d(t));
		this.textFieldPRF.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldPRF.getText())) {
						textFieldPRF.setText("0");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPrf(Integer.parseInt(textFieldPRF.getText().replace(".", "")));
						textFieldPRF.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRF.getText().replace(".", ""))));
					}
				}
			}
		});
		
		this.textFieldDanioCan1.setOnKeyTyped(t -> soloDecimal3Con2e(t));
		this.textFieldDanioCan1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldDanioCan1.getText())) {
						textFieldDanioCan1.setText("0,00");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanioCantidad1(Utils.stringToBigDecimal(textFieldDanioCan1.getText()));
						textFieldDanioCan1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCan1.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		this.textFieldDanioCan2.setOnKeyTyped(t -> soloDecimal3Con2d(t));
		this.textFieldDanioCan2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldDanioCan2.getText())) {
						textFieldDanioCan2.setText("0,00");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanioCantidad2(Utils.stringToBigDecimal(textFieldDanioCan2.getText()));
						textFieldDanioCan2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCan2.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		this.textFieldPorcentajeDanioAptitud.setOnKeyTyped(t -> soloDecimal3Con2c(t));
		this.textFieldPorcentajeDanioAptitud.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldPorcentajeDanioAptitud.getText())) {
						textFieldPorcentajeDanioAptitud.setText("0,00");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPerdidaActitud(Utils.stringToBigDecimal(textFieldPorcentajeDanioAptitud.getText()));
						textFieldPorcentajeDanioAptitud.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDanioAptitud.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		this.textFieldPorcentajeCalidad.setOnKeyTyped(t -> soloEntero3Con2(t));
		this.textFieldPorcentajeCalidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldPorcentajeCalidad.getText())) {
						textFieldPorcentajeCalidad.setText("0");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanioCalidad(Utils.stringToBigDecimal(textFieldPorcentajeCalidad.getText()));
						textFieldPorcentajeCalidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeCalidad.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		this.textFieldPorcentajeDano.setOnKeyTyped(t -> soloDecimal3Con2b(t));
		this.textFieldPorcentajeDano.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldPorcentajeDano.getText())) {
						textFieldPorcentajeDano.setText("0,00");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanio(Utils.stringToBigDecimal(textFieldPorcentajeDano.getText()));
						textFieldPorcentajeDano.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDano.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		this.textFieldDesfoliacion.setOnKeyTyped(t -> soloDecimal3Con2a(t));
		this.textFieldDesfoliacion.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldDesfoliacion.getText())) {
						textFieldDesfoliacion.setText("0,00");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDefoliacion(Utils.stringToBigDecimal(textFieldDesfoliacion.getText()));
						textFieldDesfoliacion.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDesfoliacion.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		// Deduction accepts up to 9 integer digits with 2 decimals. On focus loss it is stored and
		// also copied to every risk being valued.
		this.textFieldDeduccion.setOnKeyTyped(t -> soloDecimal9Con2(t));
		this.textFieldDeduccion.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldDeduccion.getText())) {
						textFieldDeduccion.setText("0,00");
					}
					if(getTasacionHC()!=null){
						// Unlike the percentage fields, this one strips thousand dots and swaps
						// the comma before converting, so "1.234,50" is stored as 1234.50.
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDeduccion(Utils.stringToBigDecimal(textFieldDeduccion.getText().replace(".", "").replace(",",".")));
						List<RiesgoTasar> listaRiesgos = HojaCampoUtils.getRiesgoTasar(getTasacionHC());
						// Each risk must carry DatosTasacionRiesgosDefinitivaOlivar. The rounded
						// deduction is written to its importeCD, so all risks share one amount.
						for (int i = 0; i < listaRiesgos.size(); i++) {
							listaRiesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setImporteCD(Calculos.redondearBigdecimal(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDeduccion(), 2));
						}
						textFieldDeduccion.setText(FormatUtils.formatearBigDecimalToString(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDeduccion()));
					}
				}
			}
		});
		
		this.textFieldKgPerdCantidad.setOnKeyTyped(t -> soloEnteroLongitud9c(t));
		this.textFieldKgPerdCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldKgPerdCantidad.getText())) {
						textFieldKgPerdCantidad.setText("0");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setKilosPerdidosCantidad(Integer.parseInt(textFieldKgPerdCantidad.getText().replace(".", "")));
						textFieldKgPerdCantidad.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldKgPerdCantidad.getText().replace(".", ""))));
					}
				}
			}
		});
		
		this.textFieldKgPerdCalidad.setOnKeyTyped(t -> soloEnteroLongitud9b(t));
		this.textFieldKgPerdCalidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldKgPerdCalidad.getText())) {
						textFieldKgPerdCalidad.setText("0");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setKilosPerdidosCalidad(Integer.parseInt(textFieldKgPerdCalidad.getText().replace(".", "")));
						textFieldKgPerdCalidad.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldKgPerdCalidad.getText().replace(".", ""))));
					}
				}
			}
		});
		
		this.textFieldKgPerdAptitud.setOnKeyTyped(t -> soloEnteroLongitud9a(t));
		this.textFieldKgPerdAptitud.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldKgPerdAptitud.getText())) {
						textFieldKgPerdAptitud.setText("0");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setKilosPerdidosAptitud(Integer.parseInt(textFieldKgPerdAptitud.getText().replace(".", "")));
						textFieldKgPerdAptitud.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldKgPerdAptitud.getText().replace(".", ""))));
					}
				}
			}
		});
		
		// The key filter limits this index to the range 0 to 6.
		this.textFieldIndCapProProyeccion.setOnKeyTyped(t -> soloDecimalRango0a6(t));
		this.textFieldIndCapProProyeccion.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldIndCapProProyeccion.getText())) {
						// A cleared field falls back to the same 2.40 that a new sampling starts
						// with.
						textFieldIndCapProProyeccion.setText("2,40");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setIndiceCapacidadProductivaProyeccion(Utils.stringToBigDecimal(textFieldIndCapProProyeccion.getText()));
						textFieldIndCapProProyeccion.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldIndCapProProyeccion.getText().replace(".", "").replace(",", ".")),2), false).trim());
						// The projection index feeds the calculation, so a change reruns it and
						// redraws the screen.
						realizarCalculosOlivar();
					}
				}
			}
		});
		
		// Stored and reformatted only. It triggers no recalculation, unlike the projection index
		// above it.
		this.textFieldCapProProyeccion.setOnKeyTyped(t -> soloEntero4Con2(t));
		this.textFieldCapProProyeccion.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldCapProProyeccion.getText())) {
						textFieldCapProProyeccion.setText("0,00");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setCapacidadProductivaProyeccion(Utils.stringToBigDecimal(textFieldCapProProyeccion.getText().replace(".", "").replace(",", ".")));
						textFieldCapProProyeccion.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldCapProProyeccion.getText().replace(".", "").replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		// Stores the selected index plus one and recalculates. The recalculation reselects the
		// same item through loadValues, which is not a change, so the listener does not fire
		// again.
		this.comboBoxTipoMuestra.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> arg0, String arg1, String arg2) {
				if(!StringUtils.isBlank(arg2)){
					// Reads the index from the selection model, so the item order "Kilos",
					// "Frutos" fixes the stored codes 1 and 2.
					getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setTipoMuestra(comboBoxTipoMuestra.getSelectionModel().getSelectedIndex()+1);
					realizarCalculosOlivar();
				}
			}
		});
		
		// Any non-blank choice is stored through SiNo.fromValue, which must accept "SI" and "NO".
		this.comboBoxPerAp.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> arg0, String arg1, String arg2) {
				if(!StringUtils.isBlank(arg2)){
					// Recalculates right after storing, as the sample-type combo does.
					getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPerdidaActitudSN(SiNo.fromValue(arg2));
					realizarCalculosOlivar();
				}
			}
		});
		
		// Fruits per kilo keeps one decimal. It is stored, reformatted and then drives a
		// recalculation. frutosKiloCorrectos later treats zero as missing.
		this.textFieldFrutosKilo.setOnKeyTyped(t -> soloDecimal4Con1(t));
		this.textFieldFrutosKilo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldFrutosKilo.getText())) {
						textFieldFrutosKilo.setText("0,0");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setFrutosKg(Utils.stringToBigDecimal(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")));
						textFieldFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")),1), false).trim());
						realizarCalculosOlivar();
					}
				}
			}
		});
		
		// At most two digits. A cleared field gets back the stored units rather than 0.
		this.textFieldUnidadesMuestreadas.setOnKeyTyped(t -> soloEntero2Digitos(t));
		this.textFieldUnidadesMuestreadas.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldUnidadesMuestreadas.getText())) {
						// Restoring the stored value keeps the field non-blank, since the parse
						// below has no blank fallback.
						textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getUnidadesMuestreadas()));
					}
					getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setUnidadesMuestreadas(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", "")));
					textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", ""))));
					// Units are multiplied into the sample totals and used as a divisor in the tab
					// calculation, so a change reruns everything.
					realizarCalculosOlivar();
				}
			}
		});
		
		// Records which stratum tab is selected, so cargarEstratos can try to reselect it after a
		// rebuild.
		this.tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {
		    @Override
		    public void changed(ObservableValue<? extends Tab> ov, Tab oldTab, Tab newTab) {
		    	//Guarda el índice de la pestaña seleccionada
		    	if(newTab != null && newTab.getTabPane() != null) {
		    		// A null tab, or a tab already detached from its pane, is ignored. This
		    		// happens while cargarEstratos clears the tabs.
		    		pestanaSeleccionada = newTab.getTabPane().getSelectionModel().getSelectedIndex();
		    	}
		    }
		});
	}

    //***************** PESTAÑA CONTROLADOR OLIVAR ****************************************
    //***************** MÉTODOS PARA TRATAR LAS MUESTRAS *********************************

    public void realizarCalculosOlivar() {
        // Picks the calculator for the valuation's model, sampling type and calculation type, and
        // runs it on the model.
        FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(),
                getTasacionHC().getPeritacion().getTipoMuestreo(), getTasacionHC().getPeritacion().getTipoCalculo())
                .realizarCalculos();
        // Redraws the summary and rebuilds all tabs from the new results. Any tab controller or
        // field obtained before this call is then stale.
        loadValues();
    }
    
    //***************** MÉTODOS PARA GUARDAR LAS MUESTRAS *******************************
    
    public boolean validarValoresEntrada(List<String> listaValoresEntrada, String numArboles) {
    	// Accepts a row only when diameters are not combined with more than one sampled unit, the
    	// stratum tree count is filled in, and the row has production or affection data. Only the
    	// diameter case shows an alert; the others return false silently.
    	boolean validado=false;
    	// Indices 0 and 1 are the two diameters, compared against the units stored in the summary.
    	if (informadoDiametrosYUnidadesMuestreadasMayorQue1(listaValoresEntrada.get(0), listaValoresEntrada.get(1), 
        		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getUnidadesMuestreadas())) {
        	AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "ERROR", "AVISO", "Con Unidades Muestreadas mayor que 1, no se pueden introducir diámetros", true, null,
        			this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(),"alert");
        }else {
        	// A blank stratum tree count leaves the result false, so the OK button does nothing.
        	if (StringUtils.isBlank(numArboles)) {
            } else {
            	if (hayQueGuardarMuestrasAforo(listaValoresEntrada)||hayQueGuardarMuestrasAfeccion(listaValoresEntrada)){
            		validado=true;
                }
            }
        }
        return validado;
    }
    
    /**
     * Decides whether a stored row can be calculated. It returns true when fruits per kilo is set
     * and non-zero, when the ground value is blank or zero, or when the sample type is not 2 and
     * the previous-visit ground fruits are 0.
     */
    private boolean frutosKiloCorrectos (List<String> listaValoresEntrada) {
    	boolean correcto=false;
    	boolean frutosKgNulo=false, aforoNulo=false;
    	
    	// A null fruits-per-kilo counts the same as zero.
    	if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getFrutosKg()==null ||
        		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getFrutosKg().doubleValue()==0d) {
        	frutosKgNulo=true;
        }
        
    	int tipoMuestra = getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getTipoMuestra();
    	// The previous-visits block must exist; only its ground-fruit count may be null.
    	int frutosSuelo = getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().getFrutosSueloOlivo()==null ? 0 :
    		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().getFrutosSueloOlivo().intValue();
    	
    	// The ground value is index 10, the last production column. Thousand dots are removed
    	// before comparing it with zero.
    	if (StringUtils.isBlank(listaValoresEntrada.get(10))||
                Utils.stringToBigDecimal(listaValoresEntrada.get(10).replace(".","").replace(",", ".")).compareTo(BigDecimal.ZERO) == 0){
    		aforoNulo=true;
    	}
    	
    	// Example: type 2, fruits per kilo 0 and a ground value of 35 give false, and the caller
    	// shows the frutos/kilo alert.
    	if (!frutosKgNulo || aforoNulo || (tipoMuestra!=2 && frutosSuelo==0)){
    		correcto=true;
        }
    	return correcto;
    }
    
    /**
     * True when more than one unit is sampled and either diameter is above zero. For example, 3
     * units and a diameter of "4,5" give true, which rejects the row.
     */
    private boolean informadoDiametrosYUnidadesMuestreadasMayorQue1(String diametroMayor, String diametroMenor, int nArbolesUnidades) {
		boolean informadoDiametros = false;
		double diametroMayorDbl = StringUtils.isBlank(diametroMayor) ? 0d : Double.parseDouble(diametroMayor.replace(",", "."));
		double diametroMenorDbl = StringUtils.isBlank(diametroMenor) ? 0d : Double.parseDouble(diametroMenor.replace(",", "."));
		
		// Blank diameters count as 0, so rows without diameters pass whatever the unit count.
		if (nArbolesUnidades > 1 && (diametroMayorDbl > 0d || diametroMenorDbl > 0d)) {
			informadoDiametros = true;
		}
		return informadoDiametros;
	}

    
    /**
     * A production sample is saved when kg per tree (index 8) or the ground value (index 10) is
     * non-blank. A formatted "0,00" counts as present.
     */
    public boolean hayQueGuardarMuestrasAforo(List<String> listaValoresEntrada){
    	if ((StringUtils.isBlank(listaValoresEntrada.get(8))) && StringUtils.isBlank(listaValoresEntrada.get(10))){
    		return false;
        } else {
            return true;
        }
    }
    
    /**
     * An affection sample needs a non-zero count at index 11 or 12. Thousand dots are removed
     * before parsing, so "1.200" counts as 1200.
     */
    public boolean hayQueGuardarMuestrasAfeccion(List<String> listaValoresEntrada){
        if ((!StringUtils.isBlank(listaValoresEntrada.get(11)) && Integer.parseInt(listaValoresEntrada.get(11).replace(".","")) != 0) || 
                (!StringUtils.isBlank(listaValoresEntrada.get(12)) && Integer.parseInt(listaValoresEntrada.get(12).replace(".","")) != 0)){
            return true;
        } else {
            return false;
        }
    }



    /**
     * Same test as above on two separate strings: true when either is non-blank and non-zero. The
     * strings are parsed as given, without removing dots.
     */
    public boolean hayQueGuardarMuestraAfeccion(String verticilos, String puntaBrotes){
        boolean resultado;
        if ((!StringUtils.isBlank(verticilos) && Integer.parseInt(verticilos) != 0) || (!StringUtils.isBlank(puntaBrotes) && Integer.parseInt(puntaBrotes) != 0)){
            resultado = true;
        } else {
            resultado = false;
        }
        return resultado;
    }

    /**
     * The units field opens only when both sample counts are zero, and even then follows the
     * read-only flag. Any stored sample locks it.
     */
    public void habilitarDeshabilitarUnidadesMuestreadas(){
        if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getNumeroMuestrasProduccion().intValue()== 0 &&
                getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getNumeroMuestrasAfeccion().intValue() == 0){
            textFieldUnidadesMuestreadas.setDisable(ConstantesEntorno.aperturaConsulta);
        }else{
            textFieldUnidadesMuestreadas.setDisable(true);
        }
    }

    /**
     * Only production samples lock the sample type. Affection rows do not depend on kilos or
     * fruits.
     */
    public void habilitarDeshabilitarTipoMuestra(){
        if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getNumeroMuestrasProduccion().intValue() == 0){
            comboBoxTipoMuestra.setDisable(ConstantesEntorno.aperturaConsulta);
        }else{
            comboBoxTipoMuestra.setDisable(true);
        }
    }

    /**
     * Returns true as soon as one risk has plantation state "L". The state is looked up by risk
     * code, plan, line and module. The plan, line and module of the loaded valuation must be
     * non-null.
     */
    private boolean existenRiesgosPlantacion() {
        List<RiesgoTasar> listaRiesgos = ValidacionesUtils.getRiesgoTasar();
        boolean existenRiesgos = false;

        if (Utils.collectionNullCheck(listaRiesgos)) {
            String estado = StringUtils.EMPTY;
            ValidacionesService validacionesService = new ValidacionesService();

            // The loop stops at the first match. A null state, or any state other than "L", moves
            // on to the next risk.
            for (int i = 0; i < listaRiesgos.size(); i++) {
                estado = validacionesService.obtenerRiesgoPlantacion(listaRiesgos.get(i).getCodigo(),
                        MainApp.tasacionHC.getIdentificador().getPlan().toString(),
                        MainApp.tasacionHC.getCabecera().getLinea().toString(),
                        MainApp.tasacionHC.getCabecera().getReferContratacion().getModulo());
                if (estado != null && estado.equals("L")) {
                    existenRiesgos = true;
                    break;
                }
            }
        }
        return existenRiesgos;
    }
    
    public JFXTextField getTextFieldUnidadesMuestreadas() {
        return textFieldUnidadesMuestreadas;
    }

    public void setTextFieldUnidadesMuestreadas(JFXTextField textFieldUnidadesMuestreadas) {
        this.textFieldUnidadesMuestreadas = textFieldUnidadesMuestreadas;
    }

    public JFXComboBox<String> getComboBoxTipoMuestra() {
        return comboBoxTipoMuestra;
    }

    public void setComboBoxTipoMuestra(JFXComboBox<String> comboBoxTipoMuestra) {
        this.comboBoxTipoMuestra = comboBoxTipoMuestra;
    }
    
  //********************************* MÉTODOS DE VALIDACIÓN DE DATOS ****************************
    
    private static void soloEntero2Digitos(KeyEvent event){
		// The key filters below pass the typed event to ValidacionPeritoUtils with a length limit,
		// and for decimals a decimal count. The converted value is not kept, so any effect on the
		// event comes from the ValidacionPeritoUtils call. Each lettered variant has the same body
		// as its siblings; every field gets its own method.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2));
    }

    private static void soloDecimal4Con1(KeyEvent event){
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 1);
    	Utils.stringToBigDecimal(text);
    }
    
    private static void soloEntero4Con2(KeyEvent event){
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2);
    	Utils.stringToInteger(text);
    }
    
    private static void soloDecimalRango0a6(KeyEvent event){
    	// The only filter with a value range: 0.0 to 6.0, with limits 1 and 1. It is used for the
    	// projection index, whose blur default is 2,40.
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDecWithRange(event, 1, 1, 0.0, 6.0);
    	Utils.stringToBigDecimal(text);
    }
    
    private static void soloEnteroLongitud9a(KeyEvent event){
        String text = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
        Utils.stringToInteger(text);
    }
    
    private static void soloEnteroLongitud9b(KeyEvent event){
        String text = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
        Utils.stringToInteger(text);
    }
    
    private static void soloEnteroLongitud9c(KeyEvent event){
        String text = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
        Utils.stringToInteger(text);
    }
    
    private static void soloDecimal9Con2(KeyEvent event){
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 9, 2);
    	Utils.stringToBigDecimal(text);
    }
    
    private static void soloDecimal3Con2a(KeyEvent event) {
		String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloDecimal3Con2b(KeyEvent event) {
		String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloEntero3Con2(KeyEvent event){
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
    	Utils.stringToInteger(text);
    }
    
    private static void soloDecimal3Con2c(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloDecimal3Con2d(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloDecimal3Con2e(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloEnteroLongitud9d(KeyEvent event){
        String text = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
        Utils.stringToInteger(text);
    }
    
    private static void soloEnteroLongitud9e(KeyEvent event){
        String text = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
        Utils.stringToInteger(text);
    }
    
    private static void soloEnteroLongitud9f(KeyEvent event){
        String text = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
        Utils.stringToInteger(text);
    }
    
    private static void soloDecimal3Con2f(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloDecimal3Con2g(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloEnteroLongitud6(KeyEvent event){
        String text = ValidacionPeritoUtils.numericValidationAndLength(event, 6);
        Utils.stringToInteger(text);
    }
    
    private static void validarLongitud(KeyEvent event){
    	ValidacionPeritoUtils.lenghtValidation(event);
    }
    
    private static void soloEnteroLongitud5a(KeyEvent event){
    	String text = ValidacionPeritoUtils.numericValidationAndLength(event, 5);
        Utils.stringToInteger(text);
    }

    private static void soloEnteroLongitud5b(KeyEvent event){
    	String text = ValidacionPeritoUtils.numericValidationAndLength(event, 5);
        Utils.stringToInteger(text);
    }

    // Con muestras en kilos se admiten decimales; en otro caso, solo enteros
    private void filtrarSegunTipoMuestra(KeyEvent event){
        // The combo must hold a value when a key is typed. The check reads its current text on
        // each key, so changing the type switches the filter at once.
        if (comboBoxTipoMuestra.getValue().contains("Kilos")){
        	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
        	Utils.stringToBigDecimal(text);
        } else {
        	// In the non-Kilos case the limit is 6 digits, against 3 and 2 in Kilos mode.
        	String text = ValidacionPeritoUtils.numericValidationAndLength(event, 6);
        	Utils.stringToBigDecimal(text);
        }
    }
    
    private static void soloDecimal3Con2h(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloDecimal3Con2i(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloDecimal2Con2a(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 2, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloDecimal2Con2b(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 2, 2);
		Utils.stringToBigDecimal(text);
    }

    private static void pulsarBotonConTeclado(Button botonMuestras, KeyEvent event){
    	// Enter fires the same action as a click. Space is consumed in this filter, so it does not
    	// press the OK button.
    	if (event.getCode() == KeyCode.ENTER) {
    		botonMuestras.fireEvent(new ActionEvent());
        }else if(event.getCode()== KeyCode.SPACE){
            event.consume();
        }
    }
    
    private void confirmarMuestraEnTabla(AgroTextFieldNumerico textFieldDiametroMayor, AgroTextFieldNumerico textFieldDiametroMenor,
			JFXComboBox comboBoxForma, JFXComboBox comboBoxDensidad, AgroTextFieldNumerico textFieldDistanciaTronco, 
			AgroTextFieldNumerico textFieldAltura, JFXComboBox comboBoxCrecimiento, JFXComboBox comboBoxAnchoCopa, 
			AgroTextFieldNumerico textFieldAforo, AgroTextFieldNumerico textFieldFrutosKg, AgroTextFieldNumerico textFieldKilosCaidos,
			AgroTextFieldNumerico textFieldVerticilos, AgroTextFieldNumerico textFieldBorde, AgroTextFieldNumerico textFieldNumeroArboles,
			Muestreo4625DefinitivaOlivarPestanaEstratoController controlador, ActionEvent event) {
    	// Builds a fixed-size list in column order: diameters, feet, pruning, two base surfaces,
    	// fruit state, index, two kg per tree, ground value, two affection counts, percentage.
    	// Every later check and the save rely on these positions.
    	List<String> listaValoresEntrada = Arrays.asList(textFieldDiametroMayor.getText(), textFieldDiametroMenor.getText(),
    			(String)comboBoxForma.getSelectionModel().getSelectedItem(), (String)comboBoxDensidad.getSelectionModel().getSelectedItem()
    			,textFieldDistanciaTronco.getText(), textFieldAltura.getText(),(String)comboBoxCrecimiento.getSelectionModel().getSelectedItem(),
                (String)comboBoxAnchoCopa.getSelectionModel().getSelectedItem(),textFieldAforo.getText(), textFieldFrutosKg.getText(),
                textFieldKilosCaidos.getText(),textFieldVerticilos.getText(), textFieldBorde.getText(), textFieldNumeroArboles.getText());
		
        
        // Uses the tree-count text shown in this tab, not the stored count.
        if (validarValoresEntrada (listaValoresEntrada, controlador.getTextFieldNumArboles().getText())) {
        	// The sample is saved before the frutos/kilo check. A row that fails that check stays
        	// in the model; it is only left uncalculated.
        	guardarMuestraEnModeloDeDatos(listaValoresEntrada, controlador.getNumeroPestana().intValue()-1);
            // Calculates only when frutosKiloCorrectos allows it. That call rebuilds the tabs, and
            // with them the entry row.
            if (frutosKiloCorrectos(listaValoresEntrada)) {
            	realizarCalculosOlivar();
            } else {
            	AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "ERROR", "AVISO", "Debe introducir frutos/kilo para realizar el cálculo", true, null,
            			this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(),"alert");
            	
                // Redraws without calculating, so the new sample count shows and the entry row is
                // reset.
                this.loadValues();
            }
            
            // Re-applies the locks from the counts now in the summary, after either branch above.
            habilitarDeshabilitarUnidadesMuestreadas();
            habilitarDeshabilitarTipoMuestra();
        }
    }
    
    /**
     * Delegates to the tab controller's affection detail for the stratum this button belongs to.
     */
    private static void abrirDetalleAfeccionTotal(Muestreo4625DefinitivaOlivarPestanaEstratoController controlador, ActionEvent event) {
    	controlador.abrirDetalleMuestrasAfeccionTotal(event);
    }

    /**
     * Delegates to the tab controller's production detail, the same way as the affection button.
     */
    private static void abrirDetalleAforo(Muestreo4625DefinitivaOlivarPestanaEstratoController controlador, ActionEvent event) {
    	controlador.abrirDetalleMuestrasAforo(event);
    }

}
