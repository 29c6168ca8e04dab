// Stands in for the insurer's model class Muestras3232.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica;

import java.util.ArrayList;
import java.util.List;

public class Muestras3232 {
    protected List<Muestra3232> muestra;
    public List<Muestra3232> getMuestra() { if (muestra == null) muestra = new ArrayList<>(); return muestra; }
}
