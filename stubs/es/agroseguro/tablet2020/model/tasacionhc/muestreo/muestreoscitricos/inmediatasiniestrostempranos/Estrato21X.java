// Stands in for the insurer's model class Estrato21X.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

public class Estrato21X {
    protected BigDecimal kilosEnArbolMedia;
    protected Integer kilosEnArbolTotal;
    protected BigDecimal numeroArbolesMuestreadosMedia;
    protected Integer numeroArbolesMuestreadosTotal;
    protected Integer capacidadProductiva;
    protected Integer numeroMuestras;
    protected List<MuestraInmediataSiniestrosTempranos> muestras;
    protected String nombreEstrato;
    protected Integer numeroArboles;
    public BigDecimal getKilosEnArbolMedia() { return kilosEnArbolMedia; } public void setKilosEnArbolMedia(BigDecimal v) { kilosEnArbolMedia = v; }
    public Integer getKilosEnArbolTotal() { return kilosEnArbolTotal; } public void setKilosEnArbolTotal(Integer v) { kilosEnArbolTotal = v; }
    public BigDecimal getNumeroArbolesMuestreadosMedia() { return numeroArbolesMuestreadosMedia; } public void setNumeroArbolesMuestreadosMedia(BigDecimal v) { numeroArbolesMuestreadosMedia = v; }
    public Integer getNumeroArbolesMuestreadosTotal() { return numeroArbolesMuestreadosTotal; } public void setNumeroArbolesMuestreadosTotal(Integer v) { numeroArbolesMuestreadosTotal = v; }
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public Integer getNumeroMuestras() { return numeroMuestras; } public void setNumeroMuestras(Integer v) { numeroMuestras = v; }
    public List<MuestraInmediataSiniestrosTempranos> getMuestras() { if (muestras == null) muestras = new ArrayList<>(); return muestras; }
    public String getNombreEstrato() { return nombreEstrato; } public void setNombreEstrato(String v) { nombreEstrato = v; }
    public Integer getNumeroArboles() { return numeroArboles; } public void setNumeroArboles(Integer v) { numeroArboles = v; }
}
