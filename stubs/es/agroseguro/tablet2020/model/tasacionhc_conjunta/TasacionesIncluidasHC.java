// Stands in for the insurer's model class TasacionesIncluidasHC.
package es.agroseguro.tablet2020.model.tasacionhc_conjunta;

import java.util.ArrayList;
import java.util.List;

public class TasacionesIncluidasHC {
    protected List<TasacionIncluidasHC> tasacionIncluidasHC;
    public List<TasacionIncluidasHC> getTasacionIncluidasHC() { if (tasacionIncluidasHC == null) tasacionIncluidasHC = new ArrayList<>(); return tasacionIncluidasHC; }
}
