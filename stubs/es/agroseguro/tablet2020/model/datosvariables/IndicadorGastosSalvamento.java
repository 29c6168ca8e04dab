// Stands in for the insurer's model class IndicadorGastosSalvamento.
package es.agroseguro.tablet2020.model.datosvariables;

public class IndicadorGastosSalvamento {
    protected String valor;
    public String getValor() { return valor; } public void setValor(String v) { valor = v; }
}
