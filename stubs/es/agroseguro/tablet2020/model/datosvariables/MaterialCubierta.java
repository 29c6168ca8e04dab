// Stands in for the insurer's model class MaterialCubierta.
package es.agroseguro.tablet2020.model.datosvariables;

public class MaterialCubierta {
    protected Integer valor;
    public Integer getValor() { return valor; } public void setValor(Integer v) { valor = v; }
}
