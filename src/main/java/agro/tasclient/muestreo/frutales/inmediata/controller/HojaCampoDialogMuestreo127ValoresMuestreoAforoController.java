package agro.tasclient.muestreo.frutales.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.Estrato127;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.MuestraProduccion;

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
 * Popup showing the aforo samples of one stratum as a table of "Kilos Árbol" rows; the stratum is
 * the 1-based tab number of the originating controller.
 */
public class HojaCampoDialogMuestreo127ValoresMuestreoAforoController implements Initializable {

	private final String MUESTREO_AFORO = "/agro/tasclient/muestreo/frutales/inmediata/view/dialog/HojaCampoDialog_Muestreo127_Aforo.fxml";
	private String [] clasesEstilos = {"textoTam14","textoNegrita","textoColorGris"};
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo127ValoresMuestreoAforoController.class);
	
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
	
	// Etiquetas Título y Título 2
	@FXML
	private Label labelTitulo;
	@FXML
	private Label labelTitulo2;

	
	// Label muestreo seleccionado
	@FXML
	private Label labelMuestreoSeleccionado;

	// VBox Aforo
	@FXML
	private VBox vBoxMuestrasAforo;

	// Variables globales
	private int numeroEstrato = 0;
	private MainApp mainApp;
	private Muestreo127FrutalesPestanaEstratoController controladorOrigen = null;
	/**
	 * Own copy of the stratum's sample list. Deletions go to the model list, and the copy is
	 * refilled afterwards, so never edit this list to change data.
	 */
	private List<MuestraProduccion> muestras = new ArrayList<MuestraProduccion>();

	/**
	 * Initialize Metodo callback
	 */
	@Override
	public void initialize(final URL url, final ResourceBundle bundle) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * Call only after FXML injection, since it writes to the injected labels. The tab number is
	 * 1-based, hence the "- 1" when indexing the stratum list.
	 */
	public void init(final Muestreo127FrutalesPestanaEstratoController controladorOrigen, final MainApp mainApp) {
		
		this.controladorOrigen = controladorOrigen;
		this.mainApp = mainApp;
		// Obtener datos a pintar de la pestaña origen
		numeroEstrato = controladorOrigen.getNumeroPestana();
		labelTitulo2.setText("Estrato: " + numeroEstrato);
		// Sólo 127 Aforo
		muestras.clear();
		muestras.addAll(
			((Estrato127) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().
				getEstrato().get(numeroEstrato - 1)).getMuestraProduccion());

		// Generar tabla y ocultar botones de edición
		generarTabla();
		botonesEdicionManual(false);
	}

	/**
	 * Generación tabla Valores Muestreo Aforo
	 */
	private void generarTabla() {
		
		// A rebuild may remove or renumber rows, so the old selection and the edit buttons are
		// reset first.
		botonesEdicionManual(false);
		setMuestreoSeleccionado("");
		vBoxMuestrasAforo.getChildren().clear();
		
		if (Utils.collectionNullCheck(muestras)) {
			
			generarCabeceras();
			generarDatosMuestras();
			generarMedias();

		}
		// Gives every cell the black border that marks it as not selected.
		reiniciarEstilos();
	}

	/**
	 * Genera las etiquetas de cabeceras
	 */
	private void generarCabeceras() {
		
		// Generar HBox de cabeceras
		HBox hBoxCabeceras = new HBox();
		hBoxCabeceras.getStyleClass().add("fondoColorPrincipal");
		// HBox de cabeceras: n°, kilos árbol
		// Evento para detectar si se inicia edición de la tabla
		Label labelCabecera0 = ComponentUtils.generarEtiqueta( 
			"cabecera-0", " ", clasesEstilos, 60.0, 60.0, TextAlignment.CENTER);
		implementarEvento(labelCabecera0);
		hBoxCabeceras.getChildren().add(labelCabecera0);
		Label labelCabecera1 = ComponentUtils.generarEtiqueta( 
			"cabecera-1", "Kilos Árbol", clasesEstilos, 60.0, 150.0, null);
		implementarEvento(labelCabecera1);
		hBoxCabeceras.getChildren().add(labelCabecera1);
		// Añadir al vBox
		vBoxMuestrasAforo.getChildren().add(hBoxCabeceras);
	}
	
	/**
	 * Pinta las muestras del estrato seleccionado, número y valor
	 */
	private void generarDatosMuestras() {
		
		// HBox Datos
		for (int i = 0; i < muestras.size(); i++) {
			
			// HBox número muestra y datos
			HBox hBoxDatos = new HBox();
			hBoxDatos.getStyleClass().add("fondoColorPrincipal");
			// Evento para detectar si se inicia edición de la tabla
			Label labelIteracionMuestreo = ComponentUtils.generarEtiqueta(
				"Label-" + (i + 1), String.valueOf(i + 1), clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
			implementarEvento(labelIteracionMuestreo);
			hBoxDatos.getChildren().add(labelIteracionMuestreo);
			// Muestreo: Kilos Árbol
			Label labelMuestreo = ComponentUtils.generarEtiqueta(
				"Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted(muestras.get(i).getFrutosKilosArbol()), 
				clasesEstilos, 40.0, 150.0, null);
			implementarEvento(labelMuestreo);
			hBoxDatos.getChildren().add(labelMuestreo);
			// Añadir al vBox
			vBoxMuestrasAforo.getChildren().add(hBoxDatos);
		}
	}

	/**
	 * Genera las etiquetas de las medias
	 */
	private void generarMedias() {
		
		HBox hBoxMedias = new HBox();
		hBoxMedias.getStyleClass().add("fondoColorPrincipal");
		// Media
		Label labelMedia = ComponentUtils.generarEtiqueta(
			"Media-0", "Media", clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
		implementarEvento(labelMedia);
		hBoxMedias.getChildren().add(labelMedia);
		// Media: frutos kilos árbol
		Label labelMediaCalculos = 	
				ComponentUtils.generarEtiqueta("Media-1", 
					FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
							((Estrato127) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().
								getEstrato().get(numeroEstrato - 1)).getFrutosKilosArbolMedia().doubleValue(), 2), false), 
					clasesEstilos, 40.0, 150.0, null);
			// The mean is read from the model rather than computed from the rows, so it is only
			// current after the origin controller has run its calculations.
			implementarEvento(labelMediaCalculos);
			hBoxMedias.getChildren().add(labelMediaCalculos);
			// Añadir al vBox
		vBoxMuestrasAforo.getChildren().add(hBoxMedias);
	}

	@FXML
	private void cerrar(final ActionEvent event) {
		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		// Recargar pestaña origen
		controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}

	@FXML
	private void aceptar(final ActionEvent event) {
		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		// Recargar pestaña origen
		controladorOrigen.reloadTablaEstrato();
		PopupUtils.closeStage(event);
	}

	@FXML
	private void eliminar(final ActionEvent event) {
		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");
		// The label text is "Muestra seleccionada: N", where N comes from the "Muestreo-N" id, so
		// the part after ":" is the 1-based row. With no selection that part is blank and parsing
		// throws; the button is shown only after a data cell is double-clicked.
		int muestraAEliminar = 
			Integer.parseInt(labelMuestreoSeleccionado.getText().split(":")[1].trim());
		((Estrato127) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().
				getEstrato().get(numeroEstrato - 1)).getMuestraProduccion().remove(muestraAEliminar-1);
		
		// Recalculates the mean and refills the local copy from the model. It takes a 0-based
		// index, unlike numeroEstrato.
		recargarTablaMuestras(numeroEstrato - 1);
	}

	@FXML
	private void modificar(final ActionEvent event) {
		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");
		// Invocar pop-up para introducir datos muestreo frutales de fruto hueso
		PopupUtils.showPopUpGeneric(
				this.MUESTREO_AFORO, new Stage(), mainApp, -1, -1, this, 
				new HojaCampoDialogMuestreo127AforoController(), String.valueOf(numeroEstrato), 
				false, "Muestreo", null, "init");
	}
	
	/**
	 * Habilita/deshabilita los botones de edición
	 * @param valor current value
	 */
	public void botonesEdicionManual(final Boolean valor) {
		buttonEliminar.setVisible(Utils.booleanNullCheck(valor));
		buttonModificar.setVisible(Utils.booleanNullCheck(valor));
	}

	/**
	 * Habilita o deshabilita los botones de edición
	 * @return TRUE - habilitados, FALSE - deshabilitados
	 */
	public Boolean botonesEdicionAutomatico() {
		
		// Toggle. Only when both buttons are visible are they hidden; any other state, including
		// just one visible, shows both.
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
	 * Método utilizado para reiniciar los estilos y evitar duplicidad
	 */
	private void reiniciarEstilos() {
		
		if (Utils.collectionNullCheck(vBoxMuestrasAforo.getChildren())){

			Node nodoFila;
			HBox fila;
			for (Iterator<Node> iterator = vBoxMuestrasAforo.getChildren().iterator(); iterator.hasNext();) {
				nodoFila = iterator.next();
				// Assumes every row is an HBox and every cell a Label. Adding another node type to
				// the table makes these casts throw ClassCastException.
				fila = (HBox) nodoFila;
				if (Utils.collectionNullCheck(fila.getChildren())) {
					Label labelValue;
					for (Iterator<Node> iterator1 = fila.getChildren().iterator(); iterator1.hasNext();) {
						labelValue = (Label) iterator1.next();
						labelValue.setBorder(
							new Border(
								new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
					}
				}
			}
		}
	}
	
	/**
	 * Asocia a la etiqueta el evento de doble clic que selecciona la muestra
	 * @param etiqueta current label
	 */
	private void implementarEvento(final Label etiqueta) {
		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");

		if (etiqueta != null) {
			etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
				public void handle(MouseEvent evt) {
					
					// Controlar el botón usado en el ratón
					if (evt.getButton().equals(MouseButton.PRIMARY)) {
						// Controlar el tipo de evento
						if (evt.getClickCount() == 2) {
							// All borders are reset before one is turned red, so at most one cell
							// is marked at a time.
							reiniciarEstilos();
							// Only "Muestreo" cells can be selected. Header, row number and mean
							// cells clear the selection and hide the edit buttons.
							if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
								Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
									"Valor de la celda: "+ Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
								Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), 
									"Número de clics seguidos con el botón primario del ratón: "	+ evt.getClickCount());
								// Habilitar botones de edición y marcar celda
								botonesEdicionManual(true);
								setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);
								etiqueta.setBorder(
									new Border(
										new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
							} else {
								// En las cabeceras no se habilitan botones ni se marca la celda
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
	 * Método para recargar tabla de muestras
	 */
	public void recargarTablaMuestras(final int indiceEstrato) {
		
		// Calcular la media después del Aforo
		controladorOrigen.realizacionCalculos();
        // Actualizar muestras
		muestras.clear();
		muestras.addAll(
			((Estrato127) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().
					getEstrato().get(indiceEstrato)).getMuestraProduccion());
		
		// Generar tabla
		generarTabla();
	}
	
	/**
	 * Delega en el controlador origen la decisión de guardar la muestra de aforo
	 */
	public boolean hayQueGuardarMuestraAforo(final String kilosArboles) {
		// Lets the aforo entry popup, which gets this controller, ask the origin controller.
		return controladorOrigen.hayQueGuardarMuestraAforo(kilosArboles);
	}
	
    /**
     * Obtiene la tasación
     * @return the TasacionHC
     */
    public TasacionHC getTasacionHC() {
        // Shared static appraisal held by MainApp. Every read and edit here goes to that object.
        return MainApp.tasacionHC;
    }

	public void setMuestreoSeleccionado(final String mensaje) {
		this.labelMuestreoSeleccionado.setText("Muestra seleccionada: ".concat(mensaje));
	}

	public int getNumeroEstrato() {
		return numeroEstrato;
	}

	public void setNumeroEstrato(final int numeroEstrato) {
		this.numeroEstrato = numeroEstrato;
	}

	public Muestreo127FrutalesPestanaEstratoController getControladorOrigen() {
		return controladorOrigen;
	}

	public void setControladorOrigen(final Muestreo127FrutalesPestanaEstratoController controlador) {
		this.controladorOrigen = controlador;
	}

	public Label getLabelMuestreoSeleccionado() {
		return labelMuestreoSeleccionado;
	}
	
}
