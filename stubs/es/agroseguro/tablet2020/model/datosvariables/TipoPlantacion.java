// Stands in for the insurer's model class TipoPlantacion.
package es.agroseguro.tablet2020.model.datosvariables;

public class TipoPlantacion {
    protected Integer valor;
    public Integer getValor() { return valor; } public void setValor(Integer v) { valor = v; }
}
