// Stands in for the insurer's model class MuestreoCitricosDefinitivaUnaAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlSeeAlso({es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.MuestreoCitricosDefinitivaUnaAfeccion.class})
public class MuestreoCitricosDefinitivaUnaAfeccion {
    protected List<Estrato25X> estrato;
    protected ResumenMuestreo25X resumenMuestreo;
    public List<Estrato25X> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public ResumenMuestreo25X getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo25X v) { resumenMuestreo = v; }
}
