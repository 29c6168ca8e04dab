// Stands in for the insurer's model class ValorFijo.
package es.agroseguro.tablet2020.model.datosvariables;

import java.math.BigDecimal;

public class ValorFijo {
    protected BigDecimal valor;
    public BigDecimal getValor() { return valor; } public void setValor(BigDecimal v) { valor = v; }
}
