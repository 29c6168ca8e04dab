/*
 * Loads the modify-appointment dialog from its FXML on the JavaFX thread, passes an appointment at
 * 09:35 to the controller's init, and reads back the hour and minute spinners.
 */
package agro.tasclient.agenda.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.agenda.model.Agenda;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Spinner;

import org.junit.jupiter.api.Test;

/** Modifying an appointment: the dialog opens on the appointment's own hour. */
class CitaAgendaControllerTest {

	@Test
	void abreConLaHoraDeLaCita() throws Exception {
		Agenda cita = new Agenda();
		cita.setFecha("2030-01-15");
		cita.setHora("09:35");
		String hora = FxTest.enFx(() -> {
			FXMLLoader loader = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/agenda/view/dialog/AgendaDialog_ModificarCita.fxml"));
			Parent vista = loader.load();
			((CitaAgendaController) loader.getController()).init(null, cita);
			return ((Spinner<?>) vista.lookup("#horaCita")).getValue() + ":" + ((Spinner<?>) vista.lookup("#minutoCita")).getValue();
		});
		// The expected 9 rather than 09 shows the hour spinner holds the hour as a number, not the
		// appointment's text.
		assertEquals("9:35", hora);
	}
}
