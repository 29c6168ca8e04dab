// Stands in for the insurer's model class EstadoFenologico.
package es.agroseguro.tablet2020.model.datosperitacion;

public class EstadoFenologico {
    protected String valor;
    public String getValor() { return valor; } public void setValor(String v) { valor = v; }
}
