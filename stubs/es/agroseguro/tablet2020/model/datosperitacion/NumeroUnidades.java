// Stands in for the insurer's model class NumeroUnidades.
package es.agroseguro.tablet2020.model.datosperitacion;

public class NumeroUnidades {
    protected Long valor;
    public Long getValor() { return valor; } public void setValor(Long v) { valor = v; }
}
