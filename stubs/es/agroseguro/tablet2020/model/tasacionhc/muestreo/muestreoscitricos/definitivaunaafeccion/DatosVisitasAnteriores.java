// Stands in for the insurer's model class DatosVisitasAnteriores.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion;

import java.math.BigDecimal;

public class DatosVisitasAnteriores {
    protected Integer capacidadProductivaAnterior;
    protected BigDecimal danioCalidad1;
    protected BigDecimal danioCalidad2;
    protected BigDecimal danioCalidadCalculado;
    protected BigDecimal danioCantidad1;
    protected BigDecimal danioCantidad1Calculado;
    protected BigDecimal danioCantidad2;
    protected BigDecimal danioCantidad2Calculado;
    protected Integer preAnterior;
    public Integer getCapacidadProductivaAnterior() { return capacidadProductivaAnterior; } public void setCapacidadProductivaAnterior(Integer v) { capacidadProductivaAnterior = v; }
    public BigDecimal getDanioCalidad1() { return danioCalidad1; } public void setDanioCalidad1(BigDecimal v) { danioCalidad1 = v; }
    public BigDecimal getDanioCalidad2() { return danioCalidad2; } public void setDanioCalidad2(BigDecimal v) { danioCalidad2 = v; }
    public BigDecimal getDanioCalidadCalculado() { return danioCalidadCalculado; } public void setDanioCalidadCalculado(BigDecimal v) { danioCalidadCalculado = v; }
    public BigDecimal getDanioCantidad1() { return danioCantidad1; } public void setDanioCantidad1(BigDecimal v) { danioCantidad1 = v; }
    public BigDecimal getDanioCantidad1Calculado() { return danioCantidad1Calculado; } public void setDanioCantidad1Calculado(BigDecimal v) { danioCantidad1Calculado = v; }
    public BigDecimal getDanioCantidad2() { return danioCantidad2; } public void setDanioCantidad2(BigDecimal v) { danioCantidad2 = v; }
    public BigDecimal getDanioCantidad2Calculado() { return danioCantidad2Calculado; } public void setDanioCantidad2Calculado(BigDecimal v) { danioCantidad2Calculado = v; }
    public Integer getPreAnterior() { return preAnterior; } public void setPreAnterior(Integer v) { preAnterior = v; }
}
