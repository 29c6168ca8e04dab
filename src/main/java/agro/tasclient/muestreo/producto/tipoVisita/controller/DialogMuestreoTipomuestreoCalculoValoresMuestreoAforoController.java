/*
 * Shows the production samples of one stratum of the sampling model as a table of labels, and lets
 * the user delete or edit one of them. init takes the stratum number from the calling tab
 * controller, copies that stratum's sample list from the shared TasacionHC held in MainApp, and
 * builds the rows. Double-clicking a sample row selects it, shows the edit buttons and writes the
 * row's number into the selection label, which eliminar later parses. After a deletion the parent
 * recalculates and the table is rebuilt. Closing or accepting makes the parent reload its stratum
 * table.
 */
package agro.tasclient.muestreo.producto.tipoVisita.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.Estrato97;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.MuestraProduccion;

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

public class DialogMuestreoTipomuestreoCalculoValoresMuestreoAforoController implements Initializable {

	private final String MUESTREO_AFORO = "/agro/tasclient/muestreo/producto/tipoVisita/view/dialog/Dialog_MuestreoTipoMuestreoCalculo_Aforo.fxml";
	
	/**
	 * Style classes applied alike to every generated label, whether header, sample row or mean
	 * row.
	 */
	private String[] clasesEstilos = new String[] {"textoTam14", "textoNegrita", "textoColorGris"};

	private static final Logger LOGGER = Logger.getLogger(DialogMuestreoTipomuestreoCalculoValoresMuestreoAforoController.class);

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
	private VBox vBoxMuestrasAforo;

	// =======================================================================================================================
	// ATRIBUTOS
	// =======================================================================================================================

	private int numeroEstrato = 0;

	private MainApp mainApp;

	/**
	 * Tab controller that opened this dialog. init sets it, and cerrar, aceptar and
	 * recargarTablaMuestras call into it, so it must be set before any of them runs.
	 */
	private MuestreoTipoMuestreoTipoCalculoProductoPestanaEstratoController controladorOrigen = null;

	/**
	 * Copy of the stratum's sample list, used only to size the table. Deletions go to the model
	 * list, so this copy is refilled from the model on each reload.
	 */
	private List<MuestraProduccion> muestras = new ArrayList<>();

	@Override
	public void initialize(URL location, ResourceBundle resources) {

	}

	// =======================================================================================================================
	// =============================================== MUESTRAS DE MUESTREO ==================================================
	// =======================================================================================================================

	public void init(MuestreoTipoMuestreoTipoCalculoProductoPestanaEstratoController controladorOrigen, MainApp mainApp) {
		this.controladorOrigen = controladorOrigen;
		this.mainApp = mainApp;

		// The tab number is 1-based: tab 2 maps to stratum index 1 in the list read below.
		this.numeroEstrato = controladorOrigen.getNumeroPestana();
		this.muestras.clear();
		this.muestras.addAll(((Estrato97) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(numeroEstrato-1)).getMuestraProduccion());
		
		this.generarTabla();
		
		botonesEdicionManual(Boolean.FALSE);
	}

	/**
	 * Rebuilds the whole table from muestras. It hides the edit buttons and clears the selection
	 * first, because any old selection refers to rows that are about to be removed. The header,
	 * sample rows and mean row are added only when Utils.collectionNullCheck accepts the list.
	 */
	private void generarTabla() {
		botonesEdicionManual(Boolean.FALSE);
		
		this.setMuestreoSeleccionado("");
		
		this.vBoxMuestrasAforo.getChildren().clear();
		
		if (Utils.collectionNullCheck(this.muestras)) {
			this.generarCabeceras();
			
			this.generarDatosMuestras();
			
			this.generarMedias();
		}
		// Gives every label the default black 3-pixel border, which also clears any red selection
		// border.
		reiniciarEstilos();
	}

	/**
	 * The header ids are cabecera-0 and cabecera-1. Their prefix is not Label, so double-clicking
	 * a header clears the selection instead of selecting.
	 */
	private void generarCabeceras() {

		// Cabeceras
		HBox box = new HBox();
		box.getStyleClass().add("fondoColorPrincipal");
		Label label = ComponentUtils.generarEtiqueta("cabecera-" + 0, " ", clasesEstilos, 60d, 60d, TextAlignment.CENTER);
		implementarEvento(label);
		box.getChildren().add(label);
		
		
		label = ComponentUtils.generarEtiqueta("cabecera-" + 1, "des cabecera 1", clasesEstilos, 60d, 150d, null);
		implementarEvento(label);
		box.getChildren().add(label);
		
		
		// Cabecera tabla
		this.vBoxMuestrasAforo.getChildren().add(box);
	}

	private void generarDatosMuestras() {

		// Row i gets id Label-(i+1) and text i+1, so three samples give ids Label-1, Label-2 and
		// Label-3. The number after the dash is the 1-based position that eliminar reads.
		for (int i=0; i<this.muestras.size(); i++) {
			HBox box = new HBox();
			box.getStyleClass().add("fondoColorPrincipal");
			Label label = ComponentUtils.generarEtiqueta("Label-"+(i+1), String.valueOf(i+1), clasesEstilos, 40d, 60d, TextAlignment.CENTER);
			implementarEvento(label);
			box.getChildren().add(label);
			
			this.vBoxMuestrasAforo.getChildren().add(box);
		}
	}

	/**
	 * The mean row's id, Media-0, makes a double-click on it clear the selection, as the headers
	 * do.
	 */
	private void generarMedias() {
		HBox box = new HBox();
		box.getStyleClass().add("fondoColorPrincipal");
		Label label = ComponentUtils.generarEtiqueta("Media-0", "Media", clasesEstilos, 40d, 60d, TextAlignment.CENTER);
		implementarEvento(label);
		box.getChildren().add(label);
		
		this.vBoxMuestrasAforo.getChildren().add(box);
	}

	/**
	 * Closing and accepting behave the same way: the parent stratum table is reloaded first so it
	 * reflects any deletions made here, and then the stage is closed.
	 */
	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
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
		
		// Expects the selection label to read like "Muestreo seleccionado: 3", as a double-click
		// on a sample row sets it. Splitting on the colon and trimming gives 3, so sample index 2
		// is removed below.
		int numeroMuestra = Integer.parseInt(this.labelMuestreoSeleccionado.getText().split(":")[1].trim());
		
		((Estrato97) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(numeroEstrato-1)).getMuestraProduccion().remove(numeroMuestra-1);
		
		// The model list was changed directly, so the reload recalculates and then recopies it.
		// The argument is the 0-based stratum index, hence numeroEstrato-1.
		this.recargarTablaMuestras(this.numeroEstrato-1);
	}
	
	@FXML
	private void modificar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");
		// Opens the aforo edit dialog with this dialog as its origin and the stratum number passed
		// as text.
		PopupUtils.showPopUpGeneric(MUESTREO_AFORO, new Stage(), this.mainApp, -1.0, -1.0, this, 
				new DialogMuestreoTipoMuestreoCalculoAforoController(),String.valueOf(this.numeroEstrato),Boolean.FALSE,"Muestreo",null,"init");
	}
	
	// =======================================================================================================================
	// ========================================================= OTROS =======================================================
	// =======================================================================================================================
	
	public void botonesEdicionManual(Boolean visible) {
		// Both edit buttons are always set to the same visibility.
		this.buttonEliminar.setVisible(Utils.booleanNullCheck(visible));
		this.buttonModificar.setVisible(Utils.booleanNullCheck(visible));
	}
	
	/**
	 * Toggles the edit buttons. If both are visible, it hides them and returns FALSE. Otherwise,
	 * including when only one is visible, it shows both and returns TRUE.
	 */
	public Boolean botonesEdicionAutomatico() {
		Boolean visible = null;
		
		if (this.buttonEliminar.isVisible() && this.buttonModificar.isVisible()) {
			visible = Boolean.FALSE;
			this.buttonEliminar.setVisible(Boolean.FALSE);
			this.buttonModificar.setVisible(Boolean.FALSE);
		} else {
			visible = Boolean.TRUE;
			this.buttonEliminar.setVisible(Boolean.TRUE);
			this.buttonModificar.setVisible(Boolean.TRUE);
		}
		
		return visible;
	}

	private void reiniciarEstilos() {

		if (Utils.collectionNullCheck(this.vBoxMuestrasAforo.getChildren())) {
			HBox box;
			// The casts hold because generarTabla only adds HBox rows whose children are all
			// Labels. Adding any other node type to these rows would throw a ClassCastException
			// here.
			for (Node node : this.vBoxMuestrasAforo.getChildren()) {
				box = (HBox)node;
				if (Utils.collectionNullCheck(box.getChildren())) {
					for (Node hijo : box.getChildren()) {
						((Label)hijo).setBorder(new Border(
								new BorderStroke(Color.BLACK,BorderStrokeStyle.SOLID,null,new BorderWidths(3d))
								));
					}
				}
			}
		}
	}

	/**
	 * Attaches a handler that reacts only to double clicks with the primary button. Each double
	 * click first resets all borders, so at most one label shows the red selection border.
	 */
	private void implementarEvento(Label etiqueta) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");
		
		if (etiqueta!=null) {
			
			etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
				
				@Override
				public void handle(MouseEvent event) {
			    	
					if (event.getButton().equals(MouseButton.PRIMARY)) {
						if (event.getClickCount() == 2) 
						{
							reiniciarEstilos();
							
							// The id prefix before the dash decides the case. Label-3 selects
							// sample 3, while cabecera-0 or Media-0 hide the buttons and clear the
							// selection.
							if ("Label".equals(etiqueta.getId().split("-")[0])) {
								Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
				    			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: " + event.getClickCount());
				    			
				    			botonesEdicionManual(Boolean.TRUE);
				    			
				    			setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);
				    			
				    			etiqueta.setBorder(new Border(
									new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, null, new BorderWidths(3d))
									));
							} else {
								botonesEdicionManual(Boolean.FALSE);
								setMuestreoSeleccionado("");
							}
			    		}
					}
		    		
			    }
			});
		}
	}
	
	/**
	 * Runs the parent's calculations, then recopies the stratum's samples from the model and
	 * rebuilds the table. indiceEstrato is 0-based, unlike numeroEstrato.
	 */
	public void recargarTablaMuestras(int indiceEstrato) {
		this.controladorOrigen.realizacionCalculos();
		
		this.muestras.clear();
		this.muestras.addAll(((Estrato97) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(indiceEstrato)).getMuestraProduccion());
		
		this.generarTabla();
	}
	
	// =======================================================================================================================
	// ====================================================== GETTERS / SETTERS ==============================================
	// =======================================================================================================================

	public TasacionHC getTasacionHC() {
		// The appraisal model is a static field of MainApp, the same object that the tab
		// controller's getTasacionHC returns.
		return MainApp.tasacionHC;
	}

	public void setMuestreoSeleccionado(String numero) {
		// eliminar parses the text after the colon, so this prefix must keep exactly one colon.
		this.labelMuestreoSeleccionado.setText("Muestreo seleccionado: ".concat(numero));
	}

	public int getNumeroEstrato() {
		return numeroEstrato;
	}

	public void setNumeroEstrato(int numeroEstrato) {
		this.numeroEstrato = numeroEstrato;
	}

	public MuestreoTipoMuestreoTipoCalculoProductoPestanaEstratoController getControladorOrigen() {
		return controladorOrigen;
	}

	public void setControladorOrigen(MuestreoTipoMuestreoTipoCalculoProductoPestanaEstratoController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

	public Label getLabelMuestreoSeleccionado() {
		return labelMuestreoSeleccionado;
	}
}
