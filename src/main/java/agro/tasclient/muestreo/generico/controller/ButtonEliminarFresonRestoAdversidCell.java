/*
 * Table cell that puts an image delete button in each non-empty row of a FresonRestoAdversid
 * table. A click finds the row's item and index and passes them, together with the confirmation
 * text given at construction, to HojaCampoMuestreo32Controller.showPopUpEliminarConfirmar. The
 * cell does not remove the item itself.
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

public class ButtonEliminarFresonRestoAdversidCell extends TableCell<FresonRestoAdversid, Boolean> {

	HojaCampoMuestreoController objHojaCampoMuestreoController;

	HojaCampoMuestreo32Controller objHojaCampoMuestreo32Controller;

	final Button cellButton = new Button("");

	ImageView imageview;

	/**
	 * Static, so it is one flag shared by every instance of this cell class; updateItem sets it to
	 * true.
	 */
	private static boolean interruptor = false;

	// --------------------------------------------------------
	// Pinta el boton
	// --------------------------------------------------------

	ButtonEliminarFresonRestoAdversidCell(final TableView<FresonRestoAdversid> Tabla,
			HojaCampoMuestreoController objHojaCampoMuestreoController,
			HojaCampoMuestreo32Controller objHojaCampoMuestreo32Controller, String confirmar) {

		// The confirmar text is captured by the click handler and passed unchanged to the
		// confirmation popup on every click.
		this.objHojaCampoMuestreoController = objHojaCampoMuestreoController;
		this.objHojaCampoMuestreo32Controller = objHojaCampoMuestreo32Controller;

		this.imageview = new ImageView();
		imageview.setPreserveRatio(true);
		imageview.setPickOnBounds(true);
		cellButton.setGraphic(imageview);

		// A fixed 20 by 20 size keeps the button from stretching with the column.
		cellButton.setPrefSize(20, 20);
		cellButton.setMinSize(20, 20);

		cellButton.getStyleClass().add("button-img");

		// -------------------------------------------------------------------------
		// Action para el boton eliminar
		// -------------------------------------------------------------------------
		cellButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {

				// The index is read at click time, because recycled cells move between rows.
				int fila = getTableRow().getIndex();
				FresonRestoAdversid u = Tabla.getItems().get(fila);

				// Both the item and its position are passed, so the controller gets the row both
				// by value and by index, for example the item and 4 for the fifth row.
				ButtonEliminarFresonRestoAdversidCell.this.objHojaCampoMuestreo32Controller.showPopUpEliminarConfirmar(confirmar, u, fila);
			}
		});

		// On a primary-button release, focus moves to the parent so the cell does not hold focus.
		setOnMouseReleased(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				if (event.getButton().equals(MouseButton.PRIMARY)) {
					getParent().requestFocus();
				}
			}
		});
	}

	public ButtonEliminarFresonRestoAdversidCell() {

	}

	// --------------------------------------------------------
	// Añade el boton a la celda
	// --------------------------------------------------------

	@Override
	protected void updateItem(Boolean t, boolean empty) {

		super.updateItem(t, empty);
		// Clearing the graphic first keeps recycled empty cells blank.
		setGraphic(null);

		if (!empty) {
			// The row can be null before the cell is attached, so in that case nothing is shown.
			if (getTableRow() != null) {

				int fila = getTableRow().getIndex();
				FresonRestoAdversid u = getTableView().getItems().get(fila);
				// The bin image is reloaded from a working-directory path on each update.
				imageview.setImage(new Image("file:resources/images/papelera.PNG"));
				setGraphic(cellButton);

				interruptor = true;
			}
		}

	}
}
