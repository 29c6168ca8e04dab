/*
 * Shows, in a JavaFX dialog, the production samples of one stratum of the citrus definitive
 * sampling kept in the shared MainApp.tasacionHC, as rows of labels inside vBoxMuestrasAforo: a
 * header row, one row per sample with fruits per kg of tree and ground fruits, and a last row with
 * the means stored in the stratum. After FXML loading, init must be called; it takes the stratum
 * number from the origin tab controller, copies that stratum's samples into a local list and
 * builds the table. Double-clicking a sample cell selects it and shows the delete and modify
 * buttons. eliminar removes the selected sample from the model, asks the origin controller to
 * recalculate and rebuilds the table. Closing or accepting makes the origin controller reload its
 * stratum table.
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
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestraProduccion;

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
 * Clase controladora para la tabla de muestras de producción
 * correspondiente, a su vez, a un Estrato dado
 */
public class HojaCampoDialogMuestreo2525ValoresMuestreoAforoController implements Initializable {

	/**
	 * FXML of the dialog that modificar opens to edit a sample.
	 */
	private final String MUESTREO_AFORO="/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2525_Aforo.fxml";
	
	/**
	 * Style classes given to every label that the table builders generate.
	 */
	private String[] clasesEstilos= {"textoTam14", "textoNegrita", "textoColorGris"};
	
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2525ValoresMuestreoAforoController.class);
	

	/*--------------*
	 |  COMPONENTES  |
	 *--------------*/	
	
	@FXML
	private Button buttonCerrar,buttonEliminar,buttonModificar,buttonAceptar;
	
	@FXML
	private ImageView imageViewCerrar;
	
	@FXML
	private Label labelTitulo,labelMuestreoSeleccionado,labelTitulo2;
	
	@FXML
	private VBox vBoxMuestrasAforo;
	
	/*----------*
	 |  VARIABLES |
	 *----------*/
	
	private int numeroEstrato=0;
	/**
	 * Kept only to be passed on to the popup opened by modificar.
	 */
	private MainApp mainApp;
	
	////////////////
	// CONTROLLER //
	////////////////

	private Muestreo2525CitricosPestanaEstratoController controladorOrigen=null;
	/**
	 * Local copy of the stratum's samples, refilled by init and recargarTablaMuestras. eliminar
	 * removes from the model list, not from this one, so the rows only change after the reload.
	 */
	private List<MuestraProduccion> muestras = new ArrayList<>();	
	
	/*-------------*
	 |  MÉTODOS  |
	 *-------------*/
	
	public HojaCampoDialogMuestreo2525ValoresMuestreoAforoController() {
		super();
	}

	/**
	 * Inicializa el controlador.
	 * 
	 * @param location
	 * @param resources
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo() ,"initialize");

	}
	
	/**
	 * Inicializar el controlador asegurándose de que el MainApp y el controlador correspondiente
	 * son accesibles
	 * 
	 * @param controlador
	 * @param mainApp
	 */
	@SuppressWarnings("unchecked")
	public void init(Muestreo2525CitricosPestanaEstratoController controlador, MainApp mainApp) {
		this.controladorOrigen = controlador;
		this.mainApp = mainApp;
		// The stratum number is 1-based: the model list is read at numeroEstrato-1, so tab 2 reads
		// index 1.
		this.numeroEstrato = controlador.getNumeroPestana();
		labelTitulo2.setText("Estrato: "+this.numeroEstrato);
		// Cleared before addAll so that calling init again does not duplicate rows.
		muestras.clear();
		// Comprobación de si están todos los datos necesarios para poder inicializar los valores
		if (getTasacionHC()!=null) {
			// The stratum element is cast to Estrato25X; addAll copies the sample references into
			// the local list rather than sharing the list itself.
			muestras.addAll((List<MuestraProduccion>)((Estrato25X)getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion()
					.getEstrato().get(this.numeroEstrato-1)).getMuestrasProduccion());
		}
		generarTabla();
		// Hides the edit buttons again, although generarTabla has already done so.
		botonesEdicionManual(false);
	}
	
	/************* M É T O D O S   P R I V A D O S *************/	
	/***********************************************************/
	
	/**
	 * Generación de la tabla de muestras de producción
	 */
	private void generarTabla() {
		// Every rebuild drops the selection, because the labels that held it are discarded below.
		botonesEdicionManual(false);
		setMuestreoSeleccionado("");
		vBoxMuestrasAforo.getChildren().clear();
		// The header, sample rows and means are built only when Utils.collectionNullCheck accepts
		// the sample list; otherwise the box stays empty.
		if(Utils.collectionNullCheck(muestras)) {
			generarCabeceras();
			generarDatosMuestras();
			generarMedias();
		}		
		// Gives every generated label the unselected black border.
		reiniciarEstilos();
	}
	
	/**
	 * Generación de las cabeceras de las columnas
	 * correspondientes con los datos de la tabla
	 */
	private void generarCabeceras() {
		HBox fila = new HBox();
		fila.getStyleClass().add("fondoColorPrincipal");	
		
		// Header ids start with "cabecera", so double-clicking a header clears the selection
		// instead of selecting a sample.
		Label labelMuestreo=ComponentUtils.generarEtiqueta("cabecera-0"," ",clasesEstilos,60.0,60.0,TextAlignment.CENTER);
		implementarEvento(labelMuestreo);
		fila.getChildren().add(labelMuestreo);
		Label labelFrutosKg=ComponentUtils.generarEtiqueta("cabecera-1","Frutos/Kg. Árbol",clasesEstilos,60.0,150.0,null);
		implementarEvento(labelFrutosKg);
		fila.getChildren().add(labelFrutosKg);
		Label labelFrutosSuelo=ComponentUtils.generarEtiqueta("cabecera-1","Frutos Suelo",clasesEstilos,60.0,150.0,null);
		implementarEvento(labelFrutosSuelo);
		fila.getChildren().add(labelFrutosSuelo);

		vBoxMuestrasAforo.getChildren().add(fila);
	}	
	
	/** 
	 * Generación de los valores de los campos de cada fila de la tabla
	 */
	private void generarDatosMuestras() {
		for(int i=0; i<muestras.size(); i++) {				
			HBox fila = new HBox();
			fila.getStyleClass().add("fondoColorPrincipal");	
			
			// The row-number label's id starts with "Label", not "Muestreo", so double-clicking it
			// also clears the selection.
			Label labelMuestreo=ComponentUtils.generarEtiqueta("Label-"+(i+1),String.valueOf((i+1)),clasesEstilos,40.0,60.0,TextAlignment.CENTER);
			implementarEvento(labelMuestreo);
			fila.getChildren().add(labelMuestreo);
			// Both value labels of a row share the id "Muestreo-n" with a 1-based n; the click
			// handler splits it at "-" to recover the sample number. Each value is rounded to two
			// decimals before formatting.
			Label labelFrutosKg=ComponentUtils.generarEtiqueta("Muestreo-"+(i+1),FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(i).getFrutosKgArbol().doubleValue(),
					2),false),clasesEstilos,40.0,150.0,null);
			implementarEvento(labelFrutosKg);
			fila.getChildren().add(labelFrutosKg);
			Label labelFrutosSuelo=ComponentUtils.generarEtiqueta("Muestreo-"+(i+1),FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(i).getFrutosSuelo().doubleValue(),2),false),clasesEstilos,40.0,150.0,null);
			implementarEvento(labelFrutosSuelo);
			fila.getChildren().add(labelFrutosSuelo);
		
			vBoxMuestrasAforo.getChildren().add(fila);

		}
		
			
	}
	
	/**
	 * Generación de la última fila de la tabla donde se encuentran estampados los
	 * datos medios calculados en función de los valores aportados por las
	 * diferentes filas de la tabla
	 */
	private void generarMedias() {
		HBox fila = new HBox();
		fila.getStyleClass().add("fondoColorPrincipal");	

		// Ids starting with "Media" make the means row unselectable like the header.
		Label labelMedia=ComponentUtils.generarEtiqueta("Media-0","Media",clasesEstilos,40.0,60.0,TextAlignment.CENTER);
		implementarEvento(labelMedia);
		fila.getChildren().add(labelMedia);
		// The means are read from the stratum model, not computed from the local list, so they
		// show whatever the origin controller last calculated. This runs only when samples were
		// loaded, which already required a non-null tasacionHC.
		Label labelMediaFrutosKg=ComponentUtils.generarEtiqueta("Media-1",FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato25X)getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(this.numeroEstrato-1)).getFrutosKgArbolMedia().doubleValue(), 2),false),clasesEstilos,40.0,150.0,null);
		implementarEvento(labelMediaFrutosKg);
		fila.getChildren().add(labelMediaFrutosKg);
		Label labelMediaFrutosSuelo=ComponentUtils.generarEtiqueta("Media-2",FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato25X)getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().
				get(this.numeroEstrato-1)).getFrutosSueloMedia().doubleValue(), 2),false),clasesEstilos,40.0,150.0,null);
		implementarEvento(labelMediaFrutosSuelo);
		fila.getChildren().add(labelMediaFrutosSuelo);

		vBoxMuestrasAforo.getChildren().add(fila);
	}
	
	////////////////////////
	// "CERRAR VENTANA"
	///////////////////////
	
	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo() ,"cerrar");
		// Makes the origin tab show the changes made in this dialog before the stage closes.
		controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}
	
	////////////////////////
	// "ACEPTAR EL VALOR"
	///////////////////////
	
	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo() ,"aceptar");
		// Behaves the same as cerrar.
		controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}
	
	////////////////////////
	// "ELIMINAR VALOR"
	///////////////////////
	
	@FXML
	private void eliminar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo() ,"eliminar");
		// The sample number comes from the selection label, whose text is "Muestra seleccionada:
		// n". For "Muestra seleccionada: 3", this gives 3 and removes model index 2. The button is
		// shown only after a sample cell has been selected.
		int numeroMuestra=Integer.parseInt(labelMuestreoSeleccionado.getText().split(":")[1].trim());
		((Estrato25X)getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(this.numeroEstrato-1)).getMuestrasProduccion().remove(numeroMuestra-1);
		// recargarTablaMuestras expects the 0-based stratum index.
		recargarTablaMuestras(this.numeroEstrato-1);
	}

	/////////////////////////////////
	// "MODIFICACIÓN VALOR ACTUAL"
	////////////////////////////////
	
	@FXML
	private void modificar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo() ,"modificar");
		// Opens the aforo dialog in a new Stage, handing it this controller and the stratum number
		// as text.
		PopupUtils.showPopUpGeneric(this.MUESTREO_AFORO, new Stage(), mainApp, -1.0, -1.0,this,new HojaCampoDialogMuestreo2525AforoController(),
				String.valueOf(numeroEstrato),false,"Muestreo",null,"init");
	}
	
	///////////////////////////////////////
	// "ACTIVAR-DESACTIVAR LOS CAMPOS"
	///////////////////////////////////////
	
	/**
	 * Activación o no de los campos pensados para la edición de un valor en volumen
	 * 
	 * @param flag 
	 */
	public void botonesEdicionManual(Boolean flag) {
		// Both edit buttons always share one visibility.
		buttonEliminar.setVisible(Utils.booleanNullCheck(flag));
		buttonModificar.setVisible(Utils.booleanNullCheck(flag));
	}

	/**
	 * Conmutación para determinar la activación o desactivación de los campos pensados
	 * para la edición de un valor en volumen
	 * 
	 * @return true si los botones quedan visibles
	 */
	public Boolean botonesEdicionAutomatico(){
		//En caso de estar visibles los dos, entonces se hacen invisibles
		if (buttonEliminar.isVisible() && buttonModificar.isVisible()) {
			// Toggle: when both buttons are visible, both are hidden and false is returned. In any
			// other state both become visible and true is returned.
			buttonEliminar.setVisible(false);
			buttonModificar.setVisible(false);
			return false;
		} else {
			buttonEliminar.setVisible(true);
			buttonModificar.setVisible(true);
			return true;
		}
	}
	
	///////////////////
	//-- AUXILIARES --
	///////////////////
	/**
	 * Reinicialización de los estilos para poder indicar sobre la etiqueta seleccionada
	 * 
	 */
	private void reiniciarEstilos() {
		// The casts rely on the box holding only HBox rows of Labels, which is all the generators
		// add.
		if (Utils.collectionNullCheck(vBoxMuestrasAforo.getChildren())) {
			for (Node fila: vBoxMuestrasAforo.getChildren()) {
				HBox filaHB = (HBox)fila;
				if (Utils.collectionNullCheck(filaHB.getChildren())) {
					for (Node etiqueta : filaHB.getChildren()) {
						Label etiquetaM=(Label)etiqueta;
						// A 3-pixel black border marks an unselected cell; the selected cell gets
						// the same width in red.
						etiquetaM.setBorder(new Border(new BorderStroke(Color.BLACK,BorderStrokeStyle.SOLID,null,new BorderWidths(3))));
					}
				}
			}
		}
	}
	
	/**
	 * Manejo de los eventos al hacer clic sobre las etiquetas de la tabla
	 * 
	 * @param etiqueta
	 */
	private void implementarEvento(Label etiqueta) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo() ,"implementarEvento");
		
		if (etiqueta!=null) {
			etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
			    @Override
			    public void handle(MouseEvent mouseEvent) {
			    	// Only a primary-button double click changes the selection.
			    	if(mouseEvent.getButton().equals(MouseButton.PRIMARY)){
			            if(mouseEvent.getClickCount() == 2){
							// Clearing every border first leaves at most one red cell.
							reiniciarEstilos();
			            	// The id prefix decides the action. "Muestreo" cells select their
			            	// sample. Any other prefix ("cabecera", "Label", "Media") hides the
			            	// buttons and blanks the selection.
			            	if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
					            Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(),"Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
					            Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(),"Número de clics seguidos con el botón primario del ratón: " + mouseEvent.getClickCount());
					            botonesEdicionManual(true);
					            // The id suffix is the 1-based sample number: "Muestreo-4" shows
					            // sample 4, which eliminar later parses back.
					            setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);
								etiqueta.setBorder(new Border(new BorderStroke(Color.RED,BorderStrokeStyle.SOLID,null,new BorderWidths(3))));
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
	
	public boolean hayQueGuardarMuestraAfeccion(String afectados1, String afectados2, String afectados3, String afectados4, String afectados5) { 
		// Delegates to the origin controller, which decides whether an affection sample has to be
		// saved.
		return controladorOrigen.hayQueGuardarMuestraAfeccion(afectados1,afectados2,afectados3,afectados4,afectados5);
	}
	
	@SuppressWarnings("unchecked")
	public void recargarTablaMuestras(int numeroEstrato){
		// Recalculates in the origin controller first, so that the means row of the rebuilt table
		// is current.
		controladorOrigen.realizacionCalculos();
		muestras.clear();
		// Comprobación de si están todos los datos necesarios para poder inicializar los valores
		if (getTasacionHC()!=null) {
			// Unlike init, the stratum index here is already 0-based.
			muestras.addAll((List<MuestraProduccion>)((Estrato25X)getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion()
					.getEstrato().get(numeroEstrato)).getMuestrasProduccion());
		}
		generarTabla();
	}

	public boolean hayQueGuardarMuestraAforo(String frutosKgArbol, String frutosSuelo) {
		// Delegates the decision on saving an aforo sample to the origin controller.
		return controladorOrigen.hayQueGuardarMuestraAforo(frutosKgArbol, frutosSuelo);
	}
	
	public TasacionHC getTasacionHC() {
		// Static application-wide state shared with the other controllers, not a copy.
		return MainApp.tasacionHC;
	}
	
	public void setMuestreoSeleccionado(String muestraBase){
		// eliminar parses this exact text by splitting at ":", so the prefix must keep exactly one
		// colon.
		labelMuestreoSeleccionado.setText("Muestra seleccionada: ".concat(muestraBase));
	}

	public int getNumeroEstrato() {
		return numeroEstrato;
	}

	public void setNumeroEstrato(int numeroEstrato) {
		// Only stores the number; the table is not rebuilt until init or recargarTablaMuestras
		// runs.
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
