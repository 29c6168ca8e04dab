/*
 * Table cell for the secondary-profiles table that shows a trash-can image button on every
 * non-empty row. A click looks up the row's item in the table given to the constructor. It then
 * asks the PerfilController set through setController to show the delete confirmation for that
 * item. The Boolean cell value is ignored; only emptiness decides whether the button appears.
 */
package agro.tasclient.perfil.controller;

import agro.tasclient.perfil.model.TablaPerfilesSecundarios;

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

public class ButtonEliminarPerfilSecunCell extends TableCell<TablaPerfilesSecundarios, Boolean> {

	private Logger LOGGER = Logger.getLogger(ButtonEliminarPerfilSecunCell.class);
	final Button cellButton = new Button("");
	ImageView imageview;
	private PerfilController controllerPerfilInstance;

	public PerfilController getController() {
		return controllerPerfilInstance;
	}

	ButtonEliminarPerfilSecunCell(final TableView<TablaPerfilesSecundarios> table) {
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
				// get Selected Item
				int index = getTableRow().getIndex();
				// The index comes from the row this cell currently sits in, so the item matches
				// the clicked row even after cells are reused.
				TablaPerfilesSecundarios perf = table.getItems().get(index);

				// Only asks the controller to show the confirmation popup for the item; nothing is
				// removed here.
				controllerPerfilInstance.showPopupPeritoSecundarioEliminar(perf);

			}
		});

		// A primary-button release hands focus to the parent node instead of leaving it on the
		// cell.
		setOnMouseReleased(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				if (e.getButton().equals(MouseButton.PRIMARY)) {
					getParent().requestFocus();
				}
			}
		});
	}

	public void setController(PerfilController controller) {
		this.controllerPerfilInstance = controller;
	}

	public ButtonEliminarPerfilSecunCell() {
	}

	// Display button if the row is not empty
	@Override
	protected void updateItem(Boolean t, boolean empty) {
		super.updateItem(t, empty);
		// Cleared on every update, so a recycled cell that turns empty drops its button.
		setGraphic(null);
		if (!empty) {

			if (getTableRow() != null) {
				// The image is reloaded from the resources folder on each update of a non-empty
				// row.
				imageview.setImage(new Image("file:resources/images/papelera.png"));
				setGraphic(cellButton);
			}
		}
	}
}
