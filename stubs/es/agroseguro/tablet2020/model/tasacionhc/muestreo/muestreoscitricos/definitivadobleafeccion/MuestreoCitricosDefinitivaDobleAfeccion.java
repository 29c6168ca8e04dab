// Stands in for the insurer's model class MuestreoCitricosDefinitivaDobleAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlSeeAlso({es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.MuestreoCitricosDefinitivaDobleAfeccion.class})
public class MuestreoCitricosDefinitivaDobleAfeccion {
    protected List<Estrato26X> estrato;
    protected ResumenMuestreo26X resumenMuestreo;
    public List<Estrato26X> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public ResumenMuestreo26X getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo26X v) { resumenMuestreo = v; }
}
