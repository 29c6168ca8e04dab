// Stands in for the insurer's model class DanioFauna.
package es.agroseguro.tablet2020.model.infoadicional.historialhi;

public class DanioFauna {
    protected Integer ciclo;
    protected String danio;
    protected Integer plan;
    public Integer getCiclo() { return ciclo; } public void setCiclo(Integer v) { ciclo = v; }
    public String getDanio() { return danio; } public void setDanio(String v) { danio = v; }
    public Integer getPlan() { return plan; } public void setPlan(Integer v) { plan = v; }
}
