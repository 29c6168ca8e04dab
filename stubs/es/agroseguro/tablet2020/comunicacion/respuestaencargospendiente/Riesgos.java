// Stands in for the insurer's model class Riesgos.
package es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente;

import java.util.ArrayList;
import java.util.List;

public class Riesgos {
    protected List<Riesgo> riesgo;
    public List<Riesgo> getRiesgo() { if (riesgo == null) riesgo = new ArrayList<>(); return riesgo; }
}
