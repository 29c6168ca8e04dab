// Stands in for the insurer's model class ResultadoPeritacionInmediata.
package es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion;

import java.math.BigDecimal;

public class ResultadoPeritacionInmediata {
    protected BigDecimal capacidadProductiva;
    protected BigDecimal cantidadAsegurada;
    protected BigDecimal cantidadComplementaria;
    protected String unidadMedida;
    protected Integer pre;
    protected Integer prf;
    protected Integer kilosPerdidos;
    protected Integer codReduccionPRE;
    public BigDecimal getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(BigDecimal v) { capacidadProductiva = v; }
    public BigDecimal getCantidadAsegurada() { return cantidadAsegurada; } public void setCantidadAsegurada(BigDecimal v) { cantidadAsegurada = v; }
    public BigDecimal getCantidadComplementaria() { return cantidadComplementaria; } public void setCantidadComplementaria(BigDecimal v) { cantidadComplementaria = v; }
    public String getUnidadMedida() { return unidadMedida; } public void setUnidadMedida(String v) { unidadMedida = v; }
    public Integer getPre() { return pre; }
    public Integer getPrf() { return prf; }
    public Integer getKilosPerdidos() { return kilosPerdidos; }
    public Integer getCodReduccionPRE() { return codReduccionPRE; } public void setCodReduccionPRE(Integer v) { codReduccionPRE = v; }
}
