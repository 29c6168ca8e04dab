package agro.tasclient.muestreo.vina.definitiva.model;

/**
 * Plain holder whose seven values are all kept as text, with no parsing or validation here.
 */
public class Vina77 {

	private String muestreo;
	private String frutosTotales;
	private String frutosRecolectables;
	private String frutosDeformes;
	private String frutosBotritis;
	private String frutosOtros;
	private String cubierto;

	/**
	 * Every field starts as an empty string rather than null. The getters return null only after a
	 * setter has been passed null.
	 */
	public Vina77() {
		muestreo = new String();
		frutosTotales = new String();
		frutosRecolectables = new String();
		frutosDeformes = new String();
		frutosBotritis = new String();
		frutosOtros = new String();
		cubierto = new String();
	}

	/**
	 * @return the muestreo
	 */
	public String getMuestreo() {
		return muestreo;
	}

	/**
	 * @param muestreo the muestreo to set
	 */
	public void setMuestreo(String muestreo) {
		this.muestreo = muestreo;
	}

	/**
	 * @return the frutosTotales
	 */
	public String getFrutosTotales() {
		return frutosTotales;
	}

	/**
	 * @param frutosTotales the frutosTotales to set
	 */
	public void setFrutosTotales(String frutosTotales) {
		this.frutosTotales = frutosTotales;
	}

	/**
	 * @return the frutosRecolectables
	 */
	public String getFrutosRecolectables() {
		return frutosRecolectables;
	}

	/**
	 * @param frutosRecolectables the frutosRecolectables to set
	 */
	public void setFrutosRecolectables(String frutosRecolectables) {
		this.frutosRecolectables = frutosRecolectables;
	}

	/**
	 * @return the frutosDeformes
	 */
	public String getFrutosDeformes() {
		return frutosDeformes;
	}

	/**
	 * @param frutosDeformes the frutosDeformes to set
	 */
	public void setFrutosDeformes(String frutosDeformes) {
		this.frutosDeformes = frutosDeformes;
	}

	/**
	 * @return the frutosBotritis
	 */
	public String getFrutosBotritis() {
		return frutosBotritis;
	}

	/**
	 * @param frutosBotritis the frutosBotritis to set
	 */
	public void setFrutosBotritis(String frutosBotritis) {
		this.frutosBotritis = frutosBotritis;
	}

	/**
	 * @return the frutosOtros
	 */
	public String getFrutosOtros() {
		return frutosOtros;
	}

	/**
	 * @param frutosOtros the frutosOtros to set
	 */
	public void setFrutosOtros(String frutosOtros) {
		this.frutosOtros = frutosOtros;
	}

	/**
	 * @return the cubierto
	 */
	public String getCubierto() {
		return cubierto;
	}

	/**
	 * @param cubierto the cubierto to set
	 */
	public void setCubierto(String cubierto) {
		this.cubierto = cubierto;
	}

}
