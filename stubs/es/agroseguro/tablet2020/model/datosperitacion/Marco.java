// Stands in for the insurer's model class Marco.
package es.agroseguro.tablet2020.model.datosperitacion;

import java.math.BigDecimal;

public class Marco {
    protected BigDecimal valor;
    public BigDecimal getValor() { return valor; } public void setValor(BigDecimal v) { valor = v; }
}
