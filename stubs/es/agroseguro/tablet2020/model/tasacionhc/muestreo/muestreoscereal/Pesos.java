// Stands in for the insurer's model class Pesos.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.math.BigDecimal;

public class Pesos {
    protected BigDecimal coeficienteGranoPajaMedia;
    protected MuestrasPesos muestras;
    protected BigDecimal pesoGramosMedia;
    protected BigDecimal superficieMuestraMedia;
    public BigDecimal getCoeficienteGranoPajaMedia() { return coeficienteGranoPajaMedia; } public void setCoeficienteGranoPajaMedia(BigDecimal v) { coeficienteGranoPajaMedia = v; }
    public MuestrasPesos getMuestras() { return muestras; } public void setMuestras(MuestrasPesos v) { muestras = v; }
    public BigDecimal getPesoGramosMedia() { return pesoGramosMedia; } public void setPesoGramosMedia(BigDecimal v) { pesoGramosMedia = v; }
    public BigDecimal getSuperficieMuestraMedia() { return superficieMuestraMedia; } public void setSuperficieMuestraMedia(BigDecimal v) { superficieMuestraMedia = v; }
}
