// Stands in for the insurer's model class Estrato4141.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

public class Estrato4141 {
    protected List<Muestra> muestras;
    protected Integer numeroMuestrasEstrato;
    protected BigDecimal racimosAfectados;
    protected BigDecimal racimosAfectadosMedia;
    protected Integer racimosPerdidos;
    protected BigDecimal racimosPerdidosMedia;
    protected Integer racimosTotal;
    protected BigDecimal racimosTotalMedia;
    public List<Muestra> getMuestras() { if (muestras == null) muestras = new ArrayList<>(); return muestras; }
    public Integer getNumeroMuestrasEstrato() { return numeroMuestrasEstrato; } public void setNumeroMuestrasEstrato(Integer v) { numeroMuestrasEstrato = v; }
    public BigDecimal getRacimosAfectados() { return racimosAfectados; } public void setRacimosAfectados(BigDecimal v) { racimosAfectados = v; }
    public BigDecimal getRacimosAfectadosMedia() { return racimosAfectadosMedia; } public void setRacimosAfectadosMedia(BigDecimal v) { racimosAfectadosMedia = v; }
    public Integer getRacimosPerdidos() { return racimosPerdidos; } public void setRacimosPerdidos(Integer v) { racimosPerdidos = v; }
    public BigDecimal getRacimosPerdidosMedia() { return racimosPerdidosMedia; } public void setRacimosPerdidosMedia(BigDecimal v) { racimosPerdidosMedia = v; }
    public Integer getRacimosTotal() { return racimosTotal; } public void setRacimosTotal(Integer v) { racimosTotal = v; }
    public BigDecimal getRacimosTotalMedia() { return racimosTotalMedia; } public void setRacimosTotalMedia(BigDecimal v) { racimosTotalMedia = v; }
}
