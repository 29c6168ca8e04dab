// Stands in for the insurer's model class MuestreoOlivarDefinitivaUnico.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar;

import java.util.ArrayList;
import java.util.List;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.Estrato4625;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.ResumenMuestreo4625;

public class MuestreoOlivarDefinitivaUnico {
    protected List<Estrato4625> estrato;
    protected ResumenMuestreo4625 resumenMuestreo;
    public List<Estrato4625> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public ResumenMuestreo4625 getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo4625 v) { resumenMuestreo = v; }
}
