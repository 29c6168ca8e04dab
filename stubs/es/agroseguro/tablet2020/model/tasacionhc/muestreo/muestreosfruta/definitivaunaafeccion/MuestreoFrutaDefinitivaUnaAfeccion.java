// Stands in for the insurer's model class MuestreoFrutaDefinitivaUnaAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Holds a lazily created stratum list and a settable summary.
 */
@XmlSeeAlso({es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaDefinitivaUnaAfeccion.class})
public class MuestreoFrutaDefinitivaUnaAfeccion {
    protected List<Estrato18X> estrato;
    protected ResumenMuestreo18X resumenMuestreo;
    public List<Estrato18X> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public ResumenMuestreo18X getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo18X v) { resumenMuestreo = v; }
}
