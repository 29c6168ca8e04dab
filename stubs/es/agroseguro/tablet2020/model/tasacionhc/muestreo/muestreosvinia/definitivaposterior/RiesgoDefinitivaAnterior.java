// Stands in for the insurer's model class RiesgoDefinitivaAnterior.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior;

import java.math.BigDecimal;

public class RiesgoDefinitivaAnterior {
    protected BigDecimal danioCalidad;
    protected BigDecimal danioCantidad;
    protected String riesgo;
    public BigDecimal getDanioCalidad() { return danioCalidad; } public void setDanioCalidad(BigDecimal v) { danioCalidad = v; }
    public BigDecimal getDanioCantidad() { return danioCantidad; } public void setDanioCantidad(BigDecimal v) { danioCantidad = v; }
    public String getRiesgo() { return riesgo; } public void setRiesgo(String v) { riesgo = v; }
}
