/*
 * Pairs an Integer fgcultic with a String fgdenoc, each read and written only through its own
 * getter and setter.
 */
package agro.tasclient.condicionado.model;

public class Cultivo {
	
	private Integer fgcultic;
	private String fgdenoc;
	
	public Integer getFgcultic() {
		return fgcultic;
	}
	public void setFgcultic(Integer fgcultic) {
		this.fgcultic = fgcultic;
	}
	public String getFgdenoc() {
		return fgdenoc;
	}
	public void setFgdenoc(String fgdenoc) {
		this.fgdenoc = fgdenoc;
	}

}
