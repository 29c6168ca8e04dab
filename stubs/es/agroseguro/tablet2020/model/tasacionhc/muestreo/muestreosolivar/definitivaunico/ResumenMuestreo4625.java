// Stands in for the insurer's model class ResumenMuestreo4625.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico;

import java.math.BigDecimal;
import es.agroseguro.tipostablet2020.RendimientoAsegurado;
import es.agroseguro.tipostablet2020.SiNo;

public class ResumenMuestreo4625 {
    protected BigDecimal afeccionCalidad;
    protected BigDecimal afeccionCantidad;
    protected BigDecimal capacidadProductivaProyeccion;
    protected BigDecimal danio;
    protected BigDecimal danioCalidad;
    protected BigDecimal danioCantidad1;
    protected BigDecimal danioCantidad2;
    protected DatosVisitasAnteriores datosVisitasAnteriores;
    protected BigDecimal deduccion;
    protected BigDecimal defoliacion;
    protected BigDecimal frutosKg;
    protected BigDecimal indiceCapacidadProductivaProyeccion;
    protected BigDecimal indiceProductivoMedio;
    protected Integer kilosPerdidosAptitud;
    protected Integer kilosPerdidosCalidad;
    protected Integer kilosPerdidosCantidad;
    protected Integer numeroMuestrasAfeccion;
    protected Integer numeroMuestrasProduccion;
    protected BigDecimal perdidaActitud;
    protected SiNo perdidaActitudSN;
    protected Integer pre;
    protected Integer prf;
    protected Integer produccionAfectadaHCParcela;
    protected RendimientoAsegurado rendimientoAsegurado;
    protected BigDecimal superficieBaseMedia;
    protected TablaPorcentajesAfeccion tablaPorcentajesAfeccion;
    protected Integer tipoMuestra;
    protected Integer unidadesMuestreadas;
    protected BigDecimal afeccionAC;
    protected BigDecimal afeccionACTotal;
    protected BigDecimal incrementoDanios;
    protected Integer produccionAfectada;
    protected Integer produccionAfectadaArbolParcela;
    protected Integer produccionAfectadaSueloParcela;
    protected Integer produccionAfectadaTotalParcela;
    protected Integer produccionArbol;
    public BigDecimal getAfeccionCalidad() { return afeccionCalidad; } public void setAfeccionCalidad(BigDecimal v) { afeccionCalidad = v; }
    public BigDecimal getAfeccionCantidad() { return afeccionCantidad; } public void setAfeccionCantidad(BigDecimal v) { afeccionCantidad = v; }
    public BigDecimal getCapacidadProductivaProyeccion() { return capacidadProductivaProyeccion; } public void setCapacidadProductivaProyeccion(BigDecimal v) { capacidadProductivaProyeccion = v; }
    public BigDecimal getDanio() { return danio; } public void setDanio(BigDecimal v) { danio = v; }
    public BigDecimal getDanioCalidad() { return danioCalidad; } public void setDanioCalidad(BigDecimal v) { danioCalidad = v; }
    public BigDecimal getDanioCantidad1() { return danioCantidad1; } public void setDanioCantidad1(BigDecimal v) { danioCantidad1 = v; }
    public BigDecimal getDanioCantidad2() { return danioCantidad2; } public void setDanioCantidad2(BigDecimal v) { danioCantidad2 = v; }
    public DatosVisitasAnteriores getDatosVisitasAnteriores() { return datosVisitasAnteriores; } public void setDatosVisitasAnteriores(DatosVisitasAnteriores v) { datosVisitasAnteriores = v; }
    public BigDecimal getDeduccion() { return deduccion; } public void setDeduccion(BigDecimal v) { deduccion = v; }
    public BigDecimal getDefoliacion() { return defoliacion; } public void setDefoliacion(BigDecimal v) { defoliacion = v; }
    public BigDecimal getFrutosKg() { return frutosKg; } public void setFrutosKg(BigDecimal v) { frutosKg = v; }
    public BigDecimal getIndiceCapacidadProductivaProyeccion() { return indiceCapacidadProductivaProyeccion; } public void setIndiceCapacidadProductivaProyeccion(BigDecimal v) { indiceCapacidadProductivaProyeccion = v; }
    public BigDecimal getIndiceProductivoMedio() { return indiceProductivoMedio; } public void setIndiceProductivoMedio(BigDecimal v) { indiceProductivoMedio = v; }
    public Integer getKilosPerdidosAptitud() { return kilosPerdidosAptitud; } public void setKilosPerdidosAptitud(Integer v) { kilosPerdidosAptitud = v; }
    public Integer getKilosPerdidosCalidad() { return kilosPerdidosCalidad; } public void setKilosPerdidosCalidad(Integer v) { kilosPerdidosCalidad = v; }
    public Integer getKilosPerdidosCantidad() { return kilosPerdidosCantidad; } public void setKilosPerdidosCantidad(Integer v) { kilosPerdidosCantidad = v; }
    public Integer getNumeroMuestrasAfeccion() { return numeroMuestrasAfeccion; } public void setNumeroMuestrasAfeccion(Integer v) { numeroMuestrasAfeccion = v; }
    public Integer getNumeroMuestrasProduccion() { return numeroMuestrasProduccion; } public void setNumeroMuestrasProduccion(Integer v) { numeroMuestrasProduccion = v; }
    public BigDecimal getPerdidaActitud() { return perdidaActitud; } public void setPerdidaActitud(BigDecimal v) { perdidaActitud = v; }
    public SiNo getPerdidaActitudSN() { return perdidaActitudSN; } public void setPerdidaActitudSN(SiNo v) { perdidaActitudSN = v; }
    public Integer getPre() { return pre; } public void setPre(Integer v) { pre = v; }
    public Integer getPrf() { return prf; } public void setPrf(Integer v) { prf = v; }
    public Integer getProduccionAfectadaHCParcela() { return produccionAfectadaHCParcela; } public void setProduccionAfectadaHCParcela(Integer v) { produccionAfectadaHCParcela = v; }
    public RendimientoAsegurado getRendimientoAsegurado() { return rendimientoAsegurado; } public void setRendimientoAsegurado(RendimientoAsegurado v) { rendimientoAsegurado = v; }
    public BigDecimal getSuperficieBaseMedia() { return superficieBaseMedia; } public void setSuperficieBaseMedia(BigDecimal v) { superficieBaseMedia = v; }
    public TablaPorcentajesAfeccion getTablaPorcentajesAfeccion() { return tablaPorcentajesAfeccion; } public void setTablaPorcentajesAfeccion(TablaPorcentajesAfeccion v) { tablaPorcentajesAfeccion = v; }
    public Integer getTipoMuestra() { return tipoMuestra; } public void setTipoMuestra(Integer v) { tipoMuestra = v; }
    public Integer getUnidadesMuestreadas() { return unidadesMuestreadas; } public void setUnidadesMuestreadas(Integer v) { unidadesMuestreadas = v; }
    public BigDecimal getAfeccionAC() { return afeccionAC; } public void setAfeccionAC(BigDecimal v) { afeccionAC = v; }
    public BigDecimal getAfeccionACTotal() { return afeccionACTotal; } public void setAfeccionACTotal(BigDecimal v) { afeccionACTotal = v; }
    public BigDecimal getIncrementoDanios() { return incrementoDanios; } public void setIncrementoDanios(BigDecimal v) { incrementoDanios = v; }
    public Integer getProduccionAfectada() { return produccionAfectada; } public void setProduccionAfectada(Integer v) { produccionAfectada = v; }
    public Integer getProduccionAfectadaArbolParcela() { return produccionAfectadaArbolParcela; } public void setProduccionAfectadaArbolParcela(Integer v) { produccionAfectadaArbolParcela = v; }
    public Integer getProduccionAfectadaSueloParcela() { return produccionAfectadaSueloParcela; } public void setProduccionAfectadaSueloParcela(Integer v) { produccionAfectadaSueloParcela = v; }
    public Integer getProduccionAfectadaTotalParcela() { return produccionAfectadaTotalParcela; } public void setProduccionAfectadaTotalParcela(Integer v) { produccionAfectadaTotalParcela = v; }
    public Integer getProduccionArbol() { return produccionArbol; } public void setProduccionArbol(Integer v) { produccionArbol = v; }
}
