// Stands in for the insurer's model class DatosVisitasAnteriores.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos;

import java.math.BigDecimal;

public class DatosVisitasAnteriores {
    protected Integer capacidadProductiva;
    protected BigDecimal danioCantidadAnterior;
    protected BigDecimal limiteMaximoPerdidas;
    protected Integer produccionRealEsperadaAnterior;
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public BigDecimal getDanioCantidadAnterior() { return danioCantidadAnterior; } public void setDanioCantidadAnterior(BigDecimal v) { danioCantidadAnterior = v; }
    public BigDecimal getLimiteMaximoPerdidas() { return limiteMaximoPerdidas; } public void setLimiteMaximoPerdidas(BigDecimal v) { limiteMaximoPerdidas = v; }
    public Integer getProduccionRealEsperadaAnterior() { return produccionRealEsperadaAnterior; } public void setProduccionRealEsperadaAnterior(Integer v) { produccionRealEsperadaAnterior = v; }
}
