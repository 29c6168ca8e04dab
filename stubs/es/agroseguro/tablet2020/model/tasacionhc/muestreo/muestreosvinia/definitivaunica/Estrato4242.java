// Stands in for the insurer's model class Estrato4242.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

public class Estrato4242 {
    protected Muestras muestras;
    protected BigDecimal numeroRacimosCargaMedia;
    protected BigDecimal produccionDeCargaMedia;
    protected BigDecimal produccionFueraDeCargaMedia;
    protected BigDecimal produccionTotalMedia;
    protected List<RacimosPerdidosRiesgoTotal> racimosPerdidosRiesgoTotal;
    protected BigDecimal numeroRacimosCargaTotal;
    protected BigDecimal produccionDeCargaTotal;
    protected BigDecimal produccionFueraDeCargaTotal;
    protected BigDecimal produccionTotalTotal;
    protected BigDecimal racimosPerdidosMediaTotal;
    protected BigDecimal racimosPerdidosTotalTotal;
    public Muestras getMuestras() { return muestras; } public void setMuestras(Muestras v) { muestras = v; }
    public BigDecimal getNumeroRacimosCargaMedia() { return numeroRacimosCargaMedia; } public void setNumeroRacimosCargaMedia(BigDecimal v) { numeroRacimosCargaMedia = v; }
    public BigDecimal getProduccionDeCargaMedia() { return produccionDeCargaMedia; } public void setProduccionDeCargaMedia(BigDecimal v) { produccionDeCargaMedia = v; }
    public BigDecimal getProduccionFueraDeCargaMedia() { return produccionFueraDeCargaMedia; } public void setProduccionFueraDeCargaMedia(BigDecimal v) { produccionFueraDeCargaMedia = v; }
    public BigDecimal getProduccionTotalMedia() { return produccionTotalMedia; } public void setProduccionTotalMedia(BigDecimal v) { produccionTotalMedia = v; }
    public List<RacimosPerdidosRiesgoTotal> getRacimosPerdidosRiesgoTotal() { if (racimosPerdidosRiesgoTotal == null) racimosPerdidosRiesgoTotal = new ArrayList<>(); return racimosPerdidosRiesgoTotal; }
    public BigDecimal getNumeroRacimosCargaTotal() { return numeroRacimosCargaTotal; } public void setNumeroRacimosCargaTotal(BigDecimal v) { numeroRacimosCargaTotal = v; }
    public BigDecimal getProduccionDeCargaTotal() { return produccionDeCargaTotal; } public void setProduccionDeCargaTotal(BigDecimal v) { produccionDeCargaTotal = v; }
    public BigDecimal getProduccionFueraDeCargaTotal() { return produccionFueraDeCargaTotal; } public void setProduccionFueraDeCargaTotal(BigDecimal v) { produccionFueraDeCargaTotal = v; }
    public BigDecimal getProduccionTotalTotal() { return produccionTotalTotal; } public void setProduccionTotalTotal(BigDecimal v) { produccionTotalTotal = v; }
    public BigDecimal getRacimosPerdidosMediaTotal() { return racimosPerdidosMediaTotal; } public void setRacimosPerdidosMediaTotal(BigDecimal v) { racimosPerdidosMediaTotal = v; }
    public BigDecimal getRacimosPerdidosTotalTotal() { return racimosPerdidosTotalTotal; } public void setRacimosPerdidosTotalTotal(BigDecimal v) { racimosPerdidosTotalTotal = v; }
}
