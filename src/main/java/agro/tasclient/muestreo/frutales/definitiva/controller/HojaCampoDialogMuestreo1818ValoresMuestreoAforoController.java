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
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestraProduccion;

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

/**
 * Controlador del diálogo que muestra los valores de las muestras de aforo de un estrato.
 */
public class HojaCampoDialogMuestreo1818ValoresMuestreoAforoController implements Initializable {
	
	/** Ruta vista. */
	private final String MUESTREO_AFORO = "/agro/tasclient/muestreo/frutales/definitiva/view/dialog/HojaCampoDialog_Muestreo1818_Aforo.fxml";
	
	/** Estilo */
	private String[] clasesEstilos = {"textoTam14", "textoNegrita", "textoColorGris"};
	
    /** Logger. */
    private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1818ValoresMuestreoAforoController.class);

	/** Botón Cerrar. */
	@FXML
	private Button buttonCerrar;
	
	/** Botón Eliminar. */
	@FXML
	private Button buttonEliminar;
	
	/** Botón Modificar. */
	@FXML
	private Button buttonModificar;
	
	/** Botón Aceptar. */
	@FXML
	private Button buttonAceptar;
	
	/** Imagen Cerrar. */
	@FXML
	private ImageView imageViewCerrar;
	
	/** Label Título 1 Frutales. */
	@FXML
	private Label labelTitulo;

	/** Label muestra seleccionada. */
	@FXML
	private Label labelMuestreoSeleccionado;

	/** Contenedor de las filas de muestras de aforo. */
	@FXML
	private VBox vBoxMuestrasAforo;
	
	/** Label Título 2. */
	@FXML
	private Label labelTitulo2;
	
	/** Padre */
	private Muestreo1818FrutalesPestanaEstratoController controladorOrigen = null;
	
	/** Id Estrato */
	private int numeroEstrato = 0;
	
	/** MainApp. */
	private MainApp mainApp;
	
	/** Muestras de producción del estrato. */
	private List<MuestraProduccion> muestras = new ArrayList<>();
	
	
	/**
	 * Método que inicializa nuestro controlador de la vista fxml.
	 *
	 * @param url the url
	 * @param rb the rb
	 * @see javafx.fxml.Initializable#initialize(java.net.URL,
	 *      java.util.ResourceBundle)
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}
	
	
	/**
	 * Inicializa el valor del estrato.
	 *
	 * @param controladorOrigen el controlador padre
	 * @param mainApp la aplicación principal
	 */
	public void init(Muestreo1818FrutalesPestanaEstratoController controladorOrigen, MainApp mainApp) {
		this.controladorOrigen = controladorOrigen;
		this.mainApp = mainApp;
		// The parent must be fully set up first, because the stratum number comes from its tab.
		this.numeroEstrato = controladorOrigen.getNumeroPestana();
		labelTitulo2.setText("Estrato: " + numeroEstrato);
		muestras.clear();
		// With no TasacionHC, muestras stays empty and the table is rebuilt from that.
		if (getTasacionHC() != null) {
			// numeroEstrato is the 1-based tab number, so stratum 1 is list index 0. addAll copies
			// the references into a separate list, so later removals must go through the model.
			muestras.addAll(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getMuestrasProduccion());
        }
        generarTabla();
		botonesEdicionManual(false);
	}

	
	/**
	 * Genera la tabla de las muestras.
	 */
	private void generarTabla() {
		// Rebuilding discards the old cells, so the selection and the edit buttons are reset to
		// match.
		botonesEdicionManual(false);
		setMuestreoSeleccionado("");
		vBoxMuestrasAforo.getChildren().clear();
		// Headers, rows and averages are built only when Utils.collectionNullCheck accepts
		// muestras. Otherwise the container is left empty.
		if (Utils.collectionNullCheck(muestras)) {
			generarCabeceras();
			generarDatosMuestras();
			generarMedias();
		}
		// Runs after the rows are built so that every new cell starts with the black border.
		reiniciarEstilos();
	}
	
	
	/**
	 * Genera las cabeceras de la tabla.
	 */
	private void generarCabeceras() {
		HBox filaCabecera = new HBox();
		filaCabecera.getStyleClass().add("fondoColorPrincipal");
		// Header ids do not start with "Muestreo", so clicking a header clears the selection.
		Label label = ComponentUtils.generarEtiqueta("cabecera-0", " ", clasesEstilos, 60.0, 60.0, TextAlignment.CENTER);
		implementarEvento(label);
		filaCabecera.getChildren().add(label);
		
		label = ComponentUtils.generarEtiqueta("cabecera-1", "Frutos/Kg. Árbol", clasesEstilos, 60.0, 150.0, null);
		implementarEvento(label);
		filaCabecera.getChildren().add(label);
		
		label = ComponentUtils.generarEtiqueta("cabecera-1", "Frutos Suelo", clasesEstilos, 60.0, 150.0, null);
		implementarEvento(label);
		filaCabecera.getChildren().add(label);
		
		vBoxMuestrasAforo.getChildren().add(filaCabecera);
	}
	
	
	/**
	 * Genera los datos de las muestras por filas.
	 */
	private void generarDatosMuestras() {
		for (int i = 0; i < muestras.size(); i++) {
			HBox fila = new HBox();
			fila.getStyleClass().add("fondoColorPrincipal");
			// The row-number cell has id "Label-N", so double-clicking it clears the selection
			// instead of selecting the sample.
			Label label = ComponentUtils.generarEtiqueta("Label-" + (i + 1), String.valueOf(i + 1), clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
			implementarEvento(label);
			fila.getChildren().add(label);
			
			// Both value cells of a row get the same id, "Muestreo-N". Double-clicking either
			// column therefore selects the same sample N.
			label = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(i).getFrutosKgArbol().doubleValue(), 2), false), clasesEstilos, 40.0, 150.0, null);
			implementarEvento(label);
			fila.getChildren().add(label);
			
			label = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(i).getFrutosSuelo().doubleValue(), 2), false), clasesEstilos, 40.0, 150.0, null);
			implementarEvento(label);
			fila.getChildren().add(label);
			
			vBoxMuestrasAforo.getChildren().add(fila);
		}
	}
	
	
	/**
	 * Genera la fila incluyendo las medias de las muestras.
	 */
	private void generarMedias() {
		HBox fila = new HBox();
		fila.getStyleClass().add("fondoColorPrincipal");
		Label label = ComponentUtils.generarEtiqueta("Media-0", "Media", clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
		implementarEvento(label);
		fila.getChildren().add(label);
		
		// The average is read from the stratum in the model, not computed from muestras. It is
		// only as current as the parent's last calculation.
		label = ComponentUtils.generarEtiqueta("Media-1", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getFrutosKgArbolMedia().doubleValue(), 2), false), clasesEstilos, 40.0, 150.0, null);
		implementarEvento(label);
		fila.getChildren().add(label);
		
		label = ComponentUtils.generarEtiqueta("Media-2", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getFrutosSueloMedia().doubleValue(), 2), false), clasesEstilos, 40.0, 150.0, null);
		implementarEvento(label);
		fila.getChildren().add(label);
		vBoxMuestrasAforo.getChildren().add(fila);
	}
	
    
    /**
     * PopUp Cerrar.
     *
     * @param event El evento
     */
    @FXML
    private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		// Closing also refreshes the parent's stratum table, so changes made in this dialog show
		// up there.
		controladorOrigen.reloadTablaEstrato();
    	PopupUtils.closeStage(event);
    }
    
    
    /**
     * Accion PopUp Aceptar.
     *
     * @param event El evento
     */
    @FXML
    private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		// Behaves exactly like cerrar: it refreshes the parent table and closes.
		controladorOrigen.reloadTablaEstrato();
    	PopupUtils.closeStage(event);
    }
    
    
	/**
	 * Acción eliminar.
	 *
	 * @param event El evento
	 */
    @FXML
    private void eliminar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");
		// Recovers the 1-based row number from the label text written by setMuestreoSeleccionado,
		// so it relies on the "Muestra seleccionada: N" format. For example, "Muestra
		// seleccionada: 3" splits on the colon to " 3", which parses to 3.
		int indiceMuestra = Integer.parseInt(labelMuestreoSeleccionado.getText().split(":")[1].trim());
		// Removes the sample from the model's own list rather than from the local copy in
		// muestras. Row 3 is list index 2.
		getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getMuestrasProduccion().remove(indiceMuestra - 1);
		// Passes the 0-based stratum index, unlike numeroEstrato, which is 1-based.
		recargarTablaMuestras(numeroEstrato - 1);
    }
    
    
	/**
	 * Acción modificar row table.
	 *
	 * @param event El evento
	 */
    @FXML
    private void modificar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");
		// Opens the sample-editing dialog with this controller and the 1-based stratum number as a
		// string. The dialog's "init" method is named for the popup helper to invoke.
		PopupUtils.showPopUpGeneric(
				MUESTREO_AFORO,
				new Stage(),
				mainApp, -1.0, -1.0, this, new HojaCampoDialogMuestreo1818AforoController(),
				String.valueOf(numeroEstrato),
				false, 
				"Muestreo", null, "init");
	}


	/**
	 * botones de la pantalla en modo edición.
	 *
	 * @param editar el binario que indica si se ha pulsado modificar o no
	 */
	public void botonesEdicionManual(Boolean editar) {
    	buttonEliminar.setVisible(Utils.booleanNullCheck(editar));
    	buttonModificar.setVisible(Utils.booleanNullCheck(editar));
	}
	
	
	/**
	 * Alterna la visibilidad de los botones de edición.
	 *
	 * @return true si los botones quedan visibles
	 */
	public Boolean botonesEdicionAutomatico() {
		// The buttons are hidden only when both are visible. If just one is visible, both are
		// shown and true is returned.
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
	 * Reiniciar estilos.
	 */
	private void reiniciarEstilos() {
		// Restablecer el borde de todas las etiquetas
		if (Utils.collectionNullCheck(vBoxMuestrasAforo.getChildren())) {
			for (Iterator<Node> iteratorFila = vBoxMuestrasAforo.getChildren().iterator(); iteratorFila.hasNext();) {
				Node nodoFila = iteratorFila.next();
				// The casts assume every row is an HBox and every cell a Label. The generar
				// methods are the only code here that adds children, and they create only those
				// types.
				HBox fila = (HBox) nodoFila;
				
				if (Utils.collectionNullCheck(fila.getChildren())) {
					for (Iterator<Node> iteratorCelda = fila.getChildren().iterator(); iteratorCelda.hasNext();) {
						Node nodoCelda = iteratorCelda.next();
						final Label celda = (Label) nodoCelda;
						celda.setBorder(
							new Border(
								new BorderStroke(
									Color.BLACK, 
									BorderStrokeStyle.SOLID, 
									null, 
									new BorderWidths(3.0))));
					}
				}
			}
		}
	}
	
	
	/**
	 * Implementar evento.
	 *
	 * @param etiqueta the etiqueta
	 */
	private void implementarEvento(Label etiqueta) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");
		if (etiqueta != null) {
			etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
				public void handle(MouseEvent event) {
					// Only a double click with the primary button changes the selection. Single
					// clicks are ignored.
					if ((event.getButton().equals(MouseButton.PRIMARY) && (event.getClickCount() == 2))) {
						// All borders are reset before the clicked cell is outlined in red, so at
						// most one cell appears selected.
						reiniciarEstilos();
						
						// Recopilar el valor dependiendo del identificador de la celda
						if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
							Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
							Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: " + event.getClickCount());
							botonesEdicionManual(true);
							// Keeps only the number after the dash, for example "Muestreo-3"
							// becomes "3". That number is what eliminar later parses.
							setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);
							etiqueta.setBorder(
								new Border(
									new BorderStroke(
										Color.RED, 
										BorderStrokeStyle.SOLID, 
										null, 
										new BorderWidths(3.0))));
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
	 *  Función para manejar el popUp informativo de si la muestra es correcta.
	 *
	 * @param afectados1 the afectados 1
	 * @param afectados2 the afectados 2
	 * @param afectados3 the afectados 3
	 * @param afectados4 the afectados 4
	 * @return the boolean
	 */
	public boolean hayQueGuardarMuestraAfeccion(String afectados1, String afectados2, String afectados3, String afectados4) {		
		// Delegates to the parent controller, which decides whether the sample should be saved.
		return controladorOrigen.hayQueGuardarMuestraAfeccion(afectados1, afectados2, afectados3, afectados4);
	}
	
	
	/**
	 * Recargar tabla muestras.
	 *
	 * @param indice el índice del estrato
	 */
	public void recargarTablaMuestras(int indice) {
		// Asks the parent to recalculate first, so the averages that generarMedias reads from the
		// model already reflect any change to the samples.
		controladorOrigen.realizacionCalculos();
		muestras.clear();
		if (getTasacionHC() != null) {
			muestras.addAll(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indice).getMuestrasProduccion());
        }
        generarTabla();
	}


	/**
	 * Función para manejar el popUp informativo de si la muestra es correcta.
	 *
	 * @param frutosKgArbol the frutos kg arbol
	 * @param frutosSuelo the frutos suelo
	 * @return the boolean
	 */
	public boolean hayQueGuardarMuestraAforo(String frutosKgArbol, String frutosSuelo) {		
		// Delegates to the parent controller, which decides whether the aforo sample should be
		// saved.
		return controladorOrigen.hayQueGuardarMuestraAforo(frutosKgArbol, frutosSuelo);
	}


	/**
	 * Obtiene el valor de la variable tasacionHC.
	 *
	 * @return el valor de la variable tasacionHC
	 */
	public TasacionHC getTasacionHC() {
		// Every lookup in this dialog goes through this shared static model rather than a copy
		// held by the controller.
		return MainApp.tasacionHC;
	}

    
    /**
     * Establece el valor de la propiedad label muestreo seleccionado.
     *
     * @param muestreo El valor de la propiedad label muestreo seleccionado
     */
    public void setMuestreoSeleccionado(String muestreo) {
    	labelMuestreoSeleccionado.setText("Muestra seleccionada: ".concat(muestreo));
    }
    
    
    /**
     * Obtiene el valor de la propiedad numero estrato.
     *
     * @return El valor de la propiedad numero estrato
     */
    public int getNumeroEstrato() {
    	return numeroEstrato;
    }
    
    
    /**
     * Establece el valor de la propiedad numero estrato.
     *
     * @param estrato El nuevo valor de la propiedad numero estrato
     */
    public void setNumeroEstrato(int estrato) {
    	this.numeroEstrato = estrato;
    }

    
    /**
     * Obtiene el valor de la propiedad controladorOrigen.
     *
     * @return El valor de la propiedad controladorOrigen
     */
    public Muestreo1818FrutalesPestanaEstratoController getControladorOrigen() {
    	return controladorOrigen;
    }


    
    /**
     * Establece el valor de la propiedad controladorOrigen.
     *
     * @param controladorOrigen El nuevo valor de la propiedad controladorOrigen
     */
    public void setControladorOrigen(Muestreo1818FrutalesPestanaEstratoController controladorOrigen) {
    	this.controladorOrigen = controladorOrigen;
    }


    /**
     * Obtiene el valor de la propiedad label muestreo seleccionado.
     *
     * @return El valor de la propiedad label muestreo seleccionado
     */
    public Label getLabelMuestreoSeleccionado() {
    	return labelMuestreoSeleccionado;
    }
}
