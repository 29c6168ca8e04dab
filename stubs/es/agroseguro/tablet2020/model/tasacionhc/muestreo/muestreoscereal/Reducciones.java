// Stands in for the insurer's model class Reducciones.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.util.ArrayList;
import java.util.List;

public class Reducciones {
    protected List<Reduccion> reduccion;
    public List<Reduccion> getReduccion() { if (reduccion == null) reduccion = new ArrayList<>(); return reduccion; }
}
