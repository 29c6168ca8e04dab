// Stand-in for the insurer's model class MaterialCubierta (written from its callers).
package es.agroseguro.tablet2020.model.datosvariables;

public class MaterialCubierta {
    protected Integer valor;
    public Integer getValor() { return valor; }
    public void setValor(Integer v) { valor = v; }
}
