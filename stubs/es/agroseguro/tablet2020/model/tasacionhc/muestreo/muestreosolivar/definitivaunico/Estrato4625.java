// Stands in for the insurer's model class Estrato4625.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

public class Estrato4625 {
    protected BigDecimal afeccionCalidad;
    protected Integer afectados1Total;
    protected Integer afectados2Total;
    protected BigDecimal diametro1Media;
    protected BigDecimal diametro2Media;
    protected BigDecimal superficieBaseCalculadaMedia;
    protected BigDecimal capacidadProductivaProyeccionEstrato;
    protected BigDecimal frutosSueloMedia;
    protected BigDecimal indiceProductivoMEdia;
    protected BigDecimal kgArbolEnArbol;
    protected BigDecimal kgArbolEnSuelo;
    protected BigDecimal kgPorArbol;
    protected BigDecimal kilosArbol;
    protected BigDecimal kilosOlivoCalculadoMedia;
    protected BigDecimal kilosOlivoMedia;
    protected BigDecimal kilosSuelo;
    protected BigDecimal kilosSueloMedia;
    protected BigDecimal kilosTotal;
    protected Integer numeroMuestrasAfeccionEstrato;
    protected Integer numeroMuestrasProduccionEstrato;
    protected BigDecimal porcentajeAfeccionTotal;
    protected Integer produccionAfectadaArbol;
    protected Integer produccionAfectadaHC;
    protected Integer produccionAfectadaSuelo;
    protected Integer produccionAfectadaTotal;
    protected Integer produccionAfectadaTotalTotal;
    protected Integer produccionArbol;
    protected Integer produccionArbolEnArbol;
    protected Integer produccionTotal;
    protected BigDecimal superficieBaseMedia;
    protected Integer arbolesRecolectadosTotalmente;
    protected List<MuestraAfeccion> muestrasAfeccion;
    protected List<MuestraProduccion> muestrasProduccion;
    protected String nombreEstrato;
    protected Integer numeroArboles;
    protected Integer produccionRecolectada;
    public BigDecimal getAfeccionCalidad() { return afeccionCalidad; } public void setAfeccionCalidad(BigDecimal v) { afeccionCalidad = v; }
    public Integer getAfectados1Total() { return afectados1Total; } public void setAfectados1Total(Integer v) { afectados1Total = v; }
    public Integer getAfectados2Total() { return afectados2Total; } public void setAfectados2Total(Integer v) { afectados2Total = v; }
    public BigDecimal getDiametro1Media() { return diametro1Media; } public void setDiametro1Media(BigDecimal v) { diametro1Media = v; }
    public BigDecimal getDiametro2Media() { return diametro2Media; } public void setDiametro2Media(BigDecimal v) { diametro2Media = v; }
    public BigDecimal getSuperficieBaseCalculadaMedia() { return superficieBaseCalculadaMedia; } public void setSuperficieBaseCalculadaMedia(BigDecimal v) { superficieBaseCalculadaMedia = v; }
    public BigDecimal getCapacidadProductivaProyeccionEstrato() { return capacidadProductivaProyeccionEstrato; } public void setCapacidadProductivaProyeccionEstrato(BigDecimal v) { capacidadProductivaProyeccionEstrato = v; }
    public BigDecimal getFrutosSueloMedia() { return frutosSueloMedia; } public void setFrutosSueloMedia(BigDecimal v) { frutosSueloMedia = v; }
    public BigDecimal getIndiceProductivoMEdia() { return indiceProductivoMEdia; } public void setIndiceProductivoMEdia(BigDecimal v) { indiceProductivoMEdia = v; }
    public BigDecimal getKgArbolEnArbol() { return kgArbolEnArbol; } public void setKgArbolEnArbol(BigDecimal v) { kgArbolEnArbol = v; }
    public BigDecimal getKgArbolEnSuelo() { return kgArbolEnSuelo; } public void setKgArbolEnSuelo(BigDecimal v) { kgArbolEnSuelo = v; }
    public BigDecimal getKgPorArbol() { return kgPorArbol; } public void setKgPorArbol(BigDecimal v) { kgPorArbol = v; }
    public BigDecimal getKilosArbol() { return kilosArbol; } public void setKilosArbol(BigDecimal v) { kilosArbol = v; }
    public BigDecimal getKilosOlivoCalculadoMedia() { return kilosOlivoCalculadoMedia; } public void setKilosOlivoCalculadoMedia(BigDecimal v) { kilosOlivoCalculadoMedia = v; }
    public BigDecimal getKilosOlivoMedia() { return kilosOlivoMedia; } public void setKilosOlivoMedia(BigDecimal v) { kilosOlivoMedia = v; }
    public BigDecimal getKilosSuelo() { return kilosSuelo; } public void setKilosSuelo(BigDecimal v) { kilosSuelo = v; }
    public BigDecimal getKilosSueloMedia() { return kilosSueloMedia; } public void setKilosSueloMedia(BigDecimal v) { kilosSueloMedia = v; }
    public BigDecimal getKilosTotal() { return kilosTotal; } public void setKilosTotal(BigDecimal v) { kilosTotal = v; }
    public Integer getNumeroMuestrasAfeccionEstrato() { return numeroMuestrasAfeccionEstrato; } public void setNumeroMuestrasAfeccionEstrato(Integer v) { numeroMuestrasAfeccionEstrato = v; }
    public Integer getNumeroMuestrasProduccionEstrato() { return numeroMuestrasProduccionEstrato; } public void setNumeroMuestrasProduccionEstrato(Integer v) { numeroMuestrasProduccionEstrato = v; }
    public BigDecimal getPorcentajeAfeccionTotal() { return porcentajeAfeccionTotal; } public void setPorcentajeAfeccionTotal(BigDecimal v) { porcentajeAfeccionTotal = v; }
    public Integer getProduccionAfectadaArbol() { return produccionAfectadaArbol; } public void setProduccionAfectadaArbol(Integer v) { produccionAfectadaArbol = v; }
    public Integer getProduccionAfectadaHC() { return produccionAfectadaHC; } public void setProduccionAfectadaHC(Integer v) { produccionAfectadaHC = v; }
    public Integer getProduccionAfectadaSuelo() { return produccionAfectadaSuelo; } public void setProduccionAfectadaSuelo(Integer v) { produccionAfectadaSuelo = v; }
    public Integer getProduccionAfectadaTotal() { return produccionAfectadaTotal; } public void setProduccionAfectadaTotal(Integer v) { produccionAfectadaTotal = v; }
    public Integer getProduccionAfectadaTotalTotal() { return produccionAfectadaTotalTotal; } public void setProduccionAfectadaTotalTotal(Integer v) { produccionAfectadaTotalTotal = v; }
    public Integer getProduccionArbol() { return produccionArbol; } public void setProduccionArbol(Integer v) { produccionArbol = v; }
    public Integer getProduccionArbolEnArbol() { return produccionArbolEnArbol; } public void setProduccionArbolEnArbol(Integer v) { produccionArbolEnArbol = v; }
    public Integer getProduccionTotal() { return produccionTotal; } public void setProduccionTotal(Integer v) { produccionTotal = v; }
    public BigDecimal getSuperficieBaseMedia() { return superficieBaseMedia; } public void setSuperficieBaseMedia(BigDecimal v) { superficieBaseMedia = v; }
    public Integer getArbolesRecolectadosTotalmente() { return arbolesRecolectadosTotalmente; } public void setArbolesRecolectadosTotalmente(Integer v) { arbolesRecolectadosTotalmente = v; }
    public List<MuestraAfeccion> getMuestrasAfeccion() { if (muestrasAfeccion == null) muestrasAfeccion = new ArrayList<>(); return muestrasAfeccion; }
    public List<MuestraProduccion> getMuestrasProduccion() { if (muestrasProduccion == null) muestrasProduccion = new ArrayList<>(); return muestrasProduccion; }
    public String getNombreEstrato() { return nombreEstrato; } public void setNombreEstrato(String v) { nombreEstrato = v; }
    public Integer getNumeroArboles() { return numeroArboles; } public void setNumeroArboles(Integer v) { numeroArboles = v; }
    public Integer getProduccionRecolectada() { return produccionRecolectada; } public void setProduccionRecolectada(Integer v) { produccionRecolectada = v; }
}
