// Stands in for the insurer's model class ResultadoCalculos.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos;

import java.math.BigDecimal;

/**
 * Holds computed stratum results as unchecked get/set pairs: five decimals and five integers, each
 * null until set.
 */
public class ResultadoCalculos {
    protected BigDecimal frutosKgArbolMedia;
    protected BigDecimal frutosSueloMedia;
    protected BigDecimal kilosArbol;
    protected BigDecimal kilosSuelo;
    protected BigDecimal kilosTotal;
    protected Integer produccionAfectadaArbol;
    protected Integer produccionAfectadaSuelo;
    protected Integer produccionAfectadaTotal;
    protected Integer produccionArbol;
    protected Integer produccionTotalCalculada;
    public BigDecimal getFrutosKgArbolMedia() { return frutosKgArbolMedia; } public void setFrutosKgArbolMedia(BigDecimal v) { frutosKgArbolMedia = v; }
    public BigDecimal getFrutosSueloMedia() { return frutosSueloMedia; } public void setFrutosSueloMedia(BigDecimal v) { frutosSueloMedia = v; }
    public BigDecimal getKilosArbol() { return kilosArbol; } public void setKilosArbol(BigDecimal v) { kilosArbol = v; }
    public BigDecimal getKilosSuelo() { return kilosSuelo; } public void setKilosSuelo(BigDecimal v) { kilosSuelo = v; }
    public BigDecimal getKilosTotal() { return kilosTotal; } public void setKilosTotal(BigDecimal v) { kilosTotal = v; }
    public Integer getProduccionAfectadaArbol() { return produccionAfectadaArbol; } public void setProduccionAfectadaArbol(Integer v) { produccionAfectadaArbol = v; }
    public Integer getProduccionAfectadaSuelo() { return produccionAfectadaSuelo; } public void setProduccionAfectadaSuelo(Integer v) { produccionAfectadaSuelo = v; }
    public Integer getProduccionAfectadaTotal() { return produccionAfectadaTotal; } public void setProduccionAfectadaTotal(Integer v) { produccionAfectadaTotal = v; }
    public Integer getProduccionArbol() { return produccionArbol; } public void setProduccionArbol(Integer v) { produccionArbol = v; }
    public Integer getProduccionTotalCalculada() { return produccionTotalCalculada; } public void setProduccionTotalCalculada(Integer v) { produccionTotalCalculada = v; }
}
