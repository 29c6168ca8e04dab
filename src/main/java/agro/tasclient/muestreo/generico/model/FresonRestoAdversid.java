/*
 * Mutable holder for seven text fields, each with a plain getter and setter. Every value, the
 * fruit counts included, is stored as a String, and nothing is parsed, validated or derived here,
 * so callers must convert and check the numbers themselves.
 */
package agro.tasclient.muestreo.generico.model;

public class FresonRestoAdversid {

	private String muestreo;
    private String frutosTotales;
    private String frutosRecolectables;
    private String frutosDeformes;
    private String frutosBotritis;
    private String frutosOtros;
    private String cubierto;
	
    /**
     * Every field starts as an empty string rather than null, so each getter returns a non-null
     * value until a setter stores null; callers can therefore test for emptiness without a null
     * guard on a fresh instance.
     */
    public FresonRestoAdversid() {
    	this.muestreo = new String();                 
        this.frutosTotales = new String(); 
        this.frutosRecolectables = new String(); 
        this.frutosDeformes = new String(); 
        this.frutosBotritis = new String(); 
        this.frutosOtros = new String(); 
        this.cubierto = new String(); 
	}
	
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
