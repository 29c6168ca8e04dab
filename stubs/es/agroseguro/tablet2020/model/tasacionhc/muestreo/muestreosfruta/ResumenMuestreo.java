// Stand-in for the insurer's model class ResumenMuestreo (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

import java.math.BigDecimal;

public class ResumenMuestreo {
    protected Integer capacidadProductiva;
    protected BigDecimal capacidadProductivaArbol;
    protected BigDecimal coefLimMaxPerd;
    protected DatosVisitasAnteriores datosVisitasAnteriores;
    protected Integer diasFloracion;
    protected BigDecimal frutosKg;
    protected BigDecimal limiteMaximo;
    protected Integer mediaParcelaFrutosArbol;
    protected Integer mediaParcelaFrutosSuelo;
    protected Integer numMuestrasAfeccion;
    protected Integer numMuestrasProduccion;
    protected Integer numeroArbolesPorMuestra;
    protected Integer numeroMuestras;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.TablaPorcentajesAfeccion tablaPorcentajesAfeccion;
    protected Integer tipoMuestra;
    protected Integer unidadesMuestreadas;
    protected Integer numeroMuestrasProduccionParcela;
    protected Integer produccionAfectadaArbolParcela;
    protected Integer produccionAfectadaSueloParcela;
    protected Integer produccionAfectadaTotalParcela;
    protected Integer produccionArbolParcela;
    protected Integer produccionTotalCalculadaParcela;
    public Integer getCapacidadProductiva() { return capacidadProductiva; }
    public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public BigDecimal getCapacidadProductivaArbol() { return capacidadProductivaArbol; }
    public void setCapacidadProductivaArbol(BigDecimal v) { capacidadProductivaArbol = v; }
    public BigDecimal getCoefLimMaxPerd() { return coefLimMaxPerd; }
    public void setCoefLimMaxPerd(BigDecimal v) { coefLimMaxPerd = v; }
    public DatosVisitasAnteriores getDatosVisitasAnteriores() { return datosVisitasAnteriores; }
    public void setDatosVisitasAnteriores(DatosVisitasAnteriores v) { datosVisitasAnteriores = v; }
    public Integer getDiasFloracion() { return diasFloracion; }
    public void setDiasFloracion(Integer v) { diasFloracion = v; }
    public BigDecimal getFrutosKg() { return frutosKg; }
    public void setFrutosKg(BigDecimal v) { frutosKg = v; }
    public BigDecimal getLimiteMaximo() { return limiteMaximo; }
    public void setLimiteMaximo(BigDecimal v) { limiteMaximo = v; }
    public Integer getMediaParcelaFrutosArbol() { return mediaParcelaFrutosArbol; }
    public void setMediaParcelaFrutosArbol(Integer v) { mediaParcelaFrutosArbol = v; }
    public Integer getMediaParcelaFrutosSuelo() { return mediaParcelaFrutosSuelo; }
    public void setMediaParcelaFrutosSuelo(Integer v) { mediaParcelaFrutosSuelo = v; }
    public Integer getNumMuestrasAfeccion() { return numMuestrasAfeccion; }
    public void setNumMuestrasAfeccion(Integer v) { numMuestrasAfeccion = v; }
    public Integer getNumMuestrasProduccion() { return numMuestrasProduccion; }
    public void setNumMuestrasProduccion(Integer v) { numMuestrasProduccion = v; }
    public Integer getNumeroArbolesPorMuestra() { return numeroArbolesPorMuestra; }
    public void setNumeroArbolesPorMuestra(Integer v) { numeroArbolesPorMuestra = v; }
    public Integer getNumeroMuestras() { return numeroMuestras; }
    public void setNumeroMuestras(Integer v) { numeroMuestras = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.TablaPorcentajesAfeccion getTablaPorcentajesAfeccion() { return tablaPorcentajesAfeccion; }
    public void setTablaPorcentajesAfeccion(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.TablaPorcentajesAfeccion v) { tablaPorcentajesAfeccion = v; }
    public Integer getTipoMuestra() { return tipoMuestra; }
    public void setTipoMuestra(Integer v) { tipoMuestra = v; }
    public Integer getUnidadesMuestreadas() { return unidadesMuestreadas; }
    public void setUnidadesMuestreadas(Integer v) { unidadesMuestreadas = v; }
    public Integer getNumeroMuestrasProduccionParcela() { return numeroMuestrasProduccionParcela; }
    public void setNumeroMuestrasProduccionParcela(Integer v) { numeroMuestrasProduccionParcela = v; }
    public Integer getProduccionAfectadaArbolParcela() { return produccionAfectadaArbolParcela; }
    public void setProduccionAfectadaArbolParcela(Integer v) { produccionAfectadaArbolParcela = v; }
    public Integer getProduccionAfectadaSueloParcela() { return produccionAfectadaSueloParcela; }
    public void setProduccionAfectadaSueloParcela(Integer v) { produccionAfectadaSueloParcela = v; }
    public Integer getProduccionAfectadaTotalParcela() { return produccionAfectadaTotalParcela; }
    public void setProduccionAfectadaTotalParcela(Integer v) { produccionAfectadaTotalParcela = v; }
    public Integer getProduccionArbolParcela() { return produccionArbolParcela; }
    public void setProduccionArbolParcela(Integer v) { produccionArbolParcela = v; }
    public Integer getProduccionTotalCalculadaParcela() { return produccionTotalCalculadaParcela; }
    public void setProduccionTotalCalculadaParcela(Integer v) { produccionTotalCalculadaParcela = v; }
}
