/*
 * Opens a dialog for one production sample within an estrato. init must be called after FXML
 * injection: it stores the calling controller, takes the estrato number from it, and finds the
 * MuestraProduccion in the shared MainApp.tasacionHC model using the sample number parsed from
 * that controller's label. aceptar writes nothing into the sample. It asks the calling controller
 * to reload its table for the same estrato and then closes the dialog.
 */
package agro.tasclient.muestreo.producto.tipoVisita.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.Estrato97;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.MuestraProduccion;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;

import org.apache.log4j.Logger;

public class DialogMuestreoTipoMuestreoCalculoAforoController implements Initializable {

	// ---------------------------------------------------------------------------------------------
	// Constantes.
	// ---------------------------------------------------------------------------------------------
	final private static Logger LOGGER = Logger.getLogger(DialogMuestreoTipoMuestreoCalculoAforoController.class);

	// ---------------------------------------------------------------------------------------------
	// Atributos (relacionamos los campos del formulario con los atributos de la clase).
	// ---------------------------------------------------------------------------------------------
	@FXML
	private ImageView imageViewCerrar;
	@FXML
	private JFXTextField textFieldFrutosKilosArbol;
	
	@FXML
	private Label lblMuestreoEstrato;
	@FXML
	private Label lblMuestraSeleccionada;
	
	/**
	 * This is the one-based estrato number taken from the calling controller. It is used minus one
	 * as a list index.
	 */
	private Integer numeroPestana;
	private DialogMuestreoTipomuestreoCalculoValoresMuestreoAforoController controladorOrigen = null;
	private MuestraProduccion muestraSeleccionada = null;

    // ---------------------------------------------------------------------------------------------
	// Métodos.
	// ---------------------------------------------------------------------------------------------
	/**
	 * Initialize.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// Logs a debug trace each time FXML loading creates the controller.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		
	}
	
	/**
	 * Sets controladorOrigen and numeroPestana before cargarDatosTotales, because that method
	 * reads both to find the sample.
	 */
	public void init(DialogMuestreoTipomuestreoCalculoValoresMuestreoAforoController controladorOrigen, String textoEstrato) {
		this.controladorOrigen = controladorOrigen;
		numeroPestana = controladorOrigen.getNumeroEstrato();
		lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() + " " + textoEstrato);
		loadListeners();
		cargarDatosTotales(textoEstrato);
	}

	/**
	 * Cargar Datos Totales 
	 */
	private void cargarDatosTotales(String textoEstrato) {
		
		// Uses the text after the first colon of the calling controller's label, so "Muestra: 4"
		// gives 4. A missing colon or non-numeric text throws.
		int numeroMuestra = Integer.parseInt(this.controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + numeroMuestra);
		
		// Both numbers are one-based. Estrato 1 with sample 4 reads estrato index 0 and sample
		// index 3. The casts require the list elements to be Estrato97 and MuestraProduccion.
		this.muestraSeleccionada = (MuestraProduccion) ((Estrato97) this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(numeroPestana - 1)).getMuestraProduccion().get(numeroMuestra - 1);
		
		// TO-DO Programar la carga de datos totales del muestreo Aforo
		
	}
	
	/**
	 * Load listeners.
	 */
	private void loadListeners() {}
	
	/**
	 * Cerrar.
	 * @param event
	 */
	@FXML
	private void cerrar(ActionEvent event) {
		PopupUtils.closeStage(event);
	}
	
	/**
	 * Sumar.
	 * @param event
	 */
	@FXML
	private void sumar(ActionEvent event) {
		
		// TO-DO Programar la suma de datos en los totoles del muestreo Aforo
		
	}
	
	/**
	 * Restar.
	 * @param event
	 */
	@FXML
	private void restar(ActionEvent event) {
		
		// TO-DO Programar la resta de datos en los totoles del muestreo Aforo
			
	}
	
	/**
	 * Aceptar.
	 * @param event
	 */
	@FXML
	private void aceptar(ActionEvent event) {
		
		// The zero-based estrato index matches the one used when loading the sample.
		this.controladorOrigen.recargarTablaMuestras(this.numeroPestana - 1);
		
		// Closing goes through cerrar, so accepting and the close button end the dialog the same
		// way.
		cerrar(event);
	}

	
	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	/**
	 * Replaces the label text entirely with the fixed prefix and the number, whereas init appends
	 * to the existing text. The selected sample is not reloaded.
	 */
	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
		this.lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
	}
	
	/** Get Tasación HC. */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

}
