/*
 * Holds two strings, fgsubtm and fgdenom, both null until their setters are called.
 */
package agro.tasclient.condicionado.model;

public class Subtermino {
	
	private String fgsubtm;
	private String fgdenom;
	
	public String getFgsubtm() {
		return fgsubtm;
	}
	
	public void setFgsubtm(String fgsubtm) {
		this.fgsubtm = fgsubtm;
	}
	
	public String getFgdenom() {
		return fgdenom;
	}
	
	public void setFgdenom(String fgdenom) {
		this.fgdenom = fgdenom;
	}

}
