/*
 * Row model for a JavaFX table of parcels, with every column kept as a SimpleStringProperty. It
 * carries the same fecha and hora pair that keys agenda entries elsewhere, followed by a
 * reference, a plan, and hoja, parcela and hojaCampo values. Each column is read and written
 * through a plain getter and setter with no property accessors.
 */
package agro.tasclient.agenda.model;

import javafx.beans.property.SimpleStringProperty;

public class TablaAgendaParcelas {
	
	/**
	 * Every column starts at "", so a row created without a value reads "" instead of null.
	 */
	private SimpleStringProperty fecha = new SimpleStringProperty("");
	private SimpleStringProperty hora = new SimpleStringProperty("");
	private SimpleStringProperty referencia = new SimpleStringProperty("");
	private SimpleStringProperty plan = new SimpleStringProperty("");
	private SimpleStringProperty hoja = new SimpleStringProperty("");
	private SimpleStringProperty parcela = new SimpleStringProperty("");
	private SimpleStringProperty hojaCampo = new SimpleStringProperty("");
	
	/**
	 * The seven arguments are all Strings and are taken by position, so their order must match
	 * fecha, hora, referencia, plan, hoja, parcela, hojaCampo or values land in the wrong columns.
	 */
	public TablaAgendaParcelas(String fecha,String hora,String referencia,String plan,String hoja,String parcela,String hojaCampo) {
		this.setFecha(fecha);
		this.setHora(hora);
		this.setReferencia(referencia);
		this.setPlan(plan);
		this.setHoja(hoja);
		this.setParcela(parcela);
		this.setHojaCampo(hojaCampo);
	}
	
	public String getFecha() {
		return fecha.get();
		}
	public void setFecha(String s) {
		fecha.set(s);
	}
	
	public String getHora() {
		return hora.get();
		}
	public void setHora(String s) {
		hora.set(s);
	}
	
	public String getReferencia() {
		return referencia.get();
		}
	public void setReferencia(String s) {
		referencia.set(s);
	}
	
	public String getPlan() {
		return plan.get();
		}
	public void setPlan(String s) {
		plan.set(s);
	}
	public String getHoja() {
		return hoja.get();
		}
	public void setHoja(String s) {
		hoja.set(s);
	}
	public String getParcela() {
		return parcela.get();
		}
	public void setParcela(String s) {
		parcela.set(s);
	}
	public String getHojaCampo() {
		return hojaCampo.get();
		}
	public void setHojaCampo(String s) {
		hojaCampo.set(s);
	}
}
