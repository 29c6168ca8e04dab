/*
 * Shows the policy (PolizaRS) linked to the current field sheet held in tasacionHC. A combo lists
 * the main and extension references, and choosing one fetches that policy through
 * HojaCampoService, merges repeated parcels, fills the header labels and rebuilds the parcels
 * table from the shared MainApp list oListParcelasPoliza. A second panel, opened by moduloPoliza,
 * lists the contracted guarantees held in oListModuloPoliza. In "CopiarHC" mode, a confirmed row
 * selection copies that parcel's location, SIGPAC, crop and capital type into both the contracted
 * and real parcels of tasacionHC, and adds or removes the claim numbered 0.
 */
package agro.tasclient.hojaCampo.controller;

import static agro.tasclient.MainApp.altoPantalla;
import static agro.tasclient.MainApp.anchoPantalla;
import static agro.tasclient.MainApp.controlHojaCampo;
import static agro.tasclient.MainApp.oListModuloPoliza;
import static agro.tasclient.MainApp.oListParcelasPoliza;
import static agro.tasclient.MainApp.rutaEstiloSeleccionado;
import static agro.tasclient.MainApp.tasacionHC;
import static agro.tasclient.constants.ConstantesInformacionAdicional.TABLA_POLIZA_PARCELAS;
import static agro.tasclient.utils.AlertUtils.generarVentanaEmergente;
import static agro.tasclient.utils.FechaUtils.DateToString;
import static agro.tasclient.utils.FechaUtils.changeUKStringDateFormat;
import static agro.tasclient.utils.Utils.collectionNullCheck;
import static agro.tasclient.utils.Utils.nullCheck;
import static agro.tasclient.utils.Utils.printTrace;
import static agro.tasclient.utils.Utils.stringNullCheck;
import static agro.tasclient.utils.Utils.stringToInteger;

import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.conjunta.controller.HojaCampoDialogController;
import agro.tasclient.hojaCampo.model.TablaParcelasPoliza;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Formatos;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXComboBox;

import es.agroseguro.tablet2020.model.infoadicional.polizars.CeldaCabecera;
import es.agroseguro.tablet2020.model.infoadicional.polizars.GarantiaContratada;
import es.agroseguro.tablet2020.model.infoadicional.polizars.ParcelaRS;
import es.agroseguro.tablet2020.model.infoadicional.polizars.PolizaRS;
import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.Incidencia;
import es.agroseguro.tablet2020.model.predocumento.Incidencias;
import es.agroseguro.tablet2020.model.predocumento.Siniestro;
import es.agroseguro.tablet2020.model.tasacionhc.Siniestros;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.StringJoiner;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoInfAdicPolizaController implements Initializable {
	
	private static final Logger LOGGER = Logger.getLogger(HojaCampoInfAdicPolizaController.class);
	/**
	 * Host controller passed to init; cerrarPoliza prefers it, and nuevoSiniestro0 uses it without
	 * a null check to light up the incidents entry.
	 */
	private HojaCampoController hojaCampoControllerInstance;
	/**
	 * Policy currently on screen, replaced on every cargarPoliza call and null when the service
	 * returned nothing for the last reference asked for.
	 */
	private PolizaRS poliza = null;
	/**
	 * Set to false by cargarPoliza when the service returns null; initialize builds the panels and
	 * the parcel table only while this is true and poliza is non-null.
	 */
	private boolean existePoliza = true;
	
	@FXML
	private AnchorPane anchorPanePoliza;
	@FXML
	public AnchorPane panelPoliza;
	@FXML
	public AnchorPane panelPolizaModulo;
	@FXML
	private JFXComboBox<String> parcelasPolizaCombo = new JFXComboBox<String>();
	@FXML
    private Label descriptivoModuloLabel;
    @FXML
    private Label nombreApellidosLabel;
    @FXML
    private Label nifLabel;
    @FXML
    private Label referenciaLabel;
    @FXML
    private Label colectivoLabel;
    @FXML
    private Label moduloLabel;
    @FXML
    private Label tipoPolizaLabel;
    @FXML
    private Label totalSuperficieLabel;
    @FXML
    private Label totalProduccionLabel;
    @FXML
    private Label totalParcelasLabel;
    @FXML
    private Label fechaVigorLabel;
    @FXML
    private Label fechaComplementoLabel;
	@FXML
	private Label observacionesLabel;
	@FXML
	private Label observacionesLabelTitulo;
	@FXML
	private Label cooperativaLabelTitulo;
	@FXML
	private Label cooperativaLabel;
	@FXML
	private Label prodUltCampaniaLabelTitulo;
	@FXML
	private Label prodUltCampaniaLabel;
	@FXML
	private Label prodPenultCampaniaLabel;
	@FXML
	private Label prodAyudaLabelTitulo;
	@FXML
	private Label prodAyudaLabel;
    /**
     * Set only by initTasacionConjunta; cerrarPoliza falls back to it when no host controller was
     * passed to init.
     */
    private HojaCampoDialogController hojaCampoDialogControllerInstance;
    @FXML
    private TableView<TablaParcelasPoliza> tablaParcelasPoliza;
    @FXML
    private TextField txtCopiarHC;
    @FXML
    private TableView tablaModuloPoliza;
    
    /**
     * Main reference taken from the field sheet identifier by cargarListaDesplegable; while it
     * stays empty, initialize does not load a policy by itself.
     */
    private String polizaPrincipal = "";
    private String polizaExtension = "";
   
    /**
     * Type codes read from CabeceraRS.getTipoPoliza and matched by cargarDatosSeguro; both the
     * blank code and "P" produce the TEXTO_POLIZA_PRINCIPAL text.
     */
    private static final String TIPO_POLIZA_PRINCIPAL = " ";
    private static final String TIPO_POLIZA_PRINCIPAL_OBSOLETO = "P";
    private static final String TIPO_POLIZA_EXTENSION_GARANTIAS = "E";
    private static final String TIPO_POLIZA_OP = "O";
    private static final String TEXTO_POLIZA_PRINCIPAL = "Principal";
    private static final String TEXTO_POLIZA_EXTENSION_GARANTIAS = "Extensión Garantías";
    private static final String TEXTO_POLIZA_OP = "Org. Productores";
    private static final String TEXTO_POLIZA_COMPLEMENTARIO = "Compl.";
	
	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
		printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		// Labels are cleared first, and then the combo is filled. Its select(0) fires the value
		// listener, which already loads the first reference with its labels and parcel table. The
		// main policy is then fetched again below, and the table is rebuilt only when that fetch
		// succeeded.
		inicializarEtiquetas();
		cargarListaDesplegable();
		//La póliza principal se carga por defecto
		if(polizaPrincipal != null && !polizaPrincipal.equals("")){
			cargarPoliza(polizaPrincipal);
		}	
		if(existePoliza && poliza != null){
			controlPanelesInicial();
			cargarTablaParcelas();
		}
		// The copy listener is attached whether or not a policy loaded, so it acts on whatever
		// rows the table holds.
		if (controlHojaCampo.equals("CopiarHC")) {
			loadCopiarHC();
		}
	}
	
	public void cargarTablaParcelas() {
		// Data, then items, then columns; initTablaParcelasPoliza runs last, so its
		// setEditable(false) overrides the true set by loadTablaParcelasPoliza.
		loadDatosParcelasPoliza();
		loadTablaParcelasPoliza();
		initTablaParcelasPoliza();
	}
	
	private void loadCopiarHC() {
		txtCopiarHC.setVisible(true);
		// The listener fires on every change of selected row, including a change back to the same
		// parcel after another one, so each new selection asks again.
		tablaParcelasPoliza.getSelectionModel().selectedItemProperty().addListener((observable, oldSelection, newSelection) -> {
			if (newSelection != null) {
				// The table id is switched to "color_cell" only while the confirmation is open and
				// then cleared, so any style keyed on that id applies just during the dialog.
				tablaParcelasPoliza.setId("color_cell");
				Optional<ButtonType> result = generarVentanaEmergente(AlertType.CONFIRMATION, "SIN SELECCIÓN DE REGISTRO", "", "¿Desea establecer los datos de la parcela en la tasación actual?", true, null, this.getClass().getResource(rutaEstiloSeleccionado).toExternalForm(), "alert");
				tablaParcelasPoliza.setId("");
				// Only an OK answer copies anything. Numeric fields go through
				// Utils.stringToInteger, while subtermino and variedadDescriptivo are copied as
				// text, and only the first CapitalAsegurado of each parcel receives the capital
				// type.
				if (result != null && ButtonType.OK == result.get()) {
				//CONTRATADA
					((CapitalAsegurado) tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).setTipo(Utils.stringToInteger(newSelection.getTcId()));
					
					tasacionHC.getParcelaContratacion().getUbicacion().setProvincia(Utils.stringToInteger(newSelection.getProvincia()));
					tasacionHC.getParcelaContratacion().getUbicacion().setComarca(Utils.stringToInteger(newSelection.getComarca()));
					tasacionHC.getParcelaContratacion().getUbicacion().setTermino(Utils.stringToInteger(newSelection.getTermino()));
					tasacionHC.getParcelaContratacion().getUbicacion().setSubtermino(newSelection.getSubtermino());
					
					tasacionHC.getParcelaContratacion().getSIGPAC().setAgregado(Utils.stringToInteger(newSelection.getSigpacAgregado()));
					tasacionHC.getParcelaContratacion().getSIGPAC().setParcela(Utils.stringToInteger(newSelection.getSigpacParcela()));
					tasacionHC.getParcelaContratacion().getSIGPAC().setPoligono(Utils.stringToInteger(newSelection.getSigpacPoligono()));
					tasacionHC.getParcelaContratacion().getSIGPAC().setProvincia(Utils.stringToInteger(newSelection.getSigpacProvincia()));
					tasacionHC.getParcelaContratacion().getSIGPAC().setRecinto(Utils.stringToInteger(newSelection.getSigpacRecinto()));
					tasacionHC.getParcelaContratacion().getSIGPAC().setTermino(Utils.stringToInteger(newSelection.getSigpacTermino()));
					tasacionHC.getParcelaContratacion().getSIGPAC().setZona(Utils.stringToInteger(newSelection.getSigpacZona()));
					
					tasacionHC.getParcelaContratacion().getCosecha().setCultivo(Utils.stringToInteger(newSelection.getCultivo()));
					tasacionHC.getParcelaContratacion().getCosecha().setVariedad(Utils.stringToInteger(newSelection.getVariedad()));
					tasacionHC.getParcelaContratacion().getCosecha().setVariedadDescriptivo(newSelection.getVariedadDescriptivo());
					
					//Se borra una medida preventiva existente y se añade una sintética (o No)
					copiarSiniestroMedidaPreventiva(newSelection);
					//REAL
					((CapitalAsegurado) tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).setTipo(Utils.stringToInteger(newSelection.getTcId()));
					
					tasacionHC.getParcelaReal().getUbicacion().setProvincia(Utils.stringToInteger(newSelection.getProvincia()));
					tasacionHC.getParcelaReal().getUbicacion().setComarca(Utils.stringToInteger(newSelection.getComarca()));
					tasacionHC.getParcelaReal().getUbicacion().setTermino(Utils.stringToInteger(newSelection.getTermino()));
					tasacionHC.getParcelaReal().getUbicacion().setSubtermino(newSelection.getSubtermino());
					
					tasacionHC.getParcelaReal().getSIGPAC().setAgregado(Utils.stringToInteger(newSelection.getSigpacAgregado()));
					tasacionHC.getParcelaReal().getSIGPAC().setParcela(Utils.stringToInteger(newSelection.getSigpacParcela()));
					tasacionHC.getParcelaReal().getSIGPAC().setPoligono(Utils.stringToInteger(newSelection.getSigpacPoligono()));
					tasacionHC.getParcelaReal().getSIGPAC().setProvincia(Utils.stringToInteger(newSelection.getSigpacProvincia()));
					tasacionHC.getParcelaReal().getSIGPAC().setRecinto(Utils.stringToInteger(newSelection.getSigpacRecinto()));
					tasacionHC.getParcelaReal().getSIGPAC().setTermino(Utils.stringToInteger(newSelection.getSigpacTermino()));
					tasacionHC.getParcelaReal().getSIGPAC().setZona(Utils.stringToInteger(newSelection.getSigpacZona()));
					
					tasacionHC.getParcelaReal().getCosecha().setCultivo(Utils.stringToInteger(newSelection.getCultivo()));
					tasacionHC.getParcelaReal().getCosecha().setVariedad(Utils.stringToInteger(newSelection.getVariedad()));
					tasacionHC.getParcelaReal().getCosecha().setVariedadDescriptivo(newSelection.getVariedadDescriptivo());
					
					generarVentanaEmergente(AlertType.INFORMATION, "DATOS COPIADOS CORRECTOS", "", "Se han incorporado los datos correctamente", true, null, this.getClass().getResource(rutaEstiloSeleccionado).toExternalForm(), "alert");
				}
			}
		});
	}
	
	/**
	 * Método para borrar o insertar un siniestro de tipo Medida Preventiva
	 * @param newSelection parcela de la póliza seleccionada
	 */
	private void copiarSiniestroMedidaPreventiva(TablaParcelasPoliza newSelection) {
		// A claim with numero 0 stands for the preventive measure. The cases are: measures blank
		// with a claim 0 present, so it is removed; measures present with none, so one is added;
		// measures present with one already there, so the list is left alone. With no claim list
		// at all, a list is created only when measures are present.
		if (tasacionHC.getSiniestros() != null && tasacionHC.getSiniestros().getSiniestro() != null) {
			//Se busca y se borra una medida preventiva existente
			int indexMedidaPreventiva = -1;
			for (int i = 0; i < tasacionHC.getSiniestros().getSiniestro().size(); i++) {
				// The search stops at the first claim numbered 0, so at most one such claim is
				// removed per copy.
				if (tasacionHC.getSiniestros().getSiniestro().get(i).getNumeroSiniestro().equals(0)) {
					indexMedidaPreventiva = i;
					break;
				}
			}
			// For example, if the sheet holds claims numbered 3 and 0 and the chosen row has blank
			// measures, the claim at index 1 is removed and claim 3 stays.
			if (StringUtils.isBlank(newSelection.getMedidasPreventivas())) {
				//Si la póliza no tiene Medidas Preventivas, terminamos después de haber borrado un siniestro 0
				if (indexMedidaPreventiva > -1) {
					tasacionHC.getSiniestros().getSiniestro().remove(indexMedidaPreventiva);
				}
			} else {
				//La póliza tiene medida preventiva
				if (indexMedidaPreventiva == -1) {
					//Y NO existe este siniestro se introduce nuevo Siniestro
					nuevoSiniestro0();
				}
				//Y SÍ existe este siniestro terminamos
			}
		} else {
			//No hay siniestros
			if (!StringUtils.isBlank(newSelection.getMedidasPreventivas())) {
				//La póliza tiene medida preventiva y somos el primer siniestro
				tasacionHC.setSiniestros(new Siniestros());
				nuevoSiniestro0();
			}
		}
	}
	
	private void nuevoSiniestro0() {
		// Builds the synthetic claim numbered 0 with year 0, a fixed declared date, empty renuncia
		// and riesgo, and a single incidencia, so that the claim carries at least one incident.
		Siniestro medidaPreventiva = new Siniestro();
		medidaPreventiva.setAnioSiniestro(0);
		medidaPreventiva.setFechaDeclarada(FechaUtils.stringToDate("01-01-0001", "dd-MM-yyyy"));
		medidaPreventiva.setNumeroSiniestro(0);
		medidaPreventiva.setRenuncia("");
		medidaPreventiva.setRiesgoDeclarado("");
		//Se dan valores para que el siniestro tenga al menos una incidencia
		medidaPreventiva.setIncidencias(new Incidencias());
		Incidencia incidencia = new Incidencia();
		incidencia.setCodigo(999);
		incidencia.setDescriptivo("PARCELA CONTRATADA CON MEDIDAS PREVENTIVAS");
		medidaPreventiva.getIncidencias().getIncidencia().add(incidencia);
		// The claim is appended at the end of the list, after any real claims already there.
		tasacionHC.getSiniestros().getSiniestro().add(medidaPreventiva);
		
		// Marks the host screen as having incidents by enabling the label, restyling it, swapping
		// its image and setting controlHojaCampoIncidencias; this needs init to have been called.
		hojaCampoControllerInstance.getIncidencias_label().setDisable(false);
		hojaCampoControllerInstance.getIncidencias_label().setStyle("-fx-text-fill: #5C5C5C;");
		hojaCampoControllerInstance.getIncidencias_img().setImage(new Image(
				"file:resources/images/incidencias_con.png"));
		hojaCampoControllerInstance.controlHojaCampoIncidencias = true;
	}
	
	public void init(HojaCampoController hojaCampoControllerInstance) {
		this.hojaCampoControllerInstance = hojaCampoControllerInstance;
		// Preferred sizes are scaled by the shared screen factors, with the width factor reduced
		// by 0.3 for both the pane and the table. Each call multiplies the current preferred size
		// again.
		this.anchorPanePoliza.setPrefSize(anchorPanePoliza.getPrefWidth() * (anchoPantalla - 0.3), anchorPanePoliza.getPrefHeight() * altoPantalla);
		this.tablaParcelasPoliza.setPrefSize(tablaParcelasPoliza.getPrefWidth() * (anchoPantalla - 0.3), tablaParcelasPoliza.getPrefHeight() * altoPantalla);
	}
	
	public void initTasacionConjunta(HojaCampoDialogController hojaCampoDialogControllerInstance) {
		this.hojaCampoDialogControllerInstance = hojaCampoDialogControllerInstance;
	}
	
	/**
	 * Default view: the policy panel is visible and the module panel is hidden.
	 */
	public void controlPanelesInicial(){
		//Panel inicial de la poliza
		panelPoliza.setVisible(true);
		//Panel de visualización del modulo
		panelPolizaModulo.setVisible(false);
	}
	
	@FXML
	public void cerrarModuloPoliza(){
		controlPanelesInicial();
	}
	
	@FXML
	public void moduloPoliza(){
		// Rows are filled before columns are rebuilt; initTablaModuloPoliza runs last and leaves
		// the table non-editable.
		loadDatosModuloPoliza();
		loadTablaModuloPoliza();
		initTablaModuloPoliza();
		panelPoliza.setVisible(false);
		panelPolizaModulo.setVisible(true);		
	}
	
	@FXML
	public void cerrarPoliza(){
		// Closing is delegated to the host controller if one was passed to init, otherwise to the
		// joint-appraisal dialog controller, and otherwise it does nothing.
		if(hojaCampoControllerInstance != null){
			hojaCampoControllerInstance.cerrarPoliza();
		}else{
			if(hojaCampoDialogControllerInstance != null){
				hojaCampoDialogControllerInstance.cerrarPoliza();
			}
		}
	}
	
	/**
	 * Método que añade las parcelas de la póliza 
	 * (una fila por tipo de capital) a la lista global 
	 * para que puedan ser mostradas en 
	 * las interfaces gráficas de usuario
     */
	private void loadDatosParcelasPoliza() {
		// The shared list is cleared and refilled in place; because loadTablaParcelasPoliza hands
		// this same object to the table, the table shows the new rows.
		oListParcelasPoliza.clear();
		printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Cargando la tabla de Parcelas de Póliza");
		// One row is added per capital type of each parcel. For example, parcels with 2 and 1
		// capital types give 3 rows, and TablaParcelasPoliza receives the type index j.
		for (int i = 0; i < poliza.getParcelasRS().getParcelaRS().size(); i++) {
			for (int j = 0; j < poliza.getParcelasRS().getParcelaRS().get(i).getTiposCapital().getTipoCapital().size(); j++) {
				oListParcelasPoliza.add(new TablaParcelasPoliza(poliza.getParcelasRS().getParcelaRS().get(i), j));
			}
		}
	}
	
	/**
	 * Método que inicializa las columnas de la tabla
	 * de parcelas de la póliza.
     */
	public void initTablaParcelasPoliza() {
		if (tablaParcelasPoliza != null) {
			// Removing the old columns keeps repeated loads from stacking duplicate columns.
			tablaParcelasPoliza.getColumns().clear();
		}
		tablaParcelasPoliza.setEditable(false);
		addParcelaColumnsFromMap();
	}
	
	private void addStringColumnFromCabecera(CeldaCabecera cabecera, final Integer columna) {

		// Header cells with a blank value get no column, which shifts the later columns left while
		// each still reads its own original index.
		if (cabecera != null && StringUtils.isNotBlank(cabecera.getValorCelda()) && columna != null) {
			try {
				TableColumn<ObservableList, String> columnString = new TableColumn<ObservableList, String>(cabecera.getValorCelda());
				// The width is 1100 divided, in integer arithmetic, by the number of header cells
				// in the module; for example 6 cells give 183 for each column.
				columnString.setPrefWidth(1100 / poliza.getModuloRS().getCabecera().getCeldaCabecera().size());
				columnString.setId(cabecera.getValorCelda());
				columnString.setSortable(false);
				columnString.setEditable(false);
				columnString.setCellValueFactory(new Callback<CellDataFeatures<ObservableList, String>, ObservableValue<String>>() {
					@Override
					public ObservableValue<String> call(CellDataFeatures<ObservableList, String> param) {
						printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "param: " + param.getValue().get(columna));
						// A column reads the row list at the index of its header cell, so column i
						// shows the value that addModuloRow stored at position i.
						return new SimpleStringProperty(nullCheck(param.getValue().get(columna)));
					}
				});
				tablaModuloPoliza.getColumns().add(columnString);

			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void addParcelaColumnsFromMap() {
		printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "addParcelaColumnsFromMap");
		// One column is built per entry of TABLA_POLIZA_PARCELAS; entries with a blank key or
		// value are skipped.
		TABLA_POLIZA_PARCELAS.forEach(	(key, value) -> addStringColumnFromKeyValue(key, value)) ;
	}
	
	private void addStringColumnFromKeyValue(final String key, String value) {
		if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
			printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "addStringColumnFromKeyValue(" + key + ", " + value + ");");
			try {
				// The value is split on "-" into position, header text and width; a value such as
				// "2-Cultivo-90" would place a column titled Cultivo, 90 wide, at index 2.
				TableColumn<TablaParcelasPoliza, String> columnString = new TableColumn<TablaParcelasPoliza, String>(value.split("-")[1]);
				columnString.setPrefWidth(stringToInteger(value.split("-")[2]));
				columnString.setId(value.split("-")[1]);
				columnString.setSortable(false);
				columnString.setEditable(false);
				columnString.setCellValueFactory(new Callback<CellDataFeatures<TablaParcelasPoliza, String>, ObservableValue<String>>() {
					@Override
					public ObservableValue<String> call(CellDataFeatures<TablaParcelasPoliza, String> param) {
						// The key is the property name read through
						// ClaseObjetoUtils.getterMethodInvocation. Dates are parsed from the
						// Date.toString pattern and shown as dd-MM-yyyy, surfaces pass through
						// FormatUtils.objectToString, and precioKG is shown with 4 decimals.
						if (key.matches("fechaRecoleccion|fechaTransplante")) {
							String fecha = nullCheck(ClaseObjetoUtils.getterMethodInvocation(param.getValue(), key));
							return new SimpleStringProperty(changeUKStringDateFormat(fecha, "EEE MMM dd HH:mm:ss zzz yyyy", "dd-MM-yyyy"));
						} else if (key.matches("superficie|metrosCuadrados")) {
							return new SimpleStringProperty(FormatUtils.objectToString(nullCheck(ClaseObjetoUtils.getterMethodInvocation(param.getValue(), key))));
						} else if (key.matches("precioKG")) {
							return new SimpleStringProperty(Formatos.formatearSalidaNumeroXDecimales(Double.valueOf(nullCheck(ClaseObjetoUtils.getterMethodInvocation(param.getValue(), key))), 4));
						}
						return new SimpleStringProperty(nullCheck(ClaseObjetoUtils.getterMethodInvocation(param.getValue(), key)));
					}
				});
				columnString.setCellFactory(TextFieldTableCell.forTableColumn());
				// List.add at an index needs that index to be no greater than the number of
				// columns already added, so the positions must be reachable in the map's iteration
				// order.
				tablaParcelasPoliza.getColumns().add(Integer.valueOf(value.split("-")[0]), columnString);

			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void addModuloColumns() {
		printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "addModuloColumns");
		// Columns are built only when the module and its header exist and the cell list passes
		// collectionNullCheck; otherwise the module table stays without columns.
		if (poliza.getModuloRS() != null && poliza.getModuloRS().getCabecera() != null && collectionNullCheck(poliza.getModuloRS().getCabecera().getCeldaCabecera())) {
			for (int i = 0; i < poliza.getModuloRS().getCabecera().getCeldaCabecera().size(); i++ ) {
				this.addStringColumnFromCabecera(poliza.getModuloRS().getCabecera().getCeldaCabecera().get(i), i);
			}
		}
	}
	
	
	private void addModuloRows() {
		if (poliza.getModuloRS() != null && collectionNullCheck(poliza.getModuloRS().getGarantiaContratada())) {
			for (GarantiaContratada contratada : poliza.getModuloRS().getGarantiaContratada()) {
				this.addModuloRow(contratada);
			}
		}
	}
	
	
	private void addModuloRow(GarantiaContratada contratada) {
		// Each contracted guarantee becomes one row list, and guarantees without cells add no row.
		if (contratada != null && collectionNullCheck(contratada.getCelda())) {
			//Creamos una lista observable para añadir el contenido de X filas de la tabla
			ObservableList<String> observableList = FXCollections.observableArrayList();
			for (int i = 0; i < contratada.getCelda().size(); i++) {
				// Cells 0 and 1 contribute their coverage concept and every later cell contributes
				// its value, which lines up with the header positions used by
				// addStringColumnFromCabecera.
				if (i <= 1) {
					observableList.add(contratada.getCelda().get(i).getConceptoCobertura());
				} else {
					observableList.add(contratada.getCelda().get(i).getValor());
				}
			}
			oListModuloPoliza.add(observableList);
		}
	}
	
	private void loadTablaParcelasPoliza(){
		printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "MainApp.oListParcelasPoliza.size(): " + oListParcelasPoliza.size());
		// The table is bound to the shared list itself, so later clears and additions to
		// oListParcelasPoliza show up without calling setItems again.
		tablaParcelasPoliza.setItems(oListParcelasPoliza);
		tablaParcelasPoliza.setEditable(true);
		tablaParcelasPoliza.getSelectionModel().setCellSelectionEnabled(true);
		tablaParcelasPoliza.setLayoutX(0);
		tablaParcelasPoliza.setLayoutY(0);
		tablaParcelasPoliza.setPrefHeight(530);		
		tablaParcelasPoliza.setStyle("-fx-border-width: 0px; -fx-border-radius: 6px; -fx-border-color: transparent;-fx-border-insets: 0;");
	}
	
	private void loadDatosModuloPoliza() {
		oListModuloPoliza.clear();
		addModuloRows();
	}
	
	/**
	 * Método que inicializa la tabla con las etiquetas e información de módulo de póliza
     */
	public void initTablaModuloPoliza() {
		if (tablaModuloPoliza != null) {
			tablaModuloPoliza.getColumns().clear();
		}
		tablaModuloPoliza.setEditable(false);
		addModuloColumns();
	}
	
	
	private void loadTablaModuloPoliza(){
		printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "MainApp.oListModuloPoliza.size(): " + oListModuloPoliza.size());
		// Bound to the shared oListModuloPoliza, which loadDatosModuloPoliza clears and refills
		// just before.
		tablaModuloPoliza.setItems(oListModuloPoliza);
		tablaModuloPoliza.getSelectionModel().setCellSelectionEnabled(true);
		tablaModuloPoliza.setEditable(true);
		tablaModuloPoliza.setLayoutX(0);
		tablaModuloPoliza.setLayoutY(0);
		tablaModuloPoliza.setPrefHeight(530);		
		tablaModuloPoliza.setStyle("-fx-border-width: 0px; -fx-border-radius: 6px; -fx-border-color: transparent;-fx-border-insets: 0;");	
	}
	
	private void cargarPoliza(String referencia){
		printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cargarPolizas");
		HojaCampoService hojaCampoService = new HojaCampoService();	
		// The service is queried with the plan from the sheet identifier, the chosen reference and
		// the insured NIF from the sheet header.
		poliza = hojaCampoService.obtenerPolizas(tasacionHC.getIdentificador().getPlan(), referencia, tasacionHC.getCabecera().getAsegurado().getNif());
		if(poliza == null){
			printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "POLIZA VACÍA");
			existePoliza = false;
		} else {
			// Parcels are merged right after a successful fetch, so the table rows and the totals
			// both see the merged list.
			agruparMedidasPreventivasMismaParcela();
		}
	}
	
	private void agruparMedidasPreventivasMismaParcela() {
		if (poliza.getParcelasRS() != null && poliza.getParcelasRS().getParcelaRS() != null) {
			// Each parcel absorbs the later parcels equal to it. The list size is read again on
			// every pass, so removals made for earlier parcels are taken into account.
			for (int i = 0; i < poliza.getParcelasRS().getParcelaRS().size(); i++) {
				List<Integer> posiciones = new ArrayList<Integer>();
				for (int j = i + 1; j < poliza.getParcelasRS().getParcelaRS().size(); j++) {
					if (esMismaParcela(poliza.getParcelasRS().getParcelaRS().get(i), poliza.getParcelasRS().getParcelaRS().get(j))) {
						posiciones.add(j);
						// se agregan todas las medidas preventivas a la primera parcela
						poliza.getParcelasRS().getParcelaRS().get(i).getTiposCapital().getTipoCapital().get(0).getMedPrev().addAll(poliza.getParcelasRS().getParcelaRS().get(j).getTiposCapital().getTipoCapital().get(0).getMedPrev());
					}
				}
				// se eliminan las parcelas agrupadas, de la última a la primera para no desplazar los índices
				for (int k = posiciones.size() - 1; k >= 0; k--) {
					// For example, with parcels A, B, A2 and A3 where A2 and A3 match A, positions
					// are 2 and 3, so index 3 is removed and then index 2, leaving A and B.
					poliza.getParcelasRS().getParcelaRS().remove(posiciones.get(k).intValue());
				}
				posiciones.clear();
			}
		}
	}
	
	private boolean esMismaParcela(ParcelaRS parcela1, ParcelaRS parcela2) {
		boolean esMismaParcela = false;
		// Parcels count as the same when hoja, parcela, provincia, comarca, termino, cultivo and
		// variedad are all equal by equals; SIGPAC data is not compared.
		if (parcela1.getHoja().equals(parcela2.getHoja()) && parcela1.getParcela().equals(parcela2.getParcela())
			&& parcela1.getProvincia().equals(parcela2.getProvincia()) && parcela1.getComarca().equals(parcela2.getComarca()) 
			&& parcela1.getTermino().equals(parcela2.getTermino()) && parcela1.getCultivo().equals(parcela2.getCultivo()) 
			&& parcela1.getVariedad().equals(parcela2.getVariedad())) {
			esMismaParcela = true;
		}
		return esMismaParcela;
	}
	
	private void cargarListaDesplegable(){
		printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cargarListaDesplegable()");
		parcelasPolizaCombo.getItems().clear();
		// The main reference goes first; the extension takes the next slot, or index 0 when there
		// is no main reference.
		int i = 0;
		polizaPrincipal = "";
		polizaExtension = "";
		
		if(tasacionHC.getIdentificador() != null 
				&& tasacionHC.getIdentificador().getReferencia() != null 
				&& !tasacionHC.getIdentificador().getReferencia().equals("")){
			polizaPrincipal = tasacionHC.getIdentificador().getReferencia();
			parcelasPolizaCombo.getItems().add(i, stringNullCheck(polizaPrincipal));
			i++;
		}
		
		if(tasacionHC.getCabecera() != null 
				&& tasacionHC.getCabecera().getReferContratacion() != null
				&& tasacionHC.getCabecera().getReferContratacion().getReferenciaExtension() != null 
				&& !tasacionHC.getCabecera().getReferContratacion().getReferenciaExtension().equals("")){
			polizaExtension = tasacionHC.getCabecera().getReferContratacion().getReferenciaExtension();
			parcelasPolizaCombo.getItems().add(i, stringNullCheck(polizaExtension));
		}
		
		// Choosing a reference reloads the policy, clears the labels and, only if the fetch
		// succeeded, fills the header and totals and rebuilds the parcel table. On a failed fetch
		// the previous table rows stay in place.
		parcelasPolizaCombo.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue observable, String oldValue, String newValue) {

				cargarPoliza(newValue);
				inicializarEtiquetas();

				if (poliza != null) {
					cargarInformacionAdicionalPoliza();
				
					cargarTablaParcelas();
				}
		    }    
		});

		// Selecting the first entry fires the listener above, so the first reference is shown as
		// soon as the combo is filled.
		parcelasPolizaCombo.getSelectionModel().select(0);
	}
	
	private void inicializarEtiquetas(){		
		printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "inicializarEtiquetas()");
		
		// Goes through every declared field of this class by reflection; because the reading code
		// is in the same class, private Label fields can be read without setAccessible.
		for (Field f: HojaCampoInfAdicPolizaController.class.getDeclaredFields()) {
			if(f.getType().isAssignableFrom(Label.class)) {
				try {
					Label l = (Label) f.get(this);
					// Labels whose id contains "Titulo" keep their text so that field titles
					// survive; every other label, injected or not yet null, is blanked.
					if(l != null && !l.getId().contains("Titulo")){						
							l.setText("");
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void cargarInformacionAdicionalPoliza(){
		cargarDatosSeguro();
		cargarTotalesParcelas();
	}
	
    private void cargarDatosSeguro(){
    	// Header data comes from CabeceraRS, while the module id and description come from
    	// ModuloRS.
    	descriptivoModuloLabel.setText(stringNullCheck(poliza.getModuloRS().getId()));
    	nombreApellidosLabel.setText(stringNullCheck(poliza.getCabeceraRS().getAsegurado()));
    	nifLabel.setText(stringNullCheck(poliza.getCabeceraRS().getAseguradoNif()));
    	referenciaLabel.setText(stringNullCheck(poliza.getCabeceraRS().getReferencia()));
    	colectivoLabel.setText(stringNullCheck(poliza.getCabeceraRS().getColectivo()));
    	moduloLabel.setText(stringNullCheck(poliza.getCabeceraRS().getModulo()) + " - " + stringNullCheck(poliza.getModuloRS().getDescriptivo()));
    	fechaVigorLabel.setText(DateToString(poliza.getCabeceraRS().getFechaVigor(),"dd-MM-yyyy"));
    	fechaComplementoLabel.setText(DateToString(poliza.getCabeceraRS().getFechaVigorComplementario(),"dd-MM-yyyy"));
    	
    	// For example, a type "E" with a complementary effective date gives "Extensión Garantías y
    	// Compl."; an unknown type with no complementary date leaves the label empty.
    	StringJoiner stringPoliza = new StringJoiner(" y ");

    	if(poliza.getCabeceraRS().getTipoPoliza() != null) {
        	switch (poliza.getCabeceraRS().getTipoPoliza()){
			case TIPO_POLIZA_PRINCIPAL:
			case TIPO_POLIZA_PRINCIPAL_OBSOLETO: stringPoliza.add(TEXTO_POLIZA_PRINCIPAL);
					break;
			case TIPO_POLIZA_EXTENSION_GARANTIAS: stringPoliza.add(TEXTO_POLIZA_EXTENSION_GARANTIAS);
					break;					
			case TIPO_POLIZA_OP: stringPoliza.add(TEXTO_POLIZA_OP);
					break;
        	}
    	}
    	
    	if (poliza.getCabeceraRS().getFechaVigorComplementario() != null) {
    		stringPoliza.add(TEXTO_POLIZA_COMPLEMENTARIO);
    	}
    	tipoPolizaLabel.setText(stringPoliza.toString());

		// Observations and their title are shown only when the text is non-empty after trimming;
		// otherwise both are hidden.
		if (poliza.getCabeceraRS().getObservaciones() != null  && !poliza.getCabeceraRS().getObservaciones().trim().equals("")) {
			observacionesLabel.setText(poliza.getCabeceraRS().getObservaciones());
			observacionesLabel.setVisible(true);
			observacionesLabelTitulo.setVisible(true);

		} else {
			observacionesLabel.setVisible(false);
			observacionesLabelTitulo.setVisible(false);
		}
		
		cooperativaLabel.setText(stringNullCheck(poliza.getCabeceraRS().getCooperativa()));
		prodUltCampaniaLabel.setText(FormatUtils.integerToStringFormatted(poliza.getCabeceraRS().getProdUltCampania()));
		prodPenultCampaniaLabel.setText(FormatUtils.integerToStringFormatted(poliza.getCabeceraRS().getProdPenultCampania()));
		prodAyudaLabel.setText(FormatUtils.integerToStringFormatted(poliza.getCabeceraRS().getProdAyuda()));
		
		// All cooperative and production labels are hidden first, so switching from one policy to
		// another never leaves fields from the previous type visible.
		cooperativaLabelTitulo.setVisible(false);
		prodUltCampaniaLabelTitulo.setVisible(false);
		cooperativaLabel.setVisible(false);
		prodUltCampaniaLabel.setVisible(false);
		prodPenultCampaniaLabel.setVisible(false);
		prodAyudaLabelTitulo.setVisible(false);
		prodAyudaLabel.setVisible(false);
    	
    	if(poliza.getCabeceraRS().getTipoPoliza() != null) {
    		// Type "E" shows only the cooperative; type "O" also shows the production figures; any
    		// other type leaves all of them hidden.
    		switch (poliza.getCabeceraRS().getTipoPoliza()){
    			case TIPO_POLIZA_EXTENSION_GARANTIAS: 
    				cooperativaLabel.setVisible(true);
    				cooperativaLabelTitulo.setVisible(true);
    				break;
    			case TIPO_POLIZA_OP:
    				cooperativaLabel.setVisible(true);
    				cooperativaLabelTitulo.setVisible(true);
    				prodUltCampaniaLabelTitulo.setVisible(true);
    				prodUltCampaniaLabel.setVisible(true);
    				prodPenultCampaniaLabel.setVisible(true);
    				prodAyudaLabelTitulo.setVisible(true);
    				prodAyudaLabel.setVisible(true);
    				break;
    		}
    	}
    }
    
    private void cargarTotalesParcelas(){
    	// With no parcels, the totals keep the blank text set by inicializarEtiquetas.
    	if(poliza.getParcelasRS() != null && poliza.getParcelasRS().getParcelaRS() != null && !poliza.getParcelasRS().getParcelaRS().isEmpty()){
    		BigDecimal sumSuperficie = BigDecimal.ZERO;
    		sumSuperficie.setScale(2, RoundingMode.HALF_EVEN);
    		Integer sumProduccion = 0;
    		for(ParcelaRS parcela: poliza.getParcelasRS().getParcelaRS()){
    			if(parcela.getTiposCapital() != null && parcela.getTiposCapital().getTipoCapital() != null){
    				// Only the first capital type of each parcel counts, and null surfaces or
    				// productions add zero.
    				sumSuperficie = sumSuperficie.add(parcela.getTiposCapital().getTipoCapital().get(0).getSuperficie() != null ? parcela.getTiposCapital().getTipoCapital().get(0).getSuperficie() : BigDecimal.ZERO);
    				// Production is truncated to whole units before adding. For example, parcels
    				// with 1000 + 200 and 500 give 1700 Kg, and surfaces 1.50 and 2.25 give 3.75
    				// Ha.
    				sumProduccion += (parcela.getTiposCapital().getTipoCapital().get(0).getProdPrincipal() != null ? parcela.getTiposCapital().getTipoCapital().get(0).getProdPrincipal().intValue() : 0) + 
	    							(parcela.getTiposCapital().getTipoCapital().get(0).getProdComplementaria() != null ? parcela.getTiposCapital().getTipoCapital().get(0).getProdComplementaria().intValue() : 0);
    			}
    		}
    		
    		totalSuperficieLabel.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(sumSuperficie.doubleValue(),false).concat(" Ha"));
    		totalProduccionLabel.setText(FormatUtils.integerToStringFormatted(sumProduccion).concat(" Kg"));
    		// Counts parcels after merging, which can be fewer than the table rows, since the
    		// table has one row per capital type.
    		totalParcelasLabel.setText(FormatUtils.integerToStringFormatted(poliza.getParcelasRS().getParcelaRS().size()));
    	}
    }
}
