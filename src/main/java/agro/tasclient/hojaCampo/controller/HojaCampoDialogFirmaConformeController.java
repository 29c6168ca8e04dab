/*
 * Dialog for typing non-conformity observations at signing time, shared by three parent screens:
 * the individual signature, the joint signature and the STC inspection. The init overload that is
 * called stores one parent reference, and the overloads that take a text argument also prefill the
 * text area, so they need FXML injection to be complete. Close and accept test the references in
 * the same order, individual, then joint, then inspection, and act only on the first non-null one.
 * Accepting merges the typed text into the parent's observations field, saves both texts in the
 * signature of MainApp.tasacionHC (or of MainApp.inspeccionSTC for the inspection) and hides the
 * popup.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.inspeccionSTC.controller.InspeccionSTCFirmaController;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TextArea;

import org.apache.commons.lang3.StringUtils;

public class HojaCampoDialogFirmaConformeController implements Initializable {

	private MainApp mainApp;

	private HojaCampoFirmaController hojaCampoFirmaController;
	private HojaCampoFirmaConjuntaController hojaCampoFirmaConjuntaController;
	private InspeccionSTCFirmaController inspeccionSTCFirmaController;

	@FXML
	private TextArea observacionesNoConforme;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}

	/**
	 * Each overload sets only its own parent reference and clears none left by an earlier call, so
	 * close and accept still favour whichever parent is checked first.
	 */
	public void init(HojaCampoFirmaController hojaCampoFirmaController) {
		this.hojaCampoFirmaController = hojaCampoFirmaController;
	}
	
	public void init(HojaCampoFirmaConjuntaController hojaCampoFirmaConjuntaController) {
		this.hojaCampoFirmaConjuntaController = hojaCampoFirmaConjuntaController;
	}
		
	public void init(HojaCampoFirmaConjuntaController hojaCampoFirmaConjuntaController, String observaciones) {
		this.hojaCampoFirmaConjuntaController = hojaCampoFirmaConjuntaController;
		observacionesNoConforme.setText(observaciones);
	}
	
	public void init(HojaCampoFirmaController hojaCampoFirmaController, String observaciones) {
		this.hojaCampoFirmaController = hojaCampoFirmaController;
		observacionesNoConforme.setText(observaciones);
	}
	
	public void init(InspeccionSTCFirmaController inspeccionSTCFirmaController) {
		this.inspeccionSTCFirmaController = inspeccionSTCFirmaController;
	}

	public void init(InspeccionSTCFirmaController inspeccionSTCFirmaController, String observaciones) {
		this.inspeccionSTCFirmaController = inspeccionSTCFirmaController;
		observacionesNoConforme.setText(observaciones);
	}

	@FXML
	public void cerrarPopUpFirma() {
		// Cancelling throws away the typed text and writes nothing to the signature model.
		observacionesNoConforme.setText(null);
		if (hojaCampoFirmaController != null) {
			hojaCampoFirmaController.hidePopUpFirma();			
		} else if (hojaCampoFirmaConjuntaController != null) { 
			hojaCampoFirmaConjuntaController.hidePopUpFirma();
		} else if (inspeccionSTCFirmaController != null) {
			inspeccionSTCFirmaController.hidePopUpFirma();
		}
	}
	
	@FXML
	public void aceptarPopUpFirma() {
		// The model's previous non-conformity text is read for the match before the assignment
		// further down overwrites it with the new text; in the reverse order the search would look
		// for the new text instead.
		if (hojaCampoFirmaController != null) {
			// If the observations field already contains the saved non-conformity text, that text
			// is replaced in place, so editing again does not append a second copy. Example: field
			// "A. X", saved "X", new "Y" gives "A. Y". Only the last occurrence is replaced.
			// Otherwise the new text is appended.
			if (StringUtils.isNotBlank(hojaCampoFirmaController.getFirmaObservaciones().getText()) && 
				StringUtils.isNotBlank(MainApp.tasacionHC.getFirma().getObservacionesNoconforme()) && 
				hojaCampoFirmaController.getFirmaObservaciones().getText().contains(MainApp.tasacionHC.getFirma().getObservacionesNoconforme())) {
				hojaCampoFirmaController.getFirmaObservaciones().setText(replaceLast(hojaCampoFirmaController.getFirmaObservaciones().getText(), MainApp.tasacionHC.getFirma().getObservacionesNoconforme(), observacionesNoConforme.getText()));
			} else {
				hojaCampoFirmaController.getFirmaObservaciones().setText(hojaCampoFirmaController.getFirmaObservaciones().getText() + observacionesNoConforme.getText());				
			}
			// The saved non-conformity text is what the next acceptance searches for, and the full
			// observations are stored as the field's text with a trailing newline added.
			MainApp.tasacionHC.getFirma().setObservacionesNoconforme(observacionesNoConforme.getText());
			MainApp.tasacionHC.getFirma().setObservaciones(hojaCampoFirmaController.getFirmaObservaciones().getText() + "\n");			
			hojaCampoFirmaController.hidePopUpFirma();			
		} else if (hojaCampoFirmaConjuntaController != null) {
			if (StringUtils.isNotBlank(hojaCampoFirmaConjuntaController.getFirmaObservaciones().getText()) && 
				StringUtils.isNotBlank(MainApp.tasacionHC.getFirma().getObservacionesNoconforme()) && 
				hojaCampoFirmaConjuntaController.getFirmaObservaciones().getText().contains(MainApp.tasacionHC.getFirma().getObservacionesNoconforme())) {
				hojaCampoFirmaConjuntaController.getFirmaObservaciones().setText(replaceLast(hojaCampoFirmaConjuntaController.getFirmaObservaciones().getText(), MainApp.tasacionHC.getFirma().getObservacionesNoconforme(), observacionesNoConforme.getText()));
			} else {
				hojaCampoFirmaConjuntaController.getFirmaObservaciones().setText(hojaCampoFirmaConjuntaController.getFirmaObservaciones().getText() + observacionesNoConforme.getText());								
			}
			MainApp.tasacionHC.getFirma().setObservacionesNoconforme(observacionesNoConforme.getText());
			// Only the joint branch also hands the new text to its parent controller.
			hojaCampoFirmaConjuntaController.setObservacionesNoConforme(observacionesNoConforme.getText());
			MainApp.tasacionHC.getFirma().setObservaciones(hojaCampoFirmaConjuntaController.getFirmaObservaciones().getText() + "\n");
			hojaCampoFirmaConjuntaController.hidePopUpFirma();
		} else if (inspeccionSTCFirmaController != null) {
			// Same merge as the branches above, but the previous text is read from, and the
			// results stored in, the inspection's signature rather than the field sheet's.
			if (StringUtils.isNotBlank(inspeccionSTCFirmaController.getFirmaObservaciones().getText()) && 
				StringUtils.isNotBlank(MainApp.inspeccionSTC.getFirma().getObservacionesNoconforme()) && 
				inspeccionSTCFirmaController.getFirmaObservaciones().getText().contains(MainApp.inspeccionSTC.getFirma().getObservacionesNoconforme())) {
				inspeccionSTCFirmaController.getFirmaObservaciones().setText(replaceLast(inspeccionSTCFirmaController.getFirmaObservaciones().getText(), MainApp.inspeccionSTC.getFirma().getObservacionesNoconforme(), observacionesNoConforme.getText()));
			} else {
				inspeccionSTCFirmaController.getFirmaObservaciones().setText(inspeccionSTCFirmaController.getFirmaObservaciones().getText() + observacionesNoConforme.getText());								
			}
			MainApp.inspeccionSTC.getFirma().setObservacionesNoconforme(observacionesNoConforme.getText());
			MainApp.inspeccionSTC.getFirma().setObservaciones(inspeccionSTCFirmaController.getFirmaObservaciones().getText() + "\n");			
			inspeccionSTCFirmaController.hidePopUpFirma();
		}
	}

	/**
	 * Keeps everything around the last match of target. Example: for text "ab-ab" and target "ab",
	 * lastIndexOf gives 3, so "ab-" + replacement + "" is returned. Every caller reaches it only
	 * after contains() has confirmed a match, so the index is never -1.
	 */
	private static String replaceLast(String text, String target, String replacement) {
		int index = text.lastIndexOf(target);
		return text.substring(0, index) + replacement + text.substring(index + target.length());
	}

	public MainApp getMainApp() {
		return mainApp;
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	public HojaCampoFirmaController getHojaCampoFirmaController() {
		return hojaCampoFirmaController;
	}

	public void setHojaCampoFirmaController(HojaCampoFirmaController hojaCampoFirmaController) {
		this.hojaCampoFirmaController = hojaCampoFirmaController;
	}

	public HojaCampoFirmaConjuntaController getHojaCampoFirmaConjuntaController() {
		return hojaCampoFirmaConjuntaController;
	}

	public void setHojaCampoFirmaConjuntaController(HojaCampoFirmaConjuntaController hojaCampoFirmaConjuntaController) {
		this.hojaCampoFirmaConjuntaController = hojaCampoFirmaConjuntaController;
	}

}
