// Stand-in for the insurer's model class MuestrasProduccion (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos;

public class MuestrasProduccion {
    protected Integer frutosKgArbol;
    protected Integer frutosSuelo;
    public Integer getFrutosKgArbol() { return frutosKgArbol; }
    public void setFrutosKgArbol(Integer v) { frutosKgArbol = v; }
    public Integer getFrutosSuelo() { return frutosSuelo; }
    public void setFrutosSuelo(Integer v) { frutosSuelo = v; }
}
