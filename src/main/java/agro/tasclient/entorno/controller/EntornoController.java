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

public class EntornoController implements Initializable {

	// LOGGER
	private Logger LOGGER = Logger.getLogger(EntornoController.class);

	// POPUPS
	private final String PATH_POPUP = "/agro/tasclient/entorno/view/dialog/";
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
	private Stage citaStage = null;
	private Stage resultadoMedioStage = null;

	// MAINAPP
	private MainApp mainApp;
	private EntornoController entornoControllerInstance;
	private RootController rootController;

	public boolean quitarFiltro = true;

	// Control
	private int filaSeleccionada;

	/**
	 * key holds the state code of each selected row, and keyCita holds "date|time" for the same
	 * rows. Both are public and are read outside this class.
	 */
	public ArrayList<String> key = new ArrayList<String>();
	public ArrayList<String> keyCita = new ArrayList<String>();
	// Lista total de botones
	private ArrayList<String> listaTotalBotones = new ArrayList<String>();

	// Mapa estados y botones
	private static HashMap<String, List<String>> listaBotonesEstado = new HashMap<String, List<String>>();

	// Semaforos
	private boolean semafTipoDocumento = false;
	private boolean semafTipoVista = false;

	// Checkbox de la cabecera de la tabla de entornos
	private final CheckBox headerCheckBoxEntorno = new CheckBox();

	private TableColumn<Entorno, Boolean> seleccionar;
	private TableColumn<Entorno, String> estado;
	private TableColumn<Entorno, String> revisarTasado;
	private TableColumn<Entorno, String> cita;
	private TableColumn<Entorno, String> tasacion;
	private TableColumn<Entorno, Boolean> opciones;
	private TableColumn<Entorno, String> rendimiento;
	private TableColumn<Entorno, Boolean> citar;


	List<Entorno> selectedRecordMultiple = new ArrayList<Entorno>();

	private Stage mensajeEntorno = null ;
	
	private ObservableList<Entorno> itemsSelected = FXCollections.observableArrayList();

	private Integer opcionImpresionResumen = null ;
	private boolean opcionCorreoImpresionResumen = false;

	private static TableFilter<Entorno> tabf;
	
	private static HashMap<Object, TableColumn> cacheFiltro = new HashMap<Object, TableColumn>();
	
	
    @FXML
    private ChoiceBox<String> listadoTiposDocumentos;
    
    @FXML
    private ChoiceBox<String> listadoTiposVistas;
    
    
	// Tabla Entornos
	@FXML
	private TableView<Entorno> tablaEntorno;

	// GRAFICAS

	@FXML
	private ProgressBar barraEntornoNuevas;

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

	@FXML
	private Label labelEntornoParcelas;

	@FXML
	private Label labelEntornoReferencias;

	@FXML
	private Label labelEntornoSuperficie;

	@FXML
	private Label labelEntornoProduccion;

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

	@FXML
	private Button botonCrearHojaCampo;

	@FXML
	public Button botonCitar;

	@FXML
	public Button botonCitarEliminar;

	@FXML
	private Button botonComprobarEstado;

	@FXML
	private Button botonExcel;

	private ScrollBar verticalBar;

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
		MainApp.tasacionHCConjunta = null;
		mainApp.setObjHojaCampoController(null);
		System.gc();


		limpiarValidaciones();

		inicializarBotonesDinamicos();

		loadTablaBotones();

		loadTablaBotonesEstado();

		loadDatos();
		
		// This is reset only after loadDatos has run.
		MainApp.cargaDatosEntornos=false;

		initEntorno();

		loadComboTipoDocumento();
		loadComboTiposVistas();

		loadListadoTiposDocumentos();

		initTableFilter();

		crearScrollVertical();


		// Listener tabla (cuando se añade o actualiza un elemento)
		tablaEntorno.getItems().addListener(new ListChangeListener<Entorno>() {
			@Override
			public void onChanged(javafx.collections.ListChangeListener.Change<? extends Entorno> c) {
				// Any change to the table items drops the current selection, disables the buttons
				// and recalculates the progress bars from the filtered rows.
				while (c.next()) {

					itemsSelected.clear();

					listaTotalBotones.clear();
					deshabilitarBotones();

					loadProgressFromFilters();
				}
			}
		});

		// The filter is built over the columns, so adding, removing or reordering columns rebuilds
		// it.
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


				// The button list is rebuilt on each header click because the item-change listener
				// and the empty-selection path clear it.
				inicializarBotonesDinamicos();

				loadTablaBotones();

				if (headerCheckBoxEntorno.isSelected()) {

					key.clear();
					keyCita.clear();
					selectedRecordMultiple.clear();

					for (int i = 0; i < tablaEntorno.getItems().size(); i++) {
						// Each visible row is compared with every entry of MainApp.oListEntornos.
						// A row that matches several entries adds its state and row once per
						// match.
						for (int j = 0; j < MainApp.oListEntornos.size(); j++) {

							// Document type 3 reads the ISTC state and matches rows by line,
							// policy reference, year and inspection. Every other type reads the HC
							// state and matches by sheet, parcel and field-sheet number.
							String estadoFila = (MainApp.tipoDocumento == 3 ? tablaEntorno.getItems().get(i).getESTADO_ISTC() : tablaEntorno.getItems().get(i).getESTADO_HC());

							if (MainApp.tipoDocumento == 3) {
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

									key.add(estadoFila);

									//Actualizamos la posicion a true
									MainApp.oListEntornos.get(j).setSeleccionar(true);

									selectedRecordMultiple.add(tablaEntorno.getItems().get(i));
								}
							} else {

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

									// The appointment key is date and time joined by "|". Java
									// string concatenation turns a missing date and time into
									// "null|null". Only the non-ISTC branch fills keyCita.
									keyCita.add(tablaEntorno.getItems().get(i).getCita_fecha() + "|" + tablaEntorno.getItems().get(i).getCita_hora());

									//Actualizamos la posicion a true
									MainApp.oListEntornos.get(j).setSeleccionar(true);

									selectedRecordMultiple.add(tablaEntorno.getItems().get(i));

								}
							}

						}
					}

					// With no row matched, key and keyCita are cleared along with the button list,
					// so no button stays enabled.
					if (selectedRecordMultiple == null || selectedRecordMultiple.isEmpty()) {
						listaTotalBotones.clear();
						key.clear();
						keyCita.clear();
					}

				} else {

					listaTotalBotones.clear();
					key.clear();
					keyCita.clear();
					selectedRecordMultiple.clear();

					//Actualizamos la posicion a false
					for(int i = 0; i < MainApp.oListEntornos.size(); i++) {
						MainApp.oListEntornos.get(i).setSeleccionar(false);
					}

				}

				tablaEntorno.refresh();

				actualizarTablaTotalBotones();

				controlPanelInferior();

			}

		});

		tablaEntorno.addEventFilter(ScrollEvent.SCROLL, new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				// Wheel scrolling over the table body is swallowed. Only events aimed at a scroll
				// bar skin get through, so rows move only by dragging the bar.
				if(!event.getTarget().getClass().getName().contains("ScrollBarSkin")) event.consume();
			}
		});

		tablaEntorno.getStyleClass().add("tablaSinContenido");
		tablaEntorno.setPlaceholder(new Label("Actualmente no dispone de trabajos pendientes."));
	}

	private void crearScrollVertical() {
		// The lookup is deferred because the vertical scroll bar belongs to the table skin, which
		// may not exist yet while init runs.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				//Scroll Vertical
				verticalBar = (ScrollBar) tablaEntorno.lookup(".scroll-bar:vertical");
				// This restores the position saved in MainApp, and the listener below keeps it
				// current so it survives a reload of this screen.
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

		// Without an open session, the check goes through the private area. The root controller is
		// given the option name and this controller so it can call back.
		if(MainApp.logueo) {

		// Any open transaction is closed before the background task starts and again after it
		// ends, so the task never reuses the caller's session.
		TransactionManager.INSTANCE.close();

		Task tarea = new Task<Object>() {
			@Override
			protected Void call() throws Exception {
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

	public void llamadaWebServiceEstadoHojasCampo() {

		EntornoService service = new EntornoService();

		// The service returns either a Parcelas result or a message. Any other result is shown as
		// the warning text after a cast to String.
		Object respuesta = service.obtenerRespuestaEstadoHojasCampo();
		if(respuesta instanceof  Parcelas){
			procesarRespuesta((Parcelas) respuesta,service);
		} else {
			// Alerts are posted with Platform.runLater because this method runs inside the
			// background task, off the JavaFX thread.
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
	 * Inserting the pending parcels and flagging the entries make up one unit of work. Any
	 * exception, including a failed number parse below, rolls it back and shows a warning.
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
	 * Each loaded entry whose field-sheet number appears in the response is flagged for review in
	 * memory and in the database. Entries whose trimmed HC state is "7" are left untouched.
	 */
	private void mostrarPostItParcelasPendientes(Parcelas respuesta) throws Exception {
		boolean actualizado = false;
		EntornoService service = new EntornoService();
		TransactionManager.INSTANCE.begin();
		for(Entorno entorno : MainApp.oListEntornos){
			// The parcel's sheet number is compared as text, so " 12" or "012" would not match 12.
			if(respuesta.stream().filter(parcela -> parcela.getHojaCampo().toString().equals(entorno.getHOJA_CAMPO())).findFirst().isPresent()) {
				if(!entorno.getESTADO_HC().trim().equals("7")){
					entorno.setREVISARTASADO("S");
					// PLAN and HOJA_CAMPO must be numeric text. Otherwise Integer.valueOf throws
					// NumberFormatException and the caller rolls back.
					service.actualizarRevisarTasadoTasacionesDetalle("S",Integer.valueOf(entorno.getPLAN()),
							entorno.getREFERENCIA_POLIZA(),entorno.getNIF_ASEGURADO(),Integer.valueOf(entorno.getHOJA_CAMPO()));
					actualizado = true;
				}
			}
		}
		// The commit and refresh happen only if at least one entry changed.
		if(actualizado){
			TransactionManager.INSTANCE.commit();
			tablaEntorno.refresh();
		}
	}


	/**
	 * These are the ten buttons whose state the selection logic controls. The appointment,
	 * field-sheet, state-check and Excel buttons are not in this list.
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
	 * This maps each state code to the button ids allowed for it. The map is static and shared by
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

		listaBotonesEstado.put("3", equals3);

		// Estado 6
		List<String> equals6 = new ArrayList<String>();

		equals6.add("botonISTC");
		equals6.add("botonTasacionConjunta");

		equals6.add("botonFirmaConjunta");
		equals6.add("botonDesbloquear");
		equals6.add("botonEliminar");
		equals6.add("botonPasarAHistorico");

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

		listaBotonesEstado.put("8", equals8);

		// Estado 9
		List<String> equals9 = new ArrayList<String>();

		// States "9" and "10" allow only deletion. The header checkbox never selects these rows
		// anyway.
		equals9.add("botonEliminar");

		listaBotonesEstado.put("9", equals9);

		// Estado 10
		List<String> equals10 = new ArrayList<String>();

		equals10.add("botonEliminar");

		listaBotonesEstado.put("10", equals10);

	}

}
