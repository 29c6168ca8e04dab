/*
 * Drives a JavaFX profile screen that edits one principal Perito record (tipo "1"), one active
 * secondary record (tipo "2" with no fBaja) and a table of secondary records that carry an fBaja
 * date. initialize wires and paints two signature canvases. It then either loads every record from
 * PerfilService or, while MainApp.primeraVez is true, shows empty principal fields. setMainApp and
 * setRootController must follow, because the save, cancel and popup paths read mainApp and
 * rootController and the table cells receive PerfilControllerInstance. The save handlers check the
 * text fields, outline bad ones in red until cambiarColorContorno clears them on the next key
 * press, and then either write through PerfilService or open an error list popup. The canvas
 * snapshots, the two signature flags, flagPeritoSecundarioActivo and the text of
 * botonPeritoSecundario are the state shared between handlers and popup controllers.
 */
package agro.tasclient.perfil.controller;

import agro.tasclient.MainApp;
import agro.tasclient.perfil.model.Perito;
import agro.tasclient.perfil.model.TablaPerfilPrincipal;
import agro.tasclient.perfil.model.TablaPerfilesSecundarios;
import agro.tasclient.perfil.service.PerfilService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.ImagenUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.ValNifUtils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.scene.control.TableColumn.CellEditEvent;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Callback;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * Controlador de la pestaña principal de la vista de Perfil.
 */
public class PerfilController implements Initializable {

	// LOG
	private Logger LOGGER = Logger.getLogger(PerfilController.class);

	// URL VIEW
	private final String PATH_VIEW = "/agro/tasclient/perfil/view/";

	// POP-UP
	private final String POPUP_DATOS_GUARDADOS = PATH_VIEW + "PerfilDialog_DatosGuardados.fxml";
	/**
	 * Each popup path is looked up with MainApp.class.getResource, so it names a classpath
	 * resource under PATH_VIEW. The delete and add/modify popups are loaded by this class itself,
	 * while the error list and both activation popups go through PopupUtils.showPopUpGeneric.
	 */
	private final String POPUP_ELIMINAR_PERITO_SECUNDARIO = PATH_VIEW + "PerfilDialog_EliminarPeritoSecundario.fxml";
	private final String POPUP_ANADIR_PERITO_SECUNDARIO = PATH_VIEW
			+ "PerfilDialog_AnadirModificarPeritoSecundario.fxml";
	private final String POPUP_LISTA_ERRORES = PATH_VIEW + "PerfilDialog_ListaErrores.fxml";
	private final String POPUP_ACTIVAR_PERITO_SECUNDARIO = PATH_VIEW
			+ "PerfilDialog_ConfirmarActivarPeritoSecundario.fxml";
	private final String POPUP_INFORMACION_PERITO_SECUNDARIO = PATH_VIEW
			+ "PerfilDialog_InformacionActivarPeritoSecundario.fxml";

	// main
	private MainApp mainApp;

	// escala de la vista
	@SuppressWarnings("unused")
	private double escala;

	// Controlador de pestaña Perfil
	private PerfilController PerfilControllerInstance;

	// controller de la vista principal
	private RootController rootController;

	// pantalla principal del perfil
	@FXML
	public AnchorPane perfilPanel;
	@FXML
	public AnchorPane perfilPanelSuperior;
	@FXML
	public AnchorPane perfilPanelCentral;

	// panel inferior
	@FXML
	private AnchorPane perfilPanelInferior;
	@FXML
	private AnchorPane perfilPanelPeritoPpal;
	@FXML
	private AnchorPane perfilPanelPeritoSecun;
	@FXML
	private AnchorPane perfilPanelSecundarios;
	@FXML
	private HBox perfilPanelInferiorPpal;
	@FXML
	private HBox perfilPanelInferiorSecun;
	// líneas indicadoras de la pestaña seleccionada
	@FXML
	private Line linea_peritoPrincipal;
	@FXML
	private Line linea_peritoSecundario;
	// panel de scroll
	@FXML
	public VBox pnl_scroll;
	@FXML
	private TableView<TablaPerfilesSecundarios> tablaPerfilesSecundarios;

	/**
	 * Holds the principal's values as last loaded from storage, or the empty first-start defaults.
	 * cancelarPeritoPpal restores the text fields and photo from it, and showGuardarPeritoPpal
	 * takes the avatar bytes from its foto, which fotoPeritoPpalCarga replaces.
	 */
	TablaPerfilPrincipal tablaPerfilPrincipal;
	/**
	 * The three secondary-table columns are rebuilt by initTablaPerfilesSecundarios and attached
	 * to the table only by loadTablaPerfilesSecundarios, so the two must run in that order.
	 */
	TableColumn<TablaPerfilesSecundarios, byte[]> foto;
	TableColumn<TablaPerfilesSecundarios, String> nombre;
	TableColumn<TablaPerfilesSecundarios, Boolean> eliminar;

	ObservableList<TablaPerfilPrincipal> oListPerfilPrincipal = FXCollections.observableArrayList();
	/**
	 * Items of tablaPerfilesSecundarios, holding only secondaries with a leave date.
	 * loadTablaPerfilesSecundarios and eliminarPeritoSecundarioActivo add rows;
	 * confirmarActivarPeritoSecundario and borrar remove them. Because the table shows this same
	 * list, the view follows each change.
	 */
	ObservableList<TablaPerfilesSecundarios> oListPerfilesSecundarios = FXCollections.observableArrayList();

	// inicializar Elementos del panel de Denominacion principal
	@FXML
	public JFXTextField nombrePeritoPpal = new JFXTextField();
	@FXML
	public JFXTextField nifPeritoPpal = new JFXTextField();
	@FXML
	public JFXTextField codigo1PeritoPpal = new JFXTextField();
	@FXML
	public JFXTextField codigo2PeritoPpal = new JFXTextField();
	@FXML
	public ImageView fotoPeritoPpal = new ImageView();
	// FIN inicializar Elementos del panel de Denominacion principal

	// inicializar Elementos del panel de Denominacion secundario
	@FXML
	public JFXTextField nombrePeritoSecun = new JFXTextField();
	@FXML
	public JFXTextField nifPeritoSecun = new JFXTextField();
	@FXML
	public JFXTextField codigo1PeritoSecun = new JFXTextField();
	@FXML
	public JFXTextField codigo2PeritoSecun = new JFXTextField();
	@FXML
	public ImageView fotoPeritoSecun = new ImageView();
	/**
	 * The button's text is also the mode of anadirPeritoSecun: "Añadir" inserts, "Modificar"
	 * updates and "Activar" asks for confirmation. Changing any of these texts changes which
	 * branch runs.
	 */
	@FXML
	public Button botonPeritoSecundario = new Button();
	/**
	 * Visible only while an active secondary is loaded, inserted or confirmed;
	 * eliminarPeritoSecundarioActivo hides it again.
	 */
	@FXML
	private Label labelEliminarPeritoSecun;
	// FIN inicializar Elementos del panel de Denominacion secundario

	// Stage de popup
	private Stage eliminarPeritoSecundario = null;
	/**
	 * Each popup stage is kept so the matching hide method can close it. The fields start null, so
	 * a hide method only works after its show method has run.
	 */
	private Stage anadirPeritoSecundario = null;
	private Stage listaErrores = null;
	private Stage datosGuardados = null;
	private Stage cargaPeritoPpal = null;
	private Stage activarPeritoSecundario = null;

	@FXML // canvas firma perito principal
	private Canvas canvasFirmaPpal;
	/**
	 * Last snapshot of each signature canvas, the principal's and the secondary's.
	 */
	private ByteArrayOutputStream outFirma;
	private ByteArrayOutputStream outFirmaSecun;
	/**
	 * verPeritoSecundario sets both from the selected row. outAvatar is created with only an
	 * initial capacity and is never written to in this class, so its size stays 0 and
	 * anadirPeritoSecun takes the avatar from the image shown in fotoPeritoSecun.
	 */
	private byte[] outAvatarByte;
	private ByteArrayOutputStream outAvatar;
	/**
	 * Graphics contexts of the two canvases, assigned in initDraw and reassigned by the clear and
	 * load methods. The mouse handlers draw through them; initialize calls initDraw right after
	 * registering the handlers, before any mouse event can arrive.
	 */
	private GraphicsContext gc1;

	@FXML // canvas firma perito secundario
	private Canvas canvasFirmaSecun;
	private GraphicsContext gc2;

	/**
	 * The table row last loaded into the secondary form. confirmarActivarPeritoSecundario removes
	 * exactly this row, so it depends on verPeritoSecundario having run first.
	 */
	private TablaPerfilesSecundarios rowSelected;

	/**
	 * Each database helper below replaces this with a new PerfilService before calling it, so
	 * obtenerPeritos calls made through this field use whichever instance was created last.
	 */
	private PerfilService servicioPerfil = new PerfilService();

	/**
	 * The stored principal. In showGuardarPeritoPpal, comparing its NIF with the typed one chooses
	 * between an in-place update and an insert-then-delete; when it is null on a later save,
	 * nothing is written.
	 */
	private Perito peritoPrincipal;
	private Perito peritoSecundarioActivo;

	/**
	 * Only set to null in initialize and exposed through its accessors; the table is filled from
	 * listadoPeritosTotal instead.
	 */
	private List<Perito> listadoPeritosSecundarios;
	/**
	 * All records from PerfilService.obtenerPeritos, loaded in initialize only when primeraVez is
	 * false. It stays null on first start, which loadTablaPerfilesSecundarios checks.
	 */
	private List<Perito> listadoPeritosTotal;

	/**
	 * True once the pointer is dragged on the principal canvas or a stored principal is loaded,
	 * and false after borrarCanvasPpal; showGuardarPeritoPpal refuses to save without it.
	 */
	private boolean firmaRellenaPeritoPrinc;

	private boolean firmaRellenaPeritoSecun = false;

	/**
	 * While true, verPeritoSecundario shows only an information popup instead of loading the
	 * clicked row into the form.
	 */
	private boolean flagPeritoSecundarioActivo;
	/**
	 * Rebuilt on every save attempt and added to each field found invalid; cambiarColorContorno
	 * removes it from a field using this same reference.
	 */
	private EventHandler<Event> eventoCambiarContornoRojo;

	/**
	 * Painting comes before loading: initDraw fills both canvases white, and the load methods then
	 * draw the stored signatures over that background. In the stored branch,
	 * initTablaPerfilesSecundarios runs before loadTablaPerfilesSecundarios because the latter
	 * attaches the columns the former creates.
	 */
	public void initialize(URL url, ResourceBundle rb) {
		initCanvas();
		initDraw();

		// primeraVez is cleared here only by the first successful principal save. Until then there
		// is nothing to load, so both canvases are cleared and the principal fields left empty.
		// loadTablaPerfilesSecundarios then finds listadoPeritosTotal null and only sets up the
		// empty table.
		if (!MainApp.primeraVez) {
			firmaRellenaPeritoPrinc = true;
			listadoPeritosTotal = servicioPerfil.obtenerPeritos();
			initTablaPerfilesSecundarios();
			loadTablaPerfilPrincipal();
			loadTablaPerfilesSecundarios();
			peritoPrincipal();
		} else {
			initTablaPerfilesSecundarios();
			firmaRellenaPeritoPrinc = false;
			peritoPrincipal = null;
			listadoPeritosSecundarios = null;
			borrarCanvasPpal();
			borrarCanvasSecun();
			loadTablaPerfilPrincipalVacio();
			peritoPrincipal();
			loadTablaPerfilesSecundarios();

		}
		ClaseObjetoUtils.camposCopiarPegar(this);
	}

	/**
	 * 
	 * carga el canvas de la firma del perito para hacer la firma en el canvas.
	 * 
	 */
	public void initCanvas() {
		// A press starts a new subpath at the pointer, so separate strokes are not joined, and
		// each drag step adds a segment and strokes the path again. Only a drag marks the
		// signature as present, so a click without moving does not count.
		canvasFirmaPpal.addEventHandler(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				gc1.beginPath();
				gc1.moveTo(event.getX(), event.getY());
				gc1.stroke();
			}
		});
		canvasFirmaPpal.addEventHandler(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				gc1.lineTo(event.getX(), event.getY());
				gc1.stroke();
				firmaRellenaPeritoPrinc = true;
			}
		});
		canvasFirmaPpal.addEventHandler(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {

			}
		});

		canvasFirmaPpal.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// Leaving the canvas snapshots it into outFirma; the secondary canvas has its own
				// outFirmaSecun.
				try {
					outFirma = ImagenUtils.transformarImagenCanvas(canvasFirmaPpal);
				} catch (IOException e) {
					// If the snapshot fails, the error is only printed and outFirma keeps the
					// previous snapshot, or null if there was none.
					e.printStackTrace();
				}
			}
		});

		canvasFirmaSecun.addEventHandler(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				gc2.beginPath();
				gc2.moveTo(event.getX(), event.getY());
				gc2.stroke();
			}
		});

		canvasFirmaSecun.addEventHandler(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				gc2.lineTo(event.getX(), event.getY());
				gc2.stroke();
				firmaRellenaPeritoSecun = true;

			}
		});
		canvasFirmaSecun.addEventHandler(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
			}
		});

		canvasFirmaSecun.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				try {
					outFirmaSecun = ImagenUtils.transformarImagenCanvas(canvasFirmaSecun);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * configuración de los canvas de firma.
	 * 
	 */
	private void initDraw() {
		// The border stroked here is wiped again by clearRect, and fillRect then paints the whole
		// canvas white, so the visible result is a plain white canvas. What carries forward is the
		// black stroke of width 1 that the mouse handlers draw with.
		double sceneWidth = canvasFirmaPpal.getWidth();
		double sceneHeight = canvasFirmaPpal.getHeight();

		gc1 = canvasFirmaPpal.getGraphicsContext2D();

		gc1.setFill(Color.WHITE);
		gc1.setStroke(Color.BLACK);
		gc1.setLineWidth(1);

		gc1.fill();
		gc1.strokeRect(0, 0, sceneWidth, sceneHeight);
		gc1.clearRect(0, 0, canvasFirmaPpal.getWidth(), canvasFirmaPpal.getHeight());
		gc1.fillRect(0, 0, canvasFirmaPpal.getWidth(), canvasFirmaPpal.getHeight());

		// The secondary canvas gets the same setup, using its own size.
		sceneWidth = canvasFirmaSecun.getWidth();
		sceneHeight = canvasFirmaSecun.getHeight();

		gc2 = canvasFirmaSecun.getGraphicsContext2D();

		gc2.setFill(Color.WHITE);
		gc2.setStroke(Color.BLACK);
		gc2.setLineWidth(1);

		gc2.fill();
		gc2.strokeRect(0, 0, sceneWidth, sceneHeight);
		gc2.clearRect(0, 0, canvasFirmaSecun.getWidth(), canvasFirmaSecun.getHeight());
		gc2.fillRect(0, 0, canvasFirmaSecun.getWidth(), canvasFirmaSecun.getHeight());
	}

	/**
	 * borra la firma del canvas del perito principal.
	 * 
	 */
	private void borrarCanvasPpal() {

		// Painting white after clearRect keeps the background opaque, as initDraw left it.
		// Resetting the flag means the next save is refused until the user draws again. outFirma
		// is not touched here; it is refreshed the next time the pointer leaves the canvas.
		gc1 = canvasFirmaPpal.getGraphicsContext2D();
		gc1.clearRect(0, 0, canvasFirmaPpal.getWidth(), canvasFirmaPpal.getHeight());
		gc1.setFill(Color.WHITE);
		gc1.fillRect(0, 0, canvasFirmaPpal.getWidth(), canvasFirmaPpal.getHeight());
		firmaRellenaPeritoPrinc = false;

	}

	/**
	 * borra la firma del canvas del perito secundario.
	 * 
	 */
	private void borrarCanvasSecun() {
		gc2 = canvasFirmaSecun.getGraphicsContext2D();
		gc2.clearRect(0, 0, canvasFirmaSecun.getWidth(), canvasFirmaSecun.getHeight());
		gc2.setFill(Color.WHITE);
		gc2.fillRect(0, 0, canvasFirmaSecun.getWidth(), canvasFirmaSecun.getHeight());
		firmaRellenaPeritoSecun = false;

	}

	/**
	 * 
	 * está función inicia y escala toda la ventana con los datos recibidos del main.
	 * 
	 * 
	 * @param mainApp
	 *            Aplicación principal
	 */
	public void setMainApp(MainApp mainApp) {
		// PerfilControllerInstance is assigned only here, and the cell factories hand it to every
		// cell, so cells built before this call receive null. mainApp is read later by every popup
		// and by volverVentanaAnterior.
		initCorrectSize(mainApp.getPrimaryStage().getHeight(), mainApp.getPrimaryStage().getWidth());
		PerfilControllerInstance = this;
		this.mainApp = mainApp;

	}

	/**
	 * inicialización de la tabla de los peritos secundarios.
	 * 
	 */
	public void initTablaPerfilesSecundarios() {
		// Clearing first keeps a second call from leaving old columns on the table; the new
		// columns are built only here, and loadTablaPerfilesSecundarios adds them.
		if (tablaPerfilesSecundarios != null) {
			tablaPerfilesSecundarios.getColumns().clear();
		}
		// With the table itself not editable, the column-level edit settings below do not start
		// cell edits from the user interface.
		tablaPerfilesSecundarios.setEditable(false);

		addColumnFoto();
		addColumnNombre();
		addColumnEliminar();

	}

	private void addColumnFoto() {
		// Photo column: each cell value wraps the row's raw image bytes in a new property, and
		// ButtonFotoPerfilSecunCell, given this controller, renders them.
		foto = new TableColumn<TablaPerfilesSecundarios, byte[]>("Foto");
		foto.setMinWidth(50);
		foto.setPrefWidth(50);
		foto.setId("Foto");

		foto.setSortable(true);
		foto.setEditable(true);

		foto.setCellValueFactory(
				new Callback<CellDataFeatures<TablaPerfilesSecundarios, byte[]>, ObservableValue<byte[]>>() {
					@Override
					public ObservableValue<byte[]> call(CellDataFeatures<TablaPerfilesSecundarios, byte[]> p) {
						return new SimpleObjectProperty<byte[]>(p.getValue().getFoto());
					}
				});

		foto.setCellFactory(
				new Callback<TableColumn<TablaPerfilesSecundarios, byte[]>, TableCell<TablaPerfilesSecundarios, byte[]>>() {

					public TableCell<TablaPerfilesSecundarios, byte[]> call(
							TableColumn<TablaPerfilesSecundarios, byte[]> param) {
						ButtonFotoPerfilSecunCell cell = new ButtonFotoPerfilSecunCell(tablaPerfilesSecundarios);
						cell.setController(PerfilControllerInstance);
						return cell;
					}
				});

		foto.setOnEditCommit(event -> {
			event.getRowValue().setFoto(event.getNewValue());
		});

		foto.setStyle("-fx-text-alignment: LEFT; ");

	}

	private void addColumnNombre() {
		// Name column: shows the row's nombre as bold, left-aligned text through a
		// TextFieldTableCell.
		nombre = new TableColumn<TablaPerfilesSecundarios, String>("Nombre");
		nombre.setMinWidth(200);
		nombre.setPrefWidth(200);
		nombre.setId("Nombre");
		nombre.setSortable(true);
		nombre.setEditable(true);
		nombre.setCellValueFactory(
				new Callback<CellDataFeatures<TablaPerfilesSecundarios, String>, ObservableValue<String>>() {
					@Override
					public ObservableValue<String> call(CellDataFeatures<TablaPerfilesSecundarios, String> param) {
						return new SimpleStringProperty(param.getValue().getNombre());
					}
				});
		nombre.setCellFactory(TextFieldTableCell.forTableColumn());
		nombre.setStyle("-fx-text-alignment: LEFT; -fx-alignment: CENTER-LEFT; -fx-font-weight: bold;");
		nombre.setOnEditCommit(
				(EventHandler<CellEditEvent<TablaPerfilesSecundarios, String>>) event -> event
						.getRowValue().setNombre(event.getNewValue()));
	}

	private void addColumnEliminar() {
		// Delete column: the value is true for every non-null row, and
		// ButtonEliminarPerfilSecunCell, given this controller, draws the per-row control.
		eliminar = new TableColumn<TablaPerfilesSecundarios, Boolean>("Eliminar");
		eliminar.setMinWidth(60);
		eliminar.setPrefWidth(60);
		eliminar.setId("Eliminar");

		eliminar.setCellValueFactory(
				new Callback<CellDataFeatures<TablaPerfilesSecundarios, Boolean>, ObservableValue<Boolean>>() {
					@Override
					public ObservableValue<Boolean> call(CellDataFeatures<TablaPerfilesSecundarios, Boolean> p) {
						return new SimpleBooleanProperty((p.getValue() != null));
					}
				});

		eliminar.setCellFactory(
				new Callback<TableColumn<TablaPerfilesSecundarios, Boolean>, TableCell<TablaPerfilesSecundarios, Boolean>>() {

					public TableCell<TablaPerfilesSecundarios, Boolean> call(
							TableColumn<TablaPerfilesSecundarios, Boolean> param) {
						ButtonEliminarPerfilSecunCell cell = new ButtonEliminarPerfilSecunCell(tablaPerfilesSecundarios);
						cell.setController(PerfilControllerInstance);
						return cell;
					}
				});

		eliminar.setStyle("-fx-text-alignment: LEFT;");
	}

	/**
	 * inicializa los datos de perito principal.
	 * 
	 */
	private void loadTablaPerfilPrincipal() {
		// Takes the first record whose tipo is "1". When primeraVez is false at least one must
		// exist, since the constructor call below dereferences peritoPrincipal.
		for (int i = 0; i < listadoPeritosTotal.size(); i++) {
			if (("1".equals(listadoPeritosTotal.get(i).getTipo()))) {
				peritoPrincipal = listadoPeritosTotal.get(i);
				break;
			}
		}

		// The code and check digit are turned into strings to match the TablaPerfilPrincipal
		// constructor and the text fields they are copied into.
		tablaPerfilPrincipal = new TablaPerfilPrincipal(peritoPrincipal.getAvatar(),
				peritoPrincipal.getNombreApellidos(), peritoPrincipal.getNif(),
				peritoPrincipal.getCodPerito().toString(), peritoPrincipal.getDcPerito().toString(),
				peritoPrincipal.getFirma(), true);

		nombrePeritoPpal.setText(tablaPerfilPrincipal.getNombre());
		nifPeritoPpal.setText(tablaPerfilPrincipal.getNIF());
		codigo1PeritoPpal.setText(tablaPerfilPrincipal.getCodigo1());
		codigo2PeritoPpal.setText(tablaPerfilPrincipal.getCodigo2());

		// The avatar is scaled to the ImageView's fit size and the signature to the canvas size.
		// drawImage then maps the whole signature image onto the whole canvas, on top of the white
		// background from initDraw.
		Image image = ImagenUtils.cargarImagen(peritoPrincipal.getAvatar(), (int) fotoPeritoPpal.getFitWidth(),
				(int) fotoPeritoPpal.getFitHeight());
		Image imagePeritoPrincipal = ImagenUtils.cargarImagen(peritoPrincipal.getFirma(),
				(int) canvasFirmaPpal.getWidth(), (int) canvasFirmaPpal.getHeight());

		fotoPeritoPpal.setImage(image);
		gc1 = canvasFirmaPpal.getGraphicsContext2D();
		gc1.drawImage(imagePeritoPrincipal, 0, 0, imagePeritoPrincipal.getWidth(), imagePeritoPrincipal.getHeight(), 0,
				0, (int) canvasFirmaPpal.getWidth(), (int) canvasFirmaPpal.getHeight());
	}

	/**
	 * incializar elementos del perfil principal con valores vacios (Cuando es el
	 * primer inicio)
	 * 
	 */
	private void loadTablaPerfilPrincipalVacio() {
		// The relative file: URL is resolved against the working directory, so the default picture
		// is found only when the application runs from the folder that contains resources.
		// Converting it to PNG bytes gives tablaPerfilPrincipal a foto to save; if the conversion
		// throws, bytesForecast stays null.
		Image defaultMiniFoto = new Image("file:resources/images/perfil/cara_perfil_grande.png");
		BufferedImage bImage;
		byte[] bytesForecast = null;
		try {
			bImage = SwingFXUtils.fromFXImage(defaultMiniFoto, null);
			ByteArrayOutputStream s = new ByteArrayOutputStream();
			ImageIO.write(bImage, "png", s);
			s.flush();
			bytesForecast = s.toByteArray();
			s.close();
			bImage.flush();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The empty texts and empty firma array make the principal blank, so cancelarPeritoPpal
		// during a first-start visit restores blank fields.
		tablaPerfilPrincipal = new TablaPerfilPrincipal(bytesForecast, "", "", "", "", new byte[0], false);
		nombrePeritoPpal.setText("");
		nifPeritoPpal.setText("");
		codigo1PeritoPpal.setText("");
		codigo2PeritoPpal.setText("");
		borrarCanvasPpal();
		fotoPeritoPpal.setImage(ImagenUtils.cargarImagen(tablaPerfilPrincipal.getFoto(),
				(int) fotoPeritoPpal.getFitWidth(), (int) fotoPeritoPpal.getFitHeight()));
	}

	/**
	 * incializar la tabla de listado de peritos secundarios.
	 * 
	 */
	private void loadTablaPerfilesSecundarios() {
		// Each tipo "2" record without fBaja becomes the active secondary, and the loop does not
		// stop, so with several the last one wins; records with fBaja go to the table. Example:
		// records A (no fBaja), B (fBaja set), C (no fBaja) leave C in the form, only B in the
		// table and A in neither.
		if (listadoPeritosTotal != null) {
			for (Perito perito : listadoPeritosTotal) {
				if ("2".equals(perito.getTipo())) {
					if (perito.getfBaja() == null) {
						flagPeritoSecundarioActivo = true;
						firmaRellenaPeritoSecun = true;
						botonPeritoSecundario.setText("Modificar");
						peritoSecundarioActivo = perito;
						labelEliminarPeritoSecun.setVisible(true);
					} else {
						oListPerfilesSecundarios.add(new TablaPerfilesSecundarios(perito.getAvatar(),
								perito.getNombreApellidos(), perito.getNif(), perito.getCodPerito().toString(),
								perito.getDcPerito().toString(), perito.getFirma(), true));
					}
				}
			}
		}

		// The form is filled only when an active secondary was found. The signature is drawn only
		// when its image loaded, while the avatar image is set as returned.
		if (peritoSecundarioActivo != null) {
			nombrePeritoSecun.setText(peritoSecundarioActivo.getNombreApellidos());
			nifPeritoSecun.setText(peritoSecundarioActivo.getNif());
			codigo1PeritoSecun.setText(peritoSecundarioActivo.getCodPerito().toString());
			codigo2PeritoSecun.setText(peritoSecundarioActivo.getDcPerito().toString());
			Image image = ImagenUtils.cargarImagen(peritoSecundarioActivo.getAvatar(),
					(int) fotoPeritoSecun.getFitWidth(), (int) fotoPeritoSecun.getFitHeight());
			Image imageFirma = ImagenUtils.cargarImagen(peritoSecundarioActivo.getFirma(),
					(int) canvasFirmaSecun.getWidth(), (int) canvasFirmaSecun.getHeight());

			fotoPeritoSecun.setImage(image);
			gc2 = canvasFirmaSecun.getGraphicsContext2D();
			if (imageFirma != null){
				gc2.drawImage(imageFirma, 0, 0, imageFirma.getWidth(), imageFirma.getHeight(), 0, 0,
						(int) canvasFirmaSecun.getWidth(), (int) canvasFirmaSecun.getHeight());
			}
		}
		// The three columns are appended here, so this method must be preceded by
		// initTablaPerfilesSecundarios, which empties the column list.
		tablaPerfilesSecundarios.setItems(oListPerfilesSecundarios);

		tablaPerfilesSecundarios
				.setStyle("-fx-cell-size: 70px; -fx-border-width: 0px; -fx-border-radius: 6px; "
						+ "-fx-border-color: transparent;" + "-fx-border-insets: 0;");

		tablaPerfilesSecundarios.getStyleClass().add("noheader");
		tablaPerfilesSecundarios.getStyleClass().add("table-row-cell");
		tablaPerfilesSecundarios.getColumns().addAll(foto, nombre, eliminar);
	}

	/**
	 * carga el panel principal del perfil y se quita el panel de secundarios.
	 * 
	 */
	public void peritoPrincipal() {
		// quitarLineas first zeroes both tab underlines, and then the chosen one gets width 4, so
		// exactly one tab appears selected. The principal form and bottom bar are shown, and all
		// secondary panes are hidden.
		quitarLineas();
		perfilPanelPeritoPpal.setVisible(true);
		perfilPanelPeritoSecun.setVisible(false);
		perfilPanelSecundarios.setVisible(false);
		perfilPanelInferiorPpal.setVisible(true);
		perfilPanelInferiorSecun.setVisible(false);
		linea_peritoPrincipal.setStrokeWidth(4);
	}

	public void cargaPeritoPrincipal() {

	}

	/**
	 * carga el panel secundario del perfil y se quita el panel primario.
	 * 
	 */
	public void peritoSecundario() {
		// Mirror of peritoPrincipal: the secondary form, the inactive-secondary table and the
		// secondary bottom bar are shown.
		quitarLineas();
		perfilPanelPeritoPpal.setVisible(false);
		perfilPanelPeritoSecun.setVisible(true);
		perfilPanelSecundarios.setVisible(true);
		perfilPanelInferiorPpal.setVisible(false);
		perfilPanelInferiorSecun.setVisible(true);
		linea_peritoSecundario.setStrokeWidth(4);
	}

	/**
	 * quitar líneas de secundario y principal.
	 * 
	 */
	public void quitarLineas() {
		linea_peritoPrincipal.setStrokeWidth(0);
		linea_peritoSecundario.setStrokeWidth(0);
	}

	/**
	 * calcula la escala de la vista a partir del tamaño de la ventana.
	 * 
	 * @param alto
	 *            alto de la ventana
	 * @param ancho
	 *            ancho de la ventana
	 */
	private void initCorrectSize(double alto, double ancho) {
		// The scale is the smaller of the two ratios, so the view fits both ways, with 25 taken
		// from the height first. Example: a 1600 × 825 window and a pane preferring 1280 × 800
		// give escalaWidth 1.25 and escalaHeight (825 − 25) / 800 = 1.0, so escala is 1.0.
		double escalaHeight = (alto - 25) / perfilPanel.getPrefHeight();
		double escalaWidth = ancho / perfilPanel.getPrefWidth();

		if (escalaWidth < escalaHeight) {
			escala = escalaWidth;
		} else {
			escala = escalaHeight;
		}
	}

	/**
	 * cuando el perito principal escribe algún dato.
	 * 
	 */
	@FXML
	public void textosPeritoPpal() {
	}

	/**
	 * cuando el perito secundario escribe algún dato. (nombre)
	 * 
	 */
	@FXML
	public void textosPeritoSecun() {
	}

	/**
	 * guardar los cambios del perito principal.
	 * 
	 */
	@FXML
	public void showGuardarPeritoPpal() {
		// Every check runs before the decision, so the error popup lists all problems at once.
		// Each invalid field gets a red border and this key handler, which removes the border when
		// the user types there.
		eventoCambiarContornoRojo = new EventHandler<Event>() {

			@Override
			public void handle(Event arg0) {
				cambiarColorContorno(arg0);

			}
		};
		// Takes a canvas snapshot only if none exists yet; otherwise outFirma keeps the last
		// snapshot taken when the pointer left the principal's signature canvas.
		if (Objects.isNull(outFirma)) {
			try {
				outFirma = ImagenUtils.transformarImagenCanvas(canvasFirmaPpal);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// codigoCorrecto is true when both code fields are valid; it is one of the four conditions
		// for saving.
		boolean codigoCorrecto = true;
		// Validation and the saved NIF both use the upper-case text, and the field is rewritten so
		// the user sees what will be stored.
		boolean bNifOk = ValNifUtils.nifValidator(nifPeritoPpal.getText().toUpperCase());
		nifPeritoPpal.setText(nifPeritoPpal.getText().toUpperCase());
		List<String> listaErrores = new ArrayList<String>();
		if (!bNifOk) {
			nifPeritoPpal.setStyle("-fx-border-color: red; -fx-border-style: solid; -fx-border-width: 3;");
			nifPeritoPpal.addEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
			listaErrores.add("Debe introducir un NIF correcto.");
		}
		// The code must be exactly five characters and must not parse to zero: "01234" passes,
		// while "00000" and "1234" fail. Because || short-circuits, parseInt only sees
		// five-character text, but a non-numeric one makes it throw, and this happens outside the
		// try further down.
		if (codigo1PeritoPpal.getText() == null || codigo1PeritoPpal.getText().isEmpty()
				|| codigo1PeritoPpal.getText().length() != 5 || (Integer.parseInt(codigo1PeritoPpal.getText()) == 0)) {
			codigoCorrecto = false;
			codigo1PeritoPpal.setStyle("-fx-border-color: red; -fx-border-style: solid; -fx-border-width: 3;");
			codigo1PeritoPpal.addEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
			listaErrores.add("Código de perito incorrecto.");
		} else if (new PerfilService().existePeritoPrincipalEnSecundarios(codigo1PeritoPpal.getText())) {
			codigoCorrecto = false;
			codigo1PeritoPpal.setStyle("-fx-border-color: red; -fx-border-style: solid; -fx-border-width: 3;");
			codigo1PeritoPpal.addEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
			listaErrores.add("Existe perito dado de alta con el mismo código.");
		} else {
			// The check digit is examined only when the code is well formed and not already in
			// use, so a bad code hides a bad digit until the next attempt. ValidacionPeritoUtils
			// validates the code together with the digit, and an empty digit adds two messages.
			if (!(codigo2PeritoPpal.getText().isEmpty())) {
				ValidacionPeritoUtils validaciones = new ValidacionPeritoUtils(codigo1PeritoPpal.getText(),
						Integer.valueOf(codigo2PeritoPpal.getText()));
				codigoCorrecto = validaciones.validar();
				if (!codigoCorrecto) {
					codigo2PeritoPpal.setStyle("-fx-border-color: red; -fx-border-style: solid; -fx-border-width: 3;");
					codigo2PeritoPpal.addEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
					listaErrores.add("Dígito de perito incorrecto.");
				}
			} else {
				codigoCorrecto = false;
				codigo2PeritoPpal.setStyle("-fx-border-color: red; -fx-border-style: solid; -fx-border-width: 3;");
				listaErrores.add("Código de perito incorrecto.");
				codigo2PeritoPpal.addEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
				listaErrores.add("Dígito de perito vacío.");
			}
		}

		if (nombrePeritoPpal.getText().isEmpty()) {
			nombrePeritoPpal.setStyle("-fx-border-color: red; -fx-border-style: solid; -fx-border-width: 3;");
			nombrePeritoPpal.addEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
			listaErrores.add("Introduzca su nombre y apellidos.");
		}
		if (!firmaRellenaPeritoPrinc) {
			listaErrores.add("Debe añadir una firma a su perfil");
		}
		boolean grabar = false;
		// Saving needs all four conditions; the messages gathered above are shown only on the else
		// path or when the write fails.
		if (!nombrePeritoPpal.getText().isEmpty() && bNifOk && codigoCorrecto && firmaRellenaPeritoPrinc) {
			try{
				Perito perito = new Perito();
				perito.setNif(nifPeritoPpal.getText());
				perito.setNombreApellidos(nombrePeritoPpal.getText());
				perito.setCodPerito(codigo1PeritoPpal.getText());
				perito.setDcPerito(Integer.valueOf(codigo2PeritoPpal.getText()));
				perito.setFirma(outFirma.toByteArray());
				// The avatar comes from tablaPerfilPrincipal, so a photo picked with
				// fotoPeritoPpalCarga is saved even though the other data come from the fields.
				perito.setAvatar(tablaPerfilPrincipal.getFoto());
				perito.setTipo("1");
				perito.setfBaja(null);
				// The profile name in MainApp changes before the write, so it holds the typed name
				// even when the write below fails.
				MainApp.nombrePerfil = nombrePeritoPpal.getText();
				// On first start the principal is inserted and primeraVez is cleared, so later
				// saves take the update or replace branch. A refused insert (a NIF already stored,
				// such as a secondary's) shows the error and keeps primeraVez.
				if (MainApp.primeraVez) {
					grabar = insertPeritoBBDD(perito);
					if (!grabar) {
						listaErrores.add("Error SQL -> NIF duplicado");
						showPopUpListaErrores(listaErrores);
						listaErrores.clear();
					} else if(perito != null && perito.getCodPerito() != null){
						int anio = Calendar.getInstance().get(Calendar.YEAR);
						// updateTiposDocumentos receives the code times 1000 and the current year.
						// Code "01234" gives 1234000, and the largest five-digit code, 99999,
						// gives 99999000, well inside int range.
						updateTiposDocumentos(Integer.parseInt(perito.getCodPerito())*1000, anio);
					}
					// primeraVez stays true after a refused insert, so the next attempt inserts
					// again.
					MainApp.primeraVez = !grabar;
				} else {
					// When peritoPrincipal or either NIF is null, no write happens, grabar stays
					// false and no popup is shown.
					if (perito != null && perito.getNif() != null && peritoPrincipal != null && peritoPrincipal.getNif() != null) {
						// A changed NIF replaces the stored principal: the row with the new NIF is
						// inserted and then the old one deleted, so a refused insert leaves the
						// stored principal as it was. An unchanged NIF updates the row in place.
						if (!perito.getNif().equals(peritoPrincipal.getNif())) {
							grabar = insertPeritoBBDD(perito) && eliminarPeritoPrincipal(peritoPrincipal.getNif());
						} else {
							grabar = updatePeritoBBDD(perito);
						}
						if (!grabar) {
							listaErrores.add(perito.getNif().equals(peritoPrincipal.getNif()) ? "Error SQL -> datos no guardados"
									: "Error SQL -> NIF duplicado");
							showPopUpListaErrores(listaErrores);
							listaErrores.clear();
						} else if(perito != null && perito.getCodPerito() != null){
							int anio = Calendar.getInstance().get(Calendar.YEAR);
							updateTiposDocumentos(Integer.parseInt(perito.getCodPerito())*1000, anio);
						}
					}
				}
				// Only a successful write replaces peritoPrincipal, so the next NIF comparison
				// uses the saved data. tablaPerfilPrincipal keeps the values from loading, and
				// those are what cancelarPeritoPpal restores. The confirmation popup is owned by
				// mainApp's primary stage and receives this controller through
				// PeritoPpalController.init.
				if (grabar) {
					peritoPrincipal = perito;
					FXMLLoader fxmlLoader = new FXMLLoader();

					fxmlLoader.setLocation(MainApp.class.getResource(POPUP_DATOS_GUARDADOS));
					AnchorPane page;
					page = (AnchorPane) fxmlLoader.load();

					datosGuardados = new Stage();
					datosGuardados.centerOnScreen();
					datosGuardados.initModality(Modality.WINDOW_MODAL);
					datosGuardados.initOwner(mainApp.getPrimaryStage());
					datosGuardados.setResizable(false);

					Scene scene = new Scene(page, 500, 250);

					datosGuardados.initStyle(StageStyle.UNDECORATED);
					scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
					datosGuardados.setScene(scene);

					PeritoPpalController controller = fxmlLoader.getController();
					controller.init(this);
					datosGuardados.show();
				}
			}catch(Exception e){
				// Any exception here, including a failed popup load, is only printed, and no error
				// popup appears.
				e.printStackTrace();
			}

		} else {
			// Reached only when a check failed; callers clear the list right after handing it to
			// the popup.
			showPopUpListaErrores(listaErrores);
			listaErrores.clear();
		}
	}

	/**
	 * ocultar pop-up de datos guardados.
	 * 
	 */
	public void hideGuardarPeritoPpal() {
		// The add/modify and delete popups switch the main scene to style_opaco.css. This method
		// and the other hide methods clear the scene's sheets and the user-agent sheet, then put
		// back the selected style.
		datosGuardados.hide();
		MainApp.scene.getStylesheets().clear();
		MainApp.setUserAgentStylesheet(null);
		MainApp.scene.getStylesheets().add(PerfilController.class.getResource(MainApp.rutaEstiloSeleccionado).toExternalForm());
	}

	/**
	 * cancelar y no guardar cambios en el perito principal.
	 * 
	 */
	@FXML
	public void cancelarPeritoPpal() {
		// Restores the principal's texts and photo from tablaPerfilPrincipal while the signature
		// canvas stays as drawn; volverVentanaAnterior then leaves the profile view.
		try {
			nombrePeritoPpal.setText(tablaPerfilPrincipal.getNombre());
			nifPeritoPpal.setText(tablaPerfilPrincipal.getNIF());
			codigo1PeritoPpal.setText(tablaPerfilPrincipal.getCodigo1());
			codigo2PeritoPpal.setText(tablaPerfilPrincipal.getCodigo2());
			fotoPeritoPpal.setImage(ImagenUtils.cargarImagen(tablaPerfilPrincipal.getFoto(),
					(int) fotoPeritoPpal.getFitWidth(), (int) fotoPeritoPpal.getFitHeight()));
			volverVentanaAnterior();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * añade un nuevo perito secundario
	 * 
	 */
	@FXML
	public void anadirPeritoSecun() {
		// Same validation as showGuardarPeritoPpal, applied to the secondary fields, except that
		// the duplicate lookup takes both the code and the NIF.
		eventoCambiarContornoRojo = new EventHandler<Event>() {
			@Override
			public void handle(Event arg0) {
				cambiarColorContorno(arg0);
			}
		};
		boolean codigoCorrecto = true;
		boolean bNifOk = ValNifUtils.nifValidator(nifPeritoSecun.getText().toUpperCase());
		// Same rule as for the principal: a snapshot is taken only if outFirmaSecun is still null.
		if (Objects.isNull(outFirmaSecun)) {
			try {
				outFirmaSecun = ImagenUtils.transformarImagenCanvas(canvasFirmaSecun);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		nifPeritoSecun.setText(nifPeritoSecun.getText().toUpperCase());
		List<String> listaErrores = new ArrayList<String>();
		if (!bNifOk) {
			nifPeritoSecun.setStyle("-fx-border-color: red; -fx-border-style: solid; -fx-border-width: 3;");
			nifPeritoSecun.addEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
			listaErrores.add("Debe introducir un NIF correcto.");
		}
		if (codigo1PeritoSecun.getText() == null || codigo1PeritoSecun.getText().isEmpty()
				|| codigo1PeritoSecun.getText().length() != 5
				|| (Integer.parseInt(codigo1PeritoSecun.getText()) == 0)) {
			codigoCorrecto = false;
			codigo1PeritoSecun.setStyle("-fx-border-color: red; -fx-border-style: solid; -fx-border-width: 3;");
			codigo1PeritoSecun.addEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
			listaErrores.add("Código de perito incorrecto.");
		} else if (new PerfilService().existeCodigoPeritoSecundario(codigo1PeritoSecun.getText(), nifPeritoSecun.getText())) {
			codigoCorrecto = false;
			codigo1PeritoSecun.setStyle("-fx-border-color: red; -fx-border-style: solid; -fx-border-width: 3;");
			codigo1PeritoSecun.addEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
			listaErrores.add("Existe perito dado de alta con el mismo código.");
		} else {
			if (!codigo2PeritoSecun.getText().isEmpty()) {
				ValidacionPeritoUtils validaciones = new ValidacionPeritoUtils(codigo1PeritoSecun.getText(),
						Integer.valueOf(codigo2PeritoSecun.getText()));
				codigoCorrecto = validaciones.validar();
				if (!codigoCorrecto) {
					codigo2PeritoSecun.setStyle("-fx-border-color: red; -fx-border-style: solid; -fx-border-width: 3;");
					codigo2PeritoSecun.addEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
					listaErrores.add("Dígito de perito incorrecto.");
				}
			} else {
				codigoCorrecto = false;
				codigo2PeritoSecun.setStyle("-fx-border-color: red; -fx-border-style: solid; -fx-border-width: 3;");
				codigo2PeritoSecun.addEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
				listaErrores.add("Dígito de perito vacío.");
			}
		}
		if (nombrePeritoSecun.getText().isEmpty()) {
			nombrePeritoSecun.setStyle("-fx-border-color: red; -fx-border-style: solid; -fx-border-width: 3;");
			nombrePeritoSecun.addEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
			listaErrores.add("Introduzca su nombre y apellidos.");
		}
		if (!firmaRellenaPeritoSecun) {
			listaErrores.add("Debe añadir una firma a su perfil");
		}

		// With a valid form, the outcome depends on botonPeritoSecundario's text; a text that
		// matches none of the three branches does nothing.
		if (!nombrePeritoSecun.getText().isEmpty() && bNifOk && codigoCorrecto && firmaRellenaPeritoSecun) {
			try {
				Perito perito = new Perito();
				perito.setNif(nifPeritoSecun.getText());
				perito.setNombreApellidos(nombrePeritoSecun.getText());
				perito.setCodPerito(codigo1PeritoSecun.getText());
				perito.setDcPerito(Integer.valueOf(codigo2PeritoSecun.getText()));
				perito.setFirma(outFirmaSecun.toByteArray());
				// A non-empty outAvatar is preferred. Otherwise the avatar is re-encoded from the
				// image currently in fotoPeritoSecun, which is where a photo picked with
				// fotoPeritoSecundarioCarga ends up.
				if(outAvatar != null && outAvatar.size() != 0){
					perito.setAvatar(outAvatar.toByteArray());	
				}else{
					perito.setAvatar(ImagenUtils.cargarImagenFromImage(fotoPeritoSecun.getImage()));
				}
				
				perito.setTipo("2");
				// "Activar" writes nothing here: the confirmation popup gets the built perito, and
				// the update happens in confirmarActivarPeritoSecundario when the user confirms.
				if (botonPeritoSecundario.getText().equals("Activar")) {
					activarPeritoSecundario = PopupUtils.showPopUpGeneric(POPUP_ACTIVAR_PERITO_SECUNDARIO, new Stage(),
							RootController.mainApp, 500, 350, this, new PeritoSecundarioController(), perito, false,
							"Activar perito secundario", null, "init");
				} else if (botonPeritoSecundario.getText().equals("Modificar")) {

					// "Modificar" updates the stored record and makes the built perito the active
					// one; the form keeps its values.
					if (updatePeritoBBDD(perito)) {
						showPopupPeritoSecundarioAnadirModificar();
						peritoSecundarioActivo = perito;
					} else {
						listaErrores.add("Error SQL -> datos no guardados");
						showPopUpListaErrores(listaErrores);
						listaErrores.clear();
					}
				} else if (botonPeritoSecundario.getText().equals("Añadir")) {
					// "Añadir" inserts a record with no leave date and switches the screen to
					// modify mode. When storage then holds both a principal and a secondary, the
					// header picture becomes the double-face icon.
					perito.setfBaja(null);
					if (insertPeritoBBDD(perito)) {
						showPopupPeritoSecundarioAnadirModificar();
						peritoSecundarioActivo = perito;
						botonPeritoSecundario.setText("Modificar");
						labelEliminarPeritoSecun.setVisible(true);
						flagPeritoSecundarioActivo = true;
						if (ValidacionPeritoUtils
								.existePeritoPrincipalYSecundario(servicioPerfil.obtenerPeritos())) {
							ImagenUtils.cargarImagen(getRootController().getCaraPerfil(),
									"encargos_icono_cara_doble.PNG");
						}
					} else {
						listaErrores.add("Error SQL -> NIF duplicado");
						showPopUpListaErrores(listaErrores);
						listaErrores.clear();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showPopUpListaErrores(listaErrores);
			listaErrores.clear();
		}
	}

	/**
	 * pop-up cuando clcikamos en guardar y no están todos los campos necesarios
	 * en el perito.
	 * 
	 * @param listaErrores
	 *            lista los errores obtenidos y los muestra en el pop-up.
	 */
	public void showPopUpListaErrores(List<String> listaErrores) {
		// this. picks the Stage field, since the parameter has the same name; the stage is kept so
		// hidePopUpListaErrores can close it.
		this.listaErrores = PopupUtils.showPopUpGeneric(POPUP_LISTA_ERRORES, new Stage(), mainApp, 500, 275, this,
				new PeritoListaErroresController(), listaErrores, false, "Lista de errores", null, "init");
	}

	/**
	 * ocultar pop-up de mostrar errores.
	 * 
	 */
	public void hidePopUpListaErrores() {
		// Closes the error popup opened last by showPopUpListaErrores, so that method must have
		// run first.
		listaErrores.hide();
	}

	/**
	 * eliminar perito secundario activo.
	 * 
	 */
	@FXML
	private void eliminarPeritoSecundarioActivo() {
		// The active secondary moves to the inactive table with a null signature, so
		// verPeritoSecundario later skips drawing one for that row. The stored record is updated
		// with the current date as fBaja and no signature. The form returns to add mode, and the
		// header picture goes back to the principal's avatar at 45 × 55. Needs
		// peritoSecundarioActivo and peritoPrincipal to be non-null.
		oListPerfilesSecundarios.add(new TablaPerfilesSecundarios(peritoSecundarioActivo.getAvatar(),
				peritoSecundarioActivo.getNombreApellidos(), peritoSecundarioActivo.getNif(),
				peritoSecundarioActivo.getCodPerito().toString(), peritoSecundarioActivo.getDcPerito().toString(), null,
				true));
		tablaPerfilesSecundarios.setItems(oListPerfilesSecundarios);
		nombrePeritoSecun.setText("");
		nifPeritoSecun.setText("");
		codigo1PeritoSecun.setText("");
		codigo2PeritoSecun.setText("");
		fotoPeritoSecun.setImage(new Image("file:resources/images/perfil/cara_perfil_grande.PNG"));
		borrarCanvasSecun();
		Perito perito = new Perito();
		perito.setNombreApellidos(peritoSecundarioActivo.getNombreApellidos());
		perito.setNif(peritoSecundarioActivo.getNif());
		perito.setCodPerito(peritoSecundarioActivo.getCodPerito());
		perito.setDcPerito(peritoSecundarioActivo.getDcPerito());
		perito.setAvatar(peritoSecundarioActivo.getAvatar());		
		perito.setFirma(null);
		perito.setfBaja(new Date());
		perito.setTipo("2");
		updatePeritoBBDD(perito);
		botonPeritoSecundario.setText("Añadir");
		labelEliminarPeritoSecun.setVisible(false);
		flagPeritoSecundarioActivo = false;
		getRootController().getCaraPerfil().setImage(ImagenUtils.cargarImagen(peritoPrincipal.getAvatar(), 45, 55));
	}

	/**
	 * cancelar cambios en el perito secundario.
	 * 
	 */
	@FXML
	public void cancelarPeritoSecun() {
		// Blanks the secondary form and sets add mode. flagPeritoSecundarioActivo,
		// peritoSecundarioActivo and the delete label keep their values, and storage is not
		// touched.
		try {
			nombrePeritoSecun.setText("");
			nifPeritoSecun.setText("");
			codigo1PeritoSecun.setText("");
			codigo2PeritoSecun.setText("");
			borrarCanvasSecun();
			fotoPeritoSecun
					.setImage(new Image("file:resources/images/perfil/cara_perfil_grande.PNG"));
			botonPeritoSecundario.setText("Añadir");
			volverVentanaAnterior();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * cargar los datos de un perito secundario.
	 * 
	 * @param rowSelected
	 *            la fila que has seleccionado.
	 */
	public void verPeritoSecundario(TablaPerfilesSecundarios rowSelected) {
		try {
			// With an active secondary in the form, a selected row only triggers an information
			// popup. That popup is stored in activarPeritoSecundario so
			// hidePopUpPeritoSecundarioActivar can close it.
			if (flagPeritoSecundarioActivo) {
				activarPeritoSecundario = PopupUtils.showPopUpGeneric(POPUP_INFORMACION_PERITO_SECUNDARIO, new Stage(),
						RootController.mainApp, 500, 250, this, new PeritoSecundarioController(), null, false,
						"Información para activar perito secundario", null, "init");
			} else {
				nombrePeritoSecun.setText(rowSelected.getNombre());
				nifPeritoSecun.setText(rowSelected.getNIF());
				codigo1PeritoSecun.setText(rowSelected.getCodigo1());
				codigo2PeritoSecun.setText(rowSelected.getCodigo2());
				// The row's signature is drawn over whatever the canvas holds, and
				// firmaRellenaPeritoSecun is not changed here.
				if (rowSelected.getFirma() != null) {
					Image imagePeritoSecun = ImagenUtils.cargarImagen(rowSelected.getFirma(),
							(int) canvasFirmaSecun.getWidth(), (int) canvasFirmaSecun.getHeight());
					gc2 = canvasFirmaSecun.getGraphicsContext2D();
					gc2.drawImage(imagePeritoSecun, 0, 0, imagePeritoSecun.getWidth(), imagePeritoSecun.getHeight(), 0,
							0, (int) canvasFirmaSecun.getWidth(), (int) canvasFirmaSecun.getHeight());

				}
				outAvatarByte = rowSelected.getFoto();
				if (rowSelected.getFoto() != null) {
					// outAvatar only gets the photo's length as its initial capacity; the photo
					// itself is shown at 40 × 40.
					outAvatar = new ByteArrayOutputStream(rowSelected.getFoto().length);
					fotoPeritoSecun.setImage(ImagenUtils.cargarImagen(rowSelected.getFoto(), 40, 40));
				}
				// "Activar" makes the next anadirPeritoSecun call open the activation
				// confirmation, and rowSelected lets confirmarActivarPeritoSecundario remove this
				// row.
				botonPeritoSecundario.setText("Activar");
				this.rowSelected = rowSelected;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void cargarFirmaSecun() {

	}

	/**
	 * mostrar el pop-up cuando queremos eliminar al perito secundario.
	 * 
	 * @param secundarios
	 *            perito secundario seleccionado.
	 */
	public void showPopupPeritoSecundarioEliminar(TablaPerfilesSecundarios secundarios) {
		// Loads the delete popup, owned modally by mainApp's primary stage, and passes the row
		// through PeritoSecundarioController.init. The main scene then switches to style_opaco.css
		// until hidePopupPeritoSecundarioEliminar restores the selected style.
		try {
			FXMLLoader fxmlLoad = new FXMLLoader();
			fxmlLoad.setLocation(MainApp.class.getResource(POPUP_ELIMINAR_PERITO_SECUNDARIO));
			AnchorPane page = null;
			page = (AnchorPane) fxmlLoad.load();
			eliminarPeritoSecundario = new Stage();
			eliminarPeritoSecundario.centerOnScreen();
			eliminarPeritoSecundario.initModality(Modality.WINDOW_MODAL);
			eliminarPeritoSecundario.initOwner(mainApp.getPrimaryStage());
			eliminarPeritoSecundario.setResizable(false);
			Scene scene = new Scene(page, 500, 350);

			eliminarPeritoSecundario.initStyle(StageStyle.UNDECORATED);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			eliminarPeritoSecundario.setScene(scene);
			PeritoSecundarioController controller = fxmlLoad.getController();
			controller.init(this, secundarios);
			eliminarPeritoSecundario.show();
			MainApp.scene.getStylesheets().clear();
			MainApp.setUserAgentStylesheet(null);
			MainApp.scene.getStylesheets().add(PerfilController.class.getResource("/agro/tasclient/styles/style_opaco.css").toExternalForm());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ocultar pop-up de activar perito secundario.
	 * 
	 */
	public void hidePopUpPeritoSecundarioActivar() {
		// Closes whichever popup was stored last in activarPeritoSecundario: the confirmation from
		// anadirPeritoSecun or the information popup from verPeritoSecundario.
		activarPeritoSecundario.hide();
	}

	/**
	 * confirmar que quieres activar perito secundario.
	 * 
	 * @param peritoSecundarioActivo
	 *            perito secundario seleccionado.
	 */
	public void confirmarActivarPeritoSecundario(Perito peritoSecundarioActivo) {
		// The leave date is cleared before the update, so the record is stored as active. The row
		// is removed from the table and the screen switches to modify mode. The header picture
		// becomes the double-face icon when storage holds both a principal and a secondary.
		peritoSecundarioActivo.setfBaja(null);
		oListPerfilesSecundarios.remove(rowSelected);
		tablaPerfilesSecundarios.setItems(oListPerfilesSecundarios);
		updatePeritoBBDD(peritoSecundarioActivo);
		this.peritoSecundarioActivo = peritoSecundarioActivo;
		labelEliminarPeritoSecun.setVisible(true);
		botonPeritoSecundario.setText("Modificar");
		flagPeritoSecundarioActivo = true;
		hidePopUpPeritoSecundarioActivar();
		if (ValidacionPeritoUtils.existePeritoPrincipalYSecundario(servicioPerfil.obtenerPeritos())) {
			ImagenUtils.cargarImagen(getRootController().getCaraPerfil(), "encargos_icono_cara_doble.PNG");
		}
	}

	/**
	 * ocultar pop-up de eliminar perita secundario.
	 * 
	 */
	public void hidePopupPeritoSecundarioEliminar() {
		// Closes the stage through PopupUtils and again directly, then restores the main scene's
		// selected style sheet.
		PopupUtils.hidePopUpGeneric(eliminarPeritoSecundario);
		eliminarPeritoSecundario.hide();
		MainApp.scene.getStylesheets().clear();
		MainApp.setUserAgentStylesheet(null);
		MainApp.scene.getStylesheets().add(PerfilController.class.getResource(MainApp.rutaEstiloSeleccionado).toExternalForm());
	}

	/**
	 * abrir la vista para añadir o modificar un perito secundario.
	 * 
	 */
	public void showPopupPeritoSecundarioAnadirModificar() {
		// Same pattern as the delete popup, with a 500 × 250 scene and
		// PeritoSecundarioController.init given only this controller.
		try {
			FXMLLoader fxmlLoad = new FXMLLoader();
			fxmlLoad.setLocation(MainApp.class.getResource(POPUP_ANADIR_PERITO_SECUNDARIO));
			AnchorPane page = null;
			page = (AnchorPane) fxmlLoad.load();
			anadirPeritoSecundario = new Stage();
			anadirPeritoSecundario.centerOnScreen();
			anadirPeritoSecundario.initModality(Modality.WINDOW_MODAL);
			anadirPeritoSecundario.initOwner(mainApp.getPrimaryStage());
			anadirPeritoSecundario.setResizable(false);
			Scene scene = new Scene(page, 500, 250);
			anadirPeritoSecundario.initStyle(StageStyle.UNDECORATED);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			anadirPeritoSecundario.setScene(scene);

			PeritoSecundarioController controller = fxmlLoad.getController();
			controller.init(this);
			anadirPeritoSecundario.show();
			MainApp.scene.getStylesheets().clear();
			MainApp.setUserAgentStylesheet(null);
			MainApp.scene.getStylesheets().add(PerfilController.class.getResource("/agro/tasclient/styles/style_opaco.css").toExternalForm());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * esconder el pop-up de añadir o modificar un perito secundario.
	 * 
	 */
	public void hidePopupPeritoSecundarioAnadirModificar() {
		PopupUtils.hidePopUpGeneric(anadirPeritoSecundario);
		anadirPeritoSecundario.hide();
		MainApp.scene.getStylesheets().clear();
		MainApp.setUserAgentStylesheet(null);
		MainApp.scene.getStylesheets().add(PerfilController.class.getResource(MainApp.rutaEstiloSeleccionado).toExternalForm());
	}

	/**
	 * borrar perito secundario.
	 * 
	 * @param secundarios
	 *            perito a eliminar.
	 */
	public void borrar(TablaPerfilesSecundarios secundarios) {
		// Removing the row from the table's list updates the table at once; the stored record is
		// then deleted by the row's NIF.
		oListPerfilesSecundarios.remove(secundarios);
		eliminarPeritoSecundarioBBDD(secundarios.getNIF());
	}

	/**
	 * subir foto desde el explorador de archivos al avatar secundario.
	 * 
	 */
	@FXML
	public void fotoPeritoSecundarioCarga() {
		// Only the displayed image changes; anadirPeritoSecun later turns it into avatar bytes.
		// The header check runs even when the chooser was cancelled.
		try {
			File selectedFile = null;
			selectedFile = obtenerFileChooser();
			if (selectedFile != null) {
				if (selectedFile.getAbsolutePath() != null) {
					fotoPeritoSecun.setImage(obtenerImagen(selectedFile, 400, 500));
				}
			}
			if (ValidacionPeritoUtils.existePeritoPrincipalYSecundario(servicioPerfil.obtenerPeritos())) {
				ImagenUtils.cargarImagen(getRootController().getCaraPerfil(),
						"encargos_icono_cara_doble.PNG");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * subir foto desde el explorador de archivos al avatar principal.
	 * 
	 */
	@FXML
	public void fotoPeritoPpalCarga() {
		// Unlike the secondary's, the principal's photo is stored in tablaPerfilPrincipal at once,
		// and a 45 × 55 preview is read for the header picture.
		try {
			File selectedFile = null;
			Image imagePrev = null;
			selectedFile = obtenerFileChooser();
			if (selectedFile != null) {
				if (selectedFile.getAbsolutePath() != null) {
					fotoPeritoPpal.setImage(obtenerImagen(selectedFile, 400, 500));
					// The picked photo becomes the principal's photo, which showGuardarPeritoPpal saves.
					tablaPerfilPrincipal.setFoto(ImagenUtils.cargarImagenFromImage(fotoPeritoPpal.getImage()));
					imagePrev = obtenerImagen(selectedFile, 45, 55);
				}
			}
			if (ValidacionPeritoUtils.existePeritoPrincipalYSecundario(servicioPerfil.obtenerPeritos())) {
				ImagenUtils.cargarImagen(getRootController().getCaraPerfil(),
						"encargos_icono_cara_doble.PNG");
			} else {
				// Reached when storage does not hold both a principal and a secondary. If the
				// chooser was cancelled, imagePrev is still null and the header picture is
				// cleared.
				mainApp.getRootController().getCaraPerfil().setImage(imagePrev);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * generar imagen desde la imagen seleccionada.
	 * 
	 * @param selectedFile
	 *            archivo seleccionado.
	 * @return devuelve la imagen leída del archivo.
	 * @throws Exception
	 */
	private Image obtenerImagen(File selectedFile, int width, int height) throws Exception {

		// ImageIO.read replaces the image built from width and height, so the result keeps the
		// file's own size. A 1200 × 900 JPEG yields a 1200 × 900 Image whether 400, 500 or 45, 55
		// is passed.
		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		bufferedImage = ImageIO.read(selectedFile);
		WritableImage imagePerito = null;
		imagePerito = SwingFXUtils.toFXImage(bufferedImage, null);
		bufferedImage.flush();

		return imagePerito;
	}

	/**
	 * elegir una imagen de tu archivo de ordenador.
	 * 
	 * @return archivo elegido.
	 */
	private File obtenerFileChooser() {
		// Offers only .jpg and .png files. With no owner window the dialog is not tied to the main
		// stage, and a cancelled dialog returns null, which both callers check.
		FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle("Seleccione foto de perfil");
		fileChooser.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("JPG", "*.jpg"),
				new FileChooser.ExtensionFilter("PNG", "*.png"));
		File selectedFile = null;
		selectedFile = fileChooser.showOpenDialog(null);
		return selectedFile;
	}

	/**
	 * limpiar la firma del perito principal en el canvas.
	 */
	public void borrarFirmaPpal() {
		borrarCanvasPpal();
	}

	/**
	 * limpiar la firma del perito secundario en el canvas.
	 */
	public void borrarFirmaSecun() {
		borrarCanvasSecun();
	}

	/**
	 * funcionalidad del botón atrás para volver a la ventana anterior.
	 * 
	 */
	private void volverVentanaAnterior() {
		// While primeraVez is true, meaning no principal has been saved yet, the private-area
		// combo shows "Área Privada" and gets that entry inserted at index 0. Otherwise
		// rootController.ponerPerfil runs.
		rootController.getComboAreaPrivada().getSelectionModel().clearSelection();
		if (MainApp.primeraVez) {
			rootController.getComboAreaPrivada().setValue("Área Privada");
			getRootController().getComboAreaPrivada().getItems().add(0, "Área Privada");
		} else {
			rootController.ponerPerfil();
		}

		// MainApp.vista names the screen to return to. Each case shows that screen and, except for
		// INSPECCIONSTC, selects its breadcrumb and title; an unknown value leaves the current
		// view in place.
		switch (MainApp.vista) {
		case "DASHBOARD":
			mainApp.showDashboard();
			mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getRoot());
			mainApp.getRootController().getTitulo().setText("Home");
			break;
		case "ENCARGOS":
			mainApp.showEncargos();
			mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaEncargos());
			mainApp.getRootController().getTitulo().setText("Encargos");
			break;
		case "ENTORNOS":
			mainApp.showEntornos();
			mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaEntornos());
			mainApp.getRootController().getTitulo().setText("Entornos");
			break;
		case "HOJACAMPO":
			mainApp.showCrearHojaCampo();
			mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaHojaCampo());
			mainApp.getRootController().getTitulo().setText("Hoja de campo");
			break;
		case "BACKUP":
			mainApp.showBackup();
			mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaBackup());
			mainApp.getRootController().getTitulo().setText("Copia de Seguridad");
			break;
		case "HISTORICO":
			mainApp.showHistorico();
			mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaHistorico());
			mainApp.getRootController().getTitulo().setText("Gestión de histórico");

			break;
		case "PAPELERA":
			mainApp.showPapelera();
			mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaPapelera());
			mainApp.getRootController().getTitulo().setText("Papelera");

			break;
		case "RESTAURACION":
			mainApp.showRestauracion();
			mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaRestauracion());
			mainApp.getRootController().getTitulo().setText("Restauración");

			break;
		case "CAMARA":
			mainApp.showCamara();
			mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaCamara());
			mainApp.getRootController().getTitulo().setText("Cámara");
			break;
		case "CALCULADORA":
			mainApp.showCalculadora();
			mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaCalculadora());
			mainApp.getRootController().getTitulo().setText("Calculadora");
			break;
		case "INSPECCIONSTC":
			mainApp.showInspeccionSTC();
			break;
		case "ENVIOS":
			mainApp.showGestionEnvios();
			mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaGestionEnvios());
			mainApp.getRootController().getTitulo().setText("Gestión de envíos");

			break;
		default:
			break;
		}
		MainApp.vistaEstilos = "";
	}

	/**
	 * controller de la pestaña principal.
	 * 
	 * @return el controller que funciona por debajo.
	 */
	public RootController getRootController() {
		return rootController;
	}

	/**
	 * ajustar el controller de manera global.
	 * 
	 * @param rootController
	 *            parámetro a cambiar el controller
	 */
	public void setRootController(RootController rootController) {
		this.rootController = rootController;
	}

	/**
	 * Key filters wired from the view; the checks themselves are done by ValidacionPeritoUtils.
	 */
	@FXML
	private void numericValidation(KeyEvent valor) {
		ValidacionPeritoUtils.numericValidation(valor);
	}

	@FXML
	private void numericAndLetterValidation(KeyEvent valor) {
		ValidacionPeritoUtils.numericAndLetterValidation(valor);
	}

	/**
	 * cambia el color del contorno de un text field para que se pueda ver las
	 * características o errores que lo pueda contener.
	 * 
	 * @param event
	 *            evento de cambio de color.
	 */
	@FXML
	private void cambiarColorContorno(Event event) {
		// The event source must be a JFXTextField whose id matches one of the cases. For that
		// field the red style is dropped and the handler removed, so the border goes on the first
		// key press. The principal NIF field also gets a white background, and any other id does
		// nothing.
		switch (((JFXTextField) event.getSource()).getId()) {
		case "nifPeritoPpal":
			nifPeritoPpal.setStyle(null);
			nifPeritoPpal.setStyle("-fx-background-color: #FFFFFF;");
			nifPeritoPpal.removeEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
			break;
		case "nombrePeritoPpal":
			nombrePeritoPpal.setStyle(null);
			nombrePeritoPpal.removeEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
			break;
		case "codigo1PeritoPpal":
			codigo1PeritoPpal.setStyle(null);
			codigo1PeritoPpal.removeEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
			break;
		case "codigo2PeritoPpal":
			codigo2PeritoPpal.setStyle(null);
			codigo2PeritoPpal.removeEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
			break;
		case "nifPeritoSecun":
			nifPeritoSecun.setStyle(null);
			nifPeritoSecun.removeEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
			break;
		case "nombrePeritoSecun":
			nombrePeritoSecun.setStyle(null);
			nombrePeritoSecun.removeEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
			break;
		case "codigo1PeritoSecun":
			codigo1PeritoSecun.setStyle(null);
			codigo1PeritoSecun.removeEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
			break;
		case "codigo2PeritoSecun":
			codigo2PeritoSecun.setStyle(null);
			codigo2PeritoSecun.removeEventHandler(KeyEvent.KEY_PRESSED, eventoCambiarContornoRojo);
			break;
		default:
			break;
		}
	}

	@FXML
	private void letterValidation(KeyEvent valor) {
		ValidacionPeritoUtils.alphaNumericValidation(valor);
	}

	/**
	 * Every database helper creates a new PerfilService and stores it in servicioPerfil before
	 * delegating. Each returns the service's success flag, except the secondary deletion, whose
	 * result is discarded.
	 */
	private boolean updatePeritoBBDD(Perito perito) {
		servicioPerfil = new PerfilService();
		return servicioPerfil.updatePeritoBBDD(perito);
	}

	private boolean insertPeritoBBDD(Perito perito) {
		servicioPerfil = new PerfilService();
		return servicioPerfil.insertPeritoBBDD(perito);
	}

	private boolean updateTiposDocumentos(int cod_Perito, int anio){
		servicioPerfil = new PerfilService();
		return servicioPerfil.updateTiposDocumentos(cod_Perito,anio);
	}
	
    private boolean eliminarPeritoPrincipal(String nif){
        servicioPerfil = new PerfilService();
        return servicioPerfil.eliminarPeritoPrincipal(nif);
    }

    private void eliminarPeritoSecundarioBBDD(String nif) {
		servicioPerfil = new PerfilService();
		servicioPerfil.eliminarPeritoSecundario(nif);
	}

	public Perito getPeritoPrincipal() {
		return peritoPrincipal;
	}

	public void setPeritoPrincipal(Perito peritoPrincipal) {
		this.peritoPrincipal = peritoPrincipal;
	}

	public List<Perito> getListadoPeritosSecundarios() {
		return listadoPeritosSecundarios;
	}

	public void setListadoPeritosSecundarios(List<Perito> listadoPeritosSecundarios) {
		this.listadoPeritosSecundarios = listadoPeritosSecundarios;
	}

	/**
	 * The screen is filled from this list only in initialize, so setting it later affects only
	 * later reads through the getter.
	 */
	public List<Perito> getListadoPeritosTotal() {
		return listadoPeritosTotal;
	}

	public void setListadoPeritosTotal(List<Perito> listadoPeritosTotal) {
		this.listadoPeritosTotal = listadoPeritosTotal;
	}
}
