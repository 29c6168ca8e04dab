// Stands in for the insurer's model class MuestreoGenericaInmediata3332.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica;

public class MuestreoGenericaInmediata3332 {
    protected Integer capacidadProductiva;
    protected RiesgosMuestreo3332 riesgosMuestreo;
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public RiesgosMuestreo3332 getRiesgosMuestreo() { return riesgosMuestreo; } public void setRiesgosMuestreo(RiesgosMuestreo3332 v) { riesgosMuestreo = v; }
}
