/*
 * Backs the popup shown when a joint appraisal cannot be closed because of errors. An init
 * overload stores the HojaCampoController and sets the label text. cerrarMensaje then calls that
 * controller's hidePopupMensajeErrorTC to dismiss the popup. Calling cerrarMensaje before any init
 * fails on a null reference.
 */
package agro.tasclient.hojaCampo.conjunta.controller;

import agro.tasclient.MainApp;
import agro.tasclient.encargos.model.Encargo;
import agro.tasclient.hojaCampo.controller.HojaCampoController;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class MensajeErrorCierreController implements Initializable
{

	private Logger LOGGER = Logger.getLogger(MensajeCierreRealizadoController.class);

	private MainApp mainApp;
	private HojaCampoController hojaCampoController;

	@FXML
	Label labelMensaje;

	public MensajeErrorCierreController()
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


	public void init(HojaCampoController hojaCampoController, Encargo encargoSeleccionado)
	{
		this.hojaCampoController = hojaCampoController;
		labelMensaje.setText(" La Tasación contiene errores, no es posible cerrar la Tasación conjunta. ");
	}


	/**
	 * Lets the caller choose the text instead of the fixed error sentence.
	 */
	public void init(HojaCampoController hojaCampoController, String mensaje)
	{
		this.hojaCampoController = hojaCampoController;
		labelMensaje.setText(mensaje);
	}

	
	/**
	 * Cerrar el popup
	 */
	public void cerrarMensaje()
	{
		// The dismissal logic lives in HojaCampoController, not here.
		hojaCampoController.hidePopupMensajeErrorTC();
	}

	
	
}
