// Stands in for the insurer's model class DaniosPorRiesgo.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior;

import java.util.ArrayList;
import java.util.List;

public class DaniosPorRiesgo {
    protected List<DanioPorRiesgo> danioPorRiesgo;
    public List<DanioPorRiesgo> getDanioPorRiesgo() { if (danioPorRiesgo == null) danioPorRiesgo = new ArrayList<>(); return danioPorRiesgo; }
}
