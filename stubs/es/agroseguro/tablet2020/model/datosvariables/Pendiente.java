// Stands in for the insurer's model class Pendiente.
package es.agroseguro.tablet2020.model.datosvariables;

public class Pendiente {
    protected Integer valor;
    public Integer getValor() { return valor; } public void setValor(Integer v) { valor = v; }
}
