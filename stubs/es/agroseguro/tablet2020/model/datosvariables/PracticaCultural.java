// Stands in for the insurer's model class PracticaCultural.
package es.agroseguro.tablet2020.model.datosvariables;

public class PracticaCultural {
    protected Integer valor;
    public Integer getValor() { return valor; } public void setValor(Integer v) { valor = v; }
}
