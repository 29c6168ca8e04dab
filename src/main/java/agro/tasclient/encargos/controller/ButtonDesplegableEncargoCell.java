package agro.tasclient.encargos.controller;

import agro.tasclient.encargos.model.Encargo;
import agro.tasclient.utils.ImagenUtils;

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
 * Clase que sirve para mostrar en la tableview que tenga este cell, tenga el botón desplegable. Tambien realiza una acción al 
 * pinchar sobre él la cual llama a un método de control para mostrar en pantalla el pop_up de desplegable encargos y sus opciones.
 * @link EncargosController
 */

public class ButtonDesplegableEncargoCell extends TableCell<Encargo, Boolean> {

	private Logger LOGGER = Logger.getLogger (ButtonDesplegableEncargoCell.class);
	final Button cellButton = new Button("");
	ImageView imageview; 
	private EncargosController controller;

	/**
	 * Loads the default icon; updateItem reloads it for every row.
	 */
	ButtonDesplegableEncargoCell(final TableView<Encargo> tableAceptacion) {
		
		imageview =  new ImageView();
		
		ImagenUtils.cargarImagen(imageview, "encargos_desplegable.png");
		
		imageview.setPreserveRatio(true);
		imageview.setPickOnBounds(true);
        cellButton.setGraphic(imageview);
        cellButton.setPrefSize(20,20); 
        cellButton.setMinSize(20,20); 
        cellButton.getStyleClass().add("button-img");

    	/**
         * Añade la llamada al metodo encargado de mostrar el pop_up que muestra las opciones de desplegable encargo desplegable.
         */
    	cellButton.setOnAction(new EventHandler<ActionEvent>() {

    		@Override
    		public void handle(ActionEvent event) {
    			
    			// The index is read against tableAceptacion's items, and setController must
    			// already have been called.
    			int index = getTableRow().getIndex();

    			Encargo encargo = tableAceptacion.getItems().get(index);
    			controller.showDesplegable(encargo);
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
    
	public ButtonDesplegableEncargoCell() { 

    } 
	
    @Override protected void updateItem(Boolean item, boolean empty) {
    	
    		super.updateItem(item, empty);
    		// The cell is reused across rows, so the old graphic is removed first.
    		setGraphic(null);

    		if (!empty && (getTableRow() != null)) {

	    		int index = getTableRow().getIndex();
	    		Encargo encargo = getTableView().getItems().get(index);
				// The image view is shared by every row this cell shows, so both branches set an
				// icon. isDesplegable true shows seleccionado.png; false restores the normal icon.
				if (!encargo.isDesplegable()) {ImagenUtils.cargarImagen(imageview, "encargos_desplegable.png");} 
				else {
					Image imagen = new Image ("file:resources/images/seleccionado.png");
					imageview.setImage(imagen);
				}
				setGraphic(cellButton);
    		} //if
    }
}
