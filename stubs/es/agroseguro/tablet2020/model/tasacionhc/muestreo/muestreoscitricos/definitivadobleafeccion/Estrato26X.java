// Stands in for the insurer's model class Estrato26X.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

public class Estrato26X {
    protected BigDecimal frutosKgArbolMedia;
    protected BigDecimal frutosSueloMedia;
    protected BigDecimal kilosArbol;
    protected BigDecimal kilosArbolSuelo2Stro;
    protected BigDecimal kilosSuelo;
    protected BigDecimal kilosTotal;
    protected Integer numeroMuestrasAfeccion1StroEstrato;
    protected Integer numeroMuestrasAfeccionTotalEstrato;
    protected Integer numeroMuestrasProduccionEstrato;
    protected Integer produccionAfectadaArbol;
    protected Integer produccionAfectadaHC;
    protected Integer produccionAfectadaSuelo;
    protected Integer produccionAfectadaSuelo2Stro;
    protected Integer produccionAfectadaTotal;
    protected Integer produccionAfectadaTotalTotal;
    protected BigDecimal relacion25;
    protected Integer afectados1Helada;
    protected Integer afectados1PrimerSiniTotal;
    protected Integer afectados1TotalTotal;
    protected Integer afectados2Helada;
    protected Integer afectados2PrimerSiniTotal;
    protected Integer afectados2TotalTotal;
    protected Integer afectados3Helada;
    protected Integer afectados3PrimerSiniTotal;
    protected Integer afectados3TotalTotal;
    protected Integer afectados4Helada;
    protected Integer afectados4PrimerSiniTotal;
    protected Integer afectados4TotalTotal;
    protected Integer afectados5Helada;
    protected Integer afectados5PrimerSiniTotal;
    protected Integer afectados5TotalTotal;
    protected BigDecimal afectadosHeladaTotal;
    protected Integer arbolesRecolectadosTotalmente;
    protected BigDecimal frutosSueloVisitasTardiasAnteriores;
    protected List<MuestraAfeccion> muestrasAfeccionSiniestro1;
    protected List<MuestraAfeccion> muestrasAfeccionTotal;
    protected List<MuestraProduccion> muestrasProduccion;
    protected String nombreEstrato;
    protected Integer numeroArboles;
    protected BigDecimal porcentajeAfeccionSiniestro1;
    protected BigDecimal porcentajeAfeccionTotal;
    protected Integer produccionRecolectada;
    public BigDecimal getFrutosKgArbolMedia() { return frutosKgArbolMedia; } public void setFrutosKgArbolMedia(BigDecimal v) { frutosKgArbolMedia = v; }
    public BigDecimal getFrutosSueloMedia() { return frutosSueloMedia; } public void setFrutosSueloMedia(BigDecimal v) { frutosSueloMedia = v; }
    public BigDecimal getKilosArbol() { return kilosArbol; } public void setKilosArbol(BigDecimal v) { kilosArbol = v; }
    public BigDecimal getKilosArbolSuelo2Stro() { return kilosArbolSuelo2Stro; } public void setKilosArbolSuelo2Stro(BigDecimal v) { kilosArbolSuelo2Stro = v; }
    public BigDecimal getKilosSuelo() { return kilosSuelo; } public void setKilosSuelo(BigDecimal v) { kilosSuelo = v; }
    public BigDecimal getKilosTotal() { return kilosTotal; } public void setKilosTotal(BigDecimal v) { kilosTotal = v; }
    public Integer getNumeroMuestrasAfeccion1StroEstrato() { return numeroMuestrasAfeccion1StroEstrato; } public void setNumeroMuestrasAfeccion1StroEstrato(Integer v) { numeroMuestrasAfeccion1StroEstrato = v; }
    public Integer getNumeroMuestrasAfeccionTotalEstrato() { return numeroMuestrasAfeccionTotalEstrato; } public void setNumeroMuestrasAfeccionTotalEstrato(Integer v) { numeroMuestrasAfeccionTotalEstrato = v; }
    public Integer getNumeroMuestrasProduccionEstrato() { return numeroMuestrasProduccionEstrato; } public void setNumeroMuestrasProduccionEstrato(Integer v) { numeroMuestrasProduccionEstrato = v; }
    public Integer getProduccionAfectadaArbol() { return produccionAfectadaArbol; } public void setProduccionAfectadaArbol(Integer v) { produccionAfectadaArbol = v; }
    public Integer getProduccionAfectadaHC() { return produccionAfectadaHC; } public void setProduccionAfectadaHC(Integer v) { produccionAfectadaHC = v; }
    public Integer getProduccionAfectadaSuelo() { return produccionAfectadaSuelo; } public void setProduccionAfectadaSuelo(Integer v) { produccionAfectadaSuelo = v; }
    public Integer getProduccionAfectadaSuelo2Stro() { return produccionAfectadaSuelo2Stro; } public void setProduccionAfectadaSuelo2Stro(Integer v) { produccionAfectadaSuelo2Stro = v; }
    public Integer getProduccionAfectadaTotal() { return produccionAfectadaTotal; } public void setProduccionAfectadaTotal(Integer v) { produccionAfectadaTotal = v; }
    public Integer getProduccionAfectadaTotalTotal() { return produccionAfectadaTotalTotal; } public void setProduccionAfectadaTotalTotal(Integer v) { produccionAfectadaTotalTotal = v; }
    public BigDecimal getRelacion25() { return relacion25; } public void setRelacion25(BigDecimal v) { relacion25 = v; }
    public Integer getAfectados1Helada() { return afectados1Helada; } public void setAfectados1Helada(Integer v) { afectados1Helada = v; }
    public Integer getAfectados1PrimerSiniTotal() { return afectados1PrimerSiniTotal; } public void setAfectados1PrimerSiniTotal(Integer v) { afectados1PrimerSiniTotal = v; }
    public Integer getAfectados1TotalTotal() { return afectados1TotalTotal; } public void setAfectados1TotalTotal(Integer v) { afectados1TotalTotal = v; }
    public Integer getAfectados2Helada() { return afectados2Helada; } public void setAfectados2Helada(Integer v) { afectados2Helada = v; }
    public Integer getAfectados2PrimerSiniTotal() { return afectados2PrimerSiniTotal; } public void setAfectados2PrimerSiniTotal(Integer v) { afectados2PrimerSiniTotal = v; }
    public Integer getAfectados2TotalTotal() { return afectados2TotalTotal; } public void setAfectados2TotalTotal(Integer v) { afectados2TotalTotal = v; }
    public Integer getAfectados3Helada() { return afectados3Helada; } public void setAfectados3Helada(Integer v) { afectados3Helada = v; }
    public Integer getAfectados3PrimerSiniTotal() { return afectados3PrimerSiniTotal; } public void setAfectados3PrimerSiniTotal(Integer v) { afectados3PrimerSiniTotal = v; }
    public Integer getAfectados3TotalTotal() { return afectados3TotalTotal; } public void setAfectados3TotalTotal(Integer v) { afectados3TotalTotal = v; }
    public Integer getAfectados4Helada() { return afectados4Helada; } public void setAfectados4Helada(Integer v) { afectados4Helada = v; }
    public Integer getAfectados4PrimerSiniTotal() { return afectados4PrimerSiniTotal; } public void setAfectados4PrimerSiniTotal(Integer v) { afectados4PrimerSiniTotal = v; }
    public Integer getAfectados4TotalTotal() { return afectados4TotalTotal; } public void setAfectados4TotalTotal(Integer v) { afectados4TotalTotal = v; }
    public Integer getAfectados5Helada() { return afectados5Helada; } public void setAfectados5Helada(Integer v) { afectados5Helada = v; }
    public Integer getAfectados5PrimerSiniTotal() { return afectados5PrimerSiniTotal; } public void setAfectados5PrimerSiniTotal(Integer v) { afectados5PrimerSiniTotal = v; }
    public Integer getAfectados5TotalTotal() { return afectados5TotalTotal; } public void setAfectados5TotalTotal(Integer v) { afectados5TotalTotal = v; }
    public BigDecimal getAfectadosHeladaTotal() { return afectadosHeladaTotal; } public void setAfectadosHeladaTotal(BigDecimal v) { afectadosHeladaTotal = v; }
    public Integer getArbolesRecolectadosTotalmente() { return arbolesRecolectadosTotalmente; } public void setArbolesRecolectadosTotalmente(Integer v) { arbolesRecolectadosTotalmente = v; }
    public BigDecimal getFrutosSueloVisitasTardiasAnteriores() { return frutosSueloVisitasTardiasAnteriores; } public void setFrutosSueloVisitasTardiasAnteriores(BigDecimal v) { frutosSueloVisitasTardiasAnteriores = v; }
    public List<MuestraAfeccion> getMuestrasAfeccionSiniestro1() { if (muestrasAfeccionSiniestro1 == null) muestrasAfeccionSiniestro1 = new ArrayList<>(); return muestrasAfeccionSiniestro1; }
    public List<MuestraAfeccion> getMuestrasAfeccionTotal() { if (muestrasAfeccionTotal == null) muestrasAfeccionTotal = new ArrayList<>(); return muestrasAfeccionTotal; }
    public List<MuestraProduccion> getMuestrasProduccion() { if (muestrasProduccion == null) muestrasProduccion = new ArrayList<>(); return muestrasProduccion; }
    public String getNombreEstrato() { return nombreEstrato; } public void setNombreEstrato(String v) { nombreEstrato = v; }
    public Integer getNumeroArboles() { return numeroArboles; } public void setNumeroArboles(Integer v) { numeroArboles = v; }
    public BigDecimal getPorcentajeAfeccionSiniestro1() { return porcentajeAfeccionSiniestro1; } public void setPorcentajeAfeccionSiniestro1(BigDecimal v) { porcentajeAfeccionSiniestro1 = v; }
    public BigDecimal getPorcentajeAfeccionTotal() { return porcentajeAfeccionTotal; } public void setPorcentajeAfeccionTotal(BigDecimal v) { porcentajeAfeccionTotal = v; }
    public Integer getProduccionRecolectada() { return produccionRecolectada; } public void setProduccionRecolectada(Integer v) { produccionRecolectada = v; }
}
