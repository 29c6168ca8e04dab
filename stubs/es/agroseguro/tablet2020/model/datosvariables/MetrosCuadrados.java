// Stands in for the insurer's model class MetrosCuadrados.
package es.agroseguro.tablet2020.model.datosvariables;

public class MetrosCuadrados {
    protected Integer valor;
    public Integer getValor() { return valor; } public void setValor(Integer v) { valor = v; }
}
