/*
 * JavaFX controller for the immediate hail fruit sampling screen, backed by the
 * MuestreoFrutaInmediataPedrisco object inside the shared MainApp.tasacionHC. init() first locks
 * or unlocks fields according to the sampling combo and read-only mode, then creates a model with
 * three empty strata if none exists. It then draws the top fields and one tab per stratum from the
 * model, and finally attaches listeners. Focus-loss listeners write edits back into the model.
 * Saving a sample or changing some counts runs the calculation chosen by FactoriaCalculos and then
 * calls loadValues again, which rebuilds every stratum tab from the updated model.
 */
package agro.tasclient.muestreo.frutales.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataPedrisco;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.Estrato86;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.ResultadoCalculos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.ResumenEstrato;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.ResumenMuestreo86;

import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormat;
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
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Holds no copy of the data: every read and write goes through getTasacionHC(), so this screen and
 * the calculation classes work on the same TasacionHC instance.
 */
public class Muestreo86FrutalesInmediataController implements Initializable {

	/**
	 * Clase Log4J
	 */
	private static final Logger LOGGER = Logger.getLogger(Muestreo86FrutalesInmediataController.class);

	/**
	 * Fixed stratum count. inicializarEstratos creates this many strata, cargarEstratos builds
	 * this many tabs, and cargarValoresNumMuestrasFijas indexes strata 0 to NUM_ESTRATOS-1. The
	 * model's estrato list must therefore hold at least this many entries.
	 */
	private final static int NUM_ESTRATOS = 3;

	private String[] combosMuestreo;
	/**
	 * FXML resource loaded once per stratum tab. Each load yields a fresh
	 * Muestreo86FrutalesPestanaEstratoController.
	 */
	private final String ESTRATO = "/agro/tasclient/muestreo/frutales/inmediata/view/Muestreo86Frutales_Pestana_Estrato.fxml";
	
	/**
	 * Inline CSS for the editable sample input boxes. labelStyleNonEditable below is used for the
	 * read-only mean and total boxes.
	 */
	private final String labelStyleEditable 	= "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
	private final String labelStyleNonEditable	= "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
	final String celdaAmarilla 					= "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ";

	private MainApp mainApp;
	private HojaCampoController hojaCampoController;
	private HojaCampoMuestreoController hojaCampoMuestreoController;
	
	
	@FXML
    private AnchorPane anchorPane1;
	
	@FXML
    private AnchorPane anchorPaneMuestras;

    @FXML
    private AnchorPane anchorPaneEstratos;
    
    @FXML
    private TabPane tabPaneEstratos;

	@FXML
	private JFXTextField textFieldFrutosArbol;

	@FXML
	private JFXTextField textFieldFrutosSuelo;

	@FXML
	private JFXTextField textFieldNumMuestras;

	@FXML
	private JFXTextField textFieldArbolesPorMuestra;

	/**
	 * Tab controllers in tab order, index = stratum index. The list is replaced with a new one on
	 * every cargarEstratos call, so references taken before a recalculation point to discarded
	 * tabs.
	 */
	private List<Muestreo86FrutalesPestanaEstratoController> listadoEstratos;
	
	/**
	 * Index of the tab last selected by the user. The TabPane selection listener updates it, and
	 * cargarEstratos reads it to reselect a tab after rebuilding.
	 */
	private int pestanaSeleccionada;
	
	
	/**
	 * The list starts null and is only created by cargarEstratos, so nothing may read
	 * listadoEstratos before init() runs.
	 */
	public Muestreo86FrutalesInmediataController() {
		super();
		listadoEstratos = null;
		pestanaSeleccionada=0;
	}

	/**
	 * Left empty because setup needs the HojaCampoController and HojaCampoMuestreoController,
	 * which are only available after FXML loading. The real entry point is init().
	 */
	public void initialize(URL location, ResourceBundle resources) {

	}

	/**
	 * Call order matters. Visibility is decided before the model is ensured, the model must exist
	 * before loadValues reads it, and listeners are attached last so filling the fields does not
	 * go through them. Precondition: setHojaCampoMuestreoController has been called and its
	 * ComboBoxConMuestreo has a value, because controlVisibilidadComponentesConMuestreo
	 * dereferences both.
	 */
	public void init(HojaCampoController mainUI) {
		this.hojaCampoController=mainUI;
		controlVisibilidadCampos();
		controlVisibilidadComponentesConMuestreo();		
		inicializarObjetos();
		loadValues();
		loadListeners();
		ClaseObjetoUtils.camposCopiarPegar(this);
	}

	/**
	 * In consultation mode (ConstantesEntorno.aperturaConsulta true), disables the top panel and
	 * the samples panel so no value can be edited.
	 */
	private void controlVisibilidadCampos() {	
		
		anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPaneMuestras.setDisable(ConstantesEntorno.aperturaConsulta);
		
	}
	
    
	/**
	 * Combo value "NO" means no sampling: the parcel mean fields become editable and the samples
	 * and strata panes are hidden. Any other value shows both panes and locks the two mean fields.
	 * The local flag ocultar carries the visibility, not the hiding.
	 */
	private void controlVisibilidadComponentesConMuestreo() {
		boolean ocultar=false;
    	int pestana=0;

    	// equals is called on the combo value, so a null selection throws NullPointerException
    	// here.
    	if (hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO"))  {
    		ocultar=false;
    		
    		//DESBLOQUEAMOS CAMPOS QUE SE HABIAN RELLENADO AUTOMATICAMENTE
    		textFieldFrutosArbol.setStyle("");
    		textFieldFrutosArbol.setFocusTraversable(true);
    		textFieldFrutosArbol.setEditable(true);
    	
    		textFieldFrutosSuelo.setStyle("");
    		textFieldFrutosSuelo.setFocusTraversable(true);
    		textFieldFrutosSuelo.setEditable(true);

    	}
    	else  {
    		// In the sampling branch the mean fields are made read-only and removed from focus
    		// traversal, so the user cannot type into values that come from the samples.
    		ocultar=true;
    		 
    		textFieldFrutosArbol.setStyle("-fx-background-color:#EEEEEE;");
    		textFieldFrutosArbol.setFocusTraversable(false);
    		textFieldFrutosArbol.setEditable(false);
    	
    		textFieldFrutosSuelo.setStyle("-fx-background-color:#EEEEEE;");
    		textFieldFrutosSuelo.setFocusTraversable(false);
    		textFieldFrutosSuelo.setEditable(false);
    	}
    	 
    	// Both panes get the same visibility, so the strata tabs are only shown when sampling is
    	// active.
    	anchorPaneMuestras.setVisible(ocultar);
    	anchorPaneEstratos.setVisible(ocultar);
}
	 


	/**
	 * Creates the sampling object only when the loaded TasacionHC has none. Existing data is never
	 * overwritten, and getMuestreo() itself must already be non-null.
	 */
	public void inicializarObjetos() {
		if(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco()==null){
			crearNuevoMuestreo();
		}
	}

	/**
	 * Crea un nuevo objeto MuestreoFrutaInmediataPedrisco
	 */
	public void crearNuevoMuestreo() {
		// The new object is attached to the model before the helpers run, because both helpers
		// reach it through getTasacionHC() rather than receiving it as a parameter.
		MuestreoFrutaInmediataPedrisco muestreoFrutaInmediataPedrisco = new MuestreoFrutaInmediataPedrisco();
		getTasacionHC().getMuestreo().setMuestreoFrutaInmediataPedrisco(muestreoFrutaInmediataPedrisco);
		inicializarResumenMuestreo();
		inicializarEstratos();
	}


	/**
	 * Inicializa el Objeto resumenMuestreo relleno con valores 0.
	 */
	private void inicializarResumenMuestreo() {
		// Gives the summary explicit numbers so cargarValoresFijos can format them without null
		// checks.
		ResumenMuestreo86 resumenMuestreo=new ResumenMuestreo86();
		resumenMuestreo.setMediaParcelaFrutosArbol(0);
		resumenMuestreo.setMediaParcelaFrutosSuelo(0);
		// Trees per sample starts at 1 while the sample count starts at 0. With these defaults
		// cargarValoresFijos leaves the trees-per-sample field enabled, because it only locks when
		// both values are positive.
		resumenMuestreo.setNumeroArbolesPorMuestra(1);
		resumenMuestreo.setNumeroMuestras(0);
		
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().setResumenMuestreo(resumenMuestreo);
	}

	private void inicializarEstratos() {
		int i=0;
		// Builds NUM_ESTRATOS strata, each with an empty name, zero samples and a zeroed
		// calculation summary. They are appended in order, so list index y matches tab number y+1.
		for (int y=0;y<NUM_ESTRATOS;y++){
			Estrato86 estrato=new Estrato86();	
			estrato.setNombreEstrato("");
			estrato.setNumeroArboles(0);
			estrato.setNumeroMuestras(0);
			inicializarResumenEstrato(estrato);
			inicializarMuestrasEstrato(estrato);
			// All of the parcel's real tree count (NumUnidReales) goes into the first stratum and
			// the others get 0. For example, 250 real units gives stratum counts 250, 0, 0.
			if (y==0){
				estrato.setNumeroArboles(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue());
			} else {
				estrato.setNumeroArboles(0);
			}
			// Appends rather than sets, so this assumes the new object's estrato list starts
			// empty. Calling it twice would leave six strata.
			getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().add(estrato);
		}
	}

	/**
	 * Every stratum gets a summary with a ResultadoCalculos attached, so
	 * loadTablaMuestreoTipoMuestreoCalculo can read getResumen().getResultadoCalculos() without a
	 * null check.
	 */
	private void inicializarResumenEstrato(Estrato86 estrato) {
		ResumenEstrato resumenEstrato=new ResumenEstrato();
		inicializarResultadoCalculosEstrato(resumenEstrato);
		estrato.setResumen(resumenEstrato);
	}

	private void inicializarResultadoCalculosEstrato(ResumenEstrato resumen) {
		ResultadoCalculos resultado=new ResultadoCalculos();
		
		// Means are BigDecimal and totals are integers, all zero, so a new stratum shows 0.0 and 0
		// before any calculation.
		resultado.setMediaFrutosArbol(new BigDecimal(0));
		resultado.setMediaFrutosSuelo(new BigDecimal(0));
		resultado.setTotalFrutosArbol(0);
		resultado.setTotalFrutosSuelo(0);
		
		resumen.setResultadoCalculos(resultado);
	}

	private void inicializarMuestrasEstrato(Estrato86 estrato) {
		
	}

	/**
	 * Redraws everything from the model. It runs from init and again after each calculation, so it
	 * must not attach listeners to the persistent top fields; loadListeners does that once.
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


	public HojaCampoController getHojaCampoController() {
		return hojaCampoController;
	}

	public void setHojaCampoController(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}

	/**
	 * Copies the parcel summary (means, sample count, trees per sample) into the four top text
	 * fields.
	 */
	private void cargarValoresFijos() {
		int numFrutosArbol=0;
		int numFrutosSuelo=0;
		LOGGER.info("Cargando valores fijos. Inmediata Frutales Pedrisco.");
		// Establecemos los valores de la media parcela
		textFieldFrutosArbol.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getResumenMuestreo().getMediaParcelaFrutosArbol()));
	
		textFieldFrutosSuelo.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getResumenMuestreo().getMediaParcelaFrutosSuelo()));

		// The sample count is read from the summary rather than counted from the strata, so it
		// reflects whatever the last calculation stored.
		int numMuestras = getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getResumenMuestreo().getNumeroMuestras();
		textFieldNumMuestras.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getResumenMuestreo().getNumeroMuestras())); ;
		
		// NumArbolesPorMuestra
		int arbolesPorMuestra = getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getResumenMuestreo().getNumeroArbolesPorMuestra();
		textFieldArbolesPorMuestra.setText(FormatUtils.integerToStringFormatted(arbolesPorMuestra));

		// Trees per sample is locked once samples exist with a positive value. For example, 4
		// samples and 1 tree per sample disables it; 0 samples, or a value of 0, keeps it
		// editable.
		if ((numMuestras > 0) && (arbolesPorMuestra > 0)) {
			textFieldArbolesPorMuestra.setDisable(true);
			textFieldArbolesPorMuestra.setFocusTraversable(false);
		} else {
			textFieldArbolesPorMuestra.setDisable(false);
			textFieldArbolesPorMuestra.setFocusTraversable(true);
		}
		cargarValoresNumMuestrasFijas();
	}

	private void cargarValoresNumMuestrasFijas() {
		int totalMuestrasParcela = 0;
		for (int i=0;i<NUM_ESTRATOS;i++){
			totalMuestrasParcela+=getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().get(i).getNumeroMuestras();
		}
	}

	
	/**
	 * Removes all tabs and rebuilds one per stratum. Each tab gets fresh FXML content, a fresh
	 * controller wired to this screen, and its table and fields filled from the model.
	 */
	private void cargarEstratos() {
		// Clearing first prevents duplicate tabs, because this method runs again on every
		// recalculation.
		tabPaneEstratos.getTabs().clear();
		listadoEstratos=new ArrayList<Muestreo86FrutalesPestanaEstratoController>();
		FXMLLoader fxmlLoader;
		
		// For que carga todos los estratos
		for (int y = 0; y < NUM_ESTRATOS; y++) {
			// Each tab is loaded in its own try block. A failure is printed and skipped, so the
			// remaining tabs still load, but that stratum then has no tab and no entry in
			// listadoEstratos.
			try {
				// Tab titles are "Estrato1" to "Estrato3", with no space between word and number.
				Tab newTab = new Tab("Estrato".concat(String.valueOf(y+1)));
				Muestreo86FrutalesPestanaEstratoController muestreo86FrutalesPestanaEstratoController=new Muestreo86FrutalesPestanaEstratoController();
				fxmlLoader = new FXMLLoader();
				fxmlLoader.setLocation(getClass().getResource(ESTRATO));
				newTab.setContent(fxmlLoader.load());
				// The controller used from here on is the one FXMLLoader created for the loaded
				// content, so its injected fields match the nodes in this tab.
				muestreo86FrutalesPestanaEstratoController = (Muestreo86FrutalesPestanaEstratoController) fxmlLoader.getController();	
				// The tab controller gets the application from RootController.mainApp, not from
				// this controller's mainApp field.
				muestreo86FrutalesPestanaEstratoController.setMainApp(RootController.mainApp);
				muestreo86FrutalesPestanaEstratoController.setNumeroPestana(y+1);
				// The tab receives the calculation system selected in the muestreo controller, so
				// that controller must also be set at this point.
				muestreo86FrutalesPestanaEstratoController.setSistemaCalculo(hojaCampoMuestreoController.SistemasCalculo.getValue());
				muestreo86FrutalesPestanaEstratoController.getTextFieldNombre().setUserData(50);
				
				muestreo86FrutalesPestanaEstratoController.setControladorOrigen(this);
				
				// Must follow setNumeroPestana, because the table builder derives the stratum
				// index from getNumeroPestana() - 1.
				setearValoresEstratos(muestreo86FrutalesPestanaEstratoController);
	
				listadoEstratos.add(muestreo86FrutalesPestanaEstratoController);

				tabPaneEstratos.getTabs().add(newTab);
				
				// Asks for the tab index last stored in pestanaSeleccionada after each tab is
				// added.
				tabPaneEstratos.getSelectionModel().select(pestanaSeleccionada);
	

			} catch (Exception e) {
				// Errors are only printed to the console; nothing is logged or shown to the user.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills a stratum tab in two steps: first the sample table and its buttons, then the name and
	 * count fields with their listeners.
	 */
	private void setearValoresEstratos(Muestreo86FrutalesPestanaEstratoController muestreo86FrutalesPestanaEstratoController) {
				
		loadTablaMuestreoTipoMuestreoCalculo(muestreo86FrutalesPestanaEstratoController);
		cargarDemasValores(muestreo86FrutalesPestanaEstratoController);		
	}

	
	
	
	/**
	 * Builds the stratum's table by hand in the tab's vBoxMuestra. Rows are: a header, an input
	 * row with two numeric boxes, a read-only mean row, and a read-only total row. The OK and
	 * Muestras buttons go in vBoxMuestraBotones. It is public and called again after OK, so it
	 * starts by clearing both boxes.
	 */
	public void loadTablaMuestreoTipoMuestreoCalculo(Muestreo86FrutalesPestanaEstratoController muestreo86FrutalesPestanaEstratoController) {
		// Clearing the children makes a rebuild replace the rows instead of stacking a second
		// table under the first.
		muestreo86FrutalesPestanaEstratoController.getvBoxMuestra().setSpacing(0);
		muestreo86FrutalesPestanaEstratoController.getvBoxMuestra().getChildren().clear();
		muestreo86FrutalesPestanaEstratoController.getvBoxMuestraBotones().getChildren().clear();
		muestreo86FrutalesPestanaEstratoController.getvBoxMuestraBotones().getChildren().clear();

		// Cabecera Global del EstratoNumMuestras que contiene las cabeceras de las tablas
		final HBox fila0 = new HBox();
		// Header row. A blank 150-wide cell lines up with the row-label column, followed by two
		// 200-wide titles for tree and ground fruit.
		fila0.setSpacing(0);	
		fila0.setPrefWidth(400);
		fila0.setPrefHeight(60);
		
		// Columnas de la Tabla Principal.
		Label nula= new Label();  //campo no visible
		final Label muestra= new Label();		
		final Label media= new Label();
		final Label total= new Label();
		final Label fila1=new Label();
		final Label fila2=new Label();
		
		// ESTILOS
		String labelStyleTitulo = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
		String labelStyle = "-fx-font-family:System; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
		


		// Tab numbers start at 1 and model indices at 0, so tab 2 reads estrato index 1.
		final int estrato = muestreo86FrutalesPestanaEstratoController.getNumeroPestana() -1;
		// The mean and total cells are read once, when the table is built. They change only when
		// the table is rebuilt after a calculation.
		final ResultadoCalculos resultadoCalculos = getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().get(estrato).getResumen().getResultadoCalculos();	
	
		
		// CABECERA
		nula.setPrefSize(150, 60);
		nula.setText("");
		nula.setWrapText(true);
		nula.setAlignment(Pos.CENTER);
		nula.setFocusTraversable(false);
	
		fila1.setPrefSize(200, 60);
		fila1.setText("Frutos Árbol");
		fila1.setStyle(labelStyleTitulo);
		fila1.setWrapText(true);
		fila1.setAlignment(Pos.CENTER);
		fila1.setFocusTraversable(false);
	
		fila2.setPrefSize(200, 60);
		fila2.setText("Frutos Suelo");
		fila2.setStyle(labelStyleTitulo);
		fila2.setWrapText(true);
		fila2.setAlignment(Pos.CENTER);
		fila2.setFocusTraversable(false);

		
		fila0.getChildren().addAll(nula, fila1, fila2);
		muestreo86FrutalesPestanaEstratoController.getvBoxMuestra().getChildren().add(fila0);

		// Creamos el boton Ok para completar la ultima fila
		final Button btnOk= new Button("OK");
		// The OK button sits in the side box and saves the values typed in the input row as a new
		// sample.
		btnOk.setPrefSize(100, 60);
		btnOk.getStyleClass().add("botonesVerdes");
		muestreo86FrutalesPestanaEstratoController.getvBoxMuestraBotones().getChildren().add(btnOk);
		
		
		
		// COLUMNA 1 - Texto vacío de la fila de entrada.
		muestra.setPrefSize(150, 40);		
		muestra.setText("");
		muestra.setWrapText(true);
		muestra.setAlignment(Pos.CENTER);
		muestra.setFocusTraversable(false);
	
		
		// The three data rows share width and height, and their ids distinguish them inside the
		// tab.
		final HBox fila11 = new HBox();
		fila11.setSpacing(0);
		fila11.setPrefWidth(340);
		fila11.setPrefHeight(40);		
		fila11.setId("fila1Muestra");
		
		final HBox fila22 = new HBox();
		fila22.setSpacing(0);
		fila22.setPrefWidth(340);
		fila22.setPrefHeight(40);		
		fila22.setId("fila2Muestra");

		final HBox fila33 = new HBox();
		fila33.setSpacing(0);
		fila33.setPrefWidth(340);
		fila33.setPrefHeight(40);		
		fila33.setId("fila3Muestra");
		
		// The two input boxes start empty after every rebuild, so a saved sample is not left in
		// them.
		final AgroTextFieldNumerico caja1 = new AgroTextFieldNumerico();
		caja1.setId ("cajaFrutosArbol");
		final AgroTextFieldNumerico caja2 = new AgroTextFieldNumerico();
		caja2.setId ("cajaFrutosSuelo");
		
		
				
		// caja1 is set editable here; caja2 relies on its default.
		caja1.setText("");
		caja1.setUserData(5);
		caja1.setStyle(labelStyleEditable);
		caja1.setOnKeyTyped(null);		
		caja1.setEditable(true);
		
		caja2.setText("");
		caja2.setUserData(5);
		caja2.setStyle(labelStyleEditable);
		caja2.setOnKeyTyped(null);		

		
		//Asignamos tamaño a las columnas
		caja1.setPrefSize(fila1.getPrefWidth(), fila11.getPrefHeight());
		// Input widths are taken from the header labels so the columns line up: 200 each, at the
		// row height of 40.
		caja2.setPrefSize(fila2.getPrefWidth(), fila11.getPrefHeight());
		
		// The blank label keeps the first column aligned with the Media and Total labels below.
		fila11.getChildren().addAll(muestra, caja1, caja2);
		muestreo86FrutalesPestanaEstratoController.getvBoxMuestra().getChildren().add(fila11);
		
		// -- CAMPO DE NO EDITABLES 
		
		final TextField text1 = new TextField();
		final TextField text2 = new TextField();
		
		// Read-only mean row, showing the stratum's calculated average fruit per tree and on the
		// ground.
		media.setPrefSize(150, 40);		
		media.setText("Media");
		media.setStyle(labelStyle);
		media.setWrapText(true);
		media.setAlignment(Pos.CENTER);
		media.setFocusTraversable(false);
	
		// cambiamos a estilo desabilitador
	
		DecimalFormat df = new DecimalFormat("#0.0");
		
		// One decimal place through DecimalFormat "#0.0". For example, a mean of 3.25 shows as 3.2
		// under the default HALF_EVEN rounding. The literal "0,0" is used only when the mean is
		// null.
		if (resultadoCalculos.getMediaFrutosArbol()!=null){
			text1.setText(df.format(resultadoCalculos.getMediaFrutosArbol()));
		}else {
			text1.setText("0,0");	
		}
		text1.setStyle(labelStyleNonEditable);	
		text1.setEditable(false);
		text1.setFocusTraversable(false);
		text1.setId("cajaFrutosArbolDisabled");

		
		// Ground-fruit mean cell. It shows "0,0" when the null check fails.
		if (resultadoCalculos.getTotalFrutosSuelo()!= null){
			text2.setText(df.format(resultadoCalculos.getMediaFrutosSuelo()));
		}else {
			text2.setText("0,0");
		}
		text2.setStyle(labelStyleNonEditable);		 
		text2.setEditable(false);
		text2.setFocusTraversable(false);
		text2.setId("cajaFrutosSueloDisabled");

	
		//Asignamos tamaño a las columnas
		text1.setPrefSize(fila1.getPrefWidth(), fila22.getPrefHeight());
		text2.setPrefSize(fila2.getPrefWidth(), fila22.getPrefHeight());
		
				
		fila22.getChildren().addAll(media,text1, text2);
		muestreo86FrutalesPestanaEstratoController.getvBoxMuestra().getChildren().add(fila22);
		 
		//-- Fila de totales
		final TextField caja3 = new TextField();
		// Read-only totals row, showing the calculated fruit counts for the stratum, or "0" when a
		// total is null.
		final TextField caja4 = new TextField();
		total.setPrefSize(150, 40);		
		total.setText("Total");
		total.setStyle(labelStyle);
	
		total.setWrapText(true);
		total.setAlignment(Pos.CENTER);
		total.setFocusTraversable(false);
		
		if (resultadoCalculos.getTotalFrutosArbol()!= null){
			caja3.setText(FormatUtils.integerToStringFormatted(resultadoCalculos.getTotalFrutosArbol()));
		}else {
			caja3.setText("0");
		}
		caja3.setStyle(labelStyleNonEditable);
		caja3.setEditable(false);
		caja3.setFocusTraversable(false);
		caja3.setId("cajaFrutosArbolDisabled");

		
		
		if (resultadoCalculos.getTotalFrutosSuelo()!= null){
			caja4.setText(FormatUtils.integerToStringFormatted(resultadoCalculos.getTotalFrutosSuelo()));
		}else {
			caja4.setText("0");
		}
		caja4.setStyle(labelStyleNonEditable);
		caja4.setEditable(false);
		caja4.setFocusTraversable(false);
		caja4.setId("cajaFrutosSueloDisabled");
		
		
		//Asignamos tamaño a las columnas
		caja3.setPrefSize(fila1.getPrefWidth(), fila33.getPrefHeight());
		caja4.setPrefSize(fila2.getPrefWidth(), fila33.getPrefHeight());
		
		fila33.getChildren().addAll(total, caja3, caja4);
		muestreo86FrutalesPestanaEstratoController.getvBoxMuestra().getChildren().add(fila33);
		
		// Side button that opens the stratum's sample detail.
		final Button botonMuestras = new Button("Muestras");
		botonMuestras.setPrefSize(100, 80);
		botonMuestras.setWrapText(true);
		// The button text adds the stratum's current number of stored samples on a second line.
		// For example, three saved samples give "Muestras" then "3".
		botonMuestras.setText(botonMuestras.getText()+"\n"+ getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().get(estrato).getMuestras().size());
		botonMuestras.getStyleClass().add("botonesVerdes");
		botonMuestras.setTextAlignment(TextAlignment.CENTER);
		muestreo86FrutalesPestanaEstratoController.getvBoxMuestraBotones().getChildren().add(botonMuestras);	
		
		cargarValoresNumMuestrasFijas();		
		
			// Opening the detail is handled by the tab controller, which receives the click event.
			botonMuestras.setOnAction((e) -> muestreo86FrutalesPestanaEstratoController.abrirDetalleMuestras(e));
		
		
		// OK handler. It checks that at least one box holds a non-zero value, appends the sample
		// to this stratum, runs the calculation (which reloads all tabs), and rebuilds this table.
		btnOk.setOnAction((e) -> {
			
		 	// Reads the raw box texts at click time. These may still contain thousand-separator
		 	// dots if the box lost focus and was reformatted.
		 	List <String> valores = Arrays.asList(caja1.getText(), caja2.getText());
			
			if (validarValoresEntrada(valores)) {
				
				// estrato is the index captured when the table was built, so the sample goes to
				// the stratum this tab represents.
				guardarMuestraEnModeloDeDatos(valores, estrato);
			
				//Hacemos los calculos oportunos y recargamos la tabla
				realizacionCalculosPedrisco();
				// realizacionCalculosPedrisco has already rebuilt the tabs through loadValues.
				// This call then redraws the table held by this tab's controller.
				loadTablaMuestreoTipoMuestreoCalculo(muestreo86FrutalesPestanaEstratoController);							
			}
			
		});
		
		// LISTENERS
		
		// Caja Nº Caja 1 frutos Árbol
		caja1.setOnKeyTyped((e) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 6)));
		
		
		// When the box loses focus, blank text becomes "0" and the value is reparsed after
		// removing dots, then reformatted. For example, "1.250" is parsed as 1250. parseInt throws
		// if the text is not a plain integer once the dots are gone.
		caja1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
						
					// Blank text is replaced before parsing, so an emptied box reads as 0 instead
					// of throwing.
					if (StringUtils.isBlank(caja1.getText()))caja1.setText("0");
					caja1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(caja1.getText().replace(".", ""))));
				}
			}
		});

		
		//Caja 2 Frutos Suelo
		
		caja2.setOnKeyTyped((e) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 6)));
		// Same focus-loss normalisation as the tree-fruit box. Nothing is written to the model;
		// the value is only stored when OK is pressed.
		caja2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(caja2.getText()))caja2.setText("0");
					caja2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(caja2.getText().replace(".", ""))));
				}
			}
		});
		

	}

	/**
	 * Attaches listeners to the tab's name and tree-count fields, then fills them with the
	 * stratum's stored name, tree count and sample count. The tab number selects which stratum is
	 * read.
	 */
	private void cargarDemasValores(Muestreo86FrutalesPestanaEstratoController muestreo86FrutalesPestanaEstratoController) {
		loadListenersEstrato(muestreo86FrutalesPestanaEstratoController);
		muestreo86FrutalesPestanaEstratoController.getTextFieldNombre().setText(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().get(muestreo86FrutalesPestanaEstratoController.getNumeroPestana() - 1).getNombreEstrato());		
		muestreo86FrutalesPestanaEstratoController.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().get(muestreo86FrutalesPestanaEstratoController.getNumeroPestana() - 1).getNumeroArboles()));
		muestreo86FrutalesPestanaEstratoController.getTextFieldNumMuestras().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().get(muestreo86FrutalesPestanaEstratoController.getNumeroPestana() - 1).getNumeroMuestras()));			
	}

	/**
	 * Wires the stratum's name and tree-count fields so that losing focus writes the value into
	 * the stratum at index getNumeroPestana() - 1.
	 */
	private void loadListenersEstrato(final Muestreo86FrutalesPestanaEstratoController muestreo86FrutalesPestanaEstratoController) {
		
		
		// NOMBRE ESTRATO
		muestreo86FrutalesPestanaEstratoController.getTextFieldNombre().setOnKeyTyped((e) -> ValidacionPeritoUtils.lenghtValidation(e));
		// On focus loss, whitespace-only text is cleared to "" and the text is stored as the
		// stratum name. No recalculation follows.
		muestreo86FrutalesPestanaEstratoController.getTextFieldNombre().focusedProperty().addListener(new ChangeListener<Boolean>() {
                                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                                                    if (!newValue) {
                                                                    // A blank name is stored as an empty string, so a
                                                                    // name of spaces is not kept.
                                                                    if (StringUtils.isBlank(muestreo86FrutalesPestanaEstratoController.getTextFieldNombre().getText()))muestreo86FrutalesPestanaEstratoController.getTextFieldNombre().setText("");
                                                                    getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().get(muestreo86FrutalesPestanaEstratoController.getNumeroPestana() - 1).setNombreEstrato(muestreo86FrutalesPestanaEstratoController.getTextFieldNombre().getText());
                                                    }
                                    }
                    });

		// NUM ARBOLES
		muestreo86FrutalesPestanaEstratoController.getTextFieldNumArboles().setOnKeyTyped((e) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 6)));
		// Tree count on focus loss: blank becomes 0, dots are stripped before parseInt, the value
		// is stored, and the field is reformatted. A recalculation then runs, because tree counts
		// feed the calculation.
		muestreo86FrutalesPestanaEstratoController.getTextFieldNumArboles().focusedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                            if (!newValue) {
                                            if (StringUtils.isBlank(muestreo86FrutalesPestanaEstratoController.getTextFieldNumArboles().getText()))muestreo86FrutalesPestanaEstratoController.getTextFieldNumArboles().setText("0");
                                            // The model is updated before reformatting, so the
                                            // stored value comes from the text the user typed. For
                                            // example, "1.200" is stored as 1200.
                                            getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().get(muestreo86FrutalesPestanaEstratoController.getNumeroPestana() - 1).setNumeroArboles(Integer.parseInt(muestreo86FrutalesPestanaEstratoController.getTextFieldNumArboles().getText().replace(".", "")));
                                            
                                            muestreo86FrutalesPestanaEstratoController.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(Integer.parseInt(muestreo86FrutalesPestanaEstratoController.getTextFieldNumArboles().getText().replace(".", ""))));
                            	     		// The recalculation reloads all tabs, so this tab's
                            	     		// field is replaced by a freshly built one.
                            	     		realizacionCalculosPedrisco();                                                        
                            }
            }
	});
		
	}

	/**
	 * Delegates to hayQueGuardarMuestra using the tree-fruit value (index 0) and the ground-fruit
	 * value (index 1).
	 */
	private boolean validarValoresEntrada(List<String> valores) {
	
		if (!hayQueGuardarMuestra(valores.get(0), valores.get(1))) {			
			return false;
		} 
		
		return true;
	}

	/**
	 * Listeners for the persistent top fields and the tab pane. They are attached once from init
	 * because these nodes are never rebuilt; attaching them again would fire each handler more
	 * than once.
	 */
	private void loadListeners() {
	
		// MEDIA PARCELA FRUTOS ARBOL
		textFieldFrutosArbol.setOnKeyTyped((e) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 6)));
		// Parcel tree-fruit mean: on focus loss, blank becomes 0, dots are stripped, the value is
		// stored in the summary, and the text is reformatted. No recalculation follows.
		textFieldFrutosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
		                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		                                    if (!newValue) {
		                                                    if (StringUtils.isBlank(textFieldFrutosArbol.getText()))textFieldFrutosArbol.setText("0");
		                                                    // The value is parsed after dot removal, so display
		                                                    // formatting with dots does not break the stored
		                                                    // integer.
		                                                    getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getResumenMuestreo().setMediaParcelaFrutosArbol(Integer.parseInt(textFieldFrutosArbol.getText()
		                                                                    .replace(".", "")));
		                                                    textFieldFrutosArbol
		                                                                    .setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldFrutosArbol
		                                                                                    .getText().replace(".", ""))));
		                                    }
		                    }
		    });
	
		
	
	
		// MEDIA PARCELA FRUTOS SUELO
		textFieldFrutosSuelo.setOnKeyTyped((e) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 6)));
		// Parcel ground-fruit mean, handled the same way as the tree-fruit mean and also without a
		// recalculation.
		textFieldFrutosSuelo.focusedProperty().addListener(new ChangeListener<Boolean>() {
	            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
	                            if (!newValue) {
	                                            if (StringUtils.isBlank(textFieldFrutosSuelo.getText()))textFieldFrutosSuelo.setText("0");
	                                            getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getResumenMuestreo().setMediaParcelaFrutosSuelo(Integer.parseInt(textFieldFrutosSuelo.getText()
	                                                            .replace(".", "")));
	                                            textFieldFrutosSuelo
	                                                            .setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldFrutosSuelo.getText()
	                                                                            .replace(".", ""))));
	                            }
	            }
	    });
	


		// NUM ARBOLES POR MUESTRA
		textFieldArbolesPorMuestra.setOnKeyTyped((e) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 2)));
		// Trees per sample, limited to 2 typed characters. On focus loss it is stored in the
		// summary and a recalculation runs, because this value feeds the calculation.
		textFieldArbolesPorMuestra.focusedProperty().addListener(new ChangeListener<Boolean>() {
                public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                                if (!newValue) {
                                                if (StringUtils.isBlank(textFieldArbolesPorMuestra.getText()))textFieldArbolesPorMuestra.setText("0");
                                                // Blank input was already turned into "0" above, so
                                                // a cleared field stores 0 rather than throwing.
                                                getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getResumenMuestreo().setNumeroArbolesPorMuestra(Integer.parseInt(textFieldArbolesPorMuestra.getText().replace(".", "")));
                                                textFieldArbolesPorMuestra.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldArbolesPorMuestra.getText().replace(".", ""))));
                                                // The recalculation goes through loadValues, which
                                                // may disable this field again if samples now exist.
                                                realizacionCalculosPedrisco();

                                			
                                }
                }
		});
		

		
		
		// Remembers the selected tab index so cargarEstratos can reselect a tab after each
		// rebuild.
		tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {
		    @Override
		    public void changed(ObservableValue<? extends Tab> ov, Tab oldTab, Tab newTab) {
		    	// The guard skips events with a null new tab or a tab no longer in a pane, which
		    	// can occur while the tab list is being cleared.
		    	if(newTab!=null && newTab.getTabPane()!=null){
		    		pestanaSeleccionada=newTab.getTabPane().getSelectionModel().getSelectedIndex();
		    	}
		    }
		});
		

	
	}

		
	
	/**
	 * Appends one Muestra to the given stratum's sample list, only when at least one value is
	 * non-zero. Blank values become 0 and dots are stripped before parsing. For example, ("1.250",
	 * "") stores 1250 tree fruit and 0 ground fruit.
	 */
	private void guardarMuestraEnModeloDeDatos(List<String> valores, int estrato) {
		if (hayQueGuardarMuestra(valores.get(0), valores.get(1))) {
			
			Muestra muestra = new Muestra();
			muestra.setFrutosArbol(StringUtils.isBlank(valores.get(0)) ? 0 : Integer.parseInt(valores.get(0).replace(".", "")));
			muestra.setFrutosSuelo(StringUtils.isBlank(valores.get(1)) ? 0 : Integer.parseInt(valores.get(1).replace(".", "")));
			// Samples are only appended here; nothing in this controller removes or replaces them.
			getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().get(estrato).getMuestras().add(muestra);
		}
		
	}

	/**
	 * Returns true when at least one value is neither blank nor the exact string "0". For example,
	 * ("", "0") is false, ("0", "12") is true, and ("  ", "") is false. Other zero spellings such
	 * as "00" count as non-zero here.
	 */
	public boolean hayQueGuardarMuestra(String frutosArbol, String frutosSuelo) {

		if ( (!StringUtils.isBlank(frutosArbol) && !frutosArbol.equals("0")) || (!StringUtils.isBlank(frutosSuelo) && !frutosSuelo.equals("0")) )
	
			return true;
		else 
			return false;
	}

	public void realizacionCalculosPedrisco() {

		// The sampling and calculation types come from the appraisal's peritacion, and the model
		// from the header. Together they select the calculation implementation.
		int tipoMuestreo = getTasacionHC().getPeritacion().getTipoMuestreo();
		int tipoCalculo = getTasacionHC().getPeritacion().getTipoCalculo();

		// The calculator receives no arguments and is given no reference to this screen, so any
		// result it produces is only seen here through the shared TasacionHC.
		FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(), tipoMuestreo,
						tipoCalculo).realizarCalculos();

		// Reloading after the calculation redraws the top fields and every stratum tab from the
		// model.
		loadValues();
		}
		
	/**
	 * All reads and writes in this controller go through this static, application-wide appraisal
	 * instance.
	 */
	public TasacionHC getTasacionHC(){
		return MainApp.tasacionHC;
	}


	public JFXTextField getTextFieldFrutosArbol() {
		return textFieldFrutosArbol;
	}

	public JFXTextField getTextFieldFrutosSuelo() {
		return textFieldFrutosSuelo;
	}

	public JFXTextField getTextFieldNumMuestras() {
		return textFieldNumMuestras;
	}

	public JFXTextField getTextFieldArbolesPorMuestra() {
		return textFieldArbolesPorMuestra;
	}

	public void setTextFieldFrutosArbol(JFXTextField textFieldFrutosArbol) {
		this.textFieldFrutosArbol = textFieldFrutosArbol;
	}

	public void setTextFieldFrutosSuelo(JFXTextField textFieldFrutosSuelo) {
		this.textFieldFrutosSuelo = textFieldFrutosSuelo;
	}

	public void setTextFieldNumMuestras(JFXTextField textFieldNumMuestras) {
		this.textFieldNumMuestras = textFieldNumMuestras;
	}

	public void setTextFieldArbolesPorMuestra(JFXTextField textFieldArbolesPorMuestra) {
		this.textFieldArbolesPorMuestra = textFieldArbolesPorMuestra;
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
}
