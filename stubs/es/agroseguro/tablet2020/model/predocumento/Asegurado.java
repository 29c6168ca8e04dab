// Stands in for the insurer's model class Asegurado.
package es.agroseguro.tablet2020.model.predocumento;

import es.agroseguro.tipostablet2020.DatosContacto;
import es.agroseguro.tipostablet2020.Direccion;

public class Asegurado {
    protected String nif;
    protected String nombreAsegurado;
    protected DatosContacto datosContacto;
    protected Direccion direccion;
    public String getNif() { return nif; } public void setNif(String v) { nif = v; }
    public String getNombreAsegurado() { return nombreAsegurado; } public void setNombreAsegurado(String v) { nombreAsegurado = v; }
    public DatosContacto getDatosContacto() { return datosContacto; } public void setDatosContacto(DatosContacto v) { datosContacto = v; }
    public Direccion getDireccion() { return direccion; } public void setDireccion(Direccion v) { direccion = v; }
}
