// Stands in for the insurer's model class Estrato4343.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

public class Estrato4343 {
    protected Muestras muestras;
    protected Integer numeroRacimosMedia;
    protected List<RacimosPerdidosRiesgoTotal> racimosPerdidosRiesgoTotal;
    protected Integer numeroRacimosTotal;
    protected BigDecimal totalRacimosPerdidosMedia;
    protected BigDecimal totalRacimosPerdidosTotal;
    public Muestras getMuestras() { return muestras; } public void setMuestras(Muestras v) { muestras = v; }
    public Integer getNumeroRacimosMedia() { return numeroRacimosMedia; } public void setNumeroRacimosMedia(Integer v) { numeroRacimosMedia = v; }
    public List<RacimosPerdidosRiesgoTotal> getRacimosPerdidosRiesgoTotal() { if (racimosPerdidosRiesgoTotal == null) racimosPerdidosRiesgoTotal = new ArrayList<>(); return racimosPerdidosRiesgoTotal; }
    public Integer getNumeroRacimosTotal() { return numeroRacimosTotal; } public void setNumeroRacimosTotal(Integer v) { numeroRacimosTotal = v; }
    public BigDecimal getTotalRacimosPerdidosMedia() { return totalRacimosPerdidosMedia; } public void setTotalRacimosPerdidosMedia(BigDecimal v) { totalRacimosPerdidosMedia = v; }
    public BigDecimal getTotalRacimosPerdidosTotal() { return totalRacimosPerdidosTotal; } public void setTotalRacimosPerdidosTotal(BigDecimal v) { totalRacimosPerdidosTotal = v; }
}
