// Stands in for the insurer's model class MuestreoViniaInmediataYemasBrotes.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.Estrato4040;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.ResumenMuestreo4040;

public class MuestreoViniaInmediataYemasBrotes {
    protected Estrato4040 estrato;
    protected ResumenMuestreo4040 resumenMuestreo;
    public Estrato4040 getEstrato() { return estrato; } public void setEstrato(Estrato4040 v) { estrato = v; }
    public ResumenMuestreo4040 getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo4040 v) { resumenMuestreo = v; }
}
