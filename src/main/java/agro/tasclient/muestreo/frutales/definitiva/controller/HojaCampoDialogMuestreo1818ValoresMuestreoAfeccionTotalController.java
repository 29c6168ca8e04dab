package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.Estrato18X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestraAfeccion;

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
 * Dialog for one stratum of the 18+18 sampling that lists each sample's affected counts (1 to 4)
 * and its percentage, plus a totals row. Double-clicking a sample cell selects that sample so it
 * can be modified or deleted.
 */
public class HojaCampoDialogMuestreo1818ValoresMuestreoAfeccionTotalController implements  Initializable{
	
	private final String MUESTREO_AFECCION_TOTAL = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1818_AfeccionTotal.fxml";
	
	private String[] clasesEstilos = { "textoTam14", "textoNegrita", "textoColorGris"};

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1818ValoresMuestreoAfeccionTotalController.class);
	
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
	
	private int numeroEstrato = 0;
	
	private MainApp mainApp;
	
	private Muestreo1818FrutalesPestanaEstratoController controladorOrigen = null;
	
	private List<MuestraAfeccion> muestras = new ArrayList<>();
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}
	
	/**
	 * Método que inicializará los datos de cada una de las muestras por afección para cada uno de los estratos
	 * @param controladorOrigen
	 * @param mainApp
	 */
	public void init(Muestreo1818FrutalesPestanaEstratoController controladorOrigen, MainApp mainApp) {
		// Se obtiene la información de interés
		this.controladorOrigen = controladorOrigen;
		this.mainApp = mainApp;
		// The tab number is 1-based and is used as-is in the stratum title, so every lookup into
		// the stratum list subtracts one (tab 1 reads index 0). The origin controller must be set
		// first, or this line fails.
		this.numeroEstrato = this.controladorOrigen.getNumeroPestana();
		// Se rellena el título genérico superior
		this.labelTitulo2.setText("Estrato: " + this.numeroEstrato);
		// Se genera una lista de las diferentes muestras
		this.muestras.clear();
		// The samples are copied into a local list for drawing. Deletions act on the model's list,
		// so this copy has to be rebuilt after every change.
		this.muestras.addAll(((Estrato18X)this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(this.numeroEstrato-1)).getMuestrasAfeccion());
		
		generarTabla();
		
		// Al iniciarse el componente se desactivan los botones de edición de las muestras por defecto
		this.botonesEdicionManual(false);
	}
	
	/**
	 * The table is rebuilt from scratch, so any earlier selection could point at a row that no
	 * longer exists. The edit buttons and the selection text are therefore reset before drawing.
	 */
	private void generarTabla() {
		// Al iniciarse el componente se desactivan los botones de edición de las muestras por defecto
		this.botonesEdicionManual(false);
		this.setMuestreoSeleccionado("");
		// Se borra/limpia la información del vBox
		this.vBoxMuestrasAfeccion.getChildren().clear();
		
		// The header, sample rows and totals are drawn only when Utils.collectionNullCheck accepts
		// the sample list. Otherwise the box stays empty.
		if (Utils.collectionNullCheck(this.muestras)) {
			// Se generan las cabeceras de las columnas
			generarCabeceras();
			
			generarDatosMuestras();
			
			// Los totales
			generarTotales();
		} 
		// This runs last so that every cell just created starts with the black border.
		this.reiniciarEstilos();
	}
	
	private void generarCabeceras() {
		// Se genera un hBox para esta fila
		HBox hBox = new HBox();
		hBox.getStyleClass().add("fondoColorPrincipal");
		Label l = ComponentUtils.generarEtiqueta("cabecera-" + 0, " ",
													this.clasesEstilos, 60d, 60d, TextAlignment.CENTER);
		this.implementarEvento(l);
		hBox.getChildren().add(l);
		
		l = ComponentUtils.generarEtiqueta("cabecera-" + 1, "Afectados 1",
				this.clasesEstilos, 60d, 150d, null);
		this.implementarEvento(l);
		hBox.getChildren().add(l);
		
		l = ComponentUtils.generarEtiqueta("cabecera-" + 2, "Afectados 2",
				this.clasesEstilos, 60d, 150d, null);
		this.implementarEvento(l);
		hBox.getChildren().add(l);
		
		l = ComponentUtils.generarEtiqueta("cabecera-" + 3, "Afectados 3",
				this.clasesEstilos, 60d, 150d, null);
		this.implementarEvento(l);
		hBox.getChildren().add(l);
		
		l = ComponentUtils.generarEtiqueta("cabecera-" + 4, "Afectados 4",
				this.clasesEstilos, 60d, 150d, null);
		this.implementarEvento(l);
		hBox.getChildren().add(l);
		
		l = ComponentUtils.generarEtiqueta("cabecera-" + 3, "% Afección",
				this.clasesEstilos, 60d, 150d, null);
		this.implementarEvento(l);
		hBox.getChildren().add(l);
		
		this.vBoxMuestrasAfeccion.getChildren().add(hBox);
	}
	
	private void generarDatosMuestras() {
		
		for (int i = 0; i< this.muestras.size(); i++) {
			
			// Se genera un hBox para esta fila
			HBox hBox = new HBox();
			hBox.getStyleClass().add("fondoColorPrincipal");
			
			// The row-number cell is given a "Label-" id rather than "Muestreo-", so
			// double-clicking it clears the selection instead of selecting the sample.
			Label l = ComponentUtils.generarEtiqueta("Label-"+(i+1), String.valueOf(i+1), 
					 this.clasesEstilos, 40d, 60d, TextAlignment.CENTER);
			this.implementarEvento(l);
			hBox.getChildren().add(l);
			
			// Every data cell in row i carries the id "Muestreo-(i+1)". The click handler reads
			// the 1-based sample number from the part after the dash, for example "Muestreo-3"
			// gives "3".
			l = ComponentUtils.generarEtiqueta("Muestreo-"+(i+1), FormatUtils.integerToStringFormatted(this.muestras.get(i).getAfectados1()), 
					 this.clasesEstilos, 40d, 150d, null);
			this.implementarEvento(l);
			hBox.getChildren().add(l);
			
			l = ComponentUtils.generarEtiqueta("Muestreo-"+(i+1), FormatUtils.integerToStringFormatted(this.muestras.get(i).getAfectados2()), 
					 this.clasesEstilos, 40d, 150d, null);
			this.implementarEvento(l);
			hBox.getChildren().add(l);
			
			l = ComponentUtils.generarEtiqueta("Muestreo-"+(i+1), FormatUtils.integerToStringFormatted(this.muestras.get(i).getAfectados3()), 
					 this.clasesEstilos, 40d, 150d, null);
			this.implementarEvento(l);
			hBox.getChildren().add(l);
			
			l = ComponentUtils.generarEtiqueta("Muestreo-"+(i+1), FormatUtils.integerToStringFormatted(this.muestras.get(i).getAfectados4()), 
					 this.clasesEstilos, 40d, 150d, null);
			this.implementarEvento(l);
			hBox.getChildren().add(l);
			
			// The percentage is rounded to 2 decimals before formatting, for example 12.345 shows
			// as 12.35 in local currency style.
			l = ComponentUtils.generarEtiqueta("Muestreo-"+(i+1), FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.muestras.get(i).getPorcentajeAfeccionMuestra().doubleValue(), 2), false), 
					this.clasesEstilos, 40d, 150d, null);
			this.implementarEvento(l);
			hBox.getChildren().add(l);
			
			this.vBoxMuestrasAfeccion.getChildren().add(hBox);
		}
		
	}
	
	private void generarTotales() {
		
		// Se genera un hBox para esta fila
		HBox hBox = new HBox();
		hBox.getStyleClass().add("fondoColorPrincipal");
		
		Label l = ComponentUtils.generarEtiqueta("Total-"+ 0, "Total", this.clasesEstilos, 40d, 60d, TextAlignment.CENTER);
		this.implementarEvento(l);
		hBox.getChildren().add(l);
		
		// The totals are read from the stratum in the model, not summed here. They only match the
		// rows after the origin controller has recalculated.
		l = ComponentUtils.generarEtiqueta("Total-"+ 1, FormatUtils.integerToStringFormatted(((Estrato18X)this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(this.numeroEstrato-1)).getAfectados1Total()), 
				this.clasesEstilos, 40d, 150d, null);
		this.implementarEvento(l);
		hBox.getChildren().add(l);
		
		l = ComponentUtils.generarEtiqueta("Total-"+ 2, FormatUtils.integerToStringFormatted(((Estrato18X)this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(this.numeroEstrato-1)).getAfectados2Total()), 
				 this.clasesEstilos, 40d, 150d, null);
		this.implementarEvento(l);
		hBox.getChildren().add(l);
		
		l = ComponentUtils.generarEtiqueta("Total-"+ 3, FormatUtils.integerToStringFormatted(((Estrato18X)this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(this.numeroEstrato-1)).getAfectados3Total()), 
				 this.clasesEstilos, 40d, 150d, null);
		this.implementarEvento(l);
		hBox.getChildren().add(l);
		
		l = ComponentUtils.generarEtiqueta("Total-"+ 4, FormatUtils.integerToStringFormatted(((Estrato18X)this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(this.numeroEstrato-1)).getAfectados4Total()), 
				 this.clasesEstilos, 40d, 150d, null);
		this.implementarEvento(l);
		hBox.getChildren().add(l);
		
		l = ComponentUtils.generarEtiqueta("Total-"+ 5, FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato18X)this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(this.numeroEstrato-1)).getPorcentajeAfeccionTotal().doubleValue(), 2), false), 
				this.clasesEstilos, 40d, 150d, null);
		this.implementarEvento(l);
		hBox.getChildren().add(l);
		
		this.vBoxMuestrasAfeccion.getChildren().add(hBox);
	}
	
	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		// Closing and accepting do the same thing: the parent's stratum table is refreshed before
		// the window closes.
		this.controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}
	
	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		this.controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}
	
	@FXML
	private void eliminar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");
		// Se elimina la información de la muestra del estrato
		int numeroMuestra = Integer.parseInt(this.labelMuestreoSeleccionado.getText().split(":")[1].trim());
		((Estrato18X)this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(this.numeroEstrato-1)).getMuestrasAfeccion().remove(numeroMuestra-1);
		// Se recarga la tabla
		this.recargarTablaMuestras(this.numeroEstrato-1);
	}
	
	@FXML
	private void modificar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");
		// Se realiza la llamada al pop-up de "Valores de muestreo" con la muestra seleccionada
		Stage stage = new Stage();
		// The selected sample number (the text after the colon) is passed to the popup's "init"
		// together with this controller, so the popup can call back here to save changes and
		// reload.
		PopupUtils.showPopUpGeneric(MUESTREO_AFECCION_TOTAL, stage, this.mainApp, -1d, -1d, this, new HojaCampoDialogMuestreo1818AfeccionTotalController(), 
				this.getLabelMuestreoSeleccionado().getText().split(":")[1].trim(), Boolean.valueOf(false), "Muestreo", null, 
				"init");
				
	}
	
	public void botonesEdicionManual(Boolean disponible) {
		this.buttonEliminar.setVisible(Utils.booleanNullCheck(disponible));
		this.buttonModificar.setVisible(Utils.booleanNullCheck(disponible));
	}
	
	/**
	 * Toggles both edit buttons together and returns the new visibility. If only one of them is
	 * visible, both become visible.
	 */
	public Boolean botonesEdicionAutomatico() {
		if (this.buttonEliminar.isVisible() && this.buttonModificar.isVisible()) {
			this.buttonEliminar.setVisible(false);
			this.buttonModificar.setVisible(false);
			return false;
		} else {
			this.buttonEliminar.setVisible(true);
			this.buttonModificar.setVisible(true);
			return true;
		}
	}
	
	private void reiniciarEstilos() {
		// Every child of the box is cast to HBox and every child of a row to Label. Adding any
		// other node type here would make these casts fail.
		if (Utils.collectionNullCheck(this.vBoxMuestrasAfeccion.getChildren())) {
			for (Node node: this.vBoxMuestrasAfeccion.getChildren()) {
				HBox nodoHBox = (HBox)node;
				if (Utils.collectionNullCheck(nodoHBox.getChildren())) {
					for (Node label: nodoHBox.getChildren()) {
						((Label) label).setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
					}
				}
			}
		}
	}
	
	private void implementarEvento(Label etiqueta) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");
		if (etiqueta != null) {
			etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent mouseEvent) {
					// Se evalúa el botón del ratón que se ha empleado
					if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
				        // Si se ha empleado el botón primario del ratón se evalúa el número de clicks seguidos que se han pulsado
				        if (mouseEvent.getClickCount() == 2) {
				        	// All borders are reset to black first, so that only the newly clicked
				        	// cell is left marked in red.
				        	reiniciarEstilos();
					    	// Si se selecciona un label de la tabla de muestras se permite modificar o eliminar la muestra
					    	if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
					            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), 
					            		"Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
						    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), 
						    			"Número de clics seguidos con el botón primario del ratón: " + mouseEvent.getClickCount());
					    		botonesEdicionManual(true);
					    		// Se guarda el número de la muestra en la etiqueta de selección para usarlo luego en el modificar/eliminar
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
	
	/**
	 * Método que comprobará si se ha realizado una modificación en los datos de los valores de la muestra
	 * por afección del estrato
	 * @param afectados1
	 * @param afectados2
	 * @param afectados3
	 * @param afectados4
	 * @return resultado devuelto por el controlador de origen
	 */
	public boolean hayQueGuardarMuestraAfeccion(String afectados1, String afectados2, String afectados3, String afectados4) {
		return this.controladorOrigen.hayQueGuardarMuestraAfeccion(afectados1, afectados2, afectados3, afectados4);
	}
	
	/**
	 * Método que sirve para recargar la tabla de muestras de control de los diferentes estratos del muestreo 18+18
	 * @param estrato
	 */
	public void recargarTablaMuestras(final int estrato) {
		// Se realizan todos los cálculos de nuevo
		this.controladorOrigen.realizacionCalculos();
		// Se genera una lista de las diferentes muestras sobre la que vamos a trabajar
		this.muestras.clear();
		// This parameter is a 0-based index into the stratum list, unlike numeroEstrato, so
		// callers pass numeroEstrato - 1.
		this.muestras.addAll(((Estrato18X)this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(estrato)).getMuestrasAfeccion());
		// Se recarga la tabla (es decir se limpian todos los datos y se vuelven a generar de nuevo)
		this.generarTabla();
	}
	
	// SETTERS/GETTERS
	public TasacionHC getTasacionHC() {
		// Reads the static appraisal held by MainApp. Changes made by other windows to the same
		// object show up here the next time the table is rebuilt.
		return MainApp.tasacionHC;
	}	
	public void setMuestreoSeleccionado(String valor) {
		// The sample number is stored in this label's text and parsed back out after the colon by
		// eliminar and modificar. The "text: number" shape has to be kept.
		this.labelMuestreoSeleccionado.setText("Muestra seleccionada: ".concat(valor));
	}
	public int getNumeroEstrato() {
		return numeroEstrato;
	}
	public void setNumeroEstrato(int numeroEstrato) {
		this.numeroEstrato = numeroEstrato;
	}
	public Muestreo1818FrutalesPestanaEstratoController getControladorOrigen() {
		return controladorOrigen;
	}
	public void setControladorOrigen(
			Muestreo1818FrutalesPestanaEstratoController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}
	public Label getLabelMuestreoSeleccionado() {
		return labelMuestreoSeleccionado;
	}
}
