package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.conjunta.controller.HojaCampoDialogController;
import agro.tasclient.hojaCampo.model.TablaInfAdicIncidencias;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.function.Function;

import javafx.beans.property.SimpleStringProperty;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.apache.log4j.Logger;

/**
 * Controlador de las incidencias de los siniestros de una hoja de campo (información adicional).
 * Muestra MainApp.oListInfAdicIncidencias, que rellena quien abre la ventana.
 */
public class HojaCampoInfAdicIncidenciasController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoInfAdicIncidenciasController.class);

	/**
	 * init lo fija desde la hoja de campo, initTasacionConjunta desde el diálogo de la TC;
	 * cerrarIncidencias usa el que haya.
	 */
	private HojaCampoController hojaCampoControllerInstance;
	private HojaCampoDialogController hojaCampoDialogControllerInstance;

	@FXML
	private TableView<TablaInfAdicIncidencias> tablaInfAdicIncidencias;

	/**
	 * Inicialización de la pestaña. La columna de hoja de campo solo en la tasación conjunta.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		tablaInfAdicIncidencias.setEditable(false);
		tablaInfAdicIncidencias.getStyleClass().add("tablaSinContenido");
		tablaInfAdicIncidencias.setPlaceholder(new Label("No hay incidencias asociadas a esta hoja de campo"));
		if (MainApp.tipologia == 2) {
			addColumn("HOJA CAMPO", TablaInfAdicIncidencias::getHojaCampo);
		}
		addColumn("SERIE", TablaInfAdicIncidencias::getSerie);
		addColumn("SINIESTRO", TablaInfAdicIncidencias::getSiniestro);
		addColumn("CÓDIGO", TablaInfAdicIncidencias::getCodigo);
		addColumn("DESCRIPTIVO", TablaInfAdicIncidencias::getDescriptivo);
		tablaInfAdicIncidencias.setItems(MainApp.oListInfAdicIncidencias);
	}

	private void addColumn(String titulo, Function<TablaInfAdicIncidencias, String> valor) {
		TableColumn<TablaInfAdicIncidencias, String> columna = new TableColumn<>(titulo);
		columna.setSortable(true);
		columna.setEditable(false);
		columna.setCellValueFactory(param -> new SimpleStringProperty(valor.apply(param.getValue())));
		tablaInfAdicIncidencias.getColumns().add(columna);
	}

	/**
	 * Inicialización de la hoja de campo
	 */
	public void init(HojaCampoController hojaCampoController) {
		this.hojaCampoControllerInstance = hojaCampoController;
	}

	/**
	 * Inicialización de la hoja de campo para la tasación conjunta
	 */
	public void initTasacionConjunta(HojaCampoDialogController hojaCampoDialogController) {
		this.hojaCampoDialogControllerInstance = hojaCampoDialogController;
	}

	/**
	 * Cerrar la pestaña de incidencias
	 */
	@FXML
	public void cerrarIncidencias() {
		if (this.hojaCampoControllerInstance != null) {
			this.hojaCampoControllerInstance.cerrarIncidencias();
		} else if (this.hojaCampoDialogControllerInstance != null) {
			this.hojaCampoDialogControllerInstance.cerrarIncidencias();
		}
	}
}
