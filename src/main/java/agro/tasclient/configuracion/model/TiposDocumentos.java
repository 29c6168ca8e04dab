/*
 * Mutable bean holding one TIPOS_DOCUMENTOS row. The mapper fills it on reads and takes it as
 * input on create and update. It also serves as the filter object for the filtered listing. Every
 * field is a wrapper type or String, so any of them can be null.
 */
package agro.tasclient.configuracion.model;

/**
 * Clase que contiene el objeto TIPOS_DOCUMENTOS 
 *
 */
public class TiposDocumentos {
	
	/**
	 * Key that the mapper uses for lookup and delete.
	 */
	private Integer tipoDocumento;
	private String descriptivo;
	private Integer ano;
	private Integer ultimoNumero;
	/**
	 * Kept as a String rather than a boolean, so the stored value is passed through unchanged.
	 */
	private String necesitaNumeracion;
	private Integer codigoAgrupacion;

	/**
	 * Leaves every field null, for example when building a filter object that sets only some
	 * criteria.
	 */
	public TiposDocumentos() {
		super();
	}

	/**
	 * Arguments are assigned in declaration order, so the two Integer and String parameters that
	 * sit side by side can be swapped without a compile error.
	 */
	public TiposDocumentos(Integer tipoDocumento, String descriptivo, Integer ano, Integer ultimoNumero,
			String necesitaNumeracion, Integer codigoAgrupacion) {
		super();
		this.tipoDocumento = tipoDocumento;
		this.descriptivo = descriptivo;
		this.ano = ano;
		this.ultimoNumero = ultimoNumero;
		this.necesitaNumeracion = necesitaNumeracion;
		this.codigoAgrupacion = codigoAgrupacion;
	}


	public Integer getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(Integer tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getDescriptivo() {
		return descriptivo;
	}

	public void setDescriptivo(String descriptivo) {
		this.descriptivo = descriptivo;
	}

	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	public Integer getUltimoNumero() {
		return ultimoNumero;
	}

	public void setUltimoNumero(Integer ultimoNumero) {
		this.ultimoNumero = ultimoNumero;
	}

	public String getNecesitaNumeracion() {
		return necesitaNumeracion;
	}

	public void setNecesitaNumeracion(String necesitaNumeracion) {
		this.necesitaNumeracion = necesitaNumeracion;
	}

	public Integer getCodigoAgrupacion() {
		return codigoAgrupacion;
	}

	public void setCodigoAgrupacion(Integer codigoAgrupacion) {
		this.codigoAgrupacion = codigoAgrupacion;
	}
}
