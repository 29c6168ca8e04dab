/*
 * Describes one entry by an XML tag name, a length kept as a String, and an Integer idNaturaleza,
 * set either all at once through the constructor or one by one through the setters.
 */
package agro.tasclient.condicionado.model;

public class TasacionHCPropiedades {
	private String etiquetaXML;
	private String longitud;
	private Integer idNaturaleza;

	public TasacionHCPropiedades () {}
	
	public TasacionHCPropiedades (String etiquetaXML, String longitud, Integer idNaturaleza) {
		this.etiquetaXML = etiquetaXML;
		this.longitud = longitud;
		this.idNaturaleza = idNaturaleza;
	}
	
	/**
	 * etiquetaXML is read and written through getNombre and setNombre, so property-based access
	 * sees it under the name nombre.
	 */
	public String getNombre() {
		return etiquetaXML;
	}
	public String getLongitud() {
		return longitud;
	}
	public void setNombre(String etiquetaXML) {
		this.etiquetaXML = etiquetaXML;
	}
	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}

	public Integer getIdNaturaleza() {
		return idNaturaleza;
	}

	public void setIdNaturaleza(Integer idNaturaleza) {
		this.idNaturaleza = idNaturaleza;
	}
}
