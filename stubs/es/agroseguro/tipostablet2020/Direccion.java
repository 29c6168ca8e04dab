// Stands in for the insurer's model class Direccion.
package es.agroseguro.tipostablet2020;

public class Direccion {
    protected String via;
    protected String numero;
    protected String bloque;
    protected String escalera;
    protected String piso;
    protected Integer cp;
    protected String localidad;
    protected Integer provincia;
    public String getVia() { return via; } public void setVia(String v) { via = v; }
    public String getNumero() { return numero; } public void setNumero(String v) { numero = v; }
    public String getBloque() { return bloque; } public void setBloque(String v) { bloque = v; }
    public String getEscalera() { return escalera; } public void setEscalera(String v) { escalera = v; }
    public String getPiso() { return piso; } public void setPiso(String v) { piso = v; }
    public Integer getCp() { return cp; } public void setCp(Integer v) { cp = v; }
    public String getLocalidad() { return localidad; } public void setLocalidad(String v) { localidad = v; }
    public Integer getProvincia() { return provincia; } public void setProvincia(Integer v) { provincia = v; }
}
