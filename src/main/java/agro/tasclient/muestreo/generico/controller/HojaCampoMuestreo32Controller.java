/*
 * Drives a JavaFX sampling sheet: a table of samples, each counting total, harvestable, deformed,
 * botrytis and other fruits, plus header fields for fruit weight, plant counts, month and a
 * discard percentage. Rows live in the static list MainApp.oListFresonRestoAdversid, and inputs
 * and results are written into MainApp.tasacionHC, so this controller, its add, edit and delete
 * dialogs and the button cells all share that state. On FXML load, initialize fills the fields
 * from the model and only then attaches listeners; setMainApp must follow before any popup opens,
 * and init() then builds the columns and binds the rows. Each input change runs comprobar and
 * calculos, which derive averages and grams per plant, and imprimirResultado shows them and copies
 * them back into the model.
 */
package agro.tasclient.muestreo.generico.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.generico.model.FresonRestoAdversid;
import agro.tasclient.muestreo.service.MuestreoService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Formatos;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Callback;

import org.apache.log4j.Logger;
import org.controlsfx.control.table.TableFilter;

public class HojaCampoMuestreo32Controller implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoMuestreo32Controller.class);

	/**
	 * Dialog used both for adding a sample, through PopupUtils, and for editing one, through a
	 * direct FXMLLoader in editarMuestreo.
	 */
	private final String POPUP_ANADIR_MUESTREO = "/agro/tasclient/hojaCampo/"
			+ "view/dialog/HojaCampoDialog_AnadirMuestreo.fxml";

	/**
	 * Passed to each delete button cell rather than opened here.
	 */
	private final String POPUP_ELIMINAR_MUESTREO = "/agro/tasclient/hojaCampo/"
			+ "view/dialog/HojaCampoDialog_EliminarMuestra_Confirmar.fxml";

	// RUTAS POPUP
	private final String PATH_POPUP = "/agro/tasclient/muestreo/generico/view/";

	// POPUP DATOS ADDICIONALES
	private final String POPUP_DATOS_ADICIONALES = PATH_POPUP + "HojaCampoDatosAdicionales.fxml";

	/**
	 * Set through setMainApp; editarMuestreo and showPopUpEliminarConfirmar read its primary
	 * stage, so both need it set first.
	 */
	private MainApp mainApp;
	private HojaCampoController hojaCampoController;
	/**
	 * Holds whichever sample popup was opened last; hidePopup and hidePopupCancelar hide that one.
	 */
	private Stage popupStage;
	boolean semaf = true;
	private HojaCampoMuestreoController hojaCampoMuestreoController;
	/**
	 * Scratch reference reused by loadValues for each row it rebuilds from the model.
	 */
	FresonRestoAdversid objFresonRestoAdversid;

	/**
	 * Kept so cerrarDatosAdicionales can hide the popup that datosAdicionales opened; it stays
	 * null until then.
	 */
	private Stage popUpDatosAdicionales = null;

	/**
	 * Read by imprimirResultado only when the row list is empty: true makes the covered label
	 * follow the checkbox instead of going blank. It is set from outside, and hidePopup resets it
	 * after recalculating.
	 */
	public boolean muestraEliminada = false;

	@FXML
	public AnchorPane anchorPaneMuestreo;
	@FXML
	public AnchorPane freson32;

	/**
	 * Inside the anonymous Callback classes below, this names the callback, so the cell factories
	 * and the delete dialog get the controller through this field.
	 */
	HojaCampoMuestreo32Controller obj = this;

	public String valorAnt = "";

	/**
	 * The Label defaults are replaced by FXML injection wherever the view declares a matching
	 * fx:id.
	 */
	@FXML
	private Label lblTotalRecolectado = new Label();

	@FXML
	private Label lblTotalPerdidos = new Label();

	@FXML
	private Label lblMediaFrutosTotal = new Label();

	@FXML
	private Label lblMediaRecolectado = new Label();

	@FXML
	private Label lblMediaDeformes = new Label();

	@FXML
	private Label lblMediaBrotitis = new Label();

	@FXML
	private Label lblMediaOtros = new Label();

	@FXML
	private Label lblMediaCubierto = new Label();

	@FXML
	private Label lblPorcAfeccion = new Label();

	@FXML
	private Label lblCubierto = new Label();

	@FXML
	private Label lblErrores = new Label();

	@FXML
	private Label grPlantaPerdidosPeritoLabel = new Label();

	@FXML
	private JFXTextField capacidadProductiva_32;

	@FXML
	private JFXTextField pesoMedioFruto_32;

	@FXML
	private JFXTextField plantasTotales_32;

	@FXML
	private JFXTextField plantasMuestreo_32;

	@FXML
	private JFXComboBox<String> mesRepercusion_32;

	@FXML
	private JFXTextField mediaDestrio_32;

	/**
	 * Read-only output, made so in initialize, showing the lost grams per plant that count, which
	 * is zero unless the covered checkbox is ticked.
	 */
	@FXML
	private JFXTextField grPlantaPerdidosFinal = new JFXTextField();

	@FXML
	private TableView<FresonRestoAdversid> tabla_32;

	/**
	 * Built anew by the addColumn methods in initTablas and attached to the table only by
	 * loadTabla32.
	 */
	TableColumn<FresonRestoAdversid, String> muestreo;
	TableColumn<FresonRestoAdversid, String> frutosTotales;
	TableColumn<FresonRestoAdversid, String> frutosRecolectables;
	TableColumn<FresonRestoAdversid, String> frutosDeformes;
	TableColumn<FresonRestoAdversid, String> frutosBotritis;
	TableColumn<FresonRestoAdversid, String> frutosOtros;
	TableColumn<FresonRestoAdversid, Boolean> editar;
	TableColumn<FresonRestoAdversid, Boolean> eliminar;

	/**
	 * Results of calculos, kept between runs so imprimirResultado and loadListeners can write them
	 * to the model; all are reset to zero when there are no rows.
	 */
	private double mediaFrutasTotal = 0;
	private double mediaRecolectado = 0;
	private double mediaDeformes = 0;
	private double mediaBrotitis = 0;
	private double mediaOtros = 0;
	private double mediaCubierto = 0;
	double gramosPlantaRecolectados = 0;
	double gramosPlantaPerdidos = 0;

	/**
	 * Held as a fraction, so 0.10 means ten percent; the label shows it multiplied by 100.
	 */
	double porcentajeAfeccion = 0.0;

	MuestreoService muestreoService = new MuestreoService();

	int modeloN;

	/**
	 * Scale factor that fits anchorPaneMuestreo into the primary stage, computed in
	 * initCorrectSize.
	 */
	private double escala;
	@FXML
	public CheckBox cubiertoFinal;

	@FXML
	private Button nuevaMuestra;

	/**
	 * Key handlers referenced from the FXML; each only forwards the event to ValidacionPeritoUtils
	 * and passes back its result.
	 */
	@FXML
	private String numericValidation(KeyEvent t) {
		return ValidacionPeritoUtils.numericValidation(t);
	}

	@FXML
	private String decimalValidation(KeyEvent t) {
		return ValidacionPeritoUtils.decimalValidation(t);
	}

	@FXML
	private String percentageValidation(KeyEvent t) {
		return ValidacionPeritoUtils.percentageValidation(t);
	}

	@FXML
	private String percentageDecimalValidation(KeyEvent t) {
		return ValidacionPeritoUtils.percentageDecimalValidation(t);
	}

	@FXML
	private String monthValidation(KeyEvent t) {
		return ValidacionPeritoUtils.monthValidation(t);
	}

	public double getEscala() {
		return escala;
	}

	public void setEscala(double escala) {
		this.escala = escala;
	}

	/**
	 * Runs once FXML injection is done. Values are loaded before any listener exists, so filling
	 * the fields, picking the month and setting the checkbox neither write back into the model,
	 * recalculate through the combo listener, nor rewrite the cubierto code of every sample.
	 */
	public void initialize(URL location, ResourceBundle resources) {

		LOGGER.info("HojaCampoMuestreo32Controller");

		grPlantaPerdidosFinal.setEditable(false);
		grPlantaPerdidosFinal.getStyleClass().add("jfx-text-field-disabled");

		// When ConstantesEntorno.aperturaConsulta is true the sheet opens read-only: the inputs,
		// the checkbox, the table and the new-sample button are disabled.
		capacidadProductiva_32.setDisable(ConstantesEntorno.aperturaConsulta);
		pesoMedioFruto_32.setDisable(ConstantesEntorno.aperturaConsulta);
		plantasTotales_32.setDisable(ConstantesEntorno.aperturaConsulta);
		plantasMuestreo_32.setDisable(ConstantesEntorno.aperturaConsulta);
		mesRepercusion_32.setDisable(ConstantesEntorno.aperturaConsulta);
		mediaDestrio_32.setDisable(ConstantesEntorno.aperturaConsulta);
		cubiertoFinal.setDisable(ConstantesEntorno.aperturaConsulta);
		tabla_32.setDisable(ConstantesEntorno.aperturaConsulta);
		nuevaMuestra.setDisable(ConstantesEntorno.aperturaConsulta);

		loadValues();
		loadListeners();
		ClaseObjetoUtils.camposCopiarPegar(this);
	}

	/**
	 * Second setup stage, run after initialize: rebuilds the column objects, binds the shared rows
	 * and recalculates, then attaches the columns only when the shared list exists. The closing
	 * imprimirResultado also runs when calculos threw, so the labels are refreshed from the last
	 * stored results either way.
	 */
	public void init() {
		modeloN = MainApp.tasacionHC.getCabecera().getModelo();

		initTablas();
		loadTablas();
		if (MainApp.oListFresonRestoAdversid != null) {
			loadTabla32();
		}
		imprimirResultado();
	}

	/**
	 * Only stores the parent sheet controller, the same as setHojaCampoController.
	 */
	public void init(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}

	/**
	 * Recuperamos el padre del controlador hija.
	 * 
	 * @return
	 */
	public HojaCampoMuestreoController getHojaCampoMuestreoController() {
		return hojaCampoMuestreoController;
	}

	/**
	 * Asignamos el controlador padre.
	 * 
	 * @param hojaCampoMuestreoController
	 */
	public void setHojaCampoMuestreoController(HojaCampoMuestreoController hojaCampoMuestreoController) {
		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
	}

	public MainApp getMainApp() {
		return mainApp;
	}

	/**
	 * Computes the scale at once, so anchorPaneMuestreo must already be injected and the primary
	 * stage sized.
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
		initCorrectSize(mainApp.getPrimaryStage().getHeight(), mainApp.getPrimaryStage().getWidth());
	}

	public HojaCampoController getHojaCampoController() {
		return hojaCampoController;
	}

	public void setHojaCampoController(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}

	/**
	 * Takes the smaller of the width and height ratios so the pane fits in both directions.
	 * Example: a 1280 x 800 stage and a 1200 x 700 pane give a height ratio of 775 / 700 ≈ 1.107
	 * and a width ratio of 1280 / 1200 ≈ 1.067, so escala becomes 1.067.
	 */
	private void initCorrectSize(double height, double width) {

		MainApp m = mainApp;
		// 25 px reserved for the window title bar
		double alturaEscala = (height - 25.0) / anchorPaneMuestreo.getPrefHeight();

		double anchuraEscala = width / anchorPaneMuestreo.getPrefWidth();

		if (anchuraEscala < alturaEscala) {
			escala = anchuraEscala;
		} else {
			escala = alturaEscala;
		}
	}

	/**
	 * Closes the sample popup after a change: the table is rebound to the shared list, the filter
	 * reapplied and the rows sorted by sample. calculos runs before muestraEliminada is cleared,
	 * so a deletion that left no rows still shows the checkbox state. The refreshes matter because
	 * cell values are copies taken when each cell updates, not bound properties. popupStage must
	 * have been opened first.
	 */
	public void hidePopup() {
		tabla_32.setItems(MainApp.oListFresonRestoAdversid);
		TableFilter.forTableView(tabla_32).apply();
		tabla_32.getSortOrder().add(muestreo);
		tabla_32.refresh();
		calculos();
		muestraEliminada = false;
		tabla_32.refresh();
		popupStage.hide();
	}

	/**
	 * Hides the popup without touching the rows or the results.
	 */
	public void hidePopupCancelar() {
		popupStage.hide();
	}

	/**
	 * comprobar only shows or hides the missing-data label; the add dialog opens either way, and
	 * its stage replaces popupStage.
	 */
	@FXML
	public void anadirMuestreo() {
		comprobar();
		popupStage = PopupUtils.showPopUpGeneric(POPUP_ANADIR_MUESTREO, new Stage(), RootController.mainApp, -1.0,
				-1.0, this, new HojaCampoDialogMuestreo32Controller(), hojaCampoMuestreoController, false, "Muestreo",
				null, "init");
	}

	/**
	 * Opens the same dialog as anadirMuestreo, prefilled with the given row. It reads mainApp for
	 * the owner and a stylesheet, so setMainApp must have run; only an IOException from the FXML
	 * load is caught.
	 */
	@FXML
	public void editarMuestreo(FresonRestoAdversid adversid) {

		try {

			// Load the fxml file and create a new stage for the popup
			FXMLLoader fxmlLoader = new FXMLLoader();
			fxmlLoader.setLocation(MainApp.class.getResource(POPUP_ANADIR_MUESTREO));

			AnchorPane page = (AnchorPane) fxmlLoader.load();

			popupStage = new Stage();
			popupStage.centerOnScreen();

			// Window-modal to the primary stage, so that window takes no input while the dialog is
			// open; the undecorated style leaves it without a title bar.
			popupStage.initModality(Modality.WINDOW_MODAL);
			popupStage.initOwner(mainApp.getPrimaryStage());
			popupStage.setResizable(false);
			popupStage.initStyle(StageStyle.UNDECORATED);

			Scene scene = new Scene(page);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			popupStage.setScene(scene);

			// Stylesheets apply in list order, with later ones winning equal rules, so the
			// selected style added last sits above the primary scene's first sheet.
			scene.getStylesheets().add(this.mainApp.getPrimaryStage().getScene().getStylesheets().get(0));
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);

			popupStage.setScene(scene);

			HojaCampoDialogMuestreo32Controller controller = fxmlLoader.getController();

			// The dialog gets this controller before its init runs, so init can already reach it.
			controller.setHojaCampoMuestreo32Controller(this);

			controller.init(hojaCampoMuestreoController, adversid);

			// Show the dialog
			popupStage.show();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void loadTabla32() {
		tabla_32.getColumns().add(muestreo);
		tabla_32.getColumns().add(frutosTotales);
		tabla_32.getColumns().add(frutosRecolectables);
		tabla_32.getColumns().add(frutosDeformes);
		tabla_32.getColumns().add(frutosBotritis);
		tabla_32.getColumns().add(frutosOtros);
		tabla_32.getColumns().add(editar);
		tabla_32.getColumns().add(eliminar);
	}

	/**
	 * Each value factory wraps the row's string in a fresh SimpleStringProperty, so a cell shows
	 * the value read when it last updated, and a changed row object shows only after the table is
	 * refreshed. TextFieldTableCell only displays here, since the column is not editable.
	 */
	private void addColumnMuestreo() {
		muestreo = new TableColumn("Muestreo");
		muestreo.setPrefWidth(100);
		muestreo.setId("Muestreo");
		muestreo.setSortable(true);
		muestreo.setEditable(false);

		muestreo.setCellValueFactory(
				new Callback<TableColumn.CellDataFeatures<FresonRestoAdversid, String>, ObservableValue<String>>() {
					public ObservableValue<String> call(TableColumn.CellDataFeatures<FresonRestoAdversid, String> p) {
						return new SimpleStringProperty(p.getValue().getMuestreo());
					}
				});

		muestreo.setCellFactory(TextFieldTableCell.forTableColumn());
	}

	private void addColumnFrutosTotales() {
		frutosTotales = new TableColumn("Frut. Totales");
		frutosTotales.setPrefWidth(130);
		frutosTotales.setId("frutosTotales");
		frutosTotales.setSortable(true);
		frutosTotales.setEditable(false);

		frutosTotales.setCellValueFactory(
				new Callback<TableColumn.CellDataFeatures<FresonRestoAdversid, String>, ObservableValue<String>>() {
					public ObservableValue<String> call(TableColumn.CellDataFeatures<FresonRestoAdversid, String> p) {
						return new SimpleStringProperty(p.getValue().getFrutosTotales());
					}
				});

		frutosTotales.setCellFactory(TextFieldTableCell.forTableColumn());
	}

	private void addColumnFrutosRecolectables() {
		frutosRecolectables = new TableColumn("Frut. Recolect.");
		frutosRecolectables.setPrefWidth(130);
		frutosRecolectables.setId("frutosRecolectables");
		frutosRecolectables.setSortable(true);
		frutosRecolectables.setEditable(false);

		frutosRecolectables.setCellValueFactory(
				new Callback<TableColumn.CellDataFeatures<FresonRestoAdversid, String>, ObservableValue<String>>() {
					public ObservableValue<String> call(TableColumn.CellDataFeatures<FresonRestoAdversid, String> p) {
						return new SimpleStringProperty(p.getValue().getFrutosRecolectables());
					}
				});

		frutosRecolectables.setCellFactory(TextFieldTableCell.forTableColumn());
	}

	private void addColumnFrutosDeformes() {
		frutosDeformes = new TableColumn("Deformes");
		frutosDeformes.setPrefWidth(100);
		frutosDeformes.setId("deformes");
		frutosDeformes.setSortable(true);
		frutosDeformes.setEditable(false);

		frutosDeformes.setCellValueFactory(
				new Callback<TableColumn.CellDataFeatures<FresonRestoAdversid, String>, ObservableValue<String>>() {
					public ObservableValue<String> call(TableColumn.CellDataFeatures<FresonRestoAdversid, String> p) {
						return new SimpleStringProperty(p.getValue().getFrutosDeformes());
					}
				});

		frutosDeformes.setCellFactory(TextFieldTableCell.forTableColumn());
	}

	private void addColumnFrutosBotritis() {
		frutosBotritis = new TableColumn("Botritis");
		frutosBotritis.setPrefWidth(100);
		frutosBotritis.setId("botritis");
		frutosBotritis.setSortable(true);
		frutosBotritis.setEditable(false);

		frutosBotritis.setCellValueFactory(
				new Callback<TableColumn.CellDataFeatures<FresonRestoAdversid, String>, ObservableValue<String>>() {
					public ObservableValue<String> call(TableColumn.CellDataFeatures<FresonRestoAdversid, String> p) {
						return new SimpleStringProperty(p.getValue().getFrutosBotritis());
					}
				});

		frutosBotritis.setCellFactory(TextFieldTableCell.forTableColumn());
	}

	private void addColumnFrutosOtros() {
		frutosOtros = new TableColumn("Otros");
		frutosOtros.setPrefWidth(100);
		frutosOtros.setId("otros");
		frutosOtros.setSortable(true);
		frutosOtros.setEditable(false);

		frutosOtros.setCellValueFactory(
				new Callback<TableColumn.CellDataFeatures<FresonRestoAdversid, String>, ObservableValue<String>>() {
					public ObservableValue<String> call(TableColumn.CellDataFeatures<FresonRestoAdversid, String> p) {
						return new SimpleStringProperty(p.getValue().getFrutosOtros());
					}
				});

		frutosOtros.setCellFactory(TextFieldTableCell.forTableColumn());

	}

	/**
	 * The boolean value is true for every non-null row and only marks that the cell holds a row.
	 * Each button cell gets the table, the parent controller, this controller and popupStage as it
	 * is when that cell is created.
	 */
	private void addColumnEditar() {
		editar = new TableColumn("");
		editar.setPrefWidth(50);
		editar.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FresonRestoAdversid, Boolean>, ObservableValue<Boolean>>() {
			@Override
			public ObservableValue<Boolean> call(
					TableColumn.CellDataFeatures<FresonRestoAdversid, Boolean> features) {
				return new SimpleBooleanProperty(features.getValue() != null);
			}
		});

		editar.setCellFactory(
				new Callback<TableColumn<FresonRestoAdversid, Boolean>, TableCell<FresonRestoAdversid, Boolean>>() {
					@Override
					public TableCell<FresonRestoAdversid, Boolean> call(
							TableColumn<FresonRestoAdversid, Boolean> p) {
						return new ButtonEditarFresonRestoAdversidCell(tabla_32, hojaCampoMuestreoController, obj,
								popupStage);
					}
				});

	}

	/**
	 * Same boolean value as the edit column; each button cell receives the confirmation FXML path
	 * instead of a stage.
	 */
	private void addColumnEliminar() {
		eliminar = new TableColumn("");
		eliminar.setPrefWidth(50);
		eliminar.setCellValueFactory(
				new Callback<TableColumn.CellDataFeatures<FresonRestoAdversid, Boolean>, ObservableValue<Boolean>>() {
					@Override
					public ObservableValue<Boolean> call(
							TableColumn.CellDataFeatures<FresonRestoAdversid, Boolean> features) {
						return new SimpleBooleanProperty(features.getValue() != null);
					}
				});

		eliminar
				.setCellFactory(new Callback<TableColumn<FresonRestoAdversid, Boolean>, TableCell<FresonRestoAdversid, Boolean>>() {
					@Override
					public TableCell<FresonRestoAdversid, Boolean> call(
							TableColumn<FresonRestoAdversid, Boolean> p) {
						return new ButtonEliminarFresonRestoAdversidCell(tabla_32, hojaCampoMuestreoController, obj,
								POPUP_ELIMINAR_MUESTREO);
					}
				});
	}

	/**
	 * Muestra una ventana emergente con una pregunta sobre si se desea eliminar o
	 * no la muestra seleccionada
	 * 
	 * @param rutaFxml
	 *            ruta del fxml de la ventana emergente
	 * @param adversid
	 *            muestra seleccionada
	 * @param posicion
	 *            posición de la muestra seleccionada en la lista de muestras
	 */
	public void showPopUpEliminarConfirmar(String rutaFxml, FresonRestoAdversid adversid, int posicion) {
		// The confirmation dialog receives the shared row list itself, together with the position
		// and the row. The scene is fixed at 500 x 300 and carries only the selected stylesheet.
		// Any exception is printed, and then no dialog appears.
		try {
			FXMLLoader fxmlLoader = new FXMLLoader();
			fxmlLoader.setLocation(MainApp.class.getResource(rutaFxml));

			AnchorPane page = (AnchorPane) fxmlLoader.load();

			popupStage = new Stage();
			popupStage.centerOnScreen();

			// Specifies the modality for new window.
			popupStage.initModality(Modality.WINDOW_MODAL);

			// Specifies the owner Window (parent) for new window
			popupStage.initOwner(mainApp.getPrimaryStage());

			popupStage.setResizable(false);
			popupStage.initStyle(StageStyle.UNDECORATED);

			Scene scene = new Scene(page, 500, 300);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			popupStage.setScene(scene);

			HojaCampoDialogMuestreo32ConfirmarController controller = fxmlLoader.getController();
			controller.init(hojaCampoMuestreoController, obj, adversid, MainApp.oListFresonRestoAdversid, posicion);

			// Show the dialog
			popupStage.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates fresh column objects each time, replacing the old fields, but leaves the table
	 * without columns; loadTabla32 attaches them afterwards. The table is marked editable, but
	 * every data column stays non-editable.
	 */
	public void initTablas() {

		if (tabla_32 != null) {
			tabla_32.getColumns().clear();
		}

		tabla_32.setEditable(true);
		this.addColumnMuestreo();
		this.addColumnFrutosTotales();
		this.addColumnFrutosRecolectables();
		this.addColumnFrutosDeformes();
		this.addColumnFrutosBotritis();
		this.addColumnFrutosOtros();
		this.addColumnEditar();
		this.addColumnEliminar();
	}

	/**
	 * Binds the shared list and installs a ControlsFX filter on the table, then sorts by sample
	 * and recomputes the results for the bound rows.
	 */
	private void loadTablas() {

		tabla_32.setItems(MainApp.oListFresonRestoAdversid);

		TableFilter.forTableView(tabla_32).apply();
		tabla_32.getSortOrder().add(muestreo);
		tabla_32.refresh();
		calculos();

	}

	/**
	 * Averages each count over all rows, then splits the damaged share among the three causes. The
	 * ratios to the mean total give the damaged fraction; the discard percentage in
	 * mediaDestrio_32 is subtracted, and the result is clamped at zero. Each cause's lost fruits
	 * come to mean total × its weighted share, so their sum is mean total × porcentajeAfeccion.
	 * Text that does not parse throws, the catch swallows it and imprimirResultado is skipped, so
	 * the labels keep their previous text.
	 */
	public void calculos() {
		try {
			double sumaTotales = 0;
			double sumaRecolectables = 0;
			double sumaDeformes = 0;
			double sumaBotritis = 0;
			double sumaOtros = 0;

			// With no rows every result is zero, and the divisions by the row count are never
			// reached.
			if (MainApp.oListFresonRestoAdversid.size() == 0) {
				mediaFrutasTotal = 0;
				mediaRecolectado = 0;
				mediaDeformes = 0;
				mediaBrotitis = 0;
				mediaOtros = 0;
				mediaCubierto = 0;
				porcentajeAfeccion = 0;
				gramosPlantaRecolectados = 0;
				gramosPlantaPerdidos = 0;
			} else {
				// Counts are kept as strings in each row and parsed here; one unparsable value
				// aborts the whole run.
				for (int i = 0; i < MainApp.oListFresonRestoAdversid.size(); i++) {
					sumaTotales += Double.parseDouble(MainApp.oListFresonRestoAdversid.get(i).getFrutosTotales());
					sumaRecolectables += Double
							.parseDouble(MainApp.oListFresonRestoAdversid.get(i).getFrutosRecolectables());
					sumaDeformes += Double.parseDouble(MainApp.oListFresonRestoAdversid.get(i).getFrutosDeformes());
					sumaBotritis += Double.parseDouble(MainApp.oListFresonRestoAdversid.get(i).getFrutosBotritis());
					sumaOtros += Double.parseDouble(MainApp.oListFresonRestoAdversid.get(i).getFrutosOtros());
				}
				// Example: rows with totals 100 and 80, harvestable 80 and 64, deformed 10 and 8,
				// botrytis 5 and 4, and other 0 and 0 give means of 90, 72, 9, 4.5 and 0, and
				// mediaCubierto = 9 + 4.5 + 0 = 13.5.
				mediaFrutasTotal = (sumaTotales / MainApp.oListFresonRestoAdversid.size());
				mediaRecolectado = (sumaRecolectables / MainApp.oListFresonRestoAdversid.size());
				mediaDeformes = (sumaDeformes / MainApp.oListFresonRestoAdversid.size());
				mediaBrotitis = (sumaBotritis / MainApp.oListFresonRestoAdversid.size());
				mediaOtros = (sumaOtros / MainApp.oListFresonRestoAdversid.size());

				mediaCubierto = sumaDeformes / MainApp.oListFresonRestoAdversid.size()
						+ sumaBotritis / MainApp.oListFresonRestoAdversid.size()
						+ sumaOtros / MainApp.oListFresonRestoAdversid.size();

				double ratioDeformes;
				double ratioBrotitis;
				double ratioOtros;

				double ratioTotal;

				// A 0/0 division gives NaN, which each check below replaces with 0. In the example
				// ratioDeformes = 9 / 90 = 0.1, ratioBrotitis = 0.05, ratioOtros = 0 and
				// ratioTotal = 0.15.
				ratioDeformes = (mediaDeformes / mediaFrutasTotal);

				if (Double.isNaN(ratioDeformes)) {
					ratioDeformes = 0;
				}

				ratioBrotitis = (mediaBrotitis / mediaFrutasTotal);

				if (Double.isNaN(ratioBrotitis)) {
					ratioBrotitis = 0;
				}

				ratioOtros = (mediaOtros / mediaFrutasTotal);

				if (Double.isNaN(ratioOtros)) {
					ratioOtros = 0;
				}

				ratioTotal = ((mediaDeformes + mediaBrotitis + mediaOtros) / mediaFrutasTotal);

				if (Double.isNaN(ratioTotal)) {
					ratioTotal = 0;
				}

				// The discard field may use a decimal comma. With 5 typed there,
				// porcentajeAfeccion = 0.15 - 0.05 = 0.10; a discard above the damaged share would
				// go negative and is clamped to 0 just below.
				porcentajeAfeccion = ratioTotal
						- (Double.parseDouble(mediaDestrio_32.getText().replace(",", ".")) / 100);


			if (porcentajeAfeccion < 0) {
				porcentajeAfeccion = 0;
			}

				double pesoDeformes;
				double pesoBrotitis;
				double pesoOtros;

				double perdDeformes;
				double perdBrotitis;
				double perdOtros;

				double perdidos;

				// Each cause takes part of porcentajeAfeccion in proportion to its ratio: 0.10 ×
				// 0.1 / 0.15 ≈ 0.0667 for deformed and ≈ 0.0333 for botrytis in the example. When
				// ratioTotal is 0 these are 0/0 and become 0.
				pesoDeformes = porcentajeAfeccion * ratioDeformes / ratioTotal;

				if (Double.isNaN(pesoDeformes)) {
					pesoDeformes = 0;
				}

				pesoBrotitis = porcentajeAfeccion * ratioBrotitis / ratioTotal;

				if (Double.isNaN(pesoBrotitis)) {
					pesoBrotitis = 0;
				}

				pesoOtros = porcentajeAfeccion * ratioOtros / ratioTotal;

				if (Double.isNaN(pesoOtros)) {
					pesoOtros = 0;
				}

				// Dividing by the cause's ratio turns its weight back into fruits: 9 × 0.0667 /
				// 0.1 = 6 deformed and 4.5 × 0.0333 / 0.05 = 3 botrytis. For other causes 0 × 0 /
				// 0 is NaN and becomes 0, so perdidos = 9, which is 90 × 0.10.
				perdDeformes = (mediaDeformes) * pesoDeformes / ratioDeformes;

				if (Double.isNaN(perdDeformes)) {
					perdDeformes = 0;
				}

				perdBrotitis = (mediaBrotitis) * pesoBrotitis / ratioBrotitis;

				if (Double.isNaN(perdBrotitis)) {
					perdBrotitis = 0;
				}

				perdOtros = (mediaOtros) * pesoOtros / ratioOtros;

				if (Double.isNaN(perdOtros)) {
					perdOtros = 0;
				}

				perdidos = perdDeformes + perdBrotitis + perdOtros;

				if (perdidos < 0) {
					perdidos = 0;
				}

				// The fruit weight and sampled-plant fields are parsed without comma replacement,
				// and a zero plant count gives 0 instead of a division. Example: a weight of 20
				// and 10 sampled plants give 72 × 20 / 10 = 144 grams harvested and 9 × 20 / 10 =
				// 18 grams lost per plant.
				if (!Double.isNaN(mediaRecolectado) && !Double.isNaN(Double.parseDouble(pesoMedioFruto_32.getText()))
						&& Double.parseDouble(plantasMuestreo_32.getText()) != 0) {
					gramosPlantaRecolectados = (mediaRecolectado * Double.parseDouble(pesoMedioFruto_32.getText())
							/ Double.parseDouble(plantasMuestreo_32.getText()));
				} else {
					gramosPlantaRecolectados = 0;
				}

				if (!Double.isNaN(perdidos) && perdidos >= 0
						&& !Double.isNaN(Double.parseDouble(pesoMedioFruto_32.getText()))
						&& Double.parseDouble(plantasMuestreo_32.getText()) != 0) {
					gramosPlantaPerdidos = (perdidos * Double.parseDouble(pesoMedioFruto_32.getText())
							/ Double.parseDouble(plantasMuestreo_32.getText()));
				} else {
					gramosPlantaPerdidos = 0;
				}
			}

			// Reached only when every parse above succeeded.
			imprimirResultado();

		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Shows the results and copies them into the model. The first row's cubierto code picks the
	 * branch: when it is N, the counted lost grams are 0 and the label says No whatever the
	 * checkbox shows; otherwise, and also with no rows, the checkbox decides. The values written
	 * to the model afterwards come from these labels and fields, so they match the screen.
	 */
	private void imprimirResultado() {
		DecimalFormat df = new DecimalFormat("#.00");

		lblMediaFrutosTotal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(mediaFrutasTotal, false));
		lblMediaRecolectado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(mediaRecolectado, false));
		lblMediaDeformes.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(mediaDeformes, false));
		lblMediaBrotitis.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(mediaBrotitis, false));
		lblMediaOtros.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(mediaOtros, false));
		lblMediaCubierto.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(mediaCubierto, false));

		if (MainApp.oListFresonRestoAdversid == null || MainApp.oListFresonRestoAdversid.size() == 0
				|| !MainApp.oListFresonRestoAdversid.get(0).getCubierto().equals("N")) {
			if (!cubiertoFinal.isSelected()) {
				grPlantaPerdidosFinal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(0.0, false));
				lblCubierto.setText("No");
				
			} else {
				grPlantaPerdidosFinal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(gramosPlantaPerdidos, false));
				lblCubierto.setText("Si");
			}
			lblTotalRecolectado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(gramosPlantaRecolectados, false));
			lblTotalPerdidos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(gramosPlantaPerdidos, false));
			lblPorcAfeccion.setText(Formatos.formatearSalidaNumero(porcentajeAfeccion * 100));
			
			// With no rows the covered label is blanked, unless a deletion has just emptied the
			// list, in which case it keeps following the checkbox.
			if(MainApp.oListFresonRestoAdversid == null || MainApp.oListFresonRestoAdversid.size() == 0){
				lblCubierto.setText("");
				if(this.muestraEliminada){
					lblCubierto.setText(cubiertoFinal.isSelected() ? "Si" : "No");
				}
			}
			
		} else {
			lblTotalPerdidos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(gramosPlantaPerdidos, false));
			lblCubierto.setText("No");
			grPlantaPerdidosFinal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(0.0, false));
			lblTotalRecolectado.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(gramosPlantaRecolectados, false));
			lblPorcAfeccion.setText(Formatos.formatearSalidaNumero(porcentajeAfeccion * 100));
		}

		
		// The model gets the label text itself, so Si, No or an empty string.
		getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().setCubierto(lblCubierto.getText());
		// The final lost grams shown above are stored too, so a reload shows the same value.
		getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
				.setGrPlantaPerdidosFinal(BigDecimal.valueOf("Si".equals(lblCubierto.getText()) ? gramosPlantaPerdidos : 0.0));
		getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
				.setGrPlantaRecolectados(BigDecimal.valueOf(gramosPlantaRecolectados));
		getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
				.setGrPlantaPerdidos(BigDecimal.valueOf(gramosPlantaPerdidos));
		// The stored percentage is parsed back from the label, with a decimal comma turned into a
		// point, so it holds the value times 100 as Formatos rounds it: about 10 for a fraction of
		// 0.10.
		getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
				.setProcentajeAfeccion(BigDecimal.valueOf(Double.parseDouble(lblPorcAfeccion.getText().replace(",", "."))));

		getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getMedias()
				.setFrutosTotalesMedia(BigDecimal.valueOf(mediaFrutasTotal));
		getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getMedias()
				.setFrutosRecolectablesMedia(BigDecimal.valueOf(mediaRecolectado));
		getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getMedias()
				.setDeformesMedia(BigDecimal.valueOf(mediaDeformes));
		getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getMedias()
				.setBotritisMedia(BigDecimal.valueOf(mediaBrotitis));
		getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getMedias()
				.setOtrosMedia(BigDecimal.valueOf(mediaOtros));
		// TotalMalos receives mediaCubierto, the sum of the deformed, botrytis and other means.
		getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getMedias()
				.setTotalMalos(BigDecimal.valueOf(mediaCubierto));

	}

	/**
	 * Entry point for every input change: it flags missing fields, then recalculates anyway; with
	 * a field empty, calculos stops at that text and the labels stay unchanged.
	 */
	@FXML
	public void calcular() {
		comprobar();
		calculos();
	}

	/**
	 * The four inputs that calculos reads must be non-empty, and the month must not be the blank
	 * first entry, since its trimmed length is checked. Productive capacity and total plants are
	 * not checked.
	 */
	@FXML
	public void comprobar() {
		lblErrores.setVisible(false);
		try {
			if ((pesoMedioFruto_32.getText().length() != 0) && (plantasMuestreo_32.getText().length() != 0)
					&& (mesRepercusion_32.getValue().trim().length() != 0)
					&& (mediaDestrio_32.getText().length() != 0)) {
				lblErrores.setVisible(false);
			} else {
				lblErrores.setVisible(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wires the inputs to the model; apart from the checkbox listener, everything is attached only
	 * when the model has the immediate-sample section. The closing block copies the current
	 * results and the first row's cubierto code into the model.
	 */
	private void loadListeners() {

		if (getTasacionHC() != null && getTasacionHC().getMuestreo() != null
				&& getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32() != null) {
			// Each keystroke stores the validated field value in the model as an Integer, and the
			// text listeners store it again from the text, so a paste reaches the model too. The
			// recalculation runs on key release, when the field text already includes the typed
			// character.
			capacidadProductiva_32.setOnKeyTyped(event -> {
				getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
						.setCapacidadProductiva(Integer.valueOf(numericValidation(event)));
			});
			capacidadProductiva_32.textProperty().addListener((obs, oldValue, newValue) -> getTasacionHC().getMuestreo()
					.getMuestreoGenericaInmediata32().setCapacidadProductiva(Utils.stringToInteger(newValue)));

			plantasTotales_32.setOnKeyTyped(event -> {
				getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
						.setPlantasTotales(Integer.valueOf(numericValidation(event)));
			});
			plantasTotales_32.textProperty().addListener((obs, oldValue, newValue) -> getTasacionHC().getMuestreo()
					.getMuestreoGenericaInmediata32().setPlantasTotales(Utils.stringToInteger(newValue)));

			plantasMuestreo_32.setOnKeyTyped(event -> {
				getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
						.setPlantasMuestreo(Integer.valueOf(numericValidation(event)));
			});
			plantasMuestreo_32.textProperty().addListener((obs, oldValue, newValue) -> getTasacionHC().getMuestreo()
					.getMuestreoGenericaInmediata32().setPlantasMuestreo(Utils.stringToInteger(newValue)));

			pesoMedioFruto_32.setOnKeyTyped(event -> {
				getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
						.setPesoMedioFruto(Integer.valueOf(numericValidation(event)));
			});
			pesoMedioFruto_32.textProperty().addListener((obs, oldValue, newValue) -> getTasacionHC().getMuestreo()
					.getMuestreoGenericaInmediata32().setPesoMedioFruto(Utils.stringToInteger(newValue)));

			// Only validates the keystroke; this field reaches the model through the text listener
			// below.
			mediaDestrio_32.setOnKeyTyped(event -> {
				ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
			});

			// Stores the discard percentage as a BigDecimal and accepts a decimal comma; empty or
			// unparsable text stores 0.
			mediaDestrio_32.textProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
					if (newValue != null && !"".equals(newValue)) {
						try {
							getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
									.setPorcentajeMedioDestrio(new BigDecimal(newValue.replace(',', '.')));
						} catch (Exception exc) {
							getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
									.setPorcentajeMedioDestrio(new BigDecimal(0.0));
						}
					} else {
						getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
								.setPorcentajeMedioDestrio(new BigDecimal(0.0));
					}
				}
			});

			// Stores the month as its position in the item list, so the blank entry is 0 and ENERO
			// is 1, the same position loadValues uses to select it; then it recalculates.
			mesRepercusion_32.getSelectionModel().selectedItemProperty()
					.addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
						getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
								.setMesRepercusion(mesRepercusion_32.getItems().indexOf(newValue));
						calcular();
					});

			capacidadProductiva_32.setOnKeyReleased(event -> {
				calcular();
			});

			plantasTotales_32.setOnKeyReleased(event -> {
				calcular();
			});

			plantasMuestreo_32.setOnKeyReleased(event -> {
				calcular();
			});

			pesoMedioFruto_32.setOnKeyReleased(event -> {
				calcular();
			});

			mediaDestrio_32.setOnKeyReleased(event -> {
				calcular();
			});

			getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
					.setGrPlantaRecolectados(BigDecimal.valueOf(gramosPlantaRecolectados));
			getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
					.setGrPlantaPerdidos(BigDecimal.valueOf(gramosPlantaPerdidos));
			getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
					.setProcentajeAfeccion(BigDecimal.valueOf(porcentajeAfeccion));

			if (MainApp.oListFresonRestoAdversid != null && MainApp.oListFresonRestoAdversid.size() > 0) {
				getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
						.setCubierto(MainApp.oListFresonRestoAdversid.get(0).getCubierto());

			}

			getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getMedias()
					.setFrutosTotalesMedia(BigDecimal.valueOf(mediaFrutasTotal));
			getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getMedias()
					.setFrutosRecolectablesMedia(BigDecimal.valueOf(mediaRecolectado));
			getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getMedias()
					.setDeformesMedia(BigDecimal.valueOf(mediaDeformes));
			getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getMedias()
					.setBotritisMedia(BigDecimal.valueOf(mediaBrotitis));
			getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getMedias()
					.setOtrosMedia(BigDecimal.valueOf(mediaOtros));
			getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getMedias()
					.setTotalMalos(BigDecimal.valueOf(mediaCubierto));
		}

		// Attached even when the model section is missing. The label is set before
		// ponerCubiertoEnTodasLasMuestras runs because that method copies the label text into the
		// model; the other order would store the previous state.
		cubiertoFinal.selectedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				DecimalFormat df = new DecimalFormat("0.00");

				if (newValue) {
					grPlantaPerdidosFinal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(gramosPlantaPerdidos, false));
					getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
							.setGrPlantaPerdidosFinal(BigDecimal.valueOf(gramosPlantaPerdidos));
					lblCubierto.setText("Si");
				} else {
					grPlantaPerdidosFinal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(0.0, false));
					getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32()
							.setGrPlantaPerdidosFinal(BigDecimal.valueOf(0.0));
					lblCubierto.setText("No");
				}
				
				ponerCubiertoEnTodasLasMuestras(newValue);
			}
		});

	}

	/**
	 * Pone el valor introducido en todas las muestras
	 * 
	 * @param cubierto cubierto
	 */
	private void ponerCubiertoEnTodasLasMuestras(boolean cubierto) {
		// Model samples are skipped when the section holds none. The summary flag written at the
		// end uses the label text, Si or No, rather than the one-letter S or N code given to the
		// samples.
		if (MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras() != null
				&& MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra() != null
				&& MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra()
						.size() > 0) {
			for (int i = 0; i < MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras()
					.getMuestra().size(); i++) {
				MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(i)
						.setCubierto(cubierto ? "S" : "N");
			}
		}

		// The rows of the shared list get the same flag, since the results read the first row's.
		if (MainApp.oListFresonRestoAdversid != null) {
			for (FresonRestoAdversid fila : MainApp.oListFresonRestoAdversid) {
				fila.setCubierto(cubierto ? "S" : "N");
			}
		}

		getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().setCubierto(lblCubierto.getText());
	}

	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	/**
	 * Fills the inputs from the model and, while the shared list is still empty, rebuilds one row
	 * per stored sample in model order; a list that already has rows is kept as it is.
	 */
	private void loadValues() {
		// Thirteen entries with a blank first one, so month positions 1 to 12 line up with ENERO
		// to DICIEMBRE.
		mesRepercusion_32.getItems().addAll("", "ENERO", "FEBRERO", "MARZO", "ABRIL", "MAYO", "JUNIO", "JULIO",
				"AGOSTO", "SEPTIEMBRE", "OCTUBRE", "NOVIEMBRE", "DICIEMBRE");

		if (getTasacionHC() != null && getTasacionHC().getMuestreo() != null
				&& getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32() != null) {
			capacidadProductiva_32.setText(nullCheck(Utils.integerNullCheckToZero(
					getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getCapacidadProductiva())));

			plantasTotales_32.setText(nullCheck(Utils.integerNullCheckToZero(
					getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getPlantasTotales())));

			plantasMuestreo_32.setText(nullCheck(Utils.integerNullCheckToZero(
					getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getPlantasMuestreo())));

			pesoMedioFruto_32.setText(nullCheck(Utils.integerNullCheckToZero(
					getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getPesoMedioFruto())));

			mediaDestrio_32.setText(nullCheck(Formatos.formatearSalidaNumero(
					getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getPorcentajeMedioDestrio())));

			// The stored month is used as a position in the item list, so it must lie between 0
			// and 12.
			mesRepercusion_32
					.setValue(mesRepercusion_32.getItems()
							.get(Utils.stringToInteger(nullCheck(getTasacionHC().getMuestreo()
									.getMuestreoGenericaInmediata32().getMesRepercusion()))));

			grPlantaPerdidosFinal.setText(nullCheck(Formatos.formatearSalidaNumero(
					getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getGrPlantaPerdidosFinal())));

			// A stored non-zero final lost-grams value means the covered option was chosen; the
			// checkbox listener is not attached yet, so this leaves the samples untouched.
			if (getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getGrPlantaPerdidosFinal() != null
					&& getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32().getGrPlantaPerdidosFinal()
							.compareTo(new BigDecimal(0)) != 0) {
				cubiertoFinal.setSelected(true);
				lblCubierto.setText("Si");
			} else {
				cubiertoFinal.setSelected(false);
				lblCubierto.setText("No");
			}

			if (MainApp.oListFresonRestoAdversid.size() == 0
					&& MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras() != null) {

				for (int i = 0; i < MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras()
						.getMuestra().size(); i++) {
					// Each count becomes a string through concatenation, because rows keep their
					// counts as text; the one-letter cubierto code is copied unchanged.
					objFresonRestoAdversid = new FresonRestoAdversid();
					objFresonRestoAdversid.setMuestreo("" + MainApp.tasacionHC.getMuestreo()
							.getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(i).getMuestra());
					objFresonRestoAdversid.setFrutosTotales("" + MainApp.tasacionHC.getMuestreo()
							.getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(i).getFrutosTotales());
					objFresonRestoAdversid.setFrutosRecolectables("" + MainApp.tasacionHC.getMuestreo()
							.getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(i)
							.getFrutosRecolectables());
					objFresonRestoAdversid.setFrutosDeformes("" + MainApp.tasacionHC.getMuestreo()
							.getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(i).getDeformes());
					objFresonRestoAdversid.setFrutosBotritis("" + MainApp.tasacionHC.getMuestreo()
							.getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(i).getBotritis());
					objFresonRestoAdversid.setFrutosOtros("" + MainApp.tasacionHC.getMuestreo()
							.getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(i).getOtros());
					objFresonRestoAdversid.setCubierto(MainApp.tasacionHC.getMuestreo()
							.getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(i).getCubierto());
					MainApp.oListFresonRestoAdversid.add(objFresonRestoAdversid);
				}
			}

			// Recalculates with the loaded values; this runs before init() binds the table.
			this.calcular();

		}
	}

	/**
	 * Turns null into an empty string, so setText receives text even when the model field is
	 * unset.
	 */
	private String nullCheck(Object value) {
		return value != null ? value.toString() : "";
	}

	@SuppressWarnings("unused")
	private String nullCheckNumber(Object value) {
		return value != null ? value.toString() : "0";
	}

	/**
	 * Datos Adicionales
	 */
	@FXML
	private void datosAdicionales() {

		// Warns when the appraisal has no additional data; otherwise it keeps the opened stage for
		// cerrarDatosAdicionales.
		if (!HojaCampoUtils.hayDatosAdicionales(MainApp.tasacionHC)) {
			AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "NO DATOS ADICIONALES", null,
					"No existen datos adicionales", true, null,
					getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
		} else {

			try {
				popUpDatosAdicionales = PopupUtils.showPopUpGeneric(POPUP_DATOS_ADICIONALES, new Stage(), mainApp,
						-1.0, -1.0, this, new DatosAdicionalesController(), "", false, "", null, "init");
			} catch (Exception e) {
				LOGGER.error("Se ha producido un error en la clase " + getClass().getName() + ", método: "
						+ Utils.getNombreMetodo());
				e.printStackTrace();
			}
		}

	}

	/**
	 * Cerrar datos adiconales
	 */
	@FXML
	public void cerrarDatosAdicionales() {

		// If the popup was never opened the field is null; the resulting exception is caught and
		// logged.
		try {
			popUpDatosAdicionales.hide();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + getClass().getName() + ", método: "
					+ Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}

}
