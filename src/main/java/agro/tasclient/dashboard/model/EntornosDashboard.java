/*
 * Plain bean of document counts for the dashboard, grouped as totals, individual figures and
 * shared figures for new, open and pending documents, plus one percentage per state. It only holds
 * values: nothing here computes or checks them, and each boxed field stays null until a caller
 * sets it.
 */
package agro.tasclient.dashboard.model;

public class EntornosDashboard {
	
	/**
	 * Totals are stored separately from the split fields below, and nothing keeps a total equal to
	 * its individual plus shared parts, so a caller that changes one side must also update the
	 * other.
	 */
	private Integer	documentosNuevosTotal;
	private Integer	documentosAbiertosTotal;
	private Integer	documentosPendientesTotal;
	
	/**
	 * The individual and shared groups list open before new, while the totals list new before
	 * open, so match fields by name rather than by position.
	 */
	private Integer	documentosAbiertosIndividuales;
	private Integer	documentosNuevosIndividuales;	
	private Integer documentosPendientesIndividuales;
	
	/**
	 * Shared counterparts of the individual figures above, covering the same three states.
	 */
	private Integer	documentosAbiertosCompartidos;
	private Integer	documentosNuevosCompartidos;
	private Integer	documentosPendientesCompartidos;
	
	/**
	 * Percentages are Double while counts are Integer. No range or scale is enforced, so whether
	 * they hold fractions or values out of 100 depends on whoever sets them, and a null comes back
	 * unchanged through the getters.
	 */
	private Double	porcentajeNuevos;
	private Double	porcentajeAbiertos;
	private Double	porcentajePendientes;
	
	public Integer getDocumentosNuevosTotal() {
		return documentosNuevosTotal;
	}
	public void setDocumentosNuevosTotal(Integer documentosNuevosTotal) {
		this.documentosNuevosTotal = documentosNuevosTotal;
	}
	public Integer getDocumentosAbiertosTotal() {
		return documentosAbiertosTotal;
	}
	public void setDocumentosAbiertosTotal(Integer documentosAbiertosTotal) {
		this.documentosAbiertosTotal = documentosAbiertosTotal;
	}
	public Integer getDocumentosPendientesTotal() {
		return documentosPendientesTotal;
	}
	public void setDocumentosPendientesTotal(Integer documentosPendientesTotal) {
		this.documentosPendientesTotal = documentosPendientesTotal;
	}
	public Integer getDocumentosAbiertosIndividuales() {
		return documentosAbiertosIndividuales;
	}
	public void setDocumentosAbiertosIndividuales(Integer documentosAbiertosIndividuales) {
		this.documentosAbiertosIndividuales = documentosAbiertosIndividuales;
	}
	public Integer getDocumentosNuevosIndividuales() {
		return documentosNuevosIndividuales;
	}
	public void setDocumentosNuevosIndividuales(Integer documentosNuevosIndividuales) {
		this.documentosNuevosIndividuales = documentosNuevosIndividuales;
	}
	public Integer getDocumentosPendientesIndividuales() {
		return documentosPendientesIndividuales;
	}
	public void setDocumentosPendientesIndividuales(Integer documentosPendientesIndividuales) {
		this.documentosPendientesIndividuales = documentosPendientesIndividuales;
	}
	public Integer getDocumentosAbiertosCompartidos() {
		return documentosAbiertosCompartidos;
	}
	public void setDocumentosAbiertosCompartidos(Integer documentosAbiertosCompartidos) {
		this.documentosAbiertosCompartidos = documentosAbiertosCompartidos;
	}
	public Integer getDocumentosNuevosCompartidos() {
		return documentosNuevosCompartidos;
	}
	public void setDocumentosNuevosCompartidos(Integer documentosNuevosCompartidos) {
		this.documentosNuevosCompartidos = documentosNuevosCompartidos;
	}
	public Integer getDocumentosPendientesCompartidos() {
		return documentosPendientesCompartidos;
	}
	public void setDocumentosPendientesCompartidos(Integer documentosPendientesCompartidos) {
		this.documentosPendientesCompartidos = documentosPendientesCompartidos;
	}
	public Double getPorcentajeNuevos() {
		return porcentajeNuevos;
	}
	public void setPorcentajeNuevos(Double porcentajeNuevos) {
		this.porcentajeNuevos = porcentajeNuevos;
	}
	public Double getPorcentajeAbiertos() {
		return porcentajeAbiertos;
	}
	public void setPorcentajeAbiertos(Double porcentajeAbiertos) {
		this.porcentajeAbiertos = porcentajeAbiertos;
	}
	public Double getPorcentajePendientes() {
		return porcentajePendientes;
	}
	public void setPorcentajePendientes(Double porcentajePendientes) {
		this.porcentajePendientes = porcentajePendientes;
	}
	
}
