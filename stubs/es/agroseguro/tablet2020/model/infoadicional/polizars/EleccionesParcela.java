// Stands in for the insurer's model class EleccionesParcela.
package es.agroseguro.tablet2020.model.infoadicional.polizars;

public class EleccionesParcela {
    protected EleccionParcela eleccionParcela;
    protected String id;
    public EleccionParcela getEleccionParcela() { return eleccionParcela; } public void setEleccionParcela(EleccionParcela v) { eleccionParcela = v; }
    public String getId() { return id; } public void setId(String v) { id = v; }
}
