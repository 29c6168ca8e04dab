// Stands in for the insurer's model class Estrato25X.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

public class Estrato25X {
    protected BigDecimal frutosKgArbolMedia;
    protected BigDecimal frutosSueloMedia;
    protected BigDecimal kgArbolEnArbol;
    protected BigDecimal kgArbolEnSuelo;
    protected BigDecimal kgPorArbol;
    protected BigDecimal kilosArbol;
    protected BigDecimal kilosSuelo;
    protected BigDecimal kilosTotal;
    protected Integer numeroMuestrasAfeccionEstrato;
    protected Integer numeroMuestrasProduccionEstrato;
    protected Integer produccionAfectadaArbol;
    protected Integer produccionAfectadaHC;
    protected Integer produccionAfectadaSuelo;
    protected Integer produccionAfectadaTotal;
    protected Integer produccionAfectadaTotalTotal;
    protected Integer produccionArbol;
    protected Integer produccionArbolEnArbol;
    protected Integer produccionTotal;
    protected BigDecimal relacion25;
    protected BigDecimal afeccionCalidad;
    protected BigDecimal afeccionCalidadAnt;
    protected Integer afectados1Helada;
    protected Integer afectados1Total;
    protected Integer afectados2Helada;
    protected Integer afectados2Total;
    protected Integer afectados3Helada;
    protected Integer afectados3Total;
    protected Integer afectados4Helada;
    protected Integer afectados4Total;
    protected Integer afectados5Helada;
    protected Integer afectados5Total;
    protected BigDecimal afectadosHeladaTotal;
    protected Integer arbolesRecolectadosTotalmente;
    protected BigDecimal frutosSueloVisitasTardiasAnteriores;
    protected List<MuestraAfeccion> muestrasAfeccion;
    protected List<MuestraProduccion> muestrasProduccion;
    protected String nombreEstrato;
    protected Integer numeroArboles;
    protected BigDecimal porcentajeAfeccionTotal;
    protected Integer produccionRecolectada;
    public BigDecimal getFrutosKgArbolMedia() { return frutosKgArbolMedia; } public void setFrutosKgArbolMedia(BigDecimal v) { frutosKgArbolMedia = v; }
    public BigDecimal getFrutosSueloMedia() { return frutosSueloMedia; } public void setFrutosSueloMedia(BigDecimal v) { frutosSueloMedia = v; }
    public BigDecimal getKgArbolEnArbol() { return kgArbolEnArbol; } public void setKgArbolEnArbol(BigDecimal v) { kgArbolEnArbol = v; }
    public BigDecimal getKgArbolEnSuelo() { return kgArbolEnSuelo; } public void setKgArbolEnSuelo(BigDecimal v) { kgArbolEnSuelo = v; }
    public BigDecimal getKgPorArbol() { return kgPorArbol; } public void setKgPorArbol(BigDecimal v) { kgPorArbol = v; }
    public BigDecimal getKilosArbol() { return kilosArbol; } public void setKilosArbol(BigDecimal v) { kilosArbol = v; }
    public BigDecimal getKilosSuelo() { return kilosSuelo; } public void setKilosSuelo(BigDecimal v) { kilosSuelo = v; }
    public BigDecimal getKilosTotal() { return kilosTotal; } public void setKilosTotal(BigDecimal v) { kilosTotal = v; }
    public Integer getNumeroMuestrasAfeccionEstrato() { return numeroMuestrasAfeccionEstrato; } public void setNumeroMuestrasAfeccionEstrato(Integer v) { numeroMuestrasAfeccionEstrato = v; }
    public Integer getNumeroMuestrasProduccionEstrato() { return numeroMuestrasProduccionEstrato; } public void setNumeroMuestrasProduccionEstrato(Integer v) { numeroMuestrasProduccionEstrato = v; }
    public Integer getProduccionAfectadaArbol() { return produccionAfectadaArbol; } public void setProduccionAfectadaArbol(Integer v) { produccionAfectadaArbol = v; }
    public Integer getProduccionAfectadaHC() { return produccionAfectadaHC; } public void setProduccionAfectadaHC(Integer v) { produccionAfectadaHC = v; }
    public Integer getProduccionAfectadaSuelo() { return produccionAfectadaSuelo; } public void setProduccionAfectadaSuelo(Integer v) { produccionAfectadaSuelo = v; }
    public Integer getProduccionAfectadaTotal() { return produccionAfectadaTotal; } public void setProduccionAfectadaTotal(Integer v) { produccionAfectadaTotal = v; }
    public Integer getProduccionAfectadaTotalTotal() { return produccionAfectadaTotalTotal; } public void setProduccionAfectadaTotalTotal(Integer v) { produccionAfectadaTotalTotal = v; }
    public Integer getProduccionArbol() { return produccionArbol; } public void setProduccionArbol(Integer v) { produccionArbol = v; }
    public Integer getProduccionArbolEnArbol() { return produccionArbolEnArbol; } public void setProduccionArbolEnArbol(Integer v) { produccionArbolEnArbol = v; }
    public Integer getProduccionTotal() { return produccionTotal; } public void setProduccionTotal(Integer v) { produccionTotal = v; }
    public BigDecimal getRelacion25() { return relacion25; } public void setRelacion25(BigDecimal v) { relacion25 = v; }
    public BigDecimal getAfeccionCalidad() { return afeccionCalidad; } public void setAfeccionCalidad(BigDecimal v) { afeccionCalidad = v; }
    public BigDecimal getAfeccionCalidadAnt() { return afeccionCalidadAnt; } public void setAfeccionCalidadAnt(BigDecimal v) { afeccionCalidadAnt = v; }
    public Integer getAfectados1Helada() { return afectados1Helada; } public void setAfectados1Helada(Integer v) { afectados1Helada = v; }
    public Integer getAfectados1Total() { return afectados1Total; } public void setAfectados1Total(Integer v) { afectados1Total = v; }
    public Integer getAfectados2Helada() { return afectados2Helada; } public void setAfectados2Helada(Integer v) { afectados2Helada = v; }
    public Integer getAfectados2Total() { return afectados2Total; } public void setAfectados2Total(Integer v) { afectados2Total = v; }
    public Integer getAfectados3Helada() { return afectados3Helada; } public void setAfectados3Helada(Integer v) { afectados3Helada = v; }
    public Integer getAfectados3Total() { return afectados3Total; } public void setAfectados3Total(Integer v) { afectados3Total = v; }
    public Integer getAfectados4Helada() { return afectados4Helada; } public void setAfectados4Helada(Integer v) { afectados4Helada = v; }
    public Integer getAfectados4Total() { return afectados4Total; } public void setAfectados4Total(Integer v) { afectados4Total = v; }
    public Integer getAfectados5Helada() { return afectados5Helada; } public void setAfectados5Helada(Integer v) { afectados5Helada = v; }
    public Integer getAfectados5Total() { return afectados5Total; } public void setAfectados5Total(Integer v) { afectados5Total = v; }
    public BigDecimal getAfectadosHeladaTotal() { return afectadosHeladaTotal; } public void setAfectadosHeladaTotal(BigDecimal v) { afectadosHeladaTotal = v; }
    public Integer getArbolesRecolectadosTotalmente() { return arbolesRecolectadosTotalmente; } public void setArbolesRecolectadosTotalmente(Integer v) { arbolesRecolectadosTotalmente = v; }
    public BigDecimal getFrutosSueloVisitasTardiasAnteriores() { return frutosSueloVisitasTardiasAnteriores; } public void setFrutosSueloVisitasTardiasAnteriores(BigDecimal v) { frutosSueloVisitasTardiasAnteriores = v; }
    public List<MuestraAfeccion> getMuestrasAfeccion() { if (muestrasAfeccion == null) muestrasAfeccion = new ArrayList<>(); return muestrasAfeccion; }
    public List<MuestraProduccion> getMuestrasProduccion() { if (muestrasProduccion == null) muestrasProduccion = new ArrayList<>(); return muestrasProduccion; }
    public String getNombreEstrato() { return nombreEstrato; } public void setNombreEstrato(String v) { nombreEstrato = v; }
    public Integer getNumeroArboles() { return numeroArboles; } public void setNumeroArboles(Integer v) { numeroArboles = v; }
    public BigDecimal getPorcentajeAfeccionTotal() { return porcentajeAfeccionTotal; } public void setPorcentajeAfeccionTotal(BigDecimal v) { porcentajeAfeccionTotal = v; }
    public Integer getProduccionRecolectada() { return produccionRecolectada; } public void setProduccionRecolectada(Integer v) { produccionRecolectada = v; }
}
