// Stands in for the insurer's model class ResumenMuestreo2037.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.math.BigDecimal;
import es.agroseguro.tipostablet2020.SiNo;

public class ResumenMuestreo2037 {
    protected Integer kilosPerdidos;
    protected Integer limiteProduccion;
    protected Integer pre;
    protected Integer prf;
    protected BigDecimal porcentajeNoNasc;
    protected Reducciones reducciones;
    protected Integer rendimientoAsegurado;
    protected BigDecimal rendimientoAyuda;
    protected ResumenRiesgos resumenRiesgos;
    protected BigDecimal danioPedrisco;
    protected SiNo hayPedriscoIncendio;
    protected Integer numMuestrasAforo;
    protected Integer numMuestrasDanio;
    public Integer getKilosPerdidos() { return kilosPerdidos; } public void setKilosPerdidos(Integer v) { kilosPerdidos = v; }
    public Integer getLimiteProduccion() { return limiteProduccion; } public void setLimiteProduccion(Integer v) { limiteProduccion = v; }
    public Integer getPRE() { return pre; } public void setPRE(Integer v) { pre = v; }
    public Integer getPRF() { return prf; } public void setPRF(Integer v) { prf = v; }
    public BigDecimal getPorcentajeNoNasc() { return porcentajeNoNasc; } public void setPorcentajeNoNasc(BigDecimal v) { porcentajeNoNasc = v; }
    public Reducciones getReducciones() { return reducciones; } public void setReducciones(Reducciones v) { reducciones = v; }
    public Integer getRendimientoAsegurado() { return rendimientoAsegurado; } public void setRendimientoAsegurado(Integer v) { rendimientoAsegurado = v; }
    public BigDecimal getRendimientoAyuda() { return rendimientoAyuda; } public void setRendimientoAyuda(BigDecimal v) { rendimientoAyuda = v; }
    public ResumenRiesgos getResumenRiesgos() { return resumenRiesgos; } public void setResumenRiesgos(ResumenRiesgos v) { resumenRiesgos = v; }
    public BigDecimal getDanioPedrisco() { return danioPedrisco; } public void setDanioPedrisco(BigDecimal v) { danioPedrisco = v; }
    public SiNo getHayPedriscoIncendio() { return hayPedriscoIncendio; } public void setHayPedriscoIncendio(SiNo v) { hayPedriscoIncendio = v; }
    public Integer getNumMuestrasAforo() { return numMuestrasAforo; } public void setNumMuestrasAforo(Integer v) { numMuestrasAforo = v; }
    public Integer getNumMuestrasDanio() { return numMuestrasDanio; } public void setNumMuestrasDanio(Integer v) { numMuestrasDanio = v; }
}
