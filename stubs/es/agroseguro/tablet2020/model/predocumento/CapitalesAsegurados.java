// Stand-in for the insurer's model class CapitalesAsegurados (written from its callers).
package es.agroseguro.tablet2020.model.predocumento;

import java.util.ArrayList;
import java.util.List;

public class CapitalesAsegurados {
    protected List<CapitalAsegurado> capitalAsegurado;
    public List<CapitalAsegurado> getCapitalAsegurado() { if (capitalAsegurado == null) capitalAsegurado = new ArrayList<>(); return capitalAsegurado; }
}
