/*
 * Table cell for the detail table that shows an image button only on rows whose document type
 * contains "Conjunta". The check is case-sensitive. Clicking the button finds the row's
 * `TablaVerDetalle` in the table given to the constructor and passes it to the controller's
 * `showPopupDocumentos`. `setController` must be called before the first click.
 */
package agro.tasclient.importacionApp.controller;

import agro.tasclient.importacionApp.model.TablaVerDetalle;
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

public class ButtonVerDocumentosCell extends TableCell<TablaVerDetalle, String> {
	private Logger LOGGER = Logger.getLogger(ButtonVerDetalleCell.class);
	/**
	 * Shared by every row this cell is reused for.
	 */
	final Button cellButton = new Button("");
	ImageView imageview;
	private ImportacionAppController controller;

	public ButtonVerDocumentosCell(TableView<TablaVerDetalle> tablaVerDetalle) {
		try {
			// Button rendering.
			imageview = new ImageView();
			imageview.setPreserveRatio(true);//Indicates whether or not this node should attempt to maintain the aspect ratio of its content
			imageview.setPickOnBounds(true);
			imageview.setImage(new Image("file:resources/images/verDocumentoImportacionCerrado.png"));
			cellButton.setGraphic(imageview);

			cellButton.setPrefSize(20, 20);
			cellButton.setMinSize(20, 20);

			cellButton.getStyleClass().addAll("button-img", "button-hand");
			// Button action handling.
			cellButton.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					// Row index taken at click time, since cells are recycled across rows.
					int row = getTableRow().getIndex();
					TablaVerDetalle importacionAppModel = tablaVerDetalle.getItems().get(row);
					controller.showPopupDocumentos(importacionAppModel);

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

	@Override
	protected void updateItem(String item, boolean empty) {

		try {
			super.updateItem(item, empty);
			// Cleared before the checks, so any row that fails them, or throws, ends up with no
			// button.
			setGraphic(null);

			if (!empty) {
				if (getTableRow() != null) {
					int row = getTableRow().getIndex();
					// Uses the cell's own table view rather than the table passed to the
					// constructor.
					TablaVerDetalle importacionAppModel = getTableView().getItems().get(row);
					// For example, "Conjunta" shows the button, but "conjunta" does not. A null
					// document type throws here, is logged, and leaves the cell empty.
					if (importacionAppModel.getTipoDocumento().contains("Conjunta")) {
						imageview.setImage(new Image("file:resources/images/verDocumentoImportacionCerrado.png"));
						setGraphic(cellButton);
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}
}
