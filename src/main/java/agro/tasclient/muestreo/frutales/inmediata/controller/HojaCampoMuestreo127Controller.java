/*
 * Drives the field-sheet screen for an immediate direct-estimate stone-fruit sampling split into
 * three strata, keeping its data in the shared static MainApp.tasacionHC model. init must follow
 * setHojaCampoMuestreoController, since it first reads that controller's sampling combo to show or
 * hide panels, then creates the sampling with a zeroed summary and empty strata if absent, fills
 * the fixed fields, builds one FXML tab per stratum and attaches listeners. Pressing OK in a tab
 * appends samples to that stratum, runs the 12/7 calculation and calls loadValues again, which
 * rebuilds every stratum tab from the model.
 */
package agro.tasclient.muestreo.frutales.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.frutales.inmediata.calculo.CalculoHuesoEstimacionDirecta;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataEstimacionDirectaHueso;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.Estrato127;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.ResumenMuestreo127;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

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
import javafx.scene.text.TextAlignment;

import org.apache.commons.lang3.StringUtils;

public class HojaCampoMuestreo127Controller implements Initializable{
	
	/**
	 * Logs progress messages when the fixed values and the strata are reloaded.
	 */
	private static final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(HojaCampoMuestreo127Controller.class);
	//==============================CONSTANTES==============================
	private static final int NUM_ESTRATOS=3;
	/**
	 * FXML resource loaded once per stratum tab in cargarEstratos; each load yields a fresh
	 * Muestreo127FrutalesPestanaEstratoController.
	 */
	private final String ESTRATO = "/agro/tasclient/muestreo/frutales/inmediata/view/Muestreo127Frutales_Pestana_Estrato.fxml";
	
	/**
	 * White bordered style for the editable entry cells of the per-stratum sample table.
	 */
	private final String labelStyleEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
	/**
	 * Grey bordered style for the read-only second row that shows stratum totals read from the
	 * model.
	 */
	private final String labelStyleNonEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
	/**
	 * Yellow style marks the computed, non-editable affection percentage cell of the entry row.
	 */
	private final String celdaAmarilla = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ";
	
	//Este campo es de la clase que tiene todas las variables estaticas del ambito
    private MainApp mainApp;
    
    /**
     * Set by init; only stored here and exposed through its getter and setter.
     */
    private HojaCampoController hojaCampoController;
    
    //==============================CAMPOS==============================
    @FXML
    private AnchorPane anchorPane1;
    /**
     * Always hidden by controlVisibilidadComponentesConMuestreo, whatever the combo value, and
     * disabled in consultation mode.
     */
    @FXML
    private AnchorPane anchorPane2;
    /**
     * Shown only when the sampling combo is not "NO"; also disabled in consultation mode.
     */
    @FXML
    private AnchorPane anchorPaneMuestras;

    /**
     * Holds tabPaneEstratos; visibility follows the same combo rule as anchorPaneMuestras.
     */
    @FXML
    private AnchorPane anchorPaneEstratos;
    
    /**
     * Total productive capacity of the summary; editable only when the combo says "NO", and
     * written to the model on focus loss.
     */
    @FXML
    private JFXTextField textFieldCapProductiva;

    /**
     * Shows the summary's productive capacity per tree, rounded to two decimals; no listener
     * writes it back.
     */
    @FXML
    private JFXTextField textFieldCapKilosArbol;

    /**
     * Maximum loss limit of the summary; editable only when the combo says "NO", accepts decimals
     * and is stored as BigDecimal.
     */
    @FXML
    private JFXTextField textFieldLimMaximoPerd;

    /**
     * Displays the summed production sample count across all strata, already multiplied by the
     * units sampled.
     */
    @FXML
    private JFXTextField textFieldNumMueProduccion;

    /**
     * Displays the summed affection sample count across all strata, multiplied by the units
     * sampled.
     */
    @FXML
    private JFXTextField textFieldNumMueAfeccion;

    /**
     * Units sampled per sample; it multiplies every displayed sample count and is disabled as soon
     * as any stratum holds a sample.
     */
    @FXML
    private JFXTextField textFieldUnidMuestreadas;

    /**
     * Holds one tab per stratum; it is cleared and refilled on every loadValues call.
     */
    @FXML
    private TabPane tabPaneEstratos;

	/**
	 * Only stored and returned through its accessors.
	 */
	private String[] combosMuestreo;

	/**
	 * Must be set before init, because controlVisibilidadComponentesConMuestreo reads its
	 * ComboBoxConMuestreo value.
	 */
	private HojaCampoMuestreoController hojaCampoMuestreoController;
	
	/**
	 * Replaced by a new list each time cargarEstratos rebuilds the tabs, so references taken from
	 * the getter become stale after any recalculation.
	 */
	private List<Muestreo127FrutalesPestanaEstratoController> listadoEstratos= null;
	
	/**
	 * Index of the last selected stratum tab, updated by the tab selection listener and reused to
	 * reselect a tab after the tabs are rebuilt.
	 */
	private int pestanaSeleccionada = 0;

	//=============================INICIALIZACIONES=============================
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}

	/**
	 * Creates the sampling only when the model has none, so reopening a sheet keeps its stored
	 * strata and samples.
	 */
	public void inicializarObjetos() {
		if(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso()==null) 
			crearNuevoMuestreo();
	}
	
	/**
	 * Replaces any existing sampling outright; the summary must be created before the strata
	 * because later loads read both.
	 */
	public void crearNuevoMuestreo() {
		getTasacionHC().getMuestreo().setMuestreoFrutaInmediataEstimacionDirectaHueso(new MuestreoFrutaInmediataEstimacionDirectaHueso());
		inicializarResumenMuestreo();
		inicializarEstratos();
	}

	/**
	 * Starts every summary counter at zero and the units sampled at 1, so a multiplied sample
	 * count equals the raw number of samples until the user changes it.
	 */
	private void inicializarResumenMuestreo() {
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().setResumenMuestreo(new ResumenMuestreo127());
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().setCapacidadProductiva(0);
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().setCapacidadProductivaArbol(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().setLimiteMaximo(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().setNumMuestrasAfeccion(0);
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().setNumMuestrasProduccion(0);
		// The units sampled multiply list sizes in cargarValoresNumMuestrasFijas and
		// cargarDemasValores, which is why the default is 1 rather than 0.
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().setUnidadesMuestreadas(1);
	}

	/**
	 * Appends NUM_ESTRATOS strata to the model; the sum loops and tab builder later index exactly
	 * that many, so the list must hold at least three entries.
	 */
	private void inicializarEstratos() {
		//Abrimos el numero de estratos especificados
		for(int i=0;i< NUM_ESTRATOS;i++) {
			Estrato127 estrato = new Estrato127();
			estrato.setNombreEstrato("");
			// Only the first stratum inherits the real unit count from the appraisal's variable
			// data, or 0 when it is absent; the other two start with no trees.
			if(i==0)
				estrato.setNumeroArboles(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales()==null?0:getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue());
			else
				estrato.setNumeroArboles(0);
			// All numeric totals start at zero so the display code can call doubleValue and format
			// them without null checks.
			estrato.setPorcentajeAfeccionTotal(new BigDecimal(0));
			estrato.setCapacidadProductiva(0);
			estrato.setCapacidadProductivaArbol(new BigDecimal(0));
			estrato.setNumMuestrasAfeccion(0);
			estrato.setNumMuestrasProduccion(0);
			estrato.setFrutosKilosArbolMedia(new BigDecimal(0));
			estrato.setOrganosHeladosTotal(0);
			estrato.setOrganosTotalesTotal(0);
			estrato.setPorcentajeAfeccionTotal(new BigDecimal(0));
			getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().add(estrato);
		}
	}	

	/**
	 * In consultation mode the three panes are disabled as a whole, so none of their fields can be
	 * edited.
	 */
	private void controlVisibilidadCampos() {
		anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPane2.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPaneMuestras.setDisable(ConstantesEntorno.aperturaConsulta);
	}
	
	/**
	 * Assumes the combo has a value; with "NO" the capacity and limit fields can be typed into and
	 * the sample panes hide, otherwise the fields turn grey and read-only and the panes appear.
	 */
	private void controlVisibilidadComponentesConMuestreo() {
		boolean visibilidad=false;
		if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")) { 
			visibilidad=false;
			
			//Activamos los campos “Capacidad Productiva” y “Lím. Máximo Perd.” 
			textFieldCapProductiva.setStyle("");
			textFieldCapProductiva.setFocusTraversable(true);
			textFieldCapProductiva.setEditable(true);
			
			textFieldLimMaximoPerd.setStyle("");
			textFieldLimMaximoPerd.setFocusTraversable(true);
			textFieldLimMaximoPerd.setEditable(true);
		}
		else {
			visibilidad=true;
			//Sino desactivamos los campos “Capacidad Productiva” y “Lím. Máximo Perd.” 
			textFieldCapProductiva.setStyle("-fx-background-color:#EEEEEE;");
			textFieldCapProductiva.setFocusTraversable(false);
			textFieldCapProductiva.setEditable(false);
			
			textFieldLimMaximoPerd.setStyle("-fx-background-color:#EEEEEE;");
			textFieldLimMaximoPerd.setFocusTraversable(false);
			textFieldLimMaximoPerd.setEditable(false);
		}
		// anchorPane2 stays hidden in both branches; only the samples and strata panes follow the
		// visibility flag.
		anchorPane2.setVisible(false);
		anchorPaneMuestras.setVisible(visibilidad);
		anchorPaneEstratos.setVisible(visibilidad);
	}

	/**
	 * Order matters: visibility first, then the model is created if missing, then values are
	 * loaded from it, then listeners are attached so loading does not trigger them.
	 */
	public void init(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
		controlVisibilidadCampos();
		controlVisibilidadComponentesConMuestreo();
		// Must run before loadValues, which reads the summary and the three strata without null
		// checks.
		inicializarObjetos();
		loadValues();
		// Top-level listeners are attached once here; per-stratum listeners are attached again
		// each time the tabs are rebuilt.
		loadListeners();
		//Añadimos la funcionalidad de copiar y pegar
		ClaseObjetoUtils.camposCopiarPegar(this);
	}
	
	/**
	 * Relaciona los campos con los valores de la TASACIÓN y del muestreo .
	 */
	private void loadValues() {  
		// Fills the summary fields first, then rebuilds the stratum tabs;
		// realizacionCalculosEstimacionDirectaHueso calls this method again after each
		// calculation.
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

	public void setHojaCampoController(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}
	
	/*===================================================================
	 	CARGAR VALORES FIJOS
     ====================================================================*/
	
	private void cargarValoresFijos() {
		// Null summary values are replaced by zero before formatting, because the lines below call
		// intValue or doubleValue on them.
		LOGGER.info("Cargando valores fijos");
		if(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getCapacidadProductiva() == null)
			getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().setCapacidadProductiva(0);
		
		if(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getCapacidadProductivaArbol() == null)
			getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().setCapacidadProductivaArbol(new BigDecimal(0.0));
		
		if(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getLimiteMaximo() == null)
			getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().setLimiteMaximo(new BigDecimal(0.0));
		
		textFieldCapProductiva.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getCapacidadProductiva()));
		
		// Capacity per tree and the loss limit are rounded to two decimals before formatting, and
		// the formatted text is trimmed.
		textFieldCapKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getCapacidadProductivaArbol().doubleValue(), 2), false).trim());
		
		textFieldLimMaximoPerd.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getLimiteMaximo().doubleValue(), 2), false).trim());
		
		// The units sampled are not null-checked here, so the summary must already carry a value.
		textFieldUnidMuestreadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getUnidadesMuestreadas()));

		// Sample totals depend on the strata lists and the units sampled, so they are recomputed
		// on every load.
		cargarValoresNumMuestrasFijas();
	}
	/**
	 * Cargamos los valores para el numero de muestras de produccion y afeccion
	 */
	private void cargarValoresNumMuestrasFijas() {
		// Each stratum adds its list size times the units sampled; with 2, 1 and 0 production
		// samples and 3 units sampled, suma_prod is (2+1+0)*3 = 9.
		int suma_prod = 0;
		int suma_afe = 0;
		for(int i = 0; i< NUM_ESTRATOS;i++){
			suma_prod += getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(i).getMuestraProduccion().size() * getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getUnidadesMuestreadas().intValue();
			suma_afe += getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(i).getMuestraAfeccion().size() * getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getUnidadesMuestreadas().intValue();
		}
		// Changing the units sampled after samples exist would rescale every stored count, so the
		// field is locked once either total is above zero.
		textFieldUnidMuestreadas.setDisable(suma_prod > 0 || suma_afe > 0);
		textFieldNumMueProduccion.setText(FormatUtils.integerToStringFormatted(suma_prod));
		textFieldNumMueAfeccion.setText(FormatUtils.integerToStringFormatted(suma_afe));
		
		// The totals are read back from the formatted text with dots stripped, so a grouped value
		// such as 1.200 is stored as 1200.
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().setNumMuestrasProduccion(Integer.parseInt(textFieldNumMueProduccion.getText().replace(".", "")));
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().setNumMuestrasAfeccion(Integer.parseInt(textFieldNumMueAfeccion.getText().replace(".", "")));
		
	}
	
	/*===================================================================
 	CARGAR ESTRATOS
===================================================================*/

	private void cargarEstratos() {
		// Rebuilds every stratum tab from scratch, so any text typed into the old tabs but not
		// saved is lost.
		LOGGER.info("Cargando valores para cada uno de los estratos");
		//Borramos todas las pestañas preexistentes
		tabPaneEstratos.getTabs().clear();
		// A new list is created so it holds exactly the controllers of the tabs built in this
		// pass.
		listadoEstratos = new ArrayList<Muestreo127FrutalesPestanaEstratoController>();
		//Abrimos el numero de estratos especificados
		for(int i=0;i< NUM_ESTRATOS;i++) {
			try {
				// Tab titles are numbered from 1, e.g. Estrato1 for index 0.
				Tab tab = new Tab("Estrato".concat(String.valueOf(i+1)));
				//Cargamos la pestaña y obtenemos el controlador 
				Muestreo127FrutalesPestanaEstratoController estratoController = new Muestreo127FrutalesPestanaEstratoController();
			    FXMLLoader loader = new FXMLLoader();
			    loader.setLocation(getClass().getResource(ESTRATO));
			    // The FXML content is loaded first so the controller created by the loader is
			    // available; the controller built on the line above is replaced by it.
			    tab.setContent(loader.load());
			    estratoController = loader.getController();
			    estratoController.setMainApp(RootController.mainApp);
			    // The tab number, minus one, is the index into the model's stratum list used by
			    // every later read and write for this tab.
			    estratoController.setNumeroPestana(i+1);
			    estratoController.getTextFieldNombre().setUserData(50);
			    // Lets the tab controller call back into this controller.
			    estratoController.setControladorOrigen(this);
			
			    // Values and listeners are set before the tab is added, so the tab appears already
			    // filled.
			    setearValoresEstratos(estratoController);
			    //Lo añadimos a la lista de los controladores de estrato
				listadoEstratos.add(estratoController);
				//Añadimos la pestaña 
				tabPaneEstratos.getTabs().add(tab);
				// Reselects the stored tab index after each addition, so a rebuild returns to the
				// stratum the user was on.
				tabPaneEstratos.getSelectionModel().select(pestanaSeleccionada);
			} catch (IOException e) {
				// A failed load is printed and skipped, leaving fewer tabs and controllers than
				// strata.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * loadTablamuestreo127 runs before cargarDemasValores, so the multiplied sample counts written
	 * by the latter overwrite the raw counts set in the table builder.
	 */
	private void setearValoresEstratos(Muestreo127FrutalesPestanaEstratoController estratoController) {
		//Cargamos la tabla de la act 127
		loadTablamuestreo127(estratoController);
		//Cargamos los demás values
		cargarDemasValores(estratoController);
	}

	
	
	/**
	 * Builds the stratum's entry table: a header row, an editable row for a new sample, a
	 * read-only row with stratum totals, and the OK and sample-list buttons; the VBoxes are
	 * emptied first so calling it again does not stack duplicate rows.
	 */
	public void loadTablamuestreo127(Muestreo127FrutalesPestanaEstratoController controller) {
		//Limpiamos posibles cargas previas en al tabla
		controller.getvBoxAforo().setSpacing(0);
		controller.getvBoxAforo().getChildren().clear();
		
		controller.getvBoxAfeccion().setSpacing(0);
		controller.getvBoxAfeccion().getChildren().clear();
		
		controller.getvBoxAforoBotones().getChildren().clear();
		controller.getvBoxAfeccionBotones().getChildren().clear();
		//A continuación cargo cabecera, celdas de valores y celdas con valores calculados
		HBox cabeceraAforo = new HBox(); 
		cabeceraAforo.setSpacing(0);
		cabeceraAforo.setPrefWidth(175);
		cabeceraAforo.setPrefHeight(60);
		
		HBox cabeceraAfeccion = new HBox(); 
		cabeceraAfeccion.setSpacing(0);
		cabeceraAfeccion.setPrefWidth(620);
		cabeceraAfeccion.setPrefHeight(60);
		
		Label etiquetaKilosArbol = new Label();
		Label etiquetaOrgHelados = new Label();
		Label etiquetaOrgTotales = new Label();
		Label etiquetaAfeccion = new Label();
		
		
		// Orange bold style shared by the four column headers.
		final String estiloCabecera = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
		
		//COLUMNA kilos por árbol
		etiquetaKilosArbol.setPrefSize(175, 60);
		etiquetaKilosArbol.setText("Kilos Arbol");
		etiquetaKilosArbol.setStyle(estiloCabecera);
		etiquetaKilosArbol.setWrapText(true);
		etiquetaKilosArbol.setAlignment(Pos.CENTER);
		etiquetaKilosArbol.setFocusTraversable(false);
		
		//COLUMNA Org. totales
		etiquetaOrgTotales.setPrefSize(155, 60);
		etiquetaOrgTotales.setText("Org. Totales");
		etiquetaOrgTotales.setStyle(estiloCabecera);
		etiquetaOrgTotales.setWrapText(true);
		etiquetaOrgTotales.setAlignment(Pos.CENTER);
		etiquetaOrgTotales.setFocusTraversable(false);
		
		//COLUMNA Org. helados
		etiquetaOrgHelados.setPrefSize(155, 60);
		etiquetaOrgHelados.setText("Org. Helados");
		etiquetaOrgHelados.setStyle(estiloCabecera);
		etiquetaOrgHelados.setWrapText(true);
		etiquetaOrgHelados.setAlignment(Pos.CENTER);
		etiquetaOrgHelados.setFocusTraversable(false);
		
		//COLUMNA % Afección
		etiquetaAfeccion.setPrefSize(140, 60);
		etiquetaAfeccion.setText("% Afección");
		etiquetaAfeccion.setStyle(estiloCabecera);
		etiquetaAfeccion.setWrapText(true);
		etiquetaAfeccion.setAlignment(Pos.CENTER);
		etiquetaAfeccion.setFocusTraversable(false);
		
		
		// The production side has a single kilos-per-tree column; the affection side has organ
		// totals, frozen organs and the affection percentage.
		cabeceraAforo.getChildren().addAll(etiquetaKilosArbol);
		controller.getvBoxAforo().getChildren().add(cabeceraAforo);
		
		cabeceraAfeccion.getChildren().addAll(etiquetaOrgTotales, etiquetaOrgHelados, etiquetaAfeccion);
		controller.getvBoxAfeccion().getChildren().add(cabeceraAfeccion);
		
		//Celda vacía encima de los botones de aforo y botón OK encima de los de afección
		Label etiquetaBotonAforo = new Label();
		// Blank spacer keeps the production button column aligned with the header row, while the
		// affection button column starts with the OK button.
		etiquetaBotonAforo.setPrefSize(100, 60);
		
		controller.getvBoxAforoBotones().getChildren().add(etiquetaBotonAforo);
		
		Button botonOk= new Button("OK");
		botonOk.setPrefSize(100, 60);
		botonOk.getStyleClass().add("botonesVerdes");
		controller.getvBoxAfeccionBotones().getChildren().add(botonOk);
		
		HBox filaAforo1 = new HBox();
		filaAforo1.setSpacing(0);
		filaAforo1.setPrefWidth(175);
		filaAforo1.setPrefHeight(40);
		filaAforo1.setId("fila1Aforo");
		
		HBox filaAforo2 = new HBox();
		filaAforo2.setSpacing(0);
		filaAforo2.setPrefWidth(175);
		filaAforo2.setPrefHeight(40);
		filaAforo2.setId("fila2Aforo");
		
		HBox filaAfeccion1 = new HBox();
		filaAfeccion1.setSpacing(0);
		filaAfeccion1.setPrefWidth(620);
		filaAfeccion1.setPrefHeight(40);
		filaAfeccion1.setId("fila1Afeccion");
		
		HBox filaAfeccion2= new HBox();
		filaAfeccion2.setSpacing(0);
		filaAfeccion2.setPrefWidth(620);
		filaAfeccion2.setPrefHeight(40);
		filaAfeccion2.setId("fila2Afeccion");
		

		//FILA 1 A
		//Kilos por árbol
		AgroTextFieldNumerico cajaFrutosKilosArbol = new AgroTextFieldNumerico();
		cajaFrutosKilosArbol.setId("cajaFrutosKilosArbol");
		//FILA 2 A
		TextField campoKilosArbolDeshabilitado = new TextField();
		//Set Values
		cajaFrutosKilosArbol.setText("");
		cajaFrutosKilosArbol.setUserData(5);
		cajaFrutosKilosArbol.setStyle(labelStyleEditable);
		cajaFrutosKilosArbol.setOnKeyTyped(null);
		cajaFrutosKilosArbol.setEditable(true);
		cajaFrutosKilosArbol.setPrefSize(etiquetaKilosArbol.getPrefWidth(), filaAforo1.getPrefHeight());
		
		filaAforo1.getChildren().addAll(cajaFrutosKilosArbol);
		controller.getvBoxAforo().getChildren().add(filaAforo1);
				
		// Row 2 shows the stratum's mean kilos per tree from the model, rounded to two decimals,
		// or the literal 0,00 when the value is null.
		campoKilosArbolDeshabilitado.setText((getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(controller.getNumeroPestana()-1).getFrutosKilosArbolMedia() != null)? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(controller.getNumeroPestana()-1).getFrutosKilosArbolMedia().doubleValue(), 2), false) : "0,00");
		campoKilosArbolDeshabilitado.setStyle(labelStyleNonEditable);
		campoKilosArbolDeshabilitado.setEditable(false);
		campoKilosArbolDeshabilitado.setFocusTraversable(false);
		campoKilosArbolDeshabilitado.setId("cajaFrutosKilosArbolDisabled");
		
		campoKilosArbolDeshabilitado.setPrefSize(etiquetaKilosArbol.getPrefWidth(), filaAforo2.getPrefHeight());
		filaAforo2.getChildren().addAll(campoKilosArbolDeshabilitado);
		controller.getvBoxAforo().getChildren().add(filaAforo2);
		
		//ahora toca la pestaña afeccion que es la del color blanco
		//FILA 1A Organops totales
		AgroTextFieldNumerico cajaOrgTotales = new AgroTextFieldNumerico();
		cajaOrgTotales.setId("cajaOrgTotales");
		//FILA 1B Organos Helados
		AgroTextFieldNumerico cajaOrgHelados = new AgroTextFieldNumerico();
		cajaOrgHelados.setId("cajaOrgHelados");
		//FILA 1C Porcentaje de afección
		AgroTextFieldNumerico cajaPorcAfeccion= new AgroTextFieldNumerico();
		cajaPorcAfeccion.setId("cajaPorcAfeccion");
		
		//FILA 2A Organops totales
		TextField campoOrgTotalesDeshabilitado = new TextField(); 
		//FILA 2B Organos Helados
		TextField campoOrgHeladosDeshabilitado= new TextField();
		//FILA 2C Porcentaje de afección
		TextField campoPorcAfeccionDeshabilitado = new TextField();
		
		//Set values Orgnaos totales
		cajaOrgTotales.setText("");
		cajaOrgTotales.setUserData(5);
		cajaOrgTotales.setStyle(labelStyleEditable);
		cajaOrgTotales.setOnKeyTyped(null);
		cajaOrgTotales.setEditable(true);
		
		//Set values Organos helados
		cajaOrgHelados.setText("");
		cajaOrgHelados.setUserData(5);
		cajaOrgHelados.setStyle(labelStyleEditable);
		cajaOrgHelados.setOnKeyTyped(null);
		cajaOrgHelados.setEditable(true);
		
		//Set % Afección 
		cajaPorcAfeccion.setText("0");//es el porcentaje de afección de muestra
		cajaPorcAfeccion.setUserData(5);
		cajaPorcAfeccion.setStyle(celdaAmarilla);
		cajaPorcAfeccion.setOnKeyTyped(null);
		cajaPorcAfeccion.setEditable(false);
		
		
		//Colocamos todo en la fila
		cajaOrgTotales.setPrefSize(etiquetaOrgTotales.getPrefWidth(), filaAfeccion1.getPrefHeight());
		cajaOrgHelados.setPrefSize(etiquetaOrgHelados.getPrefWidth(), filaAfeccion1.getPrefHeight());
		cajaPorcAfeccion.setPrefSize(etiquetaAfeccion.getPrefWidth(), filaAfeccion1.getPrefHeight());
		filaAfeccion1.getChildren().addAll(cajaOrgTotales, cajaOrgHelados, cajaPorcAfeccion);
		controller.getvBoxAfeccion().getChildren().add(filaAfeccion1);
		
		//Set values fila 2A Organops totales
		campoOrgTotalesDeshabilitado.setText((getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(controller.getNumeroPestana()-1).getOrganosTotalesTotal() != null)? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(controller.getNumeroPestana()-1).getOrganosTotalesTotal()) : "0");
		campoOrgTotalesDeshabilitado.setStyle(labelStyleNonEditable);
		campoOrgTotalesDeshabilitado.setEditable(false);
		campoOrgTotalesDeshabilitado.setFocusTraversable(false);
		campoOrgTotalesDeshabilitado.setId("cajaOrgTotalesDisabled");
		
		//Set values fila 2B Orgnos helados
		campoOrgHeladosDeshabilitado.setText((getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(controller.getNumeroPestana()-1).getOrganosHeladosTotal() != null)? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(controller.getNumeroPestana()-1).getOrganosHeladosTotal()) : "0");
		campoOrgHeladosDeshabilitado.setStyle(labelStyleNonEditable);
		campoOrgHeladosDeshabilitado.setEditable(false);
		campoOrgHeladosDeshabilitado.setFocusTraversable(false);
		campoOrgHeladosDeshabilitado.setId("cajaOrgHeladosDisabled");
		
		//Set values fila 2C porc Afección
		campoPorcAfeccionDeshabilitado.setText((getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(controller.getNumeroPestana()-1).getPorcentajeAfeccionTotal() != null)? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(controller.getNumeroPestana()-1).getPorcentajeAfeccionTotal().doubleValue(), 2), false) : "0,00");
		campoPorcAfeccionDeshabilitado.setStyle(labelStyleNonEditable);
		campoPorcAfeccionDeshabilitado.setEditable(false);
		campoPorcAfeccionDeshabilitado.setFocusTraversable(false);
		campoPorcAfeccionDeshabilitado.setId("cajaPorcAfeccionDisabled");
		
		//Colocamos todo en la fila 2
		campoOrgTotalesDeshabilitado.setPrefSize(etiquetaOrgTotales.getPrefWidth(), filaAfeccion2.getPrefHeight());
		campoOrgHeladosDeshabilitado.setPrefSize(etiquetaOrgHelados.getPrefWidth(), filaAfeccion2.getPrefHeight());
		campoPorcAfeccionDeshabilitado.setPrefSize(etiquetaAfeccion.getPrefWidth(), filaAfeccion2.getPrefHeight());
		filaAfeccion2.getChildren().addAll(campoOrgTotalesDeshabilitado, campoOrgHeladosDeshabilitado, campoPorcAfeccionDeshabilitado);
		controller.getvBoxAfeccion().getChildren().add(filaAfeccion2);
		
		//Añadir los botones para poder contar las muestras bien
		Button botonMuestrasAforo = new Button("Muestras");
		botonMuestrasAforo.setPrefSize(100, 80);
		botonMuestrasAforo.setWrapText(true);
		// The button caption shows the raw number of production samples on a second line, not
		// multiplied by the units sampled.
		botonMuestrasAforo.setText(botonMuestrasAforo.getText() + "\n"+getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(controller.getNumeroPestana()-1).getMuestraProduccion().size());
		
		botonMuestrasAforo.getStyleClass().add("botonesVerdes");
		botonMuestrasAforo.setTextAlignment(TextAlignment.CENTER);
		controller.getvBoxAforoBotones().getChildren().add(botonMuestrasAforo);
		
		Button botonMuestrasAfeccion = new Button("Muestras");
		botonMuestrasAfeccion.setPrefSize(100, 80);
		botonMuestrasAfeccion.setWrapText(true);
		// Same caption rule for the affection samples.
		botonMuestrasAfeccion.setText(botonMuestrasAfeccion.getText() + "\n"+getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(controller.getNumeroPestana()-1).getMuestraAfeccion().size());
		botonMuestrasAfeccion.getStyleClass().add("botonesVerdes");
		botonMuestrasAfeccion.setTextAlignment(TextAlignment.CENTER);
		controller.getvBoxAfeccionBotones().getChildren().add(botonMuestrasAfeccion);
		
		//Cargamos en el TEXTFIELD el numero de muestras para el estrato de afeccion y produccion
		controller.getTextFieldNumMuesAfeccion().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(controller.getNumeroPestana()-1).getMuestraAfeccion().size()));
		controller.getTextFieldNumMuesProd().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(controller.getNumeroPestana()-1).getMuestraProduccion().size()));
		//cargamos la suma de todos para el sumatorio de muestras de todos
		cargarValoresNumMuestrasFijas();
		
		//Al botón botonMuestrasAforo le añadimos su accion:
		botonMuestrasAforo.setOnAction(event -> controller.abrirDetalleMuestrasAforo(event));
		
		//Al botón botonMuestrasAfeccion le añadimos su accion:
		botonMuestrasAfeccion.setOnAction(event -> controller.abrirDetalleMuestrasAfeccion(event));
		
		//Al botonOk le añadimos su accion para añadir una muestra
		botonOk.setOnAction(event -> {
			// Values are read in the fixed order kilos, organ totals, frozen organs, percentage;
			// the helper methods index this list by position.
			List<String> valoresEntrada = Arrays.asList(cajaFrutosKilosArbol.getText(), cajaOrgTotales.getText(), cajaOrgHelados.getText(), cajaPorcAfeccion.getText()); 
			// A blank tree count or an all-zero entry stops here, with no message shown.
			boolean valoresEntradaOk= validarValoresEntrada(valoresEntrada, controller.getTextFieldNumArboles().getText());
			// Holds the result of the frozen-not-above-total check, which runs only when the entry
			// passed validation; a blank count is taken as 0, so 30 frozen against 200 total
			// passes and 250 against 200 shows a warning.
			boolean supera1000Org = valoresEntradaOk && validarOrganosProduccion((StringUtils.isBlank(valoresEntrada.get(1)))?0 : Integer.parseInt(valoresEntrada.get(1).replace(".", "")),(StringUtils.isBlank(valoresEntrada.get(2)))?0 : Integer.parseInt(valoresEntrada.get(2).replace(".", "")));
			if(valoresEntradaOk && supera1000Org){
				// The sample is stored first, then the calculation runs, and then the units field
				// lock is refreshed from the totals written during the reload.
				guardarMuestraEnModeloDeDatos(valoresEntrada, controller.getNumeroPestana()-1);
				realizacionCalculosEstimacionDirectaHueso();
				habilitarDeshabilitarUnidadesMuestreadas();
			}	
		});
		
		//Validación de la caja de kilos por árbol
		cajaFrutosKilosArbol.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5)));
		// On focus loss a blank box becomes 0 and the value is reformatted as an integer, so the
		// OK handler always parses a digit string.
		cajaFrutosKilosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {
				if(!newValue){
					if(StringUtils.isBlank(cajaFrutosKilosArbol.getText())){
						cajaFrutosKilosArbol.setText("0");
					}
					cajaFrutosKilosArbol.setText(FormatUtils.integerToStringFormatted(Integer
							.parseInt(cajaFrutosKilosArbol.getText().replace(".", ""))));
				}
			}
		});
		
		//Organos totales
		cajaOrgTotales.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 4)));
		// On focus loss the organ total is normalised and the yellow percentage is recomputed from
		// both organ boxes.
		cajaOrgTotales.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {
				if(!newValue){
					if(StringUtils.isBlank(cajaOrgTotales.getText())){
						cajaOrgTotales.setText("0");
					}
					cajaOrgTotales.setText(FormatUtils.integerToStringFormatted(Integer
							.parseInt(cajaOrgTotales.getText().replace(".", ""))));
					cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgTotales.getText(), cajaOrgHelados.getText()));
				}
			}
		});
		//Organos helados
		cajaOrgHelados.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 4)));
		// Same normalisation for frozen organs, also recomputing the percentage so it follows
		// whichever box was edited last.
		cajaOrgHelados.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {
				if(!newValue){
					if(StringUtils.isBlank(cajaOrgHelados.getText())){
						cajaOrgHelados.setText("0");
					}
					cajaOrgHelados.setText(FormatUtils.integerToStringFormatted(Integer
							.parseInt(cajaOrgHelados.getText().replace(".", ""))));
					cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgTotales.getText(), cajaOrgHelados.getText()));
				}
			}
		});

		

		
	}

	
	/**
	 * Carga los demás valores 
	 * @param estratoController
	 */
	private void cargarDemasValores(Muestreo127FrutalesPestanaEstratoController estratoController) {
		//Cargamos los listeners en esta pestaña
		loadListenersEstrato(estratoController);
		// Listeners are attached before the fields are filled; filling text does not change focus,
		// so no listener fires during loading.
		estratoController.getTextFieldNombre().setText(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estratoController.getNumeroPestana()-1).getNombreEstrato());
		estratoController.getTextFieldNumArboles().setText((FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estratoController.getNumeroPestana()-1).getNumeroArboles())));
		estratoController.getTextFieldCapProductiva().setText((FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estratoController.getNumeroPestana()-1).getCapacidadProductiva())));
		estratoController.getTextFieldCapKilosArbol().setText((FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estratoController.getNumeroPestana()-1).getCapacidadProductivaArbol().doubleValue(), 2), false).trim()));
		// Displayed counts are list size times units sampled; 4 affection samples with 2 units
		// sampled show 8.
		estratoController.getTextFieldNumMuesAfeccion().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estratoController.getNumeroPestana()-1).getMuestraAfeccion().size() * getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getUnidadesMuestreadas().intValue()));
		estratoController.getTextFieldNumMuesProd().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estratoController.getNumeroPestana()-1).getMuestraProduccion().size() * getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getUnidadesMuestreadas().intValue()));
		// The multiplied counts are written back to the stratum through the displayed text, with
		// dots stripped before parsing.
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estratoController.getNumeroPestana()-1).setNumMuestrasProduccion(Integer.parseInt(estratoController.getTextFieldNumMuesProd().getText().replace(".", "")));
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estratoController.getNumeroPestana()-1).setNumMuestrasAfeccion(Integer.parseInt(estratoController.getTextFieldNumMuesAfeccion().getText().replace(".", "")));
	}
	
	/**
	 * Cargamos los listeners del estrato
	 * @param estratoController
	 */
	private void loadListenersEstrato(
			Muestreo127FrutalesPestanaEstratoController estratoController) {
		//Cargamos el listener del campo nombre
		estratoController.getTextFieldNombre().setOnKeyTyped(event -> ValidacionPeritoUtils.lenghtValidation(event));
		// On focus loss a blank or whitespace-only name is stored as an empty string; otherwise
		// the typed text is stored as is.
		estratoController.getTextFieldNombre().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {
				if(!newValue){
					if(StringUtils.isBlank(estratoController.getTextFieldNombre().getText())){
						estratoController.getTextFieldNombre().setText("");
					}

					if(getTasacionHC() != null)
						getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estratoController.getNumeroPestana()-1).setNombreEstrato(estratoController.getTextFieldNombre().getText());
				}
			}
		});
		//Cargamos el listeners del numero de arboles
		estratoController.getTextFieldNumArboles().setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 6)));
		// On focus loss a blank tree count becomes 0, is stored in the stratum, reformatted and
		// followed by a recalculation that rebuilds all tabs, including this one.
		estratoController.getTextFieldNumArboles().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {
				if(!newValue){
					if(StringUtils.isBlank(estratoController.getTextFieldNumArboles().getText())){
						estratoController.getTextFieldNumArboles().setText("0");
					}
					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estratoController.getNumeroPestana()-1).setNumeroArboles(Integer.parseInt(estratoController.getTextFieldNumArboles().getText().replace(".", "")));
						estratoController.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(Integer.parseInt(estratoController.getTextFieldNumArboles().getText().replace(".", ""))));
						realizacionCalculosEstimacionDirectaHueso();
					}
				}
			}
		});
		
	}

	/**
	 * Attached once per init; each summary field writes to the model only when it loses focus and
	 * the model exists.
	 */
	private void loadListeners() {
		//Listeners del campo capacidad productiva
		textFieldCapProductiva.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9)));
		// Capacity is stored as an integer with dots stripped; unlike the units field, changing it
		// does not trigger a recalculation.
		textFieldCapProductiva.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {
				if(!newValue) {
					if(StringUtils.isBlank(textFieldCapProductiva.getText()))
						textFieldCapProductiva.setText("0");
					
					if(getTasacionHC() != null){
					
						getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().setCapacidadProductiva(Integer.parseInt(textFieldCapProductiva.getText().replace(".", "")));
						textFieldCapProductiva.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldCapProductiva.getText().replace(".", ""))));
					}
				}
			}
		});
		//Listeners del campo limite maximo
		textFieldLimMaximoPerd.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
		textFieldLimMaximoPerd.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {
				if(!newValue) {
					if(StringUtils.isBlank(textFieldLimMaximoPerd.getText()))
						textFieldLimMaximoPerd.setText("0,00");
					
					if(getTasacionHC() != null){
						// The model value is parsed from the comma text, while the display is
						// rebuilt by swapping the comma for a dot, rounding to two decimals and
						// formatting again.
						getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().setLimiteMaximo(Utils.stringToBigDecimal(textFieldLimMaximoPerd.getText()));
						textFieldLimMaximoPerd.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldLimMaximoPerd.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		//Listener campo unidades muestreadas
		textFieldUnidMuestreadas.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2)));
		// A blank units field is refilled from the model value before parsing, which therefore
		// must not be null.
		textFieldUnidMuestreadas.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {
				if(!newValue) {
					if(StringUtils.isBlank(textFieldUnidMuestreadas.getText()))
						textFieldUnidMuestreadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getUnidadesMuestreadas()));
					
					if(getTasacionHC() != null){
						// A blank field keeps the stored units, so the multiplied sample totals
						// stay as they were.
						getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().setUnidadesMuestreadas(Integer.parseInt(textFieldUnidMuestreadas.getText().replace(".", "")));
						textFieldUnidMuestreadas.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldUnidMuestreadas.getText().replace(".", ""))));
						// Recalculating reloads all values, so the displayed per-stratum and total
						// counts are multiplied by the new units.
						realizacionCalculosEstimacionDirectaHueso();
					}
				}
			}
		});

		//Cogemos el evento del cambio de pestaña y guardamos en la pestaña que estamos.
		tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {

		    // Remembers the index of the newly selected tab so cargarEstratos can reselect it; the
		    // null checks cover the moment the tab list is cleared and no tab is selected.
		    @Override
		    public void changed(ObservableValue<? extends Tab> observable, Tab oldValue, Tab newValue) {
		        if (newValue != null && newValue.getTabPane() != null) {
		            pestanaSeleccionada = newValue.getTabPane().getSelectionModel().getSelectedIndex();
		        }
		    }   

		});
	}
	
	/**
	 * Valida los valores de entrada que son
	 * 		Kilos por árbol
	 * 		Organos totaes
	 * 		Organos helados
	 * 		%afeccion
	 * Devolvera true si se tienen que añadir los valores de entrada 
	 * - Si el numero de arboles del estrato esta vacio no se añade nada
	 * - Si kilos por árbol es distinto de 0 se añade muestra de afore
	 * - Si organos totales o helados son distintos de 0 se añadira de afeccion
	 * @param valoresEntrada Kilos por árbol, Organos totaes, Organos helados, %afeccion
	 * @param numArbolesEstrato numero de arboles del estrato
	 * @return true si hay alguna muestra que guardar
	 */
	private boolean validarValoresEntrada(List<String> valoresEntrada, String numArbolesEstrato){
		// Returns true only when the tree count is not blank and at least one sample type has a
		// non-zero value; e.g. kilos 0, totals 0, frozen 5 is accepted as an affection sample.
		if(StringUtils.isBlank(numArbolesEstrato)){
			return false;
		}
		
		if (!hayQueGuardarMuestraAforo(valoresEntrada.get(0)) && !hayQueGuardarMuestraAfeccion(valoresEntrada.get(1),valoresEntrada.get(2))){
			return false;
		}
		return true;
	}
	
	/**
	 * Añade los campos de entrada, Kilos por árbol, Organos totaes, Organos helados, %afeccion
	 * al respectivo estrato en sus respectivo campo 
	 * AforoFruta SE GUARDA SI Kilos por áboles != 0 
	 * AFECCION SE GUARDA SI ORGANOS TOTALES O ORGANO HELADOS != 0
	 *  PORENTAJE AFECCION(MUESTRA) SE GUARDA SI ORGANOS TOTALES O ORGANO HELADOS != 0
	 * @param valoresEntrada
	 * @param estratoAnadirMuestra
	 */
	private void guardarMuestraEnModeloDeDatos(List<String> valoresEntrada, int estratoAnadirMuestra){
		// The same checks as in validation decide which lists receive a sample, so one OK press
		// can add a production sample, an affection sample, or both.
		boolean guardarAforoFruta = hayQueGuardarMuestraAforo(valoresEntrada.get(0));
		boolean guardarAfeccion = hayQueGuardarMuestraAfeccion(valoresEntrada.get(1), valoresEntrada.get(2));
		
		if(guardarAforoFruta){
			MuestraProduccion muestra = new MuestraProduccion();
			// Blank kilos are stored as 0, though a production sample is only created when kilos
			// parse to a non-zero value.
			muestra.setFrutosKilosArbol((StringUtils.isBlank(valoresEntrada.get(0)))? 0: Integer.parseInt(valoresEntrada.get(0).replace(".", "")));
			getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estratoAnadirMuestra).getMuestraProduccion().add(muestra);
		}
		if(guardarAfeccion){
			MuestraAfeccion muestra = new MuestraAfeccion();
			muestra.setOrganosTotales((StringUtils.isBlank(valoresEntrada.get(1))) ? 0 : Integer.parseInt(valoresEntrada.get(1).replace(".", "")));
			muestra.setOrganosHelados((StringUtils.isBlank(valoresEntrada.get(2))) ? 0 : Integer.parseInt(valoresEntrada.get(2).replace(".", "")));
			// The percentage is taken from the computed yellow cell's text rather than
			// recalculated here.
			muestra.setPorcentajeAfeccionMuestra((StringUtils.isBlank(valoresEntrada.get(3))) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresEntrada.get(3)));
			getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estratoAnadirMuestra).getMuestraAfeccion().add(muestra);
		}
	}

	/**
	 * Devuelve true cuando kilosArboles es distinto de cero, este metodo se puede llamar desde fuera.
	 * @param kilosArboles
	 * @return true si hay que guardar la muestra de aforo
	 */
	public boolean hayQueGuardarMuestraAforo(String kilosArboles){
		// Expects digits with optional grouping dots; blank or zero means no production sample.
		if (!StringUtils.isBlank(kilosArboles) && Integer.parseInt(kilosArboles.replace(".", "")) != 0)
			return true;
		return false;
	}
	
	/**
	 * Devuelve true si org. Totales o Organos helados son distintos a 0 se coude llamar desde fuera
	 * @param orgTotales
	 * @param orgHelados
	 * @return true si hay que guardar la muestra de afeccion
	 */
	public boolean hayQueGuardarMuestraAfeccion(String orgTotales, String orgHelados){
		// True when either organ count parses to non-zero; blank values count as zero.
		if( ( !StringUtils.isBlank(orgTotales) && Integer.parseInt(orgTotales.replace(".", "")) != 0 ) || ( (!StringUtils.isBlank(orgHelados) && Integer.parseInt(orgHelados.replace(".", "" )) != 0  ) ))
			return true;
		return false;
	}
	
	/**
	 * (org. helados/org. totales) *100, redondeado a 2 decimales
	 * @return porcentaje de afeccion formateado
	 */
	private String calculoPorcAfeccionMuestra(String orgTotales, String orgHelados){
		// Blank inputs count as zero; dots are stripped so formatted values like 1.200 parse.
		int orgTotalesVal = (StringUtils.isBlank(orgTotales)) ? 0 : Integer.parseInt(orgTotales.replace(".", ""));
		int orgHeladosVal = (StringUtils.isBlank(orgHelados)) ? 0 : Integer.parseInt(orgHelados.replace(".", ""));
		
		// Zero totals give 0 instead of dividing by zero; 30 frozen of 200 total gives 30/200*100
		// = 15 before formatting.
		BigDecimal porcAfec = (orgTotalesVal == 0) ? new BigDecimal(0) : new BigDecimal(Calculos.redondear((double) orgHeladosVal/orgTotalesVal*100, 2));
		return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(porcAfec.doubleValue(), 2), false).trim();
	}
	
	/**
	 * Realizamos cálculos Estimación Directa 12.7
	 */
	public void realizacionCalculosEstimacionDirectaHueso() {
		((CalculoHuesoEstimacionDirecta) FactoriaCalculos.getInstance().
				obtenerCalculo( getTasacionHC().getCabecera().getModelo(), 12, 7)).realizarCalculos();
		// Reloading after the calculation redisplays the computed values but also rebuilds every
		// stratum tab and its listeners.
		loadValues();
	}

	/**
	 * Returns false and shows a warning when frozen organs exceed total organs; equal counts pass.
	 */
	public boolean validarOrganosProduccion(int orgTotoalesMuestrea, int orgProdMuestraHelados){
		if(orgProdMuestraHelados > orgTotoalesMuestrea){
			AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR MUESTRA", "Error"
					, "Org.Prod.Helados debe ser menor o igual a Org.Prod.Totales", true, null,getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
			return false;
		}
		return true;
	}

	/**
	 * Unlocks the units sampled only when both stored sample totals are zero, so it must run after
	 * the reload has refreshed those totals.
	 */
	private void habilitarDeshabilitarUnidadesMuestreadas() {
		if(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getNumMuestrasProduccion().intValue() == 0 && getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getNumMuestrasAfeccion().intValue() == 0)
			textFieldUnidMuestreadas.setDisable(false);
		else
			textFieldUnidMuestreadas.setDisable(true);
		
	}
	
	/*==================
    metodos getter y setter de la clase 
	===========================*/
	
	public String[] getCombosMuestreo() {
		return combosMuestreo;
	}

	public void setCombosMuestreo(String[] combosMuestreo) {
		this.combosMuestreo = combosMuestreo;
	}

	public HojaCampoMuestreoController getHojaCampoMuestreoController() {
		return hojaCampoMuestreoController;
	}

	public void setHojaCampoMuestreoController(
			HojaCampoMuestreoController hojaCampoMuestreoController) {
		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
	}
	
	public List<Muestreo127FrutalesPestanaEstratoController> getListadoEstratos() {
		return listadoEstratos;
	}

	public void setListadoEstratos(
			List<Muestreo127FrutalesPestanaEstratoController> listadoEstratos) {
		this.listadoEstratos = listadoEstratos;
	}
	
	/**
	 * Every read and write in this controller goes through this static model.
	 */
	public TasacionHC getTasacionHC(){
		return MainApp.tasacionHC;
	}
}
