// Stands in for the insurer's model class TasacionesAnteriores.
package es.agroseguro.tablet2020.model.tasacionhc;

import java.util.ArrayList;
import java.util.List;
import es.agroseguro.tablet2020.model.predocumento.TasacionAnterior;

public class TasacionesAnteriores {
    protected List<TasacionAnterior> tasacionAnterior;
    public List<TasacionAnterior> getTasacionAnterior() { if (tasacionAnterior == null) tasacionAnterior = new ArrayList<>(); return tasacionAnterior; }
}
