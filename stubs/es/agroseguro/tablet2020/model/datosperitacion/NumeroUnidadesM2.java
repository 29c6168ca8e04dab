// Stands in for the insurer's model class NumeroUnidadesM2.
package es.agroseguro.tablet2020.model.datosperitacion;

public class NumeroUnidadesM2 {
    protected Long valor;
    public Long getValor() { return valor; } public void setValor(Long v) { valor = v; }
}
