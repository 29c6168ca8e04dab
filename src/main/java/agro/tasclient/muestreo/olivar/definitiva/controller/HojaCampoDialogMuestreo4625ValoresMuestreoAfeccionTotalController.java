/*
 * Shows, in a popup, the affection samples of one stratum of the olive definitive sampling held in
 * the shared MainApp.tasacionHC, and lets the user delete or edit one. init must run after FXML
 * injection: it takes the stratum number from the origin tab controller, copies that stratum's
 * MuestraAfeccion list into muestras and builds a grid of HBox rows in vBoxMuestrasAfeccion. A
 * double-click on a sample cell writes its number into labelMuestraSeleccionada and shows the edit
 * buttons, and eliminar and modificar read the number back from that label. After a change the
 * grid is rebuilt, and closing makes the origin reload its table.
 */
package agro.tasclient.muestreo.olivar.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.Estrato4625;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.MuestraAfeccion;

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

public class HojaCampoDialogMuestreo4625ValoresMuestreoAfeccionTotalController implements Initializable{
	
	/**
	 * FXML of the dialog that modificar opens to edit the selected sample.
	 */
	private final String MUESTREO = "/agro/tasclient/muestreo/olivar/definitiva/view/dialog/HojaCampoDialog_MuestreoOlivar_AfeccionTotal.fxml";
	
	/**
	 * Style classes given to every cell of the grid: header, sample rows and totals alike.
	 */
	private String[] clasesEstilos = {"textoTam14", "textoNegrita", "textoColorGris"};
	
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo4625ValoresMuestreoAfeccionTotalController.class);
	
	@FXML
	private Button buttonCerrar, buttonEliminar, buttonModificar, buttonAceptar;
	@FXML
	private ImageView imageViewCerrar;
	@FXML
	private Label labelTitulo, labelMuestraSeleccionada, labelNumeroEstrato;
	@FXML
	private VBox vBoxMuestrasAfeccion;
	
	/**
	 * One-based stratum number taken from the origin tab, so stratum 3 is read from list index 2.
	 */
	private int numeroEstrato = 0;
	private Muestreo4625DefinitivaOlivarPestanaEstratoController controladorOrigen = null;
	/**
	 * Snapshot of the stratum's samples used to draw the rows; the model list itself is what
	 * eliminar changes, and this copy is refreshed afterwards.
	 */
	private List<MuestraAfeccion> muestras = new ArrayList<MuestraAfeccion>();
	private MainApp mainApp;
	
	@Override
	public void initialize(URL arg0, ResourceBundle arg1) {}
	
	public void init(Muestreo4625DefinitivaOlivarPestanaEstratoController controladorOrigen, 
					 MainApp mainApp) {
		
		this.controladorOrigen = controladorOrigen;
		this.mainApp = mainApp;
		// The label and the field are filled here only; setNumeroEstrato later changes neither the
		// label nor the rows.
		this.numeroEstrato = controladorOrigen.getNumeroPestana();
		this.labelNumeroEstrato.setText(String.valueOf(this.numeroEstrato));
		muestras.clear();
		muestras.addAll(((Estrato4625) this.getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(this.numeroEstrato-1)).getMuestrasAfeccion());
		generarTabla();
		
		botonesEdicionManual(false);
	}

	/**
	 * Rebuilding discards the old labels, so the selection and the edit buttons are reset first.
	 * When Utils.collectionNullCheck rejects muestras, the box stays empty, with no header and no
	 * totals row.
	 */
	private void generarTabla() {
		botonesEdicionManual(false);
		setMuestreoSeleccionada("");
		vBoxMuestrasAfeccion.getChildren().clear();
		if (Utils.collectionNullCheck(muestras)) {
			generarCabeceras();
			generarDatosMuestras();
			generarTotales();
		}
		// Gives every freshly built cell the black 3-pixel border that marks it as unselected.
		reiniciarEstilos();
	}
	
	/**
	 * Header cells get ids starting with "cabecera", so a double-click on them clears the
	 * selection instead of selecting a sample.
	 */
	private void generarCabeceras() {
		HBox hBoxCabecera = new HBox();
		hBoxCabecera.getStyleClass().add("fondoColorPrincipal");
		// Número de muestra
		Label etiquetaCelda = ComponentUtils.generarEtiqueta("cabecera-0", 
															 " ", 
															 clasesEstilos, 
															 60.0, 
															 80.0, 
															 TextAlignment.CENTER);
		implementarEvento(etiquetaCelda);
		hBoxCabecera.getChildren().add(etiquetaCelda);
		// Afec.1
		etiquetaCelda = ComponentUtils.generarEtiqueta("cabecera-1", 
													   "Afec.1 %", 
													   clasesEstilos, 
													   60.0, 
													   100.0, 
													   null);
		implementarEvento(etiquetaCelda);
		hBoxCabecera.getChildren().add(etiquetaCelda);
		// Afec.2
		etiquetaCelda = ComponentUtils.generarEtiqueta("cabecera-2", 
													   "Afec.2 %", 
													   clasesEstilos, 
													   60.0, 
													   100.0, 
													   null);
		implementarEvento(etiquetaCelda);
		hBoxCabecera.getChildren().add(etiquetaCelda);
		// Afec.
		etiquetaCelda = ComponentUtils.generarEtiqueta("cabecera-3", 
													   "Afec %", 
													   clasesEstilos, 
													   60.0, 
													   100.0, 
													   null);
		implementarEvento(etiquetaCelda);
		hBoxCabecera.getChildren().add(etiquetaCelda);
		
		vBoxMuestrasAfeccion.getChildren().add(hBoxCabecera);
	}
	
	private void generarDatosMuestras() {
		// Each row is built from the loop index plus one: at index 2 the number cell gets id
		// "Label-3", and the three value cells all get "Muestreo-3", so a double-click on any
		// value cell selects sample 3. The percentage is rounded to two decimals before
		// formatting.
		for (int muestreo=0; muestreo<muestras.size(); muestreo++) {
			HBox hBoxValoresMuestreo = new HBox();
			hBoxValoresMuestreo.getStyleClass().add("fondoColorPrincipal");
			// Número de muestra
			Label etiquetaCelda = ComponentUtils.generarEtiqueta("Label-"+(muestreo+1), 
																 String.valueOf(muestreo+1), 
																 clasesEstilos, 
																 60.0, 
																 80.0, 
																 TextAlignment.CENTER);
			implementarEvento(etiquetaCelda);
			hBoxValoresMuestreo.getChildren().add(etiquetaCelda);
			// Afec. 1
			etiquetaCelda = ComponentUtils.generarEtiqueta("Muestreo-"+(muestreo+1), 
														   FormatUtils.integerToStringFormatted(muestras.get(muestreo).getAfectados1()), 
														   clasesEstilos, 
														   60.0, 
														   100.0, 
														   null);
			implementarEvento(etiquetaCelda);
			hBoxValoresMuestreo.getChildren().add(etiquetaCelda);
			// Afec. 2
			etiquetaCelda = ComponentUtils.generarEtiqueta("Muestreo-"+(muestreo+1), 
														   FormatUtils.integerToStringFormatted(muestras.get(muestreo).getAfectados2()), 
														   clasesEstilos, 
														   60.0, 
														   100.0, 
														   null);
			implementarEvento(etiquetaCelda);
			hBoxValoresMuestreo.getChildren().add(etiquetaCelda);
			// %
			etiquetaCelda = ComponentUtils.generarEtiqueta("Muestreo-" + (muestreo+1),
														   FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
																							muestras.get(muestreo).getPorcentajeAfeccionMuestra().doubleValue(), 2), false),
														   clasesEstilos, 
														   60.0, 
														   100.0, 
														   null);
			implementarEvento(etiquetaCelda);
			hBoxValoresMuestreo.getChildren().add(etiquetaCelda);
			
			vBoxMuestrasAfeccion.getChildren().add(hBoxValoresMuestreo);
		}
	}
	
	/**
	 * The totals come from the stratum's own fields, not from summing muestras, so they match the
	 * rows only after the origin controller's calculations have run.
	 */
	private void generarTotales() {
		HBox hBoxTotales = new HBox();
		hBoxTotales.getStyleClass().add("fondoColorPrincipal");
		// Total
		Label etiquetaCelda = ComponentUtils.generarEtiqueta("Total-0", 
															 "Total", 
															 clasesEstilos, 
															 60.0, 
															 80.0, 
															 TextAlignment.CENTER);
		implementarEvento(etiquetaCelda);
		hBoxTotales.getChildren().add(etiquetaCelda);
		// Afec.1
		etiquetaCelda = ComponentUtils.generarEtiqueta("Total-1", 
													   FormatUtils.integerToStringFormatted(((Estrato4625) this.getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(this.numeroEstrato-1)).getAfectados1Total()), 
													   clasesEstilos, 
													   60.0, 
													   100.0, 
													   null);
		implementarEvento(etiquetaCelda);
		hBoxTotales.getChildren().add(etiquetaCelda);
		// Afec.2
		etiquetaCelda = ComponentUtils.generarEtiqueta("Total-2", 
													   FormatUtils.integerToStringFormatted(((Estrato4625) this.getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(this.numeroEstrato-1)).getAfectados2Total()),
													   clasesEstilos, 
													   60.0, 
													   100.0, 
													   null);
		implementarEvento(etiquetaCelda);
		hBoxTotales.getChildren().add(etiquetaCelda);
		// %
		etiquetaCelda = ComponentUtils.generarEtiqueta("Total-3", 
													   FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
																						((Estrato4625) this.getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(this.numeroEstrato-1)).getAfeccionCalidad().doubleValue(), 2), false), 
													   clasesEstilos, 
													   60.0, 
													   100.0, 
													   null);
		implementarEvento(etiquetaCelda);
		hBoxTotales.getChildren().add(etiquetaCelda);
		
		vBoxMuestrasAfeccion.getChildren().add(hBoxTotales);
	}
	
	/**
	 * Only a double-click with the primary button acts. All borders are reset first, so at most
	 * one cell is ever red. The id is split on "-": the prefix "Muestreo" selects the sample whose
	 * number follows the dash, and any other prefix ("cabecera", "Label", "Total") clears the
	 * selection and hides the edit buttons.
	 */
	private void implementarEvento(Label etiqueta) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");
		if (etiqueta != null) {
			etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
		        @Override
		        public void handle(MouseEvent event) {
		        	if (event.getButton().equals(MouseButton.PRIMARY)) {
		        		if (event.getClickCount() == 2) { // doble clic	
		        			reiniciarEstilos();
		        			if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
		        				Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), 
		        								 "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
				        		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), 
		        						 		 "Número de clics seguidos con el botón primario del ratón: " + String.valueOf(event.getClickCount()));
		        				botonesEdicionManual(true);
		        				setMuestreoSeleccionada(etiqueta.getId().split("-")[1]);
		        				etiqueta.setBorder(new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
		        			} else {
		        				botonesEdicionManual(false);
		        				setMuestreoSeleccionada("");
		        			}
		        		}	
	        		}
		        }
		    });
		}
	}
	
	/**
	 * Passes both values unchanged to the origin controller, which makes the decision.
	 */
	public boolean hayQueGuardarMuestraAfeccion(String afectados1, String afectados2) {
		return this.controladorOrigen.hayQueGuardarMuestraAfeccion(afectados1, afectados2);
	}
	
	/**
	 * The casts depend on the layout that generarTabla builds: every child of the box is an HBox,
	 * and each of its children is a Label.
	 */
	private void reiniciarEstilos() {
		if (Utils.collectionNullCheck(this.vBoxMuestrasAfeccion.getChildren())) { 
			for (Node node : vBoxMuestrasAfeccion.getChildren()) {
				HBox hBox = (HBox) node;
				if (Utils.collectionNullCheck(hBox.getChildren())) { 
					for (Node nodeChild : hBox.getChildren()) {
						Label label = (Label) nodeChild;
						label.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
					}
				}
			}
		}
	}
	
	/**
	 * Closing and accepting do the same thing: they reload the origin's stratum table before the
	 * stage closes, so the tab shows any deletions made here.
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
	
	/**
	 * Takes the sample number from the label text: "Muestra seleccionada: 3" yields 3, and index 2
	 * is removed from the stratum's list in the model. Then recargarTablaMuestras, given the
	 * zero-based stratum index, recalculates and redraws. The button is shown only while a sample
	 * is selected.
	 */
	@FXML
    private void eliminar(ActionEvent event) {
		int numeroMuestreoAEliminar = Integer.parseInt(labelMuestraSeleccionada.getText().split(":")[1].trim());
		((Estrato4625) this.getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(this.numeroEstrato-1)).getMuestrasAfeccion().remove(numeroMuestreoAEliminar-1);
		recargarTablaMuestras(this.numeroEstrato-1);
    }
	
	/**
	 * Opens the editing dialog with this controller, a new
	 * HojaCampoDialogMuestreoOlivarPorcentajesAfeccionController and the selected sample number,
	 * parsed from the label in the same way as in eliminar.
	 */
	@FXML
    private void modificar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");
		PopupUtils.showPopUpGeneric(MUESTREO, 
									new Stage(), 
									this.mainApp, 
									-1.0, 
									-1.0, 
									this, 
									new HojaCampoDialogMuestreoOlivarPorcentajesAfeccionController(), 
									getLabelMuestraSeleccionada().getText().split(":")[1].trim(), 
									false, 
									"Muestreo", 
									null, 
									"init");
    }
	
	/**
	 * Shows or hides both edit buttons together. The Boolean goes through Utils.booleanNullCheck
	 * before it is used.
	 */
	public void botonesEdicionManual(Boolean valor) {
		buttonEliminar.setVisible(Utils.booleanNullCheck(valor));
		buttonModificar.setVisible(Utils.booleanNullCheck(valor));
	}
	
	/**
	 * Unlike the numeroEstrato field, the parameter is a zero-based list index. The origin
	 * controller's calculations run before the samples are copied again, so the rebuilt rows and
	 * totals read the stratum after recalculation.
	 */
	public void recargarTablaMuestras(int numeroEstrato) {
		this.controladorOrigen.realizacionCalculos();
		muestras.clear();
		muestras.addAll(((Estrato4625) this.getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(numeroEstrato)).getMuestrasAfeccion());
		generarTabla();
	}
	
	///////////////////////////
	// GETTERS AND SETTERS ////
	///////////////////////////
	
	public TasacionHC getTasacionHC() {
		// Every stratum read in this class goes through the static MainApp.tasacionHC, which is
		// shared across the application.
		return MainApp.tasacionHC;
	}

	/**
	 * eliminar and modificar recover the number by splitting this text on ":" and taking the
	 * second part, so the prefix must keep exactly one colon.
	 */
	public void setMuestreoSeleccionada(String muestreoSeleccionada) {
		this.labelMuestraSeleccionada.setText("Muestra seleccionada: ".concat(muestreoSeleccionada));
	}
	
	public int getNumeroEstrato() {
		return numeroEstrato;
	}

	/**
	 * Changes only the field; the label and the rows keep showing the previous stratum until they
	 * are rebuilt.
	 */
	public void setNumeroEstrato(int numeroEstrato) {
		this.numeroEstrato = numeroEstrato;
	}
	
	public Label getLabelMuestraSeleccionada() {
		return labelMuestraSeleccionada;
	}

	public Muestreo4625DefinitivaOlivarPestanaEstratoController getControladorOrigen() {
		return controladorOrigen;
	}

	public void setControladorOrigen(
			Muestreo4625DefinitivaOlivarPestanaEstratoController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

	public Label getLabelNumeroEstrato() {
		return labelNumeroEstrato;
	}

	public void setLabelNumeroEstrato(Label labelNumeroEstrato) {
		this.labelNumeroEstrato = labelNumeroEstrato;
	}

	public void setLabelMuestraSeleccionada(Label labelMuestraSeleccionada) {
		this.labelMuestraSeleccionada = labelMuestraSeleccionada;
	}
	
}
