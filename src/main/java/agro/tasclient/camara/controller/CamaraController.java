package agro.tasclient.camara.controller;

import agro.tasclient.MainApp;

/**
 * Controlador de la vista Cámara (MainApp.showCamara). La vista no tiene funcionalidad propia.
 */
public class CamaraController {

	private MainApp mainApp;

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
}
