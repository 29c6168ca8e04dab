/*
 * Table cell for the trash table that shows a 20-pixel image button on each non-empty row and
 * opens or closes an options popup through the PapeleraController given to setController. Two
 * static fields decide on each click whether to open or close the popup and whether to show the on
 * or off image. Every instance shares them: a switch, and the item whose popup was last opened.
 * updateItem resets the image to off and turns the switch on whenever a non-empty cell is redrawn,
 * so the first click after a redraw always opens.
 */
package agro.tasclient.papelera.controller;

import agro.tasclient.MainApp;
import agro.tasclient.papelera.model.Papelera;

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

public class ButtonOpcionesPapeleraCell extends TableCell<Papelera, Boolean> {

	private Logger LOGGER = Logger.getLogger(ButtonOpcionesPapeleraCell.class);
	final Button cellButton = new Button("");
	ImageView imageview;
	private PapeleraController controller;
	/**
	 * Static, so every cell of every table reads and writes this one switch. Trace: the first
	 * click on row A opens, because papeleraAbierta was null. A second click on A closes and sets
	 * the switch true, and a third click opens again. A click on row B then always opens, since
	 * items are compared by reference with !=.
	 */
	private static boolean interruptor = false;
	/** Item whose options popup was last opened from any cell. */
	private static Papelera papeleraAbierta = null;

	public PapeleraController getController() {
		return controller;
	}

	/**
	 * The table maps the clicked row index back to its item. The controller must be set before the
	 * first click, because the handler calls it without a null check.
	 */
	ButtonOpcionesPapeleraCell(final TableView<Papelera> tablaPapelera) {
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

				Papelera papelera = tablaPapelera.getItems().get(index);

				String prefijo = "";
				// Style 2 selects the alternate image set, for example 2opciones_on.png instead of
				// opciones_on.png.
				if (MainApp.estiloSeleccionado == 2)
					prefijo = "2";

				// When true, or when the popup was opened for another row, show the "on" image
				// and open the popup. Otherwise show "off" and close it. Opening clears the
				// switch and closing sets it.
				if (interruptor || papelera != papeleraAbierta) {
					imageview.setImage(new Image(
							"file:resources/images/" + prefijo + "opciones_on.png"));
					setGraphic(cellButton);
					interruptor = false;
					papeleraAbierta = papelera;
					controller.showPopupOpcionesPapelera(papelera);

				} else {
					imageview.setImage(new Image(
							"file:resources/images/" + prefijo + "opciones_off.png"));
					setGraphic(cellButton);
					interruptor = !interruptor;
					controller.hidePopupOpcionesPapelera();
				}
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

	public void setController(PapeleraController controller) {
		this.controller = controller;
	}

	public ButtonOpcionesPapeleraCell() {
	}

	// Display button if the row is not empty
	@Override
	protected void updateItem(Boolean t, boolean empty) {
		super.updateItem(t, empty);
		// Clearing first makes a recycled cell that became empty show no button.
		setGraphic(null);
		if (!empty) {

			String prefijo = "";
			if (MainApp.estiloSeleccionado == 2)
				prefijo = "2";

			// Without a row the cell stays blank until a later update.
			if(getTableRow() != null){
				int index = getTableRow().getIndex();
				Papelera papelera = getTableView().getItems().get(index);

				imageview.setImage(new Image("file:resources/images/" + prefijo + "opciones_off.png"));
				setGraphic(cellButton);
				interruptor = true;
			}
		}
	}
}
