/*
 * Plain holder for one validation rule row as Validador loads it. It holds the package and class
 * that implement the check, its error code, the documents it applies to, a legend, the error type,
 * whether it generates observations, and the error description. Every field is a string. The
 * no-argument constructor leaves them all null, while loaded rows may carry empty strings.
 */
package agro.tasclient.hojaCampo.validaciones;

public class ValidacionBean {
	
	private String paquete;
	private String clase;
	private String codigoError;
	private String docAplicar;
	private String leyenda;
	private String tipoError;
	private String genObservaciones;
	private String descriptivoError;
	
	public ValidacionBean() {
		super();
	}
	
	public String getPaquete() {
		return paquete;
	}
	public void setPaquete(String paquete) {
		this.paquete = paquete;
	}
	public String getClase() {
		return clase;
	}
	public void setClase(String clase) {
		this.clase = clase;
	}
	public String getCodigoError() {
		return codigoError;
	}
	public void setCodigoError(String codigoError) {
		this.codigoError = codigoError;
	}
	public String getDocAplicar() {
		return docAplicar;
	}
	public void setDocAplicar(String docAplicar) {
		this.docAplicar = docAplicar;
	}
	public String getLeyenda() {
		return leyenda;
	}
	public void setLeyenda(String leyenda) {
		this.leyenda = leyenda;
	}
	public String getTipoError() {
		return tipoError;
	}
	public void setTipoError(String tipoError) {
		this.tipoError = tipoError;
	}
	public String getGenObservaciones() {
		return genObservaciones;
	}

	public void setGenObservaciones(String genObservaciones) {
		this.genObservaciones = genObservaciones;
	}

	public String getDescriptivoError() {
		return descriptivoError;
	}

	public void setDescriptivoError(String descriptivoError) {
		this.descriptivoError = descriptivoError;
	}

	/**
	 * Arguments follow the order of the row's '#' fields 0 to 7. Swapping two of them still
	 * compiles but silently mixes the fields.
	 */
	public ValidacionBean(String paquete, String clase, String codigoError, String docAplicar, String leyenda,
			String tipoError, String genObservaciones, String descriptivoError) {
		super();
		this.paquete = paquete;
		this.clase = clase;
		this.codigoError = codigoError;
		this.docAplicar = docAplicar;
		this.leyenda = leyenda;
		this.tipoError = tipoError;
		this.genObservaciones = genObservaciones;
		this.descriptivoError = descriptivoError;
	}
	
	
	
	
}
