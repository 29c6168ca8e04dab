/*
 * Shows the parcels of MainApp.inspeccionSTC in an editable table and, for the selected row, its
 * claims, orders and observations. cargaPagina builds one InspeccionSTC_Resumen per Parcela and
 * records the pair in parcelas, so edits to the recolección date, estado and observations reach
 * the model through that map. Selection drives mostrarParcela, which refills the two side tables
 * and rebinds the observations area. Deletion goes through InspeccionSTCService, then rebuilds all
 * rows from the model.
 */
package agro.tasclient.inspeccionSTC.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.inspeccionSTC.model.InspeccionSTC_Encargos;
import agro.tasclient.inspeccionSTC.model.InspeccionSTC_Resumen;
import agro.tasclient.inspeccionSTC.model.InspeccionSTC_Siniestros;
import agro.tasclient.inspeccionSTC.service.InspeccionSTCService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.inspeccionstc.Encargo;
import es.agroseguro.tablet2020.model.inspeccionstc.Parcela;
import es.agroseguro.tablet2020.model.inspeccionstc.Siniestro;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.ComboBoxTableCell;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * Paso 2 (Gestión) de la ISTC: parcelas incluidas, con sus siniestros y encargos, y por parcela
 * la fecha de recolección, el estado de tasación y las observaciones. Los cambios se escriben en
 * MainApp.inspeccionSTC. Las parcelas se añaden desde el popup de nueva parcela, y las marcadas se
 * eliminan de la base de datos en el momento (InspeccionSTCService.eliminarParcelasIncluidas).
 */
public class InspeccionSTCGestionController {

	private Logger LOGGER = Logger.getLogger(InspeccionSTCGestionController.class);

	/**
	 * FXML of the dialog opened by anadirParcela.
	 */
	private final String POPUP_NUEVA_PARCELA = "/agro/tasclient/inspeccionSTC/view/dialog/ISTCDialog_NuevaParcela.fxml";

	private MainApp mainApp;
	private InspeccionSTCController inspeccionSTCController = null;
	/**
	 * Stage of the nueva parcela popup, closed by hidePopUp.
	 */
	private Stage popUpStage;

	@FXML
	private TableView<InspeccionSTC_Resumen> tablaParcelas;
	@FXML
	private TableView<InspeccionSTC_Siniestros> tablaSiniestros;
	@FXML
	private TableView<InspeccionSTC_Encargos> tablaEncargos;
	@FXML
	private TextArea txtObservaciones;
	@FXML
	private Label lblAnadirParcela;
	@FXML
	private Label lblEliminarParcelas;

	/**
	 * Backing list of tablaParcelas. It is cleared and refilled, never replaced, so the table
	 * stays bound to it.
	 */
	private ObservableList<InspeccionSTC_Resumen> oListParcelas = FXCollections.observableArrayList();
	/** Parcela del modelo de cada fila (la tabla puede reordenar las filas). */
	private Map<InspeccionSTC_Resumen, Parcela> parcelas = new HashMap<>();
	/**
	 * Parcel that receives observation edits. It is null while no row is selected and briefly
	 * while mostrarParcela changes the text.
	 */
	private Parcela parcelaSeleccionada = null;

	@FXML
	private void initialize() {
		// La carga se hace en init
	}

	public void init(InspeccionSTCController inspeccionSTCController) {
		this.inspeccionSTCController = inspeccionSTCController;
		// Consulta mode is read once here and disables adding, deleting, editing the table and
		// editing the observations.
		boolean consulta = Utils.booleanNullCheck(ConstantesEntorno.aperturaConsulta);
		lblAnadirParcela.setDisable(consulta);
		lblEliminarParcelas.setDisable(consulta);
		txtObservaciones.setEditable(!consulta);
		tablaParcelas.setEditable(!consulta);

		// Columns and side tables are set up before cargaPagina fills the list.
		initTablaParcelas();
		initTablasParcela();
		// Las observaciones se escriben en la parcela seleccionada (regla 00305).
		txtObservaciones.textProperty().addListener((o, a, n) -> {
			if (parcelaSeleccionada != null) {
				parcelaSeleccionada.setObservaciones(n);
			}
		});
		cargaPagina();
	}

	/**
	 * Rehace las filas desde MainApp.inspeccionSTC.getListParcelas(); la llama también el popup de
	 * nueva parcela tras añadir.
	 */
	public void cargaPagina() {
		// Map and list are cleared together, so every visible row has its Parcela in the map.
		parcelas.clear();
		oListParcelas.clear();
		// Each parcel needs non-null cosecha and ubicacion, because their getters are dereferenced
		// below.
		for (Parcela parcela : MainApp.inspeccionSTC.getListParcelas()) {
			InspeccionSTC_Resumen fila = new InspeccionSTC_Resumen(false,
					Utils.nullCheck(parcela.getHoja()),
					Utils.nullCheck(parcela.getParcela()),
					Utils.nullCheck(parcela.getTipo()),
					Utils.nullCheck(parcela.getCosecha().getCultivo()),
					Utils.nullCheck(parcela.getCosecha().getVariedad()),
					Utils.nullCheck(parcela.getCosecha().getVariedadDescriptivo()),
					fecha(parcela.getFechaRecoleccion()),
					Utils.nullCheck(parcela.getUbicacion().getProvincia()),
					Utils.nullCheck(parcela.getUbicacion().getComarca()),
					Utils.nullCheck(parcela.getUbicacion().getTermino()),
					Utils.nullCheck(parcela.getEstadoTasacion()));
			fila.setSubterm(Utils.nullCheck(parcela.getUbicacion().getSubtermino()));
			parcelas.put(fila, parcela);
			oListParcelas.add(fila);
		}
		// The rows are new objects, so the old selection is dropped and the side panel is emptied.
		tablaParcelas.getSelectionModel().clearSelection();
		mostrarParcela(null);
	}

	private String fecha(Date fecha) {
		// Null dates become an empty string; other dates are formatted as dd/MM/yyyy.
		return fecha == null ? "" : FechaUtils.DateToString(fecha, "dd/MM/yyyy");
	}

	private void initTablaParcelas() {
		// Columns are cleared first, so calling init again does not duplicate them.
		tablaParcelas.getColumns().clear();
		tablaParcelas.setItems(oListParcelas);
		tablaParcelas.setPlaceholder(new Label("La inspección no tiene parcelas."));

		// Marca de las parcelas a eliminar
		TableColumn<InspeccionSTC_Resumen, Boolean> seleccionar = new TableColumn<>("SELEC.");
		// The checkbox is bound to the row property, so ticks land directly on the row where
		// eliminarParcelas reads them.
		seleccionar.setCellValueFactory(f -> f.getValue().seleccionarProperty());
		seleccionar.setCellFactory(CheckBoxTableCell.forTableColumn(seleccionar));
		seleccionar.setSortable(false);
		tablaParcelas.getColumns().add(seleccionar);

		columna("HOJA", InspeccionSTC_Resumen::getHoja);
		columna("PARCELA", InspeccionSTC_Resumen::getParcela);
		columna("TIPO CAPITAL", InspeccionSTC_Resumen::getTc);
		columna("CULTIVO", InspeccionSTC_Resumen::getCultivo);
		columna("VARIEDAD", InspeccionSTC_Resumen::getVaried);
		columna("DESC. VARIEDAD", InspeccionSTC_Resumen::getDescripVaried);

		// Fecha de recolección dd/MM/yyyy (regla 00301); un texto no válido la deja vacía.
		TableColumn<InspeccionSTC_Resumen, String> fRecolec = columna("F. RECOLECCIÓN", InspeccionSTC_Resumen::getFRecolec);
		fRecolec.setEditable(true);
		fRecolec.setCellFactory(TextFieldTableCell.forTableColumn());
		fRecolec.setOnEditCommit(e -> {
			Date fecha = FechaUtils.stringToDate(e.getNewValue(), "dd/MM/yyyy");
			// The model is updated first. The row text is then rebuilt from the stored Date, so
			// the cell shows the stored value in one format. refresh is needed because the cell
			// values are one-off wrappers.
			parcelas.get(e.getRowValue()).setFechaRecoleccion(fecha);
			e.getRowValue().setFRecolec(fecha(fecha));
			tablaParcelas.refresh();
		});

		columna("PROVINCIA", InspeccionSTC_Resumen::getProv);
		columna("COMARCA", InspeccionSTC_Resumen::getComarca);
		columna("TÉRMINO", InspeccionSTC_Resumen::getTerm);
		columna("SUBTÉRMINO", InspeccionSTC_Resumen::getSubterm);

		// Estado de tasación del condicionado de la póliza (con opción en blanco).
		TableColumn<InspeccionSTC_Resumen, String> estado = columna("ESTADO TASACIÓN", InspeccionSTC_Resumen::getEstadoTasacion);
		estado.setEditable(true);
		// The options are loaded once from the plan and línea of the cabecera.
		estado.setCellFactory(ComboBoxTableCell.forTableColumn(FXCollections.observableArrayList(new HojaCampoService().cargarCodEstTas(
				MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getPlan(), MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getLinea()))));
		estado.setOnEditCommit(e -> {
			// The value is written to both the model and the row, so the cell and the parcel
			// agree.
			parcelas.get(e.getRowValue()).setEstadoTasacion(e.getNewValue());
			e.getRowValue().setEstadoTasacion(e.getNewValue());
		});

		// Each selection change, including clearing it, refills the side panel.
		tablaParcelas.getSelectionModel().selectedItemProperty().addListener((o, a, n) -> mostrarParcela(n));
	}

	/**
	 * Builds a read-only column from a row getter and appends it, so the call order above is the
	 * column order.
	 */
	private TableColumn<InspeccionSTC_Resumen, String> columna(String titulo, Function<InspeccionSTC_Resumen, String> valor) {
		TableColumn<InspeccionSTC_Resumen, String> columna = new TableColumn<>(titulo);
		columna.setEditable(false);
		columna.setCellValueFactory(f -> new ReadOnlyStringWrapper(valor.apply(f.getValue())));
		tablaParcelas.getColumns().add(columna);
		return columna;
	}

	private void initTablasParcela() {
		TableColumn<InspeccionSTC_Siniestros, String> siniestro = new TableColumn<>("SINIESTRO");
		siniestro.setCellValueFactory(f -> new ReadOnlyStringWrapper(f.getValue().getSiniestro()));
		TableColumn<InspeccionSTC_Siniestros, Boolean> eliminarSiniestro = new TableColumn<>("");
		eliminarSiniestro.setCellValueFactory(f -> f.getValue().eliminarProperty());
		// Each row of the side tables gets a delete button cell bound to that table.
		eliminarSiniestro.setCellFactory(c -> new ButtonEliminarSiniestroCell(tablaSiniestros));
		tablaSiniestros.getColumns().clear();
		tablaSiniestros.getColumns().add(siniestro);
		tablaSiniestros.getColumns().add(eliminarSiniestro);

		TableColumn<InspeccionSTC_Encargos, String> encargo = new TableColumn<>("ENCARGO");
		encargo.setCellValueFactory(f -> new ReadOnlyStringWrapper(f.getValue().getEncargo()));
		TableColumn<InspeccionSTC_Encargos, Boolean> eliminarEncargo = new TableColumn<>("");
		eliminarEncargo.setCellValueFactory(f -> f.getValue().eliminarProperty());
		eliminarEncargo.setCellFactory(c -> new ButtonEliminarEncargoCell(tablaEncargos));
		tablaEncargos.getColumns().clear();
		tablaEncargos.getColumns().add(encargo);
		tablaEncargos.getColumns().add(eliminarEncargo);
	}

	/**
	 * Muestra los siniestros, encargos y observaciones de la fila (nada si es null).
	 */
	private void mostrarParcela(InspeccionSTC_Resumen fila) {
		// The row is turned back into its model parcel through the map.
		Parcela parcela = fila == null ? null : parcelas.get(fila);
		ObservableList<InspeccionSTC_Siniestros> siniestros = FXCollections.observableArrayList();
		ObservableList<InspeccionSTC_Encargos> encargos = FXCollections.observableArrayList();
		if (parcela != null) {
			// A claim is shown as "año/número", and an order as "año/zona/número".
			for (Siniestro siniestro : parcela.getListSiniestros()) {
				siniestros.add(new InspeccionSTC_Siniestros(siniestro.getAnioSiniestro() + "/" + siniestro.getNumeroSiniestro(), false));
			}
			for (Encargo encargo : parcela.getListEncargos()) {
				encargos.add(new InspeccionSTC_Encargos(encargo.getAnioEncargo() + "/" + encargo.getZonaEncargo() + "/"
						+ encargo.getNumeroEncargo(), false));
			}
		}
		// New lists are built each time, so delete flags are not carried over from another parcel.
		tablaSiniestros.setItems(siniestros);
		tablaEncargos.setItems(encargos);
		// Se quita la parcela antes de cambiar el texto para que el listener no la sobrescriba.
		parcelaSeleccionada = null;
		txtObservaciones.setText(parcela == null ? "" : Utils.nullCheck(parcela.getObservaciones()));
		// The area is disabled when no parcel is selected.
		txtObservaciones.setDisable(parcela == null);
		parcelaSeleccionada = parcela;
	}

	@FXML
	public void anadirParcela() {
		popUpStage = PopupUtils.showPopUpGeneric(POPUP_NUEVA_PARCELA, new Stage(), RootController.mainApp, -1, -1,
				this, new InspeccionSTCNuevaParcelaController(), null, false, "Añadir parcela", null, "init");
	}

	/**
	 * Elimina las parcelas marcadas: de la base de datos (confirmado en el momento) y de la ISTC.
	 */
	@FXML
	public void eliminarParcelas() {
		// Marked rows are mapped back to their Parcela, keeping the current table order.
		List<Parcela> seleccionadas = oListParcelas.stream().filter(InspeccionSTC_Resumen::isSeleccionar)
				.map(parcelas::get).collect(Collectors.toList());
		if (seleccionadas.isEmpty()) {
			// With nothing marked, neither the database nor the screen is touched.
			return;
		}
		try {
			new InspeccionSTCService().eliminarParcelasIncluidas(seleccionadas);
		} catch (Exception e) {
			LOGGER.error("Error al eliminar parcelas de la ISTC: " + e.getMessage());
			// On failure the transaction is rolled back and the rows are not reloaded, so the
			// marks stay for another try.
			TransactionManager.INSTANCE.rollback();
			new Alert(Alert.AlertType.ERROR, "No se han podido eliminar las parcelas seleccionadas.").showAndWait();
			return;
		}
		// cargaPagina rebuilds from getListParcelas(), so deleted rows disappear only once that
		// list no longer holds them.
		cargaPagina();
	}

	public void hidePopUp() {
		PopupUtils.hidePopUpGeneric(popUpStage);
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
}
