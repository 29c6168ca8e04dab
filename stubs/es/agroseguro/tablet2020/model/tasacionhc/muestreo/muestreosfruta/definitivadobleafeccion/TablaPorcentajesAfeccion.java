// Stands in for the insurer's model class TablaPorcentajesAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion;

import java.math.BigDecimal;

public class TablaPorcentajesAfeccion {
    protected BigDecimal afeccionCalidad1;
    protected BigDecimal afeccionCalidad2;
    protected BigDecimal afeccionCalidad3;
    protected BigDecimal afeccionCalidad4;
    public BigDecimal getAfeccionCalidad1() { return afeccionCalidad1; } public void setAfeccionCalidad1(BigDecimal v) { afeccionCalidad1 = v; }
    public BigDecimal getAfeccionCalidad2() { return afeccionCalidad2; } public void setAfeccionCalidad2(BigDecimal v) { afeccionCalidad2 = v; }
    public BigDecimal getAfeccionCalidad3() { return afeccionCalidad3; } public void setAfeccionCalidad3(BigDecimal v) { afeccionCalidad3 = v; }
    public BigDecimal getAfeccionCalidad4() { return afeccionCalidad4; } public void setAfeccionCalidad4(BigDecimal v) { afeccionCalidad4 = v; }
}
