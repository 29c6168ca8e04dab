package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;

import org.apache.log4j.Logger;

/**
 * El Class HojaCampoDKPRiesgo4242Controller.
 */
public class HojaCampoDKPRiesgo4242Controller implements Initializable {

	/** El atributo LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDKPRiesgo4242Controller.class);
	
	/** El atributo anchor pane riesgo. */
	@FXML
	private AnchorPane anchorPaneRiesgo;
	
	/** El atributo label riesgo. */
	@FXML
	private Label labelRiesgo;
	
	/** El atributo label danos. */
	@FXML
	private Label labelDanos;
	
	/** El atributo label kilos perdidos. */
	@FXML
	private Label labelKilosPerdidos;
	
	/**
	 * Establece riesgo.
	 *
	 * @param riesgo el valor de riesgo
	 */
	public void setRiesgo(String riesgo) {
		// These setters write straight to the injected labels, so they may only be called after
		// the FXML is loaded; before that the labels are null.
		labelRiesgo.setText(riesgo);
	}
	
	/**
	 * Establece danos.
	 *
	 * @param danos el valor de danos
	 */
	public void setDanos(String danos) {
		labelDanos.setText(danos);
	}
	
	/**
	 * Establece kilos perdidos.
	 *
	 * @param kilosPerdidos el valor de kilos perdidos
	 */
	public void setKilosPerdidos(String kilosPerdidos) {
		labelKilosPerdidos.setText(kilosPerdidos);
	}

	/* (non-Javadoc)
	 * @see javafx.fxml.Initializable#initialize(java.net.URL, java.util.ResourceBundle)
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		// Only traces. The labels keep their FXML text until the setters are called.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}
	
}
