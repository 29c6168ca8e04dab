// Stands in for the insurer's model class RiesgosHI.
package es.agroseguro.tablet2020.model.infoadicional.historialhi;

import java.util.ArrayList;
import java.util.List;

public class RiesgosHI {
    protected List<RiesgoHI> riesgoHI;
    public List<RiesgoHI> getRiesgoHI() { if (riesgoHI == null) riesgoHI = new ArrayList<>(); return riesgoHI; }
}
