// Stands in for the insurer's model class SiniestrosSI.
package es.agroseguro.tablet2020.model.infoadicional.siniestrossi;

public class SiniestrosSI {
    protected Siniestro siniestro;
    public Siniestro getSiniestro() { return siniestro; } public void setSiniestro(Siniestro v) { siniestro = v; }
}
