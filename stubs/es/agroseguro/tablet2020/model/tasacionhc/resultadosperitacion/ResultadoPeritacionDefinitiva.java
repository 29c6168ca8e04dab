// Stands in for the insurer's model class ResultadoPeritacionDefinitiva.
package es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion;

import java.math.BigDecimal;

public class ResultadoPeritacionDefinitiva {
    protected Integer codReduccionPRE;
    protected Integer kilosPerdidos;
    protected Integer pre;
    protected BigDecimal cantidadAsegurada;
    protected BigDecimal cantidadComplementaria;
    protected Integer prf;
    protected String unidadMedida;
    public Integer getCodReduccionPRE() { return codReduccionPRE; } public void setCodReduccionPRE(Integer v) { codReduccionPRE = v; }
    public Integer getKilosPerdidos() { return kilosPerdidos; } public void setKilosPerdidos(Integer v) { kilosPerdidos = v; }
    public Integer getPre() { return pre; } public void setPre(Integer v) { pre = v; }
    public BigDecimal getCantidadAsegurada() { return cantidadAsegurada; } public void setCantidadAsegurada(BigDecimal v) { cantidadAsegurada = v; }
    public BigDecimal getCantidadComplementaria() { return cantidadComplementaria; } public void setCantidadComplementaria(BigDecimal v) { cantidadComplementaria = v; }
    public Integer getPrf() { return prf; } public void setPrf(Integer v) { prf = v; }
    public String getUnidadMedida() { return unidadMedida; } public void setUnidadMedida(String v) { unidadMedida = v; }
}
