/*
 * Pairs an Integer fgtmunm with a String fgdenom, and both stay null until set.
 */
package agro.tasclient.condicionado.model;

public class Termino {

	private Integer fgtmunm;
	private String fgdenom;
	
	public Integer getFgtmunm() {
		return fgtmunm;
	}
	
	public void setFgtmunm(Integer fgtmunm) {
		this.fgtmunm = fgtmunm;
	}
	
	public String getFgdenom() {
		return fgdenom;
	}
	
	public void setFgdenom(String fgdenom) {
		this.fgdenom = fgdenom;
	}
	
}
