// Stands in for the insurer's model class CeldaCabecera.
package es.agroseguro.tablet2020.model.infoadicional.polizars;

public class CeldaCabecera {
    protected String valorCelda;
    public String getValorCelda() { return valorCelda; } public void setValorCelda(String v) { valorCelda = v; }
}
