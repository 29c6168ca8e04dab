package agro.tasclient.condicionado.model;

/**
 * Bean para almacenar la descripción de un tipo de capital
 */
public class DescripcionTipoCapitalCondicionado {

	/**
	 * Identificador del tipo de capital
	 */
	private Integer ccapm213;
	
	/**
	 * Descripción del tipo de capital
	 */
	private String dcapm213;

	
	/**
	 * Both getters return null until set; being boxed, an unset identifier is not zero.
	 */
	public Integer getCcapm213() {
		return ccapm213;
	}
	
	public String getDcapm213() {
		return dcapm213;
	}

	public void setCcapm213(Integer ccapm213) {
		this.ccapm213 = ccapm213;
	}
	
	public void setDcapm213(String dcapm213) {
		this.dcapm213 = dcapm213;
	}
}
