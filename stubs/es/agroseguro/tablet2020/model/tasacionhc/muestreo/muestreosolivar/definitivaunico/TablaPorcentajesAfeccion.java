// Stands in for the insurer's model class TablaPorcentajesAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico;

import java.math.BigDecimal;

public class TablaPorcentajesAfeccion {
    protected BigDecimal afeccionCalidad1;
    protected BigDecimal afeccionCalidad2;
    public BigDecimal getAfeccionCalidad1() { return afeccionCalidad1; } public void setAfeccionCalidad1(BigDecimal v) { afeccionCalidad1 = v; }
    public BigDecimal getAfeccionCalidad2() { return afeccionCalidad2; } public void setAfeccionCalidad2(BigDecimal v) { afeccionCalidad2 = v; }
}
