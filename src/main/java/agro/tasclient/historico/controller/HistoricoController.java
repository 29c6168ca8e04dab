package agro.tasclient.historico.controller;

import agro.tasclient.MainApp;
import agro.tasclient.configuracion.service.ConfiguracionService;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesHistorico;
import agro.tasclient.historico.model.TablaHistorico;
import agro.tasclient.historico.service.HistoricoService;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.ImagenUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import java.awt.MouseInfo;
import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Callback;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.controlsfx.control.table.TableFilter;

/**
 * Controller of the history window. It lists saved documents of the type chosen in the combo,
 * keeps the checkbox selection in step with a header "select all" box, and exports each record's
 * PDF to a folder before deleting it.
 */
public class HistoricoController implements Initializable {

	/** Loggeador de la clase. */
	private Logger LOGGER = Logger.getLogger(HistoricoController.class);

	/** Constante con la ruta a los ficheros fxml de los pop-ups de la aplicacion. */
	private final String PATH_POPUP = "/agro/tasclient/historico/view/";

	/** Constante con la ruta a los ficheros fxml del pop-up de opciones de historico. */
	private final String POPUP_OPCIONES_HISTORICO = PATH_POPUP + "HistoricoDialog_Opciones.fxml";

	/** Constante con la ruta a los ficheros fxml del pop-up de borrar del historico. */
	private final String POPUP_ELIMINAR_HISTORICO = PATH_POPUP + "HistoricoDialog_Eliminar.fxml";

	/** Referencia a la aplicacion principal. */
	private MainApp mainApp;

	/** Escala de la resolucion de la aplicacion. */
	private double escala;

	/** Ventana asociada al historico. */
	private Stage stageHistorico = null;

	/** Panel anchor principal de la ventana de historico. */
	@FXML
	public AnchorPane anchorPaneHistorico;

	/** Panel anchor inferior de la ventana de historico. */
	@FXML
	public AnchorPane historicoPanelInferior;

	/** Panel anchor de la tabla de historico. */
	@FXML
	public AnchorPane historicoTabla;

	/** Indica que fila de la tabla ha sido seleccionada. */
	private static int filaSeleccionada;

	/** Fila seleccionada en la tabla de historicos. */
	private TablaHistorico rowSelected;

	/** Almacenamiento de las filas con el checkbox seleccionado. */
	private ArrayList<String> keyAlmacenadas = new ArrayList<>();

	/** Combo de historico para seleccionar que tipo de documentos se quiere consultar. */
	@FXML
	ComboBox<String> historicoCombo = new ComboBox<>();

	/** Tabla de datos de historico. */
	@FXML
	private TableView<TablaHistorico> tablaHistorico;

	/** Instancia del controlador actual para las columnas de opciones. */
	private HistoricoController HistoricoControllerInstance;

	/** Ventana asociada al pop-up de opciones */
	private Stage opcionesHistorico = null;

	private final CheckBox headerCheckBoxHistorico = new CheckBox();

	private Button historicoIcono;

	/** Definicion de la columna de seleccionar un historico. */
	private TableColumn<TablaHistorico, Boolean> seleccionar;

	/** Definicion de la columna de opciones de historico. */
	private TableColumn<TablaHistorico, Boolean> opciones;

	HistoricoService historicoService = new HistoricoService();
	ConfiguracionService configuracionService = new ConfiguracionService();

	/**
	 * Datos de la tabla de historico.
	 */
	ObservableList<TablaHistorico> oListHistorico = FXCollections.observableArrayList();

	/**
	 * Metodo que inicializa y prepara los elementos visibles.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		ImageView imagenCargando = new ImageView();
		ImagenUtils.cargarImagen(imagenCargando, "encargos_descargar.png");
		historicoIcono = new Button("", imagenCargando);

		try {
			loadHistoricoCombo();
			// This must run after loadHistoricoCombo, because setting the value fires the listener
			// registered there, and that listener builds the columns and loads the rows. Setting
			// it earlier would leave the table empty.
			historicoCombo.setValue("Documento Tasación");

			/* Listener sobre el checkbox de la cabera para seleccionar todos los registros de la tabla. */
			headerCheckBoxHistorico.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {

				@Override
				public void handle(final ActionEvent event) {
					if (headerCheckBoxHistorico.isSelected()) {
						// The list is cleared before refilling so that checking the header again
						// does not store each key twice.
						keyAlmacenadas.clear();
						for (int i = 0; i < oListHistorico.size(); i++) {
							oListHistorico.get(i).setSeleccionar(true);
							// The key is read from the same row of oListHistorico that was checked.
							TablaHistorico value = oListHistorico.get(i);
							keyAlmacenadas.add(value.getHojaCampo());
						}
					} else {
						keyAlmacenadas.clear();
						for (int i = 0; i < oListHistorico.size(); i++) {
							oListHistorico.get(i).setSeleccionar(false);
						}
					}
					// The lower action panel is shown only while at least one key is stored.
					if (keyAlmacenadas.size() >= 1) {
						historicoPanelInferior.setVisible(true);
					} else {
						historicoPanelInferior.setVisible(false);
					}
					tablaHistorico.refresh();
				}
			});
		} catch (Exception e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Se ha producido un error en la clase " + this.getClass().getName()
					+ ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Metodo que indica a este controlador cual es la aplicacion principal.
	 * 
	 * @param mainApp
	 *            Aplicacion principal en uso.
	 */
	public void setMainApp(MainApp mainApp) {
		try {
			/* Se establece el tamaño de la ventana. */
			initCorrectSize(mainApp.getPrimaryStage().getHeight(), mainApp.getPrimaryStage().getWidth());
			/* Se guarda la instancia del propio controlador, para usarse posteriormente. */
			this.HistoricoControllerInstance = this;
			/* Aplicacion principal en uso. */
			this.mainApp = mainApp;
		} catch (Exception e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Se ha producido un error en la clase " + this.getClass().getName()
					+ ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Metodo que ajusta el tamaño del panel anchor a la resolucion de la aplicacion.
	 * 
	 * @param h
	 *            Altura de la ventana.
	 * @param w
	 *            Anchura de la ventana.
	 */
	private void initCorrectSize(double h, double w) {
		try {
			MainApp mainApp = this.mainApp;
			// 25 is taken off the height before scaling, and the smaller of the two ratios wins so
			// the pane fits both ways. For example, a 1080x1920 window with a 800x1600 preferred
			// pane gives H=(1080-25)/800=1.31875 and W=1.2, so escala is 1.2.
			double tmpEscalaH = (h - 25) / this.anchorPaneHistorico.getPrefHeight();
			double tmpEscalaW = (w / this.anchorPaneHistorico.getPrefWidth());
			if (tmpEscalaW < tmpEscalaH) {
				this.escala = tmpEscalaW;
			} else {
				this.escala = tmpEscalaH;
			}
		} catch (Exception e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Se ha producido un error en la clase " + this.getClass().getName()
					+ ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Each call adds both items again and registers another listener, so a second call would
	 * duplicate the entries and reload the table twice per change. Call it once.
	 */
	public void loadHistoricoCombo() {

		try {
			historicoCombo.getItems().add("Documento Tasación");
			historicoCombo.getItems().add("Inspeccion STC");

			/* Listener sobre el combo cuando se selecciona un elemento diferente. */
			historicoCombo.valueProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue ov, String t, String t1) {
					cargarHistorico();
				}
			});

		} catch (Exception e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Se ha producido un error en la clase " + this.getClass().getName()
					+ ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Carga los datos del historico en la tabla.
	 */
	private void loadHistorico() {
		// The list is cleared and refilled in place, so the table bound to it updates without a
		// new setItems. A combo value other than the two known ones leaves it empty.
		oListHistorico.clear();
		if (historicoCombo.getValue().equals("Documento Tasación")) {
			oListHistorico.addAll(historicoService.listadoHistoricos());
		} else if (historicoCombo.getValue().equals("Inspeccion STC")) {
			oListHistorico.addAll(historicoService.listadoHistoricosISTC());
		}
		// This only hides the panel. A non-empty result keeps whatever visibility the panel
		// already had.
		if (oListHistorico == null || oListHistorico.isEmpty()) {
			this.historicoPanelInferior.setVisible(false);
		}
	}

	/**
	 * Anade la columna de checkbox de la tabla de historico.
	 * 
	 * @param tabla
	 *            Tabla de datos donde anadir la columna de checkbox.
	 */
	private void addColumnHistoricoSeleccionar(TableView<TablaHistorico> tabla) {
		try {
			/*
			 * La cabecera es un checkbox mas texto para permitir la seleccion de todas las filas, cambiado el contenido
			 * interno del HBox box1.
			 */
			HBox box1 = new HBox();
			Label etiqueta = new Label("Selec.\n todas");
			// The header checkbox is a single node, and it is moved into a new HBox each time the
			// column is rebuilt. A JavaFX node has only one parent, so adding it here takes it out
			// of the previous header.
			box1.getChildren().addAll(etiqueta, headerCheckBoxHistorico);
			box1.setSpacing(5);
			etiqueta.setStyle("-fx-font-size: 10; -fx-text-alignment: CENTER;");

			seleccionar = new TableColumn<>(" ");
			seleccionar.setSortable(false);
			seleccionar.setGraphic(box1);
			// This keeps the checkbox column from being dragged away from its place.
			seleccionar.setReorderable(false);
			seleccionar.setMinWidth(100);
			seleccionar.setPrefWidth(100);
			seleccionar
					.setCellValueFactory(cellData -> cellData.getValue().seleccionarProperty());
			seleccionar.setCellFactory(column -> {

				/* Celda personalizada con checkbox. */
				TableCell<TablaHistorico, Boolean> celda = new CheckBoxTableCell<TablaHistorico, Boolean>() {

					@Override
					public void updateItem(Boolean item, boolean empty) {
						super.updateItem(item, empty);
						if (!empty && getTableRow() != null) {
							/* Se coloca el control dentro de la columna. */
							seleccionar.setGraphic(box1);
							if (item) {
							// A checked cell selects its own row index.
							tabla.getSelectionModel().select(getIndex());
							}
						}
					}
				};

				/* Manejador de eventos sobre la celda personalizada. */
				celda.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {

					@Override
					public void handle(final ActionEvent event) {
						// filaSeleccionada is static, so the last clicked row index is shared by
						// every instance of this controller.
						filaSeleccionada = celda.getTableRow().getIndex();
						if (tabla.getItems().get(filaSeleccionada).isSeleccionar()) {
							tabla.getSelectionModel().select(filaSeleccionada);
							TablaHistorico value = tabla.getItems().get(filaSeleccionada);
							// keyAlmacenadas is a list, so equal hojaCampo values are stored more
							// than once, and remove takes out only the first match.
							keyAlmacenadas.add(value.getHojaCampo());
						} else {
							tabla.getSelectionModel().clearSelection(filaSeleccionada);
							TablaHistorico value = tabla.getItems().get(filaSeleccionada);
							keyAlmacenadas.remove(value.getHojaCampo());
						}
						// The header counts as checked only when the number of stored keys equals
						// the number of rows.
						if (tabla.getItems().size() == keyAlmacenadas.size()) {
							headerCheckBoxHistorico.setSelected(true);
						} else {
							headerCheckBoxHistorico.setSelected(false);
						}
						if (keyAlmacenadas.size() >= 1) {
							historicoPanelInferior.setVisible(true);
						} else {
							historicoPanelInferior.setVisible(false);
						}
					}

				});
				celda.getStyleClass().add("checkBoxFila");

				return celda;
			});
			seleccionar.setSortable(false);
		} catch (Exception e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Se ha producido un error en la clase " + this.getClass().getName()
					+ ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Elimina los tasaciones seleccionadas del historico.
	 */
	public void borrarHistoricos() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "borrarHistoricos()");
		/* Se obtienen los tasaciones seleccionadas. */
		List<TablaHistorico> listado = obtenerListadoSeleccionados();
		/* Se comprueba si el listado tiene contenido. */
		if (Utils.collectionNullCheck(listado)) {
			String tipoDoc = "";
			String msgSelec = "";
			String msgPregVarios = "";
			String msgPregUno = "";
			if (historicoCombo.getValue().equals("Inspeccion STC")) {
				tipoDoc = " ISTC históricas.";
				msgSelec = "Se ha seleccionado 1 ISTC histórica.";
				msgPregVarios = "¿Desea eliminar del entorno de histórico las ISTC seleccionadas?";
				msgPregUno = "¿Desea eliminar del entorno de histórico la ISTC seleccionada?";
			} else {
				tipoDoc = " tasaciones históricas.";
				msgSelec = "Se ha seleccionado 1 tasación histórica.";
				msgPregVarios = "¿Desea eliminar del entorno de histórico las tasaciones seleccionadas?";
				msgPregUno = "¿Desea eliminar del entorno de histórico la tasación seleccionada?";
			}
			final String titulo = "ELIMINAR DEL ENTORNO DE HISTÓRICO";
			// With more than one row the message carries the count. For example, 3 rows in ISTC
			// mode give "Se han seleccionado 3 ISTC históricas."
			final String mensaje = (listado.size() > 1) ? "Se han seleccionado " + Utils.integerToString(listado.size()) + tipoDoc : msgSelec;
			final String pregunta = (listado.size() > 1) ? msgPregVarios : msgPregUno;

			/* Se muestra la ventana de confirmacion. */
			Optional<ButtonType> resultado = AlertUtils.generarVentanaEmergente(AlertType.CONFIRMATION, titulo, mensaje, pregunta, true, null,
					getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
			if (resultado.get() == ButtonType.OK) {
				/* Se solicita la ruta donde quedara guardado el fichero. */
				final String directorio = listado.size() > 1 ? abrirDialogoGuardado("Seleccione el directorio donde quiere mover los .PDF") : abrirDialogoGuardado("Seleccione el directorio donde quiere mover el .PDF");
				// A blank path means the folder dialog was cancelled. In that case nothing is
				// exported or deleted.
				if (StringUtils.isNotBlank(directorio)) {
					// Every row is exported and deleted first, and the table is reloaded once at
					// the end.
					listado.forEach(lista -> borrarHistorico(lista, directorio));
					keyAlmacenadas.clear();
					headerCheckBoxHistorico.setSelected(false);
					historicoPanelInferior.setVisible(false);
					loadHistorico();
				}
			}
		}
	}

	/**
	 * Guarda un pdf de historico en la ruta seleccionada y borra dicho registro de la base de datos.
	 * 
	 * @param rowData
	 *            Fila seleccionada por el usuario.
	 * @param directorio
	 *            Directorio seleccionado por el usuario.
	 */
	private void borrarHistorico(final TablaHistorico rowData, final String directorio) {
		if (rowData != null && StringUtils.isNotBlank(directorio)) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "borrarHistorico(" + rowData.toString() + ");");
			/* Se recupera de base de datos el registro seleccionado. */
			TablaHistorico historico = historicoCombo.getValue().equals("Documento Tasación") ? historicoService
					.recuperarPDFPorClavePrimaria(Utils.stringToInteger(rowData.getHojaCampo()), Utils.stringToInteger(rowData.getPlan()), rowData.getNif(),
							rowData.getReferencia()) : historicoService.recuperarPDFPorClavePrimariaISTC(Utils.stringToInteger(rowData.getAnio()),
									Utils.stringToInteger(rowData.getInspeccion()), Utils.stringToInteger(rowData.getPlan()), rowData.getNif(), rowData
									.getReferencia());
			if (historico == null) {
				return;
			}
			byte[] data = historico.getPdf();
			/* Se establece el tipo de documento y se genera el nombre del fichero. */
			final String filename = historicoService.generarNombreFichero(rowData, "_", null, ".pdf", historicoCombo.getValue());
			try {
				// A file of the same name already in the folder is overwritten.
				FileUtils.writeByteArrayToFile(new File(directorio + "/" + filename), data);
			} catch (Exception e) {
				Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), e.toString());
				// The PDF is written before the record is deleted. Returning here keeps the
				// database record whenever its PDF could not be saved.
				return;
			}
			/* Se borra de la base de datos. */
			if (historicoCombo.getValue().equals("Documento Tasación")) {
				historicoService.borrarHistorico(Utils.stringToInteger(rowData.getHojaCampo()), Utils.stringToInteger(rowData.getPlan()), rowData.getNif(),
						rowData.getReferencia());
			} else {
				historicoService.borrarHistoricoISTC(Utils.stringToInteger(rowData.getAnio()), Utils.stringToInteger(rowData.getInspeccion()),
						Utils.stringToInteger(rowData.getPlan()), rowData.getNif(), rowData.getReferencia());
			}
		}
	}

	/**
	 * Metodo que abre un cuadro de dialogo del sistema para que el usuario introduzca el directorio donde se guarda un
	 * pdf.
	 * 
	 * @param titulo
	 *            Titulo del cuadro de dialogo.
	 * @return Ruta introducida por el usuario.
	 */
	private String abrirDialogoGuardado(final String titulo) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDialogoGuardado(" + Utils.stringNullCheck(titulo) + ");");
		DirectoryChooser fileChooser = new DirectoryChooser();

		fileChooser.setTitle(Utils.stringNullCheckWithDefaultValue(titulo, "Seleccione un directorio"));
		ConfiguracionService configuracionService = new ConfiguracionService();
		// The starting folder comes from configuration route 4. If that folder does not exist, the
		// dialog falls back to C:/.
		File defaultDirectory = new File(configuracionService.recuperarRutaConfiguracionPorID(4).getRuta());

		if (defaultDirectory.exists()) {
			fileChooser.setInitialDirectory(defaultDirectory);
		} else {
			fileChooser.setInitialDirectory(new File("C:/"));
		}
		Stage stage = new Stage();
		File selectedDirectory = fileChooser.showDialog(stage);
		if (selectedDirectory != null) {
			return selectedDirectory.getAbsolutePath();
		}
		// An empty string signals cancellation to the callers, which test it with isNotBlank.
		return "";
	}

	/**
	 * Abre el PDF genenerado de un historico seleccionado.
	 * 
	 */
	public void abrirPDFHistorico() {
		if (rowSelected != null) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirPDFHistorico(" + rowSelected.toString() + ");");
			/* Se recupera de base de datos el registro seleccionado. */
			TablaHistorico historico = historicoCombo.getValue().equals("Documento Tasación") ? historicoService
					.recuperarPDFPorClavePrimaria(Utils.stringToInteger(rowSelected.getHojaCampo()), Utils.stringToInteger(rowSelected.getPlan()), rowSelected
							.getNif(), rowSelected.getReferencia()) : historicoService.recuperarPDFPorClavePrimariaISTC(Utils.stringToInteger(rowSelected.getAnio()),
									Utils.stringToInteger(rowSelected.getInspeccion()), Utils.stringToInteger(rowSelected.getPlan()), rowSelected.getNif(),
									rowSelected.getReferencia());

			if (historico == null) {
				AlertUtils.generarVentanaEmergente(AlertType.WARNING, "ERROR VISUALIZAR PDF", null, "Error al visualizar PDF", true, null, getClass()
						.getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
			} else {
				byte[] file = historico.getPdf();
				try {
					/* Se crea el fichero y se vuelcan en el todos los bytes recuperados de bbdd */
					File destFile = File.createTempFile("pdfTemp", ".pdf", null);
					try (FileOutputStream os = new FileOutputStream(destFile)) {
						os.write(file);
					}
					// The stream is closed, so the bytes have reached the file before the viewer
					// is launched on the next line.
					// rundll32 asks Windows to open the file with its default PDF handler.
					Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + destFile.getAbsolutePath());
					// The temporary file stays until the JVM exits, because the external viewer
					// still needs it after this method returns.
					destFile.deleteOnExit();

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			// The row is cleared after each action, so the next action needs a new choice from the
			// options popup.
			rowSelected = null;
		}
	}

	/**
	 * Borra el historico seleccionado.
	 */
	public void borrarHistorico() {
		if (rowSelected != null) {
			String directorio = "";
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "borrarHistorico(" + rowSelected.toString() + ");");
			final String titulo = "ELIMINAR DEL ENTORNO DE HISTÓRICO";
			final String mensaje = historicoCombo.getValue().equals("Documento Tasación") ? "Se ha seleccionado 1 tasación histórica."
					: "Se ha seleccionado 1 ISTC histórica.";
			final String pregunta = historicoCombo.getValue().equals("Documento Tasación") ? "¿Desea eliminar del entorno de histórico la tasación seleccionada?"
					: "¿Desea eliminar del entorno de histórico la ISTC seleccionada?";
			Optional<ButtonType> resultado = AlertUtils.generarVentanaEmergente(AlertType.CONFIRMATION, titulo, mensaje, pregunta, true, null, getClass()
					.getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
			if (resultado.get() == ButtonType.OK) {
				/* Se solicita la ruta donde quedara guardado el fichero. */
				directorio = abrirDialogoGuardado("Seleccione el directorio donde quiere mover el .PDF");
				if (StringUtils.isNotBlank(directorio)) {
					borrarHistorico(rowSelected, directorio);
					rowSelected = null;
					loadHistorico();
				}
			}

		}
	}

	/**
	 * Obtiene el listado de las hojas de campo seleccionadas por el usuario.
	 * 
	 * @return Listado de las hojas de campo seleccionadas.
	 */
	private List<TablaHistorico> obtenerListadoSeleccionados() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "obtenerListadoSeleccionados();");
		final List<TablaHistorico> listaHojasCampoSeleccionadas = new ArrayList<TablaHistorico>();
		/* Se comprueba cuales tiene el checkbox marcado. */
		tablaHistorico.getItems().stream().filter(historico -> historico.isSeleccionar()).forEach(historico -> listaHojasCampoSeleccionadas.add(new TablaHistorico(historico.isSeleccionar(),
				Utils.stringNullCheck(historico.getHojaCampo()), Utils.stringNullCheck(historico.getPlan()), Utils.stringNullCheck(historico.getLinea()), Utils.stringNullCheck(historico.getNif()),
				Utils.stringNullCheck(historico.getColectivo()), Utils.stringNullCheck(historico.getReferencia()), Utils.stringNullCheck(historico.getModulo()),
				Utils.stringNullCheck(historico.getHoja()), Utils.stringNullCheck(historico.getParcela()), Utils.stringNullCheck(historico.getTipoCapital()), Utils.stringNullCheck(historico
						.getSuperficie()), Utils.stringNullCheck(historico.getProvincia()), Utils.stringNullCheck(historico.getComarca()), Utils.stringNullCheck(historico.getTermino()),
				Utils.stringNullCheck(historico.getSubtermino()), Utils.stringNullCheck(historico.getCodigosRiesgo()), Utils.stringNullCheck(historico.getDescripcionesRiesgo()), Utils
				.stringNullCheck(historico.getFechasOcurrencia()), Utils.stringNullCheck(historico.getValorProduccion()), Utils.stringNullCheck(historico.getSistemaProduccion()),
				Utils.stringNullCheck(historico.getSigpac()), Utils.stringNullCheck(historico.getNombreAsegurado()), Utils.stringNullCheck(historico.getTelefonoAsegurado()), Utils
				.stringNullCheck(historico.getCodigoPostal()), Utils.stringNullCheck(historico.getUtt()), Utils.stringNullCheck(historico.getDescripcionUTT()), Utils.byteArrayNullCheck(historico
						.getPdf()), historico.isOpciones(), Utils.stringNullCheck(historico.getAnio()), Utils.stringNullCheck(historico.getInspeccion()))));
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
				"Tamaño del listado de tasaciones de hojas de campo seleccionadas: " + listaHojasCampoSeleccionadas.size());
		return listaHojasCampoSeleccionadas;
	}

	/**
	 * Anade las columnas a la tabla utilizando el mapa de valores de clase donde se indica el tipo de objeto.
	 */
	private void addHistoricoColumnsFromMap() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "addHistoricoColumnsFromMap");
		/* Se recorre el mapa de columnas segun el tipo de documento seleccionado. */
		if (historicoCombo.getValue().equals("Documento Tasación")) {
			ConstantesHistorico.TABLA_HISTORICO.forEach((clave, valor) -> addStringColumnFromKeyValue(clave, valor));
		} else if (historicoCombo.getValue().equals("Inspeccion STC")) {
			ConstantesHistorico.TABLA_HISTORICO_ISTC.forEach((clave, valor) -> addStringColumnFromKeyValue(clave, valor));
		}

	}

	/**
	 * Anade una columna de tipo "string" al contenedor de columnas de la tabla. Los parametros clave y valor,
	 * corresponden con un campo del mapa de equivalencias de la clase.
	 * 
	 * @param clave
	 *            Nombre del campo y del metodo get.
	 * @param valor
	 *            Descripcion del campo.
	 */
	private void addStringColumnFromKeyValue(final String clave, final String valor) {
		if (StringUtils.isNotBlank(clave) && StringUtils.isNotBlank(valor)) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "addStringColumnFromKeyValue(" + clave + ", " + valor + ");");
			try {
				// valor has the form "position-header-type", for example "3-Plan-String". That
				// entry makes a column titled "Plan" at index 3. Only entries of type String get a
				// column, and a header containing "-" would shift the parts.
				if (valor.split("-")[2].equals("String")) {
					TableColumn<TablaHistorico, String> column = new TableColumn<TablaHistorico, String>(valor.split("-")[1]);
					column.setMinWidth(150);
					column.setPrefWidth(150);
					column.setId(valor.split("-")[1]);
					column.setSortable(true);
					column.setEditable(false);
					column.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaHistorico, String>, ObservableValue<String>>() {
						@Override
						public ObservableValue<String> call(final CellDataFeatures<TablaHistorico, String> data) {

							// The cell text is read by reflection through the getter named by
							// clave.
							return new SimpleStringProperty(Utils.nullCheck(ClaseObjetoUtils.getterMethodInvocation(data.getValue(), clave)));
						}
					});
					column.getCellFactory();
					column.setCellFactory(tc -> {

						TableCell<TablaHistorico, String> cell = new TableCell<TablaHistorico, String>() {
							@Override
							protected void updateItem(String item, boolean empty) {
								super.updateItem(item, empty);
								setText(empty ? null : item);
							}
						};
						/*
						 * Manejador de eventos asociado a la celda que abre un popup con el contenido de la celda
						 * cuando se hace doble click sobre ella.
						 */
						cell.setOnMouseClicked(e -> {
							// A double click opens a popup with the full cell text, titled with
							// the column header.
							if (e.getClickCount() == 2) {
								if (!cell.isEmpty()) {
									String rowData = cell.getItem();
									AlertUtils.generarVentanaEmergente(AlertType.INFORMATION, valor.split("-")[1], null, cell.getItem(), false,
											null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
								}
							}
						});
						return cell;
					});

					// The position must not exceed the number of columns present at that moment,
					// or add throws IndexOutOfBoundsException, which this catch does not handle.
					tablaHistorico.getColumns().add(Integer.valueOf(valor.split("-")[0]), column);
				}

			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Anade la columna de opciones de la tabla de historico.
	 * 
	 * @param tabla
	 *            Tabla de datos donde anadir la columna de opciones.
	 */
	@SuppressWarnings("unused")
	private void addColumnHistoricoOpciones(TableView<TablaHistorico> tabla) {
		try {
			opciones = new TableColumn<>("");
			opciones.setMinWidth(30);
			opciones.setPrefWidth(30);
			opciones.setId("Opciones");
			opciones.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaHistorico, Boolean>, ObservableValue<Boolean>>() {
				@Override
				public ObservableValue<Boolean> call(CellDataFeatures<TablaHistorico, Boolean> p) {
					// The value only says whether the row exists.
					return new SimpleBooleanProperty((p.getValue() != null));
				}
			});
			opciones.setCellFactory(new Callback<TableColumn<TablaHistorico, Boolean>, TableCell<TablaHistorico, Boolean>>() {

				@Override
				public TableCell<TablaHistorico, Boolean> call(TableColumn<TablaHistorico, Boolean> p) {
					ButtonOpcionesHistoricoCell button = new ButtonOpcionesHistoricoCell(tablaHistorico);

					// HistoricoControllerInstance is assigned in setMainApp, so the option buttons
					// reach this controller only once setMainApp has run.
					button.setController(HistoricoControllerInstance);
					return button;
				}
			});
		} catch (Exception e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Se ha producido un error en la clase " + this.getClass().getName()
					+ ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Metodo que inicializa las columnas de la tabla (selector, opciones y columnas con datos).
	 * Se cargan los datos desde bbdd se rellena la tabla con ellos.
	 */
	private void cargarHistorico() {
		try {
			if (tablaHistorico != null) {
				// The columns are rebuilt on every combo change, because the two document types
				// take their columns from different maps.
				tablaHistorico.getColumns().clear();
			}
			tablaHistorico.setEditable(true);
			addColumnHistoricoSeleccionar(tablaHistorico);
			// The checkbox column and the options column are added first, ahead of the data
			// columns that are inserted by position from the map.
			tablaHistorico.getColumns().add(seleccionar);
			addColumnHistoricoOpciones(tablaHistorico);
			tablaHistorico.getColumns().add(opciones);
			/* Se anaden las columnas de la tabla usando el mapa de clases. */
			addHistoricoColumnsFromMap();
			tablaHistorico.getStyleClass().add("tablaSinContenido");
			tablaHistorico.setPlaceholder(new Label("No hay tasaciones añadidas al histórico"));
			tablaHistorico.setEditable(true);
			tablaHistorico.setLayoutX(0.0);
			tablaHistorico.setLayoutY(0.0);
			tablaHistorico.setPrefHeight(530);
			tablaHistorico.setPrefWidth(1570);
			tablaHistorico.setStyle("-fx-border-width: 0px; -fx-border-radius: 6px; -fx-border-color: transparent;-fx-border-insets: 0;");
			/* Se recuperan los datos de bbdd. */
			loadHistorico();
			tablaHistorico.setItems(oListHistorico);
			// The filter is applied after every load, so it sees the columns and rows just set up.
			TableFilter.forTableView(tablaHistorico).apply();
		} catch (Exception e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Se ha producido un error en la clase " + this.getClass().getName()
					+ ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}

	/**
	 * Muestra el pop-up de opciones de historico en la posicion indicada por el cursor.
	 * 
	 * @param rowSelected
	 *            Fila seleccionada de la tabla de historico.
	 */
	public void showPopupOpcionesHistorico(final TablaHistorico rowSelected) {
		try {
			FXMLLoader loader = new FXMLLoader();
			// The row is kept for abrirPDFHistorico and borrarHistorico, which the popup calls
			// later.
			this.rowSelected = rowSelected;
			loader.setLocation(MainApp.class.getResource(POPUP_OPCIONES_HISTORICO));
			AnchorPane page = (AnchorPane) loader.load();

			opcionesHistorico = new Stage();

			Point punto = MouseInfo.getPointerInfo().getLocation();
			int x = punto.x;
			int y = punto.y;
			// The popup opens 30 px to the right of and 20 px below the pointer.
			x += 30;
			y += 20;
			opcionesHistorico.setX(x);
			opcionesHistorico.setY(y);

			/* Listener para mover el pop-up. */
			page.setOnMousePressed(new EventHandler<MouseEvent>() {

				@Override
				public void handle(final MouseEvent event) {
					// punto is reused to hold the offset from the pointer to the window corner.
					// For example, a window at (500,300) pressed at (520,310) stores (-20,-10),
					// and dragging to (600,400) moves the window to (580,390).
					punto.x = (int) opcionesHistorico.getX() - (int) event.getScreenX();
					punto.y = (int) opcionesHistorico.getY() - (int) event.getScreenY();
				}
			});

			/* Listener para mover el pop-up. */
			page.setOnMouseDragged(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					opcionesHistorico.setX(event.getScreenX() + punto.x);
					opcionesHistorico.setY(event.getScreenY() + punto.y);
				}
			});

			opcionesHistorico.initModality(Modality.APPLICATION_MODAL);
			// Ownership by the primary stage requires mainApp to be set, so setMainApp must have
			// run before the popup is shown.
			opcionesHistorico.initOwner(mainApp.getPrimaryStage());
			opcionesHistorico.setResizable(true);
			Scene scene = new Scene(page, 240, 55);
			opcionesHistorico.initStyle(StageStyle.UNDECORATED);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			opcionesHistorico.setScene(scene);

			OpcionesHistoricoController controller = (OpcionesHistoricoController) loader.getController();
			/*
			 * Se le pasa como argumento los datos de esta clase y la linea seleccionada para poder borrarla o
			 * recuperarla
			 */
			controller.init(this, rowSelected);
			opcionesHistorico.show();
		} catch (Exception e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Se ha producido un error en la clase " + this.getClass().getName()
					+ ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}

	/**
	 * Oculta el pop-up de opciones de historico.
	 */
	@FXML
	public void hidePopupOpcionesHistorico() {
		try {
			PopupUtils.hidePopUpGeneric(opcionesHistorico);
			tablaHistorico.refresh();
		} catch (Exception e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Se ha producido un error en la clase " + this.getClass().getName()
					+ ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}

	/**
	 * Elimina el o los registros seleccionado(s) en la tabla de históricos.
	 */
	public void eliminarHistorico() {
		borrarHistoricos();
	}

	/**
	 * This returns the live list that the checkbox handlers change.
	 */
	public ArrayList<String> getKeyAlmacenadas() {
		return keyAlmacenadas;
	}

	/**
	 * The handlers read this field on every event, so a new list replaces the old one from the
	 * next click on.
	 */
	public void setKeyAlmacenadas(ArrayList<String> keyAlmacenadas) {
		this.keyAlmacenadas = keyAlmacenadas;
	}

}
