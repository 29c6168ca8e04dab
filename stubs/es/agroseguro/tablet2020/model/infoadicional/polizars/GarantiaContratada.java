// Stands in for the insurer's model class GarantiaContratada.
package es.agroseguro.tablet2020.model.infoadicional.polizars;

import java.util.ArrayList;
import java.util.List;

public class GarantiaContratada {
    protected List<Celda> celda;
    public List<Celda> getCelda() { if (celda == null) celda = new ArrayList<>(); return celda; }
}
