// Stands in for the insurer's model class ResumenMuestreo18X.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion;

import java.math.BigDecimal;
import es.agroseguro.tipostablet2020.RendimientoAsegurado;
import es.agroseguro.tipostablet2020.SiNo;

/**
 * Holds the plot-level summary for this sampling type as plain get/set pairs with no validation or
 * computation, so each value stays null until a caller stores it. The previous-visit data, the
 * percentage table and the yes/no flags are referenced, not copied. preInicial is reached through
 * getPREInicial and setPREInicial, and both danioCantidad and danioCantidad1/2, and kilosPerdidos
 * and kilosPerdidos1, are separate fields that nothing keeps in step.
 */
public class ResumenMuestreo18X {
    protected BigDecimal afeccionCalidad;
    protected BigDecimal afeccionCantidad;
    protected BigDecimal coeficienteExtGarantias;
    protected BigDecimal danio;
    protected BigDecimal danioCalidad;
    protected BigDecimal danioCantidad1;
    protected BigDecimal danioCantidad2;
    protected DatosVisitasAnteriores datosVisitasAnteriores;
    protected BigDecimal frutosKg;
    protected BigDecimal incrementoDaniosAltos;
    protected BigDecimal incrementoDaniosAltosPRE;
    protected SiNo incrementoDaniosAltosSN;
    protected BigDecimal incrementoDaniosBajos;
    protected BigDecimal incrementoDaniosBajosPRE;
    protected SiNo incrementoDaniosBajosSN;
    protected Integer kilosPerdidosCalidad;
    protected Integer kilosPerdidosCantidad;
    protected Integer numeroMuestrasAfeccion;
    protected Integer numeroMuestrasProduccion;
    protected Integer pre;
    protected Integer prf;
    protected Integer produccionAfectadaHCParcela;
    protected Integer produccionAseguradaAnioAnterior;
    protected RendimientoAsegurado rendimientoAsegurado;
    protected TablaPorcentajesAfeccion tablaPorcentajesAfeccion;
    protected SiNo tasadoSobreOpcionMejorada;
    protected Integer tipoMuestra;
    protected Integer unidadesMuestreadas;
    protected BigDecimal afeccionAC;
    protected Integer kilosPerdidos1;
    protected Integer preInicial;
    protected Integer produccionAfectada;
    protected Integer produccionAfectadaArbolParcela;
    protected Integer produccionAfectadaSueloParcela;
    protected Integer produccionAfectadaTotalParcela;
    protected BigDecimal danioCantidad;
    protected Integer kilosPerdidos;
    protected Integer produccionArbol;
    public BigDecimal getAfeccionCalidad() { return afeccionCalidad; } public void setAfeccionCalidad(BigDecimal v) { afeccionCalidad = v; }
    public BigDecimal getAfeccionCantidad() { return afeccionCantidad; } public void setAfeccionCantidad(BigDecimal v) { afeccionCantidad = v; }
    public BigDecimal getCoeficienteExtGarantias() { return coeficienteExtGarantias; } public void setCoeficienteExtGarantias(BigDecimal v) { coeficienteExtGarantias = v; }
    public BigDecimal getDanio() { return danio; } public void setDanio(BigDecimal v) { danio = v; }
    public BigDecimal getDanioCalidad() { return danioCalidad; } public void setDanioCalidad(BigDecimal v) { danioCalidad = v; }
    public BigDecimal getDanioCantidad1() { return danioCantidad1; } public void setDanioCantidad1(BigDecimal v) { danioCantidad1 = v; }
    public BigDecimal getDanioCantidad2() { return danioCantidad2; } public void setDanioCantidad2(BigDecimal v) { danioCantidad2 = v; }
    public DatosVisitasAnteriores getDatosVisitasAnteriores() { return datosVisitasAnteriores; } public void setDatosVisitasAnteriores(DatosVisitasAnteriores v) { datosVisitasAnteriores = v; }
    public BigDecimal getFrutosKg() { return frutosKg; } public void setFrutosKg(BigDecimal v) { frutosKg = v; }
    public BigDecimal getIncrementoDaniosAltos() { return incrementoDaniosAltos; } public void setIncrementoDaniosAltos(BigDecimal v) { incrementoDaniosAltos = v; }
    public BigDecimal getIncrementoDaniosAltosPRE() { return incrementoDaniosAltosPRE; } public void setIncrementoDaniosAltosPRE(BigDecimal v) { incrementoDaniosAltosPRE = v; }
    public SiNo getIncrementoDaniosAltosSN() { return incrementoDaniosAltosSN; } public void setIncrementoDaniosAltosSN(SiNo v) { incrementoDaniosAltosSN = v; }
    public BigDecimal getIncrementoDaniosBajos() { return incrementoDaniosBajos; } public void setIncrementoDaniosBajos(BigDecimal v) { incrementoDaniosBajos = v; }
    public BigDecimal getIncrementoDaniosBajosPRE() { return incrementoDaniosBajosPRE; } public void setIncrementoDaniosBajosPRE(BigDecimal v) { incrementoDaniosBajosPRE = v; }
    public SiNo getIncrementoDaniosBajosSN() { return incrementoDaniosBajosSN; } public void setIncrementoDaniosBajosSN(SiNo v) { incrementoDaniosBajosSN = v; }
    public Integer getKilosPerdidosCalidad() { return kilosPerdidosCalidad; } public void setKilosPerdidosCalidad(Integer v) { kilosPerdidosCalidad = v; }
    public Integer getKilosPerdidosCantidad() { return kilosPerdidosCantidad; } public void setKilosPerdidosCantidad(Integer v) { kilosPerdidosCantidad = v; }
    public Integer getNumeroMuestrasAfeccion() { return numeroMuestrasAfeccion; } public void setNumeroMuestrasAfeccion(Integer v) { numeroMuestrasAfeccion = v; }
    public Integer getNumeroMuestrasProduccion() { return numeroMuestrasProduccion; } public void setNumeroMuestrasProduccion(Integer v) { numeroMuestrasProduccion = v; }
    public Integer getPre() { return pre; } public void setPre(Integer v) { pre = v; }
    public Integer getPrf() { return prf; } public void setPrf(Integer v) { prf = v; }
    public Integer getProduccionAfectadaHCParcela() { return produccionAfectadaHCParcela; } public void setProduccionAfectadaHCParcela(Integer v) { produccionAfectadaHCParcela = v; }
    public Integer getProduccionAseguradaAnioAnterior() { return produccionAseguradaAnioAnterior; } public void setProduccionAseguradaAnioAnterior(Integer v) { produccionAseguradaAnioAnterior = v; }
    public RendimientoAsegurado getRendimientoAsegurado() { return rendimientoAsegurado; } public void setRendimientoAsegurado(RendimientoAsegurado v) { rendimientoAsegurado = v; }
    public TablaPorcentajesAfeccion getTablaPorcentajesAfeccion() { return tablaPorcentajesAfeccion; } public void setTablaPorcentajesAfeccion(TablaPorcentajesAfeccion v) { tablaPorcentajesAfeccion = v; }
    public SiNo getTasadoSobreOpcionMejorada() { return tasadoSobreOpcionMejorada; } public void setTasadoSobreOpcionMejorada(SiNo v) { tasadoSobreOpcionMejorada = v; }
    public Integer getTipoMuestra() { return tipoMuestra; } public void setTipoMuestra(Integer v) { tipoMuestra = v; }
    public Integer getUnidadesMuestreadas() { return unidadesMuestreadas; } public void setUnidadesMuestreadas(Integer v) { unidadesMuestreadas = v; }
    public BigDecimal getAfeccionAC() { return afeccionAC; } public void setAfeccionAC(BigDecimal v) { afeccionAC = v; }
    public Integer getKilosPerdidos1() { return kilosPerdidos1; } public void setKilosPerdidos1(Integer v) { kilosPerdidos1 = v; }
    public Integer getPREInicial() { return preInicial; } public void setPREInicial(Integer v) { preInicial = v; }
    public Integer getProduccionAfectada() { return produccionAfectada; } public void setProduccionAfectada(Integer v) { produccionAfectada = v; }
    public Integer getProduccionAfectadaArbolParcela() { return produccionAfectadaArbolParcela; } public void setProduccionAfectadaArbolParcela(Integer v) { produccionAfectadaArbolParcela = v; }
    public Integer getProduccionAfectadaSueloParcela() { return produccionAfectadaSueloParcela; } public void setProduccionAfectadaSueloParcela(Integer v) { produccionAfectadaSueloParcela = v; }
    public Integer getProduccionAfectadaTotalParcela() { return produccionAfectadaTotalParcela; } public void setProduccionAfectadaTotalParcela(Integer v) { produccionAfectadaTotalParcela = v; }
    public BigDecimal getDanioCantidad() { return danioCantidad; } public void setDanioCantidad(BigDecimal v) { danioCantidad = v; }
    public Integer getKilosPerdidos() { return kilosPerdidos; } public void setKilosPerdidos(Integer v) { kilosPerdidos = v; }
    public Integer getProduccionArbol() { return produccionArbol; } public void setProduccionArbol(Integer v) { produccionArbol = v; }
}
