// Stands in for the insurer's model class RendimientoAsegurado.
package es.agroseguro.tipostablet2020;

import java.math.BigDecimal;

public class RendimientoAsegurado {
    protected BigDecimal kgArbol;
    protected BigDecimal kgMarco;
    protected Integer pAsegSReal;
    public BigDecimal getKgArbol() { return kgArbol; } public void setKgArbol(BigDecimal v) { kgArbol = v; }
    public BigDecimal getKgMarco() { return kgMarco; } public void setKgMarco(BigDecimal v) { kgMarco = v; }
    public Integer getPAsegSReal() { return pAsegSReal; } public void setPAsegSReal(Integer v) { pAsegSReal = v; }
}
