package agro.tasclient.muestreo.frutales.inmediata.controller;

import static agro.tasclient.constants.ConstantesEntorno.Trazas.DEBUG;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.Estrato14X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.MuestraProduccion;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * Clase controladora de la ventana que muestra la tabla de muestras
 * de Aforo de un estrato del Muestreo 45-X.
 */
public class HojaCampoDialogMuestreo45XValoresMuestreoAforoController implements Initializable {

	/**
	 * Constante del nombre del popUp de Muestreo 45-X en la parte Aforo.
	 */
	private final String MUESTREO_AFORO = "/agro/tasclient/muestreo/frutales/inmediata/view/dialog/HojaCampoDialog_Muestreo45-X_Aforo.fxml";

	/**
	 * Array de Strings con los estilos CSS que los labels tendrán.
	 */
	private String[] clasesEstilos = {"textoTam14", "textoNegrita", "textoColorGris"};

	/**
	 * Objeto para gestionar los logs.
	 */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo45XValoresMuestreoAforoController.class);

	/**
	 * Botón de cerrar la ventana.
	 */
	@FXML
	private Button buttonCerrar;

	/**
	 * Botón para eliminar la muestra seleccionada.
	 */
	@FXML
	private Button buttonEliminar;

	/**
	 * Botón para modificar la muestra seleccionada.
	 */
	@FXML
	private Button buttonModificar;

	/**
	 * Botón que aplica los estratos introducidos.
	 */
	@FXML
	private Button buttonAceptar;

	/**
	 * Imagen para cerrar la ventana.
	 */
	@FXML
	private ImageView imageViewCerrar;

	/**
	 * Título grande de la ventana.
	 */
	@FXML
	private Label labelTitulo;

	/**
	 * Título pequeño de la ventana.
	 */
	@FXML
	private Label labelTitulo2;

	/**
	 * Label que muestra el muestreo seleccionado.
	 */
	@FXML
	private Label labelMuestreoSeleccionado;

	/**
	 * VBox donde se muestran las medidas tomadas en el Aforo
	 * de Muestreo 45-X.
	 */
	@FXML
	private VBox vBoxMuestrasAforo;

	/**
	 * Número de estrato al que pertenece la ventana.
	 */
	private int numeroEstrato = 0;
	
	private MainApp mainApp;

	/**
	 * Pestaña que ha llamado a la ventana.
	 */
	private Muestreo45XFrutalesPestanaEstratoController controladorOrigen = null;

	/**
	 * Lista con las muestras tomadas del estrato.
	 */
	private List<MuestraProduccion> muestras = new ArrayList<>();

	/**
	 * Método que es llamado cuando se empieza a cargar este controlador.
	 *
	 * @param location Localidad de la raíz
	 * @param resources Objeto necesario para localizar ciertas partes de la raíz
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, DEBUG.getTipo(), "initialize");
	}

	/**
	 * Must run before the window is used, because every model lookup depends on numeroEstrato,
	 * which is taken here from the calling tab. The edit buttons start hidden because nothing is
	 * selected yet.
	 */
	public void init(Muestreo45XFrutalesPestanaEstratoController controladorOrigen, MainApp mainApp) {
		this.controladorOrigen = controladorOrigen;
		this.mainApp = mainApp;
		numeroEstrato = controladorOrigen.getNumeroPestana();
		labelTitulo2.setText("Estrato: " + numeroEstrato);
		muestras.clear();
		// The stratum at numeroEstrato - 1 must be an Estrato14X, or the cast throws. Stratum
		// numbers are 1-based tab numbers, so tab 3 reads index 2. Only the references are copied,
		// so changing muestras never changes the model.
		muestras.addAll(((Estrato14X) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(numeroEstrato - 1)).getMuestrasProduccion().getMuestraProduccion());
		generarTabla();
		botonesEdicionManual(false);
	}

	/**
	 * Método para generar la tabla de muestras al completo.
	 */
	private void generarTabla() {
		// Selection is cleared before every rebuild because row numbers shift after a deletion,
		// and an old "Muestreo-N" selection could point at a different sample.
		botonesEdicionManual(false);
		setMuestreoSeleccionado("");
		vBoxMuestrasAforo.getChildren().clear();
		// Headers, rows and means are drawn only when Utils.collectionNullCheck accepts the list.
		// Otherwise the table is left empty.
		if (Utils.collectionNullCheck(muestras)) {
			generarCabeceras();
			generarDatosMuestras();
			generarMedias();
		}
		// Applies the black border to every cell that was just created, so new cells match the
		// unselected look.
		reiniciarEstilos();
	}

	/**
	 * Método para generar las cabeceras de la tabla.
	 */
	private void generarCabeceras() {

		HBox hBox = new HBox();
		hBox.getStyleClass().add("fondoColorPrincipal");

		// Primera etiqueta vacía
		Label label = ComponentUtils.generarEtiqueta("cabecera-0", " ", clasesEstilos, 60d, 60d, TextAlignment.CENTER);
		implementarEvento(label);
		hBox.getChildren().add(label);
		// Segunda etiqueta: perímetro del tronco del árbol
		label = ComponentUtils.generarEtiqueta("cabecera-1", "Perímetro Tronco", clasesEstilos, 60d, 150d, null);
		implementarEvento(label);
		hBox.getChildren().add(label);
		// Tercera etiqueta: número de ramos
		label = ComponentUtils.generarEtiqueta("cabecera-2", "Nª Ramos", clasesEstilos, 60d, 150d, null);
		implementarEvento(label);
		hBox.getChildren().add(label);
		// Cuarta etiqueta: longitud de ramo
		label = ComponentUtils.generarEtiqueta("cabecera-3", "Longitud Ramo", clasesEstilos, 60d, 150d, null);
		implementarEvento(label);
		hBox.getChildren().add(label);

		vBoxMuestrasAforo.getChildren().add(hBox);
	}

	/**
	 * Método para generar la tabla de datos de las muestras.
	 */
	private void generarDatosMuestras() {
		for (int i = 0; i < muestras.size(); i++) {

			HBox hBox = new HBox();
			hBox.getStyleClass().add("fondoColorPrincipal");

			// Primera etiqueta: índice de las muestras
			Label label = ComponentUtils.generarEtiqueta("Label-" + (i + 1), String.valueOf((i + 1)), clasesEstilos, 40d, 60d, TextAlignment.CENTER);
			implementarEvento(label);
			hBox.getChildren().add(label);
			// Segunda etiqueta: perímetro del tronco del árbol
			label = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted(muestras.get(i).getPerimetroTronco()), clasesEstilos, 40d, 150d, null);
			implementarEvento(label);
			hBox.getChildren().add(label);
			// Tercera etiqueta: número de ramos
			label = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted(muestras.get(i).getNumeroRamos()), clasesEstilos, 40d, 150d, null);
			implementarEvento(label);
			hBox.getChildren().add(label);
			// Cuarta etiqueta: longitud de ramo
			label = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted(muestras.get(i).getLongitudRamo()), clasesEstilos, 40d, 150d, null);
			implementarEvento(label);
			hBox.getChildren().add(label);

			vBoxMuestrasAforo.getChildren().add(hBox);
		}
	}

	/**
	 * Método para implementar las celdas con los datos de las medias.
	 */
	private void generarMedias() {

		HBox hBox = new HBox();
		hBox.getStyleClass().add("fondoColorPrincipal");
		
		// Primera etiqueta: media
		Label label = ComponentUtils.generarEtiqueta("Media-0", "Media", clasesEstilos, 40d, 60d, TextAlignment.CENTER);
		implementarEvento(label);
		hBox.getChildren().add(label);
		// Segunda etiqueta: la media del perímetro del tronco
		label = ComponentUtils.generarEtiqueta("Media-1", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato14X)getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(numeroEstrato - 1)).getPerimetroTroncoMedia().doubleValue(), 2), false), clasesEstilos, 40d, 150d, null);
		implementarEvento(label);
		hBox.getChildren().add(label);
		// Tercera etiqueta: la media del número de ramos
		label = ComponentUtils.generarEtiqueta("Media-2", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato14X)getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(numeroEstrato - 1)).getNumeroRamosMedia().doubleValue(), 2), false), clasesEstilos, 40d, 150d, null);
		implementarEvento(label);
		hBox.getChildren().add(label);
		label = ComponentUtils.generarEtiqueta("Media-3", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato14X)getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(numeroEstrato - 1)).getLongitudRamoMedia().doubleValue(), 2), false), clasesEstilos, 40d, 150d, null);
		implementarEvento(label);
		hBox.getChildren().add(label);
		vBoxMuestrasAforo.getChildren().add(hBox);
	}

	/**
	 * Método para cerrar la ventana.
	 *
	 * @param event Elemento que lanza la acción
	 */
	@SuppressWarnings("unused")
	@FXML
	private void cerrar(ActionEvent event) {

		Utils.printTrace(LOGGER, DEBUG.getTipo(), "cerrar");
		// Closing without accepting still reloads the parent table, because deletions are already
		// written to the model.
		controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}

	/**
	 * Método para aplicar los estratos introducidos, cerrando la ventana.
	 *
	 * @param event Elemento que lanza la acción
	 */
	@FXML
	private void aceptar(ActionEvent event) {

		Utils.printTrace(LOGGER, DEBUG.getTipo(), "aceptar");
		controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}

	/**
	 * Método para eliminar la muestra seleccionada.
	 *
	 * @param event Elemento que lanza la acción
	 */
	@SuppressWarnings("unused")
	@FXML
	private void eliminar(ActionEvent event) {

		Utils.printTrace(LOGGER, DEBUG.getTipo(), "eliminar");
		// Obtenemos el número de muestra y restamos 1 para tener su índice
		int muestra = Integer.parseInt(labelMuestreoSeleccionado.getText().split(":")[1].trim());
		((Estrato14X) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(numeroEstrato - 1)).getMuestrasProduccion().getMuestraProduccion().remove(muestra - 1);

		// Recargamos la tabla de muestras habiendo eliminado una muestra
		recargarTablaMuestras(numeroEstrato - 1);
	}

	/**
	 * Método para abrir la ventana flotante de modificar los datos, que es la misma de
	 * añadir pero recibiendo las medidas de la muestra ya seleccionadas y cargadas.
	 *
	 * @param event Elemento que lanza la acción
	 */
	@SuppressWarnings("unused")
	@FXML
	private void modificar(ActionEvent event) {

		Utils.printTrace(LOGGER, DEBUG.getTipo(), "modificar");
		// The popup gets this controller as its origin and the stratum number as text. The sample
		// it edits comes from the current selection.
		PopupUtils.showPopUpGeneric(MUESTREO_AFORO, new Stage(), mainApp, -1.0d, -1.0d, this, new HojaCampoDialogMuestreo45XAforoController(), String.valueOf(numeroEstrato), false, "Muestreo", null, "init");
	}

	/**
	 * Método para activar o desactivar los botones de editar y eliminar de forma manual.
	 *
	 * @param estado Estado de los botones
	 */
	public void botonesEdicionManual(Boolean estado) {

		// Both buttons always share the same visibility.
		buttonEliminar.setVisible(Utils.booleanNullCheck(estado));
		buttonModificar.setVisible(Utils.booleanNullCheck(estado));
	}

	/**
	 * Método para activar o desactivar los botones de editar y eliminar de forma automática.
	 */
	public Boolean botonesEdicionAutomatico(){

		Boolean estado;
		// Toggles both buttons together. If only one is visible, both become visible. Returns the
		// new state.
		if(buttonEliminar.isVisible() && buttonModificar.isVisible()){

			buttonEliminar.setVisible(false);
			buttonModificar.setVisible(false);
			estado = false;
		}else{

			buttonEliminar.setVisible(true);
			buttonModificar.setVisible(true);
			estado = true;
		}
		return estado;
	}

	/**
	 * Método para borrar todos los estilos de haber una muestra seleccionada anteriormente.
	 */
	private void reiniciarEstilos(){

		// Every child of vBoxMuestrasAforo must be an HBox whose children are all Labels, because
		// the casts below throw otherwise. Resetting every border to black is also how a red
		// selection is removed.
		if(Utils.collectionNullCheck(vBoxMuestrasAforo.getChildren())){
			for(Node nodoHBox : vBoxMuestrasAforo.getChildren()){

				HBox hBox = (HBox)nodoHBox;
				if(Utils.collectionNullCheck(hBox.getChildren())){
					for(Node nodoEtiqueta : hBox.getChildren()){

						Label etiqueta = (Label)nodoEtiqueta;
						etiqueta.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
					}
				}
			}
		}
	}

	private void implementarEvento(Label etiqueta) {

		Utils.printTrace(LOGGER, DEBUG.getTipo(), "implementarEvento");
		// Añadimos el evento al hacer doble clic con el botón primario en una celda de la tabla
		if (etiqueta != null) {
			// Only a double click with the primary button reacts. A double click on a header,
			// row-number or mean cell clears the selection and hides the edit buttons.
			etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					if (event.getButton().equals(MouseButton.PRIMARY) && event.getClickCount() == 2) {

						// Reiniciamos los estilos anteriores de haberse seleccionado una muestra antes
						reiniciarEstilos();
						// Obtenemos el valor de la cabecera de la celda donde se ha hecho clic en la tabla
						// y lo comparamos con "Muestreo" para asegurarnos de que no es una celda del encabezado la seleccionada
						if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {

							Utils.printTrace(LOGGER, DEBUG.getTipo(), "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
							Utils.printTrace(LOGGER, DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: " + event.getClickCount());
							// Habilitamos los controles de editar y eliminar
							botonesEdicionManual(true);
							// Cambiamos la muestra seleccionada en el panel informativo
							setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);
							// Añadimos un borde rojo para indicar que la celda se encuentra seleccionada
							etiqueta.setBorder(new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
						} else {

							botonesEdicionManual(false);
							setMuestreoSeleccionado("");
						}
					}
				}
			});
		}
	}

	/**
	 * Método para recargar (regenerar) la tabla de muestras con su contenido actualizado.
	 * @param indiceEstrato Índice del estrato cuyas muestras se cargan
	 */
	public void recargarTablaMuestras(int indiceEstrato) {

		// The stratum means are recalculated before the table is rebuilt, so the means row
		// reflects the changed samples. indiceEstrato is 0-based, unlike numeroEstrato.
		controladorOrigen.realizacionCalculos();
		muestras.clear();
		muestras.addAll(((Estrato14X)getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(indiceEstrato)).getMuestrasProduccion().getMuestraProduccion());
		generarTabla();
	}
	
	/**
	 * Método público que delega en el controlador de origen la comprobación de si hay que guardar la muestra.
	 * @param campo1 Primer campo de la muestra
	 * @param campo2 Segundo campo de la muestra
	 * @param campo3 Tercer campo de la muestra
	 * @return resultado de la validación
	 */
	public boolean hayQueGuardarMuestraAforo(String campo1, String campo2, String campo3){

		// The raw field texts are passed unchanged, and the origin tab decides whether they are
		// valid.
		return controladorOrigen.hayQueGuardarMuestraAforo(campo1, campo2, campo3);
	}

	/**
	 * Reads the shared static valuation on every call, so each lookup sees the current model
	 * rather than a copy held by this window.
	 */
	public TasacionHC getTasacionHC() { return MainApp.tasacionHC;	}
	public void setMuestreoSeleccionado(String muestreoSeleccionado) { labelMuestreoSeleccionado.setText("Muestra seleccionada: ".concat(muestreoSeleccionado)); }
	public int getNumeroEstrato() { return numeroEstrato; }
	public void setNumeroEstrato(int numeroEstrato) { this.numeroEstrato = numeroEstrato; }
	public Muestreo45XFrutalesPestanaEstratoController getControladorOrigen() { return controladorOrigen; }
	public void setControladorOrigen(Muestreo45XFrutalesPestanaEstratoController controladorOrigen) { this.controladorOrigen = controladorOrigen; }
	public Label getLabelMuestreoSeleccionado() { return labelMuestreoSeleccionado; }
}
