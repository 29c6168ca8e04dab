// Stands in for the insurer's model class RiesgoHI.
package es.agroseguro.tablet2020.model.infoadicional.historialhi;

import java.math.BigDecimal;

public class RiesgoHI {
    protected BigDecimal danio;
    protected String riesgocod;
    public BigDecimal getDanio() { return danio; } public void setDanio(BigDecimal v) { danio = v; }
    public String getRiesgocod() { return riesgocod; } public void setRiesgocod(String v) { riesgocod = v; }
}
