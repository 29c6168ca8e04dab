/*
 * Plain holder that pairs a numeric identifier with a path string; it is built empty or with both
 * values, and read or changed through its getters and setters.
 */
package agro.tasclient.configuracion.model;

/**
 * Clase que contiene el objeto CONFIGURACION (ruta por identificador).
 *
 */
public class Configuracion {

	private Integer id;
	private String ruta;

	public Configuracion() {
		super();
	}

	public Configuracion(Integer id, String ruta) {
		super();
		this.id = id;
		this.ruta = ruta;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getRuta() {
		return ruta;
	}

	public void setRuta(String ruta) {
		this.ruta = ruta;
	}
}
