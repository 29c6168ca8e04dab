/*
 * Controller for the additional-data popup. It builds a two-column question and answer table from
 * MainApp.tasacionHC's DatosAdicionales and closes the popup through whichever sheet controller
 * opened it. After FXML loading, the caller must run one init overload; each one records how to
 * close and then builds the table. Because the columns are appended without clearing, a second
 * init adds them again. Closing prefers the generic HojaCampoMuestreoController when one was given
 * and otherwise runs the stored cerrar action.
 */
package agro.tasclient.muestreo.generico.controller;

import agro.tasclient.MainApp;
import agro.tasclient.agenda.controller.AgendaResumenController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.cereal.controller.HojaCampoMuestreo20Controller;
import agro.tasclient.muestreo.generico.model.DatoAdicional;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.LiveTextFieldTableCell_DatosAdicionales;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.DatosAdicionales;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.util.Callback;

import org.apache.log4j.Logger;

public class DatosAdicionalesController {

	private Logger LOGGER = Logger.getLogger(AgendaResumenController.class);

	/** The main application. */
	private MainApp mainApp;

	/**
	 * Set only by the HojaCampoMuestreoController overload of init; when it is non-null,
	 * cerrarDatosAdicionales closes through it and ignores cerrar.
	 */
	private HojaCampoMuestreoController controllerInstance; 
	
	/**
	 * Self-reference filled in by inicializarElementos, so the anonymous cell factory can hand
	 * this controller to each answer cell.
	 */
	private DatosAdicionalesController objController; 

	/**
	 * Method reference to the opening sheet's cerrarDatosAdicionales, set by the specific init
	 * overloads and null after the generic one.
	 */
	private Runnable cerrar;

	/*
	 * DATOS ADICIONALES
	 */

	@FXML
	private TableView<DatoAdicional> datoAdicionalTable;

	/**
	 * Both columns are built in code by addColumnPregunta and addColumnRespuesta, not injected
	 * from FXML.
	 */
	TableColumn<DatoAdicional, String> preguntaCol;

	TableColumn<DatoAdicional, String> respuestaCol;

	@FXML
	public void initialize() {
		// FXML calls initialize after injection and before any init, so this starts every popup
		// with no generic controller.
		controllerInstance = null;
	}

	/**
	 * Inicializa la tabla de datos adicionales con sus datos, estilos y columnas.
	 */
	@SuppressWarnings("unchecked")
	private void inicializarElementos() {

		objController = this;

		try {
			String[] styles = {"table-cell", "bordeColorVerde", "textoTam16", "bordeTamNormal" };
			// The rows are read from MainApp.tasacionHC once, here; later changes to that object
			// do not rebuild the list.
			datoAdicionalTable.setItems(getDatoAdicionalList());
			datoAdicionalTable.setEditable(true);
			datoAdicionalTable.getStyleClass().addAll(styles);
			addColumnPregunta();
			addColumnRespuesta();

		} catch (Exception e) {
			// Any failure while building the table is logged and printed, and the table may be
			// left with only some of its columns.
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}

	/**
	 * La ventana HC tiene que ser creada en primer lugar. Este metodo permite recibir el objeto controlador de dicha HC.
	 * 
	 * @param controllerInstance el controlador llamante.
	 */
	public void init(HojaCampoMuestreoController controllerInstance, String tipoVentana) {
		// Sets the generic close target; tipoVentana is accepted but not read in any init
		// overload.
		this.controllerInstance = controllerInstance;
		inicializarElementos();
	}

	// Views 20 and 31-35 open the popup passing themselves; the popup closes through them.
	public void init(HojaCampoMuestreo20Controller c, String tipoVentana) { cerrar = c::cerrarDatosAdicionales; inicializarElementos(); }
	/**
	 * Java picks the overload from the argument's static type at compile time, so the caller's
	 * declared type decides which close path gets stored.
	 */
	public void init(HojaCampoMuestreo31Controller c, String tipoVentana) { cerrar = c::cerrarDatosAdicionales; inicializarElementos(); }
	public void init(HojaCampoMuestreo32Controller c, String tipoVentana) { cerrar = c::cerrarDatosAdicionales; inicializarElementos(); }
	public void init(HojaCampoMuestreo33Controller c, String tipoVentana) { cerrar = c::cerrarDatosAdicionales; inicializarElementos(); }
	public void init(HojaCampoMuestreo34Controller c, String tipoVentana) { cerrar = c::cerrarDatosAdicionales; inicializarElementos(); }
	public void init(HojaCampoMuestreo35Controller c, String tipoVentana) { cerrar = c::cerrarDatosAdicionales; inicializarElementos(); }

	/**
	 * Es llamado por la instanca principal para darnos una referencia hacia ella misma, para acceder desde la aplicacion
	 * principal propiamente dicha.
	 * 
	 * @param mainApp
	 *            la aplicacion principal
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	@FXML
	public void cerrarDatosAdicionales() {
		try {
			// If neither close target was set, this method does nothing.
			if (this.controllerInstance != null) {
				this.controllerInstance.cerrarDatosAdicionales();
			} else if (cerrar != null) {
				cerrar.run();
			}
		} catch (Exception e) {
			// Exceptions thrown while closing are logged and swallowed, so the popup can stay open
			// without any error reaching the caller.
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Static and read-only on MainApp.tasacionHC; it expects getDatosAdicionales and each of Dato1
	 * to Dato4 to be non-null.
	 */
	public static ObservableList<DatoAdicional> getDatoAdicionalList() {

		ObservableList<DatoAdicional> datoAdicionalList = FXCollections.observableArrayList();

		DatoAdicional datoAdicional;

		// Answers 1 and 2 are numeric: a null value becomes 0.0 and is formatted by FormatUtils.
		// Answers 3 and 4 are passed through unformatted.
		DatosAdicionales datosAdicionales = MainApp.tasacionHC.getDatosAdicionales();

		// Dato 1
		datoAdicional = new DatoAdicional(datosAdicionales.getDato1().getInformacionARecoger(),
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						(datosAdicionales.getDato1().getDatoARecoger() == null ? 0.0
								: datosAdicionales.getDato1().getDatoARecoger().doubleValue()),
						false),
				"1");
		// A row is kept only when its question text is non-null and not blank after trimming, so a
		// question of "  " drops that dato.
		if (datoAdicional != null && datoAdicional.getTextoPregunta()!=null && !"".equals(datoAdicional.getTextoPregunta().trim())) {
			datoAdicionalList.add(datoAdicional);
		}
		// DATO 2
		datoAdicional = new DatoAdicional(datosAdicionales.getDato2().getInformacionARecoger(),
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						(datosAdicionales.getDato2().getDatoARecoger() == null ? 0.0
								: datosAdicionales.getDato2().getDatoARecoger().doubleValue()),
						false),
				"2");

		if (datoAdicional != null && datoAdicional.getTextoPregunta()!=null && !"".equals(datoAdicional.getTextoPregunta().trim())) {
			datoAdicionalList.add(datoAdicional);
		}

		// Dato 3
		datoAdicional = new DatoAdicional(datosAdicionales.getDato3().getInformacionARecoger(),
				datosAdicionales.getDato3().getDatoARecoger(), "3");

		if (datoAdicional != null && datoAdicional.getTextoPregunta()!=null && !"".equals(datoAdicional.getTextoPregunta().trim())) {
			datoAdicionalList.add(datoAdicional);
		}

		// Dato 4
		datoAdicional = new DatoAdicional(datosAdicionales.getDato4().getInformacionARecoger(),
				datosAdicionales.getDato4().getDatoARecoger(), "4");

		if (datoAdicional != null && datoAdicional.getTextoPregunta()!=null && !"".equals(datoAdicional.getTextoPregunta().trim())) {
			datoAdicionalList.add(datoAdicional);
		}

		// The list holds zero to four rows in dato order. With question 2 blank it holds rows
		// tagged "1", "3" and "4", and the tag keeps each row tied to its source dato.
		return datoAdicionalList;

	}

	// -------------------------------------------------------------------------
	// Declaracion del metodo pregunta
	// -------------------------------------------------------------------------

	public void addColumnPregunta() {
		String[] styles = {"textoTam12","fondoColorPrincipal"};

		preguntaCol = new TableColumn<>("Pregunta");
		preguntaCol.setPrefWidth(600);
		preguntaCol.setSortable(true);
		// The question column is display-only, even though a TextFieldTableCell is used below.
		preguntaCol.setEditable(false);
		preguntaCol.getStyleClass().addAll(styles);

		preguntaCol.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<DatoAdicional, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<DatoAdicional, String> p) {
				// A new property is built from the current text on each call, so the cell shows a
				// copy that is not bound to the DatoAdicional.
				return new SimpleStringProperty(p.getValue().getTextoPregunta());
			}
		});

		preguntaCol.setCellFactory(TextFieldTableCell.forTableColumn());

		datoAdicionalTable.getColumns().add(preguntaCol);
	}

	// -------------------------------------------------------------------------
	// Declaracion del metodo Respuesta
	// -------------------------------------------------------------------------

	public void addColumnRespuesta() {

		// -----------------------------------------------------
		// Creacion de Columna 2
		// -----------------------------------------------------

		respuestaCol = new TableColumn<>("Respuesta");

		respuestaCol.setPrefWidth(300);
		// The id "respuesta" lets this column be found by lookup or targeted by CSS.
		respuestaCol.setId("respuesta");
		respuestaCol.setSortable(false);

		respuestaCol.setEditable(false);

		// ----------------------------------------------------

		respuestaCol.setCellValueFactory(new PropertyValueFactory<DatoAdicional, String>("respuesta"));

		// This factory runs once per cell JavaFX creates, and each answer cell gets this
		// controller and the shared DatosAdicionales object.
		respuestaCol.setCellFactory(new Callback<TableColumn<DatoAdicional, String>, TableCell<DatoAdicional, String>>() {
			public TableCell<DatoAdicional, String> call(TableColumn<DatoAdicional, String> p) {
				// Sets the column non-editable again each time a cell is created, on top of the
				// earlier setting.
				p.setEditable(false);
				
				LiveTextFieldTableCell_DatosAdicionales celltable = new LiveTextFieldTableCell_DatosAdicionales<>();

				celltable.setDatosAdicionalesController(objController);
				celltable.setDatosAdicionales(MainApp.tasacionHC.getDatosAdicionales());
				return celltable;
			}

		});

		datoAdicionalTable.getColumns().add(respuestaCol);

	}

	public TableView<DatoAdicional> getDatoAdicionalTable() {
		return datoAdicionalTable;
	}

	public void setDatoAdicionalTable(TableView<DatoAdicional> datoAdicionalTable) {
		// Replaces only the reference; to take effect it has to be called before init builds the
		// table.
		this.datoAdicionalTable = datoAdicionalTable;
	}

}// end class tabla
