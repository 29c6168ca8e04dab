/*
 * Holds one detail row of a joint appraisal as a plain bean. TasacionConjuntaDetalleConverter
 * fills it from a TasacionHCConjunta, and TasacionConjuntaMapper.crearTasacionConjuntaDetalle
 * writes it under the parameter name tasacionConjuntaDetalle. Its property names, underscores
 * included, come from the getters and setters, and the mapped SQL reads them by those names. Every
 * field is a wrapper type or a String, so any field the converter leaves unset is null.
 */
package agro.tasclient.hojaCampo.conjunta.model;

public class TasacionConjuntaDetalle {
	
	/**
	 * plan, referencia_poliza, nif_asegurado and numero_TC are the same four values that the
	 * mapper's delete and XML query methods take.
	 */
	private Integer plan;
	private String referencia_poliza;
	private String nif_asegurado;
	private Integer numero_TC;
	private Integer tipo_tasacion;
	private Integer provincia;
	private Integer comarca;
	private Integer termino;
	private String modulo;
	private String nombreAsegurado;
	private Integer t_capital;
	private Integer linea;
	private String telefonos_contacto;
	private String c_riesgo;
	private String des_riesgos;
	/**
	 * Occurrence dates and risk codes are held as text, so no date parsing or code lookup happens
	 * in this class.
	 */
	private String fec_ocurrencias;
	private Integer cultivo;
	/**
	 * The only decimal field; both quantities below are whole numbers.
	 */
	private Double superficie_parcela;
	private Integer cantidad_principal;
	private Integer cantidad_complemen;
	

	/**
	 * Each accessor only stores or returns its field, with no check, default or conversion.
	 */
	public Integer getProvincia() {
		return provincia;
	}
	public void setProvincia(Integer provincia) {
		this.provincia = provincia;
	}
	public Integer getComarca() {
		return comarca;
	}
	public void setComarca(Integer comarca) {
		this.comarca = comarca;
	}
	public Integer getTermino() {
		return termino;
	}
	public void setTermino(Integer termino) {
		this.termino = termino;
	}
	public Integer getPlan() {
		return plan;
	}
	public void setPlan(Integer plan) {
		this.plan = plan;
	}
	public String getReferencia_poliza() {
		return referencia_poliza;
	}
	public void setReferencia_poliza(String referencia_poliza) {
		this.referencia_poliza = referencia_poliza;
	}
	public String getNif_asegurado() {
		return nif_asegurado;
	}
	public void setNif_asegurado(String nif_asegurado) {
		this.nif_asegurado = nif_asegurado;
	}
	public Integer getNumero_TC() {
		return numero_TC;
	}
	public void setNumero_TC(Integer numero_TC) {
		this.numero_TC = numero_TC;
	}
	public Integer getTipo_tasacion() {
		return tipo_tasacion;
	}
	public void setTipo_tasacion(Integer tipo_tasacion) {
		this.tipo_tasacion = tipo_tasacion;
	}
	public Integer getT_capital() {
		return t_capital;
	}
	public void setT_capital(Integer t_capital) {
		this.t_capital = t_capital;
	}
	public Integer getLinea() {
		return linea;
	}
	public void setLinea(Integer linea) {
		this.linea = linea;
	}
	public String getTelefonos_contacto() {
		return telefonos_contacto;
	}
	public void setTelefonos_contacto(String telefonos_contacto) {
		this.telefonos_contacto = telefonos_contacto;
	}
	public String getC_riesgo() {
		return c_riesgo;
	}
	public void setC_riesgo(String c_riesgo) {
		this.c_riesgo = c_riesgo;
	}
	public String getDes_riesgos() {
		return des_riesgos;
	}
	public void setDes_riesgos(String des_riesgos) {
		this.des_riesgos = des_riesgos;
	}
	public String getFec_ocurrencias() {
		return fec_ocurrencias;
	}
	public void setFec_ocurrencias(String fec_ocurrencias) {
		this.fec_ocurrencias = fec_ocurrencias;
	}
	public Integer getCultivo() {
		return cultivo;
	}
	public void setCultivo(Integer cultivo) {
		this.cultivo = cultivo;
	}
	public Double getSuperficie_parcela() {
		return superficie_parcela;
	}
	public void setSuperficie_parcela(Double superficie_parcela) {
		this.superficie_parcela = superficie_parcela;
	}
	public Integer getCantidad_principal() {
		return cantidad_principal;
	}
	public void setCantidad_principal(Integer cantidad_principal) {
		this.cantidad_principal = cantidad_principal;
	}
	public Integer getCantidad_complemen() {
		return cantidad_complemen;
	}
	public void setCantidad_complemen(Integer cantidad_complemen) {
		this.cantidad_complemen = cantidad_complemen;
	}
	public String getModulo() {
		return modulo;
	}
	public void setModulo(String modulo) {
		this.modulo = modulo;
	}
	public String getNombreAsegurado() {
		return nombreAsegurado;
	}
	public void setNombreAsegurado(String nombreAsegurado) {
		this.nombreAsegurado = nombreAsegurado;
	}
}
