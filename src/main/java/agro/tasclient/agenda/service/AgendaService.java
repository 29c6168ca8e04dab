/*
 * Exposes agenda reads and writes by passing each call to an AgendaMapper obtained from
 * DAOFactory.INSTANCE. Reads call the mapper directly with no transaction. Every write calls its
 * mapper methods between TransactionManager.INSTANCE begin and commit.
 */
package agro.tasclient.agenda.service;

import agro.tasclient.agenda.dao.AgendaMapper;
import agro.tasclient.agenda.model.Agenda;
import agro.tasclient.agenda.model.ResumenDia;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;

import java.time.LocalDate;
import java.util.List;

public class AgendaService {
	
	public AgendaService(){
		super();		
	}
		
	/**
	 * A mapper is requested from the factory on every call rather than held in a field, so each
	 * operation goes through DAOFactory at the moment it runs.
	 */
	private AgendaMapper getDao(){
		return DAOFactory.INSTANCE.createDAO(AgendaMapper.class);
	}

	public int contarDatosAgenda() {
		return getDao().contarDatosAgenda();
	}
	
	public List<Agenda> cargarDatosAgenda() {
		return getDao().cargarDatosAgenda();
	}
	
	public int contarDatosAgendaEntre(LocalDate fechaInicio, LocalDate fechaFin) {
		int count = getDao().contarDatosAgendaEntre(fechaInicio, fechaFin);
		// Both branches return the mapper's count, so the result is that count unchanged, zero
		// included.
		if(count == 0)
			return 0;
		else
			return count;
	}

	public List<Agenda> cargarDatosAgendaEntre(LocalDate fechaInicio, LocalDate fechaFin) {
    	List<Agenda> datosAgenda = getDao().cargarDatosAgendaEntre(fechaInicio, fechaFin);
    	// Returns exactly what the mapper returned, so a null from the mapper reaches the caller
    	// as null, not as an empty list.
    	if(datosAgenda == null){
    		return null;
    	}else{
    		return datosAgenda;
    	}
	}

	public List<String> cargarDatosAsegurados(LocalDate fecha, String asegurado) {
		List<String> datosAsegurado = getDao().cargarDatosAsegurados(fecha, asegurado);
		if(datosAsegurado == null){
			return null;
		}else{
			return datosAsegurado;
		}
	}
	
	public String cargarDatosNota(LocalDate fecha, String asegurado) {
		String datosNota = getDao().cargarDatosNota(fecha, asegurado);
		if(datosNota == null)
			return null;
		else
			return datosNota;
	}
	
	public void deleteDatosAgenda(LocalDate fecha, String asegurado){
		// If the mapper throws, the exception propagates before commit is reached.
		TransactionManager.INSTANCE.begin();
		getDao().deleteDatosAgenda(fecha, asegurado);
		TransactionManager.INSTANCE.commit();
	}
	
	public void deleteDatosAgendaDetalle(LocalDate fecha, String nombre){
		TransactionManager.INSTANCE.begin();
		getDao().deleteDatosAgendaDetalle(fecha, nombre);
		TransactionManager.INSTANCE.commit();	
	}
	
	public void updateDatosAgenda(LocalDate fechaGuardada, String aseguradoGuardado, LocalDate fecha, String asegurado, String nota){
		// The agenda row and its detail rows are both moved from the saved date and insured name
		// to the new ones between one begin and commit, so the two updates are committed together.
		TransactionManager.INSTANCE.begin();
		getDao().updateDatosAgenda(fechaGuardada, aseguradoGuardado, fecha, asegurado, nota);
		getDao().updateDatosAgendaDetalle(fechaGuardada, aseguradoGuardado, fecha, asegurado);
		TransactionManager.INSTANCE.commit();
	}
	
	public void insertDatosAgenda(LocalDate fecha, String asegurado, int avisar, String nota){
		TransactionManager.INSTANCE.begin();
		getDao().insertDatosAgenda(fecha, asegurado, avisar, nota);
		TransactionManager.INSTANCE.commit();
	}
	
	public void insertDatosAgendaDetalle(LocalDate fecha, String titulo, int realizado, String comentario, String asegurado){
		TransactionManager.INSTANCE.begin();
		getDao().insertDatosAgendaDetalle(fecha, titulo, realizado, comentario, asegurado);
		TransactionManager.INSTANCE.commit();
	}
	
	public void actualizarNota(LocalDate fecha, String asegurado, String notaAnterior){
		TransactionManager.INSTANCE.begin();
		getDao().actualizarNota(fecha, asegurado, notaAnterior);
		TransactionManager.INSTANCE.commit();
	}

	public List<ResumenDia> getDetalleResumen() {
		return getDao().getDetalleResumen();
	}
}
