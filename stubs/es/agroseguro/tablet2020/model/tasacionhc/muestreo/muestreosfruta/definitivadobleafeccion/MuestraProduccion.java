// Stands in for the insurer's model class MuestraProduccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion;

import java.math.BigDecimal;

public class MuestraProduccion {
    protected BigDecimal frutosKgArbol;
    protected BigDecimal frutosSuelo;
    public BigDecimal getFrutosKgArbol() { return frutosKgArbol; } public void setFrutosKgArbol(BigDecimal v) { frutosKgArbol = v; }
    public BigDecimal getFrutosSuelo() { return frutosSuelo; } public void setFrutosSuelo(BigDecimal v) { frutosSuelo = v; }
}
