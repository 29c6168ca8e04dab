/*
 * Table cell for Parcelas rows that shows an image button whose icon depends on the row's tasacion
 * value. A value equal to "Individual" gets one icon and any other value gets the other. No action
 * handler is attached in this class; the controller field is only stored and returned.
 */
package agro.tasclient.encargos.controller;

import agro.tasclient.encargos.model.Parcelas;
import agro.tasclient.utils.ImagenUtils;

import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.image.ImageView;

import org.apache.log4j.Logger;

public class ButtonTasacionInternaEncargoCell extends TableCell<Parcelas, String> {

	private Logger LOGGER = Logger.getLogger(ButtonTasacionInternaEncargoCell.class);
	final Button cellButton = new Button("");
	ImageView imageview;
	private EncargosController controller;

	ButtonTasacionInternaEncargoCell(TableView<Parcelas> parcelas) {
		imageview = new ImageView();
		ImagenUtils.cargarImagen(imageview, "encargos_icono_cara_una.png");
		imageview.setPreserveRatio(true);
		imageview.setPickOnBounds(true);
		cellButton.setGraphic(imageview);
		cellButton.setPrefSize(20, 20);
		cellButton.setMinSize(20, 20);
		this.cellButton.getStyleClass().add("button-img");
	}

	public EncargosController getController() {
		return controller;
	}

	public void setController(EncargosController controller) {
		this.controller = controller;
	}

	/**
	 * Delegates with a null table; the other constructor does not read its table argument.
	 */
	public ButtonTasacionInternaEncargoCell() {
		this(null);
	}

	@Override
	protected void updateItem(String t, boolean empty) {
		super.updateItem(t, empty);
		// The graphic is cleared before the check so empty rows show nothing. For non-empty rows
		// the same button is reused and only its icon is reloaded.
		this.setGraphic(null);
		if (!empty && this.getTableRow() != null) {
			int index = this.getTableRow().getIndex();
			Parcelas rowSelected = this.getTableView().getItems().get(index);
			if (rowSelected.getTasacion().equals("Individual")) {
				ImagenUtils.cargarImagen(imageview, "encargos_icono_cara_una.png");
			} else {
				ImagenUtils.cargarImagen(imageview, "encargos_icono_cara_doble.png");
			}
			this.setGraphic(cellButton);
		}
	}
}
