// Stands in for the insurer's model class Identificador.
package es.agroseguro.tablet2020.model.inspeccionstc;

public class Identificador {
    protected Integer anio;
    protected Integer inspeccion;
    public Integer getAnio() { return anio; } public void setAnio(Integer v) { anio = v; }
    public Integer getInspeccion() { return inspeccion; } public void setInspeccion(Integer v) { inspeccion = v; }
}
