// Stand-in for the insurer's model class Asegurado (written from its callers).
package es.agroseguro.tablet2020.model.inspeccionstc;

public class Asegurado {
    protected String nif;
    protected String nombreAsegurado;
    protected es.agroseguro.tipostablet2020.DatosContacto datosContacto;
    protected es.agroseguro.tipostablet2020.Direccion direccion;
    public String getNif() { return nif; }
    public void setNif(String v) { nif = v; }
    public String getNombreAsegurado() { return nombreAsegurado; }
    public void setNombreAsegurado(String v) { nombreAsegurado = v; }
    public es.agroseguro.tipostablet2020.DatosContacto getDatosContacto() { return datosContacto; }
    public void setDatosContacto(es.agroseguro.tipostablet2020.DatosContacto v) { datosContacto = v; }
    public es.agroseguro.tipostablet2020.Direccion getDireccion() { return direccion; }
    public void setDireccion(es.agroseguro.tipostablet2020.Direccion v) { direccion = v; }
}
