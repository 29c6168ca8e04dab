// Stands in for the insurer's model class RacimosPerdidosRiesgoTotal.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica;

import java.math.BigDecimal;

public class RacimosPerdidosRiesgoTotal {
    protected BigDecimal racimosPerdidosMedia;
    protected String riesgo;
    protected BigDecimal racimosPerdidosTotal;
    public BigDecimal getRacimosPerdidosMedia() { return racimosPerdidosMedia; } public void setRacimosPerdidosMedia(BigDecimal v) { racimosPerdidosMedia = v; }
    public String getRiesgo() { return riesgo; } public void setRiesgo(String v) { riesgo = v; }
    public BigDecimal getRacimosPerdidosTotal() { return racimosPerdidosTotal; } public void setRacimosPerdidosTotal(BigDecimal v) { racimosPerdidosTotal = v; }
}
