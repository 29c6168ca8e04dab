// Stand-in for the insurer's model class MuestreoFrutaInmediataPedrisco (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

import java.util.ArrayList;
import java.util.List;

public class MuestreoFrutaInmediataPedrisco {
    protected List<es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.Estrato86> estrato;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.ResumenMuestreo86 resumenMuestreo;
    public List<es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.Estrato86> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.ResumenMuestreo86 getResumenMuestreo() { return resumenMuestreo; }
    public void setResumenMuestreo(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.ResumenMuestreo86 v) { resumenMuestreo = v; }
}
