// Stands in for the insurer's model class DatosTasacionRiesgosDefinitivaCereales.
package es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos;

import java.math.BigDecimal;

public class DatosTasacionRiesgosDefinitivaCereales {
    protected String codCompensacionDecuccion;
    protected BigDecimal danio;
    protected Integer datosControl;
    protected String estadoTasacion;
    protected BigDecimal importeCD;
    protected Integer produccionAfectada;
    protected BigDecimal superficieAfectada;
    protected BigDecimal danioCantidad;
    protected BigDecimal danioCalidad;
    protected BigDecimal limiteMaxPerdidas;
    protected BigDecimal importeVT;
    protected BigDecimal coeficienteExtGarantias;
    protected Integer kilosPerdidosCantidad;
    protected Integer kilosPerdidosCalidad;
    public String getCodCompensacionDecuccion() { return codCompensacionDecuccion; } public void setCodCompensacionDecuccion(String v) { codCompensacionDecuccion = v; }
    public BigDecimal getDanio() { return danio; } public void setDanio(BigDecimal v) { danio = v; }
    public Integer getDatosControl() { return datosControl; } public void setDatosControl(Integer v) { datosControl = v; }
    public String getEstadoTasacion() { return estadoTasacion; } public void setEstadoTasacion(String v) { estadoTasacion = v; }
    public BigDecimal getImporteCD() { return importeCD; } public void setImporteCD(BigDecimal v) { importeCD = v; }
    public Integer getProduccionAfectada() { return produccionAfectada; } public void setProduccionAfectada(Integer v) { produccionAfectada = v; }
    public BigDecimal getSuperficieAfectada() { return superficieAfectada; } public void setSuperficieAfectada(BigDecimal v) { superficieAfectada = v; }
    public BigDecimal getDanioCantidad() { return danioCantidad; } public void setDanioCantidad(BigDecimal v) { danioCantidad = v; }
    public BigDecimal getDanioCalidad() { return danioCalidad; }
    public BigDecimal getLimiteMaxPerdidas() { return limiteMaxPerdidas; }
    public BigDecimal getImporteVT() { return importeVT; }
    public BigDecimal getCoeficienteExtGarantias() { return coeficienteExtGarantias; }
    public Integer getKilosPerdidosCantidad() { return kilosPerdidosCantidad; }
    public Integer getKilosPerdidosCalidad() { return kilosPerdidosCalidad; }
}
