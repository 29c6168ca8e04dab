package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.utils.Utils;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.apache.log4j.Logger;

/**
 * Clase auxiliar que utilizaremos para añadir un boton en una celda de una tabla.
 */
public class ButtonOpcionesEntornoCell extends TableCell<Entorno, Boolean> {

	private Logger LOGGER = Logger.getLogger(ButtonOpcionesEntornoCell.class);
	/**
	 * El botón
	 */
	final Button cellButton = new Button("");

	/**
	 * Imagen
	 */
	ImageView imageview;

	/**
	 * Controlador de la ventana entorno.
	 */
	private EntornoController controller;

	/**
	 * Interruptor para saber si al pulsar hay que mostrar u ocultar la popup de opciones.
	 */
	private static boolean interruptor = false;

	public EntornoController getController() {
		return controller;
	}

	public void setController(EntornoController controller) {
		this.controller = controller;
	}

	public ButtonOpcionesEntornoCell() {

	}

	@Override
	protected void updateItem(Boolean t, boolean empty) {

		try {
			super.updateItem(t, empty);

			setGraphic(null);
			if (!empty) {
				String prefijo = "";

				if (MainApp.estiloSeleccionado == 2) {
					prefijo = "2";
				}

				if (getTableRow() != null) {
					int index = getTableRow().getIndex();
					Entorno entorno = getTableView().getItems().get(index);

					String estado = "";

					if (MainApp.tipoDocumento == 1) {
						estado = entorno.getESTADO_HC();
					} else {
						estado = entorno.getESTADO_ISTC();
					}
					// There is no options button for states "9" and "10". The state is ESTADO_HC
					// when tipoDocumento is 1 and ESTADO_ISTC otherwise.
					if (!estado.equals("9") && !estado.equals("10")) {
						imageview.setImage(new Image("file:resources/images/" + prefijo + "opciones_off.png"));
						setGraphic(cellButton);
						// interruptor is static, so every cell of every table shares it. Each
						// repaint of a row that shows the button sets it to true, so the next
						// click opens the popup.
						interruptor = true;
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Constructor. Le pasamos la lista de entornos de la tabla por parámetros.
	 * 
	 * @param tablaEntornos
	 */
	ButtonOpcionesEntornoCell(final ObservableList<Entorno> tablaEntornos) {

		// Inicializar el ImageView para agregar la imagen
		imageview = new ImageView();
		imageview.setPreserveRatio(true);
		imageview.setPickOnBounds(true);

		cellButton.setGraphic(imageview);

		cellButton.setPrefSize(20, 20);
		cellButton.setMinSize(20, 20);
		cellButton.getStyleClass().add("button-img");

		/**
		 * Cuando hacemos clic en el botón, buscamos la fila donde se encuentra y su entorno. Después, dependiendo
		 * del interruptor, se llama al método show o hide de la popup.
		 */
		cellButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {

				int index = getTableRow().getIndex();

				Entorno entorno = tablaEntornos.get(index);

				String px = "";

				if (MainApp.estiloSeleccionado == 2) {
					px = "2";
				}

				// When true, switch to the on icon and show the popup for this row. When false,
				// switch back to the off icon and hide it. The flag flips either way.
				if (interruptor) {

					imageview.setImage(new Image("file:resources/images/" + px + "opciones_on.png"));
					setGraphic(cellButton);
					interruptor = !interruptor;
					controller.showPopupOpcionesEntorno(entorno);

				} else {

					imageview.setImage(new Image("file:resources/images/" + px + "opciones_off.png"));
					setGraphic(cellButton);
					interruptor = !interruptor;
					controller.hidePopupOpcionesEntorno();
				}
			}
		});

		this.setOnMouseReleased(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				if (event.getButton().equals(MouseButton.PRIMARY)) {
					// Focus moves to the parent only on a left-button release.
					getParent().requestFocus();
				}
			}
		});

	}

}
