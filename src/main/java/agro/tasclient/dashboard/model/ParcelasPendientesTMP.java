/*
 * Four-part parcel key of plan, policy reference, insured NIF and hoja campo. DashboardService
 * writes one per downloaded parcel, then reads the keys back to mark each matching tasación detail
 * for revisar tasado.
 */
package agro.tasclient.dashboard.model;

public class ParcelasPendientesTMP {
	private Integer plan;
	private String referencia_poliza;
	private String nif_asegurado;
	private Integer hoja_campo;
	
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
	public Integer getHoja_campo() {
		return hoja_campo;
	}
	public void setHoja_campo(Integer hoja_campo) {
		this.hoja_campo = hoja_campo;
	}
}
