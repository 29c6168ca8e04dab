// Stands in for the insurer's model class ProdPotencial.
package es.agroseguro.tablet2020.model.datosperitacion;

public class ProdPotencial {
    protected Integer valor;
    public Integer getValor() { return valor; } public void setValor(Integer v) { valor = v; }
}
