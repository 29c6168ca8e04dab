// Stand-in for the insurer's model class MuestreoFrutaInmediataEstimacionDirectaHueso (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

import java.util.ArrayList;
import java.util.List;

public class MuestreoFrutaInmediataEstimacionDirectaHueso {
    protected List<es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.Estrato127> estrato;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.ResumenMuestreo127 resumenMuestreo;
    public List<es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.Estrato127> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.ResumenMuestreo127 getResumenMuestreo() { return resumenMuestreo; }
    public void setResumenMuestreo(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.ResumenMuestreo127 v) { resumenMuestreo = v; }
}
