/*
 * Holds one row of the appraisal dictionary returned by cargarDatosDiccionarioTasaciones, filled
 * by MyBatis through its setters.
 */
package agro.tasclient.entorno.model;

public class DiccionarioTasaciones {

	/**
	 * All fields are boxed types, so a null column stays null instead of becoming zero.
	 */
	private Integer identificador;
	private String nombre;
	private Integer idNaturaleza;	
	private Integer longitud;
	private Integer numDecimales;
	private String etiquetaXML;
	private String nombreCorto;
	private String fichero;

	/**
	 * MyBatis uses this no-argument constructor to create the object before setting the mapped
	 * properties.
	 */
	public DiccionarioTasaciones() {
	}

	/**
	 * Takes the fields in the same order as the columns in the mapper's result mapping and stores
	 * each value as given, nulls included.
	 */
	public DiccionarioTasaciones(Integer identificador, 
								 String nombre, 
								 Integer idNaturaleza, 
								 Integer longitud,
								 Integer numDecimales, 
								 String etiquetaXML, 
								 String nombreCorto, 
								 String fichero) {
		this.identificador = identificador;
		this.nombre = nombre;
		this.idNaturaleza = idNaturaleza;
		this.longitud = longitud;
		this.numDecimales = numDecimales;
		this.etiquetaXML = etiquetaXML;
		this.nombreCorto = nombreCorto;
		this.fichero = fichero;
	}


	public Integer getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Integer identificador) {
		this.identificador = identificador;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Integer getIdNaturaleza() {
		return idNaturaleza;
	}

	public void setIdNaturaleza(Integer idNaturaleza) {
		this.idNaturaleza = idNaturaleza;
	}

	public Integer getLongitud() {
		return longitud;
	}

	public void setLongitud(Integer longitud) {
		this.longitud = longitud;
	}

	public Integer getNumDecimales() {
		return numDecimales;
	}

	public void setNumDecimales(Integer numDecimales) {
		this.numDecimales = numDecimales;
	}

	public String getEtiquetaXML() {
		return etiquetaXML;
	}

	public void setEtiquetaXML(String etiquetaXML) {
		this.etiquetaXML = etiquetaXML;
	}

	public String getNombreCorto() {
		return nombreCorto;
	}

	public void setNombreCorto(String nombreCorto) {
		this.nombreCorto = nombreCorto;
	}

	public String getFichero() {
		return fichero;
	}

	public void setFichero(String fichero) {
		this.fichero = fichero;
	}

}
