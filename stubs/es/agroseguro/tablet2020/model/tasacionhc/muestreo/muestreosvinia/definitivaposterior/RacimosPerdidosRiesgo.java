// Stands in for the insurer's model class RacimosPerdidosRiesgo.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior;

import java.math.BigDecimal;

public class RacimosPerdidosRiesgo {
    protected BigDecimal racimosPerdidos;
    protected String riesgo;
    public BigDecimal getRacimosPerdidos() { return racimosPerdidos; } public void setRacimosPerdidos(BigDecimal v) { racimosPerdidos = v; }
    public String getRiesgo() { return riesgo; } public void setRiesgo(String v) { riesgo = v; }
}
