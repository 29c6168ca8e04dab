// Stands in for the insurer's model class MuestraProduccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico;

import java.math.BigDecimal;

public class MuestraProduccion {
    protected BigDecimal diametro1;
    protected BigDecimal diametro2;
    protected String estadoFruto;
    protected Integer frutosSuelo;
    protected BigDecimal indiceProductivo;
    protected BigDecimal kilosOlivo;
    protected BigDecimal kilosOlivoCalculado;
    protected BigDecimal kilosSuelo;
    protected Integer pies;
    protected String poda;
    protected BigDecimal superficieBase;
    protected BigDecimal superficieBaseCalculada;
    public BigDecimal getDiametro1() { return diametro1; } public void setDiametro1(BigDecimal v) { diametro1 = v; }
    public BigDecimal getDiametro2() { return diametro2; } public void setDiametro2(BigDecimal v) { diametro2 = v; }
    public String getEstadoFruto() { return estadoFruto; } public void setEstadoFruto(String v) { estadoFruto = v; }
    public Integer getFrutosSuelo() { return frutosSuelo; } public void setFrutosSuelo(Integer v) { frutosSuelo = v; }
    public BigDecimal getIndiceProductivo() { return indiceProductivo; } public void setIndiceProductivo(BigDecimal v) { indiceProductivo = v; }
    public BigDecimal getKilosOlivo() { return kilosOlivo; } public void setKilosOlivo(BigDecimal v) { kilosOlivo = v; }
    public BigDecimal getKilosOlivoCalculado() { return kilosOlivoCalculado; } public void setKilosOlivoCalculado(BigDecimal v) { kilosOlivoCalculado = v; }
    public BigDecimal getKilosSuelo() { return kilosSuelo; } public void setKilosSuelo(BigDecimal v) { kilosSuelo = v; }
    public Integer getPies() { return pies; } public void setPies(Integer v) { pies = v; }
    public String getPoda() { return poda; } public void setPoda(String v) { poda = v; }
    public BigDecimal getSuperficieBase() { return superficieBase; } public void setSuperficieBase(BigDecimal v) { superficieBase = v; }
    public BigDecimal getSuperficieBaseCalculada() { return superficieBaseCalculada; } public void setSuperficieBaseCalculada(BigDecimal v) { superficieBaseCalculada = v; }
}
