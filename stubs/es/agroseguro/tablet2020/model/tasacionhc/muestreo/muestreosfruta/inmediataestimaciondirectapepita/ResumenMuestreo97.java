// Stands in for the insurer's model class ResumenMuestreo97.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita;

import java.math.BigDecimal;

public class ResumenMuestreo97 {
    protected Integer capacidadProductiva;
    protected BigDecimal capacidadProductivaArbol;
    protected BigDecimal coefLimMaxPerd;
    protected BigDecimal limiteMaximo;
    protected Integer numMuestrasAfeccion;
    protected Integer numMuestrasProduccion;
    protected TablaPorcentajesAfeccion tablaPorcentajesAfeccion;
    protected Integer unidadesMuestreadas;
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public BigDecimal getCapacidadProductivaArbol() { return capacidadProductivaArbol; } public void setCapacidadProductivaArbol(BigDecimal v) { capacidadProductivaArbol = v; }
    public BigDecimal getCoefLimMaxPerd() { return coefLimMaxPerd; } public void setCoefLimMaxPerd(BigDecimal v) { coefLimMaxPerd = v; }
    public BigDecimal getLimiteMaximo() { return limiteMaximo; } public void setLimiteMaximo(BigDecimal v) { limiteMaximo = v; }
    public Integer getNumMuestrasAfeccion() { return numMuestrasAfeccion; } public void setNumMuestrasAfeccion(Integer v) { numMuestrasAfeccion = v; }
    public Integer getNumMuestrasProduccion() { return numMuestrasProduccion; } public void setNumMuestrasProduccion(Integer v) { numMuestrasProduccion = v; }
    public TablaPorcentajesAfeccion getTablaPorcentajesAfeccion() { return tablaPorcentajesAfeccion; } public void setTablaPorcentajesAfeccion(TablaPorcentajesAfeccion v) { tablaPorcentajesAfeccion = v; }
    public Integer getUnidadesMuestreadas() { return unidadesMuestreadas; } public void setUnidadesMuestreadas(Integer v) { unidadesMuestreadas = v; }
}
