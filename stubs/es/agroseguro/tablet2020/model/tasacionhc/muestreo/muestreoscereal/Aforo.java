// Stands in for the insurer's model class Aforo.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

public class Aforo {
    protected Cosechadora cosechadora;
    protected Espigas espigas;
    protected Pesos pesos;
    public Cosechadora getCosechadora() { return cosechadora; } public void setCosechadora(Cosechadora v) { cosechadora = v; }
    public Espigas getEspigas() { return espigas; } public void setEspigas(Espigas v) { espigas = v; }
    public Pesos getPesos() { return pesos; } public void setPesos(Pesos v) { pesos = v; }
}
