// Stands in for the insurer's model class ResumenMuestreo4242.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica;

import java.math.BigDecimal;

public class ResumenMuestreo4242 {
    protected Integer cepasPorMuestra;
    protected String chkTasRestoAdv;
    protected BigDecimal danio;
    protected BigDecimal danioCalidad;
    protected BigDecimal danioCantidad;
    protected DaniosPorRiesgo daniosPorRiesgo;
    protected BigDecimal indiceFertilidad;
    protected BigDecimal indiceFertilidadPerito;
    protected Integer kilosPerdidos;
    protected Integer kilosPerdidosAdversidadesClimaticas;
    protected Integer kilosPerdidosCalidad;
    protected Integer kilosPorCepa;
    protected Integer prePerito;
    protected BigDecimal pesoMdedioRacimo;
    protected BigDecimal pesoMdedioRacimoPerito;
    protected Integer porcentajeCompensacion;
    protected BigDecimal porcentajeDanioAdversidades;
    protected BigDecimal porcentajeProduccionFueraDeCarga;
    protected Integer pre;
    protected BigDecimal preCepa;
    protected Integer prf;
    protected BigDecimal prfCepa;
    protected Integer prfPesada;
    protected BigDecimal rendimientoPrincipal;
    protected BigDecimal rendimientoPrincipalComplementario;
    protected ResumenInmediata resumenInmediata;
    public Integer getCepasPorMuestra() { return cepasPorMuestra; } public void setCepasPorMuestra(Integer v) { cepasPorMuestra = v; }
    public String getChkTasRestoAdv() { return chkTasRestoAdv; } public void setChkTasRestoAdv(String v) { chkTasRestoAdv = v; }
    public BigDecimal getDanio() { return danio; } public void setDanio(BigDecimal v) { danio = v; }
    public BigDecimal getDanioCalidad() { return danioCalidad; } public void setDanioCalidad(BigDecimal v) { danioCalidad = v; }
    public BigDecimal getDanioCantidad() { return danioCantidad; } public void setDanioCantidad(BigDecimal v) { danioCantidad = v; }
    public DaniosPorRiesgo getDaniosPorRiesgo() { return daniosPorRiesgo; } public void setDaniosPorRiesgo(DaniosPorRiesgo v) { daniosPorRiesgo = v; }
    public BigDecimal getIndiceFertilidad() { return indiceFertilidad; } public void setIndiceFertilidad(BigDecimal v) { indiceFertilidad = v; }
    public BigDecimal getIndiceFertilidadPerito() { return indiceFertilidadPerito; } public void setIndiceFertilidadPerito(BigDecimal v) { indiceFertilidadPerito = v; }
    public Integer getKilosPerdidos() { return kilosPerdidos; } public void setKilosPerdidos(Integer v) { kilosPerdidos = v; }
    public Integer getKilosPerdidosAdversidadesClimaticas() { return kilosPerdidosAdversidadesClimaticas; } public void setKilosPerdidosAdversidadesClimaticas(Integer v) { kilosPerdidosAdversidadesClimaticas = v; }
    public Integer getKilosPerdidosCalidad() { return kilosPerdidosCalidad; } public void setKilosPerdidosCalidad(Integer v) { kilosPerdidosCalidad = v; }
    public Integer getKilosPorCepa() { return kilosPorCepa; } public void setKilosPorCepa(Integer v) { kilosPorCepa = v; }
    public Integer getPREPerito() { return prePerito; } public void setPREPerito(Integer v) { prePerito = v; }
    public BigDecimal getPesoMdedioRacimo() { return pesoMdedioRacimo; } public void setPesoMdedioRacimo(BigDecimal v) { pesoMdedioRacimo = v; }
    public BigDecimal getPesoMdedioRacimoPerito() { return pesoMdedioRacimoPerito; } public void setPesoMdedioRacimoPerito(BigDecimal v) { pesoMdedioRacimoPerito = v; }
    public Integer getPorcentajeCompensacion() { return porcentajeCompensacion; } public void setPorcentajeCompensacion(Integer v) { porcentajeCompensacion = v; }
    public BigDecimal getPorcentajeDanioAdversidades() { return porcentajeDanioAdversidades; } public void setPorcentajeDanioAdversidades(BigDecimal v) { porcentajeDanioAdversidades = v; }
    public BigDecimal getPorcentajeProduccionFueraDeCarga() { return porcentajeProduccionFueraDeCarga; } public void setPorcentajeProduccionFueraDeCarga(BigDecimal v) { porcentajeProduccionFueraDeCarga = v; }
    public Integer getPre() { return pre; } public void setPre(Integer v) { pre = v; }
    public BigDecimal getPreCepa() { return preCepa; } public void setPreCepa(BigDecimal v) { preCepa = v; }
    public Integer getPrf() { return prf; } public void setPrf(Integer v) { prf = v; }
    public BigDecimal getPrfCepa() { return prfCepa; } public void setPrfCepa(BigDecimal v) { prfCepa = v; }
    public Integer getPrfPesada() { return prfPesada; } public void setPrfPesada(Integer v) { prfPesada = v; }
    public BigDecimal getRendimientoPrincipal() { return rendimientoPrincipal; } public void setRendimientoPrincipal(BigDecimal v) { rendimientoPrincipal = v; }
    public BigDecimal getRendimientoPrincipalComplementario() { return rendimientoPrincipalComplementario; } public void setRendimientoPrincipalComplementario(BigDecimal v) { rendimientoPrincipalComplementario = v; }
    public ResumenInmediata getResumenInmediata() { return resumenInmediata; } public void setResumenInmediata(ResumenInmediata v) { resumenInmediata = v; }
}
