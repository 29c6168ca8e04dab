// Stand-in for the insurer's model class MuestraProduccion (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

public class MuestraProduccion {
    protected Integer frutosKilosArbol;
    protected Integer kilosArbol;
    public Integer getFrutosKilosArbol() { return frutosKilosArbol; }
    public void setFrutosKilosArbol(Integer v) { frutosKilosArbol = v; }
    public Integer getKilosArbol() { return kilosArbol; }
    public void setKilosArbol(Integer v) { kilosArbol = v; }
}
