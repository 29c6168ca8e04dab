// Stands in for the insurer's model class DatoAdicionalNumerico.
package es.agroseguro.tipostablet2020;

import java.math.BigDecimal;

public class DatoAdicionalNumerico {
    protected String informacionARecoger;
    protected BigDecimal datoARecoger;
    public String getInformacionARecoger() { return informacionARecoger; } public void setInformacionARecoger(String v) { informacionARecoger = v; }
    public BigDecimal getDatoARecoger() { return datoARecoger; } public void setDatoARecoger(BigDecimal v) { datoARecoger = v; }
}
