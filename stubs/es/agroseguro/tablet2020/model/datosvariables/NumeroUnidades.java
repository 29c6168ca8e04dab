// Stand-in for the insurer's model class NumeroUnidades (written from its callers).
package es.agroseguro.tablet2020.model.datosvariables;

public class NumeroUnidades {
    protected Long valor;
    public Long getValor() { return valor; }
    public void setValor(Long v) { valor = v; }
}
