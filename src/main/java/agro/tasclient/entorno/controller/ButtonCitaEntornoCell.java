/*
 * Renders a 20×20 image button in each non-empty row of an Entorno table whose ESTADO_HC is not
 * "9", and sends its click to the controller. updateItem picks the icon from the row's Cita_fecha
 * and the selected style. The button's action handler reads the same field again to choose between
 * the controller's delete and create appointment dialogs. The image view and the action handler
 * are set up only by the table-taking constructor, and setController has to be called before the
 * button is pressed.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.utils.Utils;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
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

public class ButtonCitaEntornoCell extends TableCell<Entorno, Boolean> {

	private Logger LOGGER = Logger.getLogger(ButtonCitaEntornoCell.class);

	/**
	 * One button per cell instance, reused for every row the cell is recycled into; updateItem
	 * only swaps its icon and decides whether it is shown.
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

	public ButtonCitaEntornoCell() {

	}

	@Override
	protected void updateItem(Boolean t, boolean empty) {

		try{
			super.updateItem(t, empty);

			// Cleared first so that a recycled cell which becomes empty, or whose row is in state
			// "9", shows no leftover button.
			setGraphic(null);
			if (!empty) {

				String prefijo = "";
				// With style 2 the icon file names get a "2" prefix, so 2EntornoCita_Borrar.png is
				// loaded instead of EntornoCita_Borrar.png.
				if (MainApp.estiloSeleccionado == 2) {
					prefijo = "2";
				}

				// The Entorno is fetched from the table items by row index; the cell's own Boolean
				// item is not used to pick the icon.
				if (getTableRow() != null) {
					int index = getTableRow().getIndex();
					Entorno entorno = getTableView().getItems().get(index);

					// Rows whose ESTADO_HC is "9" get no button, and a null ESTADO_HC throws and
					// is logged by the catch below, leaving the cell blank.
					if (!entorno.getESTADO_HC().equals("9")) {

						// A non-empty Cita_fecha other than "Citar" shows the delete icon. Null, ""
						// or "Citar" shows the create icon.
						if (entorno.getCita_fecha() != null && entorno.getCita_fecha().length() > 0 && !entorno.getCita_fecha().equals("Citar")) {
							imageview.setImage(new Image("file:resources/images/iconos_entorno/" + prefijo + "EntornoCita_Borrar.png"));
						} else {
							imageview.setImage(new Image("file:resources/images/iconos_entorno/" + prefijo + "EntornoCita_Citar.png"));
						}
						setGraphic(cellButton);
					}
				}
			}
		}catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * The tableEntorno reference is captured by the action handler, which looks up the clicked row
	 * at click time.
	 */
	ButtonCitaEntornoCell(final TableView<Entorno> tableEntorno) {

		try {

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

					int index = getTableRow().getIndex();

					Entorno entorno = tableEntorno.getItems().get(index);

					// Same test as in updateItem, so the action matches the icon shown: delete
					// when a date is present, create otherwise.
					if (entorno.getCita_fecha() != null && !entorno.getCita_fecha().equals("") && !entorno.getCita_fecha().equals("Citar")) {
						controller.showCitaBorrarEntorno(entorno);
					} else {
						controller.showCitaCrearEntorno(entorno);
					}
				}
			});

			// Releasing the primary mouse button moves focus to the parent, so the cell does not
			// keep focus after a click.
			this.setOnMouseReleased(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					if (event.getButton().equals(MouseButton.PRIMARY)) {
						getParent().requestFocus();
					}
				}
			});

		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
}
