/*
 * Table cell that puts a 20-pixel image button, loaded from papelera.png, on each filled row of an
 * InspeccionSTC_Encargos table. The one-argument constructor builds the button and its handlers
 * once, and updateItem decides on each refresh whether the cell shows it.
 */
package agro.tasclient.inspeccionSTC.controller;

import agro.tasclient.inspeccionSTC.model.InspeccionSTC_Encargos;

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

public class ButtonEliminarEncargoCell extends TableCell<InspeccionSTC_Encargos, Boolean> {
    private Logger LOGGER = Logger.getLogger(ButtonEliminarEncargoCell.class);
    final Button cellButton = new Button("");
    ImageView imageview;
    private InspeccionSTCController controller;
    
    
    public ButtonEliminarEncargoCell(final TableView<InspeccionSTC_Encargos> tablaEncargos) {
        imageview = new ImageView();
        imageview.setPreserveRatio(true);
        imageview.setPickOnBounds(true);
        cellButton.setGraphic(imageview);
        cellButton.setPrefSize(20, 20);
        cellButton.setMinSize(20, 20);
        cellButton.getStyleClass().add("button-img");

        cellButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent t) {

                int index = getTableRow().getIndex();
    			InspeccionSTC_Encargos selected = tablaEncargos.getItems().get(index);
             
            }
        });

        // A primary-button release on the cell moves focus to the parent node, so the cell does
        // not keep the focus itself.
        setOnMouseReleased(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				if (event.getButton().equals(MouseButton.PRIMARY))	{
					getParent().requestFocus();
				}
			}
		});

    }
    
    public InspeccionSTCController getController() {
		return controller;
	}
	public void setController(InspeccionSTCController controller) {
		this.controller = controller;
	}

	/**
	 * Does no setup: imageview stays null and cellButton gets no graphic or handler. Only the
	 * one-argument constructor prepares them.
	 */
	public ButtonEliminarEncargoCell() {
    }

    @Override
    protected void updateItem(Boolean t, boolean empty) {
        super.updateItem(t, empty);

        // Cells are reused, so the graphic is cleared first; without this, a cell moved onto an
        // empty row would still show the button.
        setGraphic(null);
        if (!empty && getTableRow() != null) {
            int index = getTableRow().getIndex();
            InspeccionSTC_Encargos encargo = getTableView().getItems().get(index);
           	// The file: URL is relative, so the image is looked up under resources/images in the
           	// working directory, and a new Image is created on every refresh.
           	imageview.setImage(new Image("file:resources/images/papelera.png"));
           	setGraphic(cellButton);
        }

    }
}
