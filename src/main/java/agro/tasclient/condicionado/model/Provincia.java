/*
 * Pairs an Integer copr02 with a String codi123, and the setter for copr02 is named setCodpr02
 * rather than setCopr02.
 */
package agro.tasclient.condicionado.model;

public class Provincia {
	
	private Integer copr02;
	private String codi123;
	
	public Integer getCopr02() {
		return copr02;
	}
	
	public void setCodpr02(Integer copr02) {
		this.copr02 = copr02;
	}
	
	public String getCodi123() {
		return codi123;
	}
	
	public void setCodi123(String codi123) {
		this.codi123 = codi123;
	}
}
