/*
 * Defines a table cell whose 20x20 button behaves according to the campo string given at
 * construction. On each render, updateItem shows the button only for a non-empty row when campo is
 * "AgendaAsegurado". A click looks up the row's Encargo by index and dispatches on campo to the
 * EncargosController set through setController. Both paths switch on campo, so it must be non-null
 * once a row is rendered or clicked.
 */
package agro.tasclient.encargos.controller;

import agro.tasclient.encargos.model.Encargo;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.apache.log4j.Logger;

/**
 * Clase que sirve para mostrar en la tableview que tenga este cell un botón cuyo comportamiento depende del campo
 * indicado (por ejemplo, agenda asegurado).
 */

public class BotonesEncargoCell extends TableCell<Encargo, Boolean> {

	private Logger LOGGER = Logger.getLogger (BotonesEncargoCell.class);
	final Button cellButton = new Button("");
	private String campo;
	private EncargosController controller;

	BotonesEncargoCell(final TableView<Encargo> tableAceptacion, final String campo) {

		this.campo = campo;

		// No image is set on this ImageView, so the button's look comes from its style class.
		ImageView img = new ImageView();
		img.setPreserveRatio(true);
        img.setPickOnBounds(true);
        cellButton.setGraphic(img);
    	cellButton.setPrefSize(20,20);
    	cellButton.setMinSize(20,20);
    	cellButton.getStyleClass().add("button-img");

    	/**
         * Añade la llamada al metodo correspondiente según el campo de la celda.
         */
    	cellButton.setOnAction(new EventHandler<ActionEvent>() {

    		@Override
    		public void handle(ActionEvent event) {

    			// The index is read at click time, not captured, because the cell is reused for
    			// different rows as the table scrolls.
    			int index = getTableRow().getIndex();

    			Encargo encargo = tableAceptacion.getItems().get(index);

    			// Only a campo of "XXX" reaches the controller. Any other value ends the click
    			// with no effect.
    			switch (campo) {

	    			case "XXX":
	    				// The controller must already have been set via setController. The row
	    				// index is passed along with the Encargo.
	    				controller.showPopupConfirmarAceptarEncargo(encargo, index);
	    				break;

    				default:
    					break;
	    		} //switch

    		}
    	});

    	// Releasing the primary mouse button anywhere on the cell moves keyboard focus to the
    	// cell's parent node.
    	setOnMouseReleased(new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {

				if (event.getButton().equals(MouseButton.PRIMARY)) {
					getParent().requestFocus();
				}
			}
		});

	}
 	public EncargosController getController() {
		return controller;
	}
	/**
	 * The click handler reads this field, so it must be set before the button can be pressed.
	 */
	public void setController(EncargosController controller) {
		this.controller = controller;
	}
	/**
	 * This constructor leaves campo null and the button without an action, so it cannot render or
	 * dispatch a row.
	 */
	public BotonesEncargoCell() {

	}

    @Override
    public void updateItem(Boolean item, boolean empty) {

    		// The TableCell contract requires calling super first, so that the cell's item and
    		// empty state are updated before they are used.
    		super.updateItem(item, empty);
    		// The graphic is cleared first so that a reused cell does not keep the button from a
    		// row it showed earlier.
    		setGraphic(null);

    		// getTableRow() can be null while the cell is not yet attached to a row.
    		if (!empty && getTableRow() != null) {

	    		int index = getTableRow().getIndex();

	    		// The Encargo is fetched from the table's items by row index. The Boolean item
	    		// passed in is not used.
	    		Encargo encargo = getTableView().getItems().get(index);

	    		switch (campo) {

		    		// Only this campo shows the button. The isSeleccionar check has no effect, so
		    		// every non-empty row gets the button.
		    		case "AgendaAsegurado":
		    			if (encargo.isSeleccionar()){}
		    			setGraphic(cellButton);
		    			break;

					default:
						break;
	    		} //switch
    		}
    } //updateItem()
}
