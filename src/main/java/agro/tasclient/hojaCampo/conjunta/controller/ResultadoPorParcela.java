/*
 * Holds one plot's values within a field sheet, all stored as strings. Only getKilosPerdidos
 * computes anything: on each call it rebuilds its value from PRE and PRF and stores the result
 * back in kilosPerdidos.
 */
package agro.tasclient.hojaCampo.conjunta.controller;

import agro.tasclient.utils.Calculos;

/**
 * Contiene la información de los valores de cada parcela cada hoja de campo
 */
public class ResultadoPorParcela {		
	String riesgos,PRF, PRE,danios,hojaCampo,capacidadProductiva,capacidadProductivaAuxiliar,limites,kilosPerdidos;
	
	/**
	 * Every field starts as an empty string, so the getters do not return null unless a setter
	 * stores null. It also means Calculos.entero always gets a string, even before PRE or PRF are
	 * set.
	 */
	public ResultadoPorParcela(){
		riesgos = "";
		PRF = "";
		PRE = "";
		danios = "";
		hojaCampo = "";
		capacidadProductiva = "";
		capacidadProductivaAuxiliar = "";
		limites = "";
		kilosPerdidos = "";		
	}
	
	public String getDanios() {
		return danios;
	}
	public void setDanios(String danios) {
		this.danios = danios;
	}
	public String getPRE() {
		return PRE;
	}
	public void setPRE(String pRE) {
		PRE = pRE;
	}
	public String getPRF() {
		return PRF;
	}
	public void setPRF(String pRF) {
		PRF = pRF;
	}
	public String getRiesgos() {
		return riesgos;
	}
	public void setRiesgos(String riesgos) {
		this.riesgos = riesgos;
	}
	public String getHojaCampo() {
		return hojaCampo;
	}
	public void setHojaCampo(String hojaCampo) {
		this.hojaCampo = hojaCampo;
	}
	public String getCapacidadProductivaAuxiliar() {
		return capacidadProductivaAuxiliar;
	}
	public void setCapacidadProductivaAuxiliar(String capacidadProductivaAuxiliar) {
		this.capacidadProductivaAuxiliar = capacidadProductivaAuxiliar;
	}
	public String getCapacidadProductiva() {
		return capacidadProductiva;
	}
	public void setCapacidadProductiva(String capacidadProductiva) {
		this.capacidadProductiva = capacidadProductiva;
	}
	public String getLimites() {
		return limites;
	}
	public void setLimites(String limites) {
		this.limites = limites;
	}
	public String getKilosPerdidos() {		
		// realiza el calculo
		kilosPerdidos = Calculos.enteroAString(Calculos.calcular(Calculos.entero(PRE) - Calculos.entero(PRF)));
		return kilosPerdidos;
	}
	/**
	 * A value stored here lasts only until the next getKilosPerdidos call, which replaces it.
	 */
	public void setKilosPerdidos(String kilosPerdidos) {
		this.kilosPerdidos = kilosPerdidos;
	}
}
