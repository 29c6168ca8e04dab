/*
 * Shows one stratum's affection samples in a dialog, as a grid of label rows inside
 * vBoxMuestrasAfeccion: a header, one row per sample with five affected counts and a rounded
 * affection percentage, and a totals row read from the stratum. The data comes from the shared
 * MainApp.tasacionHC. init must run first: it takes the stratum number from the origin controller,
 * copies that stratum's sample list into muestras and builds the grid. Double-clicking a data cell
 * selects its sample, shows Eliminar and Modificar, and writes the sample number into
 * labelMuestreoSeleccionado, which eliminar and modificar later parse back. After any change,
 * recargarTablaMuestras asks the origin controller to recalculate and rebuilds the grid.
 */
package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno.Trazas;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.Estrato25X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestraAfeccion;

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
 *
 * Clase controladora del diálogo que muestra las muestras de afección de un estrato.
 * Esta clase permite al usuario visualizar, modificar y eliminar las muestras del estrato.
 */
public class HojaCampoDialogMuestreo2525ValoresMuestreoAfeccionTotalController implements Initializable {

	/**
	 * FXML of the editing dialog that modificar opens for the selected sample.
	 */
	private final String MUESTREO_AFECCION_TOTAL = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2525_AfeccionTotal.fxml";

	/**
	 * Style classes given to every generated cell label.
	 */
	private String[] clasesEstilos = { "textoTam14", "textoNegrita", "textoColorGris" };

	/** Logger */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2525ValoresMuestreoAfeccionTotalController.class);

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
	private Label labelMuestreoSeleccionado;

	@FXML
	private VBox vBoxMuestrasAfeccion;

	@FXML
	private Label labelTitulo2;

	/**
	 * 1-based stratum number; the stratum list is read at numeroEstrato - 1, so stratum 1 is
	 * element 0. It stays 0 until init, and any lookup before then would ask for index -1.
	 */
	private int numeroEstrato = 0;
	private MainApp mainApp = null;
	/**
	 * Supplies the stratum number, the recalculation, the table reload on close and the save
	 * check; every handler assumes init has set it.
	 */
	private Muestreo2525CitricosPestanaEstratoController controladorOrigen = null;

	/**
	 * Separate copy of the stratum's samples, where row N shows element N-1. Deletions go to the
	 * model list instead, so this copy is refilled before each rebuild.
	 */
	private List<MuestraAfeccion> muestras = new ArrayList<MuestraAfeccion>();

	/**
	 * Método de inicialización.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * Metodo inicializador con los datos necesarios
	 * 
	 * @param controladorOrigen
	 * @param mainApp
	 */
	public void init(Muestreo2525CitricosPestanaEstratoController controladorOrigen, MainApp mainApp) {
		this.controladorOrigen = controladorOrigen;
		this.mainApp = mainApp;
		// The origin's tab number is used directly as the stratum number.
		this.numeroEstrato = controladorOrigen.getNumeroPestana();

		labelTitulo2.setText(("Estrato: " + this.numeroEstrato));

		// Clearing first keeps a repeated init from duplicating rows.
		muestras.clear();
		muestras
				.addAll(((Estrato25X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get((this.numeroEstrato - 1))).getMuestrasAfeccion());

		generarTabla();
		// Edit buttons stay hidden until a data cell is selected.
		botonesEdicionManual(false);
	}

	/**
	 * Método que nos genera las cabeceras de datos y sus muestras y totales
	 */
	private void generarTabla() {
		// A rebuild drops any selection, so a stale number cannot later point eliminar at a
		// different row.
		botonesEdicionManual(false);
		setMuestreoSeleccionado("");
		vBoxMuestrasAfeccion.getChildren().clear();

		// Header, rows and totals are built only when Utils.collectionNullCheck accepts the sample
		// list; otherwise the box stays empty.
		if (Utils.collectionNullCheck(muestras)) {

			generarCabeceras();

			generarDatosMuestras();

			generarTotales();

		}

		// Runs even when nothing was built, in which case it finds no rows.
		reiniciarEstilos();
	}

	/**
	 * Seven header cells: a blank corner, five Afectados columns and % Afección. Their ids start
	 * with "cabecera", so a double-click on the header clears the selection.
	 */
	private void generarCabeceras() {
		HBox hBox = new HBox();
		hBox.getStyleClass().add("fondoColorPrincipal");

		Label celdaLabel = ComponentUtils.generarEtiqueta(("cabecera-" + 0), " ", clasesEstilos, 60d, 60d, TextAlignment.CENTER);
		implementarEvento(celdaLabel);
		hBox.getChildren().add(celdaLabel);

		Label celdaLabel2 = ComponentUtils.generarEtiqueta(("cabecera-" + 1), "Afectados 1", clasesEstilos, 60d, 100d, null);
		implementarEvento(celdaLabel2);
		hBox.getChildren().add(celdaLabel2);

		Label celdaLabel3 = ComponentUtils.generarEtiqueta(("cabecera-" + 2), "Afectados 2", clasesEstilos, 60d, 100d, null);
		implementarEvento(celdaLabel3);
		hBox.getChildren().add(celdaLabel3);

		Label celdaLabel4 = ComponentUtils.generarEtiqueta(("cabecera-" + 3), "Afectados 3", clasesEstilos, 60d, 100d, null);
		implementarEvento(celdaLabel4);
		hBox.getChildren().add(celdaLabel4);

		Label celdaLabel5 = ComponentUtils.generarEtiqueta(("cabecera-" + 4), "Afectados 4", clasesEstilos, 60d, 100d, null);
		implementarEvento(celdaLabel5);
		hBox.getChildren().add(celdaLabel5);

		Label celdaLabel6 = ComponentUtils.generarEtiqueta(("cabecera-" + 5), "Afectados 5", clasesEstilos, 60d, 100d, null);
		implementarEvento(celdaLabel6);
		hBox.getChildren().add(celdaLabel6);

		Label celdaLabel7 = ComponentUtils.generarEtiqueta(("cabecera-" + 3), "% Afección", clasesEstilos, 60d, 100d, null);
		implementarEvento(celdaLabel7);
		hBox.getChildren().add(celdaLabel7);

		vBoxMuestrasAfeccion.getChildren().add(hBox);
	}

	/**
	 * Each row's first cell has id "Label-N" and does not select anything. The six value cells
	 * share id "Muestreo-N" with N = i + 1, so a double-click on any of them selects sample N. For
	 * example, element i = 2 gives ids "Muestreo-3".
	 */
	private void generarDatosMuestras() {

		for (int i = 0; i < muestras.size(); i++) {
			HBox hBox = new HBox();
			hBox.getStyleClass().add("fondoColorPrincipal");

			Label numeroMuestra = ComponentUtils.generarEtiqueta(("Label-" + (i + 1)), String.valueOf((i + 1)), clasesEstilos, 40d, 60d, TextAlignment.CENTER);
			implementarEvento(numeroMuestra);
			hBox.getChildren().add(numeroMuestra);

			Label celdaLabel2 = ComponentUtils.generarEtiqueta(("Muestreo-" + (i + 1)), FormatUtils.integerToStringFormatted(muestras.get(i).getAfectados1()), clasesEstilos, 40d, 100d, null);
			implementarEvento(celdaLabel2);
			hBox.getChildren().add(celdaLabel2);

			Label celdaLabel3 = ComponentUtils.generarEtiqueta(("Muestreo-" + (i + 1)), FormatUtils.integerToStringFormatted(muestras.get(i).getAfectados2()), clasesEstilos, 40d, 100d, null);
			implementarEvento(celdaLabel3);
			hBox.getChildren().add(celdaLabel3);

			Label celdaLabel4 = ComponentUtils.generarEtiqueta(("Muestreo-" + (i + 1)), FormatUtils.integerToStringFormatted(muestras.get(i).getAfectados3()), clasesEstilos, 40d, 100d, null);
			implementarEvento(celdaLabel4);
			hBox.getChildren().add(celdaLabel4);

			Label celdaLabel5 = ComponentUtils.generarEtiqueta(("Muestreo-" + (i + 1)), FormatUtils.integerToStringFormatted(muestras.get(i).getAfectados4()), clasesEstilos, 40d, 100d, null);
			implementarEvento(celdaLabel5);
			hBox.getChildren().add(celdaLabel5);

			Label celdaLabel6 = ComponentUtils.generarEtiqueta(("Muestreo-" + (i + 1)), FormatUtils.integerToStringFormatted(muestras.get(i).getAfectados5()), clasesEstilos, 40d, 100d, null);
			implementarEvento(celdaLabel6);
			hBox.getChildren().add(celdaLabel6);

			// The percentage is rounded to two decimals before formatting. A null percentage would
			// throw NullPointerException at doubleValue.
			Label celdaLabel7 = ComponentUtils.generarEtiqueta(("Muestreo-" + (i + 1)), FormatUtils.doubleToLocalCurrencyStringFormatted(
					Calculos.redondear(muestras.get(i).getPorcentajeAfeccionMuestra().doubleValue(), 2), false), clasesEstilos, 40d, 100d, null);
			implementarEvento(celdaLabel7);
			hBox.getChildren().add(celdaLabel7);

			vBoxMuestrasAfeccion.getChildren().add(hBox);
		}
	}

	/**
	 * Totals are read from the stratum object, not summed from muestras, so they match the rows
	 * only after realizacionCalculos has run, which recargarTablaMuestras ensures. Their ids start
	 * with "Total", so clicks on them clear the selection.
	 */
	private void generarTotales() {

		HBox hBox = new HBox();
		hBox.getStyleClass().add("fondoColorPrincipal");

		Label totalLabel = ComponentUtils.generarEtiqueta(("Total-" + 0), "Total", clasesEstilos, 40d, 60d, TextAlignment.CENTER);
		implementarEvento(totalLabel);
		hBox.getChildren().add(totalLabel);

		Label totalAfectados1 = ComponentUtils.generarEtiqueta(("Total-" + 1),
				FormatUtils.integerToStringFormatted(((Estrato25X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get((this.numeroEstrato - 1)))
						.getAfectados1Total()), clasesEstilos, 40d, 100d, null);
		implementarEvento(totalAfectados1);
		hBox.getChildren().add(totalAfectados1);

		Label totalAfectados2 = ComponentUtils.generarEtiqueta(("Total-" + 2),
				FormatUtils.integerToStringFormatted(((Estrato25X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get((this.numeroEstrato - 1)))
						.getAfectados2Total()), clasesEstilos, 40d, 100d, null);
		implementarEvento(totalAfectados2);
		hBox.getChildren().add(totalAfectados2);

		Label totalAfectados3 = ComponentUtils.generarEtiqueta(("Total-" + 3),
				FormatUtils.integerToStringFormatted(((Estrato25X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get((this.numeroEstrato - 1)))
						.getAfectados3Total()), clasesEstilos, 40d, 100d, null);
		implementarEvento(totalAfectados3);
		hBox.getChildren().add(totalAfectados3);

		Label totalAfectados4 = ComponentUtils.generarEtiqueta(("Total-" + 4),
				FormatUtils.integerToStringFormatted(((Estrato25X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get((this.numeroEstrato - 1)))
						.getAfectados4Total()), clasesEstilos, 40d, 100d, null);
		implementarEvento(totalAfectados4);
		hBox.getChildren().add(totalAfectados4);

		Label totalAfectados5 = ComponentUtils.generarEtiqueta(("Total-" + 5),
				FormatUtils.integerToStringFormatted(((Estrato25X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get((this.numeroEstrato - 1)))
						.getAfectados5Total()), clasesEstilos, 40d, 100d, null);
		implementarEvento(totalAfectados5);
		hBox.getChildren().add(totalAfectados5);

		// Last cell shows the stratum's getAfeccionCalidad, rounded to two decimals.
		Label totalPorcetajeTotal = ComponentUtils.generarEtiqueta(("Total-" + 6),
				FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato25X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
						.get((this.numeroEstrato - 1))).getAfeccionCalidad().doubleValue(), 2), false), clasesEstilos, 40d, 100d, null);
		implementarEvento(totalPorcetajeTotal);
		hBox.getChildren().add(totalPorcetajeTotal);

		vBoxMuestrasAfeccion.getChildren().add(hBox);

	}

	/**
	 * Reloads the origin's stratum table before closing, so it shows any deletions or edits made
	 * here.
	 */
	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "cerrar");
		controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}

	/**
	 * Behaves exactly like cerrar.
	 */
	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "aceptar");
		controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}

	@FXML
	private void eliminar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "eliminar");
		// Reads the number after the colon. For example, "Muestra seleccionada: 3" splits into "
		// 3", which trims to 3. This depends on the button being visible only while a sample is
		// selected; with an empty selection, split returns one element and [1] throws.
		int numeroMuestra = Integer.parseInt(this.labelMuestreoSeleccionado.getText().split(":")[1].trim());

		((Estrato25X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get((this.numeroEstrato - 1))).getMuestrasAfeccion()
				.remove((numeroMuestra - 1));
		// Removes sample N at index N - 1 from the model list, then passes the 0-based stratum
		// index to recargarTablaMuestras, which recalculates, refills muestras and rebuilds the
		// grid, dropping the selection.
		recargarTablaMuestras((this.numeroEstrato) - 1);
	}

	@FXML
	private void modificar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "modificar");
		// Opens the edit dialog in a new Stage with this controller and the selected sample number
		// as text. This controller's public hayQueGuardarMuestraAfeccion and recargarTablaMuestras
		// are available to that dialog.
		PopupUtils.showPopUpGeneric(MUESTREO_AFECCION_TOTAL, new Stage(), this.mainApp, -1, -1, this, new HojaCampoDialogMuestreo2525AfeccionTotalController(),
				getLabelMuestreoSeleccionado().getText().split(":")[1].trim(), false, "Muestreo", null, "init");
	}

	/**
	 * Both buttons always get the same visibility, so the check in botonesEdicionAutomatico stays
	 * consistent.
	 */
	public void botonesEdicionManual(Boolean valor) {
		this.buttonEliminar.setVisible(Utils.booleanNullCheck(valor));
		this.buttonModificar.setVisible(Utils.booleanNullCheck(valor));
	}

	/**
	 * Toggles both buttons. If both are visible, it hides them and returns false. Otherwise,
	 * including when only one is visible, it shows both and returns true.
	 */
	public Boolean botonesEdicionAutomatico() {
		Boolean resultado = true;
		if ((this.buttonEliminar.isVisible()) && (this.buttonModificar.isVisible())) {
			this.buttonEliminar.setVisible(false);
			this.buttonModificar.setVisible(false);
			resultado = false;
		} else {
			this.buttonEliminar.setVisible(true);
			this.buttonModificar.setVisible(true);
		}

		return resultado;
	}

	/**
	 * Gives every cell a 3-pixel black border, which also erases the red selection mark. It casts
	 * each child to HBox and each grandchild to Label, so adding any other node type to the grid
	 * would throw ClassCastException.
	 */
	private void reiniciarEstilos() {
		if (Utils.collectionNullCheck(vBoxMuestrasAfeccion.getChildren())) {
			for (Node node : vBoxMuestrasAfeccion.getChildren()) {
				HBox box = (HBox) node;
				if (Utils.collectionNullCheck(box.getChildren())) {
					for (Node nodoBox : box.getChildren()) {
						Label etiqueta = (Label) nodoBox;
						etiqueta.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
					}
				}
			}
		}

	}

	/**
	 * Logs a trace for every label wired; a null label gets no handler.
	 */
	private void implementarEvento(Label etiqueta) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "implementarEvento");
		if (etiqueta != null) {
			etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					// Only a primary-button double-click acts; single clicks and other buttons are
					// ignored.
					if ((event.getButton().equals(MouseButton.PRIMARY)) && (event.getClickCount() == 2)) {

						// Resetting first leaves at most one red cell.
						reiniciarEstilos();

						// Solo las celdas de datos (id "Muestreo-N") permiten seleccionar la muestra N
						if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {

							Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "Valor de la celda: ".concat(Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto")));
							Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: ".concat(String.valueOf(event.getClickCount())));

							botonesEdicionManual(true);
							// For id "Muestreo-4", the selection label becomes "Muestra
							// seleccionada: 4".
							setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);
							etiqueta.setBorder(new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));

						} else {
							// Clicks on header, number and total cells hide the buttons, so
							// eliminar cannot run without a selection.
							botonesEdicionManual(false);
							setMuestreoSeleccionado("");
						}

					}
				}
			});
		}
	}

	/**
	 * Metodo al que llamaremos cuando queramos saber si nos tenemos que guardar la muestra o no.
	 */
	public boolean hayQueGuardarMuestraAfeccion(String afectados1, String afectados2, String afectados3, String afectados4, String afectados5) {
		// Delegates the save decision to the origin controller unchanged.
		return controladorOrigen.hayQueGuardarMuestraAfeccion(afectados1, afectados2, afectados3, afectados4, afectados5);
	}

	/**
	 * indiceEstrato is 0-based, unlike numeroEstrato. Calculations run first so the totals row
	 * reflects the current samples.
	 */
	public void recargarTablaMuestras(int indiceEstrato) {
		controladorOrigen.realizacionCalculos();
		muestras.clear();
		muestras.addAll(((Estrato25X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).getMuestrasAfeccion());
		generarTabla();
	}

	public TasacionHC getTasacionHC() {
		// Returns the shared static tasacion, so every lookup sees the latest model state.
		return MainApp.tasacionHC;
	}

	public void setMuestreoSeleccionado(String numeroMuestra) {
		// eliminar and modificar parse the text after the colon, so any new prefix must keep
		// exactly one colon before the number.
		this.labelMuestreoSeleccionado.setText("Muestra seleccionada: ".concat(numeroMuestra));
	}

	public int getNumeroEstrato() {
		return numeroEstrato;
	}

	public void setNumeroEstrato(int numeroEstrato) {
		// Does not rebuild the grid; the new value applies only to later lookups.
		this.numeroEstrato = numeroEstrato;
	}

	public Muestreo2525CitricosPestanaEstratoController getControladorOrigen() {
		return controladorOrigen;
	}

	public void setControladorOrigen(Muestreo2525CitricosPestanaEstratoController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

	public Label getLabelMuestreoSeleccionado() {
		return labelMuestreoSeleccionado;
	}
}
