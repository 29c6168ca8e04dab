// Stands in for the insurer's model class ResumenMuestreo26X.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion;

import java.math.BigDecimal;
import es.agroseguro.tipostablet2020.RendimientoAsegurado;
import es.agroseguro.tipostablet2020.SiNo;

public class ResumenMuestreo26X {
    protected BigDecimal afeccionCalidadSiniestro1;
    protected BigDecimal afeccionCalidadTotal;
    protected BigDecimal afeccionCantidad;
    protected BigDecimal coeficienteExtGarantias;
    protected BigDecimal danio;
    protected BigDecimal danioCalidad;
    protected BigDecimal danioCalidad2Siniestro1;
    protected BigDecimal danioCalidad2Siniestro2;
    protected BigDecimal danioCantidad;
    protected BigDecimal danioCantidad1;
    protected BigDecimal danioCantidad2;
    protected BigDecimal danioCantidad2Siniestro1;
    protected BigDecimal danioCantidad2Siniestro2;
    protected BigDecimal daniosInicial1;
    protected DatosIncrementos datosIncrementos;
    protected DatosVisitasAnteriores datosVisitasAnteriores;
    protected BigDecimal frutosKg;
    protected BigDecimal incrementoDanios;
    protected SiNo incrementoDaniosSN;
    protected Integer kgPerdidosCalidadSiniestro1;
    protected Integer kgPerdidosCalidadSiniestro2;
    protected Integer kgPerdidosCantidadSiniestro1;
    protected Integer kgPerdidosCantidadSiniestro2;
    protected Integer numeroMuestrasAfeccion1StroEstrato;
    protected Integer numeroMuestrasAfeccionTotalEstrato;
    protected Integer numeroMuestrasProduccionEstrato;
    protected Integer pre;
    protected Integer prf;
    protected Integer produccionAfectadaHCParcela;
    protected Integer produccionSeguradaAnioAnterior;
    protected RendimientoAsegurado rendimientoAsegurado;
    protected TablaPorcentajesAfeccion tablaPorcentajesAfeccion;
    protected Integer tipoMuestra;
    protected Integer unidadesMuestreadas;
    protected BigDecimal afeccionAC;
    protected BigDecimal afeccionACTotal;
    protected Integer kilosPerdidos;
    protected Integer kilosPerdidos1;
    protected Integer kilosPerdidosCalidad;
    protected Integer kilosPerdidosCantidad;
    protected Integer preInicial;
    protected BigDecimal porcentajeAfeccionCalidad2Stro;
    protected Integer produccionAfectada;
    protected Integer produccionAfectadaArbolParcela;
    protected Integer produccionAfectadaSueloParcela;
    protected Integer produccionAfectadaTotalParcela;
    public BigDecimal getAfeccionCalidadSiniestro1() { return afeccionCalidadSiniestro1; } public void setAfeccionCalidadSiniestro1(BigDecimal v) { afeccionCalidadSiniestro1 = v; }
    public BigDecimal getAfeccionCalidadTotal() { return afeccionCalidadTotal; } public void setAfeccionCalidadTotal(BigDecimal v) { afeccionCalidadTotal = v; }
    public BigDecimal getAfeccionCantidad() { return afeccionCantidad; } public void setAfeccionCantidad(BigDecimal v) { afeccionCantidad = v; }
    public BigDecimal getCoeficienteExtGarantias() { return coeficienteExtGarantias; } public void setCoeficienteExtGarantias(BigDecimal v) { coeficienteExtGarantias = v; }
    public BigDecimal getDanio() { return danio; } public void setDanio(BigDecimal v) { danio = v; }
    public BigDecimal getDanioCalidad() { return danioCalidad; } public void setDanioCalidad(BigDecimal v) { danioCalidad = v; }
    public BigDecimal getDanioCalidad2Siniestro1() { return danioCalidad2Siniestro1; } public void setDanioCalidad2Siniestro1(BigDecimal v) { danioCalidad2Siniestro1 = v; }
    public BigDecimal getDanioCalidad2Siniestro2() { return danioCalidad2Siniestro2; } public void setDanioCalidad2Siniestro2(BigDecimal v) { danioCalidad2Siniestro2 = v; }
    public BigDecimal getDanioCantidad() { return danioCantidad; } public void setDanioCantidad(BigDecimal v) { danioCantidad = v; }
    public BigDecimal getDanioCantidad1() { return danioCantidad1; } public void setDanioCantidad1(BigDecimal v) { danioCantidad1 = v; }
    public BigDecimal getDanioCantidad2() { return danioCantidad2; } public void setDanioCantidad2(BigDecimal v) { danioCantidad2 = v; }
    public BigDecimal getDanioCantidad2Siniestro1() { return danioCantidad2Siniestro1; } public void setDanioCantidad2Siniestro1(BigDecimal v) { danioCantidad2Siniestro1 = v; }
    public BigDecimal getDanioCantidad2Siniestro2() { return danioCantidad2Siniestro2; } public void setDanioCantidad2Siniestro2(BigDecimal v) { danioCantidad2Siniestro2 = v; }
    public BigDecimal getDaniosInicial1() { return daniosInicial1; } public void setDaniosInicial1(BigDecimal v) { daniosInicial1 = v; }
    public DatosIncrementos getDatosIncrementos() { return datosIncrementos; } public void setDatosIncrementos(DatosIncrementos v) { datosIncrementos = v; }
    public DatosVisitasAnteriores getDatosVisitasAnteriores() { return datosVisitasAnteriores; } public void setDatosVisitasAnteriores(DatosVisitasAnteriores v) { datosVisitasAnteriores = v; }
    public BigDecimal getFrutosKg() { return frutosKg; } public void setFrutosKg(BigDecimal v) { frutosKg = v; }
    public BigDecimal getIncrementoDanios() { return incrementoDanios; } public void setIncrementoDanios(BigDecimal v) { incrementoDanios = v; }
    public SiNo getIncrementoDaniosSN() { return incrementoDaniosSN; } public void setIncrementoDaniosSN(SiNo v) { incrementoDaniosSN = v; }
    public Integer getKgPerdidosCalidadSiniestro1() { return kgPerdidosCalidadSiniestro1; } public void setKgPerdidosCalidadSiniestro1(Integer v) { kgPerdidosCalidadSiniestro1 = v; }
    public Integer getKgPerdidosCalidadSiniestro2() { return kgPerdidosCalidadSiniestro2; } public void setKgPerdidosCalidadSiniestro2(Integer v) { kgPerdidosCalidadSiniestro2 = v; }
    public Integer getKgPerdidosCantidadSiniestro1() { return kgPerdidosCantidadSiniestro1; } public void setKgPerdidosCantidadSiniestro1(Integer v) { kgPerdidosCantidadSiniestro1 = v; }
    public Integer getKgPerdidosCantidadSiniestro2() { return kgPerdidosCantidadSiniestro2; } public void setKgPerdidosCantidadSiniestro2(Integer v) { kgPerdidosCantidadSiniestro2 = v; }
    public Integer getNumeroMuestrasAfeccion1StroEstrato() { return numeroMuestrasAfeccion1StroEstrato; } public void setNumeroMuestrasAfeccion1StroEstrato(Integer v) { numeroMuestrasAfeccion1StroEstrato = v; }
    public Integer getNumeroMuestrasAfeccionTotalEstrato() { return numeroMuestrasAfeccionTotalEstrato; } public void setNumeroMuestrasAfeccionTotalEstrato(Integer v) { numeroMuestrasAfeccionTotalEstrato = v; }
    public Integer getNumeroMuestrasProduccionEstrato() { return numeroMuestrasProduccionEstrato; } public void setNumeroMuestrasProduccionEstrato(Integer v) { numeroMuestrasProduccionEstrato = v; }
    public Integer getPre() { return pre; } public void setPre(Integer v) { pre = v; }
    public Integer getPrf() { return prf; } public void setPrf(Integer v) { prf = v; }
    public Integer getProduccionAfectadaHCParcela() { return produccionAfectadaHCParcela; } public void setProduccionAfectadaHCParcela(Integer v) { produccionAfectadaHCParcela = v; }
    public Integer getProduccionSeguradaAnioAnterior() { return produccionSeguradaAnioAnterior; } public void setProduccionSeguradaAnioAnterior(Integer v) { produccionSeguradaAnioAnterior = v; }
    public RendimientoAsegurado getRendimientoAsegurado() { return rendimientoAsegurado; } public void setRendimientoAsegurado(RendimientoAsegurado v) { rendimientoAsegurado = v; }
    public TablaPorcentajesAfeccion getTablaPorcentajesAfeccion() { return tablaPorcentajesAfeccion; } public void setTablaPorcentajesAfeccion(TablaPorcentajesAfeccion v) { tablaPorcentajesAfeccion = v; }
    public Integer getTipoMuestra() { return tipoMuestra; } public void setTipoMuestra(Integer v) { tipoMuestra = v; }
    public Integer getUnidadesMuestreadas() { return unidadesMuestreadas; } public void setUnidadesMuestreadas(Integer v) { unidadesMuestreadas = v; }
    public BigDecimal getAfeccionAC() { return afeccionAC; } public void setAfeccionAC(BigDecimal v) { afeccionAC = v; }
    public BigDecimal getAfeccionACTotal() { return afeccionACTotal; } public void setAfeccionACTotal(BigDecimal v) { afeccionACTotal = v; }
    public Integer getKilosPerdidos() { return kilosPerdidos; } public void setKilosPerdidos(Integer v) { kilosPerdidos = v; }
    public Integer getKilosPerdidos1() { return kilosPerdidos1; } public void setKilosPerdidos1(Integer v) { kilosPerdidos1 = v; }
    public Integer getKilosPerdidosCalidad() { return kilosPerdidosCalidad; } public void setKilosPerdidosCalidad(Integer v) { kilosPerdidosCalidad = v; }
    public Integer getKilosPerdidosCantidad() { return kilosPerdidosCantidad; } public void setKilosPerdidosCantidad(Integer v) { kilosPerdidosCantidad = v; }
    public Integer getPREInicial() { return preInicial; } public void setPREInicial(Integer v) { preInicial = v; }
    public BigDecimal getPorcentajeAfeccionCalidad2Stro() { return porcentajeAfeccionCalidad2Stro; } public void setPorcentajeAfeccionCalidad2Stro(BigDecimal v) { porcentajeAfeccionCalidad2Stro = v; }
    public Integer getProduccionAfectada() { return produccionAfectada; } public void setProduccionAfectada(Integer v) { produccionAfectada = v; }
    public Integer getProduccionAfectadaArbolParcela() { return produccionAfectadaArbolParcela; } public void setProduccionAfectadaArbolParcela(Integer v) { produccionAfectadaArbolParcela = v; }
    public Integer getProduccionAfectadaSueloParcela() { return produccionAfectadaSueloParcela; } public void setProduccionAfectadaSueloParcela(Integer v) { produccionAfectadaSueloParcela = v; }
    public Integer getProduccionAfectadaTotalParcela() { return produccionAfectadaTotalParcela; } public void setProduccionAfectadaTotalParcela(Integer v) { produccionAfectadaTotalParcela = v; }
}
