package agro.tasclient.muestreo.frutales.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.MuestraAfeccion;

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
 * Popup that lists the affection samples of one estrato of the 97 sampling. Rows are selected by
 * double click so a sample can be removed or edited.
 */
public class HojaCampoDialogMuestreo97ValoresMuestreoAfeccionController implements Initializable {

	private final String MUESTREO_AFECCION = "/agro/tasclient/muestreo/frutales/inmediata/view/dialog/HojaCampoDialog_Muestreo97_Afeccion.fxml";

	private String[] clasesEstilos = {"textoTam14", "textoNegrita", "textoColorGris"};

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo97ValoresMuestreoAfeccionController.class);

	@FXML
	private Button buttonCerrar;
	@FXML
	private Button buttonEliminar;
	@FXML
	private Button buttonModificar;
	@FXML
	private Button buttonAceptar;
	@FXML
	private ImageView imageViewCerrar;
	@FXML
	private Label labelTitulo;
	@FXML
	private Label labelTitulo2;
	@FXML
	private Label labelMuestreoSeleccionado;
	@FXML
	private VBox vBoxMuestrasAfeccion;

	private int numeroEstrato = 0;

	private MainApp mainApp;

	private Muestreo97FrutalesPestanaEstratoController controladorOrigen = null;

	private List<MuestraAfeccion> muestras = new ArrayList<>();

	/**
	 * Inicialización del controlador al cargar la vista
	 *
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

	}

	/**
	 * Inicialización de campos al abrir el panel emergente
	 *
	 * @param controladorOrigen
	 * @param mainApp
	 */
	public void init(Muestreo97FrutalesPestanaEstratoController controladorOrigen, MainApp mainApp) {
		// Must be called after FXML injection, because it writes to the injected labels. The
		// estrato number is taken from the origin tab and is 1-based.
		this.controladorOrigen = controladorOrigen;
		this.mainApp = mainApp;
		numeroEstrato = controladorOrigen.getNumeroPestana();

		this.labelTitulo2.setText("Estrato: " + numeroEstrato);

		muestras.clear();
		// muestras holds its own copy of the estrato's sample references. Edits must go to the
		// model and then be reloaded through recargarTablaMuestras. numeroEstrato is 1-based,
		// hence the minus one.
		muestras.addAll(this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
		    .get(numeroEstrato - 1).getMuestraAfeccion());

		generarTabla();
		botonesEdicionManual(false);

	}

	/**
	 * Generación de la tabla --> Cabecera + filas
	 *
	 */
	private void generarTabla() {
		// Rebuilding the rows discards the red selection border, so the edit buttons and the
		// selected-sample text are cleared to match.
		botonesEdicionManual(false);
		setMuestreoSeleccionado("");

		vBoxMuestrasAfeccion.getChildren().clear();

		// Header, rows and totals are drawn only when collectionNullCheck accepts the list.
		// Otherwise the box stays empty, with no header either.
		if (Utils.collectionNullCheck(muestras)) {
			generarCabeceras();

			generarDatosMuestras();

			generarTotales();
		}

		reiniciarEstilos();

	}

	/**
	 * Generación de las cabeceras de la tabla
	 *
	 */
	private void generarCabeceras() {
		HBox hBoxFilaTotal = new HBox();
		hBoxFilaTotal.getStyleClass().add("fondoColorPrincipal");

		// Columna muestras
		Label labelHead = ComponentUtils.generarEtiqueta("cabecera-0", " ", clasesEstilos, 60.0, 60.0, TextAlignment.CENTER);
		implementarEvento(labelHead);
		hBoxFilaTotal.getChildren().add(labelHead);

		// Columna Mayor que 2
		labelHead = ComponentUtils.generarEtiqueta("cabecera-1", "Org. Sanos > 2", clasesEstilos, 60.0, 150.0, null);
		implementarEvento(labelHead);
		hBoxFilaTotal.getChildren().add(labelHead);

		// Columna Igual que 2
		labelHead = ComponentUtils.generarEtiqueta("cabecera-2", "Org. Sanos 2", clasesEstilos, 60.0, 150.0, null);
		implementarEvento(labelHead);
		hBoxFilaTotal.getChildren().add(labelHead);

		// Columna Igual que 1
		labelHead = ComponentUtils.generarEtiqueta("cabecera-3", "Org. Sanos 1", clasesEstilos, 60.0, 150.0, null);
		implementarEvento(labelHead);
		hBoxFilaTotal.getChildren().add(labelHead);

		// Columna Igual que 0
		labelHead = ComponentUtils.generarEtiqueta("cabecera-4", "Org. Sanos 0", clasesEstilos, 60.0, 150.0, null);
		implementarEvento(labelHead);
		hBoxFilaTotal.getChildren().add(labelHead);

		// Columna % afección muestra
		labelHead = ComponentUtils.generarEtiqueta("cabecera-3", "% Afección", clasesEstilos, 60.0, 150.0, null);
		implementarEvento(labelHead);
		hBoxFilaTotal.getChildren().add(labelHead);

		// Incluir fila de la cabecera
		vBoxMuestrasAfeccion.getChildren().add(hBoxFilaTotal);

	}

	/**
	 * Generación de las filas de la tabla
	 *
	 */
	private void generarDatosMuestras() {
		for (int i = 0; i < muestras.size(); i++) {

			HBox hBoxFilaTotal = new HBox();
			hBoxFilaTotal.getStyleClass().add("fondoColorPrincipal");

			// Columna Muestra
			Label labelMuestra = ComponentUtils.generarEtiqueta("Label-" + (i + 1), String.valueOf((i + 1)),
			    clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
			implementarEvento(labelMuestra);
			hBoxFilaTotal.getChildren().add(labelMuestra);

			// Columna Mayor que 2
			labelMuestra = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1),
			    FormatUtils.integerToStringFormatted(muestras.get(i).getOrganosSanosMayor2()), clasesEstilos, 40.0, 150.0,
			    null);
			implementarEvento(labelMuestra);
			hBoxFilaTotal.getChildren().add(labelMuestra);

			// Columna Igul que 2
			labelMuestra = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1),
			    FormatUtils.integerToStringFormatted(muestras.get(i).getOrganosSanos2()), clasesEstilos, 40.0, 150.0, null);
			implementarEvento(labelMuestra);
			hBoxFilaTotal.getChildren().add(labelMuestra);

			// Columna Igual que 1
			labelMuestra = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1),
			    FormatUtils.integerToStringFormatted(muestras.get(i).getOrganosSanos1()), clasesEstilos, 40.0, 150.0, null);
			implementarEvento(labelMuestra);
			hBoxFilaTotal.getChildren().add(labelMuestra);

			// Columna Igual que 0
			labelMuestra = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1),
			    FormatUtils.integerToStringFormatted(muestras.get(i).getOrganosSanos0()), clasesEstilos, 40.0, 150.0, null);
			implementarEvento(labelMuestra);
			hBoxFilaTotal.getChildren().add(labelMuestra);

			// Columna % afección muestra
			labelMuestra = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1),
			    FormatUtils.doubleToLocalCurrencyStringFormatted(
			        Calculos.redondear(muestras.get(i).getPorcentajeAfeccionMuestra().doubleValue(), 2), false),
			    clasesEstilos, 40.0, 150.0, null);
			implementarEvento(labelMuestra);
			hBoxFilaTotal.getChildren().add(labelMuestra);

			// Incluir fila de la muestra
			vBoxMuestrasAfeccion.getChildren().add(hBoxFilaTotal);

		}

	}

	/**
	 * Generación de la fila con los totales de la tabla
	 *
	 */
	private void generarTotales() {
		HBox hBoxFilaTotal = new HBox();
		hBoxFilaTotal.getStyleClass().add("fondoColorPrincipal");

		// Columna muestras
		Label labelTotal = ComponentUtils.generarEtiqueta("Total-0", "Total", clasesEstilos, 40.0, 60.0,
		    TextAlignment.CENTER);
		implementarEvento(labelTotal);
		hBoxFilaTotal.getChildren().add(labelTotal);

		// Columna Mayor que 2
		labelTotal = ComponentUtils.generarEtiqueta("Total-1",
		    FormatUtils.integerToStringFormatted(
		        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
		            .get(numeroEstrato - 1).getOrganosSanosMayor2Total()),
		    clasesEstilos, 40.0, 150.0, null);
		implementarEvento(labelTotal);
		hBoxFilaTotal.getChildren().add(labelTotal);

		// Columna Igual que 2
		labelTotal = ComponentUtils.generarEtiqueta("Total-2",
		    FormatUtils.integerToStringFormatted(
		        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
		            .get(numeroEstrato - 1).getOrganosSanos2Total()),
		    clasesEstilos, 40.0, 150.0, null);
		implementarEvento(labelTotal);
		hBoxFilaTotal.getChildren().add(labelTotal);

		// Columna Igual que 1
		labelTotal = ComponentUtils.generarEtiqueta("Total-3",
		    FormatUtils.integerToStringFormatted(
		        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
		            .get(numeroEstrato - 1).getOrganosSanos1Total()),
		    clasesEstilos, 40.0, 150.0, null);
		implementarEvento(labelTotal);
		hBoxFilaTotal.getChildren().add(labelTotal);

		// Columna Igual que 0
		labelTotal = ComponentUtils.generarEtiqueta("Total-4",
		    FormatUtils.integerToStringFormatted(
		        getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
		            .get(numeroEstrato - 1).getOrganosSanos0Total()),
		    clasesEstilos, 40.0, 150.0, null);
		implementarEvento(labelTotal);
		hBoxFilaTotal.getChildren().add(labelTotal);

		// Columna % afección total
		labelTotal = ComponentUtils.generarEtiqueta("Total-5",
		    FormatUtils.doubleToLocalCurrencyStringFormatted(
		        Calculos.redondear(
		            getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
		                .get(numeroEstrato - 1).getPorcentajeAfeccionTotal().doubleValue(), 2),
		        false),
		    clasesEstilos, 40.0, 150.0, null);
		implementarEvento(labelTotal);
		hBoxFilaTotal.getChildren().add(labelTotal);

		// Incluir fila de totales
		vBoxMuestrasAfeccion.getChildren().add(hBoxFilaTotal);

	}

	/**
	 * Evento asociado al botón Cerrar
	 * @param event
	 */
	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		// Refreshes the origin tab before closing, so changes made here show there. Aceptar does
		// the same.
		controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}

	/**
	 * Evento asociado al botón Aceptar
	 * @param event
	 */
	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}

	/**
	 * Evento asociado al botón Eliminar
	 * @param event
	 */
	@FXML
	private void eliminar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");

		// Recuperación del número de muestra seleccionado
		int valorMuestreo = Integer.parseInt(this.labelMuestreoSeleccionado.getText().split(":")[1].trim());

		// Borrado total el muestreo seleccionado
		getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
		    .get(numeroEstrato - 1).getMuestraAfeccion().remove(valorMuestreo - 1);

		// Recarga de la tabla
		recargarTablaMuestras(numeroEstrato - 1);
	}

	@FXML
	private void modificar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");

		// Cargar panel emergente
		PopupUtils.showPopUpGeneric(MUESTREO_AFECCION, new Stage(), mainApp, -1, -1, this,
		    new HojaCampoDialogMuestreo97AfeccionController(), this.getLabelMuestreoSeleccionado().getText().split(":")[1].trim(), false,
		    "Muestreo",
		    null, "init");

	}

	/**
	 * Función para controlar la visibilidad de los botones de edicion manual
	 * @param visibilidad
	 */
	public void botonesEdicionManual(Boolean visibilidad) {
		// Both buttons always share the same visibility, and the double-click handler relies on
		// that.
		this.buttonEliminar.setVisible(Utils.booleanNullCheck(visibilidad));
		this.buttonModificar.setVisible(Utils.booleanNullCheck(visibilidad));
	}

	/**
	 * Función para controlar la visibilidad de los botones de edicion manual
	 */
	public Boolean botonesEdicionAutomatico() {
		Boolean manual = false;
		if (this.buttonEliminar.isVisible() && this.buttonModificar.isVisible()) {
			this.buttonEliminar.setVisible(false);
			this.buttonModificar.setVisible(false);
		} else {
			this.buttonEliminar.setVisible(true);
			this.buttonModificar.setVisible(true);
			manual = true;
		}
		return manual;
	}

	/**
	 * Método para la reinicialización de los estilos de bordeCelda de la tabla.
	 */
	private void reiniciarEstilos() {
		if (Utils.collectionNullCheck(vBoxMuestrasAfeccion.getChildren())) {
			for (Node fila : vBoxMuestrasAfeccion.getChildren()) {
				// Every row must be an HBox and every cell a Label, or these casts throw. Rows
				// must hold nothing else.
				HBox filaHBox = (HBox) fila;
				if (Utils.collectionNullCheck(filaHBox.getChildren())) {
					for (Node etiqueta : filaHBox.getChildren()) {
						((Label) etiqueta).setBorder(new Border(
						    new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
					}
				}
			}
		}

	}

	/**
	 * Implementación del evento del clic sobre los bordeCeldas de las etiquetas
	 *
	 * @param etiqueta Etiqueta a la que se añade el evento.
	 */
	private void implementarEvento(Label etiqueta) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");

		if (etiqueta != null) {
			// A double click with the primary button is required. Single clicks and other buttons
			// are ignored.
			etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent mouseEvent) {
					if (mouseEvent.getButton().equals(MouseButton.PRIMARY)
					    && mouseEvent.getClickCount() == 2) {
						// Resets every border to black first, so at most one cell is outlined in
						// red at a time.
						reiniciarEstilos();
						// Only data cells have ids starting with "Muestreo", and their second id
						// part is the 1-based row number. Headers ("cabecera-"), row-number cells
						// ("Label-") and totals ("Total-") clear the selection instead.
						if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
							Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Valor de la celda: "
							    + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
							Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: "
							    + mouseEvent.getClickCount());
							botonesEdicionManual(true);
							setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);
							etiqueta.setBorder(new Border(
							    new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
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
	 * Recarga la tabla del estrato actual pasado por parámetro.
	 *
	 * @param posicionEstrato Es el índice del estrato al que se le tiene que
	 *                        realizar la recarga.
	 */
	public void recargarTablaMuestras(int posicionEstrato) {
		// The origin controller's calculations run before the model is re-read, because the totals
		// row shows stored estrato values rather than sums of muestras.
		controladorOrigen.realizacionCalculos();
		muestras.clear();
		muestras.addAll(getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
		    .get(posicionEstrato).getMuestraAfeccion());
		generarTabla();
	}

	/**
	 * Delega en el controlador de origen la comprobación de si hay que guardar la muestra de afección.
	 *
	 * @param organosMayor2
	 * @param organosSanos2
	 * @param organosSanos1
	 * @param organosSanos0
	 * @return resultado devuelto por el controlador de origen
	 */
	public boolean hayQueGuardarMuestraAfeccion(String organosMayor2, String organosSanos2, String organosSanos1, String organosSanos0) {
		return controladorOrigen.hayQueGuardarMuestraAfeccion(organosMayor2, organosSanos2, organosSanos1, organosSanos0);
	}

	/**
	 * Devuelve la clase TasacionHC.
	 *
	 * @return Tasación actual de la aplicación.
	 */
	public TasacionHC getTasacionHC() {
		// All reads and removals here act on the application-wide tasación, which is shared with
		// the origin controller.
		return MainApp.tasacionHC;
	}

	/**
	 * Cambia el texto que hace referencia al muestreo seleccionado.
	 *
	 * @param mensaje Es el texto a establecer en la etiqueta.
	 */
	public void setMuestreoSeleccionado(String mensaje) {
		// The eliminar and modificar handlers split this text on ":" to read the sample number
		// back. The prefix must keep exactly one colon, placed just before the number.
		this.labelMuestreoSeleccionado.setText("Muestra seleccionada: ".concat(mensaje));
	}

	/*********************************************************************************************
	 * Utilidades
	 *********************************************************************************************/

	/**
	 * Devuelve el número del estrato que se está tratando.
	 *
	 * @return Número de estrato, debe empezar por uno.
	 */
	public int getNumeroEstrato() {
		return numeroEstrato;
	}

	/**
	 * Establece el número del estrato que se está tratando.
	 *
	 * @param numeroEstrato Número de estrato, debe empezar por uno.
	 */
	public void setNumeroEstrato(int numeroEstrato) {
		this.numeroEstrato = numeroEstrato;
	}

	/**
	 * @return the controladorOrigen
	 */
	public Muestreo97FrutalesPestanaEstratoController getControladorOrigen() {
		return controladorOrigen;
	}

	/**
	 * @param controladorOrigen the controladorOrigen to set
	 */
	public void setControladorOrigen(Muestreo97FrutalesPestanaEstratoController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

	/**
	 * @return the labelMuestreoSeleccionado
	 */
	public Label getLabelMuestreoSeleccionado() {
		return this.labelMuestreoSeleccionado;
	}

}
