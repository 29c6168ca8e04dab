/*
 * Shows the frost-damage samples of one stratum of the current valuation as a clickable table in a
 * JavaFX dialog. The user double-clicks a sample row to select it, then deletes it or opens an
 * edit dialog for it. init takes the origin tab controller, reads its tab number as the 1-based
 * stratum number, copies that stratum's samples into a local list and builds the table. The
 * selection is kept only as text in labelMuestreoSeleccionado, which eliminar and modificar parse
 * back into a sample number. Recalculation and validation go to the origin controller, and the
 * model is read from the static MainApp.tasacionHC.
 */
package agro.tasclient.muestreo.frutales.inmediata.controller;

import static agro.tasclient.utils.Calculos.redondear;
import static agro.tasclient.utils.FormatUtils.doubleToLocalCurrencyStringFormatted;
import static agro.tasclient.utils.FormatUtils.integerToStringFormatted;
import static agro.tasclient.utils.PopupUtils.showPopUpGeneric;
import static agro.tasclient.utils.Utils.booleanNullCheck;
import static agro.tasclient.utils.Utils.collectionNullCheck;
import static agro.tasclient.utils.Utils.printTrace;
import static agro.tasclient.utils.Utils.stringNullCheckWithDefaultValue;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno.Trazas;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.PopupUtils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.Estrato14X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.MuestraAfeccion;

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

public class HojaCampoDialogMuestreo45XValoresMuestreoAfeccionController implements Initializable{

	/**
	 * FXML of the edit dialog that modificar opens for the selected sample.
	 */
	private final String MUESTREO_AFECCION = "/agro/tasclient/muestreo/frutales/inmediata/view/dialog/HojaCampoDialog_Muestreo45-X_Afeccion.fxml";

	/**
	 * Style classes given to every label the table generates.
	 */
	private String[] clasesEstilos = { "textoTam14", "textoNegrita", "textoColorGris" };
	
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo45XValoresMuestreoAfeccionController.class);
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Controles de la vista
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

	///////////////////////////////////////////////////////////////////////////////////////////
	// Datos Entrada
	private int numeroEstrato = 0;		
	
	// Referencia a la App principal
	private MainApp mainApp;
		
	///////////////////////////////////////////////////////////////////////////////////////////
	// Pantalla de origen de la ventana de valoraciones
	private Muestreo45XFrutalesPestanaEstratoController controladorOrigen = null;	
	
	/**
	 * Separate list holding the selected stratum's samples. init and recargarTablaMuestras refill
	 * it from the model, and generarTabla draws one row per element.
	 */
	private List<MuestraAfeccion> muestras = new ArrayList<MuestraAfeccion>();
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// Inicializacion de los datos de la pantalla
	public void init(Muestreo45XFrutalesPestanaEstratoController controladorOrigen, MainApp mainApp) {
		
		this.controladorOrigen = controladorOrigen;
		this.mainApp = mainApp;
		
		// The tab number is used as a 1-based stratum number, so the model list is read at
		// numeroEstrato - 1. For example, tab 2 reads element 1, which is cast to Estrato14X.
		numeroEstrato = controladorOrigen.getNumeroPestana();
 
		labelTitulo2.setText("Estrato: " + numeroEstrato);

		muestras.clear();
		// muestras is a separate list, so it does not show later edits to the model until
		// recargarTablaMuestras refills it.
		muestras.addAll(((Estrato14X) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(numeroEstrato -1)).getMuestrasAfeccion().getMuestraAfeccion());

		generarTabla();
		botonesEdicionManual(false);	
		
	}
	
	private void generarTabla() {
		
		// Each rebuild drops the selection and hides the edit buttons, because the row labels are
		// recreated and the old sample number may no longer exist.
		botonesEdicionManual(false);	
		setMuestreoSeleccionado("");
		
		// Clearing first stops a rebuild from appending a second copy of every row.
		vBoxMuestrasAfeccion.getChildren().clear();
		
		if(collectionNullCheck(muestras)) {
			generarCabeceras();
			generarDatosMuestras();
			generarTotales();
		}
		
		// Every cell starts with the same black 3-pixel border, so only a newly selected cell
		// stands out in red.
		reiniciarEstilos();		
	}
	
	private void generarCabeceras() {
		
		HBox hBox = new HBox();
		hBox.getStyleClass().add("fondoColorPrincipal");
		// Header cell ids start with "cabecera", so double-clicking a header clears the selection
		// in implementarEvento.
		Label etiqueta = ComponentUtils.generarEtiqueta("cabecera-0", " ", clasesEstilos, 60.0, 60.0, TextAlignment.CENTER);
		implementarEvento(etiqueta);		
		hBox.getChildren().add(etiqueta);
		
		etiqueta = ComponentUtils.generarEtiqueta("cabecera-1", "Org. Prod. Totales", clasesEstilos, 60.0, 150.0, null);
		implementarEvento(etiqueta);		
		hBox.getChildren().add(etiqueta);
		
		etiqueta = ComponentUtils.generarEtiqueta("cabecera-2", "Org. Prod. Helados", clasesEstilos, 60.0, 150.0, null);
		implementarEvento(etiqueta);		
		hBox.getChildren().add(etiqueta);
		
		etiqueta = ComponentUtils.generarEtiqueta("cabecera-3", "% Afección", clasesEstilos, 60.0, 150.0, null);
		implementarEvento(etiqueta);		
		hBox.getChildren().add(etiqueta);

		vBoxMuestrasAfeccion.getChildren().add(hBox);
		
	}

	private void generarDatosMuestras() {
		
		Label etiqueta;

		for(int i = 0; i < muestras.size(); i++) {
			
			HBox hBox = new HBox();
			hBox.getStyleClass().add("fondoColorPrincipal");
			// The first cell shows the 1-based row number. Its id prefix is "Label", not
			// "Muestreo", so double-clicking it clears the selection instead of selecting.
			etiqueta = ComponentUtils.generarEtiqueta("Label-" + (i+1), String.valueOf(i+1), clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
			implementarEvento(etiqueta);
			hBox.getChildren().add(etiqueta);
			
			// All three data cells of a row share the id "Muestreo-n" with n = i + 1. The third
			// row therefore selects sample "3", which eliminar removes at index 2.
			etiqueta = ComponentUtils.generarEtiqueta("Muestreo-" + (i+1),
					integerToStringFormatted(muestras.get(i).getOrganosProductivosTotales()), clasesEstilos, 40.0, 150.0, null);
			implementarEvento(etiqueta);
			hBox.getChildren().add(etiqueta);			
			
			etiqueta = ComponentUtils.generarEtiqueta("Muestreo-" + (i+1),
					integerToStringFormatted(muestras.get(i).getOrganosProductivosHelados()), clasesEstilos, 40.0, 150.0, null);
			implementarEvento(etiqueta);
			hBox.getChildren().add(etiqueta);			
			
			// The percentage is rounded to two decimals before formatting, so a stored 12.3456 is
			// shown as 12.35.
			etiqueta = ComponentUtils.generarEtiqueta("Muestreo-" + (i+1),
					doubleToLocalCurrencyStringFormatted(redondear(muestras.get(i).getPorcentajeAfeccionMuestra().doubleValue(), 2), false), clasesEstilos, 40.0, 150.0, null);
			implementarEvento(etiqueta);
			hBox.getChildren().add(etiqueta);

			vBoxMuestrasAfeccion.getChildren().add(hBox);
		}
		
	}	
	
	private void generarTotales() {
		
		HBox hBox = new HBox();
		hBox.getStyleClass().add("fondoColorPrincipal");
		
		Label etiqueta = ComponentUtils.generarEtiqueta("Total-0", "Total", clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
		implementarEvento(etiqueta);
		hBox.getChildren().add(etiqueta);
						
		// The totals row reads the stratum's own total fields instead of summing the rows. It
		// shows whatever values the stratum holds when the table is built.
		etiqueta = ComponentUtils.generarEtiqueta("Total-1",
				integerToStringFormatted(((Estrato14X) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(numeroEstrato -1)).getOrganosProductivosTotalesTotales()), clasesEstilos, 40.0, 150.0, null);
		implementarEvento(etiqueta);
		hBox.getChildren().add(etiqueta);
		
		etiqueta = ComponentUtils.generarEtiqueta("Total-2",
				integerToStringFormatted(((Estrato14X) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(numeroEstrato -1)).getOrganosProductivosHeladosTotales()), clasesEstilos, 40.0, 150.0, null);
		implementarEvento(etiqueta);
		hBox.getChildren().add(etiqueta);			
		
		etiqueta = ComponentUtils.generarEtiqueta("Total-3",
				doubleToLocalCurrencyStringFormatted(redondear(((Estrato14X) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(numeroEstrato -1)).getPorcentajeAfeccionTotal().doubleValue(), 2), false), clasesEstilos, 40.0, 150.0, null);
		implementarEvento(etiqueta);
		hBox.getChildren().add(etiqueta);

		vBoxMuestrasAfeccion.getChildren().add(hBox);
		
	}		
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Acciones de la pantalla
	
	/**
	 * Cierra la pantalla de muestras de afección y recarga la tabla del estrato.
	 * @param actionEvent
	 */
	@FXML
	private void cerrar(final ActionEvent actionEvent) {
		printTrace(LOGGER, Trazas.DEBUG.getTipo(), "cerrar");
		
		// Both cerrar and aceptar refresh the origin's stratum table before closing the stage that
		// holds the clicked button. Nothing is saved here, because eliminar writes deletions
		// straight into the model.
		controladorOrigen.reloadTablaEstrato();
		
		PopupUtils.closeStage(actionEvent);
	}

	/**
	 * Cierra la pantalla de muestras de afección y recarga la tabla del estrato.
	 * @param actionEvent
	 */
	@FXML
	private void aceptar(final ActionEvent actionEvent) {
		printTrace(LOGGER, Trazas.DEBUG.getTipo(), "aceptar");

		// Does exactly what cerrar does.
		controladorOrigen.reloadTablaEstrato();
		
		PopupUtils.closeStage(actionEvent);
	}
	
	/**
	 * Elimina la muestra seleccionada.
	 * @param actionEvent
	 */
	@FXML
	private void eliminar(final ActionEvent actionEvent) {
		printTrace(LOGGER, Trazas.DEBUG.getTipo(), "eliminar");
		
		// Parses the text after ":" in "Muestra seleccionada: 3" into 3, then removes model index
		// 2 from the stratum. The stratum index is passed as numeroEstrato - 1 because
		// recargarTablaMuestras expects a 0-based index. A selected sample is required first; the
		// button is shown only after a "Muestreo" cell is double-clicked.
		int numeroMuestra = Integer.parseInt(labelMuestreoSeleccionado.getText().split(":")[1].trim());
		
		((Estrato14X) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(numeroEstrato - 1)).getMuestrasAfeccion().getMuestraAfeccion().remove(numeroMuestra -1);

		// Recargamos la tabla con los datos de las muestras
		recargarTablaMuestras(numeroEstrato - 1);

	}
	
	/**
	 * Abre el diálogo para modificar la muestra seleccionada.
	 * @param actionEvent
	 */
	@FXML
	private void modificar(final ActionEvent actionEvent) {
		printTrace(LOGGER, Trazas.DEBUG.getTipo(), "modificar");

		// Passes this controller and the selected sample number to a new
		// HojaCampoDialogMuestreo45XAfeccionController through showPopUpGeneric. The number is
		// parsed from the label the same way as in eliminar.
		showPopUpGeneric(MUESTREO_AFECCION, new Stage(), mainApp, -1.0, -1.0, this, 
				new HojaCampoDialogMuestreo45XAfeccionController(), getLabelMuestreoSeleccionado().getText().split(":")[1].trim(), false, "Muestreo", null, "init");
		
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// Acciones asociadas a eventos
	public void botonesEdicionManual(Boolean visible) {
		// Both edit buttons are always shown or hidden together, and booleanNullCheck turns the
		// Boolean argument into the flag used.
		this.buttonEliminar.setVisible(booleanNullCheck(visible));
		this.buttonModificar.setVisible(booleanNullCheck(visible));
	}
	
	/**
	 * Toggles the edit buttons. If both are visible, it hides both and returns false; in any other
	 * state, it shows both and returns true.
	 */
	public Boolean botonesEdicionAutomatico() {
		if (this.buttonEliminar.isVisible() && this.buttonModificar.isVisible()) {
			this.buttonEliminar.setVisible(false);
			this.buttonModificar.setVisible(false);
			return false;
		}
		else {
			this.buttonEliminar.setVisible(true);
			this.buttonModificar.setVisible(true);
			return true;
		}
	}
	
	private void reiniciarEstilos() {
		// Casts every row to HBox and every cell to Label, so the VBox must contain only rows
		// built by this controller.
		if(collectionNullCheck(vBoxMuestrasAfeccion.getChildren())) {
			for (Node nodeHBox: vBoxMuestrasAfeccion.getChildren()) {
				HBox hbox = (HBox) nodeHBox; 
				if(collectionNullCheck(hbox.getChildren())) {
					for (Node nodeEtiqueta: hbox.getChildren()) {
						Label e = (Label) nodeEtiqueta;
						e.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
					}
				}
			}
		}
	}

	/**
	 * Gives each table cell the double-click handler that selects a sample or clears the
	 * selection.
	 */
	private void implementarEvento(final Label etiqueta) {
		printTrace(LOGGER, Trazas.DEBUG.getTipo(), "implementarEvento");
		
		if (etiqueta != null) {
			etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
	            @Override
	            public void handle(MouseEvent mouseEvent) {
	                // Only primary-button clicks with a click count of exactly 2 act, so single
	                // clicks leave the selection unchanged.
	                if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
	                    if (mouseEvent.getClickCount() == 2) {
	                    	// Borders are reset before the check, so any double-click removes the
	                    	// red mark from the previously selected cell.
	                    	reiniciarEstilos();
	            			// Only ids beginning with "Muestreo" select a sample. The "cabecera",
	            			// "Label" and "Total" ids fall to the else branch and clear the
	            			// selection.
	            			if("Muestreo".equals(etiqueta.getId().split("-")[0])) {
			                    printTrace(LOGGER, Trazas.DEBUG.getTipo(), "Valor de la celda: " + stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
			                    printTrace(LOGGER, Trazas.DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: " + mouseEvent.getClickCount());	                    
			       
			                    botonesEdicionManual(true);		
			                    // The part after the hyphen in the id becomes the selected sample
			                    // number, for example "Muestreo-4" gives "4".
			                    setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);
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
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Metodos auxiliares

	/**
	 * Recalcula la afección y recarga la tabla de muestras del estrato indicado.
	 * @param numeroEstrato índice del estrato (empezando en 0)
	 */
	public void recargarTablaMuestras(int numeroEstrato) {
		
		// Actualizamos los cálculos de Afección
		controladorOrigen.realizacionCalculos();

		// Here numeroEstrato is the 0-based parameter, which shadows the 1-based field. The origin
		// controller recalculates before the list is refilled, so the totals row shows values
		// based on the current samples.
		muestras.clear();
		muestras.addAll(((Estrato14X) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(numeroEstrato)).getMuestrasAfeccion().getMuestraAfeccion());
		
		generarTabla();

	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// LLamadas a metodos de la pantalla de origen

	/**
	 * Si hay algún cambio en el valor de organos totales o helados se debe empezar de nuevo.
	 * @param organosProductivosTotales
	 * @param organosProductivosHelados
	 */
	public boolean hayQueGuardarMuestraAfeccion(final String organosProductivosTotales, final String organosProductivosHelados) {
		
		// Delegates to the origin controller, which decides whether a changed organ count requires
		// saving the sample again.
		return controladorOrigen.hayQueGuardarMuestraAfeccion(organosProductivosTotales, organosProductivosHelados);
		
	}	
	
	/**
	 * Validamos que los órganos helados sean menores o iguales a los totales.
	 * @param organosProductivosTotales
	 * @param organosProductivosHelados
	 * @return true si la validación es CORRECTA o false si es INCORRECTA
	 */
	public boolean validarOrganosProduccion(final int organosProductivosTotales, final int organosProductivosHelados) {
		
		// Delegates to the origin controller; true means the frozen count passed its check against
		// the total count.
		return controladorOrigen.validarOrganosProduccion(organosProductivosTotales, organosProductivosHelados);
		
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Getters y Setters
	
	public TasacionHC getTasacionHC() {
		// Every read of the model goes through this shared static valuation, so changes made here
		// are seen by the origin controller and the reverse.
		return MainApp.tasacionHC;
	}
	
	public void setMuestreoSeleccionado(String labelMuestreoSeleccionado) {
		// The stored text is "Muestra seleccionada: " followed by the value. eliminar and
		// modificar split it on ":", so the value must be the sample number for them to parse it.
		this.labelMuestreoSeleccionado.setText("Muestra seleccionada: ".concat(labelMuestreoSeleccionado));
	}

	public int getNumeroEstrato() {
		return numeroEstrato;
	}

	public void setNumeroEstrato(int numeroEstrato) {
		// Only stores the number; the table is not rebuilt until init or recargarTablaMuestras
		// runs.
		this.numeroEstrato = numeroEstrato;
	}

	public Muestreo45XFrutalesPestanaEstratoController getControladorOrigen() {
		return controladorOrigen;
	}

	public void setControladorOrigen(Muestreo45XFrutalesPestanaEstratoController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

	public Label getLabelMuestreoSeleccionado() {
		return labelMuestreoSeleccionado;
	}

}
