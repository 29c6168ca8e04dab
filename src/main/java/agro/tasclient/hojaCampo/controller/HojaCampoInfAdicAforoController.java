/*
 * Shows a field sheet's aforo data in a popup. init takes the parent HojaCampoController and a
 * DatosAforo and fills the PRF, age, surface and unit fields from it. Both buttons end in cerrar,
 * which makes the parent the active controller again and then asks it to close the popup, so
 * nothing typed here is written back to the DatosAforo.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.DatosAforo;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;

import org.apache.log4j.Logger;

public class HojaCampoInfAdicAforoController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoInfAdicAforoController.class);
	
	private MainApp mainApp;
	private HojaCampoController hojaCampoController;

	@FXML
	private JFXTextField textoPRF;
	@FXML
	private JFXTextField textoSuperficie;
	@FXML
	private JFXTextField textoEdad;
	@FXML
	private JFXTextField textoUnidades;
	@FXML
	private Button aceptar;

	/** ACCIONES **/

	/**
	 * Acción provocada al pulsar el botón 'Aceptar', cerrando la ventana emergente.
	 */
	@FXML
	public void aceptar() {
		LOGGER.info("Aceptar");
		// Accepting only closes the popup; no field value is read or stored.
		cerrar();
	}
	
	/**
	 * Acción ejecutada al hacer click sobre el botón 'Cancel' cerrando la ventana emergente.
	 */
	@FXML
	public void cerrar() {
		LOGGER.info("Cerrar ventana emergente de aforo");
		// Set before cerrarAforo so that the parent is already the active controller when the
		// popup closes.
		MainApp.setObjectController(this.hojaCampoController);
		this.hojaCampoController.cerrarAforo();
	}
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	public HojaCampoController getHojaCampoController() {
		return hojaCampoController;
	}

	public void setHojaCampoController(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}

	public void init(HojaCampoController hojaCampoController, DatosAforo aforo) {
		this.hojaCampoController = hojaCampoController;
		textoPRF.setText(FormatUtils.integerToStringFormatted(aforo.getPrf()));
		textoEdad.setText(FormatUtils.integerToStringFormatted(aforo.getEdad()));
		// The formatted surface is trimmed so that no leading or trailing whitespace reaches the
		// field.
		textoSuperficie.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(aforo.getSuperficie().doubleValue(), 2), false).trim());
		// A null tree count shows as "0"; otherwise its int value is formatted.
		textoUnidades.setText(aforo.getNumArboles() == null ? "0" : FormatUtils.integerToStringFormatted(Integer.valueOf(aforo.getNumArboles().intValue())));
		ClaseObjetoUtils.camposCopiarPegar(this);
	}
}
