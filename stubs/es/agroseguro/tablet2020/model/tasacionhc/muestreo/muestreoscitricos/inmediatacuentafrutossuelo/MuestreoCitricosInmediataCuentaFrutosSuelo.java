// Stands in for the insurer's model class MuestreoCitricosInmediataCuentaFrutosSuelo.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlSeeAlso({es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.MuestreoCitricosInmediataCuentaFrutosSuelo.class})
public class MuestreoCitricosInmediataCuentaFrutosSuelo {
    protected List<Estrato22X> estrato;
    protected ResumenMuestreo22X resumenMuestreo;
    public List<Estrato22X> getEstrato() { if (estrato == null) estrato = new ArrayList<>(); return estrato; }
    public ResumenMuestreo22X getResumenMuestreo() { return resumenMuestreo; } public void setResumenMuestreo(ResumenMuestreo22X v) { resumenMuestreo = v; }
}
