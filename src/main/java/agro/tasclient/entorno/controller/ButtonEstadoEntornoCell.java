/*
 * Shows an icon button on each non-empty row of an Entorno table that reflects the row's state,
 * and lets the user toggle row selection by clicking or by dragging across several of these
 * buttons. The state comes from ESTADO_HC when MainApp.tipoDocumento is 1 and from ESTADO_ISTC
 * otherwise. The click, drag-detected and drag-entered handlers each flip the row's seleccionar
 * flag and its green background together, then report to the controller through
 * setFromButtonEntornoEstado; only a click also calls actionEventImpl. The primerDrag field links
 * drag detection with the next drag-entered event so the starting row is toggled once, not twice.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.utils.ImagenUtils;
import agro.tasclient.utils.Utils;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseDragEvent;
import javafx.scene.input.MouseEvent;

import org.apache.log4j.Logger;

/**
 * Clase auxiliar que utilizaremos para añadir un boton en una celda de una tabla.
 */
public class ButtonEstadoEntornoCell extends TableCell<Entorno, String> {

	private Logger LOGGER = Logger.getLogger(ButtonEstadoEntornoCell.class);
	/**
	 * El botón
	 */
	private final Button cellButton = new Button("");

	/**
	 * Imagen
	 */
	private ImageView imageview = new ImageView();

	/**
	 * Variable para comprobar si es el primer click que se hace (sin arrastrar) o no.
	 */
	private boolean primerDrag;

	/**
	 * Controlador de la ventana entorno.
	 */
	private EntornoController entornoController;

	public EntornoController getController() {
		return entornoController;
	}

	public void setController(EntornoController entornoController) {
		this.entornoController = entornoController;
	}

	/**
	 * Mostramos en la celda el icono correspondiente al estado del entorno
	 * 
	 * @param t
	 * @param empty
	 */

	@Override
	protected void updateItem(String t, boolean empty) {

		try {
			super.updateItem(t, empty);

			// Cleared before the checks so that a recycled cell which becomes empty shows no stale
			// button.
			setGraphic(null);
			if (!empty) {

				if (getTableRow() != null) {
					int index = getTableRow().getIndex();

					Entorno entorno = getTableView().getItems().get(index);

					String px = "";

					if (MainApp.estiloSeleccionado == 2) {
						px = "2";
					}

					// Codes "1" to "10" each load their own icon file through
					// ImagenUtils.cargarImagen; any other code falls to the default and shows the
					// same icon as "1". A null state throws in the switch and is caught below,
					// leaving the cell blank.
					switch (MainApp.tipoDocumento == 1 ? entorno.getESTADO_HC() : entorno.getESTADO_ISTC()) {
					case "1":
						ImagenUtils.cargarImagen(imageview, "EntornoNueva.png");
						break;
					case "2":
						ImagenUtils.cargarImagen(imageview, "EntornoAbierta.png");
						break;
					case "3":
						ImagenUtils.cargarImagen(imageview, "EntornoPteResumen.png");
						break;
					case "4":
						ImagenUtils.cargarImagen(imageview, "EntornoPteFirma.png");
						break;
					case "5":
						ImagenUtils.cargarImagen(imageview, "EntornoBloqueada.png");
						break;
					case "6":
						ImagenUtils.cargarImagen(imageview, "EntornoLista.png");
						break;
					case "7":
						ImagenUtils.cargarImagen(imageview, "EntornoEnviada.png");
						break;
					case "8":
						ImagenUtils.cargarImagen(imageview, "EntornoYaTasada.png");
						break;
					case "9":
						ImagenUtils.cargarImagen(imageview, "EntornoIncluidaTC.png");
						break;
					case "10":
						ImagenUtils.cargarImagen(imageview, "EntornoIncluidaISTC.png");
						break;
					default:
						ImagenUtils.cargarImagen(imageview, "EntornoNueva.png");
					}
					// Every non-empty row that has a table row gets the button, whatever its
					// state.
					setGraphic(cellButton);
				}
			}
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * The button is built once. The handlers capture tableEntorno and look up the Entorno by
	 * getTableRow().getIndex() when the event fires, so they follow whichever row the cell
	 * currently shows.
	 */
	public ButtonEstadoEntornoCell(final TableView<Entorno> tableEntorno) {

		imageview.setPreserveRatio(true);
		imageview.setPickOnBounds(true);

		this.cellButton.setGraphic(imageview);

		this.cellButton.setPrefSize(20, 20);
		this.cellButton.setMinSize(20, 20);
		cellButton.getStyleClass().add("button-img");

		this.cellButton.setOnDragDetected(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {

				// startFullDrag makes MOUSE_DRAG_ENTERED events reach the buttons the pointer
				// crosses, which is what lets one drag select several rows.
				startFullDrag();

				// Toggle: a selected row loses its flag and inline style, and an unselected one
				// gains the flag and a light green background.
				if (tableEntorno.getItems().get(getTableRow().getIndex()).isSeleccionar()) {
					getTableRow().setStyle("");
					tableEntorno.getItems().get(getTableRow().getIndex()).setSeleccionar(false);
				} else {
					tableEntorno.getItems().get(getTableRow().getIndex()).setSeleccionar(true);
					getTableRow().setStyle("-fx-background-color:#D6EEDD;");
				}
				primerDrag = true;
				// Drags report false, while the click handler reports true.
				entornoController.setFromButtonEntornoEstado(false);
			}

		});
		this.cellButton.setOnMouseDragEntered(new EventHandler<MouseDragEvent>() {

			@Override
			public void handle(MouseDragEvent event) {

				// Each row entered during the drag is toggled, so dragging across a row that is
				// already selected deselects it.
				if (!primerDrag) { // Si no es el primer drag que se produce se seleccionan las lineas (no se hace solo
									// click).
					if (tableEntorno.getItems().get(getTableRow().getIndex()).isSeleccionar()) {
						getTableRow().setStyle("");
						tableEntorno.getItems().get(getTableRow().getIndex()).setSeleccionar(false);
					} else {
						tableEntorno.getItems().get(getTableRow().getIndex()).setSeleccionar(true);
						getTableRow().setStyle("-fx-background-color:#D6EEDD;");
					}
				} else {
					// es el primer drag y no debe hacer nada
					primerDrag = false;
				}
				entornoController.setFromButtonEntornoEstado(false);
			}
		});
		// A click toggles the row the same way a drag does, then passes the row index and event to
		// the controller, and only after that reports true.
		this.cellButton.setOnMouseClicked(new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				if (tableEntorno.getItems().get(getTableRow().getIndex()).isSeleccionar()) {
					getTableRow().setStyle("");
					tableEntorno.getItems().get(getTableRow().getIndex()).setSeleccionar(false);
				} else {
					tableEntorno.getItems().get(getTableRow().getIndex()).setSeleccionar(true);
					getTableRow().setStyle("-fx-background-color:#D6EEDD;");
				}
				entornoController.actionEventImpl(getTableRow().getIndex(), event);
				entornoController.setFromButtonEntornoEstado(true);
			}
		});

	}

}
