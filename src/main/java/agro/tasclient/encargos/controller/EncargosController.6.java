package agro.tasclient.encargos.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.encargos.model.Encargo;
import agro.tasclient.encargos.model.Parcelas;
import agro.tasclient.utils.Formatos;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import java.awt.MouseInfo;
import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.scene.transform.Scale;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Callback;
import javafx.util.StringConverter;
import org.apache.log4j.Logger;
import org.controlsfx.control.table.TableFilter;

/**
 * Controller for the Encargos screen. It opens and closes the dialogs that show, accept, reject,
 * download and cancel an Encargo, and fills the table of parcels to download. Each dialog is given
 * this controller as an argument.
 */
public class EncargosController implements Initializable {

	//#region DEFINICION_DE_VARIABLES

	private Logger LOGGER = Logger.getLogger(EncargosController.class);

	// Referencia a la clase principal
	private MainApp mainApp;

	/**
	 * Injected by FXMLLoader, so the field name must match the fx:id in the view.
	 */
	@FXML
	private javafx.scene.control.TableView<Encargo> tablaEncargosAceptados;

	/**
	 * Also injected from FXML. Its items are replaced by oListEncargosDescargar when the summary
	 * is loaded.
	 */
	@FXML
	private javafx.scene.control.TableView<Parcelas> tablaEncargosDescargar;

	// Lista de parcelas de la tabla de encargos por descargar
	ObservableList<Parcelas> oListEncargosDescargar = FXCollections.observableArrayList();

	// Columnas de la tabla que muestra las parcelas a descargar
	TableColumn<Parcelas, String> aceptarInternaCultivo;
	TableColumn<Parcelas, String> aceptarInternaVariedad;
	TableColumn<Parcelas, String> aceptarInternaSIGPAC;
	TableColumn<Parcelas, Double> aceptarInternaSup;
	TableColumn<Parcelas, Double> aceptarInternaProd;

	// Indica el indice que se ha seleccionado de la tabla de Encargos Aceptados
	private int selectedIndexAceptar;

	// Encargos seleccionados para aceptar o rechazar en bloque
	ArrayList<Encargo> oLisEncargosSeleccionados = new ArrayList<Encargo>();

	// Currente fila seleccionada
	private Encargo rowSelectedAceptar;

	// Ventanas emergentes
	private Stage mensajeAceptarEncargo = null;
	private Stage tasacionAceptarEncargo = null;

	private Stage popupAceptarEncargo = null;
	private Stage popupAceptarMultipleEncargo = null;
	private Stage popupRechazarEncargo = null;
	private Stage popupRechazarMultipleEncargo = null;
	private Stage popupDescargarEncargo = null;
	private Stage popupConfirmarDescargarEncargo = null;
	private Stage popupCancelarEncargo = null;

	private Stage mensajeObservacionesEncargo = null;

	// Inidica si se ha hecho efectiva una modifición de datos en la tabla
	private boolean modificarTabla;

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
		// Editing is off, so the text-field cell and the edit-commit handler only take effect if
		// the column is made editable.
		aceptarInternaCultivo.setEditable(false);
		aceptarInternaCultivo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> store) {
				// A new property is built from the getter on each call, so a later change to the
				// Parcelas shows only when the cell is refreshed. A null getter value leaves the
				// cell empty.
				return new SimpleStringProperty(store.getValue().getCultivo());
			}
		});
		aceptarInternaCultivo.setCellFactory(TextFieldTableCell.forTableColumn());
		aceptarInternaCultivo.setOnEditCommit(t -> _lambda$addColumnInternaCultivo$23(t));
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
		aceptarInternaVariedad.setOnEditCommit(t -> _lambda$addColumnInternaVariedad$24(t));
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
		aceptarInternaSIGPAC.setOnEditCommit(t -> _lambda$addColumnInternaSIGPAC$25(t));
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
		aceptarInternaSup.setCellValueFactory(param -> _lambda$addColumnInternaSuperficie$26(param));
		aceptarInternaSup.setCellFactory(
				TextFieldTableCell.forTableColumn(
						new StringConverter<Double>() {

							@Override
							public String toString(Double object) {
								// Values are shown through Formatos. fromString is used only when
								// editing, and parseDouble throws NumberFormatException on text
								// that is not a plain number.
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
		aceptarInternaProd.setCellValueFactory(param -> _lambda$addColumnInternaProduccion$27(param));
		aceptarInternaProd.setCellFactory(
				TextFieldTableCell.forTableColumn(
						new StringConverter<Double>() {

							@Override
							public String toString(Double object) {
								return Formatos.formatearSalidaNumero(object);
							}

							@Override
							public Double fromString(String input) {
								// Double.valueOf parses the same way as parseDouble does in the
								// superficie column.
								return Double.valueOf(input);
							}
						}));
		aceptarInternaProd.setOnEditCommit(t -> _lambda$addColumnInternaProduccion$28(t));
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

		mensajeAceptarEncargo =
				PopupUtils.showPopUpGeneric("/agro/tasclient/encargos/view/dialog/MensajeEncargo.fxml",
						new Stage(), mainApp, -1, -1, this,
						new MensajeController(), rowSelectedAceptar, true,
						"Mensaje Encargo", null, "init");



		// The dialog gets the row as an argument. This field is updated only after the popup call
		// returns, so during the call it still holds the previous row.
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

		popupAceptarEncargo =
				PopupUtils.showPopUpGenericNoCorrectSize("/agro/tasclient/encargos/view/dialog/EncargosDialog_Aceptar.fxml",
						new Stage(), mainApp, -1, -1, this,
						new ConfirmarController(), rowSelectedAceptar, false,
						"Aceptar Encargo", mainApp, "init");

		// Row and index are kept only after the popup call returns. While it runs, both fields
		// still hold the previous selection.
		this.rowSelectedAceptar = rowSelectedAceptar;
		this.selectedIndexAceptar = selectedIndexAceptar;

	}

	public void hidePopupCancelarAceptarEncargo() {
		PopupUtils.hidePopUpGeneric(popupAceptarEncargo);
	}

	public void hidePopupConfirmarAceptarEncargo() {
		PopupUtils.hidePopUpGeneric(popupAceptarEncargo);

		// Marks the table data as changed. The cancel variant above hides the same stage without
		// setting this flag.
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

	public void hidePopupConfirmarRechazarEncargo() {
		PopupUtils.hidePopUpGeneric(popupRechazarEncargo);

		// Same rule as for accepting: only the confirming path marks the table as changed.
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

		popupAceptarMultipleEncargo =
				PopupUtils.showPopUpGenericNoCorrectSize("/agro/tasclient/encargos/view/dialog/EncargosDialog_AceptarMultiple.fxml",
						new Stage(), mainApp, -1, -1, this,
						new ConfirmarController(), oLisEncargosSeleccionados, false,
						"Aceptar Encargo", mainApp, "init");

		this.tablaEncargosAceptados.refresh();

	}

	public void hidePopupCancelarAceptarMultipleEncargo() {
		PopupUtils.hidePopUpGeneric(popupAceptarMultipleEncargo);
	}

	@FXML
	public void hidePopupAceptarMultipleEncargo(String mensajeAviso) {
		PopupUtils.hidePopUpGeneric(popupAceptarMultipleEncargo);

		// mensajeAviso is not read here; the only effect beyond hiding is marking the table as
		// changed.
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

		popupRechazarMultipleEncargo =
				PopupUtils.showPopUpGenericNoCorrectSize("/agro/tasclient/encargos/view/dialog/EncargosDialog_RechazarMultiple.fxml",
						new Stage(), mainApp, -1, -1, this,
						new ConfirmarController(), oLisEncargosSeleccionados, false,
						"Rechazar Encargos", mainApp, "init");

		this.tablaEncargosAceptados.refresh();

	}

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
			FXMLLoader loader = new FXMLLoader();
			// The row is stored before loading. If loading fails, this field already holds the new
			// row while the stage field keeps any earlier stage.
			this.rowSelectedAceptar = rowSelectedAceptar;
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/encargos/view/dialog/confirmarDescargarEncargo.fxml"));

			VBox page = (VBox) loader.load();

			popupConfirmarDescargarEncargo = new Stage();
			popupConfirmarDescargarEncargo.setTitle("Descarga Encargo");
			popupConfirmarDescargarEncargo.centerOnScreen();

			// Desplazamiento del raton respecto a la ventana, para poder arrastrarla
			final Point punto = MouseInfo.getPointerInfo().getLocation();
			page.setOnMousePressed(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					// Stores the offset from the pointer to the window's top-left corner when the
					// press starts. The pointer location read above is only a starting value and
					// is overwritten here. For a window at x 100 pressed at screen x 130, the
					// offset is -30.
					punto.x = ((int) popupConfirmarDescargarEncargo.getX()) - ((int) event.getScreenX());
					punto.y = ((int) popupConfirmarDescargarEncargo.getY()) - ((int) event.getScreenY());

				}

			});

			page.setOnMouseDragged(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {

					// Keeps that offset while dragging, so moving the pointer to screen x 180 puts
					// the window at x 150. The int casts on press drop fractions, so the window
					// can shift by less than one pixel.
					popupConfirmarDescargarEncargo.setX(event.getScreenX() + punto.x);
					popupConfirmarDescargarEncargo.setY(event.getScreenY() + punto.y);

				}
			});

			popupConfirmarDescargarEncargo.initModality(Modality.WINDOW_MODAL);

			// The owner must be the main stage so that WINDOW_MODAL blocks input to that window
			// while this dialog is open.
			popupConfirmarDescargarEncargo.initOwner(mainApp.getPrimaryStage());
			popupConfirmarDescargarEncargo.setResizable(false);
			// With no decorations there is no title bar, so the press and drag handlers on the
			// page are the only way to move this window. initModality, initOwner and initStyle
			// must all run before show, or JavaFX throws IllegalStateException.
			popupConfirmarDescargarEncargo.initStyle(StageStyle.UNDECORATED);

			// Tamaño ajustado a la escala
			Scene scene = new Scene(page, (page.getPrefWidth() * getEscala()), (page.getPrefHeight() * getEscala()));

			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			popupConfirmarDescargarEncargo.setScene(scene);

			// The controller exists only after load. init runs after the scene is set and before
			// show, so the dialog is filled in when it appears.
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

			// The page content is scaled here, and the scene below is enlarged by the same factor
			// so the scaled content fits.
			Scale scale = new Scale(getEscala(), getEscala());
			page.getTransforms().add(scale);

			popupCancelarEncargo = new Stage();
			popupCancelarEncargo.setTitle("Cancelar Encargo");
			popupCancelarEncargo.centerOnScreen();

			// Desplazamiento del raton respecto a la ventana, para poder arrastrarla
			final Point punto = MouseInfo.getPointerInfo().getLocation();
			page.setOnMousePressed(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					// Same drag offset as in the download dialog: the window origin minus the
					// pointer position at the moment of the press.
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

		// For each stage created so far, this calls the confirming hide method. For the single
		// accept, single reject and multiple accept dialogs, that also sets modificarTabla.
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
		// Sorts by getDescargaPdte, largest first. A null value there makes the comparator throw
		// NullPointerException. Sorting the backing list before setItems fixes the initial row
		// order.
		Comparator<Parcelas> comparator = Comparator.comparing(Parcelas::getDescargaPdte);
		oListEncargosDescargar.sort(comparator.reversed());
		this.tablaEncargosDescargar.setItems(oListEncargosDescargar);
		// The filter is built over the items already in the table, so setItems has to come before
		// it.
		TableFilter.forTableView(tablaEncargosDescargar).apply();

	}

	//endregion

}
