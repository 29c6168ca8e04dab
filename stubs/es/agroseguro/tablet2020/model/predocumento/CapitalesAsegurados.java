// Stands in for the insurer's model class CapitalesAsegurados.
package es.agroseguro.tablet2020.model.predocumento;

import java.util.ArrayList;
import java.util.List;

public class CapitalesAsegurados {
    protected List<CapitalAsegurado> capitalAsegurado;
    public List<CapitalAsegurado> getCapitalAsegurado() { if (capitalAsegurado == null) capitalAsegurado = new ArrayList<>(); return capitalAsegurado; }
}
