/*
 * Draws a small image button in a table column of Parcelas rows. When the button is clicked, it
 * asks the stored EncargosController to open the download confirmation popup for that row. The
 * button appears only for rows whose insured name is filled in; other rows show an empty cell.
 * setController must be called before any click, because the action handler calls the stored
 * controller directly.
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

public class ButtonTasacionEncargoDescargarCell extends TableCell<Parcelas, Boolean> {

	private Logger LOGGER = Logger.getLogger(ButtonTasacionEncargoDescargarCell.class);
	final Button cellButton = new Button("");
	ImageView imageview;
	private EncargosController controller;

	/**
	 * The table passed here is the one whose items the click handler indexes, so it must be the
	 * same table this cell is placed in.
	 */
	ButtonTasacionEncargoDescargarCell(final TableView<Parcelas> tableDescargar) {
		imageview = new ImageView();
		ImagenUtils.cargarImagen(imageview, "encargos_icono_cara_una.png");
		imageview.setPreserveRatio(true);
		imageview.setPickOnBounds(true);
		cellButton.setGraphic(imageview);
		cellButton.setPrefSize(20, 20);
		cellButton.setMinSize(20, 20);
		this.cellButton.getStyleClass().add("button-img");

		cellButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				// The index is read from the TableRow hosting this cell at click time, so a reused
				// cell acts on the row it currently shows.
				int index = ButtonTasacionEncargoDescargarCell.this.getTableRow().getIndex();
				Parcelas row = tableDescargar.getItems().get(index);

				LOGGER.info("Abrimos ventana emergente de confirmacion");
				controller.showPopupTasacionEncargoDescargar(row);
			}
		});

		setOnMouseReleased(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// Only a primary-button release moves focus to the parent node.
				if (event.getButton().equals(MouseButton.PRIMARY))
					ButtonTasacionEncargoDescargarCell.this.getParent().requestFocus();
			}

		});

	}

	public EncargosController getController() {
		return controller;
	}

	public void setController(EncargosController controller) {
		this.controller = controller;
	}

	public ButtonTasacionEncargoDescargarCell() {
	}

	@Override
	protected void updateItem(Boolean t, boolean empty) {
		super.updateItem(t, empty);
		// The graphic is cleared first so that a cell reused for an empty row, or for a row
		// without a name, keeps no button from its previous item.
		this.setGraphic(null);
		if (!empty && this.getTableRow() != null) {
			int index = this.getTableRow().getIndex();
			Parcelas rowSelected = this.getTableView().getItems().get(index);
			// The decision uses the row's Parcelas, not the cell's Boolean value. An empty or null
			// insured name hides and disables the button. The null check comes second, but that is
			// harmless because "".equals(null) is false.
			if (("".equals(rowSelected.getNombreAsegurado())) || (rowSelected.getNombreAsegurado() == null)) {
				LOGGER.info("updateItem: Sin icono. ROW_INDEX: " + index);
				this.setGraphic(null);
				cellButton.setVisible(false);
				cellButton.setDisable(true);
			} else {
				LOGGER.info("updateItem: Icono cara una. ROW_INDEX: " + index);
				ImagenUtils.cargarImagen(imageview, "encargos_icono_cara_una.png");
				cellButton.setVisible(true);
				cellButton.setDisable(false);
				this.setGraphic(cellButton);
			}
		}
	}
}
