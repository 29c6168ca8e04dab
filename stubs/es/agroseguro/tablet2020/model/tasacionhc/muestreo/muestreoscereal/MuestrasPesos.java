// Stands in for the insurer's model class MuestrasPesos.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.util.ArrayList;
import java.util.List;

public class MuestrasPesos {
    protected List<MuestraPesos> muestra;
    public List<MuestraPesos> getMuestra() { if (muestra == null) muestra = new ArrayList<>(); return muestra; }
}
