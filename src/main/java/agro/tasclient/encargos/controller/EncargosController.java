/*
 * Shows the pending work of a field assessor in two tabs. The first tab holds the encargos in
 * state PENDIENTE, and any expanded encargo lists its parcels in an inner table. The second tab
 * holds the parcels of ACEPTADO encargos, which are waiting to be downloaded. init copies the
 * dashboard controller's EncargosPendientes into MainApp.oListEncargos and MainApp.oListParcelas,
 * filters those lists into the observable lists behind the tables, builds the columns, and wires
 * the header checkboxes and the bulk-action icons. Accept, reject and download actions call
 * EncargosService. On the FX thread they then update states, the dashboard counters (stored again
 * through the dashboard service) and the lists. setDashboardController and setMainApp must run
 * before init, because init reads the dashboard data and the popups need mainApp and escala.
 */
package agro.tasclient.encargos.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.encargos.model.Encargo;
import agro.tasclient.encargos.model.Parcelas;
import agro.tasclient.encargos.service.EncargosService;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.ImagenUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import java.io.FileInputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Line;
import javafx.stage.Stage;
import org.apache.log4j.Logger;
import org.controlsfx.control.table.TableFilter;
import agro.tasclient.utils.Formatos;
import javafx.scene.image.Image;
import agro.tasclient.utils.FechaUtils;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.EncargosPendientes;
import java.util.Map;
import java.util.StringJoiner;
import javafx.application.Platform;
import agro.tasclient.dashboard.model.EncargosDashboard;
import java.time.format.DateTimeParseException;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.control.TableCell;
import javafx.scene.control.TablePosition;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.HBox;
import javafx.util.Callback;
import javafx.util.StringConverter;
import java.awt.MouseInfo;
import java.awt.Point;
import java.io.IOException;
import java.util.Comparator;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.layout.VBox;
import javafx.scene.transform.Scale;
import javafx.stage.Modality;
import javafx.stage.StageStyle;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.entorno.service.EntornoService;
import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.ResponseDescargaDocumentos;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import javafx.concurrent.Task;
import org.apache.commons.lang3.StringUtils;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.cell.CheckBoxTableCell;

public class EncargosController implements Initializable {
	/**
	 * Logger passed to Utils.printTrace for the traces below, and used directly when the
	 * properties file cannot be read.
	 */
	private Logger LOGGER = Logger.getLogger(EncargosController.class);
	/**
	 * Classpath folder that holds the dialog FXML files; each constant below appends one file name
	 * to it.
	 */
	private final String PATH_POPUP = "/agro/tasclient/encargos/view/dialog/";
	private final String POPUP_MENSAJE_ENCARGO = PATH_POPUP + "MensajeEncargo.fxml";
	private final String POPUP_MENSAJE_OBSERV_ENCARGO = PATH_POPUP + "MensajeObservaciones.fxml";
	private final String POPUP_TASACION_ACEPTAR_ENCARGO = PATH_POPUP + "TasacionAceptarEncargo.fxml";
	private final String POPUP_CONFIRMAR_ACEPTAR_ENCARGO = PATH_POPUP + "EncargosDialog_Aceptar.fxml";
	private final String POPUP_CONFIRMAR_RECHAZAR_ENCARGO = PATH_POPUP + "EncargosDialog_Rechazar.fxml";
	private final String POPUP_ACEPTAR_MULTIPLE_ENCARGO = PATH_POPUP + "EncargosDialog_AceptarMultiple.fxml";
	private final String POPUP_RECHAZAR_MULTIPLE_ENCARGO = PATH_POPUP + "EncargosDialog_RechazarMultiple.fxml";
	private final String POPUP_DESCARGAR_ENCARGO = PATH_POPUP + "EncargosDialog_Descargar.fxml";
	private final String POPUP_DESCARGA_COMPLETA = PATH_POPUP + "EncargosDialog_DescargaCompleta.fxml";
	private final String POPUP_CONFIRMAR_DESCARGAR_ENCARGO = PATH_POPUP + "confirmarDescargarEncargo.fxml";
	private final String POPUP_CONFIRMAR_CANCELAR_ENCARGO = PATH_POPUP + "confirmarCancelarEncargo.fxml";
	private final String POPUP_TASACION_DESCARGAR_ENCARGO = PATH_POPUP + "TasacionDescargarEncargo.fxml";
	/**
	 * Row index of the last click handled by createSeleccionarCell. It is static, so every
	 * instance of the controller shares it.
	 */
	private static int filaSeleccionadaAceptar;
	/**
	 * Row index of the last download checkbox clicked. The cell's updateItem reselects this row,
	 * and getFilaSeleccionada/setFilaSeleccionada expose it. Being static, it is shared across
	 * instances.
	 */
	private static int filaSeleccionadaDescargar;
	private MainApp mainApp;
	@FXML
	public AnchorPane anchorPaneEncargos;
	@FXML
	public AnchorPane encargosPanelSuperior;
	@FXML
	public AnchorPane encargosPanelCentralAceptar;
	@FXML
	public AnchorPane encargosPanelCentralDescargar;
	@FXML
	private Line linea_aceptacion;
	@FXML
	private Line linea_descargas;
	@FXML
	private ImageView imagen_aceptacion;
	@FXML
	private ImageView imagen_descargas;
	/**
	 * Starts as a fresh ImageView so the field is never null. If the FXML defines a node with this
	 * fx:id, FXML injection replaces the default. The same holds for the next two icons.
	 */
	@FXML
	private ImageView imagen_encargos_aceptar = new ImageView();
	@FXML
	private ImageView imagen_encargos_rechazar = new ImageView();
	@FXML
	private ImageView imagen_encargos_descargas = new ImageView();
	@FXML
	private Label label_aceptacion;
	@FXML
	private Label label_descargas;
	@FXML
	private Label labelSeleccionadas;
	@FXML
	private Label encargosAceptar;
	@FXML
	private Label encargosAceptarIndividuales;
	@FXML
	private Label encargosAceptarCompartidos;
	@FXML
	private Label encargosAceptarParcelas;
	@FXML
	private Label encargosAceptarSuperficie;
	@FXML
	private Label encargosDescargar;
	@FXML
	private Label encargosDescargarIndividuales;
	@FXML
	private Label encargosDescargarCompartidos;
	@FXML
	private Label encargosDescargarParcelas;
	@FXML
	private Label encargosDescargarSuperficie;
	@FXML
	private Pane panel_aceptacion;
	@FXML
	private Pane panel_descargas;
	@FXML
	private TableView<Encargo> tablaEncargosAceptados;
	@FXML
	private TableView<Parcelas> tablaEncargosAceptadosInterno;
	@FXML
	private TableView<Parcelas> tablaEncargosDescargar;
	/**
	 * Placed in the graphic of the acceptance selection column. Its ACTION handler in init ticks
	 * or clears every row at once.
	 */
	private final CheckBox headerCheckBoxAceptar = new CheckBox();
	/**
	 * Placed in the graphic of the download selection column. Its ACTION handler in init ticks or
	 * clears every parcel and updates contadorDescargas.
	 */
	private final CheckBox headerCheckBoxDescargar = new CheckBox();
	/**
	 * Items of the acceptance table: encargos whose state is PENDIENTE. getEncargosPdtAceptar
	 * rebuilds it in place, so the table sees the change without being bound again.
	 */
	ObservableList<Encargo> oListEncargosAceptar = FXCollections.observableArrayList();
	/**
	 * Items of the download table: parcels of ACEPTADO encargos. getEncargosPdtDescargar rebuilds
	 * it and loadTablaResumenPorDescargar sorts it with pending parcels first.
	 */
	ObservableList<Parcelas> oListEncargosDescargar = FXCollections.observableArrayList();
	/**
	 * Parcels of the encargos listed in MainApp.desplegados, shown in the inner table under the
	 * acceptance table.
	 */
	ObservableList<Parcelas> oListEncargosAceptarInterna = FXCollections.observableArrayList();
	/**
	 * The column fields are created again by the addColumn methods each time a table is rebuilt,
	 * so they always refer to the columns currently shown.
	 */
	TableColumn<Encargo, Boolean> desplegable;
	TableColumn<Encargo, Boolean> aceptarSeleccionar;
	TableColumn<Encargo, String> aceptarEncargo;
	TableColumn<Encargo, Boolean> aceptarMensaje;
	TableColumn<Encargo, String> aceptarTasacion;
	TableColumn<Encargo, String> aceptarTipoTasac;
	TableColumn<Encargo, Integer> aceptarTotalParc;
	TableColumn<Encargo, Double> aceptarTotalSup;
	TableColumn<Encargo, LocalDate> aceptarFAsig;
	TableColumn<Encargo, Boolean> aceptarAceptar;
	TableColumn<Encargo, Boolean> aceptarDescartar;
	TableColumn<Parcelas, String> aceptarInternaTasacion;
	TableColumn<Parcelas, String> aceptarInternaEncargo;
	TableColumn<Parcelas, Integer> aceptarInternaPlan;
	TableColumn<Parcelas, String> aceptarInternaTipoCapital;
	TableColumn<Parcelas, String> aceptarInternaRef;
	TableColumn<Parcelas, Integer> aceptarInternaHoja;
	TableColumn<Parcelas, Integer> aceptarInternaLinea;
	TableColumn<Parcelas, String> aceptarInternaNIF;
	TableColumn<Parcelas, String> aceptarInternaAmbito;
	TableColumn<Parcelas, Integer> aceptarInternaParcela;
	TableColumn<Parcelas, String> aceptarInternaRiesgo;
	TableColumn<Parcelas, String> aceptarInternaFOcur;
	TableColumn<Parcelas, String> aceptarInternaCultivo;
	TableColumn<Parcelas, String> aceptarInternaVariedad;
	TableColumn<Parcelas, String> aceptarInternaSIGPAC;
	TableColumn<Parcelas, Double> aceptarInternaSup;
	TableColumn<Parcelas, Double> aceptarInternaProd;
	TableColumn<Parcelas, String> aceptarInternaTelef;
	TableColumn<Parcelas, String> aceptarInternaTipo;
	TableColumn<Parcelas, Boolean> descargarSeleccionar;
	TableColumn<Parcelas, String> descargarEncargo;
	TableColumn<Parcelas, Boolean> descargarTasacion;
	TableColumn<Parcelas, LocalDate> descargarFAsig;
	TableColumn<Parcelas, String> descargarRef;
	TableColumn<Parcelas, Integer> descargarHoja;
	TableColumn<Parcelas, Integer> descargarPlan;
	TableColumn<Parcelas, String> descargarTipoCapital;
	TableColumn<Parcelas, Integer> descargarLinea;
	TableColumn<Parcelas, Integer> descargarPar;
	TableColumn<Parcelas, String> descargarRiesgo;
	TableColumn<Parcelas, String> descargarFOcur;
	TableColumn<Parcelas, String> descargarCultivo;
	TableColumn<Parcelas, String> descargarSIGPAC;
	TableColumn<Parcelas, Double> decargarSup;
	TableColumn<Parcelas, Double> descargarProd;
	TableColumn<Parcelas, String> descargarTelef;
	TableColumn<Parcelas, Boolean> descargarDescarga;
	TableColumn<Parcelas, String> descargarTipo;
	TableColumn<Parcelas, String> descargarPeritoDescarga;
	TableColumn<Parcelas, Boolean> descargarPdte;
	TableColumn<Parcelas, String> estadoEncargo;
	/**
	 * Download columns in display order. loadColumnsTotalListDescargas fills the list and is the
	 * only place the columns are added to the table.
	 */
	List<TableColumn<Parcelas, ?>> totalColumnasParcelas = new ArrayList<TableColumn<Parcelas, ?>>();
	/**
	 * Popup scale factor set by initCorrectSize: the smaller of the width and height ratios
	 * between the primary stage and the FXML preferred size.
	 */
	private double escala;
	final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	/**
	 * This controller as handed to the custom button cells through setController. It is set in
	 * setMainApp; a cell created before that call would receive null.
	 */
	private EncargosController EncargosControllerInstance;
	TableRow<Encargo> myRow;
	/**
	 * Row positions of the ticked acceptance rows. The bulk accept and reject icons show only
	 * while it holds more than one entry.
	 */
	private ArrayList<Integer> keyAceptar = new ArrayList<Integer>();
	/**
	 * Row position passed to the single accept or reject popup. aceptarEncargo and rechazarEncargo
	 * remove this value from keyAceptar once the service answers.
	 */
	private int selectedIndexAceptar;
	/**
	 * Parcels selected in tablaEncargosDescargar, kept by item so sorting or filtering the table
	 * does not change them. The first entry sets the type every other selected parcel must match.
	 */
	private ArrayList<Parcelas> keyDescargar = new ArrayList<Parcelas>();
	/**
	 * Encargos sent to the service by the bulk accept and reject actions. The row and header
	 * checkboxes keep it in step with keyAceptar.
	 */
	ArrayList<Encargo> oLisEncargosSeleccionados = new ArrayList<Encargo>();
	/**
	 * Parcels sent to the download service. The bulk icon handler in init fills it from
	 * keyDescargar, and descargandoEncargo clears it when it finishes.
	 */
	ArrayList<Parcelas> oListDescargasSeleccionadas = new ArrayList<Parcelas>();
	/**
	 * Encargo of the last popup opened. The single accept and reject handlers remove it from the
	 * lists after the service call.
	 */
	private Encargo rowSelectedAceptar;
	/**
	 * Stage of each popup type, kept so the matching hide method and closePopup can close it. Each
	 * field stays null until that popup is first shown.
	 */
	private Stage mensajeAceptarEncargo = null;
	private Stage tasacionAceptarEncargo = null;
	private Stage popupAceptarEncargo = null;
	private Stage popupAceptarMultipleEncargo = null;
	private Stage popupRechazarEncargo = null;
	private Stage popupRechazarMultipleEncargo = null;
	private Stage popupDescargarEncargo = null;
	private Stage popupDescargandoEncargo = null;
	private Stage popupConfirmarDescargarEncargo = null;
	private Stage popupCancelarEncargo = null;
	private Stage tasacionDescargarEncargo = null;
	private Stage mensajeObservacionesEncargo = null;
	private DashboardController dashboardController;
	private EncargosService encargosService = new EncargosService();
	/**
	 * Last result of the download service call. loadProgressFromFiltersEncargosDescargar resets
	 * the download selection whenever this holds a ResponseDescargaDocumentos.
	 */
	private Object objetoWebService = null;
	/**
	 * Set when a confirm popup is closed. The next change in the acceptance items then clears
	 * every selection once and resets the flag.
	 */
	private boolean modificarTabla;
	/**
	 * Number of parcels ticked for download. asignarLabelSeleccionadas shows it, and the bulk
	 * download icon compares it with limiteDescargas.
	 */
	private int contadorDescargas = 0;
	/**
	 * Largest number of parcels a bulk download may send. It is read from config.properties at the
	 * end of init and is 0 when that read fails.
	 */
	private int limiteDescargas = 0;

	public void init() {
		// Records the active view in MainApp's global state; the field name suggests it selects
		// styles elsewhere.
		MainApp.vistaEstilos = "ENCARGOS_CONTROLLER";

		ImagenUtils.cargarImagen(imagen_encargos_descargas, "encargos_descargar.png");

		// Forgets the encargos expanded in an earlier visit. loadResumenPorAceptarInterna then
		// creates a fresh empty list, so the inner table starts empty.
		MainApp.desplegados = null;
		// The order matters. aceptacion_inicial builds the acceptance columns and labels,
		// loadDatos fills the global lists, the two get methods filter them, and the loadTabla
		// methods bind them to the tables.
		aceptacion_inicial();
		loadDatos();
		getEncargosPdtAceptar();
		getEncargosPdtDescargar();
		loadTablaResumenPorAceptar();
		loadResumenPorAceptarInterna();
		loadTablaResumenPorDescargar();
		// The download columns are created here and only added to the table by the next call.
		descargas_inicial();
		loadColumnsTotalListDescargas();

		// Adds ControlsFX column filter menus to both tables.
		TableFilter.forTableView(tablaEncargosAceptados).apply();
		TableFilter.forTableView(tablaEncargosDescargar).apply();

		// Each change batch in the acceptance items calls the reset check. That check only acts
		// when modificarTabla was set by a confirm popup.
		tablaEncargosAceptados.getItems().addListener(new ListChangeListener<Encargo>() {
			@Override
			public void onChanged(ListChangeListener.Change<? extends Encargo> c) {
				while (c.next()) {
					loadProgressFromFiltersEncargosAceptados();
				}
			}
		});

		// Each change batch in the download items calls the reset check. That check only acts once
		// objetoWebService holds a download response.
		tablaEncargosDescargar.getItems().addListener(new ListChangeListener<Parcelas>() {
			@Override
			public void onChanged(ListChangeListener.Change<? extends Parcelas> c) {
				while (c.next()) {
					loadProgressFromFiltersEncargosDescargar();
				}
			}
		});

		// The bulk icons start hidden. The selection handlers show them once more than one row is
		// ticked.
		imagen_encargos_aceptar.setVisible(false);
		imagen_encargos_rechazar.setVisible(false);
		imagen_encargos_descargas.setVisible(false);

		// Reopens the tab named in MainApp.controlEncargos. Any value other than "Descargas" opens
		// the acceptance tab.
		if (MainApp.controlEncargos.equals("Descargas")) {
			descargas();
		} else {
			aceptacion();
		}

		// Header checkbox of the acceptance table. Ticked, it flags every row in the table's
		// current items and records positions 0..n-1 in keyAceptar. Cleared, it unflags every
		// pending encargo and empties both lists.
		headerCheckBoxAceptar.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				oLisEncargosSeleccionados.clear();
				// Example: with 3 rows shown, keyAceptar becomes [0, 1, 2] and
				// oLisEncargosSeleccionados holds those 3 encargos in row order.
				if (headerCheckBoxAceptar.isSelected()) {
					keyAceptar.clear();
					ObservableList<Encargo> items = tablaEncargosAceptados.getItems();
					for (int i = 0; i < items.size(); i++) {
						items.get(i).setSeleccionar(true);
						keyAceptar.add(i);
						oLisEncargosSeleccionados.add(items.get(i));
					}

				} else {
					keyAceptar.clear();
					// Clearing walks the whole backing list, so rows hidden by a filter are
					// unflagged as well.
					for (int i = 0; i < oListEncargosAceptar.size(); i++) {
						(oListEncargosAceptar.get(i)).setSeleccionar(false);
					}
					oLisEncargosSeleccionados.clear();
				}
				// Bulk actions need at least two keys. A single ticked row is handled through its
				// own accept and reject buttons.
				if(keyAceptar.size() > 1 ) {
					imagen_encargos_aceptar.setVisible(true);
					imagen_encargos_rechazar.setVisible(true);
				}else {
					imagen_encargos_aceptar.setVisible(false);
					imagen_encargos_rechazar.setVisible(false);
				}
				tablaEncargosAceptados.refresh();
			}
		});

		// Header checkbox of the download table. Ticked, it flags every parcel in the table's
		// items, keeps the parcel objects in keyDescargar and counts them in contadorDescargas.
		// Cleared, it unflags the full backing list.
		headerCheckBoxDescargar.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				oListDescargasSeleccionadas.clear();
				contadorDescargas = 0;
				if (headerCheckBoxDescargar.isSelected()) {
					keyDescargar.clear();
					ObservableList<Parcelas> items = tablaEncargosDescargar.getItems();
					for (int i = 0; i < items.size(); i++) {
						items.get(i).setSeleccionar(true);
						keyDescargar.add(items.get(i));
						// The parcels go into oListDescargasSeleccionadas when the download icon
						// is clicked.
						contadorDescargas++;
					}
					// The label shows the new count straight away, for example "Seleccionadas:
					// 12".
					asignarLabelSeleccionadas();
				} else {
					keyDescargar.clear();
					for (int i = 0; i < oListEncargosDescargar.size(); i++) {
						(oListEncargosDescargar.get(i)).setSeleccionar(false);
					}
					contadorDescargas = 0;
					asignarLabelSeleccionadas();
				}
				// The bulk download icon shows only when two or more parcels are ticked.
				if(keyDescargar.size() > 1 ) {
					imagen_encargos_descargas.setVisible(true);
				}else {
				    imagen_encargos_descargas.setVisible(false);	
				}
				tablaEncargosDescargar.refresh();
			}
		});

		// Opens the multi-accept confirm popup with the live oLisEncargosSeleccionados list.
		imagen_encargos_aceptar.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				showAceptarMultipleEncargos();
			}
		});

		// Opens the multi-reject confirm popup with the same selection list.
		imagen_encargos_rechazar.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				showRechazarMultipleEncargo();
			}
		});

		// Bulk download icon. It refuses when more than limiteDescargas parcels are ticked.
		// Otherwise it copies keyDescargar into oListDescargasSeleccionadas while checking that
		// every parcel has the first parcel's tipo.
		imagen_encargos_descargas.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// Example: with a limit of 50, ticking 50 parcels proceeds and ticking 51 shows
				// the limit warning. With the fallback limit of 0, any bulk download shows the
				// warning, because the icon only appears for two or more parcels.
				if (contadorDescargas <= limiteDescargas) { 
					boolean bAllOk = true;
					// This icon only shows with more than one key, so index 0 exists here.
					Parcelas item = keyDescargar.get(0);
	
					// Only parcels of the same type can be downloaded together
					for (int i = 0; i < keyDescargar.size(); i++) {
						// Each parcel is added before its tipo is compared. On a mismatch the loop
						// stops with a partial list, and the else branch below clears it before
						// showing the message.
						oListDescargasSeleccionadas.add(keyDescargar.get(i));
						if (!item.getTipo().equals(keyDescargar.get(i).getTipo())) {
							bAllOk = false;
							break;
						}
					}
				
					if (bAllOk) { 
						Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(),
								"Descargar encargos seleccionados");
						showDescargarMultipleEncargos();
					} else {
					   oListDescargasSeleccionadas.clear();
					   showPopUpMensajeDistintoTipoEncargo();
				    } 
			   }else
				AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR LIMITE DESCARGAS", "Error", "El número máximo de parcelas a descargar es de " + limiteDescargas, 
							true, null, EncargosController.this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
			}
		});
		// Style class and placeholder text shown while a table has no rows.
		tablaEncargosAceptados.getStyleClass().add("tablaSinContenido");
		tablaEncargosAceptados.setPlaceholder(new Label("Actualmente no dispone de encargos"));
		tablaEncargosDescargar.getStyleClass().add("tablaSinContenido");
		tablaEncargosDescargar.setPlaceholder(new Label("Actualmente no dispone de encargos pendientes de descargar"));
		// Runs last, so limiteDescargas is still 0 while the steps above execute.
		obtenerLimiteDescargas();
	}
	
	
	/**
	 * Reads limiteDescargas from resources/properties/config.properties, a path relative to the
	 * working directory. A missing file, a missing key (Integer.valueOf(null) throws
	 * NumberFormatException) or a non-numeric value is logged, and the limit becomes 0.
	 */
	private void obtenerLimiteDescargas(){
		  Properties confg;
		  try (FileInputStream fPropiedadesConfig = new FileInputStream("resources/properties/config.properties")) {
		   confg = new Properties();
		   confg.load(fPropiedadesConfig);
		   limiteDescargas = Integer.valueOf(confg.getProperty("limiteDescargas"));
		  } catch (Exception e) {
		   LOGGER.error("Error al leer el fichero de propiedades config.properties: ", e);
		   e.printStackTrace();
		   limiteDescargas = 0;
		  }

	}
	
	/**
	 * Shows the generic message popup with the fixed text about mixed encargo types. The Stage is
	 * kept in mensajeAceptarEncargo, so hidePopupMensajeEncargo closes it.
	 */
	public void showPopUpMensajeDistintoTipoEncargo() {
		mensajeAceptarEncargo = PopupUtils.showPopUpGeneric(POPUP_MENSAJE_ENCARGO, new Stage(), mainApp, -1.0, -1.0, this, new MensajeController(), "No se pueden descargar encargos de diferente tipo", false, "Mensaje Encargo", null, "init");
	}
	

	/**
	 * Left empty. Setup happens in setMainApp and init, which the caller invokes after the FXML
	 * has loaded.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {

	}

	/**
	 * Computes escala from the primary stage size, using the injected anchorPaneEncargos, so it
	 * must run after FXML injection. It also records this controller for the button cells.
	 */
	public void setMainApp(MainApp mainApp) {
		initCorrectSize(mainApp.getPrimaryStage().getHeight(), mainApp.getPrimaryStage().getWidth());
		EncargosControllerInstance = this;
		this.mainApp = mainApp;

	}

	/**
	 * Rebuilds the columns of both acceptance tables and shows the acceptance panel with the inner
	 * table hidden. It runs from init and again from limpiarDesplegados after every accept or
	 * reject, which collapses any expanded rows.
	 */
	public void aceptacion_inicial() {
		encargosPanelCentralDescargar.setVisible(false);
		encargosPanelCentralAceptar.setVisible(true);
		quitarLineas();
		initTablaEncargosPendientesAceptar();
		initTablaEncargosPendientesAceptarInterna();
		linea_aceptacion.setStrokeWidth(4);
		// Swaps the colour classes of the two tab labels and backgrounds so the acceptance tab
		// looks active.
		label_aceptacion.getStyleClass().remove("textoColorGris");
		label_descargas.getStyleClass().remove("textoColorNaranja");
		label_descargas.getStyleClass().add("textoColorGris");
		ImagenUtils.cargarImagen(imagen_descargas, "descargas_off.png");
		panel_aceptacion.getStyleClass().remove("fondoColorAzul2");
		panel_aceptacion.getStyleClass().add("fondoColorAzul");
		panel_descargas.getStyleClass().remove("fondoColorNaranja");
		panel_descargas.getStyleClass().add("fondoColorNaranja2");

		tablaEncargosAceptados.setVisible(true);
		tablaEncargosAceptadosInterno.setVisible(false);
		imagen_encargos_descargas.setVisible(false);
		// Reloads the summary counters so the labels match the stored dashboard data.
		cargarLabelsEncargos();
	}

	/**
	 * Asks the dashboard service for a fresh summary, stores it in dashboardController and writes
	 * the counters to the labels. The shared-encargo counts are derived as total minus individual:
	 * 10 encargos with 7 individual show 3 compartidos. When the service returns null, every label
	 * shows zero.
	 */
	private void cargarLabelsEncargos() {

		dashboardController.setEncargosDashboard(
				dashboardController.getServicioDashboard().obtenerDatosEncargosDashboard());

		if (dashboardController.getEncargosDashboard() != null) {

			// Whole counts go through Formatos.separadorMilesNO and surfaces through
			// Formatos.formatearSalidaNumero.
			encargosAceptar.setText(Formatos
					.separadorMilesNO(dashboardController.getEncargosDashboard().getEncargos_aceptar()));
			encargosAceptarIndividuales.setText(Formatos
					.separadorMilesNO(dashboardController.getEncargosDashboard().getIndividuales_aceptar()));

			encargosAceptarCompartidos.setText(Formatos
					.separadorMilesNO(dashboardController.getEncargosDashboard().getEncargos_aceptar()
							- dashboardController.getEncargosDashboard().getIndividuales_aceptar()));

			encargosAceptarParcelas.setText(Formatos
					.separadorMilesNO(dashboardController.getEncargosDashboard().getDocumentos_aceptar()));
			encargosAceptarSuperficie.setText(Formatos
					.formatearSalidaNumero(dashboardController.getEncargosDashboard().getSuperficie_aceptar()));

			encargosDescargar.setText(Formatos
					.separadorMilesNO(dashboardController.getEncargosDashboard().getEncargos_descargar()));
			encargosDescargarIndividuales.setText(Formatos
					.separadorMilesNO(dashboardController.getEncargosDashboard().getIndividuales_descargar()));

			encargosDescargarCompartidos.setText(Formatos
					.separadorMilesNO(dashboardController.getEncargosDashboard().getEncargos_descargar()
							- dashboardController.getEncargosDashboard().getIndividuales_descargar()));

			encargosDescargarParcelas.setText(Formatos
					.separadorMilesNO(dashboardController.getEncargosDashboard().getDocumentos_descargar()));
			encargosDescargarSuperficie
					.setText(Formatos.formatearSalidaNumero(dashboardController.getEncargosDashboard().getSuperficie_descargar()));
		} else {

			// Fallback text when no summary exists; surfaces use "0,00" to match the decimal-comma
			// format.
			encargosAceptar.setText("0");
			encargosAceptarIndividuales.setText("0");
			encargosAceptarCompartidos.setText("0");
			encargosAceptarParcelas.setText("0");
			encargosAceptarSuperficie.setText("0,00");

			encargosDescargar.setText("0");
			encargosDescargarIndividuales.setText("0");
			encargosDescargarCompartidos.setText("0");
			encargosDescargarParcelas.setText("0");
			encargosDescargarSuperficie.setText("0,00");

		}
	}

	/**
	 * Switches to the acceptance tab. It sets the styles and images, shows the bulk icons only
	 * when keyAceptar holds more than one entry, shows the inner table only when some encargo is
	 * expanded, and records "Aceptar" in MainApp.controlEncargos.
	 */
	public void aceptacion() {

		encargosPanelCentralDescargar.setVisible(false);
		encargosPanelCentralAceptar.setVisible(true);
		quitarLineas();
		linea_aceptacion.setStrokeWidth(4.0);
		// removeAll drops every copy of a class, so switching tabs repeatedly never leaves
		// duplicates in the style class list.
		label_aceptacion.getStyleClass().removeAll("textoColorGris");
		label_aceptacion.getStyleClass().add("textoColorAzul");
		label_descargas.getStyleClass().removeAll("textoColorNaranja");
		label_descargas.getStyleClass().add("textoColorGris");
		labelSeleccionadas.setVisible(false);
		ImagenUtils.cargarImagen(imagen_descargas,"descargas_off.png");
		imagen_aceptacion.setImage(new Image("file:resources/images/aceptacion_on.PNG"));
		panel_aceptacion.getStyleClass().removeAll("fondoColorAzul2");
		panel_aceptacion.getStyleClass().removeAll("fondoColorAzul");
		panel_aceptacion.getStyleClass().add("fondoColorAzul");
		panel_descargas.getStyleClass().removeAll("fondoColorNaranja");
		panel_descargas.getStyleClass().removeAll("fondoColorNaranja2");
		panel_descargas.getStyleClass().add("fondoColorNaranja2");
		tablaEncargosAceptados.setVisible(true);
		if (keyAceptar.size() > 1) {
			imagen_encargos_aceptar.setVisible(true);
			imagen_encargos_rechazar.setVisible(true);
		} else {
			imagen_encargos_aceptar.setVisible(false);
			imagen_encargos_rechazar.setVisible(false);
		}
		imagen_encargos_descargas.setVisible(false);
		// MainApp.desplegados is the global list of expanded encargos, so expanded rows survive a
		// tab switch.
		if (MainApp.desplegados != null && MainApp.desplegados.size() > 0) {
			tablaEncargosAceptadosInterno.setVisible(true);
		} else {
			tablaEncargosAceptadosInterno.setVisible(false);
		}
		MainApp.controlEncargos = "Aceptar";

	}

	/**
	 * Init table for show list to download.
	 */
	public void descargas_inicial() {
		imagen_encargos_aceptar.setVisible(false);
		imagen_encargos_rechazar.setVisible(false);
		// Creates the download column objects; loadColumnsTotalListDescargas adds them to the
		// table afterwards.
		initTablaEncargosPendientesDescargar();
		this.contadorDescargas = 0;
	}
	
	/**
	 * Collects the download columns in order and adds them to the download table.
	 */
	public void loadColumnsTotalListDescargas() {
		// The addColumn...Descargar methods only create the columns. This list puts them into the
		// table in this order, and it is not cleared first, so it runs once per init, after
		// descargas_inicial.
		totalColumnasParcelas.add(descargarSeleccionar);
		totalColumnasParcelas.add(descargarDescarga);
		totalColumnasParcelas.add(estadoEncargo);
		totalColumnasParcelas.add(descargarEncargo);
		totalColumnasParcelas.add(descargarFAsig);
		totalColumnasParcelas.add(descargarPlan);
		totalColumnasParcelas.add(descargarLinea);
		totalColumnasParcelas.add(descargarTasacion);
		totalColumnasParcelas.add(descargarRef);
		totalColumnasParcelas.add(descargarHoja);
		totalColumnasParcelas.add(descargarPar);
		totalColumnasParcelas.add(descargarTipoCapital);
		totalColumnasParcelas.add(descargarRiesgo);
		totalColumnasParcelas.add(descargarFOcur);
		totalColumnasParcelas.add(descargarCultivo);
		totalColumnasParcelas.add(descargarSIGPAC);
		totalColumnasParcelas.add(decargarSup);
		totalColumnasParcelas.add(descargarProd);
		totalColumnasParcelas.add(descargarTelef);
		totalColumnasParcelas.add(descargarPeritoDescarga);
		// A single addAll places the columns in the order they were collected.
		tablaEncargosDescargar.getColumns().addAll(totalColumnasParcelas);
	}

	/**
	 * Switches to the download tab. It shows the selection count label, restyles both tabs, hides
	 * both acceptance tables, shows the bulk download icon only with more than one key, and
	 * records "Descargas".
	 */
	public void descargas() {
		labelSeleccionadas.setVisible(true);
		asignarLabelSeleccionadas();
		encargosPanelCentralAceptar.setVisible(false);
		encargosPanelCentralDescargar.setVisible(true);
		quitarLineas();
		linea_descargas.setStrokeWidth(4.0);
		label_aceptacion.getStyleClass().removeAll("textoColorAzul");
		label_aceptacion.getStyleClass().add("textoColorGris");
		label_descargas.getStyleClass().removeAll("textoColorGris");
		label_descargas.getStyleClass().add("textoColorNaranja");
		imagen_descargas.setImage(new Image("file:resources/images/descargas_on.PNG"));
		ImagenUtils.cargarImagen(imagen_aceptacion,"aceptacion_off.png");
		// Walks the style classes backwards, so removing an entry does not shift the indexes still
		// to be visited.
		for (int i = (panel_descargas.getStyleClass().size()-1); i >= 0; i--) {
			if ("fondoColorNaranja2".equals(panel_descargas.getStyleClass().get(i))) {
				panel_descargas.getStyleClass().remove(panel_descargas.getStyleClass().get(i));
			}
		}
		panel_descargas.getStyleClass().removeAll("fondoColorNaranja");
		panel_descargas.getStyleClass().add("fondoColorNaranja");
		panel_aceptacion.getStyleClass().removeAll("fondoColorAzul");
		panel_aceptacion.getStyleClass().removeAll("fondoColorAzul2");
		panel_aceptacion.getStyleClass().add("fondoColorAzul2");
		tablaEncargosAceptados.setVisible(false);
		tablaEncargosAceptadosInterno.setVisible(false);
		// The bulk download icon keeps its earlier state when the user returns to this tab with
		// parcels still ticked.
		if (keyDescargar.size() > 1) {
			imagen_encargos_descargas.setVisible(true);
		} else {
			imagen_encargos_descargas.setVisible(false);
		}
		imagen_encargos_aceptar.setVisible(false);
		imagen_encargos_rechazar.setVisible(false);
		MainApp.controlEncargos = "Descargas";
	}

	/**
	 * Sets both tab underlines to zero width; each tab method then widens its own underline to 4.
	 */
	public void quitarLineas() {
		this.linea_aceptacion .setStrokeWidth(0.0);
		this.linea_descargas.setStrokeWidth(0.0);
	}

	/**
	 * Collects the parcelas of accepted encargos, which are pending download.
	 */
	private void getEncargosPdtDescargar() {

		// Cleared first, so repeated calls after an accept never duplicate parcels.
		oListEncargosDescargar.clear();

		// Matches parcels to ACEPTADO encargos by their code string. Every encargo is compared
		// with every parcel, so the work grows with both list sizes.
		for (int i = 0; i < MainApp.oListEncargos.size(); i++) {

			if (MainApp.oListEncargos.get(i).getEstado().equals("ACEPTADO")) {
				for (int i1 = 0; i1 < MainApp.oListParcelas.size(); i1++) {

					if (MainApp.oListParcelas.get(i1).getEncargo()
							.equals(MainApp.oListEncargos.get(i).getEncargo())) {

						oListEncargosDescargar.add(MainApp.oListParcelas.get(i1));

					}

				}
			}
		}
		// Applies the filter again so the filter menus reflect the rebuilt list.
		TableFilter.forTableView(this.tablaEncargosDescargar).apply();
	}

	/**
	 * Collects the encargos pending acceptance.
	 */
	private void getEncargosPdtAceptar() {

		// Rebuilt in place; the acceptance table is bound to this list and shows the change.
		oListEncargosAceptar.clear();

		for (int i = 0; i < MainApp.oListEncargos.size(); i++) {
			if (MainApp.oListEncargos.get(i).getEstado().equals("PENDIENTE")) {
				oListEncargosAceptar.add(MainApp.oListEncargos.get(i));
			}
		}

	}
	
	/**
	 * Método para cargar datos relativos a Encargos con estado "PENDIENTE"
	 */
	private void loadDatos() {
		// Both global lists are emptied before they are rebuilt, so nothing from an earlier load
		// remains.
		MainApp.oListEncargos.clear(); // listado principal de encargos
		MainApp.oListParcelas.clear(); // listado principal de parcelas

		// When the dashboard holds no pending data, nothing is added and both tables end up empty.
		EncargosPendientes encargosPendientes = dashboardController.getEncargosPendientes();
		if (encargosPendientes != null) {
			// Bucle for para recorrer el objeto "EncargosPendientes"
			for (int e = 0; e < encargosPendientes.getEncargoPendiente().size(); e++) {
				// Each new encargo starts unticked, collapsed, and with neither accept nor discard
				// set.
				Encargo encargo = new Encargo(); // objeto "Encargo" (principal)
				encargo.setAceptar(false);
				encargo.setDescartar(false);
				encargo.setDesplegable(false);
				// The code "zona/anio/numero" identifies the encargo; for example zona 3, anio 21
				// and numero 1045 give "3/21/1045". The same string is set on each of its parcels,
				// and every later match between parcels and encargos compares this value.
				encargo.setEncargo(
						encargosPendientes.getEncargoPendiente().get(e).getIDEncargo().getZona().toString() + "/"
								+ encargosPendientes.getEncargoPendiente().get(e).getIDEncargo().getAnio().toString()
								+ "/"
								+ encargosPendientes.getEncargoPendiente().get(e).getIDEncargo().getNumero().toString());
				// Stored in upper case so the comparisons with "PENDIENTE" and "ACEPTADO"
				// elsewhere match.
				encargo.setEstado(encargosPendientes.getEncargoPendiente().get(e).getEstado().toUpperCase());
				// The assignment date passes through a dd/MM/yyyy string to become a LocalDate
				// without a time part.
				String fechaValue = FechaUtils.DateToString(encargosPendientes.getEncargoPendiente().get(e).getFechaAsignacion(),"dd/MM/yyyy");
				LocalDate date = LocalDate.parse(fechaValue, dateFormat);
				encargo.setFechaAsig(date);
				// Operador ternario para "mensaje" y "textoMensaje"
				encargo.setMensaje(encargosPendientes.getEncargoPendiente().get(e).getObservaciones() == null
						|| "".equals(encargosPendientes.getEncargoPendiente().get(e).getObservaciones().trim()) ? false : true);
				// The mensaje flag set just above is true only for non-blank observaciones. The
				// text is copied only in that case and is otherwise "", which the message column
				// relies on.
				encargo.setTextoMensaje(encargo.isMensaje() ? encargosPendientes.getEncargoPendiente().get(e).getObservaciones() : "");
				encargo.setSeleccionar(false);
				// With zero or one assigned perito the tasacion is "Individual"; with more it is
				// "Compartida". The counters and the dashboard read this value.
				encargo.setTasacion(
						encargosPendientes.getEncargoPendiente().get(e).getPeritosAsignados().getPerito().size() <= 1 ? "Individual"
								: "Compartida");
				encargo.setTipoTasacion(encargosPendientes.getEncargoPendiente().get(e).getTipoEncargo());
				encargo.setTotalParc(encargosPendientes.getEncargoPendiente().get(e).getTotalParcelas());
				encargo.setTotalSuperf(encargosPendientes.getEncargoPendiente().get(e).getTotalSuperficie());
				MainApp.oListEncargos.add(encargo);
				// Bucle for para recorrer el subobjeto "EncargoPendiente" -> "ListaParcelas"
				for (int p = 0; p < encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
						.size(); p++) {
					// One Parcelas per parcel of the encargo, appended to MainApp.oListParcelas.
					Parcelas parcelas = new Parcelas(); // objeto "Parcelas", correspondiente al recorrido del segundo
														// "for"
					parcelas.setEncargo(encargosPendientes.getEncargoPendiente().get(e).getIDEncargo().getZona()
							.toString() + "/"
							+ encargosPendientes.getEncargoPendiente().get(e).getIDEncargo().getAnio().toString() + "/"
							+ encargosPendientes.getEncargoPendiente().get(e).getIDEncargo().getNumero().toString());
					// Plan, line, reference, NIF, sheet and parcel number are copied as received.
					parcelas.setPlan(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getPlan());
					parcelas.setLinea(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getLinea());
					parcelas.setReferencia(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas()
							.getParcela().get(p).getReferencia());
					parcelas.setNif(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getNif());
					parcelas.setHoja(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getHoja());
					parcelas.setParcela(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getParcela());
					// Tipo de capital is stored as "codigo-nombre". The inner table's converter
					// later shows only the part before the first "-".
					parcelas.setTipoCapital(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas()
							.getParcela().get(p).getTipoCapital().getCodigo() + "-"
									+ encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
											.get(p).getTipoCapital().getNombre());
					// Ámbito: provincia-comarca-término y, si lo hay, subtérmino
					if (encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p)
							.getUbicacion().getProvincia() == null) {
						// A missing province leaves the ámbito null.
						parcelas.setAmbito(null);
					} else {
						parcelas.setAmbito(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
								.get(p).getUbicacion().getProvincia().toString() + "-"
								+ encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
										.get(p).getUbicacion().getComarca().toString()
								+ "-"
								+ encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
										.get(p).getUbicacion().getTermino().toString());
						// The subtérmino is appended only when it is not null, empty or a single
						// space; for example "28-4-79" becomes "28-4-79-A".
						if (encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p)
								.getUbicacion().getSubtermino() == null
								|| "".equals(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas()
										.getParcela().get(p).getUbicacion().getSubtermino())
								|| " ".equals(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas()
										.getParcela().get(p).getUbicacion().getSubtermino())) {
						} else {
							parcelas.setAmbito(parcelas.getAmbito() + "-" + encargosPendientes.getEncargoPendiente()
									.get(e).getListaParcelas().getParcela().get(p).getUbicacion().getSubtermino());
						}
					}
					// Cultivo and variedad below use the same "codigo-nombre" form.
					parcelas.setSIGPAC(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getSigpac());
					parcelas.setCultivo(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getCultivo().getCodigo() + "-"
							+ encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p)
									.getCultivo().getNombre());
					parcelas.setVariedad(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getVariedad().getCodigo() + "-"
							+ encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p)
									.getVariedad().getNombre());
					parcelas.setSuperficie(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas()
							.getParcela().get(p).getSuperficie());
					parcelas.setProduccion(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas()
							.getParcela().get(p).getProduccion());
					// Risks are joined as "codigo-descriptivo;" per risk, with a trailing ";". The
					// table converters split on ";" and "-" to display them.
					String riesgos = "";
					for (int r = 0; r < encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getRiesgos().getRiesgo().size(); r++) {
						riesgos += encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
								.get(p).getRiesgos().getRiesgo().get(r).getCodigo() + "-"
								+ encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p)
										.getRiesgos().getRiesgo().get(r).getDescriptivo()
								+ ";";
					}
					parcelas.setRiesgo(riesgos);

					// Occurrence dates arrive separated by "|" in dd-MM-yyyy form. Each is
					// converted to dd/MM/yyyy and appended with a newline, and a date whose
					// conversion returns null is skipped.
					String[] fechas = encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getFechasOcurrencia().split("\\|");
					parcelas.setFechaOcur("");
					for (int x = 0; x < fechas.length; x++) {
						// Pasamos de "dd-MM-yyyy" a "dd/MM/yyyy"
						String strFecha = FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(fechas[x], "dd-MM-yyyy"), "dd/MM/yyyy");
						if (strFecha != null) {
							parcelas.setFechaOcur(parcelas.getFechaOcur() + strFecha.trim() + "\n");
						}
					}
					// descargaPdte takes the parcel's server state. Values such as "Pdte.Descarga"
					// and "Descargada (yo)" drive the row styling, the sorting and the download
					// counters.
					parcelas.setDescarga(false);
					parcelas.setDescargaPdte(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas()
							.getParcela().get(p).getEstado());
					// The parcel carries the encargo's assignment date so the download table can
					// show and filter it.
					String fechaParcela = FechaUtils.DateToString(encargosPendientes.getEncargoPendiente().get(e).getFechaAsignacion(),"dd/MM/yyyy");
					LocalDate dateParcela = LocalDate.parse(fechaParcela, dateFormat);
					parcelas.setFechaAsig(dateParcela);
					parcelas.setSeleccionar(false);
					parcelas.setTasacion(
							encargosPendientes.getEncargoPendiente().get(e).getPeritosAsignados().getPerito().size() <= 1 ? "Individual"
									: "Compartida");
					
					// Phone numbers: semicolons are removed, the text is split on "|", passed
					// through Utils.deleteDuplicateElementsFromStringArray, then each item is
					// trimmed and joined with "|". For example "600;|601 " becomes "600|601".
					String[] telefonos = encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p).getTelefonos().replace(";","").split("\\|");
					telefonos = Utils.deleteDuplicateElementsFromStringArray(telefonos);
					parcelas.setTelefono("");
					StringJoiner joiner = new StringJoiner("|");
					for (int t = 0; t < telefonos.length; t++) {
						joiner.add(telefonos[t].trim());
					}
					parcelas.setTelefono(joiner.toString());
					
					// The tipo is copied from the encargo; the bulk download only accepts parcels
					// that share it.
					parcelas.setTipo(encargosPendientes.getEncargoPendiente().get(e).getTipoEncargo());
					parcelas.setPeritoDescarga(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p).getPeritoDescarga());
					parcelas.setNombreAsegurado(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p).getNombreAsegurado());
					// The hoja de campo is the key esParcelaDescargada uses to match server
					// incidents to parcels.
					parcelas.setHojaCampo(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p).getHojaCampo());
					
					MainApp.oListParcelas.add(parcelas);
				}
			}
		}
	}
	
	/**
	 * Rebuilds the inner list from every parcel whose encargo code matches an expanded encargo,
	 * grouped in expansion order. It creates MainApp.desplegados when it is null, which init
	 * guarantees on the first call.
	 */
	private void loadResumenPorAceptarInterna() {
		if (MainApp.desplegados == null) {
			MainApp.desplegados = FXCollections.observableArrayList();
		} 

		oListEncargosAceptarInterna.clear();
		
		for (int i = 0; i < MainApp.desplegados.size(); i++) {
			
			for (int j = 0; j < MainApp.oListParcelas.size(); j++) {
				
				if(MainApp.oListParcelas.get(j).getEncargo().equals(MainApp.desplegados.get(i).getEncargo()))
				
				oListEncargosAceptarInterna.add(MainApp.oListParcelas.get(j));
			}
		}

		// Binding the same list again is harmless; later rebuilds of the list appear without
		// another setItems.
		tablaEncargosAceptadosInterno.setItems(oListEncargosAceptarInterna);

	}
	private void	loadTablaResumenPorAceptar() {
		// Binds the acceptance table to the PENDIENTE list, which later rebuilds change in place.
		tablaEncargosAceptados.setItems(oListEncargosAceptar);
		
	}

	/**
	 * Acepta un encargo y actualiza las tablas de pendientes
	 * @param encargoAceptado Encargo a aceptar
	 */
	public void aceptarEncargo(Encargo encargoAceptado) {
		try {
			
			// The service takes a list, so the single encargo is wrapped in one.
			List listado = new ArrayList<>();
			listado.add(encargoAceptado);
			Map result=encargosService.aceptarEstadoEncargosXML(listado,dashboardController.getEncargosPendientes());


			// Only codigo "200" updates anything. Any other code leaves the table untouched, and
			// exceptions are only printed.
			if(result.get("codigo").equals("200")) {
				// Table and label updates run on the FX application thread.
				Platform.runLater(new Runnable() {
					@Override
					public void run() {

							// The server may answer that the encargo was already rejected. The
							// local state then becomes RECHAZADO and the counters are updated as a
							// rejection; otherwise it becomes ACEPTADO.
							if(((List<agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo>) result.get("listaEncargosWB")).get(0).getDetalle().equals("Encargo rechazado previamente")) {
							encargoAceptado.setEstado("RECHAZADO");
							actualizarContadores(listado,"RECHAZO");
						}else {
							encargoAceptado.setEstado("ACEPTADO");
							actualizarContadores(listado,"ACEPTA");
							
						}
						// Collapses every expanded encargo and rebuilds the acceptance view. The
						// pending list is then recomputed, and it no longer holds this encargo
						// because its state has changed.
						limpiarDesplegados();
						getEncargosPdtAceptar();
						// The row may already be gone after the reload. If selectedIndexAceptar is
						// not in keyAceptar, indexOf returns -1 and remove throws; the catch only
						// writes a trace.
						try {
							oListEncargosAceptar.remove(rowSelectedAceptar);
							keyAceptar.remove(keyAceptar.indexOf(selectedIndexAceptar));
							oLisEncargosSeleccionados.clear();
						} catch (Exception e) {
							Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo() , "Ya quitado por quitar el filtro");
						}
						tablaEncargosAceptados.refresh();
						// Parcels of a newly accepted encargo move into the download table,
						// re-sorted with pending parcels first.
						getEncargosPdtDescargar();
						loadTablaResumenPorDescargar();

					}
				});	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
/**
  * Acepta los encargos seleccionados por checkbox y actualiza las tablas de pendientes
  */
	public void aceptarMultipleEncargo() {
		try {
			// Sends every ticked encargo in one call, together with the dashboard's pending data.
			Map result = encargosService.aceptarEstadoEncargosXML(oLisEncargosSeleccionados,dashboardController.getEncargosPendientes());

			if(result.get("codigo").equals("200")) {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						// The response list is matched to oLisEncargosSeleccionados by position:
						// response entry i sets the state of selected encargo i.
						List<agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo> listaEncargo = (List<agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo>)result.get("listaEncargosWB");
						
						for(int i=0;i<listaEncargo.size();i++) {
							if(listaEncargo.get(i).getDetalle().equals("Encargo rechazado previamente")) {
							oLisEncargosSeleccionados.get(i).setEstado("RECHAZADO");
						}else {
							oLisEncargosSeleccionados.get(i).setEstado("ACEPTADO");
							
						}
						}
						// Counters are updated in "ACEPTA" mode for the whole batch.
						// actualizarContadores still skips the download increments for entries
						// that came back RECHAZADO.
						actualizarContadores(oLisEncargosSeleccionados,"ACEPTA");
						limpiarDesplegados();
						
						getEncargosPdtAceptar();
						
						// Clearing the keys, the list and the header box leaves no row ticked once
						// the pending list is rebuilt.
						try {
							keyAceptar.clear();
						} catch (Exception e) {
							Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo() , "Ya quitado por quitar el filtro");
						}
						
						oLisEncargosSeleccionados.clear();
						tablaEncargosAceptados.refresh();
						headerCheckBoxAceptar.setSelected(false);
						imagen_encargos_aceptar.setVisible(false);
						imagen_encargos_rechazar.setVisible(false);
						// The download table is reloaded so the newly accepted parcels appear.
						getEncargosPdtDescargar();
						loadTablaResumenPorDescargar();

					}
				});	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void rechazarEncargo(Encargo encargoRechazado) {
		try {
			List listado = new ArrayList<>();
			listado.add(encargoRechazado);
			
			// Unlike acceptance, no pending data is passed with the reject request.
			Map result=encargosService.rechazarEstadoEncargosXML(listado,null);
			
			if(result.get("codigo").equals("200")) {
				
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
					
						// The server may answer that the encargo was already accepted. The state
						// then becomes ACEPTADO, the counters are updated as an acceptance and the
						// download table is reloaded.
						if(((List<agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo>) result.get("listaEncargosWB")).get(0).getDetalle().equals("Encargo aceptado previamente")) {
							encargoRechazado.setEstado("ACEPTADO");
							actualizarContadores(listado,"ACEPTA");
							getEncargosPdtDescargar();
							loadTablaResumenPorDescargar();
							
						}else {
							encargoRechazado.setEstado("RECHAZADO");
							actualizarContadores(listado,"RECHAZO");
							
						}
						limpiarDesplegados();
						getEncargosPdtAceptar();
						
						// Same cleanup as in aceptarEncargo. A missing key makes remove throw, and
						// the catch only writes a trace.
						try {
							keyAceptar.remove(keyAceptar.indexOf(selectedIndexAceptar));
							oLisEncargosSeleccionados.remove(rowSelectedAceptar);
						} catch (Exception e) {
							Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo() , "Ya quitado por quitar el filtro");
						}
						tablaEncargosAceptados.refresh();
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* ------------------------------------- */
	/*  ** Acciones Tabla encargos aceptar */
	/* ------------------------------------- */
	
	// ** Proceso multiencargo ***
	public void rechazarMultipleEncargo() {
		try {
			// Sends every ticked encargo in one reject call.
			final Map<String, Object> result = encargosService.rechazarEstadoEncargosXML(oLisEncargosSeleccionados, null);
			if (result.get("codigo").equals("200")) {
				Platform.runLater(new Runnable() {
	                @Override
	                public void run() {
	                	final List<agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo> listaEncargosWB = (List<agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo>) result.get("listaEncargosWB");
	                	// Becomes false as soon as any response says the encargo was already
	                	// accepted.
	                	boolean rechazoMultiple = true;
	                	agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo encargoWB;
	                	for (int i = 0; i < listaEncargosWB.size(); i++) {
	                		encargoWB = listaEncargosWB.get(i);
	                		if(encargoWB.getDetalle().equals("Encargo aceptado previamente")) {
	                			rechazoMultiple = false;
	                			oLisEncargosSeleccionados.get(i).setEstado("ACEPTADO");
	                		}else {
	                			oLisEncargosSeleccionados.get(i).setEstado("RECHAZADO");
	                		} 
	                	}
	                	// If any encargo was already accepted, the whole batch runs in "ACEPTA"
	                	// mode. RECHAZADO entries then only lower the acceptance counters, while
	                	// ACEPTADO entries also raise the download counters.
	                	if (!rechazoMultiple) {
	                		actualizarContadores(oLisEncargosSeleccionados, "ACEPTA");
	                		getEncargosPdtDescargar();
	                		loadTablaResumenPorDescargar();
	                	} else {
	                		actualizarContadores(oLisEncargosSeleccionados, "RECHAZO");
	                	}
	                	// Reset after the batch: the pending list is reloaded, the selection keys,
	                	// selected encargos and header box are cleared, the check images are hidden
	                	// and the rows are refreshed so selection styling goes away.
	                	limpiarDesplegados();
	                	// The pending list is rebuilt after the states are set, so the rejected
	                	// encargos drop out of it.
	                	getEncargosPdtAceptar();
	    				keyAceptar.clear();
	    				oLisEncargosSeleccionados.clear();
	    				headerCheckBoxAceptar.setSelected(false);
	    				imagen_encargos_aceptar.setVisible(false);
	    				imagen_encargos_rechazar.setVisible(false);
	    				tablaEncargosAceptados.refresh();
	            	}
				});
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Actualiza los contadores de la Tabla ultimaConexion
	 * */
	private void actualizarContadores(List<Encargo> oLisEncargosSeleccionados, String evaluaFase) {
		// Starts from a fresh summary read from the service, not from the copy the dashboard
		// holds.
		EncargosDashboard encargosDashboard = dashboardController.getServicioDashboard().obtenerDatosEncargosDashboard();
		
		// Every listed encargo leaves the acceptance counters, whatever its final state.
		encargosDashboard.setEncargos_aceptar(encargosDashboard.getEncargos_aceptar() - oLisEncargosSeleccionados.size());
		int encargosRechazados = 0;
		for (int i = 0; i < oLisEncargosSeleccionados.size(); i++) {
			if ("Individual".equals(oLisEncargosSeleccionados.get(i).getTasacion())) {
				encargosDashboard.setIndividuales_aceptar(encargosDashboard.getIndividuales_aceptar()-1);
				// Download counters rise only in "ACEPTA" mode and only for encargos not marked
				// RECHAZADO. Example: one Individual encargo accepted with 5 parcels and one
				// shared encargo rejected with 3. Then encargos_aceptar drops by 2,
				// individuales_aceptar by 1, documentos_aceptar by 8, documentos_descargar rises
				// by 5 and individuales_descargar by 1.
				if ("ACEPTA".equals(evaluaFase) && !oLisEncargosSeleccionados.get(i).getEstado().equals("RECHAZADO")) {
				encargosDashboard.setIndividuales_descargar(encargosDashboard.getIndividuales_descargar()+1);
				} 
			}
			encargosDashboard.setDocumentos_aceptar(encargosDashboard.getDocumentos_aceptar() - oLisEncargosSeleccionados.get(i).getTotalParc());
			if ("ACEPTA".equals(evaluaFase) && !oLisEncargosSeleccionados.get(i).getEstado().equals("RECHAZADO")) {
				encargosDashboard.setDocumentos_descargar(encargosDashboard.getDocumentos_descargar() + oLisEncargosSeleccionados.get(i).getTotalParc());
			}
			// Surfaces are rounded to two decimals. Example: 10.5 minus 1.234 gives 9.266, times
			// 100 rounds to 927, so the stored value is 9.27.
			encargosDashboard.setSuperficie_aceptar(Math.round((encargosDashboard.getSuperficie_aceptar()
					- oLisEncargosSeleccionados.get(i).getTotalSuperf()) * 100.00) / 100.00);
			if ("ACEPTA".equals(evaluaFase) && !oLisEncargosSeleccionados.get(i).getEstado().equals("RECHAZADO")) {
				encargosDashboard.setSuperficie_descargar(
						Math.round((encargosDashboard.getSuperficie_descargar()+oLisEncargosSeleccionados.get(i).getTotalSuperf()) * 100.00) / 100.00);
			}
			if(oLisEncargosSeleccionados.get(i).getEstado().equals("RECHAZADO")) {
				encargosRechazados++;
			}
		}
		// encargos_descargar rises by the batch size minus the rejected count: with 2 encargos and
		// 1 rejected it rises by 1.
		if ("ACEPTA".equals(evaluaFase)) {
		encargosDashboard.setEncargos_descargar(encargosDashboard.getEncargos_descargar() + oLisEncargosSeleccionados.size() - encargosRechazados);
		}
		// The new summary is stored first, so cargarLabelsEncargos, which reads from the service
		// again, shows the updated numbers.
		actualizarBDDetalleUltimaConexion(encargosDashboard);
		cargarLabelsEncargos();

		// The global notice list is replaced with the service's current notices, and the dashboard
		// redraws them.
		MainApp.avisos.clear();
		MainApp.avisos.addAll(dashboardController.getServicioDashboard().obtenerAvisos());
		dashboardController.recargaAvisos();
	}

	/**
	 * Borra los datos de la Tabla detalle ultima conexion y los vuelve a insertar
	 * */
	private void actualizarBDDetalleUltimaConexion(EncargosDashboard encargosDashboard) {
		// The stored summary is deleted and then written again from the given object, in that
		// order.
		dashboardController.getServicioDashboard().borrarTablaUltimaConexion();
		dashboardController.getServicioDashboard().crearDetalleUltimaConexion(encargosDashboard);
		// Notices are reloaded because they depend on the stored summary.
		dashboardController.recargaAvisos();
	}
	
	public void initTablaEncargosPendientesAceptar(List<Encargo> listaencargos) {
	}
	
	public void initTablaEncargosPendientesDescargar(List<Encargo> resultadoFiltroDescargas) {
	}
	
	/**
	 * Limpia y vuelve a crear las columnas de la tabla de encargos pendientes de aceptar.
	 * */
	public void initTablaEncargosPendientesAceptar() {
		if(tablaEncargosAceptados != null) {
			tablaEncargosAceptados.getColumns().clear();
		}
		
		// The table is editable, but each text column turns editing off on itself. The checkbox
		// column sends its own edit commit events.
		tablaEncargosAceptados.setEditable(true);
				
		// Montamos las columnas.
		addColumnSeleccionar(tablaEncargosAceptados);
		// The order of these calls sets the left-to-right column order, after the selection
		// column.
		addColumnEncargo(tablaEncargosAceptados);
		addColumnMensaje(tablaEncargosAceptados);
		addColumnTasacion(tablaEncargosAceptados);
		addColumnTipoTasacion(tablaEncargosAceptados);
		addColumnTotalParcelas(tablaEncargosAceptados);
		addColumntotalSuperficie(tablaEncargosAceptados);
		addColumnFechaAsignada(tablaEncargosAceptados);
		
		addColumnAceptar(tablaEncargosAceptados);
		addColumnDescartar(tablaEncargosAceptados);
		addColumnDesplegable(tablaEncargosAceptados);
	}
	

	
	/* -----------------------------------------------*/
	/** Tabla interna de encargos de aceptarDescartar */
	/* -----------------------------------------------*/

	public void initTablaEncargosPendientesAceptarInterna() {
		// Called again from showDesplegable each time any encargo is expanded, so the columns are
		// rebuilt from scratch.
		if(tablaEncargosAceptadosInterno != null) {
			tablaEncargosAceptadosInterno.getColumns().clear();
		}

		tablaEncargosAceptadosInterno.setEditable(true);
		
		// Inner column order: encargo, plan, line, reference, NIF, sheet, parcel, capital type,
		// ámbito, SIGPAC, crop, variety, surface, production, risk and occurrence date.
		addColumnInternaEncargo(tablaEncargosAceptadosInterno);
		addColumnInternaPlan(tablaEncargosAceptadosInterno);
		addColumnInternaLinea(tablaEncargosAceptadosInterno);
		addColumnInternaReferencia(tablaEncargosAceptadosInterno);
		addColumnInternaNIF(tablaEncargosAceptadosInterno);
		addColumnInternaHoja(tablaEncargosAceptadosInterno);
		addColumnInternaParcela(tablaEncargosAceptadosInterno);
		addColumnInternaTipoCapital(tablaEncargosAceptadosInterno);
		addColumnInternaAmbito(tablaEncargosAceptadosInterno);
		addColumnInternaSIGPAC(tablaEncargosAceptadosInterno);
		addColumnInternaCultivo(tablaEncargosAceptadosInterno);
		addColumnInternaVariedad(tablaEncargosAceptadosInterno);
		addColumnInternaSuperficie(tablaEncargosAceptadosInterno);
		addColumnInternaProduccion(tablaEncargosAceptadosInterno);
		addColumnInternaRiesgo(tablaEncargosAceptadosInterno);
		addColumnInternaFechaOcurrencia(tablaEncargosAceptadosInterno);
	}
	
	// Define Tabla de interna de DESCARGAR.
	public void initTablaEncargosPendientesDescargar() {
		// Clears the table's columns. The columns created below reach the table only through
		// loadColumnsTotalListDescargas.
		if(tablaEncargosDescargar != null) {
			tablaEncargosDescargar.getColumns().clear();
		}
		
		// Each call only creates a column object and stores it in its field.
		tablaEncargosDescargar.setEditable(true);
		
		// Creamos las distintas columnas
		addColumnSeleccionarDescargar(tablaEncargosDescargar);
		
		addColumnDescargaDescargar(tablaEncargosDescargar);
		addColumnEstadoDescargar(tablaEncargosDescargar);
		addColumnEncargoDescargar(tablaEncargosDescargar);
		addColumnfAsigDescargar(tablaEncargosDescargar);
		addColumnPlanDescargar(tablaEncargosDescargar);
		addColumnLineaDescargar(tablaEncargosDescargar);
		addColumnTasacionDescargar(tablaEncargosDescargar);
		addColumnRefDescargar(tablaEncargosDescargar);
		addColumnHojaDescargar(tablaEncargosDescargar);
		addColumnParDescargar(tablaEncargosDescargar);
		addColumnTipoCapitalDescargar(tablaEncargosDescargar);
		addColumnRiesgoDescargar(tablaEncargosDescargar);
		addColumnfOcurDescargar(tablaEncargosDescargar);
		addColumnCultivoDescargar(tablaEncargosDescargar);
		addColumnSIGPACDescargar(tablaEncargosDescargar);
		addColumnSupDescargar(tablaEncargosDescargar);
		addColumnProdDescargar(tablaEncargosDescargar);
		addColumnTelefDescargar(tablaEncargosDescargar);
		addColumnPeritoDescargaDescargar(tablaEncargosDescargar);
	}
	
	/* --------------------------------------*/
	/**
	 * Define y crea las columnas de la table.
	 */
	
	/* --------------------------------------*/

	/**
	 * Tabla para aceptar encargos. Columnas.. 
	 */
	
	// ** Primera columna de la fila.
	private void addColumnSeleccionar(TableView<Encargo> aceptarEncargos) {
		
		// The header graphic pairs the "SELEC. TODAS" label with headerCheckBoxAceptar, so the
		// header box lives inside the column.
		final HBox headerBox = new HBox();
		final Label headerLabel = new Label("SELEC.\n TODAS  ");
		headerBox.getChildren().addAll(headerLabel, headerCheckBoxAceptar);
		headerBox.setSpacing(5);
		headerLabel.setStyle("-fx-font-size: 10; -fx-text-alignment: CENTER;");
	    
		aceptarSeleccionar = new TableColumn(" ");
		aceptarSeleccionar.setSortable(false);
		aceptarSeleccionar.setGraphic(headerBox);
	    
		aceptarSeleccionar.setReorderable(false);
		aceptarSeleccionar.setMinWidth(100);
		aceptarSeleccionar.setPrefWidth(100);
		
		// Bound to the encargo's own seleccionar property, so the cell value follows the flag.
		aceptarSeleccionar.setCellValueFactory(cellData -> cellData.getValue().seleccionarProperty());
		
		aceptarSeleccionar.setCellFactory(column -> {
			final TableCell<Encargo, Boolean> cell = new TableCell<Encargo, Boolean>() {

				@Override
				public void updateItem(Boolean item, boolean empty) {
					super.updateItem(item, empty);
					if (empty) {
						setGraphic(null);
						setText(null);
					} else {
						// A new checkbox is built on every update. Its action calls the column's
						// edit commit handler with a hand-built event that holds this row's index
						// and the new tick state.
						CheckBox chbox = new CheckBox("- ");
						chbox.setAlignment(Pos.CENTER);
						chbox.setOnAction(new EventHandler<ActionEvent>() {
							
							@SuppressWarnings("unchecked")
							@Override
							public void handle(ActionEvent event) {
								aceptarSeleccionar.getOnEditCommit().handle(new TableColumn.CellEditEvent<Encargo, Boolean>(getTableView(), new TablePosition<Encargo, Boolean>(getTableView(),
										getTableRow().getIndex(), aceptarSeleccionar),
										TableColumn.editCommitEvent(), chbox.isSelected()));
							}
						});
						
						// updateItem also brings keyAceptar into line with the encargo's flag.
						// When rows are refreshed or scrolled, the keys follow the flags.
						Encargo sel = getTableRow().getItem();
						
						if (sel != null && chbox != null) {
							
							chbox.setSelected(sel.isSeleccionar());
							
							// The key is the row position, as in the header box and the edit commit.
							if (chbox.isSelected()) {
								// The contains check keeps a position from being recorded twice
								// when the same row is updated repeatedly.
								if (!keyAceptar.contains(getIndex())) keyAceptar.add(getIndex());
								
							}else {
								// Removes the position of an unticked row from keyAceptar.
								for (int i = 0; i < keyAceptar.size(); i++) {
									if (keyAceptar.get(i) == getIndex()) {
										keyAceptar.remove(i);
									}
								}
							}
							
							headerCheckBoxAceptar.setSelected(false);
							
							sel.setSeleccionar(chbox.isSelected());
						}

						
						// The header shows as ticked only when the keys cover every row and the
						// table is not empty; for example 4 rows with 4 keys.
						if (aceptarEncargos.getItems().size() == keyAceptar.size() && aceptarEncargos.getItems().size() != 0) {
							headerCheckBoxAceptar.setSelected(true);
						}else {
							headerCheckBoxAceptar.setSelected(false);
						}							
						setGraphic(chbox);
					}
				}
			};				
			return cell;
		});
			
		// The row checkbox commits here: the selection list, the bulk icons and the row buttons follow it.
		aceptarSeleccionar.setOnEditCommit(e -> {
			// The flag is set first, then the encargo and its position are removed and added back
			// only if ticked, so repeated commits never duplicate them.
			e.getRowValue().setSeleccionar(e.getNewValue());
			oLisEncargosSeleccionados.remove(e.getRowValue());
			// The cast to Integer makes remove match the value instead of treating the row number
			// as a list index.
			keyAceptar.remove((Integer) e.getTablePosition().getRow());
			if (e.getNewValue()) {
				oLisEncargosSeleccionados.add(e.getRowValue());
				keyAceptar.add(e.getTablePosition().getRow());
			}
			// The bulk icons follow the size of the selection list, and appear with two or more
			// encargos.
			imagen_encargos_aceptar.setVisible(oLisEncargosSeleccionados.size() > 1);
			imagen_encargos_rechazar.setVisible(oLisEncargosSeleccionados.size() > 1);
			// The refresh makes the row factory below apply or drop the selected style.
			tablaEncargosAceptados.refresh();
		});
	    // Las añadimos a la table.
		aceptarSeleccionar.setSortable(false);
		aceptarEncargos.getColumns().add(aceptarSeleccionar);
		
		// Row factory for the acceptance table: a ticked encargo's row gets the green class and
		// bold text.
		tablaEncargosAceptados.setRowFactory(new Callback<TableView<Encargo>, TableRow<Encargo>>() {
		    @Override
		    public TableRow<Encargo> call(TableView<Encargo> tv) {
		        return new TableRow<Encargo>() {
		            @Override
		            protected void updateItem(Encargo rowData, boolean empty) {
		                super.updateItem(rowData, empty);
		                // Selected rows switch to the green style class and bold text. Other rows
		                // lose that class and have their inline style reset.
		                if (rowData != null && rowData.isSeleccionar()) {
		                	// Cuando el encargo esta seleccionado se evaulan los siguientes parametros
		                	this.getStyleClass().remove("fondoColorPrincipal");
		                    // The green class replaces the base background class while the row is
		                    // ticked.
		                    this.getStyleClass().add("fondoColorVerde3");
		                    if (MainApp.estiloSeleccionado == 2) {
		                    	this.setStyle(" -fx-font-weight: bold; ");
		                    }else {
		                    	// Estilo para cuando esta seleccionado.
		                    	this.setStyle(" -fx-font-weight: bold; ");
		                    }
		                } else {
		                	// An unticked row loses the green class and its inline style.
		                	this.getStyleClass().removeAll("fondoColorVerde3");
		                	setStyle("");
		                }
		            }
		        };
		    }
		});
	}
	// ** Segunda columna: nombre Encargo
	// Propiedades de la segunda columna.
	private void addColumnEncargo(TableView<Encargo> aceptarEncargos) {		

		// Raw TableColumn constructor; the generic field type gives the column its type.
		aceptarEncargo = new TableColumn("ENCARGO");
		aceptarEncargo.setMinWidth(150);
		aceptarEncargo.setPrefWidth(150);
		aceptarEncargo.setSortable(true);
		// Editing is off, so the commit handler below only runs if editing is turned on for this
		// column.
		aceptarEncargo.setEditable(false);
	    
		aceptarEncargo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, String>, ObservableValue<String>>() {
			public SimpleStringProperty call(TableColumn.CellDataFeatures<Encargo, String> arg0) {
				return new SimpleStringProperty(arg0.getValue().getEncargo());
			}	
		});
	    aceptarEncargo.setCellFactory(TextFieldTableCell.forTableColumn());
	    aceptarEncargo.setOnEditCommit(e -> {
	    	Encargo encontrado = e.getRowValue();
	    	encontrado.setEncargo(e.getNewValue());	
	    });
	    
	    // Las añadimos a la table.
		aceptarEncargos.getColumns().add(aceptarEncargo);

	}
	
	// ** Tercera columna mensaje.
	// Propiedades de la tercera columna.
	private void addColumnMensaje(TableView<Encargo> aceptarEncargos) {
		
		// The value is true when the encargo has message text and null otherwise.
		// ButtonMensajeEncargoCell decides what to draw from that value.
		aceptarMensaje = new TableColumn("");
		aceptarMensaje.setMinWidth(90);
		aceptarMensaje.setPrefWidth(90);
		aceptarMensaje.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, Boolean>, ObservableValue<Boolean>>() {
			
			public ObservableValue call(TableColumn.CellDataFeatures<Encargo, Boolean> param) {
				
				// getTextoMensaje is "" when loadDatos found no observations, so those rows get a
				// null value.
				if(!param.getValue().getTextoMensaje().isEmpty())
	            {
	                return new SimpleBooleanProperty(param.getValue() != null);
	            }
	            else
	                return null;
	        }
	     });
		aceptarMensaje.setCellFactory(new Callback<TableColumn<Encargo,Boolean>, TableCell<Encargo,Boolean>>() {
            
        	public TableCell<Encargo,Boolean> call(TableColumn<Encargo,Boolean> p)
        	{
        		// Each cell receives this controller so its button can call back into the popup
        		// methods.
        		ButtonMensajeEncargoCell buttonCell = new ButtonMensajeEncargoCell(aceptarEncargos); 
        		buttonCell.setController(EncargosControllerInstance);
        		return buttonCell;
        	}
         });
        
         // Las añadimos a la table.
    	 aceptarEncargos.getColumns().add(aceptarMensaje);
	}
	
	// ** Cuarta columna tasación.
	// Propiedades de la cuarta columna
	private void addColumnTasacion(TableView<Encargo> aceptarEncargos) {		
		
		// Shows "Individual" or "Compartida" through ButtonTasacionEncargoCell, which receives
		// this controller.
		aceptarTasacion = new TableColumn("");
		aceptarTasacion.setMinWidth(90);
		aceptarTasacion.setPrefWidth(90);
		aceptarTasacion.setSortable(true);
		aceptarTasacion.setEditable(false);
	    
		aceptarTasacion.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, String>, ObservableValue<String>>() {
							
			public SimpleStringProperty call(TableColumn.CellDataFeatures<Encargo, String> arg0) {
				return new SimpleStringProperty(arg0.getValue().getTasacion());
			}	
		});
		// Para poder meter el botón las celdas.
		aceptarTasacion.setCellFactory(new Callback<TableColumn<Encargo,String>, TableCell<Encargo,String>>() {
            
        	public TableCell<Encargo,String> call(TableColumn<Encargo,String> p)
        	{
        		ButtonTasacionEncargoCell buttonCell = new ButtonTasacionEncargoCell(aceptarEncargos); 
        		buttonCell.setController(EncargosControllerInstance);
        		return buttonCell;
        		  
        	}
         });

		// Las añadimos a la table.
	    aceptarEncargos.getColumns().add(aceptarTasacion);
	}
	
	// ** Quinta columna tipo tasación
	// ** Propiedades de la quinta columna.
	private void addColumnTipoTasacion(TableView<Encargo> tablaEncargosAceptados) {
		
		// The parameter shares its name with the tablaEncargosAceptados field; init passes that
		// same table.
		aceptarTipoTasac = new TableColumn("TIPO DE TASACIÓN");
		aceptarTipoTasac.setMinWidth(200);
		aceptarTipoTasac.setPrefWidth(200);
		aceptarTipoTasac.setSortable(true);
		aceptarTipoTasac.setEditable(false);
	    
		aceptarTipoTasac.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, String>, ObservableValue<String>>() {
			
			public SimpleStringProperty call(TableColumn.CellDataFeatures<Encargo, String> arg0) {
				return new SimpleStringProperty(arg0.getValue().getTipoTasacion());
			}	
		});

		// Text cell with an edit handler; editing is switched off on the column above.
		aceptarTipoTasac.setCellFactory(TextFieldTableCell.forTableColumn());
		aceptarTipoTasac.setOnEditCommit(e -> {
	    	Encargo encontrado = e.getRowValue();
	    	encontrado.setTipoTasacion(e.getNewValue());
	    });
		// Las añadimos a la table.
		tablaEncargosAceptados.getColumns().add(aceptarTipoTasac);
	}
	
	// ** Sexta columna total de parcelas
	// ** Propiedades de la sexta columna.
	private void addColumnTotalParcelas(TableView<Encargo> aceptarEncargos) {
		
		// Integer column shown with a converter that prints toString and parses with
		// Integer.parseInt.
		aceptarTotalParc = new TableColumn("TOTAL PARCELAS");
		aceptarTotalParc.setMinWidth(167);
		aceptarTotalParc.setPrefWidth(167);
		aceptarTotalParc.setSortable(true);
		aceptarTotalParc.setEditable(false);
	        
		aceptarTotalParc.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, Integer>, ObservableValue<Integer>>() {
			
			public SimpleObjectProperty call(TableColumn.CellDataFeatures<Encargo, Integer> arg0) {
				return new SimpleObjectProperty(arg0.getValue().getTotalParc());
			}	
		});


	    aceptarTotalParc.setCellFactory(TextFieldTableCell.<Encargo, Integer>
	    forTableColumn(new StringConverter<Integer>() {

		    public String toString(Integer object) {
		        return object.toString();
		    }
		    public Integer fromString(String string) {
		        return Integer.parseInt(string);
		    }
	    }));
	    aceptarTotalParc.setOnEditCommit(e -> {
	    	Encargo encontrado = e.getRowValue();
	    	encontrado.setTotalParc(e.getNewValue());
	    });
	    
	    // Las añadimos a la table.
	    aceptarEncargos.getColumns().add(aceptarTotalParc);
	}
	
	// ** Séptima columna de totalsuperficie.
	// ** Propiedades de la séptima columna.
	private void addColumntotalSuperficie(TableView<Encargo> aceptarEncargos) {
		
		// Surface shown through Formatos.formatearSalidaNumero. No edit handler is set on this
		// column.
		aceptarTotalSup = new TableColumn("TOTAL SUPERFICIE (Ha)");
		aceptarTotalSup.setMinWidth(200);
		aceptarTotalSup.setPrefWidth(200);
		aceptarTotalSup.setSortable(true);
		aceptarTotalSup.setEditable(false);
	   
		aceptarTotalSup.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, Double>, ObservableValue<Double>>() {
			
			public SimpleObjectProperty call(TableColumn.CellDataFeatures<Encargo, Double> arg0) {
				return new SimpleObjectProperty(arg0.getValue().getTotalSuperf());
			}	
		});
		aceptarTotalSup.setCellFactory(TextFieldTableCell.<Encargo, Double>
	    forTableColumn(new StringConverter<Double>() {

		    public String toString(Double object) {
		        return Formatos.formatearSalidaNumero(object);
		    }
		    
		    public Double fromString(String string) {
		        return Double.parseDouble(string);
		    }
	    }));
	    
	    // Las añadimos a la table.
		aceptarEncargos.getColumns().add(aceptarTotalSup);
	}

	
	// ** Octava columna de fechaasig.
	// ** Propiedades de la octava columna.
	private void addColumnFechaAsignada(TableView<Encargo> aceptarEncargos) {
		
		// Dates are shown as dd/MM/yyyy, and a null date as an empty cell.
		aceptarFAsig = new TableColumn("FECHA ASIGNADA");
		aceptarFAsig.setMinWidth(170);
		aceptarFAsig.setPrefWidth(170);
		aceptarFAsig.setSortable(true);
		aceptarFAsig.setEditable(false);
	    
		aceptarFAsig.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, LocalDate>, ObservableValue<LocalDate>>() {
			
			public SimpleObjectProperty call(TableColumn.CellDataFeatures<Encargo, LocalDate> arg0) {
				return new SimpleObjectProperty(arg0.getValue().getFechaAsig());
			}	
		});
	   	    
		aceptarFAsig.setCellFactory(TextFieldTableCell.<Encargo, LocalDate>
	    forTableColumn(new StringConverter<LocalDate>() {

		    public String toString(LocalDate object) {
		    	if (object == null) {
		    		return "";
		    	}
		        return object.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		    }
		    
		    // Text that does not parse as dd/MM/yyyy gives null instead of an exception.
		    public LocalDate fromString(String string) {
				LocalDate date = null;
				try {
					date = LocalDate.parse(string, dateFormat);
				} catch (DateTimeParseException e) {
					return null;
				}
				return date;
			}
	    }));
		
	    aceptarFAsig.setOnEditCommit(e -> {
	    	Encargo encontrado = e.getRowValue();
	    	encontrado.setFechaAsig(e.getNewValue());
	    	
	    });
		
	    // Las añadimos a la table.
		aceptarEncargos.getColumns().add(aceptarFAsig);
	}
    
//////////////////INIT TABLE VIEWS//////////////////////////////////
    
        
    private void addColumnAceptar(TableView<Encargo> table) {
        // Every non-null row gets the value true, so every row draws the ButtonAceptarEncargoCell.
        aceptarAceptar = new TableColumn(" ");
        TableColumn col = aceptarAceptar;
        col.setMinWidth(90);
        col.setPrefWidth(90);
        col.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, Boolean>, ObservableValue<Boolean>>() {
            @Override
            public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<Encargo, Boolean> features) {
                return new SimpleBooleanProperty(features.getValue() != null);
            }
        });
        
        col.setCellFactory(new Callback<TableColumn<Encargo, Boolean>, TableCell<Encargo, Boolean>>() {
            @Override
            public TableCell<Encargo, Boolean> call(TableColumn<Encargo, Boolean> col) {
                ButtonAceptarEncargoCell cell = new ButtonAceptarEncargoCell(table);
                cell.setController(EncargosControllerInstance);
                return cell;
            }
        });
        // Not sortable, since every value is true.
        col.setSortable(false);
        table.getColumns().add(col);
    }
    
    private void addColumnDescartar(TableView<Encargo> table) {
        // Same pattern as the accept column, with ButtonRechazarEncargoCell for the reject button.
        aceptarDescartar = new TableColumn(" ");
        TableColumn col = aceptarDescartar;
        col.setMinWidth(90);
        col.setPrefWidth(90);
        col.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, Boolean>, ObservableValue<Boolean>>() {
            @Override
            public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<Encargo, Boolean> features) {
                return new SimpleBooleanProperty(features.getValue() != null);
            }
        });
        
        col.setCellFactory(new Callback<TableColumn<Encargo, Boolean>, TableCell<Encargo, Boolean>>() {
            @Override
            public TableCell<Encargo, Boolean> call(TableColumn<Encargo, Boolean> col) {
                ButtonRechazarEncargoCell cell = new ButtonRechazarEncargoCell(table);
                cell.setController(EncargosControllerInstance);
                return cell;
            }
        });
        col.setSortable(false);
        table.getColumns().add(col);
    }
     
    private void addColumnDesplegable(TableView<Encargo> table) {
        // Same pattern again, with ButtonDesplegableEncargoCell, whose button expands or collapses
        // the encargo's parcels.
        desplegable = new TableColumn(" ");
        TableColumn col = desplegable;
        col.setMinWidth(100);
        col.setPrefWidth(100);
        col.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, Boolean>, ObservableValue<Boolean>>() {
            @Override
            public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<Encargo, Boolean> features) {
                return new SimpleBooleanProperty(features.getValue() != null);
            }
        });
        
        col.setCellFactory(new Callback<TableColumn<Encargo, Boolean>, TableCell<Encargo, Boolean>>() {
            @Override
            public TableCell<Encargo, Boolean> call(TableColumn<Encargo, Boolean> col) {
                ButtonDesplegableEncargoCell cell = new ButtonDesplegableEncargoCell(table);
                cell.setController(EncargosControllerInstance);
                return cell;
            }
        });
        col.setSortable(false);
        table.getColumns().add(col);
    }

    /**
     * Scale computed in initCorrectSize and used to size the popup scenes.
     */
    public double getEscala() {
        return escala;
    }

    public void setEscala(double escala) {
        this.escala = escala;
    }
    
/////METHODS FOR DESPLEGABLE

    public void showDesplegable(Encargo encargo) {
        // Toggles the encargo in MainApp.desplegados: it is removed if present and added
        // otherwise. Example: expanding A then B lists A's parcels then B's; clicking A again
        // leaves only B's.
        boolean add = true;
        if (MainApp.desplegados.size() != 0) {
            for (int i = 0; i < MainApp.desplegados.size(); i++){
                if (MainApp.desplegados.get(i).equals(encargo)){
                    MainApp.desplegados.remove(encargo);
                    add = false;
                    break;
                }
            }
            if (add) {
                MainApp.desplegados.add(encargo);
            }
        } else {
            MainApp.desplegados.add(encargo);
        }
        // The inner list is rebuilt before the encargo's desplegable flag is flipped below.
        loadResumenPorAceptarInterna();
        if (encargo.isDesplegable()) {
            encargo.setDesplegable(false);
        } else {
            encargo.setDesplegable(true);
        }
        // The refresh makes the expand button cells redraw with the new flag.
        tablaEncargosAceptados.refresh();
        
        // The inner table shows only while at least one encargo is expanded, and its columns are
        // rebuilt on every such call.
        if (MainApp.desplegados.size() > 0){
            tablaEncargosAceptadosInterno.setVisible(true);
            initTablaEncargosPendientesAceptarInterna();
        } else {
            tablaEncargosAceptadosInterno.setVisible(false);
        }
        // Applies the filter to the inner table again after its columns were replaced.
        TableFilter.forTableView(tablaEncargosAceptadosInterno).apply();
    }
    
    /**
     * Collapses every encargo: the flags are cleared, the inner lists and MainApp.desplegados are
     * emptied, and the acceptance view is rebuilt. It runs after each accept and reject, before
     * the pending list is recomputed.
     */
    private void limpiarDesplegados(){
        for (int i = 0; i < MainApp.oListEncargos.size(); i++){
            MainApp.oListEncargos.get(i).setDesplegable(false);
        }
        oListEncargosAceptarInterna.clear();
        tablaEncargosAceptadosInterno.getItems().clear();
        MainApp.desplegados.clear();
        aceptacion_inicial();
    }
        
    /**
     * Computes the ratio of the stage to the FXML preferred size on each axis and keeps the
     * smaller one, with 25 subtracted from the height. Example: stage 793 by 1280 and pref 1024 by
     * 1600 give 0.75 and 0.8, so escala is 0.75.
     */
    private void initCorrectSize(double height, double width){
        MainApp mainApp = this.mainApp;
        double altura = (height - 25) / anchorPaneEncargos.getPrefHeight();
        double anchura = width / anchorPaneEncargos.getPrefWidth();
       
        if (anchura < altura) escala = anchura;
        else escala = altura;
    }
    
/////COLUMNS ENCARGOS INTERNO
    private void addColumnInternaEncargo(TableView<Parcelas> table) {
        // The inner columns share one pattern: read-only, centred text, a plain cell value
        // factory, and an edit handler that writes back to the Parcelas.
        aceptarInternaEncargo = new TableColumn("ENCARGO");
        aceptarInternaEncargo.setMinWidth(140);
        aceptarInternaEncargo.setPrefWidth(140);
        aceptarInternaEncargo.setSortable(true);
        aceptarInternaEncargo.setEditable(false);
        aceptarInternaEncargo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue< String > call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                return new SimpleStringProperty(features.getValue().getEncargo());
            }
        });
        aceptarInternaEncargo.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        aceptarInternaEncargo.setOnEditCommit((TableColumn.CellEditEvent<Parcelas, String> event) -> {
            editInternaEncargo(event);
        });

        aceptarInternaEncargo.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaEncargo);
    }

    private void addColumnInternaReferencia(TableView<Parcelas> table) {
        aceptarInternaRef = new TableColumn("REF.");
        aceptarInternaRef.setMinWidth(80);
        aceptarInternaRef.setPrefWidth(80);
        aceptarInternaRef.setSortable(true);
        aceptarInternaRef.setEditable(false);
        aceptarInternaRef.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue< String > call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                return new SimpleStringProperty(features.getValue().getReferencia());
            }
        });
        aceptarInternaRef.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        aceptarInternaRef.setOnEditCommit((TableColumn.CellEditEvent<Parcelas, String> event) -> {
            editInternaReferencia(event);
        });

        aceptarInternaRef.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaRef);
    }

    private void addColumnInternaNIF(TableView<Parcelas> table) {
        aceptarInternaNIF = new TableColumn("NIF");
        aceptarInternaNIF.setMinWidth(80);
        aceptarInternaNIF.setPrefWidth(80);
        aceptarInternaNIF.setSortable(true);
        aceptarInternaNIF.setEditable(false);
        aceptarInternaNIF.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue< String > call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                return new SimpleStringProperty(features.getValue().getNif());
            }
        });
        aceptarInternaNIF.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        aceptarInternaNIF.setOnEditCommit((TableColumn.CellEditEvent<Parcelas, String> event) -> {
            editInternaNIF(event);
        });

        aceptarInternaNIF.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaNIF);
    }

    private void addColumnInternaPlan(TableView<Parcelas> table) {
        aceptarInternaPlan = new TableColumn("PLAN");
        aceptarInternaPlan.setMinWidth(80);
        aceptarInternaPlan.setPrefWidth(80);
        aceptarInternaPlan.setSortable(true);
        aceptarInternaPlan.setEditable(false);
        // The numeric value factories wrap the parcel's current value in a new property; see the
        // static value helpers at the end.
        aceptarInternaPlan.setCellValueFactory((TableColumn.CellDataFeatures<Parcelas, Integer> features) -> {
            return valueInternaPlan(features);
        });
        // The Integer converter prints toString and parses with Integer.parseInt.
        aceptarInternaPlan.setCellFactory(TextFieldTableCell.forTableColumn(new StringConverter<Integer>() {
            @Override
            public String toString(Integer t) {
                return t.toString();
            }

            @Override
            public Integer fromString(String string) {
                return Integer.parseInt(string);
            }
        }));
        aceptarInternaPlan.setOnEditCommit(
                (TableColumn.CellEditEvent<Parcelas, Integer> event) -> {
                    editInternaPlan(event);
                });

        aceptarInternaPlan.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaPlan);
    }

    private void addColumnInternaHoja(TableView<Parcelas> table) {
        aceptarInternaHoja = new TableColumn("HOJA");
        aceptarInternaHoja.setMinWidth(77);
        aceptarInternaHoja.setPrefWidth(77);
        aceptarInternaHoja.setSortable(true);
        aceptarInternaHoja.setEditable(false);
        aceptarInternaHoja.setCellValueFactory((TableColumn.CellDataFeatures<Parcelas, Integer> features) -> {
            return valueInternaHoja(features);
        });
        aceptarInternaHoja.setCellFactory(TextFieldTableCell.forTableColumn(new StringConverter<Integer>() {
            @Override
            public String toString(Integer t) {
                return t.toString();
            }

            @Override
            public Integer fromString(String string) {
                return Integer.parseInt(string);
            }
        }));
        aceptarInternaHoja.setOnEditCommit(
                (TableColumn.CellEditEvent<Parcelas, Integer> event) -> {
                    editInternaHoja(event);
                });

        aceptarInternaHoja.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaHoja);
    }

    private void addColumnInternaLinea(TableView<Parcelas> table) {
        aceptarInternaLinea = new TableColumn("LINEA");
        aceptarInternaLinea.setMinWidth(77);
        aceptarInternaLinea.setPrefWidth(77);
        aceptarInternaLinea.setSortable(true);
        aceptarInternaLinea.setEditable(false);
        aceptarInternaLinea.setCellValueFactory((TableColumn.CellDataFeatures<Parcelas, Integer> features) -> {
            return valueInternaLinea(features);
        });
        aceptarInternaLinea.setCellFactory(TextFieldTableCell.forTableColumn(new StringConverter<Integer>() {
            @Override
            public String toString(Integer t) {
                return t.toString();
            }

            @Override
            public Integer fromString(String string) {
                return Integer.parseInt(string);
            }
        }));
        aceptarInternaLinea.setOnEditCommit(
                (TableColumn.CellEditEvent<Parcelas, Integer> event) -> {
                    editInternaLinea(event);
                });

        aceptarInternaLinea.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaLinea);
    }
   
    private void addColumnInternaParcela(TableView<Parcelas> table) {
        aceptarInternaParcela = new TableColumn("PARCELA");
        aceptarInternaParcela.setMinWidth(77);
        aceptarInternaParcela.setPrefWidth(77);
        aceptarInternaParcela.setSortable(true);
        aceptarInternaParcela.setEditable(false);
        aceptarInternaParcela.setCellValueFactory((TableColumn.CellDataFeatures<Parcelas, Integer> features) -> {
            return valueInternaParcela(features);
        });
        aceptarInternaParcela.setCellFactory(TextFieldTableCell.forTableColumn(new StringConverter<Integer>() {
            @Override
            public String toString(Integer t) {
                return t.toString();
            }

            @Override
            public Integer fromString(String string) {
                return Integer.parseInt(string);
            }
        }));
        aceptarInternaParcela.setOnEditCommit(
                (TableColumn.CellEditEvent<Parcelas, Integer> event) -> {
                    editInternaParcela(event);
                });

        aceptarInternaParcela.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaParcela);
    }
    
    private void addColumnInternaTipoCapital(TableView<Parcelas> table) {
        // The converter shows only the code before the first "-": "12-Pera" is shown as "12".
        aceptarInternaTipoCapital = new TableColumn("T.CAP");
        aceptarInternaTipoCapital.setMinWidth(70);
        aceptarInternaTipoCapital.setPrefWidth(70);
        aceptarInternaTipoCapital.setSortable(true);
        aceptarInternaTipoCapital.setEditable(false);
        aceptarInternaTipoCapital.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue< String > call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                return new SimpleStringProperty(features.getValue().getTipoCapital());
            }
        });
        aceptarInternaTipoCapital.setCellFactory(TextFieldTableCell.forTableColumn(new StringConverter<String>() {
            @Override
            public String toString(String t) {
                String[] res = t.split("-");
                String result = "";
                if (res.length > 0) {
                    result = res[0];
                }
                return result;
            }

            @Override
            public String fromString(String string) {
                // fromString also keeps only the code, so committing an edit would store just the
                // code.
                String[] res = string.split("-");
                String result = "";
                if (res.length > 0) {
                    result = res[0];
                }
                return result;
            }
        }));
        aceptarInternaTipoCapital.setOnEditCommit(event -> {
            editInternaTipoCapital(event);
        });

        aceptarInternaTipoCapital.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaTipoCapital);
    }

    private void addColumnInternaAmbito(TableView<Parcelas> table) {
        aceptarInternaAmbito = new TableColumn("AMBITO");
        aceptarInternaAmbito.setMinWidth(130);
        aceptarInternaAmbito.setPrefWidth(130);
        aceptarInternaAmbito.setSortable(true);
        aceptarInternaAmbito.setEditable(false);
        aceptarInternaAmbito.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue< String > call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                return new SimpleStringProperty(features.getValue().getAmbito());
            }
        });
        aceptarInternaAmbito.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        aceptarInternaAmbito.setOnEditCommit((TableColumn.CellEditEvent<Parcelas, String> event) -> {
            editInternaAmbito(event);
        });

        aceptarInternaAmbito.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaAmbito);
    }

    private void addColumnInternaRiesgo(TableView<Parcelas> table) {
        aceptarInternaRiesgo = new TableColumn("RIESGO");
        aceptarInternaRiesgo.setMinWidth(90);
        aceptarInternaRiesgo.setPrefWidth(90);
        aceptarInternaRiesgo.setSortable(true);
        aceptarInternaRiesgo.setEditable(false);
        aceptarInternaRiesgo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue< String > call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                return new SimpleStringProperty(features.getValue().getRiesgo());
            }
        });
        // Lists only the risk codes, one per line. Example: "R1-Granizo;R2-Helada;" is shown as
        // "R1\nR2\n", and empty pieces after the trailing ";" are skipped.
        aceptarInternaRiesgo.setCellFactory(TextFieldTableCell.forTableColumn(new StringConverter<String>() {
            @Override
            public String toString(String t) {
                String[] res = t.split(";");
                String result = "";
                String riesgo = "";
                if (res.length > 0) {
                    for (int i=0; i < res.length; i++){
                        if (res[i].length() > 0 && res[i].split("-") != null && res[i].split("-").length > 0) {
                            riesgo = res[i].split("-")[0];
                            result = result + riesgo + "\n";
                        }
                    }

                }
                return result;
            }

            @Override
            public String fromString(String string) {
                // Edited text is kept as typed, with no parsing.
                return string;
            }
        }));
        aceptarInternaRiesgo.setOnEditCommit(event -> {
            editInternaRiesgo(event);
        });
        
        aceptarInternaRiesgo.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaRiesgo);
    }
    
    private void addColumnInternaFechaOcurrencia(TableView<Parcelas> table) {
        aceptarInternaFOcur = new TableColumn("F. OCUR.");
        aceptarInternaFOcur.setMinWidth(100);
        aceptarInternaFOcur.setPrefWidth(100);
        aceptarInternaFOcur.setSortable(true);
        aceptarInternaFOcur.setEditable(false);
        aceptarInternaFOcur.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue< String > call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                // The date string already contains one line per date, built in loadDatos.
                return new SimpleStringProperty(features.getValue().getFechaOcur());
            }
        });
        aceptarInternaFOcur.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        aceptarInternaFOcur.setOnEditCommit((TableColumn.CellEditEvent<Parcelas, String> event) -> {
            editInternaFechaOcurrencia(event);
        });

        aceptarInternaFOcur.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaFOcur);
    }        

	//endregion

	//#region TABLA_PARCELAS

	/**
	 * Añade a la tabla la columna con la Cultivo
	 */
	private void addColumnInternaCultivo(javafx.scene.control.TableView<Parcelas> tabla) {
		aceptarInternaCultivo = new TableColumn<>("CULTIVO");
		aceptarInternaCultivo.setMinWidth(170);
		aceptarInternaCultivo.setPrefWidth(170);
		aceptarInternaCultivo.setSortable(true);
		aceptarInternaCultivo.setEditable(false);
		aceptarInternaCultivo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> store) {
				// Crop, variety and SIGPAC columns show the strings stored in loadDatos without
				// conversion.
				return new SimpleStringProperty(store.getValue().getCultivo());
			}
		});
		aceptarInternaCultivo.setCellFactory(TextFieldTableCell.forTableColumn());
		aceptarInternaCultivo.setOnEditCommit(t -> editInternaCultivo(t));
		aceptarInternaCultivo.setStyle( "-fx-alignment: CENTER;");
		tabla.getColumns().add(aceptarInternaCultivo);
	}

	/**
	 * Añade a la tabla la columna con la Variedad
	 */
	private void addColumnInternaVariedad(javafx.scene.control.TableView<Parcelas> tabla) {
		aceptarInternaVariedad = new TableColumn<>("VARIEDAD");
		aceptarInternaVariedad.setMinWidth(220);
		aceptarInternaVariedad.setPrefWidth(220);
		aceptarInternaVariedad.setSortable(true);
		aceptarInternaVariedad.setEditable(false);
		aceptarInternaVariedad.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> store) {
				return new SimpleStringProperty(store.getValue().getVariedad());
			}
		});
		aceptarInternaVariedad.setCellFactory(TextFieldTableCell.forTableColumn());
		aceptarInternaVariedad.setOnEditCommit(t -> editInternaVariedad(t));
		aceptarInternaVariedad.setStyle( "-fx-alignment: CENTER;");
		tabla.getColumns().add(aceptarInternaVariedad);
	}

	/**
	 * Añade a la tabla la columna con la SIGPAC
	 */
	private void addColumnInternaSIGPAC(javafx.scene.control.TableView<Parcelas> tabla) {
		aceptarInternaSIGPAC = new TableColumn<>("SIGPAC");
		aceptarInternaSIGPAC.setMinWidth(150);
		aceptarInternaSIGPAC.setPrefWidth(150);
		aceptarInternaSIGPAC.setSortable(true);
		aceptarInternaSIGPAC.setEditable(false);
		aceptarInternaSIGPAC.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> store) {
				return new SimpleStringProperty(store.getValue().getSIGPAC());
			}
		});
		aceptarInternaSIGPAC.setCellFactory(TextFieldTableCell.forTableColumn());
		aceptarInternaSIGPAC.setOnEditCommit(t -> editInternaSIGPAC(t));
		aceptarInternaSIGPAC.setStyle( "-fx-alignment: CENTER;");
		tabla.getColumns().add(aceptarInternaSIGPAC);
	}

	/**
	 * Añade a la tabla la columna con la Superficie
	 */
	private void addColumnInternaSuperficie(javafx.scene.control.TableView<Parcelas> tabla) {
		aceptarInternaSup = new TableColumn<>("SUPERFICIE");
		aceptarInternaSup.setMinWidth(120);
		aceptarInternaSup.setPrefWidth(120);
		aceptarInternaSup.setSortable(true);
		aceptarInternaSup.setEditable(false);
		// Surface is a Double shown through Formatos.formatearSalidaNumero. No edit handler is
		// attached to this column.
		aceptarInternaSup.setCellValueFactory(param -> valueInternaSuperficie(param));
		aceptarInternaSup.setCellFactory(
				TextFieldTableCell.forTableColumn(
						new StringConverter<Double>() {

							@Override
							public String toString(Double object) {
								return Formatos.formatearSalidaNumero(object);
							}

							@Override
							public Double fromString(String input) {
								return Double.parseDouble(input);
							}

						}));
		aceptarInternaSup.setStyle( "-fx-alignment: CENTER;");
		tabla.getColumns().add(aceptarInternaSup);
	}

	/**
	 * Añade a la tabla la columna con la Produccion
	 */
	private void addColumnInternaProduccion(javafx.scene.control.TableView<Parcelas> tabla) {
		aceptarInternaProd = new TableColumn<>("PROD.");
		aceptarInternaProd.setMinWidth(90);
		aceptarInternaProd.setPrefWidth(90);
		aceptarInternaProd.setSortable(true);
		aceptarInternaProd.setEditable(false);
		// Production uses the same display formatting; its converter parses with Double.valueOf.
		aceptarInternaProd.setCellValueFactory(param -> valueInternaProduccion(param));
		aceptarInternaProd.setCellFactory(
				TextFieldTableCell.forTableColumn(
						new StringConverter<Double>() {

							@Override
							public String toString(Double object) {
								return Formatos.formatearSalidaNumero(object);
							}

							@Override
							public Double fromString(String input) {
								return Double.valueOf(input);
							}
						}));
		aceptarInternaProd.setOnEditCommit(t -> editInternaProduccion(t));
		aceptarInternaProd.setStyle( "-fx-alignment: CENTER;");
		tabla.getColumns().add(aceptarInternaProd);
	}

	//endregion

	//#region POPUP_MENSAJE_ENCARGO

	/**
	 * Muestra el mensaje indicado en el encargo seleccionado
	 */
	public void showPopupMensajeEncargo(Encargo rowSelectedAceptar) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
				"Entramos en " + this.getClass().getName() + " -> showPopupMensajeEncargo()");

		// Opens the message popup through PopupUtils with the encargo as its data, and keeps the
		// Stage so hidePopupMensajeEncargo can close it.
		mensajeAceptarEncargo =
				PopupUtils.showPopUpGeneric("/agro/tasclient/encargos/view/dialog/MensajeEncargo.fxml",
						new Stage(), mainApp, -1, -1, this,
						new MensajeController(), rowSelectedAceptar, true,
						"Mensaje Encargo", null, "init");



		// Keeps the encargo so later actions from this popup know which row it refers to.
		this.rowSelectedAceptar = rowSelectedAceptar;
	}

	public void hidePopupMensajeEncargo() {
		PopupUtils.hidePopUpGeneric(mensajeAceptarEncargo);
	}

	//endregion

	//#region POPUP_MENSAJE_OBSERVACIONES_ENCARGO

	/**
	 * Muestra el mensaje de observaciones indicado en el encargo seleccionado
	 */
	public void showPopupMensajeObservacionesEncargo(Encargo rowSelectedAceptar) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
				"Entramos en " + this.getClass().getName() + " -> showPopupMensajeObservacionesEncargo()");

		// Same flow as the message popup, with ObservacionesController and its own Stage field.
		mensajeObservacionesEncargo =
				PopupUtils.showPopUpGeneric("/agro/tasclient/encargos/view/dialog/MensajeObservaciones.fxml",
						new Stage(), mainApp, -1, -1, this,
						new ObservacionesController(), rowSelectedAceptar, true,
						"Mensaje Observaciones Encargo", null, "init");

		this.rowSelectedAceptar = rowSelectedAceptar;
	}

	public void hidePopupMensajeObservaciones() {
		PopupUtils.hidePopUpGeneric(mensajeObservacionesEncargo);
	}

	//endregion

	//#region POPUP_MENSAJE_TASACION

	/**
	 * Muestra las tasaciones del encargo seleccionado
	 */
	public void showPopupTasacionEncargo(Encargo rowSelectedAceptar) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
				"Entramos en " + this.getClass().getName() + " -> showPopupTasacionEncargo()");

		// Opens the tasaciones popup for the encargo with TasacionAceptarController.
		tasacionAceptarEncargo =
				PopupUtils.showPopUpGeneric("/agro/tasclient/encargos/view/dialog/TasacionAceptarEncargo.fxml",
						new Stage(), mainApp, -1, -1, this,
						new TasacionAceptarController(), rowSelectedAceptar, true,
						"Mostrar Tasaciones", null, "init");

		this.rowSelectedAceptar = rowSelectedAceptar;
	}

	public void hidePopupTasacionEncargo() {
		PopupUtils.hidePopUpGeneric(tasacionAceptarEncargo);
	}

	//endregion

	//#region POPUP_ACEPTAR_ENCARGO

	/**
	 * Muestra el popup para aceptar 1 encargo indicado
	 */
	public void showPopupConfirmarAceptarEncargo(Encargo rowSelectedAceptar, int selectedIndexAceptar) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
				"Entramos en " + this.getClass().getName() + " -> showPopupConfirmarAceptarEncargo()");

		// Opens the single-accept confirmation without scale correction. The encargo and its row
		// position are kept for aceptarEncargo.
		popupAceptarEncargo =
				PopupUtils.showPopUpGenericNoCorrectSize("/agro/tasclient/encargos/view/dialog/EncargosDialog_Aceptar.fxml",
						new Stage(), mainApp, -1, -1, this,
						new ConfirmarController(), rowSelectedAceptar, false,
						"Aceptar Encargo", mainApp, "init");

		this.rowSelectedAceptar = rowSelectedAceptar;
		// aceptarEncargo and rechazarEncargo read this position to remove the row's key.
		this.selectedIndexAceptar = selectedIndexAceptar;

	}

	public void hidePopupCancelarAceptarEncargo() {
		PopupUtils.hidePopUpGeneric(popupAceptarEncargo);
	}

	/**
	 * Confirming sets modificarTabla, so the next item change clears every selection. The cancel
	 * variant above only closes the popup.
	 */
	public void hidePopupConfirmarAceptarEncargo() {
		PopupUtils.hidePopUpGeneric(popupAceptarEncargo);

		modificarTabla = true;
	}

	//endregion

	//#region POPUP_RECHAZAR_ENCARGO

	/**
	 * Muestra el popup para rechazar 1 encargo indicado
	 */
	public void showPopupConfirmarRechazarEncargo(Encargo rowSelectedAceptar, int selectedIndexAceptar) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
				"Entramos en " + this.getClass().getName() + " -> showPopupConfirmarRechazarEncargo()");

		// Same as the accept confirmation, with the reject dialog; the same two fields are kept.
		popupRechazarEncargo =
				PopupUtils.showPopUpGenericNoCorrectSize("/agro/tasclient/encargos/view/dialog/EncargosDialog_Rechazar.fxml",
						new Stage(), mainApp, -1, -1, this,
						new ConfirmarController(), rowSelectedAceptar, false,
						"Rechazar encargo", mainApp, "init");

		this.rowSelectedAceptar = rowSelectedAceptar;
		this.selectedIndexAceptar = selectedIndexAceptar;

	}

	public void hidePopupCancelarRechazarEncargo() {
		PopupUtils.hidePopUpGeneric(popupRechazarEncargo);
	}

	/**
	 * Same as the accept confirmation: closing it flags the next item change to clear the
	 * selection.
	 */
	public void hidePopupConfirmarRechazarEncargo() {
		PopupUtils.hidePopUpGeneric(popupRechazarEncargo);

		modificarTabla = true;
	}

	//endregion

	//#region POPUP_ACEPTAR_ENCARGOS

	/**
	 * Muestra el popup para aceptar mas de 1 encargo indicado
	 */
	@FXML
	public void showAceptarMultipleEncargos() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
				"Entramos en " + this.getClass().getName() + " -> showAceptarMultipleEncargos()");

		// Passes the live selection list, which the confirm popup reads.
		popupAceptarMultipleEncargo =
				PopupUtils.showPopUpGenericNoCorrectSize("/agro/tasclient/encargos/view/dialog/EncargosDialog_AceptarMultiple.fxml",
						new Stage(), mainApp, -1, -1, this,
						new ConfirmarController(), oLisEncargosSeleccionados, false,
						"Aceptar Encargo", mainApp, "init");

		// The refresh redraws the row styles of the ticked encargos.
		this.tablaEncargosAceptados.refresh();

	}

	public void hidePopupCancelarAceptarMultipleEncargo() {
		PopupUtils.hidePopUpGeneric(popupAceptarMultipleEncargo);
	}

	/**
	 * Closing after a bulk accept flags the next item change to clear the selection.
	 */
	@FXML
	public void hidePopupAceptarMultipleEncargo(String mensajeAviso) {
		PopupUtils.hidePopUpGeneric(popupAceptarMultipleEncargo);

		modificarTabla = true;
	}

	//endregion

	//#region POPUP_RECHAZAR_ENCARGOS

	/**
	 * Muestra el popup para rechazar mas de 1 encargo indicado
	 */
	@FXML
	public void showRechazarMultipleEncargo() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
				"Entramos en " + this.getClass().getName() + " -> showRechazarMultipleEncargo()");

		// Passes the live selection list to the multi-reject dialog.
		popupRechazarMultipleEncargo =
				PopupUtils.showPopUpGenericNoCorrectSize("/agro/tasclient/encargos/view/dialog/EncargosDialog_RechazarMultiple.fxml",
						new Stage(), mainApp, -1, -1, this,
						new ConfirmarController(), oLisEncargosSeleccionados, false,
						"Rechazar Encargos", mainApp, "init");

		this.tablaEncargosAceptados.refresh();

	}

	/**
	 * Cancelling the multi-reject popup also sets modificarTabla. Closing through
	 * hidePopupRechazarMultipleEncargo below does not.
	 */
	public void hidePopupCancelarRechazarMultipleEncargo() {
		PopupUtils.hidePopUpGeneric(popupRechazarMultipleEncargo);

		modificarTabla = true;
	}

	@FXML
	public void hidePopupRechazarMultipleEncargo(String mensajeAviso) {
		PopupUtils.hidePopUpGeneric(popupRechazarMultipleEncargo);
	}

	//endregion

	//#region POPUP_DESCARGAR_ENCARGO

	/**
	 * Muestra el popup para confirmar la descarga de un encargo
	 */
	public void showPopupConfirmarDescargarEncargo(Encargo rowSelectedAceptar) {

		try {
			// Builds the Stage by hand instead of through PopupUtils: it loads the FXML, adds drag
			// handlers, makes the window modal to the primary stage and undecorated, and sizes the
			// scene by escala.
			FXMLLoader loader = new FXMLLoader();
			this.rowSelectedAceptar = rowSelectedAceptar;
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/encargos/view/dialog/confirmarDescargarEncargo.fxml"));

			VBox page = (VBox) loader.load();

			popupConfirmarDescargarEncargo = new Stage();
			popupConfirmarDescargarEncargo.setTitle("Descarga Encargo");
			popupConfirmarDescargarEncargo.centerOnScreen();

			// Desplazamiento del raton respecto a la ventana, para poder arrastrarla
			final Point punto = MouseInfo.getPointerInfo().getLocation();
			// The press stores the offset from pointer to window, and each drag places the window
			// at pointer plus offset, so it moves with the pointer. Example: window x 100 pressed
			// at screen x 130 gives an offset of -30; dragging to 200 moves the window to 170.
			page.setOnMousePressed(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					punto.x = ((int) popupConfirmarDescargarEncargo.getX()) - ((int) event.getScreenX());
					punto.y = ((int) popupConfirmarDescargarEncargo.getY()) - ((int) event.getScreenY());

				}

			});

			page.setOnMouseDragged(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {

					popupConfirmarDescargarEncargo.setX(event.getScreenX() + punto.x);
					popupConfirmarDescargarEncargo.setY(event.getScreenY() + punto.y);

				}
			});

			// WINDOW_MODAL blocks input to the primary stage while the popup is open.
			popupConfirmarDescargarEncargo.initModality(Modality.WINDOW_MODAL);

			popupConfirmarDescargarEncargo.initOwner(mainApp.getPrimaryStage());
			popupConfirmarDescargarEncargo.setResizable(false);
			popupConfirmarDescargarEncargo.initStyle(StageStyle.UNDECORATED);

			// Tamaño ajustado a la escala
			Scene scene = new Scene(page, (page.getPrefWidth() * getEscala()), (page.getPrefHeight() * getEscala()));

			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			popupConfirmarDescargarEncargo.setScene(scene);

			// The controller gets this controller and the encargo only after the scene exists, and
			// the popup is shown last.
			ConfirmarController controller = loader.getController();
			controller.init(this, rowSelectedAceptar, false);
			popupConfirmarDescargarEncargo.show();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// Cierra el mensaje de confirmacion de descarga de encargo
	public void hidePopupConfirmarDescargarEncargo() {
		PopupUtils.hidePopUpGeneric(popupConfirmarDescargarEncargo);
	}

	//endregion

	//#region POPUP_CANCELAR_ENCARGO

	// Muestra el popup de confirmacion de cancelacion de encargo aceptado
	public void showPopupConfirmarCancelarEncargo(Encargo rowSelectedAceptar) {

		try {
			FXMLLoader loader = new FXMLLoader();
			this.rowSelectedAceptar = rowSelectedAceptar;
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/encargos/view/dialog/confirmarCancelarEncargo.fxml"));

			VBox page = (VBox) loader.load();

			// Unlike the download confirmation, the content is scaled by a Scale transform as well
			// as the scene size, and the window keeps its decorations.
			Scale scale = new Scale(getEscala(), getEscala());
			page.getTransforms().add(scale);

			popupCancelarEncargo = new Stage();
			popupCancelarEncargo.setTitle("Cancelar Encargo");
			popupCancelarEncargo.centerOnScreen();

			// Desplazamiento del raton respecto a la ventana, para poder arrastrarla
			final Point punto = MouseInfo.getPointerInfo().getLocation();
			// The same drag pattern as the download confirmation.
			page.setOnMousePressed(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					punto.x = ((int) popupCancelarEncargo.getX()) - ((int) event.getScreenX());
					punto.y = ((int) popupCancelarEncargo.getY()) - ((int) event.getScreenY());

				}

			});

			page.setOnMouseDragged(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {

					popupCancelarEncargo.setX(event.getScreenX() + punto.x);
					popupCancelarEncargo.setY(event.getScreenY() + punto.y);

				}
			});

			popupCancelarEncargo.initModality(Modality.WINDOW_MODAL);

			popupCancelarEncargo.initOwner(mainApp.getPrimaryStage());
			popupCancelarEncargo.setResizable(false);

			Scene scene = new Scene(page, (page.getPrefWidth() * getEscala()), (page.getPrefHeight() * getEscala()));
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			popupCancelarEncargo.setScene(scene);

			ConfirmarController controller = loader.getController();
			controller.init(this, rowSelectedAceptar, false);
			popupCancelarEncargo.show();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// Cierra el mensaje de confirmacion de cancelacion de encargo aceptado
	public void hidePopupConfirmarCancelarEncargo() {
		PopupUtils.hidePopUpGeneric(popupCancelarEncargo);
	}
	//endregion

	// Utilizado para cerrar los popup previos lanzados
	public void closePopup() {

		// Closes each popup whose Stage was ever created. The accept and reject confirm variants
		// also set modificarTabla as a side effect.
		if (popupAceptarEncargo != null)
			hidePopupConfirmarAceptarEncargo();

		if (popupRechazarEncargo != null)
			hidePopupConfirmarRechazarEncargo();

		if (popupAceptarMultipleEncargo != null)
			hidePopupAceptarMultipleEncargo("");

		if (popupRechazarMultipleEncargo != null)
			hidePopupRechazarMultipleEncargo("");

		if (popupDescargarEncargo != null)
			hidePopupDescargarEncargo();

		if (popupCancelarEncargo != null)
			hidePopupConfirmarCancelarEncargo();

	}

	//#region TABLA_ENCARGOS_DESCARGA

	/**
	 * Carga la tabla resumen con los datos de las parcelas de los encargos "por descargar"
	 */
	private void loadTablaResumenPorDescargar() {
		// Sorts by descargaPdte in reverse natural order before binding. "Pdte.Descarga" sorts
		// above "Descargada (yo)" because 'P' comes after 'D', so pending parcels are listed
		// first.
		Comparator<Parcelas> comparator = Comparator.comparing(Parcelas::getDescargaPdte);
		oListEncargosDescargar.sort(comparator.reversed());
		this.tablaEncargosDescargar.setItems(oListEncargosDescargar);
		// Applies the filter to the download table again after the sort.
		TableFilter.forTableView(tablaEncargosDescargar).apply();

	}

	//endregion

    private void addColumnSeleccionarDescargar(TableView<Parcelas> tableViewDescargar) {
        // The header pairs the "SELEC. TODAS" label with headerCheckBoxDownload... the download
        // header checkbox; createSeleccionarDescargarCell builds each row's checkbox cell.
        HBox headerSorDescargar = new HBox();
        Label headerLabel = new Label("SELEC.\n TODAS  ");
        headerSorDescargar.getChildren().addAll(headerLabel, headerCheckBoxDescargar);
        headerSorDescargar.setSpacing(5);
        headerLabel.setStyle("-fx-font-size: 10; -fx-text-alignment: CENTER;");
        descargarSeleccionar = new TableColumn<>(" ");
        descargarSeleccionar.setGraphic(headerSorDescargar);
        descargarSeleccionar.setReorderable(false);
        descargarSeleccionar.setMinWidth(75);
        descargarSeleccionar.setPrefWidth(75);
        descargarSeleccionar.setCellValueFactory(features -> valueSeleccionarDescargar(features));
        descargarSeleccionar.setCellFactory(column -> createSeleccionarDescargarCell(headerSorDescargar,
                tableViewDescargar, column));
        descargarSeleccionar.setSortable(false);
        // Selected rows are highlighted; rows pending download are shown in bold
        tablaEncargosDescargar.setRowFactory(tv -> {
            // Row factory for the download table. A ticked parcel gets the green class, bold text
            // and an inline background that depends on MainApp.estiloSeleccionado.
            TableRow row = new TableRow<Parcelas>() {
                @Override
                protected void updateItem(Parcelas item, boolean empty) {
                    super.updateItem(item, empty);

                    if ((item != null) && (item.isSeleccionar())) {
                        getStyleClass().remove("fondoColorPrincipal");
                        getStyleClass().add("fondoColorVerde3");
                        if (MainApp.estiloSeleccionado == 2) {
                            setStyle(" -fx-font-weight: bold;  -fx-background-color: #BBBBAA;");
                        } else {
                            setStyle(" -fx-font-weight: bold;  -fx-background-color: #D6EEDD;");
                        }
                    } else {
                        getStyleClass().removeAll("fondoColorVerde3");
                        // An unticked parcel still pending download is bold, so pending rows stand
                        // out from downloaded ones.
                        if ((item != null) && (item.getDescargaPdte().equals("Pdte.Descarga"))) {
                            setStyle(" -fx-font-weight: bold; ");
                        } else {
                            setStyle("");
                        }
                    }
                }
            };
            return row;
        });
    }

    private void addColumnEstadoDescargar(TableView<Parcelas> tableViewDescargar) {
        // Shows descargaPdte through ButtonEstadoEncargoCell, which receives this controller.
        estadoEncargo = new TableColumn<>("ESTADO");
        estadoEncargo.setId("Estado");
        estadoEncargo.setMinWidth(120);
        estadoEncargo.setPrefWidth(120);
        estadoEncargo.setSortable(true);
        estadoEncargo.setEditable(false);
        estadoEncargo.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> p) {
                        return new SimpleStringProperty(p.getValue().getDescargaPdte());
                    }
                });
        estadoEncargo.setCellFactory(new Callback<TableColumn<Parcelas, String>, TableCell<Parcelas, String>>() {
            @Override
            public TableCell<Parcelas, String> call(TableColumn<Parcelas, String> param) {
                ButtonEstadoEncargoCell cell = new ButtonEstadoEncargoCell(tableViewDescargar);
                cell.setController(EncargosControllerInstance);
                return cell;
            }
        });
    }

    private void addColumnEncargoDescargar(TableView<Parcelas> tableViewDescargar) {
        // The download text columns share one pattern: read-only, a value factory reading the
        // parcel, and a static edit handler that writes back.
        descargarEncargo = new TableColumn<>("ENCARGO");
        descargarEncargo.setId("Encargo");
        descargarEncargo.setMinWidth(110);
        descargarEncargo.setPrefWidth(110);
        descargarEncargo.setSortable(true);
        descargarEncargo.setEditable(false);
        descargarEncargo.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> p) {
                        return new SimpleStringProperty(p.getValue().getEncargo());
                    }
                });

        descargarEncargo.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());

        descargarEncargo.setOnEditCommit(event -> editEncargoDescargar(event));
    }

    private void addColumnTasacionDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarTasacion = new TableColumn<>("");
        descargarTasacion.setMinWidth(50);
        descargarTasacion.setPrefWidth(50);
        descargarTasacion
                .setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, Boolean>, ObservableValue<Boolean>>() {

                    @Override
                    public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<Parcelas, Boolean> features) {
                        // The value is non-null only when the parcel has an insured name;
                        // otherwise the cell gets null and ButtonTasacionEncargoDescargarCell
                        // decides what to draw.
                        if (!features.getValue().getNombreAsegurado().isEmpty()) {
                            return new SimpleBooleanProperty((features.getValue() != null));
                        } else {
                            return null;
                        }
                    }
                });

        descargarTasacion.setCellFactory(
                new Callback<TableColumn<Parcelas, Boolean>, TableCell<Parcelas, Boolean>>() {
                    @Override
                    public TableCell<Parcelas, Boolean> call(TableColumn<Parcelas, Boolean> param) {
                        ButtonTasacionEncargoDescargarCell cell = new ButtonTasacionEncargoDescargarCell(tableViewDescargar);
                        cell.setController(EncargosControllerInstance);
                        return cell;
                    }
                });
    }

    private void addColumnfAsigDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarFAsig = new TableColumn<>("FEC.ASIG");
        descargarFAsig.setMinWidth(95);
        descargarFAsig.setPrefWidth(95);
        descargarFAsig.setSortable(true);
        descargarFAsig.setEditable(false);
        descargarFAsig.setCellValueFactory(
                (TableColumn.CellDataFeatures<Parcelas, LocalDate> p) -> {
                    return new SimpleObjectProperty<LocalDate>(p.getValue().getFechaAsig());
                });

        // Same dd/MM/yyyy converter as the acceptance date column; unparsable text gives null.
        descargarFAsig.setCellFactory(TextFieldTableCell.forTableColumn(
                new StringConverter<LocalDate>() {
            @Override
            public String toString(LocalDate object) {
                if (object == null) {
                    return "";
                }
                return object.format(
                        DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            }

            @Override
            public LocalDate fromString(String string) {
                try {
                    return LocalDate.parse(string, dateFormat);
                } catch (DateTimeParseException exception) {
                    return null;
                }
            }
        }));

        descargarFAsig.setOnEditCommit(event -> editfAsigDescargar(event));
    }

    private void addColumnRefDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarRef = new TableColumn<>("REF");
        descargarRef.setMinWidth(90);
        descargarRef.setPrefWidth(90);
        descargarRef.setSortable(true);
        descargarRef.setEditable(false);
        descargarRef
                .setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                        return new SimpleStringProperty(features.getValue().getReferencia());
                    }
                });
        descargarRef.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        descargarRef.setOnEditCommit(event -> editRefDescargar(event));
    }

    private void addColumnPeritoDescargaDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarPeritoDescarga = new TableColumn<>("PERITO DESCARGA");
        descargarPeritoDescarga.setMinWidth(180);
        descargarPeritoDescarga.setPrefWidth(180);
        descargarPeritoDescarga.setSortable(true);
        descargarPeritoDescarga.setEditable(false);
        descargarPeritoDescarga
                .setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> param) {
                        return new SimpleStringProperty(param.getValue().getPeritoDescarga());
                    }
                });
        descargarPeritoDescarga.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        descargarPeritoDescarga.setOnEditCommit(event -> editPeritoDescargaDescargar(event));
    }

    private void addColumnPlanDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarPlan = new TableColumn<>("PLAN");
        descargarPlan.setMinWidth(50);
        descargarPlan.setPrefWidth(50);
        descargarPlan.setSortable(true);
        descargarPlan.setEditable(false);
        descargarPlan
                .setCellValueFactory(features -> valuePlanDescargar(features));
        // Integer converter: toString to display, Integer.parseInt to parse.
        descargarPlan.setCellFactory(TextFieldTableCell.forTableColumn(
                new StringConverter<Integer>() {
            @Override
            public String toString(Integer object) {
                return object.toString();
            }

            @Override
            public Integer fromString(String string) {
                return Integer.parseInt(string);
            }
        }));

        descargarPlan.setOnEditCommit(event -> editPlanDescargar(event));
    }

    private void addColumnLineaDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarLinea = new TableColumn<>("LINEA");
        descargarLinea.setMinWidth(90);
        descargarLinea.setPrefWidth(90);
        descargarLinea.setSortable(true);
        descargarLinea.setEditable(false);
        descargarLinea
                .setCellValueFactory(features -> valueLineaDescargar(features));
        descargarLinea.setCellFactory(TextFieldTableCell.forTableColumn(
                new StringConverter<Integer>() {
            @Override
            public String toString(Integer object) {
                return object.toString();
            }

            @Override
            public Integer fromString(String string) {
                return Integer.parseInt(string);
            }
        }));

        descargarLinea.setOnEditCommit(event -> editLineaDescargar(event));
    }

    private void addColumnHojaDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarHoja = new TableColumn<>("HOJA");
        descargarHoja.setMinWidth(50);
        descargarHoja.setPrefWidth(50);
        descargarHoja.setSortable(true);
        descargarHoja.setEditable(false);
        descargarHoja
                .setCellValueFactory(features -> valueHojaDescargar(features));
        descargarHoja.setCellFactory(TextFieldTableCell.forTableColumn(
                new StringConverter<Integer>() {
            @Override
            public String toString(Integer object) {
                return object.toString();
            }

            @Override
            public Integer fromString(String string) {
                return Integer.parseInt(string);
            }
        }));

        descargarHoja.setOnEditCommit(event -> editHojaDescargar(event));
    }

    private void addColumnParDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarPar = new TableColumn<>("PAR");
        descargarPar.setMinWidth(50);
        descargarPar.setPrefWidth(50);
        descargarPar.setSortable(true);
        descargarPar.setEditable(false);
        descargarPar.setCellValueFactory(features -> valueParDescargar(features));
        descargarPar.setCellFactory(TextFieldTableCell.forTableColumn(
                new StringConverter<Integer>() {
            @Override
            public String toString(Integer object) {
                return object.toString();
            }

            @Override
            public Integer fromString(String string) {
                return Integer.parseInt(string);
            }
        }));
        descargarPar.setOnEditCommit(event -> editParDescargar(event));
    }

    private void addColumnTipoCapitalDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarTipoCapital = new TableColumn<>("T.CAP");
        descargarTipoCapital.setMinWidth(135);
        descargarTipoCapital.setPrefWidth(135);
        descargarTipoCapital.setSortable(true);
        descargarTipoCapital.setEditable(false);
        descargarTipoCapital
                .setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> param) {
                        return new SimpleStringProperty(param.getValue().getTipoCapital());
                    }
                });
        descargarTipoCapital.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        descargarTipoCapital.setOnEditCommit(event -> editTipoCapitalDescargar(event));
    }

    private void addColumnRiesgoDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarRiesgo = new TableColumn<>("RIESGO");
        descargarRiesgo.setMinWidth(150);
        descargarRiesgo.setPrefWidth(150);
        descargarRiesgo.setSortable(true);
        descargarRiesgo.setEditable(false);
        descargarRiesgo
                .setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                        return new SimpleStringProperty(features.getValue().getRiesgo());
                    }
                });
        // Shows each ";"-separated risk as its first two "-"-separated parts, one per line
        descargarRiesgo.setCellFactory(TextFieldTableCell.forTableColumn(
                new StringConverter<String>() {
            @Override
            public String toString(String object) {
                // Builds one line per ";" piece. Example: "R1-Granizo-x;R2;" is shown as
                // "R1-Granizo\n". The first piece keeps its first two "-" parts, and "R2", which
                // has no "-", is dropped.
                String strRiesgo = "";
                String strRiesgoTemp = "";
                String strAppend = "";

                if (object.split(";").length > 0) {
                    strRiesgoTemp = object;

                    for (int i = 0; i < strRiesgoTemp.split(";").length; i++) {
                        if ((strRiesgoTemp.split(";")[i].split("-").length > 1)) {
                            strAppend = strRiesgoTemp.split(";")[i].split("-")[0] + "-"
                                    + strRiesgoTemp.split(";")[i].split("-")[1];
                            strRiesgo = strRiesgo + strAppend + "\n";
                        }
                    }
                }

                return strRiesgo;
            }

            @Override
            public String fromString(String string) {
                return string;
            }
        }));
        descargarRiesgo.setOnEditCommit(event -> editRiesgoDescargar(event));
    }

    private void addColumnfOcurDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarFOcur = new TableColumn<>("FEC.OCUR");
        descargarFOcur.setMinWidth(95);
        descargarFOcur.setPrefWidth(95);
        descargarFOcur.setSortable(true);
        descargarFOcur.setEditable(false);
        descargarFOcur
                .setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                        return new SimpleStringProperty(features.getValue().getFechaOcur());
                    }
                });
        // The occurrence date string is shown as stored, one date per line.
        descargarFOcur.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        descargarFOcur.setOnEditCommit(event -> editfOcurDescargar(event));
    }

    private void addColumnCultivoDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarCultivo = new TableColumn<>("CULTIVO");
        descargarCultivo.setMinWidth(120);
        descargarCultivo.setPrefWidth(120);
        descargarCultivo.setSortable(true);
        descargarCultivo.setEditable(false);
        descargarCultivo
                .setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                        return new SimpleStringProperty(features.getValue().getCultivo());
                    }
                });
        descargarCultivo.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        descargarCultivo.setOnEditCommit(event -> editCultivoDescargar(event));
    }

    private void addColumnSIGPACDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarSIGPAC = new TableColumn<>("SIGPAC");
        descargarSIGPAC.setMinWidth(150);
        descargarSIGPAC.setPrefWidth(150);
        descargarSIGPAC.setSortable(true);
        descargarSIGPAC.setEditable(false);
        descargarSIGPAC
                .setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                        return new SimpleStringProperty(features.getValue().getSIGPAC());
                    }
                });
        descargarSIGPAC.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        descargarSIGPAC.setOnEditCommit(event -> editSIGPACDescargar(event));
    }

    private void addColumnSupDescargar(TableView<Parcelas> tableViewDescargar) {
        decargarSup = new TableColumn<>("SUP");
        decargarSup.setMinWidth(70);
        decargarSup.setPrefWidth(70);
        decargarSup.setSortable(true);
        decargarSup.setEditable(false);
        decargarSup.setCellValueFactory(features -> valueSupDescargar(features));
        // Surface shown through Formatos.formatearSalidaNumero and parsed back with
        // Double.parseDouble.
        decargarSup.setCellFactory(TextFieldTableCell.forTableColumn(
                new StringConverter<Double>() {
            @Override
            public String toString(Double object) {
                return Formatos.formatearSalidaNumero(object);
            }

            @Override
            public Double fromString(String string) {
                return Double.parseDouble(string);
            }

        }));
        decargarSup.setOnEditCommit(event -> editSupDescargar(event));
    }

	private void addColumnProdDescargar(TableView<Parcelas> table) {
		descargarProd = new TableColumn<>("PROD");

		descargarProd.setMinWidth(70);
		descargarProd.setPrefWidth(70);
		descargarProd.setSortable(true);
		descargarProd.setEditable(false);
		descargarProd.setCellValueFactory(features -> valueProdDescargar(features));
		// Production uses the same formatting; its converter parses with Double.valueOf.
		descargarProd.setCellFactory(TextFieldTableCell.forTableColumn(new StringConverter<Double>() {
			@Override
			public String toString(final Double object) {
				return Formatos.formatearSalidaNumero(object);
			}

			@Override
			public Double fromString(final String string) {
				return Double.valueOf(string);
			}
		}));
		descargarProd.setOnEditCommit(event -> editProdDescargar(event));
	}
	
	private void addColumnTelefDescargar(TableView<Parcelas> table) {
		descargarTelef = new TableColumn<>("TELEF");

		descargarTelef.setMinWidth(250);
		descargarTelef.setPrefWidth(250);
		descargarTelef.setSortable(true);
		descargarTelef.setEditable(false);
		descargarTelef.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(final TableColumn.CellDataFeatures<Parcelas, String> param) {
				return new SimpleStringProperty(param.getValue().getTelefono());
			}
		});
		// Phones are shown as the "|"-joined string built in loadDatos.
		descargarTelef.setCellFactory(TextFieldTableCell.forTableColumn());
		descargarTelef.setOnEditCommit(event -> editTelefonoDescargar(event));
	}

	private void addColumnDescargaDescargar(final TableView<Parcelas> table) {
		// Every non-null row gets true, so each row draws a ButtonDescargaEncargoDescargarCell
		// with this controller.
		descargarDescarga = new TableColumn<>("");

		descargarDescarga.setMinWidth(70);
		descargarDescarga.setPrefWidth(70);
		descargarDescarga.setSortable(true);
		descargarDescarga.setCellValueFactory(
				new Callback<TableColumn.CellDataFeatures<Parcelas, Boolean>, ObservableValue<Boolean>>() {
					@Override
					public ObservableValue<Boolean> call(
							final TableColumn.CellDataFeatures<Parcelas, Boolean> features) {
						return new SimpleBooleanProperty(features.getValue() != null);
					}
				});
		descargarDescarga.setCellFactory(new Callback<TableColumn<Parcelas, Boolean>, TableCell<Parcelas, Boolean>>() {
			@Override
			public TableCell<Parcelas, Boolean> call(final TableColumn<Parcelas, Boolean> param) {
				final ButtonDescargaEncargoDescargarCell descargarCell = new ButtonDescargaEncargoDescargarCell(table);
				descargarCell.setController(EncargosControllerInstance);
				return descargarCell;
			}
		});
	}

	public void showPopupTasacionEncargoDescargar(Parcelas parcela) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Entramos en " + this.getClass()
				.getName() + " -> showPopupTasacionEncargoDescargar()");
		// Opens the tasación popup for one parcel through PopupUtils, and keeps the Stage for
		// hidePopupTasacionEncargoDescargar.
		tasacionDescargarEncargo = PopupUtils.showPopUpGeneric(
                "/agro/tasclient/encargos/view/dialog/TasacionDescargarEncargo.fxml",
                new Stage(),
                mainApp,
                -1,
                -1,
                this,
                new TasacionDescargarController(),
                parcela,
                true,
                "Descargar Tasación",
                null,
                "init"
        );	
	}

	public void hidePopupTasacionEncargoDescargar() {
		PopupUtils.hidePopUpGeneric(tasacionDescargarEncargo);
	}

	/**
	 * Builds the confirmation popup for the parcels in keyDescargar. The
	 * text names at most two distinct encargos, then adds "..." once.
	 */
	@FXML
	public void showDescargarMultipleEncargos() {
		try {
			boolean frutales = false;
			FXMLLoader fxmlLoader = new FXMLLoader();
			// The prefix holds the count. With 3 parcels the text starts "3 parcelas seleccionadas
			// de los encargos: " and the codes are joined with " | ".
			StringJoiner nombreEncargos = new StringJoiner(" | ",
					this.getKeyDescargar().size() + " parcelas seleccionadas de los encargos: ", "");
			StringJoiner encargosYaDescargados = new StringJoiner(", ", "", "");
			Integer vecesComparado = 0;
			int index = 0;
			// Example: keys from encargos A, A, B, C, D give "A | B | ...". A and B fill the two
			// name slots, the repeated A is skipped, C adds "..." and D is left out because "..."
			// is already present.
			for (index = 0; index < this.getKeyDescargar().size(); index++) {
				// An encargo counts as listed only when its code is one of the codes already joined
				// after the prefix, so a code inside a longer one is still added.
				if (!(" | " + nombreEncargos.toString().substring(nombreEncargos.toString().indexOf(": ") + 2) + " | ").contains(
						" | " + this.getKeyDescargar().get(index).getEncargo() + " | ")) {
					// With no names joined yet, the substring after ": " is empty, so the first
					// code is always added.
					if (vecesComparado < 2) {
						nombreEncargos.add(
								this.getKeyDescargar().get(index).getEncargo());
						vecesComparado++;
					} else if (vecesComparado == 2 && !nombreEncargos.toString().contains("...")) {
						nombreEncargos.add("...");
					}
					// frutales is checked for each parcel whose encargo code is not yet among the
					// listed names. A line of 300 turns it on.
					if (this.getKeyDescargar().get(index).getLinea() == 300) {
						frutales = true;
					}
				}
				// Parcels already marked "Descargada (yo)" are collected as a comma list for the
				// popup; an encargo can appear once per parcel.
				if (Utils.stringNullCheck(this.getKeyDescargar().get(index).getDescargaPdte())
						.equals("Descargada (yo)")) {
					encargosYaDescargados.add(this.getKeyDescargar().get(index).getEncargo());
				}

			}
			// The popup Stage is built by hand, like the confirmation popups: modal to the primary
			// stage, undecorated and draggable.
			fxmlLoader.setLocation(MainApp.class
					.getResource("/agro/tasclient/encargos/view/dialog/EncargosDialog_Descargar.fxml"));
			AnchorPane popupDescargarEncargosPane = (AnchorPane) fxmlLoader.load();
			popupDescargarEncargo = new Stage();
			popupDescargarEncargo.setX(50);
			popupDescargarEncargo.setY(800 - 200);
			popupDescargarEncargo.centerOnScreen();
			final Point anchorPoint = MouseInfo.getPointerInfo().getLocation();
			popupDescargarEncargosPane.setOnMousePressed(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					anchorPoint.x = ((int) popupDescargarEncargo.getX()) - ((int) event.getScreenX());
					anchorPoint.y = ((int) popupDescargarEncargo.getY()) - ((int) event.getScreenY());
				}
			});

			popupDescargarEncargosPane.setOnMouseDragged(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					popupDescargarEncargo.setX(event.getScreenX() + anchorPoint.x);
					popupDescargarEncargo.setY(event.getScreenY() + anchorPoint.y);
				}
			});
			popupDescargarEncargo.initModality(Modality.WINDOW_MODAL);
			popupDescargarEncargo.initOwner(mainApp.getPrimaryStage());
			popupDescargarEncargo.setResizable(false);
			popupDescargarEncargo.initStyle(StageStyle.UNDECORATED);

			// The scene takes the FXML preferred size times escala, divided by 2.2 for width and 5
			// for height. Example: pref 1100 by 1000 at escala 1 gives 500 by 200.
			Scene scene = new Scene(popupDescargarEncargosPane,
					popupDescargarEncargosPane.getPrefWidth() * getEscala() / 2.2,
					popupDescargarEncargosPane.getPrefHeight() * getEscala() / 5);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			popupDescargarEncargo.setScene(scene);

			final ConfirmarController confirmarController = fxmlLoader.getController();
			// The controller's checkbox and label are set after init. The frutales box is enabled
			// and ticked only when a line-300 parcel was found, and disabled and clear otherwise.
			confirmarController.init(this, false);
			confirmarController.descargaSeleccion.setText(nombreEncargos.toString());
			confirmarController.setEncargosYaDescargados(encargosYaDescargados);
			confirmarController.frutales.setDisable(true);
			confirmarController.frutales.setSelected(false);
			if (frutales != false) {
				confirmarController.frutales.setDisable(false);
				confirmarController.frutales.setSelected(true);
			}
			popupDescargarEncargo.show();
			tablaEncargosDescargar.refresh();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@FXML
	public void showDescargarEncargo(Parcelas encargo) {
		try {
			// Single-parcel variant of the popup: fixed text, and the frutales box set from this
			// parcel's line alone.
			int frutales = encargo.getLinea() == 300 ? 1 : 0;
			String aux = "Una parcela seleccionada del encargo: " + encargo.getEncargo();
			FXMLLoader fxmlLoader = new FXMLLoader();
			StringJoiner encargosYaDescargados = new StringJoiner(", ", "", "");
			// The already-downloaded list holds at most this one encargo code.
			if (Utils.stringNullCheck(encargo.getDescargaPdte()).equals("Descargada (yo)")) {
				encargosYaDescargados.add(encargo.getEncargo());
			}
			fxmlLoader.setLocation(MainApp.class
					.getResource("/agro/tasclient/encargos/view/dialog/EncargosDialog_Descargar.fxml"));
			AnchorPane popupDescargarEncargosPane = (AnchorPane) fxmlLoader.load();
			popupDescargarEncargo = new Stage();
			popupDescargarEncargo.setX(50);
			// The popup is built and sized the same way as in the bulk variant.
			popupDescargarEncargo.setY(800 - 100);
			popupDescargarEncargo.centerOnScreen();
			final Point anchorPoint = MouseInfo.getPointerInfo().getLocation();
			popupDescargarEncargosPane.setOnMousePressed(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					anchorPoint.x = ((int) popupDescargarEncargo.getX()) - ((int) event.getScreenX());
					anchorPoint.y = ((int) popupDescargarEncargo.getY()) - ((int) event.getScreenY());
				}
			});

			popupDescargarEncargosPane.setOnMouseDragged(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					popupDescargarEncargo.setX(event.getScreenX() + anchorPoint.x);
					popupDescargarEncargo.setY(event.getScreenY() + anchorPoint.y);
				}
			});
			popupDescargarEncargo.initModality(Modality.WINDOW_MODAL);
			popupDescargarEncargo.initOwner(mainApp.getPrimaryStage());
			popupDescargarEncargo.setResizable(false);
			popupDescargarEncargo.initStyle(StageStyle.UNDECORATED);

			Scene scene = new Scene(popupDescargarEncargosPane,
					popupDescargarEncargosPane.getPrefWidth() * getEscala() / 2.2,
					popupDescargarEncargosPane.getPrefHeight() * getEscala() / 5);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			popupDescargarEncargo.setScene(scene);

			final ConfirmarController confirmarController = fxmlLoader.getController();
			confirmarController.init(this, false);
			confirmarController.descargaSeleccion.setText(aux);
			confirmarController.setEncargosYaDescargados(encargosYaDescargados);

			confirmarController.frutales.setDisable(true);
			confirmarController.frutales.setSelected(false);
			if (frutales != 0) {
				confirmarController.frutales.setDisable(false);
				confirmarController.frutales.setSelected(true);
			}
			popupDescargarEncargo.show();
			tablaEncargosDescargar.refresh();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns null without calling the service when the plan or hoja de campo is null, or the
	 * referencia or NIF is blank.
	 */
	public Integer comprobarEstadoHojaCampo (Integer plan, String referencia, String nif, Integer hojaCampo) {
		Integer estado=null;
		if(plan!=null&&StringUtils.isNotBlank(referencia)&&StringUtils.isNotBlank(nif)&&hojaCampo!=null) {
			
			// A new EntornoService is created for each call; the service returns the state for the
			// plan, reference, NIF and field sheet.
			EntornoService entornoService= new EntornoService();
			
			estado = entornoService.obtenerEstadoTasacion(plan, referencia, nif, hojaCampo);
		}
		return estado;
	}

	@FXML
	public void hidePopupDescargarEncargo() {
		PopupUtils.hidePopUpGeneric(popupDescargarEncargo);
	}

	@FXML
	public void showDescargandoEncargo() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Entramos en " + this.getClass()
				.getName() + " -> showDescargandoEncargo()");
		try {
			// The confirm popup closes and the TransactionManager singleton is closed before the
			// background work starts.
			hidePopupDescargarEncargo();
			TransactionManager.INSTANCE.close();

			// The Task waits one second, runs descargandoEncargo, then closes the
			// TransactionManager again. mainApp.taskProgressBar runs the Task. descargandoEncargo
			// posts all of its UI work through Platform.runLater, so it can run off the FX thread.
			Task descargandoEncargo = new Task<Void>() {
				@Override
				protected Void call() throws Exception {
					Thread.sleep(1000);
					descargandoEncargo();

					TransactionManager.INSTANCE.close();

					return null;
				}
			};

			mainApp.taskProgressBar(descargandoEncargo);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the selected parcels, then either shows an error message or marks the downloaded
	 * parcels, updates the dashboard counters and clears the selection. Its popups go through
	 * Platform.runLater so they are created on the FX application thread.
	 */
	private void descargandoEncargo() {
		// Traces the code of each parcel being sent.
		oListDescargasSeleccionadas.stream().forEach(x -> Utils.printTrace(LOGGER,
				ConstantesEntorno.Trazas.DEBUG.getTipo(), "ENCARGO: " + x.getEncargo()));

		// Counters start from a fresh summary read from the service.
		final EncargosDashboard encargosDashboard = dashboardController.getServicioDashboard()
				.obtenerDatosEncargosDashboard();

		boolean dato = false;
		boolean datoTrue = false;
		// Reset before the call, so a thrown exception leaves it null instead of holding the
		// previous response.
		objetoWebService = null;

		try {
			objetoWebService = encargosService.actualizarParcelasDescargarXML(oListDescargasSeleccionadas);
		} catch (Exception ex) {
			
			// Shows the exception message in a popup on the FX thread and traces the error.
			Platform.runLater(() -> popupDescargandoEncargo = PopupUtils.showPopUpGeneric(
                    "/agro/tasclient/encargos/view/dialog/MensajeEncargo.fxml",
                    new Stage(),
					mainApp,
					-1,
					-1,
                    this,
                    new MensajeController(),
                    ex.getMessage(),
                    false,
                    "Mensaje Encargo",
                    null,
                    "init"
            ));

			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),"ERROR en encargosService.actualizarParcelasDescargarXML: " + ex);
		}
		if (!(objetoWebService instanceof ResponseDescargaDocumentos)
				|| !Utils.stringCompareWithNullCheck(MainApp.estadoDescargaEncargos, "200")) {
			// A String result is shown as the message. Any other result, null or a response with
			// another stored status, shows "Internal Server Error".
			final String mensajeEncargoPopUp = objetoWebService instanceof String ? (String) objetoWebService
					: "Internal Server Error";
			// The popup text is the String result when there is one, otherwise "Internal Server
			// Error".
			Platform.runLater(new Runnable() {
				@Override
				public void run() {

					mensajeAceptarEncargo = PopupUtils.showPopUpGeneric(
                            "/agro/tasclient/encargos/view/dialog/MensajeEncargo.fxml",
                            new Stage(),
							mainApp,
							-1,
							-1,
                            getEncargosController(),
                            new MensajeController(),
                            mensajeEncargoPopUp,
                            false,
                            "Mensaje Encargo",
                            null,
                            "init"
                    );
				}
			});
		} else {

			// Only parcels without an incident count. For each one still "Pdte.Descarga",
			// documentos_descargar drops by 1, the surface drops by the parcel's surface rounded
			// to two decimals, and its row becomes "Descargada (yo)". Example: 12.5 minus 2.345
			// gives 10.155, which rounds to 10.16.
			for (Parcelas parcela : oListDescargasSeleccionadas) {
				if (esParcelaDescargada(parcela, (ResponseDescargaDocumentos) objetoWebService)) {
					if ("Pdte.Descarga".equals(parcela.getDescargaPdte())) {
						datoTrue = true;
						dato = true;
						encargosDashboard.setDocumentos_descargar(encargosDashboard.getDocumentos_descargar() - 1);
						encargosDashboard.setSuperficie_descargar(Math.round((
                                        encargosDashboard.getSuperficie_descargar() - parcela.getSuperficie()
                                ) * 100
                        ) / 100d);
						// Looks up the row with indexOf, which relies on Parcelas.equals, and
						// updates that entry.
						oListEncargosDescargar.get(oListEncargosDescargar.indexOf(parcela))
								.setDescargaPdte("Descargada (yo)");

					}

					// datoTrue is set only for a parcel changed in this pass, so only those are
					// also marked in MainApp.oListParcelas and unticked there. It is reset after
					// every parcel.
					if (datoTrue) {
						Optional<Parcelas> encargosOptional = MainApp.oListParcelas.stream()
								.filter(x -> x.equals(parcela)).findFirst();
						if (encargosOptional.isPresent()) {
							encargosOptional.get().setDescargaPdte("Descargada (yo)");
							encargosOptional.get().setSeleccionar(false);

						}
					}

					datoTrue = false;

				}

			}

			// Counters are recomputed, stored and shown only when at least one parcel changed
			// state in this download.
			if (dato) {
				actualizarContadorDescargas(encargosDashboard);

				actualizarBDDetalleUltimaConexion(encargosDashboard);

				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						cargarLabelsEncargos();
					}
				});

			}
			// On the FX thread the selection is reset and the completion popup opens, even when no
			// parcel changed. The popup receives the service response.
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
			for (int i = 0; i < tablaEncargosDescargar.getItems().size(); i++) {
				tablaEncargosDescargar.getItems().get(i).setSeleccionar(false);
			}
			tablaEncargosDescargar.refresh();
			// Sorting again moves the newly downloaded parcels below the pending ones.
			loadTablaResumenPorDescargar();

			oListDescargasSeleccionadas.clear();
			// All three selection stores and the header box are cleared together, so the next
			// selection starts from zero.
			keyDescargar.clear();
			contadorDescargas = 0;
			headerCheckBoxDescargar.setSelected(false);

			imagen_encargos_descargas.setVisible(false);
					asignarLabelSeleccionadas();
					popupDescargandoEncargo = PopupUtils.showPopUpGeneric(
                            "/agro/tasclient/encargos/view/dialog/EncargosDialog_DescargaCompleta.fxml",
                            new Stage(),
							mainApp,
							-1,
							-1,
							getEncargosController(),
							new ConfirmarController(),
							objetoWebService,
                            false,
                            "Descargando Encargo",
                            false,
                            "init"
                    );
				}
			});
		}
	}

	/**
	 * Recomputes encargos_descargar from the download list. It keeps parcels still "Pdte.Descarga"
	 * and filters them with Utils.distinctByKey on the encargo code, then stores how many of the
	 * resulting entries are "Individual". It does nothing when the summary is null.
	 */
	private void actualizarContadorDescargas(EncargosDashboard encargosDashboard) {
		if (Objects.nonNull(encargosDashboard)) {
			List<Parcelas> encargos = oListEncargosDescargar.stream()
					.filter(x -> Utils.stringNullCheck(x.getDescargaPdte()).equals("Pdte.Descarga"))
					.filter(Utils.distinctByKey(Parcelas::getEncargo)).collect(Collectors.toList());

			encargosDashboard.setEncargos_descargar(encargos.size());

			if (Objects.nonNull(encargos)) {
				long individuales = encargos.stream().filter(y -> Utils.stringNullCheck(y.getTasacion()).equals("Individual"))
						.count();

				int numeroIndividuales = (int) individuales;
				encargosDashboard.setIndividuales_descargar(numeroIndividuales);
			}

		}

	}

	// A parcel with an incident for its field sheet in the response was not downloaded
	private boolean esParcelaDescargada(Parcelas parcela, ResponseDescargaDocumentos resultadoDescarga) {
		// A response with no incident list counts every sent parcel as downloaded.
		if (resultadoDescarga.getIncidencias() == null
				|| resultadoDescarga.getIncidencias().getIncidencia() == null) {
			return true;
		}
		// A parcel counts as not downloaded when any incident's hoja de campo equals the parcel's.
		Optional<?> i = resultadoDescarga.getIncidencias().getIncidencia().stream()
				.filter(t -> t.getDetalleParcela().getHojaCampo().equals(parcela.getHojaCampo())).findFirst();
		if (i.isPresent()) {
			return false;
		} else {
			return true;
		}
	}

	@FXML
	public void hidePopupDescargandoEncargo() {
		PopupUtils.hidePopUpGeneric(popupDescargandoEncargo);
	}


	public DashboardController getDashboardController() {
		// The dashboard controller that supplies pending data, the summary service and the notice
		// reload.
		return dashboardController;
	}

	public void setDashboardController(DashboardController dashboardController2) {
		this.dashboardController = dashboardController2;
	}
	

	public ArrayList<Parcelas> getKeyDescargar() {
		return keyDescargar;
	}

	/**
	 * Replaces the list object. The handlers read the field each time, so they use the new list
	 * from then on.
	 */
	public void setKeyDescargar(ArrayList<Parcelas> keyDescargar) {
		this.keyDescargar = keyDescargar;
	}

	/**
	 * Returns the row index of the last download checkbox clicked, not an acceptance row.
	 */
	public static int getFilaSeleccionada() {
		return filaSeleccionadaDescargar;
	}

	public static void setFilaSeleccionada(int filaSeleccionada) {
		EncargosController.filaSeleccionadaDescargar = filaSeleccionada;
	}
	
	public ArrayList<Parcelas> getoListDescargasSeleccionadas() {
		return oListDescargasSeleccionadas;
	}

	/**
	 * Replaces the list that the download service call reads.
	 */
	public void setoListDescargasSeleccionadas(ArrayList<Parcelas> oListDescargasSeleccionadas) {
		this.oListDescargasSeleccionadas = oListDescargasSeleccionadas;
	}

    public EncargosService getEncargosService() {
        return encargosService;
    }

    public void setEncargosService(EncargosService encargosService) {
        this.encargosService = encargosService;
    }

    /**
     * Gives the anonymous Runnables a plain reference to this controller for PopupUtils.
     */
    public agro.tasclient.encargos.controller.EncargosController getEncargosController() {
        return this;
    }

    /**
     * Carga los datos relativos a los encargos aceptados al cambiar los filtros
     */
    private void loadProgressFromFiltersEncargosAceptados() {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Recargando datos de la cabecera de EncargosAceptados con filtros ...");

        // Acts only after a confirm popup set modificarTabla. The first item change then unticks
        // every pending encargo, empties the keys and selection list, hides the bulk icons and
        // clears the flag. Later filter changes leave the selection as it is.
        if (modificarTabla) {
            headerCheckBoxAceptar.setSelected(false);
            imagen_encargos_aceptar.setVisible(false);
            imagen_encargos_rechazar.setVisible(false);
            keyAceptar.clear();

            for (int i = 0; (i < oListEncargosAceptar.size()); i++) {

                oListEncargosAceptar.get(i).setSeleccionar(false);
            }

            oLisEncargosSeleccionados.clear();
            tablaEncargosAceptados.refresh();

            modificarTabla = false;
        }

    }

    /**
     * Carga de datos relativos a los encargos a descargar al cambiar los
     * filtros
     */
    private void loadProgressFromFiltersEncargosDescargar() {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Recargando datos de la cabecera de EncargosDescargar con filtros ...");

        // Runs only after a successful download, when objetoWebService holds its response.
        if ((objetoWebService != null) && (objetoWebService instanceof ResponseDescargaDocumentos)) {
            // objetoWebService is not cleared here. After a successful download, every later item
            // change, filtering included, clears the download selection until the next download
            // call resets objetoWebService.
            headerCheckBoxDescargar.setSelected(false);
            imagen_encargos_descargas.setVisible(false);
            keyDescargar.clear();

            for (int i = 0; (i < oListEncargosDescargar.size()); i++) {

                oListEncargosDescargar.get(i).setSeleccionar(false);
            }

            oListDescargasSeleccionadas.clear();

            tablaEncargosDescargar.refresh();
        }

    }

    public int getContadorDescargas() {
        return contadorDescargas;
    }

    public void setContadorDescargas(int contadorDescargas) {
        this.contadorDescargas = contadorDescargas;
    }

    private void asignarLabelSeleccionadas() {
        // Example: with 3 parcels ticked the label reads "Seleccionadas: 3".
        labelSeleccionadas.setText("Seleccionadas: " + contadorDescargas);
    }

    public int getLimiteDescargas() {
        return limiteDescargas;
    }

    public void setLimiteDescargas(int limiteDescargas) {
        this.limiteDescargas = limiteDescargas;
    }

    /**
     * The static edit helpers cast the row to Parcelas and write the committed value to one field.
     */
    private static void editTelefonoDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setTelefono((String) event.getNewValue());

    }

    private static void editProdDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setProduccion((Double) event.getNewValue());
    }

    /**
     * The static value helpers wrap the parcel's current value in a new property that is not bound
     * to the parcel, so a later change shows only after a refresh. asObject gives the Double or
     * Integer property the column expects.
     */
    private static ObservableValue valueProdDescargar(TableColumn.CellDataFeatures features) {
        return (new SimpleDoubleProperty(((Parcelas) features.getValue()).getProduccion())).asObject();
    }

    private static void editSupDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setSuperficie((Double) event.getNewValue());
    }

    private static ObservableValue valueSupDescargar(TableColumn.CellDataFeatures features) {
        return (new SimpleDoubleProperty(((Parcelas) features.getValue()).getSuperficie())).asObject();
    }

    private static void editSIGPACDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setSIGPAC((String) event.getNewValue());
    }

    private static void editCultivoDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setCultivo((String) event.getNewValue());
    }

    private static void editfOcurDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setFechaOcur((String) event.getNewValue());
    }

    private static void editRiesgoDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setRiesgo((String) event.getNewValue());
    }

    private static void editTipoCapitalDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setTipoCapital((String) event.getNewValue());
    }

    private static void editParDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setParcela((Integer) event.getNewValue());
    }

    private static ObservableValue valueParDescargar(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Parcelas) features.getValue()).getParcela())).asObject();
    }

    private static void editHojaDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setHoja((Integer) event.getNewValue());
    }

    private static ObservableValue valueHojaDescargar(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Parcelas) features.getValue()).getHoja())).asObject();
    }

    private static void editLineaDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setLinea((Integer) event.getNewValue());
    }

    private static ObservableValue valueLineaDescargar(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Parcelas) features.getValue()).getLinea())).asObject();
    }

    private static void editPlanDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setPlan((Integer) event.getNewValue());
    }

    private static ObservableValue valuePlanDescargar(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Parcelas) features.getValue()).getPlan())).asObject();
    }

    private static void editPeritoDescargaDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setPeritoDescarga((String) event.getNewValue());
    }

    private static void editRefDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setReferencia((String) event.getNewValue());
    }

    private static void editfAsigDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setFechaAsig((LocalDate) event.getNewValue());
    }

    private static void editEncargoDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setEncargo((String) event.getNewValue());
    }

    private TableCell createSeleccionarDescargarCell(final HBox box, final TableView table, final TableColumn column) {

        // CheckBoxTableCell bound to the parcel's seleccionar property, so when its ACTION handler
        // runs, the tick has already changed the flag.
        TableCell cell = new CheckBoxTableCell<Parcelas, Boolean>() {

            @Override
            public void updateItem(Boolean item, boolean empty) {
                super.updateItem(item, empty);

                if (!empty && getTableRow() != null) {
                    // Each non-empty update sets the column header graphic again to the given box.
                    descargarSeleccionar.setGraphic(box);
                    // A ticked row selects the last clicked row, filaSeleccionadaDescargar, in the
                    // table's selection model.
                    if (item) {
                        tablaEncargosDescargar.getSelectionModel().select(filaSeleccionadaDescargar);
                    }
                }
            }
        };

        cell.getStyleClass().add("checkBoxFila");
        cell.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {

            public void handle(ActionEvent event) {
                // The index is the row's position in the table items, and it is used directly for
                // lookup; the key is the parcel in that row.
                filaSeleccionadaDescargar = cell.getTableRow().getIndex();
                // A ticked parcel is added to keyDescargar and counted. An unticked one is removed
                // and uncounted, provided it has an encargo code.
                if (tablaEncargosDescargar.getItems().get(filaSeleccionadaDescargar).isSeleccionar()) {
                    keyDescargar.add(tablaEncargosDescargar.getItems().get(filaSeleccionadaDescargar));
                    contadorDescargas++;
                    tablaEncargosDescargar.getSelectionModel().select(filaSeleccionadaDescargar);
                } else {

                    //Se pregunta si ya se ha guardado la parcela
                    tablaEncargosDescargar.getSelectionModel().clearSelection(filaSeleccionadaDescargar);
                    if (tablaEncargosDescargar.getItems().get(filaSeleccionadaDescargar).getEncargo() != null) {
                        keyDescargar.remove(tablaEncargosDescargar.getItems().get(filaSeleccionadaDescargar));
                        contadorDescargas--;
                        table.getSelectionModel().clearSelection(filaSeleccionadaDescargar);
                    }
                }

                asignarLabelSeleccionadas();
                // The header box shows as ticked when every row in the items is in keyDescargar;
                // for example 2 rows both ticked.
                if (table.getItems().size() == keyDescargar.size()) {
                    headerCheckBoxDescargar.setSelected(true);
                } else {
                    headerCheckBoxDescargar.setSelected(false);
                }

                // The bulk download icon appears once two parcels are ticked.
                if (keyDescargar.size() > 1) {
                    imagen_encargos_descargas.setVisible(true);
                } else {
                    imagen_encargos_descargas.setVisible(false);
                }

                tablaEncargosDescargar.refresh();
            }
        });
        return cell;
    }

    private static ObservableValue valueSeleccionarDescargar(TableColumn.CellDataFeatures features) {
        return ((Parcelas) features.getValue()).seleccionarProperty();
    }

    /**
     * Asigna los valores a las columnas de la CELDA INTERNA a la TABLA INTERNA
     */
    private static void editInternaProduccion(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setProduccion((Double) event.getNewValue());
    }

    /**
     * The inner table's value helpers work like the download ones: a fresh unbound property
     * wrapping the current value.
     */
    private static ObservableValue valueInternaProduccion(TableColumn.CellDataFeatures features) {
        return (new SimpleDoubleProperty(((Parcelas) features.getValue()).getProduccion())).asObject();
    }

    private static ObservableValue valueInternaSuperficie(TableColumn.CellDataFeatures features) {
        return (new SimpleDoubleProperty(((Parcelas) features.getValue()).getSuperficie())).asObject();
    }

    private static void editInternaSIGPAC(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setSIGPAC((String) event.getNewValue());
    }

    private static void editInternaVariedad(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setVariedad((String) event.getNewValue());
    }

    private static void editInternaCultivo(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setCultivo((String) event.getNewValue());
    }

    private static void editInternaFechaOcurrencia(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setFechaOcur((String) event.getNewValue());
    }

    private static void editInternaRiesgo(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setRiesgo((String) event.getNewValue());
    }

    private static void editInternaAmbito(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setAmbito((String) event.getNewValue());
    }

    private static void editInternaTipoCapital(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setTipoCapital((String) event.getNewValue());
    }

    private static void editInternaParcela(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setParcela((Integer) event.getNewValue());
    }

    private static ObservableValue valueInternaParcela(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Parcelas) features.getValue()).getParcela())).asObject();
    }

    private static void editInternaLinea(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setLinea((Integer) event.getNewValue());
    }

    private static ObservableValue valueInternaLinea(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Parcelas) features.getValue()).getLinea())).asObject();
    }

    private static void editInternaHoja(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setHoja((Integer) event.getNewValue());
    }

    private static ObservableValue valueInternaHoja(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Parcelas) features.getValue()).getHoja())).asObject();
    }

    private static void editInternaPlan(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setPlan((Integer) event.getNewValue());
    }

    private static ObservableValue valueInternaPlan(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Parcelas) features.getValue()).getPlan())).asObject();
    }

    private static void editInternaNIF(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setNif((String) event.getNewValue());
    }

    private static void editInternaReferencia(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setReferencia((String) event.getNewValue());
    }

    private static void editInternaEncargo(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setEncargo((String) event.getNewValue());
    }

    /**
     * Edit and value helpers for Encargo rows, with the same cast-and-set or wrap-in-property
     * pattern.
     */
    private static void editFechaAsignada(TableColumn.CellEditEvent event) {
        ((Encargo) event.getRowValue()).setFechaAsig((LocalDate) (event.getNewValue()));
    }

    private static ObservableValue valueTotalSuperficie(TableColumn.CellDataFeatures features) {
        return (new SimpleDoubleProperty(((Encargo) features.getValue()).getTotalSuperf())).asObject();
    }

    private static void editTotalParcelas(TableColumn.CellEditEvent event) {
        ((Encargo) event.getRowValue()).setTotalParc((Integer) event.getNewValue());
    }

    private static ObservableValue valueTotalParcelas(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Encargo) features.getValue()).getTotalParc())).asObject();
    }

    private static void editTipoTasacion(TableColumn.CellEditEvent event) {
        ((Encargo) event.getRowValue()).setEncargo((String) event.getNewValue());
    }

    private static void editEncargo(TableColumn.CellEditEvent event) {
        ((Encargo) event.getRowValue()).setEncargo((String) event.getNewValue());
    }

    /**
     * Acceptance selection cell keyed by row position. Ticking also sets the encargo's aceptar and
     * descartar flags and adds the encargo to oLisEncargosSeleccionados; unticking undoes both.
     */
    private TableCell createSeleccionarCell(final HBox box, final TableView table, final TableColumn column) {

        TableCell cell = new CheckBoxTableCell<Encargo, Boolean>() {

            @Override
            public void updateItem(Boolean item, boolean empty) {
                super.updateItem(item, empty);
                // Every update sets the column header graphic again to the given box.
                aceptarSeleccionar.setGraphic(box);
            }
        };

        cell.getStyleClass().add("checkBoxFila");
        cell.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {

            public void handle(ActionEvent event) {
                // The position is the row's index in the table items, and it is used both for the
                // lookup and as the key.
                filaSeleccionadaAceptar = cell.getTableRow().getIndex();
                if (((Encargo) table.getItems().get(filaSeleccionadaAceptar)).isSeleccionar()) {
                    keyAceptar.add(filaSeleccionadaAceptar);
                    ((Encargo) table.getItems().get(filaSeleccionadaAceptar)).setAceptar(true);
                    ((Encargo) table.getItems().get(filaSeleccionadaAceptar)).setDescartar(true);
                    table.getSelectionModel().select(filaSeleccionadaAceptar);
                    oLisEncargosSeleccionados.add((Encargo) table.getItems().get(filaSeleccionadaAceptar));
                } else {
                    ((Encargo) table.getItems().get(filaSeleccionadaAceptar)).setAceptar(false);
                    ((Encargo) table.getItems().get(filaSeleccionadaAceptar)).setDescartar(false);
                    if (((Encargo) table.getItems().get(filaSeleccionadaAceptar)).getEncargo() != null) {
                        // indexOf boxes the int and finds its value; remove then takes that
                        // position as a list index.
                        keyAceptar.remove(keyAceptar.indexOf(filaSeleccionadaAceptar));
                        oLisEncargosSeleccionados.remove((Encargo) table.getItems().get(filaSeleccionadaAceptar));
                    }
                    table.getSelectionModel().clearSelection(filaSeleccionadaAceptar);
                }

                if (keyAceptar.size() > 1) {
                    imagen_encargos_aceptar.setVisible(true);
                    imagen_encargos_rechazar.setVisible(true);
                } else {
                    imagen_encargos_aceptar.setVisible(false);
                    imagen_encargos_rechazar.setVisible(false);
                }

                // The header shows as ticked only when every row of the table is in the selection
                // list.
                if (table.getItems().size() == oLisEncargosSeleccionados.size()) {
                    headerCheckBoxAceptar.setSelected(true);
                } else {
                    headerCheckBoxAceptar.setSelected(false);
                }

                tablaEncargosAceptados.refresh();
            }
        });

        return cell;
    }

    // este método permite vincular una propiedad tipo javafx con la columna de la tabla
    private static ObservableValue valueSeleccionar(TableColumn.CellDataFeatures features) {

        // Returns the encargo's own property, unlike the value helpers above, so the checkbox and
        // the flag stay in sync in both directions.
        return ((Encargo) features.getValue()).seleccionarProperty();
    }
}
