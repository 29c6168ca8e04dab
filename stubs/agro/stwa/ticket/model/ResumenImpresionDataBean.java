// Stand-in for the maker's summary ticket library (agro.stwa.ticket): the data of one summary ticket.
package agro.stwa.ticket.model;

import java.util.ArrayList;
import java.util.List;

public class ResumenImpresionDataBean {

	private int numero;
	private String aseguradoNif;
	private String aseguradoNombre;
	private String fechaHora;
	private String lineaDes;
	private Integer lineaId;
	private byte[] logotipo;
	private String modeloDes;
	private Integer modeloId;
	private Integer peritoId;
	private String pie;
	private Integer plan;
	private String referenciaSeguro;
	private String tipoCapitalDes;
	private Integer tipoCapitalId;
	private List<ResumenImpresionDetalleDataBean> detalle;

	/** Líneas del resumen: una por riesgo de cada hoja de campo. */
	public List<ResumenImpresionDetalleDataBean> getDetalle() {
		if (detalle == null) {
			detalle = new ArrayList<ResumenImpresionDetalleDataBean>();
		}
		return detalle;
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	public String getAseguradoNif() {
		return aseguradoNif;
	}

	public void setAseguradoNif(String aseguradoNif) {
		this.aseguradoNif = aseguradoNif;
	}

	public String getAseguradoNombre() {
		return aseguradoNombre;
	}

	public void setAseguradoNombre(String aseguradoNombre) {
		this.aseguradoNombre = aseguradoNombre;
	}

	public String getFechaHora() {
		return fechaHora;
	}

	public void setFechaHora(String fechaHora) {
		this.fechaHora = fechaHora;
	}

	public String getLineaDes() {
		return lineaDes;
	}

	public void setLineaDes(String lineaDes) {
		this.lineaDes = lineaDes;
	}

	public Integer getLineaId() {
		return lineaId;
	}

	public void setLineaId(Integer lineaId) {
		this.lineaId = lineaId;
	}

	public byte[] getLogotipo() {
		return logotipo;
	}

	public void setLogotipo(byte[] logotipo) {
		this.logotipo = logotipo;
	}

	public String getModeloDes() {
		return modeloDes;
	}

	public void setModeloDes(String modeloDes) {
		this.modeloDes = modeloDes;
	}

	public Integer getModeloId() {
		return modeloId;
	}

	public void setModeloId(Integer modeloId) {
		this.modeloId = modeloId;
	}

	public Integer getPeritoId() {
		return peritoId;
	}

	public void setPeritoId(Integer peritoId) {
		this.peritoId = peritoId;
	}

	public String getPie() {
		return pie;
	}

	public void setPie(String pie) {
		this.pie = pie;
	}

	public Integer getPlan() {
		return plan;
	}

	public void setPlan(Integer plan) {
		this.plan = plan;
	}

	public String getReferenciaSeguro() {
		return referenciaSeguro;
	}

	public void setReferenciaSeguro(String referenciaSeguro) {
		this.referenciaSeguro = referenciaSeguro;
	}

	public String getTipoCapitalDes() {
		return tipoCapitalDes;
	}

	public void setTipoCapitalDes(String tipoCapitalDes) {
		this.tipoCapitalDes = tipoCapitalDes;
	}

	public Integer getTipoCapitalId() {
		return tipoCapitalId;
	}

	public void setTipoCapitalId(Integer tipoCapitalId) {
		this.tipoCapitalId = tipoCapitalId;
	}
}
