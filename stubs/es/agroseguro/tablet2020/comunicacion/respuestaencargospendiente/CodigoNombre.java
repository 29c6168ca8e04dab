// Stands in for the insurer's model class CodigoNombre.
package es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente;

public class CodigoNombre {
    protected String codigo;
    protected String nombre;
    public String getCodigo() { return codigo; } public void setCodigo(String v) { codigo = v; }
    public String getNombre() { return nombre; } public void setNombre(String v) { nombre = v; }
}
