/*
 * Table cell that shows an options button in each filled row of the histórico table and opens or
 * closes the options popup through HistoricoController. One static flag shared by every cell
 * decides whether a click opens or closes, and each non-empty render resets it, so the toggle is
 * global rather than per row. setController must be called before the first click.
 */
package agro.tasclient.historico.controller;

import agro.tasclient.MainApp;
import agro.tasclient.historico.model.TablaHistorico;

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

public class ButtonOpcionesHistoricoCell extends TableCell<TablaHistorico, Boolean> {
	
	private Logger LOGGER = Logger.getLogger(ButtonOpcionesHistoricoCell.class); 

	final Button cellButton = new Button("");
	ImageView imageview;
	
	private HistoricoController controller;
	/**
	 * Static, so every instance shares it; true means the next click shows the popup, false means
	 * it hides it.
	 */
	private static boolean interruptor = false;
	
	/**
	 * Constructor
	 * @param tablaHistorico
	 */
	ButtonOpcionesHistoricoCell (final TableView<TablaHistorico> tablaHistorico) {
		imageview = new ImageView();
		imageview.setPreserveRatio(true);
		imageview.setPickOnBounds(true);
		cellButton.setGraphic(imageview);
		cellButton.setPrefSize(20, 20);
		cellButton.setMinSize(20, 20);
		cellButton.getStyleClass().add("button-img");
	
		//Acción del botón: alterna entre mostrar y ocultar el popup de opciones del histórico
		cellButton.setOnAction((ActionEvent t) -> {
			// The clicked row's index picks the TablaHistorico handed to the popup.
			int index = getTableRow().getIndex();
			TablaHistorico historico = tablaHistorico.getItems().get(index);
			String prefijo = "";
			// Style 2 selects the image set whose file names start with "2".
			if (MainApp.estiloSeleccionado == 2) {
				prefijo = "2";
			}
			if (interruptor) {
				imageview.setImage(new Image("file:resources/images/" + prefijo + "opciones_on.png"));
				setGraphic(cellButton);		
				interruptor = !interruptor;
				controller.showPopupOpcionesHistorico(historico);
			} else {
				imageview.setImage(new Image("file:resources/images/" + prefijo + "opciones_off.png"));
				setGraphic(cellButton);
				interruptor = !interruptor;
				controller.hidePopupOpcionesHistorico();
			}
		});
		
		//Al soltar el botón principal del ratón sobre la celda, el foco pasa al contenedor padre
		this.setOnMouseReleased(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent t) {
				if (t.getButton().equals(MouseButton.PRIMARY)) {
					// Moves focus off the cell after a primary-button release; other mouse buttons
					// leave focus where it is.
					getParent().requestFocus();
				}
			}
		});
	}

	public HistoricoController getController() {
		return controller;
	}

	public void setController(HistoricoController controller) {
		this.controller = controller;
	}

	public ButtonOpcionesHistoricoCell() {}

	@Override
	protected void updateItem(Boolean t, boolean empty) {
		super.updateItem(t, empty);
		setGraphic(null);
		if (!empty) {
			String prefijo = "";
			if (MainApp.estiloSeleccionado == 2) {
				prefijo = "2";
			}
			// Cells not yet attached to a row get no button.
			if (getTableRow() != null) {
				int index = getTableRow().getIndex();
				getTableView().getItems().get(index);
		 		imageview.setImage(new Image("file:resources/images/" + prefijo + "opciones_off.png"));
				setGraphic(cellButton);
				// Every non-empty redraw resets the shared flag, so the next click on any row
				// opens the popup.
				interruptor = true;
			}
		}
	}
}
