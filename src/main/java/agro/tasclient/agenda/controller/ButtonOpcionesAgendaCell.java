/*
 * Draws a toggle button in each agenda row that opens or closes the dashboard's options popup for
 * that row. Two static fields shared by every instance hold the state. agendaAbierta is the row
 * whose popup is open, and interruptor records that the last click closed it. The action handler
 * changes that state and calls showPopupOpcionesAgenda or hidePopupOpcionesAgenda, while
 * updateItem only reads it to pick the on or off icon. setController must be called before any
 * click.
 */
package agro.tasclient.agenda.controller;

import agro.tasclient.MainApp;
import agro.tasclient.agenda.model.Agenda;
import agro.tasclient.dashboard.controller.DashboardController;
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

public class ButtonOpcionesAgendaCell extends TableCell<Agenda, String> {

	private Logger LOGGER = Logger.getLogger(ButtonOpcionesAgendaCell.class);

	final Button cellButton = new Button("");
	ImageView imageview;
	private DashboardController dashboardControllerInstance;
	/**
	 * Static, so every cell of every table shares it; updateItem reads true as closed.
	 */
	public static boolean interruptor = false;
	/**
	 * Compared by reference, so a reloaded list with new Agenda objects no longer matches the open
	 * row.
	 */
	private static Agenda agendaAbierta = null;

	ButtonOpcionesAgendaCell(TableView<Agenda> TablaAgendaCitas) {


		try {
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

					final int index = getTableRow().getIndex();

					Agenda rowSelected = TablaAgendaCitas.getItems().get(index);

					String carpetaIconos = "";

					// Style 2 prefixes the file names with "2", giving for example
					// 2opciones_on.png.
					if (MainApp.estiloSeleccionado == 2) {
						carpetaIconos = "2";
					}

					// When true, or when the popup belongs to another row, the click shows the "on" icon
					// and opens the popup for this row; otherwise it shows "off" and hides it.
					if (interruptor || rowSelected != agendaAbierta) {
						imageview.setImage(new Image("file:resources/images/"+carpetaIconos+"opciones_on.png"));
						setGraphic(cellButton);
						interruptor = false;
						agendaAbierta = rowSelected;
						dashboardControllerInstance.showPopupOpcionesAgenda(rowSelected);
						
						
					} else {
						imageview.setImage(new Image("file:resources/images/"+carpetaIconos+"opciones_off.png"));
						setGraphic(cellButton);
						interruptor = true;
						agendaAbierta = null;
						dashboardControllerInstance.hidePopupOpcionesAgenda();

					}

				}
			});

			// Eliminar selección al pinchar el botón
			setOnMouseReleased(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent e) {
					if (e.getButton().equals(MouseButton.PRIMARY)) {
						ButtonOpcionesAgendaCell.this.getParent().requestFocus();
					}
				}
			});
		} catch (Exception ex) {
			LOGGER.error(
					"Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			ex.printStackTrace();
		}
	}

	public DashboardController getController() {
		return dashboardControllerInstance;
	}

	public void setController(DashboardController controllerInstance) {
		this.dashboardControllerInstance = controllerInstance;
	}

	public ButtonOpcionesAgendaCell() {
	}

	@Override
	protected void updateItem(String item, boolean empty) {
		try {
			super.updateItem(item, empty);
			// Cleared first so empty cells and cells without a row show no button.
			setGraphic(null);
			if (!empty) {

				String carpetaIconos = "";

				if (MainApp.estiloSeleccionado == 2) {
					carpetaIconos = "2";
				}

				// Every redraw shows the icon matching whether the popup is open for this row,
				// without changing the shared flag.
				if (getTableRow() != null) {
					final int index = getTableRow().getIndex();
					// Uses the cell's own table here, while the click handler uses the table given
					// to the constructor.
					Agenda rowSelected = this.getTableView().getItems().get(index);

					boolean abierta = !interruptor && rowSelected == agendaAbierta;
					imageview.setImage(new Image("file:resources/images/"+carpetaIconos+(abierta ? "opciones_on.png" : "opciones_off.png")));
					setGraphic(cellButton);

				}

			}
		} catch (Exception ex) {
			LOGGER.error(
					"Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			ex.printStackTrace();
		}
	}

}
