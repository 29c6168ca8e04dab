// Stands in for the insurer's model class RiesgosMuestreo3332.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica;

import java.util.ArrayList;
import java.util.List;

public class RiesgosMuestreo3332 {
    protected List<RiesgoMuestreo3332> riesgoMuestreo3332;
    public List<RiesgoMuestreo3332> getRiesgoMuestreo3332() { if (riesgoMuestreo3332 == null) riesgoMuestreo3332 = new ArrayList<>(); return riesgoMuestreo3332; }
}
