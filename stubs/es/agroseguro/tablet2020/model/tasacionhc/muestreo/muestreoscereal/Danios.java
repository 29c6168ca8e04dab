// Stands in for the insurer's model class Danios.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.util.ArrayList;
import java.util.List;

public class Danios {
    protected List<Danio> danio;
    public List<Danio> getDanio() { if (danio == null) danio = new ArrayList<>(); return danio; }
}
