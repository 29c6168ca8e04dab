/*
 * Controller for the confirm-delete popup of an import zip. `init` stores the parent
 * `ImportacionAppController`, and both button handlers act through it. Confirming asks the parent
 * to delete the zip named by the first row of its detail list, using the parent's service.
 * Cancelling asks the parent to hide the popup.
 */
package agro.tasclient.importacionApp.controller;

import agro.tasclient.importacionApp.service.ImportacionAppService;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.layout.AnchorPane;

import org.apache.log4j.Logger;

public class EliminarZipController implements Initializable {
	private Logger LOGGER = Logger.getLogger(EliminarZipController.class);
	@FXML
	public AnchorPane eliminarZipPanel;

	private ImportacionAppController importacionAppInstance;

	ImportacionAppService importacionService = new ImportacionAppService();

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {

	}

	/**
	 * Must run before either handler; both dereference the stored controller.
	 */
	public void init(ImportacionAppController importacionAppInstance, String plan) {
		this.importacionAppInstance = importacionAppInstance;
	}

	@FXML
	public void eliminarZip(){
		try {
			// The zip name comes from the first detail row. An empty list throws, is caught and
			// logged, and nothing is deleted.
			importacionAppInstance.eliminarZip(importacionAppInstance.importacionService, importacionAppInstance.oListVerDetalle.get(0).getNombreZip());
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	@FXML
	public void cancelarEliminarZip(){
		try {
			// Only hides the popup through the parent; nothing is deleted.
			importacionAppInstance.hidePopupEliminarZip();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
}
