// Stands in for the insurer's model class NPlantas2Stro.
package es.agroseguro.tablet2020.model.datosperitacion;

public class NPlantas2Stro {
    protected Integer valor;
    public Integer getValor() { return valor; } public void setValor(Integer v) { valor = v; }
}
