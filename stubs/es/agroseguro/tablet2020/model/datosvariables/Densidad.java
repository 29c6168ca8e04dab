// Stands in for the insurer's model class Densidad.
package es.agroseguro.tablet2020.model.datosvariables;

public class Densidad {
    protected Long valor;
    public Long getValor() { return valor; } public void setValor(Long v) { valor = v; }
}
