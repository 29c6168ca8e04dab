// Stands in for the insurer's model class MaterialEstructura.
package es.agroseguro.tablet2020.model.datosvariables;

public class MaterialEstructura {
    protected Integer valor;
    public Integer getValor() { return valor; } public void setValor(Integer v) { valor = v; }
}
