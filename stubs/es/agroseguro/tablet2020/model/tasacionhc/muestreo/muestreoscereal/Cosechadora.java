// Stands in for the insurer's model class Cosechadora.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.math.BigDecimal;

public class Cosechadora {
    protected BigDecimal anchuraCorteMedia;
    protected Integer longitudCorteMedia;
    protected MuestrasCosechadora muestras;
    protected Integer produccionObtenidaMedia;
    public BigDecimal getAnchuraCorteMedia() { return anchuraCorteMedia; } public void setAnchuraCorteMedia(BigDecimal v) { anchuraCorteMedia = v; }
    public Integer getLongitudCorteMedia() { return longitudCorteMedia; } public void setLongitudCorteMedia(Integer v) { longitudCorteMedia = v; }
    public MuestrasCosechadora getMuestras() { return muestras; } public void setMuestras(MuestrasCosechadora v) { muestras = v; }
    public Integer getProduccionObtenidaMedia() { return produccionObtenidaMedia; } public void setProduccionObtenidaMedia(Integer v) { produccionObtenidaMedia = v; }
}
