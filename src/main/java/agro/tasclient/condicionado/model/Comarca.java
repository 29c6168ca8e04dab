/*
 * Holds an Integer fgcomarc and a String fgdenoc as a plain bean; both stay null until their
 * setters run.
 */
package agro.tasclient.condicionado.model;

public class Comarca {
	
	private Integer fgcomarc;
	private String fgdenoc;
	
	public Integer getFgcomarc() {
		return fgcomarc;
	}
	
	public void setFgcomarc(Integer fgcomarc) {
		this.fgcomarc = fgcomarc;
	}
	
	public String getFgdenoc() {
		return fgdenoc;
	}

	public void setFgdenoc(String fgdenoc) {
		this.fgdenoc = fgdenoc;
	}

}
