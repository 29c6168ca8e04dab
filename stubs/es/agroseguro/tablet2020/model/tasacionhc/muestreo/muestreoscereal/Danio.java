// Stands in for the insurer's model class Danio.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.math.BigDecimal;

public class Danio {
    protected BigDecimal danioCalculado;
    protected BigDecimal danioPerito;
    protected MuestrasDanio muestras;
    protected BigDecimal numeroEspigasTotal;
    protected Integer praCalculada;
    protected Integer praPerito;
    protected String riesgo;
    protected BigDecimal sumaAfeccionesTotal;
    public BigDecimal getDanioCalculado() { return danioCalculado; } public void setDanioCalculado(BigDecimal v) { danioCalculado = v; }
    public BigDecimal getDanioPerito() { return danioPerito; } public void setDanioPerito(BigDecimal v) { danioPerito = v; }
    public MuestrasDanio getMuestras() { return muestras; } public void setMuestras(MuestrasDanio v) { muestras = v; }
    public BigDecimal getNumeroEspigasTotal() { return numeroEspigasTotal; } public void setNumeroEspigasTotal(BigDecimal v) { numeroEspigasTotal = v; }
    public Integer getPraCalculada() { return praCalculada; } public void setPraCalculada(Integer v) { praCalculada = v; }
    public Integer getPraPerito() { return praPerito; } public void setPraPerito(Integer v) { praPerito = v; }
    public String getRiesgo() { return riesgo; } public void setRiesgo(String v) { riesgo = v; }
    public BigDecimal getSumaAfeccionesTotal() { return sumaAfeccionesTotal; } public void setSumaAfeccionesTotal(BigDecimal v) { sumaAfeccionesTotal = v; }
}
