// Stands in for the insurer's model class SistemaAlmacen.
package es.agroseguro.tablet2020.model.datosperitacion;

public class SistemaAlmacen {
    protected Integer valor;
    public Integer getValor() { return valor; } public void setValor(Integer v) { valor = v; }
}
