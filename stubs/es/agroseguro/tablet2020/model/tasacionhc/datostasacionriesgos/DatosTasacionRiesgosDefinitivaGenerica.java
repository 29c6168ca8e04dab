// Stands in for the insurer's model class DatosTasacionRiesgosDefinitivaGenerica.
package es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos;

import java.math.BigDecimal;

public class DatosTasacionRiesgosDefinitivaGenerica {
    protected String codCompensacionDecuccion;
    protected BigDecimal danioCalidad;
    protected BigDecimal danioCantidad;
    protected String estadoTasacion;
    protected BigDecimal importeCD;
    protected Integer kilosPerdidosCalidad;
    protected Integer kilosPerdidosCantidad;
    protected Integer produccionAfectada;
    protected BigDecimal superficieAfectada;
    protected BigDecimal danio;
    protected BigDecimal limiteMaxPerdidas;
    protected BigDecimal importeVT;
    protected BigDecimal coeficienteExtGarantias;
    public String getCodCompensacionDecuccion() { return codCompensacionDecuccion; } public void setCodCompensacionDecuccion(String v) { codCompensacionDecuccion = v; }
    public BigDecimal getDanioCalidad() { return danioCalidad; } public void setDanioCalidad(BigDecimal v) { danioCalidad = v; }
    public BigDecimal getDanioCantidad() { return danioCantidad; } public void setDanioCantidad(BigDecimal v) { danioCantidad = v; }
    public String getEstadoTasacion() { return estadoTasacion; } public void setEstadoTasacion(String v) { estadoTasacion = v; }
    public BigDecimal getImporteCD() { return importeCD; } public void setImporteCD(BigDecimal v) { importeCD = v; }
    public Integer getKilosPerdidosCalidad() { return kilosPerdidosCalidad; } public void setKilosPerdidosCalidad(Integer v) { kilosPerdidosCalidad = v; }
    public Integer getKilosPerdidosCantidad() { return kilosPerdidosCantidad; } public void setKilosPerdidosCantidad(Integer v) { kilosPerdidosCantidad = v; }
    public Integer getProduccionAfectada() { return produccionAfectada; } public void setProduccionAfectada(Integer v) { produccionAfectada = v; }
    public BigDecimal getSuperficieAfectada() { return superficieAfectada; } public void setSuperficieAfectada(BigDecimal v) { superficieAfectada = v; }
    public BigDecimal getDanio() { return danio; }
    public BigDecimal getLimiteMaxPerdidas() { return limiteMaxPerdidas; }
    public BigDecimal getImporteVT() { return importeVT; }
    public BigDecimal getCoeficienteExtGarantias() { return coeficienteExtGarantias; }
}
