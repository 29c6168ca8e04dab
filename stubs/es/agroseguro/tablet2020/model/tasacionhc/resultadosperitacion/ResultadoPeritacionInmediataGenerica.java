// Stands in for the insurer's model class ResultadoPeritacionInmediataGenerica.
package es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion;

import java.math.BigDecimal;

public class ResultadoPeritacionInmediataGenerica {
    protected BigDecimal capacidadProductiva;
    protected BigDecimal cantidadAsegurada;
    protected String unidadMedida;
    protected Integer pre;
    protected Integer prf;
    protected Integer kilosPerdidos;
    protected Integer codReduccionPRE;
    public BigDecimal getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(BigDecimal v) { capacidadProductiva = v; }
    public BigDecimal getCantidadAsegurada() { return cantidadAsegurada; } public void setCantidadAsegurada(BigDecimal v) { cantidadAsegurada = v; }
    public String getUnidadMedida() { return unidadMedida; } public void setUnidadMedida(String v) { unidadMedida = v; }
    public Integer getPre() { return pre; }
    public Integer getPrf() { return prf; }
    public Integer getKilosPerdidos() { return kilosPerdidos; }
    public Integer getCodReduccionPRE() { return codReduccionPRE; } public void setCodReduccionPRE(Integer v) { codReduccionPRE = v; }
}
