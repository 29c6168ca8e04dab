// Stand-in for the insurer's model class VisitaAnterior (written from its callers).
package es.agroseguro.tablet2020.model.datosperitacion;

public class VisitaAnterior {
    protected Integer valor;
    public Integer getValor() { return valor; }
    public void setValor(Integer v) { valor = v; }
}
