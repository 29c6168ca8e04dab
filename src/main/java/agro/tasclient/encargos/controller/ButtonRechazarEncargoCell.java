/*
 * Shows a reject button, with a fixed image, in the rows whose Encargo is marked isSeleccionar. A
 * click looks up the row's Encargo by index and hands both to the controller's confirm-reject
 * popup. setController has to be called before the button is used.
 */
package agro.tasclient.encargos.controller;

import agro.tasclient.encargos.model.Encargo;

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

/**
 * Clase que sirve para mostrar en la tableview que tenga este cell el botón de rechazar encargo en los encargos
 * seleccionables.
 */

public class ButtonRechazarEncargoCell extends TableCell<Encargo, Boolean> {

	private Logger LOGGER = Logger.getLogger (ButtonRechazarEncargoCell.class);
	final Button cellButton = new Button("");
	private EncargosController controller;

	ButtonRechazarEncargoCell(final TableView<Encargo> tableAceptacion) {

		ImageView img = new ImageView();

		// The relative "file:" path resolves against the working directory of the running process.
		Image imagen = new Image ("file:resources/images/encargos_descartar.PNG");
		img.setImage(imagen);

		img.setPreserveRatio(true);
        img.setPickOnBounds(true);
        cellButton.setGraphic(img);
    	cellButton.setPrefSize(20,20);
    	cellButton.setMinSize(20,20);
    	cellButton.getStyleClass().add("button-img");

    	/**
         * Añade la llamada al metodo encargado de confirmar el rechazo del encargo.
         */
    	cellButton.setOnAction(new EventHandler<ActionEvent>() {

    		@Override
    		public void handle(ActionEvent event) {

    			// The index is read when the button fires, since the cell may have been reused for
    			// another row since construction.
    			int index = getTableRow().getIndex();

    			Encargo encargo = tableAceptacion.getItems().get(index);

    			// This mirrors the accept cell, but routes to the rejection confirmation. The
    			// controller must be non-null at this point.
    			controller.showPopupConfirmarRechazarEncargo(encargo, index);

    		}
    	});

    	setOnMouseReleased(new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {

				// Only primary-button releases move focus to the parent node.
				if (event.getButton().equals(MouseButton.PRIMARY)) {
					getParent().requestFocus();
				}
			}
		});

	}
 	public EncargosController getController() {
		return controller;
	}
	public void setController(EncargosController controller) {
		this.controller = controller;
	}
	/**
	 * This constructor sets up no image or click action for the button.
	 */
	public ButtonRechazarEncargoCell() {

	}

    @Override
    protected void updateItem(Boolean item, boolean empty) {

    		super.updateItem(item, empty);
    		// Resetting the graphic hides the button for empty rows and for rows that are not
    		// selectable.
    		setGraphic(null);

    		if (!empty && getTableRow() != null) {

	    		int index = getTableRow().getIndex();

	    		Encargo encargo = getTableView().getItems().get(index);

	    		// For example, a row with isSeleccionar() false keeps the null graphic, so no
	    		// reject button appears there.
	    		if (encargo.isSeleccionar()){setGraphic(cellButton);}

    		}
    }
}
