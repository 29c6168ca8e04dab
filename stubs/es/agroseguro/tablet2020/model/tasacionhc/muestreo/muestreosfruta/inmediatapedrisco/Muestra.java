// Stands in for the insurer's model class Muestra.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco;

public class Muestra {
    protected Integer frutosArbol;
    protected Integer frutosSuelo;
    public Integer getFrutosArbol() { return frutosArbol; } public void setFrutosArbol(Integer v) { frutosArbol = v; }
    public Integer getFrutosSuelo() { return frutosSuelo; } public void setFrutosSuelo(Integer v) { frutosSuelo = v; }
}
