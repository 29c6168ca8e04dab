// Stands in for the insurer's model class DatosIncrementos.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion;

import java.math.BigDecimal;

public class DatosIncrementos {
    protected BigDecimal incrementoDaniosSiniestro1;
    protected BigDecimal incrementoDaniosSiniestro2;
    protected BigDecimal incrementoDaniosTotal;
    public BigDecimal getIncrementoDaniosSiniestro1() { return incrementoDaniosSiniestro1; } public void setIncrementoDaniosSiniestro1(BigDecimal v) { incrementoDaniosSiniestro1 = v; }
    public BigDecimal getIncrementoDaniosSiniestro2() { return incrementoDaniosSiniestro2; } public void setIncrementoDaniosSiniestro2(BigDecimal v) { incrementoDaniosSiniestro2 = v; }
    public BigDecimal getIncrementoDaniosTotal() { return incrementoDaniosTotal; } public void setIncrementoDaniosTotal(BigDecimal v) { incrementoDaniosTotal = v; }
}
