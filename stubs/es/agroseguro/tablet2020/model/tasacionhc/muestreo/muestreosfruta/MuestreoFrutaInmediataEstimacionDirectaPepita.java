// Stands in for the insurer's model class MuestreoFrutaInmediataEstimacionDirectaPepita.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

import java.util.ArrayList;
import java.util.List;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.Estrato97;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.ResumenMuestreo97;

public class MuestreoFrutaInmediataEstimacionDirectaPepita {
    protected List<Estrato97> estrato;
    protected ResumenMuestreo97 resumenMuestreo;
    public List<Estrato97> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public ResumenMuestreo97 getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo97 v) { resumenMuestreo = v; }
}
