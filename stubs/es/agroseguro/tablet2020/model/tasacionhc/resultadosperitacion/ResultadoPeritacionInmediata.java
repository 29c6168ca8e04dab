// Stands in for the insurer's model class ResultadoPeritacionInmediata.
package es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion;

import java.math.BigDecimal;

public class ResultadoPeritacionInmediata {
    protected BigDecimal capacidadProductiva;
    protected BigDecimal cantidadAsegurada;
    protected BigDecimal cantidadComplementaria;
    protected String unidadMedida;
    public BigDecimal getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(BigDecimal v) { capacidadProductiva = v; }
    public BigDecimal getCantidadAsegurada() { return cantidadAsegurada; } public void setCantidadAsegurada(BigDecimal v) { cantidadAsegurada = v; }
    public BigDecimal getCantidadComplementaria() { return cantidadComplementaria; } public void setCantidadComplementaria(BigDecimal v) { cantidadComplementaria = v; }
    public String getUnidadMedida() { return unidadMedida; } public void setUnidadMedida(String v) { unidadMedida = v; }
}
