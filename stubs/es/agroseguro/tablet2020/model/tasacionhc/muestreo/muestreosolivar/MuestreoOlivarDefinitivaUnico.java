// Stand-in for the insurer's model class MuestreoOlivarDefinitivaUnico (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar;

import java.util.ArrayList;
import java.util.List;

public class MuestreoOlivarDefinitivaUnico {
    protected List<es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.Estrato4625> estrato;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.ResumenMuestreo4625 resumenMuestreo;
    public List<es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.Estrato4625> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.ResumenMuestreo4625 getResumenMuestreo() { return resumenMuestreo; }
    public void setResumenMuestreo(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.ResumenMuestreo4625 v) { resumenMuestreo = v; }
}
