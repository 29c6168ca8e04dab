package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.ConfiguradorTablaService;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Formatos;
import agro.tasclient.utils.Utils;
import com.sun.glass.ui.Application;
import com.sun.glass.ui.Robot;
import java.io.IOException;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.controlsfx.control.table.TableFilter;

public class EntornoController implements Initializable {
	private Logger LOGGER = Logger.getLogger(EntornoController.class);

	private Stage opcionesEntorno = null;

	/**
	 * This decides whether recalculating the header also clears the current selection.
	 */
	public boolean quitarFiltro = true;

	private MainApp mainApp;
	private RootController rootController;

	public ArrayList<String> key = new ArrayList<String>();
	public ArrayList<String> keyCita = new ArrayList<String>();
	private ArrayList<String> listaTotalBotones = new ArrayList<String>();

	private boolean semafTipoDocumento = false;
	private boolean semafTipoVista = false;

	private final CheckBox headerCheckBoxEntorno = new CheckBox();
	
	// Seleccion Multiple

	List<Entorno> selectedRecordMultiple = new ArrayList<Entorno>();

	private ObservableList<Entorno> itemsSelected = FXCollections
			.observableArrayList();

	private static TableFilter<Entorno> tabf;
	private static HashMap<Object, TableColumn> cacheFiltro = new HashMap<Object, TableColumn>();

	@FXML
	private ChoiceBox<String> listadoTiposDocumentos;
	@FXML
	private ChoiceBox<String> listadoTiposVistas;

	@FXML
	private TableView<Entorno> tablaEntorno;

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

	// Incorporar el control del progreso de los documentos para la cabecera.

	private void loadProgress() {
		// Only the agenda branch formats with this pattern. The other paths use
		// Formatos.formatearSalidaNumero.
		DecimalFormat df = new DecimalFormat("#.00");
		EntornoService ces = new EntornoService();
		// Datos de la cabecera generales de todos los documentos
		Integer nuevas = 0, abiertas = 0, pendientes = 0, aplazadas = 0;
		// In agenda mode the dates are read with LocalDate.parse, so cita_fecha must be ISO
		// yyyy-MM-dd. A parse failure is not caught here.
		if (MainApp.controlEntornoAgenda == false) {
			// Outside the agenda only type 1 fills the state counts. For types 2 and 3 they stay 0
			// and every bar is empty.
			if(MainApp.tipoDocumento == 1) {
				nuevas = ces.contarEntornoNuevas();
				abiertas = ces.contarEntornoAbiertas();
				pendientes = ces.contarEntornoPendientes();
			}
			// Type 3 sets only parcels and references. The surface and production labels keep
			// their previous text.
			if (MainApp.tipoDocumento == 3) {
				this.labelEntornoParcelas.setText("" + ces.contarEntornoParcelasISTC());
				this.labelEntornoReferencias.setText("" + ces.contarEntornoReferenciasISTC());

			} else {
				if (MainApp.tipoDocumento == 2) {
					this.labelEntornoParcelas.setText("" + ces.contarEntornoParcelasTC());
					this.labelEntornoReferencias.setText("" + ces.contarEntornoReferenciasTC());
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

		// When all three counts are zero the divisor falls back to 1, so bars show 0 instead of
		// NaN. Example: 3 new, 1 open, 0 pending gives a total of 4, bars at 0.75, 0.25 and 0, and
		// labels "75.00 %", "25.00 %" and ".00 %".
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
	 * Recomputes the header counters from the rows currently in the table, rather than from the
	 * service queries used by loadProgress.
	 */
	private void loadProgressFromFilters() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Recargando datos de la cabecera de entornos con filtros ...");
		// Selection is dropped for the whole shared list, not only the filtered rows. Refresh
		// repaints the checkbox cells that read the seleccionar flag.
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
		// The totals come from the rows the table holds now, so they follow the active filter.
		for (int i = 0; i < this.tablaEntorno.getItems().size(); i++) {
			String estado = (MainApp.tipoDocumento == 1?(this.tablaEntorno.getItems().get(i).getESTADO_HC()):(this.tablaEntorno.getItems().get(i).getESTADO_ISTC()));
			if (estado.equals("1")) {
				nuevas++;
			} else if (estado.equals("2")) {
				abiertas++;
			} else if (!estado.matches("1|2|7|8")) { //Pendientes y aplazadas
				pendientes++;
			}
			// Parcels counts every row with a non-blank policy reference, while the set below
			// counts distinct ones. Rows A, A and blank give 2 parcels and 1 reference.
			parcelas = parcelas
					+ (StringUtils.isNotBlank(this.tablaEntorno.getItems()
							.get(i).getREFERENCIA_POLIZA()) ? 1 : 0);
			if (StringUtils.isNotBlank(this.tablaEntorno.getItems().get(i)
					.getREFERENCIA_POLIZA()))
				referencias.add(this.tablaEntorno.getItems().get(i)
						.getREFERENCIA_POLIZA());
			superficie += new Double(FormatUtils.stringToDouble(this
					.tablaEntorno.getItems().get(i).getSUPERFICIE_PARCELA()));
			// Production is cut to an int per row before it is added, so two rows of 2.7 give 4,
			// not 5. Surface is summed as a double.
			produccion = produccion
					+ new Double(FormatUtils.stringToDouble(this.tablaEntorno
							.getItems().get(i).getCANTIDAD_PRINCIPAL()))
							.intValue();
		}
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

	private void loadTabla() {
		// The table shows the shared MainApp list directly, so changes to that list appear here.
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
	
	public void reiniciarFiltroTabla() {
		// The cache is static, so clearing it affects every instance.
		cacheFiltro.clear();
	}

	public void loadComboTipoDocumento() {
		ConfiguradorTablaService cts = new ConfiguradorTablaService();
		this.listadoTiposDocumentos.getItems().clear();
		this.listadoTiposDocumentos.getSelectionModel().clearSelection();
		this.listadoTiposDocumentos.getItems().addAll(
				cts.cargarDatosTipoDocumentos());
		this.listadoTiposDocumentos.setValue(cts
				.descriptivoTipoDocumento(MainApp.tipoDocumento));

	}

	public void loadComboTiposVistas() {
		ConfiguradorTablaService cts = new ConfiguradorTablaService();
		this.listadoTiposVistas.getItems().clear();
		this.listadoTiposVistas.getSelectionModel().clearSelection();
		this.listadoTiposVistas.getItems().addAll(
				cts.cargarDescriptivoVistas(cts.codigoTipoDocumento(this.listadoTiposDocumentos.getValue())));
		this.listadoTiposVistas.setValue(cts.descriptivoTipoVista(MainApp.tipoVista, MainApp.tipoDocumento));
	}

	public void loadListadoTiposDocumentos() {
		try {
			// Both flags stay false while the list loads, so the value listeners added below
			// ignore setup changes. They only react once the flags are set back to true.
			semafTipoDocumento = false;
			semafTipoVista = false;
			final ConfiguradorTablaService cts = new ConfiguradorTablaService();
			// Zero means no view has been chosen yet, so the first view of the selected document
			// type is used. An empty view list throws here, and the catch below only prints it.
			if (MainApp.tipoVista == 0){
				MainApp.tipoVista = cts.codigoTipoVista(cts.cargarDescriptivoVistas(cts.codigoTipoDocumento(this.listadoTiposDocumentos.getValue())).get(0),MainApp.tipoDocumento);
			}
			this.cargarLista();
			semafTipoDocumento = true;
			semafTipoVista = true;
			this.listadoTiposDocumentos.valueProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue ov, String tipoNuevaTerminado, String tipoNuevo) {
					if (semafTipoDocumento == true) {
						// El tipo anterior es diferente al actual
						if (!(MainApp.tipoDocumento == cts.codigoTipoDocumento(listadoTiposDocumentos.getValue()))) { 
							// This blocks the view listener while the view combo is cleared and
							// refilled. Otherwise those programmatic changes would save a view and
							// call showEntornos partway through the reload.
							semafTipoVista = false;
							MainApp.tipoDocumento = cts.codigoTipoDocumento(listadoTiposDocumentos.getValue());
							MainApp.tipologia = MainApp.tipoDocumento;
							MainApp.tipoVista = cts.obtenerCodConfiguracion(MainApp.tipoDocumento);
							listadoTiposVistas.getItems().clear();
							listadoTiposVistas.getSelectionModel().clearSelection();
							listadoTiposVistas.getItems().addAll(cts.cargarDescriptivoVistas(cts.codigoTipoDocumento(listadoTiposDocumentos.getValue())));
							listadoTiposVistas.setValue(cts.descriptivoTipoVista(MainApp.tipoVista, MainApp.tipoDocumento));
							loadDatos();
							initEntorno();
							initTableFilter();
							loadListadoTiposDocumentos();
							tabf.resetFilter();
							loadProgressFromFilters();
							// Any change to the table items clears the selection, disables the
							// buttons and recomputes the header. This runs once per sub-change in
							// the batch.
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
							semafTipoVista = true;
						}
					}
				}
			});
			listadoTiposVistas.valueProperty().addListener(
					new ChangeListener<String>() {
						@Override
						public void changed(ObservableValue ov,
								String tipoNuevoTerminado, String tipoNuevo) {

							// The new view is saved through the service, and the screen is then
							// rebuilt by showEntornos.
							if (semafTipoVista == true) {
								MainApp.tipoVista = cts.codigoTipoVista(
										listadoTiposVistas.getValue(),
										MainApp.tipoDocumento);
								cts.actualizarQuitarSeleccion(MainApp.tipoDocumento);
								cts.actualizarVistaSeleccionada(MainApp.tipoDocumento,MainApp.tipoVista);
								mainApp.showEntornos();
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@FXML
	public void configurarTablaEntorno() {
		mainApp.configurarTabla();
	}

	public void showPopupOpcionesEntorno(Entorno entorno) {
		try {

			// Load the fxml file and create a new stage for the popup dialog.
			FXMLLoader loaderTV = new FXMLLoader();

			// The FXML chosen here and the controller class cast below must match per document
			// type. A mismatch fails with ClassCastException.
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

			AnchorPane page = (AnchorPane) loaderTV.load();

			this.opcionesEntorno = new Stage();

		
			// ---->> posicion del mouse
			Robot robot = Application.GetApplication().createRobot();
			int mouseX = robot.getMouseX();
			// The cast binds before the division, so the height is halved as an int. A pointer at
			// y 400 with a pref height of 70 places the popup at 365, centred on the pointer.
			int mouseY = robot.getMouseY()
					- (int) page.getPrefHeight() / 2;
			this.opcionesEntorno.setX(mouseX);
			this.opcionesEntorno.setY(mouseY);
			// Modality and style must be set before the stage is shown, or JavaFX throws
			// IllegalStateException.
			this.opcionesEntorno.initModality(Modality.WINDOW_MODAL);
			this.opcionesEntorno.initOwner(mainApp.getPrimaryStage());
			this.opcionesEntorno.setResizable(true);
			double anchoOpcionesEntorno = 520;
			String estado = (MainApp.tipoDocumento == 1?(entorno.getESTADO_HC()):(entorno.getESTADO_ISTC()));
			// Postponed entries get a narrower popup. Every variant is 70 high.
			if (estado.equals("7")){ //ya ha sido aplazada
				anchoOpcionesEntorno = 330;
			}
			Scene scene = new Scene(page, anchoOpcionesEntorno,70);
			// ---->> Eliminar la decoracion (bordes) de la ventana Popup
			this.opcionesEntorno.initStyle(StageStyle.UNDECORATED);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			this.opcionesEntorno.setScene(scene);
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

}
