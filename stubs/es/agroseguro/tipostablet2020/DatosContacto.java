// Stands in for the insurer's model class DatosContacto.
package es.agroseguro.tipostablet2020;

public class DatosContacto {
    protected Integer telefonoFijo;
    protected Integer telefonoMovil;
    protected String email;
    public Integer getTelefonoFijo() { return telefonoFijo; } public void setTelefonoFijo(Integer v) { telefonoFijo = v; }
    public Integer getTelefonoMovil() { return telefonoMovil; } public void setTelefonoMovil(Integer v) { telefonoMovil = v; }
    public String getEmail() { return email; } public void setEmail(String v) { email = v; }
}
