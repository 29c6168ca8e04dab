// Stands in for the insurer's model class Muestra.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

public class Muestra {
    protected Integer numeroRacimos;
    protected BigDecimal totalRacimosPerdidos;
    protected List<RacimosPerdidosRiesgo> racimosPerdidosRiesgo;
    public Integer getNumeroRacimos() { return numeroRacimos; } public void setNumeroRacimos(Integer v) { numeroRacimos = v; }
    public BigDecimal getTotalRacimosPerdidos() { return totalRacimosPerdidos; } public void setTotalRacimosPerdidos(BigDecimal v) { totalRacimosPerdidos = v; }
    public List<RacimosPerdidosRiesgo> getRacimosPerdidosRiesgo() { if (racimosPerdidosRiesgo == null) racimosPerdidosRiesgo = new ArrayList<>(); return racimosPerdidosRiesgo; }
}
