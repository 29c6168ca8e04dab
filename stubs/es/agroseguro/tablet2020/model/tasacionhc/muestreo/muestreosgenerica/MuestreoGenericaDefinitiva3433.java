// Stands in for the insurer's model class MuestreoGenericaDefinitiva3433.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica;

import java.math.BigDecimal;

public class MuestreoGenericaDefinitiva3433 {
    protected BigDecimal danioCalidad;
    protected BigDecimal danioCantidad;
    protected Integer kgPerdidosCalidad;
    protected Integer kgPerdidosCantidad;
    protected Integer pre;
    protected Integer prf;
    protected Integer produccionAfectada;
    public BigDecimal getDanioCalidad() { return danioCalidad; } public void setDanioCalidad(BigDecimal v) { danioCalidad = v; }
    public BigDecimal getDanioCantidad() { return danioCantidad; } public void setDanioCantidad(BigDecimal v) { danioCantidad = v; }
    public Integer getKgPerdidosCalidad() { return kgPerdidosCalidad; } public void setKgPerdidosCalidad(Integer v) { kgPerdidosCalidad = v; }
    public Integer getKgPerdidosCantidad() { return kgPerdidosCantidad; } public void setKgPerdidosCantidad(Integer v) { kgPerdidosCantidad = v; }
    public Integer getPre() { return pre; } public void setPre(Integer v) { pre = v; }
    public Integer getPrf() { return prf; } public void setPrf(Integer v) { prf = v; }
    public Integer getProduccionAfectada() { return produccionAfectada; } public void setProduccionAfectada(Integer v) { produccionAfectada = v; }
}
