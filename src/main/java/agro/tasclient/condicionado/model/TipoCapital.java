/*
 * Pairs an Integer ccapm213 with a String dcapm213, the same two fields that
 * DescripcionTipoCapitalCondicionado holds.
 */
package agro.tasclient.condicionado.model;

public class TipoCapital {
	
	private Integer ccapm213;
	private String dcapm213;
	
	public Integer getCcapm213() {
		return ccapm213;
	}
	
	public void setCcapm213(Integer ccapm213) {
		this.ccapm213 = ccapm213;
	}
	
	public String getDcapm213() {
		return dcapm213;
	}
	
	public void setDcapm213(String dcapm213) {
		this.dcapm213 = dcapm213;
	}

}
