// Stands in for the insurer's model class Muestreoinstalaciones3534.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosinstalaciones;

import java.math.BigDecimal;

public class Muestreoinstalaciones3534 {
    protected BigDecimal metrosAbatimiento;
    protected BigDecimal metrosDestruidosCubiertaLaterales;
    protected BigDecimal metrosDestruidosEstructura;
    protected String reconstruccion;
    protected BigDecimal valorDepreciacionCubierta;
    protected BigDecimal valorDepreciacionInstalacion;
    protected BigDecimal valorDesescombro;
    protected BigDecimal valorExtincionSalvamento;
    protected BigDecimal valorRealCubierta;
    protected BigDecimal valorRealInstalacion;
    protected BigDecimal valorRepNuevoInstalacion;
    protected BigDecimal valorTotalDanios;
    public BigDecimal getMetrosAbatimiento() { return metrosAbatimiento; } public void setMetrosAbatimiento(BigDecimal v) { metrosAbatimiento = v; }
    public BigDecimal getMetrosDestruidosCubiertaLaterales() { return metrosDestruidosCubiertaLaterales; } public void setMetrosDestruidosCubiertaLaterales(BigDecimal v) { metrosDestruidosCubiertaLaterales = v; }
    public BigDecimal getMetrosDestruidosEstructura() { return metrosDestruidosEstructura; } public void setMetrosDestruidosEstructura(BigDecimal v) { metrosDestruidosEstructura = v; }
    public String getReconstruccion() { return reconstruccion; } public void setReconstruccion(String v) { reconstruccion = v; }
    public BigDecimal getValorDepreciacionCubierta() { return valorDepreciacionCubierta; } public void setValorDepreciacionCubierta(BigDecimal v) { valorDepreciacionCubierta = v; }
    public BigDecimal getValorDepreciacionInstalacion() { return valorDepreciacionInstalacion; } public void setValorDepreciacionInstalacion(BigDecimal v) { valorDepreciacionInstalacion = v; }
    public BigDecimal getValorDesescombro() { return valorDesescombro; } public void setValorDesescombro(BigDecimal v) { valorDesescombro = v; }
    public BigDecimal getValorExtincionSalvamento() { return valorExtincionSalvamento; } public void setValorExtincionSalvamento(BigDecimal v) { valorExtincionSalvamento = v; }
    public BigDecimal getValorRealCubierta() { return valorRealCubierta; } public void setValorRealCubierta(BigDecimal v) { valorRealCubierta = v; }
    public BigDecimal getValorRealInstalacion() { return valorRealInstalacion; } public void setValorRealInstalacion(BigDecimal v) { valorRealInstalacion = v; }
    public BigDecimal getValorRepNuevoInstalacion() { return valorRepNuevoInstalacion; } public void setValorRepNuevoInstalacion(BigDecimal v) { valorRepNuevoInstalacion = v; }
    public BigDecimal getValorTotalDanios() { return valorTotalDanios; } public void setValorTotalDanios(BigDecimal v) { valorTotalDanios = v; }
}
