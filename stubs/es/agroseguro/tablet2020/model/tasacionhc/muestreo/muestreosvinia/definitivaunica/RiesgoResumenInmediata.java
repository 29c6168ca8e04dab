// Stands in for the insurer's model class RiesgoResumenInmediata.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica;

import java.math.BigDecimal;

public class RiesgoResumenInmediata {
    protected BigDecimal brotesPerdidosPorCepa;
    protected BigDecimal racimosPerdidosParcialmentePorCepa;
    protected BigDecimal racimosPerdidosPorCepa;
    protected String riesgo;
    protected BigDecimal porcentajeRespectoAlTotal;
    public BigDecimal getBrotesPerdidosPorCepa() { return brotesPerdidosPorCepa; } public void setBrotesPerdidosPorCepa(BigDecimal v) { brotesPerdidosPorCepa = v; }
    public BigDecimal getRacimosPerdidosParcialmentePorCepa() { return racimosPerdidosParcialmentePorCepa; } public void setRacimosPerdidosParcialmentePorCepa(BigDecimal v) { racimosPerdidosParcialmentePorCepa = v; }
    public BigDecimal getRacimosPerdidosPorCepa() { return racimosPerdidosPorCepa; } public void setRacimosPerdidosPorCepa(BigDecimal v) { racimosPerdidosPorCepa = v; }
    public String getRiesgo() { return riesgo; } public void setRiesgo(String v) { riesgo = v; }
    public BigDecimal getPorcentajeRespectoAlTotal() { return porcentajeRespectoAlTotal; } public void setPorcentajeRespectoAlTotal(BigDecimal v) { porcentajeRespectoAlTotal = v; }
}
