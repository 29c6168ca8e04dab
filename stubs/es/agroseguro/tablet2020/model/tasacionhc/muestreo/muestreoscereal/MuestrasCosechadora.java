// Stands in for the insurer's model class MuestrasCosechadora.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.util.ArrayList;
import java.util.List;

public class MuestrasCosechadora {
    protected List<MuestraCosechadora> muestra;
    public List<MuestraCosechadora> getMuestra() { if (muestra == null) muestra = new ArrayList<>(); return muestra; }
}
