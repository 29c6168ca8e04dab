// Stands in for the insurer's model class MuestreoCerealDefinitiva2037.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

public class MuestreoCerealDefinitiva2037 {
    protected Estrato2037 estrato;
    protected ResumenMuestreo2037 resumenMuestreo;
    public Estrato2037 getEstrato() { return estrato; } public void setEstrato(Estrato2037 v) { estrato = v; }
    public ResumenMuestreo2037 getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo2037 v) { resumenMuestreo = v; }
}
