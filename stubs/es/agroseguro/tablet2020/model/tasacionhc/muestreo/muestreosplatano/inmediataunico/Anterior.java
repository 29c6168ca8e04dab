// Stands in for the insurer's model class Anterior.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico;

import java.math.BigDecimal;

public class Anterior {
    protected BigDecimal danioCalidadAnterior;
    protected DetallePorcentajes detalleDanios;
    protected Detalle detalleDias;
    protected Detalle detallePlantas;
    protected DetallePorcentajes detallePorcentaje;
    protected BigDecimal manosCalidadAnterior;
    protected Integer perdidaCalidadAnterior;
    protected Integer perdidaCantidadAnterior;
    protected Integer racimosAnterior;
    protected String tipo;
    public BigDecimal getDanioCalidadAnterior() { return danioCalidadAnterior; } public void setDanioCalidadAnterior(BigDecimal v) { danioCalidadAnterior = v; }
    public DetallePorcentajes getDetalleDanios() { return detalleDanios; } public void setDetalleDanios(DetallePorcentajes v) { detalleDanios = v; }
    public Detalle getDetalleDias() { return detalleDias; } public void setDetalleDias(Detalle v) { detalleDias = v; }
    public Detalle getDetallePlantas() { return detallePlantas; } public void setDetallePlantas(Detalle v) { detallePlantas = v; }
    public DetallePorcentajes getDetallePorcentaje() { return detallePorcentaje; } public void setDetallePorcentaje(DetallePorcentajes v) { detallePorcentaje = v; }
    public BigDecimal getManosCalidadAnterior() { return manosCalidadAnterior; } public void setManosCalidadAnterior(BigDecimal v) { manosCalidadAnterior = v; }
    public Integer getPerdidaCalidadAnterior() { return perdidaCalidadAnterior; } public void setPerdidaCalidadAnterior(Integer v) { perdidaCalidadAnterior = v; }
    public Integer getPerdidaCantidadAnterior() { return perdidaCantidadAnterior; } public void setPerdidaCantidadAnterior(Integer v) { perdidaCantidadAnterior = v; }
    public Integer getRacimosAnterior() { return racimosAnterior; } public void setRacimosAnterior(Integer v) { racimosAnterior = v; }
    public String getTipo() { return tipo; } public void setTipo(String v) { tipo = v; }
}
