// Stand-in for the insurer's model class MuestreoFrutaInmediataEstimacionDirectaPepita (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

import java.util.ArrayList;
import java.util.List;

public class MuestreoFrutaInmediataEstimacionDirectaPepita {
    protected List<es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.Estrato97> estrato;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.ResumenMuestreo97 resumenMuestreo;
    public List<es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.Estrato97> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.ResumenMuestreo97 getResumenMuestreo() { return resumenMuestreo; }
    public void setResumenMuestreo(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.ResumenMuestreo97 v) { resumenMuestreo = v; }
}
