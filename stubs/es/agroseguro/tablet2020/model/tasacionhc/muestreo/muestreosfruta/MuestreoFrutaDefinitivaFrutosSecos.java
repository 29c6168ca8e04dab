// Stand-in for the insurer's model class MuestreoFrutaDefinitivaFrutosSecos (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

import java.util.ArrayList;
import java.util.List;

public class MuestreoFrutaDefinitivaFrutosSecos {
    protected List<es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.Estrato3725> estrato;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.ResumenMuestreo3725 resumenMuestreo;
    public List<es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.Estrato3725> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.ResumenMuestreo3725 getResumenMuestreo() { return resumenMuestreo; }
    public void setResumenMuestreo(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.ResumenMuestreo3725 v) { resumenMuestreo = v; }
}
