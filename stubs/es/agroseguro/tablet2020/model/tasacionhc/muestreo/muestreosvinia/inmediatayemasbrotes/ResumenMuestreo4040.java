// Stands in for the insurer's model class ResumenMuestreo4040.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes;

import java.math.BigDecimal;

public class ResumenMuestreo4040 {
    protected Integer capacidadProductiva;
    protected Integer cepasPorMuestra;
    protected BigDecimal indiceFertilidad;
    protected BigDecimal limiteMaximo;
    protected Integer numeroMuestrasParcela;
    protected Integer pesoGramos;
    protected BigDecimal yemasBrotesPerdidosMedia;
    protected Integer yemasBrotesPerdidosTotal;
    protected BigDecimal yemasBrotesPodaMedia;
    protected Integer yemasBrotesPodaTotal;
    protected BigDecimal yemasBrotesTotalesMedia;
    protected Integer yemasBrotesTotalesTotal;
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public Integer getCepasPorMuestra() { return cepasPorMuestra; } public void setCepasPorMuestra(Integer v) { cepasPorMuestra = v; }
    public BigDecimal getIndiceFertilidad() { return indiceFertilidad; } public void setIndiceFertilidad(BigDecimal v) { indiceFertilidad = v; }
    public BigDecimal getLimiteMaximo() { return limiteMaximo; } public void setLimiteMaximo(BigDecimal v) { limiteMaximo = v; }
    public Integer getNumeroMuestrasParcela() { return numeroMuestrasParcela; } public void setNumeroMuestrasParcela(Integer v) { numeroMuestrasParcela = v; }
    public Integer getPesoGramos() { return pesoGramos; } public void setPesoGramos(Integer v) { pesoGramos = v; }
    public BigDecimal getYemasBrotesPerdidosMedia() { return yemasBrotesPerdidosMedia; } public void setYemasBrotesPerdidosMedia(BigDecimal v) { yemasBrotesPerdidosMedia = v; }
    public Integer getYemasBrotesPerdidosTotal() { return yemasBrotesPerdidosTotal; } public void setYemasBrotesPerdidosTotal(Integer v) { yemasBrotesPerdidosTotal = v; }
    public BigDecimal getYemasBrotesPodaMedia() { return yemasBrotesPodaMedia; } public void setYemasBrotesPodaMedia(BigDecimal v) { yemasBrotesPodaMedia = v; }
    public Integer getYemasBrotesPodaTotal() { return yemasBrotesPodaTotal; } public void setYemasBrotesPodaTotal(Integer v) { yemasBrotesPodaTotal = v; }
    public BigDecimal getYemasBrotesTotalesMedia() { return yemasBrotesTotalesMedia; } public void setYemasBrotesTotalesMedia(BigDecimal v) { yemasBrotesTotalesMedia = v; }
    public Integer getYemasBrotesTotalesTotal() { return yemasBrotesTotalesTotal; } public void setYemasBrotesTotalesTotal(Integer v) { yemasBrotesTotalesTotal = v; }
}
