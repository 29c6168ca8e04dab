/*
 * Bean for one row returned by AgendaMapper.getDetalleResumen, holding a date, a parcel number and
 * a size value, all as Strings. No field has a default, so any unset value stays null.
 */
package agro.tasclient.agenda.model;

public class ResumenDia {
	private String fecha;
	private String numParcela;
	private String tamHec;
		
	public String getNumParcela() {
		return numParcela;
	}

	public String getTamHec() {
		return tamHec;
	}

	public String getFecha() {
		return fecha;
	}

	public void setNumParcela(String numParcela) {
		this.numParcela = numParcela;
	}

	public void setTamHec(String tamHec) {
		this.tamHec = tamHec;
	}

	public void setFecha(String fecha)
	{
		this.fecha = fecha;
	}
	
}
