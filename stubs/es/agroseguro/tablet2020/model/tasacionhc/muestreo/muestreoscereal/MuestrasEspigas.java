// Stands in for the insurer's model class MuestrasEspigas.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.util.ArrayList;
import java.util.List;

public class MuestrasEspigas {
    protected List<MuestraEspigas> muestra;
    public List<MuestraEspigas> getMuestra() { if (muestra == null) muestra = new ArrayList<>(); return muestra; }
}
