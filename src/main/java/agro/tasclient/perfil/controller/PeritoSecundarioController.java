/*
 * FXML controller with close actions for three secondary-expert popups: add or modify, delete and
 * activate. Each close method hides its own popup through PerfilController. The init overloads
 * decide which data is available: the row overload supplies rowSelected for deletion, and the
 * Perito overload supplies perito for activation.
 */
package agro.tasclient.perfil.controller;

import agro.tasclient.perfil.model.Perito;
import agro.tasclient.perfil.model.TablaPerfilesSecundarios;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;

import org.apache.log4j.Logger;

public class PeritoSecundarioController implements Initializable {

	private Logger LOGGER = Logger.getLogger(PeritoSecundarioController.class);
	private PerfilController perfilController;
	TablaPerfilesSecundarios rowSelected;
	private Perito perito;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
	}

	
	public void init(PerfilController perfilController) {
        this.perfilController = perfilController;
        
    }
	
	public void init(PerfilController perfilController, TablaPerfilesSecundarios rowSelected) {
        this.perfilController = perfilController;
        this.rowSelected = rowSelected;
    }
	
	public void init(PerfilController perfilController, Perito perito) {
		this.perfilController = perfilController;
		this.perito = perito;
	}
	
	@FXML
	public void eliminarPerito() {
		try {
            System.out.println("Eliminando perito");
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public void setPerfilController(PerfilController perfilController) {
		this.perfilController = perfilController;
	}

	/**
	 * Each close method targets a different popup, so the FXML must bind the one that matches the
	 * view it was loaded for.
	 */
	public void cerrarMensajeAnadirModificar() {
		perfilController.hidePopupPeritoSecundarioAnadirModificar();
	}

	public void cerrarMensajeEliminar() {
		perfilController.hidePopupPeritoSecundarioEliminar();
	}
	
	@FXML
	public void cerrarMensajeActivarPerito() {
		System.out.println("Cerrando el cuadro del mensaje activar perito secundario...");
		perfilController.hidePopUpPeritoSecundarioActivar();
	}

	public void aceptarBorrarPeritoSecundario() {
		System.out.println("Aceptar Borrar Perito Secundario...");
		// Deletes before hiding, so if borrar throws, the popup stays open. rowSelected is null
		// unless the row overload of init ran.
		perfilController.borrar(rowSelected);
		perfilController.hidePopupPeritoSecundarioEliminar();
	}
	
	public void confirmarActivarPerito() {
		System.out.println("Aceptar activar Perito Secundario...");
		// The popup is not hidden here; in this class only cerrarMensajeActivarPerito hides it.
		// perito is null unless the Perito overload of init ran.
		perfilController.confirmarActivarPeritoSecundario(perito);
	}

}
