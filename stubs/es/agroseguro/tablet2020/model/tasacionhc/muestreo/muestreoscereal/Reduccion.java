// Stands in for the insurer's model class Reduccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.math.BigDecimal;

public class Reduccion {
    protected BigDecimal danioAReducir;
    protected BigDecimal superficie;
    public BigDecimal getDanioAReducir() { return danioAReducir; } public void setDanioAReducir(BigDecimal v) { danioAReducir = v; }
    public BigDecimal getSuperficie() { return superficie; } public void setSuperficie(BigDecimal v) { superficie = v; }
}
