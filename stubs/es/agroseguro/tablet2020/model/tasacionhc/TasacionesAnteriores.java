// Stand-in for the insurer's model class TasacionesAnteriores (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc;

import java.util.ArrayList;
import java.util.List;

public class TasacionesAnteriores {
    protected List<es.agroseguro.tablet2020.model.predocumento.TasacionAnterior> tasacionAnterior;
    public List<es.agroseguro.tablet2020.model.predocumento.TasacionAnterior> getTasacionAnterior() { if (tasacionAnterior == null) tasacionAnterior = new ArrayList<>(); return tasacionAnterior; }
}
