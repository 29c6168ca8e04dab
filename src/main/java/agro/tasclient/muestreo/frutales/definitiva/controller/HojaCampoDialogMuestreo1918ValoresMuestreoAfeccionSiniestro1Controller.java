/*
 * Shows the samples that getMuestrasAfeccionSiniestro1 returns for one stratum of the shared
 * appraisal as a grid of labels: a header row, one row per sample and a totals row. init must run
 * first. It stores the parent stratum-tab controller, takes the stratum number from it, copies
 * that stratum's samples into a local list and draws the grid. Double-clicking a sample cell
 * selects that sample by writing its 1-based number into a label. The delete and modify buttons
 * then read that number back. Deleting changes the model, asks the parent to recalculate and
 * redraws the grid. Closing or accepting has the parent reload its stratum table before the window
 * closes.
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
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraAfeccion;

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

public class HojaCampoDialogMuestreo1918ValoresMuestreoAfeccionSiniestro1Controller implements Initializable {

	/**
	 * FXML of the per-sample dialog that modificar opens for the selected sample.
	 */
	private final String MUESTREO_AFECCION_SINIESTRO1 = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1918_AfeccionSiniestro1.fxml";

	// Array de estilos de los que consta la célula
	private String[] clasesEstilos = {"textoTam14", "textoNegrita", "textoColorGris"};

	/**
	 * Creación del log para la clase.
	 */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1918ValoresMuestreoAfeccionSiniestro1Controller.class);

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

	/**
	 * 1-based stratum number, so model lists are read with numeroEstrato - 1. It stays 0 until
	 * init runs, so any model lookup made before then would ask for index -1.
	 */
	private int numeroEstrato = 0;
	private MainApp mainApp;
	private Muestreo1918FrutalesPestanaEstratoController controladorOrigen=null;

	/**
	 * Local copy of the stratum's samples, used only to draw rows. Deletions go to the model list,
	 * and this copy is refilled from it afterwards.
	 */
	private List<MuestraAfeccion>muestras=new ArrayList<MuestraAfeccion>();

	@Override
	public void initialize(URL url, ResourceBundle bundle) {
		// Imprimo traza del método
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * Must be called after the FXML has been loaded, because it writes to labelTitulo2 and the
	 * buttons. The stratum number is taken from the parent's tab number, so tab 2 reads element 1
	 * of the model's estrato list.
	 */
	public void init(Muestreo1918FrutalesPestanaEstratoController controladorOrigen,MainApp mainApp) {		
		this.controladorOrigen=controladorOrigen;		
		this.mainApp=mainApp;
		this.numeroEstrato = controladorOrigen.getNumeroPestana();
		labelTitulo2.setText("Estrato: " + this.numeroEstrato);					
		this.muestras.clear();		
		// addAll copies the references present at this moment. Later changes to the model list
		// show up only when the list is refilled in recargarTablaMuestras.
		this.muestras.addAll(((Estrato19X)this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getMuestrasAfeccionSiniestro1());

		generarTabla();
		botonesEdicionManual(false);
	}

	/**
	 * Rebuilds the grid from scratch. It hides the edit buttons and clears the selection, so a
	 * redraw never leaves a stale selected number. It adds rows only when
	 * Utils.collectionNullCheck accepts the list, then resets borders.
	 */
	private void generarTabla() {
		botonesEdicionManual(false);
		setMuestreoSeleccionado("");
		// Clearing first stops rows from piling up when the grid is redrawn after a delete.
		vBoxMuestrasAfeccion.getChildren().clear();
		if (Utils.collectionNullCheck(muestras)) {
			generarCabeceras();
			generarDatosMuestras();
			generarTotales();
		}

		reiniciarEstilos();

	}

	private void generarCabeceras() {

		HBox hBox;
		Label label;

		hBox = new HBox();
		hBox.getStyleClass().add("fondoColorPrincipal");

		label = ComponentUtils.generarEtiqueta("cabecera-" + 0, " ", this.clasesEstilos, 60.0, 60.0, TextAlignment.CENTER);
		implementarEvento(label);
		hBox.getChildren().add(label);

		label = ComponentUtils.generarEtiqueta("cabecera-" + 1, "Afectados 1", this.clasesEstilos, 60.0, 150.0, null);
		implementarEvento(label);
		hBox.getChildren().add(label);

		label = ComponentUtils.generarEtiqueta("cabecera-" + 2, "Afectados 2", this.clasesEstilos, 60.0, 150.0, null);
		implementarEvento(label);
		hBox.getChildren().add(label);

		label = ComponentUtils.generarEtiqueta("cabecera-" + 3, "Afectados 3", this.clasesEstilos, 60.0, 150.0, null);
		implementarEvento(label);
		hBox.getChildren().add(label);

		label = ComponentUtils.generarEtiqueta("cabecera-" + 4, "Afectados 4", this.clasesEstilos, 60.0, 150.0, null);
		implementarEvento(label);
		hBox.getChildren().add(label);
		
		// This header reuses the id "cabecera-3". Header ids only feed the click handler, which
		// looks just at the prefix "cabecera", so the repeat changes nothing there.
		label = ComponentUtils.generarEtiqueta("cabecera-" + 3, "% Afección", this.clasesEstilos, 60.0, 150.0, null);
		implementarEvento(label);
		hBox.getChildren().add(label);
		
		vBoxMuestrasAfeccion.getChildren().add(hBox);
	}

	private void generarDatosMuestras() {

		HBox hBox;
		Label label;

		// One row per sample. The first cell shows the 1-based position, so the third sample shows
		// "3".
		for (int indiceMuestras = 0; indiceMuestras < muestras.size(); indiceMuestras++) {

			// Valores de muestreo.
			hBox = new HBox();
			hBox.getStyleClass().add("fondoColorPrincipal");

			// This number cell's id starts with "Label", not "Muestreo", so double-clicking it
			// clears the selection instead of selecting.
			label = ComponentUtils.generarEtiqueta("Label-" + (indiceMuestras + 1), String.valueOf(indiceMuestras + 1), this.clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
			implementarEvento(label);
			hBox.getChildren().add(label);

			// Every value cell in a row shares the id "Muestreo-n", so double-clicking any of them
			// selects sample n. The handler takes n from the text after the dash.
			label = ComponentUtils.generarEtiqueta("Muestreo-" + (indiceMuestras + 1), FormatUtils.integerToStringFormatted(muestras.get(indiceMuestras).getAfectados1()), this.clasesEstilos, 40.0, 150.0, null);
			implementarEvento(label);
			hBox.getChildren().add(label);

			label = ComponentUtils.generarEtiqueta("Muestreo-" + (indiceMuestras + 1), FormatUtils.integerToStringFormatted(muestras.get(indiceMuestras).getAfectados2()), this.clasesEstilos, 40.0, 150.0, null);
			implementarEvento(label);
			hBox.getChildren().add(label);

			label = ComponentUtils.generarEtiqueta("Muestreo-" + (indiceMuestras + 1), FormatUtils.integerToStringFormatted(muestras.get(indiceMuestras).getAfectados3()), this.clasesEstilos, 40.0, 150.0, null);
			implementarEvento(label);
			hBox.getChildren().add(label);

			label = ComponentUtils.generarEtiqueta("Muestreo-" + (indiceMuestras + 1), FormatUtils.integerToStringFormatted(muestras.get(indiceMuestras).getAfectados4()), this.clasesEstilos, 40.0, 150.0, null);
			implementarEvento(label);
			hBox.getChildren().add(label);
			
			// The sample's percentage is rounded to 2 decimals with Calculos.redondear before
			// formatting.
			label = ComponentUtils.generarEtiqueta("Muestreo-" + (indiceMuestras + 1), FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(indiceMuestras).getPorcentajeAfeccionMuestra().doubleValue(), 2), false), this.clasesEstilos, 40.0, 150.0, null);
			implementarEvento(label);
			hBox.getChildren().add(label);

			vBoxMuestrasAfeccion.getChildren().add(hBox);
		}
	}

	/**
	 * Totals are read from the stratum object in the model, not summed from the local list. They
	 * show whatever the model holds, which realizacionCalculos updates after a delete.
	 */
	private void generarTotales() {

		HBox hBox;
		Label label;

		// Totales.
		hBox = new HBox();
		hBox.getStyleClass().add("fondoColorPrincipal");

		// The "Total" id prefix means double-clicking any totals cell clears the selection.
		label = ComponentUtils.generarEtiqueta("Total-" + 0, "Total", this.clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
		implementarEvento(label);
		hBox.getChildren().add(label);

		label = ComponentUtils.generarEtiqueta("Total-" + 1, FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getAfectados1PrimerSiniTotal()), this.clasesEstilos, 40.0, 150.0, null);
		implementarEvento(label);
		hBox.getChildren().add(label);

		label = ComponentUtils.generarEtiqueta("Total-" + 2, FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getAfectados2PrimerSiniTotal()), this.clasesEstilos, 40.0, 150.0, null);
		implementarEvento(label);
		hBox.getChildren().add(label);

		label = ComponentUtils.generarEtiqueta("Total-" + 3, FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getAfectados3PrimerSiniTotal()), this.clasesEstilos, 40.0, 150.0, null);
		implementarEvento(label);
		hBox.getChildren().add(label);

		label = ComponentUtils.generarEtiqueta("Total-" + 4, FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getAfectados4PrimerSiniTotal()), this.clasesEstilos, 40.0, 150.0, null);
		implementarEvento(label);
		hBox.getChildren().add(label);

		label = ComponentUtils.generarEtiqueta("Total-" + 5, FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getPorcentajeAfeccionSiniestro1().doubleValue(), 2), false), this.clasesEstilos, 40.0, 150.0, null);
		implementarEvento(label);
		hBox.getChildren().add(label);
		
		vBoxMuestrasAfeccion.getChildren().add(hBox);
	}

	/**
	 * Setters and Getters
	 */
	public TasacionHC getTasacionHC(){
		// The appraisal is a static field of MainApp, so every model lookup in this class reads
		// the same shared object.
		return MainApp.tasacionHC;
	}

	@FXML
	private void cerrar(ActionEvent event) {
		// Imprimo traza del método
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		// Reloading the parent before the window closes lets the stratum tab reflect any deletions
		// made here.
		controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}

	@FXML
	private void aceptar(ActionEvent event) {
		// Imprimo traza del método
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");		
		// Does the same as cerrar: no extra saving happens on accept.
		controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}

	@FXML
	private void eliminar(ActionEvent event) {
		// Imprimo traza del método
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");
		// Reads the selected number back from the label, e.g. "Muestra seleccionada: 3" split at
		// ":" gives " 3", and trimmed gives 3. It needs a selection; the button is shown only
		// after a sample cell is double-clicked.
		int posicionMuestra = Integer.parseInt(this.labelMuestreoSeleccionado.getText().split(":")[1].trim());

		((Estrato19X)this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getMuestrasAfeccionSiniestro1().remove(posicionMuestra-1);
		// Passes the 0-based index so recalculation and redraw target this same stratum.
		recargarTablaMuestras(this.numeroEstrato - 1);
	}

	@FXML
	private void modificar(ActionEvent event) {
		// Imprimo traza del método
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");

		// Opens the per-sample dialog, passing this controller and the selected sample number as
		// text, e.g. "3", taken from the same label that eliminar parses.
		PopupUtils.showPopUpGeneric(MUESTREO_AFECCION_SINIESTRO1, new Stage(), mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreo1918AfeccionSiniestro1Controller(), getLabelMuestreoSeleccionado().getText().split(":")[1].trim(), false, "Muestreo", null, "init");
	}

	/**
	 * Shows or hides both edit buttons together, so they are always both visible or both hidden
	 * through this method.
	 */
	public void botonesEdicionManual(Boolean visible) {
		buttonEliminar.setVisible(Utils.booleanNullCheck(visible));
		buttonModificar.setVisible(Utils.booleanNullCheck(visible));
	}

	public Boolean botonesEdicionAutomatico() {
		// 1.- Si ya son visibles los botones, los ocultamos y devolvemos false.
		// 2.- Si todavía no se ven los botones, los hacemos visibles y devolvemos true.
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
	 * Puts a black border of width 3 back on every cell, which removes the red selection mark. It
	 * casts each row to HBox and each cell to Label, which holds for every row this class builds.
	 */
	private void reiniciarEstilos() {
		// Reiniciamos todas las células a su estado original.
		if (Utils.collectionNullCheck(vBoxMuestrasAfeccion.getChildren())) {
			for (Node fila : vBoxMuestrasAfeccion.getChildren()) {
				HBox hBox = (HBox) fila;
				if (Utils.collectionNullCheck(hBox.getChildren())) {
					for (Node celda : hBox.getChildren()) {
						((Label) celda).setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
					}
				}
			}
		}
	}

	/**
	 * Every cell, including headers and totals, gets the handler, so a double click anywhere can
	 * change or clear the selection.
	 */
	private void implementarEvento(Label etiqueta) {
		// Imprimo traza del método
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");

		if (etiqueta != null) {
			etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent evento) {
					// Only a primary-button double click acts; single clicks and other buttons do
					// nothing.
					if (evento.getButton().equals(MouseButton.PRIMARY)) {
						if (evento.getClickCount() == 2) {
							// Clearing the old borders first keeps at most one cell outlined in
							// red.
							reiniciarEstilos();
							// The id prefix decides the outcome. "Muestreo-n" cells select sample
							// n; header, number and total cells hide the buttons and clear the
							// selection.
							if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
								// Imprimo traza del método
								Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
								Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: " + evento.getClickCount());
								botonesEdicionManual(true);
								// Writes only n into the label, which eliminar and modificar later
								// split out after the colon.
								setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);
								// pongo en rojo la celda seleccionada.
								etiqueta.setBorder(new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
							} else {
								botonesEdicionManual(false);
								setMuestreoSeleccionado("");
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Takes a 0-based stratum index, unlike numeroEstrato. The parent recalculates first so that
	 * the totals generarTabla reads from the model are current. Then the local list is refilled
	 * and the grid redrawn.
	 */
	public void recargarTablaMuestras(int indiceEstrato) {
		// Realizo cálculos conforme a las modificaciones realizadas en la pestaña de un estrato concreto.
		controladorOrigen.realizacionCalculos();
		// Vacío la estructura de datos anterior.
		this.muestras.clear();
		// Recargo y reinicio la informaci\u00f3n interna.
		this.muestras.addAll(((Estrato19X)this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato)).getMuestrasAfeccionSiniestro1());
		// Pinto la información cargada.
		generarTabla();
	}
	
	public boolean hayQueGuardarMuestraAfeccion(String totalAfectados1, String totalAfectados2, String totalAfectados3, String totalAfectados4){
		// Only delegates; the decision of whether the four totals warrant saving a sample is made
		// by the parent controller.
		return this.controladorOrigen.hayQueGuardarMuestraAfeccion(totalAfectados1, totalAfectados2, totalAfectados3, totalAfectados4);
	}

	public void setMuestreoSeleccionado(String texto) {
		// This label text holds the current selection. An empty argument gives "Muestra
		// seleccionada: ", meaning nothing is selected.
		labelMuestreoSeleccionado.setText("Muestra seleccionada: ".concat(texto));
	}

	public int getNumeroEstrato() {
		return numeroEstrato;
	}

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
