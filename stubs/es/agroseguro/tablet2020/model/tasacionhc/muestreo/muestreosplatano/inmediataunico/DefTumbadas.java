// Stands in for the insurer's model class DefTumbadas.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico;

import java.util.ArrayList;
import java.util.List;

public class DefTumbadas {
    protected List<DetalleDef> plantas;
    public List<DetalleDef> getPlantas() { if (plantas == null) plantas = new ArrayList<>(); return plantas; }
}
