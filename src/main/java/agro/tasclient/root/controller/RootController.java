/*
 * Builds and drives the main window shell: the side menu with its underlines and labels, the
 * breadcrumb bar, the title, the private-area choice box, the notification icon, the save button,
 * clipboard buttons and the on-screen keyboard. Each menu entry follows one pattern: a showX
 * method stores its target in the static opcion, and if MainApp.tasacionHC and
 * MainApp.inspeccionSTC are both null it calls mostrarX directly; otherwise confirmarSalirHC opens
 * a confirmation popup. If the user accepts, aceptarSalirHC clears the document state and
 * dispatches on opcion to the same mostrarX method. The mostrarX methods clear the central pane
 * and the underlines, reset the profile entry, ask mainApp for the view, then select the crumb,
 * set the title and collapse the menu. After a login, logueoPerfil reads opcion to resume the
 * action that was pending and then resets it to "".
 */
package agro.tasclient.root.controller;

import agro.poliza.util.AuditorTiempo;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.dashboard.service.DashboardService;
import agro.tasclient.entorno.controller.EntornoController;
import agro.tasclient.utils.ConfigurationUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXTextArea;
import com.jfoenix.controls.JFXTextField;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Line;
import javafx.stage.Stage;

import org.apache.log4j.Logger;
import org.controlsfx.control.BreadCrumbBar;

public class RootController implements Initializable{
	
	private Logger LOGGER = Logger.getLogger(RootController.class);
	
	//Ruta para el fichero del popUp Aceptar/Cancelar
	private static final String PATH_POPUP_SALIR_HC = "/agro/tasclient/root/view/RootDialog_Aceptar_Cancelar.fxml";
	
	//Ruta para el fichero del popUp mostrar avisos
	private static final String PATH_POPUP_AVISOS = "/agro/tasclient/root/view/AvisosDialog.fxml";
	
	/**
	 * FXML for the help popup. showAyuda opens it and cerrarMensajeAyuda hides it.
	 */
	private static final String PATH_POPUP_MANUAL = "/agro/tasclient/root/view/MensajeAyuda.fxml";

	/** MainApp. */
	public static MainApp mainApp;
	
	@FXML private Pane boton_encargos;
	@FXML
	public VBox panelCentral;
	/**
	 * Key of the pending navigation target. aceptarSalirHC and logueoPerfil dispatch on it, so
	 * each showX writes it before the open-document check; logueoPerfil sets it back to "" after
	 * running.
	 */
	public static String opcion = "";
	/**
	 * Set to ENCARGOS together with opcion when Encargos is chosen without being logged in.
	 */
	public static String opcionEncargos = "";
	@FXML private ImageView icono_encargos;
	@FXML private ImageView caraPerfil;
	
	@FXML public ImageView notificacionesImg;
	
	@FXML private Button cancelIdentificacion = null;
	@FXML
	private Button aceptarSalir;
	@FXML
	private Button cancelarSalir;
	
	/**
	 * The underline of the active menu entry is drawn with stroke width 4. quitarLineas sets these
	 * lines to width 0, which hides them.
	 */
	@FXML public Line linea_encargos;
	@FXML private Line linea_entornos;
	@FXML private Line linea_agenda;
	@FXML private Line linea_gestionEnvios;
	@FXML private Line linea_historico;
	@FXML private Line linea_papelera;
	@FXML private Line linea_backup;
	@FXML private Line linea_restauracion;
	@FXML private Line linea_guardado;
	@FXML private Line linea_camara;
	@FXML private Line linea_calculadora;
	@FXML private Line linea_contraste;
	@FXML private Line linea_importacionApp;
	
	@FXML private Label titulo;
	@FXML public Label notificacionesLbl;
	
	/**
	 * Texts are filled by ponerLabel when the menu expands to width 250 and emptied by borrarLabel
	 * when it collapses to width 50.
	 */
	@FXML private Label label_encargos;
	@FXML private Label label_entornos;
	@FXML private Label label_agenda;
	@FXML private Label label_gestionEnvios;
	@FXML private Label label_historico;
	@FXML private Label label_papelera;
	@FXML private Label label_backup;
	@FXML private Label label_restauracion;
	@FXML private Label label_copiar;
	@FXML private Label label_pegar;
	@FXML private Label label_guardado;
	@FXML private Label label_camara;
	@FXML private Label label_calculadora;
	@FXML private Label label_contraste;
	@FXML private Label label_importacionApp;
	
	/**
	 * breadCrumbBar rebuilds these items on every call. Their text values are also the switch keys
	 * of the crumb handler, so changing a crumb's text changes which view it opens.
	 */
	@FXML private TreeItem<String> root = null;
	@FXML private TreeItem<String> migaEncargos = null;
	@FXML private TreeItem<String> migaEntornos = null;
	@FXML private TreeItem<String> migaAgenda = null;
	@FXML private TreeItem<String> migaGestionEnvios = null;
	@FXML private TreeItem<String> migaHistorico = null;
	@FXML private TreeItem<String> migaPapelera = null;
	@FXML private TreeItem<String> migaBackup = null;
	@FXML private TreeItem<String> migaRestauracion = null;
	@FXML private TreeItem<String> migaGuardar = null;
	@FXML private TreeItem<String> migaCamara = null;
	@FXML private TreeItem<String> migaCalculadora = null;
	@FXML private TreeItem<String> migaPerfil = null;
	@FXML private TreeItem<String> migaConfiguracion = null;
	@FXML private TreeItem<String> migaAreaPrivada = null;
	@FXML private TreeItem<String> migaHojaCampo = null;
	@FXML private TreeItem<String> migaHojaCampoFirmaConjunta = null;
	@FXML private TreeItem<String> migaInspeccionSTC = null;
	@FXML private VBox root_panel_vertical_VBOX;
	@FXML private AnchorPane root_panel_vertical_anchorPane;
	/**
	 * If the FXML declares a node with this fx:id, injection replaces this default instance before
	 * initialize runs.
	 */
	@FXML private BreadCrumbBar<String> bread = new BreadCrumbBar<String>();
	/**
	 * Used as a menu. Opening it lists Mi perfil, Configuración and Salir; when closed with
	 * nothing chosen it shows the profile name, inserted at index 0.
	 */
	@FXML public ChoiceBox<String> comboAreaPrivada;
	
	/**
	 * Refreshed from mainApp.getDashboardController() at the start of most mostrarX methods.
	 * logueoPerfil uses it directly for DASHBOARD, CONDICIONADOS, APLICACION, ENCARGOS_DASHBOARD
	 * and ENVIOS_DASHBOARD, so it must be set before those keys are resumed.
	 */
	private DashboardController dashboardController;
	/**
	 * Assigned only through setEntornoController. logueoPerfil needs it for the ENVIAR and
	 * COMPROBAR ESTADO keys.
	 */
	private EntornoController entornoController;
    /**
     * Read once in initialize to get the notification count.
     */
    private DashboardService servicioDashboard = new DashboardService();
	
	/**
	 * Stage of the leave-document confirmation. cancelarSalirHC and aceptarSalirHC hide it, so
	 * confirmarSalirHC must have run first.
	 */
	private Stage mensajeSalirHC = null;
	
	private Stage mensajeAvisos = null;
	
	/**
	 * Last value chosen in the private-area box, with null stored as "". listenerComboAreaPrivada
	 * and aceptarSalirHC branch on it.
	 */
	private String selectedOption = null;
	@FXML	private Pane paneGuardar;
	@FXML	private ImageView imageGuardar;
	@FXML private ImageView imagenTeclado;
	
	private Stage mensajeManual = null;
	
	/**
	 * The same checked value both disables the save pane and picks its icon: true gives a disabled
	 * pane with guardar_off, false an enabled pane with guardar_on.
	 */
	public void deshabilitarGuardar (Boolean aplicacion) {
		this.paneGuardar.setDisable(Utils.booleanNullCheck(aplicacion));
    	if (Utils.booleanNullCheck(aplicacion)) {
    		this.imageGuardar.setImage(new Image("file:resources/images/root/guardar_off.PNG"));
    	} else {
    		this.imageGuardar.setImage(new Image("file:resources/images/root/guardar_on.PNG"));
    	}
	}

	/**
	 * Destroys any keyboard process already stored in MainApp before starting a new one, so
	 * MainApp holds at most the latest process. Windows 10 gets TabTip through a powershell
	 * Start-Process with RunAs; any other Windows gets osk.exe; other systems start nothing. Every
	 * exception, including a failed launch, is logged and not rethrown.
	 */
	private void activarTecladoVirtual() {
		try {
			String currentOS = ConfigurationUtils.getCurrentOS();
			
			Utils.printTrace(
						LOGGER, 
						ConstantesEntorno.Trazas.DEBUG.getTipo(), 
						"ConfigurationUtils.getCurrentOS(): " + currentOS
					);

			// Desactivamos el teclado virtual si ya está activado.
			this.desactivarTecladoVirtual();
			
			if (currentOS.equals(ConstantesEntorno.WINDOWS_10)) {
				MainApp.setProc(Runtime.getRuntime().exec("powershell.exe Start-Process resources/keyboards/TabTip.exe -verb RunAs"));
			} else {
				if (! currentOS.equals(ConstantesEntorno.WINDOWS_10) && ConfigurationUtils.isWindows()) {
					MainApp.setProc(Runtime.getRuntime().exec("resources/keyboards/osk.exe"));
			}
			}
			
		} catch (Exception e) {
			Utils.printTrace(
						this.LOGGER, 
						ConstantesEntorno.Trazas.ERROR.getTipo(),
						"Se ha producido un error al activar el teclado virtual: ".concat(e.toString())
					);
		}
	}
	
	/**
	 * Kills the process kept by MainApp.setProc, if there is one. Errors are only logged.
	 */
	private void desactivarTecladoVirtual() {
		try {
			if (MainApp.getProc() != null) {
				MainApp.getProc().destroy();
			}
		} catch (Exception e) {
			Utils.printTrace(
						this.LOGGER, 
						ConstantesEntorno.Trazas.ERROR.getTipo(),
						"Se ha producido un error al desactivar el teclado virtual: ".concat(e.toString())
					);
		}
	}

	/**
	 * Order matters: the showing listener is added before cargarcomboAreaPrivada fills the box.
	 * The notification icon is set next. Document state is reset last, which leaves the save
	 * button disabled.
	 */
	@Override
	public void initialize(URL arg0, ResourceBundle arg1) {
		AuditorTiempo.marcaTiempo();
		
		// newValue is the Boolean showing flag, compared through toString. On opening, if nothing
		// is selected or the selection is not one of the three options (for example the profile
		// name), the list is rebuilt to exactly those three entries. On closing with no selection,
		// the profile name goes back to index 0 and is selected. That selection fires the value
		// listener from cargarcomboAreaPrivada, which sets opcion to AREAPRIVADA.
		comboAreaPrivada.showingProperty().addListener(new ChangeListener<Object>() {
	        @Override
	        public void changed(ObservableValue<?> observable, Object oldValue, Object newValue) {
	        	//Añadimos Perfil,Configuracion, Salir cuando se despliegue el comboArea Privada
	            if (newValue.toString().equals("true")) {
	            	//Se puede cambiar la opcion por valores vacio
	            	if (comboAreaPrivada.getSelectionModel().getSelectedItem() == null || !comboAreaPrivada.getSelectionModel().getSelectedItem().matches("Mi perfil|Configuración|Salir")) {
	            		comboAreaPrivada.getItems().clear();
	            		comboAreaPrivada.getItems().add("Mi perfil");
	            		comboAreaPrivada.getItems().add("Configuración");
	            		comboAreaPrivada.getItems().add("Salir");
					}
	            }
	            else if (newValue.toString().equals("false")) {
	            	// Si la opción seleccionada es null
	            	if(comboAreaPrivada.getSelectionModel().getSelectedItem()==null) {
	                	comboAreaPrivada.getItems().add(0,MainApp.nombrePerfil);
	                	comboAreaPrivada.getSelectionModel().select(0);
	            	}
	            }
	        }
	    });

		this.imagenTeclado.setImage(new Image("file:resources/images/keyboard.png"));

		breadCrumbBar();
		
		cargarcomboAreaPrivada();
		
		// A count of 0 shows the off icon and leaves the label untouched. A count of 3 shows the
		// on icon and the label text "3".
		int num = this.servicioDashboard.obtenerNumAvisos();
		
		if(num == 0) {
			notificacionesImg.setImage(new Image("file:resources/images/notificaciones_off.png"));
		}else {
			notificacionesImg.setImage(new Image("file:resources/images/notificaciones_on.png"));
			notificacionesLbl.setText(""+num);
		}
		
		//Comprobación de si es la primera vez que se accede a la app.
		if (MainApp.primeraVez) {
			notificacionesImg.setImage(new Image("file:resources/images/notificaciones_off.png"));
		}		
		
		// With aperturaConsulta true, confirmarSalirHC uses the short "¿Desea salir realmente?"
		// text, and deshabilitarGuardar disables saving.
		ConstantesEntorno.aperturaConsulta = true;
		deshabilitarGuardar(ConstantesEntorno.aperturaConsulta);
		
		Utils.printTrace(LOGGER,ConstantesEntorno.Trazas.DEBUG.getTipo(),"Controlador principal iniciado: " + AuditorTiempo.obtenerTiempo());
	}
	
	public void setMainApp(MainApp mainApp) {
		RootController.mainApp = mainApp;
	}

	/**
	 * Selects the given crumb and sets the title text without loading any view.
	 */
	public void setBread(TreeItem<String> root,  String titulo){
		bread.setFocusTraversable(false);
		bread.setSelectedCrumb(root);
		this.titulo.setText(titulo);
	}
	

	/**
	 * opcion is written before the check so that, if the popup is accepted, aceptarSalirHC knows
	 * to call mostrarDashboard.
	 */
	public void showDashboard() {
		opcion = "DASHBOARD";
		if(MainApp.tasacionHC == null && MainApp.inspeccionSTC == null) {
			mostrarDashboard();
		}else {
			confirmarSalirHC();
		}
	}

	/**
	 * The previous central pane and underlines are cleared before mainApp builds the dashboard.
	 * The root crumb is selected because the dashboard has no crumb of its own.
	 */
	public void mostrarDashboard() {
		quitarPanelCentral();
		quitarLineas();
		ponerPerfil();
		mainApp.showDashboard();
		bread.setSelectedCrumb(root);
		titulo.setText("Inicio");
		quitarBarra();

	}
	
	/**
	 * When MainApp.logueo is false the private-area view is shown; when it is true the profile
	 * view is shown instead. ponerPerfil runs in both branches.
	 */
	public void showAreaPrivada() {
		
		//Si no se están usando credenciales de GUEST se mostrará la vista del perfil, en otro caso la pantalla de areaPrivada
		if (!MainApp.logueo) {
			mainApp.showAreaPrivada();
			// Actualizamos el wizard path.
			bread.setSelectedCrumb(root);
			titulo.setText("Area Privada");
			quitarBarra();
			quitarLineas();
			ponerPerfil();

		} else {
			showPerfil();
			ponerPerfil();
		}
	}

	/**
	 * Reads MainApp.barra after mainApp.showBarra has run. true expands the menu to width 250 with
	 * labels; false collapses it to 50 and clears the labels.
	 */
	public void showBarra() {
		mainApp.showBarra();
		if (MainApp.barra) {
			root_panel_vertical_anchorPane.setPrefWidth(250);
			ponerLabel();
			// On JavaFX 21 toFront/toBack empty the BorderPane's left and center; the view order only
			// changes which of them is drawn on top.
			root_panel_vertical_anchorPane.setViewOrder(-1);
		} else {
			root_panel_vertical_anchorPane.setPrefWidth(50);
			root_panel_vertical_anchorPane.setViewOrder(0);
			borrarLabel();
		}
	}

	/**
	 * Same pattern as showDashboard, with ENCARGOS as the key resumed by aceptarSalirHC.
	 */
	public void showEncargos() {
		opcion = "ENCARGOS";
		if(MainApp.tasacionHC == null && MainApp.inspeccionSTC == null) {
			mostrarEncargos();
		}else {
			confirmarSalirHC();
		}
	}

	/**
	 * On the first run it shows registration instead. When logged in, the view loads in a
	 * background Task, after a one-second pause, behind mainApp's progress bar. The underline and
	 * the menu collapse go through Platform.runLater because they change scene nodes.
	 */
	public void mostrarEncargos() {
		if (!MainApp.primeraVez) {
			//Se comprueba si se está usando credenciales GUEST
			if (MainApp.logueo) {
				Task<Void> task = new Task<Void>() {
					@Override
					protected Void call() throws Exception {
						Thread.sleep(1000);
						mainApp.showEncargos();
						Platform.runLater(new Runnable() {;
							public void run() {
								linea_encargos.setStrokeWidth(4);
								quitarBarra();
							}
						});
						return null;
					}
				};
				mainApp.taskProgressBar(task);
			} else {
				Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"No estas logado !!!");
				// The ENCARGOS key lets logueoPerfil open Encargos once the login in the private
				// area succeeds.
				opcion = "ENCARGOS";
				RootController.opcionEncargos = "ENCARGOS";
				setDashboardController(mainApp.getDashboardController());
				mainApp.showAreaPrivada();
				//Si se está usando credenciales GUEST se accede a la vista de areaPrivada
				quitarBarra();

			}
		} else {
			//Si es la primera vez se muestra la vista de registrarse
			mainApp.showRegistrarse();
		}
	}
	
	/**
	 * Like mostrarEncargos but with no pause, underline or collapse. When not logged in it stores
	 * ACEPTACION, which logueoPerfil also resolves to mainApp.showEncargos.
	 */
	public void showEncargos_DashboardAceptar() {
		if (MainApp.logueo) {
			Task<Void> task = new Task<Void>() {
				@Override
				protected Void call() throws Exception {
					mainApp.showEncargos();
					return null;
				}
			};
			mainApp.taskProgressBar(task);
		} else {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"No estas logado !!!");
			opcion = "ACEPTACION";
			setDashboardController(mainApp.getDashboardController());
			mainApp.showAreaPrivada();
		}
	}
	
	/**
	 * Same as showEncargos_DashboardAceptar, except that the key stored for logueoPerfil is
	 * DESCARGAR.
	 */
	public void showEncargos_DashboardDescargar() {
		if (MainApp.logueo) {
			Task<Void> task = new Task<Void>() {
				@Override
				protected Void call() throws Exception {
					mainApp.showEncargos();
					return null;
				}
			};
			mainApp.taskProgressBar(task);
		} else {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"No estas logado !!!");
			opcion = "DESCARGAR";

			setDashboardController(mainApp.getDashboardController());
			mainApp.showAreaPrivada();
		}
	}
	
	public void showEntornos() {
		opcion = "ENTORNOS";
		//Si es null ambas variables se accede a mostrar los entornos
		if(MainApp.tasacionHC == null && MainApp.inspeccionSTC == null) {
			mostrarEntornos();
		}else {
			//En otro caso se muestra el popUp para avisar de que se perderán los cambios sobre el documento de tasación/ISTC
			confirmarSalirHC();
		}
	}

	/**
	 * Menu and breadcrumb entry: passes true, so mainApp.showEntornosInit is used. aceptarSalirHC
	 * calls the overload with false to get mainApp.showEntornos.
	 */
	public void mostrarEntornos() {
		mostrarEntornos(true);
	}
	
	public void mostrarEntornos(boolean entornosinit) {
		if (!MainApp.primeraVez) {
			// MainApp.controlEntornoAgenda is cleared before the view loads. showEntornos_agenda
			// is the only shown path that sets it to true.
			MainApp.controlEntornoAgenda = false;
			quitarPanelCentral();
			quitarLineas();
			ponerPerfil();
			if (entornosinit) {
				mainApp.showEntornosInit();
			} else {
				mainApp.showEntornos();
			}
			linea_entornos.setStrokeWidth(4);
			bread.setSelectedCrumb(migaEntornos);
			titulo.setText("Entornos");
			quitarBarra();
		} else {
			mainApp.showRegistrarse();
		}
	}

	/**
	 * These entry points set the agenda flag and ask for the Entornos view directly. They skip the
	 * open-document check and the shell reset of mostrarEntornos.
	 */
	public void showEntornosCrearHojaCampo() {
		MainApp.controlEntornoAgenda = false;
		mainApp.showEntornos();
	}
	
	public void showCrearHojaCampo() {
		mainApp.showCrearHojaCampo();
	}
	
	public void showEntornos_agenda() {
		MainApp.controlEntornoAgenda = true;
		mainApp.showEntornos();
	}
	
	public void showEntornos_Dashboard() {
		MainApp.controlEntornoAgenda = false;
		mainApp.showEntornos();
	}

	public void showGestionEnvios() {
		opcion = "ENVIOS";
		//Si es null ambas variables(HC y STC) accedemos a mostrar el envío
		if(MainApp.tasacionHC == null && MainApp.inspeccionSTC == null) {
			mostrarEnvios();
		}else {
			//En otro caso mostramos el popUp que avisa al usuario de que se van a perder los cambios.
			confirmarSalirHC();
		}
		
	}

	/** Muestra la gestion de envios y para ello también se actualiza el perfil.
	 * 
	 */
	public void mostrarEnvios() {
		// The dashboard controller is refreshed even on a first run, before the registration
		// check.
		setDashboardController(mainApp.getDashboardController());
		if (!MainApp.primeraVez) {
			quitarPanelCentral();
			quitarLineas();
			ponerPerfil();
			mainApp.showGestionEnvios();
			linea_gestionEnvios.setStrokeWidth(4);
			bread.setSelectedCrumb(migaGestionEnvios);
			titulo.setText("Gestión de envíos");
			quitarBarra();
		} else {
			mainApp.showRegistrarse();
		}
	}
	
	public void showImportacionApp() {
		opcion = "IMPORTACION";
		//Si es null ambas variables(HC y STC) accedemos a mostrar la importación
		if(MainApp.tasacionHC == null && MainApp.inspeccionSTC == null) {
			mostrarImportacionApp();
		}else {
			//En otro caso mostramos el popUp que avisa al usuario de que se van a perder los cambios.
			confirmarSalirHC();
		}
		
	}

	/** Muestra la importación de la App y para ello también se actualiza el perfil.
	 * 
	 */
	public void mostrarImportacionApp() {
		// Unlike the other mostrarX methods it leaves the breadcrumb as it is: breadCrumbBar
		// builds no crumb for this view.
		setDashboardController(mainApp.getDashboardController());
		if (!MainApp.primeraVez) {
			quitarPanelCentral();
			quitarLineas();
			ponerPerfil();
			mainApp.showImportacionApp();
			linea_importacionApp.setStrokeWidth(4);
			titulo.setText("Importacion App");
			quitarBarra();
		} else {
			mainApp.showRegistrarse();
		}
	}

	public void showHistorico() {	
		opcion = "HISTORICO";
		if(MainApp.tasacionHC == null && MainApp.inspeccionSTC == null) {
			mostrarHistorico();
		}else {

			confirmarSalirHC();
		}
		
	}
	
	/**
	 * Follows the mostrarEnvios steps with the history view, underline, crumb and title.
	 */
	public void mostrarHistorico() {
		setDashboardController(mainApp.getDashboardController());
		if (!MainApp.primeraVez) {
			quitarPanelCentral();
			quitarLineas();
			ponerPerfil();
			mainApp.showHistorico();
			linea_historico.setStrokeWidth(4);
			bread.setSelectedCrumb(migaHistorico);
			titulo.setText("Gestión de histórico");
			quitarBarra();
		} else {
			mainApp.showRegistrarse();
		}
	}

	public void showPapelera() {	
		opcion = "PAPELERA";
		if(MainApp.tasacionHC == null && MainApp.inspeccionSTC == null) {
			mostrarPapelera();
		}else {
			confirmarSalirHC();
		}
		
	}
	
	/**
	 * Follows the mostrarEnvios steps with the bin view, underline, crumb and title.
	 */
	public void mostrarPapelera() {
		setDashboardController(mainApp.getDashboardController());
		if (!MainApp.primeraVez) {
			quitarPanelCentral();
			quitarLineas();
			ponerPerfil();
			mainApp.showPapelera();
			linea_papelera.setStrokeWidth(4);
			bread.setSelectedCrumb(migaPapelera);
			titulo.setText("Papelera");
			quitarBarra();
		} else {
			mainApp.showRegistrarse();
		}
	}

	public void showBackup() {		
		opcion = "BACKUP";
		if(MainApp.tasacionHC == null && MainApp.inspeccionSTC == null) {
			mostrarBackup();
		}else {
			confirmarSalirHC();
		}
	}
	
	/**
	 * Follows the mostrarEnvios steps with the backup view, underline, crumb and title.
	 */
	public void mostrarBackup() {
		setDashboardController(mainApp.getDashboardController());
		if (!MainApp.primeraVez) {
			quitarPanelCentral();
			quitarLineas();
			ponerPerfil();
			mainApp.showBackup();
			linea_backup.setStrokeWidth(4);
			bread.setSelectedCrumb(migaBackup);
			titulo.setText("Copia de Seguridad");
			quitarBarra();
		} else {
			mainApp.showRegistrarse();
		}
	}

	public void showRestauracion() {
		
		opcion = "RESTAURACION";
		if(MainApp.tasacionHC == null && MainApp.inspeccionSTC == null) {
			mostrarRestauracion();
		}else {
			confirmarSalirHC();
		}
		
	}
	
	/**
	 * Follows the mostrarEnvios steps with the restore view, underline, crumb and title.
	 */
	public void mostrarRestauracion() {
		setDashboardController(mainApp.getDashboardController());
		if (!MainApp.primeraVez) {
			quitarPanelCentral();
			quitarLineas();
			ponerPerfil();
			mainApp.showRestauracion();
			linea_restauracion.setStrokeWidth(4);
			bread.setSelectedCrumb(migaRestauracion);
			titulo.setText("Restauración");
			quitarBarra();
		} else {
			mainApp.showRegistrarse();
		}
	}

	/**
	 * Has no open-document check and does not write opcion. The croquis is saved first whenever a
	 * field-sheet controller exists. After that, firmaConjunta chooses between the joint-signature
	 * controller's own save and mainApp.showGuardar.
	 */
	public void showGuardar() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "20190211 - 1420 - showGuardar");
		if (!MainApp.primeraVez) {
			if (this.mainApp.getObjHojaCampoController() != null) {
				this.mainApp.getObjHojaCampoController().guardarCroquis();
			}
			if (MainApp.firmaConjunta) {
				this.mainApp.getObjHojaCampoFirmaConjuntaController().guardarHojaCampo();
			} else {
				mainApp.showGuardar();
			}
		} else {
			mainApp.showRegistrarse();
		}
	}

	/**
	 * Has no open-document check. The camera entry only shows the dashboard's not-available
	 * notice.
	 */
	public void showCamara() {
		opcion = "CAMARA";
		mostrarCamara();
	}
	
	public void mostrarCamara() {
		setDashboardController(mainApp.getDashboardController());
		dashboardController.showAvisoNoDisponible();
	}

	public void showCalculadora() {
		opcion = "CALCULADORA";
		mostrarCalculadora();
	}
	
	/**
	 * Opens the calculator over the current view without removing the central pane or the
	 * underlines; it only collapses the menu.
	 */
	public void mostrarCalculadora() {
		setDashboardController(mainApp.getDashboardController());
		if (!MainApp.primeraVez) {
			mainApp.showCalculadora();
			quitarBarra();
		} else {
			mainApp.showRegistrarse();
		}
	}

	/**
	 * Has no open-document check and leaves the shell, menu and title unchanged.
	 */
	public void showContraste() {
		if (!MainApp.primeraVez) {
			mainApp.showContraste();
		} else {
			mainApp.showRegistrarse();
		}
	}

	/**
	 * The returned stage is kept so that cerrarMensajeAyuda can hide it; that call therefore
	 * requires showAyuda to have run.
	 */
	@FXML
	private void showAyuda() {
		setDashboardController(mainApp.getDashboardController());
		mensajeManual = PopupUtils.showPopUpGeneric(
				PATH_POPUP_MANUAL, //Fxml de ayuda
				new Stage(), //Modal view
				mainApp, //MainApp
				-1.0, -1.0, //forced width and height
				this, //RootController object
				new MensajeAyudaController(), //controller del fxml de ayuda
				mainApp, //constr. param MainApp
				false,
				"", //Titulo del modal.
				null,
				"init");
	}
	
	public void cerrarMensajeAyuda() {
		mensajeManual.hide();
	}

	/**
	 * On a first run the profile view is shown without clearing the shell, opcion or crumb. In
	 * both branches the title becomes Perfil.
	 */
	public void showPerfil() {
		if (MainApp.primeraVez) {
			mainApp.showPerfil();
		} else {
			opcion = "PERFIL";
			quitarPanelCentral();
			quitarLineas();
			mainApp.showPerfil();
			bread.setSelectedCrumb(migaPerfil);
			quitarBarra();
		}
		
		titulo.setText("Perfil");
	}

	/**
	 * Setting the box value goes through the value listener of cargarcomboAreaPrivada only when
	 * the value actually changes from its current one.
	 */
	public void showConfiguracion() {
		if (MainApp.primeraVez) {
			mainApp.showRegistrarse();
		} else {
			opcion = "CONFIGURACION";
			quitarPanelCentral();
			quitarLineas();
			comboAreaPrivada.setValue("Configuración");
			mainApp.showConfiguracion();
			bread.setSelectedCrumb(migaConfiguracion);
			quitarBarra();
			titulo.setText("Configuración");
		}
	}

	/**
	 * Forces the collapsed state and records it in MainApp.barra, so the next showBarra starts
	 * from a collapsed menu.
	 */
	public void quitarBarra() {
		root_panel_vertical_anchorPane.setPrefWidth(50);
		root_panel_vertical_anchorPane.setViewOrder(0);
		borrarLabel();
		MainApp.barra = false;
	}

	/**
	 * Views are recognised only by the node id panelCentral: a child of rootLayout with another id
	 * stays in place.
	 */
	public void quitarPanelCentral() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "20190206 - 1145 - quitarPanelCentral: Descargando recursos para optimizar consumo de memoria");
		
		for (int i = 0; i < mainApp.getRootLayout().getChildren().size(); i++) {
			if ("panelCentral".equals(mainApp.getRootLayout().getChildren().get(i).getId())) {
				mainApp.getRootLayout().getChildren().remove(mainApp.getRootLayout().getChildren().get(i));
			}
		}
		
	}
	
	/**
	 * Resets the underline of every listed menu entry, so the caller can then widen only the
	 * active one.
	 */
	public void quitarLineas() {
		linea_entornos.setStrokeWidth(0);
		linea_encargos.setStrokeWidth(0);
		linea_gestionEnvios.setStrokeWidth(0);
		linea_historico.setStrokeWidth(0);
		linea_papelera.setStrokeWidth(0);
		linea_backup.setStrokeWidth(0);
		linea_restauracion.setStrokeWidth(0);
		linea_guardado.setStrokeWidth(0);
		linea_camara.setStrokeWidth(0);
		linea_calculadora.setStrokeWidth(0);
		linea_contraste.setStrokeWidth(0);
		linea_importacionApp.setStrokeWidth(0);
	}
	
	/**
	 * Clearing first makes the following setValue count as a change. On non-first runs the profile
	 * name becomes the value and is put at index 0; the showing listener drops it again when the
	 * box is opened.
	 */
	public void ponerPerfil() {
		comboAreaPrivada.getSelectionModel().clearSelection();
		if (!MainApp.primeraVez) {
			comboAreaPrivada.setValue(MainApp.nombrePerfil);
			comboAreaPrivada.getItems().add(0, MainApp.nombrePerfil);
		}
	}

	/**
	 * Sets the texts of the expanded menu, including Copiar and Pegar, which have no underline.
	 */
	public void ponerLabel() {
		label_encargos.setText("Encargos");
		label_entornos.setText("Entornos");
		label_gestionEnvios.setText("Gestión de envíos");
		label_historico.setText("Histórico");
		label_papelera.setText("Papelera");
		label_backup.setText("Copia de seguridad");
		label_restauracion.setText("Restaurar Datos");
		label_copiar.setText("Copiar");
		label_pegar.setText("Pegar");
		label_guardado.setText("Grabar");
		label_camara.setText("Cámara");
		label_calculadora.setText("Calculadora");
		label_contraste.setText("Contraste");
		label_importacionApp.setText("Importacion App");
	}

	/**
	 * The collapsed menu at width 50 shows icons only.
	 */
	public void borrarLabel() {
		label_encargos.setText("");
		label_entornos.setText("");
		label_gestionEnvios.setText("");
		label_historico.setText("");
		label_papelera.setText("");
		label_backup.setText("");
		label_restauracion.setText("");
		label_copiar.setText("");
		label_pegar.setText("");
		label_guardado.setText("");
		label_camara.setText("");
		label_calculadora.setText("");
		label_contraste.setText("");
		label_importacionApp.setText("");
	}

	/**
	 * Builds a two-level tree: Pantalla inicial with 14 children, and three children under
	 * Entornos. The handler switches on the crumb text. Agenda, AreaPrivada, Firma Conjunta and
	 * Inspección STC reach the default branch, so clicking them opens the dashboard.
	 */
	@FXML
	public void breadCrumbBar() {

		root = new TreeItem<String>("Pantalla inicial");
		
		migaEncargos = new TreeItem<String>("Encargos");
		
		migaEntornos = new TreeItem<String>("Entornos");
		
		migaAgenda = new TreeItem<String>("Agenda");
		
		migaGestionEnvios = new TreeItem<String>("Gestión de envíos");
		migaHistorico = new TreeItem<String>("Histórico");
		migaPapelera = new TreeItem<String>("Papelera");
		migaBackup = new TreeItem<String>("Backup");
		migaRestauracion = new TreeItem<String>("Restauración");
		
		migaGuardar = new TreeItem<String>("Guardar");
		
		migaCamara = new TreeItem<String>("Cámara");
		migaCalculadora = new TreeItem<String>("Calculadora");
		
		migaPerfil = new TreeItem<String>("Perfil");
		migaConfiguracion = new TreeItem<String>("Configuración");
		migaAreaPrivada = new TreeItem<String>("AreaPrivada");
		
		root.getChildren().addAll(migaEncargos,migaEntornos,migaAgenda,migaGestionEnvios,migaHistorico,migaPapelera,migaBackup,migaRestauracion,migaGuardar,migaCamara,migaCalculadora,migaPerfil,migaConfiguracion, migaAreaPrivada);
		
		migaHojaCampo = new TreeItem<String>("Documento Tasación");
		migaHojaCampoFirmaConjunta = new TreeItem<String>("Firma Conjunta");
		migaInspeccionSTC = new TreeItem<String>("Inspección STC");
		
		migaEntornos.getChildren().addAll(migaHojaCampo,migaHojaCampoFirmaConjunta,migaInspeccionSTC);
		bread.setSelectedCrumb(root);
		
		bread.setOnCrumbAction(new EventHandler<BreadCrumbBar.BreadCrumbActionEvent<String>>(){
			
			public void handle(BreadCrumbBar.BreadCrumbActionEvent<String> bte) {
				switch (bte.getSelectedCrumb().getValue()){
				
				case "Pantalla inicial":
					showDashboard();
					break;
				case "Encargos":
					showEncargos();
					break;
				case "Entornos":
					showEntornos();
					break;
				case "Gestión de envíos":
					showGestionEnvios();
					break;
				case "Histórico":
					showHistorico();
					break;
				case "Papelera":
					showPapelera();
					break;
				case "Backup":
					showBackup();
					break;
				case "Restauración":
					showRestauracion();
					break;
				case "Guardar":
					showGuardar();
					break;
				case "Cámara":
					showCamara();
					break;
				case "Calculadora":
					showCalculadora();
					break;
				case "Perfil":
					showPerfil();
					break;
				case "Configuración":
					showConfiguracion();
					break;
				case "Documento Tasación":
					showCrearHojaCampo();
					break;	
				default:
					showDashboard();
					break;
				}
			}
		});

	}

	/**
	 * message starts as the empty string. Bindings observe it through messageProperty.
	 */
	public void setMessage(String message) {
		this.message.set(message);
	}

	public String getMessage() {
		return this.message.get();
	}

	/**
	 * My variable getter, to be used when binding with JavaFX.
	 */
	public StringProperty messageProperty() {
		return message;
	}
	
	/**
     * My variable - this must be a property.
     */
     public final StringProperty message = new SimpleStringProperty("");
    
    /**
     * Meant to run once, from initialize: each call adds three more items and another value
     * listener.
     */
    public void cargarcomboAreaPrivada() {
    	comboAreaPrivada.getItems().add("Mi perfil");
    	comboAreaPrivada.getItems().add("Configuración");
    	comboAreaPrivada.getItems().add("Salir");
		comboAreaPrivada.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(@SuppressWarnings("rawtypes") ObservableValue ov, String oldValue , String newValue) {
				// The AREAPRIVADA key routes a cancel to clearSelection and an accept back to
				// listenerComboAreaPrivada.
				opcion = "AREAPRIVADA";
				//Guardo la opción que se ha seleccionado en el combo para despues  hacer un if con cada una de las opciones posibles.
				selectedOption = (newValue == null )? "" :  newValue;
				// The previous value is kept in MainApp.opcionComboAnterior, also with null stored
				// as "".
				MainApp.opcionComboAnterior = (oldValue == null )? "" :  oldValue;
				//Si se está sobre una tasación o inspección muestro una ventana de alerta con aceptar o cancelar. 
				//Se puede continuar o salir sin guardar. 
				if(MainApp.tasacionHC == null && MainApp.inspeccionSTC == null ||  "".equals(selectedOption) ) {
					listenerComboAreaPrivada();
				}else {
					confirmarSalirHC();
				}
			}
		});
	}

	/**
	 * Values that match none of the three options, such as the profile name or "", do nothing.
	 */
	public void listenerComboAreaPrivada(){
		switch (selectedOption) {

			case "Mi perfil":
					quitarBarra();
					showPerfil();
					MainApp.vistaEstilos = "MI PERFIL";
				break;
			case "Configuración":
					quitarBarra();
					showConfiguracion();
					MainApp.vistaEstilos = "CONFIGURACION";
				break;
			case "Salir":
				mainApp.salir(false);
				break;
		}
		
	}

    public ChoiceBox<String> getComboAreaPrivada(){
    	return this.comboAreaPrivada;
    }
    
    /**
     * Replaces only the field. The showing and value listeners added in initialize stay on the
     * previous box.
     */
    public void setComboAreaPrivada(ChoiceBox<String> combo){
    	this.comboAreaPrivada = combo;
    }
    
    /**
     * Resumes the action stored in opcion before the login. Keys with no case, such as
     * AREAPRIVADA, do nothing, and opcion is cleared in every case.
     */
    public void logueoPerfil() {
    	switch (opcion) {
    	case "PERFIL":
    		quitarPanelCentral();
    		quitarLineas();
    		comboAreaPrivada.setValue("Mi perfil");
    		// MainApp.fotoPerfil is passed as an image URL string.
    		caraPerfil.setImage(new Image(MainApp.fotoPerfil));
    		mainApp.showPerfil();
    		bread.setSelectedCrumb(migaPerfil);
    		break;
    	case "CONFIGURACION":
    		quitarPanelCentral();
    		quitarLineas();
    		comboAreaPrivada.setValue("Configuración");
    		mainApp.showConfiguracion();
    		bread.setSelectedCrumb(migaConfiguracion);
    		break;
    	case "ACEPTACION":
    		mainApp.showEncargos();
    		break;
    	case "DESCARGAR":
    		mainApp.showEncargos();
    		break;
    	case "ENCARGOS":
    		mainApp.showEncargos();
    		break;
    	case "DASHBOARD":
			dashboardController.actualizarDash();
			// ponerPerfil is deferred with runLater, so it runs after the current event has
			// finished.
			Platform.runLater(new Runnable() {;
	    		public void run() {
	    			ponerPerfil();
	    		}
	    	});
			break;
    	case "ENVIAR":
    		entornoController.accionEnviar();
    		break;
    	case "CONDICIONADOS":
    		dashboardController.actualizarCondicionados();
    		break;
    	case "APLICACION":
    		dashboardController.actualizarAplicacion();
    		break;
    	case "ENCARGOS_DASHBOARD":
    		dashboardController.actualizarEncargos();
    		break;
    	case "ENVIOS_DASHBOARD":
    		dashboardController.actualizarEnvios();
    		break;
    	case "COMPROBAR ESTADO":
    		entornoController.llamadaWebServiceEstadoHojasCampo();
    		break;
    	}
    	opcion = "";
    }
    
    public ImageView getCaraPerfil() {
    	return this.caraPerfil;
    }
    
    public void setCaraPerfil(ImageView cara) {
    	this.caraPerfil = cara;
    }

	public TreeItem<String> getMigaHojaCampo() {
		return migaHojaCampo;
	}
	
	public TreeItem<String> getMigaHojaFirmaConjunta() {
		return migaHojaCampoFirmaConjunta;
	}

	public TreeItem<String> getMigaEntornos() {
		return migaEntornos;
	}

	public DashboardController getDashboardController() {
		return dashboardController;
	}

	public void setDashboardController(DashboardController dashboardController) {
		this.dashboardController = dashboardController;
	}

	public Label getTitulo() {
		return titulo;
	}

	public void setTitulo(Label titulo) {
		this.titulo = titulo;
	}

	public BreadCrumbBar<String> getBread() {
		return bread;
	}

	/**
	 * Replaces only the field. The crumb handler and tree set up by breadCrumbBar stay on the
	 * previous bar unless breadCrumbBar is called again.
	 */
	public void setBread(BreadCrumbBar<String> bread) {
		this.bread = bread;
	}

	public TreeItem<String> getRoot() {
		return root;
	}

	public void setRoot(TreeItem<String> root) {
		this.root = root;
	}

	public TreeItem<String> getMigaEncargos() {
		return migaEncargos;
	}

	public void setMigaEncargos(TreeItem<String> migaEncargos) {
		this.migaEncargos = migaEncargos;
	}

	public TreeItem<String> getMigaAgenda() {
		return migaAgenda;
	}

	public void setMigaAgenda(TreeItem<String> migaAgenda) {
		this.migaAgenda = migaAgenda;
	}

	public TreeItem<String> getMigaGestionEnvios() {
		return migaGestionEnvios;
	}

	public void setMigaGestionEnvios(TreeItem<String> migaGestionEnvios) {
		this.migaGestionEnvios = migaGestionEnvios;
	}

	public TreeItem<String> getMigaHistorico() {
		return migaHistorico;
	}

	public void setMigaHistorico(TreeItem<String> migaHistorico) {
		this.migaHistorico = migaHistorico;
	}

	public TreeItem<String> getMigaPapelera() {
		return migaPapelera;
	}

	public void setMigaPapelera(TreeItem<String> migaPapelera) {
		this.migaPapelera = migaPapelera;
	}

	public TreeItem<String> getMigaBackup() {
		return migaBackup;
	}

	public void setMigaBackup(TreeItem<String> migaBackup) {
		this.migaBackup = migaBackup;
	}

	public TreeItem<String> getMigaRestauracion() {
		return migaRestauracion;
	}

	public void setMigaRestauracion(TreeItem<String> migaRestauracion) {
		this.migaRestauracion = migaRestauracion;
	}

	public TreeItem<String> getMigaGuardar() {
		return migaGuardar;
	}

	public void setMigaGuardar(TreeItem<String> migaGuardar) {
		this.migaGuardar = migaGuardar;
	}

	public TreeItem<String> getMigaCamara() {
		return migaCamara;
	}

	public void setMigaCamara(TreeItem<String> migaCamara) {
		this.migaCamara = migaCamara;
	}

	public TreeItem<String> getMigaCalculadora() {
		return migaCalculadora;
	}

	public void setMigaCalculadora(TreeItem<String> migaCalculadora) {
		this.migaCalculadora = migaCalculadora;
	}

	public TreeItem<String> getMigaPerfil() {
		return migaPerfil;
	}

	public void setMigaPerfil(TreeItem<String> migaPerfil) {
		this.migaPerfil = migaPerfil;
	}

	public TreeItem<String> getMigaConfiguracion() {
		return migaConfiguracion;
	}

	public void setMigaConfiguracion(TreeItem<String> migaConfiguracion) {
		this.migaConfiguracion = migaConfiguracion;
	}

	public TreeItem<String> getMigaAreaPrivada() {
		return migaAreaPrivada;
	}

	public void setMigaAreaPrivada(TreeItem<String> migaAreaPrivada) {
		this.migaAreaPrivada = migaAreaPrivada;
	}

	public void setMigaEntornos(TreeItem<String> migaEntornos) {
		this.migaEntornos = migaEntornos;
	}

	public void setMigaHojaCampo(TreeItem<String> migaHojaCampo) {
		this.migaHojaCampo = migaHojaCampo;
	}

	public void setMigaHojaCampoFirmaConjunta(TreeItem<String> migaHojaCampoFirmaConjunta) {
		this.migaHojaCampoFirmaConjunta = migaHojaCampoFirmaConjunta;
	}
	
	public TreeItem<String> getMigaInspeccionSTC() {
		return migaInspeccionSTC;
	}

	public void setMigaInspeccionSTC(TreeItem<String> migaInspeccionSTC) {
		this.migaInspeccionSTC = migaInspeccionSTC;
	}
	
	public void mostrarPopUpSalirHC() {
		//option es el valor que adquiere el atributo que estoy seleccionando del menu vertical de rootController
		// The Salir buttons of the documents themselves leave to Entornos.
		opcion = "ENTORNOS";
		confirmarSalirHC();
	}

	/**
	 * The menu entries call this after setting opcion, the target that aceptarSalirHC opens.
	 */
	private void confirmarSalirHC() {
		// When tasacionHC is set, it decides the text even if inspeccionSTC is set as well. If
		// neither is set, mensaje stays null.
		String mensaje = null;
		
		if(MainApp.tasacionHC != null) {
			mensaje = ConstantesEntorno.aperturaConsulta.booleanValue() ? "¿Desea salir realmente?" :
				"Se perderán los cambios si sale del documento de Tasación.\n                    ¿Desea continuar?";
		} else if (MainApp.inspeccionSTC != null) {
			mensaje = ConstantesEntorno.aperturaConsulta.booleanValue() ? "¿Desea salir realmente?" :
				"Se perderán los cambios si sale de la ISTC.\n                    ¿Desea continuar?";
		}
		
		// The stage is stored so that cancelarSalirHC and aceptarSalirHC can hide it.
		mensajeSalirHC = PopupUtils.showPopUpGeneric(
				PATH_POPUP_SALIR_HC, //Fxml de confirmar
				new Stage(), //Modal view
				mainApp, //MainApp
				-1.0, -1.0, //forced width and height
				this, //RootController object
				new ConfirmarController(), //controller del fxml de confirmar
				mensaje,
				false,
				"Mensaje HC", //Titulo del modal.
				null,
		    	"init");
	}
	
	//Se utiliza en RootDialog_Aceptar_Cancelar.fxml
	public void cancelarSalirHC() {
		// When the popup came from the private-area box, clearing the selection sets its value to
		// null. The value listener then gets "" and does nothing, so no second popup opens.
		mensajeSalirHC.hide();
		
		if ("AREAPRIVADA".equals(opcion)) {
			comboAreaPrivada.getSelectionModel().clearSelection();
		}
	}
	
	//Se utiliza en RootDialog_Aceptar_Cancelar.fxml
		public void aceptarSalirHC() {
			// The document state is reset before the dispatch. This makes the mostrarX call start
			// from a closed document and lets the next showX pass its check directly. Keys with no
			// case only close the popup.
			ConstantesEntorno.aperturaConsulta = true;
			deshabilitarGuardar(ConstantesEntorno.aperturaConsulta);
			MainApp.tasacionHC = null;
			MainApp.inspeccionSTC = null;
			MainApp.tipologia = MainApp.tipoDocumento;
			MainApp.firmaConjunta = false;
			mensajeSalirHC.hide();
			
			switch(opcion) {
				case "DASHBOARD":
					mostrarDashboard();
					break;
				case "ENCARGOS":
					mostrarEncargos();
					break;
				case "ENTORNOS":
					mostrarEntornos(false);
					break;	
				case "ENVIOS":
					mostrarEnvios();
					break;
				case "HISTORICO":
					mostrarHistorico();
					break;
				case "PAPELERA":
					mostrarPapelera();
					break;
				case "BACKUP":
					mostrarBackup();
					break;
				case "RESTAURACION":
					mostrarRestauracion();
					break;
				case "IMPORTACION":
					mostrarImportacionApp();
					break;
				case "CAMARA":
					mostrarCamara();
					break;
				case "CALCULADORA":
					mostrarCalculadora();
					break;
				case "AREAPRIVADA":
					// Salir chosen in the box while a document is open closes the window through
					// salirAplicacion instead of mainApp.salir.
					if( "Salir".equals(selectedOption)) {
						salirAplicacion();
					}else {
						listenerComboAreaPrivada();
					}	
					break;
				// Reached from cerrarApp, which stores SALIR before asking for confirmation.
				case "SALIR":
						salirAplicacion();
						break;
			}
			
		}

	public Stage getMensajeSalirHC() {
		return mensajeSalirHC;
	}

	public void setMensajeSalirHC(Stage mensajeSalirHC) {
		this.mensajeSalirHC = mensajeSalirHC;
	}
	
	public String getSelectedOption() {
		return selectedOption;
	}

	public void setSelectedOption(String selectedOption) {
		this.selectedOption = selectedOption;
	}

	@FXML private void minimizarApp() {
		// The primary stage's scene window is a Stage, so iconifying it minimises the application.
		Stage stage = (Stage) MainApp.primaryStage.getScene().getWindow();
        stage.setIconified(true);
	}
	
	/**
	 * With no open document it exits through mainApp.salir(true). Otherwise it takes the same
	 * confirmation path as the menu.
	 */
	@FXML private void cerrarApp() {
		opcion = "SALIR";
		if( MainApp.tasacionHC == null && MainApp.inspeccionSTC == null) {
			mainApp.salir(true);
		}else {
			confirmarSalirHC();
		}
		
	}
	
	/** Salir de la aplicación
	 * 
	 */
	private void salirAplicacion() {
		// Hides the shared popup stage and clears MainApp's reference to it before closing the
		// primary window.
		PopupUtils.hidePopUpGeneric(MainApp.popupStage);
		MainApp.popupStage = null;
		((Stage)MainApp.primaryStage.getScene().getWindow()).close();
	}
	
	
	@FXML private void copiarTexto() {
		// "".equals(null) is false, so the null check after it still filters a missing value.
		// Nothing is copied when campoACopiar is empty.
		if (!"".equals(MainApp.campoACopiar) && MainApp.campoACopiar != null) {
			Clipboard clipboard = Clipboard.getSystemClipboard();
	   	    ClipboardContent content = new ClipboardContent();
	   	    content.putString(MainApp.campoACopiar);
	   	    clipboard.setContent(content);
		}
   	    
	}
	
	/**
	 * JFXTextField extends TextField, so it is tested first. Disabled or read-only fields are left
	 * untouched.
	 */
	@FXML private void pegarTexto() {
		//Para evitar que salte un NPE si se está en el foco de un campo y se pulsa el botón de copiar del root
		//sin haber antes seleccionado o marcado nada a copiar.
		if (!"".equals(MainApp.campoACopiar) && MainApp.campoACopiar != null) {
	   	    Clipboard clipboard = Clipboard.getSystemClipboard();
	   	    String text = clipboard.getString();
	   	    if (MainApp.campoUltimoFoco instanceof JFXTextField) {
	   	    	JFXTextField campoTexto = ((JFXTextField) MainApp.campoUltimoFoco);
	   	    	if (!campoTexto.isDisabled() && campoTexto.isEditable()) {
	   	    		campoTexto.setText(text);
	   	    	}
	   	    } else if (MainApp.campoUltimoFoco instanceof TextField) {
   	    		TextField campoTexto = ((TextField) MainApp.campoUltimoFoco);
   	       	    if (!campoTexto.isDisabled() && campoTexto.isEditable()) {
   	       	    	campoTexto.setText(text);
   	       	    }
	   	    } else if (MainApp.campoUltimoFoco instanceof TextArea) {
	   	    	TextArea campoTexto = ((TextArea) MainApp.campoUltimoFoco);
	   	       	if (!campoTexto.isDisabled() && campoTexto.isEditable()) {
	   	       		campoTexto.setText(text);
	   	       	}

		   	} else if (MainApp.campoUltimoFoco instanceof JFXTextArea) {
		    	JFXTextArea campoTexto = ((JFXTextArea) MainApp.campoUltimoFoco);
		       	if (!campoTexto.isDisabled() && campoTexto.isEditable()) {
		       		campoTexto.setText(text);
		       	}
			   }
	   	    // campoACopiar is cleared even if the focused node was none of these types, so a
	   	    // second paste needs a new copy.
	   	    MainApp.campoACopiar = null;
		}
	}

	/**
	 * Requires mostrarAvisos to have created the stage first.
	 */
	public void cerrarAvisos() {
		mensajeAvisos.hide();
	}
	
	/**
	 * The returned stage is kept so that cerrarAvisos can hide it.
	 */
	@FXML private void mostrarAvisos() {
		mensajeAvisos = PopupUtils.showPopUpGeneric(
				PATH_POPUP_AVISOS, //Fxml de avisos
				new Stage(), //Modal view
				mainApp, //MainApp
				-1.0, -1.0, //forced width and height
				this, //RootController object
				new AvisosController(), //controller del fxml de avisos
				"",
				false,
				"", //Titulo del modal.
				null,
				"init");
	}

	public EntornoController getEntornoController() {
		return entornoController;
	}

	public void setEntornoController(EntornoController entornoController) {
		this.entornoController = entornoController;
	}
	
	public BreadCrumbBar<String> getBreadCrumbBar() {
		return this.bread;
	}
	
	public void setTextTitulo(String texto) {
		this.titulo.setText(texto);
	}
	
	/**
	 * FXML handler for the keyboard icon. Each click restarts the keyboard process.
	 */
	@FXML
	public void establecerTecladoVirtual() {
		this.activarTecladoVirtual();
	}
	
	public ImageView getImagenTeclado() {
		return imagenTeclado;
	}

	public void setImagenTeclado(ImageView imagenTeclado) {
		this.imagenTeclado = imagenTeclado;
	}
}
