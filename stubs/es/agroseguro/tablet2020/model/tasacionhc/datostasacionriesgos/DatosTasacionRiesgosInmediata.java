// Stands in for the insurer's model class DatosTasacionRiesgosInmediata.
package es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos;

import java.math.BigDecimal;

public class DatosTasacionRiesgosInmediata {
    protected String estadoTasacion;
    protected BigDecimal limiteMaxPerdidas;
    protected BigDecimal superficieAfectada;
    public String getEstadoTasacion() { return estadoTasacion; } public void setEstadoTasacion(String v) { estadoTasacion = v; }
    public BigDecimal getLimiteMaxPerdidas() { return limiteMaxPerdidas; } public void setLimiteMaxPerdidas(BigDecimal v) { limiteMaxPerdidas = v; }
    public BigDecimal getSuperficieAfectada() { return superficieAfectada; } public void setSuperficieAfectada(BigDecimal v) { superficieAfectada = v; }
}
