/*
 * Shows a warning button on Entorno table rows whose REVISARTASADO is "S". When the button is
 * pressed, it asks EntornoService for the parcel's state and expert and shows the result in a
 * warning window. updateItem decides visibility from the row's data. The action handler reads the
 * row's PLAN, REFERENCIA_POLIZA and HOJA_CAMPO and builds the message. The image view and the
 * handler exist only after the table-taking constructor runs.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.utils.AlertUtils;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.apache.log4j.Logger;

/*
 * Clase auxiliar que utilizaremos para añadir un boton en una celda de una tabla.
 */

public class ButtonMensajeTasadoCell extends TableCell<Entorno, String> {

	private Logger LOGGER = Logger.getLogger(ButtonMensajeTasadoCell.class);

	/**
	 * The cell reuses this button across rows, and updateItem switches its visible and disabled
	 * state as well as the graphic.
	 */
	final Button cellButton = new Button("");

	ImageView imageview;

	private EntornoController controller;

	public EntornoController getController() {
		return controller;
	}

	public void setController(EntornoController controller) {
		this.controller = controller;
	}

	public ButtonMensajeTasadoCell() {

	}

	@Override
	protected void updateItem(String t, boolean empty) {
		super.updateItem(t, empty);

		// Cleared first so that a recycled cell which becomes empty drops the previous row's
		// button.
		setGraphic(null);
		if (!empty && getTableRow() != null) {
			int index = getTableRow().getIndex();
			Entorno entorno = getTableView().getItems().get(index);

			// Only the exact value "S" shows and enables the button; any other value hides and
			// disables it.
			if (entorno.getREVISARTASADO() != null && "S".equals(entorno.getREVISARTASADO())) {
				imageview.setImage(new Image("file:resources/images/note-error.png"));
				cellButton.setVisible(true);
				cellButton.setDisable(false);
				setGraphic(cellButton);
			} else {
				setGraphic(null);
				cellButton.setVisible(false);
				cellButton.setDisable(true);
			}
		}
	}

	ButtonMensajeTasadoCell(final TableView<Entorno> tableEntorno) {

		// Inicializar el ImageView para agregar la imagen
		imageview = new ImageView();
		imageview.setPreserveRatio(true);
		imageview.setPickOnBounds(true);

		cellButton.setGraphic(imageview);

		cellButton.setPrefSize(20, 20);
		cellButton.setMinSize(20, 20);
		cellButton.getStyleClass().add("button-img");

		cellButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {

				// The row is looked up at click time, so the handler follows the row the cell
				// currently displays.
				int index = getTableRow().getIndex();

				Entorno entorno = tableEntorno.getItems().get(index);

				// A new service instance is created on every press.
				EntornoService entornoService = new EntornoService();
				String mensajeEstado = "";

				try {

					// PLAN and HOJA_CAMPO are parsed with Integer.valueOf, so a null or
					// non-numeric value throws and lands in the catch below.
					String datoEstadoPerito = entornoService.obtenerEstadoPeritoParcelasPendientes(Integer.valueOf(entorno.getPLAN()), entorno.getREFERENCIA_POLIZA(), Integer.valueOf(entorno.getHOJA_CAMPO()));

					// The reply is read as dash-separated parts. "B-..." gives the
					// cancelled-parcel message, and "T-Name" gives the already-valued message with
					// "Name" as the expert. A blank reply leaves the message empty.
					if (datoEstadoPerito != null && !"".equals(datoEstadoPerito.trim())) {
						if (datoEstadoPerito.split("-")[0].trim().equals("B")) {
							mensajeEstado = "Esta parcela está dada de baja en Agroseguro";
						} else if (datoEstadoPerito.split("-")[0].trim().equals("T")) {
							mensajeEstado = "Esta parcela ya está tasada en Agroseguro por el perito: " + datoEstadoPerito.split("-")[1].trim();
						}
					}
				} catch (Exception e) {
					LOGGER.error("Error al obtener el estado y el perito de la parcela ", e);
					e.printStackTrace();
					mensajeEstado = "No se ha podido obtener el estado y el perito de la parcela";
					// The finally block still runs after this return and shows the warning. With a
					// code other than B or T the message is empty, and AlertUtils then shows nothing.
					return;
				} finally {

					LOGGER.info("Mostramos el mensaje de la fila: " + index);

					// The warning window is styled with the stylesheet found at
					// MainApp.rutaEstiloSeleccionado, resolved as a resource relative to this
					// class.
					AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "AVISO", "REVISION", mensajeEstado, true, null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
				}

			}
		});

		// A primary-button release passes focus to the parent node, so the cell does not hold
		// focus after the button is pressed.
		this.setOnMouseReleased(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				if (event.getButton().equals(MouseButton.PRIMARY)) {
					getParent().requestFocus();
				}
			}
		});

	}

}
