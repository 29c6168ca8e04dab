// Stands in for the insurer's model class Peritos.
package es.agroseguro.tablet2020.model.tasacionhc;

import java.util.ArrayList;
import java.util.List;

public class Peritos {
    protected List<Perito> perito;
    public List<Perito> getPerito() { if (perito == null) perito = new ArrayList<>(); return perito; }
}
