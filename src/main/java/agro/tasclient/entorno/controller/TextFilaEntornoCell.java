/*
 * Table cell that shows each value in a read-only TextField and toggles the row's seleccionar
 * flag, with a green background when it is set, on a click or while a drag passes over rows. The
 * handlers index tableEntorno's items by this cell's row index and call the EntornoController
 * supplied through setController, which must be set before any mouse event. A click also forwards
 * the row index and the event to actionEventImpl and sets setFromButtonEntornoEstado to true,
 * while drag handlers set it to false.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.entorno.model.Entorno;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.MouseDragEvent;
import javafx.scene.input.MouseEvent;

import org.apache.log4j.Logger;

public class TextFilaEntornoCell<S, T> extends TextFieldTableCell<S, T> {

	private Logger LOGGER = Logger.getLogger(TextFilaEntornoCell.class);
	private final TextField textField = new TextField();
	private EntornoController entornoController;
	/**
	 * Set on the cell where a drag starts; the next drag-entered event on that same cell is
	 * skipped and clears the flag, so the starting toggle is not reversed straight away.
	 */
	private boolean primerDrag;

	public TextFilaEntornoCell(TableView<Entorno> tableEntorno) {
		textField.setEditable(false);
		textField.setCursor(Cursor.DEFAULT);
		textField.setFocusTraversable(false);
		textField.setStyle("-fx-text-fill: #000000");
		// Consuming context-menu requests keeps the TextField's own menu from appearing.
		textField.addEventFilter(ContextMenuEvent.CONTEXT_MENU_REQUESTED, e -> e.consume());
		textField.setOnDragDetected(new EventHandler<MouseEvent>() {
			
			@Override
			public void handle(MouseEvent event) {
				// startFullDrag lets other cells receive the MouseDragEvents that extend the
				// selection as the pointer moves over them.
				startFullDrag();
				
				if (tableEntorno.getItems().get(getTableRow().getIndex()).isSeleccionar()) {
					getTableRow().setStyle("");
					tableEntorno.getItems().get(getTableRow().getIndex()).setSeleccionar(false);
				} else {
					tableEntorno.getItems().get(getTableRow().getIndex()).setSeleccionar(true);
					getTableRow().setStyle("-fx-background-color:#D6EEDD;");
				}
				
				primerDrag = true;
				entornoController.setFromButtonEntornoEstado(false);
			}
		});
		
		textField.setOnMouseDragEntered(new EventHandler<MouseDragEvent>() {
			
			@Override
			public void handle(MouseDragEvent event) {
				
				
				if (!primerDrag) {
					if (tableEntorno.getItems().get(getTableRow().getIndex()).isSeleccionar()) {
						getTableRow().setStyle("");
						tableEntorno.getItems().get(getTableRow().getIndex()).setSeleccionar(false);
					} else {
						tableEntorno.getItems().get(getTableRow().getIndex()).setSeleccionar(true);
						getTableRow().setStyle("-fx-background-color:#D6EEDD;");
					}
				} else {
					primerDrag = false;
				}
				
				entornoController.setFromButtonEntornoEstado(false);
			}
		});
		
		textField.setOnMouseClicked(new EventHandler<Event>() {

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

	public EntornoController getController() {
		return entornoController;
	}

	public void setController(EntornoController entornoController) {
		this.entornoController = entornoController;
	}

	@Override
	public void updateItem(T item, boolean empty) {
		super.updateItem(item, empty);
		// The cell's own text is cleared so the value shows only through the TextField graphic.
		this.setText(null);
		this.setGraphic(null);

		// Empty cells keep no graphic; a null item in a filled cell shows an empty field.
		if (!empty) {
			if (item == null) {
				this.textField.setText("");
			} else {
				this.textField.setText(item.toString());
			}
			this.setGraphic(textField);
		}
	}
}
