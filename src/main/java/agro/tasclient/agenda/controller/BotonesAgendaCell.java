/*
 * Draws one icon button per agenda table cell, and the campo text given to the constructor picks
 * both its icon and its click action. updateItem chooses the icon from the row's data each time
 * the cell is redrawn. The action handler looks up the same row by index and calls the dashboard
 * controller or the root view. setController must be called before a Nota or Asegurado click. The
 * table passed in must be the one holding the cell, because the row index is applied to its items.
 */
package agro.tasclient.agenda.controller;

import agro.tasclient.MainApp;
import agro.tasclient.agenda.model.Agenda;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.root.controller.RootController;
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

public class BotonesAgendaCell extends TableCell<Agenda, String> {

	private Logger LOGGER = Logger.getLogger(BotonesAgendaCell.class);
	private MainApp mainApp;

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	public MainApp getMainApp() {
		return mainApp;
	}

	final Button cellButton = new Button("");
	ImageView imageview;
	private DashboardController dashboardControllerInstance;
	/**
	 * Matched against "AgendaNota", "AgendaAsegurado", "AgendaTipo" and "AgendaEliminar"; any
	 * other value still shows the button, but a click runs no case.
	 */
	private String campo;

	public BotonesAgendaCell(TableView<Agenda> tableAceptacion, String comboCampo) {
		try {
			campo = comboCampo;

			imageview = new ImageView();
			imageview.setPreserveRatio(true);
			imageview.setPickOnBounds(true);

			cellButton.setGraphic(imageview);
			cellButton.setPrefSize(20, 20);
			cellButton.setMinSize(20, 20);
			cellButton.getStyleClass().add("button-img");

			cellButton.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent arg0) {

					// The index is read at click time because JavaFX reuses cells for different
					// rows as the table scrolls.
					final int index = getTableRow().getIndex();

					Agenda rowSelected = tableAceptacion.getItems().get(index);

					switch (campo) {
					case "AgendaNota":
						dashboardControllerInstance.showPopupNotaAgenda(rowSelected);
						break;
					case "AgendaAsegurado":
						dashboardControllerInstance.showPopupAseguradoAgenda(rowSelected);
						break;
					case "AgendaTipo":
						// Clears the central panel and stores the row's date, time and document
						// type in MainApp statics, with tipologia copying tipoDocumento. All of
						// these are assigned before a new RootController, given the shared
						// RootController.mainApp, runs showEntornos_agenda.
						RootController controladorAgenda = new RootController();
						mainApp.getRootController().panelCentral.getChildren().clear();
						MainApp.cita_fecha = rowSelected.getFecha();
						MainApp.cita_hora = rowSelected.getHora();
						// Guardar datos según tipo documento
						MainApp.tipoDocumento = rowSelected.getTipo_documento();
						MainApp.tipologia = MainApp.tipoDocumento;
						
						controladorAgenda.setMainApp(RootController.mainApp);
						controladorAgenda.showEntornos_agenda();
						break;
					case "AgendaEliminar":
						
						break;
					}

				}
			});

			setOnMouseReleased(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent e) {
					if (e.getButton().equals(MouseButton.PRIMARY)) {
						BotonesAgendaCell.this.getParent().requestFocus();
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

	public BotonesAgendaCell() {

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void updateItem(String item, boolean empty) {
		try {
			super.updateItem(item, empty);
			// The graphic is cleared first so empty or row-less cells show nothing; the button is
			// put back only after the icon is chosen.
			setGraphic(null);
			if (!empty && this.getTableRow() != null) {

				final int index = this.getTableRow().getIndex();

				Agenda rowSelected = this.getTableView().getItems().get(index);

				String carpetaIconos = "";

				// With style 2 the icon file name gets a "2" prefix, so type 3 loads
				// resources/images/agenda/2InspecSTC.png instead of InspecSTC.png.
				if (MainApp.estiloSeleccionado == 2) {
					carpetaIconos = "2";
				}
				
				
				switch (campo) {
				case "AgendaNota":
																	
					imageview.setImage(new Image("file:resources/images/vermas.png"));
					
					break;
				case "AgendaAsegurado":
					
					// Only the exact text "1" picks the single-face icon; any other text picks the
					// double one.
					if (rowSelected.getAsegurado().equals("1")) {
												
						ImagenUtils.cargarImagen(imageview, "encargos_icono_cara_una.png");
					} else {
						
						ImagenUtils.cargarImagen(imageview, "encargos_icono_cara_doble.png");
					}
					break;
				case "AgendaTipo":
					// Types 1 to 4 each map to one icon. Other values set no image, so the reused
					// ImageView keeps the picture it showed last.
					if (rowSelected.getTipo_documento() == 1) {
						
						imageview.setImage(new Image("file:resources/images/agenda/"+carpetaIconos+"TasacionHC.png"));
						
					} else if (rowSelected.getTipo_documento() == 2) {
						
						imageview.setImage(new Image("file:resources/images/agenda/"+carpetaIconos+"TasacConjunta.png"));
						
					} else if (rowSelected.getTipo_documento() == 3) {
						
						imageview.setImage(new Image("file:resources/images/agenda/"+carpetaIconos+"InspecSTC.png"));
						
					} else if (rowSelected.getTipo_documento() == 4) {
												
						imageview.setImage(new Image("file:resources/images/agenda/"+carpetaIconos+"InspecAforo.png"));
						
					}
					break;
				default:
					break;
				}

				setGraphic(cellButton);
			}
		} catch (Exception ex) {
			LOGGER.error(
					"Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			ex.printStackTrace();
		}
	}

}
