// Stands in for the insurer's model class MuestreoViniaDefinitivaPosterior.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.Estrato4343;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.ResumenMuestreo4343;

public class MuestreoViniaDefinitivaPosterior {
    protected Estrato4343 estrato;
    protected ResumenMuestreo4343 resumenMuestreo;
    public Estrato4343 getEstrato() { return estrato; } public void setEstrato(Estrato4343 v) { estrato = v; }
    public ResumenMuestreo4343 getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo4343 v) { resumenMuestreo = v; }
}
