/*
 * Row model that pairs a date string with a selection flag. The flag lives in a
 * SimpleBooleanProperty, so anything bound through seleccionarProperty sees changes made by
 * setSeleccionar.
 */
package agro.tasclient.hojaCampo.model;

import javafx.beans.property.SimpleBooleanProperty;

public class RiesgosFechas {

	private SimpleBooleanProperty seleccionar;
	private String fecha;
	
	public RiesgosFechas(boolean seleccionar, String fecha){
		this.seleccionar = new SimpleBooleanProperty();
		this.setSeleccionar(seleccionar);
		this.setFecha(fecha);
	}

	public final SimpleBooleanProperty seleccionarProperty(){
		return this.seleccionar;
	}

	public final boolean isSeleccionar(){
		return this.seleccionarProperty().get();
	}

	public final void setSeleccionar(final boolean value) {
		this.seleccionarProperty().set(value);
	}
	
	public String getFecha() {
		return fecha;
	}
	
	public void setFecha(String fecha){
		this.fecha = fecha;
	}
}
