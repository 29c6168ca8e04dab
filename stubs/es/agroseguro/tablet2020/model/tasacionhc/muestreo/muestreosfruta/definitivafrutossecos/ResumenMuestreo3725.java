// Stands in for the insurer's model class ResumenMuestreo3725.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos;

import java.math.BigDecimal;
import es.agroseguro.tipostablet2020.RendimientoAsegurado;

/**
 * Holds the plot-level sampling summary as plain get/set pairs with no validation, so every value
 * stays null until a caller sets it. The previous-visit data is referenced, not copied. The getter
 * and setter for preInicial are spelled getPREInicial and setPREInicial, unlike the field.
 */
public class ResumenMuestreo3725 {
    protected BigDecimal afeccionCantidad;
    protected BigDecimal danio;
    protected BigDecimal danioCantidad1;
    protected BigDecimal danioCantidad2;
    protected BigDecimal danioTotal;
    protected BigDecimal daniosInicial;
    protected DatosVisitasAnteriores datosVisitasAnteriores;
    protected BigDecimal frutosKg;
    protected Integer kilosPerdidosCantidad;
    protected Integer numeroMuestrasProduccionParcela;
    protected Integer preInicial;
    protected Integer pre;
    protected Integer prf;
    protected Integer produccionAfectadaSueloParcela;
    protected Integer produccionAfectadaTotalParcela;
    protected Integer produccionArbolParcela;
    protected Integer produccionTotalCalculadaParcela;
    protected RendimientoAsegurado rendimientoAsegurado;
    protected Integer tipoMuestra;
    protected Integer unidadesMuestreadas;
    protected Integer kilosPerdidos1;
    protected Integer produccionAfectadaArbolParcela;
    public BigDecimal getAfeccionCantidad() { return afeccionCantidad; } public void setAfeccionCantidad(BigDecimal v) { afeccionCantidad = v; }
    public BigDecimal getDanio() { return danio; } public void setDanio(BigDecimal v) { danio = v; }
    public BigDecimal getDanioCantidad1() { return danioCantidad1; } public void setDanioCantidad1(BigDecimal v) { danioCantidad1 = v; }
    public BigDecimal getDanioCantidad2() { return danioCantidad2; } public void setDanioCantidad2(BigDecimal v) { danioCantidad2 = v; }
    public BigDecimal getDanioTotal() { return danioTotal; } public void setDanioTotal(BigDecimal v) { danioTotal = v; }
    public BigDecimal getDaniosInicial() { return daniosInicial; } public void setDaniosInicial(BigDecimal v) { daniosInicial = v; }
    public DatosVisitasAnteriores getDatosVisitasAnteriores() { return datosVisitasAnteriores; } public void setDatosVisitasAnteriores(DatosVisitasAnteriores v) { datosVisitasAnteriores = v; }
    public BigDecimal getFrutosKg() { return frutosKg; } public void setFrutosKg(BigDecimal v) { frutosKg = v; }
    public Integer getKilosPerdidosCantidad() { return kilosPerdidosCantidad; } public void setKilosPerdidosCantidad(Integer v) { kilosPerdidosCantidad = v; }
    public Integer getNumeroMuestrasProduccionParcela() { return numeroMuestrasProduccionParcela; } public void setNumeroMuestrasProduccionParcela(Integer v) { numeroMuestrasProduccionParcela = v; }
    public Integer getPREInicial() { return preInicial; } public void setPREInicial(Integer v) { preInicial = v; }
    public Integer getPre() { return pre; } public void setPre(Integer v) { pre = v; }
    public Integer getPrf() { return prf; } public void setPrf(Integer v) { prf = v; }
    public Integer getProduccionAfectadaSueloParcela() { return produccionAfectadaSueloParcela; } public void setProduccionAfectadaSueloParcela(Integer v) { produccionAfectadaSueloParcela = v; }
    public Integer getProduccionAfectadaTotalParcela() { return produccionAfectadaTotalParcela; } public void setProduccionAfectadaTotalParcela(Integer v) { produccionAfectadaTotalParcela = v; }
    public Integer getProduccionArbolParcela() { return produccionArbolParcela; } public void setProduccionArbolParcela(Integer v) { produccionArbolParcela = v; }
    public Integer getProduccionTotalCalculadaParcela() { return produccionTotalCalculadaParcela; } public void setProduccionTotalCalculadaParcela(Integer v) { produccionTotalCalculadaParcela = v; }
    public RendimientoAsegurado getRendimientoAsegurado() { return rendimientoAsegurado; } public void setRendimientoAsegurado(RendimientoAsegurado v) { rendimientoAsegurado = v; }
    public Integer getTipoMuestra() { return tipoMuestra; } public void setTipoMuestra(Integer v) { tipoMuestra = v; }
    public Integer getUnidadesMuestreadas() { return unidadesMuestreadas; } public void setUnidadesMuestreadas(Integer v) { unidadesMuestreadas = v; }
    public Integer getKilosPerdidos1() { return kilosPerdidos1; } public void setKilosPerdidos1(Integer v) { kilosPerdidos1 = v; }
    public Integer getProduccionAfectadaArbolParcela() { return produccionAfectadaArbolParcela; } public void setProduccionAfectadaArbolParcela(Integer v) { produccionAfectadaArbolParcela = v; }
}
