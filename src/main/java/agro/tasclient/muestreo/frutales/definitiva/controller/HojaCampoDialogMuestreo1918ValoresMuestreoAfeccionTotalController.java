/*
 * Shows the total-affection samples of one stratum as a grid of clickable labels and lets the user
 * select, delete or edit one sample. `init` must run after FXML injection and before anything
 * else: it stores the originating stratum tab controller, copies that stratum's sample list from
 * the shared `MainApp.tasacionHC` model and builds the grid. Each grid build has three parts:
 * `generarTabla` clears the `VBox`, then adds a header row, one row per sample and a totals row,
 * then resets every border to black. A double click on a sample cell records its 1-based number in
 * `labelMuestreoSeleccionado`; `eliminar` and `modificar` later parse that number back out of the
 * label text.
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

public class HojaCampoDialogMuestreo1918ValoresMuestreoAfeccionTotalController implements Initializable{
	
	/**
	 * FXML for the edit popup opened by `modificar`.
	 */
	private final String MUESTREO_AFECCION_TOTAL = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1918_AfeccionTotal.fxml";
	/**
	 * Style classes passed to every generated cell label.
	 */
	private String[] clasesEstilos = { "textoTam14", "textoNegrita", "textoColorGris" };
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1918ValoresMuestreoAfeccionTotalController.class);

	@FXML
	private Button buttonCerrar, buttonEliminar, buttonModificar, buttonAceptar;

	@FXML
	private ImageView imageViewCerrar;

	@FXML
	private Label labelTitulo, labelTitulo2, labelMuestreoSeleccionado;

	@FXML
	private VBox vBoxMuestrasAfeccion;

	/**
	 * Stratum number as shown to the user, starting at 1; the model list index is this minus one,
	 * so tab 2 reads `getEstrato().get(1)`.
	 */
	private int numeroEstrato = 0;

	private MainApp mainApp;

	private Muestreo1918FrutalesPestanaEstratoController controladorOrigen = null;

	/**
	 * Working list of the stratum's samples; `addAll` copies references only, so deletions are
	 * applied to the model list and then this list is refilled.
	 */
	private List<MuestraAfeccion> muestras = new ArrayList<MuestraAfeccion>();

	/**
	 * 
	 * Este método se invoca al cargar la vista; los datos se cargan en init.
	 * 
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {

		// Nothing is loaded here because the originating controller is not known until `init` is
		// called.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * 
	 * Este método inicializa los datos del controlador con los datos suministrados por parámetro.
	 * 
	 */
	public void init(Muestreo1918FrutalesPestanaEstratoController controladorOrigen, MainApp mainApp) {

		// The `@FXML` labels are used below, so this must run only after the FXML has been loaded.
		this.controladorOrigen = controladorOrigen;
		this.mainApp = mainApp;

		//Cargamos el número de estrato
		this.numeroEstrato = controladorOrigen.getNumeroPestana();
		
		//Seteamos el título
		this.labelTitulo2.setText("Estrato: " + this.numeroEstrato);

		//Obtenemos las muestras de Afección Total
		this.muestras.clear();
		// The cast assumes each element of the stratum list is an `Estrato19X`; a stratum number
		// of 0 would give index -1 and fail on `get`.
		this.muestras.addAll(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getMuestrasAfeccionTotal());
		
		//Generamos la tabla
		this.generarTabla();

		//Ocultamos los botones de eliminar y modificar
		this.botonesEdicionManual(false);
	}

	/**
	 * 
	 * Este método genera la tabla.
	 * 
	 */
	private void generarTabla() {

		//Ocultar botones eliminar y modificar
		this.botonesEdicionManual(false);

		//Texto de muestra seleccionada vacío
		this.setMuestreoSeleccionado("");

		//Borramos la vista de la tabla
		this.vBoxMuestrasAfeccion.getChildren().clear();

		//Creamos de nuevo la tabla
		if(Utils.collectionNullCheck(this.muestras)){

			//Generamos cabeceras
			this.generarCabeceras();

			//Generamos datos de las muestras
			this.generarDatosMuestras();
			
			//Generamos el total
			this.generarTotales();
		}
		
		//Reiniciamos los estilos
		this.reiniciarEstilos();
	}

	
	/**
	 * 
	 * Este método crea las etiquetas de las cabeceras.
	 * 
	 */
	private void generarCabeceras(){

		// Header row. Its cells get the click handler too, and their id prefix is "cabecera", so a
		// double click on a header falls into the branch that clears the selection.
		HBox selectedHBox = new HBox();
		selectedHBox.getStyleClass().add("fondoColorPrincipal");

		// Header cells are 60 high, while data and total cells are 40; the first column is 60 wide
		// and the rest 150.
		Label label00 = ComponentUtils.generarEtiqueta("cabecera-0", " ", this.clasesEstilos, 60.0, 60.0, TextAlignment.CENTER);
		this.implementarEvento(label00);
		selectedHBox.getChildren().add(label00);
		
		Label label01 = ComponentUtils.generarEtiqueta("cabecera-1", "Afectados 1", this.clasesEstilos, 60.0, 150.0, null);
		this.implementarEvento(label01);
		selectedHBox.getChildren().add(label01);
		
		Label label02 = ComponentUtils.generarEtiqueta("cabecera-2", "Afectados 2", this.clasesEstilos, 60.0, 150.0, null);
		this.implementarEvento(label02);
		selectedHBox.getChildren().add(label02);
		
		Label label03 = ComponentUtils.generarEtiqueta("cabecera-3", "Afectados 3", this.clasesEstilos, 60.0, 150.0, null);
		this.implementarEvento(label03);
		selectedHBox.getChildren().add(label03);
		
		Label label04 = ComponentUtils.generarEtiqueta("cabecera-4", "Afectados 4", this.clasesEstilos, 60.0, 150.0, null);
		this.implementarEvento(label04);
		selectedHBox.getChildren().add(label04);
		
		Label label05 = ComponentUtils.generarEtiqueta("cabecera-3", "% Afección", this.clasesEstilos, 60.0, 150.0, null);
		this.implementarEvento(label05);
		selectedHBox.getChildren().add(label05);
		
		this.vBoxMuestrasAfeccion.getChildren().add(selectedHBox);
	}

	
	/**
	 * 
	 * Este método genera los datos de las muestras
	 * 
	 */
	private void generarDatosMuestras(){

		// One row per sample in list order, so row i shows sample number i+1, which is also the
		// position used by `remove(seleccion - 1)` in `eliminar`.
		for(int i = 0; i < muestras.size(); i++){

			HBox selectedHBox = new HBox();
			selectedHBox.getStyleClass().add("fondoColorPrincipal");

			// Row-number cell: its id prefix "Label" does not select; only the "Muestreo" cells
			// do.
			Label label00 = ComponentUtils.generarEtiqueta("Label-" + (i+1), i+1 + "", this.clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
			this.implementarEvento(label00);
			selectedHBox.getChildren().add(label00);
			
			// Every data cell in the row shares the id "Muestreo-(i+1)"; for the third row a
			// double click on any of its cells selects "3".
			Label label11 = ComponentUtils.generarEtiqueta("Muestreo-" + (i+1), FormatUtils.integerToStringFormatted(this.muestras.get(i).getAfectados1()), this.clasesEstilos, 40.0, 150.0, null);
			this.implementarEvento(label11);
			selectedHBox.getChildren().add(label11);
			
			Label label12 = ComponentUtils.generarEtiqueta("Muestreo-" + (i+1), FormatUtils.integerToStringFormatted(this.muestras.get(i).getAfectados2()), this.clasesEstilos, 40.0, 150.0, null);
			this.implementarEvento(label12);
			selectedHBox.getChildren().add(label12);
			
			Label label13 = ComponentUtils.generarEtiqueta("Muestreo-" + (i+1), FormatUtils.integerToStringFormatted(this.muestras.get(i).getAfectados3()), this.clasesEstilos, 40.0, 150.0, null);
			this.implementarEvento(label13);
			selectedHBox.getChildren().add(label13);
			
			Label label14 = ComponentUtils.generarEtiqueta("Muestreo-" + (i+1), FormatUtils.integerToStringFormatted(this.muestras.get(i).getAfectados4()), this.clasesEstilos, 40.0, 150.0, null);
			this.implementarEvento(label14);
			selectedHBox.getChildren().add(label14);
			
			// The percentage is rounded to 2 decimals with `Calculos.redondear` before formatting,
			// for example 12.345 becomes 12.35 when rounding half up.
			Label label15 = ComponentUtils.generarEtiqueta("Muestreo-" + (i+1), FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.muestras.get(i).getPorcentajeAfeccionMuestra().doubleValue(), 2), false), this.clasesEstilos, 40.0, 150.0, null);
			this.implementarEvento(label15);
			selectedHBox.getChildren().add(label15);
			
			this.vBoxMuestrasAfeccion.getChildren().add(selectedHBox);
		}
	}

	
	/**
	 * 
	 * Este método crea las etiquetas de la fila de totales.
	 * 
	 */
	private void generarTotales(){

		HBox selectedHBox = new HBox();
		selectedHBox.getStyleClass().add("fondoColorPrincipal");

		// The totals row uses the id prefix "Total", so double clicking it clears the selection as
		// headers do.
		Label label00 = ComponentUtils.generarEtiqueta("Total-0", "Total", this.clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
		this.implementarEvento(label00);
		selectedHBox.getChildren().add(label00);
		
		// Totals are read from the stratum model rather than summed here; they match the rows only
		// after the origin controller has recalculated, which `recargarTablaMuestras` does before
		// rebuilding.
		Label label11 = ComponentUtils.generarEtiqueta("Total-1", FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getAfectados1TotalTotal()), this.clasesEstilos, 40.0, 150.0, null);
		this.implementarEvento(label11);
		selectedHBox.getChildren().add(label11);
		
		Label label12 = ComponentUtils.generarEtiqueta("Total-2", FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getAfectados2TotalTotal()), this.clasesEstilos, 40.0, 150.0, null);
		this.implementarEvento(label12);
		selectedHBox.getChildren().add(label12);
		
		Label label13 = ComponentUtils.generarEtiqueta("Total-3", FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getAfectados3TotalTotal()), this.clasesEstilos, 40.0, 150.0, null);
		this.implementarEvento(label13);
		selectedHBox.getChildren().add(label13);
		
		Label label14 = ComponentUtils.generarEtiqueta("Total-4", FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getAfectados4TotalTotal()), this.clasesEstilos, 40.0, 150.0, null);
		this.implementarEvento(label14);
		selectedHBox.getChildren().add(label14);
		
		Label label15 = ComponentUtils.generarEtiqueta("Total-5", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getPorcentajeAfeccionTotal().doubleValue(), 2), false), this.clasesEstilos, 40.0, 150.0, null);
		this.implementarEvento(label15);
		selectedHBox.getChildren().add(label15);
		
		this.vBoxMuestrasAfeccion.getChildren().add(selectedHBox);
	}

	
	/**
	 * 
	 * Este método cierra el presente popup.
	 * 
	 */
	@FXML
	private void cerrar(ActionEvent event){
		// Closing by this button still reloads the origin stratum table, because deletions have
		// already been applied to the shared model.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");

		//Recargamos la tabla de estrato
		this.controladorOrigen.reloadTablaEstrato();

		PopupUtils.closeStage(event);
	}

	
	/**
	 * 
	 * Este método confirma los datos mostrados en el popup.
	 * 
	 */
	@FXML
	private void aceptar(ActionEvent event){
		// Same effect as `cerrar`: refresh the origin table, then close the stage that owns the
		// event source.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

		//Recargamos la tabla de estrato
		this.controladorOrigen.reloadTablaEstrato();

		PopupUtils.closeStage(event);
	}

	
	/**
	 * 
	 * Este método elimina el muestreo seleccionado.
	 * 
	 */
	@FXML
	private void eliminar(ActionEvent event){
		// Valid only while a sample is selected; the buttons are shown only then. With the empty
		// selection text, the part after ":" trims to "", and `parseInt` throws
		// `NumberFormatException`.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");

		//Obtenemos la selección
		int seleccion = Integer.parseInt(this.labelMuestreoSeleccionado.getText().split(":")[1].trim());

		//Eliminamos la muestra seleccionada
		((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getMuestrasAfeccionTotal().remove(seleccion - 1);

		//Recargar tabla de muestras
		this.recargarTablaMuestras(this.numeroEstrato -1);
	}

	
	/**
	 * 
	 * Este método abre el popup para modificar el muestreo seleccionado.
	 * 
	 */
	@FXML
	private void modificar(ActionEvent event){
		// Opens the edit dialog with this controller as its parent, passing the selected sample
		// number taken from the label text in the same way as in `eliminar`.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");

		//Llamada al método que generará el popup y almacenará los datos
		PopupUtils.showPopUpGeneric(
				MUESTREO_AFECCION_TOTAL, 
				new Stage(), 
				this.mainApp, 
				-1.0, -1.0, 
				this, 
				new HojaCampoDialogMuestreo1918AfeccionTotalController(), 
				this.getLabelMuestreoSeleccionado().getText().split(":")[1].trim(),
				false,
				"Muestreo",
				null, 
				"init");
	}

	
	/**
	 * 
	 * Este método muestra u oculta los botones de edición manual.
	 * 
	 */
	public void botonesEdicionManual(Boolean activar){
		// Both buttons always take the same visibility; a null argument is resolved by
		// `Utils.booleanNullCheck`.
		this.buttonEliminar.setVisible(Utils.booleanNullCheck(activar));
		this.buttonModificar.setVisible(Utils.booleanNullCheck(activar));
	}

	
	/**
	 * 
	 * Este método alterna la visibilidad de los botones de edición y devuelve si quedan visibles.
	 * 
	 */
	public Boolean botonesEdicionAutomatico(){

		// Toggle: both buttons become hidden only when both are visible. If just one is visible,
		// both are shown and true is returned.
		if(this.buttonEliminar.isVisible() && this.buttonModificar.isVisible()){
			this.buttonEliminar.setVisible(false);
			this.buttonModificar.setVisible(false);
			return false;
		}
		else{
			this.buttonEliminar.setVisible(true);
			this.buttonModificar.setVisible(true);
			return true;
		}
	}

	
	/**
	 * 
	 * Este método resetea los estilos de cada una de las celdas.
	 * 
	 */
	private void reiniciarEstilos(){

		// Rows and cells are cast without checks, which holds because every row built in this
		// class is an `HBox` holding only `Label` cells.
		if(Utils.collectionNullCheck(this.vBoxMuestrasAfeccion.getChildren())){

			for(Node node : this.vBoxMuestrasAfeccion.getChildren()){

				HBox hbox = (HBox) node;

				if(Utils.collectionNullCheck(hbox.getChildren())){

					// A black border on every cell removes the red border of any earlier
					// selection.
					for(Node nodeInside : hbox.getChildren()){

						Label labelInside = (Label) nodeInside;

						//Cambiamos el color de la celda
						labelInside.setBorder(new Border(new BorderStroke(Color.BLACK, 
								BorderStrokeStyle.SOLID,
								null, 
								new BorderWidths(3.0))));
					}
				}
			}
		}
	}

	
	/**
	 * 
	 * Este método realiza la selección de la celda
	 * 
	 */
	private void implementarEvento(final Label etiqueta){

		// Runs once per cell created, so each rebuild logs one line per label.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");

		if(etiqueta != null){

			etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {

					// Only a primary-button double click acts; single clicks and other buttons are
					// ignored.
					if (event.getButton().equals(MouseButton.PRIMARY) && event.getClickCount() == 2) {

						//Reseteamos los estilos
						reiniciarEstilos();

						// The prefix before "-" tells data cells ("Muestreo") from header,
						// row-number and total cells.
						String id = etiqueta.getId().split("-")[0];

						// For a data cell: show the edit buttons, store the id suffix (the 1-based
						// sample number) as the selection and paint this cell red. Any other cell
						// hides the buttons and empties the selection. The earlier reset makes
						// sure only one cell is red.
						if("Muestreo".equals(id)){

							Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
							Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: " + event.getClickCount());

							//Mostrar botones de edición manual
							botonesEdicionManual(true);

							//Cargar el muestreo seleccionado
							setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);

							//Cambiamos el color de la celda
							etiqueta.setBorder(new Border(new BorderStroke(Color.RED, 
									BorderStrokeStyle.SOLID,
									null, 
									new BorderWidths(3.0))));
						}
						else{	
							//Ocultar botones de edición manual
							botonesEdicionManual(false);

							//Seleccionamos ninguna muestra en el label
							setMuestreoSeleccionado("");
						}
					}
				}
			});
		}
	}
	
	/**
	 * 
	 * Este método actualiza la tabla de muestras.
	 * 
	 */
	public void recargarTablaMuestras(int numeroEstrato){

		//Rehacemos los cálculos
		this.controladorOrigen.realizacionCalculos();

		//Recargamos los datos
		this.muestras.clear();
		// Unlike the field, the parameter here is already a 0-based list index; callers pass
		// `numeroEstrato - 1`. Recalculation runs first so that the totals row built next reads
		// updated model values.
		this.muestras.addAll(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(numeroEstrato)).getMuestrasAfeccionTotal());
	
		//Generamos la tabla
		this.generarTabla();
	}
	
	
	/**
	 * 
	 * Este método consulta al controlador de origen si hay que guardar la muestra de afección.
	 * 
	 */
	public boolean hayQueGuardarMuestraAfeccion(String afectados1, String afectados2, String afectados3, String afectados4){
		
		// Passes the four affected counts unchanged to the origin controller and returns its
		// answer.
		return this.controladorOrigen.hayQueGuardarMuestraAfeccion(afectados1, afectados2, afectados3, afectados4);
	}
	
	//---------------------------------------------------------------------------------------------------
	//Getters, Setters y Utils
	//---------------------------------------------------------------------------------------------------

	public TasacionHC getTasacionHC(){
		// Every read and write in this dialog goes through this static model, which is shared with
		// the origin controller.
		return MainApp.tasacionHC;
	}

	public void setMuestreoSeleccionado(String selected){
		// `eliminar` and `modificar` read the selection back by splitting this text on ":". The
		// prefix must therefore contain exactly one colon, placed before the number.
		this.labelMuestreoSeleccionado.setText("Muestra seleccionada: ".concat(selected));
	}

	public int getNumeroEstrato() {
		return numeroEstrato;
	}
	/**
	 * Changing the number does not reload the grid; call `recargarTablaMuestras(numero - 1)` for
	 * that.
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
