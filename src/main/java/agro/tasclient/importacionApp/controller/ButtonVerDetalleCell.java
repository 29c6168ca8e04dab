/*
 * JavaFX table cell that puts a small image button in every non-empty row of the import table. A
 * click looks up that row's `TablaContenidoImportacion` in the table passed to the constructor and
 * hands it to the controller's `showVerDetalle`. The controller must be set with `setController`
 * before the first click. Releasing the primary mouse button on the cell moves focus to its
 * parent.
 */
package agro.tasclient.importacionApp.controller;

import agro.tasclient.importacionApp.model.TablaContenidoImportacion;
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

public class ButtonVerDetalleCell extends TableCell<TablaContenidoImportacion, String> {
	private Logger LOGGER = Logger.getLogger(ButtonVerDetalleCell.class);
	/**
	 * One button per cell instance. JavaFX reuses the cell for different rows, so the same button
	 * is shown again.
	 */
	final Button cellButton = new Button("");
	ImageView imageview;
	/**
	 * Null until `setController` runs; the click handler dereferences it.
	 */
	private ImportacionAppController controller;

	public ButtonVerDetalleCell(TableView<TablaContenidoImportacion> tablaImportacion) {
		try {

			// Button rendering.
			imageview = new ImageView();
			imageview.setPreserveRatio(true);//Indicates whether or not this node should attempt to maintain the aspect ratio of its content
			// Counts clicks anywhere inside the image's bounds, including transparent areas.
			imageview.setPickOnBounds(true);
			imageview.setImage(new Image("file:resources/images/verDetalle_Importacion.png"));
			cellButton.setGraphic(imageview);

			cellButton.setPrefSize(20, 20);
			cellButton.setMinSize(20, 20);
			cellButton.getStyleClass().addAll("button-img", "button-hand");
			// Button action handling.
			cellButton.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					// The row index is read at click time because the cell may have been moved to
					// another row since it was built.
					int row = getTableRow().getIndex();
					TablaContenidoImportacion tablaContenidoImportacion = tablaImportacion.getItems().get(row);
					controller.showVerDetalle(tablaContenidoImportacion);
				}
			});
			setOnMouseReleased(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent mouseEvent) {
					if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
						getParent().requestFocus();
					}
				}
			});
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}

	public ImportacionAppController getController() {
		return controller;
	}

	public void setController(ImportacionAppController controller) {
		this.controller = controller;
	}

	/**
	 * No-arg constructor leaves `imageview` null and installs no handlers. `updateItem` on a
	 * non-empty row then throws inside its try block and is only logged.
	 */
	public ButtonVerDetalleCell() {
	}

	@Override
	protected void updateItem(String item, boolean empty) {

		try {
			// The graphic is cleared first so a recycled cell that becomes empty shows no button.
			super.updateItem(item, empty);
			setGraphic(null);

			if (!empty) {
				// The table row can be null while the cell is not yet attached to a row; no button
				// is shown then.
				if (getTableRow() != null) {
					imageview.setImage(new Image("file:resources/images/verDetalle_Importacion.png"));
					setGraphic(cellButton);
				}
			}
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}
}
