// Stands in for the insurer's model class Estrato18X.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

/**
 * Holds one stratum's counts, averages, kilos and affected-production figures as plain get/set
 * pairs with no checks or derived values. Nothing here computes totals from the samples, so fields
 * such as afectados1Total or kilosTotal hold only what a caller stores. Both sample lists are
 * created empty on first read and have no setters, so callers fill them through the returned list.
 */
public class Estrato18X {
    protected Integer afectados1Total;
    protected Integer afectados2Total;
    protected Integer afectados3Total;
    protected Integer afectados4Total;
    protected BigDecimal frutosKgArbolMedia;
    protected BigDecimal frutosSueloMedia;
    protected BigDecimal kilosArbol;
    protected BigDecimal kilosSuelo;
    protected BigDecimal kilosTotal;
    protected Integer numeroMuestrasProduccionEstrato;
    protected Integer produccionAfectadaArbol;
    protected Integer produccionAfectadaHC;
    protected Integer produccionAfectadaSuelo;
    protected Integer produccionAfectadaTotal;
    protected Integer produccionAfectadaTotalTotal;
    protected BigDecimal afeccionCalidadAnt;
    protected Integer arbolesRecolectadosTotalmente;
    protected BigDecimal frutosSueloVisitasTardiasAnteriores;
    protected List<MuestraAfeccion> muestrasAfeccion;
    protected List<MuestraProduccion> muestrasProduccion;
    protected String nombreEstrato;
    protected Integer numeroArboles;
    protected BigDecimal porcentajeAfeccionTotal;
    protected Integer produccionRecolectada;
    protected BigDecimal afeccionCalidad;
    protected Integer numeroMuestrasAfeccionEstrato;
    public Integer getAfectados1Total() { return afectados1Total; } public void setAfectados1Total(Integer v) { afectados1Total = v; }
    public Integer getAfectados2Total() { return afectados2Total; } public void setAfectados2Total(Integer v) { afectados2Total = v; }
    public Integer getAfectados3Total() { return afectados3Total; } public void setAfectados3Total(Integer v) { afectados3Total = v; }
    public Integer getAfectados4Total() { return afectados4Total; } public void setAfectados4Total(Integer v) { afectados4Total = v; }
    public BigDecimal getFrutosKgArbolMedia() { return frutosKgArbolMedia; } public void setFrutosKgArbolMedia(BigDecimal v) { frutosKgArbolMedia = v; }
    public BigDecimal getFrutosSueloMedia() { return frutosSueloMedia; } public void setFrutosSueloMedia(BigDecimal v) { frutosSueloMedia = v; }
    public BigDecimal getKilosArbol() { return kilosArbol; } public void setKilosArbol(BigDecimal v) { kilosArbol = v; }
    public BigDecimal getKilosSuelo() { return kilosSuelo; } public void setKilosSuelo(BigDecimal v) { kilosSuelo = v; }
    public BigDecimal getKilosTotal() { return kilosTotal; } public void setKilosTotal(BigDecimal v) { kilosTotal = v; }
    public Integer getNumeroMuestrasProduccionEstrato() { return numeroMuestrasProduccionEstrato; } public void setNumeroMuestrasProduccionEstrato(Integer v) { numeroMuestrasProduccionEstrato = v; }
    public Integer getProduccionAfectadaArbol() { return produccionAfectadaArbol; } public void setProduccionAfectadaArbol(Integer v) { produccionAfectadaArbol = v; }
    public Integer getProduccionAfectadaHC() { return produccionAfectadaHC; } public void setProduccionAfectadaHC(Integer v) { produccionAfectadaHC = v; }
    public Integer getProduccionAfectadaSuelo() { return produccionAfectadaSuelo; } public void setProduccionAfectadaSuelo(Integer v) { produccionAfectadaSuelo = v; }
    public Integer getProduccionAfectadaTotal() { return produccionAfectadaTotal; } public void setProduccionAfectadaTotal(Integer v) { produccionAfectadaTotal = v; }
    public Integer getProduccionAfectadaTotalTotal() { return produccionAfectadaTotalTotal; } public void setProduccionAfectadaTotalTotal(Integer v) { produccionAfectadaTotalTotal = v; }
    public BigDecimal getAfeccionCalidadAnt() { return afeccionCalidadAnt; } public void setAfeccionCalidadAnt(BigDecimal v) { afeccionCalidadAnt = v; }
    public Integer getArbolesRecolectadosTotalmente() { return arbolesRecolectadosTotalmente; } public void setArbolesRecolectadosTotalmente(Integer v) { arbolesRecolectadosTotalmente = v; }
    public BigDecimal getFrutosSueloVisitasTardiasAnteriores() { return frutosSueloVisitasTardiasAnteriores; } public void setFrutosSueloVisitasTardiasAnteriores(BigDecimal v) { frutosSueloVisitasTardiasAnteriores = v; }
    public List<MuestraAfeccion> getMuestrasAfeccion() { if (muestrasAfeccion == null) muestrasAfeccion = new ArrayList<>(); return muestrasAfeccion; }
    public List<MuestraProduccion> getMuestrasProduccion() { if (muestrasProduccion == null) muestrasProduccion = new ArrayList<>(); return muestrasProduccion; }
    public String getNombreEstrato() { return nombreEstrato; } public void setNombreEstrato(String v) { nombreEstrato = v; }
    public Integer getNumeroArboles() { return numeroArboles; } public void setNumeroArboles(Integer v) { numeroArboles = v; }
    public BigDecimal getPorcentajeAfeccionTotal() { return porcentajeAfeccionTotal; } public void setPorcentajeAfeccionTotal(BigDecimal v) { porcentajeAfeccionTotal = v; }
    public Integer getProduccionRecolectada() { return produccionRecolectada; } public void setProduccionRecolectada(Integer v) { produccionRecolectada = v; }
    public BigDecimal getAfeccionCalidad() { return afeccionCalidad; } public void setAfeccionCalidad(BigDecimal v) { afeccionCalidad = v; }
    public Integer getNumeroMuestrasAfeccionEstrato() { return numeroMuestrasAfeccionEstrato; } public void setNumeroMuestrasAfeccionEstrato(Integer v) { numeroMuestrasAfeccionEstrato = v; }
}
