/*
 * Runs the banana immediate-sampling screen of a field assessment. It has a stratum selector, a
 * table with a plot row and one stratum row, and a pane loaded from FXML where the chosen stratum
 * is edited. All sampling data lives in the static MainApp.tasacionHC, which getTasacionHC
 * returns, so the stratum pane and the calculation classes from FactoriaCalculos work on the same
 * objects. inicializarObjetos and crearNuevoMuestreo create a zeroed sampling with a summary and
 * three strata, and cargarTabla reads those strata, so they must exist before init runs. init then
 * fills the combo, which may load the previous visit, builds the table and pane, and only then
 * attaches the combo listener. On the first load after a previous visit, cargarTabla carries that
 * visit's stratum figures forward, sums non-guaranteed plants from earlier assessments, and reruns
 * the calculations.
 */
package agro.tasclient.muestreo.platano.inmediata.controller;

import agro.tasclient.utils.Calculos;
import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.platano.inmediata.model.TablaDatosMuestreo;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXComboBox;

import es.agroseguro.tablet2020.model.predocumento.TasacionAnterior;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.MuestreoPlatanoInmediataUnico;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Anterior;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.CoeficientesXiTotal;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.CoeficientesXiTumbadasTotal;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.DefCantidad;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.DefTumbadas;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Detalle;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.DetallePorcentajes;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.ResumenMuestreo2424;
import es.agroseguro.tipostablet2020.RendimientoAsegurado;
import es.agroseguro.tipostablet2020.SiNo;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Iterator;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * JavaFX controller whose initialize hook is empty. All setup happens in init, which uses the
 * injected combo, table and pane, so it must be called after the FXML has been loaded.
 */
public class Muestreo2424InmediataPlatanoController implements Initializable {
	
	/**
	 * Classpath location of the per-stratum editing view. cargarEstrato loads it again on every
	 * stratum change, so each selection gets a fresh view and a fresh controller.
	 */
	private final String ESTRATO = "/agro/tasclient/muestreo/platano/inmediata/view/MuestreoPlatanoInmediataPestanaEstrato.fxml";
	
	/**
	 * Used only to log the message of a failed stratum view load in cargarEstrato.
	 */
	private static final Logger LOGGER = Logger.getLogger(Muestreo2424InmediataPlatanoController.class);
	
	/**
	 * Number of strata that inicializarEstratos creates. It matches the fixed "1","2","3" combo
	 * entries offered when there is no previous visit; each entry minus one is an index into the
	 * strata list.
	 */
	private static final int NUM_ESTRATOS = 3;
	
	
	/**
	 * Set by init from its argument and also reachable through its getter and setter.
	 */
	private HojaCampoController hojaCampoController;
	private HojaCampoMuestreoController hojaCampoMuestreoController;	
	/**
	 * Holds this same instance and is assigned in init before any table load. Every cell made by
	 * the column factories receives it, so the cell can call back into this controller.
	 */
	private Muestreo2424InmediataPlatanoController objMuestreo2424InmediataPlatanoController;
	private String[] combosMuestreo;

	/**
	 * Holds stratum numbers as 1-based strings. cargarTabla and cargarEstrato both run
	 * Integer.parseInt on its value, so every item must be a plain decimal integer.
	 */
	@FXML private JFXComboBox<String> comboSeleccionEstrato;
	@FXML private VBox vBoxTablaEstratos; 
    /**
     * Container for the stratum view. cargarEstrato empties it before adding the newly loaded
     * view, so afterwards it holds only that view, or nothing if loading failed.
     */
    @FXML private AnchorPane panelEstrato;
    
	/**
	 * Staging list for the table rows, created in init. cargarTabla clears and refills it and then
	 * copies it into the table's items, so calling cargarTabla before init fails on this null
	 * list.
	 */
	private ObservableList<TablaDatosMuestreo> oListDatosMuestreo = null;
	/**
	 * Shows at most two rows: the plot summary row, when a summary exists, followed by the
	 * selected stratum's row.
	 */
	@FXML private TableView<TablaDatosMuestreo> tablaDatosMuestreo;
	/**
	 * These column references are replaced by new instances on every cargarTabla call. The
	 * addColumn methods assign them, and cargarTabla then inserts them in display order.
	 */
	TableColumn<TablaDatosMuestreo, String> tipo;
	TableColumn<TablaDatosMuestreo, String> nombre;
	TableColumn<TablaDatosMuestreo, String> numPlantas;
	TableColumn<TablaDatosMuestreo, String> numPlantasSiniestro1;
	TableColumn<TablaDatosMuestreo, String> pesoPina;
	TableColumn<TablaDatosMuestreo, String> produccionPotencial;
	TableColumn<TablaDatosMuestreo, String> plantasNoGarantizadas;
	TableColumn<TablaDatosMuestreo, String> numPlantasMuestra;
	TableColumn<TablaDatosMuestreo, String> porcentajeDefCant;
	TableColumn<TablaDatosMuestreo, String> porcentajeCalidad;
	TableColumn<TablaDatosMuestreo, String> porcentajePlanCaida;
	TableColumn<TablaDatosMuestreo, String> porcentajeTotal;
	TableColumn<TablaDatosMuestreo, String> porcentajeHijas;
	TableColumn<TablaDatosMuestreo, String> porcentajeRed;
	TableColumn<TablaDatosMuestreo, String> porcentajeRecoleccion;
	
	/**
	 * Set by setMainApp. The stratum pane is given RootController.mainApp instead of this field.
	 */
	private MainApp mainApp;
	/**
	 * Number of the previous visit, read from the assessment's variable data in loadComboBox. Null
	 * and 0 both mean there is no previous visit to load.
	 */
	private Integer visitaAnterior = null;
	/**
	 * Full assessment of the previous visit, fetched once in loadComboBox. cargarTabla imports
	 * from it only while it is non-null and the first-time flag is set.
	 */
	private TasacionHC tasacionAnterior = null;
	
	
	/** ********************************* **
     *           INICIALIZADORES         *
     ** ********************************* **/
	
    @Override
    public void initialize(URL url, ResourceBundle rb) {

    }
    
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	/**
	 * Fills the stratum selector. With a previous visit it offers only the strata that had units
	 * at that visit; otherwise it offers all three. init calls it once, before the value listener
	 * is attached.
	 */
	private void loadComboBox(){
		// Cleared first so that a repeat call does not duplicate entries.
		comboSeleccionEstrato.getItems().clear();
		// Either the wrapper or its value may be null, and both cases give null, which the next
		// test treats the same as visit 0.
		visitaAnterior = getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getVisitaAnterior() != null &&
				getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getVisitaAnterior().getValor() != null ?
				getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getVisitaAnterior().getValor() : null;
		
		if(visitaAnterior != null && visitaAnterior != 0){
			// Loads the earlier assessment by plan, reference, insured NIF, sheet, plot, the type
			// of the first insured capital and the visit number. get(0) requires the current
			// assessment to list at least one insured capital.
			tasacionAnterior = new HojaCampoService().obtenerTasacionAnterior(MainApp.tasacionHC.getIdentificador().getPlan(),
	                MainApp.tasacionHC.getIdentificador().getReferencia(), 
	                MainApp.tasacionHC.getCabecera().getAsegurado().getNif(), 
	                MainApp.tasacionHC.getParcelaReal().getHoja(), 
	                MainApp.tasacionHC.getParcelaReal().getParcela(), 
	                MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo(),
	                visitaAnterior);
			// Offers the 1-based number of every previous stratum with more than zero units.
			// Example: previous units 300, 0 and 120 give the items "1" and "3". If no stratum had
			// units, the list stays empty and the default below still selects "1".
			for (int i = 0  ;  i < tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().size()  ;  i++ ){
				if(tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(i).getUnidades().intValue() > 0){
					comboSeleccionEstrato.getItems().add(String.valueOf(i + 1));
				}
			}
			
		}else{
			// With no previous visit, all three strata created by inicializarEstratos can be
			// selected.
			comboSeleccionEstrato.getItems().addAll("1","2","3");
		}
		// Preselects the first offered stratum, whichever branch filled the list. The value
		// listener is not registered yet at this point.
		comboSeleccionEstrato.setValue(comboSeleccionEstrato.getItems().isEmpty() ? "1" : comboSeleccionEstrato.getItems().get(0));
	}
	
	/**
	 * Creates the sampling only when the assessment has none, so reopening the screen keeps the
	 * entries that already exist.
	 */
	public void inicializarObjetos(){
		if(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico() == null){
			crearNuevoMuestreo();
		}		
	}
	/**
	 * Replaces any existing sampling unconditionally. The new object must be attached before the
	 * two initializers run, because both reach it through getTasacionHC().
	 */
	public void crearNuevoMuestreo(){
		getTasacionHC().getMuestreo().setMuestreoPlatanoInmediataUnico(new MuestreoPlatanoInmediataUnico());
		inicializarResumenMuestreo();
		inicializarEstratos();
	}
	
	/**
	 * Builds the plot-level summary with every counter and percentage at zero. The exceptions are
	 * pesoPina, first-incident plants, potential production and units, which are seeded from the
	 * assessment's variable data.
	 */
	private void inicializarResumenMuestreo(){
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().setResumenMuestreo(new ResumenMuestreo2424());
		
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setDanioCalidad(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setDanioDefoliacionCantidad(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setDanioHijas(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setDanioTotal(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setKilosPerdidos(0);
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPerdidasCalidad(Integer.valueOf(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPerdidasCalidadDescontar(Integer.valueOf(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPerdidasCantidadDefoliacion(Integer.valueOf(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPerdidasCantidadDescontar(Integer.valueOf(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPerdidasCantidadPlantasCaidas(Integer.valueOf(0));
		// Only the wrapper is checked for null here. A wrapper whose value is null leaves pesoPina
		// null, and cargarTabla then shows it as "0,00".
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPesoPina(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getPesoPina() == null ? new BigDecimal(0) : getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getPesoPina().getValor() );
		// A missing wrapper or a missing value gives 0. Otherwise intValue keeps only the integer
		// part.
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantas1Siniestro(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNPlantas1Stro() != null && getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNPlantas1Stro().getValor() != null ? getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNPlantas1Stro().getValor().intValue() : 0);
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasCalculo(Integer.valueOf(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasHijaCaidas(Integer.valueOf(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasHijas(Integer.valueOf(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasMadreMuestreadas(Integer.valueOf(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasMadreMuestreadasTumbadas(Integer.valueOf(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasMuestreadas(0);
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasNoGarantizadas(Integer.valueOf(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasRecolectadas(Integer.valueOf(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPorcentajePlantasCaidas(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPorcentajeProduccionRecolectada(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPorcentajeProduccionSiniestrada(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPorcentajeReduccion(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPorcentajeRecoleccion(new BigDecimal(0));
		// Potential production is stored as an integer, so intValue drops any fraction; for a
		// BigDecimal value of 1234.8 the summary holds 1234.
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setProduccionPotencial(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getProdPotencial() != null && getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getProdPotencial().getValor() != null ? getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getProdPotencial().getValor().intValue() : 0);
		// Plot units come from the second-incident plant count. Stratum 1 in inicializarEstratos
		// takes its units from the real unit count instead.
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setUnidades(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNPlantas2Stro() == null || getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNPlantas2Stro().getValor() == null ? 0 : getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNPlantas2Stro().getValor().intValue());
		// An empty RendimientoAsegurado is attached; none of its fields are set here.
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setRendimientoAsegurado(new RendimientoAsegurado());	
		// Running total that cargarTabla increases with non-guaranteed plants from earlier
		// assessments, so it has to start at 0.
		getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasNoGarantizadasAnterioresTotalParcela(0);
	}

	
	/**
	 * Appends NUM_ESTRATOS zeroed strata to the sampling that crearNuevoMuestreo just created.
	 * Their list positions 0 to 2 are what combo values "1" to "3" select.
	 */
	private void inicializarEstratos(){
		for(int i = 0 ; i <  NUM_ESTRATOS ; i ++ ){
			Estrato2424 estrato = new Estrato2424();
			// Each stratum gets its own Anterior built by crearAnterior, so no detail object is
			// shared between strata.
			estrato.setAnterior(crearAnterior());
			estrato.setCoeficienteReductorPina(new BigDecimal(0));
			estrato.setCoeficienteReductorPinaCalculado(new BigDecimal(0));
			estrato.setCoeficientesXiTumbadasTotal(crearCoeficientesXiTumbadasTotal());
			estrato.setCoeficienteXiPlantasMadre(0);
			estrato.setCoeficienteXiPlantasMadreTumbadas(0);
			estrato.setCoeficientesXiTotal(crearCoeficientesXiTotal());
			estrato.setDanioCalidad(new BigDecimal(0));
			estrato.setDanioPlanta(new BigDecimal(0));
			estrato.setDanioDefoliacionCantidad(new BigDecimal(0));
			estrato.setDanioHijas(new BigDecimal(0));
			estrato.setDanioTotal(new BigDecimal(0));
			estrato.setDefCantidad(crearDefCantidad());
			estrato.setDefTumbadas(crearDefTumbadas());
			estrato.setFactorCalidad(new BigDecimal(0));
			// Both out-of-sample flags start as SI for every stratum.
			estrato.setFueraMuestrasHijaCaida(SiNo.SI);
			estrato.setFueraMuestrasMadreCaida(SiNo.SI);
			estrato.setKilosPerdidos(0);
			estrato.setManosCalidad0(0);
			estrato.setManosCalidad100(0);
			estrato.setManosCalidad25(0);
			estrato.setManosCalidad65(0);
			estrato.setManosDaniadas(0);
			estrato.setNombreEstrato("");
			estrato.setPerdidasCalidad(Integer.valueOf(0));
			estrato.setPerdidasCalidadDescontar(Integer.valueOf(0));
			estrato.setPerdidasCalidadDescontarCalculado(Integer.valueOf(0));
			estrato.setPerdidasCantidadDefoliacion(Integer.valueOf(0));
			estrato.setPerdidasCantidadDescontar(Integer.valueOf(0));
			estrato.setPerdidasCantidadDescontarCalculado(Integer.valueOf(0));
			estrato.setPerdidasCantidadPlantasCaidas(Integer.valueOf(0));
			// Strata 2 and 3 start with zero weight, plants, production and units. Only stratum 1
			// inherits the assessment-wide figures.
			if(i > 0){
				estrato.setPesoPina(new BigDecimal(0));
				estrato.setPlantas1Siniestro(0);
				estrato.setProduccionPotencial(0);
				estrato.setUnidades(0);
			}else{
				// Uses the same sources and null handling as the summary, except that units come
				// from the real unit count. Before any import, stratum 1 and the summary therefore
				// share pesoPina, first-incident plants and potential production.
				estrato.setPesoPina(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getPesoPina() == null ? new BigDecimal(0) :  getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getPesoPina().getValor());
				estrato.setPlantas1Siniestro(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNPlantas1Stro() != null && getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNPlantas1Stro().getValor() != null ? getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNPlantas1Stro().getValor().intValue() : 0);
				estrato.setProduccionPotencial(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getProdPotencial() != null && getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getProdPotencial().getValor() != null ? getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getProdPotencial().getValor().intValue() : 0) ;
				estrato.setUnidades(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() == null || getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor() == null ? 0 :   getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue()) ;
			}
			estrato.setPlantasCalculo(Integer.valueOf(0));
			estrato.setPlantasHijaCaidas(Integer.valueOf(0));
			estrato.setPlantasHijas(Integer.valueOf(0));
			estrato.setPlantasMadreMuestreadas(Integer.valueOf(0));
			estrato.setPlantasMadreMuestreadasTumbadas(Integer.valueOf(0));
			estrato.setPlantasNoGarantizadas(Integer.valueOf(0));
			// Starts at 0 because cargarTabla adds the earlier assessments' non-guaranteed plants
			// onto it.
			estrato.setPlantasNoGarantizadasAnterioresTotal(Integer.valueOf(0));
			estrato.setPlantasRecolectadas(Integer.valueOf(0));
			estrato.setPorcentajePlantasCaidas(new BigDecimal(0));
			estrato.setPorcentajeProduccionRecolectada(new BigDecimal(0));
			estrato.setPorcentajeProduccionSiniestrada(new BigDecimal(0));
			estrato.setPorcentajeReduccion(new BigDecimal(0));
			estrato.setRacimos(0);
			
			// Added through the list that getEstrato() returns, in loop order, which fixes each
			// stratum's index.
			getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().add(estrato);
		}
	}
	
	/**
	 * Zeroed previous-visit block for one stratum. Days and plants each get their own Detalle, and
	 * damages and percentages each get their own DetallePorcentajes, so none of them are shared.
	 */
	private Anterior crearAnterior(){
		Anterior anterior = new Anterior();
		anterior.setDanioCalidadAnterior(new BigDecimal(0));
		anterior.setDetalleDanios(crearDetallePorcentajes());
		anterior.setDetalleDias(crearDetalle());
		anterior.setDetallePlantas(crearDetalle());
		anterior.setDetallePorcentaje(crearDetallePorcentajes());
		anterior.setManosCalidadAnterior(new BigDecimal(0));
		anterior.setPerdidaCalidadAnterior(Integer.valueOf(0));
		anterior.setPerdidaCantidadAnterior(Integer.valueOf(0));
		anterior.setRacimosAnterior(Integer.valueOf(0));
		anterior.setTipo("");
		return anterior;
	}
	
	/**
	 * Integer detail with all eight fields set to 0.
	 */
	private Detalle crearDetalle(){
		Detalle detalle = new Detalle();
		detalle.setAP1(0);
		detalle.setAP2(0);
		detalle.setAP3(0);
		detalle.setB(0);
		detalle.setC(0);
		detalle.setD(0);
		detalle.setE(0);
		detalle.setF(0);
		return detalle;
	}
	
	/**
	 * BigDecimal counterpart of crearDetalle, with all eight fields set to zero.
	 */
	private DetallePorcentajes crearDetallePorcentajes(){
		DetallePorcentajes porcentajes = new DetallePorcentajes();
		porcentajes.setAP1(new BigDecimal(0));
		porcentajes.setAP2(new BigDecimal(0));
		porcentajes.setAP3(new BigDecimal(0));
		porcentajes.setB(new BigDecimal(0));
		porcentajes.setC(new BigDecimal(0));
		porcentajes.setD(new BigDecimal(0));
		porcentajes.setE(new BigDecimal(0));
		porcentajes.setF(new BigDecimal(0));
		return porcentajes;
	}
	
	/**
	 * Returned with whatever defaults its constructor gives; no field is set here.
	 */
	private CoeficientesXiTumbadasTotal crearCoeficientesXiTumbadasTotal(){
		return new CoeficientesXiTumbadasTotal();
	}
	
	private CoeficientesXiTotal crearCoeficientesXiTotal(){
		return new CoeficientesXiTotal();
	}
	
	/**
	 * Clears both lists so the new object starts with no partial or plant entries.
	 */
	private DefCantidad crearDefCantidad(){
		DefCantidad cantidad = new DefCantidad();
		cantidad.getParciales().clear();
		cantidad.getPlantas().clear();
		return cantidad;
	}
	
	/**
	 * Starts the fallen-plant definition with an empty plant list.
	 */
	private DefTumbadas crearDefTumbadas(){
		DefTumbadas tumbadas = new DefTumbadas();
		tumbadas.getPlantas().clear();
		return tumbadas;
	}
	
	
	/** ********************************* **
     *             CARGAR VALORES        *
     ** ********************************* **/
	
	public void loadValues(){
		// Combo values are 1-based. cargarTabla takes a 0-based index as a string, while
		// cargarEstrato takes the 1-based value and subtracts one itself. For "2", both the table
		// row and the pane refer to strata index 1.
		cargarTabla(String.valueOf(Integer.parseInt(comboSeleccionEstrato.getValue()) - 1));
		cargarEstrato(comboSeleccionEstrato.getValue());
		
		// Runs after both loads. realizarCalculosPlatano also calls loadValues, so these settings
		// are applied again on every recalculation.
		tablaDatosMuestreo.setEditable(true);
		tablaDatosMuestreo.getSelectionModel().cellSelectionEnabledProperty().set(true);
		tablaDatosMuestreo.getStyleClass().add("tablaSinContenido");
		// Text the table shows whenever its item list is empty.
		tablaDatosMuestreo.setPlaceholder(new Label("Actualmente no dispone de datos."));
			
	}
	
	/**
	 * Attached once from init. From then on every new selection rebuilds the table and reloads the
	 * stratum pane, the same two calls that loadValues makes.
	 */
	private void loadListeners(){
		comboSeleccionEstrato.valueProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable,	String oldValue, String newValue) {
				// Skips null or blank values, for which Integer.parseInt would throw
				// NumberFormatException.
				if(!StringUtils.isBlank(newValue)){
					cargarTabla(String.valueOf(Integer.parseInt(newValue) - 1));
					cargarEstrato(newValue);
				}
			}
		});
	}
	
	
	
	/** ********************************* **
     *             CARGAR DATOS          *
     ** ********************************* **/
	
	public void cargarTabla(String estratoSeleccionado){
			
		// Zero-based index into the strata list. An index at or beyond the list size throws at the
		// first get(estrato) below.
		int estrato = Integer.parseInt(estratoSeleccionado);
		// Both lists are emptied so the table ends up with only the fresh rows: the plot row if a
		// summary exists, then the selected stratum's row.
		oListDatosMuestreo.clear();
		tablaDatosMuestreo.getItems().clear();
		
		// Row for the whole plot, labelled "Parcela" with a blank name. Null counts become the
		// literal "0" and null decimals become "0,00". Other decimals are rounded to two places
		// with Calculos.redondear before FormatUtils formats them.
		TablaDatosMuestreo tablaDatos1 = new TablaDatosMuestreo();
		// Without a summary the plot row is left out, and the table shows only the stratum row.
		if(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo() != null){
			tablaDatos1.setNombreEstrato("");
			tablaDatos1.setUnidades(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getUnidades() == null ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getUnidades()));
			tablaDatos1.setPlantasMuestreadas(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasMuestreadas() == null ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasMuestreadas()));
			tablaDatos1.setPlantas1Siniestro(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantas1Siniestro() == null ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantas1Siniestro()));
			tablaDatos1.setPesoPina(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPesoPina() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPesoPina().doubleValue(), 2),false));
			tablaDatos1.setPorcentajeCalidad(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioCalidad() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioCalidad().doubleValue(), 2),false));
			tablaDatos1.setPorcentajeDefCant(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioDefoliacionCantidad() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioDefoliacionCantidad().doubleValue(), 2),false));
			tablaDatos1.setPorcentajeHijas(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioHijas() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioHijas().doubleValue(), 2),false));
			tablaDatos1.setPorcentajePlanCaida(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPorcentajePlantasCaidas() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPorcentajePlantasCaidas().doubleValue(), 2),false));
			tablaDatos1.setPorcentajeReduccion(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPorcentajeReduccion() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPorcentajeReduccion().doubleValue(), 2),false));
			tablaDatos1.setPorcentajeTotal(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioTotal() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioTotal().doubleValue(), 2),false));
			tablaDatos1.setProduccionPotencial(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getProduccionPotencial() == null ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getProduccionPotencial()));
			tablaDatos1.setTipo("Parcela");
			tablaDatos1.setPlantasNoGarantizadas(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasNoGarantizadas() == null ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasNoGarantizadas()));
			tablaDatos1.setPorcentajeRecoleccion(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPorcentajeRecoleccion() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPorcentajeRecoleccion().doubleValue(), 2),false));
			// tablaDatos1 still points to this listed row, so the update after the recalculation
			// below reaches the row the table shows.
			oListDatosMuestreo.add(tablaDatos1);
		}
		
		
		// Row for the selected stratum. It is filled after the optional import so that it shows
		// the imported and recalculated values.
		TablaDatosMuestreo tablaDatos = new TablaDatosMuestreo();
		
		// tasacionAnterior is set only when loadComboBox found a nonzero previous visit. The
		// static flag is cleared at the end of this method, so the import runs only on the first
		// table load.
		if(MainApp.isPrimeraVezMuestreoPlatano() && tasacionAnterior != null){ //Primera vez en el muestreo: se cargan los datos de la tasación anterior.
			// cont indexes the current strata in step with the strata of the previous visit.
			int cont = 0;
			int j = 0;
			Iterator<Estrato2424> itEstrato = null;
			itEstrato = null;
			TasacionHC tasacionAnt = null;
			if(Utils.collectionNullCheck(MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior())){
				// Each earlier assessment listed on the current one is fetched in full by its
				// field-sheet number. The other arguments are the same plan, reference, NIF,
				// sheet, plot and capital type that loadComboBox uses.
				for (TasacionAnterior ta : MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior()){
					tasacionAnt = new HojaCampoService().obtenerTasacionAnterior(MainApp.tasacionHC.getIdentificador().getPlan(),
			                MainApp.tasacionHC.getIdentificador().getReferencia(), 
			                MainApp.tasacionHC.getCabecera().getAsegurado().getNif(), 
			                MainApp.tasacionHC.getParcelaReal().getHoja(), 
			                MainApp.tasacionHC.getParcelaReal().getParcela(), 
			                MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo(),
			                ta.getHojaCampo());
					
					// Strata are matched by position: the k-th stratum of an earlier assessment
					// adds to the k-th current stratum and to the plot total. Example: two earlier
					// visits with 10 and 4 non-guaranteed plants in stratum 1 raise its total from
					// 0 to 14.
					int contAnt = 0;
					for (Estrato2424 est : tasacionAnt.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato()){
						// Adds rather than assigns, so a second pass would count the same plants
						// twice. The first-time flag keeps this block to a single run.
						getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(contAnt).setPlantasNoGarantizadasAnterioresTotal(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(contAnt).getPlantasNoGarantizadasAnterioresTotal() + est.getPlantasNoGarantizadas());
						getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasNoGarantizadasAnterioresTotalParcela(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasNoGarantizadasAnterioresTotalParcela() + est.getPlantasNoGarantizadas());	
						contAnt++;
					}
					tasacionAnt = null;
				}
				
			}
			itEstrato = null;
			// Copies name, units, first-incident plants and pesoPina from each stratum of the
			// immediately previous visit into the current stratum at the same position.
			itEstrato = tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().iterator();
			Estrato2424 est = null;
			while(itEstrato.hasNext()){
				est = itEstrato.next();
				getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(cont).setNombreEstrato(est.getNombreEstrato());
				// Carried-forward units are the previous units minus that visit's non-guaranteed
				// plants and its sampled fallen mother plants. Example: 500 units, 20
				// non-guaranteed and 5 fallen sampled mothers give 475.
				getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(cont).setUnidades(est.getUnidades() - est.getPlantasNoGarantizadas() - est.getPlantasMadreMuestreadasTumbadas());
				getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(cont).setPlantas1Siniestro(est.getPlantas1Siniestro());
				getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(cont).setPesoPina(est.getPesoPina());
				cont++;				
			}
			// Recalculates with the imported figures, choosing the implementation by model,
			// sampling type and calculation type, so that the stratum row built next reflects the
			// new data.
			FactoriaCalculos.getInstance().obtenerCalculo(
					MainApp.tasacionHC.getCabecera().getModelo(), 
					MainApp.tasacionHC.getPeritacion().getTipoMuestreo(),
					MainApp.tasacionHC.getPeritacion().getTipoCalculo()).realizarCalculos();	
			
			// After the recalculation only the plot row's potential production is refreshed. Its
			// other cells keep the values read before the import.
			tablaDatos1.setProduccionPotencial(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getProduccionPotencial() == null ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getProduccionPotencial()));
		}
		
		// Reads the selected stratum; a blank name is shown as an empty string.
		tablaDatos.setNombreEstrato(StringUtils.isBlank(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getNombreEstrato()) ? "" : getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getNombreEstrato());
		tablaDatos.setUnidades(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getUnidades() == null ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getUnidades()));
		tablaDatos.setPlantasMuestreadas(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getPlantasMuestreadas() == null ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getPlantasMuestreadas()));
		tablaDatos.setPlantas1Siniestro(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getPlantas1Siniestro() == null ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getPlantas1Siniestro()));
		tablaDatos.setPesoPina(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getPesoPina() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getPesoPina().doubleValue(), 2),false));
		tablaDatos.setPorcentajeCalidad(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getDanioCalidad() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getDanioCalidad().doubleValue(), 2),false));
		tablaDatos.setPorcentajeDefCant(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getDanioDefoliacionCantidad() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getDanioDefoliacionCantidad().doubleValue(), 2),false));
		tablaDatos.setPorcentajeHijas(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getDanioHijas() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getDanioHijas().doubleValue(), 2),false));
		tablaDatos.setPorcentajePlanCaida(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getPorcentajePlantasCaidas() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getPorcentajePlantasCaidas().doubleValue(), 2),false));
		tablaDatos.setPorcentajeReduccion(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getPorcentajeReduccion() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getPorcentajeReduccion().doubleValue(), 2),false));
		tablaDatos.setPorcentajeTotal(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getDanioTotal() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getDanioTotal().doubleValue(), 2),false));
		tablaDatos.setProduccionPotencial(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getProduccionPotencial() == null ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getProduccionPotencial()));
		// The label uses the 1-based number, so index 0 gives "Est. 1".
		tablaDatos.setTipo("Est. " + (estrato + 1));
		tablaDatos.setPlantasNoGarantizadas(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getPlantasNoGarantizadas() == null ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getPlantasNoGarantizadas()));
		tablaDatos.setPorcentajeRecoleccion(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getPorcentajeRecoleccion() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(estrato).getPorcentajeRecoleccion().doubleValue(), 2),false));
		oListDatosMuestreo.add(tablaDatos);
		
		// The rows are copied into the table's own list, so later changes to oListDatosMuestreo
		// show up only after the next call copies it again.
		tablaDatosMuestreo.getItems().addAll(oListDatosMuestreo);
		
		if(tablaDatosMuestreo != null) {
			// Columns are discarded and rebuilt on every call, so switching strata recreates the
			// fifteen columns instead of adding duplicates.
			tablaDatosMuestreo.getColumns().clear();
		}
		
		tablaDatosMuestreo.setEditable(true);
		
		// Build order here has no effect on layout; the add calls below set the left-to-right
		// order.
		addColumnNombre();
		addColumnNumPlantas();
		addColumnNumPlantasMuestra();
		addColumnNumPlantasSiniestro1();
		addColumnPlantasNoGarantizadas();
		addColumnPesoPina();
		addColumnPorcentajeCalidad();
		addColumnPorcentajeDefCant();
		addColumnPorcentajeHijas();
		addColumnPorcentajePlanCaida();
		addColumnPorcentajeRed();
		addColumnPorcentajeTotal();
		addColumnProduccionPotencial();
		addColumnTipo();
		addColumnPorcentajeRecoleccion();
		
		// Display order is type, name, units, first-incident plants, pesoPina, potential
		// production, non-guaranteed plants and sampled plants, followed by the seven percentage
		// columns ending with collection.
		tablaDatosMuestreo.getColumns().add(tipo);
		tablaDatosMuestreo.getColumns().add(nombre);
		tablaDatosMuestreo.getColumns().add(numPlantas);
		tablaDatosMuestreo.getColumns().add(numPlantasSiniestro1);
		tablaDatosMuestreo.getColumns().add(pesoPina);
		tablaDatosMuestreo.getColumns().add(produccionPotencial);
		tablaDatosMuestreo.getColumns().add(plantasNoGarantizadas);
		tablaDatosMuestreo.getColumns().add(numPlantasMuestra);
		tablaDatosMuestreo.getColumns().add(porcentajeDefCant);
		tablaDatosMuestreo.getColumns().add(porcentajeCalidad);
		tablaDatosMuestreo.getColumns().add(porcentajePlanCaida);
		tablaDatosMuestreo.getColumns().add(porcentajeTotal);
		tablaDatosMuestreo.getColumns().add(porcentajeHijas);
		tablaDatosMuestreo.getColumns().add(porcentajeRed);
		tablaDatosMuestreo.getColumns().add(porcentajeRecoleccion);
		
		// Cleared on every call, including calls where no import ran. Another import can happen
		// only if something sets the flag again.
		MainApp.setPrimeraVezMuestreoPlatano(false);
		
	}
	
	/**
	 * Replaces the stratum pane with a newly loaded view. Its controller receives the shared
	 * MainApp, this controller as origin and the 0-based stratum number, and inicializarVista runs
	 * before cargarValoresEstrato. Example: "3" becomes stratum number 2.
	 */
	private void cargarEstrato(String estrato){
		// Emptied first, so if loading fails the pane stays blank instead of showing the previous
		// stratum.
		panelEstrato.getChildren().clear();
		try{
			new Muestreo2424InmediataPlatanoPestanaEstratoController();
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(getClass().getResource(ESTRATO));
			// load() builds the view and its controller; the controller is configured only after
			// the view has been added to the pane.
			panelEstrato.getChildren().add(loader.load());
			Muestreo2424InmediataPlatanoPestanaEstratoController controller = loader.getController();
			controller.setMainApp(RootController.mainApp);
			// Gives the stratum controller a reference back to this controller.
			controller.setControladorOrigen(this);			
			controller.setNumeroEstrato(Integer.parseInt(estrato) - 1);
			controller.inicializarVista();
			controller.cargarValoresEstrato();
		}catch(IOException e){
			e.printStackTrace();
			LOGGER.error(e.getMessage());
		}
	}
	
	/** ********************************* **
     *           COLUMNAS TABLA          *
     ** ********************************* **/
	
	private void addColumnTipo(){
		// Every addColumn method follows this pattern: a new column whose min, preferred and max
		// widths are equal, which cannot be sorted or edited, bound by PropertyValueFactory to one
		// TablaDatosMuestreo property, with a cell factory that gives each cell this controller
		// and the same field name.
		tipo = new TableColumn("");
		tipo.setPrefWidth(80);
		tipo.setMaxWidth(80);
		tipo.setMinWidth(80);
		tipo.setId("tipo");
		tipo.setSortable(false);
		tipo.setEditable(false);
		// PropertyValueFactory looks the property up by name on TablaDatosMuestreo, so this string
		// must match one of its properties.
		tipo.setCellValueFactory(new PropertyValueFactory<TablaDatosMuestreo, String>("tipo"));
		tipo.setCellFactory((Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>) new Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>() {
			@Override
			public TableCell<TablaDatosMuestreo, String> call(TableColumn<TablaDatosMuestreo, String> param) {
				// Marks the column read-only again each time a cell is created.
				param.setEditable(false);
				TextFieldTableCellMuestreoPlatanoPrincipal celda = new TextFieldTableCellMuestreoPlatanoPrincipal<>();
				// The callback reads objMuestreo2424InmediataPlatanoController when the cell is
				// created, which happens after init has assigned it.
				celda.setObjMuestreo2424InmediataPlatanoController(objMuestreo2424InmediataPlatanoController);
				celda.setCampo("tipo");
				return celda;
			}
		});
	}
	
	private void addColumnNombre(){
		// Shows the stratum name; the plot row leaves it blank.
		nombre = new TableColumn("NOMBRE");
		nombre.setPrefWidth(180);
		nombre.setMinWidth(180);
		nombre.setMaxWidth(180);
		nombre.setId("nombre");
		nombre.setSortable(false);
		nombre.setEditable(false);
		nombre.setCellValueFactory(new PropertyValueFactory<TablaDatosMuestreo, String>("nombreEstrato"));
		nombre.setCellFactory((Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>) new Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>() {
			@Override
			public TableCell<TablaDatosMuestreo, String> call(TableColumn<TablaDatosMuestreo, String> param) {
				param.setEditable(false);
				TextFieldTableCellMuestreoPlatanoPrincipal celda = new TextFieldTableCellMuestreoPlatanoPrincipal<>();
				celda.setObjMuestreo2424InmediataPlatanoController(objMuestreo2424InmediataPlatanoController);
				celda.setCampo("nombreEstrato");
				return celda;
			}
		});
	}

	private void addColumnNumPlantas(){
        // Bound to unidades, and the cell is given the same field name.
        numPlantas = new TableColumn("Nº PL.");
        numPlantas.setPrefWidth(90);
        numPlantas.setMinWidth(90);
        numPlantas.setMaxWidth(90);
        numPlantas.setId("numPlantas");
        numPlantas.setSortable(false);
        numPlantas.setEditable(false);
        numPlantas.setCellValueFactory(new PropertyValueFactory<TablaDatosMuestreo, String>("unidades"));
        numPlantas.setCellFactory((Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>) new Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>() {
			@Override
			public TableCell<TablaDatosMuestreo, String> call(TableColumn<TablaDatosMuestreo, String> param) {
				param.setEditable(false);
				TextFieldTableCellMuestreoPlatanoPrincipal celda = new TextFieldTableCellMuestreoPlatanoPrincipal<>();
				celda.setObjMuestreo2424InmediataPlatanoController(objMuestreo2424InmediataPlatanoController);
				celda.setCampo("unidades");
				return celda;
			}
		});
	}
	
	private void addColumnNumPlantasSiniestro1(){
        // Shows plantas1Siniestro as the formatted integer string built in cargarTabla.
        numPlantasSiniestro1 = new TableColumn("Nº PL.1er");
        numPlantasSiniestro1.setPrefWidth(90);
        numPlantasSiniestro1.setId("numPlantasSiniestro1");
        numPlantasSiniestro1.setMinWidth(90);
        numPlantasSiniestro1.setMaxWidth(90);
        numPlantasSiniestro1.setSortable(false);
        numPlantasSiniestro1.setEditable(false);
        numPlantasSiniestro1.setCellValueFactory(new PropertyValueFactory<TablaDatosMuestreo, String>("plantas1Siniestro"));
        numPlantasSiniestro1.setCellFactory((Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>) new Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>() {
			@Override
			public TableCell<TablaDatosMuestreo, String> call(TableColumn<TablaDatosMuestreo, String> param) {
				param.setEditable(false);
				TextFieldTableCellMuestreoPlatanoPrincipal celda = new TextFieldTableCellMuestreoPlatanoPrincipal<>();
				celda.setObjMuestreo2424InmediataPlatanoController(objMuestreo2424InmediataPlatanoController);
				celda.setCampo("plantas1Siniestro");
				return celda;
			}
		});
	}
	
	private void addColumnPesoPina(){
        // Shows pesoPina as the two-decimal string built in cargarTabla.
        pesoPina = new TableColumn("P. PIÑA");
        pesoPina.setPrefWidth(90);
        pesoPina.setId("pesoPina");
        pesoPina.setMinWidth(90);
        pesoPina.setMaxWidth(90);
        pesoPina.setSortable(false);
        pesoPina.setEditable(false);
        pesoPina.setCellValueFactory(new PropertyValueFactory<TablaDatosMuestreo, String>("pesoPina"));
        pesoPina.setCellFactory((Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>) new Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>() {
			@Override
			public TableCell<TablaDatosMuestreo, String> call(TableColumn<TablaDatosMuestreo, String> param) {
				param.setEditable(false);
				TextFieldTableCellMuestreoPlatanoPrincipal celda = new TextFieldTableCellMuestreoPlatanoPrincipal<>();
				celda.setObjMuestreo2424InmediataPlatanoController(objMuestreo2424InmediataPlatanoController);
				celda.setCampo("pesoPina");
				return celda;
			}
		});
	}

	private void addColumnProduccionPotencial(){
        // Shows potential production as a formatted integer; on the plot row it is refreshed after
        // an import.
        produccionPotencial = new TableColumn("PR. POT.");
        produccionPotencial.setPrefWidth(110);
        produccionPotencial.setMinWidth(110);
        produccionPotencial.setMaxWidth(110);
        produccionPotencial.setId("produccionPotencial");
        produccionPotencial.setSortable(false);
        produccionPotencial.setEditable(false);
        produccionPotencial.setCellValueFactory(new PropertyValueFactory<TablaDatosMuestreo, String>("produccionPotencial"));
        produccionPotencial.setCellFactory((Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>) new Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>() {
			@Override
			public TableCell<TablaDatosMuestreo, String> call(TableColumn<TablaDatosMuestreo, String> param) {
				param.setEditable(false);
				TextFieldTableCellMuestreoPlatanoPrincipal celda = new TextFieldTableCellMuestreoPlatanoPrincipal<>();
				celda.setObjMuestreo2424InmediataPlatanoController(objMuestreo2424InmediataPlatanoController);
				celda.setCampo("produccionPotencial");
				return celda;
			}
		});
	}
	
	private void addColumnNumPlantasMuestra(){
        // The id is "plantasMuestreadas", which matches the bound property and the cell field name
        // rather than the variable name.
        numPlantasMuestra = new TableColumn("Nº PL. MUESTRA");
        numPlantasMuestra.setPrefWidth(110);
        numPlantasMuestra.setMinWidth(110);
        numPlantasMuestra.setMaxWidth(110);
        numPlantasMuestra.setId("plantasMuestreadas");
        numPlantasMuestra.setSortable(false);
        numPlantasMuestra.setEditable(false);
        numPlantasMuestra.setCellValueFactory(new PropertyValueFactory<TablaDatosMuestreo, String>("plantasMuestreadas"));
        numPlantasMuestra.setCellFactory((Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>) new Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>() {
			@Override
			public TableCell<TablaDatosMuestreo, String> call(TableColumn<TablaDatosMuestreo, String> param) {
				param.setEditable(false);
				TextFieldTableCellMuestreoPlatanoPrincipal celda = new TextFieldTableCellMuestreoPlatanoPrincipal<>();
				celda.setObjMuestreo2424InmediataPlatanoController(objMuestreo2424InmediataPlatanoController);
				celda.setCampo("plantasMuestreadas");
				return celda;
			}
		});
	}
	
	private void addColumnPlantasNoGarantizadas(){
        // Shows non-guaranteed plants for the plot row and for the selected stratum.
        plantasNoGarantizadas = new TableColumn("Nº PL. NO GAR.");
        plantasNoGarantizadas.setPrefWidth(110);
        plantasNoGarantizadas.setMinWidth(110);
        plantasNoGarantizadas.setMaxWidth(110);
        plantasNoGarantizadas.setId("plantasNoGarantizadas");
        plantasNoGarantizadas.setSortable(false);
        plantasNoGarantizadas.setEditable(false);
        plantasNoGarantizadas.setCellValueFactory(new PropertyValueFactory<TablaDatosMuestreo, String>("plantasNoGarantizadas"));
        plantasNoGarantizadas.setCellFactory((Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>) new Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>() {
			@Override
			public TableCell<TablaDatosMuestreo, String> call(TableColumn<TablaDatosMuestreo, String> param) {
				param.setEditable(false);
				TextFieldTableCellMuestreoPlatanoPrincipal celda = new TextFieldTableCellMuestreoPlatanoPrincipal<>();
				celda.setObjMuestreo2424InmediataPlatanoController(objMuestreo2424InmediataPlatanoController);
				celda.setCampo("plantasNoGarantizadas");
				return celda;
			}
		});
	}
	
	private void addColumnPorcentajeDefCant(){
        // Bound to the defoliation-quantity damage, formatted with two decimals.
        porcentajeDefCant = new TableColumn("% DEF. CANT.");
        porcentajeDefCant.setPrefWidth(110);
        porcentajeDefCant.setMinWidth(110);
        porcentajeDefCant.setMaxWidth(110);
        porcentajeDefCant.setId("porcentajeDefCant");
        porcentajeDefCant.setSortable(false);
        porcentajeDefCant.setEditable(false);
        porcentajeDefCant.setCellValueFactory(new PropertyValueFactory<TablaDatosMuestreo, String>("porcentajeDefCant"));
        porcentajeDefCant.setCellFactory((Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>) new Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>() {
			@Override
			public TableCell<TablaDatosMuestreo, String> call(TableColumn<TablaDatosMuestreo, String> param) {
				param.setEditable(false);
				TextFieldTableCellMuestreoPlatanoPrincipal celda = new TextFieldTableCellMuestreoPlatanoPrincipal<>();
				celda.setObjMuestreo2424InmediataPlatanoController(objMuestreo2424InmediataPlatanoController);
				celda.setCampo("porcentajeDefCant");
				return celda;
			}
		});
	}
	
	private void addColumnPorcentajeCalidad(){
        porcentajeCalidad = new TableColumn("% CAL.");
        porcentajeCalidad.setPrefWidth(90);
        porcentajeCalidad.setMinWidth(90);
        porcentajeCalidad.setMaxWidth(90);
        porcentajeCalidad.setId("porcentajeCalidad");
        porcentajeCalidad.setSortable(false);
        porcentajeCalidad.setEditable(false);
        porcentajeCalidad.setCellValueFactory(new PropertyValueFactory<TablaDatosMuestreo, String>("porcentajeCalidad"));
        porcentajeCalidad.setCellFactory((Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>) new Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>() {
			@Override
			public TableCell<TablaDatosMuestreo, String> call(TableColumn<TablaDatosMuestreo, String> param) {
				param.setEditable(false);
				TextFieldTableCellMuestreoPlatanoPrincipal celda = new TextFieldTableCellMuestreoPlatanoPrincipal<>();
				celda.setObjMuestreo2424InmediataPlatanoController(objMuestreo2424InmediataPlatanoController);
				celda.setCampo("porcentajeCalidad");
				return celda;
			}
		});
	}
	
	private void addColumnPorcentajePlanCaida(){
        // Bound to the fallen-plant percentage.
        porcentajePlanCaida = new TableColumn("% PLAN CAIDA");
        porcentajePlanCaida.setPrefWidth(110);
        porcentajePlanCaida.setMinWidth(110);
        porcentajePlanCaida.setMaxWidth(110);
        porcentajePlanCaida.setId("porcentajePlanCaida");
        porcentajePlanCaida.setSortable(false);
        porcentajePlanCaida.setEditable(false);
        porcentajePlanCaida.setCellValueFactory(new PropertyValueFactory<TablaDatosMuestreo, String>("porcentajePlanCaida"));
        porcentajePlanCaida.setCellFactory((Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>) new Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>() {
			@Override
			public TableCell<TablaDatosMuestreo, String> call(TableColumn<TablaDatosMuestreo, String> param) {
				param.setEditable(false);
				TextFieldTableCellMuestreoPlatanoPrincipal celda = new TextFieldTableCellMuestreoPlatanoPrincipal<>();
				celda.setObjMuestreo2424InmediataPlatanoController(objMuestreo2424InmediataPlatanoController);
				celda.setCampo("porcentajePlanCaida");
				return celda;
			}
		});
	}
	
	private void addColumnPorcentajeTotal(){
        porcentajeTotal = new TableColumn("% TOTAL");
        porcentajeTotal.setPrefWidth(110);
        porcentajeTotal.setMinWidth(110);
        porcentajeTotal.setMaxWidth(110);
        porcentajeTotal.setId("porcentajeTotal");
        porcentajeTotal.setSortable(false);
        porcentajeTotal.setEditable(false);
        porcentajeTotal.setCellValueFactory(new PropertyValueFactory<TablaDatosMuestreo, String>("porcentajeTotal"));
        porcentajeTotal.setCellFactory((Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>) new Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>() {
			@Override
			public TableCell<TablaDatosMuestreo, String> call(TableColumn<TablaDatosMuestreo, String> param) {
				param.setEditable(false);
				TextFieldTableCellMuestreoPlatanoPrincipal celda = new TextFieldTableCellMuestreoPlatanoPrincipal<>();
				celda.setObjMuestreo2424InmediataPlatanoController(objMuestreo2424InmediataPlatanoController);
				celda.setCampo("porcentajeTotal");
				return celda;
			}
		});
	}
	
	private void addColumnPorcentajeHijas(){
        porcentajeHijas = new TableColumn("% HIJAS");
        porcentajeHijas.setPrefWidth(110);
        porcentajeHijas.setMinWidth(110);
        porcentajeHijas.setMaxWidth(110);
        porcentajeHijas.setId("porcentajeHijas");
        porcentajeHijas.setSortable(false);
        porcentajeHijas.setEditable(false);
        porcentajeHijas.setCellValueFactory(new PropertyValueFactory<TablaDatosMuestreo, String>("porcentajeHijas"));
        porcentajeHijas.setCellFactory((Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>) new Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>() {
			@Override
			public TableCell<TablaDatosMuestreo, String> call(TableColumn<TablaDatosMuestreo, String> param) {
				param.setEditable(false);
				TextFieldTableCellMuestreoPlatanoPrincipal celda = new TextFieldTableCellMuestreoPlatanoPrincipal<>();
				celda.setObjMuestreo2424InmediataPlatanoController(objMuestreo2424InmediataPlatanoController);
				celda.setCampo("porcentajeHijas");
				return celda;
			}
		});
	}
	
	private void addColumnPorcentajeRed(){
        // The bound property and the cell field are "porcentajeReduccion", while the column id is
        // "porcentajeRed".
        porcentajeRed = new TableColumn("% RED.");
        porcentajeRed.setPrefWidth(80);
        porcentajeRed.setMinWidth(80);
        porcentajeRed.setMaxWidth(80);
        porcentajeRed.setId("porcentajeRed");
        porcentajeRed.setSortable(false);
        porcentajeRed.setEditable(false);
        porcentajeRed.setCellValueFactory(new PropertyValueFactory<TablaDatosMuestreo, String>("porcentajeReduccion"));
        porcentajeRed.setCellFactory((Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>) new Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>() {
			@Override
			public TableCell<TablaDatosMuestreo, String> call(TableColumn<TablaDatosMuestreo, String> param) {
				param.setEditable(false);
				TextFieldTableCellMuestreoPlatanoPrincipal celda = new TextFieldTableCellMuestreoPlatanoPrincipal<>();
				celda.setObjMuestreo2424InmediataPlatanoController(objMuestreo2424InmediataPlatanoController);
				celda.setCampo("porcentajeReduccion");
				return celda;
			}
		});
	}
	
	private void addColumnPorcentajeRecoleccion(){
        // Last column in display order, bound to porcentajeRecoleccion.
        porcentajeRecoleccion = new TableColumn("% RECOL.");
        porcentajeRecoleccion.setPrefWidth(80);
        porcentajeRecoleccion.setMinWidth(80);
        porcentajeRecoleccion.setMaxWidth(80);
        porcentajeRecoleccion.setId("porcentajeRecoleccion");
        porcentajeRecoleccion.setSortable(false);
        porcentajeRecoleccion.setEditable(false);
        porcentajeRecoleccion.setCellValueFactory(new PropertyValueFactory<TablaDatosMuestreo, String>("porcentajeRecoleccion"));
        porcentajeRecoleccion.setCellFactory((Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>) new Callback<TableColumn<TablaDatosMuestreo, String>, TableCell<TablaDatosMuestreo, String>>() {
			@Override
			public TableCell<TablaDatosMuestreo, String> call(TableColumn<TablaDatosMuestreo, String> param) {
				param.setEditable(false);
				TextFieldTableCellMuestreoPlatanoPrincipal celda = new TextFieldTableCellMuestreoPlatanoPrincipal<>();
				celda.setObjMuestreo2424InmediataPlatanoController(objMuestreo2424InmediataPlatanoController);
				celda.setCampo("porcentajeRecoleccion");
				return celda;
			}
		});
	}
	
	/** ********************************* **
     *              AUXILIAR              *
     ** ********************************* **/
	
	public void init(HojaCampoController hcc) {
		// Records the field-sheet controller passed in by the caller.
		hojaCampoController = hcc;
		// Assigned before any load, because the cells created during cargarTabla pick up this
		// reference.
		objMuestreo2424InmediataPlatanoController = this;
		// Created here and afterwards only cleared and refilled. cargarTabla depends on it being
		// non-null.
		oListDatosMuestreo = FXCollections.observableArrayList();
		
		// Must run before loadValues. It sets the combo to the first offered stratum, which
		// cargarTabla parses, and it loads the previous assessment that the first-time branch of
		// cargarTabla needs.
		loadComboBox();
		loadValues();
		// Registered last, so the initial setValue in loadComboBox does not trigger a second
		// load. loadValues has already done the first load explicitly.
		loadListeners();
		
		// Receives this controller once the combo, the table and the stratum pane have been
		// loaded.
		ClaseObjetoUtils.camposCopiarPegar(this);
	}
	
	public void realizarCalculosPlatano(){
		
		// Reruns the calculation chosen by model, sampling type and calculation type on the shared
		// assessment. It then reloads the table and the stratum pane for the stratum still
		// selected in the combo.
		FactoriaCalculos.getInstance().obtenerCalculo(
				getTasacionHC().getCabecera().getModelo(), 
				getTasacionHC().getPeritacion().getTipoMuestreo(),
				getTasacionHC().getPeritacion().getTipoCalculo()).realizarCalculos();
		// The reload also replaces the stratum pane with a new view and a new controller.
		loadValues();
	}

	public void cerrarPopUp(){
		// Hides the application-wide popup stage held by MainApp.
		PopupUtils.hidePopUpGeneric(MainApp.popupStage);
	}
	
	
	/** ********************************* **
     *        GETTERS AND SETTERS        *
     ** ********************************* **/
	
	public String[] getCombosMuestreo() {
		return combosMuestreo;
	}

	public void setCombosMuestreo(String[] combosMuestreo) {
		this.combosMuestreo = combosMuestreo;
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
	
	public TasacionHC getTasacionHC() {
		// All sampling data used here lives in this static assessment. Code that reads
		// MainApp.tasacionHC directly reaches the same object.
		return MainApp.tasacionHC;
	}

	public Muestreo2424InmediataPlatanoController getObjMuestreo2424InmediataPlatanoController() {
		return objMuestreo2424InmediataPlatanoController;
	}

	public void setObjMuestreo2424InmediataPlatanoController(Muestreo2424InmediataPlatanoController objMuestreo2424InmediataPlatanoController) {
		this.objMuestreo2424InmediataPlatanoController = objMuestreo2424InmediataPlatanoController;
	}
	
	public Integer getVisitaAnterior() {
		// Null until loadComboBox runs, and also null when the assessment records no previous
		// visit.
		return visitaAnterior;
	}

	public void setVisitaAnterior(Integer visitaAnterior) {
		this.visitaAnterior = visitaAnterior;
	}
	
	public TasacionHC getTasacionAnterior() {
		// Null unless loadComboBox found a nonzero previous visit. Setting it through the setter
		// changes whether cargarTabla's first-time import can run.
		return tasacionAnterior;
	}

	public void setTasacionAnterior(TasacionHC tasacionAnterior) {
		this.tasacionAnterior = tasacionAnterior;
	}
}
