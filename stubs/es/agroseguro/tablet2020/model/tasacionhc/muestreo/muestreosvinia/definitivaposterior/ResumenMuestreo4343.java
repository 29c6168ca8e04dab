// Stands in for the insurer's model class ResumenMuestreo4343.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior;

import java.math.BigDecimal;

public class ResumenMuestreo4343 {
    protected Integer cepasPorMuestra;
    protected BigDecimal danioCalidad;
    protected BigDecimal danioCantidad;
    protected BigDecimal danioTotal;
    protected DaniosPorRiesgo daniosPorRiesgo;
    protected DefinitivaAnterior definitivaAnterior;
    protected Integer kilosPerdidos;
    protected Integer pre;
    protected Integer prePerito;
    protected Integer prf;
    protected BigDecimal porcentajeAfectado;
    protected Integer porcentajeCompensacion;
    protected Integer produccionAfectada;
    protected BigDecimal rendimientoPrincipal;
    protected BigDecimal rendimientoPrincipalComplementario;
    protected Integer totalUnidades;
    protected Integer unidadMedida;
    protected Integer unidadesAfectadas;
    protected Integer kilosPorCepa;
    public Integer getCepasPorMuestra() { return cepasPorMuestra; } public void setCepasPorMuestra(Integer v) { cepasPorMuestra = v; }
    public BigDecimal getDanioCalidad() { return danioCalidad; } public void setDanioCalidad(BigDecimal v) { danioCalidad = v; }
    public BigDecimal getDanioCantidad() { return danioCantidad; } public void setDanioCantidad(BigDecimal v) { danioCantidad = v; }
    public BigDecimal getDanioTotal() { return danioTotal; } public void setDanioTotal(BigDecimal v) { danioTotal = v; }
    public DaniosPorRiesgo getDaniosPorRiesgo() { return daniosPorRiesgo; } public void setDaniosPorRiesgo(DaniosPorRiesgo v) { daniosPorRiesgo = v; }
    public DefinitivaAnterior getDefinitivaAnterior() { return definitivaAnterior; } public void setDefinitivaAnterior(DefinitivaAnterior v) { definitivaAnterior = v; }
    public Integer getKilosPerdidos() { return kilosPerdidos; } public void setKilosPerdidos(Integer v) { kilosPerdidos = v; }
    public Integer getPRE() { return pre; } public void setPRE(Integer v) { pre = v; }
    public Integer getPREPerito() { return prePerito; } public void setPREPerito(Integer v) { prePerito = v; }
    public Integer getPRF() { return prf; } public void setPRF(Integer v) { prf = v; }
    public BigDecimal getPorcentajeAfectado() { return porcentajeAfectado; } public void setPorcentajeAfectado(BigDecimal v) { porcentajeAfectado = v; }
    public Integer getPorcentajeCompensacion() { return porcentajeCompensacion; } public void setPorcentajeCompensacion(Integer v) { porcentajeCompensacion = v; }
    public Integer getProduccionAfectada() { return produccionAfectada; } public void setProduccionAfectada(Integer v) { produccionAfectada = v; }
    public BigDecimal getRendimientoPrincipal() { return rendimientoPrincipal; } public void setRendimientoPrincipal(BigDecimal v) { rendimientoPrincipal = v; }
    public BigDecimal getRendimientoPrincipalComplementario() { return rendimientoPrincipalComplementario; } public void setRendimientoPrincipalComplementario(BigDecimal v) { rendimientoPrincipalComplementario = v; }
    public Integer getTotalUnidades() { return totalUnidades; } public void setTotalUnidades(Integer v) { totalUnidades = v; }
    public Integer getUnidadMedida() { return unidadMedida; } public void setUnidadMedida(Integer v) { unidadMedida = v; }
    public Integer getUnidadesAfectadas() { return unidadesAfectadas; } public void setUnidadesAfectadas(Integer v) { unidadesAfectadas = v; }
    public Integer getKilosPorCepa() { return kilosPorCepa; } public void setKilosPorCepa(Integer v) { kilosPorCepa = v; }
}
