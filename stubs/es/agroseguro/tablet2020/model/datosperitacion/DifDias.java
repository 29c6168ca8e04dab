// Stands in for the insurer's model class DifDias.
package es.agroseguro.tablet2020.model.datosperitacion;

public class DifDias {
    protected Integer valor;
    public Integer getValor() { return valor; } public void setValor(Integer v) { valor = v; }
}
