// Stands in for the insurer's model class DatosTasacionRiesgosInstalaciones.
package es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos;

import java.math.BigDecimal;

public class DatosTasacionRiesgosInstalaciones {
    protected String codCompensacionDecuccion;
    protected String estadoTasacion;
    protected BigDecimal importeCD;
    protected BigDecimal importeVT;
    protected String codValorTotal;
    protected Integer produccionAfectada;
    protected BigDecimal superficieAfectada;
    protected BigDecimal danio;
    protected BigDecimal danioCantidad;
    protected BigDecimal danioCalidad;
    protected BigDecimal limiteMaxPerdidas;
    protected BigDecimal coeficienteExtGarantias;
    protected Integer kilosPerdidosCantidad;
    protected Integer kilosPerdidosCalidad;
    public String getCodCompensacionDecuccion() { return codCompensacionDecuccion; } public void setCodCompensacionDecuccion(String v) { codCompensacionDecuccion = v; }
    public String getEstadoTasacion() { return estadoTasacion; } public void setEstadoTasacion(String v) { estadoTasacion = v; }
    public BigDecimal getImporteCD() { return importeCD; } public void setImporteCD(BigDecimal v) { importeCD = v; }
    public BigDecimal getImporteVT() { return importeVT; } public void setImporteVT(BigDecimal v) { importeVT = v; }
    public String getCodValorTotal() { return codValorTotal; } public void setCodValorTotal(String v) { codValorTotal = v; }
    public Integer getProduccionAfectada() { return produccionAfectada; }
    public BigDecimal getSuperficieAfectada() { return superficieAfectada; } public void setSuperficieAfectada(BigDecimal v) { superficieAfectada = v; }
    public BigDecimal getDanio() { return danio; }
    public BigDecimal getDanioCantidad() { return danioCantidad; } public void setDanioCantidad(BigDecimal v) { danioCantidad = v; }
    public BigDecimal getDanioCalidad() { return danioCalidad; }
    public BigDecimal getLimiteMaxPerdidas() { return limiteMaxPerdidas; }
    public BigDecimal getCoeficienteExtGarantias() { return coeficienteExtGarantias; }
    public Integer getKilosPerdidosCantidad() { return kilosPerdidosCantidad; }
    public Integer getKilosPerdidosCalidad() { return kilosPerdidosCalidad; }
}
