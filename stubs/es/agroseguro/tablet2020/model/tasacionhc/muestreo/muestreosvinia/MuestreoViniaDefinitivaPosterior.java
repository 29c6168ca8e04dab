// Stand-in for the insurer's model class MuestreoViniaDefinitivaPosterior (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia;

public class MuestreoViniaDefinitivaPosterior {
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.Estrato4343 estrato;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.ResumenMuestreo4343 resumenMuestreo;
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.Estrato4343 getEstrato() { return estrato; }
    public void setEstrato(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.Estrato4343 v) { estrato = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.ResumenMuestreo4343 getResumenMuestreo() { return resumenMuestreo; }
    public void setResumenMuestreo(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.ResumenMuestreo4343 v) { resumenMuestreo = v; }
}
