// Stand-in for the insurer's model class TasacionesAnteriores (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc_conjunta;

import java.util.ArrayList;
import java.util.List;

public class TasacionesAnteriores {
    protected List<TasacionAnterior> tasacionAnterior;
    public List<TasacionAnterior> getTasacionAnterior() { if (tasacionAnterior == null) tasacionAnterior = new ArrayList<>(); return tasacionAnterior; }
}
