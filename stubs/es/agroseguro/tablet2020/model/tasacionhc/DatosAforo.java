// Stands in for the insurer's model class DatosAforo.
package es.agroseguro.tablet2020.model.tasacionhc;

import java.math.BigDecimal;

public class DatosAforo {
    protected Integer prf;
    protected Integer edad;
    protected BigDecimal superficie;
    protected Integer numArboles;
    public Integer getPrf() { return prf; } public void setPrf(Integer v) { prf = v; }
    public Integer getEdad() { return edad; } public void setEdad(Integer v) { edad = v; }
    public BigDecimal getSuperficie() { return superficie; } public void setSuperficie(BigDecimal v) { superficie = v; }
    public Integer getNumArboles() { return numArboles; } public void setNumArboles(Integer v) { numArboles = v; }
}
