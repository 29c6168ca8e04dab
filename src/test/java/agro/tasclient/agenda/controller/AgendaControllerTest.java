/*
 * Loads the agenda view from its FXML on the JavaFX thread with two appointments, sorts the table
 * first by its date column and then by its parcel count column, and checks which appointment comes
 * first after each sort.
 */
package agro.tasclient.agenda.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.agenda.model.Agenda;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.Test;

/** Agenda list: the date and parcel count columns sort by date and by number. */
class AgendaControllerTest {

	@Test
	void ordenaPorFechaYPorNumeroDeParcelas() throws Exception {
		String orden = FxTest.enFx(() -> {
			MainApp.cargaDatosAgenda = false;
			// The static list is filled before the view is loaded; the first appointment has the
			// later date but the larger count, 10 against 9, so each sort must move the other
			// appointment to the top.
			MainApp.oListAgendaCitas = FXCollections.observableArrayList(cita("2030-02-03", 10), cita("2030-01-15", 9));
			Parent vista = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/agenda/view/Agenda.fxml")).load();
			@SuppressWarnings("unchecked")
			TableView<Agenda> tabla = (TableView<Agenda>) vista.lookup("#tablaAgenda");
			TableColumn<Agenda, ?> fecha = tabla.getColumns().get(0);
			TableColumn<Agenda, ?> numero = tabla.getColumns().get(5);
			// Column 0 is the date and column 5 the parcel count; replacing the sort order makes
			// the table reorder its items at once.
			tabla.getSortOrder().setAll(List.of(fecha));
			String porFecha = tabla.getItems().get(0).getFecha();
			tabla.getSortOrder().setAll(List.of(numero));
			return porFecha + " " + tabla.getItems().get(0).getNumero();
		});
		// A text sort would put 10 before 9, as "1" comes before "9", so a 9 here shows the count
		// is compared as a number.
		assertEquals("2030-01-15 9", orden);
	}

	private static Agenda cita(String fecha, int numero) {
		Agenda cita = new Agenda();
		cita.setFecha(fecha);
		cita.setHora("09:00");
		cita.setTipo_documento(1);
		cita.setNumero(numero);
		return cita;
	}
}
