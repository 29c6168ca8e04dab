// Stand-in for the insurer's model class MuestreoFrutaInmediataHeladaHueso (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

import java.util.ArrayList;
import java.util.List;

public class MuestreoFrutaInmediataHeladaHueso {
    protected List<es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.Estrato14X> estrato;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.ResumenMuestreo14X resumenMuestreo;
    public List<es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.Estrato14X> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.ResumenMuestreo14X getResumenMuestreo() { return resumenMuestreo; }
    public void setResumenMuestreo(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.ResumenMuestreo14X v) { resumenMuestreo = v; }
}
