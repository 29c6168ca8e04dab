// Stands in for the insurer's model class AnioParcelaHI.
package es.agroseguro.tablet2020.model.infoadicional.historialhi;

import java.math.BigDecimal;

public class AnioParcelaHI {
    protected Integer edadArboles;
    protected BigDecimal kgHaP;
    protected BigDecimal kgHaPc;
    protected BigDecimal kgPc;
    protected BigDecimal kgPerdidos;
    protected BigDecimal kgp;
    protected Integer linea;
    protected String modulo;
    protected Integer numeroArboles;
    protected String otroNif;
    protected BigDecimal produccionObtenida;
    protected BigDecimal produccionObtenidaHa;
    protected RiesgosHI riesgosHI;
    protected BigDecimal supAsegurada;
    protected Integer value;
    public Integer getEdadArboles() { return edadArboles; } public void setEdadArboles(Integer v) { edadArboles = v; }
    public BigDecimal getKgHaP() { return kgHaP; } public void setKgHaP(BigDecimal v) { kgHaP = v; }
    public BigDecimal getKgHaPc() { return kgHaPc; } public void setKgHaPc(BigDecimal v) { kgHaPc = v; }
    public BigDecimal getKgPc() { return kgPc; } public void setKgPc(BigDecimal v) { kgPc = v; }
    public BigDecimal getKgPerdidos() { return kgPerdidos; } public void setKgPerdidos(BigDecimal v) { kgPerdidos = v; }
    public BigDecimal getKgp() { return kgp; } public void setKgp(BigDecimal v) { kgp = v; }
    public Integer getLinea() { return linea; } public void setLinea(Integer v) { linea = v; }
    public String getModulo() { return modulo; } public void setModulo(String v) { modulo = v; }
    public Integer getNumeroArboles() { return numeroArboles; } public void setNumeroArboles(Integer v) { numeroArboles = v; }
    public String getOtroNif() { return otroNif; } public void setOtroNif(String v) { otroNif = v; }
    public BigDecimal getProduccionObtenida() { return produccionObtenida; } public void setProduccionObtenida(BigDecimal v) { produccionObtenida = v; }
    public BigDecimal getProduccionObtenidaHa() { return produccionObtenidaHa; } public void setProduccionObtenidaHa(BigDecimal v) { produccionObtenidaHa = v; }
    public RiesgosHI getRiesgosHI() { return riesgosHI; } public void setRiesgosHI(RiesgosHI v) { riesgosHI = v; }
    public BigDecimal getSupAsegurada() { return supAsegurada; } public void setSupAsegurada(BigDecimal v) { supAsegurada = v; }
    public Integer getValue() { return value; } public void setValue(Integer v) { value = v; }
}
