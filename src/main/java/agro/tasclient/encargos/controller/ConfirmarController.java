/*
 * Backs the confirmation, download and result popups of the encargos screen. Each init overload
 * fills the labels or checkboxes of one popup kind, and the handlers either hide the popup through
 * EncargosController or start the requested work. Accept and reject close the TransactionManager
 * transaction, then pass MainApp.taskProgressBar a Task that calls back into EncargosController. A
 * download first checks already-downloaded encargos and field-sheet states and asks the user
 * through an alert. Only then does it save the checkbox choices as "S"/"N" and tell
 * EncargosController to start.
 */
package agro.tasclient.encargos.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.encargos.model.Encargo;
import agro.tasclient.encargos.model.Parcelas;
import agro.tasclient.encargos.service.EncargosService;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.Incidencia;
import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.ResponseDescargaDocumentos;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.StringJoiner;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.AnchorPane;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ConfirmarController {

	private Logger LOGGER = Logger.getLogger(ConfirmarController.class);

	private EncargosController encargosController;
	@FXML
	private String idMotivoCancelar = "";
	private Encargo rowSelected = null;

	@FXML
	private Label lblEncargoSeleccionado = new Label();
	@FXML
	private Label lblEncargosSeleccionados = new Label();
	@FXML
	public Label descargaSeleccion;
	@FXML
	private CheckBox excel = new CheckBox();
	@FXML
	private CheckBox poliza = new CheckBox();
	@FXML
	private CheckBox infoCinco = new CheckBox();
	@FXML
	private CheckBox tasacAnt = new CheckBox();
	@FXML
	private CheckBox siniestros = new CheckBox();
	@FXML
	public CheckBox frutales = new CheckBox();

	@FXML
	private Label lblObservacionesRechazo;
	@FXML
	private Label lblAvisoSobreescribirActa;

	@FXML
	private Label lblObservacionesCancelar = new Label();
	private EncargosService encargosService;

	@FXML
	private Label labelDocumentosDescargados;
	@FXML
	private Label labelIncidencias;
	@FXML
	private AnchorPane panelTablaIncidencias;
	@FXML
	private TableView tablaIncidencias = new TableView();
	/**
	 * Holds the codes of encargos already downloaded, joined by ", ", and is set by the caller
	 * before showDescargandoEncargo. Null or blank means there are none, and every check is
	 * skipped.
	 */
	private StringJoiner encargosYaDescargados;
	/**
	 * Counts the selected sheets dropped for being in a blocking state.
	 * comprobarEncargosYaDescargados resets it to 0 on each run, so a value given through the
	 * setter does not survive that check.
	 */
	private Integer parcelasModificadas;

	private MainApp mainApp;

	public void setEncargosYaDescargados(StringJoiner encargosYaDescargados) {
		this.encargosYaDescargados = encargosYaDescargados;
	}

	public void setParcelasModificadas(Integer parcelasModificadas) {
		this.parcelasModificadas = parcelasModificadas;
	}

	@FXML
	private void initialize() {
	}

	/**
	 * Single-row popup: keeps the row so aceptarEncargo or rechazarEncargo can pass it on. It also
	 * keeps mainApp, which those actions need to start the progress task.
	 */
	public void init(EncargosController controller, Encargo row, MainApp mainApp) {
		// Guardar el controller
		this.encargosController = controller;

		// Guardar fila seleccionada
		this.rowSelected = row;
		this.mainApp = mainApp;

		// Mostrar informacion de la fila seleccionada por pantalla
		String infoRow = this.rowSelected.getEncargo();
		lblEncargoSeleccionado.setText(infoRow);
	}

	/**
	 * Works like the overload above, but leaves mainApp as it was, so a task-starting action must
	 * get it from setMainApp or another init. The aceptado flag is not read.
	 */
	public void init(EncargosController controller, Encargo row, boolean aceptado) {
		// Guardar el controller
		this.encargosController = controller;

		// Guardar fila seleccionada
		this.rowSelected = row;

		// Mostrar informacion de la fila seleccionada por pantalla
		String infoRow = this.rowSelected.getEncargo();
		lblEncargoSeleccionado.setText(infoRow);
	}

	/**
	 * Multi-row popup: shows every code followed by "; ", so rows E1 and E2 give "E1; E2; ".
	 * rowSelected is not set on this path.
	 */
	public void init(EncargosController controller, ArrayList<Encargo> rows, MainApp mainApp) {
		// Guardar el controller
		this.encargosController = controller;

		// Guardar fila seleccionada
		String infoRows = "";
		for (int i = 0; i < rows.size(); i++) {
			infoRows += rows.get(i).getEncargo() + "; ";
		}

		// Mostrar informacion de la fila seleccionada por pantalla
		this.lblEncargoSeleccionado.setText(infoRows);
		this.mainApp = mainApp;
	}

	/**
	 * Loads the saved download preferences: each box is ticked only when the service returns
	 * exactly "S" for its key, and poliza is always ticked. The keys match those written back in
	 * showDescargandoEncargo, except that poliza is saved under 10 but not read here.
	 */
	public void init(EncargosController controller, boolean aceptar) {
		// Guardar el controller
		this.encargosController = controller;
		this.encargosService = new EncargosService();
		this.excel.setSelected("S".equals(encargosService.obtenerInfoADescargar(14)) ? true : false);
		this.poliza.setSelected(true);
		this.infoCinco.setSelected("S".equals(encargosService.obtenerInfoADescargar(13)) ? true : false);
		this.tasacAnt.setSelected("S".equals(encargosService.obtenerInfoADescargar(12)) ? true : false);
		this.siniestros.setSelected("S".equals(encargosService.obtenerInfoADescargar(11)) ? true : false);
		this.frutales.setSelected("S".equals(encargosService.obtenerInfoADescargar(15)) ? true : false);
	}

	/**
	 * Result popup for a download. It reuses the checkbox init, then hides the incidence table,
	 * which only construirTablaIncidencias shows again. A missing or empty parcel list reads "No
	 * se han descargado parcelas", and 3 details read "3 parcela/s descargada/s".
	 */
	public void init(EncargosController controller, ResponseDescargaDocumentos response, boolean multiple) {
		this.init(controller, multiple);
		this.panelTablaIncidencias.setVisible(false);
		this.panelTablaIncidencias.setDisable(true);
		this.tablaIncidencias.setVisible(false);
		this.tablaIncidencias.setDisable(true);
		if (response.getDocumentosDescargados() == null
				|| response.getDocumentosDescargados().getListaDetallesParcela() == null
				|| response.getDocumentosDescargados().getListaDetallesParcela().size() == 0) {
			this.labelDocumentosDescargados.setText("No se han descargado parcelas");
		} else {
			this.labelDocumentosDescargados
			.setText(response.getDocumentosDescargados().getListaDetallesParcela().size() + " parcela/s descargada/s");
		}

		if (response.getIncidencias() == null || response.getIncidencias().getIncidencia().size() == 0) {
			this.labelIncidencias.setText("No se han producido incidencias");
		} else {
			this.labelIncidencias.setText("Se han producido incidencias");
			construirTablaIncidencias(response.getIncidencias().getIncidencia());
		}
	}

	private void construirTablaIncidencias(List<Incidencia> errores) {
		this.panelTablaIncidencias.setVisible(true);
		this.panelTablaIncidencias.setDisable(false);
		this.tablaIncidencias.setVisible(true);
		this.tablaIncidencias.setDisable(false);

		// Parcela
		TableColumn columnaParcela = new TableColumn("Parcela");
		columnaParcela.setMinWidth(350);
		columnaParcela.setPrefWidth(350);
		columnaParcela.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Incidencia, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<Incidencia, String> p) {
				return new SimpleStringProperty((p.getValue()).getDetalleParcela().getZonaEncargo().toString() + "/"
						+ (p.getValue()).getDetalleParcela().getAnioEncargo().toString() + "/"
						+ (p.getValue()).getDetalleParcela().getNumeroEncargo().toString() + "/"
						+ (p.getValue()).getDetalleParcela().getPlan().toString() + "/"
						+ (p.getValue()).getDetalleParcela().getLinea().toString() + "/"
						+ (p.getValue()).getDetalleParcela().getReferencia() + "/"
						+ (p.getValue()).getDetalleParcela().getHoja().toString() + "/"
						+ (p.getValue()).getDetalleParcela().getParcela().toString());
			}
		});

		// Incidencia
		TableColumn columnaIncidencia = new TableColumn("Incidencia");
		columnaIncidencia.setMinWidth(500);
		columnaIncidencia.setPrefWidth(500);
		columnaIncidencia.setCellValueFactory(new PropertyValueFactory<Incidencia, String>("descriptivo"));

		// Columns are appended to whatever the table already holds, so this expects a table with
		// no columns yet.
		this.tablaIncidencias.getColumns().addAll(columnaParcela, columnaIncidencia);
		// Add the table data to the table.
		for (int i = 0; i < errores.size(); i++) {
			this.tablaIncidencias.getItems().add(errores.get(i));
		}
		this.tablaIncidencias.setTableMenuButtonVisible(false);
		this.tablaIncidencias.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
		this.tablaIncidencias.getStyleClass().add("noheader");
		this.tablaIncidencias.getStyleClass().add("table-row-cell");
	}

	@FXML
	public void closePopup() {
		this.encargosController.closePopup();
	}

	@FXML
	public void closePopupConfirmarAceptarEncargo() {
		this.encargosController.hidePopupConfirmarAceptarEncargo();
	}

	@FXML
	public void closePopupConfirmarRechazarEncargo() {
		this.encargosController.hidePopupConfirmarRechazarEncargo();
	}

	@FXML
	public void closePopupConfirmarDescargarEncargo() {
		this.encargosController.hidePopupConfirmarDescargarEncargo();
	}

	@FXML
	public void closePopupConfirmarCancelarEncargo() {
		this.encargosController.hidePopupConfirmarCancelarEncargo();
	}

	/**
	 * Passes "" to the hide call, whereas confirming passes "ACEPTAR".
	 */
	@FXML
	public void closePopupAceptarMultipleEncargo() {
		this.encargosController.hidePopupAceptarMultipleEncargo("");
	}

	@FXML
	public void closePopupRechazarMultipleEncargo() {
		this.encargosController.hidePopupRechazarMultipleEncargo("");
	}

	/**
	 * Empties the controller's selected-download list before hiding, so a later download popup
	 * starts with no selection.
	 */
	@FXML
	public void closePopupDescargarEncargo() {
		this.encargosController.setoListDescargasSeleccionadas(new ArrayList<Parcelas>());
		this.encargosController.hidePopupDescargarEncargo();
	}

	@FXML
	public void closePopupDescargandoEncargo() {
		this.encargosController.hidePopupDescargandoEncargo();
	}

	/**
	 * Nothing is saved or started unless the check agrees. Each box is then stored as "S" or "N"
	 * under its key, and the next init(controller, boolean) reads those choices back.
	 */
	@FXML
	public void showDescargandoEncargo() {
		if (comprobarEncargosYaDescargados()) {
			encargosService = new EncargosService();
			encargosService.modificarInfoADescargar(14, excel.isSelected() ? "S" : "N");
			encargosService.modificarInfoADescargar(10, poliza.isSelected() ? "S" : "N");
			encargosService.modificarInfoADescargar(13, infoCinco.isSelected() ? "S" : "N");
			encargosService.modificarInfoADescargar(12, tasacAnt.isSelected() ? "S" : "N");
			encargosService.modificarInfoADescargar(11, siniestros.isSelected() ? "S" : "N");
			encargosService.modificarInfoADescargar(15, frutales.isSelected() ? "S" : "N");

			this.encargosController.showDescargandoEncargo();
		}
	}

	/**
	 * Returns true to go on with the download. With no already-downloaded codes it returns true at
	 * once and skips the sheet-state check. Otherwise it removes selected sheets in the listed
	 * states from the list got from the controller and counts them. It then shows either a warning
	 * grid or an overwrite question, and only OK with sobreescribir still true returns true.
	 */
	private boolean comprobarEncargosYaDescargados() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "comprobarEncargosYaDescargados()");
		Optional<ButtonType> result = null;
		boolean sobreescribir = true;
		if (encargosYaDescargados != null && StringUtils.isNotBlank(encargosYaDescargados.toString())) {
			StringJoiner joinerEncargosYaDescargados = new StringJoiner(", ", "", "");
			// Drops repeats by adding a code only when it is not already one of the codes
			// joined so far. Example: "E1, E2, E1" becomes "E1, E2", so tamano is 2 and the
			// question reads "¿Deseas sobreescribir los 2 encargos?".
			for (int k = 0; k < encargosYaDescargados.toString().split(", ").length; k++) {
				if (!(", " + joinerEncargosYaDescargados.toString() + ", ").contains(", " + encargosYaDescargados.toString().split(", ")[k].toString() + ", ")) {
					joinerEncargosYaDescargados.add(encargosYaDescargados.toString().split(", ")[k].toString());
				}
			}

			// TITULO
			Integer tamano = joinerEncargosYaDescargados.toString().split(", ").length;
			String titulo = (tamano == 1) ? "ENCARGO YA DESCARGADO" : "ENCARGOS YA DESCARGADOS";
			String preguntaMensaje = (tamano == 1) ? "¿Deseas sobreescribir el encargo?"
					: "¿Deseas sobreescribir los ".concat(Utils.integerToString(tamano).concat(" encargos?"));
			String mensaje = (tamano == 1) ? "El encargo que se sobreescribirá es " : "Los encargos que se sobreescribirán son ";

			// VALIDAR ESTADO HOJAS DE CAMPO
			ArrayList<Parcelas> listaDescargasSeleccionadas = this.encargosController.getoListDescargasSeleccionadas();
			Integer primero = 0;
			this.parcelasModificadas = 0;
			// j is stepped back after each removal so the element shifted into position j is still
			// checked. Without this, the second of two adjacent blocked sheets would stay in the
			// list.
			for (int j = 0; j < listaDescargasSeleccionadas.size(); j++) {
				Integer estadoParcela = this.encargosController.comprobarEstadoHojaCampo(listaDescargasSeleccionadas.get(j).getPlan(),
						listaDescargasSeleccionadas.get(j).getReferencia(), listaDescargasSeleccionadas.get(j).getNif(),
						listaDescargasSeleccionadas.get(j).getHojaCampo());

				// SI ESTADO: Pendiente de firma, Pendiente resumen, Bloqueada,
				// Lista, Conjunta O Figura de tasacion
				if (estadoParcela != null && (estadoParcela.equals(2) || estadoParcela.equals(3) || estadoParcela.equals(4)
						|| estadoParcela.equals(6) || estadoParcela.equals(5) || estadoParcela.equals(9))) {
					this.parcelasModificadas++;
					listaDescargasSeleccionadas.remove(j);
					j--;
				}
			}
			Alert.AlertType alert = Alert.AlertType.CONFIRMATION;

			// An empty list after filtering forces parcelasModificadas to 1, so the error branch
			// runs even when nothing was removed.
			if (listaDescargasSeleccionadas == null || listaDescargasSeleccionadas.size() == 0) {
				this.parcelasModificadas = 1;
			}
			// If some sheets were dropped but others remain, a confirmation grid is shown and OK
			// still goes on with the rest. If none remain, the alert becomes ERROR and
			// sobreescribir is false, so even OK returns false.
			if (this.parcelasModificadas > 0) { // hay hojas que no se pueden descargar
				String mensajeParcelas = "No es posible descargar todas las parcelas seleccionadas.";
				if (listaDescargasSeleccionadas == null || listaDescargasSeleccionadas.size() == 0) {
					alert = Alert.AlertType.ERROR;
					mensajeParcelas = "No es posible descargar ninguna de las parcelas seleccionadas.";
					sobreescribir = false;
				}

				String[] textoMostrar = { mensajeParcelas, "Se ha seleccionado hojas que no se pueden descargar, están en estado:",
						"Pdte. firma, Pdte. resumen, lista, bloqueada o en conjunta." };
				String[] estilos = { "textoTam16", "textoTam16, textoNegrita, textoColorRojo", "textoTam16, textoNegrita, textoColorRojo" };

				result = AlertUtils.generarVentanaEmergenteContenido(alert, titulo, "",
						ComponentUtils.generarGrid(textoMostrar, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(),
								estilos, new Insets(20, 100, 10, 10)), true, null,
						this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
			} else {
				// Only this branch lists the deduplicated codes in the message; the grid branch
				// does not show them.
				mensaje = mensaje.concat(joinerEncargosYaDescargados.toString());
				result = AlertUtils.generarVentanaEmergente(Alert.AlertType.CONFIRMATION, titulo, preguntaMensaje, mensaje, true, null,
						this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
			}

			// A null result or any button other than OK counts as cancel.
			if (result != null) {
				if (ButtonType.OK == result.get() && sobreescribir) {
					// Sobreescribir
					return true;
				} else if (ButtonType.CANCEL == result.get()) {
					// Cancelar
					return false;
				} else {
					// Cancelar
					return false;
				}
			} else {
				// Cancelar
				return false;
			}

		} else {
			return true;
		}
	}

	/**
	 * Splits the string on the separator and rejoins the parts with newlines. The first line holds
	 * one part and later lines up to four, because a line is flushed at i = 0, 4, 8… and at the
	 * last part. For example, "A, B, C, D, E, F" with ", " gives "A", "B, C, D, E", "F". A blank
	 * input gives "".
	 */
	private String formatearEncargos(String cadena, String separador) {
		StringJoiner cadenaFormateada = new StringJoiner("\n");
		if (StringUtils.isNotBlank(cadena)) {
			String cadenaSplit[] = cadena.split(separador);
			StringJoiner lineaEncargos = new StringJoiner(separador);
			for (int i = 0; i < cadenaSplit.length; i++) {
				lineaEncargos.add(cadenaSplit[i]);
				if (((i % 4) == 0) || ((i + 1) == cadenaSplit.length)) {
					cadenaFormateada.add(lineaEncargos.toString());
					lineaEncargos = new StringJoiner(separador);
				}
			}
		}
		return cadenaFormateada.toString();
	}

	@FXML
	public void closePopupCancelarAceptarEncargo() {
		this.encargosController.hidePopupCancelarAceptarEncargo();
	}

	@FXML
	public void closePopupCancelarRechazarEncargo() {
		this.encargosController.hidePopupCancelarRechazarEncargo();
	}

	@FXML
	public void closePopupCancelarAceptarMultipleEncargo() {
		this.encargosController.hidePopupCancelarAceptarMultipleEncargo();
	}

	@FXML
	public void closePopupCancelarRechazarMultipleEncargo() {
		this.encargosController.hidePopupCancelarRechazarMultipleEncargo();
	}

	/**
	 * Hides the confirmation, closes the current transaction and hands a Task to
	 * mainApp.taskProgressBar. The Task waits one second, accepts rowSelected through the
	 * controller and closes the transaction again. mainApp must be set beforehand.
	 */
	@FXML
	public void aceptarEncargo() {
		this.closePopupConfirmarAceptarEncargo();
		TransactionManager.INSTANCE.close();
		Task<Void> tarea = new Task<Void>() {
			@Override
			protected Void call() throws Exception {
				Thread.sleep(1000);
				ConfirmarController.this.encargosController.aceptarEncargo(rowSelected);
				TransactionManager.INSTANCE.close();
				return null;
			}
		};
		this.mainApp.taskProgressBar(tarea);
	}

	/**
	 * Multi-row version: hides with "ACEPTAR", then runs the controller's multi-accept in the same
	 * Task pattern. The controller, not this class, decides which encargos are accepted.
	 */
	@FXML
	public void aceptarMultipleEncargo() {
		this.encargosController.hidePopupAceptarMultipleEncargo("ACEPTAR");
		TransactionManager.INSTANCE.close();
		Task<Void> tarea = new Task<Void>() {
			@Override
			protected Void call() throws Exception {
				Thread.sleep(1000);
				ConfirmarController.this.encargosController.aceptarMultipleEncargo();
				TransactionManager.INSTANCE.close();
				return null;
			}
		};
		this.mainApp.taskProgressBar(tarea);
	}

	/**
	 * Same pattern as aceptarEncargo, but rejects rowSelected.
	 */
	@FXML
	public void rechazarEncargo() {
		this.closePopupConfirmarRechazarEncargo();

		TransactionManager.INSTANCE.close();
		Task<Void> tarea = new Task<Void>() {
			@Override
			protected Void call() throws Exception {
				Thread.sleep(1000);
				ConfirmarController.this.encargosController.rechazarEncargo(rowSelected);
				TransactionManager.INSTANCE.close();
				return null;
			}
		};
		this.mainApp.taskProgressBar(tarea);
	}

	/**
	 * Same pattern as aceptarMultipleEncargo, hiding with "ACEPTAR" before the controller's
	 * multi-reject.
	 */
	@FXML
	public void rechazarMultipleEncargo() {
		this.encargosController.hidePopupRechazarMultipleEncargo("ACEPTAR");
		TransactionManager.INSTANCE.close();
		Task<Void> tarea = new Task<Void>() {
			@Override
			protected Void call() throws Exception {
				Thread.sleep(1000);
				ConfirmarController.this.encargosController.rechazarMultipleEncargo();
				TransactionManager.INSTANCE.close();
				return null;
			}
		};
		this.mainApp.taskProgressBar(tarea);
	}

	@FXML
	public void cancelarEncargo() {
		// Realizar validación
		if (validarCancelar()) {
		}
	}

	private boolean validarCancelar() {
		return true;
	}

	@FXML
	public void descargarEncargo() {

	}

	public void initMotivosCancelar() {
	}

	/**
	 * Unticks every optional document box and leaves poliza as it is.
	 */
	@FXML
	public void deseleccionar() {
		this.excel.setSelected(false);
		this.infoCinco.setSelected(false);
		this.tasacAnt.setSelected(false);
		this.siniestros.setSelected(false);
		this.frutales.setSelected(false);
	}

	public EncargosService getEncargosService() {
		return encargosService;
	}

	public void setEncargosService(EncargosService encargosService) {
		this.encargosService = encargosService;
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

}
