package agro.tasclient.inspeccionSTC.controller;

import agro.tasclient.inspeccionSTC.model.InspeccionSTC_Siniestros;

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
 * Table cell that shows a 20-pixel image button, loaded from papelera.png, on each non-empty row
 * of an InspeccionSTC_Siniestros table. The table-taking constructor wires the button and mouse
 * handling once, and updateItem chooses on every refresh whether the button appears.
 */
public class ButtonEliminarSiniestroCell extends TableCell<InspeccionSTC_Siniestros, Boolean> {
    private Logger LOGGER = Logger.getLogger(ButtonEliminarSiniestroCell.class);
    final Button cellButton = new Button("");
    ImageView imageview;
    private InspeccionSTCController controller;
    
    public ButtonEliminarSiniestroCell(final TableView<InspeccionSTC_Siniestros> tablaSiniestros) {
        imageview = new ImageView();
        imageview.setPreserveRatio(true);
        imageview.setPickOnBounds(true);
        cellButton.setGraphic(imageview);
        cellButton.setPrefSize(20, 20);
        // Setting the minimum size equal to the preferred size stops the table layout from
        // shrinking the button below 20 by 20, and the image keeps its aspect ratio inside it.
        cellButton.setMinSize(20, 20);
        cellButton.getStyleClass().add("button-img");

        cellButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent t) {

                int index = getTableRow().getIndex();
    			InspeccionSTC_Siniestros selected = tablaSiniestros.getItems().get(index);
             
            }
        });

        // Releasing the primary button on the cell hands focus to its parent node instead of
        // leaving it on the cell.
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
	 * Leaves imageview null and cellButton bare. The setup exists only in the constructor that
	 * takes the table.
	 */
	public ButtonEliminarSiniestroCell() {
    }

    @Override
    protected void updateItem(Boolean t, boolean empty) {
        super.updateItem(t, empty);

        // Resetting to no graphic before the check keeps a reused cell blank when it lands on an
        // empty row or has no row yet.
        setGraphic(null);
        if (!empty && getTableRow() != null) {
            int index = getTableRow().getIndex();
            InspeccionSTC_Siniestros siniestro = getTableView().getItems().get(index);
           	// The relative file: URL is resolved against the working directory, and a fresh Image
           	// is created on each refresh.
           	imageview.setImage(new Image("file:resources/images/papelera.png"));
           	setGraphic(cellButton);
        }
    }
}
