// Stands in for the insurer's model class CapacidadProductiva.
package es.agroseguro.tablet2020.model.datosperitacion;

import java.math.BigDecimal;

public class CapacidadProductiva {
    protected BigDecimal valor;
    public BigDecimal getValor() { return valor; } public void setValor(BigDecimal v) { valor = v; }
}
