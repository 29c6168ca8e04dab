// Stands in for the insurer's model class DatosTasacionRiesgosInmediataGenerica.
package es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos;

import java.math.BigDecimal;

public class DatosTasacionRiesgosInmediataGenerica {
    protected String codCompensacionDecuccion;
    protected String estadoTasacion;
    protected BigDecimal importeCD;
    protected BigDecimal limiteMaxPerdidas;
    protected BigDecimal superficieAfectada;
    public String getCodCompensacionDecuccion() { return codCompensacionDecuccion; } public void setCodCompensacionDecuccion(String v) { codCompensacionDecuccion = v; }
    public String getEstadoTasacion() { return estadoTasacion; } public void setEstadoTasacion(String v) { estadoTasacion = v; }
    public BigDecimal getImporteCD() { return importeCD; } public void setImporteCD(BigDecimal v) { importeCD = v; }
    public BigDecimal getLimiteMaxPerdidas() { return limiteMaxPerdidas; } public void setLimiteMaxPerdidas(BigDecimal v) { limiteMaxPerdidas = v; }
    public BigDecimal getSuperficieAfectada() { return superficieAfectada; } public void setSuperficieAfectada(BigDecimal v) { superficieAfectada = v; }
}
