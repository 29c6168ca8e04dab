// Stands in for the insurer's model class MuestraCosechadora.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.math.BigDecimal;

public class MuestraCosechadora {
    protected BigDecimal anchuraCorte;
    protected Integer kgHAUltimaMuestra;
    protected Integer longitudCorte;
    protected Integer produccionObtenida;
    public BigDecimal getAnchuraCorte() { return anchuraCorte; } public void setAnchuraCorte(BigDecimal v) { anchuraCorte = v; }
    public Integer getKgHAUltimaMuestra() { return kgHAUltimaMuestra; } public void setKgHAUltimaMuestra(Integer v) { kgHAUltimaMuestra = v; }
    public Integer getLongitudCorte() { return longitudCorte; } public void setLongitudCorte(Integer v) { longitudCorte = v; }
    public Integer getProduccionObtenida() { return produccionObtenida; } public void setProduccionObtenida(Integer v) { produccionObtenida = v; }
}
