/*
 * MyBatis mapper for the agenda tables, where each @Param name is the placeholder the mapped SQL
 * reads. Entries are addressed by a date plus a time string, and a detail set holding plan and
 * number values hangs off the same pair. Deletes and updates come in main and detail pairs taking
 * the same keys, so both sides can be kept in step.
 */
package agro.tasclient.agenda.dao;

import agro.tasclient.agenda.model.Agenda;
import agro.tasclient.agenda.model.ResumenDia;

import java.time.LocalDate;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgendaMapper {
	/**
	 * Uses the same date and time key as deleteDatosAgendaDetalle, so a full removal takes both
	 * calls.
	 */
	void deleteDatosAgenda(@Param("fecha")LocalDate fecha,@Param("hora") String hora);
	void deleteDatosAgendaDetalle(@Param("fecha")LocalDate fecha,@Param("hora")String hora);
	void insertDatosAgenda(@Param("fecha") LocalDate fecha,@Param("hora") String hora,@Param("tipologia") int tipologia,@Param("nota") String nota);
	/**
	 * The Ant values locate the existing entry and the Nue values give its new date and time, with
	 * the note written in the same call.
	 */
	void updateDatosAgenda(@Param("fechaAnt")LocalDate fechaAnt,@Param("horaAnt") String horaAnt,@Param("fechaNue")LocalDate fechaNue,@Param("horaNue") String horaNue,@Param("nota") String nota);
	void actualizarNota(@Param("fecha")LocalDate fechaNue,@Param("hora") String horaNue,@Param("nota") String nota);
	/**
	 * Takes the same old and new key pair as updateDatosAgenda, so detail rows can follow a moved
	 * entry.
	 */
	void updateDatosAgendaDetalle(@Param("fechaAnt")LocalDate fechaAnt,@Param("horaAnt")String horaAnt,@Param("fechaNue")LocalDate fechaNue,@Param("horaNue")String horaNue);

	int contarDatosAgenda();
	List<Agenda> cargarDatosAgenda();
	/**
	 * Returns only a count; cargarDatosAgendaEntre fetches the rows for the same inicio and fin
	 * bounds.
	 */
	int contarDatosAgendaEntre(@Param("inicio")LocalDate inicio,@Param("fin")LocalDate fin); /** Consulta de cuantos registros ha leido*/
	List<Agenda> cargarDatosAgendaEntre(@Param("inicio") LocalDate inicio,@Param("fin")LocalDate fin);
	List<String> cargarDatosAsegurados(@Param("fecha")LocalDate fecha,@Param("hora")String hora);// Cargar los datos de los asegurados
	String cargarDatosNota(@Param("fecha")LocalDate fecha,@Param("hora")String hora);// Cargar la nota de la cita

	/**
	 * tipologia is an int here, matching the int tipo_documento on Agenda.
	 */
	void insertDatosAgendaDetalle(@Param("fecha")LocalDate fecha,@Param("hora")String hora,@Param("tipologia")int tipologia,@Param("plan")String plan,@Param("numero")String numero);
	List<ResumenDia> getDetalleResumen();
}
