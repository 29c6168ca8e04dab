// Stands in for the insurer's model class IDEncargo.
package es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente;

public class IDEncargo {
    protected Integer zona;
    protected Integer anio;
    protected Integer numero;
    public Integer getZona() { return zona; } public void setZona(Integer v) { zona = v; }
    public Integer getAnio() { return anio; } public void setAnio(Integer v) { anio = v; }
    public Integer getNumero() { return numero; } public void setNumero(Integer v) { numero = v; }
}
