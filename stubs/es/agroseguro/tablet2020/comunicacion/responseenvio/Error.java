// Stands in for the insurer's model class Error.
package es.agroseguro.tablet2020.comunicacion.responseenvio;

public class Error {
    protected String mensaje;
    public String getMensaje() { return mensaje; } public void setMensaje(String v) { mensaje = v; }
}
