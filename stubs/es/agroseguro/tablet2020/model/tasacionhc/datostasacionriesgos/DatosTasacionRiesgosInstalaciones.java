// Stands in for the insurer's model class DatosTasacionRiesgosInstalaciones.
package es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos;

import java.math.BigDecimal;

public class DatosTasacionRiesgosInstalaciones {
    protected String codCompensacionDecuccion;
    protected String estadoTasacion;
    protected BigDecimal importeCD;
    protected BigDecimal importeVT;
    protected String codValorTotal;
    public String getCodCompensacionDecuccion() { return codCompensacionDecuccion; } public void setCodCompensacionDecuccion(String v) { codCompensacionDecuccion = v; }
    public String getEstadoTasacion() { return estadoTasacion; } public void setEstadoTasacion(String v) { estadoTasacion = v; }
    public BigDecimal getImporteCD() { return importeCD; } public void setImporteCD(BigDecimal v) { importeCD = v; }
    public BigDecimal getImporteVT() { return importeVT; } public void setImporteVT(BigDecimal v) { importeVT = v; }
    public String getCodValorTotal() { return codValorTotal; } public void setCodValorTotal(String v) { codValorTotal = v; }
}
