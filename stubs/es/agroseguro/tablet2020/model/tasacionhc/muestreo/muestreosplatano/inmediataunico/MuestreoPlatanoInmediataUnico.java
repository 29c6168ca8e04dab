// Stands in for the insurer's model class MuestreoPlatanoInmediataUnico.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlSeeAlso({es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.MuestreoPlatanoInmediataUnico.class})
public class MuestreoPlatanoInmediataUnico {
    protected List<Estrato2424> estrato;
    protected ResumenMuestreo2424 resumenMuestreo;
    public List<Estrato2424> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public ResumenMuestreo2424 getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo2424 v) { resumenMuestreo = v; }
}
