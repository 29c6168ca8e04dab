// Stands in for the insurer's model class MuestraProduccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita;

public class MuestraProduccion {
    protected Integer kilosArbol;
    public Integer getKilosArbol() { return kilosArbol; } public void setKilosArbol(Integer v) { kilosArbol = v; }
}
