// Stands in for the insurer's model class MuestraProduccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso;

public class MuestraProduccion {
    protected Integer frutosKilosArbol;
    public Integer getFrutosKilosArbol() { return frutosKilosArbol; } public void setFrutosKilosArbol(Integer v) { frutosKilosArbol = v; }
}
