// Stands in for the insurer's model class MuestreoFrutaDefinitivaDobleAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlSeeAlso({es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaDefinitivaDobleAfeccion.class})
public class MuestreoFrutaDefinitivaDobleAfeccion {
    protected List<Estrato19X> estrato;
    protected ResumenMuestreo19X resumenMuestreo;
    public List<Estrato19X> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public ResumenMuestreo19X getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo19X v) { resumenMuestreo = v; }
}
