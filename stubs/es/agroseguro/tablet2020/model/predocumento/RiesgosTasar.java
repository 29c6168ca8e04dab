// Stands in for the insurer's model class RiesgosTasar.
package es.agroseguro.tablet2020.model.predocumento;

import java.util.ArrayList;
import java.util.List;

public class RiesgosTasar {
    protected List<RiesgoTasar> riesgoTasar;
    public List<RiesgoTasar> getRiesgoTasar() { if (riesgoTasar == null) riesgoTasar = new ArrayList<>(); return riesgoTasar; }
}
