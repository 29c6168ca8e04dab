/*
 * Table cell for the secondary-profiles table that shows each row's photo, scaled to 40 by 40, as
 * a clickable button. The photo bytes are read from the row's TablaPerfilesSecundarios item rather
 * than from the cell value. A click passes that item to PerfilController.verPeritoSecundario
 * through the controller set with setController.
 */
package agro.tasclient.perfil.controller;

import agro.tasclient.perfil.model.TablaPerfilesSecundarios;
import agro.tasclient.utils.ImagenUtils;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.apache.log4j.Logger;

public class ButtonFotoPerfilSecunCell extends TableCell<TablaPerfilesSecundarios, byte[]> {

	private Logger LOGGER = Logger.getLogger(ButtonFotoPerfilSecunCell.class);
	final Button cellButton = new Button("");
	ImageView imageview;
	private PerfilController controllerPerfilInstance;

	public PerfilController getController() {
		return controllerPerfilInstance;
	}

	/**
	 * The click handler keeps the table reference to map the row index to its item.
	 */
	ButtonFotoPerfilSecunCell(final TableView<TablaPerfilesSecundarios> tableEntorno) {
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
				TablaPerfilesSecundarios perf = tableEntorno.getItems().get(index);
				controllerPerfilInstance.verPeritoSecundario(perf);
			}
		});

		setOnMouseReleased(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				if (e.getButton().equals(MouseButton.PRIMARY)) {
					// A primary-button release hands focus to the parent node instead of leaving
					// it on the cell.
					getParent().requestFocus();
				}
			}
		});
	}

	public void setController(PerfilController controller) {
		this.controllerPerfilInstance = controller;
	}

	public ButtonFotoPerfilSecunCell() {
	}

	// Display button if the row is not empty
	@Override
	protected void updateItem(byte[] foto, boolean empty) {
		super.updateItem(foto, empty);
		// Clearing first hides the button on rows that became empty after reuse.
		setGraphic(null);
		if (!empty) {

			if (getTableRow() != null) {
				// get Selected Item
				int index = getTableRow().getIndex();
				// The bytes come from getFoto on the row's item, fetched by row index, not from
				// the foto parameter.
				TablaPerfilesSecundarios perf = getTableView().getItems().get(index);
				// ImagenUtils.cargarImagen receives the raw bytes and the 40-by-40 size, and
				// whatever Image it returns goes straight into the view.
				imageview.setImage(ImagenUtils.cargarImagen(perf.getFoto(), 40, 40));

				// With preserveRatio set in the constructor, these fit sizes bound the image to a
				// 40-pixel box; for example, an 80x40 photo displays as 40x20.
				imageview.setFitWidth(40);
				imageview.setFitHeight(40);
				setGraphic(cellButton);
			}
		}
	}

}
