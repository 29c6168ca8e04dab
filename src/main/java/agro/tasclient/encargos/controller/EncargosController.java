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

public class EncargosController implements Initializable {
	private Logger LOGGER = Logger.getLogger(EncargosController.class);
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
	 * Static, so the value is shared by every instance of this controller.
	 */
	private static int filaSeleccionadaAceptar;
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
	private final CheckBox headerCheckBoxAceptar = new CheckBox();
	private final CheckBox headerCheckBoxDescargar = new CheckBox();
	ObservableList<Encargo> oListEncargosAceptar = FXCollections.observableArrayList();
	ObservableList<Parcelas> oListEncargosDescargar = FXCollections.observableArrayList();
	ObservableList<Parcelas> oListEncargosAceptarInterna = FXCollections.observableArrayList();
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
	List<TableColumn<Parcelas, ?>> totalColumnasParcelas = new ArrayList<TableColumn<Parcelas, ?>>();
	private double escala;
	final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	private EncargosController EncargosControllerInstance;
	TableRow<Encargo> myRow;
	/**
	 * Row positions in tablaEncargosAceptados' items, kept in step with oLisEncargosSeleccionados
	 * by the header checkbox.
	 */
	private ArrayList<Integer> keyAceptar = new ArrayList<Integer>();
	private int selectedIndexAceptar;
	/**
	 * Row positions in tablaEncargosDescargar's items. The first entry sets the type every other
	 * selected parcel must match.
	 */
	private ArrayList<Integer> keyDescargar = new ArrayList<Integer>();
	ArrayList<Encargo> oLisEncargosSeleccionados = new ArrayList<Encargo>();
	ArrayList<Parcelas> oListDescargasSeleccionadas = new ArrayList<Parcelas>();
	private Encargo rowSelectedAceptar;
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
	private Object objetoWebService = null;
	private boolean modificarTabla;
	/**
	 * Number of download rows selected through the header checkbox, checked against
	 * limiteDescargas before a bulk download.
	 */
	private int contadorDescargas = 0;
	private int limiteDescargas = 0;

	public void init() {
		MainApp.vistaEstilos = "ENCARGOS_CONTROLLER";

		ImagenUtils.cargarImagen(imagen_encargos_descargas, "encargos_descargar.png");

		MainApp.desplegados = null;
		// Columns are built in aceptacion_inicial before the data loads and the summary tables are
		// filled.
		aceptacion_inicial();
		loadDatos();
		getEncargosPdtAceptar();
		getEncargosPdtDescargar();
		loadTablaResumenPorAceptar();
		loadResumenPorAceptarInterna();
		loadTablaResumenPorDescargar();
		descargas_inicial();
		loadColumnsTotalListDescargas();

		TableFilter.forTableView(tablaEncargosAceptados).apply();
		TableFilter.forTableView(tablaEncargosDescargar).apply();

		// Attached after TableFilter is applied, so it watches the list the table holds at that
		// point, which changes as filters change.
		tablaEncargosAceptados.getItems().addListener(new ListChangeListener<Encargo>() {
			@Override
			public void onChanged(ListChangeListener.Change<? extends Encargo> c) {
				// A single notification can carry several sub-changes, and each one triggers a
				// full recount of the summary figures.
				while (c.next()) {
					loadProgressFromFiltersEncargosAceptados();
				}
			}
		});

		tablaEncargosDescargar.getItems().addListener(new ListChangeListener<Parcelas>() {
			@Override
			public void onChanged(ListChangeListener.Change<? extends Parcelas> c) {
				while (c.next()) {
					loadProgressFromFiltersEncargosDescargar();
				}
			}
		});

		// All bulk icons start hidden and become visible only through the header checkbox
		// handlers.
		imagen_encargos_aceptar.setVisible(false);
		imagen_encargos_rechazar.setVisible(false);
		imagen_encargos_descargas.setVisible(false);

		// This chooses the tab shown on entry, and any value other than "Descargas" opens
		// acceptance. A null controlEncargos throws here.
		if (MainApp.controlEncargos.equals("Descargas")) {
			descargas();
		} else {
			aceptacion();
		}

		headerCheckBoxAceptar.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				oLisEncargosSeleccionados.clear();
				if (headerCheckBoxAceptar.isSelected()) {
					keyAceptar.clear();
					ObservableList<Encargo> items = tablaEncargosAceptados.getItems();
					// The loop walks getItems(), the rows the table currently holds. Keys are
					// therefore positions in that list, not stable identifiers.
					for (int i = 0; i < items.size(); i++) {
						items.get(i).setSeleccionar(true);
						keyAceptar.add(i);
						oLisEncargosSeleccionados.add(items.get(i));
					}

				} else {
					keyAceptar.clear();
					// Deselecting walks the full backing list rather than only the table's rows,
					// so rows hidden by a filter are cleared too.
					for (int i = 0; i < oListEncargosAceptar.size(); i++) {
						(oListEncargosAceptar.get(i)).setSeleccionar(false);
					}
					oLisEncargosSeleccionados.clear();
				}
				// The bulk accept and reject icons appear only when at least two rows are
				// selected. A single row is handled per row.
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

		headerCheckBoxDescargar.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				oListDescargasSeleccionadas.clear();
				// The counter is rebuilt from zero on every toggle. It counts rows checked here,
				// and the download click compares it with limiteDescargas.
				contadorDescargas = 0;
				if (headerCheckBoxDescargar.isSelected()) {
					keyDescargar.clear();
					ObservableList<Parcelas> items = tablaEncargosDescargar.getItems();
					for (int i = 0; i < items.size(); i++) {
						items.get(i).setSeleccionar(true);
						keyDescargar.add(i);
						// Only indices are collected here. The parcel objects go into
						// oListDescargasSeleccionadas when the download icon is clicked.
						contadorDescargas++;
					}
					asignarLabelSeleccionadas();
				} else {
					keyDescargar.clear();
					for (int i = 0; i < oListEncargosDescargar.size(); i++) {
						(oListEncargosDescargar.get(i)).setSeleccionar(false);
					}
					contadorDescargas = 0;
					asignarLabelSeleccionadas();
				}
				// Same rule as for acceptance: the bulk download icon needs two or more selected
				// rows.
				if(keyDescargar.size() > 1 ) {
					imagen_encargos_descargas.setVisible(true);
				}else {
				    imagen_encargos_descargas.setVisible(false);	
				}
				tablaEncargosDescargar.refresh();
			}
		});

		imagen_encargos_aceptar.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				showAceptarMultipleEncargos();
			}
		});

		imagen_encargos_rechazar.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				showRechazarMultipleEncargo();
			}
		});

		imagen_encargos_descargas.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// The limit is read at the end of init and is 0 when the config cannot be read, so
				// in that case any nonzero count is refused. Only the header checkbox handler
				// updates contadorDescargas.
				if (contadorDescargas <= limiteDescargas) { 
					boolean bAllOk = true;
					ObservableList<Parcelas> items = tablaEncargosDescargar.getItems();
					// keyDescargar holds positions in the table's current item list. This icon
					// only shows with more than one key, so index 0 exists here.
					Parcelas item = items.get(keyDescargar.get(0));
	
					// Only parcels of the same type can be downloaded together
					for (int i = 0; i < keyDescargar.size(); i++) {
						// Each row is added before its type is checked, so a mismatch leaves a
						// partial list. The else branch below clears it.
						oListDescargasSeleccionadas.add(items.get(keyDescargar.get(i)));
						// Every selected parcel is compared with the first one. One differing type
						// rejects the whole batch.
						if (!item.getTipo().equals(items.get(keyDescargar.get(i)).getTipo())) {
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
		// The placeholder text shows when a table has no rows.
		tablaEncargosAceptados.getStyleClass().add("tablaSinContenido");
		tablaEncargosAceptados.setPlaceholder(new Label("Actualmente no dispone de encargos"));
		tablaEncargosDescargar.getStyleClass().add("tablaSinContenido");
		tablaEncargosDescargar.setPlaceholder(new Label("Actualmente no dispone de encargos pendientes de descargar"));
		// Read last, so limiteDescargas stays 0 until init has finished.
		obtenerLimiteDescargas();
	}
	
	
	/**
	 * Reads limiteDescargas from a path relative to the working directory. A missing file, a
	 * missing key or a non-numeric value all end in the catch and leave the limit at 0.
	 */
	private void obtenerLimiteDescargas(){
		FileInputStream fPropiedadesConfig = null;
		  Properties confg;
		  try {
		   fPropiedadesConfig = new FileInputStream("resources/properties/config.properties");
		   confg = new Properties();
		   confg.load(fPropiedadesConfig);
		   fPropiedadesConfig.close();
		   // Integer.valueOf throws NumberFormatException when the property is absent, which the
		   // catch turns into a limit of 0.
		   limiteDescargas = Integer.valueOf(confg.getProperty("limiteDescargas"));
		  } catch (Exception e) {
		   LOGGER.error("Error al leer el fichero de propiedades config.properties: ", e);
		   e.printStackTrace();
		   limiteDescargas = 0;
		  }

	}
	
	public void showPopUpMensajeDistintoTipoEncargo() {
		// Shown when the selected parcels mix types. The stage is kept in mensajeAceptarEncargo,
		// replacing any earlier reference.
		mensajeAceptarEncargo = PopupUtils.showPopUpGeneric(POPUP_MENSAJE_ENCARGO, new Stage(), mainApp, -1.0, -1.0, this, new MensajeController(), "No se pueden descargar encargos de diferente tipo", false, "Mensaje Encargo", null, "init");
	}
	

	/**
	 * Left empty. Setup happens in init, which is called separately after the FXML is loaded.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {

	}

	/**
	 * Sizes the view from the primary stage's current height and width, so mainApp must already
	 * have its stage.
	 */
	public void setMainApp(MainApp mainApp) {
		initCorrectSize(mainApp.getPrimaryStage().getHeight(), mainApp.getPrimaryStage().getWidth());
		EncargosControllerInstance = this;
		this.mainApp = mainApp;

	}

	/**
	 * Makes the acceptance tab active. It shows that panel, thickens its line and swaps style
	 * classes so the downloads tab looks inactive.
	 */
	public void aceptacion_inicial() {
		encargosPanelCentralDescargar.setVisible(false);
		encargosPanelCentralAceptar.setVisible(true);
		quitarLineas();
		initTablaEncargosPendientesAceptar();
		initTablaEncargosPendientesAceptarInterna();
		linea_aceptacion.setStrokeWidth(4);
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
		// The bulk download icon belongs to the downloads tab and must not show while acceptance
		// is visible.
		imagen_encargos_descargas.setVisible(false);
		cargarLabelsEncargos();
	}

}
