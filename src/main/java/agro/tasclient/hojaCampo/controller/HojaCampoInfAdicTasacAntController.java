package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.conjunta.controller.HojaCampoDialogController;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.TasacionAnterior;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;
import java.util.function.Function;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.apache.log4j.Logger;

/**
 * Controlador de las tasaciones anteriores de una hoja de campo (información adicional)
 *
 */
public class HojaCampoInfAdicTasacAntController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoInfAdicTasacAntController.class);

	/**
	 * init lo fija desde la hoja de campo, initTasacionConjunta desde el diálogo de la TC;
	 * cerrarTasacionesAnteriores usa el que haya.
	 */
	private HojaCampoController hojaCampoControllerInstance;
	private HojaCampoDialogController hojaCampoDialogControllerInstance;

	@FXML
	private TableView<TasacionAnterior> tablaInfAdicTasacAnt;

	/**
	 * Inicialización de la pestaña: una fila por tasación anterior de la hoja de campo.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		tablaInfAdicTasacAnt.setEditable(false);
		tablaInfAdicTasacAnt.getStyleClass().add("tablaSinContenido");
		tablaInfAdicTasacAnt.setPlaceholder(new Label("No hay tasaciones anteriores asociadas a esta hoja de campo"));
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		addColumn("HOJA CAMPO", t -> Utils.nullCheck(t.getHojaCampo()));
		addColumn("FECHA TASACIÓN", t -> t.getFechaTasacion() == null ? "" : sdf.format(t.getFechaTasacion()));
		addColumn("TIPO CAPITAL", t -> Utils.nullCheck(t.getTipoCapital()));
		// Tipo de visita 1 inmediata, 2 definitiva.
		addColumn("TIPO VISITA", t -> Integer.valueOf(1).equals(t.getTipoVisita()) ? "INMEDIATA"
				: Integer.valueOf(2).equals(t.getTipoVisita()) ? "DEFINITIVA" : "");
		if (MainApp.tasacionHC.getTasacionesanteriores() != null) {
			tablaInfAdicTasacAnt.setItems(FXCollections.observableArrayList(MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior()));
		}
	}

	private void addColumn(String titulo, Function<TasacionAnterior, String> valor) {
		TableColumn<TasacionAnterior, String> columna = new TableColumn<>(titulo);
		columna.setSortable(true);
		columna.setEditable(false);
		columna.setCellValueFactory(param -> new SimpleStringProperty(valor.apply(param.getValue())));
		tablaInfAdicTasacAnt.getColumns().add(columna);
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
	 * Cerrar la pestaña de tasaciones anteriores
	 */
	@FXML
	public void cerrarTasacionesAnteriores() {
		if (this.hojaCampoControllerInstance != null) {
			this.hojaCampoControllerInstance.cerrarTasacionesAnteriores();
		} else if (this.hojaCampoDialogControllerInstance != null) {
			this.hojaCampoDialogControllerInstance.cerrarTasacionesAnteriores();
		}
	}
}
