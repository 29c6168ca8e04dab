/*
 * Shows and edits the note of one agenda row. init loads the note for the row's date and time
 * through AgendaService into notaAmpliada. cerrarMensaje writes the area's text back with
 * actualizarNota, then asks the dashboard to hide the popup. Closing therefore always saves, even
 * when nothing changed.
 */
package agro.tasclient.agenda.controller;

import agro.tasclient.MainApp;
import agro.tasclient.agenda.model.Agenda;
import agro.tasclient.agenda.service.AgendaService;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TextArea;

import org.apache.log4j.Logger;

public class NotaAgendaController implements Initializable {

	private Logger LOGGER = Logger.getLogger(NotaAgendaController.class);
	private MainApp mainApp;
	private DashboardController dashboardControllerInstance;

	@FXML
	TextArea notaAmpliada;

	Agenda rowSelected;

	@Override
	public void initialize(URL url, ResourceBundle rb) {
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	public void init(DashboardController dashboardControllerInstance, Agenda rowSelected) {

		// Stored before the try, so cerrarMensaje still has the row even if loading the note
		// fails.
		this.rowSelected = rowSelected;

		try {
			this.dashboardControllerInstance = dashboardControllerInstance;

			String notaTexto = new AgendaService().cargarDatosNota(LocalDate.parse(this.rowSelected.getFecha()),
					this.rowSelected.getHora());

			notaAmpliada.setText(notaTexto);
		} catch (Exception ex) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			ex.printStackTrace();
		}
	}

	public void cerrarMensaje() {
		try {

			AgendaService agendaService = new AgendaService();
			// If the update throws, the hide call is skipped, so the popup stays open and the
			// error is only logged.
			agendaService.actualizarNota(LocalDate.parse(rowSelected.getFecha()), rowSelected.getHora(),
					notaAmpliada.getText());
			dashboardControllerInstance.hidePopupAgendaDashboardNota();
		} catch (Exception ex) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			ex.printStackTrace();
		}
	}
}
