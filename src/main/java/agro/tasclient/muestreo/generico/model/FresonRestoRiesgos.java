/*
 * A plain mutable row holding one risk label and twelve month values, each a String reached
 * through its own getter and setter pair, with no logic between them.
 */
package agro.tasclient.muestreo.generico.model;

/**
 * Una fila del muestreo 33 (freson resto riesgos): el riesgo y los kilos perdidos de cada mes, como
 * texto.
 */
public class FresonRestoRiesgos {

	/**
	 * Every field starts as the empty string, so a new row returns "" rather than null from each
	 * getter until a setter replaces it.
	 */
	private String riesgo = "";
	/**
	 * Month values stay text, so callers must parse them; empty or non-numeric values are not
	 * rejected here.
	 */
	private String enero = "";
	private String febrero = "";
	private String marzo = "";
	private String abril = "";
	private String mayo = "";
	private String junio = "";
	private String julio = "";
	private String agosto = "";
	private String septiembre = "";
	private String octubre = "";
	private String noviembre = "";
	private String diciembre = "";

	public String getRiesgo() {
		return riesgo;
	}

	/**
	 * Setters store the argument as given, so passing null replaces the "" default and the
	 * matching getter then returns null.
	 */
	public void setRiesgo(String riesgo) {
		this.riesgo = riesgo;
	}

	public String getEnero() {
		return enero;
	}

	public void setEnero(String enero) {
		this.enero = enero;
	}

	public String getFebrero() {
		return febrero;
	}

	public void setFebrero(String febrero) {
		this.febrero = febrero;
	}

	public String getMarzo() {
		return marzo;
	}

	public void setMarzo(String marzo) {
		this.marzo = marzo;
	}

	public String getAbril() {
		return abril;
	}

	public void setAbril(String abril) {
		this.abril = abril;
	}

	public String getMayo() {
		return mayo;
	}

	public void setMayo(String mayo) {
		this.mayo = mayo;
	}

	public String getJunio() {
		return junio;
	}

	public void setJunio(String junio) {
		this.junio = junio;
	}

	public String getJulio() {
		return julio;
	}

	public void setJulio(String julio) {
		this.julio = julio;
	}

	public String getAgosto() {
		return agosto;
	}

	public void setAgosto(String agosto) {
		this.agosto = agosto;
	}

	public String getSeptiembre() {
		return septiembre;
	}

	public void setSeptiembre(String septiembre) {
		this.septiembre = septiembre;
	}

	public String getOctubre() {
		return octubre;
	}

	public void setOctubre(String octubre) {
		this.octubre = octubre;
	}

	public String getNoviembre() {
		return noviembre;
	}

	public void setNoviembre(String noviembre) {
		this.noviembre = noviembre;
	}

	public String getDiciembre() {
		return diciembre;
	}

	/**
	 * The same direct assignment holds for every month setter, including this one.
	 */
	public void setDiciembre(String diciembre) {
		this.diciembre = diciembre;
	}
}
