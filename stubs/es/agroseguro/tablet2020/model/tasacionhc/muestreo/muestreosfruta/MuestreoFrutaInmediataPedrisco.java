// Stands in for the insurer's model class MuestreoFrutaInmediataPedrisco.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

import java.util.ArrayList;
import java.util.List;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.Estrato86;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.ResumenMuestreo86;

public class MuestreoFrutaInmediataPedrisco {
    protected List<Estrato86> estrato;
    protected ResumenMuestreo86 resumenMuestreo;
    public List<Estrato86> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public ResumenMuestreo86 getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo86 v) { resumenMuestreo = v; }
}
