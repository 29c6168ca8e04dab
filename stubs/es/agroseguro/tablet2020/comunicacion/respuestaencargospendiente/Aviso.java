// Stands in for the insurer's model class Aviso.
package es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente;

public class Aviso {
    protected Integer tipo;
    protected Detalles detalles;
    public Integer getTipo() { return tipo; } public void setTipo(Integer v) { tipo = v; }
    public Detalles getDetalles() { return detalles; } public void setDetalles(Detalles v) { detalles = v; }
}
