// Stand-in for the insurer's model class Siniestros (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc;

import java.util.ArrayList;
import java.util.List;

public class Siniestros {
    protected List<es.agroseguro.tablet2020.model.predocumento.Siniestro> siniestro;
    public List<es.agroseguro.tablet2020.model.predocumento.Siniestro> getSiniestro() { if (siniestro == null) siniestro = new ArrayList<>(); return siniestro; }
}
