// Stands in for the insurer's model class ResumenMuestreo86.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco;

public class ResumenMuestreo86 {
    protected Integer mediaParcelaFrutosArbol;
    protected Integer mediaParcelaFrutosSuelo;
    protected Integer numeroArbolesPorMuestra;
    protected Integer numeroMuestras;
    public Integer getMediaParcelaFrutosArbol() { return mediaParcelaFrutosArbol; } public void setMediaParcelaFrutosArbol(Integer v) { mediaParcelaFrutosArbol = v; }
    public Integer getMediaParcelaFrutosSuelo() { return mediaParcelaFrutosSuelo; } public void setMediaParcelaFrutosSuelo(Integer v) { mediaParcelaFrutosSuelo = v; }
    public Integer getNumeroArbolesPorMuestra() { return numeroArbolesPorMuestra; } public void setNumeroArbolesPorMuestra(Integer v) { numeroArbolesPorMuestra = v; }
    public Integer getNumeroMuestras() { return numeroMuestras; } public void setNumeroMuestras(Integer v) { numeroMuestras = v; }
}
