// Stands in for the insurer's model class MuestreoGenericaInmediata3132.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica;

import java.math.BigDecimal;

public class MuestreoGenericaInmediata3132 {
    protected Integer capacidadProductiva;
    protected Integer frutosSueloUnidad;
    protected BigDecimal limiteMaximo;
    protected Integer perdidasNoAmparadas;
    protected BigDecimal porcentajePerdidaSuperficieFoliar;
    protected Integer unidadesPerdidas;
    protected Integer unidadesRecolectadas;
    protected Integer unidadesTotales;
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public Integer getFrutosSueloUnidad() { return frutosSueloUnidad; } public void setFrutosSueloUnidad(Integer v) { frutosSueloUnidad = v; }
    public BigDecimal getLimiteMaximo() { return limiteMaximo; } public void setLimiteMaximo(BigDecimal v) { limiteMaximo = v; }
    public Integer getPerdidasNoAmparadas() { return perdidasNoAmparadas; } public void setPerdidasNoAmparadas(Integer v) { perdidasNoAmparadas = v; }
    public BigDecimal getPorcentajePerdidaSuperficieFoliar() { return porcentajePerdidaSuperficieFoliar; } public void setPorcentajePerdidaSuperficieFoliar(BigDecimal v) { porcentajePerdidaSuperficieFoliar = v; }
    public Integer getUnidadesPerdidas() { return unidadesPerdidas; } public void setUnidadesPerdidas(Integer v) { unidadesPerdidas = v; }
    public Integer getUnidadesRecolectadas() { return unidadesRecolectadas; } public void setUnidadesRecolectadas(Integer v) { unidadesRecolectadas = v; }
    public Integer getUnidadesTotales() { return unidadesTotales; } public void setUnidadesTotales(Integer v) { unidadesTotales = v; }
}
