/*
 * Shows a popup table of one stratum's production samples, with one row per sample (fruits per kg
 * of tree and fruits on the ground) and a closing row with the stratum's averages. init must run
 * first: it stores the origin tab controller and the stratum number, copies that stratum's samples
 * from the shared MainApp.tasacionHC model and builds the table. Double-clicking a value cell
 * marks that sample as selected and shows the delete and modify buttons. Deleting changes the
 * model directly, then recargarTablaMuestras asks the origin controller to recalculate and
 * rebuilds the rows. Closing or accepting makes the origin tab reload its own table.
 */
package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.Estrato19X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraProduccion;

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

public class HojaCampoDialogMuestreo1918ValoresMuestreoAforoController implements Initializable{

	/** Variables de la clase */
	
	private final String MUESTREO_AFORO = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1918_Aforo.fxml";
	/**
	 * Style classes given to every label in the table.
	 */
	private String[] clasesEstilos = {"textoTam14", "textoNegrita", "textoColorGris"};
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1918ValoresMuestreoAforoController.class);

	/** Variables FXML de la clase */
	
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
	private VBox vBoxMuestrasAforo;
	
	/** Variables propias de la clase */
	
	private int numeroEstrato = 0;
	private MainApp mainApp = null;
	/**
	 * Tab controller that opened this dialog; it is asked to recalculate, to reload its table and
	 * to decide whether an aforo sample must be saved.
	 */
	private Muestreo1918FrutalesPestanaEstratoController controladorOrigen = null;
	/**
	 * List that holds the samples being shown. It is filled with the model's elements on init and
	 * on each reload, so removing from the model does not change it until the next reload.
	 */
	private List<MuestraProduccion> muestras = new ArrayList<MuestraProduccion>();
	
	/**
	 * Método llamado al cargar el FXML
	 */
	@Override
	public void initialize(URL arg0, ResourceBundle arg1) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * Método de inicialización de los parametros
	 * @param  controladorOrigen , referencia clase origen
	 * @param  mainApp , referencia al main
	 */
	public void init(Muestreo1918FrutalesPestanaEstratoController controladorOrigen, MainApp mainApp) {
		this.controladorOrigen = controladorOrigen;
		this.mainApp = mainApp;
		// The tab number is 1-based, so the stratum list index is numeroEstrato - 1 (tab 3 reads
		// get(2)).
		numeroEstrato = controladorOrigen.getNumeroPestana();
		labelTitulo2.setText("Estrato: ".concat(String.valueOf(numeroEstrato)));
		muestras.clear();
		// The stratum must be an Estrato19X for this cast to succeed.
		muestras.addAll(((Estrato19X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(numeroEstrato - 1)).getMuestrasProduccion());
		generarTabla();
		botonesEdicionManual(false);
	}
	
	/**
	 * Método que genera la tabla
	 */
	
	private void generarTabla() {
		botonesEdicionManual(false);
		setMuestreoSeleccionado("");
		// Old rows are cleared first so that a rebuild does not add a second copy of the table.
		vBoxMuestrasAforo.getChildren().clear();
		// Header, rows and averages are only drawn when Utils.collectionNullCheck accepts the
		// list; otherwise the box stays empty.
		if (Utils.collectionNullCheck(muestras)) {
			generarCabeceras();
			generarDatosMuestras();
			generarMedias();
		}
		// Every cell gets a black 3 px border again, which also clears any red selection.
		reiniciarEstilos();
	}
	
	/**
	 * Método que genera la fila de cabeceras
	 */
	
	private void generarCabeceras() {
		HBox hbox = new HBox();
		hbox.getStyleClass().add("fondoColorPrincipal");
		Label etiqueta, etiqueta2, etiqueta3;
		etiqueta = ComponentUtils.generarEtiqueta("cabecera-0", " ", clasesEstilos, 60.0, 60.0, TextAlignment.CENTER);
		implementarEvento(etiqueta);
		hbox.getChildren().add(etiqueta);
		// Both header value cells share the id "cabecera-1". Because its prefix is not "Muestreo",
		// double-clicking them clears the selection.
		etiqueta2 = ComponentUtils.generarEtiqueta("cabecera-1", "Frutos/Kg. Árbol", clasesEstilos, 60.0, 150.0, null);
		implementarEvento(etiqueta2);
		hbox.getChildren().add(etiqueta2);
		etiqueta3 = ComponentUtils.generarEtiqueta("cabecera-1", "Frutos Suelo", clasesEstilos, 60.0, 150.0, null);
		implementarEvento(etiqueta3);
		hbox.getChildren().add(etiqueta3);
		vBoxMuestrasAforo.getChildren().add(hbox);
	}
	
	/**
	 * Método que genera una fila por cada muestra
	 */
	
	private void generarDatosMuestras() {
		for (int i = 0; i < muestras.size(); i++) {
			HBox hbox = new HBox();
			hbox.getStyleClass().add("fondoColorPrincipal");
			Label etiqueta, etiqueta2, etiqueta3;
			// Numbering is 1-based. i = 0 gives the number cell "Label-1" and two value cells with
			// id "Muestreo-1". The number after the dash is the sample number that eliminar later
			// uses.
			etiqueta = ComponentUtils.generarEtiqueta("Label-".concat(String.valueOf(i + 1)), String.valueOf(i + 1), clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
			implementarEvento(etiqueta);
			hbox.getChildren().add(etiqueta);
			// Each value is rounded to 2 decimals and then formatted with FormatUtils.
			etiqueta2 = ComponentUtils.generarEtiqueta("Muestreo-".concat(String.valueOf(i + 1)), (FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(i).getFrutosKgArbol().doubleValue(), 2), false)), clasesEstilos, 40.0, 150.0, null);
			implementarEvento(etiqueta2);
			hbox.getChildren().add(etiqueta2);
			etiqueta3 = ComponentUtils.generarEtiqueta("Muestreo-".concat(String.valueOf(i + 1)), (FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(i).getFrutosSuelo().doubleValue(), 2), false)), clasesEstilos, 40.0, 150.0, null);
			implementarEvento(etiqueta3);
			hbox.getChildren().add(etiqueta3);
			vBoxMuestrasAforo.getChildren().add(hbox);
		}
	}
	
	/**
	 * Método que genera las medias
	 */
	
	private void generarMedias() {
		HBox hbox = new HBox();
		hbox.getStyleClass().add("fondoColorPrincipal");
		Label etiqueta, etiqueta2, etiqueta3;
		etiqueta = ComponentUtils.generarEtiqueta("Media-0", "Media", clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
		implementarEvento(etiqueta);
		hbox.getChildren().add(etiqueta);
		// The averages come from the stratum stored in the model, not from the shown list. They
		// show whatever the last calculation stored there.
		etiqueta2 = ComponentUtils.generarEtiqueta("Media-1", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato19X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(numeroEstrato - 1)).getFrutosKgArbolMedia().doubleValue(), 2), false), clasesEstilos, 40.0, 150.0, null);
		implementarEvento(etiqueta2);
		hbox.getChildren().add(etiqueta2);
		etiqueta3 = ComponentUtils.generarEtiqueta("Media-2", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato19X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(numeroEstrato - 1)).getFrutosSueloMedia().doubleValue(), 2), false), clasesEstilos, 40.0, 150.0, null);
		implementarEvento(etiqueta3);
		hbox.getChildren().add(etiqueta3);
		vBoxMuestrasAforo.getChildren().add(hbox);
	}

	/**
	 * Método que cierra el stage
	 * @param  event , evento producido al llamar al método
	 */
	
	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		// Refresh the origin tab before the stage closes, so it shows any deletions or changes
		// made here.
		controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}
	
	/**
	 * Método que cierra el stage
	 * @param  event , evento producido al llamar al método
	 */
	
	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		// Does the same as cerrar: reload the origin table, then close.
		controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}
	
	/**
	 * Método que elimina una muestra
	 * @param  event , evento producido al llamar al método
	 */
	
	@FXML
	private void eliminar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");
		// Reads the number back from the label text "Muestra seleccionada: n" by taking the part
		// after the colon. For example "Muestra seleccionada: 2" gives 2, which removes list index
		// 1. The button is only shown after a value cell has been selected.
		int muestraSeleccionada = Integer.parseInt(labelMuestreoSeleccionado.getText().split(":")[1].trim());
		((Estrato19X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(numeroEstrato - 1)).getMuestrasProduccion().remove(muestraSeleccionada - 1);
		// Recalculates through the origin controller and rebuilds this table from the updated
		// stratum.
		recargarTablaMuestras(numeroEstrato - 1);
	}
	
	/**
	 * Método que abre un pop up para modificar una muestra
	 * @param  event , evento producido al llamar al método
	 */
	
	@FXML
	private void modificar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");
		// Opens the aforo dialog in a new Stage. It passes this controller, a new
		// HojaCampoDialogMuestreo1918AforoController, the stratum number as text and the method
		// name "init".
		PopupUtils.showPopUpGeneric(MUESTREO_AFORO, new Stage(), mainApp, -1d, -1d, this, new HojaCampoDialogMuestreo1918AforoController(), String.valueOf(numeroEstrato), Boolean.FALSE, "Muestreo", null, "init");	
	}
	
	/* 
	 ***************************************************************
	 *******************		Métodos propios		********************
	 ***************************************************************
	 */
	
	/**
	 * Método que modifica la visibilidad manual de los botones
	 * @param visible
	 */
	
	public void botonesEdicionManual(Boolean visible) {
		// Both buttons always get the same visibility. A null argument is resolved by
		// Utils.booleanNullCheck.
		buttonEliminar.setVisible(Utils.booleanNullCheck(visible));
		buttonModificar.setVisible(Utils.booleanNullCheck(visible));
	}
	
	/**
	 * Método que alterna la visibilidad de los botones
	 * @return true si los botones quedan visibles
	 */
	
	public Boolean botonesEdicionAutomatico() {
		// Works as a toggle. Only when both buttons are visible are both hidden; in every other
		// case, including when just one is visible, both are shown.
		if (buttonEliminar.isVisible() && buttonModificar.isVisible()) {
			buttonEliminar.setVisible(false);
			buttonModificar.setVisible(false);
			return false;
		} else {
			buttonEliminar.setVisible(true);
			buttonModificar.setVisible(true);
			return true;
		}
	}
	
	/**
	 * Método que reinicia los estilos de la tabla
	 */
	
	private void reiniciarEstilos() {
		// Every row must be an HBox and every cell a Label; otherwise the casts fail.
		if (Utils.collectionNullCheck(vBoxMuestrasAforo.getChildren())) {
			for (Node nodo : vBoxMuestrasAforo.getChildren()) {
				HBox hbox = (HBox) nodo;
				if (Utils.collectionNullCheck(hbox.getChildren())) {
					for (Node labels : hbox.getChildren()) {
						((Label) labels).setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
					}
				}
			}
		}
	}
	
	/**
	 * Método que implementa los eventos a las celdas de la tabla
	 */
	
	private void implementarEvento(Label etiqueta) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");
		if (etiqueta != null) {
			etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					// Only double clicks with the primary button act; single clicks are ignored.
					if (event.getButton().equals(MouseButton.PRIMARY) && event.getClickCount() == 2) {
						// Resets all borders first, so that only the newly chosen cell ends up
						// red.
						reiniciarEstilos();
						// The "Muestreo" prefix marks a sample value cell. Header, number and
						// average cells take the other branch, which hides the buttons and clears
						// the selection.
						if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
							Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Valor de la celda: ".concat(Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto")));
							Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: ".concat(String.valueOf(event.getClickCount())));
							botonesEdicionManual(true);
							// Passes the part of the id after the dash, for example "3" from
							// "Muestreo-3", which eliminar parses back.
							setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);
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
	 * Método que recarga la tabla de las muestras
	 * @param  i , índice del estrato
	 */
	
	public void recargarTablaMuestras(int i) {
		// Calculations run before the model is read again, so the averages row shows updated
		// values. The parameter is the zero-based stratum index, unlike numeroEstrato.
		controladorOrigen.realizacionCalculos();
		muestras.clear();
		// Copies the samples of the stratum at index i, the same stratum that init read.
		muestras.addAll(((Estrato19X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(i)).getMuestrasProduccion());
		generarTabla();
	}

	/**
	 * Método para saber si se tiene que guardar una muestra o no
	 * @param  aforoKgArbol
	 * @param  aforoSuelo
	 */
	
	public boolean hayQueGuardarMuestraAforo(String aforoKgArbol, String aforoSuelo) {
		// Leaves the decision to the origin tab controller.
		return controladorOrigen.hayQueGuardarMuestraAforo(aforoKgArbol, aforoSuelo);
	}

	/**
	 * Método getter de TasacionHC
	 * @return  tasacionHC
	 */
	
	public TasacionHC getTasacionHC() {
		// All reads and edits go through this static model shared with the rest of MainApp.
		return MainApp.tasacionHC;
	}

	/**
	 * Método que establece el valor de la muestra seleccionada
	 * @param  numero , número de la muestra seleccionada
	 */
	
	public void setMuestreoSeleccionado(String numero) {
		// The colon in this text must stay, because eliminar splits on ":" to get the sample
		// number.
		labelMuestreoSeleccionado.setText("Muestra seleccionada: ".concat(numero));
	}

	/* 
	 ***************************************************************
	 *******************		Getter and Setter		****************
	 ***************************************************************
	 */

	public int getNumeroEstrato() {
		return numeroEstrato;
	}

	/**
	 * Changes which stratum later model reads use. It does not reload the shown list or the table.
	 */
	public void setNumeroEstrato(int numeroEstrato) {
		this.numeroEstrato = numeroEstrato;
	}

	public Muestreo1918FrutalesPestanaEstratoController getControladorOrigen() {
		return controladorOrigen;
	}

	public void setControladorOrigen(Muestreo1918FrutalesPestanaEstratoController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

	public Label getLabelMuestreoSeleccionado() {
		return labelMuestreoSeleccionado;
	}
}
