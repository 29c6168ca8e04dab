/*
 * Plain bean carrying one envío row between EnviosMapper and EnviosService; the service reads its
 * fields for debug logging and uses tipo and idEnvio to choose and key updates.
 */
package agro.tasclient.envios.model;

import java.util.Date;

public class Envios {

	/**
	 * Part of the lookup key; EnviosService formats it as yyyy-MM-dd HH:mm:ss.SSS, so the id
	 * string passed to updates keeps millisecond precision.
	 */
	private Date idEnvio;
	/**
	 * Compared against "TASACION" and "ISTC" in EnviosService.modificarEnvio to pick the update,
	 * and must be non-null there.
	 */
	private String tipo;
	private Integer plan;
	private String referencia;
	private Integer hojaCampo;
	private String estado;
	
	public Envios() {}

	public Envios(Date idEnvio, String tipo, Integer plan, String referencia, Integer hojaCampo, String estado) {
		super();
		this.idEnvio = idEnvio;
		this.tipo = tipo;
		this.plan = plan;
		this.referencia = referencia;
		this.hojaCampo = hojaCampo;
		this.estado = estado;
	}

	public Date getIdEnvio() {
		return idEnvio;
	}

	public void setIdEnvio(Date idEnvio) {
		this.idEnvio = idEnvio;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Integer getPlan() {
		return plan;
	}

	public void setPlan(Integer plan) {
		this.plan = plan;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public Integer getHojaCampo() {
		return hojaCampo;
	}

	public void setHojaCampo(Integer hojaCampo) {
		this.hojaCampo = hojaCampo;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	@Override
	public String toString() {
		return "Envios [idEnvio=" + idEnvio + ", tipo=" + tipo + ", plan=" + plan + ", referencia=" + referencia
				+ ", hojaCampo=" + hojaCampo + ", estado=" + estado + "]";
	}
	
}
