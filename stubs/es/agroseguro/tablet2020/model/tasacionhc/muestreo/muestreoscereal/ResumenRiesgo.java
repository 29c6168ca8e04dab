// Stands in for the insurer's model class ResumenRiesgo.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.math.BigDecimal;

public class ResumenRiesgo {
    protected BigDecimal danio;
    protected Integer kilosNoAmparados;
    protected Integer kilosPerdidos;
    protected Integer numeroOrdenRiesgo;
    protected Integer pre;
    protected Integer prf;
    protected Integer produccionAfectada;
    protected String riesgo;
    protected String sistemaCalculo;
    protected BigDecimal superficie;
    public BigDecimal getDanio() { return danio; } public void setDanio(BigDecimal v) { danio = v; }
    public Integer getKilosNoAmparados() { return kilosNoAmparados; } public void setKilosNoAmparados(Integer v) { kilosNoAmparados = v; }
    public Integer getKilosPerdidos() { return kilosPerdidos; } public void setKilosPerdidos(Integer v) { kilosPerdidos = v; }
    public Integer getNumeroOrdenRiesgo() { return numeroOrdenRiesgo; } public void setNumeroOrdenRiesgo(Integer v) { numeroOrdenRiesgo = v; }
    public Integer getPre() { return pre; } public void setPre(Integer v) { pre = v; }
    public Integer getPrf() { return prf; } public void setPrf(Integer v) { prf = v; }
    public Integer getProduccionAfectada() { return produccionAfectada; } public void setProduccionAfectada(Integer v) { produccionAfectada = v; }
    public String getRiesgo() { return riesgo; } public void setRiesgo(String v) { riesgo = v; }
    public String getSistemaCalculo() { return sistemaCalculo; } public void setSistemaCalculo(String v) { sistemaCalculo = v; }
    public BigDecimal getSuperficie() { return superficie; } public void setSuperficie(BigDecimal v) { superficie = v; }
}
