// Stands in for the insurer's model class DatosVisitasAnteriores.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion;

public class DatosVisitasAnteriores {
    protected Integer capacidadProductiva;
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
}
