// Stands in for the insurer's model class ResultadoCalculos.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco;

import java.math.BigDecimal;

public class ResultadoCalculos {
    protected BigDecimal mediaFrutosArbol;
    protected BigDecimal mediaFrutosSuelo;
    protected Integer totalFrutosArbol;
    protected Integer totalFrutosSuelo;
    public BigDecimal getMediaFrutosArbol() { return mediaFrutosArbol; } public void setMediaFrutosArbol(BigDecimal v) { mediaFrutosArbol = v; }
    public BigDecimal getMediaFrutosSuelo() { return mediaFrutosSuelo; } public void setMediaFrutosSuelo(BigDecimal v) { mediaFrutosSuelo = v; }
    public Integer getTotalFrutosArbol() { return totalFrutosArbol; } public void setTotalFrutosArbol(Integer v) { totalFrutosArbol = v; }
    public Integer getTotalFrutosSuelo() { return totalFrutosSuelo; } public void setTotalFrutosSuelo(Integer v) { totalFrutosSuelo = v; }
}
