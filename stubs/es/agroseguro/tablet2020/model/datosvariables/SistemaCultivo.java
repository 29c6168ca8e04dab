// Stands in for the insurer's model class SistemaCultivo.
package es.agroseguro.tablet2020.model.datosvariables;

public class SistemaCultivo {
    protected Integer valor;
    public Integer getValor() { return valor; } public void setValor(Integer v) { valor = v; }
}
