/*
 * Serves as the JavaFX entry point for the appraisal client. It configures logging and
 * screen-dependent scale factors, then reads startup data inside one database transaction and
 * builds an undecorated main window. The window's centre is swapped between FXML screens. Most
 * shared state sits in public static fields that controllers read and write directly: the current
 * documents, the observable lists behind tables, the popup stages and the selected style. Most
 * screen methods first call anularObjetos, which drops the previous controllers and replaces the
 * shared lists with new empty ones, then load a view through showPanelCentral and hand the
 * controller a reference back to this instance. Long jobs run on a separate thread behind a
 * loading overlay that is removed when the task succeeds or fails.
 */
package agro.tasclient;

import agro.tasclient.actualizador.ActualizacionService;
import agro.tasclient.agenda.model.Agenda;
import agro.tasclient.agenda.model.TablaAgendaAsegurados;
import agro.tasclient.agenda.model.TablaAgendaParcelas;
import agro.tasclient.backup.controller.BackupController;
import agro.tasclient.backup.controller.RestauracionController;
import agro.tasclient.camara.controller.CamaraController;
import agro.tasclient.configuracion.controller.ConfiguracionController;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.dashboard.service.DashboardService;
import agro.tasclient.encargos.controller.EncargosController;
import agro.tasclient.encargos.model.Encargo;
import agro.tasclient.encargos.model.Parcelas;
import agro.tasclient.entorno.controller.EntornoController;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.ConfiguradorTablaService;
import agro.tasclient.envios.controller.EnviosController;
import agro.tasclient.historico.controller.HistoricoController;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoFirmaConjuntaController;
import agro.tasclient.hojaCampo.model.RiesgosFechas;
import agro.tasclient.hojaCampo.model.TablaFirma;
import agro.tasclient.hojaCampo.model.TablaInfAdicCondicRiesgos;
import agro.tasclient.hojaCampo.model.TablaInfAdicIncidencias;
import agro.tasclient.hojaCampo.model.TablaInfAdicSiniestros;
import agro.tasclient.hojaCampo.model.TablaParcelasPoliza;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.importacionApp.controller.ImportacionAppController;
import agro.tasclient.inspeccionSTC.controller.InspeccionSTCController;
import agro.tasclient.muestreo.generico.model.FresonRestoAdversid;
import agro.tasclient.muestreo.generico.model.FresonRestoRiesgos;
import agro.tasclient.papelera.controller.PapeleraController;
import agro.tasclient.perfil.controller.PerfilController;
import agro.tasclient.perfil.model.Perito;
import agro.tasclient.perfil.service.PerfilService;
import agro.tasclient.properties.PropertiesController;
import agro.tasclient.root.controller.ContrasteController;
import agro.tasclient.root.controller.GuardarController;
import agro.tasclient.root.controller.IdentificacionController;
import agro.tasclient.root.controller.RegistroController;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.root.controller.SalirController;
import agro.tasclient.styles.services.EstilosService;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.ImagenUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionHCConjunta;

import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.concurrent.Worker;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.scene.transform.Scale;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * One instance is created by JavaFX through launch. Static fields outlive screen changes, while
 * the instance fields hold the root layout and the controller of the screen currently shown.
 */
public class MainApp extends Application {

	/**
	 * Obtained from the Root.fxml loader in initRootLayout. It stays null until then, so screen
	 * methods called earlier fail inside their catch blocks.
	 */
	private RootController rootController = null;


	/**
	 * One reference per screen controller. Each is set by the matching show method after its view
	 * loads, and anularObjetos clears them all on the next screen change.
	 */
	private ConfiguracionController objConfiguracionController;
	private RegistroController objRegistroController;
	private IdentificacionController objIdentificacionController;
	/**
	 * Set by showDashboard. This is a different field from dashboardController below.
	 */
	private DashboardController objDashboardController;
	/**
	 * Filled only through setDashboardController. showEncargos reads this field, not
	 * objDashboardController, and while it is null showEncargos ends in its catch block.
	 */
	private DashboardController dashboardController;
	private EncargosController objEncargosController;
	private EntornoController objEntornoController;
	private HojaCampoController objHojaCampoController;
	private ImportacionAppController objImportacionAppController;
	private PerfilController objPerfilController;
	private BackupController objBackupController;
	private HistoricoController objHistoricoController;
	private PapeleraController objPapeleraController;
	private RestauracionController objRestauracionController;
	private CamaraController objCamaraController;
	private ContrasteController objContrasteController;
	private InspeccionSTCController objInspeccionSTCController;
	private EnviosController objEnviosController;
	private HojaCampoFirmaConjuntaController objHojaCampoFirmaConjuntaController;
	/**
	 * Static slot with only a getter and setter here. It is not read anywhere in this class.
	 */
	private static Object objectController;

	private static final Logger LOGGER = Logger.getLogger(MainApp.class);


	/**
	 * Assigned in start before initRootLayout runs, because that method and getPrimaryStage use
	 * it.
	 */
	public static Stage primaryStage;
	public static Stage dialogStage;
	/**
	 * The popup most recently opened by salir, showPopup or showPopupCenter. hidePopup hides it
	 * and sets it to null; anularObjetos only sets it to null, without hiding it.
	 */
	public static Stage popupStage;
	public static Stage fondoStage;
	public static String estadoDescargaEncargos = null;

	/**
	 * Chosen in start from the screen's aspect ratio. initCorrectSize divides by it, so a larger
	 * value shrinks the central panel.
	 */
	public static double factorCorreccion = 1.04;
	/**
	 * Size buckets set in start from the pixel width and height of the screen.
	 */
	public static double anchoPantalla = 1.0;
	public static double altoPantalla = 1.0;

	/**
	 * Set to true by cargarUsuario when no perito is stored. In that case initRootLayout opens the
	 * registration popup and start skips the backup reminder.
	 */
	public static boolean primeraVez = false;

	private BorderPane rootLayout;

	/**
	 * Subtracted from the usable screen height in initCorrectSize, so the panel is scaled against
	 * the height that remains.
	 */
	public static final double ALTO_BARRA_WIN = 25.0;
	public static final double ALTO_BARRA_MENU = 25.0;
	public static final double REFERENCIA_WIDTH = 1600.0;
	public static final double REFERENCIA_HEIGHT = 900.0;

	/**
	 * Flipped by each showBarra call.
	 */
	public static boolean barra = false;

	public static boolean logueo = false;

	public static String controlEncargos = "Aceptar";

	public static boolean controlEntornoAgenda = false;

	public static String controlHojaCampo = "";

	boolean controlCrearHC = true;

	public static int controlRiesgos = 0;
	public static int controlSiniestros = 0;
	public static int controlHojaEncargo = 0;
	public static int controlPeritos = 0;

	public static String nombrePerfil = "";
	public static String fotoPerfil = "file:resources/images/perfil/pequePerfilPrincipal.png";

	/**
	 * The main scene built in initRootLayout. loadStyle and hidePopup clear its stylesheets and
	 * add back the selected one.
	 */
	public static Scene scene = null;

	/**
	 * A single shared loader reused by every central screen. anularObjetos sets it to null before
	 * each screen method creates a fresh one, so it must be read right after the load that filled
	 * it.
	 */
	public static FXMLLoader loader = null;
	/**
	 * loader_dialog serves the Identificacion and Registrarse dialogs, and loader_popup serves
	 * Contraste.
	 */
	public static FXMLLoader loader_dialog = null;
	public static FXMLLoader loader_popup = null;
	public static FXMLLoader fondo_dialog = null;

	public static boolean cargaDatosAgenda = true;
	public static boolean cargaDatosEntornos = true;
	public static boolean cargaDatosEncargos = true;

	public static String cita_fecha = "";
	public static String cita_hora = "";

	public static int EntornoFactorTam = 20;

	/**
	 * Created by initMenuSize.
	 */
	private Scale scaleTransform;

	/**
	 * Only read and written through getEscala and setEscala.
	 */
	private double escala = 0.0;

	/**
	 * Width and height of the primary screen's visual bounds, set in initRootLayout. They size the
	 * scene and drive the scaling in initCorrectSize and initMenuSize.
	 */
	public static double tamWidth = 0.0;
	public static double tamHeight = 0.0;


	/**
	 * Classpath roots for FXML and stylesheet resources. Each module path is PATH plus the module
	 * folder.
	 */
	public static final String PATH = "/agro/tasclient/";

	public static final String PATH_AGENDA = PATH + "agenda/";

	public static final String PATH_BACKUP = PATH + "backup/";

	public static final String PATH_CALCULADORA = PATH + "calculadora/";

	public static final String PATH_CAMARA = PATH + "camara/";

	public static final String PATH_CONFIGURACION = PATH + "configuracion/";

	public static final String PATH_DASHBORAD = PATH + "dashboard/";

	public static final String PATH_ENCARGOS = PATH + "encargos/";

	public static final String PATH_ENTORNO = PATH + "entorno/";

	public static final String PATH_ENVIOS = PATH + "envios/";

	public static final String PATH_GUARDAR = PATH + "guardar/";

	public static final String PATH_HISTORICO = PATH + "historico/";

	public static final String PATH_HOJACAMPO = PATH + "hojaCampo/";

	public static final String PATH_IMPORTACIONAPP = PATH + "importacionApp/";

	public static final String PATH_INSPECCIONSTC = PATH + "inspeccionSTC/";

	public static final String PATH_PAPELERA = PATH + "papelera/";

	public static final String PATH_PERFIL = PATH + "perfil/";

	public static final String PATH_ROOT = PATH + "root/";

	public static final String PATH_STYLES = PATH + "styles/";

	public static final String PATH_UTILS = PATH + "utils/";

	/**
	 * Relative file-system folders, used with a "file:" prefix rather than through getResource.
	 * loadStyle switches pathContenedorImages to the white-background folder for the black style.
	 */
	public static final String PATH_IMAGES = "resources/images/";
	public static final String PATH_IMAGES_FONDO_BLANCO = "resources/images/fondo_blanco/";

	/**
	 * Table column definitions keyed by column name. Each value lists width, header text and type.
	 * cargarCamposTablas fills it during start, and anularObjetos replaces it with an empty map;
	 * within this class only start fills it.
	 */
	public static HashMap<String, List<String>> oListCampos;

	/**
	 * Shared observable lists behind the screens' tables. initDatos creates them, and
	 * anularObjetos replaces them with new empty lists on every screen change. Code must read the
	 * static field again after a change, because a reference kept from before still points at the
	 * old list.
	 */
	public static ObservableList<Agenda> oListAgendaCitas;
	public static ObservableList<TablaAgendaParcelas> oListAgendaParcelas;
	public static ObservableList<TablaAgendaAsegurados> oListAgendaAsegurados;
	public static ObservableList<Encargo> oListEncargos;
	public static ObservableList<Parcelas> oListParcelas;
	/**
	 * Not recreated by anularObjetos. Only showCrearHojaCampo replaces it here, so entornos
	 * survive most screen changes.
	 */
	public static ObservableList<Entorno> oListEntornos;
	public static ObservableList<RiesgosFechas> oListRiesgosFechas;
	public static ObservableList<TablaParcelasPoliza> oListParcelasPoliza;
	public static ObservableList<ObservableList> oListModuloPoliza;
	public static ObservableList<TablaFirma> oListTasacionAnterior;
	public static ObservableList<TablaInfAdicSiniestros> oListInfAdicSiniestros;
	public static ObservableList<TablaInfAdicIncidencias> oListInfAdicIncidencias;

	public static ObservableList<Encargo> desplegados;

	public static ObservableList<TablaFirma> oListRiesgosFirma;
	public static ObservableList<TablaInfAdicCondicRiesgos> oListCondicRiesgos;
	public static ObservableList<TablaInfAdicCondicRiesgos> oListCondicRiesgosComp;


	public static ObservableList<FresonRestoAdversid> oListFresonRestoAdversid;
	public static ObservableList<FresonRestoRiesgos> oListFresonRestoRiesgos;

	/**
	 * showGuardar uses the size of this list to choose its confirmation text.
	 */
	public static ObservableList<String> oListErrores;
	public static ObservableList<String> oListAvisos;
	public static ObservableList<String> oListObservaciones;
	public static ObservableList<String> oListObservacionesValidaciones;
	public static ObservableList<String> oListObservacionesAutomaticas;
	public static ObservableList<String> oListObservacionesCombos;

	public static String pathContenedorXMLs = "resources/xml/predocumentos";
	/**
	 * Image folder that matches the active style. It starts as PATH_IMAGES and is set again in
	 * loadStyle.
	 */
	public static String pathContenedorImages = PATH_IMAGES;

	public static String hojaCampo = "";

	public static int tipologia = 1;

	/**
	 * Passed to the configuration service in cargarTipoVista, and the code it returns is stored in
	 * tipoVista.
	 */
	public static int tipoDocumento = 1;

	public static int tipoVista = 0;

	public static String TC_distribuir_cerrar = "";

	/**
	 * Takes 1 to 4 in loadStyle, depending on the stylesheet file name. A name that matches no
	 * case leaves the previous value.
	 */
	public static int estiloSeleccionado = 1;

	/**
	 * Starts as the image folder, but loadStyle overwrites it with the classpath path of the
	 * chosen stylesheet. hidePopup and the alert dialogs resolve it with getResource.
	 */
	public static String rutaEstiloSeleccionado = PATH_IMAGES;

	/**
	 * Private so that every read and write goes through the logging getter and setter.
	 */
	private static String comboMuestreoSeleccionado;

	public static String comboCalculoSeleccionado;

	public static Node nodeEnvio = null;
	public static Node nodeActualizarAplicacion = null;
	public static Node nodeActualizarCondicionado = null;
	public static Node nodeEncargos = null;
	public static Node nodesinAvisos = null;
	public static ArrayList<Node> nodesRiesgos = null;
	public static ArrayList<Node> nodesSiniestros = null;
	public static ArrayList<Node> nodesHojaEncargo = null;
	public static ArrayList<Node> nodesPeritos = null;
	/**
	 * Filled once in initDatos with the dashboard notices. anularObjetos leaves it untouched.
	 */
	public static ArrayList<String> avisos = new ArrayList<>();

	/**
	 * Tag of the screen shown in the centre, such as "DASHBOARD" or "ENCARGOS". Screens that do
	 * not set it, like perfil or configuracion, leave the previous tag.
	 */
	public static String vista = "";
	public static String vistaEstilos = "";

	public static String opcionComboAnterior = "";

	/**
	 * The field-sheet document being edited. showGuardar tests it for null, and controlCrearHC and
	 * isHerbaceo read through it. anularObjetos clears it together with tasacionHC_aux and the
	 * joint versions.
	 */
	public static TasacionHC tasacionHC = null;
	public static TasacionHC tasacionHC_aux = null;
	public static HashMap<Integer, TasacionHC> listTasacionesIncluidas = null;

	public static TasacionHCConjunta tasacionHCConjunta = null;
	public static TasacionHCConjunta tasacionHCConjunta_aux = null;

	/**
	 * Unlike tasacionHC, anularObjetos does not clear it, so it survives screen changes until it
	 * is reassigned.
	 */
	public static InspeccionSTC inspeccionSTC = null;

	/**
	 * The save-confirmation stage that showGuardar opens. cerrarGuardar hides it.
	 */
	private Stage mensajeHojaCampo = null;

	/**
	 * Static, although its getter and setter below are instance methods.
	 */
	public static String campoACopiar = null;

	public static Object campoUltimoFoco = null;

	/**
	 * initRootLayout resets it to null each time the main window is built.
	 */
	private static String accessToken = null;
	private static String usuarioAcceso = null;
	private static String passwordUsuarioAcceso = null;

	@SuppressWarnings("unused")
	private final String PATH_PROGRESS_BAR_VIEW = "/agro/tasclient/root/view/LoadingProgressBar.fxml";

	public static boolean firmaConjunta;

	private static String revisarTasado = "N";

	private static String ultimaTasacionConjunta = "";

	/**
	 * Holder for an external process, with only a getter and setter here.
	 */
	private static Process proc = null;

	/**
	 * Recomputed on every isHerbaceo call, so a value from setIsHerbaceo lasts only until the next
	 * call.
	 */
	private boolean esHerbaceo;

	private static boolean esHojaCampoImportacionApp = false;
	/**
	 * Scroll position kept between visits to the entornos screen. showEntornos(true) resets it to
	 * 0.
	 */
	private double valorPosicionScrollEntornos = 0.0;
	private static boolean primeraVezMuestreoPlatano = false;
	/**
	 * Three-slot array, each slot starting empty. The setter swaps the whole array rather than
	 * copying into it.
	 */
	private static String[] estratosPlatanoDefol_EF = new String[] { "", "", "" };
	private static boolean pulsadoDefoliacionPlatano = false;

	/**
	 * Logs the current selection, using a default text when it is null, before returning it
	 * through Utils.stringNullCheck.
	 */
	public static String getComboMuestreoSeleccionado() {
		LOGGER.debug(
				"El muestreo seleccionado es " + Utils.stringNullCheckWithDefaultValue(comboMuestreoSeleccionado, "VACÍO)"));
		return Utils.stringNullCheck(comboMuestreoSeleccionado);
	}

	/**
	 * Logs the new value before storing it.
	 */
	public static void setComboMuestreoSeleccionado(String comboMuestreoSeleccionado) {
		LOGGER.debug("setComboMuestreoSeleccionado(" + Utils.stringNullCheckWithDefaultValue(comboMuestreoSeleccionado, "VACÍO)"));
		MainApp.comboMuestreoSeleccionado = comboMuestreoSeleccionado;
	}

	/**
	 * launch hands control to JavaFX, which creates the instance and calls start on the
	 * application thread.
	 */
	public static void main(String[] args) {
		launch(args);
	}

	/**
	 * The order matters here. Logging comes first, then screen factors, then the transaction that
	 * covers every startup read, then the data lists before the window that uses them, and the
	 * backup check only after the commit.
	 */
	@Override
	public void start(Stage primaryStage) {
		try {
			// Loads the log4j configuration from the classpath root, before anything logs.
			PropertyConfigurator.configure(this.getClass().getResource("/log4j.properties"));

			// Uses the AWT screen size in pixels. initRootLayout later uses JavaFX visual bounds,
			// which leave out areas such as the taskbar.
			Toolkit tk = Toolkit.getDefaultToolkit();
			Dimension tamanoPantalla = tk.getScreenSize();

			// A 1920x1080 screen gives a ratio of 1.78, which is above 1.7, so the factor becomes
			// 1.12. A 1280x1024 screen gives 1.25 and keeps 1.04.
			if (((double) tamanoPantalla.width / (double) tamanoPantalla.height) > 1.7) {
				factorCorreccion = 1.12;
			} else {
				factorCorreccion = 1.04;
			}
			// Width buckets: 800 gives 0.7, 1280 gives 1.0 and 1920 gives 1.4. Heights use 700 and
			// 850 as limits, so 600 gives 0.7, 768 gives 1.0 and 1080 gives 1.3.
			if (tamanoPantalla.width < 900) {
				anchoPantalla = 0.7;
			} else if (tamanoPantalla.width < 1350) {
				anchoPantalla = 1.0;
			} else {
				anchoPantalla = 1.4;
			}
			if (tamanoPantalla.height < 700) {
				altoPantalla = 0.7;
			} else if (tamanoPantalla.height < 850) {
				altoPantalla = 1.0;
			} else {
				altoPantalla = 1.3;
			}

			System.setProperty("javafx.animation.fullspeed", "true");
			ValidacionPeritoUtils.instalarFiltroTeclas();

			// Opens the transaction that spans version checking, data loading, window building and
			// the view-type lookup, up to the commit below.
			TransactionManager.INSTANCE.begin();

			verificarVersionAplicacion();

			// initDatos has to run first because it creates the oListCampos map that
			// cargarCamposTablas fills.
			initDatos();
			cargarCamposTablas();
			MainApp.primaryStage = primaryStage;
			MainApp.primaryStage.setTitle("Gestión Tasaciones de Agrícola - Agroseguro");
			MainApp.primaryStage.getIcons().add(new Image("file:" + PATH_IMAGES + "icono.png"));
			// Builds and shows the main window. cargarTipoVista runs after it, still inside the
			// transaction.
			initRootLayout();
			cargarTipoVista();
			// Ends the start transaction, so that background tasks can write.
			TransactionManager.INSTANCE.commit();
			// The reminder is skipped on a first run, because no perito is registered yet.
			if(!primeraVez){
				comprobarUltimaCopiaSeguridad();
			}
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	private void verificarVersionAplicacion() {
		new ActualizacionService().verificarVersion();
	}

	/**
	 * Closes the database connection, then System.exit ends the JVM, so the log line after it
	 * never runs.
	 */
	@Override
	public void stop() {
		LOGGER.trace("Cerrando conexión cerrada");
		TransactionManager.INSTANCE.cerrarConexion();
		LOGGER.trace("Aplicación cerrada");
		System.exit(0);
		LOGGER.error("No deberia aparecer, ya se ejecutó: System.exit(0);");
	}

	/**
	 * Notices are read first. If that read throws, none of the lists below are created and stay
	 * null, and cargarCamposTablas then fails on the null map inside its own catch block.
	 */
	private void initDatos() {
		try {
			DashboardService daservice = new DashboardService();
			avisos.addAll(daservice.obtenerAvisos());
			oListCampos = new HashMap<String, List<String>>();
			nodesRiesgos = new ArrayList<Node>();
			nodesSiniestros = new ArrayList<Node>();
			nodesHojaEncargo = new ArrayList<Node>();
			nodesPeritos = new ArrayList<Node>();
			oListAgendaCitas = FXCollections.observableArrayList();
			oListAgendaParcelas = FXCollections.observableArrayList();
			oListAgendaAsegurados = FXCollections.observableArrayList();
			oListEntornos = FXCollections.observableArrayList();
			oListEncargos = FXCollections.observableArrayList();
			oListParcelas = FXCollections.observableArrayList();
			oListRiesgosFechas = FXCollections.observableArrayList();
			oListInfAdicIncidencias = FXCollections.observableArrayList();
			oListParcelasPoliza = FXCollections.observableArrayList();
			oListModuloPoliza = FXCollections.observableArrayList();
			oListTasacionAnterior = FXCollections.observableArrayList();
			oListInfAdicSiniestros = FXCollections.observableArrayList();
			oListCondicRiesgos = FXCollections.observableArrayList();
			oListCondicRiesgosComp = FXCollections.observableArrayList();
			oListRiesgosFirma = FXCollections.observableArrayList();
			oListFresonRestoAdversid = FXCollections.observableArrayList();
			oListFresonRestoRiesgos = FXCollections.observableArrayList();
			oListErrores = FXCollections.observableArrayList();
			oListAvisos = FXCollections.observableArrayList();
			oListObservaciones = FXCollections.observableArrayList();
			oListObservacionesValidaciones = FXCollections.observableArrayList();
			oListObservacionesAutomaticas = FXCollections.observableArrayList();
			oListObservacionesCombos = FXCollections.observableArrayList();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Builds the main window in a set order: load the root layout, create the scene at screen
	 * size, apply the style, attach the resize listener, wire the root controller, load the user,
	 * show the dashboard, and only then show the stage.
	 */
	private void initRootLayout() {
		try {
			// Clears any access token left from earlier.
			accessToken = null;
			loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/root/view/Root.fxml"));
			rootLayout = (BorderPane) loader.load();
			// The visual bounds exclude reserved screen areas, so the scene fills the usable
			// desktop.
			Rectangle2D bounds = Screen.getPrimary().getVisualBounds();

			tamWidth = bounds.getWidth();
			tamHeight = bounds.getHeight();

			scene = new Scene(rootLayout, tamWidth, tamHeight);

			// Needs the scene created above, because it edits the scene's stylesheets.
			loadStyle();

			primaryStage.setScene(scene);
			resizeWindow(scene, rootLayout);

			// JavaFX only accepts initStyle before the stage is first shown, which is why it comes
			// before primaryStage.show.
			primaryStage.initStyle(StageStyle.UNDECORATED);
			rootController = loader.getController();
			rootController.setMainApp(this);

			// Needs rootController, because it fills the profile combo and the avatar image.
			cargarUsuario();
			showDashboard();
			primaryStage.show();

			// The registration popup opens on top of the dashboard only when cargarUsuario found
			// no perito.
			if (primeraVez == true) {
				showRegistrarse();
			}

		} catch (Exception e) {
			LOGGER.error("ERROR: No se logró cargar y configurar el panel principal root.", e);
		}
	}

	/**
	 * Reads the stylesheet file name from EstilosService. It swaps the scene's stylesheet and
	 * records both the style number and the image folder that goes with it.
	 */
	private void loadStyle() {
		try {

			EstilosService estiloService = new EstilosService();
			scene.getStylesheets().clear();
			// A name that does not resolve as a resource makes getResource return null, so
			// toExternalForm throws and the catch leaves the style unchanged.
			scene.getStylesheets().add(this.getClass().getResource(PATH + "styles/" + estiloService.cargarEstilo()).toExternalForm());
			rutaEstiloSeleccionado = PATH + "styles/" + estiloService.cargarEstilo();

			// cargarEstilo is called again here, and its result picks the style number and image
			// folder. An unmatched name keeps the previous values.
			switch (estiloService.cargarEstilo()) {
				case "style.css":
					estiloSeleccionado = 1;
					pathContenedorImages = PATH_IMAGES;
					break;
				case "styleNegro.css":
					estiloSeleccionado = 2;
					pathContenedorImages = PATH_IMAGES_FONDO_BLANCO;
					break;
				case "styleFosforito.css":
					estiloSeleccionado = 3;
					pathContenedorImages = PATH_IMAGES;
					break;
				case "styleAzul.css":
					estiloSeleccionado = 4;
					pathContenedorImages = PATH_IMAGES;
					break;
			}
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}

	/**
	 * Looks for the first perito whose tipo is "1", shows that perito's name in the private-area
	 * combo and the avatar, and clears primeraVez. An empty list sets primeraVez. A non-empty list
	 * with no tipo "1" leaves every field as it was.
	 */
	@SuppressWarnings("unchecked")
	private void cargarUsuario() {
		try {
			PerfilService perfilService = new PerfilService();
			List<Perito> list = perfilService.obtenerPeritos();
			if (!list.isEmpty()) {
				for (int z = 0; z < list.size(); z++) {
					if ("1".equals(list.get(z).getTipo())) {
						Perito aux = list.get(z);
						primeraVez = false;
						// Inserts the name at index 0 and selects it, so it appears first even if
						// the combo already held items.
						this.getRootController().getComboAreaPrivada().getItems().add(0, aux.getNombreApellidos());
						this.getRootController().getComboAreaPrivada().setValue(aux.getNombreApellidos());
						nombrePerfil = aux.getNombreApellidos();

						try {
							// When both a principal and a secondary perito exist, a double-face
							// icon replaces the single avatar. The single avatar is loaded at 45
							// by 55.
							if (ValidacionPeritoUtils.existePeritoPrincipalYSecundario(list)) {
								ImagenUtils.cargarImagen(this.getRootController().getCaraPerfil(), "encargos_icono_cara_doble.PNG");
							} else {
								this.getRootController().getCaraPerfil().setImage(ImagenUtils.cargarImagen(aux.getAvatar(), 45, 55));
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// Stops at the first match, so any later tipo "1" entries are ignored.
						break;
					}
				}
			} else {
				primeraVez = true;
			}
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Loads the table configurator into the centre without calling anularObjetos and without
	 * setting vista. The shared lists and the current controllers are kept.
	 */
	public void configurarTabla() {
		try {
			loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/entorno/view/ConfiguradorTabla.fxml"));
			showPanelCentral(loader);
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Loads the same Perfil view as showPerfil, then switches its controller into secondary-perito
	 * mode once it has been wired.
	 */
	public void showPerfilPeritoSecundario() {
		anularObjetos();
		try {
			loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/" + "perfil/view/Perfil.fxml"));

			showPanelCentral(loader);
			objPerfilController = loader.getController();
			objPerfilController.setMainApp(this);
			objPerfilController.setRootController(rootController);
			objPerfilController.peritoSecundario();

		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	public void showConfiguracion() {
		anularObjetos();
		try {
			loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/" + "configuracion/view/Configuracion.fxml"));

			showPanelCentral(loader);
			objConfiguracionController = loader.getController();
			objConfiguracionController.setMainApp(this);
			objConfiguracionController.setRootController(rootController);
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}

	/**
	 * The popup is built later on the FX queue. Inside the Runnable, this refers to the Runnable,
	 * so getMainApp supplies the application instance. The controller is read from loader_dialog
	 * only after showPopupCenter has loaded it.
	 */
	public void showAreaPrivada() {
		anularObjetos();
		try {
			loader_dialog = new FXMLLoader();
			loader_dialog.setLocation(MainApp.class.getResource("/agro/tasclient/" + "root/view/Identificacion.fxml"));
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					showPopupCenter(loader_dialog, PATH_ROOT + "view/Identificacion.fxml", new IdentificacionController());
					objIdentificacionController = loader_dialog.getController();
					objIdentificacionController.setMainApp(getMainApp());
					objIdentificacionController.setRootController(rootController);
					objIdentificacionController.init();
				}
			});
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Unlike showAreaPrivada, this runs at once, which lets initRootLayout open it right after the
	 * stage is shown.
	 */
	public void showRegistrarse() {
		anularObjetos();
		try {
			loader_dialog = new FXMLLoader();
			loader_dialog.setLocation(MainApp.class.getResource("/agro/tasclient/" + "root/view/Registrarse.fxml"));

			showPopupCenter(loader_dialog, PATH_ROOT + "view/Registrarse.fxml", new RegistroController());
			objRegistroController = loader_dialog.getController();
			objRegistroController.setMainApp(this);

		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Opens the exit confirmation through PopupUtils. The direction flag is passed on unchanged,
	 * and the returned stage becomes popupStage.
	 */
	public void salir(Boolean sentidoSalida) {
		try {
			SalirController ctrl = new SalirController();
			popupStage = PopupUtils.showPopUpGeneric("/agro/tasclient/root/view/Salir.fxml", new Stage(), this, -1, -1, null, ctrl,
					this, false, "", sentidoSalida, "init");
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Wires only objDashboardController. showEncargos reads dashboardController instead.
	 */
	public void showDashboard() {
		anularObjetos();
		try {
			loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/" + "dashboard/view/Dashboard.fxml"));

			showPanelCentral(loader);
			objDashboardController = loader.getController();
			objDashboardController.setMainApp(this);
			objDashboardController.setRootController(rootController);
			objDashboardController.init();
			vista = "DASHBOARD";
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * anularObjetos runs at once, but the screen swap waits on the FX queue and happens only when
	 * the dashboard controller's actualizarDash returns true. Otherwise only the menu lines are
	 * cleared. Inside the Runnable, the breadcrumb, title and highlighted line are set before the
	 * view loads.
	 */
	public void showEncargos() {
		anularObjetos();
		try {
			if (getDashboardController().actualizarDash() == true) {

				Platform.runLater(new Runnable() {
					@Override
					public void run() {

						rootController.getBread().setSelectedCrumb(rootController.getMigaEncargos());
						rootController.getTitulo().setText("Encargos");
						loader = new FXMLLoader();
						loader.setLocation(MainApp.class.getResource("/agro/tasclient/" + "encargos/view/Encargos.fxml"));

						// Removes the old central panel and marks the encargos line with a wider
						// stroke before the new panel goes in.
						rootController.quitarPanelCentral();
						rootController.quitarLineas();
						rootController.linea_encargos.setStrokeWidth(4);
						rootController.ponerPerfil();

						showPanelCentral(loader);
						objEncargosController = loader.getController();
						objEncargosController.setMainApp(getMainApp());
						objEncargosController.setDashboardController(getDashboardController());
						objEncargosController.init();
						vista = "ENCARGOS";
						vistaEstilos = "";
					}
				});
			} else {
				Platform.runLater(() -> rootController.quitarLineas());
			}
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Gives anonymous inner classes access to this instance.
	 */
	public MainApp getMainApp() {
		return this;
	}

	/**
	 * Keeps the current filter and the saved scroll position.
	 */
	public void showEntornos() {
		this.showEntornos(false);
	}

	/**
	 * Resets the filter and the scroll position before the screen initialises.
	 */
	public void showEntornosInit() {
		this.showEntornos(true);
	}

	public void showEntornos(boolean initFiltro) {
		anularObjetos();
		try {
			loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/" + "entorno/view/Entorno.fxml"));

			this.showPanelCentral(loader);
			this.objEntornoController = loader.getController();
			this.objEntornoController.setMainApp(this);
			this.objEntornoController.setRootController(this.rootController);
			if (initFiltro) {
				// Runs before init, so init starts from the reset filter and a scroll position of
				// 0.
				objEntornoController.reiniciarFiltroTabla();
				valorPosicionScrollEntornos = 0.0;
			}
			this.objEntornoController.init();

			vista = "ENTORNOS";
			vistaEstilos = "";
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	public void showCrearHojaCampo() {
		anularObjetos();
		// anularObjetos does not recreate oListEntornos, so the new field sheet gets an empty list
		// here.
		oListEntornos = FXCollections.observableArrayList();
		try {
			loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/" + "hojaCampo/view/HojaCampo.fxml"));

			showPanelCentral(loader);
			objHojaCampoController = loader.getController();
			objHojaCampoController.setMainApp(this);
			vista = "HOJACAMPO";
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	public void showImportacionApp() {
		anularObjetos();
		try {
			loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/" + "importacionApp/view/ImportacionApp.fxml"));

			showPanelCentral(loader);
			objImportacionAppController = loader.getController();
			objImportacionAppController.setMainApp(this);
			vista = "IMPORTARAPP";
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Does not set vista, so the previous screen tag remains.
	 */
	public void showPerfil() {
		anularObjetos();
		try {
			loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/" + "perfil/view/Perfil.fxml"));

			this.showPanelCentral(loader);
			objPerfilController = loader.getController();
			objPerfilController.setMainApp(this);
			objPerfilController.setRootController(this.rootController);

		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Only flips the flag. Nothing here redraws the screen.
	 */
	public void showBarra() {
		barra = !barra;
	}

	public void showBackup() {
		anularObjetos();
		try {
			loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/backup/view/Backup.fxml"));

			this.showPanelCentral(loader);
			objBackupController = loader.getController();
			objBackupController.setMainApp(this);
			vista = "BACKUP";
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	public void showHistorico() {
		anularObjetos();
		try {
			loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/historico/view/Historico.fxml"));

			this.showPanelCentral(loader);
			objHistoricoController = loader.getController();
			objHistoricoController.setMainApp(this);
			vista = "HISTORICO";
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	public void showPapelera() {
		anularObjetos();
		try {
			loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/" + "papelera/view/Papelera.fxml"));

			this.showPanelCentral(loader);
			objPapeleraController = loader.getController();
			objPapeleraController.setMainApp(this);
			vista = "PAPELERA";
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	public void showRestauracion() {
		anularObjetos();
		try {
			loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/" + "backup/view/Restauracion.fxml"));

			this.showPanelCentral(loader);
			objRestauracionController = loader.getController();
			objRestauracionController.setMainApp(this);
			vista = "RESTAURACION";
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	public void showCamara() {
		anularObjetos();
		try {
			loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/" + "camara/view/Camara.fxml"));

			this.showPanelCentral(loader);
			objCamaraController = loader.getController();
			objCamaraController.setMainApp(this);
			vista = "CAMARA";
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Starts the operating system's program named "calc". If it cannot be started, the exception
	 * is logged, and the started process is not kept.
	 */
	public void showCalculadora() {
		try {
			Runtime.getRuntime().exec("calc");
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}

	/**
	 * Runs validation, refreshes the validation buttons of whichever document controller is open
	 * (the field sheet first, then the inspection), and then opens a save confirmation. When no
	 * document exists it shows a message instead, and a new field sheet must first pass
	 * controlCrearHC.
	 */
	public void showGuardar() {
		HojaCampoService hojaCampoService = new HojaCampoService();
		hojaCampoService.iniciarValidaciones(0);
		if (objHojaCampoController != null) {
			objHojaCampoController.botonesValidacion();
		} else if (objInspeccionSTCController != null) {
			objInspeccionSTCController.botonesValidacion();
		}
		try {
			// With neither a field sheet nor an inspection there is nothing to save, so only the
			// warning popup is shown.
			if (tasacionHC == null && inspeccionSTC == null) {

				HojaCampoController ctrl = new HojaCampoController();
				ctrl.setMainApp(this);
				ctrl.showPopupMensajeHojaCampo("No existe HC/TC/ISTC creada. No se guardarán los cambios");
			} else {
				// Closes any open popup before the save confirmation, so only one popup is tracked
				// at a time.
				hidePopup();
				String texto = "";
				// Only "CrearHC" mode checks the minimum data. Every other mode counts as valid,
				// and the result stays in the controlCrearHC field.
				if (controlHojaCampo.equals("CrearHC")) {
					controlCrearHC = controlCrearHC();
				} else {
					controlCrearHC = true;
				}
				if (controlCrearHC) {
					// With, say, 2 entries in oListErrores the text asks whether to save anyway.
					// With 0 entries it only announces the save.
					texto = (oListErrores.size() > 0) ? "El documento contiene errores. ¿Desea guardar?"
							: "Se procederá a guardar los datos";
					mensajeHojaCampo = PopupUtils.showPopUpGeneric("/agro/tasclient/root/view/Guardar.fxml", new Stage(), this, -1,
							-1, this, new GuardarController(), texto, false, "Mensaje Encargo", null, "init");
				}
			}
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	// Comprueba que la hoja de campo nueva tenga los datos mínimos; si no, muestra los que faltan
	private boolean controlCrearHC() {
		// Each flag drops to 0 when its field is missing, and every check below treats a null link
		// anywhere in the chain as missing. The method expects tasacionHC to be non-null.
		// showGuardar can still reach it when only an inspection exists, and the resulting
		// exception ends in showGuardar's catch.
		int controlCampo1 = 1, controlCampo2 = 1, controlCampo3 = 1, controlCampo4 = 1, controlCampo5 = 1, controlCampo6 = 1;
		int controlCampo7 = 1, controlCampo8 = 1, controlCampo9 = 1, controlCampo10 = 1, controlCampo11 = 1, controlCampo12 = 1;
		// Collects the labels of the missing fields separated by "; ". With the reference and the
		// plan missing, it reads "Referencia; Plan".
		String cad = "";
		// Text fields count as missing when null or empty, and numeric codes count as missing when
		// null or 0.
		if (tasacionHC.getIdentificador() == null || tasacionHC.getIdentificador().getReferencia() == null
				|| tasacionHC.getIdentificador().getReferencia().length() == 0) {
			controlCampo1 = 0;
			cad += "Referencia";
		}
		if (tasacionHC.getCabecera() == null || tasacionHC.getCabecera().getAsegurado() == null
				|| tasacionHC.getCabecera().getAsegurado().getNif() == null
				|| tasacionHC.getCabecera().getAsegurado().getNif().length() == 0) {
			controlCampo2 = 0;
			cad += (cad.length() > 0) ? "; NIF" : "NIF";
		}
		if (tasacionHC.getIdentificador() == null || tasacionHC.getIdentificador().getPlan() == null
				|| tasacionHC.getIdentificador().getPlan() == 0) {
			controlCampo3 = 0;
			cad += (cad.length() > 0) ? "; Plan" : "Plan";
		}
		if (tasacionHC.getCabecera() == null || tasacionHC.getCabecera().getLinea() == null || tasacionHC.getCabecera().getLinea() == 0) {
			controlCampo4 = 0;
			cad += (cad.length() > 0) ? "; Línea" : "Línea";
		}
		if (tasacionHC.getParcelaReal() == null || tasacionHC.getParcelaReal().getCosecha() == null
				|| tasacionHC.getParcelaReal().getCosecha().getCultivo() == null
				|| tasacionHC.getParcelaReal().getCosecha().getCultivo() == 0) {
			controlCampo5 = 0;
			cad += (cad.length() > 0) ? "; Cultivo" : "Cultivo";
		}
		// Variedad is only checked for null, so a value of 0 passes.
		if (tasacionHC.getParcelaReal() == null || tasacionHC.getParcelaReal().getCosecha() == null
				|| tasacionHC.getParcelaReal().getCosecha().getVariedad() == null) {
			controlCampo6 = 0;
			cad += (cad.length() > 0) ? "; Variedad" : "Variedad";
		}
		if (tasacionHC.getParcelaReal() == null || tasacionHC.getParcelaReal().getUbicacion() == null
				|| tasacionHC.getParcelaReal().getUbicacion().getProvincia() == null
				|| tasacionHC.getParcelaReal().getUbicacion().getProvincia() == 0) {
			controlCampo7 = 0;
			cad += (cad.length() > 0) ? "; Provincia" : "Provincia";
		}
		if (tasacionHC.getParcelaReal() == null || tasacionHC.getParcelaReal().getUbicacion() == null
				|| tasacionHC.getParcelaReal().getUbicacion().getComarca() == null
				|| tasacionHC.getParcelaReal().getUbicacion().getComarca() == 0) {
			controlCampo8 = 0;
			cad += (cad.length() > 0) ? "; Comarca" : "Comarca";
		}
		if (tasacionHC.getParcelaReal() == null || tasacionHC.getParcelaReal().getUbicacion() == null
				|| tasacionHC.getParcelaReal().getUbicacion().getTermino() == null
				|| tasacionHC.getParcelaReal().getUbicacion().getTermino() == 0) {
			controlCampo9 = 0;
			cad += (cad.length() > 0) ? "; Término" : "Término";
		}
		if (tasacionHC.getCabecera() == null || tasacionHC.getCabecera().getReferContratacion() == null
				|| tasacionHC.getCabecera().getReferContratacion().getModulo() == null
				|| tasacionHC.getCabecera().getReferContratacion().getModulo().length() == 0) {
			controlCampo10 = 0;
			cad += (cad.length() > 0) ? "; Módulo" : "Módulo";
		}

		// Tipo Capital needs at least one insured capital in the list.
		if (tasacionHC.getParcelaReal() == null || tasacionHC.getParcelaReal().getCosecha() == null
				|| (tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados() == null
						|| tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado() == null
						|| tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().size() == 0)) {
			controlCampo12 = 0;
			cad += (cad.length() > 0) ? "; Tipo Capital" : "Tipo Capital";
		}
		boolean controlValido = false;
		// Valid only when all the checked flags are still non-zero. Otherwise an error alert lists
		// cad, styled with the selected stylesheet.
		if (controlCampo1 != 0 && controlCampo2 != 0 && controlCampo3 != 0 && controlCampo4 != 0 && controlCampo5 != 0
				&& controlCampo6 != 0 && controlCampo7 != 0 && controlCampo8 != 0 && controlCampo9 != 0 && controlCampo10 != 0
				&& controlCampo12 != 0) {
			controlValido = true;
		} else {
			AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "HOJA DE CAMPO NUEVA SIN DATOS MINIMOS", "Error",
					"Datos mínimos incompletos, revise: " + cad, true, null,
					this.getClass().getResource(rutaEstiloSeleccionado).toExternalForm(), "alert");
			controlValido = false;
		}

		return controlValido;
	}

	/**
	 * Hides the save confirmation that showGuardar opened.
	 */
	public void cerrarGuardar() {
		PopupUtils.hidePopUpGeneric(mensajeHojaCampo);
	}

	/**
	 * Closes any current popup, then opens the contrast popup next to the mouse and initialises
	 * its controller.
	 */
	public void showContraste() {
		anularObjetos();
		try {
			hidePopup();
			loader_popup = new FXMLLoader();
			loader_popup.setLocation(MainApp.class.getResource("/agro/tasclient/" + "root/view/Contraste.fxml"));

			showPopup(loader_popup, PATH_ROOT + "view/Contraste.fxml", new ContrasteController());
			objContrasteController = loader_popup.getController();
			objContrasteController.setMainApp(this);
			objContrasteController.init();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	public void showInspeccionSTC() {
		anularObjetos();
		try {
			loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/" + "inspeccionSTC/view/InspeccionSTC.fxml"));

			showPanelCentral(loader);
			objInspeccionSTCController = loader.getController();
			objInspeccionSTCController.setMainApp(this);
			// Initialises the inspection with both arguments null.
			objInspeccionSTCController.init(null, null);
			vista = "INSPECCIONSTC";

		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	public void showGestionEnvios() {
		anularObjetos();
		try {
			loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/" + "envios/view/GestionEnvios.fxml"));
			showPanelCentral(loader);
			objEnviosController = loader.getController();
			objEnviosController.setMainApp(this);
			vista = "ENVIOS";

		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}


	/**
	 * Attaches one listener to both the width and height properties, so any resize of the scene
	 * reaches it.
	 */
	private void resizeWindow(Scene scene, BorderPane pane) {
		try {
			double ancho = scene.getWidth();
			double alto = scene.getHeight();

			SceneSizeChangeListener listener = new SceneSizeChangeListener(scene, ancho / alto, alto, ancho, pane);
			scene.widthProperty().addListener(listener);
			scene.heightProperty().addListener(listener);
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	// Ajusta el tamaño preferido del layout raíz al de la escena
	private static class SceneSizeChangeListener implements ChangeListener<Number> {

		/**
		 * The listener reads sizes from the scene itself rather than from the changed value, so
		 * the same code serves both properties.
		 */
		private final Scene scene;
		private final BorderPane rootLayout;

		public SceneSizeChangeListener(Scene scene, double ratio, double initHeight, double initWidth, BorderPane rootLayout) {
			this.scene = scene;
			this.rootLayout = rootLayout;
		}

		/**
		 * Copies the scene's current size into the root layout's preferred size.
		 */
		@Override
		public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
			final double newWidth = scene.getWidth();
			final double newHeight = scene.getHeight();

			this.rootLayout.setPrefWidth(newWidth);
			this.rootLayout.setPrefHeight(newHeight);
		}
	}


	/**
	 * Loads the view, scales it to the screen, and gives it the id "panelCentral", which
	 * showLoading and hideLoading look for. It then replaces the layout's centre. The loaded root
	 * must be a VBox, because it is passed to initCorrectSize.
	 */
	public void showPanelCentral(FXMLLoader loader) {

		try {
			rootController.panelCentral = null;
			rootController.panelCentral = loader.load();

			initCorrectSize(rootController.panelCentral);

			rootController.panelCentral.setId("panelCentral");

			rootLayout.setCenter(rootController.panelCentral);

		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Opens the popup 40 px to the right of and 60 px above the pointer, so a pointer at (500,
	 * 300) places it at (540, 240). It then loads the given loader separately and sets that VBox
	 * as the popup's scene, with the main scene's first stylesheet.
	 */
	public void showPopup(FXMLLoader loader, String ruta, Object controlador) {
		try {

			java.awt.PointerInfo puntero = MouseInfo.getPointerInfo();
			Point p = puntero.getLocation();
			int x = p.x + 40;
			int y = p.y - 60;

			popupStage = PopupUtils.showPopUpGeneric(ruta, new Stage(), this, x, y, this, controlador, null, true, "", null, null);


			Scene scene = new Scene((VBox) loader.load());
			// Requires the main scene to have at least one stylesheet; otherwise get(0) throws and
			// the popup keeps the scene PopupUtils gave it.
			scene.getStylesheets().add(getPrimaryStage().getScene().getStylesheets().get(0));
			popupStage.setScene(scene);
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Same as showPopup but with no position passed, and the loaded root must be an AnchorPane.
	 */
	public void showPopupCenter(FXMLLoader loader, String ruta, Object controlador) {
		try {

			popupStage = PopupUtils.showPopUpGeneric(ruta, new Stage(), this, -1, -1, this, controlador, null, false, "", false, null);

			Scene scene = new Scene((AnchorPane) loader.load());
			scene.getStylesheets().add(getPrimaryStage().getScene().getStylesheets().get(0));
			popupStage.setScene(scene);
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Hides and forgets both the popup and the background stage, then resets the main scene to the
	 * default user-agent stylesheet plus the selected style.
	 */
	public void hidePopup() {
		try {
			PopupUtils.hidePopUpGeneric(popupStage);
			popupStage = null;

			PopupUtils.hidePopUpGeneric(fondoStage);
			fondoStage = null;

			scene.getStylesheets().clear();
			setUserAgentStylesheet(null);
			scene.getStylesheets().add(this.getClass().getResource(rutaEstiloSeleccionado).toExternalForm());
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	public Stage getPrimaryStage() {
		return primaryStage;
	}

	/**
	 * Each entry holds width, header and type, in that order, so "AgendaNota" gives a 400-wide
	 * column headed "Nota".
	 */
	public void cargarCamposTablas() {
		try {
			oListCampos.put("AgendaFecha", Arrays.asList("80", "Fecha", "String"));
			oListCampos.put("AgendaHora", Arrays.asList("60", "Hora", "String"));
			oListCampos.put("AgendaTipo", Arrays.asList("150", "Tipo", "String"));
			oListCampos.put("AgendaNota", Arrays.asList("400", "Nota", "String"));
			oListCampos.put("AgendaAsegurado", Arrays.asList("100", "Asegurado", "String"));
			oListCampos.put("AgendaNumero", Arrays.asList("100", "Nº Parcelas", "String"));
			oListCampos.put("AgendaDocumentos", Arrays.asList("80", "Documentos", "String"));
			oListCampos.put("AgendaEliminar", Arrays.asList("50", "Eliminar", "String"));
			oListCampos.put("EntornoEstado", Arrays.asList("50", "Estado", "String"));
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	public RootController getRootController() {
		return rootController;
	}

	public void setRootController(RootController rootController) {
		this.rootController = rootController;
	}

	public BorderPane getRootLayout() {
		return rootLayout;
	}

	public void setRootLayout(BorderPane rootLayout) {
		this.rootLayout = rootLayout;
	}

	public double getEscala() {
		return escala;
	}

	public void setEscala(double escala) {
		this.escala = escala;
	}

	/**
	 * Scales the panel evenly by the smaller of its height and width ratios, so it fits both ways.
	 * With a 1920x1040 usable area, a 1600x900 preferred size and a factor of 1.12, height gives
	 * (1015/900)/1.12 ≈ 1.007 and width gives 1.2/1.12 ≈ 1.071, so 1.007 is used.
	 */
	private void initCorrectSize(VBox panelCentral) {
		try {

			double escalaAlto = ((tamHeight - MainApp.ALTO_BARRA_WIN) / panelCentral.getPrefHeight()) / factorCorreccion;
			double escalaAncho = (tamWidth / panelCentral.getPrefWidth()) / factorCorreccion;

			if (escalaAncho < escalaAlto) {
				panelCentral.setScaleX(escalaAncho);
				panelCentral.setScaleY(escalaAncho);
			} else {
				panelCentral.setScaleX(escalaAlto);
				panelCentral.setScaleY(escalaAlto);
			}
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Scales the menu bar by usable height divided by the root's preferred height, and sets each
	 * item's font size to 9.8 times that ratio. A height of 1040 over a preferred 800 gives 1.3
	 * and 12.74. Each call adds one more Scale transform to the menu bar.
	 */
	public void initMenuSize(MenuBar menu) {
		try {
			scaleTransform = new Scale(tamHeight / rootLayout.getPrefHeight(), tamHeight / rootLayout.getPrefHeight());
			menu.getTransforms().add(scaleTransform);

			for (Iterator<Menu> iterator = menu.getMenus().iterator(); iterator.hasNext();) {
				Menu aux = iterator.next();
				for (Iterator<MenuItem> iter = aux.getItems().iterator(); iter.hasNext();) {
					MenuItem aux2 = iter.next();
					aux2.setStyle("-fx-font-size : " + ((tamHeight / rootLayout.getPrefHeight()) * 9.8) + " !important;");
				}
			}
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}


	public DashboardController getDashboardController() {
		return dashboardController;
	}

	public void setDashboardController(DashboardController dashboardController) {
		this.dashboardController = dashboardController;
	}

	/**
	 * Clears every screen controller and the shared loader, swaps all shared lists except
	 * oListEntornos for new empty ones, and clears the field-sheet documents and the stage
	 * references. The inspection, the notices, the root and dashboard controllers are left as they
	 * are. Popups still open are not hidden, and after this hidePopup can no longer reach them.
	 */
	public void anularObjetos() {

		Runtime rt = Runtime.getRuntime();
		int megaBytes = 1024 * 1024;
		SimpleDateFormat format1;
		Date hoy = new Date();
		format1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:s");

		loader = null;

		objConfiguracionController = null;
		objRegistroController = null;
		objIdentificacionController = null;
		objDashboardController = null;
		objEncargosController = null;
		objEntornoController = null;
		objPerfilController = null;
		objBackupController = null;
		objHistoricoController = null;
		objPapeleraController = null;
		objRestauracionController = null;
		objCamaraController = null;
		objContrasteController = null;
		objInspeccionSTCController = null;
		objEnviosController = null;
		objHojaCampoFirmaConjuntaController = null;
		objHojaCampoController = null;

		oListCampos = null;
		nodesRiesgos = null;
		nodesSiniestros = null;
		nodesHojaEncargo = null;
		nodesPeritos = null;
		oListAgendaCitas = null;
		oListAgendaParcelas = null;
		oListAgendaAsegurados = null;
		oListEncargos = null;
		oListParcelas = null;
		oListRiesgosFechas = null;
		oListInfAdicIncidencias = null;
		oListParcelasPoliza = null;
		oListModuloPoliza = null;
		oListTasacionAnterior = null;
		oListInfAdicSiniestros = null;
		oListCondicRiesgos = null;
		oListCondicRiesgosComp = null;
		oListRiesgosFirma = null;
		oListFresonRestoAdversid = null;
		oListFresonRestoRiesgos = null;
		oListErrores = null;
		oListAvisos = null;
		oListObservaciones = null;
		oListObservacionesValidaciones = null;
		oListObservacionesAutomaticas = null;
		oListObservacionesCombos = null;

		oListCampos = new HashMap<String, List<String>>();
		nodesRiesgos = new ArrayList<Node>();
		nodesSiniestros = new ArrayList<Node>();
		nodesHojaEncargo = new ArrayList<Node>();
		nodesPeritos = new ArrayList<Node>();
		oListAgendaCitas = FXCollections.observableArrayList();
		oListAgendaParcelas = FXCollections.observableArrayList();
		oListAgendaAsegurados = FXCollections.observableArrayList();
		oListEncargos = FXCollections.observableArrayList();
		oListParcelas = FXCollections.observableArrayList();
		oListRiesgosFechas = FXCollections.observableArrayList();
		oListInfAdicIncidencias = FXCollections.observableArrayList();
		oListParcelasPoliza = FXCollections.observableArrayList();
		oListModuloPoliza = FXCollections.observableArrayList();
		oListTasacionAnterior = FXCollections.observableArrayList();
		oListInfAdicSiniestros = FXCollections.observableArrayList();
		oListCondicRiesgos = FXCollections.observableArrayList();
		oListCondicRiesgosComp = FXCollections.observableArrayList();
		oListRiesgosFirma = FXCollections.observableArrayList();
		oListFresonRestoAdversid = FXCollections.observableArrayList();
		oListFresonRestoRiesgos = FXCollections.observableArrayList();
		oListErrores = FXCollections.observableArrayList();
		oListAvisos = FXCollections.observableArrayList();
		oListObservaciones = FXCollections.observableArrayList();
		oListObservacionesValidaciones = FXCollections.observableArrayList();
		oListObservacionesAutomaticas = FXCollections.observableArrayList();
		oListObservacionesCombos = FXCollections.observableArrayList();

		// Documents are cleared so a later showGuardar does not save data from the previous
		// screen.
		tasacionHC = null;
		tasacionHC_aux = null;

		tasacionHCConjunta = null;
		tasacionHCConjunta_aux = null;

		popupStage = null;
		dialogStage = null;
		fondoStage = null;
	}

	/**
	 * Adds the state listener before the thread starts, so no state change is missed. The overlay
	 * is removed on SUCCEEDED or FAILED; any other final state leaves it in place. Task state
	 * changes are reported on the FX thread, which lets the listener edit the scene.
	 */
	public void taskProgressBar(Task<?> task) {

		task.stateProperty().addListener(new javafx.beans.value.ChangeListener<Worker.State>() {

			@Override
			public void changed(ObservableValue<? extends Worker.State> observableValue, Worker.State oldState, Worker.State newState) {

				if (newState == Worker.State.SUCCEEDED) {
					hideLoading();
				}

				if (newState == Worker.State.FAILED) {
					StringWriter sw = new StringWriter();
					// Writes the task's stack trace into a string so the whole trace goes to the
					// log in one entry.
					task.getException().printStackTrace(new PrintWriter(sw));
					LOGGER.error(sw.toString());
					hideLoading();
				}
			}
		});

		showLoading();
		createThead(task);

	}

	/**
	 * Starts the task on a new thread that carries the caller's context class loader, so resource
	 * lookups inside the task behave as they would for the caller.
	 */
	public void createThead(Task<?> task) {
		Thread threadLarga = new Thread(task);
		threadLarga.setContextClassLoader(Thread.currentThread().getContextClassLoader());
		threadLarga.start();
	}


	/**
	 * Loads the progress overlay, scales it to the stage (a 960x540 overlay on a 1920x1080 stage
	 * scales by 2 on both axes), dims the central panel to half opacity and adds the overlay on
	 * top. The filter calls getId().equals on every child, so each child of the root layout needs
	 * an id here, and one of them must be "panelCentral".
	 */
	private void showLoading() {
		Node mask;
		try {

			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/root/view/LoadingProgressBar.fxml"));
			VBox vbox = loader.load();

			double height = primaryStage.getHeight();
			double width = primaryStage.getWidth();
			double scaleY = height / vbox.getPrefHeight();
			double scaleX = width / vbox.getPrefWidth();

			vbox.setScaleX(scaleX);
			vbox.setScaleY(scaleY);

			Object[] nodes = rootLayout.getChildren().stream().filter(node -> node.getId().equals("panelCentral")).toArray();
			mask = rootLayout.getChildren().get(rootLayout.getChildren().indexOf(nodes[0]));
			mask.setOpacity(0.5);

			rootLayout.getChildren().add(vbox);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the first child whose id matches "loadingOverview", ignoring case. The loop stops
	 * right after the removal, so the iterator is never advanced over the changed list. The
	 * central panel then returns to full opacity.
	 */
	private void hideLoading() {
		Iterator<Node> iterator = rootLayout.getChildren().iterator();
		while (iterator.hasNext()) {
			Node next = iterator.next();
			if (next.getId() != null && next.getId().equalsIgnoreCase("loadingOverview")) {
				rootLayout.getChildren().remove(next);
				break;
			}
		}
		Object[] nodes = rootLayout.getChildren().stream().filter(node -> node.getId().equals("panelCentral")).toArray();
		Node mask = rootLayout.getChildren().get(rootLayout.getChildren().indexOf(nodes[0]));
		mask.setOpacity(1);
	}

	public static String getAccessToken() {
		return accessToken;
	}

	public static void setAccessToken(String accessToken) {
		MainApp.accessToken = accessToken;
	}

	public HojaCampoController getObjHojaCampoController() {
		return objHojaCampoController;
	}

	public void setObjHojaCampoController(HojaCampoController objHojaCampoController) {
		this.objHojaCampoController = objHojaCampoController;
	}

	public static String getUsuarioAcceso() {
		return usuarioAcceso;
	}

	public static void setUsuarioAcceso(String usuarioAcceso) {
		MainApp.usuarioAcceso = usuarioAcceso;
	}

	/**
	 * Reads the date of the last backup from the properties file as year-month-day split on "-",
	 * and warns when 15 days after that date is before today. A backup 16 days old warns, and one
	 * exactly 15 days old does not. A missing file, key or blank value skips the check.
	 */
	private void comprobarUltimaCopiaSeguridad() {
		String ruta = "resources/properties/backup.properties";
		Properties propiedades = new PropertiesController(new File(ruta)).loadProperties();
		if (propiedades != null && propiedades.containsKey("backup.ultimaCopiaSeguridad")) {
			String ultimaCopiaSeguridad = propiedades.get("backup.ultimaCopiaSeguridad").toString();
			if (StringUtils.isNotBlank(ultimaCopiaSeguridad)) {
				LocalDate fechaUltimaCopiaSeguridad = LocalDate.of(Utils.stringToInteger(ultimaCopiaSeguridad.split("-")[0]),
						Utils.stringToInteger(ultimaCopiaSeguridad.split("-")[1]),
						Utils.stringToInteger(ultimaCopiaSeguridad.split("-")[2]));
				if (fechaUltimaCopiaSeguridad.plusDays(15).isBefore(LocalDate.now())) {
					AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "SIN SELECCIÓN DE REGISTRO",
							"Copia de seguridad pendiente", "Han pasado más de 15 días desde que se realizó la última vez", true, null,
							this.getClass().getResource(rutaEstiloSeleccionado).toExternalForm(), "alert");
				}
			}
		}
	}

	/**
	 * Stores the configuration code for the current tipoDocumento, which the screens read through
	 * tipoVista.
	 */
	private void cargarTipoVista() {
		ConfiguradorTablaService configuradorService = new ConfiguradorTablaService();
		tipoVista = configuradorService.obtenerCodConfiguracion(tipoDocumento);
	}

	public HojaCampoFirmaConjuntaController getObjHojaCampoFirmaConjuntaController() {
		return objHojaCampoFirmaConjuntaController;
	}

	public void setObjHojaCampoFirmaConjuntaController(HojaCampoFirmaConjuntaController objHojaCampoFirmaConjuntaController) {
		this.objHojaCampoFirmaConjuntaController = objHojaCampoFirmaConjuntaController;
	}

	public static String getRevisarTasado() {
		return revisarTasado;
	}

	public static void setRevisarTasado(String revisarTasado) {
		MainApp.revisarTasado = revisarTasado;
	}

	public static String getUltimaTasacionConjunta() {
		return ultimaTasacionConjunta;
	}

	public static void setUltimaTasacionConjunta(String ultimaTasacionConjunta) {
		MainApp.ultimaTasacionConjunta = ultimaTasacionConjunta;
	}
	
	public static Object getObjectController() {
		return objectController;
	}

	public static void setObjectController(Object objectController) {
		MainApp.objectController = objectController;
	}

	public static Process getProc() {
		return proc;
	}

	public static void setProc(Process proc) {
		MainApp.proc = proc;
	}

	/**
	 * Instance accessors over a static field, so every instance shares the value.
	 */
	public String getCampoACopiar() {
		return campoACopiar;
	}

	public void setCampoACopiar(String campoACopiar) {
		MainApp.campoACopiar = campoACopiar;
	}
	
	/**
	 * True only when the current document's model code is 105. It needs tasacionHC and its
	 * cabecera to be non-null, and it overwrites esHerbaceo on every call.
	 */
	public boolean isHerbaceo() {
		
		esHerbaceo = false;
		if (tasacionHC.getCabecera().getModelo() == 105) {
			esHerbaceo = true;
		} 
		return esHerbaceo;
	} 

	public void setIsHerbaceo(boolean esHerbaceo) {
		this.esHerbaceo = esHerbaceo;
	}

	public static String getPasswordUsuarioAcceso() {
		return passwordUsuarioAcceso;
	}

	public static void setPasswordUsuarioAcceso(String passwordUsuarioAcceso) {
		MainApp.passwordUsuarioAcceso = passwordUsuarioAcceso;
	}

	public static boolean isEsHojaCampoImportacionApp() {
		return esHojaCampoImportacionApp;
	}

	public static void setEsHojaCampoImportacionApp(boolean esHojaCampoImportacionApp) {
		MainApp.esHojaCampoImportacionApp = esHojaCampoImportacionApp;
	}

	public double getValorPosicionScrollEntornos() {
		return valorPosicionScrollEntornos;
	}

	public void setValorPosicionScrollEntornos(double valorPosicionScrollEntornos) {
		this.valorPosicionScrollEntornos = valorPosicionScrollEntornos;
	}

	public HashMap<Integer, TasacionHC> getListTasacionesIncluidas() {
		return listTasacionesIncluidas;
	}

	/**
	 * Writes the static field, so the map is shared by every caller.
	 */
	public void setListTasacionesIncluidas(HashMap<Integer, TasacionHC> listTasacionesIncluidas) {
		MainApp.listTasacionesIncluidas = listTasacionesIncluidas;
	}

	public InspeccionSTCController getObjInspeccionSTCController() {
		return objInspeccionSTCController;
	}

	public void setObjInspeccionSTCController(InspeccionSTCController objInspeccionSTCController) {
		this.objInspeccionSTCController = objInspeccionSTCController;
	}

	public static boolean isPrimeraVezMuestreoPlatano() {
		return primeraVezMuestreoPlatano;
	}

	public static void setPrimeraVezMuestreoPlatano(boolean primeraVezMuestreoPlatano) {
		MainApp.primeraVezMuestreoPlatano = primeraVezMuestreoPlatano;
	}

	/**
	 * Returns the shared array itself, so writing to its elements changes the state every caller
	 * sees.
	 */
	public static String[] getEstratosPlatanoDefol_EF() {
		return estratosPlatanoDefol_EF;
	}

	public static void setEstratosPlatanoDefol_EF(String[] estratosDefolPlatano) {
		MainApp.estratosPlatanoDefol_EF = estratosDefolPlatano;
	}

	public static boolean isPulsadoDefoliacionPlatano() {
		return pulsadoDefoliacionPlatano;
	}

	public static void setPulsadoDefoliacionPlatano(boolean pulsadoDefoliacionPlatano) {
		MainApp.pulsadoDefoliacionPlatano = pulsadoDefoliacionPlatano;
	}
}
