/*
 * Drives the home screen. init registers the controller with MainApp and RootController, reads the
 * counters from DashboardService, and fills the assignment labels, the document chart, the agenda
 * panel and the quick-actions panel, in that order. actualizarEncargos gets pending assignments
 * from the web service through actualizarDash, away from the FX thread, and sends the label and
 * alert refreshes back with Platform.runLater. Every popup opens through abrirPopup and is kept in
 * a Stage field, so the matching hide method can close it. Actions that need a session first pass
 * through logueado. setMainApp and setRootController must be called before init.
 */
package agro.tasclient.dashboard.controller;

import agro.tasclient.MainApp;
import agro.tasclient.agenda.controller.AgendaController;
import agro.tasclient.agenda.controller.AgendaResumenController;
import agro.tasclient.agenda.controller.AgendaVerMasController;
import agro.tasclient.agenda.controller.AseguradoAgendaController;
import agro.tasclient.agenda.controller.ButtonOpcionesAgendaCell;
import agro.tasclient.agenda.controller.CitaAgendaController;
import agro.tasclient.agenda.controller.EliminarCitaAgendaController;
import agro.tasclient.agenda.controller.NotaAgendaController;
import agro.tasclient.agenda.controller.OpcionesAgendaController;
import agro.tasclient.agenda.model.Agenda;
import agro.tasclient.agenda.service.AgendaService;
import agro.tasclient.dashboard.model.EncargosDashboard;
import agro.tasclient.dashboard.model.EntornosDashboard;
import agro.tasclient.dashboard.service.DashboardService;
import agro.tasclient.encargos.service.EncargosJAXBService;
import agro.tasclient.root.controller.AvisoNoDisponibleController;
import agro.tasclient.root.controller.AvisosCondicionadosActualizadosController;
import agro.tasclient.root.controller.AvisosDetalleAplicacionController;
import agro.tasclient.root.controller.AvisosDetalleCondicionadoController;
import agro.tasclient.root.controller.AvisosDetalleController;
import agro.tasclient.root.controller.AvisosDetalleEncargosController;
import agro.tasclient.root.controller.AvisosDetalleEnviosController;
import agro.tasclient.root.controller.EliminarAvisoController;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.Formatos;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.EncargosPendientes;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.chart.PieChart;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * Pantalla inicial: contadores de encargos y de documentos (con la grafica), la agenda y las
 * acciones rapidas de avisos. Abre y cierra los popups de avisos y de la agenda.
 */
public class DashboardController implements Initializable {

	private Logger LOGGER = Logger.getLogger(DashboardController.class);

	/**
	 * The view paths are classpath resources resolved against MainApp by cargarPanel and by the
	 * popup helper.
	 */
	private static final String VISTA_ACCIONES_RAPIDAS = "/agro/tasclient/dashboard/view/AccionesRapidas.fxml";
	private static final String VISTA_AGENDA = "/agro/tasclient/agenda/view/Agenda.fxml";
	private static final String POPUP_MENSAJE_DASHBOARD = "/agro/tasclient/dashboard/view/MensajeDashboard.fxml";
	private static final String POPUP_AVISO_NO_DISPONIBLE = "/agro/tasclient/root/view/AvisoNoDisponible.fxml";
	private static final String POPUP_ELIMINAR_AVISO = "/agro/tasclient/root/view/EliminarAviso.fxml";
	private static final String POPUP_AVISOS_DETALLE = "/agro/tasclient/root/view/AvisosDetalle.fxml";
	private static final String POPUP_AVISOS_APLICACION = "/agro/tasclient/root/view/AvisosDetalleAplicacion.fxml";
	private static final String POPUP_AVISOS_CONDICIONADO = "/agro/tasclient/root/view/AvisosDetalleCondicionado.fxml";
	private static final String POPUP_AVISOS_ENCARGOS = "/agro/tasclient/root/view/AvisosDetalleEncargos.fxml";
	private static final String POPUP_AVISOS_ENVIOS = "/agro/tasclient/root/view/AvisosDetalleEnvios.fxml";
	private static final String POPUP_CONDICIONADOS_ACTUALIZADOS = "/agro/tasclient/root/view/AvisosCondicionadosActualizados.fxml";
	/**
	 * Only a prefix: each agenda dialog appends its own suffix, so "Nota.fxml" gives
	 * .../AgendaDialog_Nota.fxml.
	 */
	private static final String POPUP_AGENDA = "/agro/tasclient/agenda/view/dialog/AgendaDialog_";

	/**
	 * Set through setMainApp. init uses it before its try block, so a missing value fails there
	 * uncaught and is not logged.
	 */
	private MainApp mainApp;
	private RootController rootController;
	/**
	 * The single service instance used for every dashboard query. Other classes reach it through
	 * getServicioDashboard.
	 */
	private DashboardService servicioDashboard = new DashboardService();
	/**
	 * Snapshot of the counters. init loads it, actualizarDash replaces it after storing new data,
	 * and loadEncargos only reads it.
	 */
	private EncargosDashboard encargosDashboard;
	/**
	 * Last successful web-service answer. It stays null until actualizarDash succeeds once.
	 */
	private EncargosPendientes encargosPendientes;

	@FXML public Label agendaTitulo;
	@FXML public Label agendaCitasPendientes;
	@FXML public Pane panelMostrarPendientes;
	@FXML private Pane panelAgenda;
	@FXML private Pane panelAccionesRapidas;
	@FXML private Pane panelGrafica;
	/**
	 * labelUltimaConexion through labelSuperficieDescargar are filled by loadEncargos; the three
	 * labelDocumentos* are filled by loadEntornos.
	 */
	@FXML private Label labelUltimaConexion;
	@FXML private Label labelEncargosAceptar;
	@FXML private Label labelDocumentosAceptar;
	@FXML private Label labelSuperficieAceptar;
	@FXML private Label labelEncargosDescargar;
	@FXML private Label labelDocumentosDescargar;
	@FXML private Label labelSuperficieDescargar;
	@FXML private Label labelDocumentosNuevos;
	@FXML private Label labelDocumentosAbiertos;
	@FXML private Label labelDocumentosPendientes;

	/** Popups abiertos; los hide* los cierran (PopupUtils admite null). */
	private Stage popupVerMasTexto, popupMensajesAviso, popupEliminarAviso, popupAvisoNoDisponible, popupMensaje;
	/**
	 * One Stage per agenda dialog type. Opening the same dialog again overwrites the reference, so
	 * hide closes only the latest one.
	 */
	private Stage popupNotaAgenda, popupAseguradoAgenda, popupOpcionesAgenda, popupModificarCita, popupEliminarCita,
			popupVerMasAgenda, popupResumen;

	/**
	 * Left empty because FXMLLoader calls initialize during load(), before the caller can inject
	 * mainApp and rootController; the real setup happens in init.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
	}

	/**
	 * Se registra en MainApp (showEncargos la lee de alli) y carga todos los paneles.
	 */
	public void init() {
		// Both registrations run before the try, so a null mainApp or rootController throws
		// straight out of init.
		mainApp.setDashboardController(this);
		rootController.setDashboardController(this);
		try {
			// The counters must be read before loadEncargos, which dereferences encargosDashboard
			// without a null check.
			encargosDashboard = servicioDashboard.obtenerDatosEncargosDashboard();
			loadEncargos();
			loadEntornos();
			// The agenda view replaces whatever panelAgenda held, and its controller only gets
			// mainApp and this controller after loading.
			AgendaController agendaController = cargarPanel(VISTA_AGENDA, panelAgenda).getController();
			agendaController.setMainApp(mainApp);
			agendaController.setDashboardController(this);
			// Fills the shared agenda list and the title before the quick actions load.
			agendaVerCitasPendientes();
			loadAvisos();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * setAll makes the loaded root the panel's only child, which drops earlier content on reloads.
	 * The loader is returned so the caller can reach the controller that FXML created. Load errors
	 * propagate to the caller.
	 */
	private FXMLLoader cargarPanel(String vista, Pane panel) throws Exception {
		FXMLLoader loader = new FXMLLoader(MainApp.class.getResource(vista));
		panel.getChildren().setAll((Node) loader.load());
		return loader;
	}

	/**
	 * Each popup gets a fresh Stage and this controller, with -1 for both size arguments, false,
	 * an empty string and the method name "init". The returned Stage is what the hide methods pass
	 * to hidePopUpGeneric.
	 */
	private Stage abrirPopup(String vista, Object controlador, Object parametro, Object parametro2) {
		return PopupUtils.showPopUpGenericNoCorrectSize(vista, new Stage(), mainApp, -1, -1, this, controlador, parametro,
				false, "", parametro2, "init");
	}

	/**
	 * Sin sesion guarda la accion en RootController.opcion y abre el login; logueoPerfil la repite.
	 */
	private boolean logueado(String opcion) {
		// Without a session it stores the pending action, registers this controller again and
		// opens the private area. The result is MainApp.logueo read after that call, and callers
		// return when it is false.
		if (!MainApp.logueo) {
			RootController.opcion = opcion;
			rootController.setDashboardController(this);
			mainApp.showAreaPrivada();
		}
		return MainApp.logueo;
	}

	//#region ENCARGOS

	/**
	 * Pide los encargos pendientes al servicio web, los guarda y actualiza contadores, parcelas
	 * pendientes y avisos. Puede ejecutarse fuera del hilo FX (showEncargos la llama desde una Task).
	 * @return true si se han obtenido los encargos
	 */
	public boolean actualizarDash() {
		// The answer is an Object. Only an EncargosPendientes counts as success.
		Object respuesta = EncargosJAXBService.INSTANCE.getEncargosPendientes();
		// A String answer is shown to the user in the message popup; any other failed answer is
		// only logged. The popup goes through runLater because this method may run on a worker
		// thread and stages must be created on the FX thread.
		if (!(respuesta instanceof EncargosPendientes)) {
			LOGGER.error("No se han obtenido los encargos pendientes: " + respuesta);
			if (respuesta instanceof String)
				Platform.runLater(() -> popupMensaje = abrirPopup(POPUP_MENSAJE_DASHBOARD, new MensajeController(), respuesta, null));
			return false;
		}
		encargosPendientes = (EncargosPendientes) respuesta;
		// The order matters: store the last-connection data, build the temporary pending parcels,
		// update the detail states, and only then re-read the counters so they reflect what was
		// just stored.
		servicioDashboard.insertarDatosUltimaConexionDesdeXML(encargosPendientes, encargosDashboard);
		servicioDashboard.crearParcelasPendientesTMP(encargosPendientes);
		servicioDashboard.actualizarEstadoTasacionesDetalle();
		encargosDashboard = servicioDashboard.obtenerDatosEncargosDashboard();
		// Label and panel updates are posted to the FX thread. loadEncargos reads the counters
		// refreshed just above.
		Platform.runLater(() -> {
			loadEncargos();
			recargaAvisos();
			loadAvisos();
		});
		return true;
	}

	/**
	 * Needs a session. Off the FX thread it calls actualizarDash directly. On the FX thread it
	 * hands a Task to mainApp.taskProgressBar, so the network call doesn't block the screen. The
	 * boolean result is not used on either path.
	 */
	@FXML
	public void actualizarEncargos() {
		if (!logueado("ENCARGOS_DASHBOARD"))
			return;
		if (!Platform.isFxApplicationThread()) {
			actualizarDash();
			return;
		}
		mainApp.taskProgressBar(new Task<Void>() {
			@Override
			protected Void call() throws Exception {
				actualizarDash();
				return null;
			}
		});
	}

	/**
	 * The shared flag is set before navigating, so it is already in place when the assignments
	 * screen is shown.
	 */
	@FXML
	public void irAceptacion() {
		MainApp.controlEncargos = "Aceptar";
		rootController.showEncargos_DashboardAceptar();
	}

	@FXML
	public void irDescargas() {
		MainApp.controlEncargos = "Descargas";
		rootController.showEncargos_DashboardDescargar();
	}

	@FXML
	public void irEntornos() {
		rootController.showEntornos_Dashboard();
	}

	private void loadEncargos() {
		// A null instant is shown as an empty label. Counts use the thousands formatter and
		// surfaces the numeric output formatter.
		labelUltimaConexion.setText(encargosDashboard.getInstante() == null ? "" : encargosDashboard.getInstante());
		labelEncargosAceptar.setText(Formatos.separadorMilesNO(encargosDashboard.getEncargos_aceptar()));
		labelDocumentosAceptar.setText(Formatos.separadorMilesNO(encargosDashboard.getDocumentos_aceptar()));
		labelSuperficieAceptar.setText(Formatos.formatearSalidaNumero(encargosDashboard.getSuperficie_aceptar()));
		labelEncargosDescargar.setText(Formatos.separadorMilesNO(encargosDashboard.getEncargos_descargar()));
		labelDocumentosDescargar.setText(Formatos.separadorMilesNO(encargosDashboard.getDocumentos_descargar()));
		labelSuperficieDescargar.setText(Formatos.formatearSalidaNumero(encargosDashboard.getSuperficie_descargar()));
	}

	/**
	 * Documentos nuevos (estado 1), abiertos (estado 2) y pendientes, individuales ("N") y
	 * compartidos ("S"), con su porcentaje en la grafica.
	 */
	private void loadEntornos() {
		EntornosDashboard e = new EntornosDashboard();
		e.setDocumentosNuevosIndividuales(servicioDashboard.obtenerNumDocumentosAbiertosNuevos(1, "N"));
		e.setDocumentosNuevosCompartidos(servicioDashboard.obtenerNumDocumentosAbiertosNuevos(1, "S"));
		e.setDocumentosAbiertosIndividuales(servicioDashboard.obtenerNumDocumentosAbiertosNuevos(2, "N"));
		e.setDocumentosAbiertosCompartidos(servicioDashboard.obtenerNumDocumentosAbiertosNuevos(2, "S"));
		e.setDocumentosPendientesIndividuales(servicioDashboard.obtenerNumDocumentosPendientes("N"));
		e.setDocumentosPendientesCompartidos(servicioDashboard.obtenerNumDocumentosPendientes("S"));
		e.setDocumentosNuevosTotal(e.getDocumentosNuevosIndividuales() + e.getDocumentosNuevosCompartidos());
		e.setDocumentosAbiertosTotal(e.getDocumentosAbiertosIndividuales() + e.getDocumentosAbiertosCompartidos());
		e.setDocumentosPendientesTotal(e.getDocumentosPendientesIndividuales() + e.getDocumentosPendientesCompartidos());
		// The divisor becomes 1 when there are no documents, which avoids dividing by zero and
		// leaves every percentage at 0. Example: 3 new, 1 open and 0 pending give a total of 4 and
		// 75.0, 25.0 and 0.0 percent.
		int total = e.getDocumentosNuevosTotal() + e.getDocumentosAbiertosTotal() + e.getDocumentosPendientesTotal();
		double divisor = total == 0 ? 1 : total;
		e.setPorcentajeNuevos(Calculos.redondear(e.getDocumentosNuevosTotal() * 100 / divisor, 2));
		e.setPorcentajeAbiertos(Calculos.redondear(e.getDocumentosAbiertosTotal() * 100 / divisor, 2));
		e.setPorcentajePendientes(Calculos.redondear(e.getDocumentosPendientesTotal() * 100 / divisor, 2));

		// Each label reads "total (individual / shared)", for example "3 (2 / 1)".
		labelDocumentosNuevos.setText(e.getDocumentosNuevosTotal() + " (" + e.getDocumentosNuevosIndividuales() + " / " + e.getDocumentosNuevosCompartidos() + ")");
		labelDocumentosAbiertos.setText(e.getDocumentosAbiertosTotal() + " (" + e.getDocumentosAbiertosIndividuales() + " / " + e.getDocumentosAbiertosCompartidos() + ")");
		labelDocumentosPendientes.setText(e.getDocumentosPendientesTotal() + " (" + e.getDocumentosPendientesIndividuales() + " / " + e.getDocumentosPendientesCompartidos() + ")");
		// Slices are sized by the totals and the percentage goes into each slice's name. Slice
		// labels are hidden, and the new chart replaces the previous one.
		DoughnutChart grafica = new DoughnutChart(FXCollections.observableArrayList(
				new PieChart.Data("Nuevos " + Formatos.formatearSalidaNumero(e.getPorcentajeNuevos()) + " %", e.getDocumentosNuevosTotal()),
				new PieChart.Data("Abiertos " + Formatos.formatearSalidaNumero(e.getPorcentajeAbiertos()) + " %", e.getDocumentosAbiertosTotal()),
				new PieChart.Data("Pendientes " + Formatos.formatearSalidaNumero(e.getPorcentajePendientes()) + " %", e.getDocumentosPendientesTotal())));
		grafica.setLabelsVisible(false);
		panelGrafica.getChildren().setAll(grafica);
	}

	/**
	 * Null until actualizarDash has succeeded once.
	 */
	public EncargosPendientes getEncargosPendientes() {
		return encargosPendientes;
	}

	public DashboardService getServicioDashboard() {
		return servicioDashboard;
	}

	public EncargosDashboard getEncargosDashboard() {
		return encargosDashboard;
	}

	public void setEncargosDashboard(EncargosDashboard encargosDashboard) {
		this.encargosDashboard = encargosDashboard;
	}

	//#endregion

	//#region AVISOS

	/**
	 * Actualiza la campana de avisos de la barra superior.
	 */
	public void recargaAvisos() {
		// The icon is read from a file path relative to the working directory:
		// notificaciones_on.png when there is at least one alert, off otherwise. A count of 0
		// leaves the badge text empty, so 3 alerts show "3".
		int num = servicioDashboard.obtenerNumAvisos();
		rootController.notificacionesImg.setImage(new Image("file:resources/images/notificaciones_" + (num == 0 ? "off" : "on") + ".png"));
		rootController.notificacionesLbl.setText(num == 0 ? "" : "" + num);
	}

	/**
	 * Recarga el panel de acciones rapidas, que vuelve a leer MainApp.avisos de la base de datos.
	 */
	public void loadAvisos() {
		// Each call loads the FXML again and creates a new AccionesRapidasController. init(this)
		// runs before setMainApp. Errors are logged and swallowed.
		try {
			AccionesRapidasController accionesRapidas = cargarPanel(VISTA_ACCIONES_RAPIDAS, panelAccionesRapidas).getController();
			accionesRapidas.init(this);
			accionesRapidas.setMainApp(mainApp);
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Detalle del aviso elegido en AccionesRapidasController (descriptivo y descriptivo_ampliado).
	 */
	public void showPopupVerMasTexto() {
		// The choice depends on the exact text stored by AccionesRapidasController. The
		// application-version and new-assignments texts get their own popup with mainApp as second
		// argument; any other text gets the generic detail with null.
		switch (AccionesRapidasController.descriptivo_ampliado) {
		case "Nueva versión de aplicación":
			popupVerMasTexto = abrirPopup(POPUP_AVISOS_APLICACION, new AvisosDetalleAplicacionController(), "", mainApp);
			break;
		case "Nuevos encargos por aceptar/rechazar":
			popupVerMasTexto = abrirPopup(POPUP_AVISOS_ENCARGOS, new AvisosDetalleEncargosController(), "", mainApp);
			break;
		default:
			popupVerMasTexto = abrirPopup(POPUP_AVISOS_DETALLE, new AvisosDetalleController(), "", null);
		}
	}

	public void verMasTextoCerrar() {
		PopupUtils.hidePopUpGeneric(popupVerMasTexto);
	}

	/**
	 * Con la marca "Check" de AccionesRapidasController el popup actualiza contra el servidor y
	 * exige sesion; con "Label" solo muestra los pendientes.
	 */
	public void actualizarCondicionados() {
		// A session is needed only when the flag is "Check". These three actions open through
		// runLater and share popupVerMasTexto, so verMasTextoCerrar closes whichever of them
		// opened last.
		if ("Check".equals(AccionesRapidasController.condicionado) && !logueado("CONDICIONADOS"))
			return;
		Platform.runLater(() -> popupVerMasTexto = abrirPopup(POPUP_AVISOS_CONDICIONADO, new AvisosDetalleCondicionadoController(), "", mainApp));
	}

	public void actualizarAplicacion() {
		if ("Check".equals(AccionesRapidasController.aplicacion) && !logueado("APLICACION"))
			return;
		Platform.runLater(() -> popupVerMasTexto = abrirPopup(POPUP_AVISOS_APLICACION, new AvisosDetalleAplicacionController(), "", mainApp));
	}

	public void actualizarEnvios() {
		if ("Check".equals(AccionesRapidasController.envios) && !logueado("ENVIOS_DASHBOARD"))
			return;
		Platform.runLater(() -> popupVerMasTexto = abrirPopup(POPUP_AVISOS_ENVIOS, new AvisosDetalleEnviosController(), "", mainApp));
	}

	public void showPopupVerCondicionadosActualizados() {
		popupMensajesAviso = abrirPopup(POPUP_CONDICIONADOS_ACTUALIZADOS, new AvisosCondicionadosActualizadosController(), "", null);
	}

	/**
	 * Cierra el resultado de una actualizacion y refresca los avisos, que pueden haber cambiado.
	 */
	public void cerrarMensajesAviso() {
		// Hide comes first, then the bell and the quick-actions panel reload from stored data.
		PopupUtils.hidePopUpGeneric(popupMensajesAviso);
		recargaAvisos();
		loadAvisos();
	}

	public void showPopupEliminarAviso() {
		// This popup gets null as parameter, while the other alert popups get an empty string.
		popupEliminarAviso = abrirPopup(POPUP_ELIMINAR_AVISO, new EliminarAvisoController(), null, null);
	}

	public void hidePopupEliminarAviso() {
		PopupUtils.hidePopUpGeneric(popupEliminarAviso);
	}

	public void showAvisoNoDisponible() {
		popupAvisoNoDisponible = abrirPopup(POPUP_AVISO_NO_DISPONIBLE, new AvisoNoDisponibleController(), "", null);
	}

	public void hideAvisoNoDisponible() {
		PopupUtils.hidePopUpGeneric(popupAvisoNoDisponible);
	}

	public void hidePopupMensajeDashboard() {
		PopupUtils.hidePopUpGeneric(popupMensaje);
	}

	//#endregion

	//#region AGENDA

	/**
	 * Vuelve a la lista de citas pendientes tras un filtro por fechas o un cambio en una cita.
	 */
	@FXML
	public void agendaVerCitasPendientes() {
		// setAll refills the shared observable list in place, so views bound to
		// MainApp.oListAgendaCitas update. The pending button is disabled because the list now
		// shows the pending appointments again.
		AgendaService agendaService = new AgendaService();
		MainApp.oListAgendaCitas.setAll(agendaService.cargarDatosAgenda());
		agendaTitulo.setText("Mostrando " + agendaService.contarDatosAgenda() + " parcelas programadas pendientes");
		agendaCitasPendientes.setStyle("");
		panelMostrarPendientes.setDisable(true);
	}

	public void showPopupNotaAgenda(Agenda cita) {
		popupNotaAgenda = abrirPopup(POPUP_AGENDA + "Nota.fxml", new NotaAgendaController(), cita, null);
	}

	public void hidePopupAgendaDashboardNota() {
		PopupUtils.hidePopUpGeneric(popupNotaAgenda);
		// Of the agenda dialogs, only closing the note dialog reloads the appointment list.
		agendaVerCitasPendientes();
	}

	public void showPopupAseguradoAgenda(Agenda cita) {
		popupAseguradoAgenda = abrirPopup(POPUP_AGENDA + "Asegurado.fxml", new AseguradoAgendaController(), cita, null);
	}

	public void hidePopupAgendaDashboardAsegurado() {
		PopupUtils.hidePopUpGeneric(popupAseguradoAgenda);
	}

	public void showPopupOpcionesAgenda(Agenda cita) {
		popupOpcionesAgenda = abrirPopup(POPUP_AGENDA + "Opciones.fxml", new OpcionesAgendaController(), cita, null);
	}

	public void hidePopupOpcionesAgenda() {
		PopupUtils.hidePopUpGeneric(popupOpcionesAgenda);
		ButtonOpcionesAgendaCell.interruptor = true;
	}

	public void showPopupModificarCitaAgenda(Agenda cita) {
		popupModificarCita = abrirPopup(POPUP_AGENDA + "ModificarCita.fxml", new CitaAgendaController(), cita, null);
	}

	public void hidePopupModificarCitaAgenda() {
		PopupUtils.hidePopUpGeneric(popupModificarCita);
	}

	public void showPopupEliminarCitaAgenda(Agenda cita) {
		popupEliminarCita = abrirPopup(POPUP_AGENDA + "EliminarCita.fxml", new EliminarCitaAgendaController(), cita, null);
	}

	public void hidePopupEliminarCitaAgenda() {
		PopupUtils.hidePopUpGeneric(popupEliminarCita);
	}

	@FXML
	public void showPopupVerMasAgenda() {
		// VerMas and Resumen are opened from FXML actions without an appointment, so they get
		// null.
		popupVerMasAgenda = abrirPopup(POPUP_AGENDA + "VerMas.fxml", new AgendaVerMasController(), null, null);
	}

	public void hidePopupVerMasAgenda() {
		PopupUtils.hidePopUpGeneric(popupVerMasAgenda);
	}

	@FXML
	public void showPopupResumen() {
		popupResumen = abrirPopup(POPUP_AGENDA + "Resumen.fxml", new AgendaResumenController(), null, null);
	}

	public void hidePopupResumen() {
		PopupUtils.hidePopUpGeneric(popupResumen);
	}

	//#endregion

	public void setMainApp(MainApp mainApp) {
		// Must be set before init.
		this.mainApp = mainApp;
	}

	/**
	 * Must be set before init. logueado and recargaAvisos also use it.
	 */
	public void setRootController(RootController rootController) {
		this.rootController = rootController;
	}
}
