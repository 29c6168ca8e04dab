// Stands in for the insurer's model class Siniestro.
package es.agroseguro.tablet2020.model.predocumento;

import java.util.Date;

public class Siniestro {
    protected Integer anioSiniestro;
    protected Integer numeroSiniestro;
    protected Date fechaDeclarada;
    protected String riesgoDeclarado;
    protected String renuncia;
    protected Incidencias incidencias;
    public Integer getAnioSiniestro() { return anioSiniestro; } public void setAnioSiniestro(Integer v) { anioSiniestro = v; }
    public Integer getNumeroSiniestro() { return numeroSiniestro; } public void setNumeroSiniestro(Integer v) { numeroSiniestro = v; }
    public Date getFechaDeclarada() { return fechaDeclarada; } public void setFechaDeclarada(Date v) { fechaDeclarada = v; }
    public String getRiesgoDeclarado() { return riesgoDeclarado; } public void setRiesgoDeclarado(String v) { riesgoDeclarado = v; }
    public String getRenuncia() { return renuncia; } public void setRenuncia(String v) { renuncia = v; }
    public Incidencias getIncidencias() { return incidencias; } public void setIncidencias(Incidencias v) { incidencias = v; }
}
