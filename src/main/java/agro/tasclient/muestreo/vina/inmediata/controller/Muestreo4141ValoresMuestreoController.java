/*
 * Shows the samples of a stratum as a grid in a dialog and lets the user pick one to delete or
 * edit. init copies the samples from the shared TasacionHC held in MainApp.tasacionHC into a local
 * list and builds the grid: a header row, one row per sample, and a row with the stratum means.
 * Double-clicking a value cell outlines it in red, writes its sample number into the selection
 * label and shows the edit buttons. Deleting removes the sample from the shared model, asks the
 * calling controller to recalculate, and rebuilds the grid. Closing or accepting refreshes the
 * calling window's table before the stage closes.
 */
package agro.tasclient.muestreo.vina.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.Estrato4141;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.Muestra;

import java.net.URL;
import java.text.DecimalFormat;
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

public class Muestreo4141ValoresMuestreoController implements Initializable{

	/**
	 * FXML path of the popup that modificar opens.
	 */
	private final String MUESTREO = "/agro/tasclient/muestreo/vina/inmediata/view/dialog/Muestreo4141Muestreo.fxml";
	
	/**
	 * Style classes applied to every generated cell.
	 */
	private String[] clasesEstilos = {"textoTam14", "textoNegrita", "textoColorGris"};
	
	private static final Logger LOGGER = Logger.getLogger(Muestreo4141ValoresMuestreoController.class);
	
	private MainApp mainApp;
	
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
	private Label labelMuestraSeleccionada;
	/**
	 * Holds only HBox rows whose children are Label cells; reiniciarEstilos casts to those two
	 * types, so any other node added here throws ClassCastException.
	 */
	@FXML
	private VBox vBoxMuestras = new VBox();

	//Controlador de la ventana de la que se accede. Para refrescar al cerrar.
	private Muestreo4141VinaInmediataController controladorOrigen = null;
	
	/**
	 * Local copy of the model's sample list in the same order, so grid row n shows the sample at
	 * index n-1.
	 */
	private List<Muestra> muestras = new ArrayList<>();
	
	/**
	 * Width of each value column; the first column is 60 wide.
	 */
	private double anchuraCelda = 200D;
	
	public void initialize(URL url, ResourceBundle bundle) {
		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		
		// The edit buttons stay hidden until a value cell is selected.
		botonesEdicionManual(false);
	}

	/**
	 * Must be called after the FXML is loaded; controladorOrigen must be non-null because cerrar,
	 * aceptar and recargarTablaMuestras call it.
	 */
	public void init(Muestreo4141VinaInmediataController controladorOrigen, MainApp mainApp) {
		
		//Inicializacion del estrato. Se cargaran las muestras si las hay.
		
		this.controladorOrigen = controladorOrigen;
		
		this.mainApp = mainApp;
		
		muestras.clear();
		
		// With no shared TasacionHC the list stays empty and the grid is left blank.
		if(getTasacionHC() != null) {
			
			muestras.addAll(getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getEstrato().getMuestras());
		}
		
		generarTabla();
		
		botonesEdicionManual(false);
	}

	private void generarTabla() {
		
		// Each rebuild clears the selection and hides the edit buttons, because the old cells are
		// discarded.
		botonesEdicionManual(false);
		
		this.setMuestraSeleccionada("");
		
		vBoxMuestras.getChildren().clear();
			
		// The header, rows and means are built only when Utils.collectionNullCheck accepts the
		// sample list.
		if((Utils.collectionNullCheck(muestras))) {

			this.generarCabeceras();
			
			this.generarDatosMuestras();
			
			this.generarMedias();
		}

		this.reiniciarEstilos();
	}
	
	private void generarCabeceras() {
		
		//Cabecera
		
		Label objetoTabla = null;
		
		HBox hBox = new HBox();
		hBox.getStyleClass().add("fondoColorPrincipal");
		
		// Header ids start with "cabecera", not "Muestreo", so a double-click on a header clears
		// the selection.
		objetoTabla = ComponentUtils.generarEtiqueta("cabecera-0", " ", clasesEstilos, 60D, 60D, TextAlignment.CENTER);
		implementarEvento(objetoTabla);
		hBox.getChildren().add(objetoTabla);
		
		objetoTabla = ComponentUtils.generarEtiqueta("cabecera-1", "Racimos Totales", clasesEstilos, 60D, anchuraCelda, TextAlignment.CENTER);
		implementarEvento(objetoTabla);
		hBox.getChildren().add(objetoTabla);
		
		objetoTabla = ComponentUtils.generarEtiqueta("cabecera-2", "Racimos Perdidos", clasesEstilos, 60D, anchuraCelda, TextAlignment.CENTER);
		implementarEvento(objetoTabla);
		hBox.getChildren().add(objetoTabla);
		
		objetoTabla = ComponentUtils.generarEtiqueta("cabecera-3", "Racimos Afectados/ Afección Parcial", clasesEstilos, 60D, anchuraCelda, TextAlignment.CENTER);
		objetoTabla.setWrapText(true);
		implementarEvento(objetoTabla);
		hBox.getChildren().add(objetoTabla);
		
		vBoxMuestras.getChildren().add(hBox);
	}
	
	private void generarDatosMuestras() {
		
		//Datos de los valores de la muestras
		
		Label objetoTabla = null;
		
		for(int i = 0; i < muestras.size(); i++) {
			
			HBox hBox = new HBox();
			hBox.getStyleClass().add("fondoColorPrincipal");
			
			// The row number cell has the id "Label-n", so it cannot select a sample. Its value
			// cells all share the id "Muestreo-n", so a double-click on any of them selects sample
			// n. For example, i = 2 gives "Muestreo-3".
			objetoTabla = ComponentUtils.generarEtiqueta("Label-"+(i+1), String.valueOf((i+1)), clasesEstilos, 40D, 60D, TextAlignment.CENTER);
			implementarEvento(objetoTabla);
			hBox.getChildren().add(objetoTabla);
			
			objetoTabla = ComponentUtils.generarEtiqueta("Muestreo-"+(i+1), FormatUtils.integerToStringFormatted(muestras.get(i).getRacimosTotales()), clasesEstilos, 40D, anchuraCelda, TextAlignment.RIGHT);
			implementarEvento(objetoTabla);
			hBox.getChildren().add(objetoTabla);
			
			objetoTabla = ComponentUtils.generarEtiqueta("Muestreo-"+(i+1), FormatUtils.integerToStringFormatted(muestras.get(i).getRacimosPerdidos()), clasesEstilos, 40D, anchuraCelda, TextAlignment.RIGHT);
			implementarEvento(objetoTabla);
			hBox.getChildren().add(objetoTabla);
			
			// Affected bunches are a BigDecimal and are shown with 2 as the formatter's second
			// argument. The other two columns are integers.
			objetoTabla = ComponentUtils.generarEtiqueta("Muestreo-"+(i+1), FormatUtils.bigDecimalToString3(muestras.get(i).getRacimosAfectados(), 2), clasesEstilos, 40D, anchuraCelda, TextAlignment.RIGHT);
			implementarEvento(objetoTabla);
			hBox.getChildren().add(objetoTabla);
			
			vBoxMuestras.getChildren().add(hBox);
		}
	}
	
	private void generarMedias() {
		
		//Fila de la media
		
		Label objetoTabla = null;
		
		// The "#0.00" pattern always gives at least one integer digit and two decimals, using the
		// default locale's separator. For example, 0.5 becomes "0.50" or "0,50".
		DecimalFormat df2 = new DecimalFormat("#0.00");
		
		// The means are read from the stratum and are not computed here, so they show whatever
		// realizarCalculos last stored.
		Estrato4141 estrato = getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getEstrato();
		
		HBox hBox = new HBox();
		hBox.getStyleClass().add("fondoColorPrincipal");
		
		objetoTabla = ComponentUtils.generarEtiqueta("Media-0", "Media", clasesEstilos, 40D, 60D, TextAlignment.CENTER);
		implementarEvento(objetoTabla);
		hBox.getChildren().add(objetoTabla);
		
		objetoTabla = ComponentUtils.generarEtiqueta("Media-1", df2.format(estrato.getRacimosTotalMedia()), clasesEstilos, 40D, anchuraCelda, TextAlignment.RIGHT);
		implementarEvento(objetoTabla);
		hBox.getChildren().add(objetoTabla);
		
		objetoTabla = ComponentUtils.generarEtiqueta("Media-2", df2.format(estrato.getRacimosPerdidosMedia()), clasesEstilos, 40D, anchuraCelda, TextAlignment.RIGHT);
		implementarEvento(objetoTabla);
		hBox.getChildren().add(objetoTabla);
		
		objetoTabla = ComponentUtils.generarEtiqueta("Media-2", df2.format(estrato.getRacimosAfectadosMedia()), clasesEstilos, 40D, anchuraCelda, TextAlignment.RIGHT);
		implementarEvento(objetoTabla);
		hBox.getChildren().add(objetoTabla);
		
		vBoxMuestras.getChildren().add(hBox);
	}
	
	public void setMainApp(MainApp mainApp) {

		this.mainApp = mainApp;
	}
	
	@FXML
    private void cerrar(ActionEvent actionEvent) { 
		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");

		// Refrescamos la tabla de muestras de la ventana de origen.
		
		controladorOrigen.loadTablaMuestras();
		
		// The calling window's table is reloaded before this stage closes, so it already reflects
		// any deletions made here.
		PopupUtils.closeStage(actionEvent);
	}
    
	@FXML
    private void aceptar(ActionEvent actionEvent) { 
		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		
		// Deletions have already been written to the shared model, so accepting only refreshes the
		// caller and closes, just like cerrar.
		controladorOrigen.loadTablaMuestras();

		PopupUtils.closeStage(actionEvent);
	}

	@FXML
    private void eliminar(ActionEvent actionEvent) {
    	
		// Reads the number after the colon in the text set by setMuestraSeleccionada. For example,
		// "Muestra seleccionada: 3" gives 3. It depends on a value cell having been selected.
		int numeroMuestra = Integer.parseInt(labelMuestraSeleccionada.getText().split(":")[1].trim());
		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");
		
		// Removes from the shared model, not from the local copy. Index numero-1 matches because
		// the local list is a copy in the same order. recargarTablaMuestras then copies the list
		// again.
		this.getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getEstrato().getMuestras().remove(numeroMuestra-1);

		this.recargarTablaMuestras();
	}

	@FXML
    private void modificar(ActionEvent actionEvent) {
    	
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");
		
		// Opens the edit popup, passing this controller and the name "init" to PopupUtils.
		PopupUtils.showPopUpGeneric(MUESTREO, new Stage(), mainApp, -1, -1, this, new Muestreo4141MuestreoController(), "", false, "Muestreo", null, "init");
		
	}
	
	public void botonesEdicionManual(Boolean visible) {
		
		// Both edit buttons are always shown or hidden together.
		buttonEliminar.setVisible(Utils.booleanNullCheck(visible));
		buttonModificar.setVisible(Utils.booleanNullCheck(visible));
	}
	
	/**
	 * Toggles the buttons: if both are visible it hides both and returns false. Otherwise,
	 * including when only one is visible, it shows both and returns true.
	 */
	public Boolean botonesEdicionAutomatico(){
		
		if(buttonEliminar.isVisible() && buttonModificar.isVisible()) {
			
			buttonEliminar.setVisible(false);
			buttonModificar.setVisible(false);
			return false;
		}
		
		buttonEliminar.setVisible(true);
		buttonModificar.setVisible(true);
		return true;
	}
	
	/**
	 * Método que se utiliza para reiniciar los estilos de todas las celdas de la tabla. 
	 */
	private void reiniciarEstilos() {
		
		/*Recorremos todo el vBox para reiniciar el estilo y que no persista el rojo cuando 
		hacemos otras selecciones sobre la tabla*/
		
		Label objetoTabla = null;

		if(Utils.collectionNullCheck(vBoxMuestras.getChildren())) {

			//Recorremos los hijos del vBox que serán los hBox de cada fila y por tanto, los hijos de esos hBox serán las etiquetas de cada celda.

			for(Node n : vBoxMuestras.getChildren())  {

				// Each row is cast to HBox, and each cell below is cast to Label.
				HBox hBox = (HBox)n;
				
				if(Utils.collectionNullCheck(hBox.getChildren())) {

					for(Node objetoTablaNode : hBox.getChildren())  {

						objetoTabla = (Label)objetoTablaNode;
						// Resets every cell to a black 3-pixel border, which removes the red
						// outline of an earlier selection.
						objetoTabla.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(3D))));
					}
				}
			}
		}
	}
	
	private void implementarEvento(Label objetoTabla) {
		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");
		
		if(objetoTabla != null) {

			objetoTabla.setOnMouseClicked(new EventHandler <MouseEvent> () {

				@Override
				public void handle(MouseEvent event) {
					
					// Only a double click with the primary button acts; single clicks and other
					// buttons are ignored.
					if(event.getButton().equals(MouseButton.PRIMARY)) {

						if (event.getClickCount() == 2) {
							
							// Borders are reset first so that only the newly clicked cell ends up
							// outlined in red.
							reiniciarEstilos();
							
							// Cells are told apart by the id prefix before the hyphen.
							// "Muestreo-4" selects sample "4"; every other prefix clears the
							// selection.
							if("Muestreo".equals(objetoTabla.getId().split("-")[0])) {

								Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(objetoTabla.getText(), "Etiqueta SIN texto"));
								Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: " + event.getClickCount());
								
								botonesEdicionManual(true);

								setMuestraSeleccionada(objetoTabla.getId().split("-")[1]);

								objetoTabla.setBorder(new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, null, new BorderWidths(3D))));
							}
							else {

								//Si pinchamos en una celda de la tabla que no muestra valor numérico el texto de la muestra seleccionada debe figurar vacío.
								
								botonesEdicionManual(false);
								setMuestraSeleccionada("");
							}
						}
					}
				}
			});
		}
	}
	
    public void recargarTablaMuestras() {
    	
		// Recalculation must run before the rebuild so that generarMedias reads the updated
		// stratum means.
		controladorOrigen.realizarCalculos();
		
		this.muestras.clear();
		
		this.muestras.addAll(getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos().getEstrato().getMuestras());

		this.generarTabla();
	}
	
	public TasacionHC getTasacionHC(){
		
		// Each call reads the static shared instance, so reads and deletions here act on the same
		// object the calling window uses.
		return MainApp.tasacionHC;
	}

	public Label getLabelMuestraSeleccionada() {
		return labelMuestraSeleccionada;
	}

	public void setMuestraSeleccionada(String muestraSeleccionada) {
		
		// eliminar parses this exact format back by splitting at the colon.
		this.labelMuestraSeleccionada.setText("Muestra seleccionada: ".concat(muestraSeleccionada));
	}

	public Muestreo4141VinaInmediataController getControladorOrigen() {
		return controladorOrigen;
	}

	public void setControladorOrigen(Muestreo4141VinaInmediataController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}
}
