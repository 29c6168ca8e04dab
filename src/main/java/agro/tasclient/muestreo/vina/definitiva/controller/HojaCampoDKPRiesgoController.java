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
 * Same label layout and setters as HojaCampoDKPRiesgo4242Controller.
 */
public class HojaCampoDKPRiesgoController implements Initializable {

	/** El atributo LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDKPRiesgoController.class);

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
	 * Método que asigna valor al atributo 'riesgo'.
	 *
	 * @param riesgo riesgo a establecer.
	 */
	public void setRiesgo(String riesgo) {
		// Call only after the FXML load; before injection labelRiesgo is null.
		labelRiesgo.setText(riesgo);
	}

	/**
	 * Método que asigna valor al atributo 'danos'.
	 *
	 * @param danos danos a establecer.
	 */
	public void setDanos(String danos) {
		labelDanos.setText(danos);
	}

	/**
	 * Método que asigna valor al atributo 'kilos perdidos'.
	 *
	 * @param kilosPerdidos kilosPerdidos a establecer.
	 */
	public void setKilosPerdidos(String kilosPerdidos) {
		labelKilosPerdidos.setText(kilosPerdidos);
	}

	/**
	 * Only traces; the labels are filled later through the setters.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}
}
