// Stands in for the insurer's model class Muestra3232.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica;

import java.math.BigDecimal;

public class Muestra3232 {
    protected BigDecimal botritis;
    protected BigDecimal deformes;
    protected BigDecimal frutosRecolectables;
    protected BigDecimal frutosTotales;
    protected Integer muestra;
    protected BigDecimal otros;
    protected String cubierto;
    public BigDecimal getBotritis() { return botritis; } public void setBotritis(BigDecimal v) { botritis = v; }
    public BigDecimal getDeformes() { return deformes; } public void setDeformes(BigDecimal v) { deformes = v; }
    public BigDecimal getFrutosRecolectables() { return frutosRecolectables; } public void setFrutosRecolectables(BigDecimal v) { frutosRecolectables = v; }
    public BigDecimal getFrutosTotales() { return frutosTotales; } public void setFrutosTotales(BigDecimal v) { frutosTotales = v; }
    public Integer getMuestra() { return muestra; } public void setMuestra(Integer v) { muestra = v; }
    public BigDecimal getOtros() { return otros; } public void setOtros(BigDecimal v) { otros = v; }
    public String getCubierto() { return cubierto; } public void setCubierto(String v) { cubierto = v; }
}
