// Stands in for the insurer's model class Encargo.
package es.agroseguro.tablet2020.model.inspeccionstc;

public class Encargo {
    protected Integer zonaEncargo;
    protected Integer anioEncargo;
    protected Integer numeroEncargo;
    public Integer getZonaEncargo() { return zonaEncargo; } public void setZonaEncargo(Integer v) { zonaEncargo = v; }
    public Integer getAnioEncargo() { return anioEncargo; } public void setAnioEncargo(Integer v) { anioEncargo = v; }
    public Integer getNumeroEncargo() { return numeroEncargo; } public void setNumeroEncargo(Integer v) { numeroEncargo = v; }
}
