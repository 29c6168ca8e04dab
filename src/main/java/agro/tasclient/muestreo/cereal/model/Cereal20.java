/*
 * Plain mutable holder of seven String properties, each read and written only through its own
 * getter and setter, with no parsing, validation or logic linking one field to another.
 */
package agro.tasclient.muestreo.cereal.model;

public class Cereal20 {
	/**
	 * Every field starts as an empty, non-null string, so a new instance returns empty text rather
	 * than null until a setter runs; setters store whatever they receive, null included.
	 */
	private String muestreo = new String();
	private String frutosTotales = new String();
	private String frutosRecolectables = new String();
	private String frutosDeformes = new String();
	private String frutosBotritis = new String();
	private String frutosOtros = new String();
	private String cubierto = new String();

	public String getMuestreo() {
		return muestreo;
	}
	public void setMuestreo(String muestreo) {
		this.muestreo = muestreo;
	}
	public String getFrutosTotales() {
		return frutosTotales;
	}
	public void setFrutosTotales(String frutosTotales) {
		this.frutosTotales = frutosTotales;
	}
	public String getFrutosRecolectables() {
		return frutosRecolectables;
	}
	public void setFrutosRecolectables(String frutosRecolectables) {
		this.frutosRecolectables = frutosRecolectables;
	}
	public String getFrutosDeformes() {
		return frutosDeformes;
	}
	public void setFrutosDeformes(String frutosDeformes) {
		this.frutosDeformes = frutosDeformes;
	}
	public String getFrutosBotritis() {
		return frutosBotritis;
	}
	public void setFrutosBotritis(String frutosBotritis) {
		this.frutosBotritis = frutosBotritis;
	}
	public String getFrutosOtros() {
		return frutosOtros;
	}
	public void setFrutosOtros(String frutosOtros) {
		this.frutosOtros = frutosOtros;
	}
	public String getCubierto() {
		return cubierto;
	}
	public void setCubierto(String cubierto) {
		this.cubierto = cubierto;
	}

}
