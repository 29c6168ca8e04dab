package agro.tasclient.condicionado.model;

/**
 * Bean para almacenar la descripción de una línea
 */
public class DescripcionLineaCondicionado {

	/**
	 * Identificador de línea
	 */
	private Integer lin117;
	
	/**
	 * Descripción de línea
	 */
	private String des117;

	
	/**
	 * Returns null until setLin117 is called; the boxed field has no zero default.
	 */
	public Integer getLin117() {
		return lin117;
	}
	
	public String getDes117() {
		return des117;
	}

	public void setLin117(Integer lin117) {
		this.lin117 = lin117;
	}
	
	public void setDes117(String des117) {
		this.des117 = des117;
	}
}
