// Stand-in for the maker's summary ticket library (agro.stwa.ticket): one line of a summary ticket.
package agro.stwa.ticket.model;

public class ResumenImpresionDetalleDataBean {

	private String hojaCampo;
	private String parcela;
	private String riesgo;

	public String getHojaCampo() {
		return hojaCampo;
	}

	public void setHojaCampo(String hojaCampo) {
		this.hojaCampo = hojaCampo;
	}

	public String getParcela() {
		return parcela;
	}

	public void setParcela(String parcela) {
		this.parcela = parcela;
	}

	public String getRiesgo() {
		return riesgo;
	}

	public void setRiesgo(String riesgo) {
		this.riesgo = riesgo;
	}
}
