/*
 * Mutable bean for the dashboard's last-connection snapshot. It holds counts and surfaces of
 * encargos awaiting acceptance, of accepted encargos with parcels awaiting download, and the time
 * the snapshot was taken. DashboardService fills it, and the mapper both stores it and reads it
 * back.
 */
package agro.tasclient.dashboard.model;

public class EncargosDashboard {
	
	/**
	 * Stored as text; DashboardService writes it in yyyy-MM-dd HH:mm:ss form and leaves it null in
	 * a freshly initialised instance.
	 */
	private String instante;
	private Integer	encargos_aceptar;
	private Integer	documentos_aceptar;
	/**
	 * Surfaces are running sums that DashboardService rounds to two decimals after each addition.
	 */
	private Double	superficie_aceptar;
	private Integer	documentos_descargar;
	private Double	superficie_descargar;
	/**
	 * Individual counts include only encargos with exactly one assigned perito; every boxed field
	 * stays null until it is set.
	 */
	private Integer	individuales_aceptar;
	private Integer	individuales_descargar;
	private Integer	encargos_descargar;
	
	public String getInstante() {
		return instante;
	}
	public void setInstante(String instante) {
		this.instante = instante;
	}
	public Integer getEncargos_aceptar() {
		return encargos_aceptar;
	}
	public void setEncargos_aceptar(Integer encargos_aceptar) {
		this.encargos_aceptar = encargos_aceptar;
	}
	public Integer getDocumentos_aceptar() {
		return documentos_aceptar;
	}
	public void setDocumentos_aceptar(Integer documentos_aceptar) {
		this.documentos_aceptar = documentos_aceptar;
	}
	public Double getSuperficie_aceptar() {
		return superficie_aceptar;
	}
	public void setSuperficie_aceptar(Double superficie_aceptar) {
		this.superficie_aceptar = superficie_aceptar;
	}
	public Integer getDocumentos_descargar() {
		return documentos_descargar;
	}
	public void setDocumentos_descargar(Integer documentos_descargar) {
		this.documentos_descargar = documentos_descargar;
	}
	public Double getSuperficie_descargar() {
		return superficie_descargar;
	}
	public void setSuperficie_descargar(Double superficie_descargar) {
		this.superficie_descargar = superficie_descargar;
	}
	public Integer getIndividuales_aceptar() {
		return individuales_aceptar;
	}
	public void setIndividuales_aceptar(Integer individuales_aceptar) {
		this.individuales_aceptar = individuales_aceptar;
	}
	public Integer getIndividuales_descargar() {
		return individuales_descargar;
	}
	public void setIndividuales_descargar(Integer individuales_descargar) {
		this.individuales_descargar = individuales_descargar;
	}
	public Integer getEncargos_descargar() {
		return encargos_descargar;
	}
	public void setEncargos_descargar(Integer encargos_descargar) {
		this.encargos_descargar = encargos_descargar;
	}

}
