/*
 * Displays a status icon button for each Parcelas row, chosen from the parcel's getDescargaPdte
 * text. updateItem maps three known texts to their own icons, and any other text to the pending
 * icon. The shared ImageView is reloaded on each update, so a reused cell always shows the icon of
 * its current row.
 */
package agro.tasclient.encargos.controller;

import agro.tasclient.encargos.model.Parcelas;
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
 * Clase que sirve para mostrar en la tableView con este CellFactory, el botón del estado de la descarga del encargo(Pdte.Descarga,
 * Descargada (yo), Descargada(otro).
 */

public class ButtonEstadoEncargoCell extends TableCell<Parcelas, String> {

	private Logger LOGGER = Logger.getLogger (ButtonEstadoEncargoCell.class);
	final Button cellButton = new Button("");
	ImageView imageview; 
	private EncargosController controller;

	/**
	 * The table passed here is captured by the click handler to look up the row's parcel.
	 */
	ButtonEstadoEncargoCell(final TableView<Parcelas> table) {
		
		// No image is loaded at construction, and updateItem sets the first one.
		imageview =  new ImageView();
		imageview.setPreserveRatio(true);
		imageview.setPickOnBounds(true);
        cellButton.setGraphic(imageview);
        cellButton.setPrefSize(20,20); 
        cellButton.setMinSize(20,20); 
        cellButton.getStyleClass().add("button-img");

    	cellButton.setOnAction(new EventHandler<ActionEvent>() {

    		@Override
    		public void handle(ActionEvent event) {
    			
    			// The index is taken from the row at click time.
    			int index = getTableRow().getIndex();

    			Parcelas encargo = table.getItems().get(index);
    		}
    	});

    	setOnMouseReleased(new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {
				
				// A primary-button release passes focus to the parent node.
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
    
	public ButtonEstadoEncargoCell() { 

    } 
	
    @Override protected void updateItem(String item, boolean empty) {
    	
    		super.updateItem(item, empty);
    		// Clearing the graphic leaves empty rows blank, and updateItem re-adds the button for
    		// filled rows.
    		setGraphic(null);

    		if (!empty && (getTableRow() != null)) {

	    		int index = getTableRow().getIndex();
	    		// The parcel comes from the table's item list by row index. The String item
	    		// argument is not used.
	    		Parcelas parcela = getTableView().getItems().get(index);
				
				// A switch on a String throws a NullPointerException if getDescargaPdte() returns
				// null.
				switch (parcela.getDescargaPdte()) {
					case "Pdte.Descarga":
						ImagenUtils.cargarImagen(imageview, "EncargoPdteDescarga.png");
					break;
					case "Descargada (yo)":
						ImagenUtils.cargarImagen(imageview, "EncargoDescargadaYo.png");
					break;
					case "Descargada (otro)":
						ImagenUtils.cargarImagen(imageview, "EncargoDescargadaOtro.png");
					break;
					// Unrecognised texts fall back to the pending icon. For example, an empty
					// string or "Descargada" without a suffix shows EncargoPdteDescarga.png.
					default: ImagenUtils.cargarImagen(imageview, "EncargoPdteDescarga.png"); 
					break;
				}
				// Every non-empty, attached row gets the button, whichever icon was chosen.
				setGraphic(cellButton);
    		}
    }
}
