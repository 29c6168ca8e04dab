// Stands in for the insurer's model class MuestraProduccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso;

public class MuestraProduccion {
    protected Integer longitudRamo;
    protected Integer numeroRamos;
    protected Integer perimetroTronco;
    public Integer getLongitudRamo() { return longitudRamo; } public void setLongitudRamo(Integer v) { longitudRamo = v; }
    public Integer getNumeroRamos() { return numeroRamos; } public void setNumeroRamos(Integer v) { numeroRamos = v; }
    public Integer getPerimetroTronco() { return perimetroTronco; } public void setPerimetroTronco(Integer v) { perimetroTronco = v; }
}
