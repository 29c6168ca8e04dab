// Stands in for the insurer's model class ResumenMuestreo22X.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo;

import java.math.BigDecimal;

public class ResumenMuestreo22X {
    protected String afeccionEnFruto;
    protected DatosVisitasAnteriores datosVisitasAnteriores;
    protected BigDecimal numeroFrutosTotalesSueloRiesgoA;
    protected BigDecimal numeroFrutosTotalesSueloRiesgoB;
    protected Integer numeroMuestras;
    protected String riesgoA;
    protected String riesgoB;
    protected BigDecimal numeroFrutosMediaSueloRiesgoA;
    protected BigDecimal numeroFrutosMediaSueloRiesgoB;
    public String getAfeccionEnFruto() { return afeccionEnFruto; } public void setAfeccionEnFruto(String v) { afeccionEnFruto = v; }
    public DatosVisitasAnteriores getDatosVisitasAnteriores() { return datosVisitasAnteriores; } public void setDatosVisitasAnteriores(DatosVisitasAnteriores v) { datosVisitasAnteriores = v; }
    public BigDecimal getNumeroFrutosTotalesSueloRiesgoA() { return numeroFrutosTotalesSueloRiesgoA; } public void setNumeroFrutosTotalesSueloRiesgoA(BigDecimal v) { numeroFrutosTotalesSueloRiesgoA = v; }
    public BigDecimal getNumeroFrutosTotalesSueloRiesgoB() { return numeroFrutosTotalesSueloRiesgoB; } public void setNumeroFrutosTotalesSueloRiesgoB(BigDecimal v) { numeroFrutosTotalesSueloRiesgoB = v; }
    public Integer getNumeroMuestras() { return numeroMuestras; } public void setNumeroMuestras(Integer v) { numeroMuestras = v; }
    public String getRiesgoA() { return riesgoA; } public void setRiesgoA(String v) { riesgoA = v; }
    public String getRiesgoB() { return riesgoB; } public void setRiesgoB(String v) { riesgoB = v; }
    public BigDecimal getNumeroFrutosMediaSueloRiesgoA() { return numeroFrutosMediaSueloRiesgoA; } public void setNumeroFrutosMediaSueloRiesgoA(BigDecimal v) { numeroFrutosMediaSueloRiesgoA = v; }
    public BigDecimal getNumeroFrutosMediaSueloRiesgoB() { return numeroFrutosMediaSueloRiesgoB; } public void setNumeroFrutosMediaSueloRiesgoB(BigDecimal v) { numeroFrutosMediaSueloRiesgoB = v; }
}
