// Stands in for the insurer's model class Muestra.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes;

public class Muestra {
    protected Integer yemasBrotesPerdidos;
    protected Integer yemasBrotesPoda;
    protected Integer yemasBrotesTotales;
    public Integer getYemasBrotesPerdidos() { return yemasBrotesPerdidos; } public void setYemasBrotesPerdidos(Integer v) { yemasBrotesPerdidos = v; }
    public Integer getYemasBrotesPoda() { return yemasBrotesPoda; } public void setYemasBrotesPoda(Integer v) { yemasBrotesPoda = v; }
    public Integer getYemasBrotesTotales() { return yemasBrotesTotales; } public void setYemasBrotesTotales(Integer v) { yemasBrotesTotales = v; }
}
