/*
 * Row model for a JavaFX table of insured parties, wrapping a reference, a name and a phone in
 * SimpleStringProperty fields. The constructor stores its arguments through the setters, so the
 * values end up in those properties. Only plain get and set methods are exposed, with no property
 * accessors for binding.
 */
package agro.tasclient.agenda.model;

import javafx.beans.property.SimpleStringProperty;

public class TablaAgendaAsegurados  {
	
	/**
	 * Each property starts at "", so getters return "" until a value is set, although a null
	 * constructor argument still replaces it.
	 */
	private SimpleStringProperty referencia = new SimpleStringProperty("");
	private SimpleStringProperty aseguradoNombre = new SimpleStringProperty("");
	private SimpleStringProperty aseguradoTfo = new SimpleStringProperty("");
	
	/********************************* AGENDA asegurados ************************************/
	public TablaAgendaAsegurados(String referencia,String aseguradoNombre,String aseguradoTfo) {
		this.setReferencia(referencia);
		this.setAseguradoNombre(aseguradoNombre);
		this.setAseguradoTfo(aseguradoTfo);
	}
	public String getAseguradoNombre() {
		return aseguradoNombre.get();
	}
	public void setAseguradoNombre(String s) {
		aseguradoNombre.set(s);
	}
	
	public String getAseguradoTfo() {
		return aseguradoTfo.get();
	}
	public void setAseguradoTfo(String s) {
		aseguradoTfo.set(s);
	}	
  
	public String getReferencia()
	{
		return referencia.get();
	}
	public void setReferencia(String s)
	{
		referencia.set(s);
	}
	
}
