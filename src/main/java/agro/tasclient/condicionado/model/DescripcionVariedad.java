package agro.tasclient.condicionado.model;

/**
 * Bean para almacenar la descripción de una variedad
 */
public class DescripcionVariedad {

	/**
	 * Descripción de la variedad
	 */
	private String desv79;

	
	/**
	 * Returns null until setDesv79 is called; no default value is assigned.
	 */
	public String getDesv79() {
		return desv79;
	}

	public void setDesv79(String desv79) {
		this.desv79 = desv79;
	}
}
