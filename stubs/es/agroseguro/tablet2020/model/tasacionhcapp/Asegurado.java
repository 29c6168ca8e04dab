// Stand-in for the insurer's model class Asegurado (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhcapp;

public class Asegurado {
    protected String dni;
    public String getDni() { return dni; }
    public void setDni(String v) { dni = v; }
}
