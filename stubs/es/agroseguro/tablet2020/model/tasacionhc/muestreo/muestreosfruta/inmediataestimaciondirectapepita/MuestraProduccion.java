// Stand-in for the insurer's model class MuestraProduccion (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita;

public class MuestraProduccion {
    protected Integer kilosArbol;
    public Integer getKilosArbol() { return kilosArbol; }
    public void setKilosArbol(Integer v) { kilosArbol = v; }
}
