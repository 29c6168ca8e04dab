package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.Estrato3725;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.ResultadoCalculos;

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
 * Popup listing the production samples of one estrato, with their means. Deletions are written
 * straight into the shared tasación model, and the estrato tab is refreshed when the popup closes.
 */
public class Muestreo3725ValoresMuestreoProduccionController implements Initializable {

	private final String MUESTREO_PRODUCCION = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/DialogMuestreo3725Produccion.fxml";
	private String[] clasesEstilos = { "textoTam14", "textoNegrita", "textoColorGris" };

	private static final Logger LOGGER = Logger.getLogger(Muestreo3725ValoresMuestreoProduccionController.class);
	@FXML
	private Button buttonCerrar, buttonEliminar, buttonModificar, buttonAceptar;
	@FXML
	private ImageView imageViewCerrar;
	@FXML
	private Label labelTitulo, labelMuestreoSeleccionado;
	@FXML
	private VBox vBoxMuestrasProduccion;
	@FXML
	private Label labelTitulo2;

	private int numeroEstrato = 0;
	private MainApp mainApp;
	private Muestreo3725FrutalesPestanaEstratoController controladorOrigen = null;

	private List<MuestraProduccion> muestras = new ArrayList<>();

	private String coma = ",";

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * Se establecen las referencias a los participantes Se recogen las muestras de la tasación con las que rellenar la tabla
	 * 
	 * @param controladorOrigen
	 * @param mainApp
	 */
	public void init(Muestreo3725FrutalesPestanaEstratoController controladorOrigen, MainApp mainApp) {

		this.controladorOrigen = controladorOrigen;
		this.mainApp = mainApp;

		// The tab number is 1-based, so every lookup in the estrato list uses numeroEstrato - 1.
		this.numeroEstrato = controladorOrigen.getNumeroPestana();
		labelTitulo2.setText("Estrato: " + numeroEstrato);
		muestras.clear();

		if (this.getTasacionHC() != null) {
			// Obtener las muestras
			muestras.addAll(((Estrato3725) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(numeroEstrato - 1)).getMuestrasProduccion());
		}

		// Generación de la tabla
		generarTabla();
		botonesEdicionManual(false);
	}

	/**
	 * Método que genera la tabla con los datos de las muestras de la tasación
	 */
	private void generarTabla() {

		// Rebuilding discards the labels, so any previous selection and its edit buttons are
		// cleared too.
		botonesEdicionManual(false);
		setMuestreoSeleccionado("");
		vBoxMuestrasProduccion.getChildren().clear();

		// With no samples the table stays empty, with no headers and no means row.
		if (Utils.collectionNullCheck(muestras)) {
			generarCabeceras();
			generarDatosMuestras();
			generarMedias();
		}
		// reiniciarEstilos casts every child to HBox and each of their children to Label, so only
		// those node types may be added to the table.
		reiniciarEstilos();

	}

	/**
	 * Método para generar las cabeceras de la tabla: Número de muestra, Frutos/Kg. Árbol, Frutos Suelo
	 */
	private void generarCabeceras() {

		HBox hBox = new HBox();
		hBox.getStyleClass().add("fondoColorPrincipal");

		// Encabezado tabla
		Label label = ComponentUtils.generarEtiqueta("cabecera-" + 0, " ", clasesEstilos, 60d, 60d, TextAlignment.CENTER);
		implementarEvento(label);
		hBox.getChildren().add(label);

		label = ComponentUtils.generarEtiqueta("cabecera-" + 1, "Frutos/Kg. \u00c1rbol", clasesEstilos, 60d, 150d, null);
		implementarEvento(label);
		hBox.getChildren().add(label);

		label = ComponentUtils.generarEtiqueta("cabecera-" + 1, "Frutos Suelo", clasesEstilos, 60d, 150d, null);
		implementarEvento(label);
		hBox.getChildren().add(label);

		// Añadir la cabecera
		vBoxMuestrasProduccion.getChildren().add(hBox);
	}

	/**
	 * Método para la generación de los datos de las muestras, identificador es su número, y posteriormente los valores obtenidos para cada una de las
	 * columnas
	 */
	private void generarDatosMuestras() {

		for (int id = 0; id < muestras.size(); id++) {
			HBox hbox = new HBox();
			hbox.getStyleClass().add("fondoColorPrincipal");
			// Etiqueta con el número de muestra
			Label label = ComponentUtils.generarEtiqueta("Label-" + (id + 1), String.valueOf(id + 1), clasesEstilos, 40d, 60d, TextAlignment.CENTER);
			implementarEvento(label);
			hbox.getChildren().add(label);

			// Both value cells of a row share the id "Muestreo-n". Double-clicking either column
			// selects the same sample n, which is 1-based.
			label = ComponentUtils.generarEtiqueta("Muestreo-" + (id + 1), FormatUtils.bigDecimalToString3(muestras.get(id).getFrutosKgArbol(), 2), clasesEstilos, 40d, 150d, null);
			implementarEvento(label);
			hbox.getChildren().add(label);

			label = ComponentUtils.generarEtiqueta("Muestreo-" + (id + 1), FormatUtils.bigDecimalToString3(muestras.get(id).getFrutosSuelo(), 2), clasesEstilos, 40d, 150d, null);
			implementarEvento(label);
			hbox.getChildren().add(label);
			vBoxMuestrasProduccion.getChildren().add(hbox);
		}
	}

	/**
	 * Método para generar las medias que corresponden con las columnas Frutos/Kg. Árbol y Frutos Suelo
	 */
	private void generarMedias() {
		HBox hBox = new HBox();
		hBox.getStyleClass().add("fondoColorPrincipal");

		// Etiqueta de la fila de medias
		Label label = ComponentUtils.generarEtiqueta("Media-" + 0, "Media", clasesEstilos, 40d, 60d, TextAlignment.CENTER);
		implementarEvento(label);
		hBox.getChildren().add(label);
		// The means are read from the stored estrato summary, not computed from muestras. They are
		// only current if the calculations ran after the last change, as recargarTablaMuestras
		// does.
		ResultadoCalculos valores = ((Estrato3725) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(numeroEstrato - 1))
				.getResumen().getResultadoCalculos();

		// Media Frutos/Kg. árbol
		label = ComponentUtils.generarEtiqueta("Media-" + 1,
				FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valores.getFrutosKgArbolMedia().doubleValue(), 2), false), clasesEstilos, 40d,
				150d, null);
		implementarEvento(label);
		hBox.getChildren().add(label);

		// Media frutos suelo
		label = ComponentUtils.generarEtiqueta("Media-" + 2,
				FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valores.getFrutosSueloMedia().doubleValue(), 2), false), clasesEstilos, 40d,
				150d, null);
		implementarEvento(label);
		hBox.getChildren().add(label);
		vBoxMuestrasProduccion.getChildren().add(hBox);
	}

	/**
	 * Método para cerrar el cuadro de diálogo
	 * 
	 * @param event
	 */
	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		// Al cerrar se recarga la tabla del estrato
		this.controladorOrigen.reloadTablaEstrato();
		// Cerramos el popUp
		PopupUtils.closeStage(event);
	}

	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		// Se recarga la tabla del estrato
		this.controladorOrigen.reloadTablaEstrato();
		// Cerramos el popUp
		PopupUtils.closeStage(event);
	}

	/**
	 * Método que elimina la muestra seleccionada
	 * 
	 * @param event
	 */
	@FXML
	private void eliminar(ActionEvent event) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");
		// This parses the label text set by setMuestreoSeleccionado ("Muestra seleccionada: 3"
		// gives 3). The number is 1-based, hence remove(idMuestra - 1). Changing the label wording
		// breaks this parsing.
		int idMuestra = Integer.parseInt(this.labelMuestreoSeleccionado.getText().split(":")[1].trim());
		// Borrar
		((Estrato3725) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(numeroEstrato - 1)).getMuestrasProduccion()
				.remove(idMuestra - 1);
		// recargarTablaMuestras expects the 0-based estrato index, not the tab number.
		recargarTablaMuestras(numeroEstrato - 1);
	}

	@FXML
	private void modificar(ActionEvent event) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");
		// Cargamos datos
		PopupUtils.showPopUpGeneric(MUESTREO_PRODUCCION, new Stage(), this.mainApp, -1d, -1d, this, new Muestreo3725ProduccionController(),
				String.valueOf(this.numeroEstrato), false, "Muestreo", null, "init");

	}

	/**
	 * Método que dependiendo de editable muestra u oculta los botones de edición de la celda seleccionada
	 * 
	 * @param editable
	 */
	public void botonesEdicionManual(Boolean editable) {

		this.buttonEliminar.setVisible(Utils.booleanNullCheck(editable));
		this.buttonModificar.setVisible(Utils.booleanNullCheck(editable));

	}

	/**
	 * Método que alterna la visibilidad de los botones de edición y devuelve si quedan visibles
	 */
	public Boolean botonesEdicionAutomatico() {

		// Toggles the buttons and returns the new visibility: true if they are now shown.
		if (this.buttonEliminar.isVisible() && this.buttonModificar.isVisible()) {
			this.buttonEliminar.setVisible(false);
			this.buttonModificar.setVisible(false);
			return false;
		}
		this.buttonEliminar.setVisible(true);
		this.buttonModificar.setVisible(true);
		return true;

	}

	/**
	 * Método para reiniciar los bordes de las etiquetas a negro
	 */
	private void reiniciarEstilos() {

		if (!Utils.collectionNullCheck(vBoxMuestrasProduccion.getChildren())) {
			return;
		}

		for (Node node : vBoxMuestrasProduccion.getChildren()) {
			HBox box = (HBox) node;
			if (!Utils.collectionNullCheck(box.getChildren())) {
				continue;
			}

			for (Node node1 : box.getChildren()) {
				Label label = (Label) node1;
				label.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
			}
		}

	}

	/**
	 * Método para implementar el evento de doble clic i pintar de rojo su borde
	 * 
	 * @param etiqueta
	 */
	private void implementarEvento(final Label etiqueta) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");

		if (etiqueta == null) {
			return;
		}
		etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// Only a double click with the primary button changes the selection. Single clicks
				// are ignored.
				if (event.getButton().equals(MouseButton.PRIMARY) && event.getClickCount() == 2) {
					reiniciarEstilos();
					// The id prefix tells value cells apart. "Muestreo-4" selects sample 4, while
					// row-number, header and mean labels clear the selection.
					if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
						Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
								"Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
						Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "N\u00famero de clics seguidos con el bot\u00f3n primario del rat\u00f3n: " + event.getClickCount());
						botonesEdicionManual(true);
						setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);
						// The red border is painted after reiniciarEstilos has reset every border
						// to black, so only one cell is highlighted at a time.
						etiqueta.setBorder(new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
					} else { // Etiquetas que no son valores de muestra
						botonesEdicionManual(false);
						setMuestreoSeleccionado("");
					}
				}
			}
		});

	}

	/**
	 * Método que recarga la tabla de muestras apartir de nuevos datos
	 * 
	 * @param numero
	 */
	public void recargarTablaMuestras(int numero) {
		// The recalculation must run before the samples are reread, so the summary means shown by
		// generarMedias reflect the change.
		controladorOrigen.realizacionCalculos();
		// Se vuelven a recuperar las muestras de la tasación
		muestras.clear();

		if (this.getTasacionHC() != null) {
			// Muestras
			muestras.addAll(((Estrato3725) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getEstrato().get(numero))
					.getMuestrasProduccion());
		}

		// Generación de la tabla con los datos
		generarTabla();
	}

	// Getter y Setters

	public boolean hayQueGuardarMuestraProduccion(String nFrutosKgArbol, String nFrutosSuelo) {
		return this.controladorOrigen.hayQueGuardarMuestraProduccion(nFrutosKgArbol, nFrutosSuelo);
	}

	public TasacionHC getTasacionHC() {
		// The tasación is a static field shared by the whole application, not owned by this
		// controller.
		return MainApp.tasacionHC;
	}

	public void setMuestreoSeleccionado(String muestreo) {
		// eliminar parses the number after the colon in this text, so the prefix has to keep its
		// single colon.
		this.labelMuestreoSeleccionado.setText("Muestra seleccionada: ".concat(muestreo));

	}

	public int getNumeroEstrato() {
		return numeroEstrato;
	}

	public void setNumeroEstrato(int numeroEstrato) {
		this.numeroEstrato = numeroEstrato;
	}

	public Muestreo3725FrutalesPestanaEstratoController getControladorOrigen() {
		return controladorOrigen;
	}

	public void setControladorOrigen(Muestreo3725FrutalesPestanaEstratoController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

	public Label getLabelMuestreoSeleccionado() {
		return labelMuestreoSeleccionado;
	}

}
