// Stands in for the insurer's model class ResultadoPeritacionDefinitivaCereales.
package es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion;

import java.math.BigDecimal;

public class ResultadoPeritacionDefinitivaCereales {
    protected Integer codReduccionPRE;
    protected Integer kilosPerdidos;
    protected Integer pre;
    protected Integer prf;
    protected BigDecimal cantidadAsegurada;
    public Integer getCodReduccionPRE() { return codReduccionPRE; } public void setCodReduccionPRE(Integer v) { codReduccionPRE = v; }
    public Integer getKilosPerdidos() { return kilosPerdidos; } public void setKilosPerdidos(Integer v) { kilosPerdidos = v; }
    public Integer getPre() { return pre; } public void setPre(Integer v) { pre = v; }
    public Integer getPrf() { return prf; } public void setPrf(Integer v) { prf = v; }
    public BigDecimal getCantidadAsegurada() { return cantidadAsegurada; } public void setCantidadAsegurada(BigDecimal v) { cantidadAsegurada = v; }
}
