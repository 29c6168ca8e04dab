// Stands in for the insurer's model class MuestreoFrutaDefinitivaFrutosSecos.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

import java.util.ArrayList;
import java.util.List;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.Estrato3725;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.ResumenMuestreo3725;

public class MuestreoFrutaDefinitivaFrutosSecos {
    protected List<Estrato3725> estrato;
    protected ResumenMuestreo3725 resumenMuestreo;
    public List<Estrato3725> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public ResumenMuestreo3725 getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo3725 v) { resumenMuestreo = v; }
}
