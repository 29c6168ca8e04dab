/*
 * Shows the claims (siniestros) linked to the field sheet held in MainApp.tasacionHC. For each
 * claim it fetches extra data through HojaCampoService and lists the claims in a combo box.
 * Choosing a claim fills the header labels and a parcel table. The table is bound to the shared
 * static list MainApp.oListInfAdicSiniestros, so cargarEtiquetas only has to clear and refill that
 * list to change what is shown. initialize fixes the order of work: load the claims and select the
 * first, load its labels, bind the table, then build the columns. The owning controller, either
 * the normal field sheet or the joint appraisal dialog, is handed in through init or
 * initTasacionConjunta and is only used to close the tab.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.conjunta.controller.HojaCampoDialogController;
import agro.tasclient.hojaCampo.model.TablaInfAdicSiniestros;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXComboBox;

import es.agroseguro.tablet2020.model.infoadicional.siniestrossi.SiniestrosSI;
import es.agroseguro.tablet2020.model.predocumento.Siniestro;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringJoiner;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.AnchorPane;
import javafx.util.Callback;

import org.apache.log4j.Logger;

/**
 * Controlador de los siniestros de una hoja de campo
 *
 */
public class HojaCampoInfAdicSiniestrosController implements Initializable {

	/**
	 * Log4j logger for the trace and info messages written while the claims, the labels and the
	 * table are loaded.
	 */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoInfAdicSiniestrosController.class);

	/**
	 * Owner when the tab belongs to a normal field sheet; cerrarSiniestros checks it first.
	 */
	private HojaCampoController hojaCampoControllerInstance;
	/**
	 * Owner when the tab runs inside the joint appraisal dialog; it is only consulted when
	 * hojaCampoControllerInstance is null.
	 */
	private HojaCampoDialogController hojaCampoDialogControllerInstance;
	/**
	 * Root pane of the tab; init sets its preferred size from its own preferred width and height.
	 */
	@FXML
	private AnchorPane anchorPaneSiniestros;
	/**
	 * FXMLLoader replaces the instance created here with the injected one. The item order must
	 * match siniestrosSI index by index, because the selected index is used to look up the claim.
	 */
	@FXML
	private JFXComboBox<String> siniestroCombo = new JFXComboBox<>();
	@FXML
	private Label siniestroLabel;
	/**
	 * Shows the declared risk code, then " - ", then the description EntornoService returns for
	 * that code.
	 */
	@FXML
	private Label riesgoLabel;
	@FXML
	private Label fechaDeclaradaLabel;
	@FXML
	private Label aseguradoLabel;
	@FXML
	private Label nifLabel;
	@FXML
	private Label referenciaLabel;
	@FXML
	private Label fechaRecepcionLabel;
	@FXML
	private Label domicilioLabel;
	@FXML
	private Label telefonoLabel;
	@FXML
	private Label provTermLabel;
	@FXML
	private Label localidadLabel;
	@FXML
	private Label localidadContactoLabel;
	@FXML
	private Label moduloLabel;
	@FXML
	private Label planLabel;
	@FXML
	private Label colectivoLabel;
	@FXML
	private Label lineaLabel;
	@FXML
	private Label contactoLabel;
	@FXML
	private Label contactoLocalidadLabel;
	@FXML
	private Label domicilioContactoLabel;
	@FXML
	private Label provTermContactoLabel;
	/**
	 * Shows the parcel count of the selected claim, e.g. "Total parcelas: 3" for a claim with
	 * three parcels.
	 */
	@FXML
	private Label parcelasSiniestroLabel;
	/**
	 * Bound in loadTablaInfAdicSiniestros to MainApp.oListInfAdicSiniestros; its columns are
	 * created in code by initTablaInfAdicSiniestros, not declared in FXML.
	 */
	@FXML
	private TableView<TablaInfAdicSiniestros> tablaInfAdicSiniestros;
	/**
	 * Column references kept as fields; each addColumn method creates a new column object and
	 * assigns it here whenever initTablaInfAdicSiniestros runs.
	 */
	TableColumn<TablaInfAdicSiniestros, String> parcelaHoja;
	TableColumn<TablaInfAdicSiniestros, String> parcela;
	TableColumn<TablaInfAdicSiniestros, String> tipoCapital;
	TableColumn<TablaInfAdicSiniestros, String> provinciaSigpac;
	TableColumn<TablaInfAdicSiniestros, String> terminoSigpac;
	TableColumn<TablaInfAdicSiniestros, String> agregadoSigpac;
	TableColumn<TablaInfAdicSiniestros, String> zonaSigpac;
	TableColumn<TablaInfAdicSiniestros, String> poligonoSigpac;
	TableColumn<TablaInfAdicSiniestros, String> parcelaSigpac;
	TableColumn<TablaInfAdicSiniestros, String> recintoSigpac;
	TableColumn<TablaInfAdicSiniestros, String> sigpacConcatenado;
	TableColumn<TablaInfAdicSiniestros, String> parcelaNombre;
	TableColumn<TablaInfAdicSiniestros, String> parcelaSuperficie;
	TableColumn<TablaInfAdicSiniestros, String> parcelaProvin;
	TableColumn<TablaInfAdicSiniestros, String> parcelaComarca;
	TableColumn<TablaInfAdicSiniestros, String> parcelaTermino;
	TableColumn<TablaInfAdicSiniestros, String> parcelaSubtermino;
	TableColumn<TablaInfAdicSiniestros, String> parcelaCultivo;
	TableColumn<TablaInfAdicSiniestros, String> parcelaVariedad;
	TableColumn<TablaInfAdicSiniestros, String> frutosCaidos;
	TableColumn<TablaInfAdicSiniestros, String> fechaRecoleccion;

	/**
	 * Extra data per claim, kept in the same order as the combo items; it stays null when the
	 * field sheet has no claims, and cargarListaDesplegable accepts that.
	 */
	private List<SiniestrosSI> siniestrosSI;

	/**
	 * Inicialización de la pestaña
	 */
	public void initialize(URL url, ResourceBundle rb) {

		// FXMLLoader calls this after injecting the @FXML fields, so the labels, combo and table
		// exist here. Neither owner controller has been set yet, and none of the steps below uses
		// one.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

		// Cargo el listado de siniestros
		this.cargarListadoSiniestros();

		// Cargo los datos del módulo de la póliza
		this.loadDatosModuloPoliza();

		// Cargo la tabla de parcelas del siniestro
		this.loadTablaInfAdicSiniestros();

		// Runs last so the columns are built after the table is bound; it also sets the table back
		// to non-editable, overriding the true that loadTablaInfAdicSiniestros set.
		this.initTablaInfAdicSiniestros();

	}

	/**
	 * Inicialización de la hoja de campo
	 *
	 * @param hojaCampoController
	 */
	public void init(HojaCampoController hojaCampoController) {
		// Records the normal owner so that cerrarSiniestros can delegate to it.
		this.hojaCampoControllerInstance = hojaCampoController;
		anchorPaneSiniestros.setPrefSize(anchorPaneSiniestros.getPrefWidth(), anchorPaneSiniestros.getPrefHeight());
	}

	/**
	 * Inicialización de la hoja de campo para la tasación conjunta
	 *
	 * @param hojaCampoDialogController
	 */
	public void initTasacionConjunta(HojaCampoDialogController hojaCampoDialogController) {
		// Records the joint appraisal owner; cerrarSiniestros uses it only if no normal owner was
		// set.
		this.hojaCampoDialogControllerInstance = hojaCampoDialogController;
	}

	/**
	 * Cerrar la pestaña de siniestros
	 */
	@FXML
	public void cerrarSiniestros() {
		// Delegates closing to whichever owner is set, the normal one first; if neither was set,
		// the call does nothing.
		if (this.hojaCampoControllerInstance != null) {
			this.hojaCampoControllerInstance.cerrarSiniestros();
		} else if (this.hojaCampoDialogControllerInstance != null) {
			this.hojaCampoDialogControllerInstance.cerrarSiniestros();
		}
	}

	/**
	 * Carga los datos del siniestro seleccionado o vacía la tabla si no hay
	 * ninguno seleccionado.
	 */
	private void loadDatosModuloPoliza() {

		LOGGER.info("Cargando la tabla de Módulo de Póliza");

		// An index of -1 means nothing is selected, as when no claim was loaded; otherwise the
		// index picks the matching entry of siniestrosSI because both lists share one order. The
		// combo listener has already filled the labels for the first claim, so this call repeats
		// that fill.
		if (this.siniestroCombo.getSelectionModel().getSelectedIndex() >= 0) {
			this.cargarEtiquetas(
					this.siniestrosSI.get(this.siniestroCombo.getSelectionModel().getSelectedIndex()).getSiniestro());
		} else {
			// Empties the shared list, so the bound table shows its placeholder text.
			MainApp.oListInfAdicSiniestros.clear();
		}
	}
	/**
	 * Inicializar la tabla de parcelas del siniestro
	 */
	public void initTablaInfAdicSiniestros() {

		// Clearing first makes a second call rebuild the columns instead of appending another set
		// of all 21.
		if (this.tablaInfAdicSiniestros != null)
			this.tablaInfAdicSiniestros.getColumns().clear();

		// La tabla no es editable
		this.tablaInfAdicSiniestros.setEditable(false);

		// Hago que las celdas no tenga borde
		this.tablaInfAdicSiniestros.setStyle(
				"-fx-border-width: 0px; -fx-border-radius: 6px; -fx-border-color: transparent;-fx-border-insets: 0;");
		// Adds the style class tablaSinContenido on top of the inline border style set just above.
		this.tablaInfAdicSiniestros.getStyleClass().add("tablaSinContenido");
		// This text is shown whenever MainApp.oListInfAdicSiniestros is empty, for example when no
		// claim is selected.
		this.tablaInfAdicSiniestros.setPlaceholder(new Label("No hay siniestros asociados a esta hoja de campo"));

		// Columns appear in call order. The seven SIGPAC part columns after TC are created hidden,
		// and their values appear together in the SIGPAC column.
		this.addColumnParcelaHoja();
		this.addColumnParcela();
		this.addColumnTipoCapital();
		this.addColumnProvinciaSigpac();
		this.addColumnTerminoSigpac();
		this.addColumnAgregadoSigpac();
		this.addColumnZonaSigpac();
		this.addColumnPoligonoSigpac();
		this.addColumnParcelaSigpac();
		this.addColumnRecintoSigpac();
		this.addColumnSigpacConcatenado();
		this.addColumnParcelaNombre();
		this.addColumnParcelaSuperficie();
		this.addColumnParcelaProvin();
		this.addColumnParcelaComarca();
		this.addColumnParcelaTermino();
		this.addColumnSubtermino();
		this.addColumnParcelaCultivo();
		this.addColumnParcelaVariedad();
		this.addColumnFrutosCaidos();
		this.addColumnFechaRecoleccion();
	}

	/**
	 * Builds the 55 px HOJA column with the parcel's sheet number. Like the columns below, it
	 * turns the row value into text for display and parses the text back with Integer.valueOf on
	 * commit, so a non-numeric entry would throw NumberFormatException.
	 */
	private void addColumnParcelaHoja() {

		parcelaHoja = new TableColumn<>("HOJA");
		parcelaHoja.setPrefWidth(55);
		parcelaHoja.setId("parcelaHoja");
		parcelaHoja.setSortable(true);
		parcelaHoja.setEditable(false);

		// Called for each row that is shown; the value is wrapped in a new SimpleStringProperty,
		// so a cell does not follow later changes to the row object until the table is refreshed,
		// as cargarEtiquetas does.
		parcelaHoja.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getParcelaHoja()));
			}
		});

		// TextFieldTableCell with the default String converter shows the text; it offers a text
		// field only when both the table and the column are editable.
		parcelaHoja.setCellFactory(TextFieldTableCell.forTableColumn());

		// The raw CellEditEvent loses its generic types, so the row value and the new value are
		// cast back explicitly.
		parcelaHoja.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setParcelaHoja(Integer.valueOf((String) event.getNewValue()));
		});
		// Appending here places the column after those added before it in
		// initTablaInfAdicSiniestros.
		tablaInfAdicSiniestros.getColumns().add(parcelaHoja);
	}

	/**
	 * Builds the 45 px PAR column with the value from getParcela.
	 */
	private void addColumnParcela() {

		parcela = new TableColumn<>("PAR");
		parcela.setPrefWidth(45);
		parcela.setId("parcela");
		parcela.setSortable(true);
		parcela.setEditable(false);

		parcela.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getParcela()));
			}
		});

		parcela.setCellFactory(TextFieldTableCell.forTableColumn());

		parcela.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setParcelaHoja(Integer.valueOf((String) event.getNewValue()));
		});
		tablaInfAdicSiniestros.getColumns().add(parcela);
	}

	/**
	 * Builds the 45 px TC column with the capital type; a commit parses the text into an Integer.
	 */
	private void addColumnTipoCapital() {

		tipoCapital = new TableColumn<>("TC");
		tipoCapital.setPrefWidth(45);
		tipoCapital.setId("tipoCapital");
		tipoCapital.setSortable(true);
		tipoCapital.setEditable(false);

		tipoCapital.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getTipoCapital()));
			}
		});

		tipoCapital.setCellFactory(TextFieldTableCell.forTableColumn());

		tipoCapital.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setTipoCapital(Integer.valueOf((String) event.getNewValue()));
		});
		tablaInfAdicSiniestros.getColumns().add(tipoCapital);
	}

	/**
	 * First of the seven SIGPAC part columns (PR, TF, AG, ZO, PO, PA, RE). Each stays in the
	 * column list but is created with setVisible(false), so it takes no room in the table.
	 */
	private void addColumnProvinciaSigpac() {

		provinciaSigpac = new TableColumn<>("PR");
		provinciaSigpac.setPrefWidth(55);
		provinciaSigpac.setId("provinciaSigpac");
		provinciaSigpac.setSortable(true);
		provinciaSigpac.setEditable(false);
		// Hidden because the same value is already shown inside the combined SIGPAC column.
		provinciaSigpac.setVisible(false);

		provinciaSigpac.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getProvinciaSigpac()));
			}
		});

		provinciaSigpac.setCellFactory(TextFieldTableCell.forTableColumn());

		provinciaSigpac.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setProvinciaSigpac(Integer.valueOf((String) event.getNewValue()));
		});
		tablaInfAdicSiniestros.getColumns().add(provinciaSigpac);
	}

	/**
	 * TF column, 60 px wide and hidden like PR.
	 */
	private void addColumnTerminoSigpac() {

		terminoSigpac = new TableColumn<>("TF");
		terminoSigpac.setPrefWidth(60);
		terminoSigpac.setId("terminoSigpac");
		terminoSigpac.setSortable(true);
		terminoSigpac.setEditable(false);
		terminoSigpac.setVisible(false);

		terminoSigpac.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getTerminoSigpac()));
			}
		});

		terminoSigpac.setCellFactory(TextFieldTableCell.forTableColumn());

		terminoSigpac.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setTerminoSigpac(Integer.valueOf((String) event.getNewValue()));
		});
		tablaInfAdicSiniestros.getColumns().add(terminoSigpac);
	}

	private void addColumnAgregadoSigpac() {

		agregadoSigpac = new TableColumn<>("AG");
		agregadoSigpac.setPrefWidth(60);
		agregadoSigpac.setId("agregadoSigpac");
		agregadoSigpac.setSortable(true);
		agregadoSigpac.setEditable(false);
		agregadoSigpac.setVisible(false);

		agregadoSigpac.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getAgregadoSigpac()));
			}
		});

		agregadoSigpac.setCellFactory(TextFieldTableCell.forTableColumn());

		agregadoSigpac.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setAgregadoSigpac(Integer.valueOf((String) event.getNewValue()));
		});
		tablaInfAdicSiniestros.getColumns().add(agregadoSigpac);
	}

	private void addColumnZonaSigpac() {

		zonaSigpac = new TableColumn<>("ZO");
		zonaSigpac.setPrefWidth(55);
		zonaSigpac.setId("zonaSigpac");
		zonaSigpac.setSortable(true);
		zonaSigpac.setEditable(false);
		zonaSigpac.setVisible(false);

		zonaSigpac.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getZonaSigpac()));
			}
		});

		zonaSigpac.setCellFactory(TextFieldTableCell.forTableColumn());

		zonaSigpac.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setZonaSigpac(Integer.valueOf((String) event.getNewValue()));
		});
		tablaInfAdicSiniestros.getColumns().add(zonaSigpac);
	}

	private void addColumnPoligonoSigpac() {

		poligonoSigpac = new TableColumn<>("PO");
		poligonoSigpac.setPrefWidth(60);
		poligonoSigpac.setId("poligonoSigpac");
		poligonoSigpac.setSortable(true);
		poligonoSigpac.setEditable(false);
		poligonoSigpac.setVisible(false);

		poligonoSigpac.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getPoligonoSigpac()));
			}
		});

		poligonoSigpac.setCellFactory(TextFieldTableCell.forTableColumn());

		poligonoSigpac.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setPoligonoSigpac(Integer.valueOf((String) event.getNewValue()));
		});
		tablaInfAdicSiniestros.getColumns().add(poligonoSigpac);
	}

	private void addColumnParcelaSigpac() {

		parcelaSigpac = new TableColumn<>("PA");
		parcelaSigpac.setPrefWidth(60);
		parcelaSigpac.setId("parcelaSigpac");
		parcelaSigpac.setSortable(true);
		parcelaSigpac.setEditable(false);
		parcelaSigpac.setVisible(false);

		parcelaSigpac.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getParcelaSigpac()));
			}
		});

		parcelaSigpac.setCellFactory(TextFieldTableCell.forTableColumn());

		parcelaSigpac.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setParcelaSigpac(Integer.valueOf((String) event.getNewValue()));
		});
		tablaInfAdicSiniestros.getColumns().add(parcelaSigpac);
	}

	private void addColumnRecintoSigpac() {

		recintoSigpac = new TableColumn<>("RE");
		recintoSigpac.setPrefWidth(60);
		recintoSigpac.setId("recintoSigpac");
		recintoSigpac.setSortable(true);
		recintoSigpac.setEditable(false);
		recintoSigpac.setVisible(false);

		recintoSigpac.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getRecintoSigpac()));
			}
		});

		recintoSigpac.setCellFactory(TextFieldTableCell.forTableColumn());

		recintoSigpac.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setRecintoSigpac(Integer.valueOf((String) event.getNewValue()));
		});
		tablaInfAdicSiniestros.getColumns().add(recintoSigpac);
	}

	private void addColumnSigpacConcatenado() {

		// Combined SIGPAC column, 170 px wide; it is not sortable, since its text is built on the
		// fly from seven fields.
		sigpacConcatenado = new TableColumn<>("SIGPAC");
		sigpacConcatenado.setPrefWidth(170);
		sigpacConcatenado.setId("sigpacConcatenado");
		sigpacConcatenado.setSortable(false);
		sigpacConcatenado.setEditable(false);

		sigpacConcatenado.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				// Each part is turned into text with toString directly, not through
				// FormatUtils.objectToString, so all seven getters must return non-null values for
				// a row to render.
				String pr =param.getValue().getProvinciaSigpac().toString();
				String tf =param.getValue().getTerminoSigpac().toString();
				String ag =param.getValue().getAgregadoSigpac().toString();
				String zo =param.getValue().getZonaSigpac().toString();
				String po =param.getValue().getPoligonoSigpac().toString();
				String pa =param.getValue().getParcelaSigpac().toString();
				String re =param.getValue().getRecintoSigpac().toString();
				// The order is provincia, término, agregado, zona, polígono, parcela, recinto, the
				// same as the hidden part columns.
				String[] values=new String[]{pr,tf,ag,zo,po,pa,re};
				// Example: the parts 12, 34, 0, 0, 5, 67 and 1 give "12-34-0-0-5-67-1".
				return new SimpleStringProperty(String.join("-", values));
			}
		});

		sigpacConcatenado.setCellFactory(TextFieldTableCell.forTableColumn());

		sigpacConcatenado.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setRecintoSigpac(Integer.valueOf((String) event.getNewValue()));
		});
		tablaInfAdicSiniestros.getColumns().add(sigpacConcatenado);
	}

	/**
	 * NOMBRE PARCELA column, the widest column at 180 px; a commit stores the text as it is,
	 * without parsing.
	 */
	private void addColumnParcelaNombre() {

		parcelaNombre = new TableColumn<>("NOMBRE PARCELA");
		parcelaNombre.setPrefWidth(180);
		parcelaNombre.setId("parcelaNombre");
		parcelaNombre.setSortable(true);
		parcelaNombre.setEditable(false);

		parcelaNombre.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getParcelaNombre()));
			}
		});

		parcelaNombre.setCellFactory(TextFieldTableCell.forTableColumn());

		parcelaNombre.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setParcelaNombre((String) event.getNewValue());
		});
		tablaInfAdicSiniestros.getColumns().add(parcelaNombre);
	}

	/**
	 * SUP column for the parcel surface, 100 px wide; unlike the other columns it registers no
	 * commit handler of its own.
	 */
	private void addColumnParcelaSuperficie() {

		parcelaSuperficie = new TableColumn<>("SUP");
		parcelaSuperficie.setPrefWidth(100);
		parcelaSuperficie.setId("parcelaSuperficie");
		parcelaSuperficie.setSortable(true);
		parcelaSuperficie.setEditable(false);

		parcelaSuperficie.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getParcelaSuperficie()));
			}
		});

		parcelaSuperficie.setCellFactory(TextFieldTableCell.forTableColumn());

		tablaInfAdicSiniestros.getColumns().add(parcelaSuperficie);
	}

	/**
	 * The P, C and T columns, 50 px each, show the parcel's provin, comarca and término values,
	 * and each parses its text back into an Integer on commit.
	 */
	private void addColumnParcelaProvin() {

		parcelaProvin = new TableColumn<>("P");
		parcelaProvin.setPrefWidth(50);
		parcelaProvin.setId("parcelaProvin");
		parcelaProvin.setSortable(true);
		parcelaProvin.setEditable(false);

		parcelaProvin.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getParcelaProvin()));
			}
		});

		parcelaProvin.setCellFactory(TextFieldTableCell.forTableColumn());

		parcelaProvin.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setParcelaProvin(Integer.valueOf((String) event.getNewValue()));
		});
		tablaInfAdicSiniestros.getColumns().add(parcelaProvin);
	}

	private void addColumnParcelaComarca() {

		parcelaComarca = new TableColumn<>("C");
		parcelaComarca.setPrefWidth(50);
		parcelaComarca.setId("parcelaComarca");
		parcelaComarca.setSortable(true);
		parcelaComarca.setEditable(false);

		parcelaComarca.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getParcelaComarca()));
			}
		});

		parcelaComarca.setCellFactory(TextFieldTableCell.forTableColumn());

		parcelaComarca.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setParcelaComarca(Integer.valueOf((String) event.getNewValue()));
		});
		tablaInfAdicSiniestros.getColumns().add(parcelaComarca);
	}

	private void addColumnParcelaTermino() {

		parcelaTermino = new TableColumn<>("T");
		parcelaTermino.setPrefWidth(50);
		parcelaTermino.setId("parcelaTermino");
		parcelaTermino.setSortable(true);
		parcelaTermino.setEditable(false);

		parcelaTermino.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getParcelaTermino()));
			}
		});

		parcelaTermino.setCellFactory(TextFieldTableCell.forTableColumn());

		parcelaTermino.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setParcelaTermino(Integer.valueOf((String) event.getNewValue()));
		});
		tablaInfAdicSiniestros.getColumns().add(parcelaTermino);
	}

	/**
	 * SR column; the subtérmino is kept as text, so a commit stores the string without parsing.
	 */
	private void addColumnSubtermino() {

		parcelaSubtermino = new TableColumn<>("SR");
		parcelaSubtermino.setPrefWidth(50);
		parcelaSubtermino.setId("parcelaSubtermino");
		parcelaSubtermino.setSortable(true);
		parcelaSubtermino.setEditable(false);

		parcelaSubtermino.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getParcelaSubtermino()));
			}
		});

		parcelaSubtermino.setCellFactory(TextFieldTableCell.forTableColumn());

		parcelaSubtermino.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setParcelaSubtermino((String) event.getNewValue());
		});
		tablaInfAdicSiniestros.getColumns().add(parcelaSubtermino);
	}

	/**
	 * The CU and V columns show the cultivo and variedad codes, and both parse their text back
	 * into an Integer on commit.
	 */
	private void addColumnParcelaCultivo() {

		parcelaCultivo = new TableColumn<>("CU");
		parcelaCultivo.setPrefWidth(50);
		parcelaCultivo.setId("parcelaCultivo");
		parcelaCultivo.setSortable(true);
		parcelaCultivo.setEditable(false);

		parcelaCultivo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getParcelaCultivo()));
			}
		});

		parcelaCultivo.setCellFactory(TextFieldTableCell.forTableColumn());

		parcelaCultivo.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setParcelaCultivo(Integer.valueOf((String) event.getNewValue()));
		});
		tablaInfAdicSiniestros.getColumns().add(parcelaCultivo);
	}

	private void addColumnParcelaVariedad() {

		parcelaVariedad = new TableColumn<>("V");
		parcelaVariedad.setPrefWidth(50);
		parcelaVariedad.setId("parcelaVariedad");
		parcelaVariedad.setSortable(true);
		parcelaVariedad.setEditable(false);

		parcelaVariedad.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getParcelaVariedad()));
			}
		});

		parcelaVariedad.setCellFactory(TextFieldTableCell.forTableColumn());

		parcelaVariedad.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setParcelaVariedad(Integer.valueOf((String) event.getNewValue()));
		});
		tablaInfAdicSiniestros.getColumns().add(parcelaVariedad);
	}

	/**
	 * FRUTOS CAIDOS column, 150 px wide; a commit stores the text unchanged.
	 */
	private void addColumnFrutosCaidos() {

		frutosCaidos = new TableColumn<>("FRUTOS CAIDOS");
		frutosCaidos.setPrefWidth(150);
		frutosCaidos.setId("frutosCaidos");
		frutosCaidos.setSortable(true);
		frutosCaidos.setEditable(false);

		frutosCaidos.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getFrutosCaidos()));
			}
		});

		frutosCaidos.setCellFactory(TextFieldTableCell.forTableColumn());

		frutosCaidos.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setFrutosCaidos((String) event.getNewValue());
		});
		tablaInfAdicSiniestros.getColumns().add(frutosCaidos);
	}

	/**
	 * Last column, F. RECOLECCIÓN; the date is handled as a String in both directions, so no date
	 * parsing happens in this column.
	 */
	private void addColumnFechaRecoleccion() {

		fechaRecoleccion = new TableColumn<>("F. RECOLECCIÓN");
		fechaRecoleccion.setPrefWidth(150);
		fechaRecoleccion.setId("fechaRecoleccion");
		fechaRecoleccion.setSortable(true);
		fechaRecoleccion.setEditable(false);

		fechaRecoleccion.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicSiniestros, String> param) {
				return new SimpleStringProperty(FormatUtils.objectToString(param.getValue().getFechaRecoleccion()));
			}
		});

		fechaRecoleccion.setCellFactory(TextFieldTableCell.forTableColumn());

		fechaRecoleccion.setOnEditCommit(e -> {
			TableColumn.CellEditEvent event = e;
			((TablaInfAdicSiniestros) event.getRowValue()).setFechaRecoleccion((String) event.getNewValue());
		});
		tablaInfAdicSiniestros.getColumns().add(fechaRecoleccion);
	}

	/**
	 * Carga los datos correspondientes a la infAdicSiniestros
	 */
	private void loadTablaInfAdicSiniestros() {

		// Asignar el listado de infAdicSiniestros
		LOGGER.info("Tamaño del listado de parcelas de la tabla: " + MainApp.oListInfAdicSiniestros.size());

		// Binds the table to the shared static list, so every later clear or add on
		// MainApp.oListInfAdicSiniestros, including those made by cargarEtiquetas, shows up in the
		// table.
		this.tablaInfAdicSiniestros.setItems(MainApp.oListInfAdicSiniestros);

		// Dar a la tabla la posibilidad de que los datos puedan ser editados
		this.tablaInfAdicSiniestros.setEditable(true);

		// The long literals are widened to double; the table is placed at the top-left corner of
		// its parent and given a preferred height of 530.
		this.tablaInfAdicSiniestros.setLayoutX(0l);
		this.tablaInfAdicSiniestros.setLayoutY(0l);
		this.tablaInfAdicSiniestros.setPrefHeight(530l);

		// Hago que las celdas no tenga borde
		this.tablaInfAdicSiniestros.setStyle(
				"-fx-border-width: 0px; -fx-border-radius: 6px; -fx-border-color: transparent;-fx-border-insets: 0;");


	}

	/**
	 * Cargo el listado de siniestros
	 */
	private void cargarListadoSiniestros() {

		// Obtener el listado de siniestros para esta hoja de campo
		LOGGER.info("cargarListadoSiniestros");
		// Logs how many claims the field sheet in MainApp.tasacionHC holds.
		LOGGER.info("Listado de siniestros en TasacionHC: "
				+ MainApp.tasacionHC.getSiniestros().getSiniestro().size());
		// Si contiene siniestros, se llama al servicio para obtener los datos
		if (MainApp.tasacionHC.getSiniestros().getSiniestro() != null
				&& !MainApp.tasacionHC.getSiniestros().getSiniestro().isEmpty()) {
			// A new list on each call, so it holds only the claims fetched by this call.
			this.siniestrosSI = new ArrayList<>();
			// One service instance serves every lookup in the loop.
			HojaCampoService hojaCampoService = new HojaCampoService();
			for (Siniestro siniestro : MainApp.tasacionHC.getSiniestros().getSiniestro()) {
				// Looks up the extra data by the claim's year and number. Null results and results
				// without a claim are dropped, so siniestrosSI can end up shorter than the field
				// sheet's own claim list.
				SiniestrosSI siniSI = hojaCampoService.obtenerListadoSiniestros(siniestro.getAnioSiniestro(),
						siniestro.getNumeroSiniestro());
				if (siniSI != null && siniSI.getSiniestro() != null && siniSI.getSiniestro() != null)
					this.siniestrosSI.add(siniSI);
			}
		}

		// Cargar el listado desplegable
		cargarListaDesplegable();

	}

	/**
	 * Cargar la lista desplegable
	 */
	private void cargarListaDesplegable() {

		// Cargar el listado desplegable
		this.siniestroCombo.getItems().clear();
		// The loop condition checks siniestrosSI for null, so with no claims the combo stays
		// empty. Item i is inserted at index i, which keeps the combo order equal to the order of
		// siniestrosSI.
		for (int i = 0; siniestrosSI != null && i < siniestrosSI.size(); i++) {
			// The label is the series and the number joined by " - ", e.g. series 2021 and number
			// 15 give "2021 - 15".
			this.siniestroCombo.getItems().add(i,
					siniestrosSI.get(i).getSiniestro().getCabeceraSI().getSiniestroSerie().toString() + " - "
							+ siniestrosSI.get(i).getSiniestro().getCabeceraSI().getSiniestroNumero().toString());
		}

		// Como se ha cambiado el valor, se debe actualizar las parcelas a mostrar
		this.siniestroCombo.valueProperty().addListener(new ChangeListener<String>() {
			// Fires on each value change, including the setValue for the first claim just below,
			// and loads the claim at the selected index. It is registered before that first value
			// is set, so the first claim's labels and parcels load during initialization.
			@Override
			public void changed(ObservableValue ov, String t, String t1) {
				// The claim is found by the selected index, not by the label text, so two claims
				// with the same label still resolve to their own entries.
				cargarEtiquetas(
						siniestrosSI.get(siniestroCombo.getSelectionModel().getSelectedIndex()).getSiniestro());
			}
		});

		// Asignar como seleccionado el primero, siempre y cuando haya una selección
		if (this.siniestrosSI != null && !this.siniestrosSI.isEmpty() && this.siniestrosSI.get(0).getSiniestro() != null)
			this.siniestroCombo.setValue(
					siniestrosSI.get(0).getSiniestro().getCabeceraSI().getSiniestroSerie().toString() + " - "
							+ siniestrosSI.get(0).getSiniestro().getCabeceraSI().getSiniestroNumero().toString());
	}

	/**
	 * Cargar etiquetas con los datos del siniestro
	 */
	private void cargarEtiquetas(es.agroseguro.tablet2020.model.infoadicional.siniestrossi.Siniestro siniestro) {

		// Nothing is filled unless the claim has a header and at least one parcel; in that case
		// the labels and the table keep whatever the previous claim left.
		if (siniestro != null && siniestro.getCabeceraSI() != null && siniestro.getParcelasSI() != null
				&& siniestro.getParcelasSI().getParcelaSI() != null
				&& !siniestro.getParcelasSI().getParcelaSI().isEmpty()) {
			// Asignar etiquetas correspondientes
			riesgoLabel.setText(
					Utils.stringNullCheck(siniestro.getCabeceraSI().getRiesgoDeclarado()).concat(" - ".concat(
							new EntornoService().obtenerDescripcionRiesgo(siniestro.getCabeceraSI().getRiesgoDeclarado()))));
			// Dates are shown as day-month-year, e.g. "05-03-2021".
			fechaDeclaradaLabel.setText(FechaUtils.DateToString(siniestro.getCabeceraSI().getFechaDeclarada(), "dd-MM-yyyy"));
			aseguradoLabel.setText(Utils.stringNullCheck(siniestro.getCabeceraSI().getAseguradoNombre()));
			nifLabel.setText(Utils.stringNullCheck(siniestro.getCabeceraSI().getAseguradoNif()));
			referenciaLabel.setText(Utils.stringNullCheck(siniestro.getCabeceraSI().getReferencia()));
			fechaRecepcionLabel
					.setText(FechaUtils.DateToString(siniestro.getCabeceraSI().getFechaRecepcion(), "dd-MM-yyyy"));
			domicilioLabel.setText(Utils.stringNullCheck(siniestro.getCabeceraSI().getAseguradoDomicilio()));
			// Collects up to three contact phone numbers joined by ", ", so two added numbers a
			// and b give "a, b". Each number is added only when Utils.integerIsNullOrZero returns
			// true for it.
			StringJoiner tfJoiner = new StringJoiner(", ");
			if (Utils.integerIsNullOrZero(siniestro.getCabeceraSI().getContactoTelefono1())) {
				tfJoiner.add(Utils.integerToString(siniestro.getCabeceraSI().getContactoTelefono1()));
			}
			if (Utils.integerIsNullOrZero(siniestro.getCabeceraSI().getContactoTelefono2())) {
				tfJoiner.add(Utils.integerToString(siniestro.getCabeceraSI().getContactoTelefono2()));
			}
			if (Utils.integerIsNullOrZero(siniestro.getCabeceraSI().getContactoTelefono3())) {
				tfJoiner.add(Utils.integerToString(siniestro.getCabeceraSI().getContactoTelefono3()));
			}
			telefonoLabel.setText(tfJoiner.toString());
			// The province and término codes are joined by "/", e.g. 28 and 79 give "28/79"; the
			// contact's pair below is built the same way.
			StringJoiner provTermJoiner = new StringJoiner("/");
			provTermJoiner.add(Utils.integerToString(siniestro.getCabeceraSI().getAseguradoProvin()));
			provTermJoiner.add(Utils.integerToString(siniestro.getCabeceraSI().getAseguradoTermino()));
			provTermLabel.setText(provTermJoiner.toString());
			StringJoiner provTermContactoJoiner = new StringJoiner("/");
			provTermContactoJoiner.add(Utils.integerToString(siniestro.getCabeceraSI().getContactoProvin()));
			provTermContactoJoiner.add(Utils.integerToString(siniestro.getCabeceraSI().getContactoTermino()));
			provTermContactoLabel.setText(provTermContactoJoiner.toString());
			// The locality is followed by the postal code in parentheses, e.g. "Town (12345)"; the
			// parentheses are always written, whatever the two parts hold.
			localidadLabel.setText(Utils.stringNullCheck(siniestro.getCabeceraSI().getAseguradoLoca())
					.concat(" (").concat(Utils.stringNullCheck(siniestro.getCabeceraSI().getAseguradoCodigoPostal()).concat(")")));
			localidadContactoLabel.setText(Utils.stringNullCheck(siniestro.getCabeceraSI().getContactoLoca())
					.concat(" (").concat(Utils.stringNullCheck(siniestro.getCabeceraSI().getContactoCodPostal()).concat(")")));
			moduloLabel.setText(Utils.stringNullCheck(siniestro.getCabeceraSI().getModulo()));
			// Plan, línea and contact name go through Utils.nullCheck, while the other text fields
			// use Utils.stringNullCheck.
			planLabel.setText(Utils.nullCheck(siniestro.getCabeceraSI().getPlan()));
			colectivoLabel.setText(Utils.stringNullCheck(siniestro.getCabeceraSI().getColectivo()));
			lineaLabel.setText(Utils.nullCheck(siniestro.getCabeceraSI().getLinea()));
			contactoLabel.setText(Utils.nullCheck(siniestro.getCabeceraSI().getContactoNombre()));
			domicilioContactoLabel.setText(Utils.stringNullCheck(siniestro.getCabeceraSI().getContactoDomicilio()));
			// The count is the size of the claim's full parcel list, which is also the number of
			// rows added to the table below.
			parcelasSiniestroLabel.setText("Total parcelas: " + siniestro.getParcelasSI().getParcelaSI().size());
			// Eliminar todas las parcelas de la tabla
			MainApp.oListInfAdicSiniestros.clear();
			// Recorrer el listado de parcelas del siniestro y cargar la tabla de parcelas
			for (int i = 0; i < siniestro.getParcelasSI().getParcelaSI().size(); i++) {
				// Each parcel is wrapped in a TablaInfAdicSiniestros row. The shared list was just
				// cleared, so the table shows only this claim's parcels, and the refresh that
				// follows redraws cells whose values are snapshots.
				MainApp.oListInfAdicSiniestros.add(new TablaInfAdicSiniestros(siniestro.getParcelasSI().getParcelaSI().get(i)));
			}
			// Refrescar la tabla de parcelas
			this.tablaInfAdicSiniestros.refresh();
		}
	}
}
