/*
 * Runs the agenda service against its real storage. It inserts an appointment with two parcels
 * fifteen days ahead, moves it to the next day at another hour with a new note, and checks the
 * range counts, the loaded appointment and the day summary. After each test, detail and header
 * rows for both days and both hours are deleted, so a failed run leaves nothing behind.
 */
package agro.tasclient.agenda.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.agenda.model.Agenda;
import agro.tasclient.agenda.model.ResumenDia;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Agenda: an appointment moved with its parcels, seen in the date range and in the
 * 22-day summary.
 */
class AgendaServiceTest {

	private final AgendaService agenda = new AgendaService();
	private final LocalDate dia = LocalDate.now().plusDays(15);

	@AfterEach
	void borrar() {
		for (LocalDate fecha : List.of(dia, dia.plusDays(1))) {
			for (String hora : List.of("08:00", "09:15")) {
				agenda.deleteDatosAgendaDetalle(fecha, hora);
				agenda.deleteDatosAgenda(fecha, hora);
			}
		}
	}

	@Test
	void citaMovidaConSusParcelas() {
		agenda.insertDatosAgenda(dia, "08:00", 1, "Primera visita");
		agenda.insertDatosAgendaDetalle(dia, "08:00", 1, "2099", "7001");
		agenda.insertDatosAgendaDetalle(dia, "08:00", 1, "2099", "7002");

		agenda.updateDatosAgenda(dia, "08:00", dia.plusDays(1), "09:15", "Cambiada");

		// These counts are of parcels, not appointments: the old day keeps none and the new day
		// has both 7001 and 7002, so the move carried the details along.
		assertEquals(0, agenda.contarDatosAgendaEntre(dia, dia));
		assertEquals(2, agenda.contarDatosAgendaEntre(dia.plusDays(1), dia.plusDays(1)));
		Agenda cita = agenda.cargarDatosAgendaEntre(dia.plusDays(1), dia.plusDays(1)).get(0);
		assertEquals("09:15", cita.getHora());
		assertEquals("Cambiada", cita.getNota());
		assertEquals(2, cita.getNumero());
		ResumenDia resumen = agenda.getDetalleResumen().stream().filter(r -> r.getFecha().equals(dia.plusDays(1).toString()))
				.findFirst().get();
		// The summary gives the parcel count as text.
		assertEquals("2", resumen.getNumParcela());
	}
}
