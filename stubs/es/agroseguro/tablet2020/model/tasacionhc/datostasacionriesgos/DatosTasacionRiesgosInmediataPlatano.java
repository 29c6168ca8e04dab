// Stands in for the insurer's model class DatosTasacionRiesgosInmediataPlatano.
package es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos;

import java.math.BigDecimal;

public class DatosTasacionRiesgosInmediataPlatano {
    protected BigDecimal danioCalidad;
    protected String estadoTasacion;
    protected BigDecimal importeCD;
    protected BigDecimal porcentajeDefoliacion;
    protected BigDecimal porcentajeHijas;
    protected BigDecimal porcentajePMCaidaCantidad;
    protected String codCompensacionDecuccion;
    protected BigDecimal superficieAfectada;
    protected Integer produccionAfectada;
    protected BigDecimal danio;
    protected BigDecimal danioCantidad;
    protected BigDecimal limiteMaxPerdidas;
    protected BigDecimal importeVT;
    protected BigDecimal coeficienteExtGarantias;
    protected Integer kilosPerdidosCantidad;
    protected Integer kilosPerdidosCalidad;
    public BigDecimal getDanioCalidad() { return danioCalidad; } public void setDanioCalidad(BigDecimal v) { danioCalidad = v; }
    public String getEstadoTasacion() { return estadoTasacion; } public void setEstadoTasacion(String v) { estadoTasacion = v; }
    public BigDecimal getImporteCD() { return importeCD; } public void setImporteCD(BigDecimal v) { importeCD = v; }
    public BigDecimal getPorcentajeDefoliacion() { return porcentajeDefoliacion; } public void setPorcentajeDefoliacion(BigDecimal v) { porcentajeDefoliacion = v; }
    public BigDecimal getPorcentajeHijas() { return porcentajeHijas; } public void setPorcentajeHijas(BigDecimal v) { porcentajeHijas = v; }
    public BigDecimal getPorcentajePMCaidaCantidad() { return porcentajePMCaidaCantidad; } public void setPorcentajePMCaidaCantidad(BigDecimal v) { porcentajePMCaidaCantidad = v; }
    public String getCodCompensacionDecuccion() { return codCompensacionDecuccion; } public void setCodCompensacionDecuccion(String v) { codCompensacionDecuccion = v; }
    public BigDecimal getSuperficieAfectada() { return superficieAfectada; } public void setSuperficieAfectada(BigDecimal v) { superficieAfectada = v; }
    public Integer getProduccionAfectada() { return produccionAfectada; }
    public BigDecimal getDanio() { return danio; }
    public BigDecimal getDanioCantidad() { return danioCantidad; } public void setDanioCantidad(BigDecimal v) { danioCantidad = v; }
    public BigDecimal getLimiteMaxPerdidas() { return limiteMaxPerdidas; }
    public BigDecimal getImporteVT() { return importeVT; }
    public BigDecimal getCoeficienteExtGarantias() { return coeficienteExtGarantias; }
    public Integer getKilosPerdidosCantidad() { return kilosPerdidosCantidad; }
    public Integer getKilosPerdidosCalidad() { return kilosPerdidosCalidad; }
}
