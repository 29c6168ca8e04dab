// Stands in for the insurer's model class Muestra.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

public class Muestra {
    protected Integer numeroRacimosCarga;
    protected BigDecimal produccionDeCarga;
    protected BigDecimal produccionFueraDeCarga;
    protected BigDecimal produccionTotal;
    protected List<RacimosPerdidosRiesgo> racimosPerdidosRiesgo;
    public Integer getNumeroRacimosCarga() { return numeroRacimosCarga; } public void setNumeroRacimosCarga(Integer v) { numeroRacimosCarga = v; }
    public BigDecimal getProduccionDeCarga() { return produccionDeCarga; } public void setProduccionDeCarga(BigDecimal v) { produccionDeCarga = v; }
    public BigDecimal getProduccionFueraDeCarga() { return produccionFueraDeCarga; } public void setProduccionFueraDeCarga(BigDecimal v) { produccionFueraDeCarga = v; }
    public BigDecimal getProduccionTotal() { return produccionTotal; } public void setProduccionTotal(BigDecimal v) { produccionTotal = v; }
    public List<RacimosPerdidosRiesgo> getRacimosPerdidosRiesgo() { if (racimosPerdidosRiesgo == null) racimosPerdidosRiesgo = new ArrayList<>(); return racimosPerdidosRiesgo; }
}
