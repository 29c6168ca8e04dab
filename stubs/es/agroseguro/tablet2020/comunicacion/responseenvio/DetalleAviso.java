// Stands in for the insurer's model class DetalleAviso.
package es.agroseguro.tablet2020.comunicacion.responseenvio;

public class DetalleAviso {
    protected String mensaje;
    public String getMensaje() { return mensaje; } public void setMensaje(String v) { mensaje = v; }
}
