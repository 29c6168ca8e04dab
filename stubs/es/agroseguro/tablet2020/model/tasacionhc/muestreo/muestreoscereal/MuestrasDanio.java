// Stand-in for the insurer's model class MuestrasDanio (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.util.ArrayList;
import java.util.List;

public class MuestrasDanio {
    protected List<MuestraDanio> muestra;
    public List<MuestraDanio> getMuestra() { if (muestra == null) muestra = new ArrayList<>(); return muestra; }
}
