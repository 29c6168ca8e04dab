// Stands in for the insurer's model class ModuloRS.
package es.agroseguro.tablet2020.model.infoadicional.polizars;

import java.util.ArrayList;
import java.util.List;

public class ModuloRS {
    protected Cabecera cabecera;
    protected String descriptivo;
    protected List<GarantiaContratada> garantiaContratada;
    protected String id;
    public Cabecera getCabecera() { return cabecera; } public void setCabecera(Cabecera v) { cabecera = v; }
    public String getDescriptivo() { return descriptivo; } public void setDescriptivo(String v) { descriptivo = v; }
    public List<GarantiaContratada> getGarantiaContratada() { if (garantiaContratada == null) garantiaContratada = new ArrayList<>(); return garantiaContratada; }
    public String getId() { return id; } public void setId(String v) { id = v; }
}
