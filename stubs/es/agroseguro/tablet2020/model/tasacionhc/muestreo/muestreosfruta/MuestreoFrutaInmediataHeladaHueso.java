// Stands in for the insurer's model class MuestreoFrutaInmediataHeladaHueso.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

import java.util.ArrayList;
import java.util.List;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.Estrato14X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.ResumenMuestreo14X;

public class MuestreoFrutaInmediataHeladaHueso {
    protected List<Estrato14X> estrato;
    protected ResumenMuestreo14X resumenMuestreo;
    public List<Estrato14X> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public ResumenMuestreo14X getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo14X v) { resumenMuestreo = v; }
}
