// Stands in for the insurer's model class DatosVisitasAnteriores.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion;

import java.math.BigDecimal;

/**
 * Holds figures from earlier visits as unchecked get/set pairs, each null until set.
 */
public class DatosVisitasAnteriores {
    protected Integer capacidadProductivaAnterior;
    protected BigDecimal danioCalidadAnterior;
    protected BigDecimal danioCalidadAnteriorPerito;
    protected BigDecimal danioCantidadAnterior;
    protected BigDecimal incrementoDaniosAnterior;
    protected BigDecimal incrementoDaniosPREAnterior;
    protected BigDecimal limiteMaximoPerdidasAnterior;
    protected Integer produccionRealEsperadaAnterior;
    public Integer getCapacidadProductivaAnterior() { return capacidadProductivaAnterior; } public void setCapacidadProductivaAnterior(Integer v) { capacidadProductivaAnterior = v; }
    public BigDecimal getDanioCalidadAnterior() { return danioCalidadAnterior; } public void setDanioCalidadAnterior(BigDecimal v) { danioCalidadAnterior = v; }
    public BigDecimal getDanioCalidadAnteriorPerito() { return danioCalidadAnteriorPerito; } public void setDanioCalidadAnteriorPerito(BigDecimal v) { danioCalidadAnteriorPerito = v; }
    public BigDecimal getDanioCantidadAnterior() { return danioCantidadAnterior; } public void setDanioCantidadAnterior(BigDecimal v) { danioCantidadAnterior = v; }
    public BigDecimal getIncrementoDaniosAnterior() { return incrementoDaniosAnterior; } public void setIncrementoDaniosAnterior(BigDecimal v) { incrementoDaniosAnterior = v; }
    public BigDecimal getIncrementoDaniosPREAnterior() { return incrementoDaniosPREAnterior; } public void setIncrementoDaniosPREAnterior(BigDecimal v) { incrementoDaniosPREAnterior = v; }
    public BigDecimal getLimiteMaximoPerdidasAnterior() { return limiteMaximoPerdidasAnterior; } public void setLimiteMaximoPerdidasAnterior(BigDecimal v) { limiteMaximoPerdidasAnterior = v; }
    public Integer getProduccionRealEsperadaAnterior() { return produccionRealEsperadaAnterior; } public void setProduccionRealEsperadaAnterior(Integer v) { produccionRealEsperadaAnterior = v; }
}
