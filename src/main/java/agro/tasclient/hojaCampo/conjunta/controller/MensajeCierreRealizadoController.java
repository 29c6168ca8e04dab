/*
 * Backs the popup that reports how closing a joint appraisal ended. HojaCampoConjuntaController
 * opens it through PopupUtils, naming "init" as the method to call. Each init overload stores that
 * controller, and most also write the label text. cerrarMensaje hands control back to the stored
 * controller, so an init overload must run first; otherwise cerrarMensaje fails on a null
 * reference.
 */
package agro.tasclient.hojaCampo.conjunta.controller;

import agro.tasclient.MainApp;
import agro.tasclient.encargos.model.Encargo;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class MensajeCierreRealizadoController implements Initializable
{

	private Logger LOGGER = Logger.getLogger(MensajeCierreRealizadoController.class);

	private MainApp mainApp;
	private HojaCampoConjuntaController hojaCampoConjuntaController;

	@FXML
	Label labelMensaje;

	public MensajeCierreRealizadoController()
	{

	}

	@Override
	public void initialize(URL location, ResourceBundle resources)
	{

	}

	public void setMainApp(MainApp mainApp)
	{
		this.mainApp = mainApp;
	}

	/**
	 * Muestra el mensaje de cierre correcto de la tasación conjunta.
	 * 
	 * @param hojaCampoConjuntaController
	 * @param encargoSeleccionado
	 */
	public void init(HojaCampoConjuntaController hojaCampoConjuntaController, Encargo encargoSeleccionado)
	{
		this.hojaCampoConjuntaController = hojaCampoConjuntaController;
		labelMensaje.setText(" Tasación Conjunta cerrada correctamente ");
	}

	/**
	 * Sets no label text, so the label keeps whatever text the FXML gives it.
	 */
	public void init(HojaCampoConjuntaController hojaCampoConjuntaController, MainApp mainApp)
	{
		this.hojaCampoConjuntaController = hojaCampoConjuntaController;
		this.mainApp = mainApp;
	}

	public void init(HojaCampoConjuntaController hojaCampoConjuntaController, String mensaje)
	{
		this.hojaCampoConjuntaController = hojaCampoConjuntaController;
		labelMensaje.setText(mensaje);
	}

	/**
	 * This is the overload the caller uses. It receives the success text or the list of field
	 * sheets to review.
	 */
	public void init(HojaCampoConjuntaController hojaCampoConjuntaController, String mensaje, MainApp mainApp)
	{
		this.hojaCampoConjuntaController = hojaCampoConjuntaController;
		labelMensaje.setText(mensaje);
		this.mainApp = mainApp;
	}

	/**
	 * Cerrar el popup
	 */
	public void cerrarMensaje()
	{
		// Hides the popup, sets tipologia to 1, shows the environments view and clears the shared
		// error, warning and observation lists.
		hojaCampoConjuntaController.hidePopupMensajeEncargo();
	}

	
	
}
