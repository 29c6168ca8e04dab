// Stand-in for the insurer's model class MuestreoViniaInmediataRacimos (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia;

public class MuestreoViniaInmediataRacimos {
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.Estrato4141 estrato;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.ResumenMuestreo4141 resumenMuestreo;
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.Estrato4141 getEstrato() { return estrato; }
    public void setEstrato(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.Estrato4141 v) { estrato = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.ResumenMuestreo4141 getResumenMuestreo() { return resumenMuestreo; }
    public void setResumenMuestreo(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.ResumenMuestreo4141 v) { resumenMuestreo = v; }
}
