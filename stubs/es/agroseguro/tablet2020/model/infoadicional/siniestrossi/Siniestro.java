// Stands in for the insurer's model class Siniestro.
package es.agroseguro.tablet2020.model.infoadicional.siniestrossi;

public class Siniestro {
    protected CabeceraSI cabeceraSI;
    protected ParcelasSI parcelasSI;
    public CabeceraSI getCabeceraSI() { return cabeceraSI; } public void setCabeceraSI(CabeceraSI v) { cabeceraSI = v; }
    public ParcelasSI getParcelasSI() { return parcelasSI; } public void setParcelasSI(ParcelasSI v) { parcelasSI = v; }
}
