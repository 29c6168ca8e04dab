// Stands in for the insurer's model class ResumenMuestreo4141.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos;

import java.math.BigDecimal;

public class ResumenMuestreo4141 {
    protected Integer capacidadProductiva;
    protected Integer cepasPorMuestra;
    protected BigDecimal limiteMaximo;
    protected Integer numeroMuestrasParcela;
    protected Integer pesoGramos;
    protected BigDecimal racimosAfectados;
    protected BigDecimal racimosAfectadosMedia;
    protected Integer racimosPerdidos;
    protected BigDecimal racimosPerdidosMedia;
    protected Integer racimosTotal;
    protected BigDecimal racimosTotalMedia;
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public Integer getCepasPorMuestra() { return cepasPorMuestra; } public void setCepasPorMuestra(Integer v) { cepasPorMuestra = v; }
    public BigDecimal getLimiteMaximo() { return limiteMaximo; } public void setLimiteMaximo(BigDecimal v) { limiteMaximo = v; }
    public Integer getNumeroMuestrasParcela() { return numeroMuestrasParcela; } public void setNumeroMuestrasParcela(Integer v) { numeroMuestrasParcela = v; }
    public Integer getPesoGramos() { return pesoGramos; } public void setPesoGramos(Integer v) { pesoGramos = v; }
    public BigDecimal getRacimosAfectados() { return racimosAfectados; } public void setRacimosAfectados(BigDecimal v) { racimosAfectados = v; }
    public BigDecimal getRacimosAfectadosMedia() { return racimosAfectadosMedia; } public void setRacimosAfectadosMedia(BigDecimal v) { racimosAfectadosMedia = v; }
    public Integer getRacimosPerdidos() { return racimosPerdidos; } public void setRacimosPerdidos(Integer v) { racimosPerdidos = v; }
    public BigDecimal getRacimosPerdidosMedia() { return racimosPerdidosMedia; } public void setRacimosPerdidosMedia(BigDecimal v) { racimosPerdidosMedia = v; }
    public Integer getRacimosTotal() { return racimosTotal; } public void setRacimosTotal(Integer v) { racimosTotal = v; }
    public BigDecimal getRacimosTotalMedia() { return racimosTotalMedia; } public void setRacimosTotalMedia(BigDecimal v) { racimosTotalMedia = v; }
}
