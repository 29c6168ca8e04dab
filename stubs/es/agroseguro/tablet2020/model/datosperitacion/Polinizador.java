// Stands in for the insurer's model class Polinizador.
package es.agroseguro.tablet2020.model.datosperitacion;

public class Polinizador {
    protected Integer valor;
    public Integer getValor() { return valor; } public void setValor(Integer v) { valor = v; }
}
