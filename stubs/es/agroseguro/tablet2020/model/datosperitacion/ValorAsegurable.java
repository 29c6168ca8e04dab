// Stands in for the insurer's model class ValorAsegurable.
package es.agroseguro.tablet2020.model.datosperitacion;

import java.math.BigDecimal;

public class ValorAsegurable {
    protected BigDecimal valor;
    public BigDecimal getValor() { return valor; } public void setValor(BigDecimal v) { valor = v; }
}
