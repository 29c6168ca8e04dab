/*
 * A JavaFX table cell for TablaGestionEnvios rows that shows a 20x20 image button. The button's
 * icon reflects the row's estado. updateItem reads the envio from the table items at the row
 * index, ignores the String cell value, and picks one of three images with a switch. A
 * primary-button release moves focus to the parent, and the controller is only stored through the
 * setter.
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

public class ButtonEstadoEnviosCell extends TableCell<TablaGestionEnvios, String> {
	
	private Logger LOGGER = Logger.getLogger(ButtonEstadoEnviosCell.class);
	
	final Button cellButton = new Button("");
	ImageView imageview;
	private EnviosController controller;
		
	ButtonEstadoEnviosCell(final TableView<TablaGestionEnvios> tableEntorno) {
		
		this.imageview = new ImageView();
		this.imageview.setPreserveRatio(true);
		this.imageview.setPickOnBounds(true);

		cellButton.setGraphic(imageview);
		
		cellButton.setPrefSize(20,20);
		cellButton.setMinSize(20,20);

		cellButton.getStyleClass().add("button-img");
		// Reads the row's item from the captured table at the clicked row's index.
		cellButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override public void handle(ActionEvent t) {
				int selectedIndex = getTableRow().getIndex();
				TablaGestionEnvios nuevaTasacion = tableEntorno.getItems().get(selectedIndex);
			}
		});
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

	public ButtonEstadoEnviosCell(){
	}

	@Override
	protected void updateItem(String item, boolean empty) {
		super.updateItem(item, empty);
		// Cleared first because cells are recycled, so empty rows or rows with no TableRow show no
		// button.
		setGraphic(null);
		if (!empty && (getTableRow() != null)) {
			int selectedIndex = getTableRow().getIndex();
			TablaGestionEnvios envio = getTableView().getItems().get(selectedIndex);

			// A String switch compares with equals, so matching is case-sensitive: "rechazada"
			// falls to the default branch, unlike the case-insensitive check in the drop-down
			// cell. A null estado throws NullPointerException here.
			switch (envio.getEstado()) {
			case "ENVIADA":
				imageview.setImage(new Image("file:resources/images/iconos_envios/EnviosEnviada.png"));
				break;
			case "RECHAZADA":
				imageview.setImage(new Image("file:resources/images/iconos_envios/EnviosRechazado.png"));
				break;
			case "LISTA":
				imageview.setImage(new Image("file:resources/images/iconos_envios/EnviosLista.png"));
				break;
			// Any estado other than the three listed reuses the ENVIADA icon, so an unknown state
			// such as "PENDIENTE" looks like a sent one.
			default:
				imageview.setImage(new Image("file:resources/images/iconos_envios/EnviosEnviada.png"));
				break;
			}
			// Set only after the image is chosen, so the button appears with its icon already
			// updated.
			setGraphic(cellButton);
		}
	}
}
