// Stands in for the insurer's model class DatosTasacionRiesgosDefinitivaOlivar.
package es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos;

import java.math.BigDecimal;

public class DatosTasacionRiesgosDefinitivaOlivar {
    protected String codCompensacionDecuccion;
    protected BigDecimal coeficienteMedioProduccion;
    protected BigDecimal danioCalidad;
    protected BigDecimal danioCantidad;
    protected String estadoTasacion;
    protected BigDecimal importeCD;
    protected Integer ordenAfeccionCanlidad;
    protected Integer ordenAfeccionCantidad;
    protected Integer ordenCalidad;
    protected Integer ordenCantidad;
    protected Integer ordenIncremento;
    protected Integer produccionAfectada;
    protected BigDecimal afeccionCalidad;
    protected BigDecimal afeccionCantidad;
    protected BigDecimal coeficienteExtGarantias;
    protected BigDecimal incremento;
    protected BigDecimal superficieAfectada;
    protected BigDecimal danio;
    protected BigDecimal limiteMaxPerdidas;
    protected BigDecimal importeVT;
    protected Integer kilosPerdidosCantidad;
    protected Integer kilosPerdidosCalidad;
    public String getCodCompensacionDecuccion() { return codCompensacionDecuccion; } public void setCodCompensacionDecuccion(String v) { codCompensacionDecuccion = v; }
    public BigDecimal getCoeficienteMedioProduccion() { return coeficienteMedioProduccion; } public void setCoeficienteMedioProduccion(BigDecimal v) { coeficienteMedioProduccion = v; }
    public BigDecimal getDanioCalidad() { return danioCalidad; } public void setDanioCalidad(BigDecimal v) { danioCalidad = v; }
    public BigDecimal getDanioCantidad() { return danioCantidad; } public void setDanioCantidad(BigDecimal v) { danioCantidad = v; }
    public String getEstadoTasacion() { return estadoTasacion; } public void setEstadoTasacion(String v) { estadoTasacion = v; }
    public BigDecimal getImporteCD() { return importeCD; } public void setImporteCD(BigDecimal v) { importeCD = v; }
    public Integer getOrdenAfeccionCanlidad() { return ordenAfeccionCanlidad; } public void setOrdenAfeccionCanlidad(Integer v) { ordenAfeccionCanlidad = v; }
    public Integer getOrdenAfeccionCantidad() { return ordenAfeccionCantidad; } public void setOrdenAfeccionCantidad(Integer v) { ordenAfeccionCantidad = v; }
    public Integer getOrdenCalidad() { return ordenCalidad; } public void setOrdenCalidad(Integer v) { ordenCalidad = v; }
    public Integer getOrdenCantidad() { return ordenCantidad; } public void setOrdenCantidad(Integer v) { ordenCantidad = v; }
    public Integer getOrdenIncremento() { return ordenIncremento; } public void setOrdenIncremento(Integer v) { ordenIncremento = v; }
    public Integer getProduccionAfectada() { return produccionAfectada; } public void setProduccionAfectada(Integer v) { produccionAfectada = v; }
    public BigDecimal getAfeccionCalidad() { return afeccionCalidad; } public void setAfeccionCalidad(BigDecimal v) { afeccionCalidad = v; }
    public BigDecimal getAfeccionCantidad() { return afeccionCantidad; } public void setAfeccionCantidad(BigDecimal v) { afeccionCantidad = v; }
    public BigDecimal getCoeficienteExtGarantias() { return coeficienteExtGarantias; } public void setCoeficienteExtGarantias(BigDecimal v) { coeficienteExtGarantias = v; }
    public BigDecimal getIncremento() { return incremento; } public void setIncremento(BigDecimal v) { incremento = v; }
    public BigDecimal getSuperficieAfectada() { return superficieAfectada; } public void setSuperficieAfectada(BigDecimal v) { superficieAfectada = v; }
    public BigDecimal getDanio() { return danio; }
    public BigDecimal getLimiteMaxPerdidas() { return limiteMaxPerdidas; }
    public BigDecimal getImporteVT() { return importeVT; }
    public Integer getKilosPerdidosCantidad() { return kilosPerdidosCantidad; }
    public Integer getKilosPerdidosCalidad() { return kilosPerdidosCalidad; }
}
