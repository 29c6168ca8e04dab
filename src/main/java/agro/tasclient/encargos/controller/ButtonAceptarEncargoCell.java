/*
 * Shows an accept button, with a fixed image, in the rows of a TableView whose Encargo is marked
 * isSeleccionar. Pressing it looks up that row's Encargo and passes it, with its index, to the
 * controller's confirm-accept popup. The controller must be injected with setController before any
 * click.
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
 * Clase que sirve para mostrar en la tableview que tenga este cell el botón de aceptar encargo en los encargos
 * seleccionables.
 */

public class ButtonAceptarEncargoCell extends TableCell<Encargo, Boolean> {

	private Logger LOGGER = Logger.getLogger (ButtonAceptarEncargoCell.class);
	final Button cellButton = new Button("");
	private EncargosController controller;

	@SuppressWarnings("static-access")
	ButtonAceptarEncargoCell(final TableView<Encargo> tableAceptacion) {

		ImageView img = new ImageView();

		// A "file:" URL with a relative path resolves against the process working directory, not
		// the classpath.
		Image imagen = new Image ("file:resources/images/encargos_aceptar.PNG");
		img.setImage(imagen);

		img.setPreserveRatio(true);
        img.setPickOnBounds(true);
        cellButton.setGraphic(img);
    	cellButton.setPrefSize(20,20);
    	cellButton.setMinSize(20,20);
    	cellButton.getStyleClass().add("button-img");

    	/**
         * Añade la llamada al metodo encargado para la aceptación del encargo.
         */
    	cellButton.setOnAction(new EventHandler<ActionEvent>() {

    		@Override
    		public void handle(ActionEvent event) {

    			// The index is read at click time because the same cell instance serves different
    			// rows over its lifetime.
    			int index = getTableRow().getIndex();

    			Encargo encargo = tableAceptacion.getItems().get(index);
    			// The controller can be null if setController was never called. Passing the index
    			// lets the controller refer back to the row.
    			controller.showPopupConfirmarAceptarEncargo(encargo, index);

    		}
    	});

    	setOnMouseReleased(new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {

				// Only the primary button moves focus to the parent. Secondary and middle releases
				// are ignored.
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
	 * This constructor installs no image and no click action, leaving a bare button.
	 */
	public ButtonAceptarEncargoCell() {

	}

    @Override
    public void updateItem(Boolean item, boolean empty) {

    		super.updateItem(item, empty);
    		// The graphic is reset on every update, so empty rows and non-selectable rows end up
    		// with no button.
    		setGraphic(null);

    		if (!empty && getTableRow() != null) {

	    		int index = getTableRow().getIndex();

	    		Encargo encargo = getTableView().getItems().get(index);

	    		// The button is attached only when isSeleccionar() is true. For example, a row
	    		// with false keeps the null graphic set above.
	    		if (encargo.isSeleccionar()){setGraphic(cellButton);}
    		} //if
    	
    } //updateItem()
}
