// Stands in for the insurer's model class MuestrasDanio.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.util.ArrayList;
import java.util.List;

public class MuestrasDanio {
    protected List<MuestraDanio> muestra;
    public List<MuestraDanio> getMuestra() { if (muestra == null) muestra = new ArrayList<>(); return muestra; }
}
