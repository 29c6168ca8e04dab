// Stands in for the insurer's model class ParcelaRecolectada.
package es.agroseguro.tablet2020.model.datosperitacion;

public class ParcelaRecolectada {
    protected String valor;
    public String getValor() { return valor; } public void setValor(String v) { valor = v; }
}
