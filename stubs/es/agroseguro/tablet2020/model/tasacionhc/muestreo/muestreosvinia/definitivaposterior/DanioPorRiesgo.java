// Stands in for the insurer's model class DanioPorRiesgo.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior;

import java.math.BigDecimal;

public class DanioPorRiesgo {
    protected BigDecimal danio;
    protected Integer kilosPerdidos;
    protected String riesgo;
    public BigDecimal getDanio() { return danio; } public void setDanio(BigDecimal v) { danio = v; }
    public Integer getKilosPerdidos() { return kilosPerdidos; } public void setKilosPerdidos(Integer v) { kilosPerdidos = v; }
    public String getRiesgo() { return riesgo; } public void setRiesgo(String v) { riesgo = v; }
}
