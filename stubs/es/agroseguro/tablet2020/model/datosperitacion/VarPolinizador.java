// Stands in for the insurer's model class VarPolinizador.
package es.agroseguro.tablet2020.model.datosperitacion;

public class VarPolinizador {
    protected String valor;
    public String getValor() { return valor; } public void setValor(String v) { valor = v; }
}
