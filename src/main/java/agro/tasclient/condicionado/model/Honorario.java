/*
 * Holds two strings, codi123 and desc123, which can be filled either through the two-argument
 * constructor or through the setters.
 */
package agro.tasclient.condicionado.model;

/**
 * Bean para almacenar un honorario
 */
public class Honorario {

	/**
	 * Identificador del honorario
	 */
	private String codi123;
	
	/**
	 * Descripción del honorario
	 */
	private String desc123;
	
	
	public Honorario() {
	}

	/**
	 * Assigns codigo to codi123 and descripcion to desc123, while the no-argument constructor
	 * leaves both null.
	 */
	public Honorario(String codigo, String descripcion) {
		this.codi123 = codigo;
		this.desc123 = descripcion;
	}

	public String getCodi123() {
		return codi123;
	}
	
	public String getDesc123() {
		return desc123;
	}
	
	public void setCodi123(String codigo) {
		this.codi123 = codigo;
	}
	
	public void setDesc123(String descripcion) {
		this.desc123 = descripcion;
	}
}
