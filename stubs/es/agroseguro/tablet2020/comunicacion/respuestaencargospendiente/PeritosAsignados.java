// Stands in for the insurer's model class PeritosAsignados.
package es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente;

import java.util.ArrayList;
import java.util.List;

public class PeritosAsignados {
    protected List<Perito> perito;
    public List<Perito> getPerito() { if (perito == null) perito = new ArrayList<>(); return perito; }
}
