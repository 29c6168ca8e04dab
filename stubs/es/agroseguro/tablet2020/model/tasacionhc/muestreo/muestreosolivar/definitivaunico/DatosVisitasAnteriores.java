// Stands in for the insurer's model class DatosVisitasAnteriores.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico;

import java.math.BigDecimal;

public class DatosVisitasAnteriores {
    protected Integer capacidadProductiva;
    protected BigDecimal danioCalidad;
    protected BigDecimal danioCantidad;
    protected Integer frutosSueloOlivo;
    protected Integer preAnterior;
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public BigDecimal getDanioCalidad() { return danioCalidad; } public void setDanioCalidad(BigDecimal v) { danioCalidad = v; }
    public BigDecimal getDanioCantidad() { return danioCantidad; } public void setDanioCantidad(BigDecimal v) { danioCantidad = v; }
    public Integer getFrutosSueloOlivo() { return frutosSueloOlivo; } public void setFrutosSueloOlivo(Integer v) { frutosSueloOlivo = v; }
    public Integer getPreAnterior() { return preAnterior; } public void setPreAnterior(Integer v) { preAnterior = v; }
}
