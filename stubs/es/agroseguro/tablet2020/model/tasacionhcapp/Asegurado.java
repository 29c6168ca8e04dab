// Stands in for the insurer's model class Asegurado.
package es.agroseguro.tablet2020.model.tasacionhcapp;

public class Asegurado {
    protected String dni;
    public String getDni() { return dni; } public void setDni(String v) { dni = v; }
}
