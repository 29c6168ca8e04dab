/*
 * Plain mutable holder of nine String properties, each exposed through a matching getter and
 * setter, with no conversion, validation or logic linking the values.
 */
package agro.tasclient.muestreo.cereal.model;

public class TablaMuestreo20 {
	/**
	 * Every field starts as an empty, non-null string, so unset properties read back as empty
	 * text; setters store any value they are given, null included.
	 */
	private String numRiesgo = new String();
	private String codRiesgo = new String();
	private String descRiesgo = new String();
	/**
	 * This field and SupAfec start with a capital letter, so their setters can assign them without
	 * "this." because the lower-case parameter is a different name.
	 */
	private String ProdAfec = new String();
	private String kgPerdidos = new String();
	private String porDanio = new String();
	private String SupAfec = new String();
	private String kgN_Amp = new String();
	private String sistemaCalculo = new String();

	public String getNumRiesgo() {
		return numRiesgo;
	}
	public void setNumRiesgo(String numRiesgo) {
		this.numRiesgo = numRiesgo;
	}
	public String getCodRiesgo() {
		return codRiesgo;
	}
	public void setCodRiesgo(String codRiesgo) {
		this.codRiesgo = codRiesgo;
	}
	public String getDescRiesgo() {
		return descRiesgo;
	}
	public void setDescRiesgo(String descRiesgo) {
		this.descRiesgo = descRiesgo;
	}
	public String getProdAfec() {
		return ProdAfec;
	}
	public void setProdAfec(String prodAfec) {
		ProdAfec = prodAfec;
	}
	public String getKgPerdidos() {
		return kgPerdidos;
	}
	public void setKgPerdidos(String kgPerdidos) {
		this.kgPerdidos = kgPerdidos;
	}
	public String getPorDanio() {
		return porDanio;
	}
	public void setPorDanio(String porDanio) {
		this.porDanio = porDanio;
	}
	public String getSupAfec() {
		return SupAfec;
	}
	public void setSupAfec(String supAfec) {
		SupAfec = supAfec;
	}
	public String getKgN_Amp() {
		return kgN_Amp;
	}
	public void setKgN_Amp(String kgN_Amp) {
		this.kgN_Amp = kgN_Amp;
	}
	public String getSistemaCalculo() {
		return sistemaCalculo;
	}
	public void setSistemaCalculo(String sistemaCalculo) {
		this.sistemaCalculo = sistemaCalculo;
	}

}
