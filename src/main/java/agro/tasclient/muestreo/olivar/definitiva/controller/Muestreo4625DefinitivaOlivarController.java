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

/**
 * Controller for the definitive olive sampling screen. It also builds the default sampling model
 * (summary, affection table and strata) inside the current valuation when none exists.
 */
public class Muestreo4625DefinitivaOlivarController implements Initializable{

	/** Instancia para logging */
    private static final Logger LOGGER = Logger.getLogger(Muestreo4625DefinitivaOlivarController.class);  
    

    /**
     * Number of Estrato4625 entries created for every new sampling.
     */
    private static final int NUM_ESTRATOS = 3;
    
	/** Rutas a los fxml de los distintos paneles.*/
    private final String ESTRATO = "/agro/tasclient/muestreo/olivar/definitiva/view/MuestreoOlivar_Pestana_Estrato.fxml";  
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
    
    @FXML
    private AnchorPane anchorPaneEstratos;   
    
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

    @FXML
    private JFXTextField textFieldNumMuesProduccion;
        
    @FXML
    private JFXTextField textFieldNumMuesAfeccion;
        
    @FXML
    private JFXTextField textFieldUnidadesMuestreadas;
    
    @FXML
    private JFXTextField textFieldKgArbol;
    
    @FXML
    private JFXTextField textFieldKgMarco;
    
    @FXML
    private JFXTextField textFieldPAseg;
       
    @FXML
    private JFXComboBox<String> comboBoxPerAp;    
   
    @FXML
    private JFXComboBox<String> comboBoxTipoMuestra;    
       

    
    @FXML
    private TabPane tabPaneEstratos;


	private String[] combosMuestreo;

	private HojaCampoMuestreoController hojaCampoMuestreoController;	
	
	/**
	 * Starts as null and is not filled by any method here.
	 */
	private List<Muestreo4625DefinitivaOlivarPestanaEstratoController> listadoEstratos = null;
		
	/** Índice/Pestaña seleccionado. */
	private int pestanaSeleccionada = 0;
	
	/**
	 * Starts at zero and is not changed by any method here.
	 */
	private int numeroArbolesParcela = 0;	
	

    /**
     * Does nothing at FXML load. The sampling model is prepared through inicializarObjetos.
     */
    @Override
    public void initialize(URL url, ResourceBundle bundle) {

   
    }

	
    @FXML
    public void abrirDatosVisitasAnteriores(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDatosVisitasAnteriores");     
	
		

    	// Each call opens the previous-visits dialog in a new Stage with a new dialog controller.
    	// This controller is passed in alongside mainApp.
    	PopupUtils.showPopUpGeneric(VISITASANTERIORES, new Stage(), mainApp, -1, -1, this, 
									new HojaCampoDialogMuestreoOlivarDatosVisitasAnterioresController(), this.mainApp, false, 
									"Visitas Anteriores", null, "init");
		

	}  
  

    /**
     * Entry point for preparing the model before the screen uses it.
     */
    public void inicializarObjetos(){
    	// Builds a default sampling only when none exists, so a sampling already loaded into the
    	// valuation is kept as is.
    	if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico() == null){
    		crearNuevoMuestreo();
    	}
    }
    
    public void crearNuevoMuestreo(){
    	
        // Replaces any existing definitive olive sampling with a new one. The new object must be
        // set first, because both initialisers below read it back through
        // getMuestreoOlivarDefinitivaUnico().
        getTasacionHC().getMuestreo().setMuestreoOlivarDefinitivaUnico(new MuestreoOlivarDefinitivaUnico());        
        inicializarResumenMuestreo();
        inicializarEstratos();
        
    }
    
    /**
     * Precondition: the valuation already holds a MuestreoOlivarDefinitivaUnico. Every numeric
     * field of the new summary starts at zero, except the fixed values set explicitly below.
     */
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
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setIndiceCapacidadProductivaProyeccion(new BigDecimal(2.4));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setCapacidadProductivaProyeccion(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setIncrementoDanios(new BigDecimal(0));
    	
    	// The previous-visits block starts with the insured quantity as its productive capacity
    	// and every damage and count at zero.
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDatosVisitasAnteriores(new DatosVisitasAnteriores());
    	// Precondition: the parcel's insured capital list has at least one entry, or get(0)
    	// throws. intValue() drops any fraction of cantidadPrincipal, so 1250.7 is stored as 1250.
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().intValue());
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidad(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidad(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().setFrutosSueloOlivo(0);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().setPreAnterior(0);
    	
    	// Only for tipologia 2 with a fully populated joint valuation. Each included valuation
    	// gets both its current and previous productive capacity reset to its own
    	// cantidadPrincipal. This changes shared state in MainApp, not just this sampling.
    	if(MainApp.tipologia == 2 && MainApp.tasacionHCConjunta != null && MainApp.tasacionHCConjunta.getTasacionesIncluidasHC() != null && MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC() != null){
    		for(TasacionIncluidasHC hc : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC()){
    			hc.setCapacidadProductiva(hc.getCantidadPrincipal());
    			hc.setCapacidadProductivaAnterior(hc.getCantidadPrincipal());
    		}
    	}
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setFrutosKg(new BigDecimal(0));
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPerdidaActitud(new BigDecimal(0));
    	// The loss-of-aptitude flag starts as NO, matching the zero loss set on the line above.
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
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setTipoMuestra(2);
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setUnidadesMuestreadas(1);

    	// The insured yield starts as an empty object, so later code can fill it without a null
    	// check on the container.
    	getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setRendimientoAsegurado(new RendimientoAsegurado());
    
    	// Must run after setResumenMuestreo above, since it writes into the summary it reads back.
    	inicializarPorcentajesAfeccion();
    
    }

    
    /**
     * Precondition: the summary has already been created by inicializarResumenMuestreo.
     */
    private void inicializarPorcentajesAfeccion(){
        
    	TablaPorcentajesAfeccion afeccion = new TablaPorcentajesAfeccion();
        afeccion.setAfeccionCalidad1(new BigDecimal(0));
        // The two quality affection bounds start at 0 and 100.
        afeccion.setAfeccionCalidad2(new BigDecimal(100));
        
        getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setTablaPorcentajesAfeccion(afeccion);
    }
    
    private void inicializarEstratos(){
    	
    	// Always appends exactly NUM_ESTRATOS strata to the list from getEstrato(). It runs right
    	// after a new MuestreoOlivarDefinitivaUnico is set, so calling it again on the same object
    	// would append another three.
    	for (int i = 0; i < NUM_ESTRATOS; i++) {

    		Estrato4625 estrato = new Estrato4625();
    		// Names start as an empty string rather than null.
    		estrato.setNombreEstrato("");
    		// Only the first stratum starts with a tree count, taken from the real unit count of
    		// the valuation. The others start at zero. A missing unit count gives 0, and
    		// intValue() truncates, so 37.9 becomes 37.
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
    		

    		
	    	
    		// Strata are stored in creation order, so the first one holds the initial tree count.
    		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().add(estrato);
            
    	}
    	
    	
    	
    }
    
 
	/**
	 * Control de la visibilidad de los distintos campos según el modo de apertura de la tasación
	 */
    private void controlVisibilidadCampos() {    	
    	
    	// When the valuation is opened for consultation, every input pane and both combos are
    	// disabled together. Otherwise they are all enabled.
    	anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
    	anchorPane2.setDisable(ConstantesEntorno.aperturaConsulta);
    	anchorPane3.setDisable(ConstantesEntorno.aperturaConsulta);
    	anchorPane4.setDisable(ConstantesEntorno.aperturaConsulta);
    	anchorPane5.setDisable(ConstantesEntorno.aperturaConsulta);
    	comboBoxPerAp.setDisable(ConstantesEntorno.aperturaConsulta);
    	comboBoxTipoMuestra.setDisable(ConstantesEntorno.aperturaConsulta);
	
    }

}
