// Stands in for the insurer's model class VisitaAnterior.
package es.agroseguro.tablet2020.model.datosperitacion;

public class VisitaAnterior {
    protected Integer valor;
    public Integer getValor() { return valor; } public void setValor(Integer v) { valor = v; }
}
