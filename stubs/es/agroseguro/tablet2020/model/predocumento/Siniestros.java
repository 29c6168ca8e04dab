// Stands in for the insurer's model class Siniestros.
package es.agroseguro.tablet2020.model.predocumento;

import java.util.ArrayList;
import java.util.List;

public class Siniestros {
    protected List<Siniestro> siniestro;
    public List<Siniestro> getSiniestro() { if (siniestro == null) siniestro = new ArrayList<>(); return siniestro; }
}
