// Stand-in for the insurer's model class SistemaAlmacen (written from its callers).
package es.agroseguro.tablet2020.model.datosperitacion;

public class SistemaAlmacen {
    protected Integer valor;
    public Integer getValor() { return valor; }
    public void setValor(Integer v) { valor = v; }
}
