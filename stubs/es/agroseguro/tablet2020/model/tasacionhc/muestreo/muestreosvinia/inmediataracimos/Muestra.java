// Stands in for the insurer's model class Muestra.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos;

import java.math.BigDecimal;

public class Muestra {
    protected BigDecimal racimosAfectados;
    protected Integer racimosPerdidos;
    protected Integer racimosTotales;
    public BigDecimal getRacimosAfectados() { return racimosAfectados; } public void setRacimosAfectados(BigDecimal v) { racimosAfectados = v; }
    public Integer getRacimosPerdidos() { return racimosPerdidos; } public void setRacimosPerdidos(Integer v) { racimosPerdidos = v; }
    public Integer getRacimosTotales() { return racimosTotales; } public void setRacimosTotales(Integer v) { racimosTotales = v; }
}
