/*
 * Fills the popup that reports the result of a send. It counts documents in state "C" as sent and
 * turns each document in state "R" into an ErrorEnvio that holds a label and its joined error
 * messages. Those labels are listed in a combo, and the selected one's errors are shown as a
 * single-row table. init must be called after the FXML fields are injected: it hides the incidence
 * controls first, and construirTablaIncidencias shows them only when there are rejections. Closing
 * is handed to the EntornoController given to init.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.entorno.model.ErrorEnvio;

import com.jfoenix.controls.JFXComboBox;

import es.agroseguro.tablet2020.comunicacion.responseenvio.DocumentosRP;
import es.agroseguro.tablet2020.comunicacion.responseenvio.IdDocumentoRP;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.AnchorPane;

public class EnvioCompletoController {

	private EntornoController entornoController;

	@FXML
	private Label labelEnviosCompletados;

	@FXML
	private Label labelIncidencias;

	@FXML
	private AnchorPane panelTablaIncidencias;

	@FXML
	private Label labelParcelasErrores;

	@FXML
	private JFXComboBox<String> comboParcelasErrores;
	
	@FXML
	private TableView tablaIncidencias;

	
	public EnvioCompletoController() {
		tablaIncidencias = new TableView();
	}

	@FXML
	private void initialize() {

	}

	public void init(EntornoController entornoController, DocumentosRP respuesta) {
		
		this.entornoController = entornoController;
		
		// Every incidence control starts hidden and disabled, so a result with no rejections shows
		// only the two labels.
		panelTablaIncidencias.setVisible(false);
		panelTablaIncidencias.setDisable(true);
		tablaIncidencias.setVisible(false);
		tablaIncidencias.setDisable(true);
		labelParcelasErrores.setVisible(false);
		labelParcelasErrores.setDisable(true);
		comboParcelasErrores.setVisible(false);
		comboParcelasErrores.setDisable(true);
		comboParcelasErrores.getSelectionModel().clearSelection();
		
		
		// Example: states C, C and R give 2 documents sent and one incidence.
		int parcelasEnviadas = 0;
		
		if (respuesta != null) {
			for (int i = 0; i < respuesta.getLista().size(); i++) {
				// "C": documento enviado correctamente
				if ("C".equals(respuesta.getLista().get(i).getEstado()))
					parcelasEnviadas++;
			}
			
		}
		
		labelEnviosCompletados.setText(parcelasEnviadas + " documento/s enviado/s");
		// transformarDocumentoRP returns null for a missing or empty list and an empty list when
		// nothing was rejected; both cases lead to the no-incidences text.
		List<ErrorEnvio> listadoDocumentos = transformarDocumentoRP(respuesta != null ? respuesta.getLista() : null);
		if (listadoDocumentos != null && !listadoDocumentos.isEmpty()) {
			
			labelIncidencias.setText("Se han producido incidencias");
			cargarComboParcelas(listadoDocumentos);
			// cargarComboParcelas has already selected the first label, so the table opens on the
			// first rejected document.
			construirTablaIncidencias(
					obtenerErrorEnvioSeleccionado(listadoDocumentos, comboParcelasErrores.getValue()));
		} else {
			labelIncidencias.setText("No se han producido incidencias");
		}

		// Rebuilds the table on each selection change. A cleared selection becomes an empty
		// string, which matches no label, so the lookup never calls equals on null.
		comboParcelasErrores.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> selected, String oldItem, String newItem) {
				String seleccion=newItem==null?"":newItem;
				construirTablaIncidencias(obtenerErrorEnvioSeleccionado(listadoDocumentos, seleccion));
			}
		});

	}

	/**
	 * Linear search for the first entry whose label equals the selection; returns null when none
	 * matches.
	 */
	private ErrorEnvio obtenerErrorEnvioSeleccionado(List<ErrorEnvio> listadoDocumentos, String seleccionado) {
		
		for (int i=0; i<listadoDocumentos.size(); i++) {
			if (seleccionado.equals(listadoDocumentos.get(i).getParcela())) {
				return listadoDocumentos.get(i);
			}
		}
		
		return null;
		
	}

	/**
	 * Items are appended to whatever the combo already holds, and selectFirst makes the first
	 * label the combo's value.
	 */
	private void cargarComboParcelas(List<ErrorEnvio> listadoDocumentos) {
		comboParcelasErrores.setVisible(true);
		comboParcelasErrores.setDisable(false);
		for (int i = 0; i < listadoDocumentos.size(); i++) {
			comboParcelasErrores.getItems().add(listadoDocumentos.get(i).getParcela());
		}
		comboParcelasErrores.getSelectionModel().selectFirst();
	}

	/**
	 * Only rejected ("R") documents become entries; the others are skipped.
	 */
	private List<ErrorEnvio> transformarDocumentoRP(List<IdDocumentoRP> listadoDocumentosRP) {

		List<ErrorEnvio> listadoErrores = new ArrayList<ErrorEnvio>();

		if (listadoDocumentosRP == null || listadoDocumentosRP.isEmpty())
			return null;

		for (int i = 0; i < listadoDocumentosRP.size(); i++) {
			// "R": documento rechazado
			if ("R".equals(listadoDocumentosRP.get(i).getEstado())) {

				ErrorEnvio errorEnvio = new ErrorEnvio();
				
				// The label is plan-referencia-hojaCampo followed by " (Rechazada)"; for example,
				// plan P, reference R and sheet H give "P-R-H (Rechazada)". This text is also the
				// combo item and the lookup key.
				errorEnvio.setParcela(listadoDocumentosRP.get(i).getPlan() + "-" + listadoDocumentosRP.get(i).getReferencia() + "-"
						+ listadoDocumentosRP.get(i).getHojaCampo() + " (Rechazada)");
				errorEnvio.setError("");
				
				// Messages are joined with a newline between them but none after the last, so
				// messages A and B give "A\nB".
				for (int j=0; j<listadoDocumentosRP.get(i).getErrores().getError().size(); j++) {
					errorEnvio.setError(errorEnvio.getError()+listadoDocumentosRP.get(i).getErrores().getError().get(j).getMensaje());
					if(j<listadoDocumentosRP.get(i).getErrores().getError().size()-1) {
						errorEnvio.setError(errorEnvio.getError()+"\n");
					}
				}
				
				listadoErrores.add(errorEnvio);

			}

		}

		return listadoErrores;

	}

	private void construirTablaIncidencias(ErrorEnvio errorEnvio) {
		panelTablaIncidencias.setVisible(true);
		panelTablaIncidencias.setDisable(false);
		tablaIncidencias.setVisible(true);
		tablaIncidencias.setDisable(false);
		labelParcelasErrores.setVisible(true);
		labelParcelasErrores.setDisable(false);

		// The single "Errores" column is recreated on each call and set with setAll, which
		// replaces any earlier column; PropertyValueFactory reads the ErrorEnvio error property.
		TableColumn column = new TableColumn("Errores");
		column.setMinWidth(1500);
		column.setPrefWidth(1500);
		column.setCellValueFactory(new PropertyValueFactory("error"));

		tablaIncidencias.getColumns().setAll(column);
		// The table holds exactly one row, the selected entry.
		tablaIncidencias.getItems().clear();
		tablaIncidencias.getItems().add(errorEnvio);
		tablaIncidencias.setTableMenuButtonVisible(false);
		tablaIncidencias.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
		tablaIncidencias.getStyleClass().add("noheader");
		tablaIncidencias.getStyleClass().add("table-row-cell");

	}

	@FXML
	public void closePopupEnviosCompletados() {
		entornoController.hidePopupEnvioIncidencias();
	}

}
