/*
 * Shows a popup table of field sheets from the environment data that can still be added to the
 * current inspection, lets the user tick them, and appends the ticked ones as parcels to the
 * inspection held in MainApp.inspeccionSTC. init must run first: it stores the parent controller,
 * fills oListEntorno with the filtered rows and builds the columns. Ticking a row or the header
 * box keeps selectedRecordMultiple in step with each Entorno's seleccionar flag. anadirParcelas
 * reads that list, loads each sheet's valuation through HojaCampoJAXBService, adds a parcel per
 * sheet, then asks the parent controller to reload its page and close the popup.
 */
package agro.tasclient.inspeccionSTC.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;
import agro.tasclient.inspeccionSTC.util.InspeccionSTCUtil;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.Identificador;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Alert;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

import org.apache.log4j.Logger;

public class InspeccionSTCNuevaParcelaController {

	private Logger LOGGER = Logger.getLogger(InspeccionSTCNuevaParcelaController.class);

	private MainApp mainApp;

	private FXMLLoader loader;

	private InspeccionSTCGestionController inspeccionSTCGestionController;

	/** Etiqueta de error **/
	@FXML
	private Label lblError;

	/** Id Tabla Parcelas **/
	@FXML
	private TableView<Entorno> tablaParcelas;

	/** Lista de parcelas para montar la tabla. */
	ObservableList<Entorno> oListEntorno = FXCollections.observableArrayList();

	TableColumn<Entorno, Boolean> seleccionar;
	TableColumn<Entorno, String> hojaCampo;
	TableColumn<Entorno, String> hoja;
	TableColumn<Entorno, String> parcela;
	TableColumn<Entorno, String> tc;
	TableColumn<Entorno, String> cultivo;
	TableColumn<Entorno, String> varied;

	/** Casilla de cabecera para seleccionar todos los registros de la tabla **/
	private final CheckBox headerCheckBoxEntorno = new CheckBox();

	/**
	 * Ticked rows to be added. It stays null until init creates it, so the check box handlers and
	 * anadirParcelas depend on init having run.
	 */
	List<Entorno> selectedRecordMultiple = null;

	/**
	 * Static, so one value is shared by every instance of this controller; it holds the index of
	 * the last row drawn or toggled in the check box column.
	 */
	private static int filaSeleccionada;

	@FXML
	private void initialize() {

	}

	/**
	 * Needs the FXML fields already injected, since lblError and tablaParcelas are used here.
	 * Loading runs before the columns are built, so the table is bound to the already filtered
	 * list.
	 */
	public void init(InspeccionSTCGestionController inspeccionSTCGestionController) {
		this.inspeccionSTCGestionController = inspeccionSTCGestionController;

		lblError.setVisible(false);

		selectedRecordMultiple = new ArrayList<Entorno>();

		loadTablaParcelas();

		initTablaParcelas();

		tablaParcelas.getStyleClass().add("tablaSinContenido");
		tablaParcelas.setPlaceholder(new Label("Actualmente no dispone de parcelas posibles."));

	}

	private void loadTablaParcelas() {

		// All environment rows are loaded into the bound list first and then narrowed into the
		// same list, so the table's binding is kept.
		oListEntorno.clear();
		oListEntorno.addAll(new EntornoService().cargarDatosEntorno());

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Cargando la tabla de parcelas posibles a añadir ...");

		// Sheet numbers already in the inspection are turned into strings so they can be compared
		// with the String HOJA_CAMPO of each row; for example, sheet 1234 in the inspection
		// removes any row whose HOJA_CAMPO is "1234".
		List<String> listHC = MainApp.inspeccionSTC.getListParcelas().stream().map(p -> p.getHojaCampo().toString()).collect(Collectors.toList());

		// Keeps only rows whose ESTADO_HC is "1" and whose policy reference equals the reference
		// in the inspection header's insurance data.
		List<Entorno> parcelas = oListEntorno.stream().filter(p -> (p.getESTADO_HC().equals("1") && p.getREFERENCIA_POLIZA().equals(MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getReferencia())))
				.collect(Collectors.toList());

		// The filtered copy is already held in parcelas, so clearing here only empties the list
		// the table shows before the remaining rows are added back.
		oListEntorno.clear();

		// Solo se ofrecen las hojas de campo que aun no estan en la inspeccion
		for (int i = 0; i < parcelas.size(); i++) {
			if (!listHC.contains(parcelas.get(i).getHOJA_CAMPO())) {
				oListEntorno.add(parcelas.get(i));
			}
		}
	}

	private void initTablaParcelas() {

		if (tablaParcelas != null) {
			// Clearing the columns first stops a second call from adding every column twice.
			tablaParcelas.getColumns().clear();
		}

		tablaParcelas.setEditable(true);

		tablaParcelas.setItems(oListEntorno);

		// Cell selection is separate from the tick state; only the seleccionar flag decides what
		// anadirParcelas adds.
		tablaParcelas.getSelectionModel().setCellSelectionEnabled(true);
		tablaParcelas.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

		addColumnSeleccionar(tablaParcelas);
		addColumnHojaCampo(tablaParcelas);
		addColumnHoja(tablaParcelas);
		addColumnParcela(tablaParcelas);
		addColumnTc(tablaParcelas);
		addColumnCultivo(tablaParcelas);
		addColumnVaried(tablaParcelas);

	}

	/**
	 * Builds the tick column with a select-all check box in its header, installs the row factory
	 * that highlights ticked rows, and wires the header box.
	 */
	private void addColumnSeleccionar(TableView<Entorno> tabla) {

		final HBox box = new HBox();

		final Label label = new Label("SELEC.\nTODAS");

		box.getChildren().addAll(label, headerCheckBoxEntorno);
		box.setSpacing(5);

		label.setStyle("-fx-font-size: 10; -fx-text-alignment: CENTER;");

		seleccionar = new TableColumn<>(" ");
		seleccionar.setGraphic(box);
		seleccionar.setId("Seleccionar");
		seleccionar.setReorderable(false);

		seleccionar.setMinWidth(80);
		seleccionar.setPrefWidth(80);

		// The cell is bound to the Entorno's own seleccionar property, so ticking a
		// CheckBoxTableCell writes the value straight into the row object.
		seleccionar.setCellValueFactory(features -> features.getValue().seleccionarProperty());
		seleccionar.setSortable(false);

		seleccionar.setCellFactory(column -> {

			final TableCell<Entorno, Boolean> cell = new CheckBoxTableCell<Entorno, Boolean>() {
				@Override
				public void updateItem(Boolean item, boolean empty) {
					super.updateItem(item, empty);
					if (!empty && getTableRow() != null) {
						seleccionar.setGraphic(box);
						filaSeleccionada = getTableRow().getIndex();
					}
				}
			};

			cell.getStyleClass().add("checkBoxFila");
			// After a box is toggled, actionEventImpl rebuilds the selection from the flags of all
			// rows.
			cell.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					actionEventImpl(cell.getTableRow().getIndex(), event);

				}
			});

			return cell;
		});

		tablaParcelas.setRowFactory(new Callback<TableView<Entorno>, TableRow<Entorno>>() {
			@Override
			public TableRow<Entorno> call(TableView<Entorno> tableView) {
				return new TableRow<Entorno>() {

					// Rows are reused by the table, so this flag belongs to the TableRow, not to
					// the item. It records whether fondoColorPrincipal was removed when the row
					// was highlighted, so the class can be put back once the row is unticked.
					private boolean teniaColorPrincipal;

					@Override
					protected void updateItem(Entorno item, boolean empty) {
						super.updateItem(item, empty);

						if (item != null && item.isSeleccionar()) {
							if (this.getStyleClass().remove("fondoColorPrincipal")) {
								teniaColorPrincipal = true;
							}
							if (!this.getStyleClass().contains("fondoColorVerde3")) {
								this.getStyleClass().add("fondoColorVerde3");
							}
							// The inline style overrides the style classes; style number 2 gets a
							// different background colour.
							if (MainApp.estiloSeleccionado == 2) {
								setStyle(" -fx-font-weight: bold;  -fx-background-color: #BBBBAA;");
							} else {
								setStyle(" -fx-font-weight: bold;  -fx-background-color: #D6EEDD;");
							}
						} else {
							this.getStyleClass().removeAll("fondoColorVerde3");
							if (teniaColorPrincipal) {
								this.getStyleClass().add("fondoColorPrincipal");
								teniaColorPrincipal = false;
							}
							setStyle("");
						}
					}

				};
			};

		});

		// Ticking the header marks every row and fills selectedRecordMultiple in table order, and
		// the indices match because oListEntorno is the table's items list. Unticking clears all
		// flags and the list. The refresh makes the row factory repaint the highlights.
		headerCheckBoxEntorno.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				if (headerCheckBoxEntorno.isSelected()) {

					selectedRecordMultiple.clear();

					for (int i = 0; i < oListEntorno.size(); i++) {
						oListEntorno.get(i).setSeleccionar(true);
						selectedRecordMultiple.add(tablaParcelas.getItems().get(i));
					}
				} else {

					selectedRecordMultiple.clear();

					for (int i = 0; i < oListEntorno.size(); i++) {
						oListEntorno.get(i).setSeleccionar(false);
					}
				}
				tablaParcelas.refresh();
			}
		});

		tabla.getColumns().add(seleccionar);

	}

	/** Columna HC */
	private void addColumnHojaCampo(TableView<Entorno> tabla) {

		// Each text column wraps a getter in a new SimpleStringProperty, so changes to the Entorno
		// appear only after a refresh. The column is not editable, so the edit-commit handler that
		// copies text back into the row has no effect in this table.
		hojaCampo = new TableColumn<>("HOJA CAMPO");
		hojaCampo.setMinWidth(120);
		hojaCampo.setPrefWidth(120);
		hojaCampo.setSortable(true);
		hojaCampo.setEditable(false);
		hojaCampo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Entorno, String>, ObservableValue<String>>() {
			public ObservableValue<String> call(TableColumn.CellDataFeatures<Entorno, String> p) {

				return new SimpleStringProperty(p.getValue().getHOJA_CAMPO());
			}
		});

		hojaCampo.setCellFactory(TextFieldTableCell.<Entorno>forTableColumn());

		hojaCampo.setOnEditCommit(event -> {

			event.getRowValue().setHOJA_CAMPO(event.getNewValue());
		});

		tabla.getColumns().add(hojaCampo);
	}

	/** Columna HOJA */
	private void addColumnHoja(TableView<Entorno> tabla) {

		hoja = new TableColumn<>("HOJA");
		hoja.setMinWidth(60);
		hoja.setPrefWidth(60);
		hoja.setSortable(true);
		hoja.setEditable(false);
		hoja.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Entorno, String>, ObservableValue<String>>() {
			public ObservableValue<String> call(TableColumn.CellDataFeatures<Entorno, String> p) {

				return new SimpleStringProperty(p.getValue().getN_HOJA());
			}
		});

		hoja.setCellFactory(TextFieldTableCell.<Entorno>forTableColumn());

		hoja.setOnEditCommit(event -> {

			event.getRowValue().setN_HOJA(event.getNewValue());
		});

		tabla.getColumns().add(hoja);
	}

	/** Columna PARCELA */
	private void addColumnParcela(TableView<Entorno> tabla) {

		parcela = new TableColumn<>("PARCELA");
		parcela.setMinWidth(80);
		parcela.setPrefWidth(80);
		parcela.setSortable(true);
		parcela.setEditable(false);
		parcela.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Entorno, String>, ObservableValue<String>>() {
			public ObservableValue<String> call(TableColumn.CellDataFeatures<Entorno, String> p) {

				return new SimpleStringProperty(p.getValue().getN_PARCELA());
			}
		});

		parcela.setCellFactory(TextFieldTableCell.<Entorno>forTableColumn());

		parcela.setOnEditCommit(event -> {

			event.getRowValue().setN_PARCELA(event.getNewValue());
		});

		tabla.getColumns().add(parcela);
	}

	/** Columna TC */
	private void addColumnTc(TableView<Entorno> tabla) {

		tc = new TableColumn<>("TIPO CAPITAL");
		tc.setMinWidth(200);
		tc.setPrefWidth(200);
		tc.setSortable(true);
		tc.setEditable(false);
		tc.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Entorno, String>, ObservableValue<String>>() {
			public ObservableValue<String> call(TableColumn.CellDataFeatures<Entorno, String> p) {
				return new SimpleStringProperty(p.getValue().getDESC_TIPOCAPITAL());
			}
		});

		tc.setCellFactory(TextFieldTableCell.<Entorno>forTableColumn());

		tc.setOnEditCommit(event -> {

			event.getRowValue().setDESC_TIPOCAPITAL(event.getNewValue());

		});

		tabla.getColumns().add(tc);
	}

	/** Columna CULTIVO */
	private void addColumnCultivo(TableView<Entorno> tabla) {

		cultivo = new TableColumn<>("CULTIVO");
		cultivo.setMinWidth(200);
		cultivo.setPrefWidth(200);
		cultivo.setSortable(true);
		cultivo.setEditable(false);
		cultivo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Entorno, String>, ObservableValue<String>>() {
			public ObservableValue<String> call(TableColumn.CellDataFeatures<Entorno, String> p) {

				return new SimpleStringProperty(p.getValue().getDESC_CULTIVO());
			}
		});

		cultivo.setCellFactory(TextFieldTableCell.<Entorno>forTableColumn());

		cultivo.setOnEditCommit(event -> {

			event.getRowValue().setDESC_CULTIVO(event.getNewValue());
		});

		tabla.getColumns().add(cultivo);
	}

	/** Columna VARIEDAD */
	private void addColumnVaried(TableView<Entorno> tabla) {

		varied = new TableColumn<>("VARIEDAD");
		varied.setMinWidth(200);
		varied.setPrefWidth(200);
		varied.setSortable(true);
		varied.setEditable(false);
		varied.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Entorno, String>, ObservableValue<String>>() {
			public ObservableValue<String> call(TableColumn.CellDataFeatures<Entorno, String> p) {

				return new SimpleStringProperty(p.getValue().getDESC_VARIEDAD());
			}
		});

		varied.setCellFactory(TextFieldTableCell.<Entorno>forTableColumn());

		varied.setOnEditCommit(event -> {

			event.getRowValue().setDESC_VARIEDAD(event.getNewValue());
		});

		tabla.getColumns().add(varied);
	}

	@FXML
	public void anadirParcelas() {
		// With nothing ticked only the error label is shown; nothing is added and the popup stays
		// open.
		if(selectedRecordMultiple.isEmpty()) {
			lblError.setVisible(true);
		}else {
			
			for (int i = 0; i < selectedRecordMultiple.size(); i++) {
				Identificador identificador=new Identificador();
				// HOJA_CAMPO and PLAN are parsed as ints; text that is not a number throws
				// NumberFormatException.
				identificador.setHojaCampo(Integer.parseInt(selectedRecordMultiple.get(i).getHOJA_CAMPO()));
				identificador.setPlan(Integer.parseInt(selectedRecordMultiple.get(i).getPLAN()));
				identificador.setReferencia(selectedRecordMultiple.get(i).getREFERENCIA_POLIZA());
				
				// cargarTasacion loads into the shared service instance and getTasacionHC then
				// reads what it loaded, so the two calls must stay in this order with nothing in
				// between.
				HojaCampoJAXBService.INSTANCE.cargarTasacion(identificador, "1");
				TasacionHC tasacionHC = HojaCampoJAXBService.INSTANCE.getTasacionHC();

				MainApp.inspeccionSTC.getListParcelas().add(InspeccionSTCUtil.crearParcela(tasacionHC,selectedRecordMultiple.get(i)));
				// The sheet number is also recorded in the included-sheets list, next to the new
				// parcel.
				MainApp.inspeccionSTC.getListHojasIncluidas().add(identificador.getHojaCampo());
			}

			AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "PROCESO OK", "PARCELAS AÑADIDAS",
				"Parcelas añadidas correctamente", true, null,
				this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
			// The parent reloads before the popup closes, so its page shows the new parcels.
			inspeccionSTCGestionController.cargaPagina();
			hidePopUp();

		}

	}

	/**
	 * Rebuilds the selection from every row's flag instead of toggling only the clicked row, so
	 * the list always matches the ticks. The header box is ticked only when all rows are ticked:
	 * with 3 rows and 3 ticked it is set, and unticking one gives 2 against 3, which clears it.
	 */
	void actionEventImpl(int row, Event e) {

		Entorno p = tablaParcelas.getItems().get(row);

		selectedRecordMultiple.clear();

		List<Object> listaSeleccionados = Arrays.asList(tablaParcelas.getItems().stream().filter(lin -> lin.isSeleccionar()).toArray());

		// toArray gives Object[], so a raw cast is used; every element comes from the table items
		// and is an Entorno.
		selectedRecordMultiple.addAll((Collection<? extends Entorno>) (List) listaSeleccionados);

		filaSeleccionada = row;

		if (tablaParcelas.getItems().size() == selectedRecordMultiple.size()) {
			headerCheckBoxEntorno.setSelected(true);
		} else {
			headerCheckBoxEntorno.setSelected(false);
		}

		tablaParcelas.refresh();
	}

	@FXML
	private void hidePopUp() {
		inspeccionSTCGestionController.hidePopUp();
	}

}
