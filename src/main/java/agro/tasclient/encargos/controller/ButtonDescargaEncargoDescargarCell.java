/*
 * Shows a download button for each Parcelas row, with an icon and a "read" style class that
 * reflect the parcel's download flag. A click replaces the contents of the controller's
 * selected-downloads list with just the clicked parcel, then asks the controller to show the
 * download popup for it. That list is state shared with EncargosController, and it is filled
 * before showDescargarEncargo is called.
 */
package agro.tasclient.encargos.controller;

import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.encargos.model.Parcelas;
import agro.tasclient.utils.ImagenUtils;
import agro.tasclient.utils.Utils;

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
 * Clase que sirve para mostrar en la tableView que tenga este cell, tenga el botón de descarga y su imagen proporcional. 
 * Tambien realiza una acción al pinchar sobre él la cual llama a un método de control para mostrar en pantalla el pop_up de descarga encargo
 */

public class ButtonDescargaEncargoDescargarCell extends TableCell<Parcelas, Boolean> {

	private Logger LOGGER = Logger.getLogger (ButtonDescargaEncargoDescargarCell.class);
	final Button cellButton = new Button("");
	ImageView imageview; 
	private EncargosController controller;

	ButtonDescargaEncargoDescargarCell(final TableView<Parcelas> tableDescargar) {
		
		imageview =  new ImageView();
		
		// This image is shown until the first updateItem call picks the on or off icon.
		Image imagen = new Image ("file:resources/images/vacia.png");
		imageview.setImage(imagen);
		
		imageview.setPreserveRatio(true);
		imageview.setPickOnBounds(true);
        cellButton.setGraphic(imageview);
        cellButton.setPrefSize(20,20); 
        cellButton.setMinSize(20,20); 
        cellButton.getStyleClass().add("button-img");

    	/**
         * Deja seleccionada solo la parcela pulsada y muestra el pop_up de descarga del encargo.
         */
    	cellButton.setOnAction(new EventHandler<ActionEvent>() {

    		@Override
    		public void handle(ActionEvent event) {
    			
    			// The row index is read when the click happens, so a reused cell resolves to the
    			// row it currently shows.
    			int index = getTableRow().getIndex();

    			Parcelas encargo = tableDescargar.getItems().get(index);
    			// Clearing first ensures the list holds exactly one element, the clicked parcel,
    			// when the popup opens.
    			controller.getoListDescargasSeleccionadas().clear();
    			controller.getoListDescargasSeleccionadas().add(encargo);
    			// showDescargarEncargo receives the same parcel that was just placed in the
    			// selection list.
    			controller.showDescargarEncargo(encargo);
    		}
    	});

    	setOnMouseReleased(new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {
				
				// Each mouse release logs its click count through Utils.printTrace with the ERROR
				// trace type, before the focus check.
				Utils.printTrace (LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "handle("+event.getClickCount()+")");
				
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
    
	public ButtonDescargaEncargoDescargarCell() { 

    } 
	
    @Override protected void updateItem(Boolean item, boolean empty) {
    	
    		super.updateItem(item, empty);
    		setGraphic(null);
    		// Removing "read" on every update stops a reused cell from carrying the class over
    		// from another row. removeAll drops every copy, so repeated adds cannot pile up.
    		this.getStyleClass().removeAll("read");

    		if (!empty && (getTableRow() != null)) {

	    		int index = getTableRow().getIndex();
	    		Parcelas encargo = getTableView().getItems().get(index);
				// A parcel with isDescarga() false gets the "on" icon and the "read" class, while
				// true gets the "off" icon and no class.
				if (!encargo.isDescarga()) {
					ImagenUtils.cargarImagen(imageview, "encargos_descargar_peque_on.png");
					this.getStyleClass().add("read");
				}
				else {
					Image imagen = new Image ("file:resources/images/encargos_descargar_peque_off.png");
					imageview.setImage(imagen);
				}
				// Every non-empty, attached row gets the button, whatever its download flag.
				setGraphic(cellButton);
    		} //if
    }
}
