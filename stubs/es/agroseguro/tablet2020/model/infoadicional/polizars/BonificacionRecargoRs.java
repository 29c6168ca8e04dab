// Stands in for the insurer's model class BonificacionRecargoRs.
package es.agroseguro.tablet2020.model.infoadicional.polizars;

public class BonificacionRecargoRs {
    protected String grupo;
    protected String prima;
    protected String rendimientomax;
    public String getGrupo() { return grupo; } public void setGrupo(String v) { grupo = v; }
    public String getPrima() { return prima; } public void setPrima(String v) { prima = v; }
    public String getRendimientomax() { return rendimientomax; } public void setRendimientomax(String v) { rendimientomax = v; }
}
