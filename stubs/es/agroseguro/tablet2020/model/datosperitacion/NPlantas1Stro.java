// Stands in for the insurer's model class NPlantas1Stro.
package es.agroseguro.tablet2020.model.datosperitacion;

public class NPlantas1Stro {
    protected Integer valor;
    public Integer getValor() { return valor; } public void setValor(Integer v) { valor = v; }
}
