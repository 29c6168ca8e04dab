/*
 * Runs the main work-list screen. It loads field sheets, joint appraisals or STC inspections into
 * MainApp.oListEntornos according to MainApp.tipoDocumento, shows them in a TableView filtered
 * with ControlsFX, and keeps the header totals and progress bars in step with the visible rows.
 * Checking rows fills selectedRecordMultiple, key and keyCita, and actualizarTablaTotalBotones
 * turns those into the action buttons that every selected state allows. Each action (send, block,
 * unblock, history, delete, print summary, citas) asks for confirmation and runs its database work
 * between TransactionManager begin and commit, often in a background Task. Results return to the
 * FX thread through Platform.runLater, and much of the state is static in MainApp.
 */
package agro.tasclient.entorno.controller;
import agro.tasclient.MainApp;
import agro.tasclient.clientestablet.parcelasActualizar.Parcelas;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AlertUtils;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import org.apache.log4j.Logger;
import org.controlsfx.control.table.TableFilter;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.utils.FechaUtils;
import java.util.Arrays;
import java.util.Collection;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableRow;
import javafx.scene.layout.HBox;
import javafx.util.Callback;
import org.controlsfx.control.table.ColumnFilter;
import org.controlsfx.control.table.FilterPanel;
import org.controlsfx.control.table.FilterValue;
import javafx.beans.property.SimpleBooleanProperty;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.service.ConfiguradorTablaService;
import agro.tasclient.utils.Formatos;
import agro.tasclient.utils.Utils;
import java.time.LocalDate;
import javafx.beans.property.SimpleObjectProperty;
import org.apache.commons.lang3.StringUtils;
import agro.tasclient.utils.FormatUtils;
import javafx.scene.robot.Robot;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.SelectionMode;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Modality;
import javafx.stage.StageStyle;
import agro.tasclient.configuracion.service.TiposDocumentosService;
import agro.tasclient.hojaCampo.comun.Cargador;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.validaciones.Validador;
import agro.tasclient.utils.PopupUtils;
import es.agroseguro.tablet2020.model.datosvariables.CaracteristicasExplotacion;
import es.agroseguro.tablet2020.model.datosvariables.CicloCultivo;
import es.agroseguro.tablet2020.model.datosvariables.CodigoCertificado;
import es.agroseguro.tablet2020.model.datosvariables.CodigoReduccionRdtos;
import es.agroseguro.tablet2020.model.datosvariables.DatosVariables;
import es.agroseguro.tablet2020.model.datosvariables.DenominacionOrigen;
import es.agroseguro.tablet2020.model.datosvariables.Densidad;
import es.agroseguro.tablet2020.model.datosvariables.Destino;
import es.agroseguro.tablet2020.model.datosvariables.Edad;
import es.agroseguro.tablet2020.model.datosvariables.EdadCubierta;
import es.agroseguro.tablet2020.model.datosvariables.EdadEstructura;
import es.agroseguro.tablet2020.model.datosvariables.IndicadorGastosSalvamento;
import es.agroseguro.tablet2020.model.datosvariables.MaterialCubierta;
import es.agroseguro.tablet2020.model.datosvariables.MaterialEstructura;
import es.agroseguro.tablet2020.model.datosvariables.MedidaPreventiva;
import es.agroseguro.tablet2020.model.datosvariables.MetrosCuadrados;
import es.agroseguro.tablet2020.model.datosvariables.MetrosLineales;
import es.agroseguro.tablet2020.model.datosvariables.NumeroAniosDesdeDescorche;
import es.agroseguro.tablet2020.model.datosvariables.NumeroAniosDesdePoda;
import es.agroseguro.tablet2020.model.datosvariables.NumeroUnidades;
import es.agroseguro.tablet2020.model.datosvariables.Pendiente;
import es.agroseguro.tablet2020.model.datosvariables.PracticaCultural;
import es.agroseguro.tablet2020.model.datosvariables.Rotacion;
import es.agroseguro.tablet2020.model.datosvariables.SistemaConduccion;
import es.agroseguro.tablet2020.model.datosvariables.SistemaCultivo;
import es.agroseguro.tablet2020.model.datosvariables.SistemaProduccion;
import es.agroseguro.tablet2020.model.datosvariables.SistemaProteccion;
import es.agroseguro.tablet2020.model.datosvariables.TipoInstalacion;
import es.agroseguro.tablet2020.model.datosvariables.TipoMarcoPlantacion;
import es.agroseguro.tablet2020.model.datosvariables.TipoMasa;
import es.agroseguro.tablet2020.model.datosvariables.TipoPlantacion;
import es.agroseguro.tablet2020.model.datosvariables.TipoSubvencionDeclaradaParcela;
import es.agroseguro.tablet2020.model.datosvariables.TipoTerreno;
import es.agroseguro.tablet2020.model.datosvariables.ValorFijo;
import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.CapitalesAsegurados;
import es.agroseguro.tablet2020.model.predocumento.Cosecha;
import es.agroseguro.tipostablet2020.Ambito;
import es.agroseguro.tipostablet2020.SIGPAC;
import java.math.BigDecimal;
import javafx.scene.layout.VBox;
import agro.tasclient.hojaCampo.controller.HojaCampoFirmaConjuntaController;
import es.agroseguro.tablet2020.model.datosperitacion.CapacidadProductiva;
import es.agroseguro.tablet2020.model.datosperitacion.CodReduccion;
import es.agroseguro.tablet2020.model.datosperitacion.DatosPeritacion;
import es.agroseguro.tablet2020.model.datosperitacion.EstadoFenologico;
import es.agroseguro.tablet2020.model.datosperitacion.FechaRecoleccion;
import es.agroseguro.tablet2020.model.datosperitacion.FechaSiembraTrasplante;
import es.agroseguro.tablet2020.model.datosperitacion.Floracion;
import es.agroseguro.tablet2020.model.datosperitacion.IndicadorDO;
import es.agroseguro.tablet2020.model.datosperitacion.Marco;
import es.agroseguro.tablet2020.model.datosperitacion.MinIndem;
import es.agroseguro.tablet2020.model.datosperitacion.NumeroUnidadesM2;
import es.agroseguro.tablet2020.model.datosperitacion.POcupacion;
import es.agroseguro.tablet2020.model.datosperitacion.ParcelaRecolectada;
import es.agroseguro.tablet2020.model.datosperitacion.ParcelaSuperficie;
import es.agroseguro.tablet2020.model.datosperitacion.Polinizador;
import es.agroseguro.tablet2020.model.datosperitacion.PorcentajeMinIndem;
import es.agroseguro.tablet2020.model.datosperitacion.SistemaAlmacen;
import es.agroseguro.tablet2020.model.datosperitacion.ValorAsegurable;
import es.agroseguro.tablet2020.model.datosperitacion.VarPolinizador;
import es.agroseguro.tablet2020.model.predocumento.Asegurado;
import es.agroseguro.tablet2020.model.predocumento.Expediente;
import es.agroseguro.tablet2020.model.predocumento.ReferContratacion;
import es.agroseguro.tablet2020.model.tasacionhc.Cabecera;
import es.agroseguro.tablet2020.model.tasacionhc.CondicionadoRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.DatosAdicionales;
import es.agroseguro.tablet2020.model.tasacionhc.DatosAdicionalesExcel;
import es.agroseguro.tablet2020.model.tasacionhc.DocumentosAdjuntos;
import es.agroseguro.tablet2020.model.tasacionhc.Encargos;
import es.agroseguro.tablet2020.model.tasacionhc.EspecieCausante;
import es.agroseguro.tablet2020.model.tasacionhc.Firma;
import es.agroseguro.tablet2020.model.tasacionhc.Identificador;
import es.agroseguro.tablet2020.model.tasacionhc.MuestroElegido;
import es.agroseguro.tablet2020.model.tasacionhc.Peritacion;
import es.agroseguro.tablet2020.model.tasacionhc.ResultadoPeritacion;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgosTasar;
import es.agroseguro.tablet2020.model.tasacionhc.Siniestros;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionesAnteriores;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tipostablet2020.Croquis;
import es.agroseguro.tipostablet2020.DatoAdicionalAlfaNumerico;
import es.agroseguro.tipostablet2020.DatoAdicionalNumerico;
import es.agroseguro.tipostablet2020.DatosContacto;
import es.agroseguro.tipostablet2020.Direccion;
import es.agroseguro.tipostablet2020.MarcaImpresion;
import agro.stwa.ticket.model.ResumenImpresionDataBean;
import agro.stwa.ticket.model.ResumenImpresionDetalleDataBean;
import agro.stwa.ticket.model.ResumenesImpresionServiceBean;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;
import agro.tasclient.inspeccionSTC.service.InspeccionSTCService;
import com.itextpdf.text.DocumentException;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import javafx.scene.control.ButtonType;
import agro.impresionhc.sisco.pdf.dto.PlantillaTasacionHC;
import agro.impresionistc.sisco.pdf.dto.PlantillaInspeccionSTC;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.envios.service.EnviosService;
import agro.tasclient.historico.model.TablaHistorico;
import agro.tasclient.historico.service.HistoricoService;
import agro.tasclient.inspeccionSTC.dao.InspeccionSTCMapper;
import agro.tasclient.inspeccionSTC.service.InspeccionSTCJAXBService;
import agro.tasclient.utils.FilesUtils;
import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import agro.tasclient.clientestablet.parcelasActualizar.Parcela;
import agro.tasclient.dashboard.service.DashboardService;
import agro.tasclient.hojaCampo.conjunta.dao.TasacionConjuntaMapper;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaJAXBService;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaService;
import es.agroseguro.tablet2020.comunicacion.responseenvio.DocumentosRP;
import es.agroseguro.tablet2020.comunicacion.responseenvio.IdDocumentoRP;
import es.agroseguro.tablet2020.comunicacion.responseenvio.ResponseEnvio;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;
import java.sql.Timestamp;
import java.util.Objects;
import agro.tasclient.utils.EntornoExcel;
import es.agroseguro.tablet2020.comunicacion.responseenvio.Errores;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.image.Image;

public class EntornoController implements Initializable {

	// LOGGER
	private Logger LOGGER = Logger.getLogger(EntornoController.class);

	// POPUPS
	private final String PATH_POPUP = "/agro/tasclient/entorno/view/dialog/";
	/**
	 * Classpath locations of the dialog FXML files. Each one except POPUP_FIRMA_CONJUNTA is built
	 * by putting PATH_POPUP in front of the file name when the controller is created.
	 * POPUP_FIRMA_CONJUNTA points into the hojaCampo view folder instead.
	 */
	private final String POPUP_OPCIONES_ENTORNO = PATH_POPUP+"EntornoDialog_Opciones.fxml";
	private final String POPUP_OPCIONES_ENTORNO_TC = PATH_POPUP+"EntornoDialog_OpcionesTC.fxml";
	private final String POPUP_OPCIONES_ENTORNO_ISTC = PATH_POPUP+"EntornoDialog_OpcionesISTC.fxml";
	private final String POPUP_CITA_ENTORNO_CREAR = PATH_POPUP+"EntornoDialog_Cita_Crear.fxml";
	private final String POPUP_CITA_ENTORNO_BORRAR = PATH_POPUP+"EntornoDialog_Cita_Eliminar.fxml";
	private final String POPUP_MENSAJE_ENTORNO = PATH_POPUP+"MensajeEntorno.fxml";

	private final String POPUP_RESULTADO_MEDIO = PATH_POPUP+"EntornoDialog_ResultadoMedio.fxml";
	private final String POPUP_ENVIO_COMPLETO = PATH_POPUP+"EntornoDialog_EnvioCompleto.fxml";
	private final String POPUP_IMPRIMIR_RESUMEN = PATH_POPUP+"ImpresionResumenDialog.fxml";
	private final String POPUP_FIRMA_CONJUNTA = "/agro/tasclient/hojaCampo/view/HojaCampo_FirmaConjunta.fxml";
	private final String POPUP_MENSAJE_ENVIO_ENTORNO = PATH_POPUP + "EntornoDialog_MensajeEnvios.fxml";

	// STAGES
	private Stage opcionesEntorno = null;
	/**
	 * Stage of the cita dialog opened last by one of the showCita methods. hideCitaEntorno hides
	 * it and sets it back to null without a null check, so that method expects a dialog to be open
	 * when it is called.
	 */
	private Stage citaStage = null;
	/**
	 * Stage of the resultado medio dialog. It is created in accionResultadoMedio and hidden by
	 * hidePopupResultadoMedio, which expects it to exist already.
	 */
	private Stage resultadoMedioStage = null;

	// MAINAPP
	private MainApp mainApp;
	/**
	 * Reference to this controller, stored by setMainApp. The cell factories pass it to every
	 * custom cell, so setMainApp must run before the table builds its cells, or the cells get
	 * null.
	 */
	private EntornoController entornoControllerInstance;
	/**
	 * Set from outside through setRootController. comprobarEstado, accionEnviar, the options
	 * popups and the create actions all dereference it, so it must be set before any of them runs.
	 */
	private RootController rootController;

	/**
	 * While true, every change to the table items makes loadProgressFromFilters drop the whole
	 * selection. The deletion runnables set it to false while they remove rows from
	 * MainApp.oListEntornos. Each removal fires the items listener, which would otherwise clear
	 * selectedRecordMultiple in the middle of the loop that walks it.
	 */
	public boolean quitarFiltro = true;

	// Control
	private int filaSeleccionada;

	/**
	 * State codes of the checked rows, one entry per row with duplicates kept. They are read as
	 * ESTADO_ISTC when tipoDocumento is 3 and as ESTADO_HC otherwise. actualizarTablaTotalBotones
	 * counts them and looks them up in listaBotonesEstado, and controlPanelInferior checks them
	 * for "8".
	 */
	public ArrayList<String> key = new ArrayList<String>();
	/**
	 * One "fecha|hora" string per checked row, built by plain concatenation, so a row whose cita
	 * date and hour are both empty gives exactly "|". controlPanelInferior uses that to tell rows
	 * with a cita from rows without one.
	 */
	public ArrayList<String> keyCita = new ArrayList<String>();
	// Lista total de botones
	private ArrayList<String> listaTotalBotones = new ArrayList<String>();

	// Mapa estados y botones
	private static HashMap<String, List<String>> listaBotonesEstado = new HashMap<String, List<String>>();

	// Semaforos
	private boolean semafTipoDocumento = false;
	/**
	 * semafTipoDocumento and semafTipoVista gate the two combo listeners. While they are false,
	 * value changes made by code, such as refilling or setting the combos, are ignored instead of
	 * reloading the screen.
	 */
	private boolean semafTipoVista = false;
	/**
	 * Set once the two combo listeners are attached. Later calls to loadListadoTiposDocumentos,
	 * including the one the document listener makes itself, then do not add more listeners.
	 */
	private boolean listenersCombosCargados = false;
	/**
	 * The items list that already carries the change listener. When a document type change leaves
	 * the table with a different list object, a new listener is attached and this field moves to
	 * that list, so this path never gives one list two listeners.
	 */
	private ObservableList<Entorno> listaConListenerItems;

	// Checkbox de la cabecera de la tabla de entornos
	private final CheckBox headerCheckBoxEntorno = new CheckBox();

	/**
	 * Fixed columns created by initEntorno and reused by cargarLista. The configured data columns
	 * are rebuilt on every cargarLista call and are not kept in fields.
	 */
	private TableColumn<Entorno, Boolean> seleccionar;
	private TableColumn<Entorno, String> estado;
	private TableColumn<Entorno, String> revisarTasado;
	private TableColumn<Entorno, String> cita;
	private TableColumn<Entorno, String> tasacion;
	private TableColumn<Entorno, Boolean> opciones;
	private TableColumn<Entorno, String> rendimiento;
	private TableColumn<Entorno, Boolean> citar;


	/**
	 * Rows currently checked. actionEventImpl rebuilds it from the table's visible items, and the
	 * header checkbox fills it. The actions (send, print, delete, cita, history) take it as their
	 * input, and cleanSelected empties it.
	 */
	List<Entorno> selectedRecordMultiple = new ArrayList<Entorno>();

	/**
	 * Stage of the message popup opened last. The resumen, send, folder warning and other popups
	 * all store their stage here, so each hide method hides whichever of them was opened most
	 * recently.
	 */
	private Stage mensajeEntorno = null ;
	
	/**
	 * Checked rows in state "4", kept for accionFirmaConjunta. It is cleared on every change to
	 * the table items. When it is empty, accionFirmaConjunta rebuilds it from the checked rows in
	 * state "4".
	 */
	private ObservableList<Entorno> itemsSelected = FXCollections.observableArrayList();

	/**
	 * Choice made in the print summary popup through setOpcionImpresionResumen. aceptarResumen
	 * compares it with 1 to 4, and procesarYMarcarHojas passes it on when marking. It stays null
	 * until something sets it.
	 */
	private Integer opcionImpresionResumen = null ;
	/**
	 * Mail flag chosen in the same popup. It goes to marcarDocumentos together with the print
	 * option.
	 */
	private boolean opcionCorreoImpresionResumen = false;

	/**
	 * Static, so a new controller instance still finds the last filter. initTableFilter replaces
	 * it on each call, and generarExcelEntorno exports its filtered list.
	 */
	private static TableFilter<Entorno> tabf;
	
	/**
	 * Static map from each unchecked filter value to the column it belongs to. It survives screen
	 * reloads, so initTableFilter can uncheck the same values on the new filter.
	 * reiniciarFiltroTabla empties it.
	 */
	private static HashMap<Object, TableColumn> cacheFiltro = new HashMap<Object, TableColumn>();
	
	
    /**
     * Document type combo. Its items are the descriptions from ConfiguradorTablaService, and
     * codigoTipoDocumento turns the selected description back into the numeric
     * MainApp.tipoDocumento.
     */
    @FXML
    private ChoiceBox<String> listadoTiposDocumentos;
    
    /**
     * View combo for the chosen document type. Changing it stores that view as the selected one
     * and rebuilds the whole screen through mainApp.showEntornos.
     */
    @FXML
    private ChoiceBox<String> listadoTiposVistas;
    
    
	// Tabla Entornos
	@FXML
	private TableView<Entorno> tablaEntorno;

	// GRAFICAS

	@FXML
	private ProgressBar barraEntornoNuevas;

	/**
	 * The three bars show the share of new, open and pending rows out of their sum. loadProgress
	 * and loadProgressFromFilters set their progress and their accent colour.
	 */
	@FXML
	private ProgressBar barraEntornoAbiertas;

	@FXML
	private ProgressBar barraEntornoPendientes;

	@FXML
	private Label labelEntornoNuevas;

	@FXML
	private Label labelEntornoAbiertas;

	@FXML
	private Label labelEntornoPendientes;

	/**
	 * Totals for parcels, distinct references, surface and production. Which source fills them
	 * depends on the document type and on whether the screen was opened from the agenda.
	 */
	@FXML
	private Label labelEntornoParcelas;

	@FXML
	private Label labelEntornoReferencias;

	@FXML
	private Label labelEntornoSuperficie;

	@FXML
	private Label labelEntornoProduccion;

	/**
	 * Panels with the graphic and the surface totals. initEntorno shows the graphic only for
	 * document type 1 and hides the surface panel for type 3.
	 */
	@FXML
	private Pane panelEntornoGrafico;

	@FXML
	private Pane panelSuperficie;

	// BOTONES
	@FXML
	private Button botonFirmaConjunta;

	@FXML
	private Button botonImprimirResumen;

	@FXML
	private Button botonResultadoMedio;

	@FXML
	private Button botonEnviar;

	@FXML
	private Button botonBloquear;

	@FXML
	private Button botonDesbloquear;

	@FXML
	private Button botonPasarAHistorico;

	@FXML
	private Button botonISTC;

	@FXML
	private Button botonTasacionConjunta;

	@FXML
	private Button botonEliminar;

	/**
	 * Create button. initEntorno shows it for type 1 only, and inicializarBotonesDinamicos hides
	 * it again for types 2 and 3.
	 */
	@FXML
	private Button botonCrearHojaCampo;

	/**
	 * Public so other classes can reach it. controlPanelInferior decides its visibility from
	 * keyCita.
	 */
	@FXML
	public Button botonCitar;

	@FXML
	public Button botonCitarEliminar;

	/**
	 * loadDatos enables it only when the loaded list has rows, and swaps its style classes between
	 * the green and grey ones to match.
	 */
	@FXML
	private Button botonComprobarEstado;

	@FXML
	private Button botonExcel;

	/**
	 * Vertical scroll bar of the table, found by CSS lookup once the table has been laid out. Its
	 * position is saved in mainApp so it can be restored the next time the screen is built.
	 */
	private ScrollBar verticalBar;

	/**
	 * When false, redrawing a selection cell runs actionEventImpl to rebuild the selection from
	 * the model. Row redraws and checkbox clicks set it back to true, so that rebuild happens only
	 * after some other code has set it to false.
	 */
	private boolean fromButtonEntornoEstado;



	/**
	 * Initializes the controller class. This method is automatically called
	 * after the fxml file has been loaded.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {

	}

	/* Inicializar la aplicación */
	public void init() {

		// Limpiamos la instancia
	    MainApp.tasacionHC = null;
		// The working documents held in MainApp are dropped on entry, so a document opened earlier
		// is not carried into this screen.
		MainApp.inspeccionSTC = null;
		MainApp.tasacionHCConjunta = null;
		mainApp.setObjHojaCampoController(null);
		// Only a hint to the JVM. It runs after the references above are cleared, so those objects
		// can be collected.
		System.gc();


		// Errors and warnings from an earlier validation are cleared before anything else is
		// loaded.
		limpiarValidaciones();

		// Hides every action button. With an empty selection, nothing is shown again here.
		inicializarBotonesDinamicos();

		// listaTotalBotones must hold the ten candidate ids before actualizarTablaTotalBotones
		// removes the forbidden ones. listaBotonesEstado must be filled before that lookup, which
		// is why these two calls come next.
		loadTablaBotones();

		loadTablaBotonesEstado();

		// Fills MainApp.oListEntornos, binds it to the table and draws the header totals. The
		// fixed columns are created right afterwards by initEntorno.
		loadDatos();
		
		MainApp.cargaDatosEntornos=false;

		// Creates the fixed column objects. cargarLista, run from loadListadoTiposDocumentos
		// below, clears the columns and adds these same objects back among the configured ones.
		initEntorno();

		// The view combo is filled from the document combo's current value, so the document combo
		// has to be loaded first.
		loadComboTipoDocumento();
		loadComboTiposVistas();

		// Builds the final column set and, on the first call, attaches the combo listeners.
		loadListadoTiposDocumentos();

		// The filter must cover the final columns, so it is built after cargarLista.
		initTableFilter();

		// The scroll bar lookup is deferred with runLater, so it runs after the table already has
		// its columns and data.
		crearScrollVertical();


		// Records which list got the listener below, so a later document type change can tell
		// whether the table's list object was replaced.
		listaConListenerItems = tablaEntorno.getItems();
		// Listener tabla (cuando se añade o actualiza un elemento)
		tablaEntorno.getItems().addListener(new ListChangeListener<Entorno>() {
			@Override
			public void onChanged(javafx.collections.ListChangeListener.Change<? extends Entorno> c) {
				// One pass per sub-change. Each pass resets the selection, hides the buttons and
				// recomputes the header from the visible rows, so a batch change repeats that
				// work.
				while (c.next()) {

					// The remembered state "4" rows are dropped, because the rows they refer to
					// may have left the list.
					itemsSelected.clear();

					listaTotalBotones.clear();
					deshabilitarBotones();

					loadProgressFromFilters();
				}
			}
		});

		// Any change of columns, including both the clear and the addAll in cargarLista, builds
		// the TableFilter again so it covers the current columns.
		tablaEntorno.getColumns().addListener(new ListChangeListener<TableColumn<Entorno,?>>() {
			@Override
			public void onChanged(ListChangeListener.Change<? extends TableColumn<Entorno,?>> change) {
				initTableFilter();
			}
		});


		// LISTENER DEL CHECKBOX DE LA CABECERA DE LA TABLA
		headerCheckBoxEntorno.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {


				// Buttons are hidden and the id list is reset first. actualizarTablaTotalBotones
				// below then trims the list to what the selected states allow.
				inicializarBotonesDinamicos();

				loadTablaBotones();

				// Checking the header selects every visible row that is not in state "9" or "10".
				if (headerCheckBoxEntorno.isSelected()) {

					key.clear();
					keyCita.clear();
					selectedRecordMultiple.clear();

					// Each visible row is compared with every entry of MainApp.oListEntornos, so
					// the work grows with rows times entries. A visible row is added once for each
					// entry whose key fields equal its own.
					for (int i = 0; i < tablaEntorno.getItems().size(); i++) {
						for (int j = 0; j < MainApp.oListEntornos.size(); j++) {

							String estadoFila = (MainApp.tipoDocumento == 3 ? tablaEntorno.getItems().get(i).getESTADO_ISTC() : tablaEntorno.getItems().get(i).getESTADO_HC());

							if (MainApp.tipoDocumento == 3) {
								// Inspections are matched by line, reference, year and inspection
								// number.
								if (tablaEntorno.getItems().get(i).getLINEA().equals(MainApp.oListEntornos.get(j).getLINEA())
										&&
										tablaEntorno.getItems().get(i).getREFERENCIA_POLIZA().equals(MainApp.oListEntornos.get(j).getREFERENCIA_POLIZA())
										&&
										tablaEntorno.getItems().get(i).getANIO().equals(MainApp.oListEntornos.get(j).getANIO())
										&&
										tablaEntorno.getItems().get(i).getINSPECCION().equals(MainApp.oListEntornos.get(j).getINSPECCION())
										&&
										(!estadoFila.equals("9"))
										&&
										(!estadoFila.equals("10"))) {

									// The state goes into key and the matched entry is ticked, so
									// the checkbox column shows it checked after the refresh
									// below.
									key.add(estadoFila);

									//Actualizamos la posicion a true
									MainApp.oListEntornos.get(j).setSeleccionar(true);

									selectedRecordMultiple.add(tablaEntorno.getItems().get(i));
								}
							} else {

								// Other documents are matched by line, reference, sheet, parcel
								// and field sheet number.
								if (tablaEntorno.getItems().get(i).getLINEA().equals(MainApp.oListEntornos.get(j).getLINEA())
										&&
										tablaEntorno.getItems().get(i).getREFERENCIA_POLIZA().equals(MainApp.oListEntornos.get(j).getREFERENCIA_POLIZA())
										&&
										tablaEntorno.getItems().get(i).getN_HOJA().equals(MainApp.oListEntornos.get(j).getN_HOJA())
										&&
										tablaEntorno.getItems().get(i).getN_PARCELA().equals(MainApp.oListEntornos.get(j).getN_PARCELA())
										&&
										tablaEntorno.getItems().get(i).getHOJA_CAMPO().equals(MainApp.oListEntornos.get(j).getHOJA_CAMPO())
										&&
										(!estadoFila.equals("9"))
										&&
										(!estadoFila.equals("10"))) {

									key.add(estadoFila);

									// Cita keys are collected only for types other than 3. This
									// agrees with controlPanelInferior, which shows no cita
									// buttons for type 3.
									keyCita.add(tablaEntorno.getItems().get(i).getCita_fecha() + "|" + tablaEntorno.getItems().get(i).getCita_hora());

									//Actualizamos la posicion a true
									MainApp.oListEntornos.get(j).setSeleccionar(true);

									selectedRecordMultiple.add(tablaEntorno.getItems().get(i));

								}
							}

						}
					}

					// If no row qualified, for example when every visible row is in state 9 or 10,
					// the keys and buttons stay empty.
					if (selectedRecordMultiple == null || selectedRecordMultiple.isEmpty()) {
						listaTotalBotones.clear();
						key.clear();
						keyCita.clear();
					}

				} else {

					// Unchecking the header clears the selection and unticks every loaded entry,
					// not only the visible ones.
					listaTotalBotones.clear();
					key.clear();
					keyCita.clear();
					selectedRecordMultiple.clear();

					//Actualizamos la posicion a false
					for(int i = 0; i < MainApp.oListEntornos.size(); i++) {
						MainApp.oListEntornos.get(i).setSeleccionar(false);
					}

				}

				// Redraws so the row styles and checkboxes match the model, then derives the
				// action buttons and the cita buttons from the new keys.
				tablaEntorno.refresh();

				actualizarTablaTotalBotones();

				controlPanelInferior();

			}

		});

		// Mouse wheel scrolling over the cells is swallowed. Only events whose target class name
		// contains "ScrollBarSkin" go through, so scrolling works only on the scroll bar itself.
		tablaEntorno.addEventFilter(ScrollEvent.SCROLL, new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				// The target's class name is checked as a string, so a skin class with a different
				// name would also have its scroll events consumed.
				if(!event.getTarget().getClass().getName().contains("ScrollBarSkin")) event.consume();
			}
		});

		// The style class and the placeholder text apply when the table has no rows.
		tablaEntorno.getStyleClass().add("tablaSinContenido");
		tablaEntorno.setPlaceholder(new Label("Actualmente no dispone de trabajos pendientes."));
	}

	/**
	 * The lookup runs later on the FX thread because the scroll bar is a skin node that exists
	 * only after CSS has been applied, and applyCss forces that first. The saved position is
	 * restored, and every later move is written back to mainApp.
	 */
	private void crearScrollVertical() {
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				//Scroll Vertical
				tablaEntorno.applyCss();
				verticalBar = (ScrollBar) tablaEntorno.lookup(".scroll-bar:vertical");
				verticalBar.setValue(mainApp.getValorPosicionScrollEntornos());
				verticalBar.valueProperty().addListener(new ChangeListener<Number>() {
					@Override
					public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) {
						mainApp.setValorPosicionScrollEntornos(newValue.doubleValue());
					}
				});

			}
		});
	}

	/* COMPROBAR ESTADOS A TRAVÉS DE WEBSERVICE - ACTUALIZAR ENTORNOS */
	@FXML
	public void comprobarEstado(){

		// With a session, the check runs in a background task. Without one, RootController.opcion
		// is set to "COMPROBAR ESTADO", this controller is passed to rootController, and the
		// private area screen is shown instead.
		if(MainApp.logueo) {

		// The current transaction is closed before the work moves to another thread, and the task
		// closes it again when it ends.
		TransactionManager.INSTANCE.close();

		Task tarea = new Task<Object>() {
			@Override
			protected Void call() throws Exception {
				// A one second pause comes before the web service call. The task is handed to
				// mainApp.taskProgressBar to run.
				Thread.sleep(1000);
				// Consultar al servicio el estado de las hojas de campo
				llamadaWebServiceEstadoHojasCampo();
				TransactionManager.INSTANCE.close();
				return null;
			}

		};

		mainApp.taskProgressBar(tarea);

	}else {
		/* Sin sesion iniciada: se pasa por el area privada */
		rootController.opcion = "COMPROBAR ESTADO";
		rootController.setEntornoController(this);
		mainApp.showAreaPrivada();
	}
}

	/**
	 * Called from the background task. The service returns either a Parcelas object or, on
	 * failure, a value that is cast to String and shown as the warning text. The alert is posted
	 * to the FX thread with runLater.
	 */
	public void llamadaWebServiceEstadoHojasCampo() {

		EntornoService service = new EntornoService();

		Object respuesta = service.obtenerRespuestaEstadoHojasCampo();
		if(respuesta instanceof  Parcelas){
			procesarRespuesta((Parcelas) respuesta,service);
		} else {
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					/* ALERT DE ERROR */
					AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR COMPROBAR ESTADO", "Error", (String) respuesta,
							true, null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
				}
			});
		}
	}

	/**
	 * Stores the pending parcels and flags the matching rows inside one transaction. On any
	 * exception it logs, rolls back and shows a warning instead of the success message.
	 */
	private void procesarRespuesta(Parcelas respuesta, EntornoService service) {
		try {
			TransactionManager.INSTANCE.begin();
			service.insertarParcelasPendientes(respuesta);
			mostrarPostItParcelasPendientes(respuesta);
			TransactionManager.INSTANCE.commit();
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "COMPROBACION OK", "",
							"Proceso realizado correctamente", true, null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
				}
			});
		} catch (Exception e){
			LOGGER.error("ERROR proceso de comprobacion estado: ",e);
			e.printStackTrace();
			TransactionManager.INSTANCE.rollback();
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					/* ALERT DE ERROR */
					AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR PROCESO", "Error",
							"Ocurrió un error al realizar la comprobación", true, null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
				}
			});
		}
	}

	/**
	 * A row is flagged when its HOJA_CAMPO equals the string form of a parcel's hojaCampo and its
	 * trimmed ESTADO_HC is not "7". The flag "S" is set both on the row and in the database.
	 * Commit and table refresh happen only when at least one row changed.
	 */
	private void mostrarPostItParcelasPendientes(Parcelas respuesta) throws Exception {
		boolean actualizado = false;
		EntornoService service = new EntornoService();
		TransactionManager.INSTANCE.begin();
		for(Entorno entorno : MainApp.oListEntornos){
			// The parcel list is streamed again for every row, so the cost grows with rows times
			// parcels.
			if(respuesta.stream().filter(parcela -> parcela.getHojaCampo().toString().equals(entorno.getHOJA_CAMPO())).findFirst().isPresent()) {
				if(!entorno.getESTADO_HC().trim().equals("7")){
					entorno.setREVISARTASADO("S");
					service.actualizarRevisarTasadoTasacionesDetalle("S",Integer.valueOf(entorno.getPLAN()),
							entorno.getREFERENCIA_POLIZA(),entorno.getNIF_ASEGURADO(),Integer.valueOf(entorno.getHOJA_CAMPO()));
					actualizado = true;
				}
			}
		}
		if(actualizado){
			TransactionManager.INSTANCE.commit();
			tablaEntorno.refresh();
		}
	}


	/**
	 * Resets listaTotalBotones to the ten action ids that state rules may show. The cita and
	 * create buttons are handled elsewhere. It must run before actualizarTablaTotalBotones, which
	 * only removes ids and never adds them.
	 */
	public void loadTablaBotones() {
		listaTotalBotones.clear();

		listaTotalBotones.add("botonFirmaConjunta");
		listaTotalBotones.add("botonImprimirResumen");
		listaTotalBotones.add("botonResultadoMedio");
		listaTotalBotones.add("botonEnviar");
		listaTotalBotones.add("botonBloquear");
		listaTotalBotones.add("botonDesbloquear");
		listaTotalBotones.add("botonPasarAHistorico");
		listaTotalBotones.add("botonTasacionConjunta");
		listaTotalBotones.add("botonISTC");
		listaTotalBotones.add("botonEliminar");

	}

	/**
	 * This maps each state code to the button ids it forbids. The map is static and shared by
	 * all instances, so it is cleared and refilled on every init.
	 */
	public void loadTablaBotonesEstado() {
		listaBotonesEstado.clear();

		// Estado 1
		List<String> equals1 = new ArrayList<String>();

		equals1.add("botonFirmaConjunta");
		equals1.add("botonImprimirResumen");
		equals1.add("botonResultadoMedio");
		equals1.add("botonEnviar");
		equals1.add("botonBloquear");
		equals1.add("botonDesbloquear");
		equals1.add("botonPasarAHistorico");

		// State 1 forbids seven ids, leaving botonTasacionConjunta, botonISTC and botonEliminar.
		listaBotonesEstado.put("1", equals1);

		// Estado 2
		List<String> equals2 = new ArrayList<String>();

		equals2.add("botonISTC");
		equals2.add("botonTasacionConjunta");
		equals2.add("botonFirmaConjunta");

		equals2.add("botonImprimirResumen");
		equals2.add("botonResultadoMedio");
		equals2.add("botonEnviar");
		equals2.add("botonBloquear");
		equals2.add("botonDesbloquear");
		equals2.add("botonPasarAHistorico");

		// State 2 forbids nine ids, leaving only botonEliminar.
		listaBotonesEstado.put("2", equals2);

		// Estado 4
		List<String> equals4 = new ArrayList<String>();

		equals4.add("botonISTC");
		equals4.add("botonTasacionConjunta");

		equals4.add("botonImprimirResumen");
		equals4.add("botonEnviar");
		equals4.add("botonBloquear");
		equals4.add("botonDesbloquear");
		equals4.add("botonPasarAHistorico");

		// State 4 leaves botonFirmaConjunta, botonResultadoMedio and botonEliminar. The joint
		// signature action picks its rows from this state.
		listaBotonesEstado.put("4", equals4);

		// Estado 3
		List<String> equals3 = new ArrayList<String>();

		equals3.add("botonISTC");
		equals3.add("botonTasacionConjunta");

		equals3.add("botonFirmaConjunta");
		equals3.add("botonEnviar");
		equals3.add("botonBloquear");
		equals3.add("botonDesbloquear");
		equals3.add("botonPasarAHistorico");
		equals3.add("botonEliminar");

		// State 3 leaves botonImprimirResumen and botonResultadoMedio.
		listaBotonesEstado.put("3", equals3);

		// Estado 6
		List<String> equals6 = new ArrayList<String>();

		equals6.add("botonISTC");
		equals6.add("botonTasacionConjunta");

		equals6.add("botonFirmaConjunta");
		equals6.add("botonDesbloquear");
		equals6.add("botonEliminar");
		equals6.add("botonPasarAHistorico");

		// State 6 leaves botonImprimirResumen, botonResultadoMedio, botonEnviar and botonBloquear.
		// accionBloquear looks for rows in this state.
		listaBotonesEstado.put("6", equals6);

		// Estado 5
		List<String> equals5 = new ArrayList<String>();

		equals5.add("botonISTC");
		equals5.add("botonTasacionConjunta");

		equals5.add("botonFirmaConjunta");
		equals5.add("botonEnviar");
		equals5.add("botonBloquear");
		equals5.add("botonImprimirResumen");
		equals5.add("botonResultadoMedio");
		equals5.add("botonPasarAHistorico");
		equals5.add("botonEliminar");

		// State 5 leaves only botonDesbloquear, whose action moves rows in state 5 back to 6.
		listaBotonesEstado.put("5", equals5);

		// Estado 7
		List<String> equals7 = new ArrayList<String>();

		equals7.add("botonFirmaConjunta");
		equals7.add("botonEnviar");
		equals7.add("botonBloquear");
		equals7.add("botonDesbloquear");

		equals7.add("botonTasacionConjunta");
		equals7.add("botonISTC");

		equals7.add("botonEliminar");

		// State 7 leaves botonImprimirResumen, botonResultadoMedio and botonPasarAHistorico.
		// accionHistorico acts on rows in this state.
		listaBotonesEstado.put("7", equals7);

		// Estado 8
		List<String> equals8 = new ArrayList<String>();

		equals8.add("botonFirmaConjunta");
		equals8.add("botonEnviar");
		equals8.add("botonBloquear");
		equals8.add("botonDesbloquear");

		equals8.add("botonTasacionConjunta");
		equals8.add("botonImprimirResumen");
		equals8.add("botonISTC");
		equals8.add("botonPasarAHistorico");

		equals8.add("botonEliminar");

		// State 8 leaves only botonResultadoMedio.
		listaBotonesEstado.put("8", equals8);

		// Estado 9
		List<String> equals9 = new ArrayList<String>();

		equals9.add("botonEliminar");

		// States 9 and 10 forbid only botonEliminar, but the selection code refuses rows in these
		// states, so they seldom reach key. A code missing from the map forbids nothing.
		listaBotonesEstado.put("9", equals9);

		// Estado 10
		List<String> equals10 = new ArrayList<String>();

		equals10.add("botonEliminar");

		listaBotonesEstado.put("10", equals10);

	}

    /**
     * Hides every action button, then shows botonFirmaConjunta only when two or more rows are
     * selected, all of them are in state "4", and the document type is not 3. The loop hides it
     * and stops at the first row in any other state.
     */
    public void inicializarBotonesDinamicos() {
        deshabilitarBotones();
        if (selectedRecordMultiple.size() >= 2) {
            for (Entorno entorno : selectedRecordMultiple) {
                String estado = MainApp.tipoDocumento == 3 ? entorno.getESTADO_ISTC() : entorno.getESTADO_HC();
                if (!estado.equals("4")) {
                    botonFirmaConjunta.setVisible(false);
                    break;
                } else if (MainApp.tipoDocumento != 3) {
                    botonFirmaConjunta.setVisible(true);
                }
            }
        } else {
            botonFirmaConjunta.setVisible(false);
        }
        // Types 2 and 3 are not offered the create button. This method does not show it for type 1
        // either; initEntorno does that.
        if (MainApp.tipoDocumento == 2 || MainApp.tipoDocumento == 3) {
            botonCrearHojaCampo.setVisible(false);
        }
    }

    /**
     * Hides the twelve action and cita buttons. The create, Excel and check state buttons are left
     * as they are.
     */
    private void deshabilitarBotones() {
        botonImprimirResumen.setVisible(false);
        botonResultadoMedio.setVisible(false);
        botonEnviar.setVisible(false);
        botonBloquear.setVisible(false);
        botonDesbloquear.setVisible(false);
        botonPasarAHistorico.setVisible(false);
        botonISTC.setVisible(false);
        botonTasacionConjunta.setVisible(false);
        botonEliminar.setVisible(false);
        botonCitar.setVisible(false);
        botonFirmaConjunta.setVisible(false);
        botonCitarEliminar.setVisible(false);
    }

    /**
     * A button survives only if no selected state forbids it, so what is visible is what all
     * selected states allow together. Example: key ["1","6"] first removes state 1's seven ids,
     * leaving botonTasacionConjunta, botonISTC and botonEliminar; state 6 then removes those
     * three, so nothing is shown. Count rules and grouping rules follow, and then the document
     * type decides which surviving ids become visible.
     */
    public void actualizarTablaTotalBotones() {
        inicializarBotonesDinamicos();
        for (int i = 0; i < key.size(); i++) {
            List<String> listaEstado = listaBotonesEstado.get(key.get(i));
            if (listaEstado != null) { // cualquier estado no incluido en la misma te genera listaEstado a null
                for (int j = 0; j < listaEstado.size(); j++) {
                    if (listaTotalBotones.contains(listaEstado.get(j))) {
                        listaTotalBotones.remove(listaEstado.get(j));
                    }
                }
            }
        }

        // Counting rules: a joint appraisal needs at least two rows in state 1, firma conjunta at
        // least two in state 4, and resultado medio at least two rows in any state. Example: key
        // ["4","4"] keeps firma conjunta, resultado medio and eliminar.
        int count4 = 0;
        int count1 = 0;
        for (int i = 0; i < key.size(); i++) {
            if ("1".equals(key.get(i))) {
                count1++;
            } else if ("4".equals(key.get(i))) {
                count4++;
            }
        }

        //TASACION CONJUNTA 
        if (listaTotalBotones.contains("botonTasacionConjunta") && count1 < 2) {
            listaTotalBotones.remove("botonTasacionConjunta");
        }
        //RESULTADO MEDIO 
        if (listaTotalBotones.contains("botonResultadoMedio") && key.size() <= 1) {
            listaTotalBotones.remove("botonResultadoMedio");
        }

        //FIRMA CONJUNTA
        if (listaTotalBotones.contains("botonFirmaConjunta") && count4 < 2) {
            listaTotalBotones.remove("botonFirmaConjunta");
        }

        // IMPRESION CONJUNTA
        if (listaTotalBotones.contains("botonImprimirResumen")) {
            // The summary can be printed only if every pair of selected rows shares the reference
            // and the insured NIF. The first mismatch removes the id, and later removals of the
            // same id change nothing.
            for (int j = 0; j < selectedRecordMultiple.size(); j++) {
                for (int k = 0; k < j; k++) {
                    if (!(selectedRecordMultiple.get(j).getREFERENCIA_POLIZA().equals(selectedRecordMultiple.get(k).getREFERENCIA_POLIZA()))
                            || !(selectedRecordMultiple.get(j).getNIF_ASEGURADO().equals(selectedRecordMultiple.get(k).getNIF_ASEGURADO()))) {
                        listaTotalBotones.remove("botonImprimirResumen");
                        break;
                    }
                }
            }
        }

        // Type 2 hides the create button here as well, whatever the selection.
        if (MainApp.tipoDocumento == 2) {
            botonCrearHojaCampo.setVisible(false);
        }

        // CARGA DE VISUALIZACION DE TODOS LOS NUEVOS BOTONES, QUE NO SUPONGAN UN PROBLEMA CON LAS REGLAS ANTERIORES
        for (int i = 0; i < listaTotalBotones.size(); i++) {
            // Only ids still in the list reach this point. Firma conjunta, resumen, resultado
            // medio, ISTC and joint appraisal need type 1. Send, block, unblock and history need
            // type 1 or 3. Eliminar is shown for any type.
            switch (listaTotalBotones.get(i)) {
                case "botonFirmaConjunta":
                    if (MainApp.tipoDocumento == 1) {
                        botonFirmaConjunta.setVisible(true);
                    } else {
                        botonFirmaConjunta.setVisible(false);
                    }
                    break;
                case "botonImprimirResumen":
                    if (MainApp.tipoDocumento == 1) {
                        botonImprimirResumen.setVisible(true);
                    } else {
                        botonImprimirResumen.setVisible(false);
                    }
                    break;
                case "botonResultadoMedio":
                    if (MainApp.tipoDocumento == 1) {
                        botonResultadoMedio.setVisible(true);
                    } else {
                        botonResultadoMedio.setVisible(false);
                    }
                    break;
                case "botonEnviar":
                    if (MainApp.tipoDocumento == 1 || MainApp.tipoDocumento == 3) {
                        botonEnviar.setVisible(true);
                    } else {
                        botonEnviar.setVisible(false);
                    }
                    break;
                case "botonBloquear":
                    if (MainApp.tipoDocumento == 1 || MainApp.tipoDocumento == 3) {
                        botonBloquear.setVisible(true);
                    } else {
                        botonBloquear.setVisible(false);
                    }
                    break;
                case "botonDesbloquear":
                    if (MainApp.tipoDocumento == 1 || MainApp.tipoDocumento == 3) {
                        botonDesbloquear.setVisible(true);
                    } else {
                        botonDesbloquear.setVisible(false);
                    }
                    break;
                case "botonPasarAHistorico":
                    if (MainApp.tipoDocumento == 1 || MainApp.tipoDocumento == 3) {
                        botonPasarAHistorico.setVisible(true);
                    } else {
                        botonPasarAHistorico.setVisible(false);
                    }
                    break;
                case "botonISTC":
                    if (MainApp.tipoDocumento == 1) {
                        botonISTC.setVisible(true);
                    } else {
                        botonISTC.setVisible(false);
                    }
                    break;
                case "botonTasacionConjunta":
                    if (MainApp.tipoDocumento == 1) {
                        botonTasacionConjunta.setVisible(true);
                    } else {
                        botonTasacionConjunta.setVisible(false);
                    }
                    break;
                case "botonEliminar":
                    botonEliminar.setVisible(true);
                    break;
            }
        }
        // Resultado medio is hidden again when any two selected rows differ in LINEA, or when the
        // model of the lower-index row of a pair resolves to "Inmediata" through HojaCampoService.
        // That service is called once for each pair checked.
        if (botonResultadoMedio.isVisible()) {
            for (int j = 0; j < selectedRecordMultiple.size(); j++) {
                for (int k = 0; k < j; k++) {
                    if (!(selectedRecordMultiple.get(j).getLINEA().equals(selectedRecordMultiple.get(k).getLINEA()))
                            || new HojaCampoService().obtenerTipoDocumento(Integer.parseInt(selectedRecordMultiple.get(k).getMODELO())).equals("Inmediata")) {
                        botonResultadoMedio.setVisible(false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the fixed columns for MainApp.tipoDocumento, with the selection column first and
     * the options column last. The state, review, cita, citar, tasación and rendimiento columns
     * are added depending on the type, and the header panels and the create button are shown or
     * hidden to match.
     */
    public void initEntorno() {
        if (tablaEntorno != null) {
            tablaEntorno.getColumns().clear();
        }
//=====================================================================================================================
// 										RELLENO DE LAS COLUMNAS
//						   				   PRIMERA COLUMNA: PARA SELECCIONAR LOS ELEMENTOS
        tablaEntorno.setEditable(true);
        // The selection column goes in for every type, before any type-specific column.
        addColumnSeleccionar();

        if (MainApp.tipoDocumento == 1) {
            panelEntornoGrafico.setVisible(true);
            panelSuperficie.setVisible(true);
            addColumnEstado();
            addColumnRevisarTasado();
            addColumnCita();
            addColumnCitar();
            addColumnTasacion();
            addColumnRendimiento();
            this.botonCrearHojaCampo.setVisible(true);
            this.botonExcel.setVisible(true);

        } else if (MainApp.tipoDocumento == 3) {
            panelEntornoGrafico.setVisible(false);
            panelSuperficie.setVisible(false);
            this.botonCrearHojaCampo.setVisible(false);
            this.botonExcel.setVisible(true);
            addColumnEstado();
        } else {
            panelEntornoGrafico.setVisible(false);
            panelSuperficie.setVisible(true);
            this.botonCrearHojaCampo.setVisible(false);
            this.botonExcel.setVisible(true);
            addColumnCita();
            addColumnCitar();
            addColumnTasacion();
            addColumnRendimiento();
        }

        addColumnOpciones();

        // MainApp.tipologia mirrors the document type, and the state actions branch on it rather
        // than on tipoDocumento.
        MainApp.tipologia = MainApp.tipoDocumento;
    }

    /**
     * When there are remembered filter choices and the previous filter was hiding rows, a new
     * TableFilter is built, each cached value is unchecked in its column, and the filter runs
     * before the totals are recomputed. Otherwise the cache starts empty and a plain filter is
     * built. Either way, listeners are then attached to record future unchecks.
     */
    public void initTableFilter() {
        if (cacheFiltro.size() > 0 && tabf != null &&  tabf.getBackingList().size() != tabf.getFilteredList().size()) {
            tabf = TableFilter.forTableView(tablaEntorno).apply();
            for (Object c : cacheFiltro.keySet()) {
                tabf.unselectValue(cacheFiltro.get(c), c);
                // The lookup finds the filter whose column header text equals the cached column's
                // text, ignoring case. get() throws if no column has that text.
                ColumnFilter filtro = (ColumnFilter) tabf.getColumnFilters().stream()
                        .filter(p -> ((ColumnFilter) p).getTableColumn().getText().equalsIgnoreCase(cacheFiltro.get(c).getText()))
                        .findFirst().get();

                // ControlsFX 11 puts the filter icon on filtro's column itself in executeFilter() below.
            }
            // Runs the filter once after all cached values have been unchecked, then recomputes
            // the totals from the rows it leaves.
            tabf.executeFilter();
            loadProgressFromFilters();
        } else {
            cacheFiltro = new HashMap<Object, TableColumn>();
            tabf = TableFilter.forTableView(tablaEntorno).apply();
        }

        // recuerda los valores desmarcados de cada filtro para poder restaurarlos
        tabf.getColumnFilters().forEach(f -> {
            ((ColumnFilter) f).getFilterValues().addListener((ListChangeListener<FilterValue>) (change) -> {
                while (change.next()) {
                    // Only the element at getFrom() of each change is read. An unchecked value is
                    // stored with its column, and a checked one is removed. The map is keyed by
                    // value alone, so the same value in two columns shares one entry and the last
                    // write wins.
                    if (change.getList().size() > 0 && change.getList().size() > change.getFrom()) {
                        if (!((FilterValue) change.getList().get(change.getFrom())).selectedProperty().get()) {
                            cacheFiltro.put(((FilterValue) change.getList().get(change.getFrom())).getValue(), f.getTableColumn());
                        } else {
                            cacheFiltro.remove(((FilterValue) change.getList().get(change.getFrom())).getValue());
                        }
                    }
                }
            });
        });
    }

    /**
     * Builds the selection column, whose header holds a label and the header checkbox. Each cell
     * is bound to the row's seleccionar property, and the row factory that styles checked rows is
     * installed here.
     */
    private void addColumnSeleccionar() {
        HBox seleAll = new HBox();
        Label seleAlllabel = new Label("SELEC.\n TODAS  ");

        seleAll.getChildren().addAll(seleAlllabel, headerCheckBoxEntorno);
        seleAll.setSpacing(2);
        seleAlllabel.setStyle("-fx-font-size: 10; -fx-text-alignment: CENTER;");

        this.seleccionar = new TableColumn<>(" ");
        this.seleccionar.setGraphic(seleAll);
        this.seleccionar.setId("Seleccionar");
        this.seleccionar.setReorderable(false);
        this.seleccionar.setMinWidth(65);
        this.seleccionar.setPrefWidth(65);
        // The value is the Entorno's own property, so ticking the checkbox writes straight into
        // the model object.
        this.seleccionar.setCellValueFactory(features -> getSeleccionarValue(features));
        this.seleccionar.setSortable(false);

        // createSeleccionarCell receives the header box so each redraw can put it back as the
        // column graphic.
        this.seleccionar.setCellFactory(column -> createSeleccionarCell(seleAll, column));

        // The row factory is replaced on every call, so the checked-row styling belongs to
        // whichever selection column was built last.
        this.tablaEntorno.setRowFactory(new Callback<TableView<Entorno>, TableRow<Entorno>>() {
            @Override
            public TableRow<Entorno> call(TableView<Entorno> param) {

                TableRow<Entorno> row = new TableRow<Entorno>() {
                    @Override
                    protected void updateItem(Entorno item, boolean empty) {
                        super.updateItem(item, empty);
                        // Every row redraw sets the flag to true, which stops
                        // createSeleccionarCell from rebuilding the selection on plain redraws.
                        fromButtonEntornoEstado = true;
                        // Checked rows get the green style class, bold text and a background that
                        // depends on MainApp.estiloSeleccionado. Any other row loses that class and
                        // has its inline style cleared.
                        if (item != null && item.isSeleccionar()) {

                            // The green class replaces the main background class, and the inline
                            // colour follows the theme: a grey tone when
                            // MainApp.estiloSeleccionado is 2, a light green otherwise.
                            this.getStyleClass().remove("fondoColorPrincipal");
                            this.getStyleClass().add("fondoColorVerde3");
                            if (MainApp.estiloSeleccionado == 2) {
                                this.setStyle(" -fx-font-weight: bold;  -fx-background-color: #BBBBAA;");
                            } else {
                                this.setStyle(" -fx-font-weight: bold;  -fx-background-color: #D6EEDD;");
                            }
                        } else {
                            // Unchecked rows drop the green class and any inline style, so a
                            // reused row cell does not keep the look of the row it showed before.
                            this.getStyleClass().removeAll("fondoColorVerde3");
                            this.setStyle("");
                        }
                    }
                };

                return row;
            }
        }
        );
    }

    /**
     * Rows in state "9" or "10" cannot be checked: the event, when there is one (a redraw passes
     * null), is consumed and the check is undone before any selection state changes.
     */
    void actionEventImpl(int filaSeleccionada, Event event) {
        Entorno entorno = this.tablaEntorno.getItems().get(filaSeleccionada);
        String estado = MainApp.tipoDocumento == 3 ? entorno.getESTADO_ISTC() : entorno.getESTADO_HC();

        if (estado.equals("9") || estado.equals("10")) {
            if (event != null) event.consume();
            entorno.setSeleccionar(false);
        } else {
            // The selection is rebuilt from scratch from the visible items whose seleccionar is
            // true, so rows hidden by the filter drop out of it.
            selectedRecordMultiple.clear();

            Object[] options = tablaEntorno.getItems().stream()
                    .filter((entorno1) -> (entorno1.isSeleccionar()))
                    .toArray();

            // Arrays.asList over the Object array is cast to a collection of Entorno. The stream
            // holds only Entorno values, so the cast is valid.
            List<?> listHC = Arrays.asList(options);
            selectedRecordMultiple.addAll((Collection<? extends Entorno>) listHC);

            // The candidate ids are reset before the buttons are recomputed for the new selection.
            loadTablaBotones();
            this.filaSeleccionada = filaSeleccionada;
            inicializarBotonesDinamicos();
            String estadoActual = MainApp.tipoDocumento == 3 ? this.tablaEntorno.getItems().get(filaSeleccionada).getESTADO_ISTC() : this.tablaEntorno.getItems().get(filaSeleccionada).getESTADO_HC();
            // Checked: the state keys and cita keys are rebuilt from the whole selection, and the
            // row is selected in the table's selection model.
            if (this.tablaEntorno.getItems().get(filaSeleccionada).isSeleccionar()) {
                key.clear();
                selectedRecordMultiple.stream().forEach(p1 -> key.add(MainApp.tipoDocumento == 3 ? p1.getESTADO_ISTC() : p1.getESTADO_HC()));

                keyCita.clear();
                selectedRecordMultiple.stream().forEach(p2 -> keyCita.add(p2.getCita_fecha() + "|" + p2.getCita_hora()));

                // Selecting the row here is what lets the cell selection model show several
                // checked rows at once.
                this.tablaEntorno.getSelectionModel().select(filaSeleccionada);

                // Only rows in state "4" are remembered for the joint signature.
                if (estadoActual.equals("4")) {
                    itemsSelected.add(entorno); // se guarda toda la fila del item
                }
            } else {
                // Unchecked: the row leaves the selection model. The state keys are rebuilt, and
                // the cita keys only for types other than 3.
                tablaEntorno.getSelectionModel().clearSelection(filaSeleccionada);

                if (estadoActual != null) {
                    key.clear();
                    selectedRecordMultiple.stream().forEach(p1 -> key.add(MainApp.tipoDocumento == 3 ? p1.getESTADO_ISTC() : p1.getESTADO_HC()));
                    if (MainApp.tipoDocumento != 3) {
                        keyCita.clear();
                        selectedRecordMultiple.stream().forEach(p2 -> keyCita.add(p2.getCita_fecha() + "|" + p2.getCita_hora()));
                    }
                }
                if (itemsSelected.contains(entorno)) {
                    itemsSelected.remove(entorno);
                }
            }

            // The header checkbox shows checked only when every visible row is selected. A visible
            // row in state 9 or 10 can never be checked, so while one is present the header stays
            // unchecked.
            if (tablaEntorno.getItems().size() == selectedRecordMultiple.size()) {
                this.headerCheckBoxEntorno.setSelected(true);
            } else {
                this.headerCheckBoxEntorno.setSelected(false);
            }

            tablaEntorno.refresh();
            actualizarTablaTotalBotones();

            // With nothing selected, the buttons are reset once more after the recompute.
            if (key.size() == 0) {
                inicializarBotonesDinamicos();
            }
            
            controlPanelInferior();
        }
    }

    /**
     * State column, drawn by ButtonEstadoEntornoCell, which receives this controller.
     */
    private void addColumnEstado() {

        this.estado = new TableColumn<>("ESTADO");
        this.estado.setPrefWidth(97); //ancho de la columna
        // Id "0" sets this column apart from the configured columns, whose ids are field codes.
        this.estado.setId("0");
        this.estado.setSortable(true);
        this.estado.setEditable(false);
        this.estado.setReorderable(false);

        this.estado.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Entorno, String>, ObservableValue<String>>() {

            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<Entorno, String> p) {
                EntornoService entornoService = new EntornoService();

                // The state code is parsed as an integer for the description lookup, so a
                // non-numeric code throws. The text is the code, a dash and the description. An
                // empty code, or type 2, gives no value and a blank cell.
                if (MainApp.tipoDocumento == 1 && !p.getValue().getESTADO_HC().equals("")) {
                    return new SimpleStringProperty(p.getValue().getESTADO_HC() + "-" + entornoService.buscarEstado(Integer.parseInt(p.getValue().getESTADO_HC())));
                } else if (MainApp.tipoDocumento == 3 && !p.getValue().getESTADO_ISTC().equals("")) {
                    return new SimpleStringProperty(p.getValue().getESTADO_ISTC() + "-" + entornoService.buscarEstado(Integer.parseInt(p.getValue().getESTADO_ISTC())));
                } else {
                    return null;
                }
            }
        });

        this.estado.setCellFactory(new Callback<TableColumn<Entorno, String>, TableCell<Entorno, String>>() {

            @Override
            public TableCell<Entorno, String> call(TableColumn<Entorno, String> arg0) {
                // Each cell gets its own EntornoService-backed state button and this controller to
                // call back.
                ButtonEstadoEntornoCell buttonEstadoEntornoCell = new ButtonEstadoEntornoCell(tablaEntorno);
                buttonEstadoEntornoCell.setController(entornoControllerInstance);
                return buttonEstadoEntornoCell;
            }
        });

        // A commit would write the edited text into ESTADO_HC, but the column is set as not
        // editable.
        this.estado.setOnEditCommit(event -> setEstadoHcFromCellEdit(event));
        this.estado.setStyle("-fx-text-alignment: LEFT;");

    }

    /**
     * Narrow unnamed column that shows REVISARTASADO through ButtonMensajeTasadoCell.
     * mostrarPostItParcelasPendientes sets that value to "S".
     */
    private void addColumnRevisarTasado() {
        this.revisarTasado = new TableColumn("");

        this.revisarTasado.setId("RevTasado");
        this.revisarTasado.setMinWidth(25);
        this.revisarTasado.setPrefWidth(25);
        this.revisarTasado.setSortable(true);
        this.revisarTasado.setEditable(false);
        this.revisarTasado.setReorderable(false);

        this.revisarTasado.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Entorno, String>, ObservableValue<String>>() {

            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<Entorno, String> p) {

                return new SimpleStringProperty(p.getValue().getREVISARTASADO());
            }
        });

        this.revisarTasado.setCellFactory(new Callback<TableColumn<Entorno, String>, TableCell<Entorno, String>>() {

            @Override
            public TableCell<Entorno, String> call(TableColumn<Entorno, String> arg0) {
                ButtonMensajeTasadoCell buttonMensajeTasadoCell = new ButtonMensajeTasadoCell(tablaEntorno);
                buttonMensajeTasadoCell.setController(entornoControllerInstance);
                return buttonMensajeTasadoCell;
            }
        });
    }

    /**
     * Cita column, rendered by TextFilaEntornoCell.
     */
    private void addColumnCita() {
        this.cita = new TableColumn("CITA");

        this.cita.setPrefWidth(145);
        this.cita.setId("Cita");
        this.cita.setSortable(true);
        this.cita.setEditable(false);

        this.cita.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Entorno, String>, ObservableValue<String>>() {

            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<Entorno, String> p) {

                // A stored date in yyyy-MM-dd form is shown day first as dd/MM/yyyy, followed by "
                // | " and the hour. An empty date shows an empty cell; a null date would throw
                // here.
                if (!p.getValue().getCita_fecha().equals("")) {
                    return new SimpleStringProperty(FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(p.getValue().getCita_fecha(), "yyyy-MM-dd"), "dd/MM/yyyy") + " | " + p.getValue().getCita_hora());
                } else {
                    return new SimpleStringProperty("");
                }
            }
        });
        this.cita.setCellFactory(new Callback<TableColumn<Entorno, String>, TableCell<Entorno, String>>() {

            @Override
            public TableCell<Entorno, String> call(TableColumn<Entorno, String> arg0) {
                TextFilaEntornoCell cell = new TextFilaEntornoCell(tablaEntorno);
                cell.setController(entornoControllerInstance);
                return cell;
            }
        });
    }
	
	/**
	 * Unnamed column whose value is true when the row has a non-empty cita date.
	 * ButtonCitaEntornoCell draws it.
	 */
	private void addColumnCitar() {
		
		citar = new TableColumn<Entorno, Boolean>("");
		citar.setMinWidth(32);
		citar.setPrefWidth(30);
		citar.setId("Citar");
		citar.setSortable(true);
		citar.setEditable(false);
		citar.setCellValueFactory(
		    new Callback<TableColumn.CellDataFeatures<Entorno, Boolean>, ObservableValue<Boolean>>() {
		    @Override
		    public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<Entorno, Boolean> param) {
		    	
		    	if (param.getValue().getCita_fecha()!=null && param.getValue().getCita_fecha().length()>0){
		    		return new SimpleBooleanProperty(true);
		    	}else{
		    		return new SimpleBooleanProperty(false);
		    	}		        
		    }
		});

		citar.setCellFactory(
				new Callback<TableColumn<Entorno, Boolean>, TableCell<Entorno, Boolean>>() {
		            @Override
		            public TableCell<Entorno, Boolean> call(TableColumn<Entorno, Boolean> p) {
		                ButtonCitaEntornoCell cell = new ButtonCitaEntornoCell(tablaEntorno);
		                cell.setController(entornoControllerInstance);
						return cell;
		            }
		   });
	}
	
	/**
	 * Tasación column that shows the type of appraisal as text.
	 */
	private void addColumnTasacion() {
		 tasacion = new TableColumn<Entorno,String>("TASACIÓN");
		 tasacion.setPrefWidth(87);
		 tasacion.setId("Tasación");
		 tasacion.setSortable(true);
		 tasacion.setEditable(false);
		 tasacion.setCellValueFactory(
		    new Callback<TableColumn.CellDataFeatures<Entorno, String>, ObservableValue<String>>() {
		    @Override
		    public ObservableValue<String> call(TableColumn.CellDataFeatures<Entorno, String> param) {
		    	String def = "";
		    	
		    	// For type 2, the value comes from TIPO_TASACION: "1" is Inmediata, "2" is
		    	// Definitiva, anything else is empty. When TIPO_TASACION is null, or for other
		    	// types, a non-empty MODELO is looked up in HojaCampoService. An empty MODELO
		    	// gives an empty string.
		    	if(MainApp.tipoDocumento == 2 && param.getValue().getTIPO_TASACION() != null){
		    	   if (param.getValue().getTIPO_TASACION().equals("1")){
		    		def = "Inmediata";
		    	   }else if (param.getValue().getTIPO_TASACION().equals("2")){
		    		def = "Definitiva";
		    	   }else{
		    		def = "";
		   	       }
		    	}else if (!param.getValue().getMODELO().equals("")){
		    		def = new HojaCampoService().obtenerTipoDocumento(Integer.valueOf(param.getValue().getMODELO()));
		    	}
		    	
		        return new SimpleStringProperty(def);
		    }
		});
		 tasacion.setCellFactory(
				new Callback<TableColumn<Entorno, String>, TableCell<Entorno, String>>() {
		            @Override
		            public TableCell<Entorno, String> call(TableColumn<Entorno, String> p) {
		                TextFilaEntornoCell cell = new TextFilaEntornoCell(tablaEntorno);
		                cell.setController(entornoControllerInstance);
						return cell;
		            }
		   });
	}
	
	/**
	 * Created hidden. It still takes part in cargarLista and in the filter.
	 */
	private void addColumnRendimiento() {
		rendimiento = new TableColumn<Entorno, String>("");
		rendimiento.setId("Rendimiento");
		rendimiento.setMinWidth(25);
		rendimiento.setPrefWidth(25);
		rendimiento.setSortable(true);
		rendimiento.setEditable(false);
		rendimiento.setVisible(false);
		rendimiento.setReorderable(false);
		
		rendimiento.setCellValueFactory(
		    new Callback<TableColumn.CellDataFeatures<Entorno, String>, ObservableValue<String>>() {
		    @Override
		    public ObservableValue<String> call(TableColumn.CellDataFeatures<Entorno, String> param) {
		        return new SimpleStringProperty(param.getValue().getRENDIMIENTO());
		    }
		});
		rendimiento.setCellFactory(
				new Callback<TableColumn<Entorno, String>, TableCell<Entorno, String>>() {
		            @Override
		            public TableCell<Entorno, String> call(TableColumn<Entorno, String> p) {
		                TextFilaEntornoCell cell = new TextFilaEntornoCell(tablaEntorno);
		                cell.setController(entornoControllerInstance);
						return cell;
		            }
		   });
	}
	/**
	 * Options column, drawn by ButtonOpcionesEntornoCell.
	 */
	private void addColumnOpciones() {
		 opciones = new TableColumn<Entorno, Boolean>("");
		 opciones.setMinWidth(35);
		 opciones.setPrefWidth(32);
		 opciones.setId("Opciones");
		 opciones.setCellValueFactory(
		    new Callback<TableColumn.CellDataFeatures<Entorno, Boolean>, ObservableValue<Boolean>>() {
		    @Override
		    public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<Entorno, Boolean> param) {
		    	
		        // True for every row that exists; the cell only needs a value in order to draw its
		        // button.
		        return new SimpleBooleanProperty(param.getValue() != null);
		    }
		});

		opciones.setCellFactory(
				new Callback<TableColumn<Entorno, Boolean>, TableCell<Entorno, Boolean>>() {
		            @Override
		            public TableCell<Entorno, Boolean> call(TableColumn<Entorno, Boolean> p) {
		                // This cell receives the item list rather than the table.
		                ButtonOpcionesEntornoCell cell = new ButtonOpcionesEntornoCell(tablaEntorno.getItems());
		                cell.setController(entornoControllerInstance);
						return cell;
		            }
		   });
	}

	/**
	 * Rebuilds all columns in this order: selection, state (types 1 and 3), review (type 1),
	 * options, then the configured data columns for the current type and view, and finally cita,
	 * citar, tasación and rendimiento for types 1 and 2. The fixed columns come from the fields
	 * that initEntorno filled.
	 */
	private void cargarLista() {
		EntornoService obEntorno = new EntornoService();
		tablaEntorno.getColumns().clear();
		ConfiguradorTablaService configurador = new ConfiguradorTablaService();
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "MainApp.tipoDocumento: " + MainApp.tipoDocumento);
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "MainApp.tipoVista: " + MainApp.tipoVista);
		// Configured column codes for this document type and view. Each is a numeric string used
		// as header lookup key, width lookup key, column id and switch key.
		List<String> columnasSeleccionadas = configurador.cargarDatosVistasDetalle(MainApp.tipoDocumento, MainApp.tipoVista);
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "20190307 - 0910 - cargarLista - columnasSeleccionadas.size(): " + columnasSeleccionadas.size());
		List<TableColumn<Entorno, ?>> columnas = new ArrayList<TableColumn<Entorno, ?>>();
		// The selection column is always first.
		columnas.add(seleccionar);
		if (MainApp.tipoDocumento == 1 || MainApp.tipoDocumento == 3) {
			columnas.add(estado);
			if (MainApp.tipoDocumento == 1) {
				columnas.add(revisarTasado);
			}
		}
		// Options sits ahead of the configured columns here, while initEntorno puts it last.
		columnas.add(opciones);
		for (int i = 0; i < columnasSeleccionadas.size(); i++) {
			// The code is copied to a final local so the cell value factory below can switch on
			// it.
			final String campo = columnasSeleccionadas.get(i);
			TableColumn column = new TableColumn(obEntorno.buscarNombre(Integer.parseInt(columnasSeleccionadas.get(i))));
			// Codes "5104" and "2" get a fixed width of 60. Other codes take the configured width
			// times MainApp.EntornoFactorTam, so a width of 10 with a factor of 8 gives 80.
			if (columnasSeleccionadas.get(i).equals("5104") || columnasSeleccionadas.get(i).equals("2")) {
				column.setPrefWidth(60);
			} else {
				column.setPrefWidth(obEntorno.buscarAncho(Integer.parseInt(columnasSeleccionadas.get(i))) * MainApp.EntornoFactorTam);
			}
			// The id holds the field code, which distinguishes these columns from the fixed ones.
			column.setId(columnasSeleccionadas.get(i));
			column.setSortable(true);
			column.setEditable(false);
			column.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Entorno, Object>, ObservableValue<Object>>() {
				@Override
				@SuppressWarnings("unchecked")
				public ObservableValue<Object> call(TableColumn.CellDataFeatures<Entorno, Object> data) {
					SimpleObjectProperty<?> simpleObjectProperty = null;
					// Maps the column code to the Entorno field it shows. Most fields go through
					// mapperNaturaleza, usually with their own code, while the DESC_ description
					// fields are shown raw. An unknown code leaves the property null and the cell
					// empty.
					switch (campo) {
					case "2":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(2), obEntorno, data.getValue().getPLAN());
						break;
					case "3":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(3), obEntorno, data.getValue().getLINEA());
						break;
					case "8":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(8), obEntorno,
								data.getValue().getNOMBRE_ASEGURADO());
						break;
					case "11":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(11), obEntorno,
								data.getValue().getREFERENCIA_POLIZA());
						break;
					case "14":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(14), obEntorno,
								data.getValue().getNOMBRE_VIA_ASEGURADO());
						break;
					case "16":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(16), obEntorno,
								data.getValue().getLOCALIDAD_ASEGURADO());
						break;
					case "22":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(22), obEntorno,
								data.getValue().getN_TELEFONO_ASEGURADO());
						break;
					case "5025":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5025), obEntorno,
								data.getValue().getHOJA_CAMPO());
						break;
					case "5089":
						// Code 5089 shows MODELO but is formatted with the naturaleza of code
						// 5025.
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5025), obEntorno,
								data.getValue().getMODELO());
						break;
					case "5049":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5049), obEntorno,
								data.getValue().getESTADO_HC());
						break;
					case "26":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(26), obEntorno,
								data.getValue().getREF_COLECTIVO());
						break;
					case "29":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(29), obEntorno,
								data.getValue().getNIF_ASEGURADO());
						break;
					case "32":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(32), obEntorno,
								data.getValue().getNOMBRE_TOMADOR());
						break;
					case "50":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(50), obEntorno,
								data.getValue().getNOMBRE_MEDIADOR());
						break;
					case "56":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(56), obEntorno,
								data.getValue().getN_HOJA());
						break;
					case "57":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(57), obEntorno,
								data.getValue().getN_PARCELA());
						break;
					case "58":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(58), obEntorno,
								data.getValue().getNOMBRE_PARCELA());
						break;
					case "59":
						simpleObjectProperty = new SimpleObjectProperty<>(data.getValue().getDESC_PROVINCIA());
						break;
					case "60":
						simpleObjectProperty = new SimpleObjectProperty<>(data.getValue().getDESC_TERMINO());
						break;
					case "62":
						simpleObjectProperty = new SimpleObjectProperty<>(data.getValue().getDESC_COMARCA());
						break;
					case "68":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(68), obEntorno,
								data.getValue().getCANTIDAD_PRINCIPAL());
						break;
					case "69":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(69), obEntorno,
								data.getValue().getPRECIO_PARCELA());
						break;
					case "70":
						simpleObjectProperty = new SimpleObjectProperty<>(data.getValue().getDESC_CULTIVO());
						break;
					case "71":
						simpleObjectProperty = new SimpleObjectProperty<>(data.getValue().getDESC_VARIEDAD());
						break;
					case "74":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(74), obEntorno,
								data.getValue().getCANTIDAD_COMPLEMEN());
						break;
					case "104":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(104), obEntorno,
								data.getValue().getMODULO());
						break;
					case "106":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(106), obEntorno,
								data.getValue().getCARACT_EXPLOTACION());
						break;
					case "107":
						simpleObjectProperty = new SimpleObjectProperty<>(data.getValue().getDESC_DENORIGEN());
						break;
					case "110":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(110), obEntorno,
								data.getValue().getDESTINO());
						break;
					case "111":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(111), obEntorno, data.getValue().getEDAD());
						break;
					case "112":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(112), obEntorno,
								data.getValue().getF_RECOLECCION());
						break;
					case "113":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(113), obEntorno,
								data.getValue().getF_SIEMBRA_TRASPLANTE());
						break;
					case "117":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(117), obEntorno,
								data.getValue().getN_UNIDADES());
						break;
					case "123":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(123), obEntorno,
								data.getValue().getSISTEMA_CULTIVO());
						break;
					case "124":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(124), obEntorno,
								data.getValue().getMEDIDA_PREVENTIVA());
						break;
					case "126":
						simpleObjectProperty = new SimpleObjectProperty<>(data.getValue().getDESC_TIPOCAPITAL());
						break;
					case "131":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(131), obEntorno,
								data.getValue().getSISTEMA_CONDUCCION());
						break;
					case "133":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(133), obEntorno,
								data.getValue().getPRACTICA_CULTURAL());
						break;
					case "134":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(134), obEntorno,
								data.getValue().getF_FIN_GARANTIAS());
						break;
					case "258":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(258), obEntorno,
								data.getValue().getSUPERFICIE_PARCELA());
						break;
					case "274":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(274), obEntorno,
								data.getValue().getF_ENTRADA_VIGOR());
						break;
					case "315":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(315), obEntorno,
								data.getValue().getFECHA_PAGO());
						break;
					case "582":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(582), obEntorno,
								data.getValue().getI_VALOR_PRODUCCION());
						break;
					case "616":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(616), obEntorno,
								data.getValue().getSISTEMA_PRODUCCION());
						break;
					case "618":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(618), obEntorno,
								data.getValue().getCICLO_CULTIVO());
						break;
					case "621":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(621), obEntorno,
								data.getValue().getSISTEMA_PROTECCION());
						break;
					case "766":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(766), obEntorno,
								data.getValue().getMETROS_LINEALES());
						break;
					case "767":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(767), obEntorno,
								data.getValue().getMETROS_CUADRADOS());
						break;
					case "778":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(778), obEntorno,
								data.getValue().getT_INSTALACION());
						break;
					case "5030":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5030), obEntorno,
								data.getValue().getVAR_TASABLE());
						break;
					case "5032":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5032), obEntorno,
								data.getValue().getZONA_ENCARGO());
						break;
					case "5033":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5033), obEntorno,
								data.getValue().getANIO_ENCARGO());
						break;
					case "5034":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5034), obEntorno,
								data.getValue().getNUMERO_ENCARGO());
						break;
					case "5035":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5035), obEntorno,
								data.getValue().getOPFH());
						break;
					case "5036":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5036), obEntorno,
								data.getValue().getOPCION_HELADA());
						break;
					case "5037":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5037), obEntorno,
								data.getValue().getUTT());
						break;
					case "5038":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5038), obEntorno,
								data.getValue().getDES_UTT());
						break;
					case "5039":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5039), obEntorno,
								data.getValue().getNUMERO_SINIESTROS());
						break;
					case "5040":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5040), obEntorno,
								data.getValue().getF_RECEPCION_PAR());
						break;
					case "5041":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5041), obEntorno,
								data.getValue().getSINIESTROS_ANTERIORES());
						break;
					case "5042":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5042), obEntorno,
								data.getValue().getC_RIESGO());
						break;
					case "5043":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5043), obEntorno,
								data.getValue().getDES_RIESGOS());
						break;
					case "5044":
						// Code 5044 shows FEC_OCURRENCIAS formatted with the naturaleza of code
						// 306.
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(306), obEntorno,
								data.getValue().getFEC_OCURRENCIAS());
						break;
					case "5045":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5045), obEntorno,
								data.getValue().getFRUTOS_CAIDOS());
						break;
					case "5046":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5046), obEntorno,
								data.getValue().getFEC_RECEPCION_SINI());
						break;
					case "5047":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5047), obEntorno,
								data.getValue().getNOMBRE_PERITOS());
						break;
					case "5048":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5048), obEntorno,
								data.getValue().getRDTO_M_LIMITADO());
						break;
					case "5052":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5052), obEntorno,
								data.getValue().getSIGPAC());
						break;
					case "5053":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5053), obEntorno,
								data.getValue().getTELEFONOS_CONTACTO());
						break;
					case "5072":
						// Codes 5072 and 5073 show the same quantities as codes 68 and 74,
						// formatted with their own codes.
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5072), obEntorno,
								data.getValue().getCANTIDAD_PRINCIPAL());
						break;
					case "5073":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5073), obEntorno,
								data.getValue().getCANTIDAD_COMPLEMEN());
						break;
					case "5086":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5086), obEntorno,
								data.getValue().getPERSONAS_CONTACTO());
						break;
					case "5087":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5087), obEntorno,
								data.getValue().getPERITOS_ASIGNADOS());
						break;
					case "5088":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5088), obEntorno,
								data.getValue().getCOMPARTIDO());
						break;
					case "5097":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5097), obEntorno,
								data.getValue().getNUMEROTC());
						break;
					case "5100":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5100), obEntorno,
								data.getValue().getULT_TASACION_CONJUNTA());
						break;
					case "5104":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5104), obEntorno,
								data.getValue().getANIO());
						break;
					case "5105":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5105), obEntorno,
								data.getValue().getINSPECCION());
						break;
					case "5106":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5106), obEntorno,
								data.getValue().getESTADO_ISTC());
						break;
					}
					return (ObservableValue) simpleObjectProperty;
				}
			});
			// Each configured column uses TextFilaEntornoCell, which receives this controller.
			column.setCellFactory(new Callback<TableColumn<Entorno, Object>, TableCell<Entorno, Object>>() {
				@Override
				public TableCell call(TableColumn column) {
					TextFilaEntornoCell textFieldCell = new TextFilaEntornoCell(tablaEntorno);
					textFieldCell.setController(entornoControllerInstance);
					return textFieldCell;
				}
			});
			columnas.add(column);
		}
		// The cita, citar, tasación and rendimiento columns are added only for types 1 and 2.
		if (MainApp.tipoDocumento == 1 || MainApp.tipoDocumento == 2) {
			columnas.add(cita);
			columnas.add(citar);
			columnas.add(tasacion);
			columnas.add(rendimiento);
		}
		// The columns are added in a single call after the clear at the start, so the columns
		// listener rebuilds the filter once for the clear and once for the add.
		tablaEntorno.getColumns().addAll(columnas);
	}

	/**
	 * Formatea el valor de una columna según la naturaleza asociada a su código.
	 * 
	 * @param codigoColumna
	 * @param obEntorno
	 * @param valor
	 * @return la propiedad con el valor formateado, o con null si no hay valor
	 */
	private SimpleObjectProperty mapperNaturaleza(final int codigoColumna, final EntornoService obEntorno,
			final String valor) {
		SimpleObjectProperty objetoReturn = null;
		// A zero code, a missing service or a blank value gives a property holding null.
		if (codigoColumna != 0 && obEntorno != null && StringUtils.isNotBlank(valor)) {
			final Integer tipoNaturaleza = obEntorno.buscarNaturaleza(codigoColumna);
			// The naturaleza is unboxed for the switch, so buscarNaturaleza must not return null.
			// Type 2 parses an integer and type 3 a double, so text that does not parse throws.
			// Column 69 keeps four decimals.
			switch (tipoNaturaleza) {
			case 0:
				objetoReturn = new SimpleObjectProperty<>(valor);
				break;
			case 2:
				objetoReturn = new SimpleObjectProperty<>(Formatos.formatearSalidaNumero(Integer.valueOf(valor)));
				break;
			case 3:
				if (codigoColumna == 69) {
					objetoReturn = new SimpleObjectProperty<>(
							Formatos.formatearSalidaNumeroXDecimales(Double.valueOf(valor), 4));
				} else {
					objetoReturn = new SimpleObjectProperty<>(Formatos.formatearSalidaNumero(Double.valueOf(valor)));
				}
				break;
			default:
				objetoReturn = new SimpleObjectProperty<>(valor);
				break;
			}
		} else {
			objetoReturn = new SimpleObjectProperty<>(null);
		}
		return objetoReturn;
	}

	/**
	 * Empties MainApp.oListEntornos in place and refills it from the source for the document type:
	 * the plain lists, or the agenda lists for the chosen cita date and hour. The agenda path has
	 * no type 3 branch, so type 3 from the agenda leaves the list empty.
	 */
	private void loadDatos() {
		// The list is the table's backing list, so clearing it fires the items listener.
		MainApp.oListEntornos.clear();
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Cargando la tabla de entornos ...");
		EntornoService obEntorno = new EntornoService();
		if (!MainApp.controlEntornoAgenda) {
			if (MainApp.tipoDocumento == 1) {
				MainApp.oListEntornos.addAll(obEntorno.cargarDatosEntorno());
			} else if (MainApp.tipoDocumento == 2) {
				MainApp.oListEntornos.addAll(obEntorno.cargarDatosEntornoTC());
			} else if (MainApp.tipoDocumento == 3) {
				MainApp.oListEntornos.addAll(obEntorno.cargarDatosEntornoISTC());
			}
		} else {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
					" ****** Cargando la tabla de entornos ... Venimos de la agenda ");
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), " ****** LocalDate.parse(mainApp.cita_fecha): "
					+ LocalDate.parse(MainApp.cita_fecha) + " ******  MainApp.cita_hora: " + MainApp.cita_hora);
			if (MainApp.tipoDocumento == 1) {
				// MainApp.cita_fecha is parsed as an ISO date.
				MainApp.oListEntornos.addAll(obEntorno.cargarDatosEntornoAgenda(LocalDate.parse(MainApp.cita_fecha),
						MainApp.cita_hora));
			} else if (MainApp.tipoDocumento == 2) {
				MainApp.oListEntornos.addAll(obEntorno.cargarDatosEntornoAgendaTC(LocalDate.parse(MainApp.cita_fecha),
						MainApp.cita_hora));
			}
		}

		// Habilitar o desabilitar el botón según si hay datos en el entorno.
		if (MainApp.oListEntornos != null && !MainApp.oListEntornos.isEmpty()) {
			// With rows, the check state button is enabled and shown green with the hand class.
			// With none, it is disabled and grey.
			botonComprobarEstado.setDisable(false);
			botonComprobarEstado.getStyleClass().remove("fondoColorGris3");
			botonComprobarEstado.getStyleClass().add("fondoColorVerde");
			botonComprobarEstado.getStyleClass().add("mano");
		} else {
			botonComprobarEstado.setDisable(true);
			botonComprobarEstado.getStyleClass().remove("fondoColorVerde");
			botonComprobarEstado.getStyleClass().remove("mano");
			botonComprobarEstado.getStyleClass().add("fondoColorGris3");
		}
		// Binding comes before the totals. loadProgress reads its counts from the service, not
		// from the table.
		loadTabla();
		loadProgress();
	}

	// Incorporar el control del progreso de los documentos para la cabecera.

	private void loadProgress() {
		// The #.00 pattern prints two decimals and no leading zero, so 50 prints "50.00" and 0
		// prints ".00".
		DecimalFormat df = new DecimalFormat("#.00");
		EntornoService ces = new EntornoService();
		// Datos de la cabecera generales de todos los documentos
		Integer nuevas = 0, abiertas = 0, pendientes = 0, aplazadas = 0;
		// Outside the agenda, the new, open and pending counts are read for type 1 only. Other
		// types keep zeros, so their bars stay empty.
		if (MainApp.controlEntornoAgenda == false) {
			if(MainApp.tipoDocumento == 1) {
				nuevas = ces.contarEntornoNuevas();
				abiertas = ces.contarEntornoAbiertas();
				pendientes = ces.contarEntornoPendientes();
			}
			// Type 3 fills only the parcel and reference labels.
			if (MainApp.tipoDocumento == 3) {
				this.labelEntornoParcelas.setText("" + ces.contarEntornoParcelasISTC());
				this.labelEntornoReferencias.setText("" + ces.contarEntornoReferenciasISTC());

			} else {
				if (MainApp.tipoDocumento == 2) {
					// Type 2 reads the joint appraisal counts.
					this.labelEntornoParcelas.setText("" + ces.contarEntornoParcelasTC());
					this.labelEntornoReferencias.setText("" + ces.contarEntornoReferenciasTC());
					// Surface and production failures are logged, and those labels keep their
					// previous text.
					try {

						this.labelEntornoSuperficie.setText(Formatos.formatearSalidaNumero(ces.contarEntornoSuperficieTC()));
						this.labelEntornoProduccion.setText(Formatos.formatearSalidaNumero(ces.contarEntornoProduccionTC()));

					} catch (Exception e) {
						Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Excepcion en contarEntornoSuperficie");
						e.printStackTrace();
					}

				} else {
					this.labelEntornoParcelas.setText("" + ces.contarEntornoParcelas());
					this.labelEntornoReferencias.setText("" + ces.contarEntornoReferencias());
					try {

						this.labelEntornoSuperficie.setText(Formatos.formatearSalidaNumero(ces.contarEntornoSuperficie()));
						this.labelEntornoProduccion.setText(Formatos.formatearSalidaNumero(ces.contarEntornoProduccion()));
					} catch (Exception e) {
						Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Excepcion en contarEntornoSuperficie");
						e.printStackTrace();
					}
				}
			}

		} else {
			// Datos de la cabecera de las citas de un tecnico en la agenda
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "**************************** Cargando datos de la cabecera de entornos ... VENIMOS DE LA AGENDA " + LocalDate.parse(MainApp.cita_fecha) + " - " + MainApp.cita_hora);
			// From the agenda, the counts come from the cita slot for every type.
			nuevas = ces.contarEntornoAgendaNuevas(LocalDate.parse(MainApp.cita_fecha), MainApp.cita_hora);
			abiertas = ces.contarEntornoAgendaAbiertas(LocalDate.parse(MainApp.cita_fecha), MainApp.cita_hora);
			pendientes = ces.contarEntornoAgendaPendientes(LocalDate.parse(MainApp.cita_fecha), MainApp.cita_hora);

			if (MainApp.tipoDocumento == 2) {

				this.labelEntornoParcelas.setText("" + ces.contarEntornoAgendaParcelasTC(LocalDate.parse(MainApp.cita_fecha), MainApp.cita_hora));
				this.labelEntornoReferencias.setText("" + ces.contarEntornoAgendaReferenciasTC(LocalDate.parse(MainApp.cita_fecha), MainApp.cita_hora));
				this.labelEntornoSuperficie.setText("" + df.format(ces.contarEntornoAgendaSuperficieTC(LocalDate.parse(MainApp.cita_fecha), MainApp.cita_hora)));
				this.labelEntornoProduccion.setText("" + df.format(ces.contarEntornoAgendaProduccionTC(LocalDate.parse(MainApp.cita_fecha), MainApp.cita_hora)));

			} else {
				this.labelEntornoParcelas.setText("" + ces.contarEntornoAgendaParcelas(LocalDate.parse(MainApp.cita_fecha), MainApp.cita_hora));
				this.labelEntornoReferencias.setText("" + ces.contarEntornoAgendaReferencias(LocalDate.parse(MainApp.cita_fecha), MainApp.cita_hora));
				this.labelEntornoSuperficie.setText("" + df.format(ces.contarEntornoAgendaSuperficie(LocalDate.parse(MainApp.cita_fecha), MainApp.cita_hora)));
				this.labelEntornoProduccion.setText("" + df.format(ces.contarEntornoAgendaProduccion(LocalDate.parse(MainApp.cita_fecha), MainApp.cita_hora)));
			}

		}

		// The total falls back to 1 when all counts are zero, so the divisions give 0 instead of
		// NaN. Example: 2 new, 1 open and 1 pending give 50.00 %, 25.00 % and 25.00 %.
		Integer totalDocumentos = (nuevas + abiertas + pendientes == 0 ? 1
				: (nuevas + abiertas + pendientes));

		this.barraEntornoNuevas.setProgress(nuevas.doubleValue()/ totalDocumentos);
		this.barraEntornoNuevas.setStyle("-fx-accent: #D7683A");
		this.barraEntornoAbiertas.setProgress(abiertas.doubleValue()/ totalDocumentos);
		this.barraEntornoAbiertas.setStyle("-fx-accent: #FF9C00");
		this.barraEntornoPendientes.setProgress(pendientes.doubleValue()/ totalDocumentos);
		this.barraEntornoPendientes.setStyle("-fx-accent: #FDCD1D");

		this.labelEntornoNuevas.setText(df.format(nuevas.doubleValue()/ totalDocumentos * 100)+ " %");
		this.labelEntornoAbiertas.setText(df.format(abiertas.doubleValue()/ totalDocumentos * 100)+ " %");
		this.labelEntornoPendientes.setText(df.format(pendientes.doubleValue()/ totalDocumentos * 100)+ " %");

	}

	/**
	 * Recomputes the header from the rows currently visible, so it follows the filter. It runs
	 * from the items listener on every change.
	 */
	private void loadProgressFromFilters() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Recargando datos de la cabecera de entornos con filtros ...");
		// Any change to the items drops the whole selection unless a deletion runnable has set
		// quitarFiltro to false.
		if (quitarFiltro == true) {
			this.key.clear();
			this.keyCita.clear();
			this.selectedRecordMultiple.clear();
			this.headerCheckBoxEntorno.setSelected(false);
			for (int i = 0; i < MainApp.oListEntornos.size(); i++) {
				MainApp.oListEntornos.get(i).setSeleccionar(false);
			}
			this.tablaEntorno.refresh();
		}
		// Datos de la cabecera filtrados
		Integer nuevas = 0, abiertas = 0, pendientes = 0, parcelas = 0, produccion = 0;
		Double superficie = 0d;
		Set referencias = new HashSet();
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "tablaEntorno:" + this.tablaEntorno.getItems().size());
		for (int i = 0; i < this.tablaEntorno.getItems().size(); i++) {
			// The state is read from ESTADO_HC for type 1 and from ESTADO_ISTC for every other
			// type.
			String estado = (MainApp.tipoDocumento == 1?(this.tablaEntorno.getItems().get(i).getESTADO_HC()):(this.tablaEntorno.getItems().get(i).getESTADO_ISTC()));
			// State 1 counts as new, state 2 as open, and any state other than 1, 2, 7 or 8 as
			// pending; states 7 and 8 are counted in none. Example: states 1, 2, 5 and 7 give one
			// of each kind and a total of 3.
			if (estado.equals("1")) {
				nuevas++;
			} else if (estado.equals("2")) {
				abiertas++;
			} else if (!estado.matches("1|2|7|8")) { //Pendientes y aplazadas
				pendientes++;
			}
			// A parcel is a row with a non-blank reference. References are counted once each
			// through the set.
			parcelas = parcelas
					+ (StringUtils.isNotBlank(this.tablaEntorno.getItems()
							.get(i).getREFERENCIA_POLIZA()) ? 1 : 0);
			if (StringUtils.isNotBlank(this.tablaEntorno.getItems().get(i)
					.getREFERENCIA_POLIZA()))
				referencias.add(this.tablaEntorno.getItems().get(i)
						.getREFERENCIA_POLIZA());
			// Surface is summed as doubles, while production truncates each row before adding it,
			// so two rows of 2.7 add up to 4.
			superficie += new Double(FormatUtils.stringToDouble(this
					.tablaEntorno.getItems().get(i).getSUPERFICIE_PARCELA()));
			produccion = produccion
					+ new Double(FormatUtils.stringToDouble(this.tablaEntorno
							.getItems().get(i).getCANTIDAD_PRINCIPAL()))
							.intValue();
		}
		// Same zero guard as in loadProgress.
		Integer totalDocumentos = (nuevas + abiertas + pendientes == 0 ? 1
				: (nuevas + abiertas + pendientes));
		this.barraEntornoNuevas.setProgress(nuevas.doubleValue()
				/ totalDocumentos);
		this.barraEntornoNuevas.setStyle("-fx-accent: #D7683A");
		this.barraEntornoAbiertas.setProgress(abiertas.doubleValue()
				/ totalDocumentos);
		this.barraEntornoAbiertas.setStyle("-fx-accent: #FF9C00");
		this.barraEntornoPendientes.setProgress(pendientes.doubleValue()
				/ totalDocumentos);
		this.barraEntornoPendientes.setStyle("-fx-accent: #FDCD1D");

		this.labelEntornoNuevas.setText(Formatos
				.formatearSalidaNumero(nuevas.doubleValue() / totalDocumentos
						* 100)
				+ "%");
		this.labelEntornoAbiertas.setText(Formatos
				.formatearSalidaNumero(abiertas.doubleValue() / totalDocumentos
						* 100)
				+ "%");
		this.labelEntornoPendientes.setText(Formatos
				.formatearSalidaNumero(pendientes.doubleValue()
						/ totalDocumentos * 100)
				+ "%");

		this.labelEntornoParcelas.setText(parcelas.toString());
		this.labelEntornoReferencias.setText(String.valueOf(referencias.size()));
		this.labelEntornoSuperficie.setText(Formatos
				.formatearSalidaNumero(superficie));
		this.labelEntornoProduccion.setText(Formatos
				.formatearSalidaNumero(produccion));

	}

	/**
	 * Binds the table to MainApp.oListEntornos, so changes to that list appear in the table and
	 * reach the items listener. Cell selection in multiple mode lets actionEventImpl select
	 * several rows.
	 */
	private void loadTabla() {
		this.tablaEntorno.setItems(MainApp.oListEntornos);
		this.tablaEntorno.getSelectionModel().setCellSelectionEnabled(true);
		this.tablaEntorno.getSelectionModel().setSelectionMode(
				SelectionMode.MULTIPLE);
		this.tablaEntorno.setEditable(true);

		this.tablaEntorno.setLayoutX(0);
		this.tablaEntorno.setLayoutY(0);
		this.tablaEntorno.setPrefHeight(530);
		this.tablaEntorno.setPrefWidth(1570);
		this.tablaEntorno
				.setStyle("-fx-border-width: 0px; -fx-border-radius: 6px; -fx-border-color: transparent;-fx-border-insets: 0;");
	}
	
	/**
	 * Forgets the remembered filter values, so the next initTableFilter builds a plain filter.
	 */
	public void reiniciarFiltroTabla() {
		cacheFiltro.clear();
	}

	/**
	 * Fills the document combo with every configured type and selects the description of
	 * MainApp.tipoDocumento.
	 */
	public void loadComboTipoDocumento() {
		ConfiguradorTablaService cts = new ConfiguradorTablaService();
		this.listadoTiposDocumentos.getItems().clear();
		this.listadoTiposDocumentos.getSelectionModel().clearSelection();
		this.listadoTiposDocumentos.getItems().addAll(
				cts.cargarDatosTipoDocumentos());
		this.listadoTiposDocumentos.setValue(cts
				.descriptivoTipoDocumento(MainApp.tipoDocumento));

	}

	/**
	 * Fills the view combo with the views of the document type selected in the other combo, and
	 * selects the description of MainApp.tipoVista.
	 */
	public void loadComboTiposVistas() {
		ConfiguradorTablaService cts = new ConfiguradorTablaService();
		this.listadoTiposVistas.getItems().clear();
		this.listadoTiposVistas.getSelectionModel().clearSelection();
		this.listadoTiposVistas.getItems().addAll(
				cts.cargarDescriptivoVistas(cts.codigoTipoDocumento(this.listadoTiposDocumentos.getValue())));
		this.listadoTiposVistas.setValue(cts.descriptivoTipoVista(MainApp.tipoVista, MainApp.tipoDocumento));
	}

	/**
	 * Sets both semaphores to false while the columns are built by cargarLista, sets them back to
	 * true, and attaches the two combo listeners once. Exceptions are only printed.
	 */
	public void loadListadoTiposDocumentos() {
		try {
			semafTipoDocumento = false;
			semafTipoVista = false;
			final ConfiguradorTablaService cts = new ConfiguradorTablaService();
			// A view code of 0 means no view has been chosen yet, so the first view listed for the
			// selected document type is taken.
			if (MainApp.tipoVista == 0){
				MainApp.tipoVista = cts.codigoTipoVista(cts.cargarDescriptivoVistas(cts.codigoTipoDocumento(this.listadoTiposDocumentos.getValue())).get(0),MainApp.tipoDocumento);
			}
			this.cargarLista();
			semafTipoDocumento = true;
			semafTipoVista = true;
			// The flag is set before attaching, so the nested call made from the document listener
			// skips this block.
			if (!listenersCombosCargados) {
			listenersCombosCargados = true;
			this.listadoTiposDocumentos.valueProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue ov, String tipoAnterior, String tipoNuevo) {
					// The listener fires on user and code changes alike. semafTipoDocumento blocks
					// the changes made while columns are built, and nothing happens unless the
					// chosen type differs from MainApp.tipoDocumento.
					if (semafTipoDocumento == true) {
						// El tipo anterior es diferente al actual
						if (!(MainApp.tipoDocumento == cts.codigoTipoDocumento(listadoTiposDocumentos.getValue()))) { 
							// The view combo is refilled for the new type. With semafTipoVista
							// false, its listener ignores these changes instead of reloading the
							// screen.
							semafTipoVista = false;
							MainApp.tipoDocumento = cts.codigoTipoDocumento(listadoTiposDocumentos.getValue());
							MainApp.tipologia = MainApp.tipoDocumento;
							MainApp.tipoVista = cts.obtenerCodConfiguracion(MainApp.tipoDocumento);
							listadoTiposVistas.getItems().clear();
							listadoTiposVistas.getSelectionModel().clearSelection();
							listadoTiposVistas.getItems().addAll(cts.cargarDescriptivoVistas(cts.codigoTipoDocumento(listadoTiposDocumentos.getValue())));
							listadoTiposVistas.setValue(cts.descriptivoTipoVista(MainApp.tipoVista, MainApp.tipoDocumento));
							// Data, fixed columns, filter and configured columns are then rebuilt.
							// The nested call only rebuilds the columns and sets both semaphores
							// to true, because the listeners are already attached.
							loadDatos();
							initEntorno();
							initTableFilter();
							loadListadoTiposDocumentos();
							// Clears any filter choices before the totals are recomputed for the
							// new data.
							tabf.resetFilter();
							loadProgressFromFilters();
							// A new listener, doing the same work as the one in init, is attached
							// when the table now shows a different list object.
							if (tablaEntorno.getItems() != listaConListenerItems) {
							listaConListenerItems = tablaEntorno.getItems();
							tablaEntorno.getItems().addListener(new ListChangeListener<Entorno>() {
								@Override
								public void onChanged(Change<? extends Entorno> c) {
									while (c.next()) {
										itemsSelected.clear();
										listaTotalBotones.clear();
										deshabilitarBotones();
										loadProgressFromFilters();
									}
								}
							});
							}
							// Restored here as well, in case this path ends without passing
							// through the nested call.
							semafTipoVista = true;
						}
					}
				}
			});
			listadoTiposVistas.valueProperty().addListener(
					new ChangeListener<String>() {
						@Override
						public void changed(ObservableValue ov,
								String tipoAnterior, String tipoNuevo) {

							if (semafTipoVista == true) {
								// The new view is stored as the selected one, after the previous
								// selection for this document type is cleared, and then
								// mainApp.showEntornos rebuilds the screen.
								MainApp.tipoVista = cts.codigoTipoVista(
										listadoTiposVistas.getValue(),
										MainApp.tipoDocumento);
								// The previous selection is cleared before the new one is written,
								// so one view stays marked per document type.
								cts.actualizarQuitarSeleccion(MainApp.tipoDocumento);
								cts.actualizarVistaSeleccionada(MainApp.tipoDocumento,MainApp.tipoVista);
								mainApp.showEntornos();
							}
						}
					});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@FXML
	public void configurarTablaEntorno() {
		// Hands the column configuration over to mainApp.
		mainApp.configurarTabla();
	}

	/**
	 * Opens the options popup for one row. The FXML file and the controller class are chosen by
	 * document type, and both choices must agree or the controller cast fails.
	 */
	public void showPopupOpcionesEntorno(Entorno entorno) {
		try {

			// Load the fxml file and create a new stage for the popup dialog.
			FXMLLoader loaderTV = new FXMLLoader();

			if (MainApp.tipoDocumento == 3) {
				loaderTV
						.setLocation(MainApp.class
								.getResource("/agro/tasclient/entorno/view/dialog/EntornoDialog_OpcionesISTC.fxml"));
			} else if (MainApp.tipoDocumento == 2) {
				loaderTV.setLocation(MainApp.class
						.getResource("/agro/tasclient/entorno/view/dialog/EntornoDialog_OpcionesTC.fxml"));
			} else {
				loaderTV.setLocation(MainApp.class
						.getResource("/agro/tasclient/entorno/view/dialog/EntornoDialog_Opciones.fxml"));
			}

			// The page is loaded first, because its preferred height is used to position the
			// popup.
			AnchorPane page = (AnchorPane) loaderTV.load();

			// A new stage is created for each call, and the field then points to the latest one.
			this.opcionesEntorno = new Stage();

		
			// ---->> posicion del mouse
			Robot robot = new Robot();
			// The Robot must be created on the FX thread. The popup's left edge goes at the mouse
			// X and its vertical centre at the mouse Y: with the mouse at 400 and a preferred
			// height of 70, Y becomes 365.
			int mouseX = (int) robot.getMouseX();
			int mouseY = (int) robot.getMouseY()
					- (int) page.getPrefHeight() / 2;
			this.opcionesEntorno.setX(mouseX);
			this.opcionesEntorno.setY(mouseY);
			// Window-modal and owned by the primary stage, so the main window stays blocked while
			// the popup is open.
			this.opcionesEntorno.initModality(Modality.WINDOW_MODAL);
			this.opcionesEntorno.initOwner(mainApp.getPrimaryStage());
			this.opcionesEntorno.setResizable(true);
			// The popup is 520 pixels wide, or 330 when the row's state is "7". The state is read
			// from ESTADO_HC for type 1 and from ESTADO_ISTC for other types.
			double anchoOpcionesEntorno = 520;
			String estado = (MainApp.tipoDocumento == 1?(entorno.getESTADO_HC()):(entorno.getESTADO_ISTC()));
			if (estado.equals("7")){ //ya ha sido aplazada
				anchoOpcionesEntorno = 330;
			}
			Scene scene = new Scene(page, anchoOpcionesEntorno,70);
			// ---->> Eliminar la decoracion (bordes) de la ventana Popup
			this.opcionesEntorno.initStyle(StageStyle.UNDECORATED);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			this.opcionesEntorno.setScene(scene);
			// The controller receives this controller, the row, mainApp and rootController before
			// the stage is shown.
			if (MainApp.tipoDocumento == 3) {
				OpcionesEntornoControllerISTC controller = loaderTV
						.getController();
				controller.init(this, entorno);
				controller.setMainApp(this.mainApp);
				controller.setRootController(this.rootController);
			} else if (MainApp.tipoDocumento == 2) {
				OpcionesEntornoControllerTC controller = loaderTV
						.getController();
				controller.init(this, entorno);
				controller.setMainApp(this.mainApp);
				controller.setRootController(this.rootController);
			} else {
				OpcionesEntornoController controller = loaderTV.getController();
				controller.init(this, entorno);
				controller.setMainApp(this.mainApp);
				controller.setRootController(this.rootController);
			}
			this.opcionesEntorno.show();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hide the pop-up
	 */
	public void hidePopupOpcionesEntorno()
	{
		// After hiding, the scene's stylesheets are reset. Clearing them and setting the user
		// agent stylesheet to null returns to the JavaFX default before the selected theme is
		// added again, and the refresh redraws the rows in the new colours.
		PopupUtils.hidePopUpGeneric(opcionesEntorno);
		
		MainApp.scene.getStylesheets().clear();   //Cambio de tonalidades de color de fondo
		MainApp.setUserAgentStylesheet(null);
				
		MainApp.scene.getStylesheets().add(getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm()); //Poniendo Estilos nuevos
		
		tablaEntorno.refresh(); //refresco la tabla para actualizar colores en el estilo correspondiente
	}

	
	/*
	 * Control del panel inferior
	 * 
	 */
	private void controlPanelInferior() 
	{
		int otras = 0;
		int barras = 0;
		
		// Both cita buttons start hidden and are shown only by the rules below.
		botonCitar.setVisible(false);
		botonCitarEliminar.setVisible(false);
		
		//**************************************************** BOTON CITAR ****************************************************
        if (this.key.contains("8"))   //Si ya esta generada HC no se habilitan botones de Citas
        {
    		// Any selected row in state 8 keeps both cita buttons hidden.
    		botonCitar.setVisible(false);
    		botonCitarEliminar.setVisible(false);        	
        }
        
        
        //************* Panel Inferior - Botones de Citar y Borrar Citar ************
        else if (keyCita.size() > 0) {
            //Recorrer array verificando la cantidad de |
            for (int indice = 0; indice < keyCita.size(); indice++) {
                // An entry of exactly "|" is a row without a cita. Anything else, including
                // "null|null" from missing values, counts as a row with one.
                if (keyCita.get(indice).equals("|")) {
                    barras++;
                }
                else
                    otras++;	
            }

            // For type 3 both buttons stay hidden, whatever the counts.
            if (MainApp.tipoDocumento != 3)  //No se muestran botones en Visualizacion de HC
            {
                // If every row has a cita, only delete is shown; if none has one, only create is
                // shown; a mix shows neither. Example: ["|","|"] gives barras 2, equal to the
                // size, so create is shown.
                if (keyCita.size() == otras)  {
                	botonCitar.setVisible(false);
                	botonCitarEliminar.setVisible(true);
                }
                else if (keyCita.size() == barras)  {
                	botonCitar.setVisible(true);
                	botonCitarEliminar.setVisible(false);
                }
                else  {
                	botonCitar.setVisible(false);
                	botonCitarEliminar.setVisible(false);
                }
            }
        }
	}
	
	
	
	/**
	 * Cita Crear 1 record de la tabla que es seleccionado por mouse
	 */
	@FXML
	public void showCitaCrearEntorno(Entorno entorno) {

		// A translucent undecorated backdrop, sized MainApp.tamWidth by tamHeight and owned by the
		// primary stage, is shown behind the dialog. It is stored in MainApp.fondoStage, which
		// hideCitaEntorno hides.
		try {
				
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "20190219 - 1200 - showCitaCrearEntornoSimple");
			
			//************************************************** Panel Transparente **************************************************
			MainApp.fondo_dialog = new FXMLLoader(); 
			MainApp.fondo_dialog.setLocation(MainApp.class.getResource("/agro/tasclient/utils/FondoDialog.fxml"));
			
			MainApp.fondoStage = new Stage();
			// An opacity of 0.7 dims the main window without hiding it.
			MainApp.fondoStage.setOpacity(0.7);  //poniendo la opacidad (de 0 a 1)
			MainApp.fondoStage.setWidth(MainApp.tamWidth); //ancho exacto de la pantalla
			MainApp.fondoStage.setHeight(MainApp.tamHeight); //alto exacto de la pantalla
			MainApp.fondoStage.initOwner(mainApp.getPrimaryStage());
			MainApp.fondoStage.initModality(Modality.NONE);
			MainApp.fondoStage.initStyle(StageStyle.UNDECORATED);
			
			AnchorPane page_fondo = (AnchorPane) MainApp.fondo_dialog.load();
			Scene scene_fondo= new Scene(page_fondo);
			MainApp.fondoStage.setScene(scene_fondo);
			MainApp.fondoStage.show();		
				
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "20190318 1550 ******************");

			//********************************************************************************************************************************
			// Load the fxml file and create a new stage for the popup dialog.
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/entorno/view/dialog/EntornoDialog_Cita_Crear.fxml")); //se declara en que fxml va a pintarse
		
			AnchorPane page = (AnchorPane) loader.load();							
			
            // Create the dialog Stage.
            citaStage = new Stage();
            citaStage.centerOnScreen(); //centrado en la pantalla
            // The dialog is window-modal over the primary stage, while the backdrop uses
            // Modality.NONE, so only the dialog blocks input.
            citaStage.initModality(Modality.WINDOW_MODAL);
            citaStage.initOwner(mainApp.getPrimaryStage());
			citaStage.setResizable(false); //No poder modificar el tamaño de la ventana      	
			citaStage.initStyle(StageStyle.UNDECORATED);
			
            Scene scene = new Scene(page);		
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);  //carga Hoja de estilo del tema seleccionado
            citaStage.setScene(scene); //se seleciona que scene
            
            // Set the crear dialog into next controller.
            CitaCrearController controller = loader.getController();  //Coge el CitaCrearController del fxml

            // The dialog controller receives this controller and the single row before the stage
            // is shown.
            controller.init(this, entorno); 

            // Show the dialog
            citaStage.show();
            
        } 
		catch (IOException e) 
		{
            e.printStackTrace();
        }
	
	}	

	
	
	/**
	 * Cita Crear para multiples records de la tabla seleccionado con ctrl
	 */
	public void showCitaCrearEntorno() {

        // Uses the same backdrop, then opens the create dialog through PopupUtils with a new
        // CitaCrearController, the whole selection as its parameter and "init" as the method to
        // call on it.
        try { 
        	
        	//************************************************** Panel Transparente **************************************************
			MainApp.fondo_dialog = new FXMLLoader(); 
			MainApp.fondo_dialog.setLocation(MainApp.class.getResource("/agro/tasclient/utils/FondoDialog.fxml")); 
			
			MainApp.fondoStage = new Stage();
			MainApp.fondoStage.setOpacity(0.7);  //poniendo la opacidad (de 0 a 1)
			MainApp.fondoStage.setWidth(MainApp.tamWidth); //ancho exacto de la pantalla
			MainApp.fondoStage.setHeight(MainApp.tamHeight); //alto exacto de la pantalla
			MainApp.fondoStage.initOwner(mainApp.getPrimaryStage());
			MainApp.fondoStage.initModality(Modality.NONE);
			MainApp.fondoStage.initStyle(StageStyle.UNDECORATED);
			
			AnchorPane page_fondo = (AnchorPane) MainApp.fondo_dialog.load();
			Scene scene_fondo= new Scene(page_fondo);
			MainApp.fondoStage.setScene(scene_fondo);
			MainApp.fondoStage.show();		
			//********************************************************************************************************************************
			
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "showCitaEntornoMultiple: "+selectedRecordMultiple.size());
			
			// The stage returned is kept in citaStage so hideCitaEntorno can close it.
			citaStage = PopupUtils.showPopUpGeneric("/agro/tasclient/entorno/view/dialog/EntornoDialog_Cita_Crear.fxml", 
					new Stage(),
					RootController.mainApp,
					-1.0,
					-1.0,
					this, //instancia del entornoController 
					new CitaCrearController(), //Instancia del VIEW
					selectedRecordMultiple, //Parametro de la vista 
					false,
					"Citar", //titulo que se desea para el popup
					null,
					"init"); // Incluye la llamada al metodo init del controller					
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e2) {
			e2.printStackTrace();
		}	
	}	

	
	/**
	 * Cita Eliminar 1 record de la tabla que es seleccionado por mouse
	 */
	@FXML
	public void showCitaBorrarEntorno(Entorno entorno) {

		// Delete dialog for one row, with the same translucent backdrop as the create dialogs.
		try {
			
			//************************************************** Panel Transparente **************************************************
			MainApp.fondo_dialog = new FXMLLoader(); 
			MainApp.fondo_dialog.setLocation(MainApp.class.getResource("/agro/tasclient/utils/FondoDialog.fxml")); 
			
			MainApp.fondoStage = new Stage();
			MainApp.fondoStage.setOpacity(0.7);  //poniendo la opacidad (de 0 a 1)
			MainApp.fondoStage.setWidth(MainApp.tamWidth); //ancho exacto de la pantalla
			MainApp.fondoStage.setHeight(MainApp.tamHeight); //alto exacto de la pantalla
			MainApp.fondoStage.initOwner(mainApp.getPrimaryStage());
			MainApp.fondoStage.initModality(Modality.NONE);
			MainApp.fondoStage.initStyle(StageStyle.UNDECORATED);
			
			AnchorPane page_fondo = (AnchorPane) MainApp.fondo_dialog.load();
			Scene scene_fondo= new Scene(page_fondo);
			MainApp.fondoStage.setScene(scene_fondo);
			MainApp.fondoStage.show();		
			//********************************************************************************************************************************

            // Load the fxml file and create a new stage for the popup dialog.
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(MainApp.class.getResource("/agro/tasclient/entorno/view/dialog/EntornoDialog_Cita_Eliminar.fxml"));
            AnchorPane page = (AnchorPane) loader.load();

            // Create the dialog Stage.

            citaStage = new Stage();
            citaStage.centerOnScreen(); //centrado en la pantalla                 
            citaStage.initModality(Modality.WINDOW_MODAL);
            citaStage.initOwner(mainApp.getPrimaryStage());
			citaStage.setResizable(false); //No poder modificar el tamaño de la ventana
			citaStage.initStyle(StageStyle.UNDECORATED);
            Scene scene = new Scene(page);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);  //carga Hoja de estilo del tema seleccionado
            citaStage.setScene(scene);
           
            // Set the crear dialog into next controller.
            CitaEliminarController controller = loader.getController();
            controller.init(this, entorno);

            // Show the dialog
            citaStage.show();
            
        } catch (IOException e) {
            e.printStackTrace();
        }	
	}	

	
	/**
	 * cita eliminar
	 */
	public void showCitaEliminarEntorno() {

        // Delete dialog for the current selection, opened without a backdrop. One row uses the
        // single-row init and several rows use the list init. Errors are only printed.
        try {    

        	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "2019 - 1400 - Cita Eliminar");
        	
            try { 
            	
    			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "showCitaEntornoMultiple: "+selectedRecordMultiple.size());
    			
                // Load the fxml file and create a new stage for the popup dialog.
                FXMLLoader loader = new FXMLLoader();
                loader.setLocation(MainApp.class.getResource("/agro/tasclient/entorno/view/dialog/EntornoDialog_Cita_Eliminar.fxml"));
                AnchorPane page = (AnchorPane) loader.load();

                // Create the dialog Stage.
                citaStage = new Stage();
                citaStage.centerOnScreen(); //centrado en la pantalla
                citaStage.initModality(Modality.WINDOW_MODAL);
                citaStage.initOwner(mainApp.getPrimaryStage());         
    			citaStage.setResizable(false); //No poder modificar el tamaño de la ventana
    			citaStage.initStyle(StageStyle.UNDECORATED);			
                Scene scene = new Scene(page);
    			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);  //carga Hoja de estilo del tema seleccionado
                citaStage.setScene(scene);

                // Set the edit dialog into next controller.
                CitaEliminarController controller = loader.getController();

                // A single selected row is passed on its own, so the dialog can use its single-row
                // path.
                if (selectedRecordMultiple.size()==1) {
                	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "2019 - 1400 - Cita Eliminar - seleccion simple");
                	controller.init(this, selectedRecordMultiple.get(0));   
				}
                else {
                	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "2019 - 1400 - Cita Eliminar - seleccion multiple");
                	controller.init(this, selectedRecordMultiple);        
				}

                // Show the dialog
                citaStage.show();
           
            } catch (IOException e) {
                e.printStackTrace();
            }
		} 
        catch (Exception e1) {
			e1.printStackTrace();
		}
	}	
	

	/**
	 * Cerrando cita 
	 */
	@FXML
	public void hideCitaEntorno() {

		// Hides and forgets the cita dialog, then the backdrop if there is one. fondoStage is
		// checked for null because showCitaEliminarEntorno opens no backdrop.
		citaStage.hide();
		this.citaStage = null;	
		
		if (MainApp.fondoStage!=null) {
			MainApp.fondoStage.hide();
			MainApp.fondoStage = null;
		}		
	}	
	
	/*
	 * Crear Excel de los records seleccionados de la tabla
	 */
	public void crearExcel() {		
		// Exports the rows the filter shows.
		generarExcelEntorno();
	}	
	
	/**
	 * Accion que se genera al pulsar la opcion crear de la pantalla
	 * principal y comienza el proceso para crear la hoja de campo.
	 */
	public void crearHojaCampo() {
		// Starts a new field sheet: it builds an empty MainApp.tasacionHC, swaps the central panel
		// for the field sheet view, numbers the sheet, fills placeholder parcel data, stores the
		// number and runs the create validations. Any exception is only printed, possibly after
		// the view has already been swapped.
		try {

			MainApp.tipologia = 1;  //tipologia por defecto
			
			// MainApp.oListEntornos gets a new empty list object. The table's items are not
			// replaced here.
			MainApp.oListEntornos = FXCollections.observableArrayList();
			
			ConstantesEntorno.aperturaConsulta = false;
			rootController.deshabilitarGuardar(ConstantesEntorno.aperturaConsulta);
			
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"Crear una hoja de campo nueva");
			MainApp.controlHojaCampo = "CrearHC";
			
			// The field sheet screen starts at its first step.
			HojaCampoController.controlStep = 1;
			
			MainApp.oListErrores.clear();
			MainApp.oListAvisos.clear();
			
			// The empty appraisal must exist before the view loads and before the numbering below
			// reads it.
			crearNuevaTasacionHC();
			
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/hojaCampo/view/HojaCampo.fxml"));
			mainApp.getRootController().panelCentral.getChildren().clear();
			mainApp.getRootController().panelCentral.getChildren().addAll((VBox) loader
					.load());

			Cargador cargador = new Cargador();
			// Cargador.loadPeritos runs before the numbering, which reads the first perito from
			// MainApp.tasacionHC. crearNuevaTasacionHC sets no peritos itself.
			cargador.loadPeritos();

			HojaCampoController controller = loader.getController();
			controller.setEntornoController(entornoControllerInstance); //asi el hoja de campo controller sabe quien es el entornoController
			controller.setMainApp(mainApp);

			mainApp.getRootController().setBread(
					mainApp.getRootController().getMigaHojaCampo(), "Hoja de campo");
			
			MainApp.vista = "HOJACAMPO"; //se informa de la vista en la que se encuentra
			
			//********************************************************************************
			TiposDocumentosService tiposDocumentosService = new TiposDocumentosService();
			
			// The next number is the last stored number plus one. When none is stored, it is the
			// first perito's digit, then its code, then "001", so digit 3 and code 45 give 345001.
			// The concatenation is parsed as an Integer, so a result above Integer.MAX_VALUE
			// throws and ends in the catch.
			Integer numeroHojaCampo =  tiposDocumentosService.obtenerUltimoNumero();
			
			// Sin numero previo: digito + codigo del primer perito + "001"
			if (numeroHojaCampo==null)
			{
				numeroHojaCampo = Integer.valueOf(MainApp.tasacionHC.getPeritacion().getPeritos().getPerito().get(0).getDigito().toString() 
						+ MainApp.tasacionHC.getPeritacion().getPeritos().getPerito().get(0).getCodigo().toString() +"001");
			}
			else
				numeroHojaCampo += 1;
			
	
			// The number is written into the identifier that the saved document carries.
			MainApp.tasacionHC.getIdentificador().setHojaCampo(numeroHojaCampo); //Generando Hoja de Campo que sera la que viaje a la central
			
			//Inicialización de variables que se revisan en timestamp
			MainApp.tasacionHC.setParcelaReal(new es.agroseguro.tablet2020.model.tasacionhc.Parcela());
			// The placeholder parcel replaces the one crearNuevaTasacionHC made, using zeros and
			// empty strings instead of nulls.
			MainApp.tasacionHC.getParcelaReal().setHoja(0);
			MainApp.tasacionHC.getParcelaReal().setNombreParcela("");
			MainApp.tasacionHC.getParcelaReal().setParcela(0);
			MainApp.tasacionHC.getParcelaReal().setPenalizar("");
				
			// SIGPAC and location start at zero in every part.
			SIGPAC sigpac = new SIGPAC();
			sigpac.setAgregado(0);
			sigpac.setParcela(0);
			sigpac.setPoligono(0);
			sigpac.setProvincia(0);
			sigpac.setRecinto(0);
			sigpac.setTermino(0);
			sigpac.setZona(0);
			
			MainApp.tasacionHC.getParcelaReal().setSIGPAC(sigpac);
				
			Ambito ubicacion = new Ambito();
			ubicacion.setComarca(0);
			ubicacion.setProvincia(0);
			ubicacion.setSubtermino("");
			ubicacion.setTermino(0);
			
			MainApp.tasacionHC.getParcelaReal().setUbicacion(ubicacion);
				
			Cosecha cosecha = new Cosecha();
			cosecha.setVariedadDescriptivo("");
			cosecha.setCultivo(0);
			cosecha.setGrupoVarietal(0);
			cosecha.setVariedad(0);
			
			// One insured capital with zero amounts and a full DatosVariables set: numeric values
			// are zero, text is empty, and the list-valued ones (reduction codes, preventive
			// measure, declared subsidy type) hold one empty string.
			CapitalesAsegurados capitalesAsegurados = new CapitalesAsegurados();
			CapitalAsegurado capitalAsegurado = new CapitalAsegurado();
			capitalAsegurado.setTipo(0);
			capitalAsegurado.setCantidadComplementaria(new BigDecimal(0));
			capitalAsegurado.setCantidadPrincipal(new BigDecimal(0));
			capitalAsegurado.setCoordenadaX(new BigDecimal(0));
			capitalAsegurado.setCoordenadaY(new BigDecimal(0));
			capitalAsegurado.setDnoid("");
			capitalAsegurado.setPrecio(new BigDecimal(0));
			capitalAsegurado.setSuperficie(new BigDecimal(0));
			capitalAsegurado.setUnidadMedida("");
			capitalAsegurado.setValorAsegurado(new BigDecimal(0));
			DatosVariables datosVariables = new DatosVariables();
			datosVariables.setCarExpl(new CaracteristicasExplotacion());
			datosVariables.getCarExpl().setValor(0);
			datosVariables.setCiCul(new CicloCultivo());
			datosVariables.getCiCul().setValor(0);
			datosVariables.setCodCert(new CodigoCertificado());
			datosVariables.getCodCert().setValor(0);
			datosVariables.setCodDO(new DenominacionOrigen());
			datosVariables.getCodDO().setValor(0);
			// The IGP code reuses the DenominacionOrigen type.
			datosVariables.setCodIGP(new es.agroseguro.tablet2020.model.datosvariables.DenominacionOrigen());
			datosVariables.getCodIGP().setValor(0);
			CodigoReduccionRdtos crrdto = new CodigoReduccionRdtos();
			crrdto.getValor().add("");
			datosVariables.setCodRedRdto(crrdto);
			datosVariables.setDens(new Densidad());
			datosVariables.getDens().setValor(0L);
			datosVariables.setDest(new Destino());
			datosVariables.getDest().setValor(0);
			datosVariables.setEdad(new Edad());
			datosVariables.getEdad().setValor(0);
			datosVariables.setEdadCubi(new EdadCubierta());
			datosVariables.getEdadCubi().setValor(0);
			datosVariables.setEdadEstr(new EdadEstructura());
			datosVariables.getEdadEstr().setValor(0);
			datosVariables.setIndGastSalv(new IndicadorGastosSalvamento());
			datosVariables.getIndGastSalv().setValor("");
			datosVariables.setMatCubi(new MaterialCubierta());
			datosVariables.getMatCubi().setValor(0);
			datosVariables.setMatEstr(new MaterialEstructura());
			datosVariables.getMatEstr().setValor(0);
			MedidaPreventiva medPrev = new MedidaPreventiva();
			medPrev.getValor().add("");
			datosVariables.setMedPrev(medPrev);
			datosVariables.setMet(new MetrosLineales());
			datosVariables.getMet().setValor(0);
			datosVariables.setMet2(new MetrosCuadrados());
			datosVariables.getMet2().setValor(0);
			datosVariables.setNadd(new NumeroAniosDesdeDescorche());
			datosVariables.getNadd().setValor(0);
			datosVariables.setNadp(new NumeroAniosDesdePoda());
			datosVariables.getNadp().setValor(0);
			datosVariables.setNumUnid(new NumeroUnidades());
			datosVariables.getNumUnid().setValor(0L);
			datosVariables.setPend(new Pendiente());
			datosVariables.getPend().setValor(0);
			datosVariables.setPraCult(new PracticaCultural());
			datosVariables.getPraCult().setValor(0);
			datosVariables.setRot(new Rotacion());
			datosVariables.getRot().setValor(0);
			datosVariables.setSisCond(new SistemaConduccion());
			datosVariables.getSisCond().setValor(0);
			datosVariables.setSisCult(new SistemaCultivo());
			datosVariables.getSisCult().setValor(0);
			datosVariables.setSisProd(new SistemaProduccion());
			datosVariables.getSisProd().setValor(0);
			datosVariables.setSisProt(new SistemaProteccion());
			datosVariables.getSisProt().setValor(0);
			datosVariables.setTipInst(new TipoInstalacion());
			datosVariables.getTipInst().setValor(0);
			datosVariables.setTipMas(new TipoMasa());
			datosVariables.getTipMas().setValor(0);
			datosVariables.setTipMcoPlant(new TipoMarcoPlantacion());
			datosVariables.getTipMcoPlant().setValor(0);
			datosVariables.setTipPlant(new TipoPlantacion());
			datosVariables.getTipPlant().setValor(0);
			TipoSubvencionDeclaradaParcela tipSubDecPar = new TipoSubvencionDeclaradaParcela();
			tipSubDecPar.getValor().add("");
			datosVariables.setTipSubDecPar(tipSubDecPar);
			datosVariables.setTipTer(new TipoTerreno());
			datosVariables.getTipTer().setValor(0);
			datosVariables.setValFij(new ValorFijo());
			datosVariables.getValFij().setValor(new BigDecimal(0));
			
			// The objects are nested from the inside out: variables into the capital, the capital
			// into the list, the list into the harvest, and the harvest into the parcel.
			capitalAsegurado.setDatosVariables(datosVariables);
			capitalesAsegurados.getCapitalAsegurado().add(capitalAsegurado);
			cosecha.setCapitalesAsegurados(capitalesAsegurados);
			MainApp.tasacionHC.getParcelaReal().setCosecha(cosecha);
			// Fin inicialización de variables
			
			mainApp.getRootController().setBread(mainApp.getRootController().getMigaHojaCampo(), "Hoja de campo "+MainApp.tasacionHC.getIdentificador().getHojaCampo().toString());
			
			//guardo numeroHoja
			tiposDocumentosService.insertUpdateUltimoNumero(numeroHojaCampo);

			//validaciones
			Validador validador = new Validador("Crear", 0);
			// Validation runs last, after the number has been saved.
			validador.ejecutarValidaciones();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * función que se invoca para crear una nueva tasacionHC
	 * si existia alguna eliminara los datos existentes y creara uno nuevo
	 */
	public void crearNuevaTasacionHC(){

			// Replaces MainApp.tasacionHC with a new skeleton. Identifier fields are null, the
			// header has fixed defaults, and the parcel, encargos, siniestros, earlier appraisals,
			// peritación parts, additional data, signature and sampling are set to new objects.
			MainApp.tasacionHC = new TasacionHC();
			
			MainApp.tasacionHC.setIdentificador(new Identificador());
			MainApp.tasacionHC.getIdentificador().setHojaCampo(null);
			MainApp.tasacionHC.getIdentificador().setPlan(null);
			MainApp.tasacionHC.getIdentificador().setReferencia(null);
			MainApp.tasacionHC.getIdentificador().setTipoTrabajoServidor(null);
			
			MainApp.tasacionHC.setCabecera(new Cabecera());
			MainApp.tasacionHC.getCabecera().setReferContratacion(new ReferContratacion());
			MainApp.tasacionHC.getCabecera().getReferContratacion().setCooperativa("");
			MainApp.tasacionHC.getCabecera().getReferContratacion().setDigitoControlColectivo(0);
			MainApp.tasacionHC.getCabecera().getReferContratacion().setDigitoControlColectivoExtension(0);
			MainApp.tasacionHC.getCabecera().getReferContratacion().setDigitoControlExtension(0);
			MainApp.tasacionHC.getCabecera().getReferContratacion().setDigitoControlReferencia(0);
			MainApp.tasacionHC.getCabecera().getReferContratacion().setFechaEntradaVigorC(null);
			MainApp.tasacionHC.getCabecera().getReferContratacion().setFechaEntradaVigorE(null);
			MainApp.tasacionHC.getCabecera().getReferContratacion().setFechaEntradaVigorP(null);
			MainApp.tasacionHC.getCabecera().getReferContratacion().setFechaPago(null);
			MainApp.tasacionHC.getCabecera().getReferContratacion().setModulo("");
			MainApp.tasacionHC.getCabecera().getReferContratacion().setModuloExtension("");
			MainApp.tasacionHC.getCabecera().getReferContratacion().setReferenciaColectivo("");
			MainApp.tasacionHC.getCabecera().getReferContratacion().setReferenciaColectivoExtension("");
			MainApp.tasacionHC.getCabecera().getReferContratacion().setReferenciaExtension("");
			
			MainApp.tasacionHC.getCabecera().setAsegurado(new Asegurado());
			MainApp.tasacionHC.getCabecera().getAsegurado().setDatosContacto(new DatosContacto());
			MainApp.tasacionHC.getCabecera().getAsegurado().setDireccion(new Direccion());
			MainApp.tasacionHC.getCabecera().getAsegurado().getDatosContacto().setTelefonoMovil(0);
			MainApp.tasacionHC.getCabecera().getAsegurado().getDatosContacto().setEmail("");
			MainApp.tasacionHC.getCabecera().getAsegurado().setNif("");
			MainApp.tasacionHC.getCabecera().setExpedienteArchivo(new Expediente());
			MainApp.tasacionHC.getCabecera().setVersion(null);
			MainApp.tasacionHC.getCabecera().setLinea(null);
			MainApp.tasacionHC.getCabecera().setTipodocumento(null);
			// Header defaults: visit 1, copia crear "S", anulada 0, modelo 0, predocumento
			// modificado "N" and modo peritación "I".
			MainApp.tasacionHC.getCabecera().setNumeroVisita(1);
			MainApp.tasacionHC.getCabecera().setEsHojaCampoCopiaCrear("S");
			MainApp.tasacionHC.getCabecera().setFechaTasacion(null);
			MainApp.tasacionHC.getCabecera().setHojaCampoAnulada(0);
			MainApp.tasacionHC.getCabecera().setModelo(0);
			MainApp.tasacionHC.getCabecera().setPredocumentoModificado("N");
			MainApp.tasacionHC.getCabecera().setModoPeritacion("I");
			
			MainApp.tasacionHC.setParcelaReal(new es.agroseguro.tablet2020.model.tasacionhc.Parcela());
			MainApp.tasacionHC.getParcelaReal().setCosecha(new Cosecha());
			MainApp.tasacionHC.getParcelaReal().getCosecha().setCapitalesAsegurados(new CapitalesAsegurados());
			// The parcel gets one empty insured capital. crearHojaCampo later replaces this parcel
			// with a fully filled one.
			MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().add(new CapitalAsegurado());
			MainApp.tasacionHC.getParcelaReal().setHoja(null);
			MainApp.tasacionHC.getParcelaReal().setNombreParcela(null);
			MainApp.tasacionHC.getParcelaReal().setParcela(null);
			MainApp.tasacionHC.getParcelaReal().setPenalizar(null);
			MainApp.tasacionHC.getParcelaReal().setSIGPAC(new SIGPAC());
			MainApp.tasacionHC.getParcelaReal().setUbicacion(new Ambito());
			
			MainApp.tasacionHC.setEncargos(new Encargos());
			MainApp.tasacionHC.setSiniestros(new Siniestros());
			MainApp.tasacionHC.setTasacionesanteriores(new TasacionesAnteriores());
			
			MainApp.tasacionHC.setPeritacion(new Peritacion());
			MainApp.tasacionHC.getPeritacion().setDatosVariablesPeritacion(new DatosPeritacion());
			MainApp.tasacionHC.getPeritacion().setEspecieCausante(new EspecieCausante());
			MainApp.tasacionHC.getPeritacion().setMuestroElegido(new MuestroElegido());
			MainApp.tasacionHC.getPeritacion().setResultadoPeritacion(new ResultadoPeritacion());
			MainApp.tasacionHC.getPeritacion().setRiesgosPeritacion(new RiesgosTasar());
			
			MainApp.tasacionHC.setCondicionadoRiesgos(new CondicionadoRiesgos());
			MainApp.tasacionHC.setCroquisMuestreo(new Croquis());
			// The parcel sketch starts null, while the sampling sketch gets an empty Croquis.
			MainApp.tasacionHC.setCroquisParcela(null);
			
			MainApp.tasacionHC.setDatosAdicionales(new DatosAdicionales());
			MainApp.tasacionHC.getDatosAdicionales().setDato1(new DatoAdicionalNumerico());
			MainApp.tasacionHC.getDatosAdicionales().setDato2(new DatoAdicionalNumerico());
			MainApp.tasacionHC.getDatosAdicionales().setDato3(new DatoAdicionalAlfaNumerico());
			MainApp.tasacionHC.getDatosAdicionales().setDato4(new DatoAdicionalAlfaNumerico());
			
			MainApp.tasacionHC.setDatosAdicionalesExcel(new DatosAdicionalesExcel());
			MainApp.tasacionHC.getDatosAdicionalesExcel().setCompartido(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setDesUtt(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setFechaFinGarantias(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setFechaRecepcionParcela(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setFechaRecepcionSini(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setFrutosCaidos(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setNombreMediador(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setNombresPeritosAsignados(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setNombreTomador(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setOpcionHelada(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setOpfh(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setPersonasContacto(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setRendimientoMaxLimitado(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setSiniestrosAnteriores(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setTelefonosContacto(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setUtt(null);
			
			MainApp.tasacionHC.setDocumentosAdjuntos(new DocumentosAdjuntos());	
			MainApp.tasacionHC.setFirma(new Firma());
			// The signature starts unprinted with MarcaImpresion.N, signer "Asegurado", empty
			// contact text and mobile 0. The signature date, without time, is set twice.
			MainApp.tasacionHC.getFirma().setMarcaImpresion(MarcaImpresion.N);
			MainApp.tasacionHC.getFirma().setFechaFirma(FechaUtils.dateWithoutTime());
			MainApp.tasacionHC.getFirma().setFirmante("Asegurado");
			MainApp.tasacionHC.getFirma().setMailAsegurado("");
			MainApp.tasacionHC.getFirma().setNombreFirmante("");
			MainApp.tasacionHC.getFirma().setNifFirma("");
			MainApp.tasacionHC.getFirma().setMovilAsegurado(0);
			MainApp.tasacionHC.getFirma().setFechaFirma(FechaUtils.dateWithoutTime());
			MainApp.tasacionHC.getFirma().setMovilAseguradoConfirmacion(0);
			MainApp.tasacionHC.getFirma().setMailAseguradoConfirmacion("");
			
			// Asegura que existen los datos variables y la superficie real antes de inicializarlos
			if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion() == null) {
				MainApp.tasacionHC.getPeritacion().setDatosVariablesPeritacion(new DatosPeritacion());
			}
			// The real surface is created if missing and set to zero. It is replaced again further
			// down by a new ParcelaSuperficie, also zero.
			if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() == null) {
				MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setSuperficieReal(new ParcelaSuperficie());
			}
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().setValor(BigDecimal.ZERO);
			
			/*** Arrancar vacio ***/
			Marco marco = new Marco();
			marco.setValor(new BigDecimal(0.0));
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setMarcoPlantacion1(marco);
			marco = new Marco();
			marco.setValor(new BigDecimal(0.0));
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setMarcoPlantacion2(marco);
			EstadoFenologico fenologico= new EstadoFenologico();
			fenologico.setValor("");
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setEstadoFenologicoSiniestro1(fenologico);	
			fenologico= new EstadoFenologico();
			fenologico.setValor("");
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setEstadoFenologicoSiniestro2(fenologico);	
			
			fenologico= new EstadoFenologico();
			fenologico.setValor("");
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setEstadoFenologicoVisita1(fenologico);	
			fenologico= new EstadoFenologico();
			fenologico.setValor("");
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setEstadoFenologicoVisita2(fenologico);		
			
			ParcelaSuperficie superficie= new ParcelaSuperficie();
			superficie.setValor(new BigDecimal(0.0));
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setSuperficieReal(superficie);				
			CapacidadProductiva productiva= new CapacidadProductiva();
			productiva.setValor(new BigDecimal(0.0));
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setCapacidadProductiva(productiva);	
			ParcelaRecolectada recolectada=new ParcelaRecolectada();
			recolectada.setValor("");
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setParcelaRecolectada(recolectada);	
			
			CodReduccion reduccion= new CodReduccion();
			reduccion.setValor(0);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setCodReduccion(reduccion);	
			IndicadorDO indicadorDO= new IndicadorDO();
			indicadorDO.setValor("N");
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setIndicadorDO(indicadorDO);	
			NumeroUnidadesM2 unidadesM2= new NumeroUnidadesM2();
			unidadesM2.setValor(0L);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setNumUnidM2(unidadesM2);		
			// Fully qualified because classes with the same names from datosvariables are
			// imported.
			es.agroseguro.tablet2020.model.datosperitacion.NumeroUnidades unidades= new es.agroseguro.tablet2020.model.datosperitacion.NumeroUnidades();
			unidades.setValor(0L);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setNumUnidReales(unidades);	
			es.agroseguro.tablet2020.model.datosperitacion.MetrosLineales lineales= new es.agroseguro.tablet2020.model.datosperitacion.MetrosLineales();
			lineales.setValor(0);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setMetReales(lineales);	
			es.agroseguro.tablet2020.model.datosperitacion.MetrosCuadrados cuadrados=new es.agroseguro.tablet2020.model.datosperitacion.MetrosCuadrados();
			cuadrados.setValor(0);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setM2Reales(cuadrados);		
            
			// The dates start null, unlike the other values, which start at zero or empty.
			FechaRecoleccion recoleccion=new FechaRecoleccion();
			recoleccion.setValor(null);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setFecRecol(recoleccion);
			FechaSiembraTrasplante trasplante= new FechaSiembraTrasplante();
			trasplante.setValor(null);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setFecSiemTrasp(trasplante);
			SistemaAlmacen almacen=new SistemaAlmacen();
			almacen.setValor(0);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setSistemaAlmacen(almacen);	
			Floracion floracion=new Floracion();
			floracion.setValor("");
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setFloracion(floracion);
			Polinizador polinizador = new Polinizador();
			polinizador.setValor(0);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setPolinizador(polinizador);
			VarPolinizador varPolinizador=new VarPolinizador();
			varPolinizador.setValor("");
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setVarPolinizador(varPolinizador);	
			POcupacion ocupacion=new POcupacion();
			ocupacion.setValor(new BigDecimal(0));			
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setPOcupacion(ocupacion);			
			ValorAsegurable asegurable=new ValorAsegurable();
			asegurable.setValor(new BigDecimal(0.0));
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setValorAsegurable(asegurable);
			PorcentajeMinIndem porcentajeMinIndem=new PorcentajeMinIndem();
			porcentajeMinIndem.setValor(new BigDecimal(0.0));
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setPMinIndAseg(porcentajeMinIndem);
			MinIndem minIndem=new MinIndem();
			minIndem.setValor(0);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setMinimoIndemnizable(minIndem);
			
			
			//Muestreo
			MainApp.tasacionHC.setMuestreo(new Muestreo());		
			
		
			//parcela de la contratación
			MainApp.tasacionHC.setParcelaContratacion(null);


	}	
	
	
	@FXML
	private void accionFirmaConjunta() {
		try {
			FXMLLoader oLoader = new FXMLLoader();
			oLoader.setLocation(MainApp.class
					.getResource("/agro/tasclient/hojaCampo/view/HojaCampo_FirmaConjunta.fxml"));
			// Observaciones a borrar
			MainApp.oListObservaciones.clear();
			MainApp.oListObservacionesAutomaticas.clear();
			MainApp.oListObservacionesValidaciones.clear();
			MainApp.oListObservacionesCombos.clear();
			// The observation lists are emptied, then the central panel is replaced by the joint
			// signature view.
			mainApp.getRootController().panelCentral.getChildren().clear();
			mainApp.getRootController().panelCentral.getChildren().addAll((VBox) oLoader.load());
			HojaCampoFirmaConjuntaController oController = (HojaCampoFirmaConjuntaController) oLoader.getController();
			// Si no tiene seleccionado nada, recorremos y cogemos
			if (itemsSelected.size() == 0) {
				// With nothing remembered, itemsSelected is rebuilt from the visible rows that are
				// checked and whose ESTADO_HC is "4".
				for (int i = 0; i < tablaEntorno.getItems().size(); i++) {
					if (tablaEntorno.getItems().get(i).getESTADO_HC().equals("4")) {
						if (tablaEntorno.getItems().get(i).isSeleccionar()) {
							itemsSelected.add(tablaEntorno.getItems().get(i));
						}
					}
				}
			}
			oController.setMainApp(mainApp);
			// The controller receives the rows and whether they all share one insured NIF.
			oController.init(itemsSelected, nifAseguradosIguales());

		} catch (Exception e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Se ha producido un error en la clase " + this.getClass().getName() + ", m\u00e9todo: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

		/** Inicia la creación de una tasación conjunta con los elementos seleccionados */
		@FXML
		private void accionTasacionConjunta() {
			// Marks the flow as joint appraisal creation, gives MainApp.oListEntornos a new empty
			// list, and leaves the condition checks and the next steps to
			// CrearTasacionconjuntaController with the current selection.
			MainApp.controlHojaCampo = "GenerarTC";
			MainApp.oListEntornos = FXCollections.observableArrayList();
			ConstantesEntorno.aperturaConsulta = false;
			rootController.deshabilitarGuardar(ConstantesEntorno.aperturaConsulta);

			CrearTasacionconjuntaController controller = new CrearTasacionconjuntaController(selectedRecordMultiple);
			controller.setMainApp(mainApp);
			controller.setEntornoController(this);
			controller.validarCondicionesTasacionConjunta();
		}

		/** Inicia la creación de una inspección STC con los elementos seleccionados */
		@FXML
		private void accionISTC() {
			// Same flow for a new inspection: the flow is marked "CrearISTC" and
			// CrearISTCController checks the conditions on the current selection.
			MainApp.controlHojaCampo = "CrearISTC";
			MainApp.oListEntornos = FXCollections.observableArrayList();
			ConstantesEntorno.aperturaConsulta = false;
			rootController.deshabilitarGuardar(ConstantesEntorno.aperturaConsulta);

			CrearISTCController controller = new CrearISTCController(selectedRecordMultiple);
			controller.setMainApp(mainApp);
			controller.setEntornoController(this);
			controller.validarCondicionesISTC();
		}

		/**
		 * True when every row in itemsSelected has the same NIF as the first. An empty list or a
		 * null NIF throws inside the try and gives false; a single row gives true.
		 */
		private boolean nifAseguradosIguales() {

			try {
				String numero = itemsSelected.get(0).getNIF_ASEGURADO();
				String numeroOtro = null;

				for (int i = 1; i < itemsSelected.size(); i++) {

					numeroOtro = itemsSelected.get(i).getNIF_ASEGURADO();
					if (!numeroOtro.equals(numero)) {
						return false;
					}
				}
			} catch (Exception e) {
				return false;
			}

			return true;

		}

		/** Muestra el popup con las opciones de impresión del resumen de la hoja de campo */
		public void accionImpResumen() {

			// Opens the print summary options popup through PopupUtils, calling init on a new
			// ImpresionResumenController, and keeps its stage in mensajeEntorno for hiding.
			mensajeEntorno = PopupUtils.showPopUpGeneric("/agro/tasclient/entorno/view/dialog/ImpresionResumenDialog.fxml",
					new Stage(), mainApp, -1, -1, this, new ImpresionResumenController(), null, false,
					"Impresi\u00f3n de resumen", null, "init");
		}

		public void imprimirResumen() {
			// Hides the popup, then prints only if validar passes. imprimirImpresora checks again
			// through validarPDF.
			mensajeEntorno.hide();
			if (validar()) {
				imprimirImpresora();
			}
		}

		public void guardarAFicheroResumen() {
			// Writes the PDFs only after the folder and size checks pass.
			mensajeEntorno.hide();
			if (validarPDF()) {
				guardarEnCarpetaPDF();
			}
		}

		/**
		 * Realiza la acción de imprimir en impresora o gardar en fichero en función de la opción marcada anteriormente en el popup
		 */
		public void aceptarResumen() {

			// Option 1 prints. Options 2 and 3 write PDFs straight away without the folder or size
			// checks, and option 4 writes PDFs after those checks. Other values do nothing. The
			// option must already be set, because equals is called on it.
			mensajeEntorno.hide();

			if (opcionImpresionResumen.equals(1)) {
				imprimirResumen();
			} else if (opcionImpresionResumen.equals(2) || opcionImpresionResumen.equals(3)) {
				guardarEnCarpetaPDF();
			} else if (opcionImpresionResumen.equals(4)) {
				guardarAFicheroResumen();
			}

		}

		/**
		 * Recupera la tasación asociada a cada hoja, la marca como impresa y en función de las opciones de impresión marcadas, marca
		 * también el envio por correo
		 *
		 * @param hojas hojas de campo a procesar
		 */
		private ResumenImpresionDataBean procesarYMarcarHojas(List<Entorno> hojas) {
			// Loads each sheet's stored XML by plan, reference and sheet number, and parses it.
			// Any failure returns null, which obtenerTicktesAGenerarPDF turns into no tickets.
			ResumenImpresionDataBean resumenImpresion = new ResumenImpresionDataBean();
			List tasaciones = new ArrayList<>();
			int i = 0;
			while (i < hojas.size()) {
				try {
					HojaCampoJAXBService.INSTANCE.getTasacionDesdeTasacionXML(
							new ByteArrayInputStream(new HojaCampoService()
									.consultarTasacionesXML(Integer.valueOf(hojas.get(i).getPLAN()),
											hojas.get(i).getREFERENCIA_POLIZA(), Integer.valueOf(hojas.get(i).getHOJA_CAMPO()))
									.getBytes("UTF-8")));
					// The parser is a shared singleton that holds only the last parsed appraisal,
					// so getTasacionHC is read right after each parse.
					tasaciones.add(HojaCampoJAXBService.INSTANCE.getTasacionHC());
					i++;
				} catch (Exception e) {
					LOGGER.error("procesarYMarcarHojas : " + e);
					return null;
				}
			}

			// Marking uses the print and mail options chosen in the popup. A failed save also
			// returns null, so no summary is printed for tasaciones that were not saved.
			if (tasaciones.size() > 0) {
				try {
					// marcarDocumentos fills resumenImpresion, the object passed in, which is what
					// this method returns.
					new EntornoService().marcarDocumentos(tasaciones, opcionImpresionResumen, opcionCorreoImpresionResumen, resumenImpresion);
				} catch (Exception e) {
					LOGGER.error("procesarYMarcarHojas : " + e);
					return null;
				}
			}

			return resumenImpresion;
		}

		/**
		 * Obtiene los números de póliza asociados a las hojas de campo seleccionadas
		 *
		 * @return listado de números de póliza
		 */
		private List<String> obtenerReferenciasSeleccionadas() {
			// Distinct references of the selection, in the order they are first met.
			List<String> referenciasSeleccionadas = new ArrayList<String>();
			int i = 0;

			while (i < selectedRecordMultiple.size()) {
				if (!referenciasSeleccionadas.contains(selectedRecordMultiple.get(i).getREFERENCIA_POLIZA())) {
					referenciasSeleccionadas.add(selectedRecordMultiple.get(i).getREFERENCIA_POLIZA());
				}
				i++;
			}

			return referenciasSeleccionadas;

		}

		/**
		 * En función del número de póliza y el tipo de documento obtiene la lista de hojas de campo
		 *
		 * @param referencia: número de póliza
		 * @param tipoDocumento: tipo de documento se puede corresponder con Definitiva o Inmediata
		 *
		 * @return listado de hojas de campo
		 */
		private List<Entorno> obtenerListadoHojasCampoReferencia(String referencia, String tipoDocumento) {

			// Selected rows with this reference whose model resolves to the given type name
			// through HojaCampoService.
			List<Entorno> listadoHojasCampo = new ArrayList<Entorno>();
			int i = 0;
			HojaCampoService service = new HojaCampoService();

			while (i < selectedRecordMultiple.size()) {
				if (referencia.equals(selectedRecordMultiple.get(i).getREFERENCIA_POLIZA()) &&
						service.obtenerTipoDocumento(Integer.valueOf(selectedRecordMultiple.get(i).getMODELO())).equals(tipoDocumento)) {
					listadoHojasCampo.add(selectedRecordMultiple.get(i));
				}
				i++;
			}

			return listadoHojasCampo;
		}

		/** Una vez impresas las hojas de campo, actualiza el campo estado de las hojas que se han impreso */
		private void actualizarEstadoListaTablaEntorno() {

			// Every loaded row whose HOJA_CAMPO equals that of a selected row becomes "6", unless
			// the selected row is in state "7". Only memory changes here, and the table is redrawn
			// when some row matched. Matching uses HOJA_CAMPO alone.
			int i = 0;
			int j = 0;
			boolean modificado = false;

			while (i < MainApp.oListEntornos.size()) {
				j = 0;
				while (j < selectedRecordMultiple.size()) {
					// The inner loop stops at the first selected row with the same sheet number.
					if (selectedRecordMultiple.get(j).getHOJA_CAMPO().equals(MainApp.oListEntornos.get(i).getHOJA_CAMPO())) {
						if (!selectedRecordMultiple.get(j).getESTADO_HC().equals("7")) {
							MainApp.oListEntornos.get(i).setESTADO_HC("6");
						}

						modificado = true;
						break;
					}
					j++;
				}
				i++;
			}

			if (modificado) {
				tablaEntorno.refresh();
			}

		}

		/** Imprime en la impresora, las hojas de campo seleccionadas */
		private void imprimirImpresora() {
			List<Entorno> listadoHojasCampoInmediatas;
			List<Entorno> listadoHojasCampoDefinitivas;
			List<String> referenciasSeleccionadas = null;
			ArrayList<ResumenImpresionDataBean> resumenesTickets = new ArrayList<ResumenImpresionDataBean>();
			ResumenesImpresionServiceBean resumenesImpresionServiceBean = new ResumenesImpresionServiceBean();


			// Only the first distinct reference is used. The print button is shown only when all
			// selected rows share reference and NIF, so there is just one. An empty selection
			// would make get(0) throw.
			if (validarPDF()) {
				referenciasSeleccionadas = obtenerReferenciasSeleccionadas();
				listadoHojasCampoInmediatas = obtenerListadoHojasCampoReferencia(referenciasSeleccionadas.get(0),"Inmediata");
				listadoHojasCampoDefinitivas = obtenerListadoHojasCampoReferencia(referenciasSeleccionadas.get(0),"Definitiva");

				ArrayList<ResumenImpresionDataBean> tickets;
				// Immediate sheets form the ticket list first, and definitive sheets are appended
				// after them.
				if (listadoHojasCampoInmediatas != null && listadoHojasCampoInmediatas.size() > 0) {
					tickets = obtenerTicktesAGenerarPDF(procesarYMarcarHojas(listadoHojasCampoInmediatas));
					// The list returned for the immediate sheets becomes the result list itself,
					// and the definitive tickets are added to it.
					resumenesTickets = tickets;
				}

				if (listadoHojasCampoDefinitivas != null && listadoHojasCampoDefinitivas.size() > 0) {
					tickets = obtenerTicktesAGenerarPDF(procesarYMarcarHojas(listadoHojasCampoDefinitivas));
					for (ResumenImpresionDataBean ticket : tickets) {
						resumenesTickets.add(ticket);
					}

				}

				// A print error shows an alert. OK clears the selection and stops; any other
				// answer goes on printing the remaining tickets.
				for (ResumenImpresionDataBean ticket : resumenesTickets) {
					try {
						resumenesImpresionServiceBean.imprimirTicket(ticket);
					} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
							| InvocationTargetException | DocumentException | IOException | PrinterException e) {
						LOGGER.error("imprimirImpresora: ", e);
						Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "ERROR IMPRESION",
								"Error", "Ocurri\u00f3 un error al imprimir los resumenes de las hojas de campo.", true, null,
								this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

						if (result.isPresent()) {
							if (result.get() == ButtonType.OK) {
								cleanSelected();
								return;
							}
						}
					}
				}

				// States are updated and the selection cleared only once the loop has finished.
				actualizarEstadoListaTablaEntorno();
				cleanSelected();
			}
		}

		/**
		 * Genera los PDF de los resumenes de las hojas de campo y los guarda en una carpeta del sistema
		 */
		public void guardarEnCarpetaPDF() {
			// Builds the tickets the same way as imprimirImpresora but writes PDFs. It checks
			// nothing itself, so each caller decides whether to validate first.
			List<Entorno> listadoHojasCampoInmediatas;
			List<Entorno> listadoHojasCampoDefinitivas;
			List<String> referenciasSeleccionadas = null;
			ArrayList<ResumenImpresionDataBean> resumenesTickets = new ArrayList<ResumenImpresionDataBean>();
			ResumenesImpresionServiceBean resumenesImpresionServiceBean = new ResumenesImpresionServiceBean();
			boolean generado = false;

			// The first distinct reference is used, as in imprimirImpresora.
			referenciasSeleccionadas = obtenerReferenciasSeleccionadas();
			listadoHojasCampoInmediatas = obtenerListadoHojasCampoReferencia(referenciasSeleccionadas.get(0),"Inmediata");
			listadoHojasCampoDefinitivas = obtenerListadoHojasCampoReferencia(referenciasSeleccionadas.get(0),"Definitiva");


			ArrayList<ResumenImpresionDataBean> tickets;
			if (listadoHojasCampoInmediatas != null && listadoHojasCampoInmediatas.size() > 0) {
				tickets = obtenerTicktesAGenerarPDF(procesarYMarcarHojas(listadoHojasCampoInmediatas));
				resumenesTickets = tickets;
			}

			if (listadoHojasCampoDefinitivas != null && listadoHojasCampoDefinitivas.size() > 0) {
				tickets = obtenerTicktesAGenerarPDF(procesarYMarcarHojas(listadoHojasCampoDefinitivas));
				for (ResumenImpresionDataBean ticket : tickets) {
					resumenesTickets.add(ticket);
				}

			}

			// generado is set before each attempt, so it becomes true once any ticket has been
			// tried, even one that fails.
			for (ResumenImpresionDataBean ticket : resumenesTickets) {
				try {
					generado = true;
					resumenesImpresionServiceBean.obtenerTicket(ticket);
				} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
						| InvocationTargetException | DocumentException | IOException e) {
					LOGGER.error("guardarEnCarpetaPDF", e);

					Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "ERROR GENERACION PDF",
							"Error", "Ocurri\u00f3 un error al generar los PDF en la carpeta.", true, null,
							this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
					if (result.isPresent()) {
						if (result.get() == ButtonType.OK) {
							cleanSelected();

							return;
						}

					}

				}

			}


			// Both final alerts, on OK, update the states and clear the selection. The warning
			// branch is reached when no ticket was tried.
			if (generado) {
				Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "GENERACION PDF",
						"Impresi\u00f3n Resumen", "Se han generado los PDF en la carpeta.", true, null,
						this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
				if (result.isPresent()) {
					if (result.get() == ButtonType.OK) {
						actualizarEstadoListaTablaEntorno();
						cleanSelected();
					}
				}

			} else {
				Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "NO GENERACION PDF",
						"Impresi\u00f3n Resumen",
						"Se ha renunciado a la impresi\u00f3n del resumen o no se ha impreso por otras causas.", true, null,
						this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
				if (result.isPresent()) {
					if (result.get() == ButtonType.OK) {
						actualizarEstadoListaTablaEntorno();
						cleanSelected();
					}
				}

			}
		}

		/**
		 * A partir de la información del resumen de la impresión se localizan las hojas de campo distintas y se separan en
		 * tickets de como mucho 11 líneas, sin repartir una hoja entre varios tickets
		 *
		 * @param resumen: datos del resumen de impresión
		 * @return los diferentes tickets
		 */
		private ArrayList<ResumenImpresionDataBean> obtenerTicktesAGenerarPDF(ResumenImpresionDataBean resumen) {
			ArrayList<ResumenImpresionDataBean> tickets;
			LinkedHashMap<String, Integer> hojasCampo = new LinkedHashMap<String, Integer>();
			int lineasTicket = 0;
			int numeroTickets = 1;
			Integer ticketActual = 0;
			int lineasActuales = 0;
			String hojaAnterior = "";

			if (resumen == null) {
				return new ArrayList<ResumenImpresionDataBean>();
			}

			// The first pass counts lines per sheet, keeping the order sheets first appear in
			// through the LinkedHashMap.
			for (ResumenImpresionDetalleDataBean linea : (List<ResumenImpresionDetalleDataBean>) resumen.getDetalle()) {
				if (hojasCampo.get(linea.getHojaCampo()) == null) {
					hojasCampo.put(linea.getHojaCampo(), 1);
				} else {
					hojasCampo.replace(linea.getHojaCampo(), hojasCampo.get(linea.getHojaCampo()) + 1);
				}
			}

			// The second pass counts tickets: a sheet that would push the current ticket past 11
			// lines starts a new one. Sheets of 5, 4 and 3 lines give 5, then 9, then 12, which is
			// over the limit, so the result is two tickets of 9 and 3 lines. A sheet longer than
			// 11 lines takes a ticket alone and exceeds the limit.
			for (Map.Entry<String, Integer> hoja : hojasCampo.entrySet()) {
				if (lineasTicket + hoja.getValue() > 11) {
					lineasTicket = hoja.getValue();
					numeroTickets++;
				} else {
					lineasTicket = lineasTicket + hoja.getValue();
				}
			}

			tickets = new ArrayList<ResumenImpresionDataBean>();
			for (int i = 0; i < numeroTickets; i++) {
				ResumenImpresionDataBean ticket = new ResumenImpresionDataBean();
				// Tickets are numbered from 0 and copy every header field of the summary.
				ticket.setNumero(i);
				ticket.setAseguradoNif(resumen.getAseguradoNif());
				ticket.setAseguradoNombre(resumen.getAseguradoNombre());
				ticket.setFechaHora(resumen.getFechaHora());
				ticket.setLineaDes(resumen.getLineaDes());
				ticket.setLineaId(resumen.getLineaId());
				ticket.setLogotipo(resumen.getLogotipo());
				ticket.setModeloDes(resumen.getModeloDes());
				ticket.setPeritoId(resumen.getPeritoId());
				ticket.setPie(resumen.getPie());
				ticket.setPlan(resumen.getPlan());
				ticket.setReferenciaSeguro(resumen.getReferenciaSeguro());
				ticket.setTipoCapitalDes(resumen.getTipoCapitalDes());
				ticket.setTipoCapitalId(resumen.getTipoCapitalId());
				ticket.setModeloId(resumen.getModeloId());
				ticket.getDetalle().clear();
				tickets.add(ticket);
			}

			// Lines are placed with the same rule, starting a new count whenever the sheet
			// changes. This relies on each sheet's lines being next to each other in detalle,
			// because the counts above cover the whole list.
			for (int j = 0; j < resumen.getDetalle().size(); j++) {
				if (!hojaAnterior.equals(((ResumenImpresionDetalleDataBean) resumen.getDetalle().get(j)).getHojaCampo())) {
					hojaAnterior = ((ResumenImpresionDetalleDataBean) resumen.getDetalle().get(j)).getHojaCampo();
					int numeroLineasHoja = hojasCampo.get(((ResumenImpresionDetalleDataBean) resumen.getDetalle().get(j)).getHojaCampo());
					// The sheet's full line count decides whether it still fits in the current
					// ticket, so a sheet is never split between tickets.
					if (lineasActuales + numeroLineasHoja > 11) {
						lineasActuales = numeroLineasHoja;
						ticketActual++;
					} else {
						lineasActuales = lineasActuales + numeroLineasHoja;
					}
				}
				tickets.get(ticketActual).getDetalle().add(resumen.getDetalle().get(j));
			}

			// numeroTickets starts at 1, so get(0) is safe. An empty first ticket means the
			// summary had no lines, and no tickets are returned.
			if (tickets != null) {
				if (tickets.get(0).getDetalle().isEmpty()) {
					tickets.clear();
				}
			}

			return tickets;
		}
		
		/**
		 * Verifica la carpeta de configuración y, si hay más de 40 hojas seleccionadas, pide confirmación para continuar
		 *
		 * @return true si se puede continuar con la impresión
		 */
		private boolean validar() {
			boolean resultadoValidacion = true;

			if (validarCarpetaConfiguracion()) {
				// More than 40 selected rows asks for confirmation. CANCEL returns false, while
				// OK, any other button or no answer keeps true.
				if (selectedRecordMultiple.size() > 40) {
					Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(Alert.AlertType.CONFIRMATION,
							"LIMITE MAXIMO DE PARCELAS", "M\u00e1ximo de parcelas a imprimir",
							"El n\u00famero de parcelas a imprimir es mayor de 40. Esto puede alargar el proceso. \u00bfDesea continuar?",
							true, null,
							this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

					if (result.isPresent()) {
						// OK only confirms the default of true.
						if (result.get() == ButtonType.OK) {
							resultadoValidacion = true;
						} else if (result.get() == ButtonType.CANCEL) {
							resultadoValidacion = false;
						}
					}
				}
			} else {
				resultadoValidacion = false;
			}

			return resultadoValidacion;
		}

		/**
		 * Returns validar's result. When that passes, the folder check runs a second time.
		 */
		private boolean validarPDF() {
			int resultado = 0;
			boolean indicador = false;

			indicador = validar();
			if (indicador) {
				validarCarpetaConfiguracion();
			}

			return indicador;
		}

		/**
		 * Verifica que la carpeta para realizar las impresiones en PDF exista en el sistema
		 *
		 * @return true si la carpeta está establecida y existe
		 */
		private boolean validarCarpetaConfiguracion() {
			// Reads the configured folder with id 2. A null path, or a folder that does not exist,
			// shows a message popup stored in mensajeEntorno and returns false.
			boolean validacion = true;
			String rutaBaseDatos = new EntornoService()
					.obtenerRutaConfiguracionPorID(2);

			// The path is checked with File.exists, so a path that exists but is a file also
			// passes.
			if (rutaBaseDatos != null) {
				if (!(new File(rutaBaseDatos).exists())) {
					validacion = false;

					mensajeEntorno = PopupUtils.showPopUpGeneric(
							"/agro/tasclient/entorno/view/dialog/MensajeEntorno.fxml", new Stage(), mainApp, -1, -1, this,
							new MensajeEntornoController(),
							"La carpeta establecida no existe en el sistema. Revise en el men\u00fa de configuraci\u00f3n.", false,
							"Mensaje Entorno", 8, "init", false);
				}
			} else {
				validacion = false;

				mensajeEntorno = PopupUtils.showPopUpGeneric("/agro/tasclient/entorno/view/dialog/MensajeEntorno.fxml",
						new Stage(), mainApp, -1, -1, this, new MensajeEntornoController(),
						"No se ha establecido la carpeta desde el men\u00fa de configuraci\u00f3n.", false,
						"Mensaje Entorno", 8, "init", false);
			}

			return validacion;
		}

		public void accionResultadoMedio() {

			try {

				Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
						"showEntornoMultiple: " + selectedRecordMultiple.size());

				FXMLLoader loader = new FXMLLoader();
				loader.setLocation(
						MainApp.class.getResource("/agro/tasclient/entorno/view/dialog/EntornoDialog_ResultadoMedio.fxml"));

				AnchorPane root = (AnchorPane) loader.load();

				// Ventana modal sobre el Primary Stage
				resultadoMedioStage = new Stage();
				resultadoMedioStage.centerOnScreen();
				resultadoMedioStage.initModality(Modality.WINDOW_MODAL);
				resultadoMedioStage.initOwner(mainApp.getPrimaryStage());
				resultadoMedioStage.setResizable(false);
				resultadoMedioStage.initStyle(StageStyle.UNDECORATED);
				Scene scene = new Scene(root);
				scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
				resultadoMedioStage.setScene(scene);

				// One selected row uses the single-row init, and several rows use the list init.
				// The dialog is window-modal over the primary stage.
				ResultadoMedioController controller = loader.getController();
				// Estaremos enlazando el controlador de esta clase al controlador de la vista que muestra el resultado medio
				if (this.selectedRecordMultiple.size() == 1) {
					controller.init(this, this.selectedRecordMultiple.get(0));
				} else {
					controller.init(this, this.selectedRecordMultiple);
				}
				resultadoMedioStage.show();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		public void accionEnviar() {

			// With a session, the confirmation popup is shown on the FX thread with this
			// controller passed to a new MensajeEnviosEntornoController. Without one,
			// RootController.opcion is set to "ENVIAR" and the private area screen is shown.
			if (MainApp.logueo == true) {

				Platform.runLater(new Runnable() {

					@Override
					public void run() {

						mensajeEntorno = PopupUtils.showPopUpGeneric(
								"/agro/tasclient/entorno/view/dialog/EntornoDialog_MensajeEnvios.fxml", new Stage(),
								mainApp, -1, -1, EntornoController.this.getEntornoController(), new MensajeEnviosEntornoController(),
								"Enviar, y si todo es correcto, se pasar\u00e1 a estado ENVIADA", false,
								"Mensaje Entorno", null, "init", false);

					}
				});
			} else {

				RootController.opcion = "ENVIAR";

				// Sin sesión iniciada se pasa por el área privada antes de enviar
				rootController.setEntornoController(this);

				mainApp.showAreaPrivada();
			}
		}

		/**
		 * Typology 3 updates an STC inspection by year and number; any other value updates the
		 * field sheet detail. The local state is changed only after the service call returns. Null
		 * input or a null state return 0, and a failure returns -1.
		 */
		private int actualizarEstadoTasacionDetalle(Entorno entorno, Integer estado) {
			int resultado = 0;
			EntornoService entornoService;
			InspeccionSTCService istcService;

			// Utils.integerIsNotNull guards the state before any service is created.
			if (entorno != null && Utils.integerIsNotNull(estado)) {
				entornoService = new EntornoService();
				istcService = new InspeccionSTCService();
				try {
					// The local state field is set only after the service call returns without
					// throwing.
					if (MainApp.tipologia == 3) {
						resultado = istcService.actualizaEstadoInspeccionesSTCXML(Utils.stringToInteger(entorno.getANIO()), Utils.stringToInteger(entorno.getINSPECCION()), estado);
						entorno.setESTADO_ISTC(Utils.integerToString(estado));
					} else {
						resultado = entornoService.actualizarEstadoTasacionDetalle(Utils.stringToInteger(entorno.getPLAN()), Utils.stringNullCheck(entorno.getREFERENCIA_POLIZA()),
								Utils.stringNullCheck(entorno.getNIF_ASEGURADO()), Utils.stringToInteger(entorno.getHOJA_CAMPO()), estado);
						entorno.setESTADO_HC(Utils.integerToString(estado));
					}
				} catch (Exception e) {
					LOGGER.error("actualizarEstadoTasacionDetalle: " + e);
					return -1;
				}
			}

			return resultado;
		}

    /**
     * Función para bloquear una tasación
     */
    public void accionBloquear() {
        // Counts checked rows in state "6" and builds a singular or plural message from that
        // count; zero and one both read as one. On OK those rows move to state 5, the table is
        // redrawn and the selection is cleared. Three such rows give the plural message with the
        // count 3.
        String titulo = "PASE A ESTADO BLOQUEADA";
        Long multSeleccionados = 0L;
        String msgContenido = "";
        String msgNumElementos = "";
        String tituloOperacion = "";
        String tipoAlerta = "";
        if (MainApp.tipologia == 3) {
            // Mensajes alerta para ISTC
            msgNumElementos = " ISTC.";
            msgContenido = "Se ha seleccionado una ISTC.";
            tituloOperacion = "¿Desea BLOQUEAR las ISTC seleccionadas?";
            tipoAlerta = "¿Desea BLOQUEAR la ISTC seleccionada?";
            multSeleccionados = tablaEntorno.getItems().stream()
                    .filter(x -> Utils.stringNullCheck((x.getESTADO_ISTC())).equals("6") && x.isSeleccionar()).count();

        } else {
            // Mensajes alerta para tasaciones
            msgNumElementos = " tasaciones.";
            msgContenido = "Se ha seleccionado una tasación.";
            tituloOperacion = "¿Desea BLOQUEAR las tasaciones seleccionadas?";
            tipoAlerta = "¿Desea BLOQUEAR la tasacion seleccionada?";
            multSeleccionados = tablaEntorno.getItems().stream()
                    .filter(x -> Utils.stringNullCheck((x.getESTADO_HC())).equals("6") && x.isSeleccionar()).count();

        }
        // More than one row switches both the message and the question to the plural texts.
        String msg = multSeleccionados > 1 ? "Se han seleccionado ".concat(Utils.longToString(multSeleccionados))
                .concat(msgNumElementos) : msgContenido;
        String msgOp = multSeleccionados > 1 ? tituloOperacion : tipoAlerta;
        String cssPath = getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm();
        if (AlertUtils.generarVentanaEmergente(Alert.AlertType.CONFIRMATION, titulo, msg, msgOp, true, null,
                cssPath, "alert").get() == ButtonType.OK) {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                    "Se ha aceptado la operación de pase a estado 5-BLOQUEADA");
            actualizarEstadoTasacion("6", 5);
            tablaEntorno.refresh();
            cleanSelected();
        } else {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                    "Se ha cancelado la operación de pase a estado 5-BLOQUEADA");
        }
    }

    /**
     * Función para desbloquear una tasación
     */
    public void accionDesbloquear() {
        // Same pattern as accionBloquear, for checked rows in state "5", which move to state 6.
        String titulo = "PASE A ESTADO LISTA";
        Long multSeleccionados = 0L;
        String msgContenido = "";
        String msgNumElementos = "";
        String tituloOperacion = "";
        String tipoAlerta = "";
        if (MainApp.tipologia == 3) {
            // Mensajes alerta para ISTC
            msgNumElementos = " ISTC.";
            msgContenido = "Se ha seleccionado una ISTC.";
            tituloOperacion = "¿Desea pasar a estado LISTA las ISTC seleccionadas?";
            tipoAlerta = "¿Desea pasar a estado LISTA la ISTC seleccionada?";
            multSeleccionados = tablaEntorno.getItems().stream()
                    .filter(x -> Utils.stringNullCheck((x.getESTADO_ISTC())).equals("5") && x.isSeleccionar()).count();

        } else {
            // Mensajes alerta para tasaciones
            msgNumElementos = " tasaciones.";
            msgContenido = "Se ha seleccionado una tasación.";
            tituloOperacion = "¿Desea pasar a estado LISTA las tasaciones seleccionadas?";
            tipoAlerta = "¿Desea pasar a estado LISTA la tasacion seleccionada?";
            multSeleccionados = tablaEntorno.getItems().stream()
                    .filter(x -> Utils.stringNullCheck((x.getESTADO_HC())).equals("5") && x.isSeleccionar()).count();

        }
        String msg = multSeleccionados > 1 ? "Se han seleccionado ".concat(Utils.longToString(multSeleccionados))
                .concat(msgNumElementos) : msgContenido;
        String msgOp = multSeleccionados > 1 ? tituloOperacion : tipoAlerta;
        String cssPath = getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm();
        if (AlertUtils.generarVentanaEmergente(Alert.AlertType.CONFIRMATION, titulo, msg, msgOp, true, null,
                cssPath, "alert").get() == ButtonType.OK) {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                    "Se ha aceptado la operación de pase a estado 6-LISTA");
            actualizarEstadoTasacion("5", 6);
            tablaEntorno.refresh();
            cleanSelected();
        } else {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                    "Se ha cancelado la operación de pase a estado 6-LISTA");
        }
    }

    /**
     * Función para actualizar los estado de las tasaciones
     *
     * @param estadoActual estado que deben tener los registros seleccionados
     * @param nuevoEstado  estado al que pasan
     */
    private void actualizarEstadoTasacion(String estadoActual, Integer nuevoEstado) {

        // All matching rows are updated in one transaction. A row that fails inside
        // actualizarEstadoTasacionDetalle returns -1 there, and the loop goes on. The commit
        // happens only when some row matched, and the rollback only when the commit throws.
        if (tablaEntorno.getItems() != null) {
            TransactionManager.INSTANCE.begin();
            boolean comprobarOp = false;
            for (int i = 0; i < tablaEntorno.getItems().size(); i++) {
                String estado = (MainApp.tipologia == 3 ? tablaEntorno.getItems().get(i).getESTADO_ISTC()
                        : tablaEntorno.getItems().get(i).getESTADO_HC());
                // Poner el nuevo estado al registro seleccionado
                if (estado.equals(estadoActual) && tablaEntorno.getItems().get(i).isSeleccionar()) {
                    // Marks that at least one row was updated, which is the only case that
                    // commits.
                    comprobarOp = true;
                    actualizarEstadoTasacionDetalle(tablaEntorno.getItems().get(i), nuevoEstado);
                }
            }
            try {
                if (comprobarOp)
                    TransactionManager.INSTANCE.commit();
            } catch (Exception e) {
                TransactionManager.INSTANCE.rollback();
            }
        }

    }

    /**
     * Función para mover al entorno de histórico
     */
    public void accionHistorico() {
        // Counts checked rows in state "7" for the message. On OK it closes the transaction and
        // runs generacionHistoricoPDF in a background task after a one second pause.
        String titulo = "PASE A ENTORNO DE HISTÓRICO";
        Long multSeleccionados = 0L;
        String msgContenido = "";
        String msgNumElementos = "";
        String tituloOperacion = "";
        String tipoAlerta = "";
        if (MainApp.tipologia == 3) {
            // Mensajes alerta para ISTC
            msgNumElementos = " ISTC.";
            msgContenido = "Se ha seleccionado una ISTC.";
            tituloOperacion = "¿Desea pasar al entorno de histórico las ISTC seleccionadas?";
            tipoAlerta = "¿Desea pasar al entorno de histórico la ISTC seleccionada?";
            multSeleccionados = tablaEntorno.getItems().stream()
                    .filter(x -> Utils.stringNullCheck((x.getESTADO_ISTC())).equals("7") && x.isSeleccionar()).count();

        } else {
            // Mensajes alerta para tasaciones
            msgNumElementos = " tasaciones.";
            msgContenido = "Se ha seleccionado una tasación.";
            tituloOperacion = "¿Desea pasar al entorno de histórico las tasaciones seleccionadas?";
            tipoAlerta = "¿Desea pasar al entorno de histórico la tasación seleccionada?";
            multSeleccionados = tablaEntorno.getItems().stream()
                    .filter(x -> Utils.stringNullCheck((x.getESTADO_HC())).equals("7") && x.isSeleccionar()).count();

        }
        String msg = multSeleccionados > 1 ? "Se han seleccionado ".concat(Utils.longToString(multSeleccionados))
                .concat(msgNumElementos) : msgContenido;
        String msgOp = multSeleccionados > 1 ? tituloOperacion : tipoAlerta;
        String cssPath = getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm();
        if (AlertUtils.generarVentanaEmergente(Alert.AlertType.CONFIRMATION, titulo, msg, msgOp, true, null,
                cssPath, "alert").get() == ButtonType.OK) {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                    "Se ha aceptado la operación de pase a entorno de histórico");
            TransactionManager.INSTANCE.close();
            Task tarea = new Task() {
                @Override
                protected Void call() throws Exception {
                    Thread.sleep(1000);
                    // Runs on the task's thread; the deletions inside it are posted back to the FX
                    // thread.
                    generacionHistoricoPDF();
                    TransactionManager.INSTANCE.close();
                    return null;
                }
            };
            mainApp.taskProgressBar(tarea);
        } else {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                    "Se ha cancelado la operación de pase a entorno de histórico");
        }
    }

    /**
     * Each checked visible row in state "7" is copied to history with its PDF bytes, or null if
     * the PDF could not be built. Removal from the working tables then runs on the FX thread for
     * every row in selectedRecordMultiple. The history button is shown only when no selected state
     * forbids it, which leaves 7, 9, 10 and codes absent from the map, and rows in 9 and 10 cannot
     * be selected.
     */
    private void generacionHistoricoPDF() {
        HistoricoService historicoService = new HistoricoService();
        EntornoService entornoService = new EntornoService();
        InspeccionSTCMapper dao = DAOFactory.INSTANCE.createDAO(InspeccionSTCMapper.class);
        tablaEntorno.getItems().stream()
                .filter(x -> Utils
                        .stringNullCheck(MainApp.tipologia == 3 ? x.getESTADO_ISTC() : x.getESTADO_HC())
                        .equals("7") && x.isSeleccionar())
                .forEach(y -> historicoService.crearHistorico(new TablaHistorico(false,
                        Utils.stringNullCheck(y.getHOJA_CAMPO()), Utils.stringNullCheck(y.getPLAN()),
                        Utils.stringNullCheck(y.getLINEA()), Utils.stringNullCheck(y.getNIF_ASEGURADO()),
                        Utils.stringNullCheck(y.getREF_COLECTIVO()), Utils.stringNullCheck(y.getREFERENCIA_POLIZA()),
                        Utils.stringNullCheck(y.getMODULO()), Utils.stringNullCheck(y.getN_HOJA()),
                        Utils.stringNullCheck(y.getN_PARCELA()), Utils.stringNullCheck(y.getT_CAPITAL()),
                        Utils.stringNullCheck(y.getSUPERFICIE_PARCELA()), Utils.stringNullCheck(y.getPROVINCIA()),
                        Utils.stringNullCheck(y.getCOMARCA()), Utils.stringNullCheck(y.getTERMINO()), "",
                        Utils.stringNullCheck(y.getC_RIESGO()), Utils.stringNullCheck(y.getDES_RIESGOS()),
                        Utils.stringNullCheck(y.getFEC_OCURRENCIAS()),
                        Utils.stringNullCheck(y.getI_VALOR_PRODUCCION()),
                        Utils.stringNullCheck(y.getSISTEMA_PRODUCCION()), Utils.stringNullCheck(y.getSIGPAC()),
                        Utils.stringNullCheck(y.getNOMBRE_ASEGURADO()),
                        Utils.stringNullCheck(y.getN_TELEFONO_ASEGURADO()), "", Utils.stringNullCheck(y.getUTT()),
                        Utils.stringNullCheck(y.getDES_UTT()),
                        (MainApp.tipologia == 3
                                ? obtenerPDF_ISTC(y.getANIO(), y.getINSPECCION())
                                : obtenerPDF(y.getHOJA_CAMPO(), y.getPLAN(), y.getREFERENCIA_POLIZA(), y.getESTADO_HC())),
                        false, Utils.stringNullCheck(y.getANIO()), Utils.stringNullCheck(y.getINSPECCION()))));
        // Eliminado de las tablas de la tasación
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                // All deletions share one transaction. loadDatos and cleanSelected run after the
                // commit, so the screen is rebuilt from the database.
                TransactionManager.INSTANCE.begin();
                for (int i = 0; i < selectedRecordMultiple.size(); i++) {
                    if (MainApp.tipologia == 3) {
                        // The inspection is loaded before it is deleted, because the list of
                        // included sheets is read from it afterwards.
                        InspeccionSTCJAXBService.INSTANCE.cargarInspeccionSTC(
                                Integer.valueOf(selectedRecordMultiple.get(i).getANIO()),
                                Integer.valueOf(selectedRecordMultiple.get(i).getINSPECCION()));
                        InspeccionSTC inspeccionSTC = InspeccionSTCJAXBService.INSTANCE.getInspeccionSTC();
                        dao.eliminarInspeccionSTC(Integer.valueOf(selectedRecordMultiple.get(i).getANIO()),
                                Integer.valueOf(selectedRecordMultiple.get(i).getINSPECCION()));
                        // Eliminar envío correspondiente
                        EnviosService enviosService = new EnviosService();
                        enviosService.borrarEnvio(Integer.valueOf(selectedRecordMultiple.get(i).getANIO()),
                                selectedRecordMultiple.get(i).getREFERENCIA_POLIZA(),
                                Integer.valueOf(selectedRecordMultiple.get(i).getINSPECCION()), "ISTC");
                        // One inclusion row is removed for each sheet listed in the loaded
                        // inspection.
                        for (int x = 0; x < inspeccionSTC.getListHojasIncluidas().size(); x++) {
                            dao.eliminarParcelaIncluida(Integer.valueOf(selectedRecordMultiple.get(i).getANIO()),
                                    Integer.valueOf(selectedRecordMultiple.get(i).getINSPECCION()),
                                    Integer.valueOf(selectedRecordMultiple.get(i).getPLAN()),
                                    selectedRecordMultiple.get(i).getREFERENCIA_POLIZA(),
                                    selectedRecordMultiple.get(i).getNIF_ASEGURADO(),
                                    inspeccionSTC.getListHojasIncluidas().get(x));
                        }
                    } else {
                        // Field sheets lose their detail row, their XML and their send record.
                        entornoService.deleteHCTasacionDetalle(
                                Integer.valueOf(selectedRecordMultiple.get(i).getHOJA_CAMPO()),
                                Integer.valueOf(selectedRecordMultiple.get(i).getPLAN()),
                                selectedRecordMultiple.get(i).getREFERENCIA_POLIZA(),
                                selectedRecordMultiple.get(i).getNIF_ASEGURADO());

                        entornoService.deleteHCTasacionXML(
                                Integer.valueOf(selectedRecordMultiple.get(i).getHOJA_CAMPO()),
                                Integer.valueOf(selectedRecordMultiple.get(i).getPLAN()),
                                selectedRecordMultiple.get(i).getREFERENCIA_POLIZA(),
                                selectedRecordMultiple.get(i).getNIF_ASEGURADO());

                        //Envios
                        EnviosService enviosService = new EnviosService();
                        // The send record is found by plan, reference, sheet number and the
                        // "TASACION" type.
                        enviosService.borrarEnvio(Integer.valueOf(selectedRecordMultiple.get(i).getPLAN()),
                                selectedRecordMultiple.get(i).getREFERENCIA_POLIZA(),
                                Integer.valueOf(selectedRecordMultiple.get(i).getHOJA_CAMPO()),"TASACION");
                    }
                }
                // One commit covers every row, so a failure before it leaves all rows in the
                // database.
                TransactionManager.INSTANCE.commit();
                loadDatos();
                cleanSelected();
            }
        });

    }

    /**
     * Builds the field sheet PDF and returns its bytes, or null when parsing, loading or printing
     * fails or no file path comes back. The appraisal is loaded through MainApp.tasacionHC, which is
     * cleared again once the template is built.
     */
    private byte[] obtenerPDF(String hojaCampo, String plan, String referencia, String estado) {
        byte[] data = null;
        try {
            PlantillaTasacionHC plantillaTasacionHC = null;
            es.agroseguro.tablet2020.model.predocumento.Identificador idTasacion = new es.agroseguro.tablet2020.model.predocumento.Identificador();
            idTasacion.setHojaCampo(Integer.parseInt(hojaCampo));
            idTasacion.setPlan(Integer.parseInt(plan));
            idTasacion.setReferencia(referencia);
            HojaCampoJAXBService.INSTANCE.cargarTasacion(idTasacion, estado);
            MainApp.tasacionHC = HojaCampoJAXBService.INSTANCE.getTasacionHC();
            EntornoService entornoService = new EntornoService();
            plantillaTasacionHC = entornoService.cargarInformacionTasacionHC(MainApp.tasacionHC);
            MainApp.tasacionHC = null;
            List result = new agro.impresionhc.sisco.pdf.Impresion().imprimirTasacionHC(plantillaTasacionHC);
            // The printer returns a list whose first element is the success flag and whose second
            // is the path of a temporary PDF. The bytes are read and the file is then deleted.
            if (result.get(0).equals(true)) {
                if (result.get(1) != null) {
                    File temp = new File((String) result.get(1));
                    // The bytes are read before the temporary file is deleted.
                    data = FilesUtils.PdfToByteArray((String) result.get(1));
                    temp.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(e.getMessage());
        }
        return data;
    }

    /**
     * Same contract as obtenerPDF for inspections: returns null on any failure and clears
     * MainApp.inspeccionSTC again.
     */
    private byte[] obtenerPDF_ISTC(String anio, String inspeccion) {
        byte[] data = null;
        try {
            PlantillaInspeccionSTC plantillaInspeccionSTC = null;
            InspeccionSTCJAXBService.INSTANCE.cargarInspeccionSTC(Integer.parseInt(anio),
                    Integer.parseInt(inspeccion));
            MainApp.inspeccionSTC = InspeccionSTCJAXBService.INSTANCE.getInspeccionSTC();
            EntornoService entornoService = new EntornoService();
            plantillaInspeccionSTC = entornoService.cargarInformacionISTC(MainApp.inspeccionSTC);
            MainApp.inspeccionSTC = null;
            List result = new agro.impresionistc.sisco.pdf.Impresion()
                    .imprimirInspeccionSTC(plantillaInspeccionSTC);
            if (result.get(0).equals(true)) {
                if (result.get(1) != null) {
                    File temp = new File((String) result.get(1));
                    data = FilesUtils.PdfToByteArray((String) result.get(1));
                    temp.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(e.getMessage());
        }
        return data;
    }

    /**
     * Función para eliminar hojas de campo / ISTC de la tabla principal
     */
    public void accionEliminar() {
        // Counts every checked visible row, whatever its state, for the message. On OK the
        // transaction is closed and the deletion for the current typology runs in a background
        // task.
        String titulo = "ELIMINACIÓN DE PARCELAS";
        Long multSeleccionados = tablaEntorno.getItems().stream().filter(x -> x.isSeleccionar()).count();
        String msgContenido = "";
        String msgNumElementos = "";
        String tituloOperacion = "";
        String tipoAlerta = "";
        if (MainApp.tipologia == 3) {
            // Mensajes alerta para ISTC
            msgNumElementos = " ISTC.";
            msgContenido = "Se ha seleccionado una ISTC.";
            tituloOperacion = "¿Desea eliminar las ISTC seleccionadas?";
            tipoAlerta = "¿Desea eliminar la ISTC seleccionada?";
        } else {
            // Mensajes alerta para tasaciones
            msgNumElementos = " tasaciones.";
            msgContenido = "Se ha seleccionado una tasación.";
            tituloOperacion = "¿Desea eliminar las tasaciones seleccionadas?";
            tipoAlerta = "¿Desea eliminar la tasación seleccionada?";
        }
        String msg = multSeleccionados > 1 ? "Se han seleccionado ".concat(Utils.longToString(multSeleccionados))
                .concat(msgNumElementos) : msgContenido;
        String msgOp = multSeleccionados > 1 ? tituloOperacion : tipoAlerta;
        String cssPath = getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm();
        if (AlertUtils.generarVentanaEmergente(Alert.AlertType.CONFIRMATION, titulo, msg, msgOp, true, null,
                cssPath, "alert").get() == ButtonType.OK) {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Se ha aceptado la operación de eliminación");
            TransactionManager.INSTANCE.close();
            Task tarea = new Task() {
                @Override
                protected Void call() throws Exception {
                    Thread.sleep(1000);
                    // Typology 3 deletes inspections; any other typology deletes sheets or joint
                    // appraisals.
                    if (MainApp.tipologia == 3)
                        eliminarISTC();
                    else
                        eliminarHojasDeCampo();
                    TransactionManager.INSTANCE.close();
                    return null;
                }
            };
            mainApp.taskProgressBar(tarea);
        } else {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Se ha cancelado la operación de eliminación");
        }
    }

    /**
     * Función para eliminar ISTC de la tabla
     */
    private void eliminarISTC() {
        // Eliminado de las tablas de la inspección
        Platform.runLater(new Runnable() {
            // Runs on the FX thread. Rows are taken off MainApp.oListEntornos and their inspection
            // data deleted; when collectionNullCheck rejects the selection, only its first row is
            // handled.
            @Override
            public void run() {
                quitarFiltro = false;
                // The two branches do the same work, either over the whole selection or for its
                // first row only.
                if (Utils.collectionNullCheck(selectedRecordMultiple)) {
                    TransactionManager.INSTANCE.begin();
                    for (Entorno y : selectedRecordMultiple) {
                        MainApp.oListEntornos.remove(y);
                        // accionISTC begins and commits its own transaction inside the outer one.
                        accionISTC(y);
                    }
                    TransactionManager.INSTANCE.commit();
                } else {
                    TransactionManager.INSTANCE.begin();
                    MainApp.oListEntornos.remove(selectedRecordMultiple.get(0));
                    accionISTC(selectedRecordMultiple.get(0));
                    TransactionManager.INSTANCE.commit();
                }
                // Volver a poder aplicar filtro
                quitarFiltro = true;
            }
        });
    }

	/**
	 *
	 * Borra las hojas seleccionadas segun el tipo de documento
	 *
	 */
	private void eliminarHojasDeCampo() {
		// Runs on the FX thread. quitarFiltro stays false until every selected row has been
		// handled, or until a failing step has rolled the deletion back.
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				quitarFiltro=false;
				final EntornoService service = new EntornoService();

				try {
					if (Utils.collectionNullCheck(selectedRecordMultiple)) {
						TransactionManager.INSTANCE.begin();
						for (Entorno entorno : selectedRecordMultiple) {
							MainApp.oListEntornos.remove(entorno);
							// Type 2 rows are joint appraisals and go through
							// accionTasacionConjunta. Other rows are copied to the papelera,
							// detail and XML, before both are deleted, so the copy reads data that
							// still exists.
							if(MainApp.tipoDocumento==2) {
								accionTasacionConjunta(entorno);
							}else {
								service.insertarPapeleraDetalle(Utils.stringToInteger(entorno.getPLAN()),Utils.stringNullCheck(entorno.getREFERENCIA_POLIZA()),Utils.stringNullCheck(entorno.getNIF_ASEGURADO()),Utils.stringToInteger(entorno.getHOJA_CAMPO()));
								service.insertarPapeleraXML(Utils.stringToInteger(entorno.getPLAN()),Utils.stringNullCheck(entorno.getREFERENCIA_POLIZA()),Utils.stringNullCheck(entorno.getNIF_ASEGURADO()),Utils.stringToInteger(entorno.getHOJA_CAMPO()));

								service.deleteHCTasacionDetalle( Utils.stringToInteger(entorno.getHOJA_CAMPO()), Utils.stringToInteger(entorno.getPLAN()), Utils.stringNullCheck(entorno.getREFERENCIA_POLIZA()), Utils.stringNullCheck(entorno.getNIF_ASEGURADO()));
								service.deleteHCTasacionXML( Utils.stringToInteger(entorno.getHOJA_CAMPO()), Utils.stringToInteger(entorno.getPLAN()), Utils.stringNullCheck(entorno.getREFERENCIA_POLIZA()), Utils.stringNullCheck(entorno.getNIF_ASEGURADO()));
							}

							// The row's agenda slot is updated for each deleted row.
							refrescarAgenda(entorno);
						}


						// One commit covers every row of the loop.
						TransactionManager.INSTANCE.commit();

					} else {
						TransactionManager.INSTANCE.begin();
						// Papelera
						MainApp.oListEntornos.remove(selectedRecordMultiple.get(0));

						if(MainApp.tipoDocumento==2) {
							accionTasacionConjunta(selectedRecordMultiple.get(0));
						}else {
							service.insertarPapeleraDetalle(Utils.stringToInteger(selectedRecordMultiple.get(0).getPLAN()),Utils.stringNullCheck(selectedRecordMultiple.get(0).getREFERENCIA_POLIZA()),Utils.stringNullCheck(selectedRecordMultiple.get(0).getNIF_ASEGURADO()),Utils.stringToInteger(selectedRecordMultiple.get(0).getHOJA_CAMPO()));
							service.insertarPapeleraXML(Utils.stringToInteger(selectedRecordMultiple.get(0).getPLAN()),Utils.stringNullCheck(selectedRecordMultiple.get(0).getREFERENCIA_POLIZA()),Utils.stringNullCheck(selectedRecordMultiple.get(0).getNIF_ASEGURADO()),Utils.stringToInteger(selectedRecordMultiple.get(0).getHOJA_CAMPO()));

							service.deleteHCTasacionDetalle( Utils.stringToInteger(selectedRecordMultiple.get(0).getHOJA_CAMPO()), Utils.stringToInteger(selectedRecordMultiple.get(0).getPLAN()), Utils.stringNullCheck(selectedRecordMultiple.get(0).getREFERENCIA_POLIZA()), Utils.stringNullCheck(selectedRecordMultiple.get(0).getNIF_ASEGURADO()));
							service.deleteHCTasacionXML( Utils.stringToInteger(selectedRecordMultiple.get(0).getHOJA_CAMPO()), Utils.stringToInteger(selectedRecordMultiple.get(0).getPLAN()), Utils.stringNullCheck(selectedRecordMultiple.get(0).getREFERENCIA_POLIZA()), Utils.stringNullCheck(selectedRecordMultiple.get(0).getNIF_ASEGURADO()));
						}

						refrescarAgenda(selectedRecordMultiple.get(0));
						TransactionManager.INSTANCE.commit();
					}
				} catch (RuntimeException e) {
					// Nothing of a deletion that fails is kept; the rows already taken off the list stay off it.
					TransactionManager.INSTANCE.rollback();
					// Rethrown after the rollback, so the failure leaves the runnable.
					throw e;
				} finally {
					quitarFiltro=true;
				}

			}
		});
	}

	private void accionTasacionConjunta(final Entorno entorno) {

		// Loads the joint appraisal to learn its included sheets and resets each of them with
		// actualizaEstadoIncluidaTC_1, then deletes its detail, XML and inclusion rows. A failure
		// is logged and rolled back but not rethrown, so the caller moves on to the next row.
		if(Objects.nonNull(entorno)) {
			final TasacionConjuntaMapper mapper = DAOFactory.INSTANCE.createDAO(TasacionConjuntaMapper.class);

			try {
				TransactionManager.INSTANCE.begin();

				TasacionConjuntaJAXBService.INSTANCE.cargarTasacionConjunta(Utils.stringToInteger(entorno.getPLAN()), entorno.getREFERENCIA_POLIZA(), entorno.getNIF_ASEGURADO(), Utils.stringToInteger(entorno.getNUMEROTC()));
				MainApp.tasacionHCConjunta = TasacionConjuntaJAXBService.INSTANCE.getTasacionConjunta();
				// The included sheets come from the loaded document, so loading must succeed
				// before any of them is reset.
				for(final TasacionIncluidasHC hc : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC()) {
					mapper.actualizaEstadoIncluidaTC_1(MainApp.tasacionHCConjunta.getIdentificador().getPlan(), MainApp.tasacionHCConjunta.getIdentificador().getReferencia(), MainApp.tasacionHCConjunta.getCabecera().getAsegurado().getNif(), hc.getHojaCampo());
				}
				
				TasacionConjuntaService service = new TasacionConjuntaService();
				
				
				service.deleteTasacionConjuntaDetalle(
						Utils.stringToInteger(entorno.getPLAN()),
						Utils.stringNullCheck(entorno.getREFERENCIA_POLIZA()),
						Utils.stringNullCheck(entorno.getNIF_ASEGURADO()),
						Utils.stringToInteger(entorno.getNUMEROTC()));

				service.deleteTasacionConjuntaXML(
						Utils.stringToInteger(entorno.getPLAN()),
						Utils.stringNullCheck(entorno.getREFERENCIA_POLIZA()),
						Utils.stringNullCheck(entorno.getNIF_ASEGURADO()),
						Utils.stringToInteger(entorno.getNUMEROTC()));
				
				service.deleteTasacionConjuntaIncluidas(
						Utils.stringToInteger(entorno.getPLAN()),
						Utils.stringNullCheck(entorno.getREFERENCIA_POLIZA()),
						Utils.stringNullCheck(entorno.getNIF_ASEGURADO()),
						Utils.stringToInteger(entorno.getNUMEROTC()));

				TransactionManager.INSTANCE.commit();
			} catch (Exception e) {
				LOGGER.error("Error al eliminar tasación conjunta accionTasacionConjunta") ;
				TransactionManager.INSTANCE.rollback();
			}

		}
	}


	private void accionISTC(final Entorno entorno) {

		// Each parcel of the inspection has its field sheet set back to state 1 and its inclusion
		// removed, and then the inspection itself is deleted. Failures are logged and rolled back
		// without being rethrown.
		if(Objects.nonNull(entorno)) {
			final InspeccionSTCMapper mapper = DAOFactory.INSTANCE.createDAO(InspeccionSTCMapper.class);

			try {

				final EntornoService service = new EntornoService();

				TransactionManager.INSTANCE.begin();

				InspeccionSTCJAXBService.INSTANCE.cargarInspeccionSTC(Utils.stringToInteger(entorno.getANIO()), Utils.stringToInteger(entorno.getINSPECCION()));
				MainApp.inspeccionSTC = InspeccionSTCJAXBService.INSTANCE.getInspeccionSTC();
				for(final es.agroseguro.tablet2020.model.inspeccionstc.Parcela parcela : MainApp.inspeccionSTC.getListParcelas()) {
					// The plan, reference and NIF of the inspection row are combined with each
					// parcel's sheet number.
					service.actualizarEstadoTasacionDetalle(Utils.stringToInteger(entorno.getPLAN()), entorno.getREFERENCIA_POLIZA(), entorno.getNIF_ASEGURADO(), parcela.getHojaCampo(), 1);
					mapper.eliminarParcelaIncluida(Utils.stringToInteger(entorno.getANIO()), Utils.stringToInteger(entorno.getINSPECCION()), Utils.stringToInteger(entorno.getPLAN()), entorno.getREFERENCIA_POLIZA(), entorno.getNIF_ASEGURADO(), parcela.getHojaCampo());
				}
				// The inspection is deleted only after all of its parcels have been released.
				mapper.eliminarInspeccionSTC(Utils.stringToInteger(entorno.getANIO()), Utils.stringToInteger(entorno.getINSPECCION()));


				TransactionManager.INSTANCE.commit();

			}catch(Exception e) {
				LOGGER.error("Error al eliminar ISTC accionISTC");
				TransactionManager.INSTANCE.rollback();
			}

		}

	}


	/**
	 * Only rows with both a cita date and hour touch the agenda. If the slot holds at most one
	 * pending element, the row's detail and the slot itself are deleted; otherwise only the detail
	 * goes. MainApp.cargaDatosAgenda is then set to true.
	 */
	private void refrescarAgenda(final Entorno entorno) {

		if (StringUtils.isNotBlank(entorno.getCita_fecha()) && StringUtils.isNotBlank(entorno.getCita_hora())) {

			final EntornoService service = new EntornoService();

			// LocalDate.parse expects the stored date in ISO form.
			int numElemTotal = service.contarDatosAgendaPendientes(LocalDate.parse(entorno.getCita_fecha()),entorno.getCita_hora());
			// A count of one means this row is the slot's last element, so the slot goes with it.
			if (numElemTotal <= 1) {
				service.deleteDatosEntornoAgendaDetalle(LocalDate.parse(entorno.getCita_fecha()),entorno.getCita_hora(), Integer.parseInt(entorno.getPLAN()), Integer.parseInt(entorno.getHOJA_CAMPO()));
				service.deleteDatosEntornoAgenda(LocalDate.parse(entorno.getCita_fecha()), entorno.getCita_hora());

			} else {
				service.deleteDatosEntornoAgendaDetalle(LocalDate.parse(entorno.getCita_fecha()),entorno.getCita_hora(), Integer.parseInt(entorno.getPLAN()), Integer.parseInt(entorno.getHOJA_CAMPO()));
			}
			MainApp.cargaDatosAgenda = true;

		}
	}
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////// OTROS MENSAJES /////////////////////////////

	public void hidePopupFirmaConjunta() {
		// The hide methods below hide the popup stored last in mensajeEntorno and clear the
		// selection.
		mensajeEntorno.hide();
		cleanSelected();
	}
	public void hidePopupImpResumen() {
		mensajeEntorno.hide();
		cleanSelected();

	}
	public void hidePopupResultadoMedio() {
		resultadoMedioStage.hide();
		cleanSelected();
	}


	/////////////////////////////////////////////////////////////////////////
	/////////////////////////// ENVIOS /////////////////////////////////////

	public void cerrarMensajeEnviosEntorno() {
		mensajeEntorno.hide();
	}

	/**
	 * Closes the confirmation popup, closes the transaction, and runs hidePopupEnviar in a
	 * background task after a one second pause.
	 */
	public void openThreadHidePopUpEnviar() {

		cerrarMensajeEnviosEntorno();

		TransactionManager.INSTANCE.close();

		Task task = new Task<Object>() {

			@Override
			protected Object call() throws Exception {
				final int changeProgress = 1000;

				Thread.sleep(changeProgress);

				hidePopupEnviar();
				TransactionManager.INSTANCE.close();

				return null;
			}

		};
		mainApp.taskProgressBar(task);

	}

	/**
	 * Runs on the background thread and performs the send: build the zip, mark each row as sent,
	 * call the service, then apply the answer. UI work goes through Platform.runLater.
	 */
	private void hidePopupEnviar() {


		final EntornoService service = new EntornoService();

		// One timestamp identifies this send, both in the zip and in every send record.
		Timestamp envId = new Timestamp(System.currentTimeMillis());

		// The selection is read as it stands when the task runs.
		final List listado = service.crearZip(selectedRecordMultiple, MainApp.getUsuarioAcceso(), "tmpEnvios", envId);

		// crearZip returns a list whose first element is -1 when the documents exceed the size
		// limit, with a text to show in the second element. A null list or a null first element
		// means the request could not be built.
		if (listado != null && listado.get(0) != null) {

			// COMPROBAR SI EL TAMAÑO DE LOS DOCUMENTOS ES MAYOR DE 50MB

			if (listado.get(0).equals(-1)) {
				Platform.runLater(new Runnable() {

					@Override
					public void run() {
						Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Tamaño maximo de fichero superado");
						// The size alert shows the second element of the list below the limit
						// text.
						Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING,	"ERROR ENVIO", "Error",
								"Tamaño máximo de fichero: 50MB\n" + listado.get(1), true, null,getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(),"alert");
						if (result.isPresent() && result.get() == ButtonType.OK) {
							hidePopupEnvioTamanioMaximoSuperado();

						}
					}
				});
			} else {

				int correcto=1;

				TransactionManager.INSTANCE.begin();

				// Actualizar estado de los documentos enviados
				try {
					// Every selected row moves to state 7 and gets an "ENVIADA" record before the
					// call. Any failure rolls all of them back, and the send is not made. For
					// typology 3, the appraisals included in each inspection are also removed.
					for (int j = 0; j < selectedRecordMultiple.size(); j++) {
						// A negative result from actualizarEstadoTasacionDetalle is turned into an
						// exception so the whole batch rolls back.
						if (actualizarEstadoTasacionDetalle(selectedRecordMultiple.get(j), 7) < 0) {
							throw new Exception("Error al actualizar el estado del documento");
						}
						// The send record uses plan and sheet number for type 1, and year and
						// inspection number for other types.
						service.crearEnvio(envId.toString(),
								(MainApp.tipoDocumento == 1) ? "TASACION"
										: "ISTC",
								(MainApp.tipoDocumento == 1)
										? Utils.stringToInteger(selectedRecordMultiple.get(j).getPLAN())
										: Utils.stringToInteger(selectedRecordMultiple.get(j).getANIO()),
								Utils.stringNullCheck(selectedRecordMultiple.get(j).getREFERENCIA_POLIZA()),
								(MainApp.tipoDocumento == 1)
										? Utils.stringToInteger(selectedRecordMultiple.get(j).getHOJA_CAMPO())
										: Utils.stringToInteger(selectedRecordMultiple.get(j).getINSPECCION()),
								"ENVIADA");

						// The check here is on tipologia, while the record type above depends on
						// tipoDocumento.
						if(MainApp.tipologia==3)
							service.eliminarTasacionesIncluidasEnISTC(Utils.stringToInteger(selectedRecordMultiple.get(j).getANIO()), Utils.stringToInteger(selectedRecordMultiple.get(j).getINSPECCION()));
					}

					TransactionManager.INSTANCE.commit();

				} catch (Exception e) {
					correcto=0;
					TransactionManager.INSTANCE.rollback();
					LOGGER.error("Entorno controler actualizarEstadoTasacionDetalle: ", e);
				}

				if (correcto != 0) {

					// The temporary folder is deleted once the service has answered, whatever the
					// answer.
					final Object respuestaEnvio = service.obtenerRespuestaEnvios(listado);

					// Borrar archivos temporales utilizados en el envio
					service.borrarContenidoCarpeta("tmpEnvios");
					// The folder's contents are deleted first and then the folder itself.
					service.borrarCarpeta("tmpEnvios");

					if (respuestaEnvio instanceof ResponseEnvio) {
						// A proper response updates the rows document by document. The notices are
						// then reloaded and the completion popup lists the documents.
						actualizarEstadoTablaEntorno(((ResponseEnvio) respuestaEnvio).getDocumentos(), service, envId);
						DashboardService dashboardService = new DashboardService();
						MainApp.avisos.clear();
						// The notice list is replaced as a whole, not merged.
						MainApp.avisos.addAll(dashboardService.obtenerAvisos());
						// The icon count follows the reloaded list.
						recargaAvisos();
						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								mensajeEntorno = PopupUtils.showPopUpGeneric(
										"/agro/tasclient/entorno/view/dialog/EntornoDialog_EnvioCompleto.fxml", new Stage(), mainApp,
										-1, -1, getEntornoController(), new EnvioCompletoController(),
										((ResponseEnvio) respuestaEnvio).getDocumentos(), false, "Envio Documento",null,
										"init");

							}
						});
					} else {

						// Any other answer moves every selected row to state 6 with a "RECHAZADA"
						// record. A null answer is shown as an internal server error message.
						for (int j = 0; j < selectedRecordMultiple.size(); j++) {
							ponerEstadoLista(envId, selectedRecordMultiple.get(j));
						}
						// The per-row state changes are committed together.
						TransactionManager.INSTANCE.commit();

						final String mensaje;
						// A non-null answer that is not a ResponseEnvio is cast to String and
						// shown as it is.
						if (respuestaEnvio == null)
							mensaje = "Internal Server Error, Revise estado de los documentos enviados";
						else
							mensaje = (String) respuestaEnvio;

						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								mensajeEntorno = PopupUtils.showPopUpGeneric(
										"/agro/tasclient/entorno/view/dialog/MensajeEntorno.fxml", new Stage(), mainApp,
										-1, -1, getEntornoController(), new MensajeEntornoController(), mensaje, false,
										"Mensaje Entorno", Integer.valueOf(8),
										"init",false);
							}
						});

					}
				} else {

					// Shown when the state update before sending failed and was rolled back.
					final String mensajeNoRealizado = "Envio no realizado";

					Platform.runLater(new Runnable() {

						@Override
						public void run() {
							mensajeEntorno = PopupUtils.showPopUpGeneric(
									"/agro/tasclient/entorno/view/dialog/MensajeEntorno.fxml", new Stage(), mainApp,
									-1, -1, getEntornoController(), new MensajeEntornoController(), mensajeNoRealizado, false,
									"Mensaje Entorno", Integer.valueOf(8),
									"init",false);
						}
					});

				}

			}
		} else {
			// Shown when crearZip returned null or a null first element.
			Platform.runLater(new Runnable() {

				@Override
				public void run() {
					Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Error en la creacion del request envio");
					Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING,	"ERROR ENVIO", "Error",
							"Error creacion de la peticion", true, null,getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(),"alert");
					// OK on the alert hides the popup and clears the selection.
					if (result.isPresent() && result.get() == ButtonType.OK) {
						hidePopupEnvioIncidencias();

					}
				}
			});

		}
	}

	/**
	 * For each loaded row, every response document for the same sheet is applied. "C" sets the
	 * row's state to 7 in memory only, matching what was already stored before sending. "R"
	 * returns the row to state 6 unless an error says the sheet already exists. The commit runs
	 * only when a rejection changed something.
	 */
	private void actualizarEstadoTablaEntorno(final DocumentosRP documentosRP, final EntornoService service,
			final Timestamp envId) {

		int changes=0;
		TransactionManager.INSTANCE.begin();
		try {
			// A null document list leaves every row unchanged.
			final List<IdDocumentoRP> documentos = (documentosRP == null) ? null : documentosRP.getLista();

			for (int j = 0; j < MainApp.oListEntornos.size(); j++) {
				Entorno row = MainApp.oListEntornos.get(j);

				// Loops over every row and every document, so the work grows with rows times
				// documents.
				if (Utils.collectionNullCheck(documentos)) {

					for (int k = 0; k < documentos.size(); k++) {

						if (esMismaHoja(row, documentos.get(k))) {

							// "C" keeps the row in state 7, in the state field that matches the
							// type.
							if ("C".equals(documentos.get(k).getEstado())) {

								if (MainApp.tipoDocumento == 1)
									MainApp.oListEntornos.get(j).setESTADO_HC("7");
								else
									MainApp.oListEntornos.get(j).setESTADO_ISTC("7");

							}

							else if ("R".equals(documentos.get(k).getEstado())) {

								// Antes de poner el estado en rechazado revisar los errores, para comprobar si
								// se rechazo por un problema de duplicidad de hojas
								if (!existeHojaEnElSistema(documentos.get(k).getErrores())) {
									// A rejection for a sheet that already exists leaves the row
									// in state 7.
									ponerEstadoLista(envId, row);
									changes=1;
								}
							}
						}
					}
				}

			}

			// "C" changes are in memory only, so only a rejection needs a commit.
			if(changes!=0)
				TransactionManager.INSTANCE.commit();

			tablaEntorno.refresh();

		} catch (Exception e) {
			TransactionManager.INSTANCE.rollback();
			LOGGER.error("actualizarEstadoTablaEntorno: ", e);
		}

	}

	/**
	 * Type 1 compares plan, reference and sheet number. Other types compare the year with the
	 * response plan and the inspection with its sheet number.
	 */
	private boolean esMismaHoja(final Entorno row, final IdDocumentoRP iddocumentoRP) {
		// Numbers from the response are compared as their string forms.
		if (MainApp.tipoDocumento == 1) {
			if (row.getPLAN().equals(iddocumentoRP.getPlan().toString())
					&& row.getREFERENCIA_POLIZA().equals(iddocumentoRP.getReferencia())
					&& row.getHOJA_CAMPO().equals(iddocumentoRP.getHojaCampo().toString()))
				return true;
		} else {
			if (row.getANIO().equals(iddocumentoRP.getPlan().toString())
					&& row.getINSPECCION().equals(iddocumentoRP.getHojaCampo().toString()))
				return true;

		}

		return false;
	}

    /************************************ MÉTODOS PRIVADOS ********************************/

    private void ponerEstadoLista(Timestamp time, Entorno e) {
        // Sets state 6 on the row and in storage, then records the send as "RECHAZADA" under the
        // same timestamp. A failure in that record is only printed.
        if (MainApp.tipoDocumento==1)
            e.setESTADO_HC("6");
        else
            e.setESTADO_ISTC("6");
        this.actualizarEstadoTasacionDetalle(e,6);

        try {
            // Plan and sheet number are used for type 1, and year and inspection number for other
            // types, as in hidePopupEnviar.
            new EntornoService().crearEnvio(time.toString(),
                    MainApp.tipoDocumento==1?"TASACION":"ISTC",
                    MainApp.tipoDocumento==1?Utils.stringToInteger(e.getPLAN()):Utils.stringToInteger(e.getANIO()),
                    Utils.stringNullCheck(e.getREFERENCIA_POLIZA()),
                    MainApp.tipoDocumento==1?Utils.stringToInteger(e.getHOJA_CAMPO()):Utils.stringToInteger(e.getINSPECCION()),
                    "RECHAZADA");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dice si existe una hoja en el sistema de envios
     */
    private boolean existeHojaEnElSistema(Errores errores) {
        // True when any error message contains the already-exists text. When collectionNullCheck
        // rejects the error list, the result is false.
        boolean respuesta = false;
        if (Utils.collectionNullCheck(errores.getError())) {
            // A plain substring test on each message, so wording changes on the server side change
            // the result.
            respuesta = errores.getError().stream().anyMatch(e -> e.getMensaje().contains("existe la hoja en el sistema")); //$NON-NLS-1$
        }
        return respuesta;
    }

    /**
     * Método que oculta el popUp de envío por incidencias
     */

    public void hidePopupEnvioIncidencias() {
        PopupUtils.hidePopUpGeneric(mensajeEntorno);
        cleanSelected();
    }

    /**
     * Método que oculta el popUp de envío por tamaño máximo superado
     */

    public void hidePopupEnvioTamanioMaximoSuperado() {
        // Besides hiding the popup and clearing the selection, this deletes the temporary send
        // folder, because the size-limit path returns before hidePopupEnviar's own cleanup.
        PopupUtils.hidePopUpGeneric(mensajeEntorno);
        cleanSelected();

        EntornoService serv = new EntornoService();

        serv.borrarContenidoCarpeta("tmpEnvios");
        serv.borrarCarpeta("tmpEnvios");
    }

    /**
     * Método que oculta el popUp de bloquear
     */

    public void hidePopupBloquear() {
        mensajeEntorno.hide();
        cleanSelected();
    }

    /**
     * Método que oculta el popUp de desbloquear
     */

    public void hidePopupDesbloquear() {
        mensajeEntorno.hide();
        cleanSelected();
    }

    /**
     * Método que oculta el popUp de histórico
     */

    public void hidePopupHistorico() {
        mensajeEntorno.hide();
        cleanSelected();
    }

    /**
     * Método que oculta el popUp de eliminar
     */

    public void hidePopupEliminar() {
        mensajeEntorno.hide();
        cleanSelected();
    }

    /**
     * Método para limpiar datos de selección
     */
    public void cleanSelected() {

        // Clears the keys, unticks every loaded row, redraws, hides the cita buttons and
        // recomputes the buttons. selectedRecordMultiple is cleared last, after the recompute.
        key.clear();
        keyCita.clear();
        for (int j = 0; j < MainApp.oListEntornos.size(); j++) {
            MainApp.oListEntornos.get(j).setSeleccionar(false);
        }
        // The refresh redraws the checkboxes from the model that was just unticked.
        tablaEntorno.refresh();
        botonCitar.setVisible(false);
        botonCitarEliminar.setVisible(false);
        this.inicializarBotonesDinamicos();
        this.loadTablaBotones();
        this.loadTablaBotonesEstado();

        selectedRecordMultiple.clear();
    }

    /**
     * Método para limpiar avisos y errores que hubiera antes de empezar una validación nueva.
     */
    private void limpiarValidaciones() {
        // Clears the shared error and warning lists in MainApp.
        MainApp.oListErrores.clear();
        MainApp.oListAvisos.clear();
    }

    /**
     * Método que genera el Excel a partir de la tabla filtrada de entornos
     */

    private void generarExcelEntorno() {

        // Only the filtered list is exported, so the Excel holds just the rows the filter shows.
        // tabf must already exist. Only IOException is caught.
        EntornoExcel exc = new EntornoExcel();

        try {
            // The table is passed as well, so the export can read its columns.
            exc.getInputStream(tabf.getFilteredList(), tablaEntorno);
            AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "COMPROBACION OK",
                    "", "Proceso realizado correctamente", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /************************************ GETTERS Y SETTERS ********************************/

    public RootController getRootController() {
        return rootController;
    }

    public void setRootController(RootController rootController) {
        this.rootController = rootController;
    }


    public EntornoController getEntornoController() {
        return this;
    }

    public Integer getOpcionImpresionResumen() {
        return opcionImpresionResumen;
    }

    public void setOpcionImpresionResumen(Integer opcionImpresionResumen) {
        this.opcionImpresionResumen = opcionImpresionResumen;
    }

    public boolean isOpcionCorreoImpresionResumen() {
        return opcionCorreoImpresionResumen;
    }

    public void setOpcionCorreoImpresionResumen(boolean opcionCorreoImpresionResumen) {
        this.opcionCorreoImpresionResumen = opcionCorreoImpresionResumen;
    }


    public void setMainApp(MainApp mainApp) {
        // Also stores this instance for the cell factories.
        this.entornoControllerInstance = this;
        this.mainApp = mainApp;
    }

    public Button getBotonEliminar() {
        return botonEliminar;
    }

    public boolean isFromButtonEntornoEstado() {
        return fromButtonEntornoEstado;
    }

    public void setFromButtonEntornoEstado(boolean fromButtonEntornoEstado) {
        this.fromButtonEntornoEstado = fromButtonEntornoEstado;
    }

    public Button getBotonComprobarEstado() {
        return botonComprobarEstado;
    }

    public void setBotonComprobarEstado(Button botonComprobarEstado) {
        this.botonComprobarEstado = botonComprobarEstado;
    }


    /**
     * Método para actualizar el icono de avisos en tiempo real
     */
    public void recargaAvisos() {
        // With no notices, the icon is switched off directly on the calling thread. Otherwise the
        // icon and the count are updated through runLater. Errors are logged and printed.
        try {
            // A null list and an empty list are treated the same way.
            if (MainApp.avisos == null || MainApp.avisos.size() == 0) {
                rootController.notificacionesLbl.setVisible(false);
                rootController.notificacionesImg
                        .setImage(new Image("file:resources/images/notificaciones_off.png")); //$NON-NLS-1$
            } else {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        rootController.notificacionesImg.setImage(
                                new Image("file:resources/images/notificaciones_on.png")); //$NON-NLS-1$
                        rootController.notificacionesLbl.setVisible(true);
                        rootController.notificacionesLbl.setText("" + MainApp.avisos.size()); //$NON-NLS-1$
                    }
                });
            }
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName()
                    + ", método: " + Utils.getNombreMetodo()); //$NON-NLS-1$ //$NON-NLS-2$
            e.printStackTrace();
        }
    }

    public TableView<Entorno> getTablaEntorno() {
        return tablaEntorno;
    }

    public void setTablaEntorno(TableView<Entorno> tablaEntorno) {
        this.tablaEntorno = tablaEntorno;
    }

    public ScrollBar getVerticalBar() {
        return verticalBar;
    }

    public void setVerticalBar(ScrollBar verticalBar) {
        this.verticalBar = verticalBar;
    }

    // 1. HOJAS CAMPO --------------------------------------------------------

    private static void setEstadoHcFromCellEdit(TableColumn.CellEditEvent<Entorno, String> t) {

        // Writes the edited text into the row's ESTADO_HC.
        t.getRowValue().setESTADO_HC(t.getNewValue());
    }

    private TableCell createSeleccionarCell(final HBox box, TableColumn seleccionarColumn) {

        // Checkbox cell for the selection column. Each redraw of a non-empty cell puts the header
        // graphic back, selects the row index kept in filaSeleccionada when the value is true, and
        // rebuilds the selection through actionEventImpl when fromButtonEntornoEstado is false.
        final TableCell cell = new CheckBoxTableCell<Entorno, Boolean>() {
            @Override
            public void updateItem(Boolean item, boolean empty) {
                super.updateItem(item, empty);
                // Empty cells, and cells not yet attached to a row, skip all of this.
                if (!empty && getTableRow() != null) {
                    seleccionar.setGraphic(box);
                    // item unboxes the Boolean, so a null value would throw.
                    if(item) {
                        tablaEntorno.getSelectionModel().select(filaSeleccionada);
                    }
                    /**si el elemento seleccionado desde ver detalle lo tengo que seleccionar en la tabla*/
                    if(!fromButtonEntornoEstado) {
                        actionEventImpl(getTableRow().getIndex(), null);
                    }
                }
            }
        };

        cell.getStyleClass().add("checkBoxFila"); //$NON-NLS-1$
        cell.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent actionEvent) {
                // A click rebuilds the selection for this row, then sets the flag so later redraws
                // do not repeat the rebuild.
                actionEventImpl(cell.getTableRow().getIndex(), actionEvent);
                fromButtonEntornoEstado = true;
            }
        });
        return cell;

    }

    private static ObservableValue getSeleccionarValue(TableColumn.CellDataFeatures cdf) {

        // Returns the model's own property, so the checkbox reads and writes the row directly.
        return ((Entorno) cdf.getValue()).seleccionarProperty();
    }
}
