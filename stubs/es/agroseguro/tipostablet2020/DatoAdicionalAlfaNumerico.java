// Stands in for the insurer's model class DatoAdicionalAlfaNumerico.
package es.agroseguro.tipostablet2020;

public class DatoAdicionalAlfaNumerico {
    protected String informacionARecoger;
    protected String datoARecoger;
    public String getInformacionARecoger() { return informacionARecoger; } public void setInformacionARecoger(String v) { informacionARecoger = v; }
    public String getDatoARecoger() { return datoARecoger; } public void setDatoARecoger(String v) { datoARecoger = v; }
}
