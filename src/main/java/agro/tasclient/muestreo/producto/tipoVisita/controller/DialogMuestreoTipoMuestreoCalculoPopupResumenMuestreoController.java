/*
 * Shows a summary dialog opened from the product visit calculation controller. init stores that
 * controller, fills both text fields with a fixed literal, and then attaches a key listener to the
 * first field. Both aceptar and cerrar just close the stage.
 */
package agro.tasclient.muestreo.producto.tipoVisita.controller;

import agro.tasclient.MainApp;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;

import org.apache.log4j.Logger;

public class DialogMuestreoTipoMuestreoCalculoPopupResumenMuestreoController implements Initializable {

	// ---------------------------------------------------------------------------------------------
	// Constantes.
	// ---------------------------------------------------------------------------------------------
	final private static Logger LOGGER = Logger.getLogger(DialogMuestreoTipoMuestreoCalculoPopupResumenMuestreoController.class);

	// ---------------------------------------------------------------------------------------------
	// Atributos (relacionamos los campos del formulario con los atributos de la clase).
	// ---------------------------------------------------------------------------------------------
	@FXML
	private ImageView imageViewCerrar;
	@FXML
	private JFXTextField textField1;
	@FXML
	private JFXTextField textField2;

	
	private MuestreoTipoMuestreoTipoCalculoProductoTipoVisitaController controladorOrigen = null;

    // ---------------------------------------------------------------------------------------------
	// Métodos.
	// ---------------------------------------------------------------------------------------------
	/**
	 * Initialize.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}
	
	/**
	 * The app argument is not kept. Only controladorOrigen is stored, before the fields are filled
	 * and the listener is attached.
	 */
	public void init(MuestreoTipoMuestreoTipoCalculoProductoTipoVisitaController controladorOrigen, MainApp app) {
		
		this.controladorOrigen = controladorOrigen;
		
		this.textField1.setText("Acceso al moelo e datos");
		this.textField2.setText("Acceso al moelo e datos");
		
		loadListeners();
	}

	/**
	 * Load listeners.
	 */
	private void loadListeners() {
		
		// Only textField1 gets a listener. Each typed key is passed to
		// ValidacionPeritoUtils.numericValidationAndLength with a length limit of 2, and the
		// returned text is then converted with Utils.stringToInteger.
		this.textField1.setOnKeyTyped((KeyEvent event) -> {
			String value = ValidacionPeritoUtils.numericValidationAndLength(event, 2);
			Utils.stringToInteger(value);
			});
		
	}
	
	/**
	 * Cerrar.
	 * @param event
	 */
	@FXML
	private void cerrar(ActionEvent event) {
		PopupUtils.closeStage(event);
	}
	
	/**
	 * Aceptar.
	 * @param event
	 */
	@FXML
	private void aceptar(ActionEvent event) {
		
		// Nothing is written to the model before closing, so accepting has the same effect as
		// cerrar.
		cerrar(event);
	}
	
	/** Get Tasación HC. */
	public TasacionHC getTasacionHC() {
		// Reads the static MainApp.tasacionHC on each call, the same model the other muestreo
		// dialogs use.
		return MainApp.tasacionHC;
	}

}
