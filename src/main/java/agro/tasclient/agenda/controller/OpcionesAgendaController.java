/*
 * Backs a popup of options for one selected agenda entry. Callers must call init with the
 * dashboard controller and the selected Agenda before any handler runs, because the handlers
 * dereference both without null checks. The edit and delete handlers hide this popup, set the
 * entry's opciones to "1", and then ask the dashboard to open the matching popup with that same
 * Agenda object. Any exception in a handler is logged with the class and method name and its stack
 * trace printed; it is not rethrown.
 */
package agro.tasclient.agenda.controller;

import agro.tasclient.MainApp;
import agro.tasclient.agenda.model.Agenda;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;

import org.apache.log4j.Logger;

public class OpcionesAgendaController implements Initializable {
	private Logger LOGGER = Logger.getLogger(OpcionesAgendaController.class);
	
	// Reference to the main application.
	private MainApp mainApp;
	private DashboardController dashboardControllerInstance;
	/**
	 * The caller's own Agenda instance, not a copy, so setOpciones here changes the object the
	 * dashboard holds.
	 */
	private Agenda rowSelected;
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
	}	
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	/**
	 * Must run before any handler; setMainApp alone leaves both fields null and every handler
	 * would then throw, be caught and only be logged.
	 */
	public void init(DashboardController dashboardControllerInstance,Agenda selectedCita){
		this.dashboardControllerInstance = dashboardControllerInstance;//hay que crear un set para esto tb
		rowSelected = selectedCita;
	}
	
	/**
	 * Unlike agendaDialogOpcionesCerrar, this only hides the popup and leaves the entry's opciones
	 * value unchanged.
	 */
	public void cerrarMensaje()
	{
		try {
			dashboardControllerInstance.hidePopupOpcionesAgenda(); //o ponerlo con el cerrar ventana
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	/***********************************
	 * Editar opciones Cita de la agenda
	 ***********************************/
	@FXML
	public void agendaModificar() {
		try {
			dashboardControllerInstance.hidePopupOpcionesAgenda();
			// Set before the hand-off so the modify popup receives the entry already carrying "1".
			rowSelected.setOpciones("1");
			dashboardControllerInstance.showPopupModificarCitaAgenda(rowSelected);
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	/***********************************
	 * Eliminar Cita de la agenda
	 ***********************************/
	@FXML
	public void agendaEliminar() {
		try {
			dashboardControllerInstance.hidePopupOpcionesAgenda();
			rowSelected.setOpciones("1");
			dashboardControllerInstance.showPopupEliminarCitaAgenda(rowSelected);
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	/***********************************
	 *Cerrar opciones
	 ***********************************/
	@FXML
	public void agendaDialogOpcionesCerrar() {
		try {
			// The flag is written before hiding, so it is set even when hidePopupOpcionesAgenda
			// throws.
			rowSelected.setOpciones("1");
			dashboardControllerInstance.hidePopupOpcionesAgenda();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
}
