/*
 * Carries three int fields and three String fields, each read and written only through its own
 * getter and setter, with no other logic.
 */
package agro.tasclient.condicionado.model;

public class Ntfc205Bean {

	/**
	 * The int fields start at 0 and the String fields at an empty string, so a new bean returns no
	 * nulls until a setter is passed null.
	 */
	private int modd205 = 0;
	private int tmue205 = 0;
	private int tcal205 = 0;
	private String desc205 = "";
	private String pkge205 = "";
	private String clas205 = "";
	
	public int getModd205() {
		return modd205;
	}
	public void setModd205(int modd205) {
		this.modd205 = modd205;
	}
	public int getTmue205() {
		return tmue205;
	}
	public void setTmue205(int tmue205) {
		this.tmue205 = tmue205;
	}
	public int getTcal205() {
		return tcal205;
	}
	public void setTcal205(int tcal205) {
		this.tcal205 = tcal205;
	}
	public String getDesc205() {
		return desc205;
	}
	public void setDesc205(String desc205) {
		this.desc205 = desc205;
	}
	public String getPkge205() {
		return pkge205;
	}
	public void setPkge205(String pkge205) {
		this.pkge205 = pkge205;
	}
	public String getClas205() {
		return clas205;
	}
	public void setClas205(String clas205) {
		this.clas205 = clas205;
	}
}
