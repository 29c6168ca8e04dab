// Stands in for the insurer's model class CoeficientesXiTotal.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico;

import java.util.ArrayList;
import java.util.List;

public class CoeficientesXiTotal {
    protected List<DetalleDef> detalle;
    public List<DetalleDef> getDetalle() { if (detalle == null) detalle = new ArrayList<>(); return detalle; }
}
