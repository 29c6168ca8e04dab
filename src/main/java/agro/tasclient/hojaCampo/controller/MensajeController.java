/*
 * Backs a message popup that shows one text in labelMensaje and, when closed, hands control back
 * to whichever screen opened it. initialize registers the instance through
 * MainApp.setObjectController, and the caller then picks an init overload, which records itself as
 * owner and sets the label. cerrarMensaje and cerrarMensajeSalir act on the first non-null owner,
 * checking the field-sheet controller first, then the joint-signature one, then the inspection
 * one.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.inspeccionSTC.controller.InspeccionSTCController;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

public class MensajeController implements Initializable {

	@SuppressWarnings("unused")
	private HojaCampoController hojaCampoController;
	
	@SuppressWarnings("unused")
	private InspeccionSTCController inspeccionSTCController;
	
	/**
	 * Set only by the three-argument init overloads. cerrarMensajeSalir calls getRootController on
	 * it in the field-sheet and inspection branches, so those popups need that overload.
	 */
	@SuppressWarnings("unused")
	private MainApp mainApp;
	
	@FXML 
	Label labelMensaje;
	
	private HojaCampoFirmaConjuntaController hojaCampoFirmaConjuntaController;
	
	@Override
	public void initialize(URL url_, ResourceBundle rb) {
		MainApp.setObjectController(this);
	}
	
	/**
	 * Owner fields are never cleared. If a second overload is called with another owner, both stay
	 * set and the one checked earlier wins on close.
	 */
	public void init(HojaCampoController hojaCampoController, String mensaje) {
		
		this.hojaCampoController = hojaCampoController;
		this.labelMensaje.setText(mensaje);
	}

	public void init(HojaCampoController hojaCampoController, String mensaje, MainApp mainApp) {
		
		this.hojaCampoController = hojaCampoController;
		this.labelMensaje.setText(mensaje);
		this.mainApp = mainApp;
	}
	
	public void init(HojaCampoFirmaConjuntaController hojaCampoFirmaConjuntaController, String mensaje) {
	
		this.hojaCampoFirmaConjuntaController = hojaCampoFirmaConjuntaController;
		this.labelMensaje.setText(mensaje);
	}

	public void init(HojaCampoFirmaConjuntaController hojaCampoFirmaConjuntaController, String mensaje, MainApp mainApp) {
			
		this.hojaCampoFirmaConjuntaController = hojaCampoFirmaConjuntaController;
		this.labelMensaje.setText(mensaje);
		this.mainApp = mainApp;
	}
	
	public void init(InspeccionSTCController inspeccionSTCController, String mensaje) {
		
		this.inspeccionSTCController = inspeccionSTCController;
		this.labelMensaje.setText(mensaje);
	}
	
	public void init(InspeccionSTCController inspeccionSTCController, String mensaje, MainApp mainApp) {
		
		this.inspeccionSTCController = inspeccionSTCController;
		this.labelMensaje.setText(mensaje);
		this.mainApp = mainApp;
	}
	
	public void cerrarMensaje(){
		if (this.hojaCampoController != null) {
			
			// When the static controlStep is 6, the signature is reloaded before the popup hides;
			// the inspection branch does the same at step 3.
			if(HojaCampoController.controlStep == 6){
				
				this.hojaCampoController.recargarFirma();
			}
			hojaCampoController.hidePopupMensajeHojaCampo();
		}
		else if (this.hojaCampoFirmaConjuntaController != null){
			// Passes false here and true in cerrarMensajeSalir, which is the only difference
			// between the two close paths for this owner.
			hojaCampoFirmaConjuntaController.hidePopupMensajeHojaCampo(false);
		}
		else if (this.inspeccionSTCController != null){
			
			if(InspeccionSTCController.controlStep == 3){
				
				this.inspeccionSTCController.recargarFirma();
			}
			inspeccionSTCController.hidePopupMensajeISTC();
		}
	}

	public void cerrarMensajeSalir(){
		if (this.hojaCampoController != null) {
			hojaCampoController.hidePopupMensajeHojaCampo();
			// Clears the shared MainApp appraisal objects and disables saving before
			// salirHojaCampo runs.
			MainApp.tasacionHC=null;
			MainApp.tasacionHC_aux=null;
			MainApp.tasacionHCConjunta=null;
			MainApp.tasacionHCConjunta_aux=null;
			this.mainApp.getRootController().deshabilitarGuardar(true);
			hojaCampoController.salirHojaCampo();
		}
		else if (this.hojaCampoFirmaConjuntaController != null){
			hojaCampoFirmaConjuntaController.hidePopupMensajeHojaCampo(true);
		}
		else if (this.inspeccionSTCController != null){
			inspeccionSTCController.hidePopupMensajeISTC();
			MainApp.inspeccionSTC=null;
			this.mainApp.getRootController().deshabilitarGuardar(true);
			inspeccionSTCController.salirISTC();
		}
	}
}
