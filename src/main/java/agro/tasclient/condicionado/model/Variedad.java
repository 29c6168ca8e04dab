/*
 * Pairs an Integer varvar with a String varden, and both are null until their setters run.
 */
package agro.tasclient.condicionado.model;

public class Variedad {
	
	private Integer varvar;
	private String varden;
	
	public Integer getVarvar() {
		return varvar;
	}
	
	public void setVarvar(Integer varvar) {
		this.varvar = varvar;
	}
	
	public String getVarden() {
		return varden;
	}
	
	public void setVarden(String varden) {
		this.varden = varden;
	}

}
