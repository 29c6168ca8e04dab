/*
 * Controller for the popup that lists the documents of one detail row. `init` stores the parent
 * controller, rebuilds the three columns and then loads documents from `ImportacionAppService`
 * into an observable list bound to the table. Each column converts an integer field of `Documento`
 * to text. Closing goes back through the parent, so `init` has to run first.
 */
package agro.tasclient.importacionApp.controller;

import agro.tasclient.importacionApp.model.Documento;
import agro.tasclient.importacionApp.model.TablaVerDetalle;
import agro.tasclient.importacionApp.service.ImportacionAppService;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.AnchorPane;
import javafx.util.Callback;

import org.apache.log4j.Logger;

public class VerDocumentosController implements Initializable {
	private Logger LOGGER = Logger.getLogger(ImportacionAppController.class);
	@FXML
	public AnchorPane documentosPanelTabla;
	private ImportacionAppController importacionAppInstance;

	@FXML
	private TableView<Documento> tablaDocumentos;

	/**
	 * These three columns are replaced by new objects on every `initTablaDocumento` call. They
	 * only join the table in `loadTablaDocumento`.
	 */
	TableColumn<Documento, String> hoja;

	TableColumn<Documento, String> parcela;

	TableColumn<Documento, String> hojacampo;

	ImportacionAppService importacionService = new ImportacionAppService();

	/**
	 * A single list is reused as the table's items and cleared at the start of each load.
	 */
	ObservableList<agro.tasclient.importacionApp.model.Documento> oListDocumentos = FXCollections.observableArrayList();

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {

		// Runs after FXML injection, so both injected nodes are present here.
		documentosPanelTabla.setVisible(true);
		tablaDocumentos.setVisible(true);

	}

	public void initTablaDocumento() {
		try {
			// When the FXML provided the table, only its rows are cleared. A table created in the
			// else branch is not added to any panel.
			if (tablaDocumentos != null) {
				tablaDocumentos.getItems().clear();
			} else {
				tablaDocumentos = new TableView<Documento>();
			}
			tablaDocumentos.setEditable(false);
			addColumnHoja();
			addColumnParcela();
			addColumnHojaCampo();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	private void addColumnHoja() {
		try {
			hoja = new TableColumn<Documento, String>("Hoja");
			hoja.setMinWidth(130);
			hoja.setPrefWidth(130);
			hoja.setId("hoja");
			hoja.setSortable(true);
			hoja.setEditable(true);
			hoja.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Documento, String>, ObservableValue<String>>() {
				public ObservableValue<String> call(TableColumn.CellDataFeatures<Documento, String> tablaVerDetalleStringCellDataFeatures) {
					// The integer sheet number is shown as text. For example, 3 becomes "3", so
					// sorting compares strings ("10" sorts before "9").
					return new SimpleStringProperty(Integer.toString(tablaVerDetalleStringCellDataFeatures.getValue().getHoja()));
				}
			});
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}

	private void addColumnParcela() {
		try {
			parcela = new TableColumn<Documento, String>("Parcela");
			parcela.setMinWidth(130);
			parcela.setPrefWidth(130);
			parcela.setId("parcela");
			parcela.setSortable(true);
			parcela.setEditable(true);
			parcela.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Documento, String>, ObservableValue<String>>() {
				public ObservableValue<String> call(TableColumn.CellDataFeatures<Documento, String> tablaVerDetalleStringCellDataFeatures) {
					return new SimpleStringProperty(Integer.toString(tablaVerDetalleStringCellDataFeatures.getValue().getParcela()));
				}
			});
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}

	private void addColumnHojaCampo() {
		try {
			hojacampo = new TableColumn<Documento, String>("Hoja de campo");
			hojacampo.setMinWidth(140);
			hojacampo.setPrefWidth(140);
			hojacampo.setId("Hojadecampo");
			hojacampo.setSortable(true);
			hojacampo.setEditable(true);
			hojacampo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Documento, String>, ObservableValue<String>>() {
				public ObservableValue<String> call(TableColumn.CellDataFeatures<Documento, String> tablaVerDetalleStringCellDataFeatures) {
					return new SimpleStringProperty(Integer.toString(tablaVerDetalleStringCellDataFeatures.getValue().getHojaCampoTC()));
				}
			});

		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}

	/**
	 * `plan` and `hojaCampo` are parsed to integers, so "15" becomes 15. Non-numeric text throws,
	 * is logged, and leaves the table empty, because the list was already cleared.
	 */
	public void loadTablaDocumento(TablaVerDetalle tablaVerDetalle) {
		try {
			oListDocumentos.clear();
			importacionService.listadoTodosDocumentos (tablaVerDetalle.getNombreZip(),
					Integer.parseInt(tablaVerDetalle.getPlan()),
					tablaVerDetalle.getReferencia(),
					Integer.parseInt(tablaVerDetalle.getHojaCampo())).forEach(documento -> {
						// Copies each result into a new `Documento`, with a null zip name or
						// reference replaced by an empty string.
						oListDocumentos.add(new Documento(Utils.stringNullCheckWithDefaultValue(documento.getNombreZip(), ""),
								documento.getHoja(),
								documento.getParcela(),
								documento.getHojaCampo(),
								Utils.stringNullCheckWithDefaultValue(documento.getReferencia(), ""),
								documento.getHojaCampoTC(),
								documento.getPlan()));
					});
			tablaDocumentos.setItems(oListDocumentos);
			// Turns editing on after `initTablaDocumento` had turned it off.
			tablaDocumentos.setEditable(true);
			tablaDocumentos.setLayoutX(0);
			tablaDocumentos.setLayoutY(0);
			tablaDocumentos.setPrefHeight(530);
			tablaDocumentos.setPrefWidth(570);
			tablaDocumentos.setStyle(
					"-fx-border-width: 0px; -fx-border-radius: 6px; -fx-border-color: transparent;-fx-border-insets: 0;");
			// The columns are attached only here, after the items are bound.
			tablaDocumentos.getColumns().addAll(hoja, parcela ,hojacampo);
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	@FXML
	public void cancelarVerDocumentos() {
		try {
			importacionAppInstance.hidePopupDocumentos();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: the parent is stored, then the columns are built, then rows are loaded into
	 * them.
	 */
	public void init(ImportacionAppController importacionAppInstance, TablaVerDetalle tablaVerDetalle) {
		this.importacionAppInstance = importacionAppInstance;
		initTablaDocumento();
		loadTablaDocumento(tablaVerDetalle);
	}
}
