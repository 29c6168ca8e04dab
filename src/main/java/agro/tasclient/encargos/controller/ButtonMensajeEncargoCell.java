package agro.tasclient.encargos.controller;

import agro.tasclient.encargos.model.Encargo;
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

/**
 * Clase que sirve para mostrar en la tableView que tenga este cell, el botón de mensaje en los encargos que lo tengan. Tambien realiza una acción al 
 * pinchar sobre él la cual llama a un método de control para mostrar en pantalla el pop_up de observaciones del encargo.
 * @link EncargosController
 */

public class ButtonMensajeEncargoCell extends TableCell<Encargo, Boolean> {

	private Logger LOGGER = Logger.getLogger (ButtonMensajeEncargoCell.class);
	final Button cellButton = new Button("");
	ImageView imageview; 
	private EncargosController controller;

	/**
	 * No image by default; updateItem loads the icon only for encargos that have a message.
	 */
	ButtonMensajeEncargoCell(final TableView<Encargo> tableAceptacion) {
		
		imageview =  new ImageView();
		
		imageview.setPreserveRatio(true);
		imageview.setPickOnBounds(true);
        cellButton.setGraphic(imageview);
        cellButton.setPrefSize(20,20); 
        cellButton.setMinSize(20,20); 
        cellButton.getStyleClass().add("button-img");

    	/**
         * Añade la llamada al metodo encargado de mostrar el pop_up con el mensaje de observaciones del encargo.
         */
    	cellButton.setOnAction(new EventHandler<ActionEvent>() {

    		@Override
    		public void handle(ActionEvent event) {
    			
    			// The index is read against tableAceptacion's items, and setController must
    			// already have been called.
    			int index = getTableRow().getIndex();

    			Encargo encargo = tableAceptacion.getItems().get(index);
    			controller.showPopupMensajeObservacionesEncargo(encargo);
    		}
    	});

    	// A primary-button release moves focus to the parent so the button does not hold it.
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
	public void setController(EncargosController controller) {
		this.controller = controller;
	}
    
	public ButtonMensajeEncargoCell() { 

    } 
	
    @Override protected void updateItem(Boolean item, boolean empty) {
    	
    		super.updateItem(item, empty);
    		// The cell is reused across rows, so the old graphic is removed first.
    		setGraphic(null);

    		if (!empty && (getTableRow() != null)) {

	    		int index = getTableRow().getIndex();
	    		Encargo encargo = getTableView().getItems().get(index);
				// Visible and enabled are set back each time, because the same button may have
				// been hidden and disabled for an earlier row without a message.
				if (encargo.isMensaje()) {
					ImagenUtils.cargarImagen(imageview, "encargos_mensaje_on.png");
					cellButton.setVisible(true);
					cellButton.setDisable(false);
					setGraphic(cellButton);
				}
				else {
					// Rows without a message get no graphic, and the button is also hidden and
					// disabled.
					setGraphic(null);
					cellButton.setVisible(false);
					cellButton.setDisable(true);
				}
				
    		} //if
    }
}
