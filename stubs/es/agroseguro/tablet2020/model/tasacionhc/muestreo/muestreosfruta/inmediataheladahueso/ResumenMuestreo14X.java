// Stands in for the insurer's model class ResumenMuestreo14X.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso;

import java.math.BigDecimal;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.TablaPorcentajesAfeccion;

public class ResumenMuestreo14X {
    protected Integer capacidadProductiva;
    protected BigDecimal capacidadProductivaArbol;
    protected Integer diasFloracion;
    protected BigDecimal frutosKg;
    protected BigDecimal limiteMaximo;
    protected Integer numMuestrasAfeccion;
    protected Integer numMuestrasProduccion;
    protected TablaPorcentajesAfeccion tablaPorcentajesAfeccion;
    protected Integer unidadesMuestreadas;
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public BigDecimal getCapacidadProductivaArbol() { return capacidadProductivaArbol; } public void setCapacidadProductivaArbol(BigDecimal v) { capacidadProductivaArbol = v; }
    public Integer getDiasFloracion() { return diasFloracion; } public void setDiasFloracion(Integer v) { diasFloracion = v; }
    public BigDecimal getFrutosKg() { return frutosKg; } public void setFrutosKg(BigDecimal v) { frutosKg = v; }
    public BigDecimal getLimiteMaximo() { return limiteMaximo; } public void setLimiteMaximo(BigDecimal v) { limiteMaximo = v; }
    public Integer getNumMuestrasAfeccion() { return numMuestrasAfeccion; } public void setNumMuestrasAfeccion(Integer v) { numMuestrasAfeccion = v; }
    public Integer getNumMuestrasProduccion() { return numMuestrasProduccion; } public void setNumMuestrasProduccion(Integer v) { numMuestrasProduccion = v; }
    public TablaPorcentajesAfeccion getTablaPorcentajesAfeccion() { return tablaPorcentajesAfeccion; } public void setTablaPorcentajesAfeccion(TablaPorcentajesAfeccion v) { tablaPorcentajesAfeccion = v; }
    public Integer getUnidadesMuestreadas() { return unidadesMuestreadas; } public void setUnidadesMuestreadas(Integer v) { unidadesMuestreadas = v; }
}
