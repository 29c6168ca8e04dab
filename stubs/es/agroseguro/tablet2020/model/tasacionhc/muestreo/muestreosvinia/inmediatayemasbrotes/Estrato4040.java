// Stands in for the insurer's model class Estrato4040.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

public class Estrato4040 {
    protected List<Muestra> muestras;
    protected Integer numeroMuestrasEstrato;
    protected BigDecimal yemasBrotesPerdidosMedia;
    protected Integer yemasBrotesPerdidosTotal;
    protected BigDecimal yemasBrotesPodaMedia;
    protected Integer yemasBrotesPodaTotal;
    protected BigDecimal yemasBrotesTotalesMedia;
    protected Integer yemasBrotesTotalesTotal;
    public List<Muestra> getMuestras() { if (muestras == null) muestras = new ArrayList<>(); return muestras; }
    public Integer getNumeroMuestrasEstrato() { return numeroMuestrasEstrato; } public void setNumeroMuestrasEstrato(Integer v) { numeroMuestrasEstrato = v; }
    public BigDecimal getYemasBrotesPerdidosMedia() { return yemasBrotesPerdidosMedia; } public void setYemasBrotesPerdidosMedia(BigDecimal v) { yemasBrotesPerdidosMedia = v; }
    public Integer getYemasBrotesPerdidosTotal() { return yemasBrotesPerdidosTotal; } public void setYemasBrotesPerdidosTotal(Integer v) { yemasBrotesPerdidosTotal = v; }
    public BigDecimal getYemasBrotesPodaMedia() { return yemasBrotesPodaMedia; } public void setYemasBrotesPodaMedia(BigDecimal v) { yemasBrotesPodaMedia = v; }
    public Integer getYemasBrotesPodaTotal() { return yemasBrotesPodaTotal; } public void setYemasBrotesPodaTotal(Integer v) { yemasBrotesPodaTotal = v; }
    public BigDecimal getYemasBrotesTotalesMedia() { return yemasBrotesTotalesMedia; } public void setYemasBrotesTotalesMedia(BigDecimal v) { yemasBrotesTotalesMedia = v; }
    public Integer getYemasBrotesTotalesTotal() { return yemasBrotesTotalesTotal; } public void setYemasBrotesTotalesTotal(Integer v) { yemasBrotesTotalesTotal = v; }
}
