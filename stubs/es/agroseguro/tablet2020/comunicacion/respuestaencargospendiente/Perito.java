// Stands in for the insurer's model class Perito.
package es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente;

public class Perito {
    protected Integer codigo;
    protected String nombre;
    public Integer getCodigo() { return codigo; } public void setCodigo(Integer v) { codigo = v; }
    public String getNombre() { return nombre; } public void setNombre(String v) { nombre = v; }
}
