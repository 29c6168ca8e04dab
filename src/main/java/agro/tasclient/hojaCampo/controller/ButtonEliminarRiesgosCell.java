/*
 * Table cell that shows a small delete button with an icon in each non-empty row of a
 * RiesgosFechas table. Pressing the button removes that row's item from MainApp.oListRiesgosFechas
 * and refreshes the table.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.model.RiesgosFechas;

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

public class ButtonEliminarRiesgosCell extends TableCell<RiesgosFechas, Boolean> {

    private Logger LOGGER = Logger.getLogger(ButtonEliminarRiesgosCell.class);
    final Button cellButton = new Button("");

    ImageView imageview;

    private static boolean interruptor = false;

    ButtonEliminarRiesgosCell(final TableView<RiesgosFechas> Tabla) {

        imageview = new ImageView();
        imageview.setPreserveRatio(true);
        imageview.setPickOnBounds(true);

        this.cellButton.setGraphic(imageview);
        this.cellButton.setPrefSize(20.0d, 20.0d);
        this.cellButton.setMinSize(20.0d, 20.0d);
        cellButton.getStyleClass().add("button-img");

        cellButton.setOnAction(new EventHandler<ActionEvent>() {

            @Override
            public void handle(ActionEvent t) {
                // The row index is read at click time, because JavaFX reuses cells for different
                // rows as the table scrolls or changes.
                int rowSelected = getTableRow().getIndex();
                RiesgosFechas riesgoAEliminar;
                riesgoAEliminar = Tabla.getItems().get(rowSelected);
                // The item is removed from the shared MainApp list; refresh then redraws the rows
                // so cells pick up their new items.
                MainApp.oListRiesgosFechas.remove(riesgoAEliminar);
                Tabla.refresh();
            }
        });

        setOnMouseReleased(new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent event) {
                if (event.getButton().equals(MouseButton.PRIMARY)) {
                    // On a primary button release the focus moves to the parent, so the cell
                    // itself does not keep it.
                    getParent().requestFocus();
                }
            }

        });

    }

    public ButtonEliminarRiesgosCell() {
    }

    @Override
    protected void updateItem(Boolean item, boolean empty) {

        super.updateItem(item, empty);
        // The graphic is cleared first so a reused cell that now shows an empty row displays no
        // button.
        setGraphic(null);

        if (!empty && getTableRow() != null) {
            int rowSelected = getTableRow().getIndex();
            RiesgosFechas rowSelectedRiesgos = getTableView().getItems().get(rowSelected);

            // The icon is loaded from a path relative to the working directory on every update of
            // a filled row.
            imageview.setImage(new Image("file:resources/images/eliminarRiesgos.png"));
            setGraphic(cellButton);
            interruptor = true;

        }
    }
}
