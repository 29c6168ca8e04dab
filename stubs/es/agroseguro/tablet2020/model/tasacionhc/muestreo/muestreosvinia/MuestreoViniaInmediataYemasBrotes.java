// Stand-in for the insurer's model class MuestreoViniaInmediataYemasBrotes (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia;

public class MuestreoViniaInmediataYemasBrotes {
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.Estrato4040 estrato;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.ResumenMuestreo4040 resumenMuestreo;
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.Estrato4040 getEstrato() { return estrato; }
    public void setEstrato(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.Estrato4040 v) { estrato = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.ResumenMuestreo4040 getResumenMuestreo() { return resumenMuestreo; }
    public void setResumenMuestreo(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.ResumenMuestreo4040 v) { resumenMuestreo = v; }
}
