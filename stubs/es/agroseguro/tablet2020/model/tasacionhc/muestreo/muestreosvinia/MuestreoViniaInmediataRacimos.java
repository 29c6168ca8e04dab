// Stands in for the insurer's model class MuestreoViniaInmediataRacimos.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.Estrato4141;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.ResumenMuestreo4141;

public class MuestreoViniaInmediataRacimos {
    protected Estrato4141 estrato;
    protected ResumenMuestreo4141 resumenMuestreo;
    public Estrato4141 getEstrato() { return estrato; } public void setEstrato(Estrato4141 v) { estrato = v; }
    public ResumenMuestreo4141 getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo4141 v) { resumenMuestreo = v; }
}
