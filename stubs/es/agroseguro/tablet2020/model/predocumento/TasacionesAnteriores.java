// Stands in for the insurer's model class TasacionesAnteriores.
package es.agroseguro.tablet2020.model.predocumento;

import java.util.ArrayList;
import java.util.List;

public class TasacionesAnteriores {
    protected List<TasacionAnterior> tasacionAnterior;
    public List<TasacionAnterior> getTasacionAnterior() { if (tasacionAnterior == null) tasacionAnterior = new ArrayList<>(); return tasacionAnterior; }
}
