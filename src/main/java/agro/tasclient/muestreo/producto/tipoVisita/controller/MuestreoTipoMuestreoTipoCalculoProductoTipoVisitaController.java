package agro.tasclient.muestreo.producto.tipoVisita.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.frutales.inmediata.calculo.CalculoPepitaEstimacionDirecta;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.PopupUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * MuestreoTipoMuestreoTipoCalculoProductoTipoVisitaController.
 */
public class MuestreoTipoMuestreoTipoCalculoProductoTipoVisitaController implements Initializable {
	
	
	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(MuestreoTipoMuestreoTipoCalculoProductoTipoVisitaController.class);

	/** NUM_ESTRATOS */
	private static final int NUM_ESTRATOS = 3;
	/** url Pestana_Estrato.fxml */
	private final String ESTRATO = "url Pestana_Estrato.fxml";
	/** url _popup.fxml */
	private final String popup1 = "url _popup.fxml";
	/**
	 * The two styles differ only in background colour: white (#FFFFFF) for editable fields, grey
	 * (#EEEEEE) for read-only ones.
	 */
	private final String labelStyleEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
	private final String labelStyleNonEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
	
	/**
	 * *******************************************************************
	 * Controller y Main *******************************************************************
	 */
	/** The main app. */
	// Reference to the main application
	private MainApp mainApp;
	/** The hoja campo controller. */
	// Controller principal
	private HojaCampoController hojaCampoController;
	/** The hoja campo muestreo controller. */
	private HojaCampoMuestreoController hojaCampoMuestreoController;
	
	
	/**
	 * *******************************************************************
	 * Componentes jFX *******************************************************************
	 */
	/** The anchor pane 1. */
	@FXML private AnchorPane anchorPane1;
	/** The anchor pane 2. */
	@FXML private AnchorPane anchorPane2;
	/** The anchor pane muestras. */
	@FXML private AnchorPane anchorPaneMuestras;
	/** The anchor pane estratos. */
	@FXML private AnchorPane anchorPaneEstratos;
	
	/** The text field campo 1. */
	@FXML private JFXTextField textFieldCampo1;
	/** The text field campo 2. */
	@FXML private JFXTextField textFieldCampo2;

	/** The tab pane estratos. */
	// Las distintas pestanas
	@FXML private TabPane tabPaneEstratos;

	
	/**
	 * *******************************************************************
	 * Objetos *******************************************************************
	 */
	/** The listado estratos. */
	private List<MuestreoTipoMuestreoTipoCalculoProductoPestanaEstratoController> listadoEstratos = null;

	/** The pestana seleccionada. */
	//Numero de la pestana seleccionada
	private int pestanaSeleccionada = 0;
	

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}

	
	/**
	 * *************************************************************************
	 * GENERAL *************************************************************************
	 */
	
	
	/**
	 * Abrir Pop Up 1
	 *
	 * @param actionEvent the action event
	 */
	@FXML
	public void abrirPopup1(ActionEvent actionEvent) {
		// A new Stage is created on every call, so each click opens its own window. mainApp must
		// already be set through setMainApp, because it is passed along twice.
		PopupUtils.showPopUpGeneric(popup1, new Stage(), mainApp, -1.00, -1.00,
				this, new DialogMuestreoTipoMuestreoCalculoAfeccionController(), mainApp, false, "Popup1", null, "init");
	
	}

	/**
	 * Inits the.
	 *
	 * @param hojaCampoController
	 *            the hoja campo controller
	 */
	public void init(HojaCampoController hojaCampoController) {
		
		// Order matters: values are loaded before listeners are attached, so filling the fields in
		// code does not fire those listeners.
		this.hojaCampoController = hojaCampoController;
		
		// Se establece el control de visibilidad
		controlVisibilidadCampos();
		
		// Control de visibilidad segun muestreos
		controlVisibilidadComponentesConMuestreo();
		
		//Inicializar objetos
		inicializarObjetos();

		//Carga los valores si tienen (Puede ser que se trate de crear un nuevo muestreo)
		loadValues();

		//Carga los listener y las funciones de ayudas para los campos
		loadListeners();

		//Permite Modificar los campos (Pegar/Cortar/Seleccionar)
		ClaseObjetoUtils.camposCopiarPegar(this);

	}

	/**
	 * Control de vibilidad de los componentes y campos de la interfaz de
	 * usuario en caso de consulta
	 */
	private void controlVisibilidadCampos() {

		//En caso de consulta, se deshabilitan todos los campos
		anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);

		anchorPane2.setDisable(ConstantesEntorno.aperturaConsulta);

		anchorPaneMuestras.setDisable(ConstantesEntorno.aperturaConsulta);

		// Disabling a pane also disables every node inside it. Controls placed in these four panes
		// therefore become read-only in consulta mode without further code.
		anchorPaneEstratos.setDisable(ConstantesEntorno.aperturaConsulta);
	
	}
	
	/**
	 * Control de vibilidad de los componentes de la interfaz de usuario en caso de que sea con muestreo o
	 * sin muestreo
	 */
	private void controlVisibilidadComponentesConMuestreo() {

		int indiceSistemaCalculo = 0;
		
		//En caso de Sin muestreo, se ocultan los paneles
		boolean visibilidadConMuestreo = (hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO") ? false : true);
		
		// Only the exact combo value "NO" hides these three panes; any other value shows them.
		// anchorPane1 is never hidden here.
		anchorPane2.setVisible(visibilidadConMuestreo);
		anchorPaneMuestras.setVisible(visibilidadConMuestreo);
		anchorPaneEstratos.setVisible(visibilidadConMuestreo);
	
	}

	/**
	 * Inicializacion de los objetos
	 */
	public void inicializarObjetos() {
		// Every init starts from a fresh sampling state, whether or not values are loaded
		// afterwards.
		crearNuevoMuestreo();
	}

	/**
	 * Crea un nuevo muestreo
	 */
	public void crearNuevoMuestreo() {

		//Inicializar Resumen Muestreo
		inicializarResumenMuestreo();

		//Inicializar Estratos
		inicializarEstratos();
	
	}

	/**
	 * Inicializar resumen de muestreo
	 */
	private void inicializarResumenMuestreo() {
	
	}

	/**
	 * Inicializar estratos
	 */
	private void inicializarEstratos() {
	
	}
	
	
	/**
	 * Carga de los valores
	 */
	private void loadValues() {

		//Carga de valores fijos
		cargarValoresFijos();
		
		// loadValues also runs again after each calculation, so everything it calls must be safe
		// to repeat.
		cargarEstratos();

	}

	/**
	 * get Main App
	 *
	 * @return the main app
	 */
	public MainApp getMainApp() {
		return mainApp;
	}

	/**
	 * set main app
	 *
	 * @param mainApp the new main app
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	public HojaCampoController getHojaCampoController() {
		return hojaCampoController;
	}

	public void setHojaCampoController(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}
	
	/**
	 * Carga de los valores de otros campos
	 */
	private void cargarValoresFijos() {

		cargarValoresNumMuestrasFijas();
	
	}

	/**
	 * Cargar numero de muestras fijas
	 */
	private void cargarValoresNumMuestrasFijas() {
	
	}

	/**
	 * Cargar estratos
	 */
	private void cargarEstratos() {
		
		// Tabs are cleared first so that a reload after calculating does not pile up duplicate
		// strata tabs.
		tabPaneEstratos.getTabs().clear();
			
		// A new list is built on each load, dropping the stratum controllers kept by the previous
		// one.
		listadoEstratos = new ArrayList<>();
		
		// NUM_ESTRATOS fixes the count at three; the titles come out as "Estrato1", "Estrato2" and
		// "Estrato3", with no space, because of concat.
		for (int i = 0; i < NUM_ESTRATOS; i++) {
				
			try {
		
				//Nombre del Estrato
				Tab tabSingle = new Tab("Estrato".concat(String.valueOf(i+1)));

				FXMLLoader loader = new FXMLLoader(getClass().getResource(ESTRATO));
				tabSingle.setContent(loader.load());
				MuestreoTipoMuestreoTipoCalculoProductoPestanaEstratoController controller = loader.getController();
				listadoEstratos.add(controller);
				setearValoresEstratos(controller);
				tabPaneEstratos.getTabs().add(tabSingle);
		
			} catch (Exception e) {
				// A failure on one stratum is printed and the loop moves on, so the remaining
				// strata are still built.
				e.printStackTrace();
			}
	
		}

	}
	
	/**
	 * Setear valores de cada estrato
	 */
	@SuppressWarnings("unused")
	private void setearValoresEstratos(MuestreoTipoMuestreoTipoCalculoProductoPestanaEstratoController controller) {
		
		//Carga de la tabla resumen del Muestreo con respecto a Tipo de Muestreo y Tipo de Calculo
		loadTablaMuestreoTipoMuestreoCalculo(controller);
		
		//Carga los demas valores
		cargarDemasValores(controller);
	
	}

	/**
	 * Carga de la tabla resumen del muestreo
	 */
	public void loadTablaMuestreoTipoMuestreoCalculo(MuestreoTipoMuestreoTipoCalculoProductoPestanaEstratoController controller) {
	}
	
	
	/**
	 * Cargar demas valores
	 */
	@SuppressWarnings("unused")
	private void cargarDemasValores(MuestreoTipoMuestreoTipoCalculoProductoPestanaEstratoController controller) {

		//Carga los listener y las funciones de ayudas para los campos del estrato
		loadListenersEstrato(controller);
		
	}

	/**
	 * Load listeners estrato
	 */
	@SuppressWarnings("unused")
	private void loadListenersEstrato(MuestreoTipoMuestreoTipoCalculoProductoPestanaEstratoController controller) {

	}

	/**
	 * Load listeners
	 */
	private void loadListeners() {
	}

	/**
	 * Guardar Muestra el el modelo de datos.
	 *
	 * @param valores the valores
	 * @param indice the indice
	 */
	private void guardarMuestraEnModeloDeDatos(List<String> valores, int indice) {
		
	}
	
	
	/**
	 * *************************************************************************
	 * CALCULADORA *************************************************************************
	 */
	
	/**
	 * Realizacion de los calculos del modelo para el tipo muestreo tipo calculo
	 */
	public void realizacionCalculosTipoMuestreoTipoCalculo() {

		//Calculos para Pepita
		((CalculoPepitaEstimacionDirecta) FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(), 0, 0)).realizarCalculos();

		//Se recargan los valores
		loadValues();
	
	}

	/** 
	 * Obtiene el valor del 'tasacionHC'.
	 *
	 * @return tasacionHC.
	 */
	public TasacionHC getTasacionHC() {
		// Returns the static MainApp.tasacionHC reference. Calculations run through this
		// controller act on the same object the rest of the application reads.
		return MainApp.tasacionHC;
	}

}
