// Stands in for the insurer's model class Celda.
package es.agroseguro.tablet2020.model.infoadicional.polizars;

public class Celda {
    protected String conceptoCobertura;
    protected String valor;
    public String getConceptoCobertura() { return conceptoCobertura; } public void setConceptoCobertura(String v) { conceptoCobertura = v; }
    public String getValor() { return valor; } public void setValor(String v) { valor = v; }
}
