// Stands in for the insurer's model class IndicadorDO.
package es.agroseguro.tablet2020.model.datosperitacion;

public class IndicadorDO {
    protected String valor;
    public String getValor() { return valor; } public void setValor(String v) { valor = v; }
}
