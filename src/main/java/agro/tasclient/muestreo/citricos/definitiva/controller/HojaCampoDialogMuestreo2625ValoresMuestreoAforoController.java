/*
 * A JavaFX dialog that shows one stratum's production samples from the shared appraisal as a grid
 * of labels. It offers delete and modify actions on whichever sample the user double-clicks.
 * `init` takes the 1-based stratum number from the calling tab controller and copies that
 * stratum's samples into a local list. `generarTabla` then builds a header row, one row per sample
 * and a row of stratum means. Deleting edits the shared model directly, then
 * `recargarTablaMuestras` has the tab controller recalculate and rebuilds the grid. `init` must
 * run after FXML injection, because it writes to injected labels.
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
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.Estrato26X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestraProduccion;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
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

public class HojaCampoDialogMuestreo2625ValoresMuestreoAforoController implements Initializable{
	
	/**
	 * FXML of the aforo dialog that `modificar` opens.
	 */
	private final String MUESTREO_AFORO = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2625_Aforo.fxml";
	
	/**
	 * Style classes given to every generated cell label.
	 */
	private String[] clasesEstilos = {"textoTam14", "textoNegrita", "textoColorGris"};
	
	//LOGGER
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2625ValoresMuestreoAforoController.class);
	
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
    
    // REFERENCIA a la aplicación principal
    private int numeroEstrato = 0;
    private MainApp mainApp;
    /**
     * Tab controller that opened this dialog; each button handler and the recalculation rely on
     * it, so it must be set by `init` first.
     */
    private Muestreo2625CitricosPestanaEstratoController controladorOrigen = null;

    /**
     * Local copy of the stratum's samples, refilled from the model on every load, so grid row n
     * shows list index n-1.
     */
    private List<MuestraProduccion> muestras = new ArrayList<>(); // Ítems de la tabla
    
	@Override
	public void initialize(URL url, ResourceBundle bundle) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
		
	}
	
	/**
	 * Reads the stratum number, which is 1-based and hence used as index `numeroEstrato-1`, loads
	 * that stratum's samples and draws the grid with the edit buttons hidden.
	 */
	public void init(Muestreo2625CitricosPestanaEstratoController controladorOrigen, MainApp mainApp) {
		this.controladorOrigen = controladorOrigen;
		this.mainApp = mainApp;
		numeroEstrato = controladorOrigen.getNumeroPestana(); 
		labelTitulo2.setText("Estrato: "+numeroEstrato);
		// Clearing first keeps a repeated `init` from appending the samples twice.
		muestras.clear();
		muestras.addAll(((Estrato26X) this.getTasacionHC()
				.getMuestreo()
				.getMuestreoCitricosDefinitivaDobleAfeccion()
				.getEstrato()
				.get(numeroEstrato-1)).getMuestrasProduccion());
		
		generarTabla();
		botonesEdicionManual(false);
	}

	/**
	 * Rebuilds the whole grid from `muestras`, resetting the selection and hiding the edit
	 * buttons. Rows are added only when the list passes `Utils.collectionNullCheck`; otherwise the
	 * box stays empty.
	 */
	private void generarTabla() {
		botonesEdicionManual(false);
		setMuestreoSeleccionado("");
		vBoxMuestrasAforo.getChildren().clear();
		
		if (Utils.collectionNullCheck(muestras)) {
			generarCabeceras();
			generarDatosMuestras();
			generarMedias();
		}
		
		// Black borders are applied after all rows exist, since `reiniciarEstilos` walks the
		// current children of the box.
		reiniciarEstilos();
	}

	/**
	 * Means row; the means are read from the stratum model, not computed here, so they reflect the
	 * last `realizacionCalculos` run.
	 */
	private void generarMedias() {
		HBox fila = new HBox();
		fila.getStyleClass().add("fondoColorPrincipal");
		Label etiqueta = null;
		
		// The "Media" id prefix makes a double-click on this row clear the selection instead of
		// picking a sample.
		etiqueta = ComponentUtils.generarEtiqueta("Media-"+0, "Media", clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
		implementarEvento(etiqueta);
		fila.getChildren().add(etiqueta);
		
		Estrato26X estrato = (Estrato26X) this.getTasacionHC()
				.getMuestreo()
				.getMuestreoCitricosDefinitivaDobleAfeccion()
				.getEstrato()
				.get(numeroEstrato-1);
		
		// Each value is rounded to two decimals with `Calculos.redondear` before being formatted
		// for display.
		etiqueta = ComponentUtils.generarEtiqueta("Media-"+1, 
				FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato26X) estrato).getFrutosKgArbolMedia().doubleValue(),2),false), clasesEstilos, 40.0, 150.0, null);
		implementarEvento(etiqueta);
		fila.getChildren().add(etiqueta);
		
		etiqueta = ComponentUtils.generarEtiqueta("Media-"+2,
				FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato26X) estrato).getFrutosSueloMedia().doubleValue(),2),false), clasesEstilos, 40.0, 150.0, null);
		implementarEvento(etiqueta);
		fila.getChildren().add(etiqueta);
		
		vBoxMuestrasAforo.getChildren().add(fila);
		
	}

	/**
	 * One row per sample: a 1-based number column followed by the two measured values.
	 */
	private void generarDatosMuestras() {
		for (int i = 0; i < muestras.size(); i++) {
			HBox fila = new HBox();
			fila.getStyleClass().add("fondoColorPrincipal");
			
			Label etiqueta = ComponentUtils.generarEtiqueta("Label-"+(i+1), String.valueOf(i+1), clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
			implementarEvento(etiqueta);
			fila.getChildren().add(etiqueta);

			// Both value cells share the id "Muestreo-(i+1)", so double-clicking either one
			// selects the same sample; for the third sample that is "Muestreo-3", which shows
			// "Muestra seleccionada: 3".
			etiqueta = ComponentUtils.generarEtiqueta("Muestreo-"+(i+1),
					FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(i).getFrutosKgArbol().doubleValue(),2),false), clasesEstilos, 40.0, 150.0, null);
			implementarEvento(etiqueta);
			fila.getChildren().add(etiqueta);
			
			etiqueta = ComponentUtils.generarEtiqueta("Muestreo-"+(i+1),
					FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(i).getFrutosSuelo().doubleValue(),2),false), clasesEstilos, 40.0, 150.0, null);
			implementarEvento(etiqueta);
			fila.getChildren().add(etiqueta);
			
			vBoxMuestrasAforo.getChildren().add(fila);

		}
	}

	/**
	 * Header row; its "cabecera" ids fall into the branch that clears the selection on
	 * double-click.
	 */
	private void generarCabeceras() {
		HBox fila = new HBox();
		fila.getStyleClass().add("fondoColorPrincipal");
		Label etiqueta = null;
		
		etiqueta = ComponentUtils.generarEtiqueta("cabecera-"+0, " ", clasesEstilos, 60.0, 60.0, TextAlignment.CENTER);
		implementarEvento(etiqueta);
		fila.getChildren().add(etiqueta);
		
		etiqueta = ComponentUtils.generarEtiqueta("cabecera-"+1, "Frutos/Kg. Árbol", clasesEstilos, 60.0, 150.0, null);
		implementarEvento(etiqueta);
		fila.getChildren().add(etiqueta);
		
		etiqueta = ComponentUtils.generarEtiqueta("cabecera-"+1, "Frutos Suelo", clasesEstilos, 60.0, 150.0, null);
		implementarEvento(etiqueta);
		fila.getChildren().add(etiqueta);
		
		vBoxMuestrasAforo.getChildren().add(fila);
	}
	/**
	 * Manejador del evento click en botón Cerrar
	 */
	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "cerrar");
		// The tab's table is reloaded before closing so it shows any deletions or edits made here.
		controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}

	/**
	 * Manejador del evento click en botón Aceptar
	 */
	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "aceptar");
		controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}
	/**
	 * Manejador del evento click en botón Eliminar
	 */
	@FXML
	private void eliminar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "eliminar");
		// Recovers the 1-based sample number from the text written by `setMuestreoSeleccionado`,
		// for example "Muestra seleccionada: 3" gives 3, which becomes list index 2.
		int numeroMuestra = Integer.parseInt(labelMuestreoSeleccionado.getText().split(":")[1].trim());
		((Estrato26X) this.getTasacionHC()
			.getMuestreo()
			.getMuestreoCitricosDefinitivaDobleAfeccion()
			.getEstrato()
			.get(numeroEstrato-1)).getMuestrasProduccion().remove(numeroMuestra-1);
		// `recargarTablaMuestras` expects a 0-based stratum index, hence `numeroEstrato-1`.
		this.recargarTablaMuestras(numeroEstrato-1);
	}
	/**
	 * Manejador del evento click en botón Modificar
	 */
	@FXML
	private void modificar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "modificar");
		
		// Opens the aforo dialog in a new Stage, passing this controller and the stratum number as
		// text, with "init" named as the method for the new controller.
		PopupUtils.showPopUpGeneric(MUESTREO_AFORO, new Stage(), mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreo2625AforoController(), 
				String.valueOf(numeroEstrato), false, "Muestreo", null, "init");
	}

	/**
	 * Shows or hides the Eliminar and Modificar buttons together; the argument goes through
	 * `Utils.booleanNullCheck` before use.
	 */
	public void botonesEdicionManual(Boolean visible) {
		buttonEliminar.setVisible(Utils.booleanNullCheck(visible));
		buttonModificar.setVisible(Utils.booleanNullCheck(visible));
	}
	
	/**
	 * Toggles the edit buttons: if both are visible it hides both and returns false. In any other
	 * state, including only one visible, it shows both and returns true.
	 */
	public Boolean botonesEdicionAutomatico() {
		if(buttonEliminar.isVisible() && buttonModificar.isVisible()) {
			buttonEliminar.setVisible(false);
			buttonModificar.setVisible(false);
			return false;
		}else {
			buttonEliminar.setVisible(true);
			buttonModificar.setVisible(true);
			return true;
		}
	}
	
	// MÉTODOS PRIVADOS //
	
	private void reiniciarEstilos () {
		//Recorrer fila por fila
		if (Utils.collectionNullCheck(vBoxMuestrasAforo.getChildren())) {
			// The casts hold because `generarTabla` adds only HBox rows whose children are Labels.
			for (Iterator<Node> iteradorFilas = vBoxMuestrasAforo.getChildren().iterator(); iteradorFilas.hasNext();) {
				HBox fila = (HBox) iteradorFilas.next();
				
				//Si la fila tiene columnas
				if (Utils.collectionNullCheck(fila.getChildren())) {
					for (Iterator<Node> iteradorCeldas = fila.getChildren().iterator(); iteradorCeldas.hasNext();) {
						((Label) iteradorCeldas.next()).setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID,
						        null, new BorderWidths(3))));
					}

				}
				
			}
		}
	}
	
	/**
	 * Attaches the double-click selection handler to a cell; a null label is skipped.
	 */
	private void implementarEvento(Label etiqueta) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "implementarEvento");
		if (etiqueta!=null) {
			etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					// Only a double-click with the primary button acts; single clicks and other
					// buttons do nothing.
					if(event.getButton().equals(MouseButton.PRIMARY)){
				            if(event.getClickCount() == 2)
				            {
				            		
				            	//Quitar todos los estilos anteriores
				            	reiniciarEstilos();
				            	
				            	// The id prefix decides the outcome. "Muestreo-n" cells select
				            	// sample n, show the edit buttons and get a red border. Number
				            	// ("Label"), header and mean cells clear the selection and hide
				            	// the buttons.
				            	if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
				            		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
				            		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: " + event.getClickCount());
				            		botonesEdicionManual(true);
				            		setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);
				            		etiqueta.setBorder(new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID,
									        null, new BorderWidths(3))));
				            	}else { 
				            		botonesEdicionManual(false);
				            		setMuestreoSeleccionado("");
				            	}
				            }
				        }
					
				}
			});
		}
	}
	
	// MÉTODOS PÚBLICOS //
	
	public void recargarTablaMuestras(int numeroEstrato) {
		// Recalculation runs first so the means read back from the model are current before the
		// grid is rebuilt. The parameter is a 0-based index, unlike the 1-based field.
		controladorOrigen.realizacionCalculos();
		muestras.clear();
		muestras.addAll(((Estrato26X) this.getTasacionHC()
				.getMuestreo()
				.getMuestreoCitricosDefinitivaDobleAfeccion()
				.getEstrato()
				.get(numeroEstrato)).getMuestrasProduccion());
		
		generarTabla();
		
	}
	
	/**
	 * Delegates the decision on whether to store an aforo sample to the tab controller.
	 */
	public boolean hayQueGuardarMuestraAforo(String frutosKgArbol, String frutosSuelo) {
		return controladorOrigen.hayQueGuardarMuestraAforo(frutosKgArbol, frutosSuelo);
	}

	/**
	 * Reads the static `MainApp.tasacionHC`, so this dialog and the tab controller work on the
	 * same model object.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	/**
	 * The colon in this text is what `eliminar` splits on to read the sample number.
	 */
	public void setMuestreoSeleccionado(String texto) {
		labelMuestreoSeleccionado.setText(("Muestra seleccionada: ").concat(texto));
		
	}
	
	// GETTERS y SETTERS //
	public int getNumeroEstrato() {
		return numeroEstrato;
	}

	public void setNumeroEstrato(int numeroEstrato) {
		// Changes only the field; the grid is not reloaded until `init` or `recargarTablaMuestras`
		// runs.
		this.numeroEstrato = numeroEstrato;
	}

	public Muestreo2625CitricosPestanaEstratoController getControladorOrigen() {
		return controladorOrigen;
	}

	public void setControladorOrigen(Muestreo2625CitricosPestanaEstratoController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

	public Label getLabelMuestreoSeleccionado() {
		return labelMuestreoSeleccionado;
	}
	
}
