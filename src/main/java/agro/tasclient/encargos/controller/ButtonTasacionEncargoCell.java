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
 * Clase que sirve para mostrar en la tableview que tenga este cell, tenga el botón de tasación. Tambien muestra la imagen adecuada
 * al tipo de tasación del encargo, y cuando se clica con el raton sobre el botón se llama a un método de control para mostrar en pantalla
 * el pop_up de tasación del encargo.
 * @link EncargosController
 */

public class ButtonTasacionEncargoCell extends TableCell<Encargo, String> {

	private Logger LOGGER = Logger.getLogger (ButtonTasacionEncargoCell.class);
	final Button cellButton = new Button("");
	ImageView imageview; 
	private EncargosController controller;

	/**
	 * Starts with the single-face icon; updateItem sets the right one per row.
	 */
	ButtonTasacionEncargoCell(final TableView<Encargo> tableAceptacion) {
		
		imageview =  new ImageView();
		
		ImagenUtils.cargarImagen(imageview, "encargos_icono_cara_una.png");
		
		imageview.setPreserveRatio(true);
		imageview.setPickOnBounds(true);
        cellButton.setGraphic(imageview);
        cellButton.setPrefSize(20,20); 
        cellButton.setMinSize(20,20); 
        cellButton.getStyleClass().add("button-img");

    	/**
         * Añade la llamada al metodo encargado de mostrar el pop_up que muestra la información de la tasación del encargo.
         */
    	cellButton.setOnAction(new EventHandler<ActionEvent>() {

    		@Override
    		public void handle(ActionEvent event) {
    			
    			// The index is read against tableAceptacion's items, and setController must
    			// already have been called.
    			int index = getTableRow().getIndex();

    			Encargo encargo = tableAceptacion.getItems().get(index);
    			controller.showPopupTasacionEncargo(encargo);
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
    
	public ButtonTasacionEncargoCell() { 

    } 
	
    @Override protected void updateItem(String item, boolean empty) {
    	
    		super.updateItem(item, empty);
    		// The cell is reused across rows, so the old graphic is removed first.
    		setGraphic(null);

    		if (!empty && (getTableRow() != null)) {

	    		int index = getTableRow().getIndex();
	    		
	    		Encargo encargo = getTableView().getItems().get(index);
				
				// Any value other than exactly "Individual" shows the double-face icon, and a null
				// tasacion throws NullPointerException. Both branches reload the image, so a
				// reused cell never keeps the previous row's icon.
				if (!encargo.getTasacion().equals("Individual")){ImagenUtils.cargarImagen(imageview, "encargos_icono_cara_doble.png");}
				else {ImagenUtils.cargarImagen(imageview, "encargos_icono_cara_una.png");}
				setGraphic(cellButton);
    		}
    }
}
