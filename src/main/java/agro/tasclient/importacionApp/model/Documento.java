/*
 * Holds one document row keyed by nombreZip, plan, referencia, hojaCampo, hojaCampoTC, hoja and
 * parcela, returned in lists by ImportacionAppMapper.listadoTodosDocumentos.
 */
package agro.tasclient.importacionApp.model;

public class Documento {

	private String nombreZip;
	private String referencia;
	private int hojaCampoTC;
	private int hoja;
	private int parcela;
	private int hojaCampo;
	private int plan;

	/**
	 * Leaves the int fields at 0 and the strings null until setters fill them in.
	 */
	public Documento() {
	}
	;

	/**
	 * Arguments come in a different order from the field declarations, with hoja, parcela and
	 * hojaCampo before referencia. Positional callers must follow this signature, not the field
	 * list.
	 */
	public Documento(String nombreZip,int hoja, int parcela, int hojaCampo, String referencia,int hojaCampoTC, int plan) {
		this.nombreZip = nombreZip;
		this.hoja = hoja;
		this.parcela = parcela;
		this.hojaCampo = hojaCampo;
		this.referencia = referencia;
		this.hojaCampoTC = hojaCampoTC;
		this.plan = plan;
	}

	public int getHoja() {
		return hoja;
	}

	public int getParcela() {
		return parcela;
	}

	public int getHojaCampo() {
		return hojaCampo;
	}

	public String getNombreZip() {
		return nombreZip;
	}
	public String getReferencia() {
		return referencia;
	}

	public int getHojaCampoTC() {
		return hojaCampoTC;
	}

	public int getPlan() {
		return plan;
	}

	public void setHoja(int hoja) {
		this.hoja = hoja;
	}

	public void setParcela(int parcela) {
		this.parcela = parcela;
	}

	public void setHojaCampo(int hojaCampo) {
		this.hojaCampo = hojaCampo;
	}

	public void setNombreZip(String nombreZip) {
		this.nombreZip = nombreZip;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public void setHojaCampoTC(int hojaCampoTC) {
		this.hojaCampoTC = hojaCampoTC;
	}

	public void setPlan(int plan) {
		this.plan = plan;
	}
	
	
}
