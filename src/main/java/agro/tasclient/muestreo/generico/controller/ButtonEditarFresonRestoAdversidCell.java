/*
 * Table cell that puts an image edit button in each non-empty row of a FresonRestoAdversid table.
 * When the button is clicked, the cell looks up that row's item in the table it was built with and
 * passes it to HojaCampoMuestreo32Controller.editarMuestreo. The package-private constructor wires
 * the button and both handlers; the public no-argument constructor leaves every field unset.
 */
package agro.tasclient.muestreo.generico.controller;

import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.generico.model.FresonRestoAdversid;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

/**
 * The Boolean item is never read; updateItem only uses the empty flag to decide whether the button
 * shows.
 */
public class ButtonEditarFresonRestoAdversidCell extends TableCell<FresonRestoAdversid, Boolean> {

	HojaCampoMuestreoController objHojaCampoMuestreoController;

	HojaCampoMuestreo32Controller objHojaCampoMuestreo32Controller;

	/**
	 * One button per cell; because JavaFX recycles cells across rows, the click handler reads the
	 * current row index at click time instead of capturing an item.
	 */
	final Button cellButton = new Button("");

	ImageView imageview;

	Stage popupStage;

	// --------------------------------------------------------
	// Pinta el boton
	// --------------------------------------------------------

	ButtonEditarFresonRestoAdversidCell(final TableView<FresonRestoAdversid> Tabla,
			HojaCampoMuestreoController objHojaCampoMuestreoController,
			HojaCampoMuestreo32Controller objHojaCampoMuestreo32Controller, Stage popupStage) {

		this.objHojaCampoMuestreoController = objHojaCampoMuestreoController;
		this.objHojaCampoMuestreo32Controller = objHojaCampoMuestreo32Controller;

		this.popupStage = popupStage;
		this.imageview = new ImageView();
		imageview.setPreserveRatio(true);
		imageview.setPickOnBounds(true);
		cellButton.setGraphic(imageview);

		// A fixed 20 by 20 size keeps the button from stretching with the column.
		cellButton.setPrefSize(20, 20);
		cellButton.setMinSize(20, 20);

		cellButton.getStyleClass().add("button-img");

		// -------------------------------------------------------------------------
		// Action para editar
		// -------------------------------------------------------------------------
		cellButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {

				// Obtener fila seleccionada
				// ---------------------------------------
				int fila = getTableRow().getIndex();
				// The row index indexes Tabla's item list, so clicking in the third row (index 2)
				// edits items.get(2).
				FresonRestoAdversid u = Tabla.getItems().get(fila);

				ButtonEditarFresonRestoAdversidCell.this.objHojaCampoMuestreo32Controller.editarMuestreo(u);

			}// end handle
		});// end setAction

		// On a primary-button release, focus moves to the cell's parent so the cell itself does
		// not keep focus.
		setOnMouseReleased(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				if (event.getButton().equals(MouseButton.PRIMARY)) {
					getParent().requestFocus();
				}
			}
		});
	}

	public ButtonEditarFresonRestoAdversidCell() {

	}

	// --------------------------------------------------------
	// Añade el boton a la celda
	// --------------------------------------------------------

	@Override
	protected void updateItem(Boolean t, boolean empty) {

		super.updateItem(t, empty);
		// Clearing the graphic first means a recycled cell that becomes empty shows no leftover
		// button.
		setGraphic(null);

		if (!empty) {
			// The table row can be null while the cell is not yet attached to a row, so the button
			// is only shown once a row exists.
			if (getTableRow() != null) {

				// The image is loaded from a path relative to the working directory on every
				// update of a non-empty cell.
				imageview.setImage(new Image("file:resources/images/editar_pefil.PNG"));
				setGraphic(cellButton);

			}
		}

	}

}// end class
