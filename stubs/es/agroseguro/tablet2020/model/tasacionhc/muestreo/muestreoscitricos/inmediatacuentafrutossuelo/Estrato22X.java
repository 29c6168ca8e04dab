// Stands in for the insurer's model class Estrato22X.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

public class Estrato22X {
    protected List<MuestraInmediataCuentaFrutosSuelo> muestras;
    protected String nombreEstrato;
    protected Integer numeroArboles;
    protected BigDecimal numeroArbolesMuestreadosMedia;
    protected BigDecimal numeroArbolesMuestreadosTotal;
    protected BigDecimal numeroFrutosSueloRiesgoAMedia;
    protected BigDecimal numeroFrutosSueloRiesgoATotal;
    protected BigDecimal numeroFrutosSueloRiesgoBMedia;
    protected BigDecimal numeroFrutosSueloRiesgoBTotal;
    protected Integer numeroMuestras;
    public List<MuestraInmediataCuentaFrutosSuelo> getMuestras() { if (muestras == null) muestras = new ArrayList<>(); return muestras; }
    public String getNombreEstrato() { return nombreEstrato; } public void setNombreEstrato(String v) { nombreEstrato = v; }
    public Integer getNumeroArboles() { return numeroArboles; } public void setNumeroArboles(Integer v) { numeroArboles = v; }
    public BigDecimal getNumeroArbolesMuestreadosMedia() { return numeroArbolesMuestreadosMedia; } public void setNumeroArbolesMuestreadosMedia(BigDecimal v) { numeroArbolesMuestreadosMedia = v; }
    public BigDecimal getNumeroArbolesMuestreadosTotal() { return numeroArbolesMuestreadosTotal; } public void setNumeroArbolesMuestreadosTotal(BigDecimal v) { numeroArbolesMuestreadosTotal = v; }
    public BigDecimal getNumeroFrutosSueloRiesgoAMedia() { return numeroFrutosSueloRiesgoAMedia; } public void setNumeroFrutosSueloRiesgoAMedia(BigDecimal v) { numeroFrutosSueloRiesgoAMedia = v; }
    public BigDecimal getNumeroFrutosSueloRiesgoATotal() { return numeroFrutosSueloRiesgoATotal; } public void setNumeroFrutosSueloRiesgoATotal(BigDecimal v) { numeroFrutosSueloRiesgoATotal = v; }
    public BigDecimal getNumeroFrutosSueloRiesgoBMedia() { return numeroFrutosSueloRiesgoBMedia; } public void setNumeroFrutosSueloRiesgoBMedia(BigDecimal v) { numeroFrutosSueloRiesgoBMedia = v; }
    public BigDecimal getNumeroFrutosSueloRiesgoBTotal() { return numeroFrutosSueloRiesgoBTotal; } public void setNumeroFrutosSueloRiesgoBTotal(BigDecimal v) { numeroFrutosSueloRiesgoBTotal = v; }
    public Integer getNumeroMuestras() { return numeroMuestras; } public void setNumeroMuestras(Integer v) { numeroMuestras = v; }
}
