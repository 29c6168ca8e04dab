// Stands in for the insurer's model class Muestras.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica;

import java.util.ArrayList;
import java.util.List;

public class Muestras {
    protected List<Muestra> muestra;
    public List<Muestra> getMuestra() { if (muestra == null) muestra = new ArrayList<>(); return muestra; }
}
