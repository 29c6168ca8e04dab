// Stands in for the insurer's model class EleccionParcela.
package es.agroseguro.tablet2020.model.infoadicional.polizars;

public class EleccionParcela {
    protected String conceptoCobertura;
    protected String cpm;
    protected String crc;
    protected String valor;
    public String getConceptoCobertura() { return conceptoCobertura; } public void setConceptoCobertura(String v) { conceptoCobertura = v; }
    public String getCpm() { return cpm; } public void setCpm(String v) { cpm = v; }
    public String getCrc() { return crc; } public void setCrc(String v) { crc = v; }
    public String getValor() { return valor; } public void setValor(String v) { valor = v; }
}
