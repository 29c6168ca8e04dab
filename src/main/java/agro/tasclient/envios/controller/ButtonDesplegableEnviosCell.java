/*
 * A JavaFX table cell for TablaGestionEnvios rows that shows a 20x20 image button. updateItem
 * chooses the icon by looking up the row's envio in the table items by row index and checking its
 * estado, not by using the Boolean cell value. A primary-button mouse release moves focus to the
 * cell's parent. The EnviosController is only held through its getter and setter.
 */
package agro.tasclient.envios.controller;

import agro.tasclient.envios.model.TablaGestionEnvios;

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

public class ButtonDesplegableEnviosCell extends TableCell<TablaGestionEnvios, Boolean> {
	
	private Logger LOGGER = Logger.getLogger(ButtonDesplegableEnviosCell.class);
	
	final Button cellButton = new Button("");
	ImageView imageview;
	private EnviosController controller;
		
	/**
	 * The table passed in is captured by the button's action handler, which reads the clicked
	 * row's item from it by index.
	 */
	ButtonDesplegableEnviosCell(final TableView<TablaGestionEnvios> tablaGestionEnvios) {
		
		this.imageview = new ImageView();
		this.imageview.setPreserveRatio(true);
		this.imageview.setPickOnBounds(true);

		cellButton.setGraphic(imageview);
		
		cellButton.setPrefSize(20,20);
		cellButton.setMinSize(20,20);

		cellButton.getStyleClass().add("button-img");
		cellButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override public void handle(ActionEvent t) {
				int selectedIndex = getTableRow().getIndex();
				TablaGestionEnvios nuevaTasacion = tablaGestionEnvios.getItems().get(selectedIndex);
			}
		});
		// Sends focus to the parent after a left-click release, so the cell does not keep focus.
		setOnMouseReleased(new EventHandler<MouseEvent>() { 
			@Override
			public void handle(MouseEvent event) {
				if (event.getButton().equals(MouseButton.PRIMARY)) {
					getParent().requestFocus();
				}
			}
		});		
	}
	
	public EnviosController getController() {
		return controller;
	}

	public void setController(EnviosController controller) {
		this.controller = controller;
	}

	public ButtonDesplegableEnviosCell(){
	}

	@Override
	protected void updateItem(Boolean item, boolean empty) {
		super.updateItem(item, empty);
		// JavaFX reuses cells across rows, so the graphic is cleared first and only restored for a
		// non-empty row that is attached to a TableRow.
		setGraphic(null);
		if (!empty && (getTableRow() != null)) {
			// The row index maps into the table's items list, so the icon always matches the row
			// being drawn.
			int selectedIndex = getTableRow().getIndex();
			TablaGestionEnvios envio = getTableView().getItems().get(selectedIndex);

			// ON only when estado equals "RECHAZADA", ignoring case. Every other value gives OFF.
			if (envio.getEstado().equalsIgnoreCase("RECHAZADA")){
				// The file: URL uses a relative path, so it resolves against the working
				// directory, and a new Image is created on every update.
				imageview.setImage(new Image("file:resources/images/iconos_envios/EnviosDesplegableON.png"));
			}else{
				imageview.setImage(new Image("file:resources/images/iconos_envios/EnviosDesplegableOFF.png"));
			}

			setGraphic(cellButton);
		}
	}

}
