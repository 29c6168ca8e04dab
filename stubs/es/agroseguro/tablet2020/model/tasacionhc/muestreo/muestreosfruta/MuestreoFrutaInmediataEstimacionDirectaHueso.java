// Stands in for the insurer's model class MuestreoFrutaInmediataEstimacionDirectaHueso.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

import java.util.ArrayList;
import java.util.List;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.Estrato127;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.ResumenMuestreo127;

public class MuestreoFrutaInmediataEstimacionDirectaHueso {
    protected List<Estrato127> estrato;
    protected ResumenMuestreo127 resumenMuestreo;
    public List<Estrato127> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public ResumenMuestreo127 getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo127 v) { resumenMuestreo = v; }
}
