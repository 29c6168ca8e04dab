// Stands in for the insurer's model class MuestreoCitricosInmediataSiniestrosTempranos.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlSeeAlso({es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.MuestreoCitricosInmediataSiniestrosTempranos.class})
public class MuestreoCitricosInmediataSiniestrosTempranos {
    protected List<Estrato21X> estrato;
    protected ResumenMuestreo21X resumenMuestreo;
    public List<Estrato21X> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public ResumenMuestreo21X getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo21X v) { resumenMuestreo = v; }
}
