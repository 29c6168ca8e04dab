// Stands in for the insurer's model class Siniestro.
package es.agroseguro.tablet2020.model.inspeccionstc;

import java.util.Date;

public class Siniestro {
    protected Integer anioSiniestro;
    protected Integer numeroSiniestro;
    protected Date fechaDeclarada;
    protected String riesgoDeclarado;
    public Integer getAnioSiniestro() { return anioSiniestro; } public void setAnioSiniestro(Integer v) { anioSiniestro = v; }
    public Integer getNumeroSiniestro() { return numeroSiniestro; } public void setNumeroSiniestro(Integer v) { numeroSiniestro = v; }
    public Date getFechaDeclarada() { return fechaDeclarada; } public void setFechaDeclarada(Date v) { fechaDeclarada = v; }
    public String getRiesgoDeclarado() { return riesgoDeclarado; } public void setRiesgoDeclarado(String v) { riesgoDeclarado = v; }
}
