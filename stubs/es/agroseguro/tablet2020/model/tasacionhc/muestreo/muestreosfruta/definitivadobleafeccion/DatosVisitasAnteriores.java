// Stands in for the insurer's model class DatosVisitasAnteriores.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion;

import java.math.BigDecimal;

public class DatosVisitasAnteriores {
    protected Integer capacidadProductiva;
    protected BigDecimal limiteMaximoPerdidas;
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public BigDecimal getLimiteMaximoPerdidas() { return limiteMaximoPerdidas; } public void setLimiteMaximoPerdidas(BigDecimal v) { limiteMaximoPerdidas = v; }
}
