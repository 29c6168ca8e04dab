/*
 * Backs the confirmation popup for deleting an agenda appointment. The two-argument init stores
 * the dashboard controller and the row. aceptarEliminarCita deletes that row's records through
 * AgendaService, reloads the pending list and hides the popup. cancelarEliminarCita and
 * cerrarEliminarCita both only hide it, and the second catches and logs any exception.
 */
package agro.tasclient.agenda.controller;

import agro.tasclient.agenda.model.Agenda;
import agro.tasclient.agenda.service.AgendaService;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;

import org.apache.log4j.Logger;

public class EliminarCitaAgendaController implements Initializable {

	private Logger LOGGER = Logger.getLogger(EliminarCitaAgendaController.class);

	private DashboardController dashboardControllerInstance;

	/**
	 * Only the two-argument init sets this field, and aceptarEliminarCita needs it; otherwise the
	 * call fails and the error is only logged.
	 */
	Agenda rowSelected;

	@Override
	public void initialize(URL url, ResourceBundle rb) {
	}

	public void init(DashboardController dashboardControllerInstance) {
		this.dashboardControllerInstance = dashboardControllerInstance;
	}

	public void init(DashboardController dashboardControllerInstance, Agenda rowSelected) {
		this.dashboardControllerInstance = dashboardControllerInstance;
		this.rowSelected = rowSelected;
	}

	public void setEliminarCitaAgendaController(DashboardController dashboardControllerInstance) {
		this.dashboardControllerInstance = dashboardControllerInstance;
	}

	public void cancelarEliminarCita() {
		dashboardControllerInstance.hidePopupEliminarCitaAgenda();
	}

	public void cerrarEliminarCita() {
		try {
			dashboardControllerInstance.hidePopupEliminarCitaAgenda();
		} catch (Exception ex) {
			LOGGER.error(
					"Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			ex.printStackTrace();
		}
	}

	public void aceptarEliminarCita() {
		try {
			
			AgendaService agendaService = new AgendaService();
			
			// The detail records for the date and time are removed before the entry itself, both
			// keyed by the parsed ISO date and the time text.
			agendaService.deleteDatosAgendaDetalle(LocalDate.parse(rowSelected.getFecha()), rowSelected.getHora());
			agendaService.deleteDatosAgenda(LocalDate.parse(rowSelected.getFecha()), rowSelected.getHora());
			 
			dashboardControllerInstance.agendaVerCitasPendientes();
			dashboardControllerInstance.hidePopupEliminarCitaAgenda();
		} catch (Exception ex) {
			LOGGER.error(
					"Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			ex.printStackTrace();

		}
		
	}

	

}
