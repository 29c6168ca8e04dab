package agro.tasclient.root.controller;

import agro.tasclient.MainApp;
import agro.tasclient.encargos.service.EncargosService;
import agro.tasclient.root.model.DatosFicheroAyuda;
import agro.tasclient.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Comparator;
import java.util.Properties;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.util.Callback;

import org.apache.log4j.Logger;

/**
 * Implementa la lógica de negocio de la ventana Mensaje de ayuda.
 *
 */
public class MensajeAyudaController implements Initializable{

	private Logger LOGGER = Logger.getLogger(MensajeAyudaController.class);

	// Ruta donde estaran los ficheros, en caso de que exista alguno.
	private String rutaFicherosAyuda= null;

	// Referencia a la aplicación
	private MainApp mainApp;

	// Referencia al controlador raiz que invoca esta ventana
	private RootController rootController;

	// Controlador de Mensaje de ayuda
	private MensajeAyudaController mensajeAyudaControllerInstance;

	// Componentes para mostrar la version y los documentos de ayuda
	@FXML
	Label labelVersion;
	@FXML
	private Label labelDocumentosAyuda;
	@FXML
	private TableView<DatosFicheroAyuda> tablaDocumentosAyuda;

	// Columnas de la tabla
	TableColumn<DatosFicheroAyuda, String> nombreFicheroCol;
	TableColumn<DatosFicheroAyuda, String> rutaFicheroCol;


	@Override
	public void initialize(URL location, ResourceBundle resources) {

	} 

	/**
	 * Obtiene el valor del objeto mainApp y lo guarda en una propiedad
	 * @param este objeto MainApp se recibe por parametro
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	/**
	 * Reads rutaDocumentosAyuda from resources/properties/config.properties, relative to the
	 * working directory. A missing file or any other error is logged and gives null, and so does a
	 * missing key.
	 */
	private String obtenerRutaFicherosAyuda() { 
		String ruta = null;

		try (FileInputStream input = new FileInputStream("resources/properties/config.properties")) {
			Properties prop = new Properties(); 

			prop.load(input);
			ruta = prop.getProperty("rutaDocumentosAyuda");
			
		} catch (Exception ex) {
			LOGGER.error("Error al obtener la ruta de los ficheros de ayuda: ", ex);
			ex.printStackTrace();
		}

		return ruta;
	}

	/**
	 * Inicializo las dependencias con otros componentes.
	 * 
	 * @param RootController rootController
	 * @param MainApp mainApp
	 */
	public void init(RootController rootController, MainApp mainApp) {
		// The controller references are set before inicializarTabla, because the button cell
		// factory passes mensajeAyudaControllerInstance and mainApp to every cell.
		this.rootController = rootController;
		this.setMainApp(mainApp);
		this.setMensajeAyudaControllerInstance(this);

		//1º Designo la version de la aplicación
		EncargosService encargosService = new EncargosService();
		labelVersion.setText(encargosService.obtenerVersionFecha());

		//2º Establezco la ruta de los documentos pdf de ayuda.
		this.rutaFicherosAyuda = obtenerRutaFicherosAyuda();

		//3º Muestro la tabla con los documentos de ayuda.
		inicializarTabla();

		// The table is shown only when at least one PDF was found. One colour class is removed
		// before the other is added, so the label never carries both.
		if (tablaDocumentosAyuda.getItems() != null && !tablaDocumentosAyuda.getItems().isEmpty()) {
			tablaDocumentosAyuda.setVisible(true);
			labelDocumentosAyuda.getStyleClass().remove("textoColorRojo");
			labelDocumentosAyuda.getStyleClass().add("textoColorGris");
			labelDocumentosAyuda.setText("Documentos de ayuda");
		}else {
			tablaDocumentosAyuda.setVisible(false);
			labelDocumentosAyuda.getStyleClass().remove("textoColorGris");
			labelDocumentosAyuda.getStyleClass().add("textoColorRojo");
			labelDocumentosAyuda.setText("Actualmente no dispone de documentos de ayuda");
		}
	}
	
	/**
	 * Inicializa los elementos de la tabla.
	 */
	private void inicializarTabla() {
		String[] ESTILO_TABLE = {"table-cell", "bordeColorVerde", "bordeTamNormal"};
		//Recupero y añado la lista de ficheros a la tabla.
		tablaDocumentosAyuda.setItems(getDocumentosAyudaList());
		tablaDocumentosAyuda.setEditable(true);
		tablaDocumentosAyuda.getStyleClass().addAll(ESTILO_TABLE);
		addColumnNombreFichero();
		addColumnRutaFichero();
	}

	/**
	 * Obtiene los ficheros pdf de ayuda de la ruta configurada para mostrarlos en la tabla
	 * 
	 * @return ObservableList<DatosFicheroAyuda> lista informacion ficheros
	 */
	private ObservableList<DatosFicheroAyuda> getDocumentosAyudaList() {
		ObservableList<DatosFicheroAyuda> listaInformacionFicheros = FXCollections.observableArrayList();
		
		// A null path, a missing path, or one that is not a directory (listFiles returns null) all
		// give an empty list.
		if (rutaFicherosAyuda != null) {
			File file = new File(rutaFicherosAyuda);
			//Obtiene los ficheros de ayuda en la ruta
			File[] arrayFicherosAyuda = file.exists() ? file.listFiles() : null;
			if (arrayFicherosAyuda != null) {
				for (int i = 0; i < arrayFicherosAyuda.length; i++) {
					// contains matches ".pdf" anywhere in the name and is case-sensitive. For
					// example, "ayuda/guia.pdf" gives name "guia" and path "ayuda/", and
					// "x.pdf.bak" is also listed, as "x.bak", while "GUIA.PDF" is skipped.
					if (arrayFicherosAyuda[i].getName().contains(".pdf")) {
						listaInformacionFicheros.add(new DatosFicheroAyuda(arrayFicherosAyuda[i].getName().replace(".pdf", ""), arrayFicherosAyuda[i].getPath().replace(arrayFicherosAyuda[i].getName(), "")));
					}
				}
			}
		}

		//Ordena por nombre fichero.
		listaInformacionFicheros.sort(Comparator.comparing(DatosFicheroAyuda::getNombreFichero));
		// The list is sorted by file name before it reaches the table.
		return listaInformacionFicheros;
	}

	/**
	 * AÑADE COLUMNA TABLA-->Fichero.
	 */
	@SuppressWarnings("unchecked")
	private void addColumnNombreFichero() {
		String[] ESTILO_COLUMN = {"textoTam14", "fondoColorPrincipal"};
		nombreFicheroCol = new TableColumn<>("Nombre Fichero");
		nombreFicheroCol.setPrefWidth(350);
		nombreFicheroCol.setSortable(true);
		nombreFicheroCol.setEditable(false);
		nombreFicheroCol.getStyleClass().addAll(ESTILO_COLUMN);

		nombreFicheroCol.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<DatosFicheroAyuda, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<DatosFicheroAyuda, String> datosFicheroAyuda) {
				return new SimpleStringProperty(datosFicheroAyuda.getValue().getNombreFichero());
			}
		});
		// The column's setEditable(false) keeps these text cells from entering edit mode, even
		// though the table itself is editable.
		nombreFicheroCol.setCellFactory(TextFieldTableCell.forTableColumn());
		tablaDocumentosAyuda.getColumns().add(nombreFicheroCol);
	}

	/**
	 * Boton ver el documento de ayuda situado a la derecha de la tabla
	 */
	private void addColumnRutaFichero() {
		try {
			// Each row gets its own ButtonVerFicheroAyudaCell bound to this controller and
			// mainApp. No cell value factory is set, so the column supplies no value of its own.
			Callback<TableColumn<DatosFicheroAyuda, String>, TableCell<DatosFicheroAyuda, String>> cellFactory = new Callback<TableColumn<DatosFicheroAyuda, String>, TableCell<DatosFicheroAyuda, String>>() {
				@Override
				public TableCell<DatosFicheroAyuda, String> call(final TableColumn<DatosFicheroAyuda, String> param) {
					ButtonVerFicheroAyudaCell cell = new ButtonVerFicheroAyudaCell(tablaDocumentosAyuda);
					cell.setController(mensajeAyudaControllerInstance);
					cell.setMainApp(mainApp);
					return cell;
				}
			};

			rutaFicheroCol = new TableColumn<>("");
			rutaFicheroCol.setMinWidth(50);
			rutaFicheroCol.setPrefWidth(50);
			rutaFicheroCol.setId("verRutaFichero");
			rutaFicheroCol.setSortable(false);
			rutaFicheroCol.setEditable(false);
			rutaFicheroCol.setCellFactory(cellFactory);
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
					", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}

		tablaDocumentosAyuda.getColumns().add(rutaFicheroCol);
	}

	/**
	 * Método al botón 'Cerrar' de la ventana Mensaje de Ayuda */
	public void cerrarMensaje(){
		// rootController comes from init, and closing is left to it.
		this.rootController.cerrarMensajeAyuda();
	}

	/**
	 * Get del Controller de esta vista
	 * @return mensajeAyudaControllerInstance Controlador*/
	public MensajeAyudaController getMensajeAyudaControllerInstance() {
		return mensajeAyudaControllerInstance;
	}

	/**
	 * Set del Controller de esta vista
	 * @param mensajeAyudaControllerInstance Controlador*/
	public void setMensajeAyudaControllerInstance(MensajeAyudaController mensajeAyudaControllerInstance) {
		this.mensajeAyudaControllerInstance = mensajeAyudaControllerInstance;
	}
}
