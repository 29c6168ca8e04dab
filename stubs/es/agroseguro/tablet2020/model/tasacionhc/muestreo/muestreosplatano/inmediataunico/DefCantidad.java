// Stands in for the insurer's model class DefCantidad.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico;

import java.util.ArrayList;
import java.util.List;

public class DefCantidad {
    protected List<DetalleDef> parciales;
    protected List<DetalleDef> plantas;
    public List<DetalleDef> getParciales() { if (parciales == null) parciales = new ArrayList<>(); return parciales; }
    public List<DetalleDef> getPlantas() { if (plantas == null) plantas = new ArrayList<>(); return plantas; }
}
