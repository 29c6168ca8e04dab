// Stands in for the insurer's model class MuestreoViniaDefinitivaUnica.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica;

import javax.xml.bind.annotation.XmlSeeAlso;

@XmlSeeAlso({es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaDefinitivaUnica.class})
public class MuestreoViniaDefinitivaUnica {
    protected Estrato4242 estrato;
    protected ResumenMuestreo4242 resumenMuestreo;
    public Estrato4242 getEstrato() { return estrato; } public void setEstrato(Estrato4242 v) { estrato = v; }
    public ResumenMuestreo4242 getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo4242 v) { resumenMuestreo = v; }
}
